/*
 * Shows paged search results for course material or video lectures, and the intent's "key" extra
 * picks which of the two. onCreate binds the views, then declare loads the user, language and
 * grid, listener adds the scroll watcher, and only then is the first page requested. Each of the
 * four search methods builds a GET URL from session values and sends it through the shared Volley
 * queue with auth and language headers. On success each one swaps in a fresh search adapter. The
 * fields page and loadingMore are shared by the requests and the scroll listener: loadingMore
 * blocks new requests while one is running or after results run out, and page counts the pages
 * requested.
 */
package com.app.classera.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.RecyclerViewAdapterSearch;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.MySpanSizeLookup;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VLCSearchActivity extends AppCompatActivity {

    /**
     * Set by ButterKnife.bind in onCreate, so any use must come after that call.
     */
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * Two-column vertical grid built in declare; the scroll listener reads its counts to find the
     * end of the list.
     */
    private GridLayoutManager gridLayoutManagerVertical;
    /**
     * lang is the Cllang header value, "eng" or "ara". userId is sent as user_id in parent view;
     * it holds the logged-in user's id unless the child id replaces it.
     */
    private String lang, userId, language;
    private DBHelper DB;
    private ArrayList<User> user;
    /**
     * mainURLAndAccessToken holds the "url" and "acc" values that CLASSERA builds put into each
     * link; auth supplies the Authtoken header.
     */
    private SessionManager auth , cooke,mainURLAndAccessToken;
    private RecyclerViewAdapterSearch adapter;
    /**
     * True while a request is in flight. It also stays true after a page returns no results, so
     * the scroll listener stops asking for pages.
     */
    boolean loadingMore = false;
    /**
     * Number of the last page requested. It starts at 1 for the first page sent by onCreate, and
     * the scroll listener raises it before each later request.
     */
    int page=1;
    private String pagenation = "&p=" +page+
            "&r=30";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.cmvl_search_activity);
        // Must follow setContentView so the ids exist, and must precede declare, which sets the
        // layout manager on listOfItem.
        ButterKnife.bind(this);
        // Created before declare and any search, because each CLASSERA link reads "url" and "acc"
        // from this session.
        mainURLAndAccessToken = new SessionManager(VLCSearchActivity.this, "URLANDACCESS");
        // declare must run before the first search: the requests use DB, auth and lang, and the
        // scroll listener uses the grid manager it creates.
        declare();
        listener();
        // The "key" extra picks one of four searches. Each first page is requested as page 1 of 30
        // rows with dontshow true, so cached results are cleared and an empty result shows the
        // no-data view. A key matching none of the four sends no request.
        if(getIntent().getStringExtra("key").equals("showallcm"))
            showCMSearch(getIntent().getStringExtra("text"),
                    getIntent().getStringExtra("pub"),
                    "&p=1&r=30",true);
        else if(getIntent().getStringExtra("key").equals("cmbycourse")){
            showCMByCourseSearch(getIntent().getStringExtra("text"),
                    getIntent().getStringExtra("pub"),
                    getIntent().getStringExtra("cid"),
                    "&p=1&r=30",true);
        }else if(getIntent().getStringExtra("key").equals("showallvideos")){
            showVLSearch(getIntent().getStringExtra("text"),
                    getIntent().getStringExtra("pub"),
                    "&p=1&r=30",true);
        }else if(getIntent().getStringExtra("key").equals("videobycourse")){
            showVLByCourseSearch(getIntent().getStringExtra("text"),
                    getIntent().getStringExtra("pub"),
                    getIntent().getStringExtra("cid"),
                    "&p=1&r=30",true);
        }
    }
    /**
     * True when the "ParentView" session stores "3" under "ParentId". This decides whether user_id
     * is added to the link, separately from the SessionManager check that swaps in the child id.
     */
    public boolean isParentView(){
        SessionManager ChcekParent = new SessionManager(VLCSearchActivity.this,"ParentView");
        String parentID = ChcekParent.getSessionByKey("ParentId");
        return parentID.equals("3");
    }
    /**
     * Requests one page of course-material search results. dontshow is true only for the first
     * page from onCreate and false for pages from the scroll listener. It decides whether cached
     * results are cleared, whether the no-results message shows, and whether page is stepped back
     * on error. With no connection it only shows a message and sends nothing.
     */
    private void showCMSearch(String text,String created,String pagenation,final boolean dontshow) {
        new Connection(VLCSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(VLCSearchActivity.this).loadDialog();
            // Set before sending, so the scroll listener cannot start a second request for the
            // same page while this one runs.
            loadingMore = true;
            // In parent view the results are for the selected child, so userId is replaced by the
            // child id from the "ChildState" session.
            if (new SessionManager(VLCSearchActivity.this, "ParentView").isParentView()) {
                userId = new SessionManager(VLCSearchActivity.this, "ChildState").childId();
            }
            // Both search tables are cleared before the first page only, so each later page adds
            // to what was cached.
            if (dontshow) deleteSearchData();
            String link;
            // CLASSERA builds take the base URL and access parameter from the session. Other
            // builds use the fixed host and access string. text is URL-encoded and created is
            // joined into the query as given.
            if(isParentView())
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+ "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId+pagenation;
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(text) + "&created=" + created +pagenation;

            // The link ends with the pagination pair, e.g. "&p=2&r=30" for the second page; the
            // scroll listener's 30-per-page check matches this r value.
            StringRequest search = new StringRequest(Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The status string from the parser picks the branch: "DONE",
                            // "logout", or anything else, which counts as no further results.
                            String status = new Parser(VLCSearchActivity.this).showAllCMSearch(response);

                            if (status.equals("DONE")) {

                                // On each successful page a new adapter in "showallcm" mode with
                                // no course id is swapped in. Passing false asks RecyclerView not
                                // to remove and recycle the existing views first. loadingMore is
                                // then cleared, so the next scroll to the end may load another
                                // page.
                                adapter = new RecyclerViewAdapterSearch(VLCSearchActivity.this, "showallcm", "");
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;


                            } else if (status.equals("logout")) {
                                // A refused token wipes local data and restarts at SplashScreen
                                // with a cleared task, so this screen is not left on the back
                                // stack.
                                DB.deleteAllData();
                                startActivity(new Intent(VLCSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(VLCSearchActivity.this, "Please provide a valid OAuth token").showToast();
                            } else if(dontshow){
                                new ShowToastMessage(VLCSearchActivity.this, getString(R.string.noresultss)).showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            }else
                                loadingMore = true;

                            // Runs after every branch, including logout, so the dialog opened
                            // before the request is closed.
                            new LoadDialogHelper(VLCSearchActivity.this).stopLoad();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error closes the dialog, shows a message and steps the page back,
                    // so scrolling to the end can retry the same page.
                    new LoadDialogHelper(VLCSearchActivity.this).stopLoad();
                    searchFailed(dontshow);
                }
            }) {
                // Each request carries the stored auth token and the language code chosen in
                // declare.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(search);
        } else {
            // Offline: no dialog is opened, and loadingMore is not changed.
            new ShowToastMessage(VLCSearchActivity.this, getString(R.string.con)).showToast();
        }
    }

    /**
     * Same flow as showCMSearch, filtered to one course. cId is appended as course_id after the
     * pagination pair and passed to the adapter in "cmbycourse" mode.
     */
    private void showCMByCourseSearch(String text, String created,final String cId,String pagenation,final boolean dontshow) {
        new Connection(VLCSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(VLCSearchActivity.this).loadDialog();
            loadingMore = true;
            if (new SessionManager(VLCSearchActivity.this, "ParentView").isParentView()) {
                userId = new SessionManager(VLCSearchActivity.this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();
            String link;
            if(isParentView())
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+ "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId+pagenation+"&course_id="+cId;
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(text) + "&created=" + created +pagenation+"&course_id="+cId;

            StringRequest search = new StringRequest(Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Uses the same course-material parser as the unfiltered search, since
                            // both call the same endpoint.
                            String status = new Parser(VLCSearchActivity.this).showAllCMSearch(response);

                            if (status.equals("DONE")) {

                                adapter = new RecyclerViewAdapterSearch(VLCSearchActivity.this, "cmbycourse", cId);
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;

                            } else if (status.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(VLCSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(VLCSearchActivity.this, "Please provide a valid OAuth token").showToast();
                            }else if(dontshow){
                                new ShowToastMessage(VLCSearchActivity.this, getString(R.string.noresultss)).showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            }else
                                loadingMore = true;

                            new LoadDialogHelper(VLCSearchActivity.this).stopLoad();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(VLCSearchActivity.this).stopLoad();
                    searchFailed(dontshow);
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

            AppController.getInstance().addToRequestQueue(search);
        } else {
            new ShowToastMessage(VLCSearchActivity.this, getString(R.string.con)).showToast();
        }
    }


    /**
     * Video-lecture version of showCMSearch. It calls the video lecture search endpoint, parses
     * with showAllVideosSearch and shows the adapter in "showallvideos" mode. Paging, clearing and
     * error handling are the same.
     */
    private void showVLSearch(String text, String created,String pagenation,final boolean dontshow) {
        new Connection(VLCSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(VLCSearchActivity.this).loadDialog();
            loadingMore = true;
            if (new SessionManager(VLCSearchActivity.this, "ParentView").isParentView()) {
                userId = new SessionManager(VLCSearchActivity.this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();

            String link;
            if(isParentView())
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+ "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId+pagenation;
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(text) + "&created=" + created +pagenation;


            StringRequest videoSearch = new StringRequest(Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String status = new Parser(VLCSearchActivity.this).showAllVideosSearch(response);

                            if (status.equals("DONE")) {

                                adapter = new RecyclerViewAdapterSearch(VLCSearchActivity.this, "showallvideos", "");
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;

                            } else if (status.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(VLCSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(VLCSearchActivity.this, "Please provide a valid OAuth token").showToast();
                            } else if(dontshow){
                                new ShowToastMessage(VLCSearchActivity.this, getString(R.string.noresultss)).showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            }else
                                loadingMore = true;

                            new LoadDialogHelper(VLCSearchActivity.this).stopLoad();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(VLCSearchActivity.this).stopLoad();
                    searchFailed(dontshow);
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

            AppController.getInstance().addToRequestQueue(videoSearch);
        } else {
            new ShowToastMessage(VLCSearchActivity.this, getString(R.string.con)).showToast();
        }
    }

    /**
     * Clears both cached search tables, videos and course material, whichever search is running,
     * so a new search starts from empty tables of both kinds.
     */
    private void deleteSearchData() {
        DB.deleteVideosSearch("");
        DB.deletecourseMaterialSearch("");
    }

    /**
     * Shared by the four error listeners. Clearing loadingMore lets the scroll listener try again.
     * Only later pages step page back, because the first page is sent with a literal p=1 while
     * page is still 1. For example, a failed request for page 3 leaves page at 2, and the next
     * scroll to the end asks for 3 again.
     */
    private void searchFailed(boolean dontshow) {
        loadingMore = false;
        if (!dontshow)
            page--;
        new ShowToastMessage(VLCSearchActivity.this, getString(R.string.con)).showToast();
    }

    /**
     * Video-lecture search filtered to one course. It uses the same links as showVLSearch plus
     * course_id, and shows the adapter in "videobycourse" mode with the course id.
     */
    private void showVLByCourseSearch(String text, String created,final String cId,String pagenation,final boolean dontshow) {

        new Connection(VLCSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(VLCSearchActivity.this).loadDialog();
            loadingMore = true;
            if (new SessionManager(VLCSearchActivity.this, "ParentView").isParentView()) {
                userId = new SessionManager(VLCSearchActivity.this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();
            String link;
            if(isParentView())
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")+ "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId+pagenation+"&course_id="+cId;
            else
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")+"/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(text) + "&created=" + created +pagenation+"&course_id="+cId;


            StringRequest search = new StringRequest(Request.Method.GET,
                    link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String status = new Parser(VLCSearchActivity.this).showAllVideosSearch(response);

                            if (status.equals("DONE")) {

                                adapter = new RecyclerViewAdapterSearch(VLCSearchActivity.this, "videobycourse", cId);
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;

                            } else if (status.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(VLCSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(VLCSearchActivity.this, "Please provide a valid OAuth token").showToast();
                            }else if(dontshow){
                                new ShowToastMessage(VLCSearchActivity.this, getString(R.string.noresultss)).showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            }else
                                loadingMore = true;

                            new LoadDialogHelper(VLCSearchActivity.this).stopLoad();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new LoadDialogHelper(VLCSearchActivity.this).stopLoad();
                    searchFailed(dontshow);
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

            AppController.getInstance().addToRequestQueue(search);
        } else {
            new ShowToastMessage(VLCSearchActivity.this, getString(R.string.con)).showToast();
        }
    }


    /**
     * Sets up what the searches and the scroll listener need: the database, the auth session, the
     * header language, the logged-in user and the grid layout.
     */
    private void declare() {
        DB = new DBHelper(this);
        auth = new SessionManager(this, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than English is sent as "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(this, "Cooke");

        // Needs at least one stored logged-in user; the first row's id becomes the default userId.
        user = DB.getUserLogined();
        userId = user.get(0).getUserid();

        // The grid has 2 spans, and MySpanSizeLookup sets the span size of each item. The scroll
        // listener reads its child count, item count and first visible position.
        gridLayoutManagerVertical = new GridLayoutManager(VLCSearchActivity.this, 2, GridLayoutManager.VERTICAL, false);
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new MySpanSizeLookup(3, 1, 2);
        gridLayoutManagerVertical.setSpanSizeLookup(spanSizeLookup);
        listOfItem.setLayoutManager(gridLayoutManagerVertical);

        setTitle(getString(R.string.sresult));
    }

    /**
     * Adds the paging scroll listener. It reads the intent extras again on each load, so later
     * pages repeat the first search's text, pub and cid.
     */
    private void listener() {

        listOfItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManagerVertical.getChildCount();
                int totalItemCount = gridLayoutManagerVertical.getItemCount();
                int pastVisiblesItems = gridLayoutManagerVertical.findFirstVisibleItemPosition();

                if (!loadingMore) {
                    // reached the end of the list: request the next page
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount >= page * 30) {

                        // ++page raises the field before the string is built, so page already
                        // equals the page being requested. dontshow false skips clearing the
                        // cached rows and the no-results message.
                        if(getIntent().getStringExtra("key").equals("showallcm"))
                            showCMSearch(getIntent().getStringExtra("text"),
                                    getIntent().getStringExtra("pub"),
                                    "&p=" +(++page)+
                                            "&r=30",
                                   false);
                        else if(getIntent().getStringExtra("key").equals("cmbycourse")){
                            showCMByCourseSearch(getIntent().getStringExtra("text"),
                                    getIntent().getStringExtra("pub"),
                                    getIntent().getStringExtra("cid"),
                                    "&p=" +(++page)+
                                            "&r=30",
                                    false);
                        }else if(getIntent().getStringExtra("key").equals("showallvideos")){
                            showVLSearch(getIntent().getStringExtra("text"),
                                    getIntent().getStringExtra("pub"),
                                    "&p=" +(++page)+
                                            "&r=30",
                                    false);
                        }else if(getIntent().getStringExtra("key").equals("videobycourse")){
                            showVLByCourseSearch(getIntent().getStringExtra("text"),
                                    getIntent().getStringExtra("pub"),
                                    getIntent().getStringExtra("cid"),
                                    "&p=" +(++page)+
                                            "&r=30",
                                    false);
                        }

                    }
                }
            }
        });
    }
}
