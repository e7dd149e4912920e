/*
 * Fills in custom content text for slide menu search items whose search names exactly one code.
 * resolveCustomContent first asks hasSingleCodeSearch whether any item has a single
 * getSocGroupList code or a single getOnetCodeList code. It then loads only the needed asset file
 * through loadDetailData, and sets each qualifying item's custom content from the first entry
 * whose data equals the trimmed code. getSocGroupList codes are looked up in onet_titles.txt and
 * getOnetCodeList codes in onets_compiled.txt, and the items are changed in place inside the list
 * this resolver holds.
 */
package com.dranetro.common.ui.graphics;

import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;

import java.util.ArrayList;

/**
 * Iterates through the SlideMenuItem ArrayList and resolves more complex items like custom content text.
 */
public class SlideMenuCodeResolver
{

    /**
     * Read by every method; null or empty makes resolveCustomContent a no-op. The list is held by
     * reference, so the items updated are those in the caller's list.
     */
    private ArrayList<SlideMenuItem> menuItems;


    public SlideMenuCodeResolver() { this(null); }
    public SlideMenuCodeResolver(ArrayList<SlideMenuItem> items) { menuItems = items; }


    /*
        Use multi-line title flag to determine which file to load, single title w/out description or single code simplified title.

        @return array list object loaded from either predefined single code/single title or single code/description file in the assets folder
     */
    private ArrayList<DetailData> loadDetailData(android.content.Context context, boolean multiLineTitle)
    {
        // Returned even when the asset can't be opened or a read fails, so callers get an empty or
        // partial list rather than null.
        ArrayList<DetailData> list = new ArrayList<>();

        java.io.InputStream is = null;
        java.io.BufferedReader input = null;

        try
        {
            is = context.getAssets().open(multiLineTitle ? "onet/onet_titles.txt" : "onet/onets_compiled.txt");

            if (is != null)
                input = new java.io.BufferedReader(new java.io.InputStreamReader(is));
            else
                return list;

            String line = "";
            String[] parts = null;
            while ((line = input.readLine()) != null)
            {
                // Blank lines and lines without a pipe are skipped. split drops trailing empty
                // strings, so a line like "abc|" yields one part and fails the length check below;
                // fields after the second are ignored.
                if(!"".equals(line.trim()) && line.contains("|"))
                {
                    parts = line.split("\\|");

                    // The second field is passed as the first constructor argument and the first
                    // field as the second: "abc|Title" becomes new DetailData("Title", "abc").
                    if(parts.length >= 2)
                        list.add(new DetailData((parts[1] != null ? parts[1] : ""), (parts[0] != null ? parts[0] : "")));
                }
            }
        }

        catch(java.lang.Exception ex) { ex.printStackTrace(); }

        finally
        {
            try
            {
                // Each close is guarded on its own, so a failure before the reader was built still
                // releases the stream.
                if(is != null)
                    is.close();
                if(input != null)
                    input.close();
            }

            catch(java.lang.Exception ex) { ex.printStackTrace(); }
        }

        return list;
    }


    /**
     * Returns true at the first search item whose getSocGroupList value (when socGroupListUsed) or
     * getOnetCodeList value is non-blank and has no comma: "abc" qualifies, "abc,def" does not.
     * Null items, non-search items and items without a search are passed over.
     */
    private boolean hasSingleCodeSearch(boolean socGroupListUsed)
    {
        if(menuItems == null || menuItems.size() == 0)
            return false;

        for(SlideMenuItem slideItem : menuItems)
        {
            // explicitly checking for only menu search items
            if(slideItem == null || !(slideItem instanceof com.dranetro.common.services.core.menu.SlideMenuSearchItem))
                continue;

            com.dranetro.common.services.core.menu.SlideMenuSearchItem searchItem =
                    (com.dranetro.common.services.core.menu.SlideMenuSearchItem) slideItem;

            // does it have a search item
            if(searchItem.getSearch() == null)
                continue;

            if(socGroupListUsed)
            {
                if(searchItem.getSearch().getSocGroupList() != null &&
                        !"".equals(searchItem.getSearch().getSocGroupList().trim()) &&
                        !searchItem.getSearch().getSocGroupList().contains(","))
                {
                    return true;
                }
            }

            else
            {
                if(searchItem.getSearch().getOnetCodeList() != null &&
                        !"".equals(searchItem.getSearch().getOnetCodeList().trim()) &&
                        !searchItem.getSearch().getOnetCodeList().contains(","))
                {
                    return true;
                }
            }
        }

        return false;
    }


    public ArrayList<SlideMenuItem> getMenuItems() { return menuItems; }


    public void resolveCustomContent(android.content.Context context)
    {
        if(menuItems == null || menuItems.size() == 0)
            return;

        // Both scans run before any file is read, so each asset file is loaded only when some item
        // can use it.
        final boolean socGroupListFound = hasSingleCodeSearch(true);
        final boolean onetListFound = hasSingleCodeSearch(false);

        if(!(socGroupListFound || onetListFound))
            return;

        // load only the needed files
        ArrayList<DetailData> detailData;

        if(socGroupListFound)
        {
            detailData = loadDetailData(context, true);

            if(detailData != null && detailData.size() > 0)
            {
                for(SlideMenuItem item : menuItems)
                {
                    // explicitly checking for only menu search items
                    if(item == null || !(item instanceof SlideMenuSearchItem))
                        continue;

                    SlideMenuSearchItem searchItem = (SlideMenuSearchItem) item;

                    // does it have a search item
                    if(searchItem.getSearch() == null || searchItem.getSearch().getSocGroupList() == null ||
                            "".equals(searchItem.getSearch().getSocGroupList().trim()) ||
                            searchItem.getSearch().getSocGroupList().contains(","))
                    {
                        // Same single-code rule as hasSingleCodeSearch, so items listing several
                        // codes keep their current custom content.
                        continue;
                    }

                    for(DetailData detailItem : detailData)
                    {
                        if(detailItem == null || detailItem.isNotValid())
                            continue;

                        // Exact, case-sensitive match of the entry's data against the trimmed
                        // code; the break keeps the first matching entry if the file lists a code
                        // twice.
                        if(detailItem.getData().equals(searchItem.getSearch().getSocGroupList().trim()))
                        {
                            searchItem.setCustomContent(detailItem.getKey());
                            break;
                        }
                    }
                }
            }
        }

        // Runs after the getSocGroupList pass, so an item with a single code in both lists ends
        // with the custom content found here, when a match exists.
        if(onetListFound)
        {
            detailData = loadDetailData(context, false);

            if(detailData != null && detailData.size() > 0)
            {
                for(SlideMenuItem item : menuItems)
                {
                    // explicitly checking for only menu search items
                    if(item == null || !(item instanceof SlideMenuSearchItem))
                        continue;

                    SlideMenuSearchItem searchItem = (SlideMenuSearchItem) item;

                    // does it have a search item
                    if(searchItem.getSearch() == null || searchItem.getSearch().getOnetCodeList() == null ||
                            "".equals(searchItem.getSearch().getOnetCodeList().trim()) ||
                            searchItem.getSearch().getOnetCodeList().contains(","))
                    {
                        continue;
                    }

                    for(DetailData detailItem : detailData)
                    {
                        if(detailItem == null || detailItem.isNotValid())
                            continue;

                        if(detailItem.getData().equals(searchItem.getSearch().getOnetCodeList().trim()))
                        {
                            searchItem.setCustomContent(detailItem.getKey());
                            break;
                        }
                    }
                }
            }
        }
    } // END RESOLVE CUSTOM CONTENT


    public void setMenuItems(ArrayList<SlideMenuItem> items) { menuItems = items; }

    /**
     * Embeds the list's own toString, so the output grows with the number of items.
     */
    @Override
    public String toString() { return SlideMenuCodeResolver.class.getName() + "[items=" + menuItems + "]"; }

}
