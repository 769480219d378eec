/*
 * Shows where one product variant can be bought, online or in retail stores, for the post it came
 * from. It starts from the variant and post id in the "args" bundle, with an empty list and a
 * loader. Unless SharedData is flagged as refreshing, it fetches the post's exact products and
 * stores them in SharedData. It then swaps in the fetched copy of the same variant before
 * rendering; if the flag is set, it renders the bundled variant at once. Rendering builds a new
 * adapter and switches between the store list and an empty state.
 */
package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.VariantStoreAdapter;
import com.zalrolio.zwibe.model.ExactProductsResponse;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class SelectedVariantActivity extends AppCompatActivity {

    private ProductVariant variant;
    /**
     * The post id from the args bundle; used for the status fetch and passed to each adapter.
     */
    private int postId;
    private RecyclerView storeRecycler;
    /**
     * Replaced by a new adapter on every render rather than updated in place.
     */
    private RecyclerView.Adapter storeAdapter;
    private AnimatedGifImageView loader;
    private ImageView image;
    private TextView noRetailersText;

    /**
     * The online and retail lists reach the adapter as they are, nulls included. The list shows if
     * either is non-empty, and only when both are null or empty do the image and noRetailersText
     * appear. The loader is hidden in every branch.
     */
    private void showStoreAvailability() {
        List<OnlineStoreAvailability> online_store_availability = variant.online_store_availability;
        List<RetailStoreAvailability> retail_store_availability = variant.retail_store_availability;
        storeAdapter = new VariantStoreAdapter(this, variant, online_store_availability, retail_store_availability, postId, variant.id);
        storeRecycler.setAdapter(storeAdapter);
        storeRecycler.invalidate();
        if (online_store_availability != null && online_store_availability.size() > 0) {
            image.setVisibility(View.GONE);
            noRetailersText.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            storeRecycler.setVisibility(View.VISIBLE);
        } else if (retail_store_availability != null && retail_store_availability.size() > 0) {
            image.setVisibility(View.GONE);
            noRetailersText.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            storeRecycler.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.VISIBLE);
            noRetailersText.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            storeRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_variant);
        AnalyticsTracker.trackSelectedVariantPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Pick Your Store");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        Bundle args = getIntent().getBundleExtra("args");
        variant = ParcelHelper.getProductVariant(args);
        postId = args.getInt("post_id");

        image = (ImageView) findViewById(R.id.image);
        // INVISIBLE rather than GONE keeps the image and text in the layout while the loader
        // shows.
        image.setVisibility(View.INVISIBLE);
        noRetailersText = (TextView) findViewById(R.id.noOnlineRetailers);
        noRetailersText.setVisibility(View.INVISIBLE);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        storeRecycler = (RecyclerView) findViewById(R.id.online_retailer_recycler_view);
        // A fixed size tells RecyclerView that changes to the adapter's content do not change the
        // view's own size.
        storeRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, AppUtils.listColumnCount, GridLayoutManager.VERTICAL, false);
        storeRecycler.setLayoutManager(layoutManager);
        // An empty adapter is attached first so the recycler has one before any data arrives; the
        // recycler stays hidden until showStoreAvailability runs.
        storeAdapter = new VariantStoreAdapter(this, variant, new ArrayList<OnlineStoreAvailability>(),
                new ArrayList<RetailStoreAvailability>(), postId, variant.id);
        // A null item animator turns off change animations.
        storeRecycler.setItemAnimator(null);
        storeRecycler.setAdapter(storeAdapter);
        storeRecycler.setVisibility(View.GONE);

        // This class sets the flag but never resets it, so after one successful fetch, later
        // openings skip the fetch and render the bundled variant.
        if (!SharedData.isRefreshing) {
            BuyService.fetchPostStatus(this, UserService.getCurrentUser(), postId, false, new ResultCallback<ExactProductsResponse>() {
                @Override
                public void onResult(ExactProductsResponse exactProductsResponse) {
                    // The flag is set and the fetched products are stored in SharedData before the
                    // variant is matched.
                    SharedData.isRefreshing = true;
                    SharedData.products = exactProductsResponse.exactProducts;
                    // Only the first product's variants are searched. If no id matches, the
                    // variant from the args bundle is shown.
                    for (ProductVariant v : SharedData.products.get(0).product_variants) {
                        if (v.id == variant.id) {
                            variant = v;
                            break;
                        }
                    }
                    showStoreAvailability();
                }

                @Override
                public void onDone(boolean isNetworkError) {
                    // A failed fetch shows the variant from the args bundle instead of the loader.
                    showStoreAvailability();
                }
            });
        } else {
            showStoreAvailability();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
