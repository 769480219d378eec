/*
 * Shows one post in detail, followed by a grid of related posts, with a bottom action bar (like,
 * comment, share, overflow menu, buy) that is visible only while the top of the grid is on screen.
 * onCreateView first builds a PostDetailAdapter holding just the given post so that it appears at
 * once. loadRelatedPosts then fetches related posts through PostApi and replaces the adapter's
 * list. The bar's buttons delegate their actions to the adapter, and the adapter reports an
 * updated post back through a callback that refreshes the like icon and wishlist label.
 */
package com.zalrolio.zwibe.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.PostDetailAdapter;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.SharedData;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnimatedGifImageView;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ParcelHelper;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RelatedPostsFragment extends Fragment {
    private PostDetailAdapter adapter;
    private RecyclerView recyclerView;
    private Post post;
    private RelativeLayout loadingLayout;
    /**
     * Title for the wishlist entry of the overflow menu, set by updateWishlistText to the action
     * the current state allows.
     */
    private String wishlistText;
    ImageView favouriteIcon;
    LinearLayout bottomLayout, favouriteView, whatsappView, overflowView, commentView;
    Button buyButton;
    /**
     * Mirror of the like and wishlist state shown by the bar. refreshIndicators recomputes both
     * from the post, while the favourite click flips liked locally.
     */
    boolean liked = false, wishlisted = false;
    /**
     * Set on pause and cleared on resume, so the cache reload in onResume happens only when
     * returning from a pause, not on first display.
     */
    private boolean paused=false;
    private int soldOutSetting=0;
    private boolean showSoldOut=false;
    StaggeredGridLayoutManager layoutManager;
    /**
     * The first completely visible position of the first span at the previous check.
     * updateBottomVisibility uses it to tell scrolling down from scrolling up while position 1 is
     * at the top.
     */
    int lastFirstVisible;
    public static RelatedPostsFragment newInstance(Post post, Boolean single) {
        Bundle bundle = new Bundle();
        ParcelHelper.putPost(bundle, post);
        RelatedPostsFragment fragment = new RelatedPostsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Re-derives both indicators from the current post and current user. It writes to
     * favouriteIcon, so it is called only after onCreateView has looked that view up.
     */
    private void refreshIndicators(){
        updateLikeIcon();
        updateWishlistText();
    }
    private void updateLikeIcon() {
        if (post.has_user_liked_post(UserService.getCurrentUser())) {
            favouriteIcon.setImageResource(R.drawable.ic_like_teal_new);
            liked=true;
        } else {
            favouriteIcon.setImageResource(R.drawable.ic_like_new);
            liked=false;
        }
    }
    private void updateWishlistText(){
        if(post.has_user_added_wishlist(UserService.getCurrentUser())){
            wishlistText="Remove from Wishlist";
            wishlisted=true;
        } else{
            wishlistText="Add to Wishlist";
            wishlisted=false;
        }
    }

    private void loadRelatedPosts(){
        final RelatedPostsFragment fragment=this;
        PostApi.fetchRelatedPosts(getActivity(), UserService.getCurrentUser(), post.id, new ResultCallback<List<Post>>() {
            @Override
            public void onResult(List<Post> posts) {
                // The fetch completes asynchronously, and a fragment detached in the meantime has
                // no activity to build an adapter with, so the result is dropped.
                if (getActivity() == null) return;
                // The adapter normally exists already from onCreateView. This branch rebuilds it,
                // with the same post-update callback, when the field has been cleared.
                if (adapter == null) {
                    adapter = new PostDetailAdapter(getActivity(),fragment, posts, post, new ResultCallback<Post>() {
                        @Override
                        public void onResult(Post updatedPost) {
                            post=updatedPost;
                            refreshIndicators();
                        }
                    });
                    recyclerView.setAdapter(adapter);

                }
                // The fetched list replaces the single-post list, and the bar visibility is
                // recomputed because the grid contents and positions have just changed.
                adapter.setPosts(posts);
                adapter.notifyDataSetChanged();
                updateBottomVisibility(layoutManager);
            }

            @Override
            public void onDone(boolean success) {

            }
        });

    }
    // Toggles the bottom bar depending on the first visible positions of the grid.
    public void updateBottomVisibility(StaggeredGridLayoutManager manager) {
        // Both arrays hold one entry per span, and only the first span's entry is examined. A span
        // with no such item reports RecyclerView.NO_POSITION (-1), which matches none of the
        // branches below but is still stored in lastFirstVisible.
        int[] positions = manager.findFirstCompletelyVisibleItemPositions((int[]) null);
        // When the first span's top item is not item 0, the detail post has scrolled away, so the
        // bar is hidden.
        if (manager.findFirstVisibleItemPositions((int[]) null)[0] != 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            if (positions[0] == 0) {
                // The indicators are refreshed only on the change from hidden to visible, so they
                // pick up any change made while the bar was hidden.
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    refreshIndicators();
                }

            } else if (positions[0] == 1) {
                // With position 1 fully visible, the previous value decides. Coming from 0
                // (lastFirstVisible 0, positions[0] 1) means a scroll down, so the bar hides.
                // Coming from 1 or more shows it again.
                if (positions[0] > lastFirstVisible)
                    bottomLayout.setVisibility(View.GONE);
                else if (positions[0] <= lastFirstVisible) {
                    if (bottomLayout.getVisibility() == View.GONE) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        refreshIndicators();
                    }
                }
            } else if (positions[0] > 1) {
                bottomLayout.setVisibility(View.GONE);
            }
            lastFirstVisible = positions[0];
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The post is read once here, before any view exists, so the view code below can rely on
        // it being set.
        post = ParcelHelper.getPostFromBundle(bundle);
        setHasOptionsMenu(true);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView =inflater.inflate(R.layout.layout_relatedposts, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Kept in a field because loadRelatedPosts and the scroll listener both pass it to
        // updateBottomVisibility.
        layoutManager = new StaggeredGridLayoutManager(AppUtils.gridColumnCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.layoutBottom);

        favouriteIcon = (ImageView)rootView.findViewById(R.id.post_favourite);
        whatsappView = (LinearLayout) rootView.findViewById(R.id.post_whatsapp_view);
        favouriteView = (LinearLayout) rootView.findViewById(R.id.post_favourite_view);
        commentView = (LinearLayout) rootView.findViewById(R.id.post_comment_view);

        overflowView  = (LinearLayout) rootView.findViewById(R.id.post_overflow);
        buyButton = (Button)rootView.findViewById(R.id.best_buy_button);
        loadingLayout=(RelativeLayout)rootView.findViewById(R.id.loadingLayout);
        AnimatedGifImageView animatedGifImageView = (AnimatedGifImageView)rootView.findViewById(R.id.animatedGifImageView);
        animatedGifImageView.setMaxHeight(75);
        animatedGifImageView.setMaxWidth(75);
        animatedGifImageView.setVisibility(View.VISIBLE);
        animatedGifImageView.setAnimatedGif(R.raw.loader_teal, AnimatedGifImageView.GifScaleMode.AS_IS);

        // The config value must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. Only the value 1 enables the sold-out handling.
        soldOutSetting= Integer.valueOf(AppConfig.getInstance().getValue("show_sold_out"));
        if(soldOutSetting==1){showSoldOut=true;}
        else showSoldOut=false;
        // An unavailable post with sold-out display enabled turns the buy button into a notify-me
        // button. Whether the button shows at all depends only on isBuyEnabled.
        if (post.is_available==0&&showSoldOut) {
            buyButton.setText(getResources().getString(R.string.button_notify_me));
            buyButton.setBackgroundResource(R.drawable.teal_button_background);
        } else if(!post.isBuyEnabled()){

        }
        if(post.isBuyEnabled())
            buyButton.setVisibility(View.VISIBLE);
        else
            buyButton.setVisibility(View.GONE);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( adapter!=null)
                    adapter.buyNow();
            }
        });
        refreshIndicators();
        overflowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_share_others:
                                adapter.shareToOthers();
                                break;
                            case R.id.action_delete:
                                adapter.deletePost();
                                break;

                            case R.id.action_edit:
                                adapter.editPost();
                                break;
                            case R.id.action_check_it_out:
                                IntentNavigator.openCheckout(getActivity(), post);

                                break;

                            case R.id.action_wishlist:
                                adapter.toggleWishlist();

                                break;
                            case R.id.action_report:
                                adapter.reportPost();

                                break;
                        }
                        return true;
                    }
                });
                popup.inflate(R.menu.menu_post_detail_dock);
                Menu menu=popup.getMenu();
                // The post's author sees edit and delete but not report, and everyone else sees
                // report but not edit or delete. The wishlist entry's title comes from the last
                // refreshIndicators call.
                if(!post.user.id.equals(UserService.getCurrentUser().id)) {
                    menu.findItem(R.id.action_delete).setVisible(false);
                    menu.findItem(R.id.action_edit).setVisible(false);
                } else{
                    menu.findItem(R.id.action_report).setVisible(false);

                }
                menu.findItem(R.id.action_wishlist).setTitle(wishlistText);


                popup.show();
            }
        });

        favouriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is flipped immediately for feedback, and the adapter then performs the
                // like toggle when it exists.
                if(!liked){
                    favouriteIcon.setImageResource(R.drawable.ic_like_teal_new);
                    liked=true;
                }else{
                    favouriteIcon.setImageResource(R.drawable.ic_like_new);
                    liked=false;
                }
                if(adapter!=null)
                    adapter.toggleLike();
            }
        });
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.openPost();

            }
        });
        whatsappView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter!=null)
                    adapter.sharePostImage();
            }
        });
        // Starting with a list that holds only this post lets the detail appear at once, before
        // the related posts arrive.
        List<Post> posts = new ArrayList<Post>();
        posts.add(post);

        bottomLayout.setVisibility(View.VISIBLE);

        adapter = new PostDetailAdapter(getActivity(),this, posts, post, new ResultCallback<Post>() {
            @Override
            public void onResult(Post updatedPost) {
                post=updatedPost;
                refreshIndicators();
            }
        });

        loadingLayout.setVisibility(View.GONE);

        recyclerView.setAdapter(adapter);
        recyclerView.invalidate();
        // The fetch starts only after the adapter is attached, so its result normally updates this
        // adapter rather than creating another.
        loadRelatedPosts();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Re-evaluated on every scroll so that the bar follows the grid position.
                updateBottomVisibility(layoutManager);
            }


        });
        return rootView;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Dropping the field releases this fragment's reference to the adapter, which was built
        // with this fragment and its activity.
        if(adapter!=null){
            adapter = null;
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        paused=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen may have updated this post and stored it in SharedData.currentPost. When
        // the ids match, the check-it-out count is copied onto the local post and the adapter
        // receives the shared copy.
        if (SharedData.currentPost != null&&SharedData.currentPost.id== post.id) {
            post.check_it_out_count = SharedData.currentPost.check_it_out_count;
            adapter.setPost(SharedData.currentPost);
        }
        // The adapter is reloaded from its cache only after a real pause, and only while it still
        // exists.
        if(paused&&adapter!=null)
            adapter.reloadFromCache();
        paused=false;

    }





    @Override
    public void onStop() {
        super.onStop();
        // Each stop empties Glide's in-memory image cache, so images are loaded again from its
        // disk cache or the network when the screen returns.
        Glide.get(getActivity()).clearMemory();
        Log.i("Memory clear", " Memory");

    }




}
