package net.pelnenex.android.settings;

import afzkl.development.colorpickerview.a.a;

import android.view.View;

class ColorPreferenceClickListener implements android.view.View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The picker opens on the preference's current color, alpha included.
        a picker1 = new a(preference.getContext(), preference.color);
        ColorPickerOkListener okListener = new ColorPickerOkListener(this, picker1);
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        picker1.setButton(-1, "OK", okListener);
        ColorPickerCancelListener cancelListener = new ColorPickerCancelListener(this);
        picker1.setButton(-2, "Cancel", cancelListener);

        picker1.show();
    }

    ColorPreferenceClickListener(ColorPreference pref)
    {
        super();
        this.preference=pref;
    }


    final ColorPreference preference;
}
