/*
 * Robolectric tests of the themes screen. They check that the standard list shows previews and
 * locks themes above the plan, and that picking a theme writes its settings to preferences, sends
 * them in a cast message and names it on the feeds screen. They also cover the custom page's
 * summaries and edits, the colour dialog, and saving, reloading and deleting named themes. Helpers
 * drive the UI like a user: page switches tabs, pick clicks list rows and click opens a
 * preference's dialog. Each helper idles the main looper so posted work has run before the
 * assertions. openThemes fills the shared fields feeds, themes and prefs, so every test that uses
 * them must call it first.
 */
package net.pelnenex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.DataCastManager;

import net.pelnenex.membership.AccountStatus;
import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest extends AppTestBase {
    /**
     * These three fields stay null until openThemes runs; themeId, page and editThenShowSaved all
     * need them.
     */
    FeedsActivity feeds;
    ThemesActivity themes;
    SharedPreferences prefs;

    /** Signs in to the Feeds screen, which the app shows first, and goes on to Themes. */
    private void openThemes() {
        feeds = signIn(FeedsActivity.class);
        prefs = app.getPreferences();
        themes = open(ThemesActivity.class);
    }

    private String themeId() {
        // Gives null when nothing is stored; the tests expect "classic" for a stock theme and the
        // empty string once an edit has made the theme custom.
        return prefs.getString("theme_id", null);
    }

    private void page(int tab) {
        // The tab indexes used below are 0 for standard, 1 for custom and 2 for saved. Idling
        // afterwards lets the selected fragment attach, so its view exists before a caller reads
        // it.
        themes.getSupportActionBar().setSelectedNavigationItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView list(Fragment page) {
        // getView is null until the fragment is shown, so page must select its tab first.
        return (ListView) page.getView().findViewById(R.id.listThemes);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void pick(ListView list, int position) {
        // getChildAt counts from the first laid-out row, so position must be a row that is on
        // screen; it is also passed as the row id.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a preference's row on the page and returns the dialog it opens, if any. */
    private static AlertDialog click(PreferenceFragment page, String key) {
        ListView rows = (ListView) page.getView().findViewById(android.R.id.list);
        // Rows are matched by identity with the preference object. If no row matches, nothing is
        // clicked and the result is whatever showingDialog reports, with no new dialog opened.
        for (int n = 0; n < rows.getCount(); n++) {
            if (rows.getItemAtPosition(n) == page.findPreference(key)) {
                pick(rows, n);
            }
        }
        return showingDialog();
    }

    /** The view a dialog was given to show. */
    private static View content(AlertDialog dialog) {
        // AlertDialog puts a view given through setView inside the android.R.id.custom frame, so
        // its first child is that view; callers cast it to the type they expect, such as
        // NumberPicker or TextView.
        return ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
    }

    private static String summary(PreferenceFragment page, String key) {
        return page.findPreference(key).getSummary().toString();
    }

    /** Turns avatars off on the Custom page, then shows the Saved page. */
    private void editThenShowSaved() {
        page(1);
        // Clicking the checkbox row flips it. It starts checked, so the first call turns avatars
        // off and a second call turns them back on; either way the edit makes the theme custom.
        click(themes.customTheme, "show_avatars");
        page(2);
    }

    private static void save(SavedThemesFragment saved, String name) {
        // The name is typed into the dialog's own view and confirmed with OK; a rejected name only
        // raises a toast.
        saved.saveButton.performClick();
        ((TextView) content(showingDialog())).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void standardPageListsStockThemesWithPreviewsAndLocksHigherPlans() {
        // Pausing the loader keeps the placeholder in place, so the bitmap comparison below sees
        // it before any image loads.
        app.getImageLoader().pause();
        ListView list = list(signIn(ThemesActivity.class).standardTheme);
        View night = list.getChildAt(1);
        assertEquals("Night", text(night, R.id.theme_item_name));
        assertEquals("Stream visualization", text(night, R.id.theme_item_vis));
        ImageView sample = (ImageView) night.findViewById(R.id.theme_item_sample);
        BitmapDrawable placeholder = (BitmapDrawable) app.getDrawable(R.drawable.loading_theme);
        assertTrue(((BitmapDrawable) sample.getDrawable()).getBitmap().sameAs(placeholder.getBitmap()));
        app.getImageLoader().resume();
        // night.jpg is 64 x 40
        waitFor(() -> ((BitmapDrawable) sample.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(View.GONE, night.findViewById(R.id.theme_item_upgrade).getVisibility());
        // Row 1 needs no upgrade, so its badge is gone and it can be clicked. Row 2 shows the
        // badge and is disabled at the default plan, which is why the next test sets PLUS before
        // picking it.
        assertTrue(list.getAdapter().isEnabled(1));

        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.theme_item_upgrade).getVisibility());
        assertFalse(list.getAdapter().isEnabled(2));
    }

    @Test
    public void pickingAThemeStoresAndSendsAllItsSettingsAndFeedsNamesIt() throws Exception {
        openThemes();
        app.setSubscription(SubscriptionPlan.PLUS, AccountStatus.PURCHASED, 30);
        // The test waits for READY before picking, so the pick happens with the receiver ready,
        // and the last recorded message is the one read below.
        DataCastManager.instance.d();
        waitFor(() -> app.getCastManager().getState() == CastState.READY);
        pick(list(themes.standardTheme), 2);

        assertEquals("spotlight", themeId());
        assertEquals("cards", prefs.getString("visualization", null));
        assertEquals("stage", prefs.getString("background", null));
        assertEquals(0xE5FFF3D6, prefs.getInt("text_color", 0));
        assertEquals(50, prefs.getInt("panel_opacity", 0));
        assertFalse(prefs.getBoolean("show_avatars", true));
        assertEquals(36, prefs.getInt("font_size", 0));
        // Only the newest message is read, because earlier messages may have been recorded before
        // the pick.
        JSONObject sent = new JSONObject(DataCastManager.instance.messages.get(DataCastManager.instance.messages.size() - 1)).getJSONObject("settings");
        assertEquals("cards", sent.getString("visualization"));
        assertEquals(36, sent.getInt("font_size"));
        // The feeds activity opened by openThemes is still alive, and its TextTheme shows the
        // picked theme's display name.
        assertEquals("Spotlight", text(feeds.getWindow().getDecorView(), R.id.TextTheme));
    }

    @Test
    public void customPageShowsTheStoredValuesAndEditingMakesTheThemeCustom() {
        openThemes();
        page(1);
        ThemeSettingsFragment custom = themes.customTheme;
        // The summaries show the stored classic values: text_color as #AARRGGBB hex, panel_opacity
        // as a percentage and font_size in points.
        assertEquals("Wall", summary(custom, "visualization"));
        assertEquals("#FF202020", summary(custom, "text_color"));
        assertEquals("10%", summary(custom, "panel_opacity"));
        assertEquals("24 pt", summary(custom, "font_size"));
        assertTrue(((CheckBoxPreference) custom.findPreference("show_avatars")).isChecked());

        // Option 2 needs a higher plan, so it only raises a toast. The stored value and theme_id
        // are unchanged.
        pick(click(custom, "visualization").getListView(), 2);
        assertEquals("Requires Big Tweets Plus", ShadowToast.getTextOfLatestToast());
        assertEquals("wall", prefs.getString("visualization", null));
        assertEquals("classic", themeId());
        // Option 1 is allowed, so the value is stored, the summary follows it and theme_id becomes
        // empty, which marks the theme as custom.
        pick(click(custom, "visualization").getListView(), 1);
        assertEquals("stream", prefs.getString("visualization", null));
        assertEquals("Stream", summary(custom, "visualization"));
        assertEquals("", themeId());

        NumberPicker picker = (NumberPicker) content(click(custom, "font_size"));
        // The font-size dialog's content is a NumberPicker limited to 12 through 48. Setting 30
        // and pressing OK stores 30, and the summary becomes "30 pt".
        assertEquals("12-48", picker.getMinValue() + "-" + picker.getMaxValue());
        picker.setValue(30);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(30, prefs.getInt("font_size", 0));
        assertEquals("30 pt", summary(custom, "font_size"));

        // a background that the options no longer list
        prefs.edit().putString("background", "retired").commit();
        // An unknown stored value gives the summary "Plain light" rather than the raw key.
        assertEquals("Plain light", summary(custom, "background"));
    }

    @Test
    public void colorDialogOffersPresetsPaletteAlphaAndPickerAndOnlyOkStores() {
        openThemes();
        page(1);
        AlertDialog dialog = click(themes.customTheme, "text_color");
        // the first swatch of plain_light's palette
        ((ViewGroup) dialog.findViewById(R.id.layoutSwatches)).getChildAt(0).performClick();
        // Clicking a swatch updates only the preview. Cancel then leaves text_color at 0xFF202020
        // and the theme still classic.
        assertEquals(0xFFF4F4F4, ((ColorDrawable) dialog.findViewById(R.id.colorPreview).getBackground()).getColor());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0xFF202020, prefs.getInt("text_color", 0));
        assertEquals("classic", themeId());

        dialog = click(themes.customTheme, "text_color");
        ((ViewGroup) dialog.findViewById(R.id.layoutPresets)).getChildAt(2).performClick();
        ((SeekBar) dialog.findViewById(R.id.seekAlpha)).setProgress(50);
        dialog.findViewById(R.id.buttonPicker).performClick();
        // the picker's swatches: black, white, red, green, blue...
        ((ViewGroup) ((ViewGroup) content(showingDialog())).getChildAt(1)).getChildAt(4).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        // The first OK closes the picker. This click is OK on the colour dialog itself, and idling
        // lets the summary refresh.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0x7F0000FF, prefs.getInt("text_color", 0));
        assertEquals("#7F0000FF", summary(themes.customTheme, "text_color"));
        assertEquals("", themeId());
    }

    @Test
    public void onlyACustomThemeIsSavedAndOnlyUnderANewName() throws Exception {
        openThemes();
        page(2);
        SavedThemesFragment saved = themes.savedTheme;
        // Classic is a stock theme, so the save button is hidden and the text names the theme.
        assertEquals(View.GONE, saved.saveButton.getVisibility());
        assertEquals(app.getString(R.string.cant_save_theme, "Classic"), saved.cantSaveText.getText().toString());

        editThenShowSaved();
        assertEquals(View.VISIBLE, saved.saveButton.getVisibility());
        // A blank name is refused with a toast, and the dialog flow is simply repeated with a real
        // name.
        save(saved, "");
        assertEquals("The theme name may not be blank", ShadowToast.getTextOfLatestToast());
        save(saved, "My Theme");
        // The key is "savedtheme_" plus the lower-cased name with spaces turned into underscores:
        // "My Theme" gives savedtheme_my_theme.
        JSONObject stored = new JSONObject(prefs.getString("savedtheme_my_theme", null));
        assertEquals("My Theme", stored.getString("name"));
        assertFalse(stored.getBoolean("show_avatars"));
        assertEquals("savedtheme_my_theme", themeId());
        assertEquals("My Theme", text(list(saved).getChildAt(0), R.id.theme_item_name));

        // The second call turns avatars back on, making the theme custom again. Saving it under an
        // existing name is refused, the list keeps one entry and theme_id stays empty.
        editThenShowSaved();
        save(saved, "My Theme");
        assertEquals("That theme name is already used", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list(saved).getChildCount());
        assertEquals("", themeId());
    }

    @Test
    public void savedThemeIsPickedReadBackOnTheNextLoadAndDeleted() {
        openThemes();
        editThenShowSaved();
        save(themes.savedTheme, "Mine");
        page(0);
        // Standard row 0 brings show_avatars back to true. Picking the saved row afterwards proves
        // the saved settings are applied again.
        pick(list(themes.standardTheme), 0);
        assertTrue(prefs.getBoolean("show_avatars", false));
        page(2);
        pick(list(themes.savedTheme), 0);
        assertFalse(prefs.getBoolean("show_avatars", true));
        assertEquals("savedtheme_mine", themeId());

        // Ending the session and signing in again shows that the saved theme is read back from
        // preferences.
        app.endSession();
        openThemes();
        page(2);
        ListView list = list(themes.savedTheme);
        assertEquals("Mine", text(list.getChildAt(0), R.id.theme_item_name));
        list.getChildAt(0).findViewById(R.id.theme_delete_item_icon).performClick();
        assertEquals(1, list.getChildCount());
        // Deleting asks first: the row stays until OK, then both the row and its preference are
        // removed.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getChildCount());
        assertFalse(prefs.contains("savedtheme_mine"));
        // the current theme is gone
        page(0);
        page(2);
        // theme_id still holds the deleted key, so the saved page can no longer name the current
        // theme.
        assertEquals(app.getString(R.string.cant_save_theme, "Unknown theme"), themes.savedTheme.cantSaveText.getText().toString());

        // a theme chosen after signing in again applies its settings
        page(0);
        System.gc();
        pick(list(themes.standardTheme), 1);
        // Row 1 is Night, whose visualization is stream, as the first test shows.
        assertEquals("stream", prefs.getString("visualization", null));
    }
}
