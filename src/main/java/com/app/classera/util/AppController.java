package com.app.classera.util;

import android.app.Application;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The Application (android:name in the manifest). It keeps the running instance and the one
 * Volley queue that every screen sends its requests through.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The language chosen in the settings screen is applied again on every start.
        LocaleHelper.applySavedLocale(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Records that a screen was opened. No analytics service is part of this app, so the screen
     * name only goes to the log.
     */
    public void trackScreenView(String screenName) {
        Log.d(TAG, "screen: " + screenName);
    }
}
