/*
 * Static helpers for order and purchase requests sent with Ion. Each request method builds a URL
 * with ApiUrls, sends the user's auth token in an X-AUTH-TOKEN header, and adds form body
 * parameters. Each one adapts CachedCallback into the caller's ResultCallback: onResult on
 * success, onDone(isNetworkError) on failure. All of them use CachedCallback's no-cache
 * constructor, so a failed request gives the caller no cached or fallback result, only onDone. Two
 * pure string helpers are also here: one pulls ASINs out of a URL, and one classifies an Amazon
 * page URL by substrings stored in AppConfig.
 */
package com.zalrolio.zwibe.service;

import android.content.Context;
import android.util.Log;

import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.ExactProductsResponse;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.model.affiliate_models.FKDeepLink;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;

public class BuyService {
    public static void cancelOrder(Context context, User user, int orderId, String reason, final ResultCallback<GenericResponse> callback) {
        String url = ApiUrls.cancelOrderUrl(user, orderId);
        // The method is set to POST explicitly, and the reason is sent as a form field.
        Ion.with(context).load("POST", url)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("reason", reason)
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    public static void fetchPostStatus(Context context, User user, int postId, boolean isAmazonUrl, final ResultCallback<ExactProductsResponse> callback) {
        // The flag is turned into the strings "yes" or "no" that the URL builder takes.
        String purchaseStatusUrl = ApiUrls.postProductsUrl(postId, isAmazonUrl ? "yes" : "no");
        Ion.with(context).load(purchaseStatusUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .as(new TypeToken<ExactProductsResponse>() {
                })
                .setCallback(new CachedCallback<ExactProductsResponse>() {
                    @Override
                    public void onSuccess(ExactProductsResponse result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        Log.e("Buy Service Error", isNetworkError ? "No network connection" : "Post status request failed");
                        callback.onDone(isNetworkError);
                    }
                });
    }

    public static void placeOrder(Context context, User user, Order order, final ResultCallback<Order> callback) {
        // The URL comes from UserService.getCurrentUser(), but the header token comes from the
        // user argument, so the two are expected to be the same account.
        String orderUrl = ApiUrls.ordersUrl(UserService.getCurrentUser());
        Ion.with(context).load(orderUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("post_id", String.valueOf(order.post_id))
                .setBodyParameter("product_id", String.valueOf(order.product_id))
                .setBodyParameter("product_variant_id", String.valueOf(order.product_variant_id))
                .setBodyParameter("retail_store_id", String.valueOf(order.retail_store_id))
                .setBodyParameter("store_branch_id", String.valueOf(order.store_branch_id))
                .setBodyParameter("option", order.option)
                .setBodyParameter("quantity", String.valueOf(order.quantity))
                .setBodyParameter("price", order.price)
                .setBodyParameter("total_price", order.total_price)
                .setBodyParameter("name", order.name)
                .setBodyParameter("address_line1", order.address_line1)
                .setBodyParameter("address_line2", order.address_line2)
                .setBodyParameter("city", order.city)
                .setBodyParameter("state", order.state)
                .setBodyParameter("phone_number", order.phone_number)
                .setBodyParameter("pin_code", order.pin_code)
                .setBodyParameter("payment_type", order.payment_type)
                .as(new TypeToken<Order>() {
                })
                .setCallback(new CachedCallback<Order>() {
                    @Override
                    public void onSuccess(Order result) {
                        // A response with id 0 is treated as "no order created", and the caller
                        // gets null through onResult, so callers must check for null as well as
                        // handle onDone.
                        if (result.id == 0) {
                            result = null;
                        }
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    public static void sendPurchaseStatus(Context context, User user, WebViewPurchaseStatus purchaseStatus, final ResultCallback<JsonObject> callback) {
        // The URL comes from the current user, while the token comes from the user argument.
        String orderUrl = ApiUrls.webviewPurchaseUrl(UserService.getCurrentUser());
        Ion.with(context).load(orderUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("user_id", String.valueOf(purchaseStatus.userId))
                .setBodyParameter("post_id", String.valueOf(purchaseStatus.postId))
                .setBodyParameter("product_code", purchaseStatus.productCode)
                .setBodyParameter("online_store_id", String.valueOf(purchaseStatus.onlineStoreId))
                .setBodyParameter("uuid", purchaseStatus.uuid)
                .setBodyParameter("product_variant_id",String.valueOf(purchaseStatus.productVariantId))
                .setBodyParameter("status", purchaseStatus.purchaseStatus).asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    public static void fetchShortLink(Context context, User user, String longUrl, final ResultCallback<FKDeepLink> callback) {
        // An empty longUrl sends nothing and never calls the callback. This request carries no
        // auth header.
        if (longUrl.length() > 0) {
            String shortenUrl = ApiUrls.flipkartShortenUrl(longUrl);
            Ion.with(context).load(shortenUrl)
                    .as(new TypeToken<FKDeepLink>() {
                    })
                    .setCallback(new CachedCallback<FKDeepLink>() {
                        @Override
                        public void onSuccess(FKDeepLink result) {
                            callback.onResult(result);
                        }

                        @Override
                        public void onFailure(boolean isNetworkError) {
                            Log.e("buyservice_error", "Error while retreiving short url");
                            callback.onDone(isNetworkError);
                        }
                    });
        }
    }

    public static void sendSms(Context context, User user, String senderName, String smsText, final ResultCallback<JsonObject> callback) {
        String orderUrl = ApiUrls.smsPurchaseUrl(UserService.getCurrentUser());
        Ion.with(context).load(orderUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("sms_text", smsText)
                .setBodyParameter("sender_name", senderName).asJsonObject()
                .setCallback(new CachedCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    /**
     * Works on the upper-cased URL, so the returned ASINs are upper case and each is followed by
     * ';'. Example: "p?asin=B01&x=1" splits on "ASIN=" into ["P?", "B01&X=1"] and returns "B01;".
     * If "ASINS=" appears, only that marker is used, so "p?asins=A1,A2&x" returns "A1,A2;". A URL
     * with no marker returns "".
     */
    public static String extractAsins(String userURL) {
        String asins = "";
        boolean isMultipleProduct = userURL.toUpperCase().contains("ASINS=");
        String splitBase = isMultipleProduct ? "ASINS=" : "ASIN=";
        String[] asinarray = userURL.toUpperCase().split(splitBase);
        for (int i = 1; i < asinarray.length; i++) {
            String[] asinkeyvalarray = asinarray[i].split("&");//case when ASIN is last and does not have &
            asins = asins.concat(asinkeyvalarray[0]).concat(";");
        }
        return asins;
    }

    /**
     * Same request shape as cancelOrder, posted to the return endpoint.
     */
    public static void returnOrder(Context context, User user, int orderId, String reason, final ResultCallback<GenericResponse> callback) {
        String returnOrderUrl = ApiUrls.returnOrderUrl(user, orderId);
        Ion.with(context).load("POST", returnOrderUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("reason", reason)
                .as(new TypeToken<GenericResponse>() {
                })
                .setCallback(new CachedCallback<GenericResponse>() {
                    @Override
                    public void onSuccess(GenericResponse result) {
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });
    }

    public static void updateOrder(Context context, User user, Order order, final ResultCallback<Order> callback) {
        // The URL includes order.id. Compared with placeOrder, this sends country and does not
        // send payment_type.
        String orderUrl = ApiUrls.orderUrl(UserService.getCurrentUser(), order.id);
        Ion.with(context).load(orderUrl)
                .setHeader("X-AUTH-TOKEN", user.authToken)
                .setBodyParameter("post_id", String.valueOf(order.post_id))
                .setBodyParameter("product_id", String.valueOf(order.product_id))
                .setBodyParameter("product_variant_id", String.valueOf(order.product_variant_id))
                .setBodyParameter("retail_store_id", String.valueOf(order.retail_store_id))
                .setBodyParameter("store_branch_id", String.valueOf(order.store_branch_id))
                .setBodyParameter("option", order.option)
                .setBodyParameter("quantity", String.valueOf(order.quantity))
                .setBodyParameter("price", order.price)
                .setBodyParameter("total_price", order.total_price)
                .setBodyParameter("name", order.name)
                .setBodyParameter("address_line1", order.address_line1)
                .setBodyParameter("address_line2", order.address_line2)
                .setBodyParameter("city", order.city)
                .setBodyParameter("state", order.state)
                .setBodyParameter("country", order.country)
                .setBodyParameter("phone_number", order.phone_number)
                .setBodyParameter("pin_code", order.pin_code)
                .as(new TypeToken<Order>() {
                })
                .setCallback(new CachedCallback<Order>() {
                    @Override
                    public void onSuccess(Order result) {
                        // As in placeOrder, an id of 0 is reported to the caller as a null order.
                        if (result.id == 0) {
                            result = null;
                        }
                        callback.onResult(result);
                    }

                    @Override
                    public void onFailure(boolean isNetworkError) {
                        callback.onDone(isNetworkError);
                    }
                });

    }

    /**
     * The checks run in this order and the first substring match wins, so a URL that contains both
     * the product and checkout patterns is classed as a product page. "signin?" is a fixed text,
     * while the other patterns come from AppConfig. Returns an empty string when nothing matches.
     */
    public static String classifyAmazonPage(String nextPage) {
        String pagetype = "";
        if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonProductUrlKey)))
            pagetype = "AMAZON_PRODUCT_PAGE";
        else if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonCheckoutUrlKey)))
            pagetype = "AMAZON_CHECKOUT_PAGE";
        else if (nextPage.contains("signin?"))
            pagetype = "AMAZON_SIGNIN";
        else if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonPayselectUrlKey)))
            pagetype = "AMAZON_PAYSELECT";
        else if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonPlaceOrderUrlKey)))
            pagetype = "AMAZON_PLACE_ORDER";
        else if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonBilldeskUrlKey))) {
            pagetype = "AMAZON_BILLDESK";
        } else if (nextPage.contains(AppConfig.getInstance().getValue(AppConfig.amazonThankyouUrlKey))) {
            pagetype = "AMAZON_THANKYOU";
        }

        return pagetype;
    }
}
