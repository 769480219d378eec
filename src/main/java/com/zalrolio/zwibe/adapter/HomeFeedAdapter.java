/*
 * Binds feed posts into cards that show a thumbnail, an avatar, an action line, a buy badge and a
 * like counter, and routes taps to the post view or to a profile. At construction the post list is
 * registered with PostStateCache under feedKey. setPosts writes new lists back under that key,
 * refreshPosts reloads from it, and saveFeedState removes it. Each bind picks the user to show:
 * the activity user when there is one and the post is not a Zwibe post, otherwise the author. A
 * like updates the card at once, then swaps in the server's copy of the post when the reply
 * arrives.
 */
package com.zalrolio.zwibe.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFeedAdapter extends BaseFeedAdapter {
    /**
     * Public, and replaced by setPosts and refreshPosts. Click listeners read it at click time, so
     * they see whichever list is current then.
     */
    public List<Post> posts;
    public Map<String, String> userFriendsMap = new HashMap<>();
    public String feedKey;
    private Context context;
    private int imageWidth = 0;
    private int avatarSize = 0;
    /**
     * When false the like counter is hidden, but its click listener is still attached on every
     * bind.
     */
    private boolean showLikes = false;

    public HomeFeedAdapter(Context context, List<Post> posts, boolean showLikes) {
        this.context = context;
        this.posts = posts;
        this.showLikes = showLikes;
        // The friends map is a snapshot taken here and refreshed only in setPosts.
        this.userFriendsMap = UserService.getCurrentUser().getUserFriendsMap();
        // For example, if gridColumnCount were 2 on a 1080 px screen, thumbnails would be 540 px
        // wide.
        this.imageWidth = ZwibeApplication.getInstance().getScreenWidth()/ AppUtils.gridColumnCount;
        // Avatars are 40 dp, so density 2.625 gives 105 px.
        this.avatarSize = AppUtils.dpToPx(40);
        // feedKey ties this adapter to its cached list. setPosts, refreshPosts, saveFeedState
        // and post-view navigation all use it.
        this.feedKey = PostStateCache.storePosts(posts);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return posts != null ? posts.size() : 0;
    }

    public FeedViewHolder inflateFeedCard(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_feed_card_layout,parent,false);
        return new FeedViewHolder(v);
    }

    public void recycleCard(FeedViewHolder holder) {
        super.onViewRecycled(holder);
        holder.cardView.clearAnimation();
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {

        final boolean isZwibePost = posts.get(position).isZwibeUserPost();
        final boolean isNewPost = posts.get(position).isNewPostActivity();
        final boolean isLike = posts.get(position).isLikeActivity();
        final boolean isComment = posts.get(position).isCommentedActivity();
        final boolean isCheckItOut = posts.get(position).isCheckItOutActivity();
        final User activityUser = posts.get(position).activity_user;

        // Both branches set visibility because a reused card may still carry the other state.
        if(showLikes) {
            holder.likes.setVisibility(View.VISIBLE);
        }
        else {
            holder.likes.setVisibility(View.GONE);
        }
        // This is the default action text, and setActivityText may replace it further down.
        holder.action.setText(posts.get(position).user.first_name);

        holder.likes.setText(String.valueOf(posts.get(position).likes_count));
        updateLikeState(holder, position);

        // Scales the thumbnail's aspect ratio to the column width. The float cast keeps the
        // fraction: a 600×800 thumbnail at imageWidth 540 gives 800 / 600 × 540 = 720 px.
        int height = (int) (((float) posts.get(position).thumb_height) / posts.get(position).thumb_width * imageWidth );
        holder.postImage.setMinimumHeight(height);

        User user;

        if(activityUser != null && !isZwibePost) {
            user = activityUser;
        }
        else {
            user = posts.get(position).user;
        }

        // The picture string is set as an already-encoded path, so it comes back from toString
        // without being encoded again.
        Uri.Builder builder = new Uri.Builder().encodedPath(user.profile_picture);
        String imageUrl = builder.build().toString();

        // The computed height is passed on so Glide decodes to the size the card shows.
        loadThumbnail(holder, position, height);

        showBuyBadge(holder, position);

        loadAvatar(holder, user, imageUrl);

        // getLayoutParams is typed as ViewGroup.LayoutParams, so this constructor copies only
        // width and height. Rules and margins from the layout are dropped and rebuilt here on
        // every bind.
        final RelativeLayout.LayoutParams layoutParamsAvatar = new RelativeLayout.LayoutParams(holder.profileImage.getLayoutParams());
        layoutParamsAvatar.addRule(RelativeLayout.BELOW,R.id.layoutTop);

        final RelativeLayout.LayoutParams layoutParamsFooter = new RelativeLayout.LayoutParams(holder.footerLayout.getLayoutParams());
        layoutParamsFooter.addRule(RelativeLayout.BELOW,R.id.layoutTop);

        // Only activity cards by someone other than Zwibe, and not new-post activity, get the
        // generated sentence. Otherwise action keeps the author's first name set above.
        if (posts.get(position).activity_user != null && !isZwibePost && !isNewPost) {
            setActivityText(holder, position, isLike, isComment, isCheckItOut, user, layoutParamsAvatar, layoutParamsFooter);
        } else {
            // These are the same margins that setActivityText applies, so both paths lay out
            // alike.
            layoutParamsAvatar.setMargins(AppUtils.dpToPx(8), AppUtils.dpToPx(2),0 ,AppUtils.dpToPx(2));
            layoutParamsFooter.setMargins(AppUtils.dpToPx(6),0,0,AppUtils.dpToPx(2));
        }

        holder.profileImage.setLayoutParams(layoutParamsAvatar);
        holder.footerLayout.setLayoutParams(layoutParamsFooter);

        // Tapping the thumbnail opens the post view.
        setupShareClick(holder, position);

        setupProfileClicks(holder, position);

    }

    /**
     * Hides the progress bar once the image is ready. Both callbacks return false, so Glide still
     * sets the drawable or handles the error itself.
     */
    public void loadThumbnail(final FeedViewHolder holder, final int position, int height) {

        RequestListener<String, GlideDrawable> requestListener = new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                holder.progressBar.setVisibility(View.GONE);
                return false;
            }
        };

        Glide.with(context).load(posts.get(position).image_thumb_url)
                .listener(requestListener)
                .override(imageWidth, height)
                .into(holder.postImage);

    }

    /**
     * Builds the sentence "<actor><verb><owner> post.". If the current user authored a post
     * someone else liked, it reads "<actor> liked your post."; when the actor is the author it
     * reads "this post"; when the current user is the actor the name becomes "You".
     */
    public void setActivityText(final FeedViewHolder holder, final int position, boolean isLike, boolean isComment, boolean isCheckItOut, User actor,
                                RelativeLayout.LayoutParams layoutParamsAvatar, RelativeLayout.LayoutParams layoutParamsFooter) {
        layoutParamsAvatar.setMargins(AppUtils.dpToPx(8), AppUtils.dpToPx(2),0 ,AppUtils.dpToPx(2));
        layoutParamsFooter.setMargins(AppUtils.dpToPx(6),0,0,AppUtils.dpToPx(2));

        String ownerWord;

        String activityString = " has activity on ";

        // The flags are checked in order, so the first true one wins. If none is true, the generic
        // " has activity on " is kept.
        if(isLike) {
            activityString = " liked ";
        }
        else if(isComment) {
            activityString = " commented on ";
        }
        else if(isCheckItOut) {
            activityString = " wants you to check out ";
        }

        ownerWord = posts.get(position).user.first_name+"'s";

        // The current user as author gets "your" only when they are not also the actor. If they
        // are the actor, the next branch gives "this".
        if(posts.get(position).user.id.equals(UserService.getCurrentUser().id) && !posts.get(position).user.id.equals(actor.id)) {
            ownerWord = "your";
        }else if( posts.get(position).user.id.equals(actor.id)) {
            ownerWord = "this";
        }

        String userName  = actor.first_name;

        if(UserService.getCurrentUser().id.equals(actor.id)) {
            userName = "You";
        }
        // The string is parsed as HTML, so the text shown is the rendered result and not the raw
        // string.
        holder.action.setText(Html.fromHtml(userName+activityString+ownerWord+" post."));
    }

    public void loadAvatar(final FeedViewHolder holder, User user, String imageUrl) {

        // Any gender other than exactly "male", compared case-sensitively, gets the female
        // placeholder.
        if(user.gender.equals("male")) {

            Glide.with(context).load(imageUrl).override(avatarSize, avatarSize).centerCrop()
                    .placeholder(R.drawable.profile_placeholder_male_xml)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.profileImage);
        }
        else {
            Glide.with(context).load(imageUrl).override(avatarSize, avatarSize).centerCrop()
                    .placeholder(R.drawable.profile_placeholder_female_xml)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.profileImage);
        }
    }

    @Override
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        this.userFriendsMap = UserService.getCurrentUser().getUserFriendsMap();
        PostStateCache.putPosts(feedKey,posts);
    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateFeedCard(parent,viewType);
    }

    @Override
    public void refreshPosts() {
        // Once saveFeedState has removed the key, this returns and keeps the current list.
        if (!PostStateCache.getStateKeys().contains(feedKey))
            return;

        posts = PostStateCache.getPosts(feedKey);
        notifyDataSetChanged();
    }

    public void setupShareClick(final FeedViewHolder holder, final int position) {
        holder.postImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.trackViewPostDetails("Old_Home_Feed",posts.get(position).id);
                IntentNavigator.openPostViewIfOnline(context,position, feedKey);
            }
        });
    }

    @Override
    public void saveFeedState() {
        // After removal, refreshPosts returns early until a new key is stored.
        PostStateCache.removeState(feedKey);
    }

    /**
     * Both listeners pick the profile by the same rule onBindViewHolder uses for the displayed
     * user. They re-read the post at click time.
     */
    public void setupProfileClicks(final FeedViewHolder holder, final int position) {
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                User user;
                User activityUser = posts.get(position).activity_user;
                User postUser = posts.get(position).user;

                if(activityUser != null && !posts.get(position).isZwibeUserPost()) {
                    user = activityUser;
                }
                else {
                    user = postUser;
                }
                IntentNavigator.openProfileIfLoggedIn(context,user.id);
            }
        });

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                User user;
                User activityUser = posts.get(position).activity_user;
                User postUser = posts.get(position).user;

                if(activityUser != null && !posts.get(position).isZwibeUserPost()) {
                    user = activityUser;
                }
                else {
                    user = postUser;
                }
                IntentNavigator.openProfileIfLoggedIn(context,user.id);
            }
        });
    }

    @Override
    public void onViewRecycled(FeedViewHolder holder) {
        recycleCard(holder);
    }

    public void showBuyBadge(FeedViewHolder holder, int position) {
        if(posts.get(position).isBuyEnabled()){
            holder.buyAvailable.setVisibility(View.VISIBLE);
            holder.buyAvailable.setBackgroundColor(this.context.getResources().getColor(R.color.yellow));
            holder.buyAvailable.setVisibility(View.VISIBLE);
        }
        else {
            holder.buyAvailable.setVisibility(View.GONE);
        }
    }

    /**
     * The icon and colour follow the current user's like state. The toggle is re-attached on each
     * bind with the post bound now.
     */
    public void updateLikeState(FeedViewHolder holder, int position) {
        if (posts.get(position).has_user_liked_post(UserService.getCurrentUser())) {
            holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal,0,0,0);
            holder.likes.setTextColor(context.getResources().getColor(R.color.teal));
        }
        else{
            holder.likes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0,0,0);
            holder.likes.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }
        setupLikeToggle(holder.likes,posts.get(position),position);
    }

    /**
     * The captured post object is changed in place. Its count is adjusted before the server
     * replies.
     */
    private void setupLikeToggle(final TextView view, final Post post, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view stays disabled until the server callback re-enables it, so repeated
                // taps cannot stack requests.
                view.setEnabled(false);
                // The count and icon change at once. The post returned by the server then replaces
                // the list entry, if the list still holds it there, and is passed to every cached
                // feed.
                if (post != null && !post.has_user_liked_post(UserService.getCurrentUser()) ) {

                    AnalyticsTracker.trackLikePost();
                    post.likes_count++;
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                    view.setTextColor(context.getResources().getColor(R.color.teal));
                    view.setText(String.valueOf(post.likes_count));

                    PostApi.likePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post post) {
                            // The list may have been replaced since the tap. The reply is written
                            // back only if the same post still sits at that position.
                            if (position < posts.size() && posts.get(position).id == post.id) {
                                posts.set(position, post);
                                notifyItemChanged(position);
                            }
                            PostStateCache.updatePostEverywhere(post);
                            view.setEnabled(true);
                        }
                    });
                }
                else if(post != null && post.has_user_liked_post(UserService.getCurrentUser())) {
                    post.likes_count--;
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                    view.setTextColor(context.getResources().getColor(R.color.secondary_text));
                    view.setText(String.valueOf(post.likes_count));
                    PostApi.unlikePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post post) {
                            PostStateCache.updatePostEverywhere(post);
                            if (position < posts.size() && posts.get(position).id == post.id) {
                                posts.set(position, post);
                                notifyItemChanged(position);
                            }
                            view.setEnabled(true);
                        }
                    });
                }
            }
        });
    }
}
