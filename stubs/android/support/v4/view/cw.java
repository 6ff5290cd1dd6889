// Stand-in for the support library's ViewPager page-change listener (shipped under an obfuscated
// name). Only the page-selected callback is used; it does nothing unless overridden.
package android.support.v4.view;

public class cw {
    /** Called when the page at position becomes the current one. */
    public void a(int position) {
    }
}
