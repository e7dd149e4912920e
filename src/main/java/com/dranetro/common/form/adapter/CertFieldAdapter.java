/*
 * Builds the list rows for a form of ProfileField records, picking one of eight row layouts from
 * each record's view id. getView sends each position to a binder. Ids 1, 2 and 7 get single-line
 * inputs that read and write the shared fieldValues map under that same fixed key. Ids 3 and 4 get
 * read-only rows that copy the record's data into fieldValues under key 3 or 4 when bound. Ids 5
 * and 6 get read-only rows that tidy date strings, and any other id, or a null record, gets an
 * invisible placeholder. fieldValues comes from the caller and getValues hands it back, so entered
 * values leave the adapter through that map.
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

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.ProfileField;
import com.dranetro.common.input.LengthLimitFilter;

import java.util.ArrayList;

public class CertFieldAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The caller's list, held by reference; clear and setRecords change it in place, so the caller
     * sees those changes too.
     */
    private ArrayList<ProfileField> records;
    /**
     * Keyed by the fixed numbers 1, 2, 3, 4 and 7 used in the binders, not by list position, so at
     * most one value is kept per key whatever the row count.
     */
    private SparseArray<String> fieldValues;

    public CertFieldAdapter(Context context, ArrayList<ProfileField> records, SparseArray<String> fieldValues) {
        this.context = context;
        // The inflater is fetched once here and reused by every binder.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        this.fieldValues = fieldValues;
    }

    // Hidden placeholder row for view types without their own layout
    private View bindNumberRow(int position, View convertView, ViewGroup parent) {

        TextRowHolder holder = null;
        View rowView;
        // A new row is inflated and its child lookups cached in a holder set as the tag; a
        // recycled row gives back that holder. The cast holds because getItemViewType keeps each
        // recycled view with rows of the same type, and every type binds to a single holder class.
        if (convertView == null) {
            holder = new TextRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_text_row, parent, false);

            holder.indexView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.valueView = (TextView) rowView.findViewById(ViewIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TextRowHolder) rowView.getTag();
        }
        // INVISIBLE rather than GONE keeps the row's space in the layout while hiding its text.
        if (holder.indexView != null) {
            holder.indexView.setText(String.valueOf(position));
            holder.indexView.setVisibility(View.INVISIBLE);
        }
        if (holder.valueView != null) {
            holder.valueView.setText("");
            holder.valueView.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * Read-only row for view id 4 that also records the record's data in fieldValues under key 4.
     */
    private View bindRowStoringKey4(int position, View convertView, ViewGroup parent) {

        TextRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new TextRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_text_row, parent, false);

            holder.indexView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.valueView = (TextView) rowView.findViewById(ViewIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TextRowHolder) rowView.getTag();
        }
        if (holder.indexView != null) {
            holder.indexView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(records.get(position).getHelpText(context));

            // The write happens only when this row is bound, so key 4 holds nothing until the row
            // has been shown once; null data is stored as "".
            if (fieldValues != null) {
                fieldValues.put(4, (records.get(position).getData() != null) ? records.get(position).getData() : "");
            }

            holder.valueView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
        }
        return rowView;
    }

    /**
     * Read-only row for view id 6 that shows the record's data, with midnight date-time strings
     * normalized.
     */
    private View bindDateRow(int position, View convertView, ViewGroup parent) {

        TextRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new TextRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_text_row, parent, false);

            holder.indexView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.valueView = (TextView) rowView.findViewById(ViewIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TextRowHolder) rowView.getTag();
        }
        if (holder.indexView != null) {
            holder.indexView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(records.get(position).getHelpText(context));
            // The raw, unnormalized data is kept as the value view's tag, so it stays readable
            // after the displayed text has been reformatted.
            holder.valueView.setTag(records.get(position).getData());

            String dateString = records.get(position).getData() != null ? records.get(position).getData() : "";
            // Only non-empty strings containing "T00:00:00" go through normalizeDateString; any
            // other string, and null data (turned into ""), is shown unchanged.
            if (!"".equals(dateString) && dateString.contains("T00:00:00")) {
                dateString = ValidationMessageBuilder.normalizeDateString(dateString);
            }
            // Falls back to "" if normalization returned null.
            holder.valueView.setText(dateString != null ? dateString : "");
        }
        return rowView;
    }

    /**
     * View id 5 is bound with exactly the same steps as bindDateRow: label, hint, raw data as tag,
     * and midnight date strings normalized.
     */
    private View bindTextRow(int position, View convertView, ViewGroup parent) {

        TextRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new TextRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_text_row, parent, false);

            holder.indexView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.valueView = (TextView) rowView.findViewById(ViewIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TextRowHolder) rowView.getTag();
        }
        if (holder.indexView != null) {
            holder.indexView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(records.get(position).getHelpText(context));
            holder.valueView.setTag(records.get(position).getData());

            String dateString = records.get(position).getData() != null ? records.get(position).getData() : "";
            if (!"".equals(dateString) && dateString.contains("T00:00:00")) {
                dateString = ValidationMessageBuilder.normalizeDateString(dateString);
            }
            holder.valueView.setText(dateString != null ? dateString : "");
        }
        return rowView;
    }

    /**
     * Editable row for view id 2 whose text lives in fieldValues under key 2.
     */
    private View bindEditRowWithKey2(int position, View convertView, ViewGroup parent) {

        EditRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new EditRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_edit_row, parent, false);

            holder.labelView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.inputView = (EditText) rowView.findViewById(ViewIds.input_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (EditRowHolder) rowView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.inputView != null) {

            // setFilters replaces the filter array, so rebinding a recycled row does not pile up
            // filters.
            holder.inputView.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.inputView.setHint(records.get(position).getHelpText(context));
            // The visible-password variation together with the no-suggestions flag stops the
            // keyboard from offering suggestions for this field.
            holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.inputView.setLines(1);

            // A non-blank value already stored under key 2 wins over the record's data, so text
            // the user typed survives rebinding. Whitespace counts as blank: a stored "  " trims
            // to "" and the record's data is shown instead.
            String fieldValue = fieldValues.get(2, "");
            if (fieldValue != null && !"".equals(fieldValue.trim())) {
                holder.inputView.setText(fieldValue);
            } else {
                holder.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            }

            // The watcher receives key 2 through its constructor and reads it back as this.index.
            // After each edit it stores the whole current text.
            holder.inputView.addTextChangedListener(new IndexedTextWatcher(2) {
                @Override
                public void afterTextChanged(Editable s) {

                    if (fieldValues == null) {
                        return;
                    }

                    // Newlines are removed only from the stored copy: typing "ab\ncd" stores
                    // "abcd" while the field still shows the line break.
                    if (s.toString().contains("\n")) {
                        fieldValues.put(this.index, s.toString().replace("\n", ""));
                    } else {
                        fieldValues.put(this.index, s.toString());
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * Same steps as the key-2 editable row, but reading and writing fieldValues under key 1; used
     * for view id 1.
     */
    private View bindEditRowWithKey1(int position, View convertView, ViewGroup parent) {

        EditRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new EditRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_edit_row, parent, false);

            holder.labelView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.inputView = (EditText) rowView.findViewById(ViewIds.input_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (EditRowHolder) rowView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.inputView != null) {

            holder.inputView.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.inputView.setHint(records.get(position).getHelpText(context));
            holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.inputView.setLines(1);

            String fieldValue = fieldValues.get(1, "");
            if (fieldValue != null && !"".equals(fieldValue.trim())) {
                holder.inputView.setText(fieldValue);
            } else {
                holder.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            }

            holder.inputView.addTextChangedListener(new IndexedTextWatcher(1) {
                @Override
                public void afterTextChanged(Editable s) {

                    if (fieldValues == null) {
                        return;
                    }

                    if (s.toString().contains("\n")) {
                        fieldValues.put(this.index, s.toString().replace("\n", ""));
                    } else {
                        fieldValues.put(this.index, s.toString());
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * Same steps as the key-2 editable row, but reading and writing fieldValues under key 7; used
     * for view id 7.
     */
    private View bindEditRowWithKey7(int position, View convertView, ViewGroup parent) {

        EditRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new EditRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_edit_row, parent, false);

            holder.labelView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.inputView = (EditText) rowView.findViewById(ViewIds.input_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (EditRowHolder) rowView.getTag();
        }

        if (holder.labelView != null) {
            holder.labelView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.inputView != null) {

            holder.inputView.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.inputView.setHint(records.get(position).getHelpText(context));
            holder.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.inputView.setLines(1);

            String fieldValue = fieldValues.get(7, "");
            if (fieldValue != null && !"".equals(fieldValue.trim())) {
                holder.inputView.setText(fieldValue);
            } else {
                holder.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            }

            holder.inputView.addTextChangedListener(new IndexedTextWatcher(7) {
                @Override
                public void afterTextChanged(Editable s) {

                    if (fieldValues == null) {
                        return;
                    }

                    if (s.toString().contains("\n")) {
                        fieldValues.put(this.index, s.toString().replace("\n", ""));
                    } else {
                        fieldValues.put(this.index, s.toString());
                    }
                }
            });
        }
        return rowView;
    }

    /**
     * Read-only row for view id 3 that, when bound, copies the record's data (null as "") into
     * fieldValues under key 3.
     */
    private View bindRowStoringKey3(int position, View convertView, ViewGroup parent) {

        TextRowHolder holder = null;
        View rowView;
        if (convertView == null) {
            holder = new TextRowHolder();
            rowView = this.inflater.inflate(LayoutRes.field_text_row, parent, false);

            holder.indexView = (TextView) rowView.findViewById(ViewIds.label_text);
            holder.valueView = (TextView) rowView.findViewById(ViewIds.value_text);
            rowView.setTag(holder);
        } else {
            rowView = convertView;
            holder = (TextRowHolder) rowView.getTag();
        }
        if (holder.indexView != null) {
            holder.indexView.setText(Html.fromHtml(ProfileField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if (holder.valueView != null) {
            holder.valueView.setHint(records.get(position).getHelpText(context));

            if (fieldValues != null) {
                fieldValues.put(3, (records.get(position).getData() != null) ? records.get(position).getData() : "");
            }

            holder.valueView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
        }
        return rowView;
    }

    /**
     * Empties the shared records list but does not call notifyDataSetChanged, unlike setRecords.
     */
    public void clear() {
        this.records.clear();
    }

    /**
     * Returns the same map instance the adapter writes into, so it reflects edits made after the
     * call.
     */
    public SparseArray<String> getValues() {
        return fieldValues;
    }

    @Override
    public int getCount() {
        return this.records.size();
    }

    @Override
    public Object getItem(int position) {
        return this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The record's view id is used directly as the view type. It has to stay between 0 and 7
     * because getViewTypeCount reports 8; a null record maps to 0, the placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if (this.records.get(position) != null) {
            return this.records.get(position).getViewId();
        } else {
            return 0;
        }
    }

    /**
     * Ids 1 to 7 each have their own binder; 0 and any other value fall through to the hidden
     * placeholder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result;
        switch (getItemViewType(position)) {
            case 1:
                result = bindEditRowWithKey1(position, convertView, parent);
                break;
            case 2:
                result = bindEditRowWithKey2(position, convertView, parent);
                break;
            case 3:
                result = bindRowStoringKey3(position, convertView, parent);
                break;
            case 4:
                result = bindRowStoringKey4(position, convertView, parent);
                break;
            case 5:
                result = bindTextRow(position, convertView, parent);
                break;
            case 6:
                result = bindDateRow(position, convertView, parent);
                break;
            case 7:
                result = bindEditRowWithKey7(position, convertView, parent);
                break;
            default:
                result = bindNumberRow(position, convertView, parent);
                break;
        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return 8;
    }

    /**
     * With isFilter true the new entries replace the current ones; with false they are appended.
     * Either way the list is told to redraw.
     */
    public void setRecords(boolean isFilter, ArrayList<ProfileField> entries) {
        AppLogger.getInstance().logDefault("SEA", "setRecords --- START");
        if (isFilter) {
            this.records.clear();
        }
        this.records.addAll(entries);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the label (indexView) and value TextViews of field_text_row so a recycled row needs
     * no new lookups.
     */
    private static class TextRowHolder {
        TextView indexView;
        TextView valueView;
    }

    /**
     * Caches the label TextView and input EditText of field_edit_row for editable rows.
     */
    private static class EditRowHolder {
        TextView labelView;
        EditText inputView;
    }
}
