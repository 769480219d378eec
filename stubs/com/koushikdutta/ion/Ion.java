/*
 * Stand-in for the HTTP client Ion's entry point. Written from the callers: every backend call in
 * service/UserService, PostApi, BuyService, UserApi and utils/BitmapDecoder starts with
 * Ion.with(context).
 *
 * The requests are real, over HttpURLConnection (http/https); a path starting with "/" or a
 * file:, content: or android.resource: URI is read locally instead. Each request runs on a
 * background thread as soon as asJsonObject(), as(TypeToken) or asBitmap() is called, with or
 * without a callback, and its result is handed to the main looper (see ResultFuture).
 *
 * For tests: pending() is the number of requests whose network and parse work has not finished.
 * A request's result is already posted to the main looper when it leaves that count, and a
 * callback may start new requests, so a test waits like this:
 *     do { Ion.await(10_000); shadowOf(Looper.getMainLooper()).idle(); } while (Ion.pending() > 0);
 */
package com.koushikdutta.ion;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class Ion {
    private static final Object LOCK = new Object();
    private static int inFlight;
    private static final AtomicInteger THREADS = new AtomicInteger();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "http-stand-in-" + THREADS.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private Ion() {
    }

    /** Starts building a request. */
    public static LoadBuilder with(Context context) {
        return new LoadBuilder(context);
    }

    /** Test hook: requests started and not yet finished (their results not yet posted). */
    public static int pending() {
        synchronized (LOCK) {
            return inFlight;
        }
    }

    /** Test hook: blocks until pending() is 0 or the time is up; answers whether it reached 0. */
    public static boolean await(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (LOCK) {
            while (inFlight > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                LOCK.wait(left);
            }
            return true;
        }
    }

    static void started() {
        synchronized (LOCK) {
            inFlight++;
        }
    }

    static void finished() {
        synchronized (LOCK) {
            inFlight--;
            LOCK.notifyAll();
        }
    }
}
