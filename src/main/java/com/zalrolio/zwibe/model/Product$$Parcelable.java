/*
 * Flattens a Product and its whole nested tree (variants, their retail and online availability,
 * availability options and variant types) into an Android Parcel, and rebuilds it on the receiving
 * side. writeToParcel writes a presence marker and then works down through the write methods. The
 * Parcel constructor, reached through CREATOR, reads that marker and works down through the read
 * methods in the same field order. Lists go out as a size, or -1 for a null list, and each element
 * is preceded by 1, or by -1 for a null element. The parcel holds no field names, so each write
 * method and its read counterpart must stay in lockstep.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing ParcelWrapper lets Parceler return the wrapped Product through getParcel once the
 * wrapper has been rebuilt.
 */
public class Product$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<Product> {
    /**
     * The wrapped object. It is null when null was wrapped or when the parcel's leading marker was
     * -1.
     */
    private Product product;
    /**
     * Android looks up a public static field named CREATOR to rebuild this wrapper from a parcel,
     * so the name and modifiers cannot change.
     */
    public static final ParcelCreator CREATOR = new ParcelCreator();

    /**
     * Expects the parcel to be positioned at the marker written by writeToParcel. -1 yields a null
     * product, and any other value causes the full field sequence to be read.
     */
    public Product$$Parcelable(Parcel parcel) {
        product = parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_Product(parcel);
    }

    /**
     * Wraps an existing Product for writing. The reference is stored as is, so later changes to
     * the product before writing are included.
     */
    public Product$$Parcelable(Product product) {
        this.product = product;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The 1/-1 marker lets a null product survive the round trip, because the constructor
        // checks it before reading any field.
        parcel.writeInt((product == null ? -1 : 1));
        if (product != null) {
            writecom_zalrolio_zwibe_model_Product(product, parcel, flags);
        }
    }

    /**
     * Field order is name, description, id, variant list, image_thumb_url.
     * readcom_zalrolio_zwibe_model_Product reads them in the same order.
     */
    private void writecom_zalrolio_zwibe_model_Product(Product product, Parcel parcel, int flags) {
        parcel.writeString(product.name);
        parcel.writeString(product.description);
        parcel.writeInt(product.id);
        // A null list is written as -1 and an empty one as 0, so the reader can tell them apart.
        // For example, the variants [v, null] produce 2, then 1 followed by v's fields, then -1.
        if (product.product_variants == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(product.product_variants.size());
            for (ProductVariant productVariant : product.product_variants) {
                if (productVariant == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_ProductVariant(productVariant, parcel, flags);
                }
            }
        }
        // image_thumb_url follows the variant list, so on reading it is reached only after the
        // entire nested variant tree has been consumed.
        parcel.writeString(product.image_thumb_url);
    }


    /**
     * Writes the variant as the retail list, the online list, six scalars, the types list and then
     * image_thumb_url. readcom_zalrolio_zwibe_model_ProductVariant reads this same sequence.
     */
    private void writecom_zalrolio_zwibe_model_ProductVariant(ProductVariant productVariant, Parcel parcel, int flags) {
        // Each availability list uses the same framing as the variant list: a size or -1, then a
        // 1/-1 marker before each element.
        if (productVariant.retail_store_availability == null) {
            parcel.writeInt(-1);
        } else {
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
        // The ints and strings must keep these positions, because reading an int where a string
        // was written shifts every later value.
        parcel.writeString(productVariant.price);
        parcel.writeString(productVariant.image_url);
        parcel.writeString(productVariant.name);
        parcel.writeString(productVariant.description);
        parcel.writeInt(productVariant.id);
        parcel.writeString(productVariant.image_medium_url);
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
     * Writes three strings. id is a String here, unlike the int ids of the other types, so the
     * reader must use readString for it.
     */
    private void writecom_zalrolio_zwibe_model_ProductVariantType(ProductVariantType productVariantType, Parcel parcel, int flags) {
        parcel.writeString(productVariantType.variation_type);
        parcel.writeString(productVariantType.id);
        parcel.writeString(productVariantType.variation_value);
    }

    /**
     * The order is int, string, string, int, string, string.
     * readcom_zalrolio_zwibe_model_OnlineStoreAvailability mirrors this pattern exactly.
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
     * Eleven scalar fields come before the option list.
     * readcom_zalrolio_zwibe_model_RetailStoreAvailability must read the same types in the same
     * order, because an int read where a string was written misaligns everything after it.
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
        // A null option list writes only -1, so the reader stores null and reads no elements. An
        // empty list writes 0 and comes back empty.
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
     * The order is int, string, string, int, int, string. is_available is written as a plain int
     * and is restored unchanged, with no interpretation.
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
     * 0 declares that the flattened form contains no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the wrapped Product, which is null if null was wrapped or the leading marker read
     * was -1.
     */
    @Override
    public Product getParcel() {
        return product;
    }

    /**
     * Creates a Product through its no-argument constructor and assigns fields in write order. A
     * negative variant count leaves product_variants null rather than empty.
     */
    private Product readcom_zalrolio_zwibe_model_Product(Parcel parcel) {
        Product product = new Product();
        product.name = parcel.readString();
        product.description = parcel.readString();
        product.id = parcel.readInt();
        int variantCount = parcel.readInt();
        List<ProductVariant> productVariantList = null;
        // Only a negative count, as written for a null list, skips allocation. A count of 0 gives
        // an empty list.
        if (variantCount >= 0) {
            productVariantList = new ArrayList<ProductVariant>();
            for (int index = 0; index < variantCount; index++) {
                // Each element marker is compared only with -1, so any other value means a
                // variant's fields follow.
                productVariantList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_ProductVariant(parcel));
            }
        }
        product.product_variants = productVariantList;
        product.image_thumb_url = parcel.readString();
        return product;
    }

    /**
     * Reads in the order the matching write method produced: two counted lists, six scalars, the
     * types list and then image_thumb_url.
     */
    private ProductVariant readcom_zalrolio_zwibe_model_ProductVariant(Parcel parcel) {
        ProductVariant productVariant = new ProductVariant();
        int retailCount = parcel.readInt();
        List<RetailStoreAvailability> retailStoreAvailabilityList = null;
        if (retailCount >= 0) {
            retailStoreAvailabilityList = new ArrayList<RetailStoreAvailability>();
            for (int index = 0; index < retailCount; index++) {
                retailStoreAvailabilityList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_RetailStoreAvailability(parcel));
            }
        }
        productVariant.retail_store_availability = retailStoreAvailabilityList;
        // The online count is read only after every retail element has been consumed, which is why
        // the whole retail list must precede it in the stream.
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
        // With a count of 0 an empty types list is stored, and no element markers are read.
        int typeCount = parcel.readInt();
        List<ProductVariantType> productVariantTypeList = null;
        if (typeCount >= 0) {
            productVariantTypeList = new ArrayList<ProductVariantType>();
            for (int index = 0; index < typeCount; index++) {
                productVariantTypeList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_ProductVariantType(parcel));
            }
        }
        productVariant.product_variant_types = productVariantTypeList;
        // This is the last value of a variant, and after it the parcel position is at the next
        // variant's marker or at the product's image_thumb_url.
        productVariant.image_thumb_url = parcel.readString();
        return productVariant;
    }

    /**
     * Reads the three strings in the order variation_type, id, variation_value, matching the write
     * side.
     */
    private ProductVariantType readcom_zalrolio_zwibe_model_ProductVariantType(Parcel parcel) {
        ProductVariantType productVariantType = new ProductVariantType();
        productVariantType.variation_type = parcel.readString();
        productVariantType.id = parcel.readString();
        productVariantType.variation_value = parcel.readString();
        return productVariantType;
    }

    /**
     * Integer and string reads alternate exactly as written, and swapping any two would put the
     * wrong value into each later field.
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
     * Reads eleven scalars and then the option list. A negative option count leaves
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
                // Each option is preceded by its own marker, so a null option takes up a single
                // int in the stream.
                availabilityOptionList.add(parcel.readInt() == -1 ? null : readcom_zalrolio_zwibe_model_AvailabilityOption(parcel));
            }
        }
        retailStoreAvailability.availability_options = availabilityOptionList;
        return retailStoreAvailability;
    }

    /**
     * is_available comes back as the raw int that was written.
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
     * Reached through CREATOR. createFromParcel delegates to the wrapper constructor, and newArray
     * allocates a typed wrapper array of the requested size.
     */
    public static final class ParcelCreator implements Parcelable.Creator {
        public Product$$Parcelable createWrapper(Parcel parcel) {
            return new Product$$Parcelable(parcel);
        }

        public Product$$Parcelable[] newWrapperArray(int size) {
            return new Product$$Parcelable[size];
        }

        /**
         * Returns the wrapper, not the Product itself, so callers unwrap it through getParcel.
         */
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
