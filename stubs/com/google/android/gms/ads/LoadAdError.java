// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** The error handed to a failed load. */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
