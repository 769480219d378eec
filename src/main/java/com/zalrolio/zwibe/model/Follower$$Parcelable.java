/*
 * Writes a Follower into an Android Parcel and reads it back, for the Parceler ParcelWrapper
 * contract. The wrapper writes a presence marker, -1 for null and 1 otherwise, followed by name,
 * id and facebook_id as three strings when the follower is present. The reader must take the
 * strings in the same order the writer put them, since no names are stored.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Follower$$Parcelable
    implements Parcelable, ParcelWrapper<Follower>
{

    private Follower follower$$0;

    public Follower$$Parcelable(Parcel parcel)
    {
        // Any value other than -1 means the three strings follow.
        follower$$0 = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_Follower(parcel);
    }

    public Follower$$Parcelable(Follower follower)
    {
        follower$$0 = follower;
    }

    /**
     * Android finds this field by name to rebuild the wrapper from a parcel.
     */
    public static final FollowerCreator CREATOR = new FollowerCreator();

    private Follower readcom_zalrolio_zwibe_model_Follower(Parcel parcel)
    {
        Follower follower = new Follower();
        follower.name = parcel.readString();
        follower.id = parcel.readString();
        follower.facebook_id = parcel.readString();
        return follower;
    }

    private void writecom_zalrolio_zwibe_model_Follower(Follower follower, Parcel parcel, int i)
    {
        parcel.writeString(follower.name);
        parcel.writeString(follower.id);
        parcel.writeString(follower.facebook_id);
    }

    public int describeContents()
    {
        return 0;
    }

    public Follower getParcel()
    {
        return follower$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A null follower writes only -1, which the constructor turns back into a wrapper holding
        // null.
        if (follower$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_Follower(follower$$0, parcel, i);
        }
    }

    public static final class FollowerCreator
        implements Parcelable.Creator<Follower$$Parcelable>
    {

        public Follower$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Follower$$Parcelable(parcel);
        }

        public Follower$$Parcelable[] newArray(int i)
        {
            return new Follower$$Parcelable[i];
        }

    }

}
