// Stand-in for Google Play services' connection result (shipped under an obfuscated name): the
// error code of a failed connection.
package com.google.android.gms.common;

public class b {
    private final int errorCode;

    public b(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
