// Stand-in for Google Play services' result interface (shipped under an obfuscated name): a
// result that carries a Status.
package com.google.android.gms.common.api;

public interface t {
    /** The result's status. */
    Status e();
}
