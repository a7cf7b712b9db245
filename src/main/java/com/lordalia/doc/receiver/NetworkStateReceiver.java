/*
 * Tracks whether the device has an active network and tells registered listeners when that state
 * flips. The constructor reads the current state once. onReceive then re-reads it on each
 * broadcast that carries extras, and it notifies every listener only when the new value differs
 * from the one stored in mConnected. addListener reports the current state to a new listener
 * immediately, so the listener does not wait for the next change.
 */
package com.lordalia.doc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkStateReceiver extends BroadcastReceiver {

    private List<NetworkStateReceiverListener> mListeners;
    private boolean mConnected;
    private ConnectivityManager mManager;

    /**
     * The return value of checkStateChanged is ignored here. The call only seeds mConnected, so
     * the first broadcast compares against the real state rather than the default false.
     */
    public NetworkStateReceiver(Context c) {
        super();
        mListeners = new ArrayList<>();
        mManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        //check whether there is connection or not when setup this state receiver
        checkStateChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without extras are dropped before the connectivity service is queried.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        //check connection event
        if (checkStateChanged()) {
            notifyStateToAll();
        }
    }

    /**
     * Returns true only on a flip. For example, if the stored value is false and the active
     * network is connecting, mConnected becomes true and the method returns true. A null active
     * network counts as disconnected.
     */
    private boolean checkStateChanged() {
        boolean prevConnected = mConnected;
        NetworkInfo networkInfo = mManager.getActiveNetworkInfo();
        mConnected = (networkInfo != null && networkInfo.isConnectedOrConnecting());

        return (prevConnected != mConnected);
    }

    private void notifyStateToAll() {
        for (NetworkStateReceiverListener listener : mListeners) {
            notifyState(listener);
        }
    }

    private void notifyState(NetworkStateReceiverListener listener) {
        // Null entries in the listener list are skipped rather than called.
        if (listener == null) {
            return;
        }

        if (mConnected) {
            listener.networkAvailable();
        } else {
            listener.networkUnavailable();
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        mListeners.add(listener);
        notifyState(listener);
    }

    public interface NetworkStateReceiverListener {
        void networkAvailable();

        void networkUnavailable();
    }
}
