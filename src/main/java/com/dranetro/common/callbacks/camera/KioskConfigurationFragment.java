/*
 * Lets the user pick one kiosk greeting configuration from a list and confirm it. onAttach takes
 * host and listener from the context when it implements them, and onActivityCreated calls
 * listener.onComplete. The public populateList fills the ChoiceListAdapter that onCreateView
 * installs with two title rows, an add-greeting row, a default greeting and any given updates.
 * Tapping a flagged row selects it through applySelection, and tapping a plain row navigates with
 * code 4. Confirm looks for the flagged row and hands its description to host with code 5, or
 * shows a message dialog if there is none. dismissDialog on pause and stop clears that dialog and
 * turns dialogAllowed off, and onResume turns it back on.
 */
package com.dranetro.common.callbacks.camera;

import android.app.AlertDialog;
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
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.view.adapter.menu.ChoiceListAdapter;
import com.dranetro.common.navigation.FlaggedNavigationItem;
import com.dranetro.common.navigation.NavigationItem;
import com.dranetro.common.navigation.TitledNavigationItem;
import com.dranetro.common.scancard.ScanCardService;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;

import java.util.ArrayList;

public class KioskConfigurationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only in onAttach. It stays null when the context is not a NavigationListener, and every
     * navigation call checks it first.
     */
    private NavigationListener host = null;

    /**
     * Holds only the message dialog opened by confirm; dismissDialog dismisses it and sets it back
     * to null.
     */
    private AlertDialog dialog = null;
    /**
     * Set in onAttach when the context is a ScanCardListener; notifyConfigurationChanged is the
     * only place that uses it.
     */
    private ScanCardService.ScanCardListener listener = null;

    /**
     * Determine if dialogs should be triggered
     */
    private boolean dialogAllowed = true;



    /**
     * Mark the currently selected configuration and update all of the views
     * available on the list
     */
    private void applySelection(int index){
        AppLogger.getInstance().i("KCFG", "applySelection --- START");


        // Does nothing if the fragment is detached, the list view is missing or its adapter is not
        // a ChoiceListAdapter.
        if (this.getActivity() != null && this.getActivity().findViewById(ViewIds.OPTIONS_LIST) != null) {
            ListView contactListButtons = this.getActivity().findViewById(ViewIds.OPTIONS_LIST);

            if (contactListButtons.getAdapter() != null
                    && contactListButtons.getAdapter() instanceof ChoiceListAdapter){
                ChoiceListAdapter adapter = (ChoiceListAdapter) contactListButtons.getAdapter();

                // index is the raw list position from onItemClick, so it counts title rows; with
                // populateList's layout the default greeting is at position 3 (0 title, 1 add
                // greeting, 2 title, 3 default).
                adapter.selectItem(index);
            }
        }
    }

    /**
     * Remove any existing dialog, usually as a result of navigation but also used as part of
     * the lifecycle closes. The dialog is only dismissed if present and showing.
     *
     * This method also sets an internal flag indicating that new dialogs are not permitted.
     */
    private void dismissDialog(){
        // The flag is cleared even when no dialog exists, and only onResume sets it true again.
        this.dialogAllowed = false;

        if (this.dialog != null) {
            if (this.dialog.isShowing()) this.dialog.dismiss();
            // Nulling the field makes a second call, such as onStop after onPause, do nothing to
            // the dialog.
            this.dialog = null;
        }
    }

    /**
     * Ask the attached listener for the list of available configurations
     */
    private void notifyConfigurationChanged(){
        // Only sends the onComplete signal; nothing is read back here.
        if (this.listener != null) this.listener.onComplete();
    }

    @Override
    public void onPause(){
        // Dismissing before super.onPause keeps the dialog from staying up over a fragment that is
        // no longer in front.
        this.dismissDialog();

        super.onPause();
    }

    /**
     * Sets an internal flag indicating that new dialogs are permitted again.
     */
    @Override
    public void onResume(){
        super.onResume();

        this.dialogAllowed = true;
    }

    @Override
    public void onStop(){
        this.dismissDialog();

        super.onStop();
    }






    @Override
    public void onBackPressed(){
        // Back goes to the host with code 1 and does nothing if no host is attached.
        if (host != null) host.onNavigationItemSelected("KioskConfigurationFG", 1);
    }

    public void populateList(ArrayList<FlaggedNavigationItem> updates){
        // Does nothing while detached or before onCreateView has created the list, so calls made
        // that early are lost.
        if (this.getActivity() != null && this.getActivity().findViewById(ViewIds.OPTIONS_LIST) != null) {
            ArrayList<NavigationItem> navListItems = new ArrayList<>();

            // ------------------------------------------------------------------
            //                  GENERAL or DEFAULT OPTIONS
            // ------------------------------------------------------------------
            navListItems.add(new TitledNavigationItem(AppUtils.getString2(this.getActivity(), StringIds.GENERAL_OPTIONS), ""));
            // This plain NavigationItem is the only kind of row that onItemClick turns into
            // navigation with code 4.
            navListItems.add(new NavigationItem(
                    AppUtils.getString2(this.getActivity(), StringIds.ADD_GREETING),
                    AppUtils.getString2(this.getActivity(), StringIds.ADD_GREETING), true));

            // ------------------------------------------------------------------
            //                      DYNAMIC OPTIONS
            // ------------------------------------------------------------------
            navListItems.add(new TitledNavigationItem(AppUtils.getString2(this.getActivity(), StringIds.GREETING_OPTIONS), ""));

            // Add a default greeting to all kiosks installed to prevent "BLANK" messages which can
            // be confusing
            navListItems.add(new FlaggedNavigationItem(AppUtils.getString2(this.getActivity(), StringIds.DEFAULT_GREETING_TITLE),
                    AppUtils.getString2(this.getActivity(), StringIds.DEFAULT_GREETING_BODY), false));

            // Add any updates available to the view right below the static menu items
            if (updates != null && updates.size() > 0){
                // Updates follow the four fixed rows, so with two updates the list has six rows
                // and the updates sit at positions 4 and 5; a null or empty list leaves only the
                // fixed rows.
                navListItems.addAll(updates);
            }

            ListView contactListButtons = this.getActivity().findViewById(ViewIds.OPTIONS_LIST);

            if (contactListButtons.getAdapter() != null
                    && contactListButtons.getAdapter() instanceof ChoiceListAdapter){
                // The adapter onCreateView installed is reused by clearing and refilling it; a new
                // one is made only if the list holds some other adapter.
                ChoiceListAdapter adapter = (ChoiceListAdapter) contactListButtons.getAdapter();
                adapter.clearItems();
                adapter.addItems(navListItems);
            } else {
                contactListButtons.setAdapter(new ChoiceListAdapter(this.getActivity(), navListItems));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Request the configuration list on every creation
        this.notifyConfigurationChanged();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);

        // The two checks are independent, so the context may supply the host, the listener, both
        // or neither.
        if (context instanceof NavigationListener)
            host = (NavigationListener) context;
        if (context instanceof ScanCardService.ScanCardListener)
            this.listener = (ScanCardService.ScanCardListener) context;
    }

    @Override
    public void onClick(View view){
        if (view == null) return;

        // All four ids, including the header back button and the accessible button, act as back.
        if (view.getId() == ViewIds.HEADER_BACK_BUTTON
                || view.getId() == ViewIds.BACK_BUTTON
                || view.getId() == ViewIds.CLOSE_BUTTON || view.getId() == ViewIds.accessibleButton
                ){
            this.onBackPressed();
        } else if (view.getId() == ViewIds.CONFIRM_BUTTON){
            if (this.getActivity() != null && this.getActivity().findViewById(ViewIds.OPTIONS_LIST) != null){
                ListView contactListButtons = this.getActivity().findViewById(ViewIds.OPTIONS_LIST);

                // An empty or foreign adapter makes confirm do nothing, with no dialog.
                if (contactListButtons.getAdapter() != null
                        && contactListButtons.getAdapter().getCount() > 0
                        && contactListButtons.getAdapter() instanceof ChoiceListAdapter){
                    ChoiceListAdapter adapter = (ChoiceListAdapter) contactListButtons.getAdapter();

                    FlaggedNavigationItem flagHit = null;

                    // Find the first flagged (selected) configuration
                    for( int i = 0; i < adapter.getCount(); i++){
                        // Stops at the first flagged row. If no row is flagged, flagHit ends as
                        // the last FlaggedNavigationItem, which is unflagged, so the check below
                        // shows the dialog; for example, with rows [title, add, title, default, A]
                        // and only A flagged, the loop stops at i = 4 with flagHit = A.
                        if (adapter.getItem(i) != null
                                && adapter.getItem(i) instanceof FlaggedNavigationItem) {
                            flagHit = (FlaggedNavigationItem) adapter.getItem(i);

                            if (flagHit.isFlagged()) break;
                        }
                    }

                    // The row must be both flagged and complete to be sent; otherwise message
                    // dialog 86 is shown instead.
                    if (flagHit != null && flagHit.isFlagged() && flagHit.isComplete()) {
                        if (this.host != null) {
                            // The host is asked with this fragment's tag before the navigation
                            // call below.
                            this.host.isNavigationAllowed("KioskConfigurationFG");
                            Bundle bundle = new Bundle();
                            // The description goes in as a char array under GREETING_BODY, with
                            // bFirstStart set to true, and is sent with navigation code 5.
                            bundle.putCharArray("GREETING_BODY", flagHit.getDescription().toCharArray());
                            bundle.putBoolean("bFirstStart", true);

                            this.host.onNavigationExtras(5, bundle);
                        }
                    } else {
                        // Any showing dialog is closed first so that the field tracks only the
                        // newest one.
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        dialog = new MessageDialogBuilder(this.getActivity(), 86, false).show();
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
        // Base reference color to create scaled image color for Header Title Banner and Screen
        // Navigation Menu Options
        int accentColor = ViewUtils.getAccentColor(this.getActivity());

        // Create the header section
        RelativeLayout headerLayoutFL = ViewFactory2.createRowLayout(this.getActivity(),
                ViewIds.HEADER_LAYOUT, ViewUtils.getColorSafe(this.getActivity(), ColorRes.PRIMARY), AppSettings.getInstance().getHeaderPadding(), -1);

        // The header back button reports clicks to this fragment's onClick.
        headerLayoutFL.addView(ViewFactory2.createAccessibleButton(this.getActivity(),
                AppUtils.getString2(this.getActivity(), StringIds.BACK), this));

        RelativeLayout.LayoutParams buttonParamsFR = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the confirm button to the right end of the header and centers it vertically.
        buttonParamsFR.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        buttonParamsFR.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);



        TextView buttonPosTop = WidgetFactory.createTextButton(this.getActivity(), accentColor, 0,
                ViewIds.CONFIRM_BUTTON, AppUtils.getString2(this.getActivity(), StringIds.CONFIRM),
                this, 0, buttonParamsFR);

        headerLayoutFL.addView(buttonPosTop);

        // Create the middle section which is a holding List of menu options.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Places the list under the header by id, so the header must carry HEADER_LAYOUT, which
        // createRowLayout is given.
        contentLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.HEADER_LAYOUT);


        ListView navigationOptionsView = new ListView(this.getActivity());
        navigationOptionsView.setId(ViewIds.OPTIONS_LIST);
        navigationOptionsView.setLayoutParams(contentLayoutParams);

        // An empty ChoiceListAdapter is installed now so that populateList and applySelection find
        // the type they check for.
        navigationOptionsView.setAdapter(new ChoiceListAdapter(this.getActivity(), new ArrayList<>()));

        navigationOptionsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (parent != null
                        && parent.getAdapter() != null
                        && parent.getAdapter() instanceof ChoiceListAdapter
                        && parent.getItemAtPosition(position) != null) {

                    // TitledNavigationItem and FlaggedNavigationItem go into the NavigationItem
                    // list, so both are NavigationItems; the general NavigationItem check must
                    // come last or title and flagged rows would navigate too.
                    if (parent.getItemAtPosition(position) instanceof TitledNavigationItem) {
                        AppLogger.getInstance().i("KCFG", "onItemClick --- ignore headers. These are just decorations.");
                    } else if (parent.getItemAtPosition(position) instanceof FlaggedNavigationItem) {
                        AppLogger.getInstance().i("KCFG", "onItemClick --- updated selections");
                        applySelection(position);
                    } else if (parent.getItemAtPosition(position) instanceof NavigationItem) {
                        AppLogger.getInstance().i("KCFG", "onItemClick --- navigate to data entry configuration screen");
                        if (host != null)
                            host.onNavigationItemSelected("KioskConfigurationFG", 4);
                    }
                }
            }
        });

        // Create the underlying layout HOLDING_LAYOUT and assign the elements
        RelativeLayout rl = ViewFactory2.createLayout(this.getActivity(),
                ViewUtils.getColorSafe(this.getActivity(), ColorRes.PRIMARY), 0,
                RelativeLayout.LayoutParams.MATCH_PARENT, "");

        // Both children share one parent, which lets the list's BELOW rule find the header by its
        // id.
        rl.addView(headerLayoutFL);
        rl.addView(navigationOptionsView);

        return rl;
    }

}
