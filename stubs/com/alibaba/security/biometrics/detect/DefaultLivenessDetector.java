/*
 * Stand-in for the native liveness engine's detector, which can't be had here. It keeps what it is
 * given (config, listener, valid region, detect type) and has no detection algorithm: it never
 * reports a face.
 */
package com.alibaba.security.biometrics.detect;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

public class DefaultLivenessDetector implements LivenessDetector {

    private final DetectConfig detectConfig;
    private DetectListener detectListener;
    private Context context;
    private float validRegionTop;
    private float validRegionBottom;
    private DetectType detectType;

    public DefaultLivenessDetector(DetectConfig detectConfig) {
        this.detectConfig = detectConfig;
    }

    @Override
    public void setDetectListener(DetectListener detectListener) {
        this.detectListener = detectListener;
    }

    /**
     * False without a Context; otherwise keeps the valid region and returns true.
     */
    @Override
    public boolean init(Context context, Bundle params) {
        if (context == null) {
            return false;
        }
        this.context = context;
        if (params != null) {
            validRegionTop = params.getFloat("validRegionTop");
            validRegionBottom = params.getFloat("validRegionBottom");
        }
        return true;
    }

    @Override
    public void reset() {
        detectType = null;
    }

    @Override
    public void changeDetectType(DetectType detectType) {
        this.detectType = detectType;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public DetectType getDetectType() {
        return detectType;
    }
}
