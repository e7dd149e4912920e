package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.dialog2.SearchTypeDialog;
import com.dranetro.common.services.core.search.SearchLabelOption;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;

/**
 * Class to show list of clickable text
 */
public class ClickableListAdapter extends BaseAdapter {

    private Context context;
    private SearchTypeDialog.OptionListener listener;
    private SearchLabelOption[] items;
    private LayoutInflater inflater;
    private int textColor;

    /**
     * Clickable List adapter constructor
     * @param context Context
     * @param items Label action objects
     * @param listener Option listener
     */
    public ClickableListAdapter(Context context, SearchLabelOption[] items, SearchTypeDialog.OptionListener listener)  {
        super();
        this.context = context;
        this.listener = listener;
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The accent color is read once, so the rows keep the color that was in effect when the
        // adapter was built.
        textColor = ViewUtils.getAccentColor(context);
    }

    /**
     * Get count
     * @return Count in an array
     */
    public int getCount() {
        // This throws if the adapter was built with a null array.
        return items.length;
    }

    /**
     * Get item
     * @param position Position in an array
     * @return Object
     */
    public Object getItem(int position) {
        return items[position];
    }

    /**
     * Get item id
     * @param position Position in an array
     * @return Long value
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get view
     * @param position Position in an array
     * @param convertView View to be loaded
     * @param parent View group
     * @return View
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LabelHolder holder;
        if (convertView == null) {
            holder = new LabelHolder();
            convertView = inflater.inflate(LayoutRes.clickableListItem, parent, false);
            holder.label = (TextView)convertView.findViewById(ViewIds.clickableLabel);
            convertView.setTag(holder);
        } else
            holder = (LabelHolder) convertView.getTag();

        // The background is set on every bind, so a recycled row does not carry over a background
        // from elsewhere.
        convertView.setBackgroundColor(ViewUtils.getColorSafe(context, ColorRes.listBackground));
        if(holder.label != null) {
            holder.label.setText(items[position]!=null && items[position].getLabel()!=null?items[position].getLabel():"");
            holder.label.setTextColor(textColor);
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            // An option position of -1 counts as none. Its label gets a null tag, so clicks on it
            // never reach the listener.
            if(items[position]!=null && items[position].getPosition() != -1) {
                holder.label.setTag(items[position].getPosition());
            } else {
                holder.label.setTag(null);
            }
            // The option index is read from the view tag when the click happens, so the handler
            // stays correct after the row is recycled for another item.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                        if(listener != null) {
                            // The listener always gets an empty string as its second argument from
                            // this list.
                            listener.onOptionSelected(((Integer)v.getTag()).intValue(), "");
                        }
                    }
                }
            });
        }
        return convertView;
    }
}
