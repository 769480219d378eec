/*
 * Parceler wrapper that flattens a Version into an Android Parcel and rebuilds it. A leading int
 * marks null: -1 means no Version follows, 1 means its eleven fields follow. The static CREATOR
 * lets the Android framework rebuild the wrapper from a parcel, and getParcel hands back the
 * wrapped Version.
 */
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
        Version version;
        // Any value other than -1 counts as present, so this flag must be read before any field.
        if(parcel.readInt() == -1)
            version = null;
        else
            version = readcom_zalrolio_zwibe_model_Version(parcel);
        version$$0 = version;
    }

    public Version$$Parcelable(Version version)
    {
        version$$0 = version;
    }

    private Version readcom_zalrolio_zwibe_model_Version(Parcel parcel)
    {
        // Builds the Version through its no-argument constructor and fills fields directly,
        // reading the two strings before the nine ints.
        Version version = new Version();
        version.minVersion = parcel.readString();
        version.latestVersion = parcel.readString();
        version.latestMinorVersion = parcel.readInt();
        version.latestMajorVersion = parcel.readInt();
        version.latestBuildVersion = parcel.readInt();
        version.minBuildVersion = parcel.readInt();
        version.currentBuildVersion = parcel.readInt();
        version.currentMinorVersion = parcel.readInt();
        version.currentMajorVersion = parcel.readInt();
        version.minMajorVersion = parcel.readInt();
        version.minMinorVersion = parcel.readInt();
        return version;
    }

    private void writecom_zalrolio_zwibe_model_Version(Version version, Parcel parcel, int i)
    {
        // Null strings are allowed: Parcel.writeString records the null and readString returns
        // null again.
        parcel.writeString(version.minVersion);
        parcel.writeString(version.latestVersion);
        parcel.writeInt(version.latestMinorVersion);
        parcel.writeInt(version.latestMajorVersion);
        parcel.writeInt(version.latestBuildVersion);
        parcel.writeInt(version.minBuildVersion);
        parcel.writeInt(version.currentBuildVersion);
        parcel.writeInt(version.currentMinorVersion);
        parcel.writeInt(version.currentMajorVersion);
        parcel.writeInt(version.minMajorVersion);
        parcel.writeInt(version.minMinorVersion);
    }

    public int describeContents()
    {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    public Version getParcel()
    {
        return version$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // Writes the -1 or 1 flag that the parcel constructor reads first.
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
            // Called by the framework when unparceling; delegates to the constructor that reads
            // the null flag.
            return new Version$$Parcelable(parcel);
        }

        public Version$$Parcelable[] newArray(int i)
        {
            // newArray only allocates; every slot starts null.
            return new Version$$Parcelable[i];
        }
    }
}
