/*
 * Holds a status and a list of results as a Result that can be written to a Parcel, handing the
 * writing to dm.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements Result, SafeParcelable {
    public static final dm CREATOR;
    public List results;
    public Status status;
    final int versionCode;

    static {
        CREATOR = new dm();
    }

    public hl$b() {
        // The version code is fixed at 1, and status and results stay null until assigned.
        this.versionCode = 1;
    }

    /**
     * Takes the version code as given rather than forcing 1.
     */
    hl$b(final int versionCode, final Status status, final List results) {
        this.versionCode = versionCode;
        this.status = status;
        this.results = results;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Status getStatus() {
        return this.status;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        // The flags are passed through unchanged to dm.a, which does all field writing.
        dm.a(this, parcel, n);
    }
}
