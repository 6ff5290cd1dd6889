/*
 * Background task that posts the given theme to /submit-theme. Back on the main thread, it shows
 * the server's answer as a long toast on the listener's activity.
 */
package net.pelnenex.android;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Posts a theme to the API server in the background and tells the result on the About screen.
 */
class SubmitThemeTask extends AsyncTask {
    final SubmitThemeClickListener listener;
    final JSONObject theme;

    SubmitThemeTask(SubmitThemeClickListener listener, JSONObject theme) {
        this.listener = listener;
        this.theme = theme;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // This runs off the main thread, and the response object it returns is handed to
        // onPostExecute on the main thread.
        return BillingHelper.postJson("/submit-theme", theme);
    }

    @Override
    protected void onPostExecute(Object result) {
        JSONObject response = (JSONObject) result;
        // Example: {"Error":true,"ErrorDescription":"x"} shows "Theme not submitted: x", while a
        // success shows the returned ThemeId.
        String message = response.optBoolean("Error")
                ? "Theme not submitted: " + response.optString("ErrorDescription")
                : "Theme submitted as " + response.optString("ThemeId");
        Toast.makeText(listener.activity, message, Toast.LENGTH_LONG).show();
    }
}
