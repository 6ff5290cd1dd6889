/*
 * Click handler for the tweets screen's play button: it submits the edited query through the
 * activity, then asks the playback controller to load tweets.
 */
package net.pelnenex.android;

import android.view.View;

/**
 * Submits the edited query and loads it on the cast device.
 */
class PlayButtonListener implements View.OnClickListener {
    final TweetsActivity activity;

    PlayButtonListener(TweetsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.submitQuery();
        PelneNexApp.instance.getPlaybackController().loadTweets();
    }
}
