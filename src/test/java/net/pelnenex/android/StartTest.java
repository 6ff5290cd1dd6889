/*
 * Robolectric tests of start-up: each builds FrontActivity from a launcher intent or from the base
 * class's sign-in redirect, then follows it through the licence dialog, authorization, the account
 * chooser, server failure and config loading. The last tests cover a screen opened without a
 * session and a session that expires. Server failure is simulated by pointing the pelnenex.api
 * system property at a local port where nothing listens, then restoring it where the test goes on.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.membership.SubscriptionPlan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    /**
     * setup takes the activity through create, start and resume, so its start-up work has begun
     * when this returns.
     */
    private FrontActivity launch(Intent intent) {
        return Robolectric.buildActivity(FrontActivity.class, intent).setup().get();
    }

    private FrontActivity launchFromLauncher() {
        // The launcher activity is resolved from the package's declared launcher entry instead of
        // being named, so the test follows whatever the manifest declares.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setComponent(app.getPackageManager().resolveActivity(launcher, 0).activityInfo.getComponentName());
        return launch(launcher);
    }

    @Test
    public void firstStartAsksForTheEulaThenOffersAuthorize() {
        FrontActivity front = launchFromLauncher();
        waitFor(() -> showingDialog() != null);
        press(AlertDialog.BUTTON_POSITIVE);

        // Accepting stores version 1; the default 0 means never accepted, which is what declining
        // leaves.
        assertEquals(1, app.getPreferences().getInt("eula_version", 0));
        assertEquals(app.getString(R.string.twitter_auth_info1), front.statusText.getText().toString());
        assertEquals(View.VISIBLE, front.authorizeButton.getVisibility());
        assertEquals(View.GONE, front.retryButton.getVisibility());
    }

    @Test
    public void decliningTheEulaFinishesTheScreen() {
        FrontActivity front = launchFromLauncher();
        waitFor(() -> showingDialog() != null);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(front.isFinishing());
        assertEquals(0, app.getPreferences().getInt("eula_version", 0));
    }

    @Test
    public void authorizeOpensTheSignInPageWithTheDeviceId() {
        // Storing version 1 beforehand marks the licence as accepted, so no dialog stands in front
        // of the authorize button.
        app.getPreferences().edit().putInt("eula_version", 1).commit();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        FrontActivity front = launchFromLauncher();
        front.authorizeButton.performClick();

        Intent page = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The sign-in page intent must carry the device's ANDROID_ID as its AndroidId query
        // parameter.
        assertEquals("a1b2c3d4", page.getData().getQueryParameter("AndroidId"));
        assertTrue(front.isFinishing());
    }

    @Test
    public void signInRedirectVerifiesSignsOnLoadsTheConfigAndOpensFeeds() {
        FrontActivity front = launch(redirect("jane_doe"));
        waitFor(() -> showingDialog() != null);
        // the pending alert, shown once
        assertTrue(app.getPreferences().getBoolean("DoneAlert1", false));
        // All of these values are in place before the dialog is answered, while the session is
        // still inactive; only the OK starts the session and opens Feeds.
        assertEquals("jane_doe", app.getPreferences().getString("twitter_id", null));
        assertEquals("Jane_doe", app.getAuthManager().getUserName());
        assertEquals(SubscriptionPlan.FREE, app.getPlan());
        assertEquals("classic", app.getPreferences().getString("theme_id", null));
        assertEquals("wall", app.getPreferences().getString("visualization", null));
        assertEquals(8, app.getPreferences().getInt("tweet_delay", 0));
        assertFalse(app.isSessionActive());

        press(AlertDialog.BUTTON_POSITIVE);
        Intent feeds = waitForStart(front);
        assertEquals(FeedsActivity.class.getName(), feeds.getComponent().getClassName());
        assertTrue(app.isSessionActive());
        assertTrue(front.isFinishing());
    }

    @Test
    public void requestEmailAsksTheAccountChooserAndKeepsItsAnswer() {
        // The redirect URI gets requestEmail=1 appended, which makes the front screen ask the
        // account chooser first.
        FrontActivity front = launch(redirect("jane_doe").setData(redirect("jane_doe").getData().buildUpon().appendQueryParameter("requestEmail", "1").build()));
        // A one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] chooser = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (chooser[0] = shadowOf(front).getNextStartedActivityForResult()) != null);
        assertEquals(123, chooser[0].requestCode);
        // Robolectric also records a for-result start in the plain start queue. Taking it off here
        // keeps it from being read later as the Feeds start.
        shadowOf(front).getNextStartedActivity();
        shadowOf(front).receiveResult(chooser[0].intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "jane@example.org"));

        assertEquals("jane@example.org", app.getAuthManager().getUserEmail());
        assertFalse(app.getAuthManager().needsEmail());
        waitFor(() -> showingDialog() != null);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(FeedsActivity.class.getName(), waitForStart(front).getComponent().getClassName());
    }

    @Test
    public void serverDownOffersRetryWhichGoesOnOnceItIsBack() {
        String api = System.getProperty("pelnenex.api");
        // freePort returns a port that was free a moment ago, so connections there are refused and
        // the redirect fails as if the server were down.
        System.setProperty("pelnenex.api", "http://127.0.0.1:" + freePort());
        FrontActivity front = launch(redirect("jane_doe"));
        waitFor(() -> front.retryButton.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.local_status_error), front.statusText.getText().toString());
        assertEquals("jane_doe", app.getPreferences().getString("twitter_id", null));
        assertFalse(app.getAuthManager().isAuthorized());

        // Restoring the saved address before Retry lets the same screen go on to verification and
        // Feeds.
        System.setProperty("pelnenex.api", api);
        front.retryButton.performClick();
        waitFor(() -> showingDialog() != null);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(FeedsActivity.class.getName(), waitForStart(front).getComponent().getClassName());
    }

    @Test
    public void rejectedIdIsForgottenAndAuthorizeOffered() {
        FrontActivity front = launch(redirect("not-a-valid-id"));
        waitFor(() -> front.authorizeButton.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.twitter_status_error), front.statusText.getText().toString());
        assertEquals(View.VISIBLE, front.errorText.getVisibility());
        assertNull(app.getPreferences().getString("twitter_id", null));
        assertFalse(app.getAuthManager().isAuthorized());
    }

    @Test
    public void configThatFailsToLoadShowsItsErrorWithRetry() {
        app.getPreferences().edit().putInt("eula_version", 1).commit();
        FrontActivity front = launchFromLauncher();
        // The property changes after launch, so only the directly executed config load meets the
        // dead port.
        System.setProperty("pelnenex.api", "http://127.0.0.1:" + freePort());
        new ConfigLoadTask(front, null).execute(new Void[0]);
        waitFor(() -> front.retryButton.getVisibility() == View.VISIBLE);
        assertFalse(SettingsLoader.isLoaded());
        // The status text must show the loader's own error message, and that message must be
        // non-null.
        assertEquals(SettingsLoader.getLoadError(), front.statusText.getText().toString());
        assertNotNull(SettingsLoader.getLoadError());
    }

    @Test
    public void screenWithoutSessionGoesBackToTheFrontScreen() {
        FeedsActivity feeds = open(FeedsActivity.class);
        // skipCreate being set shows that creation was cut short because there was no session.
        assertTrue(feeds.skipCreate);
        assertTrue(feeds.isFinishing());
        assertEquals(FrontActivity.class.getName(), shadowOf(feeds).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sessionEndsAfterTwoHoursAndItsScreensClose() throws Exception {
        FeedsActivity feeds = signIn(FeedsActivity.class);
        assertFalse(feeds.isFinishing());
        // expiryDate is private, so reflection sets it 1 ms in the past.
        java.lang.reflect.Field expiry = PelneNexApp.class.getDeclaredField("expiryDate");
        expiry.setAccessible(true);
        expiry.set(app, new java.util.Date(System.currentTimeMillis() - 1));

        // any cast event checks the expiry
        app.getCastManager().onCastAvailabilityChanged(true);
        assertFalse(app.isSessionActive());
        assertTrue(feeds.isFinishing());
        assertNull(app.getAuthManager().getUserName());
    }

    private static int freePort() {
        // Binding port 0 lets the system pick an unused port. Try-with-resources closes the socket
        // before returning, so nothing listens on the port afterwards.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
