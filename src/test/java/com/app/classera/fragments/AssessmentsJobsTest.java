/*
 * Checks the assessments list under Robolectric, with each test starting from a reset server. The
 * parent test shows the list is scoped to the chosen child. The offline test loads the list once
 * while connected, leaves the screen, removes the active network and reopens it, expecting the
 * same rows and the offline toast.
 */
package com.app.classera.fragments;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Assessments: the list of the user's (or the chosen child's) assessments; offline, the stored list. A row's result: ResultJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentsJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void parentSeesTheChosenChildsAssessments() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Yousef");
        Assessments screen = DrawerSteps.open(home, R.id.assessments, Assessments.class);
        DrawerSteps.waitForTexts(screen.getView(), "Reading fluency");
        // Class participation is the student's own assessment, as the offline test shows, so its
        // absence here shows that another user's rows are not mixed in.
        assertFalse(AppRunner.visibleTexts(screen.getView()).toString().contains("Class participation"));
    }

    /** Offline, the list shows the assessments stored by the last load, with the offline notice. */
    @Test
    public void offlineShowsTheAssessmentsLoadedBefore() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        Assessments screen = DrawerSteps.open(home, R.id.assessments, Assessments.class);
        DrawerSteps.waitForTexts(screen.getView(), "Class participation");
        // Leaving the screen first means the assessments screen is opened afresh once the network
        // is gone.
        DrawerSteps.open(home, R.id.home, NewHomeFragment.class);
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadowed connectivity service reports being offline.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        Assessments offline = DrawerSteps.open(home, R.id.assessments, Assessments.class);
        DrawerSteps.waitForTexts(offline.getView(), "Class participation");
        // The expected toast joins the two strings with a single space.
        assertEquals(home.getString(R.string.urwoff) + " " + home.getString(R.string.con), ShadowToast.getTextOfLatestToast());
    }
}
