package com.bramerel.sharekit.billinglifecycleevents;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the Play Billing connection while a screen that observes it lives: the subscription
 * products' details, the user's purchases, and the purchase flow of the monthly (0) or yearly (1)
 * subscription. A completed purchase sets "dialog_flag" and "purchaseonResume" in the default
 * preferences.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingLifecycle";

    /**
     * Product ids of the monthly and the yearly subscription.
     */
    public static String monthlySku = "com.evnonex.imageblur.monthly";
    public static String yearlySku = "com.evnonex.imageblur.yearly";
    /**
     * The product of the user's active subscription, once one is known.
     */
    public static String productID;

    public final MutableLiveData<List<Purchase>> purchases = new MutableLiveData<>();
    public final MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData<>();
    public BillingClient billingClient;
    protected final Application app;

    protected BillingClientLifecycle(Application app) {
        this.app = app;
        // Built at once: screens query it (Subscription.getView) before their ON_CREATE has run.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        if (!billingClient.isReady())
            billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return;
        querySkuDetails();
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                processPurchases(list, false);
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS)
                .setSkusList(new ArrayList<>(Arrays.asList(monthlySku, yearlySku))).build();
        billingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null)
                return;
            Map<String, SkuDetails> details = new HashMap<>();
            for (SkuDetails skuDetails : list)
                details.put(skuDetails.getSku(), skuDetails);
            skusWithSkuDetails.postValue(details);
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null)
            processPurchases(list, true);
    }

    /**
     * Publishes the purchases, remembers the active product, acknowledges new ones and, for a
     * purchase just made, turns the subscriber state on.
     */
    private void processPurchases(List<Purchase> list, boolean justBought) {
        purchases.postValue(list);
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            if (!purchase.getSkus().isEmpty())
                productID = purchase.getSkus().get(0);
            if (justBought)
                PreferenceManager.getDefaultSharedPreferences(app).edit()
                        .putBoolean("dialog_flag", true).putBoolean("purchaseonResume", true).apply();
            if (!purchase.isAcknowledged())
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> Log.d(TAG, "acknowledged: " + result.getResponseCode()));
        }
    }

    /**
     * Starts the purchase flow of the monthly (0) or yearly (1) subscription. Without the
     * product's details (no store connection yet) it reconnects instead.
     */
    public void buy(Activity activity, int index) {
        String sku = index == 0 ? monthlySku : yearlySku;
        Map<String, SkuDetails> details = skusWithSkuDetails.getValue();
        SkuDetails skuDetails = details == null ? null : details.get(sku);
        if (skuDetails == null) {
            Log.d(TAG, "buy: no details for " + sku);
            create();
            return;
        }
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
    }
}
