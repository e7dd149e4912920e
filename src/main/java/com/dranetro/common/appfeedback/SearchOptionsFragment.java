/*
 * Builds the job search options screen in code: a header with a Search action over a scrolling
 * form, with labels on the left and editors on the right for keywords, match mode, searched
 * fields, location, occupation, distance, date range, the optional salary, job type, job time and
 * resume, sort and layout. Editors start from the SearchState singleton. Inline editors write
 * changes straight back, while choices that need another screen go to the JobBrowserCallbacks host
 * taken in onAttach, which returns results through updateFilter and refreshFilterLabel. Seek bar
 * listeners run during onCreateView's setProgress calls but find getView() null, so they skip
 * repainting and host calls then.
 */
package com.dranetro.common.appfeedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.services.core.search.SearchFilter;
import com.dranetro.common.services.core.search.SearchLabelOption;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.search.adapter.ImageAdapter;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import app.resume.format.HtmlResumeFormatter;
import app.util.dates.DateUtils;
import app.html.DigitUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

/**
 * One listener instance handles clicks for the header, the toggles, the value texts and the
 * selector rows, and onClick tells them apart by view id, so a new tappable view needs both
 * setOnClickListener(this) and a branch there. Ids are fixed ViewIds constants, which lets rows
 * built in separate methods anchor to one another by id inside the shared RelativeLayout.
 */
public class SearchOptionsFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * The layout confirmation dialog currently on screen, or null. It is kept so dismissDialog can
     * close it before a new one opens, when the fragment pauses while its activity is finishing,
     * and when the fragment stops.
     */
    private AlertDialog dialog = null;

    /**
     * Host callbacks, assigned in onAttach by casting the context. Every use is null-checked, so
     * clicks and layout changes before attachment are dropped without effect.
     */
    protected JobBrowserCallbacks listener = null;

    /**
     * Builds the header row: an accessible back button titled with the screen title, an empty
     * centred text and a right-aligned Search text. The row is created with ViewIds.rlHeader, the
     * id onCreateView anchors the scroll view below, so the header stays fixed while the form
     * scrolls.
     */
    private RelativeLayout buildSearchButtonRow(int colorDarkRed, float d, int lef5)
    {
        // Pins the Search text to the right edge, vertically centred, with a 10-unit right margin
        // scaled by the density argument d.
        RelativeLayout.LayoutParams rp11 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rp11.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp11.rightMargin = ViewUtils.scaleDimension(10, d);

        TextView tvSearch = new TextView(getActivity());
        tvSearch.setId(ViewIds.tvSearch);
        tvSearch.setLayoutParams(rp11);
        // This padding is scaled with the global density from AppSettings rather than with d: 12
        // units top and bottom and 5 at the sides, which enlarges the touch area more in height
        // than in width.
        int vSearch = ViewUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
        int hSearch = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        tvSearch.setPadding(hSearch, vSearch, hSearch, vSearch);
        tvSearch.setText(AppUtils.getString2(getActivity(), StringIds.search));
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvSearch.setTextColor(colorDarkRed);
        // A tap reaches onClick under id tvSearch, which records a trace and calls
        // listener.onSearchRequested(false, null, true); by then the inline editors have already
        // written their values into SearchState.
        tvSearch.setOnClickListener(this);

        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.rlHeader, ViewUtils.getColor(getActivity(), ColorRes.white), ViewFactory2.getViewHeight(getActivity(), ViewIds.ivHeaderIcon), -1);

        // The button gets this fragment as its click handler; onClick treats the ids tvBack,
        // btBack, tvBackLabel and accessibleButton as a back request and calls goBack.
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.searchOptionsTitle), this));
        header.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, colorDarkRed, "", ViewUtils.getColor(getActivity(), ColorRes.white)));
        header.addView(tvSearch);

        ViewUtils.setBackgroundSafe(header, ViewUtils.createGradientDrawableWithStroke(-1, -1, new int[]{ViewUtils.getColor(getActivity(), ColorRes.white), ViewUtils.getColor(getActivity(), ColorRes.white), ViewUtils.getColor(getActivity(), ColorRes.white)}, new int[]{1, ViewUtils.getColor(getActivity(), ColorRes.labelText), header.getWidth(), header.getHeight()}, true));

        return header;
    }

    /**
     * Builds the date range editor: a large day count, a unit caption under it and a seek bar to
     * their left. The stored value is the criteria's searchPeriod, which may be a named period or
     * a day count, plus a sinceDate that the listener derives from the bar position.
     */
    private RelativeLayout buildDateRangeSelector(int color)
    {
        RelativeLayout.LayoutParams rpDaysText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpDaysText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpDaysText.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        TextView tvDays = new TextView(getActivity());
        tvDays.setEms(2);
        tvDays.setGravity(Gravity.CENTER_HORIZONTAL);
        tvDays.setId(ViewIds.tvDays);
        tvDays.setLayoutParams(rpDaysText);
        tvDays.setOnClickListener(this);
        // Only the count text is set here. A null or blank period shows 7, and a numeric period
        // such as "45" is shown verbatim. A non-empty period that is neither a known name nor
        // numeric leaves the text empty until the bar is moved.
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchPeriod() != null && !"".equals(SearchState.getInstance().getSearchData().getSearchPeriod().trim()))
        {
            if ("DAY".equals(SearchState.getInstance().getSearchData().getSearchPeriod()))
            {
                tvDays.setText(String.valueOf(1));
                // The spoken description pairs a count of 1 with the singular dayUnit string,
                // while the larger counts below use daysUnit.
                tvDays.setContentDescription(1 + AppUtils.getString2(getActivity(), StringIds.dayUnit));
            }
            else if ("WEEK".equals(SearchState.getInstance().getSearchData().getSearchPeriod()))
            {
                tvDays.setText(String.valueOf(7));
                tvDays.setContentDescription(7 + AppUtils.getString2(getActivity(), StringIds.daysUnit));
            }
            else if ("MONTH".equals(SearchState.getInstance().getSearchData().getSearchPeriod()))
            {
                tvDays.setText(String.valueOf(30));
                tvDays.setContentDescription("30" + AppUtils.getString2(getActivity(), StringIds.daysUnit));
            }
            else if ("YEAR".equals(SearchState.getInstance().getSearchData().getSearchPeriod()))
            {
                tvDays.setText(String.valueOf(365));
                tvDays.setContentDescription(365 + AppUtils.getString2(getActivity(), StringIds.daysUnit));
            }
            else if (DigitUtils.isNumeric(SearchState.getInstance().getSearchData().getSearchPeriod()))
            {
                tvDays.setText(SearchState.getInstance().getSearchData().getSearchPeriod());
                tvDays.setContentDescription(SearchState.getInstance().getSearchData().getSearchPeriod() + AppUtils.getString2(getActivity(), StringIds.daysUnit));
            }
        }
        else
        {
            tvDays.setText(String.valueOf(7));
            tvDays.setContentDescription(7 + AppUtils.getString2(getActivity(), StringIds.daysUnit));
        }
        tvDays.setTextColor(color);
        tvDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvDays.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The caption sits under the count and takes the count's left and right edges, so both
        // share one narrow column. The seek bar is laid out LEFT_OF the caption, so it takes the
        // remaining width.
        RelativeLayout.LayoutParams rpDaysTextSubText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpDaysTextSubText.addRule(RelativeLayout.BELOW, ViewIds.tvDays);
        rpDaysTextSubText.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.tvDays);
        rpDaysTextSubText.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.tvDays);

        TextView tvDaysSubText = new TextView(getActivity());
        tvDaysSubText.setGravity(Gravity.CENTER);
        tvDaysSubText.setId(ViewIds.tvDaysSubText);
        tvDaysSubText.setLayoutParams(rpDaysTextSubText);
        tvDaysSubText.setText(AppUtils.getString2(getActivity(), StringIds.dayUnit));
        // The caption is hidden from accessibility because the count's content description already
        // includes the unit, so the value is not read twice.
        tvDaysSubText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvDaysSubText.setTextColor(0xAA000000);
        tvDaysSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        RelativeLayout.LayoutParams rpsbDateRange = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpsbDateRange.addRule(RelativeLayout.LEFT_OF, ViewIds.tvDaysSubText);
        rpsbDateRange.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rpsbDateRange.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The bar has one step per day, up to a year. Progress 0 is allowed by the bar but is
        // treated by the listener as 1 day.
        SeekBar sb = new SeekBar(getActivity());
        sb.setId(ViewIds.sbDateRange);
        sb.setLayoutParams(rpsbDateRange);
        sb.setMax(365);
        // The starting description comes from whatever the count text holds at this point. The
        // listener replaces it with the plural form once the bar moves.
        sb.setContentDescription(tvDays.getText() + AppUtils.getString2(getActivity(), StringIds.dayUnit));
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (SearchState.getInstance().getSearchData() != null)
                {
                    Calendar cal = DateUtils.currentCalendar();
                    // Example: progress 30 sets sinceDate to today minus 30 days, formatted
                    // through DateUtils.formatDate, and sets searchPeriod to "30". Progress 0 only
                    // sets searchPeriod to "1" and leaves sinceDate as it was.
                    if (progress > 0 && progress <= 365)
                    {
                        cal.add(Calendar.DAY_OF_YEAR, -progress);
                        SearchState.getInstance().getSearchData().setSinceDate(new DateUtils().formatDate(0, cal.getTime()));
                        SearchState.getInstance().getSearchData().setSearchPeriod(String.valueOf(progress));
                    }
                    else //set the lowest value of 1 day
                        SearchState.getInstance().getSearchData().setSearchPeriod(String.valueOf(1));
                }

                // While onCreateView is still running, getView() is null, so the initial
                // setProgress below updates the stored period and stops here without repainting.
                if (getView() == null)
                    return;
                if (getView().findViewById(ViewIds.tvDays) == null || getView().findViewById(ViewIds.tvDaysSubText) == null)
                    return;

                // Mirrors the stored rule on screen: progress 0 displays as 1 with the singular
                // unit, matching the "1" written above.
                if (progress > 0 && progress <= 365)
                {
                    ((TextView) getView().findViewById(ViewIds.tvDays)).setText(String.valueOf(progress));
                    ((TextView) getView().findViewById(ViewIds.tvDays)).setContentDescription(progress + AppUtils.getString2(getActivity(), StringIds.daysUnit));
                }
                else
                {
                    ((TextView) getView().findViewById(ViewIds.tvDays)).setText(String.valueOf(1));
                    ((TextView) getView().findViewById(ViewIds.tvDays)).setContentDescription(1 + AppUtils.getString2(getActivity(), StringIds.dayUnit));
                }
                ((TextView) getView().findViewById(ViewIds.tvDaysSubText)).setText(AppUtils.getString2(getActivity(), StringIds.dayUnit));

                // An assertive live region makes TalkBack announce the new day count as the bar
                // moves, instead of waiting for focus to change.
                sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                sb.setContentDescription(progress + AppUtils.getString2(getActivity(), StringIds.daysUnit));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // The named ranges map to their day counts. "DAY" gives 1, "WEEK" gives 7, "MONTH" gives
        // 30 and "YEAR" gives 365. Setting the progress fires the
        // listener, which then overwrites dateRange with that number. So a stored "WEEK" comes
        // back as "7" after the screen is built.
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchPeriod() != null && !"".equals(SearchState.getInstance().getSearchData().getSearchPeriod().trim()))
        {
            // The period is trimmed before matching, so " WEEK " still selects 7. In the default
            // branch a numeric value above 365, such as "500", is clamped by the SeekBar to its
            // maximum, and the listener then stores "365". A non-numeric value gives progress 1,
            // stored as "1". A progress equal to the new bar's 0 fires no change callback, so a
            // stored "0" stays as it is.
            switch (SearchState.getInstance().getSearchData().getSearchPeriod().trim())
            {
                case "DAY":
                    sb.setProgress(1);
                    break;
                case "WEEK":
                    sb.setProgress(7);
                    break;
                case "YEAR":
                    sb.setProgress(365);
                    break;
                case "MONTH":
                    sb.setProgress(30);
                    break;
                default:
                    if (DigitUtils.isNumeric(SearchState.getInstance().getSearchData().getSearchPeriod()))
                        sb.setProgress(Integer.valueOf(SearchState.getInstance().getSearchData().getSearchPeriod().trim()));
                    else
                        sb.setProgress(1);
                    break;
            }
        }
        else
            sb.setProgress(7);

        // The container spans from the date range label to the parent's right edge and copies the
        // label's top and bottom, so the label's 40-unit vertical padding set in onCreateView
        // decides the row height.
        RelativeLayout.LayoutParams rpRlDateRangeSelector = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlDateRangeSelector.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlDateRangeSelector.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvDateRangeLabel);
        rpRlDateRangeSelector.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvDateRangeLabel);
        rpRlDateRangeSelector.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvDateRangeLabel);

        RelativeLayout rlDateRangeSelector = new RelativeLayout(getActivity());
        rlDateRangeSelector.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlDateRangeSelector.setId(ViewIds.rlDateRangeSelector);
        rlDateRangeSelector.setLayoutParams(rpRlDateRangeSelector);

        rlDateRangeSelector.addView(tvDays);
        rlDateRangeSelector.addView(tvDaysSubText);
        rlDateRangeSelector.addView(sb);

        return rlDateRangeSelector;
    }

    /**
     * Return TextView for display current selection for permanent filters.
     * @param id Control ID for TextView
     * @param text Text to set for control
     * @return TextView for control
     */
    private TextView createSelectionText(int id, String text)
    {
        AppLogger.getInstance().i("SOFG", "getSelectionTextBlock --- START");

        // Centres the text both ways in the row container that the caller adds it to. The job
        // type, job time and resume rows use this, and updateFilter later finds the text by the id
        // passed here.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView selection = new TextView(getActivity());
        selection.setGravity(Gravity.CENTER);
        selection.setId(id);
        selection.setLayoutParams(rp);
        selection.setText(text == null ? "" : text);
        selection.setTextColor(ViewUtils.getAccentColor(getActivity()));
        selection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        selection.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        return selection;
    }

    //sort section
    private RelativeLayout createSortSelector(int colorDarkRed)
    {
        AppLogger.getInstance().i("SOFG", "getSortSelector --- START");

        // The text fills the grey sort container and shows the localized label for SearchState's
        // current sort order. refreshFilterLabel case 47 replaces it after the host returns a new
        // order.
        TextView tvSort = new TextView(getActivity());
        tvSort.setBackgroundColor(0xFFE0E0E0);
        tvSort.setGravity(Gravity.CENTER);
        tvSort.setId(ViewIds.tvSort);
        tvSort.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvSort.setTextColor(colorDarkRed);
        tvSort.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvSort.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tvSort.setText(SearchLabelOption.getLocalizedLabel(getActivity(), SearchState.getInstance().getSortOrder()));

        RelativeLayout.LayoutParams rpRlSort = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlSort.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvSortLabel);
        rpRlSort.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvSortLabel);
        rpRlSort.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvSortLabel);

        RelativeLayout rlSort = new RelativeLayout(getActivity());
        rlSort.setBackgroundColor(0xFFE0E0E0);
        rlSort.setId(ViewIds.rlSort);
        rlSort.setLayoutParams(rpRlSort);
        // The container, not the text, is registered for clicks. onClick checks rlSort before any
        // other id and calls listener.onNavigationItemSelected(null, 13).
        rlSort.setOnClickListener(this);
        rlSort.addView(tvSort);
        return rlSort;
    }

    /**
     * Turns a 1-based job type selection into its label from the list that
     * HtmlResumeFormatter.getOptions(1, language) returns. Example: selection 3 returns the entry
     * at index 2. A list that is null or shorter than 8 entries, or a selection of 0 or past the
     * list's end, gives the generic jobType label instead.
     */
    private String getJobTypeName(int selection)
    {
        AppLogger.getInstance().i("SOFG", "parseJobType --- START");

        String[] jobTimeData = new HtmlResumeFormatter(null).getOptions(1, UserSession.getLanguage());
        if (jobTimeData != null && jobTimeData.length >= 8 && selection > 0 && selection <= jobTimeData.length)
            return jobTimeData[selection - 1];

        return AppUtils.getString2(getActivity(), StringIds.jobType);
    }

    /**
     * Paints a toggle as on or off and records the state in the view tag, which applyFilterToggle
     * reads to know whether a field is selected. A null view is ignored.
     */
    private void setCheckedStyle(TextView bt, boolean toBeChecked)
    {
        if (bt == null)
            return;
        bt.setTag(toBeChecked ? "checked" : null);

        // The colours swap between the two states: accent background with white text when
        // selected, white background with accent text otherwise.
        int background = toBeChecked ? ViewUtils.getAccentColor(getActivity()) : ViewUtils.getColor(getActivity(), ColorRes.white);
        int textColor = toBeChecked ? ViewUtils.getColor(getActivity(), ColorRes.white) : ViewUtils.getAccentColor(getActivity());

        // Every toggle gets the same drawable helper with all eight corner radii at 8.0, so a
        // state change only swaps colours and keeps the shape.
        ViewUtils.setBackgroundSafe(bt, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{background, background}, new int[]{2, ViewUtils.getAccentColor(getActivity()), 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));
        bt.setTextColor(textColor);
    }

    /**
     * Stores a salary seek bar position and repaints its label. Positions run from 0 to 20 and are
     * stored as progress times 5, so position 8 stores "40". The number shown comes from
     * AppUtils.IdSets.getStepValue; a result of 0 or less shows the anySalary text and hides the
     * unit caption.
     */
    private void setSalaryFilter(int progress)
    {
        final String METHOD_NAME = "setFilterSelection --- ";
        AppLogger.getInstance().i("SOFG", METHOD_NAME + "START, progress:" + progress);
        // These guards return before anything is stored. During onCreateView getView() is null, so
        // the initial setProgress in buildSalarySelector leaves the stored salary as loaded. A
        // stored "42" keeps reading 42K instead of being rewritten to 40 until the bar is moved.
        if (getView() == null)
            return;
        if (getView().findViewById(ViewIds.tvSalary) == null)
            return;

        // Positions above the bar's maximum of 20 are ignored; onClick's tvSalary branch stops at
        // 20 by the same bound.
        if (progress > 20)
            return;

        int salarySelection = AppUtils.IdSets.getStepValue(progress);
        AppLogger.getInstance().i("SOFG", METHOD_NAME + "salarySelection:" + salarySelection);

        // Creates default criteria first, so the write below cannot dereference null.
        ensureSearchOptions();
        SearchState.getInstance().getSearchData().setSalary(String.valueOf(progress * 5));

        String salary = (salarySelection > 0 ? salarySelection + "K" : AppUtils.getString2(getActivity(), StringIds.anySalary));
        // The spoken form spells out the figure with the salaryThousands and salaryUnit strings
        // rather than using the K suffix shown on screen.
        String desc = (salarySelection > 0 ? salarySelection + " " + AppUtils.getString2(getContext(), StringIds.salaryThousands) + " " + AppUtils.getString2(getContext(), StringIds.salaryUnit) : AppUtils.getString2(getActivity(), StringIds.anySalary));
        ((TextView) getView().findViewById(ViewIds.tvSalary)).setText(salary);
        ((TextView) getView().findViewById(ViewIds.tvSalary)).setContentDescription(desc);
        if (getView().findViewById(ViewIds.tvSalarySubText) == null)
            return;
        // INVISIBLE rather than GONE keeps the caption's space in the layout while no salary is
        // chosen.
        getView().findViewById(ViewIds.tvSalarySubText).setVisibility(salarySelection > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Makes the three keyword match toggles behave as a radio group. The tapped toggle is painted
     * selected and the other two unselected, and the criteria get "A" for keywordsAll, "O" for
     * keywordsOr or "E" for keywordsExact. Nothing is stored when the criteria are null, because
     * this method does not create them. Nothing happens at all unless all three toggles are in the
     * view.
     */
    private void applyKeywordMode(int vid)
    {
        if (getView() == null)
            return;
        if (getView().findViewById(ViewIds.tvKeywordsAll) == null)
            return;
        if (getView().findViewById(ViewIds.tvKeywordsExact) == null)
            return;
        if (getView().findViewById(ViewIds.tvKeywordsOr) == null)
            return;
        TextView bt = (TextView) getView().findViewById(ViewIds.tvKeywordsAll);
        TextView be = (TextView) getView().findViewById(ViewIds.tvKeywordsExact);
        TextView bo = (TextView) getView().findViewById(ViewIds.tvKeywordsOr);

        if (vid == ViewIds.tvKeywordsAll)
        {
            setCheckedStyle(bt, true);
            setCheckedStyle(be, false);
            setCheckedStyle(bo, false);

            // The selection state is carried in the description text, since these TextViews expose
            // no checked state that TalkBack could read.
            bt.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " Selected");
            be.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
            bo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " not selected");

            AppLogger.getInstance().i("SOFG", "onCheckedChanged ---- all");

            if (SearchState.getInstance().getSearchData() == null)
                return;
            SearchState.getInstance().getSearchData().setAndOrExact("A");
        }
        else if (vid == ViewIds.tvKeywordsOr)
        {
            setCheckedStyle(bt, false);
            setCheckedStyle(be, false);
            setCheckedStyle(bo, true);

            bt.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
            be.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
            bo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " Selected");

            AppLogger.getInstance().i("SOFG", "onCheckedChanged ---- or");

            if (SearchState.getInstance().getSearchData() == null)
                return;
            SearchState.getInstance().getSearchData().setAndOrExact("O");
        }
        else if (vid == ViewIds.tvKeywordsExact)
        {
            setCheckedStyle(bt, false);
            setCheckedStyle(be, true);
            setCheckedStyle(bo, false);

            bt.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
            be.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " Selected");
            bo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " not selected");

            AppLogger.getInstance().i("SOFG", "onCheckedChanged --- exact");

            if (SearchState.getInstance().getSearchData() == null)
                return;
            SearchState.getInstance().getSearchData().setAndOrExact("E");
        }
    }

    /**
     * Turns a searched field on or off: Description maps to "D", Title to "T" and Employer to "E".
     * Unlike the match toggles, several fields can be on at once, but at least one must stay on.
     * Example: with Title and Description on, tapping Employer gives "TDE", tapping Title gives
     * "DE", and tapping Employer gives "D". A further tap on Description is then ignored.
     */
    private void applyFilterToggle(int vid)
    {
        if (getView() == null)
            return;
        if (getView().findViewById(ViewIds.tvFilterDescription) == null)
            return;
        if (getView().findViewById(ViewIds.tvFilterTitle) == null)
            return;
        if (getView().findViewById(ViewIds.tvFilterEmployer) == null)
            return;
        TextView bt = (TextView) getView().findViewById(ViewIds.tvFilterDescription);
        TextView be = (TextView) getView().findViewById(ViewIds.tvFilterTitle);
        TextView bo = (TextView) getView().findViewById(ViewIds.tvFilterEmployer);

        String selKey;
        // The view tag, set by setCheckedStyle, tells whether this field is on. Turning a field
        // off stores the change and returns; turning it on falls through to the shared
        // updateSelectionFlags(true, ...) call at the end.
        if (vid == ViewIds.tvFilterDescription)
        {
            selKey = "D";
            if (bt.getTag() != null)
            {
                //the last selected search field can not be unselected
                if (be.getTag() == null && bo.getTag() == null)
                    return;

                setCheckedStyle(bt, false);
                bt.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterDescription) + " not selected");
                updateSelectionFlags(false, selKey);
                return;
            }
            setCheckedStyle(bt, true);
            bt.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterDescription) + " selected");
        }
        else if (vid == ViewIds.tvFilterTitle)
        {
            selKey = "T";
            if (be.getTag() != null)
            {
                // This is the same guard as for Description: Title stays on when neither
                // Description nor Employer is selected.
                if (bt.getTag() == null && bo.getTag() == null)
                    return;

                setCheckedStyle(be, false);
                be.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterTitle) + " not selected");
                updateSelectionFlags(false, selKey);
                return;
            }
            setCheckedStyle(be, true);
            be.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterTitle) + " selected");
        }
        else if (vid == ViewIds.tvFilterEmployer)
        {
            selKey = "E";
            if (bo.getTag() != null)
            {
                if (be.getTag() == null && bt.getTag() == null)
                    return;

                setCheckedStyle(bo, false);
                bo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterEmployer) + " not selected");
                updateSelectionFlags(false, selKey);
                return;
            }
            setCheckedStyle(bo, true);
            bo.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterEmployer) + " selected");
        }
        else
            return;

        // Reached only when a field was just turned on; an unknown view id has already returned
        // without any change.
        updateSelectionFlags(true, selKey);
    }

    /**
     * Keeps the criteria's searchFields string, a set of single letters, in step with the toggles.
     * Turning a letter on appends it unless it is already present, so "TD" plus "E" gives "TDE",
     * and adding "T" again changes nothing. An empty or null string becomes just the letter. A
     * null or blank letter is ignored.
     */
    private void updateSelectionFlags(boolean selected, String filterId)
    {
        if (filterId != null && !"".equals(filterId.trim()))
        {
            ensureSearchOptions();
            if (!selected)
            {
                // String.replace deletes every occurrence, so "TDT" without "T" becomes "D". A
                // letter that is not present leaves the string untouched.
                if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchFields() != null && SearchState.getInstance().getSearchData().getSearchFields().contains(filterId))
                    SearchState.getInstance().getSearchData().setSearchFields(SearchState.getInstance().getSearchData().getSearchFields().replace(filterId, ""));
                else
                    return;
            }
            else
            {
                if (SearchState.getInstance().getSearchData() != null)
                {
                    if (SearchState.getInstance().getSearchData().getSearchFields() == null || "".equals(SearchState.getInstance().getSearchData().getSearchFields()))
                    {
                        SearchState.getInstance().getSearchData().setSearchFields(filterId);
                        return;
                    }
                    else
                        if (SearchState.getInstance().getSearchData().getSearchFields() != null && !SearchState.getInstance().getSearchData().getSearchFields().contains(filterId))
                            SearchState.getInstance().getSearchData().setSearchFields(SearchState.getInstance().getSearchData().getSearchFields() + filterId);
                }
                else
                    return;
            }
        }
    }

    /**
     * Moves a seek bar one step. onClick calls it from some value views (step up) and from some
     * row labels (step down). It stops at 0 and at the bar's maximum, so tapping a distance of 50
     * does nothing. The change fires the bar's listener exactly as a drag would, so the stored
     * value and the label follow.
     */
    private void stepSeekBar(int idSeekbar, boolean increment)
    {
        if (getView() == null)
            return;
        if (getView().findViewById(idSeekbar) == null)
            return;
        // The id must resolve to a SeekBar; any other view type is left alone.
        if (!(getView().findViewById(idSeekbar) instanceof SeekBar))
            return;

        SeekBar sbToIncrement = ((SeekBar) getView().findViewById(idSeekbar));
        if (increment)
        {
            if (sbToIncrement.getProgress() >= sbToIncrement.getMax())
                return;
            sbToIncrement.incrementProgressBy(1);
        }
        else
        {
            if (sbToIncrement.getProgress() <= 0)
                return;
            sbToIncrement.incrementProgressBy(-1);
        }
    }

    /**
     * Creates criteria from SearchCriteria.createDefault when SearchState has none. Code that
     * dereferences getSearchData() without its own null check calls this first, so it must run
     * before any such access.
     */
    private void ensureSearchOptions()
    {
        if (SearchState.getInstance().getSearchData() == null)
            SearchState.getInstance().setSearchData(SearchCriteria.createDefault(getActivity()));
    }

    /**
     * Closes the confirmation dialog if it is still showing and clears the reference in either
     * case, so a second call does nothing.
     */
    private void dismissDialog()
    {
        if (dialog != null)
        {
            if (dialog.isShowing())
                dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Parameters for a left-column label: below anchorId, sharing alignId's left and right edges,
     * with a 3-unit bottom margin. Chaining each label to the one above makes every label as wide
     * as the first one, tvKeywordsLabel, whose width is set by 6 ems.
     */
    private RelativeLayout.LayoutParams buildRowParams(int anchorId, int alignId)
    {
        return buildLayoutParams(anchorId, alignId, false, false, new int[]{0, 0, 0, ViewUtils.scaleDimension(3, AppSettings.getInstance().getDensity())});
    }

    /**
     * General RelativeLayout parameters. An anchorId of 0 means no BELOW rule, and an alignId of 0
     * means no alignment. An alignId equal to RelativeLayout.TRUE is a flag rather than an id: it
     * pins the view to the parent's right edge, vertically centred. Any other alignId copies that
     * view's left and right edges.
     */
    private RelativeLayout.LayoutParams buildLayoutParams(int anchorId, int alignId, boolean matchParent, boolean centerHorizontal, int[] margins)
    {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchorId != 0)
            rp.addRule(RelativeLayout.BELOW, anchorId);
        if (alignId == RelativeLayout.TRUE)
        {
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        else if (alignId != 0)
        {
            rp.addRule(RelativeLayout.ALIGN_RIGHT, alignId);
            rp.addRule(RelativeLayout.ALIGN_LEFT, alignId);
        }
        // The centerHorizontal flag adds both vertical and horizontal centring, which the banner
        // text uses.
        if (centerHorizontal)
        {
            rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        // Only margins[3] is read, and it becomes the bottom margin. The salary text passes {0, 0,
        // 5 units, 0}, so it ends up with no margin.
        if (margins != null && margins.length >= 4)
            rp.bottomMargin = margins[3];

        return rp;
    }

    /**
     * Creates a label-style text: end-aligned and vertically centred, 16dp, with the text reused
     * as the content description. An id of 0 leaves the view without an id, ems of -1 leaves the
     * width to the content, and padding is applied only when the array has four values.
     */
    private TextView createOptionText(int id, int backgroundColor, String text, int[] padding, int ems, int textColor, RelativeLayout.LayoutParams rpText)
    {
        TextView tv = new TextView(getActivity());
        tv.setBackgroundColor(backgroundColor);
        // End alignment pushes each label's text against the editor column on its right.
        tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        if (id != 0)
            tv.setId(id);
        tv.setLayoutParams(rpText);
        if (padding != null && padding.length >= 4)
            tv.setPadding(padding[0], padding[1], padding[2], padding[3]);
        if (ems != -1)
            tv.setEms(ems);
        tv.setText(text == null ? "" : text);
        tv.setContentDescription(text == null ? "" : text);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return tv;
    }

    /**
     * Same as createOptionText but with the shared labelText colour. onCreateView uses it for
     * every left-column row label.
     */
    private TextView createDefaultOptionText(int id, int backgroundColor, String text, int[] padding, int ems, RelativeLayout.LayoutParams rpText)
    {
        return createOptionText(id, backgroundColor, text, padding, ems, ViewUtils.getColor(getActivity(), ColorRes.labelText), rpText);
    }

    //distance
    private RelativeLayout buildDistanceSelector(int colorDarkRed)
    {
        RelativeLayout.LayoutParams RP_DISTANCE_TEXT = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RP_DISTANCE_TEXT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        RP_DISTANCE_TEXT.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The large distance value. A tap reaches onClick under tvMiles, which steps the distance
        // bar up by one.
        TextView tvMiles = new TextView(getActivity());
        tvMiles.setEms(2);
        tvMiles.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMiles.setId(ViewIds.tvMiles);
        tvMiles.setLayoutParams(RP_DISTANCE_TEXT);
        tvMiles.setOnClickListener(this);
        tvMiles.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvMiles.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // A stored radius under 5, and also missing criteria, is displayed as 5. The initial seek
        // bar position below uses the same floor.
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getRadius() >= 5)
        {
            tvMiles.setText(String.valueOf(SearchState.getInstance().getSearchData().getRadius()));
            tvMiles.setContentDescription(SearchState.getInstance().getSearchData().getRadius() + AppUtils.getString2(getActivity(), StringIds.distanceUnit));
        }
        else
        {
            tvMiles.setText(String.valueOf(5));
            tvMiles.setContentDescription(5 + AppUtils.getString2(getActivity(), StringIds.distanceUnit));
        }
        tvMiles.setTextColor(colorDarkRed);

        RelativeLayout.LayoutParams rpTvBottomSelectorDistance = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpTvBottomSelectorDistance.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.tvMiles);
        rpTvBottomSelectorDistance.addRule(RelativeLayout.BELOW, ViewIds.tvMiles);
        rpTvBottomSelectorDistance.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.tvMiles);

        // The caption sits under the value and shares its edges, and the seek bar is laid out
        // LEFT_OF it. The caption is hidden from accessibility because the value's description
        // already names the unit.
        TextView tvBottomSelectorDistance = new TextView(getActivity());
        tvBottomSelectorDistance.setGravity(Gravity.CENTER_HORIZONTAL);
        tvBottomSelectorDistance.setId(ViewIds.tvMilesSubText);
        tvBottomSelectorDistance.setLayoutParams(rpTvBottomSelectorDistance);
        tvBottomSelectorDistance.setText(AppUtils.getString2(getActivity(), StringIds.distanceSubText));
        tvBottomSelectorDistance.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvBottomSelectorDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvBottomSelectorDistance.setTextColor(0xAA000000);

        RelativeLayout.LayoutParams rpsbDistance = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpsbDistance.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rpsbDistance.addRule(RelativeLayout.LEFT_OF, ViewIds.tvMilesSubText);
        rpsbDistance.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The bar ranges from 0 to 50. The floor of 5 applies only to the starting position and to
        // refreshFilterLabel; dragging lower stores the lower radius.
        SeekBar sb = new SeekBar(getActivity());
        sb.setId(ViewIds.sbDistance);
        sb.setLayoutParams(rpsbDistance);
        sb.setMax(50);
        sb.setContentDescription(tvMiles.getText() + AppUtils.getString2(getActivity(), StringIds.distanceUnit));
        System.out.println("sbDistance.setContentDescription");

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Repaints the value only when the fragment view exists, but writes the radius in
                // every case, creating criteria if needed.
                AppLogger.getInstance().i("SOFG", "onProgressChanged --- progress:" + progress + ", fromUser:" + fromUser);

                if (getView() != null && getView().findViewById(ViewIds.tvMiles) != null)
                {
                    TextView tvSelected = (TextView) getView().findViewById(ViewIds.tvMiles);
                    tvSelected.setText(String.valueOf(progress));
                    tvSelected.setContentDescription(String.valueOf(tvSelected.getText()) + AppUtils.getString2(getActivity(), StringIds.distanceUnit));

                    sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                    sb.setContentDescription(progress + AppUtils.getString2(getActivity(), StringIds.distanceUnit));
                }

                // This write also runs for the initial setProgress during onCreateView, when the
                // view block above is skipped. A stored radius of 3 is therefore rewritten to 5 as
                // soon as the screen is built.
                ensureSearchOptions();
                SearchState.getInstance().getSearchData().setRadius(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        if (SearchState.getInstance().getSearchData() != null && (SearchState.getInstance().getSearchData().getRadius() >= 5))
            sb.setProgress(SearchState.getInstance().getSearchData().getRadius());
        else
            sb.setProgress(5);

        // The container spans from the distance label to the parent's right edge and takes the
        // label's top and bottom, so the label's 40-unit padding sets the row height.
        RelativeLayout.LayoutParams rpRlDistance = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlDistance.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlDistance.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvDistanceLabel);
        rpRlDistance.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvDistanceLabel);
        rpRlDistance.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvDistanceLabel);

        RelativeLayout rlDistance = new RelativeLayout(getActivity());
        rlDistance.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlDistance.setId(ViewIds.rlDistance);
        rlDistance.setLayoutParams(rpRlDistance);

        rlDistance.addView(tvMiles);
        rlDistance.addView(tvBottomSelectorDistance);
        rlDistance.addView(sb);

        return rlDistance;
    }

    //search fields: title, description, employer
    private RelativeLayout buildFilterTypeRow(int textColor, float density, int padding)
    {
        // Builds the searched-fields row: three equal-width toggles for title, description and
        // employer inside a white bar to the right of the search fields label. The toggles map to
        // the letters T, D and E in the criteria's searchFields string, and applyFilterToggle
        // changes them after the build.
        int white = ViewUtils.getColor(getActivity(), ColorRes.white);

        TextView tvTitle = new TextView(getActivity());
        tvTitle.setId(ViewIds.tvFilterTitle);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tvTitle.setOnClickListener(this);
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setText(AppUtils.getString2(getActivity(), StringIds.filterTitle));
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTitle.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The starting descriptions say not selected; the branch below rewrites them to match the
        // stored fields.
        tvTitle.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterTitle) + " not selected");

        ViewUtils.setBackgroundSafe(tvTitle, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        TextView tvDescription = new TextView(getActivity());
        tvDescription.setGravity(Gravity.CENTER);
        tvDescription.setId(ViewIds.tvFilterDescription);
        // Weight 1 on each toggle splits the bar into equal thirds. The middle toggle also gets
        // 3-unit side margins so the outlines do not touch.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(ViewUtils.scaleDimension(3, density), 0, ViewUtils.scaleDimension(3, density), 0);
        tvDescription.setLayoutParams(lp);
        tvDescription.setOnClickListener(this);
        tvDescription.setPadding(padding, padding, padding, padding);
        tvDescription.setText(AppUtils.getString2(getActivity(), StringIds.filterDescription));
        tvDescription.setTextColor(textColor);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvDescription.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvDescription.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterDescription) + " not selected");

        ViewUtils.setBackgroundSafe(tvDescription, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        TextView tvEmployer = new TextView(getActivity());
        tvEmployer.setGravity(Gravity.CENTER);
        tvEmployer.setId(ViewIds.tvFilterEmployer);
        tvEmployer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tvEmployer.setOnClickListener(this);
        tvEmployer.setPadding(padding, padding, padding, padding);
        tvEmployer.setText(AppUtils.getString2(getActivity(), StringIds.filterEmployer));
        tvEmployer.setTextColor(textColor);
        tvEmployer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvEmployer.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvEmployer.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterEmployer) + " not selected");

        ViewUtils.setBackgroundSafe(tvEmployer, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        LinearLayout.LayoutParams lpBarKeywordsOptions = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpBarKeywordsOptions.setMargins(padding, padding, padding, padding);

        LinearLayout llBarKeywordsOptions = new LinearLayout(getActivity());
        llBarKeywordsOptions.setBackgroundColor(white);
        llBarKeywordsOptions.setId(ViewIds.llSearchFields);
        llBarKeywordsOptions.setLayoutParams(lpBarKeywordsOptions);

        llBarKeywordsOptions.addView(tvTitle);
        llBarKeywordsOptions.addView(tvDescription);
        llBarKeywordsOptions.addView(tvEmployer);

        boolean hasPrefs = SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchFields() != null && !"".equals(SearchState.getInstance().getSearchData().getSearchFields().trim());

        if (hasPrefs)
        {
            // Each letter is checked separately, so "TE" turns on Title and Employer and leaves
            // Description off.
            setCheckedStyle(tvDescription, SearchState.getInstance().getSearchData().getSearchFields().contains("D"));
            tvDescription.setContentDescription(SearchState.getInstance().getSearchData().getSearchFields().contains("D") ? AppUtils.getString2(getActivity(), StringIds.filterDescription) + " selected" : AppUtils.getString2(getActivity(), StringIds.filterDescription) + " not selected");

            setCheckedStyle(tvEmployer, SearchState.getInstance().getSearchData().getSearchFields().contains("E"));
            tvEmployer.setContentDescription(SearchState.getInstance().getSearchData().getSearchFields().contains("E") ? AppUtils.getString2(getActivity(), StringIds.filterEmployer) + " selected" : AppUtils.getString2(getActivity(), StringIds.filterEmployer) + " not selected");

            setCheckedStyle(tvTitle, SearchState.getInstance().getSearchData().getSearchFields().contains("T"));
            tvTitle.setContentDescription(SearchState.getInstance().getSearchData().getSearchFields().contains("T") ? AppUtils.getString2(getActivity(), StringIds.filterTitle) + " selected" : AppUtils.getString2(getActivity(), StringIds.filterTitle) + " not selected");
        }
        else //by default title and description are checked
        {
            setCheckedStyle(tvDescription, true);
            setCheckedStyle(tvTitle, true);
            tvTitle.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterTitle) + " selected");
            tvDescription.setContentDescription(AppUtils.getString2(getActivity(), StringIds.filterDescription) + " selected");

            // The default is also written back as "TD", so the stored fields match what the
            // toggles show even if the user never taps one.
            ensureSearchOptions();
            SearchState.getInstance().getSearchData().setSearchFields("TD");
        }

        RelativeLayout.LayoutParams rpRlKeywordsOptions = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlKeywordsOptions.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlKeywordsOptions.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvSearchFieldsLabel);
        rpRlKeywordsOptions.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvSearchFieldsLabel);
        rpRlKeywordsOptions.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvSearchFieldsLabel);

        RelativeLayout rlKeywordsOptions = new RelativeLayout(getActivity());
        rlKeywordsOptions.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlKeywordsOptions.setId(ViewIds.rlSearchFields);
        rlKeywordsOptions.setLayoutParams(rpRlKeywordsOptions);
        rlKeywordsOptions.addView(llBarKeywordsOptions);

        return rlKeywordsOptions;
    }

    //jobTime
    private RelativeLayout buildJobTimeSelector()
    {
        // Job time row. A tap sends onNavigationExtras(32) with filter_type 3, and updateFilter
        // case 3 writes the chosen value into the text found by tvJobTime.
        AppLogger.getInstance().i("SOFG", "getJobTimeSelector --- START");

        RelativeLayout.LayoutParams rpRlJobTime = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlJobTime.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlJobTime.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvJobTimeLabel);
        rpRlJobTime.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvJobTimeLabel);
        rpRlJobTime.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvJobTimeLabel);

        RelativeLayout rlJobTime = new RelativeLayout(getActivity());
        rlJobTime.setBackgroundColor(0xFFE7F2F8);
        rlJobTime.setId(ViewIds.rlJobTime);
        rlJobTime.setLayoutParams(rpRlJobTime);
        rlJobTime.setOnClickListener(this);

        // getJobTime() is read without a null check, so criteria must exist first.
        ensureSearchOptions();
        rlJobTime.addView(createSelectionText(ViewIds.tvJobTime, AppUtils.JobDomainHelper.getJobTimeLabel(getActivity(), SearchState.getInstance().getSearchData().getJobTime())));
        return rlJobTime;
    }

    /**
     * Job type row, built like the job time row. Its tap sends filter_type 2, and updateFilter
     * case 2 writes back the new label and number. The starting label comes from getJobTypeName.
     */
    private RelativeLayout buildJobTypeSelector()
    {
        AppLogger.getInstance().i("SOFG", "getJobTypeSelector --- START");

        RelativeLayout.LayoutParams rpRlJobType = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlJobType.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlJobType.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvJobTypeLabel);
        rpRlJobType.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvJobTypeLabel);
        rpRlJobType.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvJobTypeLabel);

        RelativeLayout rlJobType = new RelativeLayout(getActivity());
        rlJobType.setBackgroundColor(0xFFE7F2F8);
        rlJobType.setId(ViewIds.rlJobType);
        rlJobType.setLayoutParams(rpRlJobType);
        rlJobType.setOnClickListener(this);

        ensureSearchOptions();
        rlJobType.addView(createSelectionText(ViewIds.tvJobType, getJobTypeName(SearchState.getInstance().getSearchData().getJobType())));
        return rlJobType;
    }

    /**
     * Builds the keywords field: a one-line, centred EditText limited to 50 characters that fills
     * its row. The stored keywords prefill it, and a TextWatcher writes every edit back into the
     * criteria.
     */
    private RelativeLayout buildKeywordInput(int textColor)
    {
        RelativeLayout.LayoutParams rpEtKeywords = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpEtKeywords.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpEtKeywords.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rpEtKeywords.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        EditText et = new EditText(getActivity());
        et.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        et.setHintTextColor(ViewUtils.getColor(getActivity(), ColorRes.hintText));
        et.setGravity(Gravity.CENTER);
        et.setHint(AppUtils.getString2(getActivity(), StringIds.keywordsHint));
        et.setId(ViewIds.etKeywords);
        et.setInputType(InputType.TYPE_CLASS_TEXT);
        et.setLayoutParams(rpEtKeywords);
        et.setLines(1);
        et.setMaxLines(1);
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        //placeholder keywords are not shown to the user
        if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getKeywords() != null && !"".equals(SearchState.getInstance().getSearchData().getKeywords().trim()))
        {
            // The comparison lower-cases with Locale.US and trims, so " No_Keywords " is hidden as
            // well. Other keywords are shown trimmed.
            if (!"no_keyword".equals(SearchState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim()) && !"no_keywords".equals(SearchState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim()))
                et.setText(SearchState.getInstance().getSearchData().getKeywords().trim());
            else
                et.setText("");
        }
        else
            et.setText("");

        et.setTextColor(textColor);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        et.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        TextWatcher atc = new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable arg0)
            {
                if (SearchState.getInstance().getSearchData() != null)
                {
                    // Newlines are stripped before storing, so a pasted "nurse\n" is stored as
                    // "nurse"; the field itself keeps what was entered.
                    if (arg0 != null && arg0.toString().contains("\n"))
                        SearchState.getInstance().getSearchData().setKeywords(arg0.toString().replace("\n", ""));
                    else
                    {
                        AppLogger.getInstance().i("SOFG", "atc --- sdat1:" + SearchState.getInstance().getSearchData().toString());
                        SearchState.getInstance().getSearchData().setKeywords(arg0 != null ? arg0.toString() : "");
                    }
                }
                else
                {
                    // When no criteria exist yet, this path creates them with new
                    // SearchCriteria(text) instead of the defaults from ensureSearchOptions.
                    if (arg0 != null && arg0.toString().contains("\n"))
                        SearchState.getInstance().setSearchData(new SearchCriteria(arg0.toString().replace("\n", "")));
                    else
                        SearchState.getInstance().setSearchData(new SearchCriteria(arg0 != null ? arg0.toString() : ""));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        };
        // The watcher is added after setText above, so filling in the stored keywords does not
        // immediately write them back through the watcher.
        et.addTextChangedListener(atc);

        RelativeLayout.LayoutParams rpRlKeywords = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlKeywords.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlKeywords.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvKeywordsLabel);
        rpRlKeywords.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvKeywordsLabel);
        rpRlKeywords.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvKeywordsLabel);

        RelativeLayout rlKeywords = new RelativeLayout(getActivity());
        rlKeywords.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlKeywords.setId(ViewIds.rlKeywords);
        rlKeywords.setLayoutParams(rpRlKeywords);

        rlKeywords.addView(et);

        return rlKeywords;
    }

    //layout: 0 auto, 1 mostly list, 2 all list, 3 mostly map
    private RelativeLayout buildLayoutSelector(int textColor, float density)
    {
        // Builds the layout row: an icon for the current layout, a caption under it, and a
        // four-position seek bar. View states outside the four handled cases leave the icon and
        // caption blank here and start the bar at 0.
        AppLogger.getInstance().i("SOFG", "getLayoutSelector --- START");

        RelativeLayout.LayoutParams rpRightArrowLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRightArrowLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRightArrowLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        ImageView ivLayout = new ImageView(getActivity());
        ivLayout.setId(ViewIds.ivLayout);
        ivLayout.setLayoutParams(rpRightArrowLayout);
        // Tapping the icon steps the layout bar forward through onClick's ivLayout branch;
        // stepping stops at the bar's maximum of 3.
        ivLayout.setOnClickListener(this);
        ivLayout.setPadding(ViewUtils.scaleDimension(25, density), ViewUtils.scaleDimension(8, density), ViewUtils.scaleDimension(25, density), 0);
        ivLayout.setScaleType(ImageView.ScaleType.CENTER);

        switch (SearchState.getInstance().getViewState())
        {
            case 0:
                ViewUtils.setBackgroundSafe(ivLayout, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.icLayoutAuto, textColor, 1, 0, true));
                ivLayout.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutAuto));
                break;
            case 1:
                ViewUtils.setBackgroundSafe(ivLayout, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.icLayoutMostlyList, textColor, 1, 0, true));
                ivLayout.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutMostlyList));
                break;
            case 2:
                ViewUtils.setBackgroundSafe(ivLayout, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.icLayoutAllList, textColor, 1, 0, true));
                ivLayout.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutAllList));
                break;
            case 3:
                ViewUtils.setBackgroundSafe(ivLayout, ViewUtils.createScaledDrawable(getActivity(), DrawableIds.icLayoutMostlyMap, textColor, 1, 0, true));
                ivLayout.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutMostlyMap));
                break;
        }

        RelativeLayout.LayoutParams rpTvBottomSelectorLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpTvBottomSelectorLayout.addRule(RelativeLayout.BELOW, ViewIds.ivLayout);
        rpTvBottomSelectorLayout.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.ivLayout);
        rpTvBottomSelectorLayout.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.ivLayout);
        rpTvBottomSelectorLayout.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

        TextView tvBottomSelectorLayout = new TextView(getActivity());
        tvBottomSelectorLayout.setEllipsize(TextUtils.TruncateAt.END);
        tvBottomSelectorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        tvBottomSelectorLayout.setId(ViewIds.tvLayoutSubText);
        tvBottomSelectorLayout.setLayoutParams(rpTvBottomSelectorLayout);
        switch (SearchState.getInstance().getViewState())
        {
            case 0:
                tvBottomSelectorLayout.setText(AppUtils.getString2(getActivity(), StringIds.layoutAuto));
                break;
            case 1:
                tvBottomSelectorLayout.setText(AppUtils.getString2(getActivity(), StringIds.layoutMostlyList));
                break;
            case 2:
                tvBottomSelectorLayout.setText(AppUtils.getString2(getActivity(), StringIds.layoutAllList));
                break;
            case 3:
                tvBottomSelectorLayout.setText(AppUtils.getString2(getActivity(), StringIds.layoutMostlyMap));
                break;
        }
        tvBottomSelectorLayout.setTextColor(ViewUtils.getColor(getActivity(), ColorRes.labelText));
        tvBottomSelectorLayout.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        RelativeLayout.LayoutParams rpsbLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpsbLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rpsbLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.tvLayoutSubText);
        rpsbLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        SeekBar sb = new SeekBar(getActivity());
        sb.setId(ViewIds.sbLayout);
        sb.setLayoutParams(rpsbLayout);
        // The fixed starting description is replaced by the listener with layoutPrefix plus the
        // chosen layout name once the bar moves.
        sb.setContentDescription("Layout");

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- progress:" + progress);

                // At build time getView() is null, so the initial setProgress below neither opens
                // the dialog nor calls the listener.
                if (getView() == null)
                    return;
                if (getView().findViewById(ViewIds.tvLayoutSubText) == null)
                    return;

                TextView tvLayoutSelected = ((TextView) getView().findViewById(ViewIds.tvLayoutSubText));

                FragmentActivity activity = getActivity();
                // Throws NullPointerException if the fragment is no longer attached to an
                // activity.
                Objects.requireNonNull(activity);
                AccessibilityManager am = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
                boolean enabled = am.isEnabled();
                boolean touchExplorationEnabled = am.isTouchExplorationEnabled();

                //with TalkBack on, layouts containing the map are confirmed by the user
                if (enabled && touchExplorationEnabled && (progress == 0 || progress == 1 || progress == 3))
                {
                    // With accessibility and touch exploration on, positions 0, 1 and 3 open a
                    // yes/no dialog. Any earlier dialog is closed first, so the dialog field holds
                    // only one. The new layout is applied by the switch below before the answer
                    // arrives. Yes keeps it, while No calls setProgress(2), which re-enters this
                    // listener with 2, a position that opens no dialog.
                    dismissDialog();
                    AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- add popup");
                    AlertDialog.Builder builder = new MessageDialogBuilder(getActivity(), 121);
                    builder.setPositiveButton(StringIds.yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- answer=YES, leave progress as is");
                            di.dismiss();
                        }
                    });
                    builder.setNegativeButton(StringIds.no, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- answer=NO, setProgress to VIEW_ALL_LIST");
                            sb.setProgress(2);
                            di.dismiss();
                        }
                    });
                    // show() returns the dialog, which is kept so dismissDialog can close it on
                    // stop or on a later change.
                    dialog = builder.show();
                }

                // Every case runs the same steps for its position. It announces the choice through
                // an assertive live region, records a trace and passes the position to
                // SearchState.withViewState. It then updates the caption, the icon and the icon
                // description, and calls listener.onItemClicked(4) if a listener is attached.
                switch (progress)
                {
                    case 0:
                        AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_AUTO");
                        sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        sb.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutPrefix) + AppUtils.getString2(getActivity(), StringIds.layoutAuto));

                        addTrace("|selectViewAuto");
                        SearchState.getInstance().withViewState(progress);
                        if (tvLayoutSelected != null)
                            tvLayoutSelected.setText(AppUtils.getString2(getActivity(), StringIds.layoutAuto));
                        setViewBackground(ViewIds.ivLayout, DrawableIds.icLayoutAuto, ViewUtils.getAccentColor(getActivity()));
                        setViewDescription(ViewIds.ivLayout, AppUtils.getString2(getActivity(), StringIds.layoutAuto));
                        // Returning here skips only the listener call; the state and the views
                        // were already updated.
                        if (listener == null)
                            return;
                        listener.onItemClicked(4);
                        break;
                    case 1:
                        AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_MOSTLY_LIST");
                        sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        sb.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutPrefix) + AppUtils.getString2(getActivity(), StringIds.layoutMostlyList));

                        addTrace("|selectViewMostlyList");
                        SearchState.getInstance().withViewState(progress);
                        if (tvLayoutSelected != null)
                            tvLayoutSelected.setText(AppUtils.getString2(getActivity(), StringIds.layoutMostlyList));
                        setViewBackground(ViewIds.ivLayout, DrawableIds.icLayoutMostlyList, ViewUtils.getAccentColor(getActivity()));
                        setViewDescription(ViewIds.ivLayout, AppUtils.getString2(getActivity(), StringIds.layoutMostlyList));
                        if (listener == null)
                            return;
                        listener.onItemClicked(4);
                        break;
                    case 2:
                        AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_ALL_LIST");
                        sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        sb.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutPrefix) + AppUtils.getString2(getActivity(), StringIds.layoutAllList));

                        addTrace("|selectViewAllList");
                        SearchState.getInstance().withViewState(progress);
                        if (tvLayoutSelected != null)
                            tvLayoutSelected.setText(AppUtils.getString2(getActivity(), StringIds.layoutAllList));
                        setViewBackground(ViewIds.ivLayout, DrawableIds.icLayoutAllList, ViewUtils.getAccentColor(getActivity()));
                        setViewDescription(ViewIds.ivLayout, AppUtils.getString2(getActivity(), StringIds.layoutAllList));
                        if (listener == null)
                            return;
                        listener.onItemClicked(4);
                        break;
                    case 3:
                        AppLogger.getInstance().i("SOFG", "onProgressChanged for layout seekbar --- sbLayout:VIEW_MOSTLY_MAP");
                        sb.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                        sb.setContentDescription(AppUtils.getString2(getActivity(), StringIds.layoutPrefix) + AppUtils.getString2(getActivity(), StringIds.layoutMostlyMap));

                        addTrace("|selectViewMostlyMap");
                        SearchState.getInstance().withViewState(progress);
                        if (tvLayoutSelected != null)
                            tvLayoutSelected.setText(AppUtils.getString2(getActivity(), StringIds.layoutMostlyMap));
                        setViewBackground(ViewIds.ivLayout, DrawableIds.icLayoutMostlyMap, ViewUtils.getAccentColor(getActivity()));
                        setViewDescription(ViewIds.ivLayout, AppUtils.getString2(getActivity(), StringIds.layoutMostlyMap));
                        if (listener == null)
                            return;
                        listener.onItemClicked(4);
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        // The progress is set while the bar still has SeekBar's default maximum of 100, and
        // setMax(3) follows, so 0 to 3 are accepted either way. States outside 1 to 3 start at 0,
        // which equals a new bar's progress and fires no callback.
        sb.setProgress(SearchState.getInstance().getViewState() > 0 && SearchState.getInstance().getViewState() < 4 ? SearchState.getInstance().getViewState() : 0);
        sb.setMax(3);

        RelativeLayout.LayoutParams rpRlLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rpRlLayout.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvLayoutLabel);
        rpRlLayout.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvLayoutLabel);
        rpRlLayout.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvLayoutLabel);

        RelativeLayout rlLayout = new RelativeLayout(getActivity());
        rlLayout.setBackgroundColor(0xFFE0E0E0);
        rlLayout.setId(ViewIds.rlLayout);
        rlLayout.setLayoutParams(rpRlLayout);

        rlLayout.addView(ivLayout);
        rlLayout.addView(tvBottomSelectorLayout);
        rlLayout.addView(sb);

        return rlLayout;
    }

    /**
     * Builds the location row: a one-line centred text with the criteria's formatted address
     * inside a container that takes the click. A tap reaches onClick as rlLocation and calls
     * onNavigationItemSelected(null, 7). refreshFilterLabel case 46 writes the returned address
     * back into tvLocation.
     */
    private RelativeLayout buildLocationSelector(int textColor)
    {
        // With no criteria the row starts empty instead of creating defaults.
        String location = SearchState.getInstance().getSearchData() != null ? SearchState.getInstance().getSearchData().getFormattedAddress(false) : "";

        TextView textView = new TextView(getActivity());
        textView.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        textView.setId(ViewIds.tvLocation);
        textView.setGravity(Gravity.CENTER);
        textView.setLines(1);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setText(location == null ? "" : location.trim());
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvLocationLabel);
        rlp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvLocationLabel);
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvLocationLabel);

        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rl.setId(ViewIds.rlLocation);
        rl.setLayoutParams(rlp);
        rl.setOnClickListener(this);
        rl.addView(textView);

        return rl;
    }

    /**
     * Builds the keyword match row with Exact, All and Or toggles in that order, the middle one
     * spaced by 3-unit margins. The criteria's andOrExact letters choose the starting toggles, and
     * later taps are handled by applyKeywordMode.
     */
    private RelativeLayout buildKeywordMatchRow(int textColor, float density, int padding)
    {
        int white = ViewUtils.getColor(getActivity(), ColorRes.white);

        TextView tvExact = new TextView(getActivity());
        tvExact.setId(ViewIds.tvKeywordsExact);
        tvExact.setGravity(Gravity.CENTER);
        tvExact.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tvExact.setOnClickListener(this);
        tvExact.setPadding(padding, padding, padding, padding);
        tvExact.setText(AppUtils.getString2(getActivity(), StringIds.keywordsExact));
        tvExact.setTextColor(textColor);
        tvExact.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvExact.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");

        ViewUtils.setBackgroundSafe(tvExact, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        TextView tvAll = new TextView(getActivity());
        tvAll.setId(ViewIds.tvKeywordsAll);
        tvAll.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(ViewUtils.scaleDimension(3, density), 0, ViewUtils.scaleDimension(3, density), 0);
        tvAll.setLayoutParams(lp);
        tvAll.setOnClickListener(this);
        tvAll.setPadding(padding, padding, padding, padding);
        tvAll.setText(AppUtils.getString2(getActivity(), StringIds.keywordsAll));
        tvAll.setTextColor(textColor);
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvAll.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");

        ViewUtils.setBackgroundSafe(tvAll, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        TextView tvOr = new TextView(getActivity());
        tvOr.setId(ViewIds.tvKeywordsOr);
        tvOr.setGravity(Gravity.CENTER);
        tvOr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tvOr.setOnClickListener(this);
        tvOr.setPadding(padding, padding, padding, padding);
        tvOr.setText(AppUtils.getString2(getActivity(), StringIds.keywordsOr));
        tvOr.setTextColor(textColor);
        tvOr.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvOr.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " not selected");

        ViewUtils.setBackgroundSafe(tvOr, ViewUtils.createGradientDrawableWithRadii(0, 0, new int[]{white, white}, new int[]{2, textColor, 0, 0}, new float[]{8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F, 8.0F}, true));

        LinearLayout.LayoutParams lpBarKeywordsMatch = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lpBarKeywordsMatch.setMargins(padding, padding, padding, padding);

        LinearLayout llBarKeywordsMatch = new LinearLayout(getActivity());
        llBarKeywordsMatch.setBackgroundColor(white);
        llBarKeywordsMatch.setId(ViewIds.llKeywordsMatch);
        llBarKeywordsMatch.setLayoutParams(lpBarKeywordsMatch);

        llBarKeywordsMatch.addView(tvExact);
        llBarKeywordsMatch.addView(tvAll);
        llBarKeywordsMatch.addView(tvOr);

        // The letters are checked in a fixed order. If all three are present, every toggle is on.
        // Otherwise "E" wins over "O", and "O" wins over "A". Example: "AO" selects only Or, and
        // "EA" selects only Exact.
        if (!(SearchState.getInstance().getSearchData() == null || SearchState.getInstance().getSearchData().getAndOrExact() == null))
        {
            String s = SearchState.getInstance().getSearchData().getAndOrExact();
            if ((s.contains("A") && s.contains("E") && s.contains("O")))
            {
                setCheckedStyle(tvAll, true);
                setCheckedStyle(tvExact, true);
                setCheckedStyle(tvOr, true);
                tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " Selected");
                tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " Selected");
                tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " Selected");
            }
            else if (s.contains("E"))
            {
                setCheckedStyle(tvAll, false);
                setCheckedStyle(tvExact, true);
                setCheckedStyle(tvOr, false);
                tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
                tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " Selected");
                tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " not selected");
            }
            else if (s.contains("O"))
            {
                setCheckedStyle(tvAll, false);
                setCheckedStyle(tvExact, false);
                setCheckedStyle(tvOr, true);
                tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
                tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
                tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " Selected");
            }
            else if (s.contains("A"))
            {
                setCheckedStyle(tvAll, true);
                setCheckedStyle(tvExact, false);
                setCheckedStyle(tvOr, false);
                tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " Selected");
                tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
                tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " not selected");
            }
            else //unknown mode, fall back to "or"
            {
                // A value with none of the three letters, such as "X", is replaced by "O" in the
                // criteria, so the stored and shown modes agree.
                SearchState.getInstance().getSearchData().setAndOrExact("O");
                setCheckedStyle(tvAll, false);
                setCheckedStyle(tvExact, false);
                setCheckedStyle(tvOr, true);
                tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
                tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
                tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " Selected");
            }
        }
        else
        {
            setCheckedStyle(tvAll, false);
            setCheckedStyle(tvExact, false);
            setCheckedStyle(tvOr, true);

            tvAll.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsAll) + " not selected");
            tvExact.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsExact) + " not selected");
            tvOr.setContentDescription(AppUtils.getString2(getActivity(), StringIds.keywordsOr) + " Selected");

            // With no criteria or no stored mode, criteria are created if missing and "O" is
            // stored to match the Or toggle shown.
            ensureSearchOptions();
            SearchState.getInstance().getSearchData().setAndOrExact("O");
        }

        RelativeLayout.LayoutParams rpRlKeywordsMatch = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlKeywordsMatch.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rpRlKeywordsMatch.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvKeywordsMatchLabel);
        rpRlKeywordsMatch.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvKeywordsMatchLabel);
        rpRlKeywordsMatch.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvKeywordsMatchLabel);

        RelativeLayout rlKeywordsMatch = new RelativeLayout(getActivity());
        rlKeywordsMatch.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlKeywordsMatch.setId(ViewIds.rlKeywordsMatch);
        rlKeywordsMatch.setLayoutParams(rpRlKeywordsMatch);
        rlKeywordsMatch.addView(llBarKeywordsMatch);

        return rlKeywordsMatch;
    }

    //occupation
    private String getOccupationLabel()
    {
        // Chooses the occupation row text in a fixed priority. A valid getMocSelection key comes
        // first. Next come getOccSelection entries: more than one valid entry shows the
        // multipleOnets text, and exactly one shows its trimmed key. Then getSocSelection entries
        // show the first valid key plus a count of the rest. Otherwise the anyOccupation text is
        // used. refreshFilterLabel case 48 also calls this.
        if (SearchState.getInstance().getSearchData() != null)
        {
            // Counts are taken up front, and a null selection counts as 0, so the size checks
            // below also cover the empty cases.
            int onetSize;
            if (SearchState.getInstance().getSearchData().getOccSelection() != null)
                onetSize = SearchState.getInstance().getSearchData().getOccSelection().countValidOnets();
            else
                onetSize = 0;
            int socSize = 0;
            if (SearchState.getInstance().getSearchData().getSocSelection() != null)
                socSize = SearchState.getInstance().getSearchData().getSocSelection().countValidSocs();

            if (SearchState.getInstance().getSearchData().getMocSelection() != null && SearchState.getInstance().getSearchData().getMocSelection().isValid())
                return SearchState.getInstance().getSearchData().getMocSelection().getKey();

            if (SearchState.getInstance().getSearchData().getOccSelection() != null && SearchState.getInstance().getSearchData().getOccSelection().hasSelectedOnets() && onetSize > 0)
            {
                if (onetSize > 1)
                    return AppUtils.getString2(getActivity(), StringIds.multipleOnets);

                OnetData onet = SearchState.getInstance().getSearchData().getOccSelection().getFirstValidOnet();
                // An invalid first entry yields an empty label rather than falling through to the
                // getSocSelection branch.
                return onet != null && onet.isValid() ? onet.getKey().trim() : "";
            }

            if (SearchState.getInstance().getSearchData().getSocSelection() != null && SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs() && socSize > 0)
            {
                DetailData sd = SearchState.getInstance().getSearchData().getSocSelection().getFirstValidSoc();
                // Example: three valid entries whose first key is K give K followed by the andWord
                // text, 2 and the othersWord text. A single entry gives just K.
                return (sd != null && sd.isValid() ? sd.getKey().trim() : "")
                        + (socSize > 1 ? " " + AppUtils.getString2(getActivity(), StringIds.andWord) + " " + (socSize - 1) + " " + AppUtils.getString2(getActivity(), StringIds.othersWord) : "");
            }

            return AppUtils.getString2(getActivity(), StringIds.anyOccupation);
        }
        return AppUtils.getString2(getActivity(), StringIds.anyOccupation);
    }

    /**
     * Builds the occupation row: a one-line centred text inside a container to the right of the
     * occupation label. Both the text and its container take clicks, and onClick sends either one
     * to onNavigationItemSelected(null, 9).
     */
    private RelativeLayout buildOccupationSelector(int textColor)
    {
        TextView tvOccupation = new TextView(getActivity());
        tvOccupation.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        tvOccupation.setGravity(Gravity.CENTER);
        tvOccupation.setId(ViewIds.tvOccupation);
        tvOccupation.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tvOccupation.setLines(1);
        tvOccupation.setOnClickListener(this);

        tvOccupation.setText(getOccupationLabel());
        tvOccupation.setTextColor(textColor);
        tvOccupation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOccupation.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        RelativeLayout.LayoutParams rpRLSocOccupation = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRLSocOccupation.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rpRLSocOccupation.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvOccupationLabel);
        rpRLSocOccupation.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvOccupationLabel);
        rpRLSocOccupation.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvOccupationLabel);

        RelativeLayout rlOccupation = new RelativeLayout(getActivity());
        rlOccupation.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        rlOccupation.setId(ViewIds.rlOccupation);
        rlOccupation.setLayoutParams(rpRLSocOccupation);
        rlOccupation.setOnClickListener(this);

        rlOccupation.addView(tvOccupation);

        return rlOccupation;
    }

    private RelativeLayout buildResumeSelector()
    {
        // Resume row, added only for logged-in users with filters enabled. It shows the stored
        // resume's name, or the selectResume prompt when none is valid. A tap sends filter_type 4,
        // and updateFilter case 4 stores the returned choice.
        AppLogger.getInstance().i("SOFG", "getResumeSelector --- START");

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvResumeLabel);
        rp.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvResumeLabel);
        rp.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvResumeLabel);

        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setBackgroundColor(0xFFE7F2F8);
        rl.setId(ViewIds.rlResume);
        rl.setLayoutParams(rp);
        rl.setOnClickListener(this);

        // getResume() is read without a null check, so criteria must exist first.
        ensureSearchOptions();
        DocumentInfo resume = SearchState.getInstance().getSearchData().getResume();
        String resumeLabel = (resume != null && resume.isValid()) ? resume.getName() : AppUtils.getString2(getActivity(), StringIds.selectResume);

        rl.addView(createSelectionText(ViewIds.tvResume, resumeLabel));

        return rl;
    }

    //salary
    private RelativeLayout buildSalarySelector()
    {
        // Salary row: a large value text pinned right, a seek bar from 0 to 20 to its left, and a
        // unit caption under the value. Each bar step adds 5 to the stored salary, so the full bar
        // stores "100". Passing RelativeLayout.TRUE as alignId pins the value to the right edge,
        // vertically centred.
        TextView tvSalaryH = createOptionText(ViewIds.tvSalary, 0, "", new int[]{0, 0, 0, 0}, 3, ViewUtils.getAccentColor(getActivity()), buildLayoutParams(0, RelativeLayout.TRUE, false, false, new int[]{0, 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0}));
        tvSalaryH.setGravity(Gravity.CENTER_HORIZONTAL);
        tvSalaryH.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        tvSalaryH.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        tvSalaryH.setOnClickListener(this);

        RelativeLayout.LayoutParams rpSalarySubText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpSalarySubText.addRule(RelativeLayout.BELOW, ViewIds.tvSalary);
        rpSalarySubText.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.tvSalary);
        rpSalarySubText.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.tvSalary);
        rpSalarySubText.addRule(RelativeLayout.RIGHT_OF, ViewIds.sbSalary);

        TextView tvSalaryHSubText = new TextView(getActivity());
        tvSalaryHSubText.setId(ViewIds.tvSalarySubText);
        tvSalaryHSubText.setGravity(Gravity.CENTER);
        tvSalaryHSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvSalaryHSubText.setText(AppUtils.getString2(getActivity(), StringIds.salaryUnit));
        tvSalaryHSubText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        tvSalaryHSubText.setLayoutParams(rpSalarySubText);
        tvSalaryHSubText.setMaxLines(2);
        // The caption stays hidden until a salary is chosen; setSalaryFilter shows it for
        // positions whose step value is above 0.
        tvSalaryHSubText.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams rpSalaryRange = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpSalaryRange.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        rpSalaryRange.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rpSalaryRange.addRule(RelativeLayout.LEFT_OF, ViewIds.tvSalary);

        SeekBar sbSalaryRange = new SeekBar(getActivity());
        sbSalaryRange.setId(ViewIds.sbSalary);
        sbSalaryRange.setLayoutParams(rpSalaryRange);
        sbSalaryRange.setMax(20);
        sbSalaryRange.setContentDescription(AppUtils.getString2(getActivity(), StringIds.salaryNotSpecified));
        sbSalaryRange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b)
            {
                sbSalaryRange.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_ASSERTIVE);
                setSalaryFilter(progress);
                // The description is built from the position itself: position 8 reads as 40 with
                // the salaryThousands and salaryUnit texts, and position 0 reads as
                // salaryNotSpecified.
                sbSalaryRange.setContentDescription(progress > 0 ? progress * 5 + " " + AppUtils.getString2(getContext(), StringIds.salaryThousands) + " " + AppUtils.getString2(getContext(), StringIds.salaryUnit) : AppUtils.getString2(getContext(), StringIds.salaryNotSpecified));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });
        sbSalaryRange.setTag(Integer.valueOf(1));

        ensureSearchOptions();
        String salary = SearchState.getInstance().getSearchData().getSalary();
        String desc;
        // A numeric stored salary is divided by 5 with integer division to find the bar position,
        // so "40" and "42" both give 8. The label keeps the stored text, so "42" shows as 42K.
        // Values under 5, such as "3", give 0 and show salaryNotSpecified. A null or non-numeric
        // value shows anySalary.
        if (salary != null && DigitUtils.isNumeric(salary.trim()))
        {
            int progress = Integer.parseInt(salary.trim()) / 5;

            if (progress > 0)
            {
                // This fires the listener, but setSalaryFilter returns early while getView() is
                // null, so the stored salary is not rounded to the bar position here.
                sbSalaryRange.setProgress(progress);
                tvSalaryH.setText(salary + "K");
                desc = salary + " " + AppUtils.getString2(getContext(), StringIds.salaryThousands) + " " + AppUtils.getString2(getContext(), StringIds.salaryUnit);
            }
            else
            {
                tvSalaryH.setText(AppUtils.getString2(getActivity(), StringIds.salaryNotSpecified));
                desc = AppUtils.getString2(getActivity(), StringIds.salaryNotSpecified);
            }
        }
        else
        {
            sbSalaryRange.setProgress(0);
            tvSalaryH.setText(AppUtils.getString2(getActivity(), StringIds.anySalary));
            desc = AppUtils.getString2(getActivity(), StringIds.salaryNotSpecified);
        }
        tvSalaryH.setContentDescription(desc);

        RelativeLayout.LayoutParams rpRlSalary = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rpRlSalary.addRule(RelativeLayout.RIGHT_OF, ViewIds.tvSalaryLabel);
        rpRlSalary.addRule(RelativeLayout.ALIGN_TOP, ViewIds.tvSalaryLabel);
        rpRlSalary.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.tvSalaryLabel);

        RelativeLayout rlSalary = new RelativeLayout(getActivity());
        rlSalary.setBackgroundColor(0xFFE7F2F8);
        // The container has no id, and no other view in the form is positioned relative to it.
        rlSalary.setLayoutParams(rpRlSalary);

        rlSalary.addView(tvSalaryH);
        rlSalary.addView(sbSalaryRange);
        rlSalary.addView(tvSalaryHSubText);

        return rlSalary;
    }

    /**
     * Handles back requests from the header and from handleBack4. It records a trace and asks the
     * host through isNavigationAllowed with "SearchOptionsFG", the same string used as the root
     * view's tag. It also hides the soft keyboard, which the keyword field may have opened.
     */
    protected void goBack()
    {
        AppLogger.getInstance().i("SOFG", "onClick --- Back");
        addTrace("|backFromSearchFilters");
        if (listener != null)
            listener.isNavigationAllowed("SearchOptionsFG");
        DeviceUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onPause()
    {
        // The dialog is closed here only when the activity itself is finishing. On an ordinary
        // pause it stays up, and onStop closes it later.
        if (getActivity() != null && getActivity().isFinishing())
            dismissDialog();
        super.onPause();
    }

    /**
     * Receives a choice made on another screen and writes it into both the criteria and the
     * matching row. The filter's getMaxResults() value picks the kind: 2 stores getRadius() as the
     * job type, 3 stores getState() as the job time, and 4 stores a resume built from getCity()
     * and getRadius(). Other kinds, a null filter or a missing fragment view change nothing.
     */
    public void updateFilter(SearchFilter filter)
    {
        if (filter == null || getView() == null)
            return;
        ensureSearchOptions();
        int viewId;
        switch (filter.getMaxResults())
        {
            case 2: //job type
                viewId = ViewIds.tvJobType;
                // The row text must exist and be a TextView; otherwise the method returns before
                // storing anything.
                if (getView().findViewById(viewId) == null || !(getView().findViewById(viewId) instanceof TextView))
                    return;
                // A job type of 0 is treated as no selection and leaves both the label and the
                // criteria unchanged.
                if (filter.getRadius() != 0)
                {
                    AppLogger.getInstance().i("SOFG", "updateFilter --- data.getSelectionVal():" + filter.getRadius());
                    ((TextView) getView().findViewById(viewId)).setText(getJobTypeName(filter.getRadius()));
                    SearchState.getInstance().getSearchData().setJobType(filter.getRadius());
                }
                break;
            case 3: //job time
                viewId = ViewIds.tvJobTime;
                if (getView().findViewById(viewId) == null || !(getView().findViewById(viewId) instanceof TextView))
                    return;
                if (filter.getState() != null)
                {
                    AppLogger.getInstance().i("SOFG", "updateFilter --- data.getSelection():" + filter.getState());
                    ((TextView) getView().findViewById(viewId)).setText(AppUtils.JobDomainHelper.getJobTimeLabel(getActivity(), filter.getState()));
                    SearchState.getInstance().getSearchData().setJobTime(filter.getState());
                }
                break;
            case 4: //resume
                if (getView().findViewById(ViewIds.tvResume) != null)
                {
                    // An empty name keeps the old label, but the resume below is stored anyway.
                    if (filter.getCity() != null && !filter.getCity().equals(""))
                    {
                        AppLogger.getInstance().i("SOFG", "updateFilter --- data.getSelectionAlias():" + filter.getCity());
                        ((TextView) getView().findViewById(ViewIds.tvResume)).setText(filter.getCity() != null ? filter.getCity() : "");
                    }
                    getView().findViewById(ViewIds.tvResume).setFocusable(true);
                    getView().findViewById(ViewIds.tvResume).setFocusableInTouchMode(true);
                    getView().findViewById(ViewIds.tvResume).requestFocus();
                    getView().findViewById(ViewIds.tvResume).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }

                // The resume is stored even when its row is not in the view. The method then
                // returns directly, because viewId is not set in this case and focus was already
                // moved above.
                DocumentInfo di = new DocumentInfo();
                di.setName(filter.getCity());
                di.setId(filter.getRadius());
                SearchState.getInstance().getSearchData().setResume(di);
                return;
            default:
                return;
        }

        // Moves input focus and accessibility focus onto the updated row, so a screen reader user
        // lands on the new value.
        getView().findViewById(viewId).setFocusable(true);
        getView().findViewById(viewId).setFocusableInTouchMode(true);
        getView().findViewById(viewId).requestFocus();
        getView().findViewById(viewId).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Repaints rows the host changed elsewhere. Case 46 re-syncs the distance bar and the location
     * text, 47 stores and shows a new sort order from value, and 48 recomputes the occupation
     * text. value is read only for 47, and unknown ids do nothing.
     */
    public void refreshFilterLabel(int id, int value)
    {
        if (getView() == null)
            return;
        switch (id)
        {
            case 46: //distance and location
                ensureSearchOptions();
                if (!(getView().findViewById(ViewIds.sbDistance) == null))
                {
                    SeekBar sbDistance = (SeekBar) getView().findViewById(ViewIds.sbDistance);
                    // A radius below 5, or missing criteria, puts the bar at 5. Since the view now
                    // exists, a change fires the distance listener, which repaints the number and
                    // writes the bar position back as the radius. If the bar already sits at that
                    // value, no callback fires and a lower stored radius stays as it is.
                    sbDistance.setProgress(SearchState.getInstance().getSearchData() != null ? SearchState.getInstance().getSearchData().getRadius() >= 5 ? SearchState.getInstance().getSearchData().getRadius() : 5 : 5);
                }

                if (!(getView() == null || getView().findViewById(ViewIds.tvLocation) == null))
                {
                    String location = SearchState.getInstance().getSearchData() != null ? SearchState.getInstance().getSearchData().getFormattedAddress(false) : "";
                    ((TextView) getView().findViewById(ViewIds.tvLocation)).setText(location != null ? location : "");
                }
                break;
            case 47: //sort
                if (!(getView() == null || getView().findViewById(ViewIds.tvSort) == null))
                {
                    // The sort order is stored in SearchState before the label is redrawn, and
                    // only when the sort text is in the view.
                    SearchState.getInstance().setSortOrder(value);
                    ((TextView) getView().findViewById(ViewIds.tvSort)).setText(SearchLabelOption.getLocalizedLabel(getActivity(), value));
                }
                break;
            case 48: //occupation
                if (!(getView() == null || getView().findViewById(ViewIds.tvOccupation) == null))
                    ((TextView) getView().findViewById(ViewIds.tvOccupation)).setText(getOccupationLabel());
                break;
        }
    }

    @Override
    public void onStop()
    {
        // Closes any open layout dialog whenever the fragment stops, unlike onPause, which closes
        // it only while the activity is finishing.
        dismissDialog();
        super.onStop();
    }

    public void handleBack4()
    {
        // Public entry point for back handling; it does exactly what goBack does.
        goBack();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must implement JobBrowserCallbacks; otherwise this cast throws
        // ClassCastException during attachment.
        listener = (JobBrowserCallbacks) context;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches taps by view id. rlSort is checked first and rlLocation is handled in the
        // final else, while every other id goes through a chain of comparisons. Some value views
        // step their bars up and some row labels step them down. Toggles go to applyKeywordMode or
        // applyFilterToggle, and selector rows ask the host for a picker.
        AppLogger.getInstance().i("SOFG", "onClick --- START");

        if (v == null)
            return;
        if (v.getId() != ViewIds.rlSort)
        {
            if (v.getId() == ViewIds.ivLayout)
                stepSeekBar(ViewIds.sbLayout, true);
            else if (v.getId() == ViewIds.tvLayoutLabel)
                stepSeekBar(ViewIds.sbLayout, false);
            else if (v.getId() == ViewIds.tvSearch)
            {
                addTrace("|FireSearchBtn Touched");
                if (listener != null)
                    listener.onSearchRequested(false, null, true);
            }
            else if (v.getId() == ViewIds.tvBack
                    || v.getId() == ViewIds.btBack
                    || v.getId() == ViewIds.tvBackLabel
                    || v.getId() == ViewIds.accessibleButton)
                goBack();
            else if (v.getId() == ViewIds.tvKeywordsAll)
            {
                if (!(v instanceof TextView))
                    return;

                addTrace("|AndFilter Touched");
                applyKeywordMode(v.getId());
            }
            else if (v.getId() == ViewIds.tvKeywordsExact)
            {
                if (!(v instanceof TextView))
                    return;

                addTrace("|ExactFilter Touched");
                applyKeywordMode(v.getId());
            }
            else if (v.getId() == ViewIds.tvKeywordsOr)
            {
                if (!(v instanceof TextView))
                    return;

                addTrace("|OrFilter Touched");
                applyKeywordMode(v.getId());
            }
            else if (v.getId() == ViewIds.tvFilterDescription)
            {
                addTrace("|DescriptionFilter Touched");
                applyFilterToggle(v.getId());
            }
            else if (v.getId() == ViewIds.tvFilterEmployer)
            {
                addTrace("|EmployerFilter Touched");
                applyFilterToggle(v.getId());
            }
            else if (v.getId() == ViewIds.tvFilterTitle)
            {
                addTrace("|TitleFilter Touched");
                applyFilterToggle(v.getId());
            }
            else if (v.getId() != ViewIds.rlLocation)
            {
                // Both the occupation text and its container lead to the same call, so a tap on
                // either part of the row works.
                if (v.getId() == ViewIds.tvOccupation)
                {
                    addTrace("|selectOccupation Touched");
                    if (listener != null)
                        listener.onNavigationItemSelected(null, 9);
                }
                else if (v.getId() == ViewIds.rlOccupation)
                {
                    addTrace("|selectOnet Touched");
                    if (listener != null)
                        listener.onNavigationItemSelected(null, 9);
                }
                else if (v.getId() == ViewIds.rlJobType)
                {
                    addTrace("|selectJobType Touched");
                    Bundle args = new Bundle();
                    // filter_type 2, 3 and 4 are the same numbers updateFilter's switch handles
                    // for job type, job time and resume.
                    args.putInt("filter_type", 2);
                    if (listener != null)
                        listener.onNavigationExtras(32, args);
                }
                else if (v.getId() == ViewIds.rlJobTime)
                {
                    addTrace("|selectJobTime Touched");
                    Bundle args = new Bundle();
                    args.putInt("filter_type", 3);
                    if (listener != null)
                        listener.onNavigationExtras(32, args);
                }
                else if (v.getId() == ViewIds.tvMiles)
                    stepSeekBar(ViewIds.sbDistance, true);
                else if (v.getId() == ViewIds.tvDistanceLabel)
                    stepSeekBar(ViewIds.sbDistance, false);
                else if (v.getId() == ViewIds.tvDays)
                    stepSeekBar(ViewIds.sbDateRange, true);
                else if (v.getId() == ViewIds.tvDateRangeLabel)
                    stepSeekBar(ViewIds.sbDateRange, false);
                else if (v.getId() == ViewIds.rlResume)
                {
                    addTrace("|selectResume Touched");
                    Bundle args = new Bundle();
                    args.putInt("filter_type", 4);
                    if (listener != null)
                        listener.onNavigationExtras(32, args);
                }
                else if (v.getId() == ViewIds.tvSalary)
                {
                    if (getView() == null)
                        return;
                    if (getView().findViewById(ViewIds.sbSalary) == null)
                        return;

                    AppLogger.getInstance().i("SOFG", "onClick --- tvSalaryRangeSelected, sbSalaryRange NOT NULL");
                    SeekBar sbSalaryRange = ((SeekBar) getView().findViewById(ViewIds.sbSalary));
                    int progress = sbSalaryRange.getProgress();
                    int updatedProgress = progress + 1;
                    AppLogger.getInstance().i("SOFG", "onClick --- tvSalaryRangeSelected, less than MAX, PROCEED, progress:" + progress + ", updatedProgress:" + updatedProgress);
                    // Tapping the value steps the salary up until position 20. setProgress fires
                    // the bar listener, which already calls setSalaryFilter, and the direct call
                    // after it repeats that with the same position.
                    if (updatedProgress < 21)
                    {
                        sbSalaryRange.setProgress(updatedProgress);
                        setSalaryFilter(updatedProgress);
                    }
                }
                else if (v.getId() == ViewIds.rlBanner
                        || v.getId() == ViewIds.tvBanner)
                {
                    // The banner container and its text both lead to onNavigationExtras(33, null).
                    if (listener != null)
                        listener.onNavigationExtras(33, null);
                }
            }
            else
            {
                // Reached only for rlLocation, because every other id was matched or skipped in
                // the branch above.
                AppLogger.getInstance().i("SOFG", "onClick --- tvCurrentLocation");
                addTrace("|selectLocation Touched");
                if (listener != null)
                    listener.onNavigationItemSelected(null, 7);
            }
        }
        else
        {
            addTrace("|selectSortOptions");
            if (listener != null)
                listener.onNavigationItemSelected(null, 13);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Builds the whole screen. Labels go in first and chain downward in the left column.
        // Editors then anchor RIGHT_OF their label with matching top and bottom, so a label's
        // vertical padding sets its row's height. Optional rows appear only when filters are
        // enabled, the resume row also needs a logged-in user, and the banner needs both plus the
        // banner setting.
        int primaryColor = ViewUtils.getAccentColor(getActivity());
        float density = AppSettings.getInstance().getDensity();
        int padding10 = ViewUtils.scaleDimension(10, density);
        int padding40 = ViewUtils.scaleDimension(40, density);
        int padding50 = ViewUtils.scaleDimension(50, density);
        int padding5 = ViewUtils.scaleDimension(5, density);
        // Read once per build, so a changed setting shows only the next time the view is created.
        boolean filtersEnabled = AppSettings.getInstance().areFiltersEnabled();
        SessionInfo details;
        if (getActivity() != null)
            details = AppUtils.SessionPrefs.getUserInfo(getActivity());
        else
            details = new SessionInfo();
        AppLogger.getInstance().i("SOFG", "onCreateView ---- details:" + (details != null ? details.toString() : ""));
        // loggedIn decides both the banner and the resume row, and hasUserType(1) is the only
        // check made for it.
        boolean loggedIn = details != null && details.hasUserType(1);

        RelativeLayout content = ViewFactory2.createClickableLayout(getActivity(), 0, this);
        // Only the form container itself is hidden from accessibility; its labels and editors stay
        // reachable.
        content.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The banner is added only when all three conditions hold. The keywords label then anchors
        // below rlBanner; otherwise it starts at the top of the form.
        if (loggedIn && filtersEnabled && AppSettings.getInstance().isBannerEnabled())
        {
            int padding4 = ViewUtils.scaleDimension(4, AppSettings.getInstance().getDensity());
            TextView tvBanner = createOptionText(0, 0x33000000, AppUtils.getString2(getActivity(), StringIds.bannerMessage), new int[]{0, 0, 0, 0}, -1, ViewUtils.getColor(getActivity(), ColorRes.white), buildLayoutParams(0, 0, false, true, new int[]{0, 0, 0, 0}));
            tvBanner.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.accent));
            tvBanner.setGravity(Gravity.CENTER);
            tvBanner.setId(ViewIds.tvBanner);
            tvBanner.setOnClickListener(this);
            tvBanner.setPadding(padding4, padding4, padding4, padding4);
            tvBanner.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

            RelativeLayout.LayoutParams rpGrid = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rpGrid.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rpGrid.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            GridView gvBanner = new GridView(getActivity());
            gvBanner.setLayoutParams(rpGrid);
            gvBanner.setNumColumns(6);
            gvBanner.setAdapter(new ImageAdapter(getActivity(), new int[]{0, 1, 0, 1, 0, 1}, false));
            gvBanner.setFocusable(false);
            // The image grid takes no focus and hides itself and its children from accessibility,
            // leaving the banner text as the part that is read aloud.
            gvBanner.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            RelativeLayout rlBanner = new RelativeLayout(getActivity());
            rlBanner.setBackgroundColor(primaryColor);
            rlBanner.setId(ViewIds.rlBanner);
            rlBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.scaleDimension(50, AppSettings.getInstance().getDensity())));
            rlBanner.addView(gvBanner);
            rlBanner.addView(tvBanner);
            rlBanner.setOnClickListener(this);
            content.addView(rlBanner);
        }

        //row labels, each one below the previous
        content.addView(createDefaultOptionText(ViewIds.tvKeywordsLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.keywordsLabel), new int[]{padding5, padding10, padding5, padding10}, 6,
                buildRowParams(loggedIn && filtersEnabled && AppSettings.getInstance().isBannerEnabled() ? ViewIds.rlBanner : 0, 0)));
        // Each label passes the label above as both anchor and alignment, so the column shares
        // tvKeywordsLabel's width. tvKeywordsMatchLabel is referenced here although it is added
        // further down; RelativeLayout resolves the rules by id, so insertion order only affects
        // drawing order.
        content.addView(createDefaultOptionText(ViewIds.tvSearchFieldsLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.searchFieldsLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvKeywordsMatchLabel, ViewIds.tvKeywordsMatchLabel)));
        content.addView(createDefaultOptionText(ViewIds.tvLocationLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.locationLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvSearchFieldsLabel, ViewIds.tvSearchFieldsLabel)));
        content.addView(createDefaultOptionText(ViewIds.tvOccupationLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.occupationLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvLocationLabel, ViewIds.tvLocationLabel)));
        // Seek bar rows get 40-unit vertical padding instead of 10, which gives the bars and their
        // large values a taller row.
        content.addView(createDefaultOptionText(ViewIds.tvDistanceLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.distanceLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvOccupationLabel, ViewIds.tvOccupationLabel)));
        content.addView(createDefaultOptionText(ViewIds.tvDateRangeLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.dateRangeLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvDistanceLabel, ViewIds.tvDistanceLabel)));
        TextView tvSortLabel;
        if (filtersEnabled)
        {
            AppLogger.getInstance().i("SOFG", "onCreateView ---- enabled, show filter labels");
            // With filters enabled, the salary, job time and job type labels follow the date range
            // label on the same 0xFFE7F2F8 background as their editor containers.
            content.addView(createDefaultOptionText(ViewIds.tvSalaryLabel, 0xFFE7F2F8, AppUtils.getString2(getActivity(), StringIds.salaryLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvDateRangeLabel, ViewIds.tvDateRangeLabel)));
            content.addView(createDefaultOptionText(ViewIds.tvJobTimeLabel, 0xFFE7F2F8, AppUtils.getString2(getActivity(), StringIds.jobTimeLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvSalaryLabel, ViewIds.tvSalaryLabel)));
            content.addView(createDefaultOptionText(ViewIds.tvJobTypeLabel, 0xFFE7F2F8, AppUtils.getString2(getActivity(), StringIds.jobTypeLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvJobTimeLabel, ViewIds.tvJobTimeLabel)));
            if (loggedIn)
            {
                AppLogger.getInstance().i("SOFG", "onCreateView ---- enabled, and logged in ---- show resume label and selector");
                content.addView(createDefaultOptionText(ViewIds.tvResumeLabel, 0xFFE7F2F8, AppUtils.getString2(getActivity(), StringIds.resumeLabel), new int[]{0, padding40, 0, padding40}, -1, buildRowParams(ViewIds.tvJobTypeLabel, ViewIds.tvJobTypeLabel)));
                // The sort label anchors to whichever label comes last: resume when logged in,
                // otherwise job type, or date range when filters are off. An anchor to a label
                // that was not added would drop the BELOW rule and move the sort row to the top.
                tvSortLabel = createDefaultOptionText(ViewIds.tvSortLabel, 0xFFE0E0E0, AppUtils.IdSets.getCleanString(getActivity(), StringIds.sortLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvResumeLabel, ViewIds.tvResumeLabel));
            }
            else
            {
                AppLogger.getInstance().i("SOFG", "onCreateView ---- enabled, but not logged in ---- do not show resume label and selector");
                tvSortLabel = createDefaultOptionText(ViewIds.tvSortLabel, 0xFFE0E0E0, AppUtils.IdSets.getCleanString(getActivity(), StringIds.sortLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvJobTypeLabel, ViewIds.tvJobTypeLabel));
            }
        }
        else
        {
            AppLogger.getInstance().i("SOFG", "onCreateView ---- not enabled ---- do not show switches");
            tvSortLabel = createDefaultOptionText(ViewIds.tvSortLabel, 0xFFE0E0E0, AppUtils.IdSets.getCleanString(getActivity(), StringIds.sortLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvDateRangeLabel, ViewIds.tvDateRangeLabel));
        }
        content.addView(tvSortLabel);
        // A 2-unit white divider row sits under the sort label. The layout label is placed below
        // the divider but keeps the sort label's edges.
        content.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.vSortDivider, ViewIds.tvSortLabel, ViewUtils.getColor(getActivity(), ColorRes.white), ViewUtils.scaleDimension(2, density), -1, null, false));
        // 50-unit padding makes the layout row the tallest, leaving room for its icon, caption and
        // bar.
        content.addView(createDefaultOptionText(ViewIds.tvLayoutLabel, 0xFFE0E0E0, AppUtils.getString2(getActivity(), StringIds.layoutLabel), new int[]{0, padding50, 0, padding50}, -1, buildRowParams(ViewIds.vSortDivider, ViewIds.tvSortLabel)));

        //selectors, each one right of its label
        content.addView(buildKeywordInput(primaryColor));
        // Editors are built after the labels they anchor to. The match row and the searched-fields
        // row also write default values into the criteria while they are built, when none are
        // stored.
        content.addView(buildKeywordMatchRow(primaryColor, density, padding5));
        content.addView(createDefaultOptionText(ViewIds.tvKeywordsMatchLabel, ViewUtils.getColor(getActivity(), ColorRes.white), AppUtils.getString2(getActivity(), StringIds.keywordsMatchLabel), new int[]{0, padding10, 0, padding10}, -1, buildRowParams(ViewIds.tvKeywordsLabel, ViewIds.tvKeywordsLabel)));
        content.addView(buildFilterTypeRow(primaryColor, density, padding5));
        content.addView(buildLocationSelector(primaryColor));
        content.addView(buildOccupationSelector(primaryColor));
        content.addView(buildDistanceSelector(primaryColor));
        content.addView(buildDateRangeSelector(primaryColor));
        // These use the same filtersEnabled and loggedIn tests as the labels, so each editor added
        // has its label present to anchor against.
        if (filtersEnabled)
        {
            AppLogger.getInstance().i("SOFG", "onCreateView ---- enabled ---- add selector(s)");
            content.addView(buildSalarySelector());
            content.addView(buildJobTypeSelector());
            content.addView(buildJobTimeSelector());
            if (loggedIn)
            {
                AppLogger.getInstance().i("SOFG", "onCreateView ---- bLoggedIn consumer ---- add selector");
                content.addView(buildResumeSelector());
            }
        }
        content.addView(createSortSelector(primaryColor));
        content.addView(buildLayoutSelector(primaryColor, density));
        // A closing 2-unit white divider below the layout label, with no id.
        content.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), 0, ViewIds.tvLayoutLabel, ViewUtils.getColor(getActivity(), ColorRes.white), ViewUtils.scaleDimension(2, density), -1, null, false));

        // The scroll view fills the space below the header row with a 1-unit gap.
        RelativeLayout.LayoutParams rpScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rpScroll.addRule(RelativeLayout.BELOW, ViewIds.rlHeader);
        rpScroll.topMargin = ViewUtils.scaleDimension(1, density);

        ScrollView svContent = new ScrollView(getActivity());
        svContent.setLayoutParams(rpScroll);
        svContent.addView(content);

        // The root is a clickable layout tagged "SearchOptionsFG", the same string goBack passes
        // to isNavigationAllowed. The header is added before the scroll view, which is positioned
        // below it by the rlHeader id.
        RelativeLayout root = ViewFactory2.createClickableLayoutWithTag(getActivity(), 0xFFE0E0E0, this, "SearchOptionsFG");
        root.addView(buildSearchButtonRow(primaryColor, density, padding5));
        root.addView(svContent);
        return root;
    }
}
