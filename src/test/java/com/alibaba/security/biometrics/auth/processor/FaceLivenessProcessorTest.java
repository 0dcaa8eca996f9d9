/*
 * Robolectric tests for FaceLivenessProcessor. With K_FACEDETECT_ONLY set, it is expected to start
 * AuthActivity and keep an initialised detector set to AIMLESS. It must start nothing when that
 * flag is false, when the CPU ABI fails the NEON check, or when the request has no Context.
 */
package com.alibaba.security.biometrics.auth.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.detect.DefaultLivenessDetector;
import com.alibaba.security.biometrics.liveness.face.LivenessDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FaceLivenessProcessorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a BIO_FACE request whose only parameter is the detect-only flag and whose callback is
     * null.
     */
    private AuthContext faceContext(boolean detectOnly) {
        Bundle params = new Bundle();
        params.putBoolean("K_FACEDETECT_ONLY", detectOnly);
        return new AuthContext(app, AuthContext.AuthType.BIO_FACE, params, null);
    }

    @Test
    public void faceDetectOnlyStartsTheAuthActivityWithAnAimlessDetector() {
        FaceLivenessProcessor processor = new FaceLivenessProcessor();
        AuthContext authContext = faceContext(true);
        assertTrue(processor.doProcess(authContext));
        assertEquals(AuthActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Reads the processor's field directly to inspect the detector it created.
        DefaultLivenessDetector detector = (DefaultLivenessDetector) processor.livenessDetector;
        assertTrue(detector.isInitialized());
        assertEquals(LivenessDetector.DetectType.AIMLESS, detector.getDetectType());
        // getLivenessDetector must return the detector created during doProcess, not a new one.
        assertSame(detector, processor.getLivenessDetector(authContext));
    }

    @Test
    public void unsupportedRequestsAndDevicesStartNothing() {
        // Without detect-only, the processor is expected to decline and launch nothing.
        assertFalse(new FaceLivenessProcessor().doProcess(faceContext(false)));
        assertNull(shadowOf(app).getNextStartedActivity());

        String abi = Build.CPU_ABI;
        // armeabi fails CpuUtil.supportsNeon, so this makes the device unsupported; with it, no
        // detector is returned and nothing starts.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi");
        try {
            FaceLivenessProcessor processor = new FaceLivenessProcessor();
            assertNull(processor.getLivenessDetector(faceContext(true)));
            assertFalse(processor.doProcess(faceContext(true)));
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restored in finally because CPU_ABI is a static field that later tests share.
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }

        // Without a Context the detector can't be initialised, and a later attempt fails again.
        FaceLivenessProcessor processor = new FaceLivenessProcessor();
        AuthContext noContext = new AuthContext(null, AuthContext.AuthType.BIO_FACE, new Bundle(), null);
        // Two attempts: a failed init must not leave a cached detector that a second call would
        // return.
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                processor.getLivenessDetector(noContext);
                fail("detector returned without init");
            } catch (RuntimeException expected) {
            }
        }
    }
}
