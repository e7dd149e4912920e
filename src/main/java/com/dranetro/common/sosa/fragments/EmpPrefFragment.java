/*
 * Shows the employment-preferences step: a header with back and next buttons, a one-third progress
 * bar and a list of preference fields built from the current form. The list's PrefAdapter collects
 * what the user enters. submitEvaluation reads four values from the adapter and stores them
 * through ProfileManager.processInput. It runs before moving back, before opening an option picker
 * and on next, so entries are saved on each of these exits. Only the next path also advances the
 * listener to the following step.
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

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.ApplicantDemographicField;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.adapter.PrefAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

public class EmpPrefFragment extends BaseAddressFragment implements View.OnClickListener {

	/**
	 * Stores the current entries with submitEvaluation(false) before telling the navigation
	 * listener to move with 8, so nothing entered is lost when going back.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		handleBack();

		// # Check preferences
		submitEvaluation(false);

		if (null != navigationListener) {
			navigationListener.onNavigationItemSelected(EmpPrefFragment.class.getName(), 8);
		}
	}

	/**
	 * Rebuilds the fields and their current values from the form and loads them into the list on
	 * screen.
	 */
	public void refreshList() {
		// reload 
		ApplicationForm f = ProfileManager.getInstance().getDetail2();
		
		ArrayList<ApplicantDemographicField> aData = ApplicantDemographicField.createFields(f);
		
		SparseArray<String> aMap = ApplicantDemographicField.buildValueMap(f);

		if (getView() != null) {

			// header list
			if (getView().findViewById(ViewIds.empPrefList) != null) {

				ListView headerView = getView().findViewById(ViewIds.empPrefList);

				if (headerView.getAdapter() != null && headerView.getAdapter() instanceof PrefAdapter) {

					// update contents
					PrefAdapter adapter2 = (PrefAdapter) headerView.getAdapter();

					if (adapter2 != null) {

						// An existing adapter is cleared and given the new fields. The value map
						// is passed only when a new adapter is created.
						adapter2.clearItems();
						
						adapter2.updateItems(false, aData);
					}

				} else {
					// list not ready
					
					PrefAdapter adapter2 = new PrefAdapter(getActivity(), aData, aMap);
					
					headerView.setAdapter(adapter2);
				}
			}
		}

	}

	/**
	 * Reads the adapter's values and saves them. If pValue is true, it then asks the listener for
	 * step 9. The step request happens even when the view or adapter is missing and nothing was
	 * saved.
	 */
	private void submitEvaluation(boolean pValue) {
		
		// retrieve data from fields
		if (getView() != null) {

			// header list
			if (getView().findViewById(ViewIds.empPrefList) != null) {

				ListView headerView = (ListView) getView().findViewById(ViewIds.empPrefList);

				if (headerView.getAdapter() != null && headerView.getAdapter() instanceof PrefAdapter) {

					// update contents
					PrefAdapter adapter = (PrefAdapter) headerView.getAdapter();

					if (adapter != null) {
						
						// retrieve input
				    	SparseArray<String> aMapInput = adapter.getValues();
				    	
				    	if (aMapInput != null) {
				    		
				    		// Each key that has no entry yields "", so all four inputs are always
				    		// submitted.
				    		String empAvailableFull = aMapInput.get(5, "");

				    		String empAvailableShift = aMapInput.get(8, "");

				    		String empAvailablePart = aMapInput.get(10, "");

				    		String strOtherAvailable = aMapInput.get(4, "");

				    		AppLogger.getInstance().i("SEP_FG", "evaluate --- strOtherAvailable:" + (strOtherAvailable != null ? strOtherAvailable : ""));

				    		// Pairs each value with its list key and a second number. For example,
				    		// the value under key 5 is sent with 109, and the value under key 4
				    		// with 128.
				    		InputField[] aInput = {
				    				new InputField(empAvailableFull, 5, 109),
				    				new InputField(empAvailableShift, 8, 110),
				    				new InputField(empAvailablePart, 10, 111),
				    				new InputField(strOtherAvailable, 4, 128),
				    		};

				    		ProfileManager.getInstance().processInput(aInput);
				    	}
					}
				}
			}
		}

		if (pValue) {
			if (null != listener) {
				listener.onNextStep(9);
			}
		}
	}
	
	/**
	 * The back button, the accessible button, the back link and the close button go back. Next and
	 * select save and advance through submitEvaluation(true).
	 */
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}

        if (view.getId() == ViewIds.backButton || view.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.backLink) {
            onBackPressed();
        } else if (view.getId() == ViewIds.closeButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.nextButton || view.getId() == ViewIds.selectButton) {
			submitEvaluation(true);
        }
	}

	@Override
	public View onCreateView(LayoutInflater infl, ViewGroup parent, Bundle bundle) {

		// Header height from the VIEW_HEIGHT argument, 0 when it is absent.
		int nDefHeight = 0;
		if (getArguments() != null) {
			nDefHeight = getArguments().getInt("VIEW_HEIGHT");
		}

        final RelativeLayout.LayoutParams pTV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pTV.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        pTV.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // label
        final TextView tvTemp = new TextView(getActivity());
        tvTemp.setGravity(Gravity.CENTER);
        tvTemp.setId(ViewIds.headerTitle);
        tvTemp.setLayoutParams(pTV);
        tvTemp.setText(AppUtils.getString2(getActivity(), StringIds.empPrefTitle));
        tvTemp.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.headerText));
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

		final RelativeLayout tlTip = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), nDefHeight, -1);

		tlTip.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.empPrefBack), this));

		tlTip.addView(tvTemp);

		tlTip.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.empPrefNext), this));

		// save progress
		final ProgressBar tvProgress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams pProgress = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pProgress.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);
        tvProgress.setId(ViewIds.empPrefProgress);
        tvProgress.setLayoutParams(pProgress);
        tvProgress.setMax(150);
        // 50 of 150 fills one third of the bar.
        tvProgress.setProgress(50);
        tvProgress.setScaleY(3f);
        // mutate keeps this tint from spreading to other progress bars that share the drawable.
        if (tvProgress.getProgressDrawable() != null) {
            tvProgress.getProgressDrawable().mutate();
            ViewUtils.applyTint(tvProgress.getProgressDrawable(), (ViewUtils.getColorSafe(getActivity(), ColorRes.progress)), 0);
        }

		// list
        final RelativeLayout.LayoutParams pC = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The list fills the space between the progress bar and the view with the bottomBar id.
        pC.addRule(RelativeLayout.BELOW, ViewIds.empPrefProgress);
        pC.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);

		// header list
        final ListView lvContent = new ListView(getActivity());
        lvContent.setId(ViewIds.empPrefList);
		lvContent.setLayoutParams(pC);

		// create content card
		ApplicationForm f = ProfileManager.getInstance().getDetail2();
		
		ArrayList<ApplicantDemographicField> aData = ApplicantDemographicField.createFields(f);
		
		SparseArray<String> aMap = ApplicantDemographicField.buildValueMap(f);

		// The adapter starts with the fields and the values taken from the form, so saved choices
		// are shown on first render.
		lvContent.setAdapter(new PrefAdapter(getActivity(), aData, aMap));
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent == null || parent.getCount() == 0) {

				} else {
					Object o = parent.getItemAtPosition(position);

					if (o != null && o instanceof ApplicantDemographicField) {
						FormField f = (FormField) o;
						if (f != null) {

                            int nViewId = f.getViewId();

                            // Taps on fields with view id 5 or 8 are ignored.
                            if (nViewId == 5
                                    || nViewId == 8) {

                                // skip
                            } else {
								// # Submit all data
								submitEvaluation(false);

								if (null != listener) {
									// Asks the listener to show the options for the tapped field's
									// code id, with this class name and 9.
									listener.displayInputOptions(EmpPrefFragment.class.getName(), 9, f.getCodeId());
								}
							}
						}
					}
				}

			}
		});

		// Root layout. Clicks on it go to onClick, and it is tagged "SosaEmpPrefFG".
		final RelativeLayout tlView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaEmpPrefFG");

		tlView.addView(tlTip);

		tlView.addView(createLinkView(EmpPrefFragment.class.getName()));

        tlView.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerRow));

        tlView.addView(tvProgress);

		tlView.addView(lvContent);

		return tlView;
	}
}
