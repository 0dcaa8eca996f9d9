/*
 * Receives the outcome of one authentication: success, an error with its code, or an intermediate
 * message, each with a result Bundle.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

/**
 * 认证结果回调
 */
public interface AuthCallback {

    void onSuccess(Context context, Bundle resultData);

    void onError(Context context, int errorCode, Bundle resultData);

    void onMessage(Context context, String message, Bundle resultData);
}
