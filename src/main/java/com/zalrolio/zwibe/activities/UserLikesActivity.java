package com.zalrolio.zwibe.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.FollowAdapter;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;

import java.util.List;

/**
 * This class handles displaying the users who have liked a post.
 */


public class UserLikesActivity extends AppCompatActivity {
   private Post post;
   private RecyclerView recyclerView;
   private RecyclerView.Adapter adapter;
   private AnimatedGifImageView loader;
   private ImageView emptyImage;
   private TextView emptyText;
   /**
    * This method is called when the activity is first created. It sets up the
    * action bar, reads the post from the intent, initializes the placeholder
    * views, the loader and the RecyclerView with its layout manager, and then
    * shows the users who have liked the post.
    *
    * ParcelHelper class is used to read the post from the intent.
    */

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_user_likes);
      AnalyticsTracker.trackViewLikesPage();
      getSupportActionBar().setTitle("Likes");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);
      // The post must be in the intent, since its likes_users list is read at the end of onCreate.
      post = ParcelHelper.getPostFromIntent(this.getIntent());
      emptyImage = (ImageView) findViewById(R.id.image);
      emptyImage.setVisibility(View.INVISIBLE);
      emptyText = (TextView) findViewById(R.id.nonotification);
      emptyText.setVisibility(View.INVISIBLE);
      loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
      // The loader shows until showLikes runs. showLikes runs within onCreate, so the loader is
      // hidden again in both branches.
      loader.setMaxHeight(75);
      loader.setMaxWidth(75);
      loader.setVisibility(View.VISIBLE);
      loader.setGifResource(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);
      recyclerView = (RecyclerView) findViewById(R.id.log_recycler_view);
      recyclerView.setHasFixedSize(true);
      // The column count is AppUtils.listColumnCount.
      GridLayoutManager mLayoutManager = new GridLayoutManager(this, AppUtils.listColumnCount, LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(mLayoutManager);
      recyclerView.setItemAnimator(null);
      showLikes(post.likes_users);
   }
   /**
    * Sets an adapter with the users who have liked the post and the users
    * followed by the current user. If there are no users to show, the
    * placeholders emptyText and emptyImage are shown instead of the list.
    *
    * @param users the users that have liked the post.
    * @see UserService
    */

   private void showLikes(List<User> users) {
      // The adapter gets the current user's following list alongside the users who liked the post.
      List<User> followList = UserService.getCurrentUser().following;
      adapter = new FollowAdapter(this, users, followList);
      recyclerView.setAdapter(adapter);
      recyclerView.invalidate();
      // A null or empty list shows the placeholders instead of the list. The adapter is still set
      // with that list first.
      if(users != null && users.size() > 0){
         emptyImage.setVisibility(View.GONE);
         emptyText.setVisibility(View.GONE);
         loader.setVisibility(View.GONE);
         recyclerView.setVisibility(View.VISIBLE);
      }
      else {
         emptyImage.setVisibility(View.VISIBLE);
         emptyText.setVisibility(View.VISIBLE);
         loader.setVisibility(View.GONE);
         recyclerView.setVisibility(View.GONE);
      }
   }
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // Handle action bar item clicks here.
      boolean handled = false;
      int id = item.getItemId();

      switch (id) {
         // The action bar's home button closes this screen. Every other item goes to the
         // superclass.
         case android.R.id.home:
            finish();
            handled = true;
            break;
         default:
            handled = super.onOptionsItemSelected(item);
            break;
      }
      return handled;
   }
}
