/*
 * Refreshes the feeds fragment on cast events about devices, sessions, receiver state and
 * initialization.
 */
package net.pelnenex.android;

class PlayerEventListener implements CastEventListener {
    final CurrentFeedsFragment fragment;

    PlayerEventListener(CurrentFeedsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(CastEvent event) {
        // The listed cases fall through to a single refresh; any type not listed matches no case
        // and is ignored.
        switch (event.getType()) {
            case LOSTDEVICE:
            case GOTDEVICE:
            case SESSIONENDED:
            case SESSIONSTARTED:
            case RECEIVER_STATE:
            case INITIALIZED:
            case DEVICEAVAILABLE:
                fragment.updateState();
                break;

        }
    }
}
