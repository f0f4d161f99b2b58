package com.app.classera.fragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;

import java.util.concurrent.Callable;

/** Steps a user takes on the drawer screens (drawer entries, taps on rows), shared by their job tests. */
final class UserSteps {

    private UserSteps() {
    }

    /** Puts the server replacement's data back to its seed, so that what earlier tests changed does not count. */
    static void resetServer() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://api.edu-portal.example/stub/reset").openConnection();
        try {
            if (c.getResponseCode() != 200) {
                throw new AssertionError("server reset: " + c.getResponseCode());
            }
        } finally {
            c.disconnect();
        }
    }

    /** Opens a drawer entry and waits for its screen in the content frame. */
    static <T extends Fragment> T open(final MainActivity home, int item, final Class<T> type) throws Exception {
        AppRunner.pickDrawerEntry(home, item);
        return shown(home, type);
    }

    static <T extends Fragment> T shown(final FragmentActivity home, final Class<T> type) throws Exception {
        AppRunner.waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(home.getSupportFragmentManager().findFragmentById(R.id.content));
            }
        });
        return type.cast(home.getSupportFragmentManager().findFragmentById(R.id.content));
    }

    /** Signs the parent in and picks the named child on the child picker. */
    static MainActivity parentWithChild(String child) throws Exception {
        Activity picker = AppRunner.signIn("parent", "parent123");
        final ListView list = picker.findViewById(R.id.parent_list);
        final TextView[] name = new TextView[1];
        AppRunner.waitFor(child + " on the child picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                name[0] = findStarting(list, child);
                return name[0] != null;
            }
        });
        tap(list, name[0].getText().toString());
        return AppRunner.followTo(MainActivity.class);
    }

    static void waitText(final View root, final String text) throws Exception {
        AppRunner.waitFor("\"" + text + "\" on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    static String texts(Activity a) {
        return AppRunner.visibleTexts(a.getWindow().getDecorView()).toString();
    }

    /** The texts of each row the list's adapter holds (laid out or not). */
    static java.util.List<String> rows(AdapterView<?> list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(AppRunner.visibleTexts(list.getAdapter().getView(i, null, (ViewGroup) list)).toString());
        }
        return out;
    }

    /** Waits until a row of the list's adapter (laid out or not, e.g. below the screen) holds the text. */
    static void waitRow(final AdapterView<?> list, final String text) throws Exception {
        AppRunner.waitFor("a row \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).toString().contains(text);
            }
        });
    }

    /** Taps the row of the list's adapter that holds the text, whether or not it is on screen. */
    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (find(row, text) != null) {
                if (row.hasOnClickListeners()) {
                    row.performClick();
                } else {
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" in " + rows(list));
    }

    /** The first visible TextView whose text equals the given one. */
    static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = find(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static TextView findStarting(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findStarting(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row (or clickable view) holding the text, as a finger would: the row's own listener, else the list's. */
    @SuppressWarnings("unchecked")
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("\"" + text + "\" is not on screen");
        }
        while (v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = parent;
        }
        throw new AssertionError("nothing to tap holds \"" + text + "\"");
    }
}
