/*
 * UI-thread step after a stored job is deleted. It calls onCancelled on the activity. When the
 * header has an id, it then updates the activity's list and, if present, the history fragment.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.appfeedback.ResultHistoryFragment;
import com.dranetro.common.debug.AppLogger;

class LocalJobClearNotifier implements Runnable {
    final LocalJobClearPoster poster;
    LocalJobClearNotifier(LocalJobClearPoster p){
        poster = p;
    }


    @Override
    public void run() {
        if(poster.task.activity.isStateInvalid()){
            return;
        }
        // onCancelled runs whenever the state is valid, even when the id check below fails.
        poster.task.activity.onCancelled();
        // This check does not trim, so an id made of spaces passes. The trimmed id is used only
        // for the activity list update.
        if(poster.task.header.getId() != null && !"".equals(poster.task.header.getId())){
            AppLogger.getInstance().i("SA","02-13-2020-T-11:00am - clearLocalJobHeader --- header:"+String.valueOf(poster.task.header));
            poster.task.activity.updateListUI(13,poster.task.header.getId().trim(),false);

            if(poster.task.activity.hasModule("ResultHistoryFG")){
                ResultHistoryFragment f = (ResultHistoryFragment)poster.task.activity.getSupportFragmentManager().findFragmentByTag("ResultHistoryFG");
                if(f != null){
                    // The fragment receives the untrimmed id and a different code from the one the
                    // activity list gets.
                    f.updateListFragmentUI(9,poster.task.header.getId());
                }
            }
        }
    }


}
