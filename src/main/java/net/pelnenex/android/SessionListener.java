/*
 * Cast event listener that runs the app's session expiry check on every event, whatever its kind.
 */
package net.pelnenex.android;

/**
 * Checks the session expiry on every cast event, so an expired session ends while casting.
 */
class SessionListener implements CastEventListener {
    final PelneNexApp app;

    SessionListener(PelneNexApp app) {
        this.app = app;
    }

    @Override
    public void onEvent(CastEvent event) {
        app.checkSessionExpiry();
    }
}
