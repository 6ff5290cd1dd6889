/*
 * Shared setup for the Robolectric tests. Before each test it makes sure the ApiServer is running
 * and sets the pelnenex.api and pelnenex.images properties to its address. It also unloads the
 * settings and routes the billing bind intent to a new StoreStandIn. The static helpers drive the
 * main looper. waitFor polls a condition, press clicks a dialog button and waitForStart takes the
 * next started activity. signIn goes through FrontActivity with a redirect intent before opening
 * the wanted screen.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.android.vending.billing.StoreStandIn;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import net.pelnenex.android.settings.SettingsLoader;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * Starts the API server stand-in once, points the app at it, and binds the store stand-in, as
 * the start does.
 */
public abstract class AppTestBase {
    /**
     * Static, so one server serves every test in the run; port 0 lets the system pick a free port,
     * which getPort reads back.
     */
    static ApiServer server;

    PelneNexApp app;
    StoreStandIn store;

    @Before
    public void setUpApp() throws Exception {
        if (server == null) {
            server = new ApiServer(Paths.get("stubs/apiserver"), 0);
            server.start();
        }
        System.setProperty("pelnenex.api", "http://127.0.0.1:" + server.getPort());
        System.setProperty("pelnenex.images", "http://127.0.0.1:" + server.getPort());
        app = (PelneNexApp) RuntimeEnvironment.getApplication();
        // Each test loads its settings afresh instead of seeing the previous test's loaded state.
        SettingsLoader.unload();
        DebugLog.enabled = false;
        // A new store for each test, bound for the bind intent aimed at the vending package.
        store = new StoreStandIn(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "StoreStandIn"), store);
    }

    /**
     * Runs the main looper, and lets background tasks work, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, and the short sleep lets background threads progress between
        // looper runs.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static AlertDialog showingDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an AlertDialog or is no longer showing.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Presses a button of the showing dialog; its handler runs on the main looper.
     */
    static void press(int button) {
        showingDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitForStart(Activity activity) {
        // A one-slot array, since the lambda cannot assign a local; getNextStartedActivity also
        // consumes the intent it returns.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    static Intent redirect(String twitterId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("oauth://pelnenex?twitterid=" + twitterId));
    }

    /**
     * Signs in through the sign-in page's redirect, pressing OK on the pending alert, and opens
     * the screen that the front screen starts.
     */
    <T extends Activity> T signIn(Class<T> screen) {
        FrontActivity front = Robolectric.buildActivity(FrontActivity.class, redirect("jane_doe")).setup().get();
        // The wait ends either when the alert appears or when FrontActivity starts the next screen
        // without one.
        waitFor(() -> showingDialog() != null || shadowOf(front).peekNextStartedActivity() != null);
        if (showingDialog() != null) {
            press(AlertDialog.BUTTON_POSITIVE);
        }
        // Consumes the start that FrontActivity made; open then builds the wanted screen afresh.
        waitForStart(front);
        return open(screen);
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup drives the activity through create, start and resume, and idling runs the work it
        // posted.
        T activity = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
