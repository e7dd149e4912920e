/*
 * Builds the title page and saves its single answer. onCreateView lays out a header row with back
 * and next buttons, a progress bar and a one-row list whose FormAdapter4 is seeded with the title
 * already held by ProfileManager. saveTitle later finds that list by ViewIds.title_list, reads the
 * adapter's answers back and hands them to ProfileManager.processInput, so it stores nothing until
 * the view is built. Back saves without advancing and reports navigation code 4, next saves and
 * asks the step listener for step 5, and a configuration change saves in place.
 */
package com.dranetro.common.sosa.fragments;

import android.content.res.Configuration;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.FormAdapter4;
import com.dranetro.common.form.field.CheckQuestion;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import app.application.form.ApplicationForm;

import java.util.ArrayList;

/**
 * The title page of the flow (step 5): one required row for the application title, stored in the
 * profile through question id 1 and input code 116.
 */
public class CertTitleFragment extends BaseAddressFragment implements OnClickListener {

    /**
     * Stores the application title answer in the profile and, if requested, moves on to the next
     * page.
     */
    private void saveTitle(boolean go) {
        // Both checks cover a call made before onCreateView or after the view is gone; in that
        // case nothing is stored.
        if (getView() != null && getView().findViewById(ViewIds.title_list) != null) {
            ListView list = (ListView) getView().findViewById(ViewIds.title_list);
            // Only a FormAdapter4 holds the answers map; any other adapter is skipped.
            if (list.getAdapter() != null && list.getAdapter() instanceof FormAdapter4) {
                SparseArray<String> answers = ((FormAdapter4) list.getAdapter()).getAnswers();
                if (answers != null) {
                    // Question id 1 matches the id the row is created with in onCreateView; a
                    // missing answer becomes an empty string, so processInput always receives a
                    // non-null value.
                    String title = answers.get(1, "");
                    InputField[] fields = new InputField[]{
                            new InputField(title, 1, 116),
                    };
                    ProfileManager.getInstance().processInput(fields);
                }
            }
        }
        // Advancing does not depend on the save: with go set, the listener is asked for step 5
        // even when the view or adapter was missing and nothing was stored.
        if (go) {
            if (listener != null) {
                listener.onNextStep(5);
            }
        }
    }

    /**
     * Base handling and handleBack run first, then the answer is saved while the view still
     * exists, and last the navigation listener gets code 4 with this class name as the tag.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        // The typed title is saved before leaving, so pressing back never throws away input.
        saveTitle(false);

        // With no navigation listener, a back press only runs the base handling and the save.
        if (navigationListener != null) {
            navigationListener.onNavigationItemSelected(CertTitleFragment.class.getName(), 4);
        }
    }

    /**
     * Four ids count as back and two as next; any other id does nothing, including taps on the
     * base layout, which also reports to this listener.
     */
    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        if (v.getId() == ViewIds.back_button ||
                v.getId() == ViewIds.back_link ||
                v.getId() == ViewIds.back_arrow || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.selectButton) {
            saveTitle(true);
        }
    }

    /**
     * Keeps the profile in step with the typed text when the configuration changes, because
     * onCreateView seeds the row from ProfileManager's application form and not from the old
     * adapter.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        saveTitle(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // VIEW_HEIGHT from the arguments becomes the header row's minimum height; with no
        // arguments, or no such key, it stays 0.
        int minHeight = 0;

        if (getArguments() != null) {
            minHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the title inside the header row in both directions.
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.title_text);
        title.setLayoutParams(params);
        // The header text is the title of question 1, the same question the list row edits.
        title.setText(new CheckQuestion(1, "").getTitle(getActivity()));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.title_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The header row gets the id header_bar; the separator line added later is tied to that
        // id.
        RelativeLayout menu = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                minHeight, -1);
        menu.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.backLabel), this));
        menu.addView(title);
        menu.addView(ViewFactory2.createRightAlignedButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.next),
                this));

        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // RelativeLayout resolves this rule among siblings, so it depends on the separator with
        // header_divider being added to the same base layout below.
        pParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ProgressBar pbar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        pbar.setId(ViewIds.title_progress);
        pbar.setLayoutParams(pParams);
        pbar.setMax(150);
        // The first page of the flow, just before the name page at 20 of 150.
        pbar.setProgress(10);
        // Stretches the horizontal bar to three times its height.
        pbar.setScaleY(3f);
        if (pbar.getProgressDrawable() != null) {
            // mutate gives this bar its own drawable state, so the tint does not spread to other
            // bars that share the same drawable.
            pbar.getProgressDrawable().mutate();
            ViewUtils.applyTint(pbar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progress_tint), Color.TRANSPARENT);
        }

        // A missing application form or title gives an empty row.
        ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();
        String appTitle = (detail2 != null && detail2.getApplicationTitle() != null) ? detail2.getApplicationTitle() : "";
        AppLogger.getInstance().debug("SCTFG", "onCreateView --- title:" + appTitle);

        // The answers map already holds the stored title under id 1, so saveTitle writes that
        // value back even if the user never edits the row.
        ArrayList<CheckQuestion> items = new ArrayList<CheckQuestion>();
        items.add(new CheckQuestion(1, appTitle, true));
        SparseArray<String> answers = new SparseArray<String>();
        answers.put(1, appTitle);

        RelativeLayout.LayoutParams pParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams2.addRule(RelativeLayout.BELOW, ViewIds.title_progress);
        pParams2.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.title_list);
        list.setLayoutParams(pParams2);
        list.setAdapter(new FormAdapter4(getActivity(), items, answers));

        RelativeLayout base = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaTitleFG");

        // The order of children affects only drawing; positions come from the BELOW and ABOVE
        // rules, which reference header_bar, header_divider and title_progress.
        base.addView(menu);
        base.addView(createLinkView(CertTitleFragment.class.getName()));
        base.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        base.addView(pbar);
        base.addView(list);

        return base;
    }
}
