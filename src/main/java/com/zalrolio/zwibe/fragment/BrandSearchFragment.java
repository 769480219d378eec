/*
 * newInstance packs the brand list into the argument Bundle, and onCreateView unpacks it into
 * brands and sets up a vertical grid with AppUtils.listColumnCount columns. The adapter is built
 * only in onStart, from those brands and the current user's following list. onStart therefore
 * depends on onCreateView having run first, and each start replaces the adapter with a fresh one.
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
import com.zalrolio.zwibe.adapter.FollowAdapter;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.ParcelHelper;

import java.util.List;

/**
 * Shows brands through a FollowAdapter. The list comes from the arguments that newInstance wrote.
 */
public class BrandSearchFragment extends Fragment {
	private List<User> brands;
	private RecyclerView.Adapter adapter;
	private RecyclerView searchList;

	public static BrandSearchFragment newInstance(List<User> brands) {
		Bundle args = new Bundle();
		ParcelHelper.putUsers(args, brands);
		BrandSearchFragment frag = new BrandSearchFragment();
		frag.setArguments(args);
		return frag;
	}

	public RecyclerView getSearchList() {
		return searchList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_brandsearch,
				container, false);

		// Read again on every view creation, so a recreated view gets the list that newInstance
		// stored.
		brands = ParcelHelper.getUsers(getArguments());

		searchList = (RecyclerView) rootView.findViewById(R.id.search_rv);
		searchList.setHasFixedSize(true);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),
				AppUtils.listColumnCount, GridLayoutManager.VERTICAL, false);

		searchList.setLayoutManager(layoutManager);
		searchList.setItemAnimator(null);
		return rootView;
	};

	@Override
	public void onStart() {
		// Built here rather than in onCreateView, so each start picks up the current user's
		// following list as it stands then.
		adapter = new FollowAdapter(getActivity(), brands,
				UserService.getCurrentUser().following);
		searchList.setAdapter(adapter);
		super.onStart();
	}

}
