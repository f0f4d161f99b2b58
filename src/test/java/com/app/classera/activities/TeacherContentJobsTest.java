/*
 * Drives teacher2 through the Art course's content screens and checks each change on screen and,
 * where data changes, by asking the server directly. The changes are moving an exam between
 * preparations, uploading a file into a preparation, reading an assignment's settings with its
 * students or sections, and deleting an assignment. A student case on Mathematics shows that the
 * same browse screen turns down the long press and hides the add control. teacherCourse picks a
 * course dialog entry by position. MANAGE_CONTENT and ASSIGNMENTS are positions in that dialog,
 * while EXAMS is a group position in the content's expandable list.
 */
package com.app.classera.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.fragments.TeacherAssignmentLists;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Teacher content of a course (teacher2's Art course, which no student takes): browse it by preparation and move
 * an item, upload an attachment into a preparation, read an assignment's settings, delete an assignment.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherContentJobsTest {

    /**
     * The preparation spinner's listener must hear of each selection once, after layout, as on a
     * device, or choose would not behave as a user's pick.
     */
    @Before
    public void spinnersAsOnDevice() {
        ScreenSteps.spinnersAsOnDevice();
    }

    /**
     * Clears the JVM-wide property so later test classes get Robolectric's default spinners.
     */
    @After
    public void spinnersAsDefault() {
        ScreenSteps.spinnersAsDefault();
    }

    /**
     * Position 2 in the course dialog opens the content browser and position 0 opens the
     * assignment list. EXAMS is also 2, but it indexes the content list's exams group, not the
     * dialog.
     */
    private static final int MANAGE_CONTENT = 2;
    private static final int ASSIGNMENTS = 0;
    private static final int EXAMS = 2;

    @Test
    public void teacherBrowsesAPreparationAndMovesAnExamToAnother() throws Exception {
        final BrowseContentActivity browse = (BrowseContentActivity) ScreenSteps.teacherCourse("teacher2", "teacher123", "Art", MANAGE_CONTENT);
        final Spinner preps = browse.findViewById(R.id.prep_spinner);
        // Once the Art course's three preparations are in and settled, the loading dialog opened
        // for them must be closed.
        waitForPreparations(preps);
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());

        // choose selects by text and then settles. The listener refills both expandable lists for
        // "Colours" before they are read.
        choose(preps, "Colours");
        ExpandableListView content = browse.findViewById(R.id.prep_content);
        // getChild reads the adapter's data directly, so the group need not be expanded for this
        // check.
        assertEquals("Colour wheel quiz", content.getExpandableListAdapter().getChild(EXAMS, 0));
        assertEquals("Mix the three primary colours", ((ExpandableListView) browse.findViewById(R.id.prep_desc)).getExpandableListAdapter().getChild(0, 0));

        // A long press on the exam offers the preparations; the teacher moves it to "Shapes".
        content.expandGroup(EXAMS);
        // The long click listener takes a flat position. The exams group is expanded first so that
        // its first child, packed as group 2 child 0, has a position in the visible list.
        int flat = content.getFlatListPosition(ExpandableListView.getPackedPositionForChild(EXAMS, 0));
        // The listener is called with a null view, because only the position is needed to pick the
        // item.
        content.getOnItemLongClickListener().onItemLongClick(content, null, flat, flat);
        ScreenSteps.pickInDialog("Shapes");
        // The move reloads the screen. The wait ends when the spinner again offers three
        // preparations and no dialog is showing.
        AppRunner.waitFor("the reloaded content", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preps.getAdapter() != null && preps.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // After the move, Shapes holds just the quiz among its exams and Colours holds none. The
        // content list is looked up again by id so that the reloaded view is read.
        choose(preps, "Shapes");
        content = browse.findViewById(R.id.prep_content);
        assertEquals(1, content.getExpandableListAdapter().getChildrenCount(EXAMS));
        assertEquals("Colour wheel quiz", content.getExpandableListAdapter().getChild(EXAMS, 0));
        ExpandableListView descriptions = browse.findViewById(R.id.prep_desc);
        // Shapes keeps one description line in its first group, so the move does not change the
        // descriptions.
        assertEquals(1, descriptions.getExpandableListAdapter().getChildrenCount(0));
        choose(preps, "Colours");
        assertEquals(0, ((ExpandableListView) browse.findViewById(R.id.prep_content)).getExpandableListAdapter().getChildrenCount(EXAMS));
    }

    @Test
    public void teacherUploadsAMaterialIntoAPreparation() throws Exception {
        BrowseContentActivity browse = (BrowseContentActivity) ScreenSteps.teacherCourse("teacher2", "teacher123", "Art", MANAGE_CONTENT);
        Spinner preps = browse.findViewById(R.id.prep_spinner);
        waitForPreparations(preps);
        choose(preps, "Colours");
        ExpandableListView content = browse.findViewById(R.id.prep_content);
        // The add control on group 1's header opens the upload screen for the chosen preparation.
        // The header is built straight from the adapter instead of being found on screen.
        content.getExpandableListAdapter().getGroupView(1, false, null, content).findViewById(R.id.add_circle).performClick();

        final UploadAttachments upload = (UploadAttachments) AppRunner.follow();
        ((EditText) upload.findViewById(R.id.upload_title)).setText("Colour wheel sheet");
        upload.findViewById(R.id.upload_choose).performClick();
        // The chooser intent is only recorded, not run. The test writes a small file to the cache
        // folder and returns its file Uri as a picker would.
        Intent pick = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File file = new File(upload.getCacheDir(), "wheel.pdf");
        FileOutputStream out = new FileOutputStream(file);
        out.write("%PDF-1.4 colour wheel".getBytes("UTF-8"));
        out.close();
        Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The file name shown is the last segment of the returned Uri, "wheel.pdf".
        assertEquals("wheel.pdf", ((TextView) upload.findViewById(R.id.upload_file_name)).getText().toString());

        upload.findViewById(R.id.upload_send).performClick();
        AppRunner.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.isFinishing();
            }
        });
        assertEquals(upload.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // The server's content for course 6 is read, and the preparation keyed "5" must list the
        // new title among its materials.
        org.json.JSONObject colours = new org.json.JSONObject(ScreenSteps.server(upload, "/courses/browse_content?", "&course_id=6"))
                .getJSONObject("data").getJSONObject("preparations").getJSONObject("5");
        assertTrue(colours.toString(), colours.getJSONArray("materials").toString().contains("Colour wheel sheet"));
    }

    @Test
    public void teacherReadsAnAssignmentsSettingsAndItsStudents() throws Exception {
        TeacherAssignmentLists list = (TeacherAssignmentLists) ScreenSteps.teacherCourse("teacher2", "teacher123", "Art", ASSIGNMENTS);
        ListView rows = list.findViewById(R.id.list_of_t_assignment);
        int row = ScreenSteps.waitForRow(rows, "Sketch a still life");
        // The row's overflow button opens a popup menu. pickInPopup then calls the menu's listener
        // with the view entry directly.
        ScreenSteps.rowView(rows, row).findViewById(R.id.img_with_flow_menu).performClick();
        ScreenSteps.pickInPopup(R.id.view_flow);

        final AssignmentDetails details = (AssignmentDetails) AppRunner.follow();
        final ListView students = details.findViewById(R.id.list_s_or_stfd);
        // Only the list's adapter being set is waited for. The count is asserted afterwards.
        AppRunner.waitFor("the students", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return students.getAdapter() != null;
            }
        });
        // The seeded assignment shows its title, a mark of 10 and the password "art". Its list is
        // labelled as a students list.
        assertEquals("Sketch a still life", text(details, R.id.assignment_title_txt));
        assertEquals("10", text(details, R.id.mark_txt));
        assertEquals("art", text(details, R.id.assignment_password_txt));
        assertEquals(details.getString(R.string.sts_list), text(details, R.id.s_or_std_or_label));
        assertEquals(1, students.getAdapter().getCount());
        ScreenSteps.row(students, "Yousef Nasser");

        // An assignment published to sections lists its sections instead of students.
        details.finish();
        // Finishing the details screen returns to the assignment list, which is still held in
        // rows. The second assignment is then found there.
        row = ScreenSteps.waitForRow(rows, "Colour wheel quiz");
        ScreenSteps.rowView(rows, row).findViewById(R.id.img_with_flow_menu).performClick();
        ScreenSteps.pickInPopup(R.id.view_flow);
        final AssignmentDetails sectioned = (AssignmentDetails) AppRunner.follow();
        final ListView sections = sectioned.findViewById(R.id.list_s_or_stfd);
        // For the sectioned assignment, the same list view carries the sections label and a single
        // row, "Grade 5 B".
        AppRunner.waitFor("the sections", () -> sections.getAdapter() != null);
        assertEquals(sectioned.getString(R.string.ss_list), text(sectioned, R.id.s_or_std_or_label));
        assertEquals(1, sections.getAdapter().getCount());
        ScreenSteps.row(sections, "Grade 5 B");
    }

    @Test
    public void teacherDeletesAnAssignment() throws Exception {
        Activity home = AppRunner.signIn("teacher2", "teacher123");
        // Another teacher tool (the web) has just added a draft to the course.
        ScreenSteps.post(home, "/assignments/teacher_create_assignment?", "course_id=6&type=Exam&title=Draft+quiz"
                + "&publishing_datetime=2099-01-01+09:00:00&due_datetime=2099-01-08+09:00:00");
        // The overload takes the home screen that is already signed in, so the draft posted above
        // is on the server before the list loads.
        TeacherAssignmentLists list = (TeacherAssignmentLists) ScreenSteps.teacherCourse(home, "Art", ASSIGNMENTS);
        ListView rows = list.findViewById(R.id.list_of_t_assignment);
        int row = ScreenSteps.waitForRow(rows, "Draft quiz");
        ScreenSteps.rowView(rows, row).findViewById(R.id.img_with_flow_menu).performClick();
        // Delete from the popup asks for confirmation, and the positive button of that dialog is
        // pressed.
        ScreenSteps.pickInPopup(R.id.delete_flow);
        ((android.support.v7.app.AlertDialog) ScreenSteps.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // After deleting, the list screen comes back with the extra "move" set to "move".
        TeacherAssignmentLists reloaded = (TeacherAssignmentLists) AppRunner.follow();
        assertEquals("move", reloaded.getIntent().getStringExtra("move"));
        ListView after = reloaded.findViewById(R.id.list_of_t_assignment);
        // Waiting for another row first makes sure the reloaded list has loaded before the draft's
        // absence is checked.
        ScreenSteps.waitForRow(after, "Colour wheel quiz");
        assertFalse(AppRunner.visibleTexts(after).toString().contains("Draft quiz"));
        // The server's own list is checked too, so the draft must be gone from the server and not
        // only from the screen.
        assertFalse(ScreenSteps.server(reloaded, "/assignments/get_teacher_assignment_list?", "&course_id=6").contains("Draft quiz"));
    }

    /** A student browses a course's content too (with the teacher's id) but cannot move or add items. */
    @Test
    public void aStudentBrowsingCannotMoveOrAdd() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.brwose_content);
        ListView courses = ContentSteps.viewOf(home, R.id.list_of_t_courses);
        int course = ScreenSteps.waitForRow(courses, "Mathematics");
        courses.performItemClick(courses.getAdapter().getView(course, null, courses), course, course);
        BrowseContentActivity browse = AppRunner.followTo(BrowseContentActivity.class);
        final Spinner preps = browse.findViewById(R.id.prep_spinner);
        // The student's Mathematics course has two preparations, not three, so waitForPreparations
        // cannot be used and the count is waited for here.
        AppRunner.waitFor("the preparations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preps.getAdapter() != null && preps.getAdapter().getCount() == 2;
            }
        });
        // Settling lets the first selection made after layout run before a different entry is
        // chosen.
        ScreenSteps.settle();
        choose(preps, "Fractions");
        ExpandableListView content = browse.findViewById(R.id.prep_content);
        assertEquals("Fractions quiz", content.getExpandableListAdapter().getChild(EXAMS, 0));
        content.expandGroup(EXAMS);
        int flat = content.getFlatListPosition(ExpandableListView.getPackedPositionForChild(EXAMS, 0));
        // For a student the listener returns false, so the long press is not taken and no move
        // dialog is offered.
        assertFalse(content.getOnItemLongClickListener().onItemLongClick(content, null, flat, flat));
        // The add control on the group header is made invisible for a student, not removed.
        assertEquals(android.view.View.INVISIBLE,
                content.getExpandableListAdapter().getGroupView(1, false, null, content).findViewById(R.id.add_circle).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Exactly three entries is the Art course's count. Settling afterwards lets the spinner's
     * first selection after layout reach the listener before choose selects again.
     */
    private static void waitForPreparations(final Spinner preps) throws Exception {
        AppRunner.waitFor("the preparations", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return preps.getAdapter() != null && preps.getAdapter().getCount() == 3;
            }
        });
        ScreenSteps.settle();
    }

    /**
     * setSelection alone does not reach the listener under device-like spinners; the settle after
     * it lets the layout run so that the listener hears of the new entry.
     */
    private static void choose(Spinner spinner, String entry) {
        spinner.setSelection(ScreenSteps.position(spinner, entry));
        ScreenSteps.settle();
    }
}
