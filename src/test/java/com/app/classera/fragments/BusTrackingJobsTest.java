package com.app.classera.fragments;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Bus tracking (the home tile of the build that shows it): the school's morning link in the morning, the evening
 * link in the afternoon, otherwise the school-hours notice. Which one depends on the time the test runs.
 */
@RunWith(RobolectricTestRunner.class)
public class BusTrackingJobsTest {

    @Before
    public void seedData() throws Exception {
        PartBSteps.resetServer();
    }

    @Test
    public void studentSeesTheBusLinkOfTheHour() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        final BusTrackingFragment bus = AppRunner.start(BusTrackingFragment.class, new Intent(home, BusTrackingFragment.class));
        int now = Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date()));
        final String expected = now >= 530 && now <= 800 ? "https://tracking.edu-portal.example/live/morning"
                : now >= 1330 && now <= 1500 ? "https://tracking.edu-portal.example/live/evening" : null;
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
