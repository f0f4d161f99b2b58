/*
 * Searches discussions for the text passed in the starting Intent and lists them thirty to a page.
 * Each page is a Volley GET whose reply goes to Parser.allDisc. On "DONE" the ListView gets a new
 * DiscsListAdapter, and after a later page the list is scrolled back near its end. The scroll
 * listener asks for the next page when scrolling stops at the last row, and loadingMore stops
 * paging once a page brings no results. Tapping a row opens DiscussionPosts for the discussion at
 * that position in DB.getAllDisc().
 */
package com.app.classera.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.DiscsListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.DiscussionPosts;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own row click listener, which declare registers on the list.
 */
public class DiscSerarch extends AppCompatActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    @Bind(R.id.nodatat)
    TextView noData;


    private DiscsListAdapter adapter;
    private ArrayList<User> user;
    private String language;
    private SessionManager cooke;
    private ArrayList<Disc> disc;
    private SessionManager mainURLAndAccessToken;


    private SessionManager auth;
    private String lang;
    private String userId;
    private DBHelper DB;

    private int noOfPages = 1;
    /**
     * Set true when a page brings no results; while it is true, the scroll listener requests
     * nothing more. A page that parses as DONE sets it back to false.
     */
    private boolean loadingMore = false;

    // The page last asked for: the first request asks for page 1, so a swipe to the end asks for page 2.
    int page = 1;
    private String pagenation = "&p=" + page + "&r=" + "30";

    /**
     * Create the view and its components and declare them
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The layout comes first, since ButterKnife.bind fails if the list or no-data view is
        // missing.
        setContentView(R.layout.disc_search);
        ButterKnife.bind(this);

        // Must be set before the first request, which reads the base URL and the access part from
        // this session.
        mainURLAndAccessToken = new SessionManager(DiscSerarch.this, "URLANDACCESS");


        // declare loads the user rows that getDataFromSearch reads, so it must run before the
        // first page is asked for.
        declare();
        listener();
        // First page, 30 rows, with dontshow true: stored 'all' rows are replaced and an empty
        // result shows the no-data text.
        getDataFromSearch(getIntent().getStringExtra("text"), "&p=1&r=" + "30", true);
    }

    /**
     * Implement the Action of the list view like load more when scrolling
     */
    private void listener() {
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Fires only once scrolling has stopped at the last row, e.g. 30 rows with no
                    // header or footer and last visible position 29 gives 29 >= 29. Nothing is
                    // asked before a first page has returned DONE and made the adapter.
                    if (adapter != null && listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount()
                            - listOfItem.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                        if (!loadingMore) {
                            // page is raised before the request, so the URL asks for the next
                            // page, e.g. "&p=2&r=30". The error listener lowers it again on
                            // failure.
                            getDataFromSearch(getIntent().getStringExtra("text"), "&p=" + (++page) + "&r=" + "30", false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Returns true if the View type between parent and children
     *
     * @return true if the View type between parent and children
     */
    public boolean isParentView() {
        // True only when the ParentView session's ParentId is the exact string "3"; this decides
        // whether the URL carries user_id.
        return new SessionManager(DiscSerarch.this, "ParentView")
                .getSessionByKey("ParentId").equals("3");
    }

    /**
     * Get the data from the API and parse them then fill the list
     */
    private void getDataFromSearch(String text, String pagenation, final boolean dontshow) {

        // Chosen again on every call. It is the child's id when SessionManager reports a parent
        // view, and otherwise the first logged-in user's id, which needs at least one user row.
        if (new SessionManager(DiscSerarch.this, "ParentView").isParentView()) {
            userId = new SessionManager(DiscSerarch.this, "ChildState").childId();
        } else {
            userId = user.get(0).getUserid();
        }

        Connection connection = new Connection(this);
        if (Connection.isOnline()) {
            final LoadDialogHelper loadDialogHelper = new LoadDialogHelper(DiscSerarch.this);
            loadDialogHelper.loadDialog();

            String address;
            if (isParentView()) {
                // The URL carries user_id only when ParentId is "3". text is URL-encoded.
                address = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") +
                        "/Discussions/search_student_discussion/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&user_id=" + userId + pagenation;
            } else {
                // Same address without user_id. The base URL and access part come from the
                // URLANDACCESS session only for the CLASSERA build.
                address = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") +
                        "/Discussions/search_student_discussion/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + pagenation;
            }
            // Volley runs the listener or the error listener on the main thread once the reply
            // arrives.
            StringRequest newDiscussion = new StringRequest(Request.Method.GET, address,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The first page's reply replaces the stored 'all' rows, before it is parsed; a next page adds to them.
                            if (dontshow) DB.deleteDisc("type='all'");
                            // allDisc's result picks the branch: "DONE" shows the list, "logout"
                            // signs out, and any other value counts as no results.
                            Parser parseDisc = new Parser(DiscSerarch.this);
                            String result = parseDisc.allDisc(response);
                            if (result.equals("DONE")) {
                                // A new adapter is set for each page and receives no list here,
                                // only its mode string.
                                adapter = new DiscsListAdapter(DiscSerarch.this, "disc", "");
                                adapter.notifyDataSetChanged();
                                listOfItem.setAdapter(adapter);
                                // After a later page the new adapter is set in place of the old
                                // one, and this moves the view back near the end of the list.
                                if (!dontshow) loadLastItemAfterLoadMore();

                                loadingMore = false;
                                new LoadDialogHelper(DiscSerarch.this).stopLoad();

                            } else if (result.equals("logout")) {
                                new LoadDialogHelper(DiscSerarch.this).stopLoad();
                                // A refused token clears every local table and restarts at
                                // SplashScreen in a cleared task.
                                DB.deleteAllData();
                                startActivity(new Intent(DiscSerarch.this, SplashScreen.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(DiscSerarch.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                // No results on the first page means nothing matched, so the user
                                // gets a toast and the no-data text. On a later page it means the
                                // end was reached. Both cases stop paging.
                                if (dontshow) {
                                    new ShowToastMessage(DiscSerarch.this, getString(R.string.noresultss));
                                    ShowToastMessage.showToast();
                                    loadingMore = true;

                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    loadingMore = true;
                                }
                                new LoadDialogHelper(DiscSerarch.this).stopLoad();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error loadingMore is left unchanged, so the
                            // next idle scroll at the end asks for the same page again.
                            if (!dontshow) page--;
                            // The loading dialog is closed, but no message is shown for the
                            // failure.
                            new LoadDialogHelper(DiscSerarch.this).stopLoad();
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
            AppController.getInstance().addToRequestQueue(newDiscussion);
        } else {
            // Offline: nothing is sent and no loading dialog was opened, so only the toast
            // appears.
            new ShowToastMessage(DiscSerarch.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Scroll the list near its last items after loading more
     */
    private void loadLastItemAfterLoadMore() {
        // Posted with a 50 ms delay so the selection is made after the new adapter is in place. It
        // selects position count - 10; for example, 60 rows after page 2 gives position 50.
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.setSelection(listOfItem.getAdapter().getCount() - 10);
            }
        }, 50);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Reloads discussions from the database on each tap and indexes them by the clicked
        // position, so the rows from getAllDisc must be in the same order as the adapter's rows.
        disc = DB.getAllDisc();
        startActivity(new Intent(this, DiscussionPosts.class).putExtra("discid", disc.get(i).getId()).putExtra("title", disc.get(i).getTitle()));
    }

    /**
     * Create the variables of the java side and initialize them for the first time
     */
    private void declare() {
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        listOfItem.setOnItemClickListener(this);
        auth = new SessionManager(DiscSerarch.this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();

        // Any device language other than English gets "ara"; "English" in any letter case gives
        // "eng".
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(DiscSerarch.this, "Cooke");

        setTitle(getString(R.string.sresult));
    }
}
