/*
 * Shows the current user's notifications in a grid, with a loading animation until the fetch
 * returns and an animated empty state when nothing comes back. The list starts hidden with an
 * empty adapter. The fetch callback swaps in an adapter over the result and then chooses between
 * the list and the empty state.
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
import com.zalrolio.zwibe.adapter.NotificationAdapter;
import com.zalrolio.zwibe.model.Notification;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends AppCompatActivity {
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private AnimatedGifImageView loaderView;
	private ImageView emptyImageView;
	private TextView emptyTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_log);
		AnalyticsTracker.trackViewActivityPage();
		
		// Action Bar setup
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle("Activity Log");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

		emptyImageView = (ImageView) findViewById(R.id.image);
		// The empty-state views start invisible and appear only if the fetch returns no
		// notifications.
		emptyImageView.setVisibility(View.INVISIBLE);

		emptyTextView = (TextView) findViewById(R.id.nonotification);
		emptyTextView.setVisibility(View.INVISIBLE);
		
		
		loaderView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
		// Caps the loader at 75 by 75 pixels while the fetch is in flight.
		loaderView.setMaxHeight(75);
		loaderView.setMaxWidth(75);
		loaderView.setVisibility(View.VISIBLE);
		loaderView.setAnimatedGif(R.raw.loader_teal,
		AnimatedGifImageView.GifScaleMode.AS_IS);
		
		recyclerView = (RecyclerView) findViewById(R.id.log_recycler_view);
		recyclerView.setHasFixedSize(true);
		// The span count comes from AppUtils.listColumnCount.
		GridLayoutManager mLayoutManager =
		new GridLayoutManager(this, AppUtils.listColumnCount, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(mLayoutManager);

		// An empty adapter is attached so the RecyclerView has one before data arrives.
		adapter = new NotificationAdapter(this, new ArrayList<Notification>());
		recyclerView.setItemAnimator(null);
		recyclerView.setAdapter(adapter);
        // Kept hidden until the callback finds at least one notification.
        recyclerView.setVisibility(View.GONE);
		
		UserService.fetchNotifications(this, UserService.getCurrentUser(),
		new ResultCallback<List<Notification>>() {
		@Override
		public void onResult(List<Notification> result) {

		// A new adapter is built for each result rather than updating the placeholder.
		adapter = new NotificationAdapter(LogActivity.this, result);
		recyclerView.setAdapter(adapter);
		
		recyclerView.invalidate();
		// A null result and an empty list both lead to the empty state; the loader is hidden in
		// both branches.
		if(result != null && result.size() > 0){
			emptyImageView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.GONE);
			loaderView.setVisibility(View.GONE);	
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			emptyImageView.setVisibility(View.VISIBLE);
			emptyTextView.setVisibility(View.VISIBLE);
			// Animates the empty-state image and text in.
			EmptyStateHelper.animateImage(LogActivity.this, emptyImageView);
			EmptyStateHelper.animateText(LogActivity.this, emptyTextView);
			loaderView.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		}

		}
		});
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the log; other items go to the default handling.
		boolean result = true;
		switch (item.getItemId()) {

		case android.R.id.home:
		finish();
		break;
		default:
		result = super.onOptionsItemSelected(item);
		}

		return result;

	}
}
