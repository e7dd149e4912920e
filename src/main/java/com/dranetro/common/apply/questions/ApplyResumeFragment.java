/*
 * Shows a three-state list screen for picking a cover letter and a resume and then submitting. The
 * attached activity, cast to JobApplicationView, supplies the data and performs the fetches.
 * navigationState chooses what buildDataItems produces: 0 is a summary with cover letter, resume
 * and submit rows, 1 is the cover letter list and 2 is the resume list. Row clicks and back
 * actions move between states through setDisplayMode, which rebuilds the title, the back label and
 * the list adapter. The host drives the list from outside through navigateTo, refreshUI,
 * setSubmitEnabled, setSelectionById and showNextSteps, and queries it through isSubmitReady.
 */
package com.dranetro.common.apply.questions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.apply.JobApplicationView;
import com.dranetro.common.apply.state.KeyedItem;
import com.dranetro.common.apply.state.RankedItem;
import com.dranetro.common.apply.state.PriorityItem;
import com.dranetro.common.apply.state.RangeItem;
import com.dranetro.common.apply.state.VisibleCountItem;
import com.dranetro.common.apply.state.EnabledItem;
import com.dranetro.common.apply.state.TextHolder;
import com.dranetro.common.apply.state.TextItem;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.menu.MobileApplyAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.DocumentInfo;
import com.dranetro.gsimobilewslib.mobile_apply.model.MessageTemplate;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;

import java.util.ArrayList;

/**
 * Needs an activity that implements JobApplicationView. It receives its own header, back and link
 * clicks through onClick.
 */
public class ApplyResumeFragment extends ApplyCallbackFragment implements View.OnClickListener {

    /**
     * Set in onCreateView from host.hasPending(). When true, the screen opens in state 2, each
     * RangeItem gets 0 instead of 1 as its last argument, and every back action finishes the
     * activity instead of changing state.
     */
    private boolean embedded = false;

    /**
     * Assigned in onAttach and null before it, so every use below checks for null first.
     */
    private JobApplicationView host = null;

    // 0: cover letter and resume summary, 1: cover letter list, 2: resume list
    private int navigationState = 0;


    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so one
     * must exist.
     */
    public ApplyResumeFragment() {
        super();
    }

    /**
     * The state is stored even when the view is not created yet. In that case only the list
     * refresh is skipped, and the next buildDataItems call still uses the new state.
     */
    private void setDisplayMode(final int nav) {
        AppLogger.getInstance().info("MAR_FG", "setDisplayMode --- nav:" + nav);
        navigationState = nav;
        setUiText(ViewIds.titleText, true, false);
        // update back button text
        setUiText(ViewIds.backButtonText, false, false);
        if (getActivity() != null && getView() != null && getView().findViewById(ViewIds.detailsList) != null) {
            ListView lv = getView().findViewById(ViewIds.detailsList);
            // Installs a fresh adapter instead of updating the old one, so a list row objects from
            // a previous state are not reused.
            lv.setAdapter(new MobileApplyAdapter(getActivity(), buildDataItems()));
        }
    }

    /**
     * With titleOrLabel true, the title becomes resume list title for state 2, cover letter list
     * title for state 1 and apply title otherwise. With false, the back label is the list back
     * label in states 1 and 2 whatever becameInstructions is. In state 0 it is the next-steps
     * label when becameInstructions is true and the plain back label otherwise.
     */
    private void setUiText(final int id, final boolean titleOrLabel, final boolean becameInstructions) {
        AppLogger.getInstance().info("MAR_FG", "setUiText --- START");
        if (getActivity() != null && getView() != null && getView().findViewById(id) != null) {
            TextView tv = getView().findViewById(id);

            if (titleOrLabel) {
                tv.setText(AppUtils.getString2(getActivity(), navigationState == 2 ? StringIds.resumeListTitle :
                        ((navigationState == 1) ? StringIds.coverLetterListTitle : StringIds.applyTitle)));
            } else {
                tv.setText(AppUtils.getString2(getActivity(), becameInstructions ? ((navigationState == 0) ? StringIds.nextStepsBackLabel : StringIds.listBackLabel) :
                        ((navigationState == 0) ? StringIds.backLabel : StringIds.listBackLabel)));
                ((RelativeLayout) getView().findViewById(ViewIds.backButtonLayout)).setContentDescription(tv.getText());
            }
        }
    }

    /**
     * Switches to state 1 only when the host already holds the cover letter summary. Otherwise it
     * asks the host to refresh and leaves the screen as it is, so entering the list needs a later
     * call such as navigateTo(1).
     */
    private void showCoverLetters() {
        AppLogger.getInstance().info("MAR_FG", "showCoverLetters --- START");
        if (host == null) {
            return;
        }
        if (host.getResponseSummary() == null) {
            AppLogger.getInstance().info("MAR_FG", "showCoverLetters --- get cover letter data");
            host.refresh();
        } else {
            setDisplayMode(1);
        }
    }

    /**
     * Works like showCoverLetters, using the resume data from getDetailHeader. When that is
     * missing it requests the list from the host and does not change state.
     */
    private void showResumeList() {
        AppLogger.getInstance().info("MAR_FG", "showResumeList --- START");
        if (host == null) {
            return;
        }
        if (host.getDetailHeader() == null) {
            AppLogger.getInstance().info("MAR_FG", "showResumeList --- getResumeListData is null");
            host.requestResumeList();
        } else {
            AppLogger.getInstance().info("MAR_FG", "showResumeList --- setDisplayMode");
            setDisplayMode(2);
        }
    }

    /**
     * Every result starts with one header TextItem, so an empty or missing data set still yields a
     * one-row list. The rows after the header depend on navigationState. A state other than 0, 1
     * or 2 gets only the header.
     */
    private ArrayList<TextHolder> buildDataItems() {
        AppLogger.getInstance().info("MAR_FG", "getDataItems --- START, navigationState:" + navigationState);
        final ArrayList<TextHolder> resource = new ArrayList<>();

        int id = -1;
        CoverLetterListResponse coverLetterResponse = null;
        ApplyAccessResponse resumeListResponse = null;

        // header message for the current navigation state
        String msg = AppUtils.getString2(getActivity(), (navigationState == 2)
                ? StringIds.resumeListHeader : (navigationState == 1) ? StringIds.coverLetterListHeader : StringIds.applyHeader);

        // replace string with module type
        msg = msg.replace("{0}", AppUtils.getString2(getActivity(), StringIds.moduleName));
        resource.add(new TextItem(msg));
        // Resume list: entries that are null, have a null or empty name, or have id -1 are
        // skipped. For name "CV" and id 7, the row key is "CV|7".
        if (navigationState == 2) {
            AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:2");
            if (host != null) {
                resumeListResponse = host.getDetailHeader();
            }

            AppLogger.getInstance().info("MAR_FG", "getDataItems --- resumeListResponse:" + ((resumeListResponse != null) ? resumeListResponse.toString() : ""));
            if (resumeListResponse != null && resumeListResponse.getAccessList() != null) {
                // An empty access list returns the header alone, the same as a missing response in
                // the else branch below.
                if (resumeListResponse.getAccessList().size() == 0) {
                    return resource;
                }
                for (DocumentInfo info : resumeListResponse.getAccessList()) {
                    AppLogger.getInstance().info("MAR_FG", "getDataItems --- header:" + ((info != null) ? info.toString() : ""));
                    if (info == null || info.getName() == null || "".equals(info.getName())) {
                        continue;
                    }
                    id = info.getId();
                    if (id != -1) {
                        // enable if no pending apps
                        resource.add(new RangeItem(info.getName(), info.getName() + "|" + info.getId(), info.getId(), (embedded) ? 0 : 1));
                    }
                }
            } else {
                return resource;
            }
        } else if (navigationState == 1) {
            AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:1");
            // populate cover letter list
            resource.add(new RankedItem(AppUtils.getString2(getActivity(), StringIds.coverLetterNoneOption), 0));
            if (host != null) {
                coverLetterResponse = host.getResponseSummary();
            }
            AppLogger.getInstance().info("MAR_FG", "getDataItems --- coverLetterResponse:" + ((coverLetterResponse != null) ? coverLetterResponse.toString() : ""));
            if (coverLetterResponse != null && coverLetterResponse.getCoverLetters() != null) {
                if (coverLetterResponse.getCoverLetters().size() == 0) {
                    return resource;
                }
                for (MessageTemplate letter : coverLetterResponse.getCoverLetters()) {
                    AppLogger.getInstance().info("MAR_FG", "getDataItems --- letter:" + ((letter != null) ? letter.toString() : ""));
                    if (letter == null || letter.getName() == null || "".equals(letter.getName())) {
                        continue;
                    }
                    id = letter.getId();
                    if (id != -1) {
                        // Real letters are marked with 1, while the "none" row above uses 0.
                        // Letters with id -1 or a blank name are left out.
                        resource.add(new RankedItem(letter.getName(), 1, letter.getId()));
                    }
                }
            } else {
                return resource;
            }
        } else if (navigationState == 0) {
            // show default screen with cover letter and resume rows and the submit row
            AppLogger.getInstance().info("MAR_FG", "getDataItems --- navigation state:0");
            // select the resume and cover letter display text
            int sel_resume = (host != null) ? host.getCount(2) : -1;
            int sel_letter = (host != null) ? host.getCount(1) : -1;
            String selectedResume = (host != null) ? host.getStatusText(2) : "";
            String selectedCoverLetter = (host != null) ? host.getStatusText(1) : "";
            // A null or whitespace-only selection text falls back to the placeholder string. For
            // example, "  " shows the cover letter placeholder.
            String letter = (selectedCoverLetter != null && !"".equals(selectedCoverLetter.trim())) ? selectedCoverLetter : AppUtils.getString2(getActivity(), StringIds.coverLetterPlaceholder);
            String resume = (selectedResume != null && !"".equals(selectedResume.trim())) ? selectedResume : AppUtils.getString2(getActivity(), StringIds.resumePlaceholder);
            AppLogger.getInstance().info("MAR_FG", "getDataItems --- selectedResumeId:" + sel_resume + ",selectedCoverLetterId:" + sel_letter
                    + ", strSelectedResume:" + ((selectedResume != null) ? selectedResume : "")
                    + ", strSelectedCoverLetter:" + ((selectedCoverLetter != null) ? selectedCoverLetter : "")
                    + ", strCoverLetter:" + letter + ", strResume:" + resume);

            String label = AppUtils.getString2(getActivity(), StringIds.detailLabel);
            // The item classes decide navigation. onItemClick opens the cover letter list for a
            // KeyedItem and the resume list for a PriorityItem, so swapping these types changes
            // what a row does.
            KeyedItem letterDetail = new KeyedItem(letter, label);
            resource.add(letterDetail);
            PriorityItem selected = new PriorityItem(resume, label);
            resource.add(selected);
            EnabledItem submit;
            // Submit depends only on the resume: its count must be above 0 and its text must not
            // be blank. A count of 0 with text "CV" still gives a disabled row. The cover letter
            // is optional here.
            if (sel_resume > 0 && selectedResume != null && !"".equals(selectedResume.trim())) {
                AppLogger.getInstance().info("MAR_FG", "getDataItems --- submit enabled");
                submit = new EnabledItem(true);
            } else {
                AppLogger.getInstance().info("MAR_FG", "getDataItems --- submit disabled");
                submit = new EnabledItem(false);
            }
            resource.add(submit);
        }

        return resource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // add defaults
        int viewHeight = (getArguments() != null) ? getArguments().getInt("VIEW_HEIGHT", 0) : 0;
        // onAttach runs before onCreateView in the fragment lifecycle, so host is already set here
        // when an activity is attached.
        embedded = host != null && host.hasPending();

        RelativeLayout.LayoutParams relParams;
        RelativeLayout option = null;
        View separator = null;
        RelativeLayout wrapper = null;

        // These params are for the action link. -1 is the value of RelativeLayout.TRUE, which
        // turns each rule on.
        relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        relParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

        // header row with back button
        option = ViewFactory2.createRowLayout(getActivity(), ViewIds.headerLayout, ViewUtils.getColorSafe(getActivity(), ColorRes.background), viewHeight, -1);
        option.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.backLabel), this));

        // add label
        option.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.titleText,
                ViewUtils.getAccentColor(getActivity()), AppUtils.getString2(getActivity(), StringIds.applyTitle),
                ViewUtils.getColorSafe(getActivity(), ColorRes.background)));

        // add action link
        option.addView(ViewFactory2.createTextLabel(getActivity(),
                ViewUtils.getAccentColor(getActivity()), ViewIds.detailsLink, "", this,
                0, relParams));

        // The list fills the rest of the wrapper below the view with the headerSeparator id.
        // RelativeLayout resolves that id when it lays out its children.
        relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relParams.addRule(RelativeLayout.BELOW, ViewIds.headerSeparator);

        ListView lvDetails = new ListView(getActivity());
        lvDetails.setId(ViewIds.detailsList);
        lvDetails.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.background));
        lvDetails.setLayoutParams(relParams);
        // The state must be set before buildDataItems, because that call reads it. Embedded
        // screens open straight on the resume list.
        navigationState = (embedded) ? 2 : 0;
        lvDetails.setAdapter(new MobileApplyAdapter(getActivity(), buildDataItems()));
        // Only the summary rows act here. Cover letter and resume entries in states 1 and 2 have
        // no branch, so clicking them does nothing in this listener.
        lvDetails.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                AppLogger.getInstance().info("MAR_FG", "onItemClick --- START");
                if (parent != null && parent.getItemAtPosition(position) != null) {
                    if (parent.getItemAtPosition(position) instanceof KeyedItem) {
                        AppLogger.getInstance().info("MAR_FG", "onItemClick --- showCoverLetters");
                        showCoverLetters();
                    } else if (parent.getItemAtPosition(position) instanceof PriorityItem) {
                        AppLogger.getInstance().info("MAR_FG", "onItemClick --- showResumeList");
                        showResumeList();
                    } else if (parent.getItemAtPosition(position) instanceof EnabledItem) {
                        // The submit row starts the host's message step only when isSubmitReady
                        // passes and a host exists.
                        if (isSubmitReady() && host != null) {
                            host.showMessage(-1, "", -1);
                        }
                    } else if (parent.getAdapter().getItem(position) instanceof KeyedItem) {
                        AppLogger.getInstance().debug("MoAppOpsFG", "onItemClick --- instance of MoapCoverLetterDetail");
                        showCoverLetters();
                    } else if (parent.getAdapter().getItem(position) instanceof PriorityItem) {
                        AppLogger.getInstance().debug("MoAppOpsFG", "onItemClick --- instance of MoapCoverLetterDetail");
                        showResumeList();
                    }

                }
            }
        });


        // The outer layout also sends its clicks to onClick. That layout has no id in the handled
        // set, so those clicks do nothing.
        wrapper = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.background), this, "MobileApplyModuleFG");
        // add header to wrapper
        wrapper.addView(option);
        separator = ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerSeparator, ViewIds.headerLayout);
        // Children are added in order: header, separator, list. The list's BELOW rule points at
        // the separator's id.
        wrapper.addView(separator);
        wrapper.addView(lvDetails);

        return wrapper;
    }

    /**
     * Called when the fragment is attached to an activity. This opportunity
     * can be used to obtain a callback interface that the fragment can use to
     * add events to the containing activity.
     *
     * @param activity Reference to activity from onAttach()
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement JobApplicationView.
        host = (JobApplicationView) activity;
    }

    /**
     * super.onBackPressed and handleBack run before any state change. Embedded screens close the
     * activity, list states return to the summary, and the summary hands control to
     * navigationListener with this class name and 0.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        if (embedded) {
            if (getActivity() != null) getActivity().finish();
        } else if (navigationState == 2 ||
                navigationState == 1) {
            setDisplayMode(0);
        } else if (navigationListener != null) {
            navigationListener.onNavigationItemSelected(
                    ApplyResumeFragment.class.getName(), 0);
        }
    }

    /**
     * Back clicks in states 1 and 2 go straight to setDisplayMode(0) without running handleBack.
     * Only a back click on the state 0 summary goes through onBackPressed and its handleBack call.
     */
    @Override
    public void onClick(View v) {
        if (v == null) return;
        if (v.getId() == ViewIds.backButtonText || v.getId() == ViewIds.backIcon
                || v.getId() == ViewIds.backButtonLayout || v.getId() == ViewIds.accessibleButton) {
            if (embedded) {
                if (getActivity() != null) getActivity().finish();
            } else if (navigationState == 2 ||
                    navigationState == 1) {
                setDisplayMode(0);
            } else {
                onBackPressed();
            }
        } else if (v.getId() == ViewIds.detailsLink) {
            if (host != null) {
                // The details link only asks the host to reset and changes nothing in this
                // fragment.
                host.reset();
            }
        }
    }

    /**
     * Switch the list to the given navigation state
     */
    public void navigateTo(final int nav) {
        // Entry point for the host, for example after a fetch started by showCoverLetters or
        // showResumeList has finished.
        setDisplayMode(nav);
    }

    /**
     * Check to determine if user is ready to submit
     *
     * @return true if data states pass
     */
    public boolean isSubmitReady() {
        // check ui state for selected values and visibility
        if (getView() != null && getView().findViewById(ViewIds.detailsList) != null
                && getView().findViewById(ViewIds.detailsList) instanceof ListView) {
            // Returns false when the view or the adapter is missing. Returns true for an empty
            // list. Otherwise returns false as soon as any VisibleCountItem is not visible.
            ListView lv = getView().findViewById(ViewIds.detailsList);
            if (lv.getAdapter() != null && lv.getAdapter() instanceof MobileApplyAdapter) {
                MobileApplyAdapter adapter = (MobileApplyAdapter) lv.getAdapter();

                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    for (TextHolder item : adapter.getItems()) {
                        if (item != null && item instanceof VisibleCountItem
                                && !((VisibleCountItem) item).isVisible()) {
                            // check pending visibility
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Show message based on returned message
     *
     * @param result next steps description, or blank for the default thanks message
     */
    public void showNextSteps(final String result) {
        AppLogger.getInstance().debug("MAR_FG", "showNextSteps --- START");
        addTrace("|showApplyNextSteps");
        navigationState = 0;
        setUiText(ViewIds.titleText, true, true);
        // update back button text
        setUiText(ViewIds.backButtonText, false, true);

        if (getView() != null && getView().findViewById(ViewIds.detailsList) != null) {

            final ListView lv = getView().findViewById(ViewIds.detailsList);

            ArrayList<TextHolder> values = new ArrayList<>();
            if (lv != null) {
                // A null or whitespace-only result shows the default thanks string instead of the
                // given text.
                if (result != null && !"".equals(result.trim())) {
                    AppLogger.getInstance().debug("MAR_FG", "showNextSteps, next steps description:" + result);
                    // populate data array with message
                    TextItem holder = new TextItem(result);
                    values.add(holder);
                } else {
                    AppLogger.getInstance().debug("MAR_FG", "showNextSteps --- Thanks for applying");
                    // populate data array with message
                    TextItem holder = new TextItem(AppUtils.getString2(getActivity(), StringIds.thanksForApplying));
                    values.add(holder);
                }

                // update UI immediately
                MobileApplyAdapter adapter = new MobileApplyAdapter(getActivity(), values);
                lv.setAdapter(adapter);
                // The new adapter already holds the message, so this refresh is not needed to fill
                // the list. It still runs after setAdapter.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Enable or disable the submit row
     *
     * @param value true to enable submit
     */
    public void setSubmitEnabled(final boolean value) {
        // check ui state for selected values and visibility
        if (getView() != null && getView().findViewById(ViewIds.detailsList) != null
                && getView().findViewById(ViewIds.detailsList) instanceof ListView) {
            ListView lv = getView().findViewById(ViewIds.detailsList);
            boolean changed = false;
            // Only the first EnabledItem found is changed; the loop stops there.
            if (lv.getAdapter() != null && lv.getAdapter().getCount() > 0 && lv.getAdapter() instanceof MobileApplyAdapter) {
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    if (lv.getAdapter().getItem(i) != null && lv.getAdapter().getItem(i) instanceof EnabledItem) {
                        // change list data
                        EnabledItem temp = (EnabledItem) lv.getAdapter().getItem(i);
                        temp.setEnabled(value);
                        changed = true;
                        break;
                    }
                }
            }

            if (changed) {
                MobileApplyAdapter adapter = (MobileApplyAdapter) lv.getAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Change selected job items based on id
     *
     * @param value string value of boolean expression
     * @param id    int of item in list
     */
    public void setSelectionById(final String value, final int id) {
        // check ui state for selected values and visibility
        if (getView() != null && getView().findViewById(ViewIds.detailsList) != null
                && value != null && !"".equals(value.trim()) && id >= 0) {

            ListView lv = getView().findViewById(ViewIds.detailsList);
            VisibleCountItem temp = null;
            boolean changed = false;
            if (lv != null && lv.getAdapter() != null && lv.getAdapter() instanceof MobileApplyAdapter) {
                MobileApplyAdapter adapter = (MobileApplyAdapter) lv.getAdapter();
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i) != null && adapter.getItems().get(i) instanceof VisibleCountItem) {
                            // change list data
                            temp = (VisibleCountItem) adapter.getItems().get(i);
                            // Stops at the first VisibleCountItem whose count equals id.
                            // Non-matching items reset temp, so after the loop temp is null unless
                            // there was a match.
                            if (temp.getCount() == id) {
                                break;
                            } else {
                                temp = null;
                                changed = false;
                            }
                        }
                    }
                    if (temp != null) {
                        // Boolean.parseBoolean accepts "true" in any case, so " TRUE " gives true.
                        // Any other text, such as "yes", gives false and hides the item.
                        temp.setVisible(Boolean.parseBoolean(value.trim()));
                        changed = true;
                    }

                    if (changed) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Update UI
     */
    public void refreshUI() {
        navigationState = 0;
        AppLogger.getInstance().info("MAR_FG", "updateUI --- START, navigationState:" + navigationState);
        if (getView() != null && getView().findViewById(ViewIds.detailsList) != null) {
            ListView lv = getView().findViewById(ViewIds.detailsList);
            setUiText(ViewIds.titleText, true, false);
            setUiText(ViewIds.backButtonText, false, false);
            if (lv.getAdapter() != null && lv.getAdapter() instanceof MobileApplyAdapter) {
                MobileApplyAdapter adapter = (MobileApplyAdapter) lv.getAdapter();
                // Reuses the existing adapter: it clears it, adds the new items to the list
                // returned by getItems, then refreshes the list.
                adapter.clear();
                adapter.getItems().addAll(buildDataItems());
                adapter.notifyDataSetChanged();
            } else {
                // Creates an adapter when the list has none or has one of another type.
                lv.setAdapter(new MobileApplyAdapter(getActivity(), buildDataItems()));
            }
        }
    }
}
