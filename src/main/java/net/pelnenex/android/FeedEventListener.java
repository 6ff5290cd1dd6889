/*
 * Bridges playback events to the feeds fragment: every event, whatever its kind, triggers
 * updateState.
 */
package net.pelnenex.android;

class FeedEventListener implements PlaybackEventObserver {
    final CurrentFeedsFragment fragment;

    FeedEventListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(PlaybackEvent event) {
        fragment.updateState();
    }
}
