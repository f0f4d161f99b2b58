package com.app.classera.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        ListView tiles = start.getView().findViewById(R.id.gridView1);
        View homework = DrawerSteps.shownRow(tiles, "You have 1 remaining Homeworks");
        assertEquals(40, (int) ((DonutProgress) homework.findViewById(R.id.noti_progress)).getProgress());
        View exam = DrawerSteps.shownRow(tiles, "remaining Exam");
        assertEquals("Exam", ((TextView) exam.findViewById(R.id.items_titles)).getText().toString());
        assertEquals(60, (int) ((DonutProgress) exam.findViewById(R.id.noti_progress)).getProgress());
    }
}
