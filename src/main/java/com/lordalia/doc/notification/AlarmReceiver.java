/*
 * Receives the broadcasts fired by the alarms NotificationHelper schedules, rebuilds a
 * NotificationData from the intent's extras and passes it to PushUtil.handleIncomingPush with
 * StartActivity.class, the badge flag and false.
 */
package com.lordalia.doc.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.ui.activities.StartActivity;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String userId = intent.getExtras().getString("user_id");
        String program_name = intent.getExtras().getString("care_program_name");
        String smartlistId = intent.getExtras().getString("smartlist_id");
        String itemId = intent.getExtras().getString("item_id");
        String title = intent.getExtras().getString("title");
        String message = intent.getExtras().getString("message");
        String date = intent.getExtras().getString("date");
        // Boolean extras that are missing read as false. Every NotificationHelper scheduler sets
        // both flags, and addAlarm adds the date extra just before creating the alarm.
        boolean is_continuous_item_notification = intent.getExtras().getBoolean("cm_notification");
        boolean is_increase_badge = intent.getExtras().getBoolean("increase_badge");

        NotificationData data = new NotificationData(userId, program_name, smartlistId, itemId, title, message, date, is_continuous_item_notification);
        PushUtil.handleIncomingPush(MyApplication.getContext(), data, StartActivity.class, is_increase_badge, false);
    }

}
