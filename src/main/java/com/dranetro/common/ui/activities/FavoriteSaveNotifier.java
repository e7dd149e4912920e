/*
 * Last step after a favorite is saved. On the UI thread it refreshes the activity's list for the
 * saved job. If the history fragment is present, it refreshes that fragment as well.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.appfeedback.ResultHistoryFragment;
import com.dranetro.common.debug.AppLogger;

class FavoriteSaveNotifier implements Runnable {
    final FavoriteSavePoster poster;
    FavoriteSaveNotifier(FavoriteSavePoster p){
        poster = p;
    }


    @Override
    public void run() {
        if(poster.task.activity.isStateInvalid()){
            return;
        }

        // The UI is left alone when the id is null, or blank after trimming, for example an id
        // made only of spaces.
        if(poster.task.header.getId() != null && !"".equals(poster.task.header.getId().trim())){
            AppLogger.getInstance().i("SA","02-13-2020-T-11:00am - run --- getLocalDetailWorker --- local fav ok");
            poster.task.activity.updateListUI(12,poster.task.header.getId(),false);


            // The fragment is updated only when the module is registered and the fragment manager
            // finds it under that tag.
            if(poster.task.activity.hasModule("ResultHistoryFG")){
                ResultHistoryFragment f = (ResultHistoryFragment)poster.task.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if(f != null){
                    f.updateListFragmentUI(12,poster.task.header.getId());
                }
            }
        }
    }


}
