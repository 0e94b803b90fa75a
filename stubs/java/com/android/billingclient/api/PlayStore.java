// Part of the Google Play Billing stand-in (not served by any registry), with no counterpart in the real
// library: the state of the store on this machine. It holds no purchase, so the user is unpaid; only test
// code adds a Purchase to make the user paid. BillingClient answers from it, and the backend replacement
// looks a purchase token up here.
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayStore {

    public static final List<Purchase> purchases = new CopyOnWriteArrayList<>();

    private PlayStore() {
    }

    public static Purchase findPurchase(String token) {
        for (Purchase p : purchases) {
            if (p.getPurchaseToken().equals(token)) {
                return p;
            }
        }
        return null;
    }
}
