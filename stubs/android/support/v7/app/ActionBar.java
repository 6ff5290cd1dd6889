// Stand-in for the support library's ActionBar. It hands each call on to the framework
// android.app.ActionBar. If there is no framework action bar (a window without one), it keeps the
// tabs and the selected tab itself and calls the tab listeners the same way.
package android.support.v7.app;

import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class ActionBar {
    public static final int NAVIGATION_MODE_TABS = android.app.ActionBar.NAVIGATION_MODE_TABS;

    /** May be null; then the bookkeeping below stands in for it. */
    private final android.app.ActionBar bar;
    private final List<Tab> tabs = new ArrayList<Tab>();
    private Tab selected;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setNavigationMode(int mode) {
        if (bar != null) {
            bar.setNavigationMode(mode);
        }
    }

    public Tab newTab() {
        return new Tab(bar != null ? bar.newTab() : null);
    }

    /** Adds the tab at the end; the first tab added becomes the selected one. */
    public void addTab(Tab tab) {
        if (tab.listener == null) {
            throw new IllegalStateException("Action Bar Tab must have a Callback");
        }
        tab.position = tabs.size();
        tabs.add(tab);
        if (bar != null) {
            bar.addTab(tab.tab);
        } else if (selected == null) {
            select(tab);
        }
    }

    public void setSelectedNavigationItem(int position) {
        if (bar != null) {
            bar.setSelectedNavigationItem(position);
        } else {
            select(tabs.get(position));
        }
    }

    public void setTitle(CharSequence title) {
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    public void setHomeButtonEnabled(boolean enabled) {
        if (bar != null) {
            bar.setHomeButtonEnabled(enabled);
        }
    }

    /** Selection without a framework action bar: unselect the old tab, select the new one. */
    private void select(Tab tab) {
        if (tab == selected) {
            tab.listener.onTabReselected(tab, null);
            return;
        }
        Tab old = selected;
        selected = tab;
        if (old != null) {
            old.listener.onTabUnselected(old, null);
        }
        tab.listener.onTabSelected(tab, null);
    }

    /** Wraps a framework tab (or none, see ActionBar); its framework listener calls ours. */
    public static class Tab {
        final android.app.ActionBar.Tab tab;
        TabListener listener;
        int position = -1;

        Tab(android.app.ActionBar.Tab tab) {
            this.tab = tab;
        }

        public Tab setText(CharSequence text) {
            if (tab != null) {
                tab.setText(text);
            }
            return this;
        }

        public Tab setTabListener(TabListener tabListener) {
            this.listener = tabListener;
            if (tab != null) {
                final Tab self = this;
                tab.setTabListener(new android.app.ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        self.listener.onTabSelected(self, null);
                    }

                    @Override
                    public void onTabUnselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        self.listener.onTabUnselected(self, null);
                    }

                    @Override
                    public void onTabReselected(android.app.ActionBar.Tab t, android.app.FragmentTransaction ft) {
                        self.listener.onTabReselected(self, null);
                    }
                });
            }
            return this;
        }

        public int getPosition() {
            return tab != null ? tab.getPosition() : position;
        }
    }

    /** Tab callbacks; the transaction passed is always null here. */
    public interface TabListener {
        void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction);

        void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction);

        void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction);
    }
}
