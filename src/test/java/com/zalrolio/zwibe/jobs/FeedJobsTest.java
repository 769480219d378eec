package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.utils.SwipeCardHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J13 home feed: both tabs, pull to refresh, the offline cache, the swipe-card deck. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends FeedPostTestSupport {

    @Test
    public void homeFeedShowsForYouThenFollowingAndKeepsTheTab() {
        AppActivity home = home();
        // "For You" (my_taste) has every visible post, the one of someone Asha doesn't follow too.
        assertTrue(shows(home, "Boots season"));
        assertTrue(shows(home, "Weekend watch"));

        tap(home, "Following");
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
        assertFalse(shows(home, "Boots season"));

        // Rohan, whom Asha follows, likes Meera's post.
        serverPost("/posts/5/like", "token-102", "user_id=102");
        pull(home.findViewById(R.id.swipeRefreshLayout));
        assertTrue(shows(home, "Boots season"));
    }

    @Test
    public void offlineHomeFeedShowsEachTabsCachedPosts() {
        tap(home(), "Following");
        server.stop();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks())
            callback.onLost(ReflectionHelpers.callConstructor(Network.class, ReflectionHelpers.ClassParameter.from(int.class, 1)));

        AppActivity offline = launch(new Intent(app, AppActivity.class));
        assertTrue(shows(offline, "Weekend watch"));
        assertFalse(shows(offline, "Boots season"));
        tap(offline, "For You");
        assertTrue(shows(offline, "Weekend watch"));
        assertTrue(shows(offline, "Boots season"));
    }

    @Test
    public void swipeCardOpensItsPostAndLeavesTheDeck() throws Exception {
        // A pushed POST card (as the push receiver stores it) for Rohan's post 3.
        Intent toHome = logInWithFacebook("1001");
        SwipeCardHelper.addSwipeCardFromJson(new JSONObject().put("type", "POST").put("obj_id", "3").put("message", "Seen this?"));
        AppActivity home = launch(toHome);
        View deck = home.findViewById(R.id.swipe_deck);
        assertTrue(deck.isShown());
        assertTrue(findText(deck, "Seen this?") != null);

        deck.findViewById(R.id.card_primary_button).performClick();
        settle();
        Intent next = nextStarted();
        assertEquals(PostViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPrefs.getSwipeCardList().isEmpty());
        assertFalse(deck.isShown());
        assertTrue(shows(launch(next), "Weekend watch"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[] ys = {10, 300, 900, 1200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }
}
