// Stand-in for Google's User Messaging Platform entry point: no network. Consent information is
// that of a user outside the consent regions, and loading a form fails (posted to the main thread)
// because none is available. After a test's own requireConsentForTest(true) a form loads, and
// showing it records consent (OBTAINED) and reports it dismissed, posted to the main thread.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** For tests only: consent is asked for (true) or not (false), and none is recorded yet. */
    public static void requireConsentForTest(boolean required) {
        ConsentInformation.consentRequired = required;
        ConsentInformation.consentStatus = ConsentInformation.ConsentStatus.UNKNOWN;
    }

    public static void loadConsentForm(Activity activity, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!ConsentInformation.consentRequired) {
                    onFailure.onConsentFormLoadFailure(new FormError("No consent form available"));
                    return;
                }
                onSuccess.onConsentFormLoadSuccess(new ConsentForm() {
                    @Override
                    public void show(Activity activity, OnConsentFormDismissedListener onDismissed) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                ConsentInformation.consentStatus = ConsentInformation.ConsentStatus.OBTAINED;
                                onDismissed.onConsentFormDismissed(null);
                            }
                        });
                    }
                });
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
