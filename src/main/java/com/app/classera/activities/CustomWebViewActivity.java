/*
 * Shows an HTML body in a WebView, either fetched from the server or handed in by the launching
 * intent. onCreate binds the views and loads session and language values through declare, then
 * branches on the tyxx extra. For annouc it requests the announcement details with Volley and
 * renders the Announcement details field in the response listener. When reading tyxx throws, as
 * with a missing extra, the catch falls back to init, which renders the data extra directly, or
 * shows the offline notice. Both paths put a stylesheet link before the body and load it against
 * the asset folder.
 */
package com.app.classera.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CustomWebViewActivity extends AppCompatActivity {

    @Bind(R.id.public_profile_url_web)
    WebView web;
    @Bind(R.id.txtcon)
    TextView conn;

    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    private SessionManager otherUsers;
    String roleId;
    String htmlData;
    private SessionManager mainURLAndAccessToken;
    private String language;
    /**
     * Language code sent as the Cllang header: eng when the device language is english, ara
     * otherwise.
     */
    private String lang;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(CustomWebViewActivity.this, "URLANDACCESS");

        // Must run before the request is queued, because getHeaders reads auth, lang and sId that
        // declare sets up.
        declare();
        AppController.getInstance().trackScreenView("SP WebView Activity");

        setTitle(getIntent().getStringExtra("name"));
        try {
            // A null tyxx extra makes this call throw, which sends control to the catch below; any
            // non-null value other than annouc loads nothing.
            if (getIntent().getStringExtra("tyxx").equalsIgnoreCase("annouc")) {
                new Connection(CustomWebViewActivity.this);
                if (Connection.isOnline()) {
                    // For the CLASSERA school the base URL and the access-token query come from
                    // the URLANDACCESS session; otherwise a fixed host and token are used. The
                    // data extra is the announcement id, so data 42 ends the URL with
                    // &announcement_id=42.
                    StringRequest announcementDetailsRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? (mainURLAndAccessToken.getSessionByKey("url")) : ("https://api.school-portal.example/")) + "/Announcements/get_announcement_details/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? (mainURLAndAccessToken.getSessionByKey("acc")) : ("access_token=YOUR_ACCESS_TOKEN")) + "&announcement_id=" + getIntent().getStringExtra("data"), new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject data = new JSONObject(response).getJSONObject("Announcement");
                                web.setWebViewClient(new publicProfileWeb());
                                web.getSettings().setJavaScriptEnabled(true);
                                web.getSettings().setUseWideViewPort(true);
                                web.clearCache(true);
                                web.clearHistory();
                                // The relative href resolves against the base URL passed below, so
                                // style.css is read from the app's assets.
                                htmlData = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + data.getString("details");
                                web.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
                                CookieManager.getInstance().removeAllCookie();

                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            params.put("School-Token", sId.getSessionByKey("schoolId"));
                            return params;
                        }
                    };
                    AppController.getInstance().addToRequestQueue(announcementDetailsRequest);
                } else {
                    // When offline on the announcement path the app only shows a toast; conn stays
                    // hidden here, unlike on the fallback path.
                    Toast.makeText(CustomWebViewActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception e) {
            new Connection(CustomWebViewActivity.this);
            if (Connection.isOnline()) {


                // Fallback path: the data extra itself is the HTML to show.
                init();
            } else {
                // Reveals the txtcon notice and toasts the same con string.
                conn.setVisibility(View.VISIBLE);
                new ShowToastMessage(CustomWebViewActivity.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }


    }

    private void declare() {
        auth = new SessionManager(CustomWebViewActivity.this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(CustomWebViewActivity.this, "Cooke");
        sId = new SessionManager(CustomWebViewActivity.this, "SID");
        otherUsers = new SessionManager(CustomWebViewActivity.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
    }

    /**
     * Sets up the WebView the same way as the announcement response does, but takes the HTML body
     * straight from the data extra.
     */
    private void init() {

        web.setWebViewClient(new publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.clearCache(true);
        web.clearHistory();
        htmlData = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />" + getIntent().getStringExtra("data");
        web.loadDataWithBaseURL("file:///android_asset/", htmlData, "text/html", "UTF-8", null);
        try {
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        boolean exit = false;
        switch (item.getItemId()) {
            case android.R.id.home: // ID of back press home arrow in toolbar
                onBackPressed();
                exit = true;
                break;
            default:
                exit = super.onOptionsItemSelected(item);
                break;
        }

        return exit;
    }


    /**
     * Keeps navigation inside the WebView: returning false from shouldOverrideUrlLoading lets the
     * WebView load clicked links itself instead of handing them to another app.
     */
    private class publicProfileWeb extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


}
