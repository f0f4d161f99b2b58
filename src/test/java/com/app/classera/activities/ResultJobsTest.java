package com.app.classera.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student reads an assessment result (assessments list row) and a behaviour record (behaviour list row). */
@RunWith(RobolectricTestRunner.class)
public class ResultJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    /** Signs the student in, opens her assessments from the drawer and taps the row of this one. */
    private static AssessmentsDetails assessment(String user, String title) throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn(user, "student123");
        AppRunner.pickDrawerEntry(home, R.id.assessments);
        ContentSteps.tapRow((android.widget.ListView) ContentSteps.viewOf(home, R.id.list_all_item), title);
        final AssessmentsDetails a = AppRunner.followTo(AssessmentsDetails.class);
        AppRunner.waitFor("the marks", () -> text(a, R.id.percentage).contains("%"));
        return a;
    }

    @Test
    public void assessmentResultShowsItsItemsAndMarks() throws Exception {
        AssessmentsDetails a = assessment("student", "Class participation");
        assertEquals("Full mark: 10", text(a, R.id.fullmark));
        assertEquals("Your mark: 8", text(a, R.id.studentmark));
        assertEquals("Percentage: 80%", text(a, R.id.percentage));
        assertEquals(a.getResources().getColor(R.color.good), ((TextView) a.findViewById(R.id.percentage)).getCurrentTextColor());
        ContentSteps.waitForText(a.findViewById(R.id.list_detail_assessment), "Asks questions");
        ContentSteps.waitForText(a.findViewById(R.id.list_detail_assessment), "Group work");
    }

    @Test
    public void assessmentBelowHalfIsShownInTheWarningColour() throws Exception {
        AssessmentsDetails a = assessment("student2", "Reading fluency");
        assertEquals("Percentage: 45%", text(a, R.id.percentage));
        assertEquals(a.getResources().getColor(R.color.bad), ((TextView) a.findViewById(R.id.percentage)).getCurrentTextColor());
    }

    @Test
    public void behaviourRecordOpensFromTheBehaviourList() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.behavior_na);
        ContentSteps.tappable(home.getWindow().getDecorView(), "Helped a classmate").performClick();
        BehaviorDetail record = (BehaviorDetail) AppRunner.follow();
        assertEquals("Cooperation", record.getTitle().toString());
        assertEquals("Science", text(record, R.id.course_value));
        assertEquals("Helped a classmate", text(record, R.id.behavior_value));
        assertEquals("Explained the experiment to a friend.", text(record, R.id.details_value));
        assertEquals("5", text(record, R.id.points_value));
        assertEquals("Praise", text(record, R.id.action_value));
        assertEquals("Omar Khalil", text(record, R.id.register_value));
        assertEquals(View.GONE, record.findViewById(R.id.download_btn).getVisibility());
    }

    @Test
    public void behaviourWithAPictureOpensThePicture() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student2", "student123");
        AppRunner.pickDrawerEntry(home, R.id.behavior_na);
        ContentSteps.tappable(home.getWindow().getDecorView(), "Late to class").performClick();
        BehaviorDetail record = (BehaviorDetail) AppRunner.follow();
        View download = record.findViewById(R.id.download_btn);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        Intent view = Shadows.shadowOf(record).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.school-portal.example/behaviors/late-slip.png", view.getDataString());
        assertTrue(ContentSteps.fetch(record, view.getDataString()).length() > 0);
    }
}
