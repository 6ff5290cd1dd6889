/*
 * Refreshes the feeds fragment when a setting changes, but only for the four settings it tracks:
 * looping and the tweet, picture and video delays.
 */
package net.pelnenex.android;

import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingChangeListener;

class SettingChangeRefresher implements SettingChangeListener {
    final CurrentFeedsFragment fragment;

    SettingChangeRefresher(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingChanged(Setting setting) {
        if (setting.equals(fragment.loopingSetting) ||
            setting.equals(fragment.tweetDelaySetting) ||
            setting.equals(fragment.pictureDelaySetting) ||
            setting.equals(fragment.videoDelaySetting)) {

            fragment.updateState();
        }
    }
}
