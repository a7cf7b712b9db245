/*
 * Receives push messages and token updates from Firebase Cloud Messaging. A message is shown
 * through PushUtil only when it has a notification payload, paired with fields parsed from its
 * data map or else an empty FCMNotificationData. A new token is stored in the global singleton.
 */
package com.lordalia.doc.gcm;

import android.util.Log;

import com.lordalia.doc.app.MyApplication;
import com.lordalia.doc.common.GlobalSingleton;
import com.lordalia.doc.notification.PushUtil;
import com.lordalia.doc.utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages without a notification payload, such as data-only ones, stop here and produce
        // nothing.
        if (remoteMessage == null || remoteMessage.getNotification() == null) {
            return;
        }
        // Default kept when the data map is empty, so this method passes an object even with no
        // data.
        FCMNotificationData notificationData = new FCMNotificationData();
        Log.d("DOC_TAG", "onMessageReceived:");
        // Each data entry is logged before the whole map is parsed into notification fields.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            for (String key : remoteMessage.getData().keySet()) {
                Log.d("DOC_TAG", key + ": " + remoteMessage.getData().get(key) + "\n");
            }
            notificationData = Utils.getDataFromFirebaseNotification(remoteMessage);
        }
        PushUtil.sendNotification(MyApplication.getContext(), remoteMessage.getNotification(), notificationData);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("DOC_TAG", "FCM onNewToken: " + token);
        GlobalSingleton.INSTANCE.setDeviceToken(token);
    }
}
