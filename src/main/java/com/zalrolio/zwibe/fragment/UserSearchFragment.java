/*
 * Shows the users passed in through the arguments as a vertical grid with AppUtils.listColumnCount
 * columns. onCreateView unpacks the users and configures the RecyclerView. onStart then attaches a
 * fresh SearchUserAdapter built with the current user's following list.
 */
package com.zalrolio.zwibe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.SearchUserAdapter;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;

import java.util.List;

/**
 * Grid of the users given to newInstance.
 */
public class UserSearchFragment extends Fragment {
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private List<User> users;

    public static UserSearchFragment newInstance(List<User> users){
        Bundle bundle = new Bundle();
        ParcelHelper.putUsers(bundle, users);
        UserSearchFragment fragment=new UserSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView =inflater.inflate(R.layout.fragment_user_search, container, false);
        // Read from the arguments each time the view is built, so a recreated fragment shows the
        // same users.
        users= ParcelHelper.getUsers(getArguments());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.search_rv);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(), AppUtils.listColumnCount,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(null);
       return rootView;
    }

    @Override
    public void onStart() {
        // A new adapter is built on every start, so follow state changed elsewhere while the
        // fragment was stopped is picked up. This needs a current user, because its following list
        // is read here.
        adapter = new SearchUserAdapter(getActivity(), users, UserService.getCurrentUser().following);
        recyclerView.setAdapter(adapter);

        super.onStart();
    }
}
