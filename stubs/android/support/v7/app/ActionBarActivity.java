// Stand-in for the support library's ActionBarActivity: a plain framework Activity that offers
// the framework action bar through the support ActionBar stand-in.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
    private ActionBar supportActionBar;

    /**
     * Gives the same wrapper on every call. It hands on to getActionBar(); when the window has no
     * framework action bar the wrapper keeps its tabs and selection by itself.
     */
    public ActionBar getSupportActionBar() {
        if (supportActionBar == null) {
            supportActionBar = new ActionBar(getActionBar());
        }
        return supportActionBar;
    }
}
