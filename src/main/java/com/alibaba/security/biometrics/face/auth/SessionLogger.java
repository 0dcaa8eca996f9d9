/*
 * Records a session step by writing it as an info line through LogUtil.
 */
package com.alibaba.security.biometrics.face.auth;

import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 记录会话走到的步骤
 */
public class SessionLogger {

    public void log(int step) {
        LogUtil.i("session step " + step);
    }
}
