/*
 * Lists form fields as rows of three kinds, chosen by each field's view id: a hidden index row, a
 * header row showing a label and the current value, and a ten-line text input. getView asks
 * getItemViewType for the kind and passes the row to one bind method. That method either reuses
 * the holder on a recycled row's tag or inflates the layout and tags a new holder. Text typed into
 * a multiline row goes into the answers array, which the caller also holds and can read back
 * through getAnswers. updateItems changes the list passed to the constructor and then refreshes
 * the rows.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.form.field.SimpleField;
import com.dranetro.common.web.HtmlUtils;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/** 
 * Simple multi-type data field adapter for display in a form list. 
 * 
 */ 
public class FieldListAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<SimpleField> items = null;
	/**
	 * Holds typed answers. The multiline row reads and writes key 2 whatever its position, so
	 * every multiline row shares one slot. May be null, in which case typed text is not kept.
	 */
	private SparseArray<String> answers = null;

	/**
	 * Caches a row's child views on the row's tag so a recycled row skips findViewById; fields the
	 * inflated layout lacks stay null.
	 */
	private static class FieldRowHolder {
		TextView label = null;
		TextView hint = null;
		EditText input = null;
	}

	/**
	 * Stores the list and answers by reference, so updateItems and clearItems act on the caller's
	 * own list.
	 */
	public FieldListAdapter(Context context, ArrayList<SimpleField> items, SparseArray<String> answers) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.answers = answers;
	}

	@Override 
	public int getViewTypeCount() {
		// The list keeps one recycle pool per type, here 0 to 2, so this count must cover every
		// value getItemViewType returns.
		return 3;
	}

	@Override 
	public int getItemViewType(int pos) {
		// A null item counts as type 0; any other item reports its view id as is, with no range
		// check.
		return (this.items.get(pos) != null) ? this.items.get(pos).getViewId() : 0;
	}

	@Override 
	public int getCount() { 
		return this.items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		int type = getItemViewType(arg0);
		switch (type) {
		case 0: 
			return bindIndexRow(arg0, arg1, arg2);
		case 1: 
			return bindHeaderRow(arg0, arg1, arg2);
		case 2: 
			return bindMultilineRow(arg0, arg1, arg2);
		default: 
			// Any type other than 0 to 2 is drawn as the index row.
			return bindIndexRow(arg0, arg1, arg2);
		} 
	}
	
	/**
	 * Binds the type 0 row, which sets the position number but hides it.
	 */
	private View bindIndexRow(int pos, View convert, ViewGroup group) {
		FieldRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.indexRow, group, false);
			holder = new FieldRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.indexText);
			convert.setTag(holder);
		} else {
			holder = (FieldRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setText(String.valueOf(pos));
			// INVISIBLE keeps the label's space in the layout while hiding the number.
			holder.label.setVisibility(View.INVISIBLE);
			holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
		}
		
		// A holder built here has only a label, so these two branches act only on a holder that
		// another bind method created.
		if (holder.hint != null) {
			holder.hint.setText("");
			holder.hint.setVisibility(View.GONE);
		}
		
		if (holder.input != null) {
			holder.input.setText("");
			holder.input.setVisibility(View.GONE);
		}
		
		// The content container is made visible on each bind, whatever state a recycled row left
		// it in.
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		
		return convert;
	}
	
	/**
	 * Binds the type 1 row: the field's label plus its value shown read-only in the second
	 * TextView.
	 */
	private View bindHeaderRow(int pos, View convert, ViewGroup group) {
		FieldRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.textRow, group, false);
			holder = new FieldRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.hint = (TextView) convert.findViewById(ViewIds.valueText);
			convert.setTag(holder);
		} else {
			holder = (FieldRowHolder) convert.getTag();
		}
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.labelColor));
			// Required fields have their display text parsed as HTML; other fields show it as
			// plain text.
			holder.label.setText((this.items.get(pos).isRequired()) ? HtmlUtils.fromHtml(this.items.get(pos).getDisplayText(this.context)) : this.items.get(pos).getDisplayText(this.context));
			holder.label.setVisibility(View.VISIBLE);
		}

		if (holder.hint != null) {
			holder.hint.setHint(this.items.get(pos).getHelpText(this.context));
			// Null data shows as "", and data "abc" shows as "abc". While the value is empty the
			// help text shows as the hint.
			holder.hint.setText(((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData())) ? this.items.get(pos).getData() : "");
			holder.hint.setVisibility(View.VISIBLE);
		}
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}

	/**
	 * Binds the type 2 row: a label in the accent color and a ten-line EditText filled from
	 * answers or from the field's data.
	 */
	private View bindMultilineRow(final int pos, View convert, ViewGroup group) {
		FieldRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.multilineRow, group, false);
			holder = new FieldRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.hint = (TextView) convert.findViewById(ViewIds.valueText);
			holder.input = (EditText) convert.findViewById(ViewIds.multilineInput);
			convert.setTag(holder);
		} else {
			holder = (FieldRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getAccentColor(this.context));
			holder.label.setText((items.get(pos).isRequired()) ? HtmlUtils.fromHtml(this.items.get(pos).getDisplayText(this.context)) : this.items.get(pos).getDisplayText(this.context));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if (holder.hint != null) {
			holder.hint.setHint("");
			holder.hint.setText("");
			holder.hint.setVisibility(View.VISIBLE);
		}

		if (holder.input != null) {
			holder.input.setLines(10);

			if (this.answers != null) {
				// An absent key yields "". A saved answer that is empty or only whitespace counts
				// as none, so for "  " the field's data is shown, while "note" is shown as typed.
				String ans = this.answers.get(2, "");
				if ((ans == null) || "".equals(ans.trim())) {
					holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
				} else {
					holder.input.setText(ans);
				}
			} else {
				holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
			}

			// After each edit the whole text is stored under the watcher's index, replacing the
			// earlier answer. Nothing is stored when answers is null.
			holder.input.addTextChangedListener(new IndexedTextWatcher(2) {
				@Override
				public void afterTextChanged(Editable edit) {
					if (answers == null) return;
					answers.put(index, edit.toString());
				}
			});

			holder.input.setVisibility(View.VISIBLE);
		}
		// If the layout has an accent line, it takes the same accent color as the label.
		if (convert.findViewById(ViewIds.accentLine) != null) {
			convert.findViewById(ViewIds.accentLine).setBackgroundColor(ViewUtils.getAccentColor(this.context));
		}
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		
		return convert;
	}
	
	
	/**
	 * Returns the same array passed to the constructor, holding whatever the watchers have stored.
	 */
	public SparseArray<String> getAnswers() {
		return this.answers;
	}
	
	/**
	 * With clearFirst true the rows are replaced by items; with false items are appended, so 3
	 * rows plus 2 gives 5. In both cases the list is told to redraw.
	 */
	public void updateItems(boolean clearFirst, ArrayList<SimpleField> items) {
		if (clearFirst) this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Empties the item list in place, which also empties the list the caller passed to the
	 * constructor.
	 */
	public void clearItems() {
		this.items.clear();
	}

}
