/*
 * Shows and updates the user's three-word address. onCreate starts loading the map and sends a GET
 * for the saved address. The save button runs saveCurrentLocation, which may first ask for
 * location permission and then continues from onRequestPermissionsResult. Both calls go through
 * request, and readPlace parses each reply into placeWords and place. showPlace draws those
 * values; it runs both when the map becomes ready and after each reply, because either can come
 * first.
 */
package com.app.classera.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The user's what3words address (drawer item w3w). GET_W3W loads the saved three words and their
 * place, shown on the map; the button saves the device's current location with SAVE_W3W and shows
 * the words the server returns.
 */
public class W3WMapsActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Request code matched in onRequestPermissionsResult to tell this permission request apart.
     */
    private static final int LOCATION_PERMISSION = 31;

    private TextView words;
    /**
     * Null until onMapReady. Until then showPlace sets only the text and skips the marker.
     */
    private GoogleMap map;
    /**
     * Null until a reply carries both lat and lng.
     */
    private LatLng place;
    private String placeWords;

    private DBHelper DB;
    private SessionManager mainURLAndAccessToken, auth, sId;
    private String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_w3w_maps);
        words = (TextView) findViewById(R.id.w3w_words);
        Button save = (Button) findViewById(R.id.w3w_save);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.w3w_title));
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        // Any language other than English sends "ara" in the Cllang header.
        lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        AppController.getInstance().trackScreenView("W3W Maps Activity");

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.w3w_map)).getMapAsync(this);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrentLocation();
            }
        });
        // A null params map marks the load. request then adds user_id to the query, and
        // readPlace's success shows no toast.
        request(Request.Method.GET, "/ThreeWords/get_w3w?", null);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        showPlace();
    }

    /**
     * In parent view the saved father id (fId) is used. Otherwise it is the first logged-in user's
     * id, which requires at least one such row.
     */
    private String userId() {
        if (new SessionManager(this, "ParentView").isParentView()) {
            return new SessionManager(this, "Father").getSessionByKey("fId");
        }
        return DB.getUserLogined().get(0).getUserid();
    }

    private void saveCurrentLocation() {
        // Without the permission it asks for it and stops. The save runs again from
        // onRequestPermissionsResult once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION);
            return;
        }
        Location location = null;
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Among the enabled providers, the newest last-known fix wins. For example, a fix at
            // time 1000 is replaced by one at time 2000. No new fix is requested.
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
        } catch (SecurityException e) {
        }
        // A SecurityException or no provider with a cached fix leaves location null and ends here
        // with a toast.
        if (location == null) {
            new ShowToastMessage(this, getString(R.string.w3w_no_location));
            ShowToastMessage.showToast();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId());
        params.put("lat", String.valueOf(location.getLatitude()));
        params.put("lng", String.valueOf(location.getLongitude()));
        // The coordinates and user id travel as the POST form body via getParams.
        request(Request.Method.POST, "/ThreeWords/save_w3w?", params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for this request code retries the save. A denial, or an empty result from a
        // cancelled dialog, does nothing.
        if (requestCode == LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCurrentLocation();
        }
    }

    private void request(int method, String path, final Map<String, String> params) {
        new Connection(this);
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        new LoadDialogHelper(this);
        LoadDialogHelper.loadDialog();
        String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                + path
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");
        // A GET has no body, so the user id goes into the query. The path ends in '?' and the
        // token part follows it, so the next parameter starts with '&'.
        if (params == null) {
            link = link + "&user_id=" + userId();
        }
        StringRequest w3wRequest = new StringRequest(method, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new LoadDialogHelper(W3WMapsActivity.this).stopLoad();
                        // The saved toast appears only for the POST, and only when the reply held
                        // words.
                        if (readPlace(response) && params != null) {
                            new ShowToastMessage(W3WMapsActivity.this, getString(R.string.saved));
                            ShowToastMessage.showToast();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new LoadDialogHelper(W3WMapsActivity.this).stopLoad();
                new ShowToastMessage(W3WMapsActivity.this, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body for POST. The GET returns an empty map.
                return params == null ? new HashMap<String, String>() : params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authtoken", auth.getSessionByKey("auth"));
                headers.put("Cllang", lang);
                headers.put("School-Token", sId.getSessionByKey("schoolId"));
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(w3wRequest);
    }

    /**
     * The reply holds the words and the place (lat, lng), either flat or in one nested object.
     */
    private boolean readPlace(String response) {
        boolean read = false;
        try {
            JSONObject object = new JSONObject(response);
            // This exact error text means the token was rejected. All local data is deleted and
            // the splash screen starts as a new task, with nothing left on the back stack.
            if (object.optString("error").equalsIgnoreCase("Please provide a valid OAuth token")) {
                DB.deleteAllData();
                startActivity(new Intent(this, SplashScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                return false;
            }
            // Searches only one level deep. The first nested object that has "words" replaces the
            // top-level one, and deeper nesting is not searched.
            if (!object.has("words")) {
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    Object inner = object.get(keys.next());
                    if (inner instanceof JSONObject && ((JSONObject) inner).has("words")) {
                        object = (JSONObject) inner;
                        break;
                    }
                }
            }
            if (object.has("words")) {
                placeWords = object.getString("words");
                read = true;
                // Words without both coordinates update the text but keep the previous place, so
                // the map keeps showing the old marker.
                if (object.has("lat") && object.has("lng")) {
                    place = new LatLng(object.getDouble("lat"), object.getDouble("lng"));
                }
            }
        } catch (Exception e) {
        }
        // Runs even after a parse failure, redrawing whatever was last read.
        showPlace();
        return read;
    }

    private void showPlace() {
        if (placeWords != null) {
            words.setText("///" + placeWords);
        }
        if (map != null && place != null) {
            // Clearing first leaves a single marker after each reply.
            map.clear();
            map.addMarker(new MarkerOptions().position(place).title(placeWords));
            // Jumps, without animation, to zoom level 17 on the place.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 17f));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
