// Stand-in for the cast companion library's DataCastManager. Here it is also a stand-in Chromecast device called "Living Room": the receiver application is
// not rebuilt, only its state answers ({"State":...} messages) come back, posted to the main
// looper like the asynchronous answers of a real device.
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.media.MediaRouter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.sample.castcompanionlibrary.cast.callbacks.IDataCastConsumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataCastManager {
    private static final String DEVICE_NAME = "Living Room";

    /** The manager made last by initialize, so tests can reach the device. */
    public static DataCastManager instance;

    /** Every message the device received while connected, in order (the device's log). */
    public final List<String> messages = new ArrayList<String>();

    private final Context context;
    private final String applicationId;
    private final String[] namespaces;
    private final List<IDataCastConsumer> consumers = new ArrayList<IDataCastConsumer>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean stopApplicationOnDisconnect;
    private boolean connected;
    private String sessionId;
    private int sessionCount;

    private DataCastManager(Context context, String applicationId, String... namespaces) {
        this.context = context;
        this.applicationId = applicationId;
        this.namespaces = namespaces;
    }

    /** Makes a new manager for the receiver application and its message namespaces. */
    public static DataCastManager initialize(Context context, String applicationId, String... namespaces) {
        instance = new DataCastManager(context, applicationId, namespaces);
        return instance;
    }

    /** Registers a consumer; the device reports itself to it right away, as available. */
    public void addDataCastConsumer(IDataCastConsumer consumer) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
        consumer.onCastDeviceDetected(new MediaRouter.RouteInfo(DEVICE_NAME, "Chromecast stand-in"));
        consumer.onCastAvailabilityChanged(true);
    }

    /** Whether the receiver application should stop when disconnecting (recorded only). */
    public void setStopOnDisconnect(boolean stopApplicationOnDisconnect) {
        this.stopApplicationOnDisconnect = stopApplicationOnDisconnect;
    }

    /** The connected device's name, or null when not connected. */
    public String getDeviceName() {
        return connected ? DEVICE_NAME : null;
    }

    /** The session id while connected, else null. */
    public String getSessionId() {
        return connected ? sessionId : null;
    }

    /** Adds the cast button: an action item whose view connects when clicked, or disconnects while connected. */
    public MenuItem addMediaRouterButton(Menu menu, int menuId) {
        MenuItem item = menu.add(Menu.NONE, menuId, Menu.NONE, "Cast");
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView button = new TextView(context);
        button.setText("Cast");
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connected) {
                    disconnect();
                } else {
                    d();
                }
            }
        });
        item.setActionView(button);
        return item;
    }

    /**
     * Connects to the device and joins the receiver application; the receiver then reports that
     * it is ready. Nothing happens when already connected. CastManager.connect() calls it; its
     * name in the library can't be told from that call, so the short name stays.
     */
    public void d() {
        if (connected) {
            return;
        }
        connected = true;
        sessionCount++;
        sessionId = "stand-in-session-" + sessionCount;
        for (IDataCastConsumer consumer : new ArrayList<IDataCastConsumer>(consumers)) {
            consumer.onConnected();
        }
        for (IDataCastConsumer consumer : new ArrayList<IDataCastConsumer>(consumers)) {
            consumer.onApplicationConnected(new ApplicationMetadata(applicationId, "Receiver stand-in"), "Ready", sessionId, false);
        }
        String namespace = namespaces != null && namespaces.length > 0 ? namespaces[0] : null;
        answer("READY", namespace);
    }

    /**
     * Sends a message to the receiver. Ignored when not connected. A message of type "Query" or
     * "Play" answers PLAYING, "Pause" answers PAUSED, "Stop" answers READY; any other message
     * ("Settings" for one) is logged without an answer.
     */
    public void sendDataMessage(String message, String namespace) {
        if (!connected) {
            return;
        }
        messages.add(message);
        String type;
        try {
            type = new JSONObject(message).optString("type", "");
        } catch (JSONException e) {
            return;
        }
        if (type.equals("Query") || type.equals("Play")) {
            answer("PLAYING", namespace);
        } else if (type.equals("Pause")) {
            answer("PAUSED", namespace);
        } else if (type.equals("Stop")) {
            answer("READY", namespace);
        }
    }

    /** Disconnects from the device. Nothing happens when not connected. */
    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        sessionId = null;
        for (IDataCastConsumer consumer : new ArrayList<IDataCastConsumer>(consumers)) {
            consumer.onDisconnected();
        }
    }

    /** Posts {"State":state} to every consumer, if the same session is still connected then. */
    private void answer(String state, final String namespace) {
        final String json;
        try {
            json = new JSONObject().put("State", state).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String session = sessionId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected || !session.equals(sessionId)) {
                    return;
                }
                CastDevice device = new CastDevice(DEVICE_NAME);
                for (IDataCastConsumer consumer : new ArrayList<IDataCastConsumer>(consumers)) {
                    consumer.onMessageReceived(device, namespace, json);
                }
            }
        });
    }
}
