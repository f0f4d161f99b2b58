/*
 * Exercises the notification list reached by tapping noti_ic_header on the home screen. openList
 * signs in, taps it, follows to NotificationListActivity and waits for an exact row count. titles
 * and row build each row through the adapter's getView to read or click it. seenOnServer and
 * allowNotification read server state back through JobSteps, confirming that a tap or the push
 * switch reached the server. The tests cover templated titles, marking an entry seen on open,
 * loading the next page at the end of the list, refresh going back to the first page, the push
 * switch, and a parent's child pictures.
 */
package com.app.classera.pushnoti;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.serverside.JobSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notification list behind the bell in the home screen's header, and the unseen count next to it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListJobsTest {

    /**
     * Application context used by the server reads in seenOnServer and allowNotification.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsTemplatedTitlesAndATapOpensTheMailMarkedSeen() throws Exception {
        // student2 is expected to have exactly 4 notifications.
        final NotificationListActivity list = openList("student2", "student123", 4);
        assertEquals(4, titles(list).size());
        // contains on a list compares whole strings, so the double spaces in these templated
        // titles must match exactly.
        assertTrue(titles(list).contains("New exam:  Fractions quiz  was published"));
        assertTrue(titles(list).contains("New message:  School trip"));
        assertTrue(titles(list).contains("New announcement: Sports day"));

        // Clicks a row view built by the adapter, and the started activity is then read from the
        // application's shadow.
        row(list, "New message:  School trip").performClick();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MailBoxDetails.class.getName(), opened.getComponent().getClassName());
        // The message id travels as the string extra msgId.
        assertEquals("2", opened.getStringExtra("msgId"));
        AppRunner.waitFor("the server to hold the notification as seen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait passes once the server's seen field for uuid n-21-2 of user 21 reads
                // "1".
                return "1".equals(seenOnServer(21, "n-21-2"));
            }
        });
    }

    /**
     * The teacher's first page holds 19 rows, and reaching the end must grow the adapter to 21.
     */
    @Test
    public void scrollingToTheEndLoadsTheNextPageAndSvaEntriesNeverShow() throws Exception {
        final NotificationListActivity list = openList("teacher", "teacher123", 19);
        final ListView view = list.findViewById(R.id.list_all_n);
        AppRunner.swipeToTheEnd(view);
        AppRunner.waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getAdapter().getCount() == 21;
            }
        });
        List<String> titles = titles(list);
        assertTrue(titles.contains("Homework submitted: Homework 1"));
        // Checked on the joined list string, so the text must not appear even as part of another
        // title.
        assertFalse(titles.toString().contains("Attendance survey"));
    }

    /**
     * Both pages are loaded and the end is reached again. onRefresh must then fall back to the 19
     * rows of the first page, and a further swipe to the end must load the second page once more.
     */
    @Test
    public void pullToRefreshAfterTheLastPageLoadsTheNextPageAgain() throws Exception {
        final NotificationListActivity list = openList("teacher", "teacher123", 19);
        final ListView view = list.findViewById(R.id.list_all_n);
        AppRunner.swipeToTheEnd(view);
        waitForRows(list, 21);
        AppRunner.swipeToTheEnd(view);

        // onRefresh is called directly instead of through a pull gesture.
        list.onRefresh();
        waitForRows(list, 19);
        AppRunner.swipeToTheEnd(view);
        waitForRows(list, 21);
    }

    @Test
    public void switchTurnsServerPushOffAndOn() throws Exception {
        final NotificationListActivity list = openList("student", "student123", 4);
        final Switch push = list.findViewById(R.id.change_noti_settings);
        AppRunner.waitFor("the switch to show the server's setting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The switch shows checked once the server's setting arrives, so the first click
                // below turns push off.
                return push.isChecked();
            }
        });
        push.performClick();
        AppRunner.waitFor("push off on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // allowNotification returns the field as a string, hence the comparison with
                // "false" and "true".
                return "false".equals(allowNotification());
            }
        });
        push.performClick();
        AppRunner.waitFor("push on again on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "true".equals(allowNotification());
            }
        });
    }

    @Test
    public void parentSeesTheChildsPictureOnTheChildsEntries() throws Exception {
        // JobSteps.parentHomeFor gives a parent's home screen for the named child, and the
        // notification icon is then tapped as in openList.
        MainActivity home = JobSteps.parentHomeFor("Sara");
        home.findViewById(R.id.noti_ic_header).performClick();
        final NotificationListActivity list = (NotificationListActivity) AppRunner.follow();
        waitForRows(list, 2);

        LinearLayout homework = row(list, "New homework: Fraction worksheet").findViewById(R.id.child_images);
        // The child's homework entry carries exactly one ImageView in child_images, while the
        // School trip entry carries none.
        assertEquals(1, homework.getChildCount());
        assertTrue(homework.getChildAt(0) instanceof ImageView);
        assertEquals(0, ((LinearLayout) row(list, "School trip").findViewById(R.id.child_images)).getChildCount());
    }

    // ---- steps

    private NotificationListActivity openList(String user, String password, int rows) throws Exception {
        // Waiting for the exact row count before returning means each test starts on a fully
        // loaded first page.
        MainActivity home = (MainActivity) AppRunner.signIn(user, password);
        home.findViewById(R.id.noti_ic_header).performClick();
        NotificationListActivity list = (NotificationListActivity) AppRunner.follow();
        waitForRows(list, rows);
        return list;
    }

    private static void waitForRows(NotificationListActivity list, final int rows) throws Exception {
        final ListView view = list.findViewById(R.id.list_all_n);
        AppRunner.waitFor(rows + " notifications", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An adapter that is not set yet counts as not ready instead of throwing.
                return view.getAdapter() != null && view.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Builds every row fresh with getView(i, null, view), so titles come from all adapter items,
     * including rows not on screen.
     */
    private static List<String> titles(NotificationListActivity list) {
        ListView view = list.findViewById(R.id.list_all_n);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            titles.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.not_title)).getText().toString());
        }
        return titles;
    }

    /** The row as the list shows it (the view the user taps). */
    private static View row(NotificationListActivity list, String title) {
        ListView view = list.findViewById(R.id.list_all_n);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            // Matches with contains and returns the first hit, so School trip finds the row titled
            // New message:  School trip.
            if (((TextView) row.findViewById(R.id.not_title)).getText().toString().contains(title)) {
                return row;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    /**
     * Reads page 0 of the user's notifications and returns the seen field of the entry with the
     * given uuid as a string. An absent uuid fails the test, so the entry must be on that first
     * page.
     */
    private String seenOnServer(int userId, String uuid) throws Exception {
        JSONArray all = new JSONObject(JobSteps.get(app, "https://cns.edu-portal.example/api/v1/users/" + userId + "/notifications?page=0"))
                .getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("uuid").equals(uuid)) {
                return all.getJSONObject(i).getString("seen");
            }
        }
        throw new AssertionError(uuid + " not on the server");
    }

    /**
     * Returns User.allow_notification from the notification option call as a string.
     */
    private String allowNotification() throws Exception {
        return new JSONObject(JobSteps.api(app, "/NotificationsTemplates/get_notification_option/?"))
                .getJSONObject("User").getString("allow_notification");
    }
}
