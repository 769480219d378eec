/*
 * Robolectric tests for the post screens, built on FeedPostTestSupport. Each test opens a post by
 * caption, acts through its overflow menu or views, then checks toasts, the next started intent
 * and the test server's JSON. The tests cover deep links, likes from the card and the post, the
 * wishlist, comments with attached photos, check-it-out, sharing, editing, deleting, reporting,
 * and creating a post through the gallery, crop and filter screens. Failure paths stop the server
 * partway through. Tests that need real image encoding and decoding run in native graphics mode.
 * Intents are taken from nextStarted() or the activity shadow and then launched, so each screen
 * only runs once the previous one has asked for it.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.CheckoutActivity;
import com.zalrolio.zwibe.activities.CommentsActivity;
import com.zalrolio.zwibe.activities.ImageTransformationActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.activities.ProfileActivity;
import com.zalrolio.zwibe.activities.UploadPostActivity;
import com.zalrolio.zwibe.activities.UserLikesActivity;
import com.zalrolio.zwibe.activities.WishListActivity;
import com.zalrolio.zwibe.utils.IntentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

/** A post, its related posts, likes, wishlist, comments, check it out, share, manage. */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest extends FeedPostTestSupport {

    /**
     * Caption of a seeded post that has 2 likes and 1 comment and related posts with a shared tag.
     */
    private static final String SUMMER = "Summer edit: floral dresses are back";

    @Test
    public void postShowsItsDetailsAndRelatedPosts() {
        PostViewActivity post = openPost(SUMMER);
        assertTrue(shows(post, "Zwibe"));
        assertTrue(shows(post, "2 Likes"));
        assertTrue(shows(post, "1 Comment"));
        // Related: another post tagged "summer".
        assertTrue(shows(post, "Sunglasses for the beach"));

        // Tapping the likes text opens the likers list, and tapping a related card opens another
        // post view.
        tap(post, "2 Likes");
        assertEquals(UserLikesActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapCard(post, "Sunglasses for the beach");
        assertEquals(PostViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinksOpenThePostOrTheProfile() {
        Intent toHome = logInWithFacebook("1001");
        // The deep link rides as data on the home intent. A path under /r/ with an id opens that
        // post, and with userId it opens that profile.
        launch(toHome.setData(Uri.parse("http://api.shoplet.example/r/ZWIBE?id=3")));
        Intent next = nextStarted();
        assertEquals(PostViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shows(launch(next), "Weekend watch"));

        launch(new Intent(app, AppActivity.class).setData(Uri.parse("http://api.shoplet.example/r/ZWIBE?userId=102")));
        next = nextStarted();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile intent carries the userId query value unchanged as a string extra.
        assertEquals("102", next.getStringExtra("userId"));

        launch(new Intent(app, AppActivity.class).setData(Uri.parse("http://api.shoplet.example/p/ZWIBE?id=3")));
        // A link under /p/ starts no screen; nextStarted() returns null.
        assertNull(nextStarted());
        // A link to a post that the store lacks opens nothing.
        launch(new Intent(app, AppActivity.class).setData(Uri.parse("http://api.shoplet.example/r/ZWIBE?id=999")));
        assertNull(nextStarted());
        // Nor does one whose id is not a number (Facebook's redirect adds "#_=_").
        launch(new Intent(app, AppActivity.class).setData(Uri.parse("http://api.shoplet.example/r/ZWIBE?id=3#_=_")));
        assertNull(nextStarted());
    }

    @Test
    public void likeThenUnlikeFromTheFeedCardAndThePost() {
        // Post 3 starts with 0 likes.
        AppActivity home = home();
        // A like from the feed card stays liked with the server's likes, so a second tap unlikes.
        cardLikes(home, "Weekend watch").performClick();
        settle();
        // The first tap likes the post and the server counts 1. The teal text color marks the card
        // as liked, so the second tap unlikes it back to 0.
        assertEquals(1, serverPostJson(3).get("likes_count").getAsInt());
        assertEquals(app.getColor(R.color.teal), cardLikes(home, "Weekend watch").getCurrentTextColor());
        cardLikes(home, "Weekend watch").performClick();
        settle();
        assertEquals(0, serverPostJson(3).get("likes_count").getAsInt());

        tapCard(home, "Weekend watch");
        PostViewActivity post = launch(nextStarted());
        // The post view uses the singular "1 Like" for one and the plural for 0.
        assertTrue(shows(post, "0 Likes"));
        post.findViewById(R.id.post_favourite_view).performClick();
        settle();
        assertTrue(shows(post, "1 Like"));
        assertEquals(1, serverPostJson(3).get("likes_count").getAsInt());

        post.findViewById(R.id.post_favourite_view).performClick();
        settle();
        assertTrue(shows(post, "0 Likes"));
        assertEquals(0, serverPostJson(3).get("likes_count").getAsInt());
    }

    /** The likes view of the feed card that shows the caption. */
    private static TextView cardLikes(Activity activity, String caption) {
        // Finds the feed card by caption each time it is called, then returns that card's
        // likesView.
        return (TextView) card(activity, caption).findViewById(R.id.likesView);
    }

    @Test
    public void wishlistAddListAndRemove() {
        PostViewActivity post = openPost("Weekend watch");
        // On a post that is not wishlisted, the overflow item adds it. Post 3 then becomes the
        // first entry of the server's wishlist.
        overflow(post, R.id.action_wishlist);
        assertEquals("Added to WishList", ShadowToast.getTextOfLatestToast());
        assertEquals(3, serverGet("/users/101/wishlist", ASHA).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsInt());

        // The profile action is selected through onOptionsItemSelected with a RoboMenuItem, not a
        // real menu tap.
        post.onOptionsItemSelected(new RoboMenuItem(R.id.action_profile));
        tap(post, "Wishlist");
        Intent next = nextStarted();
        assertEquals(WishListActivity.class.getName(), next.getComponent().getClassName());
        WishListActivity wishlist = launch(next);
        assertTrue(shows(wishlist, "Weekend watch"));

        // Delete asks for confirmation. After yes, the post leaves both the screen and the
        // server's list.
        wishlist.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertFalse(shows(wishlist, "Weekend watch"));
        assertEquals(0, serverGet("/users/101/wishlist", ASHA).getAsJsonArray().size());
    }

    @Test
    public void wishlistRemoveFromThePost() {
        // The post is put on the wishlist first, so the same overflow item removes it instead.
        serverPost("/posts/3/wishlist", ASHA, "user_id=101");
        PostViewActivity post = openPost("Weekend watch");
        overflow(post, R.id.action_wishlist);
        assertEquals("Removed from WishList", ShadowToast.getTextOfLatestToast());
        assertEquals(0, serverGet("/users/101/wishlist", ASHA).getAsJsonArray().size());
    }

    @Test
    public void wishlistRemoveWithTheServerDownLeavesThePostOpen() {
        serverPost("/posts/3/wishlist", ASHA, "user_id=101");
        PostViewActivity post = openPost("Weekend watch");
        // The server is stopped before the removal is sent. The post screen must stay open anyway.
        server.stop();
        overflow(post, R.id.action_wishlist);
        assertFalse(post.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentAddWithAndWithoutImageThenDeleteOwn() throws Exception {
        PostViewActivity post = openPost("Weekend watch");
        post.findViewById(R.id.post_comment_view).performClick();
        Intent next = nextStarted();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        CommentsActivity comments = launch(next);

        // Nothing typed: nothing is sent.
        comments.findViewById(R.id.comment_send).performClick();
        settle();
        // An empty input sends nothing, so the comment count stays 0.
        assertEquals(0, serverPostJson(3).get("comments_count").getAsInt());

        ((EditText) comments.findViewById(R.id.comment_input)).setText("Love it");
        comments.findViewById(R.id.comment_send).performClick();
        settle();
        assertTrue(shows(comments, "Love it"));

        comments.findViewById(R.id.comment_attach).performClick();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The attached image's bytes come from the test server's asset and are registered for a
        // content URI, so the app reads them through its ContentResolver.
        try (InputStream in = new URL(server.baseUrl() + "/assets/posts/4").openStream()) {
            shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(in.readAllBytes()));
        }
        // Answers the picker intent started by the attach tap with RESULT_OK and the picked URI.
        shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        ((EditText) comments.findViewById(R.id.comment_input)).setText("In blue?");
        comments.findViewById(R.id.comment_send).performClick();
        settle();
        JsonArray held = serverPostJson(3).getAsJsonArray("comments");
        // Two comments are stored, and the second carries a non-empty image_url.
        assertEquals(2, held.size());
        assertTrue(held.get(1).getAsJsonObject().get("image_url").getAsString().length() > 0);

        View comment = findText(comments.getWindow().getDecorView(), "Love it");
        // Climbs from the comment text to its llcontainer row, which handles the long click.
        while (comment.getId() != R.id.llcontainer)
            comment = (View) comment.getParent();
        comment.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, because Robolectric draws
        // no menu to tap.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertFalse(shows(comments, "Love it"));
        // After confirming, the comment is gone from the screen and the count drops back to 1.
        assertEquals(1, serverPostJson(3).get("comments_count").getAsInt());
    }

    /** A phone photo stored turned by 270 degrees goes out upright with the comment. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void commentPhotoStoredSidewaysIsSentUpright() throws Exception {
        PostViewActivity post = openPost("Weekend watch");
        post.findViewById(R.id.post_comment_view).performClick();
        CommentsActivity comments = launch(nextStarted());
        java.io.File photo = new java.io.File(app.getCacheDir(), "camera.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // Writes a 300 by 200 JPEG and marks it in EXIF as turned 270 degrees.
            android.graphics.Bitmap.createBitmap(300, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(photo.getPath());
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, String.valueOf(android.media.ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();

        comments.findViewById(R.id.comment_attach).performClick();
        // The photo comes back as a file URI. No text is typed, so the image alone makes the
        // comment.
        shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        comments.findViewById(R.id.comment_send).performClick();
        settle();
        // Downloads the stored image of the first comment to see what was uploaded.
        String sent = serverPostJson(3).getAsJsonArray("comments").get(0).getAsJsonObject().get("image_url").getAsString();
        android.graphics.Bitmap upright;
        try (InputStream in = new URL(sent).openStream()) {
            upright = android.graphics.BitmapFactory.decodeStream(in);
        }
        // Turning 300 by 200 by 270 degrees gives 200 by 300. These sizes show the pixels were
        // rotated before upload, not just labeled with EXIF.
        assertEquals(200, upright.getWidth());
        assertEquals(300, upright.getHeight());
    }

    @Test
    public void checkItOutWithAFriend() {
        PostViewActivity post = openPost("Weekend watch");
        // Check it out starts CheckoutActivity.
        overflow(post, R.id.action_check_it_out);
        Intent next = nextStarted();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        CheckoutActivity checkout = launch(next);

        // No friend picked: a hint, nothing sent.
        checkout.findViewById(R.id.checkout_send_button).performClick();
        settle();
        // Sending with no friend picked only shows the pick-friend toast.
        assertEquals(checkout.getString(R.string.checkout_pick_friend), ShadowToast.getTextOfLatestToast());

        // The checkbox shares a parent row with the friend's name text.
        View row = (View) findText(checkout.getWindow().getDecorView(), "Urban Threads").getParent();
        row.findViewById(R.id.checkbox).performClick();
        checkout.findViewById(R.id.checkout_send_button).performClick();
        settle();
        assertEquals(checkout.getString(R.string.checkout_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(checkout.isFinishing());
        // After sending, the screen finishes, the post's check_it_out_count reads 1, and the
        // recipient is user 316.
        assertEquals(1, serverPostJson(3).get("check_it_out_count").getAsInt());
        JsonElement sent = serverGet("/posts/3/check_it_out?user_id=101", ASHA);
        assertEquals("316", sent.getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsString());
    }

    @Test
    public void shareToOthersCarriesCaptionAndInviteLink() throws Exception {
        PostViewActivity post = openPost("Weekend watch");
        overflow(post, R.id.action_share_others);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Weekend watch"));
        // The share text begins with the caption and ends with an /r/ link built from the user's
        // coupon_code and the post id, the same form the deep-link test opens.
        assertTrue(text, text.endsWith("/r/" + serverGet("/users/101", ASHA).getAsJsonObject().get("coupon_code").getAsString() + "?id=3"));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        // The picture is written and its file closed: no descriptor of this process still holds it.
        java.nio.file.Path picture = new java.io.File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath().toRealPath();
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
            assertFalse(picture.toString().equals(fd.getCanonicalPath()));

        // WhatsApp is not on this device.
        post.findViewById(R.id.post_whatsapp_view).performClick();
        settle();
        // Without the app installed, a toast explains, and the tracked event still records the
        // post id as the string "3".
        assertEquals("Whatsapp not installed", ShadowToast.getTextOfLatestToast());
        String tracked = lastTracked("WhatsappSharePost");
        assertTrue(tracked, tracked.contains("\"post_id\":\"3\""));
    }

    @Test
    public void editOwnPost() {
        PostViewActivity post = openPost("My new canvas sneakers");
        // Editing starts UploadPostActivity with the current caption filled in.
        overflow(post, R.id.action_edit);
        Intent next = nextStarted();
        assertEquals(UploadPostActivity.class.getName(), next.getComponent().getClassName());
        UploadPostActivity edit = launch(next);
        EditText caption = (EditText) edit.findViewById(R.id.post_desc);
        assertEquals("My new canvas sneakers", caption.getText().toString());

        caption.setText("Canvas sneakers, now in white #white");
        edit.findViewById(R.id.upload_post).performClick();
        settle();
        JsonObject held = serverPostJson(2);
        assertEquals("Canvas sneakers, now in white #white", held.get("description").getAsString());
        // The hashtag in the new caption shows up in the server's tag_list.
        assertTrue(held.get("tag_list").toString(), held.getAsJsonArray("tag_list").toString().contains("white"));
        assertEquals(edit.getString(R.string.post_updated), ShadowToast.getTextOfLatestToast());
        // After the update, a post view is started again.
        assertEquals(PostViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Offline, the edit screen says that the picture and the update failed, and can send again. */
    @Test
    public void editOwnPostWhileTheServerIsDown() {
        PostViewActivity post = openPost("My new canvas sneakers");
        overflow(post, R.id.action_edit);
        // The intent is taken before the server stops, so the edit screen starts with the server
        // already down and its picture download fails.
        Intent toEdit = nextStarted();
        server.stop();
        UploadPostActivity edit = launch(toEdit);
        assertEquals(edit.getString(R.string.image_error), ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.post_desc)).setText("Canvas sneakers in white");
        edit.findViewById(R.id.upload_post).performClick();
        settle();
        assertEquals("Upload failed. Please check internet and try again", ShadowToast.getTextOfLatestToast());
        // The upload fails with a toast, but the upload button stays shown so the user can send
        // again.
        assertTrue(edit.findViewById(R.id.upload_post).isShown());
    }

    @Test
    public void editOwnPostBeforeItsPictureArrives() throws Exception {
        PostViewActivity post = openPost("My new canvas sneakers");
        overflow(post, R.id.action_edit);
        // A slow network: the picture's download waits until the user has tapped upload.
        CountDownLatch slow = new CountDownLatch(1);
        // This task holds the serial AsyncTask executor until the latch opens, so any AsyncTask
        // queued after it, such as the picture download, waits behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                slow.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        UploadPostActivity edit = Robolectric.buildActivity(UploadPostActivity.class, nextStarted()).setup().get();
        ((EditText) edit.findViewById(R.id.post_desc)).setText("Canvas sneakers in white");
        // The latch is released in finally so the serial executor is never left blocked, even if
        // the click throws.
        try {
            edit.findViewById(R.id.upload_post).performClick();
        } finally {
            slow.countDown();
        }
        settle();
        // The update still goes through with the typed caption, even though the picture was not
        // yet downloaded when the user tapped upload.
        assertEquals(edit.getString(R.string.post_updated), ShadowToast.getTextOfLatestToast());
        assertEquals("Canvas sneakers in white", serverPostJson(2).get("description").getAsString());
    }

    @Test
    public void deleteOwnPost() {
        PostViewActivity post = openPost("My new canvas sneakers");
        overflow(post, R.id.action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.simple_alert_yes).performClick();
        settle();
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        // After the confirmed delete, the server returns JSON null for post 2.
        assertTrue(serverGet("/posts/2", ASHA).isJsonNull());
    }

    @Test
    public void reportAnotherOnesPost() {
        PostViewActivity post = openPost("Weekend watch");
        overflow(post, R.id.action_report);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No reason picked yet.
        dialog.findViewById(R.id.simple_alert_yes).performClick();
        // Confirming with no reason chosen only shows a toast, and the dialog stays usable.
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.option_1).performClick();
        dialog.findViewById(R.id.simple_alert_yes).performClick();
        settle();
        // With a reason picked, the post is reported, the screen finishes, and the post no longer
        // appears in user 101's taste feed.
        assertEquals("Post reported", ShadowToast.getTextOfLatestToast());
        assertTrue(post.isFinishing());
        // Asha no longer gets the post in her feed.
        assertFalse(serverGet("/users/101/my_taste", ASHA).toString().contains("Weekend watch"));
    }
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createPostFromTheGallery() throws Exception {
        AppActivity home = home();
        // Storage permission is granted first, so the gallery button goes straight to an
        // ACTION_PICK intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        home.findViewById(R.id.fab_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/8");
        byte[] image;
        try (InputStream in = new URL(server.baseUrl() + "/assets/posts/4").openStream()) {
            image = in.readAllBytes();
        }
        // The supplier returns a new stream each time the URI is opened, unlike the single stream
        // registered in the comment test.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        Intent toCrop = shadowOf(home).getNextStartedActivity();
        Activity crop = launch(toCrop);
        // Done is chosen through onOptionsItemSelected. The crop's result code is then delivered
        // back to home with no data.
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.ic_done));
        shadowOf(home).receiveResult(toCrop, shadowOf(crop).getResultCode(), null);
        Intent toFilters = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTransformationActivity.class.getName(), toFilters.getComponent().getClassName());

        // GL draws no frame here: the step after "done" is taken as the drawn frame would.
        Activity filters = launch(toFilters);
        // The filter screen keeps the image path in the "PATH" extra, and that path is what upload
        // receives.
        IntentNavigator.uploadImage(filters, toFilters.getStringExtra("PATH"));
        UploadPostActivity upload = launch(shadowOf(filters).getNextStartedActivity());
        ((EditText) upload.findViewById(R.id.post_desc)).setText("Denim for the weekend #denimlove");
        upload.findViewById(R.id.upload_post).performClick();
        settle();
        assertEquals(upload.getString(R.string.post_uploaded), ShadowToast.getTextOfLatestToast());
        // After upload, the home screen is started, and the newest post on the server holds the
        // caption with tag_list exactly ["denimlove"].
        assertEquals(AppActivity.class.getName(), nextStarted().getComponent().getClassName());
        JsonObject mine = serverGet("/users/101/posts", ASHA).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Denim for the weekend #denimlove", mine.get("description").getAsString());
        assertEquals("[\"denimlove\"]", mine.get("tag_list").toString());
    }

    /** An image shared from another app: back from the filter screen, it is cropped again. */
    @Test
    public void imageSharedFromAnotherAppIsCroppedAgainAfterTheFilters() throws Exception {
        Intent toHome = logInWithFacebook("1001");
        Uri shared = Uri.parse("content://media/external/images/media/9");
        byte[] image;
        try (InputStream in = new URL(server.baseUrl() + "/assets/posts/4").openStream()) {
            image = in.readAllBytes();
        }
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(shared, () -> new ByteArrayInputStream(image));
        // The home intent is turned into an image share carrying the content URI, and the crop
        // intent must carry that URI as its data.
        AppActivity home = launch(toHome.setAction(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared));
        Intent toCrop = shadowOf(home).getNextStartedActivity();
        assertEquals(shared, toCrop.getData());
        Activity crop = launch(toCrop);
        crop.onOptionsItemSelected(new RoboMenuItem(R.id.ic_done));
        shadowOf(home).receiveResult(toCrop, shadowOf(crop).getResultCode(), null);
        Intent toFilters = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageTransformationActivity.class.getName(), toFilters.getComponent().getClassName());

        // Cancelling the filter screen starts the crop again with the same shared URI.
        shadowOf(home).receiveResult(toFilters, Activity.RESULT_CANCELED, null);
        assertEquals(shared, shadowOf(home).getNextStartedActivity().getData());
    }
}
