/*
 * Lets the user pick a salary value for the search with a seek bar, writes each step straight into
 * the shared SearchState criteria and shows it beside the bar. The constructor builds the view
 * tree once: buildLayout adds a caption label and the bar row from createSalaryBar, both
 * positioned through createParams and createLabel. Moving the bar calls applySalary, which updates
 * the stored salary and the shown text. OK then notifies the host through onContentUpdated, while
 * Cancel only closes. ensureSearchLoaded runs before each read or write, so missing criteria are
 * replaced by defaults.
 */
package com.dranetro.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.services.core.search.SearchCriteria;
import com.dranetro.common.ui.graphics.ViewUtils;
import app.html.DigitUtils;

public class SalaryFilterDialog extends BaseDialog {
    private final JobBrowserCallbacks host;

    public SalaryFilterDialog(Context contextIn) {
        super(contextIn);
        // The context must implement JobBrowserCallbacks; any other context makes this cast throw
        // ClassCastException before the layout is built.
        this.host = (JobBrowserCallbacks) contextIn;
        buildLayout();
    }

    /**
     * Installs default criteria only when none exist, so later getSearchData() calls do not return
     * null; existing data is never replaced.
     */
    private void ensureSearchLoaded() {
        if (SearchState.getInstance().getSearchData() == null) {
            SearchState.getInstance().setSearchData(SearchCriteria.createDefault(getContext()));
        }
    }

    /**
     * A belowId of 0 adds no vertical rule. An alignId of -1 pins the view to the parent's right
     * edge, centred vertically, and any other non-zero id aligns both its left and right edges
     * with that view.
     */
    private RelativeLayout.LayoutParams createParams(int belowId, int alignId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        if (belowId != 0) {
            params.addRule(3, belowId);
        }
        if (alignId == -1) {
            params.addRule(11, -1);
            params.addRule(15, -1);
        } else if (alignId != 0) {
            params.addRule(7, alignId);
            params.addRule(5, alignId);
        }
        params.bottomMargin = ViewUtils.scaleDimension(3, AppSettings.getInstance().getDisplayDensity());
        return params;
    }

    /**
     * An id of 0 leaves the view without an id. Padding is applied only when at least four values
     * are given, in left, top, right, bottom order. An emsIn of -1 keeps the default width, and
     * null text becomes empty.
     */
    private TextView createLabel(int idIn, int bgColor, String text, int[] pads, int emsIn, int textColor, RelativeLayout.LayoutParams params) {
        TextView txtView = new TextView(getContext());
        txtView.setBackgroundColor(bgColor);
        txtView.setGravity(8388629);
        if (idIn != 0) {
            txtView.setId(idIn);
        }
        txtView.setLayoutParams(params);
        if (pads != null && pads.length >= 4) {
            txtView.setPadding(pads[0], pads[1], pads[2], pads[3]);
        }
        if (emsIn != -1) {
            txtView.setEms(emsIn);
        }
        if (text == null) {
            text = "";
        }
        txtView.setText(text);
        txtView.setTextColor(textColor);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 16 follows the user's font scale.
        txtView.setTextSize(2, 16.0f);
        return txtView;
    }

    private TextView createValueLabel(int idIn, String text, int[] pads, int emsIn, RelativeLayout.LayoutParams params) {
        return createLabel(idIn, -1576200, text, pads, emsIn, ViewUtils.getColorSafe(getContext(), ColorRes.labelText), params);
    }

    /**
     * Builds the row that holds the seek bar and its value text; the text is pinned to the right
     * edge, and the bar fills the space to its left.
     */
    private RelativeLayout createSalaryBar() {
        int padding = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayDensity());
        TextView provView = createLabel(ViewIds.salaryValue, 0, "", new int[]{0, 0, padding, 0}, -1, ViewUtils.getAccentColor(getContext()), createParams(0, -1));
        provView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        provView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 9, 15 and 0 are ALIGN_PARENT_LEFT, CENTER_VERTICAL and LEFT_OF, which stretch the
        // bar from the left edge up to the value text.
        params.addRule(9, -1);
        params.addRule(15, -1);
        params.addRule(0, ViewIds.salaryValue);
        SeekBar salaryBar = new SeekBar(getContext());
        salaryBar.setId(ViewIds.salarySeekBar);
        salaryBar.setLayoutParams(params);
        // There are 20 steps, and at 5 per step the stored value spans 0 to 100.
        salaryBar.setMax(20);
        salaryBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SalaryFilterDialog.this.applySalary(progress);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        salaryBar.setTag(Integer.valueOf(1));
        ensureSearchLoaded();
        String sVal = SearchState.getInstance().getSearchData().getSalary();
        // Stored "50" gives progress 10 and the text "50K"; "52" also lands on 10 by integer
        // division, but its text still shows "52K". Null or non-numeric text resets the bar to 0
        // and shows the no-salary label.
        if (sVal == null || !DigitUtils.isNumeric(sVal.trim())) {
            salaryBar.setProgress(0);
            sVal = AppUtils.getString2(getContext(), StringIds.noSalaryLabel);
        } else {
            // This setProgress can fire onProgressChanged. applySalary stores progress * 5 only if
            // it can already find the value view, and provView's text is overwritten just below
            // either way.
            salaryBar.setProgress(Integer.valueOf(sVal.trim()).intValue() / 5);
            // K is appended to the untrimmed string, so surrounding spaces stay in the label.
            sVal = sVal + "K";
        }
        provView.setText(sVal);
        RelativeLayout.LayoutParams paramsBottom = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 1, 6 and 8 are RIGHT_OF, ALIGN_TOP and ALIGN_BOTTOM on the caption label, so the
        // row sits to the caption's right with the same vertical extent. This works only while
        // both views share the parent built in buildLayout.
        paramsBottom.addRule(1, ViewIds.salaryLabel);
        paramsBottom.addRule(6, ViewIds.salaryLabel);
        paramsBottom.addRule(8, ViewIds.salaryLabel);
        RelativeLayout barLayout = new RelativeLayout(getContext());
        barLayout.setBackgroundColor(-1576200);
        barLayout.setLayoutParams(paramsBottom);
        barLayout.addView(provView);
        barLayout.addView(salaryBar);
        return barLayout;
    }

    private void buildLayout() {
        // This scaled 40 becomes the caption's top and bottom padding, which sets the height the
        // bar row aligns to.
        int padding = ViewUtils.scaleDimension(40, AppSettings.getInstance().getDisplayDensity());
        RelativeLayout mainLayout = new RelativeLayout(getContext());
        mainLayout.addView(createValueLabel(ViewIds.salaryLabel, AppUtils.getString2(getContext(), StringIds.salaryFilterLabel), new int[]{0, padding, 0, padding}, -1, createParams(ViewIds.salaryAnchor, ViewIds.salaryAnchor)));
        mainLayout.addView(createSalaryBar());
        setButton(-1, AppUtils.getString2(getContext(), StringIds.okLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The salary is already in SearchState from applySalary, so OK only has to notify
                // the host before dismissing.
                if (SalaryFilterDialog.this.host != null) {
                    SalaryFilterDialog.this.host.onContentUpdated(200, "");
                }
                SalaryFilterDialog.this.dismiss();
            }
        });
        // Cancel only dismisses, and salary values written while the bar was dragged remain in
        // SearchState.
        setButton(-2, AppUtils.getString2(getContext(), StringIds.cancelLabel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SalaryFilterDialog.this.dismiss();
            }
        });
        setView(mainLayout);
    }

    /**
     * Runs on every progress change. It returns with nothing stored if the value view cannot be
     * found; otherwise it stores progress * 5 and shows the step value from
     * AppUtils.IdSets.getStepValue.
     */
    private void applySalary(int progress) {
        AppLogger.getInstance().i("SOFG", "setFilterSelection --- START");
        TextView salaryView = (TextView) findViewById(ViewIds.salaryValue);
        if (salaryView == null) {
            return;
        }
        int salarySelection = AppUtils.IdSets.getStepValue(progress);
        AppLogger.getInstance().i("SOFG", "setFilterSelection --- salarySelection:" + salarySelection);
        ensureSearchLoaded();
        // each seek bar step is stored as a multiple of 5
        SearchState.getInstance().getSearchData().setSalary(String.valueOf(progress * 5));
        // The shown number comes from getStepValue(progress) and the stored one from progress * 5,
        // so the two are computed separately. A step value of zero or less shows the no-salary
        // label.
        salaryView.setText(salarySelection > 0 ? salarySelection + "K" : AppUtils.getString2(getContext(), StringIds.noSalaryLabel));
    }
}
