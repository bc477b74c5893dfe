// Stand-in for XXPermissions' result callback (not served here).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** {@code all} is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** {@code never} is true when the system will not ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
