/*
 * Robolectric tests that drive the home feed through its real screens against the test server.
 * They cover the two tabs, pull-to-refresh, the offline cache and the swipe-card deck. Each test
 * signs in through the shared support and launches the home activity. It then acts on views found
 * by their visible text and asserts on what is shown, on the intent started next, or on stored
 * cards. Other users' actions go straight to the server with serverPost, so the feed only shows
 * them after a reload. The helpers at the end fake a finger drag and wait out a swiped card's
 * exit.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.utils.SwipeCardHelper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Home feed: both tabs, pull to refresh, the offline cache, the swipe-card deck. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends FeedPostTestSupport {

    @Test
    public void homeFeedShowsForYouThenFollowingAndKeepsTheTab() {
        // home() signs in as user 1001 and launches the screen that the login intent leads to.
        AppActivity home = home();
        // "For You" (my_taste) has every visible post, the one of someone Asha doesn't follow too.
        assertTrue(shows(home, "Boots season"));
        assertTrue(shows(home, "Weekend watch"));

        // tap walks up from the label to its nearest clickable ancestor, so this presses the tab
        // itself rather than the text.
        tap(home, "Following");
        // On Following, the post whose author is not followed drops out, while the followed
        // author's post and the user's own comment card stay.
        assertFalse(shows(home, "Boots season"));
        assertTrue(shows(home, "Weekend watch"));
        assertTrue(shows(home, "You commented"));

        // The tab is kept: the next home screen opens on "Following".
        AppActivity again = launch(new Intent(app, AppActivity.class));
        assertFalse(shows(again, "Boots season"));
        assertTrue(shows(again, "You commented"));
    }

    @Test
    public void pullToRefreshShowsWhatFollowedPeopleDidSince() {
        AppActivity home = home();
        tap(home, "Following");
        // This baseline shows the post is absent before the like, so the later assertion can only
        // pass if the refresh brought in new activity.
        assertFalse(shows(home, "Boots season"));

        // Rohan, whom Asha follows, likes Meera's post.
        serverPost("/posts/5/like", "token-102", "user_id=102");
        // The drag goes through the SwipeRefreshLayout's own touch handling, so the gesture must
        // be long enough to trigger a refresh.
        pull(home.findViewById(R.id.swipeRefreshLayout));
        assertTrue(shows(home, "Boots season"));
    }

    @Test
    public void offlineHomeFeedShowsEachTabsCachedPosts() {
        // Following is opened while the server is still up, so that tab's posts can be cached
        // alongside For You's.
        tap(home(), "Following");
        // Stopping the server is not enough on its own: every registered network callback is also
        // told that the network is gone, so connectivity listeners switch to offline.
        server.stop();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks())
            callback.onLost(ReflectionHelpers.callConstructor(Network.class, ReflectionHelpers.ClassParameter.from(int.class, 1)));

        // This launch opens on the saved Following tab, so the first posts shown come from that
        // tab's cache.
        AppActivity offline = launch(new Intent(app, AppActivity.class));
        assertTrue(shows(offline, "Weekend watch"));
        assertFalse(shows(offline, "Boots season"));
        // Switching tabs while offline must read For You's own cache, which also holds the post by
        // the unfollowed author.
        tap(offline, "For You");
        assertTrue(shows(offline, "Weekend watch"));
        assertTrue(shows(offline, "Boots season"));
    }

    @Test
    public void swipeCardOpensItsPostAndLeavesTheDeck() throws Exception {
        // A pushed POST card (as the push receiver stores it) for Rohan's post 3.
        Intent toHome = logInWithFacebook("1001");
        // The card is stored before the home screen starts, so the deck finds it on launch; obj_id
        // is the post to open and message is the card text.
        SwipeCardHelper.addSwipeCardFromJson(new JSONObject().put("type", "POST").put("obj_id", "3").put("message", "Seen this?"));
        AppActivity home = launch(toHome);
        View deck = home.findViewById(R.id.swipe_deck);
        assertTrue(deck.isShown());
        assertTrue(findText(deck, "Seen this?") != null);

        deck.findViewById(R.id.card_primary_button).performClick();
        settle();
        Intent next = nextStarted();
        assertEquals(PostViewActivity.class.getName(), next.getComponent().getClassName());
        // Using the card removes it from the stored list at once, so it cannot come back on a
        // later launch.
        assertTrue(AppPrefs.getSwipeCardList().isEmpty());
        assertFalse(deck.isShown());
        // Opening the started intent shows post 3, whose caption is "Weekend watch".
        assertTrue(shows(launch(next), "Weekend watch"));
    }

    /**
     * Native graphics mode decodes real pixels, which Bitmap.sameAs needs to compare the two
     * avatars meaningfully.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activityCardAvatarIsWhoActedAndOpensThem() {
        // Rohan, whom Asha follows, likes Meera's post: its card's avatar shows and opens Rohan, as on
        // his own post's card.
        serverPost("/posts/5/like", "token-102", "user_id=102");
        AppActivity home = home();
        tap(home, "Following");
        // The liked post belongs to another author, but its activity card should still carry the
        // acting user's avatar.
        ImageView avatar = (ImageView) card(home, "Boots season").findViewById(R.id.profileImg);
        ImageView rohan = (ImageView) card(home, "Weekend watch").findViewById(R.id.profileImg);
        // The reference bitmap comes from user 102's own post card, so equal pixels mean the
        // activity card shows the actor.
        assertTrue(shown(avatar).sameAs(shown(rohan)));
        avatar.performClick();
        settle();
        // The profile screen receives the actor's id, 102, not the id of the post's author.
        assertEquals("102", nextStarted().getStringExtra("userId"));
    }

    private static Bitmap shown(ImageView view) {
        // This assumes Glide has already set a GlideBitmapDrawable; a placeholder of any other
        // type would throw ClassCastException here.
        return ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void swipeCardsWithoutMessageOrPost() throws Exception {
        // Pushed POST cards, the newest on top: post 3 with no message, one with no post, an image
        // card with no post.
        Intent toHome = logInWithFacebook("1001");
        // Cards are added bottom-first, so from the top the deck reads: post 3 with no message,
        // then "New this week" with no post, then the "Big sale" image card.
        SwipeCardHelper.addSwipeCardFromJson(new JSONObject().put("type", "POST").put("message", "Big sale")
                .put("image_url", server.baseUrl() + "/assets/cards/sale.png"));
        SwipeCardHelper.addSwipeCardFromJson(new JSONObject().put("type", "POST").put("message", "New this week"));
        SwipeCardHelper.addSwipeCardFromJson(new JSONObject().put("type", "POST").put("obj_id", "3"));
        AppActivity home = launch(toHome);
        ViewGroup deck = home.findViewById(R.id.swipe_deck);
        // A card that has obj_id but no message shows the post's own caption instead.
        assertNotNull(findText(topCard(deck), "Weekend watch"));

        topCard(deck).findViewById(R.id.card_primary_button).performClick();
        assertEquals(PostViewActivity.class.getName(), nextAfterSwipe().getComponent().getClassName());
        // The second card has no obj_id, so its button dismisses it without starting any screen.
        topCard(deck).findViewById(R.id.card_primary_button).performClick();
        assertNull(nextAfterSwipe());
        assertNotNull(findText(topCard(deck), "Big sale"));
        // The image card is dismissed by tapping its body, and that starts nothing either.
        topCard(deck).performClick();
        assertNull(nextAfterSwipe());
        // Once the last card has gone, the deck itself is hidden.
        assertFalse(deck.isShown());
    }

    private static View topCard(ViewGroup deck) {
        // The last child is the one drawn on top; on an empty deck getChildAt(-1) returns null.
        return deck.getChildAt(deck.getChildCount() - 1);
    }

    /** Lets the tapped card fly off and the deck move on, and answers the screen the tap opened. */
    private Intent nextAfterSwipe() {
        // Advancing the main looper's clock by a second runs the delayed callbacks that finish the
        // fly-off and move the deck on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        return nextStarted();
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View layout) {
        // All events share the same down time t, and each later event is stamped 50 ms after the
        // previous one.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 10 and lifts at y 1200, a downward drag of 1190 px, with two
        // MOVE steps in between.
        float[] ys = {10, 300, 900, 1200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            // Each event goes back to the pool once it has been dispatched.
            e.recycle();
        }
        // settle runs after the lift so the refresh has finished before the caller makes its
        // assertions.
        settle();
    }
}
