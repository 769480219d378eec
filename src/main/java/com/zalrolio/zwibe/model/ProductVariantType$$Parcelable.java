/*
 * Parcels a single ProductVariantType as a 1/-1 presence marker followed by three strings, and
 * rebuilds it through CREATOR and the Parcel constructor. The read order must match the write
 * order, because the parcel carries no field names.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing ParcelWrapper lets Parceler hand back the type through getParcel.
 */
public class ProductVariantType$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<ProductVariantType> {
    /**
     * The wrapped object. It is null if null was wrapped or the marker read was -1.
     */
    private ProductVariantType productVariantType;
    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * A marker of -1 yields null, and any other value reads the three strings.
     */
    public ProductVariantType$$Parcelable(Parcel parcel) {
        productVariantType = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_ProductVariantType(parcel);
    }

    public ProductVariantType$$Parcelable(ProductVariantType productVariantType) {
        this.productVariantType = productVariantType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The marker is written even for a null object, so the reader always consumes exactly one
        // int first.
        parcel.writeInt((productVariantType == null ? -1 : 1));
        if (productVariantType != null) {
            writecom_zalrolio_zwibe_model_ProductVariantType(productVariantType, parcel, flags);
        }
    }

    /**
     * The order variation_type, id, variation_value must match
     * readcom_zalrolio_zwibe_model_ProductVariantType exactly, because the parcel carries no field
     * names.
     */
    private void writecom_zalrolio_zwibe_model_ProductVariantType(ProductVariantType productVariantType, Parcel parcel, int flags) {
        parcel.writeString(productVariantType.variation_type);
        parcel.writeString(productVariantType.id);
        parcel.writeString(productVariantType.variation_value);
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are present.
        return 0;
    }

    @Override
    public ProductVariantType getParcel() {
        return productVariantType;
    }

    private ProductVariantType readcom_zalrolio_zwibe_model_ProductVariantType(Parcel parcel) {
        ProductVariantType productVariantType = new ProductVariantType();
        productVariantType.variation_type = parcel.readString();
        productVariantType.id = parcel.readString();
        productVariantType.variation_value = parcel.readString();
        return productVariantType;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns a typed wrapper
     * array.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        public ProductVariantType$$Parcelable createWrapper(Parcel parcel) {
            return new ProductVariantType$$Parcelable(parcel);
        }

        public ProductVariantType$$Parcelable[] newWrapperArray(int size) {
            return new ProductVariantType$$Parcelable[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createWrapper(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newWrapperArray(size);
        }
    }
}
