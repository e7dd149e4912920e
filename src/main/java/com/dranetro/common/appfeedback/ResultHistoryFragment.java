/*
 * Builds and drives a list screen of job headers whose mode comes from the "services_config"
 * argument, where 5 is favorites and 7 is recently viewed. onCreateView builds the header,
 * sub-header and ListView in code and installs an empty JobSearchAdapter. onStart then fills that
 * list once, from the "system_results_history" argument plus the database list for the mode, and
 * for favorites merges post status from SearchState monitor posts. Taps toggle a row's details and
 * ask the host to load missing text, while long presses open a JobSearchDialog whose choice
 * reaches handleItemAction. Every method finds the list again by ViewIds.resultsList rather than
 * keeping it in a field, and servicesConfig is the shared state that onCreateView and goBack write
 * and the other methods read.
 */
package com.dranetro.common.appfeedback;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.html.DigitUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.search.adapter.JobSearchAdapter;
import com.dranetro.common.services.core.search.SystemServicesItem;
import com.dranetro.common.input.SwipeListener;
import com.dranetro.common.dialog.JobSearchDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.ListItemInfo;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResultHistoryFragment extends JobCollectionFragment implements
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    // 5: favorites, 7: recently viewed
    private int servicesConfig = 0;
    
    /**
     * Supplies the SwipeListener that each JobSearchAdapter here is built with; onSwipe has an
     * empty body, so a swipe triggers nothing in this fragment.
     */
    private SwipeListener createAdapterListener() {
        
        return new SwipeListener() {

            @Override
            public void onSwipe(ListItemInfo listItemInfo) {
                
            }
            
        };
    }

    /**
     * SetShowDetails(true/false)
     *
     */
    private void onResultItemTouched(int position) {

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() != null
                    && lv.getAdapter() instanceof JobSearchAdapter) {

                final JobSearchAdapter adapter = (JobSearchAdapter) lv.getAdapter();

                // This guard runs before any getItem call, so an empty adapter or a position
                // outside 0..count-1 returns with no flag changed and no redraw.
                if (adapter.getCount() == 0 || position < 0 || position >= adapter.getCount()) {
                    return;
                }

                VosJobSearchHeader header = null;

                // unselect all

                for (int i = 0; i < adapter.getCount(); i++) {
                    header = null;

                    // The null test is on the touched item, not on item i, so a null touched row
                    // skips every collapse; i == position leaves the touched row for the toggle
                    // below. Example: with count 3 and position 1, rows 0 and 2 are set to false.
                    if (null == adapter.getItem(position) || i == position) {
                        continue;
                    }

                    // get details header

                    if (adapter.getItem(i) instanceof VosJobDetailHeader) {
                        // VosJobDetailHeader is assignable to the VosJobSearchHeader variable, so
                        // it is a subtype, and both branches end in the same
                        // setShowDetails(false).
                        header = (VosJobDetailHeader) adapter.getItem(i);
                    }

                    else if (adapter.getItem(i) instanceof VosJobSearchHeader) {
                        header = (VosJobSearchHeader) adapter.getItem(i);
                    }

                    else {
                        // Rows of any other class keep whatever state they had.
                        continue;
                    }

                    header.setShowDetails(false);
                }

                // Only header type 2 is toggled; a row of another type keeps its flag but still
                // gets the redraw and setSelection below.
                if (adapter.getItem(position) instanceof VosJobDetailHeader) {
                    header = (VosJobDetailHeader) adapter.getItem(position);

                    if (header.getHeaderType() == 2) {
                        // For detail headers, a closed item is opened here.
                        // It asks the host (code 39) to load details when the RTF text is
                        // missing or blank.
                        if (header.getShowDetails() == false) {
                            header.setShowDetails(true);

                            // get job details here
                            if (header.getRTF() == null
                                    || "".equals(header.getRTF().trim())) {
                            	// The row opens whether or not details are present; only the host
                            	// request depends on missing or blank RTF text, and addTrace runs
                            	// even when host is null.
                            	this.addTrace("|ItemTouched");
                                if (host != null) {
                                    host.onJobSaved(
                                            39,
                                            header);
                                }
                            }
                        } else {
                            // A second tap on an open type-2 row closes it, so the touched row
                            // alternates with each tap while every other row ends up closed.
                            header.setShowDetails(false);
                        }
                    }
                }

                else if (adapter.getItem(position) instanceof VosJobSearchHeader) {
                    // Detail headers are subtypes and are caught by the branch above, so this
                    // branch handles only plain search headers, with the same toggle and the same
                    // request code 39.
                    header = (VosJobSearchHeader) adapter.getItem(position);

                    if (header.getHeaderType() == 2) {
                        if (header.getShowDetails() == false) {
                            header.setShowDetails(true);

                            // get job details here
                            if (header.getRTF() == null
                                    || "".equals(header.getRTF().trim())) {
                            	this.addTrace("|ItemTouched");
                                if (host != null) {
                                    host.onJobSaved(
                                            39,
                                            header);
                                }
                            }
                        } else {
                            header.setShowDetails(false);
                        }
                    }
                }

                // The redraw is needed so the changed flags show on screen; setSelection then
                // keeps the touched row in view after rows above it collapse.
                adapter.notifyDataSetChanged();
                lv.setSelection(position);
            }
        }
    }

    /**
     * Carries out a dialog choice for mode 5 or 7: system resources, when hasAccessFlag1 is set,
     * get a job-detail request built with code 41 or 42. Other headers go to onJobStatusChanged
     * with code 43 or 44 and false. The row at position is then removed from the adapter for any
     * id, and a null header returns before either step.
     */
    private void handleItemAction(int id, int position, VosJobSearchHeader header) {
        AppLogger.getInstance().info("RHFG", "processServicesDataChange mode:" + id + ", position:" + position);

        if (header == null) {
            return;
        }

        if (host != null) {
            // Ids other than 5 and 7 send nothing to the host, and with no host neither call is
            // made; in both cases the row removal below still runs.
            switch (id) {
            case 5: {
            	this.addTrace("|deleteFavorites");
                if (header.isSystemResource() && AppUtils.SessionPrefs.hasAccessFlag1(getActivity())) {
                    if (host != null) {
                        host.onJobDetailRequested(VosRequestFactory
                                .getJobDetailRequest(getActivity(),
                                        41,
                                        header));
                    }
                } else {
                    if (host != null) {
                        host.onJobStatusChanged(
                                43, header,
                                false);
                    }
                }
            }
                break;


            case 7: {
            	this.addTrace("|deleteRecentlyViewed");
                if (header.isSystemResource() && AppUtils.SessionPrefs.hasAccessFlag1(getActivity())) {
                    if (host != null) {
                        host.onJobDetailRequested(VosRequestFactory
                                .getJobDetailRequest(
                                        getActivity(),
                                        42,
                                        header));
                    }
                } else {
                    if (host != null) {
                        host.onJobStatusChanged(
                                44,
                                header, false);
                    }
                }
            }
                break;
            }
        }

        // remove item from list and notify
        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0
                    && lv.getAdapter() instanceof JobSearchAdapter) {

                // Position is the index the dialog captured at long-press time, and the range
                // check keeps removeItem inside 0..count-1.
                if (position >= 0 && position < lv.getAdapter().getCount()) {
                    JobSearchAdapter jsa = (JobSearchAdapter) lv.getAdapter();

                    jsa.removeItem(position);
                    jsa.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Pushes the current session user info into the existing JobSearchAdapter. If the list holds
     * no JobSearchAdapter, it installs an empty one built with that user info instead. It needs an
     * activity and a found list; otherwise it does nothing.
     */
    private void refreshSessionState() {
        AppLogger.getInstance().info("SLFG", "refreshSessionState --- START");

        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() != null
                    && lv.getAdapter() instanceof JobSearchAdapter) {
                JobSearchAdapter jsa = (JobSearchAdapter) lv.getAdapter();
                jsa.setSessionState(AppUtils.SessionPrefs.getUserInfo(getActivity()));
            } else {
                lv.setAdapter(new JobSearchAdapter(getActivity(),
                        new ArrayList<VosJobSearchHeader>(),
                        AppUtils.SessionPrefs.getUserInfo(getActivity()), true
                        ,
                        AppSettings.getInstance().getTextSize(), createAdapterListener()
                        ,
                        true
                ));
            }
        }
    }

    /**
     * Sort ID 2 gathers rows and hands them to processDistanceSort, leaving the adapter alone
     * here. Any other ID passes a fresh list through the two-argument sortList and writes it back
     * with setResults and setSortMode before the redraw. If the list has no JobSearchAdapter, a
     * new one is built from the SearchState results.
     */
    private void sortList(int sortID) {
        AppLogger.getInstance().info("SLFG", "soCollec --- LIST_SORT --- strID:" + sortID);

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() != null
                    && lv.getAdapter() instanceof JobSearchAdapter) {
                AppLogger.getInstance()
                        .info("SLFG",
                                "soCollec --- LIST_SORT --- adapter is not null and "
                                        + "is the correct instance, sortID:"
                                        + sortID);
                final JobSearchAdapter adapter = (JobSearchAdapter) lv.getAdapter();

                // 2: sort by distance
                if (sortID == 2) {
                    AppLogger.getInstance().info("SLFG",
                            "soCollec --- VosJobSearchHeader, LIST_SORT --- DISTANCE");
                    ArrayList<VosJobSearchHeader> results = new ArrayList<VosJobSearchHeader>();

                    // For distance, the shared search response comes before the adapter's rows,
                    // and the rows are copied into a new list before they are passed on.
                    if (SearchState.getInstance().hasSearchResults()) {
                        results.addAll(SearchState.getInstance().getJobSearchResponse().getResults());
                    } else if (adapter != null && adapter.getResults() != null) {
                        results.addAll(adapter.getResults());
                    }

                    processDistanceSort(results);
                } else {
                    ArrayList<VosJobSearchHeader> results = new ArrayList<VosJobSearchHeader>();

                    // Here the order is reversed: a non-empty adapter comes before SearchState, so
                    // the rows being sorted are the ones already shown; if both are empty, an
                    // empty list is sorted and set.
                    if (lv.getAdapter().getCount() > 0) {
                        results.addAll(adapter.getResults());
                    } else if (SearchState.getInstance().hasSearchResults()) {
                        results.addAll(SearchState.getInstance().getJobSearchResponse().getResults());
                    }

                    // process results
                    sortList(sortID, results);
                    adapter.setResults(true, false, results);
                    adapter.setSortMode(false, sortID);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // With no search results, headers stays null, nothing is sorted, and the new
                // adapter gets an empty list.
                ArrayList<VosJobSearchHeader> headers = null;

                if (SearchState.getInstance().hasSearchResults()) {
                    headers = SearchState.getInstance().getJobSearchResponse().getResults();
                    sortList(sortID, headers);
                }

                if (getActivity() != null) {
                    // init adapter and set results

                    JobSearchAdapter adapter = new JobSearchAdapter(getActivity(),
                            (headers == null ? new ArrayList<VosJobSearchHeader>()
                                    : headers),
                            AppUtils.SessionPrefs.getUserInfo(getActivity()), true,
                            AppSettings.getInstance().getTextSize(), createAdapterListener()
                            ,
                        true
                    );

                    lv.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Loads rows only when the list has no adapter or an empty one, so a screen that already has
     * rows keeps them when it starts again. The order is argument headers first, then database
     * rows for the mode, then the favorites post-status merge, and finally the combined list goes
     * into a new or existing adapter.
     */
    @Override
    public void onStart() {
        super.onStart();

        ArrayList<VosJobSearchHeader> results = null;

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() == null || lv.getAdapter().getCount() == 0) {
            	ArrayList<VosJobSearchHeader> headers = null;
                // The argument is used only when it is a SystemServicesItem with at least one
                // header, and null entries inside it are dropped.
                if (getArguments() != null
                        && getArguments().getSerializable("system_results_history") != null
                        && getArguments().getSerializable("system_results_history") instanceof SystemServicesItem) {
            		SystemServicesItem history = (SystemServicesItem) getArguments()
                            .getSerializable("system_results_history");

                    if (history != null && history.getHeaders() != null
                            && history.getHeaders().size() > 0) {
                        headers = new ArrayList<VosJobSearchHeader>();;

                        for (VosJobSearchHeader header : history.getHeaders()) {
                            if (header == null) {
                                continue;
                            }

                            headers.add(header);
                        }
                    }
                }

                // results is non-null from here on, so the adapter receives an empty list rather
                // than null when nothing is found.
                results = new ArrayList<VosJobSearchHeader>();

                if (headers != null && headers.size() != 0) {
                    results.addAll(headers);
                }

	            // onCreateView runs before onStart and has already set servicesConfig, so the mode
	            // chosen there decides which database list is appended after the argument headers;
	            // other values add none.
	            switch(this.servicesConfig)
	            {
                case 5: {				
	                List<VosJobSearchHeader> favorites = DatabaseFacade.getFavorites(getActivity());
	
	                if (favorites != null && favorites.size() > 0) {
	                    for (VosJobSearchHeader header : favorites) {
	                        if (header == null) {
	                            continue;
	                        }
	
	                        header.setAsFavorite(header.isFavorite());
	                        // Database rows are marked as not system resources, so
	                        // handleItemAction sends them to onJobStatusChanged with code 43
	                        // instead of making a detail request.
	                        header.setAsSystemResource(false);
	
	                        results.add(header);
	                    }
	                }
	
                }
                break;
                
                case 7: {

	                List<VosJobSearchHeader> recentlyViewed = null;

	                recentlyViewed = DatabaseFacade.getRecentlyViewed(getActivity(),
                            true);
	
	                if (recentlyViewed != null && recentlyViewed.size() > 0) {
	                    for (VosJobSearchHeader header : recentlyViewed) {
	                        if (header == null) {
	                            continue;
	                        }
	
	                        // Recently viewed rows get the same marking, so they take the code 44
	                        // path in handleItemAction.
	                        header.setAsSystemResource(false);
	                        header.setAsFavorite(header.isFavorite());
	
	                        results.add(header);
	                    }
	                }
                }
                break;
                }

                // handle PoMoDa case
                if (servicesConfig == 5
                        && SearchState.getInstance().getMonitorPosts() != null
                        && SearchState.getInstance().getMonitorPosts().size() > 0) {
                    // The merge runs for favorites only, and only when SearchState holds monitor
                    // posts; it is a nested scan over rows times posts, and it covers argument
                    // headers as well as database rows.
                    AppLogger.getInstance().debug("RHFG", "oCr --- has PoMoDa daT");

                    if (results.size() > 0) {
                        AppLogger.getInstance().debug("RHFG", "oCr --- daT:" + results.size());

                        // merge
                        for (VosJobSearchHeader header : results) {
                            // Headers with a null or blank ID cannot match and are skipped; posts
                            // with a null ID are skipped in the inner loop.
                            if (header == null || header.getId() == null
                                    || "".equals(header.getId().trim())) {
                                continue;
                            }

                            for (MonitorPosts pomoda : SearchState.getInstance().getMonitorPosts()) {
                                if (pomoda == null || pomoda.getId() == null) {
                                    continue;
                                }

                                // Both IDs are lower-cased with Locale.US and trimmed, so " Ab1"
                                // matches "ab1 ". Each matching post sets the status, so with
                                // duplicate post IDs the last one in the list wins.
                                if (header.getId().toLowerCase(Locale.US).trim()
                                        .equals(pomoda.getId().toLowerCase(
                                                Locale.US)
                                                .trim())) {
                                    AppLogger.getInstance().debug("RHFG", "oCr --- fnd match");
                                    header.setPostStatus(pomoda.getPostStatus());
                                }
                            }
                        }
                    }
                }

                // A new adapter is created only when the list has none; an existing
                // JobSearchAdapter gets the combined results instead, and any other adapter type
                // is left unchanged.
                if (lv.getAdapter() == null) {

                    if (getActivity() != null) {
                        // init adapter and set results

                        JobSearchAdapter adapter = new JobSearchAdapter(getActivity(),
                                results,
                                AppUtils.SessionPrefs.getUserInfo(getActivity()), true,
                                AppSettings.getInstance().getTextSize(), createAdapterListener()
                                ,
                        true
                        );

                        lv.setAdapter(adapter);
                    }
                } else if (lv.getAdapter() != null
                        && lv.getAdapter() instanceof JobSearchAdapter) {
                    final JobSearchAdapter adapter = (JobSearchAdapter) lv.getAdapter();
                    adapter.setResults(true, true, results);
                }
            }
        }
    }

    /**
     * Re-reads servicesConfig from the arguments into the shared field that the long-press dialog
     * later reads. It then records a back trace with the mode's title and calls
     * host.isNavigationAllowed with the same "ResultHistoryFG" tag given to the root layout in
     * onCreateView.
     */
    protected void goBack() {
        Bundle arguments = getArguments();
        String origin = null;

        servicesConfig = (arguments != null ? getArguments().getInt(
                "services_config", 0) : 0);

        switch (servicesConfig) {

        case 5: {            
            origin = AppUtils.getString2(getActivity(),
                    StringIds.favoritesTitle);
        }
        break;

        case 7: {
            origin = AppUtils.getString2(getActivity(),
                    StringIds.recentlyViewedTitle);
        }
        break;
        }

        // For modes other than 5 and 7, origin stays null and the trace is just "|backFrom ".
        String log = "";
        log += "|backFrom ";
        log += (origin == null ? "" : origin);
        
        this.addTrace(log);

        if (host != null) {
            host.isNavigationAllowed("ResultHistoryFG");
        }
    }

    /**
     * Replaces the adapter with a new JobSearchAdapter over the given list, but only when the list
     * is non-empty; null or empty input leaves the current rows alone. It does nothing without an
     * activity or a found list.
     */
    public void setResults(ArrayList<VosJobSearchHeader> headers) {
        AppLogger.getInstance()
                .info("RHFG",
                        "setResults --- start, headers:"
                                + (headers != null ? headers.toString() : ""));

        if (getActivity() == null) {
            return;
        }

        ListView lv = null;

        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            lv = (ListView) getView().findViewById(ViewIds.resultsList);
        } else if (getActivity() != null && getActivity().findViewById(ViewIds.resultsList) != null) {
            lv = (ListView) getActivity().findViewById(ViewIds.resultsList);
        }

        // pass results; init adapter if necessary

        if (lv == null) {
            return;
        }

        // A new adapter is built rather than reusing the old one through setResults, so
        // adapter-held state such as a sort mode set by sortList starts fresh.
        if (headers != null && headers.size() > 0) {
            AppLogger.getInstance().info("RHFG", "setResults --- set adapter");

            JobSearchAdapter adapter = new JobSearchAdapter(getActivity(),
                    headers,
                    AppUtils.SessionPrefs.getUserInfo(getActivity()), true,
                    AppSettings.getInstance().getTextSize(), createAdapterListener(), true
            );

            lv.setAdapter(adapter);
            ((JobSearchAdapter) lv.getAdapter()).notifyDataSetChanged();


        }

        AppLogger.getInstance().info("RHFG", "setResults --- end");
    }


	/**
	 * Dispatches a command code with an optional string. Code 11 sorts, 14 calls
	 * scrollToCollectionItem, 12 and 13 call noteCollectionFavorite with true and false, and 8
	 * refreshes session state. Codes 10, 9 and 7 pass v to the inherited collection helpers, 1001
	 * passes 1 to focusCollectionItem, and 15 collapses details. Unlisted codes do nothing, and
	 * command 7 here is unrelated to servicesConfig 7.
	 */
	public void updateListFragmentUI(int id, String v) {
        AppLogger.getInstance().info("RHFG", "updateListFragmentUI --- START --- which:" + id + ", strID:" + (v != null ? v : ""));

        switch (id) {
	        case 11:
		        // v is trimmed before both the numeric check and the parse, so " 3 " sorts with ID
		        // 3; a null v, or one that isNumeric rejects, is ignored.
		        if (v != null && DigitUtils.isNumeric(v.trim()
		                .trim())) {
		        	sortList(Integer.parseInt(v.trim()));
	        }
	        break;
	        
	        //====================================================
	        
	        case 14: {
	        	scrollToCollectionItem(ViewIds.resultsList, v);
	        }
	        break;
	        
	        case 13: {
	        	noteCollectionFavorite(ViewIds.resultsList, v, false);
	        }
	        break;
	        
	        case 12: {
	        	noteCollectionFavorite(ViewIds.resultsList, v, true);
	        }
	        break;
	          
	        //====================================================
	        
	        case 8:
	        	refreshSessionState();
	        break;
	                  
	        case 10:
	        	popListCollection(ViewIds.resultsList, v);
	        break;
	        
	        case 9:
	        	annotateCollection(ViewIds.resultsList, v);
	        break;
	    
	        case 7:
	        	amendCollection(ViewIds.resultsList, v);
	        break;
	    
	        case 1001:
	        	focusCollectionItem(ViewIds.resultsList,  1);
	        break;
	
	        case 15:
	        	collapseCollectionDetails(ViewIds.resultsList);
	        break;
    }

	}

	/**
	 * Negative positions are dropped here; any other position goes to onResultItemTouched, which
	 * checks it again against the adapter's count.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
            long id) {
        AppLogger
                .getInstance()
                .info("RHFG",
                        "onItemClick --- START -- view:" + (view != null ? "yes" : "no")
                                + ", position:" + position + ", id:" + id);

        if (position < 0) {
            return;
        }

        onResultItemTouched(position);
        
	}

    /**
     * Opens a JobSearchDialog for the pressed header with the current servicesConfig and position;
     * a click in the dialog sends its mode, index and header to handleItemAction. It returns true
     * once a header is found, which consumes the long press even if the activity is finishing and
     * no dialog is shown. It returns false for an empty list, a position at or past the count, or
     * a row that is not a header.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View view,
            int position, long id) {
        AppLogger.getInstance().debug("RHFG", "onItemLongClick");

        // show dialog
        if (getView() != null && getView().findViewById(ViewIds.resultsList) != null) {
            ListView lv = (ListView) getView().findViewById(ViewIds.resultsList);

            if (lv.getAdapter() != null && lv.getAdapter().getCount() != 0
                    && position < lv.getAdapter().getCount()) {

                // get header
                VosJobSearchHeader header = (lv.getAdapter().getItem(position) instanceof VosJobSearchHeader ?
                		(VosJobSearchHeader)lv.getAdapter().getItem(position) : null);

                if (header == null) {
                    return false;
                }

                // show dialog
                if (getActivity() != null && getActivity().isFinishing() == false) {
                    JobSearchDialog dialog = new JobSearchDialog(getActivity(),
                            header, servicesConfig, position, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog instanceof JobSearchDialog) {
                                        JobSearchDialog jsd = (JobSearchDialog) dialog;

                                        // Multiplying by 1 leaves the mode unchanged, so a dialog
                                        // mode of 5 or 7 picks the same branch in
                                        // handleItemAction.
                                        handleItemAction(
                                                1
                                                        * jsd.getMode(),
                                                jsd.getIndex(), jsd.getHeader());
                                    }
                                }
                            });

                    dialog.show();
                }

                return true;
            }
        }

        return false;
    }

	/**
	 * Builds the screen in code: a header row with a back button and a centred title, a sub-header
	 * with text for the mode, two dividers and a full-height ListView. These are stacked in a
	 * RelativeLayout by BELOW rules that refer to view IDs. It also sets servicesConfig, which
	 * onStart and the long-press dialog rely on; without an activity it returns the superclass
	 * view and leaves servicesConfig unchanged.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

		int pad = ViewUtils.getAccentColor(getActivity());

        // HEADER

        // get padding measure
        int paddingMeasure = 0;
        // A value scaled from 1 with the screen density; it is used as the sub-header text's top
        // and bottom margin and as its container's vertical padding.
        paddingMeasure = ViewUtils.scaleDimension(1, AppSettings.getInstance().getScreenDensity());

        servicesConfig = (getArguments() != null ? getArguments().getInt(
                "services_config", 0) : 0);

        String apptitle = null;

        // For modes other than 5 and 7, apptitle stays null and the centred title below shows an
        // empty string.
        switch (servicesConfig) {

        case 5: {
            apptitle = AppUtils.getString2(getActivity(),
                    StringIds.favoritesTitle);
        }
        break;

        case 7: {
            apptitle = AppUtils.getString2(getActivity(),
                    StringIds.recentlyViewedTitle);
        }
        break;

        default: {
        	
        }
        break;
        }
		
        RelativeLayout h = ViewFactory2.createRowLayout(getActivity(),
                ViewIds.headerLayout  ,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background)  ,
                ViewFactory2.getViewHeight(getActivity(),
                        ViewIds.headerIcon),
                -1);

        h.addView(ViewFactory2
                .createAccessibleButton(getContext(),
                        AppUtils.getString2(getContext(),
                                StringIds.back  ),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The back button only runs goBack, which re-reads the mode,
                                // records the trace and asks the host whether navigation is
                                // allowed.
                                ResultHistoryFragment.this.goBack();
                            }

                        }));
        h.addView(ViewFactory2
                .createCenteredTextView(getActivity(),
                        0,
                        pad,
                        (apptitle == null ? "" : apptitle  ),
						ViewUtils.getColorSafe(getActivity(), ColorRes.background)));

        // SUB-HEADER (STATIC)
        TextView tvResultHeader = new TextView(getActivity());
        
        tvResultHeader.setId(ViewIds.resultHeaderText);
        tvResultHeader.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.subHeaderText));
        tvResultHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvResultHeader.setGravity(Gravity.CENTER);

        switch(this.servicesConfig)
        {
	        case 5:
	        	tvResultHeader.setText(AppUtils.getString2(getActivity(),
	        			StringIds.favoritesHeader  ));        	
	        break;

	        case 7:
	        	tvResultHeader.setText(AppUtils.getString2(getActivity(),
	        			StringIds.recentlyViewedHeader  ));        	
	        break;
	        
        default:
	        // With an unknown mode the text is GONE, so the sub-header bar keeps only its padding.
	        tvResultHeader.setVisibility(View.GONE);
	        break;	
        }
        
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl2.topMargin = paddingMeasure;
        rl2.bottomMargin = paddingMeasure;
        tvResultHeader.setLayoutParams(rl2);

        // init child fg header

        RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The BELOW rules are resolved by ID: the sub-header sits under the view with
        // headerDivider and the list under subHeaderDivider, and those IDs are the ones passed to
        // createDivider at the end.
        rl4.addRule(RelativeLayout.BELOW, ViewIds.headerDivider  );

        RelativeLayout rlHeader2 = new RelativeLayout(getActivity());
        rlHeader2.setId(ViewIds.subHeaderLayout  );
        rlHeader2.setBackgroundColor(0xAAC0C0C0);
        rlHeader2.setPadding(0, paddingMeasure, 0, paddingMeasure);
        rlHeader2.setLayoutParams(rl4);

        rlHeader2.addView(tvResultHeader);
        
        // LIST AREA
        ListView lv = new ListView(getActivity());
        lv.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        // Every other method finds this ListView by ViewIds.resultsList, and setResults may also
        // search the activity for that ID.
        lv.setId(ViewIds.resultsList  );

        RelativeLayout.LayoutParams rl5 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl5.addRule(RelativeLayout.BELOW, ViewIds.subHeaderDivider  );
        lv.setLayoutParams(rl5);

        lv.setLayoutTransition(new LayoutTransition());

        // set adapter
        lv.setAdapter(new JobSearchAdapter(getActivity(),
                new ArrayList<VosJobSearchHeader>(),
                AppUtils.SessionPrefs.getUserInfo(getActivity()), true,
                AppSettings.getInstance().getTextSize(), createAdapterListener(), true
        ));

        // The empty adapter set just above makes onStart see a count of 0 and load the rows; these
        // two listeners route taps to onResultItemTouched and long presses to the dialog.
        lv.setOnItemLongClickListener(this);
        lv.setOnItemClickListener(this);

        // The root layout gets a click listener with an empty body and the tag "ResultHistoryFG",
        // the same string goBack passes to host.isNavigationAllowed.
        RelativeLayout mainContent = ViewFactory2.createClickableLayoutWithTag(getActivity(),
				ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }

                }, "ResultHistoryFG");

        // add views
        mainContent.addView(h);
        mainContent.addView(ViewFactory2.createDivider(getActivity(),
                ViewIds.headerDivider  , ViewIds.headerLayout  ));
        mainContent.addView(rlHeader2);
        mainContent.addView(ViewFactory2.createDivider(getActivity(),
                ViewIds.subHeaderDivider  , ViewIds.subHeaderLayout  ));
        mainContent.addView(lv);

        return mainContent;
	}

}
