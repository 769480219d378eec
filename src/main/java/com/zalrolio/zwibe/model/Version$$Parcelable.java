package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a Version in a Parcelable. The write order in writecom_zalrolio_zwibe_model_Version must
 * match the read order in readcom_zalrolio_zwibe_model_Version field for field, or every later value
 * shifts.
 */
public class Version$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Version>
{

    public static final VersionParcelableCreator CREATOR = new VersionParcelableCreator();
    private Version version$$0;

    public Version$$Parcelable(Parcel parcel)
    {
        Version version1;
        // A leading -1 means the wrapped Version was null. Any other value means the fields
        // follow.
        if(parcel.readInt() == -1)
            version1 = null;
        else
            version1 = readcom_zalrolio_zwibe_model_Version(parcel);
        version$$0 = version1;
    }

    public Version$$Parcelable(Version version1)
    {
        version$$0 = version1;
    }

    /**
     * Reads two strings and then nine ints, in the exact sequence written below. Reordering either
     * side alone corrupts the values.
     */
    private Version readcom_zalrolio_zwibe_model_Version(Parcel parcel)
    {
        Version version1 = new Version();
        version1.minVersion = parcel.readString();
        version1.latestVersion = parcel.readString();
        version1.latestMinorVersion = parcel.readInt();
        version1.latestMajorVersion = parcel.readInt();
        version1.latestBuildVersion = parcel.readInt();
        version1.minBuildVersion = parcel.readInt();
        version1.currentBuildVersion = parcel.readInt();
        version1.currentMinorVersion = parcel.readInt();
        version1.currentMajorVersion = parcel.readInt();
        version1.minMajorVersion = parcel.readInt();
        version1.minMinorVersion = parcel.readInt();
        return version1;
    }

    /**
     * The derived int fields are written as they stand, so a Version that was never compared sends
     * zeros.
     */
    private void writecom_zalrolio_zwibe_model_Version(Version version1, Parcel parcel, int i)
    {
        parcel.writeString(version1.minVersion);
        parcel.writeString(version1.latestVersion);
        parcel.writeInt(version1.latestMinorVersion);
        parcel.writeInt(version1.latestMajorVersion);
        parcel.writeInt(version1.latestBuildVersion);
        parcel.writeInt(version1.minBuildVersion);
        parcel.writeInt(version1.currentBuildVersion);
        parcel.writeInt(version1.currentMinorVersion);
        parcel.writeInt(version1.currentMajorVersion);
        parcel.writeInt(version1.minMajorVersion);
        parcel.writeInt(version1.minMinorVersion);
    }

    public int describeContents()
    {
        return 0;
    }

    public Version getParcel()
    {
        return version$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Writes the null marker the Parcel constructor checks: -1 for null, 1 before the fields.
        if(version$$0 == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_Version(version$$0, parcel, i);
            return;
        }
    }

    public static final class VersionParcelableCreator
        implements Parcelable.Creator<Version$$Parcelable>
    {

        public Version$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Version$$Parcelable(parcel);
        }

        public Version$$Parcelable[] newArray(int i)
        {
            return new Version$$Parcelable[i];
        }
    }
}
