/*
 * Shows the result of a job application: a header with a title and close button, and a text area
 * filled from the application response. onAttach keeps the hosting activity as a
 * JobApplicationView. onActivityCreated, which runs after onCreateView, reads that activity's
 * response and shows either its next steps or its error message. Every back or close control
 * finishes the activity instead of moving to another page.
 */
package com.dranetro.common.sosa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;

public class ResultsFragment extends BaseAddressFragment implements OnClickListener {

    /**
     * Set in onAttach and null before then.
     */
    private JobApplicationView jobView = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        // Closing ends the whole activity rather than reporting to a navigation listener.
        if(getActivity()!=null) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ApplicationErrorResponse response = null;
        // Without a host view or a response, a new ApplicationErrorResponse is used so the checks
        // below still run, and the text then stays empty unless that new object carries text.
        if(jobView!=null && jobView.getApplicationResponse()!=null) {
            response = jobView.getApplicationResponse();
        } else {
            response = new ApplicationErrorResponse();
        }
        // prefer the next steps text, otherwise show the error message
        String content = "";
        // Blank means null or whitespace only, so next steps of "  " fall through to the error
        // message, and when both are blank the text stays "". The chosen text is shown untrimmed.
        if(response!=null && response.getNextSteps()!=null && !"".equals(response.getNextSteps().trim())) {
            content = response.getNextSteps();
        } else if(response!=null && response.getErrorMessage()!=null && !"".equals(response.getErrorMessage().trim())) {
            content = response.getErrorMessage();
        }

        if(getView()!=null && getView().findViewById(ViewIds.results_text)!=null) {
            final TextView report = (TextView) getView().findViewById(ViewIds.results_text);
            report.setText(content);
        }
    }

    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        // The hosting activity must implement JobApplicationView, or this cast throws
        // ClassCastException.
        jobView = (JobApplicationView) activity;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // close_button is accepted alongside the back ids, and all of them finish the activity
        // through onBackPressed.
        if(v.getId()==ViewIds.back_button ||
                v.getId()==ViewIds.back_link ||
                v.getId() == ViewIds.close_button ||
                v.getId()==ViewIds.back_arrow || v.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }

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
        // This title is centred only horizontally, unlike the other pages' headers.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.title_text);
        title.setLayoutParams(params);
        title.setText(AppUtils.getString2(getActivity(),
                StringIds.results_title));
        title.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.title_text));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);


        RelativeLayout menu = ViewFactory2.createRowLayout(getActivity(), ViewIds.header_bar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                minHeight, -1);
        menu.addView(title);
        menu.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.results_close),
                this));

        // The report text fills the space between the separator and footer_bar, and it stays empty
        // until onActivityCreated sets it.
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        pParams.addRule(RelativeLayout.ABOVE, ViewIds.footer_bar);

        TextView report = new TextView(getActivity());
        report.setId(ViewIds.results_text);
        report.setLayoutParams(pParams);

        RelativeLayout base = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaResultsFG");

        base.addView(menu);
        base.addView(createLinkView(ResultsFragment.class.getName()));
        base.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        base.addView(report);

        return base;
    }
}
