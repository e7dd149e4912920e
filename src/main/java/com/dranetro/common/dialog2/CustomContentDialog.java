/*
 * Hosts a WebView dialog that opens a configured start URL, injects the menu title as CSS into
 * each finished page, and hands certain navigations to the host instead of loading them. One
 * SlideMenuEntry holds the shared state: its title is the CSS text, its subtitle the allowed
 * domain, its link URL the start page, its icon name the last finished URL, and its enabled flag
 * marks a style already applied. A page start hides the WebView behind an overlay, and the
 * bridge's styleLoaded callback reveals it again. Progress is relayed to a horizontal bar while
 * the dialog is started.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dranetro.common.AppConstants;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.services.core.menu.SlideMenuEntry;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.LoggingChromeClient;

import java.util.Locale;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CustomContentDialog extends BaseDialog {
    /**
     * A horizontal bar under the header that is shown while a page reports progress below 100 and
     * hidden at 100.
     */
    ProgressBar progressBar;

    /**
     * The handler is created on the constructing thread, so the dialog must be built on a thread
     * with a Looper. Progress updates are posted through it.
     */
    Handler handler;

    private WebView webView;
    /**
     * Covers the WebView area while a page loads, so the page is not seen before its style is
     * applied.
     */
    private RelativeLayout overlay;

    private SlideMenuEntry settings;

    /**
     * True only between onStart and onStop or dismiss. Progress updates are dropped while it is
     * false.
     */
    boolean active = false;

    private SearchListener host;

    private CustomContentDialog(Context context, int theme, String menuTitle, boolean[] params, int headerHeight) {
        super(context, theme);
        handler = new Handler();

        settings = new SlideMenuEntry();
        settings.setTitle(menuTitle);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        host = (SearchListener) context;

        // If params is null or has fewer than three flags, none of these is applied. The wide view
        // port stays off, no start URL or domain is read, and cancelability keeps its default.
        if (params != null && params.length >= 3) {
            settings.setVisible(params[0]);
            applyConfig(params[1], menuTitle);
            setCancelable(params[2]);
        }

        RelativeLayout rl1 = ViewFactory2.createRowLayout(getContext(),
                ViewIds.primaryColor,
                0, headerHeight, MATCH_PARENT);

        // The back button goes back in the WebView history when it can, and otherwise dismisses
        // the dialog.
        rl1.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.backButtonText),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        navigateBack();
                    }
                }));
        rl1.addView(ViewFactory2.createCenteredTextView(getContext(),
                ViewIds.titleId,
                ViewUtils.getAccentColor(getContext()),
                "",
                ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground)));

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, ViewIds.anchorId);
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBarId);
        progressBar.setLayoutParams(lp2);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // The bar starts hidden. ProgressVisibilityTask shows it once a progress value below 100
        // arrives.
        progressBar.setVisibility(View.GONE);

        webView = new WebView(getContext());
        webView.setId(ViewIds.webViewId);
        if (AppLogger.getInstance().isDebugEnabled()) {
            AppLogger.getInstance().debug("CCD", "SDK INT is greater than 18 and debugging can be enabled");
        }

        lp2 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        lp2.addRule(RelativeLayout.BELOW, ViewIds.progressBarId);
        webView.setLayoutParams(lp2);
        WebViewUtils.clearCookies(true);
        WebViewUtils.enableJavaScript(webView);

        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // This runs on every finish callback. The enabled check in injectStyle stops the
                // style from being added twice.
                injectStyle(url);
            }

            @Override
            public void onPageStarted(WebView web, String url, Bitmap favicon) {
                // Hides the page behind the overlay and clears enabled, so that the next finish
                // callback injects the style again.
                setLoadingState(true);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                AppLogger.getInstance().debug("CustomContentDialog", "onReceivedError --- errorCode:" + errorCode + ", description:" + (description != null ? description : "") + ", failingUrl" + (failingUrl != null ? failingUrl : ""));
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
                // A null or empty URL falls through to the default handling.
                if (url != null && !url.equalsIgnoreCase("")) {
                    // Links that leave the configured domain are opened outside the dialog
                    boolean externalLink = false;
                    if (settings != null) {
                        if (settings.getSubtitle() != null && !"".equals(settings.getSubtitle().trim())) {
                            // Domain filtering applies only when a non-blank subtitle was read.
                            // Without one, every link stays inside the dialog.
                            if (!isConfiguredDomain(url, settings.getSubtitle())) {
                                externalLink = true;
                            }
                        }
                    }
                    if (externalLink) {
                        IntentLauncher.openUrl(getContext(), url);
                        return true;
                    } else {
                        // Job-search links are not loaded here. Each match stops the load, reports
                        // selection 3 to the host and consumes the URL. Any URL whose lower-case
                        // form contains whereto=jobs or session=jobsearch matches, not only the
                        // two exact addresses.
                        if (url.equalsIgnoreCase("https://www.workforce-portal.example/altentry.asp?action=indguest&whereto=jobs")) {
                            webView.stopLoading();
                            if (host != null) {
                                host.onSelected(3);
                            }
                            return true;
                        } else if (url.equalsIgnoreCase("https://www.workforce-portal.example/jobbanks/default.asp?p=0&session=jobsearch&geo=")) {
                            webView.stopLoading();
                            if (host != null) {
                                host.onSelected(3);
                            }
                            return true;
                        } else if (url.toLowerCase(Locale.US).contains("whereto=jobs")) {
                            webView.stopLoading();
                            if (host != null) {
                                host.onSelected(3);
                            }
                            return true;
                        } else if (url.toLowerCase(Locale.US).contains("session=jobsearch")) {
                            webView.stopLoading();
                            if (host != null) {
                                host.onSelected(3);
                            }
                            return true;
                        } else if (url.equalsIgnoreCase("https://www.workforce-portal.example/vosnet/ContactUs.aspx?tab=2")) {
                            webView.stopLoading();
                            if (settings != null && settings.getIconName() != null) {
                                webView.loadUrl(settings.getIconName());
                            }
                            if (host != null) {
                                host.onSelected(1);
                            }
                            return true;
                        }
                    }
                }
                // Every other URL, including in-domain links, goes to the default client.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new ChromeClient(this));
        // The WebView starts at 50 percent zoom, which matches the minimum scale in the viewport
        // tag that injectStyle adds when the wide view port is on.
        webView.setInitialScale(50);
        // params[0] turns on the wide view port here. It also selects the injectStyle script that
        // adds a viewport meta tag.
        if (settings.isVisible()) {
            webView.getSettings().setUseWideViewPort(true);
        }
        // The page script calls getStyle for the CSS text and styleLoaded once the style is
        // inserted. onStyleLoaded sets enabled, which makes injectStyle skip repeated finish
        // callbacks until the next page starts or the overlay timer clears it.
        WebViewScripts.addJavascriptBridge(webView, new WebBridge() {
            @Override
            public String getStyle() {
                logCall("getStyle");
                // The dialog's title string is returned as the CSS text that the page script
                // inserts.
                return settings != null ? settings.getTitle() : "";
            }

            @Override
            public void onStyleLoaded() {
                super.onStyleLoaded();
                if (settings == null) {
                    settings = new SlideMenuEntry();
                }
                // The style is marked as applied before the page is revealed, so a later finish
                // callback for the same page skips injection.
                settings.setEnabled(true);
                setLoadingState(false);
            }
        });

        overlay = new RelativeLayout(getContext());
        overlay.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Aligned to the WebView's top and to the parent's bottom, so the overlay covers the page
        // area and leaves the header and progress bar visible.
        lp3.addRule(RelativeLayout.ALIGN_TOP, ViewIds.webViewId);
        lp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        overlay.setLayoutParams(lp3);
        overlay.setVisibility(View.GONE);

        RelativeLayout rl2 = new RelativeLayout(getContext());
        rl2.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        rl2.addView(rl1);
        rl2.addView(ViewFactory2.createSeparatorLine(getContext(), ViewIds.anchorId, ViewIds.primaryColor));
        rl2.addView(progressBar);
        rl2.addView(webView);
        // The overlay is added last so it draws above the WebView.
        rl2.addView(overlay);

        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(getContext());
        rl2.startAnimation(ViewUtils.createSlideFromLeftAnimation(getContext(),
                metrics,
                new int[]{500, 0, 0}));
        setContentView(rl2);
    }

    public CustomContentDialog(Context context, String menuTitle, boolean[] params, int headerHeight) {
        // Public entry point that uses the light device-default theme.
        this(context, android.R.style.Theme_DeviceDefault_Light, menuTitle, params, headerHeight);
    }

    /**
     * Matches the URL's host, ignoring case, against the domain or any subdomain of it. Example:
     * the domain " Example.org " becomes example.org. The host jobs.example.org then matches
     * through the dot suffix, while badexample.org does not. A URL with no host returns false, so
     * the link counts as external.
     */
    private static boolean isConfiguredDomain(String url, String domain) {
        String expected = domain.trim().toLowerCase(Locale.US);
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(expected) || host.endsWith("." + expected);
    }

    /**
     * Stores each non-blank finished URL in the icon name, which is the page the contact-page
     * branch reloads. The script runs only when enabled is false and the title is non-blank.
     */
    private void injectStyle(String url) {
        AppLogger.getInstance().info("CCD", "completePageFinished --- url:" + (url != null ? url : ""));
        if (settings == null) {
            settings = new SlideMenuEntry();
        }
        if (url != null && !"".equals(url.trim())) {
            settings.setIconName(url);
        }
        // enabled is set after a style is applied and cleared when a page starts or 3.5 s after
        // loading ends. This stops repeated finish callbacks from injecting the style twice.
        if (!settings.isEnabled()) {
            if (settings.getTitle() != null && !"".equals(settings.getTitle().trim())) {
                if (settings.isVisible()) {
                    AppLogger.getInstance().info("CCD", "completePageFinished wide view port");
                    if (webView != null) {
                        // Adds a viewport tag at 0.5 initial and minimum scale before the style,
                        // in line with setInitialScale(50). The script expects the bridge to be
                        // exposed as GSI_JS_BRIDGE and calls getStyle and styleLoaded on it.
                        webView.loadUrl("javascript:" +
                                "var elem=document.createElement(\"meta\");" +
                                "elem.setAttribute(\"name\",\"viewport\");" +
                                "elem.setAttribute(\"content\",\"initial-scale=0.50, width=device-width, user-scalable=yes, minimum-scale=0.50, maximum-scale=1.0\");" +
                                "document.head.appendChild(elem); " +
                                "if(GSI_JS_BRIDGE!=null && GSI_JS_BRIDGE.getStyle()!=null){" +
                                "var text=GSI_JS_BRIDGE.getStyle();" +
                                "var tnode=document.createTextNode(text);" +
                                "var style=document.createElement(\"style\");" +
                                "style.setAttribute(\"type\",\"text/css\");" +
                                "style.appendChild(tnode);" +
                                "document.head.appendChild(style);" +
                                "GSI_JS_BRIDGE.styleLoaded()" +
                                "}else{" +
                                "console.log(\"JS BRIDGE is null\");" +
                                "}");
                    }
                } else {
                    AppLogger.getInstance().info("CCD", "completePageFinished no view port adjustment");
                    if (webView != null) {
                        // Runs the same style injection without changing the viewport.
                        webView.loadUrl("javascript:" +
                                "if(GSI_JS_BRIDGE!=null && GSI_JS_BRIDGE.getStyle()!=null){" +
                                "var text=GSI_JS_BRIDGE.getStyle();" +
                                "var tnode=document.createTextNode(text);" +
                                "var style=document.createElement(\"style\");" +
                                "style.setAttribute(\"type\",\"text/css\");" +
                                "style.appendChild(tnode);" +
                                "document.head.appendChild(style);" +
                                "GSI_JS_BRIDGE.styleLoaded()" +
                                "}else{" +
                                "console.log(\"JS BRIDGE is null\");" +
                                "}");
                    }
                }
            }
        }
    }

    /**
     * Sets the title first. The first ITEM_LINK_URLS entry becomes the start URL only when
     * sourceItem is true. The first ITEM_SUBTITLES entry becomes the allowed domain in either
     * case. Empty arrays leave those fields unset.
     */
    private void applyConfig(boolean sourceItem, String title) {
        if (settings == null) {
            settings = new SlideMenuEntry();
        }

        settings.setTitle(title);
        if (sourceItem) {
            String[] urls = AppUtils.getStringArray2(getContext(), AppConstants.ITEM_LINK_URLS);
            if (urls.length > 0) {
                settings.setLinkUrl(urls[0]);
            }
        }
        String[] subtitles = AppUtils.getStringArray2(getContext(), AppConstants.ITEM_SUBTITLES);
        if (subtitles.length > 0) {
            settings.setSubtitle(subtitles[0]);
        }
    }

    /**
     * Reports code 9999 with the go-back marker before it acts, even when it ends by dismissing.
     * The system back key in onBackPressed navigates the same way but does not report.
     */
    private void navigateBack() {
        if (host != null) {
            host.onCodeSelected(9999, "|webGoBackInHistory");
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            dismiss();
        }
    }

    /**
     * Called with true when a page starts and with false from the bridge after the style is
     * inserted. Visibility changes are posted to the views, so they run on the UI thread whichever
     * thread calls this method.
     */
    private void setLoadingState(boolean isLoading) {
        AppLogger.getInstance().info("CCD", "onPageLoadingEvents ---");
        if (isLoading) {
            settings.setEnabled(false);
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // INVISIBLE keeps the WebView's layout space, so the overlay, which is
                        // aligned to its top, keeps its position.
                        webView.setVisibility(View.INVISIBLE);
                    }
                });
            }

            overlay.post(new Runnable() {
                @Override
                public void run() {
                    overlay.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (overlay != null) {
                // The overlay stays for 3.5 s after the style is in. After that, enabled is
                // cleared, so a later finish callback for the same page would inject the style
                // again.
                overlay.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        settings.setEnabled(false);
                        overlay.setVisibility(View.GONE);
                    }
                }, 3500);
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing active first stops queued progress tasks from updating the bar after dismissal.
        active = false;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history before the system back key is allowed to close the
        // dialog.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        active = false;
        super.onStop();
    }

    /**
     * Loads the trimmed link URL, or does nothing if neither applyConfig nor setMenuTitle set one.
     * Call it after construction.
     */
    public void loadStartUrl() {
        if (settings != null) {
            if (settings.getLinkUrl() != null && !"".equals(settings.getLinkUrl().trim())) {
                if (webView != null) {
                    webView.loadUrl(settings.getLinkUrl().trim());
                }
            }
        }
    }

    /**
     * Stores the argument as the link URL that loadStartUrl opens. The title is left unchanged.
     */
    public void setMenuTitle(String linkUrl) {
        if (settings == null) {
            settings = new SlideMenuEntry();
        }
        settings.setLinkUrl(linkUrl);
    }

    /**
     * Logs console messages and relays load progress to the dialog's progress bar.
     */
    class ChromeClient extends LoggingChromeClient {
        final CustomContentDialog dialog;

        ChromeClient(CustomContentDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                AppLogger.getInstance().debug("ChromeClient", "onConsoleMessage - line no. " + consoleMessage.lineNumber() + ", sourceId:" + (consoleMessage.sourceId() != null ? consoleMessage.sourceId() : "") + ", message:" + (consoleMessage.message() != null ? consoleMessage.message() : ""));
                return super.onConsoleMessage(consoleMessage);
            }
            // A null console message is reported as not handled.
            return false;
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (handler != null) {
                // Each progress value is wrapped in a task and posted to the handler, then posted
                // again to the bar. Visibility and value therefore change on the UI thread in the
                // order the values arrive.
                handler.post(new ProgressTask(this, progress));
            }
        }

        class ProgressTask implements Runnable {
            final ChromeClient chromeClient;
            final int progress;

            ProgressTask(ChromeClient chromeClient, int progress) {
                this.chromeClient = chromeClient;
                this.progress = progress;
            }

            @Override
            public void run() {
                // Skips the update after onStop or dismiss, when the dialog is no longer shown.
                if (!dialog.active) {
                    return;
                }

                if (progressBar != null) {
                    progressBar.post(new ProgressVisibilityTask(this));
                }
            }

            class ProgressVisibilityTask implements Runnable {
                final ProgressTask progressTask;

                ProgressVisibilityTask(ProgressTask progressTask) {
                    this.progressTask = progressTask;
                }

                @Override
                public void run() {
                    // Shows the bar for progress below 100 and hides it at 100, changing
                    // visibility only when it differs. Example: a value of 40 while the bar is
                    // gone makes it visible at 40, and a later 100 hides it and sets the value to
                    // 100.
                    if (progressTask.progress >= 100 && progressTask.chromeClient.dialog.progressBar.getVisibility() == View.VISIBLE) {
                        progressTask.chromeClient.dialog.progressBar.setVisibility(View.GONE);
                    } else if (progressTask.progress < 100 && progressTask.chromeClient.dialog.progressBar.getVisibility() != View.VISIBLE) {
                        progressTask.chromeClient.dialog.progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progressTask.progress);
                }
            }
        }
    }
}
