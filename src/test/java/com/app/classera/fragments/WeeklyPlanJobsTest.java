/*
 * Opens the weekly study plan as a student and checks two flows. In the first, tapping an exam
 * starts ExamAndAssignmentDetails with id 1 and type examdetail, and tapping an attachment starts
 * a VIEW intent for its file URL. In the second, the floating button shows a day filter, which
 * closes once a day is picked and leaves only that day's lessons.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.view.View;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.ExamAndAssignmentDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weekly study plan (drawer "Weekly plan"): each day's lessons with objectives, attachments, exams and homework. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyPlanJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentSeesThePlanAndOpensItsExamAndAttachment() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        View plan = UserSteps.open(home, R.id.wekly, WeeklyStudyPlan.class).getView();
        // Waits for an objective line, so the plan's details have loaded before anything is
        // tapped.
        UserSteps.waitText(plan, "Adds fractions with unlike denominators");
        DrawerSteps.clearStarted();

        // Each tap is read back with nextIntent right after it, so the exam and sheet intents are
        // not mixed up.
        UserSteps.tap(plan, "Fractions quiz");
        Intent exam = DrawerSteps.nextIntent();
        assertEquals(ExamAndAssignmentDetails.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("id"));
        assertEquals("examdetail", exam.getStringExtra("type"));

        UserSteps.tap(plan, "Fractions sheet");
        Intent sheet = DrawerSteps.nextIntent();
        // The attachment is handed out with ACTION_VIEW on its URL rather than opened in an in-app
        // screen.
        assertEquals(Intent.ACTION_VIEW, sheet.getAction());
        assertEquals("https://files.school-portal.example/docs/fractions.pdf", sheet.getDataString());
    }

    @Test
    public void filteringByADayShowsOnlyThatDaysLessons() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        View plan = UserSteps.open(home, R.id.wekly, WeeklyStudyPlan.class).getView();
        UserSteps.waitText(plan, "Fractions");
        // The button opens the filter panel, and picking mon_layout must hide it again.
        plan.findViewById(R.id.fab_weekly).performClick();
        assertEquals(View.VISIBLE, plan.findViewById(R.id.filter_layout).getVisibility());
        plan.findViewById(R.id.mon_layout).performClick();
        assertEquals(View.GONE, plan.findViewById(R.id.filter_layout).getVisibility());
        View list = plan.findViewById(R.id.list_all_item);
        // Waiting for the picked day's lesson before asserting that Fractions is gone keeps the
        // check from passing on a list that is still empty.
        UserSteps.waitText(list, "The water cycle");
        assertTrue(UserSteps.find(list, "Fractions") == null);
    }
}
