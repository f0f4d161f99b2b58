/*
 * Shows one static report card. It reads the report id from the launching intent, requests the
 * report over Volley with auth and language headers, and fills a header, a footer and either an
 * image or a download button from the JSON reply. onCreate fixes the order: views are bound, then
 * declare sets the auth session and language code, then getReportId sets the id, and only then
 * does getReportDetail build the URL that uses them. For a non-image report the URL is kept in
 * link. A tap loads it into a hidden WebView whose download callback, after a storage permission
 * check on Android 6 and later, hands link to the system DownloadManager with the report title as
 * the file name.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportCardDetailStatic extends AppCompatActivity {
    @Bind(R.id.header_repo)
    TextView headerText;

    @Bind(R.id.repo_img)
    ImageView repoImage;

    @Bind(R.id.repo_download)
    Button downloadRepo;


    @Bind(R.id.fotter_repo)
    TextView fotterText;


    /**
     * report_card_url, header, footer and title are all set together by parseStaticReportResponse;
     * title later becomes the downloaded file's name.
     */
    private String report_card_url;
    private String reportCardId;
    private String lang;
    private String language;
    private String header;
    private String footer;
    private SessionManager mainURLAndAccessToken;
    private SessionManager auth;
    private SessionManager cooke;
    /**
     * Holds the non-image report URL for the click handler, the download callback and
     * onRequestPermissionsResult, all of which read it after initView has run.
     */
    private String link;
    private String title;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_card_detail_static);
        ButterKnife.bind(this);
        mainURLAndAccessToken=new SessionManager(this,"URLANDACCESS");
        // Installs a process-wide cookie manager, so java.net HTTP connections opened afterwards
        // keep and resend cookies.
        CookieHandler.setDefault(new CookieManager());

        declare();
        AppController.getInstance().trackScreenView("Report Cards Details Activity");
        // getReportId must run before getReportDetail, whose URL embeds reportCardId; declare must
        // run earlier still, because the request headers read auth and lang.
        getReportId();
        getReportDetail();
    }
    private void getReportDetail() {
        // The Connection is constructed with this activity before the static isOnline call; when
        // offline, no request is sent and only the connection toast shows.
        new Connection(ReportCardDetailStatic.this);
        if(Connection.isOnline())
        {
            // This local shadows the link field, so the request URL is never seen by the download
            // code.
            String link;
            // In parent view the selected child's id is appended as user_id, so the server is
            // asked for that child's report.
            if (new SessionManager(this,"ParentView").isParentView())
            {
                String userId=new SessionManager(this,"ChildState").childId();
                // With the CLASSERA school the base and access part come from the URLANDACCESS
                // session; a stored url U, acc value A, report 12 and child 5 give
                // U/Users/get_student_report/?A&report_id=12&user_id=5. Other schools use the
                // fixed host and access part written here.
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Users/get_student_report/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&report_id="+reportCardId+"&user_id="+userId;
            }
            else
            {
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-portal.example/")+"/Users/get_student_report/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&report_id="+reportCardId;
            }

            StringRequest reportCardRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    parseStaticReportResponse(response);
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or HTTP error ends with this same toast, and nothing on the
                    // screen is filled in.
                    new ShowToastMessage(ReportCardDetailStatic.this,"Unable to load report");
                    ShowToastMessage.showToast();
                }

            })
            {
                @Override
                public Map<String, String> getHeaders() {
                    final Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // The request runs asynchronously on the app-wide queue, so onCreate returns before
            // the reply arrives.
            AppController.getInstance().addToRequestQueue(reportCardRequest);
        }
        else
        {
            new ShowToastMessage(ReportCardDetailStatic.this,getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void parseStaticReportResponse(String response) {
        try {
            // getString throws if any of the four keys is missing, so initView runs only when all
            // are present; a malformed body or a missing key falls to the catch and shows the
            // load-failure toast.
            JSONObject data = new JSONObject(response);
                title=data.getString("report_title");
                header=data.getString("header");
                footer=data.getString("footer");
                report_card_url=data.getString("report_card_url");
            initView(header,footer,report_card_url);

        }catch (Exception e)
        {
            new ShowToastMessage(ReportCardDetailStatic.this,"Unable to load report");
            ShowToastMessage.showToast();
        }
    }

    private void initView(String header, String footer, String report_card_url) {
        headerText.setText(header);
        fotterText.setText(footer);
        // The type is judged by substring, not by suffix: a URL like .../card.png?v=2 counts as an
        // image, while .../card.pdf gets the download button.
        if (report_card_url.contains(".jpg") || report_card_url.contains(".jpeg") || report_card_url.contains(".gif") || report_card_url.contains(".png")) {
            repoImage.setVisibility(View.VISIBLE);
            downloadRepo.setVisibility(View.GONE);
            // The constructor receives the URL and view, and the static call that follows takes no
            // arguments, so the two lines must stay in this order.
            new ImageLoad(this, report_card_url, repoImage);
            ImageLoad.loadImageByUrlFull();
        } else {
            /**
             * non-image report: offer it as a download
             */
            link = report_card_url;
            repoImage.setVisibility(View.GONE);
            downloadRepo.setVisibility(View.VISIBLE);
            downloadRepo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The WebView is never attached to the layout; it only loads link so that the
                    // server's download response triggers onDownloadStart.
                    WebView ww = new WebView(ReportCardDetailStatic.this);
                    ww.loadUrl(link);
                    ww.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // From Android 6 on, storage access is a runtime permission, so the
                            // download waits on requestPermission; older versions download at
                            // once. The url argument is not used, and the stored link is what gets
                            // downloaded.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                requestPermission();
                            } else {
                                downloadAttachment(link);
                                new ShowToastMessage(ReportCardDetailStatic.this, getResources().getString(R.string.downstart));
                                ShowToastMessage.showToast();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Called only on Android 6 and later, which matches the API level isStoragePermissionGranted
     * is marked for; when permission is missing, request code 1 routes the answer to
     * onRequestPermissionsResult, which resumes the download.
     */
    public void requestPermission() {
        if(!isStoragePermissionGranted())
        {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        else
        {
            new ShowToastMessage(ReportCardDetailStatic.this,getResources().getString(R.string.downstart));
            ShowToastMessage.showToast();
            downloadAttachment(link);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        try {
            // If the dialog is dismissed, grantResults can be empty; reading index 0 then throws,
            // and the catch shows the same prompt as a denial.
            if(grantResults[0]==PackageManager.PERMISSION_GRANTED && requestCode==1)
            {
                new ShowToastMessage(ReportCardDetailStatic.this,getResources().getString(R.string.downstart));
                ShowToastMessage.showToast();
                downloadAttachment(link);
            }
            else
            {
                new ShowToastMessage(ReportCardDetailStatic.this,"Please Approve Permission");
                ShowToastMessage.showToast();
            }
        }catch (Exception e)
        {
            new ShowToastMessage(ReportCardDetailStatic.this,"Please Approve Permission");
            ShowToastMessage.showToast();
        }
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
        // The file goes to the public Downloads folder under the report title, so a title of Term
        // 1 is saved as Downloads/Term 1; the notification stays after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
        DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
    private void getReportId() {
        try {
            // getStringExtra returns null rather than throwing when repoId is absent, so the
            // fallback to "0" applies only if reading the intent throws.
            reportCardId=getIntent().getStringExtra("repoId");
        }catch (Exception e)
        {
            reportCardId="0";
        }
    }

    private void declare() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        /**
         *Authentication
         */
        auth =new SessionManager(this,"Auth");
        /**
         * Language
         */
        DeviceLanguage deviceLanguage=new DeviceLanguage();
        language= deviceLanguage.getDeviceLanguage();
        // Any device language other than english, compared case-insensitively, maps to ara; a
        // French device, for example, also sends Cllang ara.
        if(language.equalsIgnoreCase("english"))
        {
            lang="eng";
        }
        else{
            lang="ara";
        }
        /**
         *Cookie
         */
        cooke =new SessionManager(this,"Cooke");
        try {
            setTitle(getIntent().getStringExtra("title"));
        } catch (Exception e) {
            setTitle("Static report");
        }

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


}
