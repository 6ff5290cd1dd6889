/*
 * Playback event observer that refreshes the tweets screen's play button on every playback event,
 * whatever its kind.
 */
package net.pelnenex.android;

/**
 * Updates the tweets screen's play button when the playing query changes.
 */
class QueryChangeListener implements PlaybackEventObserver {
    final TweetsActivity activity;

    QueryChangeListener(TweetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(PlaybackEvent e) {
        activity.updatePlayButton();
    }
}
