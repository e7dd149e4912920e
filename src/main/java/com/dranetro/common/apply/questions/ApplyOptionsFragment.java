/*
 * Shows a screen listing the ways a user can apply for a job, built from the detail response held
 * by the host activity. onAttach stores the host, and onCreateView builds a title bar with a back
 * button, a separator and an empty list. onActivityCreated then fills that list from
 * buildApplyMethods. Tapping a method item that is not flagged as already applied passes its type
 * code to the host and closes the dialog. Back clicks go through onBackPressed, which also tells
 * the navigation listener and marks the host busy.
 */
package com.dranetro.common.apply.questions;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.dranetro.common.apply.state.ApplyMessageItem;
import com.dranetro.common.apply.state.ApplyMethodItem;
import com.dranetro.common.apply.state.TextHolder;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.menu.MobileApplyAdapter;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

import java.util.ArrayList;

/**
 * displays all of the listed apply options
 *
  */
public class ApplyOptionsFragment extends ApplyCallbackFragment implements View.OnClickListener {
    /**
     * Set in onAttach and null before that; while null, buildApplyMethods works on an empty
     * response and every host call is skipped.
     */
    private JobApplicationView applyHost = null;
    /**
     * Gives at most one message item first, then one ApplyMethodItem for each usable option, kept
     * in the order the response lists them.
     */
    private ArrayList<TextHolder> buildApplyMethods() {
        /**
         * builds the items shown by the list adapter
         */
        VosJobApplicationDetailResponse detailResponse;
        // Without a host, a response from the no-argument constructor is used, so the null checks
        // below run against it instead of failing on a null host.
        if (applyHost != null)
            detailResponse = applyHost.getDetailResponse();
        else detailResponse = new VosJobApplicationDetailResponse();
        ArrayList<TextHolder> list = new ArrayList<>();
        // Hiring requirements are only logged here; they never add an item to the list.
        if (detailResponse != null && detailResponse.getRequirements() != null &&
                detailResponse.getRequirements().getHiringRequirements() != null &&
                !"".equals(detailResponse.getRequirements().getHiringRequirements().trim())) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- Requirements are not null");
        }
        // The message is trimmed before the blank check, so a message of only spaces adds no item.
        if (detailResponse != null && detailResponse.getUSCitizenMessage() != null &&
                !"".equals(detailResponse.getUSCitizenMessage().trim())) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- getUSCitizenMessage is NOT null");
            list.add(new ApplyMessageItem(detailResponse.getUSCitizenMessage()));
        } else AppLogger.getInstance().log("MAOFG", "getApplyMethods --- no message");
        if (detailResponse != null && detailResponse.getApplyOptions() != null &&
                detailResponse.getApplyOptions().size() > 0) {
            AppLogger.getInstance().log("MAOFG", "getApplyMethods --- apply options are not null");
            for(AllowedApplyOptions opt : detailResponse.getApplyOptions()) {
                // Options that are null, have a null or empty description, or have a negative id
                // are dropped. The description is not trimmed here, so a description of only
                // spaces still passes.
                if (opt != null && opt.getMethodDescription() != null &&
                        !"".equals(opt.getMethodDescription()) && opt.getId() >= 0) {
                    AppLogger.getInstance().log("MAOFG", "getApplyMethods --- method description is not null or blank");
                    ApplyMethodItem mi = new ApplyMethodItem();
                    // Flagged is only set for options already applied; onItemClick ignores taps on
                    // flagged items.
                    if (opt.getAlreadyApplied()) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- already applied");
                        mi.setFlagged(opt.getAlreadyApplied());
                    } else AppLogger.getInstance().log("MAOFG", "getApplyMethods --- has not applied");
                    if (opt.getAppliedDate() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- applied date: " +
                                opt.getAppliedDate());
                        // The applied date is stored as the item's title.
                        mi.setTitle(opt.getAppliedDate());
                    }
                    if (opt.getDisclaimerMessage() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- disclaimer: " +
                                opt.getDisclaimerMessage());
                        mi.setNote(opt.getDisclaimerMessage());
                    }
                    if (opt.getMethodDescription() != null) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- description: " +
                                opt.getMethodDescription());
                        mi.setValue(opt.getMethodDescription());
                    } else mi.setValue("");
                    // A missing or empty long description becomes an empty string, so the item
                    // text is never null.
                    if (opt.getLongDescription() != null && !opt.getLongDescription().equalsIgnoreCase("")) {
                        AppLogger.getInstance().log("MAOFG", "getApplyMethods --- long description: " +
                                opt.getLongDescription());
                        mi.setText(opt.getLongDescription());
                    } else mi.setText("");
                    // The option id becomes the item's maxLength, which onItemClick later uses as
                    // the method type code. Ids 1 to 9, 13 and 14 keep their value: id 7 gives 7.
                    // Any other id, such as 10 or 11, gives 0.
                    switch (opt.getId()) {
                        case 1: {
                            mi.setMaxLength(1);
                            break;
                        }
                        case 2: {
                            mi.setMaxLength(2);
                            break;
                        }
                        case 3: {
                            mi.setMaxLength(3);
                            break;
                        }
                        case 4: {
                            mi.setMaxLength(4);
                            break;
                        }
                        case 5: {
                            mi.setMaxLength(5);
                            break;
                        }
                        case 6: {
                            mi.setMaxLength(6);
                            break;
                        }
                        case 7: {
                            mi.setMaxLength(7);
                            break;
                        }
                        case 8: {
                            mi.setMaxLength(8);
                            break;
                        }
                        case 9: {
                            mi.setMaxLength(9);
                            break;
                        }
                        case 13: {
                            mi.setMaxLength(13);
                            break;
                        }
                        case 14: {
                            mi.setMaxLength(14);
                            break;
                        }
                        default: {
                            mi.setMaxLength(0);
                            break;
                        }
                    }
                    AppLogger.getInstance().log("MAOFG", "getApplyMethods --- method:" + mi.toString());
                    list.add(mi);
                }
            }
        }
        AppLogger.getInstance().log("MAOFG",
                "getApplyMethods --- list is not null and has a size of " + list.size());
        return list;
    }
    /**
     * Runs the base back handling and handleBack first, then reports this class name to the
     * navigation listener, then marks the host busy.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        handleBack();
        if (navigationListener != null) {
            navigationListener.isNavigationAllowed(ApplyOptionsFragment.class.getName());
        }
        if (applyHost != null) {
            applyHost.setBusy(true);
        }
    }
    /**
     * Runs after onCreateView, so the list built there already exists. Its adapter is cleared and
     * refilled rather than replaced, and notifyDataSetChanged makes the ListView redraw the new
     * rows.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<TextHolder> items = buildApplyMethods();
        // If the view or the list cannot be found, the built items are discarded and nothing is
        // shown.
        if (getView() != null && getView().findViewById(ViewIds.APPLY_OPTIONS_LIST) != null) {
            ListView listView = (ListView) getView().findViewById(ViewIds.APPLY_OPTIONS_LIST);
            if (listView.getAdapter() != null && listView.getAdapter() instanceof MobileApplyAdapter) {
                MobileApplyAdapter adapter = (MobileApplyAdapter) listView.getAdapter();
                adapter.clear();
                adapter.getItems().addAll(items);
                adapter.notifyDataSetChanged();
            } else listView.setAdapter(new MobileApplyAdapter(getActivity(), items));
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must implement JobApplicationView, or this cast throws ClassCastException.
        // The base class also casts the same context to NavigationListener, so it must implement
        // both.
        this.applyHost = (JobApplicationView) context;
    }
    @Override public void onClick(View view) {
        // The back button, back text, accessible button and back image ids all lead to
        // onBackPressed. Clicks from any other view are ignored.
        if (view == null) return;
        if (view.getId() == ViewIds.BACK_BUTTON ||
                view.getId() == ViewIds.BACK_TEXT || view.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        } else if (view.getId() == ViewIds.BACK_IMAGE) {
            onBackPressed();
        }
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int height = 0;
        // When no arguments are set, height stays 0. Bundle.getInt also returns 0 when the key is
        // missing. The value becomes the title bar's row height.
        if (getArguments() != null) {
            height = getArguments().getInt("VIEW_HEIGHT");
        }
        RelativeLayout.LayoutParams tParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centring on both axes puts the title in the middle of the title bar.
        tParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        TextView title = new TextView(getActivity());
        title.setGravity(Gravity.CENTER);
        title.setId(ViewIds.TITLE_TEXT);
        title.setLayoutParams(tParams);
        title.setText(AppUtils.getString2(getActivity(), StringIds.APPLY_OPTIONS_TITLE));
        title.setTextColor(ViewUtils.getAccentColor(getActivity()));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
        RelativeLayout titleBar = ViewFactory2.createRowLayout(getActivity(), ViewIds.TITLE_BAR,
                ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), height, ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.addView(title);
        titleBar.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.BACK_LABEL), this));

        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list is placed under the separator id, so it starts below the title bar and its
        // separator line.
        listParams.addRule(RelativeLayout.BELOW, ViewIds.TITLE_SEPARATOR);
        ListView list = new ListView(getActivity());
        list.setId(ViewIds.APPLY_OPTIONS_LIST);
        // Starts with an empty adapter so that onActivityCreated finds a MobileApplyAdapter and
        // fills it in place.
        list.setAdapter(new MobileApplyAdapter(getActivity(), new ArrayList<TextHolder>()));
        list.setLayoutParams(listParams);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only ApplyMethodItem rows react to taps; a tap on the message item falls through
                // and does nothing.
                if (adapterView.getAdapter().getItem(i) != null && adapterView.getAdapter() instanceof MobileApplyAdapter) {
                    if (adapterView.getAdapter().getItem(i) instanceof ApplyMethodItem) {
                        ApplyMethodItem mi = (ApplyMethodItem) adapterView.getAdapter().getItem(i);
                        // Options already applied for are not selectable: the tap returns before
                        // the host is told anything.
                        if (mi.isFlagged()) {
                            AppLogger.getInstance().log("MoAppOpsFG", "onItemClick --- has already applied, return ");
                            return;
                        }
                        AppLogger.getInstance().log("MoAppOpsFG", "onItemClick --- method:" +
                                ApplyMethodItem.describeType(mi.getMaxLength()));
                        if (applyHost != null) {
                            // Passes the type code worked out in buildApplyMethods: an option with
                            // id 4 sends 4, and an unlisted id sends 0. The dialog is then
                            // dismissed.
                            applyHost.removeItem(mi.getMaxLength());
                            applyHost.dismissDialog();
                        }
                    }
                }
            }
        });

        // This is the root view. Its children are added in the order title bar, separator, list,
        // and the list's BELOW rule depends on the separator id.
        RelativeLayout layout = ViewFactory2.createClickableLayoutWithTag(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND), this, "MobileApplyOptionsFG");
        layout.addView(titleBar);
        layout.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.TITLE_SEPARATOR, ViewIds.TITLE_BAR));
        layout.addView(list);

        return layout;
    }
}
