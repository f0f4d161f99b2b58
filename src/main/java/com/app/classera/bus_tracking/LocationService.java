/*
 * Registers one listener with every location provider enabled at start and posts each position it
 * reports to the tracking server. It also posts the newest cached fix right away. onStartCommand
 * does the registration once per service instance, and onDestroy removes it. The static helpers
 * hasPermission, lastKnownLocation and sendLocation need no running service, so other code can
 * call them directly.
 */
package com.app.classera.bus_tracking;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.serverside.api.Links;
import com.app.classera.util.AppController;
import com.app.classera.util.UserInformation;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a student's device location to the bus-tracking server while it runs (started by
 * MainActivity for role 6 below API 26; NotiJob does the same work from API 26). Each position is
 * posted with the device_uuid MainActivity registered, so the parents' map (MapsActivity) finds it.
 */
public class LocationService extends Service {

    /** SEND_LOCATION with the add action, like REG_DEVICE's devices/add.json. */
    static final String SEND_LOCATION_URL = Links.BUS_TRACKING_MAIN_URL + Links.SEND_LOCATION + "add.json";
    /**
     * Passed as minTime (milliseconds, here one minute) and minDistance (meters) to
     * requestLocationUpdates, which limit how often the listener is called.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 20;

    private LocationManager locationManager;
    /**
     * One listener object is shared by all providers, so the single removeUpdates in onDestroy
     * unregisters every one of them. Only position changes are acted on.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sendLocation(LocationService.this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A non-null locationManager marks the listener as registered, so repeated starts skip
        // registration. Without the permission it stays null, and a later start tries again.
        if (locationManager == null && hasPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                for (String provider : locationManager.getProviders(true)) {
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener);
                }
                // Posts a cached fix at once instead of waiting up to a minute for the first
                // update.
                Location last = lastKnownLocation(this);
                if (last != null) {
                    sendLocation(this, last);
                }
            } catch (SecurityException e) {
                Log.e("LocationService", "no location permission", e);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then registers again on the new instance.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
        }
        super.onDestroy();
    }

    static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** The newest position any enabled provider knows, or null. */
    public static Location lastKnownLocation(Context context) {
        if (!hasPermission(context)) {
            return null;
        }
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the latest time: gps at time 1000 and network at 2000 gives
                // network. A provider with no cached fix returns null and is skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
        }
        return best;
    }

    /** Posts device_uuid, lat and lng to the tracking server; listener may be null. */
    public static void sendLocation(final Context context, final Location location, final Runnable listener) {
        // The optional callback runs on both response and error, so a caller can carry on after
        // the post whatever the outcome.
        StringRequest locationRequest = new StringRequest(Request.Method.POST, SEND_LOCATION_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("location sent", response);
                        if (listener != null) {
                            listener.run();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("location sent", "error");
                if (listener != null) {
                    listener.run();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley builds the form fields when it sends the request, reading them from the
                // given location and the device id.
                Map<String, String> params = new HashMap<>();
                params.put("device_uuid", UserInformation.getUniqueDeviceID(context));
                params.put("lat", String.valueOf(location.getLatitude()));
                params.put("lng", String.valueOf(location.getLongitude()));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(locationRequest);
    }

    /**
     * Overload without a callback, used by the update listener and onStartCommand.
     */
    public static void sendLocation(Context context, Location location) {
        sendLocation(context, location, null);
    }
}
