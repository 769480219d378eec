package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.FollowersAdapter;
import com.zalrolio.zwibe.model.CheckItOut;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * "Check it out": the user's friends (the people they follow) as a checkable list. Friends the
 * post was already sent to are shown dimmed and can't be picked again; the chosen ones get it.
 */
public class CheckoutActivity extends AppCompatActivity {

    private Post post;
    private FollowersAdapter adapter;
    private RecyclerView recyclerView;
    private AnimatedGifImageView loader;
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        AnalyticsTracker.trackCheckItOutPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.checkout_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        post = ParcelHelper.getPostFromIntent(getIntent());

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        recyclerView = (RecyclerView) findViewById(R.id.checkout_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);

        sendButton = (Button) findViewById(R.id.checkout_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendToFriends();
            }
        });

        final List<User> friends = friendsOf(UserService.getCurrentUser());
        TextView noFriendsText = (TextView) findViewById(R.id.checkout_no_friends);
        noFriendsText.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(!friends.isEmpty());

        PostApi.fetchCheckItOut(this, UserService.getCurrentUser(), post.id, new ResultCallback<List<CheckItOut>>() {
            @Override
            public void onResult(List<CheckItOut> checkItOuts) {
                loader.setVisibility(View.GONE);
                List<String> alreadySent = new ArrayList<>();
                if (checkItOuts != null) {
                    for (CheckItOut checkItOut : checkItOuts) {
                        if (checkItOut.user != null) {
                            alreadySent.add(checkItOut.user.id);
                        }
                    }
                }
                adapter = new FollowersAdapter(CheckoutActivity.this, friends, null, alreadySent);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    /**
     * The followed users, without the house account (as in the feed's friends map).
     */
    private List<User> friendsOf(User currentUser) {
        List<User> friends = new ArrayList<>();
        if (currentUser.following != null) {
            for (User user : currentUser.following) {
                if (!"315".equals(user.id)) {
                    friends.add(user);
                }
            }
        }
        return friends;
    }

    private void sendToFriends() {
        if (adapter == null || adapter.getSelectedIds().isEmpty()) {
            Toast.makeText(this, getString(R.string.checkout_pick_friend), Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> friendIds = new ArrayList<>(adapter.getSelectedIds());
        if (friendIds.size() > 1) {
            AnalyticsTracker.trackMultipleCheckItOutPage();
        }
        PostApi.fetchPostForFriends(this, UserService.getCurrentUser(), post.id, TextUtils.join(",", friendIds), new ResultCallback<Post>() {
            @Override
            public void onResult(Post updatedPost) {
                AnalyticsTracker.trackCheckItOutSuccessPage();
                // The post screen reads the new check_it_out_count from here when it resumes.
                PostStateCache.updatePostEverywhere(updatedPost);
                SharedData.currentPost = updatedPost;
                Toast.makeText(CheckoutActivity.this, getString(R.string.checkout_sent), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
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
