/*
 * Receives resume details. On success it logs each employment-history entry, if there are any,
 * then posts the details through ResumeLogPoster and ResumeLogUpdater to onResumePartsResult on
 * the UI thread. On error it calls onCompleted, with a null message turned into an empty string.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.education.history.EmploymentHistory;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.resumes.responses.ResumeDetailsResponse;

class ResumeLogCallback implements ResultCallback<ResumeDetailsResponse> {

    final ResumeActivity activity;

    ResumeLogCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(ResumeDetailsResponse details) {
        // Logging happens only inside this check, so a result that will not be delivered is not
        // logged either.
        if (activity.handler != null && !activity.isStateInvalid()) {

            // Each link in the chain is null-checked, so a response without details or history
            // skips the logging but is still posted below. Null entries are logged as empty
            // strings.
            if (details != null && details.getDetails() != null && details.getDetails().getEmpHistory() != null && details.getDetails().getEmpHistory().size() > 0) {
                for (EmploymentHistory entry : details.getDetails().getEmpHistory()) {
                    AppLogger.getInstance().i("ALEX", "onProcessFinished --- log out history --- entry:" + (entry != null ? entry.toString () : ""));
                }
            }

            activity.handler.post(new ResumeLogPoster(this, details));
        }
    }
}
