/*
 * Signs in as user 101 and gathers real data from the backend: a post, its first product and
 * variant, a placed order and the wallet. It then opens every screen through the same
 * IntentNavigator call or intent its callers use. opens() checks that the started intent names the
 * expected activity and that the launched screen has content. A missing start or an empty layout
 * fails with the screen's name.
 */
package com.zalrolio.zwibe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalrolio.zwibe.activities.*;
import com.zalrolio.zwibe.model.AvailabilityOption;
import com.zalrolio.zwibe.model.ExactProductsResponse;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.Wallet;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.service.ImageCropIntentBuilder;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Every screen opens under Robolectric with its layout, from the intent its callers send. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestSupport {

    /**
     * The activity whose context starts most screens. Near the end it is replaced by a freshly
     * launched home screen.
     */
    private Activity host;

    /** Runs the caller's own navigation, then opens the screen it started. */
    private Activity opens(Class<? extends Activity> screen, Runnable caller) {
        caller.run();
        // Only the first start since the last read is checked. A caller that starts two screens
        // leaves the second queued for the next opens().
        Intent started = nextStarted();
        assertNotNull(screen.getSimpleName() + " was not started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity activity = launch(started);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // android.R.id.content is the window's content frame, so a child there means
        // setContentView ran.
        assertTrue(screen.getSimpleName() + " shows no layout", content.getChildCount() > 0);
        return activity;
    }

    private <T> T get(String path, Class<T> type, String token) {
        // Maps the backend's JSON for the path onto the app's own model class, so the test uses
        // the same fields the screens read.
        return new Gson().fromJson(serverGet(path, token), type);
    }

    /** Places a cash order for the variant at its first retail store, as the order summary does. */
    private Order placeOrder(User me, Post post, Product product, ProductVariant variant) throws Exception {
        // Uses the variant's first retail store and, from its options, the last one marked
        // is_available == 1. With none available, the form carries option=null.
        RetailStoreAvailability store = variant.retail_store_availability.get(0);
        String option = null;
        for (AvailabilityOption candidate : store.availability_options)
            if (candidate.is_available == 1)
                option = candidate.option;
        // The address already uses + for its spaces, as form encoding expects; the other values
        // are sent as they are. Price and total price are equal because quantity is 1.
        String form = "post_id=" + post.id + "&product_id=" + product.id + "&product_variant_id=" + variant.id
                + "&retail_store_id=" + store.retail_store_id + "&store_branch_id=" + store.store_branch_id
                + "&option=" + option + "&quantity=1&price=" + variant.price + "&total_price=" + variant.price
                + "&name=Asha&address_line1=1+Main+Road&city=Pune&state=MH&phone_number=9876543210"
                + "&pin_code=411001&payment_type=COD";
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/users/" + me.id + "/orders").openConnection();
        // setDoOutput makes HttpURLConnection send a POST once the body is written.
        connection.setDoOutput(true);
        connection.setRequestProperty("X-AUTH-TOKEN", me.authToken);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The Order is parsed from the response; its payment_url feeds the pay-online screen
        // later.
        return new Gson().fromJson(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"), Order.class);
    }

    @Test
    public void everyScreenOpensFromTheIntentItsCallersSend() throws Exception {
        // host is the home screen reached by signing in as 1001, so the current user is 101.
        host = launch(logInWithFacebook("1001"));
        final User me = UserService.getCurrentUser();
        final Post post = get("/posts/2?user_id=" + me.id, Post.class, me.authToken);
        // The first exact product of post 2 and its first variant feed the buy, variant, order and
        // store screens below.
        final Product product = get("/posts/2/products?update_price=no", ExactProductsResponse.class, me.authToken).exactProducts.get(0);
        final ProductVariant variant = product.product_variants.get(0);
        // A real order is placed so the order details and pay-online screens receive an Order from
        // the backend.
        final Order order = placeOrder(me, post, product, variant);
        final Wallet wallet = get("/users/" + me.id + "/wallet", Wallet.class, me.authToken);

        opens(CommentsActivity.class, () -> IntentNavigator.openComments(host, post));
        opens(CheckoutActivity.class, () -> IntentNavigator.openCheckout(host, post));
        opens(UserLikesActivity.class, () -> IntentNavigator.openPostLikes(host, post));
        // The post is put into PostStateCache first, and the value storePosts returns is what the
        // navigator passes on.
        Activity postView = opens(PostViewActivity.class, () -> IntentNavigator.openPostViewIfOnline(host, 0, PostStateCache.storePosts(new ArrayList<>(Collections.singletonList(post)))));
        // This screen is started from the post view rather than host; nextStarted() sees starts
        // from any activity.
        opens(PostViewImageActivity.class, () -> IntentNavigator.openPostImage(postView, post.image_url, me.first_name, null));
        opens(BuyActivity.class, () -> IntentNavigator.openBuy(host, post, new ArrayList<>(Arrays.asList(product))));
        opens(SelectedVariantActivity.class, () -> IntentNavigator.openSelectedVariant(host, variant, post.id));
        opens(ProductVariantActivity.class, () -> IntentNavigator.openProductVariant(host, variant, String.valueOf(post.id), 0));
        opens(OrderSummaryActivity.class, () -> IntentNavigator.openOrderSummary(host, variant, "M", 1, String.valueOf(post.id), 0));
        opens(AddressesListActivity.class, () -> IntentNavigator.openAddressList(host, new ArrayList<>(), variant.id, String.valueOf(post.id)));
        opens(AddNewAddressActivity.class, () -> IntentNavigator.openAddNewAddressForChange(host, new ArrayList<>(), variant.id, String.valueOf(post.id)));
        opens(MyOrdersActivity.class, () -> IntentNavigator.openMyOrders(host));
        opens(OrderDetailsActivity.class, () -> IntentNavigator.openOrderDetails(host, order));
        opens(PayOnlineWebViewActivity.class, () -> IntentNavigator.openPayOnline(host, order.payment_url, order));
        // Uses the variant's first online store. The purchase status carries the user, post, store
        // and variant ids and a fixed key, uuid-1.
        OnlineStoreAvailability store = variant.online_store_availability.get(0);
        opens(OnlineStoreWebViewActivity.class, () -> IntentNavigator.openOnlineStore(host, store,
                new WebViewPurchaseStatus(me.id, post.id, "", store.online_store_id, "uuid-1", variant.id, "")));
        opens(WalletActivity.class, () -> IntentNavigator.openWallet(host));
        // The wallet must hold at least one voucher with an option, or get(0) throws before the
        // screen starts.
        opens(RedeemConfirmActivity.class, () -> IntentNavigator.openRedeemConfirm(host, wallet.vouchers.get(0).voucher_options.get(0), wallet.vouchers.get(0).online_store.logo_thumb_url));
        opens(WishListActivity.class, () -> IntentNavigator.openWishList(host));
        // 103 is the seeded user without interests, so this opens another user's profile.
        opens(ProfileActivity.class, () -> IntentNavigator.openProfile(host, "103"));
        opens(ShowFollowActivity.class, () -> IntentNavigator.openFollowers(host, "yes", me));
        opens(ExploreSearchActivity.class, () -> IntentNavigator.openExploreSearch(host));
        // Adds the action and query a search submission carries, so the screen opens with a query.
        opens(SearchActivity.class, () -> host.startActivity(IntentNavigator.createSearchIntent(host).setAction(Intent.ACTION_SEARCH).putExtra(android.app.SearchManager.QUERY, "sneakers")));
        opens(TagLookUpActivity.class, () -> IntentNavigator.openTagLookUp(host, "sneakers"));
        opens(InviteFriendsActivity.class, () -> IntentNavigator.openInviteFriends(host));
        opens(WebViewActivity.class, () -> IntentNavigator.openWebView(host, server.baseUrl() + "/faq.html"));
        opens(LogActivity.class, () -> host.startActivity(new Intent(app, LogActivity.class)));
        opens(NewUserProfileActivity.class, () -> IntentNavigator.openNewUserProfile(host));

        // A real 60 by 40 PNG in the cache dir gives the crop and transformation screens a file
        // that decodes.
        File picture = new File(app.getCacheDir(), "picture.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop output URI points at a separate file, so the source picture is never the
        // target.
        opens(ImageCropActivity.class, () -> ImageCropIntentBuilder.create(Uri.fromFile(picture), Uri.fromFile(new File(app.getCacheDir(), "cropped"))).withSquareAspect().start(host));
        opens(ImageTransformationActivity.class, () -> IntentNavigator.openImageTransformation(host, picture.getAbsolutePath()));

        Activity categories = opens(UserInterestsCategoryActivity.class, () -> IntentNavigator.goToInterestsIfLoggedIn(host));
        // The interests list is fetched without a token. Its JSON text becomes the
        // categorySelection extra, with Fashion as the selected interest.
        JsonArray interests = serverGet("/interests", null).getAsJsonArray();
        opens(UserInterestsSubCategoryActivity.class, () -> categories.startActivity(new Intent(categories, UserInterestsSubCategoryActivity.class)
                .putExtra("categorySelection", interests.toString()).putExtra("selectedInterests", "Fashion")));
        // The upload screen opens from a home screen launched through createAppIntent(app, 0), not
        // from the one reached by signing in.
        host = launch(IntentNavigator.createAppIntent(app, 0));
        opens(UploadPostActivity.class, () -> IntentNavigator.openUploadPost(host, post.image_url, post.description, "", post.id));
    }
}
