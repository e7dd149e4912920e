/*
 * Builds and runs an education-entry screen. onCreateView assembles a header row with previous and
 * done buttons, a horizontal progress bar and a ListView backed by a FormEditAdapter. The adapter
 * is filled from the reference fields and cached values of the profile form that ProfileManager
 * returns. Tapping a row first saves the entered school value, then for view id 2 asks the
 * listener to show input options for that field's code. Done or select saves and asks the listener
 * for step 12, while back, close and cancel save without advancing and navigate with code 11.
 * loadEducationList runs in onActivityCreated and refreshes the list from the current form.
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
import android.widget.TextView;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.field.ReferenceField;
import com.dranetro.common.form.adapter.FormEditAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Implements OnClickListener so the header buttons and the root layout all route taps to onClick;
 * listener, navigationListener, handleBack and createLinkView are inherited from the base class.
 */
public class SosaEducationInfoFragment extends BaseAddressFragment implements View.OnClickListener {

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the base back handling first, then stores the entered school before navigating
        // away, so leaving by back still keeps the typed value.
        this.handleBack();
        this.sendEducationData(false);
        if (this.navigationListener != null) this.navigationListener.onNavigationItemSelected(SosaEducationInfoFragment.class.getName(), 11);
    }


    /**
     * Reads the adapter's entered values and sends only the value under key 3 to ProfileManager as
     * an InputField with codes 3 and 107. If the view, list or adapter is missing, nothing is
     * saved, but a true bProceed still advances, because the proceed check sits outside the save
     * block.
     */
    protected void sendEducationData(boolean bProceed) {
        ListView listView;
        SparseArray<String> map;
        FormEditAdapter adapter2;
        String school;

        if (getView() != null && getView().findViewById(ViewIds.educationList) != null) {
            listView = (ListView) getView().findViewById(ViewIds.educationList);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof FormEditAdapter) {
                adapter2 = (FormEditAdapter) listView.getAdapter();
                map = adapter2.getEnteredValues();
                if (map != null) {
                    // map.get(3, "") returns "" when the user never entered a school, so an empty
                    // value is still sent to processInput rather than skipped.
                    school = map.get(3, "");
                    ProfileManager.getInstance().processInput(
                            new InputField[] { new InputField(school, 3, 107) });
                }
            }
        }
        if (bProceed == true && listener != null) {
            this.listener.onNextStep(12);
        }
    }

    /**
     * Re-reads the form on each call, so the list reflects any changes ProfileManager made since
     * the last load. The freshly read cache map is only used when a new adapter is created; an
     * existing adapter is cleared and given the new fields through replaceItems.
     */
    public void loadEducationList() {
        ArrayList<ReferenceField> eduFields;
        FormEditAdapter adapter2;
        ListView listView;
        ApplicationForm form;
        SparseArray<String> map;

        form = ProfileManager.getInstance().getDetail2();

        eduFields = ReferenceField.getFields(form);
        map = ReferenceField.getCacheValues(form);

        // Does nothing before onCreateView has returned a view, which is why the call is made from
        // onActivityCreated rather than earlier.
        if (this.getView() != null && this.getView().findViewById(ViewIds.educationList) != null) {
            listView = (ListView) this.getView().findViewById(ViewIds.educationList);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof FormEditAdapter) {
                adapter2 = (FormEditAdapter) listView.getAdapter();
                adapter2.clear();
                adapter2.replaceItems(false, eduFields);
            } else {
                adapter2 = new FormEditAdapter(this.getActivity(), eduFields, map);
                listView.setAdapter(adapter2);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // onCreateView has already set a FormEditAdapter, so this call takes the reuse branch and
        // refreshes the items in place.
        this.loadEducationList();
    }

    @Override
    public void onClick(View v) {
        // A null view is ignored. Close, back, accessible and cancel all end in onBackPressed,
        // which saves and navigates; only done or select also advance.
        if (v == null) { return; }
        if (v.getId() == ViewIds.closeButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.cancelButton) {
            this.onBackPressed();
        } else if (v.getId() == ViewIds.doneButton || v.getId() == ViewIds.selectButton) {
            this.sendEducationData(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle bundle) {
        RelativeLayout.LayoutParams layoutParams;
        RelativeLayout layout0, rowLayout;

        TextView titleTextView;

        RelativeLayout.LayoutParams resultsList = null;
        RelativeLayout.LayoutParams progParams = null;
        View separator = null;
        ProgressBar progBar = null;
        ListView listView = null;
        FormEditAdapter adapter2;

        ArrayList<ReferenceField> eduFields = null;
        SparseArray<String> map;
        ApplicationForm form;

        // Header height comes from the VIEW_HEIGHT argument. With no arguments, or with the key
        // absent, it is 0.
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
        titleTextView.setText(AppUtils.getString2(this.getActivity(), StringIds.educationInfoTitle));
        titleTextView.setTextColor(ViewUtils.getColorSafe(this.getActivity(), ColorRes.headerText));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

        rowLayout = ViewFactory2.createRowLayout(this.getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(this.getActivity(), ColorRes.background),
                viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
        rowLayout.addView(ViewFactory2.createAccessibleButton(this.getActivity(),
                AppUtils.getString2(this.getActivity(), StringIds.previousLabel), this));
        rowLayout.addView(titleTextView);
        rowLayout.addView(ViewFactory2.createRightAlignedButton(this.getActivity(),
                AppUtils.getString2(this.getActivity(), StringIds.doneLabel), this));

        // Progress Bar
        progParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchored below the separator by id, so the separator's id must match
        // ViewIds.headerSeparator for the bar to sit under the header.
        progParams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);

        progBar = new ProgressBar(this.getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progBar.setId(ViewIds.progressBar);
        progBar.setLayoutParams(progParams);
        // Fixed fill of 80 out of 150, about 53 percent; setScaleY(3f) draws the bar three times
        // thicker without changing its layout height.
        progBar.setMax(150);
        progBar.setProgress(80);
        progBar.setScaleY(3f);
        if (progBar.getProgressDrawable() != null) {
            // mutate() gives this bar its own drawable state, so the tint does not spread to other
            // views sharing the same drawable.
            progBar.getProgressDrawable().mutate();
            ViewUtils.applyTint(progBar.getProgressDrawable(), ViewUtils.getColorSafe(this.getActivity(), ColorRes.progress), 0);
        }

        // list view
        form = ProfileManager.getInstance().getDetail2();

        map = ReferenceField.getCacheValues(form);

        eduFields = ReferenceField.getFields(form);

        resultsList = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list is constrained between the progress bar and the view with the footerBar id, so
        // it scrolls within that band.
        resultsList.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        resultsList.addRule(RelativeLayout.ABOVE, ViewIds.footerBar);

        listView = new ListView(this.getActivity());
        listView.setId(ViewIds.educationList);
        listView.setLayoutParams(resultsList);
        // The adapter receives both the field list and the cached values, so previously entered
        // answers are shown on first display.
        adapter2 = new FormEditAdapter(this.getActivity(), eduFields, map);
        listView.setAdapter(adapter2);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long l) {
                FormField field;
                ReferenceField codeField = null;
                if (adapterView == null) { return; }

                if (adapterView.getItemAtPosition(itemIndex) == null) { return; }

                if (adapterView.getItemAtPosition(itemIndex) instanceof ReferenceField) {
                    codeField = (ReferenceField) adapterView.getItemAtPosition(itemIndex);
                    field = codeField;

                    // Saves the current text before any picker opens, so a value typed into the
                    // list is stored in ProfileManager before another screen takes over.
                    sendEducationData(false);

                    // Only rows whose view id is 2 open an options picker, passing request code 12
                    // and the field's code; taps on other rows only trigger the save above.
                    if (field.getViewId() == 2) {
                        if ( listener != null) {
                            listener.displayInputOptions(SosaEducationInfoFragment.class.getName(),
                                    12, field.getCodeId());
                        }
                    }
                }
            }
        });

        separator = ViewFactory2.createSeparatorLine(this.getActivity(), ViewIds.headerSeparator, ViewIds.headerRow);

        // Root
        layout0 = ViewFactory2.createClickableLayoutWithTag(this.getActivity(),
                ViewUtils.getColorSafe(this.getActivity(), ColorRes.background),
                this, "SosaEducationInfoFG");
        // Children are added header first, then link view, separator, progress bar and list.
        // Vertical placement comes from the BELOW and ABOVE rules, not from this order.
        layout0.addView(rowLayout);
        layout0.addView(createLinkView(SosaEducationInfoFragment.class.getName()));
        layout0.addView(separator);
        layout0.addView(progBar);
        layout0.addView(listView);

        return layout0;
    }

}
