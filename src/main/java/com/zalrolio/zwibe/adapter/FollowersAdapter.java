/*
 * Shows a checkable list of users with avatars and keeps the ids the viewer has ticked, which
 * callers read through getSelectedIds. Preselected users appear dimmed with a disabled box. Any
 * other row gets a checkbox listener that adds or removes that row's id. The constructor copies
 * both id lists, so later changes to the caller's lists do not reach the adapter. setUsers swaps
 * the displayed list and redraws every row, and selections survive the swap because they are kept
 * by id, not by position.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter implements Filterable {

    private List<User> users;
    private Context context;
    /**
     * Ids ticked so far. This is never null after construction, and the listener adds an id only
     * if it is not already present.
     */
    private List<String> selectedIds;
    /**
     * Stays null when the constructor gets a null or empty list, which isPreselected checks before
     * looping.
     */
    private List<String> preselectedIds;

    public FollowersAdapter(Context context, List<User> users, List<String> selectedIds, List<String> preselectedIds) {

        this.context = context;
        this.users = users;
        if (selectedIds != null && selectedIds.size() > 0) {
            this.selectedIds = new ArrayList<String>(selectedIds);
        } else {
            this.selectedIds = new ArrayList<String>();
        }
        if (preselectedIds != null && preselectedIds.size() > 0) {
            this.preselectedIds = new ArrayList<String>(preselectedIds);
        }

    }

    /**
     * Compares ids ignoring case and scans the whole list without stopping early. A match anywhere
     * makes the result true, and a null or empty list gives false.
     */
    private boolean isPreselected(User user) {
        boolean found = false;
        if (preselectedIds != null && preselectedIds.size() > 0) {
            for (String id : preselectedIds) {
                found = id.equalsIgnoreCase(user.id) ? true: found;
            }
        }
        return found;
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


        final FollowerViewHolder holder = (FollowerViewHolder) viewHolder;

        holder.nameText.setText(users.get(position).name);
        Glide.with(context).load(users.get(position).profile_picture).into(holder.avatar);


        // Preselection ignores case, while the ticked-state check further down uses the list's
        // case-sensitive contains.
        if (isPreselected(users.get(position))) {
            // A reused holder's listener would otherwise fire below for the user it last showed.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setEnabled(false);
            holder.itemView.setAlpha(0.3f);

        } else {

            holder.checkBox.setEnabled(true);

            // Each bind replaces the previous listener, so the captured position always belongs to
            // the row being shown now.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        if (!selectedIds.contains(users.get(position).id)) {
                            selectedIds.add(users.get(position).id);
                        }

                    } else {
                        selectedIds.remove(users.get(position).id);
                    }
                }
            });
            holder.itemView.setAlpha(1.0f);

        }

        // This runs after the listener is set, so setChecked can fire it. For an enabled row that
        // only re-adds an id already present or removes one already absent, which leaves
        // selectedIds unchanged.
        if (selectedIds.contains(users.get(position).id)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * The new list is held by reference, not copied. selectedIds keeps ids even when their users
     * are no longer in the list.
     */
    public void setUsers(List<User> users) {
        this.users = users;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.autocomplete_followers_layout, parent, false);
        return new FollowerViewHolder(v);
    }

    /**
     * Returns the live list, so a caller that changes it also changes which boxes show as ticked
     * on the next bind.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    private class FollowerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView avatar;
        private CheckBox checkBox;

        public FollowerViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.name);
            avatar = (ImageView) itemView.findViewById(R.id.image);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            // The checkbox is shown whatever visibility the layout gives it.
            checkBox.setVisibility(View.VISIBLE);
        }

    }

}
