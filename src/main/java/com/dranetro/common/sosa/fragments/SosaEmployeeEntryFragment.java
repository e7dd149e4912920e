/*
 * Edits one employment-history record. onCreateView chooses the record: a copy of the form's entry
 * whose id matches the INFO argument, otherwise a draft from ProfileManager. It keeps the record
 * in historyEntry and shows its fields in a ListView through RecordAdapter. Row taps are
 * dispatched by field view id to listener requests for location, date or option input, all under
 * request code 27. Option results come back through updateInput, which applies them to
 * historyEntry and rebuilds the list. Done or select runs saveEvaluation, which copies the adapter
 * answers into historyEntry, validates them, then adds or edits the record and navigates with code
 * 19. Back instead asks for discard confirmation in a dialog kept in dialog5.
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

import java.util.ArrayList;

import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.EmploymentRecord;
import app.html.DigitUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.ApplicantDetailField;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.adapter.RecordAdapter;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class SosaEmployeeEntryFragment extends BaseAddressFragment implements View.OnClickListener {
    /**
     * The discard-confirmation dialog last shown by onBackPressed. It is kept so onPause and a
     * later back press can dismiss it.
     */
    private AlertDialog dialog5 = null;

    /**
     * The record being edited, shared by onCreateView, saveEvaluation, loadEmployeeList and
     * updateInput. It is set in onCreateView, and if found null elsewhere it is replaced by
     * ProfileManager's draft.
     */
    private EmploymentRecord historyEntry = null;

    /**
     * Scans every list item and keeps the data of the last ApplicantDetailField with view id 7, or
     * null if there is none. It then asks the listener for location input with request code 27,
     * the given action, code and view id, and that selection. The listener is not called when the
     * list view cannot be found.
     */
    private void dispatchItemAction(int codeId, int actionCode, int viewId) {
        String selected = null;
        ApplicantDetailField adfield;

        if (this.getView() != null && this.getView().findViewById(ViewIds.employmentList) != null) {
            ListView listView = (ListView) this.getView().findViewById(ViewIds.employmentList);

            if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0) {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    if (listView.getAdapter().getItem(i) != null &&
                            listView.getAdapter().getItem(i) instanceof ApplicantDetailField) {
                        adfield = (ApplicantDetailField) listView.getAdapter().getItem(i);
                        if (adfield.getViewId() == 7) {
                            selected = adfield.getData();
                        }
                    }
                }
            }

            if (this.listener != null) {
                this.listener.getLocationInput(
                        SosaEmployeeEntryFragment.class.getName(), 27,
                        actionCode,
                        codeId,
                        viewId,
                        selected);
            }

        }
    }

    /**
     * Copies the adapter's answers, keyed by integers 2 to 27, into historyEntry, validates it,
     * then stores it and navigates with code 19. If validation fails, it shows the messages and
     * stays on screen.
     */
    private void saveEvaluation() {
        RecordAdapter adapter2;
        SparseArray<String> map;

        AppLogger.getInstance().i("SEE_FG", "evaluate --- START");

        if (getView() != null && getView().findViewById(ViewIds.employmentList) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.employmentList);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof RecordAdapter) {
                adapter2 = (RecordAdapter) listView.getAdapter();
                map = adapter2.getAnswers();
                if (map != null) {
                    String jobTitle = map.get(2, "");
                    // map.get(key, "") already yields "" for a missing key; these checks cover a
                    // key stored with a null value. state, noticeGiven, firedOrQuit, salaryType
                    // and numEmployees are not defaulted here, and each is handled at its own use.
                    if (jobTitle == null) jobTitle = "";
                    String employerName = map.get(4, "");
                    if (employerName == null) employerName = "";
                    String address = map.get(5, "");
                    if (address == null) address = "";
                    String city = map.get(6, "");
                    if (city == null) city = "";
                    String state = map.get(7, "");
                    String zipCode = map.get(8, "");
                    if (zipCode == null) zipCode = "";
                    String phone = map.get(9, "");
                    if (phone == null) phone = "";
                    String phoneExt = map.get(10, "");
                    if (phoneExt == null) phoneExt = "";
                    String supervisorName = map.get(12, "");
                    if (supervisorName == null) supervisorName = "";
                    String supervisorTitle = map.get(13, "");
                    if (supervisorTitle == null) supervisorTitle = "";

                    String supervisorPhone = map.get(14, "");
                    if (supervisorPhone == null) supervisorPhone = "";
                    String supervisorState = map.get(15, "");
                    if (supervisorState == null) supervisorState = "";
                    String noticeGiven = map.get(17, "");
                    String firedOrQuit = map.get(18, "");
                    String hoursWeek = map.get(19, "");
                    if (hoursWeek == null) hoursWeek = "";
                    String startDate = map.get(20, "");
                    if (startDate == null) startDate = "";
                    String leaveDate = map.get(21, "");
                    if (leaveDate == null) leaveDate = "";
                    String finalSalary = map.get(22, "");
                    if (finalSalary == null) finalSalary = "";
                    String salaryType = map.get(23, "");
                    String numEmployees = map.get(24, "");
                    String jobTasks = map.get(26, "");
                    if (jobTasks == null) jobTasks = "";
                    String fireReason = map.get(27, "");
                    if (fireReason == null) fireReason = "";

                    if (historyEntry == null) {
                        historyEntry = ProfileManager.getInstance().getDraftEmployment();
                    }

                    historyEntry.setJobTitle(jobTitle);
                    historyEntry.setEmployerName(employerName);
                    historyEntry.setMailingAddress(address);
                    historyEntry.setCity(city);
                    // A null state becomes "" for both the state and the proper name. The
                    // abbreviation lookup still receives the raw value, which may be null.
                    historyEntry.setState(state != null ? state : "");
                    historyEntry.setStateProperName(state != null ? state : "");
                    historyEntry.setStateAbbrev(AppUtils.StateLookup.findStateCode(this.getActivity(), state));
                    historyEntry.setZip(zipCode);
                    historyEntry.setPhone(phone);
                    historyEntry.setPhoneExt(phoneExt);
                    historyEntry.setSupervisorName(supervisorName);     // 12   --- supervisor
                    historyEntry.setSupervisorTitle(supervisorTitle);   // 13   --- supervisor title
                    historyEntry.setSupervisorPhone(supervisorPhone);   // 14   --- supervisor phone
                    historyEntry.setSupervisorState(supervisorState);   // 15   --- supervisor state
                    // Option answers are written through updateOptionWithOther under codes 62, 61
                    // and later 60. Each answer is wrapped in a SurveyOption whose first argument
                    // is empty, with the flag set to true.
                    historyEntry.updateOptionWithOther(62, new SurveyOption("", noticeGiven), true);   // 17   --- noticeGiven
                    historyEntry.updateOptionWithOther(61, new SurveyOption("", firedOrQuit), true);   // 18   --- fired/quit

                    historyEntry.setHoursPerWeek(hoursWeek);          // 19   --- hrs/week
                    historyEntry.setStartDate(startDate);             // 20   --- start date
                    historyEntry.setLeaveDate(leaveDate);             // 21   --- leave date
                    historyEntry.setFinalSalary(finalSalary);   // 22   --- final salary
                    historyEntry.updateOptionWithOther(60, new SurveyOption("", salaryType), true);
                    // The count is trimmed before the check and before parsing. For example " 12 "
                    // stores 12, while null, "" or "abc" store 0.
                    if (numEmployees != null && DigitUtils.isNumeric(numEmployees.trim()) == true) {
                        historyEntry.setNumEmployeesSupervised(Integer.valueOf(numEmployees.trim()));
                    } else {
                        historyEntry.setNumEmployeesSupervised(0);
                    }

                    historyEntry.setJobExperience(jobTasks);
                    historyEntry.setReasonForLeaving(fireReason);

                }
            }

            // Runs even when the adapter gave no answers, so a record set in onCreateView is still
            // validated and saved. With no record at all, the screen only navigates with code 19.
            if (this.historyEntry != null) {
                AppLogger.getInstance().i("SEE_FG", "evaluate ---- history:" + this.historyEntry.toString());
                // validate
                String msg = ValidationMessageBuilder.buildLeaveErrors(this.getActivity(), this.historyEntry, true);
                // Any non-blank message blocks the save. The listener shows a bold header, two
                // line breaks and the messages, and the method returns without navigating.
                if ("".equals(msg.trim()) == false) {
                    if (this.listener != null) {
                        this.listener.displayValidation(AppUtils.getString2(this.getActivity(), StringIds.validationTitle),
                                "<b>" + AppUtils.getString2(this.getActivity(), StringIds.validationHeader) +"</b><br><br>" + msg);
                    }
                    return;
                }
                // A blank id marks a new record: it receives an id from the millisecond clock and
                // is added. A record with an id is passed to editEntry instead.
                if (this.historyEntry.getId() == null || "".equals(this.historyEntry.getId().trim())) {
                    // The int cast keeps only the low 32 bits of the clock value, and that
                    // truncated number becomes the id string.
                    int ms = (int) System.currentTimeMillis();
                    this.historyEntry.setRecordId(String.valueOf(ms));
                    ProfileManager.getInstance().addEntry(this.historyEntry);
                } else {
                    ProfileManager.getInstance().editEntry(this.historyEntry);
                }
                if (this.navigationListener != null)
                    this.navigationListener.onNavigationItemSelected(SosaEmployeeEntryFragment.class.getName(), 19);
            } else {
                if (this.navigationListener != null) this.navigationListener.onNavigationItemSelected(SosaEmployeeEntryFragment.class.getName(), 19);
            }
        }
    }

    /**
     * Rebuilds the list from historyEntry, creating a draft first if needed. An existing
     * RecordAdapter gets the new fields through setRecords(true, ...), while the freshly built
     * value map is used only when a new adapter is created.
     */
    private void loadEmployeeList() {
        ArrayList<ApplicantDetailField> recordList = null;
        RecordAdapter adapter2;
        ListView listView;
        SparseArray<String> map;

        if (this.historyEntry == null) {
            this.historyEntry = ProfileManager.getInstance().getDraftEmployment();
        }

        if (this.getView() != null && this.getView().findViewById(ViewIds.employmentList) != null) {
            listView = (ListView) this.getView().findViewById(ViewIds.employmentList);
            AppLogger.getInstance().i("SEEmp_FG", "getRecord --- START");
            map = ApplicantDetailField.buildValueMap(this.getActivity(), this.historyEntry);
            recordList = ApplicantDetailField.createFields(this.getActivity(), this.historyEntry);
            if (recordList.size() > 0) {
                for (FormField field : recordList) {
                    AppLogger.getInstance().i("SEH_FG", "setAdapterDataSet --- field data:" + ((field != null) ? field.toString() : ""));
                }
            }
            if (listView.getAdapter() != null && listView.getAdapter() instanceof RecordAdapter) {
                adapter2 = (RecordAdapter) listView.getAdapter();
                adapter2.setRecords(true, recordList);
            } else {
                adapter2 = new RecordAdapter(this.getActivity(), recordList, map);
                listView.setAdapter(adapter2);
            }
        }
    }


    @Override
    public void onPause() {
        // Dismisses any open discard dialog so it is not left showing while the fragment is
        // paused.
        if (this.dialog5 != null) { this.dialog5.dismiss(); }
        super.onPause();
    }

    /**
     * Unlike the education screen, back does not save. It replaces any open dialog with a new
     * discard prompt: Yes navigates with code 19, leaving saved data untouched, and No only closes
     * the prompt.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog2;
        super.onBackPressed();
        this.handleBack();
        if (this.dialog5 != null) { this.dialog5.dismiss(); }
        dialog2 = new MessageDialogBuilder(this.getActivity(), -1, false);
        dialog2.setTitle(AppUtils.getString2(this.getActivity(),  StringIds.discardTitle));
        dialog2.setMessage(AppUtils.getString2(this.getActivity(),  StringIds.discardMessage));
        dialog2.setPositiveButton(AppUtils.getString2(this.getActivity(),  StringIds.yesLabel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (navigationListener != null) navigationListener.onNavigationItemSelected(SosaEmployeeEntryFragment.class.getName(), 19);
                    }
                });
        dialog2.setNegativeButton(AppUtils.getString2(this.getActivity(),  StringIds.noLabel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) { dialog.dismiss();
                    }
                });
        // show() returns the AlertDialog it displays, and that instance is stored so it can be
        // dismissed later.
        this.dialog5 = dialog2.show();
    }

    /**
     * Receives a picked option for the field index. A null answer or a null record is ignored. The
     * list is reloaded whether or not applyOptionInput reports a change; bUpdate is only logged.
     */
    public void updateInput(int fieldIndex, SurveyOption answer) {
        AppLogger.getInstance().i("SEE_FG",
                "updateInput --- START --- inputType:" + fieldIndex + ", option:" +
                        ((answer != null) ? answer.toString() : "") +
                        ", history:" + ((this.historyEntry != null) ? this.historyEntry.toString() : ""));

        if (answer == null) { return; }

        if (this.historyEntry != null) {
            boolean bUpdate = this.historyEntry.applyOptionInput(fieldIndex, answer);
            AppLogger.getInstance().i("SEE_FG", "updateInput --- update history, bUpdate:" + bUpdate);

            // reload employment history list
            this.loadEmployeeList();
        }
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored. The four dismissal ids all open the discard prompt; done and
        // select save.
        if (v == null) { return; }
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.closeButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.cancelButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.doneButton || v.getId() == ViewIds.selectButton) {
            this.saveEvaluation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle bundle) {

        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout layout0, rowLayout;

        TextView titleTextView;

        ListView listView = null;
        ArrayList<ApplicantDetailField> recordList = null;
        SparseArray<String> map;

        String id;
        ApplicationForm form;

        // Header height comes from VIEW_HEIGHT, or 0 when there are no arguments or the key is
        // absent.
        int viewHeight = (this.getArguments() != null) ? this.getArguments().getInt("VIEW_HEIGHT") : 0;

        // Title
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        titleTextView = new TextView(this.getActivity());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setId(ViewIds.titleText);
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setText(AppUtils.getString2(this.getActivity(), StringIds.employmentEntryTitle));
        titleTextView.setTextColor(ViewUtils.getColorSafe(this.getActivity(), ColorRes.headerText));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        rowLayout = ViewFactory2.createRowLayout(this.getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(this.getActivity(), ColorRes.background),
                viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        rowLayout.addView(ViewFactory2.createAccessibleButton(this.getActivity(),
                AppUtils.getString2(this.getActivity(), StringIds.cancelLabel), this));
        rowLayout.addView(titleTextView);
        rowLayout.addView(ViewFactory2.createRightAlignedButton(this.getActivity(),
                AppUtils.getString2(this.getActivity(), StringIds.doneLabel), this));


        // id stays null without arguments and defaults to "" when INFO is absent. In both cases
        // the search below is skipped and a draft is used.
        id = null;
        if (this.getArguments() != null) {
            id = this.getArguments().getString("INFO", "");
        }

        form = ProfileManager.getInstance().getDetail2();

        if (id != null && "".equals(id.trim()) == false &&
                form != null && form.getEmpHistory() != null && form.getEmpHistory().size() > 0) {
            for (EmploymentRecord item : form.getEmpHistory()) {
                if (item != null && item.getId() != null && "".equals(item.getId().trim()) == false &&
                        item.getId().toLowerCase().trim().equals(id.trim())) {
                    // The first matching entry wins, and historyEntry holds the result of its
                    // copy() call.
                    this.historyEntry = item.copy();
                    break;
                }
            }
        }

        if (this.historyEntry == null) {
            AppLogger.getInstance().i("SEE_FG", "onCreate --- get stub emp entry record");
            this.historyEntry = ProfileManager.getInstance().getDraftEmployment();
        }
        AppLogger.getInstance().i("SEE_FG", "onCreate --- history:" + this.historyEntry.toString());


        recordList = ApplicantDetailField.createFields(this.getActivity(), this.historyEntry);
        map = ApplicantDetailField.buildValueMap(this.getActivity(), this.historyEntry);
        RelativeLayout.LayoutParams recordLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list sits directly below the separator; this screen has no progress bar.
        recordLayout.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);

        listView = new ListView(this.getActivity());
        listView.setId(ViewIds.employmentList);
        listView.setLayoutParams(recordLayout);
        RecordAdapter adapter = new RecordAdapter(this.getActivity(), recordList, map);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long l) {
                ApplicantDetailField field;

                AppLogger.getInstance().i("SEE_FG", "onItemClick --- START");
                if (adapterView == null) { return; }

                if (adapterView.getItemAtPosition(itemIndex) == null) { return; }

                if (adapterView.getItemAtPosition(itemIndex) instanceof ApplicantDetailField) {
                    field = (ApplicantDetailField) adapterView.getItemAtPosition(itemIndex);
                    if (field != null) {
                        // Dispatch uses the field's view id. 6 and 8 go through dispatchItemAction
                        // with actions 11 and 13, carrying the current view-id-7 value. 7 requests
                        // location input with action 10 and a fixed "US" selection. 20 and 21 open
                        // date pickers, 17, 18 and 23 open option pickers, and any other id does
                        // nothing.
                        switch (field.getViewId()) {
                            case 6:
                                dispatchItemAction(field.getCodeId(), 11, field.getViewId());
                                break;
                            case 7:
                                if (listener != null) {
                                    listener.getLocationInput(SosaEmployeeEntryFragment.class.getName(), 27, 10,
                                            field.getCodeId(), field.getViewId(), "US");
                                }
                                break;
                            case 20:
                                if (listener != null) {
                                    listener.displayDateOptions(SosaEmployeeEntryFragment.class.getName(), 27, field.getCodeId());
                                }
                                break;
                            case 21:
                                if (listener != null) { listener.displayDateOptions(SosaEmployeeEntryFragment.class.getName(), 27, field.getCodeId()); }
                                break;

                            case 17:
                                if (listener != null) { listener.displayInputOptions(SosaEmployeeEntryFragment.class.getName(), 27, field.getCodeId()); }
                                break;

                            case 8:
                                dispatchItemAction(field.getCodeId(), 13, field.getViewId());
                                break;

                            case 18:
                            case 23:
                                if (listener != null) { listener.displayInputOptions(SosaEmployeeEntryFragment.class.getName(), 27, field.getCodeId()); }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }
        });

        // Lets focusable children inside rows take focus ahead of the list itself, so editable row
        // content can receive input while the rows stay clickable.
        listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        listView.setItemsCanFocus(true);


        // Root
        layout0 = ViewFactory2.createClickableLayoutWithTag(this.getActivity(),
                ViewUtils.getColorSafe(this.getActivity(), ColorRes.background),
                this, "SosaEmpEntryFG");
        // The separator is created with the header row's id, so it sits beneath the header. The
        // list then anchors below the separator's id.
        layout0.addView(rowLayout);
        layout0.addView(ViewFactory2.createSeparatorLine(this.getActivity(), ViewIds.headerSeparator, ViewIds.headerRow));
        layout0.addView(listView);

        return layout0;
    }
}
