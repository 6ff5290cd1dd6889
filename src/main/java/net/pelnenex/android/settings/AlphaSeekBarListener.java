/*
 * Turns seek bar progress into the alpha byte of a ColorPreference's color. Each move updates both
 * the preview background and the stored color.
 */
package net.pelnenex.android.settings;

import android.widget.SeekBar;

class AlphaSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is inverted so 0 is opaque: progress 0 gives alpha 255, 100 gives 0, and 50
        // gives 127 after integer division.
        int correctedProgress = 100 - progress;
        int progressAlpha = (correctedProgress * 255) / 100;
        // Keeps the low 24 RGB bits and replaces the top byte. For example, color 0xFF112233 with
        // alpha 127 gives 0x7F112233.
        int fullColor = preference.color & 0xFFFFFF | progressAlpha << 24;
        preference.preview.setBackgroundColor(fullColor);
        preference.color = fullColor;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    AlphaSeekBarListener(ColorPreference colorPreference)
    {
        this.preference=colorPreference;
    }


    final ColorPreference preference;
}
