/*
 * Checks a permission for the calling process by passing its own pid and uid to
 * Context.checkPermission.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;
import android.os.Process;

public class PermissionUtil {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
