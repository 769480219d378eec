/*
 * Tests the buy paths against backend data that each test changes through the held maps. How many
 * stores and variants a post's product has decides whether Buy opens the online store, the variant
 * page, the store picker or the buy list. The tests also cover the sold-out phone sheet and the
 * online-store web view's page reports, popups and links. Each test opens a post, taps Buy, and
 * checks the started intent, the visible texts and what the backend logged.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.BuyActivity;
import com.zalrolio.zwibe.activities.OnlineStoreWebViewActivity;
import com.zalrolio.zwibe.activities.ProductVariantActivity;
import com.zalrolio.zwibe.activities.SelectedVariantActivity;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.views.PhoneInputSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Buy from a post, pick a store for a variant, shop in an online-store web view. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest extends ShopJobsSupport {

    private String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Variant 41 (post 4) is sold at one online store (Flipkart) and one retail store; keep one. */
    private void sellVariant41Only(String where) {
        // The argument names the list to empty, so the other list keeps the variant's single
        // store. An empty array differs from removing the key, which aVariantWithNoOnlineStoreList
        // covers.
        variant(41).add(where, new JsonArray());
    }

    @Test
    public void oneOnlineStoreOpensTheStoreAndRecordsTheVisit() {
        sellVariant41Only("retail_store_availability");
        Intent next = tapBuy(openPost(4));

        assertEquals(OnlineStoreWebViewActivity.class.getName(), screen(next));
        OnlineStoreAvailability store = ParcelHelper.getOnlineStoreAvailability(next);
        WebViewPurchaseStatus status = ParcelHelper.getWebViewPurchaseStatus(next);
        // The store link ends with the status's uuid, and the logged visit carries the same uuid
        // as its key, which ties the two together.
        assertTrue(store.url.endsWith("/stores/flipkart/p/V41?pid=V41&affExtParam1=" + status.uuid));
        assertEquals(41, status.productVariantId);
        assertEquals(Integer.valueOf(1), counter(4, "buy_click_counter"));
        List<JsonObject> visits = logged("users/101/online_store_visit");
        assertEquals(1, visits.size());
        assertEquals(status.uuid, visits.get(0).get("key").getAsString());
        assertEquals("2", visits.get(0).get("online_store_id").getAsString());
    }

    @Test
    public void oneRetailStoreOpensTheVariantPage() {
        sellVariant41Only("online_store_availability");
        Intent next = tapBuy(openPost(4));

        assertEquals(ProductVariantActivity.class.getName(), screen(next));
        // The variant page gets its arguments in the args bundle, with post_id as a string. No
        // visit is logged because no online store was opened.
        assertEquals(41, ParcelHelper.getProductVariant(next.getBundleExtra("args")).id);
        assertEquals("4", next.getBundleExtra("args").getString("post_id"));
        assertTrue(logged("users/101/online_store_visit").isEmpty());
    }

    @Test
    public void severalVariantsOpenTheBuyListWhoseRowsRouteOn() {
        Intent next = tapBuy(openPost(1));
        assertEquals(BuyActivity.class.getName(), screen(next));

        Activity buy = launch(next);
        // Post 1's product has a blue and a red variant, so the list appears, headed by a Starting
        // from price.
        List<String> texts = visibleTexts(buy.getWindow().getDecorView());
        assertTrue(texts.contains("Floral Summer Dress - Blue"));
        assertTrue(texts.contains("Floral Summer Dress - Red"));
        assertTrue(texts.contains("Starting from ₹1,399.00"));
        // index 1 is the second row, variant 12. Because it has more than one store, it opens the
        // store picker.
        all(buy, R.id.container).get(1).performClick();
        settle();
        Intent store = nextStarted();
        assertEquals(SelectedVariantActivity.class.getName(), screen(store));
        assertEquals(12, ParcelHelper.getProductVariant(store.getBundleExtra("args")).id);
    }

    @Test
    public void aVariantOfTheSecondProductListsItsStores() {
        // Reordering post 2's product_ids to 3, 2 puts product 2 second in the picker, so
        // selection 1 shows the sneakers.
        Object post = this.<Map<Integer, Object>>held("posts").get(2);
        setField(post, "product_ids", new java.util.ArrayList<>(java.util.Arrays.asList(3, 2)));
        Activity buy = launch(tapBuy(openPost(2)));
        ((android.widget.Spinner) buy.findViewById(R.id.product_picker)).setSelection(1);
        settle();
        assertTrue(visibleTexts(buy.getWindow().getDecorView()).contains("Canvas Sneakers - White"));
        all(buy, R.id.container).get(0).performClick();
        settle();
        SelectedVariantActivity pick = launch(nextStarted());
        assertEquals(21, ParcelHelper.getProductVariant(pick.getIntent().getBundleExtra("args")).id);
        List<String> texts = visibleTexts(pick.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("₹ 2,199") && texts.contains("₹ 2,099"));
        // The picker shows both store prices for variant 21 and keeps the animated GIF view
        // hidden.
        assertFalse(pick.findViewById(R.id.animatedGifImageView).isShown());
    }

    @Test
    public void aVariantWithNoOnlineStoreListIsInTheBuyListAndOpensItsStore() {
        // The key is removed rather than emptied. The variant is still listed and, with only its
        // retail store, its row opens the variant page without settle().
        variant(12).remove("online_store_availability");
        Activity buy = launch(tapBuy(openPost(1)));
        assertTrue(visibleTexts(buy.getWindow().getDecorView()).contains("Floral Summer Dress - Red"));
        all(buy, R.id.container).get(1).performClick();
        assertEquals(ProductVariantActivity.class.getName(), screen(nextStarted()));
    }

    @Test
    public void aProductWithNoVariantListOpensTheEmptyBuyList() {
        Activity postView = openPost(3);
        // The watch, post 3's one product, comes back without its variant list.
        this.<Map<Integer, JsonObject>>held("products").get(3).remove("product_variants");
        // The list is removed only after the post has opened, so the tap finds no variants and
        // BuyActivity shows no_variants.
        Intent next = tapBuy(postView);
        assertEquals(BuyActivity.class.getName(), screen(next));
        assertTrue(launch(next).findViewById(R.id.no_variants).isShown());
    }

    @Test
    public void soldOutAsksForThePhoneOnceThenRecordsTheNotifyMe() {
        Object post = this.<Map<Integer, Object>>held("posts").get(6);
        setField(post, "enable_buy", 1);
        Activity postView = openPost(6);
        // A sold-out post starts no screen: tapBuy returns null and a phone sheet appears instead.
        assertNull(tapBuy(postView));

        PhoneInputSheet sheet = (PhoneInputSheet) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The first EditText and the first Button under the sheet's window serve as the phone
        // field and the submit button.
        EditText phone = (EditText) all(sheet.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof EditText).findFirst().get();
        Button submit = (Button) all(sheet.getWindow().getDecorView(), View.NO_ID).stream()
                .filter(v -> v instanceof Button).findFirst().get();
        // A five-digit number is refused: the sheet stays open and notify_me is not counted.
        phone.setText("98765");
        submit.performClick();
        settle();
        assertTrue(sheet.isShowing());
        assertNull(counter(6, "notify_me"));

        // Ten digits are accepted. The sheet closes, the count becomes 1, the phone is logged with
        // a callback request, and a confirmation dialog follows.
        phone.setText("9876500001");
        submit.performClick();
        settle();
        assertFalse(sheet.isShowing());
        assertEquals(Integer.valueOf(1), counter(6, "notify_me"));
        List<JsonObject> requests = logged("callback_request");
        assertEquals("9876500001", requests.get(0).get("phone_number").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(done.getWindow().getDecorView()).contains("Great Choice!"));

        // The phone is remembered, so the next tap counts a second notify_me without showing the
        // sheet again.
        tapBuy(postView);
        assertEquals(Integer.valueOf(2), counter(6, "notify_me"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof PhoneInputSheet);
    }

    @Test
    public void pickAStoreListsOnlineThenRetailAndRoutesEach() {
        Intent next = tapBuy(openPost(2));
        assertEquals(SelectedVariantActivity.class.getName(), screen(next));

        SelectedVariantActivity pick = launch(next);
        List<String> texts = visibleTexts(pick.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("₹ 2,199"));
        assertTrue(texts.contains("₹₹₹₹₹"));
        assertTrue(texts.contains("₹ 2,099"));
        List<View> rows = all(pick, R.id.container);
        // The last row is retail store 0 and opens the variant page at once. The third from last
        // is online store 1; it also logs a visit, so its click is followed by settle().
        rows.get(rows.size() - 1).performClick();
        Intent retail = nextStarted();
        assertEquals(ProductVariantActivity.class.getName(), screen(retail));
        assertEquals(0, retail.getBundleExtra("args").getInt("retail_store_index"));

        rows.get(rows.size() - 3).performClick();
        settle();
        Intent online = nextStarted();
        assertEquals(OnlineStoreWebViewActivity.class.getName(), screen(online));
        assertEquals(1, ParcelHelper.getWebViewPurchaseStatus(online).onlineStoreId);
        assertEquals(1, logged("users/101/online_store_visit").size());
    }

    @Test
    public void onlineStoreReportsEachNewAmazonPageOnce() {
        // The second-to-last row of post 3's picker opens the store web view on the variant's
        // product page with ref=zw.
        Activity pick = launch(tapBuy(openPost(3)));
        all(pick, R.id.container).get(all(pick, R.id.container).size() - 2).performClick();
        settle();
        OnlineStoreWebViewActivity shop = launch(nextStarted());
        WebView web = (WebView) shop.findViewById(R.id.wvOnlineStore);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/stores/amazon/gp/product/V31?ref=zw"));
        // The page view is tracked with the post and the store.
        String tracked = lastTracked("OnlineStoreWebviewPage");
        assertTrue(tracked, tracked.contains("\"post_id\":\"3\"") && tracked.contains("\"online_store_name\":\"Amazon\""));
        // From here the test calls the WebViewClient itself, playing the page events a browsing
        // session would produce.
        WebViewClient client = shadowOf(web).getWebViewClient();

        String product = server.baseUrl() + "/stores/amazon/gp/product/V31?ASIN=b0v31&ref=zw";
        // A product page with an ASIN value, a cart page and an unrelated help page are visited.
        // Only the first two produce reports.
        client.onPageStarted(web, product, null);
        client.onPageFinished(web, product);
        String cart = server.baseUrl() + "/stores/amazon/gp/cart/view?ASIN=B0V31";
        // false means the cart page stays inside the web view.
        assertFalse(client.shouldOverrideUrlLoading(web, cart));
        client.onPageStarted(web, cart, null);
        client.onPageStarted(web, server.baseUrl() + "/stores/amazon/help", null);
        settle();
        List<JsonObject> sent = new java.util.ArrayList<>(logged("users/101/webview_purchase_status"));
        assertEquals(2, sent.size());
        // Both reports are sent at once, so the server may get them in either order.
        sent.sort(java.util.Comparator.comparing(report -> report.get("status").getAsString()));
        assertEquals("AMAZON_CHECKOUT_PAGE", sent.get(0).get("status").getAsString());
        assertEquals("31", sent.get(0).get("product_variant_id").getAsString());
        assertEquals("AMAZON_PRODUCT_PAGE", sent.get(1).get("status").getAsString());
        // The lowercase b0v31 from the URL is reported upper-cased with a trailing semicolon.
        assertEquals("B0V31;", sent.get(1).get("product_code").getAsString());

        // A store page opens a popup window, and its script closes it again.
        android.widget.FrameLayout frame = (android.widget.FrameLayout) shop.findViewById(R.id.webview_frame);
        // Counting children first lets the test check that a popup adds exactly one view and that
        // closing it removes that view.
        int pages = frame.getChildCount();
        WebView.WebViewTransport transport = web.new WebViewTransport();
        // The Message carries a WebViewTransport, as onCreateWindow expects. The app puts its
        // popup WebView into it, which is how the test reaches the popup below.
        android.os.Message window = android.os.Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, window));
        assertEquals(pages + 1, frame.getChildCount());
        // The platform reports the close to the popup's own chrome client.
        shadowOf(transport.getWebView()).getWebChromeClient().onCloseWindow(transport.getWebView());
        assertEquals(pages, frame.getChildCount());

        // A tel: link is taken from the web view and handed to the system as an ACTION_VIEW
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:18001234"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // The logo leaves the store and returns to the home screen.
        shop.findViewById(R.id.imgZwibeLogo).performClick();
        assertEquals(AppActivity.class.getName(), screen(nextStarted()));
    }
}
