/*
 * Lists users from a search in a RecyclerView, one row each with a circular avatar, the name and a
 * follow icon. The constructor indexes the followed users by id into `followingUsers`, and every
 * bind checks that map to pick the icon. Tapping a row opens that user's profile. Tapping the icon
 * either follows at once, or shows a confirm dialog and then unfollows. On a "success" reply, each
 * path updates the map and the saved current user, then calls `notifyDataSetChanged` so every row
 * is drawn again from the new map.
 */
package com.zalrolio.zwibe.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.views.ViewStyler;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter{
    /**
     * Used for Glide loads, dialogs, profile navigation and the follow and unfollow service calls.
     */
    private Context context;
    /**
     * Held by reference, and a null list is shown as zero rows.
     */
    private List<User> users;
    /**
     * Assigned only when the unfollow dialog is built; `createFollowViewHolder` inflates with its
     * own local inflater.
     */
    private LayoutInflater inflater;
    /**
     * Keyed by user id. Membership decides both the icon a row shows and whether a tap follows or
     * unfollows.
     */
    private HashMap<String, User> followingUsers;
    /**
     * Square pixel size the avatar is decoded to by Glide.
     */
    private int imageSize = 0;

    /**
     * `followingUserList` is only read here to build the id map; later changes to it are not seen
     * by the adapter.
     */
    public SearchUserAdapter(Context context, List<User> users, List<User> followingUserList) {
        this.context = context;
        this.users = users;
        this.followingUsers = UserService.indexUsersById(followingUserList);
        // 40 dp: a density of 2.625 gives 105 px.
        imageSize = AppUtils.dpToPx(40);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    /**
     * `viewType` is ignored because the adapter has one row type. The inflated row is passed
     * through the `ViewStyler` builder before it is wrapped.
     */
    public FollowViewHolder createFollowViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new FollowViewHolder(ViewStyler.style(inflater.inflate(R.layout.search_user_row, parent, false)).setCircular(true).setPressedAlpha(0.2f).setBackgroundColor(0xFF585858).setBorder(true).build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever returns a `FollowViewHolder`.
        bindUser((FollowViewHolder) holder, position);
    }

    /**
     * Only the base behaviour runs; nothing in the row is cleared on recycle.
     */
    public void recycle(FollowViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void bindUser(final FollowViewHolder holder, int position) {
        final User user = users.get(position);

        // The picture value becomes the encoded path and a 480×480 size goes into the query, e.g.
        // "/p/a.jpg" becomes "/p/a.jpg?width=480&height=480".
        String profileUrl = new Uri.Builder().encodedPath(user.profile_picture).appendQueryParameter("width", "480").appendQueryParameter("height", "480").build().toString();

        // The 480 px image is decoded down to `imageSize` square, centre-cropped and then cut to a
        // circle. The placeholder shows while it loads.
        Glide.with(context)
                .load(profileUrl)
                .override(imageSize, imageSize)
                .centerCrop()
                .placeholder(R.drawable.profile_placeholder_male_xml)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .into(holder.followImage);

        // These padding values are raw pixels, not dp.
        holder.followText.setPadding( 8, 8, 8, 8);
        holder.followText.setText(user.name);

        // Set again on every bind, so a recycled row opens the user it now shows.
        holder.followContainer.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                IntentNavigator.openProfileIfLoggedIn(context, user.id);
            }
        });

        // Reset first, because a recycled row may have been hidden as the current user's own row.
        holder.followIcon.setVisibility(View.VISIBLE);
        // The current user's own row has no follow icon.
        if(user.id.equals(UserService.getCurrentUser().id)) {
            holder.followIcon.setVisibility(View.GONE);
        }
        else if(followingUsers.containsKey(user.id)) {
            holder.followIcon.setBackgroundResource(R.drawable.rectangle_button_teal_focused);
            holder.followIcon.setImageResource(R.drawable.ic_following);
        } else {
            holder.followIcon.setBackgroundResource(R.drawable.rectangle_button_teal_pressed);
            holder.followIcon.setImageResource(R.drawable.ic_add_following);
        }
        // The map is checked at click time, not bind time, so a follow or unfollow made since this
        // bind is respected.
        holder.followIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (followingUsers.containsKey(user.id)) {
                    // Already following: ask before unfollowing
                    AlertDialog.Builder confirmDialog = new AlertDialog.Builder(context);
                    inflater = LayoutInflater.from(context);
                    View v = inflater.inflate(R.layout.simple_alert, null);
                    confirmDialog.setView(v);

                    final Button yes = (Button) v.findViewById(R.id.simple_alert_yes);
                    final Button no = (Button) v.findViewById(R.id.simple_alert_cancel);
                    TextView title = (TextView) v.findViewById(R.id.simple_alert_title);
                    TextView content = (TextView) v.findViewById(R.id.simple_alert_message);
                    // The dialog is shown first and its texts are filled afterwards through the
                    // view references kept above.
                    final AlertDialog dialog = confirmDialog.show();
                    // Brand accounts get their own unfollow wording. `user_type` is compared to
                    // `AppUtils.brandParamKey` without regard to case.
                    if (user.user_type.equalsIgnoreCase(AppUtils.brandParamKey)) {
                        title.setText(context.getResources().getString(R.string.unfollow_brand_title));
                        content.setText(context.getResources().getString(R.string.unfollow_brand_message));
                    } else {
                        title.setText(context.getResources().getString(R.string.unfollow_user_title));
                        content.setText(context.getResources().getString(R.string.unfollow_user_message));
                    }
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes right away and does not wait for the unfollow
                            // reply.
                            unfollowUser(user, holder);
                            dialog.dismiss();
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    UserService.followUser(context, UserService.getCurrentUser(), user.id, new ResultCallback<JsonObject>() {

                        @Override
                        public void onResult(JsonObject result) {
                            // Any message other than "success" leaves the icon, the map and the
                            // saved user as they were.
                            if ("success".equals(result.get("message").getAsString())) {
                                holder.followIcon.setImageResource(R.drawable.ic_following);
                                holder.followIcon.setBackgroundResource(R.drawable.rectangle_button_teal_focused);
                                // The local map and the saved current user are both updated, so
                                // later binds and later reads of the current user agree.
                                followingUsers.put(user.id, user);
                                User loginUser = UserService.getCurrentUser();
                                loginUser.addToFollowingUsers(user);
                                UserService.saveUser(loginUser);
                                // Rebinds every row from the updated map, including any row that
                                // now holds a different user than `holder` did when clicked.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Reverse of the follow path. Only on a "success" reply, it removes the user from the saved
     * current user and the local map, then shows the follow icon again and rebinds every row.
     */
    public void unfollowUser(final User user, final FollowViewHolder holder) {
        // `holder` is the row captured when the icon was bound. The final `notifyDataSetChanged`
        // redraws all rows from the map either way.
        UserService.unfollowUser(context, UserService.getCurrentUser(), user.id, new ResultCallback<JsonObject>() {

            @Override
            public void onResult(JsonObject result) {
                if ("success".equals(result.get("message").getAsString())) {
                    User loginUser = UserService.getCurrentUser();
                    loginUser.removeFromFollowingUsers(user);
                    UserService.saveUser(loginUser);
                    followingUsers.remove(user.id);
                    holder.followIcon.setBackgroundResource(R.drawable.rectangle_button_teal_pressed);
                    holder.followIcon.setImageResource(R.drawable.ic_add_following);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFollowViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycle((FollowViewHolder) holder);
    }

    /**
     * Looks up the four row views once, so binds don't search the layout again.
     */
    class FollowViewHolder extends RecyclerView.ViewHolder {
        ImageView followImage;
        ImageView followIcon;
        TextView followText;
        RelativeLayout followContainer;

        public FollowViewHolder(View itemView) {
            super(itemView);
            followImage = (ImageView) itemView.findViewById(R.id.followImage);
            followIcon = (ImageView) itemView.findViewById(R.id.followIcon);
            followText = (TextView) itemView.findViewById(R.id.followText);
            followContainer = (RelativeLayout) itemView.findViewById(R.id.followContainer);
        }
    }
}
