/*
 * Loads the settings definitions off the UI thread, then on the UI thread stores values for
 * settings that are still missing and continues the chain. Before continuing it may show a pending
 * alert, or it switches the screen to a retry state when the load failed. doInBackground calls
 * loadConfig and onPostExecute calls showConfigResult, so the preference writes always come after
 * the load. The alert's OK button goes through ConfigDialogListener, which calls runNext, so the
 * chain resumes only after the user confirms.
 */
package net.pelnenex.android;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Spanned;
import android.view.View;

import java.util.ArrayList;
import java.util.Set;

import net.pelnenex.android.settings.AlertRegistry;
import net.pelnenex.android.settings.Category;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.Theme;

final class ConfigLoadTask extends ChainedTask {
  
  final FrontActivity activity;
  
  public ConfigLoadTask(FrontActivity activity, AsyncTask next) {
    super(next);
    this.activity = activity;
  }

  /**
   * Runs on the background thread and always returns null; success is read back later through
   * SettingsLoader.isLoaded.
   */
  protected Void loadConfig(Void... params) {
    SettingsLoader.load(activity.app.getPreferences());
    return null;
  }
  
  /**
   * Runs on the UI thread. skipDialogs stays true unless an alert dialog is shown, and in that
   * case the dialog's button calls runNext instead of this method.
   */
  protected void showConfigResult(Void result) {
    boolean skipDialogs = true;
    if (SettingsLoader.isLoaded()) {
      activity.statusText.setText(R.string.config_status_loaded);
      boolean isFirstRun = false;
      Theme theme = null;
      // A missing theme_id key marks a first run, which takes the first stock theme. Otherwise the
      // stored id is looked up, and when findTheme returns null no theme values are written at
      // all.
      if (!activity.app.getPreferences().contains("theme_id")) {
        // first run
        isFirstRun = true;
        theme = (Theme) SettingsLoader.getThemes().getStockThemes().get(0);
      } else {
        String themeId = activity.app.getPreferences().getString("theme_id", "");
        theme = SettingsLoader.getThemes().findTheme(themeId);
      }
            
      SharedPreferences.Editor editor = activity.app.getPreferences().edit();
      // Non-theme settings are written only when their key is absent, before the theme's part,
      // so the first run's theme_id is not overwritten by its empty default.
      for (Setting setting: (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
        if (setting.getCategory() == Category.THEME) {
          continue;  // theme settings are handled below
        }
        if (!activity.app.getPreferences().contains(setting.getId())) {
          setting.writeTo(editor);
        }
      }
      if (theme != null) {
        Set<Setting> themeSettings = theme.getSettingKeys();
        for (Setting setting: themeSettings) {
          // On a first run every theme setting is overwritten with the theme's value; later runs
          // only fill theme keys that are still missing, so values already stored are kept.
          if (isFirstRun || !activity.app.getPreferences().contains(setting.getId())) {
            setting.putValue(editor, theme.getValue(setting));
          }
        }
        if (isFirstRun) {
          editor.putString("theme_id", theme.getId());
        }
      }
      // commit blocks until the values are stored.
      editor.commit();
      for (Setting setting: (ArrayList<Setting>) SettingsLoader.getSettings().getSettings()) {
        setting.reset();
      }
      // The controller hears the registry this load built, after the defaults above are written.
      SettingsLoader.getSettings().addListener(activity.app.getPlaybackController());
        
      // Pending alerts are looked for only when no session is active, and a null registry or null
      // html means there is nothing to show.
      if (!activity.app.isSessionActive()) {
        AlertRegistry alertRegistry = SettingsLoader.getAlerts();
        if (alertRegistry != null) {
          Spanned html = alertRegistry.getPendingAlertHtml(activity.app.getVersionCode(), activity.app.getPreferences());
          if (html != null) {
            skipDialogs = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.alerts_title)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setMessage(html)
                    .setCancelable(false);
            builder.setPositiveButton(R.string.ok, new ConfigDialogListener(this));
            builder.show();
          }
        }
      }
      if (skipDialogs) {
        runNext();
      }
    } else {
      // After a failed load the loader's error text is shown and only the retry button stays
      // visible.
      activity.statusText.setText(SettingsLoader.getLoadError());
      activity.statusText.setVisibility(View.VISIBLE);
      activity.extraText.setVisibility(View.GONE);
      activity.progressBar.setVisibility(View.GONE);
      activity.authorizeButton.setVisibility(View.GONE);
      activity.retryButton.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * The progress bar shows during the load; the status text is made visible only when debug
   * logging is on.
   */
  @Override
  protected void onPreExecute() {
    activity.statusText.setText(R.string.config_status_loading);
    if (DebugLog.enabled) activity.statusText.setVisibility(View.VISIBLE);
    activity.extraText.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.authorizeButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
  }
  
  /**
   * Bridges the raw AsyncTask callbacks to the typed methods above.
   */
  @Override
  protected Object doInBackground(Object[] params) {
    return loadConfig((Void[]) params);
  }
  @Override
  protected void onPostExecute(Object response) {
    showConfigResult((Void)response);
  }
}
