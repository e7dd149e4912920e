/*
 * Builds slide-menu rows from a list of SlideMenuBaseItem entries. A non-null entry becomes a row
 * with a label, a description and an optional pair of tinted icons; a null entry becomes a
 * placeholder row. getItemViewType sorts entries by nullness, and getView routes each row to the
 * matching binder. Each binder reuses the ViewHolder cached in the recycled view's tag or inflates
 * and caches a new one. The accent color is read once in the constructor and used for every icon
 * drawn afterwards.
 */
package com.dranetro.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.DrawableIds;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    private Context context;

    private static class ViewHolder {
        TextView titleView;
        TextView subtitleView;
        ImageView leftIcon;
        ImageView rightIcon;
    }

    private LayoutInflater inflater;
    private ArrayList<SlideMenuBaseItem> items;

    /**
     * Captured once at construction, so later changes to the accent color do not reach rows bound
     * by this adapter.
     */
    private int themeColor;

    public MenuAdapter(Context context, ArrayList<SlideMenuBaseItem> items) {
        this.context = context;
        // The caller's list object is kept, and getCount and getItem read its current contents on
        // every call.
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.themeColor = ViewUtils.getAccentColor(this.context);
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep placeholder views, whose holder has only the index text, out of the pool
        // bindItemRow draws from. This way bindItemRow never receives a holder without its icon
        // views.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Real items are type 1 and null entries type 0.
        if(items.get(position) != null) {
            return 1;
        }
        else {
            return 0;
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
        // The id is the position, so it says nothing about which menu item sits there.
        return position;
    }

    private View bindItemRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.menuRow, parent, false);
            vh.rightIcon = (ImageView) convertView.findViewById(ViewIds.rightIcon);
            vh.leftIcon = (ImageView) convertView.findViewById(ViewIds.leftIcon);
            vh.titleView = (TextView) convertView.findViewById(ViewIds.title);
            vh.subtitleView = (TextView) convertView.findViewById(ViewIds.subtitle);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.titleView != null) {
            vh.titleView.setText((items.get(position).getLabel() != null) ? items.get(position).getLabel() : "");
            // The title is made visible on every bind, whatever state the recycled view was in.
            vh.titleView.setVisibility(View.VISIBLE);
        }

        if(vh.subtitleView != null) {
            // A null description shows as empty text, so a recycled row never keeps the previous
            // item's description.
            vh.subtitleView.setText((items.get(position).getDescription() != null) ? items.get(position).getDescription() : "");
        }

        // Icons are handled only when the layout has both of them; if either is missing, neither
        // icon is touched.
        if(vh.leftIcon != null && vh.rightIcon != null) {
            // The item's icon type selects the pair of tinted icons; other types hide both
            switch(items.get(position).getType()) {
                // Types 4 to 7 each build both backgrounds from their own drawable pair, tinted
                // with themeColor. For example, type 5 uses menuLeftIcon5 and menuRightIcon5.
                case 4:
                    ViewUtils.setBackgroundSafe(vh.leftIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuLeftIcon4, themeColor, 1, 0, true));
                    ViewUtils.setBackgroundSafe(vh.rightIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuRightIcon4, themeColor, 1, 0, true));
                    vh.leftIcon.setVisibility(View.VISIBLE);
                    vh.rightIcon.setVisibility(View.VISIBLE);
                    break;

                case 5:
                    ViewUtils.setBackgroundSafe(vh.leftIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuLeftIcon5, themeColor, 1, 0, true));
                    ViewUtils.setBackgroundSafe(vh.rightIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuRightIcon5, themeColor, 1, 0, true));
                    vh.leftIcon.setVisibility(View.VISIBLE);
                    vh.rightIcon.setVisibility(View.VISIBLE);
                    break;

                case 6:
                    ViewUtils.setBackgroundSafe(vh.leftIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuLeftIcon6, themeColor, 1, 0, true));
                    ViewUtils.setBackgroundSafe(vh.rightIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuRightIcon6, themeColor, 1, 0, true));
                    vh.leftIcon.setVisibility(View.VISIBLE);
                    vh.rightIcon.setVisibility(View.VISIBLE);
                    break;

                case 7:
                    ViewUtils.setBackgroundSafe(vh.leftIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuLeftIcon7, themeColor, 1, 0, true));
                    ViewUtils.setBackgroundSafe(vh.rightIcon, ViewUtils.createScaledDrawable(this.context, DrawableIds.menuRightIcon7, themeColor, 1, 0, true));
                    vh.leftIcon.setVisibility(View.VISIBLE);
                    vh.rightIcon.setVisibility(View.VISIBLE);
                    break;

                default:
                    // Rows are recycled, so hiding both icons here stops a view last bound to a
                    // type 4 item from still showing that item's icons. INVISIBLE keeps their
                    // space, so labels stay aligned with rows that have icons.
                    vh.leftIcon.setVisibility(View.INVISIBLE);
                    vh.rightIcon.setVisibility(View.INVISIBLE);
                    break;
            }
        }

        return convertView;
    }

    // Placeholder row for null entries; its position text is kept invisible
    private View bindIndexRow(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null) {
            vh = new ViewHolder();

            convertView = (View) inflater.inflate(LayoutRes.listRow, parent, false);
            // Only indexText is looked up in the list-row layout, so this holder leaves the other
            // three views null.
            vh.titleView = (TextView) convertView.findViewById(ViewIds.indexText);
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        if(vh.titleView != null) {
            vh.titleView.setText(String.valueOf(position));
            vh.titleView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The branch must agree with getItemViewType, so that each binder gets a recycled view of
        // its own type and a holder with the views it expects.
        if(getItemViewType(position) == 1) {
            return bindItemRow(position, convertView, parent);
        }
        else {
            return bindIndexRow(position, convertView, parent);
        }
    }
}
