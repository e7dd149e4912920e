/*
 * Supplies list rows for job search results held in an ArrayList, each row showing a job title, an
 * employer and a logo chosen from the job's data. Rows are recycled: getView inflates the layout
 * and looks up its child views only when no old row is passed in, and keeps them in a JobHolder
 * stored as the row's tag. addJobs appends to the list given to the constructor and tells the list
 * to redraw. A null entry in the list is drawn as a blank row.
 */
package com.dranetro.common.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.marker.MarkerFactory;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.util.ArrayList;

public class JobSearchAdapter extends BaseAdapter {

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Variables                                                                    //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	private class JobHolder {
		/**
		 * Any of these views stays null if the inflated layout lacks its id, so each use below
		 * checks for null first.
		 */
		TextView titleView, employerView;
		ImageView logoView;
	}
	
	private Context context;
	/**
	 * The caller's list is kept as given, so entries the caller adds outside addJobs also show up
	 * at the next redraw.
	 */
	private ArrayList<VosJobSearchHeader> jobs;
	private LayoutInflater inflater;

	//endregion Variables

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Constructors and Lifecycle Events                                            //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Constructors and Lifecycle Events

	public JobSearchAdapter(Context context, ArrayList<VosJobSearchHeader> jobs) {
		this.context = context;
		this.jobs = jobs;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	//endregion Constructors and Lifecycle Events

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Utility/Helper Methods                                                       //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Utility/Helper Methods
	
	public void addJobs(ArrayList<VosJobSearchHeader> jobs) {
		// New jobs go after the existing ones, in their given order, and duplicates are kept. The
		// notify call makes the list ask for the count and rows again, so the new rows appear.
		this.jobs.addAll(jobs);
		this.notifyDataSetChanged();
	}
	
	//endregion Utility/Helper Methods

//>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
// Interface List Adapter Methods                                               //
//<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
	
	//region Interface List Adapter Methods
	
	@Override
	public int getCount() { return jobs.size(); }
	
	@Override
	public Object getItem(int position) { return jobs.get(position); }
	
	/**
	 * The id is just the position, so it does not stay with a job if the list's order changes.
	 */
	@Override
	public long getItemId(int position) { return position; }
	
	@Override
	public View getView(int position, View convert, ViewGroup container) {
		JobHolder holder;
		// Only one row type is declared, so any recycled row came from this same layout and its
		// tag holds a JobHolder.
		if(convert == null) {
			convert = inflater.inflate(LayoutRes.jobItem, container, false);
			holder = new JobHolder();
			
			holder.titleView = (TextView) convert.findViewById(ViewIds.jobTitle);
			holder.employerView = (TextView) convert.findViewById(ViewIds.jobEmployer);
			holder.logoView = (ImageView) convert.findViewById(ViewIds.jobIcon);
			
			convert.setTag(holder);
		} else
			holder = (JobHolder) convert.getTag();
		
		// Both branches write every field, so a recycled row never keeps text from the job it
		// showed before.
		if(jobs.get(position) != null) {
			if (holder.logoView != null) {
				// The description is the label string, then a space and the title; with a null
				// title it is the label alone.
				holder.logoView.setContentDescription(
								AppUtils.getString2(context, StringIds.jobIconDescription) +
								(jobs.get(position).getJobTitle() != null ?
										" " + jobs.get(position).getJobTitle() :
										""));
				
				// The icon index computed from the job is turned into a drawable, which is set as
				// the view's background rather than its image.
				Drawable logo = ViewUtils.getDrawableForDensity2(context,
						MarkerFactory.computeIconIndex(context, jobs.get(position),
								false), 0);
				
				ViewUtils.setBackgroundSafe(holder.logoView, logo);
				
				holder.logoView.setVisibility(View.VISIBLE);
			}
			if(holder.titleView != null) {
				holder.titleView.setContentDescription(jobs.get(position)
						.getJobTitle() != null ? jobs.get(position).getJobTitle() :
						AppUtils.getString2(context, StringIds.jobTitleDescription));
				holder.titleView.setText(jobs.get(position).getJobTitle() != null ?
						jobs.get(position).getJobTitle() : "");
				holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
			}
			if (holder.employerView != null) {
				holder.employerView.setContentDescription(jobs.get(position)
						.getEmployer() != null ? jobs.get(position).getEmployer() : "");
				holder.employerView.setText(jobs.get(position).getEmployer() != null ?
						jobs.get(position).getEmployer() : "");
			}
		} else {
			// Only visibility changes here; the old background stays on the hidden view until a
			// non-null job sets a new one and makes it visible again.
			if (holder.logoView != null)
				holder.logoView.setVisibility(View.INVISIBLE);
			if(holder.titleView != null) {
				holder.titleView.setContentDescription("");
				holder.titleView.setText("");
				holder.titleView.setTextColor(ViewUtils.getAccentColor(context));
			}
			if (holder.employerView != null) {
				holder.employerView.setContentDescription("");
				holder.employerView.setText("");
			}
		}
		
		return convert;
	}
	
	//endregion Interface List Adapter Methods
}
