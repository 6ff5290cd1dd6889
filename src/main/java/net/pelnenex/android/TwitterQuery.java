/*
 * Holds one Twitter query: its type, text, language and retweets flag. It is built either from the
 * app preferences or from a saved feed's map of setting values. activate writes it back to the
 * preferences, and toQueryRequest turns it into the JSON body of a query-id request using the
 * verified user's id. toString gives the summary text shown for it. Missing or unknown values fall
 * back to SEARCH, empty text, the language for an empty code, and retweets on.
 */
package net.pelnenex.android;

import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.pelnenex.android.settings.SettingsLoader;
import net.pelnenex.android.settings.SortableLabel;

/**
 * The Twitter query that PlaybackController plays, kept in the QUERY-category settings.
 */
public class TwitterQuery {
    /**
     * type is not null after either constructor, because parseType always returns a value.
     */
    private QueryType type;
    private String text;
    private SortableLabel language;
    private boolean includeRetweets;

    /**
     * Reads the stored query from the preferences.
     */
    TwitterQuery() {
        SharedPreferences prefs = PelneNexApp.instance.getPreferences();
        setType(parseType(prefs.getString("query_type", null)));
        setText(prefs.getString("query_text", ""));
        setLanguage(SettingsLoader.getLanguages().findByCode(prefs.getString("query_language", "")));
        setIncludeRetweets(prefs.getBoolean("query_retweets", true));
    }

    /**
     * Reads the query from a saved feed's values, which are keyed by setting.
     */
    TwitterQuery(Map values) {
        setType(parseType((String) valueOf(values, "query_type")));
        String text = (String) valueOf(values, "query_text");
        setText(text == null ? "" : text);
        String code = (String) valueOf(values, "query_language");
        setLanguage(SettingsLoader.getLanguages().findByCode(code == null ? "" : code));
        Boolean retweets = (Boolean) valueOf(values, "query_retweets");
        setIncludeRetweets(retweets == null || retweets.booleanValue());
    }

    private static Object valueOf(Map values, String id) {
        // The map is keyed by the Setting objects that getSetting returns, not by the id strings.
        return values.get(SettingsLoader.getSettings().getSetting(id));
    }

    private static QueryType parseType(String name) {
        try {
            // A null name throws NullPointerException and an unknown one IllegalArgumentException,
            // and both give SEARCH; for example "RETIRED" becomes SEARCH.
            return QueryType.valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return QueryType.SEARCH;
        }
    }

    /**
     * Stores the query back into its settings.
     */
    void activate() {
        // Writes under the same keys the preferences constructor reads, with the language stored
        // as its getDescription value, the same value toQueryRequest sends as Language.
        SharedPreferences.Editor editor = PelneNexApp.instance.getPreferences().edit();
        editor.putString("query_type", type.name());
        editor.putString("query_text", text);
        editor.putString("query_language", language.getDescription());
        editor.putBoolean("query_retweets", includeRetweets);
        editor.commit();
    }

    /**
     * Builds the /twitter-get-queryid request, or an Error object when the type needs text and
     * the query has none.
     */
    JSONObject toQueryRequest(AuthManager auth) {
        JSONObject request = new JSONObject();
        try {
            // trim makes blank text count as empty: a HASHTAG query with the text "   " gets the
            // error object, while USERTIMELINE never needs text.
            if (type.takesText() && text.trim().length() == 0) {
                request.put("Error", true);
                request.put("ErrorDescription", "This query needs a text to look for");
                return request;
            }
            // UserId comes from the last verified user on the given AuthManager.
            request.put("UserId", auth.getUserId());
            request.put("QueryType", type.name());
            // QueryText and Language are sent only for types that take text.
            if (type.takesText()) {
                request.put("QueryText", text);
                request.put("Language", language.getDescription());
            }
            request.put("IncludeRetweets", includeRetweets);
        } catch (JSONException e) {
        }
        return request;
    }

    QueryType getType() {
        return type;
    }

    void setType(QueryType type) {
        this.type = type;
    }

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }

    SortableLabel getLanguage() {
        return language;
    }

    void setLanguage(SortableLabel language) {
        this.language = language;
    }

    boolean includesRetweets() {
        return includeRetweets;
    }

    void setIncludeRetweets(boolean includeRetweets) {
        this.includeRetweets = includeRetweets;
    }

    @Override
    public String toString() {
        // Example: HASHTAG with the text "cats", an empty language code and retweets on gives
        // "Tweets tagged #cats"; with retweets off it ends ", without retweets". The language name
        // is added only for types that take text and a language whose description is non-empty.
        StringBuilder sb = new StringBuilder(type.describe(text));
        if (type.takesText() && language.getDescription().length() != 0) {
            sb.append(" in " + language.getName());
        }
        if (!includeRetweets) {
            sb.append(", without retweets");
        }
        return sb.toString();
    }
}
