/*
 * Checks the weekly schedule screen. The student's list starts on Sunday and changes with the day
 * buttons. For a parent's chosen child, the buttons of days without periods are disabled. Rows are
 * read as text through UserSteps.rows, so rows below the screen count too.
 */
package com.app.classera.fragments;

import android.view.View;
import android.widget.Button;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The weekly class schedule (drawer "Schedule"): five day buttons, each showing that day's periods. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentSeesSundayFirstAndSwitchesDays() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        View screen = UserSteps.open(home, R.id.schedule, StudentSchedule.class).getView();
        // Waiting for the first period's time shows that the day's list has loaded before its rows
        // are read.
        UserSteps.waitText(screen, "From 08:00 to 08:45");
        // Each row reads as its texts joined, e.g. "[First period, Mathematics, From 08:00 to
        // 08:45]", so one contains check covers a period's name and its course together.
        String sunday = UserSteps.rows((android.widget.ListView) screen.findViewById(R.id.list_all_item)).toString();
        assertTrue(sunday, sunday.contains("First period, Mathematics") && sunday.contains("Second period, Science"));

        screen.findViewById(R.id.tue_btn).performClick();
        // Rows are read right after the click with no wait, so the Tuesday list must be in place
        // as soon as performClick returns.
        String tuesday = UserSteps.rows((android.widget.ListView) screen.findViewById(R.id.list_all_item)).toString();
        assertTrue(tuesday, tuesday.contains("Third period, Mathematics, From 09:50 to 10:35") && !tuesday.contains("Science"));
    }

    @Test
    public void parentSeesTheChildsWeekWithEmptyDaysDisabled() throws Exception {
        MainActivity home = UserSteps.parentWithChild("Yousef");
        View screen = UserSteps.open(home, R.id.schedule, StudentSchedule.class).getView();
        UserSteps.waitText(screen, "From 08:00 to 08:45");
        // Thursday has no periods for this child, hence its disabled button. Monday has periods
        // and stays enabled.
        assertFalse(((Button) screen.findViewById(R.id.thu_btn)).isEnabled());
        assertTrue(((Button) screen.findViewById(R.id.mon_btn)).isEnabled());
        screen.findViewById(R.id.mon_btn).performClick();
        String monday = UserSteps.rows((android.widget.ListView) screen.findViewById(R.id.list_all_item)).toString();
        assertTrue(monday, monday.contains("Second period, History") && !monday.contains("English"));
    }
}
