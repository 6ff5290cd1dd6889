/*
 * Pairs an event kind with the CastManager that raised it; both are set once at construction.
 */
package net.pelnenex.android;

public class CastEvent {
    private final CastEventType type;
    private final CastManager source;

    CastEvent(CastManager manager, CastEventType type) {
        this.source = manager;
        this.type = type;
    }

    public CastEventType getType() {
        return type;
    }

    public CastManager getSource() {
        return source;
    }

}
