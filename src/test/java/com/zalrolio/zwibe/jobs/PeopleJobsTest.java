/*
 * Robolectric tests that drive the people screens: the signed-in user's profile, other profiles,
 * the followers, following and likers lists, the notifications tab, the activity log, and the
 * invite and help items in the drawer. Each step clicks a view, uses next() to check which screen
 * the started intent targets, then launches that intent to get the live activity. Follow changes
 * are checked in three places: on screen, in the test server's following list for user 101, and in
 * the locally saved current user. ownProfile() fills the token and home fields, so
 * serverFollowing() and the activity-log test need it to run first. Small recursive helpers search
 * the view tree for rows and texts.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zalrolio.zwibe.AppTestSupport;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.InviteFriendsActivity;
import com.zalrolio.zwibe.activities.LogActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.activities.ProfileActivity;
import com.zalrolio.zwibe.activities.UserLikesActivity;
import com.zalrolio.zwibe.activities.WebViewActivity;
import com.zalrolio.zwibe.activities.ShowFollowActivity;
import com.zalrolio.zwibe.model.PostStateCache;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** User profile, follow and unfollow, followers, following and likers lists. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends AppTestSupport {

    /**
     * Auth token captured right after login and passed to serverGet. It is read before a test
     * overwrites the saved user's token with "expired", so server checks still work after that.
     */
    private String token;
    /**
     * Home screen kept by ownProfile() so a test can reopen the drawer after moving to other
     * screens. Some tests declare a local home that hides this field.
     */
    private AppActivity home;

    /** Signs in as 101 and opens the drawer avatar: the signed-in user's own profile. */
    private ProfileActivity ownProfile() {
        home = launch(logInWithFacebook("1001"));
        token = UserService.getCurrentUser().authToken;
        // The avatar click only starts an intent; next() checks it and launch() turns it into a
        // running profile screen.
        home.findViewById(R.id.avatar).performClick();
        return launch(next(ProfileActivity.class));
    }

    /**
     * Fails if no intent was started or if its component class is not the given screen. It returns
     * the intent so callers can read its extras or launch it.
     */
    private Intent next(Class<?> screen) {
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static List<String> texts(Activity activity) {
        // Collects the visible texts under the whole window, which includes the action bar and
        // dialogs attached to it.
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The follow row that shows the name, in the activity's list. */
    private static View row(Activity activity, String name) {
        // The first follow row whose followText equals the name exactly wins. If none matches, the
        // error lists every visible text to help diagnose the failure.
        for (View v : rows(activity.getWindow().getDecorView(), new ArrayList<View>()))
            if (((TextView) v.findViewById(R.id.followText)).getText().toString().equals(name))
                return v;
        throw new AssertionError("no row for " + name + " in " + texts(activity));
    }

    private static List<View> rows(View view, List<View> found) {
        // Depth-first search. A view with the followContainer id is collected and its children are
        // not searched, so each row counts once. The same list is filled and returned.
        if (view.getId() == R.id.followContainer)
            found.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                rows(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The ids that the server holds in the user's following list. */
    private List<String> serverFollowing(String userId) {
        List<String> ids = new ArrayList<>();
        // Assumes the server's user JSON has a "following" array of objects, each with an "id".
        // The ids come back as strings, in server order.
        for (JsonElement u : serverGet("/users/" + userId, token).getAsJsonObject().getAsJsonArray("following"))
            ids.add(u.getAsJsonObject().get("id").getAsString());
        return ids;
    }

    private static Dialog confirm(boolean yes) {
        // The dialog must already be showing. The helper clicks yes or cancel, then calls
        // settle(), so callers can assert right after it returns.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(yes ? R.id.simple_alert_yes : R.id.simple_alert_cancel).performClick();
        settle();
        return dialog;
    }

    @Test
    public void ownProfileShowsHeaderAndPosts() {
        ProfileActivity profile = ownProfile();
        List<String> texts = texts(profile);
        assertTrue(texts.toString(), texts.contains(UserService.getCurrentUser().name));
        assertTrue(texts.toString(), texts.contains("My new canvas sneakers"));
        // On the user's own profile the follow button is not shown. The counts are read as text
        // from the seeded data: 2 followers, 3 following, 120 points.
        assertFalse(profile.findViewById(R.id.follow).isShown());
        assertEquals("2", text(profile, R.id.followersCount));
        assertEquals("3", text(profile, R.id.followingCount));
        assertEquals("120", text(profile, R.id.pointsCount));
    }

    @Test
    public void followersListOpensAnotherProfileWithFollowButton() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followersView).performClick();
        Intent followers = next(ShowFollowActivity.class);
        // The list screen learns which list to show from the "followers" extra, set to "yes" for
        // followers.
        assertEquals("yes", followers.getStringExtra("followers"));
        ShowFollowActivity list = launch(followers);
        assertEquals("Followers", list.getActionBar().getTitle().toString());
        // row() throws when the name is missing, so this call by itself asserts that the row
        // exists.
        row(list, "Rohan Mehta");
        row(list, "Meera Iyer").performClick();

        Intent intent = next(ProfileActivity.class);
        // The profile intent carries the tapped user's id as the string extra "userId".
        assertEquals("103", intent.getStringExtra("userId"));
        ProfileActivity profile = launch(intent);
        List<String> texts = texts(profile);
        assertTrue(texts.toString(), texts.contains("Meera Iyer"));
        assertTrue(texts.toString(), texts.contains("Boots season"));
        // User 103 is not followed yet, so the header button reads Follow.
        assertEquals("Follow", text(profile, R.id.follow));
    }

    @Test
    public void brandProfileHidesPointsAndFollowing() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followingView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        assertEquals("Following", list.getActionBar().getTitle().toString());
        // The brand account is in the following list. Its profile hides the points and following
        // counts but keeps followers, and the button reads Following because it is followed.
        row(list, "Zwibe").performClick();
        ProfileActivity brand = launch(next(ProfileActivity.class));
        assertFalse(brand.findViewById(R.id.pointsView).isShown());
        assertFalse(brand.findViewById(R.id.followingView).isShown());
        assertTrue(brand.findViewById(R.id.followersView).isShown());
        assertEquals("Following", text(brand, R.id.follow));
    }

    @Test
    public void followAndUnfollowFromProfileHeader() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followersView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        row(list, "Meera Iyer").performClick();
        ProfileActivity profile = launch(next(ProfileActivity.class));

        // User 103 starts with 0 followers. After one follow the count reads 1, the button reads
        // Following, and both the server and the local user record the follow.
        assertEquals("0", text(profile, R.id.followersCount));
        profile.findViewById(R.id.follow).performClick();
        settle();
        assertEquals("Following", text(profile, R.id.follow));
        assertEquals("1", text(profile, R.id.followersCount));
        assertTrue(serverFollowing("101").contains("103"));
        // user() builds a User that carries only the id, and that id is all this check is given.
        assertTrue(UserService.getCurrentUser().isFollowingUser(user("103")));

        // Tapping Following does not unfollow at once: it shows a dialog titled "Unfollow".
        // Cancelling leaves the button and the server unchanged.
        profile.findViewById(R.id.follow).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unfollow", ((TextView) dialog.findViewById(R.id.simple_alert_title)).getText().toString());
        confirm(false);
        assertEquals("Following", text(profile, R.id.follow));
        assertTrue(serverFollowing("101").contains("103"));

        profile.findViewById(R.id.follow).performClick();
        confirm(true);
        assertEquals("Follow", text(profile, R.id.follow));
        assertFalse(serverFollowing("101").contains("103"));
        assertFalse(UserService.getCurrentUser().isFollowingUser(user("103")));
    }

    @Test
    public void followAndUnfollowFromListRows() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followersView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        // The row icon shows the follow state: ic_add_following for user 103, who is not followed,
        // and ic_following for user 102, who is.
        assertEquals(R.drawable.ic_add_following, icon(row(list, "Meera Iyer")));
        assertEquals(R.drawable.ic_following, icon(row(list, "Rohan Mehta")));

        // A tap on a row's icon follows right away, with no dialog. The row is looked up again
        // after each change before its icon is read.
        row(list, "Meera Iyer").findViewById(R.id.followIcon).performClick();
        settle();
        assertEquals(R.drawable.ic_following, icon(row(list, "Meera Iyer")));
        assertTrue(serverFollowing("101").contains("103"));
        assertTrue(UserService.getCurrentUser().isFollowingUser(user("103")));

        // Unfollowing from a row asks first, with a message instead of the profile's title check.
        row(list, "Rohan Mehta").findViewById(R.id.followIcon).performClick();
        assertEquals("Do you want to unfollow this user?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_alert_message)).getText().toString());
        confirm(true);
        assertEquals(R.drawable.ic_add_following, icon(row(list, "Rohan Mehta")));
        assertFalse(serverFollowing("101").contains("102"));
        assertFalse(UserService.getCurrentUser().isFollowingUser(user("102")));
    }

    @Test
    public void unfollowBrandAsksWithBrandWordingAndFailedFollowChangesNothing() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followingView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        // For the brand row, the confirmation dialog uses brand wording in its title.
        row(list, "Zwibe").findViewById(R.id.followIcon).performClick();
        assertEquals("Unfollow Brand",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.simple_alert_title)).getText().toString());
        confirm(true);
        assertEquals(R.drawable.ic_add_following, icon(row(list, "Zwibe")));
        assertFalse(serverFollowing("101").contains("315"));

        // The session has run out: the server answers with an error message, not "success".
        User me = UserService.getCurrentUser();
        // Only the saved user gets the bad token, so the next follow request carries it. The token
        // field still holds the valid one, so serverFollowing() can confirm that nothing changed
        // on the server.
        me.authToken = "expired";
        UserService.saveUser(me);
        row(list, "Zwibe").findViewById(R.id.followIcon).performClick();
        settle();
        // After the rejected follow, the icon still shows add-following, and neither the server
        // nor the local user lists 315.
        assertEquals(R.drawable.ic_add_following, icon(row(list, "Zwibe")));
        assertFalse(serverFollowing("101").contains("315"));
        assertFalse(UserService.getCurrentUser().isFollowingUser(user("315")));
    }

    @Test
    public void userWithoutFollowersShowsTheEmptyList() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followersView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        // User 103 has no followers in the seeded data, so opening that profile's followers list
        // reaches the empty state.
        row(list, "Meera Iyer").performClick();
        ProfileActivity profile = launch(next(ProfileActivity.class));
        profile.findViewById(R.id.followersView).performClick();
        ShowFollowActivity empty = launch(next(ShowFollowActivity.class));
        // The empty-state notice is shown and the list itself is hidden.
        assertTrue(empty.findViewById(R.id.no_follow_notification).isShown());
        assertFalse(empty.findViewById(R.id.follow_recycler_view).isShown());
    }

    @Test
    public void likersOfAPostAreListed() {
        ProfileActivity own = ownProfile();
        // layoutTop opens the post view, and the post's favoritesCount opens its likers.
        own.findViewById(R.id.layoutTop).performClick();
        Activity post = launch(next(PostViewActivity.class));
        post.findViewById(R.id.favoritesCount).performClick();
        UserLikesActivity likes = launch(next(UserLikesActivity.class));
        assertEquals(R.drawable.ic_following, icon(row(likes, "Rohan Mehta")));
        // The post has exactly one liker, so exactly one follow row is present.
        assertEquals(1, rows(likes.getWindow().getDecorView(), new ArrayList<View>()).size());
    }

    /** The notifications tab from the bell, its unread state, a row tap, and marking read. */
    @Test
    public void notificationsTabShowsUnreadGroupsAndMarksThemRead() {
        // This test does not use ownProfile(), so it sets token itself for the serverGet at the
        // end.
        AppActivity home = launch(logInWithFacebook("1001"));
        token = UserService.getCurrentUser().authToken;
        ImageView bell = (ImageView) home.findViewById(R.id.homeNotifications);
        // getCreatedFromResId tells which drawable resource the bell shows: the unread icon before
        // the tap and the teal icon after it.
        assertEquals(R.drawable.ic_notifications_unread, shadowOf(bell.getDrawable()).getCreatedFromResId());
        bell.performClick();
        settle();
        assertEquals(R.drawable.ic_notifications_teal, shadowOf(bell.getDrawable()).getCreatedFromResId());
        List<String> texts = texts(home);
        // A like and a comment on one post are two rows; each new post is its own row.
        assertTrue(texts.toString(), texts.contains("Rohan liked your post."));
        assertTrue(texts.toString(), texts.contains("Rohan commented on your post."));
        assertTrue(texts.toString(), texts.contains("Urban added a new post: Sunglasses for the beach"));
        assertTrue(texts.toString(), texts.contains("Urban added a new post: A denim tote for every day"));
        // find() locates the text and container() climbs to its llcontainer row. An unread row
        // carries the highlighted_row color as a ColorDrawable background.
        View liked = container(find(home.findViewById(R.id.viewpager), "Rohan liked your post."), R.id.llcontainer);
        assertEquals(home.getResources().getColor(R.color.highlighted_row), ((ColorDrawable) liked.getBackground()).getColor());
        liked.performClick();
        settle();
        // The tapped row passes its posts through PostStateCache under the "postsKey" extra, and
        // the first cached post is post 2.
        assertEquals(2, PostStateCache.getPosts(next(PostViewActivity.class).getStringExtra("postsKey")).get(0).id);

        // After leaving the tab for the feed, every notification on the server has is_read equal
        // to 1.
        home.findViewById(R.id.homeFeed).performClick();
        settle();
        for (JsonElement n : serverGet("/users/101/notifications", token).getAsJsonArray())
            assertEquals(1, n.getAsJsonObject().get("is_read").getAsInt());
    }

    /** The drawer's Activity item lists the user's own actions. */
    @Test
    public void activityLogListsOwnActions() {
        ProfileActivity own = ownProfile();
        own.findViewById(R.id.followersView).performClick();
        ShowFollowActivity list = launch(next(ShowFollowActivity.class));
        // Following user 103 creates a fresh entry, which must appear above the older seeded
        // entries.
        row(list, "Meera Iyer").findViewById(R.id.followIcon).performClick();
        settle();

        // Uses the home field set by ownProfile(), because the current screen is now a list.
        drawer(home, "Activity");
        Activity log = launch(next(LogActivity.class));
        List<String> texts = texts(log);
        // Newest first.
        assertTrue(texts.toString(), texts.indexOf("You are now following Meera Iyer") >= 0);
        // indexOf returns -1 when a text is missing, so the first check above guards this ordering
        // check.
        assertTrue(texts.toString(), texts.indexOf("You are now following Meera Iyer") < texts.indexOf("You liked this post."));
        assertTrue(texts.toString(), texts.contains("You commented on this post."));
        // Tapping the row that holds the liked-post text opens that post.
        container(find(log.getWindow().getDecorView(), "You liked this post."), R.id.container).performClick();
        settle();
        next(PostViewActivity.class);
    }

    /** For a new user with Facebook friends: the sign-up's own notice is no row of the log. */
    @Test
    public void newUsersActivityLogHasNoBlankRow() {
        // The property is set only around the login so the stub sees a friends list. It is cleared
        // in finally so later tests never inherit it, even if login throws.
        System.setProperty("zwibe.stub.facebook.friends", "1003:Meera Iyer");
        try {
            logInWithFacebook("1000000077");
        } finally {
            System.clearProperty("zwibe.stub.facebook.friends");
        }
        // The log is opened directly by an explicit intent, not from the drawer.
        Activity log = launch(new Intent(app, LogActivity.class));
        assertTrue(texts(log).toString(), texts(log).contains("No activity yet."));
        // The recycler has no children at all, so the sign-up notice produced no empty row.
        assertEquals(0, ((ViewGroup) log.findViewById(R.id.log_recycler_view)).getChildCount());
    }

    /**
     * Walks up the parents until one has the id. The view must sit under such an ancestor;
     * otherwise the walk leaves the view tree and the cast or getId fails.
     */
    private static View container(View view, int id) {
        while (view.getId() != id)
            view = (View) view.getParent();
        return view;
    }

    /** The drawer's Invite Friends item; the invite fills the server's templates. */
    @Test
    public void inviteFriendsSharesTheFilledTemplates() {
        AppActivity home = launch(logInWithFacebook("1001"));
        // The Invite Friends drawer item opens InviteFriendsActivity.
        drawer(home, "Invite Friends");
        InviteFriendsActivity invite = launch(next(InviteFriendsActivity.class));
        List<String> texts = texts(invite);
        // The coupon code and the invite text from the server's templates are both on screen.
        assertTrue(texts.toString(), texts.contains("ASHA101"));
        assertTrue(texts.toString(), texts.contains("Invite your friends. When they shop, you both earn cashback."));
        invite.findViewById(R.id.invite_friends_button).performClick();
        // Sharing goes through a chooser, and the real ACTION_SEND intent is inside EXTRA_INTENT.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        String name = UserService.getCurrentUser().name;
        // The body starts with the template text containing the code and ends with " - " plus the
        // user's name. A remaining "{" would mean a placeholder was left unfilled.
        assertTrue(body, body.startsWith("Hi! I discover and shop great finds with friends here. Sign up with my code ASHA101: "));
        assertTrue(body, body.endsWith(" - " + name));
        assertFalse(body, body.contains("{"));
        // The subject template is filled with the user's first_name, not the full name.
        assertEquals(UserService.getCurrentUser().first_name + " invites you to shop with friends", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Invite friends", share.getStringExtra(Intent.EXTRA_TITLE));
    }

    /** Feedback mail and the FAQ page from the drawer; the page's logo goes home. */
    @Test
    public void helpSendsFeedbackMailAndOpensFaq() {
        AppActivity home = launch(logInWithFacebook("1001"));
        drawer(home, "Feedback");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Feedback is a chooser wrapping ACTION_SEND. The first recipient is fixed, and the body
        // holds the user's name followed by a version line.
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(UserService.getCurrentUser().name + "\nApp Version - 1.0.54"));

        drawer(home, "FAQ");
        Intent faq = next(WebViewActivity.class);
        // The FAQ item passes its page address to WebViewActivity in the "url" extra.
        assertEquals("https://www.app-site.example/faq.html", faq.getStringExtra("url"));
        WebViewActivity page = launch(faq);
        // The logo tap starts the home screen and finishes the web page.
        page.findViewById(R.id.imgZwibeLogo).performClick();
        next(AppActivity.class);
        assertTrue(page.isFinishing());
    }

    /** Taps the drawer item with the title. */
    private static void drawer(AppActivity home, String title) {
        // Matches the title against any TextView under nav_view and clicks that text view itself,
        // then calls settle(). The title is the failure message if nothing matches.
        View item = find(home.findViewById(R.id.nav_view), title);
        assertNotNull(title, item);
        item.performClick();
        settle();
    }

    private static View find(View view, String text) {
        // Depth-first search that checks the view before its children and returns the first
        // TextView whose text equals the given text exactly, or null. EditText counts, since it is
        // a TextView.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    private static int icon(View row) {
        // Reads which drawable resource the row's followIcon was created from, using the
        // Robolectric shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.followIcon)).getDrawable()).getCreatedFromResId();
    }

    private static User user(String id) {
        // A bare User with only id set.
        User u = new User();
        u.id = id;
        return u;
    }
}
