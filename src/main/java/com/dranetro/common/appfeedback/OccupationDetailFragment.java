/*
 * Builds a screen with a toolbar and two tappable entries that summarise the occupation selection
 * held in SearchState. The upper entry (socText) says what is selected; the lower entry (onetText)
 * shows a value that depends on which kind of selection won. onCreateView fills both with the
 * noneSelected string, and onStart, like any later caller of refreshCriteria, rereads SearchState
 * and overwrites the texts and the entries' accessibility descriptions. Taps on the entries and on
 * the back controls add a trace and go to the JobBrowserCallbacks host captured in onAttach.
 * refreshCriteria finds its views by ViewIds, so those IDs must match the ones set in
 * onCreateView.
 */
package com.dranetro.common.appfeedback;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.occ.model.SelectedOnets;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class OccupationDetailFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Host activity, set in onAttach and checked for null before each call.
	 */
	private JobBrowserCallbacks callback = null;


	/**
	 * onStart runs after onCreateView, so the views exist here and the texts are refreshed from
	 * SearchState each time the screen starts; the 0 only selects the default log message.
	 */
	@Override
	public void onStart() {
		super.onStart();
		refreshCriteria(0);
	}
	
	public void goBack() {
		navigateBack();
	}

	/**
	 * Adds a trace entry and hands the host the name "OccupationDetailFG", which is also the root
	 * view's tag set in onCreateView.
	 */
	protected void navigateBack() {
		addTrace("|backFromOccupationDetail");
		if (callback != null) {
			callback.isNavigationAllowed("OccupationDetailFG");
		}
	}

	/**
	 * Picks what the two entries show, by priority: a valid MOC selection wins, then valid ONET
	 * selections, then valid SOC selections, and otherwise both show noneSelected. The type
	 * argument only picks the log line; the texts are computed the same way for every value.
	 */
	public void refreshCriteria(int type) {
		TextView soc, onet, soc_txt, onet_txt;
		RelativeLayout socEntry, onetEntry;
		String text, result = null;
		
		AppLogger.getInstance().info("ODF", "updateCriteria --- START, type:" + type);

		switch(type) {
			case 17:
	    		AppLogger.getInstance().info("ODF", "updateCriteria --- START, type:ONET_DATA");
	    		break;
			case 16:
	    		AppLogger.getInstance().info("ODF", "updateCriteria --- START, type:SOC_DATA");
	    		break;
			case 15:
	    		AppLogger.getInstance().info("ODF", "updateCriteria --- START, type:MOC_DATA");
	    		break;
			default:
	    		AppLogger.getInstance().info("ODF", "updateCriteria --- callback from onStart");
	    		break;
		}
		
		//If the view has already been created reset the values
		if(getView() == null || getView().findViewById(ViewIds.socText) == null || getView().findViewById(ViewIds.onetText) == null) {
			// Leaves when the view is not built yet, for example when called before onCreateView.
			// Only the two value views are checked; the label and entry lookups below rely on
			// coming from the same view tree.
			return;
		}
		
		soc = (TextView)getView().findViewById(ViewIds.socText);
		soc_txt = (TextView)getView().findViewById(ViewIds.socLabel);
		onet = (TextView)getView().findViewById(ViewIds.onetText);
		onet_txt = (TextView)getView().findViewById(ViewIds.onetLabel);
		socEntry = (RelativeLayout)getView().findViewById(ViewIds.socEntry);
		onetEntry = (RelativeLayout)getView().findViewById(ViewIds.onetEntry);
		
		// When SearchData is null, the outer else shows noneSelected in both entries.
		if(SearchState.getInstance().getSearchData() != null) {
			SelectedOnets onets = SearchState.getInstance().getSearchData().getOccSelection();

			int onetsCount = 0;
			int socCount = 0;
			
			// Both counts stay 0 when their selection is missing, so the ONET or SOC branch below
			// cannot be taken.
			if(onets != null)
				onetsCount = SearchState.getInstance().getSearchData().getOccSelection().countValidOnets();
			if(SearchState.getInstance().getSearchData().getSocSelection() != null)
				socCount = SearchState.getInstance().getSearchData().getSocSelection().countValidSocs();
		
			if(SearchState.getInstance().getSearchData().getMocSelection() != null
					&& SearchState.getInstance().getSearchData().getMocSelection().isValid()) {
				// MOC case: the upper text becomes the fixed mocSelected string and the lower text
				// the MOC key.
				result = SearchState.getInstance().getSearchData().getMocSelection().getKey();
				soc.setText(AppUtils.getString2(getActivity(), StringIds.mocSelected));
			}
			else if(onets != null
					&& SearchState.getInstance().getSearchData().getOccSelection().hasSelectedOnets()
					&& onetsCount > 0) {
				// With more than one ONET, the multipleSelected string is shown. With exactly one,
				// its trimmed key is shown, or "" if the first valid entry or its key is null. In
				// every ONET case the lower text is onetDefault.
				if(onetsCount > 1) {
					text = AppUtils.getString2(getActivity(), StringIds.multipleSelected);
					soc.setText(text);

				} else if(onetsCount > 0) {	//only one
					DetailData selOnet = SearchState.getInstance().getSearchData().getOccSelection().getFirstValidOnet();
					text = "";
					if(selOnet != null && selOnet.getKey() != null)
						text = selOnet.getKey().trim();

					soc.setText(text);
				}
				result = AppUtils.getString2(getActivity(), StringIds.onetDefault);
			}
			else if(SearchState.getInstance().getSearchData().getSocSelection() != null
					&& SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs()
					&& socCount > 0) {

				// Shows the first valid SOC's trimmed key, plus a count of the rest when there is
				// more than one. Example: key " AB " with socCount 3 gives "AB" + " " + andText +
				// " 2 " + othersText.
				DetailData selSoc = SearchState.getInstance().getSearchData().getSocSelection().getFirstValidSoc();
				text = "";
				if(selSoc != null && selSoc.isValid())
					text = selSoc.getKey().trim();
				if(socCount > 1) {
					text += " " + AppUtils.getString2(getActivity(), StringIds.andText) + " " + (socCount - 1) + " " + AppUtils.getString2(getActivity(), StringIds.othersText);
				}
				soc.setText(text);
				result = AppUtils.getString2(getActivity(), StringIds.onetDefault);
			}
			else {
				soc.setText(AppUtils.getString2(getActivity(), StringIds.noneSelected));
				result = AppUtils.getString2(getActivity(), StringIds.noneSelected);
			}
		} else {
			soc.setText(AppUtils.getString2(getActivity(), StringIds.noneSelected));
			result = AppUtils.getString2(getActivity(), StringIds.noneSelected);
		}
		// Every branch above assigns result, so the lower text is always replaced here.
		onet.setText(result);
		
		// The text views are hidden from accessibility, so these descriptions are what a screen
		// reader announces. They are rebuilt as value followed by label, joined with no separator,
		// so they follow the new text.
		socEntry.setContentDescription(soc.getText().toString() + soc_txt.getText().toString());
		onetEntry.setContentDescription(onet.getText().toString() + onet_txt.getText().toString());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// The host must implement JobBrowserCallbacks; if it does not, this cast throws
		// ClassCastException during attach.
		callback = (JobBrowserCallbacks)context;
	}

	/**
	 * Back, close, the generic back ID and the accessible button lead to navigateBack. socEntry
	 * calls onNavigationItemSelected(null, 10) and onetEntry calls onLocationSearchCleared(14),
	 * each after a trace entry and only when a host is attached.
	 */
	@Override
	public void onClick(View buttonView) {
		if (buttonView == null)
			return;
		if(buttonView.getId() == ViewIds.occupationBackButton || buttonView.getId() == ViewIds.occupationCloseButton
				 || buttonView.getId() == ViewIds.backButton || buttonView.getId() == ViewIds.accessibleButton ) {
			navigateBack();	
		}
		else if(buttonView.getId() == ViewIds.socEntry) {
			addTrace("|selectSOC");
			if(callback != null) {
				callback.onNavigationItemSelected(null, 10);
			}
		}
		else if(buttonView.getId() == ViewIds.onetEntry) {
			addTrace("|selectMOCs");
			if(callback != null) {
				callback.onLocationSearchCleared(14);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity mContext = getActivity();
		int color=ViewUtils.getAccentColor(getActivity());
		
		TextView text = ViewFactory2.createCenteredTextView(mContext, 0, color, AppUtils.getString2(mContext, StringIds.occupationDetailTitle), ViewUtils.getColorSafe(mContext, ColorRes.background));
		// The toolbar's ID occupationToolbar is the anchor socEntry is placed BELOW.
		RelativeLayout toolBar = ViewFactory2.createRowLayout(mContext, ViewIds.occupationToolbar, 0, ViewFactory2.getViewHeight(mContext, ViewIds.headerBar), RelativeLayout.LayoutParams.MATCH_PARENT);
		toolBar.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(mContext, StringIds.back), this));
		toolBar.addView(text);
		
		// Arguments for the toolbar's gradient background with stroke: three background colours,
		// then 1, the secondary colour and the toolbar's current width and height, in that order.
		int colorcite[] = {ViewUtils.getColorSafe(mContext, ColorRes.background),
				ViewUtils.getColorSafe(mContext, ColorRes.background),
				ViewUtils.getColorSafe(mContext, ColorRes.background)};
		int sizecite[] = {1, ViewUtils.getColorSafe(mContext, ColorRes.secondary),
				toolBar.getWidth(), toolBar.getHeight()};

		ViewUtils.setBackgroundSafe(toolBar, ViewUtils.createGradientDrawableWithStroke(Color.WHITE, Color.WHITE, colorcite, sizecite, true));
		
		// Setting up SOC
		TextView soc = new TextView(mContext);
		// The upper value text starts with noneSelected until refreshCriteria replaces it. Its
		// padding is scaled 15 at the sides and 10 on top, and its label gets 10 at the bottom, so
		// the pair reads as one padded block.
		soc.setBackgroundColor(ViewUtils.getColorSafe(mContext, ColorRes.background));
		soc.setId(ViewIds.socText);
		soc.setPadding(ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()), 0);
		soc.setText(AppUtils.getString2(getActivity(), StringIds.noneSelected));
		soc.setTextColor(ViewUtils.getAccentColor(getActivity()));
		soc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams paramsSoc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		soc.setLayoutParams(paramsSoc);
		// Hidden from accessibility so that only socEntry's content description is read.
		soc.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		
		TextView soc_txt = new TextView(mContext);
		soc_txt.setBackgroundColor(ViewUtils.getColorSafe(mContext, ColorRes.background));
		soc_txt.setId(ViewIds.socLabel); 
		soc_txt.setPadding(ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				0,
				ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()));
		soc_txt.setText(AppUtils.getString2(getActivity(), StringIds.socLabel));
		soc_txt.setTextColor(ViewUtils.getColorSafe(mContext, ColorRes.secondary));
		soc_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		RelativeLayout.LayoutParams paramsSoctxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Places the label under the value text inside socEntry.
		paramsSoctxt.addRule(RelativeLayout.BELOW, ViewIds.socText);
		soc_txt.setLayoutParams(paramsSoctxt);
		soc_txt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		
		// Setting up ONET
		TextView onet = new TextView(mContext);
		onet.setBackgroundColor(ViewUtils.getColorSafe(mContext, ColorRes.background));
		onet.setId(ViewIds.onetText);
		onet.setPadding(ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()), 0);
		// The lower value text also starts with noneSelected; refreshCriteria sets it from its
		// result.
		onet.setText(AppUtils.getString2(getActivity(), StringIds.noneSelected));
		onet.setTextColor(ViewUtils.getAccentColor(getActivity()));
		onet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		RelativeLayout.LayoutParams paramsOnet = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		onet.setLayoutParams(paramsOnet);
		// Hidden from accessibility so that only onetEntry's content description is read.
		onet.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		
		TextView onet_txt = new TextView(mContext);
		onet_txt.setBackgroundColor(ViewUtils.getColorSafe(mContext, ColorRes.background));
		onet_txt.setId(ViewIds.onetLabel);
		onet_txt.setPadding(ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				0,
				ViewUtils.scaleDimension(15, AppSettings.getInstance().getScale()),
				ViewUtils.scaleDimension(10, AppSettings.getInstance().getScale()));
		onet_txt.setText(AppUtils.getString2(getActivity(), StringIds.onetLabel));
		onet_txt.setTextColor(ViewUtils.getColorSafe(mContext, ColorRes.secondary));
		onet_txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		RelativeLayout.LayoutParams paramsOnetTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsOnetTxt.addRule(RelativeLayout.BELOW, ViewIds.onetText);
		onet_txt.setLayoutParams(paramsOnetTxt);
		onet_txt.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
		
		// socEntry is the clickable container: its ID is what onClick compares, and
		// refreshCriteria looks it up by that ID. Its fixed background colour shows through the
		// scaled top and bottom padding around the white texts.
		RelativeLayout socEntry = new RelativeLayout(mContext);
		socEntry.setId(ViewIds.socEntry);
		socEntry.setBackgroundColor(0xffe0e0e0);
		socEntry.setPadding(0, ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale()), 0,
				ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale()));
		RelativeLayout.LayoutParams paramsSocEntry = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Stacking depends on IDs: socEntry sits under the toolbar, and onetEntry under socEntry.
		paramsSocEntry.addRule(RelativeLayout.BELOW, ViewIds.occupationToolbar);
		socEntry.setLayoutParams(paramsSocEntry);
		socEntry.addView(soc);
		socEntry.addView(soc_txt);
		// Initial description from the starting texts; refreshCriteria rebuilds it whenever the
		// texts change.
		socEntry.setContentDescription(soc.getText().toString() + soc_txt.getText().toString());
		socEntry.setOnClickListener(this);
		
		RelativeLayout onetEntry = new RelativeLayout(mContext);
		onetEntry.setId(ViewIds.onetEntry);
		onetEntry.setBackgroundColor(0xffe0e0e0);
		onetEntry.setPadding(0, ViewUtils.scaleDimension(2, AppSettings.getInstance().getScale()),
				0, ViewUtils.scaleDimension(4, AppSettings.getInstance().getScale()));
		RelativeLayout.LayoutParams paramsOnetEntry = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchors the lower entry under socEntry; without it both entries would overlap at the
		// top.
		paramsOnetEntry.addRule(RelativeLayout.BELOW, ViewIds.socEntry);
		onetEntry.setLayoutParams(paramsOnetEntry);
		onetEntry.addView(onet);
		onetEntry.addView(onet_txt);
		// Same value-plus-label description as socEntry, kept current by refreshCriteria.
		onetEntry.setContentDescription(onet.getText().toString() + onet_txt.getText().toString());
		onetEntry.setOnClickListener(this);
		
		// The root's tag "OccupationDetailFG" equals the name navigateBack passes to the host, and
		// its empty click handler means taps on the background cause no action.
		RelativeLayout mainFG=ViewFactory2.createClickableLayoutWithTag(mContext, ViewUtils.getColorSafe(mContext, ColorRes.background),new OnClickListener() {
			public void onClick(View v) {}}, "OccupationDetailFG");
		mainFG.addView(toolBar);
		mainFG.addView(socEntry);
		mainFG.addView(onetEntry);
		
		return mainFG;
	}
	
}
