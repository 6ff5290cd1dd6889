// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with layout gravity
// start is the drawer. The drawer starts closed (hidden); opening shows it on top of the content
// and closing hides it again. There is no sliding, only the open and closed states.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Closes the drawer: hides it and tells the listener, if it was open. */
    public void closeDrawer(View drawer) {
        if (drawer != null && drawer.getVisibility() == View.VISIBLE) {
            drawer.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    /** Opens the drawer: shows it and tells the listener, if it was closed. */
    public void openDrawer() {
        // Takes no argument and finds the drawer itself, unlike the support library's openDrawer,
        // which is given the drawer view or its gravity.
        View drawer = findDrawer();
        if (drawer != null && drawer.getVisibility() != View.VISIBLE) {
            drawer.setVisibility(View.VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public boolean isDrawerOpen() {
        View drawer = findDrawer();
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    /** The child laid out at the start edge, or null if there is none. */
    public View findDrawer() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The drawer starts closed.
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    private boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        int start = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? Gravity.RIGHT : Gravity.LEFT;
        return (absolute & Gravity.HORIZONTAL_GRAVITY_MASK) == start;
    }

    /**
     * Lacks onDrawerStateChanged, and onDrawerSlide is never called in this stub, unlike the
     * support library, which reports slide offsets and state changes.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
