// Stand-in for Google Play Billing 5.x (not served by any registry): the history entry of a purchase in PlayStore.
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final Purchase purchase;

    PurchaseHistoryRecord(Purchase purchase) {
        this.purchase = purchase;
    }

    public long getPurchaseTime() {
        return purchase.getPurchaseTime();
    }

    public String getPurchaseToken() {
        return purchase.getPurchaseToken();
    }

    public ArrayList<String> getSkus() {
        return purchase.getSkus();
    }
}
