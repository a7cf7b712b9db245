// Stand-in: com.android.billingclient.api 1.x (Google Play Billing Library), called members only; answers unpaid (see README)
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A purchase: the store's signed JSON (orderId, packageName, productId, purchaseTime,
 * purchaseToken) and its signature.
 */
public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getSku() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
