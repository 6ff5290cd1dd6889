package net.pelnenex.android;

import android.view.View;

/**
 * Play button handler that passes the request to the playback controller.
 */
class PlayClickListener implements View.OnClickListener {
    final CurrentFeedsFragment fragment;

    PlayClickListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.app.getPlaybackController().play();
    }
}
