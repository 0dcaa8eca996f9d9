/*
 * Process-wide state for a face authentication, reached through the instance that getInstance
 * returns, which is created eagerly. The result Bundle, liveness result and logger are final and
 * created once, so callers change the same objects for the whole session instead of replacing
 * them; nothing here resets them.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;

/**
 * 一次人脸认证的会话状态
 */
public class AuthSession {

    private static final AuthSession instance = new AuthSession();

    private int screenWidth;
    private int screenHeight;
    private int retryTimes;
    private final Bundle resultExtras = new Bundle();
    private final LivenessResult livenessResult = new LivenessResult();
    private final SessionLogger sessionLogger = new SessionLogger();

    public static AuthSession getInstance() {
        return instance;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public Bundle getResultExtras() {
        return resultExtras;
    }

    public LivenessResult getLivenessResult() {
        return livenessResult;
    }

    /**
     * Shortcut to the ActionResult owned by the liveness result; both getters hand out the same
     * object.
     */
    public ActionResult getActionResult() {
        return livenessResult.getActionResult();
    }

    public SessionLogger getSessionLogger() {
        return sessionLogger;
    }
}
