/*
 * Holds one alert read from JSON. A missing number field becomes 0 and a missing once flag becomes
 * false. getPreferenceKey names the preference that records the alert was shown: number 7 gives
 * "DoneAlert7".
 */
package net.pelnenex.android.settings;

import org.json.JSONObject;

public class Alert {
    public final int number;
    public final String heading;
    public final String text;
    public final int minVersion;
    public final int maxVersion;
    public final boolean once;

    public Alert(JSONObject json) {
        number = json.optInt("number");
        heading = json.optString("heading");
        text = json.optString("text");
        minVersion = json.optInt("min_version");
        maxVersion = json.optInt("max_version");
        once = json.optBoolean("once");

    }

    public String getPreferenceKey() {
        return "DoneAlert" + number;
    }
}
