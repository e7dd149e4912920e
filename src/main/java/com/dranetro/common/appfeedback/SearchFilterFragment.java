/*
 * Shows the values a user can pick for one search filter, chosen by the integer "filter_type"
 * argument, in a list under a header with a title and a reset button. onCreateView builds the
 * layout with the list hidden, and onActivityCreated then fills it. Types 2 and 3 use fixed option
 * lists, type 4 waits for an asynchronous resume request whose result passes through handleError
 * and addResumes, and any other type gets an empty list. showItems installs the adapter, reveals
 * the list and routes taps to the host that onAttach stores in resultHost. The resumed flag, kept
 * by onPause and onResume, stops late results from being processed while the fragment is paused.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.download.ResultCallback;
import app.response2.BaseResponse;
import app.resume.format.HtmlResumeFormatter;
import app.resume.tasks.MobileResumeTask;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.search.adapter.SearchResultAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.search.ExtendedSearchFilter;
import com.dranetro.common.services.core.search.SearchFilter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserResumeRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Displays the selectable values of a search filter.
 */
public class SearchFilterFragment extends BaseFragment {

	/**
	 * Set in onAttach from the host context; every call into it in this class is guarded by a null
	 * check first.
	 */
	JobBrowserCallbacks resultHost = null;
	/**
	 * True from creation and while resumed; when false, onSuccess drops a result and handleError
	 * reports it as handled, so no UI work starts from a paused screen.
	 */
	boolean resumed = true;
	
	/**
	 * Created with the fragment; onSuccess posts through it first and only then switches to the
	 * activity's UI thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Starts from buildItems, which yields an empty list for type 4 and only logs, then appends
	 * one row per valid document with its name and its id as both number and value string. For
	 * example, two valid documents with ids 7 and 9 give rows 7, 9, then the prompt.
	 */
	final void addResumes(ApplyAccessResponse r) {
		int type = ((getArguments() != null) ? getArguments().getInt("filter_type", 0) : 0);
		
		ArrayList<SearchFilter> items = buildItems(type);

		// Append the user's resumes
		if (r != null && r.getAccessList() != null && r.getAccessList().size() > 0) {
			for (DocumentInfo rDoc : r.getAccessList()) {
				if (rDoc != null && rDoc.isValid())
					items.add(new SearchFilter(type, true, rDoc.getId(), rDoc.getName(), ""+rDoc.getId()));
			}
		}
		// The prompt row always comes last, with id 0 and its localized text in both text fields.
		if (type == 4) {
			String prompt = AppUtils.getString2(getActivity(), StringIds.resume_filter_extra_item);
			items.add(new SearchFilter(4, true, 0, prompt, prompt));
		}
		showItems(type, items);
	}
	
	/**
	 * Types 2, 3 and 4 get a localized title; any other type gets an empty title.
	 */
	private String titleFor(int filterType) {
		String title = "";
		switch(filterType) {
		case 2:
			title = AppUtils.getString2(getActivity(), StringIds.option_filter_title);
			break;
		case 3:
			title = AppUtils.getString2(getActivity(), StringIds.fixed_filter_title);
			break;
		case 4:
			title = AppUtils.getString2(getActivity(), StringIds.resume_filter_title);
			break;
		}
		return title;
	}
	
	/**
	 * Each entry carries the filter type, an active flag, a numeric id and a value string equal to
	 * that id; id 0 is the default entry in both fixed lists.
	 */
	private ArrayList<SearchFilter> buildItems(int filterType) {
		ArrayList<SearchFilter> items = new ArrayList<SearchFilter>();
		switch(filterType) {
		case 2:
			// getOptions must return at least eight entries, since indices 0 to 7 are read
			// directly; entry i becomes the row with id i+1, so arrStudies[0] is row 1.
			String[] arrStudies = (new HtmlResumeFormatter(null)).getOptions(1, 
					UserSession.getCurrent());
			
	   		items.add(new SearchFilter(filterType, true, 0, AppUtils.getString2(
	   				getActivity(), StringIds.filter_default_item), String.valueOf(0)));
			items.add(new SearchFilter(filterType, true, 1, arrStudies[0], String.valueOf(1)));
			items.add(new SearchFilter(filterType, true, 2, arrStudies[1], String.valueOf(2)));
			items.add(new SearchFilter(filterType, true, 3, arrStudies[2], String.valueOf(3)));
			items.add(new SearchFilter(filterType, true, 4, arrStudies[3], String.valueOf(4)));
			items.add(new SearchFilter(filterType, true, 5, arrStudies[4], String.valueOf(5)));
			items.add(new SearchFilter(filterType, true, 6, arrStudies[5], String.valueOf(6)));
			items.add(new SearchFilter(filterType, true, 7, arrStudies[6], String.valueOf(7)));
			items.add(new SearchFilter(filterType, true, 8, arrStudies[7], String.valueOf(8)));
			break;
		case 3:
	   		items.add(new SearchFilter(filterType, true, 0, AppUtils.getString2(
	   				getActivity(), StringIds.filter_default_item), String.valueOf(0)));
			items.add(new SearchFilter(filterType, true, 1, AppUtils.getString2(
					getActivity(), StringIds.fixed_filter_value_1), String.valueOf(1)));
			items.add(new SearchFilter(filterType, true, 2, AppUtils.getString2(
					getActivity(), StringIds.fixed_filter_value_2), String.valueOf(2)));
			items.add(new SearchFilter(filterType, true, 3, AppUtils.getString2(
					getActivity(), StringIds.fixed_filter_value_3), String.valueOf(3)));
			// The fixed list offers ids 0, 1, 2, 3 and 6 only; ids 4 and 5 are not offered.
			items.add(new SearchFilter(filterType, true, 6, AppUtils.getString2(
					getActivity(), StringIds.fixed_filter_value_6), String.valueOf(6)));
			break;
		// Type 4 and unknown types start empty; for type 4, rows are added later by addResumes.
		default:
			AppLogger.getInstance().info("SFVFG", "getItems --- resumes for filter selection");
			break;
		}
    	return items;
	}

	/**
	 * Runs both synchronously and after the asynchronous request, so it does nothing when the
	 * fragment has no activity, view or list, and the list then stays invisible as created.
	 */
	private void showItems(int filterType, ArrayList<SearchFilter> items) {
		if (getActivity() == null || getView() == null || 
				getView().findViewById(ViewIds.filter_values_list) == null) {
			return;
		}
    	ListView listView = (ListView)getView().findViewById(ViewIds.filter_values_list);
    	SearchResultAdapter adapter = new SearchResultAdapter(getActivity(), items);
    	listView.setAdapter(adapter);
    	listView.setVisibility(View.VISIBLE);
    	// ExtendedSearchFilter is tested before SearchFilter. Such an item never reaches
    	// onLocationSearchResult: when active it only calls isNavigationAllowed with this screen's
    	// tag. Other SearchFilter rows are sent to the host as the selection.
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == null || parent.getItemAtPosition(position) == null) {
					return;
				}
				if (parent.getItemAtPosition(position) instanceof ExtendedSearchFilter) {
					ExtendedSearchFilter item = (ExtendedSearchFilter)parent.getItemAtPosition(position);
					if (!item.getActive() || (resultHost == null)) {
						return;
					}
					resultHost.isNavigationAllowed("SearchFilterValuesFG");
				} else if (parent.getItemAtPosition(position) instanceof SearchFilter) {
					if (resultHost != null) {
						resultHost.onLocationSearchResult((SearchFilter)parent.getItemAtPosition(position));
					}
				}
			}
		}); 
	}

	/**
	 * Returns true when the caller must stop: fragment paused, maintenance, service unavailable,
	 * or code 401. Otherwise returns false and the caller goes on to addResumes. Maintenance uses
	 * the server message when it is non-blank, else a localized one, and a title made of two
	 * strings joined by a space.
	 */
	final boolean handleError(BaseResponse r) {
		AppLogger.getInstance().info("SA", "r:" + (r != null ? r.toString() : ""));
		if (!resumed) {
			return true;
		}
		// A null response, or one without an HTTP part, takes the else branch and reports
		// notification 2.
		if (r != null && r.getHttpResponse() != null) {
			if (r.isAppMaintenance()) {
				String message = ((r.getMessage() != null && !"".equals(r.getMessage().trim())) ? 
						r.getMessage() :  
						AppUtils.getString2(getActivity(), StringIds.maintenance_message));
			    if (resultHost != null) {
			    	resultHost.onNavigationRequested(message, AppUtils.getString2(getActivity(), 
			    			StringIds.alert_title_start) + " " + AppUtils.getString2(getActivity(), StringIds.alert_title_end), 
			    			false, true);
			    }
				return true;
			} else if (r.getHttpResponse().isServiceUnavailable()) {
			    if (resultHost != null) {
			    	resultHost.onNavigationRequested(AppUtils.getString2(getActivity(), StringIds.service_unavailable_message), 
			    			AppUtils.getString2(getActivity(), StringIds.alert_title_start) + " " + 
			    					AppUtils.getString2(getActivity(), StringIds.alert_title_end), true, true);
			    }
				return true;
			} else if (r.getHttpResponse().getResponseCode() == 400) {
				AppLogger.getInstance().info("SA", "app --- 400");
				if (resultHost == null) return false;
			} else if (r.getHttpResponse().getResponseCode() == 401) {
				AppLogger.getInstance().info("SA", "app --- 401");
				if (resultHost != null) {
					resultHost.isNavigationAllowed("SmartSearchOptionsFG");
					resultHost.onNavigationReset();
				}
				return true;
			} else if (r.getHttpResponse().getResponseCode() == 503) {
				//server is down
				if (resultHost == null) return false;
				resultHost.onNotificationCountChanged(4);
				return false;
			} else if (r.getHttpResponse().getResponseCode() == 500) {
				if (resultHost == null) return false;
			} else if (r.getHttpResponse().getException() != null) {
				//socket and interrupted errors are reported separately
				if (r.getHttpResponse().getException().toLowerCase(Locale.US).contains("socket") || 
						r.getHttpResponse().getException().toLowerCase(Locale.US).contains("interrupted")) {
					// The text was lowercased with Locale.US, so "Socket" or "INTERRUPTED" match
					// too, whatever the device locale.
					if (resultHost == null) return false;
					resultHost.onNotificationCountChanged(4);
					return false;
				}
				if (resultHost == null) return false;
			} else {
				return false;
			}
			resultHost.onNotificationCountChanged(2);
		} else {
			if (resultHost == null) return false;
			resultHost.onNotificationCountChanged(2);
		}
		return false;
	}
	
	@Override
	public void onPause() {
		resumed = false;
		super.onPause();
	}
	
	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
	}
	
	/**
	 * Closes this screen and sends an empty filter value for the current filter type.
	 */
	public void resetFilter() {
		if (resultHost != null) {
			resultHost.isNavigationAllowed("SearchFilterValuesFG");
		}
		// With no arguments the type is 0. The host receives an ExtendedSearchFilter with empty
		// text fields, active flag true and that type.
		int mode = ((getArguments() != null) ? getArguments().getInt("filter_type", 0) : 0);
		AppLogger.getInstance().info("SFVFG", "cleanup --- mode:" + mode);
		
		ExtendedSearchFilter data = new ExtendedSearchFilter("", "", true, mode);
		
		if (resultHost != null) {
			resultHost.onLocationSearchResult(data);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
		final int type = ((getArguments() != null) ? getArguments().getInt("filter_type", 0) : 0);

    	// Types other than 4 need no request and are shown at once.
    	if (type != 4) {
			ArrayList<SearchFilter> items = buildItems(type);
			showItems(type, items);
    	} else {
        	ResultCallback<ApplyAccessResponse> cbk = new ResultCallback<ApplyAccessResponse>() {

    			// A failed request only reports onCompleted with both flags true and the message,
    			// or "" when it is null; the list stays hidden.
    			@Override
				public void onError(String e) {
	               	if (resultHost != null) {
						resultHost.onCompleted(true, true, (e == null) ? "" : e);
					}
				}

    			@Override
				public void onSuccess(final ApplyAccessResponse r) {
	               	// A result arriving while paused is dropped entirely, including the
	               	// onCompleted call, so nothing is shown or reported for that request.
	               	if (handler != null && resumed) {
	               		handler.post(new Runnable() {
	          				
	          				@Override
	          				public void run() {
	          					// Checked again inside the posted runnable, because the fragment
	          					// may lose its activity between posting and running.
	          					if (getActivity() == null) {
	          						return;
	          					}
	          					getActivity().runOnUiThread(new Runnable() {
	          						
	          						@Override
	          						public void run() {
	          			               	if (resultHost != null) {
	          							// onCompleted(false, false, "") is sent before
	          							// handleError, so the host hears of completion even when
	          							// the response is an error.
	          							resultHost.onCompleted(false, false, "");
	          			               	}
	          			               	if (handleError(r)) {
	          			               		return;
	          			               	}
	          			               	addResumes(r);
	          						}
	          					});
	          				}
	          			});
	               	}
				}
        	};
			MobileResumeTask callback = new MobileResumeTask("Retrieving R\u00e9sum\u00e9(s)", cbk);
			callback.execute(new VosUserResumeRequest[] {
					VosRequestFactory.getResumesRequest(getActivity(), -1)
			});
    	}
	}

	@Override
	public void onAttach (Context activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host context does not implement JobBrowserCallbacks.
		resultHost = (JobBrowserCallbacks)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int filterType = ((getArguments() != null) ? getArguments().getInt("filter_type", 0) : 0);
		
    	// The divider is placed under header_bar and the list under header_divider, so these ids
    	// tie the header row, divider and list together.
    	RelativeLayout listLeft = ViewFactory2.createRowLayout(getActivity(), 
    			ViewIds.header_bar, 
    			ViewUtils.getColor(getActivity(), ColorRes.screen_background), 
    			ViewFactory2.getViewHeight(getActivity(), ViewIds.header_bar_content), 
    			-1); 
    	final int dp8 = ViewUtils.scaleDimension(8, AppSettings.getInstance().getDensity());
    	listLeft.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), titleFor(filterType), 0));
        String resetThis = AppUtils.getString2(getActivity(), StringIds.header_button_label);
    	listLeft.addView(ViewFactory2.createAccessibleButton(getActivity(), resetThis, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetFilter();
			}
		}));
    	
    	RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams( 
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listViewParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.screen_background));
		listView.setId(ViewIds.filter_values_list);
		listView.setLayoutParams(listViewParams);
		// Hidden until showItems installs an adapter, so for type 4 nothing appears before the
		// resumes arrive.
		listView.setVisibility(View.INVISIBLE);
		
		final int dp = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDensity());
    	// The root has a no-op click listener and is tagged with the same string passed to
    	// isNavigationAllowed.
    	final RelativeLayout dialog = ViewFactory2.createClickableLayoutWithTag(getActivity(), 
    			ViewUtils.getColor(getActivity(), ColorRes.screen_background), 
    			new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		}, "SearchFilterValuesFG");
    	dialog.addView(listLeft);
    	dialog.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), 
				ViewIds.header_divider, 
				ViewIds.header_bar, 
				ViewUtils.getColor(getActivity(), ColorRes.accent), 
				dp, -1, null, false));
    	dialog.addView(listView);
    	return dialog;
	}
}
