/*
 * Shows a page with three text answers for first, middle and last name, prefilled from the
 * profile's application form, under a header with back and next buttons and a fixed progress bar.
 * saveNames reads the adapter's answers back by keys 2, 3 and 4 and hands them to
 * ProfileManager.processInput. It runs on back, on next and on a configuration change, and only
 * the next path goes on to call listener.onNextStep. The keys used to build the list in
 * onCreateView must match the keys saveNames reads.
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

public class NameFragment extends BaseAddressFragment implements OnClickListener {

    /**
     * Stores the first, middle and last name answers in the profile
     * and, if requested, moves on to the next page.
     */
    private void saveNames(boolean go) {
        // When the view, the list or a FormAdapter4 is missing, the storing part is skipped, yet
        // the go step below still runs.
        if(getView()!=null && getView().findViewById(ViewIds.name_list)!=null) {
            ListView list = (ListView) getView().findViewById(ViewIds.name_list);
            if(list.getAdapter()!=null && list.getAdapter() instanceof FormAdapter4) {
                SparseArray<String> answers = ((FormAdapter4) list.getAdapter()).getAnswers();
                if(answers!=null) {
                    // A missing answer reads as an empty string, so processInput gets three fields
                    // whenever answers exist. For example, if only key 2 holds a value, middle and
                    // last are sent as "".
                    String first = answers.get(2, "");
                    String middle = answers.get(3, "");
                    String last = answers.get(4, "");

                    // Each field carries the answer, its list key and the code that is passed
                    // alongside it to processInput.
                    InputField[] fields = new InputField[]{
                            new InputField(first, 2, 113),
                            new InputField(middle, 3, 114),
                            new InputField(last, 4, 115),
                    };

                    ProfileManager.getInstance().processInput(fields);
                }
            }

        }
        // Advancing is kept apart from storing: go true forwards 6 to listener.onNextStep when a
        // listener is set.
        if(go) {
            if(listener!=null) {
                listener.onNextStep(6);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back stores the current answers with go false, so the page does not advance, and then
        // reports this class name with 5 to the navigation listener.
        super.onBackPressed();
        handleBack();
        saveNames(false);

        if(navigationListener!=null) {
            navigationListener.onNavigationItemSelected(NameFragment.class.getName(), 5);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // Back ids route through onBackPressed, so answers are stored on that path as well. Next
        // and select both store and advance through saveNames(true).
        if(v.getId()==ViewIds.back_button ||
                v.getId()==ViewIds.back_link ||
                v.getId()==ViewIds.back_arrow || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (v.getId() == ViewIds.next_button || v.getId() == ViewIds.selectButton) {
            saveNames(true);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Copies whatever the adapter currently holds into the profile whenever the configuration
        // changes, without advancing.
        saveNames(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int minHeight = 0;

        if(getArguments()!=null) {
            minHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.title_text);
        title.setLayoutParams(params);
        title.setText(AppUtils.getString2(getActivity(),
                StringIds.name_title));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.title_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        RelativeLayout menu = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                minHeight, -1);
        menu.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.name_back), this));
        menu.addView(title);
        menu.addView(ViewFactory2.createRightAlignedButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.next),
                this));

        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ProgressBar pbar = new ProgressBar(getActivity(), null,
                android.R.attr.progressBarStyleHorizontal);
        pbar.setId(ViewIds.name_progress);
        pbar.setLayoutParams(pParams);
        // 20 of 150 draws the bar about 13 percent full; the value is fixed for this page.
        pbar.setMax(150);
        pbar.setProgress(20);
        pbar.setScaleY(3f);
        if(pbar.getProgressDrawable()!=null) {
            // mutate keeps the tint on this bar's own drawable state rather than on shared state.
            pbar.getProgressDrawable().mutate();
            ViewUtils.applyTint( pbar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progress_tint), Color.TRANSPARENT);
        }

        ApplicationForm detail2 = ProfileManager.getInstance().getDetail2();
        // Builds a debug line listing the three names, writing an empty string for each one when
        // detail2 is null.
        AppLogger.getLogger().debug("SNFG", "onActivityCreated --- detail:"
                + ((detail2!=null && !"".equals(detail2.getFirstName()))? detail2.getFirstName(): "")+ ", "
                + ((detail2!=null && !"".equals(detail2.getMiddleName()))? detail2.getMiddleName(): "")+ ", "
                + ((detail2!=null && !"".equals(detail2.getLastName()))? detail2.getLastName(): "")

        );

        // Rows and answers share keys 2, 3 and 4, and a null form leaves all three empty. Only the
        // first and last rows pass true as the third constructor argument.
        ArrayList<CheckQuestion> items2 = new ArrayList<CheckQuestion>();
        items2.add(new CheckQuestion(2, (detail2!=null ? detail2.getFirstName(): ""), true));
        items2.add(new CheckQuestion(3, (detail2!=null ? detail2.getMiddleName(): "")));
        items2.add(new CheckQuestion(4, (detail2!=null ? detail2.getLastName(): ""), true));
        SparseArray<String> answers2 = new SparseArray<String>();
        answers2.put(2, (detail2!=null ? detail2.getFirstName(): ""));
        answers2.put(3, (detail2!=null ? detail2.getMiddleName(): ""));
        answers2.put(4, (detail2!=null ? detail2.getLastName(): ""));

        RelativeLayout.LayoutParams pParams2 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams2.addRule(RelativeLayout.BELOW, ViewIds.name_progress);
        pParams2.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);

        ListView list2 = new ListView(getActivity());
        list2.setId(ViewIds.name_list);
        list2.setLayoutParams(pParams2);
        // The adapter starts from answers2, and saveNames later reads the edited values back
        // through getAnswers.
        FormAdapter4 newListAdapter = new FormAdapter4(getActivity(), items2, answers2);
        list2.setAdapter(newListAdapter);

        // Children are added in this order: header, link view, separator, progress bar, list. The
        // list's layout rules refer to the ids of the bar and the footer.
        RelativeLayout base = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaNameFG");

        base.addView(menu);
        base.addView(createLinkView(NameFragment.class.getName()));
        base.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        base.addView(pbar);
        base.addView(list2);

        return base;
    }
}
