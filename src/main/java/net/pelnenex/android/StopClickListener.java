package net.pelnenex.android;

import android.view.View;

/**
 * Stop button handler that passes the request to the playback controller.
 */
class StopClickListener implements View.OnClickListener {
    final CurrentFeedsFragment fragment;

    StopClickListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.app.getPlaybackController().stop();
    }
}
