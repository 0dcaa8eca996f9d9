/*
 * Reads orientation from Resources.getSystem(), the system configuration, not from any activity's
 * configuration.
 */
package com.alibaba.security.biometrics.face.auth.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

    /**
     * 横屏时为 true
     */
    public static boolean isRotationMode() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
