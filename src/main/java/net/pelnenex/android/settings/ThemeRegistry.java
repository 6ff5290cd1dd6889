/*
 * Keeps stock themes parsed from a JSON array and a list of saved themes, and stores saved themes
 * in the app's preferences under each theme's id. createTheme snapshots the current settings,
 * appends the theme and stores its JSON. removeSavedTheme deletes both the list entry and the
 * preference, while addSavedTheme only appends in memory. findTheme checks stock themes before
 * saved ones, so a stock theme hides a saved theme with the same id.
 */
package net.pelnenex.android.settings;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeRegistry {
    private ArrayList stockThemes = new ArrayList();
    private ArrayList savedThemes =new ArrayList();
    /**
     * Cleared only after the whole array parses, so an empty array counts as loaded. A bad entry
     * stores its message and keeps the themes parsed before it.
     */
    private String loadError = "Not loaded";

    public ThemeRegistry(JSONArray jsonThemes) {
        if (jsonThemes==null) throw new IllegalArgumentException("jsonThemes parameter may not be null");
        try {
            for (int i = 0; i < jsonThemes.length(); i++) {
                JSONObject json =  jsonThemes.getJSONObject(i);
                stockThemes.add(new Theme(ThemeSource.STOCK, json));
            }
            loadError = null;
        } catch (JSONException e) {
            loadError = e.getMessage();
        }

    }

    public Theme findTheme(String id) {
        for (Theme theme : (ArrayList<Theme>)stockThemes) {
            if (theme.getId().equals(id)) {
                return theme;
            }
        }
        for (Theme theme : (ArrayList<Theme>)savedThemes) {
            if (theme.getId().equals(id)) {
                return theme;
            }
        }
        return null;
    }


    public void removeSavedTheme(int index) {
        // An index at or past the end is ignored; a negative index reaches get and throws
        // IndexOutOfBoundsException.
        if (index<savedThemes.size()) {
            Theme theme = (Theme)savedThemes.get(index);
            savedThemes.remove(index);
            SharedPreferences.Editor editor = PelneNexApp.instance.getPreferences().edit();
            editor.remove(theme.getId());
            editor.commit();
        }
    }

    public void addSavedTheme(JSONObject json) throws JSONException {
        Theme theme = new Theme(ThemeSource.SAVED, json);
        savedThemes.add(theme);
    }

    public boolean hasError() {
        return loadError!=null;
    }

    public String getError() {
        return loadError;
    }

    public Theme createTheme(String name) {
        Theme theme = new Theme(name);
        // The theme joins the list even when toJson returns null; it is then just not stored in
        // preferences.
        savedThemes.add(theme);

        // Save to prefs
        JSONObject json = theme.toJson();
        if (json!=null) {
            SharedPreferences.Editor editor = PelneNexApp.instance.getPreferences().edit();
            editor.putString(theme.getId(), json.toString());
            editor.commit();
        }

        return theme;
    }

    /**
     * Both getters return the live lists, so callers see later adds and removes.
     */
    public List getStockThemes() {
        return stockThemes;
    }

    public List getSavedThemes() {
        return savedThemes;
    }

}
