/*
 * Runs the home feed screen: two tab buttons pick between a home feed and a relevance feed, and a
 * swipe-card deck and filter header sit above a staggered grid of posts. onCreateView restores the
 * saved tab and fires that button's click. tabClickListener stores the selection, restyles both
 * buttons, shows the refresh spinner and calls loadFeed, whose async callback passes posts to
 * showPosts. showPosts creates or reuses the adapter, toggles the empty state and attaches one
 * scroll listener per list. Within that listener, onScrolled only sets headerHidden, and
 * onScrollStateChanged reads it to animate the header and deck in or out.
 */
package com.zalrolio.zwibe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.BaseFeedAdapter;
import com.zalrolio.zwibe.adapter.HomeFeedAdapter;
import com.zalrolio.zwibe.adapter.HomeFeedAdapter2;
import com.zalrolio.zwibe.adapter.SwipeCardAdapter;
import com.zalrolio.zwibe.cardstack.SwipeDeck;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.SwipeCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedFragment extends Fragment {

	private RecyclerView feedList;
	// The list that already has the scroll listener; a new view gets its own.
	private RecyclerView scrollWatchedList;
	/**
	 * The concrete class is chosen in showPosts from the AppConfig new-home-feed flag.
	 */
	private BaseFeedAdapter feedAdapter;
	private ImageView emptyImage;
	private TextView emptyText;
	private AnimatedGifImageView loader;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Set in onPause so onResume refreshes only after a real pause, not on the first resume.
	 */
	private boolean paused = false;
	/**
	 * Holds the view id of the chosen tab button; loadFeed fetches nothing for any other value.
	 */
	private int selectedId;
	File imageCacheFile;
	
	private Button homeButton,relevanceButton;
	
	private RelativeLayout filterLayout;
	private SwipeDeck swipeDeck;
	private SwipeCardAdapter cardAdapter;
	private ArrayList<SwipeCard> cards;
	/**
	 * Written by onScrolled and read by onScrollStateChanged.
	 */
	private Boolean headerHidden = false;
	
	Boolean active = true;

	/**
	 * Builds the analytics properties: the user id plus a Feed_Source label naming the new or old
	 * feed. A JSONException is only printed, and the partly filled object is still returned.
	 */
	private JSONObject buildFeedShownProperties(boolean newHomeFeed) {
		JSONObject home_feed_info = new JSONObject();
		String home_feed_type;
		if(newHomeFeed)
			home_feed_type = "New_Home_Feed";
		else
			home_feed_type = "Old_Home_Feed";
		try {
			
			home_feed_info.put("user_id",UserService.getCurrentUser().id);
			home_feed_info.put("Feed_Source",home_feed_type);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return home_feed_info;
	}
	
	/**
	 * Scrolls the list to the top, saves the tab, and swaps the styles so the chosen tab is filled
	 * teal with white text and the other gets the border. An id matching neither case still
	 * updates selectedId and calls loadFeed.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			feedList.scrollToPosition(0);
			selectedId = v.getId();
			switch (selectedId) {
			case R.id.btnRelevance:
				AppPrefs.setHomeTab(R.id.btnRelevance);

				homeButton.setTextColor(getResources().getColor(R.color.teal));
				homeButton.setBackgroundResource(R.drawable.rectangle_border);
				relevanceButton.setTextColor(getResources().getColor(
						R.color.white));
				relevanceButton.setBackgroundColor(getResources().getColor(
						R.color.teal));
				break;
			case R.id.btnHome:
				AppPrefs.setHomeTab(R.id.btnHome);

				homeButton
						.setTextColor(getResources().getColor(R.color.white));
				homeButton.setBackgroundColor(getResources().getColor(R.color.teal));
				relevanceButton.setTextColor(getResources().getColor(
						R.color.teal));
				relevanceButton.setBackgroundResource(R.drawable.rectangle_border);
				break;
			}
			// The spinner is shown before the fetch and cleared in showPosts.
			refreshLayout.setRefreshing(true);

			loadFeed();
		}
	};

	/**
	 * Both branches hand their async result to showPosts; the fetch used depends on selectedId at
	 * call time.
	 */
	public void loadFeed() {
		switch (selectedId) {
		case R.id.btnRelevance:
			UserService.fetchFeedPosts(getActivity(), UserService
					.getCurrentUser(), new ResultCallback<List<Post>>() {
				@Override
				public void onResult(List<Post> posts) {
					showPosts(posts);
			}});

			
			break;
		case R.id.btnHome:
			UserService.fetchHomeFeed(getActivity(), UserService
					.getCurrentUser(), new ResultCallback<List<Post>>() {
				@Override
				public void onResult(List<Post> posts) {
					showPosts(posts);
					
				}
			});

			break;
		}
	}

	public void showPosts(List<Post> posts) {
		// The callback can arrive after the fragment has left its activity; in that case nothing
		// is touched.
		if (getActivity() != null) {

			// Reuses the adapter already on the list, cast to the class the current flag selects.
			if (AppConfig.getInstance().isNewHomeFeedEnabled())
				feedAdapter = ((HomeFeedAdapter2) feedList.getAdapter());
			else
				feedAdapter = ((HomeFeedAdapter) feedList.getAdapter());
			// On the first load the adapter is created and the feed-shown analytics event is sent,
			// so that event fires once per adapter creation.
			if (feedAdapter == null) {
				if (AppConfig.getInstance().isNewHomeFeedEnabled()) {
					feedAdapter = new HomeFeedAdapter2(getActivity(), posts);
					AnalyticsTracker.trackHomeFeedShown(buildFeedShownProperties(true));
				} else {
					feedAdapter = new HomeFeedAdapter(getActivity(), posts, false);
					AnalyticsTracker.trackHomeFeedShown(buildFeedShownProperties(false));
				}

				feedList.setAdapter(feedAdapter);
			} else {
				feedAdapter.setPosts(posts);
			}
			// Runs for both a new and a reused adapter.
			feedAdapter.refreshPosts();
			
			feedList.invalidate();
			// A null or empty result shows the empty image and text and hides the list.
			if (posts != null && posts.size() > 0) {

				emptyImage.setVisibility(View.INVISIBLE);
				emptyText.setVisibility(View.INVISIBLE);
				loader.setVisibility(View.GONE);
				feedList.setVisibility(View.VISIBLE);
				if (refreshLayout != null)
					refreshLayout.setRefreshing(false);
				// The listener is attached only once posts are actually shown.
				attachScrollListener();
			} else {

				emptyImage.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.VISIBLE);
				loader.setVisibility(View.GONE);

				feedList.setVisibility(View.GONE);
				if (refreshLayout != null)
					refreshLayout.setRefreshing(false);

			}
			// Clears the spinner after either branch, including when it was never set.
			if (refreshLayout != null)
				refreshLayout.setRefreshing(false);
		}

	}

	public RecyclerView getFeedList() {

		return feedList;
	}

	public void attachScrollListener() {
		// Compares references, so repeated showPosts calls on the same list add no further
		// listeners.
		if (scrollWatchedList == feedList)
			return;
		scrollWatchedList = feedList;
		feedList.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {

				super.onScrollStateChanged(recyclerView, newState);
				// When the flag says hide and any part of the header is still visible, both parts
				// animate up; the deck uses bottom_up_more so it travels further than the filter
				// bar.
				if (headerHidden
						&& (filterLayout.getVisibility() == View.VISIBLE || swipeDeck
								.getVisibility() == View.VISIBLE))// slide up
				{
					Animation translate = AnimationUtils.loadAnimation(
							getActivity(), R.anim.bottom_up);
					Animation translateMore = AnimationUtils.loadAnimation(
							getActivity(), R.anim.bottom_up_more);
					filterLayout.startAnimation(translate);
					filterLayout.setVisibility(View.GONE);
					swipeDeck.startAnimation(translateMore);
					swipeDeck.setVisibility(View.GONE);
				} else if (!headerHidden
						&& filterLayout.getVisibility() == View.GONE)// slide
																		// down
				{
					// Slides the filter bar back down. The deck returns only if SwipeCardHelper
					// still has cards and the card adapter exists and is non-empty; otherwise it
					// stays gone.
					filterLayout.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.top_down));
					filterLayout.setVisibility(View.VISIBLE);
					if (!SwipeCardHelper.getSwipeCards().isEmpty()
							&& cardAdapter != null && cardAdapter.getCount() > 0) {
						swipeDeck.startAnimation(AnimationUtils.loadAnimation(
								getActivity(), R.anim.top_down));
						swipeDeck.setVisibility(View.VISIBLE);
					} else
						swipeDeck.setVisibility(View.GONE);

				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The thresholds leave a dead band: dy from -9 to 2 changes nothing. For example,
				// dy=5 with the header visible sets hidden; dy=-5 leaves it as is; dy=-12 with the
				// filter bar gone clears it.
				if (dy > 2
						&& (filterLayout.getVisibility() == View.VISIBLE || swipeDeck
								.getVisibility() == View.VISIBLE))// slide up
					headerHidden = true;
				else if (dy <= -10
						&& (filterLayout.getVisibility() == View.GONE || swipeDeck
								.getVisibility() == View.VISIBLE))
					headerHidden = false;

			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the resource layout
		View rootView = inflater.inflate(R.layout.fragment_home_feed, container, false);
		filterLayout = (RelativeLayout) rootView.findViewById(R.id.rlFeed);

		homeButton = (Button) rootView.findViewById(R.id.btnHome);
		relevanceButton = (Button) rootView.findViewById(R.id.btnRelevance);
		homeButton.setOnClickListener(tabClickListener);
		relevanceButton.setOnClickListener(tabClickListener);

		emptyImage = (ImageView) rootView.findViewById(R.id.image);
		emptyImage.setVisibility(View.INVISIBLE);
		emptyText = (TextView) rootView.findViewById(R.id.nonotification);
		emptyText.setVisibility(View.INVISIBLE);
		loader = (AnimatedGifImageView) rootView
				.findViewById(R.id.animatedGifImageView);
		// The loader gif is capped at 75 by 75 pixels.
		loader.setMaxHeight(75);
		loader.setMaxWidth(75);
		loader.setVisibility(View.VISIBLE);
		loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(R.color.teal, R.color.yellow,
				R.color.gray_btn_bg_color);
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadFeed();
					}
				});
		feedList = ((RecyclerView) rootView.findViewById(R.id.my_recycler_view));
		feedList.setHasFixedSize(true);
		imageCacheFile = ImageFileUtils.createAppPictureFile(getActivity()
				.getApplicationContext());
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
				AppUtils.gridColumnCount, StaggeredGridLayoutManager.VERTICAL);
		feedList.setLayoutManager(layoutManager);
		feedList.setItemAnimator(null);
		// The list starts with no adapter and hidden until showPosts has results.
		feedList.setAdapter(null);
		feedList.setVisibility(View.GONE);
		// Any saved value other than the relevance id falls back to the home tab. callOnClick runs
		// tabClickListener, so the first fetch starts here.
		selectedId = AppPrefs.getHomeTab();
		if (selectedId == R.id.btnRelevance) {
			relevanceButton.callOnClick();
		} else {
			homeButton.callOnClick();
		}

		swipeDeck = (SwipeDeck) rootView.findViewById(R.id.swipe_deck);
		swipeDeck.setHardwareAccelerationEnabled(true);
		// The deck is shown only if cards exist when the view is created; otherwise cardAdapter
		// stays null, and the null checks below and in the scroll listener keep the deck hidden.
		cards = SwipeCardHelper.getSwipeCards();
		if (!cards.isEmpty()) {
			swipeDeck.setVisibility(View.VISIBLE);
			cardAdapter = new SwipeCardAdapter(swipeDeck, cards, getActivity());
			swipeDeck.setAdapter(cardAdapter);
		} else {
			swipeDeck.setVisibility(View.GONE);
		}

		swipeDeck.setEventCallback(new SwipeDeck.EventCallback() {
			@Override
			public void onNoMoreCards() {
				Log.i("MainActivity", "no more cards");

			}

			@Override
			public void onCardSwipedLeft(int position) {
				Log.i("MainActivity", "card was swiped left, position in adapter: " + position);
				// The top card is read for the analytics event before removeTopSwipeCard drops it,
				// so the event names the swiped card.
				AnalyticsTracker.trackSwipeCardDismissed(SwipeCardHelper.getFirstSwipeCard());
				AppPrefs.removeTopSwipeCard();
				// After removal, the deck stays visible and redraws if cards remain, and is hidden
				// otherwise.
				if (!SwipeCardHelper.getSwipeCards().isEmpty()
						&& cardAdapter != null && cardAdapter.getCount() > 0) {
					
					swipeDeck.setVisibility(View.VISIBLE);
					cardAdapter.notifyDataSetInvalidated();
					
				} else
					swipeDeck.setVisibility(View.GONE);
				

			}

			@Override
			public void onCardActionDown() {
				Log.i("SwipeDeck", "cardActionDown");
			}

			@Override
			public void onCardSwipedRight(int position) {
				Log.i("MainActivity",
						"card was swiped right, position in adapter: " + position);
				// Swiping right does the same as swiping left: it tracks the dismissal and removes
				// the top card.
				AnalyticsTracker.trackSwipeCardDismissed(SwipeCardHelper.getFirstSwipeCard());
				AppPrefs.removeTopSwipeCard();
				if (!SwipeCardHelper.getSwipeCards().isEmpty()
						&& cardAdapter != null && cardAdapter.getCount() > 0) {
					swipeDeck.setVisibility(View.VISIBLE);
					cardAdapter.notifyDataSetInvalidated();
				} else
					swipeDeck.setVisibility(View.GONE);

			}

			@Override
			public void onCardActionUp() {
				Log.i("SwipeDeck", "cardActionUp");
			}
		});

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The feed state is saved only if showPosts ever created an adapter.
		if (feedAdapter != null) {
			feedAdapter.saveFeedState();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
        paused = true;
		
	}

	@Override
	public void onResume() {
		super.onResume();
        // After a pause the adapter redraws its posts without a new fetch.
        if (paused && feedAdapter != null) {
            feedAdapter.refreshPosts();
        }
        paused = false;
	}
	
}
