// Stand-in for Google Mobile Ads (not served here): no ad ever loads.
package com.google.android.gms.ads.initialization;

/** The start-up status of one mediation adapter. No adapters exist here, so none is made. */
public interface AdapterStatus {
}
