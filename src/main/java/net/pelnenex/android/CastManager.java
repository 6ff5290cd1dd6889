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

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// The overridden callbacks keep the short names of the cast library's consumer interface.
public class CastManager implements SharedPreferences.OnSharedPreferenceChangeListener, com.google.a.a.a.a.c {
    /**
     * Stays null until initialize runs, so every method using it must wait until then.
     */
    private com.google.a.a.a.i castContext;
    /**
     * Updated only from receiver messages, and reset to UNKNOWN on disconnect.
     */
    private CastState state = CastState.NOTSTARTED;
    private boolean available = false;
    /**
     * notifyListeners iterates this list directly, so listeners must not add or remove listeners
     * inside onEvent.
     */
    private ArrayList<CastEventListener> listeners = new ArrayList<>();

    private void notifyListeners(CastEvent ce) {
        for (CastEventListener listener : listeners) {
            listener.onEvent(ce);
        }
    }

    public MenuItem addMenuItem(Menu menu, int menuId) {
        return castContext.a(menu, menuId);
    }

    @Override
    public void a() {
        DebugLog.log(this, "onConnected " + castContext.k() + " " + castContext.h());
        notifyListeners(new CastEvent(this, CastEventType.GOTDEVICE));
    }

    @Override
    public void a(int i) {
        DebugLog.log(this, "onConnectionSuspended");
    }

    @Override
    public void a(int i, int j) {
        DebugLog.log(this, "onFailed");
    }

    public void initialize(Context context) {
        // The namespace must match the one used in sendMessage, or messages go to a different
        // channel.
        castContext = com.google.a.a.a.i.a(context, "CAST_APP_ID", new String[]{"urn:x-cast:pelnenex"});
        castContext.a(this);
        // The key and the default true must stay identical to onSharedPreferenceChanged.
        castContext.c(PelneNexApp.instance.getPreferences().getBoolean("should_stop_application", true));

        // Balanced by release(). Without that call the preferences keep a reference to this
        // manager.
        PelneNexApp.instance.getPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void a(MediaRouter.RouteInfo route) {
        DebugLog.log(this, "onCastDeviceDetected " + route.getName() + " " + route.getDescription());

    }

    @Override
    public void a(ApplicationMetadata applicationMetadata, String s, String t, boolean b) {
        DebugLog.log(this, "onApplicationConnected " + applicationMetadata.getName() + " " + applicationMetadata.getApplicationId() + " " + s + " " + castContext.k() + " " + b);
        notifyListeners(new CastEvent(this, CastEventType.SESSIONSTARTED));
    }

    @Override
    public void a(CastDevice castDevice) {
    }

    @Override
    public void a(CastDevice castDevice, String namespace, String message) {
        DebugLog.log(this, "onMessageReceived " + namespace + " " + message);
        try {
            JSONObject json = new JSONObject(message);
            // The value must match a CastState constant name exactly. "playing" throws
            // IllegalArgumentException and leaves state unchanged, and a missing key throws
            // JSONException.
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
    public void a(Status status) {
        DebugLog.log(this, "onMessageSendFailed");
    }

    @Override
    public void c(int i) {
        DebugLog.log(this, "onApplicationDisconnected " + castContext.h());
        notifyListeners(new CastEvent(this, CastEventType.SESSIONENDED));
    }

    @Override
    public void a(String s) {
        DebugLog.log(this, "onApplicationStatusChanged " + s);
    }

    @Override
    public void b(boolean b) {
    }

    @Override
    public void d(int i) {
        DebugLog.log(this, "onApplicationStopFailed error: " + i);
    }

    @Override
    public void b(int i) {
    }

    /**
     * Duplicates, judged by equals, are ignored, so each listener gets one call per event.
     */
    public void addListener(CastEventListener listener) {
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
        castContext.a(json.toString(),"urn:x-cast:pelnenex");
    }

    @Override
    public void a(boolean available) {
        this.available = available;
        notifyListeners(new CastEvent(this, CastEventType.DEVICEAVAILABLE));
    }

    @Override
    public boolean a(ConnectionResult connectionResult) {
        DebugLog.log(this, "onConnectionFailed");
        return false;
    }

    @Override
    public void c() {
        DebugLog.log(this, "onConnectivityRecovered");
    }

    @Override
    public void b() {
        DebugLog.log(this, "onDisconnected " + castContext.k() + " " + castContext.h());
        notifyListeners(new CastEvent(this, CastEventType.LOSTDEVICE));
        notifyListeners(new CastEvent(this, CastEventType.SESSIONLOST));
        // The reset comes after both events, so listeners calling getState during them still see
        // the old state.
        this.state = CastState.UNKNOWN;
    }

    @Override
    public boolean e(int i) {
        DebugLog.log(this, "onApplicationConnectionFailed");
        return false;
    }

    /**
     * Sends {"type":"Query","query":{"queryId":term}}. JSON errors are logged, not thrown.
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
        castContext.d();
    }

    public void disconnect() {
        castContext.e();
    }

    public String getDeviceName() {
        // Uses the placeholder when castContext.k() is null, the same test isConnected applies.
        return castContext.k() != null ? castContext.k() : "Not selected";
    }

    public CastState getState() {
        return this.state;
    }

    public boolean isConnected() {
        return castContext.k() != null;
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
        if (key.equals("should_stop_application")) {
            castContext.c(PelneNexApp.instance.getPreferences().getBoolean("should_stop_application", true));
        }
    }

    /**
     * Only undoes the preference registration. Cast listeners and castContext are left as they
     * are.
     */
    public void release() {
        PelneNexApp.instance.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
