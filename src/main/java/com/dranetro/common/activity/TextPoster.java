/*
 * Handler-side hop of the text chain, re-posting the downloaded content onto the UI thread as a
 * TextDeliver.
 */
package com.dranetro.common.activity;

class TextPoster implements Runnable {

    final TextLoader loader;

    final String content;

    TextPoster(TextLoader loader, String content) {
        super();
        this.loader = loader;
        this.content = content;
    }

    @Override
    public void run() {
        loader.activity.runOnUiThread(new TextDeliver(this));
    }
}
