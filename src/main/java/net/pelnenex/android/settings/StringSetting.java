/*
 * A free-text setting. It builds an EditTextPreference and moves its string between
 * SharedPreferences, a SettingValues object, a Map keyed by this setting, and JSON. Every stored
 * or exported value uses getId() as its key, which is also how SettingsRegistry matches a changed
 * preference back to this setting.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;

import java.util.Map;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public class StringSetting extends Setting {
    StringSetting(JSONObject json) throws JSONException {
        super(json);
    }

    @Override
    public SettingType getType() {
        return SettingType.STRING;
    }

    @Override
    public Preference createPreference(Context ctxt) {
        EditTextPreference pref =  new EditTextPreference(ctxt);
        pref.setKey(getId());
        pref.setTitle(getName());
        return pref;
    }

    /**
     * Returns null when the map has no entry for this setting; a non-String entry fails the cast.
     */
    public String getValue(Map values) {
        return (String)values.get(this);
    }

    public String getStoredValue() {
        return preferences.getString(getId(), "");
    }

    /**
     * Reset leaves the stored text as it is.
     */
    @Override
    public void reset() {
        // Ignore
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        editor.putString(getId(), "");
    }

    @Override
    public void putValue(SharedPreferences.Editor editor, Object value) {
        // A null value also fails the instanceof test, so it is rejected as well.
        if (!(value instanceof String)) throw new IllegalArgumentException("Object must be an String");
        editor.putString(getId(), (String) value);
    }

    /**
     * Expects the EditTextPreference built by createPreference; any other Preference fails the
     * cast.
     */
    @Override
    public void applyToPreference(Preference pref) {
        ((EditTextPreference)pref).setText(getStoredValue());
    }

    public void apply(String value, SettingValues values) {
        values.storeValue(this, value);
    }

    /**
     * Reads from the application's preferences rather than the inherited preferences field used by
     * getStoredValue.
     */
    @Override
    public void reportStoredValue(SettingValues values) {
        String value = PelneNexApp.instance.getPreferences().getString(getId(), "");
        apply(value, values);
    }


    @Override
    public void exportToJson(JSONObject json, SharedPreferences preferences) {
        try {
            // A key that is not stored is left out of the JSON, not written as empty.
            if (preferences.contains(getId())) {
                    String value = preferences.getString(getId(), "");
                    json.put(getId(), value);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void putJsonValue(JSONObject json, Object value) throws JSONException {
        if (!(value instanceof String)) throw new IllegalArgumentException("Object must be an String");
        json.put(getId(), (String) value);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
