/*
 * Shows the saved feeds from SettingsLoader.getFeeds as rows with a description, a play icon and a
 * delete icon, both icons drawn with the app's icon font. Item ids are simply positions in that
 * list. Each delete icon gets a DeleteFeedClickListener bound to its row's position and feed.
 */
package net.pelnenex.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.pelnenex.android.settings.SettingsLoader;

public class SavedFeedsAdapter extends BaseAdapter {

  final Context context;
  private final LayoutInflater inflater;
  final List feeds;
  
  public SavedFeedsAdapter(Context context) {
    this.context = context;
    inflater = LayoutInflater.from(PelneNexApp.instance);
    feeds = SettingsLoader.getFeeds();
  }
  
  @Override
  public int getCount() {
    return feeds.size();
  }

  @Override
  public Object getItem(int position) {
    return feeds.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Reuses convertView when one is given; every row is fully set up below, so a recycled row
    // never keeps a previous feed's text or delete listener.
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.feed_saved_item, parent, false);
    }

    final TextView description = (TextView) view.findViewById(R.id.feed_item_description);
    final SavedFeed feed = (SavedFeed)feeds.get(position);
    description.setText(feed.describe());
    
    final TextView playButton = (TextView) view.findViewById(R.id.feed_item_icon);
    playButton.setTypeface(PelneNexApp.instance.getIconFont());
    playButton.setText(R.string.fa_play);
    
    final TextView deleteButton = (TextView) view.findViewById(R.id.feed_delete_item_icon);
    deleteButton.setTypeface(PelneNexApp.instance.getIconFont());
    deleteButton.setText(R.string.fa_times);
    deleteButton.setOnClickListener(new DeleteFeedClickListener(this, position, feed));

    return view;
  }
 
}
