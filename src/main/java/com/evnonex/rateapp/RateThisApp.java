package com.evnonex.rateapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

/**
 * Holds the fragment manager, preferences and context for the rate-us flow. Preferences are read
 * from the private file named by PREF_NAME.
 */
public class RateThisApp {

    private FragmentManager supportFragmentManager;
    private SharedPreferences preferences;
    private Context context;

    public RateThisApp(Context context, FragmentManager manager) {
        supportFragmentManager = manager;
        // PREF_NAME is declared below, but Java runs instance field initializers before the
        // constructor body, so it is already set here.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.context = context;
    }

    public int getRateUsCount() {
        // Returns 0 until something stores "rate_us_counts" in this preferences file.
        return preferences.getInt("rate_us_counts", 0);
    }

    /**
     * Renaming this points the class at a different preferences file, so counts stored under the
     * old name are no longer read.
     */
    public final String PREF_NAME = "RateThisApp";

    /**
     * Dialog settings. A resource id of 0 means not set, and the cancel mode should be one of the
     * three CANCEL_MODE_ constants.
     */
    public static class Config {

        // Constant for cancel mode.

        /**
         * Cancelable when back key pressed or touched outside dialog (default)
         */
        public static final int CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE = 0;

        /**
         * Cancelable when back key pressed
         */
        public static final int CANCEL_MODE_BACK_KEY = 1;

        /**
         * Cannot be canceled
         */
        public static final int CANCEL_MODE_NONE = 2;

        private int mCriteriaInstallDays;

        private int mCriteriaLaunchTimes;

        private String mUrl = null;

        private int mTitleId = 0;

        private int mMessageId = 0;

        private int mYesButtonId = 0;

        private int mNoButtonId = 0;

        private int mCancelButton = 0;

        private int mCancelMode = CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE;

        /**
         * Constructor
         *
         * @param criteriaInstallDays  default is 7
         * @param criteriaLaunchTimes  default is 10
         */
        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            mCriteriaInstallDays = criteriaInstallDays;
            mCriteriaLaunchTimes = criteriaLaunchTimes;
        }

        /**
         * Constructor
         * <p>
         * Install days and launch times criteria are set to default value.
         * </p>
         */
        public Config() {
            // Defaults to 7 install days and 10 launch times.
            this(7, 10);
        }

        /**
         * Set Title Id of dialog
         *
         * @param stringId string resource id
         */
        public void setTitle(int stringId) {
            mTitleId = stringId;
        }

        /**
         * Set Message Id of dialog
         *
         * @param stringId string resource id
         */
        public void setMessage(int stringId) {
            mMessageId = stringId;
        }

        /**
         * Set Yes Text Id of dialog
         *
         * @param stringId string resource id
         */
        public void setYesButtonText(int stringId) {
            mYesButtonId = stringId;
        }

        /**
         * Set No Text Id of dialog
         *
         * @param stringId string resource id
         */
        public void setNoButtonText(int stringId) {
            mNoButtonId = stringId;
        }

        /**
         * Set Cancel Button Text Id of dialog
         *
         * @param stringId string resource id
         */
        public void setCancelButtonText(int stringId) {
            mCancelButton = stringId;
        }

        /**
         * Set URL
         *
         * @param url url
         */
        public void setUrl(String url) {
            mUrl = url;
        }

        /**
         * Set cancel mode
         *
         * @param cancelMode default is CANCEL_MODE_BACK_KEY_OR_TOUCH_OUTSIDE
         */
        public void setCancelMode(int cancelMode) {
            mCancelMode = cancelMode;
        }
    }

    /**
     * Receives the three dialog choices: yes, cancel and no.
     */
    public interface Callback {
        /**
         * Called when user wants to rate the app.
         */
        void onYesClicked();


        /**
         * Called when user wants to cancel.
         */
        void onCancelClicked();

        /**
         * Called when the no option is clicked
         */
        void onNoClicked();
    }

    /**
     * Styles a button as inactive, with the filter-shape background and black text. activateBtn is
     * its counterpart with a rectangle background and white text.
     */
    private void deActivateBtn(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_rectangle_filters);
        tv.setTextColor(Color.BLACK);
    }

    private void activateBtn(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_rectangle);
        tv.setTextColor(Color.WHITE);
    }

}
