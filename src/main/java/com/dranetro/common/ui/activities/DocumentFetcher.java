/*
 * Fetches a resume document with DocumentUtils.getResumeDocument, using the application context,
 * the request and the given name. It then posts a DocumentResultPoster through the activity's
 * handler. run never reads the apply flag; the flag travels along so that applyResumeDataResult
 * receives it with the response.
 */
package com.dranetro.common.ui.activities;

import app.download.DocumentUtils;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeDocumentResponse;

class DocumentFetcher implements Runnable {

    final ResumeActivity activity;
    final VosResumeDocumentRequest request;
    final boolean apply;
    final String name;

    DocumentFetcher(ResumeActivity activity, VosResumeDocumentRequest request, String name, boolean apply) {
        this.activity = activity;
        this.request = request;
        this.name = name;
        this.apply = apply;
    }

    @Override
    public void run() {

        ResumeDocumentResponse response = DocumentUtils.getResumeDocument(activity.getApplicationContext(), request, name);

        // Both checks come after the fetch, so the result is dropped if the state became invalid
        // while the document was being fetched.
        if (!activity.isStateInvalid()) {
            if (activity.handler != null) {
                activity.handler.post(new DocumentResultPoster(this, response));
            }
        }

    }
}
