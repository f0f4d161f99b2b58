package com.app.classera;

import com.android.volley.RequestQueue;
import com.app.classera.util.AppController;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric calls this before it makes each test's application. A reply to a request that the test before left on
 * its way would be delivered while that application is still being made, and fail the new test: the earlier
 * application's requests are cancelled, so Volley drops their replies.
 */
public class EarlierRequestsCancelled implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppController earlier = AppController.getInstance();
        if (earlier == null) {
            return;
        }
        try {
            RequestQueue requests = AppRunner.requestQueue(earlier);
            if (requests != null) {
                requests.cancelAll(request -> true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
