/*
 * Adapts a list of ContactItem entries into form rows for an Android list, picking a row layout
 * from each item's view id. getView asks getItemViewType for the id and hands off to one private
 * binder; each binder inflates a layout or reuses a recycled row through a FormViewHolder tag,
 * then fills the label, value and edit views. Ids 1 to 6 give read-only label/value rows, 7 gives
 * a ten-line editable field, and anything else gives an invisible placeholder. Text typed into the
 * editable row is written into the shared textValues array, which callers read back through
 * getTextValues.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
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
import com.dranetro.common.form.field.ContactItem;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Row views are recycled per view type, so each binder must reset every view it owns, since a
 * reused row still shows the previous item's text and visibility.
 */
public class FormAdapter5 extends BaseAdapter {

    /**
     * Held by reference, so replaceItems changes the caller's list as well, and any outside change
     * to that list shows only after notifyDataSetChanged.
     */
    private ArrayList<ContactItem> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Typed text keyed by an int. It can be null, in which case the editable row neither recalls
     * nor stores anything.
     */
    private SparseArray<String> textValues;


    /**
     * Cached view lookups kept on a row's tag. Each binder fills only the fields its layout
     * provides and leaves the rest null, which is why every use is null-checked.
     */
    private static class FormViewHolder {
        TextView labelView;
        TextView valueView;
        EditText editView;
        IndexedTextWatcher editWatcher;
    }


    /**
     * The inflater comes from the context's system service; the list and the text array are stored
     * as given, not copied.
     */
    public FormAdapter5(Context context, ArrayList<ContactItem> items, SparseArray<String> textValues) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.textValues = textValues;
    }

    /**
     * Creates and binds a row for a numeric label row
     */
    private View bindNumberRow(int position, View convertView, ViewGroup parent) {
        FormViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when the list has nothing to recycle; a recycled row
            // already carries its holder in its tag.
            convertView = inflater.inflate(LayoutRes.placeholderRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.positionText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            // The position is written but hidden, so the row keeps the label's height without
            // showing a number.
            holder.labelView.setText(String.valueOf(position));
            holder.labelView.setVisibility(View.INVISIBLE);
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));

        }
        if (holder.valueView != null) {
            holder.valueView.setText("");
            holder.valueView.setVisibility(View.GONE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        // The row content is looked up by id on every bind rather than cached, and it is skipped
        // when the layout has no such view.
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a label / value row, the label optionally rendered as html
     */
    private View bindHtmlDetailRow(int position, View convertView, ViewGroup parent) {
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            // Only a required item's title is parsed as HTML, so markup in it renders. A
            // non-required title is shown literally, so the same tags would appear as text.
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            // Null and "" both become "", which leaves the hint visible. For example, data ""
            // shows the hint, and data "42" shows 42 with the hint hidden.
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            // The label/value layout holds no edit view in this holder, so this branch runs only
            // if editView was set somewhere.
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a label / value row, the label optionally rendered as html
     */
    private View bindDetailRowPlain(int position, View convertView, ViewGroup parent) {
        // Binds the same way as bindHtmlDetailRow: the same layout, an HTML label only for
        // required items, and empty data falling back to the hint.
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a label / value row, the label optionally rendered as html
     */
    private View bindDetailRowHint(int position, View convertView, ViewGroup parent) {
        // Binds the same way as bindHtmlDetailRow, with the same layout, label rule and value
        // fallback.
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a label / value row, the label optionally rendered as html
     */
    private View bindDetailRowValue(int position, View convertView, ViewGroup parent) {
        // Binds the same way as bindHtmlDetailRow, with the same layout, label rule and value
        // fallback.
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds an edit text row for multiline data input
     */
    private View bindMultilineEditRow(int position, View convertView, ViewGroup parent) {
        FormViewHolder holder;
        if (convertView == null) {
            // This layout has an edit view in place of a value view, so the holder's valueView
            // stays null for these rows.
            convertView = inflater.inflate(LayoutRes.labelEditRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.editView = (EditText)convertView.findViewById(ViewIds.inputText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ?
                    Html.fromHtml(items.get(position).getTitle(context)) : items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            // Sets a fixed ten-line height for the input, applied on every bind.
            holder.editView.setLines(10);
            // previously entered text takes precedence over the item's own value
            String recallText = ((textValues == null) ? null : textValues.get(7));
            // The old watcher must come off before setText below. Otherwise the watcher left on a
            // recycled row would record the programmatic text as if the user had typed it.
            if (holder.editWatcher != null) {
                holder.editView.removeTextChangedListener(holder.editWatcher);
            }
            // Only a missing entry falls back to the item's value, so a field the user cleared
            // stays empty on the next bind.
            holder.editView.setText((recallText == null) ? ((items.get(position).getData() != null &&
                    !"".equals(items.get(position).getData())) ? items.get(position).getData() : "") : recallText);
            // A fresh watcher is made on each bind and bound to key 7, the same key read into
            // recallText above, so the stored text does not depend on the row's position.
            holder.editWatcher = new IndexedTextWatcher(7) {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // A null array means edits are shown but never kept.
                    if (textValues == null) {
                        return;
                    }
                    // The whole current text replaces the entry on every change, so the array
                    // always holds the latest full value, including "" after the user clears the
                    // field.
                    textValues.put(index, s.toString());
                }
            };
            holder.editView.addTextChangedListener(holder.editWatcher);
            holder.editView.setVisibility(View.VISIBLE);
        }
        if (convertView.findViewById(ViewIds.divider) != null) {
            // The divider, when the layout has one, takes the accent color from ViewUtils rather
            // than a fixed color resource.
            convertView.findViewById(ViewIds.divider).setBackgroundColor(ViewUtils.getAccentColor(context));
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a row for a singular label / data row
     */
    private View bindDetailRowAlt(int position, View convertView, ViewGroup parent) {
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Creates and binds a row for a singular label / data row
     */
    private View bindDetailRowSimple(int position, View convertView, ViewGroup parent) {
        FormViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutRes.labelValueRow, parent, false);
            holder = new FormViewHolder();
            holder.labelView = (TextView)convertView.findViewById(ViewIds.labelText);
            holder.valueView = (TextView)convertView.findViewById(ViewIds.valueText);
            convertView.setTag(holder);
        } else {
            holder = (FormViewHolder)convertView.getTag();
        }
        if (holder.labelView != null) {
            holder.labelView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.primaryText));
            holder.labelView.setText((items.get(position).isRequired()) ? Html.fromHtml(items.get(position).getTitle(context)) :
                    items.get(position).getTitle(context));
            holder.labelView.setVisibility(View.VISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(items.get(position).getHint(context));
            holder.valueView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ?
                    items.get(position).getData() : "");
            holder.valueView.setVisibility(View.VISIBLE);
        }
        if (holder.editView != null) {
            holder.editView.setText("");
            holder.editView.setVisibility(View.GONE);
        }
        if (convertView.findViewById(ViewIds.rowContent) != null) {
            convertView.findViewById(ViewIds.rowContent).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Dispatches on the same id the list uses for recycling, so the convertView passed in was
        // built by the same binder.
        switch (getItemViewType(position)) {
            case 1 :
                return bindDetailRowAlt(position, convertView, parent);
            case 2 :
                return bindDetailRowSimple(position, convertView, parent);
            case 3 :
                return bindDetailRowPlain(position, convertView, parent);
            case 4 :
                return bindDetailRowValue(position, convertView, parent);
            case 5 :
                return bindHtmlDetailRow(position, convertView, parent);
            case 6 :
                return bindDetailRowHint(position, convertView, parent);
            case 7 :
                return bindMultilineEditRow(position, convertView, parent);
            default :
                // Id 0 (also returned for a null item) and any other unmatched id get the
                // placeholder row.
                return bindNumberRow(position, convertView, parent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to 0, the placeholder type. The Android adapter contract needs every
        // returned id to be at least 0 and below getViewTypeCount.
        return (items.get(position) != null) ? items.get(position).getViewId() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Covers ids 0 through 7, one slot per case in getView plus the placeholder.
        return 8;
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
        // The id is the position, so it changes whenever items are inserted, removed or reordered.
        return position;
    }

    public SparseArray<String> getTextValues() {
        // Returns the same array the edit watcher writes into, so callers see edits as they are
        // typed.
        return textValues;
    }


    /**
     * With clear false the new items are appended after the existing ones; with clear true they
     * replace them. Either way the list is told to redraw.
     */
    public void replaceItems(boolean clear, ArrayList<ContactItem> items) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
