/*
 * Loads cached notifications on start, shows them or an empty state, tells a listener when any are
 * unread, and reports them as read to the server. Two flags gate the report: loaded is set by the
 * fetch callback, and shouldMarkRead is set when the page is visible with loaded data.
 * sendReadStatus needs both flags and a non-empty list, and it clears both flags before sending,
 * so each load yields at most one report. Pausing the fragment or hiding the page triggers
 * sendReadStatus.
 */
package com.zalrolio.zwibe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.NotificationAdapter2;
import com.zalrolio.zwibe.model.Notification;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {
	private RecyclerView notificationList;
	private ImageView emptyImage;
	private TextView emptyText;
	private NotificationAdapter2 adapter;
	private AnimatedGifImageView loader;
	/**
	 * Stays empty until the fetch; onStart fetches only while it is empty, so a non-empty list is
	 * not fetched again.
	 */
	List<Notification> notifications = new ArrayList<Notification>();
	private NotificationsFragment.UnreadListener listener;
	
	public interface UnreadListener {
		void onUnreadChanged(Boolean unreadChanged);
	}

	boolean loaded = false;
	boolean shouldMarkRead = false;
	/**
	 * Stops at the first notification with is_read 0, so the listener gets at most one true per
	 * call and never false; nothing happens without a listener.
	 */
	private void notifyIfUnread(List<Notification> notifications) {
		for (Notification n : notifications) {
			if(n.is_read == 0 && listener != null) {
				listener.onUnreadChanged(true);
				return;
			}
		}
	}

	/**
	 * Builds the comma-separated id string and sets is_read to 1 locally in the same pass. A comma
	 * follows each id unless it equals the last element's id, so ids 4, 7, 9 give "4,7,9". An
	 * empty or null list gives "".
	 */
	private String markReadAndJoinIds() {
		StringBuilder ids = new StringBuilder();
		if (notifications != null && notifications.size() > 0) {
			for (Notification n : notifications) {
				ids.append(String.valueOf(n.id));
				if (notifications.get(notifications.size() - 1).id
						!= n.id)
					ids.append(",");
				n.is_read = 1;
			}
		}
		return ids.toString();
	}

	public void sendReadStatus() {
		if (shouldMarkRead && loaded && notifications != null
				&& notifications.size() > 0) {
			// Both flags are cleared before the request, so a later pause or hide does not send
			// again until a fetch sets loaded once more.
			shouldMarkRead = false;
			loaded = false;
			String ids = markReadAndJoinIds();
			UserService.markNotificationsRead(getActivity(), UserService
					.getCurrentUser(), ids, new ResultCallback<JsonObject>() {

						@Override
						public void onResult(JsonObject response) {
							// ignoring the response
						}
			});
		}
	}

	public void setListener(NotificationsFragment.UnreadListener listener) {
		this.listener = listener;
	}

	public RecyclerView getNotificationList() {
		return notificationList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate the resource layout
		View rootView = inflater.inflate(R.layout.fragment_notifications,
				container, false);

		emptyImage = (ImageView) rootView.findViewById(R.id.image);
		emptyImage.setVisibility(View.INVISIBLE);
		emptyText = (TextView) rootView.findViewById(R.id.nonotification);
		emptyText.setVisibility(View.INVISIBLE);
		loader = (AnimatedGifImageView) rootView
				.findViewById(R.id.animatedGifImageView);
		loader.setMaxHeight(75);
		loader.setMaxWidth(75);
		loader.setVisibility(View.VISIBLE);
		loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);
		notificationList = ((RecyclerView) rootView
				.findViewById(R.id.my_recycler_view));
		notificationList.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				AppUtils.notificationColumnCount, GridLayoutManager.VERTICAL, false);
		notificationList.setLayoutManager(layoutManager);
		// Starts with an empty adapter; the fetch callback replaces it.
		adapter = new NotificationAdapter2(getActivity(),
				new ArrayList<Notification>());
		notificationList.setItemAnimator(null);
		notificationList.setAdapter(adapter);
		notificationList.setVisibility(View.GONE);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.markAllRead();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		sendReadStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		if (notifications.isEmpty()) {
			UserService.fetchCachedNotifications(getActivity(), UserService
					.getCurrentUser(), new ResultCallback<List<Notification>>() {

						@Override
						public void onResult(List<Notification> fetched) {
							// No answer counts as no notifications, so the next start fetches again.
							if (fetched == null)
								fetched = new ArrayList<Notification>();
							if (getActivity() != null) {
								adapter = new NotificationAdapter2(getActivity(),
										fetched);
								notificationList.setAdapter(adapter);
								notificationList.invalidate();
								// loaded is set even for an empty result, but sendReadStatus still
								// refuses an empty list.
								notifications = fetched;
								loaded = true;
								if (fetched != null && fetched.size() > 0) {
									emptyImage.setVisibility(View.GONE);
									emptyText.setVisibility(View.GONE);
									loader.setVisibility(View.GONE);
									notificationList.setVisibility(View.VISIBLE);
									notifyIfUnread(fetched);
								} else {
									emptyImage.setVisibility(View.VISIBLE);
									emptyText.setVisibility(View.VISIBLE);
									EmptyStateHelper.styleEmptyImage(getActivity(),
											emptyImage);
									EmptyStateHelper.styleEmptyText(getActivity(), emptyText);
									loader.setVisibility(View.GONE);
									notificationList.setVisibility(View.GONE);
								}
								// If the page is already visible when the data arrives, the report
								// is armed here, because the visibility hint may have fired before
								// loaded was set.
								if (getUserVisibleHint()) {
									shouldMarkRead = true;
								}
							}
						}
			});
		}
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible after a load arms the report; every other case tries to send, which
		// succeeds only when both flags are already set.
		if (isVisibleToUser && loaded) {
			shouldMarkRead = true;
		} else {
			sendReadStatus();
		}
	}

}
