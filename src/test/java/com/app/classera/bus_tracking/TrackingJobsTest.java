/*
 * Runs two Robolectric scenarios for bus tracking against the app's HTTP endpoints. The first
 * posts a device registration and a location, opens a parent's map from the drawer, and reads the
 * markers out of the map object by reflection. The second signs a student in, answers the location
 * permission request, checks that a job was scheduled, and runs that job until the tracking host
 * returns the simulated position. Both hand a label and a condition to AppRunner.waitFor for
 * asynchronous work, and the first sorts what it reads so the order in which markers were added
 * doesn't matter.
 */
package com.app.classera.bus_tracking;

import android.Manifest;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.serverside.JobSteps;
import com.app.classera.serverside.api.Links;
import com.app.classera.util.NotiJob;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A parent follows the children on the map; a student's phone registers and reports where it is. */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    /**
     * Base of the tracking host, which the second test reads directly to check what the app
     * registered and reported; the paths are appended after it.
     */
    private static final String TRACKING = "https://tracking.school-app.example/";

    /**
     * Robolectric's application context, used for the system services, the secure settings and the
     * reads against the tracking host.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentSeesEachChildOnTheMapAndTheBusNextToTheChildItCarries() throws Exception {
        // Yousef's phone registers and reports where he is now; Sara's phone has reported twice (seed).
        AppRunner.fetch(Links.BUS_TRACKING_MAIN_URL + Links.REG_DEVICE, null, "device_uuid=5f4e3d2c1b0a9f8e&user_id=21");
        // Posted after the registration so the location belongs to a device the server already
        // holds under this uuid; this pair of requests is where the marker at 31.97,35.93 in the
        // expected list comes from.
        AppRunner.fetch(LocationService.SEND_LOCATION_URL, null, "device_uuid=5f4e3d2c1b0a9f8e&lat=31.97&lng=35.93");
        MainActivity home = JobSteps.parentHomeFor("Sara");
        // The map is reached through the drawer entry; followTo then picks up the MapsActivity
        // that entry started.
        AppRunner.pickDrawerEntry(home, R.id.map_nav);
        MapsActivity maps = AppRunner.followTo(MapsActivity.class);
        // Field.get hands back the map's own list object, not a copy, so the condition below sees
        // markers as they are added, as long as the map keeps that list.
        final List<Marker> markers = markers(maps);
        AppRunner.waitFor("the markers with their pictures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five markers are expected: two positions for one child, and for the other child
                // the bus position shown twice plus the newly reported position.
                if (markers.size() < 5) {
                    return false;
                }
                for (Marker m : markers) {
                    // Waiting for every icon to be set means the markers are complete, not merely
                    // added, before their titles, positions and anchors are read.
                    if (m.getIcon() == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        List<String> shown = new ArrayList<>();
        for (Marker m : markers) {
            // Each marker becomes its title, its position to four decimals and its horizontal
            // anchor to one decimal; Locale.US keeps the decimal point a dot. The anchor is what
            // tells apart the two markers at 31.96,35.92: one ends in 0.5 and the other in -0.5.
            shown.add(String.format(Locale.US, "%s %.4f,%.4f %.1f", m.getTitle(), m.getPosition().latitude, m.getPosition().longitude, m.getAnchorU()));
        }
        // Sorting removes any dependence on the order in which markers were added, so the
        // assertion can compare against a fixed list.
        Collections.sort(shown);
        // Sara at both of her positions; Yousef where his phone is now, and where the bus "17" is: his picture
        // and, beside it, the bus.
        assertEquals(Arrays.asList("Sara Nasser 31.9500,35.9000 0.5", "Sara Nasser 31.9539,35.9106 0.5",
                "Yousef Nasser 31.9600,35.9200 -0.5", "Yousef Nasser 31.9600,35.9200 0.5", "Yousef Nasser 31.9700,35.9300 0.5"), shown);
    }

    @Test
    public void studentsPhoneRegistersAndReportsItsLocationOnceAllowed() throws Exception {
        // Set before sign-in, because the check below expects the registered device_uuid to be
        // exactly this ANDROID_ID value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9e8d7c6b5a4f3e2d");
        MainActivity home = (MainActivity) AppRunner.signIn("lina", "student123");
        AppRunner.waitFor("the phone registered for Lina", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Asks the tracking host for the devices of user 70, the id this test expects for
                // the signed-in student, and scans the devices array for the uuid set above.
                JSONArray devices = new JSONObject(JobSteps.get(app, TRACKING + "/devices/index.json?user_id[]=70")).getJSONArray("devices");
                for (int i = 0; i < devices.length(); i++) {
                    if (devices.getJSONObject(i).getString("device_uuid").equals("9e8d7c6b5a4f3e2d")) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Sign-in must already have asked for fine location. The request code and the permission
        // array are taken from that request, so the reply below answers exactly what the activity
        // asked for.
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        // The grant is recorded on the shadow application before the callback, so any permission
        // check made inside onRequestPermissionsResult sees the permission as granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Job id 11 must now be pending with JobScheduler and must target NotiJob; a null here
        // means the grant did not schedule it.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(11);
        assertNotNull(job);
        assertEquals(NotiJob.class.getName(), job.getService().getClassName());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.95);
        here.setLongitude(35.93);
        here.setTime(System.currentTimeMillis());
        // The shadow LocationManager delivers this fix, so the location the job obtains next is
        // 31.95,35.93.
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // The job service is built and created through Robolectric instead of by the scheduler, so
        // onStartJob can be called directly; null is passed as the JobParameters.
        final NotiJob running = Robolectric.buildService(NotiJob.class).create().get();
        // A true return from onStartJob means the work goes on after the call returns, which is
        // why the job's finish is checked inside the wait below.
        assertTrue(running.onStartJob(null));
        AppRunner.waitFor("the location on the server, where the map reads it", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONArray at = new JSONObject(JobSteps.get(app, TRACKING + "/locations/index.json?device_uuid[]=9e8d7c6b5a4f3e2d"))
                        .getJSONArray("location");
                // Passes only once the job has reported finished and the host's first location for
                // this device matches the simulated fix. The values are compared as strings, so
                // the host must return exactly 31.95 and 35.93.
                return Shadows.shadowOf(running).getIsJobFinished() && at.length() > 0
                        && at.getJSONObject(0).getString("lat").equals("31.95") && at.getJSONObject(0).getString("lng").equals("35.93");
            }
        });
    }

    // ---- steps

    /** The markers on the activity's map (the stand-in map keeps them in a field; it has no getter). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(MapsActivity maps) throws Exception {
        SupportMapFragment fragment = (SupportMapFragment) maps.getSupportFragmentManager().findFragmentById(R.id.map);
        // Both fields are looked up by declared name on these exact classes, so renaming either
        // private field, or moving it to a superclass, makes this throw NoSuchFieldException.
        Field map = SupportMapFragment.class.getDeclaredField("map");
        map.setAccessible(true);
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        // Reads the fragment's map first, then that map's marker list; the unchecked cast to
        // List<Marker> is why the warning is suppressed.
        return (List<Marker>) markers.get(map.get(fragment));
    }
}
