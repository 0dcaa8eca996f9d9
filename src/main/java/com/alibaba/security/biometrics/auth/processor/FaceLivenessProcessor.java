package com.alibaba.security.biometrics.auth.processor;

import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.detect.DefaultLivenessDetector;
import com.alibaba.security.biometrics.face.FaceProcessor;
import com.alibaba.security.biometrics.face.auth.util.CpuUtil;
import com.alibaba.security.biometrics.liveness.face.DetectConfig;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

/**
 * 人脸检测处理器
 *
 */
public class FaceLivenessProcessor extends FaceProcessor
        implements LivenessDetector.DetectListener {

    protected LivenessDetector livenessDetector;

    @Override
    protected boolean isSupported(AuthContext authContext) {

        // 使用之前，先判断是否支持
        boolean isSupport = false;

        if (authContext != null &&
                authContext.getAuthParams() != null &&
                authContext.getAuthType() == AuthContext.AuthType.BIO_FACE &&
                authContext.getAuthParams().getBoolean("K_FACEDETECT_ONLY")) {

            isSupport = true;

        }

        return isSupport;
    }

    @Override
    protected LivenessDetector getLivenessDetector(AuthContext authContext) {
        // Returns null when the CPU is not supported; this check runs before any cached detector
        // is returned.
        if (!CpuUtil.isSupported()) {
            return null;
        }
        // 判断是否已初始化成功
        if (livenessDetector != null) {
            return livenessDetector;
        }
        DetectConfig detectConfig = new DetectConfig();
        detectConfig.setMinFaceSize(100);
        detectConfig.setTimeout(60000);
        livenessDetector = new DefaultLivenessDetector(detectConfig);
        // 设置监听器
        livenessDetector.setDetectListener(this);

        Bundle initParams = new Bundle();
        // Faces are accepted only in the vertical band from 15% to 85% of the frame height; on a
        // 1000-pixel-high frame that is y = 150 to 850.
        initParams.putFloat("validRegionTop", 0.15f);
        initParams.putFloat("validRegionBottom", 0.85f);
        // 初始化活体检测
        boolean result = livenessDetector.init(authContext.getContext(), initParams);
        // 如果失败，重试一次
        if (!result) {
            // This is a single retry. If it also fails, livenessDetector is cleared so a later call
            // tries again, and the exception below is thrown.
            result = livenessDetector.init(authContext.getContext(), initParams);
        }
        if (result) {
            // The detector is reset before switching to AIMLESS detection.
            livenessDetector.reset();
            livenessDetector.changeDetectType(LivenessDetector.DetectType.AIMLESS);
        } else {
            livenessDetector = null;
            // 抛出异常
            throw new RuntimeException("Unable to init FaceLivenessDetector");
        }
        return livenessDetector;
    }

    @Override
    public void onDetectEvent(int code, Bundle params) {

    }

    @Override
    public void onDetectResult(int code, Bundle params) {

    }

    @Override
    public void onDetectError(int code, Bundle params) {

    }

}
