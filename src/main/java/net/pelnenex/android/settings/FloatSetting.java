/*
 * Describes a float setting kept in shared preferences that has no settings-screen entry:
 * createPreference returns null and applyToPreference does nothing. Values go in through putValue
 * or apply, are reported from the app-wide preferences, and are exported to JSON only when stored.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatSetting extends Setting {
    @Override
    public Preference createPreference(Context context) {
        return null;
    }

    public void apply(float parsedValue, SettingValues values) {

        // Boxes the float and stores it in values keyed by this setting.
        values.storeValue(this,Float.valueOf(parsedValue));
    }

    /**
     * Writes nothing, so there is no default to write for this setting.
     */
    @Override
    public void writeTo(Editor editor) {

    }

    @Override
    public void putValue(Editor editor, Object o) {
        // Only a boxed Float passes; a Double such as 1.5 or an Integer such as 2 is rejected.
        if( !(o instanceof Float))
        {
            throw new IllegalArgumentException("Object must be a Float");
        }

        editor.putFloat(this.getId(),((Float)o).floatValue());
    }

    @Override
    public void applyToPreference(Preference pref) {

    }

    @Override
    public void reportStoredValue(SettingValues values) {

        // An unset key reports 0.0f.
        float storedValue=PelneNexApp.instance.getPreferences().getFloat(getId(), 0);

        apply(storedValue,values);
    }

    @Override
    public void exportToJson(JSONObject jObject, SharedPreferences prefs) {
        // Unset keys are left out of the JSON instead of being exported as 0.
        if (prefs.contains(getId())) {
            float value = prefs.getFloat(getId(), 0);

            try {
                jObject.put(this.getId(), value);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void putJsonValue(JSONObject jObject, Object value) throws JSONException {

        if( !(value instanceof Float))
        {
            throw new IllegalArgumentException("Object must be a Float");
        }

        jObject.put(this.getId(),((Float)value).floatValue());
    }

    @Override
    public void reset() {

    }

    @Override
    public SettingType getType() {
        return SettingType.FLOAT;
    }

    /**
     * Being protected, it can be called only from this package or from subclasses.
     */
    protected FloatSetting() throws JSONException
    {
        super(null);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
