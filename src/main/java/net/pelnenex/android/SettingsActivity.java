/*
 * Shows the settings layout, unless the inherited skipCreate flag makes onCreate return straight
 * after the base setup.
 */
package net.pelnenex.android;

import android.os.Bundle;

public class SettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        if(skipCreate) return;
        
        setContentView(R.layout.activity_settings);
    }
}
