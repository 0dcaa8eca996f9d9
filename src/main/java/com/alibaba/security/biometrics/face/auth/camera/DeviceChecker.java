/*
 * checkDevice passes or fails using a Bundle of options; getErrorCode is read afterwards for the
 * code it left.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.os.Bundle;

/**
 * 认证前的设备检查；失败时 getErrorCode() 给出原因
 */
public interface DeviceChecker {

    boolean checkDevice(Bundle bundle);

    int getErrorCode();
}
