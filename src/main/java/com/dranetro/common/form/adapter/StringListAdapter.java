/*
 * Shows a list of strings as rows with one centered label each, in list order. Each row keeps its
 * holder on its tag, so a recycled row skips the view lookup.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;

import java.util.ArrayList;

/** 
 * String list adapter for dynamic-listed string box display. 
 * 
 */
public class StringListAdapter extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<String> strings = null;
	
	private static class TextRowHolder {
		TextView label = null;
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes to it appear once the list is
	 * redrawn.
	 */
	public StringListAdapter(Context context, ArrayList<String> strings) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.strings = strings;
	}
	
	@Override
	public int getCount() {
		return strings.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		return strings.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View convert = arg1;
		TextRowHolder holder = null;
		if (convert == null) {
			holder = new TextRowHolder();
			convert = this.inflater.inflate(LayoutRes.textRow, arg2, false);
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			convert.setTag(holder);
		} else {
			holder = (TextRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			// The label is centered horizontally and set to the string at this position on every
			// bind.
			holder.label.setGravity(Gravity.CENTER_HORIZONTAL);
			holder.label.setText(this.strings.get(arg0));
		}
		// A fixed background color is applied to every row, whether it is new or recycled.
		convert.setBackgroundColor(-1052681);
		return convert;
	}
}
