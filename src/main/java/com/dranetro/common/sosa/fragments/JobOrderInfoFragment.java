/*
 * Builds a screen with a header row (a title, a back-or-shortcut button and a continue button)
 * above a ListView whose FormAdapter5 is filled from the application form returned by
 * ProfileManager.getDetail2(). onCreateView builds the views and the first adapter, and
 * populateList later rebuilds the items from the same source. Continue or select clicks run
 * evaluateDirection, which writes the adapter's text value under key 7 back to ProfileManager and
 * then asks the listener for step 20. Back clicks run onBackPressed, which picks navigation item 4
 * or 19 from the allowShortcut argument and the form's application id. The same test chooses the
 * back button's label.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.ContactItem;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.adapter.FormAdapter5;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * JobOrderInfoFragment -- shows the job order information list.
 */
public class JobOrderInfoFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * Read from the "allow_shortcut" argument in onCreateView, and false when there are no
     * arguments or the key is missing; onBackPressed and the back button label both depend on it.
     */
    private boolean allowShortcut = false;

    /**
     * Parse the ListView and collect the direction values for the applicant's relative.
     */
    protected void evaluateDirection(boolean bTryToNavigate) {

        // 1st - read the relatives value from the list adapter
        if(getView() != null && getView().findViewById(ViewIds.jobOrderList) != null) {

            ListView listView = (ListView) getView().findViewById(ViewIds.jobOrderList);

            // Values are read only when the list holds a FormAdapter5. With any other adapter, or
            // with no view, the write is skipped, but the navigation request at the end still
            // runs.
            if(listView.getAdapter() != null && listView.getAdapter() instanceof FormAdapter5) {

                FormAdapter5 adapter = (FormAdapter5) listView.getAdapter();

                SparseArray<String> data = adapter.getTextValues();

                if(data != null) {
                    // Key 7 defaults to an empty string when the adapter holds no value for it, so
                    // an empty InputField is stored rather than nothing.
                    String strRelatives = data.get(7, "");
                    AppLogger.getInstance().i("SJOI_FG", "evaluateDirection - strRelatives:" + ((strRelatives != null) ? strRelatives : ""));
                    // The same key 7 is used both to read the adapter value and to tag the
                    // InputField written back.
                    ProfileManager.getInstance().updateExtraField(new InputField(strRelatives, 7));
                }
            }
        }

        // Runs whether or not a value was written above; passing false only saves the value and
        // stays on this screen.
        if(bTryToNavigate && listener != null) listener.onNextStep(20);
    }

    /**
     * Refresh the list with the current application data.
     */
    public void populateList() {

        // The form is read before the view check, and both the value map and the items below are
        // built from this one form.
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();

        if(getView() != null
                && getView().findViewById(ViewIds.jobOrderList) != null) {

            ListView listView = (ListView) getView().findViewById(ViewIds.jobOrderList);

            SparseArray<String> valueData = ContactItem.toSparseArray(detail);
            ArrayList<ContactItem> contactData = ContactItem.createItems(detail);

            // An existing FormAdapter5 is refreshed in place with new items; the value map
            // computed above is used only when a new adapter is created.
            if(listView.getAdapter() != null && listView.getAdapter() instanceof FormAdapter5) {
                ((FormAdapter5)listView.getAdapter()).replaceItems(true, contactData);
            } else  {
                listView.setAdapter(new FormAdapter5(getActivity(), contactData, valueData));
            }
        }
    }

    // ################################# Fragment Implementations ########################################################

    @Override
    public void onBackPressed() {

        // The base handling runs first, then handleBack, and only after both is the next screen
        // chosen.
        super.onBackPressed();

        handleBack();

        // go to the shortcut screen when it is allowed and an application id exists
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        // Example: allowShortcut true with application id 12 selects item 4, while id 0 or
        // allowShortcut false selects item 19. The same condition picks shortcutLabel over
        // previousLabel in onCreateView, but there it is checked only once, when the view is
        // created.
        if(allowShortcut && detail != null && detail.getApplicationId() > 0) {
            if(navigationListener != null) navigationListener.onNavigationItemSelected(JobOrderInfoFragment.class.getName(), 4);
        } else {
            if(navigationListener != null) navigationListener.onNavigationItemSelected(JobOrderInfoFragment.class.getName(), 19);
        }
    }

    // ################################# View.OnClickListener Implementations ####################################################

    @Override
    public void onClick(View v) {

        if(v == null) {
            return;
        }

        // handle the back navigation items
        if(v.getId() == ViewIds.backButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backTitle) {

            // All three back views take the same path as the system back key.
            onBackPressed();

        // process the continue button click
        } else if (v.getId() == ViewIds.continueButton || v.getId() == ViewIds.selectButton) {

            // Saves the list value and then requests the next step.
            evaluateDirection(true);
        }
    }

    // ################################# LayoutCreate Implementations ###########################################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        allowShortcut = (getArguments() != null) ? getArguments().getBoolean("allow_shortcut") : false;

        // now define the view height of the component
        int nViewHeight = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT") : 0;

        // pre-generate the layout parameters
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, the value that verb-only rules such as CENTER_VERTICAL
        // expect; the one-argument addRule on the next line sets the same value.
        headerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        TextView headerText = new TextView(getActivity());
        headerText.setGravity(Gravity.CENTER);
        headerText.setId(ViewIds.headerTitle);
        headerText.setLayoutParams(headerParams);
        headerText.setText(AppUtils.getString2(getActivity(), StringIds.jobOrderTitle));
        headerText.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.titleText));
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // define the Header area for this Fragment
        ApplicationForm detail = ProfileManager.getInstance().getDetail2();
        RelativeLayout headerLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground) , nViewHeight, -1);
        headerLayout.addView(headerText);
        headerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), (detail != null && detail.getApplicationId() > 0 && allowShortcut) ? StringIds.shortcutLabel : StringIds.previousLabel), this));
        // The button is created with ViewIds.accessibleButton and renamed to ViewIds.backButton,
        // so onClick sends its clicks to the back branch.
        headerLayout.findViewById(ViewIds.accessibleButton).setId(ViewIds.backButton);
        headerLayout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.continueLabel), this));

        // values keyed by field id and the list items built from the application data
        SparseArray<String> valueData = ContactItem.toSparseArray(detail);
        ArrayList<ContactItem> contactData = ContactItem.createItems(detail);

        RelativeLayout.LayoutParams viewListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        viewListParams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);
        // The list sits between the header separator and the footer, whose view is added by
        // createLinkView.
        viewListParams.addRule(RelativeLayout.ABOVE, ViewIds.footerLayout);

         ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.jobOrderList);
        listView.setLayoutParams(viewListParams);
        // The first adapter receives both the items and the value map. populateList later replaces
        // only the items while this adapter is still in place.
        listView.setAdapter(new FormAdapter5(getActivity(), contactData, valueData));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // then define the form root view
        RelativeLayout rootAreaLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground), this, "SosaJobOrderInfoFG");
        // RelativeLayout resolves the BELOW and ABOVE rules by view id, so the list can be added
        // after the views it is placed between.
        rootAreaLayout.addView(headerLayout);
        rootAreaLayout.addView(createLinkView(JobOrderInfoFragment.class.getName()));
        rootAreaLayout.addView(ViewFactory2.createDivider(getActivity(), ViewIds.headerSeparator, ViewIds.headerLayout));
        rootAreaLayout.addView(listView);
        return rootAreaLayout;
    }
}
