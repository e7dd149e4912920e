/*
 * Hosts a WebView screen whose behaviour is driven by the shared webUiConfig settings object.
 * onCreate fills webUiConfig through configureSession, builds the layout, creates
 * connectionSession and then wires the WebView to it, so every page start, finish and URL override
 * passes through this class. handlePageFinished either redirects certain URLs or uses webUiConfig
 * flags as progress state, and addToWebPage re-enters it after injecting a viewport script. Back
 * presses and the left icon lead to dialogs or notifications, and a text zoom value of 3 serves as
 * the marker that onRightButtonClick checks.
 */
package com.dranetro.common.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import app.download.ServiceMode;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.WebActivity;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.web.JsScriptBuilder;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.SecureWebViewClient;
import com.dranetro.common.web2.WebViewSettings;

import java.util.Locale;

/**
 * This activity class displays VOS-related web views
 */
public class VosCertUiActivity extends WebActivity {

    /**
     * Handles a webview page signaling finished loading processing
     *
     * @param view the calling view object
     * @param url the affected url
     */
    private void handlePageFinished(WebView view, String url) {
        // Marks the page as loading and sets the title from the URL; with a null URL, as passed
        // from the script callbacks, every redirect branch is skipped and only the final flag
        // block runs.
        AppLogger.getInstance().log("CUA", "handlePageFinished --- START, URL:" + ((url == null) ? "" : url));
        webUiConfig.setPageTitle(url);
        webUiConfig.setPageLoading(true);

        // Lower-case substring tests, so "Default.ASPX" matches; any URL containing default.aspx
        // also contains default.asp, so either test alone would match both.
        if ((url != null && !"".equals(url.trim()))
                && (url.toLowerCase(Locale.US).contains("default.aspx") || url.toLowerCase(Locale.US).contains("default.asp"))) {
            AppLogger.getInstance().log("CUA", "handlePageFinished --- START, URL:" + url);

            // Tests run in order and the first match wins; the dashboard and catch-all branches
            // load a new URL and return before the flag handling below, while the two logging-only
            // branches fall through to it.
            if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard")) {
                AppLogger.getInstance().log("CUA", "handlePageFinished --- menu_start_page_dashboard");
                view.loadUrl(buildUrl(3005));
                return;
            } else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy")) {
                AppLogger.getInstance().log("CUA", "handlePageFinished --- menu_start_page_reemp_strategy");
            } else if (url.toLowerCase(Locale.US).contains("vosnet/registration/ind/default")) {
                AppLogger.getInstance().log("CUA", "handlePageFinished --- UIEXTEND - REGISTER FOR UI");
            } else {
                // Any other default.asp(x) page, for example one without a menu_start_page marker,
                // turns the cache off and is redirected to buildUrl(3001).
                webUiConfig.setCacheEnabled(false);
                AppLogger.getInstance().log("CUA", "handlePageFinished --- MOBILE_VOS_CERT_RETRIEVAL");
                view.loadUrl(buildUrl(3001));
                return;
            }
        } else if (url != null && !"".equals(url.trim())
                && url.toLowerCase(Locale.US).contains("default") && webUiConfig.getLayoutAlgorithm() == 3006) {
            AppLogger.getInstance().log("CUA", "handlePageFinished --- picker");
            view.loadUrl("file:///android_asset/web/picker.html");
        }

        // configureSession sets loadImages to true, so by default the else branch runs; the
        // script-injection path needs the flag cleared.
        if ( !webUiConfig.isLoadImages()) {
            AppLogger.getInstance().log("CUA", "handlePageFinished --- add CSS to page");
            webUiConfig.setDomStorageEnabled(true);
            addToWebPage(url);
            AppLogger.getInstance().log("CUA", "handlePageFinished --- add to web page called");
        } else {
            // The veil is hidden and the WebView shown only while showProgress is false;
            // onScriptLoaded sets it true, which suppresses this step for that load.
            if (webUiConfig == null || !webUiConfig.isShowProgress()) {
                AppLogger.getInstance().log("CUA", "handlePageFinished --- bDoNotShow:" + (webUiConfig != null && webUiConfig.isShowProgress()) + ", hide Progress UI and Splash");
                hideUiVeil(1500);
                setWebViewVisibility(1, 1250);
            }

            // Resetting showProgress to false means the next finished page hides the veil again
            // unless the bridge sets the flag once more.
            webUiConfig.setDomStorageEnabled(false);
            webUiConfig.setShowProgress(false);
            webUiConfig.setPageLoading(false);
            AppLogger.getInstance().log("CUA", "handlePageFinished --- module config updated");
        }
    }

    /**
     * Shows the base help screen
     */
    private void showBaseHelp() {
        // Calls the base class handler directly, because this class overrides onLeftIconClick to
        // show a dialog whose positive button lands here; going through the override would open
        // the dialog again.
        super.onLeftIconClick();
    }

    /**
     * Configures the WebView once it exists and does nothing when webView is null. The WebView
     * client is built around connectionSession, so onCreate must assign that field before calling
     * this method, and the JavaScript bridge is attached last.
     */
    private void initializeWebView() {
        AppLogger.getInstance().log("VCUA", "initializeWebView --- START");
        if (webView == null) {
            return;
        }

        if (AppLogger.getInstance().isDebugEnabled()) {
            AppLogger.getInstance().log("VCUA", "SDK INT is greater than 18 and debugging can be enabled");
        }
        // Debugging is turned on only when the logger is in debug mode.
        WebView.setWebContentsDebuggingEnabled(AppLogger.getInstance().isDebugEnabled());

        // Refresh and over-scroll setup run before the individual settings below, so those
        // settings are applied on top of them.
        WebViewUtils.refreshWebView(this, webView, false);
        WebViewUtils.disableOverScroll(webView);

        webView.getSettings().setUseWideViewPort(true);

        ViewUtils.setLayerType(webView, View.LAYER_TYPE_HARDWARE);

        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setAllowContentAccess(true);

        AppLogger.getInstance().log("VCUA", "initializeWebView --- addChromeClient");
        setupChromeClient();
        webView.setWebViewClient(new SecureWebViewClient(this, connectionSession));

        setJsInterface();
    }

    /**
     * Handles additional javascript interface code
     */
    private void setJsInterface() {
        AppLogger.getInstance().log("VCUA", "setInterface --- START");

        // The bridge hands the page the base URL from getScript and the home URL from getStyle,
        // returning an empty string instead of null. Its lifecycle callbacks set loading, progress
        // and DOM-storage flags on webUiConfig, which handlePageFinished reads later.
        WebViewScripts.addJavascriptBridge(webView, new WebBridge() {
            @Override
            public String getScript() {
                logCall("getScript");

                return ((webUiConfig == null) || webUiConfig.getBaseUrl() == null)
                       ? ""
                       : webUiConfig.getBaseUrl();
            }

            @Override
            public String getStyle() {
                logCall("getStyle");

                return ((webUiConfig == null) || webUiConfig.getHomeUrl() == null)
                       ? ""
                       : webUiConfig.getHomeUrl();
            }

            @Override
            public void onAdded() {
                super.onAdded();

                webUiConfig.setPageLoading(true);
            }

            @Override
            public void onReceiveMessage(int what, String value) {
                logCall("receiveMessage");

                // Message codes: 0 sets the title, 1 and 4 show toasts, 2 stores the base URL and
                // 3 shows a loading dialog; other codes are ignored.
                switch (what) {
                    case 0:
                        // Takes the text between the first and last single quote: "Title 'Weekly
                        // Cert' x" gives "Weekly Cert". With fewer than two quotes the indexes are
                        // equal (or both -1), so the raw value, or null, is used.
                        webUiConfig.setPageTitle((value != null && value.indexOf("'") < value.lastIndexOf("'"))
                                              ? value.substring(value.indexOf("'") + 1, value.lastIndexOf("'"))
                                              : value);
                        break;
                    case 1:
                        // Toasts are skipped once the activity is finishing.
                        if ( !isFinishing()) {
                            Toast.makeText(VosCertUiActivity.this,
                                           (value == null) ? "No message" : "Web Context Message:" + value,
                                           Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 2:
                        webUiConfig.setBaseUrl(value);
                        break;
                    case 3:
                        // A blank or whitespace-only value shows no dialog; lower-casing does not
                        // change that test.
                        if (value != null && !"".equals(value.toLowerCase(Locale.US).trim())) {
                            showLoadingDialog(value);
                        }
                        break;
                    case 4:
                        if ( !isFinishing()) {
                            Toast.makeText(VosCertUiActivity.this, (value == null) ? "window.navigator data unavailable" : value, Toast.LENGTH_LONG).show();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScriptLoaded() {
                super.onScriptLoaded();

                // Setting showProgress here keeps handlePageFinished from hiding the veil on the
                // next finished page.
                webUiConfig.setShowProgress(true);
            }

            @Override
            public void onStyleLoaded() {
                AppLogger.getInstance().log("CUA", "styleLoaded --- START");

                webUiConfig.setDomStorageEnabled(true);
            }
        });
    }

    @Override
    protected void addToWebPage(String url) {
        // The base class runs first. The script is then posted to handler, and that task re-checks
        // isFinishing because it runs later and the activity may have started finishing in
        // between.
        super.addToWebPage(url);

        if (webView == null) {
            return;
        }

        if (handler != null && !isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    // runOnUiThread is used because evaluateJavascript must be called on the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JsScriptBuilder builder = new JsScriptBuilder();

                            final String what = builder.buildViewportScript(webUiConfig.isSupportMultipleWindows());

                            AppLogger.getInstance().log("VCUA", "addToWebPage - what:" + what);
                            // webView is checked again because it may have become null between
                            // posting and running.
                            if (webView == null) {
                                return;
                            }

                            webView.evaluateJavascript(what,
                                                       new ValueCallback<String>() {
                                                           @Override
                                                           public void onReceiveValue(String s) {
                                                               AppLogger.getInstance().log("VCUA", "onReceiveValue - value: " + s);
                                                               // A null URL skips every redirect in
                                                               // handlePageFinished, so only its loadImages flag
                                                               // block runs; if loadImages is still false, that
                                                               // block calls addToWebPage again.
                                                               handlePageFinished(null, null);
                                                               AppLogger.getInstance().log("VCUA", "onReceiveValue - addToWebPage --- END");
                                                           }
                                                       });
                        }
                    });
                }
            });
        }
    }

    /**
     * Called from onCreate before super.onCreate and again on every onResume, so any runtime
     * change to these values, such as the text zoom or loadImages, is restored to these defaults.
     * Subclasses call super and then replace only the text zoom.
     */
    protected void configureSession() {
        AppLogger.getInstance().log("VCUA", "configureSession --- START");

        if (webUiConfig == null) {
            // Created on demand, because subclasses may have created the object already in their
            // own onCreate before this runs.
            webUiConfig = new WebViewSettings();
        }

        webUiConfig.setDownloadEnabled(true);
        webUiConfig.setZoomControls(true);
        webUiConfig.setMinFontSize(3003);
        webUiConfig.setFontSize(3002);
        webUiConfig.setLayoutAlgorithm(3000);
        webUiConfig.setCacheMode(3004);
        webUiConfig.setSafeBrowsing(false);

        webUiConfig.setOverviewMode(AppSettings.getInstance().isOverviewEnabled());
        // Text zoom 3 is the value onRightButtonClick checks to decide whether to notify instead
        // of asking.
        webUiConfig.setTextZoom(3);
        webUiConfig.setLoadImages(true);
        webUiConfig.setFileChooserEnabled(false);
        hardwareAccelerated = true;
    }

    @Override
    protected void onLeftIconClick() {
        AppLogger.getInstance().log("VCUA", "handleHelpLinkAction --- START");

        // Dialog 1 is closed before the finishing check, so it is cleaned up even when no new
        // dialog follows.
        cleanupDialog(1);

        if (isFinishing()) {
            return;
        }

        onResult(true, "|helpLinkUI");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The positive button reloads the page, or opens the base help when there is no WebView;
        // the negative button dismisses and clicks view Z7 if it exists; the neutral button goes
        // back in history, or runs window.close() when there is no history.
        builder.setPositiveButton(StringIds.wf,
                                  new DialogInterface.OnClickListener(){
                                      @Override
                                      public void onClick(DialogInterface dialogInterface, int i) {
                                          if (webView != null) {
                                              AppLogger.getInstance().log("CUA", "handleHelpLinkAction --- RELOAD");
                                              webView.reload();
                                              webView.postInvalidate();
                                          } else {
                                              AppLogger.getInstance().log("CUA", "handleHelpLinkAction --- CONTINUE");

                                              showBaseHelp();
                                          }

                                          dialogInterface.dismiss();
                                      }
                                  });
        builder.setNegativeButton(AppUtils.getString2(this, StringIds.w2),
                                  new DialogInterface.OnClickListener(){
                                      @Override
                                      public void onClick(DialogInterface dialogInterface,
                                                          int i) {
                                          dialogInterface.dismiss();

                                          if (findViewById(ViewIds.Z7) != null) {
                                              findViewById(ViewIds.Z7).callOnClick();
                                          }
                                      }
                                  });
        builder.setNeutralButton(AppUtils.getString2(this, StringIds.o6),
                                  new DialogInterface.OnClickListener(){
                                      @Override
                                      public void onClick(DialogInterface dialogInterface,
                                                          int i) {
                                          if (webView != null) {
                                              if (webView.canGoBack()) {
                                                  AppLogger.getInstance().log("CUA", "handleHelpLinkAction --- going back");
                                                  webView.goBack();
                                              } else {
                                                  AppLogger.getInstance().log("CUA", "handleHelpLinkAction --- window close attempt now");
                                                  webView.loadUrl("javascript:window.close();");
                                              }
                                          }

                                          dialogInterface.dismiss();
                                      }
                                  });

        // Keeping the shown dialog in diagnosticDialog lets the owning class refer to it later.
        diagnosticDialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        AppLogger.getInstance().log("VCUA", "onBackPressed --- START");

        // The system back action is replaced by onRightButtonClick, which subclasses override;
        // super.onBackPressed is never called, so back never finishes the activity directly.
        onRightButtonClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede super.onCreate so webUiConfig is filled first. Subclasses set the wide view
        // port and JavaScript flags before calling this method, and configureSession leaves those
        // two flags untouched, so they survive.
        configureSession();

        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                 WindowManager.LayoutParams.FLAG_SECURE);
        DeviceUtils.hideKeyboard(this);

        AppLogger.getInstance().log("CUA", "isProd --- START");
        ServiceMode.getCurrentMode(this);
        final boolean enableDownload = webUiConfig.isDownloadEnabled();
        final boolean isJSEnabled = webUiConfig.isJavascriptEnabled();
        final String titleText1 = AppUtils.getString2(this, StringIds.t7);
        final String titleText2 = AppUtils.getString2(this, StringIds.qf);
        // Downloads enabled gives t7; otherwise JavaScript enabled gives qf, and neither gives Pp.
        // configureSession always enables downloads, so t7 is chosen after that call.
        final String title = !enableDownload
                             ? isJSEnabled
                               ? titleText2
                               : AppUtils.getString2(this, StringIds.Pp)
                             : titleText1;
        setContentView(createLayout(true,
                                    title,
                                    AppUtils.getString2(this,
                                                        StringIds.B4),
                                    AppUtils.getString2(this, StringIds.S9)));

        // Built after setContentView and before initializeWebView, which passes this client to
        // SecureWebViewClient; page events are forwarded to this activity.
        connectionSession = new LoggingWebViewClient(false, true){
            @Override
            public void onLoadResource(WebView view, String url) {
                AppLogger.getInstance().log("VCUA", "onLoadResource --- START");
                if (url != null && url.toLowerCase(Locale.US).contains("android-weberror.png")) {
                    AppLogger.getInstance().log("VCUA", "onLoadResource --- can't find android-weberror.png");
                }

                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                handlePageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                handlePageStarted(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);

                VosCertUiActivity.this.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onRenderProcessGone() {
                postRetryDialog();
            }

            // A null or blank URL is never overridden, so the WebView loads it itself; any other
            // URL is decided by handleOverrideUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return (url != null && !"".equals(url.trim())) && VosCertUiActivity.this.handleOverrideUrl(url);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Every loading-state change, whether isLoading is true or false, shows the
                // cannot-continue dialog.
                showCannotContinueDialog();
            }
        };
        // The WebView is configured only after connectionSession exists, and scale tracking starts
        // after that.
        initializeWebView();
        initScaleTracking();
    }

    @Override
    protected void onPause()    {
        if (webView != null) {
            // Logs the layer type and hardware acceleration state before pausing; pausing itself
            // is left to the base class.
            AppLogger.getInstance().info("VCUA", "onPause --- layer type:" + webView.getLayerType() + ", window HWA state:" + webView.isHardwareAccelerated());
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the session defaults after the base resume, before the reload check.
        configureSession();

        if (webView != null) {
            AppLogger.getInstance().info("VCUA", "onResume --- webviewReloadFlag:" + webViewReloadFlag);
            // When the reload flag is set, calls the page function idMeOnVerify(true) and then
            // runs handlePageFinished with a null URL, so only the flag block runs.
            if (webViewReloadFlag) {
                AppLogger.getInstance().info("VCUA", "onResume --- mWebView.loadjs");

                webView.evaluateJavascript("idMeOnVerify(true);",
                                           new ValueCallback<String>() {
                                               @Override
                                               public void onReceiveValue(String s) {
                                                   handlePageFinished(null, null);
                                                   AppLogger.getInstance().log("VCUA", "onReceiveValue - add js --- END");
                                               }
                                           });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRightButtonClick() {
        // The logged config code is the text zoom, or -1 when there is no config.
        AppLogger.getInstance().log("CUA", "processBackPressEvent --- START -- url:" + ((webView != null && webView.getUrl() != null) ? webView.getUrl() : "") + ", config code:"
                                            + ((webUiConfig == null) ? -1 : webUiConfig.getTextZoom()));
        // The weekly certification result URL is checked first, then text zoom 3; this class sets
        // 3 in configureSession, so it normally notifies, and the five-flag back dialog is shown
        // only otherwise.
        if (webView != null
                && webView.getUrl() != null
                && webView.getUrl().toLowerCase(Locale.US).contains("weeklycertificationsresult.asp")) {
            AppLogger.getInstance().log("VCUA", "processBackPressEvent --- uiNotify, weeklycertificationsresult");
            notifyUserConnection();
        } else if (webUiConfig != null && webUiConfig.getTextZoom() == 3) {
            AppLogger.getInstance().log("VCUA", "processBackPressEvent --- uiNotify, WEB_WEEKLY_CERTIFICATION_ACTIVITY");
            notifyUserConnection();
        } else {
            AppLogger.getInstance().log("VCUA", "processBackPressEvent --- standard");
            showBackPressedDialog(new boolean[]{true, true, true, true, true});
        }
    }
}
