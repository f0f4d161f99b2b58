/*
 * Checks the behaviour list under Robolectric from a reset server. The student's list must hold
 * the praised record but not the one hidden from students. The parent's list for Sara must hold
 * both, and each row's type label must match the app's positive or negative string.
 */
package com.app.classera.fragments;

import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Behaviour: the student sees what is shown to students, the parent what is shown to guardians; each row shows its type. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentSeesBehavioursShownToStudents() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        BehaviorFragment screen = DrawerSteps.open(home, R.id.behavior_na, BehaviorFragment.class);
        ListView list = screen.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Helped a classmate", "Praise", "Omar Khalil");
        // Reading every visible text of the list catches the hidden record in any field of any
        // row.
        assertFalse(AppRunner.visibleTexts(list).toString().contains("Talked during the quiz"));
    }

    /** The parent sees both kinds of record, each with its type. */
    @Test
    public void parentSeesBehavioursShownToGuardiansWithTheirType() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Sara");
        BehaviorFragment screen = DrawerSteps.open(home, R.id.behavior_na, BehaviorFragment.class);
        ListView list = screen.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Talked during the quiz", "Helped a classmate");
        // Compared against string resources, so the check holds in whichever language the app
        // uses.
        assertEquals(home.getString(R.string.positive), type(list, "Helped a classmate"));
        assertEquals(home.getString(R.string.negative), type(list, "Talked during the quiz"));
    }

    /**
     * Finds the row shown for the given behaviour text and returns the text of its type label.
     */
    private static String type(ListView list, String behaviour) throws Exception {
        return ((TextView) DrawerSteps.shownRow(list, behaviour).findViewById(R.id.type_value)).getText().toString();
    }
}
