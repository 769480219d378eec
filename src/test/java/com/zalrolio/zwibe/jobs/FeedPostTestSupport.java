/*
 * Helpers shared by the feed and post tests. They find a view by its exact visible text, then walk
 * up its parents, either to the nearest clickable view or to the row that is a direct child of a
 * RecyclerView. Every simulated UI action ends with settle() so that callers assert on a quiet
 * screen. Other users' actions skip the app and go to the test server's /api/v1 form endpoints
 * over a plain HttpURLConnection.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrolio.zwibe.AppTestSupport;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;

import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the feed and post tests share: the signed-in home screen, cards, the post's overflow menu. */
abstract class FeedPostTestSupport extends AppTestSupport {

    /**
     * The auth token serverPostJson uses to read posts as user 101, the user the tests sign in as.
     */
    static final String ASHA = "token-101";

    AppActivity home() {
        return launch(logInWithFacebook("1001"));
    }

    static boolean shows(Activity activity, String text) {
        // Matches whole strings among all visible texts under the decor view, so a partial caption
        // never counts.
        return visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Taps the nearest clickable view around the text, as a finger on it would. */
    static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The walk stops at the first ancestor that has a click listener; if it climbs past the
        // top without finding one, the cast fails.
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** The feed card that shows the caption. */
    static View card(Activity activity, String caption) {
        View view = findText(activity.getWindow().getDecorView(), caption);
        assertNotNull(caption, view);
        // The walk stops at the view whose parent is the RecyclerView, which is the whole item
        // row, not just the caption.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView))
            view = (View) view.getParent();
        return view;
    }

    /** Taps the picture area of the feed card that shows the caption. */
    static void tapCard(Activity activity, String caption) {
        // Only the layoutTop area is clicked, because that is the part of the card that opens the
        // post.
        card(activity, caption).findViewById(R.id.layoutTop).performClick();
        settle();
    }

    /** From the home feed, taps the card with the caption and opens the post screen it starts. */
    PostViewActivity openPost(String caption) {
        AppActivity home = home();
        tapCard(home, caption);
        Intent next = nextStarted();
        assertEquals(PostViewActivity.class.getName(), next.getComponent().getClassName());
        return launch(next);
    }

    /** Opens the post's overflow menu and picks the item. */
    static void overflow(Activity post, int itemId) {
        post.findViewById(R.id.post_overflow).performClick();
        // The popup is never drawn, so the chosen item is passed straight to its click listener,
        // just as a tap on it would be.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem item = popup.getMenu().findItem(itemId);
        assertNotNull(item);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
        settle();
    }

    /** Another user's action on the server, as their own app would send it (form POST). */
    JsonElement serverPost(String path, String authToken, String form) {
        try {
            // The path is relative to /api/v1 on the running test server, for example
            // "/posts/5/like".
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1" + path).openConnection();
            c.setRequestMethod("POST");
            // setDoOutput must be set before getOutputStream, or the request body cannot be
            // written.
            c.setDoOutput(true);
            c.setRequestProperty("X-AUTH-TOKEN", authToken);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The form string must already be URL-encoded pairs, such as "user_id=102".
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on an error status, and that IOException is turned into a test
            // failure below.
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(in);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    JsonObject serverPostJson(int id) {
        // Reads a post as user 101, so any per-user fields reflect the signed-in user.
        return serverGet("/posts/" + id, ASHA).getAsJsonObject();
    }
}
