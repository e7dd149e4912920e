/*
 * Runs a web single sign-on flow inside a WebView from the sso_web layout and hands the resulting
 * session to job search in the hosting ModuleHostActivity. The constructor picks the base address
 * from the environment field and sets the static start URL that onCreateView loads. While pages
 * load, the WebViewClient keeps injecting script to hide three page elements. It also stores the
 * text after "criteria=" from a dashboard link into the static criteria. When a page starts on the
 * dashboard path with an "enc=" parameter, it calls openJobSearch, which reads the SID cookie and
 * passes criteria, SID and header height to the host. A logout button clears cookies, then goes
 * back or recreates the activity; a reload button reloads the page through script.
 */
package com.dranetro.common.login.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dranetro.common.debug.AppLogger;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.BaseFragmentActivity;
import com.dranetro.common.activity.ModuleHostActivity;
import com.dranetro.common.dialog2.FlipProgressDialog;
import com.dranetro.common.ui.views.ViewFactory2;

public class SsoWebFragment2 extends BaseFragment {

    private final String dashboardPath = "/vosnet/dashboards/default";
    String whatsNextPath = "/vosnet/Registration/Ind/WhatsNext.aspx";
    String logonPath = "/LogonSuccessInternal.ASPX";
    private final String navigatePath = "/Core/Navigate.ASPX";
    private static String ssoPath;
    /**
     * Fixed to "rest-mobile", so the constructor always takes its first inner branch.
     */
    String environment = "rest-mobile";
    String baseUrl = null;
    /**
     * Static, so every new instance overwrites the value that onCreateView later loads.
     */
    static private String ssoStartUrl;
    /**
     * Static and assigned only while null, so the first captured value stays in use for later
     * instances in the same process.
     */
    private static String criteria;


    /**
     * Any environment other than "prod" or "rest-mobile" leaves baseUrl null, and the start URL
     * then begins with the text "null".
     */
    public SsoWebFragment2() {
        if(!environment.equals("prod")) {
            if(environment.equals("rest-mobile")) {
                baseUrl = "https://staging-login.example";
                ssoPath = "/vosnet/sso/inbound.aspx";
            }
        } else {
            baseUrl = "https://www.careers-portal.example";
            ssoPath = "/vosnet/SSO/Inbound.aspx";
        }

        ssoStartUrl = baseUrl + "/vosnet/sso_02.aspx?usertype=C";

    }

    /**
     * Does nothing when no cookies are stored. Otherwise it flushes pending cookie writes, then
     * starts asynchronous removal of all cookies and session cookies, with no completion callback.
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            cookieManager.flush();
            cookieManager.removeAllCookies(null);
            cookieManager.removeSessionCookies(null);
        }

    }

    /**
     * Each call issues three javascript: URLs that hide the first element carrying the given class
     * names. "link js-help" matches only elements that have both classes, and a page without a
     * match is left unchanged.
     */
    private void hideWebPageElements(final WebView webView) {
        final String CLAUSE = "javascript:(function() { document.getElementsByClassName('%s')[0].style.display='none'; })()";
        webView.loadUrl(String.format(CLAUSE, "footer-info")); // Hide footer info
        webView.loadUrl(String.format(CLAUSE, "custom-checkbox")); // Hide checkbox
        webView.loadUrl(String.format(CLAUSE, "link js-help")); // Hide Help... section
    }

    /**
     * Turns on cookie acceptance, including third-party cookies for this WebView, before reading
     * the cookie string for the current page URL. The string may be null when nothing is stored.
     */
    public static String readCookies(final WebView webView) {
        String sids = "";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);
        sids = cookieManager.getCookie(webView.getUrl());

        return sids;
    }

    /**
     * Returns the whole value of the first cookie named key, or null when there is none. The
     * cookies string must not be null.
     */
    public static String findCookieValue(String cookies, String key) {
        String value = null;
        // For "a=1; SID=xy=z" and key "SID", the second piece matches and the value is "xy=z".
        // Because "=" is part of the prefix, a cookie named "SIDX" does not match.
        String[] cookieArray = cookies.split(";");
        for (String cookie : cookieArray) {
            if (cookie.trim().startsWith(key + "=")){
                value = cookie.trim().substring(key.length() + 1);
                break;
            }
        }
        return value;
    }


    /**
     * The argument is the tapped button, and its root view is searched to find the WebView. When
     * the WebView has no history, recreating the activity restarts the whole flow.
     */
    private void goBackOrRestart(View rootView) {
        clearCookies();
        WebView webView = rootView.getRootView().findViewById(ViewIds.web_view);
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            BaseFragmentActivity baseActivity = (BaseFragmentActivity)getActivity();
            baseActivity.recreate();
        }
    }

    private void openJobSearch(WebView webView) {
        // The cast throws ClassCastException when the activity is not a ModuleHostActivity; a null
        // activity skips the hand-off.
        ModuleHostActivity moduleHostActivity = (ModuleHostActivity) getActivity();
        if(moduleHostActivity != null) {

            String cookies = SsoWebFragment2.readCookies(webView);
            String sid = SsoWebFragment2.findCookieValue(cookies, "SID");
            // The session id itself is not written to the log
            AppLogger.getInstance().log("ssoToJobSearch", "criteria: " + criteria + " SID: " + (sid != null ? "<hidden>" : "null"));

            Bundle extras = new Bundle();


            String objectName = "criteria";
            extras.putString(objectName, criteria);

            objectName = "sid";
            extras.putString(objectName, sid);

            objectName = "header_height";
            extras.putInt(objectName, ViewFactory2.getViewHeight(moduleHostActivity, ViewIds.header));

            // The result is ignored. The host is asked to allow navigation before the extras are
            // delivered through onNavigationExtras with code 0.
            moduleHostActivity.isNavigationAllowed("IowaSingleSignOnFG");
            addTrace("|SkipLoginBtn Pressed");
            moduleHostActivity.onNavigationExtras(0, extras);

            // Post-login views are looked up in the activity, and any that are absent are skipped.
            if (moduleHostActivity.findViewById(ViewIds.post_login_content) != null) {
                moduleHostActivity.findViewById(ViewIds.post_login_content).setVisibility(View.VISIBLE);
            }
            if (moduleHostActivity.findViewById(ViewIds.post_login_panel) != null) {
                moduleHostActivity.findViewById(ViewIds.post_login_panel).setVisibility(View.VISIBLE);
            }

        }
    }




    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.sso_web, container, false);

        final WebView webView = view.findViewById(ViewIds.web_view);
        // JavaScript must be enabled because both the element hiding and the reload button work
        // through javascript: URLs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(view.getContext()));
        // LOAD_NO_CACHE makes every page come from the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        final FlipProgressDialog progressDialog = new FlipProgressDialog(getContext(), true, true, "Connecting to Career Center");


        webView.loadUrl(ssoStartUrl);

        WebViewClient webViewClient = new WebViewClient() {

            private void hidePageElements(WebView webView) { hideWebPageElements(webView); }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
                // Resubmits the form data without asking the user.
                resend.sendToTarget();
                hideWebPageElements(view);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                hideWebPageElements(webView);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                hideWebPageElements(webView);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                hideWebPageElements(view);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hideWebPageElements(view);

                // ".../vosnet/dashboards/default?enc=abc" splits on "enc=" into two parts and
                // opens job search; a dashboard URL without "enc=" splits into one part and is
                // ignored.
                if(url.contains(dashboardPath) && url.split("enc=").length > 1) {
                    openJobSearch(view);
                }

            }

            @Override
            @SuppressLint("WebViewClientOnReceivedSslError")
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                AppLogger.getInstance().log("onReceivedSslError", error.getUrl());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                // shouldInterceptRequest runs off the UI thread, so the hiding script is posted to
                // the view. The super call returns null, which lets the WebView load the request
                // normally.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        hidePageElements(view);
                    }
                });
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String path = request.getUrl().getPath();
                String url = request.getUrl().toString();

                AppLogger.getInstance().log("shouldOverrideUrlLoading", url);

                if (path != null && path.contains(dashboardPath)) {
                    // For "...?criteria=x&enc=y", tokens[1] is "x&enc=y", so everything after
                    // "criteria=", including later parameters, is stored.
                    String[] tokens = url.split("criteria=");

                    if(criteria == null && tokens.length > 1) { criteria = tokens[1]; }

                }
                hideWebPageElements(webView);
                // The super call returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
        webView.setWebViewClient(webViewClient);


        Button btnLogout = (Button) view.findViewById(ViewIds.logout_button);
        // The lambda receives the tapped button, whose root view gogoBackOrRestart searches for
        // the WebView.
        btnLogout.setOnClickListener(v -> goBackOrRestart(v));

        Button btnReload = (Button) view.findViewById(ViewIds.reload_button);
        // Reloads the current page from inside the page by running script.
        btnReload.setOnClickListener(v -> webView.loadUrl("javascript:window.location.reload(true)"));


        return view;
    }

}
