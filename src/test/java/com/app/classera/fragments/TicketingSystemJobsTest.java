/*
 * Checks the administrators' support screen against the seeded tickets. It covers the per-status
 * counters, opening a ticket, and filtering the list by status through the search dialog. It also
 * checks that search still brings up the ticket filter after the mailbox has been opened.
 * supportScreen opens the screen and waits until both seeded tickets are in the list, so later
 * reads see loaded data.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.SupportDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Support tickets (drawer "Support", administrators): counts per status, the ticket list and its filter. */
@RunWith(RobolectricTestRunner.class)
public class TicketingSystemJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    private static View supportScreen(MainActivity home) throws Exception {
        final View screen = UserSteps.open(home, R.id.support_nav, TicketingSystem.class).getView();
        AppRunner.waitFor("both tickets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = screen.findViewById(R.id.list_of_tickets);
                // Waiting for exactly two rows, not just any rows, also rules out a list that is
                // only partly filled.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        return screen;
    }

    @Test
    public void adminSeesTicketCountsAndOpensATicket() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("admin", "admin123");
        View screen = supportScreen(home);
        // The seed has one open and one closed ticket, matching the two rows and a pending count
        // of 0.
        assertEquals("1", ((TextView) screen.findViewById(R.id.value_for_open_ticket)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.value_closed_ticket)).getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.value_for_pending_ticket)).getText().toString());

        DrawerSteps.clearStarted();
        UserSteps.tap(screen, "Cannot upload video");
        Intent open = DrawerSteps.nextIntent();
        assertEquals(SupportDetails.class.getName(), open.getComponent().getClassName());
        // The ticket's id travels as the string extra "supportId".
        assertEquals("1", open.getStringExtra("supportId"));
    }

    @Test
    public void filteringByStatusShowsOnlyThoseTickets() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("admin", "admin123");
        final View screen = supportScreen(home);
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search));
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner status = d.findViewById(R.id.status_spinner);
        // Index 2 is confirmed to be "Closed" before it is selected, so a reordered spinner fails
        // here instead of filtering by the wrong status.
        assertEquals("Closed", status.getAdapter().getItem(2).toString());
        status.setSelection(2);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRunner.waitFor("only the closed ticket", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = screen.findViewById(R.id.list_of_tickets);
                // No null check on the adapter is needed here, because supportScreen already
                // waited for it.
                return list.getAdapter().getCount() == 1;
            }
        });
        UserSteps.waitText(screen, "Add a new role");
        // Only the closed ticket remains: its title shows, and the open ticket's title is gone.
        assertNull(UserSteps.find(screen, "Cannot upload video"));
    }

    /** The mailbox's tabs go with the mailbox: Support's search opened afterwards is the ticket filter. */
    @Test
    public void supportSearchAfterTheMailboxIsTheTicketFilter() throws Exception {
        // This test signs in and opens the drawer through DrawerSteps rather than AppRunner and
        // UserSteps.
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        DrawerSteps.open(home, R.id.mailboxes, MailBox.class);
        // Waiting for a mailbox message shows that the mailbox was fully shown before the test
        // leaves it.
        UserSteps.waitText(home.getWindow().getDecorView(), "School trip");
        supportScreen(home);
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search));
        // A status spinner in the latest dialog marks it as the ticket filter used in the test
        // above.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.status_spinner));
    }
}
