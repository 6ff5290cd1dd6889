/*
 * Holds one saved feed as setting values keyed by Setting and identified by a key of the form
 * savedfeed_ plus a random int. A new feed gathers the live, theme and query settings plus
 * theme_id, while a stored one is rebuilt from JSON. save writes the values back to shared
 * preferences, toJson serialises them, and describe builds a readable summary.
 */
package net.pelnenex.android;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import net.pelnenex.android.settings.Category;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingValues;
import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.StringSetting;
import net.pelnenex.android.settings.Theme;

public class SavedFeed extends SettingValues {

	private static Random random = new Random();
	
	private final String feedId;
	
	SavedFeed() {
		// Redraws until the key is absent from preferences, so a new feed never reuses an existing
		// key; a negative draw gives something like savedfeed_-42.
		String feedDefKeyId = "savedfeed_" + random.nextInt();
		
		while (PelneNexApp.instance.getPreferences().contains(feedDefKeyId)) {
			feedDefKeyId = "savedfeed_" + random.nextInt();
		}
		
		feedId = feedDefKeyId;
		
		// Only settings in these three categories, plus theme_id wherever it sits, are reported
		// into this feed.
		for (Setting s : (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
			switch(s.getCategory()) {
			case LIVE:
			case THEME:
			case QUERY:
				s.reportStoredValue(this);
				break;
			}
			
			if (s.getId().equals("theme_id")) {
				s.reportStoredValue(this);
			}				
		}
	}	
	
	public SavedFeed(String id, JSONObject jo) throws JSONException {		
		feedId = id;

		@SuppressWarnings("unchecked")
		Iterator<String> keys = jo.keys();
		// Each JSON key is taken as a setting id, and readValue reads that key for the matching
		// setting.
		while (keys.hasNext()) {
			String key = keys.next();
			Setting setting = SettingsLoader.getSettings().getSetting(key);
			readValue(jo, setting);
		}
	}
	
	
	String getFeedId() {
		return feedId;
	}

	TwitterQuery getQuery() {		
		return new TwitterQuery(values);
	}

	
	public void save() {
		Set<Setting> allSettings = values.keySet();

		StringSetting themeIdStringSetting = (StringSetting) SettingsLoader.getSettings().getSetting("theme_id");
		String themeId = themeIdStringSetting.getValue(values);
		
		SharedPreferences.Editor editor = PelneNexApp.instance.getPreferences().edit();

		// if the themeId is valid then use it, otherwise write each theme setting individually
		if (themeId != null && SettingsLoader.getThemes().findTheme(themeId) != null) {

			// Only the id is written here, so the individual theme settings already in preferences
			// are left as they are.
			themeIdStringSetting.putValue(editor, themeId);
			
		} else {

			for (Setting s : allSettings) {
				if (s == themeIdStringSetting) continue;
				if (s.getCategory() == Category.THEME) {
					s.putValue(editor, values.get(s));
				}
			}
		}
			
		// Live settings are written in either case; query settings are never written by save.
		for (Setting s : allSettings) {
			if (s.getCategory() == Category.LIVE) {
				s.putValue(editor, values.get(s));
			}
		}
		
		// commit writes synchronously, applying all the edits above together.
		editor.commit();
	}

	
	public JSONObject toJson() {

		JSONObject result = new JSONObject();

		try {

			Set<Setting> allSettings = values.keySet();
			for (Setting s : allSettings) {
				s.putJsonValue(result, values.get(s));
			}

		} catch(JSONException e) {
			e.printStackTrace();
			// On a JSON error the caller gets null instead of a partial object.
			result = null;
		}

		return result;
	}
	
	
	public String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append(getQuery().toString());
		
		StringSetting themeIdStringSetting = (StringSetting) SettingsLoader.getSettings().getSetting("theme_id");
		String themeId = themeIdStringSetting.getValue(values);
		
		// An empty theme_id means a custom theme; a non-empty id with no matching theme is
		// reported as an unknown theme.
		if (themeId.length() != 0) {
			Theme theme = SettingsLoader.getThemes().findTheme(themeId);
			if (theme != null) {
				sb.append(" using the " + theme.getName() + " theme");
			}
			else {
				sb.append(" using an unknown theme");
			}
		}
		else {
			sb.append(" using a custom theme");
		}
		
		return sb.toString();		
	}
	
}
