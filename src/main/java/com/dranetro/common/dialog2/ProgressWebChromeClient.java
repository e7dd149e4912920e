/*
 * Forwards each page-load progress value from the WebView to the dialog by posting a
 * ProgressUpdateRunnable on the dialog's handler, which then posts a ProgressBarUpdater onto the
 * bar.
 */
package com.dranetro.common.dialog2;

import android.webkit.WebView;

import com.dranetro.common.web2.LoggingChromeClient;

class ProgressWebChromeClient
	extends LoggingChromeClient
{
	final RegistrationHelpDialog dialog;


	ProgressWebChromeClient(RegistrationHelpDialog dialog)
	{
		super();

		this.dialog = dialog;
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress)
	{
		super.onProgressChanged(view, newProgress);
		// Without a handler the progress value is dropped and the bar keeps its last state.
		if (this.dialog.handler != null)
		{
			this.dialog.handler.post(new ProgressUpdateRunnable(this, newProgress));
		}
	}

}
