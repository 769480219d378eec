/*
 * Wraps a RetailStoreAvailability so it can pass through an Android Parcel. It writes the object's
 * fields and its nested AvailabilityOption list in one fixed order and reads them back in that
 * same order. The two entry points are the constructor that takes a Parcel and writeToParcel; each
 * deals first with a leading int marker, -1 for a null object and 1 otherwise, and only then with
 * the field data. A list is written as its size, then one marker and body per element, with -1 in
 * place of the size when the list is null. The read and write helpers must list fields in
 * identical order, because the Parcel carries no field names.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.ParcelWrapper;

public class RetailStoreAvailability$$Parcelable implements Parcelable, ParcelWrapper<RetailStoreAvailability> {
    /**
     * Android finds this static CREATOR field by name when it recreates the wrapper from a Parcel,
     * so it has to stay public, static and final.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();
    /**
     * The wrapped model; it is null when null was wrapped or when the parcel held the -1 marker.
     */
    private RetailStoreAvailability retailStoreAvailability;

    public RetailStoreAvailability$$Parcelable(Parcel source) {
        // The marker written by writeToParcel is read first; any value other than -1 means an
        // object body follows.
        this.retailStoreAvailability = source.readInt() == -1 ? null : this.readRetailStoreAvailability(source);
    }

    public RetailStoreAvailability$$Parcelable(RetailStoreAvailability retailStoreAvailability) {
        this.retailStoreAvailability = retailStoreAvailability;
    }

    /**
     * For a null model only the marker is written, so the reading constructor consumes exactly one
     * int in that case.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        if (this.retailStoreAvailability == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeRetailStoreAvailability(this.retailStoreAvailability, parcel, flags);
        }

    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the six AvailabilityOption fields in the exact order writeAvailabilityOption writes
     * them; swapping two lines in one helper but not the other would assign values to the wrong
     * fields, for example id into retail_store_availability_id.
     */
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

    private RetailStoreAvailability readRetailStoreAvailability(Parcel parcel) {
        RetailStoreAvailability retailStoreAvailability = new RetailStoreAvailability();
        retailStoreAvailability.retail_store_name = parcel.readString();
        retailStoreAvailability.retail_store_logo = parcel.readString();
        retailStoreAvailability.updated_at = parcel.readString();
        retailStoreAvailability.price = parcel.readString();
        retailStoreAvailability.product_id = parcel.readInt();
        retailStoreAvailability.created_at = parcel.readString();
        retailStoreAvailability.retail_store_id = parcel.readInt();
        retailStoreAvailability.option_name = parcel.readString();
        retailStoreAvailability.id = parcel.readInt();
        retailStoreAvailability.product_variant_id = parcel.readInt();
        retailStoreAvailability.store_branch_id = parcel.readInt();
        // A negative count marks a null list and zero gives an empty list. For example, the list
        // [option, null] arrives as 2, then 1 plus six option fields, then -1, and is rebuilt with
        // its null element in place.
        int optionCount = parcel.readInt();
        ArrayList availabilityOptionList;
        if (optionCount < 0) {
            availabilityOptionList = null;
        } else {
            availabilityOptionList = new ArrayList<AvailabilityOption>();
            for (int i = 0; i < optionCount; ++i) {
                AvailabilityOption availabilityOption;
                if (parcel.readInt() == -1) {
                    availabilityOption = null;
                } else {
                    availabilityOption = this.readAvailabilityOption(parcel);
                }
                availabilityOptionList.add(availabilityOption);
            }
        }
        retailStoreAvailability.availability_options = availabilityOptionList;
        return retailStoreAvailability;
    }

    private void writeAvailabilityOption(AvailabilityOption availabilityOption, Parcel parcel, int n) {
        parcel.writeInt(availabilityOption.retail_store_availability_id);
        parcel.writeString(availabilityOption.updated_at);
        parcel.writeString(availabilityOption.created_at);
        parcel.writeInt(availabilityOption.id);
        parcel.writeInt(availabilityOption.is_available);
        parcel.writeString(availabilityOption.option);
    }

    private void writeRetailStoreAvailability(RetailStoreAvailability retailStoreAvailability, Parcel parcel, int n) {
        parcel.writeString(retailStoreAvailability.retail_store_name);
        parcel.writeString(retailStoreAvailability.retail_store_logo);
        parcel.writeString(retailStoreAvailability.updated_at);
        parcel.writeString(retailStoreAvailability.price);
        parcel.writeInt(retailStoreAvailability.product_id);
        parcel.writeString(retailStoreAvailability.created_at);
        parcel.writeInt(retailStoreAvailability.retail_store_id);
        parcel.writeString(retailStoreAvailability.option_name);
        parcel.writeInt(retailStoreAvailability.id);
        parcel.writeInt(retailStoreAvailability.product_variant_id);
        parcel.writeInt(retailStoreAvailability.store_branch_id);
        // The size is written before the elements so the reader knows how many marker-and-body
        // pairs to consume.
        List options = retailStoreAvailability.availability_options;
        if (options == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(options.size());
            Iterator iterator = options.iterator();

            while (iterator.hasNext()) {
                AvailabilityOption option = (AvailabilityOption) iterator.next();
                if (option == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    this.writeAvailabilityOption(option, parcel, n);
                }
            }
        }

    }

    public RetailStoreAvailability getParcel() {
        return this.retailStoreAvailability;
    }

    public static final class ParcelCreator implements Creator {
        public RetailStoreAvailability$$Parcelable fromParcel(Parcel parcel) {
            return new RetailStoreAvailability$$Parcelable(parcel);
        }

        public RetailStoreAvailability$$Parcelable[] createArray(int size) {
            return new RetailStoreAvailability$$Parcelable[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    }
}
