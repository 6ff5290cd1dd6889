/*
 * Closes the color picker dialog when its cancel button is pressed, leaving the preference's color
 * unchanged; it keeps the click listener that opened the dialog.
 */
package net.pelnenex.android.settings;

import android.content.DialogInterface;

class ColorPickerCancelListener implements android.content.DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    ColorPickerCancelListener(ColorPreferenceClickListener clickListener)
    {
        this.clickListener=clickListener;
    }

    final ColorPreferenceClickListener clickListener;
}
