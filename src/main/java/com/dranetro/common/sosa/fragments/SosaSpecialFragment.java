/*
 * Builds and runs a form screen that lists language-skill entries read from the profile held by
 * the ProfileManager singleton. onCreateView builds the layout in code: a header row with back and
 * next buttons, a separator, a fixed progress bar, and a ListView backed by a MultiTypeAdapter.
 * Taps on list rows, and edit or delete actions on rows, go to the fragment's listener to open
 * input or language-configuration screens; deletes update both the profile and the adapter.
 * evaluateDirection writes the adapter's collected value back into the profile before back
 * navigation, before row navigation, and before advancing a step. updateUI rebuilds the rows from
 * the profile.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.application.form.ApplicationForm;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ApplicationActionsLogger;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.field.FormField;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.form.field.LanguageSkillItem;
import com.dranetro.common.form.adapter.MultiTypeAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

import java.util.ArrayList;

/**
 * Registers itself as the click listener for the header buttons and the root layout it creates,
 * and onClick dispatches on the clicked view's id.
 */
public class SosaSpecialFragment extends BaseAddressFragment implements View.OnClickListener
{
    /**
     * Log tag used by the row action listener; the other methods log under literal tags instead.
     */
    private static final String TAG = "SosaSpecialFG";

    /**
     * Handles editing or deleting a language entry of the list.
     */
    private ApplicationActionsLogger createActionListener()
    {
        // Each call returns a new listener instance, and onCreateView and updateUI's fallback path
        // each hand one to a new adapter. The listener looks up the list through getView when an
        // action arrives rather than capturing it. So it acts on whichever adapter the list holds
        // at that moment, and does nothing if the view is gone.
        return new ApplicationActionsLogger("SoSp_FG Listener")
        {
            @Override public void editEntry(final int position, final boolean bDelete)
            {
                AppLogger.getInstance().info(TAG, "editEntry --- language to update or delete, pos:" + position
                        + ", bDelete:" + bDelete);

                if (getView() != null && getView().findViewById(ViewIds.languageList) != null)
                {
                    AppLogger.getInstance().info(TAG, "editEntry --- language --- FOUND LIST");

                    final ListView listView = getView().findViewById(ViewIds.languageList);

                    // The position is used both to read the item and, on delete, to remove from
                    // adapter.getItems(), so getItem and getItems must index the same list. If the
                    // item at that position isn't a LanguageSkillItem, nothing happens.
                    if (listView.getAdapter() != null
                            && listView.getAdapter() instanceof MultiTypeAdapter
                            && listView.getAdapter().getItem(position) != null
                            && listView.getAdapter().getItem(position) instanceof LanguageSkillItem)
                    {
                        AppLogger.getInstance().info(TAG, "editEntry --- language --- found field");

                        final LanguageSkillItem languageField = (LanguageSkillItem)listView.getAdapter().getItem(position);

                        // 6: spoken language fluency entry, 9: existing written language entry
                        if (languageField.getViewId() == 6)
                        {
                            if (!bDelete)
                            {
                                AppLogger.getInstance().info(TAG, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- edit");

                                if (listener != null)
                                {
                                    // Stores the entry's skill data as the selected language
                                    // before the configuration screen opens, so the shared
                                    // ProfileManager holds the entry being edited. The add rows in
                                    // onItemClick clear it to null instead.
                                    ProfileManager.getInstance().setSelectedLanguage(languageField.getSkillData());

                                    listener.displayLanguageConfiguration(SosaSpecialFragment.class.getName(),
                                            15,
                                            90,
                                            languageField.getCodeId());
                                }
                            }
                            else
                            {
                                AppLogger.getInstance().info(TAG, "editEntry --- language LEVEL_OF_FLUENCY_RESPONSES_SPOKEN --- delete");

                                // The profile is updated first, using the item's skill data while
                                // the item is still in the list. The row is then removed from the
                                // adapter's backing list and notifyDataSetChanged redraws it, so
                                // the screen shows the deletion without rebuilding from the
                                // profile.
                                ProfileManager.getInstance().removeLanguage(18,
                                        languageField.getSkillData());

                                MultiTypeAdapter adapter = (MultiTypeAdapter)listView.getAdapter();
                                adapter.getItems().remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        else if (languageField.getViewId() == 9)
                        {
                            if (!bDelete)
                            {
                                AppLogger.getInstance().info(TAG, "editEntry --- language SPECIAL_EXISTING_WRITTEN_LANG --- edit");

                                if (listener != null)
                                {
                                    ProfileManager.getInstance().setSelectedLanguage(languageField.getSkillData());

                                    listener.displayLanguageConfiguration(SosaSpecialFragment.class.getName(),
                                            15,
                                            70,
                                            languageField.getCodeId());
                                }
                            }
                            else
                            {
                                AppLogger.getInstance().info(TAG, "editEntry --- language SPECIAL_EXISTING_WRITTEN_LANG --- delete");

                                ProfileManager.getInstance().removeLanguage(19,
                                        languageField.getSkillData());

                                MultiTypeAdapter adapter = (MultiTypeAdapter)listView.getAdapter();
                                adapter.getItems().remove(position);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Back navigation runs the superclass handling, then handleBack, then saves the list's current
     * value without advancing via evaluateDirection(false), and finally reports item 14 to the
     * navigation listener if one is set.
     */
    @Override public void onBackPressed()
    {
        super.onBackPressed();

        handleBack();

        evaluateDirection(false);

        if (navigationListener != null)
        {
            navigationListener.onNavigationItemSelected(SosaSpecialFragment.class.getName(),
                    14);
        }
    }

    /**
     * Reads the adapter's SparseArray at key 0, defaulting to an empty string when that key is
     * absent, and passes it to ProfileManager.processInput as a single InputField built with the
     * constants 0 and 118. With validate true it then asks the listener for step 15; with false it
     * only saves. If the view, list or adapter is missing, the save is skipped but the validate
     * step still runs.
     */
    protected void evaluateDirection(boolean validate)
    {
        AppLogger.getInstance().info("SoSp_FG", "evaluateDirection --- START");

        if (getView() != null && getView().findViewById(ViewIds.languageList) != null)
        {
            ListView listView = getView().findViewById(ViewIds.languageList);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof MultiTypeAdapter)
            {
                MultiTypeAdapter adapter = (MultiTypeAdapter)listView.getAdapter();
                SparseArray<String> array = adapter.getValues();

                if (array != null)
                {
                    String strSkills = array.get(0, "");

                    AppLogger.getInstance().info("SoSp_FG", "evaluateDirection --- strSkills:" + (strSkills != null ? strSkills : ""));

                    ProfileManager.getInstance().processInput(new InputField[]{new InputField(strSkills, 0, 118)});
                }
            }
        }

        if (validate)
        {
            AppLogger.getInstance().info("SoSp_FG", "evaluateDirection --- validate");

            if (listener != null)
            {
                listener.onNextStep(15);
            }
        }
    }

    /**
     * Rebuilds the rows from the profile's current getDetail2 form. An existing MultiTypeAdapter
     * is cleared and refilled, so it keeps the action listener and values array it was built with.
     * The newly built SparseArray is used only when a new adapter has to be created. Nothing
     * happens if the fragment has no view.
     */
    public void updateUI()
    {
        AppLogger.getInstance().info("SoSp_FG", "updateUI --- START");

        ApplicationForm profile = ProfileManager.getInstance().getDetail2();

        ArrayList<LanguageSkillItem> arrListItems = LanguageSkillItem.createItems(profile);

        SparseArray<String> array = LanguageSkillItem.toSparseArray(profile);

        if (getView() != null && getView().findViewById(ViewIds.languageList) != null)
        {
            AppLogger.getInstance().info("", "");

            ListView listView = getView().findViewById(ViewIds.languageList);

            if (listView.getAdapter() != null && listView.getAdapter() instanceof MultiTypeAdapter)
            {
                AppLogger.getInstance().info("SoSp_FG", "updateUI --- update records");

                MultiTypeAdapter adapter = (MultiTypeAdapter)listView.getAdapter();

                // Clearing runs first so the refill starts from an empty adapter.
                adapter.clear();
                adapter.setItems(false, arrListItems);
            }
            else
            {
                AppLogger.getInstance().info("SoSp_FG", "updateUI --- set adapter");

                MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), arrListItems, createActionListener(), array);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * The back button, icon, label and accessible button all route through onBackPressed, so they
     * share its save-and-navigate steps. Next and select call evaluateDirection(true) to save and
     * then advance. Any other id, such as a click on the root layout, is ignored.
     */
    @Override public void onClick(View v)
    {
        if (v == null) { return; }

        if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backIcon || v.getId() == ViewIds.backLabel || v.getId() == ViewIds.accessibleButton)
        {
            onBackPressed();
        }
        else if (v.getId() == ViewIds.nextButton || v.getId() == ViewIds.selectButton)
        {
            evaluateDirection(true);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The height is passed to the header row. Bundle.getInt returns 0 when VIEW_HEIGHT is
        // absent, the same value used when there are no arguments at all.
        int viewHeight = 0;

        if (getArguments() != null)
        {
            viewHeight = getArguments().getInt("VIEW_HEIGHT");
        }

        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        labelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView label = new TextView(getActivity());
        label.setGravity(Gravity.CENTER);
        label.setId(ViewIds.titleLabel);
        label.setLayoutParams(labelLayoutParams);
        label.setText(AppUtils.getString2(getActivity(), StringIds.specialTitle));
        label.setTextColor(ViewUtils.getColorSafe(getActivity(), ColorRes.labelText));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // The header row gets the headerRow id, which is passed again when the separator line is
        // created below.
        RelativeLayout button_rowLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerRow, ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                viewHeight, RelativeLayout.LayoutParams.MATCH_PARENT);

        button_rowLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.back), this));

        button_rowLayout.addView(label);

        button_rowLayout.addView(ViewFactory2.createRightAlignedButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.next), this));

        // progress bar

        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // RelativeLayout rules resolve against sibling ids, so this bar sits under the separator
        // line only because both are added to the same root layout.
        progressLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

        final ProgressBar progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBar);
        progressBar.setLayoutParams(progressLayoutParams);

        // The bar is fixed at 110 of 150, about 73 percent, and this class never changes it
        // afterwards.
        progressBar.setMax(150);
        progressBar.setProgress(110);
        // Scaling thickens the bar on screen but leaves its measured layout height unchanged, so
        // the list below is placed as if the bar were unscaled.
        progressBar.setScaleY(3f); // height

        if (progressBar.getProgressDrawable() != null)
        {
            // tint progress bar
            progressBar.getProgressDrawable().mutate();
            // mutate is called first so the tint changes only this bar's drawable and not other
            // drawables sharing the same constant state.
            ViewUtils.applyTint(progressBar.getProgressDrawable(), ViewUtils.getColorSafe(getActivity(), ColorRes.progressTint), 0);
        }

        // Same data build as in updateUI, but here the adapter is always new because the list was
        // just created.
        ApplicationForm profile = ProfileManager.getInstance().getDetail2();

        ArrayList<LanguageSkillItem> arrListItems = LanguageSkillItem.createItems(profile);

        SparseArray<String> array = LanguageSkillItem.toSparseArray(profile);

        RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        // The list fills the space between the progress bar and the view with the bottomBar id; if
        // no sibling carries that id, RelativeLayout ignores the ABOVE rule.
        listLayoutParams.addRule(RelativeLayout.ABOVE, ViewIds.bottomBar);

        final ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.languageList);
        listView.setLayoutParams(listLayoutParams);

        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(), arrListItems, createActionListener(), array);

        listView.setAdapter(adapter);

        // Handles taps on whole rows, which open other screens; edit and delete actions within a
        // row go through createActionListener instead.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (parent != null && parent.getItemAtPosition(position) != null
                        && parent.getItemAtPosition(position) instanceof LanguageSkillItem)
                {
                    // selected an item in the list

                    FormField languageSkillItem = (LanguageSkillItem)parent.getItemAtPosition(position);

                    int viewId = languageSkillItem.getViewId();

                    AppLogger.getInstance().info("SSp_FG", "onItemClick --- viewId:" + viewId
                            + ", inputType=" + languageSkillItem.getCodeId()
                            + ", name:" + LanguageSkillItem.specialKeyFor(viewId));

                    // Any nonzero view id first saves the current value, so what was collected is
                    // kept when another screen opens. Rows with id 0 also fall to the default
                    // case, so they do nothing at all.
                    if (viewId != 0)
                    {
                        evaluateDirection(false);
                    }

                    switch (viewId)
                    {
                        // These ids open the input-options screen for the row's code id, without
                        // touching the selected language.
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 7:

                            if (listener != null)
                            {
                                listener.displayInputOptions(SosaSpecialFragment.class.getName(),
                                        15,
                                        languageSkillItem.getCodeId());
                            }

                            break;

                        // Clears the selected language before opening the configuration screen
                        // with 80 (and 60 for id 8). The edit path in the action listener instead
                        // stores the entry's skill data and passes 90 or 70.
                        case 5:

                            ProfileManager.getInstance().setSelectedLanguage(null);

                            if (listener != null)
                            {
                                listener.displayLanguageConfiguration(SosaSpecialFragment.class.getName(),
                                        15,
                                        80,
                                        languageSkillItem.getCodeId());
                            }

                            break;

                        case 8:

                            ProfileManager.getInstance().setSelectedLanguage(null);

                            if (listener != null)
                            {
                                listener.displayLanguageConfiguration(SosaSpecialFragment.class.getName(),
                                        15,
                                        60,
                                        languageSkillItem.getCodeId());
                            }

                            break;

                        default:

                            break;
                    }
                }
            }
        });

        // The root layout also uses this fragment as its click listener; its clicks reach onClick,
        // which acts only on the ids it lists.
        RelativeLayout layout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "SosaSpecialFG");

        layout.addView(button_rowLayout);
        layout.addView(createLinkView(SosaSpecialFragment.class.getName()));

        // add separator line
        layout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.separatorLine, ViewIds.headerRow));

        // add progress bar and list
        layout.addView(progressBar);
        // Add order sets only drawing order; each child's position comes from the layout rules set
        // above.
        layout.addView(listView);

        return layout;
    }
}
