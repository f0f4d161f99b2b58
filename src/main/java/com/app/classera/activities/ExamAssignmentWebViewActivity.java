/*
 * Opens an assignment page of the school web site inside a WebView, signed in through the
 * authtoken query parameter. onCreate runs declare first so that auth is set, then builds the
 * redirect URL from the assignment_id extra. It prepares the WebView and loads that URL. A
 * WebViewClient attached right after the load injects script on each finished page to hide the
 * site's header, breadcrumbs and one column block.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

public class ExamAssignmentWebViewActivity extends AppCompatActivity {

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
    private String lang;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(ExamAssignmentWebViewActivity.this, "URLANDACCESS");
        declare();

        setTitle(getIntent().getStringExtra("title"));
        // This local url shadows the field of the same name; only the local one is loaded.
        String url;
        if (CustomParam.school == CustomParam.SCHOOL.CLASSERA) {
            try {
                url = "https://" + mainURLAndAccessToken.getSessionByKey("zone_web_url") + "/courses/redirect_from_mobile?assignment_id=" + getIntent().getStringExtra("assignment_id") + "&authtoken=" + auth.getSessionByKey("auth");
            } catch (Exception ignored) {
                url = "https://" + "v9" + ".school-portal.example/courses/redirect_from_mobile?assignment_id=" + getIntent().getStringExtra("assignment_id") + "&authtoken=" + auth.getSessionByKey("auth");
            }
        } else {
            url = "https://" + "v9" + ".school-portal.example/courses/redirect_from_mobile?assignment_id=" + getIntent().getStringExtra("assignment_id") + "&authtoken=" + auth.getSessionByKey("auth");
        }
        web.setWebChromeClient(new publicProfileWeb());
        // JavaScript must be on for the script injected in onPageFinished to run.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.clearCache(true);
        web.clearHistory();

        web.loadUrl(url);
        // Each lookup takes element [0]. If one is missing, the TypeError stops the function and
        // the later elements stay visible; with no navbar, for example, the breadcrumbs and the
        // column stay shown.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //hide top bar
                web.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('navbar')[0].style.display=\"none\"; " +
                        "document.getElementsByClassName('page-breadcrumbs')[0].style.display=\"none\"; " +
                        "document.getElementsByClassName('col-lg-12 col-sm-12 col-xs-12')[0].style.display=\"none\";})()");
            }
        });

    }

    /**
     * Fills auth, which the URL needs, and the language code; must run before the URL is built.
     */
    private void declare() {
        auth = new SessionManager(ExamAssignmentWebViewActivity.this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(ExamAssignmentWebViewActivity.this, "Cooke");
        sId = new SessionManager(ExamAssignmentWebViewActivity.this, "SID");
        otherUsers = new SessionManager(ExamAssignmentWebViewActivity.this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
    }

    /**
     * Repeats the WebView setup from onCreate without loading anything.
     */
    private void init() {
        web.setWebChromeClient(new publicProfileWeb());
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setUseWideViewPort(true);
        web.clearCache(true);
        web.clearHistory();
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
     * Overrides nothing, so the chrome client keeps WebChromeClient's default behaviour.
     */
    private class publicProfileWeb extends WebChromeClient {


    }

}
