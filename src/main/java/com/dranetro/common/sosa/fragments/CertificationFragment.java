/*
 * Builds a certification screen in code, with the terms shown as HTML in a WebView above two
 * acknowledgment checkboxes, and writes the checkbox states back to the shared ProfileManager
 * singleton. onCreateView reads the current ApplicationForm from ProfileManager to preset both
 * boxes and to pick the body text. saveSelections later finds the boxes by view id, so it only
 * sees real values while the view built here exists. Every back path (button, label, icon,
 * accessible button, or the system back) saves without advancing and then notifies
 * navigationListener, while next or select saves and asks listener to advance. Positioning relies
 * on RelativeLayout rules that refer to sibling ids, so renaming or reusing an id changes the
 * layout.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Displays certification terms & application opt in message
 */
public class CertificationFragment extends BaseAddressFragment implements View.OnClickListener
{

    /**
     * Runs the base back handling and handleBack first, then stores the current checkbox states,
     * and finally reports this fragment's class name with step 21 to navigationListener when one
     * is set.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        handleBack();
        // Passing false stores the selections without reaching the onNextStep branch, so going
        // back never advances the form.
        saveSelections(false);
        if (navigationListener != null)
            navigationListener.onNavigationItemSelected(CertificationFragment.class.getName(), 21);
    }

    /**
     * Returns false instead of failing when the fragment has no view yet, or has lost it, or when
     * the id is not in the hierarchy; in that case saveSelections stores false for the box. The
     * cast relies on the id belonging to a CheckBox, which onCreateView ensures for both ids used.
     */
    private boolean isBoxChecked(int viewId)
    {
        if (getView() == null || getView().findViewById(viewId) == null)
            return false;
        else
            return ((CheckBox) getView().findViewById(viewId)).isChecked();
    }

    /**
     * Reads both boxes through isBoxChecked and stores them as boolean options on ProfileManager;
     * only when proceed is true does the listener, if set, receive onNextStep(22).
     */
    protected void saveSelections(boolean proceed)
    {
        boolean acknowledgeCert = isBoxChecked(ViewIds.ackCertCheckBox);
        boolean acknowledgeContact = isBoxChecked(ViewIds.ackContactCheckBox);

        // The chain works because setBooleanOption returns an object with the same method; option
        // 0 gets the certification box and option 1 the contact box, so swapping the calls would
        // swap the stored answers.
        ProfileManager.getInstance()
                .setBooleanOption(0, acknowledgeCert)
                .setBooleanOption(1, acknowledgeContact);

        if (proceed)
        {
            if (listener != null)
                listener.onNextStep(22);
        }
    }  // end saveSelections

    /**
     * Tells click sources apart only by view id; clicks on the root layout, which also uses this
     * listener, match neither branch and are ignored.
     */
    @Override
    public void onClick(View v)
    {
        if (v == null)
            return;

        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.accessibleButton)
        {
            onBackPressed();
        }
        else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton)
        {
            saveSelections(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stays 0 when there are no arguments; getInt also yields 0 when the "VIEW_HEIGHT" key is
        // absent. The value becomes the title bar height passed to createRowLayout.
        int viewHeight = 0;
        if (getArguments() != null)
            viewHeight = getArguments().getInt("VIEW_HEIGHT");

        ApplicationForm form = ProfileManager.getInstance().getDetail2();

        // A null form leaves both boxes unchecked and, further down, selects the default body
        // text.
        boolean acknowledgeCert = form != null ? form.isAcknowledgeCert() : false;
        boolean acknowledgeContact = form != null ? form.isAcknowledgeContactInfo() : false;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // -1 is RelativeLayout.TRUE, so these two rules center the title both vertically and
        // horizontally in the title bar.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setId(ViewIds.titleText);
        titleView.setLayoutParams(layoutParams);
        titleView.setText(AppUtils.getString2(getActivity(), StringIds.certificationTitle));
        titleView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The title row holds the centered title plus a left accessible button and a right-aligned
        // button, both wired to this fragment so onClick can match them by id.
        RelativeLayout layoutTitle = ViewFactory2.createRowLayout(getActivity(), ViewIds.titleBar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, -1);
        layoutTitle.addView(titleView);
        layoutTitle.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.certificationLeftButtonLabel), this));
        layoutTitle.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.rightButtonLabel), this));

        // The heading is always wrapped in h3 and b tags. The body is the form's custom text only
        // when it is non-null and not blank after trimming; for example "   " falls back to the
        // default body. Custom text is appended untrimmed, and any markup in it is rendered by the
        // WebView.
        String htmlText = "<h3><b>" + AppUtils.getString2(getActivity(), StringIds.certificationHeading) + "</b></h3>";

        if (form != null && form.getCertCustomText() != null
                && !"".equals(form.getCertCustomText().trim()))
            htmlText += form.getCertCustomText();
        else
            htmlText += AppUtils.getString2(getActivity(), StringIds.certificationDefaultBody);

        // Scaled margin unit used for the row spacing below; the second checkbox gets twice this
        // value as its top margin to separate the two rows.
        int iMargin = ViewUtils.scaleDimension(5, AppSettings.getSettings().getScale());  // app set to a margin of 5

        RelativeLayout.LayoutParams paramsAckCheck = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsAckCheck.leftMargin = iMargin;
        paramsAckCheck.rightMargin = iMargin;
        paramsAckCheck.topMargin = iMargin;

        // First checkbox, at the top left of the acknowledgment block, preset from the form's
        // certification flag.
        CheckBox chkAcknowledgeCert = new CheckBox(getActivity());
        chkAcknowledgeCert.setId(ViewIds.ackCertCheckBox);
        chkAcknowledgeCert.setLayoutParams(paramsAckCheck);
        chkAcknowledgeCert.setChecked(acknowledgeCert);

        RelativeLayout.LayoutParams paramsTextContact = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width combined with RIGHT_OF makes the label take all width left over
        // beside the first checkbox, so long text wraps instead of running off screen.
        paramsTextContact.addRule(RelativeLayout.RIGHT_OF, ViewIds.ackCertCheckBox);

        paramsTextContact.bottomMargin = iMargin;
        paramsTextContact.rightMargin = iMargin;

        // Despite its variable name, this view carries the certification label under id
        // ackCertText, and that id anchors the entire second row.
        TextView txtAckContactInfo = new TextView(getActivity());
        txtAckContactInfo.setId(ViewIds.ackCertText);
        txtAckContactInfo.setLayoutParams(paramsTextContact);
        txtAckContactInfo.setText(AppUtils.getString2(getActivity(), StringIds.ackCertLabel));

        RelativeLayout.LayoutParams paramsContactCheck = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchoring the second row below the first label rather than the first checkbox means a
        // multi-line label pushes the second row down instead of overlapping it.
        paramsContactCheck.addRule(RelativeLayout.BELOW, ViewIds.ackCertText);
        paramsContactCheck.leftMargin = iMargin;
        paramsContactCheck.rightMargin = iMargin;
        paramsContactCheck.topMargin = iMargin * 2;

        CheckBox chkAcknowledgeContact = new CheckBox(getActivity());
        chkAcknowledgeContact.setId(ViewIds.ackContactCheckBox);
        chkAcknowledgeContact.setLayoutParams(paramsContactCheck);
        chkAcknowledgeContact.setChecked(acknowledgeContact);

        RelativeLayout.LayoutParams paramsContactText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The second label is placed both below the first label and to the right of its own
        // checkbox, keeping it level with that box.
        paramsContactText.addRule(RelativeLayout.BELOW, ViewIds.ackCertText);
        paramsContactText.addRule(RelativeLayout.RIGHT_OF, ViewIds.ackContactCheckBox);
        paramsContactText.bottomMargin = iMargin;
        paramsContactText.rightMargin = iMargin;

        TextView txtAckTermsContact = new TextView(getActivity());
        txtAckTermsContact.setId(ViewIds.ackContactText);
        txtAckTermsContact.setLayoutParams(paramsContactText);
        txtAckTermsContact.setText(AppUtils.getString2(getActivity(), StringIds.ackContactLabel));

        RelativeLayout.LayoutParams paramsAckTermsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinning the block above footerView, with the WebView then set between separatorLine and
        // this block, gives the scrollable terms whatever height is left in between.
        paramsAckTermsLayout.addRule(RelativeLayout.ABOVE, ViewIds.footerView);

        RelativeLayout layoutAckTerms = new RelativeLayout(getActivity());
        layoutAckTerms.setId(ViewIds.ackTermsLayout);
        layoutAckTerms.setLayoutParams(paramsAckTermsLayout);
        layoutAckTerms.addView(chkAcknowledgeCert);
        layoutAckTerms.addView(txtAckContactInfo);
        layoutAckTerms.addView(chkAcknowledgeContact);
        layoutAckTerms.addView(txtAckTermsContact);

        // Adds scaled padding around the block on top of the margins set on each child.
        ViewUtils.setPaddingScaled(layoutAckTerms, 10, AppSettings.getSettings().getScale());

        // certification terms as HTML
        RelativeLayout.LayoutParams webLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        webLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);
        webLayoutParams.addRule(RelativeLayout.ABOVE, ViewIds.ackTermsLayout);

        WebView webView = new WebView(getActivity());
        webView.setLayoutParams(webLayoutParams);
        // Loads the assembled string as UTF-8 HTML with no base URL and no history URL.
        webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null);

        // Root container carrying this fragment as click listener and a tag. Its children are the
        // title row, the link view, a separator created with id separatorLine against titleBar,
        // the acknowledgment block and the WebView.
        RelativeLayout layout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this,
                "SosaCertificationFG");
        layout.addView(layoutTitle);
        layout.addView(createLinkView(CertificationFragment.class.getName()));
        layout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.titleBar));
        layout.addView(layoutAckTerms);
        layout.addView(webView);

        return layout;
    }
}  // end CertificationFragment class
