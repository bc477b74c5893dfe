// Stand-in for Google's User Messaging Platform consent form (not served here): only the
// dismissal callback type is needed, since no form is ever shown.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
