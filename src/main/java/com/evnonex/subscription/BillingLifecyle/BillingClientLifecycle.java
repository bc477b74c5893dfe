/*
 * Keeps a single instance of the library's billing class, created lazily by getInstance with
 * double-checked locking.
 */
package com.evnonex.subscription.BillingLifecyle;

import android.app.Application;

/**
 * The app's one billing connection, which {@link com.AppController} hands out.
 */
public class BillingClientLifecycle extends com.bramerel.sharekit.billinglifecycleevents.BillingClientLifecycle {
    /**
     * volatile, so a thread that skips the lock sees a fully built instance.
     */
    private static volatile BillingClientLifecycle INSTANCE;

    private BillingClientLifecycle(Application app) {
        super(app);
    }

    public static BillingClientLifecycle getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (BillingClientLifecycle.class) {
                // The app argument is only used on the first call, and later calls get the first
                // instance.
                if (INSTANCE == null)
                    INSTANCE = new BillingClientLifecycle(app);
            }
        }
        return INSTANCE;
    }
}
