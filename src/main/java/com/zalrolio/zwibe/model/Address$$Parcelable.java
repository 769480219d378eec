/*
 * Wraps an Address so it can travel through an Android Parcel, as the Parceler library's
 * ParcelWrapper expects. writeToParcel writes a presence marker and then each field in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Writer and reader share nothing but that order, so the two field lists must be edited together.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Address$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<Address> {
    private Address address;

    @SuppressWarnings("deprecation")
    public static final Address$$Parcelable.AddressParcelCreator CREATOR = new Address$$Parcelable.AddressParcelCreator();

    public Address$$Parcelable(Address address) {
        this.address = address;
    }

    public Address getParcel() {
        return this.address;
    }


    @SuppressWarnings("deprecation")
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A null address is written as the lone marker -1; a non-null one gets 1 followed by its
        // twelve fields, so the reader can rebuild null without reading further.
        if (this.address == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeAddress(this.address, parcel, flags);
        }
    }

    /**
     * A Parcel holds values in sequence with no field names, so this order must match readAddress
     * exactly; swapping two writes would shift every later read, for example reading a String
     * where an int was written.
     */
    private void writeAddress(Address address, Parcel parcel, int flags) {
        parcel.writeString(address.country);
        parcel.writeString(address.address_line2);
        parcel.writeInt(address.user_id);
        parcel.writeString(address.address_line1);
        parcel.writeString(address.city);
        parcel.writeString(address.address_identifier);
        parcel.writeString(address.pin_code);
        parcel.writeString(address.name);
        parcel.writeString(address.phone_number);
        parcel.writeInt(address.id);
        parcel.writeString(address.state);
        parcel.writeInt(address.is_default);
    }

    /**
     * Only the exact marker -1 yields null; any other leading int is taken as present and the
     * fields after it are read.
     */
    public Address$$Parcelable(Parcel parcel) {
        this.address =
                parcel.readInt()
                        ==
                        -1 ?
                        null : readAddress(parcel);
    }

    private Address readAddress(Parcel parcel) {
        Address address = new Address();
        address.country = parcel.readString();
        address.address_line2 = parcel.readString();
        address.user_id = parcel.readInt();
        address.address_line1 = parcel.readString();
        address.city = parcel.readString();
        address.address_identifier = parcel.readString();
        address.pin_code = parcel.readString();
        address.name = parcel.readString();
        address.phone_number = parcel.readString();
        address.id = parcel.readInt();
        address.state = parcel.readString();
        address.is_default = parcel.readInt();
        return address;
    }

    @SuppressWarnings("deprecation")
    public static final class AddressParcelCreator implements Parcelable.Creator<Address$$Parcelable> {


        public AddressParcelCreator() {
        }

        public Address$$Parcelable createFromParcel(Parcel parcel) {
            return new Address$$Parcelable(parcel);
        }

        /**
         * Sizes arrays of wrappers for the platform; each slot starts as null.
         */
        public Address$$Parcelable[] newArray(int size) {
            return new Address$$Parcelable[size];
        }
    }
}
