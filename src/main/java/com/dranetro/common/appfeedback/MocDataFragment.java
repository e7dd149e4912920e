/*
 * Builds, in code, a screen with a toolbar and three stacked tappable rows that show the branch
 * name, key and data of the MOC selection held in SearchState. onCreateView reads that selection
 * once to fill the rows. Later changes arrive through refreshValues, which looks the text views up
 * by their ViewIds and rewrites them from SearchState. Taps on the rows and on the back controls
 * add a trace entry and are passed to the JobBrowserCallbacks host captured in onAttach. The IDs
 * set in onCreateView are also the ones refreshValues searches for and onClick compares against,
 * so all three must change together.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class MocDataFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity, set in onAttach; every use below checks it for null before calling through,
	 * so a tap that arrives while detached only records a trace.
	 */
	protected JobBrowserCallbacks callback = null;

	/**
	 * Public entry for back navigation; it only routes to navigateBack, so a subclass overriding
	 * navigateBack changes this path and the button path alike.
	 */
	public void goBack() {
		navigateBack();
	}

	/**
	 * Adds a trace entry, then hands the host the name "MocDataFG", which is the same string
	 * onCreateView sets as the root view's tag.
	 */
	protected void navigateBack() {
		addTrace("|backFromMOC");
		if (callback != null) {
			callback.isNavigationAllowed("MocDataFG");
		}
	}

	/**
	 * Rewrites row texts from SearchState after the selection changed, and does nothing if the
	 * view has not been created yet. Type 14 sets the branch text and blanks key and data; type 15
	 * sets key and data and leaves the branch as it is; any other value changes nothing. Each text
	 * falls back to "" when SearchData, the MOC selection or the field is null, so a cleared
	 * selection blanks the row instead of leaving stale text.
	 */
	public void refreshValues(int type) {
		if(this.getView() == null)
			return;

		switch(type) {
			case 14:
			// Each view is looked up again on every access; the null check skips a row whose ID is
			// not in this view tree.
			if(this.getView().findViewById(ViewIds.mocBranchText) != null) {
				if (SearchState.getInstance().getSearchData() != null
						&& SearchState.getInstance().getSearchData().getMocSelection() != null
						&& SearchState.getInstance().getSearchData().getMocSelection().getBranchName() != null) {
					((TextView)getView().findViewById(ViewIds.mocBranchText)).setText(SearchState.getInstance().getSearchData().getMocSelection().getBranchName());
				}
				else {
					((TextView)getView().findViewById(ViewIds.mocBranchText)).setText("");
				}
			}
			// After a branch refresh the key and data rows are blanked rather than reread from
			// SearchState.
			if(this.getView().findViewById(ViewIds.mocKeyText) != null) {
				((TextView)getView().findViewById(ViewIds.mocKeyText)).setText("");
			}
			if(this.getView().findViewById(ViewIds.mocDataText) != null) {
				((TextView)getView().findViewById(ViewIds.mocDataText)).setText("");
			}
			break;
			case 15:
			// Unlike case 14, both views must be found or neither row is touched.
			if(this.getView().findViewById(ViewIds.mocKeyText) == null || this.getView().findViewById(ViewIds.mocDataText) == null) {
				return;
			}
			if (SearchState.getInstance().getSearchData() != null
					&& SearchState.getInstance().getSearchData().getMocSelection() != null
					&& SearchState.getInstance().getSearchData().getMocSelection().getKey() != null) {
				((TextView)getView().findViewById(ViewIds.mocKeyText)).setText(SearchState.getInstance().getSearchData().getMocSelection().getKey());
			}
			else {
				((TextView)getView().findViewById(ViewIds.mocKeyText)).setText("");
			}
			if (SearchState.getInstance().getSearchData() != null
					&& SearchState.getInstance().getSearchData().getMocSelection() != null
					&& SearchState.getInstance().getSearchData().getMocSelection().getData() != null) {
				((TextView)getView().findViewById(ViewIds.mocDataText)).setText(SearchState.getInstance().getSearchData().getMocSelection().getData());
			}
			else {
				((TextView)getView().findViewById(ViewIds.mocDataText)).setText("");
			}
			break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement JobBrowserCallbacks; if it does not, this cast throws
		// ClassCastException during attach.
		callback = (JobBrowserCallbacks)context;
	}

	/**
	 * Back, close, the generic back ID and the toolbar's accessible button all lead to
	 * navigateBack. Each row tap adds its own trace entry and, when a host is attached, calls
	 * onLocationSearchCleared: 15 for both the data row and the key row, 14 for the branch row. A
	 * null view is ignored.
	 */
	@Override
	public void onClick(View buttonView) {
		if (buttonView == null)
			return;

		else if(buttonView.getId() == ViewIds.mocBackButton || buttonView.getId() == ViewIds.mocCloseButton
				 || buttonView.getId() == ViewIds.backButton || buttonView.getId() == ViewIds.accessibleButton ) {
			navigateBack();
		}
		else if(buttonView.getId() == ViewIds.mocDataRow) {
			addTrace("|selectMocCode");
			if(callback == null) {
				return;
			}
			callback.onLocationSearchCleared(15);
		}
		else if(buttonView.getId() == ViewIds.mocKeyRow) {
			addTrace("|selectMOC");
			if(callback == null) {
				return;
			}
			callback.onLocationSearchCleared(15);
		}
		else if(buttonView.getId() == ViewIds.mocBranchRow) {
			addTrace("|selectBranch");
			if(callback != null) {
				callback.onLocationSearchCleared(14);
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Accent colour and the two scaled spacings are computed once and shared by all three
		// rows; padding is each row's top and bottom padding, padding_small the gap under each
		// row.
		int color=ViewUtils.getAccentColor(getActivity());
		int padding_small= ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale());
		int padding=ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale());
		MocData MOC_Data = null;
		TextView text;

		// The selection is read only here. If SearchData is null, MOC_Data stays null and every
		// row starts empty until refreshValues is called.
		if(SearchState.getInstance().getSearchData() != null) {
			MOC_Data = SearchState.getInstance().getSearchData().getMocSelection();
			
		}

		text = ViewFactory2.createCenteredTextView(getActivity(), 0, color, AppUtils.getString2(getContext(), StringIds.mocTitle), ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		// The toolbar gets ID mocToolbar so that details can be placed BELOW it and the divider
		// can refer to it.
		RelativeLayout toolBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.mocToolbar, ViewUtils.getColorSafe(getActivity(), ColorRes.background),
				ViewFactory2.getViewHeight(getActivity(), ViewIds.headerBar), RelativeLayout.LayoutParams.MATCH_PARENT);
		toolBar.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back), this));
		toolBar.addView(text);
		
		//BRANCH
		TextView topEmpCount = new TextView(getActivity());
		topEmpCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		topEmpCount.setTextColor(color);
		topEmpCount.setId(ViewIds.mocBranchText);
		if(MOC_Data != null && MOC_Data.getBranchName() != null) {
			topEmpCount.setText(MOC_Data.getBranchName());
		}
		else {
			topEmpCount.setText("");
		}
		topEmpCount.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView topEmpCountText = new TextView(getActivity());
		topEmpCountText.setText(AppUtils.getString2(getActivity(), StringIds.branchLabel));
		topEmpCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		topEmpCountText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.secondary));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.mocBranchText);
		topEmpCountText.setLayoutParams(params);

		RelativeLayout top = new RelativeLayout(getActivity());

		top.setPadding(0, padding, 0, padding);
		// mocBranchRow is both the ID onClick checks for this row and the anchor the key row is
		// placed BELOW.
		top.setId(ViewIds.mocBranchRow);
		top.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		top.setOnClickListener(this);
		RelativeLayout.LayoutParams paramst = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The small bottom margin leaves a gap through which the fixed background colour of
		// details shows as a line between rows.
		paramst.bottomMargin=padding_small;
		top.setLayoutParams(paramst);

		top.addView(topEmpCount);
		top.addView(topEmpCountText);
		
		//KEY
		TextView middleEmpCount = new TextView(getActivity());
		middleEmpCount.setId(ViewIds.mocKeyText);
		middleEmpCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		middleEmpCount.setTextColor(color);
		// Unlike the branch row, no "" fallback is set; a new TextView already has empty text.
		if(MOC_Data != null && MOC_Data.getKey() != null) {
			middleEmpCount.setText(MOC_Data.getKey());
		}

		middleEmpCount.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView middleEmpCountText = new TextView(getActivity());
		middleEmpCountText.setText(AppUtils.getString2(getActivity(), StringIds.mocKeyLabel));
		middleEmpCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		middleEmpCountText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.secondary));

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.mocKeyText);
		middleEmpCountText.setLayoutParams(params);

		RelativeLayout middle = new RelativeLayout(getActivity());
		middle.setPadding(0, padding, 0, padding);
		middle.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		middle.setId(ViewIds.mocKeyRow);
		middle.setOnClickListener(this);
		paramst = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Stacks the key row under the branch row; without this rule RelativeLayout would draw
		// both rows at the top of details, overlapping.
		paramst.addRule(RelativeLayout.BELOW, ViewIds.mocBranchRow);
		paramst.bottomMargin=padding_small;
		middle.setLayoutParams(paramst);

		middle.addView(middleEmpCount);
		middle.addView(middleEmpCountText);

		//DATA
		TextView bottomEmpCount = new TextView(getActivity());
		bottomEmpCount.setId(ViewIds.mocDataText);
		bottomEmpCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		bottomEmpCount.setTextColor(color);
		if(MOC_Data != null && MOC_Data.getData() != null) {
			bottomEmpCount.setText(MOC_Data.getData());
		}
		bottomEmpCount.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		TextView bottomEmpCountText = new TextView(getActivity());
		bottomEmpCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		bottomEmpCountText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.secondary));
		bottomEmpCountText.setText(AppUtils.getString2(getActivity(), StringIds.mocDataLabel));

		RelativeLayout.LayoutParams paramsbc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsbc.addRule(RelativeLayout.BELOW, ViewIds.mocDataText);
		bottomEmpCountText.setLayoutParams(paramsbc);

		RelativeLayout bottom = new RelativeLayout(getActivity());
		bottom.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
		bottom.setPadding(0, padding, 0, padding);
		bottom.setId(ViewIds.mocDataRow);
		bottom.setOnClickListener(this);
		RelativeLayout.LayoutParams paramsb = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Stacks the data row under the key row, completing the branch, key, data order.
		paramsb.addRule(RelativeLayout.BELOW, ViewIds.mocKeyRow);
		paramsb.bottomMargin=padding_small;
		bottom.setLayoutParams(paramsb);

		bottom.addView(bottomEmpCount);
		bottom.addView(bottomEmpCountText);

		//Details
		RelativeLayout details = new RelativeLayout(getActivity());
		// Fixed background colour that shows through the gaps left by the rows' bottom margins.
		details.setBackgroundColor(0xffe0e0e0);
		RelativeLayout.LayoutParams paramsd = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container is placed below the toolbar, which holds the divider.
		paramsd.addRule(RelativeLayout.BELOW, ViewIds.mocToolbar);
		details.setLayoutParams(paramsd);
		details.addView(top);
		details.addView(middle);
		details.addView(bottom);
		
		//creating the main view

		RelativeLayout mainFG=ViewFactory2.createClickableLayout(getActivity(),ViewUtils.getColorSafe(getActivity(), ColorRes.background),new OnClickListener() {
			// The handler is empty, so taps on the root background cause no action.
			public void onClick(View v) {

			}
		});
		mainFG.addView(toolBar);
		// The divider is created with ID mocDivider and a reference to mocToolbar, and is then
		// added inside the toolbar rather than to mainFG.
		View divider = ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.mocDivider, ViewIds.mocToolbar, ViewUtils.getColorSafe(getActivity(), ColorRes.secondary),
				2, RelativeLayout.LayoutParams.MATCH_PARENT,
				null, false);
		toolBar.addView(divider);
		mainFG.addView(details);
		// Same string that navigateBack passes to isNavigationAllowed.
		mainFG.setTag("MocDataFG");

		return mainFG;
	}

}
