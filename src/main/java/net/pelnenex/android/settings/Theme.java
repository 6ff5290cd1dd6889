/*
 * A named set of theme values, each held in the inherited values map under its Setting. A theme is
 * either a snapshot of the current THEME-category preferences (the name constructor: saved, free,
 * id built from the name) or is parsed from JSON, where every key is looked up as a setting id.
 * toJson writes name, id and one entry per setting through putJsonValue, in the form the JSON
 * constructor reads back. loadPreview starts an image load, and ThemeImageListener caches the
 * result on the theme.
 */
package net.pelnenex.android.settings;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import net.pelnenex.android.PelneNexApp;
import net.pelnenex.android.R;
import net.pelnenex.membership.SubscriptionPlan;

import org.json.JSONException;
import org.json.JSONObject;

public class Theme  extends SettingValues {
    Bitmap preview = null;
    private final String name;
    private final String id;
    private ThemeSource source;
    private SubscriptionPlan requirement;

    public Theme(String name) {
        this.name = name;
        // Only spaces are replaced: "Night Mode" gives "savedtheme_night_mode".
        this.id = "savedtheme_" + name.toLowerCase().replace(' ', '_');
        source = ThemeSource.SAVED;
        this.requirement = SubscriptionPlan.FREE;
        SettingsRegistry settings = SettingsLoader.getSettings();
        for (Setting setting : (ArrayList<Setting>)settings.getSettings()) {

            // Each THEME setting copies its stored value into this theme through
            // reportStoredValue.
            if (setting.getCategory()==Category.THEME) {
                setting.reportStoredValue(this);
            }
        }
    }

    Theme(ThemeSource source, JSONObject json) throws JSONException {
        this.name = json.getString("name");
        this.id = json.getString("id");
        this.source = source;
        // A missing "requires" field makes the theme free.
        this.requirement = SubscriptionPlan.parse(json.optString("requires", "FREE"));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The keys name, id and requires are looked up as well; getSetting returns null for
            // any key that is not a setting id, and readValue receives that null.
            Setting s =  SettingsLoader.getSettings().getSetting(key);
            readValue(json, s);
        }

    }



    public Object getValue(Setting s) {
        return values.get(s);
    }

    public Set getSettingKeys() {
        return values.keySet();
    }

    public void loadPreview(final ImageView imageView) {
        // The cached bitmap is shown at once. Until a load finishes, preview stays null, so each
        // call in the meantime shows the placeholder and starts another load.
        if (preview !=null) {
            // Already loaded
            imageView.setImageBitmap(preview);
        } else {
            // Start load
            imageView.setImageResource(R.drawable.loading_theme);
            PelneNexApp.instance.getImageLoader().loadImage(getImageUrl(), new ThemeImageListener(this, imageView));
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public SubscriptionPlan getRequirement() {
        return requirement;
    }


    public String getImageUrl() {
        // The base comes from the system property pelnenex.images or a built-in default; id "abc"
        // gives base + "/image/theme/abc.jpg".
        return System.getProperty("pelnenex.images", "https://images.example") + "/image/theme/" + id + ".jpg";
    }

    public JSONObject toJson()  {
        JSONObject result = new JSONObject();
        try {
            result.put("name", name);
            result.put("id", id);
            // Requirement and source are not written, so a theme rebuilt from this JSON is free
            // unless "requires" is added elsewhere.
            Set<Setting> keys = values.keySet();
            for (Setting key : keys) {
                Object value = values.get(key);
                key.putJsonValue(result, value);
            }
        } catch (JSONException e) {
            // Returns null on failure; createTheme then skips saving.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }


}
