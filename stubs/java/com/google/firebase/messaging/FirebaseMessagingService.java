// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (no Google push servers here): a Service that
// hands each message delivered to it through the action com.google.firebase.MESSAGING_EVENT (the action its
// manifest entry declares; an Intent whose String extras are the data payload; extra "from" is the sender) to
// onMessageReceived. deliver() sends a push to the app's service that declares that action.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public static final String EXTRA_FROM = "from";
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** The push as the app receives it: the app's service that declares the action, or null when none does. */
    public static Intent deliver(Context context, Intent push) {
        push.setAction(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(push, 0);
        return service == null ? null : push.setClassName(context, service.serviceInfo.name);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction()) ? intent.getExtras() : null;
        if (extras != null) {
            Map<String, String> data = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!EXTRA_FROM.equals(key) && value instanceof String) {
                    data.put(key, (String) value);
                }
            }
            onMessageReceived(new RemoteMessage(extras.getString(EXTRA_FROM), data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
