package com.dranetro.common.activity;

import app.download.ResultCallback;
import app.response2.UrlResponse;

class DocumentCallback implements ResultCallback<UrlResponse> {

    final WebActivity activity;

    DocumentCallback(WebActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Errors go straight to the activity from whatever thread reports them, without the handler
     * hop.
     */
    @Override
    public void onError(String err) {
        // The task's start signal is an empty message; only a real failure offers the reload.
        if (!"".equals(err)) activity.postRetryDialog();
    }

    /**
     * A success is dropped when there is no handler or the activity can finish.
     */
    @Override
    public void onSuccess(UrlResponse urlResponse) {
        if (activity.handler!=null && !activity.canFinishSafely()) {
            activity.handler.post(new DocumentCallbackPoster(this, urlResponse));
        }
    }

}
