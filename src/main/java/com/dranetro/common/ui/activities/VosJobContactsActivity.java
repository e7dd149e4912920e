/*
 * Reuses the certification web screen with JavaScript off and a wide view port, both set before
 * the parent onCreate, which does not reset them. Text zoom becomes 4, so the parent zoom-3 check
 * would not match, and back always shows the dialog.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.dranetro.common.web2.WebViewSettings;

/**
 * This activity class displays VOS-related web views
 */
public class VosJobContactsActivity extends VosCertUiActivity {

    @Override
    protected void configureSession() {
        super.configureSession();

        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        // Runs after the parent sets 3, and again on every resume, so 4 stays in effect.
        webUiConfig.setTextZoom(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        webUiConfig.setWideViewPort(true);
        // Set before super.onCreate so the parent's title choice already sees JavaScript disabled.
        webUiConfig.setJavascriptEnabled(false);

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                                 WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRightButtonClick() {
        // Replaces the parent's URL and zoom checks, so back always opens the five-flag dialog.
        showBackPressedDialog(new boolean[]{true, true, true, true, true});
    }
}
