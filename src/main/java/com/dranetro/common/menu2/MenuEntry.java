/*
 * Immutable holder for one menu item's URL, custom flag, resource type, sub-item value and
 * optional string array. Every public constructor funnels into one private constructor, which
 * fills in -1 for an unspecified sub-item and null for an absent array.
 */
package com.dranetro.common.menu2;

public class MenuEntry {
    private int resourceType;
    private int subItem;
    private String url;
    private boolean custom;
    private String[] strResArray;

    public MenuEntry(String u, boolean c, int type) {
        this(u, c, type, -1);
    }

    /**
     * The vis argument is stored as subItem.
     */
    public MenuEntry(String u, boolean c, int type, int vis) {
        this(u, c, type, vis, null);
    }

    private MenuEntry(String u, boolean c, int type, int vis, String[] array) {
        this.url = u;
        this.custom = c;
        this.resourceType = type;
        this.subItem = vis;
        this.strResArray = array;
    }

    public MenuEntry(String u, boolean c, int type, String[] array) {
        this(u, c, type, -1, array);
    }

    public String[] getStrResArray() {
        return this.strResArray;
    }

    public int getResourceType() {
        return this.resourceType;
    }

    public int getSubItem() {
        return this.subItem;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isCustom() {
        return this.custom;
    }

    @Override
    public String toString() {
        // The array is summarized by its length, or "[]" when null, not by its contents.
        return new StringBuilder().append(MenuEntry.class.getName())
                .append("[ bCustom=").append(this.custom)
                .append(", strUrl=").append(this.url)
                .append(", resourceType=").append(this.resourceType)
                .append(", subItem=").append(this.subItem)
                .append(", strResArray=").append((this.strResArray) != null ? Integer.valueOf(strResArray.length) : "[]")
                .append(" ]").toString();
    }
}
