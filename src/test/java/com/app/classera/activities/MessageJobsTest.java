/*
 * Exercises messaging from the mailbox: composing to recipients picked by role, the compose form's
 * required-field checks, and reading an inbox message and replying to it, each result checked
 * against the server's outbox or inbox lists as well as on screen. compose opens the compose
 * screen through the mailbox's button, and studentsPicker opens the recipient picker on it and
 * chooses the students role. The tests read the chosen recipients only after pausing and resuming
 * the compose controller, as happens when the picker closes over it. Spinner handling is switched
 * for every test and switched back after it.
 */
package com.app.classera.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages: compose with recipients picked by role, read a message, reply to it. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void spinnersAsOnDevice() {
        // Set before any screen is built, so every spinner created in the test behaves the same
        // way.
        ScreenSteps.spinnersAsOnDevice();
    }

    @After
    public void spinnersAsDefault() {
        // Undone after each test so the setting never carries into another test class run in the
        // same process.
        ScreenSteps.spinnersAsDefault();
    }

    @Test
    public void teacherSendsAMessageToAStudentPickedByRole() throws Exception {
        // signIn returns the screen the user lands on; for a teacher that is MainActivity, and the
        // cast fails otherwise.
        MainActivity home = (MainActivity) AppRunner.signIn("teacher", "teacher123");
        // The controller is kept rather than only its activity, because the compose screen is
        // later paused and resumed through it.
        ActivityController<SendMessagesActivity> compose = compose(home);
        final SendMessagesActivity screen = compose.get();
        UsersRolesList picker = studentsPicker(screen);
        final ListView users = picker.findViewById(R.id.list_of_users_role);
        AppRunner.waitFor("the students of the school", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly two rows are awaited, since the role's list is filled asynchronously;
                // the assertion below checks which two they are.
                return users.getAdapter() != null && users.getAdapter().getCount() == 2;
            }
        });
        String listed = AppRunner.visibleTexts(users).toString();
        // The listed text must hold both students and not the third seeded user, who is not in
        // this role.
        assertTrue(listed, listed.contains("Sara Nasser") && listed.contains("Yousef Nasser") && !listed.contains("Lina"));
        int sara = ScreenSteps.row(users, "Sara Nasser");
        // getChildAt takes a visible child index, which equals the adapter position only while the
        // list is scrolled to its top; the same number is passed as the row id.
        users.performItemClick(users.getChildAt(sara), sara, sara);
        picker.findViewById(R.id.done_btn).performClick();
        // The done button closes the picker at once.
        assertTrue(picker.isFinishing());

        // The pause and resume mimic the compose screen returning to the front when the picker
        // closes, which is when the picked recipients are expected to show.
        compose.pause().resume();
        android.widget.AdapterView<?> to = screen.findViewById(R.id.users_to_send);
        // Exactly one recipient, and row fails the test unless it is the ticked student.
        assertEquals(1, to.getAdapter().getCount());
        ScreenSteps.row(to, "Sara Nasser");
        ((EditText) screen.findViewById(R.id.subject_edit_txt)).setText("Field trip form");
        ((EditText) screen.findViewById(R.id.msg_edit_txt)).setText("Please bring the signed form.");
        // Sending goes to the server, so the screen finishes only once the answer comes back,
        // which the wait below polls for.
        screen.findViewById(R.id.send_btn).performClick();
        AppRunner.waitFor("the server's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // Reads the server's outbox for the signed-in teacher, so the check covers what was
        // stored, not just the toast.
        String outbox = ScreenSteps.server(screen, "/Messages/get_outbox_messages/?");
        assertTrue(outbox, outbox.contains("Field trip form") && outbox.contains("\"id\":20"));

        // The sent tab tells it as just sent (the server writes times in the zone the app takes them in).
        AppRunner.pickDrawerEntry(home, R.id.mailboxes);
        // tappable finds the sent message's row in the mailbox by its subject, and its visible
        // texts include the relative time.
        String sent = AppRunner.visibleTexts(ContentSteps.tappable(home.getWindow().getDecorView(), "Field trip form")).toString();
        // Either wording is accepted, so a run that crosses a minute boundary still passes.
        assertTrue(sent, sent.contains("seconds ago") || sent.contains(" minutes"));
    }

    @Test
    public void studentReadsAMessageAndRepliesToIt() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // Opens the mailbox from the drawer; its inbox lists the seeded message by subject.
        AppRunner.pickDrawerEntry(home, R.id.mailboxes);
        ContentSteps.tappable(home.getWindow().getDecorView(), "Quiz on Thursday").performClick();
        // Skips ahead to the message details screen, whose body is loaded from the server after it
        // opens.
        final MailBoxDetails details = AppRunner.followTo(MailBoxDetails.class);
        AppRunner.waitFor("the message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) details.findViewById(R.id.mail_body)).getText().toString().equals("Please revise fractions.");
            }
        });
        assertEquals("Quiz on Thursday", ((TextView) details.findViewById(R.id.mail_title)).getText().toString());
        assertEquals("Omar Khalil", ((TextView) details.findViewById(R.id.mail_sender_name)).getText().toString());
        // Opening the message must mark it read on the server; inboxRow returns the flag as the
        // string the JSON holds.
        assertEquals("true", inboxRow(details, "1").getString("read"));

        details.findViewById(R.id.mail_reply).performClick();
        // The reply screen opens with the original subject given a "RE: " prefix.
        final ReplayMessageActivity reply = (ReplayMessageActivity) AppRunner.follow();
        assertEquals("RE: Quiz on Thursday", ((TextView) reply.findViewById(R.id.rep_title)).getText().toString());
        ((EditText) reply.findViewById(R.id.rep_txt)).setText("I will revise chapter 3.");
        reply.findViewById(R.id.replay_btn).performClick();
        // Sending the reply opens a details screen for the sent message, whose body is filled
        // asynchronously.
        final MailBoxDetails sent = (MailBoxDetails) AppRunner.follow();
        AppRunner.waitFor("the sent reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) sent.findViewById(R.id.mail_body)).getText().toString().equals("I will revise chapter 3.");
            }
        });
        assertTrue(reply.isFinishing());
        // A sent message offers no reply button, so the reply view is hidden on this screen.
        assertEquals(android.view.View.GONE, sent.findViewById(R.id.mail_reply).getVisibility());
        String outbox = ScreenSteps.server(sent, "/Messages/get_outbox_messages/?");
        // The server's outbox must now hold the reply's body as well.
        assertTrue(outbox, outbox.contains("I will revise chapter 3.") && outbox.contains("\"id\":11"));
    }

    /** Subject, then body, then at least one recipient are required before anything is sent. */
    @Test
    public void composeNeedsSubjectBodyAndARecipient() throws Exception {
        // Each tap on send only flags the first missing item, so the checks run in the order
        // subject, body, recipients.
        SendMessagesActivity screen = compose((MainActivity) AppRunner.signIn("teacher", "teacher123")).get();
        EditText subject = screen.findViewById(R.id.subject_edit_txt);
        EditText body = screen.findViewById(R.id.msg_edit_txt);
        screen.findViewById(R.id.send_btn).performClick();
        // The subject field's error uses the shared required-field string.
        assertEquals(screen.getString(R.string.rf), subject.getError().toString());
        subject.setText("Reminder");
        screen.findViewById(R.id.send_btn).performClick();
        assertEquals(screen.getString(R.string.rf), body.getError().toString());
        body.setText("Bring your books.");
        screen.findViewById(R.id.send_btn).performClick();
        // With both texts filled and no recipient, the screen answers with a toast rather than a
        // field error.
        assertEquals(screen.getString(R.string.selectatleaseone), ShadowToast.getTextOfLatestToast());
        // The screen stays open, so nothing was sent.
        assertTrue(!screen.isFinishing());
    }

    /** In the picker the search box narrows the chosen role's users by the start of their first name. */
    @Test
    public void pickerSearchesTheRoleByFirstName() throws Exception {
        UsersRolesList picker = studentsPicker(compose((MainActivity) AppRunner.signIn("teacher", "teacher123")).get());
        final ListView users = picker.findViewById(R.id.list_of_users_role);
        // The full role list must be in before the search is typed, or the filter would run on an
        // empty list.
        ScreenSteps.waitForRow(users, "Yousef Nasser");
        ((EditText) picker.findViewById(R.id.search_edit_txt)).setText("Yo");
        // Typing two letters leaves one row, since only one student's first name starts with them.
        assertEquals(1, users.getAdapter().getCount());
        ScreenSteps.row(users, "Yousef Nasser");
    }

    /** A second tap on a ticked user unticks them, so they are not among the recipients. */
    @Test
    public void pickerUnticksAUserTappedAgain() throws Exception {
        ActivityController<SendMessagesActivity> compose = compose((MainActivity) AppRunner.signIn("teacher", "teacher123"));
        UsersRolesList picker = studentsPicker(compose.get());
        ListView users = picker.findViewById(R.id.list_of_users_role);
        ScreenSteps.waitForRow(users, "Sara Nasser");
        int sara = ScreenSteps.row(users, "Sara Nasser");
        users.performItemClick(users.getChildAt(sara), sara, sara);
        // The second tap on the same row unticks the user ticked by the first.
        users.performItemClick(users.getChildAt(sara), sara, sara);
        picker.findViewById(R.id.done_btn).performClick();

        compose.pause().resume();
        android.widget.AdapterView<?> to = compose.get().findViewById(R.id.users_to_send);
        // No recipients reach the compose screen after the toggle back.
        assertEquals(0, to.getAdapter().getCount());
    }

    /** A row tapped in the list narrowed by the search box ticks the user that row shows. */
    @Test
    public void pickerTicksTheUserTappedInTheSearchedList() throws Exception {
        ActivityController<SendMessagesActivity> compose = compose((MainActivity) AppRunner.signIn("teacher", "teacher123"));
        UsersRolesList picker = studentsPicker(compose.get());
        ListView users = picker.findViewById(R.id.list_of_users_role);
        ScreenSteps.waitForRow(users, "Sara Nasser");
        ((EditText) picker.findViewById(R.id.search_edit_txt)).setText("Yo");
        // Lets the filter apply before positions are read, so the row found below is a position in
        // the narrowed list.
        ScreenSteps.settle();
        int yousef = ScreenSteps.row(users, "Yousef Nasser");
        // The tap goes to the filtered row, and the user it shows must be the one ticked.
        users.performItemClick(users.getChildAt(yousef), yousef, yousef);
        picker.findViewById(R.id.done_btn).performClick();

        compose.pause().resume();
        android.widget.AdapterView<?> to = compose.get().findViewById(R.id.users_to_send);
        assertEquals(1, to.getAdapter().getCount());
        // The only recipient is the user the filtered row showed, not whoever held that position
        // in the full list.
        ScreenSteps.row(to, "Yousef Nasser");
    }

    /** Opens the mailbox from the signed-in user's drawer and taps its compose button: the compose screen. */
    private static ActivityController<SendMessagesActivity> compose(final MainActivity home) throws Exception {
        AppRunner.pickDrawerEntry(home, R.id.mailboxes);
        // The compose button is only present and visible once the mailbox has been laid out, so it
        // is polled for rather than looked up at once.
        AppRunner.waitFor("the compose button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.view.View fab = home.findViewById(R.id.fab_mail);
                return fab != null && fab.getVisibility() == android.view.View.VISIBLE;
            }
        });
        home.findViewById(R.id.fab_mail).performClick();
        // startNext builds the activity the tap started and hands back its controller, which the
        // callers pause and resume later.
        return ScreenSteps.startNext(SendMessagesActivity.class);
    }

    /** Taps the recipients field of the compose screen and picks the role "Students" in the picker it opens. */
    private static UsersRolesList studentsPicker(SendMessagesActivity screen) throws Exception {
        // The recipients field opens the picker screen when tapped.
        screen.findViewById(R.id.user_to_layout_2).performClick();
        final UsersRolesList picker = ScreenSteps.startNext(UsersRolesList.class).get();
        final Spinner roles = picker.findViewById(R.id.users_roles);
        AppRunner.waitFor("the roles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than five entries marks the roles as loaded from the server before any
                // selection is made.
                return roles.getAdapter() != null && roles.getAdapter().getCount() > 5;
            }
        });
        // Lets pending work finish before the selection, and again after it, so the role's user
        // request has been made when the picker is returned.
        ScreenSteps.settle();
        // position fails the test if the picker offers no "Students" role.
        roles.setSelection(ScreenSteps.position(roles, "Students"));
        ScreenSteps.settle();
        return picker;
    }

    /** The signed-in user's inbox row of a message, as the server lists it. */
    private static org.json.JSONObject inboxRow(Activity a, String id) throws Exception {
        // The inbox reply holds its rows in an array under the key "0", and each row wraps its
        // fields in an InboxView object.
        org.json.JSONArray rows = new org.json.JSONObject(ScreenSteps.server(a, "/Messages/get_inbox_messages/?")).getJSONArray("0");
        for (int i = 0; i < rows.length(); i++) {
            // Ids are compared as strings, matching how the server's JSON is read here.
            if (rows.getJSONObject(i).getJSONObject("InboxView").getString("id").equals(id)) {
                return rows.getJSONObject(i).getJSONObject("InboxView");
            }
        }
        // A message missing from the inbox fails the test with its id named.
        throw new AssertionError("message " + id + " not in the inbox");
    }
}
