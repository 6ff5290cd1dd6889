/*
 * Receives each CastEvent a CastManager dispatches to its registered listeners.
 */
package net.pelnenex.android;

public interface CastEventListener {
    public void onEvent(final CastEvent event);
}
