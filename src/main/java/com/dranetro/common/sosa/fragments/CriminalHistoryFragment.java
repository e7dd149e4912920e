/*
 * Builds and runs one question screen of a multi-step form. The screen lists a choice stored under
 * code 7 and a felony description, both read from the profile detail returned by ProfileManager.
 * onCreateView builds the header, progress bar and list, and populateList rebuilds the same two
 * items into the list's existing adapter. requestHistory reads the adapter's answers and writes
 * the description back through ProfileManager.processInput. It then asks the listener for step 11
 * only when called from a next or select click. Back, cancel, close and the accessible button all
 * go through onBackPressed, which saves the description without advancing and then notifies the
 * navigation listener.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.FieldListAdapter;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.field.SimpleField;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Acts as the click listener for the header buttons and the root layout, so every button click on
 * this screen is routed to onClick.
 */
public class CriminalHistoryFragment extends BaseAddressFragment implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        // The superclass handler and handleBack run before the save, so the description is written
        // after the base class has handled back navigation.
        super.onBackPressed();
        handleBack();
        // Passing false saves the current description but never calls onNextStep, so going back
        // does not also advance the form.
        requestHistory(false);

        if (navigationListener != null) {
            // The navigation listener receives this class name with 10, and nothing is sent when
            // no listener is set.
            navigationListener.onNavigationItemSelected(CriminalHistoryFragment.class.getName(), 10);
        }

    } // End onBackPressed method

    /**
     * Saving is skipped when the view is not created yet or the list has no FieldListAdapter, but
     * the step-11 request below still runs for a click in that case.
     */
    protected void requestHistory(boolean isOnClick) {
        if (getView() != null && getView().findViewById(ViewIds.listView) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.listView);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof FieldListAdapter) {
                SparseArray<String> history = ((FieldListAdapter) listView.getAdapter()).getAnswers();
                if (history != null) {
                    // A missing key-2 answer is read as an empty string, so an untouched
                    // description is saved as "" rather than skipped; the key-1 choice is not
                    // written here.
                    String mDescription = history.get(2, "");
                    ProfileManager.getInstance().processInput(new InputField[] {
                        new InputField(mDescription, 2, 106),
                    });
                }
            }
        } // End if listView exists

        // The step is advanced only on an explicit click and only when a listener is set.
        if (isOnClick && listener != null) {
            listener.onNextStep(11);
        }
    }

    /**
     * Rebuilds the two list items from the current profile detail, repeating the logic in
     * onCreateView, and pushes them into the existing adapter.
     */
    public void populateList() {
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();

        ArrayList<SimpleField> items = new ArrayList<>();

        String soccal1 = "";
        // The null checks below guard against getSelectedValue returning null, which would
        // otherwise throw on toLowerCase.
        if (detail != null) soccal1 = detail.getSelectedValue(7);
        items.add(new SimpleField(1, 7, soccal1, true));

        // The description item is enabled only when the choice, trimmed and lowercased, equals
        // "yes": " Yes " enables it, while "no" or null disables it.
        if (detail != null)
            items.add(new SimpleField(2, -1, detail.getFelonyCustomText(),
                    detail.getFelonyDescription() != null ? detail.getFelonyDescription() : "",
                    soccal1 != null && "yes".equals(soccal1.toLowerCase().trim())));

        else
            items.add(new SimpleField(2, -1, "", "", soccal1 != null && "yes"
                    .equals(soccal1.toLowerCase().trim())));

        // Answers are keyed by the same view ids as the items, 1 for the choice and 2 for the
        // description, which is the key requestHistory later reads.
        SparseArray<String> answers = new SparseArray<>();
        answers.put(1, soccal1);
        answers.put(2, detail != null && detail.getFelonyDescription() != null ? detail
                .getFelonyDescription() : "");

        if (getView() != null && getView().findViewById(ViewIds.listView) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.listView);
            if (listView.getAdapter() != null && listView.getAdapter() instanceof FieldListAdapter) {
                FieldListAdapter adapter = (FieldListAdapter) listView.getAdapter();
                // The answers map built above is only handed over when a new adapter is created.
                // An existing adapter just has its items cleared and replaced.
                adapter.clearItems();
                adapter.updateItems(false, items);

            } // End if adapter exists
            else
                listView.setAdapter(new FieldListAdapter(getActivity(), items, answers));

        } // End if listView exists

    } // End populateList method

    @Override
    public void onClick(View vg) {
        // A null view cannot be matched to any button id, so it is ignored.
        if (vg == null) return;

        /**********************************************************************************************
         * Go back
         **********************************************************************************************/
        if (vg.getId() == ViewIds.backButton || vg.getId() == ViewIds.cancelButton || vg.getId() == ViewIds.closeButton || vg.getId() == ViewIds.accessibleButton) {

            // All four dismiss buttons share one path, so the description is saved before leaving.
            onBackPressed();

        } // End if user cancels the form

        /**********************************************************************************************
         * Go to next screen
         **********************************************************************************************/
        else if (vg.getId() == ViewIds.nextButton || vg.getId() == ViewIds.selectButton) {
            // Next and select save the description and then request step 11.
            requestHistory(true);

        } // End if user saves changes

    } // End onClick method

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int mHeaderHeight = 0;
        // Bundle.getInt yields 0 when the key is absent, so the header height stays 0 without a
        // "VIEW_HEIGHT" argument.
        if (getArguments() != null) mHeaderHeight = getArguments().getInt("VIEW_HEIGHT");

        /*****************************************************************************************************
         * Header
         *****************************************************************************************************/
        LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // -1 is the value of RelativeLayout.TRUE, which turns the centering rule on.
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.headerTitle);
        title.setLayoutParams(titleParams);
        title.setText(AppUtils.getString2(getActivity(), StringIds.criminalHistoryTitle));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.header, ViewUtils.getColorSafe(getActivity(), ColorRes.primary),
                mHeaderHeight, -1);
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));
        header.addView(title);
        header.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.nextLabel), this));

        /*****************************************************************************************************
         * Progress Bar
         *****************************************************************************************************/
        LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The separator line is added to the form later. RelativeLayout resolves this BELOW rule
        // by id among siblings when it lays them out.
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBar);
        progressBar.setLayoutParams(progressParams);
        // With a maximum of 150 and progress of 70, the bar shows about 47% complete.
        progressBar.setMax(150);
        progressBar.setProgress(70);
        // Scaling the height by 3 thickens the thin horizontal bar without changing its layout
        // height.
        progressBar.setScaleY(3f);

        if (progressBar.getProgressDrawable() != null) {
            // Mutating first makes the tint apply only to this bar's drawable, not to the state
            // shared with other drawables loaded from the same resource.
            progressBar.getProgressDrawable().mutate();
            ViewUtils.applyTint(progressBar.getProgressDrawable(),
                    ViewUtils.getColorSafe(getActivity(), ColorRes.progressTint),
                    0);
        }

        /*****************************************************************************************************
         * List of answers
         *****************************************************************************************************/
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();

        ArrayList<SimpleField> items = new ArrayList<>();

        // The same item and answer building as in populateList, so the first display matches a
        // later refresh.
        String soccal1 = "";
        if (detail != null) soccal1 = detail.getSelectedValue(7);
        items.add(new SimpleField(1, 7, soccal1, true));

        if (detail != null)
            items.add(new SimpleField(2, -1, detail.getFelonyCustomText(),
                    detail.getFelonyDescription() != null ? detail.getFelonyDescription() : "",
                    soccal1 != null && "yes".equals(soccal1.toLowerCase().trim())));

        else
            items.add(new SimpleField(2, -1, "", "", soccal1 != null && "yes"
                    .equals(soccal1.toLowerCase().trim())));

        SparseArray<String> answers = new SparseArray<>();
        answers.put(1, soccal1);
        answers.put(2, detail != null && detail.getFelonyDescription() != null ? detail
                .getFelonyDescription() : "");

        LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The list sits between the progress bar and the footer id, so it scrolls inside that
        // space.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        listParams.addRule(RelativeLayout.ABOVE, ViewIds.footer);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.listView);
        listView.setLayoutParams(listParams);
        listView.setAdapter(new FieldListAdapter(getActivity(), items, answers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only SimpleField items are acted on. Empty lists and null items are ignored.
                if (parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof SimpleField) {
                    FormField field = (SimpleField) parent.getItemAtPosition(position);
                    // Only the choice item (view id 1) opens an options screen. The description is
                    // saved first so the profile holds any typed text before this screen is left.
                    if (field.getViewId() == 1) {
                        requestHistory(false);

                        if (listener != null) {
                            // The field's code id is 7 for the choice item built above, and it
                            // tells the listener which options to offer for step 11.
                            listener.displayInputOptions(
                                    CriminalHistoryFragment.class.getName(),
                                    11,
                                    field.getCodeId());
                        }
                    }
                }
            }
        });

        /*****************************************************************************************************
         * Create layout
         *****************************************************************************************************/
        RelativeLayout form = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.primary),
                this, "SosaCriminalHistoryFG");
        // The root fills its parent so the header stays on top and the list can stretch down to
        // the footer.
        form.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Children are added header first, with the separator, progress bar and list after it, and
        // each one is placed by the id rules set above.
        form.addView(header); //Header
        form.addView(createLinkView(CriminalHistoryFragment.class.getName()));
        form.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine,
                ViewIds.header));
        form.addView(progressBar);
        form.addView(listView);

        // The returned form becomes this fragment's view, which requestHistory and populateList
        // later search for the list by id.
        return form;

    } // End t0 method

} // End CriminalHistoryFragment class
