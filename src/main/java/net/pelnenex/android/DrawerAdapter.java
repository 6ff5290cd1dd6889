/*
 * Supplies the navigation drawer rows from a fixed array of seven entries, each pairing a title,
 * an icon-font glyph string and the activity class it opens. Row views are inflated only when no
 * recycled view is passed in and are otherwise reused. The icon view gets the app's icon font so
 * its glyph string draws as an icon. indexOfActivity maps an activity class back to its row
 * position.
 */
package net.pelnenex.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class DrawerAdapter extends BaseAdapter {
    /**
     * Array order is both the row order on screen and the position that indexOfActivity returns,
     * so reordering entries changes both.
     */
    private DrawerItem[] items = new DrawerItem[] {
        new DrawerItem(this, "Feeds", R.string.fa_play, FeedsActivity.class),
        new DrawerItem(this,"Tweets", R.string.fa_twitter, TweetsActivity.class),
        new DrawerItem(this,"Themes", R.string.fa_desktop, ThemesActivity.class),
        new DrawerItem(this,"Settings", R.string.fa_gear, SettingsActivity.class),
        new DrawerItem(this,"Authorization", R.string.fa_lock, AuthorizationActivity.class),
        new DrawerItem(this,"Subscribe", R.string.fa_usd, SubscribeActivity.class),
        new DrawerItem(this,"About", R.string.fa_info_circle, AboutActivity.class),
    };

    private final LayoutInflater inflater;
    private final PelneNexApp app;

    public DrawerAdapter(PelneNexApp app) {
        inflater = LayoutInflater.from(app);
        this.app = app;
    }

    /**
     * Linear search by class identity; a class not in the drawer yields 0, the Feeds row, rather
     * than -1.
     */
    int indexOfActivity(Class classForActivity) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].targetActivity == classForActivity) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        DebugLog.log(this, "DrawerAdapter.getItem");
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        DebugLog.log(this, "DrawerAdapter.getItemId");
        // The position doubles as the id, so ids only stay stable while the array order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Inflated with attachToRoot false because the list attaches the returned view itself.
            v = inflater.inflate(R.layout.drawer_item, parent,	false);
        }

        TextView text = (TextView) v.findViewById(R.id.drawer_item_text);
        TextView icon = (TextView) v.findViewById(R.id.drawer_item_icon);

        text.setText(items[position].title);
        icon.setTypeface(app.getIconFont());
        icon.setText(items[position].iconResId);

        return v;
    }
}
