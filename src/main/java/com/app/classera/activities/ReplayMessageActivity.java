/*
 * Lets the signed-in user, or a parent session, write a reply to one message and post it to the
 * server. onCreate binds the views and runs declare, which reads the logged-in users from the
 * local database along with the auth and language settings. It then takes the message id,
 * recipient name and image, title and recipient id from the launching Intent, and fills the sender
 * and recipient panels. The reply button checks the text and connectivity, picks the sender id and
 * calls replyMessage. That method queues a Volley POST and, on a success status, opens
 * MailBoxDetails for the new message and finishes. init and the click handler read fields set by
 * declare and getTheMessageId, so that call order in onCreate is needed.
 */
package com.app.classera.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.app.classera.util.Validation;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayMessageActivity extends AppCompatActivity {

    @Bind(R.id.user_img_rep_act)
    ImageView userImage;
    @Bind(R.id.username_rep_act)
    TextView userName;
    @Bind(R.id.rep_txt)
    EditText replayTextBox;
    @Bind(R.id.replay_btn)
    Button replay;
    @Bind(R.id.imgfrom)
    ImageView imageFrom;
    @Bind(R.id.username_rep_act_frm)
    TextView fromUser;
    @Bind(R.id.rep_title)
    TextView titleReplyText;
    @Bind(R.id.rootrep)
    RelativeLayout rootLayout;
    /**
     * Logged-in users loaded in declare. When no parent session is active, the element at index 0
     * supplies the sender id, name and image.
     */
    ArrayList<User> userArrayList;
    DBHelper DB;
    private SessionManager auth;
    private String language;
    /**
     * Code sent in the Cllang header: "eng" when the device language is English, "ara" for any
     * other language.
     */
    private String lang;
    private SessionManager cooke;
    private String msgId;
    private String toName;
    private String toImageUrl;
    /**
     * Id of the newly created reply, read from the server response and handed to MailBoxDetails as
     * msgId.
     */
    private String detailsId;
    private String title;
    /**
     * Recipient id from the "recId" extra, posted as recipient_id.
     */
    private String recId;
    /**
     * Session store "URLANDACCESS" holding the base url and access query that CLASSERA builds use
     * for the request URL.
     */
    private SessionManager mainURLAndAccessToken;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_message);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(ReplayMessageActivity.this, "URLANDACCESS");
        // Installs a new process-wide default cookie manager before this screen sends any request.
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("Replay Message Details Activity");
        getTheMessageId();
        init();
        listeners();
    }

    /**
     * True only when the "Father" session has a non-empty fId and the "FatherRep" session has a
     * non-empty fathe. In that case the reply is sent and shown as the parent's rather than as
     * userArrayList's first user's.
     */
    public boolean isFather() {
        if (!new SessionManager(this, "Father").getSessionByKey("fId").isEmpty() && !new SessionManager(this, "FatherRep").getSessionByKey("fathe").isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    private void listeners() {
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text rejected by Validation.isValidateText shows the rf toast and makes no
                // network call. Accepted text hides the keyboard, then checks connectivity.
                if (Validation.isValidateText(replayTextBox.getText().toString())) {
                    hideSoftKeyboard();
                    // A Connection is built with this activity just before its static isOnline is
                    // called.
                    new Connection(ReplayMessageActivity.this);
                    if (Connection.isOnline()) {
                        if (isFather()) {
                            // The URL is the base, then the reply_message path, then the access
                            // query. CLASSERA builds take the base and query from
                            // mainURLAndAccessToken, and other builds use fixed strings.
                            replyMessage(
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") +
                                            "/Messages/reply_message/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                                    new SessionManager(ReplayMessageActivity.this,"Father").getSessionByKey("fId"),
                                    msgId, recId, title, replayTextBox.getText().toString());
                        } else {
                            // Without a parent session, the sender id is the id of the first
                            // logged-in user.
                            replyMessage(
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") +
                                            "/Messages/reply_message/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"),
                                    userArrayList.get(0).getUserid(), msgId, recId, title, replayTextBox.getText().toString());
                        }
                    } else {
                        new ShowToastMessage(ReplayMessageActivity.this, getResources().getString(R.string.con));
                        ShowToastMessage.showToast();
                    }
                } else {
                    new ShowToastMessage(ReplayMessageActivity.this, getResources().getString(R.string.rf));
                    ShowToastMessage.showToast();
                }
            }
        });
    }

    /**
     * Posts the reply as form fields user_id, message_id, recipient_id, message_title and
     * message_body, with Authtoken and Cllang headers read when Volley builds the request. Both
     * listeners run later, when the queue delivers a response or an error.
     */
    private void replyMessage(String url, final String user_id, final String message_id, final String recipient_id, final String title, final String body) {


        StringRequest repMessage = new StringRequest(Request.Method.POST, url
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String respo) {
                try {
                    JSONObject res = new JSONObject(respo.toString());
                    // Only the status text "Success replay message", ignoring case, counts as
                    // success. Any other status is shown as is in a snackbar, and a parse failure
                    // or a missing key falls to the catch below.
                    if (res.getString("status").equalsIgnoreCase("Success replay message")) {
                        detailsId = res.getString("message_id");
                        new ShowToastMessage(ReplayMessageActivity.this, res.getString("status"));
                        ShowToastMessage.showSnackBar(rootLayout);

                        // Sleeps 200 ms on a background thread and then opens the details screen.
                        // finish sits in finally, so this screen closes even when startActivity
                        // throws.
                        Thread openDetails = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(200);
                                    // Opens the new reply's details with cond "notnew" and both
                                    // type and ty set to "sentx".
                                    startActivity(new Intent(ReplayMessageActivity.this, MailBoxDetails.class)
                                            .putExtra("msgId", detailsId)
                                            .putExtra("cond", "notnew")
                                            .putExtra("type", "sentx")
                                            .putExtra("ty", "sentx"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    finish();
                                }
                            }
                        };

                        openDetails.start();
                    } else {
                        new ShowToastMessage(ReplayMessageActivity.this, res.getString("status"));
                        ShowToastMessage.showSnackBar(rootLayout);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, including a missing status or
                    // message_id, shows the fixed failure text.
                    new ShowToastMessage(ReplayMessageActivity.this, "Message Can't Be Send");
                    ShowToastMessage.showSnackBar(rootLayout);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors show the same text as an unreadable response.
                new ShowToastMessage(ReplayMessageActivity.this, "Message Can't Be Send");
                ShowToastMessage.showSnackBar(rootLayout);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("message_id", message_id);
                params.put("recipient_id", recipient_id);
                params.put("message_title", title);
                params.put("message_body", body);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // auth and lang are set in declare, which onCreate runs before any click can reach
                // this request.
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(repMessage);
    }

    /**
     * Both branches fill the same panels and differ only in the sender's name and image source. A
     * parent's comes from the "Father" session (fathname, fimg), otherwise the first logged-in
     * user's is used. The title gets a "RE: " prefix unless it already contains one: "Exam"
     * becomes "RE: Exam", while "RE: Exam" stays unchanged.
     */
    private void init(){
        if(isFather()){
            fromUser.setText(getResources().getString(R.string.msgfrm) + "\n" + new SessionManager(this,"Father").getSessionByKey("fathname"));
            userName.setText(getResources().getString(R.string.msgto) + "\n" + toName);
            // Each ImageLoad construction is followed at once by the static loadImageByUrlOval
            // call, which keeps each construct-and-load pair together.
            new ImageLoad(ReplayMessageActivity.this,new SessionManager(this,"Father").getSessionByKey("fimg"),imageFrom);
            ImageLoad.loadImageByUrlOval();
            new ImageLoad(ReplayMessageActivity.this,toImageUrl,userImage);
            ImageLoad.loadImageByUrlOval();
            titleReplyText.setText(title.contains("RE: ") ? title : "RE: " + title  );
            setTitle(title.contains("RE: ") ? title : "RE: " + title  );
        }else{
            fromUser.setText(getResources().getString(R.string.msgfrm) + "\n" + userArrayList.get(0).getUsername());
            userName.setText(getResources().getString(R.string.msgto) + "\n" + toName);
            new ImageLoad(ReplayMessageActivity.this,userArrayList.get(0).getUser_img_url(),imageFrom);
            ImageLoad.loadImageByUrlOval();
            new ImageLoad(ReplayMessageActivity.this,toImageUrl,userImage);
            ImageLoad.loadImageByUrlOval();
            titleReplyText.setText(title.contains("RE: ") ? title : "RE: " + title  );
            setTitle(title.contains("RE: ") ? title : "RE: " + title  );
        }
    }

    /**
     * Reads the five extras from the launching Intent. If a read throws, msgId becomes "0" and the
     * other four become empty strings.
     */
    private void getTheMessageId() {
        try {
            msgId = getIntent().getStringExtra("msgId");
            toName = getIntent().getStringExtra("toname");
            toImageUrl = getIntent().getStringExtra("toimgurl");
            title = getIntent().getStringExtra("title");
            recId = getIntent().getStringExtra("recId");
        } catch (Exception e) {
            msgId = "0";
            toName = "";
            toImageUrl = "";
            title = "";
            recId = "";
        }
    }

    /**
     * Must run before init and the click handler, which use userArrayList, auth and lang.
     */
    private void declare() {
        DB = new DBHelper(this);
        userArrayList = DB.getUserLogined();
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button acts like the back button and consumes the event; other
        // items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the soft keyboard only when some view has focus, because its window token is needed
     * for the call.
     */
    public void hideSoftKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
