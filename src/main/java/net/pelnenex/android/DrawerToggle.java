/*
 * Sets the action bar title while the navigation drawer opens and closes. It shows a fixed string
 * when the drawer opens and restores the activity title when it closes. The framework Activity
 * goes to the superclass, while the BaseActivity is kept for its action bar and title.
 */
package net.pelnenex.android;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {
    final BaseActivity activity;

    DrawerToggle(BaseActivity baseActivity, Activity activity, DrawerLayout drawerLayout, int open, int close) {
        super(activity, drawerLayout, open, close);
        this.activity = baseActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        activity.getSupportActionBar().setTitle(activity.getTitle());
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        activity.getSupportActionBar().setTitle("Big Tweets");
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }
}
