/*
 * Middle hop of the custom-content chain: it runs from the activity's handler and passes itself,
 * with the loaded style array, to the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

class StartActivity$CustomContentTask$HandlerTask implements Runnable {

	final StartActivity$CustomContentTask listener;
	final String[] styles;
	
	StartActivity$CustomContentTask$HandlerTask(StartActivity$CustomContentTask listener,
			String[] styles) {
		this.listener = listener;
		this.styles = styles;
	}
	 
    @Override
    public void run()
    {
        listener.activity.runOnUiThread(new StartActivity$CustomContentTask$HandlerTask$UiTask(this));
    }
}
