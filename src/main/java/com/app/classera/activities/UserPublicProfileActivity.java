/*
 * Shows a user's public profile page in a WebView when the device is online. When offline, it
 * reveals a connection label and shows a toast instead. The profile id comes from session data in
 * parent view, or otherwise from the first logged-in user in the local database. The inner
 * WebViewClient sends every link tap back to a profile page. After each page finishes loading, it
 * injects script that strips navigation from the page.
 */
package com.app.classera.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.util.ArrayList;

public class UserPublicProfileActivity extends AppCompatActivity {

    @Bind(R.id.public_profile_url_web)
    WebView web;


    @Bind(R.id.txtcon)
    TextView conn;


    private String url;
    private ProgressDialog dialog;
    private ArrayList<User> userInfo;
    private DBHelper DB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        // Binding must come before the online check, because both branches use the bound views.
        ButterKnife.bind(this);

        AppController.getInstance().trackScreenView("Public Profile Activity");

        /**
         * Check the Internet Connection
         */
        Connection con = new Connection(this);
        // Offline, init is skipped, so web never loads and userInfo stays null.
        if (Connection.isOnline()) {

            init();

        } else {
            conn.setVisibility(View.VISIBLE);
            ShowToastMessage show = new ShowToastMessage(this, getResources().getString(R.string.con));
            show.showToast();
        }


    }


    /**
     * init for data and view
     */
    private void init() {

        DB = new DBHelper(this);
        // The non-parent branch reads element 0, so an empty result throws there.
        userInfo = DB.getUserLogined();
        SessionManager parentView = new SessionManager(this, "ParentView");
        // In parent view, the id comes from the "Father" session's "fId" key rather than the
        // database user.
        if (parentView.isParentView()) {
            SessionManager father = new SessionManager(this, "Father");
            url = "https://profiles.example/PublicProfiles/index/" + father.getSessionByKey("fId");
        } else {
            url = "https://profiles.example/PublicProfiles/index/" + userInfo.get(0).getUserid();
        }
        // The client is set before loadUrl, so the first page also gets the script injected in
        // onPageFinished.
        web.setWebViewClient(new publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        web.clearCache(true);
        web.clearHistory();
        web.loadUrl(url);

        // Cookie removal runs after the load has been started, and any exception it throws is
        // ignored.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home/up action behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * ---------------------------------------------------------------------------------------------
     * web for load the public profile url
     * ---------------------------------------------------------------------------------------------
     */
    private class publicProfileWeb extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Returning true stops the WebView from following the tapped URL. In its place a profile
         * page is loaded: in parent view the id comes from "ChildState" via childId, not from the
         * "Father" key used in init.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            SessionManager status = new SessionManager(UserPublicProfileActivity.this, "ParentView");
            if (status.isParentView()) {
                SessionManager sessionManager = new SessionManager(UserPublicProfileActivity.this, "ChildState");
                view.loadUrl("https://profiles.example/PublicProfiles/index/" + sessionManager.childId());
            } else {
                view.loadUrl("https://profiles.example/PublicProfiles/index/" + (userInfo.get(0).getUserid()));
            }
            web.loadUrl("javascript: void(0)");
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The script hides the first "navbar-inner" element and hides the sidebar. It uses
            // jQuery's $ to point every anchor at a no-op, then sets the line height of the first
            // "thank-you" element. If any lookup finds nothing, the script stops at that step.
            String css1_LIGHT = "javascript: function removed(){" +
                    "var x = document.getElementsByClassName('navbar-inner');" +
                    "x[0].style.display='none'; document.getElementById('sidebar').style.visibility = 'hidden';"
                    + "$('a').attr('href',  'javascript:;'); "
                    + "var z = document.getElementsByClassName('thank-you');" +
                    "z[0].style.lineHeight='73px'; }" +
                    "removed();";


            // This runs after every finished load, including pages loaded from
            // shouldOverrideUrlLoading.
            web.loadUrl(css1_LIGHT);
        }
    }

}
