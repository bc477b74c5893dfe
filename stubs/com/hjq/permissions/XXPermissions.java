// Stand-in for the XXPermissions library (not served here). Permissions already granted are
// reported at once through onGranted. Otherwise the system is asked through the activity, and on
// the next main-looper turn the permissions are checked again: granted ones go to onGranted,
// the rest to onDenied. The user's later answer to the system prompt is not reported.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private static final int REQUEST_CODE = 1025;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (name != null && !permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    /** The library's manifest checks are not made here, so this changes nothing. */
    public XXPermissions unchecked() {
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    denied.toArray(new String[0]), REQUEST_CODE);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> stillDenied = denied();
                List<String> granted = new ArrayList<>(permissions);
                granted.removeAll(stillDenied);
                if (!granted.isEmpty()) {
                    callback.onGranted(granted, stillDenied.isEmpty());
                }
                if (!stillDenied.isEmpty()) {
                    callback.onDenied(stillDenied, false);
                }
            }
        });
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(context, name)
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(name);
            }
        }
        return denied;
    }
}
