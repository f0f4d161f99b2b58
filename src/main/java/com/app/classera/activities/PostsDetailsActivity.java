/*
 * Shows one post, chosen by the "id" intent extra, with its text, author, images, optional file
 * and comments, and lets the user comment on or share it. onCreate binds views and fills the
 * session stores and language code in declare. It then calls getThePostDetails, whose GET request
 * sends auth, language and school headers and fills the views from result.post and
 * result.comments. A new comment is POSTed and, on success, getThePostDetails runs again so the
 * list is rebuilt from the server. The share and file buttons get click handlers only after a
 * details response arrives.
 */
package com.app.classera.activities;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.PostsCommentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.User;
import com.app.classera.database.proftoflio.EPortComments;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects the post id as the "id" string extra. The details request and the comment request both
 * send it, and the share link ends with it.
 */
public class PostsDetailsActivity extends AppCompatActivity {
    /**
     * These fields are filled when ButterKnife.bind runs in onCreate, so they stay package-visible
     * and are null before that call.
     */
    @Bind(R.id.photo)
    ImageView photo;
    @Bind(R.id.middlebuttonattachment)
    Button middlebuttonattachment;
    @Bind(R.id.titleup)
    TextView titleup;
    @Bind(R.id.userimgattachment)
    ImageView userimgattachment;
    @Bind(R.id.postedbyattachment)
    TextView postedbyattachment;
    @Bind(R.id.briefattachment)
    TextView briefattachment;
    @Bind(R.id.bodyattachment)
    TextView bodyattachment;
    @Bind(R.id.user_img)
    ImageView userImg;
    @Bind(R.id.user_name_txt)
    TextView userNameTxt;
    @Bind(R.id.user_comment)
    EditText userComment;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.commentattachmentcount)
    TextView commentattachmentcount;
    @Bind(R.id.list_attachment_comments)
    ListView listAttachmentComments;
    @Bind(R.id.parent_layout)
    LinearLayout parentLayout;
    @Bind(R.id.share_btn_post)
    Button shareBtn;
    private String roleId;
    private String language;
    private DBHelper DB;
    /**
     * Language code sent in the Cllang header of both requests; it is either "eng" or "ara".
     */
    private String lang;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager sId;
    private SessionManager schooldIdChat;
    private ArrayList<User> user;
    private SessionManager otherUsers;
    private String attachId;
    private ArrayList<AttachmentData> data;
    private int newCommentsCount = 0;
    private boolean loadingMore = false;
    private int noOfPages = 1;
    private PostsCommentAdapter adapter;
    private ArrayList<AttachmentComments> commentsData;
    private String[] vUrl;
    /**
     * Link to the post's file, taken from "file_url". It keeps its previous value when a later
     * response has no usable file_url.
     */
    private String fileURL;
    private String kind = "";
    private SessionManager mainURLAndAccessToken;
    /**
     * Comments from the latest details response. Each request replaces it with a new list, which
     * the adapter then wraps.
     */
    ArrayList<EPortComments> commmments;
    String cID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_posts_details);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Binding must come after setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        // Holds the base "url" and the "acc" query text used to build request URLs under the
        // CLASSERA school setting.
        mainURLAndAccessToken=new SessionManager(PostsDetailsActivity.this,"URLANDACCESS");
        AppController.getInstance().trackScreenView("Attachment Details Activity");
        // Installs a new, empty cookie store as the JVM-wide default that HttpURLConnection
        // consults, so each time this screen is created the earlier default handler is replaced.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);

        // declare must run before the request is built, since its headers read auth, lang and sId,
        // which declare sets.
        declare();
        getThePostDetails();
        setStausBarColor(getResources().getColor(R.color.colorPrimary));

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty box is refused; a comment made of spaces passes and is sent.
                if (userComment.getText().toString().isEmpty()) {
                    Toast.makeText(PostsDetailsActivity.this, getString(R.string.cbe), Toast.LENGTH_SHORT).show();
                } else {
                    Connection connection = new Connection(PostsDetailsActivity.this);
                    if (Connection.isOnline()) {
                        // For CLASSERA the URL is the stored "url", then the save path, then the
                        // stored "acc" text placed right after "?", so that text must already read
                        // as a query. Any other school setting uses a fixed host and a fixed
                        // token.
                        StringRequest saveCommentRequest = new StringRequest(Request.Method.POST, CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") + "/PublicProfiles/save_post_comment?"+
                                (CustomParam.school== CustomParam.SCHOOL.CLASSERA ?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") :
                                "https://api.school-portal.example//PublicProfiles/save_post_comment?"+"access_token=YOUR_ACCESS_TOKEN",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        // The response body is ignored. Reloading the whole post
                                        // rebuilds the comment list and the empty-list label from
                                        // the server, and then the box is cleared.
                                        getThePostDetails();
                                        userComment.setText("");
                                    }
                                }, new Response.ErrorListener() {
                            // On failure a message is shown and the typed comment stays in the box.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(PostsDetailsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                            }


                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Sent as form fields. post_id comes from the same "id" extra that
                                // the details request uses, and the comment text is read when
                                // Volley builds the body.
                                Map<String, String> params = new HashMap<>();
                                params.put("post_id", getIntent().getStringExtra("id"));
                                params.put("comment", userComment.getText().toString());
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                // Same three headers as the details request; Cllang is "eng" or
                                // "ara" as chosen in declare.
                                Map<String, String> params = new HashMap<>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));

                                return params;
                            }
                        };
                        AppController.getInstance().addToRequestQueue(saveCommentRequest);
                    } else {
                        Toast.makeText(PostsDetailsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs after every tap, including the empty-comment and offline cases.
                hideSoftKeyboard();

            }
        });
    }
    /**
     * Fetches the post and its comments and redraws the screen; it is called from onCreate and
     * again after each comment is saved. When offline it only shows a toast and leaves the views
     * as they were.
     */
    private void  getThePostDetails() {
        Connection connection = new Connection(PostsDetailsActivity.this);
        if (Connection.isOnline()) {
            // A fresh list is made on each call, so a reload after posting does not add the old
            // comments a second time.
            commmments=new ArrayList<EPortComments>();
            // The URL is the base, "/PublicProfiles/view_post?", the token text, then "&post_id="
            // and the id; with id "42" the query ends "&post_id=42".
            StringRequest viewPostRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/PublicProfiles/view_post?" +
                    (CustomParam.school== CustomParam.SCHOOL.CLASSERA ?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") + "&post_id=" + getIntent().getStringExtra("id"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("REX ",response);
                            try {
                                // mainData is the "result" object, which holds the comments; data
                                // is result.post, which holds the post fields.
                                JSONObject mainData=new JSONObject(response).getJSONObject("result") ;
                                JSONObject data=new JSONObject(response).getJSONObject("result").getJSONObject("post");
                                titleup.setText(Html.fromHtml(data.getString("title")));
                                setTitle( data.getString("title"));
                                briefattachment.setText(Html.fromHtml(data.getString("brief")));
                                bodyattachment.setText(Html.fromHtml(data.getString("details")));
                                postedbyattachment.setText(Html.fromHtml(data.getString("name")));
                                userNameTxt.setText(Html.fromHtml(data.getString("name")));
                                // Each ImageLoad is constructed and then followed by a static load
                                // call that takes no arguments, so each pair must stay together
                                // and in this order.
                                new ImageLoad(PostsDetailsActivity.this, data.getString("avatar"), userImg);
                                ImageLoad.loadImageByUrlFull();
                                new ImageLoad(PostsDetailsActivity.this, data.getString("avatar"), userimgattachment);
                                ImageLoad.loadImageByUrlFull();
                                photo.setVisibility(View.VISIBLE);
                                new ImageLoad(PostsDetailsActivity.this, data.getString("cover"), photo);
                                ImageLoad.loadImageByUrlFull2();



                                try {
                                    // If file_url is missing, getString throws and the catch hides
                                    // the button. If it is present but empty, the button keeps its
                                    // existing visibility and fileURL is left unchanged.
                                    if(!data.getString("file_url").isEmpty())
                                    {
                                        middlebuttonattachment.setVisibility(View.VISIBLE);
                                        fileURL=data.getString("file_url");
                                    }
                                }catch (Exception e)
                                {
                                    middlebuttonattachment.setVisibility(View.GONE);
                                }

                                // Any JSON error from here on ends the loop but keeps what was
                                // already parsed. For example, if the third comment lacks
                                // "created", the first two are still shown, because the adapter is
                                // set after the catch.
                                JSONArray array=mainData.getJSONArray("comments");

                                for (int i=0;i<array.length();i++)
                                {
                                    EPortComments comments=new EPortComments();
                                    JSONObject dataObject=array.getJSONObject(i);
                                    comments.setComment(dataObject.getString("comment"));
                                    comments.setName(dataObject.getString("name"));
                                    comments.setAvatar(dataObject.getString("avatar"));
                                    comments.setDate(dataObject.getString("created"));
                                    commmments.add(comments);
                                }


                            } catch (Exception i) {

                            }

                            // These run on every successful response, even when parsing failed, so
                            // the share and file clicks work only once some response has arrived.
                            setCommentAdapter();
                            listyener();
                        }
                    }, new Response.ErrorListener() {
                // A failed request is silently ignored, leaving the screen as it was.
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
            AppController.getInstance().addToRequestQueue(viewPostRequest);

        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    private void setCommentAdapter() {
        // The shared text is a web link ending in the post id, and a chooser lets the user pick
        // the sending app.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareBody = "https://me.school-portal.example/PublicProfiles/eportfolio_details/"+getIntent().getStringExtra("id");
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_link));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
            }
        });
        // The empty-comments label is shown only when there are zero comments; INVISIBLE hides it
        // but keeps its space in the layout.
        if (commmments.size() > 0) {
            commentattachmentcount.setVisibility(View.INVISIBLE);
        } else {
            commentattachmentcount.setVisibility(View.VISIBLE);
        }
        // A new adapter is set on every reload, wrapping the list built by the latest request.
        listAttachmentComments.setAdapter(new PostsCommentAdapter(this, commmments));
        ListInsideScroll.allowScrolling(listAttachmentComments);
    }

    private void listyener() {
        middlebuttonattachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands fileURL to whatever app handles ACTION_VIEW for it. The button is made
                // visible only when file_url is non-empty.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((fileURL))));
            }
        });
    }

    // -----------------------------Declare Variables ---------------------------------
    private void declare() {

        DB = new DBHelper(this);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);
        user = DB.getUserLogined();
        auth = new SessionManager(this, "Auth");
        //get Device Language Function

        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Any device language other than "english", compared without case, maps to Arabic:
        // "English" gives "eng" and "French" gives "ara".
        if (language.equalsIgnoreCase("english")) {

            lang = "eng";

        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");
    }

    public void hideSoftKeyboard() {
        // The window token comes from the focused view; with nothing focused there is no token and
        // nothing is done.
        View view = this.getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Home goes back like the system back key, and the call still falls through to the
                // superclass.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void getAttachId() {
        Intent attach = getIntent();
        // kind becomes null if the extra is absent, replacing its "" default.
        attachId = attach.getStringExtra("id");
        kind = attach.getStringExtra("kind");
    }

    public void requestPermission() {


        if (!isStoragePermissionGranted()) {
            // Request code 1 is the value onRequestPermissionsResult checks before downloading. If
            // permission is already granted, the download starts at once.
            ActivityCompat.requestPermissions(PostsDetailsActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            downloadAttachment(fileURL);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // An empty grantResults, as when the request is cancelled, throws on index 0 and lands
            // in the catch, giving the same toast as a denial.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {

                downloadAttachment(fileURL);

            } else {
                new ShowToastMessage(this, "Please Approve Permission");
                ShowToastMessage.showToast();
            }

        } catch (Exception e) {
            new ShowToastMessage(this, "Please Approve Permission");
            ShowToastMessage.showToast();

        }
    }

    /**
     * checkSelfPermission on an Activity exists only from API 23, hence the annotation.
     */
    @TargetApi(23)
    public boolean isStoragePermissionGranted() {

        return checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void downloadAttachment(String url) {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(url));
        request.allowScanningByMediaScanner();
        //notify user while  downloading and when the download is completed
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is saved in the public Downloads folder under the post title shown in titleup,
        // not under a name taken from the URL.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                titleup.getText().toString());
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    private void setStausBarColor(int color) {
        // The status bar colour is set only on API 21 and above; older versions keep their default
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
