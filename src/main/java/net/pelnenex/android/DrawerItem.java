/*
 * Immutable data for one drawer row: its title, icon string resource, target activity class and
 * the adapter that owns it.
 */
package net.pelnenex.android;

class DrawerItem {
        final String title;
        final int iconResId;
        final Class targetActivity;
        final DrawerAdapter adapter;

        DrawerItem(DrawerAdapter adapter, String title, int iconResId, Class c) {
            this.adapter = adapter;
            this.title = title;
            this.iconResId = iconResId;
            this.targetActivity = c;
        }
    }
