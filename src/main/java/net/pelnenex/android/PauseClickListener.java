package net.pelnenex.android;

import android.view.View;

/**
 * Pause button handler that passes the request to the playback controller.
 */
class PauseClickListener implements View.OnClickListener {
    final CurrentFeedsFragment fragment;

    PauseClickListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.app.getPlaybackController().pause();
    }
}
