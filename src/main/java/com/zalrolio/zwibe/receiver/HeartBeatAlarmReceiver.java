/*
 * Forwards each alarm broadcast to the HeartBeatScheduler singleton, which does the refresh,
 * passing along the receiver's context and a fixed text.
 */
package com.zalrolio.zwibe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrolio.zwibe.service.HeartBeatScheduler;

/**
 * Fired by the repeating alarm that HeartBeatScheduler.scheduleHeartBeat sets; refreshes the
 * heartbeat and the remote config.
 */
public class HeartBeatAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // No goAsync here, so the broadcast counts as handled as soon as refreshData returns.
        HeartBeatScheduler.getInstance().refreshData(context, "When alarm fired");
    }
}
