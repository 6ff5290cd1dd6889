/*
 * Continues the check task's chain once the subscription alert's button is pressed.
 */
package net.pelnenex.android;

import android.content.DialogInterface;

class PlayStoreAlertListener implements android.content.DialogInterface.OnClickListener {

  final PlayStoreCheckTask owner;
  
  PlayStoreAlertListener(PlayStoreCheckTask owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.runNext();
  }
}
