// Stand-in: com.android.billingclient.api 1.x (Google Play Billing Library), called members only; answers unpaid (see README)
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int billingResponseCode);

    void onBillingServiceDisconnected();
}
