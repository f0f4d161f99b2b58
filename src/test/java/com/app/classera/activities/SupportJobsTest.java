/*
 * Drives admin and student flows through the screens and checks each result on screen and, where
 * the app writes data, on the server. The flows cover a support ticket and a new comment on it,
 * the latest announcement, a new announcement with its order, field and role checks, and a success
 * partner's card. Real spinner selection is switched on before each test and off after it, because
 * it is a JVM-wide system property. Private helpers at the end drive the date and time pickers,
 * tick role rows and tap the add button. Each helper settles the main looper so that posted work
 * runs before the next step.
 */
package com.app.classera.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.fragments.Announcements;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Support tickets, announcements, a success partner's card, and chat groups. */
@RunWith(RobolectricTestRunner.class)
public class SupportJobsTest {

    /**
     * Any screen here whose spinner listener selects again would recurse under Robolectric's
     * default selection, so the device-like behaviour is set before each test.
     */
    @Before
    public void spinnersAsOnDevice() {
        ScreenSteps.spinnersAsOnDevice();
    }

    /**
     * The system property outlives the test in the same JVM, so it is cleared to leave other test
     * classes on the default.
     */
    @After
    public void spinnersAsDefault() {
        ScreenSteps.spinnersAsDefault();
    }

    @Test
    public void adminReadsATicketAndAddsAComment() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("admin", "admin123");
        AppRunner.pickDrawerEntry(home, R.id.support_nav);
        // Tapping the row with the ticket's subject starts SupportDetails. startNext waits for
        // that intent, checks its class and keeps the controller, so the screen can be paused and
        // resumed further down.
        ContentSteps.tappable(home.getWindow().getDecorView(), "Cannot upload video").performClick();
        ActivityController<SupportDetails> ticket = ScreenSteps.startNext(SupportDetails.class);
        final SupportDetails details = ticket.get();
        final ListView comments = details.findViewById(R.id.list_of_t_q);
        // Waiting for the seeded comment shows the ticket has loaded, so the header fields
        // asserted next are already filled.
        ScreenSteps.waitForRow(comments, "It happens with files over 100 MB.");
        assertEquals("Open", text(details, R.id.support_type));
        assertEquals("Bug", text(details, R.id.bug_type));
        assertEquals("Course material", text(details, R.id.module_bug));
        assertEquals("The upload stops at 90%.", text(details, R.id.support_body));
        assertEquals("Amal Haddad", text(details, R.id.user_name_support));
        assertEquals("High", text(details, R.id.priority_txt));
        // The attachment count is shown as the number, a space and the attach string, for example
        // "1 " followed by that string for the seeded ticket's single file.
        assertEquals("1 " + details.getString(R.string.attach), text(details, R.id.attach_count));

        details.findViewById(R.id.add_comment_layout).performClick();
        final AddCommentSupport add = (AddCommentSupport) AppRunner.follow();
        // The first tap with an empty text must not send anything; the field shows the
        // required-field error instead.
        add.findViewById(R.id.button3).performClick();
        assertEquals(add.getString(R.string.rf), ((EditText) add.findViewById(R.id.editText)).getError().toString());
        ((EditText) add.findViewById(R.id.editText)).setText("We are looking into it.");
        add.findViewById(R.id.button3).performClick();
        // The add screen finishing is the sign that the comment went through. Only after that is
        // the toast checked.
        AppRunner.waitFor("the comment to be sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(add.getString(R.string.cadded), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the kept controller is expected to refill the list. It must then
        // hold two rows: the seeded comment and the one just sent.
        ticket.pause().resume();
        ScreenSteps.waitForRow(comments, "We are looking into it.");
        assertEquals(2, comments.getAdapter().getCount());
    }

    @Test
    public void studentReadsTheLatestAnnouncement() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.annouce_nav);
        // The announcements fragment fills in later, so the wait checks both the fragment's type
        // in R.id.content and its title text before the tap below.
        AppRunner.waitFor("the latest announcement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content);
                return f instanceof Announcements && f.getView() != null
                        && ((TextView) f.getView().findViewById(R.id.annouse_title)).getText().toString().equals("Sports day");
            }
        });
        home.findViewById(R.id.main_announce_layout).performClick();
        CustomWebViewActivity page = (CustomWebViewActivity) AppRunner.follow();
        assertEquals("Sports day", page.getTitle().toString());
        // The page is shown with loadDataWithBaseURL. Its data must contain the announcement
        // body's HTML and a reference to style.css.
        String shown = Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.public_profile_url_web)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<p>Sports day is on Thursday.</p>") && shown.contains("style.css"));
    }

    /** Signs the admin in and opens the add screen with the add button of the announcements screen. */
    private static AddAnnoucment addAnnouncement() throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn("admin", "admin123");
        AppRunner.pickDrawerEntry(home, R.id.annouce_nav);
        // The add button may not be visible before the announcements screen has loaded, and
        // clicking it early would open nothing.
        AppRunner.waitFor("the add button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View fab = home.findViewById(R.id.fab_add_q);
                return fab != null && fab.getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.fab_add_q).performClick();
        return (AddAnnoucment) AppRunner.follow();
    }

    @Test
    public void adminAnnouncesToTeachersAndStaff() throws Exception {
        final AddAnnoucment add = addAnnouncement();
        ((EditText) add.findViewById(R.id.announce_title)).setText("Science fair");
        ((EditText) add.findViewById(R.id.announce_details)).setText("<p>The science fair opens on Monday.</p>");
        // DatePickerDialog months count from zero, so month 2 is March: picking 2020, 2, 3 shows
        // "2020-03-03", as asserted below.
        pickDate(add, R.id.start_date, 2020, 2, 3);
        pickTime(add, R.id.start_time, 8, 5);
        pickDate(add, R.id.end_date, 2020, 2, 10);
        pickTime(add, R.id.end_time, 14, 0);
        assertEquals("2020-03-03", text(add, R.id.start_date));
        // Picking 8 and 5 shows "08:05:00": hours and minutes padded to two digits, with seconds
        // always zero.
        assertEquals("08:05:00", text(add, R.id.start_time));

        ListView roles = add.findViewById(R.id.list_of_roles);
        // Only teachers and other staff are ticked. The server checks below rely on students being
        // left out.
        tick(roles, "Teachers");
        tick(roles, "Other Staff");
        tapAdd(add);
        // The add screen finishing marks a saved announcement, and the toast is read only then.
        AppRunner.waitFor("the announcement to be saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals(add.getString(R.string.annou_added), ShadowToast.getTextOfLatestToast());

        // Each of the teacher and staff users signs in for their own token and reads their
        // announcements. Both must see the title, the start "2020-03-03 08:05:00" and the end
        // "2020-03-10 14:00:00", that is month 2 day 10 at hour 14.
        for (String[] user : new String[][]{{"teacher", "teacher123"}, {"staff", "staff123"}}) {
            String seen = ScreenSteps.serverAs(add, ScreenSteps.tokenOf(add, user[0], user[1]), "/Announcements/get_all_announcement/?", "");
            assertTrue(user[0] + ": " + seen, seen.contains("Science fair") && seen.contains("2020-03-03 08:05:00") && seen.contains("2020-03-10 14:00:00"));
        }
        // The student role was not ticked, so the student's list must not contain the new title.
        String students = ScreenSteps.serverAs(add, ScreenSteps.tokenOf(add, "student", "student123"), "/Announcements/get_all_announcement/?", "");
        assertFalse(students, students.contains("Science fair"));
    }

    /** The form is sent only with an end after the start, every field filled and a role chosen. */
    @Test
    public void anAnnouncementNeedsItsFieldsAndARole() throws Exception {
        AddAnnoucment add = addAnnouncement();
        // Start 2030-03-10 08:00 with end 2030-03-03 08:00 puts the end a week before the start.
        // The first tap must fail on this order, even before the empty fields are checked.
        pickDate(add, R.id.start_date, 2030, 2, 10);
        pickTime(add, R.id.start_time, 8, 0);
        pickDate(add, R.id.end_date, 2030, 2, 3);
        pickTime(add, R.id.end_time, 8, 0);
        tapAdd(add);
        assertEquals(add.getString(R.string.end_before_start), ShadowToast.getTextOfLatestToast());

        // Moving the end to 2030-03-12 passes the order check. The title and details are still
        // empty, so the required-field toast follows.
        pickDate(add, R.id.end_date, 2030, 2, 12);
        tapAdd(add);
        assertEquals(add.getString(R.string.add_all_required_field), ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.announce_title)).setText("Exam week");
        ((EditText) add.findViewById(R.id.announce_details)).setText("<p>Exams start.</p>");
        // With every field filled but no role ticked, the role toast shows and the screen stays
        // open.
        tapAdd(add);
        assertEquals(add.getString(R.string.please_select_at_last_one_user), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void successPartnerCardShowsItsContactsAndOpensTheMap() throws Exception {
        AppRunner.signIn("student", "student123");
        // Nothing in this build opens the partners list (SuccessPartners), so the card is started as its row would
        // start it (the seed's partner; it has no address in English on this row).
        SuccessPartnerDetails card = AppRunner.start(SuccessPartnerDetails.class, new Intent()
                .putExtra("name", "City Bookstore").putExtra("country", "Jordan").putExtra("city", "Amman")
                .putExtra("phone", "065000000").putExtra("email", "books@school.example").putExtra("address", "")
                .putExtra("map", "https://web.edu-portal.example/maps/city-bookstore").putExtra("offer", "")
                .putExtra("website", "https://web.edu-portal.example/partners/1"));
        assertEquals("City Bookstore", card.getTitle().toString());
        assertEquals("065000000", text(card, R.id.phone_value));
        assertEquals(View.VISIBLE, card.findViewById(R.id.email_layout).getVisibility());
        // The empty address and offer extras hide their views, while the non-empty email keeps its
        // layout visible.
        assertEquals(View.GONE, card.findViewById(R.id.address_layout).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.offer_btn).getVisibility());

        // The location button starts CustomWebViewActivity and passes the map link as its "data"
        // extra.
        card.findViewById(R.id.location_btn).performClick();
        Intent map = Shadows.shadowOf(card).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("https://web.edu-portal.example/maps/city-bookstore", map.getStringExtra("data"));
    }

    /**
     * rowView settles first and prefers the child the list has laid out. The box ticked is then
     * the one on screen, not a new view from the adapter.
     */
    private static void tick(ListView roles, String role) {
        int i = ScreenSteps.row(roles, role);
        ((CheckBox) ScreenSteps.rowView(roles, i).findViewById(R.id.roles_chec)).setChecked(true);
    }

    /** The add button ignores a second tap until the screen has drawn again, as a user's taps are spaced. */
    private static void tapAdd(AddAnnoucment add) {
        add.findViewById(R.id.add_btn).performClick();
        // Settling lets the screen draw again, so a following tapAdd is not ignored as a second
        // tap.
        ScreenSteps.settle();
    }

    /**
     * The button opens the picker. The date is set on the latest dialog, whose month counts from
     * zero, and OK is pressed. Settling then lets the button's text update run.
     */
    private static void pickDate(android.app.Activity a, int button, int year, int month, int day) {
        a.findViewById(button).performClick();
        DatePickerDialog d = (DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenSteps.settle();
    }

    /**
     * Same steps as pickDate for the time picker. The hour is given in 24-hour form, for example
     * 14 for the end time above.
     */
    private static void pickTime(android.app.Activity a, int button, int hour, int minute) {
        a.findViewById(button).performClick();
        TimePickerDialog d = (TimePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenSteps.settle();
    }

    /**
     * Reads the current text of a TextView by id, for comparing against the expected strings.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
