/*
 * Shows a swipeable pager of posts that PostStateCache holds under the "postsKey" intent extra,
 * starting at "postIndex". A navigation drawer leads to account screens, and a notifications panel
 * can be laid over the pager. onCreate sends the user elsewhere when there is no social login,
 * when no key is given, or when no posts are found. If the key is the notification key, it first
 * falls back to the single stored notification post. AppPrefs.isInitialized works as the
 * unread-notification flag: it chooses the bell icon and is cleared when the panel opens. Back
 * closes the panel before leaving the activity.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.fragment.NotificationsFragment;
import com.zalrolio.zwibe.fragment.RelatedPostsFragment;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PostViewActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Taken at creation and fetched again in every onResume, so the drawer header follows profile
     * changes.
     */
    private User user;
    private DrawerLayout drawerLayout;

    private TextView navUserNameView;
    private ImageView avatarView, navBlurView;
    private String profilePictureUrl;

    /**
     * Assigned in onCreateOptionsMenu. updateNotificationIcon, showDetailsFragment and
     * onBackPressed all dereference it, so they rely on the menu already existing.
     */
    private MenuItem notificationMenuItem;

    private FragmentTransaction fragmentTransaction;
    /**
     * Looked up again by the "details" tag before each use rather than trusted from an earlier
     * call.
     */
    NotificationsFragment detailsFragment;

    private void setupNavigationDrawer(final NavigationView navigationView){
        //examine which item in the navigation drawer is selected
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Set item in checked state
                        menuItem.setChecked(true);

                        //for actions on click of items
                        switch (menuItem.getItemId()){
                            case R.id.nav_my_orders:
                                startActivity(new Intent(getApplicationContext(), MyOrdersActivity.class));
                                break;
                            case R.id.nav_wishlist:
                                startActivity(new Intent(getApplicationContext(), WishListActivity.class));
                                break;
                            case R.id.nav_activity:
                                startActivity(new Intent(getApplicationContext(), LogActivity.class));
                                break;
                            case R.id.nav_app_invite:
                                sendAppInvite();
                                break;
                            case R.id.nav_preferences:
                                startActivity(new Intent(getApplicationContext(), UserInterestsCategoryActivity.class));
                                break;
                            case R.id.nav_feedback:
                                AnalyticsTracker.trackFeedbackPage();
                                IntentNavigator.sendFeedbackEmail(PostViewActivity.this);
                                break;
                            case R.id.nav_faq:
                                AnalyticsTracker.trackFaqPage();
                                IntentNavigator.openWebView(PostViewActivity.this, "https://www.shopapp.example/faq.html");
                                break;
                            // CLEAR_TASK together with NEW_TASK empties the whole task, so back
                            // from the login screen cannot return to logged-in screens.
                            case R.id.nav_log_out:
                                UserService.logOut();
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                drawerLayout.closeDrawers();
                        }

                        // Close the navigation drawer when an item is selected.
                        drawerLayout.closeDrawers();

                        return true;
                    }
                });
        // Deferred with post() onto the UI message queue so it runs after the current setup pass.
        // 250dp becomes pixels by screen density, for example 750px at density 3.0.
        navigationView.post(new Runnable() {
            @Override
            public void run() {
                // get width in pixels
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,
                        getResources().getDisplayMetrics());

                //get the layoutParams
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();

                //set the width
                layoutParams.width = width;
                navigationView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Get user profile picture URL by adding request parameters and WIDTH and HEIGHT in the request to fetch proper sized image
     * */
    private void loadProfilePicture() {
        Uri.Builder urlBuilder = new Uri.Builder();
        // encodedPath keeps profile_picture exactly as given, and the query is appended after it.
        // With no scheme set, "pic.jpg" becomes "pic.jpg?width=480&height=480".
        urlBuilder.encodedPath(user.profile_picture);
        urlBuilder.appendQueryParameter("width", "480");
        urlBuilder.appendQueryParameter("height", "480");
        profilePictureUrl = urlBuilder.build().toString();

        // Only an exact "male" gets the male placeholder; any other value, in any case, gets the
        // female one. The image is center-cropped, then cut to a circle for the avatar.
        if(user.gender.equals("male")) {
            Glide.with(this).load(profilePictureUrl).override(1000, 1000).centerCrop().placeholder(R.drawable.profile_placeholder_male_xml).bitmapTransform(new Transformation[]{new CropCircleTransformation(this)}).into(this.avatarView);
        }
        else{
            Glide.with(this).load(profilePictureUrl).override(1000, 1000).centerCrop().placeholder(R.drawable.profile_placeholder_female_xml).bitmapTransform(new Transformation[]{new CropCircleTransformation(this)}).into(this.avatarView);
        }
    }

    private void updateNotificationIcon(){
        // A true flag means unread notifications, shown by the unread bell.
        if(AppPrefs.isInitialized){
            notificationMenuItem.setIcon(R.drawable.ic_notifications_unread);
        }
        else{
            notificationMenuItem.setIcon(R.drawable.ic_notifications);
        }
    }

    /**
     * Clears the unread flag and tints the bell teal. It reuses a fragment already registered as
     * "details" or creates one, then puts it into details_frame.
     */
    private void showDetailsFragment(){
        AppPrefs.isInitialized = false;
        notificationMenuItem.setIcon(R.drawable.ic_notifications_teal);
        detailsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("details");
        boolean isNewFragment = detailsFragment == null;

        if (isNewFragment) {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            detailsFragment = new NotificationsFragment();
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.details_frame, detailsFragment, "details");
        fragmentTransaction.commit();

        // Raising the frame and hiding the pager leaves only the panel visible. onBackPressed
        // undoes both.
        findViewById(R.id.details_frame).bringToFront();
        viewPager.setVisibility(View.GONE);
    }

    private void sendAppInvite() {
        IntentNavigator.openInviteFriends(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        // The pager is always shown again, even when back then leaves the activity.
        viewPager.setVisibility(View.VISIBLE);
        detailsFragment = (NotificationsFragment) getSupportFragmentManager().findFragmentByTag("details");

        // should we call super too?
        boolean callSuper = detailsFragment == null;

        // With the panel open, back only removes it and resets the bell icon; the activity stays.
        if (!callSuper) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(detailsFragment);
            fragmentTransaction.commit();
            notificationMenuItem.setIcon(R.drawable.ic_notifications);
        }

        if (callSuper) {
            super.onBackPressed();
        }
    }

    /**
     * Key into PostStateCache for the list the pager shows. It is read from the intent in
     * onCreate.
     */
    private String postsKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_zwibe);
        // Defaults to the first post when the extra is missing.
        int postIndex = getIntent().getIntExtra("postIndex", 0);
        postsKey = getIntent().getStringExtra("postsKey");
        user = UserService.getCurrentUser();

        // The extra holds -1 unless the activity came from a push notification, in which case the
        // notification type is reported and the reply ignored.
        if(getIntent().getIntExtra(AppUtils.pushNotificationIdKey, -1)!=-1){
            UserService.sendNotificationType(this, UserService.getCurrentUser(), AppUtils.postNotificationType, new ResultCallback<JsonObject>() {
                @Override
                public void onResult(JsonObject result) {
                }
            });
        }

        // There is no return here, but the else-if chain means nothing else in onCreate runs after
        // finish().
        if (!UserService.isSocialLogin()) {
            startActivity(IntentNavigator.launchLogin(this));
            finish();
        }
        else if(postsKey==null || postsKey.isEmpty()){
            IntentNavigator.openHomeForUser(this, user);
            return;
        }
        else {
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setId(R.id.viewpager);

            NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
            // The header is inflated at runtime, so its views must be found through headerView
            // rather than the activity.
            View headerView = navigationView.inflateHeaderView(R.layout.navigation_header);

            avatarView = (ImageView) headerView.findViewById(R.id.avatar);
            navBlurView = (ImageView) headerView.findViewById(R.id.navProfileBlur);
            navUserNameView = (TextView) headerView.findViewById(R.id.navUserName);

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            setupNavigationDrawer(navigationView);

            List<Post> pagerPosts = PostStateCache.getPosts(postsKey);
            final FragmentManager fm = getSupportFragmentManager();

            //if no posts are cached for the notification key
            if(pagerPosts == null && postsKey.equals(AppPrefs.getNotificationPostKey())) {
                //use notificationPost
                Post post = AppPrefs.getNotificationPost();
                // The notification post becomes a one-item list, so the pager shows just that
                // post.
                if(post != null) {
                    List<Post> posts = new ArrayList<Post>();
                    posts.add(post);
                    pagerPosts = posts;
                }
            }

            // With nothing to show, the interests feed opens instead. The pager and drawer header
            // are then left unset.
            if(pagerPosts == null) {
                IntentNavigator.openInterestsFeed(this, user);
            } else {
                // A final copy so the anonymous adapter and listener can capture it.
                final List<Post> adapterPosts = pagerPosts;
                // FragmentStatePagerAdapter builds fragments lazily and discards ones far off
                // screen, so getItem can run again for a position when the user swipes back.
                pagerAdapter = new FragmentStatePagerAdapter(fm) {
                    @Override
                    public Fragment getItem(int position) {
                        Post post = adapterPosts.get(position);
                        // Building the page for the stored notification post clears that
                        // notification, so the fallback list above is only used once.
                        if(post.id == AppPrefs.getNotificationPostId()){
                            AppPrefs.clearNotification();
                        }
                        // The second argument tells the fragment whether there are other posts to
                        // swipe to.
                        return RelatedPostsFragment.newInstance(post, adapterPosts.size() > 1);
                    }

                    @Override
                    public int getCount() {
                        return adapterPosts.size();
                    }
                };
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    // Set by any scroll callback and never reset, so once the user has swiped,
                    // every later selection is tracked as "Swipe_For_Post".
                    boolean scrolled = false;

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        scrolled = true;
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if(scrolled) {
                            AnalyticsTracker.trackViewPostDetails("Swipe_For_Post", adapterPosts.get(position).id);
                        }

                        // Every selected page sends a view count of 1 for its post, with all other
                        // counters at zero.
                        PostApi.sendPostCounters(PostViewActivity.this, UserService.getCurrentUser(), adapterPosts.get(position).id, 1, 0, 0,
                                0, 0, 0, "");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // The listener is attached first, so opening at a non-zero index can fire
                // onPageSelected and send a counter. Index 0 is already current and fires nothing.
                viewPager.setCurrentItem(postIndex);

                loadProfilePicture();
                Glide.with(getApplicationContext()).load(R.drawable.profile_bg).into(navBlurView);
                // The avatar and name below both open the user's profile and close the drawer.
                navUserNameView.setText(user.name);

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openProfileIfLoggedIn(getApplicationContext(), user.id);
                        drawerLayout.closeDrawers();
                    }
                });

                navUserNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentNavigator.openProfileIfLoggedIn(getApplicationContext(), user.id);
                        drawerLayout.closeDrawers();
                    }
                });
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_post_detail, menu);
        // The menu is created after onCreate, so this is the first point where the bell item
        // exists.
        this.notificationMenuItem = menu.findItem(R.id.action_notification);

        // Picks the bell icon from the current unread flag as soon as the menu exists.
        updateNotificationIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case R.id.action_search:
                IntentNavigator.openExploreSearch(this);
                break;

            case R.id.action_profile:
                // The drawer opens from the end edge.
                drawerLayout.openDrawer(Gravity.END);
                break;

            case R.id.action_notification:
                notificationMenuItem.setIcon(R.drawable.ic_notifications_teal);
                showDetailsFragment();
                break;

            case android.R.id.home:
                // Home opens the main screen and finishes this one, instead of going back to the
                // previous screen.
                IntentNavigator.openHomeForUser(this, UserService.getCurrentUser());
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is fetched again before redrawing the avatar so profile edits made elsewhere
        // show up.
        user = UserService.getCurrentUser();
        loadProfilePicture();
        // Clears SharedData.products each time this screen resumes.
        SharedData.products = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only touches that no child view consumed reach here. Down, up and move are logged and
        // consumed, and the rest go to the default handling.
        int action = MotionEventCompat.getActionMasked(event);

        switch(action) {
            case (MotionEvent.ACTION_DOWN) :
                Log.d("tag","Action was DOWN");
                return true;
            case (MotionEvent.ACTION_UP) :
                Log.d("tag","Action was UP");
                return true;
            case (MotionEvent.ACTION_MOVE) :
                Log.d("tag","Action was MOVE");
                return true;
            default :
                return super.onTouchEvent(event);
        }
    }
}
