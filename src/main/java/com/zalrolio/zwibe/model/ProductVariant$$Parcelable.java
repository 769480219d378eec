/*
 * Flattens a single ProductVariant into an Android Parcel and rebuilds it, including its retail
 * and online availability lists, their availability options and its variant types. writeToParcel
 * writes a 1/-1 presence marker and then calls the nested write methods. The Parcel constructor,
 * reached through CREATOR, reads the marker and calls the matching read methods. Lists are framed
 * as a size, or -1 for null, with a 1/-1 marker before each element. The per-type layouts here
 * match those Product$$Parcelable uses for a variant, so any format change must be made in both.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ParcelWrapper lets Parceler return the variant through getParcel after the parcel
 * has been read.
 */
public class ProductVariant$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<ProductVariant> {
    /**
     * The wrapped variant. It is null when null was wrapped or when the leading marker read was
     * -1.
     */
    private ProductVariant productVariant;
    /**
     * Android finds the creator through this public static field, which must be named CREATOR.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * Reads the marker first. -1 produces a null variant, and any other value means the full
     * variant layout follows.
     */
    public ProductVariant$$Parcelable(Parcel parcel) {
        productVariant = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_ProductVariant(parcel);
    }

    /**
     * Keeps the given reference and writes it on the next writeToParcel call.
     */
    public ProductVariant$$Parcelable(ProductVariant productVariant) {
        this.productVariant = productVariant;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writing -1 for a null variant means nothing else follows, and the constructor relies on
        // this to stop reading.
        parcel.writeInt((productVariant == null ? -1 : 1));
        if (productVariant != null) {
            writecom_zalrolio_zwibe_model_ProductVariant(productVariant, parcel, flags);
        }
    }

    /**
     * Order is retail list, online list, price, image_url, name, description, id,
     * image_medium_url, types list, image_thumb_url. readcom_zalrolio_zwibe_model_ProductVariant
     * consumes exactly this sequence.
     */
    private void writecom_zalrolio_zwibe_model_ProductVariant(ProductVariant productVariant, Parcel parcel, int flags) {
        // A null retail list becomes -1 and an empty one becomes 0, so the two states survive the
        // round trip separately.
        if (productVariant.retail_store_availability == null) {
            parcel.writeInt(-1);
        } else {
            // The size comes first so the reader knows how many marker-plus-element groups to
            // consume. For example, [r, null] writes 2, then 1 followed by r's fields, then -1.
            parcel.writeInt(productVariant.retail_store_availability.size());
            for (RetailStoreAvailability retailStoreAvailability : productVariant.retail_store_availability) {
                if (retailStoreAvailability == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_RetailStoreAvailability(retailStoreAvailability, parcel, flags);
                }
            }
        }
        // The online list starts only after the last retail element, so its count is read at the
        // correct position.
        if (productVariant.online_store_availability == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(productVariant.online_store_availability.size());
            for (OnlineStoreAvailability onlineStoreAvailability : productVariant.online_store_availability) {
                if (onlineStoreAvailability == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_OnlineStoreAvailability(onlineStoreAvailability, parcel, flags);
                }
            }
        }
        // These six scalars alternate strings with one int at id, and the reader repeats exactly
        // that pattern.
        parcel.writeString(productVariant.price);
        parcel.writeString(productVariant.image_url);
        parcel.writeString(productVariant.name);
        parcel.writeString(productVariant.description);
        parcel.writeInt(productVariant.id);
        parcel.writeString(productVariant.image_medium_url);
        // The types list uses the same size-or-minus-one framing, and each type is preceded by its
        // own 1/-1 marker.
        if (productVariant.product_variant_types == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(productVariant.product_variant_types.size());
            for (ProductVariantType productVariantType : productVariant.product_variant_types) {
                if (productVariantType == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_ProductVariantType(productVariantType, parcel, flags);
                }
            }
        }
        parcel.writeString(productVariant.image_thumb_url);
    }

    /**
     * Writes three strings, one of which is the string-typed id.
     */
    private void writecom_zalrolio_zwibe_model_ProductVariantType(ProductVariantType productVariantType, Parcel parcel, int flags) {
        parcel.writeString(productVariantType.variation_type);
        parcel.writeString(productVariantType.id);
        parcel.writeString(productVariantType.variation_value);
    }

    /**
     * The order is int, string, string, int, string, string, mirrored by
     * readcom_zalrolio_zwibe_model_OnlineStoreAvailability.
     */
    private void writecom_zalrolio_zwibe_model_OnlineStoreAvailability(OnlineStoreAvailability onlineStoreAvailability, Parcel parcel, int flags) {
        parcel.writeInt(onlineStoreAvailability.online_store_id);
        parcel.writeString(onlineStoreAvailability.price);
        parcel.writeString(onlineStoreAvailability.online_store_name);
        parcel.writeInt(onlineStoreAvailability.id);
        parcel.writeString(onlineStoreAvailability.online_store_logo);
        parcel.writeString(onlineStoreAvailability.url);
    }

    /**
     * Eleven scalars are written before the option list, and the reader must read the same types
     * in the same order.
     */
    private void writecom_zalrolio_zwibe_model_RetailStoreAvailability(RetailStoreAvailability retailStoreAvailability, Parcel parcel, int flags) {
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
        // A null option list writes a single -1, and no elements follow.
        if (retailStoreAvailability.availability_options == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(retailStoreAvailability.availability_options.size());
            for (AvailabilityOption availabilityOption : retailStoreAvailability.availability_options) {
                if (availabilityOption == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_AvailabilityOption(availabilityOption, parcel, flags);
                }
            }
        }
    }

    /**
     * The order is int, string, string, int, int, string. is_available travels as a plain int.
     */
    private void writecom_zalrolio_zwibe_model_AvailabilityOption(AvailabilityOption availabilityOption, Parcel parcel, int flags) {
        parcel.writeInt(availabilityOption.retail_store_availability_id);
        parcel.writeString(availabilityOption.updated_at);
        parcel.writeString(availabilityOption.created_at);
        parcel.writeInt(availabilityOption.id);
        parcel.writeInt(availabilityOption.is_available);
        parcel.writeString(availabilityOption.option);
    }

    /**
     * 0 signals that no special objects such as file descriptors are contained.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped variant, which may be null.
     */
    @Override
    public ProductVariant getParcel() {
        return productVariant;
    }

    /**
     * Creates an empty variant and fills it in write order. Any list whose count is negative is
     * left null.
     */
    private ProductVariant readcom_zalrolio_zwibe_model_ProductVariant(Parcel parcel) {
        ProductVariant productVariant = new ProductVariant();
        int retailCount = parcel.readInt();
        List<RetailStoreAvailability> retailStoreAvailabilityList = null;
        // Only a negative count skips allocation. A count of 0 yields an empty list.
        if (retailCount >= 0) {
            retailStoreAvailabilityList = new ArrayList<RetailStoreAvailability>();
            for (int index = 0; index < retailCount; index++) {
                // An element marker of -1 stores null, and any other value reads a full retail
                // availability record.
                retailStoreAvailabilityList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_RetailStoreAvailability(parcel));
            }
        }
        productVariant.retail_store_availability = retailStoreAvailabilityList;
        // This count is reachable only after all retail elements have been consumed.
        int onlineCount = parcel.readInt();
        List<OnlineStoreAvailability> onlineStoreAvailabilityList = null;
        if (onlineCount >= 0) {
            onlineStoreAvailabilityList = new ArrayList<OnlineStoreAvailability>();
            for (int index = 0; index < onlineCount; index++) {
                onlineStoreAvailabilityList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_OnlineStoreAvailability(parcel));
            }
        }
        productVariant.online_store_availability = onlineStoreAvailabilityList;
        productVariant.price = parcel.readString();
        productVariant.image_url = parcel.readString();
        productVariant.name = parcel.readString();
        productVariant.description = parcel.readString();
        productVariant.id = parcel.readInt();
        productVariant.image_medium_url = parcel.readString();
        // The types count sits after image_medium_url, which matches the write order.
        int typeCount = parcel.readInt();
        List<ProductVariantType> productVariantTypeList = null;
        if (typeCount >= 0) {
            productVariantTypeList = new ArrayList<ProductVariantType>();
            for (int index = 0; index < typeCount; index++) {
                productVariantTypeList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_ProductVariantType(parcel));
            }
        }
        productVariant.product_variant_types = productVariantTypeList;
        productVariant.image_thumb_url = parcel.readString();
        return productVariant;
    }

    /**
     * Reads three strings in the order variation_type, id, variation_value.
     */
    private ProductVariantType readcom_zalrolio_zwibe_model_ProductVariantType(Parcel parcel) {
        ProductVariantType productVariantType = new ProductVariantType();
        productVariantType.variation_type = parcel.readString();
        productVariantType.id = parcel.readString();
        productVariantType.variation_value = parcel.readString();
        return productVariantType;
    }

    /**
     * Alternates int and string reads exactly as they were written.
     */
    private OnlineStoreAvailability readcom_zalrolio_zwibe_model_OnlineStoreAvailability(Parcel parcel) {
        OnlineStoreAvailability onlineStoreAvailability = new OnlineStoreAvailability();
        onlineStoreAvailability.online_store_id = parcel.readInt();
        onlineStoreAvailability.price = parcel.readString();
        onlineStoreAvailability.online_store_name = parcel.readString();
        onlineStoreAvailability.id = parcel.readInt();
        onlineStoreAvailability.online_store_logo = parcel.readString();
        onlineStoreAvailability.url = parcel.readString();
        return onlineStoreAvailability;
    }

    /**
     * Reads eleven scalars and then the option list, whose negative count leaves
     * availability_options null.
     */
    private RetailStoreAvailability readcom_zalrolio_zwibe_model_RetailStoreAvailability(Parcel parcel) {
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
        int optionCount = parcel.readInt();
        List<AvailabilityOption> availabilityOptionList = null;
        if (optionCount >= 0) {
            availabilityOptionList = new ArrayList<AvailabilityOption>();
            for (int index = 0; index < optionCount; index++) {
                availabilityOptionList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_AvailabilityOption(parcel));
            }
        }
        retailStoreAvailability.availability_options = availabilityOptionList;
        return retailStoreAvailability;
    }

    /**
     * is_available is restored as the raw int that was written.
     */
    private AvailabilityOption readcom_zalrolio_zwibe_model_AvailabilityOption(Parcel parcel) {
        AvailabilityOption availabilityOption = new AvailabilityOption();
        availabilityOption.retail_store_availability_id = parcel.readInt();
        availabilityOption.updated_at = parcel.readString();
        availabilityOption.created_at = parcel.readString();
        availabilityOption.id = parcel.readInt();
        availabilityOption.is_available = parcel.readInt();
        availabilityOption.option = parcel.readString();
        return availabilityOption;
    }

    /**
     * Reached through CREATOR. createFromParcel builds the wrapper from the parcel, and newArray
     * returns a typed wrapper array of the given size.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        public ProductVariant$$Parcelable createWrapper(Parcel parcel) {
            return new ProductVariant$$Parcelable(parcel);
        }

        public ProductVariant$$Parcelable[] newWrapperArray(int size) {
            return new ProductVariant$$Parcelable[size];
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
