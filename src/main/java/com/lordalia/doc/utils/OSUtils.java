/*
 * Checks for a connected network: the other two overloads take the application context from
 * MyApplication and both end in the Context overload, which asks ConnectivityManager for the
 * active network.
 */
package com.lordalia.doc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.lordalia.doc.app.MyApplication;

/**
 * Device state checks.
 */
public class OSUtils {

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MyApplication.getContext());
    }

    /**
     * With isShowMessage, a toast tells the user when there is no connection.
     */
    public static boolean isNetworkAvailable(boolean isShowMessage) {
        Context context = MyApplication.getContext();
        boolean available = isNetworkAvailable(context);
        if (!available && isShowMessage) {
            // The int is a string resource id; the toast shows only when the check fails and the
            // caller asked for it.
            Toast.makeText(context, 2131690140, Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as unavailable.
        return info != null && info.isConnected();
    }
}
