package com.dranetro.common.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.dranetro.common.services.core.search.ExtendedSearchFilter;
import com.dranetro.common.services.core.search.SearchFilter;

import java.util.ArrayList;

/**
 * Adapter for search filter results.
 */
public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SearchFilter> results;
    private LayoutInflater inflater;

    // Item view types
    private final static int RESULT_ITEM = 0;
    /**
     * The values 0 to 3 must stay distinct and below getViewTypeCount; ListView indexes its
     * recycle pool by these.
     */
    private final static int RESULT_TITLE = 1;
    private final static int RESULT_ACTIVE_TITLE = 2;
    private final static int RESULT_INDEX = 3;

    /**
     * Default Constructor
     *
     * @param ctx Context
     * @param list ArrayList<SearchFilter>
     */
    public SearchResultAdapter(final Context ctx, final ArrayList<SearchFilter> list) {
        this.context = ctx;
        this.results = list;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Generate menu index view for scroller view
     *
     * @param position Position
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    private View getIndexView(final int position, final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;
        TextHolder holder = null;

        // Avoid Expensive Initialization of Views
        if (convertView == null) {

            holder = new TextHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.text_item, parent, false);

            holder.text = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.text_item_view);
            layout.setTag(holder);

        } else {
            // Reuse relies on the list handing back a row of the same view type, which all inflate
            // text_item and tag a TextHolder.
            holder = (TextHolder) layout.getTag();
        }

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.text != null) {
            // Index rows carry their position as hidden text, so the row keeps its height but
            // shows nothing.
            holder.text.setText(String.valueOf(position));
            holder.text.setVisibility(android.view.View.INVISIBLE);
        }

        // Hide divider
        if (layout.findViewById(com.dranetro.common.ViewIds.divider) != null) {
            // The divider is looked up twice; a layout without it is left untouched.
            layout.findViewById(com.dranetro.common.ViewIds.divider).setVisibility(android.view.View.INVISIBLE);
        }

        return layout;
    }

    /**
     * Generate header view
     *
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    private View getHeaderView(final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;
        TextHolder holder = null;

        // Avoid Expensive Initialization of Views
        if (convertView == null) {

            holder = new TextHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.text_item, parent, false);

            holder.text = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.text_item_view);
            layout.setTag(holder);

        } else {
            holder = (TextHolder) layout.getTag();
        }

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.text != null) {
            // Header rows ignore their item and always show the results header string.
            holder.text.setText(com.dranetro.common.debug.AppUtils.getString2(this.context, com.dranetro.common.StringIds.results_header));
            holder.text.setTextColor(com.dranetro.common.ui.graphics.ViewUtils.getAccentColor(this.context));
            holder.text.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
            holder.text.setVisibility(View.VISIBLE);
        }

        // Show full divider
        if (layout.findViewById(com.dranetro.common.ViewIds.divider) != null) {
            layout.findViewById(com.dranetro.common.ViewIds.divider).setVisibility(android.view.View.VISIBLE);
        }

        return layout;
    }

    /**
     * Generate menu search view for extended search item.
     *
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    private View getSearchResultView(final int position, final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;
        TextHolder holder = null;
        ExtendedSearchFilter searchItem = null;
        String out = "";

        // Avoid Expensive Initialization of Views
        if (convertView == null) {
            holder = new TextHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.text_item, parent, false);

            holder.text = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.text_item_view);
            layout.setTag(holder);

        } else {
            holder = (TextHolder) layout.getTag();
        }

        // Extract Extended Search filter item
        if (this.results.get(position) instanceof ExtendedSearchFilter) {
            searchItem = (ExtendedSearchFilter) this.results.get(position);
        } else {
            searchItem = new ExtendedSearchFilter();
        }

        // Set output
        out += (searchItem.getLabel() != null && !"".equals(searchItem.getLabel().trim())) ? searchItem.getLabel() + "\n" : "";
        out += (searchItem.getCode() != null && !"".equals(searchItem.getCode().trim())) ? searchItem.getCode() : "";

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.text != null) {
            holder.text.setText(out);
            holder.text.setTextColor(com.dranetro.common.ui.graphics.ViewUtils.getColorSafe(this.context,
                    com.dranetro.common.ColorRes.secondary_text));
            holder.text.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
            holder.text.setVisibility(android.view.View.VISIBLE);
        }

        // Show full divider
        if (layout.findViewById(com.dranetro.common.ViewIds.divider) != null) {
            layout.findViewById(com.dranetro.common.ViewIds.divider).setVisibility(android.view.View.VISIBLE);
        }

        return layout;
    }

    /**
     * Generate menu item view for standard item.
     *
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    private View getItemView(final int position, final View convertView, final android.view.ViewGroup parent) {
        android.view.View layout = convertView;
        TextHolder holder = null;

        // Avoid Expensive Initialization of Views
        if (convertView == null) {
            holder = new TextHolder();
            layout = this.inflater.inflate(com.dranetro.common.LayoutRes.text_item, parent, false);

            holder.text = (android.widget.TextView) layout.findViewById(com.dranetro.common.ViewIds.text_item_view);
            layout.setTag(holder);

        } else {
            holder = (TextHolder) layout.getTag();
        }

        // Use views and perform necessary operations in place of standard get() operations
        if (holder.text != null) {
            // A null city shows as empty text rather than "null".
            holder.text.setText(this.results.get(position).getCity() != null ? this.results.get(position).getCity() : "");
            holder.text.setTextColor(com.dranetro.common.ui.graphics.ViewUtils.getAccentColor(this.context));
            holder.text.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
            holder.text.setVisibility(android.view.View.VISIBLE);
        }

        // Show full divider
        if (layout.findViewById(com.dranetro.common.ViewIds.divider) != null) {
            layout.findViewById(com.dranetro.common.ViewIds.divider).setVisibility(android.view.View.VISIBLE);
        }

        return layout;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return this.results.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return this.results.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // Null entries become index rows. Non-null entries split by type: inactive extended
        // filters are result rows, active ones are headers, and all other filters are plain rows.
        if (this.results.get(position) != null) {
            if (this.results.get(position) instanceof ExtendedSearchFilter) {
                // Search result item
                if (!((ExtendedSearchFilter) this.results.get(position)).getActive()) {
                    return RESULT_ITEM;
                }

                // Header
                return RESULT_ACTIVE_TITLE;
            }

            // Plain item
            return RESULT_TITLE;
        }

        // Index
        return RESULT_INDEX;
    }

    /**
     * Get custom view.
     *
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(final int position, final View convertView, final android.view.ViewGroup parent) {
        // The branches must stay in line with getItemViewType, so each layout gets back the
        // convertView it built.
        switch (this.getItemViewType(position)) {
        case RESULT_ITEM:
            return this.getSearchResultView(position, convertView, parent);

        case RESULT_TITLE:
            return this.getItemView(position, convertView, parent);

        case RESULT_ACTIVE_TITLE:
            return this.getHeaderView(convertView, parent);

        case RESULT_INDEX:
        default:
            return this.getIndexView(position, convertView, parent);
        }
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // return the total number of view types
        return 4;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#isEnabled(int)
     */
    @Override
    public boolean isEnabled(final int position) {
        if (this.results.get(position) != null) {
            // Only non-null items whose getActive() is true can be clicked. Index rows and
            // inactive result rows cannot.
            return !this.results.get(position).getActive() ? false : true;
        }

        return false;
    }

    /**
     * View Holder, text holder.
     *
     */
    private static class TextHolder {

        android.widget.TextView text;

    }
}
