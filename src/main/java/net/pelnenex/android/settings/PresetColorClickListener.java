/*
 * Applies a fixed preset color to a ColorPreference on click. It keeps the preference's current
 * alpha byte and updates both its preview and its stored color.
 */
package net.pelnenex.android.settings;

import android.view.View;

class PresetColorClickListener implements android.view.View.OnClickListener {
    @Override
    public void onClick(View view) {
        // Replaces only the RGB bits, e.g. 0x80FF0000 with 0xFF00FF00 gives 0x8000FF00.
        int fullColor = preference.color & 0xFF000000 | color & 0xFFFFFF;
        preference.preview.setBackgroundColor(fullColor);
        preference.color = fullColor;
    }

    PresetColorClickListener(ColorPreference pref, int color)
    {
        this.preference=pref;
        this.color=color;
    }

    final ColorPreference preference;
    final int color;
}
