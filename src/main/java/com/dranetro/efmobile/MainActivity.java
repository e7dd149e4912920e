/*
 * Start activity that fixes the app's feature switches in the AppSettings singleton before the
 * base class runs its own onCreate, then marks the window secure.
 */
package com.dranetro.efmobile;

import android.os.Bundle;
import android.view.WindowManager;

import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.ui.activities.StartActivity;

public class MainActivity extends StartActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate so that the base class's startup already sees these feature flags.
    AppSettings.getInstance()
            .setJobSearchEnabled(true)
            .setMessagingEnabled(true)
            .setCaptchaEnabled(false)
            .setResumeBuilderEnabled(true)
            .setSocialLoginEnabled(false)
            .setChatEnabled(false)
            .setSecureStorageEnabled(true)
            .setPushNotificationsEnabled(true);
    super.onCreate(savedInstanceState);
    // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure displays.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }
}
