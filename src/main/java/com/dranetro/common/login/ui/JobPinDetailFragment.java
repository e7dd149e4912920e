/*
 * Shows the jobs attached to one map pin as a list, under a header with a back button, a separator
 * line and a counter line. The pin can arrive serialized under "MapJobPin" in the fragment
 * arguments, which onCreateView reads. It can also arrive later through setPinData, which fills
 * the list that onCreateView built. The host activity is captured in onAttach as
 * JobBrowserCallbacks and receives every navigation request this fragment makes. Back taps and
 * handleBack2 send "JobPinDetailFG" with -1. Tapping a job that has a location first reports its
 * display id through onContentUpdated with code 7, then sends the same navigation request.
 */
package com.dranetro.common.login.ui;

import android.animation.LayoutTransition;
import android.content.Context;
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
import com.dranetro.common.menu.JobSearchAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.services.geography.model.MapJobPin;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class JobPinDetailFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Set in onAttach and null until then; every use checks for null first.
	 */
	protected JobBrowserCallbacks host = null;

	/**
	 * Public back entry with the same effect as tapping one of the back buttons.
	 */
	public void handleBack2() {
		returnToPinDetail();
	}
	
	/**
	 * Always records the trace step, but asks the host to navigate only once a host is attached.
	 */
	protected void returnToPinDetail() {
		addTrace("|backFromMultiPinList");
		
		if (host != null) {
			host.onNavigationItemSelected("JobPinDetailFG", -1);
		}
	}
	
	/**
	 * Works only after onCreateView has built the view tree; before that, or when the pin or its
	 * job list is null, the call is only logged.
	 */
	public void setPinData(MapJobPin jobPin) {
		AppLogger.getInstance().log("JPDFG", "setData --- jobPin:" + (jobPin != null ? jobPin.toString() : ""));
		if (jobPin != null && jobPin.getJobs() != null) {
			if (getView() != null && getView().findViewById(ViewIds.pin_job_list) != null) {
				AppLogger.getInstance().log("JPDFG", "setData --- list is available and pins are not null or blank");
				
				ListView list = (ListView)getView().findViewById(ViewIds.pin_job_list);
				
				if (getView().findViewById(ViewIds.pin_list_title) != null) {
					AppLogger.getInstance().log("JPDFG", "setData --- title is available, needs to be set");
					
					// With 3 jobs the title becomes the pin_list_title text, two spaces, "(3 ",
					// the jobs_label text and ")".
					String s  = AppUtils.getString2(getContext(), StringIds.pin_list_title) + "  (" + jobPin.getJobs().size() + " " +
							AppUtils.getString2(getContext(), StringIds.jobs_label) + ")";
					
					((TextView)getView().findViewById(ViewIds.pin_list_title)).setText(s);
				}
				
				// The activity is needed as the adapter's context, so a detached fragment leaves
				// the list untouched.
				if (list != null && jobPin.getJobs() != null && getActivity() != null) {
					// An existing JobSearchAdapter receives the jobs through addJobs; any other
					// adapter, or none, is replaced by a new JobSearchAdapter.
					if (list.getAdapter() != null && list.getAdapter() instanceof JobSearchAdapter) {
						AppLogger.getInstance().log("JPDFG", "setData --- list is available and pins are not null, addAll to adapter");
						
						JobSearchAdapter adapter = (JobSearchAdapter)list.getAdapter();
						adapter.addJobs(jobPin.getJobs());
						
					} else {
						AppLogger.getInstance().log("JPDFG", "setData --- list is available and pins are not null, set new adapter");
						list.setAdapter(new JobSearchAdapter(getActivity(), jobPin.getJobs()));
					}
				}
			}
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The cast throws ClassCastException when the attaching context does not implement
		// JobBrowserCallbacks.
		host = (JobBrowserCallbacks)context;
	}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		
		// Four different ids are all treated as a back request; other clicks routed here are
		// ignored.
		if (v.getId() == ViewIds.back_button || v.getId() == ViewIds.header_back || v.getId() == ViewIds.close_button || v.getId() == ViewIds.accessibleButton) {
			returnToPinDetail();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Stays null when there are no arguments or the stored value is not a MapJobPin; the list
		// then starts empty.
		MapJobPin pin = null;
		
		if (getArguments() != null) {
			AppLogger.getInstance().log("JPDFG", "onCreateView --- bundle from Fragment getArguments is not null, bundle contents:" + getArguments().toString());
			
			Serializable serializable = getArguments().getSerializable("MapJobPin");
			
			if (serializable != null && serializable instanceof MapJobPin) {
				AppLogger.getInstance().log("JPDFG", "onCreateView --- Serialized MapJobPin found");
				
				pin = (MapJobPin)serializable;
			}
		}
		
		
		RelativeLayout layHeader = ViewFactory2.createRowLayout(getActivity(), ViewIds.pin_header, ViewUtils.getColorSafe(getActivity(), ColorRes.main_background),
				ViewFactory2.getViewHeight(getActivity(), ViewIds.header),
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		layHeader.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back_label), this));
		layHeader.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()),
				AppUtils.getString2(getContext(), StringIds.pin_list_title), ViewUtils.getColorSafe(getActivity(), ColorRes.main_background)));
		
		
		// Shows the fixed pin_counter_text string, not a computed job count.
		TextView counter = new TextView(getActivity());
		counter.setId(ViewIds.pin_counter);
		counter.setGravity(Gravity.CENTER_HORIZONTAL);
		counter.setBackgroundColor(ViewUtils.getAccentColor(getActivity()));
		counter.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.main_background));
		counter.setText(AppUtils.getString2(getActivity(), StringIds.pin_counter_text));
		counter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		RelativeLayout.LayoutParams laySeparatorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		laySeparatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// Places the counter below the separator line, whose id must match the one passed to
		// createSeparatorLine further down.
		laySeparatorParams.addRule(RelativeLayout.BELOW, ViewIds.pin_separator);
		counter.setLayoutParams(laySeparatorParams);
		
		ListView list = new ListView(getActivity());
		list.setId(ViewIds.pin_job_list);
		RelativeLayout.LayoutParams layParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		// The list is laid out below the counter, so the counter must keep the id set on it above.
		layParams.addRule(RelativeLayout.BELOW,  ViewIds.pin_counter);
		list.setLayoutParams(layParams);
		LayoutTransition layoutTransition = new LayoutTransition();
		list.setLayoutTransition(layoutTransition);
		
		// Without an activity the list gets no adapter and no click listener; a later setPinData
		// call installs the adapter.
		if (getActivity() != null) {
			list.setAdapter(new JobSearchAdapter(getActivity(), pin != null && pin.getJobs() != null ? pin.getJobs()
					: new ArrayList<>()));
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Only rows whose item is a VosJobSearchHeader react to taps.
					if (adapterView != null && adapterView.getAdapter() != null && adapterView.getItemAtPosition(position) != null &&
							adapterView.getItemAtPosition(position) instanceof VosJobSearchHeader) {
						VosJobSearchHeader header = (VosJobSearchHeader)adapterView.getItemAtPosition(position);
						
						// Both coordinates must be nonzero, so a job at latitude 0 or longitude 0
						// is treated as having no location and the tap does nothing.
						if (header.getLatitude() != 0f && header.getLongitude() != 0f && host != null) {
							addTrace("|selectPinInListToAndScrollToIt");
							
							// The display id is reported before navigating, with an empty string
							// standing in for a null id.
							host.onContentUpdated(7, header.getDisplayId() != null ? header.getDisplayId() : "");
							host.onNavigationItemSelected("JobPinDetailFG", -1);
						}
					}
				}
			});
		}
		
		// The root layout carries the "JobPinDetailFG" tag and uses this fragment as its click
		// listener.
		RelativeLayout main = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.main_background),
				this, "JobPinDetailFG");
		
		main.addView(layHeader);
		main.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.pin_separator, ViewIds.pin_header));
		main.addView(counter);
		main.addView(list);
		
		
		return main;
	}

}
