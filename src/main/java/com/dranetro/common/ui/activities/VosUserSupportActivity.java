package com.dranetro.common.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dranetro.common.StringIds;
import com.dranetro.common.activity.WebActivity;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.web.JsScriptBuilder;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.SecureWebViewClient;
import com.dranetro.common.web2.WebViewSettings;
import app.download.ServiceMode;

import java.util.Locale;

/**
 * User support (help desk) pages of the VOS site in a web view: the support flow of the wrapped
 * site (decision code 2, urls 2000 to 2004). A support notice that leads to registration closes
 * with RESULT_OK, and the caller then opens registration (request code 3532).
 */
public class VosUserSupportActivity extends WebActivity {

    //////////////////////////////////////////
    //  configureSession
    //////////////////////////////////////////
    private void configureSession() {

        AppLogger.getInstance().debug("VUSA", "configureSession --- START");

        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        webUiConfig.setDownloadEnabled(false);
        webUiConfig.setShowProgress(true);

        webUiConfig.setMinFontSize(2003);
        webUiConfig.setFontSize(2002);
        webUiConfig.setLayoutAlgorithm(2000);
        webUiConfig.setCacheMode(2004);

        webUiConfig.setSafeBrowsing(false);
        webUiConfig.setOverviewMode(AppSettings.getInstance().isOverviewEnabled());
        // Decision code 2 selects the support handling of WebActivity (back dialog, notices).
        webUiConfig.setTextZoom(2);
        webUiConfig.setFileChooserEnabled(false);

        hardwareAccelerated = true;

    }//END configureSession


    //////////////////////////////////////////
    //  initializeWebView
    //////////////////////////////////////////
    private void initializeWebView() {

        if (webView == null) {
            return;
        }

        WebViewUtils.refreshWebView(this, webView, false);
        WebViewUtils.disableOverScroll(webView);

        applyWebSettings(webView, new boolean[] { true, false, false, true});

        setupChromeClient();
        webView.setWebViewClient(new SecureWebViewClient(this, connectionSession));

    }//END initializeWebView


    @Override
    protected void addToWebPage(String rawUrl) {
        super.addToWebPage(rawUrl);

        if (webView == null) return;

        // evaluateJavascript must run on the UI thread; the finish handler then reveals the page.
        if (handler != null && !isFinishing()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing() || webView == null) return;

                    String what = new JsScriptBuilder().buildViewportScript(webUiConfig.isSupportMultipleWindows());
                    webView.evaluateJavascript(what, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            handlePageFinished(null, null);
                        }
                    });
                }
            });
        }
    }//END addToWebPage


    //////////////////////////////////////////
    //  handlePageFinished
    //////////////////////////////////////////
    protected void handlePageFinished(WebView view, String url) {

        AppLogger.getInstance().debug("VUSA", "HPFD --- START, URL:" + ((url != null) ? url : ""));

        webUiConfig.setPageTitle(url);
        webUiConfig.setPageLoading(true);

        // The site's default page opens the session; the support page follows it.
        if ((url != null) && (view != null) && (url.toLowerCase(Locale.US).contains("vosnet/default"))) {

            webUiConfig.setDomStorageEnabled(false);

            String nextUrl = buildUrl(2001);
            view.loadUrl(nextUrl, WebViewUtils.buildRefererHeader(nextUrl));
            return;
        }

        // First pass injects the viewport script, the second (from its callback) reveals the page.
        if (!webUiConfig.isDomStorageEnabled()) {
            webUiConfig.setDomStorageEnabled(true);
            addToWebPage(url);
        }
        else {
            hideUiVeil(1500);
            setWebViewVisibility(1, 1250);
            webUiConfig.setDomStorageEnabled(false);
            webUiConfig.setPageLoading(false);
        }

    }//END handlePageFinished


    //////////////////////////////////////////
    //  onRightButtonClick (back)
    //////////////////////////////////////////
    @Override
    protected void onRightButtonClick() {
        showBackPressedDialog(new boolean[] { true, true, true, true, true });
    }//END onRightButtonClick


    //////////////////////////////////////////
    //  onCreate
    //////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Settings are configured before super.onCreate so the base activity sees them while
        // building its views.
        configureSession();
        ServiceMode.getCurrentMode(this);

        super.onCreate(savedInstanceState);

        // The support pages can show account details, so they are kept out of screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        DeviceUtils.hideKeyboard(this);
        setContentView(createLayout(false, AppUtils.getString2(this, StringIds.gb), AppUtils.getString2(this, StringIds.B4), ""));

        connectionSession = new LoggingWebViewClient(false, true) {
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
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                VosUserSupportActivity.this.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onRenderProcessGone() {
                postRetryDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Blank or null URLs are never overridden and load in the WebView as normal.
                return (url != null && !"".equals(url.trim())) && handleOverrideUrl(url);
            }

            @Override
            public void onLoadingChanged(boolean restricted) {
                showCannotContinueDialog();
            }
        };

        initializeWebView();

        initScaleTracking();

    }//END onCreate


    //////////////////////////////////////////
    //  onResume
    //////////////////////////////////////////
    @Override
    protected void onResume() {
        super.onResume();

        configureSession();
    }//END onResume

}//END VosUserSupportActivity
