package net.pelnenex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * Click handler for the delete icon on feeds in the saved feeds list.
 */
class DeleteFeedClickListener implements View.OnClickListener {
    final SavedFeedsAdapter adapter;
    final int position;
    final SavedFeed feed;
    
    /**
     * Creates a delete feed click handler for a list adapter and a position in the list.
     * 
     * @param adapter the adapter with all the list items in it
     * @param position the position in that adapter that this view is for
     * @param feed the feed shown at that position
     */
    DeleteFeedClickListener(SavedFeedsAdapter adapter, int position, SavedFeed feed) {
        this.adapter = adapter;
        this.position = position;
        this.feed = feed;
    }

    /**
     * The icon has been clicked by the user.
     */
    @Override
    public void onClick(View v) {
        // The adapter's context is used so the dialog opens in the screen that shows the list.
        AlertDialog delete = new AlertDialog.Builder(adapter.context)
            .setTitle("Delete Feed")
            .setMessage("Do you really want to delete this Feed?")
            .setCancelable(true)
            .setPositiveButton("Yes", new DeleteFeedConfirmListener(this))
            .setNegativeButton("No", null)
            .create();
        delete.show();
    }
}
