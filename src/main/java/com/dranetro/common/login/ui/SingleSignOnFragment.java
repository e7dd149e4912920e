/*
 * Runs the portal's single sign-on inside a WebView. Once the portal reaches its dashboard, it
 * passes the SID cookie value and any captured search criteria to the host activity to open the
 * job search. setPortal stores the login, home and SSO locations for the current service mode in
 * static fields before the first load, and the WebViewClient callbacks react to which of them each
 * URL contains. The home page is hidden and its button clicked by script, an account page found
 * there raises a login error dialog, and SSO links are read for criteria as they pass through.
 */
package com.dranetro.common.login.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dranetro.common.debug.AppLogger;
import app.download.ServiceMode;
import app.logging.AppResources;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.activity.ModuleHostActivity;
import com.dranetro.common.dialog2.FlipProgressDialog;
import com.dranetro.common.ui.views.ViewFactory2;

public class SingleSignOnFragment extends BaseFragment {
    /**
     * Any URL containing this path ends the flow by opening the job search.
     */
    private final String dashboardPath = "/vosnet/dashboards/default";
    /**
     * Links to this path open the progress dialog.
     */
    private final String navigatePath = "/Core/Navigate.ASPX";
    String whatsNextPath = "/vosnet/Registration/Ind/WhatsNext.aspx";
    String logonSuccessPath = "/LogonSuccessInternal.ASPX";
    /**
     * These fields are static, so the latest setPortal call sets them for every instance. The
     * WebViewClient and the dialog buttons read them.
     */
    private static String loginUrl;
    private static String ssoPath;
    private static String homeUrl;

    /** The portal for the current service mode; the mode is read from the context the view is created in. */
    private void setPortal(Context context) {
        String mode = ServiceMode.getCurrentMode(context);
        String root = null;

        // Matching lowercases under a fixed locale, so "PROD" selects the same branch as "prod".
        // Any other mode leaves root null, which string concatenation turns into URLs starting
        // with "null", and leaves ssoPath as an earlier call set it.
        switch (mode.toLowerCase(java.util.Locale.US)) {
            case "prod":
                root = "https://portal.example";
                ssoPath = "/vosnet/SSO/Inbound.aspx";
                break;
            case "rest-mobile":
                root = "https://portal-staging.example";
                ssoPath = "/vosnet/sso/inbound.aspx";
                break;
            case "local":
                Uri local = Uri.parse(context.getString(AppResources.LOCAL_SERVER_URL));
                root = local.getScheme() + "://" + local.getEncodedAuthority();
                ssoPath = "/vosnet/SSO/Inbound.aspx";
                break;
        }
        loginUrl = root + "/Core/Login.ASPX";
        homeUrl = root + "/Citizen/Home.ASPX";
    }

    /**
     * The function returns the header's outerHTML when the element exists and undefined otherwise;
     * evaluateJavascript reports undefined to its callback as the string "null".
     */
    private String getAccountPageScript() {
        return "(function() { " +
                "var checkAccountPage = document.getElementById('cphMain_cphMain_CFPE_Header'); " +
                "if (checkAccountPage) return checkAccountPage.outerHTML; })();";
    }

    /**
     * Clears all cookies before offering a choice, so reloading the login page starts a fresh
     * session. "Visit Website" opens the external site and reloads the login page; "Go back" only
     * reloads the login page.
     */
    private void showLoginError(WebView webView) {
        clearCookies();
        ModuleHostActivity activity = (ModuleHostActivity) getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Login Error");
        builder.setMessage(StringIds.loginErrorMessage);

        builder.setNegativeButton("Visit Website", (dialog, which) -> {
            openJobsSite(activity, webView, dialog, which);
        });

        builder.setPositiveButton("Go back", (dialog, which) ->
                webView.loadUrl(loginUrl));

        builder.show();
    }

    /**
     * Clicks the home button only if the element exists; a page without it is left unchanged.
     */
    private String getHomeClickScript() {
        return "var homeBtn = document.getElementById('cphMain_cphMain_btnWCOS'); " +
                "if (homeBtn) homeBtn.click();";
    }

    /**
     * Does nothing when no cookies are stored. The removals pass null callbacks, so nothing
     * reports when they finish.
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
     * Turns on cookie acceptance, including third-party cookies for this WebView, before reading
     * the cookies for its current URL. The result can be null when nothing matches.
     */
    public static String getCookies(WebView webView) {
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);

        return cookieManager.getCookie(webView.getUrl());
    }

    /**
     * Returns the whole value of the first cookie named key, or null when there is none. Null
     * cookies throw.
     */
    public static String findCookieValue(String cookies, String key) {
        // Example: for "a=1; SID=xy=z" and key SID, the second piece trims to "SID=xy=z", and
        // dropping the four characters of "SID=" gives "xy=z". A key that is only a prefix of a
        // cookie name, such as SI against SID, does not match, because "=" must follow the key.
        for (String s : cookies.split(";")) {
            if (s.trim().startsWith(key + "=")) {
                return s.trim().substring(key.length() + 1);
            }
        }

        return null;
    }

    /**
     * Each script runs in its own evaluateJavascript call with no result callback, so a missing
     * element stops only the script that needs it.
     */
    private void hideLoginLinks(WebView webView) {
        webView.evaluateJavascript("document.getElementById('LoginUserLinks').style.display='none';", null);
        webView.evaluateJavascript("document.getElementsByClassName('chatbox chatbox22 chatbox--tray')[0].style.display='none';", null);
    }

    /**
     * Opens the external site in another activity, then returns the WebView to the login page if
     * the fragment still has an activity.
     */
    private void openJobsSite(ModuleHostActivity activity, WebView webView, DialogInterface dialog, int which) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW);

        webIntent.setData(Uri.parse("https://careers.example"));
        startActivity(webIntent);

        if (activity != null) {
            webView.loadUrl(loginUrl);
        }
    }

    /**
     * Static and set only from SSO links in shouldOverrideUrlLoading, so it keeps the last value
     * seen across page loads and instances.
     */
    private static String criteria;

    /**
     * Bundles the SID cookie value for the current page with the criteria and the header bar
     * height. It asks the activity whether navigation is allowed, records a trace, and sends the
     * bundle with code 0 to onNavigationExtras, then shows the toolbar and tab containers. It does
     * nothing once the fragment is detached. The cookie string must not be null, since
     * findCookieValue splits it.
     */
    private void startJobSearch(WebView webView) {
        ModuleHostActivity activity = (ModuleHostActivity) getActivity();

        if (activity != null) {
            String sid = SingleSignOnFragment.findCookieValue(SingleSignOnFragment.getCookies(webView), "SID");
            AppLogger.getInstance().log("ssoToJobSearch", "criteria: " + criteria + " SID present: " + (sid != null));
            Bundle bundle = new Bundle();
            bundle.putString("criteria", criteria);
            bundle.putString("sid", sid);

            bundle.putInt("header_height", ViewFactory2.getViewHeight(activity,
                    com.dranetro.common.ViewIds.headerBar));

            activity.isNavigationAllowed("SingleSignOnFG");
            addTrace("|SkipLoginBtn Pressed");
            activity.onNavigationExtras(0, bundle);
            if (activity.findViewById(com.dranetro.common.ViewIds.toolbarContainer) != null) {
                activity.findViewById(com.dranetro.common.ViewIds.toolbarContainer).setVisibility(View.VISIBLE);
            }
            if (activity.findViewById(com.dranetro.common.ViewIds.tabContainer) != null) {
                activity.findViewById(com.dranetro.common.ViewIds.tabContainer).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.singleSignOn, container, false);
        setPortal(view.getContext());

        WebView webView = view.findViewById(ViewIds.wvSingleSignOn);

        // JavaScript is needed for the injected scripts. The cache mode uses cached resources even
        // when they have expired and goes to the network only on a miss.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(view.getContext()));
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        FlipProgressDialog progressDialog = new FlipProgressDialog(
                getContext(), true, true,
                "Connecting to Career Portal");

        webView.loadUrl(loginUrl);
        webView.setWebViewClient(new WebViewClient() {
            // An account header in the home page result is treated as a failed sign-in. The hidden
            // WebView is shown again under the error dialog, and the progress dialog is dismissed.
            private void onAccountPageReady(WebView webView, FlipProgressDialog progressDialog, String html) {

                if (html.contains("cphMain_cphMain_CFPE_Header")) {
                    webView.setAlpha(1.0F);

                    showLoginError(webView);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // On the home page the WebView is hidden and the home button clicked.
                // onPageFinished repeats the click, because at page start the element may not
                // exist yet.
                if (url.contains(homeUrl)) {
                    view.setAlpha(0.0F);
                    view.evaluateJavascript(getHomeClickScript(), null);
                }
                if (url.contains(dashboardPath)) {
                    startJobSearch(view);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // These checks use contains on the full URL, so a query string after the login or
                // home address still matches.
                if (url.contains(loginUrl)) {
                    hideLoginLinks(view);
                }
                if (url.contains(homeUrl)) {
                    String script = SingleSignOnFragment.this.getHomeClickScript();

                    view.evaluateJavascript(script, null);
                    view.evaluateJavascript(
                            SingleSignOnFragment.this.getAccountPageScript(),
                            html -> onAccountPageReady(view, progressDialog, html)
                    );
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String pathOnly = request.getUrl().getPath();
                String fullUrl = request.getUrl().toString();

                AppLogger.getInstance().log("shouldOverrideUrlLoading", fullUrl);

                // The path checks are case-sensitive, so the SSO path must match the spelling
                // chosen for the current mode.
                if (pathOnly != null && pathOnly.contains(ssoPath)) {
                    // Takes everything after the first "criteria=", including any later query
                    // parameters. A URL without it leaves criteria as it was.
                    String[] parts = fullUrl.split("criteria=", 2);
                    if (parts.length > 1) criteria = parts[1];
                }
                // The dialog opened here is dismissed only when the dashboard is reached or an
                // account page is found.
                if (pathOnly != null && pathOnly.contains(navigatePath)) {
                    progressDialog.show();
                }

                // The default returns false, so the WebView loads every URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        Button btnBack = view.findViewById(ViewIds.btnBack);

        // The WebView is found from the button's root view, and going back happens only when there
        // is history.
        btnBack.setOnClickListener(b -> {
            WebView w = b.getRootView().findViewById(ViewIds.wvSingleSignOn);

            if (w.canGoBack()) {
                w.goBack();
            }
        });

        Button btnRefresh = view.findViewById(ViewIds.btnRefresh);

        // Reloads the current URL; with the cache mode set above, the page may come from the
        // cache.
        btnRefresh.setOnClickListener(b -> {
            WebView w = b.getRootView().findViewById(ViewIds.wvSingleSignOn);

            w.loadUrl(w.getUrl());
        });

        return view;
    }
}
