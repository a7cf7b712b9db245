// Stand-in: com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging), called members only (see README)
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that receives push messages and token refreshes; subclasses override the callbacks.
 * Nothing delivers messages here: whoever has one calls onMessageReceived / onNewToken.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
