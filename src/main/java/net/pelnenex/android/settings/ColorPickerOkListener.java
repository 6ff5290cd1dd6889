package net.pelnenex.android.settings;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.DialogInterface;

class ColorPickerOkListener implements android.content.DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Keeps the stored alpha byte and takes only the low 24 bits of dialog.getColor(), e.g. stored
        // 0x80123456 with 0xFFABCDEF gives 0x80ABCDEF.
        int fullColor = dialog.getColor() & 0xFFFFFF | clickListener.preference.color & 0xFF000000;
        clickListener.preference.preview.setBackgroundColor(fullColor);
        clickListener.preference.color = fullColor;
        dialogInterface.dismiss();
    }

    ColorPickerOkListener(ColorPreferenceClickListener clickListener, ColorPickerDialog dialog)
    {
        this.clickListener=clickListener;
        this.dialog=dialog;
    }

    final ColorPreferenceClickListener clickListener;
    final ColorPickerDialog dialog;

}
