/*
 * Builds the contact details step in code: a title bar, a horizontal progress bar, and a ListView
 * whose FormAdapter3 is filled from the AddressField list and cached values of ProfileManager's
 * current form. saveContacts reads the adapter's input values, keyed 1 to 6, logs them, trims and
 * truncates the phone numbers and extensions, wraps everything in InputField objects, and passes
 * the array to ProfileManager.processInput. Back saves without advancing and reports step 7 to
 * navigationListener, while next or select saves and asks listener for step 8. Saving only happens
 * while the ListView from onCreateView is attached under ViewIds.contactList with a FormAdapter3.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.form.adapter.FormAdapter3;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.FormCallback;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.AddressField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Contact information step of the application form: phone numbers, email and other names
 */
public class ContactInfoFragment extends BaseAddressFragment implements View.OnClickListener
{
    /**
     * Tag used by every AppLogger call in this class.
     */
    private static final String FORM_LOGGER_TAG = "SCIO_FG";

    // Saves the entered contact values; notifies the form listener when proceeding
    private void saveContacts(boolean proceed)
    {
        // When the view or list is missing, nothing is sent to ProfileManager, yet the proceed
        // branch further down still runs.
        if (getView() != null && getView().findViewById(ViewIds.contactList) != null)
        {
            ListView lvInput = (ListView) getView().findViewById(ViewIds.contactList);

            // get the resulting user input
            if (lvInput.getAdapter() != null && lvInput.getAdapter() instanceof FormAdapter3)
            {
                // instanceof is already false for null, so in practice any adapter that is not a
                // FormAdapter3 skips saving altogether.
                FormAdapter3 adapter = (FormAdapter3) lvInput.getAdapter();

                SparseArray<String> inputValues = adapter.getInputValues();

                if (inputValues != null)
                {
                    // SparseArray.get with a default logs an empty string for any key the adapter
                    // did not fill.
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - day phone, data string=" +
                            inputValues.get(1, ""));
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - day phone extension, data string=" +
                            inputValues.get(2, ""));
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - work phone, data string=" +
                            inputValues.get(3, ""));
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - work phone extension, data string=" +
                            inputValues.get(4, ""));
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - email data, string=" +
                            inputValues.get(5, ""));
                    AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - other names, data string=" +
                            inputValues.get(6, ""));
                }

                // input length limit for day phone, day phone ext, work phone, work phone ext
                String strContactPhone = (inputValues != null ?
                        inputValues.get(1,"") : "");
                // Keys match the log labels above: 1 day phone, 2 day extension, 3 work phone, 4
                // work extension, 5 email, 6 other names. A null array turns every value into an
                // empty string, so the later trim calls cannot fail.
                String strExt = (inputValues != null ?
                        inputValues.get(2,"") : "");
                String strWorkPhone = (inputValues != null ?
                        inputValues.get(3,"") : "");
                String strWorkExt = (inputValues != null ?
                        inputValues.get(4,"") : "");
                String strEmail = (inputValues != null ?
                        inputValues.get(5,"") : "");
                String strOther = (inputValues != null ?
                        inputValues.get(6,"") : "");

                // Each InputField takes the value, its input key and a further code from 102 to
                // 126, which is passed on unchanged. Phones are trimmed and cut to at most 10
                // characters and extensions to 6; for example " 12345678901234 " becomes
                // "1234567890".
                InputField[] inputData = new InputField[6];
                inputData[0] = new InputField((strContactPhone.trim().length() > 10 ?
                        strContactPhone.trim().substring(0,10) : strContactPhone.trim()),
                        1, 102);
                inputData[1] = new InputField((strExt.trim().length() > 6 ?
                        strExt.trim().substring(0,6) : strExt.trim()),
                        2, 125);
                inputData[2] = new InputField((strWorkPhone.trim().length() > 10 ?
                        strWorkPhone.trim().substring(0,10) : strWorkPhone.trim()),
                        3, 103);

                // A work extension is kept only when the work phone is non-blank after trimming.
                // Otherwise slot 3 receives an empty field keyed -1 from the two-argument
                // constructor, so a lone extension is dropped.
                if (!"".equals(strWorkPhone.trim()))
                    inputData[3] = new InputField((strWorkExt.trim().length() > 6 ?
                            strWorkExt.trim().substring(0,6) : strWorkExt.trim()),
                            4, 126);
                else
                    inputData[3] = new InputField("", -1);

                // Unlike the phone fields, email and other names are passed untrimmed and without
                // a length limit.
                inputData[4] = new InputField(strEmail, 5, 104);
                inputData[5] = new InputField(strOther, 6, 105);

                // Logs the raw, untrimmed strings, not the truncated values that were actually
                // stored.
                AppLogger.getInstance().info(FORM_LOGGER_TAG, "evaluate - strContactPhone=" + strContactPhone +
                        ",strWorkPhone=" + strWorkPhone + ",strEmail=" + (strEmail == null ? "" : strEmail) +
                        ",strOther=" + (strOther == null ? "" : strOther));

                // send input to ProfileManager for processing
                ProfileManager.getInstance().processInput(inputData);
            }
        }

        // Runs whether or not anything was saved above, so a missing list still lets the form
        // advance.
        if (proceed)
        {
            // Copies the listener into a local so the null check and the call both use the same
            // reference.
            FormCallback callback = this.listener;
            if (callback != null)
            {
                callback.onNextStep(8);
            }
        }
    }  // end saveContact with proceed flag

    /**
     * Same order as the other steps: base handling, handleBack, a non-advancing save, then the
     * step 7 navigation report if navigationListener is set.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        handleBack();
        saveContacts(false);
        if (navigationListener != null)
            navigationListener.onNavigationItemSelected(ContactInfoFragment.class.getName(), 7);
    }

    @Override
    public void onClick(View v)
    {
        if (v == null)
            return;

        // Four back-style ids share the system back path; next and select both save and advance.
        // Any other id, including the root layout's own clicks, does nothing.
        if (v.getId() == ViewIds.backLabel || v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.accessibleButton)
        {
            onBackPressed();
        }
        else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton)
        {
            saveContacts(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Defaults to 0 when arguments or the "VIEW_HEIGHT" key are absent; used as the title bar
        // height.
        int viewHeight = 0;
        if (getArguments() != null)
            viewHeight = getArguments().getInt("VIEW_HEIGHT");

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        TextView titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setId(ViewIds.titleText);
        titleView.setLayoutParams(layoutParams);
        titleView.setText(AppUtils.getString2(getActivity(), StringIds.contactInfoTitle));
        titleView.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout layoutTitle = ViewFactory2.createRowLayout(getActivity(), ViewIds.titleBar,
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, -1);
        layoutTitle.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.contactInfoLeftButtonLabel), this));
        layoutTitle.addView(titleView);
        layoutTitle.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(),
                StringIds.rightButtonLabel), this));

        // spans the width
        RelativeLayout.LayoutParams layoutParamsProgress = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsProgress.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

        // The horizontal style is applied through the defStyleAttr argument. With max 150 and
        // progress 40 the bar shows about 27 percent, a fixed value for this step, and scaleY 3
        // draws it three times as tall.
        ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.contactProgress);
        progressBar.setLayoutParams(layoutParamsProgress);
        progressBar.setMax(150);
        progressBar.setProgress(40);
        progressBar.setScaleY(3.0f);

        if (progressBar.getProgressDrawable() != null)
        {
            // mutate gives this bar its own drawable state, so the tint applied next does not
            // spread to other views sharing the same drawable.
            progressBar.getProgressDrawable().mutate();
            ViewUtils.applyTint(progressBar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progress), 0);
        }  // end the progress bar styling

        // The form may be null; it is passed unchanged to getFields and getCacheValues, which
        // supply the rows and their prefilled values.
        ApplicationForm form = ProfileManager.getInstance().getDetail2();
        ArrayList<AddressField> listFields = AddressField.getFields(form);
        SparseArray<String> fieldValues = AddressField.getCacheValues(form);

        RelativeLayout.LayoutParams layoutParamsListHeader = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list fills the space between the progress bar and footerView.
        layoutParamsListHeader.addRule(RelativeLayout.BELOW, ViewIds.contactProgress);
        layoutParamsListHeader.addRule(RelativeLayout.ABOVE, ViewIds.footerView);

        ListView lvHeader = new ListView(getActivity());
        // Lets focusable children inside rows, such as input fields, receive focus instead of the
        // ListView capturing it.
        lvHeader.setItemsCanFocus(true);
        lvHeader.setDescendantFocusability(ListView.FOCUS_AFTER_DESCENDANTS);
        lvHeader.setId(ViewIds.contactList);
        lvHeader.setLayoutParams(layoutParamsListHeader);
        // This adapter is the one saveContacts later casts and reads, so replacing it with another
        // type would silently disable saving.
        lvHeader.setAdapter(new FormAdapter3(getActivity(), listFields, fieldValues));

        // Root container with this fragment as click listener and a tag; it holds the title row,
        // link view, separator, progress bar and list.
        RelativeLayout layout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background), this,
                "SosaContactInfoFG");
        layout.addView(layoutTitle);
        layout.addView(createLinkView(ContactInfoFragment.class.getName()));
        layout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.titleBar));
        layout.addView(progressBar);
        layout.addView(lvHeader);

        return layout;
    }  // end onCreateView for form fragment with list of header items
}  // end ContactInfoFragment class
