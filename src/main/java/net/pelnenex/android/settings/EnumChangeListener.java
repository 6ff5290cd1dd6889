/*
 * Vetoes a list preference change when the chosen value needs a higher subscription plan than the
 * current one. When it does, it shows a short toast naming the needed plan.
 */
package net.pelnenex.android.settings;

import android.content.Context;
import android.preference.Preference;
import android.widget.Toast;

import java.util.List;

import net.pelnenex.android.PelneNexApp;

class EnumChangeListener implements Preference.OnPreferenceChangeListener {

    final EnumSetting setting;
    final Context context;

    EnumChangeListener(EnumSetting setting, Context context)
    {
        this.setting=setting;
        this.context=context;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {

        for( EnumSettingValue value: (List<EnumSettingValue>) setting.getValues())
        {
            if(value.getValue().equals(o)) {
                // Plans are ranked by ordinal, so a current ordinal below the value's requirement
                // rejects the change, and returning false keeps the old selection.
                if (PelneNexApp.instance.getPlan().ordinal() < value.getRequires().ordinal()) {
                    Toast.makeText(context, "Requires Big Tweets " + value.getRequires().getDisplayName(), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }
}
