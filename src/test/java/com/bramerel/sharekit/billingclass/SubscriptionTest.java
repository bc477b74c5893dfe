/*
 * Robolectric tests of the Subscription panel against the application's BillingClientLifecycle.
 * The panel stays hidden while the billing LiveData holds no product details. Once details are
 * posted, it labels its buttons with the trial and price from the monthly and yearly SkuDetails,
 * opens its links, and on close either hides itself or finishes the host. A buy goes to the
 * billing client, which has no store connection here, and the unpaid state stays false. A fresh
 * host activity is built for each test, while the billing object is shared across tests.
 */
package com.bramerel.sharekit.billingclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.AppController;
import com.android.billingclient.api.SkuDetails;
import com.bramerel.sharekit.R;
import com.bramerel.sharekit.billinglifecycleevents.BillingClientLifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Field initializers run for each test instance, so host is new every time, but billing is the
     * same application-owned object.
     */
    private final BillingClientLifecycle billing = ((AppController) RuntimeEnvironment.getApplication()).getBillingClientLifecycle();
    private final AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @After
    public void forgetStoreAnswer() {
        // The billing singleton outlives the test.
        billing.skusWithSkuDetails.setValue(null);
    }

    /** What the store's product query would post: monthly and yearly, each with a 3-day trial. */
    private void storeAnswers() throws Exception {
        Map<String, SkuDetails> details = new HashMap<>();
        // Builds the SkuDetails from JSON: "P3D" is a three-day trial, and "P1M" and "P1Y" are the
        // monthly and yearly periods.
        details.put(BillingClientLifecycle.monthlySku, new SkuDetails("{\"productId\":\"" + BillingClientLifecycle.monthlySku
                + "\",\"type\":\"subs\",\"price\":\"$1.99\",\"subscriptionPeriod\":\"P1M\",\"freeTrialPeriod\":\"P3D\"}"));
        details.put(BillingClientLifecycle.yearlySku, new SkuDetails("{\"productId\":\"" + BillingClientLifecycle.yearlySku
                + "\",\"type\":\"subs\",\"price\":\"$9.99\",\"subscriptionPeriod\":\"P1Y\",\"freeTrialPeriod\":\"P3D\"}"));
        // Posted on the test's main thread, the value reaches the panel's observers before the
        // panel is built.
        billing.skusWithSkuDetails.setValue(details);
    }

    /** Opens the panel the way the hub does: getView() added to the screen. */
    private View open(Subscription panel) {
        View view = panel.getView();
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    @Test
    public void panelShowsBothButtonsOpensLinksAndCloses() throws Exception {
        // No Play Store answers here: the panel hides itself and its buttons keep their layout text.
        View unanswered = open(new Subscription(host));
        // With no product details, the panel hides its whole layout.
        assertEquals(View.GONE, unanswered.findViewById(R.id.subscrptnLayout).getVisibility());
        assertEquals("Monthly subscription", ((Button) unanswered.findViewById(R.id.startmonthly)).getText().toString());
        // Accepts either toast, since which one appears depends on how the missing connection is
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("service disconnected")
                || ShadowToast.getTextOfLatestToast().equals("Please check Internet connection"));

        storeAnswers();
        Subscription panel = new Subscription(host);
        View view = open(panel);
        assertEquals(View.VISIBLE, view.findViewById(R.id.subscrptnLayout).getVisibility());
        // The text joins the trial length, the price and the period, so "P3D", "$1.99" and "P1M"
        // give "3 Days Free Trial, then $1.99/ Month".
        assertEquals("3 Days Free Trial, then $1.99/ Month", ((Button) view.findViewById(R.id.startmonthly)).getText().toString());
        assertEquals("3 Days Free Trial, then $9.99/ Year", ((Button) view.findViewById(R.id.startyearly)).getText().toString());
        // The product list is expected to hold four entries.
        assertEquals(4, ((RecyclerView) view.findViewById(R.id.productList)).getAdapter().getItemCount());

        for (int link : new int[]{R.id.termsuse, R.id.privacypolicy}) {
            view.findViewById(link).performClick();
            Intent page = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            // Each link opens a web page whose address contains its own path fragment.
            assertTrue(page.getDataString().contains(link == R.id.termsuse ? "terms-of-use" : "privacy-policy"));
        }

        view.findViewById(R.id.close_purchase).performClick();
        // Closing hides the panel, and by default it leaves the host running.
        assertEquals(View.GONE, view.findViewById(R.id.subscrptnLayout).getVisibility());
        assertFalse(host.isFinishing());
        // With this set to true, the same close button also finishes the host.
        panel.finishActivityOnClose(true);
        view.findViewById(R.id.close_purchase).performClick();
        assertTrue(host.isFinishing());
    }

    @Test
    public void buyGoesToBillingClientAndLeavesUserUnpaid() throws Exception {
        storeAnswers();
        View view = open(new Subscription(host));
        view.findViewById(R.id.startmonthly).performClick();
        // Runs the billing response that was posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The client has no store connection and answers SERVICE_DISCONNECTED (-1).
        assertTrue(ShadowLog.getLogsForTag("BillingLifecycle").stream().anyMatch(l -> l.msg.equals("onPurchasesUpdated: -1")));
        // The default passed here is true, so reading false shows that the key was written as
        // false, not just left missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("dialog_flag", true));
    }
}
