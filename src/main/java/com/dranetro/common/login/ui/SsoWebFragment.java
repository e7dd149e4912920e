/*
 * Shows a single-sign-on login page in an embedded WebView inside a fragment. onCreateView
 * inflates the layout, enables JavaScript and DOM storage on the WebView, starts loading the fixed
 * sign-on URL, and attaches a client that logs navigations and SSL errors. It then wires back and
 * reload buttons, which look the WebView up again on each click instead of holding a reference to
 * it.
 */
package com.dranetro.common.login.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.LayoutRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.dialog2.FlipProgressDialog;

public class SsoWebFragment extends BaseFragment
{
	private final String dashboardPath = "/vosnet/dashboards/default";
	String whatsNextPath = "/vosnet/Registration/Ind/WhatsNext.aspx";
	String logonSuccessPath = "/LogonSuccessInternal.ASPX";
	private final String navigatePath = "/Core/Navigate.ASPX";

	private static String ssoInboundPath = "/vosnet/sso/inbound.aspx";
	private static String ssoUrl = "https://login-portal.example" + "/vosnet/sso_02.aspx?usertype=C";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.ssoWebFragment, container, false);

		WebView webView = view.findViewById(ViewIds.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDomStorageEnabled(true);
		// Sets the user agent to the platform default for this context, replacing any custom value
		// the settings may already carry.
		webView.getSettings().setUserAgentString(WebSettings.getDefaultUserAgent(view.getContext()));

		// 1 = WebSettings.LOAD_CACHE_ELSE_NETWORK
		webView.getSettings().setCacheMode(1);

		new FlipProgressDialog(getContext(), true, true, "Connecting to Career Portal");

		webView.loadUrl(ssoUrl);

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}

			// Only logs the error; the handler is neither proceeded nor cancelled
			@Override
			@SuppressLint("WebViewClientOnReceivedSslError")
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				AppLogger.getInstance().log("onReceivedSslError", error.getUrl());
			}

			// Only logs the target URL; navigation itself is left to the default client.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				request.getUrl().getPath();
				String surl = request.getUrl().toString();
				AppLogger.getInstance().log("shouldOverrideUrlLoading", surl);
				// The base WebViewClient returns false here, so the WebView loads the requested
				// URL itself.
				return super.shouldOverrideUrlLoading(view, request);
			}
		}
		);

		((Button)view.findViewById(ViewIds.backButton)).setOnClickListener( clickView-> {
			// Finds the WebView through the root view of the clicked button, so the lambda needs
			// no captured reference.
			WebView _webView = clickView.getRootView().findViewById(ViewIds.webView);
			// With no history entry behind the current page, the click does nothing.
			if ( _webView.canGoBack() )
				_webView.goBack();
		});
		((Button)view.findViewById(ViewIds.reloadButton)).setOnClickListener( clickView-> {
			WebView _webView = clickView.getRootView().findViewById(ViewIds.webView);
			// Reloads by loading the current URL again, so the LOAD_CACHE_ELSE_NETWORK cache mode
			// still applies and a cached copy may be served.
			_webView.loadUrl(_webView.getUrl());
		});
		return view;
	}

}
