/*
 * Copies an OnlineStore into an Android Parcel and back. The store is flat, so writeToParcel emits
 * one marker (-1 for null, 1 for present) followed by its fifteen fields. The Parcel constructor
 * reads the marker and, unless it is -1, reads the same fifteen values through readOnlineStore.
 * CREATOR is how Android reaches that constructor.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineStore$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<OnlineStore> {
    private OnlineStore onlineStore;

    public OnlineStore$$Parcelable(OnlineStore store) {
        this.onlineStore = store;
    }

    @Override
    public OnlineStore getParcel() {
        return this.onlineStore;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (this.onlineStore == null) {
            out.writeInt(-1);
            return;
        }
        out.writeInt(1);
        writeOnlineStore(this.onlineStore, out, flags);
    }

    /**
     * Ints and strings are interleaved, so the order here must match readOnlineStore exactly.
     * Swapping two writes of different types would make the reader take an int where a string was
     * written.
     */
    private void writeOnlineStore(OnlineStore store, Parcel parcel, int flags) {
        parcel.writeString(store.contact_name);
        parcel.writeString(store.address);
        parcel.writeInt(store.thumb_width);
        parcel.writeString(store.pin_code);
        parcel.writeInt(store.thumb_height);
        parcel.writeInt(store.integer);
        parcel.writeString(store.uuid);
        parcel.writeString(store.logo_updated_at);
        parcel.writeString(store.phone);
        parcel.writeString(store.logo_file_name);
        parcel.writeString(store.name);
        parcel.writeInt(store.id);
        parcel.writeString(store.logo_content_type);
        parcel.writeString(store.logo_thumb_url);
        parcel.writeInt(store.logo_file_size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new OnlineStore and assigns its fields in writeOnlineStore's order; a string
     * written as null comes back as null from Parcel.readString.
     */
    private OnlineStore readOnlineStore(Parcel parcel) {
        OnlineStore store = new OnlineStore();
        store.contact_name = parcel.readString();
        store.address = parcel.readString();
        store.thumb_width = parcel.readInt();
        store.pin_code = parcel.readString();
        store.thumb_height = parcel.readInt();
        store.integer = parcel.readInt();
        store.uuid = parcel.readString();
        store.logo_updated_at = parcel.readString();
        store.phone = parcel.readString();
        store.logo_file_name = parcel.readString();
        store.name = parcel.readString();
        store.id = parcel.readInt();
        store.logo_content_type = parcel.readString();
        store.logo_thumb_url = parcel.readString();
        store.logo_file_size = parcel.readInt();
        return store;
    }

    public OnlineStore$$Parcelable(Parcel parcel) {
        // Only -1 means null; the 1 written by writeToParcel, or any other value, leads to reading
        // all fifteen fields.
        this.onlineStore = parcel.readInt() == -1 ? null : readOnlineStore(parcel);
    }

    public static final class OnlineStoreParcelCreator implements Creator<OnlineStore$$Parcelable> {
        public OnlineStore$$Parcelable createInstance(Parcel parcel) {
            return new OnlineStore$$Parcelable(parcel);
        }

        public OnlineStore$$Parcelable[] createArray(int size) {
            return new OnlineStore$$Parcelable[size];
        }

        @Override
        public OnlineStore$$Parcelable createFromParcel(Parcel parcel) {
            return createInstance(parcel);
        }

        @Override
        public OnlineStore$$Parcelable[] newArray(int size) {
            return createArray(size);
        }
    }

    /**
     * Android uses this public static CREATOR field to unparcel the class, so its name and
     * modifiers must not change.
     */
    public static final OnlineStoreParcelCreator CREATOR = new OnlineStoreParcelCreator();
}
