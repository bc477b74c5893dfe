// Stand-in for the Mintegral (MBridge) SDK factory (not served here): one in-memory SDK object
// that stores the privacy flags it is given.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {

    private static final MBridgeSDK SDK = new StoredFlags();

    private MBridgeSDKFactory() {
    }

    public static MBridgeSDK getMBridgeSDK() {
        return SDK;
    }

    private static final class StoredFlags implements MBridgeSDK {
        private volatile int consentStatus;
        private volatile boolean doNotTrack;

        @Override
        public void setConsentStatus(Context context, int status) {
            consentStatus = status;
        }

        @Override
        public void setDoNotTrackStatus(boolean doNotTrack) {
            this.doNotTrack = doNotTrack;
        }
    }
}
