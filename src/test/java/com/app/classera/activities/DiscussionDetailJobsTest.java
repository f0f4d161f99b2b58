/*
 * Robolectric tests of the discussion thread screen, reached two ways. One way goes through the
 * drawer's board list, then the DiscussionPosts list, then a tapped post. The other delivers a
 * comment push to MyFirebaseMessagingService and starts the content intent of the notification it
 * posts. Before each test the server is put back to its seed, because a posted comment stays on
 * the server. Both openers return only once the thread's text has loaded, so the assertions read
 * fetched values rather than empty views.
 */
package com.app.classera.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.fragments.DiscussionPosts;
import com.app.classera.pushnoti.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A discussion thread: opened from the board's post list or a push notification's tap, read and commented on. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionDetailJobsTest {

    /**
     * The first test adds a comment that the server keeps; without this reset, the seed's "1
     * Comments" would depend on which test ran first.
     */
    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    /** A comment push arrives and the user taps the notification it shows. */
    private static DiscDetails fromNotification(String postId, String title) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The push carries "from", "title" and a JSON "message" string whose event, title, postId
        // and uuid are written inline; startCommand runs the service once on that intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, FirebaseMessagingService.deliver(app, new Intent()
                .putExtra("from", "fcm").putExtra("title", title).putExtra("message", "{\"event\":\"Add_post_comment\",\"body\":"
                        + "{\"title\":\"" + title + "\",\"postId\":\"" + postId + "\",\"uuid\":\"n-post-" + postId + "\"}}")))
                .create().startCommand(0, 1);
        // The newest notification is the one this push just posted; starting DiscDetails with its
        // saved content intent stands in for the user's tap.
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        final DiscDetails thread = AppRunner.start(DiscDetails.class,
                Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent());
        // The thread is opened only by the id in the intent, so a non-empty body shows that its
        // fetch has come back.
        AppRunner.waitFor("the thread", () -> text(thread, R.id.bodytxtdisc).length() > 0);
        return thread;
    }

    /** Opens the discussion boards from the drawer, taps the board and then the post. */
    private static DiscDetails fromTheBoard(MainActivity home, String board, String post) throws Exception {
        // The board list fills after its own request, which is why the view is awaited before
        // tapping the row whose text starts with the board title.
        ContentSteps.tapRow((ListView) ContentSteps.viewOf(home, R.id.list_all_item), board);
        DiscussionPosts posts = AppRunner.followTo(DiscussionPosts.class);
        final ListView postList = posts.findViewById(R.id.list_all_posts);
        // The posts open on a tap once the user's rights have come (their reply can come after the posts').
        AppRunner.waitFor("the posts to open on a tap", () -> postList.getOnItemClickListener() != null);
        ContentSteps.tapRow(postList, post);
        final DiscDetails thread = AppRunner.followTo(DiscDetails.class);
        // Waiting on the title text rather than the activity alone makes sure this post's data,
        // not an empty layout, is shown.
        AppRunner.waitFor("the thread", () -> post.equals(text(thread, R.id.titletxt)));
        return thread;
    }

    @Test
    public void threadFromTheBoardShowsItsCommentsAndTakesANewOne() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        AppRunner.pickDrawerEntry(home, R.id.discboards);
        final DiscDetails thread = fromTheBoard(home, "Why does ice float?", "Density");
        assertEquals("Ice is less dense than water.", text(thread, R.id.bodytxtdisc));
        assertTrue(text(thread, R.id.postedby).endsWith("Sara Nasser"));
        View comments = thread.findViewById(R.id.list_disc_comments);
        ContentSteps.waitForText(comments, "Exactly, well done.");
        // The seed gives this post one comment, so the count reads "1 Comments" before the student
        // adds hers.
        assertEquals("1 Comments", text(thread, R.id.ccount));

        ((EditText) thread.findViewById(R.id.user_comment)).setText("Because of the hydrogen bonds.");
        thread.findViewById(R.id.submit_btn).performClick();
        ContentSteps.waitForText(comments, "Because of the hydrogen bonds.");
        // After the submit, the count goes up by one, from 1 to 2, and the input field is emptied.
        AppRunner.waitFor("the new count", () -> "2 Comments".equals(text(thread, R.id.ccount)));
        assertEquals("", text(thread, R.id.user_comment));

        // Reopening the thread from the board shows the new comment was stored on the server, not
        // only added to the list on screen.
        thread.finish();
        DiscDetails again = fromTheBoard(home, "Why does ice float?", "Density");
        ContentSteps.waitForText(again.findViewById(R.id.list_disc_comments), "Because of the hydrogen bonds.");
    }

    @Test
    public void notificationOpensTheThreadByItsIdWithTheNotifiedTitle() throws Exception {
        AppRunner.signIn("student2", "student123");
        DiscDetails thread = fromNotification("2", "New post: Your favourite ancient city");
        // The activity title takes the notification's title as given, while the title view shows
        // the thread's own title without the "New post: " prefix.
        assertEquals("New post: Your favourite ancient city", thread.getTitle().toString());
        assertEquals("Your favourite ancient city", text(thread, R.id.titletxt));
        assertEquals("Tell us why.", text(thread, R.id.bodytxtdisc));
        ContentSteps.waitForText(thread.findViewById(R.id.list_disc_comments), "It is carved into rock.");
    }
}
