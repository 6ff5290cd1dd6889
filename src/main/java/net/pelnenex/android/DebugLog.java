/*
 * Writes debug lines to logcat, but only after enable; the tag is the object's class string or
 * "null".
 */
package net.pelnenex.android;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    public static void log(Object object, String message) {
        if (enabled) {
            Log.d(object == null ? "null" : object.getClass().toString(), message);
        }
    }
}
