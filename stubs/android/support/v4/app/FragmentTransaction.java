// Stand-in for the support library's FragmentTransaction. Only its type is needed here: it is
// named in ActionBar.TabListener's callbacks, and the listeners ignore it.
package android.support.v4.app;

/**
 * Empty in this stub, unlike the support library's class, which adds, replaces and commits
 * fragments.
 */
public class FragmentTransaction {
}
