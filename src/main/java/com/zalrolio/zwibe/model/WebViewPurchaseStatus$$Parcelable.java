/*
 * Parceler wrapper that carries a WebViewPurchaseStatus through an Android Parcel. writeToParcel
 * puts a null flag first, -1 for none and 1 for present, and then the seven fields. The Parcel
 * constructor reads the flag and the fields back in the same sequence. The static CREATOR lets the
 * framework call that constructor, and getParcel returns the wrapped object.
 */
package com.zalrolio.zwibe.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebViewPurchaseStatus$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<WebViewPurchaseStatus>
{

    public static final WebViewPurchaseStatusParcelableCreator CREATOR = new WebViewPurchaseStatusParcelableCreator();
    private WebViewPurchaseStatus webViewPurchaseStatus$$0;

    public WebViewPurchaseStatus$$Parcelable(Parcel parcel)
    {
        WebViewPurchaseStatus webviewpurchasestatus;
        // Read the flag before any field; any value except -1 means the object follows.
        if(parcel.readInt() == -1)
            webviewpurchasestatus = null;
        else
            webviewpurchasestatus = readcom_zalrolio_zwibe_model_WebViewPurchaseStatus(parcel);
        webViewPurchaseStatus$$0 = webviewpurchasestatus;
    }

    public WebViewPurchaseStatus$$Parcelable(WebViewPurchaseStatus webviewpurchasestatus)
    {
        webViewPurchaseStatus$$0 = webviewpurchasestatus;
    }

    /**
     * Sequence: productCode, productVariantId, purchaseStatus, postId, userId, uuid,
     * onlineStoreId. Strings and ints are mixed, so a shift misreads types as well as values.
     */
    private WebViewPurchaseStatus readcom_zalrolio_zwibe_model_WebViewPurchaseStatus(Parcel parcel)
    {
        // Built through the no-argument constructor, whose defaults for purchaseStatus and
        // productCode are then overwritten by the parcel values, null included.
        WebViewPurchaseStatus webviewpurchasestatus = new WebViewPurchaseStatus();
        webviewpurchasestatus.productCode = parcel.readString();
        webviewpurchasestatus.productVariantId = parcel.readInt();
        webviewpurchasestatus.purchaseStatus = parcel.readString();
        webviewpurchasestatus.postId = parcel.readInt();
        webviewpurchasestatus.userId = parcel.readString();
        webviewpurchasestatus.uuid = parcel.readString();
        webviewpurchasestatus.onlineStoreId = parcel.readInt();
        return webviewpurchasestatus;
    }

    private void writecom_zalrolio_zwibe_model_WebViewPurchaseStatus(WebViewPurchaseStatus webviewpurchasestatus, Parcel parcel, int i)
    {
        // Null strings are fine here, since writeString records the null and readString yields
        // null again; the three ints are primitives and cannot be null.
        parcel.writeString(webviewpurchasestatus.productCode);
        parcel.writeInt(webviewpurchasestatus.productVariantId);
        parcel.writeString(webviewpurchasestatus.purchaseStatus);
        parcel.writeInt(webviewpurchasestatus.postId);
        parcel.writeString(webviewpurchasestatus.userId);
        parcel.writeString(webviewpurchasestatus.uuid);
        parcel.writeInt(webviewpurchasestatus.onlineStoreId);
    }

    public int describeContents()
    {
        // Contents flag 0: nothing here needs special handling such as file descriptors.
        return 0;
    }

    public WebViewPurchaseStatus getParcel()
    {
        return webViewPurchaseStatus$$0;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        // The flag lets a null status be parceled in one int.
        if(webViewPurchaseStatus$$0 == null)
        {
            parcel.writeInt(-1);
            return;
        } else
        {
            parcel.writeInt(1);
            writecom_zalrolio_zwibe_model_WebViewPurchaseStatus(webViewPurchaseStatus$$0, parcel, i);
            return;
        }
    }

    public static final class WebViewPurchaseStatusParcelableCreator
        implements Parcelable.Creator<WebViewPurchaseStatus$$Parcelable>
    {

        public WebViewPurchaseStatus$$Parcelable createFromParcel(Parcel parcel)
        {
            // Called by the framework when unparceling this wrapper.
            return new WebViewPurchaseStatus$$Parcelable(parcel);
        }

        public WebViewPurchaseStatus$$Parcelable[] newArray(int i)
        {
            // newArray only allocates; every slot starts null.
            return new WebViewPurchaseStatus$$Parcelable[i];
        }
    }
}
