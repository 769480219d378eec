package com.zalrolio.zwibe.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.HomeFeedAdapter2;
import com.zalrolio.zwibe.adapter.SearchUserAdapter;
import com.zalrolio.zwibe.model.SearchResponse;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Explore: a search field, and what is trending (a short list of people and brands, then posts
 * in a grid).
 * A query opens SearchActivity with ACTION_SEARCH.
 */
public class ExploreSearchActivity extends AppCompatActivity {

    private EditText searchField;
    private RecyclerView peopleRecycler;
    private RecyclerView postsRecycler;
    private TextView peopleLabel;
    private TextView postsLabel;
    private HomeFeedAdapter2 postsAdapter;
    private AnimatedGifImageView loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_search);
        AnalyticsTracker.trackViewSearchPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.explore_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        searchField = (EditText) findViewById(R.id.explore_search_field);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = searchField.getText().toString().trim();
                if (query.length() == 0) {
                    return false;
                }
                openSearch(query);
                return true;
            }
        });

        peopleLabel = (TextView) findViewById(R.id.explore_people_label);
        postsLabel = (TextView) findViewById(R.id.explore_posts_label);
        peopleLabel.setVisibility(View.GONE);
        postsLabel.setVisibility(View.GONE);

        loader = (AnimatedGifImageView) findViewById(R.id.animatedGifImageView);
        loader.setMaxHeight(75);
        loader.setMaxWidth(75);
        loader.setVisibility(View.VISIBLE);
        loader.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        peopleRecycler = (RecyclerView) findViewById(R.id.explore_people_recycler_view);
        peopleRecycler.setLayoutManager(new LinearLayoutManager(this));
        peopleRecycler.setItemAnimator(null);

        postsRecycler = (RecyclerView) findViewById(R.id.explore_posts_recycler_view);
        postsRecycler.setHasFixedSize(true);
        postsRecycler.setLayoutManager(new StaggeredGridLayoutManager(AppUtils.gridColumnCount, StaggeredGridLayoutManager.VERTICAL));
        postsRecycler.setItemAnimator(null);

        UserService.fetchTrending(this, UserService.getCurrentUser(), new ResultCallback<SearchResponse>() {
            @Override
            public void onResult(SearchResponse response) {
                loader.setVisibility(View.GONE);
                showTrending(response);
            }

            @Override
            public void onDone(boolean isNetworkError) {
                loader.setVisibility(View.GONE);
            }
        });
    }

    private void showTrending(SearchResponse response) {
        List<User> people = new ArrayList<>();
        if (response.users != null) {
            people.addAll(response.users);
        }
        if (response.brands != null) {
            people.addAll(response.brands);
        }
        peopleLabel.setVisibility(people.isEmpty() ? View.GONE : View.VISIBLE);
        peopleRecycler.setVisibility(people.isEmpty() ? View.GONE : View.VISIBLE);
        peopleRecycler.setAdapter(new SearchUserAdapter(this, people, UserService.getCurrentUser().following));

        boolean hasPosts = response.posts != null && response.posts.size() > 0;
        postsLabel.setVisibility(hasPosts ? View.VISIBLE : View.GONE);
        if (hasPosts) {
            postsAdapter = new HomeFeedAdapter2(this, response.posts);
            postsRecycler.setAdapter(postsAdapter);
        }
    }

    /**
     * Same intent as the search swipe card: SearchActivity runs the query.
     */
    private void openSearch(String query) {
        Intent intent = IntentNavigator.createSearchIntent(this);
        intent.setAction(Intent.ACTION_SEARCH);
        intent.putExtra(SearchManager.QUERY, query);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the trending posts' entry in PostStateCache.
        if (postsAdapter != null) {
            postsAdapter.saveFeedState();
        }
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
