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

import org.junit.Before;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        server = BackendServer.start(0);
        System.setProperty("zwibe.backend.url", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        settle();
        server.stop();
        System.clearProperty("zwibe.backend.url");
    }

    /** Lets requests, image loads and main-looper work finish. */
    public static void settle() {
        try {
            do {
                com.a.b.j.await(10_000);
                com.bumptech.glide.Glide.await(10_000);
                shadowOf(Looper.getMainLooper()).idle();
            } while (com.a.b.j.pending() > 0 || com.bumptech.glide.Glide.pending() > 0);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity the intent names, as the system would, and lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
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
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
