/*
 * Posted to the progress bar itself, it applies one progress value: the bar is hidden (8, GONE)
 * once progress reaches 100, shown (0, VISIBLE) below 100, and ignored once the dialog is
 * inactive.
 */
package com.dranetro.common.dialog2;

class ProgressBarUpdater
	implements Runnable
{
	final ProgressUpdateRunnable updater;


	ProgressBarUpdater(ProgressUpdateRunnable updater)
	{
		this.updater = updater;
	}


	@Override
	public void run()
	{
		if ( ! this.updater.client.dialog.active)
			return;

		// Visibility is only changed when it differs, so repeated updates at 100 or below 100
		// leave the bar alone.
		if (this.updater.progress >= 100 && this.updater.client.dialog.progressBar.getVisibility() == 0)
		{
			this.updater.client.dialog.progressBar.setVisibility(8);
		}
		else if (this.updater.progress < 100 && this.updater.client.dialog.progressBar.getVisibility() != 0)
		{
			this.updater.client.dialog.progressBar.setVisibility(0);
		}

		this.updater.client.dialog.progressBar.setProgress(this.updater.progress);
	}

}
