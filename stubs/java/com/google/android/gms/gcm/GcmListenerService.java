// Stand-in for Google Cloud Messaging's GcmListenerService (no Google push servers here): a Service that hands each
// message given to it (an Intent whose extras are the data; extra "from" is the sender) to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public static final String EXTRA_FROM = "from";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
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
