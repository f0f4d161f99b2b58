/*
 * A student's use of attachment screens, checked on the screen and then against the server
 * replacement. Each test starts from the seeded server, signs in, and reaches an attachment
 * through list, open or libraryItem. open and libraryItem take the MainActivity returned by signIn
 * or list. The tests act on toggles, comments, the rating bar or play buttons. Most then poll the
 * server with JobSteps.api or ContentSteps.serverAs until it holds the change, and reopen the item
 * to see the stored state. Offline, expired-session and already-rated cases are covered.
 */
package com.app.classera.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.serverside.JobSteps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A student opens a video lecture / course material / library item from its list row and uses it: like, understand, comment, rate, play. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentJobsTest {

    /**
     * Tests change likes, comments and ratings, so the seed is restored before each one to keep
     * starting counts such as one like and two comments fixed.
     */
    @Before
    public void startFromTheSeed() throws Exception {
        ContentSteps.resetServer();
    }

    /** Signs the student in and opens a list of hers from the drawer (video lectures, course material). */
    static MainActivity list(int entry) throws Exception {
        // The returned home stays open underneath, so later drawer picks and row taps in the same
        // test reuse it.
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        // pickDrawerEntry fails if this entry is not shown to the student, so a hidden entry fails
        // here rather than at the row tap.
        AppRunner.pickDrawerEntry(home, entry);
        return home;
    }

    /** Taps the row of the attachment in the list shown and waits for the server's data on its screen. */
    static AttachmentActivity open(MainActivity home, final String title) throws Exception {
        // followTo skips any activities started in between until the attachment screen shows.
        ContentSteps.tappable(home.getWindow().getDecorView(), title).performClick();
        final AttachmentActivity a = AppRunner.followTo(AttachmentActivity.class);
        // Both the title and a non-empty comment count are required, so callers can assert either
        // without waiting again.
        AppRunner.waitFor("the attachment and its comments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return title.equals(text(a, R.id.titleup)) && text(a, R.id.commentattachmentcount).length() > 0;
            }
        });
        return a;
    }

    /** Taps the library box of the bottom bar (it loads the library afresh) and then the item's row. */
    static DigitalLibraryDestailsActivity libraryItem(MainActivity home, String title) throws Exception {
        // libraryItem uses follow rather than followTo, so the detail screen must be the next
        // activity the app starts after the row tap.
        ContentSteps.viewOf(home, R.id.dl_check).performClick();
        ContentSteps.tappable(home.getWindow().getDecorView(), title).performClick();
        return (DigitalLibraryDestailsActivity) AppRunner.follow();
    }

    @Test
    public void likeAndUnderstandAreShownAndKeptByTheServer() throws Exception {
        MainActivity home = list(R.id.videolectures);
        AttachmentActivity a = open(home, "Adding fractions");
        assertEquals("Mathematics", text(a, R.id.courseattachment));
        assertTrue(text(a, R.id.postedbyattachment).contains("Omar Khalil"));
        // The seed holds one like on this lecture.
        assertEquals("1", text(a, R.id.likecountattachment));
        ToggleButton like = a.findViewById(R.id.likeattachment);
        ToggleButton understand = a.findViewById(R.id.understandattachment);
        assertFalse(like.isChecked());

        // The like count goes from 1 to 2 at once, before any reply; understand shows no count.
        like.performClick();
        understand.performClick();
        assertEquals("2", text(a, R.id.likecountattachment));
        // Both reactions go to the server in the background: the screen is left once it holds them.
        AppRunner.waitFor("the server to hold the like and the understand", () -> {
            String held = JobSteps.api(a, "/Attachments/get_attachment_details/?attachment_id=1&");
            // The checks match raw JSON text, so the spacing and quoting of the server's reply
            // matter.
            return held.contains("\"likes\":2") && held.contains("\"i_likes\":\"true\"") && held.contains("\"i_understand\":\"true\"");
        });

        // Reopening from the same list shows what the server returns, not state kept by the
        // finished screen.
        a.finish();
        AttachmentActivity again = open(home, "Adding fractions");
        assertEquals("2", text(again, R.id.likecountattachment));
        assertTrue(((ToggleButton) again.findViewById(R.id.likeattachment)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.understandattachment)).isChecked());
    }

    @Test
    public void commentShowsPendingAndTheServerKeepsIt() throws Exception {
        MainActivity home = list(R.id.videolectures);
        final AttachmentActivity a = open(home, "Adding fractions");
        // The seed holds two comments on this lecture.
        assertEquals("2 Comments", text(a, R.id.commentattachmentcount));
        assertTrue(AppRunner.visibleTexts(a.findViewById(R.id.list_attachment_comments)).toString().contains("Watch it twice before the quiz."));

        ((EditText) a.findViewById(R.id.user_comment)).setText("Can we get more examples?");
        a.findViewById(R.id.submit_btn).performClick();
        // The count goes from 2 to 3 as soon as the comment is submitted, before the server
        // answers.
        assertEquals("3 Comments", text(a, R.id.commentattachmentcount));
        AppRunner.waitFor("the pending comment in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(a.findViewById(R.id.list_attachment_comments)).toString().contains("Can we get more examples?");
            }
        });
        // The comment goes to the server in the background: the screen is left once it holds it.
        AppRunner.waitFor("the server to hold the comment",
                () -> JobSteps.api(a, "/Attachments/get_attachment_comments/?attachment_id=1&").contains("Can we get more examples?"));

        a.finish();
        final AttachmentActivity again = open(home, "Adding fractions");
        // The reopened screen counts three comments, which confirms the server stored the third.
        assertEquals("3 Comments", text(again, R.id.commentattachmentcount));
        AppRunner.waitFor("the comment from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(again.findViewById(R.id.list_attachment_comments)).toString().contains("Can we get more examples?");
            }
        });
    }

    @Test
    public void ratingIsOpenUntilRatedThenShowsTheNewAverage() throws Exception {
        MainActivity home = list(R.id.videolectures);
        AttachmentActivity a = open(home, "Adding fractions");
        final RatingBar bar = a.findViewById(R.id.rating_bar_c);
        // The bar stays an indicator until the screen has learned this user has not rated yet, so
        // tapping earlier would not rate.
        AppRunner.waitFor("the rating bar to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !bar.isIndicator();
            }
        });
        // tapStar touches the end of the fifth star, so the change counts as the user's. The bar
        // closes right away, so a second tap cannot rate again.
        AppRunner.tapStar(bar, 5);
        assertEquals(5f, bar.getRating(), 0f);
        assertTrue(bar.isIndicator());
        // The toast shows the server's new average. For example, one earlier rating of 4 and this
        // 5 give (4 + 5) / 2 = 4.5.
        AppRunner.waitFor("the new average", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Average rating: 4.5".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        AppRunner.waitFor("the average in the bar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getRating() == 4.5f;
            }
        });
        // The average that the bar shows is not posted as another rating.
        Thread.sleep(500);
        // Runs anything the bar update posted, so a rating sent because of it would reach the
        // server before the check.
        ShadowLooper.idleMainLooper();
        // serverAs signs in separately and reads the stored average, which must still be 4.5.
        assertTrue(ContentSteps.serverAs("student", "student123", "/Ratings/has_rated/?model=Attachment&model_id=1").contains("\"average\":4.5"));
    }

    /** Yousef rated this lecture before: its row opens it with the average shown and the bar closed to him. */
    @Test
    public void aUserWhoRatedSeesTheAverageAndCannotRateAgain() throws Exception {
        // A second student account whose earlier rating of this lecture is in the seed.
        MainActivity home = (MainActivity) AppRunner.signIn("student2", "student123");
        AppRunner.pickDrawerEntry(home, R.id.videolectures);
        AttachmentActivity a = open(home, "Adding fractions");
        final RatingBar bar = a.findViewById(R.id.rating_bar_c);
        AppRunner.waitFor("his earlier rating as the average", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return bar.getRating() == 4f;
            }
        });
        // The bar opened as an indicator, so this user cannot rate again.
        assertTrue(bar.isIndicator());
    }

    /** Offline, another lecture than the one last opened is not shown with that one's details. */
    @Test
    public void offlineAnotherLectureDoesNotShowTheOneOpenedBefore() throws Exception {
        MainActivity home = list(R.id.videolectures);
        // Opening and finishing makes this lecture the one last shown before going offline.
        open(home, "Adding fractions").finish();
        // With no active network the app sees no connection when the second screen opens.
        Shadows.shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContentSteps.tappable(home.getWindow().getDecorView(), "The water cycle explained").performClick();
        AttachmentActivity other = AppRunner.followTo(AttachmentActivity.class);
        // An empty title means no details were shown, neither fresh ones nor the previous
        // lecture's.
        assertEquals("", text(other, R.id.titleup));
    }

    @Test
    public void youtubeLecturePlaysItsVideoId() throws Exception {
        MainActivity home = list(R.id.videolectures);
        AttachmentActivity a = open(home, "Adding fractions");
        a.findViewById(R.id.bigiconattachment).performClick();
        ShowVideoActivity player = (ShowVideoActivity) AppRunner.follow();
        // The player screen loads the lecture into a WebView, and its last loaded address is
        // compared.
        String loaded = Shadows.shadowOf(ContentSteps.webView(player.getWindow().getDecorView())).getLastLoadedUrl();
        // The address is the embed page for the lecture's video id, with autoplay switched on.
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1", loaded);
    }

    @Test
    public void nonYoutubeLectureStreamsItsFileAndMaterialOpensItsLink() throws Exception {
        MainActivity home = list(R.id.videolectures);
        AttachmentActivity video = open(home, "The water cycle explained");
        // A video that does not come from the video site shows no middle button.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.middlebuttonattachment).getVisibility());
        video.findViewById(R.id.bigiconattachment).performClick();
        ShowNonYoutubeVideo player = (ShowNonYoutubeVideo) AppRunner.follow();
        assertEquals("The water cycle explained", player.getTitle().toString());
        // The player's VideoView streams the lecture's file address.
        assertEquals("https://files.school-portal.example/videos/water.mp4",
                Shadows.shadowOf((android.widget.VideoView) player.findViewById(R.id.VideoView)).getVideoURIString());

        // Switching the drawer entry changes the list on the same home screen.
        AppRunner.pickDrawerEntry(home, R.id.coursematerials);
        AttachmentActivity material = open(home, "Fractions summary");
        TextView button = material.findViewById(R.id.middlebuttonattachment);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Download", button.getText().toString());
        button.performClick();
        // The download opens a viewing intent for another app, which has no component here;
        // AppRunner.follow skips such intents, so it is read directly.
        Intent view = Shadows.shadowOf(material).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://files.school-portal.example/docs/fractions-summary.pdf", view.getDataString());
    }

    @Test
    public void libraryItemOpensFromTheLibraryListAndItsLikeReachesTheServer() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        DigitalLibraryDestailsActivity item = libraryItem(home, "Times tables song");
        assertEquals("Times tables song", text(item, R.id.titleup));
        assertEquals("Mathematics", text(item, R.id.courseattachment));
        assertTrue(text(item, R.id.postedbyattachment).contains("Omar Khalil"));
        // The library item's play button is visible.
        assertEquals(View.VISIBLE, item.findViewById(R.id.play).getVisibility());
        // The seed gives this library item no likes.
        assertEquals("0", text(item, R.id.likecountattachment));
        // The comment count arrives after the screen opens, so the like is tapped only after it
        // shows.
        AppRunner.waitFor("the comment count", () -> text(item, R.id.commentattachmentcount).length() > 0);

        item.findViewById(R.id.likeattachment).performClick();
        // The count goes from 0 to 1 at once, before the server answers.
        assertEquals("1", text(item, R.id.likecountattachment));
        AppRunner.waitFor("the server to hold the like",
                () -> JobSteps.api(item, "/DigitalLibraries/get_library_by_search/?title=Times&").contains("\"like_count\":1"));

        item.finish();
        // libraryItem reloads the library list, so the reopened item shows the server's count of
        // 1.
        DigitalLibraryDestailsActivity again = libraryItem(home, "Times tables song");
        assertEquals("1", text(again, R.id.likecountattachment));
    }

    @Test
    public void expiredSessionWipesTheUserAndReturnsToTheLogin() throws Exception {
        MainActivity home = list(R.id.videolectures);
        // The row is found before the reset, while the list still shows it.
        View row = ContentSteps.tappable(home.getWindow().getDecorView(), "Adding fractions");
        // Restoring the seed now drops the session the app signed in with, so the row's next
        // request is rejected.
        ContentSteps.resetServer();
        row.performClick();
        // The rejected request sends the app back to its splash screen.
        AppRunner.followTo(com.app.classera.SplashScreen.class);
        // The list's own requests still on their way meet the expired session too, and each restarts at the splash.
        android.app.Activity next;
        do {
            next = AppRunner.follow();
        } while (next instanceof com.app.classera.SplashScreen);
        // The sequence of restarts ends on the login screen.
        assertTrue(next instanceof LoginActivity);
        // The stored signed-in user has been removed from the local database.
        assertTrue(new com.app.classera.database.DBHelper(RuntimeEnvironment.getApplication()).getUserLogined().isEmpty());
    }

    @Test
    public void libraryItemAlreadyLikedShowsSoAndUnlikingReachesTheServer() throws Exception {
        MainActivity home = (MainActivity) AppRunner.signIn("student", "student123");
        DigitalLibraryDestailsActivity item = libraryItem(home, "Solar system poster");
        ToggleButton like = item.findViewById(R.id.likeattachment);
        // The seed has this item already liked by the student, with one like.
        assertTrue(like.isChecked());
        assertEquals("1", text(item, R.id.likecountattachment));

        like.performClick();
        assertFalse(like.isChecked());
        // The toggle and the count drop from 1 to 0 at once, before any reply.
        assertEquals("0", text(item, R.id.likecountattachment));
        // The unlike goes to the server in the background.
        AppRunner.waitFor("the server to drop the like", () -> {
            String held = JobSteps.api(item, "/DigitalLibraries/get_library_by_search/?title=Solar&");
            // Both the count and the user's own like flag must show the unlike has been stored.
            return held.contains("\"like_count\":0") && held.contains("\"i_likes\":\"false\"");
        });
    }
}
