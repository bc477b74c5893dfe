package com.evnonex.subscription.Subscription;

import com.bramerel.sharekit.billinglifecycleevents.BillingClientLifecycle;

/**
 * The product ids of the two subscriptions that the billing connection asks the store about.
 */
public class SubIDs {

    public static void initSubsIds(String monthly, String yearly) {
        BillingClientLifecycle.monthlySku = monthly;
        BillingClientLifecycle.yearlySku = yearly;
    }
}
