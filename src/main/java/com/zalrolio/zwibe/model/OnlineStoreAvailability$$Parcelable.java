/*
 * Wraps one OnlineStoreAvailability so it can travel through an Android Parcel. writeToParcel
 * emits a presence int and then the six fields, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. getParcel hands the wrapped object back to Parceler
 * callers.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class OnlineStoreAvailability$$Parcelable
    implements Parcelable, ParcelWrapper<OnlineStoreAvailability>
{

    /**
     * The wrapped value may be null; a null value is encoded as -1 with no fields after it.
     */
    private OnlineStoreAvailability onlineStoreAvailability$$0;
    /**
     * Android looks up this public static field by name to rebuild the wrapper from a Parcel.
     */
    public static final OnlineStoreAvailabilityCreator CREATOR = new OnlineStoreAvailabilityCreator();



    public OnlineStoreAvailability$$Parcelable(Parcel parcel)
    {
        OnlineStoreAvailability onlineStoreAvailability = null;
        // a leading -1 marks a null value
        if(parcel.readInt() != -1)
            onlineStoreAvailability = readOnlineStoreAvailability(parcel);
        onlineStoreAvailability$$0 = onlineStoreAvailability;
    }



    /**
     * Keeps the given reference as it is, null included; nothing is written until writeToParcel
     * runs.
     */
    public OnlineStoreAvailability$$Parcelable(OnlineStoreAvailability onlinestoreavailability)
    {
        onlineStoreAvailability$$0 = onlinestoreavailability;
    }



    /**
     * Reads the fields in exactly the order writeOnlineStoreAvailability writes them, because the
     * parcel holds no field names. Swapping any two string reads would, for example, put the price
     * text into the store name.
     */
    private OnlineStoreAvailability readOnlineStoreAvailability(Parcel parcel)
    {
        OnlineStoreAvailability onlinestoreavailability = new OnlineStoreAvailability();
        onlinestoreavailability.online_store_id = parcel.readInt();
        onlinestoreavailability.price = parcel.readString();
        onlinestoreavailability.online_store_name = parcel.readString();
        onlinestoreavailability.id = parcel.readInt();
        onlinestoreavailability.online_store_logo = parcel.readString();
        onlinestoreavailability.url = parcel.readString();
        return onlinestoreavailability;
    }



    /**
     * Writes two ints and four strings. Any field added here must be added at the same position in
     * readOnlineStoreAvailability.
     */
    private void writeOnlineStoreAvailability(OnlineStoreAvailability onlinestoreavailability, Parcel parcel, int i)
    {
        parcel.writeInt(onlinestoreavailability.online_store_id);
        parcel.writeString(onlinestoreavailability.price);
        parcel.writeString(onlinestoreavailability.online_store_name);
        parcel.writeInt(onlinestoreavailability.id);
        parcel.writeString(onlinestoreavailability.online_store_logo);
        parcel.writeString(onlinestoreavailability.url);
    }



    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }



    @Override
    public OnlineStoreAvailability getParcel()
    {
        return onlineStoreAvailability$$0;
    }



    /**
     * Writes 1 before the fields. The reader only tests for -1, so any other marker means a value
     * follows.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        if(onlineStoreAvailability$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writeOnlineStoreAvailability(onlineStoreAvailability$$0, parcel, i);
        }
    }

    /**
     * newArray returns an array of nulls of the requested length.
     */
    public static final class OnlineStoreAvailabilityCreator
        implements android.os.Parcelable.Creator
    {

        @Override
        public OnlineStoreAvailability$$Parcelable createFromParcel(Parcel parcel)
        {
            return new OnlineStoreAvailability$$Parcelable(parcel);
        }

        @Override
        public OnlineStoreAvailability$$Parcelable[] newArray(int i)
        {
            return new OnlineStoreAvailability$$Parcelable[i];
        }
    }
}
