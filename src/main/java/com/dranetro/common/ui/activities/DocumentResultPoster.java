/*
 * Hands the fetched response and the fetcher's apply flag to applyResumeDataResult. Unlike the
 * other posters, it calls the activity directly without runOnUiThread, so it runs on whatever
 * thread the handler dispatches on.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeDocumentResponse;

class DocumentResultPoster implements Runnable {

    final ResumeDocumentResponse response;
    final DocumentFetcher fetcher;

    DocumentResultPoster(DocumentFetcher fetcher, ResumeDocumentResponse response) {
        this.fetcher = fetcher;
        this.response = response;
    }

    @Override
    public void run() {
        fetcher.activity.applyResumeDataResult(fetcher.apply, response);
    }
}
