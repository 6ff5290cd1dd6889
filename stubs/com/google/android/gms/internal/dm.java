// Stand-in for Google Play services' Parcelable.Creator of hl$b (shipped under an obfuscated
// name). It writes the version code, the status (as its status code) and the result list, and
// reads them back in the same order.
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class dm implements Parcelable.Creator<hl$b> {

    /** Writes b's version code, status and list to parcel. */
    public static void a(hl$b b, Parcel parcel, int flags) {
        parcel.writeInt(b.versionCode);
        if (b.status == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(b.status.getStatusCode());
        }
        parcel.writeList(b.results);
    }

    @Override
    public hl$b createFromParcel(Parcel parcel) {
        int version = parcel.readInt();
        Status status = parcel.readInt() != 0 ? new Status(parcel.readInt()) : null;
        List<?> list = parcel.readArrayList(dm.class.getClassLoader());
        return new hl$b(version, status, list);
    }

    @Override
    public hl$b[] newArray(int size) {
        return new hl$b[size];
    }
}
