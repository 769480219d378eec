/*
 * Parceler wrapper that writes a Voucher, with its nested OnlineStore and list of VoucherOptions,
 * into an Android Parcel and reads it back. Each object reference is preceded by an int flag, -1
 * for null and 1 for present. The option list is preceded by its size, or by -1 for a null list.
 * The private read and write methods for Voucher, OnlineStore and VoucherOptions mirror each other
 * step for step, and the Voucher writer calls the other two between its own fields.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class Voucher$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Voucher>
{

    public static final VoucherParcelableCreator CREATOR = new VoucherParcelableCreator();
    private Voucher voucher$$0;

    public Voucher$$Parcelable(Parcel parcel)
    {
        Voucher voucher;
        // Top-level flag from writeToParcel; any value but -1 means a Voucher follows.
        if(parcel.readInt() == -1)
            voucher = null;
        else
            voucher = readcom_zalrolio_zwibe_model_Voucher(parcel);
        voucher$$0 = voucher;
    }

    public Voucher$$Parcelable(Voucher voucher)
    {
        voucher$$0 = voucher;
    }

    /**
     * The sequence must match writecom_zalrolio_zwibe_model_OnlineStore exactly. The fields are not
     * read in declaration order.
     */
    private OnlineStore readcom_zalrolio_zwibe_model_OnlineStore(Parcel parcel)
    {
        // Reads fifteen values, ten strings and five ints interleaved, with no flags between them,
        // so every field takes its slot in the stream even when null.
        OnlineStore onlinestore = new OnlineStore();
        onlinestore.contact_name = parcel.readString();
        onlinestore.address = parcel.readString();
        onlinestore.thumb_width = parcel.readInt();
        onlinestore.pin_code = parcel.readString();
        onlinestore.thumb_height = parcel.readInt();
        onlinestore.integer = parcel.readInt();
        onlinestore.uuid = parcel.readString();
        onlinestore.logo_updated_at = parcel.readString();
        onlinestore.phone = parcel.readString();
        onlinestore.logo_file_name = parcel.readString();
        onlinestore.name = parcel.readString();
        onlinestore.id = parcel.readInt();
        onlinestore.logo_content_type = parcel.readString();
        onlinestore.logo_thumb_url = parcel.readString();
        onlinestore.logo_file_size = parcel.readInt();
        return onlinestore;
    }

    private Voucher readcom_zalrolio_zwibe_model_Voucher(Parcel parcel)
    {
        // Stays null unless the size read below is zero or more, so a null list comes back as null
        // and an empty list as empty.
        ArrayList<VoucherOptions> voucherOptionsList = null;
        Voucher voucher = new Voucher();
        voucher.short_description = parcel.readString();
        OnlineStore onlinestore;
        int optionCount;
        // OnlineStore null flag, written just after short_description.
        if(parcel.readInt() == -1)
            onlinestore = null;
        else
            onlinestore = readcom_zalrolio_zwibe_model_OnlineStore(parcel);
        voucher.online_store = onlinestore;
        voucher.online_store_id = parcel.readInt();
        // Option count, with -1 marking a null list. Example: two options, the second null, arrive
        // as 2, then 1 and three ints, then -1.
        optionCount = parcel.readInt();
        if(optionCount >= 0)
        {
            int index = 0;
            voucherOptionsList = new ArrayList<>();
            for(; index < optionCount; index++)
            {
                VoucherOptions voucheroptions;
                // Each element carries its own flag, so a null entry keeps its slot in the list.
                if(parcel.readInt() == -1)
                    voucheroptions = null;
                else
                    voucheroptions = readcom_zalrolio_zwibe_model_VoucherOptions(parcel);
                voucherOptionsList.add(voucheroptions);
            }

        }
        voucher.voucher_options = voucherOptionsList;
        // id and long_description come after the options, matching the end of the writer.
        voucher.id = parcel.readInt();
        voucher.long_description = parcel.readString();
        return voucher;
    }

    private VoucherOptions readcom_zalrolio_zwibe_model_VoucherOptions(Parcel parcel)
    {
        VoucherOptions voucheroptions = new VoucherOptions();
        // Three ints read as amount, voucher_id, id, the same order the writer below and
        // VoucherOptions$$Parcelable use.
        voucheroptions.amount = parcel.readInt();
        voucheroptions.voucher_id = parcel.readInt();
        voucheroptions.id = parcel.readInt();
        return voucheroptions;
    }

    /**
     * Write order here fixes the read order in readcom_zalrolio_zwibe_model_OnlineStore.
     */
    private void writecom_zalrolio_zwibe_model_OnlineStore(OnlineStore onlinestore, Parcel parcel, int i)
    {
        // Every OnlineStore field is written without a condition; only the reference itself gets a
        // null flag, written by the caller.
        parcel.writeString(onlinestore.contact_name);
        parcel.writeString(onlinestore.address);
        parcel.writeInt(onlinestore.thumb_width);
        parcel.writeString(onlinestore.pin_code);
        parcel.writeInt(onlinestore.thumb_height);
        parcel.writeInt(onlinestore.integer);
        parcel.writeString(onlinestore.uuid);
        parcel.writeString(onlinestore.logo_updated_at);
        parcel.writeString(onlinestore.phone);
        parcel.writeString(onlinestore.logo_file_name);
        parcel.writeString(onlinestore.name);
        parcel.writeInt(onlinestore.id);
        parcel.writeString(onlinestore.logo_content_type);
        parcel.writeString(onlinestore.logo_thumb_url);
        parcel.writeInt(onlinestore.logo_file_size);
    }

    private void writecom_zalrolio_zwibe_model_Voucher(Voucher voucher, Parcel parcel, int i)
    {
        parcel.writeString(voucher.short_description);
        // A null store costs only its -1 flag, and the reader then goes straight on to
        // online_store_id.
        if(voucher.online_store == null)
        {
            parcel.writeInt(-1);
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_OnlineStore(voucher.online_store, parcel, i);
        }
        parcel.writeInt(voucher.online_store_id);
        // Writes -1 for a null list, otherwise the size, which the reader uses as its loop count.
        if(voucher.voucher_options == null)
        {
            parcel.writeInt(-1);
        } else
        {
            // The reader trusts this size, so it must equal the number of elements written next,
            // and the list must not change during the loop.
            parcel.writeInt(voucher.voucher_options.size());
            Iterator<VoucherOptions> iterator = voucher.voucher_options.iterator();
            while(iterator.hasNext()) 
            {
                VoucherOptions voucheroptions = iterator.next();
                if(voucheroptions == null)
                {
                    parcel.writeInt(-1);
                } else
                {
                    parcel.writeInt(1);
                    writecom_zalrolio_zwibe_model_VoucherOptions(voucheroptions, parcel, i);
                }
            }
        }
        parcel.writeInt(voucher.id);
        parcel.writeString(voucher.long_description);
    }

    private void writecom_zalrolio_zwibe_model_VoucherOptions(VoucherOptions voucheroptions, Parcel parcel, int i)
    {
        // No null flag here; the caller has already written one for this element.
        parcel.writeInt(voucheroptions.amount);
        parcel.writeInt(voucheroptions.voucher_id);
        parcel.writeInt(voucheroptions.id);
    }

    public int describeContents()
    {
        return 0;
    }

    public Voucher getParcel()
    {
        return voucher$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // The leading flag lets a null Voucher be parceled, and the parcel constructor reads it
        // back.
        if(voucher$$0 == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_Voucher(voucher$$0, parcel, i);
            return;
        }
    }

    public static final class VoucherParcelableCreator
        implements Parcelable.Creator<Voucher$$Parcelable>
    {

        public Voucher$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Voucher$$Parcelable(parcel);
        }

        public Voucher$$Parcelable[] newArray(int i)
        {
            return new Voucher$$Parcelable[i];
        }
    }
}
