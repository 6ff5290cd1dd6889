/*
 * Robolectric tests for the feeds screen. Each test stores a HASHTAG query, signs in and opens
 * FeedsActivity, then clicks views in its current fragment. The checks cover the status and
 * summary texts and the enabled state and alpha of the play, pause and stop buttons. They also
 * cover the JSON messages recorded by DataCastManager.instance and the stored preferences. The
 * later tests turn to the saved-feeds page, which depends on the subscription plan.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends AppTestBase {

    private FeedsActivity feeds;

    private void openFeeds(String queryText) {
        // The query goes into the preferences before sign-in, so the screen reads it when it is
        // created.
        edit().putString("query_type", "HASHTAG").putString("query_text", queryText).commit();
        feeds = signIn(FeedsActivity.class);
    }

    private SharedPreferences prefs() {
        return app.getPreferences();
    }

    private SharedPreferences.Editor edit() {
        return app.getPreferences().edit();
    }

    private void chooseNight() {
        // Applies the night theme through the playback controller, whose theme messages and stored
        // values the tests then check.
        app.getPlaybackController().saveTheme(SettingsLoader.getThemes().findTheme("night"));
    }

    private View current(int id) {
        // Views of the page shown in currentFragment; the saved page is reached through
        // savedFragment instead.
        return feeds.currentFragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) current(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject sent(int index) throws Exception {
        // A negative index counts from the end: with 3 messages, -1 reads index 2.
        return new JSONObject(DataCastManager.instance.messages.get(index < 0 ? DataCastManager.instance.messages.size() + index : index));
    }

    private void assertButtons(boolean play, boolean pause, boolean stop) {
        int[] ids = {R.id.ImageButtonPlay, R.id.ImageButtonPause, R.id.ImageButtonStop};
        boolean[] on = {play, pause, stop};
        for (int n = 0; n < 3; n++) {
            // An enabled button must be fully opaque and a disabled one at half alpha, checked for
            // play, pause and stop in that order.
            assertEquals(on[n], current(ids[n]).isEnabled());
            assertEquals(on[n] ? 1.0f : 0.5f, current(ids[n]).getAlpha(), 0.001f);
        }
    }

    private View savedPage(SubscriptionPlan plan) {
        // The plan is set as purchased before navigation item 1 is selected, so the page is built
        // for that plan.
        app.setSubscription(plan, AccountStatus.PURCHASED, 30);
        feeds.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        return feeds.savedFragment.getView();
    }

    private ListView saveFeed() {
        // PLUS serves as a paid plan, for which the save button and list are shown.
        View page = savedPage(SubscriptionPlan.PLUS);
        page.findViewById(R.id.buttonSaveFeed).performClick();
        idle();
        return page.findViewById(R.id.listFeeds);
    }

    private static String description(View row) {
        return ((TextView) row.findViewById(R.id.feed_item_description)).getText().toString();
    }

    @Test
    public void withoutConnectionThePageAsksForADeviceAndSummarizesTheFeed() {
        openFeeds("cats");
        // Before a device is picked, all three buttons are off and the summaries show the stored
        // query with the default theme and settings.
        assertEquals(app.getString(R.string.feeds_state_pick), text(R.id.TextChromecast));
        assertButtons(false, false, false);
        assertEquals("Tweets tagged #cats", text(R.id.TextTweets));
        assertEquals("Classic", text(R.id.TextTheme));
        assertEquals("Loop forever\nTweet delay 8 sec\nPicture delay 6 sec\nVideo delay 15 sec", text(R.id.TextSettings));

        // Committed preference changes update the summaries right away, with no call on the page,
        // and an empty theme_id reads as the custom theme.
        edit().putString("theme_id", "").putString("looping", "once").putInt("video_delay", 30).commit();
        assertEquals("Custom theme", text(R.id.TextTheme));
        assertEquals("Play once\nTweet delay 8 sec\nPicture delay 6 sec\nVideo delay 30 sec", text(R.id.TextSettings));
    }

    @Test
    public void castButtonConnectsAndThePageFollowsTheReceiver() {
        openFeeds("cats");
        // Clicking the cast button starts connecting. Until the connection completes, the device
        // name shows with a spinner and the connected icon, and no button is on yet.
        feeds.getActionMenuItem().getActionView().performClick();
        assertEquals("Living Room", text(R.id.TextChromecast));
        assertEquals(View.VISIBLE, current(R.id.ProgressChromecast).getVisibility());
        assertEquals(R.drawable.mr_ic_media_route_on_holo_light,
                shadowOf(((ImageView) current(R.id.ImageChromecastIcon)).getDrawable()).getCreatedFromResId());
        assertButtons(false, false, false);

        // Running the looper completes the connection: the status reads Ready, the spinner is gone
        // and only play is on.
        idle();
        assertEquals("Living Room - Ready", text(R.id.TextChromecast));
        assertEquals(View.GONE, current(R.id.ProgressChromecast).getVisibility());
        assertButtons(true, false, false);

        // A second click disconnects, and the page goes back to asking for a device.
        feeds.getActionMenuItem().getActionView().performClick();
        assertEquals(app.getString(R.string.feeds_state_pick), text(R.id.TextChromecast));
        assertButtons(false, false, false);

        // disconnected while still connecting: the spinner goes too
        feeds.getActionMenuItem().getActionView().performClick();
        // The second click comes before the looper runs, so the connection never completes.
        feeds.getActionMenuItem().getActionView().performClick();
        assertEquals(View.GONE, current(R.id.ProgressChromecast).getVisibility());
    }

    @Test
    public void playPauseResumeAndStopDriveTheReceiverUntilDisconnected() throws Exception {
        openFeeds("cats");
        // a background that the options no longer list
        edit().putString("background", "retired").commit();
        // Clicking the device text and idling brings the page to a connected state before play is
        // pressed.
        current(R.id.TextChromecast).performClick();
        idle();
        current(R.id.ImageButtonPlay).performClick();
        // Play sends two messages, Settings first and then the query; waitFor polls because the
        // second one arrives only after background work ends.
        waitFor(() -> DataCastManager.instance.messages.size() == 2);
        JSONObject settings = sent(0).getJSONObject("settings");
        assertEquals("Settings", sent(0).getString("type"));
        assertEquals(8, settings.getInt("tweet_delay"));
        // The stored background is sent as it stands, even though no option lists it.
        assertEquals("retired", settings.getString("background"));
        assertEquals("cats", settings.getString("query_text"));
        // The query message carries the same queryId the playback controller holds.
        assertEquals(app.getPlaybackController().queryId, sent(1).getJSONObject("query").getString("queryId"));
        assertEquals("Living Room - Playing", text(R.id.TextChromecast));
        assertButtons(false, true, true);

        // Pause, play and stop each send one message of the matching type, and the status text and
        // buttons follow.
        current(R.id.ImageButtonPause).performClick();
        idle();
        assertEquals("Pause", sent(-1).getString("type"));
        assertEquals("Living Room - Paused", text(R.id.TextChromecast));
        assertButtons(true, false, true);
        current(R.id.ImageButtonPlay).performClick();
        idle();
        assertEquals("Play", sent(-1).getString("type"));
        current(R.id.ImageButtonStop).performClick();
        idle();
        assertEquals("Stop", sent(-1).getString("type"));
        assertEquals("Living Room - Ready", text(R.id.TextChromecast));

        // A disconnect from the manager's side resets the cast state to UNKNOWN and the page to
        // its unconnected look.
        DataCastManager.instance.disconnect();
        assertEquals(CastState.UNKNOWN, app.getCastManager().getState());
        assertEquals(app.getString(R.string.feeds_state_pick), text(R.id.TextChromecast));
        assertButtons(false, false, false);
    }

    @Test
    public void playSendsNothingForAQueryWithoutText() {
        // An empty text for HASHTAG makes a query that needs text but has none.
        openFeeds("");
        current(R.id.TextChromecast).performClick();
        idle();
        current(R.id.ImageButtonPlay).performClick();
        // tasks run in turn: once a later one is done, QueryIdTask is done too
        boolean[] done = {false};
        new android.os.AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... none) { return null; }
            protected void onPostExecute(Void none) { done[0] = true; }
        }.execute();
        waitFor(() -> done[0]);
        // No message went out, and the receiver stays Ready.
        assertTrue(DataCastManager.instance.messages.isEmpty());
        assertEquals("Living Room - Ready", text(R.id.TextChromecast));
    }

    @Test
    public void liveAndThemeChangesGoToTheReadyReceiverOnly() throws Exception {
        openFeeds("cats");
        DataCastManager.instance.d();
        // connected, but the receiver has not said it is ready
        edit().putInt("tweet_delay", 9).commit();
        // Before the receiver is ready, a setting change sends nothing.
        assertTrue(DataCastManager.instance.messages.isEmpty());
        idle();

        edit().putInt("tweet_delay", 12).commit();
        // A later change sends a Settings message holding only the changed key.
        assertEquals("{\"type\":\"Settings\",\"settings\":{\"tweet_delay\":12}}", sent(-1).toString());
        edit().putInt("font_size", 30).commit();
        assertEquals(30, sent(-1).getJSONObject("settings").getInt("font_size"));
        // The font_size change has left theme_id empty, so the theme now counts as custom.
        assertEquals("", prefs().getString("theme_id", null));
        edit().putString("query_text", "dogs").commit();
        // A query text change sends no Settings message, so the count stays at 2.
        assertEquals(2, DataCastManager.instance.messages.size());

        chooseNight();
        // Choosing the night theme sends one Settings message with the theme's values and stores
        // its id and its panel_opacity.
        assertEquals(3, DataCastManager.instance.messages.size());
        JSONObject theme = sent(2).getJSONObject("settings");
        assertEquals("stream", theme.getString("visualization"));
        assertEquals(28, theme.getInt("font_size"));
        assertEquals("night", prefs().getString("theme_id", null));
        assertEquals(40, prefs().getInt("panel_opacity", 0));

        // an id that names no theme changes nothing, and later changes still go out
        edit().putString("theme_id", "gone").commit();
        edit().putInt("font_size", 20).commit();
        assertEquals(20, sent(-1).getJSONObject("settings").getInt("font_size"));
    }

    @Test
    public void summariesOpenTheTweetsThemesAndSettingsScreens() {
        openFeeds("cats");
        int[] ids = {R.id.TextTweets, R.id.TextTweetsIcon, R.id.TextTheme, R.id.TextThemeIcon, R.id.TextSettings, R.id.TextSettingsIcon};
        Class<?>[] screens = {TweetsActivity.class, ThemesActivity.class, SettingsActivity.class};
        // The six views pair up by n / 2. The tweets views open TweetsActivity, the theme views
        // ThemesActivity and the settings views SettingsActivity, each with REORDER_TO_FRONT.
        for (int n = 0; n < ids.length; n++) {
            current(ids[n]).performClick();
            Intent started = shadowOf(feeds).getNextStartedActivity();
            assertEquals(screens[n / 2].getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        }
    }

    @Test
    public void savedPageOnTheFreePlanOnlySaysItNeedsAPaidPlan() {
        openFeeds("cats");
        View page = savedPage(SubscriptionPlan.FREE);
        // On the free plan the list and the save button are gone, and only the paid-plan message
        // shows.
        assertEquals(View.GONE, page.findViewById(R.id.listFeeds).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.buttonSaveFeed).getVisibility());
        TextView cantSave = page.findViewById(R.id.textCantSave);
        assertEquals(View.VISIBLE, cantSave.getVisibility());
        assertEquals(app.getString(R.string.requires_paid_savedfeeds), cantSave.getText().toString());
    }

    @Test
    public void savedPageOnAPaidPlanSavesLoadsAndDeletesFeeds() throws Exception {
        openFeeds("cats");
        ListView list = saveFeed();
        // The feed just saved is the first of the loaded feeds.
        SavedFeed feed = (SavedFeed) SettingsLoader.getFeeds().get(0);
        View row = list.getChildAt(0);
        assertEquals("Tweets tagged #cats using the Classic theme", description(row));

        // Unloading and loading again from the preferences brings back one feed with the same
        // description, so saving persisted it.
        SettingsLoader.unload();
        assertTrue(SettingsLoader.load(prefs()));
        assertEquals(1, SettingsLoader.getFeeds().size());
        assertEquals(feed.describe(), ((SavedFeed) SettingsLoader.getFeeds().get(0)).describe());

        // The query, a setting and the theme are all changed, so loading the feed must restore
        // each of them.
        edit().putString("query_text", "dogs").putInt("tweet_delay", 20).commit();
        chooseNight();
        // Clicking the row loads the feed: the cats query, the classic theme, font size 24 and the
        // tweet delay of 8 it was saved with. A query id is then fetched.
        list.performItemClick(row, 0, 0);
        assertEquals("Tweets tagged #cats", app.getPlaybackController().getTweetsSummary());
        assertEquals("classic", prefs().getString("theme_id", null));
        assertEquals(24, prefs().getInt("font_size", 0));
        assertEquals(8, prefs().getInt("tweet_delay", 0));
        waitFor(() -> app.getPlaybackController().queryId != null);

        // Deleting asks for confirmation, and OK removes both the row and the feed's key from the
        // preferences.
        row.findViewById(R.id.feed_delete_item_icon).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        assertFalse(prefs().contains(feed.getFeedId()));
    }

    @Test
    public void aFeedSavedWithACustomThemeWritesBackEachThemeSetting() {
        openFeeds("cats");
        // The font_size change makes the theme custom before the feed is saved.
        edit().putInt("font_size", 30).commit();
        ListView list = saveFeed();
        View row = list.getChildAt(0);
        assertEquals("Tweets tagged #cats using a custom theme", description(row));

        chooseNight();
        // Loading writes the saved font_size back and leaves theme_id empty, replacing the night
        // theme chosen in between.
        list.performItemClick(row, 0, 0);
        assertEquals(30, prefs().getInt("font_size", 0));
        assertEquals("", prefs().getString("theme_id", null));
    }
}
