/*
 * Shows a list of applicant form fields as rows and keeps the text typed into the editable rows.
 * getView picks a row builder from each field's view id, which is also its view type. Builders for
 * ids 1, 2, 3, 6, 7 and 9 show a read-only HTML label and a detail line. Builders for ids 4, 5, 8
 * and 10 show an EditText that reads and writes a slot of the shared savedValues array, keyed by
 * that id. Items and savedValues both belong to the caller and are changed in place, so the caller
 * reads the typed text back through getValues.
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

import com.dranetro.common.R;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.form.field.ApplicantDemographicField;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

/**
 * Adapter over the caller's list of fields. Each position's field view id picks both the recycle
 * pool and the builder that binds the row.
 */
public class PrefAdapter extends BaseAdapter {
    /**
     * Holder pattern that speeds up the process of inflating rows in conjunction
     * with the getItemViewType and view.getTag() methods/fields
     */
    private static class EditRowHolder {
        TextView label;
        EditText input;
    }

    /**
     * Used by the empty row, which fills only label, and by the text rows, which fill label and
     * detail. A recycled view of one type always carries the holder its own builder stored.
     */
    private static class TextRowHolder {
        TextView label, detail;
        EditText input;
    }

    /**
     * Kept for colour lookups, string resources and the field label and title calls made on every
     * bind.
     */
    private Context context;
    /**
     * Held by reference, not copied: clearItems and updateItems change the caller's list in place.
     */
    private ArrayList<ApplicantDemographicField> items;
    /**
     * Typed text for the input rows, keyed by view type 4, 5, 8 or 10. It may be null: input rows
     * then show only the item data and record nothing.
     */
    private SparseArray<String> savedValues;

    /**
     * Obtained once in the constructor and reused for every new row.
     */
    private LayoutInflater inflater;

    /**
     * Stores both collections as given, with no copy. items must be non-null because getCount
     * calls size on it; savedValues may be null.
     */
    public PrefAdapter(Context ctx, ArrayList<ApplicantDemographicField> items_in, SparseArray<String> savedValues) {
        context = ctx;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        items = items_in;
        this.savedValues = savedValues;
    }

    /**
     * Builds the row for type 0, which is what a null item maps to. It is the only builder that
     * never reads the item, so a null entry in items is safe here.
     */
    private View createEmptyRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        // Inflation and holder lookup happen only for a fresh view. A recycled view comes from the
        // same type-0 pool, so its tag is already a TextRowHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.empty_row, parent, false);
            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.empty_row_label);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            // The position is written into the label, then hidden with INVISIBLE, which keeps the
            // label's space in the layout instead of collapsing it as GONE would.
            holder.label.setText(String.valueOf(position));
            holder.label.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
        }
        if (holder.detail != null)
        {
            holder.detail.setText("");
            holder.detail.setVisibility(View.GONE);
        }
        if (holder.input != null)
        {
            holder.input.setText("");
            holder.input.setVisibility(View.GONE);
        }


        // Each row type looks the divider up again on every bind and makes it visible when the
        // layout has one.
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-6 row. Types 1, 2, 3, 7 and 9 inflate the same text_row layout and bind it the same
     * way. The only difference is the type passed to ApplicantDemographicField.getFieldLabel, which shapes the HTML
     * label.
     */
    private View createHtmlRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);
            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            // The label is HTML built from the field's view id and required flag, then parsed by
            // Html.fromHtml before it is shown.
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            // The hint comes from the field title and shows only while the detail text is empty.
            holder.detail.setHint(items.get(position).getTitle(context));
            // Null and empty data both become "", so setText always runs. A recycled row therefore
            // never keeps the previous field's text.
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }


    /**
     * Type-3 row. The holder is created once per new view and read back from the tag on reuse, so
     * the findViewById calls run only at inflation.
     */
    private View createHtmlHintRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);
            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            holder.detail.setHint(items.get(position).getTitle(context));
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-7 row. It binds the item at this position afresh on every call, because the view may
     * have shown another field of the same type before.
     */
    private View createHtmlDetailRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);

            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            holder.detail.setHint(items.get(position).getTitle(context));
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }
    /**
     * Type-2 row. Any item that reaches here is non-null, since a null item maps to type 0 and
     * goes to the empty row.
     */
    private View createHtmlPlainRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);

            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            holder.detail.setHint(items.get(position).getTitle(context));
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }
    /**
     * Type-5 row. Its text lives in savedValues slot 5, so every row of this type reads and writes
     * that one slot.
     */
    private View createFilteredInputRow(int position, View convertView, ViewGroup parent) {
        EditRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.input_row, parent, false);

            holder = new EditRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.input = (EditText) convertView.findViewById(R.id.row_input);
            convertView.setTag(holder);
        } else
            holder = (EditRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        // input is null only when input_row has no row_input view, in which case the row shows
        // just the label.
        if (holder.input != null)
        {
            // setFilters replaces any earlier array, so a recycled row ends up with exactly one
            // LengthLimitFilter.
            holder.input.setFilters(new InputFilter[] {new LengthLimitFilter()});
            holder.input.setHint(items.get(position).getTitle(context));
            // The visible-password variation shows the text in plain form. The no-suggestions flag
            // asks the keyboard not to offer completions.
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            // setLines fixes the height to one line but does not stop Enter from adding a newline.
            // Only the copy stored by the watcher has newlines removed.
            holder.input.setLines(1);
            if (savedValues != null) {
                // get returns "" when slot 5 is absent, so the item data is used when the slot is
                // missing, holds a stored null, or is blank after trim. Saved "  " with data
                // "Smith" shows "Smith"; saved "Jones" shows "Jones".
                final String check = savedValues.get(5, "");
                if (check == null || "".equals(check.trim()))
                {
                    holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                }
                else
                    holder.input.setText(check);
            }
            else
                holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");

            // The text is set before this watcher is attached, so the initial setText is not
            // recorded by it. Only later edits reach savedValues.
            holder.input.addTextChangedListener(new IndexedTextWatcher(5) {
                @Override
                public void afterTextChanged(Editable s) {
                    // With no savedValues there is nowhere to store edits, so changes stay only in
                    // the EditText.
                    if (savedValues == null)
                        return;
                    // Typed "ab\ncd" is stored as "abcd", while the field itself still shows the
                    // newline.
                    if (s.toString().contains("\n"))
                    {
                        savedValues.put(this.key, s.toString().replace("\n", ""));
                    }
                    else
                        savedValues.put(this.key, s.toString());
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Type-4 row on titled_input_row. It is the only input builder with a title line above the
     * label.
     */
    private View createTitledInputRow(int position, View convertView, ViewGroup parent) {
        EditRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.titled_input_row, parent, false);

            holder = new EditRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.input = (EditText) convertView.findViewById(R.id.row_input);
            convertView.setTag(holder);
        } else
            holder = (EditRowHolder) convertView.getTag();

        // The title view is not kept in the holder, so it is looked up on every bind. It is set
        // only when the layout contains row_title.
        if(convertView.findViewById(R.id.row_title)!=null)
            ((TextView) convertView.findViewById(R.id.row_title)).setText(AppUtils.getString2(context, R.string.input_row_title));

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.input != null)
        {
            // The filter array is replaced on every bind, as in the type-5 row.
            holder.input.setFilters(new InputFilter[] {new LengthLimitFilter()});
            holder.input.setHint(items.get(position).getTitle(context));
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setLines(1);
            if (savedValues != null) {
                // Same fallback rule, under key 4. Unlike the other input rows, this one writes
                // the fallback back into slot 4, so getValues holds key 4 even when nothing
                // was typed.
                final String check = savedValues.get(4, "");
                if (check == null || "".equals(check.trim()))
                {
                    // With slot 4 empty and data "Smith", slot 4 becomes "Smith" and the field
                    // shows "Smith". With data null, slot 4 becomes "".
                    savedValues.put(4, items.get(position).getData() != null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                    holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                }
                else
                    holder.input.setText(check);
            }
            else
                holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");

            // Edits overwrite slot 4, including the fallback value written just above.
            holder.input.addTextChangedListener(new IndexedTextWatcher(4) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (savedValues == null)
                        return;
                    if (s.toString().contains("\n"))
                    {
                        savedValues.put(this.key, s.toString().replace("\n", ""));
                    }
                    else
                        savedValues.put(this.key, s.toString());
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-10 row for short numbers. Its text lives in savedValues slot 10.
     */
    private View createNumericInputRow(int position, View convertView, ViewGroup parent) {
        EditRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.input_row, parent, false);

            holder = new EditRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.input = (EditText) convertView.findViewById(R.id.row_input);
            convertView.setTag(holder);
        } else
            holder = (EditRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.input != null)
        {
            // LengthFilter(3) runs first and caps the text at three characters. Pasting "12345"
            // into an empty field leaves "123". LengthLimitFilter then sees the already shortened
            // change.
            holder.input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3), new LengthLimitFilter()});
            holder.input.setHint(items.get(position).getTitle(context));
            // TYPE_CLASS_NUMBER asks for a numeric keyboard. It does not by itself reject other
            // characters that arrive through setText.
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setLines(1);
            if (savedValues != null) {
                final String check = savedValues.get(10, "");
                if (check == null || "".equals(check.trim()))
                {
                    // TextView applies its filters to setText as well, so item data "1234" is
                    // shown as "123".
                    holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                }
                else
                    holder.input.setText(check);
            }
            else
                holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");

            // The stored value is the filtered text, so slot 10 never holds more than the three
            // characters the field accepted.
            holder.input.addTextChangedListener(new IndexedTextWatcher(10) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (savedValues == null)
                        return;
                    if (s.toString().contains("\n"))
                    {
                        savedValues.put(this.key, s.toString().replace("\n", ""));
                    }
                    else
                        savedValues.put(this.key, s.toString());
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-9 row. Type comes from the field view id, so a field whose id changes between binds
     * moves to another recycle pool.
     */
    private View createHtmlSimpleRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);
            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        // The label colour is reset on every bind so a recycled view never keeps a colour set
        // elsewhere.
        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            holder.detail.setHint(items.get(position).getTitle(context));
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-1 row, the first case in getView. It binds the same label, hint and detail fields as
     * the other text rows.
     */
    private View createHtmlBasicRow(int position, View convertView, ViewGroup parent) {
        TextRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_row, parent, false);
            holder = new TextRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.detail = (TextView) convertView.findViewById(R.id.row_detail);
            convertView.setTag(holder);
        } else
            holder = (TextRowHolder) convertView.getTag();

        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null)
        {
            holder.detail.setHint(items.get(position).getTitle(context));
            holder.detail.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
            holder.detail.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * Type-8 row. It follows the type-5 rules for filters, input type and fallback, but stores
     * under slot 8.
     */
    private View createSavedInputRow(int position, View convertView, ViewGroup parent) {
        EditRowHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.input_row, parent, false);
            holder = new EditRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.row_label);
            holder.input = (EditText) convertView.findViewById(R.id.row_input);
            convertView.setTag(holder);
        } else
            holder = (EditRowHolder) convertView.getTag();
        if (holder.label != null)
        {
            holder.label.setTextColor(ViewUtils.getColor(context, R.color.row_text_color));
            holder.label.setText(Html.fromHtml(ApplicantDemographicField.getFieldLabel(context, items.get(position).getViewId(), items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.input != null)
        {
            holder.input.setFilters(new InputFilter[] {new LengthLimitFilter()});
            holder.input.setHint(items.get(position).getTitle(context));
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setLines(1);
            if (savedValues != null) {
                // A slot holding only whitespace counts as empty, so the field falls back to the
                // item data.
                final String check = savedValues.get(8, "");
                if (check == null || "".equals(check.trim()))
                {
                    holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");
                }
                else
                    holder.input.setText(check);
            }
            else
                holder.input.setText(items.get(position).getData()!=null && !"".equals(items.get(position).getData()) ? items.get(position).getData() : "");

            // Newlines are removed before storing, so slot 8 always holds a single line even if
            // the field shows more.
            holder.input.addTextChangedListener(new IndexedTextWatcher(8) {
                @Override
                public void afterTextChanged(Editable s) {
                    if (savedValues == null)
                        return;
                    if (s.toString().contains("\n"))
                    {
                        savedValues.put(this.key, s.toString().replace("\n", ""));
                    }
                    else
                        savedValues.put(this.key, s.toString());
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        if(convertView.findViewById(R.id.row_divider)!=null)
            convertView.findViewById(R.id.row_divider).setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * It empties the caller's list in place and does not call notifyDataSetChanged. Callers must
     * notify, or use updateItems, before the list redraws.
     */
    public void clearItems()
    {
        items.clear();
    }

    /**
     * Returns the same array the input rows write into, or null if the adapter was built with
     * null. Keys present are 4, 5, 8 and 10, whichever were set.
     */
    public SparseArray<String> getValues() {
        return savedValues;
    }

    /**
     * Returns the live list. Changes made through it also need notifyDataSetChanged before they
     * show.
     */
    public ArrayList<ApplicantDemographicField> getItems() {
        return items;
    }
    
    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is never called.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // May return null when the list holds a null entry. Such a position is shown as an empty
        // row.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The field view id serves both as the view type and as the switch key in getView. A null
        // item counts as type 0 and gets the empty row.
        return items.get(position)!=null?items.get(position).getViewId():0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case passes the same position and recycled view. A view taken from one type's pool
        // is only ever handed back to that type's builder.
        switch (getItemViewType(position)) {
            case 1:
                return createHtmlBasicRow(position, convertView, parent);
            case 2:
                return createHtmlPlainRow(position, convertView, parent);
            case 3:
                return createHtmlHintRow(position, convertView, parent);
            case 4:
                return createTitledInputRow(position, convertView, parent);
            case 5:
                return createFilteredInputRow(position, convertView, parent);
            case 6:
                return createHtmlRow(position, convertView, parent);
            case 7:
                return createHtmlDetailRow(position, convertView, parent);
            case 8:
                return createSavedInputRow(position, convertView, parent);
            case 9:
                return createHtmlSimpleRow(position, convertView, parent);
            case 10:
                return createNumericInputRow(position, convertView, parent);
        }
        // Reached for type 0, including null items.
        return createEmptyRow(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps one recycle pool per view type and requires every value from
        // getItemViewType to lie in 0..10 while this returns 11. A field view id below 0 or above
        // 10 must not reach this adapter.
        return 11;
    }

    /**
     * With clear true, [a, b] plus input [c] becomes [c]. With clear false it becomes [a, b, c].
     * input must be non-null for addAll.
     */
    public void updateItems(boolean clear, ArrayList<ApplicantDemographicField> input)
    {
        if (clear)
            items.clear();
        items.addAll(input);
        // Runs after the list change so the list view redraws with the new count and types.
        notifyDataSetChanged();
    }
}
