/*
 * Walks e-portfolio posts through the app against the seeded server: opening a post from the list,
 * commenting, sharing and opening its file, creating posts with cover, file, course, lesson, type,
 * sharing level and publish time, and editing posts, with saves checked through the server's own
 * view of the post. portfolio reopens the list from the drawer, openPost taps a row and waits for
 * its details, pick writes a small file and returns it as the picker's result, publishOn drives
 * the date and time dialogs, swipeAndTap reveals a row's menu with a swipe, and heldPost reads a
 * stored post back. The last test delays the courses reply to show an edit keeps its course and
 * lesson whichever reply lands first.
 */
package com.app.classera.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.serverside.JobSteps;
import com.app.classera.util.AppController;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.app.classera.activities.ContentSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A student's e-portfolio: read a post from the list, comment, share, open its file; write a new post; edit one. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioJobsTest {

    @Before
    public void startFromTheSeed() throws Exception {
        // Restores the seeded posts so each test finds the same list and a created or edited post
        // does not carry over.
        ContentSteps.resetServer();
    }

    /** Opens the portfolio list from the drawer and waits for its (new) list. */
    private static MainActivity portfolio(final MainActivity home) throws Exception {
        // The list view present before the drawer tap, possibly none, is remembered so the wait
        // below only accepts a newly built list.
        final View before = home.findViewById(R.id.list_of_portfolio);
        AppRunner.pickDrawerEntry(home, R.id.eport);
        // Waiting for a different view instance makes a reopened list reflect the server as it is
        // now, not the list shown before.
        AppRunner.waitFor("the portfolio list", () -> home.findViewById(R.id.list_of_portfolio) != null
                && home.findViewById(R.id.list_of_portfolio) != before);
        return home;
    }

    private static PostsDetailsActivity openPost(MainActivity home, String title) throws Exception {
        // tapRow taps the row showing the title, and the details screen loads its fields after it
        // opens.
        ContentSteps.tapRow((ListView) ContentSteps.viewOf(home, R.id.list_of_portfolio), title);
        final PostsDetailsActivity post = (PostsDetailsActivity) AppRunner.follow();
        // The title is the last thing checked before returning, so callers can read the other
        // fields straight away.
        AppRunner.waitFor("the post", () -> title.equals(text(post, R.id.titleup)));
        return post;
    }

    /** The file the user picks on the device's picker screen, handed back to the request that opened it. */
    private static void pick(Activity screen, View button, String name) throws Exception {
        // A real four-byte file in the cache directory gives the returned URI something to read.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        // Each call removes one queued for-result start, so the next one read belongs to the
        // button's tap.
        while (shadow.getNextStartedActivityForResult() != null) {
            // only the picker this tap opens
        }
        button.performClick();
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // The button must ask for content through ACTION_GET_CONTENT, and the file's URI is
        // returned as the result's data.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void postFromTheListShowsItsCommentsTakesOneAndSharesItsLink() throws Exception {
        MainActivity home = portfolio((MainActivity) AppRunner.signIn("student", "student123"));
        final PostsDetailsActivity post = openPost(home, "My volcano model");
        // Brief, body and author come from the post the server holds.
        assertEquals("A science project.", text(post, R.id.briefattachment));
        assertEquals("Built from clay and baking soda.", text(post, R.id.bodyattachment));
        assertEquals("Sara Nasser", text(post, R.id.postedbyattachment));
        View comments = post.findViewById(R.id.list_attachment_comments);
        // Comments load separately, so both the text and its author are awaited.
        ContentSteps.waitForText(comments, "Great work!");
        ContentSteps.waitForText(comments, "Omar Khalil");

        ((EditText) post.findViewById(R.id.user_comment)).setText("Thank you, teacher!");
        // Submitting sends the comment; it must then show in the list and the box must be emptied.
        post.findViewById(R.id.submit_btn).performClick();
        ContentSteps.waitForText(comments, "Thank you, teacher!");
        assertEquals("", text(post, R.id.user_comment));

        post.findViewById(R.id.share_btn_post).performClick();
        // Sharing starts a chooser, and the real SEND intent rides inside it under EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(post).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("https://me.school-portal.example/PublicProfiles/eportfolio_details/1", link);
        // The shared link is fetched to check it serves a page headed with the post's title.
        assertTrue(ContentSteps.fetch(post, link).contains("<h1>My volcano model</h1>"));

        post.findViewById(R.id.middlebuttonattachment).performClick();
        // The middle button opens the post's attached file with ACTION_VIEW on its URL.
        Intent file = Shadows.shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertEquals("https://files.school-portal.example/eport/volcano-report.pdf", file.getDataString());
    }

    @Test
    public void newPostWithCoverCourseTypeAndSharingIsSavedAndListed() throws Exception {
        MainActivity home = portfolio((MainActivity) AppRunner.signIn("student", "student123"));
        // Waits for the seeded post so the add button is tapped on a loaded list.
        ContentSteps.waitForText(ContentSteps.viewOf(home, R.id.list_of_portfolio), "My volcano model");
        home.findViewById(R.id.fab_add_port).performClick();
        final AddPortfolio add = (AddPortfolio) AppRunner.follow();
        assertEquals("Create Portfolio Post", add.getTitle().toString());
        ((EditText) add.findViewById(R.id.port_title)).setText("Solar oven");
        ((EditText) add.findViewById(R.id.port_post)).setText("Cooking with sunlight.");
        ((EditText) add.findViewById(R.id.port_details)).setText("A box lined with foil.");

        final Spinner courses = add.findViewById(R.id.courses);
        // More than one entry means the courses have arrived, and entry 1 is the first course.
        AppRunner.waitFor("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() > 1);
        assertEquals("Mathematics", courses.getAdapter().getItem(1));
        // ScreenPositions fails the test if no course is labelled "Science".
        courses.setSelection(ScreenPositions.of(courses, "Science"));
        ((Spinner) add.findViewById(R.id.type)).setSelection(1);
        ((Spinner) add.findViewById(R.id.sharing_level)).setSelection(2);

        publishOn(add);
        // The picked date shows as year-month-day; the dialog's month argument is zero-based, so
        // it appears one higher in the field.
        assertEquals("2025-03-05", text(add, R.id.publish_date));
        // The time field carries seconds though the dialog only sets hours and minutes.
        assertEquals("09:30:00", text(add, R.id.publish_time));

        add.findViewById(R.id.add_btn).performClick();
        // With every text filled but no cover picked, the save is refused with a toast and nothing
        // is sent.
        assertEquals("Please fill in all required fields", ShadowToast.getTextOfLatestToast());
        pick(add, add.findViewById(R.id.cover_upload_btn), "oven.png");
        add.findViewById(R.id.add_btn).performClick();
        // The screen must close and the success toast must have been shown at some point, since a
        // later toast could replace it.
        AppRunner.waitFor("the post to be saved", () -> add.isFinishing() && ShadowToast.showedToast("Saved"));

        // The list is reopened so the new post is read from the server.
        portfolio(home);
        PostsDetailsActivity post = openPost(home, "Solar oven");
        assertEquals("Cooking with sunlight.", text(post, R.id.briefattachment));
        assertEquals("A box lined with foil.", text(post, R.id.bodyattachment));
    }

    @Test
    public void teacherPostsOnTheFirstCourseTiedToALessonWithCoverAndFileAndSwapsThemInTheEdit() throws Exception {
        final MainActivity home = portfolio((MainActivity) AppRunner.signIn("teacher", "teacher123"));
        home.findViewById(R.id.fab_add_port).performClick();
        final AddPortfolio add = (AddPortfolio) AppRunner.follow();
        final List<String> asked = new CopyOnWriteArrayList<>();
        // Records the URL of every request the app's queue finishes, for the lesson-query check
        // further down.
        AppRunner.requestQueue(AppController.getInstance()).addRequestFinishedListener(request -> asked.add(request.getUrl()));
        ((EditText) add.findViewById(R.id.port_title)).setText("Fraction wall");
        ((EditText) add.findViewById(R.id.port_post)).setText("A class display.");
        ((EditText) add.findViewById(R.id.port_details)).setText("Strips cut into halves and quarters.");
        final Spinner courses = add.findViewById(R.id.courses);
        AppRunner.waitFor("the courses", () -> courses.getAdapter() != null && courses.getAdapter().getCount() > 1);
        assertEquals("Mathematics", courses.getAdapter().getItem(1));
        courses.setSelection(ScreenPositions.of(courses, "Science"));
        final Spinner lessons = add.findViewById(R.id.lessons);
        // The lessons spinner only shows once a course is picked and its lessons are in.
        AppRunner.waitFor("the course's lessons", () -> lessons.getVisibility() == View.VISIBLE && lessons.getAdapter() != null);
        // A pick asks for the course's lessons once more under the test runner; the teacher picks again once they are in.
        AppRunner.waitForReplies();
        // The current adapter is kept so the wait below can tell when the lessons of the other
        // course replace it.
        final Object science = lessons.getAdapter();
        // Position 1 is the first course; its lessons must replace the previous course's.
        courses.setSelection(1);
        AppRunner.waitForReplies();
        // The other course's list must be new, not empty, and start with the lesson expected for
        // it.
        AppRunner.waitFor("the other course's lessons", () -> lessons.getAdapter() != science && lessons.getAdapter().getCount() > 0
                && "Fractions".equals(lessons.getAdapter().getItem(0)));
        assertEquals("only the chosen course's lessons", 1, lessons.getAdapter().getCount());
        // The lessons are asked for as the signed-in teacher (Omar, user 11), not by the course's lecture id.
        assertTrue(asked.toString(), asked.stream().anyMatch(url -> url.endsWith("&course_id=1&tid=11")));
        lessons.setSelection(ScreenPositions.of(lessons, "Fractions"));
        ((Spinner) add.findViewById(R.id.type)).setSelection(1);
        ((Spinner) add.findViewById(R.id.sharing_level)).setSelection(1);
        publishOn(add);
        pick(add, add.findViewById(R.id.cover_upload_btn), "wall.png");
        // Cover and attachment each go through their own picker, in that order.
        pick(add, add.findViewById(R.id.attachmment_upload_btn), "wall-plan.png");
        add.findViewById(R.id.add_btn).performClick();
        AppRunner.waitFor("the post to be saved", () -> add.isFinishing() && ShadowToast.showedToast("Saved"));

        portfolio(home);
        // The row is found by the new title, swiped open and its edit entry tapped.
        swipeAndTap((ListView) ContentSteps.viewOf(home, R.id.list_of_portfolio), "Fraction wall", home.getString(R.string.edt));
        final AddPortfolio edit = (AddPortfolio) AppRunner.follow();
        // The edit screen receives the post id as a string extra, which heldPost uses to read the
        // stored post.
        String id = edit.getIntent().getStringExtra("id");
        JSONObject held = heldPost(edit, id);
        // The stored course and lesson must be the first course and its lesson picked above, both
        // as strings.
        assertEquals("1", held.getString("course_id"));
        assertEquals("1", held.getString("preparation_id"));
        // Cover and file URLs end in the names of the picked files.
        assertEquals("https://files.school-portal.example/eport/wall.png", held.getString("cover"));
        assertEquals("https://files.school-portal.example/eport/wall-plan.png", held.getString("file_url"));

        AppRunner.waitFor("the post in the form", () -> "Fraction wall".equals(text(edit, R.id.port_title)));
        // Both the form text and the courses list must be in before new files are picked, or the
        // edit could save an incomplete form.
        AppRunner.waitFor("the courses", () -> ((Spinner) edit.findViewById(R.id.courses)).getAdapter() != null);
        // In the edit form the cover is replaced by tapping the cover image itself.
        pick(edit, edit.findViewById(R.id.cover_image), "wall-finished.png");
        pick(edit, edit.findViewById(R.id.attachmment_upload_btn), "wall-plan-2.png");
        edit.findViewById(R.id.edit_btn).performClick();
        // The server is polled until both URLs show the newly picked files.
        AppRunner.waitFor("the new cover and file on the server", () -> {
            JSONObject post = heldPost(edit, id);
            return "https://files.school-portal.example/eport/wall-finished.png".equals(post.getString("cover"))
                    && "https://files.school-portal.example/eport/wall-plan-2.png".equals(post.getString("file_url"));
        });
    }

    @Test
    public void editedPostKeepsItsSettingsAndShowsTheNewText() throws Exception {
        MainActivity home = portfolio((MainActivity) AppRunner.signIn("student", "student123"));
        swipeAndTap((ListView) ContentSteps.viewOf(home, R.id.list_of_portfolio), "My volcano model", home.getString(R.string.edt));
        final AddPortfolio edit = (AddPortfolio) AppRunner.follow();
        // The same screen serves editing: the edit button shows and the add button is hidden.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.edit_btn).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.add_btn).getVisibility());
        AppRunner.waitFor("the post in the form", () -> "My volcano model".equals(text(edit, R.id.port_title)));
        AppRunner.waitFor("the courses", () -> ((Spinner) edit.findViewById(R.id.courses)).getAdapter() != null);
        // Type, sharing level and publish time are restored from the stored post.
        assertEquals(1, ((Spinner) edit.findViewById(R.id.type)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) edit.findViewById(R.id.sharing_level)).getSelectedItemPosition());
        assertEquals("10:00:00", text(edit, R.id.publish_time));

        ((EditText) edit.findViewById(R.id.port_details)).setText("Built from clay, baking soda and vinegar.");
        // Only the details text changes before saving.
        edit.findViewById(R.id.edit_btn).performClick();
        AppRunner.waitFor("the post to be saved", () -> edit.isFinishing() && ShadowToast.showedToast("Saved"));

        final PostsDetailsActivity post = openPost(portfolio(home), "My volcano model");
        // The details screen must show the new text read back from the server.
        AppRunner.waitFor("the edited post", () -> "Built from clay, baking soda and vinegar.".equals(text(post, R.id.bodyattachment)));
    }

    @Test
    public void teacherChangesOnlyTheTitleAndThePostKeepsItsCourseAndLessonWhicheverReplyComesFirst() throws Exception {
        MainActivity home = portfolio((MainActivity) AppRunner.signIn("teacher", "teacher123"));
        // The first edit runs with replies in their normal order.
        JSONObject held = editTitle(home, "Story map", "Story map of the fable", false);
        assertEquals("English, not the first course", "3", held.getString("course_id"));
        assertEquals("Irregular verbs, not English's first lesson", "1400", held.getString("preparation_id"));

        // The second edit starts from the renamed post and lets the post's reply reach the form
        // before the courses'.
        held = editTitle(portfolio(home), "Story map of the fable", "Story map, final", true);
        assertEquals("English, with the post's reply first", "3", held.getString("course_id"));
        assertEquals("Irregular verbs, with the post's reply first", "1400", held.getString("preparation_id"));
    }

    /** Edits only a post's title once its form is filled and saves it; the courses' reply is held back when asked. */
    private static JSONObject editTitle(MainActivity home, String title, String newTitle, boolean postFirst) throws Exception {
        // The list is read before the optional delay so the swipe works on the list now shown.
        ListView list = (ListView) ContentSteps.viewOf(home, R.id.list_of_portfolio);
        if (postFirst) {
            // Asks the server to hold the teacher-courses replies for 1500 ms, so the post's own
            // reply reaches the form first.
            AppRunner.fetch("https://api.edu-portal.example/stub/delay?path=/Teachers/get_teacher_courses&ms=1500", null, null);
        }
        swipeAndTap(list, title, home.getString(R.string.edt));
        final AddPortfolio edit = (AddPortfolio) AppRunner.follow();
        final Spinner courses = edit.findViewById(R.id.courses);
        AppRunner.waitFor("the post in the form", () -> title.equals(text(edit, R.id.port_title)));
        if (postFirst) {
            // With the delay, the form already holds the title while the courses list has no
            // adapter yet, proving the reply order.
            assertEquals("the post's reply came before the courses'", null, courses.getAdapter());
        }
        AppRunner.waitFor("the courses", () -> courses.getAdapter() != null);
        // All pending replies and a finished layout are awaited, so course and lesson selections
        // have settled before the title is changed.
        AppRunner.waitForReplies();
        AppRunner.waitFor("the form laid out", () -> !edit.getWindow().getDecorView().isLayoutRequested());
        ((EditText) edit.findViewById(R.id.port_title)).setText(newTitle);
        edit.findViewById(R.id.edit_btn).performClick();
        // The id comes from the intent the edit screen was started with.
        String id = edit.getIntent().getStringExtra("id");
        // Polled until the server holds the new title, then the post is read once more for the
        // caller's course and lesson checks.
        AppRunner.waitFor("the new title on the server", () -> newTitle.equals(heldPost(edit, id).getString("title")));
        return heldPost(edit, id);
    }

    /** Sets the publishing date and time through their pickers. */
    private static void publishOn(AddPortfolio add) {
        add.findViewById(R.id.publish_date).performClick();
        // The click opens a date dialog, the newest dialog shown.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the date dialog's callback and dismissal finish before the
        // time field is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.publish_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are on a 24-hour scale, shown as 09:30:00 in the field.
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Swipes the list's row left as a finger does, which reveals its menu, and taps the menu's entry. */
    private static void swipeAndTap(ListView list, String rowText, String entry) throws Exception {
        // rowOf finds the laid-out row showing the text; its vertical middle is the swipe's
        // height.
        View row = ContentSteps.rowOf(list, rowText);
        float y = row.getTop() + row.getHeight() / 2f;
        // The swipe starts 10 px in from the list's right edge.
        float from = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // A short first move lets the list take the gesture as a horizontal drag before the long
        // move to 10 px from the left.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 40, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, y, 0));
        // A positive horizontal scroll on the row means the swipe opened its menu.
        assertTrue("the row's menu shows", row.getScrollX() > 0);
        // The menu entry is found by its visible text within the row.
        ContentSteps.tappable(row, entry).performClick();
    }

    /** The post as the server holds it. */
    private static JSONObject heldPost(Activity screen, String id) throws Exception {
        // The server's reply nests the stored post under result and then post.
        return new JSONObject(JobSteps.api(screen, "/PublicProfiles/view_post?post_id=" + id + "&"))
                .getJSONObject("result").getJSONObject("post");
    }

    /** Position of an entry in a spinner of strings. */
    private static final class ScreenPositions {
        static int of(Spinner spinner, String entry) {
            // Items are compared through String.valueOf, so adapters holding non-string items
            // still match on their text.
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                    return i;
                }
            }
            // An entry the spinner does not offer fails the test with its name.
            throw new AssertionError(entry + " not offered");
        }
    }
}
