/*
 * Shows the current user's coupon code and an invite image, fetches invite message templates from
 * the server, and opens a share chooser with those templates filled in. The share button does
 * nothing until the fetch callback has stored inviteInfo. When the activity is opened from a push
 * notification, it also reports that notification type to the server.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.InviteMessages;
import com.zalrolio.zwibe.service.ApiUrls;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

public class InviteFriendsActivity extends AppCompatActivity {
	private ImageView inviteImageView;
	private String inviteImageUrl;
	Button inviteButton;
	TextView couponCodeView, inviteMessageView;
	User user;
	InviteMessages inviteInfo = null;
	
	/**
	 * Each String.replace swaps every occurrence of one placeholder, so a template such as "Use
	 * {coupon_code}" with code ABC becomes "Use ABC"; placeholders without a match are left as
	 * written.
	 */
	private String fillTemplate(User user, String templateString) {
		
		String couponCode = user.coupon_code;
		// The app link is the fixed base with the coupon code appended, so each user shares their
		// own link.
		String appLink = AppUtils.inviteLinkBase + couponCode;
		templateString = templateString.replace("{coupon_code}", couponCode);
		templateString = templateString.replace("{app_link}", appLink);
		templateString = templateString.replace("{youtube_link}", AppUtils.youtubeVideoUrl); 
		templateString = templateString.replace("{user_name}", user.name); 
		templateString = templateString.replace("{user_first_name}", user.first_name); 
		return templateString;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_invite_friends);
		AnalyticsTracker.trackInviteFriendsPage();

		getSupportActionBar().setTitle("Invite Friends");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

		// Everything below reads fields of this user, so a signed-in user is assumed.
		user = UserService.getCurrentUser();
		couponCodeView = (TextView) findViewById(R.id.coupon_code_txt_vw);
		inviteMessageView = (TextView) findViewById(R.id.invite_msg);
		inviteButton = (Button) findViewById(R.id.invite_friends_button);
		inviteImageView = (ImageView) findViewById(R.id.invite_image);

		couponCodeView.setText(user.coupon_code);
		inviteImageUrl = ApiUrls.inviteImageUrl();

		Glide.with(getApplicationContext()).load(inviteImageUrl)
				.into(inviteImageView);
		
		// Asynchronous; the callback stores the templates for the share button and shows the
		// on-screen message.
		UserService.fetchInviteMessages(this, user,
				new ResultCallback<InviteMessages>() {
					@Override
					public void onResult(InviteMessages result) {						
						inviteInfo = result;
						inviteMessageView.setText(result.screenMessage);
					}
				});
		
		// -1 marks the case where the activity was not started from a push notification.
		int pushNotificationId = getIntent().getIntExtra(AppUtils.pushNotificationIdKey, -1);
		if (pushNotificationId != -1) {
			// The response is not used; the callback below is empty.
			UserService.sendNotificationType(this, user, AppUtils.inviteNotificationType,
					new ResultCallback<JsonObject>() {
						@Override
						public void onResult(JsonObject result) {

						}
					});
		}		

		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before the templates arrive are ignored.
				if (inviteInfo != null) {
					String msgBody = fillTemplate(user, inviteInfo.inviteMessageBody);
					String msgSubject = fillTemplate(user, inviteInfo.inviteSubject);
					String msgTitle = fillTemplate(user, inviteInfo.inviteTitle);
					
					// A plain-text ACTION_SEND whose subject, title and body are each filled from
					// their own template.
					Intent shareIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, msgSubject);
					shareIntent.putExtra(Intent.EXTRA_TITLE, msgTitle);
					shareIntent.putExtra(Intent.EXTRA_TEXT, msgBody);
					startActivity(Intent.createChooser(shareIntent,
							"Share your code"));
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
