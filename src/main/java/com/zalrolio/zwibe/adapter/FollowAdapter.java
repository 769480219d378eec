/*
 * Lists users with an avatar, a name and a follow button, and a row tap opens that user's profile.
 * followingMap, keyed by user id, decides whether each button shows following or add-following,
 * and the current user's own row hides the button. A tap on a followed user asks for confirmation
 * with brand or user wording, then calls unfollowUser. A tap on anyone else sends a follow request
 * right away. Only when the response's "message" field is "success" does the adapter update the
 * button, followingMap, and the current user's saved following list. It then rebinds every row.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;

public class FollowAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on every bind and read only inside bindUser.
     */
    private String imageUrl;
    /**
     * Assigned only when an unfollow dialog is built.
     */
    private LayoutInflater inflater;
    /**
     * The avatar's decoded size in pixels, passed to Glide's override.
     */
    private int imageSize = 0;
    private List<User> users;
    private Context context;
    /**
     * Keyed by user id. It decides both the icon drawn and the action a tap takes, and it is
     * updated on follow and unfollow success.
     */
    private HashMap<String, User> followingMap;

    public FollowAdapter(Context context, List<User> users, List<User> followingUsers) {
        this.context = context;
        this.users = users;
        this.followingMap = buildUserMap(followingUsers);
        // 40 dp. For example, density 2.75 gives 110 px.
        this.imageSize = AppUtils.dpToPx(40);
    }

    /**
     * users must be non-null. Duplicate ids keep the last user with that id.
     */
    private HashMap<String, User> buildUserMap(List<User> users) {
        HashMap<String, User> map = new HashMap<>();
        for (User user : users) {
            map.put(user.id, user);
        }
        return map;
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    /**
     * Wraps the inflated row with ViewStyler, using an overlay in grey 0xFF585858 at alpha 0.2
     * with hover enabled. The built view becomes the holder's item view.
     */
    public FollowViewHolder createFollowViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new FollowViewHolder(ViewStyler.wrap(inflater.inflate(R.layout.follow_row, parent, false))
                .setOverlay(true)
                .setAlpha(0.2f)
                .setColor(0xFF585858)
                .setHover(true).build());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowViewHolder followHolder = (FollowViewHolder) holder;
        bindUser(followHolder, position);
    }

    public void recycleHolder(FollowViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void bindUser(final FollowViewHolder holder, int position) {
        final User user = users.get(position);
        Uri.Builder imageUrlBuilder = new Uri.Builder();
        // Uses profile_picture as an already encoded path and appends width=480 and height=480
        // query parameters. For example, "/p/a.jpg" becomes "/p/a.jpg?width=480&height=480". Glide
        // then scales the image to imageSize.
        imageUrl = imageUrlBuilder.encodedPath(user.profile_picture).appendQueryParameter("width", "480").appendQueryParameter("height", "480").build().toString();
        Glide.with(context)
                .load(imageUrl)
                .override(imageSize, imageSize)
                .centerCrop()
                .placeholder(R.drawable.profile_placeholder_male_xml)
                .bitmapTransform(new CropCircleTransformation(this.context))
                .into(holder.avatarView);
        // Padding is 8 raw pixels, not dp.
        holder.labelText.setPadding(8, 8, 8, 8);
        holder.labelText.setText(user.name);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openProfileIfLoggedIn(FollowAdapter.this.context, user.id);
            }
        });

        // Reset to visible first, because a recycled holder may come from the current user's row,
        // where the button was hidden.
        holder.actionIcon.setVisibility(View.VISIBLE);
        // getCurrentUser must return a user; ids are compared exactly.
        if (user.id.equals(UserService.getCurrentUser().id)) {
            holder.actionIcon.setVisibility(View.GONE);
        } else if (followingMap.containsKey(user.id)) {
            holder.actionIcon.setBackground(context.getResources().getDrawable(R.drawable.rectangle_button_teal_focused));
            holder.actionIcon.setImageResource(R.drawable.ic_following);
        } else {
            holder.actionIcon.setBackground(context.getResources().getDrawable(R.drawable.rectangle_button_teal_pressed));
            holder.actionIcon.setImageResource(R.drawable.ic_add_following);
        }

        holder.actionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so the choice reflects follows and unfollows made since this
                // row was bound.
                if (followingMap.containsKey(user.id)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    inflater = LayoutInflater.from(context);
                    View dialog = inflater.inflate(R.layout.simple_alert, null);

                    builder.setView(dialog);

                    Button yesButton = (Button) dialog.findViewById(R.id.simple_alert_yes);
                    Button cancelButton = (Button) dialog.findViewById(R.id.simple_alert_cancel);
                    TextView title = (TextView) dialog.findViewById(R.id.simple_alert_title);
                    TextView message = (TextView) dialog.findViewById(R.id.simple_alert_message);

                    final AlertDialog alertDialog = builder.show();

                    // Brand wording is used when user_type matches brandParamKey, ignoring case.
                    if (user.user_type.equalsIgnoreCase(AppUtils.brandParamKey)) {
                        title.setText(context.getResources().getString(R.string.unfollow_brand_title));
                        message.setText(context.getResources().getString(R.string.unfollow_brand_message));
                    } else {
                        title.setText(context.getResources().getString(R.string.unfollow_user_title));
                        message.setText(context.getResources().getString(R.string.unfollow_user_message));
                    }

                    yesButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes right away; the icon changes only when
                            // unfollowUser gets a success response.
                            unfollowUser(user, holder);
                            alertDialog.dismiss();
                        }
                    });

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                } else {
                    UserService.followUser(context, UserService.getCurrentUser(), user.id, new ResultCallback<JsonObject>() {
                        @Override
                        public void onResult(JsonObject object) {
                            JsonElement element = object.get("message");
                            // Anything other than an exact "success" message leaves the icon, map
                            // and saved user unchanged.
                            if (element != null && "success".equals(element.getAsString())) {
                                holder.actionIcon.setImageResource(R.drawable.ic_following);
                                holder.actionIcon.setBackground(context.getResources().getDrawable(R.drawable.rectangle_button_teal_focused));
                                followingMap.put(user.id, user);

                                User currentUser = UserService.getCurrentUser();
                                // The current user's following list is updated and saved, so it
                                // stays in step with followingMap.
                                currentUser.addToFollowingUsers(user);
                                UserService.saveUser(currentUser);

                                // Rebinds every row, so the holder updated above is drawn again
                                // from followingMap.
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * On success, updates the saved user, the map and this holder's icon, then rebinds every row,
     * as the holder may show another user by then.
     */
    public void unfollowUser(final User user, final FollowViewHolder holder) {
        UserService.unfollowUser(context, UserService.getCurrentUser(), user.id, new ResultCallback<JsonObject>() {
            @Override
            public void onResult(JsonObject object) {
                JsonElement element = object.get("message");
                if (element != null && "success".equals(element.getAsString())) {
                    User currentUser = UserService.getCurrentUser();
                    currentUser.removeFromFollowingUsers(user);
                    UserService.saveUser(currentUser);

                    followingMap.remove(user.id);
                    holder.actionIcon.setBackground(context.getResources().getDrawable(R.drawable.rectangle_button_teal_pressed));
                    holder.actionIcon.setImageResource(R.drawable.ic_add_following);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFollowViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder comes from createFollowViewHolder, so this cast holds.
        FollowViewHolder followPostHolder = (FollowViewHolder) holder;
        this.recycleHolder(followPostHolder);
    }

    /**
     * Caches a follow row's views by id; container takes the row tap that opens the profile.
     */
    class FollowViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        ImageView actionIcon;
        TextView labelText;
        RelativeLayout container;

        public FollowViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.followImage);
            actionIcon = (ImageView) itemView.findViewById(R.id.followIcon);
            labelText = (TextView) itemView.findViewById(R.id.followText);
            container = (RelativeLayout) itemView.findViewById(R.id.followContainer);
        }
    }
}
