// Stand-in for Google's User Messaging Platform (not served by any registry): the consent form. Showing it
// puts it on screen (ConsentScreen) until the host answers it as the user would.
package com.google.android.ump;

import android.app.Activity;

public final class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    final ConsentInformation consentInformation;
    Activity activity;
    OnConsentFormDismissedListener listener;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        this.activity = activity;
        this.listener = listener;
        ConsentScreen.shown = this;
    }
}
