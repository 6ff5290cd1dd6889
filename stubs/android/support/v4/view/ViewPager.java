// Stand-in for the support library's ViewPager: a FrameLayout that shows one page at a time by
// replacing its content with the adapter's fragment for that page. There is no swiping; pages
// change through setCurrentItem.
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private Fragment shown;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the pages and shows the first one. */
    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        this.current = 0;
        this.shown = null;
        if (adapter != null && adapter.getCount() > 0) {
            show(0);
        }
    }

    /**
     * Shows the page at position (kept within the adapter's pages) and reports it to the listener
     * when the page changed.
     */
    public void setCurrentItem(int position) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        position = Math.max(0, Math.min(position, adapter.getCount() - 1));
        boolean changed = position != current;
        current = position;
        show(position);
        if (changed && listener != null) {
            listener.onPageSelected(position);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void show(int position) {
        Fragment fragment = adapter.getItem(position);
        if (fragment == null || fragment == shown) {
            return;
        }
        shown = fragment;
        // Only the current page is attached. The support library's ViewPager also keeps
        // neighbouring pages attached.
        adapter.getFragmentManager().beginTransaction().replace(getId(), fragment).commit();
    }

    /** Told when another page becomes the current one. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    /** A page change listener that does nothing unless overridden. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }
}
