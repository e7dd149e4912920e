/*
 * Launches the app once online against the stub, waits for it to settle, saves a screenshot and
 * prints the texts on screen, then stops the stub backend.
 */
package com.dranetro.efmobile;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the stub backend on 127.0.0.1:8443, puts the app in its "local" service mode,
 * launches MainActivity on a device with Wi-Fi and free memory (AppHarness gives it 3 GB; Robolectric's shadows stand in for the device; robolectric.properties
 * gives the device an unrooted root check, since the build host's own su binary is not the device's), writes a PNG of its window to target/screenshots and prints the texts on screen.
 * Not matched by Surefire's default includes; run with: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @After
    public void finishApp() {
        AppHarness.finishApp();
    }

    @Test
    public void launch() throws Exception {
        // StartSignInTest's network helper is called with true before the launch, so the app
        // starts online.
        StartSignInTest.network(true);
        Activity activity = AppHarness.launch().get();
        // Three seconds of idle time let the startup work settle before the window is captured.
        AppHarness.idle(3000);
        File png = Screenshots.save(activity, "MainActivity");
        System.out.println("Launched " + activity.getClass().getName() + " -> " + png);
        System.out.println("On screen: " + Screenshots.texts(AppHarness.decor(activity)));
        // The stub server is stopped at the end of the run.
        AppHarness.server().stop();
    }
}
