package com.app.classera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.util.SessionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Steps of the drawer-host job tests: sign in, open a drawer entry, wait for texts, find views, ask the server. */
final class DrawerSteps {

    private DrawerSteps() {
    }

    /** Signs in and waits for the first screen in the drawer host. */
    static MainActivity signIn(String user, String password) throws Exception {
        final MainActivity home = (MainActivity) AppRunner.signIn(user, password);
        AppRunner.waitFor("the first screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(home) != null;
            }
        });
        return home;
    }

    /** Signs in as the parent and picks the child shown with this name. */
    static MainActivity parentWith(final String child) throws Exception {
        final Activity picker = AppRunner.signIn("parent", "parent123");
        final ListView list = picker.findViewById(R.id.parent_list);
        final View[] row = new View[1];
        AppRunner.waitFor(child + " in the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (AppRunner.visibleTexts(list.getChildAt(i)).toString().contains(child)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        row[0].performClick();
        final MainActivity home = AppRunner.followTo(MainActivity.class);
        AppRunner.waitFor("the first screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return content(home) != null;
            }
        });
        return home;
    }

    static Fragment content(MainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Picks a drawer entry as the user does and waits for its screen in the content area. */
    static <T extends Fragment> T open(final MainActivity home, int item, final Class<T> type) throws Exception {
        AppRunner.pickDrawerEntry(home, item);
        return screen(home, type);
    }

    /** Waits for a screen of this type in the content area. */
    static <T extends Fragment> T screen(final MainActivity home, final Class<T> type) throws Exception {
        AppRunner.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(content(home));
            }
        });
        return type.cast(content(home));
    }

    static MenuItem drawerItem(MainActivity home, int item) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item);
    }

    /** Waits until the view shows every one of the texts. */
    static void waitForTexts(final View root, final String... texts) throws Exception {
        AppRunner.waitFor(java.util.Arrays.toString(texts), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = AppRunner.visibleTexts(root).toString();
                for (String t : texts) {
                    if (!shown.contains(t)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The first view under root (shown or not) whose text is this one. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows this text; fails when none does. */
    static int row(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppRunner.visibleTexts(list.getAdapter().getView(i, null, list)).toString().contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** A pull past the layout's threshold: it shows its spinner and tells its listener (the layout keeps it in mListener). */
    static void pullDown(SwipeRefreshLayout pull) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
    }

    /** The laid-out child of a list (or any group) showing this text, once it shows. */
    static View shownRow(final ViewGroup list, final String text) throws Exception {
        final View[] row = new View[1];
        AppRunner.waitFor(text + " in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                    if (AppRunner.visibleTexts(list.getChildAt(i)).toString().contains(text)) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    /** Taps a list row as the user does (the list's item click). */
    static void tapRow(ListView list, String text) throws Exception {
        View row = shownRow(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** The next started activity of this app (intents for other apps are skipped). */
    static Intent nextScreen() throws Exception {
        final Intent[] next = new Intent[1];
        AppRunner.waitFor("an activity of this app", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                do {
                    next[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                } while (next[0] != null && next[0].getComponent() == null);
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Forgets the activities started so far. */
    static void clearStarted() {
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The next activity intent the app started, for this app or another. */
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

    /** GET (or POST of a form) on a full URL with the signed-in user's token: what the server now holds. */
    static String server(Context context, String url, String form) throws Exception {
        return AppRunner.fetch(url, new SessionManager(context, "Auth").getSessionByKey("auth"), form);
    }

    /** GET of a path on the signed-in user's api host. */
    static String api(Context context, String path) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        return server(context, urls.getSessionByKey("url") + path + urls.getSessionByKey("acc"), null);
    }
}
