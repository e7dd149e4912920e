/*
 * Feeds slide-menu rows to an Android list view using two row layouts: plain title rows that show
 * an item's custom content, and saved-search rows whose title and summary are built from the
 * request carried by a SlideMenuSearchItem. getView asks getItemViewType for the row type and
 * dispatches to getCustomView or getSearchView, and each reuses a recycled row through a holder
 * kept in its tag. getSearchView relies on getSearchSummary, which joins describeCodes and
 * describeLocation with localized strings into one sentence. The item list is held by reference
 * and changed here only through addItem and removeItem, which notify the list view.
 */
package com.dranetro.common.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;

import java.util.ArrayList;

/**
 * SlideMenuAdapter.java
 *
 * Description: Adapter for extracting items from Simple Slide Menu controller.
 */
public class SlideMenuAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list passed to the constructor is kept as the same reference. getCount, getItem and both
     * mutators work on it, so a change the caller makes to it directly reaches the screen only
     * after a notifyDataSetChanged call.
     */
    private ArrayList<SlideMenuItem> items;
    private LayoutInflater inflater;
    /**
     * Only the value 1 matters: with it, isEnabled reports every row as disabled. Any other value,
     * including this -1 default that the constructor always overwrites, keeps BaseAdapter's
     * behaviour.
     */
    private int selectionMode = -1;
    private final int backgroundColor = 0xFFE0E0E0;  // opaque light grey
    /**
     * The accent colour is resolved once in the constructor and then applied to the title of every
     * search row.
     */
    private int textColor;

    /**
     * Constructor, SlideMenuItems.
     *
     * @param ctx Context
     * @param listData ArrayList<SlideMenuItem>
     * @param selectionMod int
     */
    public SlideMenuAdapter(final Context ctx, final ArrayList<SlideMenuItem> listData, final int selectionMod) {
        this.context = ctx;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = listData;
        this.selectionMode = selectionMod;
        this.textColor = com.dranetro.common.ui.graphics.ViewUtils.getAccentColor(this.context);
    }

    /**
     * Get location summary
     *
     * @param search VosJobSearchRequest
     * @param geography int
     * @return String
     */
    private String describeLocation(final com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest search, final int geography) {
        // Starts as the default-location string. The branches below may swap the id, and only the
        // confirmed-area branch returns text without looking up a string resource.
        int id = com.dranetro.common.StringIds.location_default;

        if (search != null) {
            // Geography 1 describes the search fields rather than a place. For example, a fields
            // string of "TD" gives the partial text, "E" or any string containing E gives the full
            // text, and a null or blank string gives the empty text.
            if (geography == 1) {
                if (search.getSearchFields() == null || "".equals(search.getSearchFields().trim())) {
                    id = com.dranetro.common.StringIds.search_fields_empty;
                } else if ((search.getSearchFields().contains("T")
                        && search.getSearchFields().contains("D")
                        && search.getSearchFields().contains("E"))
                        || search.getSearchFields().contains("E")) {
                    id = com.dranetro.common.StringIds.search_fields_full;
                } else {
                    id = com.dranetro.common.StringIds.search_fields_partial;
                }
            } else {
                // For any other geography, the request's own location details are used only when
                // confirmSearchArea is true. Otherwise the default-location string is returned.
                if (search.confirmSearchArea()) {
                    return search.getSearchLocationDetails();
                }
            }
        }

        return com.dranetro.common.debug.AppUtils.getString2(this.context, id);
    }

    /**
     * Get custom view.
     *
     * @param position int
     * @param convertView View
     * @param parent View group layout
     *
     * @return View
     */
    private android.view.View getCustomView(final int position, final android.view.View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;

        TitleHolder holder = null;

        // Avoid Expensive Initialization of Views
        if (convertView == null) {

            holder = new TitleHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.menu_title_item, parent, false);

            holder.contentText = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.menu_title_text);
            // The holder stored in the tag lets a recycled title row skip findViewById. The cast
            // in the else branch holds because getItemViewType and getViewTypeCount keep title
            // rows and search rows in separate recycle pools.
            layout.setTag(holder);
        } else {
            holder = (TitleHolder) layout.getTag();
        }

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.contentText != null) {
            // The size is given in scaled pixels, so it follows the user's font-scale setting, and
            // it is set again on every bind.
            holder.contentText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 20);

            // Text and background are set only for non-null SlideMenuItem entries. A null entry
            // leaves whatever the recycled row last showed.
            if (this.getItem(position) != null && this.getItem(position) instanceof SlideMenuItem) {
                final SlideMenuItem item = (SlideMenuItem) this.getItem(position);
                // A null custom content is shown as an empty string.
                holder.contentText.setText(item.getCustomContent() != null ? item.getCustomContent() : "");

                layout.setBackgroundColor(this.backgroundColor);
            }
        }

        return layout;
    }

    /**
     * Generate STANDARD view for recent search item.
     *
     * @param position int
     * @param convertView View
     * @param parent View group layout
     * @return View
     */
    private View getSearchView(final int position, final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;
        ItemHolder holder = null;
        SlideMenuSearchItem item = null;
        String out = "";

        // Avoid Expensive Initialization of Views
        if (convertView == null) {
            holder = new ItemHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.menu_search_item, parent, false);

            holder.rootLayout = (android.widget.RelativeLayout) layout.findViewById(com.dranetro.common.ViewIds.search_item_root);
            holder.titleText = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.search_item_title);
            holder.locationText = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.search_item_location);
            holder.summaryText = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.search_item_summary);
            // In this layout, the details layout is the view that carries the divider id.
            holder.detailsLayout = (android.widget.LinearLayout) layout.findViewById(com.dranetro.common.ViewIds.divider);
            holder.iconView = (android.widget.ImageView) layout.findViewById(com.dranetro.common.ViewIds.search_item_icon);
            layout.setTag(holder);

        } else {
            holder = (ItemHolder) layout.getTag();
        }

        // Extract SlideMenuSearchItem item
        item = (SlideMenuSearchItem) this.getItem(position);

        com.dranetro.common.debug.AppLogger.getInstance().i("LDA", "generateRecentViewItem --- item" + item.toString());

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.titleText != null) {

            // Set output
            out = this.getSearchSummary(item, 0);
            // The title comes from getSearchSummary with element type 0: either the quoted
            // keywords or the no-keywords string. The same text is used as the content
            // description, so accessibility services read what is shown.
            holder.titleText.setContentDescription(out);
            // Only the left padding is set, 5 scaled by the screen density.
            holder.titleText.setPadding(
                    com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro.common.debug.AppSettings.getInstance().getScreenDensity()),
                    0, 0, 0);
            // The position is rewritten into the tag on every bind, so it stays correct after the
            // row view is recycled for another item.
            holder.titleText.setTag(position);
            holder.titleText.setText(out);
            holder.titleText.setTextColor(this.textColor);
        }

        // The summary is rebuilt only when the request has both a city and a state. Otherwise the
        // summary view keeps the text it had for the row's previous item.
        if (holder.summaryText != null && item.getSearch() != null
                && item.getSearch().getCity() != null && item.getSearch().getState() != null) {

            // Set output
            out = this.getSearchSummary(item, 1);
            holder.summaryText.setContentDescription(out);
            // The summary wraps to at most four lines and gets a density-scaled padding of 5 on
            // its left and bottom.
            holder.summaryText.setMaxLines(4);
            holder.summaryText.setPadding(
                    com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro.common.debug.AppSettings.getInstance().getScreenDensity()),
                    0, 0,
                    com.dranetro.common.ui.graphics.ViewUtils.scaleDimension(5, com.dranetro.common.debug.AppSettings.getInstance().getScreenDensity()));
            holder.summaryText.setText(out);
            holder.summaryText.setTextColor(com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(this.context,
                    com.dranetro.common.ColorRes.secondary_text));
        }

        if (holder.iconView != null) {
            com.dranetro.common.ui.graphics.ViewUtils.setBackgroundSafe(holder.iconView,
                    com.dranetro.common.ui.graphics.ViewUtils.createScaledDrawable(this.context,
                            com.dranetro.common.DrawableIds.system_search_icon, 0, 1, 0, false));
            // The icon drawable is attached on every bind, and visibility alone decides whether it
            // shows. INVISIBLE keeps the icon's space in the layout, unlike GONE.
            holder.iconView.setVisibility(item.getSearch() != null && item.getSearch().isSystemResource()
                        ? View.VISIBLE : View.INVISIBLE);
        }

        // System-resource searches get the highlight colour on the row and the grey on the details
        // layout. Other searches get the reverse, so the two areas never share a colour.
        layout.setBackgroundColor(item.getSearch() != null && item.getSearch().isSystemResource()
                ? com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(this.context,
                        com.dranetro.common.ColorRes.highlight_background) : this.backgroundColor);

        if (holder.detailsLayout != null) {
            holder.detailsLayout.setBackgroundColor(item.getSearch() != null && item.getSearch().isSystemResource()
                    ? this.backgroundColor : com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(this.context,
                            com.dranetro.common.ColorRes.highlight_background));

            // The details layout is recoloured and then hidden on every bind. Being INVISIBLE, it
            // still takes up its space.
            holder.detailsLayout.setVisibility(View.INVISIBLE);
        }

        return layout;
    }

    /**
     * Get codes details based on setting code type.
     *
     * @param item SlideMenuSearchItem
     * @param settingOnet boolean (true: onet; false: soc)
     * @return String
     */
    private String describeCodes(final SlideMenuSearchItem item, final boolean settingOnet) {
        // Requires item.getSearch() to be non-null. getSearchSummary returns early before any call
        // when it is null.
        String codeString = "";

        if (settingOnet) {

            // A list without a comma is treated as one code, and the item's trimmed custom content
            // is returned instead of a label. With "A,B", the result is the localized Onet label,
            // a space, then "(A,B)". A null or blank list gives an empty string.
            if (item.getSearch().getOnetCodeList() != null && !"".equals(item.getSearch().getOnetCodeList().trim())) {
                if (!item.getSearch().getOnetCodeList().contains(",")) {
                    return item.getCustomContent() != null ? item.getCustomContent().trim() : "";
                }
                codeString += com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.onet_codes_label) + " ";
                codeString += "(" + item.getSearch().getOnetCodeList().trim() + ")";
            }
        } else {
            // The SOC path follows the same rules as the Onet path, using the SOC group list and
            // its own label.
            if (item.getSearch().getSocGroupList() != null && !"".equals(item.getSearch().getSocGroupList().trim())) {
                if (!item.getSearch().getSocGroupList().contains(",")) {
                    return item.getCustomContent() != null ? item.getCustomContent().trim() : "";
                }
                codeString += com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.soc_groups_label) + " ";
                codeString += "(" + item.getSearch().getSocGroupList().trim() + ")";
            }
        }

        return codeString;
    }

    /**
     * Get search summary text.
     *
     * @param search SlideMenuSearchItem
     * @param elementType int (0: title, otherwise: summary)
     *
     * @return String
     */
    private String getSearchSummary(final SlideMenuSearchItem search, final int elementType) {
        // A null item or a null search request gives this empty string for both the title and the
        // summary.
        String summary = "";

        if (search == null || search.getSearch() == null) {
            return summary;
        }

        com.dranetro.common.debug.AppLogger.getInstance().i("LDA", "getSearchSummary --- search data:" + search.getSearch().toString());
        // This parsed date is used only in the log line below; each summary branch calls
        // parseSinceDate again.
        final String sinceDate = search.getSearch().parseSinceDate();
        com.dranetro.common.debug.AppLogger.getInstance().i("LDA", "getSearchSummary --- since date data:" + (sinceDate == null ? "" : sinceDate));

        // Title
        if (elementType == 0) {

            // Search by KeyWords
            if (search.getSearch().getKeywords() != null && !"".equals(search.getSearch().getKeywords().trim())
                    && !search.getSearch().getKeywords().equalsIgnoreCase("No_keywords")) {
                // Keywords count only when they are non-blank and are not the literal No_keywords
                // in any letter case. The title quotes them untrimmed, while the summary branches
                // trim them.
                summary = "\"" + search.getSearch().getKeywords() + "\"";

            // Search by Profile Or Default Condition
            } else {
                // The no-keywords string also serves as the title when a request has no usable
                // keywords.
                summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.no_keywords_title);
            }

        // Summary
        } else {

            // Soc Group
            if (search.getSearch().getSocGroupList() != null && !"".equals(search.getSearch().getSocGroupList().trim())) {

                // Secondary criteria: keyWord and soc list
                if (search.getSearch().getKeywords() != null && !"".equals(search.getSearch().getKeywords().trim())
                        && !search.getSearch().getKeywords().equalsIgnoreCase("No_keywords")) {
                    // The sentence runs: keyword prefix, quoted keywords, search-field text
                    // (describeLocation with 1), SOC codes, radius prefix and radius, location
                    // prefix and location (describeLocation with 0), then since-date prefix and
                    // date. Lower-casing with Locale.US keeps the radius prefix's case rules
                    // independent of the device locale.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.keywords_prefix)
                            + " " + "\"" + search.getSearch().getKeywords().trim() + "\" "
                            + this.describeLocation(search.getSearch(), 1) + " "
                            + this.describeCodes(search, false) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();

                // Soc criteria only: Soc list
                } else {
                    // Without usable keywords, the no-keywords text leads and the search-field
                    // text is dropped. Because the SOC list is tested first, a request that has
                    // both a SOC list and an Onet list is described by its SOC codes only.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.no_keywords_title)
                            + " " + this.describeCodes(search, false)
                            + " " + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();
                }

            // ONet Group
            } else if (search.getSearch().getOnetCodeList() != null && !"".equals(search.getSearch().getOnetCodeList().trim())) {

                // Secondary criteria: keyWord and ONet list
                if (search.getSearch().getKeywords() != null && !"".equals(search.getSearch().getKeywords().trim())
                        && !search.getSearch().getKeywords().equalsIgnoreCase("No_keywords")) {
                    // Reached only when the SOC list is null or blank. Codes are then taken from
                    // the Onet list through describeCodes with true.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.keywords_prefix)
                            + " " + "\"" + search.getSearch().getKeywords().trim() + "\" "
                            + this.describeLocation(search.getSearch(), 1) + " "
                            + this.describeCodes(search, true) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();

                // Onet criteria only: ONet list
                } else {
                    // The Onet-only form mirrors the SOC-only form: the no-keywords text, the
                    // codes, then radius, location and date.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.no_keywords_title)
                            + " " + this.describeCodes(search, true)
                            + " " + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();
                }

            // Default condition
            } else {

                // Secondary criteria: keyWord only
                if (search.getSearch().getKeywords() != null && !"".equals(search.getSearch().getKeywords().trim())
                        && !search.getSearch().getKeywords().equalsIgnoreCase("No_keywords")) {
                    // With neither code list, the sentence has no code part but still includes the
                    // search-field text.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.keywords_prefix)
                            + " " + "\"" + search.getSearch().getKeywords().trim() + "\" "
                            + this.describeLocation(search.getSearch(), 1) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();

                // Default criteria only: within range, of location, since date
                } else {
                    // With neither keywords nor code lists, only the radius, the location and the
                    // since date remain after the no-keywords text.
                    summary = com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.no_keywords_title)
                            + " " + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.radius_prefix).toLowerCase(java.util.Locale.US)
                            + " " + search.getSearch().getRadiusRange() + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.location_prefix) + " "
                            + this.describeLocation(search.getSearch(), 0) + " "
                            + com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.since_date_prefix) + " "
                            + search.getSearch().parseSinceDate();
                }
            }
        }

        return summary;
    }

    /**
     * Add search collection.
     *
     * @param filter SlideMenuItem
     *
     * @return void
     */
    public void addItem(final SlideMenuItem filter) {
        // After appending, notifying makes the list view ask again for the count and the rows.
        this.items.add(filter);
        this.notifyDataSetChanged();
    }

    /**
     * Remove view collection.
     *
     * @param filter SlideMenuItem
     *
     * @return void
     */
    public void removeItem(final SlideMenuItem filter) {
        // ArrayList.remove(Object) drops only the first element equal to filter. If nothing
        // matches, the list is unchanged, but observers are still notified.
        this.items.remove(filter);
        this.notifyDataSetChanged();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they shift whenever addItem or removeItem changes the list.
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // Null entries and plain SlideMenuItem rows are type 0. Returned types must stay below
        // getViewTypeCount, which is 2, because the list view uses them to index its recycle
        // pools.
        if (this.getItem(position) != null && this.getItem(position) instanceof SlideMenuSearchItem) {
            return 1;
        }

        return 0;
    }

    /**
     * Get custom view.
     *
     * @param position int
     * @param convertView View
     * @param parent View group layout
     *
     * @return View
     */
    @Override
    public android.view.View getView(final int position, final android.view.View convertView, final android.view.ViewGroup parent) {
        android.view.View view = null;

        switch (this.getItemViewType(position)) {
        case 1:
            view = this.getSearchView(position, convertView, parent);
            break;

        case 0:
        default:
            // Any type other than 1, including one added later without a case, falls through to
            // the title layout.
            view = this.getCustomView(position, convertView, parent);
            break;
        }

        return view;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // return the total number of view types
        return 2;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(final int position) {
        // With selectionMode 1, every row is disabled. Otherwise BaseAdapter's default applies,
        // which enables every position.
        return this.selectionMode == 1 ? false : super.isEnabled(position);
    }

    /**
     * View Holder, title.
     *
     */
    private class TitleHolder {

        /**
         * Filled from menu_title_text. getCustomView leaves the row's text unset when this is
         * null.
         */
        android.widget.TextView contentText;
    }

    /**
     * View Holder, search item.
     *
     */
    private class ItemHolder {

        android.widget.RelativeLayout rootLayout;

        android.widget.TextView titleText;
        android.widget.TextView locationText;
        android.widget.TextView summaryText;

        /**
         * Points at the view with the divider id, which getSearchView colours and then hides on
         * each bind.
         */
        android.widget.LinearLayout detailsLayout;
        android.widget.ImageView iconView;
    }
}
