/*
 * Loads a user's profile in two steps and hands both results to one adapter. loadProfile first
 * fetches the user by id with the current user's session, sets the title and logs the view. It
 * then fetches that user's posts, and only when the posts arrive is UserProfileAdapter created.
 * onRestart later refreshes just the header through the same adapter. When the screen is opened
 * from a push, the notification type is also reported to the server, and the reply is ignored.
 */
package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.view.View;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.UserProfileAdapter;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * A user's profile: the header (photo, counts, follow button, followers and following) and the
 * grid of their posts, both drawn by UserProfileAdapter. Extras: "userId", and "is_notification"
 * when opened from a push.
 */
public class ProfileActivity extends AppCompatActivity {

    /**
     * Id of the profile being viewed, taken from the "userId" extra; it may differ from the
     * current user's id.
     */
    private String userId;
    private RecyclerView recyclerView;
    private UserProfileAdapter adapter;
    private AnimatedGifImageView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        userId = getIntent().getStringExtra("userId");

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.profile_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        // Visible from the start; both failure callbacks in loadProfile and a successful posts
        // result hide it.
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        recyclerView = (RecyclerView) findViewById(R.id.profile_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The adapter sizes its cards to profileColumnCount columns and spans the header across them.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(AppUtils.profileColumnCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(null);

        if (getIntent().getBooleanExtra("is_notification", false)) {
            // Sent as a separate request from the profile load, so neither request waits for the
            // other.
            UserService.sendNotificationType(this, UserService.getCurrentUser(), AppUtils.followUserNotificationType,
                    new ResultCallback<JsonObject>() {
                        @Override
                        public void onResult(JsonObject response) {
                        }
                    });
        }

        loadProfile();
    }

    private void loadProfile() {
        final User currentUser = UserService.getCurrentUser();
        UserService.fetchUserById(this, currentUser, userId, new ResultCallback<User>() {
            @Override
            public void onResult(final User user) {
                // The title changes from the generic profile title to the user's name once the
                // user is fetched.
                getSupportActionBar().setTitle(user.name);
                AnalyticsTracker.trackViewProfile(userId, user.name);

                // The posts URL takes the owner's id; the request is made with the viewer's token.
                User owner = new User();
                owner.id = userId;
                owner.authToken = currentUser.authToken;
                UserService.fetchUserPosts(ProfileActivity.this, owner, new ResultCallback<List<Post>>() {
                    @Override
                    public void onResult(List<Post> posts) {
                        loader.setVisibility(View.GONE);
                        // The adapter is created only after both requests succeed; until then it
                        // is null, and onRestart does nothing.
                        adapter = new UserProfileAdapter(ProfileActivity.this, posts, user, userId);
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onDone(boolean isNetworkError) {
                        // If the posts fail to load, the loader goes away but no adapter is set,
                        // so the page stays empty.
                        loader.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onDone(boolean isNetworkError) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Back from the followers or following lists, or from a follow elsewhere: the header shows
     * the user as the server has them now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes only once the profile has loaded; the posts are not fetched again.
        if (adapter != null) {
            UserService.fetchUserById(this, UserService.getCurrentUser(), userId, new ResultCallback<User>() {
                @Override
                public void onResult(User user) {
                    // The fresh user goes to the existing adapter, which is not rebuilt.
                    adapter.setUser(user);
                }
            });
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
