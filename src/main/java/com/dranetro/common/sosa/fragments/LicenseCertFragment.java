/*
 * Builds a screen listing the applicant's certifications from the form held by ProfileManager,
 * under a header bar and a progress bar. Each certification that passes the filter becomes a
 * type-2 NoteItem row below one leading type-1 row. Tapping a row sends it to
 * listener.displayInfo. A long press on a certification opens a DetailDialog whose delete button
 * removes the certification through ProfileManager and rebuilds the rows with reloadEntries. The
 * paused flag, set in onPause and onStop and cleared in onResume, stops dialogs from opening or
 * deleting while the fragment is not resumed.
 */
package com.dranetro.common.sosa.fragments;

import android.content.DialogInterface;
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
import com.dranetro.common.form.field.NoteItem;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.OptionListAdapter;
import com.dranetro.common.dialog.DetailDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class LicenseCertFragment extends BaseAddressFragment implements View.OnClickListener {

	/**
	 * The one confirmation dialog that may be open; dismissDialog closes it and clears it before a
	 * new one is created.
	 */
	private DetailDialog dialog7 = null;

	/**
	 * Read by the long-press and delete handlers, so no dialog opens and no deletion runs between
	 * onPause/onStop and onResume.
	 */
	private boolean paused = false;

	public LicenseCertFragment() {
		super();
	}

	/**
	 * Rebuilds the rows from the current form with the same filter as onCreateView. For example,
	 * certifications with ids "7", " 0 " and "" yield two rows: the type-1 row and the one for
	 * "7".
	 */
	private void reloadEntries() {

		ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();

		ArrayList<NoteItem> items = new ArrayList<>();
		// The type-1 row always comes first, so the list is never empty; the long-press handler
		// refuses to act on it.
		items.add(new NoteItem(1));
		if (detail2 != null && detail2.getCertLicenses() != null && detail2.getCertLicenses().size() > 0) {
			for (int i = 0; i < detail2.getCertLicenses().size(); i++) {
				// An entry needs a non-null name and an id that, once trimmed, is neither empty
				// nor "0".
				if (detail2.getCertLicenses().get(i) != null && detail2.getCertLicenses().get(i).getCertificateName() != null
						&& detail2.getCertLicenses().get(i).getId() != null && !"".equals(detail2.getCertLicenses().get(i).getId().trim())
						&& !"0".equals(detail2.getCertLicenses().get(i).getId().trim())) {
					items.add(new NoteItem(2, detail2.getCertLicenses().get(i).getCertificateName(), "", detail2.getCertLicenses().get(i).getId()));
				}
			}
		}
		if (items.size()>0) {
			for (NoteItem item : items) {
				// Logs every row under the tag SLCE_FG, including the leading type-1 row.
				AppLogger.getInstance().i("SLCE_FG", "addEntry --- field data:"+(item != null ? item.toString() : ""));
			}
		}
		// Before the view exists this does nothing; onCreateView builds the rows itself when it
		// creates the list.
		if (getView() != null && getView().findViewById(ViewIds.certificationList) != null) {
			ListView lv = getView().findViewById(ViewIds.certificationList);
			// Reusing the adapter and changing its item list in place keeps the ListView's
			// binding. That only works if getRecords returns the list the adapter actually reads.
			if (lv.getAdapter() != null && lv.getAdapter() instanceof OptionListAdapter) {
				OptionListAdapter adapter = (OptionListAdapter) lv.getAdapter();
				adapter.getRecords().clear();
				adapter.getRecords().addAll(items);
				adapter.notifyDataSetChanged();
			} else {
				// Only reached when the list has no OptionListAdapter; the new adapter gets an
				// empty value map.
				lv.setAdapter(new OptionListAdapter(getActivity(),items,new SparseArray<String>()));
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes any open dialog before marking the fragment paused, so no dialog outlives the
		// visible screen.
		dismissDialog();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		paused = true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After base handling and handleBack, reports this class name with code 13 to
		// navigationListener, if one is set.
		handleBack();
		if (navigationListener != null) {
			navigationListener.onNavigationItemSelected(LicenseCertFragment.class.getName(), 13);
		}
	}

	@Override
    protected void dismissDialog() {
		if (dialog7 != null && dialog7.isShowing()) {
			dialog7.dismiss();
		}
		dialog7 = null;
	}

	/**
	 * Lets callers rebuild the list after the form data changes outside this screen.
	 */
	public void refresh() {
		reloadEntries();
	}

	@Override
	public void onClick(View v) {

		if (v == null) {
			return;
		}

		// All four back controls behave like a back press. Next or select advances with step 14
		// only when a listener is set.
		if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.accessibleButton) {
			onBackPressed();
		} else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton) {
			if (listener != null)
				listener.onNextStep(14);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Stays 0 when no arguments are given; it is passed as the header row height.
		int HEIGHT_BTNS = 0;
		Bundle bundle = getArguments();
		if (bundle != null)
			HEIGHT_BTNS = getArguments().getInt("VIEW_HEIGHT");

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		TextView titleText = new TextView(getActivity());
		titleText.setGravity(Gravity.CENTER);
		titleText.setId(ViewIds.titleText);
		titleText.setLayoutParams(layoutParams);
		titleText.setText(AppUtils.getString2(getActivity(), StringIds.certificationsTitle));
		titleText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleTextColor));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		RelativeLayout view = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerBar, ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), HEIGHT_BTNS, ViewGroup.LayoutParams.MATCH_PARENT);
		view.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.certificationsBack), this));
		view.addView(titleText);
		view.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.next), this));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

		ProgressBar pb = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
		pb.setId(ViewIds.certificationProgress);
		pb.setLayoutParams(params);
		// 100 of 150 fills two thirds of the bar; setScaleY(3f) makes the bar three times as tall.
		pb.setMax(150);
		pb.setProgress(100);
		pb.setScaleY(3f);
		if (pb.getProgressDrawable() != null) {
			// mutate gives this bar its own drawable, so the tint does not spread to other views
			// sharing it.
			pb.getProgressDrawable().mutate();
			ViewUtils.applyTint(pb.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progressColor), 0);
		}

		ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();

		ArrayList<NoteItem> items = new ArrayList<>();
		items.add(new NoteItem(1));
		// Same filter as in reloadEntries; the two must change together or rows would differ after
		// a reload.
		if (detail2 != null && detail2.getCertLicenses() != null && detail2.getCertLicenses().size() > 0) {
			for (int i = 0; i < detail2.getCertLicenses().size(); i++) {
				if (detail2.getCertLicenses().get(i) != null && detail2.getCertLicenses().get(i).getCertificateName() != null
						&& detail2.getCertLicenses().get(i).getId() != null && !"".equals(detail2.getCertLicenses().get(i).getId().trim())
						&& !"0".equals(detail2.getCertLicenses().get(i).getId().trim())) {
					items.add(new NoteItem(2, detail2.getCertLicenses().get(i).getCertificateName(), "", detail2.getCertLicenses().get(i).getId()));
				}
			}
		}

		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.certificationProgress);
		// Pins the list between the progress bar and footerBar.
		params.addRule(RelativeLayout.ABOVE, ViewIds.footerBar);

		ListView lv = new ListView(getActivity());
		lv.setId(ViewIds.certificationList);
		lv.setLayoutParams(params);
		lv.setAdapter(new OptionListAdapter(getActivity(), items, new SparseArray<String>()));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any NoteItem row, the type-1 row included, passes its view id, its id and 25 to
				// listener.displayInfo.
				if (parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null
						&& parent.getItemAtPosition(position) instanceof NoteItem) {
					NoteItem selectedItem = (NoteItem) parent.getItemAtPosition(position);
					if (listener != null)
						listener.displayInfo(selectedItem.getViewId(), selectedItem.getId(), 25);
				}
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if (parent != null && parent.getCount() != 0 && parent.getItemAtPosition(position) != null
						&& parent.getItemAtPosition(position) instanceof NoteItem) {
					NoteItem selectedItem = (NoteItem) parent.getItemAtPosition(position);

					// Returning false leaves the long press unconsumed for the type-1 row and for
					// rows without a usable id.
					if (selectedItem.getViewId() == 1) {
						return false;
					}

					if (selectedItem.getId() == null || "".equals(selectedItem.getId().trim())) {
						return false;
					}

					// Any earlier dialog is closed first. While paused, the press is consumed but
					// no dialog is built.
					dismissDialog();

					if (paused) {
						return true;
					}

					// Ask before removing the selected certification
					dialog7 = new DetailDialog(getActivity(), selectedItem);
					// The handler reads the item back from the dialog and checks paused again,
					// because the fragment may pause while the dialog is showing. An id of " 12 "
					// is removed as "12", then reloadEntries refreshes the list.
					dialog7.setButton(DialogInterface.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.delete), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (paused) {
								return;
							}
							if (dialog instanceof DetailDialog && ((DetailDialog) dialog).getItem() != null
									&& ((DetailDialog) dialog).getItem() instanceof NoteItem) {
								NoteItem removeItem = (NoteItem) ((DetailDialog) dialog).getItem();
								if (removeItem.getId() == null || "".equals(removeItem.getId().trim()))
									return;

								ProfileManager.getInstance().removeCertification(removeItem.getId().trim());
								reloadEntries();
							}
						}
					});
					dialog7.show();
					return true;
				}

				return false;
			}
		});

        // Children are added in draw order: header row, link view, separator under headerBar,
        // progress bar, then the list. The tag is SosaLicenseCertFG.
        RelativeLayout viewBase = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.backgroundColor), this, "SosaLicenseCertFG");
        viewBase.addView(view);
        viewBase.addView(createLinkView(LicenseCertFragment.class.getName()));
        viewBase.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerBar));
        viewBase.addView(pb);
		viewBase.addView(lv);

		return viewBase;
	}

}
