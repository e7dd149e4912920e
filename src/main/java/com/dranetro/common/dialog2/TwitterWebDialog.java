/*
 * Shows a feed page for the configured handle inside a full-screen dialog, restyles it with
 * injected CSS and JavaScript, and keeps navigation limited to that feed. The constructor builds
 * the header, progress bar and WebView, and onStart loads the URL. Each page load then goes
 * through a handshake: onPageStarted hides the WebView. onPageFinished injects the script, whose
 * final call to the bridge sets scriptInjected and re-enters handlePageFinished, which then
 * reveals the WebView. Page-state changes go to the owning context through its
 * JobBrowserCallbacks, and links the filter rejects are passed there instead of being opened.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.DrawableIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.callbacks.JobBrowserCallbacks;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.web.WebBridge;
import com.dranetro.common.web.WebViewScripts;
import com.dranetro.common.web.WebViewUtils;
import com.dranetro.common.web2.LoggingChromeClient;

import java.util.Locale;

/**
 * Twitter Web View Dialog
 *
 */
public class TwitterWebDialog extends BaseDialog
{
	/**
	 * No-argument Handler, so it is bound to the Looper of the thread that constructs the dialog;
	 * every progress-bar update and the bridge callback are posted through it.
	 */
	private final Handler handler = new Handler();
	private String url;
	private WebView webView = null;
	private ProgressBar progressBar;
	private JobBrowserCallbacks callback;
	/**
	 * Handshake flag for handlePageFinished: false means styles still need injecting, true means
	 * the injected script has reported back. It is reset to false after each reveal so the next
	 * page is styled again.
	 */
	private boolean scriptInjected = false;
	/**
	 * Read once from AppSettings; it is used to build the feed URL, fill the header text and drive
	 * the link filter.
	 */
	private String twitterHandle;

	/**
	 * Twitter Feed Dialog Constructor
	 * @param context application context
	 * @param strURL url for the twitter feed
	 * @param isDebug debug indicator
	 * @param headerHeight height of header
	 */
	public TwitterWebDialog(final Context context, final String strURL, final boolean isDebug, final int headerHeight)
	{
		this(context, ThemeRes.dialog_theme, strURL, isDebug, headerHeight);
	}

	/**
	 * Web View Dialog Constructor
	 * @param context application context
	 * @param theme theme for the dialog
	 * @param strURL url for the twitter feed
	 * @param isDebug debug indicator
	 * @param headerHeight height of header
	 */
	private TwitterWebDialog(final Context context,
	                         final int theme,
	                         final String strURL,
	                         final boolean isDebug,
	                         final int headerHeight)
	{
		super(context, theme);
		// The context must implement JobBrowserCallbacks, otherwise this cast throws
		// ClassCastException and the dialog is never built.
		callback = (JobBrowserCallbacks) context;
		twitterHandle = AppSettings.getInstance().getTwitterHandle();

		url = (strURL != null && !"".equals(strURL.trim()) ? strURL : "")
				  + (twitterHandle != null ? twitterHandle : "");

		AppLogger.getInstance().log("TFD", "init --- "
				+ "complete url:"
				+ (url != null ? url : ""));

		// Window features must be requested before setContentView, which is called at the end of
		// this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (getWindow() != null)
		{
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		RelativeLayout dialogLayout;
		RelativeLayout.LayoutParams dialogParams;
		RelativeLayout.LayoutParams idParams;
		TextView txtTitle;
		RelativeLayout headerRL;

		dialogParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is the value of RelativeLayout.TRUE, so this centres the loading text; the same
		// pattern appears for ALIGN_PARENT_BOTTOM below.
		dialogParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		txtTitle = new TextView(getContext());

		txtTitle.setText(AppUtils.getString2(getContext(), StringIds.loading));
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setLayoutParams(dialogParams);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);

		// The loading text is only shown when there is no callback; otherwise progress is reported
		// through onPageChanged.
		if (callback != null)
		{
			txtTitle.setVisibility(View.INVISIBLE);
		}

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
		layoutParams.leftMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
		layoutParams.bottomMargin = ViewUtils.scaleDimension(5, AppSettings.getInstance().getDensity());

		final ImageView btnX = new ImageView(getContext());

		btnX.setId(ViewIds.close_button);
		btnX.setLayoutParams(layoutParams);
		btnX.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passing false means this floating button only steps back through history and
				// never closes the dialog when there is no history left.
				goBackOrDismiss(false);
			}
		});
		ViewUtils.setBackgroundSafe(btnX, ViewUtils.createScaledDrawable(getContext(),
				DrawableIds.close_icon, ViewUtils.getAccentColor(getContext()),
				1, 1, true));
		btnX.setContentDescription(AppUtils.getString2(getContext(), StringIds.close));

		// The header shows "@handle" only for a non-blank handle, otherwise empty text.
		final TextView txtHandle = ViewFactory2.createCenteredTextView(getContext(),
				ViewIds.header_title,
				ViewUtils.getAccentColor(getContext()),
				((twitterHandle != null && !"".equals(twitterHandle.trim())) ? "@" + twitterHandle : ""),
				ViewUtils.getColorSafe(getContext(),
				ColorRes.background));
		txtHandle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				AppLogger.getInstance().log("Twitter", "onClick --- URL:"
						+ (webView != null && webView.getUrl() != null ? webView.getUrl() : ""));
			}
		});
		// Debug aid: a long press dumps the page's html innerHTML through console.log.
		// onConsoleMessage writes it to the app log only when verbose logging is enabled.
		txtHandle.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				if (webView != null)
				{
					webView.loadUrl("javascript:var htmlData=document.getElementsByTagName(\"html\");"
						  + " if(htmlData!=null){console.log(htmlData[0].innerHTML);}");
				}

				return true;
			}
		});
		headerRL = ViewFactory2.createRowLayout(getContext(), ViewIds.header_layout,
				ViewUtils.getColorSafe(getContext(), ColorRes.background),
				headerHeight,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		headerRL.addView(txtHandle);
		headerRL.addView(ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.close),
				new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Unlike the floating X, the header close button dismisses the dialog once there
				// is no history to go back to.
				goBackOrDismiss(true);
			}
		}));
		idParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The progress bar sits directly under the divider, which is laid out below header_layout,
		// so it overlaps the top edge of the WebView that shares the same BELOW rule.
		idParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setId(ViewIds.progress_bar);
		progressBar.setLayoutParams(idParams);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBar.setVisibility(RelativeLayout.INVISIBLE);
		progressBar.setIndeterminate(false);

		// Setup WebView
		setupWebView(isDebug);

		dialogLayout = new RelativeLayout(getContext());
		dialogLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				  RelativeLayout.LayoutParams.MATCH_PARENT));
		dialogLayout.setBackgroundColor(ViewUtils.getColorSafe(getContext(), ColorRes.background));
		dialogLayout.addView(txtTitle);
		dialogLayout.addView(headerRL);
		dialogLayout.addView(ViewFactory2.createRowLayoutWithParams(getContext(), ViewIds.header_divider, ViewIds.header_layout,
				ViewUtils.getColorSafe(getContext(), ColorRes.divider),
				ViewUtils.scaleDimension(1, AppSettings.getInstance().getDensity()),
				ViewGroup.LayoutParams.MATCH_PARENT, null, false));
		dialogLayout.addView(progressBar);
		// Views are added in z-order, so the close button, added last, draws above the WebView.
		dialogLayout.addView(webView);
		dialogLayout.addView(btnX);
		dialogLayout.startAnimation(ViewUtils.createSlideFromRightAnimation(getContext(), null,
				new int[]{750, 0,
						ViewUtils.getColorSafe(getContext(), ColorRes.transition)}));
		setContentView(dialogLayout);
	}

	/**
	 * Set visibility of the progress bar on the browser
	 * @param isVisible true if visible, false otherwise
	 */
	private void setProgressVisible(final boolean isVisible)
	{
		// Both branches post to the handler, so the progress bar is only touched on the handler's
		// thread, whatever thread calls this.
		if (handler == null)
		{
			return;
		}

		if (progressBar != null)
		{
			handler.post(isVisible ? new Runnable()
			{
				@Override
				public void run()
				{
					// Progress is reset to 0 when the bar is shown, so it does not start at the
					// previous page's value.
					progressBar.setProgress(0);
					progressBar.setVisibility(View.VISIBLE);
				}
			} : new Runnable()
			{
				@Override
				public void run()
				{
					progressBar.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * Perform on page finished action from webview client
	 */
	private void handlePageFinished()
	{
		AppLogger.getInstance().log("TFD", "handleOnPageFinished --- START");

		// The first pass for a page injects the script and returns early. The second pass comes
		// from the bridge once the script has run and reveals the page.
		if (!scriptInjected)
		{
			AppLogger.getInstance().log("TFD", "handleOnPageFinished --- add styles");

			// Adds styles and JS to the web view
			injectPageStyles();
			return;
		}
		else
		{
			AppLogger.getInstance().log("TFD", "handleOnPageFinished --- injected");

			if (callback != null)
			{
				AppLogger.getInstance().log("TFD", "hide progress");
				// Tells the owner the page is ready. It is logged as "hide progress", the
				// counterpart of onPageChanged(1) in onPageStarted.
				callback.onPageChanged(0);
			}

			// Cleared before the reveal, so the next onPageFinished injects styles again instead
			// of treating the page as already styled.
			scriptInjected = false;

			if (webView != null)
			{
				// The WebView was hidden in onPageStarted. It is shown 500 ms after the script
				// reports in, so the restyled page appears in place of the raw one.
				webView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						webView.setVisibility(View.VISIBLE);
					}
				}, 500);
			}
		}

		AppLogger.getInstance().log("TFD", "handleOnPageFinished --- END");
	}

	/**
	 * Setup the WebView style and client
	 * @param isDebug debug indicator
	 */
	private void setupWebView(final boolean isDebug)
	{
		RelativeLayout.LayoutParams idParams;
		idParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		idParams.addRule(RelativeLayout.ABOVE, ViewIds.footer_layout);
		idParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		webView = new WebView(getContext());
		webView.setLayoutParams(idParams);

		// Fixed desktop-browser user agent string; every request from this WebView sends it.
		webView.getSettings().setUserAgentString("Mozilla/5.0(Macintosh;IntelMacOSX10_15_7)AppleWebKit/537.36"
		                                 + "(KHTML,likeGecko)Chrome/96.0.4664.110Safari/537.36");

		if (AppLogger.getInstance().isDebugEnabled())
		{
			AppLogger.getInstance().log("TFD", "SDK INT is greater than 18 and debugging can be enabled");
		}

		// Enable Storage
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		// Enable JavaScript
		WebViewUtils.enableJavaScript(webView);

		// Clear the layer type
		ViewUtils.setLayerType(webView, View.LAYER_TYPE_NONE);

		// Assign the WebViewClient
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// The bar is hidden here as well as at progress 100, in case the page finishes
				// without reporting 100.
				setProgressVisible(false);

				handlePageFinished();

				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				if (AppLogger.getInstance().isDebugEnabled())
				{
					AppLogger.getInstance().log("TFD", "onPageStarted---START - URL: " + url);
				}

				if (callback != null)
				{
					AppLogger.getInstance().log("TFD", "show progress");
					callback.onPageChanged(1);
				}

				setProgressVisible(true);

				// Hides the WebView for the duration of the load; handlePageFinished shows it
				// again once the injected script has reported back.
				if (webView != null)
				{
					webView.post(new Runnable()
					{
						public void run()
						{
							webView.setVisibility(View.INVISIBLE);
						}
					});
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url)
			{
				AppLogger.getInstance().log("Twitter", "shouldOverrideUrlLoading --- START");

				// Blank URLs are consumed by returning true, so the WebView does not navigate.
				if (url == null || "".equals(url.trim()))
				{
					AppLogger.getInstance().log("Twitter", "shouldOverrideUrlLoading --- URL is null or blank");
					return true;
				}
				else if (twitterHandle == null || "".equals(twitterHandle.trim()))
				{
					// With no handle configured there is nothing to filter on, so every non-blank
					// link loads in the WebView.
					return false;
				}
				else
				{
					AppLogger.getInstance().log("Twitter", "shouldOverrideUrlLoading --- "
							+ "strHandle was not null or blank");
					// A URL stays in the web view only if it is on the feed's host, mentions the handle
					// (case-insensitive) and is not a login or signup page. Everything else goes
					// to the callback with action 3000 and is blocked here.
					if (!url.toLowerCase(Locale.US).contains("login")
							&& !url.toLowerCase(Locale.US).contains("signup")
							&& url.toLowerCase(Locale.US).contains(twitterHandle.toLowerCase(Locale.US).trim())
							&& isFeedHost(url))
					{
						AppLogger.getInstance().log("Twitter", "shouldOverrideUrlLoading --- "
								+ "contains twitter handle, keep in web view");
						return super.shouldOverrideUrlLoading(view, url);
					}
					else
					{
						AppLogger.getInstance().log("Twitter", "shouldOverrideUrlLoading --- "
								+ "does not contain handle");
						if (callback != null)
						{
							callback.onContentCleared(3000, url);
						}
					}
				}

				// Every path that reaches here, including a rejected link whose callback is null,
				// is blocked from loading in the WebView.
				return true;
			}
		});
		webView.setWebChromeClient(new LoggingChromeClient()
		{
			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage)
			{
				if (AppLogger.getInstance().isDebugEnabled())
				{
					AppLogger.getInstance().log("TFD", "onConsoleMessage - START");
				}

				if (consoleMessage != null && AppLogger.getInstance().isVerboseEnabled())
				{
					AppLogger.getInstance().log("TFD", "onConsoleMessage:"
					                         + (consoleMessage.message() != null ? consoleMessage.message() : "")
					                         + ", line number:"
					                         + consoleMessage.lineNumber());
				}

				return super.onConsoleMessage(consoleMessage);
			}

			@Override
			public void onProgressChanged(final WebView view, final int progress)
			{
				if (AppLogger.getInstance().isDebugEnabled())
				{
					AppLogger.getInstance().log("TFD", "onProgressChanged - progress:" + progress);
				}

				if (handler != null && progressBar != null)
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							progressBar.setProgress(progress);

							// Progress 100 hides the bar from this path as well as from
							// onPageFinished.
							if (progress == 100)
							{
								progressBar.setVisibility(View.INVISIBLE);
							}
						}
					});
				}

				super.onProgressChanged(view, progress);
			}
		});

		// Register the JavaScript bridge that reports when the injected script has loaded
		WebViewScripts.addJavascriptBridge(webView, new WebBridge()
		{
			@Override
			public void onScriptLoaded()
			{
				logCall("scriptLoaded");
				// Set before posting, so the posted handlePageFinished takes its second branch:
				// reveal the page and reset the flag.
				scriptInjected = true;
				// Hands work to the handler's thread instead of running it on the thread that
				// invoked the bridge method, because handlePageFinished touches views and the
				// WebView.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						AppLogger.getInstance().log("TFD", "scriptLoaded --- RUN --- START");

						handlePageFinished();
					}
				});
			}
		});
	}

	/**
	 * Check whether a link is on the same host as the feed URL
	 * @param link link to check
	 * @return true if the link host matches the feed host, false otherwise
	 */
	private boolean isFeedHost(final String link)
	{
		// A link without an authority, such as a relative path, has a null host and is rejected.
		// The feed URL is parsed on every call, and a feed URL without a host never matches
		// anything.
		final String host = Uri.parse(link).getHost();
		return host != null && url != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
	}

	/**
	 * Add styling and remove unwanted elements, controls, and headers
	 */
	private void injectPageStyles()
	{
		AppLogger.getInstance().log("TFD", "style page ---- START");

		if (webView == null)
		{
			return;
		}

		// Includes the styling and click override code
		webView.loadUrl("javascript: "
				+ "javascript:console.log(\"handleOnPageFinished - injecting changes now\");"
				// Meta Tags
		      + "var meta = document.createElement(\"meta\"); meta.setAttribute(\"name\",\"viewport\");"
				+ "meta.setAttribute(\"content\",\"initial-scale=1.0, width=device-width, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"); "
				+ "document.head.appendChild(meta);"
		      + "var tnode=document.createTextNode(\".CoreLayout--fixedHeader.CoreLayout--withSignupPrompt{margin-top: 0 !important;} .CoreLayout-content{margin-top: 0 !important;}"
		      + ".UserProfileHeader-buttons{display:none;} .UserActions{display:none;} .stream-item-footer{display:none;} .u-size1of3{display:none;}"
		      + " .ProfileCanopy-nav{display:none;} .ProfileTweet-actionList{display:none;} .TweetActionsBar{display:none;} .TweetActionsBar-container{display:none;}"
				+ " #brand-bar{display:none;} #brand_bar{display:none;}"
		      + "#footer{display:none;} #topbar{display:none;}"
				+ "#js-topbar{display:none;}"
				+ ".SignUpBar{display:none;}"
				+ ".AppHeader{display:none;}"
				+ "\");"
		      + "var style=document.createElement(\"style\");style.setAttribute(\"type\",\"text/css\");style.appendChild(tnode);document.head.appendChild(style);"
		      + "var hdrs=document.getElementsByTagName(\"header\");"
		      + "if(hdrs!=null){for(var i=0;i<hdrs.length;i++){if(hdrs[i]!=null&&hdrs[i].getAttribute(\"role\")==\"banner\")"
		                 + "{hdrs[i].style.display=\"none\";}}}"
						 + " function getAnchors(){var aCollec=document.getElementsByTagName(\"a\");"
						 + "if(aCollec!=null&&aCollec.length>0){for(var i=0;i<aCollec.length;i++){"
						 + "try{console.log(aCollec[i].href);}catch(erro){console.log(erro);}}}}"
						 + "function checkId(e){if(e!=null && e!=undefined){"
						 + "console.log(\"event args are not null or undefined.\");"
						 + "if(e.target!=null && e.target!=undefined){"
						 + "console.log(\"event target is not null or undefined\");"
					          + "console.log(e.target);if(e.target.id!==null){"
					          + "console.log(e.target.id);"
								+ "}}}console.log(\"finish\");}"
						 + "document.addEventListener(\"click\", checkId, false);" // track all document clicks and then "checkId" every time
				+ " console.log(\"" + "GSI_JS_BRIDGE" + " finished\"); "
				+ "GSI_JS_BRIDGE" + ".scriptLoaded();");
	}

	/**
	 * Go Back in the web view history
	 * @param dismissIffInitialURL true if dismiss when initial feed URL is reached, false otherwise
	 */
	private void goBackOrDismiss(final boolean dismissIffInitialURL)
	{
		// History takes priority: while the WebView can go back, neither button closes the dialog.
		if (webView != null && webView.canGoBack())
		{
			webView.goBack();
		}
		else if (dismissIffInitialURL)
		{
			dismiss();
		}
	}


	@Override
	public void dismiss()
	{
		// Before the dialog closes, form data, history and the cache (true includes disk files)
		// are cleared, and about:blank is loaded so the feed page is unloaded.
		if (webView != null)
		{
			webView.clearFormData();
			webView.clearHistory();
			webView.clearCache(true);
			webView.loadUrl("about:blank");
		}

		super.dismiss();
	}

	@Override
	public void onBackPressed()
	{
		// Back navigates within the feed first; the dialog only handles back itself once there is
		// no history left.
		if (this.webView != null && this.webView.canGoBack())
		{
			this.webView.goBack();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onStart()
	{
		if (webView != null)
		{
			// Loading starts here, not in the constructor, so every start of the dialog reloads
			// the feed URL built in the constructor.
			webView.loadUrl((url != null ? url : "about:blank"));
		}
		super.onStart();
	}
}
