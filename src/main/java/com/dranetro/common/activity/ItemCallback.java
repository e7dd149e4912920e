package com.dranetro.common.activity;

import app.download.ResultCallback;
import app.response2.CertStatusResponse;

class ItemCallback implements ResultCallback<CertStatusResponse> {

    final WebActivity activity;

    ItemCallback(WebActivity activity) {
        super();
        this.activity = activity;
    }
    /**
     * Errors reach the activity directly, on the reporting thread, with no handler check.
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
    public void onSuccess(CertStatusResponse certStatusResponse) {
        if (activity.handler!=null && !activity.canFinishSafely()) {
            activity.handler.post(new ItemCallbackPoster(this, certStatusResponse));
        }
    }

}
