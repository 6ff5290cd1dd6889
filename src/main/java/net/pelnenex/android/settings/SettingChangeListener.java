/*
 * Callback that SettingsRegistry invokes with the Setting whose preference key has just changed.
 */
package net.pelnenex.android.settings;

public interface SettingChangeListener {
    void onSettingChanged(Setting setting);
}
