// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** The outcome of SDK start-up: the status of each mediation adapter, by class name. */
public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
