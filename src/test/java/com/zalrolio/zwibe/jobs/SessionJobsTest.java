/*
 * Exercises session-wide jobs end to end against a local test backend. Tests steer the app through
 * system properties, launch screens, and run BackgroundService by hand. They then read the results
 * back from the server, the saved session user, AppPrefs, AppConfig and Robolectric's shadows of
 * alarms, notifications, dialogs, toasts and logs. Started activities and services are popped from
 * shared queues, so each helper that reads an intent consumes it and changes what later helpers
 * see. The properties in STUB_SETTINGS are cleared after every test so a value set by one test
 * cannot reach the next.
 */
package com.zalrolio.zwibe.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrolio.zwibe.AppTestSupport;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.activities.AppActivity;
import com.zalrolio.zwibe.activities.ImageCropActivity;
import com.zalrolio.zwibe.activities.LoginActivity;
import com.zalrolio.zwibe.activities.NewUserProfileActivity;
import com.zalrolio.zwibe.activities.PostViewActivity;
import com.zalrolio.zwibe.activities.UserInterestsCategoryActivity;
import com.zalrolio.zwibe.activities.UserInterestsSubCategoryActivity;
import com.zalrolio.zwibe.db.CacheStore;
import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.receiver.HeartBeatAlarmReceiver;
import com.zalrolio.zwibe.service.AppPrefs;
import com.zalrolio.zwibe.service.BackgroundService;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Heartbeat, tag cache, Facebook re-sync, login, CRM sync, sign-up, interests, log out, push, install referral. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestSupport {

    /**
     * These are the system properties that tests set to shape the Facebook and Account Kit
     * answers; each is cleared after every test.
     */
    private static final String[] STUB_SETTINGS = {"zwibe.stub.facebook.name", "zwibe.stub.facebook.applink",
            "zwibe.stub.accountkit.id", "zwibe.stub.accountkit.phone"};

    /** The app keeps its config and session user in statics, which outlive Robolectric's per-test reset. */
    @After
    public void clearStubSettings() {
        // clearProperty on a key that was never set has no effect, so all four are cleared
        // whichever ones a test used.
        for (String setting : STUB_SETTINGS)
            System.clearProperty(setting);
    }

    // ---- helpers ----

    private Intent launcher() {
        // The intent the launcher would use to start this package, which opens the app's entry
        // screen.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Returns null for a missing intent, so a screen that was never started compares as null in
     * assertEquals instead of throwing.
     */
    private static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Runs the intent through BackgroundService as the system would, and waits for its work. */
    private void runService(Intent intent) {
        // create and then startCommand delivers the intent the way the system does (flags 0, start
        // id 1). Because an IntentService does its work on its own looper, every looper except the
        // main one is idled to run that work. settle then runs whatever the work posted back to
        // the main thread.
        Robolectric.buildIntentService(BackgroundService.class, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers())
            if (looper != Looper.getMainLooper())
                shadowOf(looper).idle();
        settle();
    }

    /**
     * Builds the BackgroundService intent whose message type asks for a tag download. The service
     * chooses its job by this type extra.
     */
    private Intent tagRefresh() {
        Intent intent = new Intent(app, BackgroundService.class);
        intent.putExtra("com.zalrolio.zwibe.message_type", "com.zalrolio.zwibe.download_tags");
        return intent;
    }

    /** The first started service whose message type is the one given. */
    private Intent startedService(String messageType) {
        // Drains the started services until one has the given type. Non-matching intents are
        // discarded on the way, so a second call never sees them; null means the queue ran out.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null)
            if (messageType.equals(intent.getStringExtra("com.zalrolio.zwibe.message_type")))
                return intent;
        return null;
    }

    /** Signs in with the phone stand-in for the Account Kit id given, and answers the next screen. */
    private Intent logInWithPhone(String accountKitId) {
        // Sets the Account Kit id and phone for the login to use. It then goes from the launcher
        // to the login screen and taps phone login. The local number set here later shows up on
        // the server with a +91 prefix.
        System.setProperty("zwibe.stub.accountkit.id", accountKitId);
        System.setProperty("zwibe.stub.accountkit.phone", "9811122233");
        launch(launcher());
        // With nobody signed in, the launcher screen forwards to login, and that started intent is
        // taken and launched.
        Activity login = launch(nextStarted());
        login.findViewById(R.id.login_phone_button).performClick();
        settle();
        // Returns whatever screen the login started, for the caller to check or launch, or null if
        // it started none.
        return nextStarted();
    }

    /** The next screen the activity started for the result code given (plain starts are listed too). */
    private static Intent startedForResult(Activity activity, int requestCode) {
        // Pops entries from the activity's for-result queue until the request code matches,
        // discarding the others on the way. It returns null once the queue is empty.
        org.robolectric.shadows.ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null)
            if (started.requestCode == requestCode)
                return started.intent;
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly.
     * contentEquals compares the CharSequence as it stands, spans included, without building a
     * String first.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the card (or row) that shows the text. */
    private static void tap(Activity activity, String text) {
        // Labels usually carry no listener of their own, so the loop climbs from the text to the
        // nearest ancestor that has one. The text must therefore sit inside some clickable
        // ancestor.
        View view = viewWithText(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners())
            view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /**
     * Reads the user's record from the server with that user's own token, so tests check what was
     * stored and not only the local state.
     */
    private JsonObject self(User user) {
        return serverGet("/users/" + user.id, user.authToken).getAsJsonObject();
    }

    /**
     * Shadow of the system alarm manager, used to read the scheduled alarms and fire them.
     */
    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    // ---- heartbeat and remote config ----

    @Test
    public void alarmHeartbeatBringsTheServersConfig() {
        launch(logInWithFacebook("1001"));
        // Signing in schedules the repeating heartbeat, and that alarm's pending intent must
        // target HeartBeatAlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(HeartBeatAlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("1.0.54", AppConfig.getInstance().getValue(AppConfig.latestAndroidAppVersionKey));

        // Changing the server's config and then firing the captured alarm must pull the new value
        // into AppConfig. settle lets the heartbeat's request complete first.
        server.setConfig("latest_android_app_version", "1.2.0");
        alarms().fireAlarm(alarm);
        settle();

        assertEquals("1.2.0", AppConfig.getInstance().getValue(AppConfig.latestAndroidAppVersionKey));
        // A heartbeat that succeeds records its time in AppPrefs, and any positive value passes.
        assertTrue(AppPrefs.getLastHeartbeatTime() > 0);
    }

    /** The interval configs: -1 (the default) means a day for the alarm; the server's values replace them. */
    @Test
    public void heartbeatIntervalsFollowDefaultsThenServer() {
        // The server sets an hour between heartbeats and 0 for the on-opening interval, so every
        // opening of the app counts as stale.
        server.setConfig("heartbeat_interval", "3600000");
        server.setConfig("heartbeat_interval_on_app_opening", "0");
        Intent home = logInWithFacebook("1001");
        // scheduled at sign-up, before the heartbeat answered: the default
        assertEquals(AlarmManager.INTERVAL_DAY, alarms().getNextScheduledAlarm().interval);
        // The reply has stored the hour in config, but the alarm was set before the reply, so
        // config and alarm differ at this point.
        assertEquals("3600000", AppConfig.getInstance().getValue(AppConfig.heartbeatIntervalKey));

        // home finds the data stale under the server's interval of 0, beats again and reschedules
        launch(home);
        // The extra heartbeat reschedules the alarm at the server's 3600000 ms, which is one hour.
        assertEquals(3600000L, alarms().getNextScheduledAlarm().interval);
    }

    // ---- tag cache ----

    @Test
    public void tagRefreshFillsTheCacheForPrefixSearch() {
        // After a refresh the cache answers prefix lookups: "s" gives three tags in this order,
        // and "BA" finds "bag", so the match ignores case.
        runService(tagRefresh());
        assertEquals(Arrays.asList("summer", "sneakers", "sunglasses"), CacheStore.getInstance(app).findTags("s"));
        assertEquals(Arrays.asList("bag"), CacheStore.getInstance(app).findTags("BA"));
    }

    /** Whole days since the last refresh: 2 days 23 hours is not stale, 3 days is. */
    @Test
    public void tagRefreshWaitsThreeWholeDays() {
        // 71 hours is 2 whole days, under the 3-day limit, so nothing is downloaded and the empty
        // prefix finds nothing. 72 hours is exactly 3 days, so the refresh runs and fills all 12
        // tags.
        long hour = 60 * 60 * 1000L;
        AppPrefs.setTagsLastUpdated(System.currentTimeMillis() - 71 * hour);
        runService(tagRefresh());
        assertTrue(CacheStore.getInstance(app).findTags("").isEmpty());

        AppPrefs.setTagsLastUpdated(System.currentTimeMillis() - 72 * hour);
        runService(tagRefresh());
        assertEquals(12, CacheStore.getInstance(app).findTags("").size());
    }

    /** A refresh that the server did not answer is tried again at the next start. */
    @Test
    public void tagRefreshWithNoAnswerIsTriedAgain() {
        // With the server stopped, the first refresh gets no answer. A new server is started on a
        // free port (0) and its URL is put in zwibe.backend.url. The second refresh must then fill
        // the cache, so the failed attempt cannot have been recorded as done.
        server.stop();
        runService(tagRefresh());
        server = backend.BackendServer.start(0);
        System.setProperty("zwibe.backend.url", server.baseUrl());
        runService(tagRefresh());
        assertEquals(12, CacheStore.getInstance(app).findTags("").size());
    }

    // ---- Facebook profile re-sync ----

    @Test
    public void launchResyncsTheFacebookProfile() {
        // After the first sign-in, a different Facebook name is set, so the next launch sees a
        // profile that differs from the saved one.
        logInWithFacebook("1001");
        System.setProperty("zwibe.stub.facebook.name", "Asha Kapoor");

        launch(launcher());
        // The launch goes straight home and also asks BackgroundService to upload the user
        // details. Robolectric only records started services, so the recorded intent is run by
        // hand.
        assertEquals(AppActivity.class.getName(), screen(nextStarted()));
        Intent resync = startedService("com.zalrolio.zwibe.upload_user_details");
        assertNotNull(resync);
        runService(resync);

        User saved = UserService.getCurrentUser();
        // The new name must land both on the saved session user and on the server.
        assertEquals("Asha Kapoor", saved.name);
        assertEquals("Asha Kapoor", self(saved).get("name").getAsString());
    }

    // ---- login ----

    @Test
    public void phoneLoginOfAReturningUserGoesHome() {
        // Account Kit id 2001 maps to the existing server user 102, so the login goes home without
        // sign-up.
        Intent next = logInWithPhone("2001");
        assertEquals(AppActivity.class.getName(), screen(next));
        User saved = UserService.getCurrentUser();
        assertEquals("102", saved.id);
        // The number given as 9811122233 is stored on the server as +919811122233.
        assertEquals("+919811122233", self(saved).get("acckit_phone_number").getAsString());
    }

    /** New users: by phone to the sign-up profile; by Facebook (created by the server) to the interests. */
    @Test
    public void newUsersGoOnToSignUpOrInterests() {
        // An unknown Account Kit id leads to the sign-up profile screen. The session user has no
        // id until sign-up completes.
        assertEquals(NewUserProfileActivity.class.getName(), screen(logInWithPhone("2000000077")));
        assertNull(UserService.getCurrentUser().id);

        // For an unknown Facebook id the server creates the user at once, so the flow moves on to
        // interests and the server already holds a name.
        assertEquals(UserInterestsCategoryActivity.class.getName(), screen(logInWithFacebook("1000000077")));
        User saved = UserService.getCurrentUser();
        assertEquals("Test User", self(saved).get("name").getAsString());
    }

    @Test
    public void loginWithTheBackendUnreachableSaysSo() {
        launch(launcher());
        LoginActivity login = launch(nextStarted());
        // The backend URL is switched after the login screen is up, to a local port with no
        // listener, so only the button's request fails.
        System.setProperty("zwibe.backend.url", "http://127.0.0.1:1");
        login.findViewById(R.id.login_facebook_button).performClick();
        settle();
        // A failed login shows login_failed, leaves the button enabled for another try and starts
        // no screen.
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.login_facebook_button).isEnabled());
        assertNull(nextStarted());
    }

    // ---- CRM profile sync and opt-out ----

    @Test
    public void signInSyncsTheCrmProfileAndLogOutOptsOut() {
        launch(logInWithFacebook("1001"));
        User saved = UserService.getCurrentUser();
        // the details the server keeps apart from the profile land on the saved user
        assertEquals("9800000101", saved.user_given_phone_number);
        assertEquals("Asha Rao", saved.user_given_name);
        assertTrue(AppPrefs.isCleverTapSubscribed());
        assertTrue(crmPushes().get(crmPushes().size() - 1).contains("MSG-push=true"));
        // Asha is a woman.
        assertTrue(crmPushes().get(crmPushes().size() - 1).contains("Gender=F"));

        // logOut sends one more profile push, with messages turned off, and clears the
        // subscription flag.
        UserService.logOut();
        assertTrue(crmPushes().get(crmPushes().size() - 1).contains("MSG-push=false"));
        assertFalse(AppPrefs.isCleverTapSubscribed());
    }

    /**
     * Gathers, in log order, the messages logged under the CRM tag that start with "profile push".
     * The last element is the latest push.
     */
    private static List<String> crmPushes() {
        List<String> pushes = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CleverTapStub"))
            if (item.msg.startsWith("profile push"))
                pushes.add(item.msg);
        return pushes;
    }

    // ---- sign-up profile ----

    private NewUserProfileActivity signUpScreen(String accountKitId) {
        // The sign-up form is the screen that a phone login with an unknown id opens.
        return launch(logInWithPhone(accountKitId));
    }

    @Test
    public void newPhoneUserSignsUpAndPicksInterests() {
        NewUserProfileActivity form = signUpScreen("2000000088");
        ((EditText) form.findViewById(R.id.name)).setText("Kavya Nair");
        ((EditText) form.findViewById(R.id.email)).setText("kavya@example.com");
        form.findViewById(R.id.female_layout).performClick();
        // Name, email and gender are filled in before sign-up is pressed, and settle lets the
        // upload finish.
        form.findViewById(R.id.button_sign_up).performClick();
        settle();

        // The server must hold the typed name, "female", the typed email and the Account Kit
        // phone. The saved login type must mark the Account Kit login.
        assertEquals(UserInterestsCategoryActivity.class.getName(), screen(nextStarted()));
        User saved = UserService.getCurrentUser();
        JsonObject held = self(saved);
        assertEquals("Kavya Nair", held.get("name").getAsString());
        assertEquals("female", held.get("gender").getAsString());
        assertEquals("kavya@example.com", held.get("user_given_email").getAsString());
        assertEquals("+919811122233", held.get("user_given_phone_number").getAsString());
        assertEquals("FB_ACCOUNTKIT", saved.login_type);
    }

    @Test
    public void newPhoneUserSignsUpWithACroppedPhoto() throws Exception {
        NewUserProfileActivity form = signUpScreen("2000000090");
        // Storage read permission is granted so the photo tap does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.profile_img).performClick();
        // The photo tap shows a dialog, and its positive button starts an ACTION_PICK for result
        // with request code 2.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent pick = startedForResult(form, 2);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A real 300x200 JPEG is written into the cache directory so the cropper has an image to
        // decode.
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result is delivered by hand, which makes the form start the crop screen under
        // request code 6709. The crop screen is built and confirmed from its menu, and its result
        // code goes back to the form with no data.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = startedForResult(form, 6709);
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        cropper.onOptionsItemSelected(new RoboMenuItem(R.id.ic_done));
        shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        settle();

        ((EditText) form.findViewById(R.id.name)).setText("Dev Sharma");
        ((EditText) form.findViewById(R.id.email)).setText("dev@example.com");
        form.findViewById(R.id.male_layout).performClick();
        form.findViewById(R.id.button_sign_up).performClick();
        settle();

        assertEquals(UserInterestsCategoryActivity.class.getName(), screen(nextStarted()));
        JsonObject held = self(UserService.getCurrentUser());
        assertEquals("male", held.get("gender").getAsString());
        // The cropped photo must be uploaded, with the stored picture URL under the uploads path.
        assertTrue(held.get("profile_picture").getAsString().contains("/assets/uploads/"));
    }

    /** A sign-up that fails, on the server or in reading the phone account, closes its progress dialog. */
    @Test
    public void failedSignUpLeavesTheFormUsable() {
        NewUserProfileActivity form = signUpScreen("2000000091");
        ((EditText) form.findViewById(R.id.name)).setText("Kavya Nair");
        ((EditText) form.findViewById(R.id.email)).setText("kavya@example.com");
        form.findViewById(R.id.female_layout).performClick();
        // With the server stopped, the request fails on the server side, and the progress dialog
        // must be closed afterwards.
        server.stop();
        form.findViewById(R.id.button_sign_up).performClick();
        settle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // After the Account Kit logout, the phone account read fails instead. The dialog must
        // close again and login_failed must be shown.
        com.facebook.accountkit.AccountKit.logOut();
        form.findViewById(R.id.button_sign_up).performClick();
        settle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(form.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /** Name, then email, then gender: the first missing one is asked for, and nothing is sent. */
    @Test
    public void signUpAsksForWhatIsMissing() {
        NewUserProfileActivity form = signUpScreen("2000000089");
        ((EditText) form.findViewById(R.id.name)).setText("");
        // Each check follows its click with no settle in between, so the validation message is
        // already shown when the click returns.
        form.findViewById(R.id.button_sign_up).performClick();
        assertEquals("Please provide your Full Name", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.name)).setText("Kavya Nair");
        ((EditText) form.findViewById(R.id.email)).setText("kavya@");
        // An email with nothing after the @ is refused even though the field is filled.
        form.findViewById(R.id.button_sign_up).performClick();
        assertEquals("Please provide your Email", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.email)).setText("kavya@example.com");
        form.findViewById(R.id.button_sign_up).performClick();
        assertEquals("Please select a gender", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Nothing was started and the session user still has no id, so no sign-up request went
        // through.
        settle();
        assertNull(nextStarted());
        assertNull(UserService.getCurrentUser().id);
    }

    // ---- shopping interests ----

    @Test
    public void userPicksCategoriesThenSubcategoriesAndGoesHome() {
        // A Facebook user with no saved interests lands on the category screen.
        Intent next = logInWithFacebook("1003");
        assertEquals(UserInterestsCategoryActivity.class.getName(), screen(next));
        UserInterestsCategoryActivity categories = launch(next);
        View nextButton = categories.findViewById(R.id.interests_next_button);
        // Next stays disabled until at least one category is picked.
        assertFalse(nextButton.isEnabled());
        tap(categories, "Footwear");
        assertTrue(nextButton.isEnabled());
        // Next starts the subcategory screen directly, and its intent is taken from the queue
        // without settling.
        nextButton.performClick();

        UserInterestsSubCategoryActivity subcategories = launch(nextStarted());
        tap(subcategories, "Boots");
        subcategories.findViewById(R.id.submitButton).performClick();
        settle();

        Intent home = nextStarted();
        assertEquals(AppActivity.class.getName(), screen(home));
        // Home is opened with FLAG_ACTIVITY_CLEAR_TASK, so back cannot return to the interest
        // screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        JsonObject held = self(UserService.getCurrentUser());
        // The server keeps the picks as JSON arrays of the names shown on the cards.
        assertEquals("[\"Boots\"]", held.get("interest_list").toString());
        assertEquals("[\"Footwear\"]", held.get("category_list").toString());
        // the reply is kept although the screen has gone: the next launch goes home
        launch(launcher());
        assertEquals(AppActivity.class.getName(), screen(nextStarted()));
    }

    /** Earlier picks come selected; unselecting the last one blocks submit. */
    @Test
    public void submitNeedsAtLeastOneSubcategory() {
        launch(logInWithFacebook("1001"));
        UserInterestsCategoryActivity categories = launch(new Intent(app, UserInterestsCategoryActivity.class));
        // Next is enabled as soon as the screen opens, because this user's earlier categories come
        // preselected.
        assertTrue(categories.findViewById(R.id.interests_next_button).isEnabled());
        tap(categories, "Footwear");
        categories.findViewById(R.id.interests_next_button).performClick();

        UserInterestsSubCategoryActivity subcategories = launch(nextStarted());
        View submit = subcategories.findViewById(R.id.submitButton);
        assertTrue(submit.isEnabled());
        // Tapping a preselected subcategory unselects it. With none left, submit is disabled, yet
        // a click still shows the minimum message and starts nothing.
        tap(subcategories, "Dresses");
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertEquals("Select a minimum of 3 items", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    // ---- log out ----

    @Test
    public void logOutFromTheDrawerEndsTheSession() {
        AppActivity home = launch(logInWithFacebook("1001"));
        // Log Out is found by its drawer label, and the click goes to its clickable row.
        tap(home, "Log Out");

        // Logging out starts login, finishes home, drops the Facebook access token and clears the
        // session user's id.
        assertEquals(LoginActivity.class.getName(), screen(nextStarted()));
        assertTrue(home.isFinishing());
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
        assertNull(UserService.getCurrentUser().id);

        // A later launch also goes to login, so the signed-out state lasts beyond the session.
        launch(launcher());
        assertEquals(LoginActivity.class.getName(), screen(nextStarted()));
    }

    // ---- push notifications ----

    /** A push as the platform delivers it: a broadcast whose extras are the push's data. */
    private void push(String... data) {
        // Builds the broadcast the platform sends for an incoming push, aimed by category at this
        // package. The arguments are key, value pairs that become string extras, so their count
        // must be even.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        for (int i = 0; i < data.length; i += 2)
            push.putExtra(data[i], data[i + 1]);
        app.sendBroadcast(push);
        settle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The screen that a tap on the notification opens. */
    private static Intent tap(Notification shown) {
        // A notification's content intent can carry a stack of intents, and the last one is the
        // screen shown on top when it is tapped.
        Intent[] opened = shadowOf(shown.contentIntent).getSavedIntents();
        return opened[opened.length - 1];
    }

    private String reportedOpen() {
        // Exactly one clicked_push_notifications report must reach the server, and its
        // notification type is returned.
        List<JsonObject> reported = server.logged("clicked_push_notifications");
        assertEquals(1, reported.size());
        return reported.get(0).get("notification_type").getAsString();
    }

    @Test
    public void postPushShowsItsPictureAndOpensThePost() {
        launch(logInWithFacebook("1001"));
        // The image URL points at the test server, so the picture can be fetched into the
        // notification.
        push("title", "Zwibe", "message", "Rohan shared Weekend watch", "type", "PostNotification", "obj_id", "3",
                "image_url", server.baseUrl() + "/assets/posts/3_600x750.png");

        // Each kind of notification has a fixed id in AppUtils, and the notification is looked up
        // by that id.
        Notification shown = shadowOf(notifications()).getNotification(AppUtils.postNotificationId);
        assertEquals("Zwibe", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rohan shared Weekend watch", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        // Tapping opens the post named by obj_id 3, and the open is reported once.
        Activity post = launch(tap(shown));
        assertEquals(PostViewActivity.class, post.getClass());
        assertTrue(visibleTexts(post.getWindow().getDecorView()).contains("Weekend watch"));
        assertEquals("PostNotification", reportedOpen());
    }

    @Test
    public void groupedPushesShowTogetherAndOpenTheNotificationsTab() {
        launch(logInWithFacebook("1001"));
        push("title", "Zwibe", "message", "Asha liked your post", "type", "GroupNotification");
        push("title", "Zwibe", "message", "Rohan commented", "type", "GroupNotification");

        // The second grouped push replaces the first under the same id, so one notification counts
        // two messages and lists two lines.
        Notification shown = shadowOf(notifications()).getNotification(AppUtils.groupNotificationId);
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("2 Notifications", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, shown.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
        AppActivity home = launch(tap(shown));
        // The notifications tab is page 1 of the home pager.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("GroupNotification", reportedOpen());
    }

    /** A newer push for the same screen leaves the older one's tap working. */
    @Test
    public void olderPushStillOpensItsTabAfterANewerOne() throws Exception {
        launch(logInWithFacebook("1001"));
        push("title", "Zwibe", "message", "Asha liked your post", "type", "GroupNotification");
        push("title", "Zwibe", "message", "Sale ends tonight", "type", "AlertNotification");

        // The older notification's pending intent is sent after a push of another type, and it
        // must still open the notifications tab with its own type reported.
        shadowOf(notifications()).getNotification(AppUtils.groupNotificationId).contentIntent.send();
        AppActivity home = launch(nextStarted());
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("GroupNotification", reportedOpen());
    }

    /** A card push adds a home swipe card, not a notification; a push with no type opens the home screen. */
    @Test
    public void cardPushAddsAHomeCardAndAnUntypedPushOpensHome() {
        Intent toHome = logInWithFacebook("1001");
        // A CARD push posts no notification. Its message shows on the home swipe deck once home is
        // opened.
        push("message", "Summer sale: 20% off", "type", "CARD");
        assertEquals(0, shadowOf(notifications()).size());
        AppActivity home = launch(toHome);
        assertTrue(visibleTexts(home.findViewById(R.id.swipe_deck)).contains("Summer sale: 20% off"));

        push("title", "Zwibe", "message", "Something new for you");
        // A push with no type is posted under the id for other notifications. It opens home and is
        // reported as OtherNotification.
        Notification shown = shadowOf(notifications()).getNotification(AppUtils.otherNotificationId);
        assertEquals(AppActivity.class, launch(tap(shown)).getClass());
        assertEquals("OtherNotification", reportedOpen());
    }

    // ---- install registration and referral ----

    @Test
    public void deferredAppLinkRegistersTheInstallAndOpensThePost() {
        // A deferred app link is set before sign-in, carrying a referral code in its path and an
        // id in its query.
        System.setProperty("zwibe.stub.facebook.applink", "https://app.example/r/meera103?id=1");
        launch(logInWithFacebook("1001"));

        // Sign-in registers the install exactly once, sending the code from the link as uuid.
        List<JsonObject> installs = server.logged("user_install");
        assertEquals(1, installs.size());
        assertEquals("meera103", installs.get(0).getAsJsonObject("body").get("uuid").getAsString());
        // the campaign the server found for the code replaces the referrer
        assertEquals("MEERA103", AppPrefs.getReferrerCode());
        // After sign-in, the link's id opens the post screen.
        assertEquals(PostViewActivity.class.getName(), screen(nextStarted()));
    }

    // ---- SplashActivity version gate: the optional prompt ----

    @Test
    public void optionalUpgradePromptLetsTheUserGoOnLater() {
        // The server reports a version newer than the app's, so the next launch prompts for an
        // optional upgrade.
        server.setConfig("latest_android_app_version", "1.1.0");
        logInWithFacebook("1001");

        launch(launcher());
        // The launch waits on the dialog, and nothing is started until a button is pressed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted());
        // The negative button, labelled Later, lets the launch go on to home.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(AppActivity.class.getName(), screen(nextStarted()));

        // within the frequency (3 days) the prompt stays away
        ShadowAlertDialog.reset();
        // reset clears the record of dialogs, so a null latest dialog proves that no prompt was
        // shown on this launch.
        launch(launcher());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(AppActivity.class.getName(), screen(nextStarted()));
    }
}
