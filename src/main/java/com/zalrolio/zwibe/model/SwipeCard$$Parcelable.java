/*
 * Carries a SwipeCard across an Android Parcel as a marker int (-1 for null, 1 otherwise) followed
 * by five Strings. The Parcel constructor checks the marker and, unless it is -1, reads the
 * Strings back into a new SwipeCard. CREATOR is the entry point Android uses to rebuild it.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SwipeCard$$Parcelable implements Parcelable, ParcelWrapper<SwipeCard> {
    private SwipeCard swipeCard;

    public SwipeCard$$Parcelable(SwipeCard swipeCard) {
        this.swipeCard = swipeCard;
    }

    @Override
    public SwipeCard getParcel() {
        return swipeCard;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<SwipeCard$$Parcelable> {
        @Override
        public SwipeCard$$Parcelable createFromParcel(Parcel parcel) {
            return new SwipeCard$$Parcelable(parcel);
        }

        @Override
        public SwipeCard$$Parcelable[] newArray(int size) {
            return new SwipeCard$$Parcelable[size];
        }
    }

    public SwipeCard$$Parcelable(Parcel parcel) {
        swipeCard = parcel.readInt() == -1 ? null : readSwipeCard(parcel);
    }

    private SwipeCard readSwipeCard(Parcel parcel) {
        SwipeCard swipeCard = new SwipeCard();
        // Read order is param_value, obj_id, image_url, message, type, which matches
        // writeSwipeCard rather than the field order in SwipeCard.
        swipeCard.param_value = parcel.readString();
        swipeCard.obj_id = parcel.readString();
        swipeCard.image_url = parcel.readString();
        swipeCard.message = parcel.readString();
        swipeCard.type = parcel.readString();
        return swipeCard;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (swipeCard == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeSwipeCard(swipeCard, parcel, i);
        }
    }

    private void writeSwipeCard(SwipeCard swipeCard, Parcel parcel, int i) {
        // Any change to this sequence must be mirrored in readSwipeCard, since a Parcel holds
        // values by position, not by name.
        parcel.writeString(swipeCard.param_value);
        parcel.writeString(swipeCard.obj_id);
        parcel.writeString(swipeCard.image_url);
        parcel.writeString(swipeCard.message);
        parcel.writeString(swipeCard.type);
    }
}
