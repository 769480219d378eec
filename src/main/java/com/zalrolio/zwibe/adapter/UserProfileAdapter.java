/*
 * Feeds a RecyclerView with one profile header row followed by one card per post, so adapter index
 * 0 is the header and index n shows posts.get(n - 1). getItemViewType and onCreateViewHolder
 * choose the holder type from that index, and onBindViewHolder fills the header from the user
 * field and each card from the posts list. A like tap changes the count and icon at once, then
 * PostApi's returned post replaces the local one in posts and is passed to PostStateCache. Follow
 * and unfollow change the button only after UserService answers with a "success" message, then
 * save the updated current user. The list is registered in PostStateCache at construction, and
 * that key plus a post's list index is what opens the post view.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.EmptyStateHelper;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.List;

/**
 * {@link android.support.v7.widget.RecyclerView} adapter for grid of posts in the user Profile with
 * header containing profile pic, follow button, points and followers count, Following count and
 * empty state message.
 */

public class UserProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Posts shown after the header; list index i sits at adapter index i + 1. A post that is liked
     * or unliked is replaced in place by the copy the server returns.
     */
    private List<Post> posts;
    /**
     * Id of the profile owner. It is compared with the current user's id to decide whether the
     * follow button shows, and it is sent to the follow and unfollow requests.
     */
    private String userId;
    /**
     * Profile owner whose picture, name, counts and type fill the header. setUser and updateUser
     * replace it.
     */
    private User user;
    private Context context;
    /**
     * Width in pixels of one grid column: screen width divided by AppUtils.profileColumnCount, for
     * example 1080 / 2 = 540. Post thumbnails are sized and loaded at this width.
     */
    private int imageWidth = 0;
    private int headerHeight = 0;
    /**
     * The same object as context, cast once. The constructor throws ClassCastException when the
     * context is not an Activity.
     */
    private Activity activity;
    /**
     * Key that PostStateCache.storePosts returned for this posts list. It is passed with a post's
     * list index when a card is tapped.
     */
    private String cacheKey;


    /**
     * The cache key is taken once from the list passed here. context must be an Activity, because
     * it is cast here and again when the unfollow dialog is inflated.
     */
    public UserProfileAdapter(Context context, List<Post> posts, User user, String userId) {
        this.context = context;
        this.posts = posts;
        this.imageWidth = ZwibeApplication.getInstance().getScreenWidth() / AppUtils.profileColumnCount;
        this.headerHeight = (int) ZwibeApplication.getInstance().getScreenDensity() * 40;
        this.cacheKey = PostStateCache.storePosts(posts);
        this.user = user;
        this.userId = userId;
        this.activity = (Activity) context;
    }

    /**
     * Wire click to like post button.
     * Toggles the like and updates the drawable and the likes count
     * on the post like button.
     */
    private void wireLikeClick(final TextView tvCountLike, final Post post, final int position) {
        // The liked state is read when the view is tapped, not when it is bound, so the same
        // listener likes or unlikes depending on the state at that moment. The count and icon
        // change before the request is sent.
        tvCountLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The view stays disabled until the like or unlike callback enables it again, so a
                // second tap cannot send another request while one is pending.
                tvCountLike.setEnabled(false);
                if (post != null && !post.has_user_liked_post(UserService.getCurrentUser())) {
                    AnalyticsTracker.trackLikePost();
                    // Optimistic update: a post with 4 likes shows 5 at once, before the server
                    // answers.
                    post.likes_count = post.likes_count + 1;
                    tvCountLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                    tvCountLike.setTextColor(context.getResources().getColor(R.color.teal));
                    tvCountLike.setText(String.valueOf(post.likes_count));

                    PostApi.likePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {

                        @Override
                        public void onResult(Post result) {
                            // position is the adapter index, so position - 1 is the list index
                            // because of the header row. The item is then rebound from the
                            // returned post, and the view is enabled again.
                            posts.set(position-1, result);
                            UserProfileAdapter.this.notifyItemChanged(position);
                            PostStateCache.updatePostEverywhere(result);
                            tvCountLike.setEnabled(true);
                        }
                    });
                } else if (post != null && post.has_user_liked_post(UserService.getCurrentUser())) {
                    // Mirrors the like branch: the count drops by one and the icon and text colour
                    // return to the plain style before unlikePost answers.
                    post.likes_count = post.likes_count - 1;
                    tvCountLike.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                    tvCountLike.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    tvCountLike.setText(String.valueOf(post.likes_count));

                    PostApi.unlikePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {

                        @Override
                        public void onResult(Post result) {
                            PostStateCache.updatePostEverywhere(result);
                            posts.set(position-1, result);
                            UserProfileAdapter.this.notifyItemChanged(position);
                            tvCountLike.setEnabled(true);
                        }
                    });

                }
            }
        });
    }

    /**
     * One extra row is added for the header. A null list gives 0, so not even the header is shown.
     * An empty list gives 1, which is the header alone with its empty state.
     */
    @Override
    public int getItemCount() {
        return posts != null ? posts.size() + 1 : 0; // +1 For The Fake Header
    }

    /**
     * Populate the RecyclerView items.
     * Profile Header in the first row and User posts in the rest of the RecyclerView.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int index) {

        // Index 0 always holds a ProfileHeaderHolder, because getItemViewType returns type 0 only
        // for that index.
        if(index == 0){

            final ProfileHeaderHolder header = (ProfileHeaderHolder)viewHolder;
            header.greyLayer.setVisibility(View.VISIBLE);
            header.pointsView.setVisibility(View.VISIBLE);


            // Any gender value other than "male" gets the female placeholder while the picture
            // loads.
            if(user.gender.equals("male")) {

                Glide.with(context)
                        .load(user.profile_picture_medium_url)
                        .placeholder(R.drawable.profile_placeholder_male_xml)
                        .dontAnimate()
                        .into(header.profilePic);
            }else{
                Glide.with(context)
                        .load(user.profile_picture_medium_url)
                        .placeholder(R.drawable.profile_placeholder_female_xml)
                        .dontAnimate()
                        .into(header.profilePic);
            }
            header.userName.setText(user.name);
            // The follower and following counts are the sizes of the user's lists, not stored
            // totals.
            header.followersCount.setText(String.valueOf(user.followers.size()));
            header.pointsCount.setText(String.valueOf(user.points));
            header.followingCount.setText(String.valueOf(user.following.size()));

            /**
             * Redirect on profile pic click.
             */
            header.profilePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openPostImage(context, user.profile_picture_medium_url, user.first_name, user.gender);
                }
            });

            // Full span makes the header cross every column of the staggered grid instead of
            // filling a single cell. New layout params are set on each bind.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);

            header.itemView.setLayoutParams(layoutParams);

            // The follow controls appear only on someone else's profile. On the current user's own
            // profile the button is hidden.
            if (!UserService.getCurrentUser().id.equals(userId)) {

                header.followButton.setBackground(context.getResources().getDrawable(R.drawable.rectangle_button_teal_pressed));

                // The starting button state comes from the saved current user's following list.
                if (UserService.getCurrentUser().isFollowingUser(user)) {

                    header.setFollowState(true);
                } else {
                    header.setFollowState(false);
                }

                /**
                 * Follow button click listener. Asks to confirm an unfollow,
                 * else sends a follow request to server.
                 */
                header.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label set by setFollowState acts as the state here. "Following"
                        // means the tap asks to unfollow, and any other text sends a follow
                        // request. Changing that label in setFollowState changes this test.
                        if (header.followButton.getText().equals("Following")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.simple_alert, null);
                            builder.setView(dialogView);
                            Button yesButton = (Button) dialogView.findViewById(R.id.simple_alert_yes);
                            Button cancelButton = (Button) dialogView.findViewById(R.id.simple_alert_cancel);
                            TextView title = (TextView) dialogView.findViewById(R.id.simple_alert_title);
                            TextView message = (TextView) dialogView.findViewById(R.id.simple_alert_message);
                            // show() runs before the texts are filled in. The views are already
                            // referenced, so setting them afterwards still updates the dialog on
                            // screen.
                            final AlertDialog dialog = builder.show();
                            yesButton.setText(context.getString(R.string.button_confirm));
                            cancelButton.setText(context.getString(R.string.no));

                            // Brand profiles get their own unfollow title and message. This type
                            // check ignores case.
                            if (user.user_type.equalsIgnoreCase(AppUtils.brandParamKey)) {
                                title.setText(context.getResources().getString(R.string.unfollow_brand_title));
                                message.setText(context.getResources().getString(R.string.unfollow_brand_message));
                            } else {
                                title.setText(context.getResources().getString(R.string.unfollow_user_title));
                                message.setText(context.getResources().getString(R.string.unfollow_user_message));
                            }
                            yesButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // unfollowUser changes the button and count only after the
                                    // server replies.
                                    header.unfollowUser();
                                    dialog.dismiss();
                                }
                            });

                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            // Nothing changes on screen until the reply arrives. Only a "message"
                            // of "success" adds the user to the current user's following list,
                            // saves it and switches the button to Following. Any other message
                            // leaves the screen as it was.
                            UserService.followUser(context, UserService.getCurrentUser(), userId, new ResultCallback<JsonObject>() {

                                @Override
                                public void onResult(JsonObject result) {
                                    String resultMessage = result.get("message").getAsString();
                                    if("success".equals(resultMessage)) {
                                        User currentUser = UserService.getCurrentUser();
                                        currentUser.addToFollowingUsers(user);
                                        UserService.saveUser(currentUser);
                                        // The shown follower count is read again from
                                        // user.followers.
                                        header.followersCount.setText(String.valueOf(user.followers.size()));
                                        header.setFollowState(true);
                                    }
                                }
                            });
                        }

                    }
                });
            } else {
                header.followButton.setVisibility(View.GONE);
            }

            /**
             * Open the followers screen to see the followers
             * List when user clicks on followers
             */
            header.followersView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "yes" flag opens the followers list, and the following-list handler
                    // below passes "no".
                    IntentNavigator.openFollowers(activity, "yes", user);
                }
            });


            /**
             * Open the followers screen to see the following list on tap.
             */
            header.followingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openFollowers(activity, "no", user);
                }
            });

            // Brand profiles hide points and following with INVISIBLE, which keeps their space in
            // the row so the followers block does not move. This check is case-sensitive.
            if (user.user_type.equals("brand")) {
                header.pointsView.setVisibility(View.INVISIBLE);
                header.followingView.setVisibility(View.INVISIBLE);
            }else{
                header.pointsCount.setText(String.valueOf(user.points));
            }

            /**
             * If the user has no posts show the Empty state,
             * with another message on someone else's profile.
             */
            if(posts.size() == 0) {
                // On another user's profile the empty message is replaced with a different text.
                // On one's own profile the layout's default message stays.
                if (!UserService.getCurrentUser().id.equals(userId))
                    header.emptyMessage.setText(context.getResources().getString(R.string.empty_friend_profile_msg));

                header.emptyLayout.setVisibility(View.VISIBLE);
                header.emptyImage.setVisibility(View.VISIBLE);
                header.emptyMessage.setVisibility(View.VISIBLE);

                // The empty image and message are set up only when there are no posts.
                EmptyStateHelper.setupView(context, header.emptyImage);
                EmptyStateHelper.setupView(context, header.emptyMessage);

            }else{
                // When there are posts, the empty block is removed from the layout entirely rather
                // than hidden.
                header.emptyLayout.setVisibility(View.GONE);
            }

        }else {

            /**
             * Populate user posts card view when index is > 0.
             */
            final int i = index-1;
            // This is always a PostHolder, because getItemViewType returns type 1 for every index except 0.
            final PostHolder holder = (PostHolder) viewHolder;

            holder.commentsCount.setText(String.valueOf(posts.get(i).comments.size()));
            holder.likeCount.setText(String.valueOf(posts.get(i).likes_count));
            holder.wishListCount.setText(String.valueOf(posts.get(i).wishlist_count));

            holder.postDescription.setText(String.valueOf(posts.get(i).description));

            /**
             * Show Price on User Profile Cards.
             */
            if(posts.get(i).starting_price!=null) {

                holder.price.setVisibility(View.VISIBLE);
                // The price is rounded to a whole number before grouping separators are added. For
                // example, 2499.5 rounds to 2500 and is shown after the rupee sign as "2,500".
                DecimalFormat formatter = new DecimalFormat("#,##,###");
                Double price = Double.valueOf(posts.get(i).starting_price);
                Long roundOff = Math.round(price);
                String priceRupees  = formatter.format(roundOff);

                holder.price.setText("\u20b9" + " " + priceRupees);

            }else{
                holder.price.setVisibility(View.GONE);
            }

            //Show like button in different color as per user likes in user profile.
            if (posts.get(i).has_user_liked_post(UserService.getCurrentUser())) {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.teal));

            } else {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                holder.likeCount.setTextColor(context.getResources().getColor(R.color.secondary_text));
            }

            /**
             * Buy Available stays hidden; it gets the highlight
             * colour when buying is enabled for the post.
             */
            if(posts.get(i).isBuyEnabled()){

                holder.buyAvailable.setBackgroundColor(context.getResources().getColor(R.color.yellow));
                holder.buyAvailable.setVisibility(View.GONE);

            }else {

                holder.buyAvailable.setVisibility(View.GONE);
            }

            //Resizes to show the image in aspect ratio as per width and height of the image.
            // The height follows the thumbnail's aspect ratio at imageWidth. A thumbnail 800 wide
            // and 600 high at 540 wide gives 0.75 * 540 = 405. Float division keeps the fraction.
            // A zero thumb_width gives an infinite ratio, or NaN when the height is also zero, and
            // casting these to int gives Integer.MAX_VALUE or 0.
            float ratio = posts.get(i).thumb_height / (float) posts.get(i).thumb_width;
            int height = (int) (ratio * imageWidth);

            // The minimum height reserves the scaled image height before the thumbnail arrives.
            holder.layoutTop.setMinimumHeight(height);


            // The thumbnail is requested at exactly imageWidth by the computed height and
            // centre-cropped. DiskCacheStrategy.ALL keeps both the source and the resized result
            // on disk.
            Glide.with(context)
                    .load(posts.get(i).image_thumb_url)
                    .override(imageWidth, height)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.postImage);

            // The adapter index is passed, not i, because wireLikeClick subtracts one itself when
            // it stores the returned post.
            wireLikeClick(holder.likeCount, posts.get(i), index);

            holder.commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // posts.get(i) is read when the view is tapped, so after a like the replaced
                    // post is the one that opens.
                    IntentNavigator.openComments(context, posts.get(i));
                }
            });

            holder.layoutTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The source label is recorded before navigation.
                    AnalyticsTracker.trackViewPostDetails("USER_PROFILE_SOURCE", posts.get(i).id);
                    // The post view receives the list index and the cache key, not the post
                    // itself.
                    IntentNavigator.openPostViewIfOnline(context, i, cacheKey);
                }
            });

            /**
             * Share post to other apps as a Image
             */
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The loading dialog stays up until the bitmap callback dismisses it, and the
                    // share chooser opens only after that.
                    final AlertDialog dialog = DialogUtils.showLoadingDialog(context, false);

                    BitmapDecoder.loadBitmap(context, posts.get(i).image_thumb_url, new ResultCallback<Bitmap>() {
                        @Override
                        public void onResult(Bitmap result) {
                            dialog.dismiss();
                            IntentNavigator.shareImageChooser(context, result, posts.get(i).description, posts.get(i).id);
                        }
                    });

                }
            });
        }
    }

    /**
     * Return view type at required index.
     */
    @Override
    public int getItemViewType(int index) {
        // Type 0 means header and type 1 means post. onCreateViewHolder and onBindViewHolder both
        // rely on this pairing.
        return index == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;

        // The header layout is inflated only for type 0, and every other type gets a post card.
        if (viewType == 0) {
            // Create The Header Holder
            View headerView = LayoutInflater.from(context).inflate(R.layout.profile_header, parent, false);
            viewHolder = new ProfileHeaderHolder(headerView);
        } else {
            // Creates ViewHolder for Main Items.
            View view = LayoutInflater.from(context).inflate(R.layout.user_posts_card, parent, false);
            viewHolder = new PostHolder(view);
        }

        return viewHolder;
    }

    /**
     * Only replaces the reference, so the header shows the new user on its next bind. setUser also
     * calls notifyDataSetChanged().
     */
    public void updateUser(User user) {
        this.user = user;
    }

    public void setUser(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * User profile header view holder
     */
    class ProfileHeaderHolder extends RecyclerView.ViewHolder {

        ImageView profilePic;
        TextView userName, followButton, followersCount, pointsCount, followingCount;
        RelativeLayout pointsView, followersView, followingView;

        View greyLayer;
        private ImageView emptyImage;
        private TextView emptyMessage;
        private LinearLayout emptyLayout;

        public ProfileHeaderHolder(View view) {
            super(view);

            profilePic = (ImageView) view.findViewById(R.id.profilePicBlur);
            userName = (TextView) view.findViewById(R.id.user_name);
            followButton = (TextView) view.findViewById(R.id.follow);
            followersCount = (TextView) view.findViewById(R.id.followersCount);
            pointsCount = (TextView) view.findViewById(R.id.pointsCount);
            pointsView = (RelativeLayout) view.findViewById(R.id.pointsView);
            followersView = (RelativeLayout) view.findViewById(R.id.followersView);
            followingView = (RelativeLayout) view.findViewById(R.id.followingView);
            followingCount = (TextView) view.findViewById(R.id.followingCount);
            greyLayer = view.findViewById(R.id.grey_layer);

            emptyImage = (ImageView) view.findViewById(R.id.image);
            // Empty-state views start INVISIBLE and change only when the header is bound: they
            // become VISIBLE for an empty list, and otherwise the layout becomes GONE.
            emptyImage.setVisibility(View.INVISIBLE);

            emptyMessage = (TextView) view.findViewById(R.id.nonotification);
            emptyMessage.setVisibility(View.INVISIBLE);

            emptyLayout = (LinearLayout) view.findViewById(R.id.empty_layout);
            emptyLayout.setVisibility(View.INVISIBLE);
        }

        /**
         * Sets the label that the follow click handler tests: "Following" with a check icon, or
         * "Follow" with no icon.
         */
        public  void setFollowState(Boolean isFollowing){
            if (isFollowing) {
                followButton.setText("Following");
                followButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
            }else{
                followButton.setText("Follow");
                followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        /**
         * Sends the unfollow request for userId. On a "success" message it removes the user from
         * the saved current user's following list, refreshes the shown follower count and resets
         * the button to Follow. Other replies change nothing.
         */
        public  void unfollowUser(){

            UserService.unfollowUser(activity, UserService.getCurrentUser(), userId, new ResultCallback<JsonObject>() {

                @Override
                public void onResult(JsonObject result) {
                    String resultMessage = result.get("message").getAsString();
                    if("success".equals(resultMessage)) {
                        User currentUser = UserService.getCurrentUser();
                        currentUser.removeFromFollowingUsers(user);
                        UserService.saveUser(currentUser);
                        followersCount.setText(String.valueOf(user.followers.size()));
                        setFollowState(false);
                    }
                }
            });
        }
    }

    /**
     * Users posts card layout adding
     * Comments count, (likes) Loves count, wish list count,
     * price, post image, share post and View details of post
     */
    class PostHolder extends RecyclerView.ViewHolder {

        CardView postCard;
        ImageView postImage;
        RelativeLayout layoutTop;
        TextView commentsCount, likeCount, wishListCount;
        RelativeLayout commentView, shareView, likesView, buyAvailable;

        TextView price, postDescription;

        public PostHolder(View view) {
            super(view);

            postCard = (CardView) view.findViewById(R.id.user_post_card);
            postImage = (ImageView) view.findViewById(R.id.user_post_img);
            layoutTop = (RelativeLayout) view.findViewById(R.id.layoutTop);
            commentsCount = (TextView) view.findViewById(R.id.up_comments_count);
            likeCount = (TextView) view.findViewById(R.id.up_like_count);
            wishListCount = (TextView) view.findViewById(R.id.up_wishList_count);
            commentView = (RelativeLayout) view.findViewById(R.id.up_comment);
            shareView = (RelativeLayout) view.findViewById(R.id.up_share);
            likesView = (RelativeLayout) view.findViewById(R.id.up_likes);
            buyAvailable = (RelativeLayout) view.findViewById(R.id.buy_available);
            price = (TextView) view.findViewById(R.id.price);
            postDescription = (TextView) view.findViewById(R.id.postDescription);

        }
    }

}
