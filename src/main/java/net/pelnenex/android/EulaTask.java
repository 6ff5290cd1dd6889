/*
 * Checks off the UI thread whether the license was accepted, then either continues the chain at
 * once or shows a dialog that cannot be cancelled. That dialog's buttons go to EulaAcceptListener
 * or EulaDeclineListener. Any stored eula_version other than 0 counts as accepted.
 */
package net.pelnenex.android;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

final class EulaTask extends ChainedTask {

  final FrontActivity activity;
  
  public EulaTask(FrontActivity activity, AsyncTask next) {
    super(next);
    this.activity = activity;
  }
  
  @Override
  protected void onPreExecute() {
  }
  
  /**
   * Returns the message resource id to show, or 0 when nothing is needed; showEula tests for that
   * 0.
   */
  protected Integer checkEula(Void... params) {
    if (activity.app.getPreferences().getInt("eula_version", 0) == 0) {
      // show the eula
      return R.string.eula_message;
    } else {
      return 0;
    }
  }
  
  protected void showEula(Integer result) {
    if (result == 0) {
      runNext();
    } else {
      TextView msg = new TextView(activity);
      // The link movement method together with setClickable lets links inside the message text be
      // tapped.
      msg.setMovementMethod(LinkMovementMethod.getInstance());
      msg.setClickable(true);
      msg.setPadding(30, 30, 30, 30);
      msg.setTextSize(18);
      msg.setText(activity.getText(result));
      AlertDialog.Builder builder = new AlertDialog.Builder(activity)
              .setTitle(R.string.eula_title)
              .setIcon(android.R.drawable.ic_dialog_info)
              .setView(msg)
              .setCancelable(false);
      builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(this));
      builder.setNegativeButton(R.string.eula_decline, new EulaDeclineListener(this));
      builder.show();
    }
  }
  @Override
  protected Object doInBackground(Object[] params) {
    return checkEula((Void[]) params);
  }  
  @Override
  protected void onPostExecute(Object response) {
    showEula((Integer)response);
  }
}
