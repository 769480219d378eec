package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.cardstack.SwipeDeck;
import com.zalrolio.zwibe.model.Post;
import com.zalrolio.zwibe.model.SwipeCard;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.PostApi;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;
import com.zalrolio.zwibe.utils.SwipeCardHelper;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

/**
 * Adapter of swipe cards.
 * Populates data related to all card viz. post, user, simple message, invitation and tutorial
 */
public class SwipeCardAdapter extends BaseAdapter {

    // List of all the Swipe cards
    private List<SwipeCard> cards;
    /**
     * Must be an Activity: every create method casts it to one to get its layout inflater, and any
     * other Context throws ClassCastException.
     */
    private Context context;
    private SwipeDeck deck;
    /**
     * Holds the user last passed to bindUserDetails; each profile button keeps its own card's user.
     */
    private User user;

    /**
     * Constructor
     */
    public SwipeCardAdapter(SwipeDeck deck, List<SwipeCard> cards, Context context) {
        // The caller's list is kept by reference, so later changes to it show up in getCount and
        // getView.
        this.cards = cards;
        this.context = context;
        this.deck = deck;
    }

    /**
     * Setup an onClick on the views that lets the user know where to tap
     * to remove the tutorial card. Dismisses the top card when clicked.
     */
    private View wireTutorialClick(View v) {

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();
            }
        });

        return v;
    }

    /**
     * Setup an onClick on the search views to open
     * search intent and dismiss top card.
     */
    private View wireSearchClick(View v, final SwipeCard card) {

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();

                //open Search
                Intent intent = IntentNavigator.createSearchIntent(context);
                intent.setAction(Intent.ACTION_SEARCH);

                // Without a param_value the search screen opens with no query extra. The top card
                // is dismissed before the search activity starts.
                if (card.param_value != null) {
                    intent.putExtra(SearchManager.QUERY, card.param_value);
                }

                context.startActivity(intent);
            }
        });

        return v;
    }

    /**
     * Create the Card of type user and populate its
     * data (name, profile pic, message, Open profile button).
     */
    private View createUserCard(View convertView, ViewGroup parent, SwipeCard card) {

        View cardView = convertView;
        final TextView nameText;
        TextView messageText;
        final ImageView profileImage;
        final Button openProfileButton;
        final LinearLayout loadingLayout;

        // Inflates only when there is no view to reuse. Every field below is rebound either way,
        // and the button is disabled again so a reused view starts from the loading state.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            cardView = inflater.inflate(R.layout.swipe_card_user, parent, false);
        }

        nameText = (TextView) cardView.findViewById(R.id.title);
        messageText = (TextView) cardView.findViewById(R.id.message);
        profileImage = (ImageView) cardView.findViewById(R.id.image);
        openProfileButton = (Button) cardView.findViewById(R.id.card_primary_button);
        loadingLayout = (LinearLayout) cardView.findViewById(R.id.loadingLayout);

        /**
         * Keep this button disabled until the {@link User} is loaded.
         */
        openProfileButton.setEnabled(false);

        //Show message in the swipe notification card
        messageText.setText(card.message);

        //Show user name and image in the swipe notification card
        if (card.obj_id != null) {
            // The fetch runs only when there is an obj_id. If there is none, or the result is
            // null, the button stays disabled and the loading layout stays visible.
            UserService.fetchUserById(ZwibeApplication.getInstance(), UserService.getCurrentUser(), card.obj_id, new ResultCallback<User>() {
                @Override
                public void onResult(User result) {
                    if (result != null) {
                        bindUserDetails(result, openProfileButton, nameText, profileImage, loadingLayout);
                    }
                }

                // A failed fetch is ignored, and the card keeps its loading state.
                @Override
                public void onDone(boolean success) {

                }

            });
        }
        return cardView;
    }

    /**
     * Populates the post's image and description in the
     * Post card.
     */
    private void bindPostCard(Post post, final ImageView iv, final TextView descriptionText, final SwipeCard card) {

        Glide.with(context)
                .load(post.image_medium_url)
                .placeholder(R.drawable.loading)
                .dontAnimate()
                .into(iv);

        // A missing or empty message falls back to the post's description.
        if (card.message == null || card.message.length() == 0) {
            descriptionText.setText(post.description);
        } else {
            descriptionText.setText(card.message);
        }

        // Runs after the asynchronous result arrives, so observers of this adapter see the newly
        // bound data.
        notifyDataSetChanged();
    }

    /**
     * Bind user name and profile pic in the User Profile card.
     */
    private void bindUserDetails(User result, final Button openProfileButton, final TextView nameText, final ImageView iv, final LinearLayout loadingLayout) {

        user = result;
        loadingLayout.setVisibility(View.GONE);

        //Enable button only when user details are loaded
        openProfileButton.setEnabled(true);
        nameText.setText(user.name);

        Glide.with(context)
                .load(user.profile_picture)
                .dontAnimate()
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(context)})
                .into(iv);

        openProfileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();
                IntentNavigator.openProfileIfLoggedIn(context, result.id);
            }
        });

        notifyDataSetChanged();
    }

    /**
     * Setup an onClick on the views that dismisses the top
     * card and opens the invite screen.
     */
    private View wireInviteClick(View v) {

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();
                IntentNavigator.openInviteFriends(context);
            }
        });

        return v;
    }

    /**
     * Prepare a General card and populate its data on view.
     * Invite card, tutorial card and simple message card
     * comes under General card.
     */
    private View createGeneralCard(View convertView, ViewGroup parent, SwipeCard card) {
        View cardView = convertView;
        ImageView iv;
        TextView messageText;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            cardView = inflater.inflate(R.layout.swipe_card_general, parent, false);
        }

        messageText = (TextView) cardView.findViewById(R.id.message);
        iv = (ImageView) cardView.findViewById(R.id.image);

        //Populate only non-null Image and Message fields.
        if (card.message != null && !card.message.isEmpty()) {
            messageText.setText(card.message);
        } else {
            // A null or empty message hides the text. A null or empty image URL leaves the image
            // view untouched.
            messageText.setVisibility(View.GONE);
        }

        if (card.image_url != null && !card.image_url.isEmpty()) {
            Glide.with(context)
                    .load(card.image_url)
                    .placeholder(R.drawable.loading)
                    .dontAnimate()
                    .into(iv);
        }

        //Check the type of card and assign appropriate onClicks
        if (AppUtils.searchFeedType.equalsIgnoreCase(card.type))
            cardView = wireSearchClick(cardView, card);
        else if (AppUtils.simpleMessageType.equalsIgnoreCase(card.type)) {
            //Simple message cards get no click action.

        } else if (AppUtils.inviteType.equalsIgnoreCase(card.type))
            cardView = wireInviteClick(cardView);
        else if (AppUtils.tutorialFeedType.equalsIgnoreCase(card.type))
            cardView = wireTutorialClick(cardView);

        // Types other than the four matched above get no click action from this method.
        return cardView;
    }

    /**
     * Create post card and populate its data (post's
     * image and description) on view.
     */
    private View createPostCard(View convertView, ViewGroup parent, final SwipeCard card) {

        View cardView = convertView;
        final ImageView postImage;
        final TextView descriptionText;
        Button openPostButton;
        final LinearLayout loadingLayout;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            cardView = inflater.inflate(R.layout.swipe_card_post, parent, false);
        }

        descriptionText = (TextView) cardView.findViewById(R.id.message);
        postImage = (ImageView) cardView.findViewById(R.id.image);
        openPostButton = (Button) cardView.findViewById(R.id.card_primary_button);
        loadingLayout = (LinearLayout) cardView.findViewById(R.id.loadingLayout);

        // obj_id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. The tap handler and the fetch parse it only when it is non-null;
        // without one, a tap only dismisses the card.
        final String objId = card.obj_id;
        openPostButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();
                if (objId != null)
                    IntentNavigator.openPostById(context, Integer.parseInt(objId));
            }
        });

        if (objId != null) {
            PostApi.fetchPost(ZwibeApplication.getInstance(), UserService.getCurrentUser(), Integer.parseInt(objId), new ResultCallback<Post>() {
                @Override
                public void onResult(Post post) {

                    if (post != null) {
                        bindPostCard(post, postImage, descriptionText, card);
                        // The loading overlay hides only for a non-null post, after bindPostCard
                        // has set the image and text.
                        loadingLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onDone(boolean success) {
                }
            });
        }
        return cardView;
    }

    /**
     * Create card of type image and populate its message and image
     * on view. Taps redirects user to the card's post.
     */
    private View createImageCard(View convertView, ViewGroup parent, final SwipeCard card) {

        View cardView = convertView;
        TextView messageText;
        final ImageView iv;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Image cards share the general layout. The whole card is the tap target and opens the
            // post by obj_id, which is parsed only when tapped, and only when there is one.
            cardView = inflater.inflate(R.layout.swipe_card_general, parent, false);
        }

        messageText = (TextView) cardView.findViewById(R.id.message);
        iv = (ImageView) cardView.findViewById(R.id.image);

        //Show message above image in the swipe image card
        messageText.setText(card.message);

        final String objId = card.obj_id;
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissTopCard();
                if (objId != null)
                    IntentNavigator.openPostById(context, Integer.parseInt(objId));
            }
        });

        Glide.with(context)
                .load(card.image_url)
                .placeholder(R.drawable.loading)
                .dontAnimate()
                .into(iv);

        return cardView;
    }

    /**
     * Dismiss the top card from Deck view. It also removes the
     * current top card from notifications list.
     */
    private void dismissTopCard() {

        // Read before removeTopSwipeCard so analytics records the card being dismissed rather than
        // the one after it. The deck swipe, the stored-list removal and the empty check then run
        // in that order. The check reads the list after the removal, so dismissing the last card
        // hides the deck.
        SwipeCard card = SwipeCardHelper.getFirstSwipeCard();
        AnalyticsTracker.trackSwipeCardClicked(card);

        //Dismiss the card from Swipe deck.
        deck.swipeTopCard(200, false);

        //Remove the top swipe card and store in the pref
        AppPrefs.removeTopSwipeCard();

        //Hide the Container view if notification list is empty
        if (AppPrefs.getSwipeCardList().isEmpty()) {
            deck.setVisibility(View.GONE);
        }

    }

    /**
     * Return SwipeCard on the required position
     */
    public SwipeCard getCard(int position) {
        return cards.get(position);
    }

    /**
     *  Return total SwipeCards in the list
     */
    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return getCard(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever cards are removed from the front.
        return position;
    }

    /**
     * Return a unique view with pre-populated fields
     * (based on the type of notification. Post, User or Simple Message)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Types match without regard to case. A post card with a non-empty image_url becomes an
        // image card, and one without becomes a post card. Every other type, including one not
        // listed, gets the general card.
        SwipeCard card = getCard(position);

        if (AppUtils.feedUserType.equalsIgnoreCase(card.type)) {
            convertView = createUserCard(convertView, parent, card);
        } else if (AppUtils.feedPostType.equalsIgnoreCase(card.type)) {
            //For the posts having a Image URL we create a Image Card else Post Card.
            if (card.image_url != null && !card.image_url.isEmpty())
                convertView = createImageCard(convertView, parent, card);
            else
                convertView = createPostCard(convertView, parent, card);
        } else
            convertView = createGeneralCard(convertView, parent, card);

        return convertView;
    }


}
