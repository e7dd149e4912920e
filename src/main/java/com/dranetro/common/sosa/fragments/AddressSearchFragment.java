/*
 * Builds the address step screen in code: a colored banner with back and continue buttons, a
 * progress bar, the link bar from the base class, and a ListView filled by a FormAdapter built
 * from the profile's application form. Tapping certain rows saves the current answers and then
 * asks the listener, which is the hosting context set in onAttach, for a location input. The kind
 * of request is chosen from the row's view id and the entered country. Back and continue both
 * write the current answers into ProfileManager through evaluateAddress; continue then calls
 * onNextStep(7), and back reports navigation item 6. List data is always reached by looking up
 * ViewIds.ADDRESS_LIST, so when the view is gone these methods read and save nothing.
 */
package com.dranetro.common.sosa.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.forms.ValidationMessageBuilder;
import com.dranetro.common.form.field.ContactQuestion;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.form.adapter.FormAdapter;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.util.ArrayList;

import app.application.form.ApplicationForm;

/**
 * Address entry step: shows the address form list and hands selections on to the listener.
 */
public class AddressSearchFragment extends BaseAddressFragment implements View.OnClickListener
{
    public AddressSearchFragment()
    {
    }

    /**
     * Walks every adapter row and takes the data of each ContactQuestion whose view id is 4 as the
     * country. If several rows match, the last one wins; if none match, country stays null. It
     * then forwards step 7, the given option id, the field's code and view ids, and that country
     * to listener.getLocationInput. Nothing is sent when the fragment has no view or no list.
     */
    private void reportSelection(int codeId, int viewId, int optionId2)
    {
        if (getView() != null && getView().findViewById(ViewIds.ADDRESS_LIST) != null)
        {
            ListView fList = getView().findViewById(ViewIds.ADDRESS_LIST);
            String country = null;
            if (fList != null && fList.getAdapter() != null && fList.getAdapter().getCount() > 0)
            {
                for (int i = 0; i < fList.getAdapter().getCount(); i++)
                {
                    if (fList.getAdapter().getItem(i) != null && fList.getAdapter().getItem(i) instanceof ContactQuestion)
                    {
                        ContactQuestion fld = (ContactQuestion)fList.getAdapter().getItem(i);
                        int fieldId = fld.getViewId();

                        if (fieldId == 4)
                        {
                            country = fld.getData();
                        }
                    }
                }
            }

            if (listener != null)
            {
                listener.getLocationInput(AddressSearchFragment.class.getName(), 7, optionId2, codeId, viewId, country);
            }
        }
    }

    /**
     * Reads the adapter's answers, which are keyed by row index, with "" as the default for a
     * missing key. Key 0 is address1, 1 is address2, 2 is zip, 3 is city and 4 is state. The first
     * four become InputFields that pair each value with its index and a second number, and
     * ProfileManager.processInput receives them. The state value is logged but not passed on.
     */
    private void evaluateAddress(boolean doCallback)
    {
        if (getView() != null && getView().findViewById(ViewIds.ADDRESS_LIST) != null)
        {
            ListView fList = getView().findViewById(ViewIds.ADDRESS_LIST);
            if (fList != null && fList.getAdapter() != null && fList.getAdapter() instanceof FormAdapter)
            {
                FormAdapter adapter = (FormAdapter)fList.getAdapter();
                SparseArray<String> masterVals = adapter.getAnswers();

                if (masterVals != null)
                {
                    String address1 = masterVals.get(0, "");
                    String address2 = masterVals.get(1, "");
                    String zip = masterVals.get(2, "");
                    String state = masterVals.get(4, "");
                    String city = masterVals.get(3, "");

                    AppLogger.getInstance().info("SA_FG", "evaluate --- zip=" + (zip == null ? "" : zip) + ", state=" + (state == null ? "" : state) + ", city=" + (city == null ? "" : city));

                    InputField[] inputFields = new InputField[]
                    {
                        new InputField(address1, 0, 100), new InputField(address2, 1, 101), new InputField(zip, 2, 70), new InputField(city, 3, 71)
                    };

                    ProfileManager.getInstance().processInput(inputFields);
                }
            }
        }

        // This check sits outside the view check, so with doCallback true the listener advances to
        // step 7 even when no view was present to save from.
        if (doCallback && listener != null)
        {
            listener.onNextStep(7);
        }
    }

    /**
     * Order of steps: base back handling, then handleBack, then the answers are saved without
     * advancing, then navigation item 6 is reported under this class name.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        handleBack();
        evaluateAddress(false);
        if (navigationListener != null) navigationListener.onNavigationItemSelected(AddressSearchFragment.class.getName(), 6);
        return;
    }

    /**
     * Rebuilds the questions and values from the profile's current form and replaces the adapter.
     * Edits held only by the old adapter are no longer reachable through the list afterwards, so
     * evaluateAddress has to run first if they must be kept.
     */
    public void refreshList()
    {
        AppLogger.getInstance().info("SA_FG", "updateUI --- START");
        ApplicationForm inputValues = ProfileManager.getInstance().getDetail2();
        ArrayList<ContactQuestion> items = ContactQuestion.buildQuestions(getActivity(), inputValues);
        SparseArray<String> masterList = ContactQuestion.buildValues(getActivity(), inputValues);

        if (getView() != null && getView().findViewById(ViewIds.ADDRESS_LIST) != null)
        {
            AppLogger.getInstance().info("SA_FG", "updateUI --- has adapter --- reset internal fields");
            ListView formList = getView().findViewById(ViewIds.ADDRESS_LIST);
            FormAdapter adapt = new FormAdapter(getActivity(), items, masterList);
            formList.setAdapter(adapt);
        }
    }

    @Override
    public void onClick(View familyView)
    {
        // Back, close, cancel and the accessible button all lead to onBackPressed. Evaluate and
        // select save the answers and advance. Any other id is ignored.
        if (familyView == null) return;
        else if (familyView.getId() == ViewIds.BACK_BUTTON || familyView.getId() == ViewIds.CLOSE_BUTTON || familyView.getId() == ViewIds.CANCEL_BUTTON || familyView.getId() == ViewIds.accessibleButton)
        {
            onBackPressed();
        }
        else if (familyView.getId() == ViewIds.EVALUATE_BUTTON || familyView.getId() == ViewIds.selectButton)
        {
            evaluateAddress(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        int height = 0;
        // Without arguments the height stays 0; the value becomes the banner row height in
        // createRowLayout.
        if (getArguments() != null) height = getArguments().getInt("VIEW_HEIGHT", 0);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        textParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

        TextView headerText = new TextView(getActivity());
        headerText.setGravity(Gravity.CENTER);
        headerText.setId(ViewIds.ADDRESS_TEXT);
        headerText.setLayoutParams(textParams);
        headerText.setText(AppUtils.getString2(getActivity(), StringIds.ADDRESS_TITLE));
        headerText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.TEXT_COLOR));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        int bannerColor = ViewUtils.getColorSafe(getActivity(), ColorRes.ACCENT_COLOR);

        RelativeLayout topLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.BANNER_ID, bannerColor, height, -1);
        topLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.BACK_LABEL), this));
        topLayout.addView(headerText);
        topLayout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.CONTINUE_LABEL), this));

        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_TEXT);

        ProgressBar progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ViewIds.PROGRESS_BAR);
        progress.setLayoutParams(progressParams);
        // With max 150 and progress 30, the bar is one fifth filled; scaleY 3 draws it three times
        // as tall.
        progress.setMax(150);
        progress.setProgress(30);
        progress.setScaleY(3f);

        if (progress.getProgressDrawable() != null)
        {
            Drawable tmpDraw = progress.getProgressDrawable();
            // mutate gives this bar its own drawable state, so the tint does not spread to other
            // views sharing the same drawable.
            tmpDraw.mutate();

            int progColor = ViewUtils.getColorSafe(getActivity(), ColorRes.PROGRESS_COLOR);
            ViewUtils.applyTint(tmpDraw, progColor, 0);
        }

        ApplicationForm inputValues = ProfileManager.getInstance().getDetail2();
        ArrayList<ContactQuestion> items = ContactQuestion.buildQuestions(getActivity(), inputValues);

        SparseArray<String> masterList = ContactQuestion.buildValues(getActivity(), inputValues);

        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fieldParams.addRule(RelativeLayout.BELOW, ViewIds.PROGRESS_BAR);
        // The list fills the space between the progress bar and the bottom bar made by
        // createLinkView. Both ids must be siblings in mainLayout for these rules to apply.
        fieldParams.addRule(RelativeLayout.ABOVE, ViewIds.BOTTOM_BAR);

        ListView formList = new ListView(getActivity());
        formList.setId(ViewIds.ADDRESS_LIST);
        formList.setLayoutParams(fieldParams);

        FormAdapter adapt = new FormAdapter(getActivity(), items, masterList);
        formList.setAdapter(adapt);
        formList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Empty lists and null rows are ignored.
                if (parent == null || parent.getCount() == 0 || parent.getItemAtPosition(position) == null) return;
                int optionId2;
                String country = "";
                int countView = parent.getCount();
                boolean isUS = false;

                // The country is taken from the sixth row of the form
                if (countView > 5 && parent.getItemAtPosition(5) != null && parent.getItemAtPosition(5) instanceof ContactQuestion)
                {
                    // When the list has fewer than six rows, or that row has no data, country
                    // stays "".
                    ContactQuestion adapt3 = (ContactQuestion)parent.getItemAtPosition(5);
                    if (adapt3.getData() != null) country = adapt3.getData();
                }

                // The match is case-insensitive and trimmed: " United States " gives true, "USA"
                // gives false.
                isUS = "us".equals(country.toLowerCase().trim()) || "united states".equals(country.toLowerCase().trim());

                if (parent.getItemAtPosition(position) instanceof ContactQuestion)
                {
                    ContactQuestion field = (ContactQuestion)parent.getItemAtPosition(position);

                    // Rows for which isRequired2 is true do nothing, and the answers are not saved
                    // for them.
                    if (field.isRequired2()) return;

                    // The answers are saved before any request, so the profile holds the latest
                    // entries when the listener responds.
                    evaluateAddress(false);
                    switch(field.getViewId())
                    {
                        // Any view id other than 2 to 5 returns right after the save.
                        default:
                            return;
                        // View ids 2 and 3 only send a request when the country is US, using
                        // option 13 and 11 respectively.
                        case 2:
                            if (!isUS) return;
                            optionId2 = 13;
                            reportSelection(field.getCodeId(), field.getViewId(), optionId2);
                            break;
                        case 3:
                            if (!isUS) return;
                            optionId2 = 11;
                            reportSelection(field.getCodeId(), field.getViewId(), optionId2);
                            break;
                        // The request goes out only for a North American country and a required
                        // field, with option 10 and the country converted by toCountryCode.
                        // Otherwise nothing is sent.
                        case 4:
                            if (!ValidationMessageBuilder.isNorthAmericanCountry(country)) return;
                            if (listener != null && field.isRequired()) listener.getLocationInput(AddressSearchFragment.class.getName(), 7, 10, field.getCodeId(),
                                field.getViewId(), ValidationMessageBuilder.toCountryCode(country));
                            return;
                        case 5:
                            // View id 5 always sends option 20 with an empty country, whenever a
                            // listener exists.
                            if (listener != null) listener.getLocationInput(AddressSearchFragment.class.getName(), 7, 20, field.getCodeId(), field.getViewId(), "");
                            return;
                    }
                }
            }
        });

        // Children are added in this order: banner, bottom link bar, separator, progress bar,
        // list. The list's BELOW and ABOVE rules refer to the ids of these siblings.
        RelativeLayout mainLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.ACCENT_COLOR), this, "SosaAddressFG");
        mainLayout.addView(topLayout);
        mainLayout.addView(createLinkView(AddressSearchFragment.class.getName()));
        mainLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.HEADER_TEXT, ViewIds.BANNER_ID));
        mainLayout.addView(progress);
        mainLayout.addView(formList);

        return mainLayout;
    }
}
