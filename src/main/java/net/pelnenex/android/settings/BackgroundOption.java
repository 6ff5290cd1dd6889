/*
 * Adds a five-colour palette and an optional credit to an enum option. Keys palette1 to palette5
 * are parsed as base-16 ints, falling back to BackgroundSetting.paletteHex, so "F0F0F0" becomes
 * 15790320. A value that is not hex throws NumberFormatException.
 */
package net.pelnenex.android.settings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundOption extends EnumSettingValue {
    private ArrayList palette = new ArrayList();
    private String credit;

    BackgroundOption(JSONObject json) throws JSONException {
        super(json);
        for (int i = 1; i < 6; i++) {
            palette.add(Integer.parseInt(json.optString("palette" + i, BackgroundSetting.paletteHex[i-1]), 16));
        }
        credit = json.optString("credit", null);
    }

    public List getPalette() {
        return palette;
    }

    public String getCredit(){return credit;}
}
