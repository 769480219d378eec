/*
 * Shows the signed-in user's wishlist and lets the user remove posts from it. Every list the
 * screen receives goes through showPosts: the first load in onCreate, a reload on each onRestart,
 * the local removal and the server's reply to it. showPosts copies the list, replaces the adapter
 * and switches between the loader, the rows and the empty state. Each new adapter replaces the
 * previous one only after that one has released its cache, and onDestroy releases the last
 * adapter's cache.
 */
package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.WishListAdapter;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's wishlist. A row opens the post; its delete icon asks the adapter's confirmation and
 * then calls removeFromWishlist here.
 */
public class WishListActivity extends AppCompatActivity {

    /**
     * Hidden until showPosts has a non-empty list to show.
     */
    private RecyclerView recyclerView;
    private WishListAdapter adapter;
    /**
     * The activity's own copy of what is on screen, which removeFromWishlist filters; showPosts
     * always replaces it with a fresh ArrayList.
     */
    private List<Post> posts = new ArrayList<>();
    /**
     * Shown from onCreate until the first showPosts call hides it; it is never shown again, so
     * later reloads happen with the old rows still visible.
     */
    private AnimatedGifImageView loader;
    private ImageView emptyImage;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        AnalyticsTracker.trackViewWishlistPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.wishlist_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        emptyImage = (ImageView) findViewById(R.id.image);
        // Both empty-state views start INVISIBLE rather than VISIBLE, so showPosts plays their
        // entry animation on the first empty result.
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText = (TextView) findViewById(R.id.no_wishlist);
        emptyText.setVisibility(View.INVISIBLE);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        recyclerView = (RecyclerView) findViewById(R.id.wishlist_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without an item animator, swapping in a whole new adapter does not animate the rows.
        recyclerView.setItemAnimator(null);
        recyclerView.setVisibility(View.GONE);

        loadWishlist();
    }

    /** Back from a post, which may have removed itself from the wishlist: load again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadWishlist();
    }

    private void loadWishlist() {
        UserService.fetchWishlist(this, UserService.getCurrentUser(), new ResultCallback<List<Post>>() {
            @Override
            public void onResult(List<Post> result) {
                // A null result is allowed here, because showPosts treats it as an empty list.
                showPosts(result);
            }

            @Override
            public void onDone(boolean isNetworkError) {
                // A failure with nothing shown yet leaves the empty state.
                if (adapter == null) {
                    // A null adapter means no onResult has arrived, so the loader is replaced by
                    // the empty state instead of spinning forever.
                    showPosts(null);
                }
            }
        });
    }

    /** A new adapter registers the list in PostStateCache, so the previous one is released. */
    private void showPosts(List<Post> result) {
        // The list is copied, so later edits to posts never touch the list the callback or service
        // handed in.
        posts = result != null ? new ArrayList<>(result) : new ArrayList<Post>();
        if (adapter != null) {
            adapter.releaseCache();
        }
        adapter = new WishListAdapter(this, this, posts);
        recyclerView.setAdapter(adapter);
        loader.setVisibility(View.GONE);
        if (posts.size() > 0) {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            // The empty-state animation plays only when the empty state is not already showing.
            // For example, removing the last post shows it once, and the server's empty reply that
            // follows does not replay it.
            if (emptyText.getVisibility() != View.VISIBLE) {
                emptyImage.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                EmptyStateHelper.animateImage(this, emptyImage);
                EmptyStateHelper.animateText(this, emptyText);
            }
        }
    }

    /**
     * Called by WishListAdapter once the user confirms. The row goes at once; the server answers
     * with the remaining wishlist, which then replaces the list.
     */
    public void removeFromWishlist(Post post) {
        // Builds a new list that keeps every post whose id differs from the removed one, then
        // shows it at once without waiting for the server.
        List<Post> remaining = new ArrayList<>();
        for (Post p : posts) {
            if (p.id != post.id) {
                remaining.add(p);
            }
        }
        showPosts(remaining);
        UserService.removeFromWishlist(this, UserService.getCurrentUser(), post, new ResultCallback<List<Post>>() {
            @Override
            public void onResult(List<Post> result) {
                // A null reply keeps the locally filtered list, and a reply that arrives after the
                // activity has started finishing is ignored.
                if (result != null && !isFinishing()) {
                    showPosts(result);
                }
            }
        });
        // The toast appears as soon as the row is gone, before the server has answered.
        Toast.makeText(this, getString(R.string.wishlist_removed), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.releaseCache();
        }
        super.onDestroy();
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
