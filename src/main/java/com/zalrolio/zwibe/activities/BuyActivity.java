package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.ProductVariantAdapter;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The buy list of a post with several products or variants. ProductVariantAdapter shows the
 * variants of the first product in SharedData.products, so picking another product puts it first
 * and builds a new adapter. A variant row routes to its store, SelectedVariantActivity or
 * ProductVariantActivity.
 */
public class BuyActivity extends AppCompatActivity {

    private Post post;
    private List<Product> products;
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        AnalyticsTracker.trackBestBuyPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.buy_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        post = ParcelHelper.getPostFromIntent(getIntent());
        products = ParcelHelper.getProducts(getIntent().getExtras());
        if (products == null) {
            products = SharedData.products != null ? SharedData.products : new ArrayList<Product>();
        }

        ImageView postImage = (ImageView) findViewById(R.id.post_image);
        TextView description = (TextView) findViewById(R.id.post_description);
        Glide.with(this).load(post.image_thumb_url).into(postImage);
        description.setText(post.description);

        emptyText = (TextView) findViewById(R.id.no_variants);
        recyclerView = (RecyclerView) findViewById(R.id.variant_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);

        Spinner productPicker = (Spinner) findViewById(R.id.product_picker);
        if (products.size() > 1) {
            List<String> names = new ArrayList<>();
            for (Product product : products) {
                names.add(product.name);
            }
            ArrayAdapter<String> namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            namesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            productPicker.setAdapter(namesAdapter);
            productPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    showProduct(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            productPicker.setVisibility(View.GONE);
        }
        showProduct(0);
    }

    /** Puts the product at index first in SharedData.products, where the adapter reads it. */
    private void showProduct(int index) {
        List<Product> ordered = new ArrayList<>(products);
        if (index > 0) {
            ordered.add(0, ordered.remove(index));
        }
        SharedData.products = ordered;
        ProductVariantAdapter adapter = new ProductVariantAdapter(this, post.id);
        recyclerView.setAdapter(adapter);
        boolean empty = adapter.getItemCount() == 0;
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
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
