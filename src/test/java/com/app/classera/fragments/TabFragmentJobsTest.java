/*
 * Checks the exam and homework screens. Each hosts one child fragment per tab inside a ViewPager:
 * an "All" tab first, then one tab per course. tab picks a tab's fragment by the key stored in its
 * arguments, and the tests read or tap that tab's rows. DrawerSteps records the intents started,
 * so each tap is checked by the screen class and extras of the next intent. Search is driven
 * through the options menu item and its input dialog.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.ExamAndAssignmentDetails;
import com.app.classera.activities.ExamAssignmentWebViewActivity;
import com.app.classera.search.EXAndAssigSearchResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Exam and homework lists (drawer "Exams" / "Homeworks"): an "All" tab and one tab per course, rows opening by status. */
@RunWith(RobolectricTestRunner.class)
public class TabFragmentJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /**
     * Finds a tab by its "whicharraymustget" argument, e.g. "showallexam" or "examsbycourse1", and
     * skips fragments without arguments. A missing key fails with the list of fragments present.
     */
    static Fragment tab(Fragment host, String key) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && key.equals(f.getArguments().getString("whicharraymustget"))) {
                return f;
            }
        }
        throw new AssertionError("no tab " + key + " in " + host.getChildFragmentManager().getFragments());
    }

    @Test
    public void studentListsExamsAllAndByCourseAndOpensThemByStatus() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        Exam exams = UserSteps.open(home, R.id.exames, Exam.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Water cycle test");
        // The row is waited for through the adapter, since "Fractions quiz" may sit below the
        // visible part of the list.
        ListView all = tab(exams, "showallexam").getView().findViewById(R.id.listt);
        UserSteps.waitRow(all, "Fractions quiz");

        ((ViewPager) exams.getView().findViewById(R.id.course_pager)).setCurrentItem(1);
        // After paging to item 1, the course tab carries key examsbycourse1 and shows only that
        // course's exams.
        View maths = tab(exams, "examsbycourse1").getView();
        UserSteps.waitText(maths, "Fractions quiz");
        assertTrue(UserSteps.find(maths, "Water cycle test") == null);

        // Clearing the recorded intents first makes nextIntent return the ones started by the taps
        // below.
        DrawerSteps.clearStarted();
        UserSteps.tapRow(all, "Water cycle test");
        // The two exams open different screens by status: this one opens the web view with its id
        // under "assignment_id", the next opens the details screen with "id" and type
        // "examdetail".
        Intent web = DrawerSteps.nextIntent();
        assertEquals(ExamAssignmentWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("2", web.getStringExtra("assignment_id"));
        UserSteps.tapRow(all, "Fractions quiz");
        Intent details = DrawerSteps.nextIntent();
        assertEquals(ExamAndAssignmentDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
        assertEquals("examdetail", details.getStringExtra("type"));
    }

    @Test
    public void studentListsHomeworksAllAndByCourse() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        Homeworks homeworks = UserSteps.open(home, R.id.assignments, Homeworks.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Fraction worksheet");
        // The "All" homework tab is found by key showallhomeworks.
        ListView all = tab(homeworks, "showallhomeworks").getView().findViewById(R.id.listt);
        UserSteps.waitRow(all, "Write about your weekend");

        ((ViewPager) homeworks.getView().findViewById(R.id.course_pager)).setCurrentItem(3);
        // Pager page 3 holds the tab with key homeworkssbycourse3, which lists only that course's
        // homework.
        View english = tab(homeworks, "homeworkssbycourse3").getView();
        UserSteps.waitText(english, "Write about your weekend");
        assertTrue(UserSteps.find(english, "Fraction worksheet") == null);
    }

    @Test
    public void searchingExamsOpensResultsWithTheTypedValues() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        UserSteps.open(home, R.id.exames, Exam.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Water cycle test");
        DrawerSteps.clearStarted();
        // The search menu item goes straight to the activity, and the dialog it opens is taken as
        // the latest one shown.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search_asso));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("water");
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent i = DrawerSteps.nextIntent();
        assertEquals(EXAndAssigSearchResult.class.getName(), i.getComponent().getClassName());
        assertEquals("water", i.getStringExtra("text"));
        // The key passed to the results screen is the tab the search started from, here the "All"
        // exams tab.
        assertEquals("showallexam", i.getStringExtra("key"));
    }
}
