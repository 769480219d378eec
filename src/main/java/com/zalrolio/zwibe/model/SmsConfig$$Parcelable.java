/*
 * Carries an SmsConfig across an Android Parcel. writeToParcel first writes a marker int, -1 for a
 * null config or 1 otherwise, and then writes senderName and onlineStoreId. The Parcel constructor
 * reads the marker and, unless it is -1, rebuilds the object by reading the same two fields in the
 * same order. Android rebuilds instances through CREATOR, and getParcel hands back the wrapped
 * object.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class SmsConfig$$Parcelable implements Parcelable, ParcelWrapper<SmsConfig> {
    private SmsConfig smsConfig;

    public SmsConfig$$Parcelable(SmsConfig smsConfig) {
        this.smsConfig = smsConfig;
    }

    @Override
    public SmsConfig getParcel() {
        return smsConfig;
    }

    public static final ParcelCreator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator<SmsConfig$$Parcelable> {
        @Override
        public SmsConfig$$Parcelable createFromParcel(Parcel parcel) {
            return new SmsConfig$$Parcelable(parcel);
        }

        @Override
        public SmsConfig$$Parcelable[] newArray(int size) {
            return new SmsConfig$$Parcelable[size];
        }
    }

    public SmsConfig$$Parcelable(Parcel parcel) {
        // Any marker other than -1 is taken to mean that field data follows.
        smsConfig = parcel.readInt() == -1 ? null : readSmsConfig(parcel);
    }

    private SmsConfig readSmsConfig(Parcel parcel) {
        SmsConfig smsConfig = new SmsConfig();
        smsConfig.senderName = parcel.readString();
        smsConfig.onlineStoreId = parcel.readInt();
        return smsConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (smsConfig == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            // Fields must be written in the exact order readSmsConfig reads them, or values land
            // in the wrong fields.
            writeSmsConfig(smsConfig, parcel, i);
        }
    }

    private void writeSmsConfig(SmsConfig smsConfig, Parcel parcel, int i) {
        parcel.writeString(smsConfig.senderName);
        parcel.writeInt(smsConfig.onlineStoreId);
    }
}
