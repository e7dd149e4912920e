package com.dranetro.common.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LabelHolder;

/**
 * Class to show a list of strings
 */
public class StringListAdapter extends BaseAdapter {

    /**
     * The context is kept so the accent color can be looked up for each row.
     */
    private Context context;
    private ArrayList<String> items;
    private LayoutInflater inflater;

    /**
     * String List adapter constructor
     * @param context Context
     * @param items Strings to show
     */
    public StringListAdapter(Context context, ArrayList<String> items)  {
        super();
        this.context = context;
        // The list is kept by reference, and getCount throws if it is null.
        this.items = items;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get count
     * @return Count in an array
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Get item
     * @param position Position in an array
     * @return Object
     */
    public Object getItem(int position) {
        return items.get(position);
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
            convertView = inflater.inflate(LayoutRes.stringListItem, parent, false);
            holder.label = (TextView)convertView.findViewById(ViewIds.stringListLabel);
            convertView.setTag(holder);
        } else
            holder = (LabelHolder) convertView.getTag();

        // The accent color is read again on every bind, so rows pick up a changed accent after a
        // refresh.
        int textAccent = ViewUtils.getAccentColor(context);
        if(holder.label != null) {
            // A null entry shows as an empty label instead of throwing.
            holder.label.setText(items.get(position)!=null?items.get(position):"");
            holder.label.setTextColor(textAccent);
        }
        return convertView;
    }
}
