/*
 * Binds a list of feed posts into card rows for a RecyclerView. Each card shows the author or
 * acting user, a sized post image, an optional rounded price, a description and a like control
 * with activity text. The post list is registered in PostStateCache under the key feedSource:
 * setPosts writes new lists there, refreshPosts reads them back, and the post detail screen is
 * opened with that key and a position. A like tap updates the card at once and calls PostApi;
 * applyLikeResult then merges the server's answer into the post, this list and the cached feeds,
 * and re-enables the control. The context passed in must be an Activity.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedAdapter2 extends BaseFeedAdapter {
    /**
     * Used for inflation, image loading, resources and navigation; the constructor casts it to
     * Activity, so any other Context fails there with a ClassCastException.
     */
    private Context context;
    /**
     * Rows index into this list by adapter position. It may be null, in which case getItemCount
     * reports 0. setPosts and refreshPosts replace it.
     */
    private List<Post> posts;
    private Map<String, String> userFriends = new HashMap<String, String>();
    /**
     * Key returned by PostStateCache.storePosts; setPosts, refreshPosts, saveFeedState and the
     * post detail navigation all use it to find this feed's posts.
     */
    public String feedSource;
    /**
     * Pixel width of one grid column less side padding; post images are requested at this width
     * and their height is derived from it.
     */
    private int imageWidth = 0;
    /**
     * 40 dp in pixels, the square size that avatars are requested at.
     */
    private int profileImageSize = 0;

    public HomeFeedAdapter2(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
        Activity activity = (Activity) context;
        userFriends = UserService.getCurrentUser().getUserFriendsMap();
        // The density is truncated to an int, so 1.5 counts as 1 and 2.75 as 2. The column width
        // below scales by that whole number; the 40 dp avatar size takes the exact density.
        int density = (int)AppUtils.getScreenDensity(activity);
        // Example: a 1080 px screen with 2 columns and density 2.75 gives 540 px, less 32 × 2 =
        // 64, so 476 px.
        imageWidth =  ZwibeApplication.getInstance().getScreenWidth() / AppUtils.gridColumnCount;
        imageWidth -= 32 * density;
        profileImageSize = AppUtils.dpToPx(40);

        // The key is set before any bind, because click handlers and setPosts pass it to
        // PostStateCache.
        feedSource = PostStateCache.storePosts(posts);
    }

    @Override
    public int getItemCount() {
        return posts != null ? posts.size() : 0;
    }

    public FeedViewHolder createFeedViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.home_feed_card_layout_new, parent, false);
        return new FeedViewHolder(view);
    }

    /**
     * Calls super.onViewRecycled directly, because this class's onViewRecycled calls this method
     * and calling the override would recurse. Clearing the card's animation stops a running one
     * from carrying over to the next post bound to this holder.
     */
    public void recycleFeedViewHolder(FeedViewHolder holder) {
        super.onViewRecycled(holder);
        holder.cardView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {
        // The activity flags read here decide, further down, between activity text and the plain
        // like count.
        final Post post = posts.get(position);
        boolean isZwibePost = post.isZwibeUserPost();
        boolean isNewPostActivity = post.isNewPostActivity();
        boolean isLikeActivity = post.isLikeActivity();
        boolean isCommentedActivity = post.isCommentedActivity();
        boolean isCheckItOutActivity = post.isCheckItOutActivity();
        User user = post.activity_user;
        holder.profileName.setText(post.user.first_name);
        holder.description.setText(post.description);
        // A null starting_price hides the price view; the view is made visible again explicitly
        // because a reused holder may have hidden it.
        if (post.starting_price != null) {
            holder.price.setVisibility(View.VISIBLE);
            Double price = Double.valueOf(post.starting_price);
            long roundedPrice = Math.round(price);
            // Java's DecimalFormat uses only the last grouping interval, so this groups in threes:
            // "1499.6" rounds to 1500 and prints as "1,500", and 1234567 prints as "1,234,567".
            DecimalFormat priceFormat = new DecimalFormat("#,##,###");
            String finalPrice = priceFormat.format(roundedPrice);
            holder.price.setText("\u20b9 " + finalPrice);
        } else {
            holder.price.setVisibility(View.GONE);
        }
        // Like state is bound before the activity text below. That text may replace likes'
        // text, but not its icon or color.
        bindLikeState(holder, position);

        // Keeps the thumbnail's aspect ratio at the column width: a 400 × 600 thumbnail at
        // imageWidth 476 gives (600 / 400) × 476 = 714 px. The float cast avoids integer division,
        // which would turn 600 / 400 into 1.
        int calHeight = (int) (((float) post.thumb_height / post.thumb_width) * imageWidth);
        holder.topLayout.setMinimumHeight(calHeight);

        // The avatar shows the acting user unless there is none, it has no id, or the post is a
        // Zwibe user post; in those cases the author is shown.
        if (user == null || user.id == null || isZwibePost) {
            user = post.user;
        }
        Uri.Builder builder = new Uri.Builder();
        // encodedPath treats profile_picture as already encoded, so the string passes through as
        // the path without escaping.
        String userImageUrl = builder.encodedPath(user.profile_picture).build().toString();

        loadProfileImage(holder, user, userImageUrl);
        loadPostImage(holder, position, calHeight);

        // Both params are copied from the views' current ones and told to sit below the top
        // layout. The branches below set their margins, and they are applied at the end of the
        // bind.
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(holder.profileImage.getLayoutParams());
        avatarParams.addRule(RelativeLayout.BELOW, R.id.layoutTop);

        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(holder.footerLayout.getLayoutParams());
        footerParams.addRule(RelativeLayout.BELOW, R.id.layoutTop);

        // Both branches set likes and action. Holders are reused, so leaving either unset
        // would show the previous post's text.
        if (post.activity_user != null && !isZwibePost && !isNewPostActivity) {
            bindActivityText(holder, position, isLikeActivity, isCommentedActivity, isCheckItOutActivity, avatarParams, footerParams);
        } else {
            avatarParams.setMargins(AppUtils.dpToPx(8), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2));
            footerParams.setMargins(AppUtils.dpToPx(6), 0, 0, AppUtils.dpToPx(2));
            holder.likes.setText(String.valueOf(post.likes_users.size()));
            holder.action.setText("");
            holder.description.setText(post.description);
        }

        // This runs after both branches, so an empty description hides the view whichever branch
        // ran; description must be non-null here.
        if (post.description.length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText(post.description);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        holder.profileImage.setLayoutParams(avatarParams);
        holder.footerLayout.setLayoutParams(footerParams);
        // Click listeners are reattached on every bind so that they capture this position and
        // post.
        bindShareClick(holder, position);
        bindUserClicks(holder, position);
    }

    /**
     * Requests the thumbnail at imageWidth × calHeight. The listener hides the progress bar only
     * on success. On failure it returns false, so Glide's own error handling runs and the progress
     * bar stays as it was.
     */
    private void loadPostImage(final FeedViewHolder holder, int position, int calHeight) {
        Post post = posts.get(position);
        Glide.with(context)
                .load(post.image_thumb_url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model,
                            Target<GlideDrawable> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model,
                            Target<GlideDrawable> target,
                            boolean isFirstResource) {
                        return false;
                    }
                })
                .override(imageWidth, calHeight)
                .into(holder.postImage);
    }

    /**
     * Called only when an activity user exists, the post is not a Zwibe user post and the activity
     * is not a new post. Sets the name to the author and fills the likes and action text from the
     * activity type, naming the acting user "You" when it is the current user.
     */
    private void bindActivityText(FeedViewHolder holder, int position, boolean isLikeActivity,
                                                boolean isCommentedActivity, boolean isCheckItOutActivity,
                                                RelativeLayout.LayoutParams avatarParams,
                                                RelativeLayout.LayoutParams footerParams) {
        Post post = posts.get(position);
        avatarParams.setMargins(AppUtils.dpToPx(8), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2));
        footerParams.setMargins(AppUtils.dpToPx(6), 0, 0, AppUtils.dpToPx(2));
        String authorName = post.user.first_name;
        String firstName = post.activity_user.first_name;
        if (UserService.getCurrentUser().id.equals(post.activity_user.id)) {
            firstName = "You";
        }
        holder.profileName.setText(Html.fromHtml(authorName));
        int likeCount = post.likes_users.size();
        // For a like activity the likes view carries names instead of a count: with 3 likes it
        // reads "Name & 2+", with 1 like just the first name, and with none "0".
        if (isLikeActivity) {
            holder.action.setText("");
            if (likeCount > 1) {
                likeCount = likeCount -1;
                String finalName = firstName + " & " + String.valueOf(likeCount) + "+";
                holder.likes.setText(finalName);
            } else if (likeCount > 0) {
                holder.likes.setText(firstName);
            } else {
                holder.likes.setText("0");
            }
        } else {
            // Other activities show the plain count and put the acting user into the action line.
            holder.likes.setText(String.valueOf(likeCount));
            if(isCommentedActivity) {
                holder.action.setText(Html.fromHtml(" " + firstName +" commented"));
            } else if(isCheckItOutActivity) {
                holder.action.setText(Html.fromHtml(firstName +" wants you to check it out."));
            } else {
                holder.action.setText("");
            }
        }
    }

    /**
     * Any gender other than "male" gets the female placeholder, and gender must be non-null. Both
     * requests crop the image to a circle at profileImageSize.
     */
    private void loadProfileImage(FeedViewHolder holder, User user, String userImageUrl) {
        if (user.gender.equals("male")) {
            Glide.with(context)
                    .load(userImageUrl)
                    .override(profileImageSize, profileImageSize)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_male_xml)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(holder.profileImage);
        } else {
            Glide.with(context)
                    .load(userImageUrl)
                    .override(profileImageSize, profileImageSize)
                    .centerCrop()
                    .placeholder(R.drawable.profile_placeholder_female_xml)
                    .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                    .into(holder.profileImage);
        }
    }

    /**
     * Replaces the list and writes it under the same feedSource key, so a detail screen opened
     * from this feed sees the new posts. No notify call is made here; the caller has to make it.
     */
    @Override
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        userFriends = UserService.getCurrentUser().getUserFriendsMap();
        PostStateCache.putPosts(feedSource, posts);
    }

    /**
     * Tapping the image area logs a view event, then opens the post detail for the feedSource list
     * at the position captured when the row was bound.
     */
    private void bindShareClick(final FeedViewHolder holder, final int position) {
        holder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackViewPostDetails("New_Home_Feed", posts.get(position).id);
                IntentNavigator.openPostViewIfOnline(context, position, feedSource
                );
            }
        });
    }

    /**
     * The avatar opens the acting user's profile, or the author's when there is no acting user or
     * the post is a Zwibe user post. The name always opens the author's profile, matching the
     * author name shown there.
     */
    private void bindUserClicks(final FeedViewHolder holder, final int position) {
        final Post post = posts.get(position);
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = post.activity_user;
                if (user == null || post.isZwibeUserPost()) {
                    user = post.user;
                }
                IntentNavigator.openProfileIfLoggedIn(context, user.id);
            }
        });

        holder.profileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openProfileIfLoggedIn(context, post.user.id);
            }
        });
    }

    /**
     * A failed put is only printed, and the event is still sent with whatever properties were
     * added.
     */
    private void trackLike(Post post) {
        JSONObject props = new JSONObject();
        try {
            props.put("Feed_Source","New_Home_Feed");
            props.put("post_id", post.id);
            props.put("user_id", UserService.getCurrentUser().id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.trackLikePostWithProps(props);
    }

    /**
     * Shows the teal icon and color when the current user has liked the post and the default ones
     * otherwise, then attaches the click handler. The like text itself is set by
     * onBindViewHolder's branches.
     */
    private void bindLikeState(FeedViewHolder holder, int position) {
        Post post = posts.get(position);
        if (post.has_user_liked_post(UserService.getCurrentUser())) {
            holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
            holder.likes.setTextColor(context.getResources().getColor(R.color.teal));
        } else {
            holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
            holder.likes.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }
        bindLikeClick(holder, position);
    }

    /**
     * The handler updates the card before the server answers: it toggles icon and color, adjusts a
     * local count by one and redraws the likes and action text. The likes view stays disabled
     * until applyLikeResult runs from the PostApi callback, so a second tap is ignored while the
     * request is open.
     */
    private void bindLikeClick(final FeedViewHolder holder, final int position) {
        final Post post = posts.get(position);
        holder.likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.likes.setEnabled(false);
                boolean unlike = false;
                // The count is read before the toggle, so liking a post with 2 likes gives 3 and
                // unliking it gives 1.
                int likeCount = post.likes_users != null ? post.likes_users.size() : 0;
                if (post != null && !post.has_user_liked_post(UserService.getCurrentUser())) {
                    trackLike(post);
                    holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                    holder.likes.setTextColor(context.getResources().getColor(R.color.teal));
                    // For a like activity the current user becomes the named activity user, so the
                    // text below reads "You".
                    if (post.isLikeActivity()) {
                        post.activity_user = UserService.getCurrentUser();
                    }
                    likeCount = likeCount + 1;
                    PostApi.likePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post updatedPost) {
                            applyLikeResult(updatedPost, post, position, holder, true);
                        }
                    });
                } else if (post != null && post.has_user_liked_post(UserService.getCurrentUser())) {
                    unlike = true;
                    holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                    holder.likes.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    likeCount = likeCount -1;
                    PostApi.unlikePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post updatedPost) {
                            applyLikeResult(updatedPost, post, position, holder, false);
                        }
                    });
                }

                String firstName = "";
                if (post.activity_user != null) {
                    firstName = post.activity_user.first_name;
                    if (UserService.getCurrentUser().id.equals(post.activity_user.id)) {
                        firstName = "You";
                    }
                }

                // After a like on a like activity the likes view shows names: 3 likes gives "You &
                // 2+". After an unlike, or for any other activity, it shows the plain number and
                // rebuilds the action line as bindActivityText does.
                if (post != null && post.isLikeActivity() && !unlike) {
                    if (likeCount > 1) {
                        likeCount = likeCount -1;
                        String finalName = firstName + " & " + String.valueOf(likeCount) + "+";
                        holder.likes.setText(finalName);
                    } else if (likeCount > 0) {
                        holder.likes.setText(firstName);
                    } else {
                        holder.likes.setText("0");
                    }
                    holder.action.setText("");
                } else {
                    holder.likes.setText(String.valueOf(likeCount));
                    if(post.isCommentedActivity()) {
                        holder.action.setText(Html.fromHtml(" " + firstName +" commented"));
                    } else if(post.isCheckItOutActivity()) {
                        holder.action.setText(Html.fromHtml(firstName +" wants you to check it out."));
                    } else {
                        holder.action.setText("");
                    }
                }
            }
        });
    }

    /**
     * Merges the server's answer into the local post. The likes and activity_type always come from
     * the result. activity_user becomes the current user after a like the result reports as a like
     * activity, comes from the result when it is not a like activity, and otherwise stays as it
     * was. The post is then written back here, if the list still holds it at position, and into
     * every cached feed.
     */
    private void applyLikeResult(Post result, Post post , int position, FeedViewHolder holder, boolean shouldUpdateUserOnActivity) {
        post.likes_users = result.likes_users;
        post.likes_count = result.likes_count;
        post.activity_type = result.activity_type;
        if (result.isLikeActivity() && shouldUpdateUserOnActivity) {
            post.activity_user = UserService.getCurrentUser();
        } else if (!result.isLikeActivity()) {
            post.activity_user = result.activity_user;
        }
        // The list write happens only if the position is still in range and still holds this post,
        // since setPosts or refreshPosts may have replaced the list since the tap.
        // notifyItemChanged rebinds the row from the merged post, replacing the optimistic text.
        if (position < posts.size() && posts.get(position).id == post.id) {
            posts.set(position, post);
            notifyItemChanged(position);
        }
        PostStateCache.updatePostEverywhere(post);
        // Re-enables the likes view that the tap disabled.
        holder.likes.setEnabled(true);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFeedViewHolder(parent, viewType);
    }

    @Override
    public void refreshPosts() {
        // Reloads only while the key is still present in the cache; otherwise the current list is
        // kept.
        if (PostStateCache.getStateKeys().contains(feedSource)) {
            posts = PostStateCache.getPosts(feedSource);
            notifyDataSetChanged();
        }
    }

    @Override
    public void saveFeedState() {
        // Drops this feed's entry from the cache; refreshPosts then finds no key and keeps its
        // list.
        PostStateCache.removeState(feedSource);
    }

    @Override
    public void onViewRecycled(FeedViewHolder holder) {
        // Delegates so that the card's animation is cleared on every recycle.
        recycleFeedViewHolder(holder);
    }

}
