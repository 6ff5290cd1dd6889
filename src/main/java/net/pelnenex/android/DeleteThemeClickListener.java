package net.pelnenex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler for the delete icon on themes in the saved themes list.
 */
class DeleteThemeClickListener implements View.OnClickListener
{
	/**
	 * The position is fixed when the row is bound. It is only valid until the saved theme list
	 * changes and the rows are rebound.
	 */
	final SavedThemesAdapter adapter;
	final int position;

	/**
	 * Creates a delete theme click handler for a list adapter and a position in the list.
	 * 
	 * @param adapter the adapter with all the list items in it
	 * @param position the position in that adapter that this view is for
	 */
	DeleteThemeClickListener(SavedThemesAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * The icon has been clicked by the user.
	 */
	@Override
	public void onClick(View v)
	{
		// The adapter's context is used so the dialog opens in the screen that shows the list.
		AlertDialog delete = new AlertDialog.Builder(adapter.context)
			.setTitle("Delete Theme")
			.setMessage("Do you really want to delete this Theme?")
			.setCancelable(true)
			.setPositiveButton("Yes", new DeleteThemeConfirmListener(this))
			.setNegativeButton("No", null)
			.create();
		delete.show();
	}
}
