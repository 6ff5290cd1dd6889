/*
 * Stores an int in the preferences. setRange and setAffixes configure it, and setValue updates
 * both the field and the summary. Each time the dialog opens, it builds a NumberPicker from the
 * range and the current value.
 */
package net.pelnenex.android;

import android.content.Context;
import android.preference.DialogPreference;
import android.view.View;
import android.widget.NumberPicker;

/**
 * An int preference picked in a dialog from a range, shown in the summary with its affixes.
 */
public class NumberPickerPreference extends DialogPreference {
    /**
     * The range is 0 to 100 and the affixes are empty unless set. setRange must run before the
     * dialog opens, because onCreateDialogView reads min and max.
     */
    private int min = 0;
    private int max = 100;
    private String prefix = "";
    private String suffix = "";
    private int value = 0;
    private NumberPicker picker;

    public NumberPickerPreference(Context context) {
        super(context, null);
    }

    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public void setAffixes(String prefix, String suffix) {
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public void setValue(int value) {
        this.value = value;
        // Example: with an empty prefix, the suffix " sec" and the value 8, the summary reads "8
        // sec".
        setSummary(prefix + value + suffix);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The default argument is not used; with nothing persisted, the current field value is
        // kept.
        setValue(getPersistedInt(value));
    }

    @Override
    protected View onCreateDialogView() {
        // A fresh picker is built each time the dialog opens.
        picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The change listener may veto the value, and then nothing is stored and the summary
        // stays.
        if (positiveResult && callChangeListener(picker.getValue())) {
            setValue(picker.getValue());
            persistInt(value);
        }
    }
}
