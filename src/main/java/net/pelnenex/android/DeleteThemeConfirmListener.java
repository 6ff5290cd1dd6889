/*
 * Runs when the user picks Yes in DeleteThemeClickListener's dialog, removing the saved theme at
 * that row's position from the theme catalog and then redrawing the list.
 */
package net.pelnenex.android;

import android.content.DialogInterface;

class DeleteThemeConfirmListener implements DialogInterface.OnClickListener {
    final DeleteThemeClickListener parent;
    
    DeleteThemeConfirmListener(DeleteThemeClickListener parent){
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        parent.adapter.themeCatalog.removeSavedTheme(parent.position);
        parent.adapter.notifyDataSetChanged();
    }
}
