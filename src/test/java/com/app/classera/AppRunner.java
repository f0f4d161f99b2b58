package com.app.classera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.app.classera.util.AppController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric as the Android host would: it starts an activity, lets the main looper and the
 * app's background requests (to the server replacement) run, and follows each activity that the app starts.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** The controller of the last activity of each type started here, to take it through the host's later steps. */
    private static final Map<Class<?>, ActivityController<?>> CONTROLLERS = new HashMap<>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(type, controller);
        return controller.get();
    }

    /** The host's steps when another screen covers the activity and the user comes back to it (back). */
    public static void comeBackTo(Activity activity) {
        CONTROLLERS.get(activity.getClass()).pause().stop().restart().resume();
    }

    /** Runs the main looper, with real time passing for the background threads, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The application's Volley queue, made on its first request (null before). */
    public static RequestQueue requestQueue(AppController app) throws ReflectiveOperationException {
        Field queue = AppController.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        return (RequestQueue) queue.get(app);
    }

    /** Waits until every request the app has sent is answered and its reply delivered. */
    public static void waitForReplies() throws Exception {
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        final Set<?> asked = (Set<?>) current.get(requestQueue(AppController.getInstance()));
        waitFor("every reply", () -> {
            synchronized (asked) {
                return asked.isEmpty();
            }
        });
    }

    /** Scrolls to the list's last row, lets the scroll come to rest there, and waits for the replies that asks for. */
    public static void swipeToTheEnd(final ListView list) throws Exception {
        swipeToTheEnd(list, 1);
    }

    /** Holds the next reply to the given path 1.5 s, and swipes to the end twice meanwhile, as a user who swipes again while a page loads. */
    public static void swipeAgainWhileTheNextPageLoads(ListView list, String path) throws Exception {
        fetch("https://api.edu-portal.example/stub/delay?path=" + path + "&ms=1500", null, null);
        swipeToTheEnd(list, 2);
    }

    private static void swipeToTheEnd(final ListView list, int swipes) throws Exception {
        list.setSelection(list.getAdapter().getCount() - 1);
        waitFor("the list's last row", () -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        for (int i = 0; i < swipes; i++) {
            Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        }
        waitForReplies();
    }

    /** Waits until the app starts another activity, then starts that one as the host would. */
    public static Activity follow() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Intents for other apps (no component of this one) are the host's to hand on, not this runner's.
                do {
                    next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } while (next[0] != null && next[0].getComponent() == null);
                return next[0] != null;
            }
        });
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, next[0]);
    }

    /** Follows started activities until one of the given type is showing. */
    public static <T extends Activity> T followTo(Class<T> type) throws Exception {
        Activity a;
        do {
            a = follow();
        } while (!type.isInstance(a));
        return type.cast(a);
    }

    /** Starts the app, signs in on its login screen and follows it to the first screen of that user. */
    public static Activity signIn(String username, String password) throws Exception {
        start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        Activity login = follow();
        ((TextView) login.findViewById(R.id.username_login)).setText(username);
        ((TextView) login.findViewById(R.id.userpassword_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        final Activity home = follow();
        if (home instanceof MainActivity) {
            waitForHeader((MainActivity) home);
        }
        return home;
    }

    /** Waits until the home's drawer header shows the user, whose info arrives after the screen opens. */
    public static void waitForHeader(final MainActivity home) throws Exception {
        waitFor("the user in the drawer header", () -> ((TextView) home.findViewById(R.id.userfirstname_header)).length() > 0);
    }

    /** Picks a drawer entry as the user does: only one that the signed-in user's drawer shows. */
    public static void pickDrawerEntry(MainActivity home, int item) {
        android.view.MenuItem entry = ((android.support.design.widget.NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item);
        if (entry == null || !entry.isVisible()) {
            throw new AssertionError(home.getResources().getResourceEntryName(item) + " is not in this user's drawer");
        }
        home.onNavigationItemSelected(entry);
    }

    /** Taps the end of a star of a RatingBar as a finger does, so the change comes from the user. */
    public static void tapStar(android.widget.RatingBar bar, int star) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * star / (float) bar.getNumStars() - 1;
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /** GET, or POST of a form when one is given, on a URL of the server replacement, with a token when one is given. */
    public static String fetch(String url, String token, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        if (token != null) {
            c.setRequestProperty("Authtoken", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            java.io.OutputStream out = c.getOutputStream();
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            out.close();
        }
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        return new String(b.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
