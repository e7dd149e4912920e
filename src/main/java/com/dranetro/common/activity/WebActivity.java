/*
 * Hosts a web view that loads a start page and reacts to each url it navigates to, often replacing
 * the page with a native dialog, a picker, a document download or a closed activity. Start-up is a
 * chain run from onStart and onNewIntent. fetchJs or loadCss fills the redirect and home urls in
 * webUiConfig from bundled assets, and applyCss then calls loadStartUrl, whose remote urls come
 * from buildUrl. handlePageStarted, shouldAllowPageStart, handleOverrideUrl and handlePageFinished
 * test each url by substring and share flags in webUiConfig that decide when the progress veil
 * hides and the view shows. Background work runs on plain threads or tasks whose results return
 * through runOnUiThread or callback objects, most of it bracketed by onTaskStart and onTaskEnd.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.web.AssetLoader;
import com.dranetro.common.web.BridgeCallback;
import com.dranetro.common.web.JsScriptBuilder;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.FileChooserParamsImpl;
import com.dranetro.common.web2.LoggingChromeClient;
import com.dranetro.common.web2.UrlBuilder;
import com.dranetro.common.ui.CodePickerListener;
import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.dialog2.DataPickerDialog;
import com.dranetro.common.dialog2.RegistrationHelpDialog2;
import com.dranetro.common.dialog2.ShareTextDialog;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.view2.LayoutBoundsHolder;
import com.dranetro.common.ui.view2.ScaleProperties;
import com.dranetro.common.services.core.search.SearchRequestBuilder;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.services.model.CodedItem;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.download.ServiceMode;
import app.html.DigitUtils;
import app.response2.CertStatusResponse;
import app.response2.UrlResponse;
import app.net.tasks.CertStatusTask;
import app.net.tasks.ServiceProbeTask;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Besides its lifecycle role, the activity is the CodePickerListener passed to every
 * DataPickerDialog built in pickData, so picker choices come back through onOnetSelected,
 * onCategorySelected and onNaicsSelected.
 */
public class WebActivity extends WebUiActivity implements CodePickerListener
{
    /**
     * browser uploader callback
     */
    private ValueCallback<Uri[]> fileChooserCallback = null;
    /**
     * service result
     */
    private CertStatusResponse instructionsResult = null;

    /**
     * Bound to the looper of the thread that constructs the activity; postRetryDialog and
     * updateProgress queue work on it, and both check it for null first.
     */
    protected Handler handler = new Handler();
    /**
     * Only read here, by the retry dialog's reload button, which skips it while it is null and
     * otherwise flags it for a reload before the page reloads.
     */
    protected LoggingWebViewClient connectionSession = null;
    /**
     * Set to true when the user presses the extra button of the notice alert for notification id
     * 66; this class only writes it.
     */
    protected boolean webViewReloadFlag = false;

    // background processing (generated js retrieval)
    //

    private void useScripts(UrlResponse result)
    {
        // Stops the wheel started in loadLocalJs before anything else, so a failed or blank asset
        // load still ends it. A non-blank body has every line break removed and becomes the
        // redirect url, which loadStartUrl requires to be non-blank when multiple windows are
        // supported. A blank body leaves the earlier redirect url in place, and the chain
        // continues with loadCss either way.
        onTaskEnd();

        AppLogger.getInstance().debug("WbImAty", "useScripts - GetCustomWebContentTask result:" +
                (result != null ? result.toString() : "NO_WEB_CONTENT"));

        if (result != null && result.getHttpResponse() != null &&
                result.getHttpResponse().getResponseData() != null &&
                !"".equals(result.getHttpResponse().getResponseData().trim()))
        {
            String sBody = result.getHttpResponse().getResponseData().replace("\n", "").replace("\r", "");
            webUiConfig.setRedirectUrl(sBody);
        }

        // put css back in
        loadCss();
    }

    /** Downloads the printable form at the url and opens it. */
    private void viewPdf(String strUrl)
    {
        AppLogger.getInstance().info("WbImAty", "viewSosaAppPdf - START" +
                ", strUrl=" + ((strUrl != null) ? strUrl : ""));

        // A null or blank url is ignored and no wheel is started. Otherwise the wheel starts and
        // the download runs on a new thread that receives this activity, the StringIds.N0 string
        // and the url.
        if (strUrl != null && !"".equals(strUrl.trim()))
        {
            String strFileProvider = AppUtils.getString2(this, StringIds.N0);
            AppLogger.getInstance().debug("WbImAty", "viewSosaAppPdf - strFileProvider:" + strFileProvider);
            onTaskStart();
            new Thread(new PdfDocumentLoader(this, strFileProvider, strUrl)).start();
        }
    }

    /**
     * Loads the javascript from the local assets.
     */
    final void applyJs(UrlResponse result)
    {
        AppLogger.getInstance().debug("WbImAty", "applyJs ---- START");
        AppLogger.getInstance().debug("WbImAty", "applyJs ---- getLocalJS");
        // The result argument is not read; the script is reloaded from local assets, and that load
        // ends in useScripts on the UI thread.
        loadLocalJs();
    }

    final void applyFetchedResources(String result)
    {
        AppLogger.getInstance().debug("WbImAty", "applyProcuredResources - Fetch Web Resource Task result:" +
                (result != null ? result : ""));

        // The wheel is stopped before the result is checked, so an empty result still ends it. A
        // non-blank result is parsed as a Uri and offered through an ACTION_VIEW chooser; a null
        // or blank one opens nothing.
        onTaskEnd();

        if (result != null && !"".equals(result.trim()))
        {
            IntentLauncher.startIntentChooser(this, Intent.ACTION_VIEW, Uri.parse(result), true);
        }
    }

    /** Shows (or shows again) the dialog offering to reload the page. */
    private void showRetryDialog()
    {
        // One retry dialog is kept in networkDialog: once built it is only shown again when
        // hidden, so repeated failures do not stack dialogs and its labels are not rebuilt.
        AlertDialog dialog = networkDialog;

        if (dialog != null)
        {
            if (!dialog.isShowing()) networkDialog.show();
        }
        else if (!isFinishing())
        {
            // A new dialog is built only when none exists and the activity is not finishing.
            AlertDialog.Builder builder = new MessageDialogBuilder(this, -1, false);
            builder.setTitle(AppUtils.getString2(this, StringIds.Do));
            builder.setMessage(AppUtils.getString2(this, StringIds.ej));
            builder.setPositiveButton(StringIds.o1,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // The connection client is copied into a local before the null check;
                            // when present it is told a reload was requested before the web view
                            // reloads.
                            LoggingWebViewClient client = connectionSession;
                            if (client != null) client.setReloadRequested(true);

                            webView.reload();
                        }
                    }
            );
            builder.setNegativeButton(StringIds.n1,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                            // Declining dismisses the dialog and closes the whole activity through
                            // closeWebView.
                            closeWebView();
                        }
                    }
            );
            // Not cancelable, so back or an outside touch cannot dismiss it; the user must choose
            // reload or close.
            builder.setCancelable(false);
            networkDialog = builder.show();
        }
    }

    protected void loadStartUrl()
    {
        AppLogger.getInstance().debug("WbImAty", "CCSSJS --- START");

        // Nothing loads while webView is null.
        if (webView == null) return;

        if (webUiConfig.isSupportMultipleWindows())
        {
            AppLogger.getInstance().debug("WbImAty", "CCSSJS --- isUsingScripts=true");

            // safeguard so nothing prematurely loads
            if (webUiConfig.getHomeUrl() == null || "".equals(webUiConfig.getHomeUrl().trim()) ||
                    (webUiConfig.getRedirectUrl() == null) || "".equals(webUiConfig.getRedirectUrl().trim()))
            {
                // With multiple windows supported, both the home url filled by applyCss and the
                // redirect url filled by useScripts must be non-blank; otherwise an issue dialog
                // with code 4462 is shown, whose button closes the activity, and nothing loads.
                showIssue(4462, 4462);
                return;
            }

            // Layout value 3006 loads the bundled default page in either branch;
            // handlePageFinished later chains the bundled picker page from it. Any other value
            // falls through to the url built below.
            switch (webUiConfig.getLayoutAlgorithm())
            {
                case 3006:
                    webView.loadUrl("file:///android_asset/web/default.html");
                    return;
            }
        }
        else
        {
            AppLogger.getInstance().debug("WbImAty", "CCSSJS --- isUsingScripts=false");

            switch (webUiConfig.getLayoutAlgorithm())
            {
                case 3006:
                    webView.loadUrl("file:///android_asset/web/default.html");
                    return;
            }
        }

        // The layout value doubles as the code passed to buildUrl, so it decides which page the
        // start url points at.
        webView.loadUrl(buildUrl(webUiConfig.getLayoutAlgorithm()));
    }

    /**
     * browser uploader scripting <br/>
     * Used to select images or other files from device for use in transmission.
     *
     * @param uploadCallback pickfile plugin callback
     *
     * @return true if the picker was started, otherwise false
     */
    private boolean openFileChooser(ValueCallback<Uri[]> uploadCallback)
    {
        // capture callback
        fileChooserCallback = uploadCallback;

        // launch picker
        try
        {
            // The callback is stored before launching because the chooser's result arrives later
            // in onActivityResult under the same request code 41819. If starting the chooser
            // throws, false is returned so the web view knows the callback will not be invoked;
            // the stored callback stays until the next chooser call replaces it or a result for
            // 41819 clears it.
            startActivityForResult(new FileChooserParamsImpl().createIntent(), 41819);
            return true;
        }
        catch (Exception pickException)
        {
            pickException.printStackTrace();

            return false;
        }
    }

    /**
     * Stores the search request built from the instructions result and finishes.
     */
    private void finishWithResult()
    {
        // set service result
        if (instructionsResult != null && instructionsResult.getReport() != null)
        {
            // Only a result holding a report becomes a search request; SearchRequestBuilder builds
            // it from the instructions result stored by applyInstructionsResult.
            VosJobSearchRequest jobRequest = new SearchRequestBuilder().buildSearchRequest(this, instructionsResult);

            // The request takes the coordinates currently held in SearchState and is then stored
            // back in SearchState. Both branches report RESULT_OK; only this one attaches an
            // intent, and that intent is empty.
            jobRequest.setUserLatLng(SearchState.getInstance().getUserCoordinates());
            SearchState.getInstance().setSearchRequest(jobRequest);
            // return to caller
            setResult(RESULT_OK, new Intent());
        }
        else setResult(RESULT_OK);

        // get out
        closeWebView();
    }

    /**
     * Try to save the specified url as a file on the device, then start the chooser.
     *
     * @param filePath the document url
     */
    private void followDocumentPath(String filePath)
    {
        AppLogger.getInstance().debug("WbImAty", "followDocPath - START");

        // The url is handed to the loader thread as given, with the StringIds.N0 string, without
        // the blank check or the wheel that viewPdf uses.
        String strFileProvider = AppUtils.getString2(this, StringIds.N0);
        new Thread(new TextLoader(this, filePath, strFileProvider)).start();
    }

    /**
     * Uses the javascript already set, else loads it locally or remotely.
     */
    private void fetchJs()
    {
        AppLogger.getInstance().debug("WbImAty", "getJs --- START");

        // A non-blank redirect url means the script is already present; the method returns at once
        // and does not go on to loadCss from here.
        if (webUiConfig.getRedirectUrl() != null && !"".equals(webUiConfig.getRedirectUrl().trim()))
        {
            AppLogger.getInstance().debug("WbImAty", "getJs --- strJsToUse:" + webUiConfig.getRedirectUrl());
            return;
        }

        // With local assets enabled the script comes from loadLocalJs, whose result flows through
        // useScripts into loadCss.
        if (AppSettings.getInstance().useLocalAssets())
        {
            AppLogger.getInstance().debug("WbImAty", "getJs --- START");
            loadLocalJs();
        }
        else
        {
            AppLogger.getInstance().debug("WbImAty", "getJs --- remote");

            // The url code is getCacheMode() when positive, else 1004; for example a cache mode of
            // 0 or -1 gives buildUrl(1004).
            final String strUrl = buildUrl((webUiConfig != null && webUiConfig.getCacheMode() > 0) ?
                    webUiConfig.getCacheMode() : 1004);

            // The remote fetch runs as a ServiceProbeTask whose result goes to a DocumentCallback
            // bound to this activity; the url is passed both to the constructor and to execute.
            ServiceProbeTask dlt = new ServiceProbeTask(strUrl, 1, new DocumentCallback(this));
            dlt.execute(new String[]{strUrl});
        }
    }

    /**
     * Loads the javascript from the assets directory.
     */
    private void loadLocalJs()
    {
        AppLogger.getInstance().debug("WbImAty", "getLocalJS ---- START");

        // The wheel started here is stopped in useScripts. The entry url uses the same code rule
        // as the remote branch of fetchJs: getCacheMode() when positive, else 1004.
        onTaskStart();
        final MenuEntry entry = new MenuEntry(buildUrl(
                (webUiConfig != null && webUiConfig.getCacheMode() > 0) ?
                        webUiConfig.getCacheMode() : 1004), true, 1);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // AssetLoader runs on this worker thread; its response is posted to the UI thread
                // because useScripts updates config and goes on to load pages in the web view.
                AssetLoader loader = new AssetLoader(getApplicationContext(), entry);
                final UrlResponse result = loader.buildHttpResponse();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        useScripts(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the CSS from the assets directory.
     */
    private void loadLocalStyles()
    {
        AppLogger.getInstance().debug("WbImAty", "getLocalStyles ---- START");

        // Same pattern as loadLocalJs but for styles: the code is getFontSize() when positive,
        // else 1002, the entry's third argument is 0 instead of 1, and the result goes to
        // applyCss, which stops the wheel.
        onTaskStart();
        final MenuEntry entry = new MenuEntry(
                buildUrl((webUiConfig != null && webUiConfig.getFontSize() > 0) ? webUiConfig.getFontSize() : 1002), true, 0);

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                AssetLoader loader = new AssetLoader(getApplicationContext(), entry);
                final UrlResponse result = loader.buildHttpResponse();
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        applyCss(result);
                    }
                });
            }
        }).start();
    }

    private void handlePageFinished(WebView view, String url)
    {
        // Notify the host application that a page has finished loading. This method is called only for main frame.
        AppLogger.getInstance().debug("CUA", "handlePageFinished --- START");
        // The finished url is kept as the page title; shouldAllowPageStart reloads it after
        // cancelling some navigations. onNaicsSelected passes a null url, which sets the title to
        // null.
        webUiConfig.setPageTitle(url);
        // Marks a page as loading until the second pass of the DOM-storage switch below clears it.
        webUiConfig.setPageLoading(true);

        if (url != null && !"".equals(url.trim()))
        {
            // Tests run on the url lower-cased with Locale.US, so for example "Default.ASPX" and
            // "default.asp" both enter this branch.
            if (url.toLowerCase(Locale.US).contains("default.aspx") ||
                    url.toLowerCase(Locale.US).contains("default.asp"))
            {
                AppLogger.getInstance().debug("CUA", "handlePageFinished --- START, URL:" + (url));

                // handle special start page
                if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard"))
                {
                    // The dashboard start page is replaced by the page from buildUrl(3005); the
                    // return skips the DOM-storage pass, which runs when that page finishes.
                    AppLogger.getInstance().debug("CUA", "handlePageFinished --- menu_start_page_dashboard");
                    view.loadUrl(buildUrl(3005));
                    return;
                }
                else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy"))
                    AppLogger.getInstance().debug("CUA", "handlePageFinished --- menu_start_page_reemp_strategy");
                else if (url.toLowerCase(Locale.US).contains("vosnet/registration/ind/default"))
                    AppLogger.getInstance().debug("CUA", "handlePageFinished --- UIEXTEND - REGISTER FOR UI");
                else
                {
                    // mark
                    webUiConfig.setCacheEnabled(false);
                    // to start - inject the user information
                    AppLogger.getInstance().debug("CUA", "handlePageFinished --- MOBILE_VOS_CERT_RETRIEVAL");
                    // Any other default page turns the cache flag off and loads buildUrl(3001),
                    // again returning before the DOM-storage pass. The
                    // menu_start_page_reemp_strategy and registration pages above only log and
                    // fall through to that pass.
                    view.loadUrl(buildUrl(3001));
                    return;
                }
            }
            else if (url.toLowerCase(Locale.US).contains("default") && webUiConfig.getLayoutAlgorithm() == 3006)
            {
                // With layout 3006 a finished url containing "default", such as the bundled
                // default page, is followed by the bundled picker page; there is no return, so the
                // DOM-storage pass below still runs for the default page.
                AppLogger.getInstance().debug("CUA", "handlePageFinished --- picker");
                view.loadUrl("file:///android_asset/web/picker.html");
            }
        }

        // The DOM-storage flag serves as a two-pass switch: the first finished page sets it and
        // only logs through addToWebPage, and the next finished page takes the else branch, which
        // reveals the page and resets the switch.
        if (!webUiConfig.isDomStorageEnabled())
        {
            AppLogger.getInstance().debug("CUA", "handlePageFinished --- add CSS to page");
            webUiConfig.setDomStorageEnabled(true);
            addToWebPage(url);
            AppLogger.getInstance().debug("CUA", "handlePageFinished --- add to web page called");
        }
        else
        {
            // loadImages stays true only when shouldAllowPageStart intercepted the starting url,
            // and that method then already hid the veil. Otherwise the veil is hidden after 1500
            // ms and the web view becomes visible after 1250 ms.
            if (webUiConfig == null || !webUiConfig.isLoadImages())
            {
                AppLogger.getInstance().debug("CUA", "handlePageFinished --- bDoNotShow:" +
                        (webUiConfig != null && webUiConfig.isLoadImages()) +
                        ", hide Progress UI and Splash");
                hideUiVeil(1500);
                setWebViewVisibility(1, 1250);
            }

            // All three per-page flags are reset so the next finished page starts again at the
            // first pass.
            webUiConfig.setDomStorageEnabled(false);
            webUiConfig.setShowProgress(false);
            webUiConfig.setPageLoading(false);
            AppLogger.getInstance().debug("CUA", "handlePageFinished --- module config updated");
        }
    }

    private void setTitleText(String text)
    {
        TextView view = (TextView) findViewById(ViewIds.Na);

        // A null text is shown as an empty string, and a layout without view ViewIds.Na is
        // skipped.
        if (view != null) view.setText((text == null) ? "" : text);
    }

    /**
     * Applies the instructions result: shows its help, else the back pressed dialog.
     */
    final void applyInstructionsResult(CertStatusResponse result)
    {
        AppLogger.getInstance().debug("WbImAty", "uiInstructionsResultApplied --- START");
        // The wheel stops first, whatever the response holds.
        onTaskEnd();
        AppLogger.getInstance().debug("WbImAty", "uiInstructionsResultApplied - ope wcr:" +
                ((result != null) ? result.toString() : ""));

        // A 401 response ends the activity at once with result code 10010 and the intent from
        // IntentLauncher.createStartIntent, before any other check.
        if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getResponseCode() == 401)
        {
            setResult(10010, IntentLauncher.createStartIntent());
            closeWebView();
            return;
        }

        // A 200 response saves a session stamp, then handling continues with the report.
        if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getResponseCode() == 200)
            AppUtils.SessionPrefs.saveSessionStamp(this);

        if (result != null && result.getReport() != null)
        {
            // Kept so finishWithResult can later build the search request from it; a result
            // without a report leaves any earlier stored result in place.
            instructionsResult = result;

            if (result.getReport().getHelp() != null && !"".equals(result.getReport().getHelp().trim()))
            {
                AppLogger.getInstance().debug("WbImAty", "uiInstructionsResultApplied - ope has help");

                // The finishing check and cleanupDialog(1) run only on the help path, just before
                // the help dialog is built and stored in diagnosticDialog.
                if (isFinishing()) return;

                cleanupDialog(1);

                // The help text becomes the message under an empty title, and the dialog cannot be
                // cancelled, so one of its three buttons must be used.
                AlertDialog.Builder ab = new MessageDialogBuilder(this, -1, "", result.getReport().getHelp(), false);

                ab.setCancelable(false);

                ab.setNegativeButton(AppUtils.getString2(this, StringIds.B4),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();

                                // This flag array turns on title, message, positive button and
                                // close button but not the certification notice;
                                // showBackPressedDialog reads each index.
                                showBackPressedDialog(new boolean[]{true, true, true, true, false});
                            }
                        }
                );

                // The label joins three strings with spaces, the middle one lower-cased with
                // Locale.US. This button leads to showDataWarning and from there to
                // finishWithResult.
                ab.setNeutralButton(AppUtils.getString2(this, StringIds.B4) + " " +
                                AppUtils.getString2(this, StringIds.H0).toLowerCase(Locale.US) + " " + AppUtils.getString2(this, StringIds.di),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();

                                showDataWarning();
                            }
                        }
                );

                // The positive button only cancels, leaving the user on the current page.
                ab.setPositiveButton(AppUtils.getString2(this, StringIds.n1),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.cancel();
                            }
                        }
                );

                // Stored as diagnosticDialog, which showBackPressedDialog checks so it does not
                // open over this dialog while it shows.
                diagnosticDialog = ab.show();
            }
            else showBackPressedDialog(new boolean[]{true, true, true, true, false});
        }
        else showBackPressedDialog(new boolean[]{true, true, true, true, false});
    }

    private void applyCss(UrlResponse result)
    {
        // Stops the wheel started in loadLocalStyles. Only whether the response holds non-blank
        // data is checked; the stored value comes from WebViewScripts.hideElementsCss().
        onTaskEnd();
        AppLogger.getInstance().debug("WbImAty", "useCSS --- START");

        if (result != null && result.getHttpResponse() != null && result.getHttpResponse().getResponseData() != null &&
                !"".equals(result.getHttpResponse().getResponseData().trim()))
        {
            AppLogger.getInstance().debug("WbImAty", "useCSS --- setCssStyle");
            result.getHttpResponse().getResponseData();
            // Line breaks are removed, double quotes become single quotes and the text
            // "#ff_ReturnTo, " is dropped; for example `#x, #ff_ReturnTo, #y {a:"b"}` becomes `#x,
            // #y {a:'b'}`.
            String sBody = WebViewScripts.hideElementsCss().replace("\n", "").replace("\r", "");
            sBody = sBody.replace("\"", "'")
                    .replace("#ff_ReturnTo, ", "");
            // Storing it makes the home url non-blank, which loadCss and loadStartUrl both test.
            // loadStartUrl runs next even when the response was empty.
            webUiConfig.setHomeUrl(sBody);
        }

        // let's get on with business
        loadStartUrl();
    }

    /** Chrome client implementation */
    protected void setupChromeClient()
    {
        // Replaces the web view's chrome client with an anonymous LoggingChromeClient subclass, so
        // webView must already exist when this runs.
        AppLogger.getInstance().verbose("WbImAty", "addChromeClient --- START");

        webView.setWebChromeClient(new LoggingChromeClient()
        {
            @Override
            public Bitmap getDefaultVideoPoster()
            {
                // The poster is a square bitmap of one colour, ColorRes.b, with a side of 400
                // passed through ViewUtils.scaleDimension with the app scale; a side of 400 means
                // 160,000 pixels, each set through getColorSafe.
                int size = ViewUtils.scaleDimension(400, AppSettings.getInstance().getScale());
                int count = size * size;
                int[] pixels = new int[count];

                if (count > 0)
                {
                    for (int i = 0; i < count; i++)
                        pixels[i] = ViewUtils.getColorSafe(WebActivity.this, ColorRes.b);
                }

                // Builds an ARGB_8888 bitmap of size by size from the pixel array, four bytes per
                // pixel.
                return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm)
            {
                // Each console message is logged with its line, source and text, null parts shown
                // as empty, and the superclass decides the return value.
                if (cm != null)
                    AppLogger.getInstance().verbose("WbImAty", "onConsoleMessage --- lineNumber=" + cm.lineNumber() +
                            ", sourceId=" + ((cm.sourceId() != null) ? cm.sourceId() : "") +
                            ", message=" + ((cm.message() != null) ? cm.message() : ""));

                return super.onConsoleMessage(cm);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                AppLogger.getInstance().verbose("WbImAty", "addChromeClient --- onProgressChanged");

                super.onProgressChanged(view, newProgress);
                // After the superclass handles it, the percentage goes to updateProgress, which
                // updates the progress bar on the UI thread.
                updateProgress(newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // The page's chooser params are not used; openFileChooser builds its own intent
                // through FileChooserParamsImpl and reports whether the chooser started.
                return WebActivity.this.openFileChooser(filePathCallback);
            }
        });
    }

    // javascript/dom handling
    //

    /**
     * Logs the page url and the web view state.
     *
     * @param strUrl the page url
     */
    protected void addToWebPage(String strUrl)
    {
        // Only writes a log line with the url and the web view's text zoom, scale, content height
        // and sizes; a null web view logs an empty status. handlePageFinished calls it on the
        // first pass of its DOM-storage switch.
        AppLogger.getInstance().debug("WbImAty", "addToWebPage --- START" +
                " --- url:" + (strUrl != null ? strUrl : "") +
                ", mWebView status:" + ((webView != null) ?
                ("text zoom:" + webView.getSettings().getTextZoom() +
                        ", scale X:" + webView.getScaleX() +
                        ", scale Y:" + webView.getScaleY() +
                        ", contentHeight:" + webView.getContentHeight() +
                        ", mWebView width:" + webView.getWidth() +
                        ", mWebView height:" + webView.getHeight() +
                        ", mWebView measured height:" + webView.getMeasuredHeight() +
                        ", mWebView measured width:" + webView.getMeasuredWidth()) : ""));
    }

    public void showNotificationAlert(int notificationId, final String url)
    {
        // The builder is made from the notification id; only id 66 gets an extra button, and any
        // other id shows the dialog as MessageDialogBuilder made it.
        AlertDialog.Builder builder = new MessageDialogBuilder(this, notificationId);
        AppLogger.getInstance().debug("WbImAty","NotificationAlertBuilder --- START");

        if (notificationId == 66)
        {
            AppLogger.getInstance().debug("WbImAty","NotificationAlertBuilder --- IDME_BROWSER_NOTICE");

            builder.setNegativeButton(
                    AppUtils.getString2(this, StringIds.a1),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The button sets webViewReloadFlag and passes the url to
                            // IntentLauncher.openSupportLink with mode 2.
                            webViewReloadFlag = true;
                            AppLogger.getInstance().debug("WbImAty","NotificationAlertBuilder --- onClick --- webViewReloadFlag:"+webViewReloadFlag);
                            IntentLauncher.openSupportLink(WebActivity.this, url, 2);
                        }
                    }
            );
        }

        builder.show();
    }

    /** Builds url based on passed code. */
    protected String buildUrl(int which)
    {
        AppLogger.getInstance().debug("WbImAty", "buildUrl --- START");

        // The mode and site code choose one of three paths: production when the mode is blank,
        // production when the mode is "prod" on a site without "ucon", and otherwise a custom url
        // from viewChanger and flag.
        String currentMode = ServiceMode.getCurrentMode(this);
        String strSite = VosRequestFactory.getSiteCode(this);
        // The site code is lower-cased before the test, so "UCON" in any case counts.
        boolean bUcon = strSite.toLowerCase(Locale.US).contains("ucon");
        String strUrl = "";
        // flag starts at 1 and keeps it on the devcl path; staging and "rest" set 2, ucon and the
        // final fallback set 0.
        int flag = 1;

        AppLogger.getInstance().debug("WbImAty", "buildUrl --- currentMode:" + ((currentMode != null) ? currentMode : "") +
                ", bUcon:" + bUcon + ", site code:" + strSite + ", mode:" + which);

        // instant return branch
        if (currentMode == null || "".equals(currentMode.trim()))
        {
            // A null or blank mode goes straight to the production url, before the site code
            // matters.
            UrlBuilder ub = new UrlBuilder(this, webUiConfig.isOverviewMode());
            strUrl = ub.buildProductionUrl(which);
        }
        // production branch
        else if (!bUcon && "prod".equals(currentMode.toLowerCase(Locale.US).trim()))
        {
            // Needs "prod" exactly after trimming and lower-casing, so " PROD " matches; a ucon
            // site in prod mode skips this and takes the custom branch.
            UrlBuilder ub = new UrlBuilder(this, webUiConfig.isOverviewMode());
            strUrl = ub.buildProductionUrl(which);
        }
        // otherwise custom and ucon branches
        else
        {
            // "devcl" stays the view changer unless a later branch replaces it.
            String viewChanger = "devcl";

            // The site code is tested for "06", "31", "47" and "48" in that order, so a code
            // containing both "06" and "31" takes the 06 staging host; the mode only needs to
            // contain "staging" after lower-casing.
            if (strSite.contains("06") && currentMode.toLowerCase(Locale.US).contains("staging"))
            {
                viewChanger = "staging-app-vos06000000";
                flag = 2;
            }
            else if (strSite.contains("31") && currentMode.toLowerCase(Locale.US).contains("staging"))
            {
                viewChanger = "staging-app-vos31000000";
                flag = 2;
            }
            else if (strSite.contains("47") && currentMode.toLowerCase(Locale.US).contains("staging"))
            {
                viewChanger = "staging-app-vos47000000";
                flag = 2;
            }
            else if (strSite.contains("48") && currentMode.toLowerCase(Locale.US).contains("staging"))
            {
                viewChanger = "staging-app-vos48000000";
                flag = 2;
            }
            else if ("devcl".equals(currentMode.toLowerCase(Locale.US).trim()) ||
                    (currentMode.toLowerCase(Locale.US).contains("dev") && !"".equals(strSite.trim())))
            {
                // Exactly "devcl", or any mode containing "dev" with a non-blank site, keeps
                // "devcl" and flag 1.
                AppLogger.getInstance().debug("WbImAty", "buildUrl --- devcl");
            }
            else if (currentMode.contains("rest"))
            {
                AppLogger.getInstance().debug("WbImAty", "buildUrl --- uat");
                // "rest" is matched case-sensitively on the raw mode, unlike the other mode tests.
                // For sites containing "31" an underscore before GUS becomes a hyphen, so site
                // "31_GUS" gives "uat-app-vos31-GUS"; other sites are used unchanged, so "47"
                // gives "uat-app-vos47".
                flag = 2;
                strSite = ("".equals(strSite.trim()) || !strSite.contains("31")) ? strSite : strSite.replace("_GUS", "-GUS").replace("_gus", "-gus");
                viewChanger = "uat-app-vos" + strSite;
            }
            else if (bUcon)
            {
                // Reached only by ucon sites whose mode matched none of the tests above; a ucon
                // site whose code contains "47" in a staging mode takes the staging branch
                // instead.
                AppLogger.getInstance().debug("WbImAty", "buildUrl --- ucon");
                viewChanger = "demo-app-vos47000000-ucon";
                flag = 0;
            }
            else
            {
                AppLogger.getInstance().debug("WbImAty", "buildUrl --- else default");

                // Data review mode takes precedence; otherwise "stagingta1" in any case becomes
                // "stagingta4" and any other mode is used as given, so "qa2" yields "qa2".
                viewChanger = (AppSettings.getInstance().isDataReviewMode()) ? "datareviewta" : (("stagingta1".equalsIgnoreCase(currentMode)) ? "stagingta4" : currentMode);
                flag = 0;
            }

            // set title bar
            setTitleText(currentMode);
            AppLogger.getInstance().debug("WbImAty", "buildUrl --- START --- mode: " + which);
            // Only custom urls put the raw mode into the title view. UrlBuilder builds the url
            // from the code, the view changer and the flag, with the overview-mode setting passed
            // to its constructor.
            UrlBuilder ub = new UrlBuilder(this, webUiConfig.isOverviewMode());
            // build string
            strUrl = ub.buildCustomUrl(which, viewChanger, flag);
        }

        return strUrl;
    }

    protected void setWebViewVisibility(final int flag, int delay)
    {
        // Returns while webView is null, so calls arriving after the view is gone do nothing.
        AppLogger.getInstance().debug("WbImAty", "CWVV --- START");

        // safeguard against early exit onPause operation
        if (webView == null) return;

        // Flag 0 posts INVISIBLE and ignores the delay; flag 1 posts VISIBLE after delay
        // milliseconds; any other flag does nothing. Both changes run on the view's UI queue.
        switch (flag)
        {
            // 0 = INVISIBLE
            case 0:
                webView.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AppLogger.getInstance().debug("WbImAty", "CWVV ---> runOnUiThread --- INVISIBLE");
                        webView.setVisibility(View.INVISIBLE);
                    }
                });
                break;
            // 1 = VISIBLE
            case 1:
                webView.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AppLogger.getInstance().debug("WbImAty", "CWVV ---> runOnUiThread --- VISIBLE");
                        webView.setVisibility(View.VISIBLE);
                    }
                }, delay);
                break;
        }
    }

    protected void showDataWarning()
    {
        // The tag goes to onResult before the finishing check, so it is sent even when no dialog
        // appears.
        onResult(true, "|dataWarningAndSearch");
        if (isFinishing()) return;

        cleanupDialog(1);

        // Dialog 74 gets one button, which cancels it and calls finishWithResult, so this path
        // ends the activity with the search request built from the instructions result.
        AlertDialog.Builder ab = new MessageDialogBuilder(this, 74);
        ab.setNegativeButton(AppUtils.getString2(this, StringIds.di),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();

                        finishWithResult();
                    }
                }
        );

        diagnosticDialog = ab.show();
    }

    /** Clears the web view and finishes the activity. */
    protected void closeWebView()
    {
        // With a web view present, its history and cache are cleared and it is refreshed with
        // false before finish; without one the activity only finishes.
        AppLogger.getInstance().debug("WbImAty", "finishWebApp --- result:");

        if (webView != null)
        {
            WebViewUtils.clearHistoryAndCache(webView);
            WebViewUtils.refreshWebView(this, webView, false);
        }

        finish();
    }

    protected void loadCss()
    {
        AppLogger.getInstance().debug("WbImAty", "getCss --- START");

        // A non-blank home url means styles are already present, and loadCss then neither reloads
        // them nor calls loadStartUrl. Otherwise loadLocalStyles runs, ending in applyCss and
        // loadStartUrl.
        if (webUiConfig.getHomeUrl() != null && !"".equals(webUiConfig.getHomeUrl().trim()))
        {
            AppLogger.getInstance().debug("WbImAty", "getCss--- NOT NULL OR BLANK - strCssToUse:" + webUiConfig.getHomeUrl());
        }
        else
        {
            AppLogger.getInstance().debug("WbImAty", "getCss --- local");
            loadLocalStyles();
        }
    }

    /**
     * Downloads a document in a background thread.
     *
     * @param type 0 for a url, 1 for a document view url
     * @param url url to process
     */
    protected void downloadDocument(int type, String url)
    {
        AppLogger.getInstance().debug("WbImAty", "getDocument - START, type=" + type +
                ", strUrl=" + ((url != null) ? url : ""));

        // A null or blank url does nothing.
        if (url != null && !"".equals(url.trim()))
        {
            Thread loadThread;
            String strFileProvider = AppUtils.getString2(this, StringIds.N0);
            AppLogger.getInstance().debug("WbImAty", "getDocument - strFileProvider:" + strFileProvider);

            // Type 0 uses AltTextLoader and type 1 UriLoader, each started on a new thread after
            // the wheel starts; any other type returns before a wheel or thread is started.
            switch (type)
            {
                case 0:
                    onTaskStart();
                    loadThread = new Thread(new AltTextLoader(this, url, strFileProvider));
                break;
                case 1:
                    onTaskStart();
                    loadThread = new Thread(new UriLoader(this, url, strFileProvider));
                break;
                default:
                    return;
            }

            loadThread.start();
        }
    }

    /** Loads a help page: within the domain through the asset loader, else directly in the help dialog. */
    protected void loadHelpPage(String title, final boolean within)
    {
        AppLogger.getInstance().debug("WbImAty", "getHelpPageCss bIsWithinDomain:" + within + " --- START");

        // A null or blank title is ignored.
        if (title != null && !"".equals(title.trim()))
        {
            // Outside the domain the title goes to showWebHelpDialog with an empty url, so the
            // dialog gets no url set.
            if (within)
            {
                // Within the domain the title serves as the entry url, with kind 2, loaded from
                // assets on a worker thread; the wheel started here stops on the UI thread when it
                // returns.
                final MenuEntry entry = new MenuEntry(title, true, 2);
                onResult(true, "|getCSS");
                onTaskStart();

                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AssetLoader loader = new AssetLoader(getApplicationContext(), entry);
                        final UrlResponse result = loader.buildHttpResponse();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                onTaskEnd();
                                AppLogger.getInstance().debug("WbImAty", "getHelpPageCss FOR HELP CSS--- NOT NULL OR BLANK --- result response:" +
                                        ((result != null)? result.toString() : ""));

                                // The dialog opens only for a non-empty body and a non-blank url
                                // to load; whitespace-only bodies count as non-empty here.
                                if (result != null && result.getHttpResponse() != null &&
                                        result.getHttpResponse().getResponseData() != null &&
                                        !result.getHttpResponse().getResponseData().equalsIgnoreCase(""))
                                {
                                    // Carriage returns are removed; the url to load becomes the
                                    // dialog header and the body is passed as the dialog's url
                                    // argument.
                                    String strBody = result.getHttpResponse().getResponseData().replace("\r", "");

                                    if (result.getUrlToLoad() != null && !"".equals(result.getUrlToLoad().trim()))
                                        showWebHelpDialog(result.getUrlToLoad(), true, strBody);
                                }
                            }
                        });
                    }
                }).start();
            }
            else showWebHelpDialog(title, false, "");
        }
    }

    // ONET functionality
    //

    /**
     * Stores the ONET data and loads the script built from it.
     *
     * @param data ONET data, at least two entries
     */
    @Override
    public void onOnetSelected(String[] data)
    {
        AppLogger.getInstance().debug("WbImAty", "setOnetData --- data:" +
                ((data != null && data.length > 0 && data[0] != null) ? data[0] : "null or size of 0"));

        // Needs a web view and at least two entries; anything less does nothing.
        if (webView != null && data != null && data.length >= 2)
        {
            // The first two entries are kept in the cookie-policy and storage-path fields of
            // webUiConfig, a null entry stored as "".
            webUiConfig.setCookiePolicy((data[0] != null) ? data[0] : "");
            webUiConfig.setStoragePath((data[1] != null) ? data[1] : "");
            // The string built by JsScriptBuilder from all entries is loaded into the web view.
            webView.loadUrl(new JsScriptBuilder().buildOnetScript(data));
        }
    }

    /**
     * Loads picker items from the local assets and passes them to the open picker dialog.
     */
    @Override
    public void onCategorySelected(final int type, String countId)
    {
        // countId must be numeric after trimming, so " 12 " gives a count of 12; anything else
        // does nothing.
        if (countId != null && DigitUtils.isNumeric(countId.trim()))
        {
            // The entry has an empty url, the picker type and the count; items are loaded on a
            // worker thread.
            final MenuEntry entry = new MenuEntry("", false, type, Integer.valueOf(countId.trim()).intValue());

            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    AssetLoader loader = new AssetLoader(getApplicationContext(), entry);
                    final ArrayList<CodedItem> result = loader.loadPickerItems();
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // stop animation / hide wheel
                            onTaskEnd();
                            // apply data
                            if (result != null && result.size() != 0 && veilDialog != null)
                            {
                                // Items replace the open picker's list only when non-empty and
                                // veilDialog exists; onTaskEnd runs in every case.
                                veilDialog.updateItems(result);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    // NAICS functionality
    //

    /**
     * Sends the NAICS data to the web page.
     */
    @Override
    public void onNaicsSelected(String[] items)
    {
        AppLogger.getInstance().debug("WbImAty", "setNaicsData --- data:" +
                ((items != null && items.length > 0 && items[0] != null) ? items[0] : "null or size of 0"));

        // check data
        if (webView != null && items != null && items.length >= 2)
        {
            // Needs a web view and at least two items. The script runs asynchronously, and once it
            // returns handlePageFinished(null, null) clears the page title, skips the url checks
            // and advances the DOM-storage switch.
            webView.evaluateJavascript(new JsScriptBuilder().buildNaicsScript(items), new ValueCallback<String>()
            {
                @Override
                public void onReceiveValue(String s)
                {
                    handlePageFinished(null, null);
                    AppLogger.getInstance().debug("WbImAty", "onReceiveValue - addToWebPage --- END");
                }
            });
        }
    }

    /** Posts the retry dialog while the activity is active. */
    protected void postRetryDialog()
    {
        // Does nothing when the handler is null.
        if (handler != null)
        {
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // active is checked when the queued runnable runs, not when it is posted, so
                    // an activity paused in between shows no dialog.
                    if (!active) return;

                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showRetryDialog();
                        }
                    });
                }
            });
        }
    }

    protected void showBackPressedDialog(boolean[] flags)
    {
        // Does nothing while diagnosticDialog is showing, leaving that dialog in place.
        AlertDialog dialog = diagnosticDialog;
        if (dialog != null && dialog.isShowing()) return;

        // cleanupDialog(1) runs before the finishing check, so it runs even when no dialog
        // follows.
        cleanupDialog(1);

        if (isFinishing()) return;

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // Flag indices: 0 title, 1 message, 2 positive button, 3 close button, 4 certification
        // notice. Indices 0 to 3 are read only with at least four entries, the default case needs
        // only two, and index 4 needs five.
        boolean notifyCert = flags != null && flags.length >= 5 && flags[4];

        // The getTextZoom() value selects the case; the cases tag themselves as registration (1),
        // support (2) and certification (3 to 5).
        switch (webUiConfig.getTextZoom())
        {
            case 1:
                onResult(true, "|backPressedRegistration");
                if (flags != null && flags.length >= 4)
                {
                    if (flags[0]) ab.setTitle(AppUtils.getString2(this, StringIds.zb));
                    if (flags[1]) ab.setMessage(AppUtils.getString2(this, StringIds.yb));
                    // A positive button with a null listener only dismisses the dialog.
                    if (flags[2]) ab.setPositiveButton(StringIds.Lb, null);
                }
                break;
            case 2:
                onResult(true, "|backPressedSupport");
                if (flags != null && flags.length >= 4)
                {
                    if (flags[0]) ab.setTitle(AppUtils.getString2(this, StringIds.eb));
                    if (flags[1]) ab.setMessage(AppUtils.getString2(this, StringIds.db));
                    if (flags[2]) ab.setPositiveButton(StringIds.Lb, null);
                }
                break;
            case 3:
            case 4:
            case 5:
                // When download and javascript are both off, flag 4 is set and alert notifications
                // are enabled, the user connection request is sent instead of showing a dialog;
                // cleanupDialog(1) has already run.
                if (webUiConfig == null || (!webUiConfig.isDownloadEnabled() && !webUiConfig.isJavascriptEnabled() &&
                        notifyCert && AppSettings.getInstance().isAlertNotificationEnabled()))
                {
                    onResult(true, "|certNotify");
                    notifyUserConnection();
                    return;
                }

                onResult(true, "|backPressedCertification");
                if (flags != null && flags.length >= 4)
                {
                    if (flags[0])
                    {
                        int titleId;
                        // Title: StringIds.u7 when download is enabled, else D4 when javascript is
                        // enabled, else F4. Message: Hp when either is enabled, else E4.
                        if (webUiConfig != null && webUiConfig.isDownloadEnabled()) titleId = StringIds.u7;
                        else titleId = (webUiConfig != null && webUiConfig.isJavascriptEnabled()) ? StringIds.D4 : StringIds.F4;

                        ab.setTitle(AppUtils.getString2(this, titleId));
                    }
                    if (flags[1])
                        ab.setMessage(AppUtils.getString2(this,
                                (webUiConfig != null && (webUiConfig.isDownloadEnabled() || webUiConfig.isJavascriptEnabled())) ?
                                        StringIds.Hp : StringIds.E4));
                    if (flags[2]) ab.setPositiveButton(StringIds.Lb, null);
                }
                break;
            default:
                // Other codes get only a title and a fixed message, with no positive button from
                // this switch.
                if (flags != null && flags.length >= 2)
                {
                    if (flags[0]) ab.setTitle(AppUtils.getString2(this, StringIds.Do));
                    if (flags[1]) ab.setMessage("Web Module Message");
                }
        }

        if (flags != null && flags.length >= 4 && flags[3])
        {
            ab.setNegativeButton(StringIds.Rp,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();

                            // The close button stops loading, clears cache and history and
                            // destroys the web view before closeWebView finishes the activity.
                            if (webView != null)
                            {
                                webView.stopLoading();
                                webView.clearCache(true);
                                webView.clearHistory();
                                webView.destroy();
                            }

                            closeWebView();
                        }
                    }
            );
        }

        // With null flags no dialog is shown, though cleanupDialog(1) already ran.
        if (flags != null) diagnosticDialog = ab.show();
    }

    /**
     * Called when a page starts loading: shows the veil, hides the web view and checks the url.
     *
     * @param pView the web view
     * @param purl the page url
     */
    protected void handlePageStarted(WebView pView, String purl)
    {
        // The veil is shown and the view hidden before the url check; shouldAllowPageStart may
        // hide the veil again at once when it intercepts the url.
        AppLogger.getInstance().debug("WbImAty", "handlePageStarted --- START, URL:" + (purl != null ? purl : ""));

        // must buy time for user
        showUiVeil();
        // hide webview
        setWebViewVisibility(0, 0);

        shouldAllowPageStart(pView, purl);
    }

    /** current progress percent, passed to progress update handler */
    protected void updateProgress(final int newProgress)
    {
        // The logged value is capped at 100, so 120 logs "100%", while the bar receives the raw
        // value.
        AppLogger.getInstance().debug("WbImAty", "page progress: " + ((newProgress < 100) ? newProgress : 100) + "%");

        if (handler != null)
        {
            // Queued on the handler, then run through runOnUiThread; active is checked at run
            // time.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // safeguard against early exit onPause operation
                            if (!active) return;

                            if (findViewById(ViewIds.L3) != null)
                            {
                                ProgressBar pbar = (ProgressBar) findViewById(ViewIds.L3);

                                // At 100 or more a VISIBLE bar becomes GONE; below 100 a GONE bar
                                // becomes VISIBLE, and an INVISIBLE bar stays as it is.
                                if (newProgress >= 100)
                                {
                                    if (pbar.getVisibility() == View.VISIBLE) pbar.setVisibility(View.GONE);
                                }
                                else if (pbar.getVisibility() == View.GONE)
                                    pbar.setVisibility(View.VISIBLE);

                                pbar.setProgress(newProgress);
                            }
                        }
                    });
                }
            });
        }
    }

    protected void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        AppLogger.getInstance().debug("WbImAty", "onScaleChanged - oldScale:" + oldScale +
                " newScale:" + newScale);

        // Only tracked when fileTaskHelper exists, which initScaleTracking creates.
        if (fileTaskHelper != null)
        {
            fileTaskHelper.setCurrScale(newScale);

            // the first change records the initial scale and view bounds
            //noinspection FloatingPointEquality
            if (fileTaskHelper.getInitScale() == 0)
            {
                AppLogger.getInstance().debug("WbImAty", "onScaleChanged - setting initial scale to oldScale");
                // An initial scale of 0 means none recorded yet; the first change stores oldScale
                // and the view's four bounds, and later changes only update the current scale.
                // resetScale and scrollWebView read these values.
                fileTaskHelper.setInitScale(oldScale);
                // capture initial view dimensions
                fileTaskHelper.setInitWebViewLeft(view.getLeft());
                fileTaskHelper.setInitWebViewRight(view.getRight());
                fileTaskHelper.setInitWebViewTop(view.getTop());
                fileTaskHelper.setInitWebViewBottom(view.getBottom());
            }
        }
    }

    /** Sets up tracking of the layout bounds and the scale. */
    protected void initScaleTracking()
    {
        AppLogger.getInstance().debug("WbImAty", "init --- bContactsMode:" + (webUiConfig != null &&
                webUiConfig.isDownloadEnabled()));

        // Each call creates fresh holders, dropping any scale recorded before.
        pageStateHelper = new LayoutBoundsHolder();
        fileTaskHelper = new ScaleProperties();

        if (dimensionsView != null)
        {
            // The starting bounds come from dimensionsView; without it no listener is attached.
            pageStateHelper.setOldBounds(dimensionsView.getLeft(), dimensionsView.getTop(),
                    dimensionsView.getRight(), dimensionsView.getBottom());

            dimensionsView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
                {
                    // Only changes that keep left and right are considered, so only height changes
                    // count.
                    if (left == oldLeft && right == oldRight)
                    {
                        // a bottom shrunk to two thirds or less means the keyboard is shown
                        if (bottom <= oldBottom * 10 / 15)
                        {
                            // Integer arithmetic sets the threshold: oldBottom 1500 gives 1500 *
                            // 10 / 15 = 1000, so a bottom of 1000 or less counts, and oldBottom
                            // 1000 gives 666. The geolocation flag then serves as a keyboard-shown
                            // marker and the keyboard top is stored.
                            webUiConfig.setGeolocationEnabled(true);
                            pageStateHelper.setKeyboardTop(bottom);
                        }
                        else if (webUiConfig.isGeolocationEnabled())
                        {
                            // A later change that does not shrink that far, while the marker is
                            // set, calls resetScale, which clears the marker, and stores the new
                            // bounds.
                            resetScale();
                            pageStateHelper.rememberBounds(v);
                        }
                    }
                }
            });
        }
    }

    /** Shows a dialog with the given message. */
    protected void showLoadingDialog(String message)
    {
        // cleanupDialog(4) runs before the finishing check; the new dialog uses the Holo theme and
        // shows a null message as "".
        cleanupDialog(4);

        if (isFinishing()) return;

        shareTextDialog = new ShareTextDialog(this, android.R.style.Theme_Holo, (message != null) ? message : "");
        shareTextDialog.show();
    }

    @Override
    protected void onLeftIconClick()
    {
        // Needs a non-blank user agent containing "/", a non-blank mode and a site string
        // containing "{0}".
        if (webUiConfig.getUserAgent() != null && !"".equals(webUiConfig.getUserAgent().trim()))
        {
            StringBuilder sb = new StringBuilder();
            String moduleLbl = ServiceMode.getCurrentMode(this);
            String site = AppUtils.getString2(this, StringIds.Ii);

            if (moduleLbl != null && !"".equals(moduleLbl.trim()) && !"".equals(site.trim()) &&
                    webUiConfig.getUserAgent().contains("/") && site.contains("{0}"))
            {
                // "{0}" is replaced by the lower-cased, trimmed mode, then everything after the
                // first "/" of the user agent is appended; site "x/{0}/", mode "Staging" and user
                // agent "a/b" give "x/staging/b", opened as a help page within the domain.
                loadHelpPage(sb.append(site.replace("{0}", moduleLbl.toLowerCase(Locale.US).trim()))
                        .append(webUiConfig.getUserAgent().substring(webUiConfig.getUserAgent().indexOf("/") + 1)).toString(), true);
            }
        }
    }

    // URL/web overloading
    //

    /**
     * shouldOverrideUrl implementation.
     *
     * @param url the url to evaluate
     *
     * @return false when the url is left to the web view
     */
    protected boolean handleOverrideUrl(final String url)
    {
        AppLogger.getInstance().debug("WbImAty", "overrideUrl --- url:" + ((url != null) ? url : "") +
                ", moduleConfig.getUserDecisionCode(): " + webUiConfig.getTextZoom() +
                ", moduleConfig.getInitialUrlCode():" + webUiConfig.getLayoutAlgorithm());

        // A null or blank url returns true, so the web view does not load it.
        if (url != null && !"".equals(url.trim()))
        {
            // Codes 3 to 5 test the target domain with type 1 and then the home domain; codes 1
            // and 2 test type 0; any other code goes straight to the generic chain below.
            switch (webUiConfig.getTextZoom())
            {
                case 3:
                case 4:
                case 5:
                    // Each matched substring hands the url off and returns true: the chat host to
                    // a help page, the print form to viewPdf, the transcript to
                    // followDocumentPath, the reemp strategy page to the user connection request,
                    // and both identity OAuth hosts to notice 66. Unmatched urls fall through.
                    if (AppUtils.JobDomainHelper.isTargetDomain(this, 1, url))
                    {
                        AppLogger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain - YES! - url.toLowerCase(Locale.US):" + url.toLowerCase(Locale.US));

                        if (url.toLowerCase(Locale.US).contains("zopim.com"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");
                            loadHelpPage(url, true);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("rdl_tx_printform"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- rdl_tx_printform");
                            viewPdf(url);
                            return true;
                        }
                        else if (url.toLowerCase().contains("claimant-week-1-transcript-english"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- NE english transcript");
                            followDocumentPath(url);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");
                            notifyUserConnection();
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.id.me/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain - no match");
                        }
                    }
                    else if (AppUtils.JobDomainHelper.isHomeDomain(this, url))
                    {
                        // Same as the target-domain list, except the transcript case is replaced
                        // by the pickers for types 1000 and 1001; type 1000 also needs
                        // isBuiltInZoom.
                        AppLogger.getInstance().debug("WbImAty", "overrideUrl --- isHomeDomain - YES! - url.toLowerCase(Locale.US):" + url.toLowerCase(Locale.US));

                        if (url.toLowerCase(Locale.US).contains("zopim.com"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");
                            loadHelpPage(url, true);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("rdl_tx_printform"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- rdl_tx_printform");
                            viewPdf(url);
                            return true;
                        }
                        else if (webUiConfig.isBuiltInZoom() && url.toLowerCase(Locale.US).contains("occupation_onet"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");
                            pickData(1000);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("industry_naics"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- industry_naics");
                            pickData(1001);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("menu_start_page_reemp_strategy"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- menu_start_page_reemp_strategy");
                            notifyUserConnection();
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.id.me/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- isHomeDomain - no match");
                        }
                    }
                    // Urls unmatched by either domain test continue to the generic chain after the
                    // switch.
                    break;
                case 1:
                case 2:
                    // The type 0 target-domain list lacks the print form, transcript and reemp
                    // strategy cases.
                    if (AppUtils.JobDomainHelper.isTargetDomain(this, 0, url))
                    {
                        AppLogger.getInstance().debug("WbImAty", "overrideUrl --- isTargetDomain");

                        if (url.toLowerCase(Locale.US).contains("zopim.com"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- zopim");
                            loadHelpPage(url, true);
                            return true;
                        }
                        else if (webUiConfig.isBuiltInZoom() && url.toLowerCase(Locale.US).contains("occupation_onet"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");
                            pickData(1000);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("industry_naics"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- industry_naics");
                            pickData(1001);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.id.me/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                    }
                    else
                    {
                        // Outside the target domain the chat host opens as a help page within the
                        // domain, and any url outside the home domain opens in the help dialog
                        // outside the domain; only home-domain urls reach the OAuth tests.
                        if (url.toLowerCase(Locale.US).contains("zopim.com"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- is Zopim");
                            loadHelpPage(url, true);
                            return true;
                        }
                        else if (!AppUtils.JobDomainHelper.isHomeDomain(this, url))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- is isNotHomeDomain");
                            loadHelpPage(url, false);
                            return true;
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.id.me/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- id.me (prod)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                        else if (url.toLowerCase(Locale.US).contains("api.idmelabs.com/oauth/"))
                        {
                            AppLogger.getInstance().debug("WbImAty", "overrideUrl --- idmelabs (sandbox)");
                            showNotificationAlert(66, url);
                            return true; // show id.me alert to inform user
                        }
                    }
                    // After the switch the first substring that matches wins, so order matters:
                    // "contactus.aspx?f=a.pdf" is downloaded as a document, not shown as a help
                    // page.
                    break;
            }

            // download PDF
            if (url.toLowerCase(Locale.US).contains(".pdf"))
                downloadDocument(0, url);
            else if (url.toLowerCase(Locale.US).contains("uidocumentview.aspx"))
                downloadDocument(1, url);

                // open contact us page
            else if (url.toLowerCase(Locale.US).contains("contactus.aspx"))
                loadHelpPage(url, true);

                // open facebook
            else if (url.toLowerCase(Locale.US).contains("facebook"))
                AppLogger.getInstance().debug("WbImAty", "overrideUrl --- facebook");

                // open weekly help page
            else if (url.toLowerCase(Locale.US).contains("emaillist"))
                loadHelpPage(url, true);

                // handle secure email
            else if (url.toLowerCase(Locale.US).contains("emailsecurity"))
            {
                AppLogger.getInstance().debug("WbImAty", "overrideUrl --- emailsecurity");
                loadHelpPage(url, true);
            }

                // handle phone call
            else if (url.toLowerCase(Locale.US).contains("tel:"))
                AppLogger.getInstance().debug("WbImAty", "overrideUrl --- dialer identifier detected");

                // generic handler (Support Portal link)
            else if (url.toLowerCase(Locale.US).contains("info.aspx?"))
                loadHelpPage(url, true);
            else if (url.toLowerCase(Locale.US).contains("occupation_onet"))
                AppLogger.getInstance().debug("WbImAty", "overrideUrl --- occupation_onet");

                // these are items that are built into the app and handled locally
            else if (url.toLowerCase(Locale.US).contains("alreadyregistered"))
                showRegistrationNotice(7, 4401);
            else if (url.toLowerCase(Locale.US).contains("checkroutingnumber"))
                loadHelpPage(url, true);
            else if (webUiConfig.isBuiltInZoom() && url.toLowerCase(Locale.US).contains("vosnet/drills/occupation/occdrill"))
                pickData(1000);
            else if (webUiConfig.isBuiltInZoom() && url.toLowerCase(Locale.US).contains("vosnet/drills/industry/inddrill"))
                pickData(1001);
            else if (url.toLowerCase(Locale.US).contains("whatsnext.asp") ||
                    url.toLowerCase(Locale.US).contains("whatsnext.aspx"))
                showRegistrationNotice(1, 4402);
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_services"))
                showRegistrationNotice(4, 4403);
            else if (url.toLowerCase(Locale.US).contains("loginintro.asp"))
            {
                // Code 1 shows showIssue(0, 4404), code 2 support notice 214 with 1808, codes 3 to
                // 5 showIssue(1898, 4404), and other codes nothing. shouldAllowPageStart uses 1898
                // for code 1 instead.
                switch (webUiConfig.getTextZoom())
                {
                    case 1:
                        showIssue(0, 4404);
                        break;
                    case 2:
                        showSupportNotice(214, 1808);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        showIssue(1898, 4404);
                        break;
                }
            }
            else if (url.toLowerCase(Locale.US).contains("about"))
                AppLogger.getInstance().debug("WbImAty", "overrideUrl --- about");
            else if (url.toLowerCase(Locale.US).contains("timeout"))
                showIssue((webUiConfig.getTextZoom() != 2) ? 1898 : 0, 4406);
            else if (url.toLowerCase(Locale.US).contains("logoff"))
                showIssue((webUiConfig.getTextZoom() != 2) ? 1898 : 0, 4407);
            else if (url.toLowerCase(Locale.US).contains("multisession"))
                showIssue((webUiConfig.getTextZoom() != 2) ? 1898 : 0, 4408);
            else if (url.toLowerCase(Locale.US).contains("multi-session"))
                showIssue((webUiConfig.getTextZoom() != 2) ? 1898 : 0, 4408);
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard"))
            {
                // Codes 3 to 5 do nothing here, while shouldAllowPageStart sends the connection
                // request for 3 and support notice 114 with 4410 for 4.
                switch (webUiConfig.getTextZoom())
                {
                    case 1:
                        showRegistrationNotice(3, 4410);
                        break;
                    case 2:
                        showSupportNotice(114, 1809);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        break;
                    default:
                        showSupportNotice(114, 0);
                }
            }
            else if (url.toLowerCase(Locale.US).contains("assistance.asp"))
                showRegistrationNotice(3, 4411);
            else if (url.toLowerCase(Locale.US).contains("benefitclaiminformation.asp"))
                showRegistrationNotice(2, 4412);
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_suggest"))
                showIssue(0, 1812);
            else return false;
        }

        // Every matched branch, including those that only log, such as "tel:", "about" and
        // "occupation_onet", reaches this return, so the web view does not load those urls; only a
        // url matching nothing returns false.
        return true;
    }

    /**
     * Loads the picker items of the given type from the local assets and shows them in a picker dialog.
     */
    protected void pickData(final int type)
    {
        // Starts the wheel; the worker result stops it on the UI thread.
        onTaskStart();

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // The entry has an empty url, is not within the domain, and carries the picker
                // type, such as 1000 or 1001 from handleOverrideUrl.
                AssetLoader loader = new AssetLoader(getApplicationContext(), new MenuEntry("", false, type));
                final ArrayList<CodedItem> result = loader.loadPickerItems();

                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AppLogger.getInstance().debug("WbImAty", "pickDataNatively --- PickerDataTask result:" +
                                ((result != null) ? result : ""));

                        // stop animation / hide wheel
                        onTaskEnd();

                        // A null or empty list stops the wheel and shows nothing.
                        if (result != null && result.size() != 0)
                        {
                            cleanupDialog(2);
                            // The first item's rank and this activity as listener are passed to
                            // the dialog, so choices return through the CodePickerListener
                            // methods.
                            veilDialog = new DataPickerDialog(WebActivity.this, android.R.style.Theme_Holo,
                                    (result.get(0).getRank()), result, WebActivity.this);

                            // The dialog is stored even when the activity is finishing but shown
                            // only when it is not.
                            if (!isFinishing())
                            {
                                veilDialog.show();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    public void resetScale()
    {
        AppLogger.getInstance().debug("WbImAty", "resetScale - START");

        if (webView != null)
        {
            // Zooms out once and scrolls only after an initial scale was recorded; the keyboard
            // marker is cleared in every case, even without a web view.
            if (fileTaskHelper != null && fileTaskHelper.getInitScale() != 0.0F)
            {
                AppLogger.getInstance().debug("WbImAty", "resetScale - Zoom Out");
                webView.zoomOut();
                scrollWebView();
            }
        }

        webUiConfig.setGeolocationEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser result reaches the page for request 41819 whenever a callback is stored. A
        // cancelled chooser passes no files, and the callback is then cleared.
        if (requestCode == 41819)
        {
            if (fileChooserCallback != null)
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            fileChooserCallback = null;
        }
    }

    @Override
    public void onBackPressed()
    {
        // The back press is tagged through onResult and routed to onRightButtonClick.
        onResult(true, "|backPressWrappedActivity");

        onRightButtonClick();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AppLogger.getInstance().debug("WbImAty", "onNewIntent");

        // safeguard
        if (webView == null) closeWebView();
        else
        {
            WebViewUtils.refreshWebView(this, webView, true);

            if (webUiConfig.isSupportMultipleWindows()) fetchJs();
            else loadCss();
        }
    }

    @Override
    protected void onPause()
    {
        // Dialogs 4 and 3 are cleared on pause only when finishing; onStop clears them on every
        // stop.
        if (isFinishing())
        {
            cleanupDialog(4);
            cleanupDialog(3);
        }

        super.onPause();
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        AppLogger.getInstance().debug("WbImAty", "onStart");

        // The start chain runs on every start, including a return from the background.
        if (webUiConfig.isSupportMultipleWindows()) fetchJs();
        else loadCss();
    }

    @Override
    protected void onStop()
    {
        cleanupDialog(4);
        cleanupDialog(3);

        super.onStop();
    }

    protected void scrollWebView()
    {
        AppLogger.getInstance().debug("WbImAty", "scrollWebView - START");

        if (fileTaskHelper != null && webView != null)
        {
            int bottom;

            // Uses the smaller of the recorded initial bottom and the current bottom, then scrolls
            // down a tenth of it: initial 1800 with current 1200 scrolls 120 pixels, initial 900
            // with current 1200 scrolls 90.
            if (fileTaskHelper.getInitWebViewBottom() > webView.getBottom() ||
                    fileTaskHelper.getInitWebViewBottom() >= webView.getBottom())
                bottom = webView.getBottom();
            else bottom = fileTaskHelper.getInitWebViewBottom();

            webView.scrollBy(0, bottom / 10);
        }
    }

    @Override
    protected void hideUiVeil(int delay)
    {
        AppLogger.getInstance().debug("WbImAty", "hideUiVeil --- START, delay:" + delay);

        // With wideViewPort the superclass hides the veil after the delay; otherwise only the
        // wheel stops and the delay is ignored.
        if (webUiConfig.isWideViewPort())
        {
            AppLogger.getInstance().debug("WbImAty", "hideUiVeil --- hide Progress UI and Splash");
            super.hideUiVeil(delay);
        }
        else onTaskEnd();
    }

    /*
     * Starts local manipulation code for certain urls.
     */
    protected void shouldAllowPageStart(final WebView pView, final String url)
    {
        AppLogger.getInstance().debug("WbImAty", "shouldAllowPageStart --- START, url:" + (url != null ? url : ""));

        // reset
        webUiConfig.setLoadImages(false);

        // safeguard
        if (url != null && !"".equals(url.trim()))
        {
            // loadImages is cleared first and set again for a non-blank url, meaning intercepted;
            // the final else clears it when no case matches.
            webUiConfig.setLoadImages(true);

            int decisionCode = webUiConfig.getTextZoom();
            // Codes 1 and 2 count a url as outside when it is neither target domain type 0 nor
            // home; codes 3 to 5 the same with type 1; any other code never treats a url as
            // outside.
            boolean outsideDomain = (decisionCode != 1 && decisionCode != 2) ?
                    (decisionCode == 3 || decisionCode == 4 || decisionCode == 5) &&
                            !AppUtils.JobDomainHelper.isTargetDomain(this, 1, url) &&
                            !AppUtils.JobDomainHelper.isHomeDomain(this, url) :
                    !AppUtils.JobDomainHelper.isTargetDomain(this, 0, url) &&
                            !AppUtils.JobDomainHelper.isHomeDomain(this, url);

            // Outside urls are stopped and shown in the help dialog outside the domain; the return
            // skips the veil handling at the end, leaving loadImages true.
            if (outsideDomain)
            {
                pView.stopLoading();
                loadHelpPage(url, false);

                return;
            }

            // The substring tests run in this order on the lower-cased url, and the first match
            // wins.
            if (url.toLowerCase(Locale.US).contains("contactus.aspx"))
            {
                pView.stopLoading();
                loadHelpPage(url, true);
            }
            else if (url.toLowerCase(Locale.US).contains("facebook"))
                pView.stopLoading();
            else if (url.toLowerCase(Locale.US).contains("emaillist"))
            {
                // pop-up the link after cancelling the web request
                pView.stopLoading();
                // Clearing loadImages keeps the veil up; after the help page opens, the view goes
                // back when no finished url is stored, else reloads the last finished url kept as
                // the page title.
                webUiConfig.setLoadImages(false);
                loadHelpPage(url, true);
                if (webUiConfig.getPageTitle() == null || "".equals(webUiConfig.getPageTitle().trim()))
                    pView.goBack();
                // go to url obtained on page start
                else pView.loadUrl(webUiConfig.getPageTitle());
            }
            else if (url.toLowerCase(Locale.US).contains("emailsecurity"))
            {
                // popup the link after cancelling the web request
                pView.stopLoading();
                webUiConfig.setLoadImages(false);
                loadHelpPage(url, true);
                if (webUiConfig.getPageTitle() == null || "".equals(webUiConfig.getPageTitle().trim()))
                    pView.goBack();
                // go to url obtained on page start
                else pView.loadUrl(webUiConfig.getPageTitle());
            }
            else if (url.toLowerCase(Locale.US).contains("tel:"))
                pView.stopLoading();
            else if (url.toLowerCase(Locale.US).contains("info.aspx?"))
            {
                pView.stopLoading();
                webUiConfig.setLoadImages(false);
                loadHelpPage(url, true);
                if (webUiConfig.getPageTitle() == null || "".equals(webUiConfig.getPageTitle().trim()))
                    pView.goBack();
                // go to url obtained on page start
                else pView.loadUrl(webUiConfig.getPageTitle());
            }
            else if (url.toLowerCase(Locale.US).contains("occupation_onet"))
                pView.stopLoading();
            else if (url.toLowerCase(Locale.US).contains("alreadyregistered"))
            {
                pView.stopLoading();
                showRegistrationNotice(7, 4401);
            }
            else if (url.toLowerCase(Locale.US).contains("checkroutingnumber"))
                loadHelpPage(url, true);
            else if ((webUiConfig.isBuiltInZoom() && url.contains("vosnet/drills/industry/inddrill")) ||
                    (webUiConfig.isBuiltInZoom() && url.contains("vosnet/drills/occupation/occdrill")))
                pView.stopLoading();
            else if (url.toLowerCase(Locale.US).contains("whatsnext.asp") ||
                    url.toLowerCase(Locale.US).contains("whatsnext.aspx"))
            {
                pView.stopLoading();
                showRegistrationNotice(1, 4402);
            }
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_services"))
            {
                pView.stopLoading();
                showRegistrationNotice(4, 4403);
            }
            else if (url.toLowerCase(Locale.US).contains("loginintro.asp"))
            {
                // Login intro always stops loading; code 1 and codes 3 to 5 show showIssue(1898,
                // 4404), whose button sets result 10010 before closing.
                pView.stopLoading();

                switch (webUiConfig.getTextZoom())
                {
                    case 1:
                        showIssue(1898, 4404);
                        break;
                    case 2:
                        showSupportNotice(214, 1808);
                        break;
                    case 3:
                    case 4:
                    case 5:
                        showIssue(1898, 4404);
                        break;
                }
            }
            else if (url.toLowerCase(Locale.US).contains("timeout"))
            {
                pView.stopLoading();
                showIssue((webUiConfig.getTextZoom() == 2) ? 0 : 1898, 4406);
            }
            else if (url.toLowerCase(Locale.US).contains("logoff"))
            {
                pView.stopLoading();
                showIssue((webUiConfig.getTextZoom() == 2) ? 0 : 1898, 4407);
            }
            else if (url.toLowerCase(Locale.US).contains("multisession"))
            {
                pView.stopLoading();
                showIssue((webUiConfig.getTextZoom() == 2) ? 0 : 1898, 4408);
            }
            else if (url.toLowerCase(Locale.US).contains("multi-session"))
            {
                pView.stopLoading();
                showIssue((webUiConfig.getTextZoom() == 2) ? 0 : 1898, 4408);
            }
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_dashboard"))
            {
                pView.stopLoading();

                // Code 3 sends the user connection request, code 4 support notice 114 with 4410,
                // and any other code notice 114 with code 0, which appends no number.
                switch (webUiConfig.getTextZoom())
                {
                    case 1:
                        showRegistrationNotice(3, 4410);
                        break;
                    case 2:
                        showSupportNotice(114, 1809);
                        break;
                    case 3:
                        notifyUserConnection();
                        break;
                    case 4:
                        showSupportNotice(114, 4410);
                        break;
                    default:
                        showSupportNotice(114, 0);
                }
            }
            else if (url.toLowerCase(Locale.US).contains("assistance.asp"))
            {
                pView.stopLoading();
                showRegistrationNotice(3, 4411);
            }
            else if (url.toLowerCase(Locale.US).contains("benefitclaiminformation.asp"))
            {
                pView.stopLoading();
                showRegistrationNotice(2, 4412);
            }
            else if (url.toLowerCase(Locale.US).contains("menu_start_page_suggest"))
            {
                pView.stopLoading();
                showIssue(0, 1812);
            }
            else webUiConfig.setLoadImages(false);

            AppLogger.getInstance().debug("WbImAty", "hideUiVeil --- show:" +
                    webUiConfig.isLoadImages());

            // Intercepted urls hide the veil at once, since no page finish follows them.
            if (webUiConfig.isLoadImages()) hideUiVeil(0);
        }
    }

    /**
     * Shows an issue dialog; its button closes the web view.
     *
     * @param which int presenting dialog to manipulate (parent code)
     * @param code int passed code
     */
    protected void showIssue(final int which, int code)
    {
        // destroy anything currently running
        cleanupDialog(1);
        // nothing to do now (and shouldn't execute) if host is finishing
        if (isFinishing()) return;

        // cleanupDialog(1) runs before the finishing check, so it clears the slot even when no
        // dialog follows.
        AppLogger.getInstance().debug("WbImAty", "showIssue --- which:" + which +
                ", code:" + code);

        // MessageDialogBuilder receives the dialog code, and the switch then adds the
        // code-specific message.
        AlertDialog.Builder ab = new MessageDialogBuilder(this, which);

        switch (which)
        {
            case 45:
                ab.setNegativeButton(AppUtils.getString2(this, StringIds.ic),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                ActivityNavigator.navigate(WebActivity.this, 1070);
                            }
                        }
                );
                break;
            case 73:
                ab.setNegativeButton(AppUtils.getString2(this, StringIds.Df),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                ActivityNavigator.navigate(WebActivity.this, 1070);
                                dialog.dismiss();
                            }
                        }
                );
                break;
            // Codes 4462 and 1899 and the default append the code only when positive, so code 0
            // shows the message alone; 1898 and 1900 always add a line "ID:" with the code, such
            // as "ID:4406".
            case 4462:
                ab.setMessage(AppUtils.getString2(this, StringIds.Fp) +
                        ((code > 0) ? code : ""));
                break;
            case 1898:
                ab.setMessage(AppUtils.getString2(this, StringIds.Dp) +
                        "\nID:" + code);
                break;
            case 1899:
                ab.setMessage(AppUtils.getString2(this, StringIds.H1) +
                        ((code > 0) ? code : ""));
                break;
            case 1900:
                ab.setMessage(AppUtils.getString2(this, StringIds.y6) +
                        "\nID:" + code);
                break;
            // Unknown codes get title StringIds.Ip and message StringIds.Hp plus any positive
            // code.
            default:
                ab.setTitle(AppUtils.getString2(this, StringIds.Ip));
                ab.setMessage(AppUtils.getString2(this, StringIds.Hp) +
                        ((code > 0) ? code : ""));
        }

        // The dialog cannot be cancelled; the negative button set here closes the activity.
        ab.setCancelable(false);
        ab.setNegativeButton(AppUtils.getString2(this, StringIds.ic),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                        // Code 1898 sets result 10010 with the start intent before closing, the
                        // same result the 401 response gives in applyInstructionsResult.
                        if (which == 1898)
                        {
                            AppLogger.getInstance().debug("WbImAty", "onClick --- TO_Type");
                            setResult(10010, IntentLauncher.createStartIntent());
                        }

                        closeWebView();
                    }
                }
        );

        diagnosticDialog = ab.show();
    }

    @Override
    protected void onRightButtonClick()
    {
        throw null;
    }

    protected void showRegistrationNotice(int type, int code)
    {
        AppLogger.getInstance().debug("WbImAty", "showRegistrationNotice --- START");

        // nothing to do now (and shouldn't execute) if host is finishing
        if (isFinishing()) return;

        // destroy anything currently running
        cleanupDialog(1);

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        StringBuilder sb;

        // Types 1, 2 and 4 mark quick registration with title xb; 3 uses Bb; 5 uses Cp and Bp; 6
        // uses Hp and Ip; 7 and any other type get no title and the ub message.
        switch (type)
        {
            case 1:
            case 2:
            case 4:
                String strCall;
                if (type == 1) strCall = "whatsnext";
                else if (type == 2) strCall = "benefitclaiminformation.asp";
                else strCall = "menu_start_page_services";

                // The tag names the page, so type 2 sends "|benefitclaiminformation.asp".
                onResult(true, "|" + strCall);
                AppUtils.SessionPrefs.setQuickRegistration(this, true);
                ab.setTitle(AppUtils.getString2(this, StringIds.xb));

                sb = new StringBuilder();
                // The message is the string, a space, then the code when positive: code 4402
                // appends "4402", while code 0 leaves only a trailing space.
                sb.append(AppUtils.getString2(this, StringIds.wb)).append(" ")
                        .append((code > 0) ? code : "");
                break;
            case 3:
                onResult(true, "|assistance.asp");
                ab.setTitle(AppUtils.getString2(this, StringIds.Bb));

                sb = new StringBuilder();
                sb.append(AppUtils.getString2(this, StringIds.wb)).append(" ")
                        .append((code > 0) ? code : "");
                break;
            case 5:
                onResult(true, "|weeklycertificationsresult.asp");
                ab.setTitle(AppUtils.getString2(this, StringIds.Cp));

                sb = new StringBuilder();
                sb.append(AppUtils.getString2(this, StringIds.Bp)).append(" ")
                        .append((code > 0) ? code : "");
                break;
            case 6:
                onResult(true, "|unsavedInformationWillBeLost");
                ab.setTitle(AppUtils.getString2(this, StringIds.Hp));

                sb = new StringBuilder();
                sb.append(AppUtils.getString2(this, StringIds.Ip)).append(" ")
                        .append((code > 0) ? code : "");
                break;
            case 7:
                onResult(true, "|alreadyHaveAnAccount likely true");
                sb = new StringBuilder();
                sb.append(AppUtils.getString2(this, StringIds.ub)).append(" ")
                        .append((code > 0) ? code : "");
                break;
            default:
                onResult(true, "|alreadyHaveAnAccount likely true");
                sb = new StringBuilder();
                sb.append(AppUtils.getString2(this, StringIds.ub)).append(" ")
                        .append((code > 0) ? code : "");
        }

        ab.setMessage(sb.toString());

        // The only button closes the activity, and the dialog cannot be cancelled.
        ab.setPositiveButton(AppUtils.getString2(this, StringIds.ic),
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                        closeWebView();
                    }
                }
        );

        // everything set, make sure user knows they can't do anything until they acknowledge
        ab.setCancelable(false);

        diagnosticDialog = ab.show();
    }

    // main progress handler
    //

    /** Shows the progress veil or the task wheel. */
    @Override
    protected void showUiVeil()
    {
        // With wideViewPort the superclass veil shows; otherwise the wheel starts only when the
        // file chooser flag is on, and with neither nothing shows.
        if (webUiConfig.isWideViewPort()) super.showUiVeil();
        else if (webUiConfig.isFileChooserEnabled()) onTaskStart();
    }

    /** Notice dialog based on support note code from vos webview UI Extend instructions */
    protected void showSupportNotice(int which, int code)
    {
        // destroy anything currently running
        cleanupDialog(1);
        // cleanupDialog(1) and the tag both run before the finishing check.
        onResult(true, "|showSupportNotice");

        if (isFinishing()) return;

        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(AppUtils.getString2(this, StringIds.gb));

        switch (which)
        {
            // Notice 114 cannot be cancelled and has one button that reports RESULT_CANCELED and
            // closes the activity.
            case 114:
                ab.setMessage(AppUtils.getString2(this, StringIds.wb) + " " + ((code > 0) ? code : ""));

                ab.setPositiveButton(StringIds.Rp,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                setResult(RESULT_CANCELED);
                                closeWebView();
                            }
                        }
                );

                ab.setCancelable(false);

                break;
            // Notice 214 can be cancelled; its positive button reports RESULT_OK and closes, its
            // negative button only dismisses. Any other code gets just the title.
            case 214:
                ab.setMessage(AppUtils.getString2(this, StringIds.fb) + " " + ((code > 0) ? code : ""));

                ab.setPositiveButton(StringIds.Rp,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                setResult(RESULT_OK);
                                closeWebView();
                            }
                        }
                );

                ab.setNegativeButton(StringIds.Lb,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        }
                );

                break;
        }

        // Stored as diagnosticDialog, which showBackPressedDialog checks before opening another.
        diagnosticDialog = ab.show();
    }

    protected void showWebHelpDialog(String title, boolean bIsWithinDomain, String url)
    {
        AppLogger.getInstance().debug("WbImAty", "showWebVosHelpDialog --- START");
        // cleanupDialog(3) runs first, even when a null title or url then stops the method.
        cleanupDialog(3);
        if (isFinishing() || url == null || title == null) return;

        onResult(true, "|WrappedView showHelpDialog");

        // Non-blank results from the dialog go to the activity's onResult with true; an error
        // value is treated as a url and passed to downloadDocument(0, ...), which ignores blank
        // values.
        sidDialog = new RegistrationHelpDialog2(this, bIsWithinDomain, new BridgeCallback()
        {
            @Override
            public void onResult(String result)
            {
                if (result != null && !"".equals(result.trim()))
                    WebActivity.this.onResult(true, result);
            }

            @Override
            public void onError(String allow)
            {
                downloadDocument(0, allow);
            }
        });

        sidDialog.setHeaderText(title);
        // Navigation is enabled only within the domain, and the url is set only within the domain
        // and when non-blank.
        sidDialog.setNavigationEnabled(bIsWithinDomain);

        if (bIsWithinDomain && !"".equals(url.trim())) sidDialog.setUrl(url);

        sidDialog.show();
    }

    /** Tells the user that the module cannot continue; the button closes the web view. */
    protected void showCannotContinueDialog()
    {
        if (isFinishing()) return;

        cleanupDialog(1);

        // A cancelable dialog with fixed English text whose button closes the activity.
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle("System Message");
        ab.setMessage("Cannot continue");
        ab.setPositiveButton(StringIds.ic,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();

                        closeWebView();
                    }
                }
        );

        diagnosticDialog = ab.show();
    }

    /** Sends the user connection request, with the user location when known. */
    protected void notifyUserConnection()
    {
        AppLogger.getInstance().debug("WbImAty", "uiNotify --- START");

        // VosRequestFactory builds the request; the code below only adds a location.
        VosUserConnectionRequest request = VosRequestFactory.buildUserConnectionRequest(this);

        if (getIntent() != null)
        {
            AppLogger.getInstance().debug("WbImAty", "uiNotify --- has location data");

            // Missing extras read as 0.0, and both values must be non-zero, so latitude 0.0 with
            // longitude 12.5 counts as no location.
            double lat = getIntent().getDoubleExtra("user_lat", 0.0);
            double lng = getIntent().getDoubleExtra("user_lng", 0.0);

            if (lat != 0.0 && lng != 0.0) request.setUserLatLng(new GeoCoordinates(lat, lng));
        }

        // The SearchState coordinates are used only when the intent gave none.
        if (request.getUserLatLng() == null && SearchState.getInstance().getUserCoordinates() != null)
            request.setUserLatLng(SearchState.getInstance().getUserCoordinates());

        // The request runs as a CertStatusTask whose result goes to an ItemCallback bound to this
        // activity.
        new CertStatusTask(new ItemCallback(this)).execute(new VosUserConnectionRequest[]{request});
    }
}
