/*
 * An empty package-private class with no fields or methods.
 */
package net.pelnenex.android;

class EmptyPlaceholder {
}
