/*
 * Loads the app's remote configuration and keeps the results in static fields shared by the whole
 * process. load fetches a JSON config, checks the minimum version code, builds the settings and
 * theme registries, and adds saved themes and feeds from shared preferences. It also records the
 * EULA version, languages and optional alerts, and any failure sets loadError and returns false.
 * Getters throw IllegalArgumentException until the matching field is set, and unload clears only
 * the loaded flag so the next load runs again.
 */
package net.pelnenex.android.settings;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.pelnenex.android.PelneNexApp;
import net.pelnenex.android.SavedFeed;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLoader {

    private static boolean loaded = false;
    private static SettingsRegistry settings = null;
    private static ThemeRegistry themes = null;
    private static LanguageList languages = null;
    private static ArrayList feeds = new ArrayList<SavedFeed>();

    private static String loadError = "Not loaded";
    private static int eulaVersion = 0;
    private static AlertRegistry alerts = null;

    public static LanguageList getLanguages() {
        if (languages == null) {
            throw new IllegalArgumentException("Languages not yet loaded");
        }

        return languages;
    }

    public static boolean load(SharedPreferences prefs) {
        // A finished load is reused; call unload first to force a refetch.
        if (loaded) {
            return true;
        }

        JSONObject json = net.pelnenex.android.BillingHelper.fetchJson("/chromecast/config.json");

        // A fetch that reports "Error" keeps its description and leaves every earlier result in
        // place.
        if (json.optBoolean("Error")) {
            loadError = json.optString("ErrorDescription", "No error description available");
            return false;
        }

        try {
            int minVer = json.getInt("minVersionCode");

            // For example, minVersionCode 40 with app version code 39 refuses to load.
            if (PelneNexApp.instance.getVersionCode() < minVer) {
                loadError = "Your version of Big Tweets is out of date. Please use the Play Store to update Big Tweets.";
                return false;
            }

            eulaVersion=json.getInt("eulaVersion");

            // The registry this load replaces stops hearing the preferences.
            if (settings != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(settings);
            }
            settings = new SettingsRegistry(json.getJSONArray("settings"), prefs);

            // Returning here leaves the new registry in settings while loaded stays false.
            if (settings.hasError()) {
                loadError = settings.getError();
                return false;
            }

            themes = new ThemeRegistry(json.getJSONArray("themes"));

            if (themes.hasError()) {
                loadError = themes.getError();
                return false;
            }

            // The saved-theme and saved-feed scans both use this one key snapshot.
            Set<String> prefEntries = prefs.getAll().keySet();

            for (String key : prefEntries) {
                if (key.startsWith("savedtheme_")) {
                    String keyVal = prefs.getString(key, null);

                    if (keyVal != null) {
                        // A stored string that is not valid JSON throws JSONException, which fails
                        // the whole load.
                        JSONObject themeObj = new JSONObject(keyVal);

                        themes.addSavedTheme(themeObj);
                    }
                }

            }

            // Load all saved feeds, replacing those of an earlier load
            feeds.clear();
            for (String key : prefEntries) {
                if (key.startsWith("savedfeed_")) {
                    String keyVal = prefs.getString(key, null);

                    if (keyVal != null) {
                        JSONObject feedObj = new JSONObject(keyVal);

                        feeds.add(new SavedFeed(key, feedObj));
                    }
                }
            }

            languages = new LanguageList();


            if( json.has("alerts")) {
                // Without an "alerts" key, alerts keeps its earlier value, so getAlerts throws if
                // no load has ever provided one.
                alerts = new AlertRegistry(json.optJSONArray("alerts"));
            }



        } catch (JSONException e) {
            loadError = e.getMessage();
            return false;
        }

        // Success clears loadError, which starts as "Not loaded" so callers see a reason before
        // any attempt.
        loadError = null;
        loaded = true;
        return true;
    }

    public static SettingsRegistry getSettings() {
        if (settings == null) {
            throw new IllegalArgumentException("Settings not yet loaded");
        }

        return settings;
    }

    public static ThemeRegistry getThemes() {
        if (themes == null) {
            throw new IllegalArgumentException("Themes not yet loaded");
        }

        return themes;
    }

    public static AlertRegistry getAlerts() {
        if (alerts == null) {
            throw new IllegalArgumentException("Alerts not yet loaded");
        }

        return alerts;
    }

    public static List getFeeds() {
        // Returns the live list, which is cleared and refilled by each load that gets past the
        // settings and theme checks.
        return feeds;

    }

    public static boolean isLoaded() {
        return loaded;
    }

    public static void unload() {
        // Registries, feeds and languages stay readable after this until a later load replaces
        // them.
        loaded = false;
    }

    public static String getLoadError() {
        return loadError;
    }
}
