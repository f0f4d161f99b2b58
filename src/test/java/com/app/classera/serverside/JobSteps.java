package com.app.classera.serverside;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.app.classera.AppRunner;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.util.SessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/** Steps shared by job tests in several packages: pick a child as a parent, and read what the server replacement now holds. */
public final class JobSteps {

    private JobSteps() {
    }

    /** Signs the parent in and picks the child on the child picker, as the parent does. */
    public static MainActivity parentHomeFor(String child) throws Exception {
        Activity picker = AppRunner.signIn("parent", "parent123");
        final ListView children = picker.findViewById(R.id.parent_list);
        AppRunner.waitFor("the children", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return children.getAdapter() != null && children.getAdapter().getCount() == 2;
            }
        });
        for (int i = 0; i < children.getAdapter().getCount(); i++) {
            View row = children.getAdapter().getView(i, null, children);
            if (AppRunner.visibleTexts(row).toString().contains(child)) {
                row.performClick();
            }
        }
        return AppRunner.followTo(MainActivity.class);
    }

    /** GET of a path on the signed-in user's api host (zone url + path + access token). */
    public static String api(Context context, String path) throws Exception {
        SessionManager urls = new SessionManager(context, "URLANDACCESS");
        return get(context, urls.getSessionByKey("url") + path + urls.getSessionByKey("acc"));
    }

    /** GET of a full URL with the signed-in user's Authtoken. */
    public static String get(Context context, String url) throws Exception {
        return AppRunner.fetch(url, new SessionManager(context, "Auth").getSessionByKey("auth"), null);
    }
}
