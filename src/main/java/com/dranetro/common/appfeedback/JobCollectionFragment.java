/*
 * Edits the job rows of a ListView that is looked up by view id in the fragment's current view and
 * backed by a JobSearchAdapter. Most helpers return quietly when the view, list or adapter is
 * absent. They scan adapter items by position, match VosJobSearchHeader or VosJobDetailHeader ids,
 * change flags on the matched item and call notifyDataSetChanged so rows redraw. Sorting is either
 * done in place with a comparator chosen by a numeric id, or done off the caller's thread by
 * SearchResultSortTask, whose callback puts the sorted results into the list with id
 * ViewIds.searchResultsList. The host callback is set in onAttach.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.widget.ListView;

import app.download.ResultCallback;
import app.jobs.tasks.SearchResultSortTask;
import app.response2.HttpResponse;
import app.search.response.JobSearchResponse;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.search.adapter.JobSearchAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.view2.ListItemInfo;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.sort.JobHeaderOrderBySalary;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrder;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByDistance;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByEmployer;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByMarkedState;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByMatchScore;
import com.dranetro.gsimobilewslib.search.sort.JobSearchHeaderOrderByPostDate;

import java.util.ArrayList;
import java.util.Collections;

public class JobCollectionFragment extends BaseFragment {

    /**
     * Null from construction until onAttach casts the attaching Context into it, so it is only
     * usable while the fragment is attached.
     */
    protected JobBrowserCallbacks host;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public JobCollectionFragment()
    {
        super();
        this.host = null;
    }

    /**
     * Marks the first row whose trimmed id equals the trimmed strId as applied. The id is trimmed
     * without a null check, so callers pass a non-null strId. Rows are redrawn only when a match
     * was found.
     */
    protected void amendCollection(int nListViewId, String strId)
    {
        AppLogger.getInstance().i("SLFG", "amendCollection --- START");

        boolean bFound = false;
        int nPos = 0;

        // A missing view or list id ends the call with no change, for example when it runs before
        // onCreateView or after the view is destroyed.
        if (this.getView() == null || this.getView().findViewById(nListViewId) == null)
            return;

        ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);

        if (lvSearchResults.getAdapter() == null) {
            return;
        }
        if (lvSearchResults.getAdapter() instanceof JobSearchAdapter == false) {
            return;
        }
        AppLogger.getInstance().i("SLFG", "amendCollection --- find target");
        // Ids are compared after trimming both sides, so a row id of " 42 " matches a strId of "42
        // ". The break keeps only the first match.
        while (nPos < lvSearchResults.getAdapter().getCount()) {
            if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                    VosJobSearchHeader tmp = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);

                    // Rows with a null or blank id are never matched, even if strId is blank.
                    if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                        if (tmp.getId().trim().equals(strId.trim())) {
                            bFound = true;
                            // The applied date is set to the fixed text "applied" and not to a
                            // real date, so anything reading it sees only that marker.
                            tmp.setAppliedDate("applied");
                            break;
                        }
                    }
                }
            }

            nPos = nPos + 1;
        }

        // The label names this if block, so the labeled break below leaves the second scan at its
        // first match without touching the notify step after it.
        mark_job_found:
        if (bFound == false) {
            nPos = 0;
            while (nPos < lvSearchResults.getAdapter().getCount()) {
                if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                    if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobDetailHeader) {
                        VosJobDetailHeader tmp = (VosJobDetailHeader) lvSearchResults.getAdapter().getItem(nPos);

                        if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                            if (tmp.getId().trim().equals(strId.trim())) {
                                bFound = true;
                                tmp.setAppliedDate("applied");
                                break mark_job_found;
                            }
                        }
                    }
                }

                nPos = nPos + 1;
            }
        }

        // Notifying only on a match avoids a full redraw when strId is not in the list.
        if (bFound)
        {
            ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
        }
        AppLogger.getInstance().i("SLFG", "amendCollection --- END "+"bFound:" + bFound);

    }

    /**
     * Flags the first row whose id exactly equals strId as swipe-sorted and clears its selection,
     * then redraws and returns at once.
     */
    protected void annotateCollection(int nListViewId, String strId)
    {
        AppLogger.getInstance().i("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID:" + (strId == null ? "" : strId));

        // A zero list id, a null strId or one that is only spaces skips the call. Unlike
        // amendCollection, the later comparison does not trim, so "42 " will not match "42".
        if (nListViewId != 0 && strId != null && "".equals(strId.trim()) == false) {
            if (this.getView() == null || this.getView().findViewById(nListViewId) == null)
                return;

            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);

            if (lvSearchResults.getAdapter() == null) {
                return;
            }
            if (lvSearchResults.getAdapter() instanceof JobSearchAdapter == false) {
                return;
            }
            AppLogger.getInstance().i("SLFG", "annotateCollection --- LIST_ANNOTATE --- strID is not null and adapter is available");
            int nPos = 0;
            while (nPos < lvSearchResults.getAdapter().getCount()) {
                if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                    if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                        VosJobSearchHeader tmp = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);

                        if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                            if (strId.equals(tmp.getId())) {
                                AppLogger.getInstance().i("SLFG", "annotateCollection --- VosJobSearchHeader" + ", LIST_ANNOTATE --- position:" + nPos);
                                // Clearing selection here means a row that was left selected by a
                                // swipe drops back to its normal look when it is marked.
                                tmp.setSwipeSorted(true);
                                tmp.setSelected(false);
                                ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
                                return;
                            }
                        }
                    } else if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobDetailHeader) {

                        VosJobDetailHeader tmp = (VosJobDetailHeader) lvSearchResults.getAdapter().getItem(nPos);

                        if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                            if (strId.equals(tmp.getId())) {
                                AppLogger.getInstance().i("SLFG", "annotateCollection --- VosJobSearchHeader" + ", LIST_ANNOTATE --- position:" + nPos);
                                tmp.setSwipeSorted(true);
                                tmp.setSelected(false);
                                ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }

                nPos = nPos + 1;
            }

        }
    }

    /**
     * Turns off the details display on every header row and redraws once after the loop. An empty
     * or adapter-less list is left alone.
     */
    protected void collapseCollectionDetails(int nListViewId)
    {
        if (nListViewId != 0) {
            if (this.getView() == null || this.getView().findViewById(nListViewId) == null)
                return;

            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);

            // The count guard skips the redraw when there are no rows to change.
            if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() != 0) {
                int nPos = 0;
                while (nPos < lvSearchResults.getAdapter().getCount()) {
                    if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                        VosJobSearchHeader set_desc = null;

                        // VosJobDetailHeader values are stored in a VosJobSearchHeader variable,
                        // so detail headers are also search headers. Either branch ends in the
                        // same setShowDetails(false).
                        if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobDetailHeader) {
                            VosJobDetailHeader tmp = (VosJobDetailHeader) lvSearchResults.getAdapter().getItem(nPos);
                            set_desc = tmp;
                        }
                        else if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                            VosJobSearchHeader tmp = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);
                            set_desc = tmp;
                        }

                        if (set_desc != null)
                            set_desc.setShowDetails(false);
                    }

                    nPos = nPos + 1;
                }

                ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Toggles the selection of the swiped row and clears the selection of the other rows of the
     * same kind, so at most one row of that kind stays selected. A null info or a negative
     * position ends the call.
     */
    protected void handleSwipe(int nListViewId, ListItemInfo info)
    {
        VosJobSearchHeader set_desc = null;
        AppLogger.getInstance().i("SLFG", "handleSwipe --- START");

        if (info == null || this.getView() == null || this.getView().findViewById(nListViewId) == null)
            return;

        // A negative position means the gesture did not land on a row. It is rejected before it
        // can reach getItem.
        if (info.getPosition() < 0)
            return;
        AppLogger.getInstance().i("SLFG", "handleSwipe --- valid position");
        ListView lvSearchResults = (ListView)this.getView().findViewById(nListViewId);

        if (lvSearchResults.getAdapter() == null) {
            return;
        }
        if (lvSearchResults.getAdapter() instanceof JobSearchAdapter == false) {
            return;
        }

        // The detail type is tested first because a detail header would also pass the
        // VosJobSearchHeader test. A detail row only clears other detail rows, while a plain row
        // clears every search header, detail ones included.
        if (lvSearchResults.getAdapter().getItem(info.getPosition()) != null && lvSearchResults.getAdapter().getItem(info.getPosition()) instanceof VosJobDetailHeader) {
            AppLogger.getInstance().i("SLFG", "handleSwipe --- JobDetailHeader");
            int nPos = 0;

            // The swiped position is skipped here so that its current state can still be read to
            // decide the toggle below.
            while (nPos < lvSearchResults.getAdapter().getCount()) {
                if (lvSearchResults.getAdapter().getItem(nPos) != null && lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobDetailHeader && nPos != info.getPosition()){
                    ((VosJobDetailHeader) lvSearchResults.getAdapter().getItem(nPos)).setSelected(false);
                }
                nPos = nPos + 1;
            }

            set_desc = (VosJobDetailHeader) lvSearchResults.getAdapter().getItem(info.getPosition());

            // setRight records info.isEnabled() only when the row becomes selected. Deselecting
            // leaves the stored value as it was.
            if (set_desc.isSelected() == false) {
                AppLogger.getInstance().i("SLFG", "handleSwipe --- set selected true");
                set_desc.setRight(info.isEnabled());
                set_desc.setSelected(true);
            }
            else {
                AppLogger.getInstance().i("SLFG", "handleSwipe --- set selected false");
                set_desc.setSelected(false);
            }

            ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();

        }
        else if (lvSearchResults.getAdapter().getItem(info.getPosition()) != null && lvSearchResults.getAdapter().getItem(info.getPosition()) instanceof VosJobSearchHeader) {
            AppLogger.getInstance().i("SLFG", "handleSwipe --- VosJobSearchHeader");

            // Same deselect-then-toggle steps as the detail branch, applied to any
            // VosJobSearchHeader.
            int nPos = 0;

            while (nPos < lvSearchResults.getAdapter().getCount()) {
                if (lvSearchResults.getAdapter().getItem(nPos) != null && lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader && nPos != info.getPosition())
                    ((VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos)).setSelected(false);
                nPos = nPos + 1;
            }

            set_desc = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(info.getPosition());

            if (set_desc.isSelected() == false) {
                AppLogger.getInstance().i("SLFG", "handleSwipe --- set selected true");
                set_desc.setRight(info.isEnabled());
                set_desc.setSelected(true);
            }
            else {
                AppLogger.getInstance().i("SLFG", "handleSwipe --- set selected false");
                set_desc.setSelected(false);
            }

            ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();

        }
        AppLogger.getInstance().i("SLFG", "handleSwipe --- END");
    }

    /**
     * Sets or clears the favorite flag, as bAdd says, on the first row whose id matches strId, and
     * redraws only if a row matched.
     */
    protected void noteCollectionFavorite(int nListViewId, String strId, boolean bAdd)
    {
        AppLogger.getInstance().i("SLFG","noteCollectionFavorite --- START --- strID" + (strId == null ? "" : strId));

        if (nListViewId != 0 && strId != null && "".equals(strId) == false) {
            if (this.getView() == null || this.getView().findViewById(nListViewId) == null)
                return;

            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);

            // The count guard skips lists with no rows, and the trimmed check rejects a strId made
            // only of spaces that passed the untrimmed empty test above.
            if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0 && "".equals(strId.trim()) == false) {
                AppLogger.getInstance().i("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- valid collection");

                AppLogger.getInstance().i("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- lvSearchResults.count():" + lvSearchResults.getAdapter().getCount());

                int nPos = 0;
                while (nPos < lvSearchResults.getAdapter().getCount()) {
                    if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                        if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                            VosJobSearchHeader tmp = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);

                            if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                                // Only strId is trimmed, so a row id with its own surrounding
                                // spaces will not match.
                                if (tmp.getId().equals(strId.trim())) {
                                    AppLogger.getInstance().i("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + nPos);
                                    tmp.setAsFavorite(bAdd);
                                    break;
                                }
                            }
                        }
                        else if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobDetailHeader) {
                            VosJobDetailHeader tmp = (VosJobDetailHeader) lvSearchResults.getAdapter().getItem(nPos);
                            if (tmp.getId() != null && "".equals(tmp.getId().trim()) == false) {
                                if (tmp.getId().equals(strId.trim())) {
                                    AppLogger.getInstance().i("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- setAsFavorite --- position:" + nPos);
                                    tmp.setAsFavorite(bAdd);
                                    break;
                                }
                            }
                        }
                    }

                    nPos = nPos + 1;
                }

                // When no row matched, the loop ends with nPos equal to the count. For example,
                // with 3 rows and no match nPos is 3 and becomes -1, while a match at row 1 leaves
                // nPos at 1.
                if (nPos >= lvSearchResults.getAdapter().getCount()) {
                    nPos = -1;
                }
                AppLogger.getInstance().i("SLFG", "noteCollectionFavorite --- LIST_FAVORITE --- position:" + nPos);

                // The redraw is guarded by an instanceof test because this method never checked
                // the adapter type earlier.
                if (nPos != -1) {
                    if (lvSearchResults.getAdapter() instanceof JobSearchAdapter)
                        ((JobSearchAdapter) lvSearchResults.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes through the adapter the first search-header row whose id exactly equals strId.
     * Nothing happens for a zero list id, a blank strId, a missing adapter or one of another type.
     */
    protected void popListCollection(int nListViewId, String strId)
    {
        AppLogger.getInstance().i("SLFG", "popListCollection --- LIST_REMOVE --- strID:" + (strId == null ? "" : strId));

        if (nListViewId != 0) {
            if (this.getView() == null || this.getView().findViewById(nListViewId) == null || strId == null || "".equals(strId.trim()) == true)
                return;

            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);

            if (lvSearchResults.getAdapter() == null) {
                return;
            }
            if (lvSearchResults.getAdapter() instanceof JobSearchAdapter == false) {
                return;
            }
            int nPos = 0;
            while (nPos < lvSearchResults.getAdapter().getCount()) {
                if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                    if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                        VosJobSearchHeader tmp = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);
                        // The match is exact and untrimmed on both sides. Detail headers count
                        // here because they are also search headers.
                        if (tmp.getId() != null && "".equals(tmp.getId()) == false) {
                            if (strId.equals(tmp.getId())) {
                                break;
                            }
                        }
                    }
                }

                nPos = nPos + 1;
            }

            // Reaching the count means nothing matched. The -1 marker then keeps removeItem from
            // being called with an out-of-range position.
            if (nPos >= lvSearchResults.getAdapter().getCount()) {
                nPos = -1;
            }
            if (nPos != -1) {
                ((JobSearchAdapter) lvSearchResults.getAdapter()).removeItem(nPos);
            }
        }
    }

    /**
     * Scrolls the list so that the first search-header row matching strId is at the selection,
     * either by display id or by a "latitude,longitude" key.
     */
    protected void scrollToCollectionItem(int nListViewId, String strId)
    {
        if (nListViewId != 0) {
            if (this.getView() == null || this.getView().findViewById(nListViewId) == null || strId == null || "".equals(strId.trim()) == true)
                return;

            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);
            VosJobSearchHeader set_desc = null;
            AppLogger.getInstance().i("SLFG", "pcollec --- dat" + strId);

            if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0) {
                if (lvSearchResults.getAdapter() instanceof JobSearchAdapter) {
                    int nPos = 0;
                    while (nPos < lvSearchResults.getAdapter().getCount()) {
                        if (lvSearchResults.getAdapter().getItem(nPos) != null) {
                            if (lvSearchResults.getAdapter().getItem(nPos) instanceof VosJobSearchHeader) {
                                set_desc = (VosJobSearchHeader) lvSearchResults.getAdapter().getItem(nPos);
                                if (set_desc != null) {
                                    AppLogger.getInstance().i("SRLF", "pcollec --- LU --- tdat:" + set_desc.toString());
                                    // The second test builds the key by string concatenation. For
                                    // example, if the getters return 12.5 and -3.25, strId must be
                                    // "12.5,-3.25" after trimming to match. The display-id test
                                    // needs a non-null display id.
                                    if ((set_desc.getDisplayId() != null && strId.trim().equals(set_desc.getDisplayId())) ||
                                            strId.trim().equals(set_desc.getLatitude() + "," + set_desc.getLongitude())) {
                                        break;
                                    }
                                }
                            }
                        }

                        nPos = nPos + 1;
                    }

                    if (nPos >= lvSearchResults.getAdapter().getCount())
                        nPos = -1;

                    // A missing match leaves the current scroll position as it was.
                    if (nPos != -1)
                        lvSearchResults.setSelection(nPos);
                    AppLogger.getInstance().i("SLFG", "pcollec --- Lu --- pos:" + nPos);
                }
            }
            AppLogger.getInstance().i("SLFG", "pcollec --- Lu --- END");
        }
    }

    /**
     * Sorts headers by distance from the user's stored coordinates on SearchResultSortTask and
     * shows the result in the list with id ViewIds.searchResultsList. An empty or null list does
     * nothing.
     */
    protected void processDistanceSort(ArrayList<VosJobSearchHeader> headers)
    {
        AppLogger.getInstance().i("SLFG","processDistanceSort --- START");

        if (headers == null || headers.size() == 0) {
            return;
        }

        // Without user coordinates in SearchState there is no origin to measure from, so the list
        // is left unsorted.
        if (SearchState.getInstance().getUserCoordinates() == null) {
            return;
        }

        // The task takes a whole JobSearchResponse, so the headers, a request carrying the user's
        // coordinates and an empty HttpResponse are wrapped together as its single input.
        JobSearchResponse param = new JobSearchResponse();

        param.setResults(headers);

        VosJobSearchRequest r = new VosJobSearchRequest();

        r.setUserLatLng(SearchState.getInstance().getUserCoordinates());

        param.setRequest(r);

        param.setHttpResponse(new HttpResponse());

        SearchResultSortTask task = new SearchResultSortTask(new ResultCallback<JobSearchResponse>() {

            @Override
            public void onSuccess(JobSearchResponse result)
            {
                // An empty or null result leaves the list as it was instead of clearing it.
                if (result != null && result.getResults() != null && result.getResults().size() != 0) {

                    // The view is looked up again because the callback may run after the
                    // fragment's view has been destroyed.
                    if (JobCollectionFragment.this.getView() == null || JobCollectionFragment.this.getView().findViewById(ViewIds.searchResultsList) == null)
                        return;

                    ListView lvSearchResults = (ListView) JobCollectionFragment.this.getView().findViewById(ViewIds.searchResultsList);

                    if (lvSearchResults.getAdapter() != null) {
                        if (lvSearchResults.getAdapter() instanceof JobSearchAdapter) {
                            JobSearchAdapter adapter = (JobSearchAdapter) lvSearchResults.getAdapter();

                            // The sorted results replace the adapter's rows. The sort mode 2
                            // matches the distance id used in sortList.
                            adapter.setResults(true, false, result.getResults());

                            adapter.setSortMode(false, 2);

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });

        // The task takes its input as an array, and only this one response is passed.
        task.execute(new JobSearchResponse[]{param});
    }

    /**
     * Moves the list's selection to position nOrderId after clearing focus from the list.
     * Positions outside the adapter's range are ignored.
     */
    protected void focusCollectionItem(int nListViewId, int nOrderId)
    {
        if (this.getView() != null && this.getView().findViewById(nListViewId) != null) {
            ListView lvSearchResults = (ListView) this.getView().findViewById(nListViewId);
            if (lvSearchResults != null) {
                if (lvSearchResults.getAdapter() != null && lvSearchResults.getAdapter().getCount() > 0) {
                    // For a list of 5 rows only 0 to 4 pass. 5 or -1 leave the list unchanged.
                    if (nOrderId >= 0 && nOrderId < lvSearchResults.getAdapter().getCount()) {
                        lvSearchResults.clearFocus();

                        lvSearchResults.setSelection(nOrderId);
                    }
                }
            }
        }
    }

    /**
     * Sorts the caller's headers in place with the comparator for nSortId: 1 post date, 2
     * distance, 3 employer, 4 match score, 5 marked state, 6 salary. Ids 0, other values or a null
     * list leave the order as it was. The adapter is not touched here, so callers must pass the
     * sorted list on themselves.
     */
    protected void sortList(int nSortId, ArrayList<VosJobSearchHeader> headers)
    {
        AppLogger.getInstance().i("SLFG", "sortList --- sortID:" + nSortId + ", headers:" + (headers != null ? headers.toString() : ""));

        if (nSortId != 0 && headers != null) {
            JobSearchHeaderOrder order_instance = null;

            switch (nSortId) {
                case 1:
                    // addTrace, inherited from BaseFragment, records the chosen sort mode
                    // alongside the log line.
                    addTrace("|sortPOST_DATE");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- POST_DATE");
                    order_instance = new JobSearchHeaderOrderByPostDate();
                    break;
                case 2:
                    addTrace("|sortDISTANCE");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- DISTANCE");
                    order_instance = new JobSearchHeaderOrderByDistance();
                    break;
                case 3:
                    addTrace("|sortEMPLOYER");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- EMPLOYER");
                    order_instance = new JobSearchHeaderOrderByEmployer();
                    break;
                case 4:
                    addTrace("|sortMATCH_SCORE");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- MATCH_SCORE");
                    order_instance = new JobSearchHeaderOrderByMatchScore();
                    break;
                case 5:
                    addTrace("|sortSWIPED");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- SWIPED");
                    order_instance = new JobSearchHeaderOrderByMarkedState();
                    break;
                case 6:
                    addTrace("|sortSALARY");
                    AppLogger.getInstance().i("SLFG", "sortList --- LIST_SORT --- SALARY");
                    order_instance = new JobHeaderOrderBySalary();
                    break;
                default:
                    order_instance = null;
                    break;
            }

            if (order_instance != null) {
                // Collections.sort is stable, so headers that compare equal keep their previous
                // relative order. The list must support set, or the sort fails.
                Collections.sort(headers, order_instance);
            }
        }
    }

    /**
     * Casting the Context means the hosting activity must implement JobBrowserCallbacks, or
     * attaching throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.host = (JobBrowserCallbacks)context;
    }
}
