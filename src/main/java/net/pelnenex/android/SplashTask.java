/*
 * Hides every status control, waits half a second off the UI thread, then starts the app session,
 * opens FeedsActivity and finishes the start-up activity. It never calls runNext, so any task
 * passed as next does not run from here.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

final class SplashTask extends ChainedTask {

  final FrontActivity activity;
  
  public SplashTask(FrontActivity activity, AsyncTask next) {
    super(next);
    this.activity = activity;
  }
  
  @Override
  protected void onPreExecute() {
    activity.statusText.setVisibility(View.GONE);
    activity.extraText.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.GONE);
    activity.authorizeButton.setVisibility(View.GONE);
    activity.retryButton.setVisibility(View.GONE);
  }
  
  /**
   * An interrupt only shortens the wait.
   */
  protected Void delay(Void... params) {
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      // ignore
    }
    return null;
  }
  
  protected void openFeeds(Void result) {
    activity.app.startSession();
    Intent feedsIntent = new Intent(activity, FeedsActivity.class);
    // REORDER_TO_FRONT brings an existing FeedsActivity forward instead of stacking a new one.
    feedsIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    activity.startActivity(feedsIntent);
    activity.finish();   
  }
  
  @Override
  protected Object doInBackground(Object[] params) {
    return delay((Void[]) params);
  }  
  @Override
  protected void onPostExecute(Object response) {
    openFeeds((Void)response);
  }
}
