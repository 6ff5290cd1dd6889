// Stand-in for the support library's FragmentPagerAdapter over framework fragments: it gives the
// fragment for each page and the fragment manager the ViewPager shows them with.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Unlike the support library's class, this stub does not extend PagerAdapter.
 */
public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
