package com.app.classera.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.util.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Small steps shared by the activity job tests: start the next screen with its controller, find rows, ask the server. */
final class ScreenSteps {

    private ScreenSteps() {
    }

    /** Waits for the next started activity of this app and starts it, keeping its controller (to pause/resume it later). */
    static <T extends Activity> ActivityController<T> startNext(Class<T> type) throws Exception {
        final Intent[] next = new Intent[1];
        AppRunner.waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                do {
                    next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } while (next[0] != null && next[0].getComponent() == null);
                return next[0] != null;
            }
        });
        if (!next[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The next intent the app started (for another app or this one), or fails. */
    static Intent nextIntent() throws Exception {
        final Intent[] next = new Intent[1];
        AppRunner.waitFor("an intent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /**
     * Spinners select as on a device: setSelection only moves the selection, and the listener hears of it once, after
     * the next layout (Robolectric's default calls the listener at once on every setSelection, even to the same
     * position, so a listener that selects again recurses). Call from @Before; {@link #spinnersAsDefault} from @After.
     */
    static void spinnersAsOnDevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    static void spinnersAsDefault() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Lets the screen lay out and run what it posted, as the time before a user's next tap does. */
    static void settle() {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Position of the entry whose text is the given one in an adapter of strings. */
    static int position(android.widget.AdapterView<?> view, String text) {
        Adapter a = view.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (String.valueOf(a.getItem(i)).equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Position of the list row showing the given text. */
    static int row(android.widget.AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppRunner.visibleTexts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** GET of a path on the signed-in user's api host (query pairs after the access token), with the user's token. */
    static String server(Context context, String path, String query) throws Exception {
        return call(context, path, query, null);
    }

    static String server(Context context, String path) throws Exception {
        return call(context, path, "", null);
    }

    /** POST of a form to a path on the signed-in user's api host, with the user's token. */
    static String post(Context context, String path, String form) throws Exception {
        return call(context, path, "", form);
    }

    /** The token another user gets on signing in (to see the server's data as that user sees it). */
    static String tokenOf(Context context, String user, String password) throws Exception {
        return new org.json.JSONObject(AppRunner.fetch(new SessionManager(context, "URLANDACCESS").getSessionByKey("url") + "/users/users_login?", null,
                "username=" + user + "&password=" + password)).getString("auth_token");
    }

    /** GET of a path on the api host with another user's token. */
    static String serverAs(Context context, String token, String path, String query) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        return AppRunner.fetch(urls.getSessionByKey("url") + path + urls.getSessionByKey("acc") + query, token, null);
    }

    /** GET of a full url with the signed-in user's token (hosts other than the api host). */
    static String get(Context context, String url) throws Exception {
        return AppRunner.fetch(url, new SessionManager(context, "Auth").getSessionByKey("auth"), null);
    }

    private static String call(Context context, String path, String query, String form) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        return AppRunner.fetch(urls.getSessionByKey("url") + path + urls.getSessionByKey("acc") + query,
                new SessionManager(context, "Auth").getSessionByKey("auth"), form);
    }

    /** The dialog on screen, once one shows. */
    static android.app.Dialog dialog() throws Exception {
        AppRunner.waitFor("a dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the entry with the given text in the list of the dialog on screen. */
    static void pickInDialog(String text) throws Exception {
        ListView list = ((android.support.v7.app.AlertDialog) dialog()).getListView();
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Taps an entry of the popup menu on screen. */
    static void pickInPopup(int itemId) {
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Shadows.shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /** Signs a teacher in, taps the course on the teacher's first screen and picks an entry of its dialog. */
    static Activity teacherCourse(String user, String password, String course, int option) throws Exception {
        return teacherCourse(AppRunner.signIn(user, password), course, option);
    }

    /** On the signed-in teacher's first screen, taps the course and picks an entry of its dialog. */
    static Activity teacherCourse(Activity home, String course, int option) throws Exception {
        final ListView courses = home.findViewById(com.app.classera.R.id.list_of_t_courses);
        AppRunner.waitFor("the teacher's courses", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return courses.getAdapter() != null && courses.getAdapter().getCount() > 0;
            }
        });
        int i = row(courses, course);
        courses.performItemClick(courses.getAdapter().getView(i, null, courses), i, i);
        ListView options = ((android.support.v7.app.AlertDialog) dialog()).getListView();
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        return AppRunner.follow();
    }

    /** Waits until a list shows a row with the given text and gives its position. */
    static int waitForRow(final android.widget.AdapterView<?> list, final String text) throws Exception {
        AppRunner.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (list.getAdapter() == null) {
                    return false;
                }
                try {
                    row(list, text);
                    return true;
                } catch (AssertionError e) {
                    return false;
                }
            }
        });
        return row(list, text);
    }

    /** The row view at a position, as the list lays it out. */
    static android.view.View rowView(android.widget.AdapterView<?> list, int position) {
        settle();
        android.view.View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, (android.view.ViewGroup) list);
    }
}
