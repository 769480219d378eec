/*
 * Shows one product variant and where it can be bought. Position 0 is a header with the variant
 * image and name, and position 1 is a label row. After them come one row per online store, then
 * one row per retail store, each showing the store logo and a formatted price. Tapping an online
 * store builds a purchase-status record with a fresh UUID, opens the store through its installed
 * app or through IntentNavigator, and records the visit under the same UUID. Tapping a retail
 * store opens the product variant screen at that store's index. Every row layout is wrapped by
 * ViewDecorator with the same settings.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.PackageChecker;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

public class VariantStoreAdapter extends RecyclerView.Adapter {
    private Context context;
    private ProductVariant variant;
    private List<OnlineStoreAvailability> onlineStores;
    private List<RetailStoreAvailability> retailStores;
    private int postId;
    private int productVariantId;
    /**
     * Set only inside getItemCount when both lists are non-null, and read by bindItem to detect a
     * lone store row. It stays 0 until getItemCount has run.
     */
    private int  itemCount;

    public VariantStoreAdapter(Context context, ProductVariant currentVariant, List<OnlineStoreAvailability> mergedStoreAvailabilities, List<RetailStoreAvailability> retailStoreAvailabilities, int postId, int variantId) {
        this.context = context;
        this.onlineStores = mergedStoreAvailabilities;
        this.postId = postId;
        this.productVariantId = variantId;
        variant = currentVariant;
        retailStores = retailStoreAvailabilities;
    }

    /**
     * View types 0 and 1 both build a VariantHolder, from different layouts, and every other type
     * builds a StoreHolder. getItemViewType returns 0 for position 0, 1 for position 1 and 2 for
     * the rest, so store rows always get the StoreHolder that bindItem casts to.
     */
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseHolder holder;

        if (viewType == 0) {
            View view = com.zalrolio.zwibe.views.ViewDecorator.wrap(inflater.inflate(R.layout.selected_variant_header, parent, false))
                    .setFade(true)
                    .setFadeFactor(0.2f)
                    .setColor(0xFF585858)
                    .setBadge(true)
                    .build();
            holder = new VariantHolder(view);
        } else if (viewType == 1) {
            View view = com.zalrolio.zwibe.views.ViewDecorator.wrap(inflater.inflate(R.layout.layout_recyclerlabel_header, parent, false))
                    .setFade(true)
                    .setFadeFactor(0.2f)
                    .setColor(0xFF585858)
                    .setBadge(true)
                    .build();
            holder = new VariantHolder(view);
        } else {
            View view = com.zalrolio.zwibe.views.ViewDecorator.wrap(inflater.inflate(R.layout.online_retailer_row, parent, false))
                    .setFade(true)
                    .setFadeFactor(0.2f)
                    .setColor(0xFF585858)
                    .setBadge(true)
                    .build();

            holder = new StoreHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // Two header rows plus both lists: 2 online and 1 retail store give 5 rows. If either list
        // is null, the count is 0 and nothing is shown.
        int size = 0;
        if(onlineStores != null && retailStores != null) {
            itemCount=onlineStores.size() + retailStores.size() + 2;
            size =itemCount ;
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
       return position == 0 ? 0 : position == 1 ? 1 : 2;
    }

    class VariantHolder extends BaseHolder {
        ImageView image;
        TextView name;

        public VariantHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.variantImage);
            name = (TextView)itemView.findViewById(R.id.variantName);
        }
    }

    class StoreHolder extends BaseHolder {

        ImageView logo;
        TextView price;
        RelativeLayout container;

        public StoreHolder(View itemView) {
            super(itemView);
            logo = (ImageView)itemView.findViewById(R.id.store_logo);
            container = (RelativeLayout)itemView.findViewById(R.id.container);
            price = (TextView)itemView.findViewById(R.id.price);
        }
    }



    /**
     * Position 0 fills the variant header, and position 1 is left as inflated. Store rows start at
     * position 2. With 2 online and 1 retail store, positions 2 and 3 bind online stores 0 and 1,
     * and position 4 binds retail store 0 (4 - 2 - 2).
     */
    public void bindItem(final BaseHolder holder, int position) {
        // DecimalFormat uses only the last grouping interval of a pattern, so this groups by
        // threes: a price of 123456.7 prints as 123,457 after half-even rounding.
        final DecimalFormat formatter = new DecimalFormat("#,##,###");

        if (position == 0) {
            final VariantHolder variantHolder = (VariantHolder) holder;
            Glide.with(context)
                    .load(variant.image_medium_url)
                    .into(variantHolder.image);

            variantHolder.name.setText(variant.name);
        } else if (position > 1) {
            final StoreHolder storeHolder = (StoreHolder) holder;
            if(position - 2 < onlineStores.size()) {
                final OnlineStoreAvailability store = onlineStores.get(position - 2);

                Glide.with(context)
                        .load(store.online_store_logo)
                        .into(storeHolder.logo);

                storeHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One id per tap, shared by the URL tracking parameter, the purchase
                        // status and the visit record.
                        String uniqueUUID = UUID.randomUUID().toString();
                        // tag Flipkart links with a fresh tracking id
                        if (store.url.toUpperCase().contains(AppUtils.flipkartName)) {
                            // store.url is changed in place on the store object, so a later tap
                            // first cuts the URL at the old parameter. For example,
                            // a?x=1&key=old&y=2 becomes a?x=1, and then &key=new is appended,
                            // where key is AppUtils.affiliateParam1Key. Anything after the old
                            // parameter is dropped too.
                            if (store.url.contains(AppUtils.affiliateParam1Key)) {
                                store.url = store.url.split("&" + AppUtils.affiliateParam1Key)[0];
                            }
                            store.url = store.url + "&" + AppUtils.affiliateParam1Key + "=" + uniqueUUID;
                        }

                        // Describes the visit for IntentNavigator.openOnlineStore: store id,
                        // current user id, post and variant ids, and this tap's UUID.
                        WebViewPurchaseStatus webViewStatus = new WebViewPurchaseStatus();
                        webViewStatus.onlineStoreId = store.online_store_id;
                        webViewStatus.userId = UserService.getCurrentUser().id;
                        webViewStatus.postId = postId;
                        webViewStatus.productVariantId = productVariantId;
                        webViewStatus.uuid = uniqueUUID;

                        // True only when the store name is non-null and its upper-case form equals
                        // AppUtils.flipkartName. The URL check above is a looser contains test on
                        // the URL itself.
                        if (!(store.online_store_name == null || !store.online_store_name.toUpperCase().equals(AppUtils.flipkartName))) {
                            if (PackageChecker.isAppInstalled(context, AppUtils.flipkartPackage)) {

                                // The whole tagged URL, id parameter included, is encoded before
                                // being sent to BuyService for a shortened link.
                                String encodedUrl = URLEncoder.encode(store.url);

                                // The shortened link goes to the installed app. When it fails,
                                // onDone opens the store through IntentNavigator instead.
                                BuyService.fetchShortLink(context, UserService.getCurrentUser(), encodedUrl, new ResultCallback<FKDeepLink>() {
                                    @Override
                                    public void onResult(FKDeepLink result) {
                                        AnalyticsTracker.trackOnlineStoreWebview(webViewStatus.userId, webViewStatus.postId, store.id, store.online_store_name);
                                        // Swaps the http prefix of the shortened link for a custom
                                        // scheme before firing ACTION_VIEW with it.
                                        String url = result.fkDlResponse.shortened_url.replace("http://fkrt.it", "flipkart://fk.dl");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void onDone(boolean success) {
                                        IntentNavigator.openOnlineStore(context, store, webViewStatus);
                                    }
                                });
                            } else {
                                // When the package is not installed, the deep-link host in the URL
                                // is rewritten to the plain site host before the store is opened
                                // in the usual way.
                                if (store.url.contains("dl.flipkart.com/dl")) {
                                    store.url = store.url.replace("dl.flipkart.com/dl", "flipkart.com");
                                }
                                IntentNavigator.openOnlineStore(context, store, webViewStatus);
                            }
                        } else {
                            IntentNavigator.openOnlineStore(context, store, webViewStatus);
                        }
                        // Runs on every tap once a store has been opened, whichever branch opened
                        // it. Its result is only logged.
                        UserService.recordOnlineStoreVisit(context, UserService.getCurrentUser(), postId, productVariantId, store.online_store_id, uniqueUUID, new ResultCallback<JsonObject>() {
                            @Override
                            public void onResult(JsonObject result) {

                                Log.i("OnlineRetailerAdapter", "Online store update request returned data");
                            }
                        });

                    }
                });


                // A missing or empty price shows the placeholder in italics, a price shows in the
                // row's bold. Any other text must parse as a double, or Double.parseDouble throws.
                if (!(store.price == null || store.price.length() <= 0)) {
                    double price = Double.parseDouble(store.price);
                    // Example: price 1499 shows as the rupee sign, a space and 1,499 in bold.
                    storeHolder.price.setText("₹ " + formatter.format(price));
                    storeHolder.price.setTypeface(null, Typeface.BOLD);
                } else {
                    storeHolder.price.setText("₹₹₹₹₹");
                    storeHolder.price.setTypeface(null, Typeface.ITALIC);
                }

            }else if(position - 2 < onlineStores.size() + retailStores.size()){
                // Retail indices start after the online ones. This index, not the row position, is
                // what the tap passes on.
                final int index = position - 2 - onlineStores.size();
                final RetailStoreAvailability store = retailStores.get(index);

                Glide.with(context)
                        .load(store.retail_store_logo)
                        .into(storeHolder.logo);

                storeHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the variant screen with the post id as a string and the store's
                        // index within retailStores.
                        IntentNavigator.openProductVariant(context, variant, String.valueOf(postId), index);
                    }
                });

                if (!(store.price == null || store.price.length() <= 0)) {
                    double price = Double.parseDouble(store.price);
                    storeHolder.price.setText("₹ " + formatter.format(price));
                    storeHolder.price.setTypeface(null, Typeface.BOLD);
                } else {
                    storeHolder.price.setText("₹₹₹₹₹");
                    storeHolder.price.setTypeface(null, Typeface.ITALIC);
                }

            }
            // a single store row opens that store right away
            if(itemCount==3){
                // Only two header rows plus one store give 3, so the tap fires while that single
                // row is bound, and again each time it is rebound.
                storeHolder.container.callOnClick();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Common type for both holders, so onBindViewHolder and onViewRecycled can cast any holder
     * this adapter creates.
     */
    class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((BaseHolder) holder);
    }

    /**
     * Passes straight to the base adapter's onViewRecycled, so no holder state is cleared here.
     */
    public void recycleHolder(BaseHolder holder) {
        super.onViewRecycled(holder);
    }

}
