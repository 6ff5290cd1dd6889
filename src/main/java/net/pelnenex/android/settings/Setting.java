package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import java.util.Locale;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Setting {
    private final String name;
    private final String id;
    private final String description;
    private final Category category;
    protected final SharedPreferences preferences;

    /**
     * name and id are required and throw JSONException when absent. A missing description becomes
     * an empty string.
     */
    protected Setting(JSONObject metaData) throws JSONException {
        name = metaData.getString("name");
        id = metaData.getString("id");
        description = metaData.optString("description");

        Category category;
        try {
            // The name is upper-cased before lookup, so matching ignores case. A missing or
            // unrecognised name falls back to HIDDEN.
            category = Category.valueOf(metaData.optString("category").toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException e) {
            category = Category.HIDDEN;
        }

        this.category = category;
        // PelneNexApp.instance must be set before any Setting is constructed.
        this.preferences = PelneNexApp.instance.getPreferences();
    }

    /**
     * Creates Preference object corresponding to the setting type.
     * @param context application context
     * @return preference object
     */
    public abstract Preference createPreference(Context context);

    /**
     * Writes the setting's default state to the preferences editor.
     *
     * @param editor SharedPreferences editor
     */
    public abstract void writeTo(SharedPreferences.Editor editor);

    /**
     * Writes the given value of the setting to the preferences editor.
     *
     * @param editor SharedPreferences editor
     * @param jsonValue value to store
     */
    public abstract void putValue(SharedPreferences.Editor editor, Object jsonValue);

    /**
     * Loads the stored value of the setting into the given preference.
     * @param pref a preference object of the same type created by createPreference.
     */
    public abstract void applyToPreference(Preference pref);

    /**
     * Reports a value of the setting.
     * Setting instance passes itself and its stored value to the SettingValues object
     *
     * @param values a placeholder for setting values
     */
    public abstract void reportStoredValue(SettingValues values);

    public abstract void exportToJson(JSONObject json, SharedPreferences preferences);

    public abstract void putJsonValue(JSONObject json, Object jsonValue) throws JSONException;

    @Override
    public boolean equals(Object other) {
        if (! (other instanceof Setting)) {
            return false;
        }

        // Equality and hashCode use only the id, so two settings with the same id act as one key
        // in SettingValues.
        return this.id.equals(((Setting) other).id);
    }

    public String getName() {
        return name;
    }

    public abstract SettingType getType();

    public abstract void reset();

    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public Category getCategory() {
        return category;
    }

    /**
     * This is true only when the key exists, even if its value equals the default.
     */
    public boolean hasStoredValue() {
        return preferences.contains(id);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
