/*
 * Exercises the calendar screens end to end: the month's event list, copying events into the
 * device calendar, the parent's read-only view, and the add and edit form with its checks and
 * invitations. A small content provider registered under the calendar authority records the events
 * and reminders the app inserts in static lists, so tests can read what was written. Those lists
 * and the server are reset before every test. Shared helpers sign in as the teacher and wait for
 * the event count, drive the date and time pickers, and open the form from the add button. Most
 * tests also read the server back through eventsOf rather than trust the screen alone.
 */
package com.app.classera.activities;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Switch;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The month calendar (copied into the device calendar), the parent's calendar, and adding / editing events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * The device's calendar app, as far as the screens use it: events and their reminders. With CALENDARS
     * empty it answers no query and takes any calendar id; else it lists those calendars and takes events only into them.
     */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test assertions share the
         * same lists; the before hook clears them.
         */
        static final List<ContentValues> EVENTS = new ArrayList<>();
        static final List<ContentValues> REMINDERS = new ArrayList<>();
        /**
         * Calendar ids the device offers; while empty, the calendars query gets no answer and
         * events are taken whatever their id.
         */
        static final List<Long> CALENDARS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The URI path picks the list: any path containing reminders goes to reminders,
            // everything else is an event.
            List<ContentValues> table = uri.getPath().contains("reminders") ? REMINDERS : EVENTS;
            // Returning null reports a failed insert, so an event aimed at calendar 1 is dropped
            // when only 3 is listed.
            if (table == EVENTS && !CALENDARS.isEmpty() && !CALENDARS.contains(values.getAsLong(CalendarContract.Events.CALENDAR_ID))) {
                return null;
            }
            table.add(values);
            // The new row's URI ends with the list's size, e.g. the third event inserted gives a
            // URI ending in /3.
            return Uri.withAppendedPath(uri, String.valueOf(table.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Clears both lists whatever the URI or selection, and reports how many events there
            // were.
            int n = EVENTS.size();
            EVENTS.clear();
            REMINDERS.clear();
            return n;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Null for every other URI, and for calendars too while none are listed; the first
            // test then sees events written to calendar 1.
            if (CALENDARS.isEmpty() || !uri.getPath().endsWith("calendars")) {
                return null;
            }
            // Only the _ID column is offered, one row per listed calendar.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            for (Long id : CALENDARS) {
                calendars.addRow(new Object[]{id});
            }
            return calendars;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The server's date format, used for today's event queries and compared with the form's shown
     * dates.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    @Before
    public void startFromTheSeed() throws Exception {
        // The seeded events behind every count below need a fresh server, and the provider's lists
        // must not keep rows from earlier tests.
        ContentSteps.resetServer();
        DeviceCalendar.EVENTS.clear();
        DeviceCalendar.REMINDERS.clear();
        DeviceCalendar.CALENDARS.clear();
        // Registers the recorder under the calendar provider's authority so the app's calendar
        // reads and writes reach it.
        Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
    }

    /** The seed's events of this month for the teacher: two today, and the Maths club tomorrow unless that is next month. */
    private static int teachersEventsThisMonth() {
        // Only months are compared, so on the last day of December tomorrow's month 0 differs from
        // 11 as well, giving 2.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        return tomorrow.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) ? 3 : 2;
    }

    private static CalendarActivity teachersCalendar() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("teacher", "teacher123");
        AppRunner.pickDrawerEntry(home, R.id.calendar_nav);
        final CalendarActivity calendar = (CalendarActivity) AppRunner.follow();
        // Waiting on the count text means the month's load has finished before the caller reads
        // the list.
        final String expected = String.valueOf(teachersEventsThisMonth());
        AppRunner.waitFor("this month's events", () -> expected.equals(text(calendar, R.id.count_cal)));
        return calendar;
    }

    private static void pickDate(View button, Calendar day) {
        button.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click queued on the main thread before the next picker opens.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(View button, int hour, int minute) {
        button.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Fills the add-event form for today 18:00 to 19:00. */
    private static void fillToday(AddEditEvent form, String title) {
        Calendar today = Calendar.getInstance();
        pickDate(form.findViewById(R.id.date_value_start), today);
        pickTime(form.findViewById(R.id.time_value_start), 18, 0);
        pickDate(form.findViewById(R.id.date_value_end), today);
        pickTime(form.findViewById(R.id.time_value_end), 19, 0);
        ((EditText) form.findViewById(R.id.event_title)).setText(title);
    }

    private static ActivityController<AddEditEvent> addFrom(CalendarActivity calendar) throws Exception {
        View add = calendar.findViewById(R.id.button_add_event);
        // The teacher's screen must show the add button; the parent's screen hides it.
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The click only records the intent under Robolectric, so the form is built from it by
        // hand; setup runs create, start and resume.
        Intent next = Shadows.shadowOf(calendar).getNextStartedActivity();
        assertEquals("add", next.getStringExtra("type"));
        return Robolectric.buildActivity(AddEditEvent.class, next).setup();
    }

    private static String eventsOf(String user, String password) throws Exception {
        // Asks the server, as that user, for today's events only, and returns the raw reply text.
        return ContentSteps.serverAs(user, password, "/events/get_user_event_list?start=" + TODAY + "&end=" + TODAY);
    }

    @Test
    public void monthCalendarListsTheEventsAndCopiesThemIntoTheDeviceCalendar() throws Exception {
        CalendarActivity calendar = teachersCalendar();
        ListView events = calendar.findViewById(R.id.list_of_calendar_content);
        ContentSteps.waitForText(events, "Grade the quizzes");
        // Row 1 holds the second event, with its times as HH:mm:ss and its description.
        assertTrue(ContentSteps.row(events, 1).contains("Parents' evening"));
        assertTrue(ContentSteps.row(events, 1).contains("17:00:00 - 19:00:00"));
        assertTrue(ContentSteps.row(events, 1).contains("Meet the teachers."));

        // The screen asks for calendar permissions on opening; the second one requested is
        // WRITE_CALENDAR, and nothing is copied before it is granted.
        assertEquals(Manifest.permission.WRITE_CALENDAR, Shadows.shadowOf(calendar).getLastRequestedPermission().requestedPermissions[1]);
        assertTrue(DeviceCalendar.EVENTS.isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Robolectric shows no permission dialog, so the grant is delivered by hand with request
        // code 1; the copy follows from this callback.
        calendar.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(teachersEventsThisMonth(), DeviceCalendar.EVENTS.size());
        assertEquals("Grade the quizzes", DeviceCalendar.EVENTS.get(0).getAsString(CalendarContract.Events.TITLE));
        // With no calendars listed the provider's query returns null, and events land in calendar
        // 1.
        assertEquals(1, (int) DeviceCalendar.EVENTS.get(0).getAsInteger(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Parents' evening", DeviceCalendar.EVENTS.get(1).getAsString(CalendarContract.Events.TITLE));
        // 7200000 ms is two hours, the 17:00 to 19:00 span of the second event.
        assertEquals(7200000L, DeviceCalendar.EVENTS.get(1).getAsLong(CalendarContract.Events.DTEND)
                - DeviceCalendar.EVENTS.get(1).getAsLong(CalendarContract.Events.DTSTART));
        // The first reminder asks for 10 minutes' notice.
        assertEquals(10, (int) DeviceCalendar.REMINDERS.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    /** Mona's last day of the month's list (tomorrow, or today on the month's last day) takes the events to its first event. */
    @Test
    public void aTappedDayShowsItsFirstEvent() throws Exception {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        boolean tomorrowShown = tomorrow.get(Calendar.MONTH) == month;
        // The count is 3, plus 1 when yesterday is in this month and 2 when tomorrow is: 6
        // mid-month, 5 on the first day, 4 on the last.
        final String expected = String.valueOf(3 + (yesterday.get(Calendar.MONTH) == month ? 1 : 0) + (tomorrowShown ? 2 : 0));
        MainActivity home = (MainActivity) AppRunner.signIn("teacher2", "teacher123");
        AppRunner.pickDrawerEntry(home, R.id.calendar_nav);
        final CalendarActivity calendar = (CalendarActivity) AppRunner.follow();
        AppRunner.waitFor("this month's events", () -> expected.equals(text(calendar, R.id.count_cal)));
        // Waits for the remaining replies before the day list is read and tapped.
        AppRunner.waitForReplies();

        ListView days = calendar.findViewById(R.id.list_of_calendar_days);
        // The last day in the list; performItemClick is given its view, its position, and the
        // position again as id.
        int last = days.getAdapter().getCount() - 1;
        days.performItemClick(days.getAdapter().getView(last, null, days), last, last);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ListView events = calendar.findViewById(R.id.list_of_calendar_content);
        // The events list is smooth-scrolled to the day's first event, so the row at that position
        // is the one checked.
        String shown = ContentSteps.row(events, Shadows.shadowOf(events).getSmoothScrolledPosition());
        assertTrue(shown, shown.contains(tomorrowShown ? "Art supplies order" : "Timetable meeting"));
    }

    @Test
    public void parentCalendarCountsItsEventsAndLoadsAnotherMonth() throws Exception {
        MainActivity home = ContentSteps.parentViewing("Sara");
        AppRunner.pickDrawerEntry(home, R.id.calendar_parent_nav);
        final CalendarParentActivity calendar = (CalendarParentActivity) AppRunner.follow();
        ContentSteps.waitForText(calendar.findViewById(R.id.list_of_calendar_content), "Parents' evening");
        // The parent sees a single event and gets no add button.
        assertEquals("1", text(calendar, R.id.count_cal));
        assertEquals(View.GONE, calendar.findViewById(R.id.button_add_event).getVisibility());

        // The default month's selection may have queued a second load; a month picked while one is in flight is dropped.
        AppRunner.waitFor("the month's load to finish", () -> !calendar.caled);
        Spinner months = calendar.findViewById(R.id.spinner_of_months);
        // Six months on is always a different month, e.g. index 2 gives 8 and index 9 gives 3.
        months.setSelection((Calendar.getInstance().get(Calendar.MONTH) + 6) % 12);
        AppRunner.waitFor("the other month, which has no events", () -> "0".equals(text(calendar, R.id.count_cal)));
        assertFalse(AppRunner.visibleTexts(calendar.findViewById(R.id.list_of_calendar_content)).contains("Parents' evening"));

        // Back from the parent's calendar must lead to the home screen.
        calendar.onBackPressed();
        assertTrue(AppRunner.follow() instanceof MainActivity);
    }

    /** A device whose only writable calendar is 3 (it has no calendar 1) gets the parent's and the teacher's events there. */
    @Test
    public void eventsAreCopiedIntoTheDevicesWritableCalendar() throws Exception {
        // Only calendar 3 is listed, so an insert into 1 would be refused, and the calendars query
        // now answers.
        DeviceCalendar.CALENDARS.add(3L);
        // Granting up front lets the copy happen on opening, with no permission callback.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity home = ContentSteps.parentViewing("Sara");
        AppRunner.pickDrawerEntry(home, R.id.calendar_parent_nav);
        final CalendarParentActivity parents = (CalendarParentActivity) AppRunner.follow();
        ContentSteps.waitForText(parents.findViewById(R.id.list_of_calendar_content), "Parents' evening");
        AppRunner.waitFor("the month's load to finish", () -> !parents.caled);
        assertEquals(1, DeviceCalendar.EVENTS.size());
        assertEquals(3, (int) DeviceCalendar.EVENTS.get(0).getAsInteger(CalendarContract.Events.CALENDAR_ID));

        AppRunner.pickDrawerEntry(home, R.id.logout);
        AppRunner.waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRunner.followTo(LoginActivity.class);
        // Afterwards EVENTS holds the teacher's events alone, so the parent's copy was removed,
        // which besides the before hook only the provider's delete does.
        teachersCalendar();
        assertEquals(teachersEventsThisMonth(), DeviceCalendar.EVENTS.size());
        assertEquals(3, (int) DeviceCalendar.EVENTS.get(0).getAsInteger(CalendarContract.Events.CALENDAR_ID));
    }

    @Test
    public void addedEventReachesTheInvitedUsersAndTheCalendar() throws Exception {
        CalendarActivity calendar = teachersCalendar();
        ActivityController<AddEditEvent> controller = addFrom(calendar);
        AddEditEvent form = controller.get();
        assertEquals("Add Event", text(form, R.id.edit_add_event_title));
        fillToday(form, "Science fair meeting");
        ((EditText) form.findViewById(R.id.desc_edit)).setText("Bring your posters.");

        form.findViewById(R.id.add_btn).performClick();
        // The form is paused and stopped while the invite list is in front and restarted after
        // Done, as on a device.
        controller.pause().stop();
        UsersInvitedList people = (UsersInvitedList) AppRunner.follow();
        ListView users = people.findViewById(R.id.list_of_users_role);
        ContentSteps.tapRow(users, "Sara");
        people.findViewById(R.id.done_btn).performClick();
        controller.restart().start().resume();
        ContentSteps.waitForText(form.findViewById(R.id.users_to_invite), "Sara");

        form.findViewById(R.id.share_btn).performClick();
        final CalendarActivity after = AppRunner.followTo(CalendarActivity.class);
        assertTrue(ShadowToast.showedToast("Event added"));
        // One more than the seeded count, since the new event is today.
        final String expected = String.valueOf(teachersEventsThisMonth() + 1);
        AppRunner.waitFor("the new event", () -> expected.equals(text(after, R.id.count_cal)));

        String sara = eventsOf("student", "student123");
        assertTrue(sara, sara.contains("Science fair meeting") && sara.contains("Bring your posters."));
        // Only the invited user gets the event: student does, student2 does not.
        assertFalse(eventsOf("student2", "student123").contains("Science fair meeting"));
    }

    @Test
    public void teachersSendToAllInvitesTheStudentsOfTheChosenLecture() throws Exception {
        ActivityController<AddEditEvent> controller = addFrom(teachersCalendar());
        AddEditEvent form = controller.get();
        fillToday(form, "English trip briefing");
        ((Switch) form.findViewById(R.id.send_to_all_switch)).setChecked(true);
        ListView lectures = form.findViewById(R.id.lectures_list);
        // Looking the row up first checks that the teacher's English lecture is listed before any
        // choice is made.
        ContentSteps.rowOf(lectures, "English");
        // With send to all on, the invite list is hidden and lectures are chosen instead.
        assertEquals(View.GONE, form.findViewById(R.id.invite_layout).getVisibility());

        form.findViewById(R.id.share_btn).performClick();
        // Sharing with no lecture checked is refused with this toast, and the form stays open.
        assertEquals("Please select at least one lecture", ShadowToast.getTextOfLatestToast());
        ContentSteps.rowOf(lectures, "English").findViewById(R.id.check_lecture).performClick();
        form.findViewById(R.id.share_btn).performClick();
        AppRunner.followTo(CalendarActivity.class);
        assertTrue(eventsOf("student", "student123").contains("English trip briefing"));
        // Only the English lecture's students get the event: student does, student2 does not.
        assertFalse(eventsOf("student2", "student123").contains("English trip briefing"));
    }

    /** Another role's event sent to all needs no chosen users and reaches the school's students. */
    @Test
    public void adminSendsAnEventToAllWithoutChoosingUsers() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("admin", "admin123");
        AppRunner.pickDrawerEntry(home, R.id.calendar_nav);
        ActivityController<AddEditEvent> controller = addFrom((CalendarActivity) AppRunner.follow());
        AddEditEvent form = controller.get();
        fillToday(form, "School photo day");
        ((Switch) form.findViewById(R.id.send_to_all_switch)).setChecked(true);
        // As for the teacher, send to all hides the invite list, but here sharing goes through
        // with no lecture or user chosen.
        assertEquals(View.GONE, form.findViewById(R.id.invite_layout).getVisibility());

        form.findViewById(R.id.share_btn).performClick();
        AppRunner.followTo(CalendarActivity.class);
        assertTrue(eventsOf("student", "student123").contains("School photo day"));
    }

    @Test
    public void eventFormSaysWhatIsMissingBeforeSending() throws Exception {
        ActivityController<AddEditEvent> controller = addFrom(teachersCalendar());
        AddEditEvent form = controller.get();
        // Checks run in order: date and time, then title, then invited users; each tap stops at
        // the first gap.
        form.findViewById(R.id.share_btn).performClick();
        assertEquals("Please select the date and time", ShadowToast.getTextOfLatestToast());
        fillToday(form, "");
        // The form shows numbers without leading zeros, so each -0 in TODAY is removed, e.g. month
        // 03 and day 05 appear as 3 and 5, while a day like 10 is kept.
        assertEquals("[" + TODAY.replaceAll("-0", "-") + ", 18:00:00, " + TODAY.replaceAll("-0", "-") + ", 19:00:00]",
                "[" + text(form, R.id.date_value_start) + ", " + text(form, R.id.time_value_start) + ", "
                        + text(form, R.id.date_value_end) + ", " + text(form, R.id.time_value_end) + "]");
        form.findViewById(R.id.share_btn).performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.event_title)).setText("Lab safety talk");
        form.findViewById(R.id.share_btn).performClick();
        assertEquals("Please select at least one user", ShadowToast.getTextOfLatestToast());
        // Every attempt was refused, so the teacher's own list for today lacks the title.
        assertFalse(eventsOf("teacher", "teacher123").contains("Lab safety talk"));
    }

    @Test
    public void ownEventIsEditedFromItsRowMenu() throws Exception {
        CalendarActivity calendar = teachersCalendar();
        View row = ContentSteps.rowOf((ListView) calendar.findViewById(R.id.list_of_calendar_content), "Grade the quizzes");
        // The row's overflow image opens a popup; its edit item is then fired through the listener
        // the screen set on it.
        row.findViewById(R.id.img_with_flow_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edt_flow));
        AddEditEvent form = (AddEditEvent) AppRunner.follow();
        assertEquals("Edit Event", text(form, R.id.edit_add_event_title));
        assertEquals("Grade the quizzes", text(form, R.id.event_title));
        // The edit form is filled from the event, including its 15:00:00 start, and hides
        // invitations.
        assertEquals("15:00:00", text(form, R.id.time_value_start));
        assertEquals(View.GONE, form.findViewById(R.id.invite_layout).getVisibility());

        ((EditText) form.findViewById(R.id.event_title)).setText("Grade the fractions quizzes");
        form.findViewById(R.id.share_btn).performClick();
        CalendarActivity after = AppRunner.followTo(CalendarActivity.class);
        assertTrue(ShadowToast.showedToast("Event updated"));
        // The renamed title must show in the refreshed list on return.
        ContentSteps.waitForText(after.findViewById(R.id.list_of_calendar_content), "Grade the fractions quizzes");
    }
}
