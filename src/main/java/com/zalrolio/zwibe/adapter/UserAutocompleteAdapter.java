/*
 * Feeds an autocomplete dropdown of users and filters them by name. allUsers is a separate list
 * holding the full starting set, which every filter run searches. users is the list handed to
 * ArrayAdapter, so the clear and add calls in publishResults rewrite it. getView and isEnabled
 * read rows from it. Users in the excluded list, or already followed by id, are dimmed to 0.3
 * alpha and disabled so they cannot be picked.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UserAutocompleteAdapter extends ArrayAdapter<User> {

    private Context context;
    private ArrayList<User> users;
    private ArrayList<User> allUsers;
    private ArrayList<User> filteredUsers;

    private ArrayList<User> followingUsers;
    private ArrayList<User> excludedUsers = new ArrayList<>();
    private int layoutResource;

    public UserAutocompleteAdapter(Context context, int resource, ArrayList<User> users, ArrayList<User> followingUsers) {
        super(context, resource, users);
        this.context = context;
        this.users = users;
        // A shallow clone: the same User objects in a separate list. Filtering, which rewrites
        // users, then cannot lose the full set.
        allUsers = (ArrayList<User>) users.clone();
        filteredUsers = new ArrayList<>();
        // Copies the caller's list, so followingUsers must be non-null.
        this.followingUsers = new ArrayList<>(followingUsers);
        layoutResource = resource;
    }

    /**
     * Compares ids ignoring case and scans the whole list. It returns false when the list is null
     * or empty.
     */
    private boolean isFollowing(User user) {
        boolean isFollowing = false;
        if (followingUsers != null) {
            if (followingUsers.size() > 0) {
                for (User followingUser : followingUsers) {
                    if (followingUser.id.equalsIgnoreCase(user.id)) {
                        isFollowing = true;
                    }
                }
            }
        }
        return isFollowing;
    }

    public List<User> getAllUsers() {
        return allUsers;
    }

    /**
     * Copies the given list, so later changes by the caller have no effect here.
     */
    public void setExcludedUsers(List<User> excludedUsers) {
        this.excludedUsers = new ArrayList<>(excludedUsers);
    }

    @Override
    public Filter getFilter() {
        return userFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's XML layout params are not applied.
            view = inflater.inflate(R.layout.autocomplete_followers_layout, null);
        }

        User user = users.get(position);

        if (user != null) {
            // Uses the same test as isEnabled, so every dimmed row is also unselectable.
            if (excludedUsers.contains(user) || isFollowing(user)) {
                view.setAlpha(0.3f);
            } else {
                view.setAlpha(1.0f);
            }
            TextView nameText = (TextView) view.findViewById(R.id.name);
            nameText.setText(user.name);
            ImageView profile_img = (ImageView) view.findViewById(R.id.image);
            Glide.with(context)
                    .load(user.profile_picture)
                    .dontAnimate()
                    .fitCenter()
                    .into(profile_img);
        }

        return view;
    }

    /**
     * Returns false for excluded or already followed users, so the dropdown will not select them.
     */
    @Override
    public boolean isEnabled(int position) {
        User user = users.get(position);

        if (user != null) {
            if (excludedUsers.contains(user) || isFollowing(user)) {
                return false;
            }
        }

        return super.isEnabled(position);
    }

    Filter userFilter = new Filter() {
        public String userNameOf(Object resultValue) {
            return ((User) resultValue).name;
        }

        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return userNameOf(resultValue);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                // Each run fills a new filteredUsers list, which results.values then refers to, so
                // a run never changes the list that an earlier run's results are published from.
                filteredUsers = new ArrayList<>();

                for (User user : allUsers) {
                    // Case-insensitive substring match, so the constraint "AN" matches any name
                    // containing "an" in any case.
                    if (user.name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredUsers.add(user);
                    }
                }

                filterResults = new FilterResults();
                filterResults.values = filteredUsers;
                filterResults.count = filteredUsers.size();
            } else {
                // A null constraint gives empty results with count 0, so publishResults keeps the
                // current list.
                filterResults = new FilterResults();
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            @SuppressWarnings("unchecked") ArrayList<User> filteredList = (ArrayList<User>) results.values;
            // The list is replaced only when at least one user matches; with no matches, the
            // previous suggestions stay.
            if (results != null && results.count > 0) {
                clear();
                for (User user : filteredList) {
                    add(user);
                }
                notifyDataSetChanged();
            }
        }
    };
}
