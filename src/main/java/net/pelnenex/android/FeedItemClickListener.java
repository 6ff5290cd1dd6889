package net.pelnenex.android;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Handles an item in the saved feed list being clicked.
 */
class FeedItemClickListener implements AdapterView.OnItemClickListener
{
	final SavedFeedsFragment fragment;
	final AbsListView listView;

	/**
	 * Creates the click listener for the items in the list view.
	 * 
	 * @param fragment the page in the tab UI that has the list it came from
	 * @param listView the list view that the item came from
	 */
	FeedItemClickListener(SavedFeedsFragment fragment, AbsListView listView)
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
		// This cast needs every adapter item to be a SavedFeed.
		SavedFeed feed = (SavedFeed)listView.getItemAtPosition(position);
		((FeedsActivity)fragment.getActivity()).loadFeed(feed);
	}
}
