/*
 * Turns a list of ApplicantDetailField records into list rows, picking one of 28 row kinds from
 * each record's view id and caching child views in holder objects stored on recycled rows. Header
 * kinds show only a bold label. Display kinds show a label and the record's data, and input kinds
 * show an EditText filled from the shared answers array when that slot is not blank, otherwise
 * from the record. Answers are keyed by row kind, not by position: text watchers write each edit
 * into their kind's slot, and display rows copy their record data into theirs on every bind. The
 * web kind also renders its text into a WebView, and its preview button re-renders it by calling
 * notifyDataSetChanged.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.ApplicantDetailField;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.web.HtmlUtils;

import java.util.ArrayList;

/**
 * The answers array may be null; every read and write of it checks for that first. With a null
 * array, input rows show only record data and edits are recorded nowhere.
 */
public class RecordAdapter extends BaseAdapter {

    /**
     * Obtained once in the constructor and used by every bind method, but only when the list
     * offers no recycled row to reuse.
     */
    private LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so setRecords changes the same list object the caller passed
     * in.
     */
    private ArrayList<ApplicantDetailField> records;
    /**
     * Used for label and title lookups, colors, and creating the WebView in the web kind.
     */
    private Context context;
    /**
     * Keyed by row kind (the view id, 2 to 27 for the kinds that touch it), with the current text
     * for that kind as the value. It is shared with the caller and with every text watcher this
     * adapter creates.
     */
    private SparseArray<String> answers;

    /**
     * The context must not be null, because the inflater service is requested from it immediately.
     * Both lists are stored as given.
     */
    public RecordAdapter(Context context, ArrayList<ApplicantDetailField> records, SparseArray<String> answers) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.records = records;
        this.answers = answers;
    }

    /**
     * Returns the same array the watchers write into, so values read later include edits made
     * after this call.
     */
    public SparseArray<String> getAnswers() {
        return answers;
    }

    /**
     * With clearData false the new records are appended: 3 held plus 2 given makes 5 rows, while
     * clearData true leaves 2. The answers array is not touched, so earlier non-blank answers
     * still win over the new records' data in input rows. The records argument must not be null,
     * because addAll throws on null.
     */
    public void setRecords(boolean clearData, ArrayList<ApplicantDetailField> records) {
        AppLogger.getInstance().i("SEA", "setRecords --- START");
        if (clearData) {
            // Clears the list shared with the caller, not a private copy.
            this.records.clear();
        }
        this.records.addAll(records);
        // Asks the attached list to rebind its visible rows through getView with the new contents.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One row per entry, including null entries.
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // May return null; such entries are drawn by bindEmptyRow.
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so after setRecords the same id can refer to a different
        // record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A null record gets kind 0, which getView sends to bindEmptyRow; that method does not
        // read the record, so a null entry is handled.
        int result = 0;
        if (records.get(position) != null) {
            // The value must stay between 0 and 27, because the list uses it to choose a recycling
            // pool sized by getViewTypeCount. A value outside that range is not a valid view type
            // for the list.
            result = records.get(position).getViewId();
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list only passes back a recycled row of the same kind, so each bind method can cast
        // the row's tag to the holder class it created for that kind.
        switch (getItemViewType(position)) {
            case 1:
                return bindSectionRow(position, convertView, parent);

            case 2:
                return bindTextField(position, convertView, parent);

            case 3:
                return bindTitleRow(position, convertView, parent);

            case 4:
                return bindLongTextField(position, convertView, parent);

            case 5:
                return bindInputField(position, convertView, parent);

            case 6:
                return bindTextRow(position, convertView, parent);

            case 7:
                return bindValueRow(position, convertView, parent);

            case 8:
                return bindLabelValueRow(position, convertView, parent);

            case 9:
                return bindZipField(position, convertView, parent);

            case 10:
                return bindNumericField(position, convertView, parent);

            case 11:
                return bindSubtitleRow(position, convertView, parent);

            case 12:
                return bindCodeField(position, convertView, parent);

            case 13:
                return bindNoteField(position, convertView, parent);

            case 14:
                return bindPhoneField(position, convertView, parent);

            case 15:
                return bindAmountField(position, convertView, parent);

            case 16:
                return bindCaptionRow(position, convertView, parent);

            case 17:
                return bindPlainTextRow(position, convertView, parent);

            case 18:
                return bindSummaryRow(position, convertView, parent);

            case 19:
                return bindIntegerField(position, convertView, parent);

            case 20:
                return bindDateField(position, convertView, parent);

            case 21:
                return bindDateStampField(position, convertView, parent);

            case 22:
                return bindDecimalField(position, convertView, parent);

            case 23:
                return bindOptionRow(position, convertView, parent);

            case 24:
                return bindLimitedCodeField(position, convertView, parent);

            case 25:
                return bindCaptionHeaderRow(position, convertView, parent);

            case 26:
                return bindWebField(position, convertView, parent);

            case 27:
                return bindShortCodeField(position, convertView, parent);

            // Kind 0 and any id without a case fall through to the hidden placeholder row.
            default:
                break;
        }
        return bindEmptyRow(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // 28 covers kinds 0 through 27. A new kind needs both a case above and a larger count
        // here.
        return 28;
    }


    // ********************************************************************************************
    // BIND FUNCTION(S)
    // ********************************************************************************************


    private View bindSectionRow(int index, View row, ViewGroup group) {
        // Kind 1. The label text is looked up from the kind and the record's required flag through
        // getFieldLabel, not read from a per-record string, so every kind-1 row shows the same
        // text apart from the required flag.
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            // attachToRoot is false because the list attaches and positions rows itself; the
            // parent only supplies layout parameters.
            row = inflater.inflate(LayoutRes.headerRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            // The holder is stored as the tag so later binds of this recycled row skip
            // findViewById.
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            // Gravity, bold typeface and the 20sp size are reapplied on every bind rather than
            // only after inflation.
            holder.label.setGravity(Gravity.START);
            // The label goes through HtmlUtils.fromHtml, so markup in the label text is rendered
            // rather than shown as literal tags.
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        // INVISIBLE hides the accessory but keeps its space in the layout, unlike GONE.
        if (row.findViewById(ViewIds.headerAccessory) != null) {
            row.findViewById(ViewIds.headerAccessory).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Placeholder for null records and unmatched kinds. It uses the label-value layout and hides
     * both views. It never reads the record, so it works on null entries.
     */
    private View bindEmptyRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            // The position is written into the label even though the label is then hidden.
            holder.label.setText(String.valueOf(index));
            // INVISIBLE rather than GONE keeps the row at its normal height instead of collapsing
            // it.
            holder.label.setVisibility(View.INVISIBLE);
        }
        if (holder.value != null) {
            // The value is emptied so a recycled placeholder row does not keep earlier text.
            holder.value.setText("");
            holder.value.setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Kind 3; inflates the same header layout and styles it the same way as kind 1.
     */
    private View bindTitleRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.headerRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setGravity(Gravity.START);
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (row.findViewById(ViewIds.headerAccessory) != null) {
            row.findViewById(ViewIds.headerAccessory).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Kind 11; same header layout and styling as kind 1.
     */
    private View bindSubtitleRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.headerRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setGravity(Gravity.START);
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (row.findViewById(ViewIds.headerAccessory) != null) {
            row.findViewById(ViewIds.headerAccessory).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Kind 16; same header layout and styling as kind 1.
     */
    private View bindCaptionRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.headerRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setGravity(Gravity.START);
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (row.findViewById(ViewIds.headerAccessory) != null) {
            row.findViewById(ViewIds.headerAccessory).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Kind 6: a read-only label and value row. Besides showing the record's data, it copies that
     * data into answers slot 6 on each bind.
     */
    private View bindTextRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            // The title is set as a hint, so it shows only while the value text is empty.
            holder.value.setHint(this.records.get(index).getTitle(context));
            // The value view's tag carries the record id.
            holder.value.setTag(this.records.get(index).getId());
            // Null data becomes an empty string, so the hint appears instead.
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            if (this.answers != null) {
                // Slot 6 is filled only once getView has bound this row. If several kind-6 records
                // exist, the slot holds the data of the one bound last.
                this.answers.put(6, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
        }
        return row;
    }

    /**
     * Kind 7: same read-only row as kind 6, mirroring the record data into answers slot 7.
     */
    private View bindValueRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            holder.value.setTag(this.records.get(index).getId());
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            if (this.answers != null) {
                // Null data is stored as an empty string, so the slot never holds null from this
                // row.
                this.answers.put(7, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
        }
        return row;
    }

    /**
     * Kind 8: same read-only row as kind 6, mirroring the record data into answers slot 8.
     */
    private View bindLabelValueRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            holder.value.setTag(this.records.get(index).getId());
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            if (this.answers != null) {
                this.answers.put(8, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
        }
        return row;
    }

    /**
     * Kind 17: read-only row writing slot 17. The answer is stored before the text is set; both
     * use the same null-to-empty value, so the order does not change the result.
     */
    private View bindPlainTextRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            if (this.answers != null) {
                this.answers.put(17, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.value.setTag(this.records.get(index).getId());
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
        }
        return row;
    }

    /**
     * Kind 18: read-only row writing slot 18, with the same steps and order as kind 17.
     */
    private View bindSummaryRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            if (this.answers != null) {
                this.answers.put(18, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.value.setTag(this.records.get(index).getId());
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
        }
        return row;
    }

    /**
     * Kind 25; same header layout and styling as kind 1.
     */
    private View bindCaptionHeaderRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.headerRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setGravity(Gravity.START);
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
            holder.label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (row.findViewById(ViewIds.headerAccessory) != null) {
            row.findViewById(ViewIds.headerAccessory).setVisibility(View.INVISIBLE);
        }
        return row;
    }

    /**
     * Kind 23: read-only row writing slot 23, with the same steps and order as kind 17.
     */
    private View bindOptionRow(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            if (this.answers != null) {
                this.answers.put(23, (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.value.setTag(this.records.get(index).getId());
            holder.value.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
        }
        return row;
    }

    /**
     * Kind 2: a one-line editable text field. Its text comes from answers slot 2 when that slot is
     * not blank, else from the record. Edits flow back into slot 2 through a text watcher.
     */
    private View bindTextField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            // setFilters replaces the whole filter array, so rebinding a recycled row does not
            // stack extra filters.
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            // The visible-password variation keeps the characters readable and, together with the
            // no-suggestions flag, asks the keyboard not to offer suggestions.
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            // Sets the field to exactly one line of height.
            holder.input.setLines(1);
            if (this.answers != null) {
                // The "" default is returned when slot 2 has no entry yet.
                String value = this.answers.get(2, "");
                // Blank means null or whitespace only. For example, a slot holding "  " with
                // record data "Smith" shows "Smith", while a slot holding "Smyth" shows "Smyth"
                // whatever the record says.
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            // The watcher is added after setText, so this new watcher does not see the initial
            // text; slot 2 changes only when the text changes later.
            holder.input.addTextChangedListener(new IndexedTextWatcher(2) {
                @Override
                public void afterTextChanged(Editable editable) {
                    // The array is checked when the text changes, not when the row is bound.
                    if (answers == null) {
                        return;
                    }
                    // key is the answer slot held by the watcher
                    if (editable.toString().contains("\n")) {
                        // Every newline is removed from the stored copy only: "ab\ncd" is saved as
                        // "abcd" while the field itself still contains the newline.
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            // Made visible on each bind.
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 20: a read-only date row. The value view's tag keeps the raw record data, while the
     * shown text and answers slot 20 get the converted form when the data contains "T00:00:00".
     */
    private View bindDateField(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            // Null data becomes an empty string, so the checks below never see null.
            String data = (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "";
            // The tag keeps the raw record value, before any conversion below.
            holder.value.setTag(this.records.get(index).getData());
            // Only non-empty values containing the midnight time marker "T00:00:00" are converted;
            // other values are shown and stored unchanged.
            if (!"".equals(data) && data.contains("T00:00:00")) {
                data = ValidationMessageBuilder.normalizeDateString(data);
            }
            // If the conversion returns null, the view shows empty text while slot 20 below
            // receives that null.
            holder.value.setText((data != null) ? data : "");
            if (this.answers != null) {
                // The slot gets the converted string, not the raw record value held in the tag.
                this.answers.put(20, data);
            }
            // Sets the same raw record value on the tag a second time.
            holder.value.setTag(this.records.get(index).getData());

        }
        return row;
    }

    /**
     * Kind 21: same conversion as kind 20, writing slot 21 and setting the raw tag only once.
     */
    private View bindDateStampField(int index, View row, ViewGroup group) {
        TextHolder holder;
        if (row == null) {
            holder = new TextHolder();
            row = inflater.inflate(LayoutRes.labelValueRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.value = row.findViewById(ViewIds.value);
            row.setTag(holder);
        } else {
            holder = (TextHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.value != null) {
            holder.value.setHint(this.records.get(index).getTitle(context));
            String data = (this.records.get(index).getData() != null) ? this.records.get(index).getData() : "";
            holder.value.setTag(this.records.get(index).getData());
            if (!"".equals(data) && data.contains("T00:00:00")) {
                data = ValidationMessageBuilder.normalizeDateString(data);
            }
            holder.value.setText((data != null) ? data : "");
            if (this.answers != null) {
                this.answers.put(21, data);
            }
        }
        return row;
    }

    /**
     * Kind 13: the same one-line text field as kind 2, using answers slot 13 for both the initial
     * value and later edits.
     */
    private View bindNoteField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(13, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(13) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 5: the same one-line text field as kind 2, using answers slot 5.
     */
    private View bindInputField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(5, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(5) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 10: a one-line field with the numeric keyboard, using answers slot 10; otherwise it
     * behaves like kind 2.
     */
    private View bindNumericField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            // TYPE_CLASS_NUMBER replaces the text class, so the suggestion flags used by the text
            // kinds are not set here.
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(10, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(10) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 4: despite the long-text name, it uses the same one-line text setup as kind 2, with
     * answers slot 4.
     */
    private View bindLongTextField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(4, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(4) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Stored under key 22. The input uses TYPE_CLASS_NUMBER with the decimal flag.
     */
    private View bindDecimalField(int index, View row, ViewGroup group) {
        // Apart from the input type and slot, the flow matches kind 2: blank-slot fallback to
        // record data, then a watcher that strips newlines before storing.
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            // The decimal flag allows a decimal separator on the numeric keyboard.
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(22, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(22) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 19: the same numeric field as kind 10, using answers slot 19.
     */
    private View bindIntegerField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(19, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(19) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 27: the same one-line text field as kind 2, using answers slot 27.
     */
    private View bindShortCodeField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(27, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(27) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 12: the same one-line text field as kind 2, using answers slot 12.
     */
    private View bindCodeField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(12, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(12) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 24: a narrow numeric field capped at six characters, using answers slot 24.
     */
    private View bindLimitedCodeField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            // Filters run in array order, so the six-character cap applies before
            // LengthLimitFilter. setText also passes through filters, so a stored "1234567" is
            // shown as "123456".
            holder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            // Fixes the field's width at three ems; the character cap comes only from the filters
            // above.
            holder.input.setEms(3);
            if (this.answers != null) {
                String value = this.answers.get(24, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(24) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 9: a numeric field capped at ten characters, using answers slot 9.
     */
    private View bindZipField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            // As in kind 24, the cap also trims text set from answers or the record: an 11-digit
            // value is shown as its first 10 digits.
            holder.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10), new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(9, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(9) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 15: the same numeric field as kind 10, using answers slot 15.
     */
    private View bindAmountField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            holder.input.setInputType(InputType.TYPE_CLASS_NUMBER);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(15, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(15) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 14: a one-line phone field using answers slot 14; otherwise it behaves like kind 2.
     */
    private View bindPhoneField(int index, View row, ViewGroup group) {
        EditHolder holder;
        if (row == null) {
            holder = new EditHolder();
            row = inflater.inflate(LayoutRes.labelInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.input);
            row.setTag(holder);
        } else {
            holder = (EditHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        if (holder.input != null) {
            holder.input.setFilters(new InputFilter[]{new LengthLimitFilter()});
            // TYPE_CLASS_PHONE requests the phone-number keyboard.
            holder.input.setInputType(InputType.TYPE_CLASS_PHONE);
            holder.input.setHint(this.records.get(index).getTitle(context));
            holder.input.setLines(1);
            if (this.answers != null) {
                String value = this.answers.get(14, "");
                if (value == null || "".equals(value.trim())) {
                    holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
                } else {
                    holder.input.setText(value);
                }
            } else {
                holder.input.setText((this.records.get(index).getData() != null) ? this.records.get(index).getData() : "");
            }
            holder.input.addTextChangedListener(new IndexedTextWatcher(14) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    if (editable.toString().contains("\n")) {
                        answers.put(key, editable.toString().replace("\n", ""));
                    } else {
                        answers.put(key, editable.toString());
                    }
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        return row;
    }

    /**
     * Kind 26: an editable field whose text is also rendered as HTML in a WebView inside the row.
     * Slot 26 feeds both the field and the preview, and the preview button refreshes the WebView
     * by rebinding rows.
     */
    private View bindWebField(int index, View row, ViewGroup group) {
        NoteHolder holder;
        if (row == null) {
            holder = new NoteHolder();
            // This kind inflates its own layout, which holds the field, the preview button, the
            // preview container and the accent strip.
            row = inflater.inflate(LayoutRes.htmlInputRow, group, false);
            holder.label = row.findViewById(ViewIds.label);
            holder.input = row.findViewById(ViewIds.htmlInput);
            row.setTag(holder);
        } else {
            holder = (NoteHolder) row.getTag();
        }
        if (holder.label != null) {
            holder.label.setText(HtmlUtils.fromHtml(ApplicantDetailField.getFieldLabel(this.context, this.records.get(index).getViewId(), this.records.get(index).isRequired())));
        }
        // Declared outside the input block so the preview below still has a value, "" when the
        // input view is missing.
        String value = "";
        if (holder.input != null) {
            holder.input.setHint(this.records.get(index).getTitle(context));
            String saved;
            if (this.answers != null) {
                saved = this.answers.get(26, "");
            } else {
                saved = "";
            }
            // Same priority as the other input kinds: a non-blank slot 26 wins, then non-null
            // record data, else "".
            if (saved != null && !"".equals(saved.trim())) {
                value = saved;
            } else if (this.records.get(index).getData() != null) {
                value = this.records.get(index).getData();
            }
            holder.input.setText(value);
            // Unlike the other input kinds, the text is stored as typed, newlines included, so the
            // HTML preview receives it unchanged.
            holder.input.addTextChangedListener(new IndexedTextWatcher(26) {
                @Override
                public void afterTextChanged(Editable editable) {
                    if (answers == null) {
                        return;
                    }
                    answers.put(key, editable.toString());
                }
            });
            holder.input.setVisibility(View.VISIBLE);
        }
        // The button is styled only when the view with that id is a TextView.
        if (row.findViewById(ViewIds.previewButton) != null && (row.findViewById(ViewIds.previewButton) instanceof TextView)) {
            TextView actionView = row.findViewById(ViewIds.previewButton);
            // Colors are reapplied on each bind from the accent color and a color resource.
            actionView.setBackgroundColor(ViewUtils.getAccentColor(this.context));
            actionView.setTextColor(ViewUtils.getColor(this.context, ColorRes.previewButtonText));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebinding reruns getView for visible rows. This method then reads slot 26,
                    // which the watcher keeps at the latest typed text, and reloads the WebView
                    // with it. That is how the preview refreshes.
                    notifyDataSetChanged();
                }
            });
        }
        // Only a RelativeLayout container is used; with any other type the preview is skipped.
        if (row.findViewById(ViewIds.previewContainer) != null && (row.findViewById(ViewIds.previewContainer) instanceof RelativeLayout)) {
            RelativeLayout slot = row.findViewById(ViewIds.previewContainer);
            // A container that already has a child is treated as holding the preview, and only its
            // first child is reloaded, and only if it is a WebView.
            if (slot.getChildCount() > 0) {
                if (slot.getChildAt(0) != null && (slot.getChildAt(0) instanceof WebView)) {
                    ((WebView) slot.getChildAt(0)).loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
                }
            } else {
                // The height is 160 scaled by the display density read from AppSettings.
                int height = ViewUtils.scaleDimension(160, AppSettings.getInstance().getDisplayDensity());
                // The WebView is created with the adapter's context once per row view; later binds
                // of the same row take the reload branch above.
                WebView actionView = new WebView(this.context);
                // Full width at the scaled fixed height.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                actionView.setLayoutParams(params);
                // A null base URL loads the HTML string directly as UTF-8 text/html, without
                // resolving relative links against any site.
                actionView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
                // Adding it here makes the container non-empty, so later binds of this row take
                // the reload branch.
                slot.addView(actionView);
            }
        }
        // The strip's background is set to the same accent color as the preview button.
        if (row.findViewById(ViewIds.accentStrip) != null) {
            row.findViewById(ViewIds.accentStrip).setBackgroundColor(ViewUtils.getAccentColor(this.context));
        }
        return row;
    }



    /**
     * Holder for header kinds, where only label is looked up and value stays null, and for the
     * read-only, date and placeholder kinds, where both views are looked up.
     */
    private static class TextHolder {
        TextView label;
        TextView value;
    }

    /**
     * Holder for the single-line input kinds. Each row of these kinds carries one, so the casts in
     * their bind methods match.
     */
    private static class EditHolder {
        TextView label;
        EditText input;
    }

    /**
     * Holder used only by kind 26. Its input is the view with the htmlInput id. The separate class
     * keeps that row's tag distinct from the EditHolder used by the other input kinds.
     */
    private static class NoteHolder {
        TextView label;
        EditText input;
    }

}
