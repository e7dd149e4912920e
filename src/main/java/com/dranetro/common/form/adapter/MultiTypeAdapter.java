/*
 * Turns a list of LanguageSkillItem entries into list rows of five kinds. getItemViewType maps
 * item view ids to row types: 0 becomes a multi-line text area, 5 or 8 an accent-colored title
 * row, 6 or 9 an entry row with confirm and cancel buttons, any other id a label/value row, and a
 * null item an empty placeholder; getView dispatches on that type. Text-area edits go into the
 * shared values SparseArray keyed by the item's view id. On rebind, a non-blank stored entry there
 * is shown in place of the item's data. Confirm and cancel taps pass the row position to the
 * ApplicationActions listener's editEntry, with false for confirm and true for cancel.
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

import java.util.ArrayList;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.field.LanguageSkillItem;
import com.dranetro.common.forms.ApplicationActions;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.web.HtmlUtils;

public class MultiTypeAdapter extends BaseAdapter {

    private Context                       context;
    private LayoutInflater                inflater;
    /**
     * Receives confirm and cancel taps from action rows; may be null, in which case taps are
     * ignored.
     */
    private ApplicationActions            listener;
    /**
     * Held by reference; clear, setItems and getItems all act on the caller's own list.
     */
    private ArrayList<LanguageSkillItem>  items;
    /**
     * Edited text-area contents keyed by item view id; may be null, which turns off both restoring
     * and recording text.
     */
    private SparseArray<String>           values;


    public MultiTypeAdapter(Context context, ArrayList<LanguageSkillItem> items, ApplicationActions listener, SparseArray<String> values) {
        this.context  = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items    = items;
        this.listener = listener;
        this.values   = values;
    }


    /**
     * Placeholder for null items. The position goes into an INVISIBLE title so the row keeps its
     * space, and any hint or input view in the holder is emptied and hidden.
     */
    private View bindEmpty(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_empty, parent, false);
            holder      = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.empty_label);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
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
     * Multi-line text-area row for items with view id 0. The value view is blanked on every bind
     * so a recycled row shows no old value.
     */
    private View bindInput(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_text_area, parent, false);
            holder      = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.hintView  = (TextView) convertView.findViewById(ViewIds.value_label);
            holder.inputView = (EditText) convertView.findViewById(ViewIds.text_area_input);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
            // Required items have their title parsed as HTML; others get the plain string, so
            // markup in their titles would show as typed.
            holder.titleView.setText(items.get(position).isRequired() ? HtmlUtils.fromHtml(items.get(position).getTitle(context)) : items.get(position).getTitle(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(holder.hintView != null) {
            holder.hintView.setHint("");
            holder.hintView.setText("");
            holder.hintView.setVisibility(View.VISIBLE);
        }
        if(holder.inputView != null) {
            holder.inputView.setLines(10);
            String value = "";
            // Text shown is a non-blank entry in values under the item's view id, otherwise the
            // item's data, otherwise "". For instance values {0: "fluent"} with data "basic" shows
            // "fluent", while values {0: " "} shows "basic".
            if(values != null) {
                value = values.get(items.get(position).getViewId(), "");
            }
            if(value != null && !"".equals(value.trim())) {
                holder.inputView.setText(value);
            }
            else {
                holder.inputView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            }
            // Edits are stored under the item's view id exactly as typed, newlines kept, so the
            // next bind of this row restores them through the lookup above.
            holder.inputView.addTextChangedListener(new IndexedTextWatcher(items.get(position).getViewId()) {
                @Override
                public void afterTextChanged(Editable examSession) {
                    if(values == null) {
                        return;
                    }
                    values.put(index, examSession.toString());
                }
            });
            holder.inputView.setVisibility(View.VISIBLE);
        }
        // The accent bar, when the layout has one, is recolored on every bind.
        if(convertView.findViewById(ViewIds.input_accent_bar) != null) {
            convertView.findViewById(ViewIds.input_accent_bar).setBackgroundColor(ViewUtils.getAccentColor(context));
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Title-only row for view ids 5 and 8, drawn in the accent color with no value view.
     */
    private View bindReadOnly(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_title, parent, false);
            holder      = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
            holder.titleView.setText(items.get(position).isRequired() ? HtmlUtils.fromHtml(items.get(position).getTitle(context)) : items.get(position).getTitle(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Entry row for view ids 6 and 9, showing the entry's name between confirm and cancel buttons.
     */
    private View bindActions(final int position, View convertView, ViewGroup parent) {
        ButtonRowHolder holder;
        if(convertView == null) {
            convertView  = inflater.inflate(LayoutRes.list_row_entry_actions, parent, false);
            holder       = new ButtonRowHolder();
            holder.nameView    = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.confirmView = (TextView) convertView.findViewById(ViewIds.confirm_button);
            holder.cancelView  = (TextView) convertView.findViewById(ViewIds.cancel_button);
            convertView.setTag(holder);
        }
        else {
            holder = (ButtonRowHolder) convertView.getTag();
        }
        if(holder.nameView != null) {
            String name = "";
            // When both the item's data and the skill data's fluency (getOtherDescription()) are non-blank,
            // the label is "data/fluency" (for example "A" and "B" give "A/B"). Otherwise the
            // label is the data alone, or "" when the data is null.
            if(items.get(position).getData() != null && !"".equals(items.get(position).getData().trim()) &&
               items.get(position).getSkillData()   != null && items.get(position).getSkillData().getOtherDescription()   != null && !"".equals(items.get(position).getSkillData().getOtherDescription().trim())) {
                name += (items.get(position).getData() != null ? items.get(position).getData() : "") + "/";
                name += (items.get(position).getSkillData() != null && items.get(position).getSkillData().getOtherDescription() != null ? items.get(position).getSkillData().getOtherDescription() : "");
            }
            else {
                name = items.get(position).getData() != null ? items.get(position).getData() : "";
            }
            // Trimming applies to the whole label, so data " A" with fluency "B " gives "A/B", and
            // data "  " alone gives "".
            holder.nameView.setText(name.trim());
            holder.nameView.setVisibility(View.VISIBLE);
        }
        if(holder.confirmView != null) {
            holder.confirmView.setTextColor(ViewUtils.getAccentColor(context));
            holder.confirmView.setText(AppUtils.getString2(context, StringIds.confirm_action_label));
            // The position is stored in the button's tag and read back when tapped. Since a
            // recycled row is re-tagged on every bind, a tap reports the row the button currently
            // shows.
            holder.confirmView.setTag(position);
            holder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped when the tag is missing or not an Integer, or when no
                    // listener was given.
                    if(view == null || view.getTag() == null || !(view.getTag() instanceof Integer) || listener == null) {
                        return;
                    }
                    // Confirm passes false as the second argument to editEntry.
                    listener.editEntry((int) view.getTag(), false);
                }
            });
            holder.confirmView.setVisibility(View.VISIBLE);
        }
        if(holder.cancelView != null) {
            holder.cancelView.setTextColor(0xFFCB5F61);
            holder.cancelView.setText(AppUtils.getString2(context, StringIds.cancel_action_label));
            holder.cancelView.setTag(position);
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view == null || view.getTag() == null || !(view.getTag() instanceof Integer) || listener == null) {
                        return;
                    }
                    // Cancel passes true; this is the only difference from the confirm handler.
                    listener.editEntry((int) view.getTag(), true);
                }
            });
            holder.cancelView.setVisibility(View.VISIBLE);
        }
        // The entry container, when present, gets its own background, set apart from the row
        // background set below.
        if(convertView.findViewById(ViewIds.entry_container) != null) {
            convertView.findViewById(ViewIds.entry_container).setBackgroundColor(0xFFE7F2F8);
        }
        convertView.setBackgroundColor(0xFFFFFF);
        return convertView;
    }

    /**
     * Label/value row for every view id not routed elsewhere. Titles for ids 0, 5 and 8 use the
     * accent color and others the label color; for ids 5 and 8 the value view is INVISIBLE,
     * keeping its space but showing nothing.
     */
    private View bindLabelValue(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(LayoutRes.list_row_label_value, parent, false);
            holder      = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(ViewIds.title_label);
            holder.hintView  = (TextView) convertView.findViewById(ViewIds.value_label);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }
        if(holder.titleView != null) {
            if(items.get(position).getViewId() == 0 || items.get(position).getViewId() == 5 || items.get(position).getViewId() == 8) {
                holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
            }
            else {
                holder.titleView.setTextColor(ViewUtils.getColorSafe(context, ColorRes.label_text));
            }
            holder.titleView.setText(items.get(position).isRequired() ? HtmlUtils.fromHtml(items.get(position).getTitle(context)) : items.get(position).getTitle(context));
            holder.titleView.setVisibility(View.VISIBLE);
        }
        if(holder.hintView != null) {
            holder.hintView.setHint(items.get(position).getHint(context));
            // Null or empty data leaves the text empty, so the hint set just above shows instead.
            holder.hintView.setText((items.get(position).getData() != null && !"".equals(items.get(position).getData())) ? items.get(position).getData() : "");
            if(items.get(position).getViewId() == 5 || items.get(position).getViewId() == 8) { holder.hintView.setVisibility(View.INVISIBLE); }
            else { holder.hintView.setVisibility(View.VISIBLE); }
        }
        if(convertView.findViewById(ViewIds.row_divider) != null) {
            convertView.findViewById(ViewIds.row_divider).setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Empties the backing list without notifyDataSetChanged, unlike setItems.
     */
    public void clear() { items.clear(); }

    /**
     * Live map, not a copy, so text typed later still appears in it.
     */
    public SparseArray<String> getValues() {
        return this.values;
    }

    /**
     * Returns the backing list itself rather than a copy.
     */
    public ArrayList<LanguageSkillItem> getItems() {
        return items;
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

    // 0 = empty row, 1 = text area, 2 = label/value, 3 = title only, 4 = entry with actions
    @Override
    public int getItemViewType(int position) {
        // View id 0 is checked first, then 5 or 8, then 6 or 9; any other id, such as 3, falls
        // through to 2, and a null item gives 0.
        if(items.get(position) != null) {
            if(items.get(position).getViewId() == 0) {
                return 1;
            }
            else if(items.get(position).getViewId() == 5 || items.get(position).getViewId() == 8) {
                return 3;
            }
            else if(items.get(position).getViewId() == 6 || items.get(position).getViewId() == 9) {
                return 4;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 1 to 4 each have their own bind method; 0 falls through to bindEmpty.
        switch(getItemViewType(position)) {
            case 1: return bindInput(position, convertView, parent);
            case 2: return bindLabelValue(position, convertView, parent);
            case 3: return bindReadOnly(position, convertView, parent);
            case 4: return bindActions(position, convertView, parent);
        }
        return bindEmpty(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the five values, 0 to 4, that getItemViewType can return.
        return 5;
    }

    /**
     * With clear true the list contents are replaced; with false the new items are appended. The
     * list view is notified in both cases.
     */
    public void setItems(boolean clear, ArrayList<LanguageSkillItem> items) {
        if(clear) { this.items.clear(); }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Holder for action rows only.
     */
    private static class ButtonRowHolder {
        TextView nameView;
        TextView confirmView;
        TextView cancelView;
    }

    /**
     * Holder for the empty, text-area, title and label/value rows; each bind method fills only the
     * views its layout uses.
     */
    private static class ItemHolder {
        TextView titleView;
        TextView hintView;
        EditText inputView;
    }
}
