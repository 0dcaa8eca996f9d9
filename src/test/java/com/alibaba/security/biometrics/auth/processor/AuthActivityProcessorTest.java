/*
 * Robolectric tests that follow a request from AuthActivityProcessor through AuthActivity back to
 * the app's AuthCallback. Setup runs the processor, captures the launched intent, builds the
 * activity from it and checks that the activity holds the same AuthContext. Each test then sends a
 * result, drains the activity's handler thread and the main looper, and reads what the callback
 * recorded.
 */
package com.alibaba.security.biometrics.auth.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.security.biometrics.AuthCallback;
import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.LocalBroadcastHelper;
import com.alibaba.security.biometrics.face.auth.LivenessResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityProcessorTest {

    /**
     * One-element arrays let the anonymous callback store values that the test reads; calls keeps
     * only the latest callback.
     */
    private final Bundle[] received = new Bundle[1];
    private final String[] calls = new String[1];
    private Application app;
    private AuthContext authContext;
    private ActivityController<AuthActivity> controller;
    private AuthActivity activity;

    @Before
    public void startAuthentication() {
        app = RuntimeEnvironment.getApplication();
        authContext = new AuthContext(app, AuthContext.AuthType.BIO_FACE, new Bundle(), new AuthCallback() {
            public void onSuccess(Context context, Bundle resultData) {
                calls[0] = "success";
                received[0] = resultData;
            }

            public void onError(Context context, int errorCode, Bundle resultData) {
                calls[0] = "error " + errorCode;
            }

            public void onMessage(Context context, String message, Bundle resultData) {
                calls[0] = "message " + message;
            }
        });
        // Must succeed, otherwise no activity intent is recorded to read next.
        assertTrue(new AuthActivityProcessor().doProcess(authContext));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
        // The processor is expected to identify itself in the launch intent under
        // K_PROCESSOR_NAME.
        assertTrue(intent.hasExtra("K_PROCESSOR_NAME"));
        controller = Robolectric.buildActivity(AuthActivity.class, intent).setup();
        activity = controller.get();
        // Same object, not a copy: the activity must reach the caller's AuthContext and through it
        // the callback.
        assertSame(authContext, activity.authContext);
    }

    /**
     * Drains the activity's handler thread first and the main looper second, so work the thread
     * posts to the main thread also runs before the assertions.
     */
    private void deliver() {
        shadowOf(activity.handlerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successReachesTheAppCallback() {
        // Result 0 is expected to call onSuccess with K_CALLBACK_TYPE 1 and a LivenessResult whose
        // r is 0 and whose et has been set.
        activity.sendResponse(0);
        deliver();
        assertEquals("success", calls[0]);
        assertEquals(1, received[0].getInt("K_CALLBACK_TYPE"));
        LivenessResult result = (LivenessResult) received[0].getSerializable("K_RESULT_DATA");
        assertEquals(0, result.getR());
        assertTrue(result.getEt() > 0);
        // Success leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void errorsAndMessagesReachTheAppCallback() throws InterruptedException {
        // A nonzero result, here 103, is expected to reach onError with that code and to finish
        // the activity.
        activity.sendResponse(103);
        deliver();
        assertEquals("error 103", calls[0]);
        assertTrue(activity.isFinishing());

        Bundle message = new Bundle();
        message.putInt("K_CALLBACK_TYPE", 3);
        message.putString("K_CALLBACK_MESSAGE", "hold still");
        // A Bundle with K_CALLBACK_TYPE 3 is expected to reach onMessage with K_CALLBACK_MESSAGE
        // as the text.
        activity.dispatchResult(message);
        deliver();
        assertEquals("message hold still", calls[0]);

        // Destroying the finished activity ends its thread, after the result still queued is sent.
        activity.dispatchResult(new Bundle(message));
        // Cleared after queueing, so the later assertion passes only if the queued copy is
        // delivered during destroy.
        calls[0] = null;
        controller.pause().stop().destroy();
        // Waits up to one second for the handler thread to end after destroy.
        activity.handlerThread.join(1000);
        assertFalse(activity.handlerThread.isAlive());
        // Runs the main-thread work the ended thread left behind before checking that the queued
        // message arrived.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message hold still", calls[0]);

        // No local receiver for the action: the activity falls back to the system broadcast.
        assertFalse(LocalBroadcastHelper.getInstance(app).sendBroadcast(new Intent("nobody.listens")));
    }
}
