package com.dranetro.common.registration.form;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.KeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.dates.DateUtils;
import app.html.DigitUtils;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.Calendar;

/**
 * Date picker with plus and minus buttons for day, month and year, laid out in a frame with done,
 * clear and cancel buttons above it. The chosen date goes to the attaching context as a formatted
 * string keyed by the caller's selection.
 */
public class NavRegDatePickerFragment extends BaseFragment
implements KeyListener, View.OnClickListener
{
    private boolean isActive= true;

    /**
     * Both ids are read from the listener when the activity is created, and each becomes -1 if no
     * listener is attached.
     */
    private int callerId= 0;
    private int resultCode= 0;

    private NavigationListener navigator= null;
    private EventController listener= null;

    /**
     * Created lazily wherever it is needed, because some paths can run before the view is built.
     */
    private DateUtils calendarHelper= null;


    //--------------------------------------------------------------------------
    //
    // Methods: Private
    //
    //--------------------------------------------------------------------------

    /**
     * Creates a clickable plus/minus button for a date field.
     *
     * @param buttonId The identifier of the new button.
     * @param sizeLevel The size passed to the text view factory.
     * @param txtText The button's text.
     * @param lp The layout parameters; its margins are set here.
     * @param bgHighlight The background of the button.
     * @return Returns the new button.
     */
    private TextView createButton(int buttonId, int sizeLevel, String txtText,
        RelativeLayout.LayoutParams lp, GradientDrawable bgHighlight) {
        // One scaled dp on every side keeps a thin gap between neighbouring buttons.
        int margin1dp= ViewUtils.scaleDimension(1,
            AppSettings.getInstance().getDensity());
        lp.topMargin= margin1dp;
        lp.bottomMargin= margin1dp;
        lp.leftMargin= margin1dp;
        lp.rightMargin= margin1dp;

        TextView textButton= ViewFactory.createLargeTextView(getActivity(), buttonId,
            ViewUtils.getAccentColor(getActivity()), sizeLevel);
        textButton.setLayoutParams(lp);
        textButton.setOnClickListener(this);

        textButton.setText(txtText);

        ViewUtils.setBackgroundSafe(textButton, bgHighlight);

        return textButton;
    }

    /**
     * Gets a date value from the label to use in the calendar fields.
     *
     * @param dtFieldId The identifier of the label TextView widget that
     * displays the current date setting.
     * @param fldType The type of date field.
     * Options: 1= year, otherwise month
     * @return Returns the current numeric field value from the TextView
     * or the value from the date helper's calendar, if unavailable.
     */
    private int getDateField(int dtFieldId, int fldType) {
        // Text that is missing, empty or not numeric falls through to the current date, not to
        // zero.
        if ((getView() != null)
                && (getView().findViewById(dtFieldId) != null)) {
            TextView dtFieldVal= (TextView)
                getView().findViewById(dtFieldId);
            if ((dtFieldVal.getText() != null)
                    && (!"".equals(dtFieldVal.getText().toString()))
                    && (DigitUtils.isNumeric(
                        dtFieldVal.getText().toString().trim()))) {
                // Integer.valueOf on a numeric string too long for an int throws
                // NumberFormatException, so the caller has to keep field values short.
                return Integer.valueOf(
                    dtFieldVal.getText().toString().trim());
            }
        }

        if (calendarHelper == null) {
            calendarHelper= new DateUtils();
        }

        if (fldType == 1) {
            // An empty string is passed here to get the helper's default calendar, and its year is
            // the fallback.
            return calendarHelper.parseCalendarDate("").get(Calendar.YEAR);
        }

        //  MONTH is 0-indexed => add 1 to return:
        return calendarHelper.parseCalendarDate("").get(Calendar.MONTH) + 1;
    }

    /**
     * Gets a date value from the label to use in the calendar fields.
     *
     * @param dtFieldId The identifier of the label TextView widget that
     * displays the current date setting.
     * @return Returns the current numeric field value from the TextView
     * or zero (0) if unavailable.
     */
    private int getLabelValue(int dtFieldId) {
        // Unlike getDateField, this returns 0 on missing or non-numeric text. That 0 then reaches
        // the calendar in submitDate.
        AppLogger.getInstance().i("NRDP_FG", "getLabelVal --- BG dt:" + dtFieldId);
        int returnValue= 0;

        if ((getView() != null)
                && (getView().findViewById(dtFieldId) != null)) {
            AppLogger.getInstance().i("NRDP_FG", "getLabelVal --- fd");
            if (getView().findViewById(dtFieldId) instanceof TextView) {
                AppLogger.getInstance().i("NRDP_FG", "getLabelVal --- inst");
                TextView dtFieldVal= (TextView)
                    getView().findViewById(dtFieldId);
                if ((dtFieldVal.getText() != null)
                        && (!"".equals(dtFieldVal.getText().toString().trim()))
                        && (DigitUtils.isNumeric(
                            dtFieldVal.getText().toString().trim()))) {
                    returnValue= Integer.valueOf(
                        dtFieldVal.getText().toString().trim());
                }
            }

            AppLogger.getInstance().i("NRDP_FG", "getLabelVal --- END");
        }

        return returnValue;
    }

    /**
     * Steps the numeric value of a date field up or down.
     *
     * @param dtFieldId The identifier of the date field.
     * @param isIncrement True to step up, false to step down.
     * @param minFieldVal The lowest value when stepping down.
     * @param maxFieldVal The highest value when stepping up (not applied
     * to the year field).
     * @return Returns the field's value after stepping (for the year field,
     * the value before stepping), or zero (0) if it has no numeric value.
     */
    private int stepField(int dtFieldId, boolean isIncrement,
            int minFieldVal, int maxFieldVal) {
        // Stays 0 when the field is missing or not numeric, and the text is then left unchanged.
        int dtFieldNum= 0;

        if ((dtFieldId != 0)
                && (getView() != null)
                && (getView().findViewById(dtFieldId) != null)) {
            TextView dtFieldVal= (TextView)
                getView().findViewById(dtFieldId);
            if ((dtFieldVal != null)
                    && (dtFieldVal.getText() != null)
                    && (!"".equals(dtFieldVal.getText().toString().trim()))) {
                String dtInputVal= dtFieldVal.getText().toString();
                if (DigitUtils.isNumeric(dtInputVal.trim())) {
                    dtFieldNum=
                        Integer.valueOf(dtInputVal.trim());
                    if (isIncrement) {
                        // The year has no upper clamp here, so maxFieldVal is ignored and the year
                        // always grows by one. The value returned is still the old year.
                        if (dtFieldId == ViewIds.yearField) {
                            dtFieldVal.setText(
                               String.valueOf(dtFieldNum + 1));
                        }
                        else {
                            // At the maximum the value holds, for example a day of 31 with max 31
                            // stays 31. The text is still rewritten.
                            if (dtFieldNum < maxFieldVal) {
                                ++ dtFieldNum;
                            }

                            dtFieldVal.setText(String.valueOf(dtFieldNum));
                        }
                    }
                    else {
                        if (dtFieldNum > minFieldVal) {
                            -- dtFieldNum;
                            dtFieldVal.setText(String.valueOf(dtFieldNum));
                        }
                        else {
                            // At or below the minimum the text is forced to the minimum. For
                            // example a month reading 0 becomes 1, while the returned value stays
                            // 0.
                            dtFieldVal.setText(String.valueOf(minFieldVal));
                        }
                    }
                }
            }
        }

        return dtFieldNum;
    }

    /**
     * Steps a date field up or down and keeps the day within the month.
     *
     * @param fieldId The identifier of the day, month or year field.
     * @param isIncrement True to step up, false to step down.
     */
    private void adjustField(int fieldId, boolean isIncrement) {
        if ((fieldId != 0)
                && (getView() != null)
                && (getView().findViewById(fieldId) != null)) {
            if (calendarHelper == null) {
                calendarHelper= new DateUtils();
            }

            if (fieldId == ViewIds.yearField) {
                //  Check/Update value for Year (YYYY):
                int minFieldVal= 1970;
                // The year range runs from 1970 to the current year plus 10, but only the lower
                // bound is enforced by stepField.
                int maxFieldVal= calendarHelper.parseCalendarDate("").get(
                    Calendar.YEAR) + 10;

                stepField(fieldId, isIncrement, minFieldVal, maxFieldVal);

                //  Keep a day of 29 February within the new year:
                if ((getLabelValue(ViewIds.monthField) == 2)
                        && (getLabelValue(ViewIds.dayField) > 28)
                        && (!calendarHelper.isLeapYear(
                            getDateField(ViewIds.yearField, 1)))) {
                    ((TextView) getView().findViewById(ViewIds.dayField)).setText(
                        String.valueOf(28));
                }
            }
            else if (fieldId == ViewIds.monthField) {
                //  Check/Update value for Month (MM):
                int minFieldVal= 1;
                int maxFieldVal= 12;
                int newVal= stepField(fieldId, isIncrement,
                    minFieldVal, maxFieldVal);

                //  Check/Adjust day field for current month:
                TextView dtFieldT= (TextView)
                    getView().findViewById(ViewIds.dayField);
                if ((dtFieldT.getText() != null)
                        && (!"".equals(dtFieldT.getText().toString().trim()))
                        && (DigitUtils.isNumeric(
                                dtFieldT.getText().toString().trim()))) {
                    int dtFieldVal=
                        Integer.valueOf(dtFieldT.getText().toString().trim());
                    if (dtFieldVal >= 1) {
                        // Every month has at least 28 days, so no clamp is needed.
                        if (dtFieldVal <= 28) {
                            return;
                        }
                        else if ((newVal == 2)
                                && (calendarHelper.isLeapYear(
                                    getDateField(ViewIds.yearField, 1)))) {
                            // A day over 28 in a leap-year February is set to 29, including a day
                            // of exactly 29.
                            dtFieldT.setText(String.valueOf(29));
                        }
                        else {
                            //  Clamp the day to the days of the new month:
                            int maxFieldVal2=
                                calendarHelper.daysPerMonth()[newVal];
                            if (dtFieldVal <= maxFieldVal2) {
                                return;
                            }

                            dtFieldT.setText(String.valueOf(maxFieldVal2));
                        }
                    }
                    else {
                        // A day below 1 is reset to 1.
                        dtFieldT.setText(String.valueOf(1));
                    }
                }
                else {
                    // A non-numeric or empty day is reset to 1.
                    dtFieldT.setText(String.valueOf(1));
                }
            }
            else if (fieldId == ViewIds.dayField) {
                //  Get current month field for range of days:
                int minFieldVal= 1;
                // Falls back to the current month when the month text is not numeric.
                int dtFieldVal= getDateField(ViewIds.monthField, 0);
                int[] numDaysByMonth= calendarHelper.daysPerMonth();
                // Guards the 1-based index into the days array; a month outside 1 to length-1
                // leaves the day unchanged.
                if ((numDaysByMonth.length > 0)
                        && (dtFieldVal > 0)
                        && (dtFieldVal < numDaysByMonth.length)) {
                    if (dtFieldVal == 2) {
                        //  February depends on the year field:
                        if (calendarHelper.isLeapYear(
                                getDateField(ViewIds.yearField, 1))) {
                            stepField(fieldId, isIncrement,
                                minFieldVal, 29);
                        }
                        else {
                            stepField(fieldId, isIncrement,
                                minFieldVal, 28);
                        }
                    }
                    else {
                        //  Get the max days for the current month:
                        stepField(fieldId, isIncrement,
                            minFieldVal, numDaysByMonth[dtFieldVal]);
                    }
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    //
    // Methods: Lifecycle
    //
    //--------------------------------------------------------------------------

    @Override
    public void onPause()
    {
        super.onPause();

        // isActive tracks visibility: pause, stop, destroy and detach clear it, while start and
        // resume set it.
        isActive= false;

        AppLogger.getInstance().i("NRDP_FG", "onPause --- START");
    }

    @Override
    public void onResume()
    {
        super.onResume();

        isActive= true;

        AppLogger.getInstance().i("NRDP_FG", "onResume --- START");
    }

    @Override
    public void onStart()
    {
        super.onStart();

        isActive= true;

        AppLogger.getInstance().i("NRDP_FG", "onStart --- START");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        isActive= false;

        AppLogger.getInstance().i("NRDP_FG", "onStop --- START");
    }

    //--------------------------------------------------------------------------
    //
    // Methods: Public
    //
    //--------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The navigator is only asked whether navigation is allowed; no page is selected here.
        handleBack();

        if (navigator != null) {
            navigator.isNavigationAllowed("NavRegDatePickerFG");
        }
    }

    /**
     * Updates calling fragment and navigates back, if possible.
     */
    protected void submitDate() {
        AppLogger.getInstance().i("NRDP_FG", "onNavigateFromFragment --- BG");
        if (calendarHelper == null) {
            calendarHelper= new DateUtils();
        }

        int month=  getLabelValue(ViewIds.monthField);
        //  IMPORTANT-THIS: Month is 0-indexed for the calendar:
        int realMonth= (month > 0) ? (month - 1) : 0;
        // Starts from the helper's default calendar, so fields not set below, such as the time,
        // keep their values.
        Calendar calendarUpd= calendarHelper.parseCalendarDate("");
        // An unreadable label sets 0 here. The calendar may roll such values over rather than
        // reject them; for example a day of 0 may land on the last day of the previous month.
        calendarUpd.set(Calendar.YEAR,  getLabelValue(ViewIds.yearField));
        calendarUpd.set(Calendar.MONTH, realMonth);
        calendarUpd.set(Calendar.DATE,  getLabelValue(ViewIds.dayField));
        // Format code 4 decides the string the caller receives.
        String strDate= calendarHelper.formatDate(
            4, calendarUpd.getTime());
        AppLogger.getInstance().i("NRDP_FG",
            "onNavigateFromFragment --- strDate:"
              + ((strDate != null) ? strDate : ""));

        // The caller's field is updated before navigating, so it has the new date when its page
        // comes back.
        if (listener != null) {
            //  Update the date field value in the Activity:
            listener.updateItem(callerId, strDate);
        }

        if (navigator != null) {
            // Navigation happens only when a navigator is attached; otherwise the date is sent and
            // the picker stays open.
            handleBack();

            navigator.onNavigationItemSelected("NavRegDatePickerFG",
                resultCode);
        }
    }

    //--------------------------------------------------------------------------
    //
    // Methods: Implementation of Contracts
    //
    //--------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppLogger.getInstance().i("NRDP_FG", "OAC --- START");

        handleBack();

        // Requires m0 to have run first, because that is where listener is set.
        callerId= (listener != null) ? listener.getSelection() : -1;
        resultCode= (listener != null) ? listener.getPageIndex() : -1;

        // A missing "date_data" argument becomes an empty string, which the helper parses as its
        // default date.
        String dateStr= ((getArguments() != null) && (getArguments().getString("date_data") != null))
            ? getArguments().getString("date_data") : "";

        // Without the fragment's view there are no fields to fill.
        if (getView() == null) {
            return;
        }

        //  Show the passed date in the day, month and year fields:
        Calendar calendarCur= ((calendarHelper == null)
            ? new DateUtils() : calendarHelper).parseCalendarDate(dateStr);
        if (getView().findViewById(ViewIds.yearField) != null) {
            ((TextView) getView().findViewById(ViewIds.yearField)).setText(
                String.valueOf(calendarCur.get(Calendar.YEAR)));
        }

        // Shown 1-based: Calendar.MONTH is 0-based, so 1 is added.
        if (getView().findViewById(ViewIds.monthField) != null) {
            ((TextView) getView().findViewById(ViewIds.monthField)).setText(
                String.valueOf(calendarCur.get(Calendar.MONTH) + 1));
        }

        if (getView().findViewById(ViewIds.dayField) != null) {
            ((TextView) getView().findViewById(ViewIds.dayField)).setText(
                String.valueOf(calendarCur.get(Calendar.DATE)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        AppLogger.getInstance().i("NRDP_FG", "onCreate --- START");

        super.onCreate(savedInstanceState);
    }

    /**
     * Saves the attaching context as the navigation and event listener.
     *
     * @param anActivity The attaching context.
     */
    @Override
    public void onAttach(Context anActivity) {
        super.onAttach(anActivity);

        // The attaching context must implement both NavigationListener and EventController, or
        // these casts throw ClassCastException.
        navigator = (NavigationListener) anActivity;
        listener= (EventController) anActivity;
    }

    /**
     * Builds the date picker UI: plus buttons, day/month/year fields,
     * minus buttons and the done, clear and cancel buttons.
     *
     * @param inflater The layout inflater (not used).
     * @param container The parent view (not used).
     * @param savedInstanceState The saved state (not used).
     * @return Returns the root view of the date picker.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        //  Initialize the work resources:
        calendarHelper= new DateUtils();

        // The field and button views are created before this frame but added to it afterwards, and
        // their relative-layout rules refer to one another by id.
        RelativeLayout rllDateFields;

        //  Set the gradient colors for the plus/minus buttons:
        int fillColors[]= new int[] {
                ViewUtils.getColorSafe(getActivity(), ColorRes.primary),
                0xEFEFEF,  //  Light grey shades
                0xEDEDED,
                0xDBDBDB,
                0xE0E0E0,
                0xFFD4D2D2
            };

        //  Declare the reusable resources for the layout.
        GradientDrawable bgHighlight= ViewUtils.createGradientDrawable(
            0, 0, fillColors, true);

            //  + [day]:
            RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The day plus button is the anchor; the month and year buttons sit to its left and
            // right and copy its top and bottom.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
            TextView txtBtnL= createButton(ViewIds.dayPlusButton, 2, "+", lp, bgHighlight);

            //  + [mon]:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayPlusButton);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlusButton);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlusButton);
            TextView txtBtnR= createButton(ViewIds.monthPlusButton, 2, "+", lp, bgHighlight);

            //  + [year]:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayPlusButton);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlusButton);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlusButton);
            // Size level 4 for the year, against 2 for day and month, gives room for four digits.
            TextView txtBtnD= createButton(ViewIds.yearPlusButton, 4, "+", lp, bgHighlight);

            //  Get the colors for the background of the date fields:
            int fieldColors[]= new int[] {
                    0xEDEDED,
                    0xEFEFEF,
                    ViewUtils.getColorSafe(getActivity(), ColorRes.primary)
                };

            GradientDrawable bgField= ViewUtils.createGradientDrawable(
                0, 0, fieldColors, true);

            //  Set the views for date (day/month/year) fields:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            //  Place the day field just below the plus buttons:
            lp.addRule(RelativeLayout.BELOW, ViewIds.dayPlusButton);
            // The day field takes its width from the day plus button, so the column stays lined
            // up.
            lp.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dayPlusButton);
            lp.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dayPlusButton);
        //  Day field:
            TextView txtDateL= ViewFactory.createLargeTextView(getActivity(),
                ViewIds.dayField, ViewUtils.getColorSafe(getActivity(), ColorRes.dateText), 2);
            txtDateL.setLayoutParams(lp);
            ViewUtils.setBackgroundSafe(txtDateL, bgField);

            //  Month field:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayField);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);
            TextView txtDateR= ViewFactory.createLargeTextView(getActivity(),
                ViewIds.monthField, ViewUtils.getColorSafe(getActivity(), ColorRes.dateText), 2);
            txtDateR.setLayoutParams(lp);
            ViewUtils.setBackgroundSafe(txtDateR, bgField);

            //  Year field:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayField);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);
            TextView txtDateD= ViewFactory.createLargeTextView(getActivity(),
                ViewIds.yearField, ViewUtils.getColorSafe(getActivity(), ColorRes.dateText), 4);
            txtDateD.setLayoutParams(lp);
            ViewUtils.setBackgroundSafe(txtDateD, bgField);

            //  Day, month and year minus buttons:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            //  Place the minus buttons just below the date fields:
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
                RelativeLayout.TRUE);
            // The minus row is centred again and placed below the day field, with the other minus
            // buttons placed relative to the day minus button.
            lp.addRule(RelativeLayout.BELOW, ViewIds.dayField);
        //  - [day]:
            TextView txtBtnB=
                createButton(ViewIds.dayMinusButton, 2, "-", lp, bgHighlight);

            //  - [month]:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayMinusButton);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinusButton);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinusButton);
            TextView txtBtnF= createButton(ViewIds.monthMinusButton, 2, "-", lp, bgHighlight);

            //  - [year]:
            lp= new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayMinusButton);
            lp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinusButton);
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinusButton);
            TextView txtBtnH= createButton(ViewIds.yearMinusButton, 4, "-", lp, bgHighlight);

        lp= new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        //  Place the done button above the date frame:
        lp.addRule(RelativeLayout.ABOVE, ViewIds.dateFrame);
        //  Align the done button to the right:
        lp.addRule(RelativeLayout.ALIGN_RIGHT,
            ViewIds.dateFrame);
        TextView txtButton= new TextView(getActivity());
        txtButton.setBackgroundColor(ViewUtils.getColorSafe(getActivity(),
            ColorRes.primary));
        txtButton.setId(ViewIds.doneButton);
        txtButton.setLayoutParams(lp);
        txtButton.setOnClickListener(this);

        //  Set the padding:
        ViewUtils.setPaddingScaled(txtButton, 5,
            AppSettings.getInstance().getDensity());

        //  Set the button's text:
        txtButton.setText(AppUtils.getString2(getActivity(),
            StringIds.done));
        //  Set the button's style:
        txtButton.setTextColor(ViewUtils.getAccentColor(getActivity()));
        txtButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtButton.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.BOLD));

        //  Place the cancel button above the date frame:
        lp= new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, ViewIds.dateFrame);
        //  Align cancel button to the left:
        lp.addRule(RelativeLayout.ALIGN_LEFT,
            ViewIds.dateFrame);
        TextView txtCancel= new TextView(getActivity());
        txtCancel.setBackgroundColor(ViewUtils.getColorSafe(getActivity(),
            ColorRes.primary));
        txtCancel.setId(ViewIds.cancelButton);
        txtCancel.setLayoutParams(lp);
        txtCancel.setOnClickListener(this);

        //  Set the padding:
        ViewUtils.setPaddingScaled(txtCancel, 5,
            AppSettings.getInstance().getDensity());

        //  Set the button's text:
        txtCancel.setText(AppUtils.getString2(getActivity(),
            StringIds.cancel));
        //  Set the button's style:
        txtCancel.setTextColor(ViewUtils.getAccentColor(getActivity()));
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtCancel.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.BOLD));

        //  Set the layout so that the clear button will be located centered:
        lp= new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, ViewIds.dateFrame);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL,
            RelativeLayout.TRUE);

        TextView txtClear= new TextView(getActivity());
        txtClear.setBackgroundColor(ViewUtils.getColorSafe(getActivity(),
            ColorRes.primary));
        txtClear.setId(ViewIds.clearButton);
        txtClear.setLayoutParams(lp);
        txtClear.setOnClickListener(this);

        //  Set the padding:
        ViewUtils.setPaddingScaled(txtClear, 5,
            AppSettings.getInstance().getDensity());

        //  Set the button's text:
        txtClear.setText(AppUtils.getString2(getActivity(),
            StringIds.clear));
        //  Set the button's style:
        txtClear.setTextColor(ViewUtils.getAccentColor(getActivity()));
        txtClear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtClear.setTypeface(Typeface.create(Typeface.DEFAULT,
                Typeface.BOLD));

        RelativeLayout.LayoutParams rlpDateFrame= new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The date frame sits at the bottom centre of the page, so the done, clear and cancel
        // buttons stack above it.
        rlpDateFrame.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlpDateFrame.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlpDateFrame.bottomMargin=
            ViewUtils.scaleDimension(5,
            AppSettings.getInstance().getDensity());

        rllDateFields= new RelativeLayout(getActivity());
        rllDateFields.setBackgroundColor(
            ViewUtils.getColorSafe(getActivity(),
            ColorRes.dateFrameBackground));
        rllDateFields.setId(ViewIds.dateFrame);
        rllDateFields.setLayoutParams(rlpDateFrame);

        //  Add the date fields and plus/minus buttons:
        rllDateFields.addView(txtBtnL);
        rllDateFields.addView(txtBtnR);
        rllDateFields.addView(txtBtnD);

        rllDateFields.addView(txtDateL);
        rllDateFields.addView(txtDateR);
        rllDateFields.addView(txtDateD);

        rllDateFields.addView(txtBtnB);
        rllDateFields.addView(txtBtnF);
        rllDateFields.addView(txtBtnH);

        //  Build and style the main layout for the UI of this Fragment:
        RelativeLayout rllMainFrame= ViewFactory2.createClickableLayoutWithTag(
            getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground), this,
            "NavRegDatePickerFG");

        //  Add the views:
        rllMainFrame.addView(rllDateFields);
        // The done, clear and cancel buttons must be siblings of the date frame for their ABOVE
        // rules to resolve.
        rllMainFrame.addView(txtButton);
        rllMainFrame.addView(txtClear);
        rllMainFrame.addView(txtCancel);

        return rllMainFrame;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        AppLogger.getInstance().i("NRDP_FG",
            "onConfigurationChanged --- START, newConfig:" +
                ((newConfig == null) ? "" : newConfig));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        isActive= false;

        AppLogger.getInstance().i("NRDP_FG", "onDestroy --- START");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        isActive= false;

        AppLogger.getInstance().i("NRDP_FG", "onDestroyView --- START");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();

        isActive= false;

        AppLogger.getInstance().i("NRDP_FG", "onDetach --- START");
    }

    //  -------- Contract: KeyListener ---------

    //-- Event Keys
    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        //  No meta key state is kept.
    }


    @Override
    public int getInputType() {
        // 0 is InputType.TYPE_NULL, so this listener requests no soft keyboard input type.
        return 0;
    }

    @Override
    //  NOTE: KEYCODE for ENTER
    //    -  Normal key enter = KeyEvent.KEYCODE_ENTER=66,
    //    -  Numpad enter = KeyEvent.KEYCODE_NUMPAD_ENTER=160, and
    //    -  Navigate next = KeyEvent.KEYCODE_NAVIGATE_NEXT=261
    public boolean onKeyDown(View view, Editable text, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                || (keyCode == KeyEvent.KEYCODE_NAVIGATE_NEXT)
                || (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)) {
            //  Handle the enter key like back and consume the event:
            handleBack();

            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyOther(View view, Editable text, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(View view, Editable text, int keyCode, KeyEvent event) {
        return false;
    }

    //  -------- Contract: OnClickListener ---------
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        //  Set the active date field by ID:
        int activeFieldId= 0;
        //  Plus buttons increment by default:
        boolean isIncrement= true;

        // Each plus or minus button maps to a field and a direction. The done, clear and cancel
        // buttons return before the step below.
        if (view.getId() == ViewIds.dayPlusButton) {
            //  + [day]:
            activeFieldId= ViewIds.dayField;
        }
        else if (view.getId() == ViewIds.monthPlusButton) {
            //  + [month]:
            activeFieldId= ViewIds.monthField;
        }
        else if (view.getId() == ViewIds.yearPlusButton) {
            //  + [year]:
            activeFieldId= ViewIds.yearField;
        }
        else if (view.getId() == ViewIds.dayMinusButton) {
            //  - [day]:
            activeFieldId= ViewIds.dayField;
            isIncrement= false;
        }
        else if (view.getId() == ViewIds.monthMinusButton) {
            //  - [month]:
            activeFieldId= ViewIds.monthField;
            isIncrement= false;
        }
        else if (view.getId() == ViewIds.yearMinusButton) {
            //  - [year]:
            activeFieldId= ViewIds.yearField;
            isIncrement= false;
        }
        else if (view.getId() == ViewIds.doneButton) {
            addTrace("|doneWithDate");

            //  Date has been selected (by the user) to update the base
            //  Fragment UI:
            submitDate();

            return;
        }
        else if (view.getId() == ViewIds.clearButton) {
            //  Clear the date in the caller, then navigate back:
            if (listener != null) {
                // An empty string tells the caller its date field was cleared.
                listener.updateItem(callerId, "");
            }

            // With no navigator the clear is applied but the picker stays on screen.
            if (navigator == null) {
                return;
            }

            handleBack();

            navigator.onNavigationItemSelected("NavRegDatePickerFG",
                resultCode);

            return;
        }
        else if (view.getId() == ViewIds.cancelButton) {
            //  Date has been canceled (by the user). Just go back to the
            //  caller:
            if (navigator == null) {
                return;
            }

            handleBack();

            navigator.onNavigationItemSelected("NavRegDatePickerFG",
                resultCode);

            return;
        }
        else {
            //  Unknown item.
            return;
        }

        //  Step the chosen day/month/year field:
        adjustField(activeFieldId, isIncrement);
    }
}
