/*
 * Keeps the sign-in state in the one shared instance. init loads the stored id from the
 * preferences, and setTwitterId writes it back. authorize checks the id against the server and
 * keeps the returned user object, which the name and id getters read. The chosen account name and
 * the request-email flag live only in memory, and init resets them.
 */
package net.pelnenex.android;

import android.content.SharedPreferences;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the Twitter id that the sign-in page hands back, the user it was verified as, and the
 * e-mail account picked in the account chooser.
 */
class AuthManager {
    /**
     * The one shared instance, so every caller sees the same id, flags and user.
     */
    static final AuthManager instance = new AuthManager();

    /**
     * Null until init runs, so init must come before setTwitterId or unauthorize, which both write
     * through it.
     */
    private SharedPreferences preferences;
    private String twitterId;
    /**
     * Set when the last verification could not reach the server; the id is kept for a retry.
     */
    private boolean localFailure = false;
    private boolean requestEmail = false;
    private String accountName;
    private JSONObject user;

    void init(SharedPreferences preferences) {
        this.preferences = preferences;
        // A stored id survives restarts. The user object does not, and authorize must fetch it
        // again.
        twitterId = preferences.getString("twitter_id", null);
        // init also clears every in-memory field, so calling it again starts from the stored id
        // alone.
        localFailure = false;
        requestEmail = false;
        accountName = null;
        user = null;
    }

    void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
        // A new id, or none, drops any earlier local failure, so isAuthorized looks only at the
        // new value.
        localFailure = false;
        SharedPreferences.Editor editor = preferences.edit();
        if (twitterId == null) {
            editor.remove("twitter_id");
        } else {
            editor.putString("twitter_id", twitterId);
        }
        // commit writes synchronously, so the change is stored before this returns.
        editor.commit();
    }

    boolean isAuthorized() {
        // An id whose last check failed locally counts as not authorized until a later check
        // succeeds or a new id is set.
        return twitterId != null && !localFailure;
    }

    /**
     * Verifies the held id with the API server and returns its answer. A rejected id is forgotten,
     * so the user is offered Authorize again; a local failure keeps it for a retry.
     */
    JSONObject authorize() {
        if (twitterId == null) {
            // No request is made, and the caller gets the same Error and ErrorDescription shape
            // the server answers with.
            JSONObject error = new JSONObject();
            try {
                error.put("Error", true);
                error.put("ErrorDescription", "No Twitter account is authorized");
            } catch (JSONException e) {
            }
            return error;
        }
        // The id is URL-encoded, so characters such as & or spaces cannot break the query string.
        JSONObject response = BillingHelper.fetchJson("/twitter-verify?TwitterId=" + Uri.encode(twitterId));
        // There are three outcomes. Success keeps the response as the user. An error marked
        // ErrorIsLocal only sets the flag. Any other error forgets both the id and the user.
        if (!response.optBoolean("Error")) {
            user = response;
            localFailure = false;
        } else if (response.has("ErrorIsLocal")) {
            localFailure = true;
        } else {
            unauthorize();
        }
        return response;
    }

    void clearSession() {
        // Only the user is dropped; the id stays, so authorize can verify it again.
        user = null;
    }

    void unauthorize() {
        setTwitterId(null);
        user = null;
    }

    void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    String getUserEmail() {
        return accountName;
    }

    void setRequestEmail(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    boolean needsEmail() {
        return requestEmail;
    }

    String getUserId() {
        // The getters read the last successful verification response and give null when there is
        // none or the field is absent.
        return user == null ? null : user.optString("UserId", null);
    }

    String getUserName() {
        return user == null ? null : user.optString("UserName", null);
    }

    String getScreenName() {
        return user == null ? null : user.optString("ScreenName", null);
    }

    String getProfileImageUrl() {
        return user == null ? null : user.optString("ProfileImageUrl", null);
    }
}
