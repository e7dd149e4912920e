package com.dranetro.efmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dranetro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * The start command (README): starts the stub backend on 127.0.0.1:8443, puts the app in its "local" service mode,
 * launches the LAUNCHER activity of the manifest, writes a PNG of its window and prints the texts on screen.
 * Not matched by Surefire's default includes; run with: mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class LaunchApp {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        StubServer server = StubServer.start(8443);
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            ctx.getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", "local").commit();
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            for (int i = 0; i < 50; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            File png = Screenshots.save(activity, cls.getSimpleName());
            System.out.println("Launched " + cls.getName() + " -> " + png);
            System.out.println("On screen: " + Screenshots.texts(activity.getWindow().getDecorView()));
        } finally {
            server.stop();
        }
    }
}
