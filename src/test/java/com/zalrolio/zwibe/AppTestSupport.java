/*
 * Base class for Robolectric tests that drive the real app against a local BackendServer. Before
 * each test it clears the app's static caches, starts the server and points the app at it through
 * a system property. After each test it waits for outstanding work, stops the server and clears
 * the properties. Tests launch screens with launch(), follow the app's own navigation with
 * nextStarted(), wait with settle(), and read results from views, backend JSON or the log.
 */
package com.zalrolio.zwibe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zalrolio.zwibe.model.PostStateCache;
import com.koushikdutta.ion.Ion;

import org.junit.Before;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as it joins itself under Robolectric, against the backend stand-in on loopback.
 * Each test starts from an empty store, with the app pointed at it through zwibe.backend.url.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    protected Application app;

    @Before
    public void pointAppAtBackend() {
        // Each test starts as a new process would: no shared post lists, no user held in memory.
        resetStatics(PostStateCache.class);
        resetStatics(com.zalrolio.zwibe.service.SharedData.class);
        resetStatics(com.zalrolio.zwibe.service.UserService.class);
        // The server starts before the property is set because the property takes the URL the
        // server reports. The Application from RuntimeEnvironment is the one Robolectric created
        // for this test.
        server = BackendServer.start(0);
        System.setProperty("zwibe.backend.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Empties Map values in place, sets boolean fields to false and sets other fields to null. It
     * skips final fields and instance fields it can make accessible. An IllegalAccessException
     * fails the test.
     */
    private static void resetStatics(Class<?> type) {
        try {
            for (Field field : type.getDeclaredFields())
                if (field.trySetAccessible() && !Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()))
                    continue;
                else if (field.get(null) instanceof java.util.Map)
                    ((java.util.Map<?, ?>) field.get(null)).clear();
                else
                    field.set(null, field.getType() == boolean.class ? (Object) false : null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopBackend() {
        // settle() runs first, so nothing still in flight reaches a stopped server or reads a
        // property after it is cleared.
        settle();
        server.stop();
        System.clearProperty("zwibe.backend.url");
        System.clearProperty("zwibe.stub.facebook.id");
    }

    /** Lets requests, image loads, AsyncTasks and main-looper work finish; fails if they go on for a minute. */
    public static void settle() {
        // The limit is sixty seconds in all. Each pass may wait up to ten seconds for requests,
        // ten for image loads and ten for AsyncTasks.
        long deadline = System.currentTimeMillis() + 60_000;
        try {
            do {
                if (System.currentTimeMillis() > deadline)
                    throw new AssertionError("still busy after a minute: " + Ion.pending() + " requests, "
                            + com.bumptech.glide.Glide.pending() + " image loads");
                Ion.await(10_000);
                com.bumptech.glide.Glide.await(10_000);
                // Idling the main looper runs the callbacks that finished requests and loads have
                // posted to it.
                shadowOf(Looper.getMainLooper()).idle();
                // AsyncTasks run one after another: this one ends after those started before it.
                java.util.concurrent.CountDownLatch tasks = new java.util.concurrent.CountDownLatch(1);
                android.os.AsyncTask.SERIAL_EXECUTOR.execute(tasks::countDown);
                tasks.await(10, java.util.concurrent.TimeUnit.SECONDS);
                // The looper is idled again so that results the finished AsyncTasks post back to
                // the main thread run before the loop checks for pending work.
                shadowOf(Looper.getMainLooper()).idle();
            } while (Ion.pending() > 0 || com.bumptech.glide.Glide.pending() > 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The intent must name its component explicitly, because the class is loaded from that
            // name. setup() takes the activity through create, start and resume to a visible
            // window.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in from the login screen with the Facebook identity given (the seed has 1001 for the
     * returning user 101 with interests, 1003 for 103 without), and answers the screen the app
     * opened next, not yet launched.
     */
    public Intent logInWithFacebook(String facebookId) {
        System.setProperty("zwibe.stub.facebook.id", facebookId);
        // The launcher activity is launched only for the screen it starts next. This assumes the
        // app opens the login screen straight from its launcher.
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity login = launch(nextStarted());
        login.findViewById(R.id.login_facebook_button).performClick();
        settle();
        return nextStarted();
    }

    /** What the backend answers a GET of the API path (after /api/v1) for the user's token. */
    public JsonElement serverGet(String path, String authToken) {
        try {
            // This is a plain GET straight to the backend, bypassing the app. A non-2xx answer
            // makes getInputStream throw, which fails the test.
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1" + path).openConnection();
            if (authToken != null)
                connection.setRequestProperty("X-AUTH-TOKEN", authToken);
            try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The last event of that name that the analytics stand-in logged, or "". */
    public static String lastTracked(String event) {
        // Scans every message logged under the tag and keeps the last one beginning with "track "
        // plus the event name, so a later match replaces an earlier one.
        String tracked = "";
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("MixpanelStub"))
            tracked = item.msg.startsWith("track " + event) ? item.msg : tracked;
        return tracked;
    }

    /** The next screen the app started, or null. */
    public Intent nextStarted() {
        // Robolectric removes the intent it returns. Successive calls therefore walk through the
        // started screens in order, ending with null.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The first shown view with exactly this text, or null. */
    public static TextView findText(View root, String text) {
        // isShown() is false for a view that is hidden itself or sits under a hidden ancestor, so
        // a hidden subtree is skipped whole. Children are searched depth-first in index order.
        if (!root.isShown())
            return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The texts a user sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown())
            return;
        // Empty texts are left out. The order is a depth-first walk of the view tree, which
        // matches top to bottom only as far as the layout does.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
