/*
 * Robolectric tests of the signed-in screens: the navigation drawer, the live settings sent over
 * the cast channel, the account screen and its sign-out, the subscription screen with its store
 * purchase flow, and the about screen with its hidden debug switch. Each test starts from signIn
 * or open from the base class. It then drives views directly, through clicks, menu items, finger
 * taps and delivered activity results. It reads the outcome from views, stored preferences,
 * Robolectric shadows and the test server.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.DataCastManager;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.pelnenex.android.settings.BackgroundSetting;
import net.pelnenex.android.settings.Category;
import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the list's row as a finger would: the list itself decides whether it is clicked. */
    private static void tap(ListView list, int position) {
        // Idling first lets pending layout run, so the row has bounds. getChildAt counts attached
        // rows, so position matches the adapter position only while the list is scrolled to its
        // top.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        // The touch lands on the row's centre: a row at left 0 with width 480 is touched at x 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up share event time 0, so the gesture reads as a tap and never as a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        // Advancing the main looper by a second runs the callbacks the list posted with a delay
        // from the touch, among them the item click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void drawerListsTheScreensAndOpensTheTappedOne() {
        signIn(FeedsActivity.class);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        ListAdapter rows = settings.drawerList.getAdapter();
        // titles[n] and glyphs[n] belong to adapter row n + 1 because row 0 is the header, which
        // is why the count is eight.
        String[] titles = {"Feeds", "Tweets", "Themes", "Settings", "Authorization", "Subscribe", "About"};
        int[] glyphs = {R.string.fa_play, R.string.fa_twitter, R.string.fa_desktop, R.string.fa_gear,
            R.string.fa_lock, R.string.fa_usd, R.string.fa_info_circle};
        assertEquals(8, rows.getCount());
        assertEquals("Big Tweets", ((TextView) rows.getView(0, null, null)).getText().toString());
        for (int n = 0; n < 7; n++) {
            View row = rows.getView(n + 1, null, settings.drawerList);
            assertEquals(titles[n], ((TextView) row.findViewById(R.id.drawer_item_text)).getText().toString());
            TextView icon = (TextView) row.findViewById(R.id.drawer_item_icon);
            assertEquals(app.getString(glyphs[n]), icon.getText().toString());
            assertSame(app.getIconFont(), icon.getTypeface());
        }
        // Position 4 is the Settings row: the header, then Settings as the fourth entry,
        // titles[3].
        assertEquals(4, settings.drawerList.getCheckedItemPosition());

        // Each home press toggles the drawer, and the action bar title switches between the header
        // text and the screen's own title along with it.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.drawerLayout.isDrawerOpen());
        assertEquals("Big Tweets", settings.getActionBar().getTitle());
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertFalse(settings.drawerLayout.isDrawerOpen());
        assertEquals("Settings", settings.getActionBar().getTitle());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        // Tapping the header keeps the drawer open and moves no check. Tapping the current
        // screen's own row starts nothing and only closes the drawer.
        tap(settings.drawerList, 0);
        assertTrue(settings.drawerLayout.isDrawerOpen());
        assertEquals(4, settings.drawerList.getCheckedItemPosition());
        tap(settings.drawerList, 4);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertFalse(settings.drawerLayout.isDrawerOpen());

        shadowOf(settings).clickMenuItem(android.R.id.home);
        // Position 7 is About, titles[6], passed with id 6. The reorder flag brings an existing
        // About activity forward instead of stacking a new one.
        settings.drawerList.performItemClick(null, 7, 6);
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertTrue((about.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        assertFalse(settings.drawerLayout.isDrawerOpen());
        // back to the front, the screen's own entry is checked again
        controller.pause().stop().restart().start().resume();
        // The check returns to 4 even though About was the last row clicked.
        assertEquals(4, settings.drawerList.getCheckedItemPosition());
    }

    @Test
    public void settingsShowsLiveSettingsAndSendsAChange() throws Exception {
        signIn(FeedsActivity.class);
        DataCastManager.instance.d();
        waitFor(() -> app.getCastManager().getState() == CastState.READY);
        SettingsActivity settings = open(SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragmentFeedPreferences);
        PreferenceScreen screen = fragment.getPreferenceScreen();
        assertEquals(4, screen.getPreferenceCount());
        String[] shown = {"Looping: Loop forever", "Tweet delay: 8 sec", "Picture delay: 6 sec", "Video delay: 15 sec"};
        for (int n = 0; n < 4; n++) {
            // Each preference is shown as title, colon, summary; for example, the tweet delay of 8
            // reads as "Tweet delay: 8 sec".
            assertEquals(shown[n], screen.getPreference(n).getTitle() + ": " + screen.getPreference(n).getSummary());
        }

        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Row 0 opens the looping choice dialog, and its item 1 is the choice stored as "once".
        list.performItemClick(null, 0, 0);
        waitFor(() -> showingDialog() != null);
        showingDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> showingDialog() == null);
        assertEquals("once", app.getPreferences().getString("looping", null));
        assertEquals("Play once", screen.getPreference(0).getSummary());
        // The last entry of messages is the most recent cast message, and its settings object must
        // carry the new looping value.
        assertEquals("once", new JSONObject(DataCastManager.instance.messages.get(DataCastManager.instance.messages.size() - 1)).getJSONObject("settings").getString("looping"));
    }

    @Test
    public void aSettingsCategoryIsMatchedInATurkishLocaleToo() throws Exception {
        Locale locale = Locale.getDefault();
        // Under a Turkish default locale, upper-casing turns the i of "live" into a dotted
        // capital, so a match built that way would miss LIVE. The finally block restores the
        // default so later tests run in their usual locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            BackgroundSetting setting = new BackgroundSetting(new JSONObject(
                    "{\"id\": \"b\", \"name\": \"B\", \"category\": \"live\", \"values\": [{\"name\": \"N\", \"value\": \"n\"}]}"));
            assertEquals(Category.LIVE, setting.getCategory());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void authorizationShowsTheUserAndUnauthorizeSignsOut() {
        AuthorizationActivity auth = signIn(AuthorizationActivity.class);
        assertEquals("Jane_doe", text(auth, R.id.twitter_user_name));
        assertEquals("@jane_doe", text(auth, R.id.twitter_user_screen_name));
        ImageView picture = (ImageView) auth.findViewById(R.id.twitter_user_image);
        // The picture counts as loaded once the image loader's rounded drawable is in place.
        waitFor(() -> picture.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // Feeds is opened first so the test can show that unauthorizing closes every open screen,
        // not only the account screen.
        FeedsActivity feeds = open(FeedsActivity.class);
        ((ViewGroup) auth.findViewById(R.id.twitter_user).getParent()).getChildAt(1).performClick();
        assertNull(app.getPreferences().getString("twitter_id", null));
        assertFalse(app.isSessionActive());
        assertTrue(auth.isFinishing());
        assertTrue(feeds.isFinishing());
        Intent front = shadowOf(auth).getNextStartedActivity();
        assertEquals(FrontActivity.class.getName(), front.getComponent().getClassName());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(FrontActivity.class, front).setup().get().authorizeButton.getVisibility());
    }

    @Test
    public void subscribeBuysPlusAndTheRefusedPurchaseEndsTheSession() throws Exception {
        SubscribeActivity subscribe = signIn(SubscribeActivity.class);
        assertEquals("Free", text(subscribe, R.id.textProductType));
        assertEquals(View.GONE, subscribe.findViewById(R.id.textProductState).getVisibility());
        assertEquals(View.GONE, subscribe.findViewById(R.id.textProductDaysLeft).getVisibility());
        View buy = subscribe.findViewById(R.id.buttonPlus);
        // The price is asserted right after the button turns enabled, so waiting on the button
        // also covers the price text.
        waitFor(buy::isEnabled);
        assertEquals("$2.99/month", text(subscribe, R.id.textProductPlusPrice));

        buy.performClick();
        // The store is started for a result. Its extras carry the sku and a JSON payload that
        // names the product and the signed-in user.
        ShadowActivity.IntentForResult store = shadowOf(subscribe).getNextStartedActivityForResult();
        assertEquals("plussubscription", store.intent.getStringExtra("sku"));
        JSONObject payload = new JSONObject(store.intent.getStringExtra("developerPayload"));
        assertEquals("plussubscription Jane_doe", payload.getString("product") + " " + payload.getString("twitterUser"));

        // a cancelled purchase is not verified
        shadowOf(subscribe).receiveResult(store.intent, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
        // Idling runs queued work, so any dialog the cancelled result posted would show before the
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(showingDialog());
        // A successful result carrying this signature is expected to fail verification. The dialog
        // appears while the session still stands, and its OK ends the session and starts the front
        // screen.
        shadowOf(subscribe).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"plussubscription\"}").putExtra("INAPP_DATA_SIGNATURE", "sig"));
        waitFor(() -> showingDialog() != null);
        assertEquals(app.getString(R.string.purchase_not_verifed_title), shadowOf(showingDialog()).getTitle());
        assertTrue(app.isSessionActive());
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(app.isSessionActive());
        assertEquals(FrontActivity.class.getName(), shadowOf(subscribe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subscribeShowsAPaidPlanWithItsDaysAndNoBuying() {
        signIn(FeedsActivity.class);
        // Plan, status and day count are set directly, without going through the store.
        app.setSubscription(SubscriptionPlan.PLUS_SUBSCRIPTION, AccountStatus.PURCHASED, 30);
        SubscribeActivity subscribe = open(SubscribeActivity.class);
        assertEquals("Plus Subscription", text(subscribe, R.id.textProductType));
        assertEquals(View.VISIBLE, subscribe.findViewById(R.id.textProductState).getVisibility());
        assertEquals("30 days left", text(subscribe, R.id.textProductDaysLeft));
        // Waiting for the price makes the disabled check run after price loading, which in the
        // free case is when the button turns on.
        waitFor(() -> text(subscribe, R.id.textProductPlusPrice).length() > 0);
        assertFalse(subscribe.findViewById(R.id.buttonPlus).isEnabled());

        // A trial with -1 days hides the days line entirely.
        app.setSubscription(SubscriptionPlan.PLUS_SUBSCRIPTION, AccountStatus.TRIAL, -1);
        assertEquals(View.GONE, open(SubscribeActivity.class).findViewById(R.id.textProductDaysLeft).getVisibility());
    }

    @Test
    public void aboutShowsItsTextAndTenLogoTapsOpenDebugging() throws Exception {
        AboutActivity about = signIn(AboutActivity.class);
        ViewGroup layout = (ViewGroup) about.findViewById(R.id.layoutAbout);
        // text sizes: 22 heading, 18 sub heading, 14 body
        String[] shown = {"22 Big Tweets", "14 Big Tweets shows", "18 Getting started", "14 Authorize Big Tweets with your Twitter account, then open Tweets",
            "18 Big Tweets Plus", "14 Plus lets", "22 Credits", "14 Icons", "18 Contact", "14 Questions"};
        for (int n = 0; n < 10; n++) {
            // The ten text blocks start at child 7 of the layout. Each expected string is the
            // integer text size, a space and the start of the text, so a 22.0 heading reads "22
            // ...". startsWith lets longer body text pass, and the message shows the actual text
            // on failure.
            TextView text = (TextView) layout.getChildAt(7 + n);
            assertTrue(text.getText().toString(), ((int) text.getTextSize() + " " + text.getText()).startsWith(shown[n]));
        }
        assertTrue(text(about, R.id.textAboutVersion).contains("1.0 [1]"));
        // Spaces on both sides make the current year match only as a word of its own.
        assertTrue(text(about, R.id.textAboutCopyright).contains(" " + Calendar.getInstance().get(Calendar.YEAR) + " "));

        View logo = about.findViewById(R.id.imageLogo);
        // Nine taps leave debugging off and eleven turn it on, so the switch happens at the tenth
        // or eleventh tap.
        for (int n = 0; n < 9; n++) {
            logo.performClick();
        }
        assertFalse(DebugLog.enabled);
        assertEquals(View.GONE, about.findViewById(R.id.textDebug).getVisibility());
        logo.performClick();
        logo.performClick();
        assertTrue(DebugLog.enabled);
        assertEquals(View.VISIBLE, about.findViewById(R.id.textDebug).getVisibility());

        // The screen is reopened so the version text is rebuilt with debugging on.
        about = open(AboutActivity.class);
        assertTrue(text(about, R.id.textAboutVersion).contains("Development"));
        about.findViewById(R.id.buttonTest).performClick();
        assertNull(ShadowToast.getLatestToast());
        // commit writes synchronously, so font size 30 is stored before the theme is built.
        app.getPreferences().edit().putInt("font_size", 30).commit();
        about.findViewById(R.id.buttonSaveTheme).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // submittedThemes is a private field of the test server, read by reflection. The stored
        // size comes back as the Double 30.0, not the int that was written.
        Field submitted = server.getClass().getDeclaredField("submittedThemes");
        submitted.setAccessible(true);
        List<Map<String, Object>> themes = (List<Map<String, Object>>) submitted.get(server);
        assertEquals(30.0, themes.get(themes.size() - 1).get("font_size"));
        // The toast names the theme after the count of submissions; for example, the first
        // submission gives submitted_1.
        assertEquals("Theme submitted as submitted_" + themes.size(), ShadowToast.getTextOfLatestToast());

        // Port 1 on loopback is not expected to have a listener, so the second submission fails
        // and a second toast reports it.
        System.setProperty("pelnenex.api", "http://127.0.0.1:1");
        about.findViewById(R.id.buttonSaveTheme).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Theme not submitted: "));
    }
}
