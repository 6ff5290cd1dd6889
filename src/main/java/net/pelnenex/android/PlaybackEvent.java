/*
 * Carries the controller that fired an event and the event's type to observers.
 */
package net.pelnenex.android;

public class PlaybackEvent {
  final PlaybackController controller;
  private final PlaybackEventType type;

  PlaybackEvent(PlaybackController controller, PlaybackEventType type) {
    this.controller = controller;
    this.type = type;
  }
}
