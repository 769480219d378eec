/*
 * Shows one post's detail screen as a single RecyclerView list. Row 0 holds the post image,
 * author, tags, counts and price; row 1 holds the action bar with share, like, comment, overflow
 * menu and buy button; row 2 is a label; each later row is a related-post card. onCreateViewHolder
 * builds the header and the action bar together, and onBindViewHolder fills them from the shared
 * post field. Like and wishlist actions change local state and the liked and inWishlist flags
 * first. They then call PostApi or UserService and copy the server's post back into post,
 * PostStateCache and postListener.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.ExactProductsResponse;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.OnlineStoreAvailability;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.Product;
import com.zalrolio.zwibe.model.ProductVariant;
import com.zalrolio.zwibe.model.RetailStoreAvailability;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.model.WebViewPurchaseStatus;
import com.zalrolio.zwibe.model.affiliate_models.FKDeepLink;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.BuyService;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.BitmapDecoder;
import com.zalrolio.zwibe.utils.DialogUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.PackageChecker;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.views.PhoneInputSheet;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Several actions cast context to Activity (tag search, edit, delete, report and the buy
 * messages), so the adapter must be built with an Activity context. All Glide requests are tied to
 * fragment, so image loads follow that fragment's lifecycle.
 */
public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Fragment fragment;
    private Context context;
    private Post post;
    private boolean soldOutEnabled;
    private Resources resources;
    /**
     * The row-0 holder from the latest bind. startPopupAnimation, updateLikes, sharePostImage,
     * shareToOthers and buyNow all read it, so those calls need row 0 to have been bound at least
     * once.
     */
    HeaderHolder headerHolder;
    private Animation enterAnimation;
    private String wishlistLabel;
    /**
     * Created once, together with the first header, and then handed out as the type-1 row.
     * updateLikes and toggleLike change its favourite icon directly.
     */
    BottomHolder bottomHolder;
    private RecyclerView.ViewHolder footerHolder;
    FeedCardHolder feedHolder;
    GestureDetector gestureDetector;
    /**
     * Pixel width of one grid column. Related-card images are loaded at this width, and their
     * minimum height is scaled from it.
     */
    private int thumbWidth;
    private int profileImageSize;
    /**
     * Scratch value that each card bind overwrites. Glide reads it immediately within the same
     * bind, so each card loads the picture URL built for its own post.
     */
    private String profilePictureUrl;
    private String reportReason;
    /**
     * The related posts. Row n shows posts.get(n - 3). bindLikeButton replaces entries in this
     * list with the server's copy after a like or unlike.
     */
    public List<Post> posts;
    /**
     * Key under which the related list sits in PostStateCache. openPostViewIfOnline receives it
     * together with an index, and setPosts and reloadFromCache use the same key.
     */
    public String cacheKey;
    /**
     * Raw integer read from the show_sold_out config entry in bindHeader. Only the value 1 turns
     * on notify mode, through soldOutEnabled.
     */
    private int showSoldOut;
    /**
     * Receives the updated post after the server answers a like, an unlike, a wishlist add or a
     * wishlist removal.
     */
    ResultCallback<Post> postListener;
    public PostDetailAdapter(Context context, Fragment fragment, List<Post> posts, Post post, ResultCallback<Post> listener) {
        reportReason = "";
        showSoldOut = 0;
        soldOutEnabled = false;
        headerHolder = null;
        feedHolder = null;
        bottomHolder = null;
        thumbWidth = 0;
        profileImageSize = 0;
        this.context = context;
        resources = context.getResources();
        this.posts = posts;
        this.post = post;
        this.fragment = fragment;
        this.gestureDetector = new GestureDetector(context, new GestureListener());
        // Integer division: a 1080 px wide screen with gridColumnCount 2 gives 540 px columns, and
        // with 3 columns gives 360 px, dropping any remainder.
        thumbWidth = ZwibeApplication.getInstance().getScreenWidth() / AppUtils.gridColumnCount;
        // 40 dp: density 2.625 gives 105 px.
        this.profileImageSize = AppUtils.dpToPx(40);
        // The list is registered before any bind, so every card click can pass cacheKey and an
        // index to the next screen.
        cacheKey = PostStateCache.storePosts(posts);
        postListener = listener;
    }

    // Header, action bar and related-posts label come before the related posts.
    @Override
    public int getItemCount() {
        // Example: 10 related posts give 13 rows. A null list gives 0 rows, so not even the header
        // or action bar is shown.
        return posts != null ? posts.size() + 3 : 0;
    }

    @Override
    public int getItemViewType(final int position) {
        // Position 0 maps to header type 0, position 1 to action-bar type 1 and position 2 to
        // label type 2. Everything from 3 up maps to card type 3; position 7, for instance, is
        // type 3 and shows posts.get(4).
        int viewType = 1;
        if (position == 0)
            viewType = 0;
        else if (position != 1) {
            if (position == 2) viewType = 2;
            else viewType = 3;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Creating type 0 also inflates the bottom row and stores it in bottomHolder, unless it
        // holds one already, so a recreated header keeps the bottom row on screen. Type 1 returns
        // that same object, so the header must be created before the bottom row, or type 1 gets
        // null.
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.post_detail_header, parent, false);
            final HeaderHolder holder = new HeaderHolder(v);
            viewHolder = holder;
            if (bottomHolder == null)
                bottomHolder = new BottomHolder(LayoutInflater.from(context).inflate(R.layout.post_detail_layout_bottom, parent, false));
            // Second half of the wishlist popup. It plays popup_exit and hides the icon only when
            // that animation ends, so the icon stays visible while it shrinks away.
            final Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    final Animation exitAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_exit);
                    exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            holder.wishlistIcon.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    holder.wishlistIcon.startAnimation(exitAnimation);
                }
            };
            // Kept in a field so startPopupAnimation can replay it. Each new header replaces it
            // with one wired to that header's icon. When it ends, the icon is made visible and
            // hideRunnable is posted 1000 ms later.
            enterAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.wishlistIcon.setVisibility(View.VISIBLE);
                    holder.wishlistIcon.postDelayed(hideRunnable, 1000L);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        else if (viewType == 1)
            viewHolder = bottomHolder;
        else if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_recyclerlabel_header, parent, false);
            viewHolder = new RelatedHeaderHolder(v);
        }
        else {
            View v = LayoutInflater.from(context).inflate(R.layout.home_feed_card_layout_new, parent, false);
            viewHolder = new FeedCardHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binding row 0 is what sets headerHolder, which the action-bar handlers and the gesture
        // callbacks later read.
        if (position == 0) {
            headerHolder = (HeaderHolder) holder;
            final HeaderHolder header = (HeaderHolder) holder;
            // bindHeader must run before the buy-button check below, because it reads
            // show_sold_out and sets soldOutEnabled.
            bindHeader(post, header);
            // The cast applies to the density before the multiply. A density of 2.625 becomes 2,
            // so the padding is 40 px; a density of 3.0 gives 60 px.
            final int padding = (int) ZwibeApplication.getInstance().getScreenDensity() * 20;
            // Float division keeps the fraction. An 800 wide by 1000 tall medium image gives 1.25,
            // and with a 1080 px screen and 40 px padding the minimum height is (1080 - 40) * 1.25
            // = 1300 px.
            final float ratio = (float) post.medium_height / post.medium_width;
            final int imageHeight = (int) ((ZwibeApplication.getInstance().getScreenWidth() - padding) * ratio);
            header.postImageView.setMinimumHeight(imageHeight);
            // The progress bar is hidden only once the image is ready. Both listener methods
            // return false, so Glide still puts the image, or its own failure result, into the
            // view itself. SOURCE caching keeps the original download on disk.
            Glide.with(fragment)
                    .load(post.image_medium_url)
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                Target<GlideDrawable> target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            header.progressBar.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, String model,
                                Target<GlideDrawable> target,
                                boolean isFirstResource) {
                            return false;
                        }
                    })
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(header.postImageView);

            // When notify mode is on and the post is unavailable, the buy button turns into a
            // notify button. buyNow tests the same two conditions to choose its notify path.
            if (post.is_available == 0 && soldOutEnabled) {
                bottomHolder.buyButton.setText(resources.getString(R.string.button_notify_me));
                bottomHolder.buyButton.setBackgroundResource(R.drawable.teal_button_background);
            } else if (!post.isBuyEnabled()) {
            }
            // Visibility depends only on isBuyEnabled. A sold-out post with buying disabled
            // therefore hides the notify button as well.
            if (post.isBuyEnabled())
                bottomHolder.buyButton.setVisibility(View.VISIBLE);
            else
                bottomHolder.buyButton.setVisibility(View.GONE);
            bottomHolder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    buyNow();
                }
            });
            header.commentsCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openComments(context, post);
                }
            });
            // bindHeader shows the raw starting_price string in priceView, while this view shows
            // the rounded, grouped number.
            if (post.starting_price != null) {
                header.detailPriceView.setVisibility(View.VISIBLE);
                // java.text.DecimalFormat applies only the last grouping interval, which is three
                // digits here. So "1234567.5" rounds to 1234568 and prints as 1,234,568. A
                // non-null value that is not a number throws NumberFormatException.
                final DecimalFormat priceFormat = new DecimalFormat("#,##,###");
                final long low = Math.round(Double.valueOf(post.starting_price));
                final String formattedLow = priceFormat.format(low);
                header.detailPriceView.setText("₹ " + formattedLow);
            } else
                header.detailPriceView.setVisibility(View.GONE);
            header.favoritesCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openPostLikes(context, post);
                }

            });
            // A full span makes the row cross every column of the staggered grid. Rows 1 and 2 do
            // the same, while related cards take one column each.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            header.itemView.setLayoutParams(layoutParams);
            // Refreshes the like counts and the wishlist label. Because it writes to bottomHolder,
            // it relies on onCreateViewHolder having created that holder together with this
            // header.
            refreshPostState();
        } else if (position == 1) {
            // footerHolder and bottomHolder point at the same object here. The button listeners
            // are reattached on every bind of this row.
            footerHolder = (BottomHolder) holder;
            bottomHolder = (BottomHolder) holder;
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            footerHolder.itemView.setLayoutParams(layoutParams);
            bindBottomButtons();
            // refreshPostState reads headerHolder, so this row depends on row 0 having been bound
            // before it.
            refreshPostState();
        } else if (position == 2) {
            final RelatedHeaderHolder relatedHeader = (RelatedHeaderHolder) holder;
            relatedHeader.headlineView.setText("Related Posts");
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            relatedHeader.itemView.setLayoutParams(layoutParams);
        } else if (position > 2) {
            // Each card reads posts.get(position - 3) at bind time. The click listeners below
            // capture position and read the list again when tapped, so they act on whatever post
            // sits at that index by then.
            feedHolder = (FeedCardHolder) holder;
            final FeedCardHolder cardHolder = (FeedCardHolder) holder;
            cardHolder.descriptionView.setText(posts.get(position - 3).description);
            cardHolder.profileNameView.setText(posts.get(position - 3).user.first_name);
            // The card counts likes_users. After a tap, bindLikeButton shows likes_count instead.
            cardHolder.likesView.setText(String.valueOf(posts.get(position - 3).likes_users.size()));
            if (posts.get(position - 3).starting_price != null) {
                cardHolder.priceView.setVisibility(View.VISIBLE);
                final DecimalFormat priceFormat = new DecimalFormat("#,##,###");
                final long low = Math.round(Double.valueOf(posts.get(position - 3).starting_price));
                final String formattedLow = priceFormat.format(low);
                cardHolder.priceView.setText("₹ " + formattedLow);
            } else
                cardHolder.priceView.setVisibility(View.GONE);
            if (posts.get(position - 3).has_user_liked_post(UserService.getCurrentUser())) {
                cardHolder.likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                cardHolder.likesView.setTextColor(resources.getColor(R.color.teal));
            }
            else {
                cardHolder.likesView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                cardHolder.likesView.setTextColor(resources.getColor(R.color.secondary_text));
            }
            bindLikeButton(cardHolder.likesView, posts.get(position - 3), position);
            // Keeps the thumbnail's aspect ratio at column width. For example, a 300 wide by 400
            // tall thumbnail in a 540 px column gives 400 / 300 * 540 = 720 px.
            final int imageHeight = (int) ((float) posts.get(position - 3).thumb_height / posts.get(position - 3).thumb_width * thumbWidth);
            cardHolder.postImageView.setMinimumHeight(imageHeight);
            final Uri.Builder urlBuilder = new Uri.Builder();
            // Builds the author's picture URL from the stored path plus width=480 and height=480
            // query parameters. Glide then scales the result down to profileImageSize.
            profilePictureUrl = urlBuilder.encodedPath(posts.get(position - 3).user.profile_picture)
                    .appendQueryParameter("width", "480").appendQueryParameter("height", "480")
                    .build().toString();
            Glide.with(fragment).load(posts.get(position - 3).image_thumb_url)
                    .override(thumbWidth, imageHeight)
                    .into(cardHolder.postImageView);
            if (posts.get(position - 3).isBuyEnabled()) {
                cardHolder.buyAvailableLayout.setBackgroundColor(resources.getColor(R.color.yellow));
                cardHolder.buyAvailableLayout.setVisibility(View.GONE);
            }
            else
                cardHolder.buyAvailableLayout.setVisibility(View.GONE);
            // Only the exact string "male" gets the male placeholder. Any other value, including a
            // different letter case, gets the female one, and a null gender throws.
            if (posts.get(position - 3).user.gender.equals("male"))
                Glide.with(fragment)
                        .load(profilePictureUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(profileImageSize, profileImageSize)
                        .placeholder(R.drawable.profile_placeholder_male_xml)
                        .bitmapTransform(new Transformation[] { new CropCircleTransformation(context) })
                        .into(cardHolder.profileImageView);
            else
                Glide.with(fragment)
                        .load(profilePictureUrl)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .override(profileImageSize, profileImageSize)
                        .placeholder(R.drawable.profile_placeholder_female_xml)
                        .bitmapTransform(new Transformation[] { new CropCircleTransformation(context) })
                        .into(cardHolder.profileImageView);
            cardHolder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.trackViewPostDetails("RELATED_FEED_SOURCE", posts.get(position - 3).id);
                    // Passes the index together with cacheKey rather than the post itself, so the
                    // opened screen can read the list from PostStateCache.
                    IntentNavigator.openPostViewIfOnline(context, position - 3, cacheKey);
                }
            });
            cardHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openProfileIfLoggedIn(context, posts.get(position - 3).user.id);
                }
            });
            cardHolder.profileNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openProfileIfLoggedIn(context, posts.get(position - 3).user.id);
                }
            });
        }
    }

    /**
     * Replaces the shown post and rebinds every row. It also clears SharedData.currentPost.
     */
    public void setPost(Post post) {
        this.post = post;
        notifyDataSetChanged();
        SharedData.currentPost = null;
    }

    public void bindHeader(final Post post, final HeaderHolder header) {
        if (context == null) return;
        // The singular form is used only for exactly one: 1 gives "1 Comment", while 0 and 2 give
        // "0 Comments" and "2 Comments".
        if (post.comments.size() == 1) header.commentsCountView.setText(String.valueOf(post.comments.size()) + " Comment");
        else header.commentsCountView.setText(String.valueOf(post.comments.size()) + " Comments");
        header.usernameView.setText(post.user.name);
        header.soldOutView.setVisibility(View.GONE);
        // Integer.valueOf throws NumberFormatException when the config value is null or not a
        // number. With any value other than 1, the price label and view keep whatever visibility
        // they already had.
        boolean showStartingPrice = Integer.valueOf(AppConfig.getInstance().getValue("show_starting_price")) == 1;
        if (showStartingPrice) {
            if (post.starting_price != null && post.starting_price.length() > 0) {
                final String text = "₹ " + post.starting_price;
                header.priceLabel.setVisibility(View.VISIBLE);
                header.priceView.setVisibility(View.VISIBLE);
                header.priceView.setText(text);
            } else {
                header.priceLabel.setVisibility(View.GONE);
                header.priceView.setVisibility(View.GONE);
            }
        }
        // Sets the shared sold-out flag that onBindViewHolder and buyNow read afterwards.
        showSoldOut = Integer.valueOf(AppConfig.getInstance().getValue("show_sold_out"));
        soldOutEnabled = showSoldOut == 1;
        // A sold-out post hides only the price label and shows the sold-out text. priceView keeps
        // its current visibility.
        if (post.is_available == 0 && soldOutEnabled) {
            header.priceLabel.setVisibility(View.GONE);
            header.soldOutView.setVisibility(View.VISIBLE); }
        final Uri.Builder urlBuilder = new Uri.Builder();
        final String url = urlBuilder.encodedPath(post.user.profile_picture)
                .appendQueryParameter("width", "480").appendQueryParameter("height", "480")
                .build().toString();
        if (post.user.gender.equals("male"))
            Glide.with(fragment)
                    .load(url)
                    .override(
                            AppUtils.dpToPx(40),
                            AppUtils.dpToPx(40)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.profile_placeholder_male_xml)
                    .bitmapTransform(new Transformation[] { new CropCircleTransformation(context) })
                    .into(header.profileImageView);
        else
            Glide.with(fragment)
                    .load(url)
                    .override(
                            AppUtils.dpToPx(40),
                            AppUtils.dpToPx(40)
                    )
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.profile_placeholder_female_xml)
                    .bitmapTransform(new Transformation[] { new CropCircleTransformation(context) })
                    .into(header.profileImageView);
        // Tag views are cleared first, so rebinding the same header does not add the tags a second
        // time.
        header.tagsLayout.removeAllViews();
        if (post.tag_list != null && post.tag_list.size() > 0) {
            header.tagsLayout.setVisibility(View.VISIBLE);
            for (final String tag : post.tag_list) {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 0, 0, 0);
                // Each tag is a fresh view from R.layout.tag. Its click listener captures its own
                // tag string for openTagSearch.
                final TextView txtTag = (TextView) header.inflater.inflate(R.layout.tag, null);
                txtTag.setText(tag);
                header.tagsLayout.addView(txtTag, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                txtTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        openTagSearch(tag);
                    }
                });
            }
        } else {
            header.tagsLayout.setVisibility(View.GONE);
        }
        // Whitespace-only descriptions count as empty and hide the view. A null description
        // throws.
        if (post.description.trim().length() > 0) {
            header.descriptionView.setText(post.description);
            header.descriptionView.setVisibility(View.VISIBLE);
        } else {
            header.descriptionView.setText("");
            header.descriptionView.setVisibility(View.GONE);
        }
    }

    protected void openTagSearch(final String tag) {
        // Protected so a subclass can change how a tag is opened. The cast requires an Activity
        // context.
        IntentNavigator.openTagLookUp((Activity) context, tag);
    }

    /**
     * Updates the list and the PostStateCache entry under the same key, but calls no notify
     * method. Rows change only when the caller refreshes the adapter.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        PostStateCache.putPosts(cacheKey, posts);
    }

    /**
     * Views of row 0. The adapter's buy logic uses BottomHolder.buyButton. confirmDialog is stored
     * here so the phone sheet's submit listener can read the number later.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView profileImageView;
        ImageView wishlistIcon;
        TextView usernameView;
        TextView commentsCountView;
        TextView favoritesCountView;
        TextView descriptionView;
        TextView priceLabel;
        TextView priceView;
        TextView soldOutView;
        ViewGroup tagsLayout;
        LayoutInflater inflater;
        ImageView postImageView;
        ProgressBar progressBar;
        PhoneInputSheet confirmDialog;
        Button buyButton;
        TextView detailPriceView;

        public HeaderHolder(final View itemView) {
            super(itemView);
            descriptionView = (TextView) itemView.findViewById(R.id.description);
            tagsLayout = (ViewGroup) itemView.findViewById(R.id.tags);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            profileImageView = (ImageView) itemView.findViewById(R.id.profileImage);
            wishlistIcon = (ImageView) itemView.findViewById(R.id.wishlist_vw);
            usernameView = (TextView) itemView.findViewById(R.id.username);
            commentsCountView = (TextView) itemView.findViewById(R.id.commentsCount);
            favoritesCountView = (TextView) itemView.findViewById(R.id.favoritesCount);
            postImageView = (ImageView) itemView.findViewById(R.id.postfeed_vw);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            priceView = (TextView) itemView.findViewById(R.id.price);
            priceLabel = (TextView) itemView.findViewById(R.id.price_label);
            soldOutView = (TextView) itemView.findViewById(R.id.soldOutTextView);
            buyButton = (Button) itemView.findViewById(R.id.best_buy_button);
            detailPriceView = (TextView) itemView.findViewById(R.id.detail_price);
            Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/Lobster-Regular.ttf");
            // Every touch on the post image goes to the shared gestureDetector. Returning true
            // keeps all touches on the image, so only GestureListener reacts to taps there.
            postImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * Views of row 1. favouriteIcon mirrors the liked flag, and the four containers receive their
     * listeners in bindBottomButtons.
     */
    class BottomHolder extends RecyclerView.ViewHolder {
        LinearLayout overflowView;
        LinearLayout whatsappView;
        LinearLayout favouriteView;
        private ImageView favouriteIcon;
        Button buyButton;
        LinearLayout commentView;
        public BottomHolder(final View itemView) {
            super(itemView);
            favouriteIcon = (ImageView) itemView.findViewById(R.id.post_favourite);
            overflowView = (LinearLayout) itemView.findViewById(R.id.post_overflow);
            whatsappView = (LinearLayout) itemView.findViewById(R.id.post_whatsapp_view);
            favouriteView = (LinearLayout) itemView.findViewById(R.id.post_favourite_view);
            commentView = (LinearLayout) itemView.findViewById(R.id.post_comment_view);
            buyButton = (Button) itemView.findViewById(R.id.best_buy_button);
        }
    }

    class RelatedHeaderHolder extends RecyclerView.ViewHolder {
        TextView headlineView;

        public RelatedHeaderHolder(View v) {
            super(v);
            headlineView = (TextView) v.findViewById(R.id.headline);
        }
    }

    /**
     * The view is disabled until the server result arrives, so repeated taps cannot send a second
     * request. The count and icon change before the request, and the callback replaces the list
     * entry with the server's post, if the list still holds that post there.
     */
    private void bindLikeButton(final TextView likeView, final Post likedPost, final int position) {
        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeView.setEnabled(false);
                // With a null post neither branch runs, and the view stays disabled.
                if (likedPost != null && !likedPost.has_user_liked_post(UserService.getCurrentUser())) {
                    AnalyticsTracker.trackLikePost();
                    // The counter shown after a tap is likes_count, changed locally by one before
                    // the request. For example, a count of 4 becomes 5 on like and 3 on unlike.
                    likedPost.likes_count += 1;
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small_teal, 0, 0, 0);
                    likeView.setTextColor(resources.getColor(R.color.teal));
                    likeView.setText(String.valueOf(likedPost.likes_count));
                    PostApi.likePost(context, UserService.getCurrentUser(), likedPost, new ResultCallback<Post>() {
                        @Override
                        public void onResult(final Post result) {
                            // Both checks guard against the list having changed while the request
                            // was in flight. A shorter list, or a different post at that index,
                            // leaves the list alone, and the cache is still updated.
                            if (position - 3 < posts.size() && posts.get(position - 3).id == result.id) {
                                posts.set(position - 3, result);
                                notifyItemChanged(position);
                            }
                            PostStateCache.updatePostEverywhere(result);
                            likeView.setEnabled(true);
                        }
                    });
                } else if (likedPost != null && likedPost.has_user_liked_post(UserService.getCurrentUser())) {
                    likedPost.likes_count -= 1;
                    likeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like_small, 0, 0, 0);
                    likeView.setTextColor(resources.getColor(R.color.secondary_text));
                    likeView.setText(String.valueOf(likedPost.likes_count));
                    PostApi.unlikePost(context, UserService.getCurrentUser(), likedPost, new ResultCallback<Post>() {
                        @Override
                        public void onResult(final Post result) {
                            PostStateCache.updatePostEverywhere(result);
                            if (position - 3 < posts.size() && posts.get(position - 3).id == result.id) {
                                posts.set(position - 3, result);
                                notifyItemChanged(position);
                            }
                            likeView.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs on every bind of row 1. The overflow menu is rebuilt on each tap, so its items follow
     * the current post and wishlistLabel.
     */
    private void bindBottomButtons() {
        bottomHolder.whatsappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePostImage();
            }
        });
        bottomHolder.favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLike();
            }
        });
        bottomHolder.overflowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                deletePost();
                                break;
                            case R.id.action_check_it_out:
                                IntentNavigator.openCheckout(context, post);
                                break;
                            case R.id.action_wishlist:
                                toggleWishlist();
                                break;
                            case R.id.action_share_others:
                                shareToOthers();
                                break;
                            case R.id.action_edit:
                                editPost();
                                break;
                            case R.id.action_report:
                                reportPost();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.inflate(R.menu.menu_post_detail_dock);
                Menu menu = popupMenu.getMenu();
                // The post's owner sees edit and delete but not report. Everyone else sees report
                // but not edit or delete.
                if (!post.user.id.equals(UserService.getCurrentUser().id)) {
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_edit).setVisible(false);
                } else {
                    menu.findItem(R.id.action_report).setVisible(false);
                }
                // wishlistLabel comes from updateWishlistState, which refreshPostState runs
                // whenever row 0 or row 1 is bound.
                menu.findItem(R.id.action_wishlist).setTitle(wishlistLabel);
                popupMenu.show();
            }
        });
        bottomHolder.commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPost();
            }
        });
    }

    /**
     * Like counts come first, then the wishlist label. Both read the current post field.
     */
    private void refreshPostState() {
        updateLikes(post);
        updateWishlistState(post);
    }

    /**
     * Replays the shared enterAnimation on the latest header's icon. This needs headerHolder, so
     * row 0 must have been bound.
     */
    public void startPopupAnimation() {
        headerHolder.wishlistIcon.startAnimation(enterAnimation);
    }

    /**
     * Besides the count, this rebinds the header's profile-picture and username clicks to the
     * given post's author. It also sets liked, which toggleLike uses to choose like or unlike. For
     * example, 1 gives "1 Like" and 3 gives "3 Likes".
     */
    public void updateLikes(final Post post) {
        if (post.likes_users.size() == 1) headerHolder.favoritesCountView.setText(String.valueOf(post.likes_users.size()) + " Like");
        else headerHolder.favoritesCountView.setText(String.valueOf(post.likes_users.size()) + " Likes");
        headerHolder.profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IntentNavigator.openProfileIfLoggedIn(context, post.user.id);
            }
        });
        headerHolder.usernameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IntentNavigator.openProfileIfLoggedIn(context, post.user.id);
            }
        });
        if (context == null) return;
        if (post.has_user_liked_post(UserService.getCurrentUser())) {
            bottomHolder.favouriteIcon.setImageResource(R.drawable.ic_like_teal_new);
            liked = true;
        } else {
            bottomHolder.favouriteIcon.setImageResource(R.drawable.ic_like_new);
            liked = false;
        }
    }

    /**
     * Mirrors whether the current user likes post. It is set only in updateLikes and toggleLike.
     */
    boolean liked = false;

    public void editPost() {
        AnalyticsTracker.trackEditPost();
        IntentNavigator.openUploadPost((Activity) context, post.image_url, post.description, post.getTagsAsString(), post.id);
    }

    /**
     * Sets both the overflow menu title and the inWishlist flag from the post's wishlist_users
     * list.
     */
    public void updateWishlistState(final Post post) {
        if (post.has_user_added_wishlist(UserService.getCurrentUser())) {
            wishlistLabel = "Remove from Wishlist";
            inWishlist = true;
        } else {
            wishlistLabel = "Add to Wishlist";
            inWishlist = false;
        }
    }

    public void removeFromWishlist(final Post post) {
        User currentUser = UserService.getCurrentUser();
        User removalUser = null;
        // Matches on id rather than on object identity, and removes only the first matching entry.
        for (User user : post.wishlist_users) {
            if (user.id.equals(currentUser.id)) {
                removalUser = user;
                break;
            }
        }
        if (removalUser != null) {
            post.wishlist_users.remove(removalUser);
        }
    }

    /**
     * Mirrors whether the current user has post in their wishlist. toggleWishlist uses it to pick
     * removal or addition.
     */
    boolean inWishlist = false;

    public void openPost() {
        IntentNavigator.openComments(context, post);
    }

    public void toggleWishlist() {
        final User user = UserService.getCurrentUser();
        startPopupAnimation();
        // The nested checks give three outcomes: a null post returns, an in-wishlist post is
        // removed, and anything else is added. The popup animation has already started before the
        // null check.
        if (post == null || inWishlist) {
            if (post == null || !inWishlist) return;
            removeFromWishlist(post);
            inWishlist = false;
            updateWishlistState(post);
            // The reply is a list of posts, and the one with a matching id replaces post. A null
            // reply returns without calling postListener. If no id matches, postListener still
            // gets the locally changed post.
            UserService.removeFromWishlist(context, user, post, new ResultCallback<List<Post>>() {
                @Override
                public void onResult(List<Post> relatedPosts) {
                    if (relatedPosts == null) return;
                    for (Post relatedPost : relatedPosts) {
                        if (relatedPost.id == post.id) {
                            post = relatedPost;
                            updateWishlistState(post);
                            break;
                        }
                    }
                    postListener.onResult(post);
                }
            });
            // This toast appears as soon as the request is sent, without waiting for the reply.
            Toast.makeText(context, "Removed from WishList", Toast.LENGTH_SHORT).show();
        } else {
            AnalyticsTracker.trackWishlistPost();
            // Adds the current user locally only if not already present, so repeated taps do not
            // duplicate the entry. inWishlist keeps the value set here after the reply.
            if (!post.has_user_added_wishlist(user))
                post.wishlist_users.add(user);
            inWishlist = true;
            updateWishlistState(post);
            // The server's copy replaces post and is pushed to the cache and to postListener
            // before the toast is shown.
            PostApi.addToWishlist(context, user, post, new ResultCallback<Post>() {
                @Override
                public void onResult(final Post result) {
                    PostStateCache.updatePostEverywhere(result);
                    post = result;
                    postListener.onResult(post);
                    Toast.makeText(context, "Added to WishList", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shares the post image together with AppUtils.shareMessage and the description through
     * IntentNavigator's direct share method.
     */
    public void sharePostImage() {
        AnalyticsTracker.trackWhatsappSharePost(UserService.getCurrentUser().id, post.id);
        Drawable d = headerHolder.postImageView.getDrawable();
        final String shareText = AppUtils.shareMessage + "\n" + post.description;
        // If the header already shows a Glide bitmap, that bitmap is shared at once. Otherwise
        // image_url is loaded behind a progress dialog, which closes when the bitmap arrives.
        if (d instanceof GlideBitmapDrawable) {
            Bitmap bitmap = ((GlideBitmapDrawable) d).getBitmap();
            IntentNavigator.shareToWhatsApp(context, bitmap, shareText, post.id);
        } else {
            final AlertDialog progressDialog = DialogUtils.showProgressDialog(context, true);
            BitmapDecoder.loadBitmap(context, post.image_url, new ResultCallback<Bitmap>() {
                @Override
                public void onResult(final Bitmap bitmap) {
                    progressDialog.dismiss();
                    IntentNavigator.shareToWhatsApp(context, bitmap, shareText, post.id);
                }
            });
        }
    }

    public void toggleLike() {
        final User user = UserService.getCurrentUser();
        // Same three-way split as toggleWishlist: a null post returns, a liked post is unliked,
        // and anything else is liked.
        if (post == null || liked) {
            if (post == null || !liked) return;
            bottomHolder.favouriteIcon.setImageResource(R.drawable.ic_like_new);
            // List.remove matches by User.equals, so it drops an entry only if it equals the
            // current user object.
            post.likes_users.remove(user);
            liked = false;
            updateLikes(post);
            PostApi.unlikePost(context, UserService.getCurrentUser(), post, new ResultCallback<Post>() {
                @Override
                public void onResult(final Post result) {
                    PostStateCache.updatePostEverywhere(result);
                    post = result;
                    updateLikes(post);
                    bottomHolder.favouriteView.setEnabled(true);
                    postListener.onResult(post);
                }
            });
        } else {
            bottomHolder.favouriteIcon.setImageResource(R.drawable.ic_like_teal_new);
            AnalyticsTracker.trackLikePost();
            liked = true;
            if (!post.has_user_liked_post(user))
                post.likes_users.add(user);
            updateLikes(post);
            // The server's post replaces the local one, and the counts are redrawn from it before
            // the cache and postListener are updated.
            PostApi.likePost(context, user, post, new ResultCallback<Post>() {
                @Override
                public void onResult(final Post result) {
                    post = result;
                    updateLikes(post);
                    PostStateCache.updatePostEverywhere(result);
                    postListener.onResult(post);
                    bottomHolder.favouriteView.setEnabled(true);
                }
            });
        }
    }

    public void shareToOthers() {
        AnalyticsTracker.trackExternalSharePost();
        final Drawable d = headerHolder.postImageView.getDrawable();
        // Same reuse-or-load logic as sharePostImage, but the bitmap and description go to a
        // system share chooser.
        if (d instanceof GlideBitmapDrawable) {
            final Bitmap bitmap = ((GlideBitmapDrawable) d).getBitmap();
            IntentNavigator.shareImageChooser(context, bitmap, post.description, post.id);
        } else {
            final AlertDialog progressDialog = DialogUtils.showProgressDialog(context, true);
            BitmapDecoder.loadBitmap(context, post.image_url, new ResultCallback<Bitmap>() {
                @Override
                public void onResult(final Bitmap bitmap) {
                    progressDialog.dismiss();
                    IntentNavigator.shareImageChooser(context, bitmap, post.description, post.id);
                }
            });
        }
    }

    public void deletePost() {
        AnalyticsTracker.trackDeletePost();
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // The cast requires an Activity context. That activity is finished after a successful
        // delete.
        final Activity activity = (Activity) context;
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.simple_alert, null);
        alert.setView(dialogView);
        final FrameLayout warningFrame = (FrameLayout) dialogView.findViewById(R.id.warning_frame);
        final FrameLayout progressFrame = (FrameLayout) dialogView.findViewById(R.id.progress_frame);
        final Button yesButton = (Button) dialogView.findViewById(R.id.simple_alert_yes);
        final Button noButton = (Button) dialogView.findViewById(R.id.simple_alert_cancel);
        final TextView title = (TextView) dialogView.findViewById(R.id.simple_alert_title);
        final TextView message = (TextView) dialogView.findViewById(R.id.simple_alert_message);
        final AlertDialog dialog = alert.show();
        title.setText(resources.getString(R.string.delete_title));
        title.setTextColor(resources.getColor(R.color.primary_text));
        message.setText(resources.getString(R.string.delete_post_message));
        message.setTextColor(resources.getColor(R.color.secondary_text));
        warningFrame.setVisibility(View.VISIBLE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AnalyticsTracker.trackDeletePostRequested();
                progressFrame.setVisibility(View.VISIBLE);
                warningFrame.setVisibility(View.GONE);
                final User user = UserService.getCurrentUser();
                UserService.deletePost(context, user, post, new ResultCallback<GenericResponse>() {
                    @Override
                    public void onResult(final GenericResponse response) {
                        // On success the post is removed from every cache list and the screen
                        // closes. On failure only a toast is shown, and the dialog stays open with
                        // its progress frame.
                        if (response.isSuccessful()) {
                            PostStateCache.removePostById(post.id);
                            dialog.dismiss();
                            activity.finish();
                            Toast.makeText(context, "Post deleted", Toast.LENGTH_LONG).show();
                        }
                        else Toast.makeText(context, "Cannot be deleted due to some cash claim", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * reportReason lives on the adapter, starts as "" with each dialog, and is set only by the
     * radio and text listeners below.
     */
    public void reportPost() {
        AnalyticsTracker.trackReportPost();
        // Cleared so a reason chosen in an earlier dialog cannot carry over into this one.
        reportReason = "";
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        final Activity activity = (Activity) context;
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.report_alert, null);
        alert.setView(dialogView);
        final FrameLayout warningFrame = (FrameLayout) dialogView.findViewById(R.id.warning_frame);
        final FrameLayout progressFrame = (FrameLayout) dialogView.findViewById(R.id.progress_frame);
        final Button yesButton = (Button) dialogView.findViewById(R.id.simple_alert_yes);
        final Button noButton = (Button) dialogView.findViewById(R.id.simple_alert_cancel);
        final TextView title = (TextView) dialogView.findViewById(R.id.simple_alert_title);
        final RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.radio_group_options);
        final EditText otherReason = (EditText) dialogView.findViewById(R.id.other_reason);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup radioGroup, final int checkedId) {
                switch (checkedId) {
                    case R.id.option_1:
                        reportReason = resources.getString(R.string.report_post_option_1);
                        otherReason.setVisibility(View.GONE);
                        break;
                    case R.id.option_2:
                        reportReason = resources.getString(R.string.report_post_option_2);
                        otherReason.setVisibility(View.GONE);
                        break;
                    case R.id.option_3:
                        reportReason = resources.getString(R.string.report_post_option_3);
                        otherReason.setVisibility(View.GONE);
                        break;
                    case R.id.option_4:
                        // Option 4 copies whatever text the field holds at the moment it is
                        // selected. Later typing is picked up by the watcher below.
                        reportReason = otherReason.getText().toString();
                        otherReason.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        otherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher writes reportReason on every edit of the free-text field.
                reportReason = otherReason.getText().toString();
            }
        });
        final AlertDialog dialog = alert.show();
        title.setText(resources.getString(R.string.report_post_message));
        title.setTextColor(resources.getColor(R.color.primary_text));
        warningFrame.setVisibility(View.VISIBLE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the empty string is refused. A reason of spaces only is sent.
                if (!reportReason.equalsIgnoreCase("")) {
                    progressFrame.setVisibility(View.VISIBLE);
                    warningFrame.setVisibility(View.GONE);
                    final User user = UserService.getCurrentUser();
                    // The reply is not inspected: any result dismisses the dialog, finishes the
                    // activity and shows the toast.
                    UserService.reportPost(context, user, post.id, reportReason, new ResultCallback<JsonObject>() {
                        @Override
                        public void onResult(final JsonObject response) {
                            dialog.dismiss();
                            activity.finish();
                            Toast.makeText(context, "Post reported", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                else Toast.makeText(context, "Please select a reason", Toast.LENGTH_LONG).show();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        });
    }

    public void openPostImage() {
        // Opens the full image_url with the author's first name. A confirmed single tap on the
        // header image calls this.
        IntentNavigator.openPostImage(context, post.image_url, post.user.first_name, null);
    }

    public void buyNow() {
        // The first branch covers posts that cannot be bought and sold-out posts in notify mode.
        // Only posts that can be bought and are not in that sold-out case reach the store lookup.
        if (!post.isBuyEnabled() || (soldOutEnabled && post.is_available == 0)) {
            final String phoneNumber = AppPrefs.getUserPhoneNumber();
            if (phoneNumber == null  || phoneNumber.length() == 0) {
                // Without a stored phone number, the sheet collects one before any counter is
                // sent.
                headerHolder.confirmDialog = new PhoneInputSheet(context, 4);
                headerHolder.confirmDialog.withTitle("Confirm Phone Number").withIcon(R.drawable.best_buy_cart).show();
                headerHolder.confirmDialog.prepareInput();
                headerHolder.confirmDialog.setOnSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsTracker.trackPhoneNumberSubmitted();
                        final String phone = headerHolder.confirmDialog.getPhoneNumber();
                        // Only a 10-character number is stored and sent. Any other length does
                        // nothing, and the sheet stays open.
                        if (phone.length() == 10) {
                            AppPrefs.setUserPhoneNumber(phone);
                            // The notify case sets the sixth counter argument, and the buy-page
                            // case sets the fifth. Both then close the sheet and show the same
                            // message.
                            if (post.is_available == 0 && soldOutEnabled) {
                                AnalyticsTracker.trackUserWantsToBeNotified();
                                PostApi.sendPostCounters(context, UserService.getCurrentUser(), post.id,
                                        0, 0, 0, 0, 0, 1, phone);
                                headerHolder.confirmDialog.close();
                                DialogUtils.showMessageDialog((Activity) context, "Great Choice!", resources.getString(R.string.wanna_buy_button_finish_msg), resources.getString(R.string.button_great));
                            }
                            else {
                                AnalyticsTracker.trackUserWantsToBuyPage();
                                PostApi.sendPostCounters(context, UserService.getCurrentUser(), post.id,
                                        0, 0, 0, 0, 1, 0, phone);
                                headerHolder.confirmDialog.close();
                                DialogUtils.showMessageDialog((Activity) context, "Great Choice!", resources.getString(R.string.wanna_buy_button_finish_msg), resources.getString(R.string.button_great));
                            }
                        }
                    }
                });
                headerHolder.confirmDialog.setMessage(resources.getString(R.string.wanna_buy_button_msg));
                headerHolder.confirmDialog.finishSetup();
            }
            else {
                // With a stored number, the counters are sent at once using that number, and the
                // message dialog follows.
                AnalyticsTracker.trackCallBackClicked();
                if (post.is_available == 0 && soldOutEnabled) {
                    AnalyticsTracker.trackUserWantsToBeNotified();
                    PostApi.sendPostCounters(context, UserService.getCurrentUser(), post.id,
                            0, 0, 0, 0, 0, 1, AppPrefs.getUserPhoneNumber());
                }
                else {
                    AnalyticsTracker.trackUserWantsToBuyPage();
                    PostApi.sendPostCounters(context, UserService.getCurrentUser(), post.id,
                            0, 0, 0, 0, 1, 0, AppPrefs.getUserPhoneNumber());
                }
                DialogUtils.showMessageDialog((Activity) context, "Great Choice!", resources.getString(R.string.wanna_buy_button_finish_msg), resources.getString(R.string.button_great));
            }
        } else {
            // This path sets the second counter argument and sends an empty phone string.
            PostApi.sendPostCounters(context, UserService.getCurrentUser(), post.id, 0, 1, 0, 0, 0, 0, "");
            final AlertDialog progressDialog = DialogUtils.showProgressDialog(context, true);
            BuyService.fetchPostStatus(context, UserService.getCurrentUser(), post.id, true, new ResultCallback<ExactProductsResponse>() {
                @Override
                public void onDone(boolean isNetworkError) {
                    // The progress dialog is dismissed in both onDone and onResult, so it closes
                    // whichever callback arrives.
                    progressDialog.dismiss();
                }

                @Override
                public void onResult(ExactProductsResponse statusResponse) {
                    progressDialog.dismiss();
                    final List<Product> products = statusResponse.exactProducts;
                    // Stored for other screens before any check, so a null or empty list is stored
                    // too.
                    SharedData.products = products;
                    if (products != null && products.size() > 0) {
                        // Routing by count: one product with one variant and exactly one store
                        // opens that store directly. One variant with several stores opens variant
                        // selection. More products or variants, or a product without a variant
                        // list, open the full buy list. An empty or null product list only
                        // dismisses the progress dialog.
                        if (products.size() == 1 && products.get(0).product_variants != null && products.get(0).product_variants.size() == 1) {
                            final List<ProductVariant> product_variants = products.get(0).product_variants;
                            if (product_variants != null && product_variants.size() == 1) {
                                final ProductVariant productVariant = product_variants.get(0);
                                // Null store lists are treated as empty, so the count below is
                                // always a plain sum.
                                final List<OnlineStoreAvailability> onlineStores = productVariant.online_store_availability == null ? new ArrayList<OnlineStoreAvailability>() : productVariant.online_store_availability;
                                final List<RetailStoreAvailability> retailStores = productVariant.retail_store_availability == null ? new ArrayList<RetailStoreAvailability>() : productVariant.retail_store_availability;
                                // Exactly one store in total opens it directly. Zero stores, or
                                // two or more, go to variant selection below.
                                if (onlineStores.size() + retailStores.size() == 1) {
                                    if (onlineStores.size() == 1) {
                                        final OnlineStoreAvailability onlineStore = onlineStores.get(0);
                                        // One random id ties together the tagged URL, the purchase
                                        // status and the recorded visit.
                                        final String generatedUUID = UUID.randomUUID().toString();
                                        if (onlineStore.url.toUpperCase().contains(AppUtils.flipkartName)) {
                                            // Any existing affiliate parameter is cut off before
                                            // the new one is appended. For example,
                                            // "a?x=1&K=old&y=2" with key K becomes
                                            // "a?x=1&K=<uuid>", which also drops everything after
                                            // the old parameter.
                                            if (onlineStore.url.contains(AppUtils.affiliateParam1Key)) {
                                                onlineStore.url = onlineStore.url.split("&" + AppUtils.affiliateParam1Key)[0];
                                            }
                                            onlineStore.url = onlineStore.url + "&" + AppUtils.affiliateParam1Key + "=" + generatedUUID;
                                        }
                                        final WebViewPurchaseStatus purchaseStatus = new WebViewPurchaseStatus();
                                        purchaseStatus.onlineStoreId = onlineStore.online_store_id;
                                        purchaseStatus.userId = UserService.getCurrentUser().id;
                                        purchaseStatus.postId = post.id;
                                        purchaseStatus.productVariantId = productVariant.id;
                                        purchaseStatus.uuid = generatedUUID;
                                        if (onlineStore.online_store_name.toUpperCase().equals(AppUtils.flipkartName)) {
                                            // The store's own app gets a short link through
                                            // BuyService. Without the app, the web page opens
                                            // instead.
                                            if (PackageChecker.isAppInstalled(context, AppUtils.flipkartPackage)) {
                                                // The single-argument URLEncoder.encode uses the
                                                // platform's default charset.
                                                String encodedUrl = URLEncoder.encode(onlineStore.url);
                                                BuyService.fetchShortLink(context, UserService.getCurrentUser(), encodedUrl, new ResultCallback<FKDeepLink>() {
                                                    @Override
                                                    public void onResult(FKDeepLink response) {
                                                        AnalyticsTracker.trackOnlineStoreWebview(purchaseStatus.userId, purchaseStatus.postId,
                                                                onlineStore.id, onlineStore.online_store_name);
                                                        // Replaces the short link's http host with the app's
                                                        // URI scheme and opens it with ACTION_VIEW.
                                                        String deepLinkUrl = response.fkDlResponse.shortened_url.replace("http://fkrt.it", "flipkart://fk.dl");
                                                        Intent intent;
                                                        intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
                                                        context.startActivity(intent);
                                                    }

                                                    // onDone runs when the short link fails, and then
                                                    // opens the store page instead.
                                                    @Override
                                                    public void onDone(boolean success) {
                                                        IntentNavigator.openOnlineStore(context, onlineStore, purchaseStatus);
                                                    }
                                                });
                                            }
                                            else {
                                                // Without the app installed, the deep-link host and
                                                // path are rewritten to the plain host before the
                                                // store page opens.
                                                if (onlineStore.url.contains("dl.flipkart.com/dl"))
                                                    onlineStore.url = onlineStore.url.replace("dl.flipkart.com/dl", "flipkart.com");
                                                IntentNavigator.openOnlineStore(context, onlineStore, purchaseStatus);
                                            }
                                        }
                                        else IntentNavigator.openOnlineStore(context, onlineStore, purchaseStatus);
                                        // Runs for every single-online-store case as soon as
                                        // navigation starts, without waiting for the short-link
                                        // request. The reply is only logged.
                                        UserService.recordOnlineStoreVisit(context, UserService.getCurrentUser(), post.id, productVariant.id, onlineStore.online_store_id, generatedUUID,
                                                new ResultCallback<JsonObject>() {
                                                    @Override
                                                    public void onResult(JsonObject result) {
                                                        Log.i("OnlineRetailerAdapter", "Online store update request returned data");
                                                    }
                                                });
                                    }
                                    else if (retailStores.size() == 1) {
                                        // A lone retail store opens the variant screen with the
                                        // post id as a string.
                                        IntentNavigator.openProductVariant(context, productVariant, String.valueOf(post.id), 0);
                                    }
                                }
                                else {
                                    // Reached when the single variant has zero stores or more than
                                    // one.
                                    IntentNavigator.openSelectedVariant(context, product_variants.get(0), post.id);
                                }
                            }
                        } else {
                            // More than one product, or one product whose variant list is missing
                            // or has other than one entry, opens the full buy list.
                            IntentNavigator.openBuy(context, post, products);
                        }
                    }
                }
            });
        }
    }

    /**
     * Views of one related-post card. buyAvailableLayout and priceView are set in each card bind.
     */
    class FeedCardHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView postImageView;
        ImageView profileImageView;
        TextView profileNameView;
        TextView descriptionView;
        TextView likesView;
        RelativeLayout topLayout;
        RelativeLayout buyAvailableLayout;
        TextView priceView;

        public FeedCardHolder(final View v) {
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_view);
            postImageView = (ImageView) v.findViewById(R.id.postImage);
            profileImageView = (ImageView) v.findViewById(R.id.profileImg);
            profileNameView = (TextView) v.findViewById(R.id.profileNameView);
            descriptionView = (TextView) v.findViewById(R.id.postDescription);
            likesView = (TextView) v.findViewById(R.id.likesView);
            topLayout = (RelativeLayout) v.findViewById(R.id.layoutTop);
            buyAvailableLayout = (RelativeLayout) v.findViewById(R.id.buy_available);
            priceView = (TextView) v.findViewById(R.id.price);
        }
    }

    /**
     * Receives the touches from the header image's GestureDetector. A confirmed single tap opens
     * the full image, and a double tap may toggle the wishlist. The other callbacks return false
     * or do nothing.
     */
    class GestureListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            openPostImage();
            return true;
        }

        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            // toggleWishlist also plays the header's popup animation.
            if (doubleTapEnabled) toggleWishlist();
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(final MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(final MotionEvent e) {

        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            return false;
        }
    }

    /**
     * Package-private and false by default. Only when it is set to true does a double tap on the
     * header image toggle the wishlist.
     */
    boolean doubleTapEnabled = false;
    public void reloadFromCache() {
        // Does nothing if the key has left PostStateCache. Otherwise it takes the cached list and
        // rebinds every row.
        if (PostStateCache.getStateKeys().contains(cacheKey)) {
            posts = PostStateCache.getPosts(cacheKey);
            notifyDataSetChanged();
        }
    }
}
