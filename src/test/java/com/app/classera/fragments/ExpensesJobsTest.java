package com.app.classera.fragments;

import com.app.classera.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parent's payments report of the chosen child. Its drawer entry is only in the TIS build's parent menus, so
 * nothing in this build opens it: the screen is loaded directly into the drawer host, as that entry does.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpensesJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void parentSeesTheChildsPayments() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Sara");
        home.loadFragments(new ExpensesFragment());
        ExpensesFragment screen = DrawerSteps.screen(home, ExpensesFragment.class);
        DrawerSteps.waitForTexts(screen.getView(), "First instalment", "500", "Bus fees", "250", "Khaled Nasser");
    }
}
