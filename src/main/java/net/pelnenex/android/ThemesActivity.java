/*
 * Three-tab screen, Standard, Custom and Saved, over a ViewPager. The tab and page listeners are
 * both given this activity to keep tabs and pages in step. saveTheme passes a theme to the
 * app-wide playback controller.
 */
package net.pelnenex.android;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import net.pelnenex.android.settings.Theme;

public class ThemesActivity extends BaseActivity {

    ViewPager pager;
    /**
     * All three fragments are created in onCreate before the pager adapter, which is given this
     * activity.
     */
    StandardThemesFragment standardTheme;
    ThemeSettingsFragment customTheme;
    SavedThemesFragment savedTheme;
    
    public void saveTheme(Theme theme) {
        PelneNexApp.instance.getPlaybackController().saveTheme(theme);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DebugLog.log(this, "OnCreate");
        super.onCreate(savedInstanceState);
        
        if(skipCreate) return;
        
        setContentView(R.layout.activity_themes);
        
        standardTheme = new StandardThemesFragment();
        customTheme = new ThemeSettingsFragment();
        savedTheme = new SavedThemesFragment();
        
        final ThemesPagerAdapter themesPagerAdapter = new ThemesPagerAdapter(this, getFragmentManager());

        pager = (ViewPager) findViewById(R.id.theme_pager);
        pager.setAdapter(themesPagerAdapter);
        
        ActionBar actionBar = getSupportActionBar();
        
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        
        ThemesTabListener tabListener = new ThemesTabListener(this);

        // Tabs are added in the order Standard, Custom, Saved, so positions 0 to 2 name these
        // three.
        actionBar.addTab(actionBar.newTab().setText("Standard").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Custom").setTabListener(tabListener));
        actionBar.addTab(actionBar.newTab().setText("Saved").setTabListener(tabListener));
        
        pager.setOnPageChangeListener(new ThemesPageListener(this));
    }
}
