/*
 * Shared constants and static helpers: request and result codes, address labels, order status and
 * notification type strings, notification ids, intent keys and message templates, plus helpers for
 * screen metrics, dp conversion, dates, string joining and HTML text with tappable links. Relative
 * times flow from getRelativeTime through parseIstTimestamp and now into formatRelativeTime, which
 * falls back to formatDayMonth for old items. setHtmlText hands each link span to
 * replaceUrlSpanWithClickable so taps go through IntentNavigator.openWebView.
 * claimCashbackDialogMessage is read from ZwibeApplication.getInstance() during class
 * initialization, so the application instance must exist before the first use of any AppUtils
 * static field or method.
 */
package com.zalrolio.zwibe.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

	public static String cameraSource = "CAMERA";
	public static String gallerySource = "GALLERY";
	public static int voucherRedeemedResultCode = 4;

	public static String addressHomeLabel = "Home";
	public static String addressOfficeLabel = "Office";
	public static String addressOtherLabel = "Other";

	public static int addressListResultCode = 2;

	public enum WalletClaimStatus{
		WALLET_NEW_CLAIM,
		WALLET_COMPLETED_CLAIM,
		WALLET_REJECTED_CLAIM,
		WALLET_REDEEM_VOUCHER;

		/**
		 * Enum.valueOf matches names exactly and case-sensitively, and throws for an unknown name
		 * or for null; the catch turns both into false, so "WALLET_NEW_CLAIM" gives true while
		 * "wallet_new_claim" or null gives false.
		 */
		public static boolean isValidStatus(String claimStatus){
			try{
				WalletClaimStatus.valueOf(claimStatus);
				return true;
			}catch (Exception e){

			}
			return false;
		}
	}

	public enum OrderEvent{
		VIEWED_ORDER_DETAILS,
		VIEWED_ORDER_SUMMARY,
		CLICKED_ADD_ADDRESS,
		CLICKED_DELETE_ADDRESS,
		CLICKED_COD_PAYMENT,
		CLICKED_ONLINE_PAYMENT,
		CLICKED_BACK_ON_ONLINE_PAYMENT,
		CLICKED_CANCEL_ORDER,
		CLICKED_USE_COD_PAYMENT;
	}

	public static String orderStatusDelivered = "DELIVERED";
	public static String orderStatusReturned = "RETURNED";
	public static String orderStatusCancelled = "CANCELLED";
	public static String orderStatusShipped = "SHIPPED";
	public static String orderStatusPending = "PENDING";
	public static String orderStatusOutOfStock = "OUT_OF_STOCK";
	public static String orderStatusPaymentFailed = "PAYMENT_FAILED";
	
	public static String shareMessage = "Found this on Shoplet, I think you'll love it!!!";
	
	public static int imageWidthLimit = 200;
	public static int imageHeightLimit = 200;
	public static int imageQualityLimit = 200;
	public static int thumbnailSize = 96;
	
	public static int groupNotificationId = 101;
	public static int postNotificationId = 102;
	public static int searchNotificationId = 103;
	public static int inviteNotificationId = 104;
	public static int alertNotificationId = 105;
	public static int walletNotificationId = 106;
	public static int userNotificationId = 107;
	public static int orderNotificationId = 108;
	public static int otherNotificationId = 109;
	
	public static String pushNotificationIdKey = "PushNotificationId";
	
	public static int gridColumnCount = 2;
	public static int tileColumnCount = 3;

	public static int profileColumnCount = 2;
	public static int notificationColumnCount = 1;
	public static int listColumnCount = 1;
	
	public static String notificationUserType = "USER";
	public static String notificationPostType = "POST";
	
	public static String feedUserType = "USER";
	public static String feedPostType = "POST";
	public static String cardType = "CARD";
	
	public static String notificationType = "NOTIFICATION";
	public static String newUserNotificationType = "NewUserNotification";
	public static String userNotificationType = "UserNotification";
	public static String alertNotificationType = "AlertNotification";
	public static String otherNotificationType = "OtherNotification";
	public static String groupNotificationType = "GroupNotification";
	public static String postNotificationType = "PostNotification";
	public static String inviteNotificationType = "InviteNotification";
	public static String tutorialNotificationType = "TutorialNotification";
	public static String searchNotificationType = "SearchNotification";
	public static String walletNotificationType = "WalletNotification";
	public static String orderNotificationType = "OrderNotification";
	public static String commentPostNotificationType = "CommentPostNotification";
	public static String likePostNotificationType = "LikePostNotification";
	public static String checkItOutNotificationType = "CheckItOutNotification";
	public static String sharePostNotificationType = "SharePostNotification";
	
	public static String newPostNotificationType = "NewPostNotification";
	public static String pointsNotificationType = "PointsNotification";
	public static String followUserNotificationType = "FollowUserNotification";
	public static String unfollowUserNotificationType = "UnfollowUserNotification";

	public static String tutorialType = "TUTORIAL";
	public static String searchType = "SEARCH";

	public static String searchFeedType = "SEARCH";
	public static String tutorialFeedType = "TUTORIAL";

	public static String simpleMessageType = "SIMPLE_MESSAGE";

	public static String inviteType = "INVITE";
	
	// Affiliate param Keys
	public static String affiliateParam1Key = "affExtParam1";

	// Affiliate params
	public static String flipkartName = "FLIPKART";
	public static String flipkartPackage = "com.flipkart.android";

	public static String brandParamKey = "brand";

	// Invite A Friend
	public static String playStoreUrl = "https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER/";
	public static String inviteLinkBase = "http://api.shoplet.example/r/";
	public static String inviteCampaign = "user_invite_campaign";

	/**
	 * The brace-wrapped tokens {coupon_code}, {app_link} and {youtube_link} are plain text in this
	 * string; nothing in this class fills them in.
	 */
	public static String inviteMessageTemplate =
			"Hi, Use my code {coupon_code} to try Shoplet, an awesome social shopping app!" +
			" Click {app_link}  to download." +
			" Watch this video {youtube_link} to know more!";

	public static String youtubeVideoUrl = "https://www.youtube.com/watch?v=VIDEO_ID_PLACEHOLDER";
	
	public static String uploadTypeKey = "uploadType";
	public static String imagePathKey = "imagePath";
	public static String descriptionKey = "description";
	public static String tagsKey = "tags";
	
	public static String editPostIdKey = "editPostId";
	public static String editUploadTypeKey = "editUploadType";
	public static String shareUploadTypeKey = "shareUploadType";
	public static String newPostUploadTypeKey = "newPostUploadType";
	
	public static String successKey = "success";
	
	/**
	 * Resolved once, when the class is initialized, so the text keeps the language in effect at
	 * that moment even if the configuration later changes.
	 */
	public static final String claimCashbackDialogMessage = ZwibeApplication.getInstance().getString(R.string.claim_cashback_dialog_msg);
	
	/**
	 * Treats null, the empty string and the literal word null in any letter case as empty, so
	 * "NULL" counts as empty while a string of spaces does not; package-private so ToastHelper in
	 * this package can use it.
	 */
	static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0 || text.equalsIgnoreCase("null");
	}
	
	public static int getDimensionPixelSize(Context context, int dimenResourceId) {
		return context.getResources().getDimensionPixelSize(dimenResourceId);
	}

	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		return activity.getResources().getDisplayMetrics();
	}
	
	public static int getScreenWidthDp(Activity activity) {
		DisplayMetrics dm = AppUtils.getDisplayMetrics(activity);
		// Divides physical width by the density factor and truncates, so 1080 pixels at density
		// 2.625 gives 411 (from 411.43).
		return (int)(dm.widthPixels/dm.density);
	}
	
	public static float getScreenDensity(Activity activity) {
		DisplayMetrics dm = AppUtils.getDisplayMetrics(activity);
		return dm.density;
	}

	public static int dpToPx(int dp)
	{
		// applyDimension multiplies dp by the display density of the application's resources, so
		// 10 dp at density 1.5 gives 15.0 and 3 dp gives 4.5, which the int cast below cuts to 4.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ZwibeApplication.getInstance().getResources().getDisplayMetrics());

		// Never less than one pixel
		if (px < 1.f)
		{
			// Zero and negative inputs also end here, so a 0 dp size still yields one pixel.
			return 1;
		}

		return (int)px;
	}

	public static Date parseDate(String date) {
		// A new formatter per call, because SimpleDateFormat keeps mutable state and must not be
		// shared across threads. Any failure, including a null or malformed string, is printed and
		// becomes a null result that callers must check.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		try {
			return sdf.parse(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String formatDate(long timeMillis) {
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
		Date date = new Date(timeMillis);
		return dateFormat.format(date);
	}

	
	/**
	 * Returns the current date and time.
	 * 
	 * @return	current date.
	 */
	private static Date now() {
		return new Date();
	}
	
	private static String formatRelativeTime(long currentTimeMillis, long timeMillis) {
		// Integer division truncates at each step: 750 seconds gives "12m", 7200 gives "2h",
		// 200000 gives "2d". Under ten minutes, including a future timestamp with a negative
		// difference, reads as "now"; from 30 days (2592000 seconds) on, the day and month are
		// shown instead.
		long seconds = ((currentTimeMillis - timeMillis)/1000);

		if (seconds < 600) {
			return "now";
		} else if (seconds < 3600) {
			return String.format("%sm", seconds/60);
		} else if (seconds < 86400) {
			return String.format("%sh", seconds/3600);
		} else if (seconds < 2592000) {
			return String.format("%sd", seconds/86400);
		} else {
			return formatDayMonth(timeMillis);
		}
	}
	
	private static String formatDayMonth(long timeMillis) {
		// Uses the default locale and time zone and omits the year.
		DateFormat dateFormat = new SimpleDateFormat("dd-MMM");
		
		Date date = new Date(timeMillis);
		return dateFormat.format(date);

	}
	
	/**
	 * Parse IST timestamp from string format to {@code Date} object.
	 * 
	 * @param istString	ist in string format.
	 * @return	ist in {@code Date} object.
	 */
	public static Date parseIstTimestamp(String istString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("IST"));
		try {
			return sdf.parse(istString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Format {@code Date} object into a string representing the date in IST time zone.
	 * 
	 * @param ist	ist in {@code Date} object.
	 * @return	IST in string format.
	 */
	public static String formatIstDate(Date ist) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
		sdf.setTimeZone(TimeZone.getTimeZone("IST"));
		return sdf.format(ist);
	}


	public static String getRelativeTime(String istString) {
		Date timestamp = AppUtils.parseIstTimestamp(istString);
		Date now = AppUtils.now();

		long timeMillis = timestamp.getTime();
		long currentTimeMillis = now.getTime();
		
		return formatRelativeTime(currentTimeMillis, timeMillis);
	}

	public static String joinWithSpaces(String[] lines) {
		// A null array gives an empty string. A space is added only once something is already in
		// the builder, so {"a", "b"} becomes "a b", while a leading empty string adds nothing:
		// {"", "b"} gives "b".
		if (lines == null) return "";

		StringBuilder body = new StringBuilder();

		for (String line : lines) {
			if (body.length() > 0) {
				body.append(' ');
			}
			body.append(line);
		}

		return body.toString();
	}
	
	/**
	 * Swaps one URLSpan for a ClickableSpan over the same range with the same flags, so a tap
	 * opens the URL through IntentNavigator.openWebView with the given context instead of
	 * URLSpan's default view intent.
	 */
	protected static void replaceUrlSpanWithClickable(final SpannableStringBuilder stringBuilder, final URLSpan urlSpan, final Context context)
	{
	    ClickableSpan clickableSpan = new ClickableSpan()
	    {
	        public void onClick(View view)
	        {
	            IntentNavigator.openWebView(context, urlSpan.getURL());
	        }
	    };
	
	    // Start, end and flags must be read before removeSpan, because a detached span reports -1
	    // positions and no flags.
	    int spanStart = stringBuilder.getSpanStart(urlSpan);
	    int spanEnd = stringBuilder.getSpanEnd(urlSpan);
	    int spanFlags = stringBuilder.getSpanFlags(urlSpan);
	    stringBuilder.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
	    stringBuilder.removeSpan(urlSpan);
	}
	
	public static void setHtmlText(TextView textView, String content, Context context){
       	// Copied into a SpannableStringBuilder so its spans can be replaced; each URLSpan over the
       	// full text is then swapped for an in-app clickable one.
       	Spanned originalSpanned = Html.fromHtml(content);
       	SpannableStringBuilder strippedSpannable = new SpannableStringBuilder(originalSpanned);
       	URLSpan[] urls = strippedSpannable.getSpans(0, originalSpanned.length(), URLSpan.class);
       	for(URLSpan span : urls)
       	{
           replaceUrlSpanWithClickable(strippedSpannable, span, context);
       	}
       
       	// Taps reach the clickable spans only if the TextView has a movement method such as
       	// LinkMovementMethod; none is set here.
       	textView.setText(strippedSpannable);

	}

}
