/*
 * Receives the remote configuration result requested by getRemoteConfiguration. An error calls
 * updateTaskState(0, true) and onCompleted(true, false, ""). A success either stops at a
 * certificate error dialog that finishes the activity when closed, or travels through
 * RemoteConfigPostRunnable and RemoteConfigUiRunnable to applyRemoteConfigurationResponse on the
 * UI thread.
 */
package com.dranetro.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.download.ResultCallback;
import app.response2.AppConfigResponse;

class RemoteConfigCallback implements ResultCallback<AppConfigResponse> {

    final StartActivity2 activity;

    RemoteConfigCallback(StartActivity2 activity) {
        this.activity = activity;
    }

    private void onCertErrorOk(DialogInterface dialog, int which) {

        activity.finish(); // Close the app
    }

    private void onCertErrorDismiss(DialogInterface dialog) {

        activity.finish(); // Close the app
    }

    @Override
    public void onError(String errorMessage) {

        // The success path reverses this with updateTaskState(0, false) in
        // applyRemoteConfigurationResponse.
        activity.updateTaskState(0, true);
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(AppConfigResponse cr) {

        // The response and its HTTP response must not be null here. A 426 raises a closing
        // certificate dialog and processing ends there.
        if (cr.getHttpResponse().getResponseCode() == 426) {

            new AlertDialog.Builder(activity)
                    .setTitle("Certificate Error")
                    .setMessage("The server certificate does not match the expected certificate.")
                    .setPositiveButton("OK", (dialog, which) -> {
                        // Close the app
                        onCertErrorOk(dialog, which);
                    })
                    .setOnDismissListener(dialog -> {
                        onCertErrorDismiss(dialog);
                    })
                    .show();
            return;
        }

        System.out.println("AuthLog: sessionHandler : " + activity.handler + " rejectAction()" + activity.isStateInvalid() + "... Creating LoginActivity Intent... 01M");

        // Delivery here depends only on a non-null handler; unlike the feedback and job
        // application callbacks, isStateInvalid is not consulted before posting.
        if (activity.handler == null) {

            return;
        }

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01M");

        activity.handler.post(new RemoteConfigPostRunnable(this, cr));
    }
}
