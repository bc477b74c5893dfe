// Stand-in for the Mintegral (MBridge) SDK object (not served here): only the privacy setters.
package com.mbridge.msdk;

import android.content.Context;

public interface MBridgeSDK {

    void setConsentStatus(Context context, int status);

    void setDoNotTrackStatus(boolean doNotTrack);
}
