/*
 * Face authentication processor that declines the request, returning false, unless the subclass
 * reports it supported and supplies a non-null liveness detector; otherwise it defers to the
 * activity-based processing of its superclass.
 */
package com.alibaba.security.biometrics.face;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.auth.processor.AuthActivityProcessor;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * 人脸认证处理器：支持且检测器就绪时，在认证 Activity 中执行
 */
public abstract class FaceProcessor extends AuthActivityProcessor {

    protected abstract boolean isSupported(AuthContext authContext);

    protected abstract LivenessDetector getLivenessDetector(AuthContext authContext);

    @Override
    protected boolean process(AuthContext authContext) {
        // Short-circuits, so getLivenessDetector is not called when isSupported is false.
        if (!isSupported(authContext) || getLivenessDetector(authContext) == null) {
            return false;
        }
        return super.process(authContext);
    }
}
