/*
 * Wraps a UserDetails for an Android Parcel. writeToParcel emits a presence int, -1 for null or 1
 * otherwise, followed by five strings. The parcel constructor reads the marker and then the same
 * five strings in the same order, so both sides must change together.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class UserDetails$$Parcelable
    implements Parcelable, ParcelWrapper<UserDetails>
{

    public UserDetails$$Parcelable(Parcel parcel)
    {
        UserDetails userdetails = null;
        // Any marker other than -1 triggers readUserDetails, while -1 leaves the wrapped value
        // null.
        if(parcel.readInt() != -1)
        {
            userdetails = readUserDetails(parcel);
        }
        userDetails = userdetails;
    }

    public UserDetails$$Parcelable(UserDetails userdetails)
    {
        userDetails = userdetails;
    }

    /**
     * Reads the strings in the order writeUserDetails wrote them, and null strings come back as
     * null.
     */
    private UserDetails readUserDetails(Parcel parcel)
    {
        UserDetails userdetails = new UserDetails();
        userdetails.user_given_email = parcel.readString();
        userdetails.user_given_name = parcel.readString();
        userdetails.user_given_phone_number = parcel.readString();
        userdetails.acckit_phone_number = parcel.readString();
        userdetails.email = parcel.readString();
        return userdetails;
    }

    private void writeUserDetails(UserDetails userdetails, Parcel parcel, int i)
    {
        parcel.writeString(userdetails.user_given_email);
        parcel.writeString(userdetails.user_given_name);
        parcel.writeString(userdetails.user_given_phone_number);
        parcel.writeString(userdetails.acckit_phone_number);
        parcel.writeString(userdetails.email);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public UserDetails getParcel()
    {
        return userDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // A null value writes only the -1 marker, so the reader builds no object for it.
        if(userDetails == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writeUserDetails(userDetails, parcel, i);
            return;
        }
    }

    /**
     * Android finds the creator through this public static field when restoring a wrapper.
     */
    public static final UserDetailsParcelCreator CREATOR = new UserDetailsParcelCreator();
    private UserDetails userDetails;

    /**
     * Builds wrappers through the parcel constructor and allocates typed arrays. Because it
     * implements the raw Creator type, its overrides return Object.
     */
    public static final class UserDetailsParcelCreator
        implements Parcelable.Creator
    {

        public UserDetails$$Parcelable[] createArray(int i)
        {
            return new UserDetails$$Parcelable[i];
        }

        public UserDetails$$Parcelable newFromParcel(Parcel parcel)
        {
            return new UserDetails$$Parcelable(parcel);
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return newFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    }

}
