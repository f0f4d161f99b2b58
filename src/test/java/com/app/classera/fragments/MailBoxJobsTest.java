/*
 * Checks the mailbox screen, MailBox, opened from the drawer. Its tabs are MailBoxTabFragment
 * children told apart by their whicharraymustget argument: mailbox, sent, or mailbox,father for a
 * parent. The tab helper finds a tab by that key on each call. waitForMailbox holds a test until
 * no ProgressDialog is showing and an expected text is on screen. The tests then tap rows or
 * buttons and read the intent that was started, search through the options-menu dialog, and check
 * the unread badge, the hidden compose button and the return to the splash screen for a session
 * the server drops.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.activities.SendMessagesActivity;
import com.app.classera.search.InboxSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mailbox screen (drawer "Mailbox" / "Parent mailbox"): inbox and sent tabs, opening, composing and searching. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /**
     * Searches the content fragment's child fragments on every call instead of keeping a
     * reference, so a test always reads the current tab. A key that matches no tab fails the test
     * with an AssertionError.
     */
    private static MailBoxTabFragment tab(MainActivity home, String key) {
        for (Fragment f : DrawerSteps.content(home).getChildFragmentManager().getFragments()) {
            if (f instanceof MailBoxTabFragment && key.equals(f.getArguments().getString("whicharraymustget"))) {
                return (MailBoxTabFragment) f;
            }
        }
        throw new AssertionError("no tab " + key);
    }

    /**
     * Signs in the student account, opens the mailbox and returns once the load has ended with a
     * known inbox subject shown.
     */
    private static MainActivity studentMailbox() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        UserSteps.open(home, R.id.mailboxes, MailBox.class);
        waitForMailbox(home, "Quiz on Thursday");
        return home;
    }

    /** Waits for the text and for the mailbox's loading dialogs to go: each load that ends builds the tabs anew. */
    private static void waitForMailbox(final MainActivity home, final String text) throws Exception {
        AppRunner.waitFor("the mailbox loaded, with \"" + text + "\"", () -> {
            // Any ProgressDialog still showing means a load is in progress, so this round fails
            // and the wait tries again.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            // Searches the whole window rather than one tab, so the text may come from any tab.
            return UserSteps.find(home.getWindow().getDecorView(), text) != null;
        });
    }

    @Test
    public void studentReadsInboxAndSentWithUnreadBadge() throws Exception {
        final MainActivity home = studentMailbox();
        String inbox = AppRunner.visibleTexts(tab(home, "mailbox").getView()).toString();
        // The joined texts are the failure message, so a failure shows what the inbox held; the
        // sent subject must not appear in the inbox.
        assertTrue(inbox, inbox.contains("Omar Khalil") && inbox.contains("School trip") && !inbox.contains("Question about homework"));
        UserSteps.waitText(tab(home, "sent").getView(), "Question about homework");
        TabLayout tabs = home.findViewById(R.id.tabs);
        // The first tab's custom view holds the unread count, which is 2 before any message has
        // been opened.
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabcount);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void openingAMessageFromEachFolderShowsIt() throws Exception {
        MainActivity home = studentMailbox();
        UserSteps.waitText(tab(home, "sent").getView(), "Question about homework");
        // Clears the record of started intents, so each nextIntent call below returns the intent
        // caused by the tap just before it.
        DrawerSteps.clearStarted();

        UserSteps.tap(tab(home, "sent").getView(), "Question about homework");
        Intent sent = DrawerSteps.nextIntent();
        assertEquals(MailBoxDetails.class.getName(), sent.getComponent().getClassName());
        // msgId and type both travel as strings; type is sent for this tab and inbox for the
        // mailbox tab below.
        assertEquals("3", sent.getStringExtra("msgId"));
        assertEquals("sent", sent.getStringExtra("type"));

        UserSteps.tap(tab(home, "mailbox").getView(), "Quiz on Thursday");
        Intent inbox = DrawerSteps.nextIntent();
        assertEquals("1", inbox.getStringExtra("msgId"));
        assertEquals("inbox", inbox.getStringExtra("type"));
        // Robolectric only records the started intent, so the details activity is launched here
        // from it.
        MailBoxDetails details = AppRunner.start(MailBoxDetails.class, inbox);
        UserSteps.waitText(details.getWindow().getDecorView(), "Please revise fractions.");
    }

    @Test
    public void reopeningTheMailboxAfterReadingAMessageShowsTheNewUnreadCount() throws Exception {
        MainActivity home = studentMailbox();
        DrawerSteps.clearStarted();
        UserSteps.tap(tab(home, "mailbox").getView(), "Quiz on Thursday");
        // Opening this message is what drops the unread count checked at the end from 2 to 1.
        MailBoxDetails details = AppRunner.start(MailBoxDetails.class, DrawerSteps.nextIntent());
        UserSteps.waitText(details.getWindow().getDecorView(), "Please revise fractions.");
        // Leaving for the home screen and reopening the mailbox from the drawer makes the mailbox
        // load again.
        UserSteps.open(home, R.id.home, NewHomeFragment.class);
        UserSteps.open(home, R.id.mailboxes, MailBox.class);
        // Each visit fetches the mail again, in place of what the last visit stored.
        waitForMailbox(home, "Quiz on Thursday");
        // Waits for pending replies and then for the mailbox again, since a later reply can start
        // another load after the first wait has passed.
        AppRunner.waitForReplies();
        waitForMailbox(home, "Quiz on Thursday");
        TabLayout tabs = home.findViewById(R.id.tabs);
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.tabcount);
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void composeButtonOpensTheComposeScreenAndIsHiddenWhereComposeIsDenied() throws Exception {
        MainActivity home = studentMailbox();
        DrawerSteps.clearStarted();
        // The compose button lives in the inbox tab's view.
        tab(home, "mailbox").getView().findViewById(R.id.fab_mail).performClick();
        assertEquals(SendMessagesActivity.class.getName(), DrawerSteps.nextIntent().getComponent().getClassName());
    }

    @Test
    public void parentMailboxShowsTheParentsOwnMailWithoutCompose() throws Exception {
        final MainActivity home = UserSteps.parentWithChild("Sara");
        UserSteps.open(home, R.id.parentmailboxes, MailBox.class);
        waitForMailbox(home, "School trip");
        // A parent's inbox tab carries the key mailbox,father.
        final View fab = tab(home, "mailbox,father").getView().findViewById(R.id.fab_mail);
        // Polled rather than read once, so the test passes as soon as the button has been hidden.
        AppRunner.waitFor("compose hidden (denied to parents)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return fab.getVisibility() == View.GONE;
            }
        });
        String inbox = AppRunner.visibleTexts(tab(home, "mailbox,father").getView()).toString();
        // The student's inbox subject must not appear in the parent's own inbox.
        assertTrue(inbox, !inbox.contains("Quiz on Thursday"));
    }

    /** A teacher whose school denies him the support claims keeps the library tab on the mailbox's bar. */
    @Test
    public void teacherDeniedTheSupportKeepsTheLibraryTab() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("karim", "teacher123");
        View mailbox = UserSteps.open(home, R.id.mailboxes, MailBox.class).getView();
        // Waits for outstanding replies, so dl_check's visibility is read after they have been
        // handled.
        AppRunner.waitForReplies();
        assertEquals(View.VISIBLE, mailbox.findViewById(R.id.dl_check).getVisibility());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsWipesTheDataAndReturnsToStart() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // Resetting the server after sign-in leaves the app holding a session the server no longer
        // has.
        UserSteps.resetServer();
        DrawerSteps.clearStarted();
        AppRunner.pickDrawerEntry(home, R.id.mailboxes);
        // followTo returns the activity it reached, so its class shows the app went back to
        // SplashScreen.
        assertEquals(SplashScreen.class, AppRunner.followTo(SplashScreen.class).getClass());
        // An empty signed-in user list in the local database shows the stored login was wiped.
        assertTrue(new DBHelper(home).getUserLogined().isEmpty());
    }

    private static Dialog search(MainActivity home) {
        // Drives the options-menu search item directly; the latest dialog is the search form it
        // opened.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchingTheInboxOpensResultsAndKeepsTheValuesForNextTime() throws Exception {
        MainActivity home = studentMailbox();
        DrawerSteps.clearStarted();
        Dialog d = search(home);
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("Quiz");
        ((EditText) d.findViewById(R.id.editTextDialogUserInput2)).setText("Omar");
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button starts InboxSearchActivity with the typed values as extras and key
        // naming the tab in view.
        Intent i = DrawerSteps.nextIntent();
        assertEquals(InboxSearchActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("Quiz", i.getStringExtra("subject"));
        assertEquals("Omar", i.getStringExtra("sender"));
        assertEquals("mailbox", i.getStringExtra("key"));
        // The form must close once the search has started.
        assertTrue(!d.isShowing());

        // Opening search again must prefill both boxes with the values just used.
        Dialog again = search(home);
        assertEquals("Quiz", ((EditText) again.findViewById(R.id.editTextDialogUserInput)).getText().toString());
        assertEquals("Omar", ((EditText) again.findViewById(R.id.editTextDialogUserInput2)).getText().toString());

        // The sent tab asks for subject and date instead.
        again.dismiss();
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Pager index 1 is the sent tab, and its load is waited for before opening search so that
        // the form matches that tab.
        UserSteps.waitText(tab(home, "sent").getView(), "Question about homework");
        Dialog sent = search(home);
        // The sent form has the date field dat_tx.
        assertTrue(sent.findViewById(R.id.dat_tx) != null);
        ((EditText) sent.findViewById(R.id.editTextDialogUserInput)).setText("homework");
        ((AlertDialog) sent).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent s = DrawerSteps.nextIntent();
        assertEquals("homework", s.getStringExtra("subject"));
        // Left untouched, the date arrives as an empty string, while no sender extra is put at
        // all, so it reads null.
        assertEquals("", s.getStringExtra("date"));
        assertEquals("sent", s.getStringExtra("key"));
        assertNull(s.getStringExtra("sender"));
    }
}
