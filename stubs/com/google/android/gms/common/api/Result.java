// Stand-in for Google Play services' Result: a result that carries a Status.
package com.google.android.gms.common.api;

public interface Result {
    /** The result's status. */
    Status getStatus();
}
