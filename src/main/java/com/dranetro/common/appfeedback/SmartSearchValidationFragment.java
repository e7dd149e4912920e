/*
 * Lists the details a chosen search option still needs, based on the filters
 * SmartSearchOptionsFragment stored as the pending action in the shared SearchState singleton. The
 * option number comes from the "validation_type" argument. loadValidationItems, which runs from
 * onViewCreated, builds a header row, one row for each missing detail and a footer row, then makes
 * the hidden list visible. Tapping a row other than the header sends that row's getWeight value to
 * the host activity through onPageReset.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.search.response.SearchFilters;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.services.core.search.SearchTerm;
import com.dranetro.common.services.core.search.SimpleSearchTerm;
import com.dranetro.common.search.adapter.SearchListAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;

import java.util.ArrayList;

public class SmartSearchValidationFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * The host activity, cast in onAttach.
	 */
	private JobBrowserCallbacks listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ListView validationList = new ListView(getActivity());
		validationList.setOnItemClickListener(this);
		validationList.setBackgroundColor(
			ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
		validationList.setId(ViewIds.contentList);
		RelativeLayout.LayoutParams resultsLp = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		validationList.setLayoutParams(resultsLp);
		// Stays hidden until loadValidationItems sets the adapter, so an empty list is never
		// shown.
		validationList.setVisibility(View.INVISIBLE);
		
		// The empty click listener takes touches on the root, and the tag is the same string that
		// showValidation passes to the listener.
		RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), 0, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// consume   
			}
		}, "SmartSearchValidationFG");
		
		mainLayout.addView(validationList);
		
		return mainLayout;
	}
	
	private ArrayList<SearchTerm> buildValidationItems(int type) {
		
		SearchFilters sfs;
		// When no pending action has been stored, a new SearchFilters is used instead.
		if (SearchState.getInstance().getPendingAction() != null) {
			sfs = SearchState.getInstance().getPendingAction();
		} else {
			sfs = new SearchFilters();
		}
		
		ArrayList<SearchTerm> validationItems = new ArrayList<SearchTerm>();
		// The header row is a SimpleSearchTerm, so onItemClick ignores it.
		validationItems.add(new SimpleSearchTerm(getHeaderTitle(type), AppUtils.getString2(getActivity(), StringIds.validationHeader)));
		
		// Each missing detail adds a row with its code. Type 1 checks zip (6), salary (4),
		// education (3) and industry history (8). Type 2 checks job looking (1), occupation (2),
		// education (3), salary (4) and geo code (5). Type 3 checks zip (7) and occupation (2).
		// For example, type 3 with a zip but no occupation code gives header, occupation, footer.
		switch (type) {
			case 1:
			
				if (sfs.isHasZip() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(6), 6));
				}
				if (sfs.isHasSalaryRange() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(4), 4));
				}
				if (sfs.isHasEduLevel() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(3), 3));
				}
				if (sfs.isHasIndEmpHistory() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(8), 8));
				}
				
				break;
				
			case 2:

				if (sfs.isHasJobLooking() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(1), 1));
				}
				if (sfs.isHasOnetCode() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(2), 2));
				}
				if (sfs.isHasEduLevel() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(3), 3));
				}
				if (sfs.isHasSalaryRange() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(4), 4));
				}
				if (sfs.isHasGeoCode() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(5), 5));
				}
				break;
				
			case 3:
		
				if (sfs.isHasZip() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(7), 7));
				}
				if (sfs.isHasOnetCode() == false) {
					validationItems.add(new SearchTerm(type, getValidationLabel(2), 2));
				}
				break;
				
			default:
				break;
		}
		
		// The footer with code 9 is added for every type, so type 0 gives only a header with an
		// empty title and this footer.
		validationItems.add(new SearchTerm(type, getValidationLabel(9), 9));
		
		return validationItems;
	}
	
	private String getHeaderTitle(int iconType) {
		
		switch (iconType) {
		
			case 1:
				return AppUtils.getString2(getActivity(), StringIds.matchTitle);
			case 2:
				return AppUtils.getString2(getActivity(), StringIds.crowdTitle);
			case 3:
				return AppUtils.getString2(getActivity(), StringIds.pathfinderTitle);
			default:
				return "";
		}
	}
	
	/**
	 * Maps a detail code to its label. The same code is stored in the row and is what onItemClick
	 * passes on.
	 */
	private String getValidationLabel(int type) {

		switch (type) {

			case 9:
				return AppUtils.getString2(getActivity(), StringIds.validationFooter);
			case 2:
				return AppUtils.getString2(getActivity(), StringIds.occupationMissing);
			case 5:
				return AppUtils.getString2(getActivity(), StringIds.geoCodeMissing);
			case 1:
				return AppUtils.getString2(getActivity(), StringIds.jobLookingMissing);
			case 3:
				return AppUtils.getString2(getActivity(), StringIds.educationMissing);
			case 4:
				return AppUtils.getString2(getActivity(), StringIds.salaryMissing);
			case 6:
				return AppUtils.getString2(getActivity(), StringIds.zipMissing);
			case 8:
				return AppUtils.getString2(getActivity(), StringIds.industryHistoryMissing);
			case 7:
				return AppUtils.getString2(getActivity(), StringIds.pathfinderZipMissing);
			default:
				return "";
		}
	}

	public void showValidation() {
		
		if (listener != null) {
    		listener.isNavigationAllowed("SmartSearchValidationFG");
    	}
	}
	
	public void loadValidationItems() {
		
		int validationType = 0;
		if (getArguments() != null) {
			// Without arguments or this key, the type is 0 and the list shows only the header and
			// the footer.
			validationType = getArguments().getInt("validation_type", 0);
		}
		
		// Each call replaces the adapter with rows built from the current pending action. It does
		// nothing if the view is not created yet.
		if ((getView() != null) && (getView().findViewById(ViewIds.contentList) != null)) {
			ListView validationList = (ListView)getView().findViewById(ViewIds.contentList);
			validationList.setAdapter(new SearchListAdapter(getActivity(), buildValidationItems(validationType)));
			validationList.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		loadValidationItems();
	}

	@Override
	public void onAttach(Context context) {

		super.onAttach(context);

		// Throws ClassCastException if the host activity does not implement JobBrowserCallbacks.
		listener = (JobBrowserCallbacks) context;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, 
			View view, int position, long id) {
		
		// Filter out clicks
		if ((parent != null) && (parent.getAdapter() != null) 
				&& (parent.getAdapter().getItem(position) != null)) {
			
			// Header rows are ignored
			if (parent.getAdapter().getItem(position) instanceof SimpleSearchTerm) {
				// Checked before SearchTerm, so a header never reaches onPageReset even if its
				// class is also a SearchTerm.
				AppLogger.getInstance().log("SSVFG", "onItemClick --- header should not be active, ignore");
			}
			else if (parent.getAdapter().getItem(position) instanceof SearchTerm) {
				SearchTerm data = (SearchTerm)parent.getAdapter().getItem(position);
				if (listener != null) {
					// The footer row, code 9, is passed on like any other detail row.
					listener.onPageReset(data.getWeight());
				}
			}
		}
	}
}
