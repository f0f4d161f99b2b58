/*
 * Drives the attendance screen through its real UI under Robolectric, then checks the result on
 * the server the app talks to as well as on screen. Each test signs in and opens the screen. It
 * waits for the lectures or sections spinner, and for the time slots, to fill. It picks entries by
 * label, taps a mark button in a student's row, and polls the server's lists until the expected
 * type and excused flag appear. The hooks switch spinner mode before every test and restore it
 * after, and tests that call resetServer first rely on the server's seed rather than on marks left
 * by earlier tests.
 */
package com.app.classera.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.attendance.AttendanceActivity;
import com.app.classera.fragments.DialyAbsences;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A teacher takes attendance of a course's lecture in a time slot; a floor supervisor marks a section's students. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * Passed to teacherCourse to open a course's attendance screen; the result is cast to
     * AttendanceActivity on that basis.
     */
    private static final int ATTENDANCE = 1;

    /**
     * Sets spinners to behave as on a device for each test in this class.
     */
    @Before
    public void spinnersAsOnDevice() {
        ScreenSteps.spinnersAsOnDevice();
    }

    /**
     * JUnit runs this even after a failed test, so the device spinner mode never carries over into
     * other test classes.
     */
    @After
    public void spinnersAsDefault() {
        ScreenSteps.spinnersAsDefault();
    }

    @Test
    public void teacherMarksAStudentAbsentThenPresent() throws Exception {
        final AttendanceActivity attendance = (AttendanceActivity) ScreenSteps.teacherCourse("teacher", "teacher123", "Mathematics", ATTENDANCE);
        final Spinner lectures = attendance.findViewById(R.id.att_lectures);
        // The lectures adapter is set after loading, so reading it before this wait could meet a
        // null adapter.
        AppRunner.waitFor("the course's lecture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lectures.getAdapter() != null;
            }
        });
        // Two entries: position 0 is a leading entry and position 1 is the only lecture, which is
        // why index 1 is selected below.
        assertEquals(2, lectures.getAdapter().getCount());
        assertEquals("Mathematics - Grade 7 A", lectures.getAdapter().getItem(1));
        ScreenSteps.settle();
        // Selecting the lecture is what loads its time slots; a count above 1 means at least one
        // slot besides position 0 has arrived.
        lectures.setSelection(1);
        final Spinner slots = attendance.findViewById(R.id.att_timeslots);
        AppRunner.waitFor("the time slots", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slots.getAdapter() != null && slots.getAdapter().getCount() > 1;
            }
        });
        ScreenSteps.settle();
        slots.setSelection(ScreenSteps.position(slots, "First period"));
        ListView students = attendance.findViewById(R.id.att_students);
        // waitForRow gives the row position once the student is listed; user 21 in the server
        // checks below is this student.
        int yousef = ScreenSteps.waitForRow(students, "Yousef Nasser");
        ScreenSteps.row(students, "Sara Nasser");

        // Absent goes to the server as type 1 with excused false; the later tap on present must
        // turn the same record into type 0.
        ScreenSteps.rowView(students, yousef).findViewById(R.id.absent_btn).performClick();
        waitForMark(attendance, "21", "1");
        final ListView list = students;
        final int row = yousef;
        // The row view is fetched again on each poll and its absent button's background compared
        // by source resource id, so this passes only once the row is redrawn with absent_rounded.
        AppRunner.waitFor("the absent highlight once the answer is in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.view.View absent = ScreenSteps.rowView(list, row).findViewById(R.id.absent_btn);
                return Shadows.shadowOf(absent.getBackground()).getCreatedFromResId() == R.drawable.absent_rounded;
            }
        });
        ScreenSteps.rowView(students, yousef).findViewById(R.id.present_btn).performClick();
        waitForMark(attendance, "21", "0");
    }

    /** Offline, a tapped mark cannot be sent: the row goes on showing the status the student had. */
    @Test
    public void offlineATappedMarkIsNotShownAsTaken() throws Exception {
        // Reset so the row's starting status comes from the seed, which the final assertion
        // expects to be present.
        ContentSteps.resetServer();
        final AttendanceActivity attendance = (AttendanceActivity) ScreenSteps.teacherCourse("teacher", "teacher123", "Mathematics", ATTENDANCE);
        final Spinner lectures = attendance.findViewById(R.id.att_lectures);
        AppRunner.waitFor("the course's lecture", () -> lectures.getAdapter() != null);
        ScreenSteps.settle();
        lectures.setSelection(1);
        final Spinner slots = attendance.findViewById(R.id.att_timeslots);
        AppRunner.waitFor("the time slots", () -> slots.getAdapter() != null && slots.getAdapter().getCount() > 1);
        ScreenSteps.settle();
        slots.setSelection(ScreenSteps.position(slots, "First period"));
        ListView students = attendance.findViewById(R.id.att_students);
        int sara = ScreenSteps.waitForRow(students, "Sara Nasser");

        ConnectivityManager network = (ConnectivityManager) attendance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectivityManager report no connection, set after the list
        // loaded and before the tap.
        Shadows.shadowOf(network).setActiveNetworkInfo(null);
        ScreenSteps.rowView(students, sara).findViewById(R.id.absent_btn).performClick();
        // A fresh view from the adapter, with no view to reuse, shows what the adapter holds for
        // the row, not state the tapped view kept.
        android.view.View row = students.getAdapter().getView(sara, null, students);
        assertEquals("the row still shows present", R.drawable.present_rounded,
                Shadows.shadowOf(row.findViewById(R.id.present_btn).getBackground()).getCreatedFromResId());
    }

    /**
     * From the drawer, each of the teacher's lectures offers the time slots of its course; late and excused go to the
     * school with their own codes (late 3, excused absent 1 + excused).
     */
    @Test
    public void eachLectureOffersItsTimeSlotsAndLateAndExcusedAreSentWithTheirCodes() throws Exception {
        // Entering through the drawer rather than teacherCourse lets the spinner list every
        // lecture the teacher has.
        AppRunner.pickDrawerEntry((MainActivity) AppRunner.signIn("teacher", "teacher123"), R.id.attandance);
        final AttendanceActivity attendance = AppRunner.followTo(AttendanceActivity.class);
        final Spinner lectures = attendance.findViewById(R.id.att_lectures);
        AppRunner.waitFor("the teacher's lectures", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lectures.getAdapter() != null;
            }
        });
        // Each slotsOf call selects a lecture; the Mathematics call runs last and leaves that
        // lecture selected, so Third period below is one of its slots.
        assertEquals("[First period, Second period]", slotsOf(attendance, "Science - Grade 7 A").toString());
        assertEquals("[First period, Third period]", slotsOf(attendance, "Mathematics - Grade 7 A").toString());
        Spinner slots = attendance.findViewById(R.id.att_timeslots);
        slots.setSelection(ScreenSteps.position(slots, "Third period"));
        ListView students = attendance.findViewById(R.id.att_students);
        int sara = ScreenSteps.waitForRow(students, "Sara Nasser");

        ScreenSteps.rowView(students, sara).findViewById(R.id.late_btn).performClick();
        // Slot 3 is the selected Third period and user 20 is Sara; late is type 3, excused is type
        // 1 with excused true, and present puts back 0 and false.
        waitForMark(attendance, "3", "20", "3", "false");
        ScreenSteps.rowView(students, sara).findViewById(R.id.excused_btn).performClick();
        waitForMark(attendance, "3", "20", "1", "true");
        ScreenSteps.rowView(students, sara).findViewById(R.id.present_btn).performClick();
        waitForMark(attendance, "3", "20", "0", "false");
    }

    /**
     * A floor supervisor marks a student of each of two sections, neither marked today, absent and late; both go to the
     * school's daily attendance, and the student sees the absence among the daily absences.
     */
    @Test
    public void floorSupervisorMarksStudentsWithNoMarkAndTheStudentSeesTheAbsence() throws Exception {
        ContentSteps.resetServer();
        MainActivity home = (MainActivity) AppRunner.signIn("floor", "floor123");
        AppRunner.pickDrawerEntry(home, R.id.attandance);
        final AttendanceActivity attendance = AppRunner.followTo(AttendanceActivity.class);
        // Each call reselects the section spinner, so marks in two sections are sent one after the
        // other from the same screen.
        markInSection(attendance, "Grade 7 A", "Sara Nasser", R.id.absent_btn);
        markInSection(attendance, "Grade 5 B", "Yousef Nasser", R.id.late_btn);
        // User 21 is late (3) and user 20 absent (1); both daily marks must carry the same date,
        // which the student's screen is then searched for.
        final String day = waitForDailyMark(attendance, "21", "3");
        assertEquals(day, waitForDailyMark(attendance, "20", "1"));

        // Logging out asks for confirmation; the positive button must be clicked before the login
        // screen opens.
        AppRunner.pickDrawerEntry(home, R.id.logout);
        AppRunner.waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.followTo(LoginActivity.class);
        final MainActivity student = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(student, R.id.absences);
        // The absences screen holds child fragments; only a DialyAbsences fragment whose view is
        // built and shows the date counts.
        AppRunner.waitFor("the absence of " + day + " among the daily absences", () -> {
            for (Fragment f : student.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().getFragments()) {
                if (f instanceof DialyAbsences && f.getView() != null && AppRunner.visibleTexts(f.getView()).contains(day)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Picks one of the supervisor's sections and taps a mark on one of its students. */
    private static void markInSection(AttendanceActivity attendance, String section, String student, int mark) throws Exception {
        final Spinner sections = attendance.findViewById(R.id.att_lectures);
        final ListView students = attendance.findViewById(R.id.att_students);
        // The supervisor's sections fill the same spinner id a teacher's lectures use, and are
        // selected by label once loaded.
        AppRunner.waitFor("the supervisor's sections", () -> sections.getAdapter() != null);
        ScreenSteps.settle();
        sections.setSelection(ScreenSteps.position(sections, section));
        // The mark button is found by the id passed in, such as R.id.absent_btn, in the row of the
        // named student once the section's list shows them.
        ScreenSteps.rowView(students, ScreenSteps.waitForRow(students, student)).findViewById(mark).performClick();
    }

    /** Waits until the server holds the student's daily mark of this type and gives its day. */
    private static String waitForDailyMark(final AttendanceActivity a, final String student, final String type) throws Exception {
        // A one-element array lets the lambda pass the found date out, since captured locals must
        // be effectively final.
        final String[] day = new String[1];
        AppRunner.waitFor("daily mark " + type + " of " + student, () -> {
            // Fetched afresh on each poll for semester 1; each entry wraps its fields in a
            // StudentAbsencesView object.
            JSONArray marks = new JSONArray(ScreenSteps.server(a, "/Absences/get_daily_absences/?", "&user_id=" + student + "&semester_id=1"));
            for (int i = 0; i < marks.length(); i++) {
                JSONObject m = marks.getJSONObject(i).getJSONObject("StudentAbsencesView");
                // Only unexcused marks of the asked type count; when several match, the last one
                // in the reply wins.
                if (type.equals(m.optString("type")) && m.getString("excused").equals("false")) {
                    day[0] = m.getString("date");
                }
            }
            // Stays false while the reply is empty or unmatched, so the wait keeps polling.
            return day[0] != null;
        });
        return day[0];
    }

    /** Picks a lecture and gives the time slots offered for it, once they are in. */
    private static List<String> slotsOf(AttendanceActivity attendance, String lecture) throws Exception {
        Spinner lectures = attendance.findViewById(R.id.att_lectures);
        final Spinner slots = attendance.findViewById(R.id.att_timeslots);
        // A different adapter instance, not its content, is the sign that the new lecture's slots
        // loaded, since both lectures offer First period.
        final Adapter before = slots.getAdapter();
        ScreenSteps.settle();
        lectures.setSelection(ScreenSteps.position(lectures, lecture));
        AppRunner.waitFor("the time slots of " + lecture, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return slots.getAdapter() != null && slots.getAdapter() != before;
            }
        });
        ScreenSteps.settle();
        List<String> offered = new ArrayList<>();
        // Starts at 1 to skip the leading entry, so Science gives [First period, Second period].
        for (int i = 1; i < slots.getAdapter().getCount(); i++) {
            offered.add(String.valueOf(slots.getAdapter().getItem(i)));
        }
        return offered;
    }

    /** Waits until the server holds today's mark of the student in Mathematics (lecture 101), first period. */
    private static void waitForMark(AttendanceActivity a, String student, String type) throws Exception {
        // Slot 1 and not excused: the first test sends only absent and present in First period.
        waitForMark(a, "1", student, type, "false");
    }

    private static void waitForMark(final AttendanceActivity a, final String slot, final String student, final String type,
                                    final String excused) throws Exception {
        AppRunner.waitFor("mark " + type + "/" + excused + " of " + student, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The first entry for the student decides the result; a student not yet listed
                // keeps the wait going.
                JSONArray marks = new JSONArray(ScreenSteps.server(a, "/Absences/get_student_attendance_list/?", "&lecture_id=101&timeslot_id=" + slot));
                for (int i = 0; i < marks.length(); i++) {
                    JSONObject m = marks.getJSONObject(i);
                    if (m.getString("student_user_id").equals(student)) {
                        return m.getString("type").equals(type) && m.getString("excused").equals(excused);
                    }
                }
                return false;
            }
        });
    }
}
