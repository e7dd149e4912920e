/*
 * Shows a list of SurveyOption choices for the input type given in the "InputType" argument and
 * reports the tapped option to the listener. onCreateView reads the input type and builds the
 * views, with the filter box and clear button hidden. onActivityCreated runs after it: it reads
 * the "isLocation" argument, shows the filter controls for the types whose options come from
 * getLocationEntries, loads the options through loadOptions and fills a SimpleItemAdapter with all
 * of them. Typing in the filter box runs applyFilter, which rebuilds the adapter's items from the
 * options field through buildFilteredList. For eight input types, an a-to-z letter list beside the
 * options scrolls to the last option that starts with the tapped letter.
 */
package com.dranetro.common.sosa.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.form.adapter.SimpleItemAdapter;
import com.dranetro.common.form.adapter.StringListAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * <P>OptionPickerFragment - offers a filterable list of choices for an input type.
 */
public class OptionPickerFragment extends BaseAddressFragment implements View.OnClickListener {

    /**
     * The input type whose options are listed on this screen.
     */
    private int inputType = 0;

    /**
     * Whether the selection is a location value; passed back together with the selected option.
     */
    private boolean customType = false;

    /**
     * Unfiltered options for the current input type, set in onActivityCreated. buildFilteredList
     * only reads this list and adds each item's copy() result to a new list, so filtering leaves
     * this list's contents in place.
     */
    private ArrayList<SurveyOption> options = null;

    /**
     * Filter the options by the typed text and refresh the list adapter.
     * @param strSelection The text used to filter the options
     */
    private void applyFilter(String strSelection) {

        // 1st - apply the filter text to the current ArrayList of SurveyOption objects
        ArrayList<SurveyOption> refinedList = buildFilteredList(strSelection);

        // 2nd - set the new list to the existing adapter
        if(getView() != null && getView().findViewById(ViewIds.optionList) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.optionList);

            // A missing or different adapter is replaced. An existing SimpleItemAdapter is kept:
            // its items are cleared and refilled, and notifyDataSetChanged makes the ListView
            // redraw with the new rows.
            if(listView.getAdapter() == null || listView.getAdapter() instanceof SimpleItemAdapter == false) {
                listView.setAdapter(new SimpleItemAdapter(getActivity(), refinedList));
            } else {
                SimpleItemAdapter adapter = (SimpleItemAdapter) listView.getAdapter();
                adapter.clearItems();
                adapter.getItems().addAll(refinedList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Recreate a modified version of the List of SurveyOption objects based on the text
     * @return ArrayList<SurveyOption> Returns the modified array of SurveyOption objects
     */
    private ArrayList<SurveyOption> buildFilteredList(String strText) {

        // A new list is built on each call; when options is null or empty it is returned empty.
        ArrayList<SurveyOption> refinedList = new ArrayList<>();

        if(options != null && options.size() > 0) {

            for(SurveyOption currentItem : options) {

                // Null items and items with a null description are dropped even when the filter
                // text is empty.
                if(currentItem != null && currentItem.getDescription() != null) {

                    // Empty or blank text keeps every item. Otherwise the trimmed, lower-cased
                    // text must occur somewhere in the lower-cased description. Example: " NEW "
                    // becomes "new" and, from "New York", "Newark" and "Boston", keeps the first
                    // two. strText must not be null, since trim() is called on it first.
                    if("".equals(strText.trim()) || strText.trim().length() == 0 || currentItem.getDescription().toLowerCase(Locale.US).contains(strText.toLowerCase(Locale.US).trim())) {
                        refinedList.add(currentItem.copy());
                    }
                }
            }
        }
        return refinedList;
    }

    /**
     * Determine which array of options should be assigned to the adapter that populates this list.
     *
     * @return ArrayList<SurveyOption> This returns the appropriate list of options.
     */
    private ArrayList<SurveyOption> loadOptions(int inputType) {

        // Three sources are used: the location entries for the eleven listed types, the first
        // education or employment record that has options for the type, and
        // ProfileManager.getAnswerList for every other type.
        switch (inputType) {
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 80:
            case 81:
            case 84:
            case 85:
            case 88:
                return ProfileManager.getInstance().getLocationEntries();

            case 9:
            case 10:{

                ApplicationForm applicationForm = ProfileManager.getInstance().getDetail2();
                EducationRecord educationEntry = null;

                if(applicationForm.getEducationEntries() != null && applicationForm.getEducationEntries().size() > 0) {

                    // The first education entry whose getOptions(inputType) is non-null is used
                    // and later entries are not checked. With no such entry, an empty list is
                    // returned instead of null.
                    for(int i = 0; i < applicationForm.getEducationEntries().size(); i++) {
                        if(applicationForm.getEducationEntries().get(i) != null
                                && applicationForm.getEducationEntries().get(i).getOptions(inputType) != null) {
                            educationEntry = applicationForm.getEducationEntries().get(i);
                            break;
                        }
                    }
                }
                return (educationEntry != null) ? educationEntry.getOptions(inputType) : new ArrayList<SurveyOption>();
            }

            case 60:
            case 61:
            case 62:{

                ApplicationForm applicationForm = ProfileManager.getInstance().getDetail2();
                EmploymentRecord employmentEntry = null;

                if(applicationForm.getEmpHistory() != null && applicationForm.getEmpHistory().size() > 0) {

                    // Same first-match rule as the education case, using getOptionsByType. An
                    // empty list is returned when no employment record matches.
                    for(int i = 0; i < applicationForm.getEmpHistory().size(); i++) {
                        if(applicationForm.getEmpHistory().get(i) != null
                                && applicationForm.getEmpHistory().get(i).getOptionsByType(inputType) != null) {
                            employmentEntry = applicationForm.getEmpHistory().get(i);
                            break;
                        }
                    }
                }
                return (employmentEntry != null) ? employmentEntry.getOptionsByType(inputType) : new ArrayList<SurveyOption>();
            }

            default:
                // Also covers -1, the input type set when the fragment has no "InputType"
                // argument.
                return ProfileManager.getInstance().getAnswerList(inputType);
        }
    }

    /**
     * Check whether the filter text and its clear button are shown for the input type
     */
    private boolean isVisibleInputType(int nInputType) {

        // These eleven types are the same ones that loadOptions sends to getLocationEntries. Every
        // other type keeps the filter box and clear button hidden.
        switch (nInputType) {

            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 80:
            case 81:
            case 84:
            case 85:
            case 88:
                return true;

            default:
                return false;
        }
    }

    /**
     * @param strLetter This is the letter that will be used to select the list of items that begin with that letter.
     */
    private void scrollToLetter(String strLetter) {

        // Nothing happens for a null or blank letter, when there is no view, or when the list does
        // not hold a SimpleItemAdapter.
        if(strLetter != null && "".equals(strLetter.trim()) == false && getView() != null && getView().findViewById(ViewIds.optionList) != null) {

            ListView listView = (ListView) getView().findViewById(ViewIds.optionList);

            if(listView.getAdapter() != null && listView.getAdapter() instanceof SimpleItemAdapter) {

                int nSelectedPosition = -1;

                // The loop runs to the end without breaking, so the last matching position is
                // kept. Example: with items "Apple", "Avocado" and "Banana", the letter "a" gives
                // position 1.
                for(int i = 0; i < listView.getAdapter().getCount(); i++) {

                    if(listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof SurveyOption) {

                        SurveyOption currentItem = (SurveyOption) listView.getAdapter().getItem(i);

                        if(currentItem.getDescription() != null && currentItem.getDescription().trim().length() > 0) {

                            // The description is trimmed before its first character is taken, so
                            // leading spaces do not hide the letter. Only a one-character letter
                            // can ever match.
                            String strFirstLetter = currentItem.getDescription().trim().substring(0, 1);

                            if(strFirstLetter.toLowerCase(Locale.US).equals(strLetter.toLowerCase(Locale.US))) {
                                nSelectedPosition = i;
                            }
                        }
                    }
                }

                // When no item starts with the letter, the list does not move.
                if(nSelectedPosition >= 0) {
                    listView.smoothScrollToPosition(nSelectedPosition);
                }
            }
        }
    }

    /**
     * Eight of the eleven types that show the filter box. Types 70, 73 and 84 get the filter box
     * but no letter list.
     */
    private boolean hasLetterSelector(int inputType) {
        return inputType == 71
                || inputType == 81
                || inputType == 85
                || inputType == 72
                || inputType == 74
                || inputType == 75
                || inputType == 80
                || inputType == 88;
    }

    // ################################# Fragment Implementations ########################################################

    @Override
    public void onBackPressed() {

        // Unlike a tap on an item, no option is sent to the listener here; only the navigation
        // call is made.
        handleBack();

        if(navigationListener != null) navigationListener.isNavigationAllowed(OptionPickerFragment.class.getName());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Defaults to false. It is read here, before the list is filled further down, so it is set
        // before any item can be tapped.
        customType = (getArguments() != null) ? getArguments().getBoolean("isLocation", false) : false;
        // inputType is already set at this point, because onCreateView runs before
        // onActivityCreated.
        boolean bVisibleList = isVisibleInputType(inputType);

        // show the filter text for the location lists
        if(getView() != null && getView().findViewById(ViewIds.filterInput) != null && bVisibleList) {
            getView().findViewById(ViewIds.filterInput).setVisibility(View.VISIBLE);
        }

        // the clear button is visible under the same circumstances as the input text area
        if(getView() != null && getView().findViewById(ViewIds.clearButton) != null && bVisibleList) {
            getView().findViewById(ViewIds.clearButton).setVisibility(View.VISIBLE);
        }

        // first initialize the options for this screen
        options = loadOptions(inputType);

        // 2nd - build the unfiltered list
        ArrayList<SurveyOption> filteredList = buildFilteredList("");

        // 3rd - set the list to the adapter
        if(getView() != null && getView().findViewById(ViewIds.optionList) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.optionList);

            // Same adapter reuse as in applyFilter: the unfiltered list either goes into a new
            // SimpleItemAdapter or replaces the items of the existing one.
            if(listView.getAdapter() == null || listView.getAdapter() instanceof SimpleItemAdapter == false) {
                listView.setAdapter(new SimpleItemAdapter(getActivity(), filteredList));
            } else {
                SimpleItemAdapter adapter = (SimpleItemAdapter) listView.getAdapter();
                adapter.clearItems();
                adapter.getItems().addAll(filteredList);
                adapter.notifyDataSetChanged();
            }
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

            onBackPressed();

        } else if(v.getId() == ViewIds.clearButton && getView() != null && getView().findViewById(ViewIds.filterInput) != null) {

            ((EditText)getView().findViewById(ViewIds.filterInput)).setText("");

        }
    }

    // ################################# LayoutCreate Implementations ###########################################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // now define the view height of the component
        int nViewHeight = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;

        // define the InputType at the start of life for this Fragment so we can use it in the other sections - 1st
        inputType = (getArguments() != null) ? getArguments().getInt("InputType", -1) : -1;

        // define the Header area for this Fragment
        RelativeLayout headerLayout = ViewFactory2.createPositionedRowLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground) , nViewHeight, ViewIds.headerSeparator, true);
        // The button is created under ViewIds.accessibleButton and renamed to ViewIds.backButton
        // on the next line, so onClick sends it to onBackPressed.
        headerLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.backLabel), this));
        headerLayout.findViewById(ViewIds.accessibleButton).setId(ViewIds.backButton);

        // caption row of the header
        headerLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getColorSafe(getActivity(), ColorRes.captionBackground), AppUtils.getString2(getActivity(), StringIds.optionCaption), ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground)));

        // now implement the option list
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.scaleDimension(200, AppSettings.getInstance().getDisplayScale()));
        // -1 is RelativeLayout.TRUE. The list is 200 scaled units high and pinned to the bottom of
        // the root layout.
        listViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.optionList);
        listView.setLayoutParams(listViewParams);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int i, long id) {

                AppLogger.getInstance().i("SI+FG", "onItemClick --- START");

                // Only SurveyOption items are reported. The listener receives the input type, the
                // tapped option and the isLocation flag, and the navigation call follows in the
                // same branch.
                if(av != null && av.getItemAtPosition(i) != null && av.getItemAtPosition(i) instanceof SurveyOption) {

                    AppLogger.getInstance().i("SI+FG", "onItemClick --- inputType:" + inputType + ", bIsCustomType:" + customType
                            + ", input option:" + av.getItemAtPosition(i).toString());

                    if(listener != null) {
                        listener.updateInputOption(inputType, (SurveyOption) av.getItemAtPosition(i), customType);
                    }

                    // let the Activity switch screens
                    if(navigationListener != null) navigationListener.isNavigationAllowed(OptionPickerFragment.class.getName());
                }
            }
        });

        // clear button for the filter text
        RelativeLayout.LayoutParams clearButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The clear button sits at the right edge, just above the list separator, and the filter
        // box is then sized against it.
        clearButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        clearButtonParams.addRule(RelativeLayout.ABOVE, ViewIds.listSeparator);
        clearButtonParams.leftMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDisplayScale());
        clearButtonParams.rightMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDisplayScale());

        TextView clearButton = new TextView(getActivity());
        clearButton.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        clearButton.setId(ViewIds.clearButton);
        clearButton.setOnClickListener(this);
        ViewUtils.setPaddingScaled(clearButton, 5, AppSettings.getInstance().getDisplayScale());
        clearButton.setLayoutParams(clearButtonParams);
        clearButton.setText(AppUtils.getString2(getActivity(), StringIds.clearLabel));
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Hidden until onActivityCreated finds an input type that shows the filter controls.
        clearButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ViewUtils.scaleDimension(1, AppSettings.getInstance().getDisplayScale());
        layoutParams.addRule(RelativeLayout.ABOVE, ViewIds.listSeparator);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // The filter box fills the space left of the clear button and shares its top and bottom
        // edges, so both have the same height.
        layoutParams.addRule(RelativeLayout.LEFT_OF, ViewIds.clearButton);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.clearButton);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.clearButton);

        EditText inputText = new EditText(getActivity());
        inputText.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
        inputText.setId(ViewIds.filterInput);
        inputText.setLayoutParams(layoutParams);
        // Hidden for the same reason as the clear button.
        inputText.setVisibility(View.GONE);

        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable et) {
                // Every edit refilters, including the clear button's setText(""), which fires this
                // watcher and restores the full list. The other two watcher methods are required
                // by the interface and do nothing.
                applyFilter(et.toString());
            }
        });

        // letter selector beside the option list
        RelativeLayout.LayoutParams selectedLetterParams = new RelativeLayout.LayoutParams(ViewUtils.scaleDimension(50, AppSettings.getInstance().getDisplayScale()), ViewUtils.scaleDimension(200, AppSettings.getInstance().getDisplayScale()));
        // 50 by 200 scaled units, aligned with the top of the option list and with the bottom
        // right of the root. It therefore lies over the right edge of the full-width option list.
        selectedLetterParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.optionList);
        selectedLetterParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        selectedLetterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // optional alphabet selector
        ListView selectedListView = null;

        AppLogger.getInstance().i("SI_FG", "OCV inputType:" + inputType);

        // Created only for the hasLetterSelector types. Otherwise selectedListView stays null and
        // is not added to the root.
        if(hasLetterSelector(inputType)) {

            AppLogger.getInstance().i("SI_FG", "OCV show selector");

            selectedListView = new ListView(getActivity());
            selectedListView.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.panelBackground));
            selectedListView.setId(ViewIds.letterList);
            selectedListView.setLayoutParams(selectedLetterParams);

            // The letters are lower case, and scrollToLetter compares both sides in lower case, so
            // descriptions that start with a capital still match.
            String[] strLetters = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};
            ArrayList<String> lettersList = new ArrayList<>(Arrays.asList(strLetters));
            selectedListView.setAdapter(new StringListAdapter(getActivity(), lettersList));
            selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View v, int i, long l) {

                    // Position i indexes the letter list, not the option list. Only the tapped
                    // letter string is passed on.
                    if(av != null && av.getAdapter() != null && av.getAdapter().getItem(i) != null && av.getAdapter().getItem(i) instanceof String) {
                        scrollToLetter((String) av.getAdapter().getItem(i));
                    }
                }
            });
        }

        // then define the form root view
        RelativeLayout rootAreaLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.screenBackground), this, "SosaInputFG");
        // RelativeLayout resolves the rules by view id once all children are present, so this
        // order mainly sets the drawing order, with later views drawn over earlier ones.
        rootAreaLayout.addView(listView);

        if(selectedListView != null) {
            rootAreaLayout.addView(selectedListView);
        }

        // Created with the option list's id. The clear button and filter box are placed ABOVE this
        // separator through ViewIds.listSeparator.
        View bottomNavigationLayout = ViewFactory2.createSeparatorLine(getActivity(), ViewIds.listSeparator, ViewIds.optionList);
        rootAreaLayout.addView(bottomNavigationLayout);
        rootAreaLayout.addView(clearButton);
        rootAreaLayout.addView(inputText);

        View separatorLayout = ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerSeparator, ViewIds.clearButton);
        rootAreaLayout.addView(separatorLayout);

        rootAreaLayout.addView(headerLayout);
        rootAreaLayout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.topSeparator, ViewIds.headerLayout));
        return rootAreaLayout;
    }
}
