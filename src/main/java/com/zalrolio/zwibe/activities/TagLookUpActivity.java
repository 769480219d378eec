/*
 * Shows posts that match a tag in a staggered grid. The tag comes either from a "tags" extra or
 * from an ACTION_SEARCH intent, and the search view in the toolbar menu can issue new ones.
 * searchPosts fetches the posts asynchronously, swaps in a new adapter and toggles between the
 * grid and an empty state. A navigation drawer shows the current user's avatar and name; they link
 * to the profile and are reloaded on every resume. Pausing sets needsRefresh, so the next resume
 * asks the current adapter to refresh its posts.
 */
package com.zalrolio.zwibe.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.HomeFeedAdapter2;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

public class TagLookUpActivity extends AppCompatActivity {

    Toolbar toolbar;
    private RecyclerView searchList;
    private HomeFeedAdapter2 postAdapter;
    private ImageView emptyImage;
    private TextView emptyText;
    private AnimatedGifImageView loaderView;
    private User currentUser;
    private String query;
    private String pictureUrl;
    private ImageView profileBlurView;
    private ImageView avatarView;
    private TextView userNameView;
    private DrawerLayout drawerLayout;
    /**
     * Set on every pause and cleared in onResume after the adapter is asked to refresh.
     */
    private boolean needsRefresh = false;
    /**
     * Holds the "tags" extra; when it is present, it takes precedence over handling the intent as
     * a search.
     */
    private String tags="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        AnalyticsTracker.trackViewSearchPage();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // A non-null tags extra is searched directly and shown as the title. Otherwise the intent
        // is handled as a search only if its action is ACTION_SEARCH.
        tags = getIntent().getStringExtra("tags");
        if ( tags != null ) {

            searchPosts( tags );
            getSupportActionBar().setTitle( tags );
        } else
            handleSearchIntent(getIntent());

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerLayout = navigationView.inflateHeaderView(R.layout.navigation_header);

        avatarView = (ImageView)headerLayout.findViewById(R.id.avatar);
        profileBlurView = (ImageView)headerLayout.findViewById(R.id.navProfileBlur);
        userNameView = (TextView)headerLayout.findViewById(R.id.navUserName);

        emptyImage= (ImageView) findViewById(R.id.image);
        // The empty-state views start invisible, and a search result decides whether they are
        // shown.
        emptyImage.setVisibility(View.INVISIBLE);
        emptyText = (TextView) findViewById(R.id.nonotification);
        emptyText.setVisibility(View.INVISIBLE);

        loaderView = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);

        loaderView.setMaxHeight( 75 );
        loaderView.setMaxWidth( 75 );
        // The loader stays visible until the first result callback hides it, whether the result is
        // empty or not.
        loaderView.setVisibility(View.VISIBLE);
        loaderView.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        currentUser = UserService.getCurrentUser();

        // The listener reads drawerLayout only when an item is tapped, so it works even though
        // drawerLayout is assigned a few lines later.
        setupNavigationDrawer(navigationView);
        loadAvatar();

        // The drawer header background is loaded from a local drawable.
        Glide.with(getApplicationContext()).load(R.drawable.profile_bg).into(profileBlurView);

        //-- Navigation drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupNavigationDrawer(navigationView);

        userNameView.setText( currentUser.name );

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The profile is opened with the application context and the id of the user loaded
                // at creation or at the last resume.
                IntentNavigator.openProfileIfLoggedIn(TagLookUpActivity.this.getApplicationContext(), currentUser.id);
                drawerLayout.closeDrawers();
            }      });

        userNameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                IntentNavigator.openProfileIfLoggedIn(TagLookUpActivity.this.getApplicationContext(), currentUser.id);
                drawerLayout.closeDrawers();
            }
        });

        searchList = (RecyclerView) findViewById(R.id.search_rv);
        // Item changes will not resize the RecyclerView itself.
        searchList.setHasFixedSize(true);
        // The span count comes from AppUtils.gridColumnCount.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(AppUtils.gridColumnCount, StaggeredGridLayoutManager.VERTICAL);
        searchList.setLayoutManager(gridLayoutManager);

        // Starts with an empty adapter; each search result replaces it with a new one.
        postAdapter = new HomeFeedAdapter2(this, new ArrayList<Post>());
        searchList.setItemAnimator( null );
        searchList.setAdapter( postAdapter );

        // The grid stays hidden until a search returns posts.
        searchList.setVisibility(View.GONE);
    }

    private void setupNavigationDrawer(NavigationView navigationView) {

        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Marks the tapped item as checked in the drawer menu.
                        menuItem.setChecked(true);

                        int id = menuItem.getItemId();
                        switch (id) {
                            // Only nav_activity navigates, opening LogActivity; every item closes
                            // the drawer.
                            case R.id.nav_activity:
                                drawerLayout.closeDrawers();
                                Intent activityIntent = new Intent(getApplicationContext(), LogActivity.class);
                                startActivity(activityIntent);
                                break;
                            default:
                                drawerLayout.closeDrawers();
                        }

                        drawerLayout.closeDrawers();

                        // Returning true keeps the tapped item displayed as selected.
                        return true;
                    }
                });

        // Posted to the view's message queue, so the width change runs after the current setup
        // code finishes.
        navigationView.post(new Runnable () {
            @Override
            public void run() {

                // Converts 250 dp to pixels using the screen density; at density 2.0 this gives
                // 500 px, and the int cast drops any fraction.
                float widthInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        250,
                        getResources().getDisplayMetrics()
                );

                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
                params.width = (int) widthInPx;
                navigationView.setLayoutParams(params);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_app, menu);
        SearchManager searchmanager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView=(SearchView)menu.findItem(R.id.action_search).getActionView();
        // Binds the search view to the searchable configuration that SearchManager has for this
        // activity's component.
        searchView.setSearchableInfo( searchmanager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A new intent delivered to this instance reruns the search only if it is an ACTION_SEARCH
        // intent; other intents are ignored.
        handleSearchIntent(intent);
    }

    private void handleSearchIntent( Intent intent ) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // The query is kept in a field, recorded in analytics and used as the toolbar title.
            query = intent.getStringExtra(SearchManager.QUERY);
            AnalyticsTracker.trackUserSearched(query);

            getSupportActionBar().setTitle( query );
            searchPosts( query );
        }
    }

    private void searchPosts(final String searchTag ) {

        // Fetches the posts for the current user and tag; the views below are updated only inside
        // the callback.
        UserService.fetchPostsByTags(this, UserService.getCurrentUser(), searchTag, new ResultCallback<List<Post>>() {

            @Override
            public void onResult(List<Post> posts) {

                // Records separate analytics for searches with results and without.
                if ( posts.size() > 0 ) {

                    AnalyticsTracker.trackUserSearchedSuccess(searchTag);
                }
                else {
                    AnalyticsTracker.trackUserSearchedEmptyResult(searchTag);
                }

                // Replaces the adapter instead of updating the old one, so postAdapter always
                // holds the latest results that onResume refreshes.
                postAdapter = new HomeFeedAdapter2(TagLookUpActivity.this, posts);
                searchList.setAdapter(postAdapter);
                searchList.invalidate();

                // With posts, the grid is shown and the empty state hidden; with none, the
                // reverse. The loader is hidden in both cases.
                if (posts != null && posts.size() > 0) {

                    searchList.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    loaderView.setVisibility(View.GONE);
                }
                else {

                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    loaderView.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadAvatar() {

        // Adds width and height parameters of 480 to the profile picture path. For example,
        // "/u/7.jpg" becomes "/u/7.jpg?width=480&height=480".
        pictureUrl = new Uri.Builder().encodedPath(currentUser.profile_picture)
                .appendQueryParameter("width", "480")
                .appendQueryParameter("height", "480")
                .build().toString();

        // Only the exact value "male" selects the male placeholder; any other value gets the
        // female one. Both requests load at 1000 by 1000, center crop and then crop to a circle.
        if (currentUser.gender.equals("male"))
            Glide.with(getApplicationContext()).load(pictureUrl).override(1000,1000)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_male_xml)
                    .bitmapTransform(new Transformation[]{ new CropCircleTransformation(getApplicationContext()) })
                    .into(avatarView);
        else
            Glide.with(getApplicationContext()).load(pictureUrl).override(1000,1000)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_female_xml)
                    .bitmapTransform(new Transformation[]{ new CropCircleTransformation(getApplicationContext()) })
                    .into(avatarView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        int id = item.getItemId();
        switch (id) {

            case R.id.action_profile:
                // The profile action opens the drawer from the end edge rather than the start.
                drawerLayout.openDrawer(Gravity.END);
                result = true;
                break;
            case android.R.id.home:
                // The up arrow finishes this activity, returning to whatever launched it.
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onPause() {

        super.onPause();
        // Any pause, such as opening a post or LogActivity, marks the results for refresh on
        // return.
        needsRefresh = true;
    }

    @Override
    public void onResume() {

        super.onResume();
        // The user and avatar are reloaded on each resume, so profile changes made elsewhere
        // appear in the drawer.
        currentUser = UserService.getCurrentUser();
        loadAvatar();
        // The first resume after onCreate skips the refresh, because the flag starts false.
        if ( needsRefresh ) {

            postAdapter.refreshPosts();
            needsRefresh = false;
        }
    }
}
