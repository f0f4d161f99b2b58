/*
 * Robolectric tests of a student reading her graded work. The open helper signs in, picks the
 * drawer's homework entry, taps the work's row and waits until the question counter shows a value
 * such as "1/2". The swipe helper sends a down, move and up sequence straight to the activity to
 * step between questions. The web-only exam test checks the URL the WebView loaded, then fetches
 * that URL with the signed-in token to read the page.
 */
package com.app.classera.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** A student opens graded work from its list row and reads it question by question; web-only exams open the site's page. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    /** Signs the student in, opens her homework list from the drawer and taps the row of this work. */
    private static ExamAndAssignmentDetails open(String title) throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.assignments);
        ContentSteps.tappable(home.getWindow().getDecorView(), title).performClick();
        final ExamAndAssignmentDetails a = AppRunner.followTo(ExamAndAssignmentDetails.class);
        // The counter only holds a "/" once the questions have arrived; the null check covers the
        // moment before the layout exists.
        AppRunner.waitFor("the graded work", () -> a.findViewById(R.id.cfab) != null && text(a, R.id.cfab).contains("/"));
        return a;
    }

    /** A finger moving across the screen: right-to-left (next question) when fromX > toX. */
    private static void swipe(Activity a, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // All three events share the down time t and sit 20 ms apart. The y coordinate stays at
        // 400, so only x changes: 600 to 350 to 100 is a 500 px move to the left.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 400, 0));
    }

    @Test
    public void gradedHomeworkShowsEachQuestionWithTheStudentsAnswerAndTheCorrection() throws Exception {
        ExamAndAssignmentDetails a = open("Write about your weekend");
        assertEquals("Write about your weekend", a.getTitle().toString());
        // The total mark text ends with " 10" for this work.
        assertTrue(text(a, R.id.totalmarktxt).endsWith(" 10"));
        assertEquals("1/2", text(a, R.id.cfab));
        assertEquals("Which word is in the past tense?", text(a, R.id.titleofquestiontxt));
        assertEquals("went", text(a, R.id.std_answer));
        // On the first question the correct-answer block stays hidden; on the second it shows,
        // with the correction next to the student's answer.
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
        ExamAndAssignmentDetails a = open("Write about your weekend");
        swipe(a, 600, 100);
        // A second forward swipe on question 2 of 2 leaves the counter at "2/2" instead of going
        // past the end.
        swipe(a, 600, 100);
        assertEquals("2/2", text(a, R.id.cfab));
        assertEquals("What did you do on Saturday?", text(a, R.id.titleofquestiontxt));

        swipe(a, 100, 600);
        assertEquals("1/2", text(a, R.id.cfab));
        assertEquals("Which word is in the past tense?", text(a, R.id.titleofquestiontxt));
        // Swiping back from the first question keeps the counter at "1/2".
        swipe(a, 100, 600);
        assertEquals("1/2", text(a, R.id.cfab));
    }

    @Test
    public void webOnlyExamOpensTheSitesPageOfThatExamSignedIn() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.exames);
        ContentSteps.tappable(home.getWindow().getDecorView(), "Water cycle test").performClick();
        ExamAssignmentWebViewActivity web = AppRunner.followTo(ExamAssignmentWebViewActivity.class);
        assertEquals("Water cycle test", web.getTitle().toString());
        String url = Shadows.shadowOf(ContentSteps.webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL names assignment 2 and passes the session token as the authtoken query
        // parameter, so the site's page opens already signed in.
        assertTrue(url, url.startsWith("https://web.edu-portal.example/courses/redirect_from_mobile?assignment_id=2&authtoken="));
        // ContentSteps.fetch sends the stored session token, as the WebView's request would carry
        // it.
        String page = ContentSteps.fetch(web, url);
        assertTrue(page, page.contains("<h1>Water cycle test</h1>"));
    }
}
