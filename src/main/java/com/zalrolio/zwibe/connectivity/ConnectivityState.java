/*
 * Holds two facts the app asks about globally: whether the device currently has a default network,
 * and whether the stored user counts as signed in. The network state is read once when initialize
 * is called and then kept current by the system's default-network callback.
 */
package com.zalrolio.zwibe.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;

/**
 * App-wide session state: whether the device has a network, kept current by a default-network
 * callback registered once in initialize(), and whether a user is signed in.
 */
public class ConnectivityState {

    /**
     * Volatile because the network callback writes it on a system thread while callers read it on
     * others.
     */
    private volatile boolean connected = false;

    public ConnectivityState() {
    }

    /**
     * Reads the current state, then follows the default network: onAvailable means a network is
     * up, onLost means the last one went away.
     */
    public void initialize() {
        Context context = ZwibeApplication.getInstance().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Seeds the state before the callback reports anything; until initialize runs, the value
        // is false.
        connected = info != null && info.isConnected();
        // Each call registers another callback, so initialize is meant to run once for the app's
        // lifetime.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                connected = true;
            }

            @Override
            public void onLost(Network network) {
                connected = false;
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * True when the stored user has both an id and an auth token.
     */
    public boolean isLoggedIn() {
        User user = UserService.getCurrentUser();
        // TextUtils.isEmpty treats null and "" alike, so a missing field and an empty one both
        // mean signed out.
        return !TextUtils.isEmpty(user.id) && !TextUtils.isEmpty(user.authToken);
    }
}
