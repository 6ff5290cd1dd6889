package net.pelnenex.android;

import android.support.v4.view.ViewPager;

/**
 * Counterpart to FeedTabListener. Page and tab positions map one to one.
 */
class FeedPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FeedsActivity activity;

    FeedPageChangeListener(FeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // When swiping between different sections, select the corresponding
        // tab. We can also use ActionBar.Tab#select() to do this if we have
        // a reference to the Tab.
        //noinspection ConstantConditions
        activity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
