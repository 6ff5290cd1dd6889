/*
 * Pager adapter for the themes screen with three fixed pages. It creates no fragments and returns
 * the ones the activity already holds in its standardTheme, customTheme and savedTheme fields.
 */
package net.pelnenex.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class ThemesPagerAdapter extends FragmentPagerAdapter {
    final ThemesActivity activity;

    public ThemesPagerAdapter(ThemesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Pages are Standard, Custom and Saved, in the order of the tabs.
     */
    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return activity.standardTheme;
            case 1:
                return activity.customTheme;
            // Any index other than 0 or 1 gets the saved page, and getCount keeps the pager within
            // 0 to 2.
            default:
                return activity.savedTheme;
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
