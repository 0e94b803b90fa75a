// Stand-in for Google Play Billing 5.x (not served by any registry): the parameters of queryPurchasesAsync.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    public static final class Builder {
        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
