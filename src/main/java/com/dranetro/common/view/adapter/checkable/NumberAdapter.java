/*
 * Shows an int array as centred number rows in a spinner, building one TextView per row in getView
 * and reusing it for the drop-down list; getItem boxes the int at a position so the selection
 * reads back as an Integer.
 */
package com.dranetro.common.view.adapter.checkable;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Spinner adapter offering the given numbers; each item is the number itself as an Integer, so
 * callers read the selection with getSelectedItem().
 */
public class NumberAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so later writes to the caller's array are what the next
     * getView shows.
     */
    private final int[] numbers;

    public NumberAdapter(Context context, int[] numbers) {
        this.context = context;
        // A null array is replaced by an empty one so getCount works.
        this.numbers = (numbers != null) ? numbers : new int[0];
    }

    @Override
    public int getCount() {
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        // The int is autoboxed; a position outside 0..length-1 throws
        // ArrayIndexOutOfBoundsException.
        return numbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every style is set again on a recycled view, so a reused row never keeps another row's
        // look or text.
        TextView text = (convertView instanceof TextView) ? (TextView) convertView : new TextView(context);
        int padding = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        text.setText(String.valueOf(numbers[position]));
        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
