package com.app.classera.fragments;

import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parent's payments report of the chosen child. Its drawer entry is in the TIS build's parent menus; the
 * drawer host opens the screen for the entry in every build.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpensesJobsTest {

    @Before
    public void seedData() throws Exception {
        PartBSteps.resetServer();
    }

    @Test
    public void parentSeesTheChildsPayments() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Sara");
        ExpensesFragment screen = DrawerSteps.open(home, R.id.expenses, ExpensesFragment.class);
        DrawerSteps.waitForTexts(screen.getView(), "First instalment", "500", "Bus fees", "250", "Khaled Nasser");
    }
}
