/*
 * Builds a job-posts screen entirely in code: a toolbar with back and add buttons, a three-way
 * status filter bar, a search field and a list. onActivityCreated calls loadJobPosts, which runs
 * the request on a worker thread and posts the response back to the UI thread. There the response
 * is stored in postsResponse and shown filtered by status 1. Filter taps and search edits
 * re-filter that stored response through EmployerFilter and pass the rows to applyPostsToList,
 * which updates the list adapter and the filter highlight. isActive and reloadOnResume, both
 * touched only on the UI thread, let a response that arrives while paused be dropped and fetched
 * again in onResume.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.menu2.CompletionListener;
import com.dranetro.common.employer.EmployerFilter;
import com.dranetro.common.employer.EmployerRequests;
import com.dranetro.common.employer.EmployerSelector;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.adapters.EmployerListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.TextViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;
import com.dranetro.gsimobilewslib.employer.model.JobPostList;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.posts.response.PostListResponse;

import java.util.ArrayList;

/**
 * JobPostsFragment displays the job postings.  The list of jobs may be filtered by status and
 * can be searched.
 */
public class JobPostsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Most recent response delivered while active; the filter buttons and search re-filter it
     * instead of requesting again, so it stays null until the first load is applied.
     */
    private PostListResponse postsResponse = null;

    /**
     * All three listeners are the host context, cast in onAttach to each interface; the null
     * checks at their call sites cover any call made before attach.
     */
    private NavigationListener navigator = null;
    private EmployerSelector jobSelectionListener = null;
    private CompletionListener progressListener = null;
    /**
     * Cleared in onPause and onStop and set in onStart, onResume and onActivityCreated. The loader
     * result reads it on the UI thread to drop a response that arrives while the fragment is not in
     * the foreground.
     */
    private boolean isActive = false;
    /**
     * Set on the UI thread when a response is dropped, so onResume loads the posts again.
     */
    private boolean reloadOnResume = false;

    /**
     * Applies the given job posts to the display list
     *
     * @param posts      job posts
     * @param filterMode values:
     *                   <li>-1: DO NOT update filter highlights on the fragment, 1: = Online,
     *                   2: = Offline, 3: = All</li>
     */
    private void applyPostsToList(ArrayList<JobPostList> posts, int filterMode) {
        AppLogger.getInstance().i("MJFG", "applyDataToList --- post:" +
                (posts != null ? posts.toString() : "") + "");
        ListView lv;
        // The list is looked up through the activity, so rows are only shown once the fragment's
        // view is in the activity; the highlight step below runs either way.
        if (getActivity() != null && getActivity().findViewById(ViewIds.jobPostsList) != null) {
            lv = getActivity().findViewById(ViewIds.jobPostsList);
            // update adapter if exists
            if (lv.getAdapter() != null && lv.getAdapter() instanceof EmployerListAdapter) {
                ((EmployerListAdapter) lv.getAdapter()).updateEmployers(posts);
            } else {
                // create a new adapter
                lv.setAdapter(new EmployerListAdapter(getActivity(), posts));
            }

        }

        // Search passes -1, so the filter button chosen last stays highlighted while the shown
        // rows change.
        if (filterMode == -1) {
            return;
        }
        // For a mode of 1, 2 or 3 exactly one button is highlighted, e.g. mode 2 gives Online
        // false, Offline true, All false; any other value except -1 clears all three.
        setFilterHighlight(ViewIds.filterOnline, (filterMode == 1));
        setFilterHighlight(ViewIds.filterOffline, (filterMode == 2));
        setFilterHighlight(ViewIds.filterAll, (filterMode == 3));
    }

    /**
     * Filters by name from the whole stored response, not from the rows currently shown, so a
     * status filter chosen earlier does not narrow the search.
     */
    private void searchPosts(String search) {
        applyPostsToList(new EmployerFilter().filterByName(postsResponse, search), -1);
    }

    /**
     * Builds the row of three status buttons; color is the toolbar accent, used as the bar's
     * background, which shows through the gaps as separators, and as the text color of the
     * unselected buttons. Online starts highlighted to match the status-1 list shown after the
     * first load.
     */
    private View createFilterBar(int color) {

        RelativeLayout.LayoutParams rp;

        // INITIAL FILTER BAR
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                0,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A width of 0 with weight 33 against the bar's weight sum of 99 gives each button a third
        // of the bar's width.
        lp.weight = 33;
        TextView tvFilterOnline = new TextViewBuilder(getActivity())
                .setBackgroundColor(ViewUtils.getAccentColor(getActivity()))
                .setText(AppUtils.getString2(getActivity(), StringIds.filterOnline))
                .setGravity(Gravity.CENTER)
                .setId(ViewIds.filterOnline)
                .setLayoutParams(lp)
                .setOnClickListener(this)
                .setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterOnline))
                .setTextColor(ViewUtils.getColor(getActivity(), ColorRes.white))
                .build();

        lp = new LinearLayout.LayoutParams(
                0,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 33;
        // One-pixel side margins on the middle button leave gaps on both sides where the bar's
        // color shows as dividers.
        lp.rightMargin = lp.leftMargin = 1;
        TextView tvFilterOffline = new TextViewBuilder(getActivity())
                .setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white))
                .setText(AppUtils.getString2(getActivity(), StringIds.filterOffline))
                .setFlags(4)
                .setGravity(Gravity.CENTER)
                .setId(ViewIds.filterOffline)
                .setLayoutParams(lp)
                .setOnClickListener(this)
                .setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterOffline))
                .setTextColor(color)
                .build();

        lp = new LinearLayout.LayoutParams(
                0,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 33;
        TextView tvFilterAll = new TextViewBuilder(getActivity())
                .setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white))
                .setText(AppUtils.getString2(getActivity(), StringIds.filterAll))
                .setGravity(Gravity.CENTER)
                .setId(ViewIds.filterAll)
                .setLayoutParams(lp)
                .setOnClickListener(this)
                .setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterAll))
                .setTextColor(color)
                .build();

        // INITIAL FILTER BAR
        rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Anchors the bar under the toolbar divider, which onCreateView adds to the same parent
        // before this bar.
        rp.addRule(RelativeLayout.BELOW,ViewIds.toolbarDivider);

        LinearLayout tfb = new LinearLayout(getActivity());
        // The bar's padding is scaled by the screen density and becomes the colored border around
        // the three buttons.
        int space = ViewUtils.scaleDimension(1,AppSettings.getInstance().getDensity());
        tfb.setBackgroundColor(color);
        tfb.setId(ViewIds.filterBar);
        tfb.setPadding(space, space, space, space);
        tfb.setLayoutParams(rp);
        // Matches the three weights of 33, so the buttons fill the bar exactly.
        tfb.setWeightSum(99f);

        tfb.addView(tvFilterOnline);
        tfb.addView(tvFilterOffline);
        tfb.addView(tvFilterAll);

        return tfb;
    }

    /**
     * Builds a light grey band holding one text field whose edits search the stored posts by name.
     */
    private RelativeLayout createSearchBar() {
        int space = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.topMargin = space;
        rp.bottomMargin = space;
        rp.rightMargin = space;
        rp.leftMargin = space;

        // The field is created without a fixed id conflict check; it takes searchInput as its id
        // and sits inside the band with margins on all sides.
        EditText et = new EditText(getActivity());
        et.setId(ViewIds.searchInput);
        et.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        et.setGravity(Gravity.CENTER);
        et.setHint(AppUtils.getString2(getActivity(), StringIds.searchHint));
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setLayoutParams(rp);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field returns without touching the list, so clearing the text leaves
                // the last search result on screen rather than restoring the status-filtered rows.
                if (editable == null || "".equals(editable.toString())) {
                    return;
                }
                // Runs on every edit on the UI thread, re-filtering the full stored response each
                // time.
                searchPosts(editable.toString());
            }
        });

        int vSpace = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        int hSpace = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The search bar sits under the filter bar; the list sits under the search bar.
        params.addRule(RelativeLayout.BELOW, ViewIds.filterBar);

        RelativeLayout searchBar = new RelativeLayout(getActivity());
        searchBar.setId(ViewIds.searchBar);
        searchBar.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.lightGrey));
        searchBar.setLayoutParams(params);
        searchBar.setPadding(hSpace, vSpace, hSpace, vSpace);

        searchBar.addView(et);


        return searchBar;
    }

    /**
     * Fetches the posts off the UI thread and shows them with the Online filter once the response
     * is back.
     */
    private void loadJobPosts() {

        // The request and host activity are captured on the UI thread before the worker starts, so
        // the worker does not call getActivity itself.
        final VosUserConnectionRequest request = EmployerRequests.buildEmployerListRequest(getActivity());
        final android.app.Activity host = getActivity();
        // Cleared before the request so a reload started from onResume is repeated only if this
        // new response is dropped too.
        reloadOnResume = false;
        if (this.progressListener != null) {
            // Notifies the host before the request starts; the matching onCancelled call is made
            // on the UI thread when the response is back.
            this.progressListener.onCompleted(true, true, "");
        }
        // A plain thread is not tied to the fragment's lifecycle, which is why the response may
        // arrive after a pause or detach and must be checked below.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this worker thread until the request finishes.
                final PostListResponse response = new
                        EmployerFilter.EmployerRequestExecutor().execute(request);
                // If the fragment is inactive or detached, the response is discarded after the
                // progress listener gets onCancelled, and the posts are loaded again on resume.
                if (host == null) {
                    return;
                }

                // The response is handed to the UI thread before isActive, reloadOnResume or
                // postsResponse are read or written, keeping all three on one thread.
                host.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Called before the active check so the host's progress indication ends
                        // whether or not the response is used.
                        if (progressListener != null) {
                            progressListener.onCancelled();
                        }
                        if (!isActive || getActivity() == null) {
                            reloadOnResume = true;
                            return;
                        }

                        // Stored only when active, so the filters and search never work on a
                        // response that was dropped.
                        postsResponse = response;
                        AppLogger.getInstance().i("MJFG", "getJobPosts --- post response:" +
                                (postsResponse != null ? postsResponse.toString() : "") + "");

                        // A null response or null post list shows an empty list; otherwise the
                        // posts with status 1 are shown and the Online button is highlighted, as
                        // in the initial filter bar.
                        applyPostsToList(postsResponse != null && postsResponse.getPosts() != null ?
                                new EmployerFilter().filterByStatus(postsResponse, 1) :
                                new ArrayList<JobPostList>(), 1);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Gives a highlighted button the accent background with white text, and any other button a
     * white background with accent text.
     */
    private void setFilterHighlight(int viewTag, boolean highlightFilter) {
        // Returns when the fragment has no activity or view yet, or the id is not in this
        // fragment's view.
        if (getActivity() == null || getView() == null || getView().findViewById(viewTag) == null) {
            return;
        }

        TextView tv = (TextView) getView().findViewById(viewTag);

        tv.setBackgroundColor(highlightFilter ?
                ViewUtils.getAccentColor(getActivity()) :
                ViewUtils.getColor(getActivity(), ColorRes.white));
        tv.setTextColor(highlightFilter ?
                ViewUtils.getColor(getActivity(), ColorRes.white) :
                ViewUtils.getAccentColor(getActivity()));
    }

    @Override
    public void onPause() {
        // Marks the fragment inactive so a response arriving after this point is dropped and
        // reloaded on resume.
        isActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // isActive is set before the reload check so the reloaded response is accepted; the first
        // load comes from onActivityCreated, not from here.
        isActive = true;
        super.onResume();
        if (reloadOnResume) {
            loadJobPosts();
        }
    }

    @Override
    public void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    /**
     * Hides the keyboard, tells the navigator this fragment's class name, then finishes the host
     * activity, so back closes the whole activity rather than only this fragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
        if (this.navigator != null) {
            this.navigator.isNavigationAllowed(JobPostsFragment.class.getName());
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.getInstance().i("MJFG", "onActivityCreated --- START");
        // onActivityCreated runs after onCreateView, so the list exists when the loaded response
        // is applied; marking active first keeps that response from being dropped.
        isActive = true;
        loadJobPosts();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host activity does not implement that
        // interface.
        jobSelectionListener = (EmployerSelector) context;
        navigator = (NavigationListener) context;
        progressListener = (CompletionListener) context;
    }

    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("MJFG", "onClick --- Start");

        // Dispatches by view id; the back button gets its id from the renaming in onCreateView.
        if (view == null) {
            return;
        }

        // BACK
        if (view.getId() == ViewIds.backButton ||
                view.getId() == ViewIds.backImage ||
                view.getId() == ViewIds.backArrow) {
            AppLogger.getInstance().i("MJFG", "onClick --- BACK");
            onBackPressed();
        }

        // ADD
        else if (view.getId() == ViewIds.addButton) {
            if (this.navigator != null) {
                // Hands the host this class name with code 2; which screen that opens is decided
                // by the navigator.
                this.navigator.onNavigationItemSelected(JobPostsFragment.class.getName(), 2);
            }
        }

        // FILTER ONLINE
        else if (view.getId() == ViewIds.filterOnline) {
            AppLogger.getInstance().i("MJFG", "onClick --- tvFilterOnline");
            // Each filter button re-filters the stored response by its own status code (1 Online,
            // 2 Offline, 3 All, as applyPostsToList documents) and highlights itself; any text in
            // the search field is not reapplied.
            applyPostsToList(new EmployerFilter().filterByStatus(postsResponse, 1), 1);
        }

        // FILTER OFFLINE
        else if (view.getId() == ViewIds.filterOffline) {
            AppLogger.getInstance().i("MJFG", "onClick --- tvFilterOffline");
            applyPostsToList(new EmployerFilter().filterByStatus(postsResponse,2), 2);
        }

        // FILTER ALL
        else if (view.getId() == ViewIds.filterAll) {
            AppLogger.getInstance().i("MJFG", "onClick --- tvFilterAll");
            applyPostsToList(new EmployerFilter().filterByStatus(postsResponse,3), 3);
        }
    }

    /**
     * Builds the whole screen in code; the inflater and container are not used.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AppLogger.getInstance().i("MJFG", "onCreateView --- START");

        int tbColor = ViewUtils.getAccentColor(getActivity());

        // LAYOUT PARAMETERS
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns these verb rules on, placing the add button at
        // the right edge and centered vertically.
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // HEADER LAYOUT
        RelativeLayout tbLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.toolbar, tbColor,
                ViewFactory2.getViewHeight(getActivity(), 0), ViewGroup.LayoutParams.MATCH_PARENT);

        // BACK
        tbLayout.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.back), this));
        // The accessible button is created with the generic accessibleButton id and renamed here,
        // so onClick treats it as a back button.
        tbLayout.findViewById(ViewIds.accessibleButton).setId(ViewIds.backButton);

        // MODE TEXT
        tbLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.toolbarTitle,
                ViewUtils.getColor(getActivity(), ColorRes.white),
                AppUtils.getString2(getActivity(), StringIds.jobPosts), tbColor));

        // ADD BUTTON
        tbLayout.addView(WidgetFactory.createTextButton(getActivity(),
                ViewUtils.getColor(getActivity(), ColorRes.white), tbColor,
                ViewIds.addButton, "+", this, 0, rlp));

        // LIST VIEW PARAMS
        RelativeLayout.LayoutParams lvLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list fills the space below the search bar, which in turn sits below the filter bar.
        lvLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.searchBar);

        // LIST VIEW
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.jobPostsList);
        list.setLayoutParams(lvLayoutParams);
        // Starts with an empty adapter so the list always has one; applyPostsToList later swaps
        // its data instead of replacing it.
        list.setAdapter(new EmployerListAdapter(getActivity(), new ArrayList<JobPostList>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on rows without a JobPostList item are ignored.
                if (parent == null || parent.getAdapter() == null ||
                        parent.getAdapter().getItem(position) == null ||
                        !(parent.getAdapter().getItem(position) instanceof JobPostList)) {
                    return;
                }
                if (jobSelectionListener != null) {
                    // The selected post is stored with the host before the navigation call, so it
                    // is already set when the host switches screens.
                    jobSelectionListener.setEmployer((JobPostList)
                            parent.getAdapter().getItem(position));
                }
                if (navigator != null) {
                    navigator.onNavigationItemSelected("", 3);
                }
            }
        });

        // CREATE LAYOUT (RelativeLayout)
        RelativeLayout layout = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColor(getActivity(), ColorRes.white), 0,
                ViewGroup.LayoutParams.MATCH_PARENT, null);
        layout.addView(tbLayout);
        // The divider takes its place under the toolbar and gives the filter bar its anchor.
        layout.addView(ViewFactory2.createDivider(getActivity(), ViewIds.toolbarDivider, ViewIds.toolbar));
        // The filter bar, the search bar and the list are added in the order of their BELOW rules:
        // each sits under the one before it.
        layout.addView(createFilterBar(tbColor));
        layout.addView(createSearchBar());
        layout.addView(list);

        return layout;
    }
}
