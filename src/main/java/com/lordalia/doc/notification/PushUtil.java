/*
 * Builds and posts the app's notifications from push data. handleIncomingPush stamps a
 * notification id from the clock and routes to either the reminder builder or the
 * device-data-event builder. sendNotification does the same for Firebase messages and always opens
 * SplashActivity. Each builder fills a NotificationCompat.Builder, attaches PendingIntents whose
 * extras tell the destination screen what to show, and hands off to notify. notify creates the
 * channel on Oreo and later, posts the notification, and may bump the shared badge count in
 * GlobalSingleton.
 */
package com.lordalia.doc.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.lordalia.doc.R;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.gcm.FCMNotificationData;
import com.lordalia.doc.ui.activities.SplashActivity;
import com.lordalia.doc.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PushUtil {

    /**
     * The same id is passed to every Builder and to the NotificationChannel created in notify, so
     * on Oreo and later each notification lands on the channel that notify registers.
     */
    private static String CHANNEL_ID = "LORDALIA";
    private static String CHANNEL_NAME = "LORDALIA";
    private static String CHANNEL_DESC = "Notifications regarding our products.";

    public static void handleIncomingPush(Context context, NotificationData data, Class<? extends FragmentActivity> destClazz, boolean badged, boolean isDDE) {
        // The long millisecond clock is narrowed to its low 32 bits, so the id can be negative.
        // For example, 1000000000000 ms becomes -727379968. Two notifications built within the
        // same millisecond would share an id, and the second would replace the first.
        int notificationId = (int) System.currentTimeMillis();

        if (isDDE) {
            //Device Data Event Push notification
            pushDeviceDataEventNotification(context, data, destClazz, notificationId, badged);
        } else {
            //Normal Push Notification
            pushReminderNotification(context, data, destClazz, notificationId, badged);
        }
    }

    /**
     * Builds a plain reminder with title and message. Its single tap intent carries the reminder's
     * identifiers plus notification_type 10, which distinguishes it from device data events (type
     * 9).
     */
    public static void pushReminderNotification(Context context, NotificationData data, Class<? extends FragmentActivity> destClazz, int notificationId, boolean badged) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setAutoCancel(true);

        mBuilder.setWhen(System.currentTimeMillis());

        mBuilder.setVibrate(new long[]{500, 200, 200, 500});
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.sms_receiver));

        mBuilder.setContentTitle(data.title);
        mBuilder.setContentText(data.message);
        // BigTextStyle shows the full message when the notification is expanded; setContentText
        // alone shows only one collapsed line.
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.message));

        Intent notificationIntent = new Intent(context, destClazz);
        notificationIntent.putExtra("user_id", data.userId);
        notificationIntent.putExtra("notification_id", notificationId);

        notificationIntent.putExtra("smartlist_id", data.smartlistId);
        notificationIntent.putExtra("care_program_name", data.smartlistName);
        notificationIntent.putExtra("item_id", data.itemId);
        notificationIntent.putExtra("message", data.message);
        notificationIntent.putExtra("date", data.date);
        notificationIntent.putExtra("cm_notification", data.isCMNotification);
        notificationIntent.putExtra("data_from_notification", true);
        notificationIntent.putExtra("notification_type", 10);

        // The notification id doubles as the PendingIntent request code, so each posted
        // notification keeps its own extras. FLAG_UPDATE_CURRENT replaces the extras if a matching
        // PendingIntent already exists.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        notify(context, mBuilder, notificationId, badged);
    }

    /**
     * Builds a device data event notification titled with the provider name, optionally with the
     * avatar as the large icon. It then adds action buttons chosen by the item type. Every intent
     * comes from createIntent, so taps and buttons share the same base extras.
     */
    public static void pushDeviceDataEventNotification(Context context, NotificationData data, Class<? extends FragmentActivity> destClazz, int notificationId, boolean badged) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mBuilder.setAutoCancel(true);

        mBuilder.setVibrate(new long[]{500, 200, 200, 500});
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.sms_receiver));

        if(!Utils.isEmptyString(data.avatarUrl)) {
            // getBitmapFromURL downloads on the calling thread; it may return null, which leaves
            // the large icon unset.
            mBuilder.setLargeIcon(getBitmapFromURL(data.avatarUrl));
        }
        mBuilder.setContentTitle(data.providerName);

        mBuilder.setContentText(data.title);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data.title + "\n" + data.message));

        Intent deviceDataEventIntent = createIntent(context, destClazz, data, notificationId);

        deviceDataEventIntent.putExtra("notification_type", 9);

        // The tap intent has no action, while each button intent sets a distinct action.
        // PendingIntents are matched on action as well as component and request code, so the
        // buttons stay separate from the tap intent even though all of them use notificationId as
        // the request code. Without the setAction calls, the last one built would overwrite the
        // others' extras.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, deviceDataEventIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Add Action based on item type
        switch (data.itemType) {
            // Yes/no items get two buttons whose "action" extra reports the answer. The text, url
            // and text action types get a single GOT IT button. Any other type falls to the
            // default, a VIEW button.
            case "yes/no":
                //Add YES
                Intent actionYesIntent = createIntent(context, destClazz, data, notificationId);
                actionYesIntent.setAction("yes");
                actionYesIntent.putExtra("action", "yes");
                mBuilder.addAction(0, "YES", PendingIntent.getActivity(context, notificationId, actionYesIntent, PendingIntent.FLAG_UPDATE_CURRENT));

                //Add NO
                Intent actionNoIntent = createIntent(context, destClazz, data, notificationId);
                actionNoIntent.setAction("no");
                actionNoIntent.putExtra("action", "no");

                mBuilder.addAction(0, "NO", PendingIntent.getActivity(context, notificationId, actionNoIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
            case "text":
            case "url":
            case "text action":
                Intent actionGotItIntent = createIntent(context, destClazz, data, notificationId);
                actionGotItIntent.setAction("got it");
                actionGotItIntent.putExtra("action", "got it");

                mBuilder.addAction(0, "GOT IT", PendingIntent.getActivity(context, notificationId, actionGotItIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
            default:
                Intent actionViewIntent = createIntent(context, destClazz, data, notificationId);
                actionViewIntent.setAction("view");
                actionViewIntent.putExtra("action", "view");

                mBuilder.addAction(0, "VIEW", PendingIntent.getActivity(context, notificationId, actionViewIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                break;
        }

        notify(context, mBuilder, notificationId, badged);
    }

    /**
     * Returns the base intent shared by the device data event tap and every action button. It sets
     * dde_notification and open_screen so the destination opens the current item, and the callers
     * then add the type or action extras.
     */
    public static Intent createIntent(Context context, Class<? extends FragmentActivity> destClazz, NotificationData data, int notificationId) {
        Intent notificationIntent = new Intent(context, destClazz);
        notificationIntent.putExtra("notification_id", notificationId);

        notificationIntent.putExtra("smartlist_id", data.smartlistId);
        notificationIntent.putExtra("item_id", data.itemId);
        notificationIntent.putExtra("date", data.date);
        notificationIntent.putExtra("data_from_notification", true);
        notificationIntent.putExtra("open_screen", "open_current_item");
        notificationIntent.putExtra("dde_notification", true);

        return notificationIntent;
    }

    //FCM Notification
    public static void sendNotification(Context context, RemoteMessage.Notification notification, FCMNotificationData data) {
        Intent intent = new Intent(context, SplashActivity.class);
        int notificationId = (int) System.currentTimeMillis();
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("data_from_notification", true);
        intent.putExtra("notification_type", data.type);
        if(data.caregiver != null) {
            intent.putExtra("caregiver_acc", data.caregiver.getAccount());
        }
        if(data.patient != null) {
            intent.putExtra("patient_acc", data.patient.getAccount());
        }

        intent.putExtra("fcm_notification", true);

        String acc = "";
        // Chooses which account the splash screen receives: types 1 and 3 use the caregiver, types
        // 2 and 4 use the payload's own account, and type 0 uses the patient. Any other type, or a
        // missing caregiver or patient, leaves the empty string.
        switch(data.type) {
            case 1:
            case 3:
                acc = data.caregiver == null ? "" : data.caregiver.getAccount();
                break;
            case 2:
            case 4:
                acc = data.getAccount();
                break;
            case 0:
                acc = data.patient == null ? "" : data.patient.getAccount();
        }
        intent.putExtra("account", acc);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
        mBuilder.setSmallIcon(R.drawable.ic_notification);
        mBuilder.setAutoCancel(true);

        mBuilder.setWhen(System.currentTimeMillis());

        mBuilder.setVibrate(new long[]{500, 200, 200, 500});
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.sms_receiver));

        // Type 2 messages are shown with no title, only the body.
        if(data.type != 2) {
            mBuilder.setContentTitle(notification.getTitle());
        }

        mBuilder.setContentText(notification.getBody());
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()));
        mBuilder.setContentIntent(PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

        notify(context, mBuilder, notificationId, true);
    }

    /**
     * Common posting step for every builder above. The channel is registered just before each
     * post; re-creating an existing channel id does not duplicate it, so repeated calls are
     * harmless. The badge is increased only after the post, and only when the caller asked for it.
     */
    private static void notify(Context context, NotificationCompat.Builder mBuilder, int notificationId, boolean badged) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                                                                  CHANNEL_NAME,
                                                                  NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CHANNEL_DESC);
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId /* ID of notification */,
                                   mBuilder.build());
        if(badged) {
            GlobalSingleton.INSTANCE.increaseBadge();
        }
    }

    /**
     * Downloads and decodes an image, returning null when the URL is malformed, the connection
     * fails, or the bytes cannot be decoded.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        // permitAll relaxes the calling thread's StrictMode policy, so the network read below does
        // not trigger a StrictMode violation when this runs on the main thread. The relaxed policy
        // stays in effect on that thread after this method returns.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        URL url = null;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if(url == null) {
            return null;
        }

        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
