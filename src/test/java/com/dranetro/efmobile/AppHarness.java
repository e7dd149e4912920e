/*
 * Boots a Robolectric copy of the app against the local stub backend and drives it the way a user
 * would. launch() starts the stub once, clears the app's process-wide singletons and preferences,
 * and records each activity controller so that finishApp() can finish those activities and detach
 * every window after each test. waitFor() and idle() pump the main looper in wall-clock time while
 * the app's background threads work. findByText(), tap(), box() and tapBackOfWholeBar() find views
 * by their text, send real touch events through the window and check the layout. Tests call
 * launch() before touching the app and finishApp() when they end.
 */
package com.dranetro.efmobile;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranetro.common.database.DatabaseManager;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.SearchState;
import com.dranetro.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/**
 * Shared by the job tests: the stub backend on 127.0.0.1:8443 (the LOCAL_SERVER_URL resource), the app in its
 * "local" service mode, MainActivity started as the launcher starts it, and waiting for the app's background work.
 */
public final class AppHarness {
    /**
     * Created lazily by server() and kept for the life of the JVM, so every test class shares one
     * stub and one store; nothing here stops it.
     */
    private static StubServer server;
    /** The activities launch() built, ended by finishApp() when their test ends. */
    private static final java.util.List<ActivityController<MainActivity>> launched = new java.util.ArrayList<>();

    /**
     * Only static helpers, so there are no instances.
     */
    private AppHarness() {}

    /**
     * Synchronized so two callers cannot both try to bind port 8443. The first call starts the
     * stub and later calls return the same object. An IOException, such as the port already being
     * taken, is rethrown unchecked so the test fails at once.
     */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(8443);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Starts the stub (once per JVM), selects the local service mode, gives the device its memory and launches MainActivity. Each launch is a new
     * process of the app: its process-wide singletons (settings, search state, database manager, file provider paths) begin empty.
     */
    public static ActivityController<MainActivity> launch() {
        server();
        // Nulling each singleton's static instance field is what makes every launch behave like a
        // fresh process; without it, settings and search state from the previous test would carry
        // over.
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(SearchState.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Maintenance is a static flag on the stub that a test may have switched on. Resetting it
        // keeps one test's outage from reaching the next test.
        StubServer.setMaintenance(false);
        Context ctx = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the local mode is stored before MainActivity reads it
        // during setup().
        ctx.getSharedPreferences("APP_MODE_FILE", 0).edit().putString("SERVICE_MODE_KEY", "local").commit();
        // The stand-in device has 3 GB of its 4 GB of memory free (Robolectric's reports none).
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The long shift gives 3 × 1,073,741,824 = 3,221,225,472 bytes; an int shift would
        // overflow.
        memory.availMem = 3L << 30;
        memory.totalMem = 4L << 30;
        Shadows.shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // setup() drives the activity through create, start, resume and visible in one call.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        // 300 ms of looper time lets the work posted during start-up run before the caller
        // inspects the screen.
        idle(300);
        return controller;
    }

    /**
     * Finishes the activities launch() built (called after each test), so a stub reply that lands after the test is
     * dropped as the app drops it for a finishing activity, instead of showing on the next test's screen. Their windows
     * close too, so the redraws that the menu's refresh timers keep posting lay out nothing once the test has ended.
     */
    public static void finishApp() {
        for (ActivityController<MainActivity> c : launched) {
            // Finishing the activities marks them as finishing, which is how the app knows to drop
            // a late stub reply.
            c.get().finish();
        }
        // Cleared so the next test's finishApp() does not finish these activities again.
        launched.clear();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        // Every remaining root view is removed, including dialogs and popups, not only the
        // launched activities' windows. The true argument removes each one immediately.
        for (String name : windows.getViewRootNames()) windows.removeView(windows.getRootView(name), true);
    }

    /** Runs the main looper while background work finishes, until the condition holds; false on timeout. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
        // The deadline uses wall-clock time because the app's background threads run in real time.
        // Each pass idles the looper, checks the condition and then sleeps 25 ms, so a 100 ms
        // timeout allows about four passes.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(25);
        }
        // One last idle and check after the deadline, so work that finished during the final sleep
        // still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Runs the main looper for the given time. */
    public static void idle(long ms) {
        // A condition that never holds turns waitFor() into a fixed-length pump of the looper.
        waitFor(() -> false, ms);
    }

    /** The first visible view under root whose text equals the given text, or null. */
    public static View findByText(View root, String text) {
        // A view that is INVISIBLE or GONE ends the search for its whole subtree, so text under a
        // hidden parent never matches.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is exact after trimming the view's text: "Save " matches "Save" but "Save all"
        // does not. Children are searched depth-first in child order.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findByText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * A finger tap at the view's centre, sent through its window once the view is scrolled on screen and the screen
     * has settled (a second after it shows, as a person taps); the looper then runs the tap's delayed steps.
     */
    public static void tap(View view) {
        // The rectangle is the whole view in its own coordinates; any scrolling parents move to
        // bring it on screen, with no animation.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // One second of looper time lets the scroll and layout settle before the coordinates are
        // read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // This is the centre in window coordinates. A 200×60 view at (40, 100) gives the point
        // (140, 130).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // The events go to the root view, so normal hit-testing picks the receiver; a view
        // covering the target would get the tap instead.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP comes 50 ms after the DOWN at the same point, which reads as a tap rather than a
        // long press or a drag.
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // 300 ms of looper time runs the click that is posted after the UP.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The view's bounds in its window. */
    public static android.graphics.Rect box(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A 100×40 view at (10, 20) gives Rect(10, 20, 110, 60).
        return new android.graphics.Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
    }

    /**
     * The screen's title bar is shown whole: its Back button with its label (and each other view given, such as the
     * title) lies inside the bar, and the bar ends above the content below it; then a finger taps Back.
     */
    public static void tapBackOfWholeBar(View screen, View below, View... alsoInBar) {
        View back = screen.findViewById(com.dranetro.common.ViewIds.accessibleButton);
        View label = back.findViewById(com.dranetro.common.ViewIds.accessibleButtonText);
        // The bar is taken to be the Back button's direct parent.
        android.graphics.Rect bar = box((View) back.getParent());
        // Using <= lets the bar touch the content below it but not overlap it.
        boolean whole = bar.contains(box(back)) && bar.contains(box(label)) && bar.bottom <= box(below).top;
        // A null extra view counts as outside the bar, so the assertion fails with its message
        // instead of a NullPointerException.
        for (View v : alsoInBar) whole &= v != null && bar.contains(box(v));
        org.junit.Assert.assertTrue("bar " + bar + ", Back " + box(back) + ", its label " + box(label) + ", below " + box(below), whole);
        tap(back);
    }

    public static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** True when the text is on the activity's screen. */
    public static boolean shows(Activity activity, String text) {
        // This is a substring match against each text that Screenshots.texts collects from the
        // decor view.
        return Screenshots.texts(decor(activity)).stream().anyMatch(t -> t.contains(text));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so callers can still see it; the wait loop itself
            // keeps running.
            Thread.currentThread().interrupt();
        }
    }
}
