/*
 * Shows a screen whose layout holds the vcr_list list view, with a fixed title, back navigation
 * and a flat action bar. onCreate binds the list, installs a fresh process-wide cookie manager,
 * then runs declare(). declare() opens the Auth, Cooke, SID and SCHOOLID session stores, maps the
 * device language to "eng" or "ara" and loads the logged-in user from the database.
 * getTheBlockUsers() queues an authenticated GET on the app-wide Volley queue when online, or
 * shows a toast when offline. Its headers are read from the stores and language code that
 * declare() sets up, so declare() must have run first.
 */
package com.app.classera.classera_chat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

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

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VcrFragment extends AppCompatActivity {

    /**
     * Each store is opened by name in declare(). auth and sId supply the Authtoken and
     * School-Token request headers.
     */
    private com.app.classera.util.SessionManager auth, cooke, sId, otherUsers;

    private String roleId;
    String cID;
    private String language;
    /**
     * Short language code sent as the Cllang header, either "eng" or "ara".
     */
    private String lang;
    private ArrayList<User> user;
    DBHelper DB;
    private SessionManager schooldIdChat;
    private int noOfPages = 1;
    /**
     * Set to true by the request's error listener.
     */
    private boolean loadingMore = false;
    @Bind(R.id.vcr_list)
    ListView vcrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vcr_fragment);
        // Must follow setContentView, because the binder looks up vcr_list in the inflated layout
        // and throws if it is not found.
        ButterKnife.bind(this);
        // CookieHandler.setDefault is process-wide, so every creation of this activity replaces
        // the default handler for all HTTP connections in the app, dropping any cookies the
        // previous manager held.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        // Fills auth, sId and lang, which the request headers read later. Calling a request before
        // this would hit null session stores.
        declare();
        AppController.getInstance().trackScreenView(" VCR ");
        getSupportActionBar().setElevation(0);
    }

    private void getTheBlockUsers() {
        new Connection(this);
        // Offline means no request is queued; the user only sees the connection toast.
        if (Connection.isOnline()) {
            StringRequest requestBlock = new StringRequest(Request.Method.GET, "https://api.school-portal.example/Vcrs/student_get_smart_classrooms/?access_token=YOUR_ACCESS_TOKEN", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                private void parseRes(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request leaves noOfPages untouched and only flips this flag and
                    // logs.
                    loadingMore = true;

                    Log.d("err", "re");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The value is whatever the Auth store holds under "auth" at that moment. This
                    // code does not check whether it is present.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(requestBlock);
        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so the home branch reports the item as consumed. Other items defer to the
        // superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void declare() {
        setTitle(getString(R.string.busa));
        auth = new com.app.classera.util.SessionManager(this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // The match is case-insensitive. For example, "English" or "ENGLISH" gives "eng", and any
        // other value, such as "arabic", falls to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        DB = new DBHelper(this);
        // Stored for the activity; it is read from the local database once, at creation.
        user = DB.getUserLogined();
        cooke = new com.app.classera.util.SessionManager(this, "Cooke");
        sId = new com.app.classera.util.SessionManager(this, "SID");
        schooldIdChat = new com.app.classera.util.SessionManager(this, "SCHOOLID");
    }
}
