/*
 * Drives the video lecture and course material screens as a student. Each screen is a pager of
 * tabs, which are looked up by tag through TabFragmentJobsTest.tab. cards() and waitCards() read a
 * tab grid's adapter count, so a test can wait until a tab holds an exact number of items. The
 * tests compare the All tab with a per-course tab and check that a card tap starts
 * AttachmentActivity with the item's id and kind. They also check that the search dialog starts
 * VLSearchActivity with the typed text and the All tab's key.
 */
package com.app.classera.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.widget.EditText;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.search.VLSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Video lectures and course material (drawer entries): a grid per tab ("All" and one per course), a card opening the item. */
@RunWith(RobolectricTestRunner.class)
public class VideoAndCourseJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /**
     * Counts a tab's cards from its RecyclerView adapter. A grid with no adapter yet counts as 0
     * instead of throwing, so it can be polled before data arrives.
     */
    private static int cards(Fragment tab) {
        RecyclerView grid = tab.getView().findViewById(R.id.recycler_view_list);
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * The match is exact, so a tab showing 3 cards when 2 are expected never satisfies it. tab and
     * n are final because the anonymous Callable captures them.
     */
    private static void waitCards(final Fragment tab, final int n) throws Exception {
        AppRunner.waitFor(n + " cards", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards(tab) == n;
            }
        });
    }

    @Test
    public void studentSeesVideosAllAndByCourseAndOpensOne() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        Videos videos = UserSteps.open(home, R.id.videolectures, Videos.class);
        // Waits on the whole decor view for a known title, so the tab lookups below run after the
        // videos are shown.
        UserSteps.waitText(home.getWindow().getDecorView(), "Adding fractions");
        Fragment all = TabFragmentJobsTest.tab(videos, "showallvideos");
        waitCards(all, 2);

        ((ViewPager) videos.getView().findViewById(R.id.course_pager)).setCurrentItem(2);
        // The pager was moved to item 2 first; that tab carries the tag videobycourse2 and holds 1
        // video, while All holds 2.
        Fragment science = TabFragmentJobsTest.tab(videos, "videobycourse2");
        UserSteps.waitText(science.getView(), "The water cycle explained");
        waitCards(science, 1);

        // Cleared so that nextIntent below only sees what the card tap started.
        DrawerSteps.clearStarted();
        UserSteps.tap(all.getView(), "Adding fractions");
        Intent open = DrawerSteps.nextIntent();
        assertEquals(AttachmentActivity.class.getName(), open.getComponent().getClassName());
        // Extras are strings, so the id is compared as "1", not as the integer 1.
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("video", open.getStringExtra("kind"));
    }

    @Test
    public void searchingVideosOpensResultsWithTheTypedText() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        UserSteps.open(home, R.id.videolectures, Videos.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Adding fractions");
        DrawerSteps.clearStarted();
        // Invokes the search action the way a menu selection does, through onMenuItemSelected with
        // a RoboMenuItem carrying the action id, without inflating a menu.
        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search_vl));
        // The latest dialog is the search prompt. Its text field gets "water", and the cast to
        // AlertDialog is needed to reach and click its positive button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editTextDialogUserInput)).setText("water");
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent search = DrawerSteps.nextIntent();
        assertEquals(VLSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("water", search.getStringExtra("text"));
        // The key is the All tab's tag, showallvideos.
        assertEquals("showallvideos", search.getStringExtra("key"));
    }

    @Test
    public void studentSeesCourseMaterialAllAndByCourseAndOpensOne() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        CourseMaterial cm = UserSteps.open(home, R.id.coursematerials, CourseMaterial.class);
        UserSteps.waitText(home.getWindow().getDecorView(), "Fractions summary");
        Fragment all = TabFragmentJobsTest.tab(cm, "showallcm");
        waitCards(all, 2);

        ((ViewPager) cm.getView().findViewById(R.id.course_pager)).setCurrentItem(3);
        // The pager was moved to item 3 first; that tab is tagged cmbycourse3 and holds one item,
        // the irregular verbs list, with id 4.
        Fragment english = TabFragmentJobsTest.tab(cm, "cmbycourse3");
        UserSteps.waitText(english.getView(), "Irregular verbs list");
        waitCards(english, 1);

        DrawerSteps.clearStarted();
        UserSteps.tap(english.getView(), "Irregular verbs list");
        Intent open = DrawerSteps.nextIntent();
        assertEquals(AttachmentActivity.class.getName(), open.getComponent().getClassName());
        // The kind is cm here and video in the video test, so the same activity opens both kinds,
        // told apart by this extra.
        assertEquals("cm", open.getStringExtra("kind"));
        assertEquals("4", open.getStringExtra("id"));
    }
}
