/*
 * Reuses the certification web screen with JavaScript on and no wide view port, both set before
 * the parent onCreate, which does not reset them. Text zoom becomes 5 instead of the parent's 3,
 * and back always shows the dialog.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.dranetro.common.web2.WebViewSettings;

/**
 * This activity class displays VOS-related web views
 */
public class VosReemploymentActivity extends VosCertUiActivity {

    @Override
    protected void configureSession() {
        super.configureSession();

        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        // Overrides the parent's 3 on create and on every resume, so the zoom-3 back check never
        // matches here.
        webUiConfig.setTextZoom(5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        webUiConfig.setWideViewPort(false);
        // Set before super.onCreate so the parent's title choice and WebView setup already see
        // JavaScript enabled.
        webUiConfig.setJavascriptEnabled(true);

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
        // Skips the parent's URL and zoom checks; back always opens the five-flag dialog.
        showBackPressedDialog(new boolean[]{true, true, true, true, true});
    }
}
