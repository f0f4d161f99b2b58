package com.app.classera.fragments;

import android.view.View;
import android.widget.CheckBox;

import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The admin's dashboard: the school's figures, the users online by role, and its bottom bar (support). */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void seedData() throws Exception {
        PartBSteps.resetServer();
    }

    @Test
    public void adminSeesTheSchoolsFiguresAndOnlineUsers() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        assertTrue(DrawerSteps.content(home) instanceof Dashboard);
        View view = DrawerSteps.content(home).getView();
        DrawerSteps.waitForTexts(view.findViewById(R.id.online_counts), "208");
        DrawerSteps.waitForTexts(view.findViewById(R.id.list_of_statsics), "Questions", "150", "Preparations", "90");
        ((CheckBox) view.findViewById(R.id.dl_check)).performClick();
        DrawerSteps.screen(home, TicketingSystem.class);
    }
}
