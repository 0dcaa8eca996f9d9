/*
 * doProcess stores the request and then returns the subclass's process result; getContext reads
 * that stored request, so calling it before doProcess throws NullPointerException.
 */
package com.alibaba.security.biometrics;

import android.content.Context;

/**
 * 认证处理器基类
 */
public abstract class BaseAuthProcessor {

    protected AuthContext authContext;

    public boolean doProcess(AuthContext authContext) {
        this.authContext = authContext;
        return process(authContext);
    }

    protected abstract boolean process(AuthContext authContext);

    public Context getContext() {
        return authContext.getContext();
    }
}
