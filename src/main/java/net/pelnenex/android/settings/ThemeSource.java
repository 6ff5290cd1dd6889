/*
 * Marks a Theme as built from the stock list or as a saved theme.
 */
package net.pelnenex.android.settings;

enum ThemeSource {
    STOCK,
    SAVED
}
