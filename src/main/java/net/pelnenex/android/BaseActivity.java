/*
 * Base for the app's screens. onCreate sends the user to FrontActivity when no session is active.
 * setContentView wraps each screen's layout in a shared frame with a drawer that lists the
 * screens. On every resume the drawer entry for the current screen is checked. The cast manager
 * fills the options menu, and its item is kept for later lookup.
 */
package net.pelnenex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Every screen of a session: its content sits beside the navigation drawer, and its options menu
 * holds the cast button.
 */
public class BaseActivity extends ActionBarActivity {

    /**
     * Set when no session is active; the subclass's onCreate then returns at once.
     */
    boolean skipCreate = false;

    DrawerLayout drawerLayout;
    ListView drawerList;

    private DrawerAdapter drawerAdapter;
    private DrawerToggle drawerToggle;
    private MenuItem actionMenuItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The expiry check runs first, so an expired session already counts as inactive in the
        // test below.
        PelneNexApp.instance.checkSessionExpiry();
        if (!PelneNexApp.instance.isSessionActive()) {
            startActivity(new Intent(this, FrontActivity.class));
            finish();
            // super.onCreate has already run, so the subclass only needs to test this flag and
            // stop.
            skipCreate = true;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Whatever layout the subclass asks for, the root is always activity_base, and the
        // requested layout is inflated into its content_frame.
        super.setContentView(R.layout.activity_base);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerList = (ListView) findViewById(R.id.drawerList);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.content_frame), true);

        // Position 0 is the title row, so the entries start at 1
        TextView header = new TextView(this);
        header.setText(R.string.app_name);
        header.setPadding(16, 16, 16, 16);
        // The header is added as not selectable, so clicking the title does nothing.
        drawerList.addHeaderView(header, null, false);
        drawerAdapter = new DrawerAdapter(PelneNexApp.instance);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        drawerToggle = new DrawerToggle(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shown screen's own entry is checked, also when it comes back to the front
        if (drawerList != null) {
            // Example: indexOfActivity returning 2 checks list row 3, past the header. drawerList
            // stays null when setContentView was never called, as on the skipCreate path.
            drawerList.setItemChecked(drawerAdapter.indexOfActivity(getClass()) + 1, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the menu, and the item is kept so getActionMenuItem can hand it
        // out.
        actionMenuItem = PelneNexApp.instance.getCastManager().addMenuItem(menu, R.id.media_route_menu_item);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the item first, so it can take the home button; other items fall through
        // to the default handling.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The cast button's menu item, or null before the menu exists.
     */
    MenuItem getActionMenuItem() {
        return actionMenuItem;
    }
}
