package net.pelnenex.android;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

/**
 * Handles the page changing in the themes screen, which updates the tab bar.
 */
class ThemesPageListener extends ViewPager.SimpleOnPageChangeListener
{
	final ThemesActivity activity;

	ThemesPageListener(ThemesActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int i)
	{
		ActionBar bar = activity.getSupportActionBar();
		// The tab bar follows the page index. ThemesTabListener moves the pager back the other way
		// when a tab is picked.
		bar.setSelectedNavigationItem(i);
	}
}
