/*
 * A cancelable, untitled dialog that shows a web page under a header, with a progress bar and
 * optional back/forward buttons. configure() sets the URL, CSS, default URL and default key, and
 * show() then loads the default URL when it is in use and non-blank, else the configured URL, else
 * about:blank. On each navigation the page client decides whether to close the dialog (URL outside
 * the domain key, a ".pdf", or missing the default key) and reports the configured URL through the
 * callback's onError. Page-finish handling redirects from a "vosnet/default" page to the
 * configured URL, injects CSS once per page when responsive, then reveals the WebView and colours
 * the navigation buttons. The handler, progressBar and active fields are shared with the progress
 * helper classes.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.web.BridgeCallback;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.PageState;
import com.dranetro.common.web2.SecureWebViewClient;
import com.dranetro.common.web2.UrlBuilder;

import app.download.ServiceMode;

import java.util.Locale;

public class RegistrationHelpDialog
	extends BaseDialog
{
    private static final String TAG_LOG = "CPSD";

    /**
     * Created when the dialog is constructed; progress updates and visibility changes are queued
     * through it before being posted to the views.
     */
    Handler handler = new Handler();
    private WebView webView = null;
    /**
     * Package-private so the progress helper classes can reach it; stays null until
     * createContentView runs in the constructor.
     */
    ProgressBar progressBar = null;
    private RelativeLayout overlay = null;
    /**
     * Read by ProgressBarUpdater to drop late progress updates; onStop clears it and show sets it
     * again.
     */
    boolean active = true;
    /**
     * Shared between navigation decisions and page-finish handling: shouldOverrideUrlLoading sets
     * hideView, which handlePageFinished reads, and cssInjected marks whether this page has
     * already had its script injected.
     */
    private PageState config = new PageState();
    private BridgeCallback callback;


    private RegistrationHelpDialog(Context context, int theme, String url, String customCss, BridgeCallback callback, boolean... optionalFlags)
    {
        super(context, theme);

        // Flags are read by position (withinDomain, addWebControls, makeResponsive, zoom), and any
        // missing or null entry counts as false; for example, passing (true, true) enables the
        // in-domain script option and the web controls but not responsive CSS or zoom.
        boolean withinDomain = (optionalFlags != null  &&  optionalFlags.length >= 1 && optionalFlags[0]);
        boolean addWebControls = (optionalFlags != null && optionalFlags.length >= 2 && optionalFlags[1]);
        boolean makeResponsive = (optionalFlags != null && optionalFlags.length >= 3 && optionalFlags[2]);
        boolean zoom = (optionalFlags != null && optionalFlags.length >= 4 && optionalFlags[3]);

        config.setAddWebControls(addWebControls);
        config.setCustomCss(customCss);
        // Starts with the default URL in use, but no default URL is set until configure runs, so
        // show() falls back to the configured URL or about:blank.
        config.setUseDefault(true);
        config.setMakeResponsive(makeResponsive);
        config.setUrl(url);
        config.setWithinDomain(withinDomain);
        config.setZoom(zoom);

        this.callback = callback;

        setCancelable(true);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Building the content here also builds the WebView, so every config value it reads is the
        // one set above, not the one configure sets later.
        setContentView(createContentView());
    }


    public RegistrationHelpDialog(Context context, BridgeCallback callback, boolean... optionalFlags)
    {
        this(context, ThemeRes.dialogTheme, "", "", callback, optionalFlags);
    }


    /**
     * Side 0 builds the back button and side 1 the forward button; any other value returns a text
     * view with no id, text or click handler.
     */
    private TextView createNavButton(int buttonSide)
    {
        TextView btn = new TextView(getContext());
        btn.setContentDescription(AppUtils.getString2(getContext(), StringIds.navButtonDescription));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, 
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ViewUtils.scaleDimension(6, AppSettings.getInstance().getDisplayScale());
        btn.setLayoutParams(params);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
        btn.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale()), 0);

        switch (buttonSide)
        {
            case 0:
                btn.setId(ViewIds.backButton);
                btn.setText("<");
                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramView)
                    {
                        // Each click checks the history at that moment, so a tap with nowhere to
                        // go does nothing.
                        if ((webView != null)  &&  webView.canGoBack())
                        {
                            webView.goBack();
                        }
                    }
                });
                break;


            case 1:
                btn.setId(ViewIds.forwardButton);
                btn.setText(">");
                btn.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramView)
                    {
                        if ((webView != null)  &&  webView.canGoForward())
                        {
                            webView.goForward();
                        }
                    }
                });
                break;
        }

        return btn;
    }


    /**
     * Value 0 hides the WebView and shows the overlay; value 1 hides the overlay and shows the
     * WebView 2000 ms later; any other value only logs. Each change is queued through the handler
     * first and then posted to the view itself.
     */
    private void adjustWebViewVisibility(int whichValue)
    {
        AppLogger.getInstance().log(TAG_LOG, "adjustWebViewVis --- START, which: " + whichValue);

        switch (whichValue)
        {
            case 0:
                if (handler == null)
                {
                    // Without a handler the request is dropped and visibility stays as it was.
                    break;
                }
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (webView != null)
                        {
                            webView.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppLogger.getInstance().log(TAG_LOG, "post --- START");
                                    webView.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                        if (overlay != null)
                        {
                            overlay.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    overlay.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                });
                break;


            case 1:
                if (handler == null)
                {
                    break;
                }
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (webView != null)
                        {
                            // The 2000 ms delay keeps the page hidden briefly after loading
                            // finishes, for example while injected CSS takes effect.
                            webView.postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppLogger.getInstance().log(TAG_LOG, "postDelayed --- START");
                                    webView.setVisibility(View.VISIBLE);
                                }
                            }, 2000L);
                        }
                        if (overlay != null)
                        {
                            overlay.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    overlay.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                });
                break;
        }
    }


    public static String getBrandKey(Context context)
    {
        // Appends "_UCON" to the brand key string when the session has that option enabled, for
        // example key "abc" becomes "abc_UCON".
        return  (AppUtils.SessionPrefs.isUconEnabled(context)
            ?  AppUtils.getString2(context, StringIds.brandKey) + "_UCON" :  AppUtils.getString2(context, StringIds.brandKey));
    }


    private WebView createWebView()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDisplayScale());
        // Placed under the progress bar and, when web controls exist, above their bar, so the page
        // fills only the space between them.
        params.addRule(RelativeLayout.BELOW, ViewIds.progressBar);
        if (config.isAddWebControls())
        {
            params.addRule(RelativeLayout.ABOVE, ViewIds.webControls);
        }

        WebView w = new WebView(getContext());
        w.setLayoutParams(params);
        WebViewUtils.enableJavaScript(w);
        if (AppLogger.getInstance().isWebDebuggingAvailable())
        {
            AppLogger.getInstance().log(TAG_LOG, "SDK INT is greater than 18 and debugging can be enabled");
        }
        // Text is scaled to 150% with zoom on and to 75% without it.
        w.getSettings().setTextZoom(config.isZoom() ? 150 : 75);
        WebViewUtils.refreshWebView(getContext(), w, false, true);
        w.getSettings().setUseWideViewPort(true);
        w.getSettings().setDomStorageEnabled(true);
        // This chrome client is what routes load progress into the dialog's progress bar.
        w.setWebChromeClient(new ProgressWebChromeClient(this));
        // The first argument is evaluated once, during construction, before configure can set a
        // URL; with the public constructor the URL is "" so it is false.
        LoggingWebViewClient pageClient = new LoggingWebViewClient(
                !(config.getUrl() == null || "".equals(config.getUrl())),
                true
            )
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);

                handlePageFinished(url, 0);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);

                AppLogger.getInstance().log(TAG_LOG, "handlePageStarted --- START");
                // Every new page starts hidden behind the overlay until handlePageFinished reveals
                // it.
                adjustWebViewVisibility(0);
            }


            @Override
            public void onRenderProcessGone()
            {
                // Losing the renderer closes the dialog, since the WebView can no longer be used.
                dismiss();
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                AppLogger.getInstance().log(TAG_LOG, "shouldOverrideUrlLoading --- " + "url=" + (url != null ? url : ""));

                // hideView is reset on every navigation, so only the latest URL decides whether
                // the dialog closes and whether handlePageFinished reveals the page.
                config.setHideView(false);
                if (url != null  &&  !"".equals(url.trim()))
                {
                    // The URL is lowercased first, so a link ending in ".PDF" still matches ".pdf"
                    // and closes the dialog.
                    if (  ! url.toLowerCase(Locale.US).contains(AppUtils.getString2(getContext(), StringIds.domainKey))
                            || url.toLowerCase(Locale.US).contains(".pdf")
                          )
                    {
                        config.setHideView(true);
                    }
                    else
                    {
                        // Inside the domain, the default key is checked only while the default URL
                        // is in use and the key is non-blank.
                        if (config.isUseDefault()  &&  config.getDefaultKey() != null  &&  !"".equals(config.getDefaultKey().trim()))
                        {
                            AppLogger.getInstance().log(TAG_LOG, "shouldOverrideUrlLoading - mConfig.isWithinDomain():" + config.isWithinDomain());
                            if ( ! url.toLowerCase(Locale.US).contains(config.getDefaultKey()))
                            {
                                config.setHideView(true);
                            }
                        }
                    }
                    if (config.isHideView())
                    {
                        if (callback != null)
                        {
                            // The configured URL is reported, not the URL that was blocked.
                            callback.onError(config.getUrl());
                        }
                        dismiss();

                        return true;
                    }
                    else
                    {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }

                // A null or blank URL is consumed without loading anything.
                return true;
            }


            @Override
            public void onLoadingChanged(boolean hasFinished)
            {
                // Any loading change closes the dialog and reports "stop", whatever hasFinished
                // says.
                dismiss();
                if (callback != null)
                {
                    callback.onResult("stop");
                }
            }

        };
        // The logging client is wrapped, so the secure client receives WebView events first and
        // passes them to the overrides above.
        w.setWebViewClient(new SecureWebViewClient(getContext(), pageClient));
        WebViewScripts.addJavascriptBridge(w, new WebBridge()
        {
            @Override
            public String getStyle()
            {
                logCall("getStyle");

                // Lets the page script fetch the custom CSS that configure or the constructor
                // stored.
                return config.getCustomCss();
            }


            @Override
            public void onAdded()
            {
                super.onAdded();

                // Passing a null URL means the default-page redirect in handlePageFinished cannot
                // fire from this call.
                handlePageFinished(null, 1);
            }

        });
        return w;
    }


    private View createContentView()
    {
        AppLogger.getInstance().log(TAG_LOG, "getRegistrationHelpContentView --- START");

        if (getWindow() != null)
        {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getContext());
        // The header is described by one int array: accent colour, title string id, header style,
        // background colour and button label string id.
        RelativeLayout headerLayout = createHeader(new int[] {
                ViewUtils.getAccentColor(getContext()),
                StringIds.registrationHelpTitle,
                AppSettings.getInstance().getHeaderStyle(),
                ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground),
                StringIds.headerButtonLabel
            });

        // The WebView is built before the progress bar, but its BELOW rule refers to the bar's id,
        // which RelativeLayout resolves when laying out.
        webView = createWebView();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The progress bar sits below the header separator.
        params.addRule(RelativeLayout.BELOW, ViewIds.separatorLine);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(ViewIds.progressBar);
        progressBar.setLayoutParams(params);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        // The bar starts hidden at 0 of 100 and is shown by ProgressBarUpdater once progress
        // reports below 100.
        progressBar.setVisibility(View.GONE);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.dialogBackground));

        contentLayout.addView(headerLayout);
        contentLayout.addView(ViewFactory2.createSeparatorLine(getContext(), ViewIds.separatorLine, ViewIds.dialogHeader));

        if (config.isAddWebControls())
        {
            contentLayout.addView(createWebControls());
        }
        contentLayout.addView(progressBar);
        contentLayout.addView(webView);

        overlay = ViewFactory2.createLayout(getContext(), 33554431, 0, -1, 0);
        overlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View paramView)
            {}
        });
        overlay.setVisibility(View.GONE);

        contentLayout.startAnimation(ViewUtils.createSlideUpAnimation(getContext(), displayMetrics, new int[] { 500, 0, 0 }));

        return contentLayout;
    }


    private LinearLayout createWebControls()
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            );

        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        LinearLayout webControlsContainer  = new LinearLayout(getContext());
        webControlsContainer.setLayoutParams(params);
        webControlsContainer.setOrientation(LinearLayout.HORIZONTAL);
        webControlsContainer.setId(ViewIds.webControls);
        webControlsContainer.addView(createNavButton(0));
        webControlsContainer.addView(createNavButton(1));

        return webControlsContainer;
    }


    /**
     * Runs after each page finish and after the bridge is added. It takes one of three paths:
     * redirect from a default page, inject CSS and wait for a later call, or reveal the page and
     * update the navigation buttons.
     */
    private void handlePageFinished(String fullUrl, int isDoneInjectingCssInt)
    {
        AppLogger.getInstance().log(TAG_LOG, "handlePageFinished -- START --- "
                + "mConfig.getUrl():" + (config.getUrl() != null ? config.getUrl() : "")
                + ", mConfig.isUsingDefault():" + config.isUseDefault()
                + ", url:" + fullUrl);


        // For example, with the default URL in use, finishing ".../VOSNET/default.aspx" matches
        // after lowercasing, and the configured URL is loaded instead, with a referer header built
        // from it.
        if (     config.isUseDefault()
              && fullUrl != null
              && !"".equals(fullUrl.trim())
              && fullUrl.toLowerCase(Locale.US).contains("vosnet/default")
              && config.getUrl() != null
              && !"".equals(config.getUrl().trim())
           )
        {
            AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- is using default and url matches criteria for default");
            // Clearing the flag lets the configured page get its own CSS injection when it
            // finishes.
            config.setCssInjected(false);
            webView.loadUrl(config.getUrl(), WebViewUtils.buildRefererHeader(config.getUrl()));

            return;
        }

        AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- DOES NOT MEET DEFAULT CRITERIA");
        AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- responsive:" + config.isMakeResponsive());

        if (config.isMakeResponsive())
        {
            AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- proceed with responsive");
            // The first finish on a page injects the script and returns with the flag set; the
            // next call finds the flag set and falls through to reveal the page.
            if ( ! config.isCssInjected())
            {
                AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- injectCss");
                config.setCssInjected(true);
                if (webView != null)
                {
                    webView.loadUrl(UrlBuilder.buildInjectedScript(config.isWithinDomain(), config.getCustomCss()));
                }

                return;
            }
            AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- injectCss:" + true);
        }

        // The flag is reset here so the next page injects again.
        config.setCssInjected(false);
        // A page that shouldOverrideUrlLoading marked for hiding stays hidden behind the overlay.
        if (!config.isHideView())
        {
            AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- isHidingView:" + false);
            adjustWebViewVisibility(1);
        }

        if (config.isAddWebControls())
        {
            AppLogger.getInstance().log(TAG_LOG, "handlePageFinished --- isAddingWebControls");
            if (webView != null)
            {
                // Both directions available turns both buttons accent-coloured, and neither
                // available turns both black; in the one-direction cases only the usable button is
                // updated.
                if (webView.canGoBack()  &&  webView.canGoForward())
                {
                    setControlActive(ViewIds.forwardButton, true);
                    setControlActive(ViewIds.backButton, true);
                }
                else
                {
                    if (webView.canGoBack()  &&  !webView.canGoForward())
                    {
                        setControlActive(ViewIds.backButton, true);
                    } else if (webView.canGoForward()  &&  !webView.canGoBack())
                    {
                        setControlActive(ViewIds.forwardButton, true);
                    } else
                    {
                        setControlActive(ViewIds.forwardButton, false);
                        setControlActive(ViewIds.backButton, false);
                    }
                }
            }
        }
    }


    private void setControlActive(int buttonId, boolean isActive)
    {
        // Ids with no matching TextView in the dialog are ignored.
        if (findViewById(buttonId) != null  &&  (findViewById(buttonId) instanceof TextView))
        {
            ((TextView)findViewById(buttonId)).setTextColor(isActive ? ViewUtils.getAccentColor(getContext()) : Color.BLACK);
        }
    }


    @Override
    public void dismiss()
    {
        super.dismiss();
    }


    @Override
    protected void onStop()
    {
        // Clearing active makes any progress update still queued return early instead of touching
        // the bar.
        active = false;
        if (webView != null)
        {
            // The WebView is reset and its history and cache are cleared, so a later show() starts
            // without the previous pages.
            WebViewUtils.refreshWebView(getContext(), webView, false);
            WebViewUtils.clearHistoryAndCache(webView);
        }

       super.onStop();
    }


    public void configure(String customCss, boolean useDefault, String url)
    {
        boolean texas = AppUtils.JobDomainHelper.isTexas(getContext());
        boolean prod = ServiceMode.isProdMode(getContext());

        config.setCustomCss(customCss);
        // A URL without "?" gets "?pu=1&" appended, for example ".../help" becomes
        // ".../help?pu=1&"; a URL that already has a query is kept as is. A null url is not
        // handled here.
        config.setUrl(!url.contains("?")  ?  url + "?pu=1&" :  url);
        config.setUseDefault(useDefault);

        // Outside production, when JobDomainHelper.isTexas holds, the default page comes from the
        // service URL for this brand key; otherwise a fixed staging address or the base URL string
        // is used.
        if (!prod  &&  texas)
        {
            config.setDefaultUrl(ServiceMode.getServiceUrl(getContext(), getBrandKey(getContext())) + "vosnet/default.aspx");
        }
        else
        {
            config.setDefaultUrl(
                    AppSettings.getInstance().isStaging()
                    ?  "https://stagingta3.sampleco.example/feature/gus2/vos47000000/"
                    :  AppUtils.getString2(getContext(), StringIds.baseUrl) + "vosnet/default.aspx"
                );
        }

        // This key is what shouldOverrideUrlLoading requires in URLs while the default URL is in
        // use.
        config.setDefaultKey(AppSettings.getInstance().isStaging() ? "sampleco" :  AppUtils.getString2(getContext(), StringIds.domainKey));
    }


    @Override
    public void show()
    {
        super.show();

        // The content is built in the constructor, so the WebView is normally set here; without it
        // nothing is loaded.
        if (this.webView == null)
        {
            return;
        }

        // Re-enables progress updates that a previous onStop switched off.
        active = true;

        // The default URL wins only when it is in use and non-blank; otherwise the configured URL,
        // and if that is blank too, about:blank.
        this.webView.loadUrl(config.isUseDefault()  &&  config.getDefaultUrl() != null  &&  !"".equals(config.getDefaultUrl().trim())
                ?  config.getDefaultUrl()
                :  (config.getUrl() != null  &&  !"".equals(config.getUrl().trim())
                    ? config.getUrl()
                    : "about:blank")
            );
    }
}
