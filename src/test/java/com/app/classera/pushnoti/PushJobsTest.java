package com.app.classera.pushnoti;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.app.classera.AppRunner;
import com.app.classera.activities.CustomWebViewActivity;
import com.app.classera.classera_chat.ChatBox;
import com.app.classera.serverside.JobSteps;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.SessionManager;
import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pushes reaching the app (FCM and the legacy GCM listener), and the push token it registers. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void deviceHasAnId() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c9a0e7b21d4c8");
    }

    @Test
    public void fcmPushIsShownAndItsTapOpensTheAnnouncementMarkedSeen() throws Exception {
        AppRunner.signIn("student2", "student123");
        fcm("New announcement", "{\"event\":\"announcement\",\"body\":{\"title\":\"Sports day\",\"announcementId\":\"2\",\"uuid\":\"n-21-4\"}}", "3");

        Notification shown = onlyNotification();
        assertEquals("New announcement", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sports day", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("10001", shown.getChannelId());
        assertEquals(3, lastBadge());

        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        final CustomWebViewActivity page = AppRunner.start(CustomWebViewActivity.class, tap);
        assertEquals("Sports day", page.getTitle().toString());
        AppRunner.waitFor("the announcement text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                WebView web = findWebView(page.getWindow().getDecorView());
                return Shadows.shadowOf(web).getLastLoadDataWithBaseURL() != null
                        && Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Sports day is on Thursday.");
            }
        });
        AppRunner.waitFor("the server to hold the push as seen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "1".equals(notificationOf(21, "n-21-4").getString("seen"));
            }
        });
    }

    @Test
    public void chatFromTheOpenChatAndBadgePushesPostNoNotification() throws Exception {
        AppRunner.signIn("student", "student123");
        AppRunner.start(ChatBox.class, new Intent(app, ChatBox.class).putExtra("receiver_id", "11").putExtra("uName", "Omar Khalil"));

        fcm("Omar Khalil", chat("11", "Omar Khalil", "See you tomorrow"), null);
        assertEquals(0, notifications().size());

        fcm("", "{\"event\":\"badge\"}", "5");
        assertEquals(0, notifications().size());
        assertEquals(5, lastBadge());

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
        final String first = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        AppRunner.waitFor("the sign-in token on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return first.equals(tokenOfThisDevice());
            }
        });
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false));

        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("renewed-token");
        AppRunner.waitFor("the renewed token in place of the old one", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "renewed-token".equals(tokenOfThisDevice()) && !devices().toString().contains(first);
            }
        });
    }

    @Test
    public void legacyGcmPushOpensTheExamWhichMarksItSeen() throws Exception {
        AppRunner.signIn("student2", "student123");
        Intent push = new Intent(app, MyGcmListenerService.class)
                .putExtra("from", "gcm")
                .putExtra("title", "New exam")
                .putExtra("message", "{\"event\":\"exam\",\"uuid\":\"n-21-1\",\"body\":{\"title\":\"Fractions quiz\",\"assignmentId\":\"1\",\"courseId\":\"1\"}}");
        Robolectric.buildService(MyGcmListenerService.class, push).create().startCommand(0, 1);

        Notification shown = onlyNotification();
        assertEquals("New exam", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fractions quiz", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("examdetail", new SessionManager(app, "TYPE").getSessionByKey("type"));

        final ExamInfo exam = AppRunner.start(ExamInfo.class, Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        AppRunner.waitFor("the exam and the push marked seen", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "Fractions quiz".equals(String.valueOf(exam.getTitle()))
                        && "1".equals(notificationOf(21, "n-21-1").getString("seen"));
            }
        });
    }

    // ---- steps

    private void fcm(String title, String message, String badge) {
        Intent push = new Intent(app, MyFirebaseMessagingService.class)
                .putExtra("from", "fcm")
                .putExtra("title", title)
                .putExtra("message", message);
        if (badge != null) {
            push.putExtra("badge", badge);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private static String chat(String userId, String name, String text) {
        return "{\"event\":\"chatmessage\",\"body\":{\"title\":\"" + text + "\",\"user_id\":\"" + userId
                + "\",\"school_id\":\"1\",\"sender_name\":\"" + name + "\"}}";
    }

    private List<Notification> notifications() {
        return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification onlyNotification() {
        List<Notification> all = notifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    private int lastBadge() {
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }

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
            if (devices.getJSONObject(i).getString("device_id").equals("5f3c9a0e7b21d4c8")) {
                return devices.getJSONObject(i).getString("device_token");
            }
        }
        return null;
    }

    private JSONArray devices() throws Exception {
        return new JSONObject(JobSteps.api(app, "/Notifications/get_user_devices/?")).getJSONArray("devices");
    }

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
