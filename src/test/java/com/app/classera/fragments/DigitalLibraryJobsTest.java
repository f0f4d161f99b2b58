package com.app.classera.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.DigitalLibraryDestailsActivity;
import com.app.classera.search.DIGISearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The digital library from the home bar: popular and latest items, each opening its details, and its search. */
@RunWith(RobolectricTestRunner.class)
public class DigitalLibraryJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    /** Taps the library box of the home screen's bottom bar: the library. */
    private static DigitalLibrary library(MainActivity home) throws Exception {
        NewHomeFragment start = DrawerSteps.screen(home, NewHomeFragment.class);
        ((CheckBox) start.getView().findViewById(R.id.dl_check)).performClick();
        return DrawerSteps.screen(home, DigitalLibrary.class);
    }

    @Test
    public void studentOpensTheLibraryFromTheHomeBarAndAnItem() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        DigitalLibrary library = library(home);
        View view = library.getView();
        DrawerSteps.waitForTexts(view, "Solar system poster", "Times tables song");
        RecyclerView popular = (RecyclerView) filledPopularTab(home).getView().findViewById(R.id.recycler_view_list);
        DrawerSteps.clearStarted();
        DrawerSteps.shownRow(popular, "Solar system poster").performClick();
        Intent details = DrawerSteps.nextScreen();
        assertEquals(DigitalLibraryDestailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("6", details.getStringExtra("id"));
        assertEquals("pop", details.getStringExtra("kind"));
    }

    /** The Latest tab shows each item once, however often it loads (onCreateView, onResume, the pager built twice). */
    @Test
    public void latestTabShowsEachItemOnce() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        DigitalLibrary library = library(home);
        filledPopularTab(home);
        ((ViewPager) library.getView().findViewById(R.id.viewpagerc)).setCurrentItem(1);
        Fragment latest = tab(home, "latest");
        RecyclerView cards = latest.getView().findViewById(R.id.recycler_view_list);
        DrawerSteps.waitForTexts(cards, "Solar system poster", "Times tables song");
        // Every load the tab sent has been answered by now.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    /**
     * A student whose school denies her the messages and support claims keeps the courses and library tabs
     * on the library's bar.
     */
    @Test
    public void studentDeniedTheMessagesAndSupportKeepsTheCoursesAndLibraryTabsInTheLibrary() throws Exception {
        final View library = library(DrawerSteps.signIn("salma", "student123")).getView();
        // The library's tabs keep asking for pages of an empty library, so the wait is for the role check's reply.
        AppRunner.waitFor("the profile tab hidden", () -> library.findViewById(R.id.profile_check).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, library.findViewById(R.id.courses_nw_check).getVisibility());
        assertEquals(View.VISIBLE, library.findViewById(R.id.dl_check).getVisibility());
    }

    /**
     * Waits for the popular tab to show its items: the library builds its tabs anew when its own reply arrives, and
     * only those (the popular one fills then) stay on screen.
     */
    private static Fragment filledPopularTab(final MainActivity home) throws Exception {
        AppRunner.waitFor("the popular tab filled", () -> {
            Fragment popular = tab(home, "popular");
            return popular != null && popular.getView() != null
                    && AppRunner.visibleTexts(popular.getView()).toString().contains("Solar system poster");
        });
        return tab(home, "popular");
    }

    /** The library's tab with this key as the pager now holds it (the library's own fragments). */
    private static Fragment tab(MainActivity home, String key) {
        Fragment found = null;
        for (Fragment f : DrawerSteps.content(home).getChildFragmentManager().getFragments()) {
            if (f instanceof DigitalLibTabFragment && key.equals(f.getArguments().getString("whicharraymustget"))) {
                found = f;
            }
        }
        return found;
    }

    /** The search dialog hands its filters to the search screen; with no filter it just closes. */
    @Test
    public void searchDialogOpensTheSearchWithItsFilters() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        NewHomeFragment start = DrawerSteps.screen(home, NewHomeFragment.class);
        ((CheckBox) start.getView().findViewById(R.id.dl_check)).performClick();
        DrawerSteps.screen(home, DigitalLibrary.class);
        DrawerSteps.clearStarted();

        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search_digi));
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(empty.isShowing());
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        home.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_search_digi));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title_digi)).setText("Solar");
        ((Spinner) dialog.findViewById(R.id.types_digi)).setSelection(7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent search = DrawerSteps.nextScreen();
        assertEquals(DIGISearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Solar", search.getStringExtra("title"));
        assertEquals("Bphoto", search.getStringExtra("type"));
    }
}
