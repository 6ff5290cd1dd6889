/*
 * Describes a choose-one setting whose options come from the "values" array of its JSON
 * definition; each option is an EnumSettingValue with a display name, a stored string and a
 * required plan. Only the option's value string is kept in shared preferences, and lookups match
 * it back to an option by string equality. The list preference it builds shows names, stores value
 * strings, and uses EnumChangeListener to refuse options above the current plan. reset rewrites
 * the default when the stored option is unknown or no longer allowed.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnumSetting extends Setting {


    EnumSetting(JSONObject obj) throws JSONException {
        super(obj);

        prompt = obj.optString("prompt", "");

        // "values" is required; a missing array throws JSONException and the setting is not built.
        JSONArray jValues = obj.getJSONArray("values");
        values = new ArrayList<EnumSettingValue>();

        for (int iValue = 0; iValue < jValues.length(); ++iValue) {
            values.add(parseValue(jValues.getJSONObject(iValue)));
        }

        // When "default" is absent or names no option, the first option is used; an empty "values"
        // array makes values.get(0) throw IndexOutOfBoundsException.
        String defaultValueName = obj.optString("default", values.get(0).value);

        EnumSettingValue defaultVal = values.get(0);
        for (EnumSettingValue val : values) {
            // With duplicate value strings, the first matching option wins.
            if (val.value.equals(defaultValueName)) {
                defaultVal = val;
                break;
            }
        }

        this.defaultValue = defaultVal;
    }

    public Preference createPreference(Context context) {

        List<String> names = new ArrayList<String>();
        List<String> itemValues = new ArrayList<String>();
        // Names and value strings are collected in the same order, so entry i shows names[i] and
        // stores itemValues[i].
        for (EnumSettingValue value : (List<EnumSettingValue>) getValues()) {
            names.add(value.getName());
            itemValues.add(value.getValue());
        }

        ListPreference listPref = new ListPreference(context);
        listPref.setKey(this.getId());
        listPref.setTitle(this.getName());
        listPref.setDialogTitle(this.getPrompt());
        listPref.setEntries(names.toArray(new String[names.size()]));
        listPref.setEntryValues(itemValues.toArray(new String[itemValues.size()]));
        listPref.setOnPreferenceChangeListener(new EnumChangeListener(this, context));
        return listPref;
    }

    protected EnumSettingValue parseValue(JSONObject jValue) throws JSONException {
        return new EnumSettingValue(jValue);
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
        // Stores the default option's value string, not the option object.
        editor.putString(getId(), defaultValue.getValue());
    }

    @Override
    public void putValue(SharedPreferences.Editor editor, Object o) {
        if (!(o instanceof EnumSettingValue)) {
            throw new IllegalArgumentException("Object must be an EnumSettingValue");
        }

        EnumSettingValue value = (EnumSettingValue) o;
        editor.putString(this.getId(), value.getValue());
    }

    @Override
    public void applyToPreference(Preference pref) {
        String val = preferences.getString(getId(), "");
        ListPreference listPref = (ListPreference) pref;
        listPref.setValue(val);
        // A stored string that is none of the entry values (findIndexOfValue returns -1) leaves the
        // summary as it is.
        int idx = listPref.findIndexOfValue(val);
        if (idx >= 0) {
            listPref.setSummary(listPref.getEntries()[idx]);
        }
    }

    @Override
    public void reportStoredValue(SettingValues values) {
        // An unset key reads "unknown", and unless an option uses that string, dispatchValue then
        // stores nothing.
        String enumValue = PelneNexApp.instance.getPreferences().getString(getId(), "unknown");

        dispatchValue(enumValue, values);
    }

    public void dispatchValue(String enumValue, SettingValues values) {

        // Stores the first option whose value string equals enumValue; with no match, values gets
        // no entry for this setting.
        for (EnumSettingValue value : this.values) {
            if (value.getValue().equals(enumValue)) {
                values.storeValue(this, value);
                break;
            }
        }
    }

    @Override
    public void exportToJson(JSONObject jObject, SharedPreferences prefs) {
        if (prefs.contains(getId())) {
            // Exported as the raw stored string, the same form putJsonValue writes.
            String value = prefs.getString(getId(), "");

            try {
                jObject.put(this.getId(), value);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    @Override
    public void putJsonValue(JSONObject jObject, Object value) throws JSONException {
        // Both accepted forms end up as a plain string under the id, matching what exportToJson
        // writes.
        if (value instanceof EnumSettingValue) {

            EnumSettingValue enumValue = (EnumSettingValue) value;
            jObject.put(this.getId(), enumValue.getValue());
        } else if (value instanceof String) {

            String enumValue = (String) value;
            jObject.put(this.getId(), enumValue);
        } else {
            throw new IllegalArgumentException("Object must be a String or EnumSettingValue");
        }
    }

    public EnumSettingValue getSelectedValue()
    {
        String currentVal=preferences.getString(getId(),"");
        for(EnumSettingValue value:this.values)
        {
            if(value.getValue().equals(currentVal))
            {
                return value;
            }
        }
        // Reached when the stored string is among none of the options, including an unset key read
        // as "" unless an option uses "".
        return null;
    }

    public EnumSettingValue getValue(Map map)
    {
        // Returns null when the map has no entry for this setting, for example after dispatchValue
        // found no match.
        return (EnumSettingValue) map.get(this);
    }

    private final EnumSettingValue defaultValue;
    private final String prompt;
    private final List<EnumSettingValue> values;

    public String getPrompt() {
        return this.prompt;
    }

    public List getValues() {
        return this.values;
    }


    @Override
    public void reset() {
        // A stored option that needs a higher plan than the current one, or a string that matches
        // no option, falls through to writing the default and committing it synchronously.
        SharedPreferences prefs = PelneNexApp.instance.getPreferences();

        if(prefs.contains(getId()))
        {
            String key=prefs.getString(getId(),null);
            if(key!=null)
            {
                for (EnumSettingValue value:(List<EnumSettingValue>) this.getValues())
                {
                    if(value.getValue().equals(key))
                    {
                        // Keep the stored value if the current plan allows it
                        if(PelneNexApp.instance.getPlan().ordinal()>=value.getRequires().ordinal())
                        {
                            return;
                        }
                        // The matching option needs a higher plan, so the search stops and the
                        // default below overwrites it.
                        break;
                    }
                }
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        this.writeTo(editor);
        editor.commit();
    }

    @Override
    public SettingType getType() {
        return SettingType.ENUM;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
