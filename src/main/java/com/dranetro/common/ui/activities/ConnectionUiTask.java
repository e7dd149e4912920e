/*
 * Final, UI-thread step of the application-status check. It calls the activity's onCancelled and
 * parseTaskResponse with the fetched detail. On an HTTP 200 it shows message dialog 411, and the
 * message depends on whether any status items came back. Only the empty case stores the detail in
 * ProfileManager and re-enables the EEO fragment's application controls.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.StringIds;
import com.dranetro.common.sosa.fragments.EeoStatusFragment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ProfileManager;
import com.dranetro.common.dialog.MessageDialogBuilder;

class ConnectionUiTask implements Runnable {
    final ConnectionPostTask postTask;

    ConnectionUiTask(ConnectionPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        AppLogger.getInstance().info("MoAppA", "runOnUiThread --- START");
        // The state is checked again because the activity can become invalid between the handler
        // hop and this UI-thread hop.
        if(postTask.task.activity.isStateInvalid())
            return;
        // onCancelled and parsing both run for a null or non-200 detail too; only the dialogs
        // below depend on the status code.
        postTask.task.activity.onCancelled();
        postTask.task.activity.parseTaskResponse(postTask.detail);
        AppLogger.getInstance().info("MoAppA", "runOnUiThread --- response:"+(postTask.detail!=null?postTask.detail.toString():""));
        // Example: a 200 with three items shows the found message. A 200 with a null or empty item
        // list shows the empty message and runs the extra steps below. Any other code, or a
        // missing response, shows nothing.
        if (postTask.detail != null && postTask.detail.getHttpResponse()!=null && postTask.detail.getHttpResponse().getResponseCode() == 200) {
            if(postTask.detail.getItems()!=null && postTask.detail.getItems().size()>0){
                String strMessage= AppUtils.getString2(postTask.task.activity, StringIds.APPLICATION_STATUS_FOUND);
                postTask.task.activity.infoDialog=new MessageDialogBuilder(postTask.task.activity, 411,"",strMessage,false).show();
            }else{
                String strMessage=AppUtils.getString2(postTask.task.activity, StringIds.APPLICATION_STATUS_EMPTY);
                postTask.task.activity.infoDialog=new MessageDialogBuilder(postTask.task.activity, 411,"",strMessage,false).show();
                ProfileManager.getInstance().setResponse(postTask.detail);
                if (postTask.task.activity.hasModule(EeoStatusFragment.class.getName())) {
                    // The fragment is looked up with its class name as the tag, so the lookup can
                    // still return null even when hasModule is true.
                    EeoStatusFragment eeoStatusFragment = (EeoStatusFragment) postTask.task.activity.getSupportFragmentManager().findFragmentByTag(EeoStatusFragment.class.getName());
                    if (eeoStatusFragment!=null)
                        eeoStatusFragment.enableApplicationControls();
                }
            }
        }
    }
}
