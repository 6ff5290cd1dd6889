/*
 * Names the states CastManager tracks; receiver messages select one by exact name.
 */
package net.pelnenex.android;

enum CastState {
    NOTSTARTED, STARTED, READY, PLAYING, PAUSED, UNKNOWN
}
