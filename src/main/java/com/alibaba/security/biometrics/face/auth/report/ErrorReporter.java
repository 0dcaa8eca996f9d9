/*
 * Singleton that turns events and failures into log lines. report writes at info level with the
 * Bundle's string form. reportError and reportException both write at error level using the
 * Throwable's toString, so no stack trace is kept.
 */
package com.alibaba.security.biometrics.face.auth.report;

import android.os.Bundle;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 上报事件与异常。没有可发送的收集服务，每条上报都写入日志。
 */
public class ErrorReporter {

    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    public void report(String eventId, Bundle params) {
        LogUtil.i("report " + eventId + " " + params);
    }

    public void reportError(Throwable error) {
        LogUtil.e("reportError " + error);
    }

    public void reportException(Throwable exception) {
        LogUtil.e("reportException " + exception);
    }
}
