/*
 * Sends named analytics events to Mixpanel through one shared static client, which initialize must
 * set before any track method runs. Most methods send a fixed event name with no properties of
 * their own. A few build a JSONObject inline. The swipe-card, post-detail, store-webview and
 * WhatsApp events pass a string map through buildProperties, which adds the current user's id and
 * name. The two login events first register the user's super properties through identifyUser, so
 * that event and later ones carry them.
 */
package com.zalrolio.zwibe.utils;

import android.content.Context;
import android.util.Log;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker
{

	/**
	 * Shared by every method and null until initialize runs, so any track call made earlier throws
	 * a NullPointerException.
	 */
	static MixpanelAPI mixpanel;

	/**
	 * Fixed-name events like this send no properties of their own, only any super properties that
	 * identifyUser has registered.
	 */
	public static void trackLikePost()
	{
		mixpanel.track("LikePost");
	}

	public static void trackWishlistPost()
	{
		mixpanel.track("WishlistPost");
	}

	public static void trackBestBuyPage()
	{
		mixpanel.track("BestBuyPage");
	}

	public static void trackSelectedVariantPage()
	{
		mixpanel.track("SelectedVariantPage");
	}

	public static void trackOfflineSelectedVariantPage()
	{
		mixpanel.track("OfflineSelectedVariantPage");
	}

	public static void trackViewLikesPage()
	{
		mixpanel.track("ViewLikesPage");
	}

	public static void trackPayOnlinePage()
	{
		mixpanel.track("PayOnlinePageEvent");
	}

	public static void trackCallBackClicked()
	{
		mixpanel.track("CallBackClickedEvent");
	}

	public static void trackPhoneNumberSubmitted()
	{
		mixpanel.track("PhoneNumberSubmitted");
	}
	
	public static void trackZoomImagePage()
	{
		mixpanel.track("ZoomImagePage");
	}

	public static void trackCheckItOutPage()
	{
		mixpanel.track("CheckItOutPage");
	}
	
	public static void trackMultipleCheckItOutPage()
	{
		mixpanel.track("MulitpleCheckItOutPage");
	}

	public static void trackCheckItOutSuccessPage()
	{
		mixpanel.track("CheckItOutSuccessPage");
	}
	
	public static void trackSharePostFromExternalSource()
	{
		mixpanel.track("SharePostFromExternalSourcePage");
	}

	public static void trackFeedbackPage()
	{
		mixpanel.track("FeedbackPage");
	}
	
	public static void trackFaqPage()
	{
		mixpanel.track("FAQPage");
	}

	public static void trackReportPost()
	{
		mixpanel.track("ReportPost");
	}

	public static void trackRedeemPage()
	{
		mixpanel.track("RedeemPage");
	}

	public static void trackWalletPage()
	{
		mixpanel.track("WalletPage");
	}

	public static void trackUserWantsToBuyPage()
	{
		mixpanel.track("UserWantsToBuyPage");
	}

	public static void trackUserWantsToBeNotified()
	{
		mixpanel.track("UserWantsToBeNotified");
	}

	public static void trackReportUser()
	{
		mixpanel.track("ReportUser");
	}

	public static void trackAddNewAddressPage()
	{
		mixpanel.track("AddNewAddressPage");
	}

	public static void trackOrderSummaryPage()
	{
		mixpanel.track("OrderSummaryPage");
	}

	public static void trackAddressListPage()
	{
		mixpanel.track("AddressListPage");
	}

	public static void trackDeleteAddress()
	{
		mixpanel.track("DeleteAddress");
	}

	/**
	 * Puts the current user's id and name first, then copies the caller's map over them. An entry
	 * named user_id therefore replaces the current user's id. For example, trackOnlineStoreWebview
	 * with userId "7" sends user_id "7" whoever is logged in. A JSONException stops the copy, but
	 * the partly filled object is still returned and the event is still sent.
	 */
	private static JSONObject buildProperties(HashMap<String, String> params)
	{
		JSONObject properties = new JSONObject();
		try
		{
			// Each of the two keys looks up UserService's current user separately.
			properties.put("user_id", UserService.getCurrentUser().id);
			properties.put("USER_NAME", UserService.getCurrentUser().name);
			for (String key : params.keySet())
			{

				properties.put(key, params.get(key));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return properties;
	}

	public static void trackAppLoaded()
	{
		mixpanel.track("appLoaded");

	}

	/**
	 * Gets the Mixpanel instance for this context and project token. Call it at startup, before
	 * any track method, because every method uses mixpanel.
	 */
	public static void initialize(Context context)
	{
		mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN");
	}

	/**
	 * Records a dismissed card with Source set to the card type, plus at most one type-specific
	 * key; a null card sends nothing. The type tests run in order, and the first case-insensitive
	 * match wins. For example, a card matching AppUtils.feedPostType with obj_id 42 sends Source,
	 * post_id "42" and the current user's id and name. A type matching none of the six sends only
	 * Source and the user fields.
	 */
	public static void trackSwipeCardDismissed(SwipeCard card)
	{
		if (card != null)
		{

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("Source", card.type);
			if (AppUtils.feedUserType.equalsIgnoreCase(card.type))
			{
				// buildProperties copies this entry after its own user_id, so the event carries
				// the card's user id rather than the current user's.
				params.put("user_id", String.valueOf(card.obj_id));
			}
			else if (AppUtils.feedPostType.equalsIgnoreCase(card.type))
			{
				params.put("post_id", String.valueOf(card.obj_id));
			}
			else if (AppUtils.searchFeedType.equalsIgnoreCase(card.type))
			{
				// Search, invite, tutorial and simple-message cards use the AppUtils type constant
				// itself as the property name.
				params.put(AppUtils.searchFeedType, String.valueOf(card.param_value));
			}
			else if (AppUtils.inviteType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.inviteType, String.valueOf(card.message));
			}
			else if (AppUtils.tutorialFeedType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.tutorialFeedType, String.valueOf(card.message));
			}
			else if (AppUtils.simpleMessageType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.simpleMessageType, String.valueOf(card.message));
			}

			mixpanel.track("SwipeCardDismissed", buildProperties(params));
		}
	}

	/**
	 * Registers super properties before tracking, so this event already carries them. A null user
	 * or id skips registration, but the event still fires.
	 */
	public static void trackUserAlreadyLoggedIn(User user)
	{
		identifyUser(user);
		mixpanel.track("UserAlreadyLoggedIn");
	}

	/**
	 * Sends the raw query as the query property. If the JSONObject cannot be filled, the error is
	 * logged and no event is sent.
	 */
	public static void trackUserSearched(String query)
	{

		try
		{

			JSONObject props = new JSONObject();
			props.put("query", query);

			mixpanel.track("UserSearched", props);
		}
		catch (JSONException e)
		{
			Log.e("zwibe", "Unable to add properties to JSONObject", e);
		}
	}

	/**
	 * postId goes out as its decimal string, e.g. 15 becomes "15", next to the current user's id
	 * and name.
	 */
	public static void trackViewPostDetails(String source, int postId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Source", source);
		params.put("post_id", String.valueOf(postId));
		mixpanel.track("ViewPostDetailsPage", buildProperties(params));
	}

	/**
	 * The userId argument overrides the current user's id set by buildProperties, while USER_NAME
	 * still comes from the current user.
	 */
	public static void trackOnlineStoreWebview(String userId, int postId, int onlineStoreId, String onlineStoreName)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("online_store_id", String.valueOf(onlineStoreId));
		params.put("online_store_name", onlineStoreName);
		params.put("post_id", String.valueOf(postId));

		mixpanel.track("OnlineStoreWebviewPage", buildProperties(params));
	}

	/**
	 * Unlike the map-based events, this builds its properties inline with camel-case keys and adds
	 * no current-user fields.
	 */
	public static void trackViewProfile(String userId, String userName)
	{
		try
		{

			JSONObject props = new JSONObject();
			props.put("userId", userId);
			props.put("userName", userName);

			mixpanel.track("ViewProfilePage", props);
		}
		catch (JSONException e)
		{
			Log.e("zwibe", "Unable to add properties to JSONObject", e);
		}
	}

	/**
	 * Shares the LikePost event name with trackLikePost; this variant sends the caller's object as
	 * its properties.
	 */
	public static void trackLikePostWithProps(JSONObject jsonObject)
	{
		mixpanel.track("LikePost", jsonObject);
	}

	public static void trackEditAddress()
	{
		mixpanel.track("EditAddress");
	}

	public static void trackOrdersListPage()
	{
		mixpanel.track("OrdersListPage");
	}

	public static void trackCancelOrderRequested()
	{
		mixpanel.track("CancelOrderRequested");
	}

	public static void trackReturnOrderRequested()
	{
		mixpanel.track("ReturnOrderRequested");
	}

	public static void trackCommentDeleted()
	{
		mixpanel.track("CommentDeleted");
	}

	public static void trackOrderDetailsPage()
	{
		mixpanel.track("OrderDetailsPage");
	}

	public static void trackCodOrderPlaced()
	{
		mixpanel.track("CODOrderPlaced");
	}

	/**
	 * The version property is the same fixed literal that identifyUser registers.
	 */
	public static void trackOldVersion()
	{
		try
		{
			JSONObject props = new JSONObject();
			props.put("version", "1.0.54");
			mixpanel.track("OldVersionEvent", props);
		}
		catch (JSONException e)
		{
			Log.e("zwibe", "Unable to add properties to JSONObject", e);
		}
	}

	/**
	 * Uses the same branches and keys as trackSwipeCardDismissed under a different event name. A
	 * change to one type branch needs the matching change there to keep the two events comparable.
	 */
	public static void trackSwipeCardClicked(SwipeCard card)
	{
		if (card != null)
		{

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("Source", card.type);
			if (AppUtils.feedUserType.equalsIgnoreCase(card.type))
			{
				params.put("user_id", String.valueOf(card.obj_id));
			}
			else if (AppUtils.feedPostType.equalsIgnoreCase(card.type))
			{
				params.put("post_id", String.valueOf(card.obj_id));
			}
			else if (AppUtils.searchFeedType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.searchFeedType, String.valueOf(card.param_value));
			}
			else if (AppUtils.inviteType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.inviteType, String.valueOf(card.message));
			}
			else if (AppUtils.tutorialFeedType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.tutorialFeedType, String.valueOf(card.message));
			}
			else if (AppUtils.simpleMessageType.equalsIgnoreCase(card.type))
			{
				params.put(AppUtils.simpleMessageType, String.valueOf(card.message));
			}

			mixpanel.track("SwipeCardClicked", buildProperties(params));
		}
	}

	/**
	 * Same order as trackUserAlreadyLoggedIn: register the user's super properties, then send the
	 * event.
	 */
	public static void trackFreshLogin(User user)
	{
		identifyUser(user);
		mixpanel.track("FreshLoginSuccessful");
	}

	/**
	 * Same shape as trackUserSearched under the success event name; a JSON failure sends nothing.
	 */
	public static void trackUserSearchedSuccess(String query)
	{
		try
		{

			JSONObject props = new JSONObject();
			props.put("query", query);

			mixpanel.track("UserSearchedSuccess", props);
		}
		catch (JSONException e)
		{
			Log.e("zwibe", "Unable to add properties to JSONObject", e);
		}

	}

	/**
	 * The userId argument replaces the current user's id in buildProperties, just as in
	 * trackOnlineStoreWebview.
	 */
	public static void trackWhatsappSharePost(String userId, int postId)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", userId);
		params.put("post_id", String.valueOf(postId));

		mixpanel.track("WhatsappSharePost", buildProperties(params));
	}

	/**
	 * Sends the caller's object straight through; no current-user fields are added here.
	 */
	public static void trackHomeFeedShown(JSONObject properties)
	{
		mixpanel.track("HomeFeedShown", properties);
	}

	public static void trackFBLoginCancelled()
	{
		mixpanel.track("FBLoginCancelled");
	}

	/**
	 * Registers the user's profile as Mixpanel super properties, which the library attaches to
	 * every later event from this client. Nothing happens when the user or its id is null. Logged
	 * in is always true and OSType is always android.
	 */
	private static void identifyUser(User user)
	{
		if (user != null && user.id != null)
		{
			try
			{
				JSONObject properties = new JSONObject();
				properties.put("Id", user.id);
				properties.put("Name", user.name);
				properties.put("Gender", user.gender);
				properties.put("Timezone", user.timezone);
				properties.put("Age", user.age_range);
				properties.put("version", "1.0.54");
				properties.put("Logged in", true);
				properties.put("OSType", "android");
				properties.put("Login Type", user.login_type);
				// Registration runs only after all nine puts succeed. A JSONException on any of
				// them leaves the earlier super properties in place.
				mixpanel.registerSuperProperties(properties);
			}
			catch (JSONException e)
			{
				Log.e("zwibe", "Unable to add properties to JSONObject", e);
			}

		}
	}

	/**
	 * Same shape as trackUserSearched, sent when a search returns nothing.
	 */
	public static void trackUserSearchedEmptyResult(String query)
	{
		try
		{

			JSONObject props = new JSONObject();
			props.put("query", query);

			mixpanel.track("UserSearchedEmptyResult", props);
		}
		catch (JSONException e)
		{
			Log.e("zwibe", "Unable to add properties to JSONObject", e);
		}

	}

	public static void trackAccountkitLoginCancelled()
	{
		mixpanel.track("AccountkitLoginCancelled");
	}

	public static void trackShowLogin()
	{
		mixpanel.track("ShowLogin");
	}

	public static void trackFBLoginError()
	{
		mixpanel.track("FBLoginError");
	}

	public static void trackAccountkitLoginError()
	{
		mixpanel.track("AccountkitLoginError");
	}

	/**
	 * Each method from here down sends one fixed event name with no extra properties.
	 */
	public static void trackViewHomePage()
	{
		mixpanel.track("ViewHomePage");
	}
    
    public static void trackViewWishlistPage()
    {
        mixpanel.track("ViewWishlistPage");
    }

	public static void trackViewNotificationPage()
	{
		mixpanel.track("ViewNotificationPage");
	}

	public static void trackViewGalleryPage()
	{
		mixpanel.track("ViewGalleryPage");
	}

	public static void trackViewCameraPage()
	{
		mixpanel.track("ViewCameraPage");
	}

	public static void trackViewImageTransformPage()
	{
		mixpanel.track("ViewImageTransformPage");
	}

	public static void trackViewUploadImagePage()
	{
		mixpanel.track("ViewUploadImagePage");
	}

	public static void trackInviteFriendsPage()
	{
		mixpanel.track("InviteFriendsPage");
	}

	public static void trackUploadImageSuccess()
	{
		mixpanel.track("UploadImageSuccess");
	}

	public static void trackNewUserProfilePage()
	{
		mixpanel.track("NewUserProfilePage");
	}

	public static void trackViewActivityPage()
	{
		mixpanel.track("ViewActivityPage");
	}

	public static void trackViewSearchPage()
	{
		mixpanel.track("ViewSearchPage");
	}

	public static void trackViewCommentsPage()
	{
		mixpanel.track("ViewCommentsPage");
	}

	public static void trackViewUserInterestCategoryPage()
	{
		mixpanel.track("ViewUserInterestCategoryPage");
	}

	public static void trackViewUserInterestSubCategoryPage()
	{
		mixpanel.track("ViewUserInterestSubCategoryPage");
	}

	public static void trackDeletePost()
	{
		mixpanel.track("DeletePost");
	}

	public static void trackDeletePostRequested()
	{
		mixpanel.track("DeletePostRequested");
	}

	/**
	 * Unlike trackWhatsappSharePost, this event carries no post or user id.
	 */
	public static void trackExternalSharePost()
	{
		mixpanel.track("ExternalSharePost");
	}

	public static void trackEditPost()
	{
		mixpanel.track("EditPost");
	}
	
}
