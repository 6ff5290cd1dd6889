/*
 * An enum setting whose options are BackgroundOption objects, each with a palette and a credit.
 * parseValue makes every parsed option a BackgroundOption. Both selected-value lookups, from
 * preferences or from a Map keyed by this setting, go through findBackground, which matches an
 * option by its value string.
 */
package net.pelnenex.android.settings;

import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundSetting extends EnumSetting {

    public BackgroundSetting(JSONObject json) throws JSONException {
        super(json);
    }

    /**
     * Linear search that returns the first option whose value equals the given string, or null. A
     * null value matches nothing, because equals(null) is false. The cast depends on the options
     * having been built by parseValue.
     */
    private BackgroundOption findBackground(String value) {
        for (EnumSettingValue v : (List<EnumSettingValue>) getValues()) {
            if (v.getValue().equals(value)) {
                return (BackgroundOption)v;
            }
        }
        return null;
    }

    public BackgroundOption getSelectedBackground() {
        // Reads from the application's preferences, not from a preferences object passed in, and
        // returns null when the stored id matches no option.
        String value = PelneNexApp.instance.getPreferences().getString(getId(), "");
        return findBackground(value);
    }

    public BackgroundOption getBackgroundFrom(Map values) {
        String value = (String) values.get(this);
        return findBackground(value);
    }

    /**
     * Defaults for palette1 to palette5, in that order; BackgroundOption reads entry i-1 for key
     * "palette" + i.
     */
    static String[] paletteHex = {"F0F0F0", "B0B0B0", "808080", "505050", "202020"} ;

    @Override
    protected EnumSettingValue parseValue(JSONObject o) throws JSONException {
        return new BackgroundOption(o);
    }

    @Override
    public void exportToJson(JSONObject json, SharedPreferences preferences) {
        super.exportToJson(json, preferences);
        // Adds "background_credit" beside the parent's export only when the stored option is still
        // listed and has a credit.
        if (preferences.contains(getId())) {
            String value = preferences.getString(getId(), "");
            EnumSettingValue selected = findBackground(value);
            if (selected != null && ((BackgroundOption)selected).getCredit()!=null) {
                try {
                    json.put("background_credit", ((BackgroundOption) selected).getCredit());
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }
        }
    }

    @Override
    public EnumSettingValue getSelectedValue() {
        return getSelectedBackground();
    }

    @Override
    public EnumSettingValue getValue(Map values) {
        return getBackgroundFrom(values);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original exception object is thrown unchanged.
        // T is inferred as RuntimeException at the call site, which lets callers write "throw
        // sneakyThrow(e)" without declaring JSONException.
        throw (T) thrown;
    }
}
