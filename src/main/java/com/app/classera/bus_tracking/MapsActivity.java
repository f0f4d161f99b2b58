/*
 * Draws a map marker for each tracked location of the children returned for the stored user id.
 * The data comes from a chain of Volley requests, each started from the previous response.
 * getChildArray fetches the children, getTheDevices fetches their devices, getLocations fetches
 * each device's locations, and showTheLONGLATONMAP joins them into mapEntries and then asks for
 * the map. Fields on the activity carry the lists from step to step, and onMapReady reads
 * mapEntries to place markers and move the camera. Every request sends the token and language
 * headers set up in declare. An error, a bad body or an empty device or location list ends the
 * chain with a toast, and a failed offline check ends it silently.
 */
package com.app.classera.bus_tracking;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.CustomMarkerForMap;
import com.app.classera.util.CustomMarkerForMap3;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own map callback: showIT passes this to getMapAsync, so onMapReady runs on
 * this instance once the fragment's map is ready.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Local database helper; declare reads the stored children from it into childData.
     */
    private DBHelper DB;
    /**
     * Session holding the token that every request sends as the Authtoken header; declare must set
     * it before any request is built.
     */
    private SessionManager auth;
    /**
     * Language code sent as the Cllang header, either eng or ara, chosen in declare.
     */
    private String lang;
    private LocationManager locationManager;
    private SessionManager cooke;
    Location location;
    Criteria criteria;
    String provider;
    private GoogleMap mMap;
    double new_latitude;
    double new_longitude;
    double old_latitude;
    double old_longitude;
    String details;
    float total_distance = 0;
    Marker marker;
    TextView distance;
    LatLng sydney;
    /**
     * Each child id followed by a slash, built in getChildArray and only logged.
     */
    String ids = "";
    /**
     * Children from the parent_get_child response, kept in response order; that order also sets
     * the order of mapEntries.
     */
    private List<ChildObject> childObjects = new ArrayList<>();
    /**
     * One entry per device from the devices response, pairing a device uuid with its user id;
     * getLocations uses it to find which child owns a location.
     */
    private List<childD> childDevices = new ArrayList<>();
    private List<childD> childLocations = new ArrayList<>();
    /**
     * Query string of device_uuid[] parameters built from the devices response; getTheDevices
     * appends to this field and does not reset it.
     */
    String uuIds = "";
    /**
     * Markers to draw, filled by showTheLONGLATONMAP and read by onMapReady; entries are only ever
     * appended to it.
     */
    private List<showingData> mapEntries = new ArrayList<>();
    /**
     * Session holding the url and acc keys, which getChildArray uses for the base URL and access
     * parameter when the school is CLASSERA.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Children stored in the local database; only getTheImageURLFromCHILDData reads it.
     */
    private ArrayList<Childs> childData;
    private String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // declare has to run before getChildArray, because the request headers read auth and lang,
        // which declare sets.
        declare();
        // Must be set before getChildArray, whose link reads url and acc from this session.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Starts the request chain; the map is requested only at the end of that chain, not here.
        getChildArray();

    }

    /**
     * The map is only requested after the locations are collected, so mapEntries is filled before
     * onMapReady reads it. Without this, onMapReady would see an empty list.
     */
    private void showIT() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Asks the tracking service for the devices of every child in childObjects and passes their
     * uuids on to getLocations. The link gets one user_id[] parameter per child, joined with &:
     * for ids 12 and 15 it ends with ?user_id[]=12&user_id[]=15. With no children the link ends at
     * the ? and carries no parameters.
     */
    private void getTheDevices() {
        Connection c = new Connection(MapsActivity.this);
        // When offline, nothing is sent and no message is shown, so the chain stops and the map is
        // never requested.
        if (c.isOnline()) {
            String link = "https://tracking.school-app.example//devices/index.json?";
            for (int k = 0; k < childObjects.size(); k++) {
                if (k == 0) {
                    link += "user_id[]=" + childObjects.get(k).getId();
                } else {
                    link += "&user_id[]=" + childObjects.get(k).getId();
                }
            }
            StringRequest childsRequests = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("RSX ", response);
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray deviceArray = json.getJSONArray("devices");
                        // An empty devices array stops the chain here with a no-results toast, and
                        // getLocations is not called.
                        if (deviceArray.length() == 0) {
                            Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                        } else {
                            for (int j = 0; j < deviceArray.length(); j++) {
                                childD cData = new childD();
                                JSONObject obj = deviceArray.getJSONObject(j);
                                // The first parameter gets no leading &, as in the user_id[] list;
                                // two devices give device_uuid[]=A&device_uuid[]=B.
                                if (j == 0) {
                                    uuIds += "device_uuid[]=" + obj.getString("device_uuid");
                                } else {
                                    uuIds += "&device_uuid[]=" + obj.getString("device_uuid");
                                }
                                cData.setDevice_uuid(obj.getString("device_uuid"));
                                cData.setId(obj.getString("user_id"));
                                childDevices.add(cData);
                            }
                            // Called once, after every device is recorded, because getLocations
                            // needs the complete childDevices list to join locations to children.
                            getLocations(uuIds);
                        }
                    } catch (Exception e) {
                        // Reached when the devices key, a device_uuid or a user_id is missing, or
                        // when the body is not JSON.
                        Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors show the same toast as an empty result.
                    Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Volley asks for these headers when it sends the request, so they carry the
                    // auth and lang values current at that moment.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Queued on the shared application queue; the listeners run later, when the response
            // arrives.
            AppController.getInstance().addToRequestQueue(childsRequests);
        }
    }

    /**
     * Each location is joined to a child through the device list: its device_uuid is matched,
     * ignoring case, against every entry in childDevices. The location is added once for each
     * match and dropped when nothing matches. childLocations is replaced on every call, so only
     * the latest response reaches the map.
     */
    private void getLocations(final String uuIds) {
        Connection c = new Connection(MapsActivity.this);
        if (c.isOnline()) {
            childLocations = new ArrayList<>();
            // uuIds is the query string built by getTheDevices; this parameter hides the field of
            // the same name.
            final String link = "https://tracking.school-app.example//locations/index.json?" + uuIds;
            Log.e("LUNK ", link);
            StringRequest childsRequests = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("Locations => ", response);
                        JSONObject json = new JSONObject(response);
                        // The key here is location, in the singular, unlike devices in the
                        // previous response.
                        JSONArray locationArray = json.getJSONArray("location");
                        if (locationArray.length() == 0) {
                            // With no locations the chain stops with a toast and the map is not
                            // requested.
                            Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                        } else {
                            for (int c = 0; c < locationArray.length(); c++) {
                                childD cData = new childD();
                                JSONObject object = locationArray.getJSONObject(c);
                                String lat = object.getString("lat");
                                String lng = object.getString("lng");
                                String device_uuid = object.getString("device_uuid");
                                // created is kept as text and compared later in onMapReady through
                                // DateHelper.
                                String date = object.getString("created");
                                for (int k = 0; k < childDevices.size(); k++) {
                                    if (childDevices.get(k).getDevice_uuid().equalsIgnoreCase(device_uuid)) {
                                        cData.setDevice_uuid(device_uuid);
                                        cData.setId(childDevices.get(k).getId());
                                        cData.setLat(lat);
                                        cData.setLog(lng);
                                        cData.setDates(date);
                                        childLocations.add(cData);
                                    }
                                }
                            }
                            // Runs even when no location matched a device; then mapEntries gets
                            // nothing new and onMapReady falls into its empty-list case.
                            showTheLONGLATONMAP(childLocations);
                        }
                    } catch (Exception e) {
                        Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(childsRequests);
        }
    }

    /**
     * Entries go into mapEntries in child order, and within each child in location order. onMapReady's
     * date comparison depends on this order.
     */
    private void showTheLONGLATONMAP(List<childD> childLocations) {

        Log.d("childObjects23 => ", "" + childLocations.size());
        // Every child is checked against every location, and each location whose child id matches,
        // ignoring case, becomes one entry.
        for (int j = 0; j < childObjects.size(); j++) {
            String name = childObjects.get(j).getName();
            String id = childObjects.get(j).getId();
            String image = childObjects.get(j).getImg();
            for (int p = 0; p < childLocations.size(); p++) {
                if (id.equalsIgnoreCase(childLocations.get(p).getId())) {
                    showingData entry = new showingData();
                    entry.setName(name);
                    // a numeric device uuid marks a bus tracker
                    try {
                        // parseInt accepts only an optional sign and decimal digits within int
                        // range. So 1024 counts as numeric, while a uuid with letters, or
                        // 3000000000, which overflows, falls to the catch.
                        Integer.valueOf(Integer.parseInt(childLocations.get(p).getDevice_uuid()));
                        // A numeric uuid gets the fixed image as its marker icon and keeps the
                        // child's image in uImage. onMapReady recognises these entries by
                        // comparing image with this same text.
                        entry.setImage("https://s3.amazonaws.com/school-app-assets/111/images/1535294309_bus.png");
                        entry.setuImage(image);
                    } catch (Exception e) {
                        // Any other uuid uses the child's image for both fields.
                        entry.setImage(image);
                        entry.setuImage(image);
                    }
                    entry.setLat(childLocations.get(p).getLat());
                    entry.setLg(childLocations.get(p).getLog());
                    entry.setDatexs(childLocations.get(p).getDates());
                    mapEntries.add(entry);
                }
            }
        }
        // The map is requested here, only after mapEntries has been filled.
        showIT();
    }

    public static final Uri getUriToDrawable(@NonNull Context context,
                                             @AnyRes int drawableId) {
        Uri imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(drawableId)
                + '/' + context.getResources().getResourceTypeName(drawableId)
                + '/' + context.getResources().getResourceEntryName(drawableId));

        return imageUri;
    }

    /**
     * One child from the parent_get_child response. getChildArray fills id, name and img, with -
     * standing in for an empty or null value.
     */
    private class ChildObject {
        String id;
        String name;
        String img;
        String deviceId;
        String longe;
        String late;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getLonge() {
            return longe;
        }

        public void setLonge(String longe) {
            this.longe = longe;
        }

        public String getLate() {
            return late;
        }

        public void setLate(String late) {
            this.late = late;
        }
    }

    /**
     * Used by two steps: getTheDevices fills device_uuid and id, and getLocations fills all five.
     * log holds the longitude and lat the latitude, both as text from the response; dates holds
     * the created value.
     */
    private class childD {
        String device_uuid;
        String id;
        String dates;
        String log;
        String lat;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDevice_uuid() {
            return device_uuid;
        }

        public void setDevice_uuid(String device_uuid) {
            this.device_uuid = device_uuid;
        }

        public String getDates() {
            return dates;
        }

        public void setDates(String dates) {
            this.dates = dates;
        }

        public String getLog() {
            return log;
        }

        public void setLog(String log) {
            this.log = log;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

    }

    /**
     * Fetches the children for the user id stored in the userId session, then calls getTheDevices.
     * For the CLASSERA school the base URL and access query come from the URLANDACCESS session;
     * for any other school both are fixed. Each array element's Student.user_id object supplies
     * the id, the names and the image.
     */
    private void getChildArray() {
        Connection c = new Connection(MapsActivity.this);
        if (c.isOnline()) {
            final String link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "/users/parent_get_child/?" + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA) ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + new SessionManager(MapsActivity.this, "userId").getSessionByKey("uId");
            StringRequest childsRequests = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The body must be a JSON array; an object or invalid JSON goes to the
                        // catch, which shows the no-active-child toast instead of the no-results
                        // one.
                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++) {
                            ChildObject child = new ChildObject();
                            JSONObject userInfoObject = array.getJSONObject(i).getJSONObject("Student").getJSONObject("user_id");
                            // Empty text or the literal text null becomes -. The check runs before
                            // trim, so a value of only spaces passes and is stored as an empty
                            // string. A missing family name gives a full name ending in a space
                            // and -.
                            String first_name = userInfoObject.getString("first_name").toString().isEmpty() | userInfoObject.getString("first_name").toString().equals("null") ? "-" : userInfoObject.getString("first_name").toString().trim();
                            String last_name = userInfoObject.getString("family_name").toString().isEmpty() | userInfoObject.getString("family_name").toString().equals("null") ? "-" : userInfoObject.getString("family_name").toString().trim();
                            // A child id of - reaches the devices link as user_id[]=-.
                            String stu_id = userInfoObject.getString("id").toString().isEmpty() | userInfoObject.getString("id").toString().equals("null") ? "-" : userInfoObject.getString("id").toString().trim();
                            String image_url = userInfoObject.getString("image_url").toString().isEmpty() | userInfoObject.getString("image_url").toString().equals("null") ? "-" : userInfoObject.getString("image_url").toString().trim();
                            ids += stu_id + "/";

                            child.setId(stu_id);
                            child.setName(first_name + " " + last_name);
                            child.setImg(image_url);
                            childObjects.add(child);
                        }
                        Log.d("ids ,", ids);
                        // Called even when the array was empty; the devices link then carries no
                        // user ids.
                        getTheDevices();

                    } catch (Exception e) {
                        Toast.makeText(MapsActivity.this, getString(R.string.no_chhild_active), Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors show the no-results toast, not the no-active-child
                    // one.
                    Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(childsRequests);
        }
    }

    /**
     * Sets up the stored child list, the auth session and the request language; onCreate calls it
     * before any request. lang is eng only when the device language is english, ignoring case, and
     * ara for every other language.
     */
    private void declare() {
        DB = new DBHelper(MapsActivity.this);
        childData = DB.getChilds();

        auth = new SessionManager(MapsActivity.this, "Auth");
        DeviceLanguage device = new DeviceLanguage();
        language = device.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
    }

    /**
     * Places a marker for every tracked location, skipping entries dated after the same child's
     * previous one, and centres the camera on the first location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // When mapEntries is empty, get(0) throws. A lat or lng that is not a number makes parseDouble
        // throw. Either way the catch shows the no-results toast, and any markers already added
        // stay on the map.
        try {
            mMap = googleMap;
            mMap.getUiSettings().setZoomControlsEnabled(true);
            List<LatLng> list = new ArrayList<>();
            // Entry 0 is always drawn; every later entry passes the same-child date check first.
            for (int j = 0; j < mapEntries.size(); j++) {
                if (j == 0) {
                    double lat = Double.parseDouble(mapEntries.get(0).getLat());
                    double lon = Double.parseDouble(mapEntries.get(0).getLg());
                    // An entry carrying the fixed numeric-uuid image gets two markers at the same
                    // point. marker2 shows the child's image through CustomMarkerForMap, and
                    // marker shows the fixed image through CustomMarkerForMap3.
                    if (mapEntries.get(j).getImage().equalsIgnoreCase("https://s3.amazonaws.com/school-app-assets/111/images/1535294309_bus.png")) {
                        Marker marker2 = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(0).getName()));
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(0).getName()));
                        // Both icon loads run on AsyncTask's serial executor, one after another in
                        // the order they were submitted.
                        new CustomMarkerForMap(marker2).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(0).getuImage());
                        new CustomMarkerForMap3(marker).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(0).getImage());
                        // Anchor (-0.5, 1.0) places the point half an icon width to the left of
                        // the icon's left edge, level with its bottom, so this icon sits to the
                        // right of marker2.
                        marker.setAnchor(-0.5f, 1.0f);
                        LatLng l = new LatLng(lat, lon);
                        list.add(l);
                    } else {
                        Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(0).getName()));
                        new CustomMarkerForMap(marker).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(j).getImage());
                        LatLng l = new LatLng(lat, lon);
                        list.add(l);
                    }
                } else {
                    // Each later entry of a child is compared with that child's entry just before it
                    // in mapEntries, not with the last one drawn. When the check returns true, no marker
                    // is added for it; an entry after another child's is always drawn.
                    if (!mapEntries.get(j).getName().equals(mapEntries.get(j - 1).getName()) || !DateHelper.dateDiffBetweenTwoStrings(mapEntries.get(j).getDatexs(), mapEntries.get(j - 1).getDatexs())) {
                        double lat = Double.parseDouble(mapEntries.get(j).getLat());
                        double lon = Double.parseDouble(mapEntries.get(j).getLg());
                        // Same two-marker layout as entry 0, with the two icon loads queued in the
                        // opposite order.
                        if (mapEntries.get(j).getImage().equalsIgnoreCase("https://s3.amazonaws.com/school-app-assets/111/images/1535294309_bus.png")) {
                            Marker marker2 = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(j).getName()));
                            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(j).getName()));
                            new CustomMarkerForMap3(marker).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(j).getImage());
                            new CustomMarkerForMap(marker2).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(j).getuImage());
                            LatLng l = new LatLng(lat, lon);
                            list.add(l);
                            marker.setAnchor(-0.5f, 1.0f);
                        } else {
                            Marker marker = googleMap.addMarker(new MarkerOptions().position(new LatLng(lat, lon)).title(mapEntries.get(j).getName()));
                            new CustomMarkerForMap(marker).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, mapEntries.get(j).getImage());
                            LatLng l = new LatLng(lat, lon);
                            list.add(l);
                        }
                    }
                }
            }
            // All three camera calls use entry 0's position; the last one sets zoom 5 together
            // with that position.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(mapEntries.get(0).getLat()), Double.parseDouble(mapEntries.get(0).getLg()))));
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(10));
            float zoomLevel = (float) 5.0;
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(mapEntries.get(0).getLat()), Double.parseDouble(mapEntries.get(0).getLg())), zoomLevel));

        } catch (Exception e) {
            Log.e("WHY ", e.getMessage());
            Toast.makeText(MapsActivity.this, getString(R.string.noresultss), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the image of the first stored child whose name matches, ignoring case, or otherwise
     * the fixed image URL. Any exception during the search, such as a null stored name, also
     * returns the fixed URL.
     */
    private String getTheImageURLFromCHILDData(String childName) {
        String imageURL = "https://s3.amazonaws.com/school-app-assets/111/images/1535294309_bus.png";
        try {
            for (int y = 0; y < childData.size(); y++) {
                if (childData.get(y).getName().equalsIgnoreCase(childName)) {
                    return childData.get(y).getChildImage();
                }
            }
        } catch (Exception e) {
            return imageURL;

        }
        return imageURL;
    }

    /**
     * One marker to draw. name is its title and image its icon URL (the fixed image for numeric
     * uuids, otherwise the child's). uImage always holds the child's image, lat and lg the
     * position as text, and datexs the created date used by the date check.
     */
    private class showingData {
        String name;
        String image;
        String lg;
        String lat;
        String datexs;
        String uImage;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLg() {
            return lg;
        }

        public void setLg(String lg) {
            this.lg = lg;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getDatexs() {
            return datexs;
        }

        public void setDatexs(String datexs) {
            this.datexs = datexs;
        }

        public String getuImage() {
            return uImage;
        }

        public void setuImage(String uImage) {
            this.uImage = uImage;
        }
    }
}
