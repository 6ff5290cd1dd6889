/*
 * Declares a package-private class with no fields or methods.
 */
package net.pelnenex.android;

class EmptyHolder {
}
