package com.app.classera.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The absences screen: course absences and daily absences tabs, for the student and for the parent's chosen child. */
@RunWith(RobolectricTestRunner.class)
public class AbsencesJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void studentSeesCourseAndDailyAbsences() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        Absences absences = DrawerSteps.open(home, R.id.absences, Absences.class);
        TabLayout tabs = absences.getView().findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        DrawerSteps.waitForTexts(absences.getView(), "Mathematics", "Unexcused", "Science", "Doctor's note");
    }

    /** The parent sees the chosen child's absences; a role denied daily absences keeps only the course tab (and the entry). */
    @Test
    public void parentSeesTheChildsCourseAbsencesOnlyWhenDailyIsDenied() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Yousef");
        Absences absences = DrawerSteps.open(home, R.id.absences, Absences.class);
        final TabLayout tabs = absences.getView().findViewById(R.id.tabs);
        DrawerSteps.waitForTexts(absences.getView(), "History");
        assertFalse(AppRunner.visibleTexts(absences.getView()).toString().contains("Mathematics"));
        AppRunner.waitFor("the daily tab removed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 1;
            }
        });
        assertEquals(home.getString(R.string.cabs), tabs.getTabAt(0).getText().toString());
        assertTrue(DrawerSteps.drawerItem(home, R.id.absences).isVisible());
    }

    /** A denied tab's page goes with its tab: the parent cannot swipe to the daily absences either. */
    @Test
    public void parentCannotSwipeToTheDeniedDailyAbsences() throws Exception {
        MainActivity home = DrawerSteps.parentWith("Yousef");
        Absences absences = DrawerSteps.open(home, R.id.absences, Absences.class);
        final ViewPager pager = absences.getView().findViewById(R.id.viewpager);
        AppRunner.waitFor("the daily page removed", () -> pager.getAdapter().getCount() == 1);
        pager.setCurrentItem(1);
        assertEquals(0, pager.getCurrentItem());
        DrawerSteps.waitForTexts(absences.getView(), "History");
    }
}
