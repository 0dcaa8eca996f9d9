/*
 * Holds one authentication request: the caller's Context, the authentication type, a parameter
 * Bundle and the callback that receives results. The constructor stores all four as given, with no
 * null checks, and a processor can be attached afterwards.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

/**
 * 一次认证请求：调用方的 Context、认证类型、参数与回调
 */
public class AuthContext {

    public enum AuthType {
        BIO_FACE
    }

    protected Context context;
    protected AuthType authType;
    protected Bundle authParams;
    protected AuthCallback authCallback;
    /**
     * Set only through setActualProcessor; nothing in this class reads it back.
     */
    protected BaseAuthProcessor actualProcessor;

    public AuthContext(Context context, AuthType authType, Bundle authParams, AuthCallback authCallback) {
        this.context = context;
        this.authType = authType;
        this.authParams = authParams;
        this.authCallback = authCallback;
    }

    public Context getContext() {
        return context;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Bundle getAuthParams() {
        return authParams;
    }

    public AuthCallback getAuthCallback() {
        return authCallback;
    }

    public void setActualProcessor(BaseAuthProcessor actualProcessor) {
        this.actualProcessor = actualProcessor;
    }
}
