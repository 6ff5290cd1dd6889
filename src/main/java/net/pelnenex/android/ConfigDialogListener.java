/*
 * Closes the alert dialog shown after a config load, then lets the load task start the next task
 * in its chain.
 */
package net.pelnenex.android;

import android.content.DialogInterface;

class ConfigDialogListener implements android.content.DialogInterface.OnClickListener {

  final ConfigLoadTask task;
  
  ConfigDialogListener(ConfigLoadTask task) {
    this.task = task;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    task.runNext();
  }

}
