/*
 * Names the kinds of event a CastEvent can carry.
 */
package net.pelnenex.android;

public enum CastEventType {
    INITIALIZED,
    LOSINGDEVICE,
    GOTDEVICE,
    SESSIONSTARTED,
    LOSTDEVICE,
    SESSIONLOST,
    SESSIONENDED,
    ERROR,
    RECEIVER_STATE,
    DEVICEAVAILABLE
}
