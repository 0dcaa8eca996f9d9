/*
 * Delivers intents inside the process to receivers registered here, matching on the intent's
 * action alone, and runs each onReceive on the main thread with the application Context. One
 * lazily created instance holds the receiver map. Registering the same receiver again replaces its
 * earlier filter.
 */
package com.alibaba.security.biometrics.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内广播：只发给本应用注册的接收者，在主线程回调
 */
public class LocalBroadcastHelper {

    private static LocalBroadcastHelper instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A ConcurrentHashMap lets register and unregister run while sendBroadcast iterates, without
     * ConcurrentModificationException.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<BroadcastReceiver, IntentFilter>();

    private LocalBroadcastHelper(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastHelper getInstance(Context context) {
        if (instance == null) {
            // Stores the application Context rather than the caller's; Contexts passed on later
            // calls are ignored.
            instance = new LocalBroadcastHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * Returns false when no registered filter matches the intent's action.
     */
    public boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // Only the action is compared; categories, data and type in the filter are not
            // checked.
            if (entry.getValue().matchAction(intent.getAction())) {
                matched = true;
                final BroadcastReceiver receiver = entry.getKey();
                // Posted rather than called: onReceive runs later on the main looper, so
                // sendBroadcast returns before any receiver has run, and a receiver unregistered
                // in the meantime still gets the queued intent.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReceive(appContext, intent);
                    }
                });
            }
        }
        return matched;
    }
}
