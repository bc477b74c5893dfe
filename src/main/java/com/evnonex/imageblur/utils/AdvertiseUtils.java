package com.evnonex.imageblur.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.imageblur.R;

/**
 * Fills the hub's third advertise tile: the yoga app while it is not installed, else the cooking
 * game. The tile's text names the app, and the hub's click handler reads it back.
 */
public class AdvertiseUtils {
    private final Context context;

    public AdvertiseUtils(Context context) {
        this.context = context;
    }

    public void advertise(ImageView imageView, TextView textView, Context context) {
        if (isInstalled("com.ohealthstudio.yogaforweightloss")) {
            imageView.setImageResource(R.drawable.advertise_cookinggame);
            textView.setText("cookinggame");
        } else {
            imageView.setImageResource(R.drawable.advertise_yoga);
            textView.setText("yogaforweightloss");
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
