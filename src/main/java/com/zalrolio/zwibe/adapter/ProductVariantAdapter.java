/*
 * Lists the variants of the first product in SharedData.products, each row showing an image, name
 * and the lowest known price across online and retail stores. Tapping a row counts that variant's
 * stores. With exactly one online store it builds a purchase-tracking status keyed by a new UUID,
 * opens the store through its app, a web page or a webview, and records the visit. With exactly
 * one retail store it opens the variant screen. With none, or with more than one, it opens the
 * variant selection page. Row views come from ViewStyler wrapping the inflated layout.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.model.affiliate_models.FKDeepLink;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.PackageChecker;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.views.ViewStyler;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ProductVariantAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Taken from the first product in SharedData.products when the adapter is built, or an empty
     * list when there are none. product_variants itself may be null, which getItemCount() counts
     * as zero rows.
     */
    private List<ProductVariant> variants;
    private int postId;

    public ProductVariantAdapter(Context context, int postId) {
        this.context = context;
        if(SharedData.products.size()>0) {
            this.variants = SharedData.products.get(0).product_variants;
        }
        else{
            this.variants = new ArrayList<>();
        }

        this.postId = postId;
    }

    @Override
    public int getItemCount() {
        return variants != null ? variants.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVariantHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVariant((VariantViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((VariantViewHolder) holder);
    }

    public VariantViewHolder createVariantHolder(ViewGroup parent, int viewType) {
        View itemView;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.variant_row, parent, false);

        // The inflated row is wrapped by ViewStyler, and the holder looks up its child views
        // inside the view ViewStyler returns.
        return new VariantViewHolder(
                ViewStyler.wrap(itemView).overlay(true).alpha(0.2f).color(0xFF585858)
                        .hover(true).build());
    }

    /**
     * Called from onViewRecycled; forwards to the base adapter's version.
     */
    public void releaseHolder(VariantViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void bindVariant(VariantViewHolder holder, final int position) {
        final ProductVariant variant = variants.get(position);
        // -1 marks that no price has been found yet. Null or empty prices are skipped, and a
        // non-numeric one makes Double.parseDouble throw NumberFormatException, and a missing list
        // counts as empty. For example, online "499" and "" with retail "450.5" give 450.5.
        double minimum = -1;

        Glide.with(context).load(variant.image_thumb_url).into(holder.image);
        holder.name.setText(variant.name);

        for (OnlineStoreAvailability onlineStore : variant.online_store_availability != null ? variant.online_store_availability : new ArrayList<OnlineStoreAvailability>()) {
            if ( onlineStore.price != null && onlineStore.price.length() > 0 ) {
                double price = Double.parseDouble(onlineStore.price);
                if (minimum == -1) {
                    minimum = price;
                } else if ( minimum > price) {
                    minimum = price;
                }
            }
        }

        for (RetailStoreAvailability retailStore : variant.retail_store_availability != null ? variant.retail_store_availability : new ArrayList<RetailStoreAvailability>()) {
            if ( retailStore.price != null && retailStore.price.length() > 0 ) {
                double price = Double.parseDouble(retailStore.price);
                if (minimum == -1) {
                    minimum = price;
                } else if ( minimum > price) {
                    minimum = price;
                }
            }
        }

        if ( minimum > -1 ) {
            // DecimalFormat uses only the last grouping interval, so this groups by three:
            // 123456.5 becomes "123,456.50". The integer part has no minimum digits, so 0.5 shows
            // as ".50". With no price found, the text is cleared.
            DecimalFormat formatter = new DecimalFormat("#,##,###.00");
            holder.price.setText("Starting from ₹" + formatter.format(minimum));
        } else {
            holder.price.setText("");
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OnlineStoreAvailability> onlineStoreAvailabilities;
                List<RetailStoreAvailability> retailStoreAvailabilities;

                // Deciding what to do here:
                // Check where the product is available
                // If there is only a retailer or an online store, open it directly
                // If there are many, open the variant page
                if (variant.online_store_availability == null ) {
                    onlineStoreAvailabilities = new ArrayList<>();
                } else {
                    onlineStoreAvailabilities = variant.online_store_availability;
                }
                if (variant.retail_store_availability == null ) {
                    retailStoreAvailabilities = new ArrayList<>();
                } else {
                    retailStoreAvailabilities = variant.retail_store_availability;
                }

                // Counts stores of both kinds together. For example, 1 online and 0 retail opens
                // that online store, 0 online and 1 retail opens the variant screen, and 1 online
                // with 1 retail, or no stores at all, falls to the selection page below.
                if ((onlineStoreAvailabilities.size() + retailStoreAvailabilities.size()) == 1) {
                    // If there's a retailer or online store
                    // Product is available in this store somehow
                    final String purchaseTrackingUUID;

                    if (onlineStoreAvailabilities.size() == 1) {
                        // There is a single online store
                        final OnlineStoreAvailability availability = onlineStoreAvailabilities.get(0);
                        // A new UUID per click links the URL parameter, the status object and the
                        // visit record to the same purchase attempt.
                        purchaseTrackingUUID = UUID.randomUUID().toString();


                        if ( availability.url.toUpperCase().contains(AppUtils.flipkartName)) {
                            // Everything from the first "&" plus the key onward is cut before the
                            // new value is appended. Because availability.url is changed in place,
                            // repeated clicks replace the parameter rather than stack it. For
                            // example, with key k, "...?a=1&k=old" becomes "...?a=1&k=<new uuid>".
                            if (availability.url.contains(AppUtils.affiliateParam1Key)) {
                                availability.url = availability.url.split("&" + AppUtils.affiliateParam1Key)[0];
                            }

                            availability.url = availability.url + "&" + AppUtils.affiliateParam1Key +"=" + purchaseTrackingUUID;
                        }

                        // Add parameters to track the purchase
                        final WebViewPurchaseStatus status = new WebViewPurchaseStatus();
                        status.onlineStoreId = availability.online_store_id;
                        // getCurrentUser() must return a user here, because its id is read
                        // directly.
                        status.userId = UserService.getCurrentUser().id;
                        status.postId = postId;
                        status.productVariantId = variant.id;
                        status.uuid = purchaseTrackingUUID;

                        // If there's FK, check for app install before opening webview
                        if (availability.online_store_name.toUpperCase().equals(AppUtils.flipkartName)) {
                            boolean isInstalled;
                            isInstalled = PackageChecker.isAppInstalled(context, AppUtils.flipkartPackage);
                            if (isInstalled) {
                                // Open directly from the app
                                String url;
                                url = availability.url;

                                // The one-argument URLEncoder.encode uses the platform default
                                // charset. The encoded page URL is what fetchShortLink receives.
                                url = URLEncoder.encode(url);
                                BuyService.fetchShortLink(context, UserService.getCurrentUser(), url, new ResultCallback<FKDeepLink>() {
                                    @Override
                                    public void onResult(FKDeepLink deepLink) {
                                        AnalyticsTracker.trackOnlineStoreWebview(status.userId, status.postId, availability.id, availability.online_store_name);

                                        String shortUrl;
                                        shortUrl = deepLink.fkDlResponse.shortened_url;
                                        // Replaces the short link's web prefix with a
                                        // custom-scheme URI, so the VIEW intent can resolve to the
                                        // installed app.
                                        shortUrl = shortUrl.replace("http://fkrt.it", "flipkart://fk.dl");

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shortUrl));
                                        context.startActivity(intent);
                                    }

                                    // Runs when the short link fails: opens the store page instead.
                                    @Override
                                    public void onDone(boolean success) {
                                        // Open webpage instead.
                                        IntentNavigator.openOnlineStore(context, availability, status);
                                    }
                                });
                            }
                            else {
                                // Open webpage instead.
                                if (availability.url.contains("dl.flipkart.com/dl")) {
                                    // Without the app, the deep-link host is turned into the plain
                                    // web host before the page opens.
                                    availability.url = availability.url.replace("dl.flipkart.com/dl", "flipkart.com");
                                }

                                IntentNavigator.openOnlineStore(context, availability, status);
                            }
                        } else {
                            // If not flipkart, no need to check for FK. Just open the webview
                            IntentNavigator.openOnlineStore(context, availability, status);
                        }

                        // Runs on every single-online-store click, whichever branch above was
                        // taken, using the same UUID. The reply is only logged.
                        UserService.recordOnlineStoreVisit(context, UserService.getCurrentUser(), postId, variant.id, availability.online_store_id, purchaseTrackingUUID, new ResultCallback<JsonObject>() {
                            @Override
                            public void onResult(JsonObject jsonObject) {
                                Log.i("OnlineRetailerAdapter", "Online store update request returned data");
                            }
                        });
                    }
                    // If there is a single retail store, just open the store page
                    else if (retailStoreAvailabilities.size() == 1) {
                        // The 0 is passed on as given to the variant screen.
                        IntentNavigator.openProductVariant(context, variant, String.valueOf(postId), 0);
                    }
                } else {
                    // Otherwise, if there are many, it needs more processing
                    IntentNavigator.openSelectedVariant(context, variants.get(position), postId);
                }
            }
        });
    }

    /**
     * Holds the row's image, name, price text and the clickable container that bindVariant wires
     * up.
     */
    class VariantViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;
        RelativeLayout container;

        public VariantViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.variantImage);
            name = (TextView) itemView.findViewById(R.id.variantName);
            price = (TextView) itemView.findViewById(R.id.tvVariantPrice);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }
}
