/*
 * Keeps the feeds pager in step with the action bar tabs: selecting a tab moves the activity's
 * pager to the page at that tab's position.
 */
package net.pelnenex.android;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

class FeedTabListener implements ActionBar.TabListener {
    final FeedsActivity activity;

    FeedTabListener(FeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // When the given tab is selected, switch to the corresponding page in the ViewPager.
        activity.pager.setCurrentItem(tab.getPosition());
    }

    /**
     * Unselecting or reselecting a tab needs no action, because only a new selection changes which
     * page shows.
     */
    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

}
