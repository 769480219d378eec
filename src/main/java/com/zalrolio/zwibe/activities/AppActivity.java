/*
 * Runs the app's main screen: a two-page pager with the home feed at index 0 and notifications at
 * index 1, a side drawer of account links, and a floating menu that starts posting a photo. A
 * photo comes from the camera (request 1), the gallery (request 2) or an image shared from another
 * app, is cropped into cropUri (result 6709), copied to a new app picture file and opened in
 * ImageTransformationActivity (request 3). If that screen returns without SharedData.isDataLoaded
 * set, the crop is restarted from galleryUri or cameraUri. Links in the launch intent and deferred
 * Facebook app links open a post or a profile, and users without a social login are sent to the
 * login screen instead.
 */
package com.zalrolio.zwibe.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.fragment.HomeFeedFragment;
import com.zalrolio.zwibe.fragment.NotificationsFragment;
import com.zalrolio.zwibe.model.CampaignResponse;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.UserDetails;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.HeartBeatScheduler;
import com.zalrolio.zwibe.service.ImageCropIntentBuilder;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.ImageFileUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.zalrolio.zwibe.model.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements UnreadListener so the notifications page can report unread items through
 * onUnreadChanged, which drives the bell icon in the toolbar.
 */
public class AppActivity extends AppCompatActivity implements NotificationsFragment.UnreadListener {
    /**
     * Page 0 is the home feed and page 1 the notifications list; the current item decides which
     * toolbar icons are shown teal.
     */
    private ViewPager viewPager;
    /**
     * Reloaded in onCreate and onResume; supplies the avatar, the drawer name and the id used to
     * open the user's own profile.
     */
    private User currentUser;

    private FloatingActionButton galleryFab;
    private FloatingActionButton cameraFab;
    private FloatingActionMenu fabMenu;
    /**
     * Non-null means the picture being posted came from the gallery or a share; a camera result
     * clears it, and a crop retry checks it before cameraUri.
     */
    private Uri galleryUri;
    /**
     * Set by openCamera and used as the crop source after a camera result or a retry.
     */
    private Uri cameraUri;
    /**
     * A single file named "cropped" in the cache directory, set in onCreate; each crop writes over
     * it.
     */
    private Uri cropUri;
    private ImageView profileMenuIcon;
    private ImageView homeFeedIcon;
    private ImageView notificationsIcon;
    /**
     * First holds the resolved source path, then the path of the copy that is handed to the
     * transformation screen.
     */
    private String imagePath;
    private ImageView avatarView;
    private ImageView navBlurView;
    private TextView navUserNameView;
    private DrawerLayout drawerLayout;

    /**
     * Keeps the text before the first "&" and parses it, so "42&s=1" gives 42. Text that is empty
     * or not a number throws NumberFormatException, which handleDeepLink catches.
     */
    private int parseLeadingId(String value) {
        return Integer.valueOf(value.split("&")[0]);
    }

    /**
     * Acts only when the first path segment is "r" or "fb_deeplink", ignoring case; null data, an
     * empty path or any other first segment does nothing.
     */
    private void handleDeepLink(Uri appLinkData) {
        if (appLinkData == null) {
            return;
        }

        List<String> segments = appLinkData.getPathSegments();
        if (!segments.isEmpty() && segments.get(0) != null) {
            if (segments.get(0).equalsIgnoreCase("r") || segments.get(0).equalsIgnoreCase("fb_deeplink")) {
                String uriString = appLinkData.toString();

                // Handle post deep link case
                String[] uriParts = uriString.split("id=");
                // split drops trailing empty strings, so "…?id=" yields one part and falls through
                // to the userId branch, as does a link with two "id=" matches. The match is
                // case-sensitive, so "userId=" never matches "id=". Example: "…/r?id=42&s=1"
                // splits into ["…/r?", "42&s=1"], giving post 42. A link whose id is not a
                // number opens nothing.
                try {
                    if (uriParts.length == 2) {
                        int postId = parseLeadingId(uriParts[1]);
                        AnalyticsTracker.trackViewPostDetails("DEEP_LINK_URL", postId);
                        PostApi.sharePost(AppActivity.this, postId);
                    } else {
                        // Handle user deep link case
                        uriParts = uriString.split("userId=");
                        if (uriParts.length == 2) {
                            // For "…/r?userId=7&x=1" this opens profile "7". The id is parsed and
                            // turned back into a string, so "007" becomes "7".
                            IntentNavigator.openProfileIfLoggedIn(this, String.valueOf(parseLeadingId(uriParts[1])));
                        }
                    }
                } catch (NumberFormatException e) {
                    // not a link to a post or a user
                }
            }
        }
    }

    /**
     * Wires the drawer's menu so each item opens its screen, then closes the drawer for every
     * item, including ids the switch does not list. Returning true lets the tapped item show as
     * checked.
     */
    private void setupNavigationDrawer(final NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        menuItem.setChecked(true);

                        switch (menuItem.getItemId()) {
                            case R.id.nav_my_orders:
                                IntentNavigator.openMyOrders(AppActivity.this);
                                break;
                            case R.id.nav_wallet:
                                IntentNavigator.openWallet(AppActivity.this);
                                break;
                            case R.id.nav_wishlist:
                                IntentNavigator.openWishList(AppActivity.this);
                                break;
                            case R.id.nav_activity:
                                // Java lets a variable declared in one case be used in later cases
                                // of the same switch, which is why the preferences case assigns i
                                // without declaring it.
                                Intent i = new Intent(getApplicationContext(), LogActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_app_invite:
                                inviteFriends();
                                break;
                            case R.id.nav_preferences:
                                i = new Intent(getApplicationContext(), UserInterestsCategoryActivity.class);
                                startActivity(i);
                                break;
                            case R.id.nav_feedback:
                                AnalyticsTracker.trackFeedbackPage();
                                IntentNavigator.sendFeedbackEmail(AppActivity.this);
                                break;
                            case R.id.nav_faq:
                                AnalyticsTracker.trackFaqPage();
                                IntentNavigator.openWebView(AppActivity.this, "https://www.app-site.example/faq.html");
                                break;
                            case R.id.nav_log_out:
                                // Ends the session, opens the login screen and finishes this
                                // activity, so Back does not return here.
                                UserService.logOut();
                                startActivity(new Intent(AppActivity.this.getApplicationContext(), LoginActivity.class));
                                finish();
                                break;
                        }

                        // Close the navigation drawer when an item is selected
                        drawerLayout.closeDrawers();
                        return true;
                    }
                });

        navigationView.post(new Runnable() {
            @Override
            public void run() {
                // Force 250dp width
                float dpWidth = 250;
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // For example, 250dp at density 2.0 gives 500px. It runs in post() so it acts on
                // the layout params the view holds once it is attached.
                float widthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpWidth, dm);
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
                params.width = (int) widthPx;
                navigationView.setLayoutParams(params);
            }
        });
    }

    /**
     * Resolves a content URI to a file path through BitmapDecoder and takes the path of any other
     * URI directly. It then copies that file into a new app picture file, so the transformation
     * screen reads a copy rather than the cache file the next crop overwrites.
     */
    private void startImageTransformation(Uri imageCropUri) {

        if (imageCropUri.toString().startsWith("content")) {
            imagePath = BitmapDecoder.getRealPathFromUri(this, imageCropUri);
        } else {
            imagePath = imageCropUri.getPath();
        }

        File dest = ImageFileUtils.createAppPictureFile(this);

        ImageFileUtils.copyFile(imagePath, dest);

        imagePath = dest.getPath();

        if (imagePath != null) {

            // The screen's result comes back to onActivityResult as request code 3.
            Intent intent = new Intent(this, ImageTransformationActivity.class);

            intent.putExtra("PATH", imagePath);

            startActivityForResult(intent, 3);
        } else {
            Toast.makeText(getApplicationContext(), "Unable to retrieve image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Updates the toolbar icons for the selected page and logs the page view. Selecting
     * notifications also clears the unread flag and the stored notification. Any index other than
     * 0 or 1 changes nothing.
     */
    private void onTabSelected(int index) {
        if (index == 0) {
            AnalyticsTracker.trackViewHomePage();
            homeFeedIcon.setImageResource(R.drawable.ic_zwibe_teal);
            updateNotificationIcon();
        } else if (index == 1) {
            AnalyticsTracker.trackViewNotificationPage();
            homeFeedIcon.setImageResource(R.drawable.ic_zwibe);
            // Clearing the flag here keeps later updateNotificationIcon calls from showing the
            // unread bell for items the user has now seen.
            AppPrefs.isInitialized = false;
            notificationsIcon.setImageResource(R.drawable.ic_notifications_teal);
            AppPrefs.clearNotification();
        }
    }

    /**
     * Handles only an ACTION_SEND intent whose MIME type starts with "image/" and carries a
     * non-null EXTRA_STREAM. The image goes straight to cropping, and the crop result returns
     * through onActivityResult like a picked photo.
     */
    private void handleSharedImage(Intent intent) {
        String action = intent.getAction();
        String type = intent.getType();

        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    // Kept as the picked image, so a crop retried from the filter screen reads it.
                    galleryUri = imageUri;
                    AnalyticsTracker.trackSharePostFromExternalSource();
                    ImageCropIntentBuilder.create(imageUri, cropUri).start(this);
                }
            }
        }
    }

    /**
     * The picked image comes back to onActivityResult as request code 2.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Any gender value other than "male" gets the female placeholder. The image is loaded at 1000
     * by 1000, centre-cropped and cut to a circle for the drawer avatar.
     */
    private void loadProfilePicture() {
        if (currentUser.gender.equals("male")) {
            Glide.with(getApplicationContext())
                    .load(currentUser.profile_picture)
                    .override(1000, 1000)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_male_xml)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(getApplicationContext())})
                    .into(avatarView);
        } else {
            Glide.with(getApplicationContext())
                    .load(currentUser.profile_picture)
                    .override(1000, 1000)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_female_xml)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(getApplicationContext())})
                    .into(avatarView);
        }
    }

    /**
     * Creates a new picture file and sends its URI as EXTRA_OUTPUT, so the camera writes there and
     * onActivityResult crops that file.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraUri = Uri.fromFile(ImageFileUtils.createPictureFile());
        // Also kept in SharedData. A new instance of this activity starts with cameraUri null, and
        // onActivityResult then falls back to this copy.
        SharedData.imageUri = cameraUri;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }

    /**
     * 1000 × 60 × 360 = 21,600,000 ms, which fits in an int; used when the configured interval is
     * -1.
     */
    private final static int REFRESH_BUFFER = 1000 * 60 * 360; // 6 hours

    /**
     * Data is stale when no heartbeat time is stored (-1), or when more than the configured
     * interval has passed since the last heartbeat. With the interval at -1 the 6-hour default
     * applies: a heartbeat 7 hours ago (25,200,000 ms) is stale, 5 hours ago is not. Exactly equal
     * to the interval is not stale, because the test is strictly greater.
     */
    private boolean isUserDataStale() {
        long lastHeartbeatTime = AppPrefs.getLastHeartbeatTime();
        long timeInterval = Long.valueOf(AppConfig.getInstance().getValue(AppConfig.heartbeatIntervalOnAppOpeningKey));
        boolean isStale = false;

        if (lastHeartbeatTime == -1) {
            isStale = true;
        } else {
            if (timeInterval == -1) {
                timeInterval = REFRESH_BUFFER;
            }
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastHeartbeatTime > timeInterval) {
                isStale = true;
            }
        }

        return isStale;
    }

    /**
     * Only a true report sets the unread flag; a false report is ignored, so the flag is cleared
     * only by opening the notifications page.
     */
    @Override
    public void onUnreadChanged(Boolean isUnread) {
        if (isUnread) {
            AppPrefs.isInitialized = isUnread;
            updateNotificationIcon();
        }
    }

    /**
     * On the notifications page the bell is always teal and the flag is cleared, whichever branch
     * runs. On other pages the bell shows unread when the flag is set and plain when it is not.
     */
    private void updateNotificationIcon() {
        if (AppPrefs.isInitialized) {
            if (viewPager.getCurrentItem() == 1) {
                notificationsIcon.setImageResource(R.drawable.ic_notifications_teal);
                AppPrefs.isInitialized = false;
            } else {
                notificationsIcon.setImageResource(R.drawable.ic_notifications_unread);
            }
        } else {
            if (viewPager.getCurrentItem() == 1) {
                AppPrefs.isInitialized = false;
                notificationsIcon.setImageResource(R.drawable.ic_notifications_teal);
            } else {
                notificationsIcon.setImageResource(R.drawable.ic_notifications);
            }
        }
    }

    /**
     * Fetches a deferred app link once the SDK is initialised. The second path segment becomes the
     * referrer code, with "fb_deeplink" when there is none. The device is registered with that
     * code, and the same URI then goes through handleDeepLink. Example: "…/r/abc?id=5" stores
     * "abc" and opens post 5.
     */
    private void checkFacebookAppLinks() {
        // Facebook Deeplinking Response Check
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                if (appLinkData != null) {
                    Uri appLinkUri = appLinkData.getTargetUri();
                    List<String> segments = appLinkUri.getPathSegments();
                    String referrerCode = "fb_deeplink";
                    if (segments.size() > 1 && segments.get(1) != null) {
                        referrerCode = segments.get(1);
                    }
                    AppPrefs.setReferrerCode(referrerCode);
                    UserApi.registerDevice(AppActivity.this, referrerCode, new ResultCallback<CampaignResponse>() {
                        @Override
                        public void onResult(CampaignResponse campaignResponse) {
                            if (campaignResponse != null && campaignResponse.campaign != null) {
                                // A campaign returned by registration replaces the stored referrer
                                // code with the campaign's uuid.
                                AppPrefs.setReferrerCode(campaignResponse.campaign.uuid);
                            }
                        }
                    });

                    handleDeepLink(appLinkUri);
                }
            }

        });
    }

    /**
     * Passes the application context, not the activity, to the navigator.
     */
    private void inviteFriends() {
        IntentNavigator.openInviteFriends(getApplicationContext());
    }

    /**
     * Request 1 is the camera, 2 the gallery, 6709 the crop and 3 the transformation screen. The
     * crop and transformation checks are separate ifs, so each is tested on every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Clearing galleryUri makes a later crop retry use the camera image.
            galleryUri = null;
            if (cameraUri != null) {
                ImageCropIntentBuilder.create(cameraUri, cropUri).start(this);
                AnalyticsTracker.trackViewCameraPage();
            } else {
                if (SharedData.imageUri != null) {
                    cameraUri = SharedData.imageUri;
                    ImageCropIntentBuilder.create(cameraUri, cropUri).start(this);
                    AnalyticsTracker.trackViewCameraPage();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.image_error), Toast.LENGTH_LONG).show();
                }
            }

        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The gallery returns the picked image as the intent data, and it is kept for a crop
            // retry.
            galleryUri = data.getData();
            AnalyticsTracker.trackViewGalleryPage();
            ImageCropIntentBuilder.create(galleryUri, cropUri).start(this);
        }

        if (requestCode == 6709 && resultCode == RESULT_OK) {
            startImageTransformation(cropUri);
        }

        // Runs whatever the result code was. If the transformation screen did not set
        // SharedData.isDataLoaded, cropping restarts from the gallery image when there is one and
        // from the camera image otherwise.
        if (requestCode == 3) {
            if (!SharedData.isDataLoaded) {
                if (galleryUri != null) {
                    ImageCropIntentBuilder.create(galleryUri, cropUri).start(this);
                } else {
                    ImageCropIntentBuilder.create(cameraUri, cropUri).start(this);
                }
            }
        }

        // Reset after every result, so a true value set by the transformation screen only stops
        // the retry for that one return.
        SharedData.isDataLoaded = false;
    }

    /**
     * From the notifications page Back goes to the home feed first; only on the home feed does it
     * leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        final View navHeaderView = navigationView.inflateHeaderView(R.layout.navigation_header);

        // The SDK is initialised before checkFacebookAppLinks fetches deferred links later in this
        // method.
        FacebookSdk.sdkInitialize(this);
        // When data is stale, it is refreshed at once and the periodic heartbeat is scheduled.
        if (isUserDataStale()) {
            HeartBeatScheduler.getInstance().refreshData(this, "When app opened");
            HeartBeatScheduler.getInstance().scheduleHeartBeat(this);
        }

        String phoneNumber = AppPrefs.getUserPhoneNumber();
        // A null or empty stored phone number triggers a fetch whose callback stores the number
        // from the user details.
        if (phoneNumber == null || phoneNumber.length() <= 0) {
            UserService.fetchUserDetails(AppActivity.this, UserService.getCurrentUser(), new ResultCallback<UserDetails>() {
                @Override
                public void onResult(UserDetails userDetails) {
                    AppPrefs.setUserPhoneNumber(userDetails.user_given_phone_number);
                }
            });
        }

        homeFeedIcon = (ImageView) findViewById(R.id.homeFeed);
        notificationsIcon = (ImageView) findViewById(R.id.homeNotifications);

        avatarView = (ImageView) navHeaderView.findViewById(R.id.avatar);
        navBlurView = (ImageView) navHeaderView.findViewById(R.id.navProfileBlur);
        navUserNameView = (TextView) navHeaderView.findViewById(R.id.navUserName);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        cropUri = Uri.fromFile(new File(getCacheDir(), "cropped"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        fabMenu = (FloatingActionMenu) findViewById(R.id.fab_homefeed);
        fabMenu.setIconAnimated(false);

        galleryFab = (FloatingActionButton) findViewById(R.id.fab_gallery);
        cameraFab = (FloatingActionButton) findViewById(R.id.fab_camera);

        currentUser = UserService.getCurrentUser();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (navigationView != null) {
            setupNavigationDrawer(navigationView);
        }

        final NotificationsFragment notificationsFragment = new NotificationsFragment();
        // The listener is set before the fragment goes into the adapter, so unread reports reach
        // onUnreadChanged from the start.
        notificationsFragment.setListener(this);

        final AppPagerAdapter pagerAdapter = new AppPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new HomeFeedFragment());
        pagerAdapter.addFragment(notificationsFragment);

        //show home feed or show notification?
        int tabId = getIntent().getIntExtra("tabId", 0);
        // -1 means the screen was not opened from a push notification. Otherwise the id maps to
        // the alert, group or other type, which is reported to the server. The callback ignores
        // the reply.
        int pushNotificationId = getIntent().getIntExtra(AppUtils.pushNotificationIdKey, -1);
        if (pushNotificationId != -1) {
            ResultCallback<JsonObject> callback = new ResultCallback<JsonObject>() {
                @Override
                public void onResult(JsonObject posts) {

                }
            };
            if (pushNotificationId == AppUtils.alertNotificationId) {
                UserService.sendNotificationType(getApplicationContext(), UserService.getCurrentUser(), AppUtils.alertNotificationType, callback);
            } else if (pushNotificationId == AppUtils.groupNotificationId) {
                UserService.sendNotificationType(getApplicationContext(), UserService.getCurrentUser(), AppUtils.groupNotificationType, callback);
            } else {
                UserService.sendNotificationType(getApplicationContext(), UserService.getCurrentUser(), AppUtils.otherNotificationType, callback);
            }
        }

        viewPager.setAdapter(pagerAdapter);
        // Called directly because the page-change listener is added only after setCurrentItem, so
        // the starting page would not trigger it.
        onTabSelected(tabId);
        viewPager.setCurrentItem(tabId);
        // With a limit of 2 and two pages, both fragments are created and kept in memory.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tapping the home icon on the home feed scrolls the feed to the top when its list exists;
        // on another page it switches to the feed and updates the icons.
        homeFeedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() == 0) {
                    HomeFeedFragment homePage = (HomeFeedFragment) pagerAdapter.getItem(0);
                    RecyclerView recyclerView = homePage.getFeedList();
                    if (recyclerView != null)
                        recyclerView.scrollToPosition(0);
                } else {
                    homeFeedIcon.setImageResource(R.drawable.ic_zwibe_teal);
                    updateNotificationIcon();
                    viewPager.setCurrentItem(0);
                }
            }
        });

        // Tapping the bell on the notifications page scrolls the list to the top; on another page
        // it clears the unread flag and changes the page. The stored notification is cleared in
        // both cases.
        notificationsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager.getCurrentItem() == 1) {
                    NotificationsFragment notificationsFragment = (NotificationsFragment) pagerAdapter.getItem(1);
                    RecyclerView recyclerView = notificationsFragment.getNotificationList();
                    recyclerView.scrollToPosition(0);
                } else {
                    homeFeedIcon.setImageResource(R.drawable.ic_zwibe);
                    AppPrefs.isInitialized = false;
                    notificationsIcon.setImageResource(R.drawable.ic_notifications_teal);
                    viewPager.setCurrentItem(2);
                }
                AppPrefs.clearNotification();
            }
        });

        // Without a social login the activity opens the login screen and finishes. The header, the
        // photo buttons and the share and link handling below are set up only for social-login
        // users.
        if (!UserService.isSocialLogin()) {
            IntentNavigator.launchLogin(this);
            finish();
        } else {
            loadProfilePicture();
            navUserNameView.setText(currentUser.name);

            Glide.with(getApplicationContext())
                    .load(R.drawable.profile_bg)
                    .into(navBlurView);

            // The avatar and the name both open the user's own profile and close the drawer.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openProfile(getApplicationContext(), currentUser.id);
                    drawerLayout.closeDrawers();
                }
            });

            navUserNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openProfile(getApplicationContext(), currentUser.id);
                    drawerLayout.closeDrawers();
                }
            });

            // On API 23 and above, read-storage permission is checked first. When it is missing,
            // either a rationale dialog or the system request is shown with code 15, and
            // onRequestPermissionsResult opens the gallery once it is granted. Older versions open
            // the gallery at once.
            galleryFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int hasReadExternalPermission = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
                            boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                            if (shouldShowRationale) {
                                DialogUtils.showPermissionRationale(AppActivity.this, 15, "Gallery Permission",
                                        "Please allow gallery access to help you upload a post.", permissions);
                            } else {
                                AppActivity.this.requestPermissions(permissions, 15);
                            }
                        } else {
                            openGallery();
                        }
                    } else {
                        openGallery();
                    }
                }
            });

            // Same flow as the gallery button, for the camera permission with code 11.
            cameraFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = {Manifest.permission.CAMERA};
                            boolean shouldShowRationale = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                            if (shouldShowRationale) {
                                DialogUtils.showPermissionRationale(AppActivity.this, 11, "Camera Permission",
                                        "Please allow camera access to help you upload a post.", permissions);
                            } else {
                                AppActivity.this.requestPermissions(permissions, 11);
                            }
                        } else {
                            openCamera();
                        }
                    } else {
                        openCamera();
                    }
                }
            });

            // The shared image, the intent's link and the deferred app link are handled in that
            // order, each only on creation.
            handleSharedImage(getIntent());
            handleDeepLink(getIntent().getData());
            checkFacebookAppLinks();
        }
    }

    /**
     * The profile action's view opens the drawer from the end side. Its padding is 5dp, so at
     * density 3.0 that is 15 px on each side.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_app, menu);

        profileMenuIcon = (ImageView) menu.findItem(R.id.action_profile).getActionView();
        profileMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        final int padding = (int) (5 * getResources().getDisplayMetrics().density);
        profileMenuIcon.setPadding(padding, padding, padding, padding);
        profileMenuIcon.setImageResource(R.drawable.ic_profile);

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Search and filter open their screens, and every item is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            IntentNavigator.openExploreSearch(this);
        }

        if (item.getItemId() == R.id.action_filter) {
            Intent intent = new Intent(getApplicationContext(), UserInterestsCategoryActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes an open floating menu without animation, so it is closed when the screen is next
     * shown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (fabMenu != null) {
            if (fabMenu.isOpened()) {
                fabMenu.close(false);
            }
        }
    }

    /**
     * Code 11 opens the camera and code 15 the gallery only when the first result is granted. A
     * denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if we got the permission and the grant result for that is PERMISSION_GRANTED(value = 0)
        if (requestCode == 11 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
        if (requestCode == 15 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    /**
     * Reloads the user and redraws the avatar so profile changes made on other screens show on
     * return; the bell state is recomputed too.
     */
    @Override
    protected void onResume() {
        updateNotificationIcon();
        currentUser = UserService.getCurrentUser();
        loadProfilePicture();
        super.onResume();
    }

    /**
     * Keeps the page fragments in the order they were added, so a position is their index in the
     * list and the page count is the list size. getItem returns the stored instance rather than
     * creating a new one.
     */
    class AppPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public AppPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // A position outside the list throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
