/*
 * Starting point of the custom-content chain: it loads a style array for the menu entry through
 * AssetLoader on whichever thread runs it, then posts the array to the activity's handler. Nothing
 * is posted without a context, a handler or a valid activity state.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.web.AssetLoader;

class StartActivity$CustomContentTask implements Runnable {
	
	final StartActivity activity;
	final MenuEntry entry;
	
	StartActivity$CustomContentTask(StartActivity activity,
			MenuEntry entry) {
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void run()
    {
        if(activity.isContextMissing())
            return;
        AssetLoader loader = new AssetLoader(activity.getApplicationContext(), entry);
        String styles[] = loader.loadStyles();
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$CustomContentTask$HandlerTask(this, styles));
        }
    }
	
}
