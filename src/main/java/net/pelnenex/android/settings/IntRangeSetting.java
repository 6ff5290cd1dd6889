/*
 * Describes an integer setting whose minimum, maximum, display postfix and default come from its
 * JSON definition. It builds a number picker limited to min..max and writes either the default or
 * a given Integer to an editor. It also pushes the saved int onto the picker and reports or
 * exports the stored value.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;

import net.pelnenex.android.PelneNexApp;
import net.pelnenex.android.NumberPickerPreference;

import org.json.JSONException;
import org.json.JSONObject;

public class IntRangeSetting extends Setting {
    private final int max;
    private final int min;
    private final String postfix;

    public Preference createPreference(Context context) {

        NumberPickerPreference pref = new NumberPickerPreference(context);
        pref.setKey(this.getId());
        pref.setTitle(this.getName());
        pref.setRange(this.getMin(), this.getMax());


        // Passes an empty first affix and the postfix preceded by a space as the second.
        pref.setAffixes("", " " + this.getPostfix());

        return pref;
    }

    public void apply(int value, SettingValues values) {

        values.storeValue(this, Integer.valueOf(value));
    }

    @Override
    public void writeTo(Editor editor) {
        // Stores the JSON default, which is 1 when the definition has none.
        editor.putInt(this.getId(), defaultValue);
    }

    @Override
    public void putValue(Editor editor, Object o) {

        // Rejects anything but a boxed Integer, including null.
        if (!(o instanceof Integer)) {
            throw new IllegalArgumentException("Object must be an Integer");
        }

        editor.putInt(this.getId(), (Integer) o);
    }

    @Override
    public void applyToPreference(Preference pref) {

        NumberPickerPreference numPic = (NumberPickerPreference) pref;
        numPic.setValue(getSavedValue());
    }

    @Override
    public void reportStoredValue(SettingValues values) {
        // An unset key reports 0.
        int storedValue = PelneNexApp.instance.getPreferences().getInt(this.getId(), 0);

        apply(storedValue, values);
    }

    @Override
    public void exportToJson(JSONObject jObject, SharedPreferences prefs) {
        // Unset keys are left out of the JSON instead of being exported as 0.
        if (prefs.contains(getId())) {
            int value = prefs.getInt(getId(), 0);

            try {
                jObject.put(this.getId(), value);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void putJsonValue(JSONObject jObject, Object value) throws JSONException {
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("Object must be an Integer");
        }

        jObject.put(this.getId(), ((Integer) value).intValue());
    }

    private final int defaultValue;

    IntRangeSetting(JSONObject obj) throws JSONException {
        super(obj);
        // postfix, min and max are required; a missing one makes getString or getInt throw
        // JSONException, and the setting is not built.
        postfix = obj.getString("postfix");
        min = obj.getInt("min");
        max = obj.getInt("max");
        defaultValue = obj.optInt("default", 1);
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public String getPostfix() {
        return postfix;
    }

    public int getSavedValue() {
        // Falls back to 0 when the key is unset.
        return preferences.getInt(this.getId(), 0);
    }


    @Override
    public void reset() {

    }

    @Override
    public SettingType getType() {
        return SettingType.INT;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
