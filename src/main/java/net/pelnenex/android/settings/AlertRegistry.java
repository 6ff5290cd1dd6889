/*
 * Parses a JSON array of alerts, skipping entries that are not objects, and joins the ones that
 * apply into one HTML message. An alert applies when version lies in minVersion..maxVersion, both
 * ends included, and, if it is a once alert, its preference key is not yet stored.
 */
package net.pelnenex.android.settings;

import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertRegistry {
    ArrayList alerts = new ArrayList();

    public AlertRegistry(JSONArray json) {
        if (json!=null) {
            for (int i=0;i<json.length();i++) {
                JSONObject o = json.optJSONObject(i);
                if (o!=null) {
                    alerts.add(new Alert(o));
                }
            }
        }
    }

    public Spanned getPendingAlertHtml(int version, SharedPreferences prefs) {
        StringBuilder result = new StringBuilder();
        for (Alert a : (ArrayList<Alert>)alerts) {
            if (version>=a.minVersion && version<=a.maxVersion) {
                // Each shown alert gets its key committed right away, so a once alert appears a
                // single time. An alert that is not once is shown on every call; its key is
                // written too but never checked. Heading and text are inserted as they are, so
                // they may carry markup.
                if (!a.once || (a.once && !prefs.contains(a.getPreferenceKey()))) {
                    result.append("<p><b>" + a.heading + "</b><br/>" + a.text + "</p>");
                    SharedPreferences.Editor e = prefs.edit();
                    e.putBoolean(a.getPreferenceKey(), true);
                    e.commit();
                }
            }
        }
        // Returns null rather than empty text when no alert applies.
        return result.length()>0 ? Html.fromHtml(result.toString()) : null;

    }
}
