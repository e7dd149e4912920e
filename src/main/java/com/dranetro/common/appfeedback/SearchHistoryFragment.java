/*
 * Lists saved searches passed in the "system_query_history" argument and reruns one when the user
 * taps it. When the "bUseDeleteSearches" argument is true, a system-resource search can also be
 * deleted after confirming in a dialog. onCreateView copies the non-null records into a
 * SlideMenuAdapter and builds the header, heading and list, and the fragment itself handles taps
 * and long presses. A long press stores the row in selectedPosition and opens the dialog, whose
 * confirm button runs deleteSelected to tell the host and remove the row. The dialog reference is
 * shared by the show and dismiss helpers and cleared on stop.
 */
package com.dranetro.common.appfeedback;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Context;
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

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.search.adapter.SlideMenuAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.menu.SlideMenuItem;
import com.dranetro.common.services.core.menu.SlideMenuSearchItem;
import com.dranetro.common.services.core.search.SystemQueryItem;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Displays the saved search history; a long press on a saved system search offers to delete it.
 */
public class SearchHistoryFragment extends BaseFragment implements AdapterView.OnItemClickListener, 
	AdapterView.OnItemLongClickListener {
	
	/**
	 * Row chosen by the last accepted long press, or -1 when none; cancel resets it, and
	 * deleteSelected checks it against the adapter before use.
	 */
	private int selectedPosition = -1;
	
	/**
	 * Read from the arguments in onCreateView; while false, long presses do nothing.
	 */
	boolean deleteEnabled = false;
    protected JobBrowserCallbacks resultHost = null;
    
    /**
     * The dialog last shown, if any; showDeleteDialog replaces it and dismissDeleteDialog clears
     * it.
     */
    private AlertDialog deleteDialog = null;
    
    /**
     * Dismisses only when still showing but always drops the reference, so a second call, or a
     * call with no dialog, does nothing.
     */
    private void dismissDeleteDialog() {
    	if (deleteDialog != null) {
        	if (deleteDialog.isShowing()) {
        		deleteDialog.dismiss();
        	} 
        	deleteDialog = null;
    	}
    }
 
    /**
     * Checks again, since the list can change between the long press and the confirm tap. The
     * view, list and a SlideMenuAdapter must exist, and selectedPosition must lie within the
     * adapter's count.
     */
    private void deleteSelected() {
		if (getView() == null || getView().findViewById(ViewIds.search_history_list) == null || selectedPosition == -1) {
			return;
		}
		ListView listView = (ListView)getView().findViewById(ViewIds.search_history_list);
		if (listView.getAdapter() == null || !(listView.getAdapter() instanceof SlideMenuAdapter)) {
			return;
		}
		if (selectedPosition < 0 || selectedPosition >= listView.getAdapter().getCount() || 
				listView.getAdapter().getItem(selectedPosition) == null) {
			return;
		}
		SlideMenuAdapter adapter = (SlideMenuAdapter)listView.getAdapter();
		if (adapter.getItem(selectedPosition) instanceof SlideMenuSearchItem) {
			SlideMenuSearchItem item = (SlideMenuSearchItem)listView.getAdapter().getItem(selectedPosition);
			// The host gets code 45 with the search before the row leaves the adapter; the row is
			// removed even when there is no host.
			if (resultHost != null && item.getSearch() != null) {
				AppLogger.getInstance().info("SHFG", "completeAlertAction --- del");
				addTrace("|deleteSearchHistory");
				resultHost.onJobRequestUpdated(45, item.getSearch());
			}
			adapter.removeItem(item);
			// An emptied list gets a plain SlideMenuItem with the empty-history message; it is not
			// a SlideMenuSearchItem, so taps and long presses on it are ignored.
			if (adapter.getCount() == 0) {
				adapter.addItem(new SlideMenuItem(AppUtils.getString2(getActivity(), StringIds.empty_history_message)));
			}
		}
    }
 
    private void showDeleteDialog() {
    	// Any earlier dialog is closed first, so at most one is open, and none is built once the
    	// activity is gone or finishing.
    	dismissDeleteDialog();
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new MessageDialogBuilder(getActivity());
        builder.setTitle(AppUtils.getString2(getActivity(), StringIds.delete_search_title));
        builder.setMessage(AppUtils.getString2(getActivity(), StringIds.delete_search_message));
        builder.setPositiveButton(AppUtils.getString2(getActivity(), StringIds.confirm_button_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                deleteSelected();
            }
        });
        builder.setNegativeButton(AppUtils.getString2(getActivity(), StringIds.cancel_button_label), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            	selectedPosition = -1;
            }
        });
		// show() displays the dialog and returns it, so it can be dismissed later.
		deleteDialog = builder.show();
    }
	
	@Override
	public void onPause() {
		// While paused, the dialog is kept unless the activity is leaving; onStop closes it in
		// every case.
		if (getActivity() == null || getActivity().isFinishing()) {
			dismissDeleteDialog();
		}
		super.onPause();
	}
 
	@Override
	public void onStop() {
		dismissDeleteDialog();
		super.onStop();
	}
	
	@Override
	public void onAttach (Context activity) {
		super.onAttach(activity);
		resultHost = (JobBrowserCallbacks)activity;
	}
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppLogger.getInstance().info("SHFG", "onItemClick --- pos:" + position);
		addTrace("|onListItemClick");
		SlideMenuSearchItem item = null;
		if (getView() == null || getView().findViewById(ViewIds.search_history_list) == null) {
			return;
		}
		ListView listView = (ListView)getView().findViewById(ViewIds.search_history_list);
		if (listView.getAdapter() == null || listView.getAdapter().getItem(position) == null || 
				!(listView.getAdapter() instanceof SlideMenuAdapter) || 
				!(listView.getAdapter().getItem(position) instanceof SlideMenuSearchItem)) {
			return;
		}
		item = (SlideMenuSearchItem)listView.getAdapter().getItem(position);
		AppLogger.getInstance().info("SHFG", "oice --- click");
		addTrace("|searchUsingHistory");
		if (resultHost != null) {
			resultHost.onJobRequestUpdated(52, 
					item.getSearch());
		}
		if (resultHost != null) {
			resultHost.isNavigationAllowed("SearchHistoryFG");
		}
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		AppLogger.getInstance().info("SHFG", "onItemLongClick --- , pos:" + position);
		if (!deleteEnabled || getView() == null || getView().findViewById(ViewIds.search_history_list) == null) {
			return true;
		}
		ListView listView = (ListView)getView().findViewById(ViewIds.search_history_list);
		if (listView.getAdapter() == null || position == -1 || position >= listView.getAdapter().getCount() || 
				(listView.getAdapter().getItem(position) == null) || 
				!(listView.getAdapter().getItem(position) instanceof SlideMenuSearchItem)) {
			return true;
		}
		SlideMenuSearchItem item = (SlideMenuSearchItem)listView.getAdapter().getItem(position);
		// Only searches marked as system resources can be deleted; rows without a search are
		// ignored too.
		if (item.getSearch() == null || !item.getSearch().isSystemResource()) {
			return true;
		}
		AppLogger.getInstance().info("SQHLFG", "onItemLongClick --- show alert, pos:" + position);
		selectedPosition = position;

		showDeleteDialog();
		return true;
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing argument bundle or key leaves deletion off.
		deleteEnabled = ((getArguments() != null) && getArguments().getBoolean("bUseDeleteSearches"));
		
		// One density-scaled dp, used for the heading's bottom margin and the heading container's
		// vertical padding.
		int dp = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());
		ArrayList<SlideMenuItem> items = new ArrayList<SlideMenuItem>();
		// Without a SystemQueryItem under this key the list starts empty, with no placeholder row;
		// null records inside it are skipped.
		if (getArguments() == null || getArguments().getSerializable(
				"system_query_history") == null || !(getArguments().getSerializable(
						"system_query_history") instanceof SystemQueryItem)) {
			//no resources to show
		} else {
			SystemQueryItem record = (SystemQueryItem)getArguments().getSerializable("system_query_history");
			if (record != null && record.getRecords() != null && record.getRecords().size() > 0) {
				for (SlideMenuItem menuItem : record.getRecords()) {
					if (menuItem == null) {
						continue;
					}
					items.add(menuItem);
				}
			}
		}
		
    	// Views are stacked by id: the header divider under header_bar, the heading container
    	// under header_divider, the heading divider under that container and the list under
    	// heading_divider.
    	RelativeLayout listLeft = ViewFactory2.createRowLayout(getActivity(), 
    			ViewIds.header_bar, 
    			ViewUtils.getColor(getActivity(), ColorRes.screen_background), 
    			ViewFactory2.getViewHeight(getActivity(), ViewIds.header_bar_content), 
    			-1); 
    	// The back button only calls isNavigationAllowed with this screen's tag, the same call a
    	// tap on a search makes after reporting it.
    	listLeft.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.header_button_label), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addTrace("|backFromSearchHistory");
				if (resultHost != null) {
					resultHost.isNavigationAllowed("SearchHistoryFG");
				}
			}
		}));
    	listLeft.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), AppUtils.getString2(getActivity(), 
    			StringIds.search_history_title), ViewUtils.getColor(getActivity(), ColorRes.screen_background)));
    	
    	RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams( 
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView heading = new TextView(getActivity());
		heading.setContentDescription(AppUtils.getString2(getActivity(), StringIds.search_history_heading));
		heading.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		heading.setId(ViewIds.search_history_heading_text);
		heading.setText(AppUtils.getString2(getActivity(), StringIds.search_history_heading));
		heading.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.accent));
		heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		headingParams.bottomMargin = dp;
		heading.setLayoutParams(headingParams);
		
        RelativeLayout.LayoutParams headingContainerParams = new RelativeLayout.LayoutParams( 
        		RelativeLayout.LayoutParams.MATCH_PARENT, 
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        headingContainerParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        RelativeLayout headingContainer = new RelativeLayout(getActivity());
        headingContainer.setId(ViewIds.search_history_heading_container);
        headingContainer.setBackgroundColor(0xAAC0C0C0);
        headingContainer.setPadding(0, dp, 0, dp);
        headingContainer.setLayoutParams(headingContainerParams);
        headingContainer.addView(heading);
        
    	RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams( 
				RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		listViewParams.addRule(RelativeLayout.BELOW, ViewIds.heading_divider);
		ListView listView = new ListView(getActivity());
		listView.setId(ViewIds.search_history_list);
		listView.setLayoutParams(listViewParams);
		listView.setLayoutTransition(new LayoutTransition());
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(new SlideMenuAdapter(getActivity(), items, 0));
		
    	// The root has a no-op click listener and is tagged with the string this screen passes to
    	// isNavigationAllowed.
    	RelativeLayout dialog = ViewFactory2.createClickableLayoutWithTag(getActivity(), 
    			ViewUtils.getColor(getActivity(), ColorRes.screen_background), 
    			new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			}
		}, "SearchHistoryFG");
    	dialog.addView(listLeft);
    	dialog.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
    	dialog.addView(headingContainer);
    	dialog.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.heading_divider, ViewIds.search_history_heading_container));
    	dialog.addView(listView);
    	return dialog;
	}
}
