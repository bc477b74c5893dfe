/*
 * Turns the close-system-dialogs broadcast into Home callbacks. setOnHomePressedListener must run
 * first, since it creates the receiver, and startWatch then registers it on the stored context.
 * The receiver reads the listener field at each broadcast, so a later listener replaces the
 * earlier one.
 */
package com.bramerel.sharekit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the Home key through the broadcast the system sends when it closes its dialogs: reason
 * "homekey" is a press, "recentapps" a long press.
 */
public class HomeWatcher {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    /**
     * Null until a listener is set; startWatch returns early while it is.
     */
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts without a reason are ignored, and so are reasons other than the two
                // handled below.
                if (reason == null || HomeWatcher.this.listener == null)
                    return;
                if (reason.equals("homekey"))
                    HomeWatcher.this.listener.onHomePressed();
                else if (reason.equals("recentapps"))
                    HomeWatcher.this.listener.onHomeLongPressed();
            }
        };
    }

    public void startWatch() {
        if (receiver == null)
            return;
        // From Android 13 an export flag is passed when registering; RECEIVER_EXPORTED lets this
        // broadcast, sent from outside the app, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        else
            context.registerReceiver(receiver, filter);
    }
}
