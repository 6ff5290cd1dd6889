/*
 * Applies a swatch color to a ColorPreference on click, replacing only the RGB bits so the
 * existing alpha survives. For example, 0x40000000 with swatch 0xFF336699 gives 0x40336699, and
 * both the preview and the stored color are then updated.
 */
package net.pelnenex.android.settings;

import android.view.View;

class SwatchColorClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        int fullColor = preference.color & 0xFF000000 | color & 0xFFFFFF;
        preference.preview.setBackgroundColor(fullColor);
        preference.color = fullColor;
    }

    SwatchColorClickListener(ColorPreference colorPreference, int color)
    {
        this.preference=colorPreference;
        this.color=color;
    }

    final ColorPreference preference;
    final int color;
}
