/*
 * Decides whether the device can run face capture by checking, in order, NEON support, the CPU
 * ABI, the x86 policy, camera permission and a matching camera. checkDevice runs this chain and
 * returns true only when every check passes. The first failure stops the later checks and leaves
 * its code in errorCode, so getErrorCode is meaningful only after checkDevice. The codes are 170
 * for no NEON, 154 for an unsupported or disallowed CPU, 102 for no camera permission and 103 for
 * no matching camera.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.face.auth.util.CpuUtil;
import com.alibaba.security.biometrics.face.auth.util.PermissionUtil;
import com.alibaba.security.biometrics.util.LogUtil;

public class CameraChecker implements DeviceChecker {

    private Context context;
    private int errorCode;

    public CameraChecker(Context context) {
        this.context = context;
    }

    private boolean checkCpuAndCamera(Bundle bundle) {
        boolean isGoon = false;
        // Reset on every call so that a code from an earlier failed check does not survive a later
        // pass.
        errorCode = 0;
        if (!CpuUtil.supportsNeon()) {//检测CPU是否支持NEON指令
            errorCode = 170;
            LogUtil.i("!supportNEON()" + errorCode);
        } else {
            LogUtil.d("Build.CPU_ABI:" + Build.CPU_ABI + ", Build.CPU_ABI2:" + Build.CPU_ABI2);
            boolean cpuSupported = false;
            if (("armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) ||
                    "armeabi".equalsIgnoreCase(Build.CPU_ABI) ||
                    "x86".equalsIgnoreCase(Build.CPU_ABI)) ||
                    "arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {
                cpuSupported = true;
            }
            // x86 设备只有在调用方允许时才支持
            if (!(bundle != null && bundle.getBoolean("KEY_SUPPORT_X86", false)) && CpuUtil.isX86Cpu()) {
                cpuSupported = false;
            }

            if (!cpuSupported) {
                errorCode = 154;
            } else {
                int isShowSystemAlert = 0;
                if (!hasCameraPermission()) {
                    isShowSystemAlert = 1;
                    errorCode = 102;
                } else if (!isBackCameraAvailable(DisplayUtil.isRotationMode())) {
                    isShowSystemAlert = 1;
                    errorCode = 103;
                }
                if (isShowSystemAlert != 1) {
                    isGoon = true;
                }
            }
        }
        LogUtil.i("check errorCode:" + errorCode);
        return isGoon;
    }

    @Override
    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public boolean checkDevice(Bundle bundle) {
        return checkCpuAndCamera(bundle);
    }

    protected boolean isBackCameraAvailable(boolean checkBackCamera) {
        LogUtil.d("checkBackCamera=" + checkBackCamera);
        int numberOfCameras = 0;
        try {
            // getNumberOfCameras() 从 API 9 开始才有，出错时按没有摄像头处理
            if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
                numberOfCameras = Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            LogUtil.e(e.toString());
        }
        // If getCameraInfo fails for one camera, that camera is skipped and the scan moves on. If
        // the count stayed 0 after an error, the method returns false, which is reported as 103.
        for (int i = 0; i < numberOfCameras; i++) {
            try {
                CameraInfo cameraInfo = new CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                /** 判断前后置摄像头 */
                if (!checkBackCamera && cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                } else if (checkBackCamera && cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    protected boolean hasCameraPermission() {
        return PermissionUtil.checkPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

}
