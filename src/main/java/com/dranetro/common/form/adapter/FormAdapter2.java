/*
 * Binds a list of LanguageQuestion items to the rows of a form list. getView treats each item's
 * view id as its row type and passes the recycled view to a matching bind method. Each bind method
 * inflates its layout only when no view is recycled, caches the child views in a holder stored as
 * the view's tag, and refills them from the item on every call. Button rows send taps to the
 * ApplicationActions listener along with the row position. The multiline and single-line input
 * rows keep typed text in the shared values array, keyed by row type, which callers read back
 * through getValues.
 */
package com.dranetro.common.form.adapter;

import android.content.Context;
import android.text.Editable;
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
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.ApplicationActions;
import com.dranetro.common.forms.IndexedTextWatcher;
import com.dranetro.common.form.field.LanguageQuestion;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.web.HtmlUtils;
import com.dranetro.common.input.LengthLimitFilter;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class FormAdapter2 extends BaseAdapter {

    /**
     * Used to inflate layouts, resolve colours and load the button captions. It is also used when
     * building labels and hints.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference, so clear and updateItems change the very list the caller passed in, and
     * getItems returns that same list.
     */
    private ArrayList<LanguageQuestion> items;

    /**
     * May be null; every click handler checks for null before calling editEntry, so taps on a row
     * do nothing without a listener.
     */
    private ApplicationActions listener;

    /**
     * Keyed by row type (9 and 11), not by position, so all rows of one input type read and write
     * the same slot. When null, input rows still show the item's data but typed text is not kept.
     */
    private SparseArray<String> values;

    public FormAdapter2(Context context, ArrayList<LanguageQuestion> items,
                        ApplicationActions listener, SparseArray<String> values) {
        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE, so this returns the system
        // LayoutInflater.
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.items = items;
        this.listener = listener;
        this.values = values;
    }

    /**
     * Shared by the text, header, numbered and multiline rows. Only bindMultilineRow looks up
     * editor; the other rows fill label and at most hint.
     */
    private static class EditorRowHolder {
        TextView label;
        TextView hint;
        EditText editor;
    }

    /**
     * Shared by both button row types, which inflate the same layout and find the same three
     * children.
     */
    private static class ActionRowHolder {
        TextView label;
        TextView detail;
        TextView action;
    }

    /**
     * Used only by the single-line input row, whose field receives the input filter, input type
     * and text watcher.
     */
    private static class FieldRowHolder {
        TextView label;
        TextView field;
    }

    /**
     * Binds a type 5 row: a label combining the item's data and its LanguageItem description, plus
     * detail and action captions. Both captions call editEntry with the row position, passing
     * false for detail and true for action. Every child is null-checked, so a layout without one
     * of them still binds.
     */
    private View bindButtonRow(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.buttonRow, parent, false);
            ActionRowHolder holder = new ActionRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.detail = v.findViewById(ViewIds.detail);
            holder.action = v.findViewById(ViewIds.action);
            v.setTag(holder);
        }
        ActionRowHolder holder = (ActionRowHolder) v.getTag();
        if (holder.label != null) {
            // "value/detail" only when both parts are non-blank, otherwise just the value
            String value = (this.items.get(position).getData() != null ? this.items.get(position).getData() : "")
                    + "/"
                    + (this.items.get(position).getLanguageItem() != null
                        && this.items.get(position).getLanguageItem().getDescription() != null
                        ? this.items.get(position).getLanguageItem().getDescription() : "");
            // If either part is null or blank, the label falls back to the data alone. For
            // example, data "12" with description "kg" shows "12/kg", data "12" with description "
            // " shows "12", and null data shows "".
            if ((this.items.get(position).getData() == null) || "".equals(this.items.get(position).getData().trim())
                    || (this.items.get(position).getLanguageItem() == null)
                    || (this.items.get(position).getLanguageItem().getDescription() == null)
                    || "".equals(this.items.get(position).getLanguageItem().getDescription().trim())) {
                    value = this.items.get(position).getData() != null ? this.items.get(position).getData() : "";
            }
            holder.label.setText(value);
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null) {
            // The detail caption uses the theme accent colour, while the action caption below uses
            // a fixed colour value.
            holder.detail.setTextColor(ViewUtils.getAccentColor(this.context));
            holder.detail.setText(AppUtils.getString2(this.context, StringIds.detailLabel));
            // The position goes into the tag on every bind, so a recycled view's click handler
            // reads the row it now shows rather than the one it was inflated for.
            holder.detail.setTag(position);
            holder.detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The instanceof check guards the unboxing cast, so a view tagged with
                    // anything other than an Integer is ignored.
                    if ((v != null) && (v.getTag() != null)
                            && (v.getTag() instanceof Integer)
                            && (FormAdapter2.this.listener != null)) {
                        // Passes false to mark a tap on the detail caption; the action caption's
                        // handler passes true for the same position.
                        FormAdapter2.this.listener.editEntry((int) v.getTag(), false);
                    }
                }
            });
            holder.detail.setVisibility(View.VISIBLE);
        }
        if (holder.action != null) {
            // A fixed colour literal rather than a theme lookup, so the action caption keeps this
            // colour under any theme.
            holder.action.setTextColor(-3448991);
            holder.action.setText(AppUtils.getString2(this.context, StringIds.actionLabel));
            holder.action.setTag(position);
            holder.action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((v != null) && (v.getTag() != null)
                            && (v.getTag() instanceof Integer)
                            && (FormAdapter2.this.listener != null)) {
                        FormAdapter2.this.listener.editEntry((int) v.getTag(), true);
                    }
                }
            });
            holder.action.setVisibility(View.VISIBLE);
        }
        // The highlight child is optional in the layout and is looked up by id on each bind
        // instead of being cached in the holder.
        if (v.findViewById(ViewIds.highlight) != null) {
            v.findViewById(ViewIds.highlight).setBackgroundColor(-1576200);
        }
        // Set on every bind rather than only at inflation, so a reused view always gets this
        // background.
        v.setBackgroundColor(16777215);
        return v;
    }

    /**
     * Binds type 8 rows exactly as bindButtonRow binds type 5, using the same layout, label rule
     * and click handlers. Because the ListView keeps a separate recycle pool per type, type 8 rows
     * only reuse type 8 views.
     */
    private View bindSecondaryButtonRow(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.buttonRow, parent, false);
            ActionRowHolder holder = new ActionRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.detail = v.findViewById(ViewIds.detail);
            holder.action = v.findViewById(ViewIds.action);
            v.setTag(holder);
        }
        ActionRowHolder holder = (ActionRowHolder) v.getTag();
        if (holder.label != null) {
            // "value/detail" only when both parts are non-blank, otherwise just the value
            String value = (this.items.get(position).getData() != null ? this.items.get(position).getData() : "")
                    + "/"
                    + (this.items.get(position).getLanguageItem() != null
                    && this.items.get(position).getLanguageItem().getDescription() != null
                    ? this.items.get(position).getLanguageItem().getDescription() : "");
            // Same fallback as the type 5 row: the combined "data/description" text is kept only
            // when both parts are non-blank.
            if ((this.items.get(position).getData() == null) || "".equals(this.items.get(position).getData().trim())
                    || (this.items.get(position).getLanguageItem() == null)
                    || (this.items.get(position).getLanguageItem().getDescription() == null)
                    || "".equals(this.items.get(position).getLanguageItem().getDescription().trim())) {
                value = this.items.get(position).getData() != null ? this.items.get(position).getData() : "";
            }
            holder.label.setText(value);
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.detail != null) {
            holder.detail.setTextColor(ViewUtils.getAccentColor(this.context));
            holder.detail.setText(AppUtils.getString2(this.context, StringIds.detailLabel));
            holder.detail.setTag(position);
            holder.detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((v != null) && (v.getTag() != null)
                            && (v.getTag() instanceof Integer)
                            && (FormAdapter2.this.listener != null)) {
                        // Passes false for the detail caption and true for the action caption,
                        // exactly as in the type 5 row.
                        FormAdapter2.this.listener.editEntry((int) v.getTag(), false);
                    }
                }
            });
            holder.detail.setVisibility(View.VISIBLE);
        }
        if (holder.action != null) {
            holder.action.setTextColor(-3448991);
            holder.action.setText(AppUtils.getString2(this.context, StringIds.actionLabel));
            holder.action.setTag(position);
            holder.action.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ((v != null) && (v.getTag() != null)
                            && (v.getTag() instanceof Integer)
                            && (FormAdapter2.this.listener != null)) {
                        FormAdapter2.this.listener.editEntry((int) v.getTag(), true);
                    }
                }
            });
            holder.action.setVisibility(View.VISIBLE);
        }
        if (v.findViewById(ViewIds.highlight) != null) {
            v.findViewById(ViewIds.highlight).setBackgroundColor(-1576200);
        }
        v.setBackgroundColor(16777215);
        return v;
    }

    /**
     * Binds a type 2 read-only row. The label comes from getFieldLabel, using the item's view id
     * and required flag, and is parsed as HTML; the value view shows the item's data with its
     * header as the hint.
     */
    private View bindTextRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.textRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            // getColorSafe resolves the form label colour through the context.
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint(this.items.get(position).getHeader(this.context));
            // Null or empty data becomes "", so the TextView shows the header hint instead of
            // blank text.
            holder.hint.setText(
                    (this.items.get(position).getData() != null)
                            && !"".equals(this.items.get(position).getData()) ?
                        this.items.get(position).getData() : "");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        // The divider is optional in the layout; when present it is made visible on every bind.
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds type 3 rows with the same layout and steps as bindTextRow: HTML label, header hint and
     * data text.
     */
    private View bindHintedTextRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.textRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint(this.items.get(position).getHeader(this.context));
            holder.hint.setText(
                    (this.items.get(position).getData() != null)
                            && !"".equals(this.items.get(position).getData()) ?
                            this.items.get(position).getData() : "");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds type 6 rows with the same layout and steps as bindTextRow.
     */
    private View bindLabelRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.textRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint(this.items.get(position).getHeader(this.context));
            holder.hint.setText(
                    (this.items.get(position).getData() != null)
                            && !"".equals(this.items.get(position).getData()) ?
                            this.items.get(position).getData() : "");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds a type 9 row with a ten-line editor. The editor shows text already kept under key 9 in
     * values when it is non-blank, otherwise the item's data, and a watcher writes every later
     * edit back to key 9. The value view is cleared of both text and hint but stays visible.
     */
    private View bindMultilineRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.multilineRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            holder.editor = v.findViewById(ViewIds.editor);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint("");
            holder.hint.setText("");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            // Fixes the editor's height at ten lines of text.
            holder.editor.setLines(10);
            // an edited value kept under the row type wins over the item's own value
            String value = this.values != null ? this.values.get(9, "") : "";
            // A blank kept value counts as none. For example, values[9] = "  " shows the item's
            // data, while values[9] = "note" shows "note".
            if ((value == null) || "".equals(value.trim())) {
                holder.editor.setText(
                        (this.items.get(position).getData() != null) &&
                                !"".equals(this.items.get(position).getData()) ?
                                this.items.get(position).getData() : "");
            } else {
                holder.editor.setText(value);
            }
            // The watcher is added after setText, so it does not record the initial fill. Its
            // index field, set to 9 here, is the key it writes under.
            holder.editor.addTextChangedListener(new IndexedTextWatcher(9) {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    // Without a values array, edits stay in the editor only and are not kept
                    // anywhere.
                    if (FormAdapter2.this.values == null) return;
                    FormAdapter2.this.values.put(this.index, s.toString());
                }
            });
            holder.editor.setVisibility(View.VISIBLE);
        }
        // The optional underline child takes the theme accent colour.
        if (v.findViewById(ViewIds.underline) != null) {
            v.findViewById(ViewIds.underline).setBackgroundColor(
                    ViewUtils.getAccentColor(this.context));
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds type 10 rows with the same layout and steps as bindTextRow.
     */
    private View bindHintRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.textRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint(this.items.get(position).getHeader(this.context));
            holder.hint.setText(
                    (this.items.get(position).getData() != null)
                            && !"".equals(this.items.get(position).getData()) ?
                            this.items.get(position).getData() : "");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds a type 11 single-line input. The field is limited by LengthLimitFilter and shows the
     * header as its hint. It is filled from values[11] when that is non-blank, otherwise from the
     * item's data, which is also stored into values[11].
     */
    private View bindSingleLineInputRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.inputRow, parent, false);
            FieldRowHolder holder = new FieldRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.field = v.findViewById(ViewIds.field);
            v.setTag(holder);
        }
        FieldRowHolder holder = (FieldRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.field != null) {
            // The filter array is replaced on every bind rather than added to, so the field always
            // has exactly this one filter; the limit itself is set inside LengthLimitFilter.
            holder.field.setFilters(
                    new InputFilter[]{new LengthLimitFilter()});
            holder.field.setHint(this.items.get(position).getHeader(this.context));
            // Plain text with the visible-password variation and the no-suggestions flag asks the
            // keyboard not to offer suggestions for this field.
            holder.field.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            holder.field.setLines(1);
            // Seeding values[11] from the item means getValues returns the item's data even if the
            // user never types. For example, with data "abc" and no kept value, values[11] becomes
            // "abc" and the field shows "abc".
            String value = this.values != null ? this.values.get(11, "") : "";
            if ((value == null) || "".equals(value.trim())) {
                if (this.values != null) {
                    this.values.put(11,
                            (this.items.get(position).getData() != null)
                                    && !"".equals(this.items.get(position).getData()) ?
                                    this.items.get(position).getData() : "");
                }
                holder.field.setText(
                        (this.items.get(position).getData() != null)
                                && !"".equals(this.items.get(position).getData()) ?
                                this.items.get(position).getData() : "");
            } else {
                holder.field.setText(value);
            }
            holder.field.setVisibility(View.VISIBLE);
            // Registered after the field is filled, so the watcher only records later edits, under
            // key 11.
            holder.field.addTextChangedListener(new IndexedTextWatcher(11) {

                @Override
                public void afterTextChanged(Editable s) {
                    if (FormAdapter2.this.values == null)
                        return;
                    // the stored value is kept on a single line
                    if (s.toString().contains("\n")) {
                        // Only the stored copy is changed. Typing "a\nb" leaves the field showing
                        // the line break but stores "ab".
                        FormAdapter2.this.values.put(this.index, s.toString().replace("\n", ""));
                    } else {
                        FormAdapter2.this.values.put(this.index, s.toString());
                    }
                }
            });
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds a type 4 header row: only the label is filled, in the theme accent colour, from the
     * same HTML field label the other rows use.
     */
    private View bindHeaderRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.headerRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getAccentColor(this.context));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds type 7 rows with the same layout and steps as bindHeaderRow.
     */
    private View bindSectionRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.headerRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getAccentColor(this.context));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Fallback for type 0 and any type the switch does not list. The label is looked up by the
     * number id and given the position as text, then made INVISIBLE, so it keeps its space without
     * showing the number. For example, position 3 sets "3".
     */
    private View bindNumberedRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.numberedRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.number);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setText(String.valueOf(Integer.valueOf(position)));
            holder.label.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
        }
        // This holder only ever sets label, so hint and editor are skipped unless they were set
        // elsewhere.
        if (holder.hint != null) {
            holder.hint.setText("");
            holder.hint.setVisibility(View.GONE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Binds type 1 rows with the same layout and steps as bindTextRow.
     */
    private View bindPlainRow(int position, View v, ViewGroup parent) {
        if (v == null) {
            v = this.inflater.inflate(LayoutRes.textRow, parent, false);
            EditorRowHolder holder = new EditorRowHolder();
            holder.label = v.findViewById(ViewIds.label);
            holder.hint = v.findViewById(ViewIds.value);
            v.setTag(holder);
        }
        EditorRowHolder holder = (EditorRowHolder) v.getTag();
        if (holder.label != null) {
            holder.label.setTextColor(ViewUtils.getColorSafe(this.context, ColorRes.formLabel));
            holder.label.setText(
                    HtmlUtils.fromHtml(
                            LanguageQuestion.getFieldLabel(this.context,
                                    this.items.get(position).getViewId(),
                                    this.items.get(position).isRequired())));
            holder.label.setVisibility(View.VISIBLE);
        }
        if (holder.hint != null) {
            holder.hint.setHint(this.items.get(position).getHeader(this.context));
            holder.hint.setText(
                    (this.items.get(position).getData() != null)
                            && !"".equals(this.items.get(position).getData()) ?
                    this.items.get(position).getData() : "");
            holder.hint.setVisibility(View.VISIBLE);
        }
        if (holder.editor != null) {
            holder.editor.setText("");
            holder.editor.setVisibility(View.GONE);
        }
        if (v.findViewById(ViewIds.divider) != null) {
            v.findViewById(ViewIds.divider).setVisibility(View.VISIBLE);
        }
        return v;
    }

    /**
     * Empties the shared item list. Unlike updateItems it does not call notifyDataSetChanged, so
     * the rows are only redrawn once observers are next notified.
     */
    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the LanguageQuestion at the position, which may be null; getItemViewType maps a
        // null item to type 0.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items are added or removed.
        return position;
    }

    /**
     * The row type is the item's view id, and a null item gives 0, which getView binds as a
     * numbered row. The ListView expects every type to be at least 0 and below getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items.get(position) != null ?
                this.items.get(position).getViewId() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 1 to 11 each pick a bind method; any other value falls through to bindNumberedRow.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
                return bindPlainRow(position, convertView, parent);
            case 2:
                return bindTextRow(position, convertView, parent);
            case 3:
                return bindHintedTextRow(position, convertView, parent);
            case 4:
                return bindHeaderRow(position, convertView, parent);
            case 5:
                return bindButtonRow(position, convertView, parent);
            case 6:
                return bindLabelRow(position, convertView, parent);
            case 7:
                return bindSectionRow(position, convertView, parent);
            case 8:
                return bindSecondaryButtonRow(position, convertView, parent);
            case 9:
                return bindMultilineRow(position, convertView, parent);
            case 10:
                return bindHintRow(position, convertView, parent);
            case 11:
                return bindSingleLineInputRow(position, convertView, parent);
        }
        return bindNumberedRow(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        // Twelve covers types 0 through 11, so each row kind keeps its own recycle pool and
        // getView never receives a view inflated for another type.
        return 12;
    }

    public SparseArray<String> getValues() {
        // Returns the live array, not a snapshot, so later edits in the input rows still show up
        // in it.
        return this.values;
    }

    public ArrayList<LanguageQuestion> getItems() {
        return this.items;
    }

    /**
     * With clear false the new items are appended, so 3 existing items plus 2 new ones gives 5.
     * With clear true only the 2 remain. notifyDataSetChanged then makes the list rebind its rows.
     * Passing a null list makes addAll throw a NullPointerException.
     */
    public void updateItems(boolean clear, ArrayList<LanguageQuestion> items) {
        if (clear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
