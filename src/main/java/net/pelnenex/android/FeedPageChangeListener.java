package net.pelnenex.android;

/**
 * Counterpart to FeedTabListener. Page and tab positions map one to one.
 */
class FeedPageChangeListener extends android.support.v4.view.cw {
    final FeedsActivity activity;

    FeedPageChangeListener(FeedsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int position) {
        // When swiping between different sections, select the corresponding
        // tab. We can also use ActionBar.Tab#select() to do this if we have
        // a reference to the Tab.
        //noinspection ConstantConditions
        activity.getSupportActionBar().setSelectedNavigationItem(position);
    }
}
