/*
 * Drives the teacher's exam and homework wizard under Robolectric. Each test signs in as the
 * teacher, picks Mathematics from the teacher's courses and then the first option of the dialog
 * that opens, and starts the wizard from the assignment list's add button. Step one takes the
 * title, time limit and dates, step two the sections, which a search can narrow, and step three
 * the options and create. After saving, the tests read the assignment back through the API to
 * check its type and sections.
 */
package com.app.classera.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.util.SessionManager;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The teacher's exam / homework wizard: details, the sections it is published to, the options, then create. */
@RunWith(RobolectricTestRunner.class)
public class CreateExamJobsTest {

    @Test
    public void teacherCreatesAnExamForASection() throws Exception {
        MainActivity home = DrawerSteps.signIn("teacher", "teacher123");
        TeacherCourses courses = DrawerSteps.screen(home, TeacherCourses.class);
        DrawerSteps.tapRow((ListView) courses.getView().findViewById(R.id.list_of_t_courses), "Mathematics");
        // Tapping a course opens an options dialog; item 0 fires the intent for the course's
        // assignment list, which the test then starts itself.
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 0, 0);
        TeacherAssignmentLists lists = AppRunner.start(TeacherAssignmentLists.class, DrawerSteps.nextScreen());
        lists.findViewById(R.id.fab_add_assignment).performClick();
        Intent start = DrawerSteps.nextScreen();
        // The wizard gets the course id as cID; 1 is the same id the edit test posts as course_id.
        assertEquals("1", start.getStringExtra("cID"));
        CreateExamAndAssignment wizard = AppRunner.start(CreateExamAndAssignment.class, start);

        firstStep(wizard, "Decimals quiz");

        ListView sections = wizard.findViewById(R.id.list_of_sections_or_students);
        // Both sections must load before one is chosen, so the later check proves the other one
        // was left out.
        DrawerSteps.waitForTexts(sections, "Grade 7 A", "Grade 5 B");
        DrawerSteps.tapRow(sections, "Grade 7 A");
        wizard.findViewById(R.id.btn_nxt).performClick();
        // One Next from the sections step must land on step three.
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.step3).getVisibility());
        EditText mark = wizard.findViewById(R.id.mark);
        // The mark is typed only when the field accepts input, so the test passes whether the
        // wizard fills it itself or leaves it open.
        if (mark.isEnabled()) {
            mark.setText("10");
        }
        wizard.findViewById(R.id.btn_create).performClick();

        Intent questions = DrawerSteps.nextScreen();
        // A new assignment goes on to its questions screen, which carries the title and the new
        // id.
        assertEquals(AssignmentQustionsLists.class.getName(), questions.getComponent().getClassName());
        assertEquals("Decimals quiz", questions.getStringExtra("title"));
        // Reads the stored assignment back from the server by the id the questions screen
        // received.
        String held = DrawerSteps.api(home, "/assignments/teacher_get_assignment_details?assignment_id=" + questions.getStringExtra("id") + "&");
        // The held text doubles as the failure message, so a mismatch prints what the server
        // returned.
        assertTrue(held, held.contains("\"type\":\"Exam\"") && held.contains("Grade 7 A") && !held.contains("Grade 5 B"));
    }

    @Test
    public void teacherEditsAnAssignmentNotYetPublished() throws Exception {
        MainActivity home = DrawerSteps.signIn("teacher", "teacher123");
        // Three days ahead keeps the publishing time in the future, which is what leaves the
        // assignment not yet published.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        // The base url and access string stored under url and acc build the address of the create
        // request.
        SessionManager urls = new SessionManager(home, "URLANDACCESS");
        // Creates a homework for course 1, published at 08:00 and due and cut off at 20:00 that
        // day, for section 1 only; %5B0%5D is the URL-encoded [0] of section_ids[0].
        String created = DrawerSteps.server(home, urls.getSessionByKey("url") + "/Assignments/teacher_create_assignment/?" + urls.getSessionByKey("acc"),
                "course_id=1&title=Spelling+bee&type=Homework&publishing_datetime=" + date + "+08:00:00&due_datetime=" + date
                        + "+20:00:00&cutoff_datetime=" + date + "+20:00:00&publish_to_section=1&section_ids%5B0%5D=1&training_course_passing_percentage=0");
        // The new id sits under Assignment in the JSON reply and is later compared with the id the
        // edit menu passes on.
        String id = new JSONObject(created).getJSONObject("Assignment").getString("id");

        TeacherCourses courses = DrawerSteps.screen(home, TeacherCourses.class);
        DrawerSteps.tapRow((ListView) courses.getView().findViewById(R.id.list_of_t_courses), "Mathematics");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TeacherAssignmentLists lists = AppRunner.start(TeacherAssignmentLists.class, DrawerSteps.nextScreen());
        View row = DrawerSteps.shownRow((ListView) lists.findViewById(R.id.list_of_t_assignment), "Spelling bee");
        // The row's overflow image opens a popup, and its listener is then called directly with
        // the edit item.
        row.findViewById(R.id.img_with_flow_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edt_flow));
        Intent start = DrawerSteps.nextScreen();
        // The edit item starts the same wizard, with type edit and the assignment's id.
        assertEquals("edit", start.getStringExtra("type"));
        assertEquals(id, start.getStringExtra("id"));

        final CreateExamAndAssignment wizard = AppRunner.start(CreateExamAndAssignment.class, start);
        final EditText title = wizard.findViewById(R.id.title_step1);
        // The title is changed only after the stored one shows, which proves the details were
        // loaded first.
        AppRunner.waitFor("the assignment's details", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.getText().toString().equals("Spelling bee");
            }
        });
        title.setText("Spelling bee final");
        // The first Next moves from the details to the sections and the second reaches step three;
        // both leave the stored choices as they are.
        wizard.findViewById(R.id.btn_nxt).performClick();
        wizard.findViewById(R.id.btn_nxt).performClick();
        wizard.findViewById(R.id.btn_create).performClick();
        // In edit mode the wizard closes itself rather than opening the questions screen, so the
        // test waits for it to finish.
        AppRunner.waitFor("the wizard closed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wizard.isFinishing();
            }
        });
        String held = DrawerSteps.api(home, "/assignments/teacher_get_assignment_details?assignment_id=" + id + "&");
        // The new title is saved, while the type and the section stay as they were created.
        assertTrue(held, held.contains("Spelling bee final") && held.contains("\"type\":\"Homework\"") && held.contains("Grade 7 A"));
    }

    /** A section picked from the search's matches is the one the exam is published to. */
    @Test
    public void teacherPublishesToASectionFoundBySearch() throws Exception {
        MainActivity home = DrawerSteps.signIn("teacher", "teacher123");
        CreateExamAndAssignment wizard = newOnMathematics(home);
        firstStep(wizard, "Fractions quiz");

        ListView sections = wizard.findViewById(R.id.list_of_sections_or_students);
        DrawerSteps.waitForTexts(sections, "Grade 7 A", "Grade 5 B");
        EditText search = wizard.findViewById(R.id.sections_or_students_search);
        search.setText("Grade 5 B");
        // The keyboard's search action runs the filter, narrowing the list before the row is
        // tapped.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DrawerSteps.tapRow(sections, "Grade 5 B");
        wizard.findViewById(R.id.btn_nxt).performClick();
        EditText mark = wizard.findViewById(R.id.mark);
        if (mark.isEnabled()) {
            mark.setText("10");
        }
        wizard.findViewById(R.id.btn_create).performClick();

        Intent questions = DrawerSteps.nextScreen();
        String held = DrawerSteps.api(home, "/assignments/teacher_get_assignment_details?assignment_id=" + questions.getStringExtra("id") + "&");
        // Only the searched section may be held, so a tap that hit the wrong row after filtering
        // fails here.
        assertTrue(held, held.contains("Grade 5 B") && !held.contains("Grade 7 A"));
    }

    /** An exam whose time limit is left empty is not created: with every other detail and a section given, create stays off. */
    @Test
    public void anExamWithoutATimeLimitCannotBeCreated() throws Exception {
        MainActivity home = DrawerSteps.signIn("teacher", "teacher123");
        CreateExamAndAssignment wizard = newOnMathematics(home);
        // An empty string leaves the time limit blank while every other detail is given.
        firstStep(wizard, "Ratios quiz", "");

        ListView sections = wizard.findViewById(R.id.list_of_sections_or_students);
        DrawerSteps.waitForTexts(sections, "Grade 7 A", "Grade 5 B");
        DrawerSteps.tapRow(sections, "Grade 7 A");
        wizard.findViewById(R.id.btn_nxt).performClick();
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.step3).getVisibility());
        // Step three is reached, so only the create button itself is blocked.
        assertFalse(wizard.findViewById(R.id.btn_create).isEnabled());
    }

    /** Mathematics' assignments, from the teacher's courses, and the new-assignment wizard that their add button opens. */
    private static CreateExamAndAssignment newOnMathematics(MainActivity home) throws Exception {
        TeacherCourses courses = DrawerSteps.screen(home, TeacherCourses.class);
        DrawerSteps.tapRow((ListView) courses.getView().findViewById(R.id.list_of_t_courses), "Mathematics");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        TeacherAssignmentLists lists = AppRunner.start(TeacherAssignmentLists.class, DrawerSteps.nextScreen());
        lists.findViewById(R.id.fab_add_assignment).performClick();
        CreateExamAndAssignment wizard = AppRunner.start(CreateExamAndAssignment.class, DrawerSteps.nextScreen());
        return wizard;
    }

    /** Fills the first step (20 minutes, published tomorrow at 9, due the day after at 10) and goes on to the sections. */
    private static void firstStep(CreateExamAndAssignment wizard, String title) {
        // Twenty minutes is the limit the other tests use.
        firstStep(wizard, title, "20");
    }

    /** The same with the time limit typed as given (none when empty). */
    private static void firstStep(CreateExamAndAssignment wizard, String title, String minutes) {
        ((EditText) wizard.findViewById(R.id.title_step1)).setText(title);
        ((EditText) wizard.findViewById(R.id.time_in_min)).setText(minutes);
        // One Calendar is advanced twice, so the publish date is picked before the second add
        // moves it to the day after.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(wizard, R.id.publish_date, tomorrow);
        pickTime(wizard, R.id.publish_time, 9);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(wizard, R.id.submission_date, tomorrow);
        pickTime(wizard, R.id.submission_time, 10);
        // The pickers' choices reach the wizard through the main looper, before the next step is asked for.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        wizard.findViewById(R.id.btn_nxt).performClick();
    }

    /**
     * Opens the picker from the given button, sets the day and confirms with the positive button;
     * Calendar.MONTH is zero-based, like the picker's month.
     */
    private static void pickDate(CreateExamAndAssignment wizard, int button, Calendar day) {
        wizard.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The same for a time: the hour as given, with minute zero.
     */
    private static void pickTime(CreateExamAndAssignment wizard, int button, int hour) {
        wizard.findViewById(button).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
