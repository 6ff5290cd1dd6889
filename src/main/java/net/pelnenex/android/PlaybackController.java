/*
 * Drives playback on the cast device from the current query and the app's settings. It tracks the
 * current query, the last query id and whether a new load is pending. setQuery marks a load as
 * pending, and loadTweets then starts a QueryIdTask, which fetches an id and sends the settings
 * and the query to the device; without a pending load it resumes a paused device or leaves a
 * playing one alone. Setting changes are pushed to the device as Settings messages while it is
 * ready, playing or paused, and choosing a theme first writes all of that theme's values.
 * Observers receive TWEETSCHANGE and THEMECHANGE events.
 */
package net.pelnenex.android;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

import net.pelnenex.android.settings.Category;
import net.pelnenex.android.settings.SettingChangeListener;
import net.pelnenex.android.settings.Setting;
import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.Theme;

public class PlaybackController implements SettingChangeListener {
  /**
   * Last id from /twitter-get-queryid, set by QueryIdTask and passed to sendQuery; it is null
   * until the first successful fetch.
   */
  String queryId = null;
  private CastEventListener eventListener;
  private ArrayList listeners;

  private boolean pendingLoad = false;
  
  /**
   * These are read from PelneNexApp.instance when the controller is built, so that instance must
   * already exist.
   */
  final CastManager castManager = PelneNexApp.instance.getCastManager();
  final AuthManager authManager = PelneNexApp.instance.getAuthManager();
  final SharedPreferences prefs = PelneNexApp.instance.getPreferences();
  TwitterQuery query = null;

  /**
   * True while onSettingChanged writes a theme's values, so any change callbacks those writes
   * cause return at once instead of recursing.
   */
  boolean updating = false;
  
  PlaybackController() {
    listeners = new ArrayList();
    eventListener = new PlaybackEventListener(this);
    castManager.addListener(eventListener);
    // ConfigLoadTask also adds the controller to the settings registry after each load.
    SettingsLoader.getSettings().addListener(this);
  }

  private void dispatchEvent(PlaybackEvent e) {
    for (PlaybackEventObserver listener: (ArrayList<PlaybackEventObserver>)listeners) {
      listener.onEvent(e);
    }
  }

  /**
   * An empty or missing theme_id gives Custom theme, and empty is what onSettingChanged stores
   * after a single theme setting changes. An id that findTheme cannot match gives Unknown theme.
   */
  public String getThemeName() {
    StringBuilder valueBuilder = new StringBuilder();
    String themeId = prefs.getString("theme_id", "");
    if (themeId.length() != 0) {
      Theme theme = SettingsLoader.getThemes().findTheme(themeId);
      if (theme != null) {
        valueBuilder.append(theme.getName());
      }
      else {
        valueBuilder.append("Unknown theme");
      }
    }
    else {
      valueBuilder.append("Custom theme");
    }
    return valueBuilder.toString();
  }

  /**
   * setQuery marks the load as pending, so the loadTweets call here always fetches a new query id,
   * whatever the cast state.
   */
  public void loadFeed(SavedFeed feed) {
    setQuery(feed.getQuery());
    feed.save();
    loadTweets();
  }

  public void addListener(PlaybackEventObserver listener) {
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Marks a load as pending, so the next loadTweets fetches a new query id even while playing.
   * query must be non-null.
   */
  public void setQuery(TwitterQuery query) {
    this.query = query;
    pendingLoad = true;
    query.activate();
    dispatchEvent(new PlaybackEvent(this, PlaybackEventType.TWEETSCHANGE));
  }

  public void saveTheme(Theme theme) {
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("theme_id", theme.getId());
    editor.commit();
  }

  @Override
  public void onSettingChanged(Setting setting) {
    if (updating) return;
        
    CastState state = castManager.getState();
    // Choosing a theme overwrites all of its settings, then sends them together as one Settings
    // message. An id that names no theme changes nothing.
    if (setting.getId().equals("theme_id")) {
      String themeId = prefs.getString("theme_id", "");
      Theme theme = SettingsLoader.getThemes().findTheme(themeId);
      if (themeId.length() != 0 && theme != null) {
        updating = true;
        Set<Setting> themeSettings = theme.getSettingKeys();
        SharedPreferences.Editor editor = prefs.edit();
        for (Setting s: themeSettings) {
          s.putValue(editor, theme.getValue(s));
        }
        editor.commit();
        updating = false;
        if (state == CastState.PLAYING || state == CastState.PAUSED || state == CastState.READY) {
          try {
            JSONObject msg = new JSONObject();
            msg.put("type", "Settings");
            JSONObject settingsJson = new JSONObject();
            for (Setting s: themeSettings) {
              s.exportToJson(settingsJson, prefs);
            }
            msg.put("settings", settingsJson);
            castManager.sendMessage(msg);
          } catch (Exception e) {
          }
        }
        dispatchEvent(new PlaybackEvent(this, PlaybackEventType.THEMECHANGE));
      }
    } else {
      if (setting.getCategory() == Category.THEME) { // theme setting changed individually
        // Clearing theme_id makes getThemeName report Custom theme.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("theme_id", "");
        editor.commit();
      }
         
      DebugLog.log(this, "onSettingChanged " + setting + " in thread " + Thread.currentThread());
      // Only THEME and LIVE settings are pushed here; other categories reach the device in the
      // full export that QueryIdTask sends on the next load.
      if ((state == CastState.PLAYING || state == CastState.PAUSED || state == CastState.READY)
              && (setting.getCategory() == Category.THEME || setting.getCategory() == Category.LIVE)) {
        try {
          JSONObject msg = new JSONObject();
          msg.put("type", "Settings");
          JSONObject settingsJson = new JSONObject();
          setting.exportToJson(settingsJson, prefs);
          msg.put("settings", settingsJson);
          castManager.sendMessage(msg);
        } catch (Exception e) {
        }
      }
    }
  }

  public String getTweetsSummary() {
    return query.toString();
  }

  public void removeListener(PlaybackEventObserver listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  public TwitterQuery getQuery() {
    return query;
  }

  /**
   * No query: nothing happens. Pending load: fetch a query id. Paused with nothing pending:
   * resume. Playing with nothing pending: nothing happens. Any other state: fetch.
   */
  public void loadTweets() {
    if (query == null) {
      return;
    }

    CastState state = castManager.getState();
    if (pendingLoad || state != CastState.PLAYING) {
      if (state == CastState.PAUSED && !pendingLoad) {
        castManager.play();
      }
      else {
        QueryIdTask queryIdTask = new QueryIdTask(this);
        queryIdTask.execute(new Void[0]);
        // pendingLoad is cleared as soon as the task is started, not when its result arrives.
        pendingLoad = false;
      }
    }
  }

  /**
   * Pauses only from PLAYING; any other state is left unchanged.
   */
  public void pause() {
    CastState state = castManager.getState();
    if (state != CastState.PAUSED) {
      if (state == CastState.PLAYING) {
        castManager.pause();
      }
    }
  }

  /**
   * Same as loadTweets, so on a paused device with no pending load this resumes playback.
   */
  public void play() {
    loadTweets();
  }

  /**
   * Stops in every state except READY.
   */
  public void stop() {
    CastState state = castManager.getState();
    if (state != CastState.READY) {
      castManager.stopPlayback();
    }
  }
}
