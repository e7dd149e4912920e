/*
 * Builds the youth survey step: a title bar, a progress bar, and a ListView of three RemarkItem
 * rows served by ResultListAdapter. onCreateView and populateList build the rows and a
 * row-to-value SparseArray the same way from ProfileManager's current form; populateList is used
 * to refresh an existing list in place. Tapping a row sends its code id to
 * listener.displayInputOptions with step 17. Next or select calls onNextStep(17) through
 * proceedToNext, and back reports step 16 to navigationListener. This step saves nothing itself;
 * the answers are only read from the form.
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
import com.dranetro.common.form.adapter.ResultListAdapter;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.FormCallback;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.RemarkItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Youth survey step of the application form: shows the survey answers in a list below a progress bar
 */
public class YouthSurveyFragment extends BaseAddressFragment implements View.OnClickListener
{
    /**
     * Unlike the contact and certification steps, there is no save call here; only the base
     * handling, handleBack and the step 16 navigation report run.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        handleBack();
        if (navigationListener != null)
            navigationListener.onNavigationItemSelected(YouthSurveyFragment.class.getName(), 16);
    }

    /**
     * Notifies the form listener when the user proceeds to the next step.
     */
    protected void proceedToNext(boolean proceed)
    {
        // A false argument does nothing at all.
        if (!proceed)
            return;

        FormCallback callback = this.listener;
        if (callback != null)
        {
            callback.onNextStep(17);
        }
    }

    /**
     * Rebuilds the survey list from the current application form
     */
    public void populateList()
    {
        // A null form gives empty strings for every value read below.
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        // The answer for code 22 is read once and reused for row 3's flag and for map entry 2. It
        // may still be null, which the check at row 3 allows for.
        String youthSurveyComplete = (form != null) ? form.getSelectedValue(22) : "";

        ArrayList<RemarkItem> listItems = new ArrayList<>();

        // Row 1 carries only its id. Row 2 has code 22, its current answer and a fixed true fourth
        // argument. Row 3's fourth argument depends on that answer.
        listItems.add(new RemarkItem(1));
        listItems.add(new RemarkItem(2,
                22,
                (form != null) ? form.getSelectedValue(22) : "", true));

        // True only when the code 22 answer, lowercased and trimmed, equals "yes"; for example "
        // Yes " gives true, while "no", "" or null give false.
        listItems.add(new RemarkItem(3,
                23,
                (form != null) ? form.getSelectedValue(23) : "",
                youthSurveyComplete != null && ("yes".equals(youthSurveyComplete.toLowerCase().trim()))));

        // map code id to value to repopulate list
        SparseArray<String> mapValues = new SparseArray<>();
        // Keyed by row id 1 to 3; row 1 always maps to an empty string.
        mapValues.put(1, "");
        mapValues.put(2, youthSurveyComplete);
        mapValues.put(3, (form != null) ? form.getSelectedValue(23) : "");

        // Does nothing when the view or list is absent, for example before onCreateView has run.
        if (getView() != null && getView().findViewById(ViewIds.surveyList) != null)
        {
            ListView lvSelection = (ListView) getView().findViewById(ViewIds.surveyList);
            // A missing or foreign adapter is replaced by a new one that also receives mapValues.
            // Otherwise the existing adapter is cleared and refilled with listItems only, so
            // mapValues is not used on that path.
            if (lvSelection.getAdapter() == null || !(lvSelection.getAdapter() instanceof ResultListAdapter))
                lvSelection.setAdapter(new ResultListAdapter(getActivity(), listItems, mapValues));
            else
            {
                ResultListAdapter adapter = (ResultListAdapter) lvSelection.getAdapter();
                adapter.clearItems();
                adapter.updateItems(false, listItems);
            }
        }
    }  // end populateList

    @Override
    public void onClick(View v)
    {
        if (v == null)
            return;

        // Back-style ids go through onBackPressed; next and select call proceedToNext(true). Other
        // ids are ignored.
        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.accessibleButton)
        {
            onBackPressed();
        }
        else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton)
        {
            proceedToNext(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 0 when arguments or the "VIEW_HEIGHT" key are missing; used as the title bar height.
        int viewHeight = 0;
        if (getArguments() != null)
            viewHeight = getArguments().getInt("VIEW_HEIGHT");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setId(ViewIds.titleText);
        titleView.setLayoutParams(layoutParams);
        titleView.setText(AppUtils.getString2(getActivity(), StringIds.youthSurveyTitle));
        titleView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout layoutTitle = ViewFactory2.createRowLayout(getActivity(), ViewIds.titleBar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, -1);
        layoutTitle.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.youthSurveyLeftButtonLabel), this));
        layoutTitle.addView(titleView);
        layoutTitle.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.rightButtonLabel), this));

        // spans the width
        RelativeLayout.LayoutParams layoutParamsProgress = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsProgress.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.surveyProgress);
        progressBar.setLayoutParams(layoutParamsProgress);
        // 120 of 150 shows 80 percent, a fixed value for this step; scaleY 3 triples the bar's
        // drawn height.
        progressBar.setMax(150);
        progressBar.setProgress(120);
        progressBar.setScaleY(3.0f);

        if (progressBar.getProgressDrawable() != null)
        {
            // Mutating before tinting keeps the tint from affecting other views that share this
            // drawable.
            progressBar.getProgressDrawable().mutate();
            ViewUtils.applyTint(progressBar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progress), 0);
        }  // end the progress bar styling

        // Repeats the row and map construction from populateList, so any change to rows, codes or
        // the "yes" rule must be made in both places to keep the first display and later refreshes
        // consistent.
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        String youthSurveyComplete = (form != null) ? form.getSelectedValue(22) : "";

        ArrayList<RemarkItem> listItems = new ArrayList<>();

        listItems.add(new RemarkItem(1));
        listItems.add(new RemarkItem(2,
                22,
                (form != null) ? form.getSelectedValue(22) : "", true));

        listItems.add(new RemarkItem(3,
                23,
                (form != null) ? form.getSelectedValue(23) : "",
                youthSurveyComplete != null && ("yes".equals(youthSurveyComplete.toLowerCase().trim()))));

        // map code id to value to repopulate list
        SparseArray<String> mapValues = new SparseArray<>();
        mapValues.put(1, "");
        mapValues.put(2, youthSurveyComplete);
        mapValues.put(3, (form != null) ? form.getSelectedValue(23) : "");

        RelativeLayout.LayoutParams layoutParamsChoices = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsChoices.addRule(RelativeLayout.BELOW, ViewIds.surveyProgress);
        layoutParamsChoices.addRule(RelativeLayout.ABOVE, ViewIds.footerView);

        ListView lvChoices = new ListView(getActivity());
        lvChoices.setId(ViewIds.surveyList);
        lvChoices.setLayoutParams(layoutParamsChoices);
        lvChoices.setAdapter(new ResultListAdapter(getActivity(), listItems, mapValues));
        // Rows do not change values here; a tap only asks the listener to present input options
        // for that row.
        lvChoices.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Ignores taps when the list is empty, the item is null, or the item is not a
                // RemarkItem.
                if (parent == null || parent.getCount() == 0 || parent.getItemAtPosition(position) == null ||
                        !(parent.getItemAtPosition(position) instanceof RemarkItem))
                    return;

                // Held as a FormField because only getCodeId is needed, and that code id
                // identifies the row to displayInputOptions.
                FormField activityItem = (RemarkItem) parent.getItemAtPosition(position);

                // pass selection info to form
                FormCallback callback = listener;
                if (callback != null)
                {
                    callback.displayInputOptions(YouthSurveyFragment.class.getName(),
                            17,
                            activityItem.getCodeId());
                }
            }  // end onItemClick
        });

        // Root container with this fragment as click listener and a tag; it holds the title row,
        // link view, separator, progress bar and survey list.
        RelativeLayout layout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this,
                "SosaYouthSurveyFG");
        layout.addView(layoutTitle);
        layout.addView(createLinkView(YouthSurveyFragment.class.getName()));
        layout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.titleBar));
        layout.addView(progressBar);
        layout.addView(lvChoices);

        return layout;
    }  // end onCreateView 
}  // end YouthSurveyFragment class
