/*
 * Checks the course grid and a course's assignment list for teachers, students and parents. A
 * teacher's tap on a course opens an options dialog. courseOption picks an entry and returns the
 * intent it started, and the test then starts that intent with AppRunner.start so the list gets
 * the same extras. rowMenu climbs from a row's title to its overflow icon and opens the popup, and
 * pick fires the popup's own listener on one item. Each action is checked through the next intent
 * recorded by DrawerSteps.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AssignmentDetails;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.activities.BrowseContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Courses (home of teachers, drawer "Browse content") and a course's assignments with their row menus. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /** Taps a course and picks an option of the teacher's course dialog; returns the started screen's intent. */
    private static Intent courseOption(MainActivity home, String course, int option) throws Exception {
        // Waits for the course grid to fill the content frame and for the course's text before
        // touching either.
        View grid = UserSteps.shown(home, TeacherCourses.class).getView();
        UserSteps.waitText(grid, course);
        // Clearing first makes the returned intent the one this option started, not an earlier
        // screen's.
        DrawerSteps.clearStarted();
        UserSteps.tap(grid, course);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = d.getListView();
        // The option's row view is built from the adapter and passed with the same number as
        // position and id, e.g. 0 for the first option.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        return DrawerSteps.nextIntent();
    }

    private static PopupMenu rowMenu(TeacherAssignmentLists list, String title) throws Exception {
        View root = list.getWindow().getDecorView();
        UserSteps.waitText(root, title);
        // find gives the title's TextView. The loop climbs parents until one holds the overflow
        // icon, and that ancestor is the row.
        View row = UserSteps.find(root, title);
        while (row.findViewById(R.id.img_with_flow_menu) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_with_flow_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    private static void pick(PopupMenu menu, int item) {
        // Calls the listener the popup holds instead of clicking a shown menu, so the item's
        // handler runs directly.
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void teacherOpensACoursesAssignmentsAndStartsANewOne() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("teacher", "teacher123");
        Intent open = courseOption(home, "Mathematics", 0);
        // The course id travels as the string extra "cId", while the create intent below uses
        // "cID".
        assertEquals("1", open.getStringExtra("cId"));
        TeacherAssignmentLists list = AppRunner.start(TeacherAssignmentLists.class, open);
        UserSteps.waitText(list.getWindow().getDecorView(), "Fractions quiz");
        UserSteps.waitText(list.getWindow().getDecorView(), "Fraction worksheet");
        // The list is per course, so the Science exam is not among the Mathematics assignments.
        assertNull(UserSteps.find(list.getWindow().getDecorView(), "Water cycle test"));

        list.findViewById(R.id.fab_add_assignment).performClick();
        Intent create = DrawerSteps.nextIntent();
        assertEquals(CreateExamAndAssignment.class.getName(), create.getComponent().getClassName());
        assertEquals("1", create.getStringExtra("cID"));

        // A published assignment only offers its details.
        PopupMenu menu = rowMenu(list, "Fractions quiz");
        // A published row's menu holds exactly one item, the details entry.
        assertEquals(1, menu.getMenu().size());
        pick(menu, R.id.view_flow_2);
        Intent details = DrawerSteps.nextIntent();
        assertEquals(AssignmentDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("id"));
    }

    @Test
    public void teacherEditsManagesAndDeletesAnUnpublishedAssignment() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("teacher2", "teacher123");
        // Option 0 of the course dialog opens that course's assignment list.
        TeacherAssignmentLists list = AppRunner.start(TeacherAssignmentLists.class, courseOption(home, "Art", 0));

        pick(rowMenu(list, "Colour wheel quiz"), R.id.edt_flow);
        Intent edit = DrawerSteps.nextIntent();
        assertEquals(CreateExamAndAssignment.class.getName(), edit.getComponent().getClassName());
        // Editing reuses the create screen, with the assignment's id and type "edit".
        assertEquals("6", edit.getStringExtra("id"));
        assertEquals("edit", edit.getStringExtra("type"));

        pick(rowMenu(list, "Colour wheel quiz"), R.id.manage_flow);
        Intent questions = DrawerSteps.nextIntent();
        assertEquals(AssignmentQustionsLists.class.getName(), questions.getComponent().getClassName());
        // The questions screen is opened with show_hints set to the string "true".
        assertEquals("true", questions.getStringExtra("show_hints"));

        pick(rowMenu(list, "Colour wheel quiz"), R.id.delete_flow);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the delete restarts the list with "move" set to "move". Starting that intent
        // shows the course's remaining item and no deleted quiz.
        Intent again = DrawerSteps.nextIntent();
        assertEquals("move", again.getStringExtra("move"));
        TeacherAssignmentLists after = AppRunner.start(TeacherAssignmentLists.class, again);
        UserSteps.waitText(after.getWindow().getDecorView(), "Sketch a still life");
        assertNull(UserSteps.find(after.getWindow().getDecorView(), "Colour wheel quiz"));

        // Back from the relaunched list returns to the courses.
        after.onBackPressed();
        // Back from the relaunched list starts MainActivity with "move" set to "courses", and that
        // activity shows the course grid.
        Intent back = DrawerSteps.nextIntent();
        assertEquals("courses", back.getStringExtra("move"));
        MainActivity main = AppRunner.start(MainActivity.class, back);
        UserSteps.waitText(UserSteps.shown(main, TeacherCourses.class).getView(), "Art");
    }

    @Test
    public void studentOpensACoursesContentDirectly() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // For a student the course grid is a drawer entry, and a tap opens the content screen
        // directly, with no options dialog.
        View grid = UserSteps.open(home, R.id.brwose_content, TeacherCourses.class).getView();
        UserSteps.waitText(grid, "Science");
        DrawerSteps.clearStarted();
        UserSteps.tap(grid, "Science");
        Intent content = DrawerSteps.nextIntent();
        assertEquals(BrowseContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("2", content.getStringExtra("cId"));
        // The intent carries the course id "2" and the "tId" value as strings, plus a non-null
        // course name.
        assertEquals("11", content.getStringExtra("tId"));
        assertNotNull(content.getStringExtra("cName"));
    }

    @Test
    public void parentSeesTheCoursesOnTheCoursesTab() throws Exception {
        // This parent account signs in here directly. parentWithChild signs in a different
        // account, so it is not reused.
        Activity picker = AppRunner.signIn("mother", "parent123");
        ListView children = picker.findViewById(R.id.parent_list);
        UserSteps.waitRow(children, "Adam Khoury");
        UserSteps.tapRow(children, "Adam Khoury");
        MainActivity home = AppRunner.followTo(MainActivity.class);
        UserSteps.shown(home, NewHomeFragment.class);
        // The bottom bar's courses tab replaces the home screen in the content frame with the
        // course grid.
        home.findViewById(R.id.courses_nw_check).performClick();
        View courses = UserSteps.shown(home, TeacherCourses.class).getView();
        UserSteps.waitText(courses, "Physics");
        UserSteps.waitText(courses, "Music");
    }

    /**
     * A student whose school denies her the messages and support claims keeps the courses and library tabs
     * on the courses screen's bar.
     */
    @Test
    public void studentDeniedTheMessagesAndSupportKeepsTheCoursesAndLibraryTabsOnTheCourses() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("salma", "student123");
        UserSteps.shown(home, NewHomeFragment.class);
        home.findViewById(R.id.courses_nw_check).performClick();
        View courses = UserSteps.shown(home, TeacherCourses.class).getView();
        // The tabs are checked only after this wait, so one hidden by a late reply still fails the
        // test.
        AppRunner.waitForReplies();
        // Both tabs are looked up in the course screen's own view, not in the activity's.
        assertEquals(View.VISIBLE, courses.findViewById(R.id.courses_nw_check).getVisibility());
        assertEquals(View.VISIBLE, courses.findViewById(R.id.dl_check).getVisibility());
    }
}
