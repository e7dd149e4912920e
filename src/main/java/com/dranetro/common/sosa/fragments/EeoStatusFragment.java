/*
 * Builds a screen with a header (title, cancel and next buttons), a link view, a separator and a
 * list of applicant status rows made from the application form held by the `ProfileManager`
 * singleton. Navigation clicks either jump straight to navigation item 4 or run the back path,
 * which saves rows 1 to 3 into `ProfileManager`, clears its response and navigates to item 22.
 * Submit, save and select clicks save the same rows and then ask `listener` for step 23.
 * `updateUI` rebuilds the rows from the current form, and `dismissDialog` also closes a second
 * dialog on pause and stop.
 */
package com.dranetro.common.sosa.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ApplicationActionsLogger;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.ApplicantStatusField;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.adapter.ItemListAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ListItemTextReader;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

public class EeoStatusFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * Closed by `dismissDialog` together with the base class's dialog, and only if it is currently
     * showing.
     */
    private AlertDialog dialog2 = null;

    /**
     * Each call returns a new logger subclass. Submit and view first run the base logging, then
     * forward code 2 or 0 to `listener`; when `listener` is null only the logging happens.
     */
    private ApplicationActionsLogger createStatusListener()
    {
        return new ApplicationActionsLogger("SAES_FG Listener")
        {
            @Override
            public void submitApplication()
            {
                super.submitApplication();

                if (listener != null)
                {
                    listener.processApplication(2);
                }
            }

            @Override
            public void viewApplication()
            {
                super.viewApplication();

                if (listener != null)
                {
                    listener.processApplication(0);
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on both pause and stop, so no dialog stays visible once the fragment leaves the
        // foreground; the second call does nothing because `dismissDialog` checks `isShowing`.
        dismissDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // The back button is looked up only to read its tag; without a view or that button,
        // nothing beyond `super.onBackPressed` runs.
        if (getView() != null && getView().findViewById(ViewIds.backButtonId) != null) {

            TextView backButton = (TextView) getView().findViewById(ViewIds.backButtonId);
            // Only an Integer tag is used; a null or non-Integer tag becomes -1, which takes the
            // `else` branch below.
            int direction = backButton.getTag() != null && backButton.getTag() instanceof Integer
                    ? (Integer) backButton.getTag() : -1;

            // Tag 4 navigates to item 4 without saving anything. Any other value, for example -1,
            // first saves rows without advancing, then clears the stored response and navigates to
            // item 22.
            if (Integer.valueOf(direction) == 4) {
                if (navigationListener != null) {
                    navigationListener.onNavigationItemSelected(EeoStatusFragment.class.getName(), 4);
                }
            } else {
                handleBack();

                // `false` stores the row values but skips `onNextStep`, so leaving through back
                // never advances the flow.
                evaluateDirection(false);

                ProfileManager.getInstance().setResponse(null);

                if (navigationListener != null) {
                    navigationListener.onNavigationItemSelected(EeoStatusFragment.class.getName(), 22);
                }
            }
        }
    }

    @Override
    protected void dismissDialog() {
        super.dismissDialog();

        // The null check covers a dialog that was never created, and `isShowing` avoids dismissing
        // one that is already closed.
        if (dialog2 != null && dialog2.isShowing()) {
            dialog2.dismiss();
        }
    }

    public void enableApplicationControls()
    {
        AppLogger.getInstance().i("SAES_FG", "enableApplicationControls ---  validate");

        if (getView() != null && getView().findViewById(ViewIds.listViewId) != null)
        {
            AppLogger.getInstance().i("SAES_FG", "enableApplicationControls ---  list controls");

            ListView list = (ListView) getView().findViewById(ViewIds.listViewId);

            // Needs a non-empty `ItemListAdapter`; after the loop the adapter is notified so that
            // changed rows redraw.
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getAdapter() instanceof ItemListAdapter)
            {
                for (int i = 0; i < list.getCount(); i++)
                {
                    if (list.getItemAtPosition(i) != null && list.getItemAtPosition(i) instanceof ApplicantStatusField)
                    {
                        ApplicantStatusField field = (ApplicantStatusField) list.getItemAtPosition(i);

                        // Rows whose view id is 6 or 7 become required; other rows are left as
                        // they are, and nothing here sets the flag back to false.
                        if (field.getViewId() == 7 || field.getViewId() == 6)
                        {
                            field.setRequired2(true);
                        }
                    }
                }

                ((ItemListAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    protected void evaluateDirection(boolean validate)
    {
        AppLogger.getInstance().i("SAES_FG", "evaluateDirection ---  START");

        if (getView() != null && getView().findViewById(ViewIds.listViewId) != null)
        {
            ListView list = (ListView) getView().findViewById(ViewIds.listViewId);

            // Saving needs an `ItemListAdapter` with labels; the rows are read by position, not by
            // field.
            if (list.getAdapter() != null && list.getAdapter() instanceof ItemListAdapter && ((ItemListAdapter)list.getAdapter()).getLabels() != null)
            {
                // Label text of rows 1, 2 and 3 maps to codes 2, 3 and 4, so row 2's text is
                // stored under code 3. Reordering the list would store values under the wrong
                // codes.
                String middleName = ListItemTextReader.getItemText(list, 1, ViewIds.labelTextId);
                String hispanicLatinoStatus = ListItemTextReader.getItemText(list, 2, ViewIds.labelTextId);
                String veteranStatus = ListItemTextReader.getItemText(list, 3, ViewIds.labelTextId);

                InputField[] fields = new InputField[3];

                fields[0] = new InputField(middleName, 2);
                fields[1] = new InputField(hispanicLatinoStatus, 3);
                fields[2] = new InputField(veteranStatus, 4);

                // All three values are handed over in one call, with null texts included as they
                // are.
                ProfileManager.getInstance().applyFieldValues(fields);
            }

            // True only from the submit group in `onClick`. `onNextStep(23)` runs whenever the
            // list exists, even if the adapter check above skipped saving.
            if (validate)
            {
                AppLogger.getInstance().i("SAES_FG", "evaluateDirection ---  validate");

                if (listener != null)
                {
                    listener.onNextStep(23);
                }
            }
        }
    }

    public void updateUI()
    {
        AppLogger.getInstance().i("SAES_FG", "updateUI ---  START");

        if (getView() != null && getView().findViewById(ViewIds.listViewId) != null)
        {
            // Fields and the value map are rebuilt from the current form each time, so the rows
            // reflect the latest `ProfileManager` state.
            ApplicationForm detail = ProfileManager.getInstance().getDetail2();

            ArrayList<ApplicantStatusField> fields = ApplicantStatusField.createFields(detail);
            SparseArray<String> statusMap = ApplicantStatusField.buildValueMap(detail);

            if (getView() != null && getView().findViewById(ViewIds.listViewId) != null)
            {
                ListView list = (ListView) getView().findViewById(ViewIds.listViewId);

                // An existing adapter receives the new fields through `updateItems`. Otherwise a
                // new adapter is built with a fresh status listener, and only that path uses
                // `statusMap`.
                if (list.getAdapter() != null && list.getAdapter() instanceof ItemListAdapter)
                {
                    AppLogger.getInstance().i("SAES_FG", "updateUI ---  data set changed");

                    ((ItemListAdapter) list.getAdapter()).updateItems(true, fields);
                }
                else
                {
                    AppLogger.getInstance().i("SAES_FG", "updateUI ---  set adapter");

                    list.setAdapter(new ItemListAdapter(getActivity(), fields, createStatusListener(), statusMap));
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after `onCreateView`, so the list exists; rows are marked required only when
        // `ProfileManager` reports success.
        if (ProfileManager.getInstance().isSuccessful())
        {
            enableApplicationControls();
        }
    }

    @Override
    public void onClick(View view)
    {
        if (view == null) {
            return;
        } else {
            // The log names only the submit button; every other id logs an empty label.
            AppLogger.getInstance().i("SAES", "onClick --- START, id:" + (view.getId() == ViewIds.submitButtonId ? "submit" : ""));

            // These four ids share one rule: this view's Integer tag 4 goes to item 4. Anything
            // else calls `onBackPressed`, which then reads the back button's own tag, not this
            // view's.
            if (view.getId() == ViewIds.previousButtonId || view.getId() == ViewIds.backButtonId || view.getId() == ViewIds.nextButtonId || view.getId() == ViewIds.accessibleButton)
            {
                int direction = view.getTag() != null && view.getTag() instanceof Integer
                        ? (Integer) view.getTag() : -1;

                if (Integer.valueOf(direction) == 4) {
                    if (navigationListener != null) {
                        navigationListener.onNavigationItemSelected(EeoStatusFragment.class.getName(), 4);
                    }
                } else {
                    onBackPressed();
                }
            }
            else if (view.getId() == ViewIds.submitButtonId || view.getId() == ViewIds.saveButtonId || view.getId() == ViewIds.selectButton)
            {
                // `true` saves the rows and then requests step 23.
                evaluateDirection(true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without arguments the height is 0; `Bundle.getInt` also returns 0 when the key is
        // absent.
        int height = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;

        TextView text = new TextView(getActivity());
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is the value of `RelativeLayout.TRUE`, which turns each centering rule on.
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        text.setLayoutParams(params);
        text.setGravity(Gravity.CENTER);
        text.setId(ViewIds.titleViewId);
        text.setText(AppUtils.getString2(getActivity(), StringIds.eeoTitleText));
        text.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.textColor));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The header row is created with `separatorId` as its id, and the separator line added
        // later refers to that same id.
        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.separatorId, ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), height, -1);
        header.addView(text);
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.cancelButtonText), this));
        header.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.nextButtonText), this));

        ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        ArrayList<ApplicantStatusField> fields = ApplicantStatusField.createFields(detail);
        SparseArray<String> statusMap = ApplicantStatusField.buildValueMap(detail);

        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Keeps the list below the view with id `listAnchorId`, the separator line, and above the
        // view with id `listBottomAnchorId`.
        layout.addRule(RelativeLayout.BELOW, ViewIds.listAnchorId);
        layout.addRule(RelativeLayout.ABOVE, ViewIds.listBottomAnchorId);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.listViewId);
        list.setLayoutParams(layout);
        list.setAdapter(new ItemListAdapter(getActivity(), fields, createStatusListener(), statusMap));
        // A padding of 10 is multiplied by the app-wide scale, so spacing follows screen density.
        ViewUtils.setPaddingScaled(list, 10, AppSettings.getInstance().getScale());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3)
            {
                if (adapter != null && adapter.getItemAtPosition(position) != null
                        && adapter.getItemAtPosition(position) instanceof ApplicantStatusField)
                {
                    FormField field = (ApplicantStatusField) adapter.getItemAtPosition(position);

                    // Only rows with view id 5 react to a tap, asking `listener` to show input
                    // options for screen 23 and the field's code id; other rows ignore taps.
                    if (field.getViewId() == 5)
                    {
                        if (listener != null)
                        {
                            listener.displayInputOptions(EeoStatusFragment.class.getName(), 23, field.getCodeId());
                        }
                    }

                }
            }
        });

        // Root layout, with this fragment as its click listener and a fixed tag. Children are
        // added as header, link view, separator, then list, so the separator that the list's BELOW
        // rule points to is already in the layout.
        RelativeLayout layout1 = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), this, "SosaAppEeoStatusFG");
        layout1.addView(header);
        layout1.addView(createLinkView(EeoStatusFragment.class.getName()));
        layout1.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.listAnchorId, ViewIds.separatorId));
        layout1.addView(list);

        return layout1;
    }
}
