/*
 * Drives the search flows through the real activities under Robolectric. Each test signs in, goes
 * from the home toolbar to the explore screen, and turns every started intent into the next screen
 * by launching it, so one screen's output intent is the next screen's input. Checks read the
 * visible text of whole windows, so they rely on the fixture data the test server returns. A
 * follow made from the explore list is checked twice: on the in-memory session user and on the
 * server's stored following list.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.zalrolio.zwibe.AppTestSupport;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.ExploreSearchActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.activities.ProfileActivity;
import com.zalrolio.zwibe.activities.SearchActivity;
import com.zalrolio.zwibe.activities.TagLookUpActivity;
import com.zalrolio.zwibe.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** Search users, posts and brands; tag lookup. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends AppTestSupport {

    /** Signs in as 101 and taps the home toolbar's search: the explore screen. */
    private ExploreSearchActivity explore() {
        // The intent returned by sign-in is launched so home is the current screen, and its
        // options menu is then driven directly with a fake menu item.
        AppActivity home = launch(logInWithFacebook("1001"));
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        // The toolbar action only starts the explore screen, so the started intent has to be taken
        // from the queue and launched before the screen exists.
        return launch(next(ExploreSearchActivity.class));
    }

    /**
     * Pops the next started intent and fails unless it targets exactly the given activity class,
     * comparing fully qualified names. The intent is returned so the caller can launch it or read
     * its extras.
     */
    private Intent next(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Gathers the shown text of every visible view under the window's root. It is used both for
     * the checks and for the failure messages.
     */
    private static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Finds the view by its exact text and, if it is absent, fails with every visible text in the
     * message. It then clicks the view and settles, so loads started by the click finish before
     * the next check.
     */
    private static void tap(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not in " + texts(activity), view);
        view.performClick();
        settle();
    }

    /**
     * The keyboard's search action, not the text change, is what runs the search. Nothing is
     * settled here, so callers inspect the started intents right after.
     */
    private static void searchFor(ExploreSearchActivity explore, String query) {
        EditText field = (EditText) explore.findViewById(R.id.explore_search_field);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void exploreShowsTrendingAndFollowsFromIt() {
        ExploreSearchActivity explore = explore();
        List<String> texts = texts(explore);
        for (String name : new String[]{"Rohan Mehta", "Meera Iyer", "Zwibe", "Urban Threads"})
            assertTrue(texts.toString(), texts.contains(name));
        assertTrue(explore.findViewById(R.id.explore_posts_label).isShown());
        assertTrue(texts.toString(), texts.contains("Summer edit: floral dresses are back"));

        // The follow icon sits in the same row as the name, so the row is reached as the parent of
        // the name's view.
        View meera = (View) findText(explore.getWindow().getDecorView(), "Meera Iyer").getParent();
        meera.findViewById(R.id.followIcon).performClick();
        settle();
        // The follow must already show on the local session user before the server's copy is read
        // below.
        assertTrue(UserService.getCurrentUser().isFollowingUser(userWithId("103")));
        // Scans the server's following array for id 103, which proves the follow reached the
        // server and not only the local session.
        boolean held = false;
        for (JsonElement u : serverGet("/users/101", UserService.getCurrentUser().authToken).getAsJsonObject().getAsJsonArray("following"))
            held |= u.getAsJsonObject().get("id").getAsString().equals("103");
        assertTrue(held);
    }

    @Test
    public void searchShowsPostsUsersAndBrandsTabs() {
        ExploreSearchActivity explore = explore();
        // A query of only spaces must start nothing, so blank input is dropped before any search
        // screen opens.
        searchFor(explore, "   ");
        assertNull(nextStarted());

        searchFor(explore, "an");
        // The search screen must be opened with the standard search action and the query under
        // SearchManager.QUERY, the same contract a system search uses.
        Intent intent = next(SearchActivity.class);
        assertEquals(Intent.ACTION_SEARCH, intent.getAction());
        assertEquals("an", intent.getStringExtra(SearchManager.QUERY));
        SearchActivity search = launch(intent);
        List<String> texts = texts(search);
        // Each tab title carries its result count. For the query "an", the fixture data gives one
        // post, one user and one brand.
        assertTrue(texts.toString(), texts.contains("Posts (1)"));
        assertTrue(texts.toString(), texts.contains("Users (1)"));
        assertTrue(texts.toString(), texts.contains("Brands (1)"));
        assertTrue(texts.toString(), texts.contains("My new canvas sneakers"));

        tap(search, "Users (1)");
        assertTrue(texts(search).toString(), texts(search).contains("Rohan Mehta"));
        // Tapping a brand row opens its profile, with the brand's id passed in the userId extra.
        tap(search, "Brands (1)");
        ((View) findText(search.getWindow().getDecorView(), "Urban Threads").getParent()).performClick();
        ProfileActivity brand = launch(next(ProfileActivity.class));
        assertEquals("316", brand.getIntent().getStringExtra("userId"));
    }

    /** Turning the phone keeps each tab's results: the pages come back with what they were given. */
    @Test
    public void searchResultsStayWhenThePhoneTurns() {
        searchFor(explore(), "an");
        // The activity is built through a controller rather than launch so the same activity can
        // be recreated, as the system does when the phone turns.
        org.robolectric.android.controller.ActivityController<SearchActivity> controller =
                Robolectric.buildActivity(SearchActivity.class, next(SearchActivity.class)).setup();
        settle();
        tap(controller.get(), "Users (1)");
        // recreate destroys the activity with its saved state and builds a new instance. The old
        // reference is stale afterwards, so the new one is fetched from the controller.
        controller.recreate();
        settle();
        SearchActivity turned = controller.get();
        // The Users tab picked before recreation must still show its result. Each other tab is
        // then visited to check that its list survived too.
        assertTrue(texts(turned).toString(), texts(turned).contains("Rohan Mehta"));
        tap(turned, "Brands (1)");
        assertTrue(texts(turned).toString(), texts(turned).contains("Urban Threads"));
        tap(turned, "Posts (1)");
        assertTrue(texts(turned).toString(), texts(turned).contains("My new canvas sneakers"));
    }

    @Test
    public void searchScreenOpenedWithATagSearchesForIt() {
        launch(logInWithFacebook("1001"));
        // A tags extra, given instead of a query, makes the screen run a tag search as soon as it
        // opens.
        SearchActivity search = launch(new Intent(app, SearchActivity.class).putExtra("tags", "sneakers"));
        List<String> texts = texts(search);
        assertTrue(texts.toString(), texts.contains("Posts (1)"));
        assertTrue(texts.toString(), texts.contains("My new canvas sneakers"));
        // The animated GIF view must not stay visible once the results are shown.
        assertFalse(search.findViewById(R.id.animatedGifImageView).isShown());
    }

    @Test
    public void tagChipLooksUpPostsAndUnknownTagShowsEmptyState() {
        AppActivity home = launch(logInWithFacebook("1001"));
        home.findViewById(R.id.avatar).performClick();
        ProfileActivity own = launch(next(ProfileActivity.class));
        // On the user's own profile, clicking layoutTop opens the post view.
        own.findViewById(R.id.layoutTop).performClick();
        PostViewActivity post = launch(next(PostViewActivity.class));
        // The post shows its tag as text. Tapping it starts the tag lookup with that tag in the
        // tags extra.
        tap(post, "sneakers");
        Intent intent = next(TagLookUpActivity.class);
        assertEquals("sneakers", intent.getStringExtra("tags"));
        TagLookUpActivity tags = launch(intent);
        assertTrue(tags.findViewById(R.id.search_rv).isShown());
        assertTrue(texts(tags).toString(), texts(tags).contains("My new canvas sneakers"));
        // The results list and the nonotification view are exclusive: when one is shown, the other
        // is hidden.
        assertFalse(tags.findViewById(R.id.nonotification).isShown());

        // The lookup screen is also opened directly with a search action and a query that matches
        // no post, to reach its empty state.
        Intent search = new Intent(app, TagLookUpActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra(SearchManager.QUERY, "raincoat");
        TagLookUpActivity none = launch(search);
        assertTrue(none.findViewById(R.id.nonotification).isShown());
        assertFalse(none.findViewById(R.id.search_rv).isShown());
    }

    /**
     * Builds a user carrying only the given id, which is all the follow check above is given.
     */
    private static com.zalrolio.zwibe.model.User userWithId(String id) {
        com.zalrolio.zwibe.model.User u = new com.zalrolio.zwibe.model.User();
        u.id = id;
        return u;
    }
}
