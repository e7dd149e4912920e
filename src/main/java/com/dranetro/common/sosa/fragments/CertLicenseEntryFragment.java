/*
 * Shows one certification or license entry as a list of field rows. Text rows are edited in place;
 * state, city and dates are chosen through the listener's pickers. onCreateView loads a copy of
 * the stored record matching the INFO argument, or a draft from ProfileManager, as the working
 * entry and builds the header and the list. Picker results return through updateInput, which
 * applies them to the working entry and rebuilds the rows. Done runs saveEntry, which copies the
 * text values, validates, then adds or replaces the record and goes to path 14; back or cancel
 * asks first whether to discard.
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
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.form.adapter.CertFieldAdapter;
import com.dranetro.common.form.field.ProfileField;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.Certificate2;

import java.util.ArrayList;

/**
 * Display a single Certification / License entry of the Employee Profile (path 25). The following
 * actions are provided:
 *      a) Save Changes (if entry is valid), back to the list of path 14
 *      b) Cancel Changes (after confirmation)
 */
public class CertLicenseEntryFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * The discard confirmation last shown, kept so onPause or the next back press can dismiss it;
     * null until the first back press.
     */
    private AlertDialog dialog6 = null;

    /**
     * Working copy being edited; a copy of the stored record, or the draft for a new entry.
     */
    private Certificate2 entry = null;

    /**
     * Text rows (1 name, 2 issuing organization, 7 license number) come from the adapter values;
     * state, city and dates are already on the entry from the pickers.
     */
    private void saveEntry() {
        // When the view or its list is gone, the whole save is skipped, including validation and
        // navigation.
        if ((getView() != null) && (getView().findViewById(ViewIds.certificationList) != null)) {
            ListView fields = getView().findViewById(ViewIds.certificationList);
            // Guards against a null working entry, which would otherwise fail at the setters
            // below.
            if (this.entry == null) {
                this.entry = ProfileManager.getInstance().getDraftCertificate();
            }
            // When the adapter is missing or of another type, the text fields keep whatever the
            // entry already held.
            if (fields.getAdapter() != null && fields.getAdapter() instanceof CertFieldAdapter) {
                // Values are keyed by row view id. A missing key yields the default "", while a
                // key mapped to null yields null, which the checks below turn into "" before
                // trimming.
                SparseArray<String> data = ((CertFieldAdapter) fields.getAdapter()).getValues();
                if (data != null) {
                    String name = data.get(1, "");
                    String issuer = data.get(2, "");
                    String licenseNum = data.get(7, "");
                    this.entry.setCertificateName((name != null) ? name.trim() : "");
                    this.entry.setIssueOrgName((issuer != null) ? issuer.trim() : "");
                    this.entry.setLicenseNum((licenseNum != null) ? licenseNum.trim() : "");
                }
            }
            AppLogger.getInstance().i("SCLE_FG", "evaluate ---- entry:" + this.entry.toString());
            // Validation runs after the copy, so the trimmed text is what gets checked; the
            // message is wrapped below in markup with a bold header.
            String errorMessage = ValidationMessageBuilder.buildCertificationErrors(getActivity(), this.entry, true);
            // Any non-blank message blocks the save; the user stays on the screen with the errors
            // shown.
            if (!"".equals(errorMessage.trim())) {
                // Without a listener the errors are not shown, but the save is still blocked by
                // the return.
                if (this.listener != null) {
                    this.listener.displayValidation(AppUtils.getString2(getActivity(), StringIds.validationTitle),
                            "<b>" + AppUtils.getString2(getActivity(), StringIds.validationHeader) + "</b><br><br>" + errorMessage);
                }
                return;
            }
            // A blank id means a new entry; otherwise the stored record is replaced.
            if ((this.entry.getId() == null) || ("".equals(this.entry.getId().trim()))) {
                // The new entry gets an id from the current time before it is added, so saving it
                // again takes the editEntry branch.
                this.entry.setId(String.valueOf((int) System.currentTimeMillis()));
                ProfileManager.getInstance().addEntry(this.entry);
            } else {
                ProfileManager.getInstance().editEntry(this.entry);
            }
            // Navigation to path 14 happens only after a successful add or edit; a failed
            // validation returned earlier.
            if (this.navigationListener != null) {
                this.navigationListener.onNavigationItemSelected(CertLicenseEntryFragment.class.getName(), 14);
            }
        }
    }

    /**
     * Redraws the rows from the working entry, reusing the adapter when there is one.
     */
    private void refreshEntryList() {
        // Ensures rows can be built even when no working entry was set.
        if (this.entry == null) {
            this.entry = ProfileManager.getInstance().getDraftCertificate();
        }
        // The rows are built before the view check, so they are computed even when there is no
        // list to show them.
        ArrayList<ProfileField> list = ProfileField.getFields(getActivity(), this.entry);
        if ((getView() != null) && (getView().findViewById(ViewIds.certificationList) != null)) {
            ListView formList = getView().findViewById(ViewIds.certificationList);
            // A new adapter is built only when the list has none or one of another type, and it
            // then takes its starting values from getCacheValues for the entry.
            if ((formList.getAdapter() != null) && (formList.getAdapter() instanceof CertFieldAdapter)) {
                ((CertFieldAdapter) formList.getAdapter()).setRecords(true, list);
            } else {
                formList.setAdapter(new CertFieldAdapter(getActivity(), list, ProfileField.getCacheValues(getActivity(), this.entry)));
            }
        }
    }

    /**
     * The state shown in row 3, used to filter the city picker.
     */
    private String getSelectedState() {
        if ((getView() != null) && (getView().findViewById(ViewIds.certificationList) != null)) {
            ListView formList = getView().findViewById(ViewIds.certificationList);
            if (formList.getAdapter() != null) {
                // Returns the data of the first item that is a ProfileField with view id 3. The
                // result is null when the view, list or row is missing, and the city picker then
                // receives null as its filter.
                for (int i = 0; i < formList.getAdapter().getCount(); i++) {
                    if (formList.getAdapter().getItem(i) instanceof ProfileField
                            && ((ProfileField) formList.getAdapter().getItem(i)).getViewId() == 3) {
                        return ((ProfileField) formList.getAdapter().getItem(i)).getData();
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onPause() {
        // Dismisses the discard dialog so it is not left showing over a paused screen.
        if (this.dialog6 != null) {
            this.dialog6.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        // Dismissing any earlier dialog first keeps repeated back presses from stacking
        // confirmations.
        if (this.dialog6 != null) {
            this.dialog6.dismiss();
        }
        AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), -1, false);
        builder.setTitle(AppUtils.getString2(getActivity(), StringIds.discardTitle));
        builder.setMessage(AppUtils.getString2(getActivity(), StringIds.discardMessage));
        builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.yesLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Yes leaves for the list without saving the working copy.
                        if (navigationListener != null) {
                            navigationListener.onNavigationItemSelected(CertLicenseEntryFragment.class.getName(), 14);
                        }
                    }
                });
        builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.noLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // No only closes the dialog, leaving the screen and the working copy as
                        // they were.
                        dialogInterface.dismiss();
                    }
                });
        // Kept so onPause or the next back press can dismiss it.
        this.dialog6 = builder.show();
    }

    /**
     * Receives a picker result (80 state, 81 city, 82 date issued, 83 date expires), applies it to
     * the working entry and redraws the rows. It is ignored when no entry is loaded.
     */
    public void updateInput(int inputType, SurveyOption option) {
        AppLogger.getInstance().i("SCLE_FG", "updateInput --- inputType:" + inputType
                + ", option:" + (option != null ? option.toString() : "")
                + ", entry:" + (this.entry != null ? this.entry.toString() : ""));
        if (this.entry != null) {
            this.entry.updateFromOption(inputType, option);
            // The rows are derived from the entry, so rebuilding them is what shows the picked
            // value.
            refreshEntryList();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Any of the cancel-like ids leads to the discard confirmation, and done or select runs
        // the save. Other clicks, such as on the clickable holder, do nothing.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.cancelButton || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (v.getId() == ViewIds.doneButton || v.getId() == ViewIds.selectButton) {
            saveEntry();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The height sizes the header row; with no arguments it is 0.
        int viewHeight = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT") : 0;

        RelativeLayout.LayoutParams labelLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        labelLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        label.setId(ViewIds.titleText);
        label.setLayoutParams(labelLP);
        label.setText(AppUtils.getString2(getActivity(), StringIds.certificationsTitle));
        label.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.headerText));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        // The header row holds the cancel button, the centred title and the right-aligned done
        // button, and both buttons report to this fragment's onClick.
        RelativeLayout row = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        row.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.cancelLabel), this));
        row.addView(label);
        row.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.doneLabel), this));

        // The INFO argument holds the id of the record to edit; blank or missing means a new one.
        String id = (getArguments() != null) ? getArguments().getString("INFO", "") : "";
        // The stored id is lower-cased before comparison while the argument is only trimmed, so
        // the argument must already be lower case to match; for example, "abc" matches a stored
        // "ABC ".
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        if ((id != null) && (!"".equals(id.trim())) && (form != null)
                && (form.getCertLicenses() != null) && (form.getCertLicenses().size() > 0)) {
            // The first match wins; null records and records with a blank id are skipped.
            for (Certificate2 cert : form.getCertLicenses()) {
                if ((cert != null) && (cert.getId() != null) && (!"".equals(cert.getId().trim()))
                        && (cert.getId().toLowerCase().trim().equals(id.trim()))) {
                    // Edits a copy, so cancelling leaves the stored entry unchanged.
                    this.entry = cert.copy();
                    break;
                }
            }
        }
        // No id, no form or no match all lead here, so each of these cases opens a draft.
        if (this.entry == null) {
            AppLogger.getInstance().i("SCLE_FG", "onCreate --- get stub cert entry record");
            this.entry = ProfileManager.getInstance().getDraftCertificate();
        }
        AppLogger.getInstance().i("SCLE_FG", "onCreate --- cert:" + this.entry.toString());

        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list is placed by the separator's id, and the separator by the header row's id, so
        // these ids tie the three views together.
        listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);
        ListView formList = new ListView(getActivity());
        formList.setId(ViewIds.certificationList);
        formList.setLayoutParams(listLayoutParams);
        // The adapter starts with the entry's rows and cached values, and refreshEntryList later
        // reuses this same adapter.
        formList.setAdapter(new CertFieldAdapter(getActivity(), ProfileField.getFields(getActivity(), this.entry),
                ProfileField.getCacheValues(getActivity(), this.entry)));
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Taps on anything but a ProfileField row are ignored.
                if ((adapterView == null) || (adapterView.getItemAtPosition(position) == null)
                        || !(adapterView.getItemAtPosition(position) instanceof ProfileField)) {
                    return;
                }
                ProfileField field = (ProfileField) adapterView.getItemAtPosition(position);
                AppLogger.getInstance().i("SCLE_FG", "onItemClick --- viewId:" + field.getViewId());
                // Without a listener no picker can be opened, so taps do nothing.
                if (listener == null) {
                    return;
                }
                // Row 3 is the state picker with "US" preselected, row 4 the city picker for the
                // chosen state, rows 5 and 6 the date pickers; text rows are edited in place.
                switch (field.getViewId()) {
                    case 3:
                        // The two location calls differ in the list code (10 or 11) and in the
                        // filter: a fixed "US" for states, and for cities the state read from row
                        // 3, which is null when that row is missing.
                        listener.getLocationInput(CertLicenseEntryFragment.class.getName(), 25, 10,
                                field.getCodeId(), field.getViewId(), "US");
                        break;
                    case 4:
                        listener.getLocationInput(CertLicenseEntryFragment.class.getName(), 25, 11,
                                field.getCodeId(), field.getViewId(), getSelectedState());
                        break;
                    case 5:
                    case 6:
                        listener.displayDateOptions(CertLicenseEntryFragment.class.getName(), 25, field.getCodeId());
                        break;
                    default:
                        break;
                }
            }
        });
        // Letting descendants take focus allows the text inputs inside the rows to receive focus
        // and typing, which a ListView otherwise keeps for itself.
        formList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        formList.setItemsCanFocus(true);

        // The holder is clickable with this fragment as listener, so taps on it also reach
        // onClick.
        RelativeLayout holder = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaCertEntryFG");
        holder.addView(row);
        holder.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerSeparator, ViewIds.headerRow));
        holder.addView(formList);
        return holder;
    }
}
