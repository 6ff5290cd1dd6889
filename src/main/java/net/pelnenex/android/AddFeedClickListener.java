package net.pelnenex.android;

import android.content.SharedPreferences;
import android.view.View;

import net.pelnenex.android.settings.SettingsLoader;

import org.json.JSONObject;

/**
 * Handles the user clicking the button to add a feed.
 */
class AddFeedClickListener implements View.OnClickListener
{
	final SavedFeedsFragment fragment;

	/**
	 * Creates the add button click handler that creates and stores a new feed.
	 * 
	 * @param fragment the fragment where the button was clicked
	 */
	AddFeedClickListener(SavedFeedsFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Adds a new feed to the list and stores it in the preferences.
	 */
	@Override
	public void onClick(View view)
	{
        // The feed is added to the shared list before it is stored. If toJson returns null, it
        // stays in memory but is never saved.
        SavedFeed feed = new SavedFeed();
        SettingsLoader.getFeeds().add(feed);
        
        JSONObject feedJson = feed.toJson();
        if (feedJson != null){
            SharedPreferences preferences = PelneNexApp.instance.getPreferences();
            SharedPreferences.Editor edit = preferences.edit();
            // The feed id is the preference key. DeleteFeedConfirmListener removes the entry by
            // the same id.
            edit.putString(feed.getFeedId(), feedJson.toString());    
            edit.commit();
        }
        // The fragment's adapter is non-null here, because this listener is only attached on paid
        // plans.
        this.fragment.adapter.notifyDataSetChanged();
	}
}
