/*
 * Shows the current user's orders in a list, with an animated empty state when there are none.
 * loadOrders asks UserService for the orders, and showOrders switches between the list and the
 * empty image and text. Loading runs again when the details screen reports a change, and each
 * result replaces the adapter with a fresh one.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.OrderListAdapter;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders. A row opens OrderDetailsActivity (request code 0), which answers RESULT_OK
 * after a cancel or return; the list is then loaded again.
 */
public class MyOrdersActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AnimatedGifImageView loader;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        AnalyticsTracker.trackOrdersListPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.my_orders_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        emptyImage = (ImageView) findViewById(R.id.image);
        // The empty-state views start INVISIBLE; only showOrders makes them visible, when there is
        // nothing to list.
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText = (TextView) findViewById(R.id.no_orders);
        emptyText.setVisibility(View.INVISIBLE);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        recyclerView = (RecyclerView) findViewById(R.id.orders_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        // Starts with an empty adapter, so the list has one before the orders arrive.
        recyclerView.setAdapter(new OrderListAdapter(this, new ArrayList<Order>()));

        loadOrders();
    }

    private void loadOrders() {
        // The loader is shown on every load, including reloads after a cancel or return.
        loader.setVisibility(View.VISIBLE);
        UserService.fetchOrders(this, UserService.getCurrentUser(), new ResultCallback<List<Order>>() {
            @Override
            public void onResult(List<Order> orders) {
                showOrders(orders);
            }

            @Override
            public void onDone(boolean isNetworkError) {
                loader.setVisibility(View.GONE);
                // If no order list is on screen at this point, for example because the request
                // failed, the empty state is shown instead of a blank page; a list that is already
                // visible is left as it is.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    showOrders(null);
                }
            }
        });
    }

    private void showOrders(List<Order> orders) {
        loader.setVisibility(View.GONE);
        // Null and an empty list both count as no orders; for example, a reply of [] shows the
        // empty image and text.
        if (orders != null && orders.size() > 0) {
            // A new adapter is made for each result, so a reload shows exactly the latest list.
            recyclerView.setAdapter(new OrderListAdapter(this, orders));
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            EmptyStateHelper.animateImage(this, emptyImage);
            EmptyStateHelper.animateText(this, emptyText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An order was cancelled or returned in OrderDetailsActivity.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadOrders();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar back arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
