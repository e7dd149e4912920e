/*
 * Shows a bottom bar with three free-text fields, read as month, day and year, and a submit
 * button, and turns the input into a date-time string for the host activity. onAttach requires the
 * host to be both an EmployerListView and a NavigationListener. onCreateView reads the dateType
 * argument and builds the views. On submit, onClick reads the fields through getViewText, maps the
 * month name with monthToNumber and hands the result with dateType to the host's showMessage.
 * Every submit ends with onBackPressed, which notifies the host's NavigationListener.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.html.DigitUtils;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.employer.EmployerListView;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.WidgetFactory;

public class DateInputFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True from onStart or onResume until onPause or onStop; each lifecycle override sets it
     * before calling the superclass.
     */
    private boolean isResumed = true;

    /**
     * Stays -1 unless the arguments hold an int under "dateType"; it is passed unchanged to
     * showMessage.
     */
    private int dateType = -1;

    /**
     * Null until onAttach; while null, a submit sends nothing.
     */
    private EmployerListView callback = null;

    private NavigationListener listener = null;

    private String[] monthNames =
    {"January", "February", "March", "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Returns the text of the view with the given id inside this fragment's view. It returns an
     * empty string when the view is not built yet, no such view exists or its text is null. The
     * view with that id must be a TextView, which the EditText fields are.
     */
    private String getViewText(int id) {
        String str = "";

        if(getView() != null && getView().findViewById(id) != null) {
            TextView txt = (TextView) getView().findViewById(id);
            if(txt.getText() != null) {
                str = txt.getText().toString();
            }
        }

        return str;
    }

    /**
     * Maps an English month name to its two-digit number by exact, case-sensitive match, so
     * "April" gives "04" but "april" or "Apr" gives an empty string. getViewText never returns
     * null, which matters because a switch on a null String throws NullPointerException.
     */
    private String monthToNumber(String month) {
        String ret = "";

        switch (month) {
            case "January":
                ret = "01";
                break;
            case "February":
                ret = "02";
                break;
            case "March":
                ret = "03";
                break;
            case "April":
                ret = "04";
                break;
            case "May":
                ret = "05";
                break;
            case "June":
                ret = "06";
                break;
            case "July":
                ret = "07";
                break;
            case "August":
                ret = "08";
                break;
            case "September":
                ret = "09";
                break;
            case "October":
                ret = "10";
                break;
            case "November":
                ret = "11";
                break;
            case "December":
                ret = "12";
                break;
        }

        return ret;
    }
    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        isResumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the host is told this class's fully qualified
        // name.
        super.onBackPressed();
        if(listener != null) {
            listener.isNavigationAllowed(DateInputFragment.class.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        // Each cast throws ClassCastException when the host does not implement that interface.
        super.onAttach(context);
        callback = (EmployerListView) context;
        listener = (NavigationListener) context;
    }

    @Override
    public void onClick(View view) {

        if(view == null) {
            return;
        }

        if (view.getId() == ViewIds.dateSubmitButton) {
            String day = getViewText(ViewIds.dayField);
            String year = getViewText(ViewIds.yearField);
            String month = monthToNumber(getViewText(ViewIds.monthField));
            // Only year and day are checked; an unrecognised month still produces a string with an
            // empty month part, e.g. "2020--05 12:00:00".
            if(DigitUtils.isNumeric(year.trim()) && DigitUtils.isNumeric(day.trim())) {
                // Without an attached callback the date is dropped, but the fragment still closes
                // below.
                if (callback != null) {
                    // A one-digit day is padded to two digits, so "2020", "April", "7" gives
                    // "2020-04-07 12:00:00".
                    String dd = day.trim().length() == 1 ? "0" + day.trim() : day.trim();
                    callback.showMessage(dateType, year.trim() + "-" + month + "-" + dd + " 12:00:00");
                }
            }

            // Runs whether or not year and day were numeric, so an invalid entry closes the
            // fragment without sending anything.
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null) {
            dateType = getArguments().getInt("dateType", -1);
        }

        ViewGroup.LayoutParams params;
        LinearLayout.LayoutParams param = null;

        // Each param gets weight 33 out of the panel's weight sum of 99, giving each field one
        // third of the row left beside the submit button.
        param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 33.0f;
        EditText monthField = new EditText(getActivity());
        monthField.setId(ViewIds.monthField);
        monthField.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 33.0f;
        EditText dayField = new EditText(getActivity());
        dayField.setId(ViewIds.dayField);
        dayField.setLayoutParams(param);

        param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.weight = 33.0f;
        EditText yearField = new EditText(getActivity());
        yearField.setId(ViewIds.yearField);
        yearField.setLayoutParams(param);

        // The bar height is a quarter of the shorter screen side; for example, 1080 by 1920 pixels
        // gives 1080 / 4 = 270. WRAP_CONTENT remains when the metrics report a zero size.
        int hgt = ViewGroup.LayoutParams.WRAP_CONTENT;

        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getActivity());
        int width = 0, height = 0;

        if(metrics.widthPixels > 0 && metrics.heightPixels > 0) {
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            if (width < height) {
                hgt = width / 4;
            } else {
                hgt = height / 4;
            }
        }

        // A computed height of 0, from a side under 4 pixels, falls back to WRAP_CONTENT.
        hgt = hgt > 0 ? hgt : ViewGroup.LayoutParams.WRAP_CONTENT;

        // The bar is full width at the chosen height and pinned to the bottom of the holder;
        // RelativeLayout treats -1 as its TRUE rule value.
        params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hgt);

        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        LinearLayout dwlBtnPanel = new LinearLayout(getActivity());
        dwlBtnPanel.setLayoutParams(params);
        dwlBtnPanel.setOrientation(LinearLayout.HORIZONTAL);
        dwlBtnPanel.setWeightSum(99.0f);

        // The fields are added left to right as month, day, year; onClick reads them back by the
        // ids set above, not by position.
        dwlBtnPanel.addView(monthField);
        dwlBtnPanel.addView(dayField);
        dwlBtnPanel.addView(yearField);
        // This fragment is the button's click listener, so taps reach onClick under
        // ViewIds.dateSubmitButton.
        dwlBtnPanel.addView(WidgetFactory.createTextButton(getActivity(),
                ViewUtils.getAccentColor(getActivity()), 0, ViewIds.dateSubmitButton,
                AppUtils.getString2(getActivity(), StringIds.submit), this, 0,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)));

        // The holder fills its parent, which lets the bottom rule place the bar at the lower edge
        // of the available area.
        RelativeLayout holder = new RelativeLayout(getActivity());
        params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        holder.setLayoutParams(params);
        holder.addView(dwlBtnPanel);

        return holder;
    }
}
