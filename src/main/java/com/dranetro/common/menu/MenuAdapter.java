/*
 * Feeds a list view with rows built from a list of SlideMenuFeaturedItem entries. getView asks
 * getItemViewType for each position: a non-null entry becomes a clickable menu row and a null
 * entry becomes a title row. Both row builders reuse recycled views through a LabelHolder kept as
 * the row's tag. A menu row splits its headline in two with buildLabelHtml and colors each half
 * with HTML font tags. A click hands the entry's description to the listener.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog2.ContentSelectionDialog;
import com.dranetro.common.services.core.menu.SlideMenuFeaturedItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The Menu Adapter
 *
 */
public class MenuAdapter extends BaseAdapter {

    /**
     * Used for the inflater, string lookups and color lookups.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * Kept as passed, and getCount reads its size on every call. Null entries are allowed and
     * render as title rows.
     */
    private ArrayList<SlideMenuFeaturedItem> items;

    /**
     * May be null, in which case clicks on menu rows do nothing.
     */
    private ContentSelectionDialog.ContentSelectionListener listener;

    /**
     * MenuAdapter constructor
     * @param context the current context
     * @param listener receives the content description of a clicked menu item
     * @param items the array list of menu items
     */
    public MenuAdapter(Context context, ContentSelectionDialog.ContentSelectionListener listener, ArrayList<SlideMenuFeaturedItem> items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.listener = listener;
    }

    private View createTitleView(int position, View convertView, ViewGroup parent) {

        LabelHolder holder;
        View vi = convertView;

        // The label lookup runs only when a row is first inflated, and the holder on the tag saves
        // it on later binds.
        if (convertView == null) {
            holder = new LabelHolder();
            vi = inflater.inflate(LayoutRes.menu_title_row, parent, false);
            holder.label = (TextView) vi.findViewById(ViewIds.tv_menu_title);
            vi.setTag(holder);
        }
        else {
            // The list hands back only views of the same view type, so this tag is the LabelHolder
            // set by this method.
            holder = (LabelHolder)vi.getTag();
        }

        if (holder.label != null) {
            holder.label.setContentDescription(AppUtils.getString2(context, StringIds.menu_title));
            holder.label.setTag(position);
            holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.menu_title_text));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        return vi;
    }

    private View createMenuItemView(int position, View convertView, ViewGroup parent) {

        LabelHolder holder;
        View vi = convertView;

        if (convertView == null) {
            holder = new LabelHolder();
            vi = inflater.inflate(LayoutRes.menu_item_row, parent, false);
            holder.label = (TextView) vi.findViewById(ViewIds.tv_menu_item);
            vi.setTag(holder);
        }
        else {
            holder = (LabelHolder)vi.getTag();
        }

        if (holder.label != null){
            boolean isEnglish = false;
            // Picks the color order in buildLabelHtml: English labels put the theme color on the
            // second part.
            if(Locale.getDefault().getLanguage() != null && Locale.getDefault().getLanguage().contains("en")){
                //Text label is in English.
                isEnglish = true;
            }

            // Left empty when no link color is set, which makes buildLabelHtml fall back to
            // "blue".
            String themeColor = "";
            if(AppSettings.getInstance().getLinkColor() != null){
                themeColor = "#" + AppSettings.getInstance().getLinkColor().trim();
            }

            String labelText =  items.get(position) != null ? items.get(position).getHeadline() : "";
            String label = buildLabelHtml(labelText, themeColor, isEnglish);
            // A blank label skips HTML parsing and shows empty text.
            holder.label.setText(!"".equals(label.trim()) ? Html.fromHtml(label,0) : "");
            holder.label.setContentDescription(items.get(position) != null && items.get(position).getDescription() != null ? items.get(position).getDescription() : "");
        }

        // The click handler reads this value, so it must be set before any click.
        vi.setContentDescription(items.get(position) != null && items.get(position).getDescription() != null ? items.get(position).getDescription() : "");

        // Replaced on every bind, so a recycled row reports the description of the entry it now
        // shows.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v != null && v.getContentDescription() != null) {
                    if (listener != null) {
                        // The position argument is always 0. An entry without a description sends
                        // an empty string.
                        listener.onItemClick(0, v.getContentDescription().toString());
                    }
                }
            }
        });

        return vi;
    }

    /**
     * Splits the label into two parts and colors each one. "Job Search" gives "Job" and "Search".
     * A label with no space stays whole as the first part.
     */
    private String buildLabelHtml(String labelText, String themeColor, boolean isEnglish) {

        String firstWord = labelText;
        String restOfWord = "";

        // Null or blank headlines give "", which the caller shows as empty text.
        if(labelText == null || "".equals(labelText.trim())){
            return "";
        }

        // A bare "#" means the link color was blank after trimming.
        if(themeColor == null || "".equals(themeColor.trim()) || "#".equals(themeColor.trim())){
            themeColor = "blue";
        }

        // Labels without a space skip splitting, even if they contain a dash.
        if(labelText.contains(" ")){

            // Split at a dash found from index 4 on, otherwise at the first space.
            boolean isLengthyEnough =
                    labelText.contains("-") &&
                            labelText.indexOf("-") >= 4;

            if(isLengthyEnough){
                // With two or more dashes, the first part keeps the first dash. For example,
                // "Full-time - Remote" gives "Full-" and "time - Remote".
                if(labelText.indexOf("-") != labelText.lastIndexOf("-")){
                    firstWord = labelText.substring(0,labelText.indexOf("-") + 1);
                    restOfWord = labelText.substring(labelText.indexOf("-") + 1,labelText.length());
                }
                else{
                    // With exactly one dash, the dash is dropped. For example, "Part-time Jobs"
                    // has its dash at index 4, which gives "Part" and "time Jobs", rendered as
                    // "Part time Jobs".
                    firstWord = labelText.substring(0,labelText.lastIndexOf("-"));
                    restOfWord = labelText.substring(labelText.lastIndexOf("-") + 1,labelText.length());
                }
            }
            else {
                // For example, "A-B C" has its dash at index 1, below 4, so it splits at the space
                // into "A-B" and "C".
                firstWord = labelText.substring(0, labelText.indexOf(" "));
                restOfWord = labelText.substring(labelText.indexOf(" ") + 1, labelText.length());
            }
        }

        // Labels that are not English always put the theme color first.
        if(!isEnglish) {
            return "<font color='" + themeColor + "'>" + firstWord + "</font> <font color='black'>" + restOfWord + "</font>";
        }
        else{
            // Labels containing "personas" keep the theme color on the first word.
            if(!labelText.toLowerCase(Locale.getDefault()).contains("personas")){
                return "<font color='black'>" + firstWord + "</font> <font color='" + themeColor + "'>" + restOfWord + "</font>";
            }

            return "<font color='" + themeColor + "'>" + firstWord + "</font> <font color='black'>" + restOfWord + "</font>";
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = this.getItem(position);

        if(object != null){
            if(object instanceof SlideMenuFeaturedItem){
                return 1; // Menu Item.
            }
        }

        // BaseAdapter returns 0 here, so null entries get the title row type.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);

        View view;

        // Type 0 falls to the default branch and builds a title row.
        switch(viewType){
            case 1: // Menu Item View
                view = createMenuItemView(position, convertView, parent);
                break;
            case 2: // Title View
            default:
                view = createTitleView(position, convertView, parent);
                break;
        }

        return view;
    }
}
