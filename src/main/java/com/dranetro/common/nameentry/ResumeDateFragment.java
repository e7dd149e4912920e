package com.dranetro.common.nameentry;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.loader.UiHelper.ResumeView;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.services.resume.model.DetailTimeData;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.ViewFactory;

import java.util.Calendar;

import app.util.dates.DateUtils;
import app.html.DigitUtils;

public class ResumeDateFragment extends BaseFragment implements View.OnClickListener {
    //Host callback that receives the picked date
    private ResumeView dateListener = null;
    private boolean dateChanged = false;
    private int selectionCode = 0;

    private DateUtils dateHelper = null;
    /**
     * Creates one plus or minus button. The passed layout params get their margins overwritten
     * here, so each button needs its own params object.
     */
    private TextView createButton(int id, int textSize, String text, RelativeLayout.LayoutParams lp, GradientDrawable gd) {
        //Calculate measurement
        int dimension = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDisplayDensity());
        //Set margins

        lp.topMargin = dimension;
        lp.bottomMargin = dimension;
        lp.leftMargin = dimension;
        lp.rightMargin = dimension;
        //Create Button
        TextView tic = ViewFactory.createLargeTextView(getActivity(), id,
                ViewUtils.getAccentColor(getActivity()), textSize);
        tic.setLayoutParams(lp);
        tic.setOnClickListener(this);
        tic.setText(text);

        ViewUtils.setBackgroundSafe(tic, gd);
        return tic;
    }
    /**
     * Reads a numeric field. An unreadable field falls back to today's value: fieldType 1 gives
     * the current year, and any other type gives the current 1-based month. readFieldInt instead
     * returns 0.
     */
    private int readFieldValue(int fieldId, int fieldType) {
        if(getView() != null && getView().findViewById(fieldId) != null) {
            TextView tfv = (TextView) getView().findViewById(fieldId);
            if(tfv.getText() != null && !"".equals(tfv.getText().toString()) && DigitUtils.isNumeric(tfv.getText().toString().trim())) {
                return Integer.valueOf(tfv.getText().toString().trim());
            }
        }

        //If we are here then field value could not be read. Must be invalid
        //So we need to get the default value for either the year or month, depending on type
        if(dateHelper == null)
            dateHelper = new DateUtils();

        // Only 1 selects the year. Every other fieldType is treated as month.
        if(fieldType == 1)
            //Return the default year
            return dateHelper.parseCalendarDate("").get(Calendar.YEAR);
        //Return the default month, plus one, because calendar months are zero indexed.
        return dateHelper.parseCalendarDate("").get(Calendar.MONTH) + 1;
    }
    /**
     * Reads a field as an int. It returns 0 when the view is missing, not a TextView, empty or not
     * numeric. Callers must treat 0 as "no value".
     */
    private int readFieldInt(int fieldId) {
        int val = 0;
        AppLogger.getInstance().i("RFDFG", "glv --- BG dt:" + fieldId);
        if(getView() != null && getView().findViewById(fieldId) != null) {
            AppLogger.getInstance().i("RFDFG", "glv --- fd");
            //Make sure the view is a textview
            if(getView().findViewById(fieldId) instanceof TextView) {
                AppLogger.getInstance().i("RFDFG", "glv --- inst");
                TextView tc = (TextView)getView().findViewById(fieldId);

                //Get the raw value from the textview and make sure the textview value is not null, not empty
                if(tc.getText() != null && !"".equals(tc.getText().toString().trim())) {
                    String dateVal = tc.getText().toString().trim();
                    //Finally, make sure it is numeric
                    if(DigitUtils.isNumeric(dateVal)) {
                        //If all of the above requirements for this textview are met, then we should get the date value from this textview
                        val = Integer.valueOf(dateVal);
                    }
                }
            }
            AppLogger.getInstance().i("RFDFG", "glv --- END");
        }
        return val;
    }

    /**
     * Routes a plus or minus press to the right field and keeps the day valid for the month and
     * year shown. dateChanged is set as soon as the view exists, even if the step is clamped and
     * nothing visibly changes. This flag later decides whether selection code 28 is reported as
     * still employed.
     */
    private void adjustField(int fieldId, boolean increase) {
        if(fieldId == 0 || getView() == null || getView().findViewById(fieldId) == null)
            return;
        dateChanged = true;

        if(dateHelper == null)
            dateHelper = new DateUtils();

        if(fieldId == ViewIds.yearField) {
            //Adjust Year
            int minValue = 1970;
            // minValue is used only when decreasing. stepField ignores this maxValue for the year
            // field.
            int maxValue = dateHelper.parseCalendarDate("").get(Calendar.YEAR) + 10;
            stepField(fieldId, increase, minValue, maxValue);
            //Keep a day of 29 February within the new year
            if(readFieldInt(ViewIds.monthField) == 2 && readFieldInt(ViewIds.dayField) > 28 && !dateHelper.isLeapYear(readFieldValue(ViewIds.yearField, 1)))
                ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf(28));
        } else if(fieldId == ViewIds.monthField) {
            //Adjust Month
            int month = stepField(fieldId, increase, 1, 12);

            //Check our current day, which may need to be adjusted, because months aren't all the same length
            TextView tday = (TextView) getView().findViewById(ViewIds.dayField);
            String sVal = "";
            int dayOfMonth = 0;
            //if the day currently somehow holds a valid day value
            if(tday.getText() != null && !"".equals(tday.getText().toString().trim()) && DigitUtils.isNumeric(tday.getText().toString().trim()) && (dayOfMonth = Integer.valueOf(tday.getText().toString().trim())) >= 1) {
                //then if the day is still within bounds for all months
                if(dayOfMonth <= 28)
                    //then we do nothing to change on the month, since the day field is still valid
                    return;

                //but if the day may exceed the month
                int maxForMonth = 28;
                //set the leap year day if february
                if(month == 2 && dateHelper.isLeapYear(readFieldValue(ViewIds.yearField, 1))) {
                    maxForMonth = 29;
                } else {
                    //otherwise, read the general maximum day for a given month
                    maxForMonth = dateHelper.daysPerMonth()[month];
                    //if the day fits in this month, nothing to change
                    if(dayOfMonth <= maxForMonth)
                        return;
                }

                //it must be an invalid day for this month (e.g. 31 for september, etc.)
                sVal = String.valueOf(maxForMonth);
            } else {
                //The day currently had to hold an invalid value, so let's reset back to 1 (the first day of the month).
                sVal = String.valueOf(1);
            }
            tday.setText(sVal);
        } else if(fieldId == ViewIds.dayField) {
            //Adjust Day
            int month = readFieldValue(ViewIds.monthField, 0);
            int[] daysPerMonth = dateHelper.daysPerMonth();
            // This bounds check keeps the 1-based month inside the table. If it fails, the day
            // press does nothing.
            if(daysPerMonth.length > 0 && month > 0 && month < daysPerMonth.length) {
                if(month == 2) {
                    if(dateHelper.isLeapYear(readFieldValue(ViewIds.yearField, 1))) {
                        stepField(fieldId, increase, 1, 29);
                    } else {
                        stepField(fieldId, increase, 1, 28);
                    }
                } else {
                    int maxInstallment = daysPerMonth[month];
                    stepField(fieldId, increase, 1, maxInstallment);
                }
            }
        }
    }
    /**
     * Steps one numeric field by one and writes the result back into it, clamped to the given
     * bounds. A year increase ignores maxValue, so the year can go up without limit, while a year
     * decrease still stops at minValue. For a year increase the returned value is the value before
     * the step. In every other case it is the value after the step. It returns 0 when the view is
     * missing, empty or not numeric, and then the field is left untouched.
     */
    private int stepField(int fieldId, boolean increase, int minValue, int maxValue) {
        int fieldVal = 0;
        //If fieldId is 0, or the view is somehow not on screen, we can't do anything
        if(fieldId == 0 || getView() == null || getView().findViewById(fieldId) == null)
            return fieldVal;
        //Get the field. If it is null, the rest of the code won't work.
        TextView tval = (TextView) getView().findViewById(fieldId);
        if(tval != null && tval.getText() != null && !"".equals(tval.getText().toString().trim())) {
            //Start by saving the previous value of the field
            String prevVal = tval.getText().toString();
            //Verify that the previous value is numeric
            if(DigitUtils.isNumeric(prevVal)) {
                //Get the trimmed field value as an int
                fieldVal = Integer.valueOf(prevVal.trim());

                //Set the initial stepped value
                String sVal = "";

                //Check step type
                if(increase) {
                    if(fieldId == ViewIds.yearField) {
                        //If this is the plus symbol, or increase button, for the year field:
                        //We keep going up, no upper limit. The returned value stays the previous one.
                        sVal = String.valueOf(fieldVal + 1);
                    } else {
                        //For anything other than the year field:

                        //If we are not currently at the maximum
                        if(fieldVal < maxValue)
                            //Then increase the value
                            fieldVal++;

                        //either way, we set to whatever we have
                        sVal = String.valueOf(fieldVal);
                    }
                } else {
                    //If this is the minus symbol, or decrease button, then let's always decrease (if not already at min).
                    //No specific difference between year and non-year.
                    if(fieldVal <= minValue) {
                        //Back at the bottom, we just set to min
                        sVal = String.valueOf(minValue);
                    } else {
                        //Decrement
                        fieldVal--;
                        sVal = String.valueOf(fieldVal);
                    }
                }
                //Set the stepped value on the text field
                tval.setText(sVal);
            }
        }
        return fieldVal;
    }
    @Override
    public void onBackPressed() {
        // Going back also delivers the current date to the host, not only the done button.
        super.onBackPressed();
        notifyDateChanged();
    }
    /**
     * Builds the picked date from the three fields and hands it to the host, then closes this
     * screen. Nothing is sent or closed when no host is attached.
     */
    protected void notifyDateChanged() {
        AppLogger.getInstance().i("RFDFG", "onff --- BG");
        if(dateHelper == null)
            dateHelper = new DateUtils();

        int month = readFieldInt(ViewIds.monthField);
        // The calendar starts from the parse result, and only year, month and day are overwritten.
        // Any other fields keep whatever the parse gave.
        Calendar cal = dateHelper.parseCalendarDate("");
        cal.set(Calendar.YEAR, readFieldInt(ViewIds.yearField));
        // The field month is 1-based and Calendar months are 0-based. A month of 0 or an
        // unreadable month therefore becomes January.
        if(month > 0)
            month--;
        else
            month = 0;

        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, readFieldInt(ViewIds.dayField));

        String date = dateHelper.formatDate(3, cal.getTime());

        if(dateListener != null) {
            AppLogger.getInstance().i("RFDFG", "onff --- cb sdt:" + (date == null ? "" : date));
            boolean stillEmployed = false;
            //An unchanged date for selection code 28 is reported as still employed
            if(!dateChanged && selectionCode == 28) {
                stillEmployed = true;
            }

            //Let the host know the date was picked
            dateListener.showItem(selectionCode, "", new DetailTimeData(date, date, stillEmployed ? "Still Employed" : String.valueOf(selectionCode), selectionCode));
            // The host is told the result before this screen is popped and closed. The close tag
            // matches the tag given to the root layout in onCreateView.
            handleBack();

            dateListener.isNavigationAllowed("ResumeFormDateFG");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Start by getting the selection code that is identifying this date
        selectionCode =  getArguments() != null ? getArguments().getInt("data_selection_code", 0) : 0;

        //Get the initial arg date
        String initDate = getArguments() != null && getArguments().getString("date_data") != null ? getArguments().getString("date_data") : "";

        //If the view is not yet created, the code needs to stop here
        if(getView() == null)
            return;

        //Use the date library to parse the given date from the arguments
        Calendar cal = (dateHelper == null ? new DateUtils() : dateHelper).parseCalendarDate(initDate);

        //Set the Year field
        if(getView().findViewById(ViewIds.yearField) != null)
            ((TextView) getView().findViewById(ViewIds.yearField)).setText(String.valueOf(cal.get(Calendar.YEAR)));
        //Set the Month field
        if(getView().findViewById(ViewIds.monthField) != null)
            ((TextView) getView().findViewById(ViewIds.monthField)).setText(String.valueOf(cal.get(Calendar.MONTH) + 1));
        //Set the Day field
        if(getView().findViewById(ViewIds.dayField) != null)
            ((TextView) getView().findViewById(ViewIds.dayField)).setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host activity must implement ResumeView. Otherwise this cast throws a
        // ClassCastException on attach.
        dateListener = (ResumeView)activity;
    }
    @Override
    public void onClick(View v) {
        if(v == null)
            return;

        int field = 0;
        boolean increase = false;

        // Each plus or minus id maps to its field and direction. The done id reports the date. Any
        // other id is ignored.
        if(v.getId() == ViewIds.dayPlus) {
            field = ViewIds.dayField;
            increase = true;
        } else if(v.getId() == ViewIds.monthPlus) {
            field = ViewIds.monthField;
            increase = true;
        } else if(v.getId() == ViewIds.yearPlus) {
            field = ViewIds.yearField;
            increase = true;
        } else if(v.getId() == ViewIds.dayMinus) {
            field = ViewIds.dayField;
            increase = false;
        } else if(v.getId() == ViewIds.monthMinus) {
            field = ViewIds.monthField;
            increase = false;
        } else if(v.getId() == ViewIds.yearMinus) {
            field = ViewIds.yearField;
            increase = false;
        } else {
            if(v.getId() == ViewIds.doneButton) {
                addTrace("|doneWithDate");

                notifyDateChanged();
            }
            return;
        }

        adjustField(field, increase);
    }
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The helper is created here so that the adjust and notify paths find it already set once
        // the view exists.
        dateHelper = new DateUtils();
        /*----DEFINE GRADIENT BACKGROUNDS----*/
        /**/    //Buttons
        /**/    GradientDrawable gd1 = ViewUtils.createGradientDrawable(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.RECTANGLE, new int[] { ViewUtils.getColorSafe(getActivity(), ColorRes.primary), 0xefefef, 0xededed, 0xdbdbdb, 0xe0e0e0, 0xffd4d2d2 }, true);

        /*----BUILD VIEWS----*/
        /*-BUTTONS-*/
        /**/    //Day Plus
        /**/    RelativeLayout.LayoutParams yrparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    yrparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        /**/    TextView tic = createButton(ViewIds.dayPlus, 2, "+", yrparams, gd1);
        /**/    //Month Plus
        /**/    RelativeLayout.LayoutParams mntparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    mntparams.addRule(RelativeLayout.LEFT_OF, ViewIds.dayPlus);
        /**/    mntparams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        /**/    mntparams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        /**/    TextView mic = createButton(ViewIds.monthPlus, 2, "+", mntparams, gd1);
        /**/    //Year Plus
        /**/    RelativeLayout.LayoutParams dyparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    dyparams.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayPlus);
        /**/    dyparams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayPlus);
        /**/    dyparams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayPlus);
        /**/    TextView dic = createButton(ViewIds.yearPlus, 4, "+", dyparams, gd1);

        /*-INPUTS-*/
        /**/    //Number fields
        /**/    GradientDrawable gd = ViewUtils.createGradientDrawable(GradientDrawable.LINEAR_GRADIENT, GradientDrawable.RECTANGLE, new int[] { 0xededed, 0xefefef, ViewUtils.getColorSafe(getActivity(), ColorRes.primary) }, true);
        /**/
        /**/    //Day
        /**/    RelativeLayout.LayoutParams ctlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    ctlp2.addRule(RelativeLayout.BELOW, ViewIds.dayPlus);
        /**/    ctlp2.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.dayPlus);
        /**/    ctlp2.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.dayPlus);
        /**/    TextView tc = ViewFactory.createLargeTextView(getActivity(), ViewIds.dayField, ViewUtils.getColorSafe(getActivity(), ColorRes.fieldText), 2);
        /**/    tc.setLayoutParams(ctlp2);
        /**/    ViewUtils.setBackgroundSafe(tc, gd);
        /**/    //Month
        /**/    RelativeLayout.LayoutParams ctlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    ctlp.addRule(RelativeLayout.LEFT_OF, ViewIds.dayField);
        /**/    ctlp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
        /**/    ctlp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);
        /**/    TextView mc = ViewFactory.createLargeTextView(getActivity(), ViewIds.monthField, ViewUtils.getColorSafe(getActivity(), ColorRes.fieldText), 2);
        /**/    mc.setLayoutParams(ctlp);
        /**/    ViewUtils.setBackgroundSafe(mc, gd);
        /**/    //Year
        /**/    RelativeLayout.LayoutParams ytlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    ytlp.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayField);
        /**/    ytlp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayField);
        /**/    ytlp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayField);
        /**/    TextView yc = ViewFactory.createLargeTextView(getActivity(), ViewIds.yearField, ViewUtils.getColorSafe(getActivity(), ColorRes.fieldText), 4);
        /**/    yc.setLayoutParams(ytlp);
        /**/    ViewUtils.setBackgroundSafe(yc, gd);
        /*-BUTTONS-*/
        /**/    //Day minus
        /**/    RelativeLayout.LayoutParams yrsparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    yrsparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        /**/    yrsparams.addRule(RelativeLayout.BELOW, ViewIds.dayField);
        /**/    TextView ymb = createButton(ViewIds.dayMinus, 2, "-", yrsparams, gd1);
        /**/    //Month minus
        /**/    RelativeLayout.LayoutParams mntsparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    mntsparams.addRule(RelativeLayout.LEFT_OF, ViewIds.dayMinus);
        /**/    mntsparams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        /**/    mntsparams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        /**/    TextView mmb = createButton(ViewIds.monthMinus, 2, "-", mntsparams, gd1);
        /**/    //Year minus
        /**/    RelativeLayout.LayoutParams dysparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    dysparams.addRule(RelativeLayout.RIGHT_OF, ViewIds.dayMinus);
        /**/    dysparams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.dayMinus);
        /**/    dysparams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.dayMinus);
        /**/    TextView dmb = createButton(ViewIds.yearMinus, 4, "-", dysparams, gd1);
        //DONE BUTTON
        /**/    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    buttonParams.addRule(RelativeLayout.ABOVE, ViewIds.pickerContainer);
        /**/    buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.pickerContainer);
        /**/    TextView done = new TextView(getActivity());
        /**/    done.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.primary));
        /**/    done.setId(ViewIds.doneButton);
        /**/    done.setLayoutParams(buttonParams);
        /**/    done.setOnClickListener(this);
        /**/    ViewUtils.setPaddingScaled(done, 5, AppSettings.getInstance().getDisplayDensity());
        /**/    done.setText(AppUtils.getString2(getActivity(), StringIds.done));
        /**/    done.setTextColor(ViewUtils.getAccentColor(getActivity()));
        /**/    done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        /**/    done.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        /*----BUILD CONTAINERS----*/
        /**/    //Container
        /**/    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        /**/    containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        /**/    containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        /**/    containerParams.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
        /**/    RelativeLayout container = new RelativeLayout(getActivity());
        /**/    container.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        /**/    container.setId(ViewIds.pickerContainer);
        /**/    container.setLayoutParams(containerParams);
        //Add the UI elements above to the container
        /**/    container.addView(tic);
        /**/    container.addView(mic);
        /**/    container.addView(dic);

        /**/    container.addView(tc);
        /**/    container.addView(mc);
        /**/    container.addView(yc);

        /**/    container.addView(ymb);
        /**/    container.addView(mmb);
        /**/    container.addView(dmb);
        //Root layout
        /**/    RelativeLayout sv = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "ResumeFormDateFG");
        //Information holding container
        /**/    sv.addView(container);
        /**/    sv.addView(done);

        return sv;
    }
}
