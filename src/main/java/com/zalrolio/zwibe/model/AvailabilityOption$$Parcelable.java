/*
 * Wraps an AvailabilityOption for passing through an Android Parcel, following the Parceler
 * library's ParcelWrapper contract. writeToParcel emits a presence marker and then six fields, and
 * the Parcel constructor, built through CREATOR, reads a marker and the same six fields in the
 * same sequence. The field order is the only format, so writer and reader must change in step.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AvailabilityOption$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<AvailabilityOption> {
    private AvailabilityOption availabilityOption;

    @SuppressWarnings("deprecation")
    public static final AvailabilityOption$$Parcelable.AvailabilityOptionParcelCreator CREATOR = new AvailabilityOption$$Parcelable.AvailabilityOptionParcelCreator();

    public AvailabilityOption$$Parcelable(AvailabilityOption availabilityOption) {
        this.availabilityOption = availabilityOption;
    }

    public AvailabilityOption getParcel() {
        return this.availabilityOption;
    }

    @SuppressWarnings("deprecation")
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Null becomes the single int -1; otherwise 1 is written and then the fields, which lets
        // the reader tell an absent option from an empty one.
        if (this.availabilityOption == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeAvailabilityOption(this.availabilityOption, parcel, flags);
        }
    }

    /**
     * Order here is the wire format: retail_store_availability_id, updated_at, created_at, id,
     * is_available, option. readAvailabilityOption must read these types in the same sequence, or
     * every later value lands in the wrong field.
     */
    private void writeAvailabilityOption(AvailabilityOption availabilityOption, Parcel parcel, int flags) {
        parcel.writeInt(availabilityOption.retail_store_availability_id);
        parcel.writeString(availabilityOption.updated_at);
        parcel.writeString(availabilityOption.created_at);
        parcel.writeInt(availabilityOption.id);
        parcel.writeInt(availabilityOption.is_available);
        parcel.writeString(availabilityOption.option);
    }

    /**
     * Any leading value other than -1 counts as present, so only a marker written by
     * writeToParcel's null branch gives null.
     */
    public AvailabilityOption$$Parcelable(Parcel parcel) {
        this.availabilityOption =
                parcel.readInt()
                        ==
                        -1 ?
                        null : readAvailabilityOption(parcel);
    }

    private AvailabilityOption readAvailabilityOption(Parcel parcel) {
        AvailabilityOption availabilityOption = new AvailabilityOption();
        availabilityOption.retail_store_availability_id = parcel.readInt();
        availabilityOption.updated_at = parcel.readString();
        availabilityOption.created_at = parcel.readString();
        availabilityOption.id = parcel.readInt();
        availabilityOption.is_available = parcel.readInt();
        availabilityOption.option = parcel.readString();
        return availabilityOption;
    }

    @SuppressWarnings("deprecation")
    public static final class AvailabilityOptionParcelCreator implements Parcelable.Creator<AvailabilityOption$$Parcelable> {


        public AvailabilityOptionParcelCreator() {
        }

        public AvailabilityOption$$Parcelable createFromParcel(Parcel parcel) {
            return new AvailabilityOption$$Parcelable(parcel);
        }

        /**
         * Lets the platform allocate typed arrays of wrappers; entries start as null.
         */
        public AvailabilityOption$$Parcelable[] newArray(int size) {
            return new AvailabilityOption$$Parcelable[size];
        }
    }
}
