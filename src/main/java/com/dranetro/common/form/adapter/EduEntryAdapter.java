/*
 * Renders a list of education fields as form rows in an Android list, and keeps a shared sparse
 * array of their current text in step with what is shown or typed. getItemViewType takes each
 * row's type from the field's getViewId. getView sends rows of types 1 to 11 to a matching bind
 * method, and any other type, including the 0 given for a null record, to a hidden blank row.
 * Display and date rows copy the field's data into the values array, while editable rows read that
 * array first and write each change back through a text watcher. The array is keyed by field type,
 * not by row position, so it holds one value per type. updateItems changes the backing list and
 * then asks the list to redraw.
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
import com.dranetro.common.form.field.EducationField;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.input.LengthLimitFilter;

import java.util.ArrayList;

public class EduEntryAdapter extends BaseAdapter
{

    /**
     * Needed by every bind method to build label HTML and help text from resources.
     */
    private Context context;
    /**
     * Inflates the row layouts; it is fetched once in the constructor and reused for every new
     * row.
     */
    private LayoutInflater inflater;

    /**
     * This is the caller's list itself, not a copy, so updateItems changes the list the caller
     * passed in.
     */
    private ArrayList<EducationField> records;
    /**
     * Shared with the caller and returned by getValues. Keys are field type numbers (1 to 11), not
     * row positions, so two rows of the same type read and write one slot. When null, every bind
     * method skips all reading and writing of values.
     */
    private SparseArray<String> values;

    public EduEntryAdapter(Context context, ArrayList<EducationField> records,
                           SparseArray<String> values)
    {
        this.context = context;
        // The inflater comes from the context's system service, so the context must be valid at
        // construction time.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;

        // Stored as passed, so the caller and this adapter see the same entries, and a null here
        // turns off all value syncing.
        this.values = values;
    }

    @Override
    public int getCount() {
        // The row count follows the shared list directly, so changes made through updateItems show
        // up after notifyDataSetChanged.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable once updateItems changes the list.
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay above every type getItemViewType can return. The list recycler rejects a type
        // outside 0 to count-1, so a getViewId() of 12 or more breaks scrolling even though getView
        // would fall back to a blank row.
        return 12;
    }

    /**
     * The view type of a row is the type of its field, 0 when the row has no field.
     */
    @Override
    public int getItemViewType(int col) {
        // A null entry gives type 0, which getView draws as a blank row, so the bind methods never
        // call into a null field.
        if (records.get(col) != null) {
            return records.get(col).getViewId();
        }
        return 0;
    }

    /**
     * Keeps reference to children views to avoid unnecessary calls
     * to findViewById() on each row.
     */
    private static class TextRowHolder {
        /**
         * Label text, filled from the field's label HTML in every text-row binder.
         */
        TextView labelView;
        /**
         * Read-only value; display rows also store the field's raw data in its tag, and date rows
         * store the unformatted date string there.
         */
        TextView valueView;
    }

    /**
     * Holder for editable rows, built from the edit-row layout. The list only hands back a
     * convertView of the same view type, so each binder's cast of the tag to its own holder class
     * holds.
     */
    private static class EditRowHolder {
        TextView labelView;
        EditText inputView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The switch runs on the same type number returned by getItemViewType, so each case must
        // stay in step with the types that getViewId can produce.
        switch(getItemViewType(position)) {
            case 1:
                return bindTaggedRowType1(position, convertView, parent);
            case 2:
                return bindEditRowType2(position, convertView, parent);
            case 3:
                return bindEditRowType3(position, convertView, parent);
            case 4:
                return bindTaggedRowType4(position, convertView, parent);
            case 5:
                return bindDateRowType5(position, convertView, parent);
            case 6:
                return bindDateRowType6(position, convertView, parent);
            case 7:
                return bindDateRowType7(position, convertView, parent);
            case 8:
                return bindDateRowType8(position, convertView, parent);
            case 9:
                return bindEditRowType9(position, convertView, parent);
            case 10:
                return bindTaggedRowType10(position, convertView, parent);
            case 11:
                return bindEditRowType11(position, convertView, parent);
        }
        // Reached for type 0 and for any type with no case above, including types 12 and up.
        return bindBlankRow(position, convertView, parent);
    }

    /**
     * Blank template
     */
    private View bindBlankRow(int position, View convertView, ViewGroup parent) {
        View view;
        TextRowHolder h;
        // A new row is inflated only when the list has no recycled view; otherwise the holder
        // saved in the tag is reused, so findViewById runs once per inflated row.
        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }
        if(h.labelView != null) {
            // The label is filled with the position but hidden. INVISIBLE, unlike GONE, keeps the
            // row's space in the layout.
            h.labelView.setText(String.valueOf(position));
            h.labelView.setVisibility(View.INVISIBLE);
        }
        if(h.valueView != null) {
            // Cleared so that text left over from a recycled row does not linger in the hidden
            // view.
            h.valueView.setText("");
            h.valueView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Display only - line item with only tag (no edit)
     */
    private View bindTaggedRowType1(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            // The label is built from the field's view id and required flag, then parsed from
            // HTML, so markup returned by getLabelHtml appears as styled text.
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // A null data value is shown as an empty string rather than passed to setText.
            h.valueView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            if(values != null) {
                // Each bind overwrites slot 1 with the field's current data, so the values array
                // mirrors what this display row shows, with null stored as "".
                values.put(1, records.get(position).getData() != null ? records.get(position).getData() : "");
            }
            // The tag holds getRawData while the visible text holds getData, so code that reads
            // the tag gets the raw form and not the displayed one.
            h.valueView.setTag(records.get(position).getRawData());
        }

        return view;

    }

    /**
     * Editable - no tag options for line item
     */
    private View bindEditRowType2(final int position, View convertView, ViewGroup parent) {

        View view;
        EditRowHolder h;
        if (convertView == null) {
            h = new EditRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_edit_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.inputView = (EditText) view.findViewById(ViewIds.entry_input);
            view.setTag(h);
        } else {
            view = convertView;
            h = (EditRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.inputView != null) {
            // The filters are set again on every bind, replacing the whole array, so a recycled
            // row starts with only the length limit filter.
            h.inputView.setFilters(new InputFilter[]{
                    new LengthLimitFilter()});
            h.inputView.setHint(records.get(position).getHelpText(context));

            // Text class with the visible-password variation and the no-suggestions flag, which
            // stops the keyboard from offering suggestions or autocorrect for this field.
            h.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            h.inputView.setLines(1);

            if(values != null) {
                // A non-blank value already stored under key 2 wins over the record's data, so
                // text typed earlier survives rebinding. For example, a stored "  " trims to
                // empty, so the record's data is shown instead.
                String s = values.get(2, "");
                if(s != null && !"".equals(s.trim())) {
                    h.inputView.setText(s);
                } else {
                    h.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
                }
            } else {
                h.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            }

            // Each change to the text is copied into values under the watcher's idx. Every newline
            // is removed first, so "ab\ncd" is stored as "abcd". The listener is added after
            // setText on a new view, so the initial text does not go through it.
            h.inputView.addTextChangedListener(new IndexedTextWatcher(2) {
                @Override
                public void afterTextChanged(Editable s) {
                    if(values == null ) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        values.put(idx, s.toString().replace("\n", ""));
                    } else {
                        values.put(idx, s.toString());
                    }
                }
            });
        }

        return view;
    }

    /**
     * Editable - no tag options for line item
     */
    private View bindEditRowType3(final int position, View convertView, ViewGroup parent) {

        View view;
        EditRowHolder h;
        if (convertView == null) {
            h = new EditRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_edit_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.inputView = (EditText) view.findViewById(ViewIds.entry_input);
            view.setTag(h);
        } else {
            view = convertView;
            h = (EditRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.inputView != null) {
            // Same setup as type 2, but keyed under 3 in the values array.
            h.inputView.setFilters(new InputFilter[]{new LengthLimitFilter()});
            h.inputView.setHint(records.get(position).getHelpText(context));
            h.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            h.inputView.setLines(1);

            if(values != null) {
                // A stored non-blank value under key 3 takes precedence over the field's data, as
                // with type 2.
                String s = values.get(3, "");
                if(s != null && !"".equals(s.trim())) {
                    h.inputView.setText(s);
                } else {
                    h.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
                }
            } else {
                h.inputView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            }

            // Writes edits back under this watcher's idx, with every newline stripped.
            h.inputView.addTextChangedListener(new IndexedTextWatcher(3) {
                @Override
                public void afterTextChanged(Editable s) {
                    if(values == null ) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        values.put(idx, s.toString().replace("\n", ""));
                    } else {
                        values.put(idx, s.toString());
                    }
                }
            });
        }

        return view;
    }

    /**
     * Display only - line item with only tag (no edit)
     */
    private View bindTaggedRowType4(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;
        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // Same display behaviour as type 1; the data goes to both the text and slot 4 of
            // values, with null mapped to "".
            h.valueView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            if(values != null) {
                values.put(4, records.get(position).getData() != null ? records.get(position).getData() : "");
            }
            // The raw data goes into the tag, separate from the displayed data.
            h.valueView.setTag(records.get(position).getRawData());
        }

        return view;

    }

    /**
     * Date value, raw value kept as tag
     */
    private View bindDateRowType5(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // The tag keeps the unformatted data string, even when the displayed text is
            // normalized below.
            h.valueView.setTag(records.get(position).getData() != null ?
                    records.get(position).getData() : "");
            String dateStr = records.get(position).getData() != null ?
                    records.get(position).getData() : "";

            // Values with a midnight time part are reformatted for display
            if(!"".equals(dateStr) && dateStr.contains("T00:00:00")) {
                dateStr = ValidationMessageBuilder.normalizeDateString(dateStr);
            }
            h.valueView.setText(dateStr);
            if(values != null) {
                // Slot 5 receives the raw data, not the normalized display text, so the values
                // array keeps the original form.
                values.put(5, records.get(position).getData() != null ?
                        records.get(position).getData() : "");
            }
        }
        return view;
    }

    /**
     * Date value, raw value kept as tag
     */
    private View bindDateRowType6(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // Same date handling as type 5: the tag keeps the unformatted string.
            h.valueView.setTag(records.get(position).getData() != null ?
                    records.get(position).getData() : "");
            String dateStr = records.get(position).getData() != null ?
                    records.get(position).getData() : "";

            // Values with a midnight time part are reformatted for display
            if(!"".equals(dateStr) && dateStr.contains("T00:00:00")) {
                dateStr = ValidationMessageBuilder.normalizeDateString(dateStr);
            }
            h.valueView.setText(dateStr);
            if(values != null) {
                // Slot 6 holds the raw data, not the normalized text shown on screen.
                values.put(6, records.get(position).getData() != null ?
                        records.get(position).getData() : "");
            }
        }
        return view;
    }

    /**
     * Date value, raw value kept as tag
     */
    private View bindDateRowType7(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // The tag keeps the unformatted date string.
            h.valueView.setTag(records.get(position).getData() != null ?
                    records.get(position).getData() : "");
            String dateStr = records.get(position).getData() != null ?
                    records.get(position).getData() : "";

            // Values with a midnight time part are reformatted for display
            if(!"".equals(dateStr) && dateStr.contains("T00:00:00")) {
                dateStr = ValidationMessageBuilder.normalizeDateString(dateStr);
            }
            h.valueView.setText(dateStr);
            if(values != null) {
                // Slot 7 receives the raw data.
                values.put(7, records.get(position).getData() != null ?
                        records.get(position).getData() : "");
            }
        }
        return view;
    }

    /**
     * Date value, raw value kept as tag
     */
    private View bindDateRowType8(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // The tag keeps the unformatted date string.
            h.valueView.setTag(records.get(position).getData() != null ?
                    records.get(position).getData() : "");
            String dateStr = records.get(position).getData() != null ?
                    records.get(position).getData() : "";

            // Values with a midnight time part are reformatted for display
            if(!"".equals(dateStr) && dateStr.contains("T00:00:00")) {
                dateStr = ValidationMessageBuilder.normalizeDateString(dateStr);
            }
            h.valueView.setText(dateStr);
            if(values != null) {
                // Slot 8 receives the raw data rather than the display form.
                values.put(8, records.get(position).getData() != null ?
                        records.get(position).getData() : "");
            }
        }
        return view;
    }

    /**
     * Editable number of up to three digits
     */
    private View bindEditRowType9(int position, View convertView, ViewGroup parent) {

        View view;
        EditRowHolder h;

        if (convertView == null) {
            h = new EditRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_edit_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.inputView = (EditText) view.findViewById(ViewIds.entry_input);
            view.setTag(h);
        } else {
            view = convertView;
            h = (EditRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.inputView != null) {
            // Both filters apply: the standard LengthFilter caps input at three characters, and
            // LengthLimitFilter applies its own rule as well.
            h.inputView.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(3),
                    new LengthLimitFilter()});

            h.inputView.setHint(records.get(position).getHelpText(context));

            // Number class, so the keyboard offers digits; combined with the length filter, this
            // limits the field to short numbers.
            h.inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            h.inputView.setLines(1);
            // Sets the field's width to about two ems, sized for a short number.
            h.inputView.setEms(2);

            if(values != null) {
                // A stored non-blank value under key 9 is preferred over the field's data.
                String s = values.get(9, "");
                if(s != null && !"".equals(s.trim())) {
                    h.inputView.setText(s);
                } else {
                    // The extra empty-string check gives the same result as the plain null check,
                    // since "" is shown either way.
                    h.inputView.setText(records.get(position).getData() != null &&
                            !"".equals(records.get(position).getData()) ? records.get(position).getData() : "");
                }
            } else {
                h.inputView.setText(records.get(position).getData() != null &&
                        !"".equals(records.get(position).getData()) ? records.get(position).getData() : "");
            }

            // Writes edits under this watcher's idx, with every newline removed.
            h.inputView.addTextChangedListener(new IndexedTextWatcher(9) {
                @Override
                public void afterTextChanged(Editable s) {
                    if(values == null ) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        values.put(idx, s.toString().replace("\n", ""));
                    } else {
                        values.put(idx, s.toString());
                    }
                }
            });
        }

        return view;
    }

    /**
     * Display only - line item with only tag (no edit)
     */
    private View bindTaggedRowType10(int position, View convertView, ViewGroup parent) {

        View view;
        TextRowHolder h;

        if (convertView == null) {
            h = new TextRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_text_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.valueView = (TextView) view.findViewById(ViewIds.entry_value);
            view.setTag(h);
        } else {
            view = convertView;
            h = (TextRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.valueView != null) {
            h.valueView.setHint(records.get(position).getHelpText(context));
            // Same display behaviour as types 1 and 4, mirrored into slot 10 of values.
            h.valueView.setText(records.get(position).getData() != null ? records.get(position).getData() : "");
            if(values != null) {
                values.put(10, records.get(position).getData() != null ? records.get(position).getData() : "");
            }
            // The raw data goes into the tag while getData is displayed.
            h.valueView.setTag(records.get(position).getRawData());
        }

        return view;

    }

    /**
     * Editable - no tag options for line item
     */
    private View bindEditRowType11(int position, View convertView, ViewGroup parent) {

        View view;
        EditRowHolder h;

        if (convertView == null) {
            h = new EditRowHolder();
            view = (View) inflater.inflate(LayoutRes.entry_edit_row, parent, false);
            h.labelView = (TextView) view.findViewById(ViewIds.entry_label);
            h.inputView = (EditText) view.findViewById(ViewIds.entry_input);
            view.setTag(h);
        } else {
            view = convertView;
            h = (EditRowHolder) view.getTag();
        }

        if(h.labelView != null) {
            h.labelView.setText(Html.fromHtml(EducationField.getLabelHtml(context, records.get(position).getViewId(), records.get(position).isRequired())));
        }
        if(h.inputView != null) {
            // Only the length limit filter applies here; unlike type 9, there is no
            // three-character cap, and the input is text.
            h.inputView.setFilters(new InputFilter[]{
                    new LengthLimitFilter()});
            h.inputView.setHint(records.get(position).getHelpText(context));
            h.inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            h.inputView.setLines(1);

            if(values != null) {
                // A non-blank stored value under key 11 takes precedence over the field's data.
                String s = values.get(11, "");
                if(s != null && !"".equals(s.trim())) {
                    h.inputView.setText(s);
                } else {
                    h.inputView.setText(records.get(position).getData() != null &&
                            !"".equals(records.get(position).getData()) ? records.get(position).getData() : "");
                }
            } else {
                h.inputView.setText(records.get(position).getData() != null &&
                        !"".equals(records.get(position).getData()) ? records.get(position).getData() : "");
            }

            // Copies each edit into values under this watcher's idx, with every newline stripped.
            h.inputView.addTextChangedListener(new IndexedTextWatcher(11) {
                @Override
                public void afterTextChanged(Editable s) {
                    if(values == null ) {
                        return;
                    }
                    if (s.toString().contains("\n")) {
                        values.put(idx, s.toString().replace("\n", ""));
                    } else {
                        values.put(idx, s.toString());
                    }
                }
            });
        }

        return view;
    }

    /* ---------------------------------------------------------------------------------------------
     Append an array list of EducationField to the current records, clearing them first if asked
    --------------------------------------------------------------------------------------------- */
    public void updateItems(boolean reuse, ArrayList<EducationField> records) {
        AppLogger.getInstance().logDefault("SEA", "setRecords --- START");
        // With reuse true, the existing entries are removed first, so the list ends up holding
        // only the new records; with false, the new records are appended after the old ones.
        if (reuse) {
            this.records.clear();
        }
        // addAll writes into the caller's list held in this.records, so the caller's list changes
        // too.
        this.records.addAll(records);
        // Tells the list to query getCount and getView again; without this call the list keeps
        // showing the old rows.
        notifyDataSetChanged();
    }

    /**
     * Returns the shared array itself, so the caller can read each field's current text by type
     * number after the user edits rows.
     */
    public SparseArray<String> getValues()  { return values; }
}
