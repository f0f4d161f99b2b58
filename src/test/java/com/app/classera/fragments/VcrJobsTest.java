/*
 * Covers the virtual classroom screen as a student. The upcoming page lists only future sessions,
 * and a tap on one starts a VIEW intent for its session URL. The past page, pager item 1, starts
 * one for the session's recording. Paging the upcoming list must keep rows in order when a second
 * swipe arrives while the next page loads. page() finds a tab by class among the child fragments
 * of the drawer content, so it only works after the screen is open and the pager has attached that
 * tab.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.fragments.vcr.OldVcr;
import com.app.classera.fragments.vcr.UpComingVCR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Virtual classrooms (drawer "Virtual classes"): upcoming sessions to launch and past ones to watch. */
@RunWith(RobolectricTestRunner.class)
public class VcrJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /**
     * Returns the first child fragment that is an instance of type, so two pages of one class
     * would always yield the first. If none is attached yet it fails with an AssertionError naming
     * the class, for example when OldVcr is asked for before the pager moves to it.
     */
    private static <T extends Fragment> T page(MainActivity home, Class<T> type) {
        for (Fragment f : DrawerSteps.content(home).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void studentLaunchesAnUpcomingClassAndWatchesAPastOne() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        VCRFragmentV vcr = UserSteps.open(home, R.id.vcr_modle, VCRFragmentV.class);
        UpComingVCR upcoming = page(home, UpComingVCR.class);
        UserSteps.waitText(upcoming.getView(), "Fractions live session");
        // A past session must not appear on the upcoming page.
        assertNull(UserSteps.find(upcoming.getView(), "Water cycle review"));

        // Clearing first means nextIntent below can only report what the tap started.
        DrawerSteps.clearStarted();
        UserSteps.tap(upcoming.getView(), "Fractions live session");
        Intent launch = DrawerSteps.nextIntent();
        assertEquals(Intent.ACTION_VIEW, launch.getAction());
        assertEquals("https://web.edu-portal.example/vcr/1", launch.getDataString());

        ((ViewPager) vcr.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // The pager was moved to item 1 just before, so OldVcr is attached by the time page()
        // looks for it.
        OldVcr old = page(home, OldVcr.class);
        UserSteps.waitText(old.getView(), "Water cycle review");
        UserSteps.tap(old.getView(), "Water cycle review");
        Intent recording = DrawerSteps.nextIntent();
        // The past session opens its recording URL rather than the live one.
        assertEquals("https://web.edu-portal.example/vcr/2/recording", recording.getDataString());
    }

    /**
     * The first page is in once Live class 09 shows. A second swipe is then issued while the next
     * page of the named endpoint is still loading, and 200 ms of main looper time runs before the
     * scroll position is checked.
     */
    @Test
    public void aSecondSwipeWhileTheNextPageLoadsKeepsThePagesInOrderWhereTheListWasScrolled() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        UserSteps.open(home, R.id.vcr_modle, VCRFragmentV.class);
        final ListView list = page(home, UpComingVCR.class).getView().findViewById(R.id.list_all_item);
        UserSteps.waitRow(list, "Live class 09");
        AppRunner.swipeAgainWhileTheNextPageLoads(list, "/Vcrs/student_get_smart_classrooms");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A first visible position of 0 would mean the list jumped back to the top when the loaded
        // page was added.
        assertTrue("first row shown: " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0);
        AppRunner.swipeToTheEnd(list);
        List<String> rows = UserSteps.rows(list);
        // Exactly 21 rows are expected. The loop checks rows 1 to 20 and leaves row 0 unchecked,
        // so a page added twice or added out of order fails here.
        assertEquals(rows.toString(), 21, rows.size());
        for (int i = 1; i <= 20; i++) {
            // %02d pads to two digits, so i = 9 looks for Live class 09 and i = 10 for Live class
            // 10.
            assertTrue(rows.toString(), rows.get(i).contains(String.format("Live class %02d", i)));
        }
    }
}
