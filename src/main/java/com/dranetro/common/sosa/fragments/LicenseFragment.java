/*
 * Shows and edits driver license details stored in the ProfileManager form, as a three-row list of
 * issuing state, license number and the value selected under code 6. buildInfoItems and
 * buildFieldValues turn the form into rows and a value map keyed by row view id, and both feed
 * FieldListAdapter2. submitSelection reads back only the value at key 2 and hands it to
 * ProfileManager.processInput with code 112. Tapping the state or selection row saves that value
 * first and then asks the listener for a picker. Back saves without advancing; next saves and then
 * calls onNextStep(10).
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.AttachmentItem;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.FieldListAdapter2;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class LicenseFragment extends BaseAddressFragment implements View.OnClickListener {

	public LicenseFragment() {
		super();
	}

	/**
	 * Only key 2 is read back, because the state and selection rows are filled by pickers. A
	 * missing key gives "", so an empty value is still submitted. Back and row taps pass false so
	 * the value is saved without advancing.
	 */
	private void submitSelection(boolean submitListener) {

		// Store the license number entered in the list
		if (getView() != null && getView().findViewById(ViewIds.licenseList) != null) {
			ListView lv = getView().findViewById(ViewIds.licenseList);
			if (lv.getAdapter() != null && lv.getAdapter() instanceof FieldListAdapter2) {
				FieldListAdapter2 adaptor = (FieldListAdapter2) lv.getAdapter();
				SparseArray<String> values = adaptor.getValues();
				if (values != null) {
					String state = values.get(2, "");

					// Code 112 matches the code id given to the number row in buildInfoItems.
					ProfileManager.getInstance().processInput(new InputField[]{new InputField(state, 2, 112)});
				}
			}
		}

		if (submitListener && listener != null) {
			listener.onNextStep(10);
		}

	}

	/**
	 * Keys 1 to 3 match the view ids of the rows from buildInfoItems. The state name comes from
	 * StateLookup using the stored issue state, or "" when there is none. Unlike buildInfoItems,
	 * key 2 may hold null when the form's number is null.
	 */
	private SparseArray<String> buildFieldValues(ApplicationForm detail2) {
		String state = AppUtils.StateLookup
				.findStateName(getActivity(), detail2 != null && detail2.getDrvLicIssueState() != null ? detail2.getDrvLicIssueState() : "");

		SparseArray<String> values = new SparseArray<>();
		values.put(1, state);
		values.put(2, detail2 != null ? detail2.getDrvLicenseNumber() : "");
		values.put(3, detail2 != null ? detail2.getSelectedValue(6) : "");
		return values;
	}

	/**
	 * Each AttachmentItem takes a view id, a code id (74, 112 or 6), the text to show and a flag
	 * that is true only for the third row.
	 */
	private ArrayList<AttachmentItem> buildInfoItems(ApplicationForm detail2) {
		String state = AppUtils.StateLookup
				.findStateName(getActivity(), detail2 != null && detail2.getDrvLicIssueState() != null ? detail2.getDrvLicIssueState() : "");

		ArrayList<AttachmentItem> items = new ArrayList<>();
		items.add(new AttachmentItem(1, 74, state, false));
		items.add(new AttachmentItem(2, 112, detail2 != null && detail2.getDrvLicenseNumber() != null ? detail2.getDrvLicenseNumber() : "", false));
		items.add(new AttachmentItem(3, 6, detail2 != null ? detail2.getSelectedValue(6) : "", true));
		return items;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		handleBack();
		// Saves the typed number without advancing, then reports this class name with code 9.
		submitSelection(false);
		if (navigationListener != null) {
			navigationListener.onNavigationItemSelected(LicenseFragment.class.getName(), 9);
		}
	}

	/**
	 * A reused adapter is cleared and given the new rows through setItems(false, items). The value
	 * map goes only to a newly created adapter.
	 */
	public void reloadEntries() {

		ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();

		ArrayList<AttachmentItem> items = buildInfoItems(detail2);
		SparseArray<String> values = buildFieldValues(detail2);
		if (getView() != null && getView().findViewById(ViewIds.licenseList) != null) {
			ListView lv = getView().findViewById(ViewIds.licenseList);
			if (lv.getAdapter() != null && lv.getAdapter() instanceof FieldListAdapter2) {
				FieldListAdapter2 adaptor = (FieldListAdapter2) lv.getAdapter();
				adaptor.clear();
				adaptor.setItems(false, items);
			} else {
				lv.setAdapter(new FieldListAdapter2(getActivity(), items, values));
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}

		if (v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backButton || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.accessibleButton) {
			onBackPressed();
		} else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton) {
			submitSelection(true);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		int HEIGHT_BTNS = 0;
		if (getArguments() != null)
			HEIGHT_BTNS = getArguments().getInt("VIEW_HEIGHT");

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		TextView titleText = new TextView(getActivity());
		titleText.setGravity(Gravity.CENTER);
		titleText.setId(ViewIds.titleText);
		titleText.setLayoutParams(layoutParams);
		titleText.setText(AppUtils.getString2(getActivity(), StringIds.licenseTitle));
		titleText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleTextColor));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


		RelativeLayout view = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerBar, ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), HEIGHT_BTNS, ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.licenseBack), this));
		view.addView(titleText);
		view.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.next), this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

		ProgressBar pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setId(ViewIds.licenseProgress);
		pb.setLayoutParams(params);
		pb.setMax(150);
		// 60 of 150 fills 40% of the bar.
		pb.setProgress(60);
		pb.setScaleY(3f);
		if (pb.getProgressDrawable() != null) {
			pb.getProgressDrawable().mutate();
			ViewUtils.applyTint(pb.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progressColor), 0);
		}

		ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();

		ArrayList<AttachmentItem> items = buildInfoItems(detail2);
		SparseArray<String> values = buildFieldValues(detail2);

		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.licenseProgress);
		params.addRule(RelativeLayout.ABOVE, ViewIds.footerBar);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.licenseList);
		lv.setLayoutParams(params);
		lv.setAdapter(new FieldListAdapter2(getActivity(), items, values));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null
						&& parent.getItemAtPosition(position) instanceof AttachmentItem) {

					AttachmentItem item = (AttachmentItem) parent.getItemAtPosition(position);

					// Row 3 opens the option picker with this class name, step 10 and its code id.
					// Row 1 requests location input with the argument "US". Taps on row 2 do
					// nothing here.
					if (item.getViewId() == 3) {

						// Saves the typed number to the form before the listener opens another
						// screen.
						submitSelection(false);

						if (listener != null) {
							listener.displayInputOptions(LicenseFragment.class.getName(), 10, item.getCodeId());
						}
					} else if (item.getViewId() == 1) {

						submitSelection(false);

						if (listener != null) {
							listener.getLocationInput(LicenseFragment.class.getName(), 10,
									10, item.getCodeId(), item.getViewId(), "US");
						}
					}
				}
			}
		});

        // Same layering as the certification screen: header, link view, separator, progress bar,
        // then the list. The tag is SosaLicenseFG.
        RelativeLayout viewBase = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), this, "SosaLicenseFG");
        viewBase.addView(view);
        viewBase.addView(createLinkView(LicenseFragment.class.getName()));
        viewBase.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        viewBase.addView(pb);
		viewBase.addView(lv);

		return viewBase;
	}

}
