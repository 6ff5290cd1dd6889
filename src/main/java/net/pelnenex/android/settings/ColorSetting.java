/*
 * Describes a color setting stored as an ARGB int under its id, and converts between that int and
 * CSS-style "rgb(...)" or "rgba(...)" text for JSON. parseColor reads either text form, and
 * writeColor writes the opaque or translucent form. Both exportToJson and putJsonValue go through
 * writeColor. On the settings screen it builds a ColorPreference and pushes the saved int onto it.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.pelnenex.android.PelneNexApp;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorSetting extends Setting {


    /**
     * Spaces are allowed after "rgba"/"rgb", after "(", after each comma and before ")", but not
     * before a comma. The rgba alpha must contain a decimal point, so "1.0" matches but "1" does
     * not.
     */
    private static Pattern rgbaPattern = Pattern.compile("rgba *\\( *([0-9]+), *([0-9]+), *([0-9]+), *([0-9]+\\.[0-9]+) *\\)");
    private static Pattern rgbPattern = Pattern.compile("rgb *\\( *([0-9]+), *([0-9]+), *([0-9]+) *\\)");

    public static int parseColor(String color) {
        if (color.startsWith("rgba")) {

            Matcher matcher = rgbaPattern.matcher(color);
            if (matcher.matches()) {
                // The alpha fraction is scaled by 255 and truncated, so "rgba(10,20,30,0.5)" gives
                // alpha 127.
                return Color.argb((int) (255 * Float.valueOf(matcher.group(4))), Integer.valueOf(matcher.group(1)), Integer.valueOf(matcher.group(2)), Integer.valueOf(matcher.group(3)));
            }
        } else if (color.startsWith("rgb")) {
            Matcher matcher = rgbPattern.matcher(color);
            if (matcher.matches()) {
                return Color.rgb(Integer.valueOf(matcher.group(1)), Integer.valueOf(matcher.group(2)), Integer.valueOf(matcher.group(3)));
            }
        }
        // Anything unmatched, including "rgba" text that fails the rgba pattern, gives opaque mid
        // grey 0xFF808080.
        return Color.rgb(128, 128, 128);
    }

    private void writeColor(JSONObject jObject, int color) {

        try {
            String colorValue;
            // Full alpha is written without an alpha part; otherwise alpha becomes alpha/255 as a
            // double, so alpha 0 writes "rgba(r,g,b,0.0)".
            if( Color.alpha(color)==255)
            {
                colorValue="rgb("+Color.red(color)+","+Color.green(color)+","+Color.blue(color)+")";
            }
            else
            {
                double alpha=(double)Color.alpha(color)/(double)255;
                colorValue="rgba("+Color.red(color)+","+Color.green(color)+","+Color.blue(color)+","+alpha+")";
            }

            jObject.put(getId(), colorValue);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    public Preference createPreference(Context context)
    {
        ColorPreference colorPref=new ColorPreference(context,null);
        colorPref.setTitle(this.getName());
        colorPref.setKey(this.getId());
        colorPref.setDialogTitle(this.getName());
        return colorPref;
    }

    @Override
    public void reset() {

    }

    public void apply(int color, SettingValues values)
    {
        values.storeValue(this, Integer.valueOf(color));
    }

    @Override
    public void writeTo(SharedPreferences.Editor editor) {
    }


    @Override
    public void putValue(SharedPreferences.Editor editor, Object o) {
        if (!(o instanceof Integer)) {
            throw new IllegalArgumentException("Object must be an Integer");
        }

        editor.putInt(this.getId(), (Integer) o);
    }

    @Override
    public void applyToPreference(Preference pref) {
        ColorPreference colorPreference = (ColorPreference) pref;
        colorPreference.setColor(getSavedValue());
    }

    @Override
    public void reportStoredValue(SettingValues values) {
        // An absent key reports 0, which is fully transparent black.
        apply(PelneNexApp.instance.getPreferences().getInt(getId(), 0), values);
    }

    @Override
    public void exportToJson(JSONObject jObject, SharedPreferences prefs) {
        // Only stored colors are exported, and they are written as rgb/rgba text rather than the
        // raw int.
        if (prefs.contains(getId())) {
            int value = prefs.getInt(getId(), 0);

            writeColor(jObject, value);
        }
    }

    @Override
    public void putJsonValue(JSONObject jObject, Object value) {
        if (!(value instanceof Integer)) {
            throw new IllegalArgumentException("Object must be an Integer");
        }
        writeColor(jObject, ((Integer) value).intValue());
    }

    ColorSetting(JSONObject obj) throws JSONException {
        super(obj);
    }

    int getSavedValue()
    {
        // Falls back to 0 when the key is unset.
        return preferences.getInt(this.getId(), 0);
    }

    @Override
    public SettingType getType() {
        return SettingType.COLOR;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
