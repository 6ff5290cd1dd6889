/*
 * Adapts the cast companion library's DataCastManager to the app: it relays library callbacks to
 * registered CastEventListener objects as CastEvent values. It also sends JSON commands on the
 * "urn:x-cast:pelnenex" namespace. initialize must run first, because every other call that
 * touches dataCastManager depends on it. The receiver's reported state is kept in state, parsed
 * from incoming messages and reset to UNKNOWN on disconnect. The "should_stop_application"
 * preference is mirrored into the library at startup and on every change until release is called.
 */
package net.pelnenex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.sample.castcompanionlibrary.cast.DataCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IDataCastConsumer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CastManager implements SharedPreferences.OnSharedPreferenceChangeListener, IDataCastConsumer {
    private DataCastManager dataCastManager;
    /**
     * Stays NOTSTARTED until the first receiver message sets it.
     */
    private CastState state = CastState.NOTSTARTED;
    private boolean available = false;
    private ArrayList<CastEventListener> listeners = new ArrayList<>();

    /**
     * Calls listeners in registration order on the calling thread; adding or removing a listener
     * from inside onEvent changes the list while it is being iterated, which ArrayList's iterator
     * rejects with ConcurrentModificationException.
     */
    private void notifyListeners(CastEvent ce) {
        for (CastEventListener listener : listeners) {
            listener.onEvent(ce);
        }
    }

    public MenuItem addMenuItem(Menu menu, int menuId) {
        return dataCastManager.addMediaRouterButton(menu, menuId);
    }

    @Override
    public void onConnected() {
        DebugLog.log(this, "onConnected " + dataCastManager.getDeviceName() + " " + dataCastManager.getSessionId());
        notifyListeners(new CastEvent(this, CastEventType.GOTDEVICE));
    }

    @Override
    public void onConnectionSuspended(int cause) {
        DebugLog.log(this, "onConnectionSuspended");
    }

    @Override
    public void onFailed(int resourceId, int statusCode) {
        DebugLog.log(this, "onFailed");
    }

    public void initialize(Context context) {
        dataCastManager = DataCastManager.initialize(context, "CAST_APP_ID", new String[]{"urn:x-cast:pelnenex"});
        dataCastManager.addDataCastConsumer(this);
        // The preference defaults to true when it has never been set.
        dataCastManager.setStopOnDisconnect(PelneNexApp.instance.getPreferences().getBoolean("should_stop_application", true));

        PelneNexApp.instance.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCastDeviceDetected(MediaRouter.RouteInfo route) {
        DebugLog.log(this, "onCastDeviceDetected " + route.getName() + " " + route.getDescription());

    }

    @Override
    public void onApplicationConnected(ApplicationMetadata applicationMetadata, String applicationStatus, String sessionId, boolean wasLaunched) {
        DebugLog.log(this, "onApplicationConnected " + applicationMetadata.getName() + " " + applicationMetadata.getApplicationId() + " " + applicationStatus + " " + dataCastManager.getDeviceName() + " " + wasLaunched);
        notifyListeners(new CastEvent(this, CastEventType.SESSIONSTARTED));
    }

    @Override
    public void onDeviceSelected(CastDevice castDevice) {
    }

    @Override
    public void onMessageReceived(CastDevice castDevice, String namespace, String message) {
        // Expects a body such as {"State":"PLAYING"}, which sets state to PLAYING and fires a
        // ReceiverStateEvent.
        DebugLog.log(this, "onMessageReceived " + namespace + " " + message);
        try {
            JSONObject json = new JSONObject(message);
            this.state = CastState.valueOf(json.getString("State"));
            notifyListeners(new ReceiverStateEvent(this, this.state));
        }
        catch (JSONException ex) {
            DebugLog.log(this, ex.getMessage());
        }
        catch (IllegalArgumentException ex) {
            DebugLog.log(this, ex.getMessage());
        }
    }

    @Override
    public void onMessageSendFailed(Status status) {
        DebugLog.log(this, "onMessageSendFailed");
    }

    @Override
    public void onApplicationDisconnected(int errorCode) {
        DebugLog.log(this, "onApplicationDisconnected " + dataCastManager.getSessionId());
        notifyListeners(new CastEvent(this, CastEventType.SESSIONENDED));
    }

    @Override
    public void onApplicationStatusChanged(String appStatus) {
        DebugLog.log(this, "onApplicationStatusChanged " + appStatus);
    }

    @Override
    public void onUiVisibilityChanged(boolean visible) {
    }

    @Override
    public void onApplicationStopFailed(int errorCode) {
        DebugLog.log(this, "onApplicationStopFailed error: " + errorCode);
    }

    @Override
    public void onReconnectionStatusChanged(int status) {
    }

    public void addListener(CastEventListener listener) {
        // The contains check keeps each listener registered at most once, so it is notified at
        // most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CastEventListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void sendMessage(JSONObject json) {
        dataCastManager.sendDataMessage(json.toString(),"urn:x-cast:pelnenex");
    }

    @Override
    public void onCastAvailabilityChanged(boolean available) {
        this.available = available;
        // The event carries no flag; listeners read the new value through isAvailable.
        notifyListeners(new CastEvent(this, CastEventType.DEVICEAVAILABLE));
    }

    @Override
    public boolean onConnectionFailed(ConnectionResult connectionResult) {
        DebugLog.log(this, "onConnectionFailed");
        return false;
    }

    @Override
    public void onConnectivityRecovered() {
        DebugLog.log(this, "onConnectivityRecovered");
    }

    @Override
    public void onDisconnected() {
        DebugLog.log(this, "onDisconnected " + dataCastManager.getDeviceName() + " " + dataCastManager.getSessionId());
        // Both events fire before state is reset, so listeners still see the last receiver state
        // while handling them.
        notifyListeners(new CastEvent(this, CastEventType.LOSTDEVICE));
        notifyListeners(new CastEvent(this, CastEventType.SESSIONLOST));
        this.state = CastState.UNKNOWN;
    }

    @Override
    public boolean onApplicationConnectionFailed(int errorCode) {
        DebugLog.log(this, "onApplicationConnectionFailed");
        return false;
    }

    /**
     * Sends {"type":"Query","query":{"queryId":term}}; failures are logged, not thrown.
     */
    public void sendQuery(String term) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "Query");
            JSONObject queryInfo = new JSONObject();
            queryInfo.put("queryId", term);
            json.put("query", queryInfo);
            sendMessage(json);
        } catch (Exception ex) {
            DebugLog.log(this, ex.getMessage());
        }
    }

    public void connect() {
        dataCastManager.d();
    }

    public void disconnect() {
        dataCastManager.disconnect();
    }

    public String getDeviceName() {
        // Uses the placeholder when getDeviceName() is null, the same test isConnected applies.
        return dataCastManager.getDeviceName() != null ? dataCastManager.getDeviceName() : "Not selected";
    }

    public CastState getState() {
        return this.state;
    }

    public boolean isConnected() {
        return dataCastManager.getDeviceName() != null;
    }

    public boolean isAvailable() { return available; }


    public void stopPlayback() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "Stop");
            sendMessage(json);
        } catch (Exception ex) {
            DebugLog.log(this, ex.getMessage());
        }
    }

    public void play() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "Play");
            sendMessage(json);
        } catch (Exception ex) {
            DebugLog.log(this, ex.getMessage());
        }
    }

    public void pause() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "Pause");
            sendMessage(json);
        } catch (Exception ex) {
            DebugLog.log(this, ex.getMessage());
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only this key matters; it re-reads the value from the app preferences with the same true
        // default as initialize.
        if (key.equals("should_stop_application")) {
            dataCastManager.setStopOnDisconnect(PelneNexApp.instance.getPreferences().getBoolean("should_stop_application", true));
        }
    }

    /**
     * Only undoes the preference registration. Cast listeners and dataCastManager are left as they
     * are.
     */
    public void release() {
        PelneNexApp.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
