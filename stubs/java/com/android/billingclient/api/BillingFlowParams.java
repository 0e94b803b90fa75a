// Stand-in for Google Play Billing 5.x (not served by any registry): the sku a buy flow is for.
package com.android.billingclient.api;

public final class BillingFlowParams {

    public static final class Builder {
        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
