/*
 * Carries a GenericResponse through an Android Parcel, for the Parceler ParcelWrapper contract.
 * writeToParcel puts a presence marker, -1 for null and 1 otherwise, then writes error followed by
 * message. The Parcel constructor, reached through CREATOR, reads the marker and the two strings
 * in that same order.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class GenericResponse$$Parcelable
    implements Parcelable, ParcelWrapper<GenericResponse>
{

    private GenericResponse genericResponse$$0;

    public GenericResponse$$Parcelable(Parcel parcel)
    {
        genericResponse$$0 = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_GenericResponse(parcel);
    }

    public GenericResponse$$Parcelable(GenericResponse genericresponse)
    {
        genericResponse$$0 = genericresponse;
    }

    public static final GenericResponseCreator CREATOR = new GenericResponseCreator();

    private GenericResponse readcom_zalrolio_zwibe_model_GenericResponse(Parcel parcel)
    {
        GenericResponse genericresponse = new GenericResponse();
        // error is read before message to match the writer, although the class declares them the
        // other way round. Swapping the order on only one side would exchange the two values.
        genericresponse.error = parcel.readString();
        genericresponse.message = parcel.readString();
        return genericresponse;
    }

    private void writecom_zalrolio_zwibe_model_GenericResponse(GenericResponse genericresponse, Parcel parcel, int i)
    {
        parcel.writeString(genericresponse.error);
        parcel.writeString(genericresponse.message);
    }

    public int describeContents()
    {
        return 0;
    }

    public GenericResponse getParcel()
    {
        return genericResponse$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A null response writes only -1, which the constructor turns back into a wrapper holding
        // null.
        if (genericResponse$$0 == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_GenericResponse(genericResponse$$0, parcel, i);
        }
    }

    public static final class GenericResponseCreator
        implements Parcelable.Creator<GenericResponse$$Parcelable>
    {

        public GenericResponse$$Parcelable createFromParcel(Parcel parcel)
        {
            return new GenericResponse$$Parcelable(parcel);
        }

        public GenericResponse$$Parcelable[] newArray(int i)
        {
            return new GenericResponse$$Parcelable[i];
        }

    }

}
