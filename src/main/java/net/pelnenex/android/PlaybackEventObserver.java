/*
 * Implemented by observers registered through PlaybackController.addListener to receive events.
 */
package net.pelnenex.android;

public interface PlaybackEventObserver {

  void onEvent(PlaybackEvent e);
}
