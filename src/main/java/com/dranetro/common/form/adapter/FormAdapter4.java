/*
 * Lists check questions as form rows and records the answers typed into them. getItemViewType maps
 * each question to one of five kinds, clamped into range, and getView passes the row to the
 * matching bind method. Kind 0 is a hidden index row; kinds 1 to 4 all inflate the same input row,
 * with a label and a one-line EditText. Each input row shows the answer saved under its kind if
 * there is one, or else the question's data. Its text watcher writes edits back under that kind
 * with newlines removed. The caller shares the answers array and reads the results through
 * getAnswers.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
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
import com.dranetro.common.form.field.CheckQuestion;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class FormAdapter4 extends BaseAdapter {
	
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList<CheckQuestion> items = null;
	// Typed answers, keyed by the row's view type.
	private SparseArray<String> answers4 = null;
	
	/**
	 * Holder for the index row. Only position is looked up, so subtitle and remark stay null in
	 * holders made here.
	 */
	private static class IndexRowHolder {
		TextView position = null;
		TextView subtitle = null;
		EditText remark = null;
	}
	
	/**
	 * One holder type serves all four input kinds, since they inflate the same layout with the
	 * same view ids.
	 */
	private static class EditRowHolder {
		TextView label = null;
		EditText input = null;
	}
	
	/**
	 * Keeps the list and answers by reference, so the watchers write into the caller's array. If
	 * answers is null, rows show only the stored data and edits are not kept.
	 */
	public FormAdapter4(Context context, ArrayList<CheckQuestion> items, SparseArray<String> answers) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.answers4 = answers;
	}
	
	@Override 
	public int getViewTypeCount() {
		// Kinds 0 to 4. Because getItemViewType clamps into this range, the list is never handed a
		// type it has no recycle pool for.
		return 5;
	}
	
	@Override 
	public int getItemViewType(int pos) {
		// A null item or an unknown type counts as type 0 and gets the hidden index row.
		int type = (this.items.get(pos) != null) ? this.items.get(pos).getViewId() : 0;
		return (type >= 0 && type < getViewTypeCount()) ? type : 0;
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
			return bindNumberRow(arg0, arg1, arg2);
		case 1: 
			return bindPlainFieldRow(arg0, arg1, arg2);
		case 2: 
			return bindMultiFieldRow(arg0, arg1, arg2);
		case 3: 
			return bindShortFieldRow(arg0, arg1, arg2);
		case 4: 
			return bindTextFieldRow(arg0, arg1, arg2);
		// Unknown types fall back to the index row; getItemViewType already reports them to the
		// list as type 0.
		default: 
			return bindNumberRow(arg0, arg1, arg2);
		} 
		
	}
	
	/**
	 * Binds kind 0: the position number is set but made INVISIBLE, so the row keeps its space
	 * without showing text.
	 */
	private View bindNumberRow(int pos, View convert, ViewGroup group) {
		IndexRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.indexRow, group, false);
			holder = new IndexRowHolder();
			holder.position = (TextView) convert.findViewById(ViewIds.indexText);
			convert.setTag(holder);
		} else {
			holder = (IndexRowHolder) convert.getTag();
		}
		
		if (holder.position != null) {
			holder.position.setText(String.valueOf(pos));
			holder.position.setVisibility(View.INVISIBLE);
			holder.position.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
		}
		
		// Holders made in bindNumberRow leave these null, so the two branches clear views only
		// when the holder carries them.
		if (holder.subtitle != null) {
			holder.subtitle.setText("");
			holder.subtitle.setVisibility(View.GONE);
		}
		
		if (holder.remark != null) {
			holder.remark.setText("");
			holder.remark.setVisibility(View.GONE);
		}
		
		// The content container is shown on every bind, whatever state a recycled row left it in.
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}
	
	/**
	 * Binds kind 1: a label, a hint taken from the question title, and a one-line input filled
	 * from answers key 1.
	 */
	private View bindPlainFieldRow(final int pos, View convert, ViewGroup group) {
		EditRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.inputRow, group, false);
			holder = new EditRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.input = (EditText) convert.findViewById(ViewIds.answerInput);
			convert.setTag(holder);
		} else {
			holder = (EditRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
			// The option label always goes through Html.fromHtml, so its markup is rendered. Its
			// text depends on the view id and on whether the question is required.
			holder.label.setText(Html.fromHtml(CheckQuestion.getOptionLabel(this.context, this.items.get(pos).getViewId(), this.items.get(pos).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if (holder.input != null) {
			// setFilters replaces the whole filter array, so a recycled input does not keep
			// filters from its previous binding.
			holder.input.setFilters(new InputFilter[] { new LengthLimitFilter() });
			holder.input.setHint(this.items.get(pos).getTitle(this.context));
			// The visible-password variation, combined with the no-suggestions flag, keeps
			// keyboard suggestions off for this text.
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setLines(1);
			
			// A typed answer wins over the item's stored value, even when empty; only a missing
			// answer falls back to the stored value, and a missing value becomes "".
			if (this.answers4 != null) { 
				String ans = this.answers4.get(1);
				if (ans == null) {
					// Null data shows as ""; any other data shows as is.
					holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
				} else {
					holder.input.setText(ans);
				}
			} else { 
				holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
			} 
			
			// Every edit rewrites the answer under the watcher's index. Newlines are stripped only
			// from the stored copy: typing "ab", Enter, "c" stores "abc", while the field itself
			// still holds the line break.
			holder.input.addTextChangedListener(new IndexedTextWatcher(1) {
				@Override
				public void afterTextChanged(Editable edit) {
					if (answers4 == null) return;
					if (edit.toString().contains("\n")) {
						answers4.put(index, edit.toString().replace("\n", ""));
					} else {
						answers4.put(index, edit.toString());
					}
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
			// The view id goes on the input's own tag, because the row's tag already holds the
			// holder.
			holder.input.setTag(this.items.get(pos).getViewId());
		}
		
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}
	
	/**
	 * Binds kind 2 the same way as kind 1, but reads and writes answers key 2.
	 */
	private View bindMultiFieldRow(final int pos, View convert, ViewGroup group) {
		EditRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.inputRow, group, false);
			holder = new EditRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.input = (EditText) convert.findViewById(ViewIds.answerInput);
			convert.setTag(holder);
		} else {
			holder = (EditRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
			holder.label.setText(Html.fromHtml(CheckQuestion.getOptionLabel(this.context, this.items.get(pos).getViewId(), this.items.get(pos).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if (holder.input != null) {
			holder.input.setFilters(new InputFilter[] { new LengthLimitFilter() });
			holder.input.setHint(this.items.get(pos).getTitle(this.context));
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setLines(1);
			
			if (this.answers4 != null) { 
				// Any non-null answer, even "", is shown in place of the question's data.
				String ans = this.answers4.get(2);
				if (ans == null) {
					holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
				} else {
					holder.input.setText(ans);
				}
			} else { 
				holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
			} 
			
			// Strips newlines the same way as kind 1 and stores the text under this watcher's
			// index.
			holder.input.addTextChangedListener(new IndexedTextWatcher(2) {
				@Override
				public void afterTextChanged(Editable edit) {
					if (answers4 == null) return;
					if (edit.toString().contains("\n")) {
						answers4.put(index, edit.toString().replace("\n", ""));
					} else {
						answers4.put(index, edit.toString());
					}
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
			holder.input.setTag(this.items.get(pos).getViewId());
		}
		
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}
	
	/**
	 * Binds kind 3 as a one-character input tied to answers key 3.
	 */
	private View bindShortFieldRow(final int pos, View convert, ViewGroup group) {
		EditRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.inputRow, group, false);
			holder = new EditRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.input = (EditText) convert.findViewById(ViewIds.answerInput);
			convert.setTag(holder);
		} else {
			holder = (EditRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
			holder.label.setText(Html.fromHtml(CheckQuestion.getOptionLabel(this.context, this.items.get(pos).getViewId(), this.items.get(pos).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if (holder.input != null) {
			// LengthFilter(1) caps the text at one character, and LengthLimitFilter runs after it.
			holder.input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1), new LengthLimitFilter() });
			holder.input.setHint(this.items.get(pos).getTitle(this.context));
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setLines(1);
			// Sets the field's width to one em, enough for the single allowed character.
			holder.input.setEms(1);
			
			if (this.answers4 != null) { 
				String ans = this.answers4.get(3);
				if (ans == null) {
					holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
				} else {
					holder.input.setText(ans);
				}
			} else { 
				holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
			} 
			
			holder.input.addTextChangedListener(new IndexedTextWatcher(3) {
				@Override
				public void afterTextChanged(Editable edit) {
					if (answers4 == null) return;
					if (edit.toString().contains("\n")) {
						answers4.put(index, edit.toString().replace("\n", ""));
					} else {
						answers4.put(index, edit.toString());
					}
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
			holder.input.setTag(this.items.get(pos).getViewId());
		}
		
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}

	/**
	 * Binds kind 4 the same way as kind 1, tied to answers key 4.
	 */
	private View bindTextFieldRow(final int pos, View convert, ViewGroup group) {
		EditRowHolder holder = null;
		if (convert == null) {
			convert = this.inflater.inflate(LayoutRes.inputRow, group, false);
			holder = new EditRowHolder();
			holder.label = (TextView) convert.findViewById(ViewIds.labelText);
			holder.input = (EditText) convert.findViewById(ViewIds.answerInput);
			convert.setTag(holder);
		} else {
			holder = (EditRowHolder) convert.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.labelColor));
			holder.label.setText(Html.fromHtml(CheckQuestion.getOptionLabel(this.context, this.items.get(pos).getViewId(), this.items.get(pos).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		
		if (holder.input != null) {
			holder.input.setFilters(new InputFilter[] { new LengthLimitFilter() });
			holder.input.setHint(this.items.get(pos).getTitle(this.context));
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			holder.input.setLines(1);
			
			if (this.answers4 != null) { 
				// A saved answer under key 4, even an empty one, takes priority over the
				// question's data.
				String ans = this.answers4.get(4);
				if (ans == null) {
					holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
				} else {
					holder.input.setText(ans);
				}
			} else { 
				holder.input.setText((this.items.get(pos).getData() != null) && !"".equals(this.items.get(pos).getData()) ? this.items.get(pos).getData() : "");
			} 
			
			holder.input.addTextChangedListener(new IndexedTextWatcher(4) {
				@Override
				public void afterTextChanged(Editable edit) {
					if (answers4 == null) return;
					if (edit.toString().contains("\n")) {
						answers4.put(index, edit.toString().replace("\n", ""));
					} else {
						answers4.put(index, edit.toString());
					}
				}
			});
			
			holder.input.setVisibility(View.VISIBLE);
			holder.input.setTag(this.items.get(pos).getViewId());
		}
		
		if (convert.findViewById(ViewIds.rowContent) != null) {
			convert.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
		}
		return convert;
	}
	
	
	/**
	 * Returns the array given to the constructor, with answers keyed by kind 1 to 4. Rows of the
	 * same kind share one key, so the last edit among them is the one kept.
	 */
	public SparseArray<String> getAnswers() {
		return this.answers4;
	}
	
}
