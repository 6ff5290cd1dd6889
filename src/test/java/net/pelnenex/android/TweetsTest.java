/*
 * Robolectric tests of the tweets query screen. They cover restoring the stored query, showing the
 * text and language rows for each query type, and enabling Play from the query text and the cast
 * manager's state. They check that Play stores the query and sends a Settings message, then a
 * Query message. They also check that leaving the screen stores the edited query unless the
 * receiver is playing or paused, and that an incomplete or failed query sends nothing. The helpers
 * idle the main looper so spinner, text and cast callbacks have run before each assertion.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.SortableLabel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TweetsTest extends AppTestBase {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void edit(TweetsActivity tweets, QueryType type, String text) {
        // The spinner position is the enum ordinal, so the spinner's order must match QueryType's
        // order.
        tweets.queryTypeSpinner.setSelection(type.ordinal());
        tweets.queryText.setText(text);
        idle();
    }

    private static ImageButton play(TweetsActivity tweets) {
        return (ImageButton) tweets.findViewById(R.id.ImageButtonPlay);
    }

    private static void finishTasks() {
        boolean[] done = new boolean[1];
        // SERIAL_EXECUTOR runs its tasks one at a time in order, so once this marker has run,
        // every AsyncTask queued before it has finished. The one-element array lets the lambda set
        // a flag.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        waitFor(() -> done[0]);
    }

    private void assertPlay(boolean enabled, TweetsActivity tweets) {
        assertEquals(enabled, play(tweets).isEnabled());
        // A disabled Play button is drawn half transparent. The delta of 0 demands exact alpha
        // values.
        assertEquals(enabled ? 1.0f : 0.5f, play(tweets).getAlpha(), 0);
    }

    private void connect() {
        DataCastManager.instance.d();
        idle();
    }

    private String query(String key) {
        // Throws if the key was never stored. Booleans come back as "true" or "false".
        return app.getPreferences().getAll().get(key).toString();
    }

    @Test
    public void openRestoresTheStoredQuery() {
        // The query is stored before signing in, so opening the screen has something to restore.
        app.getPreferences().edit().putString("query_type", "HASHTAG").putString("query_text", "cats")
                .putString("query_language", "fr").putBoolean("query_retweets", false).commit();
        TweetsActivity tweets = signIn(TweetsActivity.class);

        assertEquals(QueryType.HASHTAG.ordinal(), tweets.queryTypeSpinner.getSelectedItemPosition());
        assertEquals("Hashtag", tweets.queryTypeSpinner.getSelectedItem());
        assertEquals("cats", tweets.queryText.getText().toString());
        // Language items are SortableLabel objects whose description is the stored code; item 0 is
        // the "Any language" entry.
        assertEquals("fr", ((SortableLabel) tweets.languageSpinner.getSelectedItem()).getDescription());
        assertEquals("Any language", tweets.languageSpinner.getItemAtPosition(0).toString());
        assertFalse(tweets.retweetsToggle.isChecked());
    }

    @Test
    public void typeShowsItsRowsAndPlayFollowsTheQueryAndTheDevice() {
        TweetsActivity tweets = signIn(TweetsActivity.class);
        View textRow = tweets.findViewById(R.id.layoutSearchExpression);
        View languageRow = tweets.findViewById(R.id.layoutLanguage);
        // A user timeline needs no text or language, so both rows hide. Play stays disabled
        // because d has not run on the cast manager.
        edit(tweets, QueryType.USERTIMELINE, "");
        assertEquals(View.GONE, textRow.getVisibility());
        assertEquals(View.GONE, languageRow.getVisibility());
        assertPlay(false, tweets);

        DataCastManager.instance.d();
        assertPlay(false, tweets); // connected, not yet READY
        idle();
        assertPlay(true, tweets);

        // Even with the receiver ready, an empty search text disables Play, and any text enables
        // it again.
        edit(tweets, QueryType.SEARCH, "");
        assertEquals(View.VISIBLE, textRow.getVisibility());
        assertEquals(View.VISIBLE, languageRow.getVisibility());
        assertPlay(false, tweets);
        edit(tweets, QueryType.SEARCH, "cats");
        assertPlay(true, tweets);

        // Play stays enabled while playing or paused, and disconnecting disables it.
        app.getCastManager().play();
        idle();
        assertEquals(CastState.PLAYING, app.getCastManager().getState());
        assertPlay(true, tweets);
        app.getCastManager().pause();
        idle();
        assertEquals(CastState.PAUSED, app.getCastManager().getState());
        assertPlay(true, tweets);
        DataCastManager.instance.disconnect();
        assertPlay(false, tweets);
        DataCastManager.instance.d();
        assertPlay(false, tweets); // UNKNOWN until the receiver answers
        idle();
        assertPlay(true, tweets);
    }

    @Test
    public void playSubmitsTheQueryFetchesItsIdAndSendsSettingsThenTheQuery() throws Exception {
        TweetsActivity tweets = signIn(TweetsActivity.class);
        connect();
        edit(tweets, QueryType.HASHTAG, "cats");
        // A language's getOrder is its spinner position.
        tweets.languageSpinner.setSelection(SettingsLoader.getLanguages().findByCode("de").getOrder());
        // One click turns retweets off, which is stored as "false" below.
        tweets.retweetsToggle.performClick();
        play(tweets).performClick();

        assertEquals("HASHTAG", query("query_type"));
        assertEquals("cats", query("query_text"));
        assertEquals("de", query("query_language"));
        assertEquals("false", query("query_retweets"));
        waitFor(() -> app.getCastManager().getState() == CastState.PLAYING);
        // Exactly two messages are sent: Settings first, carrying tweet_delay, then the Query,
        // whose queryId is "q" followed by eight hex digits.
        assertEquals(2, DataCastManager.instance.messages.size());
        JSONObject settings = new JSONObject(DataCastManager.instance.messages.get(0));
        assertEquals("Settings", settings.getString("type"));
        assertTrue(settings.getJSONObject("settings").has("tweet_delay"));
        JSONObject sent = new JSONObject(DataCastManager.instance.messages.get(1));
        assertEquals("Query", sent.getString("type"));
        assertTrue(sent.getJSONObject("query").getString("queryId").matches("q[0-9a-f]{8}"));

        FeedsActivity feeds = open(FeedsActivity.class);
        // The feeds screen describes the query built from the type, text, language and retweets
        // choice.
        assertEquals("Tweets tagged #cats in German, without retweets", ((TextView) feeds.findViewById(R.id.TextTweets)).getText().toString());
    }

    @Test
    public void leavingStoresTheEditedQueryUnlessTheReceiverPlaysOrPauses() {
        signIn(FeedsActivity.class);
        // A controller is used so the test can pause and resume the screen itself.
        ActivityController<TweetsActivity> screen = Robolectric.buildActivity(TweetsActivity.class,
                new Intent(app, TweetsActivity.class)).setup();
        edit(screen.get(), QueryType.USER, "jack");
        // Pausing stores the edited query.
        screen.pause();
        assertEquals("USER", query("query_type"));
        assertEquals("jack", query("query_text"));

        connect();
        screen.resume();
        play(screen.get()).performClick();
        waitFor(() -> app.getCastManager().getState() == CastState.PLAYING);
        // While playing, the edit to MYTWEETS is not stored when the screen is paused, so "USER"
        // remains.
        edit(screen.get(), QueryType.MYTWEETS, "");
        screen.pause();
        assertEquals("USER", query("query_type"));
        // The same holds while paused, and the playback summary still describes the query that was
        // played.
        app.getCastManager().pause();
        idle();
        screen.resume();
        screen.pause();
        assertEquals("USER", query("query_type"));
        assertEquals("Tweets from @jack", app.getPlaybackController().getTweetsSummary());
    }

    @Test
    public void queryWithoutWhatItsTypeNeedsGetsAnErrorAndSendsNothing() {
        TweetsActivity tweets = signIn(TweetsActivity.class);
        connect();
        // whitespace enables play, but toQueryRequest finds no text
        edit(tweets, QueryType.SEARCH, "  ");
        play(tweets).performClick();
        // The blank search text yields a request marked with Error.
        assertTrue(app.getPlaybackController().getQuery().toQueryRequest(app.getAuthManager()).optBoolean("Error"));
        // the server's Error: here it cannot be reached
        System.setProperty("pelnenex.api", "http://127.0.0.1:1");
        edit(tweets, QueryType.SEARCH, "cats");
        play(tweets).performClick();
        // This waits for background requests to finish, so the failed request has been handled
        // before checking that nothing was sent and the state is still READY.
        finishTasks();
        assertTrue(DataCastManager.instance.messages.isEmpty());
        assertEquals(CastState.READY, app.getCastManager().getState());
    }
}
