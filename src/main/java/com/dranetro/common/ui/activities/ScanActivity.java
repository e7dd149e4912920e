package com.dranetro.common.ui.activities;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.CoreUiActivity;
import com.dranetro.common.dialogs.DateInputFragment;
import com.dranetro.common.dialogs.EditFragment;
import com.dranetro.common.dialogs.FormFragment;
import com.dranetro.common.dialogs.FormListFragment;
import com.dranetro.common.dialogs.InfoFragment;
import com.dranetro.common.dialogs.JobPostsFragment;
import com.dranetro.common.dialogs.MenuListFragment;
import com.dranetro.common.dialogs.MenuListFragment2;
import com.dranetro.common.dialogs.OccupationListFragment;
import com.dranetro.common.dialogs.SelectableListFragment;
import com.dranetro.common.dialogs.SelectionFragment;
import com.dranetro.common.dialogs.SelectionListFragment;
import com.dranetro.common.dialogs.ShareFragment;
import com.dranetro.common.dialogs.SimpleDialogFragment;
import com.dranetro.common.dialogs.SocialListFragment;
import com.dranetro.common.dialogs.VisibilityFragment;
import com.dranetro.common.barcode.BarcodeLogger;
import com.dranetro.common.barcode.model.BarcodeResults;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.employer.EmployerListView;
import com.dranetro.common.employer.EmployerSelector;
import com.dranetro.common.employer.option.EmployerDetails;
import com.dranetro.common.menu2.SizeListener;
import com.dranetro.common.scancard.PatternFilter;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.terminal.handler.TerminalRequests.MessageBuilder;
import com.dranetro.common.terminal.handler.TerminalRequests.TerminalListener;
import com.dranetro.common.dialog.PlaceholderDialog2;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog2.PlaceholderDialogTwo;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.employer.model.EmployerPlaceholder;
import com.dranetro.gsimobilewslib.employer.model.JobPostList;
import com.dranetro.gsimobilewslib.employer.model.ScanEntry;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ScanActivity extends CoreUiActivity implements TerminalListener, SizeListener, EmployerSelector, EmployerListView {

    /** Pending task, cancelled when the activity pauses or stops */
    private PlaceholderDialog2 pendingTask;
    /** Pending dialog, cancelled when the activity pauses or stops */
    private PlaceholderDialogTwo pendingDialog2;
    /** Timer for the delayed action after a successful scan */
    private Timer scanTimer = null;
    /** The current employer */
    private EmployerPlaceholder employerModel;
    /** Tracks the scanned card identifiers */
    private PatternFilter cardTracker = null;
    /** The employer being tracked */
    private JobPostList employer = null;

    /**
     * Empty the scan timer
     */
    private void cancelScanTimer() {
        // The timer is purged, cancelled and then set to null, so the next successful scan creates
        // a fresh Timer. A cancelled Timer cannot accept new tasks.
        if (scanTimer != null) {
            scanTimer.purge();
            scanTimer.cancel();
            scanTimer = null;
        }
    }

    /**
     * Called when no usable detection was found
     */
    private void clearDetection() {
    }

    /**
     * @param list   The list of job posts
     */
    @Override
    public void setEmployer(JobPostList list) {
        employer = list;
    }

    @Override
    public void onDevicesLoaded(SparseArray<com.google.android.gms.vision.barcode.Barcode> devices) {
        AppLogger.getInstance().info("ESA", "processDetections --- START");
        BarcodeResults finalResults = new BarcodeResults(devices);
        BarcodeLogger.logBarcodes(
                finalResults.getBarcodes(),
                "BarcodeDetectionResult"
        );
        // 1. Make sure the detections meet the basic criteria
        if (finalResults.getBarcodes() != null && finalResults.getBarcodes().size() != 0) {
            AppLogger.getInstance().info("ESA", "processDetections --- START --- detections result is valid");
            // 2. Find the first detection that meets the criteria
            int index = -1;
            // The scan takes the first entry whose text field c is non-null and not blank after
            // trimming. Later entries are ignored, even if they are also valid.
            for (int i = 0; i < finalResults.getBarcodes().size(); i++) {
                if (
                        finalResults.getBarcodes().valueAt(i) != null &&
                                finalResults.getBarcodes().valueAt(i).rawValue != null &&
                                !"".equals(finalResults.getBarcodes().valueAt(i).rawValue.trim())
                ) {
                    AppLogger.getInstance().info("ESA", "handleMessage --- meets specification");
                    index = i;
                    break;
                }
            }
            // 3. Emit the detection
            if (index >= 0 && index < finalResults.getBarcodes().size()) {
                AppLogger.getInstance().info("ESA", "processDetections --- commitScanRecord");
                // The untrimmed text is passed on. onMessage does its own trimming and pipe
                // splitting.
                onMessage(finalResults.getBarcodes().valueAt(index).rawValue);
            } else {
                AppLogger.getInstance().info("ESA", "processDetections --- there are no detections that meet the criteria");
                clearDetection();
            }
        } else {
            AppLogger.getInstance().info("ESA", "processDetections --- detections do not meet basic criteria");
            clearDetection();
        }
    }

    @Override
    public ArrayList<EmployerDetails> getEmployers() {
        // A new empty list is returned on each call, so callers never share or change this
        // activity's state through it.
        return new ArrayList<>();
    }

    @Override
    public void onRequestResult(ScanCardData result) {

    }

    @Override
    public void onConnectionResult(boolean saved, VosScanRequest request) {

    }

    @Override
    public void showMessage(int command, String identifier) {

    }

    /**
     * @param tag                       the name of the requested fragment
     * @param navigationRequestCode     the ID of the module to add
     */
    @Override
    public void onNavigationItemSelected(
            String tag,
            int navigationRequestCode
    ) {
        // The permission check does not gate navigation. The module is added whatever
        // isNavigationAllowed returns.
        isNavigationAllowed(tag);
        onNavigationExtras(
                navigationRequestCode,
                null
        );
    }

    /**
     * @param what      the requested action
     * @param arg2      a request
     */
    @Override
    public void onSizeChanged(int what, int arg2) {
        // These codes are handled separately from the navigation ids. Only 4 reaches
        // onNavigationExtras directly. For 15 and 7, the routing differs from the module id with
        // the same number. Codes that are not listed are ignored.
        switch (what) {
            case 4:
                onNavigationExtras(what, null);
                break;
            case 5: {
                // Any dialog that is currently shown is dismissed before the new notice replaces
                // it, so at most one dialog is tracked in infoDialog.
                dismissDialog(infoDialog);
                infoDialog = new MessageDialogBuilder(
                        ScanActivity.this,
                        -1,
                        false
                ).show();
                break;
            }
            case 15:
                // The return value of isNavigationAllowed is discarded here, just as it is in
                // onNavigationItemSelected.
                isNavigationAllowed(SocialListFragment.class.getName());
                break;
            case 7:{
                showFallbackModule();
                break;
            }
        }
    }

    private void showFallbackModule(){
        // Without a loaded employer list, the fallback module is not opened.
        if(employer == null) {
            return;
        }
        // A boxed constant is used so the anonymous inner runnables can capture it. It is unboxed
        // back to the int id 7 when navigation happens.
        final Integer integer = 7;
        Thread openFacebook = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isStateInvalid()) {
                                                runOnUiThread(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                onNavigationItemSelected(
                                                                        JobPostsFragment.class.getName(),
                                                                        integer

                                                                );
                                                            }
                                                        }
                                                );
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
        );
        openFacebook.start();
    }

        /**
         * @param id        the ID of the module to add
         * @param extras    the state
         */
        @Override
        public void onNavigationExtras(
                int id,
                Bundle extras
        ) {
            AppLogger.getInstance().info("ESA", "addModule --- START");
            // Each id maps to one fragment, tagged with its class name, in the single fragment
            // container. When a fragment with that tag already exists, nothing is added, so each
            // module appears at most once. Ids 11 to 13 all open the same date input fragment.
            // Unknown ids do nothing.
            switch (id) {
                case 1:
                    if(hasModule(JobPostsFragment.class.getName())){
                        break;
                    }
                    JobPostsFragment fragment_list_jobposts = new JobPostsFragment();
                    // Arguments are attached only when extras are given. A null bundle leaves the
                    // fragment with no arguments.
                    if (extras != null) {
                        fragment_list_jobposts.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_list_jobposts,
                            JobPostsFragment.class.getName(),
                            true
                    );
                    break;
                case 2:
                    if(hasModule(SelectionFragment.class.getName())){
                        break;
                    }
                    SelectionFragment fragment_job_description = new SelectionFragment();
                    if (extras != null) {
                        fragment_job_description.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_job_description,
                            SelectionFragment.class.getName(),
                            true
                    );
                    break;
                case 3:
                    if(hasModule(MenuListFragment.class.getName())){
                        break;
                    }
                    MenuListFragment fragment_menu_list = new MenuListFragment();
                    if (extras != null) {
                        fragment_menu_list.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_menu_list,
                            MenuListFragment.class.getName(),
                            true
                    );
                    break;
                case 4:
                    if(hasModule(SimpleDialogFragment.class.getName())){
                        break;
                    }
                    SimpleDialogFragment fragment_dialog_simple = new SimpleDialogFragment();
                    if (extras != null) {
                        fragment_dialog_simple.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_dialog_simple,
                            SimpleDialogFragment.class.getName(),
                            true
                    );
                    break;
                case 5:
                    if(hasModule(EditFragment.class.getName())){
                        break;
                    }
                    EditFragment fragment_edit = new EditFragment();
                    if (extras != null) {
                        fragment_edit.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_edit,
                            EditFragment.class.getName(),
                            true
                    );
                    break;
                case 6:
                    if(hasModule(MenuListFragment2.class.getName())){
                        break;
                    }
                    MenuListFragment2 fragment_list_menu = new MenuListFragment2();
                    if (extras != null) {
                        fragment_list_menu.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_list_menu,
                            MenuListFragment2.class.getName(),
                            true
                    );
                    break;
                case 7:
                    if(hasModule(FormListFragment.class.getName())){
                        break;
                    }
                    FormListFragment fragment_list_menu_new = new FormListFragment();
                    if (extras != null) {
                        fragment_list_menu_new.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_list_menu_new,
                            FormListFragment.class.getName(),
                            true
                    );
                    break;
                case 8:
                    if(hasModule(VisibilityFragment.class.getName())){
                        break;
                    }
                    VisibilityFragment fragment_visibility = new VisibilityFragment();
                    if (extras != null) {
                        fragment_visibility.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_visibility,
                            VisibilityFragment.class.getName(),
                            true
                    );
                    break;
                case 9:
                    if(hasModule(ShareFragment.class.getName())){
                        break;
                    }
                    ShareFragment fragment_share = new ShareFragment();
                    if (extras != null) {
                        fragment_share.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_share,
                            ShareFragment.class.getName(),
                            true
                    );
                    break;
                case 10:
                    if(hasModule(SelectableListFragment.class.getName())){
                        break;
                    }
                    SelectableListFragment fragment_list_selectable = new SelectableListFragment();
                    if (extras != null) {
                        fragment_list_selectable.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_list_selectable,
                            SelectableListFragment.class.getName(),
                            true
                    );
                    break;
                case 11:
                case 12:
                case 13:
                    if(hasModule(DateInputFragment.class.getName())){
                        break;
                    }
                    DateInputFragment fragment_date_input = new DateInputFragment();
                    if (extras != null) {
                        fragment_date_input.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_date_input,
                            DateInputFragment.class.getName(),
                            true
                    );
                    break;
                case 14:
                    if(hasModule(SocialListFragment.class.getName())){
                        break;
                    }
                    SocialListFragment fragment_social = new SocialListFragment();
                    if (extras != null) {
                        fragment_social.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_social,
                            SocialListFragment.class.getName(),
                            true
                    );
                    break;
                case 15:
                    if(hasModule(OccupationListFragment.class.getName())){
                        break;
                    }
                    OccupationListFragment fragment_occupation = new OccupationListFragment();
                    if (extras != null) {
                        fragment_occupation.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_occupation,
                            OccupationListFragment.class.getName(),
                            true
                    );
                    break;
                case 16:
                    if(hasModule(SelectionListFragment.class.getName())){
                        break;
                    }
                    SelectionListFragment fragment_list_selection = new SelectionListFragment();
                    if (extras != null) {
                        fragment_list_selection.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_list_selection,
                            SelectionListFragment.class.getName(),
                            true
                    );
                    break;
                case 17:
                    if(hasModule(FormFragment.class.getName())){
                        break;
                    }
                    FormFragment fragment_form = new FormFragment();
                    if (extras != null) {
                        fragment_form.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_form,
                            FormFragment.class.getName(),
                            true
                    );
                    break;
                case 18:
                    if(hasModule(InfoFragment.class.getName())){
                        break;
                    }
                    InfoFragment fragment_info = new InfoFragment();
                    if (extras != null) {
                        fragment_info.setArguments(extras);
                    }
                    addFragment(
                            ViewIds.relFragmentContainer,
                            fragment_info,
                            InfoFragment.class.getName(),
                            true
                    );
                    break;
            }
        }

    @Override
    public void onResponse(Object data) {

    }

    /**
     * Commits a scanned card record
     * @param message The scanned text
     */
    @Override
    public void onMessage(String message){
        AppLogger.getInstance().info("ESA", "commitScanRecord --- found this:" + (message == null ? "" : message));
        // Null or blank input is ignored before any parsing. The log line above prints an empty
        // string for a null message.
        if(message == null || "".equals(message.trim())){
            return;
        }
        // For pipe-delimited input, only the second field is kept, and only when there are at
        // least three fields. For example, "A|B|C" becomes "B". "A|B" keeps the whole string,
        // because split gives only two fields.
        if(message.contains("|")){
            String[] params = message.split("\\|");
            // String.split never returns null elements, so the null check on params[1] cannot
            // fail. An empty middle field such as "A||C" still replaces the message with "".
            if(params.length >= 3 && params[1] != null){
                message = params[1];
            }
        }

        // The tracker is built lazily here as well, because scans can arrive before onCreate or
        // onResume have set it.
        if(cardTracker == null){
            cardTracker = new PatternFilter(new ArrayList<>());
        }
        // The recognition result is only logged. Whether a record is saved depends only on the
        // repeated-card check.
        boolean isRecognized = cardTracker.matchesAny(message);
        boolean isRepeated = cardTracker.equalsExpectedValue(message);

        AppLogger.getInstance().info("TA", "commitScanRecord --- recognition result:" + isRecognized + ", last used card:" + isRepeated);
        // A card counts as new unless it equals the tracker's expected value. Only new cards are
        // saved. For a repeat, the priority is raised from 0 to 1 once and is never incremented
        // further.
        if(!isRepeated){
            ScanEntry logger = new ScanEntry();
            logger.saveScan(message);
        } else {
            AppLogger.getInstance().info("ESA", "commitScanRecord --- This card has already been scanned once. Count:" + cardTracker.getPriority());
            if(cardTracker.getPriority() == 0){
                cardTracker.setPriority(1);
            }
        }
    }

    @Override
    public void onFinish() {
        // Completion is reported before message 1 is sent. If the handler is null, only the
        // completion call happens.
        onCompleted(
                true,
                false,
                ""
        );
        if(handler != null){
            handler.sendMessage(new MessageBuilder(1, new Object()).getMessage());
        }
    }

    @Override
    public void onStart2() {
        AppLogger.getInstance().info("ESA", "scanSuccess --- START");
        // The timer is reused while it is live, so several scans inside the window each schedule
        // their own task on the same timer.
        if(scanTimer == null) {
            scanTimer = new Timer();
        }
        // The delayed action fires 5 * 1000 = 5000 ms after a successful scan. It is dropped if
        // the activity is invalid by then or the handler is gone. onPause and onStop cancel the
        // timer, so a scan made just before leaving never sends message 2.
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isStateInvalid() || handler == null) {
                    AppLogger.getInstance().info("ESA", "scanSuccess --- rejectAction");
                    return;
                }
                handler.sendMessage(new MessageBuilder(2, new Object()).getMessage());
            }
        }, 5 * 1000);

        AudioManager myAudioManger = (AudioManager) getSystemService(ScanActivity.AUDIO_SERVICE);
        if(myAudioManger != null) {
            AppLogger.getInstance().info("ESA", "scanSuccess --- audio?");
            // A volume of -1 plays the click at the default effect volume.
            myAudioManger.playSoundEffect(
                    AudioManager.FX_KEY_CLICK,      // sound
                    -1                              // volume
            );
        }
    }

    @Override
    public EmployerPlaceholder getEmployer2() {
        return employerModel;
    }

    @Override
    public void onScanReset() {

    }

    @Override
    public void onPartyOver() {

    }

    @Override
    public void onTerminalFound(c.a.a.terminal.Terminal terminal) {

    }

    @Override
    public void onBackPressed() {
        // The order of checks decides which open module handles back when several are present. The
        // first match consumes the event. The activity's default back behaviour runs only when
        // none of these modules exist.
        if(hasModule(SelectableListFragment.class.getName())){
            SelectableListFragment fragment_dialog_selectable = (SelectableListFragment)getSupportFragmentManager().findFragmentByTag(SelectableListFragment.class.getName());
            // If the module is reported present but the tag lookup fails, the back press is
            // swallowed without any action.
            if(fragment_dialog_selectable != null) {
                fragment_dialog_selectable.onBackPressed();
            }
        } else if(hasModule(InfoFragment.class.getName())){
            InfoFragment fragment_info = (InfoFragment)getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName());
            if(fragment_info != null) {
                fragment_info.onBackPressed();
            }
        } else if(hasModule(FormFragment.class.getName())){
            FormFragment fragment_form = (FormFragment)getSupportFragmentManager().findFragmentByTag(FormFragment.class.getName());
            if(fragment_form != null) {
                fragment_form.onBackPressed();
            }
        } else if(hasModule(DateInputFragment.class.getName())){
            DateInputFragment fragment_date = (DateInputFragment) getSupportFragmentManager().findFragmentByTag(DateInputFragment.class.getName());
            if(fragment_date != null) {
                fragment_date.onBackPressed();
            }
        } else if(hasModule(OccupationListFragment.class.getName())){
            OccupationListFragment fragment_occupation = (OccupationListFragment)getSupportFragmentManager().findFragmentByTag(OccupationListFragment.class.getName());
            if(fragment_occupation != null) {
                fragment_occupation.onBackPressed();
            }
        } else if(hasModule(SocialListFragment.class.getName())){
            SocialListFragment fragment_social = (SocialListFragment)getSupportFragmentManager().findFragmentByTag(SocialListFragment.class.getName());
            if(fragment_social != null) {
                fragment_social.onBackPressed();
            }
        } else if(hasModule(ShareFragment.class.getName())){
            ShareFragment fragment_share = (ShareFragment)getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
            if(fragment_share != null) {
                fragment_share.onBackPressed();
            }
        } else if(hasModule(MenuListFragment2.class.getName())){
            MenuListFragment2 fragment_menu2_list = (MenuListFragment2)getSupportFragmentManager().findFragmentByTag(MenuListFragment2.class.getName());
            if(fragment_menu2_list != null) {
                fragment_menu2_list.onBackPressed();
            }
        } else if(hasModule(VisibilityFragment.class.getName())){
            VisibilityFragment fragment_visibility = (VisibilityFragment)getSupportFragmentManager().findFragmentByTag(VisibilityFragment.class.getName());
            if(fragment_visibility != null) {
                fragment_visibility.onBackPressed();
            }
        } else if(hasModule(EditFragment.class.getName())){
            EditFragment fragment_edit = (EditFragment)getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
            if(fragment_edit != null) {
                fragment_edit.onBackPressed();
            }
        } else if(hasModule(SimpleDialogFragment.class.getName())){
            SimpleDialogFragment fragment_dialog_simple = (SimpleDialogFragment)getSupportFragmentManager().findFragmentByTag(SimpleDialogFragment.class.getName());
            if(fragment_dialog_simple != null) {
                fragment_dialog_simple.onBackPressed();
            }
        } else if(hasModule(SelectionFragment.class.getName())){
            SelectionFragment fragment_selection = (SelectionFragment)getSupportFragmentManager().findFragmentByTag(SelectionFragment.class.getName());
            if(fragment_selection != null) {
                fragment_selection.onBackPressed();
            }
        } else if(hasModule(FormListFragment.class.getName())){
            FormListFragment fragment_menu_list = (FormListFragment)getSupportFragmentManager().findFragmentByTag(FormListFragment.class.getName());
            if(fragment_menu_list != null) {
                fragment_menu_list.onBackPressed();
            }
        } else if(hasModule(JobPostsFragment.class.getName())){
            JobPostsFragment fragment_jobposts = (JobPostsFragment)getSupportFragmentManager().findFragmentByTag(JobPostsFragment.class.getName());
            if(fragment_jobposts != null) {
                fragment_jobposts.onBackPressed();
            }
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent screenshots and insecure display of the screen contents
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );

        AppLogger.getInstance().info("ESA", "onCreate --- START");

        // Create the fragment container
        RelativeLayout relFragmentContainer = new RelativeLayout(this);
        relFragmentContainer.setBackgroundColor(
                ViewUtils.getColorSafe(this, ColorRes.background)
        );
        // The container id must match ViewIds.relFragmentContainer, because every addFragment call
        // targets that id.
        relFragmentContainer.setId(ViewIds.relFragmentContainer);
        relFragmentContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                )
        );
        relFragmentContainer.setTag("relFragmentContainer");

        // Create the layout
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(
                ViewUtils.getColorSafe(this, ColorRes.background)
        );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        root.setLayoutParams(params);
        root.addView(relFragmentContainer);
        // Set the content view
        setContentView(root);
        // Make sure the landing page is shown
        if (
            getSupportFragmentManager() != null &&
            getSupportFragmentManager().getFragments().size() == 0
        ) {
            onNavigationExtras(
                    1,
                    null
            );
        }

        // Track the scanned cards
        cardTracker = new PatternFilter(new ArrayList<>());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing cancels the delayed scan action and any pending dialog or task. The same cleanup
        // runs again in onStop, where the repeated calls find nothing left to cancel.
        cancelScanTimer();
        if(pendingDialog2 != null){
            pendingDialog2.cancel();
        }
        if(pendingTask != null){
            pendingTask.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.getInstance().info("ESA", "onResume --- START");
        // The tracker is restored if it is missing, and the landing page is shown again if every
        // fragment has been removed while the activity was in the background.
        if(cardTracker == null){
            cardTracker = new PatternFilter(new ArrayList<>());
        }
        if (getSupportFragmentManager().getFragments().size() == 0) {
            onNavigationExtras(
                    1,
                    null
            );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.getInstance().info("ESA", "onStart --- START");
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelScanTimer();
        if(pendingDialog2 != null){
            pendingDialog2.cancel();
        }
        if(pendingTask != null){
            pendingTask.cancel();
        }
    }
}
