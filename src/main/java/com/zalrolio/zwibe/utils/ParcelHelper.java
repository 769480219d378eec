/*
 * Stores model objects and lists in Intents and Bundles under fixed string keys and reads them
 * back. Most go through Parceler's wrap and unwrap, while users are sent as JSON strings through
 * JsonUtils. Each getter must read the same key, container type and encoding that its putter
 * wrote. The caller fixes the expected type through the getter's return type.
 */
package com.zalrolio.zwibe.utils;

import android.content.Intent;
import android.os.Bundle;

import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.Claim;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.Redeem;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Voucher;
import com.zalrolio.zwibe.model.VoucherOptions;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;

import java.util.List;

import org.parceler.Parcels;

public class ParcelHelper {

    /**
     * The Bundle and Intent variants share the key "post", so getPostFromBundle and
     * getPostFromIntent each read the one that was filled.
     */
    public static void putPost(Bundle bundle, Post post) {
        bundle.putParcelable("post", Parcels.wrap(post));
    }


    /**
     * Read back by getOnlineStoreAvailability under the key "online_store".
     */
    public static void putOnlineStoreAvailability(Intent intent, OnlineStoreAvailability onlineStoreAvailability) {
        intent.putExtra("online_store", Parcels.wrap(onlineStoreAvailability));
    }

    public static void putPost(Intent intent, Post post) {
        intent.putExtra("post", Parcels.wrap(post));
    }

    /**
     * A user in an Intent is a JSON string under "user", read back by getUser(Intent).
     */
    public static void putUser(Intent intent, User user) {
        intent.putExtra("user", JsonUtils.userToJson(user));
    }

    /**
     * Read back by getWebViewPurchaseStatus under "webview_purchase_status".
     */
    public static void putWebViewPurchaseStatus(Intent intent, WebViewPurchaseStatus webViewPurchaseStatus) {
        intent.putExtra("webview_purchase_status", Parcels.wrap(webViewPurchaseStatus));
    }

    public static void putOrder(Bundle bundle, Order order) {
        bundle.putParcelable("order", Parcels.wrap(order));
    }

    public static void putPosts(Bundle extras, List<Post> posts) {
        extras.putParcelable("posts", Parcels.wrap(posts));
    }

    public static void putProductVariant(Bundle extras, ProductVariant productVariant) {
        extras.putParcelable("product_variant", Parcels.wrap(productVariant));
    }

    /**
     * The key is the singular "voucher_option", which getVoucherOptions also uses.
     */
    public static void putVoucherOptions(Bundle extras, VoucherOptions voucherOption) {
        extras.putParcelable("voucher_option", Parcels.wrap(voucherOption));
    }

    public static Post getPostFromIntent(Intent intent) {
        // Parcels.unwrap is generic, so the result is cast to the return type. An extra wrapped
        // from another class under this key fails at that cast.
        return Parcels.unwrap(intent.getParcelableExtra("post"));
    }

    public static Post getPostFromBundle(Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable("post"));
    }

    public static OnlineStoreAvailability getOnlineStoreAvailability(Intent intent) {
        return Parcels.unwrap(intent.getParcelableExtra("online_store"));
    }

    public static User getUser(Intent data) {
        return JsonUtils.jsonToUser(data.getStringExtra("user"));
    }

    /**
     * Unlike getUser(Intent), this reads a Parceler-wrapped parcelable under "user", so it does
     * not read what putUser writes.
     */
    public static User getUser(Bundle data) {
        return Parcels.unwrap(data.getParcelable("user"));
    }

    public static WebViewPurchaseStatus getWebViewPurchaseStatus(Intent intent) {
        return Parcels.unwrap(intent.getParcelableExtra("webview_purchase_status"));
    }

    public static VoucherOptions getVoucherOptions(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("voucher_option"));
    }

    public static ProductVariant getProductVariant(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("product_variant"));
    }

    public static Order getOrder(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("order"));
    }

    /**
     * The list becomes one JSON string under "users", and getUsers rebuilds it through JsonUtils.
     */
    public static void putUsers(Bundle extras, List<User> users) {
        extras.putString("users", JsonUtils.usersToJson(users));
    }

    public static void putAddresses(Bundle extras, List<Address> addresses) {
        extras.putParcelable("addresses", Parcels.wrap(addresses));
    }

    /**
     * Key and type go together as written: "vouchers" holds List<Redeem> and is read by
     * getVouchers.
     */
    public static void putVouchers(Bundle extras, List<Redeem> vouchers) {
        extras.putParcelable("vouchers", Parcels.wrap(vouchers));
    }

    /**
     * "redeems" holds List<Voucher> and is read back by getRedeems.
     */
    public static void putRedeems(Bundle extras, List<Voucher> redeems) {
        extras.putParcelable("redeems", Parcels.wrap(redeems));

    }

    public static void putClaims(Bundle extras, List<Claim> claims) {
        extras.putParcelable("claims", Parcels.wrap(claims));
    }

    /**
     * Product is written fully qualified here and in getProducts, and the list travels under
     * "products".
     */
    public static void putProducts(Bundle extras, List<com.zalrolio.zwibe.model.Product> products) {
        extras.putParcelable("products", Parcels.wrap(products));
    }




    public static List<Claim> getClaims(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("claims"));
    }

    public static List<Redeem> getVouchers(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("vouchers"));
    }

    public static List<Voucher> getRedeems(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("redeems"));
    }

    public static List<Address> getAddresses(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("addresses"));
    }

    public static List<com.zalrolio.zwibe.model.Product> getProducts(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("products"));
    }

    public static List<Post> getPosts(Bundle extras) {
        return Parcels.unwrap(extras.getParcelable("posts"));
    }

    public static List<User> getUsers(Bundle extras) {
        return JsonUtils.jsonToUsers(extras.getString("users"));
    }
}
