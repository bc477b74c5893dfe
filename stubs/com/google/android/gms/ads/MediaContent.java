// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads;

/** The media of a native ad. */
public interface MediaContent {
    VideoController getVideoController();
}
