// Stand-in for Google's User Messaging Platform ConsentForm: the form type the app shows. The
// stand-in has a form to load only after a test asks for one (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
