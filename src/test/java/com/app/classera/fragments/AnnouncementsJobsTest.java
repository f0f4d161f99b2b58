/*
 * Drives the announcements screen under Robolectric against a server reset before each test,
 * signing in as a student or an admin and opening the screen from the drawer. The student test
 * checks that the newest title sits on the card, that the add button is gone, and that the card
 * and an older row each start a screen carrying the title in the name extra. The admin test checks
 * that the add button shows and starts AddAnnoucment.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AddAnnoucment;
import com.app.classera.activities.CustomWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Announcements: the newest on the card, the rest listed, each opening its details; only the admin may add one. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentReadsTheNewestAndAnOlderAnnouncement() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        Announcements screen = DrawerSteps.open(home, R.id.annouce_nav, Announcements.class);
        View view = screen.getView();
        DrawerSteps.waitForTexts(view, "Sports day", "Welcome back");
        assertEquals("Sports day", ((TextView) view.findViewById(R.id.annouse_title)).getText().toString());
        // For the student the add button must be GONE, not merely invisible, so it takes no space
        // in the layout.
        assertEquals(View.GONE, view.findViewById(R.id.fab_add_q).getVisibility());

        // Cleared before each click, so the screen read back by nextScreen is the one this click
        // starts.
        DrawerSteps.clearStarted();
        view.findViewById(R.id.main_announce_layout).performClick();
        Intent card = DrawerSteps.nextScreen();
        assertEquals(CustomWebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("Sports day", card.getStringExtra("name"));

        DrawerSteps.tapRow((ListView) view.findViewById(R.id.list_of_annous), "Welcome back");
        Intent row = DrawerSteps.nextScreen();
        assertEquals("Welcome back", row.getStringExtra("name"));
        // Only containment is checked, so the data extra may wrap the body in further text.
        assertTrue(row.getStringExtra("data").contains("Welcome to the new semester."));
    }

    @Test
    public void adminSeesTheirAnnouncementsAndMayAddOne() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        Announcements screen = DrawerSteps.open(home, R.id.annouce_nav, Announcements.class);
        View view = screen.getView();
        DrawerSteps.waitForTexts(view, "Welcome back");
        assertEquals(View.VISIBLE, view.findViewById(R.id.fab_add_q).getVisibility());
        DrawerSteps.clearStarted();
        view.findViewById(R.id.fab_add_q).performClick();
        assertEquals(AddAnnoucment.class.getName(), DrawerSteps.nextScreen().getComponent().getClassName());
    }
}
