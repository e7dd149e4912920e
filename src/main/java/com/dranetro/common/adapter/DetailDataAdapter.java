package com.dranetro.common.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;
import com.dranetro.common.services.core.detail.DetailData;

import java.util.ArrayList;

/**
 * A {@link BaseAdapter} that displays detail data rows. Items that are not
 * detail data are shown as an invisible row holding their position number.
 */
public class DetailDataAdapter extends BaseAdapter {
    /**
     * the inflater for views
     */
    private LayoutInflater inflater;

    /**
     * the data
     */
    private ArrayList<DetailData> details;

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
     * @param data
     * the data
     */
    public DetailDataAdapter(Context context, ArrayList<DetailData> data) {
        super();

        // Kept for resolving strings and the accent colour when rows are bound.
        this.context = context;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list is kept, not copied, so clear and replaceAll also change the list the
        // caller passed in.
        details = data;
    }

    /**
     * Binds data to a number row view
     *
     * @param position
     * the position
     *
     * @param view
     * the view
     *
     * @param parent
     * the parent view
     *
     * @return the populated view
     */
    private View bindNumberRow(int position, View view, ViewGroup parent)
    {
        LabelHolder holder;

        // Both row types inflate the same layout and tag it with a LabelHolder, so a recycled view
        // of either type always carries a holder.
        if (view == null)
        {
            holder = new LabelHolder();

            view = inflater.inflate(LayoutRes.detailRow, parent, false);

            holder.label = (TextView) view.findViewById(ViewIds.detailLabel);

            view.setTag(holder);
        }
        else
        {
            holder = (LabelHolder) view.getTag();
        }

        if (holder.label != null)
        {
            // Every property is reset here because a recycled view may still hold a detail row's
            // text, tag or typeface.
            holder.label.setContentDescription(AppUtils.getString2(context,
                    StringIds.indexDescription));

            holder.label.setText(String.valueOf(position));

            holder.label.setTextColor(ViewUtils.getAccentColor(context));

            // The row keeps its height in the list, but its position number is not drawn.
            holder.label.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * binds properties to the view
     *
     * @param position
     * the zero-based position of the item in the list
     *
     * @param view
     * the view
     *
     * @param parent
     * the parent
     *
     * @return a view
     */
    private View bindDetailRow(int position, View view, ViewGroup parent) {
        LabelHolder holder;

        if (view == null) {
            holder = new LabelHolder();

            view = inflater.inflate(LayoutRes.detailRow, parent, false);

            holder.label = (TextView) view.findViewById(ViewIds.detailLabel);

            view.setTag(holder);
        } else {
            holder = (LabelHolder) view.getTag();
        }

        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getAccentColor(context));

            // Stores the zero-based position on the label so later code reading the tag can find
            // the list item.
            holder.label.setTag(position);

            // A null item or null data shows an empty string, so a recycled view never keeps the
            // previous row's text.
            holder.label.setText(details.get(position) != null
                    && details.get(position).getData() != null ? details
                    .get(position).getData() : "");

            // Selected data is drawn bold; a null item or unselected data is reset to normal
            // weight, since a recycled view may still be bold.
            holder.label
                    .setTypeface(Typeface.create(Typeface.DEFAULT, details
                            .get(position) != null
                            && details.get(position).isSelectedData() ? Typeface.BOLD
                            : Typeface.NORMAL));
        }

        return view;
    }

    /**
     * clears the data
     */
    public void clear() {
        details.clear();
    }

    /**
     * Replaces data
     *
     * @param data
     * the data
     */
    public void replaceAll(ArrayList<DetailData> data) {
        // Clears before copying, so the adapter ends up holding exactly the new items in their
        // given order.
        details.clear();

        details.addAll(data);

        // The list view redraws only after this notification; clear alone does not notify.
        notifyDataSetChanged();
    }

    /**
     * gets the item count
     */
    public int getCount() {
        return details.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return details.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-null entries of this list are always DetailData, so only a null entry yields type 0.
        if (getItem(position) != null) {
            if (getItem(position) instanceof DetailData) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Type 1 rows show detail text; every other type, including a null item, falls back to the
        // invisible number row.
        if (getItemViewType(position) == 1) {
            return bindDetailRow(position, convertView, parent);
        } else {
            return bindNumberRow(position, convertView, parent);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Matches the two values returned by getItemViewType, 0 and 1; the list view requires
        // every type to be below this count.
        return 2;
    }
}
