package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.broadcast.LocalBroadcastHelper;
import com.alibaba.security.biometrics.face.auth.AuthSession;
import com.alibaba.security.biometrics.face.auth.report.ErrorReporter;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * 执行认证动作的Activity
 *
 */
public class AuthActivity extends Activity implements ResponseSender {

    protected String processorName;

    protected AuthContext authContext;

    protected HandlerThread handlerThread;

    protected Handler handler;
    protected LocalBroadcastHelper localBroadcastHelper;

    /**
     * Returns null when no AuthContext was handed over for this activity class.
     */
    protected Bundle getAuthParams() {
        Bundle params = null;
        if (authContext != null) {
            params = authContext.getAuthParams();
        }

        return params;

    }

    @Override
    public void sendResponse(final int result) {
        try {

            Bundle callbackResultData = new Bundle();

            // Extras are copied here and again after the liveness data is added, so for any key
            // present in both, the session extras win.
            if (AuthSession.getInstance().getResultExtras() != null) {
                callbackResultData.putAll(AuthSession.getInstance().getResultExtras());
            }

            Bundle params = null;

            // A result of 0 means success (callback type 1); any other value is an error (type 2),
            // and the value itself becomes the error code.
            if (result == 0) {
                // 成功
                callbackResultData.putInt("K_CALLBACK_TYPE", 1);

                // 上报活体检测的结果
                params = new Bundle();
                params.putInt("succ", 1);
                params.putInt("reason", result);
                params.putInt("retry_tt", AuthSession.getInstance().getRetryTimes());
                ErrorReporter.getInstance().report("10031", params);

            } else {
                callbackResultData.putInt("K_CALLBACK_TYPE", 2);
                callbackResultData.putInt("K_CALLBACK_ERRORCODE", result);

                // 上报活体检测的结果
                params = new Bundle();
                params.putInt("succ", 0);
                params.putInt("reason", result);
                params.putInt("retry_tt", AuthSession.getInstance().getRetryTimes());
                ErrorReporter.getInstance().report("10031", params);
            }

            // The same timestamp is used for both the liveness result and the action result, so
            // their end times always match.
            long nowTime = System.currentTimeMillis();
            if (AuthSession.getInstance().getLivenessResult() != null) {
                AuthSession.getInstance().getLivenessResult().setEt(nowTime);
                AuthSession.getInstance().getLivenessResult().setR(result);
                AuthSession.getInstance().getLivenessResult().setRt(AuthSession.getInstance().getRetryTimes());
                if (AuthSession.getInstance().getActionResult() != null) {
                    AuthSession.getInstance().getActionResult().setEt(nowTime);
                    AuthSession.getInstance().getActionResult().setR(result);
                }
                callbackResultData.putSerializable("K_RESULT_DATA", AuthSession.getInstance().getLivenessResult());
                callbackResultData.putInt("K_RESULT_RETRYTIMES", AuthSession.getInstance().getRetryTimes());
            } else {
                LogUtil.e("sendResponse AuthSession.getInstance().getLivenessResult() is null");
            }

            // This second copy runs last, so session extras override K_RESULT_DATA and
            // K_RESULT_RETRYTIMES if they share those keys.
            if (AuthSession.getInstance().getResultExtras() != null) {
                callbackResultData.putAll(AuthSession.getInstance().getResultExtras());
            }

            AuthSession.getInstance().getSessionLogger().log(7);
            dispatchResult(callbackResultData);

        } catch (Throwable cause) {
            ErrorReporter.getInstance().reportException(cause);
            LogUtil.e("sendResponse error" + cause.getMessage());
        } finally {
            // 失败时关闭当前Activity
            if (result != 0) {
                finish();
            }
        }
    }

    /**
     * 将执行结果分发给请求方
     *  @param result 执行结果，Bundle
     *
     */
    public void dispatchResult(final Bundle result) {

        if (authContext != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(processorName);
                        if (result != null) {
                            intent.putExtra("K_CALLBACK_RESULTDATA",
                                    result);
                        }
                        // The helper is created lazily on the first send and then reused.
                        if (localBroadcastHelper == null) {
                            localBroadcastHelper = LocalBroadcastHelper.getInstance(getApplicationContext());
                        }
                        // If the local broadcast does not reach anyone, the result is sent as a
                        // normal system broadcast through the caller's context instead.
                        if (!localBroadcastHelper.sendBroadcast(intent)) {
                            authContext.getContext().sendBroadcast(intent);
                        }
                    } catch (Throwable cause) {
                        ErrorReporter.getInstance().reportException(cause);
                        LogUtil.e("sendResponse:" + cause.getMessage());
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认屏幕尺寸
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        AuthSession.getInstance().setScreenWidth(display.getWidth());
        AuthSession.getInstance().setScreenHeight(display.getHeight());

        // 在整个认证过程中音量键控制为媒体音量
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // processorName stays null when the intent carries no extras, and new Intent(null) then
        // has no action.
        if (getIntent() != null && getIntent().getExtras() != null) {

            processorName = getIntent().getExtras().getString("K_PROCESSOR_NAME");

        }

        // Removes the entry, so a later activity started for the same class name gets only a newly
        // stored context.
        authContext = AuthActivityProcessor.removeAuthContext(getClass().getName());

        // The handler thread must be started before its Looper is read; if it is not started,
        // getLooper() waits for a thread that never runs.
        handlerThread = new HandlerThread("AuthActivity");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quits the handler thread once the results already posted to it have been sent.
        handler.post(new Runnable() {

            @Override
            public void run() {
                handlerThread.quit();
            }
        });
    }
}
