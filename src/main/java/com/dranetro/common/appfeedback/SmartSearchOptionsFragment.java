/*
 * Shows three search-option rows under a header bar and, on create and on reload, runs a
 * UserConnectionTask that reports which filter fields the user has set, then marks each row
 * expanded or not. The task's success callback posts its work to a Handler. There,
 * handleTaskResponse first screens out maintenance, offline and HTTP error cases and reports them
 * to the listener. Only a response it leaves unhandled is stored as the pending action in the
 * shared SearchState singleton and applied to the rows. The resumed flag, set by onPause and
 * onResume, defers results that arrive while paused. The listener is the host activity, cast in
 * onAttach.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.download.ResultCallback;
import app.response2.BaseResponse;
import app.search.response.SearchFilters;
import app.jobs.tasks.UserConnectionTask;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.services.core.search.SearchState;
import com.dranetro.common.search.adapter.ImageAdapter;
import com.dranetro.common.search.adapter.SearchItemAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SmartSearchOptionsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null until onAttach, and every call site checks it before use.
	 */
	protected JobBrowserCallbacks listener = null;
	/**
	 * Starts true, so a result that arrives between onCreate and the first onResume is applied
	 * instead of being deferred.
	 */
	private boolean resumed = true;
	/**
	 * Set when a success result comes in while paused; onResume clears it and sends the request
	 * again. Being volatile keeps the write visible if the callback runs on another thread.
	 */
	private volatile boolean reloadOnResume = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * the task callbacks post their UI work through it.
     */
    private Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        
		if (v == null) {
			return;
		}
		
        // All four header buttons make the same listener call, using the tag that is also set on
        // the root view.
        if ((v.getId() == ViewIds.backButton)|| (v.getId() == ViewIds.closeButton) || (v.getId() == ViewIds.cancelButton) || (v.getId() == ViewIds.accessibleButton)) {
        	if (listener != null) {
				listener.isNavigationAllowed("SmartSearchOptionsFG");
        	}
		} 
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
		// Fills the space below the view whose id is ViewIds.headerBar, which is the row that
		// buildSearchBar creates.
		RelativeLayout.LayoutParams searchLp2 = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		searchLp2.addRule(RelativeLayout.BELOW, ViewIds.headerBar);

		ListView searchList = new ListView(getActivity());
		searchList.setId(ViewIds.contentList);
		searchList.setLayoutParams(searchLp2);
		// The refresh callback later finds this list by ViewIds.contentList and casts its adapter
		// back to SearchItemAdapter to update the rows.
		searchList.setAdapter(new SearchItemAdapter(getActivity(), buildSearchTypeList(), 
			ViewUtils.getAccentColor(getActivity())));

		// The empty click listener makes the root clickable, so touches are taken here.
		RelativeLayout mainLayout = ViewFactory2.createClickableLayout(getActivity(), ViewUtils.getAccentColor(
			getActivity()), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consume all previously non-consumed touches
			}
		});
		
		// Children are added as header, grid, then list, and later children draw above earlier
		// ones, so the list sits over the image grid in the same area below the header.
		mainLayout.addView(buildSearchBar(ViewUtils.getAccentColor(getActivity())));

		if (getActivity()!= null) {
            RelativeLayout.LayoutParams searchImgLp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			searchImgLp2.addRule(RelativeLayout.BELOW, ViewIds.headerBar);

			GridView glossaryImages = new GridView(getActivity());
			glossaryImages.setNumColumns(4);
			glossaryImages.setLayoutParams(searchImgLp2);
			glossaryImages.setAdapter(new ImageAdapter(getActivity(), new int[]{0, 1, 0, 1, 0,
				1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1}, false));
			// The grid cannot take focus and is hidden from accessibility services, so keyboard
			// and screen-reader users reach the list instead.
			glossaryImages.setFocusable(false);
			glossaryImages.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
			mainLayout.addView(glossaryImages);
		}
		
		mainLayout.addView(searchList);
		// The same string that onClick and showSearchOptions pass to the listener.
		mainLayout.setTag("SmartSearchOptionsFG");
        
		return mainLayout;
    }

    private RelativeLayout buildSearchBar(int accentColor) {

    	RelativeLayout.LayoutParams barLp = new RelativeLayout.LayoutParams(
    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	barLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    	barLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    	barLp.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
    	
    	// Builds the header row with the id headerBar, the panel background colour, the height
    	// ViewFactory2 gives for headerRow, and full width.
    	RelativeLayout searchBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerBar, 
			ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground), ViewFactory2.getViewHeight(getActivity(), 
				ViewIds.headerRow), RelativeLayout.LayoutParams.MATCH_PARENT);
    	
    	// Passes this fragment as the click listener, so the back button is handled by onClick.
    	searchBar.addView(ViewFactory2.createAccessibleButton(getActivity(), 
			AppUtils.getString2(getActivity(), StringIds.backLabel), this));
    	
    	searchBar.addView(ViewFactory2.createCenteredTextView(getActivity(), 
			ViewUtils.getAccentColor(getActivity()), ViewUtils.getAccentColor(getContext()), 
			AppUtils.getString2(getActivity(), StringIds.smartSearchTitle), ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground)));
    	
    	// Three identical colour stops give a flat panel colour, and the stroke array begins with
    	// a width of 1 and the panel border colour.
    	ViewUtils.setBackgroundSafe(searchBar, 
			ViewUtils.createGradientDrawableWithStroke(RelativeLayout.LayoutParams.MATCH_PARENT, 
			RelativeLayout.LayoutParams.MATCH_PARENT,
			new int[]{ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground), 
				ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground), 
				ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground)},
			new int[]{1, ViewUtils.getColorSafe(getActivity(), ColorRes.panelBorder), 
				searchBar.getWidth(), searchBar.getHeight()}, true));
    	
    	return searchBar;
    }

	/**
	 * Builds the three option rows with pages 1, 2 and 3, which are the values the refresh switch
	 * matches on through getPage.
	 */
	private ArrayList<SearchState> buildSearchTypeList() {
    	
		SearchState matchItem = new SearchState();
		matchItem.setPage(1);
		// Each row keeps its title in query, its description in sortOrder and a shared hint in
		// filterText.
		matchItem.setQuery(AppUtils.getString2(getActivity(), StringIds.matchTitle));
		matchItem.setSortOrder(AppUtils.getString2(getActivity(), StringIds.matchDescription));
		matchItem.setFilterText(AppUtils.getString2(getActivity(), StringIds.optionHint));
    	
		SearchState crowdItem = new SearchState();
		crowdItem.setPage(2);
		crowdItem.setQuery(AppUtils.getString2(getActivity(), StringIds.crowdTitle));
		crowdItem.setSortOrder(AppUtils.getString2(getActivity(), StringIds.crowdDescription));
		crowdItem.setFilterText(AppUtils.getString2(getActivity(), StringIds.optionHint));
    	
		SearchState pathfinderItem = new SearchState();
		pathfinderItem.setPage(3);
		pathfinderItem.setQuery(AppUtils.getString2(getActivity(), StringIds.pathfinderTitle));
		pathfinderItem.setSortOrder(AppUtils.getString2(getActivity(), StringIds.pathfinderDescription));
		pathfinderItem.setFilterText(AppUtils.getString2(getActivity(), StringIds.optionHint));
    	
		// The rows go in the order match, crowd, pathfinder, so each list index is one less than
		// its page.
		ArrayList<SearchState> terms = new ArrayList<SearchState>();
		terms.add(matchItem);
		terms.add(crowdItem);
		terms.add(pathfinderItem);
    	
		return terms;
    }

	// Returns true when the response has been fully handled here
	private boolean handleTaskResponse(BaseResponse r) {
    	
		// A null response is logged as an empty string.
		AppLogger.getInstance().log("SSO_FG", "parseTaskResponse --- r:" + (r != null ? r.toString() : ""));
    	
		// Ignore responses while the fragment is paused
    	if (resumed == false) {
    		// Returning true stops the caller, so a paused fragment neither stores the pending
    		// action nor changes any row.
    		return true;
    	}
		
		// Returns false, so the caller carries on. For a null response it stores null as the
		// pending action and collapses all three rows, because each expanded flag needs a non-null
		// response.
		if ((r == null) || (r.getHttpResponse() == null)) {
			if (listener != null) {
				listener.onNotificationCountChanged(2);
			}
			return false;
		}

		// App Maintenance
		if (r.isAppMaintenance() == true) {
			// A null message or one that is only whitespace is replaced by the default maintenance
			// text.
			String msgString = ((r.getMessage() == null) || "".equals(r.getMessage().trim())) ? 
				AppUtils.getString2(getActivity(), StringIds.maintenanceMessage) : r.getMessage();
			if (listener != null) {
				// The dialog title is the prefix string, a space, and the suffix string.
				listener.onNavigationRequested(msgString, AppUtils.getString2(getActivity(), StringIds.alertTitlePrefix) + " " + 
					AppUtils.getString2(getActivity(), StringIds.alertTitleSuffix), false, true);
			}
			return true;
		}
	
		// Offline is checked before any status code. It differs from the maintenance case only in
		// the third argument, true instead of false.
		if (r.getHttpResponse().isOffline()) {
			if (listener != null) {
				listener.onNavigationRequested(AppUtils.getString2(getActivity(), StringIds.offlineMessage), 
					AppUtils.getString2(getActivity(), StringIds.alertTitlePrefix) + " " + AppUtils.getString2(getActivity(), 
					StringIds.alertTitleSuffix), true, true);
			}
			return true;
		}
		else if (r.getHttpResponse().getResponseCode() == 400) {
			AppLogger.getInstance().log("SSO_FG", "parseTaskResponse --- 400");
			if (listener != null) {
				listener.onNotificationCountChanged(2);
			}
			return false;
		}
		else if (r.getHttpResponse().getResponseCode() == 401) {
			// After asking whether navigation is allowed, the listener is told to reset
			// navigation, and the caller stops.
			AppLogger.getInstance().log("SSO_FG", "parseTaskResponse --- 401");
			if (listener != null) {
				listener.isNavigationAllowed("SmartSearchOptionsFG");
				listener.onNavigationReset();
			}
			return true;
		}
		else if (r.getHttpResponse().getResponseCode() == 503) {
			if (listener != null) {
				listener.onNotificationCountChanged(4);
			}
			return false;
		}
		else if (r.getHttpResponse().getResponseCode() == 500) {
			if (listener != null) {
				listener.onNotificationCountChanged(2);
			}
			return false;
		}
		else if (r.getHttpResponse().getException() == null) {
			return false;
		}
		else if ((r.getHttpResponse().getException().toLowerCase(Locale.US).contains("socket")) || 
			(r.getHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted"))) {
		
			// Exception text that contains "socket" or "interrupted" reports 4, like 503. The
			// check ignores case because the text is lowercased with Locale.US. Any other
			// exception text reports 2.
			if (listener != null) {
				listener.onNotificationCountChanged(4);
			}
			return false;
		}
		else if (listener != null) {
			listener.onNotificationCountChanged(2);
			return false;
		}
		
		// Other errors
		return false;
    }
    
    /**
     * Sends the job search type request for page 0. On error, loading stops with both flags true,
     * and a null message becomes "".
     */
    private void requestSsoStatus() {

		new UserConnectionTask(new ResultCallback<SearchFilters>() {

			@Override
			public void onError(String errorMessage) {
				
				// Stop load
				if (listener != null) {
					listener.onCompleted(true, true, (errorMessage == null) ? "" : errorMessage);
				}
			}

			@Override
			public void onSuccess(final SearchFilters resPojo) {

				// A result that arrives while the fragment is paused is dropped and requested
				// again on resume.
				if ((handler != null) && (resumed == true)) {
					
					// Posting moves the row update onto the handler's thread. Because the fragment
					// can pause between the post and the run, handleTaskResponse checks resumed
					// again.
					handler.post(new Runnable() {

						@Override
						public void run() {
							
							// Signal load completion
							if (listener != null) {
								// Completion is signalled before screening, so loading ends even
								// when handleTaskResponse handles the response itself.
								listener.onCompleted(false, false, "");
							}
    			
							if (handleTaskResponse(resPojo) == true) {
								return;
							}
    	 
							AppLogger.getInstance().log("SSOFG", "onProcessFinished --- service response:" +
								(resPojo != null ? resPojo.toString() : ""));
							
							// The fully qualified name is needed because the imported SearchState
							// is the row class. SmartSearchValidationFragment reads this value
							// back through getPendingAction.
							com.dranetro.common.debug.SearchState.getInstance().setPendingAction(resPojo);
							
							// Match needs zip, salary range, education and industry history. Crowd
							// needs education, zip, salary range, job looking and occupation code.
							// Pathfinder needs only the occupation code. For example, a response
							// with an occupation code but no zip expands only the pathfinder row.
							boolean matchExpanded = ((resPojo != null) && resPojo.isHasZip() && resPojo.isHasSalaryRange() 
								&& resPojo.isHasEduLevel() && resPojo.isHasIndEmpHistory());
							boolean crowdExpanded = ((resPojo != null) && resPojo.isHasEduLevel() && resPojo.isHasZip() && 
								resPojo.isHasSalaryRange() && resPojo.isHasJobLooking() && resPojo.isHasOnetCode());
							boolean pathfinderExpanded =  ((resPojo != null) && resPojo.isHasOnetCode());
							
							// The request starts in onCreate, so a result that arrives before
							// onCreateView still stores the pending action but finds no view and
							// leaves the rows unchanged.
							if ((getView() != null) && (getView().findViewById(ViewIds.contentList) != null)) {

								ListView resultSearchList = (ListView)getView().findViewById(ViewIds.contentList);
								if ((resultSearchList.getAdapter() != null) && (resultSearchList.getAdapter() instanceof SearchItemAdapter)) {
	
									// Items are changed in place, and the adapter is then notified
									// so the list redraws them.
									if (resultSearchList.getAdapter().getCount() > 0) {
										for (int i = 0; i < resultSearchList.getAdapter().getCount(); i++) {
											if ((resultSearchList.getAdapter().getItem(i) != null) && 
												(resultSearchList.getAdapter().getItem(i) instanceof SearchState)) {
										
												SearchState item = (SearchState)resultSearchList.getAdapter().getItem(i);
												// Matches the pages 1 to 3 set in
												// buildSearchTypeList. Rows with any other page keep
												// their expanded state.
												switch (item.getPage()) {
													case 1:
														AppLogger.getInstance().log("SSOFG", "onProcessFinished --- MATCH_TYPE:" + 
															matchExpanded);
														item.setExpanded(matchExpanded);
														break;
													case 2:
														AppLogger.getInstance().log("SSOFG", "onProcessFinished --- CROWD_TYPE:" 
															+ crowdExpanded);
														item.setExpanded(crowdExpanded);
														break;
													case 3:
														AppLogger.getInstance().log("SSOFG", "onProcessFinished --- PATHFINDER_TYPE:" 
															+ pathfinderExpanded);
														item.setExpanded(pathfinderExpanded);
														break;
													default:
														break;
												}
											}
										}
								
										((SearchItemAdapter)resultSearchList.getAdapter()).notifyDataSetChanged();
									} 
								}
							}
						}
					});
				}
				else if (handler != null) {
					// While paused, the result is neither stored nor applied, but loading is still
					// marked complete. onResume then sends a fresh request.
					reloadOnResume = true;
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onCompleted(false, false, "");
							}
						}
					});
				}
			}
		}).execute(VosRequestFactory.getJobSearchTypeRequest(getActivity(), 0));
    }
    
    @Override
	public void onPause() {
    	
    	resumed = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		
		// The flag is set before the request is sent again, so the new result is applied rather
		// than deferred a second time.
		resumed = true;
		super.onResume();
		if (reloadOnResume) {
			reloadOnResume = false;
			requestSsoStatus();
		}
	}
    
    public void showSearchOptions() {
    	
    	if (listener != null) {
    		listener.isNavigationAllowed("SmartSearchOptionsFG");
    	}
    }
	
	/**
	 * Public way to repeat the status request; the rows are updated when the result arrives.
	 */
	public void reload() {
		
		requestSsoStatus();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
		
		requestSsoStatus();
	}

	@Override
	public void onAttach(Context context) {
		
		super.onAttach(context);
		
		// Throws ClassCastException if the host activity does not implement JobBrowserCallbacks.
		listener = (JobBrowserCallbacks)context;
	}
}
