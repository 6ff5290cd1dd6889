/*
 * Holds one option of a choose-one setting read from a JSON object: the display name and stored
 * value string, both required, plus an optional description and a required plan. When "requires"
 * is absent, the text "FREE" is passed to SubscriptionPlan.parse.
 */
package net.pelnenex.android.settings;

import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONException;
import org.json.JSONObject;

public class EnumSettingValue {

    EnumSettingValue(JSONObject obj) throws JSONException {
        this.name = obj.getString("name");
        this.value = obj.getString("value");
        this.description = obj.optString("description");
        this.requires=SubscriptionPlan.parse(obj.optString("requires", "FREE"));
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public SubscriptionPlan getRequires() {
        return this.requires;
    }

    private final String name;
    private final String description;
    private final SubscriptionPlan requires;
    final String value;
}
