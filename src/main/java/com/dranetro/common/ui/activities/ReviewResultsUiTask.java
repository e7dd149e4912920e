/*
 * UI-thread end of the file review: opens the activity's scan details dialog for the queried file,
 * with ScanDetailsCallback receiving the entered description.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.dialog.TextInputDialog;

// show the scan details dialog on the UI thread
class ReviewResultsUiTask
		implements Runnable {

	final ReviewResultsPoster poster;


	ReviewResultsUiTask(ReviewResultsPoster poster) {
		this.poster = poster;
	}


	@Override
	public void run() {

		poster.task.activity.onCancelled();

		if (poster.attachment != null) {

			AppLogger.getInstance().i(MessageCenterActivity.MCA, "processReviewResults --- runOnUiThread --- run --- has file content");
			MessageCenterActivity activity = poster.task.activity;
			// Any earlier scan dialog is closed first, so scanDialog tracks only the one on
			// screen, which onPause and onStop can dismiss.
			activity.dismissDialog(activity.scanDialog);
			activity.scanDialog = new TextInputDialog(
					poster.task.activity,
					poster.task.allowEdit,
					poster.attachment,
					new ScanDetailsCallback( this),
					false);
			activity.scanDialog.show();
		}
	}
}
