/*
 * Activity layer that builds, shows and tears down the app's dialogs and tints its header and
 * footer bars. showMessageDialog builds alert dialogs from a numeric id and adds at most one
 * button. That button's click logs a tag through onResult, then opens a link, requests a
 * permission, saves a preference or finishes the activity. showSessionDialog builds full-screen
 * dialogs from data held in SearchState, AppSettings and the stored user. Each dialog lives in a
 * field, and the old holder of that field is dismissed before a new one is shown; onStop, and
 * onPause when finishing, close them all, while onSaveInstanceState copies the SearchState
 * singleton into the bundle.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DebugHelper;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.dialog.AcknowledgeDialog;
import com.dranetro.common.dialog.CallbackDialog;
import com.dranetro.common.dialog.ConfirmationDialog;
import com.dranetro.common.dialog.DecisionDialog;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog.SalaryFilterDialog;
import com.dranetro.common.dialog.YesNoDialog;
import com.dranetro.common.dialog2.BaseDialog;
import com.dranetro.common.dialog2.ContentSelectionDialog;
import com.dranetro.common.dialog2.CustomContentDialog;
import com.dranetro.common.dialog2.FlipProgressDialog;
import com.dranetro.common.dialog2.IndicatorLegendDialog;
import com.dranetro.common.dialog2.InstructionsDialog;
import com.dranetro.common.dialog2.LogonOptionsDialog;
import com.dranetro.common.dialog2.LoginServicesDialog;
import com.dranetro.common.dialog2.MessageDialog;
import com.dranetro.common.dialog2.PlaceholderDialog;
import com.dranetro.common.dialog2.RegistrationHelpDialog;
import com.dranetro.common.dialog2.ScanCardDialog;
import com.dranetro.common.dialog2.SearchTypeDialog;
import com.dranetro.common.dialog2.ServiceCenterDialog;
import com.dranetro.common.dialog2.SlideMenuDialog;
import com.dranetro.common.dialog2.TwitterWebDialog;
import com.dranetro.common.ui.views.ViewFactory2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Every dialog field starts null and holds only the most recently shown instance, so dismissing
 * before reassigning keeps at most one live copy per field.
 */
public class CoreUiActivity extends BaseFragmentActivity
{
  protected AcknowledgeDialog contentView = null;
  protected CallbackDialog navigationHelper = null;
  public CustomContentDialog searchDialog = null;
  protected LogonOptionsDialog filterDialog = null;
  protected LoginServicesDialog loginServicesDialog = null;
  protected MessageDialog authFailedDialog = null;
  protected IndicatorLegendDialog infoDialog2 = null;
  protected SearchTypeDialog sortScreen = null;
  protected ContentSelectionDialog customContentScreen = null;
  protected TwitterWebDialog twitterFeedScreen = null;
  protected InstructionsDialog userManualDialog = null;
  protected ServiceCenterDialog serviceCenterDialog = null;
  protected ScanCardDialog scanCardDialog = null;
  protected RegistrationHelpDialog optionsDialog = null;
  protected SlideMenuDialog pinLegendDialog = null;
  protected FlipProgressDialog progressDialog2 = null;
  protected DecisionDialog permissionDialog = null;
  private PlaceholderDialog pendingDialog;
  
  protected MessageDialog errorDialog = null;
  protected AlertDialog alertDialog = null;    
  protected AlertDialog siteCodeDialog = null;
  protected SalaryFilterDialog messageDialog = null;
  protected YesNoDialog notificationDialog = null;
  protected ConfirmationDialog warningDialog2 = null;

  /**
   * Closes every dialog field this class fills, including infoDialog, progressDialog,
   * stopSessionDialog and warningDialog, which other methods here also assign. Fields never shown
   * are still null when passed in. pendingDialog alone goes through dismissOrCancel with true.
   */
  private void dismissDialogs()
  {
    dismissOrCancel(true, pendingDialog);
    dismissDialog(navigationHelper);
    dismissDialog(searchDialog);
    dismissDialog(contentView);
    dismissDialog(filterDialog);
    dismissDialog(loginServicesDialog);
    dismissDialog(authFailedDialog);
    dismissDialog(infoDialog2);
    dismissDialog(sortScreen);
    dismissDialog(customContentScreen);
    dismissDialog(twitterFeedScreen);
    dismissDialog(userManualDialog);
    dismissDialog(serviceCenterDialog);
    dismissDialog(scanCardDialog);
    dismissDialog(optionsDialog);
    dismissDialog(pinLegendDialog);
    dismissDialog(permissionDialog);
    dismissDialog(progressDialog2);
    dismissDialog(infoDialog);
    dismissDialog(progressDialog);
    dismissDialog(stopSessionDialog);
    dismissDialog(alertDialog);
    dismissDialog(messageDialog);
    dismissDialog(errorDialog);
    dismissDialog(warningDialog2);
    dismissDialog(notificationDialog);
    dismissDialog(siteCodeDialog);
    dismissDialog(warningDialog);
  }
  
  
  /**
   * MessageDialogBuilder supplies the id's base content, and the switch adds at most one button.
   * Nothing is built when isStateInvalid reports true. Ids 43, 70, 20 and 21 get a positive
   * button; every other handled id gets a negative one. For example, id 21 gets an OK button that
   * logs "|requestStoragePermission" and calls requestPermission with 1070.
   */
  @Override protected void showMessageDialog(int id)
  {
    if (isStateInvalid()) return;
    
    String textButton;
    AlertDialog.Builder builder = new MessageDialogBuilder(this, id);
    
    DialogInterface.OnClickListener positiveListener, negativeListener;
    
    // Ids with no case reach default, and the builder is shown unchanged.
    switch(id)
    {
      case 41:
        textButton = AppUtils.getString2(this, StringIds.okButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            dialog.dismiss();
            // Dismisses first, then logs, then hands off to the calendar launcher, so the alert is
            // already gone when the calendar opens.
            onResult(true, "|insertCalendarEvent");
            IntentLauncher.addJobToCalendar(CoreUiActivity.this);
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;        
      
      case 1:
        textButton = AppUtils.getString2(this, StringIds.openLinkButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|DumpUser");
            // Passes an empty link and 0; case 65 passes the privacy policy URL and 2, and case 23
            // repeats this exact call and tag.
            IntentLauncher.openSupportLink(CoreUiActivity.this, "", 0);
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;
        
      case 16:
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|memoryWarning");
            dialog.dismiss();
            // After the dialog is gone, stores true under the memory-warning preference key in the
            // session preferences.
            AppUtils.SessionPrefs.setBooleanByResId(CoreUiActivity.this, StringIds.memoryWarningPrefKey, true);
          }
        };
        // Uses the resource-id overload of setNegativeButton, so the builder resolves
        // StringIds.memoryWarningButton itself instead of going through AppUtils.getString2.
        builder.setNegativeButton(StringIds.memoryWarningButton, negativeListener);
        break;
        
      case 65:
        textButton = AppUtils.getString2(this, StringIds.openLinkButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|viewExternalPrivacyPolicy");
            // The URL is read when the button is tapped, not when the alert is built, so a
            // settings change made in between is picked up.
            String details = AppSettings.getInstance().getPrivacyPolicyUrl();
            IntentLauncher.openSupportLink(CoreUiActivity.this, details, 2);
          }
        };
        builder.setNegativeButton(textButton, negativeListener); 
        break;
        
      case 33:
        textButton = AppUtils.getString2(this, StringIds.sendFeedbackButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|sendFeedbackEmail");
            IntentLauncher.sendFeedbackEmail(CoreUiActivity.this);
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;
        
      case 35:
        // Logs as soon as the alert is requested rather than on a click, and swaps in a fresh
        // builder for 35, so this alert gets no extra button.
        onResult(true, "|matchGeneralRequirements");
        builder = new MessageDialogBuilder(this, 35);
        break;
        
      case 120:
        textButton = AppUtils.getString2(this, StringIds.rootedExitButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            // Stamps the tag with the wall-clock time, e.g. "|IsRooted_yesFinishApp 14:05:09";
            // Locale.US keeps the digits in ASCII whatever the device locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date startDate = new Date();
            onResult(true, "|IsRooted_yesFinishApp " + dateFormat.format(startDate));
            dialog.dismiss();
            finish();
          } // onClick()
        }; // negative listener
        builder.setNegativeButton(textButton, negativeListener);
        break;
       
      case 45:
        // Unlike the other cases, the label is a fixed literal and is not read through
        // AppUtils.getString2.
        textButton = "Grant";
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|grantCameraPermission");
            // Requests with code 6868 and then dismisses explicitly; the other permission cases
            // leave dismissal to the platform's default button handling.
            ActivityNavigator.requestPermission(CoreUiActivity.this, 6868);
            dialog.dismiss();
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;
       
      case 43:
        textButton = AppUtils.getString2(this, StringIds.okButton);
        positiveListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|grantPhonePermission");
            ActivityNavigator.requestPermission(CoreUiActivity.this, 5115);
          }
        };
        builder.setPositiveButton(textButton, positiveListener);
        break;
                
      case 70:
        textButton = AppUtils.getString2(this, StringIds.okButton);
        positiveListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|grantCalendarPermission");
            ActivityNavigator.requestPermission(CoreUiActivity.this, 1712);
          }
        };
        builder.setPositiveButton(textButton, positiveListener);
        break;
       
      case 20:
        textButton = AppUtils.getString2(this, StringIds.okButton);
        positiveListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            // Uses request code 4114, the same code requestPermissionsWithRationale passes.
            onResult(true, "|requestLocationPermission onPermissionStateRequestLocation");
            ActivityNavigator.requestPermission(CoreUiActivity.this, 4114);
          }
        };
        builder.setPositiveButton(textButton, positiveListener);
        break;
        
      case 21:
        textButton = AppUtils.getString2(this, StringIds.okButton);
        positiveListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|requestStoragePermission");
            ActivityNavigator.requestPermission(CoreUiActivity.this, 1070);
          }
        };
        builder.setPositiveButton(textButton, positiveListener);
        break;
        
      case 19:
        textButton = AppUtils.getString2(this, StringIds.exitAppButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            // Same timestamped log and finish as case 120, under a different tag.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date startDate = new Date();
            onResult(true, "|yesFinishApp " + dateFormat.format(startDate));
            dialog.dismiss();
            finish();
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;
        
      case 23:
        textButton = AppUtils.getString2(this, StringIds.openLinkButton);
        negativeListener = new DialogInterface.OnClickListener()
        {
          @Override public void onClick(DialogInterface dialog, int which)
          {
            onResult(true, "|DumpUser");
            IntentLauncher.openSupportLink(CoreUiActivity.this, "", 0);
          }
        };
        builder.setNegativeButton(textButton, negativeListener);
        break;
        
      default:
        break;
    }
    
    // Only one builder-made alert is kept in infoDialog: the previous one is closed before the new
    // one replaces it, so repeated calls do not stack alerts.
    dismissDialog(infoDialog);
    infoDialog = builder.show();    
  }

  
  
  @Override protected void onPause()
  {
    // When finishing, dialogs are closed here, before super.onPause, instead of waiting for
    // onStop; a merely paused activity keeps them visible.
    if (isFinishing()) dismissDialogs();

    super.onPause();
  }


  @Override protected void onSaveInstanceState(Bundle outState)
  {
    updateLifecycleState(11);

    // Copies the SearchState session id, both search flags and the view state, plus the session
    // access flag, under fixed keys that a restore has to read back by the same names.
    outState.putString("strSID", SearchState.getInstance().getSessionId());
    outState.putBoolean("bStartSearch", SearchState.getInstance().isStartSearch());
    outState.putBoolean("bStartSearchUpdates", SearchState.getInstance().isStartSearchUpdates());
    outState.putInt("view_state", SearchState.getInstance().getViewState());
    outState.putBoolean("sessionType", AppUtils.SessionPrefs.hasAccessFlag0(this));

    // Coordinates are written only when present, as strings via String.valueOf, so a reader must
    // treat Latitude and Longitude as optional and parse them back into numbers.
    if (SearchState.getInstance().getUserCoordinates() != null)
    {
      outState.putString("Latitude", String.valueOf(SearchState.getInstance().getUserCoordinates().getLat()));
      outState.putString("Longitude", String.valueOf(SearchState.getInstance().getUserCoordinates().getLng()));
    }
    
    // super runs last, after all extras are in outState.
    super.onSaveInstanceState(outState);
  }

  
  @Override protected void onStop()
  {
    // Every dialog is closed on stop, whether finishing or not, so none survives the activity
    // going to the background.
    dismissDialogs();
    super.onStop();
  }

  
  /**
   * Asks for the permission with request code 4114, showing an explanation first when
   * ActivityNavigator returns a non-empty rationale. In the explanation, OK dismisses and then
   * requests, while Cancel only dismisses, so no request is made. An empty string skips the dialog
   * and requests directly.
   */
  protected void requestPermissionsWithRationale()
  {
    AppLogger.getInstance().i("CUFA", "checkForRationales --- START");

    String rationaleStatement = ActivityNavigator.getRationaleMessage(this);

    if (!"".equals(rationaleStatement))
    {
      AppLogger.getInstance().i("CUFA", "checkForRationales --- has rationale statement requirement");

      // The rationale reuses the warningDialog field, closing whatever it held before.
      dismissDialog(warningDialog);

      AlertDialog.Builder builder = new MessageDialogBuilder(this, -1, false);

      builder.setMessage(rationaleStatement);

      builder.setPositiveButton(AppUtils.getString2(this, StringIds.okButton),
          new DialogInterface.OnClickListener()
          {
            @Override public void onClick(DialogInterface dialog, int id)
            {
              dialog.dismiss();

              ActivityNavigator.requestPermission(CoreUiActivity.this, 4114);
            } // onOK
          }); // positive listener

      builder.setNegativeButton(AppUtils.getString2(this, StringIds.cancelButton),
          new DialogInterface.OnClickListener()
          {
            @Override public void onClick(DialogInterface dialog, int which)
            {
              dialog.dismiss();
            } // onNegative
          });

      warningDialog = builder.show();
    }
    else
    {
      AppLogger.getInstance().i("CUFA", "checkForRationales --- request permission");

      ActivityNavigator.requestPermission(this, 4114);
    }
  }


  /**
   * Shows one full-screen dialog chosen by id, after the isStateInvalid guard. Most cases store
   * the new dialog in its field and in the local dialog, and the single show() at the end displays
   * it. Cases 1 and 8 show their own dialog and return; default and any failed guard return with
   * nothing shown.
   */
  public void showSessionDialog(int id)
  {
    AppLogger.getInstance().i("CoreUiFA", "generateSessionDialog --- START");
    
    if (isStateInvalid()) return;
    
    BaseDialog dialog = null;
    
    switch(id)
    {
      case 1:
        onResult(true, "|selectServiceCenter");
        dismissDialog(serviceCenterDialog);
        // Needs a one-stop-center response and user coordinates already in SearchState; the
        // coordinates go in as a two-element {lat, lng} array.
        serviceCenterDialog = new ServiceCenterDialog(this, ThemeRes.dialogTheme, SearchState.getInstance().getOneStopCenterResponse().getCenters(),
                                                      new double[] {SearchState.getInstance().getUserCoordinates().getLat(), SearchState.getInstance().getUserCoordinates().getLng()},
                                                      ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        serviceCenterDialog.show();
        return;
        
      case 4:
        onResult(true, "|viewSortScreen");
        dismissDialog(sortScreen);
        sortScreen = new SearchTypeDialog(this, ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        dialog = sortScreen;
        break;
        
      case 6:
        onResult(true, "|TwitterSelected");
        String account = AppSettings.getInstance().getTwitterAccount();
        String label = AppUtils.getString2(this, StringIds.twitterLabel);
        // Returns when the Twitter account is null or blank, or the label is blank; in that case
        // only the first tag has been logged and nothing is shown.
        if (account == null || "".equals(account.trim()) || "".equals(label.trim())) return;
        AppLogger.getInstance().i("CoreUiFA", "generateSessionDialog --- data:" + label+account);
        onResult(true, "|viewTwitterFeed");
        dismissDialog(twitterFeedScreen);
        // The dialog is given the feed URL from AppSettings, not the account checked above.
        dialog = twitterFeedScreen = new TwitterWebDialog(this, AppSettings.getInstance().getTwitterFeedUrl(), AppSettings.getInstance().isDebugEnabled(), ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        break;
        
      case 7:
        onResult(true, "|UserManualSelected|viewUserManual");
        dismissDialog(userManualDialog);
        dialog = userManualDialog = new InstructionsDialog(this, 0, ViewFactory2.getViewHeight(this, ViewIds.headerBar), false, false, false);
        break;
        
      case 8:
        // The old card is dismissed before the guards run, so a failed guard still leaves no card
        // on screen.
        dismissDialog(scanCardDialog);
        onResult(true, "|scancardScreen");
        SessionInfo scUser = AppUtils.SessionPrefs.getUserInfo(this);
        AppLogger.getInstance().i("CoreUiFa", "generateSessionDialog --- details:" + (scUser != null ? scUser.toString() : ""));
        // Four guards must all pass: a stored user, a non-blank guid, a non-blank scan card id and
        // user type 1. Any failure returns silently.
        if (scUser == null) return;
        if (scUser.getGuid() == null || "".equals(scUser.getGuid().trim())) return;
        if (scUser.getScanCardId() == null || "".equals(scUser.getScanCardId().trim())) return;
        if (!scUser.hasUserType(1)) return;
        scanCardDialog = new ScanCardDialog(this, scUser.getScanCardId(), scUser.getScanCardId(), ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        scanCardDialog.show();
        // Raises alert 56 right after the card. That id has no case in showMessageDialog, so it
        // shows the builder default with no extra button.
        showMessageDialog(56);
        return;
        
      case 9:
        onResult(true, "|LegendSelected|viewPinLegend");
        dismissDialog(pinLegendDialog);
        dialog = pinLegendDialog = new SlideMenuDialog(this, ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        break;
      
      case 5:
        onResult(true, "|viewCustomContent");
        dismissDialog(customContentScreen);
        dialog = customContentScreen = new ContentSelectionDialog(this, ViewFactory2.getViewHeight(this, ViewIds.headerBar));
        break;
        
      case 0:
        onResult(true, "|viewUserLoginServices");
        dismissDialog(loginServicesDialog);
        // Four flags in fixed order: always true; true when the privacy policy URL is non-null and
        // non-empty; the login-service setting; always false.
        boolean[] services = new boolean[]{true, AppSettings.getInstance().getPrivacyPolicyUrl() != null && !"".equals(AppSettings.getInstance().getPrivacyPolicyUrl()), AppSettings.getInstance().isLoginServiceEnabled(), false};
        dialog = loginServicesDialog = new LoginServicesDialog(this, services);
        break;

      case 2:
        dismissDialog(infoDialog2);
        dialog = infoDialog2 = new IndicatorLegendDialog(this, AppSettings.getInstance().getLegendItems());
        // Only this dialog is made cancelable here, and this case logs no onResult tag.
        infoDialog2.setCancelable(true);
        break;

      case 3:
        onResult(true, "|AuthFailed Alert");
        dismissDialog(authFailedDialog);
        dialog = authFailedDialog = new MessageDialog(this, AppUtils.getString2(this, StringIds.authFailedTitle),
                                             AppUtils.getString2(this, StringIds.authFailedMessage),
                                             AppUtils.getString2(this, StringIds.authFailedButton));
        break;

      default:
        return;
    }

    // Reached only by cases that assigned dialog, so it is non-null here.
    dialog.show();
  }

  
  /**
   * Only writes the response code to the log.
   */
  protected void logSessionAction(int response)
  {
    AppLogger.getInstance().i("CoreUiFA", "logSessionAction --- search action by user:" + response);
  }

  /**
   * Shows alert 41, whose button logs and adds the job to the calendar, only when SearchState
   * holds a job detail header. The prompt is skipped when that header has an employer and is
   * marked suppressed. A header with no employer is not checked for suppression and still prompts.
   */
  protected void promptToAddEvent()
  {
    AppLogger.getInstance().i("CoreUiFA", "promptToAddEvent --- START");
    if (SearchState.getInstance().getJobDetailHeader() == null) return;
    AppLogger.getInstance().i("SA", "promptToAddEvent --- last marked available");
    if (SearchState.getInstance().getJobDetailHeader().getEmployer() != null && SearchState.getInstance().getJobDetailHeader().isSuppressed()) return;
    AppLogger.getInstance().i("SA", "promptToAddEvent --- has employer and the employer is not suppressed");
    showMessageDialog(41);
  }

  protected void updateAppDecor()
  {
    AppLogger.getInstance().i("CoreUiFA", "updateAppDecor --- START");
    // A theme colour of 0 leaves both bars untinted. Each bar is checked on its own, so a missing
    // header does not stop the footer from being tinted.
    if (AppSettings.getInstance().getThemeColor() != 0)
    {
      if (findViewById(ViewIds.headerBar) != null && findViewById(ViewIds.headerBar).getBackground() != null)
      {
        // mutate() gives this view its own drawable state, so the colour filter does not spread to
        // other views sharing the same background; SRC_ATOP paints the colour over the drawable's
        // opaque pixels.
        findViewById(ViewIds.headerBar).getBackground().mutate();
        findViewById(ViewIds.headerBar).getBackground().setColorFilter(AppSettings.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
      }
      
      if (findViewById(ViewIds.footerBar) != null && findViewById(ViewIds.footerBar).getBackground() != null)
      {
        findViewById(ViewIds.footerBar).getBackground().mutate();
        findViewById(ViewIds.footerBar).getBackground().setColorFilter(AppSettings.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
      }
    }

    // which flag applies depends on the session state
    if (UserSession.isLoggedIn() ? AppSettings.getInstance().isFeatureEnabledForUser() : AppSettings.getInstance().isFeatureEnabledForGuest())
    {
      // The view is only ever made visible here; this method never hides it when the flag is off.
      setViewVisibility(ViewIds.accessFeatureView, View.VISIBLE);
    }
  }

  /**
   * Shows DebugHelper's text in a "Site Code" alert, with a short toast alongside, only when that
   * text is non-blank; otherwise nothing appears. The previous site-code alert is closed first.
   */
  protected void showSiteCodeDialog()
  {
    if (isStateInvalid()) return;
    
    String msg = DebugHelper.buildDebugInfo(this);
    
    if (!"".equals(msg.trim()))
    {
      dismissDialog(siteCodeDialog);
      siteCodeDialog = new MessageDialogBuilder(this, -1, "Site Code", msg, false).show();
      Toast.makeText(this, "Check configurable switches", Toast.LENGTH_SHORT).show();      
    }
  }
  
}
