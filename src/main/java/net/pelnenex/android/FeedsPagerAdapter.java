/*
 * Gives the feeds pager exactly two pages, both taken from fragments held on the activity.
 */
package net.pelnenex.android;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

public class FeedsPagerAdapter extends FragmentPagerAdapter {
    final FeedsActivity activity;

    public FeedsPagerAdapter(FeedsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // Position 0 is the current-feeds fragment and any other position is the saved one.
        return (i == 0) ? activity.currentFragment : activity.savedFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
