// Stand-in for the cast companion library's data-cast consumer interface (shipped under
// obfuscated names): the callbacks the cast manager sends to its consumers.
package com.google.a.a.a.a;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public interface c {
    /** Connected to a device. */
    void a();

    /** Connection suspended, with a cause. */
    void a(int cause);

    /** An operation failed, with two codes. */
    void a(int code, int statusCode);

    /** A cast device (media route) was detected. */
    void a(MediaRouter.RouteInfo route);

    /** The receiver application was launched or joined: metadata, session id, status text, relaunched. */
    void a(ApplicationMetadata applicationMetadata, String sessionId, String applicationStatus, boolean wasLaunched);

    /** A device event; this stand-in device never sends it. */
    void a(CastDevice castDevice);

    /** A message arrived from the receiver on a namespace. */
    void a(CastDevice castDevice, String namespace, String message);

    /** Sending a message failed. */
    void a(Status status);

    /** The receiver application disconnected, with an error code. */
    void c(int errorCode);

    /** The receiver application's status text changed. */
    void a(String applicationStatus);

    /** A flag event; this stand-in device never sends it. */
    void b(boolean flag);

    /** Stopping the receiver application failed, with an error code. */
    void d(int errorCode);

    /** A code event; this stand-in device never sends it. */
    void b(int code);

    /** Whether a cast device is available. */
    void a(boolean available);

    /** Connecting to Play services failed; returns whether it was handled. */
    boolean a(ConnectionResult connectionResult);

    /** Connectivity came back. */
    void c();

    /** Disconnected from the device. */
    void b();

    /** Connecting to the receiver application failed; returns whether it was handled. */
    boolean e(int errorCode);
}
