// Part of the User Messaging Platform stand-in (not served by any registry), with no counterpart in the real
// library: the consent form on screen. The host answers it as the user would; the answer is stored the way
// the real form stores it (the IAB TCF strings in the default shared preferences, status OBTAINED) and the
// form is dismissed through the app's listener.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public final class ConsentScreen {

    static ConsentForm shown;

    private ConsentScreen() {
    }

    public static boolean isShown() {
        return shown != null;
    }

    /** The user's choice: consent to every purpose and vendor, or to none. */
    public static void answer(boolean consent) {
        ConsentForm form = shown;
        shown = null;
        char[] vendors = new char[800];
        Arrays.fill(vendors, consent ? '1' : '0');
        form.activity.getSharedPreferences(form.activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000")
                .putString("IABTCF_VendorConsents", new String(vendors))
                .commit();
        form.consentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
        new Handler(Looper.getMainLooper()).post(() -> form.listener.onConsentFormDismissed(null));
    }
}
