/*
 * Opens a color picker seeded with the preference's current color when a view is clicked. The OK
 * button writes the picked color back to the preference, and the Cancel button just closes the
 * dialog.
 */
package net.pelnenex.android.settings;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.content.DialogInterface;
import android.view.View;

class ColorPreferenceClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view) {
        ColorPickerDialog picker = new ColorPickerDialog(preference.getContext(), preference.color);
        // The OK listener is given the picker itself so it can read the chosen color.
        picker.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ColorPickerOkListener(this, picker));
        picker.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ColorPickerCancelListener(this));

        picker.show();
    }

    ColorPreferenceClickListener(ColorPreference pref)
    {
        super();
        this.preference=pref;
    }


    final ColorPreference preference;
}
