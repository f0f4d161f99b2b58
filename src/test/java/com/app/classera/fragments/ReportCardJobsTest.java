/*
 * Checks the report-card list against the seeded server. When offline, the list falls back to what
 * an earlier online visit cached. A parent sees only the chosen child's cards.
 */
package com.app.classera.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Report cards (drawer "Report cards"): the list of the semester's cards. What a row opens: ReportCardDetailJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class ReportCardJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void offlineTheCachedCardsAreShownWithANotice() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // This first, online visit is what fills the cache that the offline visit reads later.
        UserSteps.waitText(UserSteps.open(home, R.id.reportcards, ReportCard.class).getView(), "Mid-term report");
        // Going home first means the second open below builds a fresh list screen.
        UserSteps.open(home, R.id.home, NewHomeFragment.class);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test puts the app offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        View list = UserSteps.open(home, R.id.reportcards, ReportCard.class).getView();
        UserSteps.waitText(list, "Certificate of merit");
        UserSteps.waitText(list, "Mid-term report");
        // The offline notice is the two string resources joined by a single space.
        assertTrue(ShadowToast.showedToast(home.getString(R.string.urwoff) + " " + home.getString(R.string.con)));
    }

    @Test
    public void parentSeesOnlyTheChosenChildsCards() throws Exception {
        MainActivity home = UserSteps.parentWithChild("Yousef");
        View list = UserSteps.open(home, R.id.reportcards, ReportCard.class).getView();
        UserSteps.waitText(list, "Mid-term report");
        // find returns null both when the text is absent and when its view is not visible.
        assertTrue(UserSteps.find(list, "Certificate of merit") == null);
    }
}
