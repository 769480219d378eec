/*
 * Parceler wrapper for a single VoucherOptions, parceled as a null flag followed, when present, by
 * three ints. The constructor taking a Parcel reads what writeToParcel wrote, and the static
 * CREATOR exposes that constructor to the Android framework.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherOptions$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<VoucherOptions>
{

    public static final VoucherOptionsParcelableCreator CREATOR = new VoucherOptionsParcelableCreator();
    private VoucherOptions voucherOptions$$0;

    public VoucherOptions$$Parcelable(Parcel parcel)
    {
        VoucherOptions voucheroptions;
        // -1 means no object follows; any other value means three ints do.
        if(parcel.readInt() == -1)
            voucheroptions = null;
        else
            voucheroptions = readcom_zalrolio_zwibe_model_VoucherOptions(parcel);
        voucherOptions$$0 = voucheroptions;
    }

    public VoucherOptions$$Parcelable(VoucherOptions voucheroptions)
    {
        voucherOptions$$0 = voucheroptions;
    }

    private VoucherOptions readcom_zalrolio_zwibe_model_VoucherOptions(Parcel parcel)
    {
        // Reads amount, voucher_id, then id, the order the writer below uses; since all three are
        // ints, swapping any two silently swaps the values.
        VoucherOptions voucheroptions = new VoucherOptions();
        voucheroptions.amount = parcel.readInt();
        voucheroptions.voucher_id = parcel.readInt();
        voucheroptions.id = parcel.readInt();
        return voucheroptions;
    }

    private void writecom_zalrolio_zwibe_model_VoucherOptions(VoucherOptions voucheroptions, Parcel parcel, int i)
    {
        parcel.writeInt(voucheroptions.amount);
        parcel.writeInt(voucheroptions.voucher_id);
        parcel.writeInt(voucheroptions.id);
    }

    public int describeContents()
    {
        return 0;
    }

    public VoucherOptions getParcel()
    {
        return voucherOptions$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // A null wrapper can still be parceled, at the cost of one int.
        if(voucherOptions$$0 == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_VoucherOptions(voucherOptions$$0, parcel, i);
            return;
        }
    }

    public static final class VoucherOptionsParcelableCreator
        implements Parcelable.Creator<VoucherOptions$$Parcelable>
    {

        public VoucherOptions$$Parcelable createFromParcel(Parcel parcel)
        {
            // Framework entry point for rebuilding the wrapper from a parcel.
            return new VoucherOptions$$Parcelable(parcel);
        }

        public VoucherOptions$$Parcelable[] newArray(int i)
        {
            // Allocates an array of null slots only.
            return new VoucherOptions$$Parcelable[i];
        }
    }
}
