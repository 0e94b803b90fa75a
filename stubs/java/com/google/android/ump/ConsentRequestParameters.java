// Stand-in for Google's User Messaging Platform (not served by any registry): the parameters of a consent
// info update.
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }

    private ConsentRequestParameters() {
    }
}
