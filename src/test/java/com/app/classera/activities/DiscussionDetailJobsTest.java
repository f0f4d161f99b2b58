package com.app.classera.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.R;
import com.app.classera.fragments.DiscussionPosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A discussion thread: opened from the board's post list (pos) or a notification (idnoti, titleDisc), read and commented on. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    private static DiscDetails fromNotification(String postId, String title) throws Exception {
        final DiscDetails thread = AppRunner.start(DiscDetails.class, new Intent(RuntimeEnvironment.getApplication(), DiscDetails.class)
                .putExtra("idnoti", postId).putExtra("titleDisc", title));
        AppRunner.waitFor("the thread", () -> text(thread, R.id.bodytxtdisc).length() > 0);
        return thread;
    }

    @Test
    public void threadFromTheBoardShowsItsCommentsAndTakesANewOne() throws Exception {
        AppRunner.signIn("student", "student123");
        DiscussionPosts board = AppRunner.start(DiscussionPosts.class, new Intent(RuntimeEnvironment.getApplication(), DiscussionPosts.class)
                .putExtra("discid", "1").putExtra("title", "Why does ice float?"));
        ContentSteps.tapRow((ListView) board.findViewById(R.id.list_all_posts), "Density");
        final DiscDetails thread = (DiscDetails) AppRunner.follow();
        AppRunner.waitFor("the thread", () -> "Density".equals(text(thread, R.id.titletxt)));
        assertEquals("Ice is less dense than water.", text(thread, R.id.bodytxtdisc));
        assertTrue(text(thread, R.id.postedby).endsWith("Sara Nasser"));
        View comments = thread.findViewById(R.id.list_disc_comments);
        ContentSteps.waitForText(comments, "Exactly, well done.");
        assertEquals("1 Comments", text(thread, R.id.ccount));

        ((EditText) thread.findViewById(R.id.user_comment)).setText("Because of the hydrogen bonds.");
        thread.findViewById(R.id.submit_btn).performClick();
        ContentSteps.waitForText(comments, "Because of the hydrogen bonds.");
        AppRunner.waitFor("the new count", () -> "2 Comments".equals(text(thread, R.id.ccount)));
        assertEquals("", text(thread, R.id.user_comment));

        DiscDetails again = fromNotification("3", "Density");
        ContentSteps.waitForText(again.findViewById(R.id.list_disc_comments), "Because of the hydrogen bonds.");
    }

    @Test
    public void notificationOpensTheThreadByItsIdWithTheNotifiedTitle() throws Exception {
        AppRunner.signIn("student2", "student123");
        DiscDetails thread = fromNotification("2", "New post: Your favourite ancient city");
        assertEquals("New post: Your favourite ancient city", thread.getTitle().toString());
        assertEquals("Your favourite ancient city", text(thread, R.id.titletxt));
        assertEquals("Tell us why.", text(thread, R.id.bodytxtdisc));
        ContentSteps.waitForText(thread.findViewById(R.id.list_disc_comments), "It is carved into rock.");
    }
}
