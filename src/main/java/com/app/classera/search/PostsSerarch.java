/*
 * Shows discussion-post search results for the text and post_id extras of the launching intent,
 * loading them 30 rows per page. onCreate binds the views, loads the logged-in user and the
 * session stores in declare, attaches the scroll listener, and then requests page 1. Every request
 * goes through getDataFromSearch, which builds a GET URL and sends it on the shared Volley queue
 * with auth and language headers. On success it sets a new list adapter. Scrolling to the bottom
 * while loadingMore is false raises page and requests the next page, and a no-results reply sets
 * loadingMore so that paging stops.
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
import com.app.classera.activities.DiscDetails;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.User;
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

public class PostsSerarch extends AppCompatActivity implements AdapterView.OnItemClickListener {


    private int noOfPages = 1;
    /**
     * Set to true once a reply has no results, which blocks any further page requests from the
     * scroll listener; set back to false after each successful page.
     */
    private boolean loadingMore = false;

    /**
     * Current page number. It starts at 1 to match the first request, is raised before each
     * load-more request, and is lowered again if that request fails.
     */
    int  page = 1;

    private String pagenation = "&p="+page+"&r=30";

    @Bind(R.id.list_all_item)
    ListView listOfItem;
    @Bind(R.id.nodatat)
    TextView noData;

    private DBHelper DB;
    private ArrayList<User> user;
    private ArrayList<Disc> disc;
    private String lang;
    private AllListAdapter adapter;
    private SessionManager auth,cooke,mainURLAndAccessToken;
    private String userId;
    private String language;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        setContentView(R.layout.disc_search);
        ButterKnife.bind(this);

        // Holds the base URL and the access-token query part read by getDataFromSearch, so it must
        // exist before the first request below.
        mainURLAndAccessToken = new SessionManager(this,"URLANDACCESS");

        declare();

        listener();

        // For the first page, dontshow=true clears the cached posts, shows the no-data text if
        // nothing comes back, and skips scrolling to the loaded tail.
        getDataFromSearch(getIntent().getStringExtra("text"),"&p=1&r=30",true);

    }

    //////////////////////////////////////////////////

    private void listener() {
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // The bottom check runs only once scrolling stops, and only after a first page has
                // produced an adapter.
                if (scrollState == SCROLL_STATE_IDLE && adapter != null) {
                    // check if we reached the bottom of the list
                    int loc = listOfItem.getLastVisiblePosition()
                            - listOfItem.getHeaderViewsCount()
                            - listOfItem.getFooterViewsCount();
                    int val = adapter.getCount() - 1;

                    // Example: with 30 rows, no header or footer, and last visible position 29,
                    // loc 29 >= val 29, so page goes from 1 to 2 and "&p=2&r=30" is requested.
                    if (loc >= val) {
                        if (loadingMore == false) {

                            ++page;
                            getDataFromSearch(getIntent().getStringExtra("text"), "&p=" + page + "&r=30", false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }



    public boolean isParentView() {
        SessionManager sessionManager = new SessionManager(this,"ParentView");
        // Here, parent view means that the ParentView session's ParentId equals "3"; it selects
        // the URL form that carries user_id.
        return sessionManager.getSessionByKey("ParentId").equals("3") ? true : false;
    }

    //////////////////////////////////////////////////

    private void getDataFromSearch(String search,String pagenation,final boolean dontshow) {

        // userId comes from the child session when viewing as a parent, and otherwise from the
        // first logged-in user row, so declare must have loaded user before this runs.
        if (new SessionManager(this, "ParentView").isParentView())
            userId = new SessionManager(this,"ChildState").childId();
        else
            userId =  user.get(0).getUserid();


        new Connection(this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(this);
            LoadDialogHelper.loadDialog();
            // Cached posts are removed before the first page only, so later pages add to them.
            if (dontshow) DB.deleteDisc("type='allposts'");


            String link;

            // Both URLs share the path, the URI-encoded text and post_id, with the page suffix
            // appended last; the parent form also adds user_id. The base URL and token come from
            // the URLANDACCESS session for one CustomParam.school value, and fixed values are used
            // otherwise.
            if (isParentView()) {
                 link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/search_discussion_post/?" +  (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(search) + "&user_id=" + userId+"&post_id="+getIntent().getStringExtra("post_id")+pagenation;
            } else {

                 link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Discussions/search_discussion_post/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(search)+"&post_id="+getIntent().getStringExtra("post_id")+pagenation;

            }
            StringRequest stringRequestAvg = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            new Parser(PostsSerarch.this);
                            String result = Parser.allDiscPosts(response);

                            // Every success sets a fresh adapter in place of the previous one,
                            // which resets the list position, so for later pages
                            // loadLastItemAfterLoadMore moves the view back near the newly added
                            // rows.
                            if (result.startsWith("DONE")) {

                                adapter = new AllListAdapter(PostsSerarch.this, "discposts", "");
                                adapter.notifyDataSetChanged();
                                listOfItem.setAdapter(adapter);
                                if (!dontshow) loadLastItemAfterLoadMore();
                                loadingMore = false;
                                new LoadDialogHelper(PostsSerarch.this).stopLoad();
                            } else if (result.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(PostsSerarch.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(PostsSerarch.this, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                new ShowToastMessage(PostsSerarch.this, getString(R.string.noresultss));
                                ShowToastMessage.showToast();
                                // An empty first page shows the no-data text. On any page
                                // loadingMore becomes true, so later scrolls send no more
                                // requests.
                                if (dontshow) {
                                    loadingMore = true;
                                    noData.setVisibility(View.VISIBLE);

                                } else {

                                    loadingMore = true;

                                }
                                new LoadDialogHelper(PostsSerarch.this).stopLoad();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed load-more undoes the page increment, so the next scroll to the
                    // bottom retries the same page; a failed first page leaves page at 1.
                    if (!dontshow) page--;
                    new LoadDialogHelper(PostsSerarch.this).stopLoad();
                    new ShowToastMessage(PostsSerarch.this, getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);

                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(stringRequestAvg);
        } else {
            // When offline, only a toast is shown; no loading dialog is opened and no request is
            // queued.
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }
    ////////////////////////////////////////////////////////

    private void loadLastItemAfterLoadMore() {
        // The 50 ms delay lets the new adapter's rows be laid out before selecting. Example: 60
        // rows after page 2 selects position 50, which is ten rows above the end.
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.setSelection(listOfItem.getAdapter().getCount() - 10);
            }
        }, 50);
    }


    //////////////////////////////////////////////////


    //////////////////////////////////////////////////

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        disc = DB.getAllDisc();
        // DiscDetails receives the tapped row position as "pos".
        startActivity(new Intent(this, DiscDetails.class).putExtra("pos", position));
    }


    //////////////////////////////////////////////////

    private void declare(){
        // DB and user must be set before the first getDataFromSearch, which reads both.
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        listOfItem.setOnItemClickListener(this);
        auth = new SessionManager(this,"Auth");

        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than "english", compared without case, maps to "ara".
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";

        cooke = new SessionManager(this,"Cooke");
        setTitle(getString(R.string.sresult));
    }
}
