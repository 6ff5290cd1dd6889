// Stand-in for the support library's fragment pager adapter over framework fragments (shipped
// under an obfuscated name): it gives the fragment for each page and the fragment manager the
// ViewPager shows them with.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;

public abstract class h {
    private final FragmentManager fragmentManager;

    public h(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment a(int position);

    public abstract int getCount();

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
