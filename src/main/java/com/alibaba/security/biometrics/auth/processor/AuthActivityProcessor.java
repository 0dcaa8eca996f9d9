package com.alibaba.security.biometrics.auth.processor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.BaseAuthProcessor;
import com.alibaba.security.biometrics.broadcast.LocalBroadcastHelper;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 执行认证动作的Activity处理器
 *
 */
public class AuthActivityProcessor extends BaseAuthProcessor {

    protected String actionName;

    protected String activityClassName;

    protected AuthBroadCastReceiver receiver;

    /**
     * The key is the activity class name, so a second put before the activity reads it replaces
     * the earlier context.
     */
    protected static ConcurrentHashMap<String, AuthContext> authContextMap;

    public AuthActivityProcessor() {
        // Adding the creation time to the action makes each processor instance listen only for its
        // own broadcasts.
        actionName = this.getClass().getName() + "." + System.currentTimeMillis();
        activityClassName = AuthActivity.class.getName();
    }

    public static AuthContext removeAuthContext(String key) {
        if (authContextMap != null) {
            AuthContext ctx = authContextMap.remove(key);
            LogUtil.d("removeAuthContext return remove,ctx=" + ctx);
            return ctx;
        } else {
            LogUtil.d("removeAuthContext authContextMap is null");
            return null;
        }
    }

    public static void putAuthContext(String key, AuthContext ctx) {
        LogUtil.d("putAuthContext key=" + key);
        // Created lazily; the null check and the creation are two separate steps, so they do not
        // happen as one atomic action.
        if (authContextMap == null) {
            authContextMap = new ConcurrentHashMap<String, AuthContext>();
        }
        authContextMap.put(key, ctx);
    }

    @Override
    protected boolean process(AuthContext authContext) {
        // The receiver is registered once per processor instance and kept for later process
        // calls.
        if (receiver == null) {
            receiver = new AuthBroadCastReceiver();
            IntentFilter intentFilter = new IntentFilter(actionName);

            LocalBroadcastHelper.getInstance(authContext.getContext().getApplicationContext())
                    .registerReceiver(receiver, intentFilter);
        }

        authContext.setActualProcessor(this);

        Intent intent = new Intent();
        intent.setClassName(authContext.getContext(), activityClassName);

        // NEW_TASK is required because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("K_PROCESSOR_NAME", actionName);
        // The context must be stored before startActivity, because AuthActivity.onCreate
        // removes it by this same class name.
        AuthActivityProcessor.putAuthContext(activityClassName, authContext);
        getContext().startActivity(intent);
        return true;
    }

    public class AuthBroadCastReceiver extends BroadcastReceiver {

        /**
         * Unregistering depends on garbage collection, so the receiver may stay registered for as
         * long as the processor is reachable.
         */
        @Override
        protected void finalize() throws Throwable {
            if (authContext != null && authContext.getContext() != null) {
                LocalBroadcastHelper.getInstance(authContext.getContext().getApplicationContext()).unregisterReceiver(this);
            }
            super.finalize();
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (authContext.getAuthCallback() == null || !intent.hasExtra("K_CALLBACK_RESULTDATA")) {
                return;
            }

            Bundle resultData = intent.getBundleExtra("K_CALLBACK_RESULTDATA");

            // A missing type is treated as 1, which means success.
            int type = resultData.getInt("K_CALLBACK_TYPE",
                    1);

            // Type 3 carries an intermediate message and does not end the flow.
            if (type == 3) {

                String message = null;
                if (resultData != null) {
                    message = resultData.getString("K_CALLBACK_MESSAGE", null);
                }

                authContext
                        .getAuthCallback().onMessage(getContext(), message, resultData);

            } else {

                if (type == 1) {

                    authContext
                            .getAuthCallback().onSuccess(getContext(), resultData);

                } else if (type == 2) {

                    // If no error code is present, -1 is passed to onError. Type values other than
                    // 1, 2 and 3 are ignored.
                    int code = -1;

                    if (resultData != null) {
                        code = resultData.getInt("K_CALLBACK_ERRORCODE", -1);
                    }

                    authContext
                            .getAuthCallback().onError(getContext(), code, resultData);
                }

            }

        }
    }
}
