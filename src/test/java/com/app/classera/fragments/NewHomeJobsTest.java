/*
 * Checks the home dashboard's grid of sections against the seeded server data for a student, for a
 * parent with a chosen child, and for a student whose school blocks messages. Each test signs in
 * and waits in homeGrid until the grid's first row reads as expected. It then reads every row as
 * text through sections and asserts counts, positions, tab visibility or what a tap opens. The
 * reset before each test keeps one test's changes to the server data out of the next.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The student / parent home dashboard: one section per kind of new item, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /**
     * Each entry is the visible texts of one adapter row, joined by List.toString, e.g. "[MailBox,
     * 2, ...]". Rows below the screen are included because the adapter builds a fresh view for
     * each position.
     */
    private static List<String> sections(ListView grid) {
        return UserSteps.rows(grid);
    }

    private static ListView homeGrid(final MainActivity home, final String firstSection) throws Exception {
        final NewHomeFragment f = UserSteps.shown(home, NewHomeFragment.class);
        // The wait ends only when the first row equals firstSection, not merely when the adapter
        // has rows, so callers read the grid once it shows the expected data.
        AppRunner.waitFor("the home sections", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView g = f.getView().findViewById(R.id.gridView1);
                return g.getAdapter() != null && g.getAdapter().getCount() > 0 && sections(g).get(0).equals(firstSection);
            }
        });
        // The grid is looked up again after the wait, because the lookup inside the callable stays
        // local to it.
        return f.getView().findViewById(R.id.gridView1);
    }

    @Test
    public void studentSeesNewItemCountsAndOpensASection() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        ListView grid = homeGrid(home, "[Homeworks, 1, You have 1 remaining Homeworks]");
        List<String> s = sections(grid);
        // A student gets eight sections.
        assertEquals(8, s.size());
        // Indexes are zero-based: row 4 is the fifth section and row 7 the last of the eight, each
        // with a count of 2.
        assertTrue(s.toString(), s.get(4).contains("MailBox, 2,") && s.get(7).contains("Report Cards, 2,"));

        // tap climbs from the "Exam" text to the nearest view with a click listener, or else to
        // the grid, and clicks it as a finger would.
        UserSteps.tap(grid, "Exam");
        UserSteps.shown(home, Exam.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Water cycle test");
    }

    @Test
    public void parentSeesTheChosenChildsCountsWithoutMailbox() throws Exception {
        MainActivity home = UserSteps.parentWithChild("Yousef");
        ListView grid = homeGrid(home, "[Homeworks, 1, You have 1 remaining Homeworks]");
        List<String> s = sections(grid);
        // The parent gets seven sections, one fewer than the student's eight, and none of them is
        // MailBox.
        assertEquals(7, s.size());
        assertTrue(s.toString(), !s.toString().contains("MailBox") && s.get(2).contains("Exam, 3,"));
    }

    @Test
    public void bottomBarCoursesTabOpensTheStudentsOwnCourses() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        homeGrid(home, "[Homeworks, 1, You have 1 remaining Homeworks]");
        home.findViewById(R.id.courses_nw_check).performClick();
        View courses = UserSteps.shown(home, TeacherCourses.class).getView();
        UserSteps.waitText(courses, "Science");
        String shown = AppRunner.visibleTexts(courses).toString();
        assertTrue(shown, shown.contains("Mathematics") && shown.contains("English") && !shown.contains("History") && !shown.contains("Art"));
    }

    /**
     * Salma's school denies students the messages and support claims: her MailBox section is blocked, but her courses
     * and library tabs stay.
     */
    @Test
    public void studentDeniedTheMessagesAndSupportKeepsTheCoursesAndLibraryTabs() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("salma", "student123");
        // This student's Homeworks row has no count text, so the expected first row holds two
        // texts instead of three.
        ListView grid = homeGrid(home, "[Homeworks, You have 0 remaining Homeworks]");
        // The visibility checks come after this wait, so a tab hidden by a late reply still fails
        // the test.
        AppRunner.waitForReplies();
        assertEquals(View.VISIBLE, home.findViewById(R.id.courses_nw_check).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.dl_check).getVisibility());
        UserSteps.tapRow(grid, "MailBox");
        // tapRow finds the MailBox row even when it is off screen. The blocked section shows a
        // toast instead of opening a screen, and the toast's text is compared with the app's
        // string resource.
        assertEquals(home.getString(R.string.uhavebeenblockedtodothisaction), ShadowToast.getTextOfLatestToast());
    }
}
