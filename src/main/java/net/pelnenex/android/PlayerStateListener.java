/*
 * Cast event listener that refreshes the tweets screen's play button on every event, whatever its
 * kind.
 */
package net.pelnenex.android;

/**
 * Updates the tweets screen's play button when the cast device's state changes.
 */
class PlayerStateListener implements CastEventListener {
    final TweetsActivity activity;

    PlayerStateListener(TweetsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(CastEvent event) {
        activity.updatePlayButton();
    }
}
