/*
 * Turns on cookie acceptance in the process-wide CookieManager and flushes cookies to persistent
 * storage; initialize returns early on a null context.
 */
package com.dranetro.common.core.web;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Prepares the shared web state (cookies) before any web page of the session is shown.
 */
public class WebSession {

	private WebSession() { }

	public static void initialize(Context context) {
		if (context == null) {
			return;
		}
		CookieManager cookies = CookieManager.getInstance();
		cookies.setAcceptCookie(true);
		cookies.flush();
	}
}
