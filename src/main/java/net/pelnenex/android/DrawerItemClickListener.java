/*
 * Starts the activity bound to a drawer row when a row is tapped. Row 0 does nothing and leaves
 * the drawer open. Tapping the current activity's own row only closes the drawer.
 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target forward instead of
 * stacking a new one.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;

    DrawerItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position != 0) {
            DrawerItem drawerItem = (DrawerItem) activity.drawerList.getItemAtPosition(position);
            if (drawerItem.targetActivity != activity.getClass()) {
                Intent intent = new Intent(activity, drawerItem.targetActivity);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                activity.startActivity(intent);
            }
            // close the drawer holding the list
            activity.drawerLayout.closeDrawer(activity.drawerList);
        }
    }
}
