/*
 * Delivers pushes the way a host delivers them and checks what the app posts and opens. fcm and
 * gcm build an intent with from, title and message extras and pass it to deliver. receive expects
 * deliver's result to name the service that declares the push's action, then creates that service
 * and runs one start command. Posted notifications are read from the shadow NotificationManager,
 * and taps are replayed by starting the intent saved in a notification's PendingIntent. Badge
 * counts come from the latest badge broadcast, and seen flags and device tokens are read from the
 * server through JobSteps. Each test signs in first, and @Before fixes ANDROID_ID so that
 * tokenOfThisDevice can find this device's row.
 */
package com.app.classera.pushnoti;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.app.classera.AppRunner;
import com.app.classera.activities.AssessmentsDetails;
import com.app.classera.activities.CustomWebViewActivity;
import com.app.classera.activities.ReportCardDetail;
import com.app.classera.classera_chat.ChatBox;
import com.app.classera.serverside.JobSteps;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.SessionManager;
import com.google.android.gms.gcm.GcmListenerService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Pushes reaching the app (FCM and the legacy GCM listener), and the push token it registers. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Application context for system services, preferences and server reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasAnId() {
        // tokenOfThisDevice compares the server's device_id with this same string, so the two must
        // change together.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0e7b21d4c8");
    }

    @Test
    public void fcmPushIsShownAndItsTapOpensTheAnnouncementMarkedSeen() throws Exception {
        AppRunner.signIn("student2", "student123");
        // The badge extra "3" must reach the badge broadcast as the integer 3 read by lastBadge.
        fcm("New announcement", "{\"event\":\"announcement\",\"body\":{\"title\":\"Sports day\",\"announcementId\":\"2\",\"uuid\":\"n-21-4\"}}", "3");

        Notification shown = onlyNotification();
        assertEquals("New announcement", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sports day", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("10001", shown.getChannelId());
        assertEquals(3, lastBadge());

        // getSavedIntent returns the intent wrapped in the PendingIntent, and starting it directly
        // reproduces the user's tap.
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        final CustomWebViewActivity page = AppRunner.start(CustomWebViewActivity.class, tap);
        // The announcement's title becomes the activity title.
        assertEquals("Sports day", page.getTitle().toString());
        AppRunner.waitFor("the announcement text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WebView web = findWebView(page.getWindow().getDecorView());
                // The body is checked in the HTML handed to loadDataWithBaseURL, read back from
                // the WebView's shadow.
                return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                        && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Sports day is on Thursday.");
            }
        });
        AppRunner.waitFor("the server to hold the push as seen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Opening the announcement is what marks n-21-4 seen for user 21, so this wait
                // comes after the page has opened.
                return "1".equals(notificationOf(21, "n-21-4").getString("seen"));
            }
        });
    }

    /**
     * Covers three pushes. A chat push from the sender whose chat is open posts nothing. A
     * badge-only push posts nothing but broadcasts badge 5. A chat push from another sender posts
     * a notification whose tap opens ChatBox for that sender.
     */
    @Test
    public void chatFromTheOpenChatAndBadgePushesPostNoNotification() throws Exception {
        AppRunner.signIn("student", "student123");
        // ChatBox is opened for receiver 11 before any push, which is what should keep the first
        // chat push silent.
        AppRunner.start(ChatBox.class, new Intent(app, ChatBox.class).putExtra("receiver_id", "11").putExtra("uName", "Omar Khalil"));

        fcm("Omar Khalil", chat("11", "Omar Khalil", "See you tomorrow"), null);
        assertEquals(0, notifications().size());

        // Empty title and a body holding only the badge event; the badge extra must still be
        // broadcast.
        fcm("", "{\"event\":\"badge\"}", "5");
        assertEquals(0, notifications().size());
        assertEquals(5, lastBadge());

        // Sender 12 is not the open chat, so this push is expected to post the test's only
        // notification.
        fcm("Mona Saleh", chat("12", "Mona Saleh", "Bring your book"), null);
        Notification shown = onlyNotification();
        assertEquals("Bring your book", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ChatBox.class.getName(), tap.getComponent().getClassName());
        assertEquals("12", tap.getStringExtra("receiver_id"));
    }

    @Test
    public void pushTokenIsRegisteredAtSignInAndReplacedWhenRenewed() throws Exception {
        AppRunner.signIn("student", "student123");
        // The current token is read from FirebaseInstanceId so it can be compared with the
        // server's row for this device.
        final String first = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        AppRunner.waitFor("the sign-in token on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return first.equals(tokenOfThisDevice());
            }
        });
        // The app records the token as sent when the server's reply comes, after the server holds it.
        AppRunner.waitFor("the token recorded as sent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The default is false, so a preference that was never written reads as not sent.
                return PreferenceManager.getDefaultSharedPreferences(app).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
            }
        });

        // Creates the messaging service directly and calls onNewToken, as happens when the token
        // is renewed.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("renewed-token");
        AppRunner.waitFor("the renewed token in place of the old one", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Both parts are needed: this device's row must hold the new token, and no device
                // entry may still hold the first one. Adding a second row instead of replacing the
                // old token therefore fails.
                return "renewed-token".equals(tokenOfThisDevice()) && !devices().toString().contains(first);
            }
        });
    }

    @Test
    public void legacyGcmPushOpensTheExamWhichMarksItSeen() throws Exception {
        AppRunner.signIn("student2", "student123");
        // The legacy payload carries uuid beside body, whereas the FCM announcement carries it
        // inside body.
        gcm("New exam", "{\"event\":\"exam\",\"uuid\":\"n-21-1\",\"body\":{\"title\":\"Fractions quiz\",\"assignmentId\":\"1\",\"courseId\":\"1\"}}");

        Notification shown = onlyNotification();
        assertEquals("New exam", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fractions quiz", shown.extras.getString(Notification.EXTRA_TEXT));
        // The push also stores examdetail under key type in the TYPE session, read back through
        // SessionManager.
        assertEquals("examdetail", new SessionManager(app, "TYPE").getSessionByKey("type"));

        final ExamInfo exam = AppRunner.start(ExamInfo.class, Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        AppRunner.waitFor("the exam and the push marked seen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Waits for both the loaded title and the server's seen flag, since either can
                // arrive after the activity starts. String.valueOf turns a missing title into
                // "null" rather than throwing.
                return "Fractions quiz".equals(String.valueOf(exam.getTitle()))
                        && "1".equals(notificationOf(21, "n-21-1").getString("seen"));
            }
        });
    }

    /**
     * Two announcements posted back to back must both stay posted, and each tap must open its own
     * text. A second push that replaced the first, or whose tap reopened the first item, fails.
     */
    @Test
    public void twoPushesInARowAreBothShownAndEachTapOpensItsOwnItem() throws Exception {
        AppRunner.signIn("student2", "student123");
        fcm("New announcement", "{\"event\":\"announcement\",\"body\":{\"title\":\"Welcome back\",\"announcementId\":\"1\",\"uuid\":\"n-21-3\"}}", null);
        fcm("New announcement", "{\"event\":\"announcement\",\"body\":{\"title\":\"Sports day\",\"announcementId\":\"2\",\"uuid\":\"n-21-4\"}}", null);
        assertEquals(2, notifications().size());
        assertAnnouncementOpens(shownWithText("Welcome back"), "Welcome to the new semester.");
        assertAnnouncementOpens(shownWithText("Sports day"), "Sports day is on Thursday.");
    }

    @Test
    public void assessmentAndReportCardPushesOpenTheirScreensShowingTheirItems() throws Exception {
        AppRunner.signIn("student", "student123");
        fcm("New assessment", "{\"event\":\"Assessments\",\"body\":{\"title\":\"Class participation\",\"assessmentId\":\"1\",\"uuid\":\"a-1\"}}", null);
        // tap() reads the activity class from the PendingIntent, so the next assertion checks
        // which screen the push routes to.
        final Activity assessment = tap(onlyNotification());
        assertEquals(AssessmentsDetails.class, assessment.getClass());
        AppRunner.waitFor("the assessment's marks", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the assessment's text as well as the screen class, showing that the item
                // was loaded by its id.
                return AppRunner.visibleTexts(assessment.getWindow().getDecorView()).containsAll(Arrays.asList("Full mark: 10", "Asks questions"));
            }
        });

        // Sent while the assessment notification is still posted, so the new one is found by
        // title; onlyNotification would see two.
        gcm("New report card", "{\"event\":\"ReportCards\",\"uuid\":\"r-1\",\"body\":{\"title\":\"Mid-term report\",\"reportCardId\":\"1\"}}");
        final Activity card = tap(shownWithTitle("New report card"));
        assertEquals(ReportCardDetail.class, card.getClass());
        AppRunner.waitFor("the report card's courses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Mid-term report".equals(String.valueOf(card.getTitle()))
                        && AppRunner.visibleTexts(card.getWindow().getDecorView()).contains("Mathematics");
            }
        });
    }

    @Test
    public void assignmentPushPostsANotificationOpeningTheAssignment() throws Exception {
        AppRunner.signIn("student", "student123");
        // assignmentId 3 and courseId 1 travel in the body, and the tap must reach ExamInfo, the
        // same screen the exam push opens.
        fcm("New assignment", "{\"event\":\"Assignment\",\"body\":{\"title\":\"Fraction worksheet\",\"assignmentId\":\"3\",\"courseId\":\"1\",\"uuid\":\"s-1\"}}", null);
        Notification shown = onlyNotification();
        assertEquals("Fraction worksheet", shown.extras.getString(Notification.EXTRA_TEXT));
        final Activity assignment = tap(shown);
        assertEquals(ExamInfo.class, assignment.getClass());
        AppRunner.waitFor("the assignment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Fraction worksheet".equals(String.valueOf(assignment.getTitle()));
            }
        });
    }

    /**
     * Both pushes go through one service instance. The service is built with the announcement,
     * then withIntent swaps in the grade push, which has no title in its body. Its notification
     * text must be null rather than the announcement's text left over.
     */
    @Test
    public void gradePushAfterAnAnnouncementDoesNotShowTheAnnouncementsText() throws Exception {
        AppRunner.signIn("student2", "student123");
        ServiceController<MyFirebaseMessagingService> service = Robolectric.buildService(MyFirebaseMessagingService.class,
                FirebaseMessagingService.deliver(app, fcmPush("New announcement", "{\"event\":\"announcement\",\"body\":{\"title\":\"Sports day\",\"announcementId\":\"2\",\"uuid\":\"n-21-4\"}}")));
        // Start id 1 runs the announcement, and the next call runs the grade push on the same
        // instance with start id 2.
        service.create().startCommand(0, 1);
        service.withIntent(FirebaseMessagingService.deliver(app, fcmPush("New grade", "{\"event\":\"Grade\",\"body\":{\"uuid\":\"g-1\"}}"))).startCommand(0, 2);
        assertEquals(2, notifications().size());
        assertNull(shownWithTitle("New grade").extras.getString(Notification.EXTRA_TEXT));
    }

    // ---- steps

    /** A push through FCM: sent with the action the app's messaging service declares in its manifest. */
    private void fcm(String title, String message, String badge) throws Exception {
        // A null badge leaves the extra off entirely instead of sending an empty value.
        Intent push = fcmPush(title, message);
        if (badge != null) {
            push.putExtra("badge", badge);
        }
        receive(FirebaseMessagingService.deliver(app, push));
    }

    /**
     * from, title and message are the extras every push here carries, and the JSON payload is the
     * message string.
     */
    private static Intent fcmPush(String title, String message) {
        return new Intent().putExtra("from", "fcm").putExtra("title", title).putExtra("message", message);
    }

    /** A push through the legacy GCM listener, by its receive action. */
    private void gcm(String title, String message) throws Exception {
        // Same extras as fcmPush, with from set to gcm and no badge.
        receive(GcmListenerService.deliver(app, new Intent().putExtra("from", "gcm").putExtra("title", title).putExtra("message", message)));
    }

    /** Runs the service the push was delivered to, as the host runs a started service. */
    private static void receive(Intent delivered) throws Exception {
        // A null result means no declared service matched the push, reported with this message
        // instead of a NullPointerException on the next line.
        assertNotNull("no service of the app declares the push's action", delivered);
        // The service class is loaded by the name in the resolved component, so the push reaches
        // whichever service the app declares for that action.
        Class<? extends Service> service = Class.forName(delivered.getComponent().getClassName()).asSubclass(Service.class);
        // Each push gets a freshly built service, run with start id 1.
        Robolectric.buildService(service, delivered).create().startCommand(0, 1);
    }

    /** Taps the notification: the screen its PendingIntent opens. */
    private static Activity tap(Notification shown) throws Exception {
        // The saved intent names the activity, whose class is loaded from its component and then
        // started with that same intent.
        Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        return AppRunner.start(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
    }

    private void assertAnnouncementOpens(Notification shown, final String text) throws Exception {
        // Passes once the opened page's WebView has been given HTML containing text.
        final Activity page = tap(shown);
        AppRunner.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WebView web = findWebView(page.getWindow().getDecorView());
                return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                        && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains(text);
            }
        });
    }

    /**
     * Returns the first posted notification whose EXTRA_TEXT equals text exactly; none fails the
     * test.
     */
    private Notification shownWithText(String text) {
        for (Notification n : notifications()) {
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        throw new AssertionError("no notification shows " + text);
    }

    /**
     * Same search as shownWithText, matched on EXTRA_TITLE.
     */
    private Notification shownWithTitle(String title) {
        for (Notification n : notifications()) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                return n;
            }
        }
        throw new AssertionError("no notification titled " + title);
    }

    /**
     * Builds a chatmessage event by string concatenation, inserting the values unescaped, so they
     * must not contain quotes or backslashes.
     */
    private static String chat(String userId, String name, String text) {
        return "{\"event\":\"chatmessage\",\"body\":{\"title\":\"" + text + "\",\"user_id\":\"" + userId
                + "\",\"school_id\":\"1\",\"sender_name\":\"" + name + "\"}}";
    }

    private List<Notification> notifications() {
        // Every notification the shadow NotificationManager holds as posted at the time of the
        // call.
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Fails unless exactly one notification is posted, so in a test that uses it, earlier pushes
     * must post none.
     */
    private Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /**
     * Scans broadcasts from newest to oldest and returns badge_count of the latest
     * BADGE_COUNT_UPDATE, so badges 3 then 5 give 5. It returns -1 when none was sent or the extra
     * is missing.
     */
    private int lastBadge() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

    /**
     * Reads page 0 only, so the uuid must be among the user's first page of notifications; the
     * whole matching entry is returned.
     */
    private JSONObject notificationOf(int userId, String uuid) throws Exception {
        JSONArray list = new JSONObject(JobSteps.get(app, "https://cns.edu-portal.example/api/v1/users/" + userId + "/notifications?page=0"))
                .getJSONArray("notifications");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("uuid").equals(uuid)) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError(uuid + " not on the server");
    }

    /** The token the server holds for this phone (by its device id), or null. */
    private String tokenOfThisDevice() throws Exception {
        JSONArray devices = devices();
        for (int i = 0; i < devices.length(); i++) {
            // The first row whose device_id matches supplies the token.
            if (devices.getJSONObject(i).getString("device_id").equals("5f3c9a0e7b21d4c8")) {
                return devices.getJSONObject(i).getString("device_token");
            }
        }
        return null;
    }

    private JSONArray devices() throws Exception {
        // The devices array from the server's device list for the signed-in user.
        return new JSONObject(JobSteps.api(app, "/Notifications/get_user_devices/?")).getJSONArray("devices");
    }

    /**
     * Depth-first search from v that returns the first WebView found, or null when the tree holds
     * none.
     */
    static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
