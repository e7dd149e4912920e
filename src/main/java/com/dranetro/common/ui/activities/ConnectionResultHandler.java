/*
 * Handles the outcome of a user-connection request on the UI thread. It calls onCancelled first,
 * stops if the state is invalid, and otherwise lets evaluateResponse decide whether to go on. HTTP
 * 200 triggers requestResumeHeaders. Any other accepted response shows an error dialog, but only
 * when it carries a positive error id and a non-blank message.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.dialog.MessageDialogBuilder;
import com.dranetro.common.loader.SessionManager;

class ConnectionResultHandler implements Runnable {

    final ConnectionResultPoster poster;

    ConnectionResultHandler(ConnectionResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {

        // onCancelled runs before the state check, so it is called even when the rest of this
        // method is skipped.
        poster.task.activity.onCancelled();
        if (poster.task.activity.isStateInvalid()) return;

        if (poster.task.activity.evaluateResponse(poster.response, false)) {
            // Connection info is cleared for every response that evaluateResponse accepts, whether
            // the request succeeded or not.
            SessionManager.getInstance().setConnectionInfo(null);
            if (poster.response != null && poster.response.getHttpResponse() != null && poster.response.getHttpResponse().getResponseCode() == 200) {
                poster.task.activity.requestResumeHeaders();
            } else {
                // check for an error response code or error message, and show a dialog if there is an error:
                if (poster.response != null && poster.response.getErrorId() > 0 && poster.response.getErrorMessage() != null && !"".equals(poster.response.getErrorMessage().trim())) {
                    ResumeActivity activity = poster.task.activity;
                    // The dialog held in infoDialog is dismissed before a new one replaces it, so
                    // the field never loses track of a dialog that is still showing.
                    activity.dismissDialog(activity.infoDialog);
                    activity.infoDialog = new MessageDialogBuilder(poster.task.activity, 411, "", poster.response.getErrorMessage(), false).show();
                }
            }
        }

    }
}
