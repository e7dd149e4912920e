/*
 * Shows a bar of spinners pinned to the bottom of the screen so the user can pick a number one
 * digit at a time: six integer digits, a fixed decimal point and two decimal digits, with a done
 * label above the bar. onCreateView builds the views, and createNumberSpinner chains each spinner
 * to the right of the one before it by view id. Tapping done or pressing back runs submitNumber.
 * submitNumber reads every spinner through getSpinnerDigit and joins the digits in
 * buildInputNumber. It then hands the result to the listener with item code 29 and allows
 * navigation under this fragment's tag.
 */
package com.dranetro.common.nameentry;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.html.DigitUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.view.adapter.checkable.NumberAdapter;

public class ResumeNumInputFragment extends DetailFormFragment implements View.OnClickListener {
    /**
     * Creates one dialog-mode spinner that offers the digits 0 to 9. A non-zero anchors[0] places
     * it right of that view id, and a non-zero anchors[1] aligns its top with that id. A null or
     * empty array, or zeros as passed for the first digit, leave it with no position rule.
     */
    private Spinner createNumberSpinner(int id, int[] anchors) {
        Spinner spinner = new Spinner(getActivity(), Spinner.MODE_DIALOG);
        spinner.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panel_background));
        spinner.setId(id);
        // The adapter is attached only while the fragment has an activity. Without it the spinner
        // has no items, and getSpinnerDigit falls back to "0" for that slot.
        if (getActivity() != null) {
            spinner.setAdapter(new NumberAdapter(getActivity(),new int[]{0,1,2,3,4,5,6,7,8,9}));
        }
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (anchors != null && anchors.length > 0) {
            if (anchors[0] != 0) {params.addRule(RelativeLayout.RIGHT_OF, anchors[0]);}
            if (anchors.length >= 2) {
                if (anchors[1] != 0) {params.addRule(RelativeLayout.ALIGN_TOP, anchors[1]);}
            }
        }
        // The 10 is scaled by the density from AppSettings, so the gap between neighbouring
        // spinners keeps the same physical size on every screen.
        params.leftMargin = ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        params.rightMargin = ViewUtils.scaleDimension(10,AppSettings.getInstance().getDensity());
        spinner.setLayoutParams(params);
        return spinner;
    }

    /**
     * Joins the nine slots in screen order and strips the leading zeros of the integer part.
     * Example: digits 0,0,1,2,3,4 and decimals 5,6 give "001234.56". The part before the point is
     * "001234", which Integer.valueOf turns into 1234, and the kept tail ".56" makes "1234.56".
     * All-zero digits give "0.00".
     */
    private String buildInputNumber() {
        // 0 marks the position of the decimal point
        int[] spinnerIds = new int[]{ViewIds.number_digit_1,ViewIds.number_digit_2,ViewIds.number_digit_3,ViewIds.number_digit_4,ViewIds.number_digit_5,ViewIds.number_digit_6,0,ViewIds.number_decimal_1,ViewIds.number_decimal_2};
        StringBuilder builder = new StringBuilder();
        // Every slot is appended, so the built string always has six integer characters, one point
        // and two decimal characters before trimming.
        for(int i=0;i<spinnerIds.length;i++) {
            if (spinnerIds[i] != 0) {
                builder.append(getSpinnerDigit(spinnerIds[i]));
            } else {
                builder.append(".");
            }
        }
        String searchInput = builder.toString();
        if (searchInput.contains(".")) {
            // This tail starts at the point itself, so the point survives when the tail is
            // appended to the trimmed integer.
            String firstTokenNumericVal = searchInput.substring(searchInput.indexOf("."), searchInput.length());
            String firstTokenNumeric = searchInput.substring(0, searchInput.indexOf("."));
            // Integer.valueOf is reached only when DigitUtils accepts the integer part; otherwise
            // the string is returned as built, untrimmed.
            boolean hasMultipleBills = DigitUtils.isNumeric(firstTokenNumeric);
            // drops the leading zeros of the integer part
            return (hasMultipleBills) ? (Integer.valueOf(firstTokenNumeric) + firstTokenNumericVal) : searchInput;
        } else {
            return builder.toString();
        }
    }
    
    /**
     * Returns the selected digit of the spinner with this id as a one-character string. A missing
     * view, a view that is not a Spinner, no selection, or a selection that is not an Integer all
     * yield "0". An Integer outside 1 to 9 is also reported as "0".
     */
    private String getSpinnerDigit(int id) {
        int digit = 0;
        if (getView() != null && getView().findViewById(id) != null && getView().findViewById(id) instanceof Spinner) {
            Spinner s = (Spinner)getView().findViewById(id);
            if (s.getSelectedItem() != null && s.getSelectedItem() instanceof Integer) {
                digit = (Integer)s.getSelectedItem();
                return (digit > 0 && digit < 10) ? String.valueOf(digit) : String.valueOf(0);
            }
        }
        return String.valueOf(0);
    }

    @Override
    public void onBackPressed() {
        // Back counts the same as tapping done: the current spinner value is still submitted after
        // the base class handles the press.
        super.onBackPressed();
        submitNumber();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {return;}
        // Only the done label is acted on; clicks that reach this listener from any other view
        // have no effect.
        if (v.getId() == ViewIds.number_done) {
            addTrace("|doneSelectingNumber");
            submitNumber();
        }
    }

    /**
     * Sends the built number to the listener and does nothing when no listener is set. A string
     * that DigitUtils calls numeric is parsed as a Double and sent in Double's own text form, so
     * "0.00" becomes "0.0" and "1234.50" becomes "1234.5". Anything else is sent unchanged. The
     * same value fills both showItem arguments, and navigation is then allowed under the
     * "ResumeNumInputFG" tag.
     */
    protected void submitNumber() {
        String input = buildInputNumber();
        if (listener != null) {
            AppLogger.getInstance().debug("RNIFG", "onff --- input:" + input);
            if (DigitUtils.isNumeric(input)) {
                Double amt = Double.valueOf(input.trim());
                AppLogger.getInstance().debug("RNIFG", "onff --- amt:" + amt);
                listener.showItem(29, String.valueOf(amt), String.valueOf(amt));
            } else {
                listener.showItem(29, input, input);
            }
            listener.isNavigationAllowed("ResumeNumInputFG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The done label sits directly above the spinner host, which carries number_spinner_bar as
        // its id and is pinned to the bottom of the root.
        overlayParams.addRule(RelativeLayout.ABOVE, ViewIds.number_spinner_bar);
        TextView doneView = new TextView(getActivity());
        doneView.setGravity(Gravity.END);
        doneView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(),ColorRes.panel_background));
        doneView.setId(ViewIds.number_done);
        doneView.setLayoutParams(overlayParams);
        doneView.setOnClickListener(this);
        int padding = ViewUtils.scaleDimension(5,AppSettings.getInstance().getDensity());
        doneView.setPadding(0, padding, ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), padding);
        doneView.setText(AppUtils.getString2(getActivity(), StringIds.done_label));
        doneView.setTextColor(ViewUtils.getAccentColor(getActivity()));
        doneView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        doneView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        {
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The period sits right of the sixth digit and is stretched to that digit's top and
            // bottom, so the point lines up with the digits. The first decimal spinner anchors to
            // the period's id, which carries the chain past the point.
            params.addRule(RelativeLayout.RIGHT_OF, ViewIds.number_digit_6);
            params.addRule(RelativeLayout.ALIGN_TOP, ViewIds.number_digit_6);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.number_digit_6);
            TextView periodView = new TextView(getActivity());
            periodView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panel_background));
            periodView.setId(ViewIds.number_decimal_point);
            periodView.setGravity(Gravity.CENTER_VERTICAL);
            periodView.setLayoutParams(params);
            periodView.setText(".");
            periodView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            periodView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            RelativeLayout bar = new RelativeLayout(getActivity());
            {
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Centring this inner bar inside the full-width host keeps the whole digit row in
                // the middle of the screen.
                params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bar.setLayoutParams(params2);
            }
            // Each later spinner passes the id of the one before it for both anchors, which builds
            // a single left-to-right row. The first spinner passes zeros, so it has no rule.
            bar.addView(createNumberSpinner(ViewIds.number_digit_1, new int[]{0, 0}));
            bar.addView(createNumberSpinner(ViewIds.number_digit_2, new int[]{ViewIds.number_digit_1, ViewIds.number_digit_1}));
            bar.addView(createNumberSpinner(ViewIds.number_digit_3, new int[]{ViewIds.number_digit_2, ViewIds.number_digit_2}));
            bar.addView(createNumberSpinner(ViewIds.number_digit_4, new int[]{ViewIds.number_digit_3, ViewIds.number_digit_3}));
            bar.addView(createNumberSpinner(ViewIds.number_digit_5, new int[]{ViewIds.number_digit_4, ViewIds.number_digit_4}));
            bar.addView(createNumberSpinner(ViewIds.number_digit_6, new int[]{ViewIds.number_digit_5, ViewIds.number_digit_5}));
            bar.addView(periodView);
            bar.addView(createNumberSpinner(ViewIds.number_decimal_1, new int[]{ViewIds.number_decimal_point, ViewIds.number_decimal_point}));
            bar.addView(createNumberSpinner(ViewIds.number_decimal_2, new int[]{ViewIds.number_decimal_1, ViewIds.number_decimal_1}));
            RelativeLayout spinnerHost = new RelativeLayout(getActivity());
            {
                spinnerHost.setId(ViewIds.number_spinner_bar);
                spinnerHost.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panel_background));
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                spinnerHost.setLayoutParams(params2);
            }
            spinnerHost.addView(bar);
            RelativeLayout rootLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.overlay_background), this, "ResumeNumInputFG");
            rootLayout.addView(spinnerHost);
            rootLayout.addView(doneView);
            return rootLayout;
        }
    }
}
