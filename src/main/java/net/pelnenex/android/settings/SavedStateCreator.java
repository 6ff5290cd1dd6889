/*
 * Recreates ColorPreference.SavedState objects from a parcel for Android's Parcelable machinery.
 * The untyped Creator methods delegate to typed helpers, which either call the SavedState parcel
 * constructor or allocate an array of the requested length.
 */
package net.pelnenex.android.settings;

import android.os.Parcel;

final class SavedStateCreator implements android.os.Parcelable.Creator {
    public ColorPreference.SavedState newSavedState(Parcel parcel)
    {
        return new ColorPreference.SavedState(parcel);
    }

    public ColorPreference.SavedState[] newSavedStateArray(int i)
    {
        return new ColorPreference.SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return newSavedState(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return newSavedStateArray(i);
    }

    SavedStateCreator()
    {

    }
}
