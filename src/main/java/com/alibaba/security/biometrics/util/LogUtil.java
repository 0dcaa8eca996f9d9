/*
 * Thin wrappers over android.util.Log at debug, info and error levels, all using the Biometrics
 * tag.
 */
package com.alibaba.security.biometrics.util;

import android.util.Log;

/**
 * 日志工具，所有日志写在同一个 tag 下
 */
public class LogUtil {

    private static final String TAG = "Biometrics";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
