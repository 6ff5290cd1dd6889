/*
 * Cancels the license dialog and finishes the activity; runNext is never called, so no later task
 * in the chain starts from here.
 */
package net.pelnenex.android;

import android.content.DialogInterface;

class EulaDeclineListener implements android.content.DialogInterface.OnClickListener {

  final EulaTask owner;
  
  EulaDeclineListener(EulaTask owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.cancel();
    owner.activity.finish();
  }
}
