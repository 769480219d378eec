/*
 * Keeps one repeating alarm that broadcasts to HeartBeatAlarmReceiver, and separately sends
 * heartbeat requests whose replies can replace the remote configuration. scheduleHeartBeat
 * registers or replaces the alarm. refreshData calls UserService.sendHeartbeat for the current
 * user. A non-empty reply is saved to AppPrefs before AppConfig reloads, so the reload reads the
 * new values.
 */
package com.zalrolio.zwibe.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalrolio.zwibe.model.AppConfig;
import com.zalrolio.zwibe.model.NameValuePair;
import com.zalrolio.zwibe.receiver.HeartBeatAlarmReceiver;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.Calendar;
import java.util.List;

public class HeartBeatScheduler {
    private static HeartBeatScheduler instance;
    private static AlarmManager alarmManager;
    public static HeartBeatScheduler getInstance(){
        if(instance == null){
            instance = new HeartBeatScheduler();
        }

        return instance;
    }

    PendingIntent pendingIntent;

    public void scheduleHeartBeat(Context context){
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, HeartBeatAlarmReceiver.class);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.DATE, 1);
        // The fixed request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on
        // every call. AlarmManager therefore replaces the earlier alarm rather than adding a
        // second one.
        pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Long.valueOf throws NumberFormatException if the config value is not numeric. A value of
        // -1 falls back to AlarmManager.INTERVAL_DAY.
        long intervalHeartbeat = Long.valueOf(AppConfig.getInstance().getValue(AppConfig.heartbeatIntervalKey));
        if(intervalHeartbeat == -1){
            intervalHeartbeat = AlarmManager.INTERVAL_DAY;
        }
        // RTC does not wake a sleeping device. The first broadcast is set one calendar day from
        // now, and inexact repeating lets the system shift later ones.
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalHeartbeat, pendingIntent);
    }

    public void refreshData(Context context, String reason){
        UserService.sendHeartbeat(context, UserService.getCurrentUser(), new ResultCallback<List<NameValuePair>>() {
            @Override
            public void onResult(List<NameValuePair> nvps) {
                if(nvps!= null && nvps.size()>0){
                    AppPrefs.setHeartbeatConfig(nvps);
                    AppConfig.getInstance().loadRemoteConfigs();
                }
                // The last heartbeat time is recorded on every onResult, even when the reply is
                // empty and the stored config is left alone.
                AppPrefs.setLastHeartbeatTime(Calendar.getInstance().getTimeInMillis());
            }

            @Override
            public void onDone(boolean result) {
                super.onDone(result);
                AppPrefs.setSendHeartbeat(true);
            }
        });
    }
}
