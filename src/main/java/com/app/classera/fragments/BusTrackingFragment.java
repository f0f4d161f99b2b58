/*
 * An activity that shows a live bus-tracking page in a WebView. onCreate binds the views, and
 * declare() then loads the logged-in user, the session stores and the header language, and resets
 * the WebView. If the device is online, onCreate requests the tracking links for the selected
 * child in parent view, or for the logged-in user otherwise. parserRepsone uses the current time
 * of day to load the morning or evening link, or to show a message in noData. The two buttons
 * reload the stored links, and the WebView client injects a bundled stylesheet after each page
 * finishes loading.
 */
package com.app.classera.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BusTrackingFragment extends AppCompatActivity {
    private View busTrackingView;
    private DBHelper DB;
    private ArrayList<User> userInfo;
    private SessionManager auth;
    private SessionManager cooke;
    private String lang;
    private String language;

    private SessionManager mainURLAndAccessToken;

    /**
     * web and noData are shown one at a time: every path that hides one of them shows the other.
     */
    @Bind(R.id.bus_tacker_web_view) WebView web;
    @Bind(R.id.no_buses) TextView noData;

    @Bind(R.id.morning_bus) Button morningBus;
    @Bind(R.id.evening_bus) Button eveningBus;
    /**
     * parserRepsone sets morningLink only in the 05:30–08:00 window and eveningLink only in an
     * afternoon window; the buttons load whatever value these hold at that moment.
     */
    String morningLink, eveningLink;

    String roleId;
    private SessionManager otherUsers;
    /**
     * This is the "ChildState" session, read for the child's school id and level when the early
     * afternoon window is chosen.
     */
    SessionManager ss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bus_tracking_hus);
        // Binding has to come before declare(), because declare() configures web.
        ButterKnife.bind(this);
        declare();
        // For the CLASSERA school, this store supplies the base URL and the access-token query
        // part.
        mainURLAndAccessToken = new SessionManager(getInstance(), "URLANDACCESS");

        String url;
        // The Connection is built with this activity before the static isOnline() check runs.
        new Connection(this.getInstance());
        if (Connection.isOnline()) {
            SessionManager sessionManager = new SessionManager(getInstance(), "ParentView");
            if (sessionManager.isParentView()) {
                // In parent view, the id of the child picked in the "ChildState" session replaces
                // the logged-in user's id.
                String userId = new SessionManager(getInstance(), "ChildState").childId();

                // The URL is base, then path, then user_id, then the access part. With base "B",
                // acc "access_token=X" and user 7, it reads
                // "B/users/pioneer_get_bus_tracking_link?user_id=7&access_token=X".
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                        + "/users/pioneer_get_bus_tracking_link?"
                        + "user_id=" + userId + "&"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");
            } else {
                // This uses the first row of the logged-in users list, so an empty list throws
                // here.
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                        + "/users/pioneer_get_bus_tracking_link?"
                        + "user_id=" + userInfo.get(0).getUserid() + "&"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN");
            }

            // A failed request hides the WebView and shows bus_error.
            final StringRequest busTrackingLinkRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("rx", response);
                    parserRepsone(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    web.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(getString(R.string.bus_error));
                }
            }) {
                // Every request sends the stored auth token and the "eng" or "ara" code chosen in
                // declare().
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Volley delivers the response on the main thread, so parserRepsone can change views
            // directly.
            AppController.getInstance().addToRequestQueue(busTrackingLinkRequest);
        } else {
            // When offline, only a toast is shown, and web and noData keep their layout
            // visibility.
            new ShowToastMessage(getInstance(), getString(R.string.con));
            ShowToastMessage.showToast();
        }

        morningBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overview and wide-viewport settings are applied again before each manual
                // load.
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setUseWideViewPort(true);
                web.loadUrl(morningLink);
            }
        });

        eveningBus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web.getSettings().setLoadWithOverviewMode(true);
                web.getSettings().setUseWideViewPort(true);
                web.loadUrl(eveningLink);
            }
        });

    }

    /**
     * The WebView is shown first, and each failure path below swaps it back for noData. The outer
     * catch covers JSON and time parsing errors and shows bus_error; the inner catches cover a
     * missing link key and show the school-hours message.
     */
    private void parserRepsone(String response) {
        try {
            Log.d("links:", response);
            web.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);

            JSONObject data = new JSONObject(response);
            // The time is formatted as 12-hour "hhmm aa", then parsed back and rewritten as
            // 24-hour "HHmm". For example, 1:45 PM gives "0145 PM", then "1345", then the number
            // 1345.
            final String now = new SimpleDateFormat("hhmm aa").format(new Date().getTime());

            // Current time as a 24-hour HHmm number
            SimpleDateFormat inFormat = new SimpleDateFormat("hhmm aa");
            SimpleDateFormat outFormat = new SimpleDateFormat("HHmm");
            String currentDateandTime = outFormat.format(inFormat.parse(now));
            Log.d("NOW TIME->", currentDateandTime.toString());


            // The windows are 530–800 for the morning link, 1230–1330 for the evening link only
            // when the child's school id is 535 or 548 or the level contains "kg", and 1330–1500
            // for the evening link for everyone. At 1330, the second window applies if its
            // condition holds, and the third otherwise.
            if (Integer.parseInt(currentDateandTime) >= 530 && Integer.parseInt(currentDateandTime) <= 800) {
                try {
                    // If "morning_link" is absent, getString throws a JSONException, which is
                    // caught just below.
                    morningLink = data.getString("morning_link");
                    web.getSettings().setLoadWithOverviewMode(true);
                    web.getSettings().setUseWideViewPort(true);
                    web.loadUrl(morningLink);
                } catch (Exception e) {
                    web.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(getString(R.string.u_can_see_buses_during_school_hours));
                }
            } else if (Integer.parseInt(currentDateandTime) >= 1230 && Integer.parseInt(currentDateandTime) <= 1330
                    && (ss.getSessionByKey("childSCHOOLDID").equalsIgnoreCase("535") || ss.getSessionByKey("childSCHOOLDID").equalsIgnoreCase("548") || ss.getSessionByKey("childLEVEL").toLowerCase().contains("kg"))) {
                // This is the early afternoon window, limited to the listed school ids or
                // kindergarten levels.
                try {
                    eveningLink = data.getString("evening_link");
                    web.getSettings().setLoadWithOverviewMode(true);
                    web.getSettings().setUseWideViewPort(true);
                    web.loadUrl(eveningLink);
                } catch (Exception e) {
                    web.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(getString(R.string.u_can_see_buses_during_school_hours));
                }
            } else if (Integer.parseInt(currentDateandTime) >= 1330 && Integer.parseInt(currentDateandTime) <= 1500) {
                // This is the general afternoon window, with the same handling as above.
                try {
                    eveningLink = data.getString("evening_link");
                    web.getSettings().setLoadWithOverviewMode(true);
                    web.getSettings().setUseWideViewPort(true);
                    web.loadUrl(eveningLink);
                } catch (Exception e) {
                    web.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(getString(R.string.u_can_see_buses_during_school_hours));
                }

            } else {
                // Any time outside all windows, for example 0900, ends here without touching any
                // link.
                web.setVisibility(View.GONE);
                noData.setVisibility(View.VISIBLE);
                noData.setText(getString(R.string.u_can_see_buses_during_school_hours));
            }
        } catch (Exception e) {
            web.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            noData.setText(getString(R.string.bus_error));
        }
    }

    /**
     * Returns this activity, which is used as the Context for sessions, the database and toasts.
     */
    private BusTrackingFragment getInstance() {
        return this;
    }

    /**
     * This must run after binding and before the URL is built, since it fills userInfo, auth, lang
     * and ss.
     */
    private void declare() {
        setTitle(getString(R.string.bust));

        DB = new DBHelper(getInstance());
        userInfo = DB.getUserLogined();

        this.otherUsers = new SessionManager(getInstance(), "OTHERUSERS");
        this.roleId     = this.otherUsers.getSessionByKey("users");

        // JavaScript is required for the javascript: URL used by injectCSS to run.
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new publicProfileWeb());
        // The cache, history and cookies are cleared on every create, so the tracking page starts
        // with no stored state. Any error from removing cookies is ignored.
        web.clearCache(true);
        web.clearHistory();
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
        }
        //// Mark: Headers
        auth = new SessionManager(getInstance(), "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Only a device language equal to "english" (case ignored) maps to "eng"; every other
        // language maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(getInstance(), "Cooke");

        ss = new SessionManager(getInstance(), "ChildState");

    }

    /**
     * Reads the whole asset into a buffer sized by available() and Base64-encodes it with NO_WRAP
     * so it fits in one JavaScript string. The page then decodes it with atob and appends it as a
     * style element in head. Any error is only printed.
     */
    private void injectCSS() {
        try {
            InputStream inputStream = getAssets().open("style2.css");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            web.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home (up) button behaves like back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    /**
     * This client keeps navigation inside the WebView and restyles each page after it loads.
     */
    private class publicProfileWeb extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link navigation is loaded inside this WebView, once: true stops the WebView
            // loading it as well.
            view.loadUrl(url);
            return true;
        }

        /**
         * This runs after every finished page, including followed links, so each one gets the
         * stylesheet.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectCSS();
        }
    }
}
