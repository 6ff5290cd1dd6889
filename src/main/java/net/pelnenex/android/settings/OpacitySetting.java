/*
 * Handles an opacity setting that the UI edits as a whole percent from 0 to 100, stored as an int
 * under the setting id. Values reported to SettingValues, exported to JSON and accepted from JSON
 * are floats equal to 1 minus percent/100. putValue converts such a float back to the stored
 * percent, so a stored 25 reads out as 0.75 and 0.75 writes back as 25.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

import net.pelnenex.android.PelneNexApp;
import net.pelnenex.android.NumberPickerPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class OpacitySetting extends Setting {
    OpacitySetting(JSONObject metaData) throws JSONException {
        super(metaData);
    }

    @Override
    public Preference createPreference(Context context) {
        final NumberPickerPreference pickerPreference = new NumberPickerPreference(context);
        pickerPreference.setKey(getId());
        pickerPreference.setTitle(getName());
        // The picker works in whole percent, the same int kept in preferences.
        pickerPreference.setRange(0, 100);
        pickerPreference.setAffixes("", "%");
        return pickerPreference;
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {

    }

    @Override
    public void applyToPreference(Preference pref) {
        // A missing key reads as 0 percent.
        int value = preferences.getInt(getId(), 0);
        NumberPickerPreference numberPickerPreference = (NumberPickerPreference) pref;
        numberPickerPreference.setValue(value);
    }

    /**
     * Stores the float unchanged, so callers must pass the 0–1 form, not a percent.
     */
    public void reportValue(float value, SettingValues values) {
        values.storeValue(this, Float.valueOf(value));
    }

    @Override
    public void reportStoredValue(SettingValues values) {
        int value = PelneNexApp.instance.getPreferences().getInt(getId(), 0);
        // Example: a stored 25 becomes 1 - 0.25 = 0.75.
        reportValue((float) (1 - (value / 100.0)), values);
    }

    @Override
    public void exportToJson(JSONObject json, SharedPreferences preferences) {
        try {
            // Settings with no stored value are left out of the export.
            if (preferences.contains(getId())) {
                double value = 1 - (preferences.getInt(getId(), 0) / 100.0);
                json.put(getId(), value);
            }
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked because this override declares no checked
            // exceptions.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void putJsonValue(JSONObject json, Object jsonValue) throws JSONException {
        // Any non-Float, including a Double, is rejected with IllegalArgumentException.
        if (! (jsonValue instanceof Float)) {
            throw new IllegalArgumentException("Object must be a Float");
        }
        json.put(getId(), (Float) jsonValue);
    }

    @Override
    public void putValue(SharedPreferences.Editor editor, Object jsonValue) {
        if (! (jsonValue instanceof Float)) {
            throw new IllegalArgumentException("Object must be a Float");
        }
        // This is the inverse of reportStoredValue: 0.75 stores 25, rounded to the nearest percent.
        editor.putInt(getId(), Math.round(100.0F - (((Float) jsonValue).floatValue() * 100.0F)));
    }

    @Override
    public SettingType getType() {
        return SettingType.OPACITY;
    }

    @Override
    public void reset() {

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
