/*
 * Turns a list of AttachmentItem entries into list rows, choosing each row's layout from the
 * item's view id. getView dispatches on getItemViewType, which here is the item's view id itself,
 * or 0 for a null item: ids 1 and 3 give label/value rows, 2 a single-line editable row, and any
 * other value an empty placeholder row. Each bind method uses the view-holder pattern. It inflates
 * and tags a holder only when no convertView is passed, otherwise it reuses the tag, and then it
 * rebinds every field. Text typed into the editable row goes into the shared values SparseArray
 * under key 2, which getValues hands back to the caller and from which the row restores its text
 * on the next bind.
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
import com.dranetro.common.form.field.AttachmentItem;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

public class FieldListAdapter2 extends BaseAdapter {

    private Context                   context;
    private LayoutInflater            inflater;
    /**
     * Held by reference, so clear and setItems change the caller's list as well; getCount, getItem
     * and every bind method read it by position.
     */
    private ArrayList<AttachmentItem> items;
    /**
     * Shared store of edited text keyed by an int; may be null, in which case bindInput neither
     * restores saved text nor records edits.
     */
    private SparseArray<String>       values;


    public FieldListAdapter2(Context context, ArrayList<AttachmentItem> items, SparseArray<String> values) {
        this.context  = context;
        // The inflater is fetched once from the context's system service and reused for every row
        // inflated below.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items    = items;
        this.values   = values;
    }


    /**
     * Placeholder row for any view type other than 1, 2 or 3. The position is written into the
     * title, but the title is INVISIBLE, so it keeps its layout space without showing; hint and
     * input views, when the holder has them, are emptied and GONE.
     */
    private View bindEmpty(int position, View convertView, ViewGroup parent) {
        TextPairHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_empty, parent, false);
            holder      = new TextPairHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.empty_label);
            convertView.setTag(holder);
        }
        else {
            holder = (TextPairHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setText(String.valueOf(position));
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
        }
        if(holder.hintView != null) {
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.GONE);
        }
        if(holder.inputView != null) {
            holder.inputView.setText("");
            holder.inputView.setVisibility(View.GONE);
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Single-line editable row. Because a recycled convertView supplies its holder through getTag,
     * every field below is set again on each bind rather than relying on what the view last
     * showed.
     */
    private View bindInput(int position, View convertView, ViewGroup parent) {
        EditHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_text_input, parent, false);
            holder      = new EditHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.inputView = (EditText) convertView.findViewById(ViewIds.text_input);
            convertView.setTag(holder);
        }
        else {
            holder = (EditHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
            holder.titleView.setText(Html.fromHtml(AttachmentItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(holder.inputView != null) {
            // Each bind installs a fresh one-element array holding a LengthLimitFilter, replacing
            // whatever filters the view had.
            holder.inputView.setFilters(new InputFilter[]{ new LengthLimitFilter() });
            holder.inputView.setHint(items.get(position).getHint(context));
            // Plain text input with keyboard suggestions turned off; setLines(1) keeps it to a
            // single visible line.
            holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                                         InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.inputView.setLines(1);
            // Initial text is a non-blank saved entry under key 2 if one exists, otherwise the
            // item's data, otherwise "". For example, saved "  " with data "abc" shows "abc",
            // while saved "x" shows "x" whatever the data.
            if(values != null) {
                String savedValue = values.get(2, "");
                if(savedValue == null || "".equals(savedValue.trim())) {
                    holder.inputView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
                }
                else {
                    holder.inputView.setText(savedValue);
                }
            }
            else {
                holder.inputView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }
            // The watcher is built with key 2, the same key read above, so edits from this row
            // land where the next bind looks for them.
            holder.inputView.addTextChangedListener(new IndexedTextWatcher(2) {
                @Override
                public void afterTextChanged(Editable examSession) {
                    if(values == null) {
                        return;
                    }
                    // Newlines are stripped before storing, so a pasted "ab\ncd" is saved as
                    // "abcd".
                    if(examSession.toString().contains("\n")) {
                        values.put(index, examSession.toString().replace("\n", ""));
                    }
                    else {
                        values.put(index, examSession.toString());
                    }
                }
            });
            holder.inputView.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Label/value row for view id 1. The title comes from AttachmentItem.getLabel with the item's
     * view id and required flag, parsed as HTML. When the data is null or empty the value text is
     * "", so the hint set just above shows instead.
     */
    private View bindLabelValue(int position, View convertView, ViewGroup parent) {
        TextPairHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_label_value, parent, false);
            holder      = new TextPairHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.hintView  = (TextView) convertView.findViewById(ViewIds.value_label);
            convertView.setTag(holder);
        }
        else {
            holder = (TextPairHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
            holder.titleView.setText(Html.fromHtml(AttachmentItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getHint(context));
            holder.hintView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Row for view id 3; it inflates the same layout and binds the same fields in the same way as
     * bindLabelValue.
     */
    private View bindReadOnly(int position, View convertView, ViewGroup parent) {
        TextPairHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_label_value, parent, false);
            holder      = new TextPairHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.hintView  = (TextView) convertView.findViewById(ViewIds.value_label);
            convertView.setTag(holder);
        }
        else {
            holder = (TextPairHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
            holder.titleView.setText(Html.fromHtml(AttachmentItem.getLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getHint(context));
            holder.hintView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Empties the backing list without calling notifyDataSetChanged, unlike setItems.
     */
    public void clear() { items.clear(); }

    /**
     * Returns the live map the input watcher writes into, not a copy, so edits made after this
     * call still show up in it.
     */
    public SparseArray<String> getValues() {
        return this.values;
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
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item's view id unchanged; getView routes 1, 2 and 3 to their bind methods
        // and every other value, 0 included, to bindEmpty.
        return (items.get(position) != null) ? items.get(position).getViewId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch(getItemViewType(position)) {
            case 1: return bindLabelValue(position, convertView, parent);
            case 2: return bindInput(position, convertView, parent);
            case 3: return bindReadOnly(position, convertView, parent);
        }
        return bindEmpty(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * With clear true the list is emptied first, so the new items replace the old; with false they
     * are appended. Either way the list view is told to redraw.
     */
    public void setItems(boolean clear, ArrayList<AttachmentItem> items) {
        if(clear) { this.items.clear(); }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private static class EditHolder {
        TextView titleView;
        EditText inputView;
    }

    /**
     * Holder shared by the empty, label/value and read-only rows; bindEmpty fills only titleView,
     * the other two fill titleView and hintView.
     */
    private static class TextPairHolder {
        TextView titleView;
        TextView hintView;
        EditText inputView;
    }
}
