// Stand-in for Google's User Messaging Platform ConsentRequestParameters: a consent update request.
// The stand-in answers every request alike, so it keeps nothing.
package com.google.android.ump;

public class ConsentRequestParameters {

    public static class Builder {

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
