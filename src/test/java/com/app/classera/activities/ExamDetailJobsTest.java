package com.app.classera.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app.classera.AppRunner;
import com.app.classera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A student opens graded work from a list row (id, type) and reads it question by question; web-only exams open the site's page. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    private static ExamAndAssignmentDetails open(String id, String type) throws Exception {
        final ExamAndAssignmentDetails a = AppRunner.start(ExamAndAssignmentDetails.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamAndAssignmentDetails.class).putExtra("id", id).putExtra("type", type));
        AppRunner.waitFor("the graded work", () -> a.findViewById(R.id.cfab) == null || text(a, R.id.cfab).contains("/"));
        return a;
    }

    /** A finger moving across the screen: right-to-left (next question) when fromX > toX. */
    private static void swipe(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void gradedHomeworkShowsEachQuestionWithTheStudentsAnswerAndTheCorrection() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamAndAssignmentDetails a = open("4", "homeworkdetail");
        assertEquals("Write about your weekend", a.getTitle().toString());
        assertTrue(text(a, R.id.totalmarktxt).endsWith(" 10"));
        assertEquals("1/2", text(a, R.id.cfab));
        assertEquals("Which word is in the past tense?", text(a, R.id.titleofquestiontxt));
        assertEquals("went", text(a, R.id.std_answer));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.correctansweronlylayout).getVisibility());

        swipe(a, 600, 100);
        assertEquals("2/2", text(a, R.id.cfab));
        assertEquals("What did you do on Saturday?", text(a, R.id.titleofquestiontxt));
        assertEquals("I played football.", text(a, R.id.std_answer));
        assertEquals(View.VISIBLE, a.findViewById(R.id.correctansweronlylayout).getVisibility());
        assertEquals("I visited my grandmother.", text(a, R.id.c_answer));
    }

    @Test
    public void swipingOnFromTheLastQuestionStaysThereAndOneSwipeBackReturns() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamAndAssignmentDetails a = open("4", "homeworkdetail");
        swipe(a, 600, 100);
        swipe(a, 600, 100);
        assertEquals("2/2", text(a, R.id.cfab));
        assertEquals("What did you do on Saturday?", text(a, R.id.titleofquestiontxt));

        swipe(a, 100, 600);
        assertEquals("1/2", text(a, R.id.cfab));
        assertEquals("Which word is in the past tense?", text(a, R.id.titleofquestiontxt));
        swipe(a, 100, 600);
        assertEquals("1/2", text(a, R.id.cfab));
    }

    @Test
    public void unknownWorkShowsTheNoDataScreen() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamAndAssignmentDetails a = open("99", "examdetail");
        assertNull(a.findViewById(R.id.cfab));
        assertTrue(AppRunner.visibleTexts(a.getWindow().getDecorView()).contains("No data"));
    }

    @Test
    public void webOnlyExamOpensTheSitesPageOfThatExamSignedIn() throws Exception {
        AppRunner.signIn("student", "student123");
        ExamAssignmentWebViewActivity web = AppRunner.start(ExamAssignmentWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamAssignmentWebViewActivity.class)
                        .putExtra("assignment_id", "1").putExtra("title", "Fractions quiz"));
        assertEquals("Fractions quiz", web.getTitle().toString());
        String url = Shadows.shadowOf(ContentSteps.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://web.edu-portal.example/courses/redirect_from_mobile?assignment_id=1&authtoken="));
        String page = ContentSteps.fetch(web, url);
        assertTrue(page, page.contains("<h1>Fractions quiz</h1>"));
    }
}
