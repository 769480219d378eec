/*
 * Runs a search for users, posts and brands and shows the results as three tabs. The term comes
 * either from a "tags" extra, searched directly and shown as the title, or from an ACTION_SEARCH
 * intent's query. That intent can arrive at creation or later through onNewIntent. Each response
 * is stored in SharedData before the tab fragments are built, and is cleared there when the
 * activity is destroyed. Once the options menu exists, the toolbar's SearchView shows the current
 * query.
 */
package com.zalrolio.zwibe.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.TabPagerAdapter;
import com.zalrolio.zwibe.fragment.BrandSearchFragment;
import com.zalrolio.zwibe.fragment.PostSearchFragment;
import com.zalrolio.zwibe.fragment.UserSearchFragment;
import com.zalrolio.zwibe.model.SearchResponse;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.google.gson.JsonObject;

public class SearchActivity extends AppCompatActivity {

    ViewPager viewPager;
    SearchView searchView;
    private String query;
    private AnimatedGifImageView loader;
    /**
     * Null after onCreate when the launching intent has no "tags" extra; in that case the
     * search-intent path is taken.
     */
    private String tags = "";

    /**
     * Tab titles carry the result counts: 3 posts, 0 users and 12 brands give "Posts (3)", "Users
     * (0)" and "Brands (12)". Every search builds a new adapter, and all three lists in the
     * response must be non-null because their sizes are read.
     */
    private void populateTabs(ViewPager viewPager, SearchResponse response) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        SharedData.setHomeData(response.posts, response.users, response.brands);
        adapter.addFragment(PostSearchFragment.newInstance(response.posts), "Posts (" + response.posts.size() + ")");
        adapter.addFragment(UserSearchFragment.newInstance(response.users), "Users (" + response.users.size() + ")");
        adapter.addFragment(BrandSearchFragment.newInstance(response.brands), "Brands (" + response.brands.size() + ")");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void handleSearchIntent(Intent intent) {
        // An intent without ACTION_SEARCH runs no search, so on the onCreate path the loader stays
        // visible.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            // A value of -1 means the notification id extra is absent, so only searches opened
            // from a push notification report the notification type; the response to that report
            // is ignored.
            if (getIntent().getIntExtra(AppUtils.pushNotificationIdKey, -1) != -1) {
                UserService.sendNotificationType(this, UserService.getCurrentUser(),
                        AppUtils.searchNotificationType, new ResultCallback<JsonObject>() {
                            @Override
                            public void onResult(JsonObject response) {

                            }
                        });
            }
            UserService.searchUsersAndPosts(this, UserService.getCurrentUser(), query, new ResultCallback<SearchResponse>() {
                @Override
                public void onResult(SearchResponse response) {
                    populateTabs(viewPager, response);
                    // The loader is made visible only in onCreate, so later searches through
                    // onNewIntent show no loader while they wait.
                    loader.setVisibility(View.GONE);
                }
            });
            AnalyticsTracker.trackUserSearched(query);
            getSupportActionBar().setTitle(query);
            // searchView stays null until onCreateOptionsMenu runs, which comes after onCreate;
            // that method applies the stored query itself.
            if (searchView != null) {
                searchView.setQuery(query, false);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elastic_search);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);


        tags = getIntent().getStringExtra("tags");
        // When tags are given, they are searched for and shown as the title.
        if (tags != null) {
            getSupportActionBar().setTitle(tags);
            UserService.searchUsersAndPosts(this, UserService.getCurrentUser(), tags, new ResultCallback<SearchResponse>() {
                @Override
                public void onResult(SearchResponse response) {
                    populateTabs(viewPager, response);
                    loader.setVisibility(View.GONE);
                }
            });
        } else {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_app, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        // Links the view to this activity's searchable configuration, so a submitted query comes
        // back as an ACTION_SEARCH intent, handled in onCreate or onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setQuery(query, false);
        searchView.requestFocusFromTouch();
        searchView.clearFocus();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared results so they do not outlive this screen.
        SharedData.setHomeData(null, null, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come first, because handleSearchIntent reads the notification id through
        // getIntent() rather than its parameter.
        setIntent(intent);
        handleSearchIntent(intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
