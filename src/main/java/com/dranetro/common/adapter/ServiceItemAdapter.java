package com.dranetro.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;
import com.dranetro.gsimobilewslib.services.model.CodedItem;
import com.dranetro.gsimobilewslib.services.model.RankedItem;

import java.util.ArrayList;

public class ServiceItemAdapter extends BaseAdapter {
    /**
     * the inflater for views
     */
    private LayoutInflater inflater;

    /**
     * raw data
     */
    private ArrayList<CodedItem> items;

    /**
     * the context
     */
    private Context context;

    /**
     * Creates a new instance
     *
     * @param context
     * the context
     *
     * @param items
     * the items
     */
    public ServiceItemAdapter(Context context, ArrayList<CodedItem> items) {
        super();

        // The caller's list is kept, not copied, so setItems and clear also change the caller's
        // list.
        this.items = items;

        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binds properties to an empty row item
     *
     * @param view
     * the view
     *
     * @param parent
     * the parent
     *
     * @return the bound view
     */
    private View bindEmptyRow(View view, ViewGroup parent) {
        LabelHolder holder;

        if (view == null) {
            holder = new LabelHolder();

            // Empty rows use their own layout and label id, unlike the two service row types.
            view = inflater.inflate(LayoutRes.emptyRow, parent, false);

            holder.label = (TextView) view.findViewById(ViewIds.emptyLabel);

            view.setTag(holder);
        } else {
            holder = (LabelHolder) view.getTag();
        }

        if (holder.label != null) {
            // Both are cleared because a recycled empty row may still carry values from an earlier
            // bind.
            holder.label.setText("");

            holder.label.setContentDescription("");
        }

        return view;
    }

    /**
     * Binds properties to a ranked service item row
     *
     * @param position
     * the zero-based index of the row
     *
     * @param view
     * the view
     *
     * @param parent
     * the parent
     *
     * @return the bound view
     */
    private View bindServiceDetailRow(int position, View view, ViewGroup parent) {
        LabelHolder holder;

        if (view == null) {
            holder = new LabelHolder();

            view = inflater.inflate(LayoutRes.serviceRow, parent, false);

            holder.label = (TextView) view.findViewById(ViewIds.serviceLabel);

            view.setTag(holder);
        } else {
            holder = (LabelHolder) view.getTag();
        }

        // The cast holds because this method is reached only for type 1, where the item is a
        // RankedItem.
        CodedItem service = (RankedItem) items.get(position);

        if (holder.label != null) {
            // Text and content description take the description only when it has non-blank
            // content, such as " Job " but not "  "; otherwise both are cleared.
            if (service.getDescription() != null
                    && !"".equals(service.getDescription().trim())) {
                holder.label.setText(service.getDescription());

                holder.label.setContentDescription(service.getDescription());
            } else {
                holder.label.setText("");

                holder.label.setContentDescription("");
            }

            // The colour is set on every bind, so a recycled view shows the right highlighted or
            // default colour.
            holder.label
                    .setTextColor(ViewUtils.getColorSafe(
                            context,
                            service.isHighlighted() ? ColorRes.highlightedText
                                    : ColorRes.defaultText));
        }

        return view;
    }

    /**
     * Binds properties to a service item row
     *
     * @param position
     * the zero-based index of the row
     *
     * @param view
     * the view
     *
     * @param parent
     * the parent
     *
     * @return the bound view
     */
    private View bindServiceRow(int position, View view, ViewGroup parent) {
        LabelHolder holder;

        if (view == null) {
            holder = new LabelHolder();

            view = inflater.inflate(LayoutRes.serviceRow, parent, false);

            holder.label = (TextView) view.findViewById(ViewIds.serviceLabel);

            view.setTag(holder);
        } else {
            holder = (LabelHolder) view.getTag();
        }

        CodedItem service = items.get(position);

        if (holder.label != null) {
            if (service.getDescription() != null
                    && !"".equals(service.getDescription().trim())) {
                holder.label.setText(service.getDescription());

                holder.label.setContentDescription(service.getDescription());
            } else {
                holder.label.setText("");

                holder.label.setContentDescription("");
            }

            holder.label
                    .setTextColor(ViewUtils.getColorSafe(
                            context,
                            service.isHighlighted() ? ColorRes.highlightedText
                                    : ColorRes.defaultText));
        }

        return view;
    }

    /**
     * Sets items as the data
     *
     * @param items
     * the items
     */
    public void setItems(ArrayList<CodedItem> items) {
        // Clears before adding, so the adapter holds only the new items, in their given order.
        clear();

        this.items.addAll(items);

        // Notifies the list view so it rebuilds its rows; clear alone does not notify.
        notifyDataSetChanged();
    }

    /**
     * Clears the items
     */
    public void clear() {
        items.clear();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Ids are positions, so an id is not tied to one item once the list changes.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // Type numbers must stay within 0 to getViewTypeCount() - 1; ranked items are checked as a
        // subtype of CodedItem.
        if (items.get(position) != null) {
            if (items.get(position) instanceof RankedItem) {
                return 1;
            } else {
                return 0;
            }
        } else {
            // A null entry gets its own type and an empty row, so the bind methods below never see
            // a null item.
            return 2;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View view, ViewGroup parent) {
        // The switch must agree with getItemViewType, because the list view hands back only views
        // it recycled for the same type.
        switch (getItemViewType(position)) {
        case 0:
            return bindServiceRow(position, view, parent);

        case 1:
            return bindServiceDetailRow(position, view, parent);

        default:
            return bindEmptyRow(view, parent);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    public int getViewTypeCount() {
        // plain, ranked and empty rows
        return 3;
    }
}
