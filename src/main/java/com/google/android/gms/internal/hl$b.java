package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.List;

public class hl$b implements com.google.android.gms.common.api.t, SafeParcelable {
    public static final dm c;
    public List b;
    public Status a;
    final int d;

    static {
        c = new dm();
    }

    public hl$b() {
        // Version code is fixed at 1 here; status and results stay null until assigned directly.
        this.d = 1;
    }

    hl$b(final int versionCode, final Status status, final List results) {
        this.d = versionCode;
        this.a = status;
        this.b = results;
    }

    @Override
    public int describeContents() {
        dm creator = hl$b.c;
        // Zero flags no special objects, such as file descriptors, in the parcel.
        return 0;
    }

    @Override
    public Status e() {
        return this.a;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int n) {
        dm creator = hl$b.c;
        dm.a(this, parcel, n);
    }
}
