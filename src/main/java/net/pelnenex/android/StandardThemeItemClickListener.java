package net.pelnenex.android;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import net.pelnenex.android.settings.Theme;

/**
 * Handles an item in the standard themes list being clicked.
 */
class StandardThemeItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Handles clicks on rows that are enabled. Rows that StandardThemesAdapter.isEnabled rejects
	 * are not clickable.
	 */
	final StandardThemesFragment fragment;
	final AbsListView listView;

	/**
	 * Creates the click listener for the items in the list view.
	 * 
	 * @param fragment the page in the tab UI that has the list it came from
	 * @param listView the list view that the item came from
	 */
	StandardThemeItemClickListener(StandardThemesFragment fragment, AbsListView listView)
	{
		this.fragment = fragment;
		this.listView = listView;
	}

	/**
	 * This method is called when one of the items in the list has been clicked.
	 * 
	 * @param parent the control the selection occurred in
	 * @param view the selected view within the control
	 * @param position the position of the item within the list
	 * @param id the ID of the item at that position
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// This cast needs every adapter item to be a Theme.
		Theme theme = (Theme)listView.getItemAtPosition(position);
		((ThemesActivity)fragment.getActivity()).saveTheme(theme);
	}
}
