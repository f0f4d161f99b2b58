package com.app.classera.fragments;

import android.view.View;
import android.widget.CheckBox;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The admin's dashboard: the school's figures, the week's daily absences, the users online by role, and its bottom bar (support). */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    @Before
    public void seedData() throws Exception {
        UserSteps.resetServer();
    }

    @Test
    public void adminSeesTheSchoolsFiguresAndOnlineUsers() throws Exception {
        MainActivity home = DrawerSteps.signIn("admin", "admin123");
        assertTrue(DrawerSteps.content(home) instanceof Dashboard);
        View view = DrawerSteps.content(home).getView();
        DrawerSteps.waitForTexts(view.findViewById(R.id.online_counts), "208");
        DrawerSteps.waitForTexts(view.findViewById(R.id.list_of_statsics), "Questions", "150", "Preparations", "90");
        // The week's daily absences, drawn SUN..SAT from day3, day2, day1, day0, day6, day5, day4 (dayN: N days ago):
        // the school's one daily absence of the last seven days was six days ago.
        final ColumnChartView week = view.findViewById(R.id.atw);
        AppRunner.waitFor("a column per day", () -> week.getColumnChartData().getColumns().size() == 7);
        List<Float> absences = new ArrayList<>();
        for (Column day : week.getColumnChartData().getColumns()) {
            absences.add(day.getValues().get(0).getValue());
        }
        assertEquals(Arrays.asList(0f, 0f, 0f, 0f, 1f, 0f, 0f), absences);
        // This week's figures beside last week's: logins, participation, overall logins.
        final ColumnChartView weeks = view.findViewById(R.id.sapw);
        AppRunner.waitFor("this week against last week", () -> weeks.getColumnChartData().getColumns().get(0).getValues().size() == 6);
        List<SubcolumnValue> values = weeks.getColumnChartData().getColumns().get(0).getValues();
        float[] shown = new float[6];
        for (int i = 0; i < 6; i++) {
            shown[i] = values.get(i).getValue();
        }
        assertArrayEquals(new float[]{72, 60, 55, 48, 64, 57}, shown, 0);
        ((CheckBox) view.findViewById(R.id.dl_check)).performClick();
        DrawerSteps.screen(home, TicketingSystem.class);
    }
}
