/*
 * Adds the parsed CastState to a CastEvent whose type is always RECEIVER_STATE.
 */
package net.pelnenex.android;

public class ReceiverStateEvent extends CastEvent {
    private final CastState state;
    ReceiverStateEvent(CastManager manager, CastState state) {
        super(manager, CastEventType.RECEIVER_STATE);
        this.state = state;
    }
}
