/*
 * Builds a survey page with a header holding back and next buttons, a fixed tinted progress bar
 * and a list of form items built from the profile's current application form. Back controls go
 * through onBackPressed, which runs the base back handling and then reports to navigationListener.
 * Next calls listener.onNextStep. Tapping a list row asks listener to open either date options or
 * input options for that row's code id. refreshList can rebuild the list's items from the profile
 * once the view exists.
 */
package com.dranetro.common.sosa.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.FormListAdapter;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.PersonalDetailItem;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

public class MilitarySurveyFragment extends BaseAddressFragment implements
        OnClickListener {

    @Override
    public void onBackPressed() {
        // The base back handling and handleBack run first; only then, and only when a navigation
        // listener is set, is this class name reported with the value 17.
        super.onBackPressed();
        handleBack();

        if(navigationListener!=null) {
            navigationListener.onNavigationItemSelected(MilitarySurveyFragment.class.getName(), 17);
        }
    }

    // moves on to the next page when requested
    protected void proceed(boolean proceed) {
        // A false argument does nothing. True forwards 18 to listener.onNextStep when a listener
        // is set, and no list answers are read or stored on this path.
        if (proceed) {
            if(listener!=null) {
                listener.onNextStep(18);
            }
        }
    }

    /**
     * Re-reads the application form from ProfileManager on every call and rebuilds the list from
     * it; nothing happens until onCreateView has produced a view holding the list.
     */
    public void refreshList() {
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        ArrayList<PersonalDetailItem> items2 = PersonalDetailItem.createItems(detail);
        SparseArray<String> answers2 = PersonalDetailItem.toSparseArray(detail);

        if(getView()!=null && getView().findViewById(ViewIds.military_survey_list)!=null) {
            ListView list2 = (ListView) getView().findViewById(ViewIds.military_survey_list);
            // An existing FormListAdapter is kept and only has its contents swapped, by clearing
            // it and passing the new items. When the list has no adapter or some other adapter, a
            // new FormListAdapter is built from both the items and the answers.
            if(list2.getAdapter()!=null && list2.getAdapter() instanceof FormListAdapter) {
                FormListAdapter newListAdapter = (FormListAdapter) list2.getAdapter();
                newListAdapter.clear();
                newListAdapter.replaceItems(false, items2);
            } else {
                FormListAdapter newListAdapter = new FormListAdapter(getActivity(), items2, answers2);
                list2.setAdapter(newListAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Null views are ignored. Any of the four back ids goes through onBackPressed, so the
        // navigation report happens too, and the next and select ids call proceed(true).
        if (v == null) {
            return;
        }

        if(v.getId()==ViewIds.back_button ||
                v.getId()==ViewIds.back_link ||
                v.getId()==ViewIds.back_arrow || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.selectButton) {
            proceed(true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both sizes go to createRowLayout for the header. minHeight stays 0 unless the arguments
        // carry VIEW_HEIGHT, and Bundle.getInt also yields 0 when that key is absent.
        int minWidth = -1;
        int minHeight = 0;

        if(getArguments()!=null) {
            minHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        // These rules centre the title both vertically and horizontally inside the header row.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.title_text);
        title.setLayoutParams(params);
        title.setText(AppUtils.getString2(getActivity(),
                StringIds.military_survey_title));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.title_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        RelativeLayout menu = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                minHeight, minWidth);
        menu.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.military_survey_back), this));
        menu.addView(title);
        menu.addView(ViewFactory2.createRightAlignedButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.next),
                this));

        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves these rules by view id, so the bar sits under the separator that
        // is created later with id header_divider.
        pParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);

        ProgressBar pbar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        pbar.setId(ViewIds.military_survey_progress);
        pbar.setLayoutParams(pParams);
        // The bar never changes on this page: 140 of 150 draws it about 93 percent full, and
        // scaleY 3 only makes it thicker on screen.
        pbar.setMax(150);
        pbar.setProgress(140);
        pbar.setScaleY(3f);
        if(pbar.getProgressDrawable()!=null) {
            // mutate gives this bar its own drawable state, so the tint applied next does not
            // spread to other views sharing that drawable.
            pbar.getProgressDrawable().mutate();
            ViewUtils.applyTint( pbar.getProgressDrawable(),
                    ViewUtils.getColorSafe(getActivity(), ColorRes.progress_tint), Color.TRANSPARENT);
        }

        ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();
        ArrayList<PersonalDetailItem> items2 = PersonalDetailItem.createItems(detail2);
        SparseArray<String> answers2 = PersonalDetailItem.toSparseArray(detail2);

        RelativeLayout.LayoutParams pParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list fills the space between the progress bar and footer_bar.
        pParams2.addRule(RelativeLayout.BELOW, ViewIds.military_survey_progress);
        pParams2.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);

        ListView list2 = new ListView(getActivity());
        list2.setId(ViewIds.military_survey_list);
        list2.setLayoutParams(pParams2);
        FormListAdapter newListAdapter = new FormListAdapter(getActivity(), items2, answers2);
        list2.setAdapter(newListAdapter);
        list2.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // These guards drop clicks on an empty list, on a null row, or on a row that is
                // not a PersonalDetailItem, so the cast below cannot fail.
                if(parent==null || parent.getCount()<=0 || parent.getItemAtPosition(position)==null) {
                    return;
                }
                if (!(parent.getItemAtPosition(position) instanceof PersonalDetailItem)) {
                    return;
                }

                FormField item = (PersonalDetailItem) parent
                        .getItemAtPosition(position);
                // handle item clicks based on the viewId

                boolean clickClaims =
                        item.getViewId()==3 ||
                        item.getViewId()==4 ||
                        item.getViewId()==7 ||
                        item.getViewId()==8;

                // View ids 3, 4, 7 and 8 open the date options, and every other id opens the input
                // options. Both calls pass this class name, the value 18 and the item's code id,
                // and nothing happens without a listener.
                if(clickClaims) {

                    if(listener!=null) {
                        listener.displayDateOptions(MilitarySurveyFragment.class.getName(), 18,
                                item.getCodeId());
                    }
                } else {

                    if(listener!=null) {
                        listener.displayInputOptions(MilitarySurveyFragment.class.getName(), 18,
                                item.getCodeId());
                    }
                }


            }
        });

        // The root layout gets this fragment as its click listener, plus a tag. Children are added
        // in this order: header, link view, separator, progress bar, list.
        RelativeLayout base = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaMilitarySurveyFG");

        base.addView(menu);
        base.addView(createLinkView(MilitarySurveyFragment.class.getName()));
        base.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        base.addView(pbar);
        base.addView(list2);

        return base;
    }
}
