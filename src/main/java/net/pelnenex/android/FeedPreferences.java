/*
 * Builds a preference screen from the loaded settings, keeping only those in the LIVE category.
 * While the fragment is resumed it is registered as a settings listener, so any change to a
 * setting is written back onto the matching preference. It registers in onResume and unregisters
 * in onPause.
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

import net.pelnenex.android.settings.Category;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingChangeListener;
import net.pelnenex.android.settings.SettingsLoader;

import java.util.ArrayList;

public class FeedPreferences extends PreferenceFragment implements SettingChangeListener {

    /**
     * Built again every time the view is created, so it always reflects the settings list as it is
     * at that moment.
     */
    private PreferenceScreen screen = null; 
    
    @Override
    public void onSettingChanged(Setting setting) {
        
        // Preferences are keyed by setting id; a changed setting not on this screen, such as one
        // outside LIVE, finds null and is ignored.
        Preference preference = findPreference(setting.getId());
        
        if(preference != null) {
            setting.applyToPreference(preference);
        }
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log(this, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onPause() {
        DebugLog.log(this, "onPause");
        super.onPause();
        // Unregisters here, matching the registration in onResume, so a paused fragment gets no
        // change callbacks.
        SettingsLoader.getSettings().removeListener(this);
    }

    @Override
    public void onResume() {
        DebugLog.log(this, "onResume");
        super.onResume();
        SettingsLoader.getSettings().addListener(this);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        DebugLog.log(this, "onViewCreated");
        
        final Activity activity = getActivity();
        screen = getPreferenceManager().createPreferenceScreen(activity);

        // Preferences are added in the order of the settings list.
        for(Setting setting : (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
            if(setting.getCategory() == Category.LIVE){
                
                Preference preference = setting.createPreference(activity);
                
                screen.addPreference(preference);
                
                if(preference instanceof ListPreference) {
                    // A list preference shows its current entry as its summary from the start;
                    // later changes reach it through applyToPreference.
                    preference.setSummary(((ListPreference)preference).getEntry());
                }
            }
        }

        setPreferenceScreen(screen);
    }
}
