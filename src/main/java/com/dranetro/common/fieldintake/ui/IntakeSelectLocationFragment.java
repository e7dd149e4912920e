/*
 * Builds a screen in code with a back-button row, a search field and a list of location options.
 * Each edit of the search field refilters the list through RegistrationSession. Tapping a row
 * makes it the only selected option, or clears every selection if it was already selected. On
 * back, the first selected option, or an empty SurveyOption, goes to the host's openEvent with the
 * stored selection type, then the host's isNavigationAllowed is called. Selection state lives only
 * in the adapter items' selected flags, not in fields of this fragment.
 */
package com.dranetro.common.fieldintake.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.forms.list.ItemListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.activities.NativeRegistrationActivity;
import com.dranetro.gsimobilewslib.services.model.SelectableItem;

import app.application.api.SurveyOption;

import java.util.ArrayList;

public class IntakeSelectLocationFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Set from the host context in onAttach and null before that, so each use checks for null.
     */
    private NavigationListener navigator = null;
    private EventController dataProvider = null;
    /**
     * Stays -1 until onActivityCreated reads it from dataProvider, and is passed back unchanged to
     * openEvent on back.
     */
    private int dataType = -1;

    public IntakeSelectLocationFragment()
    {
    }

    /**
     * called on back button click
     * inheritDoc
     */
    @Override
    public void onBackPressed(){
        // The superclass handling runs first; getSelectedItem then falls back to an empty
        // SurveyOption if the view is already gone.
        super.onBackPressed();
        
        // Both branches make the same two calls; only the target name given to openEvent differs,
        // chosen by the type of the hosting activity.
        if(getActivity() instanceof NativeRegistrationActivity) {
            if(dataProvider != null)
            {
                dataProvider.openEvent("RegistrationFormEntryFG",dataType,getSelectedItem());
            }
            if(navigator!=null) {
                navigator.isNavigationAllowed("IntakeSelectLocFG");
            }
        }else{
            if(dataProvider != null)
            {
                dataProvider.openEvent("FieldIntakeEventDetailFG",dataType,getSelectedItem());
            }
            if(navigator!=null) {
                navigator.isNavigationAllowed("IntakeSelectLocFG");
            }
        }
    }

    /**
     * inheritDoc
     */
    @Override
    public void onActivityCreated(Bundle b)
    {
        super.onActivityCreated(b);
        AppLogger.getInstance().info("ISL_FG", "onActivityCreated --- run override code");
        // The selection type is read once here, after attach, so a later change on the host is not
        // seen by this fragment.
        dataType = dataProvider != null ? dataProvider.getSelection() : -1;
        AppLogger.getInstance().info("ISL_FG", "onResume --- dataType:"+dataType);

        // Runs after onCreateView, so the list exists and its empty starter adapter gets the
        // result of filterLocations for an empty term.
        filterList("");
    }

    /**
     * map the activity to the listener
     * inheritDoc
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host implements NavigationListener and
        // EventController.
        navigator = (NavigationListener)context;
        dataProvider = (EventController) context;
    }

    /*
     *
     * inheritDoc
    */
    @Override
    public void onClick(View v)
    {
        // A null view is ignored; the three ids below are all treated as a back action.
        if(v == null){return;}

        //back button click will capture the appropriate navigation action
        if (v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backButton || v.getId() == ViewIds.accessibleButton) {
            // Goes through the same path as the system back button, so the selection is reported
            // in both cases.
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() == null) {
            // Without an activity the views cannot be built or colored, so the superclass view is
            // returned instead.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        int padding = AppSettings.getInstance().getRowPadding();

        //relative layout params has alignment of parent and margin properties
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are 17 units scaled by the stored density; at density 2 that gives 34 pixels
        // above and below.
        relativeParams.topMargin = ViewUtils.scaleDimension(17, AppSettings.getInstance().getDensity());
        relativeParams.bottomMargin = ViewUtils.scaleDimension(17, AppSettings.getInstance().getDensity());

        //search bar for filtering list
        EditText searchBar = new EditText(getContext());
        searchBar.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.barBackground));
        searchBar.setGravity(Gravity.CENTER_VERTICAL);
        searchBar.setHint(AppUtils.getString2(getContext(), StringIds.searchHint));
        searchBar.setId(ViewIds.searchInput);
        searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        searchBar.setLayoutParams(relativeParams);
        searchBar.setLines(1);
        searchBar.setMaxLines(1);
        searchBar.setPadding(ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), 0, 0, 0);
        searchBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchBar.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Only afterTextChanged does work; typing "ab" calls filterList twice, first with "a" and
        // then with "ab", replacing the list each time.
        searchBar.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editContent) {
                AppLogger.getInstance().info("ISLFG", "afterTextChanged --- START");
                String newText = editContent.toString();
                filterList(newText);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        //clear focus so search bar doesn't get focus on first load
        searchBar.clearFocus();

        //create layout params that align below the header divider
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This rule and the one at 170 refer to the separator ids created at 193 and 195, so
        // changing an id in one place breaks the stacking of header, search bar and list.
        rlParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        //create layout to hold search bar
        RelativeLayout searchLayout = new RelativeLayout(getActivity());
        searchLayout.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.barBackground));
        searchLayout.setId(ViewIds.searchContainer);
        searchLayout.setLayoutParams(rlParams);
        searchLayout.addView(searchBar);

        //relative layout params has alignment of parent and margin properties
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewParams.addRule(RelativeLayout.BELOW, ViewIds.searchDivider);
        //list view for the selectable options
        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.selectionList);
        listView.setLayoutParams(listViewParams);
        // Starts empty; the real options arrive when onActivityCreated calls filterList.
        listView.setAdapter(new ItemListAdapter(getActivity(), new ArrayList<SurveyOption>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row is acted on only when the adapter is an ItemListAdapter and the tapped
                // position holds an item, which selectItemAt relies on for its cast.
                if (parent != null && parent.getAdapter() != null && parent.getAdapter() instanceof ItemListAdapter) {
                        if (parent.getItemAtPosition(position) != null) {
                            selectItemAt(position);
                        }
                }
            }
        });

        RelativeLayout buttonLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerBar, ViewUtils.getColorSafe(getActivity(), ColorRes.barBackground), padding, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));

        //main layout that holds all elements
        RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.screenBackground), null, null);
        mainLayout.addView(buttonLayout);
        mainLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        mainLayout.addView(searchLayout);
        mainLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.searchDivider, ViewIds.searchContainer));
        mainLayout.addView(listView);
        return mainLayout;
    }

    /**
     * filter full location list using a string for partial name matches
     * @param locationName --- is the location name, will try and find
     */
    private void filterList(String locationName)
    {
        AppLogger.getInstance().info("ISLFG", "findSelections --- START");
        // Returns quietly before the view exists or after it is destroyed, so text events at those
        // times do nothing.
        if(getActivity() == null || getView() == null || getView().findViewById(ViewIds.selectionList)==null){
            return ;
        }

        ListView list = (ListView) getView().findViewById(ViewIds.selectionList);
        if(list == null){
            return;
        }

        //reset search term if passed as null
        String searchTerm = locationName == null ? "" : locationName;
        ArrayList<SurveyOption> RM =  RegistrationSession.getInstance().filterLocations(searchTerm);

        // The existing adapter is reused when possible; a new one is only built if the list holds
        // some other adapter.
        if(list.getAdapter() != null && list.getAdapter() instanceof ItemListAdapter){
            ((ItemListAdapter)list.getAdapter()).appendItems(true, RM);
        }else{
            list.setAdapter(new ItemListAdapter(getActivity(),RM));
        }
    }

    /**
     * get selected item if any selected
     * @return selected option or base survey option if none selected
     */
    private SurveyOption getSelectedItem()
    {
        AppLogger.getInstance().info("ISLFG", "findSelections --- START");
        if(getActivity() == null || getView() == null || getView().findViewById(ViewIds.selectionList)==null){
            return new SurveyOption();
        }

        ListView list = (ListView) getView().findViewById(ViewIds.selectionList);

        //no items to select from
        if(list.getAdapter() == null || list.getAdapter().getCount()<=0){
            return new SurveyOption();
        }

        //loop and get the selected item from the list view and return it
        for(int i = 0; i < list.getAdapter().getCount(); i++){
            if(list.getAdapter().getItem(i) != null){
                // The cast assumes every adapter item is a SurveyOption, as filterList supplies.
                SurveyOption mSelect = (SurveyOption) list.getAdapter().getItem(i);
                if(mSelect.isSelected()){
                    return mSelect;
                }
            }
        }
        //return an empty option when none is selected
        return new SurveyOption();
    }

    /**
     * select and item in the list by position
     * @param position is the position of the item to select
     */
    private void selectItemAt(int position)
    {
        AppLogger.getInstance().info("ISLFG", "setSelection --- START, position:"+position);
        // Same guard as filterList, so taps that arrive while the view is missing are dropped.
        if(getActivity() == null || getView() == null || getView().findViewById(ViewIds.selectionList)==null){
            return;
        }

        AppLogger.getInstance().info("ISLFG", "setSelection --- valid state");
        //get list view by id
        ListView mListView = (ListView) getView().findViewById(ViewIds.selectionList);

        //no items maybe to unselect
        if(mListView.getAdapter() == null || mListView.getAdapter().getCount()<=0){
            return;
        }

        AppLogger.getInstance().info("ISLFG", "setSelection --- valid adapter state");

        //set selection on item in the list view
        ItemListAdapter adapter = (ItemListAdapter) mListView.getAdapter();

        //toggle the item at the position, clear all others
        for (int i = 0; i < adapter.getCount(); i++) {
            if(adapter.getItem(i)!=null){
                SelectableItem item = (SurveyOption) adapter.getItem(i);

                //set the selected value based on the position
                if(i != position || item.isSelected()){
                    item.setSelected(false);
                }else{
                    item.setSelected(true);
                }
            }
        }

        //refresh list with new data
        adapter.notifyDataSetChanged();
    }
}
