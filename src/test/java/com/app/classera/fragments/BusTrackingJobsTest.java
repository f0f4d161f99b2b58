package com.app.classera.fragments;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Bus tracking (the home tile of the build that shows it): the school's morning link in the morning, the evening
 * link in the afternoon, otherwise the school-hours notice. The device's time zone sets the hour the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTrackingJobsTest {

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void studentSeesTheBusLinkOfTheHour() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        busAt(home, 6, 30, "https://tracking.edu-portal.example/live/morning");
        busAt(home, 14, 0, "https://tracking.edu-portal.example/live/evening");
        busAt(home, 20, 0, null);
    }

    /** Opens the bus screen on a device whose clock reads hour:minute, and waits for the link (or, with none, the notice). */
    private static void busAt(MainActivity home, int hour, int minute, final String expected) throws Exception {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        int offset = (hour * 60 + minute) - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "device"));
        final BusTrackingFragment bus = AppRunner.start(BusTrackingFragment.class, new Intent(home, BusTrackingFragment.class));
        final String notice = bus.getString(R.string.u_can_see_buses_during_school_hours);
        AppRunner.waitFor(expected == null ? notice : expected, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (expected == null) {
                    TextView noData = bus.findViewById(R.id.no_buses);
                    return noData.getVisibility() == View.VISIBLE && noData.getText().toString().equals(notice);
                }
                return expected.equals(Shadows.shadowOf((WebView) bus.findViewById(R.id.bus_tacker_web_view)).getLastLoadedUrl());
            }
        });
    }
}
