/*
 * Builds Intents for the app's screens and packs what each screen needs, either as top-level
 * extras or as a nested Bundle under "args". Most helpers start the screen right away; the create*
 * helpers return the Intent for the caller to use. Helpers that take a plain Context mostly add
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an Activity from outside one. Model
 * objects go through ParcelHelper. Several entry points first check whether the session is logged
 * in. Screens started for a result use request codes 0 or 1, which the calling Activity has to
 * tell apart in onActivityResult.
 */
package com.zalrolio.zwibe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.activities.AddNewAddressActivity;
import com.zalrolio.zwibe.activities.AddressesListActivity;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.BuyActivity;
import com.zalrolio.zwibe.activities.CheckoutActivity;
import com.zalrolio.zwibe.activities.CommentsActivity;
import com.zalrolio.zwibe.activities.ExploreSearchActivity;
import com.zalrolio.zwibe.activities.ImageTransformationActivity;
import com.zalrolio.zwibe.activities.InviteFriendsActivity;
import com.zalrolio.zwibe.activities.LoginActivity;
import com.zalrolio.zwibe.activities.MyOrdersActivity;
import com.zalrolio.zwibe.activities.NewUserProfileActivity;
import com.zalrolio.zwibe.activities.OnlineStoreWebViewActivity;
import com.zalrolio.zwibe.activities.OrderDetailsActivity;
import com.zalrolio.zwibe.activities.OrderSummaryActivity;
import com.zalrolio.zwibe.activities.PayOnlineWebViewActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.activities.PostViewImageActivity;
import com.zalrolio.zwibe.activities.ProductVariantActivity;
import com.zalrolio.zwibe.activities.ProfileActivity;
import com.zalrolio.zwibe.activities.RedeemConfirmActivity;
import com.zalrolio.zwibe.activities.SearchActivity;
import com.zalrolio.zwibe.activities.SelectedVariantActivity;
import com.zalrolio.zwibe.activities.ShowFollowActivity;
import com.zalrolio.zwibe.activities.TagLookUpActivity;
import com.zalrolio.zwibe.activities.UploadPostActivity;
import com.zalrolio.zwibe.activities.UserInterestsCategoryActivity;
import com.zalrolio.zwibe.activities.UserLikesActivity;
import com.zalrolio.zwibe.activities.WalletActivity;
import com.zalrolio.zwibe.activities.WebViewActivity;
import com.zalrolio.zwibe.activities.WishListActivity;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.VoucherOptions;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;

import java.io.File;
import java.util.List;

/**
 * Navigate between activities. Creates intents with the right extras and launches them.
 */



public class IntentNavigator {

    /**
     * Makes login the root of a new task: CLEAR_TASK together with NEW_TASK removes every Activity
     * already in the task, so back cannot return to signed-in screens. Returns the Intent it
     * launched.
     */
    public static Intent launchLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);

        // setFlags replaces any flags already set, so CLEAR_TASK is added afterwards with addFlags
        // to keep all three.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);

        return intent;
    }



    /**
     * Builds the main screen's Intent without starting it; "tabId" carries the tab the caller asks
     * for.
     */
    public static Intent createAppIntent(Context context, int tabId) {
        Intent intent = new Intent(context, AppActivity.class);
        intent.putExtra("tabId", tabId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Does nothing when no one is signed in. Otherwise it finishes the current Activity after
     * starting interest selection, so back does not lead to it.
     */
    public static void goToInterestsIfLoggedIn(Activity activity) {
        if (ZwibeApplication.getInstance().getSession().isLoggedIn()) {
            activity.startActivity(new Intent(activity, UserInterestsCategoryActivity.class));
            activity.finish();
        }
    }

    /**
     * A flags value of -1 keeps only CLEAR_TOP. Any other value replaces CLEAR_TOP through
     * setFlags, so a caller that still wants it must include it. The caller is always finished.
     */
    public static void restartAppActivity(Activity activity, int flags, String interests) {
        Intent intent = new Intent(activity, AppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (flags != -1) {
            intent.setFlags(flags);
        }
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * The order is parcelled into the extras; request code 0 returns to this Activity's
     * onActivityResult.
     */
    public static void openOrderDetails(Activity activity, Order order) {
        Intent intent = new Intent(activity, OrderDetailsActivity.class);

        Bundle args = new Bundle();
        ParcelHelper.putOrder(args, order);
        intent.putExtras(args);

        activity.startActivityForResult(intent, 0);
    }

    /**
     * A user with categories goes straight to the main screen. A null user, or one without
     * categories, goes to interest selection, which itself only happens when signed in.
     */
    public static void openHomeForUser(Activity activity, User user) {
        if (user != null && user.hasCategories()) {
            openAppActivity(activity, null);
        } else {
            goToInterestsIfLoggedIn(activity);
        }
    }

    public static void openAppActivity(Activity activity, String interests) {
        restartAppActivity(activity, -1, interests);
    }

    /**
     * The follower string travels under "followers" together with the parcelled user.
     */
    public static void openFollowers(Activity activity, String follower, User user) {

        Intent intent = new Intent(activity, ShowFollowActivity.class);
        intent.putExtra("followers", follower);
        ParcelHelper.putUser(intent, user);
        activity.startActivity(intent);
    }

    /**
     * Opens the upload screen in edit mode for an existing post, with its image URL, caption, tags
     * and id, and finishes the caller so back skips it.
     */
    public static void openUploadPost(Activity activity, String url, String caption, String hashTags, int postId) {

        Intent intent = new Intent(activity, UploadPostActivity.class);
        intent.putExtra(AppUtils.uploadTypeKey, AppUtils.editUploadTypeKey);
        intent.putExtra(AppUtils.imagePathKey, url);
        intent.putExtra(AppUtils.descriptionKey, caption);
        intent.putExtra(AppUtils.tagsKey, hashTags);
        intent.putExtra(AppUtils.editPostIdKey, postId);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Unlike openAddNewAddress, these arguments sit in a nested Bundle under "args", so the list
     * screen has to read them from there.
     */
    public static void openAddressList(Activity activity, List<Address> addresses, int productVariantId, String postId) {
        Intent intent = new Intent(activity, AddressesListActivity.class);
        Bundle args = new Bundle();
        ParcelHelper.putAddresses(args, addresses);
        args.putInt("product_variant_id", productVariantId); // todo int vs String???
        args.putString("post_id", postId);
        intent.putExtra("args", args);

        activity.startActivityForResult(intent, 0);
    }

    /**
     * The arguments are merged as top-level extras, and addressIndex travels as
     * "changed_address_index". Request code 1 tells this result apart from the code 0 used by
     * openAddressList and openAddNewAddressForChange.
     */
    public static void openAddNewAddress(Activity activity, List<Address> addresses, int addressIndex, int productVariantId, String postId) {
        Intent intent = new Intent(activity, AddNewAddressActivity.class);

        Bundle args = new Bundle();
        ParcelHelper.putAddresses(args, addresses);
        args.putInt("product_variant_id", productVariantId);
        args.putString("post_id", postId);
        args.putInt("changed_address_index", addressIndex);
        intent.putExtras(args);

        activity.startActivityForResult(intent, 1);
    }

    /**
     * Carries the same extras as openAddNewAddress except "changed_address_index", and uses
     * request code 0.
     */
    public static void openAddNewAddressForChange(Activity activity, List<Address> addresses, int productVariantId, String postId) {
        Intent intent = new Intent(activity, AddNewAddressActivity.class);
        Bundle args = new Bundle();
        ParcelHelper.putAddresses(args, addresses);
        args.putString("post_id", postId);
        args.putInt("product_variant_id", productVariantId);
        intent.putExtras(args);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Opens the post view only when the session is logged in; otherwise it shows a long toast
     * asking the user to connect and retry.
     */
    public static void openPostViewIfOnline(Context context, int index, String postsKey) {
        if (ZwibeApplication.getInstance().getSession().isLoggedIn()) {
            Intent intent = createPostViewIntent(context, index, postsKey);
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Oops! something went wrong, Please connect to internet and try again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both parcels go onto the Intent, and NEW_TASK lets a non-Activity Context start it.
     */
    public static void openOnlineStore(Context context, OnlineStoreAvailability onlineStore, WebViewPurchaseStatus purchaseStatus) {
        Intent intent = new Intent(context, OnlineStoreWebViewActivity.class);
        ParcelHelper.putOnlineStoreAvailability(intent, onlineStore);
        ParcelHelper.putWebViewPurchaseStatus(intent, purchaseStatus);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openComments(Context context, Post post) {
        Intent intent = new Intent(context, CommentsActivity.class);
        ParcelHelper.putPost(intent, post);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The post is parcelled straight onto the Intent, while the products go into a separate Bundle
     * merged by putExtras, so both end up as top-level extras.
     */
    public static void openBuy(Context context, Post post, List<Product> products) {
        Intent intent = new Intent(context, BuyActivity.class);
        Bundle bundle = new Bundle();
        ParcelHelper.putPost(intent, post);
        ParcelHelper.putProducts(bundle, products);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Here postId is stored as an int under "post_id", while openProductVariant and
     * openOrderSummary store a String under the same key.
     */
    public static void openSelectedVariant(Context context, ProductVariant variant, int postId) {
        Intent intent = new Intent(context, SelectedVariantActivity.class);

        Bundle bundle = new Bundle();
        ParcelHelper.putProductVariant(bundle, variant);
        bundle.putInt("post_id", postId);
        intent.putExtra("args", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * offerType is stored under "retail_store_index". No NEW_TASK flag is added, so the context is
     * expected to be an Activity.
     */
    public static void openProductVariant(Context context, ProductVariant variant, String postId, int offerType) {
        Intent intent = new Intent(context, ProductVariantActivity.class);

        Bundle bundle = new Bundle();
        ParcelHelper.putProductVariant(bundle, variant);
        bundle.putString("post_id", postId);
        bundle.putInt("retail_store_index", offerType);
        intent.putExtra("args", bundle);

        context.startActivity(intent);
    }

    /**
     * Carries the chosen variant, option, quantity, post id and offer type in the nested "args"
     * Bundle, under the same keys as openProductVariant where the two overlap.
     */
    public static void openOrderSummary(Context context, ProductVariant variant, String option, int qty, String postId, int offerType) {

        Intent intent = new Intent(context, OrderSummaryActivity.class);
        Bundle bundle = new Bundle();
        ParcelHelper.putProductVariant(bundle, variant);
        bundle.putString("post_id", postId);
        bundle.putString("option", option);
        bundle.putInt("qty", qty);

        bundle.putInt("retail_store_index", offerType);

        intent.putExtra("args", bundle);

        context.startActivity(intent);
    }

    /**
     * Opens the redeem screen for a result with the voucher and store logo URL in "args". context
     * is cast to Activity, so any other Context throws ClassCastException.
     */
    public static void openRedeemConfirm(Context context, VoucherOptions voucher, String logoUrl) {
        Intent intent = new Intent(context, RedeemConfirmActivity.class);

        Bundle bundle = new Bundle();
        ParcelHelper.putVoucherOptions(bundle, voucher);

        bundle.putString("online_logo_thumb_url", logoUrl);
        intent.putExtra("args", bundle);
        ((Activity) context).startActivityForResult(intent, 0);

    }

    public static void openImageTransformation(Context context, String path) {
        Intent intent = new Intent(context, ImageTransformationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PATH", path);
        context.startActivity(intent);
    }

    /**
     * The payment URL is a plain extra, while the order is merged in from a Bundle; both are
     * top-level extras.
     */
    public static void openPayOnline(Context context, String url, Order order) {
        Intent intent = new Intent(context, PayOnlineWebViewActivity.class);
        intent.putExtra("url", url);
        Bundle bundle = new Bundle();
        ParcelHelper.putOrder(bundle, order);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "source" extra depends on the caller's type: "post", "profile" (which also sends gender)
     * or "comment". Any other caller sends no source. REORDER_TO_FRONT brings an existing image
     * screen forward instead of stacking a new one.
     */
    public static void openPostImage(Context context, String imageUrl, String firstName, String gender) {
        Intent intent = new Intent(context, PostViewImageActivity.class);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("user_first_name", firstName);
        if (context instanceof PostViewActivity) {
            intent.putExtra("source", "post");
        } else if (context instanceof ProfileActivity) {
            intent.putExtra("source", "profile");
            intent.putExtra("gender", gender);
        } else if (context instanceof CommentsActivity) {
            intent.putExtra("source", "comment");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * postsKey names posts held in PostStateCache and index picks one of them; openPostById, for
     * instance, caches a single post and passes index 0.
     */
    public static Intent createPostViewIntent(Context context, int index, String postsKey) {
        Intent intent = new Intent(context, PostViewActivity.class);
        intent.putExtra("postIndex", index);
        intent.putExtra("postsKey", postsKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * CLEAR_TOP finishes any screens above an existing tag look-up screen in the task and reuses
     * it.
     */
    public static void openTagLookUp(Activity activity, String tags) {
        Intent intent = new Intent(activity, TagLookUpActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tags", tags);
        activity.startActivity(intent);
    }

    /**
     * Restarts the main screen in a fresh task and clears the back stack. user must be non-null,
     * because its interests are read here.
     */
    public static void openInterestsFeed(Activity activity, User user) {
        restartAppActivity(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, user.getInterestsAsString());
    }

    public static void openInviteFriends(Context context) {
        context.startActivity(createInviteIntent(context));
    }

    /**
     * Saves the bitmap to a file through ImageFileUtils and shares it as a file URI. The text is
     * the caption followed by a link built from inviteLinkBase, the current user's coupon code and
     * the post id. The chooser lets the user pick the receiving app.
     */
    public static void shareImageChooser(Context ctx, Bitmap bm, String caption, int postId) {

        Intent sendIntent = new Intent();
        File imageFile = ImageFileUtils.saveBitmap(ctx, bm);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
        sendIntent.putExtra(Intent.EXTRA_TEXT, caption + "\n Shared through " + AppUtils.inviteLinkBase + UserService.getCurrentUser().coupon_code + "?id=" + String.valueOf(postId));
        sendIntent.setType("image/jpeg");
        ctx.startActivity(Intent.createChooser(sendIntent, ctx.getResources().getText(R.string.send_to)));
    }

    public static void openPostLikes(Context context, Post post) {
        Intent intent = new Intent(context, UserLikesActivity.class);
        ParcelHelper.putPost(intent, post);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Goes through createProfileIntent, so userId is under "userId" and NEW_TASK is set.
     */
    public static void openProfile(Context context, String userId) {
        Intent intent = createProfileIntent(context, userId);
        context.startActivity(intent);
    }

    // Loads the post, caches it and opens it in the post view
    public static void openPostById(Context context, int postId) {
        // The fetch finishes later through the callback. A null post is dropped with no message to
        // the user.
        PostApi.fetchPost(ZwibeApplication.getInstance(), UserService.getCurrentUser(), postId, new ResultCallback<Post>() {
            @Override
            public void onResult(Post latestPost) {
                if (latestPost != null) {
                    // The key returned by the cache is what the post view later uses to find this
                    // post, at index 0.
                    String postKey = PostStateCache.storePost(latestPost);
                    PostStateCache.putPost(postKey, latestPost);
                    openPostViewIfOnline(context, 0, postKey);
                }
            }
        });
    }

    /**
     * Sets NEW_TASK for non-Activity callers; createInviteIntentPlain builds the same Intent
     * without it.
     */
    public static Intent createInviteIntent(Context ctx) {
        Intent intent = new Intent(ctx, InviteFriendsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Marks the upload as a new post; the path goes under "imageLoc", not the imagePathKey used
     * when editing.
     */
    public static void uploadImage(Activity ctx, String path) {
        Intent intent = new Intent(ctx, UploadPostActivity.class);

        intent.putExtra(AppUtils.uploadTypeKey, AppUtils.newPostUploadTypeKey);
        intent.putExtra("imageLoc", path);

        ctx.startActivity(intent);
    }

    public static void openCheckout(Context context, Post post) {

        Intent intent = new Intent(context, CheckoutActivity.class);

        ParcelHelper.putPost(intent, post);
        context.startActivity(intent);
    }

    /**
     * Does nothing, silently, when the session is not logged in.
     */
    public static void openProfileIfLoggedIn(Context ctx, String userId) {

        if (ZwibeApplication.getInstance().getSession().isLoggedIn()) {
            openProfile(ctx, userId);
        }
    }

    public static Intent createInviteIntentPlain(Context ctx) {
        return new Intent(ctx, InviteFriendsActivity.class);
    }

    public static Intent createProfileIntent(Context context, String userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent createWalletIntent(Context context) {
        return new Intent(context, WalletActivity.class);
    }

    /**
     * Same as createProfileIntent with "is_notification" set to true.
     */
    public static Intent createNotificationProfileIntent(Context context, String userId) {
        Intent intent = createProfileIntent(context, userId);
        intent.putExtra("is_notification", true);
        return intent;
    }

    public static Intent createMyOrdersIntent(Context context) {
        return new Intent(context, MyOrdersActivity.class);
    }

    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static Intent createSearchIntent(Context context) {
        return new Intent(context, SearchActivity.class);
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, so reaching the return
     * means the package is present. This repeats PackageChecker.isAppInstalled.
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Builds the same image and text payload as shareImageChooser, but setPackage sends it
     * straight to the named messaging app with no chooser. If that app is missing, a short toast
     * is shown instead.
     */
    public static void shareToWhatsApp(Context context, Bitmap bitmap, String shareMessage, int postId) {
        if (!isPackageInstalled(context, "com.whatsapp")) {
            Toast.makeText(context, "Whatsapp not installed", Toast.LENGTH_SHORT).show();
        } else {
            Intent whatsAppIntent = new Intent();

            File imageFile = ImageFileUtils.saveBitmap(context, bitmap);
            whatsAppIntent.setAction(Intent.ACTION_SEND);
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
            String shareText = shareMessage + "\n Shared through " + AppUtils.inviteLinkBase + UserService.getCurrentUser().coupon_code + "?id=" + String.valueOf(postId);
            whatsAppIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            whatsAppIntent.setType("image/jpeg");
            whatsAppIntent.setPackage("com.whatsapp");
            context.startActivity(whatsAppIntent);
        }
    }

    public static Intent createLoginIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Prepares a feedback email containing the current user's name, a fixed app version and the
     * device's Android release, and lets the user pick a mail app. It reads the current user's
     * name, so a user is expected to be signed in.
     */
    public static void sendFeedbackEmail(Context context) {
        User user = UserService.getCurrentUser();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Zwibe");
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + user.name + "\nApp Version - 1.0.54" +
                "\nAndroid Version - " + Build.VERSION.RELEASE);
        context.startActivity(Intent.createChooser(intent, "Send Email"));
    }

    public static void openExploreSearch(Context context) {
        Intent intent = new Intent(context, ExploreSearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts the same screen that createMyOrdersIntent returns, for callers that don't need the
     * Intent.
     */
    public static void openMyOrders(Context context) {
        Intent intent = new Intent(context, MyOrdersActivity.class);
        context.startActivity(intent);
    }

    public static void openWallet(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
    }

    public static void openWishList(Context context) {
        Intent intent = new Intent(context, WishListActivity.class);
        context.startActivity(intent);
    }

    public static void openNewUserProfile(Context context) {
        Intent intent = new Intent(context, NewUserProfileActivity.class);
        context.startActivity(intent);
    }
}
