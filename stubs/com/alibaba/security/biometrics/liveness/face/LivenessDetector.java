/*
 * Stand-in for the native liveness engine, which can't be had here: the interface that the
 * project's code calls, with no detection behind it.
 */
package com.alibaba.security.biometrics.liveness.face;

import android.content.Context;
import android.os.Bundle;

public interface LivenessDetector {

    enum DetectType {
        BLINK, MOUTH, POS_PITCH, POS_YAW_LEFT, POS_YAW_RIGHT, POS_PITCH_UP, POS_YAW, POS_PITCH_DOWN, DONE, AIMLESS
    }

    interface DetectListener {

        void onDetectEvent(int code, Bundle params);

        void onDetectResult(int code, Bundle params);

        void onDetectError(int code, Bundle params);
    }

    void setDetectListener(DetectListener detectListener);

    boolean init(Context context, Bundle params);

    void reset();

    void changeDetectType(DetectType detectType);
}
