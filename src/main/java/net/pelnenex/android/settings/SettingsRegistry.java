/*
 * Builds Setting objects from a JSON array, choosing the subclass from each entry's "type" string,
 * and passes preference changes on to SettingChangeListeners. The registry registers itself on the
 * given SharedPreferences. onSharedPreferenceChanged treats the changed key as a setting id and
 * calls every listener with the matching setting. getSetting searches the list in order and
 * returns the first setting with that id, or null.
 */
package net.pelnenex.android.settings;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRegistry implements SharedPreferences.OnSharedPreferenceChangeListener{
    ArrayList settings = new ArrayList<Setting>();
    /**
     * Becomes null once the first entry has been handled, so an empty array leaves "Not loaded" in
     * place and hasError returns true. A JSONException stores its message, keeps the settings
     * added before it and skips the rest.
     */
    private String loadError = "Not loaded";
    private ArrayList<SettingChangeListener> listeners = new ArrayList<SettingChangeListener>();

    SettingsRegistry(JSONArray jsonSettings, SharedPreferences preferences) {
        // Checked before any work, so a null array registers no preference listener.
        if (jsonSettings==null) throw new IllegalArgumentException("jsonSettings parameter may not be null");
        try {
            for (int i=0;i<jsonSettings.length();i++) {
                JSONObject json = jsonSettings.getJSONObject(i);
                Setting setting = null;
                String type = json.getString("type");
                if (type.equals("int")) {
                    setting = new IntRangeSetting(json);
                } else if (type.equals("color")) {
                    setting = new ColorSetting(json);
                } else if (type.equals("opacity")) {
                    setting = new OpacitySetting(json);
                } else if (type.equals("enum")) {
                    setting = new EnumSetting(json);
                } else if (type.equals("boolean")) {
                    setting = new BooleanSetting(json);
                } else if (type.equals("background")) {
                    setting = new BackgroundSetting(json);
                } else if (type.equals("string")) {
                    setting = new StringSetting(json);
                } else {
                    setting = null;
                }

                if (setting!=null) {
                    settings.add(setting);
                }
                loadError = null;
            }
        } catch (JSONException e) {
            loadError = e.getMessage();
        }
        // Registered even when parsing failed, so changes still reach listeners for the settings
        // that did load.
        preferences.registerOnSharedPreferenceChangeListener(this);

    }

    public Setting getSetting(String id) {
        Setting result = null;
        for (Setting setting : (ArrayList<Setting>)settings) {
            if (setting.getId().equals(id)) {
                result = setting;
                break;
            }
        }
        return result;
    }

    /**
     * Duplicates are ignored, so one remove undoes any number of adds of the same instance.
     */
    public void addListener(SettingChangeListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public boolean hasError() {
        return loadError!=null;
    }

    public String getError() {
        return loadError;
    }

    public void removeListener(SettingChangeListener l) {
        if (listeners.contains(l)) listeners.remove(l);
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getSettings() {
        return settings;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Notify
        Setting setting = getSetting(key);
        if (setting!=null) {
            // Iterates the live list, so adding or removing a listener from inside
            // onSettingChanged would make ArrayList throw ConcurrentModificationException.
            for (SettingChangeListener l : listeners) {
                l.onSettingChanged(setting);
            }
        }
    }
}
