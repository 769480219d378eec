/*
 * Lists either a profile user's followers or the users they follow, chosen by the "followers"
 * intent extra. onCreate only prepares an empty list, a loader and a hidden empty state. The load
 * itself runs in onStart, so it repeats each time the screen is started. Followers are fetched
 * through UserService, while the following list comes straight from the user passed in the intent.
 * Both paths render through showUsers, which also receives the current user's own following list.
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
import com.zalrolio.zwibe.adapter.FollowAdapter;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ShowFollowActivity extends AppCompatActivity {

    /**
     * Only the exact string "yes" selects followers; any other value, including this default,
     * selects the following list. onCreate replaces it with the intent extra.
     */
    private String followType = "no";
    private User profileUser;
    private TextView noFollowText;
    private ImageView noFollowImage;
    private RecyclerView followRecycler;
    private RecyclerView.Adapter followAdapter;
    private AnimatedGifImageView loader;

    /**
     * The title is set to match the mode before loading; the current user is read here and
     * captured for the async callback.
     */
    private void loadFollowList(final User user) {
        final User currentUser = UserService.getCurrentUser();
        if (followType.equals("yes")) {
            getSupportActionBar().setTitle("Followers");
            UserService.fetchFollowers(this, user, new ResultCallback<List<User>>() {
                @Override
                public void onResult(List<User> response) {
                    showUsers(response, currentUser.following);
                }
            });
        } else {
            getSupportActionBar().setTitle("Following");
            // This path makes no network call and shows the list held by the user object from the
            // intent.
            showUsers(user.following, currentUser.following);
        }
    }

    /**
     * The second list is the current user's following list, handed to the adapter with the users
     * to show. A null or empty users list shows the empty state.
     */
    public void showUsers(List<User> users, List<User> currentUserFollowing) {
        // A new adapter is built on every call instead of the old one being updated; the loader is
        // hidden in both branches, which ends the loading state.
        followAdapter = new FollowAdapter(this, users, currentUserFollowing);
        followRecycler.setAdapter(followAdapter);
        followRecycler.invalidate();
        if (users != null && users.size() > 0) {
            noFollowImage.setVisibility(View.GONE);
            noFollowText.setVisibility(View.GONE);
            loader.setVisibility(View.GONE);
            followRecycler.setVisibility(View.VISIBLE);
        } else {
            noFollowImage.setVisibility(View.VISIBLE);
            noFollowText.setVisibility(View.VISIBLE);
            loader.setVisibility(View.GONE);
            followRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_follow);

        followType = getIntent().getStringExtra("followers");
        profileUser = ParcelHelper.getUser(getIntent());
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        noFollowImage = (ImageView) findViewById(R.id.no_follow_image);
        // The empty-state views start INVISIBLE and become visible only if the loaded list is null
        // or empty.
        noFollowImage.setVisibility(View.INVISIBLE);
        noFollowText = (TextView) findViewById(R.id.no_follow_notification);
        noFollowText.setVisibility(View.INVISIBLE);

        loader = (AnimatedGifImageView) findViewById(R.id.follow_animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        followRecycler = (RecyclerView) findViewById(R.id.follow_recycler_view);
        followRecycler.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this,
                AppUtils.listColumnCount, GridLayoutManager.VERTICAL, false);
        followRecycler.setLayoutManager(layoutManager);
        // A placeholder adapter with empty lists gives the recycler an adapter until showUsers
        // replaces it.
        followAdapter = new FollowAdapter(this, new ArrayList<User>(), new ArrayList<User>());
        followRecycler.setItemAnimator(null);
        followRecycler.setAdapter(followAdapter);
        followRecycler.setVisibility(View.GONE);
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

    @Override
    protected void onStart() {
        // Loads before super.onStart; on the followers path the list is fetched again on every
        // start.
        loadFollowList(profileUser);

        super.onStart();
    }
}
