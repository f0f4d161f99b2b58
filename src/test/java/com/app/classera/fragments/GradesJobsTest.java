/*
 * Checks the grades screen, GradeFragment, opened from the drawer. After sign-in the tests wait
 * for one tab per course and then read the ExpandableListView of grade rows. Tapping a category
 * row reveals its sub-grades, and a sub-grade row is itself an ExpandableListView that opens one
 * level further. Grade texts are compared exactly, trailing space included, and the background
 * helper checks which drawable lies behind each grade. The parent test checks that the chosen
 * child's single course is shown instead of the student's.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Grades: one tab per course holding the grade tree (category, sub-categories, the teacher's comment). */
@RunWith(RobolectricTestRunner.class)
public class GradesJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentOpensACoursesGradeTreeAndAComment() throws Exception {
        final MainActivity home = DrawerSteps.signIn("student", "student123");
        final GradeFragment grades = DrawerSteps.open(home, R.id.grades, GradeFragment.class);
        final TabLayout tabs = grades.getView().findViewById(R.id.course_tabs);
        // The tabs are filled after loading, so the count is polled rather than read once; two is
        // this account's number of courses.
        AppRunner.waitFor("a tab per course", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("Mathematics", tabs.getTabAt(0).getText().toString());
        assertEquals("Science", tabs.getTabAt(1).getText().toString());
        final ExpandableListView tree = grades.getView().findViewById(R.id.gradelist);
        // Each grade text is the fraction, then the percentage out of 100 with one decimal, then a
        // trailing space: 17/20 gives 85.0.
        DrawerSteps.waitForTexts(tree, "Quizzes", "17/20 (85.0/100%) ");
        assertEquals(R.drawable.g1, background(tree, "17/20 (85.0/100%) "));
        DrawerSteps.tapRow(tree, "Quizzes");
        DrawerSteps.waitForTexts(tree, "Quiz 1", "9/10 (90.0/100%) ", "Quiz 2", "8/10 (80.0/100%) ");
        // Counts rows holding exactly this text, so a sub-grade added twice when the group expands
        // would give 2 and fail.
        assertEquals("each sub-grade is listed once", 1, Collections.frequency(AppRunner.visibleTexts(tree), "Quiz 1"));
        assertEquals(R.drawable.g1, background(tree, "9/10 (90.0/100%) "));
        // The row holding Quiz 2 is itself a nested ExpandableListView, so the next tap goes to
        // that inner list to open its own children.
        ExpandableListView subGrades = (ExpandableListView) DrawerSteps.shownRow(tree, "Quiz 2");
        DrawerSteps.tapRow(subGrades, "Quiz 2");
        DrawerSteps.waitForTexts(tree, "Oral part", "3/4 (75.0/100%) ");
        assertEquals(R.drawable.g1, background(tree, "3/4 (75.0/100%) "));

        View group = DrawerSteps.shownRow(tree, "Quizzes");
        // The comment icon sits inside the group row, and its click shows an AlertDialog whose
        // message is the comment.
        group.findViewById(R.id.imgcomment).performClick();
        AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Good", org.robolectric.Shadows.shadowOf(comment).getMessage().toString());
    }

    /** A sub-grade with a fraction is shown with its own percentage and colour. */
    @Test
    public void aSubGradeWithAFractionShowsItsPercentage() throws Exception {
        final MainActivity home = DrawerSteps.signIn("student", "student123");
        final GradeFragment grades = DrawerSteps.open(home, R.id.grades, GradeFragment.class);
        final TabLayout tabs = grades.getView().findViewById(R.id.course_tabs);
        AppRunner.waitFor("a tab per course", () -> tabs.getTabCount() == 2);
        final ExpandableListView tree = grades.getView().findViewById(R.id.gradelist);
        DrawerSteps.waitForTexts(tree, "Labs", "8/10 (80.0/100%) ");
        DrawerSteps.tapRow(tree, "Labs");
        // 7.5 out of 10 gives 75.0, so a decimal score keeps its fraction in the text instead of
        // being rounded.
        DrawerSteps.waitForTexts(tree, "Lab 1", "7.5/10 (75.0/100%) ");
        // 75 is at least 50, so the expected drawable is g1.
        assertEquals(R.drawable.g1, background(tree, "7.5/10 (75.0/100%) "));
    }

    /** The drawable behind the grade showing this text: g1 at 50% or more, g2 below. */
    private static int background(View tree, String grade) {
        // Robolectric records the resource id a drawable was created from, so comparing that id
        // names the background without inspecting pixels.
        return Shadows.shadowOf(DrawerSteps.withText(tree, grade).getBackground()).getCreatedFromResId();
    }

    @Test
    public void parentSeesTheChosenChildsGrades() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Yousef");
        final GradeFragment grades = DrawerSteps.open(home, R.id.grades, GradeFragment.class);
        final TabLayout tabs = grades.getView().findViewById(R.id.course_tabs);
        // Waiting for all three texts makes sure the tree has loaded before the tab count is read.
        DrawerSteps.waitForTexts(grades.getView(), "History", "Homework", "14/20");
        assertEquals(1, tabs.getTabCount());
        // Quizzes appears in the student's tree above, so its absence shows this parent is not
        // shown that tree.
        assertFalse(AppRunner.visibleTexts(grades.getView()).toString().contains("Quizzes"));
    }
}
