/*
 * Edits one education record. onCreateView builds a header with cancel and save buttons over a
 * ListView of EducationField rows, and loads either the stored record whose id matches the INFO
 * argument or a draft from ProfileManager into entry. Tapping a row asks the listener for an
 * option list, a location picker or a date input. The picked value comes back through updateInput,
 * which writes it into entry and redraws the rows through refreshEntryList. saveEntry reads the
 * rows back into entry, then either shows the validation errors or adds or edits the record in
 * ProfileManager and navigates away. A back press asks for confirmation before leaving without
 * saving.
 */
package com.dranetro.common.sosa.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.EducationField;
import com.dranetro.common.form.adapter.EduEntryAdapter;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ListItemTextReader;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.EducationRecord;
import app.html.DigitUtils;

import java.util.ArrayList;

/**
 * Display a single Education Entry in the Employee Profile. The following actions
 * are provided:
 *      a) Save Changes (if entry is valid)
 *      b) Cancel Changes (after confirmation)
 */
public class EduEntryFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * The discard confirmation dialog from onBackPressed, kept so onPause and the next back press
     * can dismiss it.
     */
    private AlertDialog dialog4 = null;

    /**
     * The record being edited: a copy() of the matching stored record, or the ProfileManager
     * draft. saveEntry, updateInput and refreshEntryList all read and write this same object.
     */
    private EducationRecord entry = null;

    /**
     * use a single method to evaluate the field text values and save the Education Entry.
     */
    private void saveEntry() {
        // If the view or the list cannot be found, the method does nothing at all, including
        // navigating away.
        if ((getView() != null) && (getView().findViewById(ViewIds.eduEntryList) != null)) {
            ListView fields = getView().findViewById(ViewIds.eduEntryList);
            if (fields.getAdapter() != null) {
                EduEntryAdapter adapter = (EduEntryAdapter) fields.getAdapter();
                // getValues holds typed row text keyed by row index; a key with no entry falls
                // back to "" through get(key, "").
                SparseArray<String> data = adapter.getValues();
                if (data != null) {
                    // The displayed value of row 0 and the displayed text of rows 3 to 7 are read
                    // by fixed position, so these indexes must stay in step with the order of the
                    // rows in the list.
                    String stateOption = ListItemTextReader.getItemValue(fields, 0, ViewIds.itemValueText);
                    String name = data.get(2, "");
                    String schoolLocation = data.get(3, "");
                    String schoolStateCountry = ListItemTextReader.getItemText(fields,3, ViewIds.itemValueText);
                    String dateAttFrom = ListItemTextReader.getItemText(fields,4, ViewIds.itemValueText);
                    String dateAttTo = ListItemTextReader.getItemText(fields,5, ViewIds.itemValueText);
                    String dateGraduated = ListItemTextReader.getItemText(fields,6, ViewIds.itemValueText);
                    String dateExpectedGraduate = ListItemTextReader.getItemText(fields,7, ViewIds.itemValueText);
                    String hoursCompleted = data.get(9, "");
                    String hoursTypeOption = ListItemTextReader.getItemValue(fields,9, ViewIds.itemValueText);
                    String fieldOfStudy = data.get(11, "");
                    if (this.entry == null) {
                        // onCreateView normally sets entry already; the draft is only a fallback
                        // here.
                        this.entry = ProfileManager.getInstance().getDraftEducation();
                    }
                    // set values
                    this.entry.markOptionsMatching(9, stateOption);
                    // school
                    this.entry.setName((name != null) ? name : "");
                    this.entry.setSchoolLocation((schoolLocation != null) ? schoolLocation : "");
                    // The same displayed text is stored both as the state and as the proper state,
                    // and AppUtils.StateLookup derives the abbreviation from it.
                    this.entry.setState((schoolStateCountry != null) ? schoolStateCountry : "");
                    this.entry.setStateProper((schoolStateCountry != null) ? schoolStateCountry : "");
                    this.entry.setStateAbbrev(AppUtils.StateLookup.findStateCode(getActivity(), schoolStateCountry));
                    // dates
                    this.entry.setDateAttendedFrom((dateAttFrom != null) ? dateAttFrom : "");
                    this.entry.setDateAttendedTo((dateAttTo != null) ? dateAttTo : "");
                    this.entry.setDateGraduated((dateGraduated != null) ? dateGraduated : "");
                    this.entry.setDateExpectedGraduate((dateExpectedGraduate != null) ? dateExpectedGraduate : "");
                    // hours
                    if ((hoursCompleted != null) && (DigitUtils.isNumeric(hoursCompleted.trim()))) {
                        // Hours are kept trimmed only when DigitUtils.isNumeric accepts the
                        // trimmed text, for example " 45 " is saved as "45"; any other text clears
                        // the field.
                        this.entry.setHoursCompleted(hoursCompleted.trim());
                    }
                    else {
                        this.entry.setHoursCompleted("");
                    }
                    // The hours type is matched against option set 10 using the value shown in row
                    // 9, the same row whose typed text gave the hours.
                    this.entry.markOptionsMatching(10, hoursTypeOption);
                    // major
                    this.entry.setFieldOfStudy((fieldOfStudy != null) ? fieldOfStudy : "");
                }
            }
            /* evaluate entry validation */
            if (this.entry != null) {
                // Validation runs even when the rows could not be read, and then checks whatever
                // entry already holds.
                AppLogger.getInstance().i("SEduE_FG", "evaluate ---- entry:"
                        + this.entry.toString());
                // A blank result means the record passes. Any other text is shown under a bold
                // header, and the method returns without saving, so the screen stays open.
                String errorMessage = ValidationMessageBuilder.buildEntryErrors (getActivity(), this.entry, true);
                if (!"".equals(errorMessage.trim())) {
                    if (this.listener != null) {
                        this.listener.displayValidation(AppUtils.getString2(getActivity(), StringIds.validationErrorTitle),
                                "<b>" + AppUtils.getString2(getActivity(), StringIds.validationErrorHeader) + "</b><br><br>" + errorMessage);
                    }
                    return;
                }
                /* valid @{this.entry} Reference, add or update this record */
                String recordId = "";
                // A null or blank record id marks a new record, which is added; any other id
                // updates the stored record through editEntry.
                if ((this.entry.getRecordId() == null)
                        || ("".equals(this.entry.getRecordId().trim()))) {
                    // The millisecond clock is cast to int, which keeps only its low 32 bits, so
                    // the id can be negative. It is set on the record before addEntry is called.
                    recordId = String.valueOf((int)System.currentTimeMillis());
                    this.entry.setRecordId(recordId);
                    ProfileManager.getInstance().addEntry(this.entry);
                }
                else {
                    ProfileManager.getInstance().editEntry(this.entry);
                }
                // A successful save leaves with code 13, the same code that every exit from this
                // screen uses.
                if (this.navigationListener != null) {
                    this.navigationListener.onNavigationItemSelected(EduEntryFragment.class.getName(), 13);
                }
                return;
            }
            // Reached only when there is still no record after reading the rows; the screen leaves
            // without saving anything.
            if (this.navigationListener != null) {
                this.navigationListener.onNavigationItemSelected(EduEntryFragment.class.getName(), 13);
            }
        }
    }

    /**
     * clear input and redraw list with blank data for the stub @see EducationRecord this.entry
     */
    private void refreshEntryList() {
        if (this.entry == null) {
            this.entry = ProfileManager.getInstance().getDraftEducation();
        }
        // indexedData is used only when a new adapter has to be built. An existing adapter
        // receives just the new field list.
        SparseArray<String> indexedData = EducationField.getCacheValues(getActivity(), this.entry);
        ArrayList<EducationField> list = EducationField.getFields(getActivity(), this.entry);
        AppLogger.getInstance().i("SEduE_FG", "setAdapterRecordSet getEduFields --- ready");
        if ((getView() != null) && (getView().findViewById(ViewIds.eduEntryList) != null)) {
            AppLogger.getInstance().i("SEduE_FG", "setAdapterRecordSet --- found list");
            ListView formList = getView().findViewById(ViewIds.eduEntryList);
            if ((formList.getAdapter() != null)
                    && (formList.getAdapter() instanceof EduEntryAdapter)) {
                EduEntryAdapter adapter = (EduEntryAdapter)formList.getAdapter();
                adapter.updateItems(true, list);
            }
            else {
                EduEntryAdapter adapter = new EduEntryAdapter(getActivity(), list, indexedData);
                formList.setAdapter(adapter);
            }
        }
    }

    /**
     * Closes the discard confirmation so it does not stay open over a paused screen.
     */
    @Override
    public void onPause() {
        if (this.dialog4 != null) {
            this.dialog4.dismiss();
        }
        super.onPause();
    }

    /**
     * Runs the base back handling and handleBack, then asks whether to discard the changes. Yes
     * leaves with code 13; No only closes the dialog and leaves the edits in entry.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        /* confirm user clicked before back */
        if (this.dialog4 != null) {
            this.dialog4.dismiss();
        }
        AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), -1, false);
        builder.setTitle(AppUtils.getString2(getActivity(), StringIds.educationTitle));
        builder.setMessage(AppUtils.getString2(getActivity(), StringIds.discardChangesMessage));
        builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.confirmYes),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (navigationListener != null) {
                    navigationListener.onNavigationItemSelected(EduEntryFragment.class.getName(), 13);
                }
            }
        });
        builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.confirmNo),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        this.dialog4 = builder.show();
    }

    /**
     * Takes a value picked in one of the inputs opened from a row tap. applyInputOption writes it
     * into entry by view id, and the rows are then redrawn from entry. Nothing happens when no
     * record is loaded.
     */
    public void updateInput(int viewId, SurveyOption option) {
        AppLogger.getInstance().i("SEduE_FG", "updateInput --- inputType:"
                + viewId + ", option:" + (option != null ? option.toString() : "")
                + ", entry:" + (this.entry != null ? this.entry.toString() : ""));
        if (this.entry != null) {
            AppLogger.getInstance().i("SEduE_FG", "updateInput --- has instance");
            this.entry.applyInputOption(viewId, option);
            refreshEntryList();
        }
    }

    /**
     * Any of the four back ids shows the discard confirmation; the action or select id saves.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if ((view.getId() == ViewIds.backButton)        // back button
                || (view.getId() == ViewIds.backLabel)    // label
                || (view.getId() == ViewIds.backSpacer) || (view.getId() == ViewIds.accessibleButton)) { // spacer
            onBackPressed();
        }
        else if (view.getId() == ViewIds.actionButton || view.getId() == ViewIds.selectButton) {
            saveEntry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // VIEW_HEIGHT sets the height of the header row, and it stays 0 when there are no
        // arguments.
        int viewHeight = 0;
        if (getArguments() != null) {
            viewHeight = getArguments().getInt("VIEW_HEIGHT");
        }
        // row data (left button | label | right button)
        RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        labelLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        label.setId(ViewIds.titleLabel);
        label.setLayoutParams(labelLP);
        label.setText(AppUtils.getString2(getActivity(), StringIds.educationTitle));
        label.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
        RelativeLayout row = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, RelativeLayout.TRUE);
        row.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.cancelButton), this));
        row.addView(label);
        row.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.saveButton), this));
        // find the requested entry
        String serialized = (getArguments() != null) ? getArguments().getString("INFO", "") : "";
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        if ((serialized != null)
                && (!"".equals(serialized.trim()))
                && (form != null)
                && (form.getEducationEntries() != null)
                && (form.getEducationEntries().size() > 0)) {
            for (EducationRecord rec : form.getEducationEntries()) {
                // The stored id is lowercased and trimmed while INFO is only trimmed, so a match
                // needs INFO in lowercase: "ab12" matches a stored " AB12 ", but "AB12" does not.
                if ((rec != null)
                        && (rec.getRecordId() != null)
                        && (!"".equals(rec.getRecordId().trim()))
                        && (rec.getRecordId().toLowerCase().trim().equals(serialized.trim()))) {
                    // The first match is copied and the search stops there.
                    this.entry = rec.copy();
                    break;
                }
            }
        }
        if (this.entry == null) {
            AppLogger.getInstance().i("SEE_FG", "onCreate --- get stub edu entry record");
            this.entry = ProfileManager.getInstance().getDraftEducation();
        }
        AppLogger.getInstance().i("SEE_FG", "onCreate --- edu:" + this.entry.toString());
        SparseArray<String> indexedData = EducationField.getCacheValues(getActivity(), this.entry);
        ArrayList<EducationField> list = EducationField.getFields(getActivity(), this.entry);
        // list of fields
        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list sits below the separator line that is added to the holder later with the id
        // headerDivider.
        listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        ListView formList = new ListView(getActivity());
        formList.setId(ViewIds.eduEntryList);
        formList.setLayoutParams(listLayoutParams);
        EduEntryAdapter adapter = new EduEntryAdapter(getActivity(), list, indexedData);
        formList.setAdapter(adapter);
        // open the matching input for the clicked field
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only EducationField items react to a tap; any other item is ignored.
                if ((adapterView != null)
                        && (adapterView.getAdapter() != null)
                        && (adapterView.getAdapter().getItem(position) != null)
                        && (adapterView.getAdapter().getItem(position) instanceof EducationField)) {
                    EducationField field = (EducationField)adapterView.getAdapter().getItem(position);
                    AppLogger.getInstance().i("SEduE_FG", "OnItemClick --- START, viewId:" + field.getViewId());
                    // View ids 1 and 10 open an option list, 4 opens the US state picker, and 5 to
                    // 8 open the date input. Every other id is not clickable.
                    switch (field.getViewId()) {
                        case 1:
                        case 10: {
                            if (listener != null) {
                                listener.displayInputOptions(EduEntryFragment.class.getName(),
                                        26, field.getCodeId());
                            }
                            break;
                        }
                        case 4: {
                            if (listener != null) {
                                listener.getLocationInput(EduEntryFragment.class.getName(),
                                        26, 10,
                                        field.getCodeId(), field.getViewId(), "US");
                            }
                            break;
                        }
                        case 5:
                        case 6:
                        case 7:
                        case 8: {
                            if (listener != null) {
                                listener.displayDateOptions(EduEntryFragment.class.getName(),
                                        26, field.getCodeId());
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        // FOCUS_AFTER_DESCENDANTS lets views inside the rows take focus first, and the list itself
        // only when none of them wants it.
        formList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // main layout:
        RelativeLayout holder = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEduEntryFG");
        // The header row, the separator and the list are added in this order, and the list's BELOW
        // rule points at the separator's id.
        holder.addView(row);
        holder.addView(ViewFactory2.createSeparatorLine(getActivity(),ViewIds.headerDivider, ViewIds.headerRow));
        holder.addView(formList);
        return holder;
    }
}
