/*
 * Backs a list of contact-form rows, choosing a layout and binder for each item from its view id
 * and filling in the item's label, hint and prefilled data. getView dispatches on getItemViewType:
 * ids 0 to 4 are editable rows whose text is mirrored into a fixed slot of the shared answers
 * SparseArray, 5 is a read-only label row, and any other id gets a number row. Each binder
 * inflates a layout only when no recycled view is passed in; otherwise it reuses the holder cached
 * in the view's tag. When prefilling, a saved answer takes precedence over the item's own data,
 * and the caller reads collected input back through getAnswers.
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

import java.util.ArrayList;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.form.field.ContactQuestion;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

public class FormAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read by position on every bind and also backs getCount and getItem, so any change to this
	 * list needs notifyDataSetChanged before the list view lays out again.
	 */
	private ArrayList<ContactQuestion> items;
	// entered values keyed by slot: 0 field, 1 alt field, 2 zip, 3 city, 4 state
	private SparseArray<String> answers;
	
	/**
	 * Stores the list and the answers array by reference, so text typed into rows lands in the
	 * same SparseArray the caller passed in. The inflater is taken from the given context's system
	 * service.
	 */
	public FormAdapter(Context context, ArrayList<ContactQuestion> items, SparseArray<String> answers) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.answers = answers;
	}
	
	/**
	 * Holder for zip, city and state rows: the inherited title and subtitle plus the editable
	 * address input, all looked up from the address layout.
	 */
	private static class AddressHolder extends LabelHolder{
		EditText input;
	}
	
	/**
	 * Holder for the two free-text rows (field and alt field), which share the field layout.
	 */
	private static class FieldHolder{
		TextView label;
		EditText input;
	}
	
	/**
	 * Holder for label rows; number rows reuse it but look up only the title, pointing it at the
	 * row-number view.
	 */
	private static class LabelHolder{
		TextView title;
		TextView subtitle;
	}
	
	/**
	 * Binds the row for slot 1. It uses the same layout and input settings as createFieldRow, but
	 * it does not call setLines(1), which is why its watcher strips newlines before storing.
	 */
	private View createAltFieldRow(final int position, View result, ViewGroup parent) {
		final FieldHolder holder;
		// With no view to recycle, the row is inflated and its holder is cached in the tag, so
		// later binds skip findViewById. The recycled branch's cast holds because the adapter only
		// hands back views of the same type.
		if (result == null) {
			result = inflater.inflate(LayoutRes.fieldRow, parent, false);
			holder = new FieldHolder();
			holder.label = (TextView) result.findViewById(ViewIds.title);
			holder.input = (EditText) result.findViewById(ViewIds.input);
			//cache for later use
			result.setTag(holder);
		} else {
			holder = (FieldHolder) result.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.label.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		if (holder.input != null) {
			// Each bind replaces whatever filters the view already had with a single
			// LengthLimitFilter.
			holder.input.setFilters(new InputFilter[] { new LengthLimitFilter() });
			holder.input.setHint(items.get(position).getHint(context));
			// Requests a plain text keyboard with suggestions turned off; the visible-password
			// variation still shows the typed characters.
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Prefill rule: a saved slot-1 answer wins unless it is blank after trimming. For
			// example, a saved "  " falls back to the item's data, and null or empty data gives an
			// empty field.
			String savedSa = answers.get(1, "");
			if (savedSa != null && ! "".equals(savedSa.trim())){
				holder.input.setText(savedSa);
			}else{
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			holder.input.addTextChangedListener(new IndexedTextWatcher(1){
				
				@Override
				public void afterTextChanged(Editable s) {
					if (answers == null){
						return;
					}
					// Only the stored value loses its newlines; typing "12\nMain" stores "12Main"
					// while the field itself keeps the line break.
					if (s.toString().contains("\n")){
						answers.put(index, s.toString().replace("\n", ""));
					}else{
						answers.put(index, s.toString());
					}
				}
			});
			holder.input.setVisibility(View.VISIBLE);
		}
		
		// The optional row indicator is shown on every row type that has one in its layout.
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	/**
	 * Binds the city row, slot 3. The subtitle and the input both receive the same prefilled text,
	 * and isRequired2 decides which of the two is shown. INVISIBLE rather than GONE keeps the
	 * hidden view's space, so the row height does not change between the two modes.
	 */
	private View createCityRow(final int position, View result, ViewGroup parent) {
		final AddressHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.addressRow, parent, false);
			holder = new AddressHolder();
			holder.title = (TextView) result.findViewById(ViewIds.title);
			holder.subtitle = (TextView) result.findViewById(ViewIds.subtitle);
			holder.input = (EditText) result.findViewById(ViewIds.addressInput);
			//caching for later use
			result.setTag(holder);
		} else {
			holder = (AddressHolder) result.getTag();
		}
		
		// Logs the item's toString on every bind, including rebinds while scrolling.
		AppLogger.getLogger().log("SA_Adp", "getSosaCityAddressRow --- field:"+items.get(position).toString());
		
		if (holder.title != null) {
			holder.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.title.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(),items.get(position).isRequired())));
			holder.title.setVisibility(View.VISIBLE);
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getHint(context));
			
			// Address rows accept a null answers array; in that case they prefill from the item's
			// data alone.
			if (null != answers){
				String savedSa = answers.get(3, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.subtitle.setText(savedSa);
				}else{
					holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			// When isRequired2 is true, the editable input shows and the subtitle is hidden; when
			// false, the value appears as read-only subtitle text instead.
			if (items.get(position).isRequired2()){
				holder.subtitle.setVisibility(View.INVISIBLE);
			}else{
				holder.subtitle.setVisibility(View.VISIBLE);
			}
		}
		if (holder.input != null) {
			holder.input.setHint(items.get(position).getHint(context));
			
			if (null != answers){
				String savedSa = answers.get(3, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.input.setText(savedSa);
				}else{
					holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			if (items.get(position).isRequired2()){
				holder.input.setVisibility(View.VISIBLE);
			}else{
				holder.input.setVisibility(View.INVISIBLE);
			}
			// The city text is stored exactly as typed, with no newline stripping, under the slot
			// this watcher was built with.
			holder.input.addTextChangedListener(new IndexedTextWatcher(3){
				
				@Override
				public void afterTextChanged(Editable s) {
					if (answers == null){
						return;
					}
					answers.put(index, s.toString());
				}
			});
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	/**
	 * Binds the main free-text row, slot 0: a single-line input with a length filter, prefilled
	 * from the saved answer or the item's data.
	 */
	private View createFieldRow(final int position, View result, ViewGroup parent) {
		final FieldHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.fieldRow, parent, false);
			holder = new FieldHolder();
			holder.label = (TextView) result.findViewById(ViewIds.title);
			holder.input = (EditText) result.findViewById(ViewIds.input);
			//cache for later use
			result.setTag(holder);
		} else {
			holder = (FieldHolder) result.getTag();
		}
		
		if (holder.label != null) {
			holder.label.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.label.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(),items.get(position).isRequired())));
			holder.label.setVisibility(View.VISIBLE);
		}
		if (holder.input != null) {
			holder.input.setFilters(new InputFilter[] { new LengthLimitFilter() });
			holder.input.setHint(items.get(position).getHint(context));
			holder.input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Keeps the field at one visible line; the watcher below still removes any newline
			// that reaches the text.
			holder.input.setLines(1);
			// Same precedence as the other rows: a non-blank saved slot-0 answer, then non-empty
			// item data, then "".
			String savedSa = answers.get(0, "");
			if (savedSa != null && ! "".equals(savedSa.trim())){
				holder.input.setText(savedSa);
			}else{
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			// Writes the newline-free text back to slot 0 after every edit, so answers always
			// reflects the latest field contents.
			holder.input.addTextChangedListener(new IndexedTextWatcher(0){
				
				@Override
				public void afterTextChanged(Editable s) {
					if (answers == null){
						return;
					}
					if (s.toString().contains("\n")){
						answers.put(index, s.toString().replace("\n", ""));
					}else{
						answers.put(index, s.toString());
					}
				}
			});
			holder.input.setVisibility(View.VISIBLE);
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	/**
	 * Binds a read-only row for view id 5: it shows a label and the item's data, never reads or
	 * writes answers, and has no editable view.
	 */
	private View createLabelRow(final int position, View result, ViewGroup parent) {
		final LabelHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.labelRow, parent, false);
			holder = new LabelHolder();
			holder.title = (TextView) result.findViewById(ViewIds.title);
			holder.subtitle = (TextView) result.findViewById(ViewIds.subtitle);
			//caching for later use
			result.setTag(holder);
		} else {
			holder = (LabelHolder) result.getTag();
		}
		
		if (holder.title != null) {
			holder.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.title.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(),items.get(position).isRequired())));
			holder.title.setVisibility(View.VISIBLE);
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getHint(context));
			// Null data and empty data both display as an empty subtitle, with the hint showing
			// through.
			holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			holder.subtitle.setVisibility(View.VISIBLE);
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	
	/**
	 * Fallback row for any view id outside 0 to 5. It uses the number layout, where the holder's
	 * title is the row-number view.
	 */
	private View createNumberRow(int position, View result, ViewGroup parent) {
		final LabelHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.numberRow, parent, false);
			holder = new LabelHolder();
			holder.title = (TextView) result.findViewById(ViewIds.rowNumber);
			//caching for later use
			result.setTag(holder);
		} else {
			holder = (LabelHolder) result.getTag();
		}
		
		if (holder.title != null) {
			// The text is the zero-based position, so the row at position 6 is given "6". It is
			// then set invisible, keeping its space in the layout without showing.
			holder.title.setText(String.valueOf(position));
			holder.title.setVisibility(View.INVISIBLE);
			holder.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
		}
		if (holder.subtitle != null) {
			holder.subtitle.setText("");
			holder.subtitle.setVisibility(View.GONE);
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	
	/**
	 * Binds the state row, slot 4. It has the same structure as the city row: both subtitle and
	 * input are prefilled, and isRequired2 chooses which one is visible.
	 */
	private View createStateRow(final int position, View result, ViewGroup parent) {
		final AddressHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.addressRow, parent, false);
			holder = new AddressHolder();
			holder.title = (TextView) result.findViewById(ViewIds.title);
			holder.subtitle = (TextView) result.findViewById(ViewIds.subtitle);
			holder.input = (EditText) result.findViewById(ViewIds.addressInput);
			//caching for later use
			result.setTag(holder);
		} else {
			holder = (AddressHolder) result.getTag();
		}

		AppLogger.getLogger().log("SA_Adp", "getSosaStateAddressRow --- field:"+items.get(position).toString());
		
		if (holder.title != null) {
			holder.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.title.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(),items.get(position).isRequired())));
			holder.title.setVisibility(View.VISIBLE);
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getHint(context));
			
			if (null != answers){
				// Reads slot 4 for both views, so the read-only subtitle and the editable input
				// always start with the same text.
				String savedSa = answers.get(4, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.subtitle.setText(savedSa);
				}else{
					holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			if (items.get(position).isRequired2()){
				holder.subtitle.setVisibility(View.INVISIBLE);
			}else{
				holder.subtitle.setVisibility(View.VISIBLE);
			}
		}
		if (holder.input != null) {
			holder.input.setHint(items.get(position).getHint(context));
			
			if (null != answers){
				String savedSa = answers.get(4, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.input.setText(savedSa);
				}else{
					holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			if (items.get(position).isRequired2()){
				holder.input.setVisibility(View.VISIBLE);
			}else{
				holder.input.setVisibility(View.INVISIBLE);
			}
			// Stores the state text as typed under slot 4, skipping the write when answers is
			// null.
			holder.input.addTextChangedListener(new IndexedTextWatcher(4){
				
				@Override
				public void afterTextChanged(Editable s) {
					if (answers == null){
						return;
					}
					answers.put(index, s.toString());
				}
			});
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	
	/**
	 * Binds the zip row, slot 2. It differs from the city and state rows only in forcing a numeric
	 * keyboard on the input.
	 */
	private View createZipRow(final int position, View result, ViewGroup parent) {
		final AddressHolder holder;
		if (result == null) {
			result = inflater.inflate(LayoutRes.addressRow, parent, false);
			holder = new AddressHolder();
			holder.title = (TextView) result.findViewById(ViewIds.title);
			holder.subtitle = (TextView) result.findViewById(ViewIds.subtitle);
			holder.input = (EditText) result.findViewById(ViewIds.addressInput);
			//caching for later use
			result.setTag(holder);
		} else {
			holder = (AddressHolder) result.getTag();
		}

		AppLogger.getLogger().log("SA_Adp", "getSosaZipAddressRow --- field:"+items.get(position).toString());
		
		if (holder.title != null) {
			holder.title.setTextColor(ViewUtils.getColorSafe(context, ColorRes.textColor));
			holder.title.setText(Html.fromHtml(ContactQuestion.getFieldLabel(context, items.get(position).getViewId(),items.get(position).isRequired())));
			holder.title.setVisibility(View.VISIBLE);
		}
		if (holder.subtitle != null) {
			holder.subtitle.setHint(items.get(position).getHint(context));
			
			if (null != answers){
				String savedSa = answers.get(2, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.subtitle.setText(savedSa);
				}else{
					holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.subtitle.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			if (items.get(position).isRequired2()){
				holder.subtitle.setVisibility(View.INVISIBLE);
			}else{
				holder.subtitle.setVisibility(View.VISIBLE);
			}
		}
		if (holder.input != null) {
			holder.input.setHint(items.get(position).getHint(context));
			// The number input class limits the keyboard to digits, which also keeps letters out
			// of the stored zip value.
			holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			if (null != answers){
				String savedSa = answers.get(2, "");
				if (savedSa != null && ! "".equals(savedSa.trim())){
					holder.input.setText(savedSa);
				}else{
					holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
				}
			}else{
				holder.input.setText(items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
			}
			
			if (items.get(position).isRequired2()){
				holder.input.setVisibility(View.VISIBLE);
			}else{
				holder.input.setVisibility(View.INVISIBLE);
			}
			holder.input.addTextChangedListener(new IndexedTextWatcher(2){
				
				@Override
				public void afterTextChanged(Editable s) {
					if (answers == null){
						return;
					}
					answers.put(index, s.toString());
				}
			});
		}
		
		if (result.findViewById(ViewIds.rowIndicator) != null) result.findViewById(ViewIds.rowIndicator).setVisibility(View.VISIBLE);
		
		return result;
	}
	
	/**
	 * Returns the array given to the constructor, already holding every edit typed so far, keyed 0
	 * to 4 by row kind.
	 */
	public SparseArray<String> getAnswers(){
		return answers;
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
		// The position is used as the id, so ids are not stable if items are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (items.get(position) != null)
			return items.get(position).getViewId();
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Ids 0 to 5 each have a dedicated binder; the matching convertView comes from the
		// recycler pool for that same type.
		switch (getItemViewType(position)) {
		case 0:
			return createFieldRow(position, convertView, parent);
		case 1:
			return createAltFieldRow(position, convertView, parent);
		case 2:
			return createZipRow(position, convertView, parent);
		case 3:
			return createCityRow(position, convertView, parent);
		case 4:
			return createStateRow(position, convertView, parent);
		case 5:
			return createLabelRow(position, convertView, parent);
		}
		// Type 6, the only remaining legal type, lands here as a number row.
		return createNumberRow(position, convertView, parent);
	}
	
	@Override
	public int getViewTypeCount() {
		// Seven types: the six in the switch plus the number row. The list view keeps one
		// recycling pool per type, which is what makes the holder casts in each binder valid.
		return 7;
	}
}
