/*
 * Builds the search-location screen in code and keeps it in step with the search data held by the
 * SearchState singleton. onCreateView stacks a header, a separator and four tappable rows for
 * city, county, state and zip, each showing a value above a label. Tapping a row sends a code from
 * 10 to 13 to the host through onLocationSearchCleared, and the host can push chosen text back
 * through showLocationValue with the same code. Going back asks the host for navigation only when
 * the search data is locatable; otherwise it shows a message dialog, which is tracked in one field
 * so it can be dismissed on stop.
 */
package com.dranetro.common.location.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Fragment that shows the city, county, state and zip of the search location
 * and lets the user pick each of them.
 */

public class LocationPickerFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Holds the one message dialog this fragment shows; goBackFromLocation calls dismissDialog
     * before building a new one, so the previous dialog is closed first.
     */
    private AlertDialog dialog = null;
    /**
     * Set in onAttach from the attached context and null before that; onClick checks it before
     * each row callback.
     */
    protected JobBrowserCallbacks host = null;

    /**
     * Closes the dialog only if it is still on screen, but drops the reference either way, so a
     * second call or a call with no dialog does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    @Override
    public void onPause() {
        // A plain pause keeps the dialog open; it is closed here only when the activity is
        // finishing, and onStop closes it in every case.
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                dismissDialog();
            }
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Closes any dialog before the superclass stop runs, whatever state the activity is in.
        dismissDialog();
        super.onStop();
    }

    /**
     * Entry point for the host's back handling; it takes the same path as tapping one of the back
     * views.
     */
    public void onBackPressed2() {
        goBackFromLocation();

    } /* end onBackPressed2 */

    /**
     * With locatable search data it asks the host about navigation for "LocationDetailFG" and
     * shows nothing. Otherwise it makes sure search data exists and shows the message dialog, and
     * no navigation call is made.
     */
    protected void goBackFromLocation() {
        addTrace("|backFromLocation");
        // if we have a usable search location, go back
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().isLocatable()) {
            // Logs the current search data under the LDFG tag before handing control to the host.
            AppLogger.getInstance().i("LDFG", "onff --- sd ok ---:" + (SearchState.getInstance().getSearchData() != null ? SearchState.getInstance().getSearchData() : ""));
            // This assignment compiles only because JobBrowserCallbacks is a subtype of
            // NavigationListener; a null host, as before attach, skips the call.
            NavigationListener navigationListener = host;
            if (navigationListener != null) {
                navigationListener.isNavigationAllowed("LocationDetailFG");
            }

        } else {
            // no usable location: make sure search data exists and show the message dialog
            if (SearchState.getInstance().getSearchData() == null) {
                // Default criteria are built from the activity so that later reads find non-null
                // search data; data that exists but is not locatable is left as it is.
                SearchState.getInstance().setSearchData(SearchCriteria.createDefault(getActivity()));
            }
            if (getActivity() != null) {
                // No dialog is shown when the activity is gone or finishing, so no window is
                // attached to an activity that is going away.
                if (!getActivity().isFinishing()) {
                    dismissDialog();
                    dialog = new MessageDialogBuilder(getActivity(), 40).show();
                }
            }
        }

    } // end goBackFromLocation

    /*
     * Show selected value for the search locator item type
     */
    public void showLocationValue(int locatorItem, String locatorTextValue) {
        // Does nothing before the view exists or for a null value; a code outside 10 to 13 reaches
        // default and also changes nothing.
        if (getView() == null || locatorTextValue == null) {
            return;
        }
        // Codes match those onClick sends: 10 state, 11 city, 12 county, 13 zip. For example, code
        // 10 with "Ohio" sets the state and blanks city, county and zip. Codes 11, 12 and 13 set
        // their own field, blank the other two of city, county and zip, and leave the state text
        // as it was.
        switch (locatorItem) {
            case 10: // state
                // Each lookup is null-checked, so a value view missing from the tree is skipped
                // instead of throwing.
                if (getView().findViewById(ViewIds.CITY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.CITY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.COUNTY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.COUNTY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.STATE_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.STATE_VALUE)).setText(locatorTextValue);
                }
                if (getView().findViewById(ViewIds.ZIP_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.ZIP_VALUE)).setText("");
                }
                break;
            case 13: // zip
                if (getView().findViewById(ViewIds.CITY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.CITY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.COUNTY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.COUNTY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.ZIP_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.ZIP_VALUE)).setText(locatorTextValue);
                }
                break;
            case 12: // county
                if (getView().findViewById(ViewIds.CITY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.CITY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.COUNTY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.COUNTY_VALUE)).setText(locatorTextValue);
                }
                if (getView().findViewById(ViewIds.ZIP_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.ZIP_VALUE)).setText("");
                }
                break;
            case 11: // city
                if (getView().findViewById(ViewIds.CITY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.CITY_VALUE)).setText(locatorTextValue);
                }
                if (getView().findViewById(ViewIds.COUNTY_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.COUNTY_VALUE)).setText("");
                }
                if (getView().findViewById(ViewIds.ZIP_VALUE) != null) {
                    ((TextView) getView().findViewById(ViewIds.ZIP_VALUE)).setText("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // The attaching activity must implement JobBrowserCallbacks, or this cast throws
        // ClassCastException during attach.
        host = (JobBrowserCallbacks) ctx;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // All four back ids share the path used by onBackPressed2.
        if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.BACK_ICON || v.getId() == ViewIds.BACK_ROW || v.getId() == ViewIds.accessibleButton) {
            goBackFromLocation();

        } else  if (v.getId() == ViewIds.CITY_ROW) {
            addTrace("|pickCity Touched");
            // The trace is recorded even when host is null; only the host callback is skipped.
            if (host == null) {
                return;
            }
            // Tells the host which field to pick, using the same codes showLocationValue accepts:
            // 11 here, then 13, 10 and 12 below.
            host.onLocationSearchCleared(11);

        } else  if (v.getId() == ViewIds.ZIP_ROW) {
            addTrace("|pickZip Touched");
            if (host == null) {
                return;
            }
            host.onLocationSearchCleared(13);

        } else  if (v.getId() == ViewIds.STATE_ROW) {
            addTrace("|pickState Touched");
            if (host == null) {
                return;
            }
            host.onLocationSearchCleared(10);

        } else  if (v.getId() == ViewIds.COUNTY_ROW) {
            addTrace("|pickCounty Touched");
            if (host == null) {
                return;
            }
            host.onLocationSearchCleared(12);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole tree is built in code, so the inflater and container are unused. Values are
        // read from SearchState once here, and later changes reach the screen only through
        // showLocationValue.
        View view = null;

        // header layout
        RelativeLayout mainLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.HEADER, ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), ViewFactory2.getViewHeight(getActivity(), ViewIds.HEADER_HEIGHT), -1);
        // Clicks on this button are delivered to this fragment's onClick.
        RelativeLayout button = ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.HEADER_BUTTON_LABEL), this);
        mainLayout.addView(button);
        // title
        TextView textView = null;
        textView = ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), AppUtils.getString2(getContext(), StringIds.LOCATION_TITLE), ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        mainLayout.addView(textView);
        //======================================================= CITY
        // layout
        int dis = 10;
        int dis2 = 10;
        // Both start at 10 and are scaled by the global display scale; dis pads each text view
        // horizontally and dis2 pads each row vertically.
        dis = ViewUtils.scaleDimension(dis, AppSettings.getInstance().getDisplayScale());
        dis2 = ViewUtils.scaleDimension(dis2, AppSettings.getInstance().getDisplayScale());
        // city/value
        textView = new TextView(getActivity());
        // showLocationValue finds this view by CITY_VALUE, and the label's BELOW rule anchors to
        // the same id, so it must be set.
        textView.setId(ViewIds.CITY_VALUE);
        // Left empty when there is no search data or no city.
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getCity() != null) {
            textView.setText(SearchState.getInstance().getSearchData().getCity());
        }
        RelativeLayout.LayoutParams paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsText);
        textView.setPadding(dis, 0, dis, 0);
        textView.setTextColor(ViewUtils.getAccentColor(getActivity()));
        // Values use 18sp and labels 12sp, so the value reads as the main line of each row.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // city/label
        TextView labelView = new TextView(getActivity());
        String city = AppUtils.getString2(getActivity(), StringIds.CITY_LABEL);
        // With a colon, every colon is removed but spaces stay: "City:" gives "City" and "City: "
        // gives "City ". Without a colon the text is only trimmed: " City " gives "City". The same
        // rule is repeated for the county, state and zip labels.
        if (city.contains(":")) {
            city = city.replace(":", "");
        } else {
            city = city.trim();
        }
        labelView.setPadding(dis, 0, dis, 0);
        labelView.setText(city);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECONDARY));
        RelativeLayout.LayoutParams paramsLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Puts the label under the value inside the row.
        paramsLabel.addRule(RelativeLayout.BELOW, ViewIds.CITY_VALUE);
        labelView.setLayoutParams(paramsLabel);
        // [set city] city layout
        RelativeLayout cityRow = new RelativeLayout(getActivity());
        cityRow.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        cityRow.setPadding(0, dis2, 0, dis2);
        // onClick matches this row id, and the county row anchors below it.
        cityRow.setId(ViewIds.CITY_ROW);
        cityRow.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsCity = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The first row hangs below the separator, which gets the SEPARATOR id only later in this
        // method; RelativeLayout resolves BELOW rules by sibling id at layout time, so creation
        // order does not matter.
        paramsCity.addRule(RelativeLayout.BELOW, ViewIds.SEPARATOR);
        cityRow.setLayoutParams(paramsCity);
        // add views
        cityRow.addView(textView);
        cityRow.addView(labelView);

        // ================================================================================ COUNTY
        // create County layout
        textView = new TextView(getActivity());
        textView.setId(ViewIds.COUNTY_VALUE);
        textView.setPadding(dis, 0, dis, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(ViewUtils.getAccentColor(getActivity()));
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getCounty() != null) {
            textView.setText(SearchState.getInstance().getSearchData().getCounty());
        }
        paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsText);
        // labels
        labelView = new TextView(getActivity());
        labelView.setPadding(dis, 0, dis, 0);
        String cnty = AppUtils.getString2(getActivity(), StringIds.COUNTY_LABEL);
        if (cnty.contains(":")) {
            cnty = cnty.replace(":", "");
        } else {
            cnty = cnty.trim();
        }
        labelView.setText(cnty);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECONDARY));
        paramsLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLabel.addRule(RelativeLayout.BELOW, ViewIds.COUNTY_VALUE);
        labelView.setLayoutParams(paramsLabel);
        // county layout
        RelativeLayout countyRow = new RelativeLayout(getActivity());
        countyRow.setPadding(0, dis2, 0, dis2);
        countyRow.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        countyRow.setId(ViewIds.COUNTY_ROW);
        countyRow.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsCounty = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each row anchors to the previous row's id, which fixes the order city, county, state,
        // zip with a small scaled gap above each row after the first.
        paramsCounty.addRule(RelativeLayout.BELOW, ViewIds.CITY_ROW);
        paramsCounty.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale());
        countyRow.setLayoutParams(paramsCounty);
        // add views
        countyRow.addView(textView);
        countyRow.addView(labelView);

        // ======================================================== STATE
        // create state layout
        textView = new TextView(getActivity());
        textView.setId(ViewIds.STATE_VALUE);
        textView.setPadding(dis, 0, dis, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(ViewUtils.getAccentColor(getActivity()));
        // With no search data the state text is not set at all.
        if (SearchState.getInstance().getSearchData() != null) {
            // Prefers the proper name, then the raw state value, each only if it is non-blank
            // after trimming. For example, a proper name of "  " with a state of "TX" shows "TX".
            if (SearchState.getInstance().getSearchData().getStateProperName() != null && !"".equals(SearchState.getInstance().getSearchData().getStateProperName().trim())) {
                textView.setText(SearchState.getInstance().getSearchData().getStateProperName());
            } else if (SearchState.getInstance().getSearchData().getState() != null && !"".equals(SearchState.getInstance().getSearchData().getState().trim())) {
                textView.setText(SearchState.getInstance().getSearchData().getState());
            } else {
                // Both empty or blank gives an empty text.
                textView.setText("");
            }
        }
        paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsText);
        // labels
        labelView = new TextView(getActivity());
        labelView.setPadding(dis, 0, dis, 0);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECONDARY));
        String state = AppUtils.getString2(getActivity(), StringIds.STATE_LABEL);
        if (state.contains(":")) {
            state = state.replace(":", "");
        } else {
            state = state.trim();
        }
        labelView.setText(state);

        paramsLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLabel.addRule(RelativeLayout.BELOW, ViewIds.STATE_VALUE);
        labelView.setLayoutParams(paramsLabel);
        // state layout
        RelativeLayout stateRow = new RelativeLayout(getActivity());
        stateRow.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        stateRow.setPadding(0, dis2, 0, dis2);
        stateRow.setId(ViewIds.STATE_ROW);
        stateRow.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsState = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsState.addRule(RelativeLayout.BELOW, ViewIds.COUNTY_ROW);
        paramsState.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale());
        stateRow.setLayoutParams(paramsState);
        // add views
        stateRow.addView(textView);
        stateRow.addView(labelView);

        // =================================================== ZIPCODE
        // create Zipcode layout
        textView = new TextView(getActivity());
        textView.setId(ViewIds.ZIP_VALUE);
        textView.setPadding(dis, 0, dis, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(ViewUtils.getAccentColor(getActivity()));
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getZip() != null) {
            textView.setText(SearchState.getInstance().getSearchData().getZip());
        }
        paramsText = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(paramsText);
        // labels
        labelView = new TextView(getActivity());
        labelView.setPadding(dis, 0, dis, 0);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.SECONDARY));
        String zc = AppUtils.getString2(getActivity(), StringIds.ZIP_LABEL);
        if (zc.contains(":")) {
            zc = zc.replace(":", "");
        } else {
            zc = zc.trim();
        }
        labelView.setText(zc);

        paramsLabel = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsLabel.addRule(RelativeLayout.BELOW, ViewIds.ZIP_VALUE);
        labelView.setLayoutParams(paramsLabel);
        // zip layout
        RelativeLayout zipRow = new RelativeLayout(getActivity());
        zipRow.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND));
        zipRow.setPadding(0, dis2, 0, dis2);
        zipRow.setId(ViewIds.ZIP_ROW);
        zipRow.setOnClickListener(this);
        RelativeLayout.LayoutParams paramsZip = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsZip.addRule(RelativeLayout.BELOW, ViewIds.STATE_ROW);
        paramsZip.topMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale());
        // Only the last row gets a bottom margin, which leaves a gap under the list.
        paramsZip.bottomMargin = ViewUtils.scaleDimension(2, AppSettings.getInstance().getDisplayScale());
        zipRow.setLayoutParams(paramsZip);
        // add views
        zipRow.addView(textView);
        zipRow.addView(labelView);

        //  container for the header and the rows
        RelativeLayout relativeLayout = new RelativeLayout(getActivity());
        // This container color shows through the scaled gaps between rows, whose own background is
        // the BACKGROUND color.
        relativeLayout.setBackgroundColor(0xffebe4e4);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeParams);

        //  add main layout and rows to layout
        relativeLayout.addView(mainLayout);
        // separator below the header
        relativeLayout.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.SEPARATOR, ViewIds.HEADER, ViewUtils.getColorSafe(getActivity(), ColorRes.SECONDARY), 2, -1, null, false));
        // add layouts
        relativeLayout.addView(cityRow);
        // BELOW rules resolve only against sibling ids, so the header, separator and all four rows
        // must be children of this same layout.
        relativeLayout.addView(countyRow);
        relativeLayout.addView(stateRow);
        relativeLayout.addView(zipRow);

        // create root layout to return
        RelativeLayout scrollParent = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "LocationDetailFG");

        // The root is built with this fragment as its click listener and the tag
        // "LocationDetailFG", the same name goBackFromLocation passes to isNavigationAllowed.
        scrollParent.addView(relativeLayout);
        // set the view
        view = scrollParent;
        // No field keeps this root, so showLocationValue reaches the value views through getView.
        return view;
    }

} // end LocationPickerFragment
