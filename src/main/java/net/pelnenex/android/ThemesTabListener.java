package net.pelnenex.android;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;

/**
 * Handles user tab clicks on the action bar for the themes screen.
 */
class ThemesTabListener implements TabListener
{
	final ThemesActivity themesActivity;

	/**
	 * Creates the Tab listener for the given activity.
	 * 
	 * @param themesActivity the activity with the tab bar
	 */
	ThemesTabListener(ThemesActivity themesActivity)
	{
		this.themesActivity = themesActivity;
	}

	@Override
	public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction)
	{
	}

	@Override
	public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction)
	{
		// The tab index is used directly as the page index, so the tab order must match the
		// pager's page order.
		themesActivity.pager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction)
	{
	}
}
