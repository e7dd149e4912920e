/*
 * Presents a day, month and year picker built entirely in code: plus and minus buttons step each
 * numeric field and keep the day inside the chosen month, and three buttons above the picker
 * finish the pick. onCreateView builds the view tree, onActivityCreated reads the fragment
 * arguments and fills the three value fields from the parsed date_data string, and onClick sends
 * each button to adjustDateField, submitDate or a plain navigation. The text of the three value
 * views is the only date state, because every step and the final submit read the numbers back out
 * of them. One DateUtils in dateHelper supplies parsing, leap-year checks, month lengths and
 * formatting. Results leave through listener.updateDate tagged with inputType, and navigation goes
 * through navigationListener with updateMode.
 */
package com.dranetro.common.sosa.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.html.DigitUtils;
import app.util.dates.DateUtils;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Registered as the click listener of every button and of the overlay container, so all taps
 * arrive in onClick and are told apart by view id.
 */
public class DatePickerFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * Read from the InputType argument in onActivityCreated and passed back unchanged as the first
     * argument of each updateDate call; it stays 0 when there are no arguments.
     */
    private int inputType = 0;
    /**
     * Read from the module_2_update argument and handed to onNavigationItemSelected on pick,
     * remove and cancel.
     */
    private int updateMode = 0;
    /**
     * Sets every margin of the caller's LayoutParams to one scaled unit and attaches those params
     * to the new view, so each button needs its own LayoutParams object. The drawable, by
     * contrast, is the same instance for all six buttons. iSize is passed straight to
     * createLargeTextView: 4 for the year buttons, 2 for the others.
     */
    private TextView createButton(int IdValue, int iSize, String sLabel, RelativeLayout.LayoutParams lp, GradientDrawable drawable){

        int scrPad = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity());

        lp.topMargin = scrPad;
        lp.bottomMargin = scrPad;
        lp.leftMargin = scrPad;
        lp.rightMargin = scrPad;

        TextView tv = ViewFactory.createLargeTextView(getActivity(),
                        IdValue, ViewUtils.getAccentColor(getActivity()),
                iSize);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(this);

        tv.setText(sLabel);

        // set drawable
        ViewUtils.setBackgroundSafe(tv, drawable);

        return(tv);
    }

    /**
     * Stays null until onCreateView or the first helper that needs it. Each user checks for null
     * first, except the day branch of adjustDateField, which relies on the check at that method's
     * top.
     */
    private DateUtils dateHelper = null;

    /**
     * Returns the field's integer when its text is numeric. Otherwise it falls back to the
     * calendar DateUtils parses from an empty string: the year when nDefaultPart is 1, otherwise
     * the month moved from Calendar's 0-based range to 1..12 (0 becomes 1). Callers use it where a
     * blank field must still give a usable year or month for leap-year and month-length lookups.
     */
    private int getDatePart(int iField, int nDefaultPart){

        if (getView() != null &&
                getView().findViewById(iField) != null) {

            TextView tv = getView().findViewById(iField);

            if (tv.getText() != null &&
                    !"".equals(tv.getText().toString()) &&
                    DigitUtils.isNumeric(tv.getText().toString().trim())) {

                return(
                    Integer.valueOf(tv.getText().toString().trim())
                );
            }
        }

        // get default value instead
        if (dateHelper == null) {

            dateHelper = new DateUtils();
        }

        if(nDefaultPart == 1) {
            // year
            return(dateHelper.parseCalendarDate("").get(Calendar.YEAR));
        }else{
            // month
            return(dateHelper.parseCalendarDate("").get(Calendar.MONTH) + 1);
        }
    }

    /**
     * Unlike getDatePart, this returns 0 for a missing, non-TextView or non-numeric field, with no
     * calendar fallback, so submitDate sees year 0 when the year field is blank. Progress is
     * logged under the RFDFG tag.
     */
    private int getViewValue(int iField){

        AppLogger.getInstance().ti("RFDFG",
                "glv --- BG dt:" + iField);

        if (getView() != null &&
                getView().findViewById(iField) != null) {

            AppLogger.getInstance().ti("RFDFG",
                    "glv --- fd");

            // Guards the TextView assignment below against a view of another type carrying the
            // same id.
            if( getView().findViewById(iField) instanceof android.widget.TextView ) {

                AppLogger.getInstance().ti("RFDFG",
                        "glv --- inst");

                TextView tv = getView().findViewById(iField);

                if (tv.getText() != null &&
                        !"".equals(tv.getText().toString().trim()) &&
                        DigitUtils.isNumeric(tv.getText().toString().trim())) {
                    // get text val
                    return (
                        Integer.valueOf(tv.getText().toString().trim())
                    );
                }
            }

            AppLogger.getInstance().ti("RFDFG",
                    "glv --- END");
        }

        return(0);
    }

    /**
     * Applies a one-step change to the field whose value-view id is passed, then repairs the day
     * so it still fits the month and year. It returns silently for id 0, a fragment without a
     * view, or a field not in the tree.
     */
    private void adjustDateField(int nDatePart, boolean useIncrement){

        if(nDatePart == 0 || getView() == null) return;
        if(getView().findViewById(nDatePart) == null) return;

        if (dateHelper == null) {

            dateHelper = new DateUtils();
        }

        // Years only step down to the 1970 floor. After the step, a February day above 28 is cut
        // back when the new year is not leap.
        if(nDatePart == yearView){
            // adjust year
            stepField(nDatePart, useIncrement, 1970, dateHelper.parseCalendarDate("").get(Calendar.YEAR) + 10);
            // keep a day of 29 february within the new year
            if(getViewValue(monthView) == 2 && getViewValue(dayView) > 28 && !dateHelper.isLeapYear(getDatePart(yearView, 1)))
                ((TextView) getView().findViewById(dayView)).setText(String.valueOf(28));

        }else if(nDatePart == monthView){
            // adjust month
            int nMonth = stepField(nDatePart, useIncrement, 1, 12);
            // clamp the day to the new month
            TextView tv = getView().findViewById(dayView);

            // If the day text is blank or not numeric, the trailing else resets it to 1.
            if (tv.getText() != null &&
                    !"".equals(tv.getText().toString().trim()) &&
                    DigitUtils.isNumeric(tv.getText().toString().trim())) {
                // get text val
                int nCurDayVal = Integer.valueOf(tv.getText().toString().trim());

                // Days 1 to 28 exist in every month, so no lookup is needed and the method ends.
                if(nCurDayVal < 1) tv.setText(String.valueOf(1));
                else if(nCurDayVal <=  28) return;
                else{
                    // set day based on month
                    if(nMonth == 2){
                        // feb - check leap year
                        if (dateHelper.isLeapYear(getDatePart(yearView, 1))) {
                            tv.setText(String.valueOf(29));
                        }else{

                            if(nCurDayVal <= dateHelper.daysPerMonth()[nMonth]) return;
                            else
                                tv.setText(String.valueOf(dateHelper.daysPerMonth()[nMonth]));
                        }
                    }else{
                        if(nCurDayVal <= dateHelper.daysPerMonth()[nMonth]) return;
                        else
                            tv.setText(String.valueOf(dateHelper.daysPerMonth()[nMonth]));
                    }
                }
            }else
                tv.setText(String.valueOf(1));


        }else if(nDatePart == dayView){
            // adjust day
            // get current month first
            int nMonth = getDatePart(monthView, 0);

            // An empty table or a month outside 1..length-1 would index out of range, so the day
            // is left unchanged.
            if (dateHelper.daysPerMonth().length == 0 ||
                    nMonth <= 0 || nMonth >= dateHelper.daysPerMonth().length) return;

            // February is capped at 29 or 28 by leap year; every other month takes its cap from
            // the table. Stepping past the cap leaves the day at the cap rather than wrapping to
            // 1.
            if (nMonth == 2) { // feb - check leap year
                if (dateHelper.isLeapYear(getDatePart(yearView, 1))) {
                    stepField(nDatePart, useIncrement, 1, 29);
                }else
                    stepField(nDatePart, useIncrement, 1, 28);
            }else
                stepField(nDatePart, useIncrement, 1, dateHelper.daysPerMonth()[nMonth]);
        }

    }

    /**
     * Moves a numeric field by one inside nMin..nMax, writes the new text back and returns the
     * resulting number. When the field is missing, blank or not numeric, the text is not touched
     * and 0 is returned. Example: day 5 with plus and max 31 gives 6, and day 31 gives 31.
     */
    private int stepField(int resId, boolean useIncrement, int nMin, int nMax){

        int iCurVal = 0;

        if(resId == 0 || getView() == null) return(iCurVal);
        if(getView().findViewById(resId) == null) return(iCurVal);

        TextView tv = getView().findViewById(resId);
        String sNewVal = "";
        if (tv != null &&
                tv.getText() != null &&
                !"".equals(tv.getText().toString().trim())) {

            String sVal = tv.getText().toString();

            if(DigitUtils.isNumeric(sVal.trim())){
                // parse

                iCurVal = Integer.valueOf(sVal.trim());

                if (useIncrement) {

                    // The year is raised without comparing against nMax, and iCurVal keeps the old
                    // year, so the returned value is the year before the step. adjustDateField
                    // ignores this return for the year branch.
                    if(resId == yearView){
                        sNewVal = String.valueOf(iCurVal + 1);
                    }else {
                        if (iCurVal < nMax) iCurVal++;
                        sNewVal = String.valueOf(iCurVal);
                    }

                }else{ // decrement

                    // At or below the floor, nMin is written but iCurVal keeps the old number. A
                    // day showing 0 becomes 1 on screen, yet 0 is returned.
                    if(iCurVal <= nMin){
                        sNewVal = String.valueOf(nMin);
                    }else{
                        iCurVal--;
                        sNewVal = String.valueOf(iCurVal);
                    }
                }

                tv.setText(
                        sNewVal);
            }
        }

        return(iCurVal);
    }

    /**
     * After the superclass and handleBack run, navigationListener is only asked
     * isNavigationAllowed with this class's name. No date reaches listener on this path.
     */
    @Override
    public void onBackPressed() {
        // call super
        super.onBackPressed();
        handleBack();
        // set flags
        if(navigationListener != null){
            navigationListener.isNavigationAllowed(DatePickerFragment.class.getName());
        }
    }

    /**
     * Aliases for the three value-view ids. adjustDateField and stepField compare the passed id
     * against these to choose which rules apply.
     */
    private static final int yearView = ViewIds.yearValue;
    private static final int dayView = ViewIds.dayValue;
    private static final int monthView = ViewIds.monthValue;

    /**
     * Builds a Calendar from the three value fields, formats it and hands it to listener, then
     * closes the picker through navigationListener.
     */
    protected void submitDate(){
        AppLogger.getInstance().ti("RFDFG",
                "onff --- BG");

        if (dateHelper == null) {

            dateHelper = new DateUtils();
        }

        // getViewValue gives 0 for a blank month, which the MONTH line below maps to January.
        int nMonth = getViewValue(monthView);;
        Calendar cal = null;
        // get date obj
        cal = dateHelper.parseCalendarDate("");

        // Example: fields 2024, 3 and 15 set YEAR 2024, MONTH 2 and DAY_OF_MONTH 15, because the
        // 1..12 display month is moved back to Calendar's 0-based range.
        cal.set(Calendar.YEAR, getViewValue(yearView));
        // 0 based month [0-11]
        cal.set(Calendar.MONTH, (nMonth > 0 ? nMonth - 1 : 0));
        cal.set(Calendar.DAY_OF_MONTH, getViewValue(dayView));

        // apply to target
        String sDate = dateHelper.formatDate(4, cal.getTime());
        // set target
        if (listener != null)
            listener.updateDate(inputType, sDate);

        // navigate
        if(navigationListener != null) {
            // handleBack runs before onNavigationItemSelected here, and the remove and cancel
            // paths keep the same order.
            handleBack();

            navigationListener.onNavigationItemSelected(DatePickerFragment.class.getName(), updateMode);
        }
    }

    /**
     * The arguments are read before the view check, so inputType and updateMode are set even when
     * there is no view to fill.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handleBack();
        inputType = getArguments() != null ? getArguments().getInt("InputType", 0) : 0;
        updateMode = getArguments() != null ? getArguments().getInt("module_2_update", 0) : 0;

        String sVal = getArguments() != null && getArguments().getString("date_data") != null ? getArguments().getString("date_data") : "";
        if(getView() == null) return;

        // get date obj
        Calendar cal = (dateHelper == null ? new DateUtils() : dateHelper).parseCalendarDate(sVal);

        // set date parts
        if(getView().findViewById(yearView) != null) {
            ((TextView) getView().findViewById(yearView)).setText(
                    String.valueOf(cal.get(Calendar.YEAR)));
        }

        // Adding 1 turns Calendar's 0-based month into the 1..12 shown to the user, the reverse of
        // the subtraction in submitDate.
        if(getView().findViewById(monthView) != null) {
            ((TextView) getView().findViewById(monthView)).setText(
                    String.valueOf(cal.get(Calendar.MONTH) + 1));
        }

        if(getView().findViewById(dayView) != null) {
            ((TextView) getView().findViewById(dayView)).setText(
                    String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        }

    }

    // handles the picker's buttons
    @Override
    public void onClick(View view) {

        // validate
        if(view == null) return;

        // The six step buttons map onto adjustDateField by field and direction, and a view whose
        // id matches no branch does nothing.
        if (view.getId() == ViewIds.dayPlus) {

            adjustDateField(dayView, true);

        }else if (view.getId() == ViewIds.monthPlus) {

            adjustDateField(monthView, true);

        }else if (view.getId() == ViewIds.yearPlus) {

            adjustDateField(yearView, true);

        }else if (view.getId() == ViewIds.dayMinus) {

            adjustDateField(dayView, false);

        }else if (view.getId() == ViewIds.monthMinus) {

            adjustDateField(monthView, false);

        }else if (view.getId() == ViewIds.yearMinus) {

            adjustDateField(yearView, false);

        }else if (view.getId() == ViewIds.pickDate) {

            // addTrace records the pick before the date is submitted.
            addTrace("|doneWithDate");
            submitDate();

        }else if (view.getId() == ViewIds.removeDate) {

            // Remove sends an empty string in place of a formatted date, then navigates the same
            // way as a pick.
            if(listener != null)
                listener.updateDate(inputType, "");
            // navigate
            if(navigationListener != null) {
                handleBack();
                navigationListener.onNavigationItemSelected(DatePickerFragment.class.getName(), updateMode);
            }

        }else if (view.getId() == ViewIds.cancelDate) {

            // proceed
            if(navigationListener != null) {
                handleBack();
                navigationListener.onNavigationItemSelected(DatePickerFragment.class.getName(), updateMode);
            }
        }

    }

    // UI - CORE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // gradient for the step buttons
        GradientDrawable drawable = ViewUtils.createGradientDrawable(0, 0,
                new int[] {
                        ViewUtils.getColorSafe(getActivity(), ColorRes.pickerAccent),
                        0xEF_EF_EF,
                        0xED_ED_ED,
                        0xDB_DB_DB,
                        0xE0_E0_E0,
                        0xFF_D4_D2_D2},
                true
        );

        // Created here so the helpers and onActivityCreated reuse one instance.
        dateHelper = new DateUtils();

        RelativeLayout.LayoutParams dayPlusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The day plus button anchors the top row, and the month and year buttons align to its top
        // and bottom edges.
        dayPlusLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView dayPlusBtn = createButton(ViewIds.dayPlus, 2, "+",
                dayPlusLp, drawable);

        // ---
        RelativeLayout.LayoutParams monthPlusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        monthPlusLp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayPlus);
        monthPlusLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        monthPlusLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        TextView monthPlusBtn = createButton(ViewIds.monthPlus, 2, "+",
                monthPlusLp, drawable);

        // ---
        RelativeLayout.LayoutParams yearPlusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        yearPlusLp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayPlus);
        yearPlusLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        yearPlusLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        // Year controls get size 4 and day and month get 2, matching the value fields made further
        // down.
        TextView yearPlusBtn = createButton(ViewIds.yearPlus, 4, "+",
                yearPlusLp, drawable);

        // ----------------------- MINUS BTNS

        RelativeLayout.LayoutParams dayMinusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The minus row hangs below the day value field, so it moves whenever that field's height
        // changes.
        dayMinusLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        dayMinusLp.addRule(RelativeLayout.BELOW, ViewIds.dayValue);
        TextView dayMinusBtn = createButton(ViewIds.dayMinus, 2, "-",
                dayMinusLp, drawable);

        // ---
        RelativeLayout.LayoutParams monthMinusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        monthMinusLp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayMinus);
        monthMinusLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        monthMinusLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        TextView monthMinusBtn = createButton(ViewIds.monthMinus, 2, "-",
                monthMinusLp, drawable);

        // ---
        RelativeLayout.LayoutParams yearMinusLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        yearMinusLp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayMinus);
        yearMinusLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        yearMinusLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        TextView yearMinusBtn = createButton(ViewIds.yearMinus, 4, "-",
                yearMinusLp, drawable);

        //
        // ----------------- DATE DATA VIEW --------
        RelativeLayout.LayoutParams dayValueLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The day value sits under the day plus button with the same left and right edges, so that
        // column takes the button's width.
        dayValueLp.addRule(RelativeLayout.BELOW, ViewIds.dayPlus);
        dayValueLp.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dayPlus);
        dayValueLp.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dayPlus);
        TextView dayValueView = ViewFactory.createLargeTextView(getActivity(), ViewIds.dayValue,
                ViewUtils.getColorSafe(getActivity(), ColorRes.pickerValueText),
                2);
        dayValueView.setLayoutParams(dayValueLp);

        // gradient for the value labels
        GradientDrawable labelDrawable = ViewUtils.createGradientDrawable(0, 0,
                new int[] {
                        0xED_ED_ED, 0xEF_EF_EF, ViewUtils.getColorSafe(getActivity(), ColorRes.pickerAccent) },
                true
        );
        // apply bg
        ViewUtils.setBackgroundSafe(dayValueView, labelDrawable);

        // --------------- MONTH
        RelativeLayout.LayoutParams monthValueLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        monthValueLp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayValue);
        monthValueLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayValue);
        monthValueLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayValue);
        TextView monthValueView = ViewFactory.createLargeTextView(getActivity(), ViewIds.monthValue,
                ViewUtils.getColorSafe(getActivity(), ColorRes.pickerValueText),
                2);
        monthValueView.setLayoutParams(monthValueLp);

        // apply bg
        ViewUtils.setBackgroundSafe(monthValueView, labelDrawable);

        // --------------- YEAR
        RelativeLayout.LayoutParams yearValueLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        yearValueLp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayValue);
        yearValueLp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayValue);
        yearValueLp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayValue);
        TextView yearValueView = ViewFactory.createLargeTextView(getActivity(), ViewIds.yearValue,
                ViewUtils.getColorSafe(getActivity(), ColorRes.pickerValueText),
                4);
        yearValueView.setLayoutParams(yearValueLp);

        // apply bg
        ViewUtils.setBackgroundSafe(yearValueView, labelDrawable);

        // ---------------------------------------------------------------
        int elementID = ViewIds.datePickerHolder; // holder of the date controls

        String TAG = "SosaDatePickerFG";

        // The full-screen overlay also reports clicks to this fragment and carries TAG.
        RelativeLayout the_container2 = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.pickerOverlay),
                this, TAG);

        // --------------- DATE BTN
        RelativeLayout.LayoutParams datePickerBtnLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // Pick sits above the holder on its right edge, cancel above its left edge and remove
        // centered above it.
        datePickerBtnLp.addRule(RelativeLayout.ABOVE, elementID);
        datePickerBtnLp.addRule(RelativeLayout.ALIGN_RIGHT, elementID);

        TextView pickDateBtn = new TextView(getActivity());
        pickDateBtn.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.pickerAccent));
        // set id
        pickDateBtn.setId(ViewIds.pickDate);
        pickDateBtn.setLayoutParams(datePickerBtnLp);
        // handler
        pickDateBtn.setOnClickListener(
                this
        );

        ViewUtils.setPaddingScaled(pickDateBtn, 5, AppSettings.getInstance().getDensity());
        // text
        pickDateBtn.setText(AppUtils.getString2(getActivity(), StringIds.pickDate));
        // text color
        pickDateBtn.setTextColor(ViewUtils.getAccentColor(getActivity()));
        pickDateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        pickDateBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // --------------- CANCEL BTN
        RelativeLayout.LayoutParams cancelDateBtnLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        cancelDateBtnLp.addRule(RelativeLayout.ABOVE, elementID);
        cancelDateBtnLp.addRule(RelativeLayout.ALIGN_LEFT, elementID);

        TextView cancelDateBtn = new TextView(getActivity());
        cancelDateBtn.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.pickerAccent));
        // set id
        cancelDateBtn.setId(ViewIds.cancelDate);
        cancelDateBtn.setLayoutParams(cancelDateBtnLp);
        // handler
        cancelDateBtn.setOnClickListener(
                this
        );

        ViewUtils.setPaddingScaled(cancelDateBtn, 5, AppSettings.getInstance().getDensity());
        // text
        cancelDateBtn.setText(AppUtils.getString2(getActivity(), StringIds.cancel));
        // text color
        cancelDateBtn.setTextColor(ViewUtils.getAccentColor(getActivity()));
        cancelDateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        cancelDateBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // --------------- REMOVE BTN
        RelativeLayout.LayoutParams removeDateBtnLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        removeDateBtnLp.addRule(RelativeLayout.ABOVE, elementID);
        removeDateBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView removeDateBtn = new TextView(getActivity());
        removeDateBtn.setBackgroundColor( ViewUtils.getColorSafe(getActivity(), ColorRes.pickerAccent) );
        // set id
        removeDateBtn.setId(ViewIds.removeDate);
        removeDateBtn.setLayoutParams(removeDateBtnLp);
        // handler
        removeDateBtn.setOnClickListener(
                this
        );

        ViewUtils.setPaddingScaled(removeDateBtn, 5, AppSettings.getInstance().getDensity());
        // text
        removeDateBtn.setText(AppUtils.getString2(getActivity(), StringIds.remove));
        // text color
        removeDateBtn.setTextColor(ViewUtils.getAccentColor(getActivity()));
        removeDateBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        removeDateBtn.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // ---------------------------------------------------------------
        // HOLDER
        RelativeLayout.LayoutParams datePickerContentHolderLp
                = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Pins the holder to the bottom center of the overlay with a 5-unit scaled bottom margin.
        datePickerContentHolderLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        datePickerContentHolderLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        datePickerContentHolderLp.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        RelativeLayout datePickerContentHolder = new RelativeLayout(getActivity());
        datePickerContentHolder.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.pickerHolderBackground));
        // The holder needs this id because the three action buttons' ABOVE and ALIGN rules refer
        // to it.
        datePickerContentHolder.setId(elementID);

        datePickerContentHolder.setLayoutParams(datePickerContentHolderLp);
        //  ADD to HOLDER
        datePickerContentHolder.addView(dayPlusBtn);
        datePickerContentHolder.addView(monthPlusBtn);
        datePickerContentHolder.addView(yearPlusBtn);

        datePickerContentHolder.addView(dayValueView);
        datePickerContentHolder.addView(monthValueView);
        datePickerContentHolder.addView(yearValueView);

        datePickerContentHolder.addView(dayMinusBtn);
        datePickerContentHolder.addView(monthMinusBtn);
        datePickerContentHolder.addView(yearMinusBtn);

        // The holder goes into the overlay as a sibling of the action buttons, which their rules
        // need to resolve its id.
        the_container2.addView(datePickerContentHolder);
        // BTNS
        the_container2.addView(pickDateBtn);

        the_container2.addView(removeDateBtn);

        the_container2.addView(cancelDateBtn);

        // Returns the overlay as the fragment's root, so getView in the other methods finds the
        // value fields inside it.
        return(the_container2);

    }
}
