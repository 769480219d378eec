/*
 * Displays a list of posts, passed in through the fragment arguments, as a vertical staggered grid
 * whose column count comes from AppUtils.gridColumnCount. newInstance packs the posts into the
 * arguments bundle, and onCreateView unpacks them and builds the HomeFeedAdapter2. The lifecycle
 * callbacks keep the adapter in step: a pause marks the list for a refresh on the next resume, and
 * destruction asks the adapter to save its feed state.
 */
package com.zalrolio.zwibe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.HomeFeedAdapter2;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;

import java.util.List;

/**
 * Shows the posts given to newInstance in a staggered grid.
 */
public class PostSearchFragment extends Fragment {
    private HomeFeedAdapter2 adapter;
    private RecyclerView recyclerView;
    /**
     * True only between a pause and the following resume, so the first resume after creation does
     * not trigger a refresh.
     */
    private boolean resumeRefresh = false;

    public static PostSearchFragment newInstance(List<Post> posts){
        Bundle bundle = new Bundle();
        // The posts travel in the arguments bundle, so a fragment the system rebuilds gets the
        // same list back.
        ParcelHelper.putPosts(bundle, posts);
        PostSearchFragment fragment=new PostSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    private List<Post> posts;
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView =inflater.inflate(R.layout.fragment_post_search, container, false);
        posts= ParcelHelper.getPosts(getArguments());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_rv);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(AppUtils.gridColumnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        adapter = new HomeFeedAdapter2(getActivity(), posts);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created only in onCreateView, so a fragment destroyed before its view was
        // built has no feed state to save.
        if (adapter != null) {
            adapter.saveFeedState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumeRefresh = true;

    }

    @Override
    public void onResume() {
        super.onResume();
        if(resumeRefresh) {
            adapter.refreshPosts();
            resumeRefresh = false;
        }
    }

}
