/*
 * Builds and runs a subscription purchase panel inside an AppCompatActivity, using a
 * BillingClientLifecycle taken from the application object and registered as an observer of the
 * activity's lifecycle. getView inflates the layout and routes its five clickable views to
 * onClick. It then checks existing subscription purchases, stores the result as the "dialog_flag"
 * preference, and fills the monthly and yearly buttons from cached SKU details. A missing billing
 * client finishes the activity, and missing SKU details hide the panel. Button taps start a
 * purchase through buy, with a one-second debounce, or open the terms and privacy pages.
 */
package com.bramerel.sharekit.billingclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.bramerel.sharekit.R;
import com.bramerel.sharekit.billinglifecycleevents.BillingClientLifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Serves as its own click listener, so one onClick tells every wired view apart by its id.
 */
public class Subscription implements View.OnClickListener {
    private AppCompatActivity context;
    private ScrollView purchaseView;
    private BillingClientLifecycle billingClientLifecycle;
    private RecyclerView recyclerView;
    /**
     * Fixed feature rows, rebuilt each time SKU details are present and handed to
     * ProductListBilling.
     */
    private List<String> prductDetails;
    private String title;
    private String desc;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private ImageView close_purchase;
    private Button startmonthly, startyearly;
    private TextView termsuse, privacypolicy;
    private List<String> skuList = new ArrayList<>();
    /**
     * Product ids used as keys into billingClientLifecycle.skusWithSkuDetails: sku fills the
     * monthly button and sku_yearly the yearly one.
     */
    private String sku = "com.evnonex.imageblur.monthly";
    private String sku_yearly = "com.evnonex.imageblur.yearly";
    /**
     * Shared by both buy buttons. A tap sets it and a delayed task clears it one second later, so
     * any further tap on either button within that window is ignored.
     */
    private Boolean isClicked = false;
    /**
     * When true, the close button finishes the whole activity instead of only hiding the panel,
     * and onClick then resets it to false.
     */
    private boolean activityFinish = false;
    public VideoView videoView;

    /**
     * The cast requires the activity's Application to be an AppController. Adding the lifecycle as
     * an observer lets it receive this activity's lifecycle events.
     */
    public Subscription(AppCompatActivity context) {
        this.context = context;
        billingClientLifecycle = ((AppController) context.getApplication()).getBillingClientLifecycle();
        this.context.getLifecycle().addObserver(billingClientLifecycle);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = msharedPreferences.edit();
    }

    public void finishActivityOnClose(boolean _finish) {
        activityFinish = _finish;
    }

    /**
     * getView must run before closePurchase or any click, because it is the only place that
     * assigns purchaseView and the buttons. The layout is inflated without a parent, which the
     * SuppressLint covers, so layout params on its root are not applied.
     */
    public View getView() {
        @SuppressLint("InflateParams") View viewSubscription = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subscription, null);
        purchaseView = viewSubscription.findViewById(R.id.subscrptnLayout);
        purchaseView.setVisibility(View.VISIBLE);
        startmonthly = viewSubscription.findViewById(R.id.startmonthly);
        startmonthly.setOnClickListener(this);
        startyearly = viewSubscription.findViewById(R.id.startyearly);
        startyearly.setOnClickListener(this);
        close_purchase = viewSubscription.findViewById(R.id.close_purchase);
        close_purchase.setOnClickListener(this);
        termsuse = viewSubscription.findViewById(R.id.termsuse);
        termsuse.setOnClickListener(this);
        privacypolicy = viewSubscription.findViewById(R.id.privacypolicy);
        privacypolicy.setOnClickListener(this);
        recyclerView = viewSubscription.findViewById(R.id.productList);
        videoView = viewSubscription.findViewById(R.id.subscription_video);
        subscriptionView();
        return viewSubscription;
    }

    /**
     * Both branches do the same query-and-fill work, and the first one re-fetches the lifecycle
     * from the application when the field is null. If the inner billingClient is null, the
     * activity is finished, so the view that getView returns is never shown.
     */
    private void subscriptionView() {
        if (skuList != null) {
            skuList.clear();
            skuList = new ArrayList<>();
        }
        skuList.add(sku);
        skuList.add(sku_yearly);

        if (billingClientLifecycle == null) {
            billingClientLifecycle = ((AppController) context.getApplication()).getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);
            if (billingClientLifecycle.billingClient != null) {
                Log.e("CollagemakerSub", "billingClientLifecycle.billingClient --null if sub ");
                // The purchase flag is written from this query before callPurchaseView fills the
                // buttons.
                getPurchaseDetails(billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS));
                Log.e("CollagemakerSub", "billing client --null");
                callPurchaseView(billingClientLifecycle);
            } else {
                Toast.makeText(context, "service disconnected..", Toast.LENGTH_SHORT).show();
                context.finish();
            }
        } else {
            Log.e("CollagemakerSub", "billing client not null");
            if (billingClientLifecycle.billingClient != null) {
                Log.e("CollagemakerSub", "billingClientLifecycle.billingClient not null ");
                getPurchaseDetails(billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS));
                callPurchaseView(billingClientLifecycle);
            } else {
                Toast.makeText(context, "something went wrong", Toast.LENGTH_SHORT).show();
                context.finish();
            }
        }

    }

    /**
     * If the user has one active subscription, the list has size 1 and dialog_flag becomes true. A
     * null or empty list writes false. apply() updates the in-memory preferences at once and
     * writes to disk later.
     */
    private void getPurchaseDetails(Purchase.PurchasesResult mPurchases) {
        if ((mPurchases.getPurchasesList() != null) && (mPurchases.getPurchasesList().size() != 0)) {
            Log.e("CollagemakerSub", "Purchased in sub");
            editor.putBoolean("dialog_flag", true);
            editor.apply();
        } else {
            Log.e("CollagemakerSub", "Not Purchased in sub");
            editor.putBoolean("dialog_flag", false);
            editor.apply();
        }
    }

    /**
     * skusWithSkuDetails holds a map from product id to details, and its current value is null
     * until the details are loaded.
     */
    private void callPurchaseView(BillingClientLifecycle billingClientLifecycle) {
        // With no details yet, the lifecycle is re-fetched and re-registered and purchases are
        // queried again. The toast text depends on isConnectedToInternet.
        if (billingClientLifecycle.skusWithSkuDetails.getValue() == null) {
            this.billingClientLifecycle = ((AppController) context.getApplication()).getBillingClientLifecycle();
            context.getLifecycle().addObserver(billingClientLifecycle);
            billingClientLifecycle.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            Log.e("CollagemakerSub", "service disconnected.please login");

            if (isConnectedToInternet(context))
                Toast.makeText(context.getApplicationContext(), "service disconnected.please login to google service", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context.getApplicationContext(), "Please check Internet connection", Toast.LENGTH_SHORT).show();
            // Only the scroll panel is hidden here, and the activity stays open, unlike the
            // null-client paths in subscriptionView.
            purchaseView.setVisibility(View.GONE);
        } else {

            // These rows are fixed text for the product list, not values taken from the SKU
            // details.
            prductDetails = new ArrayList<>();
            prductDetails.add("No Ads");
            prductDetails.add("Access to premium content");
            prductDetails.add("Access to advanced features");
            prductDetails.add("Unlimited access to your app");
            String trialText = "";
            String planText = null;
            // Boxed Characters, so that null can stand for "no trial period found".
            Character Trial_period = null, purchasePeriod = null, yearlyTrialPeriod = null, yearlyPurchasePeriod = null;

            // Periods are ISO 8601 durations such as "P3D"; index 1 is the count, index 2 the unit
            if (billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getFreeTrialPeriod() != null && !billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getFreeTrialPeriod().isEmpty())
                Trial_period = billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getFreeTrialPeriod().charAt(2);
            // Maps the trial unit letter to a label. A letter with no branch leaves trialText as
            // "".
            if (Trial_period != null) {
                if (Trial_period.equals('D') || Trial_period.equals('d'))
                    trialText = " Days";
                else if (Trial_period.equals('W') || Trial_period.equals('w'))
                    trialText = " Week";
                else if (Trial_period.equals('M') || Trial_period.equals('m'))
                    trialText = " Month";
                else if (Trial_period.equals('Y') || Trial_period.equals('y'))
                    trialText = " Year";
            }

            // For example, a period of "P1M" gives 'M' at index 2, so planText becomes " Month".
            purchasePeriod = billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getSubscriptionPeriod().charAt(2);
            if (purchasePeriod.equals('D') || purchasePeriod.equals('d'))
                planText = " Days";
            else if (purchasePeriod.equals('M') || purchasePeriod.equals('m'))
                planText = " Month";
            else if (purchasePeriod.equals('Y') || purchasePeriod.equals('y'))
                planText = " Year";

            // The yearly product is decoded the same way, but its labels default to null instead
            // of "".
            String trialTextYearly = null;
            String planTextYearly = null;
            if (billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getFreeTrialPeriod() != null && !billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getFreeTrialPeriod().isEmpty())
                yearlyTrialPeriod = billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getFreeTrialPeriod().charAt(2);

            yearlyPurchasePeriod = billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getSubscriptionPeriod().charAt(2);

            if (yearlyTrialPeriod != null) {
                if (yearlyTrialPeriod.equals('W') || yearlyTrialPeriod.equals('w'))
                    trialTextYearly = " Week";
                else if (yearlyTrialPeriod.equals('D') || yearlyTrialPeriod.equals('d'))
                    trialTextYearly = " Days";
                else if (yearlyTrialPeriod.equals('M') || yearlyTrialPeriod.equals('m'))
                    trialTextYearly = " Month";
                else if (yearlyTrialPeriod.equals('Y') || yearlyTrialPeriod.equals('y'))
                    trialTextYearly = " Year";
            }

            if (yearlyPurchasePeriod.equals('D') || yearlyPurchasePeriod.equals('d'))
                planTextYearly = " Days";
            else if (yearlyPurchasePeriod.equals('M') || yearlyPurchasePeriod.equals('m'))
                planTextYearly = " Month";
            else if (yearlyPurchasePeriod.equals('Y') || yearlyPurchasePeriod.equals('y'))
                planTextYearly = " Year";

            // Example: a trial of "P3D", a price string X and a period of "P1M" give "3 Days Free
            // Trial, then X/ Month". An empty trial gives "X/ Month", and a null trial leaves the
            // button's text from the layout. requireNonNull throws if the map has no entry for
            // sku.
            if (Objects.requireNonNull(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku)).getFreeTrialPeriod() != null) {
                if (!Objects.requireNonNull(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku)).getFreeTrialPeriod().isEmpty())
                    startmonthly.setText(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getFreeTrialPeriod().charAt(1) + trialText + " Free Trial, then " +
                            billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getPrice() + "/" + planText);
                else
                    startmonthly.setText(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku).getPrice() + "/" + planText);
            }

            // Same rule for the yearly button: a period of "P1Y" with an empty trial gives "X/
            // Year".
            if (Objects.requireNonNull(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly)).getFreeTrialPeriod() != null) {
                if (!Objects.requireNonNull(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly)).getFreeTrialPeriod().isEmpty())
                    startyearly.setText(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getFreeTrialPeriod().charAt(1) + trialTextYearly + " Free Trial, then " +
                            billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getPrice() + "/" + planTextYearly);
                else
                    startyearly.setText(billingClientLifecycle.skusWithSkuDetails.getValue().get(sku_yearly).getPrice() + "/" + planTextYearly);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            // Each fill creates a new adapter over the freshly built feature list.
            ProductListBilling productListBilling = new ProductListBilling(context, prductDetails);
            recyclerView.setAdapter(productListBilling);
        }
    }


    /**
     * Only these private setters assign desc and title, so the public getters return null until
     * one of them has run.
     */
    private void setSubScriptionDesc(String des) {
        desc = des;
    }

    private void setSubScriptionTitle(String subtitle) {
        title = subtitle;
    }


    public String getSubScriptionDesc() {
        return desc;
    }

    public String getSubScriptionTitle() {
        return title;
    }

    /**
     * Clears purchaseClosed, then hides the panel. If getView has not run, purchaseView is null,
     * so a toast is shown and the activity is finished.
     */
    public void closePurchase() {
        purchaseClosed = false;
        if (purchaseView != null)
            purchaseView.setVisibility(View.GONE);
        else {
            Toast.makeText(context, "something went wrong please try again", Toast.LENGTH_SHORT).show();
            context.finish();
        }
    }

    public void setPurchasedDialog(boolean purchaseDialog) {
        purchaseClosed = purchaseDialog;
    }

    public boolean isPurchasedDialogShown() {
        return purchaseClosed;
    }

    /**
     * Set by callers through setPurchasedDialog, read through isPurchasedDialogShown, and reset to
     * false by closePurchase.
     */
    boolean purchaseClosed = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startmonthly) {
            if (isClicked)
                return;
            isClicked = true;
            // postDelayed runs the reset on the main thread after 1000 ms, the same thread as
            // onClick, so isClicked is only touched from that thread.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);

            // Index 0 comes from the monthly button and 1 from the yearly one, and buy decides
            // which product each index means.
            billingClientLifecycle.buy(context, 0);
        } else if (v.getId() == R.id.startyearly) {
            if (isClicked)
                return;
            isClicked = true;
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isClicked = false;
                }
            }, 1000);
            billingClientLifecycle.buy(context, 1);
        } else if (v.getId() == R.id.close_purchase) {
            // With the flag set, the activity is finished and the flag reset. Otherwise only the
            // panel is hidden.
            if (activityFinish) {
                context.finish();
                activityFinish = false;
            } else
                closePurchase();
        } else if (v.getId() == R.id.termsuse) {
            // A VIEW intent for a web URI opens in whatever app handles it. startActivity throws
            // ActivityNotFoundException if no app does.
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://appmaker.example/p/terms-of-use.html")));
        } else if (v.getId() == R.id.privacypolicy) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://appmaker.example/p/privacy-policy_17.html")));
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED. A null ConnectivityManager, a null
     * array or any exception, such as a missing permission, leaves the result false.
     */
    public boolean isConnectedToInternet(Context con) {
        boolean flag = false;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++)
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            flag = true;
                            break;
                        }
                }
            }
        } catch (Exception e) {

        }
        return flag;
    }
}
