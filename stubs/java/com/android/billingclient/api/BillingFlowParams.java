// Stand-in: com.android.billingclient.api 1.x (Google Play Billing Library), called members only; answers unpaid (see README)
package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * What a purchase flow is for: the product, its type, and the subscriptions it replaces.
 */
public class BillingFlowParams {
    private String sku;
    private String type;
    private ArrayList<String> oldSkus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setOldSkus(ArrayList<String> oldSkus) {
            params.oldSkus = oldSkus;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
