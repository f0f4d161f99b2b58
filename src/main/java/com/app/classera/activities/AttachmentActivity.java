/*
 * Shows one attachment's details. onCreate reads the attachment id and kind from the intent,
 * builds shared objects in declare, then fetches the attachment (or reads its cached row when
 * offline) and asks the server whether the user has rated it. Once the row is in the local DB,
 * getType styles the screen by attachment type and calls init, which fills the views, wires the
 * like and understand toggles, and loads comment pages one at a time as the list is scrolled to
 * its end. Comments, reactions and ratings go out through Volley or ApiRequestsHelper with the
 * same three headers and token query. Most methods read only the first row of data and of user.
 */
package com.app.classera.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AttachmentCommentAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.database.oop.AttachmentData;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.Validation;
import com.app.classera.util.audioutil.AudioPlayer;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This Activity responsible For Showing Details For Attachment
 */
public class AttachmentActivity extends AppCompatActivity {
    /**
     * Session store whose "auth" key is sent as the Authtoken header on the rating requests.
     */
    private SessionManager auth;

    /**
     * language holds the device language name from DeviceLanguage; lang is "eng" when that name
     * equals "english" ignoring case and "ara" for anything else, and is sent as the Cllang
     * header.
     */
    private String lang, language;

    /**
     * Local database helper. It caches the attachment row, the comment pages and the logged-in
     * user, and it is created first in declare because the user lookup needs it.
     */
    private DBHelper DB;

    /**
     * Rows returned by DB.getAttachmentData(attachId). Every reader uses only index 0, so the
     * methods that read it assume getType has already found a row.
     */
    private ArrayList<AttachmentData> data;

    /**
     * Taken from the "id" intent extra. Every request and every DB lookup for this screen is keyed
     * by it.
     */
    private String attachId;

    /**
     * Taken from the "kind" intent extra. updateLikeAndUnderStandinAllList uses it to choose which
     * list table gets the new like count.
     */
    private String kind = "";

    /**
     * Pieces of a video URL split on "v=". Index 1 is passed on as the video id and used for the
     * thumbnail.
     */
    private String[] vUrl;

    String cID;

    private SessionManager cooke;

    /**
     * Session store whose "schoolId" key is sent as the School-Token header.
     */
    private SessionManager sId;

    private AttachmentCommentAdapter adapter;

    /**
     * Number written as the count column of a locally inserted comment. It is the stored comment
     * count plus one.
     */
    private int newCommentsCount = 0;

    /**
     * Comments read back from the DB after each page load or post. Row 0's getCommentsCount
     * carries the total shown in the label.
     */
    private ArrayList<AttachmentComments> commentsData;

    private String roleId;

    /**
     * True while a comment page request is running. It stays true after a failed or unrecognised
     * page result, and that stops any further scroll-triggered loads.
     */
    private boolean loadingMore = false;

    /**
     * Last comment page requested. It starts at 1 for the first load in init, and the scroll
     * listener increments it before each further request.
     */
    private int noOfPages = 1;

    /**
     * Row count of the list just before a newly loaded page replaces the adapter.
     * loadLastItemAfterLoadMore scrolls to this row.
     */
    private int firstNewCommentPosition = 0;

    /**
     * Session store holding the base server URL under "url" and the access-token query string
     * under "acc". Which of these or the fixed host is used depends on CustomParam.school.
     */
    private SessionManager mainURLAndAccessToken;

    @Bind(R.id.bigiconattachment)
    ImageView biglogo;

    @Bind(R.id.likeattachment)
    ToggleButton likeicon;

    @Bind(R.id.understandattachment)
    ToggleButton understandicon;

    @Bind(R.id.userimgattachment)
    ImageView userCommentIcon;

    @Bind(R.id.photo)
    ImageView photoCase;

    /**
     * Opens the attachment URL for the document, game, web, presentation and software types.
     * getType sets its label and visibility.
     */
    @Bind(R.id.middlebuttonattachment)
    Button middleButton;

    @Bind(R.id.courseattachment)
    TextView courseName;

    @Bind(R.id.likecountattachment)
    TextView likeCount;

    @Bind(R.id.timeattachment)
    TextView time;

    @Bind(R.id.postedbyattachment)
    TextView postedby;

    @Bind(R.id.bodyattachment)
    TextView body;

    @Bind(R.id.commentattachmentcount)
    TextView commentsCount;

    @Bind(R.id.list_attachment_comments)
    ListView listOfAttachmentComments;

    @Bind(R.id.titleup)
    TextView titleUp;

    @Bind(R.id.attachmentmainlayout)
    RelativeLayout mainlayout;

    /**
     * Playback progress bar. It is shown and handed to AudioPlayer only for audio attachments.
     */
    @Bind(R.id.progressBar)
    SeekBar seekbar;

    @Bind(R.id.play)
    ImageView playPauseButton;

    @Bind(R.id.user_name_txt)
    TextView userNameCommentSection;

    @Bind(R.id.user_img)
    ImageView userImageCommentSection;

    @Bind(R.id.user_comment)
    EditText commentBox;

    @Bind(R.id.submit_btn)
    Button submitButtonCommentSection;

    /**
     * Anchor view for the snackbars shown after comments, reactions and download starts.
     */
    @Bind(R.id.parent_layout)
    View rootView;

    /**
     * Logged-in user list from the DB. Index 0 supplies the user id, name and image for requests
     * and for the comment section.
     */
    private ArrayList<User> user;

    @Bind(R.id.rating_bar_c)
    RatingBar rating;

    private SessionManager schooldIdChat;

    /**
     * {@inheritDoc}
     * On Create Method For This Activity To Init Layout , Views , Data Vars , Calling Methods Used In
     * All Over The Lifecycle
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and ButterKnife binds before any other step, because declare and
        // setCommentSection touch the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment);
        overridePendingTransition( R.anim.fadein, R.anim.fadeout );
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        AppController.getInstance().trackScreenView("Attachment Details Activity");
        // Installs an in-memory CookieManager as the process-wide default, so HTTP stacks that use
        // java.net cookie handling keep cookies between requests.
        CookieHandler.setDefault(new CookieManager());
        // The order matters: attachId must be read first, and declare must build DB, user, auth,
        // lang and sId before the fetch and the rating check use them.
        getAttachId();
        declare();
        getAttachmentData();
        checkStatusIfRatedBefore();
        // The bar starts read-only. Only a has_rated answer of "not rated" unlocks it, so a user
        // who already rated sees just the average.
        rating.setIsIndicator(true);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only the user's own rating is posted, not the average that checkStatusIfRatedBefore sets.
                if (!fromUser) return;
                // The float is cast to int before posting, so a value of 3.5 is sent as "3". The
                // bar is locked again at once, and only the error listener in addRate reopens it
                // for another try.
                addRate(String.valueOf((int)rating));
                AttachmentActivity.this.rating.setIsIndicator(true);
            }
        });

    }

    /**
     * this method responsible for checking if the user has rated before
     */
    private void checkStatusIfRatedBefore() {
        // A Connection is constructed with this activity before its static isOnline check. Each
        // network path in this class uses the same pair.
        new Connection(AttachmentActivity.this);
        if (Connection.isOnline()) {
            StringRequest hasRatedRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Ratings/has_rated/?" +(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")+"&model=Attachment&model_id="+attachId, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);

                }

                private void parseRes(String response) {
                    Log.e("response",response);
                    try {
                        JSONObject data = new JSONObject(response);
                        // A "rated" value of "1" shows the server average and leaves the bar
                        // read-only. Any other value unlocks it for input. A parse failure or a
                        // missing key is swallowed, so the bar stays read-only.
                        if(data.getString("rated").equalsIgnoreCase("1"))
                        {
                            // The average arrives as a string such as "3.67" and is shown as 3.67
                            // stars, rounded to the bar's step size.
                            float rateNo = Float.parseFloat(data.getString("average"));
                            rating.setRating(rateNo);

                        }
                        else
                        {
                            rating.setIsIndicator(false);
                        }

                    } catch (Exception e) {

                    }


                }
            }, new com.android.volley.Response.ErrorListener() {
                // Network errors are ignored, so the bar stays read-only and no message is shown.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }){
                // Headers are built on each send from the three session values that declare set
                // up.
                @Override
                public Map<String, String> getHeaders() {

                    Map<String,String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(hasRatedRequest);

        }
        else {
            // Offline: no request is sent and the bar stays read-only.
            Toast.makeText(AttachmentActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
            return;
        }    }

    /**
     * this method responsible for adding rate to app
     * @param value
     */
    public void addRate(final String value) {
        new Connection(AttachmentActivity.this);
        if (Connection.isOnline()) {
            // POST to "/Ratings/add_rating/?" plus the token query. The rating fields travel in
            // the form body from getParams, not in the URL.
            StringRequest addRatingRequest = new StringRequest(Request.Method.POST, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Ratings/add_rating/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Re-queries has_rated so the bar is redrawn from the server's state after the
                    // post.
                    checkStatusIfRatedBefore();
                    try {
                        JSONObject data = new JSONObject(response);
                        // newAverage is only shown in a toast, for example "<avg_rating text>
                        // 4.0". If parsing fails, nothing is shown.
                        float rateNo = Float.parseFloat(data.getString("newAverage"));
                        Toast.makeText(AttachmentActivity.this, getString(R.string.avg_rating) + " " + rateNo, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {

                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Reopens the bar after a failed post so the user can rate again.
                    AttachmentActivity.this.rating.setIsIndicator(false);
                    Toast.makeText(AttachmentActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<>();
                    params.put("model_id",attachId);
                    params.put("value",value);
                    params.put("model","Attachment");
                    // author_id is the attachment owner's id, taken from the loaded attachment
                    // row.
                    params.put("author_id",data.get(0).getUserId());
                    return params;
                }


                @Override
                public Map<String, String> getHeaders() {

                    Map<String,String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(addRatingRequest);

        }
        else {
            Toast.makeText(AttachmentActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * call asynctask to load attachment data
     */
    private void getAttachmentData()    {
        new Connection(this);

        if (Connection.isOnline()) {
            // The cached attachment data is cleared before the fetch, so getType reads only what
            // this request stores.
            DB.deleteAttachmentData();

            // The request task takes the user id and attachment id. Its callback is registered
            // through asyncDone before it is executed.
            com.app.classera.serverside.requests.AttachmentData attachmentData = new com.app.classera.serverside.requests.AttachmentData(this,
                    user.get(0).getUserid(), attachId);

            attachmentData
                    .asyncDone(new com.app.classera.serverside.requests.AttachmentData.asyncDoneLoading() {

                        @Override
                        public void onFinish(String result) {
                            // "DONE" means the row is now in the DB, and getType reads it from
                            // there.
                            if (result.equals("DONE")) {
                                // if ok
                                getType();
                            }
                            else if (result.equals("logout"))
                            {
                                // A "logout" result wipes all local data and restarts at the
                                // splash screen in a fresh task, with the back stack cleared.
                                DB.deleteAllData();
                                startActivity(new Intent(AttachmentActivity.this, SplashScreen.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                            else 	{
                                // else show toast
                                Toast.makeText(AttachmentActivity.this,
                                        "Theres No Details For This Attachment",
                                        Toast.LENGTH_LONG).show();              }

                        }
                    });

            // Runs on the thread-pool executor, so it does not wait behind other AsyncTasks on the
            // default serial executor.
            attachmentData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        else 	{

            // The offline path reads the cached row of this attachment only.
            data = DB.getAttachmentData(attachId);

            // With a cached row, the screen is drawn from it along with an offline notice. Without
            // one, only the connection toast appears and the views stay unfilled.
            if (data.size() != 0) {

                getType();

                new ShowToastMessage(AttachmentActivity.this,
                        getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();

            } else {
                new ShowToastMessage(AttachmentActivity.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();

            }        }
    }

    /**
     * this method responsible for decare all vars and classes
     */
    private void declare()  {
        DB = new DBHelper(this);

        // Shows the action bar's home button, which onOptionsItemSelected treats as back.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0);

        // Must run before setCommentSection, which reads user index 0 for the name and avatar.
        user = DB.getUserLogined();

        adapter = new AttachmentCommentAdapter(this);
        setCommentSection();

        auth = new SessionManager(this, "Auth");

        DeviceLanguage language = new DeviceLanguage(); // get device lang

        this.language = language.getDeviceLanguage(); // get device lang

        // Any device language other than English maps to "ara" for the Cllang header.
        if (this.language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");

    }

    /**
     * this method responsible for set listeners to comment section like submit comment button
     */
    private void setCommentSection() {
        // let the comment box scroll inside its scrollable parent
        commentBox.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is on the comment box, the parent is told not to intercept
                // touches, so the box scrolls its own text. ACTION_UP hands control back to the
                // parent. Returning false lets the EditText still handle the touch itself.
                if (v.getId() == R.id.user_comment) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK ){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }

        });

        // Fills the comment header with the logged-in user's name and an oval-cropped avatar.
        userNameCommentSection.setText(user.get(0).getUsername());
        new ImageLoad(AttachmentActivity.this, user.get(0).getUser_img_url(), userImageCommentSection);
        ImageLoad.loadImageByUrlOval();
        submitButtonCommentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Validation validation = new Validation();
                // check the comment box

                if (validation.isValidateText(commentBox.getText().toString())) {
                    // insert the comment to DB
                    try {
                        // Reads the total from comment row 0. An empty string or a single space
                        // counts as "0", so "7" gives 7. A null or empty commentsData list, or
                        // text that is not a number, throws and falls back to 0.
                        newCommentsCount = Integer.parseInt((!commentsData.get(0).getCommentsCount().equals("") &&!commentsData.get(0).getCommentsCount().isEmpty()&&!commentsData.get(0).getCommentsCount().equals(" ") ? commentsData.get(0).getCommentsCount() : "0"));
                    }
                    catch (Exception e)
                    {
                        newCommentsCount = 0;
                    }

                    // The pre-increment stores the previous total plus one, so 7 becomes "8". The
                    // row is marked "Pending" before the server has answered.
                    DB.insertAttachmentComments(String.valueOf(++newCommentsCount), user.get(0).getUsername(), user.get(0).getUser_img_url(), user.get(0).getUserid(), commentBox.getText().toString(), "Pending");
                    ApiRequestsHelper requestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    // The server request is sent separately after the local insert. The local row
                    // exists whatever that request returns.
                    requestsHelper.AddAttachmentComment((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Attachments/add_attachment_comment/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), user.get(0).getUserid(), attachId, commentBox.getText().toString());

                    // Re-reads the comments so row 0 and the list include the pending comment.
                    commentsData = DB.getAttachmentComments();
                    try {
                        // Strips the word forms from the label, adds one, then appends the comm
                        // string. For "7 Comments", the text becomes "7", 7 + 1 = 8, and the
                        // result is "8 " + comm. Any label that does not reduce to a number leaves
                        // it empty.
                        commentsCount.setText((Integer.parseInt(commentsCount.getText().toString().replace(" Comments", "").replace("No", "0").replace("Comment", "").replace("Comments", "").replace("NoComment", "").replace("s", ""))) + 1 + " " + getResources().getString(R.string.comm));
                    }
                    catch (Exception e)
                    {
                        commentsCount.setText("");
                    }
                    // A fresh adapter is set, so the list is rebuilt and shows the new local
                    // comment.
                    adapter = new AttachmentCommentAdapter(AttachmentActivity.this);
                    adapter.notifyDataSetChanged();
                    listOfAttachmentComments.setAdapter(adapter);

                    // empty the comment box
                    commentBox.setText("");
                    hideSoftKeyboard();
                    // hide the keyboard
                    commentBox
                            .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                @Override
                                public boolean onEditorAction(TextView v, int actionId,
                                                              KeyEvent event) {
                                    boolean handled = false;
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        hideSoftKeyboard();
                                        handled = true;
                                    }
                                    return handled;
                                }
                            });

                    // show msg
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.commse));
                    // Confirms the post in a snackbar anchored to the root view.
                    ShowToastMessage.showSnackBar(rootView);
                }

                else {

                    // The box failed validation, so a toast appears and nothing is stored or sent.
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.cbe));
                    ShowToastMessage.showToast();
                }

            }
        });

    }

    public void hideSoftKeyboard() {
        // Does nothing when no view has focus, because the window token is taken from the focused
        // view.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back, and onBackPressed already stops audio. The stop is tried again
        // here, and if it throws, onBackPressed is called once more.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();

                try {
                    AudioPlayer audioPlayer = new AudioPlayer();
                    AudioPlayer.mediaPlayer.stop();
                }

                catch (Exception e) {
                    onBackPressed();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity first. Then the static media player is stopped so audio does
        // not keep playing after leaving. A failed stop, for example when no audio was set up,
        // leads to a second super call.
        super.onBackPressed();
        try {
            AudioPlayer audioPlayer = new AudioPlayer();
            AudioPlayer.mediaPlayer.stop();
        }
        catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * this method responsible for get attachment id from intent
     */
    private void getAttachId() {
        Intent intent = getIntent();
        // get attachment id and kind passed by the calling screen
        attachId = intent.getStringExtra("id");
        kind = intent.getStringExtra("kind");
    }

    /**
     * this method responsible for setting listeners to attachment type if it's audio , video , document ....
     */
    private void getType() {
        // get attachment data
        data = DB.getAttachmentData(attachId);
        // "x" is the value used when no row exists. It matches no case, so the screen stays
        // unstyled and only the middle button listener is set.
        String att = "x";
        try {
            att = data.get(0).getType();
        }
        catch (Exception ignored){

        }
        // A type string not listed below changes nothing. Every listed type ends by calling init,
        // which needs data row 0.
        switch (att) {
            // check what is attachment type
            case "nonYT":

                // if the attachment is a video that is not from youtube
                biglogo.setVisibility(View.VISIBLE);
                // Video not hosted on YouTube: tapping the play icon opens ShowNonYoutubeVideo
                // with the raw URL and the title.
                biglogo.setImageResource(R.drawable.play);
                biglogo.setPadding(0, 20, 0, 0);

                biglogo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // when user click on this icon it must play the video
                        startActivity(new Intent(AttachmentActivity.this,
                                ShowNonYoutubeVideo.class).putExtra("vId",
                                data.get(0).getUrl()).putExtra("title",
                                data.get(0).getTitle()));


                    }
                });

                middleButton.setVisibility(View.INVISIBLE); // hide middle button
                photoCase.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                        R.color.platinum)));
                mainlayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                        R.color.platinum)));
                // Status bar color is applied only on API 21 and later, as setStausBarColor
                // checks.
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init(); // init all and setting the needed things
                break;
            // Both video kinds are treated as YouTube links that carry a "v=" parameter.
            case "BVideo":
            case "Video":

                // youtube attachment
                biglogo.setPadding(0, 20, 0, 0);
                biglogo.setVisibility(View.VISIBLE); // show the icon
                biglogo.setImageResource(R.drawable.play); // set a play icon

                vUrl = data.get(0).getUrl().split("v="); // split youtube video url , because its like
                // that : http://youtube.com/watch?v=Bryry8-uB
                // like take before v = and after

                // and this by adding this : [1] we get only the video id and we pass it to
                // youtube

                biglogo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // when user click on this icon it must play the video
                        try {

                            // vUrl[1] throws when the URL had no "v=", and the catch turns that
                            // into the "Video Removed" toast.
                            startActivity(new Intent(AttachmentActivity.this,
                                    ShowVideoActivity.class).putExtra("vId",

                                    vUrl[1]));
                        }

                        catch (Exception e) {

                            // if the url has no video id it throws
                            Toast.makeText(AttachmentActivity.this, "Video Removed",
                                    Toast.LENGTH_LONG).show();
                        }


                    }
                });

                middleButton.setVisibility(View.INVISIBLE); // hide middle button
                photoCase.setVisibility(View.VISIBLE); // making the preview window visible

                // The YouTube thumbnail for the id is requested at 390 by 300. If vUrl has no
                // index 1, the preview is left blank.
                try {
                    // load the youtube thumbnail of the video id
                    // like http://img.youtube.com/vi/Bryry8-uB/0.jpg
                    new ImageLoad(AttachmentActivity.this, "http://img.youtube.com/vi/"
                            + vUrl[1] + "/0.jpg", photoCase);
                    ImageLoad.loadImageByUrl(390, 300);

                } catch (Exception ignored) {

                }

                // A transparent action bar and background let the preview image stand out.
                setColor(getResources().getColor(
                        android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init(); // init all and setting the needed things

                break;
            case "Bphoto":

                // case if the attachment is a photo
                biglogo.setVisibility(View.INVISIBLE); // we don't want the icon as all other
                // because we have prieview window

                middleButton.setVisibility(View.INVISIBLE); // hide middle button
                // Photo: no icon or button is shown, and the image itself loads into the preview
                // at 390 by 300.
                mainlayout.setBackgroundColor(Color.WHITE);
                photoCase.setVisibility(View.VISIBLE); // the case to init image

                // load the image from its url
                new ImageLoad(AttachmentActivity.this, data.get(0).getUrl(), photoCase);
                ImageLoad.loadImageByUrl(390, 300);

                setColor(getResources().getColor(android.R.color.transparent));
                setStausBarColor(getResources().getColor(R.color.colorPrimary));

                init(); // init all and setting the needed things

                break;
            case "Bmp3":

                // if the attachemnt is audio - sound
                biglogo.setVisibility(View.VISIBLE); // show the icon
                biglogo.setImageResource(R.drawable.not); // icon shape is sound
                // Sets the layout height directly, in pixels, to 100.
                biglogo.getLayoutParams().height = 100; // set the height of the icon
                playPauseButton.setVisibility(View.VISIBLE); // show the play button
                seekbar.setVisibility(View.VISIBLE); // show the seekbar

                middleButton.setVisibility(View.INVISIBLE); // hide middle button
                mainlayout.setBackgroundColor(Color.WHITE);
                photoCase.setVisibility(View.INVISIBLE); // the case of photo(preview window)
                // dont
                // show because we don't have a preview

                setColor(getResources().getColor(R.color.audiocolor));
                setStausBarColor(getResources().getColor(R.color.audiostatusbarcolor));
                init(); // init all and setting the needed things

                // AudioPlayer is created after init and bound to the URL, the seek bar and the
                // play button. onBackPressed stops its static player.
                new AudioPlayer(AttachmentActivity.this, data.get(0).getUrl(), seekbar,
                        playPauseButton); // audio player class
                break;
            case "Bpgm":

                // if attachment type is a software compressed file
                biglogo.setVisibility(View.VISIBLE); // show the icon
                middleButton.setVisibility(View.VISIBLE); // show middle button
                biglogo.setImageResource(R.drawable.software); // set the image to the icon

                middleButton.setVisibility(View.INVISIBLE); // hide middle button

                setColor(getResources().getColor(R.color.softwarecolor));
                setStausBarColor(getResources().getColor(R.color.softwarestatusbarcolor));
                init(); // init all and setting the needed things

                break;
            // Documents, materials and SCORM packages share one look. The "Download" button opens
            // the URL through the listener at the end of this method.
            case "Bdocument":
            case "Material":
            case "Scorm":

                // if attachment type is a document
                biglogo.setVisibility(View.VISIBLE); // show the icon
                middleButton.setVisibility(View.VISIBLE); // show middle button
                // and the middle button shape
                biglogo.setImageResource(R.drawable.document);

                middleButton.setText("Download"); // put download text
                // in the middle button

                setColor(getResources().getColor(R.color.documentcolor));
                setStausBarColor(getResources().getColor(R.color.documentcolorstatusbar));

                init(); // init all and setting the needed things

                break;
            case "Bflash":
            case "Bgame":

                // if attachment is a game file
                biglogo.setVisibility(View.VISIBLE); // show the icon
                middleButton.setVisibility(View.VISIBLE); // show middle button
                biglogo.setImageResource(R.drawable.game); // set the image to the icon

                middleButton.setText("Download"); // put download text
                // in the middle button

                setColor(getResources().getColor(R.color.gamecolor));
                setStausBarColor(getResources().getColor(R.color.gamecolorstatusbar));

                init(); // init all and setting the needed things

                break;
            // Web link: the middle button opens the site through the same view intent.
            case "Bweb":

                // if attachment is a web site link
                biglogo.setVisibility(View.VISIBLE); // show the icon
                middleButton.setVisibility(View.VISIBLE); // show middle button
                biglogo.setImageResource(R.drawable.link); // set the image to the icon

                middleButton.setText("Visit Website"); // put visit web site text
                // in the middle button

                setColor(getResources().getColor(R.color.linkcolor));
                setStausBarColor(getResources().getColor(R.color.linkcolorstatusbar));

                init(); // init all and setting the needed things

                break;
            case "Bshows":

                // if attachment type is a presentation
                biglogo.setVisibility(View.VISIBLE); // show the icon
                middleButton.setVisibility(View.VISIBLE); // show the middle button
                biglogo.setImageResource(R.drawable.presentation); // set the image to the icon

                middleButton.setText("Download"); // put download text
                // in the middle button

                setColor(getResources().getColor(R.color.presentationcolor));
                setStausBarColor(getResources().getColor(R.color.presentationcolor));

                init(); // init all and setting the needed things

                break;
        }
        // One listener serves every type. It hands the attachment URL to ACTION_VIEW and lets the
        // system choose an app to open it.
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get(0).getUrl())));
            }
        });
    }

    /**
     * ask for storage permission if needed, otherwise start downloading the attachment
     */
    public void requestPermission() {
        // Without storage permission, the request is made with code 1 and the result arrives in
        // onRequestPermissionsResult. With permission, the download starts at once.
        if (!isStoragePermissionGranted())
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        else {
            new ShowToastMessage(this, getResources().getString(R.string.downstart));
            ShowToastMessage.showSnackBar(rootView);
            downloadAttachment(data.get(0).getUrl());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try{
            // A cancelled permission dialog gives an empty grantResults array. Reading index 0
            // then throws, and the catch shows the same "approve" toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
                new ShowToastMessage(this, getResources().getString(R.string.downstart));
                ShowToastMessage.showSnackBar(rootView);
                downloadAttachment(data.get(0).getUrl());

            } else {
                new ShowToastMessage(this,"Please Approve Permission");
                ShowToastMessage.showToast();

            }

        }catch(Exception e){

            new ShowToastMessage(this,"Please Approve Permission");
            ShowToastMessage.showToast();

        }
    }

    /**
     * checkSelfPermission is an Activity method from API 23, and TargetApi marks it for lint.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isStoragePermissionGranted() {
        return checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * download the attachment as document by url
     * @param downloadUrl
     */
    public void downloadAttachment(String downloadUrl) {
        // The system DownloadManager runs the transfer outside this activity. The file is made
        // visible to the media scanner, shows a notification during and after the download, and is
        // saved in the public Downloads folder under the row's filename.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, data.get(0).getFilename());
        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    /**
     * this method responsible for set status bar color depending on current attachment type that we saw in gettype method
     * @param statusBarColor
     */
    private void setStausBarColor(int statusBarColor) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /**
     *update like and understand in all like and understand list because we detect clicks in this activity
     */
    public void updateLikeAndUnderStandinAllList() {
        // Copies the like count now on screen into the list table the user came from. "cm" updates
        // course material, "pop" and "lat" both update the digital library table, and any other
        // kind updates video lectures. Any exception, such as a null kind, is swallowed.
        try {
            String toBeSearchedId = attachId;
            if (kind.equalsIgnoreCase("cm")) {
                // update the courseMaterial
                DB.updateCourseMaterialLikeCount(toBeSearchedId,
                        likeCount.getText().toString());
            } else if (kind.equalsIgnoreCase("pop")) {
                // update the popular in tobe
                DB.DigiLibLikeCount(toBeSearchedId,
                        likeCount.getText().toString());
            } else if (kind.equalsIgnoreCase("lat")) {
                // update the latest in tobe
                DB.DigiLibLikeCount(toBeSearchedId,
                        likeCount.getText().toString());

            } else {
                // update the video lecture in attachments activity
                DB.updateVideoLectureCount(toBeSearchedId,
                        likeCount.getText().toString());
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * init views
     */
    private void init() {
        // The title comes from the "title" extra. An empty extra falls back to the stored title,
        // and a missing one throws on isEmpty and falls back in the catch.
        try {
            // get title from intent
            setTitle(getIntent().getStringExtra("title"));

            // fall back to the stored title if the intent has none
            if (getIntent().getStringExtra("title").isEmpty()) {

                setTitle(data.get(0).getTitle());
            }

        } catch (Exception e) {
            setTitle(data.get(0).getTitle());
        }


        // The header line always uses the stored title, whatever the action bar shows.
        titleUp.setText(data.get(0).getTitle());

        likeicon.setVisibility(View.VISIBLE);
        understandicon.setVisibility(View.VISIBLE);
        // check it the attachment data have like or not
        if (data.get(0).getIsLike().equals("true")) {
            // in case there is like
            likeicon.setChecked(true);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));
        }

        else {
            // unlike
            likeicon.setChecked(false);
            likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));

        }

        // check if there is understand
        if (data.get(0).getIsUnderstand().equals("true")) {
            // this case when there is understand
            understandicon.setChecked(true);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));

        } else {

            understandicon.setChecked(false);
            understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));

        }
        // The listeners are attached after the initial setChecked calls, so restoring the saved
        // state sends no reaction requests.
        likeicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sends reaction code 1 and raises the shown count by one, so "4" becomes "5". The
                // new count is then copied to the list table.
                if (isChecked) {
                    likeicon.setChecked(true);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like_active));
                    // send the like reaction (1) to the server
                    ApiRequestsHelper requestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    requestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), user.get(0).getUserid(), attachId, "1");
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.lik));
                    ShowToastMessage.showSnackBar(rootView);

                    int newLikeCount = Integer.parseInt(likeCount
                            .getText().toString()) + 1;
                    likeCount.setText(newLikeCount + "");

                    // update the like count
                    updateLikeAndUnderStandinAllList();


                }
                else {
                    // Sends reaction code 1 again and lowers the shown count, floored at zero. For
                    // example, "0" becomes -1 and then 0.
                    likeicon.setChecked(false);
                    likeicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.like));
                    ApiRequestsHelper requestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    requestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), user.get(0).getUserid(), attachId, "1");
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.unlik));
                    ShowToastMessage.showSnackBar(rootView);

                    int newLikeCount = Integer.parseInt(likeCount
                            .getText().toString());
                    newLikeCount--;
                    newLikeCount = newLikeCount >=0?newLikeCount:0;
                    likeCount.setText(newLikeCount + "");
                    // update the like count
                    updateLikeAndUnderStandinAllList();
                }

            }

        });



        // Understand uses reaction code 2. It only changes the icon and the message; no count is
        // kept for it.
        understandicon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    understandicon.setChecked(true);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand_active));

                    ApiRequestsHelper requestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    requestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.under));
                    ShowToastMessage.showSnackBar(rootView);

                } else {
                    understandicon.setChecked(false);
                    understandicon.setBackgroundDrawable(getResources().getDrawable(R.drawable.understand));
                    ApiRequestsHelper requestsHelper = new ApiRequestsHelper(AttachmentActivity.this);
                    requestsHelper.likeAndUnderstandRequest((CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :  "https://api.edu-portal.example/") + "/Attachments/add_reaction/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"), user.get(0).getUserid(), attachId, "2");
                    new ShowToastMessage(AttachmentActivity.this,
                            getResources().getString(R.string.ununder));
                    ShowToastMessage.showSnackBar(rootView);

                }

            }

        });
        // init the user image
        new ImageLoad(AttachmentActivity.this, data.get(0).getUserImage(), userCommentIcon);
        ImageLoad.loadImageByUrlOval();


        courseName.setText(data.get(0).getCourse());
        // set the like string
        likeCount.setText(data.get(0).getLikeCount());

        time.setText(data.get(0)
                .getCreationDate());
        time.setTextSize(12);

        postedby.setText(getResources().getString(R.string.postedb)
                + "\n" + data.get(0).getUserName());

        // Lets the comment list scroll inside its scrolling parent.
        new ListInsideScroll();
        ListInsideScroll.allowScrolling(listOfAttachmentComments);

        // Clears cached comments before page 1 is requested, so the list holds only this
        // attachment's comments. "first" means no scroll follows the load.
        DB.deleteAttachmentComments();
        getComments(noOfPages, "first");

        loadMoreComments();

    }

    private void loadMoreComments() {
        listOfAttachmentComments.setOnScrollListener(new AbsListView.OnScrollListener() {
            // State 0 is SCROLL_STATE_IDLE, so a check runs only when scrolling stops. Say there
            // are 20 rows and no header or footer: a last visible position of 19 meets 19 >= 19,
            // and the next page is requested.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == 0) {
                    if (listOfAttachmentComments.getLastVisiblePosition() - listOfAttachmentComments.getHeaderViewsCount() -
                            listOfAttachmentComments.getFooterViewsCount() >= (listOfAttachmentComments.getCount() - 1))
                        if (!loadingMore) {
                            noOfPages++;
                            getComments(noOfPages, "last");
                        }
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * The noOfPages parameter shadows the field and is the page sent to the server.
     */
    private void getComments(final int noOfPages, final String status) {
        new Connection(AttachmentActivity.this);
        if (Connection.isOnline()) {
            com.app.classera.serverside.requests.AttachmentComments attachmentComment = new com.app.classera.serverside.requests.AttachmentComments(AttachmentActivity.this,
                    user.get(0).getUserid(), attachId, noOfPages);

            attachmentComment
                    .asyncDone(new com.app.classera.serverside.requests.AttachmentComments.asyncDoneLoading() {

                        @Override
                        public void onFinish(String result) {
                            if (result.equals("DONE")) {
                                // if ok
                                commentsData = DB.getAttachmentComments();
                                try {
                                    commentsCount.setText(commentsData.get(0).getCommentsCount() + " " + getResources().getString(R.string.comm));

                                } catch (Exception e) {
                                    commentsCount.setText("No" + getResources().getString(R.string.comm));
                                }
                                // The row count is captured before the new adapter replaces the
                                // list, so it points at the first row of the new page.
                                firstNewCommentPosition = listOfAttachmentComments.getCount();
                                listOfAttachmentComments.setAdapter(new AttachmentCommentAdapter(AttachmentActivity.this));
                                // Clearing the flag here is the only place that lets the scroll
                                // listener load another page.
                                loadingMore = false;
                                if (status.equals("last")) {
                                    loadLastItemAfterLoadMore();
                                }
                            } else if (result.equals("logout")) {
                                // An invalid token wipes local data, restarts at the splash screen
                                // in a cleared task, and explains why in a toast.
                                DB.deleteAllData();
                                startActivity(new Intent(AttachmentActivity.this, SplashScreen.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(AttachmentActivity.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                // no more pages to load
                                loadingMore = true;
                            }

                        }
                    });

            // Set before executing, so idle scroll events while the request runs do not start
            // duplicate page loads.
            loadingMore = true;
            attachmentComment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {

            // Offline: only a toast, and loadingMore is left unchanged.
            new ShowToastMessage(AttachmentActivity.this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();

        }
    }

    private void loadLastItemAfterLoadMore() {
        listOfAttachmentComments.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selects the first row of the newly loaded page, using the row count recorded
                // before the new adapter was set. The 50 ms delay lets the new adapter lay
                // out before the selection is made.
                listOfAttachmentComments.setSelection(firstNewCommentPosition);
            }
        }, 50);

    }

    /**
     * @param color for the action bar color and components backdroung around the activity
     */
    private void setColor(int color) {
        // The action bar and the main layout get the same color, so they read as one surface for
        // each attachment type.
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(color));
        mainlayout.setBackgroundDrawable(new ColorDrawable(color));


    }
}
