/*
 * Two-tab screen, Current and Saved, over a ViewPager. The tab listener and the page-change
 * listener are both given this activity, so each can move the other when the user switches.
 * loadFeed hands a saved feed to the app-wide playback controller.
 */
package net.pelnenex.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

public class FeedsActivity extends BaseActivity {
    
    ViewPager pager;
    /**
     * Both fragments are created in onCreate, before the pager adapter is built, and the adapter
     * is given this activity.
     */
    CurrentFeedsFragment currentFragment;
    SavedFeedsFragment savedFragment;
    
    void loadFeed(SavedFeed feed) {
        PelneNexApp.instance.getPlaybackController().loadFeed(feed);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log(this, "OnCreate");
        super.onCreate(savedInstanceState);
        
        if(skipCreate) return;
        
        setContentView(R.layout.activity_feeds);
        
        currentFragment = new CurrentFeedsFragment();
        savedFragment = new SavedFeedsFragment();
        
        final FeedsPagerAdapter feedsPagerAdapter = new FeedsPagerAdapter(this, getFragmentManager());

        pager = (ViewPager) findViewById(R.id.feeds_pager);
        pager.setAdapter(feedsPagerAdapter);
        
        ActionBar actionBar = getSupportActionBar();
        
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        
        FeedTabListener tabListener = new FeedTabListener(this);

        // Tabs are added in the order Current then Saved, so tab positions 0 and 1 name these two.
        actionBar.addTab(actionBar.newTab().setText("Current").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Saved").setTabListener(tabListener));

        pager.setOnPageChangeListener(new FeedPageChangeListener(this));
        
    }
}
