// Stand-in for the cast companion library's IDataCastConsumer: the callbacks the data-cast
// manager sends to its consumers.
package com.google.sample.castcompanionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public interface IDataCastConsumer {
    void onConnected();

    void onConnectionSuspended(int cause);

    void onFailed(int resourceId, int statusCode);

    void onCastDeviceDetected(MediaRouter.RouteInfo info);

    /** The receiver application was launched or joined. */
    void onApplicationConnected(ApplicationMetadata appMetadata, String applicationStatus, String sessionId, boolean wasLaunched);

    /** This stand-in device never sends it. */
    void onDeviceSelected(CastDevice device);

    void onMessageReceived(CastDevice castDevice, String namespace, String message);

    void onMessageSendFailed(Status result);

    void onApplicationDisconnected(int errorCode);

    void onApplicationStatusChanged(String appStatus);

    /** This stand-in device never sends it. */
    void onUiVisibilityChanged(boolean visible);

    void onApplicationStopFailed(int errorCode);

    /** This stand-in device never sends it. */
    void onReconnectionStatusChanged(int status);

    void onCastAvailabilityChanged(boolean castPresent);

    /** Returns whether the library should show the error itself. */
    boolean onConnectionFailed(ConnectionResult result);

    void onConnectivityRecovered();

    void onDisconnected();

    /** Returns whether the library should show the error itself. */
    boolean onApplicationConnectionFailed(int errorCode);
}
