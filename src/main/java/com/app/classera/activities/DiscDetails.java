/*
 * Shows one discussion post with its paged comments and lets the user add a comment. onCreate
 * resolves the post's server id from the intent or the cached post list, clears the cached detail
 * and comment tables, and fires a details request and a page-1 comments request. Each response
 * goes to Parser, and on "DONE" init() redraws the header and the list from the rows DBHelper then
 * returns. Scrolling to the end of the list asks for the next page of 30 comments, guarded by
 * noOfPages and loadingMore. Posting a comment shows a local pending row, then reloads page 1.
 * Every request carries the same Authtoken and Cllang headers and builds its URL according to
 * CustomParam.school.
 */
package com.app.classera.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.app.classera.SplashScreen;
import com.app.classera.adapting.DiscDetailCommentsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.DisDetails;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.LoadDialogHelper;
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

public class DiscDetails extends AppCompatActivity {

    @Bind(R.id.titletxt)
    TextView title;

    @Bind(R.id.postedby)
    TextView posted;

    @Bind(R.id.bodytxtdisc)
    TextView body;

    @Bind(R.id.ccount)
    TextView countcomments;

    @Bind(R.id.userimgdiscdetail)
    ImageView userImage;

    @Bind(R.id.list_disc_comments)
    ListView list;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Root layout that anchors the "Comments Sent" snackbar.
     */
    @Bind(R.id.rootv)
    LinearLayout rooView;

    @Bind(R.id.date_disc)
    TextView date;

    @Bind(R.id.user_name_txt)
    TextView userNameCommentSection;

    @Bind(R.id.user_img)
    ImageView userImageCommentSection;

    @Bind(R.id.user_comment)
    EditText commentBox;

    @Bind(R.id.submit_btn)
    Button submitButtonCommentSection;

    /**
     * Logged-in user rows. Index 0 supplies the user id for parent-mode URLs and params, and the
     * name and image for the comment section.
     */
    private ArrayList<User> user;
    /**
     * List position taken from the "pos" extra. It is an index into disc, not a server id.
     */
    private int id;
    private DiscDetailCommentsAdapter adapter;
    private ArrayList<DiscCommentsDetail> comments;
    /**
     * All cached discussion posts. disc.get(id) gives the post id when no notification id was
     * passed.
     */
    private ArrayList<Disc> disc;
    private String language;
    /**
     * Value of the Cllang header: "eng" when the device language is English, otherwise "ara".
     */
    private String lang;
    private SessionManager auth;
    /**
     * Cached detail rows for the current post, re-read by init() and by the offline branch of
     * getComments.
     */
    private ArrayList<DisDetails> data;
    private SessionManager cooke;
    /**
     * Session store whose "url" and "acc" keys give the base URL and the access-token query when
     * CustomParam.school selects them.
     */
    private SessionManager mainURLAndAccessToken;
    private DBHelper DB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc_details);
        // Binding must follow setContentView at once, because declare() and the listeners below
        // dereference the bound views.
        ButterKnife.bind(this);

        // Session Manager for main URL
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        AppController.getInstance().trackScreenView("Discussion Details Activity");
        // Installs a new process-wide default cookie manager for java.net connections each time
        // this activity is created.
        CookieHandler.setDefault(new CookieManager());

        // get disc data
        getDiscId();
        // The order matters. getDiscId() must fill id before declare() indexes disc with it, and
        // declare() must set DB, auth, lang and discIdDynamic before any request is built.
        declare();

        // get disc detail
        getDiscDetailData();

        // load the next page of comments when the list is scrolled to its end
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Example: with no header or footer views and 30 rows loaded, a last visible
                // position of 29 meets 30 - 1, so stopping at the bottom requests page 2. While
                // loadingMore is true, no page is requested at all.
                if (i == SCROLL_STATE_IDLE && list.getLastVisiblePosition() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= list.getCount() - 1 && !loadingMore) {
                    // get comments of disc
                    ++noOfPages;
                    // The field is raised before the request goes out. A network error lowers it
                    // again, so the next scroll asks for the same page once more.
                    getComments(noOfPages, "last");
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // keep the parent from intercepting touches while the comment box is touched
        commentBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the box stops ancestors such as the scroll container from taking over
                // the gesture, and ACTION_UP gives interception back. Returning false lets the
                // EditText still handle the touch itself.
                if (v.getId() == R.id.user_comment) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

    }

    /**
     * get if the user is parent or no.
     *
     * @return true if parent, otherwise false.
     */
    public boolean isParentView() {
        SessionManager sess = new SessionManager(DiscDetails.this, "ParentView");
        // True only when the ParentView session's ParentId is exactly "3". Parent mode adds the
        // logged-in user's id to every request.
        return sess.getSessionByKey("ParentId").equals("3");
    }

    /**
     * load last item
     */
    private void loadLastItemAfterLoadMore() {
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 50 ms delay lets the new adapter lay out first, then the list jumps to ten
                // rows before the end. For example, 60 rows select position 50.
                list.setSelection(list.getAdapter().getCount() - 10);
            }
        }, 50);
    }

    /**
     * get disc comments
     */
    private int noOfPages = 1;
    /**
     * Blocks scroll-triggered loads while true. It is set false after a "DONE" page and true after
     * any other non-logout parse result.
     */
    private boolean loadingMore = false;

    /**
     * The noOfPages parameter shadows the field. last is "last" for scroll loads (jump to the end,
     * roll back on error), "first" on open, and "" after posting.
     */
    private void getComments(final int noOfPages, final String last) {
        Connection conn = new Connection(DiscDetails.this);
        if (conn.isOnline()) {
            final String link;

            // The parent and student URLs differ only in the user_id query. Both ask for page p
            // with r=30 comments per page.
            if (isParentView()) {
                // get parent view
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.lms-host.example/")
                        + "/Discussions/get_discussion_comment/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") :
                        "access_token=YOUR_ACCESS_TOKEN")
                        + "&user_id=" + user.get(0).getUserid()
                        + "&post_id=" + discIdDynamic
                        + "&p=" + String.valueOf(noOfPages) + "&r=30";

            } else {
                // get student view
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.lms-host.example/")
                        + "/Discussions/get_discussion_comment/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") :
                        "access_token=YOUR_ACCESS_TOKEN")
                        + "&&post_id=" + discIdDynamic
                        + "&p=" + String.valueOf(noOfPages)
                        + "&r=30";
            }

            StringRequest userDiscDetailsComments = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Parser gets the raw body and the post id. Its result is handled as "DONE",
                    // "logout" or anything else.
                    String result = new Parser(DiscDetails.this).discCommentsDetail(s, discIdDynamic);
                    if (result.equals("DONE")) {
                        // init() re-reads the cached detail rows and redraws the header as well,
                        // so both header and list reflect what is stored for this post.
                        init();
                        new LoadDialogHelper(DiscDetails.this).stopLoad();
                        // A fresh adapter replaces the old one. It is built from the post id and
                        // the count label, not from the response text.
                        list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
                        loadingMore = false;
                        if (last.equals("last")) {
                            loadLastItemAfterLoadMore();
                        }
                    } else if (result.equals("logout")) {
                        // An invalid token wipes every local table and restarts at the splash
                        // screen in a new task, which removes this activity from the back stack.
                        DB.deleteAllData();
                        startActivity(new Intent(DiscDetails.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(DiscDetails.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // Even without "DONE", the list is rebuilt from whatever the cache holds
                        // for the post.
                        list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
                        // loadingMore stays true until a later "DONE" page clears it, so further
                        // scrolling sends no requests.
                        loadingMore = true;
                        if (last.equals("last")) {
                            loadLastItemAfterLoadMore();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The dialog is closed and a scrolled page is un-counted; loadingMore keeps its value.
                    if (last.equals("last") && DiscDetails.this.noOfPages == noOfPages) DiscDetails.this.noOfPages--;
                    new LoadDialogHelper(DiscDetails.this).stopLoad();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // The headers are built per request from the Auth session token and the
                    // language code chosen in declare().
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };


            // Volley delivers responses on the main thread, so the listeners above can update
            // views directly.
            AppController.getInstance().addToRequestQueue(userDiscDetailsComments);


        } else {
            // Offline: if cached detail rows exist for the discussion, the list is shown from them with a
            // notice. Otherwise only the connectivity message appears.
            data = DB.getDiscDetail(discIdDynamic);
            if (!(data.size() == 0)) {
                new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
                list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
            } else {
                new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }

    }

    /**
     * init activity data
     */
    private void init() {
        // When no detail row is cached for discIdDynamic, nothing on screen changes.
        data = DB.getDiscDetail(discIdDynamic);
        if (!(data.size() == 0)) {


            // set disc title
            title.setText(!data.get(0).getTitle().isEmpty() && !data.get(0).getTitle().equals("null") && !data.get(0).getTitle().equals(null) && !data.get(0).getTitle().equals("") ? data.get(0).getTitle() : "");

            // get string extra and set as title
            try {
                // A non-empty "titleDisc" extra wins. A missing extra passes null here, and its
                // isEmpty() then throws, so the catch falls back to the cached title.
                setTitle(getIntent().getStringExtra("titleDisc"));
                if (getIntent().getStringExtra("titleDisc").isEmpty()) {
                    // set disc title
                    setTitle(!data.get(0).getTitle().isEmpty() && !data.get(0).getTitle().equals("null") && !data.get(0).getTitle().equals(null) && !data.get(0).getTitle().equals("") ? data.get(0).getTitle() : "");
                }
            } catch (Exception e) {
                // set disc title
                setTitle(!data.get(0).getTitle().isEmpty() && !data.get(0).getTitle().equals("null") && !data.get(0).getTitle().equals(null) && !data.get(0).getTitle().equals("") ? data.get(0).getTitle() : "");
            }

            // set posted by
            posted.setText(getResources().getString(R.string.postedb) + "\n" + data.get(0).getName());

            // set body
            body.setText(data.get(0).getBody());

            // set date
            date.setText(data.get(0).getCreated());

            // image
            new ImageLoad(DiscDetails.this, data.get(0).getImageUrl(), userImage);
            ImageLoad.loadImageByUrlOval();

            // listview
            list.setAdapter(new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, 0));
        }
    }


    /**
     * get disc details activity
     */
    private void getDiscDetailData() {
        Connection conn = new Connection(DiscDetails.this);
        if (conn.isOnline()) {
            // Both cached tables are cleared before the two requests so that rows from an earlier
            // post or visit cannot show. The requests run in parallel, and each calls init() on
            // success.
            DB.deletediscDetail();
            DB.deletediscCommentsDetail();
            loadDetails();
            // Page 1 with "first" means no jump to the end and no page rollback on error.
            getComments(1, "first");
        } else {
            // Offline at start, nothing is requested or drawn from this path, not even cached
            // rows.
            new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Server id of the shown post, set in declare(). Every URL and the comment POST use it.
     */
    String discIdDynamic;

    /**
     * load details api call activity
     */
    private void loadDetails() {
        Connection conn = new Connection(DiscDetails.this);
        if (conn.isOnline()) {
            try {
                // Failures while showing the loading dialog are ignored so that the request still
                // goes out.
                new LoadDialogHelper(DiscDetails.this);
                LoadDialogHelper.loadDialog();
            } catch (Exception ignore) {
            }

            final String link;

            if (isParentView()) {
                // get parent view
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.lms-host.example/")
                        + "/Discussions/get_discussion_details/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") :
                        "access_token=YOUR_ACCESS_TOKEN")
                        + "&user_id=" + user.get(0).getUserid()
                        + "&post_id=" + discIdDynamic;

            } else {
                // get student view
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") :
                        "https://api.lms-host.example/")
                        + "/Discussions/get_discussion_details/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") :
                        "access_token=YOUR_ACCESS_TOKEN")
                        + "&post_id=" + discIdDynamic;
            }

            StringRequest userDiscDetails = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    String result = new Parser(DiscDetails.this).discDetail(s, discIdDynamic);
                    // This check uses contains rather than equals, so any result that includes
                    // "DONE" counts as success.
                    if (result.contains("DONE")) {
                        // Both this response and getComments' "DONE" path close the dialog,
                        // whichever answers first.
                        init();
                        new LoadDialogHelper(DiscDetails.this).stopLoad();
                    } else {
                        if (result.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(DiscDetails.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(DiscDetails.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            try {
                                new LoadDialogHelper(DiscDetails.this).stopLoad();
                            } catch (Exception ignore) {
                            }
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // An error only closes the dialog. The header keeps its previous content and
                    // no retry is made.
                    try {
                        new LoadDialogHelper(DiscDetails.this).stopLoad();
                    } catch (Exception ignore) {
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(userDiscDetails);

        } else {
            new ShowToastMessage(DiscDetails.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * declare activity
     */
    private void declare() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because the toolbar was installed on the line
        // above. The up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DB = new DBHelper(DiscDetails.this);
        user = DB.getUserLogined();
        comments = DB.getDiscCommentsDetail(String.valueOf(id));

        disc = DB.getAllDiscPosts();

        // fix listview inside scroll
        new ListInsideScroll();
        ListInsideScroll.allowScrolling(list);

        // set comment section data
        setCommentSection();

        // Session Manager
        auth = new SessionManager(DiscDetails.this, "Auth");

        // device Language
        DeviceLanguage language = new DeviceLanguage();
        this.language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than English, compared ignoring case, maps to "ara".
        if (this.language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";

        cooke = new SessionManager(DiscDetails.this, "Cooke");


        try {
            // A non-empty "idnoti" extra gives the post id directly. An empty one, or a missing
            // one whose null makes isEmpty() throw, falls back to the cached post at position id.
            if (getIntent().getStringExtra("idnoti").isEmpty()) {
                discIdDynamic = disc.get(id).getId();
            } else {
                discIdDynamic = getIntent().getStringExtra("idnoti");
            }
        } catch (Exception e) {
            discIdDynamic = disc.get(id).getId();
        }
    }

    /**
     * set comment section data
     */
    private void setCommentSection() {
        // name of user is comment
        userNameCommentSection.setText(user.get(0).getUsername());

        // img of user in comment section
        new ImageLoad(DiscDetails.this, user.get(0).getUser_img_url(), userImageCommentSection);
        ImageLoad.loadImageByUrlOval();

        // On click the handler validates the text, posts it, and on an accepted answer shows a
        // pending row and reloads page 1 with paging reset.
        submitButtonCommentSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Validation validate = new Validation();

                // validate the comment box
                if (validate.isValidateText(commentBox.getText().toString())) {

                    // Any exception while building or queuing the request is swallowed, so the
                    // click then shows nothing.
                    try {
                        Connection conn = new Connection(DiscDetails.this);

                        // send the comment if online
                        if (conn.isOnline()) {
                            // call API to send comment
                            StringRequest discComments = new StringRequest(Request.Method.POST,
                                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                            mainURLAndAccessToken.getSessionByKey("url") :
                                            "https://api.lms-host.example/")
                                            + "/Discussions/add_discussion_comment/?"
                                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                            mainURLAndAccessToken.getSessionByKey("acc") :
                                            "access_token=YOUR_ACCESS_TOKEN"),
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String s) {
                                            Log.d("dd", s.toString());
                                            // The token error arrives as plain text rather than
                                            // JSON, so it is matched before parsing. Unlike the
                                            // GET handlers, this one does not wipe local data.
                                            if (s.toString().equals("Please provide a valid OAuth token")) {
                                                startActivity(new Intent(DiscDetails.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            } else {
                                                try {

                                                    // This local JSONObject shadows the data field.
                                                    JSONObject data = new JSONObject(s);
                                                    // to prevent multi comments  "You've reached the maximum number of replies"
                                                    if (data.getString("error_message").equalsIgnoreCase("You've reached the maximum number of replies")) {
                                                        // A rejected comment is dropped without adding a
                                                        // pending row or reloading.
                                                        commentBox.setText("");
                                                        Toast.makeText(DiscDetails.this, getString(R.string.reached), Toast.LENGTH_SHORT).show();
                                                    } else if (data.getString("error_message").equalsIgnoreCase("You are not authorized to make this action")) {
                                                        commentBox.setText("");
                                                        Toast.makeText(DiscDetails.this, getString(R.string.notauth), Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        // showC reads the box text, so it must run before
                                                        // the box is cleared. The cached comments are then
                                                        // replaced by page 1, without scrolling to the end.
                                                        showC();
                                                        commentBox.setText("");
                                                        DB.deletediscCommentsDetail();
                                                        noOfPages = 1;
                                                        getComments(1, "");
                                                    }
                                                } catch (Exception e) {
                                                    // A body without error_message makes getString throw
                                                    // JSONException, and a body that is not JSON fails
                                                    // in the constructor. Both land here and are treated
                                                    // exactly like the accepted branch above.
                                                    showC();
                                                    commentBox.setText("");
                                                    DB.deletediscCommentsDetail();
                                                    noOfPages = 1;
                                                    getComments(1, "");
                                                }

                                            }

                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError volleyError) {
                                            Log.d("dd", volleyError.toString());
                                            // A network failure clears the box but adds no pending
                                            // row and does not reload.
                                            commentBox.setText("");
                                        }
                                    }) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    // user_id is sent only in parent mode, matching the GET URLs.
                                    if (isParentView()) {
                                        params.put("user_id", user.get(0).getUserid());
                                    }
                                    params.put("post_id", discIdDynamic);
                                    // Volley calls getParams when it builds the POST body, so the
                                    // text is read from the box at send time, not at click time.
                                    params.put("text", commentBox.getText().toString());
                                    return params;
                                }

                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("Authtoken", auth.getSessionByKey("auth"));
                                    params.put("Cllang", lang);
                                    return params;
                                }
                            };

                            // add to queue
                            AppController.getInstance().addToRequestQueue(discComments);
                            // The snackbar appears as soon as the request is queued, before the
                            // server answers.
                            new ShowToastMessage(DiscDetails.this, "Comments Sent");
                            ShowToastMessage.showSnackBar(rooView);
                        } else {
                            Toast.makeText(DiscDetails.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ignore) {
                    }

                } else {
                    // comment is empty
                    new ShowToastMessage(DiscDetails.this, getResources().getString(R.string.cbe));
                    ShowToastMessage.showToast();
                }
            }

            /**
             * Show the user comment
             */
            private void showC() {
                // If the label cannot be parsed, the count stays 0, and the pending row and label
                // both use 0.
                int newCommentsCount = 0;
                try {
                    // Examples: "5 Comments" becomes "5", giving 6. "No Comments" becomes "No",
                    // then "0", giving 1. The last replace removes any leftover plural "s".
                    newCommentsCount = Integer.parseInt(countcomments.getText().toString().replace(" Comments", "").replace("No", "0").replace("Comments", "").replace("NoComment", "").replace("s", "")) + 1;
                } catch (Exception ignored) {
                }
                // The pending row is tagged "Pendingdisc" and takes the new count as its second
                // argument. It lasts only until the page-1 reload clears the cached comments.
                DB.insertDiscCommentsDetails(discIdDynamic, String.valueOf(newCommentsCount), user.get(0).getUsername(), user.get(0).getUser_img_url(), "Pendingdisc", commentBox.getText().toString());
                comments = DB.getDiscCommentsDetail(discIdDynamic);
                countcomments.setText(newCommentsCount + " " + getResources().getString(R.string.comm));
                // The adapter gets the new count explicitly, while every other call site passes 0.
                adapter = new DiscDetailCommentsAdapter(DiscDetails.this, discIdDynamic, countcomments, newCommentsCount);
                adapter.notifyDataSetChanged();
                list.setAdapter(adapter);
                commentBox.setText("");

                hideSoftKeyboard();

                // Each post installs a new editor-action listener, replacing the previous one. The
                // Done key then only hides the keyboard.
                commentBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        switch (actionId) {
                            case EditorInfo.IME_ACTION_DONE:
                                hideSoftKeyboard();
                                return true;
                        }
                        return false;
                    }
                });
            }
        });

    }

    /**
     * hide keyboard
     */
    public void hideSoftKeyboard() {
        // Get The Current Focus
        View view = this.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * GET DISCUSSION ID
     */
    private void getDiscId() {
        try {
            // A missing "pos" extra yields 0, the first cached post.
            id = getIntent().getIntExtra("pos", 0);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
