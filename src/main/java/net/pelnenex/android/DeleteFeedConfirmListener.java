/*
 * Confirms a feed deletion from the Yes button of the dialog that DeleteFeedClickListener shows,
 * removing the feed from the adapter's list and from the preferences, then redrawing the list.
 */
package net.pelnenex.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class DeleteFeedConfirmListener implements DialogInterface.OnClickListener {
    final DeleteFeedClickListener parentListener;
    
    DeleteFeedConfirmListener(DeleteFeedClickListener parent){
        this.parentListener = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        
        parentListener.adapter.feeds.remove(parentListener.position);
        SharedPreferences preferences = PelneNexApp.instance.getPreferences();
        SharedPreferences.Editor edit = preferences.edit();
        // The preference key is the feed ID, the same key AddFeedClickListener stores the feed's
        // JSON under.
        edit.remove(parentListener.feed.getFeedId());
        edit.commit();
        parentListener.adapter.notifyDataSetChanged();
    }
}
