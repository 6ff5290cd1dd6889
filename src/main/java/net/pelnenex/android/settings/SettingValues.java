/*
 * Collects setting values keyed by Setting, which compares and hashes by id, so a later value for
 * the same id replaces the earlier one. readValue reads a setting's entry from JSON under its id
 * and passes it to the matching subclass; for opacity this stores the float directly through
 * storeValue.
 */
package net.pelnenex.android.settings;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used as a placeholder for setting values.
 *
 */
public class SettingValues {
    protected final HashMap values;

    public SettingValues() {
        this.values = new HashMap();
    }

    void storeValue(Setting setting, Object value) {
        values.put(setting, value);
    }

    public void readValue(JSONObject json, Setting setting) throws JSONException {
        // A null setting is ignored, leaving the map unchanged.
        if (setting == null) {
            return;
        }
        // Each cast relies on getType matching the subclass, or a ClassCastException follows. A
        // missing key makes the JSON getter throw JSONException.
        switch (setting.getType()) {
            case BOOLEAN: ((BooleanSetting) setting).apply(json.getBoolean(setting.getId()), this); break;
            case COLOR: ((ColorSetting) setting).apply(ColorSetting.parseColor(json.getString(setting.getId())), this); break;
            case ENUM: ((EnumSetting) setting).dispatchValue(json.getString(setting.getId()), this); break;
            case FLOAT: ((FloatSetting) setting).apply((float) json.getDouble(setting.getId()), this); break;
            case INT: ((IntRangeSetting) setting).apply(json.getInt(setting.getId()), this); break;
            // The JSON value is already in the 0–1 form, so no percent conversion is done here.
            case OPACITY: ((OpacitySetting) setting).reportValue((float) json.getDouble(setting.getId()), this); break;
            case STRING: ((StringSetting) setting).apply(json.getString(setting.getId()), this); break;
        }
    }

}
