/*
 * Covers two screens reached once signed in: the ranking of top students, opened by tapping the
 * score in the navigation header, whose scope spinner swaps the listed students, and the driver's
 * screen that turns the device location into three words saved on the server. Spinner handling is
 * switched for each test and switched back after it. The location test seeds the shadow
 * LocationManager before the save tap, then grants fine location and calls the permission callback
 * by hand, since Robolectric shows no permission dialog.
 */
package com.app.classera.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ranking of top students and the driver's what3words place. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensJobsTest {

    @Before
    public void spinnersAsOnDevice() {
        // Set before any screen exists, so the scope spinner built later behaves the same way.
        ScreenSteps.spinnersAsOnDevice();
    }

    @After
    public void spinnersAsDefault() {
        // Undone after each test so the setting never leaks into other test classes.
        ScreenSteps.spinnersAsDefault();
    }

    @Test
    public void studentOpensTheRankingFromHerScore() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // Tapping the score area of the navigation header opens the ranking screen.
        home.findViewById(R.id.user_score_nav_bar).performClick();
        TopUsersListActivity ranking = (TopUsersListActivity) AppRunner.follow();
        ListView list = ranking.findViewById(R.id.top_list);
        // The ranking is loaded from the server, so rows are awaited before they are counted.
        ScreenSteps.waitForRow(list, "Sara Nasser");
        // The default scope lists two students.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the first place; its texts must hold the student's name, score and school
        // together.
        String first = AppRunner.visibleTexts(ScreenSteps.rowView(list, 0)).toString();
        assertTrue(first, first.contains("Sara Nasser") && first.contains("1250") && first.contains("Green Valley School"));
        ScreenSteps.row(list, "Yousef Nasser");
    }

    /** The scopes: the level keeps the student's grade only, the school group adds the other schools. */
    @Test
    public void eachScopeListsItsOwnStudents() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        home.findViewById(R.id.user_score_nav_bar).performClick();
        TopUsersListActivity ranking = (TopUsersListActivity) AppRunner.follow();
        final ListView list = ranking.findViewById(R.id.top_list);
        Spinner scope = ranking.findViewById(R.id.top_scope);
        ScreenSteps.waitForRow(list, "Yousef Nasser");

        // The level scope is picked by its string resource, so a change to that label's wording
        // does not break the lookup.
        scope.setSelection(ScreenSteps.position(scope, ranking.getString(R.string.top_level)));
        AppRunner.waitFor("the level's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The level scope keeps only the student's own grade, which leaves a single row.
                return list.getAdapter().getCount() == 1;
            }
        });
        ScreenSteps.row(list, "Sara Nasser");

        scope.setSelection(ScreenSteps.position(scope, ranking.getString(R.string.top_school_group)));
        // The widest scope adds other schools, so a student from another school shows up.
        ScreenSteps.waitForRow(list, "Lina Odeh");
        // Fourteen rows in all in the school-group scope for the seeded data.
        assertEquals(14, list.getAdapter().getCount());
    }

    @Test
    public void driverSavesHisPlaceAsThreeWords() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("driver", "driver123");
        AppRunner.pickDrawerEntry(home, R.id.w3w);
        final W3WMapsActivity place = (W3WMapsActivity) AppRunner.follow();
        final TextView words = place.findViewById(R.id.w3w_words);
        // Lets the screen finish its start-up work before the location is seeded.
        ScreenSteps.settle();

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.95);
        here.setLongitude(35.91);
        // Stamped with the current time rather than left at zero.
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) place.getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a last known fix, so a location read needs no live
        // update.
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The first tap asks for the location permission; the user allows it.
        place.findViewById(R.id.w3w_save).performClick();
        // The first tap only requests permission; the request's first permission must be fine
        // location.
        String[] asked = Shadows.shadowOf(place).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is recorded first so later permission checks pass, then the callback gets the
        // recorded request code and a granted result.
        place.onRequestPermissionsResult(Shadows.shadowOf(place).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        AppRunner.waitFor("the saved words", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The words appear only after the server answers; the triple slash marks them as
                // filled.
                return words.getText().toString().startsWith("///");
            }
        });
        // The shown words carry the seeded coordinates and the driver's user id.
        assertEquals("///lat31.95.lng35.91.user50", words.getText().toString());
        // Reads the same place back from the server for user 50, so the save is checked where it
        // was stored.
        assertTrue(ScreenSteps.server(place, "/ThreeWords/get_w3w?", "&user_id=50").contains("lat31.95.lng35.91.user50"));
    }
}
