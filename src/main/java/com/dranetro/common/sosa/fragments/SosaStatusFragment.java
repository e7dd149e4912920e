/*
 * Shows a selectable list of section items and hands row taps back to the listener. onCreateView
 * builds a header with a back button, a hidden info label and a list that has no adapter yet.
 * onActivityCreated asks the listener to refresh history, and refreshStatus later fills the list,
 * putting a placeholder first unless the listener is in view-only mode. A row tap forwards the raw
 * position and its EntryItem to processSosaRequest, so row positions and the placeholder must stay
 * in step. Starting the fragment clears ProfileManager's stored response, and back dismisses any
 * dialog and reports code 0.
 */
package com.dranetro.common.sosa.fragments;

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

import com.dranetro.common.form.adapter.EntryItemAdapter;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.EntryItem;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import app.application.form.ApplicationItem;

import java.util.ArrayList;

/**
 * Screen that lists the section items from ProfileManager and reports row taps and back, close or
 * cancel clicks to the fragment's listeners.
 */
public class SosaStatusFragment extends BaseAddressFragment implements View.OnClickListener {

	@Override
	public void onStart() {
		super.onStart();
		// Clears any stored response each time the fragment starts, so a previous selection does
		// not carry over into this visit.
		ProfileManager.getInstance().setResponse(null);
	}

	/**
	 * Any open dialog is dismissed before navigating away, then code 0 is reported with this class
	 * name as the tag; with no navigation listener only the base handling and the dismissal run.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismissDialog();
		if (navigationListener != null) {
			navigationListener.onNavigationItemSelected(SosaStatusFragment.class.getName(), 0);
		}
	}

	/**
	 * Does nothing until the view and its list exist. Item rows use type 1, the placeholder uses
	 * type 0, and null section items are skipped.
	 */
	public void refreshStatus() {
		if (getView() != null && getView().findViewById(ViewIds.selectList) != null) {
			// A fresh adapter replaces the old one on every call, so each refresh rebuilds the
			// whole list rather than appending to it.
			ArrayList<EntryItem> array = new ArrayList<>();
			// The placeholder is left out only when a listener exists and reports view-only mode;
			// with no listener it is always added. Example: three non-null items outside view-only
			// mode give four rows.
			boolean hasResponse = listener != null && listener.isViewModeOnly();
			if (!hasResponse) {
				// placeholder entry shown before any response exists
				array.add(new EntryItem(0, new ApplicationItem()));
			}
			// When the placeholder is present it takes position 0, so section items start at
			// position 1 in the click handler.
			for (ApplicationItem app : ProfileManager.getInstance().getSectionItems()) {
				if (app != null) {
					array.add(new EntryItem(1, app));
				}
			}
			((ListView) getView().findViewById(ViewIds.selectList)).setAdapter(new EntryItemAdapter(getActivity(), array));
		}
	}

	/**
	 * refreshHistory is requested once the hosting activity exists; with no listener nothing is
	 * requested here.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (listener != null) {
			// Runs only after the base class has finished its own setup.
			listener.refreshHistory();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) return;
		// Back, close and cancel all dismiss the screen. Any other id is ignored.
		if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.closeButton || v.getId() == ViewIds.cancelButton || v.getId() == ViewIds.accessibleButton) {
			onBackPressed();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no arguments the header height is 0.
		int lineHeight = getArguments() != null ? getArguments().getInt("VIEW_HEIGHT") : 0;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which switches the centering rule on.
		params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		TextView sectionLabel = new TextView(getActivity());
		sectionLabel.setGravity(Gravity.CENTER);
		sectionLabel.setId(ViewIds.headerTitle);
		sectionLabel.setLayoutParams(params);
		sectionLabel.setText(AppUtils.getString2(getActivity(), StringIds.selectTitle));
		sectionLabel.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.headerText));
		sectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		// The header row takes the id headerLayout, which the separator line is tied to, and
		// lineHeight from VIEW_HEIGHT is passed straight through.
		RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColorSafe(getActivity(), ColorRes.background), lineHeight, RelativeLayout.LayoutParams.MATCH_PARENT);
		headerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));
		headerLayout.addView(sectionLabel);

		// A new params object is made instead of changing the old one, because the section label
		// still holds the earlier instance.
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchored to the separator line added later in this method, so that id must match the one
		// given to createSeparatorLine.
		params.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);
		// 20 is scaled with the density from AppSettings and used as padding on all four sides.
		final int padding = ViewUtils.scaleDimension(20, AppSettings.getInstance().getDensity());
		TextView infoLabel = new TextView(getActivity());
		infoLabel.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.infoBackground));
		infoLabel.setGravity(Gravity.CENTER);
		infoLabel.setId(ViewIds.infoLabel);
		infoLabel.setLayoutParams(params);
		infoLabel.setText(AppUtils.getString2(getActivity(), StringIds.selectInfo));
		infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		infoLabel.setPadding(padding, padding, padding, padding);
		// Starts hidden. The list is placed below it either way.
		infoLabel.setVisibility(View.GONE);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Uses the id set on infoLabel above, so setId has to come before this rule.
		params.addRule(RelativeLayout.BELOW, infoLabel.getId());
		ListView sectionList = new ListView(getActivity());
		// selectList is the id refreshStatus looks up; with a different id the list would never be
		// filled.
		sectionList.setId(ViewIds.selectList);
		sectionList.setLayoutParams(params);
		sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// A null item, or one that is not an EntryItem, is ignored, and nothing is sent
				// without a listener.
				if (adapterView != null && adapterView.getItemAtPosition(position) != null) {
					if (adapterView.getItemAtPosition(position) instanceof EntryItem) {
						EntryItem entryItem = (EntryItem) adapterView.getItemAtPosition(position);
						if (listener != null) {
							// The position is passed unchanged, so it counts the placeholder row
							// when one is shown.
							listener.processSosaRequest(position, entryItem);
						}
					}
				}
			}
		});

		// Taps on the background layout also reach onClick, which ignores them because its id is
		// none of the back ids.
		RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaSelectFG");
		mainLayout.addView(headerLayout);
		// The separator gets headerSeparator and is tied to headerLayout; the info label's BELOW
		// rule depends on that id.
		mainLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerSeparator, ViewIds.headerLayout));
		mainLayout.addView(infoLabel);
		mainLayout.addView(sectionList);

		return mainLayout;
	}
}
