// Stand-in for Google Cloud Messaging's GcmListenerService (no Google push servers here): a Service that hands each
// message delivered to it through the action com.google.android.c2dm.intent.RECEIVE (the action its manifest entry
// declares; an Intent whose extras are the data; extra "from" is the sender) to onMessageReceived. deliver() sends a
// push to the app's service that declares that action.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public static final String EXTRA_FROM = "from";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /** The push as the app receives it: the app's service that declares the action, or null when none does. */
    public static Intent deliver(Context context, Intent push) {
        push.setAction(ACTION_RECEIVE).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(push, 0);
        return service == null ? null : push.setClassName(context, service.serviceInfo.name);
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null && ACTION_RECEIVE.equals(intent.getAction()) ? intent.getExtras() : null;
        if (extras != null) {
            Bundle data = new Bundle(extras);
            data.remove(EXTRA_FROM);
            onMessageReceived(extras.getString(EXTRA_FROM), data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
