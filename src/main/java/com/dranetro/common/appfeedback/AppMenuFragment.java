/*
 * Builds and runs the slide-out app menu: a header row with a back button, a divider and a
 * ListView backed by MenuAdapter2. buildMenuOptions turns the stored SessionInfo and AppSettings
 * flags into an ordered list of SlideMenuBaseItem entries. onActivityCreated and a full
 * updateMenuUI rebuild install that list, and the adapter calls back through PositionListener so
 * loadMenuImage can attach drawables per row. Clicks go to the JobBrowserCallbacks host that
 * onAttach stores. A Timer, created only when the refresh option is enabled, redraws the list on
 * the UI thread until onPause cancels it.
 */
package com.dranetro.common.appfeedback;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.AppConstants;
import com.dranetro.common.StringIds;
import com.dranetro.common.menu2.PositionListener;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.services.core.menu.SlideMenuHeaderItem;
import com.dranetro.common.services.core.menu.SlideMenuOptionItem;
import com.dranetro.common.menu.MenuAdapter2;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.login.ui.LoginFragment;
import com.dranetro.common.ui.view2.DrawablePair;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;
import app.util.dates.DateUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as both the list's item click listener and the click listener for the root layout and the
 * back button built in onCreateView.
 */
public class AppMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Created in buildMenuOptions only when the refresh option is enabled and cancelled in
     * onPause; each rebuild cancels the previous Timer before assigning a new one.
     */
    private Timer refreshTimer = null;

    /**
     * Set from the attaching Context in onAttach; every use below checks it for null because it is
     * unset before attachment.
     */
    protected JobBrowserCallbacks host = null;

    /**
     * Set in onPause and cleared in onStart and onResume; loadMenuImage skips all image work while
     * it is true.
     */
    private boolean paused = false;

    /**
     * Called through the PositionListener given to MenuAdapter2, with the row's item type and list
     * position. It builds a plain drawable and an accent-tinted drawable for that type and stores
     * the pair in the adapter's images list at the same position.
     */
    private void loadMenuImage(int menuOptionType, int position) {
        AppLogger.getInstance().log("AMF", "fetchImage --- menuOptionType:" + menuOptionType + ", position:" + position);
        if (paused) {
            return;
        }

        // The two resource ids for this item type: the first gives the untinted image, the second
        // the tinted one.
        int[] ids = SlideMenuBaseItem.getResourceIds(menuOptionType);
        // Both ids must exist and neither may be -1; otherwise the row keeps whatever image it
        // had.
        if (ids.length < 2 || ids[0] == -1 || ids[1] == -1) {
            AppLogger.getInstance().log("AMF", "fetchImage --- task trashed");
            return;
        }

        AppLogger.getInstance().log("AMF", "fetchImage --- ids are valid");
        // The tint is applied only to the second drawable; the first is built with colour 0.
        int tintColor = ViewUtils.getAccentColor(getActivity());
        Drawable d1 = ViewUtils.createScaledDrawable(getActivity(), ids[0], 0, 1, 0, false);
        Drawable d2 = ViewUtils.createScaledDrawable(getActivity(), ids[1], tintColor, 1, 0, false);
        DrawablePair images = new DrawablePair(d1, d2);

        //if the target list is valid then we can reference it and notify that the data set has been changed
        if (getView() != null && getView().findViewById(ViewIds.menuList) != null) {
            // The images list is only reachable on MenuAdapter2, but any BaseAdapter is still told
            // to redraw so the row picks up the change.
            AppLogger.getInstance().log("AMF", "fetchImage --- has adapter, notify the data set that something has changed");
            ListView list = (ListView) getView().findViewById(ViewIds.menuList);
            if (list.getAdapter() != null) {
                if (list.getAdapter() instanceof com.dranetro.common.menu.MenuAdapter2) {
                    ((com.dranetro.common.menu.MenuAdapter2) list.getAdapter()).getImages().set(position, images);
                }

                ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    private ArrayList<SlideMenuBaseItem> buildMenuOptions(SessionInfo sessionInfo) {
        AppLogger.getInstance().log("AMFG", "getMenuOptions ---- START:" + (sessionInfo != null ? sessionInfo.toString() : ""));


        ArrayList<SlideMenuBaseItem> adapter = new ArrayList<SlideMenuBaseItem>();

        // Example: a null session gives true, a session whose isCustomerType() returns false gives
        // false, and every other session gives true.
        boolean hasUserTypeCustomer = sessionInfo != null && !sessionInfo.isCustomerType() ? false : true;
        // These three flags are false for a null session; together they decide whether the
        // per-user options block below runs.
        boolean hasUserTypeWorker = sessionInfo != null && sessionInfo.hasUserType(2);
        boolean hasUserTypeAdmin = sessionInfo != null && sessionInfo.hasUserType(4);
        boolean hasUserTypeMobile = sessionInfo != null && sessionInfo.hasUserType(1);

        // Assigned only when a banner is shown; it is otherwise only added to the list.
        SlideMenuBaseItem alerts = null;
        OfficeSearchHeader header = null;

        // The header may stay null here; updateMenuUI(18) can fill it in later once the host has
        // one.
        if (this.host != null) {
            header = this.host.getLocationHeader();
        }


        // The ESUI and non-ESUI paths read separate banner flags and texts, and either way at most
        // one banner row is added, always first in the list.
        if (UserSession.isEsui()) {
            if (!AppSettings.getInstance().isRedBannerEsuiShown()) {
                AppLogger.getInstance().log("AMFG", "getMenuOptions ---- no RedBannerESUI");
            } else {
                AppLogger.getInstance().log("AMFG", "getMenuOptions ---- showRedBannerESUI");
                // A null banner text becomes an empty string so the row always has a description.
                alerts = new SlideMenuBaseItem("System Message", (AppSettings.getInstance().getRedBannerEsuiText()) != null ? AppSettings.getInstance().getRedBannerEsuiText() : "", 20);
                adapter.add(alerts);
            }
        } else {
            if (!AppSettings.getInstance().isRedBannerShown()) {
                AppLogger.getInstance().log("AMFG", "getMenuOptions ---- no RedBannerUI");
            } else {
                AppLogger.getInstance().log("AMFG", "getMenuOptions ---- showRedBannerUI");
                alerts = new SlideMenuBaseItem("System Message", (AppSettings.getInstance().getRedBannerText()) != null ? AppSettings.getInstance().getRedBannerText() : "", 20);
                adapter.add(alerts);
            }

        }

        if (hasUserTypeCustomer)
        {
            // Only customer sessions (including a null session) get the header row;
            // updateMenuUI(18) searches for this item by type.
            SlideMenuHeaderItem headerItem = new SlideMenuHeaderItem(14);
            String appTitle = "";
            // A blank or whitespace-only configured title falls back to the string resource.
            if (AppSettings.getInstance().getAppTitle() != null && !"".equals(AppSettings.getInstance().getAppTitle().trim())) {
                appTitle = AppSettings.getInstance().getAppTitle();
            } else {
                appTitle = AppUtils.getString2(getActivity(), StringIds.appTitle);
            }

            headerItem.setLabel(appTitle);
            if (header != null) {
                headerItem.setSearchHeader(header);
            }

            adapter.add(headerItem);
        }

        // The refresh row and its timer are created together, and only when the choices array is
        // not empty.
        if (AppUtils.SessionPrefs.parseBooleanRes(getActivity(), StringIds.refreshOptionEnabled)) {
            String choices[] = AppUtils.getStringArray2(getActivity(), AppConstants.refreshChoices);
            if (choices.length > 0) {
                // Cancelling first stops an earlier rebuild's timer from running alongside the new
                // one.
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
                refreshTimer = new Timer();
                // Fires first after 1350 ms and then every 675 ms on the Timer's own background
                // thread.
                refreshTimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        // The fragment may already be detached when the task fires; then there is
                        // nothing to post to.
                        if (getActivity() == null) {
                            return;
                        }

                        // List views may only be touched on the main thread, so the redraw is
                        // posted there.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Type 17 only calls notifyDataSetChanged; it does not rebuild the
                                // items.
                                updateMenuUI(17);
                            }
                        });
                    }
                }, 1350, 675);

                SlideMenuOptionItem defaults = new SlideMenuOptionItem(AppUtils.getString2(getActivity(), StringIds.refreshTitle), AppUtils.getString2(getActivity(), StringIds.refreshDescription), 14);
                defaults.setChoices(choices);
                adapter.add(defaults);
            }
        }

        // Both branches add the same search row first, so every session gets it.
        if (!hasUserTypeWorker && !hasUserTypeAdmin && !hasUserTypeMobile) {
            AppLogger.getInstance().log("AMF", "guest user");
            SlideMenuBaseItem jobSearch = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.jobSearchTitle), AppUtils.getString2(getActivity(), StringIds.jobSearchTitle), 0);
            adapter.add(jobSearch);
        } else {
            SlideMenuBaseItem jobSearch = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.jobSearchTitle), AppUtils.getString2(getActivity(), StringIds.jobSearchTitle), 0);
            adapter.add(jobSearch);

            //show the imports menu if the user is a worker OR an admin AND the option is enabled

            if ((hasUserTypeWorker || hasUserTypeAdmin) && AppSettings.getInstance().isServiceMenuEnabled()) {
                // Needs user type 2 or 4 plus the service menu switch.
                SlideMenuBaseItem imports = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.importsTitle), AppUtils.getString2(getActivity(), StringIds.importsDescription), 24);
                adapter.add(imports);
            }

            //show the scan card menu if device support is enabled AND the user has type mobile
            if (hasUserTypeMobile && AppSettings.getInstance().isDeviceSupportEnabled()) {
                // This and the terminal row share the device-support switch but depend on
                // different user types (1 and 2).
                AppLogger.getInstance().log("AMF", "updateMenuUI --- scan card support");
                SlideMenuBaseItem badgeSupport = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.scanCardTitle), AppUtils.getString2(getActivity(), StringIds.scanCardDescription), 2);
                adapter.add(badgeSupport);
            }

            if (hasUserTypeWorker && AppSettings.getInstance().isDeviceSupportEnabled()) {
                AppLogger.getInstance().log("AMF", "updateMenuUI --- terminal support");
                SlideMenuBaseItem termSupport = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.terminalTitle), AppUtils.getString2(getActivity(), StringIds.terminalDescription), 3);
                adapter.add(termSupport);
            }

            //Show the job contact directory menu only if the user has type mobile and the settings for the job contact menu are enabled
            if (hasUserTypeMobile && AppSettings.getInstance().isJobContactsEnabled()) {
                // The mobile-only rows that follow are each gated by user type 1 and their own
                // AppSettings switch, in a fixed order.
                AppLogger.getInstance().log("AMF", "getJobContacts");
                SlideMenuBaseItem jobContacts = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.jobContactsTitle), AppUtils.getString2(getActivity(), StringIds.jobContactsDescription), 11);
                adapter.add(jobContacts);
            }

            //Show the reemployment activities if enabled

            if (hasUserTypeMobile && AppSettings.getInstance().isReemploymentEnabled()) {
                AppLogger.getInstance().log("AMF", "getReemploymentActivities");
                SlideMenuBaseItem reemploymentActivity = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.reemploymentTitle), AppUtils.getString2(getActivity(), StringIds.reemploymentDescription), 26);
                adapter.add(reemploymentActivity);
            }

            //Show the weekly cert requirements if enabled
            if (hasUserTypeMobile && AppSettings.getInstance().isWeeklyCertEnabled()) {
                AppLogger.getInstance().log("AMF", "getWeeklyCert");
                SlideMenuBaseItem weeklyCert = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.weeklyCertTitle), AppUtils.getString2(getActivity(), StringIds.weeklyCertDescription), 12);
                adapter.add(weeklyCert);
            }

            //Show the resume if enabled
            if (hasUserTypeMobile && AppSettings.getInstance().isResumeEnabled()) {
                AppLogger.getInstance().log("AMF", "getShowResume");
                SlideMenuBaseItem resume = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.resumeTitle), AppUtils.getString2(getActivity(), StringIds.resumeDescription), 1);
                adapter.add(resume);
            }

            //Show the message center if enabled
            if (hasUserTypeMobile && AppSettings.getInstance().isMessageCenterEnabled()) {
                AppLogger.getInstance().log("AMF", "getShowMessageCenter");
                SlideMenuBaseItem messageCenter = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.messageCenterTitle), AppUtils.getString2(getActivity(), StringIds.messageCenterDescription), 16);
                adapter.add(messageCenter);
            }

        }

        //Show the job postings to employer users
        if (sessionInfo != null && sessionInfo.hasUserType(3)) {
            // Checked apart from the three flags above, so a type 3 session gets this row even in
            // the branch without other options.
            SlideMenuBaseItem employerJobs = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.jobPosts), AppUtils.getString2(getActivity(), StringIds.jobPosts), 21);
            adapter.add(employerJobs);
        }

        // Customer sessions get these four rows, placed after any user-specific options.
        if (hasUserTypeCustomer)
        {

            SlideMenuBaseItem date_sheets = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.dateSheetsTitle), AppUtils.getString2(getActivity(), StringIds.dateSheetsDescription), 5);
            adapter.add(date_sheets);

            SlideMenuBaseItem requirements = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.requirementsTitle), AppUtils.getString2(getActivity(), StringIds.requirementsDescription), 6);
            adapter.add(requirements);

            SlideMenuBaseItem validation = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.validationTitle), AppUtils.getString2(getActivity(), StringIds.validationDescription), 7);
            adapter.add(validation);

            SlideMenuBaseItem downloads = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.downloadsTitle), AppUtils.getString2(getActivity(), StringIds.downloadsDescription), 8);
            adapter.add(downloads);
        }

        // A non-blank custom label adds a row whose title is the label itself rather than a string
        // resource.
        String userLabel = AppSettings.getInstance().getCustomMenuLabel();
        if (userLabel != null && !"".equals(userLabel.trim())) {
            SlideMenuBaseItem userMenu = new SlideMenuBaseItem(userLabel, AppUtils.getString2(getActivity(), StringIds.customMenuDescription), 4);
            adapter.add(userMenu);
        }

        // The settings row is added for every session.
        SlideMenuBaseItem prefs = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.settingsTitle), AppUtils.getString2(getActivity(), StringIds.settingsDescription), 9);
        adapter.add(prefs);

        if (hasUserTypeCustomer)
        {
            SlideMenuBaseItem requestAcccess = new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.requestAccessTitle), AppUtils.getString2(getActivity(), StringIds.requestAccessDescription), 10);
            adapter.add(requestAcccess);
        }

        DateUtils dateUtil = new DateUtils();
        int year = dateUtil.currentYear();
        //firmly enforce the minimum year
        int MIN_YEAR = 2019;
        if (year < MIN_YEAR) {
            year = MIN_YEAR;
        }

        String copyright = AppUtils.getString2(getActivity(), StringIds.copyright);
        // Every "[current_year]" token in the resource string is replaced by the clamped year;
        // text without the token passes through unchanged.
        copyright = copyright.replace("[current_year]", String.valueOf(year));

        // Title and description are the same string; this is always the last row.
        SlideMenuBaseItem copyrightInfo = new SlideMenuBaseItem(copyright, copyright, 15);
        adapter.add(copyrightInfo);

        return adapter;
    }

    /**
     * Cancels the refresh timer, and only the next buildMenuOptions run creates a new one;
     * resuming alone does not restart periodic redraws.
     */
    @Override
    public void onPause() {
        super.onPause();

        AppLogger.getInstance().log("AMF", "onPause --- START");

        paused = true;

        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Lets image loading resume; onStart clears the flag too.
        paused = false;

        AppLogger.getInstance().log("AMF", "onResume --- START");
    }

    @Override
    public void onStart() {
        super.onStart();

        paused = false;

        AppLogger.getInstance().log("AMF", "onStart --- START");
    }

    /**
     * Public entry point that does the same as the back and close buttons.
     */
    public void goBack() {
        navigateBack();
    }

    protected void navigateBack() {
        // Records the exit in the trace before the host is asked, under the same "AppMenuFG" tag
        // given to the root layout.
        this.addTrace("|backFromAppMenu");
        if (this.host != null) {
            this.host.isNavigationAllowed("AppMenuFG");
        }
    }

    /**
     * Redraws the current rows without rebuilding them; it does nothing if the view or a
     * MenuAdapter2 is missing.
     */
    public void refresh() {
        AppLogger.getInstance().log("AMF", "refresh --- START");

        if (getView() != null && getView().findViewById(ViewIds.menuList) != null) {
            ListView list = (ListView) getView().findViewById(ViewIds.menuList);
            if (list.getAdapter() != null && list.getAdapter() instanceof MenuAdapter2) {
                ((MenuAdapter2) list.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * based on the type of update passed in, this method will update only the proper menu
     * options
     * <p/>
     * Update Types: refresh option = 17, location header = 18, full update = 19
     *
     * @param updateType the type of update that we want to do
     */
    public void updateMenuUI(int updateType) {
        // Returns early unless the view, the list, the host and a non-empty MenuAdapter2 all
        // exist, so updates before onActivityCreated installs the adapter are dropped.
        AppLogger.getInstance().log("AMF", "updateMenuUI --- START");

        if (getView() == null || getView().findViewById(ViewIds.menuList) == null || this.host == null) {
            return;
        } else {
            AppLogger.getInstance().log("AMF", "updateMenuUI --- views and interface available");
        }

        ListView menuList = (ListView) getView().findViewById(ViewIds.menuList);
        if (menuList.getAdapter() == null || menuList.getAdapter().getCount() == 0 || !(menuList.getAdapter() instanceof MenuAdapter2)) {
            return;
        } else {
            AppLogger.getInstance().log("AMF", "updateMenuUI --- adapter ready");
        }

        // Set only by the location header path, to avoid redrawing when no header was applied.
        boolean bUpdate = false;
        OfficeSearchHeader header = null;

        switch (updateType) {
            // Sent every 675 ms by the refresh timer.
            case 17: // refresh option

                ((MenuAdapter2) (menuList.getAdapter())).notifyDataSetChanged();

                break;

            // Finds the first SlideMenuHeaderItem and applies the host's current location header
            // to it.
            case 18: // location header

                // This default is harmless: header is only fetched once a header item is found, so
                // location points to that item whenever header is non-null.
                int location = 0;
                for (int counter = 0; counter < menuList.getAdapter().getCount(); counter++) {
                    if (menuList.getAdapter().getItem(counter) != null && menuList.getAdapter().getItem(counter) instanceof SlideMenuHeaderItem) {
                        if (this.host != null) {
                            header = this.host.getLocationHeader();
                        }

                        location = counter;
                        break;
                    }
                }

                // If the host has no header yet, or the list has no header row, nothing changes
                // and no redraw happens.
                if (header != null) {
                    ((SlideMenuHeaderItem) (menuList.getAdapter().getItem(location))).setSearchHeader(header);
                    bUpdate = true;
                }
                AppLogger.getInstance().log("AMF", "updateMenuUI --- END, bUpdate:" + bUpdate);

                //if we have information to update, then update the UI
                if (bUpdate) {
                    ((BaseAdapter) (menuList.getAdapter())).notifyDataSetChanged();
                }

                break;

            // Rebuilds every row from the stored session and swaps them into the existing adapter
            // instead of creating a new one.
            case 19: // full update

                MenuAdapter2 adapter = ((MenuAdapter2) (menuList.getAdapter()));

                SessionInfo sessionInfo = null;

                // Without an activity a blank SessionInfo is used, matching onActivityCreated.
                if (getActivity() != null) {
                    sessionInfo = AppUtils.SessionPrefs.getUserInfo(getActivity());
                } else {
                    sessionInfo = new SessionInfo();
                }

                // This also restarts the refresh timer when that option is enabled.
                ArrayList<SlideMenuBaseItem> menuOptions = buildMenuOptions(sessionInfo);

                // False for a null session; otherwise user type 0 decides the adapter's expanded
                // state.
                boolean hasUserTypeAnon = sessionInfo != null && sessionInfo.hasUserType(0) ? true : false;
                adapter.setExpanded(hasUserTypeAnon, true);

                adapter.setItems(menuOptions, true, true);

                break;

            default:
                break;
        }
    }

    /**
     * Reads the stored session, installs a new MenuAdapter2 with the built rows, and for some
     * sessions hides the back and close buttons.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        SessionInfo sessionInfo = null;

        if (getActivity() != null) {
            sessionInfo = AppUtils.SessionPrefs.getUserInfo(getActivity());
        } else {
            sessionInfo = new SessionInfo();
        }

        // Same rule as in the full update: user type 0 on a non-null session.
        boolean hasUserTypeAnon = sessionInfo != null && sessionInfo.hasUserType(0) ? true : false;
        // Same rule as buildMenuOptions: true for a null session or when isCustomerType() is true.
        boolean hasUserTypeCustomer = sessionInfo != null && !sessionInfo.isCustomerType() ? false : true;

        // Without the view created by onCreateView, no adapter is installed and later updateMenuUI
        // calls return early.
        if (this.getView() != null && getView().findViewById(ViewIds.menuList) != null) {
            ArrayList<SlideMenuBaseItem> list = buildMenuOptions(sessionInfo);

            ListView menuList = (ListView) (getView().findViewById(ViewIds.menuList));
            // The row height is 50 scaled by the stored screen density, and the listener routes
            // each image request to loadMenuImage.
            menuList.setAdapter(new MenuAdapter2(getActivity(), list, new PositionListener() {

                @Override
                public void onPositionChanged(int itemType, int position) {
                    AppLogger.getInstance().log("AMF", "getImage --- menuOptionType:" + itemType + ", position:" + position);
                    loadMenuImage(itemType, position);
                }
            }, ViewUtils.scaleDimension(50, AppSettings.getInstance().getDensity()), hasUserTypeAnon, true));
        }

        // hasUserTypeCustomer is true for a null session, so this applies only to a real session
        // that has user type 0 and is not a customer type.
        if (AppSettings.getInstance().shouldHideNavButtons() && hasUserTypeAnon && !hasUserTypeCustomer) {
            // Each button is hidden and made unclickable separately, and only if the activity has
            // a view with that id.
            if (getActivity() != null && getActivity().findViewById(ViewIds.backButton) != null) {
                getActivity().findViewById(ViewIds.backButton).setVisibility(View.INVISIBLE);
                getActivity().findViewById(ViewIds.backButton).setClickable(false);
            }
            if (getActivity() != null && getActivity().findViewById(ViewIds.closeButton) != null) {
                getActivity().findViewById(ViewIds.closeButton).setVisibility(View.INVISIBLE);
                getActivity().findViewById(ViewIds.closeButton).setClickable(false);
            }
            // The host is given LoginFragment's class name here, not this fragment's "AppMenuFG"
            // tag.
            if (this.host != null) {
                this.host.isNavigationAllowed(LoginFragment.class.getName());
            }
        }
    }

    /**
     * Stores the Context as the host; a Context that does not implement JobBrowserCallbacks makes
     * this cast throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.host = (JobBrowserCallbacks) context;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // The back button id is the one given to the accessible button in onCreateView; clicks on
        // other views, including the root layout, are ignored.
        if (v.getId() == ViewIds.closeButton || v.getId() == ViewIds.backButton ||
                v.getId() == ViewIds.navigationBackButton) {
            navigateBack();
        }
    }

    /**
     * Sends the chosen row's type to the host, ignoring rows that are not SlideMenuBaseItem.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null || parent.getAdapter() == null || parent.getAdapter().getItem(position) == null || !(parent.getAdapter().getItem(position) instanceof SlideMenuBaseItem)) {
            return;
        }

        SlideMenuBaseItem menuOption = (SlideMenuBaseItem) (parent.getAdapter().getItem(position));
        if (this.host != null) {
            // The second argument is 1 only for type 0 (the search row) and 0 for every other
            // type; for example a type 9 row sends (9, 0).
            this.host.onRangeChanged(menuOption.getType(), menuOption.getType() == 0 ? 1 : 0);
        }
    }

    /**
     * Builds the whole view in code: a header row, a divider under it and the menu list under the
     * divider, all inside a clickable root layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout mainLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.menuHeader,
                ViewUtils.getColorSafe(getActivity(), ColorRes.menuBackground),
                ViewFactory2.getViewHeight(getActivity(), ViewIds.menuHeaderAnchor), RelativeLayout.LayoutParams.MATCH_PARENT);
        // The button gets this fragment as its click listener, so its clicks reach onClick.
        mainLayout.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.menuTitle), this));
        // Renaming the id to backButton lets onClick route it to navigateBack and lets
        // onActivityCreated find it to hide it.
        mainLayout.findViewById(ViewIds.accessibleButton).setId(ViewIds.backButton);

        // A centred text view with empty text, coloured with the accent and menu background
        // colours.
        mainLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), 0, ViewUtils.getAccentColor(getActivity()), "", ViewUtils.getColorSafe(getActivity(), ColorRes.menuBackground)));

        ListView menuList = new ListView(getActivity());
        // updateMenuUI, refresh, loadMenuImage and onActivityCreated all find the list by this id.
        menuList.setId(ViewIds.menuList);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Positions the list under the divider, which has menuDivider as its id and sits below the
        // menuHeader row.
        params.addRule(RelativeLayout.BELOW, ViewIds.menuDivider);
        menuList.setLayoutParams(params);
        // Animates rows as they are added or removed, for example when a full update changes the
        // set of options.
        menuList.setLayoutTransition(new LayoutTransition());

        menuList.setOnItemClickListener(this);

        // The root layout also uses this fragment as its click listener and carries the
        // "AppMenuFG" tag.
        RelativeLayout rootLayout = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.menuBackground), this, "AppMenuFG");
        rootLayout.addView(mainLayout);
        rootLayout.addView(ViewFactory2.createRowLayoutWithParams(getActivity(), ViewIds.menuDivider, ViewIds.menuHeader, ViewUtils.getColorSafe(getActivity(), ColorRes.dividerColor),
                ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()), RelativeLayout.LayoutParams.MATCH_PARENT, null, false));
        // The list is added after the header and divider so that its BELOW rule can refer to a
        // sibling already in the layout.
        rootLayout.addView(menuList);

        return rootLayout;
    }
}
