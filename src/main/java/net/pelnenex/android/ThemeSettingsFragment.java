/*
 * Shows the theme-category settings on a preference screen built in code and keeps each preference
 * matched to its setting. onViewCreated adds one preference per theme setting. onResume re-applies
 * every theme value and then subscribes to changes, and onPause unsubscribes, so updates only
 * arrive while the fragment is active.
 */
package net.pelnenex.android;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.pelnenex.android.settings.Category;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingChangeListener;
import net.pelnenex.android.settings.SettingsLoader;

public class ThemeSettingsFragment extends PreferenceFragment implements SettingChangeListener {
	
	private PreferenceScreen screen = null;

	/**
	 * Pushes the current value of each theme setting into its preference and skips any with no
	 * preference here, which covers changes made while paused.
	 */
	private void refreshThemePreferences() {
  		for (Setting s : (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
			if (s.getCategory() == Category.THEME) {
				Preference preference = findPreference(s.getId());
				if (preference != null) {
					s.applyToPreference(preference);
				}
			}
		}
	}

	
	@Override
	public void onSettingChanged(Setting setting) {
		// Only a setting with a preference on this screen is applied; changes to any other setting
		// are ignored.
		Preference pref = findPreference(setting.getId());
		if (pref != null) {
			setting.applyToPreference(pref);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		DebugLog.log(this, "onCreateView");
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}
	
	@Override
	public void onPause() {
		DebugLog.log(this, "onPause");
		// unregister listener to settings being changed
		super.onPause();
		SettingsLoader.getSettings().removeListener(this);
	}


	@Override
	public void onResume() {
		DebugLog.log(this, "onResume");
		super.onResume();
		refreshThemePreferences();
		// The refresh runs before subscribing, so the screen is current before the first change
		// arrives.
		SettingsLoader.getSettings().addListener(this);
	}

    
	
	@Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
		DebugLog.log(this, "onViewCreated");
	   	
		Activity activity = getActivity();
		screen = getPreferenceManager().createPreferenceScreen(activity);
		
  		for (Setting s : (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
			if (s.getCategory() == Category.THEME) {
				Preference pref = s.createPreference(activity);
				screen.addPreference(pref);
				if (pref instanceof ListPreference) {
					// The chosen entry is used as the summary, so each list preference shows its
					// value straight away.
					pref.setSummary(((ListPreference)pref).getEntry());
				}
			}
		}
  		
		setPreferenceScreen(screen);
  	}
	
	
}
