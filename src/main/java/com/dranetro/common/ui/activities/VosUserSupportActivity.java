package com.dranetro.common.ui.activities;

import com.dranetro.common.web2.WebViewSettings;

/**
 * User support pages of the VOS site: the registration web shell with the support urls (2000 to
 * 2004) and decision code 2, which selects WebActivity's support back dialog and notices. A
 * support notice that leads to registration closes with RESULT_OK (request code 3532).
 */
public class VosUserSupportActivity extends RegistrationActivity {

    @Override
    protected void configureSession() {
        super.configureSession();

        if (webUiConfig == null) {
            webUiConfig = new WebViewSettings();
        }

        webUiConfig.setMinFontSize(2003);
        webUiConfig.setFontSize(2002);
        webUiConfig.setLayoutAlgorithm(2000);
        webUiConfig.setCacheMode(2004);
        webUiConfig.setTextZoom(2);
    }
}
