/*
 * Runs a scanning terminal: one full-screen container holds whichever screen a module number
 * selects, from terminal setup to handheld scanner, kiosk, success and lookup screens. Scanned
 * text arrives as barcode detections in onDevicesLoaded or directly in onMessage. It is reduced to
 * a card id, checked against the last accepted card held in patternFilter, and wrapped into a
 * VosScanRequest. Network and database work is posted as numbered messages to a TerminalHandler on
 * a background HandlerThread, which is built on start or resume and torn down on pause. The
 * handler is constructed with this activity, so it can call the public result methods back.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.barcode.BarcodeLogger;
import com.dranetro.common.barcode.model.BarcodeResults;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.scancard.PatternFilter;
import com.dranetro.common.scancard.ScanCardService;
import com.dranetro.common.scancard.model.ScanCardData;
import com.dranetro.common.scancard.model.VosScanRequest;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.terminal.handler.TerminalHandler;
import com.dranetro.common.terminal.handler.TerminalRequests.MessageBuilder;
import com.dranetro.common.terminal.handler.TerminalRequests.TerminalListener;
import com.dranetro.common.terminal.handler.TerminalRequests;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.scan.ui.ScanCardLookupFragment;
import com.dranetro.common.scan.ui.ScanCardModeFragment;
import com.dranetro.common.callbacks.camera.BarcodeScannerFragment;
import com.dranetro.common.callbacks.camera.KioskConfigurationFragment;
import com.dranetro.common.callbacks.camera.KioskGreetingFragment;
import com.dranetro.common.callbacks.camera.KioskScanFragment;
import com.dranetro.common.callbacks.camera.KioskTextConfigFragment;
import com.dranetro.common.callbacks.camera.SplashFragment;
import com.dranetro.common.callbacks.camera.TerminalListFragment;
import com.dranetro.common.dialog.MessageDialogBuilder;

import c.a.a.terminal.Terminal;
import c.a.a.terminal.TerminalListResponse;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TerminalActivity extends BaseFragmentActivity implements TerminalListener, ScanCardService.ScanCardListener {
  
  /**
   * Null until onTerminalFound; it supplies the card id regex patterns and is passed to every
   * VosScanRequest builder.
   */
  private Terminal terminal = null;
  /**
   * Holds the card id patterns, the last expected card value and a priority counter; created
   * lazily in onResume, onMessage and onTerminalFound, and cleared and nulled in onStop.
   */
  private PatternFilter patternFilter = null;
  /**
   * Worker thread whose looper backs mH; both are null between onPause and the next onStart or
   * onResume, so every sender checks mH first.
   */
  private HandlerThread handlerThread = null;
  private Handler mH = null;
  /**
   * True only until the first onStart; after that, onResume takes over re-showing the setup screen
   * when no fragment is present.
   */
  private boolean bMainPresentation = true;
  /**
   * Created lazily by onStart2 for its delayed notification, and cancelled and nulled in onPause.
   */
  private Timer timer = null;
  
  /** {@inheritDoc} */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // FLAG_SECURE keeps the window out of screenshots and non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
        WindowManager.LayoutParams.FLAG_SECURE);
    
    // The outer layout only wraps the inner container, whose id ViewIds.fragmentContainer is the
    // target of every addFragment call in showScreen.
    RelativeLayout rl = new RelativeLayout(this);
    rl.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    
    RelativeLayout rl2 = new RelativeLayout(this);
    rl2.setId(ViewIds.fragmentContainer);
    rl2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));
    
    rl.addView(rl2);
    
    setContentView(rl);
  }
  
  /** {@inheritDoc} */
  @Override
  protected void onResume() {
    super.onResume();
    
    // Repeats the onStart call harmlessly, because setWorkerEnabled builds the thread and handler
    // only when they are null; after a pause it rebuilds them.
    setWorkerEnabled(true);
    
    // The filter is null after onStop, so it is rebuilt from the terminal's patterns, or from an
    // empty list when there is no terminal or no patterns.
    if(patternFilter == null) {
      patternFilter = new PatternFilter((terminal != null && terminal.getScanCardIdRegexPatterns() != null)
          ? terminal.getScanCardIdRegexPatterns()
          : new ArrayList<String>());
    } else {
      // Otherwise only the expected value is reset, so the card accepted before the pause can be
      // accepted again.
      patternFilter.setExpectedValue("");
    }
    
    // Applies only after the first start; with no fragments in the manager, navigation falls back
    // to module 0, the setup screen.
    if(!bMainPresentation
        && (getSupportFragmentManager().getFragments() == null || getSupportFragmentManager().getFragments().size() == 0)) {
      onNavigationItemSelected("", 0);
    }
  }
  
  /** {@inheritDoc} */
  @Override
  protected void onStart() {
    // The worker is started before super.onStart so that handler-dependent callbacks find mH
    // ready.
    setWorkerEnabled(true);
    // First start only: the flag flips, and the setup screen is added unless fragments were
    // already restored.
    if(bMainPresentation) {
      bMainPresentation = false;
      if(getSupportFragmentManager().getFragments().size() == 0) {
        onNavigationItemSelected("", 0);
      }
    }
    super.onStart();
  }
  
  /** {@inheritDoc} */
  @Override
  protected void onPause() {
    // quitSafely lets messages already due run, but drops delayed ones such as the 30 second reset
    // posted by hideSuccessUI.
    setWorkerEnabled(false);
    // Cancelling stops a pending five second task from firing while paused; purge discards the
    // cancelled tasks, and onStart2 makes a new timer.
    if(timer != null) {
      timer.cancel();
      timer.purge();
      timer = null;
    }
    super.onPause();
  }
  
  /** {@inheritDoc} */
  @Override
  protected void onStop() {
    super.onStop();
    // Dropping the filter also forgets the last expected card; onResume or onMessage rebuilds it.
    if(patternFilter != null) {
      patternFilter.clear();
      patternFilter = null;
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public void onBackPressed() {
    AppLogger.getInstance().debug("TermA", "onBackPressed --- START");
    
    // Screens are checked in a fixed order and only the first match receives the back press; the
    // activity's own handling runs only when none matched.
    boolean bDivesToActivity = true;
    // @formatter:off
    if(hasModule("ScanCardLookupFG")) {
      bDivesToActivity = false;
      final ScanCardLookupFragment current = (ScanCardLookupFragment)getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("KioskAdvancedScreenFG")) {
      bDivesToActivity = false;
      final KioskGreetingFragment current = (KioskGreetingFragment)getSupportFragmentManager().findFragmentByTag("KioskAdvancedScreenFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("KioskScanScreenFG")) {
      bDivesToActivity = false;
      // While DeviceUtils.isLockTaskModeActive returns true, the back press on the kiosk scan
      // screen is swallowed: neither the fragment nor the activity handles it.
      if(!DeviceUtils.isLockTaskModeActive(this)) {
        final KioskScanFragment current = (KioskScanFragment)getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
        if(current != null) {
          current.onBackPressed();
        }
      }
    } else if(hasModule("KioskTextConfigFG")) {
      bDivesToActivity = false;
      final KioskTextConfigFragment current = (KioskTextConfigFragment)getSupportFragmentManager().findFragmentByTag("KioskTextConfigFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("KioskConfigurationFG")) {
      bDivesToActivity = false;
      final KioskConfigurationFragment current = (KioskConfigurationFragment)getSupportFragmentManager().findFragmentByTag("KioskConfigurationFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("HandheldTerminalFG")) {
      bDivesToActivity = false;
      final BarcodeScannerFragment current = (BarcodeScannerFragment)getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("ScanCardModeFG")) {
      bDivesToActivity = false;
      final ScanCardModeFragment current = (ScanCardModeFragment)getSupportFragmentManager().findFragmentByTag("ScanCardModeFG");
      if(current != null) {
        current.onBackPressed();
      }
    } else if(hasModule("TerminalSetupFG")) {
      bDivesToActivity = false;
      final TerminalListFragment current = (TerminalListFragment)getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
      if(current != null) {
        current.onBackPressed();
      }
    }
    // @formatter:on
    
    if(bDivesToActivity) {
      // Reached only when none of the tagged screens was found.
      super.onBackPressed();
    }
  }
  
  /** {@inheritDoc} */
  @Override
  public void onDevicesLoaded(final SparseArray<com.google.android.gms.vision.barcode.Barcode> results) {
    AppLogger.getInstance().debug("TermA", "processDetections --- START");
    
    // The raw SparseArray is wrapped, and every detection is logged before any filtering.
    final BarcodeResults barcodeResults = new BarcodeResults(results);
    BarcodeLogger.logBarcodes(barcodeResults.getBarcodes(), "BarcodeDetectionResult");
    
    // A null or empty set of detections resets the success UI instead of submitting anything.
    if(barcodeResults.getBarcodes() == null || barcodeResults.getBarcodes().size() == 0) {
      AppLogger.getInstance().debug("TermA", "processDetections --- detections do not meet basic criteria");
      hideSuccessUI();
      return;
    }
    
    AppLogger.getInstance().debug("TermA", "processDetections --- START --- detections result is valid");
    
    // The first detection with a non-blank raw value is taken; for values null, "  ", "A1" the
    // index becomes 2, and later detections are ignored.
    int index = -1;
    for(int i = 0; i < barcodeResults.getBarcodes().size(); i++) {
      if(barcodeResults.getBarcodes().valueAt(i) == null || barcodeResults.getBarcodes().valueAt(i).rawValue == null
          || "".equals(barcodeResults.getBarcodes().valueAt(i).rawValue.trim())) {
        continue;
      }
      
      AppLogger.getInstance().debug("TermA", "handleMessage --- meets specification");
      index = i;
      break;
    }
    
    // The index stays -1 when every detection was null or blank.
    if(index < 0 || index >= barcodeResults.getBarcodes().size()) {
      AppLogger.getInstance().debug("TermA", "processDetections --- there are no detections that meet the criteria");
      hideSuccessUI();
      return;
    }
    
    AppLogger.getInstance().debug("TermA", "processDetections --- commitScanRecord");
    // Only this one raw value continues, through the same path as directly delivered scans.
    onMessage(barcodeResults.getBarcodes().valueAt(index).rawValue);
  }
  
  /**
   * Passes valid configuration data on to the worker handler.
   * 
   * @param data
   *          configuration data
   */
  @Override
  public void onRequestResult(final ScanCardData data) {
    AppLogger.getInstance().debug("TermA", "addConfiguration --- START, salutations:" + ((data != null) ? data.toString() : ""));
    
    // The base class state check comes first; null or invalid data is dropped silently.
    if(isStateInvalid()) return;
    
    if(data != null && data.isValid()) {
      // Message 100134 carries the data object to the worker; nothing is sent while the worker is
      // stopped.
      if(mH != null) mH.sendMessage(new MessageBuilder(100134, data).getMessage());
    }
  }
  
  /**
   * Sends the scan record to the worker handler, or resets the success UI when no handler is available.
   * 
   * @param bActive
   *          flag passed on with the message
   * @param scanRequest
   *          the scan record to submit
   */
  @Override
  public void onConnectionResult(final boolean bActive, final VosScanRequest scanRequest) {
    AppLogger.getInstance().debug("TermA", "processScanCard --- send message, bActive:" + active + ", handler:" + ((mH == null) ? "not initialized or released" : "init"));
    
    // Without a worker, or while finishing, the scan cannot be queued, so the success UI is reset
    // instead.
    if(mH == null || isFinishing()) {
      hideSuccessUI();
      return;
    }
    
    // submitScan runs on the calling thread before anything is queued; its return value, not the
    // request itself, becomes the payload of message 98760, with bActive attached.
    final ScanCardService service = new ScanCardService();
    mH.sendMessage(new MessageBuilder(98760, service.submitScan(this, scanRequest)).setActive(bActive)
        .getMessage());
  }
  
  /**
   * Loads the stored greetings off the UI thread and hands them to the kiosk configuration screen.
   */
  @Override
  public void onComplete() {
    // The database read runs on a plain new thread, not on the worker handler, so it works even
    // while mH is null.
    new Thread(new Runnable() {
      @Override
      public void run() {
        
        if(isContextMissing()) return;
        
        final ArrayList l = DatabaseFacade.getGreetings(getApplicationContext());
        // State is checked again after the query, because the activity may have gone away while it
        // ran.
        if(isStateInvalid()) return;
        
        // Fragment access has to happen on the UI thread, and the screen may have changed
        // meanwhile, so the tag lookup is repeated there.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if(hasModule("KioskConfigurationFG")) {
              final KioskConfigurationFragment current = (KioskConfigurationFragment)getSupportFragmentManager()
                  .findFragmentByTag("KioskConfigurationFG");
              if(current != null) {
                current.populateList(l);
              }
            }
          }
        });
      }
    }).start();
  }
  
  /**
   * Handles a scanned card value. A value with '|' separators and at least three fields uses its second field as card id.
   * 
   * @param salutations
   *          the scanned value
   */
  @Override
  public void onMessage(final String salutations) {
    AppLogger.getInstance().debug("TermA", "commitScanRecord --- found this:" + ((salutations != null) ? salutations : ""));
    
    // Null or blank input is ignored without resetting the success UI.
    if(salutations == null || "".equals(salutations.trim())) return;
    
    boolean recognition = false, bWasClock = false;
    String cardId = salutations;
    
    // split takes a regex, hence the escaped bar. "X|12345|Y" gives three items and card id
    // "12345", while "A|B" or "A|B|" give two items, because String.split drops trailing empties,
    // and the whole string is kept.
    if(cardId.contains("|")) {
      final String[] arrItems = cardId.split("\\|");
      if(arrItems.length >= 3 && arrItems[1] != null) {
        cardId = arrItems[1];
      }
    }
    
    // The filter can be null here after onStop; a new one has no patterns.
    if(patternFilter == null) patternFilter = new PatternFilter(new ArrayList<String>());
    
    recognition = patternFilter.matchesAny(cardId);
    // bWasClock alone decides the branch: the card equals the value recorded by the last
    // submission.
    bWasClock = patternFilter.equalsExpectedValue(cardId);
    
    AppLogger.getInstance().debug("TA", "commitScanRecord --- recognition result:" + recognition + ", last used card:" + bWasClock);
    
    if(bWasClock) {
      AppLogger.getInstance().debug("TermA", "commitScanRecord --- This card has already been scanned once. Count:" + patternFilter.getPriority());
      // A repeat of the expected card is not submitted again; the first repeat raises the priority
      // from 0 to 1, and later repeats leave it unchanged.
      if(patternFilter.getPriority() == 0) patternFilter.setPriority(1);
    } else {
      
      // On the kiosk scan screen the card id goes to that fragment and no expected value is
      // recorded here, so repeats are not suppressed by this method.
      if(hasModule("KioskScanScreenFG")) {
        AppLogger.getInstance().debug("TermA", "commitScanRecord --- kiosk mode - hand off to next fragment in line");
        final KioskScanFragment current = (KioskScanFragment)getSupportFragmentManager().findFragmentByTag("KioskScanScreenFG");
        if(current != null) current.processDetectionResult(cardId);
      } else {
        // Recording the card makes an immediate rescan take the repeat branch until
        // hideSuccessUI's 30 second reset, or onResume, clears it.
        patternFilter.setExpectedValue(cardId);
        patternFilter.setPriority(0);
        
        AppLogger.getInstance().debug("TermA", "commitScanRecord --- send to handler after pattern recognition");
        
        // The date is the current epoch time in milliseconds as text, the client id is the site
        // code, and the request starts as unprocessed.
        final VosScanRequest request = new VosScanRequest.VosScanRequestBuilder(terminal).withClientId(VosRequestFactory.getSiteCode(this))
            .withDate(String.valueOf(System.currentTimeMillis())).withProcessed(false).withCardId(cardId).build();
        
        // Scans from this path are always sent with bActive false.
        onConnectionResult(false, request);
      }
    }
  }
  
  /**
   * Plays a sound effect and notifies the worker handler after five seconds.
   */
  @Override
  public void onStart2() {
    AppLogger.getInstance().debug("TermA", "scanSuccess --- START");
    
    // The timer is reused, and each call schedules another task, so two calls within five seconds
    // send two messages.
    if(timer == null) timer = new Timer();
    timer.schedule(new TimerTask() {
      // @formatter:off
      @Override
      public void run() {
        // This runs on the Timer's thread, so state and handler are checked when it fires rather
        // than when it was scheduled.
        if(isStateInvalid() || mH == null) {
          AppLogger.getInstance().debug("TermA", "scanSuccess --- rejectAction");
          return;
        }
        // Message 630025 carries only an empty placeholder object.
        mH.sendMessage(new MessageBuilder(630025, new Object()).getMessage());
      }
      // @formatter:on
    }, 5000);
    
    final AudioManager mgr = (AudioManager)getSystemService(AUDIO_SERVICE);
    if(mgr != null) {
      AppLogger.getInstance().debug("TermA", "scanSuccess --- audio?");
      // A volume of -1 makes AudioManager play the click at its default volume.
      mgr.playSoundEffect(AudioManager.FX_KEY_CLICK, -1f);
    }
    
  }
  
  /**
   * Shows progress and notifies the worker handler.
   */
  @Override
  public void onFinish() {
    // Message 100012 follows with a placeholder payload; it is skipped while the worker is
    // stopped.
    onCompleted(true, false, "");
    if(mH != null) mH.sendMessage(new MessageBuilder(100012, new Object()).getMessage());
  }
  
  /**
   * Hands the available terminals to the terminal setup screen.
   * 
   * @param terminals
   *          the terminals received
   */
  public void deliverSetupData(final TerminalListResponse terminals) {
    if(isStateInvalid()) return;
    
    if(hasModule("TerminalSetupFG")) {
      // The same call that onFinish and onScanReset make with true is made here with false before
      // the list is handed over.
      onCompleted(false, false, "");
      final TerminalListFragment current = (TerminalListFragment)getSupportFragmentManager().findFragmentByTag("TerminalSetupFG");
      if(current != null) {
        // The list is dropped when the setup screen is not present.
        current.showTerminals(terminals);
      }
    }
    
  }
  
  /** {@inheritDoc} */
  @Override
  public void onNavigationItemSelected(final String fragmentTag, final int which) {
    // No extras are passed, and the dismiss tag comes from the caller.
    showScreen(fragmentTag, which, null);
  }
  
  /** {@inheritDoc} */
  @Override
  public void onNavigationExtras(final int which, final Bundle extras) {
    // The empty dismiss tag means no screen is dismissed first.
    showScreen("", which, extras);
  }
  
  /**
   * Stores the terminal and reloads the card id patterns from it.
   * 
   * @param terminal
   *          the terminal to use
   */
  @Override
  public void onTerminalFound(final Terminal terminal) {
    AppLogger.getInstance().debug("TermA", "setTerminal --- START");
    this.terminal = terminal;
    // An existing filter is cleared and reloaded in place; a null terminal, or one without
    // patterns, leaves it with an empty pattern list.
    if(patternFilter != null) {
      patternFilter.clear();
      patternFilter.setPatterns((terminal != null && terminal.getScanCardIdRegexPatterns() != null) ? terminal.getScanCardIdRegexPatterns()
          : new ArrayList<String>());
    } else {
      patternFilter = new PatternFilter((terminal != null && terminal.getScanCardIdRegexPatterns() != null)
          ? terminal.getScanCardIdRegexPatterns()
          : new ArrayList<String>());
    }
  }
  
  /**
   * Shows the card lookup results on the lookup screen.
   * 
   * @param scanLookup
   *          the records found
   */
  public void showLookupResults(final ArrayList<VosScanRequest> scanLookup) {
    if(isStateInvalid()) return;
    
    // onCancelled runs only after the state check, unlike in showScanResult.
    onCancelled();
    
    if(hasModule("ScanCardLookupFG")) {
      final ScanCardLookupFragment current = (ScanCardLookupFragment)getSupportFragmentManager().findFragmentByTag("ScanCardLookupFG");
      if(current != null) {
        current.showResults(scanLookup);
      }
    }
    
  }
  
  /**
   * Shows progress and asks the worker handler to request the list of active terminals.
   */
  @Override
  public void onScanReset() {
    AppLogger.getInstance().debug("TermA", "findActiveTerminals --- START");
    
    if(isStateInvalid()) return;
    
    // The terminals request is built on the calling thread and sent as the payload of message
    // 13790.
    onCompleted(true, false, "");
    
    if(mH != null) mH.sendMessage(new MessageBuilder(13790, (new ScanCardService()).getTerminalsRequest(getApplicationContext())).getMessage());
  }
  
  /**
   * Removes the success screen and clears the expected card value after thirty seconds.
   */
  public void hideSuccessUI() {
    AppLogger.getInstance().debug("TermA", "hideSuccessUI --- START");
    
    if(isStateInvalid()) return;
    
    // This is the same call showScreen makes on its dismiss tag, applied here to the success
    // screen added by module 7.
    isNavigationAllowed("ScanSuccessFG");
    
    if(hasModule("HandheldTerminalFG")) {
      final BarcodeScannerFragment current = (BarcodeScannerFragment)getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
      if(current != null) {
        // The handheld scanner's highlight, set by showScanResult, is turned off.
        current.setHighlighted(false);
      }
    }
    
    if(mH == null) {
      // Without a worker no delayed reset is posted, and the expected card stays until onResume
      // clears it.
      return;
    }
    
    // The delay runs on the worker looper, and the reset then hops to the UI thread, where the
    // other code touching patternFilter runs. Each call posts another reset, and all pending ones
    // are lost if the worker quits first.
    mH.postDelayed(new Runnable() {
      // @formatter:off
      @Override
      public void run() {
        if(isStateInvalid()) return;
        runOnUiThread(new Runnable() {
          
          @Override
          public void run() {
            if(patternFilter != null) patternFilter.setExpectedValue("");
          }
        });
      }
      // @formatter:on
    }, 30000);
    
  }
  
  /**
   * Tells the user that no terminal is available and offers to quit or to search again.
   */
  @Override
  public void onPartyOver() {
    if(isStateInvalid()) return;
    
    if(mH == null) {
      return;
    }
    
    // The previous infoDialog is closed so that only one of these prompts is visible.
    dismissDialog(infoDialog);
    
    AppLogger.getInstance().debug("TSFG", "showTerminals - No terminals to use");
    
    final AlertDialog.Builder mAlertDialogBuilder = new MessageDialogBuilder(this, 84, false);
    mAlertDialogBuilder.setPositiveButton(AppUtils.getString2(this, StringIds.exitLabel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Exit closes the activity; retry repeats the terminal search.
        finish();
      }
    });
    
    mAlertDialogBuilder.setNegativeButton(AppUtils.getString2(this, StringIds.retryLabel), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        
        // The click can come long after the dialog appeared, so state and worker are checked
        // again.
        if(isStateInvalid() || mH == null) return;
        
        onScanReset();
      }
    });
    
    // The dialog is stored so that the next call can dismiss it.
    infoDialog = mAlertDialogBuilder.show();
  }
  
  /**
   * Dismisses the given screen if shown, then shows the screen of the given module.
   * 
   * @param dismissTag
   *          tag of the screen to dismiss
   * @param which
   *          module to show
   * @param extras
   *          arguments for the new screen, may be null
   */
  private void showScreen(final String dismissTag, final int which, final Bundle extras) {
    AppLogger.getInstance().debug("TermA", "processNavigation --- START" + ", to be dismissed:" + ((dismissTag != null) ? dismissTag : "") + ", which:" + which
        + ", module:" + TerminalRequests.ModeDescriptor.describeMode(which));
    
    // The dismiss tag is honoured only when such a screen exists; most callers pass an empty tag.
    if(hasModule(dismissTag)) isNavigationAllowed(dismissTag);
    
    // Modules 0 to 8 map to fixed tags, and other numbers do nothing. Each case skips adding when
    // its tag is already present, so repeated navigation never stacks duplicates. Only 0, 7 and 8
    // pass false as the last addFragment argument.
    switch(which)
    {
      case 0:
        if(!hasModule("TerminalSetupFG")) {
          final Fragment advance = new TerminalListFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "TerminalSetupFG", false);
        }
        break;
      
      case 1:
        if(!hasModule("ScanCardModeFG")) {
          final Fragment advance = new ScanCardModeFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "ScanCardModeFG", true);
        }
        break;
      
      case 2:
        if(!hasModule("HandheldTerminalFG")) {
          final Fragment advance = new BarcodeScannerFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "HandheldTerminalFG", true);
        }
        break;
      
      case 3:
        if(!hasModule("KioskConfigurationFG")) {
          final Fragment advance = new KioskConfigurationFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "KioskConfigurationFG", true);
        }
        break;
      
      case 4:
        if(!hasModule("KioskTextConfigFG")) {
          final Fragment advance = new KioskTextConfigFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "KioskTextConfigFG", true);
        }
        break;
      
      case 5:
        if(!hasModule("KioskScanScreenFG")) {
          final Fragment advance = new KioskScanFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "KioskScanScreenFG", true);
        }
        break;
      
      case 6:
        // The tag differs from the class name, so lookups elsewhere must use
        // "KioskAdvancedScreenFG" to find this KioskGreetingFragment.
        if(!hasModule("KioskAdvancedScreenFG")) {
          final Fragment advance = new KioskGreetingFragment();
          if(extras != null) advance.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, advance, "KioskAdvancedScreenFG", true);
        }
        break;
      
      case 7:
        // Module 7 is the success screen; its SplashFragment lives under the "ScanSuccessFG" tag
        // that hideSuccessUI removes.
        if(!hasModule("ScanSuccessFG")) {
          final Fragment splash = new SplashFragment();
          if(extras != null) splash.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, splash, "ScanSuccessFG", false);
        }
        break;
      
      case 8:
        if(!hasModule("ScanCardLookupFG")) {
          final Fragment lookup = new ScanCardLookupFragment();
          if(extras != null) lookup.setArguments(extras);
          addFragment(ViewIds.fragmentContainer, lookup, "ScanCardLookupFG", false);
        }
        break;
    }
  }
  
  /**
   * Starts or stops the worker thread and its handler.
   * 
   * @param bEnabled
   *          true to start, false to stop
   */
  private void setWorkerEnabled(final boolean bEnabled) {
    if(bEnabled) {
      // The thread and handler are built only when null, so the enable calls from onStart and
      // onResume share one worker.
      if(handlerThread == null) {
        handlerThread = new HandlerThread(TerminalActivity.class.getSimpleName() + "Thread");
        handlerThread.start();
      }
      
      // The handler is bound to the worker's looper, so its messages run off the UI thread.
      if(mH == null) mH = new TerminalHandler(handlerThread.getLooper(), this);
    } else {
      try {
        if(handlerThread != null) {
          // quitSafely then join blocks the calling thread until the worker has finished its
          // current message and stopped.
          handlerThread.quitSafely();
          handlerThread.join();
          handlerThread = null;
        }
        // The handler is dropped even when no thread existed, so later senders see null and skip
        // sending.
        mH = null;
      } catch(final Exception e) {
        e.printStackTrace();
      }
    }
    
  }
  
  /**
   * Shows the outcome of a scan on the current screen.
   * 
   * @param proceed
   *          scan result
   */
  public void showScanResult(boolean proceed) {
    // onCancelled runs before the state check, so it happens even when the activity is going away.
    onCancelled();
    
    if(isStateInvalid()) return;
    
    AppLogger.getInstance().debug("TermA", "showScanResult --- result:" + proceed + ", show ANIMATION or GRAPHIC???");
    
    // On the lookup screen, onFinish is called instead of any success display.
    if(hasModule("ScanCardLookupFG")) {
      onFinish();
    } else {
      
      // The handheld screen highlights itself and starts the five second timer and click; every
      // other screen switches to the success screen, module 7.
      if(hasModule("HandheldTerminalFG")) {
        final BarcodeScannerFragment current = (BarcodeScannerFragment)getSupportFragmentManager().findFragmentByTag("HandheldTerminalFG");
        if(current != null) {
          current.setHighlighted(true);
        }
        onStart2();
      } else {
        onNavigationItemSelected("", 7);
      }
      
    }
  }
  
}
