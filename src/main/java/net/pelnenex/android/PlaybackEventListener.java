/*
 * Receives cast events for the controller, but every case of the switch, including the default,
 * only breaks, so no cast event changes playback state.
 */
package net.pelnenex.android;

class PlaybackEventListener implements CastEventListener {

  final PlaybackController controller;
  
  PlaybackEventListener(PlaybackController controller) {
    this.controller = controller;
  }
  
  @Override
  public void onEvent(CastEvent e) {
    CastEventType type = e.getType();
    switch (type) {
      case ERROR:
        break;
      case GOTDEVICE:
        break;
      case INITIALIZED:
        break;
      case LOSTDEVICE:
        break;
      case SESSIONENDED:
        break;
      case SESSIONSTARTED:
        break;
      default:
        break;
    }
  }
}
