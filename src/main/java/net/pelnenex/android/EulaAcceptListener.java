/*
 * Records acceptance of the license by storing eula_version as 1, which makes EulaTask's next
 * check skip the dialog, then closes the dialog and continues the owning task's chain.
 */
package net.pelnenex.android;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class EulaAcceptListener implements android.content.DialogInterface.OnClickListener {

  final EulaTask owner;
  
  EulaAcceptListener(EulaTask owner) {
    this.owner = owner;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {
    SharedPreferences.Editor editor = owner.activity.app.getPreferences().edit();
    editor.putInt("eula_version", 1);
    editor.commit();
    dialog.dismiss();
    owner.runNext();
  }
}
