/*
 * Hops one progress value from the dialog's handler onto the progress bar's own queue, skipping it
 * when no bar exists yet.
 */
package com.dranetro.common.dialog2;

class ProgressUpdateRunnable
	implements Runnable
{
	final int progress;
	final ProgressWebChromeClient client;


	ProgressUpdateRunnable(ProgressWebChromeClient client, int progress)
	{
		this.client = client;
		this.progress = progress;
	}


	@Override
	public void run()
	{
		if (this.client.dialog.progressBar != null)
		{
			this.client.dialog.progressBar.post(new ProgressBarUpdater(this));
		}
	}

}
