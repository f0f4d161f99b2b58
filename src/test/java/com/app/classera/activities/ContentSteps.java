package com.app.classera.activities;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Steps shared by the learning-content, portfolio and calendar job tests: find what the user taps, read what a page holds. */
final class ContentSteps {

    private ContentSteps() {
    }

    /** Puts the server replacement's data back as its seed has it, so each test starts from the seed's values. */
    static void resetServer() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.edu-portal.example/stub/reset").openConnection();
        c.getInputStream().close();
    }

    /** Waits until the screen holds a view with this id (a fragment's views come after it is added) and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends View> T viewOf(final Activity a, final int id) throws Exception {
        AppRunner.waitFor("view " + a.getResources().getResourceEntryName(id), () -> a.findViewById(id) != null);
        return (T) a.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the view's visible texts hold the given text. */
    static void waitForText(final View root, final String text) throws Exception {
        AppRunner.waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppRunner.visibleTexts(root).toString().contains(text);
            }
        });
    }

    /** Waits for a visible row showing the text (or a text starting with it) and returns the nearest view around it that reacts to a tap. */
    static View tappable(final View root, final String text) throws Exception {
        final View[] found = new View[1];
        AppRunner.waitFor("a row showing \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = tappableIn(root, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View tappableIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.hasOnClickListeners()) {
                    return p;
                }
            }
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = tappableIn(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The texts of a list's row as the list shows it when scrolled to that row. */
    static String row(android.widget.ListView list, int position) {
        return AppRunner.visibleTexts(list.getAdapter().getView(position, null, list)).toString();
    }

    /** Taps the list row showing the text (or a text starting with it), as a finger on an item of a ListView does. */
    static void tapRow(final android.widget.ListView list, String text) throws Exception {
        View row = rowOf(list, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Waits for the list's row showing the text (or a text starting with it) and returns it. */
    static View rowOf(final android.widget.ListView list, String text) throws Exception {
        View row = null;
        for (View v = tappableOrRow(list, text); v != null && row == null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() == list) {
                row = v;
            }
        }
        return row;
    }

    /** What the server answers another user (signed in on its own, outside the app) for a path of the api host. */
    static String serverAs(String username, String password, String pathAndQuery) throws Exception {
        String token = new org.json.JSONObject(AppRunner.fetch("https://api.edu-portal.example/users/users_login", null,
                "username=" + username + "&password=" + password)).getString("auth_token");
        return AppRunner.fetch("https://api.edu-portal.example" + pathAndQuery, token, null);
    }

    private static View tappableOrRow(final View root, final String text) throws Exception {
        final View[] found = new View[1];
        AppRunner.waitFor("a row showing \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = withText(root, text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Signs in as the parent and opens the given child's home from the child picker. */
    static MainActivity parentViewing(String child) throws Exception {
        Activity picker = AppRunner.signIn("parent", "parent123");
        tappable(picker.getWindow().getDecorView(), child).performClick();
        return AppRunner.followTo(MainActivity.class);
    }

    static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** What the server sends for a URL the app hands to a WebView or the download manager, with the signed-in user's token. */
    static String fetch(Activity a, String url) throws Exception {
        return AppRunner.fetch(url, new SessionManager(a, "Auth").getSessionByKey("auth"), null);
    }
}
