/*
 * Verifies the Twitter sign-in off the UI thread through authManager.authorize, then on the UI
 * thread either continues the chain or shows an error screen. When authorized but an email is
 * still needed, it opens the Google account picker with request code 123 and does not call
 * runNext. If no picker activity exists, it continues the chain anyway.
 */
package net.pelnenex.android;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import org.json.JSONObject;

final class TwitterAuthTask extends ChainedTask {

  final FrontActivity activity;
  
  public TwitterAuthTask(FrontActivity activity, AsyncTask next) {
    super(next);
    this.activity = activity;
  }

  
  /**
   * Runs off the UI thread. It verifies the held Twitter id each time it runs, and showResult
   * reads the server's response when the verification failed.
   */
  protected JSONObject authorize(Void... params) {
    DebugLog.log(this, "Authorizing Twitter user");
    return activity.authManager.authorize();
  }
  
  /**
   * Success is read from authManager, not from response, so response is only used on the failure
   * path.
   */
  protected void showResult(JSONObject response) {
    if (activity.authManager.isAuthorized()) {
      DebugLog.log(this, "Authorized");
      if (activity.authManager.needsEmail()) {
        try {
          Intent intent = com.google.android.gms.common.AccountPicker.newChooseAccountIntent
                  (null, null, new String[]{"com.google"}, true, "We'd like to keep in touch. Please pick an email address we can use to contact you. We promise to use it sparingly.", null, null, null);
          activity.startActivityForResult(intent, 123);
        } catch (ActivityNotFoundException e) {
          runNext();
        }
      } else {
        runNext();
      }
    } else {
      DebugLog.log(this, "Authorization error");
      activity.statusText.setVisibility(View.VISIBLE);
      // On this path response must be non-null, or reading it throws NullPointerException.
      activity.errorText.setText(response.optString("ErrorDescription", "Unknown Error"));
      activity.errorText.setVisibility(View.VISIBLE);
      activity.progressBar.setVisibility(View.GONE);
      // Any ErrorIsLocal key, whatever its value, marks a local error and offers retry; otherwise
      // the Twitter error text and the authorize button are shown instead of retry.
      if (response.has("ErrorIsLocal")) {
        activity.statusText.setText(R.string.local_status_error);
        activity.extraText.setVisibility(View.GONE);
        activity.authorizeButton.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.VISIBLE);
      } else {
        activity.statusText.setText(R.string.twitter_status_error);
        activity.extraText.setText(R.string.twitter_auth_info2);
        activity.extraText.setVisibility(View.VISIBLE);
        activity.authorizeButton.setVisibility(View.VISIBLE);
        activity.retryButton.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onPreExecute() {
    // The status text is visible only with debug logging, and errorText from an earlier failure is
    // hidden again.
    activity.statusText.setText(R.string.twitter_status_verifying);
    if (DebugLog.enabled) activity.statusText.setVisibility(View.VISIBLE);
    activity.errorText.setVisibility(View.GONE);
    activity.extraText.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.VISIBLE);
    activity.authorizeButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    return authorize((Void[]) params);
  }  
  @Override
  protected void onPostExecute(Object response) {
    showResult((JSONObject)response);
  }

}
