package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.web.BridgeCallback;
import com.dranetro.common.web.LoggingWebViewClient;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.LoggingChromeClient;
import com.dranetro.common.web2.PageState;
import com.dranetro.common.web2.SecureWebViewClient;
import com.dranetro.common.web2.UrlBuilder;

import java.util.Locale;

/** Modal dialog used to show a web page in an embedded WebView.
 *
 * It shows a progress bar while the page is loading, displays the page title, and can
 * optionally add back/forward controls for navigating the page.
 */
public class RegistrationHelpDialog2 extends BaseDialog {

	Handler handler = new Handler();
	private TextView titleView = null;
	private WebView webView = null;
	ProgressBar progressBar = null;
	boolean active = true;

	private BridgeCallback listener;
	private PageState state = new PageState();

	/** Instantiates and configures the instance.
	 *
	 * @param context the themed context in which instance is shown
	 * @param themeResId the resource ID for a theme that specifies the style for the dialog
	 * @param url the URL to load into the embedded WebView
	 * @param css custom css
	 * @param withinDomain whether this URL belongs to the app's own site
	 * @param addWebControls whether to add back/forward controls for the embedded webview
	 * @param responsive whether to handle page for responsiveness
	 * @param zoom whether to zoom in web view
	 * @param listener receives navigation and PDF link events
	 */
	private RegistrationHelpDialog2(final Context context, final int themeResId, final String url,
			final String css, final boolean withinDomain, final boolean addWebControls,
								   final boolean responsive, final boolean zoom, final BridgeCallback listener) {
		super(context, themeResId);

		state.setAddWebControls(addWebControls);
		state.setCustomCss(css);
		state.setMakeResponsive(responsive);
		state.setUrl(url);
		state.setWithinDomain(withinDomain);
		state.setZoom(zoom);

		this.listener = listener;

		// Cancelable is off, so the dialog only closes through the close button, a back press with
		// no history, a load error, a page close request or a call to dismiss().
		setCancelable(false);
		// This must run before setContentView() just below, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// createContentView() reads state, so all state setters above must run before this line.
		setContentView(createContentView());
	}

	/** Instantiates and configures the instance.
	 *
	 * @param context the themed context in which instance is shown
	 * @param withinDomain whether this URL belongs to the app's own site
	 * @param listener receives navigation and PDF link events
	 */
	public RegistrationHelpDialog2(final Context context, final boolean withinDomain, final BridgeCallback listener) {
		// Passes an empty URL, so show() loads nothing until setHeaderText() stores a non-blank
		// URL; zoom is on (150% text) and web controls and responsiveness are off.
		this(context, ThemeRes.dialog, "", "", withinDomain, false, false, true, listener);
	}

	/** Creates a single navigation button for added web controls.
	 *
	 * @param direction the direction - 0 for back, 1 for forward
	 * @return a new instance of TextView suitable for use as a button with controls added to a layout
	 */
	private TextView createNavButton(final int direction) {
		final TextView button = new TextView(getContext());

		button.setContentDescription(AppUtils.getString2(getContext(), StringIds.navButton));

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.rightMargin = ViewUtils.scaleDimension(6, AppSettings.getInstance().getDensity());
		button.setLayoutParams(params);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		button.setPadding(ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity()), 0);

		final View.OnClickListener listener;

		// Any direction other than 0 or 1 returns a plain button with no id and no click listener.
		switch (direction) {
			case 0:
				button.setId(ViewIds.navBackButton);
				button.setText("<");
				listener = new View.OnClickListener() {
					public void onClick(final View v) {
						if ((webView != null) && webView.canGoBack()) {
							// The listener field is dereferenced without a null check here, so a
							// dialog built with web controls needs a non-null BridgeCallback.
							RegistrationHelpDialog2.this.listener.onResult("|goBackWeb");
							webView.goBack();
						}
					}
				};
				break;
			case 1:
				button.setId(ViewIds.navForwardButton);
				button.setText(">");
				listener = new View.OnClickListener() {
					public void onClick(final View v) {
						if ((webView != null) && webView.canGoForward()) {
							RegistrationHelpDialog2.this.listener.onResult("|goForwardWeb");
							webView.goForward();
						}
					}
				};
				break;
			default:
				// Returns early because no listener was assigned, and the final local could not be
				// passed to setOnClickListener below.
				return button;
		}

		button.setOnClickListener(listener);

		return button;
	}

	/** Hides (0) or shows with a delay (1) the WebView.
	 *
	 * @param direction 0 to hide the WebView, 1 to show it
	 */
	private void adjustWebViewVisibility(final int direction) {
		AppLogger.getInstance().log("RHD", "adjustWebViewVis --- START, which: "+direction);
		switch(direction) {
			case 0:
				if (webView != null) {
					// Posted rather than set directly, because onPageStarted may run off the
					// view's queue; hiding happens on the next UI pass.
					webView.post(new Runnable() {
						@Override
						public void run() {
							webView.setVisibility(View.INVISIBLE);
						}
					});
				}
				break;
			case 1:
				if (webView != null) {
					// The 2200 ms delay keeps the page hidden while injected scripts restyle it,
					// so the unstyled layout is not shown first.
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							webView.setVisibility(View.VISIBLE);
						}
					}, 2200);
				}
				break;
			default:
				break;
		}
	}

	/** Updates the progress bar while the page is loading; the updates are posted to the UI thread.
	 */
	final class ProgressWebChromeClient extends LoggingChromeClient {
		ProgressWebChromeClient() {
			super();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			// Progress callbacks are handed to the UI-thread handler, which then posts again on
			// the bar, so the bar is updated on its own queue.
			if (handler != null) {
				handler.post(new ProgressUpdater(newProgress));
			}
		}

		class ProgressUpdater implements Runnable {

			final int progress;

			ProgressUpdater(final int progress) {
				this.progress = progress;
			}

			@Override
			public void run() {
				if (progressBar != null) {
					progressBar.post(new BarVisibilityUpdater());
				}
			}

			/** This runnable ensures that the progress bar visibility is accurate
			 */
			class BarVisibilityUpdater implements Runnable {

				@Override
				public void run() {
					// After dismiss() or onStop() clears active, late progress callbacks are
					// dropped so the detached bar is not touched.
					if (!active) {
						return;
					}

					// At 100 the bar is hidden, and below 100 it is shown, so it is visible only
					// during a load.
					if ((progress >= 100) && (progressBar.getVisibility() == View.VISIBLE)) {
						progressBar.setVisibility(View.GONE);
					}
					else if ((progress < 100) && (progressBar.getVisibility() != View.VISIBLE)) {
						progressBar.setVisibility(View.VISIBLE);
					}

					progressBar.setProgress(progress);
				}
			}

		}
	}

	/** Creates a new web view and configures it for use as a registration help viewer.
	 *
	 * @return a new instance of WebView suitable for use
	 */
	private WebView createWebView() {
		final WebView webView = new WebView(getContext());

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, ViewIds.titleBar);
		if (state.isAddWebControls()) {
			params.addRule(RelativeLayout.ABOVE, ViewIds.navBar);
		}

		if (AppLogger.getInstance().isDebuggable()) {
			AppLogger.getInstance().log("RHD", "SDK INT is greater than 18 and debugging can be enabled");
		}

		// Text zoom is a percentage, so 150 renders text at one and a half times normal size and
		// 75 at three quarters.
		webView.getSettings().setTextZoom(state.isZoom() ? 150: 75);

		webView.getSettings().setDomStorageEnabled(true);

		webView.setLayoutParams(params);
		webView.getSettings().setUseWideViewPort(true);

		webView.setWebChromeClient(new ProgressWebChromeClient());

		// The first argument is true only for a non-null URL that is not blank after trimming.
		LoggingWebViewClient client = new LoggingWebViewClient(!(state.getUrl() == null) && !("".equals(state.getUrl().trim())), true) {
			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);
				// Location 0 marks a call from onPageFinished; the bridge's onAdded passes 1,
				// which is only a log marker.
				handlePageFinished(0);
			}

			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				AppLogger.getInstance().log("RHD", "handlePageStarted --- START");
				adjustWebViewVisibility(0);
			}

			@Override
			public void onRenderProcessGone() {
				RegistrationHelpDialog2.this.dismiss();
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				AppLogger.getInstance().log("RHD", "shouldOverrideUrlLoading --- url=" + (url != null ? url : ""));

				// Reset on every navigation so an earlier blocked URL does not keep the view
				// hidden.
				state.setHideView(false);

				if (url != null && !"".equals(url.trim())) {
					final String lowerUrl = url.toLowerCase(Locale.US);

					//	Pages that must not be shown inside the dialog
					if (lowerUrl.contains("facebook") || lowerUrl.contains("multi-session")
							|| lowerUrl.contains("multisession") || lowerUrl.contains("timeout")
							|| lowerUrl.contains("logoff") || lowerUrl.contains("occupation_onet")) {
						state.setHideView(true);
					}
					else if (lowerUrl.contains(".pdf")) {
						state.setHideView(true);

						if (RegistrationHelpDialog2.this.listener != null) {
							RegistrationHelpDialog2.this.listener.onError(url);
						}
					}

					// A hidden URL always returns true, which stops the WebView loading it; other
					// URLs fall through to the wrapped client.
					return state.isHideView() || super.shouldOverrideUrlLoading(view, url);
				}

				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onLoadingChanged(final boolean critical) {
				// Every load error dismisses the dialog, critical or not.
				RegistrationHelpDialog2.this.dismiss();
			}
		};

		webView.setWebViewClient(new SecureWebViewClient(getContext(), client));

		WebViewUtils.enableJavaScript(webView);

		//	Adds JavaScript interface to handle bridge calls
		WebViewScripts.addJavascriptBridge(webView, new WebBridge() {
			/** Sets title
			 * @param title the page title
			 */
			@Override
			public void setTitle(final String title) {
				super.setTitle(title);

				// Blank titles are ignored, so the previous title stays.
				if (title != null && !"".equals(title.trim())) {
					AppLogger.getInstance().log("RHD", "setTitle --- pageTitle:"+title);

					state.setPageTitle(title);

					updateTitle();
				}
			}

			@Override
			public void onAdded() {
				super.onAdded();
				AppLogger.getInstance().log("RHD", "isAdded --- START");
				// Location 1 marks a call from the JavaScript bridge after it has been added.
				handlePageFinished(1);
			}

			@Override
			public String getStyle() {
				logCall("getStyle");
				return state.getCustomCss();
			}
		});

		return webView;
	}

	/** Creates the content view for this dialog - a title bar with a close button, the progress bar,
	 * the web view and, optionally, controls for navigating the page.
	 *
	 * @return the configured layout that displays the web view and title bar
	 */
	private View createContentView()
	{
		AppLogger.getInstance().log("RHD", "getRegistrationHelpContentView --- START");

		if (getWindow() != null) {
			// The transparent window background lets the slide-up animation and content show
			// without the theme's frame.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		final RelativeLayout titleBar = new RelativeLayout(getContext());

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		titleBar.setPadding(0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()));
		titleBar.setLayoutParams(titleParams);
		titleBar.setBackgroundColor(ViewUtils.getAccentColor(getContext()));
		titleBar.setId(ViewIds.titleBar);

		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		headerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		titleView = new TextView(getContext());

		titleView.setContentDescription(AppUtils.getString2(getContext(), StringIds.pageTitle));

		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setId(ViewIds.titleText);
		titleView.setLayoutParams(headerParams);
		titleView.setPadding(0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()), 0, ViewUtils.scaleDimension(10, AppSettings.getInstance().getDensity()));
		titleView.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		closeParams.rightMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		closeParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		final TextView closeButton = new TextView(getContext());

		closeButton.setContentDescription(AppUtils.getString2(getContext(), StringIds.close));

		closeButton.setId(ViewIds.closeButton);
		closeButton.setLayoutParams(closeParams);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(final View v)
			{
				if ((webView != null) && webView.canGoBack()) {
					webView.goBack();
				}
				else {
					dismiss();
				}
			}
		});
		closeButton.setText("X");
        closeButton.setTextColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		ViewUtils.setPaddingScaled(closeButton, 5, AppSettings.getInstance().getDensity());

		titleBar.addView(titleView);
		titleBar.addView(closeButton);

		// This must be created before the progress bar and nav bar are added, since its layout
		// rules refer to their ids.
		webView = createWebView();

		RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// With web controls the bar sits below the nav bar, which is aligned to the bottom, so the
		// progress bar appears at the bottom.
		progressParams.addRule(RelativeLayout.BELOW, state.isAddWebControls() ? ViewIds.navBar : ViewIds.titleBar);

		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);

		progressBar.setId(ViewIds.progressBar);
		progressBar.setLayoutParams(progressParams);
		progressBar.setMax(100);
		progressBar.setProgress(0);
		// The bar starts hidden; ProgressWebChromeClient shows it while progress is below 100.
		progressBar.setVisibility(View.GONE);

		DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(getContext());

		RelativeLayout shadow = new RelativeLayout(getContext());
		shadow.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		shadow.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		shadow.addView(titleBar);

		if (state.isAddWebControls()) {
			shadow.addView(createNavBar());
		}

		shadow.addView(progressBar);
		shadow.addView(webView);

		int colorCustom = Color.TRANSPARENT;

		// The array holds a duration of 500, an offset of 0 and a transparent color, in the order
		// createSlideUpAnimation reads.
		int[] animConfig = {500, 0, colorCustom};

		shadow.startAnimation(ViewUtils.createSlideUpAnimation(getContext(), displayMetrics, animConfig));

		return shadow;
	}

	private LinearLayout createNavBar() {
		RelativeLayout.LayoutParams navParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		navParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		LinearLayout linearBottom = new LinearLayout(getContext());
		linearBottom.setLayoutParams(navParams);
		linearBottom.setOrientation(LinearLayout.HORIZONTAL);
		linearBottom.setId(ViewIds.navBar);
		linearBottom.addView(createNavButton(0));
		linearBottom.addView(createNavButton(1));

		return linearBottom;
	}

	private void handlePageFinished(final int location) {
		AppLogger.getInstance().log("RHD", "handlePageFinished --- START location="+location+", config="+ state.toString());

		// This toggles: a finished page first injects the scripts, and the next finish, after
		// injection, shows the view and clears the flag for the following page.
		if (state.isMakeResponsive() && !state.isCssInjected()) {
			state.setCssInjected(true);

			AppLogger.getInstance().log("RHD", "handlePageFinished --- injectCss --- START");
			if (webView != null) {
				// Loading a script URL fires another finish or bridge callback, which lands in the
				// else branch below.
				webView.loadUrl(UrlBuilder.buildScripts(state.isWithinDomain()));
			}
		}
		else {
			if (!state.isHideView()) {
				adjustWebViewVisibility(1);
			}

			state.setCssInjected(false);

			if (state.isAddWebControls()) {
				if (webView != null) {
					// Code 2 with true colors both buttons, 0 and 1 color only back or forward,
					// and 2 with false blackens both when there is no history.
					if (webView.canGoBack() && webView.canGoForward()) {
						updateNavButtonColors(2, true);
					} else if (webView.canGoBack() && !webView.canGoForward()) {
						updateNavButtonColors(0, true);
					} else if (webView.canGoForward() && !webView.canGoBack()) {
						updateNavButtonColors(1, true);
					} else {
						updateNavButtonColors(2, false);
					}
				}
			}
		}
	}

	/** Sets the page title.
	 *
	 */
	private void updateTitle() {
		AppLogger.getInstance().log("RHD", "setPageTitle --- START");

		if (state.getPageTitle() != null && !"".equals(state.getPageTitle().trim())) {

			AppLogger.getInstance().log("RHD", "setPageTitle --- strPageTitle:" + state.getPageTitle());

			if (titleView == null) {
				return;
			}

			titleView.post(new Runnable() {
				public void run()
				{
					titleView.setText(state.getPageTitle() != null ? state.getPageTitle() : "");
				}
			});
		} else {
			AppLogger.getInstance().log("RHD", "setPageTitle --- strPageTitle is null, blank, or just whitespaces");
		}
	}

	/**
	 *
	 * @param direction 0 = back, 1 = forward, 2 = both
	 * @param isEnabled whether to show the buttons in the accent color (true) or in black (false)
     */
	private void updateNavButtonColors(final int direction, final boolean isEnabled) {

		TextView btnForward = null;
		TextView btnBack = null;

		switch(direction) {
			// The accent color is set only on the buttons looked up; in cases 0 and 1 the other
			// button keeps its previous color.
			case 0:
				btnBack = findViewById(ViewIds.navBackButton);
				break;
			case 1:
				btnForward = findViewById(ViewIds.navForwardButton);
				break;
			case 2:
				btnBack = findViewById(ViewIds.navBackButton);
				btnForward = findViewById(ViewIds.navForwardButton);
				break;
		}

		if (btnBack != null) {
			btnBack.setTextColor(isEnabled ? ViewUtils.getAccentColor(getContext()) : Color.BLACK);
		}

		if (btnForward != null) {
			btnForward.setTextColor(isEnabled ? ViewUtils.getAccentColor(getContext()) : Color.BLACK);
		}
	}

	@Override
	public void dismiss()
	{
		// Cleared before super.dismiss() so queued progress runnables stop touching the bar.
		active = false;

		super.dismiss();
	}

	@Override
	public void onBackPressed()
	{
		// Back walks WebView history first and only closes the dialog when there is none.
		if ((webView != null) && webView.canGoBack())
		{
			webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop()
	{
		active = false;
		super.onStop();
	}

	/** Sets the custom CSS of the page shown
	 * @param url the custom CSS
     */
	public void setUrl(final String url) {
		// Despite the name, this stores custom CSS and does not change the URL.
		state.setCustomCss(url);
	}

	/** Sets whether the page is made responsive, such as adjusting the page size to the device width, so that the user doesn't have to scroll horizontally to see the entire page
	 *
	 * @param isEnabled whether enabled or not
     */
	public void setNavigationEnabled(final boolean isEnabled) {
		// Despite the name, this toggles responsive script injection, not the nav controls.
		state.setMakeResponsive(isEnabled);
	}

	@Override
	public void show()
	{
		super.show();

		// The URL is loaded here and not in the constructor, so setHeaderText() can set it after
		// construction.
		if (state.getUrl() != null && !"".equals(state.getUrl().trim())) {
            if (webView != null) {
                webView.loadUrl(state.getUrl());
            }
		}
	}

	/** Sets the URL of the page and, for a known header value, replaces the title text
     */
	public void setHeaderText(final String text) {
		// Stores the argument as the URL to load; it takes effect only if set before show().
		state.setUrl(text);

		if (text != null && !"".equals(text.trim())) {
			// The title is replaced only when the text matches the headerToReplace string,
			// ignoring case.
			if (titleView != null && text.equalsIgnoreCase(AppUtils.getString2(getContext(), StringIds.headerToReplace))) {
				titleView.setText(AppUtils.getString2(getContext(), StringIds.headerReplacement));
			}
		}
	}
}
