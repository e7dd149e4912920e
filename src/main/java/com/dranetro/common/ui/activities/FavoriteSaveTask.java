/*
 * Background job that saves a job detail header as a favorite through DatabaseFacade, using the
 * application context. It then queues FavoriteSavePoster so the UI can show the change.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;

class FavoriteSaveTask implements Runnable {
    final VosJobDetailHeader header;
    final StartActivity activity;
    FavoriteSaveTask(StartActivity act, VosJobDetailHeader hdr){
        activity = act;
        header = hdr;
    }


    @Override
    public void run() {
        // The save is skipped when the activity has no context.
        if(!activity.isContextMissing()){
            AppLogger.getInstance().i("SA","02-13-2020-T-11:00am - GLDW getLocalDetailWorker --- saveDetailsToFavorites");
            DatabaseFacade.saveFavoriteJob(activity.getApplicationContext(), header);
        }

        // The UI step is still queued after a skipped save, as long as the handler exists and the
        // state is valid.
        if(activity.handler !=null && !activity.isStateInvalid()){
            activity.handler.post(new FavoriteSavePoster(this));
        }
    }


}
