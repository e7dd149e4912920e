/*
 * Hosts the app's screens as tagged fragment modules and ties them together with one numbering
 * scheme. onNavigationExtras adds a module by number into the module or results container unless a
 * fragment with its tag is already present, and this class calls isNavigationAllowed with a tag
 * when a module is to be left. That call restores or hides the main views for accessibility before
 * deferring to the superclass. updateCoreLayoutParams splits the screen between the result map and
 * the result list for perspectives 0 to 3, toggles accessibility for states 5 and 6, and records
 * the perspective in currentPerspective. onProgress and onItemClicked choose a perspective from
 * that field and from the view state in SearchState, while onBackPressed hands the back press to
 * one present module, picked by a fixed priority order.
 */
package com.dranetro.common.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.ItemClickListener;
import com.dranetro.common.login.ui.SsoWebFragment2;
import com.dranetro.common.login.ui.JobPinDetailFragment;
import com.dranetro.common.login.ui.JobsNoticeFragment;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.login.ui.MiniLoginFragment;
import com.dranetro.common.login.ui.SingleSignOnFragment;
import com.dranetro.common.login.ui.SsoWebFragment;
import com.dranetro.common.location.picker.LocationPickerFragment;
import com.dranetro.common.location.picker.SearchResultMapFragment;
import com.dranetro.common.appfeedback.AppFeedbackFragment;
import com.dranetro.common.appfeedback.AppMenuFragment;
import com.dranetro.common.appfeedback.DataSelectionFragment;
import com.dranetro.common.appfeedback.EmployerResearchFragment;
import com.dranetro.common.appfeedback.JobDetailFragment;
import com.dranetro.common.appfeedback.LocationSelectionFragment;
import com.dranetro.common.appfeedback.MocDataFragment;
import com.dranetro.common.appfeedback.MocSelectionFragment;
import com.dranetro.common.appfeedback.OccupationDetailFragment;
import com.dranetro.common.appfeedback.OnetSelectionFragment;
import com.dranetro.common.appfeedback.ResultHistoryFragment;
import com.dranetro.common.appfeedback.SearchFilterFragment;
import com.dranetro.common.appfeedback.SearchHistoryFragment;
import com.dranetro.common.appfeedback.JobDetailFragment2;
import com.dranetro.common.appfeedback.SearchOptionsFragment;
import com.dranetro.common.appfeedback.SearchResultListFragment;
import com.dranetro.common.appfeedback.SmartSearchOptionsFragment;
import com.dranetro.common.appfeedback.SmartSearchValidationFragment;
import com.dranetro.common.appfeedback.SocSelectionFragment;
import com.dranetro.common.menu2.ProgressListener;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;

/**
 * Serves as both the ProgressListener, through onProgress, and the ItemClickListener, through
 * onItemClicked. Both callbacks end in updateCoreLayoutParams, so they only have a visible effect
 * while the result list and result map fragments are both present.
 */
public class ModuleHostActivity extends CoreUiActivity implements ProgressListener, ItemClickListener {

    /**
     * Holds the last perspective applied by cases 0 to 3 of updateCoreLayoutParams. It starts at
     * 0, and states 5 and 6 and any call that returns early leave it unchanged. onProgress
     * compares against it to skip a relayout, so a request that failed to apply is tried again
     * next time instead of being skipped.
     */
    protected int currentPerspective = 0;

    /**
     * Marks an accessibility boundary, with the flag true, only for module numbers in the list
     * below. Numbers outside it, such as 3, 4, 8, 16, 34, 39, 40 and 41, get no boundary even when
     * onNavigationExtras records a tag for them. Example: module 24 for "MocSelectionFG" passes,
     * while module 8 records the tag "MocDataFG" but is skipped here.
     */
    private void handleAccessibilityAddModule(int module, String tag) {
        if (module == 0 || module == 1 || module == 2 || module == 17 || module == 18 || module == 5
                || module == 6 || module == 20 || module == 7 || module == 9 || module == 10 || module == 32
                || module == 23 || module == 24 || module == 25 || module == 26 || module == 22 || module == 27
                || module == 21 || module == 33 || module == 29 || module == 19 || module == 38) {
            DeviceUtils.setAccessibilityBoundary(this, true, module, tag);
        }
    }

    /**
     * Clearing passes false and a fixed module 0, so the module number given when the boundary was
     * set is not needed on this side.
     */
    private void handleAccessibilityOnDismissFragment(String tag) {
        DeviceUtils.setAccessibilityBoundary(this, false, 0, tag);
    }

    /**
     * Returns false with no side effects when the inherited state check fails. Otherwise it
     * adjusts accessibility for the tag and returns the superclass result only when a fragment
     * with that tag is present and active is set; the two single-sign-on tags go to the superclass
     * at once. Callers in this class, such as onBackPressed and onNavigationExtras, ignore the
     * return value and call it for its effect on the named module.
     */
    @Override
    public boolean isNavigationAllowed(String tag) {
        AppLogger.getInstance().i("SA","onDismissFragment:"+((tag!=null)?tag:""));
        // The invalid-state check comes before any layout or accessibility change, so a rejected
        // call alters nothing on screen.
        if(isStateInvalid() == true){ return false;  }

        AppLogger.getInstance().i("SA","onDismissFragment --- action not rejected: "+((lifecycleState!=null)?lifecycleState.toString():""));

        // Both single-sign-on tags go straight to the superclass: there is no hasModule check, no
        // accessibility state change and no boundary clearing.
        if(tag!=null && tag.equals("IowaSingleSignOnFG")){
            return super.isNavigationAllowed(tag);
        }
        if(tag!=null && tag.equals("SingleSignOnFG")){
            return super.isNavigationAllowed(tag);
        }

        // Leaving the search options, the app menu, the jobs notice, or a job detail with no
        // result history underneath makes the main views accessible again (state 6). Any other
        // tag, including null, hides them (state 5). Example: "AppMenuFG" gives 6,
        // "MocSelectionFG" gives 5, and "JobDetailFG" gives 5 while "ResultHistoryFG" is present.
        // Either state only takes effect while both result fragments exist.
        if((tag!=null && tag.equals("SearchOptionsFG")) ||(tag!=null && tag.equals("AppMenuFG")) || (tag!=null && tag.equals("JobsNoticeFG")) || (tag!=null && tag.equals("JobDetailFG") && !hasModule("ResultHistoryFG"))){
            updateCoreLayoutParams(6);
        }else{
            updateCoreLayoutParams(5);
        }

        // Both conditions must hold. Otherwise control falls through to clear the boundary and
        // return false, so an absent tag is never handed to the superclass.
        if(hasModule(tag) && active){
            AppLogger.getInstance().i("SA", "onDismissFragment --- has module AND active");
            // The tag is trimmed before this comparison, unlike the checks above. When SearchState
            // holds search data whose getMocSelection() exists but is not valid, the data
            // selection module is asked to refresh through updateFragmentUI case 27, which ignores
            // its second argument.
            if(tag!=null && "MocSelectionFG".equals(tag.trim())){
                AppLogger.getInstance().i("SA","onDismissFragment --- is MocSelectionFG");
                if(SearchState.getInstance().getSearchData()!=null && SearchState.getInstance().getSearchData().getMocSelection()!=null && !SearchState.getInstance().getSearchData().getMocSelection().isValid()){
                    AppLogger.getInstance().i("SA","onDismissFragment --- is MOC_BRANCH_SELECTION_MODULE");
                    updateFragmentUI(27, 27);
                }
            }

            AppLogger.getInstance().i("SA","onDismissFragment --- handleAccessibiltyOnDismissFragment, tag:"+tag+", bActive:"+active);
            // The boundary is cleared before the superclass call, just as on the rejecting path
            // below.
            handleAccessibilityOnDismissFragment(tag);

            return super.isNavigationAllowed(tag);
        }

        // Reached when the tag is absent or active is false. The boundary is still cleared even
        // though the result is false.
        AppLogger.getInstance().i("SA","onDismissFragment --- handleAccessibiltyOnDismissFragment, tag:"+tag);
        handleAccessibilityOnDismissFragment(tag);

        AppLogger.getInstance().i("SA","onDismissFragment --- kickback");
        return false;
    }

    /**
     * Applies a layout state to the result list and map fragments. States 0 and 1 give the map a
     * third of the display height and the list the rest, 2 hides the map and lets the list fill,
     * and 3 gives the map two thirds. State 5 hides the main bars and both panels from
     * accessibility, and 6 makes them accessible again. Nothing happens for any other state, or
     * while finishing, without both result fragments, with a missing view or layout params, or
     * with a zero-sized display.
     */
    protected void updateCoreLayoutParams(int state){
        AppLogger.getInstance().i("SA","updateCoreLayoutParams---START");
        if(isFinishing()){ return; }

        // Every state needs both fragments, including the accessibility-only states 5 and 6,
        // because each case touches both views.
        if(hasModule("SearchResultListFG") && hasModule("SearchResultMapFG")){
            SearchResultListFragment listFragment = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
            SearchResultMapFragment mapFragment = (SearchResultMapFragment) getSupportFragmentManager().findFragmentByTag("SearchResultMapFG");

            // A fragment whose view is not created yet, or whose panel lacks layout params, ends
            // the call quietly. A state requested too early is simply not applied, and
            // currentPerspective keeps its old value.
            if(mapFragment == null || listFragment == null || mapFragment.getView() == null || mapFragment.getView().findViewById(ViewIds.mapPanel) == null

                    || mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()==null
                    || listFragment.getView()==null ||  listFragment.getView().getLayoutParams()==null) {

                return;
            }

            // All heights below come from the default display's metrics, not from the size of the
            // parent layout.
            DisplayMetrics display = new DisplayMetrics();
            if(getWindowManager()==null){ return; }
            if(getWindowManager().getDefaultDisplay()==null){ return; }

            getWindowManager().getDefaultDisplay().getMetrics(display);
            // Zero metrics would give zero-height panels, so the call returns and leaves the
            // current layout in place.
            if(display.heightPixels==0 || display.widthPixels==0){ return; }

            AppLogger.getInstance().i("SA","updateCoreLayoutParams --- change state:"+state);
            switch(state){
                // Integer division gives the map a third and the list the remainder, so the two
                // always add up to the display height. Example: a height of 1920 gives 640 and
                // 1280, and a height of 2000 gives 666 and 1334.
                case 0:
                    ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()).height = display.heightPixels / 3;

                    if( mapFragment.getView().findViewById(ViewIds.mapView)!=null
                            && mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()).height = display.heightPixels / 3;
                    }

                    mapFragment.getView().findViewById(ViewIds.mapPanel).setVisibility(View.VISIBLE);
                    mapFragment.getView().findViewById(ViewIds.mapPanel).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    ((RelativeLayout.LayoutParams)listFragment.getView().getLayoutParams()).height = display.heightPixels - (display.heightPixels / 3);

                    if(listFragment.getView().findViewById(ViewIds.searchResultList)!=null
                            && listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()).height = display.heightPixels - (display.heightPixels / 3);
                    }

                    // This lookup is not null-checked like the one above, so searchResultList must exist
                    // in the list layout.
                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    // Each layout case records its perspective and then calls updateListFragmentUI
                    // with target 8 and an empty job id. State 6 makes the same call.
                    currentPerspective = 0;
                    listFragment.updateListFragmentUI(8,"");
                    break;
                // Produces the same heights and visibility as case 0; only the recorded
                // perspective differs. Here the list refresh runs before the list is marked
                // important for accessibility.
                case 1:
                    ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()).height = display.heightPixels / 3;

                    if(mapFragment.getView().findViewById(ViewIds.mapView)!=null
                            && mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()).height = display.heightPixels / 3;
                    }

                    ((RelativeLayout.LayoutParams)listFragment.getView().getLayoutParams()).height = display.heightPixels - (display.heightPixels / 3);

                    if( listFragment.getView().findViewById(ViewIds.searchResultList)!=null
                            && listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()).height = display.heightPixels - (display.heightPixels / 3);
                    }

                    mapFragment.getView().findViewById(ViewIds.mapPanel).setVisibility(View.VISIBLE);
                    mapFragment.getView().findViewById(ViewIds.mapPanel).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    currentPerspective = 1;
                    listFragment.updateListFragmentUI(8, "");

                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                // The map panel is hidden with GONE and every height becomes MATCH_PARENT, so the
                // list fills the space. The panel's accessibility flag is left as it was.
                case 2:
                    mapFragment.getView().findViewById(ViewIds.mapPanel).setVisibility(View.GONE);

                    if(mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()!=null){
                        ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }

                    if(mapFragment.getView().findViewById(ViewIds.mapView)!=null
                            && mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }

                    ((RelativeLayout.LayoutParams)listFragment.getView().getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;

                    if(listFragment.getView().findViewById(ViewIds.searchResultList)!=null
                            && listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()).height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    }

                    currentPerspective = 2;
                    listFragment.updateListFragmentUI(8,"");

                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                // The reverse of case 0: the map gets the remainder and the list a third. Example:
                // a height of 1920 gives the map 1280 and the list 640.
                case 3:
                    ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapPanel).getLayoutParams()).height=display.heightPixels - (display.heightPixels / 3);

                    if( mapFragment.getView().findViewById(ViewIds.mapView)!=null
                            && mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)mapFragment.getView().findViewById(ViewIds.mapView).getLayoutParams()).height = display.heightPixels - (display.heightPixels / 3);
                    }

                    mapFragment.getView().findViewById(ViewIds.mapPanel).setVisibility(View.VISIBLE);
                    mapFragment.getView().findViewById(ViewIds.mapPanel).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    ((RelativeLayout.LayoutParams)listFragment.getView().getLayoutParams()).height = display.heightPixels / 3;

                    if(listFragment.getView().findViewById(ViewIds.searchResultList)!=null
                            && listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()!=null){

                        ((RelativeLayout.LayoutParams)listFragment.getView().findViewById(ViewIds.searchResultList).getLayoutParams()).height = display.heightPixels / 3;
                    }

                    currentPerspective = 3;
                    listFragment.updateListFragmentUI(8,"");

                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                // The bar lookups here and in case 6 are made on the activity rather than a
                // fragment and are not null-checked. Each of these IDs must therefore exist in the
                // activity's layout whenever both result fragments are present. Heights and
                // currentPerspective are not changed.
                case 5: /*Hide the main views from accessibility while an overlay module is showing.*/
                    findViewById(ViewIds.headerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    findViewById(ViewIds.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    findViewById(ViewIds.titleBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    findViewById(ViewIds.searchBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    findViewById(ViewIds.footerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    mapFragment.getView().findViewById(ViewIds.mapPanel).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                    break;
                // Unlike case 5, this state also refreshes the list, but it still leaves heights
                // and currentPerspective unchanged.
                case 6: /*Make the main views accessible again*/
                    findViewById(ViewIds.headerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    findViewById(ViewIds.toolbar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    findViewById(ViewIds.titleBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    findViewById(ViewIds.searchBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    findViewById(ViewIds.footerBar).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                    mapFragment.getView().findViewById(ViewIds.mapPanel).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    listFragment.getView().findViewById(ViewIds.searchResultList).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                    listFragment.updateListFragmentUI(8,"");
                    break;
            }
        }
    }

    /**
     * Forwards an update to a module that is already present, using the module numbers of
     * onNavigationExtras: 1 app menu, 2 search options, 5 mini login, 8 MOC data, 9 occupation
     * detail and 27 data selection. The second argument goes to the fragment unchanged. Nothing
     * happens for an unlisted number, an absent tag or a null fragment.
     */
    protected void updateFragmentUI(int module, int moduleWhich){
        AppLogger.getInstance().i("SA","updateFragmentUI --- start, target:"+module+", moduleWhich:"+moduleWhich);

        switch(module){
            case 1:
                if(hasModule("AppMenuFG")){
                    AppMenuFragment menuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
                    if(menuFragment!=null){ menuFragment.updateMenuUI(moduleWhich); }
                }
                break;
            case 5:
                MiniLoginFragment miniLoginFragment;
                // Returning here has the same effect as break, since nothing follows the switch.
                if(hasModule("MiniLoginFG")==false){ return; }
                miniLoginFragment = (MiniLoginFragment) getSupportFragmentManager().findFragmentByTag("MiniLoginFG");
                if(miniLoginFragment==null){ return; }

                // Values 25 and 401 go to handleStatus unchanged, and 4 starts login. Any other
                // value is ignored.
                switch(moduleWhich){
                    case 25:
                    case 401:
                        miniLoginFragment.handleStatus(moduleWhich);
                        break;
                    case 4:
                        miniLoginFragment.login();
                        break;
                }
                break;
            case 2:
                if(hasModule("SearchOptionsFG")){
                    SearchOptionsFragment optionsFragment = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
                    // The second refreshFilterLabel argument is always -1 from this path.
                    if(optionsFragment!=null){ optionsFragment.refreshFilterLabel(moduleWhich, -1); }
                }
                break;
            case 27:
                if(hasModule("DataSelectionFG")){
                    DataSelectionFragment selectionFragment = (DataSelectionFragment) getSupportFragmentManager().findFragmentByTag("DataSelectionFG");
                    if(selectionFragment!=null){ selectionFragment.refreshSocSelection(); }
                }
                break;
            case 8:
                if(hasModule("MocDataFG")){
                    MocDataFragment mocDataFragment = (MocDataFragment) getSupportFragmentManager().findFragmentByTag("MocDataFG");
                    if(mocDataFragment!=null){ mocDataFragment.refreshValues(moduleWhich); }
                }
                break;
            case 9:
                if(hasModule("OccupationDetailFG")){
                    OccupationDetailFragment occupationDetailFragment = (OccupationDetailFragment) getSupportFragmentManager().findFragmentByTag("OccupationDetailFG");
                    if(occupationDetailFragment!=null){ occupationDetailFragment.refreshCriteria(moduleWhich); }
                }
                break;
        }
    }

    /**
     * Passes a target and job id to the result list fragment, and does nothing when that fragment
     * is absent. With refresh set, the fragment first receives a new list built from SearchState's
     * job search response.
     */
    public void updateListUI(int target, String job_id, boolean refresh){
        AppLogger.getInstance().i("SA","updateListUI --- START");

        if(hasModule("SearchResultListFG")==false){ return; }
        SearchResultListFragment listFragment = (SearchResultListFragment) getSupportFragmentManager().findFragmentByTag("SearchResultListFG");
        if(listFragment==null){ return; }

        if(refresh){
            ArrayList<VosJobSearchHeader> listResults = new ArrayList<VosJobSearchHeader>();
            if(SearchState.getInstance().getJobSearchResponse()!=null
                    && SearchState.getInstance().getJobSearchResponse().getResults()!=null
                    && SearchState.getInstance().getJobSearchResponse().getResults().size() > 0){
                // Each non-null header is passed through copy(), and the fragment receives what
                // copy() returns rather than the response's entries. Null entries are dropped.
                for (VosJobSearchHeader jobSearchHeader : SearchState.getInstance().getJobSearchResponse().getResults()) {
                    if (jobSearchHeader != null){
                        listResults.add(jobSearchHeader.copy());
                    }
                }
            }
            // An empty list is still set when the response, its results or the results list is
            // null or empty. A refresh therefore clears earlier rows instead of keeping them.
            listFragment.setListResults(listResults);
        }

        listFragment.updateListFragmentUI(target, job_id);
    }

    /**
     * Ids 0, 1 and 2 switch to that perspective unless it is already current. Id 3 does not
     * request perspective 3; it reapplies SearchState's view state only when that differs from
     * currentPerspective. Example: with currentPerspective 1 and view state 3, onProgress(3) calls
     * updateCoreLayoutParams(3). Other ids are ignored.
     */
    @Override
    public void onProgress(int id) {
        AppLogger.getInstance().i("SA","onPerspectiveChange --- START");

        switch(id){
            case 1:
                if(currentPerspective == 1){ break; }
                updateCoreLayoutParams(1);
            break;
            case 2:
                if(currentPerspective == 2){ break; }
                updateCoreLayoutParams(2);
            break;
            case 0:
             // Because currentPerspective starts at 0, a request for perspective 0 before any
             // layout has been applied is skipped.
             if(currentPerspective == 0){ break; }
                updateCoreLayoutParams(0);
                break;
            case 3:
                if(currentPerspective != SearchState.getInstance().getViewState()){ //something is off
                    AppLogger.getInstance().i("SA","onPerspectiveChange --- mui, config is inconsistent");
                    updateCoreLayoutParams(SearchState.getInstance().getViewState());
                }
                break;
        }
    }

    /**
     * Adds the module with the given number, setting params as its arguments when present, and
     * then marks an accessibility boundary if a tag was recorded. Most cases add only when their
     * tag is absent and record the tag only when they add. Cases 22 to 27 record it before
     * checking, so the boundary is marked even when the module is already shown. Cases 0, 39 and
     * 41 add without a presence check, and an unlisted number adds nothing.
     */
    @Override
    public void onNavigationExtras(int module, Bundle params) {

        AppLogger.getInstance().i("SA","addModule --- START");
        String tag = "";


        switch (module) {
            // Unlike the other moduleContainer modules, the login is added with false as the last
            // argument, like the result fragments. Its non-empty tag means
            // handleAccessibilityAddModule runs for it.
            case 0:
                tag= LoginFragment.class.getName();
                Fragment loginFragment = new LoginFragment();

                if(params!=null){
                    loginFragment.setArguments(params);
                }
                addFragment(ViewIds.moduleContainer, loginFragment, LoginFragment.class.getName(), false);
                break;
            case 1:
                // The search options module is first passed to isNavigationAllowed, and the result
                // is ignored. The menu is then added only if it is not already present, and only
                // then is the tag recorded.
                isNavigationAllowed("SearchOptionsFG");

                if(hasModule("AppMenuFG")==false){
                    AppLogger.getInstance().i("SA","addModule --- does not exist");

                    AppMenuFragment menuFragment = new AppMenuFragment();
                    if(params!=null){ menuFragment.setArguments(params); }

                    addFragment(ViewIds.moduleContainer, menuFragment, "AppMenuFG",true);
                    tag="AppMenuFG";
                }
                break;
            case 2:
                // Employer research, job detail and the menu each go through isNavigationAllowed
                // before search options is shown. If search options is already present, it also
                // goes through isNavigationAllowed instead of being added again, and the tag stays
                // empty.
                isNavigationAllowed("EmployerResearchFG");
                isNavigationAllowed("JobDetailFG");
                isNavigationAllowed("AppMenuFG");

                if(hasModule("SearchOptionsFG")){
                    isNavigationAllowed("SearchOptionsFG");
                }else{
                    Fragment optionsFragment = new SearchOptionsFragment();

                    if(params!=null){
                        optionsFragment.setArguments(params);
                    }
                    addFragment(ViewIds.moduleContainer, optionsFragment, "SearchOptionsFG",true);
                    tag="SearchOptionsFG";
                }
                break;
            case 3:
            case 4:
                // Modules 3 and 4 share this branch. The list and map are added as a pair, so if
                // either one is present neither is added.
                if(hasModule("SearchResultListFG") || hasModule("SearchResultMapFG")){
                    break;
                }

                final Fragment listFragment = new SearchResultListFragment();
                final Fragment mapFragment = new SearchResultMapFragment();

                // The sizing applies only when both new fragments already report a view. It sets
                // the list height to nine tenths of the shorter display side. Example: a 1080 by
                // 1920 display gives 1080 * 9 / 10 = 972.
                if(listFragment.getView()!=null && mapFragment.getView()!=null){
                    DisplayMetrics display = new DisplayMetrics();
                    WindowManager wm =  getWindowManager();
                    Display defaultDisplay = null;

                    if(wm!=null){ defaultDisplay = wm.getDefaultDisplay(); }
                    if(defaultDisplay!=null) defaultDisplay.getMetrics(display);
                    if (display.heightPixels > 0 && display.widthPixels > 0) {
                        ((RelativeLayout.LayoutParams)listFragment.getView().getLayoutParams()).height = 
                                 display.heightPixels > display.widthPixels ? display.widthPixels * 9 / 10
                                         : display.heightPixels * 9 / 10;
                    }
                }

                // onResult is called with a sender that names both result tags before either
                // fragment is added.
                String resultSender = "|SearchResultListFG|SearchResultMapFG";
                onResult(true, resultSender);

                // Both go into resultsContainer with false as the last argument, list first and
                // then map. No tag is recorded, so no accessibility boundary is marked for them.
                addFragment(ViewIds.resultsContainer, listFragment, "SearchResultListFG", false);
                addFragment(ViewIds.resultsContainer, mapFragment, "SearchResultMapFG", false);
                break;
            case 5:

                // No tag is recorded in either branch, so the mini login never gets a boundary
                // from this method.
                if(hasModule("MiniLoginFG")==false){

                    AppLogger.getInstance().i("SA","addModule --- MiniLoginFG");

                    Fragment miniLoginFragment = new MiniLoginFragment();

                    if(params!=null){
                        miniLoginFragment.setArguments(params);
                    }
                    addFragment(ViewIds.moduleContainer, miniLoginFragment, "MiniLoginFG",true);
                }else{
                    AppLogger.getInstance().i("SA","addModule --- MiniLoginFG has already been added");
                }

                break;
            case 6:
                // Job pin detail follows the same pattern: it is added once and records no tag.
                if(hasModule("JobPinDetailFG")==false){

                    Fragment jobPinFragment = new JobPinDetailFragment();

                    if(params!=null){
                        jobPinFragment.setArguments(params);
                    }
                    addFragment(ViewIds.moduleContainer, jobPinFragment, "JobPinDetailFG",true);
                }
                break;
            case 7:
                // Module 7 hosts LocationPickerFragment under the tag "LocationDetailFG", which is
                // the tag onBackPressed checks for it.
                if(hasModule("LocationDetailFG")){
                    break;
                }

                Fragment locationDetails = new LocationPickerFragment();

                if(params!=null){
                    locationDetails.setArguments(params);
                }

                addFragment(ViewIds.moduleContainer, locationDetails, "LocationDetailFG",true);
                tag="LocationDetailFG";
                break;
            case 8:
                if(hasModule("MocDataFG")){
                    break;
                }

                Fragment mocDetailFragment = new MocDataFragment();

                if(params!=null){
                    mocDetailFragment.setArguments(params);
                }

                addFragment(ViewIds.moduleContainer, mocDetailFragment, "MocDataFG",true);
                tag="MocDataFG";
                break;
            case 9:
                if(hasModule("OccupationDetailFG")){
                    break;
                }

                Fragment onetDetailFragment = new OccupationDetailFragment();

                if(params!=null){
                    onetDetailFragment.setArguments(params);
                }

                addFragment(ViewIds.moduleContainer, onetDetailFragment, "OccupationDetailFG",true);
                tag="OccupationDetailFG";
                break;
            case 16:
                if(hasModule("JobsNoticeFG")==false){

                    Fragment noticeFragment = new JobsNoticeFragment();
                    // The notice fragment always gets an arguments bundle, which is empty when
                    // params is null. It is placed in resultsContainer rather than
                    // moduleContainer, and no tag is recorded.
                    if(params==null){
                        params = new Bundle();
                    }
                    noticeFragment.setArguments(params);
                    addFragment(ViewIds.resultsContainer, noticeFragment, "JobsNoticeFG",true);
                }
                break;
            case 17:
                if(hasModule("ResultHistoryFG")==false){
                    Fragment resultHistoryFragment = new ResultHistoryFragment();

                    if(params!=null){
                        resultHistoryFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, resultHistoryFragment, "ResultHistoryFG",true);
                    tag="ResultHistoryFG";
                }
                break;
            case 18:
                if(hasModule("SearchHistoryFG")==false){
                    Fragment searchHistoryFragment = new SearchHistoryFragment();

                    if(params!=null){
                        searchHistoryFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, searchHistoryFragment, "SearchHistoryFG",true);
                    tag="SearchHistoryFG";
                }
                break;
            // Modules 22 and 27 both show DataSelectionFragment under one tag. Recording the tag
            // before the presence check means a repeated request still marks the boundary.
            case 22:
            case 27:
                tag="DataSelectionFG";
                if(hasModule(tag)==false){
                    DataSelectionFragment dataSelectionFragment = new DataSelectionFragment();

                    if(params!=null){
                        dataSelectionFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, dataSelectionFragment, tag,true);
                }
                break;
            case 23:
                // Location selection and modules 24 to 26 below follow the same record-then-check
                // pattern.
                tag="LocationSelectionFG";
                if(hasModule(tag)==false){
                    LocationSelectionFragment locationSelectionFragment = new LocationSelectionFragment();

                    if(params!=null){
                        locationSelectionFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, locationSelectionFragment, tag,true);
                }
                break;
            case 24:
                tag="MocSelectionFG";
                if(hasModule(tag)==false){
                    MocSelectionFragment mocSelectionFragment = new MocSelectionFragment();

                    if(params!=null){
                        mocSelectionFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, mocSelectionFragment, tag,true);
                }
                break;
            case 25:
                tag="OnetSelectionFG";
                if(hasModule(tag)==false){
                    OnetSelectionFragment onetSelectionFragment = new OnetSelectionFragment();

                    if(params!=null){
                        onetSelectionFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, onetSelectionFragment, tag,true);
                }
                break;
            case 26:
                tag="SocSelectionFG";
                if(hasModule(tag)==false){
                    SocSelectionFragment socSelectionFragment = new SocSelectionFragment();

                    if(params!=null){
                        socSelectionFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, socSelectionFragment, tag,true);
                }
                break;
            // Module 19 uses JobDetailFragment2 under "JobDetailFG", while module 38 uses
            // JobDetailFragment under "EmployerResearchJobDetailFG". The two job detail screens
            // can therefore be present together, and onBackPressed leaves the deeper one first.
            case 19:
                if(hasModule("JobDetailFG")==false){
                    Fragment jobDetailFragment = new JobDetailFragment2();

                    if(params!=null){
                        jobDetailFragment.setArguments(params);
                    }
                    addFragment(ViewIds.moduleContainer, jobDetailFragment, "JobDetailFG",true);
                    tag="JobDetailFG";
                }
                break;
            case 20:
                if(hasModule("EmployerResearchFG")==false){
                    Fragment employerDetailFragment = new EmployerResearchFragment();

                    if(params!=null){
                        employerDetailFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, employerDetailFragment, "EmployerResearchFG",true);
                    tag="EmployerResearchFG";
                }
                break;
            case 38:
                if(hasModule("EmployerResearchJobDetailFG")==false){
                    Fragment jobDetailFragment = new JobDetailFragment();

                    if(params!=null){
                        jobDetailFragment.setArguments(params);
                    }
                    addFragment(ViewIds.moduleContainer, jobDetailFragment, "EmployerResearchJobDetailFG",true);
                    tag="EmployerResearchJobDetailFG";
                }

                break;
            case 21:
                if(hasModule("AppFeedbackFG")==false){
                    Fragment feedbackFragment = new AppFeedbackFragment();

                    if(params!=null){
                        feedbackFragment.setArguments(params);
                    }

                    addFragment(ViewIds.moduleContainer, feedbackFragment, "AppFeedbackFG",true);
                    tag = "AppFeedbackFG";
                }
                break;
            case 32:
                if(hasModule("SearchFilterValuesFG")==false){
                    Fragment filterValuesFragment = new SearchFilterFragment();

                    filterValuesFragment.setArguments(params);
                    addFragment(ViewIds.moduleContainer, filterValuesFragment, "SearchFilterValuesFG",true);
                    tag = "SearchFilterValuesFG";
                }
                break;
            case 33:
                if(hasModule("SmartSearchOptionsFG")==false){
                    Fragment smartOptionsFragment = new SmartSearchOptionsFragment();

                    smartOptionsFragment.setArguments(params);
                    addFragment(ViewIds.moduleContainer, smartOptionsFragment, "SmartSearchOptionsFG",true);
                    tag = "SmartSearchOptionsFG";
                }
                break;
            // Module 34 records no tag, so validation gets no boundary, while module 33 above does
            // mark one.
            case 34:
                if(hasModule("SmartSearchValidationFG")==false){
                    Fragment smartValidationFragment = new SmartSearchValidationFragment();

                    smartValidationFragment.setArguments(params);
                    addFragment(ViewIds.moduleContainer, smartValidationFragment, "SmartSearchValidationFG",true);
                }
                break;
            // Modules 39 and 41 add without a presence check, while 40 checks first. None of the
            // three records a tag.
            case 39:
                Fragment signOnFragment = new SingleSignOnFragment();
                addFragment(ViewIds.moduleContainer, signOnFragment, "SingleSignOnFG",true);
                break;
            case 40:
                if(hasModule("IowaSingleSignOnFG") ==false) {
                    SsoWebFragment2 ssoWeborwer = new SsoWebFragment2();
                    addFragment(ViewIds.moduleContainer, ssoWeborwer, "IowaSingleSignOnFG", true);
                }
            break;
            case 41:
                SsoWebFragment ssoWeb = new SsoWebFragment();
                addFragment(ViewIds.moduleContainer, ssoWeb, "AlaskaSingleSignOnFG",true);
                break;
        }

        // Only a non-empty tag reaches the accessibility step, which then applies its own list of
        // module numbers.
        if("".equals(tag)==false){
            AppLogger.getInstance().i("SA", "addModule --- handleAccessibilityAddModule, tag:"+tag);
            handleAccessibilityAddModule(module, tag);
        }
    }

    /**
     * Always calls onResult first, then does nothing while a login module is present. Otherwise
     * exactly one present module handles the press, chosen by the order of the checks below, so
     * with several overlays stacked the earliest one in this chain reacts. super.onBackPressed is
     * never called, so the platform's default back behaviour does not apply.
     */
    @Override
    public void onBackPressed() {
        final String resultSender = "|onBackPressed";
        onResult(true, resultSender);

        // Back does nothing while a login module is showing. Module 0 is tagged by class name, so
        // that tag is checked along with "LoginFG".
        if(hasModule("LoginFG") || hasModule(LoginFragment.class.getName()) || hasModule("MiniLoginFG")){
            AppLogger.getInstance().i("SA", "onBackPressed ---- LOGIN screen is showing");
            return;
        }

        // Overlays with their own back handling come first. Selection screens confirm their choice
        // through onConfirm, the feedback screen closes, and the filter screen resets its filter.
        if(hasModule("AppFeedbackFG")){
            AppFeedbackFragment feedbackFragment = (AppFeedbackFragment) getSupportFragmentManager().findFragmentByTag("AppFeedbackFG");
            if (feedbackFragment != null) { feedbackFragment.close(); }
        }else if(hasModule("JobPinDetailFG")){
            JobPinDetailFragment pinFragment = (JobPinDetailFragment) getSupportFragmentManager().findFragmentByTag("JobPinDetailFG");
            if (pinFragment != null) { pinFragment.handleBack(); }
        }else if (hasModule("SmartSearchValidationFG")) {
            SmartSearchValidationFragment smartValidationFragment = (SmartSearchValidationFragment) getSupportFragmentManager().findFragmentByTag("SmartSearchValidationFG");
            if(smartValidationFragment!=null){ smartValidationFragment.showValidation(); }
        }else if (hasModule("SmartSearchOptionsFG")) {
            SmartSearchOptionsFragment smartFragment = (SmartSearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SmartSearchOptionsFG");
            if (smartFragment != null) { smartFragment.showSearchOptions(); }
        }else if(hasModule("LocationSelectionFG")){
            LocationSelectionFragment selectionFragment = (LocationSelectionFragment) getSupportFragmentManager().findFragmentByTag("LocationSelectionFG");
            if (selectionFragment != null) { selectionFragment.onConfirm(); }
        }else if(hasModule("LocationDetailFG")){
            LocationPickerFragment locationFragment = (LocationPickerFragment) getSupportFragmentManager().findFragmentByTag("LocationDetailFG");
            if (locationFragment != null) { locationFragment.handleBack(); }
        }else if(hasModule("MocSelectionFG")){
            MocSelectionFragment selectionFragment = (MocSelectionFragment) getSupportFragmentManager().findFragmentByTag("MocSelectionFG");
            if (selectionFragment != null) { selectionFragment.onConfirm(); }
        }else if(hasModule("DataSelectionFG")){
            DataSelectionFragment selectionFragment = (DataSelectionFragment) getSupportFragmentManager().findFragmentByTag("DataSelectionFG");
            if (selectionFragment != null) { selectionFragment.onConfirm(); }
        }else if(hasModule("MocDataFG")){
            MocDataFragment mocDataFragment = (MocDataFragment) getSupportFragmentManager().findFragmentByTag("MocDataFG");
            if (mocDataFragment != null) {  mocDataFragment.goBack(); }
        }else if(hasModule("OnetSelectionFG")){
            OnetSelectionFragment selectionFragment = (OnetSelectionFragment) getSupportFragmentManager().findFragmentByTag("OnetSelectionFG");
            if (selectionFragment != null) { selectionFragment.onConfirm(); }
        }else if(hasModule("SocSelectionFG")){
            SocSelectionFragment selectionFragment = (SocSelectionFragment) getSupportFragmentManager().findFragmentByTag("SocSelectionFG");
            if (selectionFragment != null) { selectionFragment.onConfirm(); }
        }else if(hasModule("OccupationDetailFG")){
            OccupationDetailFragment occupationDetailFragment = (OccupationDetailFragment) getSupportFragmentManager().findFragmentByTag("OccupationDetailFG");
            if (occupationDetailFragment != null) {  occupationDetailFragment.goBack(); }
        }else if(hasModule("SearchFilterValuesFG")){
            SearchFilterFragment filterValuesFragment = (SearchFilterFragment) getSupportFragmentManager().findFragmentByTag("SearchFilterValuesFG");
            if (filterValuesFragment != null) {  filterValuesFragment.resetFilter(); }

        }else if(hasModule("SearchOptionsFG")){
            SearchOptionsFragment searchOptionsFragment = (SearchOptionsFragment) getSupportFragmentManager().findFragmentByTag("SearchOptionsFG");
            if (searchOptionsFragment != null) {
                searchOptionsFragment.handleBack();
            }
        }else if(hasModule("SearchHistoryFG")){
            // The search history is handled through isNavigationAllowed rather than a call into
            // the fragment.
            isNavigationAllowed("SearchHistoryFG");
        }else if(hasModule("ResultHistoryFG") && hasModule("JobDetailFG") && hasModule("EmployerResearchFG") && hasModule("EmployerResearchJobDetailFG")){
            isNavigationAllowed("EmployerResearchJobDetailFG");
        }else if((hasModule("ResultHistoryFG") && hasModule("JobDetailFG") && hasModule("EmployerResearchFG"))
                || (hasModule("ResultHistoryFG") && hasModule("EmployerResearchFG"))){
            // Reached whenever result history and employer research are both present, with or
            // without job detail.
            isNavigationAllowed("EmployerResearchFG");
        }else if(hasModule("ResultHistoryFG") && hasModule("JobDetailFG")) {
            isNavigationAllowed("JobDetailFG");
        }else if (hasModule("JobDetailFG") && hasModule("EmployerResearchFG") && hasModule("EmployerResearchJobDetailFG")) {
            // The same order applies when no result history lies underneath.
            isNavigationAllowed("EmployerResearchJobDetailFG");
        }else if(hasModule("JobDetailFG") && hasModule("EmployerResearchFG")){
            isNavigationAllowed("EmployerResearchFG");
        }else if(hasModule("EmployerResearchJobDetailFG")){
            isNavigationAllowed("EmployerResearchJobDetailFG");
        }else if(hasModule("JobDetailFG")){
            isNavigationAllowed("JobDetailFG");
        }else if(hasModule("ResultHistoryFG")){
            isNavigationAllowed("ResultHistoryFG");
        }else if(hasModule("AppMenuFG")){
            // A null session counts as a customer session, and the menu goes back. Any other
            // session shows dialog 19 instead.
            SessionInfo session = AppUtils.SessionPrefs.getUserInfo(this);
            if (session == null || session.isCustomerType()) {
                AppMenuFragment menuFragment = (AppMenuFragment) getSupportFragmentManager().findFragmentByTag("AppMenuFG");
                if (menuFragment != null) { menuFragment.goBack(); }
            } else {
                showMessageDialog(19);
            }
        }else{
            // With nothing else showing, a back press does nothing when this activity is not the
            // task root. At the root it shows dialog 19.
            if(isTaskRoot()==false){ return; }
            showMessageDialog(19);
        }
    }

    @Override
    protected void onPause() {
        // The flags are cleared in place before super.onPause, and a null or empty array is
        // skipped.
        if (taskStates != null && taskStates.length > 0) {
            // reset all pending task flags
            for (int i = 0; i < taskStates.length; i++) {
                taskStates[i] = false;
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLogger.getInstance().i("SA","onResume --- START");
        // After super.onResume, queryDisplayConfiguration runs on every resume for which
        // AppSettings reports a screen density of exactly 0.0f.
        super.onResume();
        if (AppSettings.getInstance().getScreenDensity() == 0.0f) {
            queryDisplayConfiguration();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClicked(int id) {
        // Acts only while both result fragments are present. Id 4 saves SearchState's view state
        // to the session preferences first, and every id then applies that view state. Unlike
        // onProgress there is no comparison with currentPerspective, so the current layout is
        // applied again even when it has not changed.
        AppLogger.getInstance().i("SA","onViewStateChanged --- START");
        if(hasModule("SearchResultListFG") && hasModule("SearchResultMapFG")){
            if(id == 4){
                AppUtils.SessionPrefs.saveViewState(this, SearchState.getInstance().getViewState());
            }
            /*CALL AFTER PERSISTING STATE*/
            updateCoreLayoutParams(SearchState.getInstance().getViewState());
        }
    }
}
