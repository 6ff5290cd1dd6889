/*
 * Describes one on/off setting built from a JSON definition, whose value lives under its id in
 * shared preferences. It builds a checkbox for the settings screen and writes either its default
 * or a given Boolean into an editor. It also copies the saved value onto the checkbox, reports the
 * stored value into a SettingValues, and writes the stored or a given value into a JSON object.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import java.util.Map;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanSetting extends Setting {

    private final boolean defaultValue;

    public Preference createPreference(Context context)
    {
        CheckBoxPreference pref = new CheckBoxPreference(context);
        pref.setKey(this.getId());
        pref.setTitle(this.getName());
        return pref;
    }

    @Override
    public void writeTo(Editor editor) {
        // Stores the default from the JSON definition, not the current value; nothing is saved
        // until the caller commits the editor.
        editor.putBoolean(this.getId(),defaultValue);
    }

    @Override
    public void putValue(Editor editor, Object o) {
        // Any non-Boolean, including null, is rejected before anything is written.
        if (!(o instanceof Boolean)) {
            throw new IllegalArgumentException("Object must be an Boolean");
        }

        editor.putBoolean(this.getId(), ((Boolean) o).booleanValue());
    }


    @Override
    public void applyToPreference(Preference pref) {
        CheckBoxPreference checkBoxPref=(CheckBoxPreference)pref;
        checkBoxPref.setChecked(getSavedValue());
    }

    @Override
    public void reportStoredValue(SettingValues values) {
        apply(PelneNexApp.instance.getPreferences().getBoolean(getId(), false), values);
    }

    @Override
    public void exportToJson(JSONObject jObject, SharedPreferences prefs) {
        // A key that was never stored is left out of the JSON rather than exported as false.
        if (prefs.contains(getId())) {
            boolean value = prefs.getBoolean(getId(), false);

            try {
                jObject.put(this.getId(), value);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void putJsonValue(JSONObject jObject, Object value) throws JSONException {
        if (!(value instanceof Boolean)) {
            throw new IllegalArgumentException("Object must be an Boolean");
        }

        jObject.put(this.getId(), ((Boolean) value).booleanValue());
    }

    BooleanSetting(JSONObject obj) throws JSONException {
        super(obj);

        // A definition without a "default" entry gives false.
        defaultValue = obj.optBoolean("default", false);
    }


    @Override
    public void reset() {

    }

    public void apply(boolean selected, SettingValues values)
    {
        values.storeValue(this, selected);
    }


    public boolean getValue(Map map)
    {
        // Casts the map entry keyed by this setting; a missing entry is null, and unboxing it
        // throws NullPointerException.
        return ((Boolean)map.get(this)).booleanValue();
    }


    public boolean getSavedValue()
    {
        // Falls back to the JSON default when the key is unset.
        return preferences.getBoolean(getId(), defaultValue);
    }


    @Override
    public SettingType getType() {
        return SettingType.BOOLEAN;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
