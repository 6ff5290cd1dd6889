// Stand-in for the support library's ActionBarActivity: a plain framework Activity that offers
// the framework action bar through the support ActionBar stand-in.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
    private ActionBar supportActionBar;

    /**
     * Gives the same wrapper on every call; it hands on to getActionBar().
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
