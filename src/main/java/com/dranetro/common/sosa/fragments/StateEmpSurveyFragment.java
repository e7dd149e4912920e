/*
 * Builds the state survey screen in code: a top bar with a previous button, a title and a next
 * button, a link view, a separator, a horizontal progress bar and a list of ReferenceItem rows
 * held by an EditableItemAdapter. The bar and list are filled from ProfileManager.getDetail2.
 * Tapping a row asks listener to show the input options for that row's code id with step 16. Back
 * and next both save the survey answer under key 2 through evaluateStateSurvey; back then
 * navigates to item 15, while next asks listener to validate step 16. refreshList rebuilds the
 * rows from the profile on demand.
 */
package com.dranetro.common.sosa.fragments;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.application.form.ApplicationForm;

import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.adapter.EditableItemAdapter;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.field.ReferenceItem;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

public class StateEmpSurveyFragment extends BaseAddressFragment
                                 implements View.OnClickListener {

    //================================================================================

    private void evaluateStateSurvey(boolean bNext) {
        // Each guard skips the save silently when the view, the list or the EditableItemAdapter is
        // absent; the step check below still runs.
        if(null != getView()) {
            if(null != getView().findViewById(ViewIds.surveyList)) {
                ListView lv = (ListView)getView().findViewById(ViewIds.surveyList);
                if((null != lv.getAdapter()) && (lv.getAdapter() instanceof EditableItemAdapter)){
                    EditableItemAdapter adapter = (EditableItemAdapter)lv.getAdapter();
                    SparseArray<String> values = adapter.getValues();
                    // Key 2 defaults to an empty string when absent. It is sent to processInput as
                    // a one-element InputField array with 117 as its second number, so the profile
                    // is written even when nothing has been chosen.
                    if(null != values) {
                        //get the survey value
                        String strStateSurvey = values.get(2, "");
                        //update
                        ProfileManager.getInstance().processInput(new InputField[]{new InputField(strStateSurvey, 2, 117)});
                    }
                }
            }
        }
        // Only next asks listener to validate, with step 16; back saves without validating.
        if(bNext) {
            //validate the screen
            if(null != listener) {
                listener.onNextStep(16);
            }
        }
    }

    //================================================================================

    @Override
    public void onBackPressed() {
        // Same order as AddQuestionsFragment.onBackPressed: base handling and handleBack, then a
        // save without validation, and only then navigation to item 15.
        super.onBackPressed();
        handleBack();
        evaluateStateSurvey(false);
        if(null != navigationListener) {
            navigationListener.onNavigationItemSelected(StateEmpSurveyFragment.class.getName(), 15);
        }
    }
    
    //================================================================================

    /**
     * reloads the list from the profile data
     */
    public void refreshList() {
        // Unlike updateUI in AddQuestionsFragment, the profile data is read before the view check,
        // so items and values are built even when no view exists.
        ApplicationForm holder = ProfileManager.getInstance().getDetail2();
        SparseArray<String> values = ReferenceItem.toSparseArray(holder);
        ArrayList<ReferenceItem> items = ReferenceItem.createItems(holder);
        if(null != getView()) {
            if(null != getView().findViewById(ViewIds.surveyList)) {
                ListView lv = (ListView)getView().findViewById(ViewIds.surveyList);
                // An existing adapter is cleared and refilled with replaceItems, keeping its own
                // value array; a new adapter receives both the items and the values.
                if((null != lv.getAdapter()) && (lv.getAdapter() instanceof EditableItemAdapter)){
                    EditableItemAdapter adapter = (EditableItemAdapter)lv.getAdapter();
                    adapter.clearItems();
                    adapter.replaceItems(false, items);
                } else {
                    lv.setAdapter(new EditableItemAdapter(getActivity(), items, values));
                }
            }
        }
    }
    
    //================================================================================

    @Override
    public void onClick(View v) {
        // Null views are ignored. The four back ids share the back route, and either next id saves
        // and then requests validation.
        if(v == null){
            return;
        }
        if(v.getId() == ViewIds.backButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if(v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton) {
            evaluateStateSurvey(true);
        }
    }

    //================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The top bar height comes from the VIEW_HEIGHT argument and is 0 when the arguments or
        // the key are absent.
        int rowHeight = 0;
        if(null != getArguments()) {
            rowHeight = getArguments().getInt("VIEW_HEIGHT");
        }
        
        //create top layout
        RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //create title
        final TextView tvTitle = new TextView(getActivity());
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setId(ViewIds.titleText);
        tvTitle.setLayoutParams(paramsTitle);
        tvTitle.setText(AppUtils.getString2(getActivity(), StringIds.stateSurveyTitle));
        tvTitle.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));        
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

        //---------------------------------------------------------------------------------------        

        //create layout
        RelativeLayout layout = ViewFactory2.createRowLayout(getActivity(),
                                                                                       ViewIds.topBar,
                                                                                       ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                                                                                       rowHeight,
                                                                                       -1);

        //create buttons
        layout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.previousLabel), this));
        // Here the title is added between the two buttons; both buttons report to onClick.
        layout.addView(tvTitle);
        layout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.nextLabel), this));

        //---------------------------------------------------------------------------------------
        
        //create layout for progress
        RelativeLayout.LayoutParams paramsRefresh = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsRefresh.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);
        
        // The horizontal style is chosen through the style attribute constant. The bar is set to
        // 130 out of 150 and drawn three times taller.
        ProgressBar refreshBar = new ProgressBar(getActivity(), null,android.R.attr.progressBarStyleHorizontal);
        refreshBar.setId(ViewIds.progressBar);
        refreshBar.setLayoutParams(paramsRefresh);
        refreshBar.setMax(150);
        refreshBar.setProgress(130);
        refreshBar.setScaleY(3f);
        if( refreshBar.getProgressDrawable() != null){
            // mutate() gives this bar its own drawable state before tinting, so the tint does not
            // carry over to other views sharing the same drawable.
            refreshBar.getProgressDrawable().mutate();
            ViewUtils.applyTint(refreshBar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progress), 0);
        }

        //---------------------------------------------------------------------------------------
        
        //content we can take from the holder
        ApplicationForm holder = ProfileManager.getInstance().getDetail2();
        SparseArray<String> values = ReferenceItem.toSparseArray(holder);
        ArrayList<ReferenceItem> items = ReferenceItem.createItems(holder);

        //---------------------------------------------------------------------------------------

        //create list
        RelativeLayout.LayoutParams paramsList = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list is anchored below the progress bar rather than the separator, and above the
        // view with id bottomBar.
        paramsList.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        paramsList.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);
        
        ListView lvCountries = new ListView(getActivity());
        lvCountries.setId(ViewIds.surveyList);
        lvCountries.setLayoutParams(paramsList);    
        lvCountries.setAdapter(new EditableItemAdapter(getActivity(), items, values));
        //click listener for survey items
        lvCountries.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long rowid) {
                // A null row or a row that is not a ReferenceItem is ignored; every other row
                // opens the input options with step 16.
                if( (null != parent) && (null != parent.getItemAtPosition(position)) && (parent.getItemAtPosition(position) instanceof ReferenceItem)) {
                    //query item
                    FormField field = (ReferenceItem)parent.getItemAtPosition(position);
                    if(null != listener) {
                        listener.displayInputOptions(StateEmpSurveyFragment.class.getName(), 16, field.getCodeId());
                    }
                }
            }
        });
        
        //wrap everything in the clickable container
        RelativeLayout containerLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                                                                                     ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                                                                                     this,
                                                                                     "SosaStateEmpSurveyFG");        
        // The progress bar sits under the separator by its rule and the list sits under the bar,
        // so the separator id and the progress bar id chain the layout together.
        containerLayout.addView(layout);                   //top with button
        containerLayout.addView(createLinkView(StateEmpSurveyFragment.class.getName()));  //link
        containerLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.topBar));  //line
        containerLayout.addView(refreshBar);               //progressbar
        containerLayout.addView(lvCountries);              //add list
        
        // The container becomes the root view; refreshList and evaluateStateSurvey later find the
        // list again by its surveyList id.
        return containerLayout;
    }   
}
