/*
 * Background job that deletes a stored job through DatabaseFacade, using its position and header.
 * It then queues LocalJobClearPoster so the UI can react.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

class LocalJobClearTask implements Runnable {
    final VosJobSearchHeader header;
    final int position;
    final StartActivity activity;
    LocalJobClearTask(StartActivity act, int pos, VosJobSearchHeader hdr){
        activity = act;
        position = pos;
        header = hdr;
    }


    @Override
    public void run() {
        // With no context nothing is deleted and no UI step is queued.
        if(activity.isContextMissing()){
            return;
        }
        DatabaseFacade.deleteJob(activity.getApplicationContext(), position, header);

        // Unlike the context check, failing this check still leaves the deletion done; only the UI
        // update is skipped.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new LocalJobClearPoster(this));
        }
    }


}
