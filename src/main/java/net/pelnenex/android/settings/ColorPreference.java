/*
 * Edits one ARGB color in a dialog built from the color_preference layout. Each time the dialog
 * binds, it reads back the stored color and sets the preview and alpha bar from it. It then fills
 * swatch rows from the preset colors and from the palette of each background setting's selected
 * background. The swatch, alpha and picker listeners change the color field. OK stores the color
 * if the change listener allows it, and the field and summary then follow the stored value. An
 * edit in progress survives state saving through SavedState.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.List;

import net.pelnenex.android.R;

/**
 * A color preference edited in a dialog: the alpha bar, preset colors, the selected background's
 * palette and the picker. OK stores the color as an int under the key.
 */
public class ColorPreference extends DialogPreference {

    private static final int[] presetColors = {0xFFFFFFFF, 0xFF000000, 0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835};

    /**
     * The color being edited; the dialog's listeners change it and the preview together.
     */
    int color = 0xFF808080;
    View preview;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.color_preference);
    }

    public void setColor(int color) {
        this.color = color;
        // Eight upper-case hex digits with alpha first: the starting 0xFF808080 shows as
        // #FF808080.
        setSummary(String.format("#%08X", color));
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Each dialog starts from the stored color, and the field is only the fallback when
        // nothing is stored.
        color = getPersistedInt(color);
        preview = view.findViewById(R.id.colorPreview);
        preview.setBackgroundColor(color);

        SeekBar alphaBar = (SeekBar) view.findViewById(R.id.seekAlpha);
        // The bar shows transparency in percent, in integer math. Alpha 255 gives 0, alpha 0 gives
        // 100, and alpha 128 gives 100 - 12800 / 255 = 100 - 50 = 50.
        alphaBar.setProgress(100 - Color.alpha(color) * 100 / 255);
        alphaBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this));

        LinearLayout presets = (LinearLayout) view.findViewById(R.id.layoutPresets);
        for (int preset : presetColors) {
            // Each swatch gets its own listener carrying its color value.
            addSwatch(presets, preset).setOnClickListener(new PresetColorClickListener(this, preset));
        }

        LinearLayout swatches = (LinearLayout) view.findViewById(R.id.layoutSwatches);
        for (Setting setting : (List<Setting>) SettingsLoader.getSettings().getSettings()) {
            if (setting instanceof BackgroundSetting) {
                // Settings of other kinds, and background settings with no selected background,
                // add no swatches.
                BackgroundOption background = ((BackgroundSetting) setting).getSelectedBackground();
                if (background != null) {
                    for (Integer swatch : (List<Integer>) background.getPalette()) {
                        addSwatch(swatches, swatch).setOnClickListener(new SwatchColorClickListener(this, swatch));
                    }
                }
            }
        }

        view.findViewById(R.id.buttonPicker).setOnClickListener(new ColorPreferenceClickListener(this));
    }

    private View addSwatch(LinearLayout row, int swatchColor) {
        View swatch = new View(getContext());
        // The alpha byte is forced to FF so every swatch is drawn opaque; for example 0x80123456
        // is drawn as 0xFF123456. The listener still gets the value as given.
        swatch.setBackgroundColor(swatchColor | 0xFF000000);
        // The size is 48 by 48 raw pixels, since LayoutParams take pixels.
        row.addView(swatch, new LinearLayout.LayoutParams(48, 48));
        return swatch;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult && callChangeListener(color)) {
            persistInt(color);
        }
        // This runs on both outcomes, so after a cancel the field and summary go back to the
        // stored color when one exists.
        setColor(getPersistedInt(color));
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Keeps the unsaved edit, so the recreated preference shows it.
        state.color = color;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setColor(savedState.color);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        int color;

        SavedState(Parcel source) {
            super(source);
            // The color is read right after the superclass state, matching the write order in
            // writeToParcel.
            color = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(color);
        }
    }
}
