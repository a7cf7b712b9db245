// Stand-in: com.android.billingclient.api 1.x (Google Play Billing Library), called members only; answers unpaid (see README)
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
