package com.app.classera.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.BehaviorDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Behaviour: the student sees what is shown to students, the parent what is shown to guardians; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class BehaviorJobsTest {

    @Before
    public void seedData() throws Exception {
        PartBSteps.resetServer();
    }

    @Test
    public void studentSeesBehavioursShownToStudentsAndOpensOne() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        BehaviorFragment screen = DrawerSteps.open(home, R.id.behavior_na, BehaviorFragment.class);
        ListView list = screen.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Helped a classmate", "Praise", "Omar Khalil");
        assertFalse(AppRunner.visibleTexts(list).toString().contains("Talked during the quiz"));
        DrawerSteps.clearStarted();
        DrawerSteps.shownRow(list, "Helped a classmate").performClick();
        Intent details = DrawerSteps.nextScreen();
        assertEquals(BehaviorDetail.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("pos", -1));
    }

    @Test
    public void parentSeesBehavioursShownToGuardians() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Sara");
        BehaviorFragment screen = DrawerSteps.open(home, R.id.behavior_na, BehaviorFragment.class);
        View list = screen.getView().findViewById(R.id.list_all_item);
        DrawerSteps.waitForTexts(list, "Talked during the quiz", "Helped a classmate");
    }
}
