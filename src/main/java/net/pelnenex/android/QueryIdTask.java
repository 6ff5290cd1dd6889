/*
 * The request is built from the controller's query off the UI thread. A request with its Error
 * flag set is not posted and is passed through unchanged, and handleQueryId ignores any result
 * with Error true.
 */
package net.pelnenex.android;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingsLoader;

/**
 * Fetches a query id for the controller's current query, then sends all settings and the query to the
 * cast device.
 */
final class QueryIdTask extends AsyncTask {

  final PlaybackController controller;
  
  QueryIdTask(PlaybackController controller) {
    this.controller = controller;
  }
  
  protected JSONObject fetchQueryId(Void... params) {
    JSONObject result = controller.query.toQueryRequest(controller.authManager);
    if (!result.optBoolean("Error")) {
      result = BillingHelper.postJson("/twitter-get-queryid", result);
    }
    return result;
  }
  protected void handleQueryId(JSONObject result) {
    if (!result.optBoolean("Error")) {
      // Without a QueryId key, the previous controller.queryId is sent again, which is null before
      // the first success.
      if (result.has("QueryId")) {
        try {
          controller.queryId = result.getString("QueryId");
        } catch (JSONException e) {
          return;
        }
      }
      // Unlike onSettingChanged, which pushes one setting or one theme, every setting is exported
      // here. A failure while building the message is dropped, so sendQuery still runs.
      List<Setting> settings = SettingsLoader.getSettings().getSettings();
      try {
        JSONObject msg = new JSONObject();
        msg.put("type", "Settings");
        JSONObject settingsJson = new JSONObject();
        for (Setting s: settings) {
          s.exportToJson(settingsJson, controller.prefs);
        }
        msg.put("settings", settingsJson);
        controller.castManager.sendMessage(msg);
      } catch (Exception e) {
      }
      controller.castManager.sendQuery(controller.queryId);
    }
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return fetchQueryId((Void[]) params);
  }
  @Override
  protected void onPostExecute(Object response) {
    handleQueryId((JSONObject)response);
  }

}
