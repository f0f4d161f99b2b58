package com.app.classera.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The home tiles (HomeListingAdapter): each tile's progress ring is the server's percentage of that section, picked
 * by the tile's title (the counts themselves are NewHomeJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void eachTileRingShowsItsSectionsProgress() throws Exception {
        MainActivity home = DrawerSteps.signIn("student", "student123");
        NewHomeFragment start = DrawerSteps.screen(home, NewHomeFragment.class);
        final ListView tiles = start.getView().findViewById(R.id.gridView1);
        // The tiles take the percentages the home holds when its list is built; on a slow network the percentages'
        // reply can come after the list's, and the rings stay empty until the list is built again: the user pulls
        // the home down to refresh it, again while the rings are still empty once a refresh has come back.
        final SwipeRefreshLayout pull = start.getView().findViewById(R.id.home_swipe_refresh_layout);
        AppRunner.waitFor("the rings filled", () -> {
            View shown = DrawerSteps.shownRow(tiles, "You have 1 remaining Homeworks");
            if (((DonutProgress) shown.findViewById(R.id.noti_progress)).getProgress() > 0) {
                return true;
            }
            if (!pull.isRefreshing()) {
                DrawerSteps.pullDown(pull);
            }
            return false;
        });
        View homework = DrawerSteps.shownRow(tiles, "You have 1 remaining Homeworks");
        assertEquals(40, ((DonutProgress) homework.findViewById(R.id.noti_progress)).getProgress());
        View exam = DrawerSteps.shownRow(tiles, "remaining Exam");
        assertEquals("Exam", ((TextView) exam.findViewById(R.id.items_titles)).getText().toString());
        assertEquals(60, ((DonutProgress) exam.findViewById(R.id.noti_progress)).getProgress());
    }
}
