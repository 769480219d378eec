package com.zalrolio.zwibe.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrolio.zwibe.AppTestSupport;
import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.utils.IntentNavigator;


import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** What the buying, order and wallet job tests share: a post opened by user 101, and what the stand-in holds. */
abstract class ShopJobsSupport extends AppTestSupport {

    static final String TOKEN = "token-101";

    /** User 101 signs in, and the post opens in the post view. */
    Activity openPost(int postId) {
        logInWithFacebook("1001");
        IntentNavigator.openPostById(app, postId);
        settle();
        return launch(nextStarted());
    }

    /** Taps the Buy button on screen and answers the screen the app opened next. */
    Intent tapBuy(Activity postView) {
        for (View button : all(postView.getWindow().getDecorView(), R.id.best_buy_button))
            if (button.isShown()) {
                button.performClick();
                break;
            }
        settle();
        return nextStarted();
    }

    /** What the stand-in answers a form POST to the API path (after /api/v1) by user 101. */
    JsonElement serverPost(String path, String... form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1" + path).openConnection();
            c.setRequestProperty("X-AUTH-TOKEN", TOKEN);
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < form.length; i += 2)
                body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            try (Reader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
                return JsonParser.parseReader(in);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Every view under root with the id, in layout order. */
    static List<View> all(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id)
            found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return found;
    }

    static List<View> all(Activity activity, int id) {
        return all(activity.getWindow().getDecorView(), id);
    }

    /** A field of the stand-in's store (the seeded catalogue, the posts, the log of recorded calls). */
    @SuppressWarnings("unchecked")
    <T> T held(String name) {
        try {
            Field f = BackendServer.class.getDeclaredField("store");
            f.setAccessible(true);
            Object store = f.get(server);
            Field g = store.getClass().getDeclaredField(name);
            g.setAccessible(true);
            return (T) g.get(store);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setField(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The seeded variant as the stand-in serves it. */
    JsonObject variant(int id) {
        return this.<Map<Integer, JsonObject>>held("variants").get(id);
    }

    @SuppressWarnings("unchecked")
    /** The post's counter as the stand-in holds it. */
    Integer counter(int postId, String name) {
        Object post = this.<Map<Integer, Object>>held("posts").get(postId);
        return ((Map<String, Integer>) field(post, "counters")).get(name);
    }

    /** The recorded fire-and-forget calls of that kind ("users/101/online_store_visit", ...). */
    List<JsonObject> logged(String kind) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject entry : this.<List<JsonObject>>held("log"))
            if (entry.has("kind") && entry.get("kind").getAsString().equals(kind))
                found.add(entry);
        return found;
    }
}
