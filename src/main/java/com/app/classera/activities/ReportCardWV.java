/*
 * Downloads a report card PDF straight to the device instead of showing content. onCreate builds
 * the download URL from the intent extras rid and sid and from the stored session. When the device
 * is online, init queues the URL with the system DownloadManager, first asking for storage
 * permission on Android 6 and later. The activity finishes itself once the download is queued or
 * the permission answer has been handled; when offline, it stays open showing the connection
 * notice.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;

public class ReportCardWV extends AppCompatActivity {

    @Bind(R.id.public_profile_url_web)
    WebView web;
    @Bind(R.id.txtcon)
    TextView conn;
    @SuppressWarnings("unused")
    private ProgressDialog dialog;

    private SessionManager mainURLAndAccessToken;
    private SessionManager auth;
    private SessionManager childId;
    private SessionManager cooke;
    private ArrayList<User> userInfo;
    
    private String url;
    private DBHelper DB;
    String link;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_profile);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this,"URLANDACCESS");
        childId = new SessionManager(this,"ChildState");
        Toast.makeText(this,"xx",Toast.LENGTH_SHORT).show();
        // In parent view the stored child id is added as user_id, and the same rid and semester go
        // in either case; for CLASSERA, a stored url U, acc A, rid 4 and sid 2 give
        // U/ReportCards/student_download_pdf_from_mobile/?A&rid=4&semester=2.
        if(isParentView()){
            link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/ReportCards/student_download_pdf_from_mobile/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+
                    "&rid="+getIntent().getStringExtra("rid")+"&semester="+getIntent().getStringExtra("sid")+"&user_id="+childId.getSessionByKey("childId") ;
        }
        else {
            link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/ReportCards/student_download_pdf_from_mobile/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+
                    "&rid="+getIntent().getStringExtra("rid")+"&semester="+getIntent().getStringExtra("sid");
        }
        new Connection(ReportCardWV.this);
        // When offline the activity is not finished, so the conn notice stays visible until the
        // user leaves.
        if (Connection.isOnline()) { init(); } else { conn.setVisibility(View.VISIBLE); new ShowToastMessage(ReportCardWV.this, getResources().getString(R.string.con)); ShowToastMessage.showToast();
        } }

    public boolean isParentView() {
        // A user counts as being in parent view only when the ParentView session's ParentId value
        // is the string 3.
        return ((new SessionManager(ReportCardWV.this, "ParentView").getSessionByKey("ParentId").equals("3")));
    }
    public void requestPermission() {
        // Reached only on Android 6 and later; a missing permission sends request code 1, and the
        // answer is handled in onRequestPermissionsResult.
        if(!isStoragePermissionGranted())
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        else
        {
            downloadAttachment(link);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try {
            // An empty grantResults after a dismissed dialog throws here and is treated as a
            // denial.
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED && requestCode==1)
            {
                downloadAttachment(link);
            }
            else
            {
                new ShowToastMessage(ReportCardWV.this,"Please Approve Permission");
                ShowToastMessage.showToast();
            }
        }catch (Exception e)
        {
            new ShowToastMessage(ReportCardWV.this,"Please Approve Permission");
            ShowToastMessage.showToast();
        }
        // finish runs after every answer, granted or not, so a user who denies must open the
        // screen again to retry.
        finish();
    }
    @TargetApi(23)
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void downloadAttachment(String url)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download is saved under the same name, report-school.pdf, in the public Downloads
        // folder, and the Authtoken header carries the stored auth token to the server.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "report-"+"school"+".pdf");
        request.addRequestHeader("Authtoken",auth.getSessionByKey("auth"));
        DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
    private void init() { DB = new DBHelper(this);
        // auth must be set here, before the download below, because downloadAttachment reads it
        // for the request header.
        userInfo = DB.getUserLogined(); auth = new SessionManager(this, "Auth");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission();
        } else {
            downloadAttachment(link);
        }

        // Runs right after the download is queued; while the permission dialog is up, after its answer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isStoragePermissionGranted()) finish();
    } @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts as back.
        switch (item.getItemId()) { case android

                .R.id.home: onBackPressed(); return true; default: return super.onOptionsItemSelected(item);
        }
    }


    /**
     * A WebViewClient that lets the WebView load every URL itself, since shouldOverrideUrlLoading
     * returns false, and otherwise just passes page start and finish on to the base class.
     */
    private class publicProfileWeb extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {

            super.onPageStarted(view, url, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            return false;
        }
        @Override
        public void onPageFinished(WebView view, String url)
        {

            super.onPageFinished(view, url);
        }
    }
}
