/*
 * Carries a Tags object across an Android Parcel as a marker int (-1 for null, 1 otherwise), then
 * name as a String and taggings_count as an int. The Parcel constructor reads the marker and reads
 * the two fields only when it is not -1, in the same order writeTags writes them.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Tags$$Parcelable implements Parcelable, ParcelWrapper<Tags> {
    private Tags tags;

    public Tags$$Parcelable(Tags tags) {
        this.tags = tags;
    }

    @Override
    public Tags getParcel() {
        return tags;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<Tags$$Parcelable> {
        @Override
        public Tags$$Parcelable createFromParcel(Parcel parcel) {
            return new Tags$$Parcelable(parcel);
        }

        @Override
        public Tags$$Parcelable[] newArray(int size) {
            return new Tags$$Parcelable[size];
        }
    }

    public Tags$$Parcelable(Parcel parcel) {
        tags = parcel.readInt() == -1 ? null : readTags(parcel);
    }

    private Tags readTags(Parcel parcel) {
        Tags tags = new Tags();
        tags.name = parcel.readString();
        // Must be read as an int after name, mirroring writeTags; swapping the order or the type
        // would misread the Parcel.
        tags.taggings_count = parcel.readInt();
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (tags == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeTags(tags, parcel, i);
        }
    }

    private void writeTags(Tags tags, Parcel parcel, int i) {
        parcel.writeString(tags.name);
        parcel.writeInt(tags.taggings_count);
    }
}
