/*
 * Stand-in for android.support.v4.content.LocalBroadcastManager: an in-process broadcast
 * registry, one for the application: getInstance, registerReceiver, unregisterReceiver and
 * sendBroadcast, which answers true if any receiver matched; the matching receivers get it on the
 * main thread, after the call returns, as with the real one.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {

    private static final Object LOCK = new Object();
    private static LocalBroadcastManager instance;

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private final Context appContext;
    private final Handler mainHandler;
    private final List<Registration> registrations = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                Context app = context.getApplicationContext();
                instance = new LocalBroadcastManager(app != null ? app : context);
            }
            return instance;
        }
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /** Every registration of that receiver goes. */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).receiver == receiver) {
                    registrations.remove(i);
                }
            }
        }
    }

    public boolean sendBroadcast(final Intent intent) {
        final List<BroadcastReceiver> matched = match(intent);
        if (matched.isEmpty()) {
            return false;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(intent, matched);
            }
        });
        return true;
    }

    private List<BroadcastReceiver> match(Intent intent) {
        List<BroadcastReceiver> matched = new ArrayList<>();
        String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
        synchronized (registrations) {
            for (Registration r : registrations) {
                int result = r.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                // A receiver registered under several matching filters is listed once here and so
                // gets one onReceive; the support library keeps a record per registration and
                // delivers the broadcast to each matching one.
                if (result >= 0 && !matched.contains(r.receiver)) {
                    matched.add(r.receiver);
                }
            }
        }
        return matched;
    }

    private void deliver(Intent intent, List<BroadcastReceiver> receivers) {
        for (BroadcastReceiver receiver : receivers) {
            boolean stillRegistered;
            synchronized (registrations) {
                stillRegistered = false;
                for (Registration r : registrations) {
                    if (r.receiver == receiver) {
                        stillRegistered = true;
                        break;
                    }
                }
            }
            if (stillRegistered) {
                receiver.onReceive(appContext, intent);
            }
        }
    }
}
