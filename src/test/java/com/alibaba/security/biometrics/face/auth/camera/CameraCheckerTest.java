/*
 * Robolectric tests for CameraChecker: a device passes with the camera permission and a front
 * camera, and each failed check is expected to leave its own error code. Build.CPU_ABI is changed
 * through reflection and restored after every test, and ShadowCamera supplies the camera list.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera.CameraInfo;
import android.os.Build;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test changes it, so restoreAbi puts
     * back the earlier value.
     */
    private final String abi = Build.CPU_ABI;
    private final CameraChecker checker = new CameraChecker(app);

    @After
    public void restoreAbi() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
    }

    private static void addCamera(int id, int facing) {
        CameraInfo info = new CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
    }

    /**
     * Asserts that the check passes exactly when the expected code is 0, and that getErrorCode
     * matches in both cases.
     */
    private void assertCheck(Bundle bundle, int errorCode) {
        assertEquals(errorCode == 0, checker.checkDevice(bundle));
        assertEquals(errorCode, checker.getErrorCode());
    }

    @Test
    public void deviceWithPermissionAndFrontCameraPasses() {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        addCamera(0, CameraInfo.CAMERA_FACING_FRONT);
        assertCheck(null, 0);
    }

    @Test
    public void eachFailedCheckLeavesItsCode() {
        addCamera(0, CameraInfo.CAMERA_FACING_FRONT);
        // No permission granted yet, so 102 is expected even with a front camera.
        assertCheck(null, 102);

        shadowOf(app).grantPermissions("android.permission.CAMERA");
        ShadowCamera.clearCameraInfo();
        addCamera(0, CameraInfo.CAMERA_FACING_BACK);
        // Permission granted but only a back camera: 103.
        assertCheck(null, 103);

        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi");
        // armeabi fails the NEON check and yields 170 even though the camera would give 103, so
        // the CPU result takes precedence.
        assertCheck(null, 170);

        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        // x86 passes supportsNeon yet is rejected with 154 unless the Bundle sets KEY_SUPPORT_X86;
        // with it set, the back-camera code 103 shows again.
        assertCheck(null, 154);
        Bundle allowX86 = new Bundle();
        allowX86.putBoolean("KEY_SUPPORT_X86", true);
        assertCheck(allowX86, 103);
    }
}
