/*
 * Shows search results for course material or video lectures in a two-column grid. The "key"
 * intent extra picks one of four searches, and the same search runs again with the next page when
 * the user scrolls to the end. Each search builds a GET URL from stored session values, the search
 * text, the "pub" extra and, for parent sessions, the selected child's id. On a "DONE" parse
 * status a fresh RecyclerViewAdapterSearch is swapped in. The scroll listener and the response
 * callbacks share page, loadingMore and the ready flags to stop overlapping loads, and declare
 * must run before the listener and the first search because both use what it sets up.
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

public class CMVLSearchActivity extends AppCompatActivity {

    /**
     * Made visible only when a first-page search finds no results; nothing in this class hides it
     * again.
     */
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * Two-column grid of results; its adapter is replaced as a whole on every accepted page
     * instead of being appended to.
     */
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    /**
     * Shared with the scroll listener, which reads its child count, item count and first visible
     * position to detect the end of the list.
     */
    private GridLayoutManager gridLayoutManagerVertical;
    private RecyclerViewAdapterSearch adapter;
    /**
     * Local database: declare opens it, deleteSearchData empties the two search tables, and a
     * "logout" status deletes all of its data.
     */
    private DBHelper DB;
    /**
     * Logged-in user rows from the database; only element 0 is read, to give userId its starting
     * value.
     */
    private ArrayList<User> user;
    /**
     * Source of the "url" and "acc" values placed at the start of every request URL; assigned in
     * onCreate after declare and before any search runs.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Supplies the "auth" value sent in the Authtoken header of every request.
     */
    private SessionManager auth;
    private SessionManager cooke;
    /**
     * Device language name as reported by DeviceLanguage; the header code below is derived from
     * it.
     */
    private String language;
    /**
     * Sent as the Cllang header: "eng" when language equals english ignoring case, "ara" for any
     * other value.
     */
    private String lang;
    /**
     * Starts as the logged-in user's id and is replaced by the child's id while a parent view is
     * active; only the parent-view form of each URL includes it.
     */
    private String userId;

    /**
     * Set true while a request is in flight and once a response parses to no results, which
     * stops further scroll loads; set false after a page is accepted or a request fails.
     */
    boolean loadingMore = false;
    /**
     * Holds the last page requested; the first load is page 1 and it is pre-incremented, so the
     * first scroll load sends "&p=2" and the second "&p=3".
     */
    int page = 1;
    /**
     * Built once from page's starting value, giving "&p=1&r=30"; later changes to page do not
     * update it, and each search takes its own parameter of the same name.
     */
    private String pagenation = "&p=" + page + "&r=30";
    /**
     * Cleared when showCMSearch or showCMByCourseSearch starts and set again when its response or
     * error arrives; the video searches have no such flag.
     */
    private boolean cmSearchReady = true;
    /**
     * Same role as cmSearchReady, guarding showCMByCourseSearch.
     */
    boolean cmByCourseSearchReady = true;

    /**
     * Order matters: ButterKnife.bind fills listOfItem before declare sets its layout manager, and
     * mainURLAndAccessToken must be set before a search builds its URL. The "key" extra picks the
     * search; a key matching none of the four runs nothing. Each first search passes "&p=1&r=30"
     * and dontshow true, so old results are cleared and an empty result shows the no-data text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.cmvl_search_activity);
        ButterKnife.bind(this);
        declare();
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        listener();
        if (getIntent().getStringExtra("key").equals("showallcm"))
            showCMSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub")
                    , "&p=1&r=30"
                    , true);
        else if (getIntent().getStringExtra("key").equals("cmbycourse"))
            showCMByCourseSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub")
                    , getIntent().getStringExtra("cid")
                    , "&p=1&r=30"
                    , true);
        else if (getIntent().getStringExtra("key").equals("showallvideos"))
            showVLSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub")
                    , "&p=1&r=30"
                    , true);
        else if (getIntent().getStringExtra("key").equals("videobycourse"))
            showVLByCourseSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub")
                    , getIntent().getStringExtra("cid")
                    , "&p=1&r=30"
                    , true);
    }

    /**
     * True only when the ParentId stored in the ParentView session equals "3". This decides which
     * URL form is built, and it is a separate check from the SessionManager.isParentView call that
     * decides whether userId is replaced.
     */
    public boolean isParentView() {
        SessionManager manager = new SessionManager(this, "ParentView");
        return manager.getSessionByKey("ParentId").equals("3");
    }

    /**
     * Requests one page of course-material results. dontshow is true for the first page from
     * onCreate and false for scroll loads; it decides whether the search tables are cleared,
     * whether an empty result shows a toast and the no-data text, and whether a failure rolls page
     * back. A call made while cmSearchReady is false does nothing at all.
     */
    private void showCMSearch(final String text
            , final String created
            , final String pagenation
            , final boolean dontshow) {
        if (cmSearchReady) {
            // The flag is cleared before the connectivity check, so an offline attempt leaves it
            // cleared.
            cmSearchReady = false;
            new Connection(CMVLSearchActivity.this);
            if (Connection.isOnline()) {
                new LoadDialogHelper(CMVLSearchActivity.this);
                LoadDialogHelper.loadDialog();
                // Parent sessions search for the selected child, so userId is switched to the
                // child's id before the URL is built.
                if (new SessionManager(this, "ParentView").isParentView())
                    userId = new SessionManager(this, "ChildState").childId();
                // Both search tables are emptied before the first page only, whichever kind is
                // being searched, so scroll loads add to them.
                if (dontshow) deleteSearchData();
                // The URL takes one of two forms; the parent-view form adds "&user_id=" with
                // userId before the paging parameters. The host and the access part come from the
                // stored session values or fixed literals, depending on CustomParam.school.
                String url;
                // text is URL-encoded and created is appended as given. The stored "acc"
                // value must carry its own "access_token=" key, as the literal in the other branch
                // does.
                if (isParentView())
                    url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + "&user_id=" + userId
                        + pagenation;
                else
                    url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + pagenation;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The parser's returned status chooses the branch: "DONE" shows the
                        // results, "logout" signs the user out, and any other value is handled as
                        // an empty result.
                        String done = new Parser(CMVLSearchActivity.this).showAllCMSearch(response);
                        if (done.equals("DONE")) {
                            // A new adapter is built for each accepted page with the "showallcm"
                            // mode and an empty course id, then swapped in; passing false to
                            // swapAdapter keeps RecyclerView from force-recycling the existing
                            // views first.
                            adapter = new RecyclerViewAdapterSearch(CMVLSearchActivity.this, "showallcm", "");
                            listOfItem.swapAdapter(adapter, false);
                            // Accepting a page reopens scroll loading for the next one.
                            loadingMore = false;
                        } else if (done.equals("logout")) {
                            // Logout path: all local data is deleted and SplashScreen opens as a
                            // new task that clears this activity's task, then the token message is
                            // shown; the ready flag is still reset below.
                            DB.deleteAllData();
                            startActivity(new Intent(CMVLSearchActivity.this, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CMVLSearchActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            // Empty page: loadingMore stays true in both cases, so scrolling asks
                            // for no further pages; only a first page also shows the message and
                            // the no-data text.
                            if (dontshow) {
                                new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.noresultss));
                                ShowToastMessage.showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                loadingMore = true;
                            }
                        }
                        // Reset on every response branch, logout included, so a later call can
                        // start a new request.
                        cmSearchReady = true;
                        new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the loading dialog is closed and no message is shown; the same
                        // page can be requested again by scrolling.
                        cmSearchReady = true;
                        loadingMore = false;
                        // Only scroll loads pre-increment page, so only they roll it back. For
                        // example, a failed p=3 request returns page to 2, and the next scroll to
                        // the end sends p=3 again.
                        if (!dontshow) page--;
                        new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
                    }
                }) {
                    // Headers are built when Volley asks for them, using auth and lang as they
                    // stand at that time.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Authtoken carries the stored auth value and Cllang carries the eng or
                        // ara code set in declare.
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }
                };
                // Set before queuing so scroll events that arrive before the response cannot start
                // another load.
                loadingMore = true;
                AppController.getInstance().addToRequestQueue(stringRequest);
            } else {
                new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Same flow as showCMSearch, guarded by cmByCourseSearchReady, with "&course_id=" and cId
     * appended after the paging parameters; cId is also handed to the adapter together with the
     * "cmbycourse" mode.
     */
    private void showCMByCourseSearch(final String text
            , final String created
            , final String cId
            , final String pagenation
            , final boolean dontshow) {
        if (cmByCourseSearchReady) {
            // Cleared before the connectivity check, as in showCMSearch.
            cmByCourseSearchReady = false;
            new Connection(CMVLSearchActivity.this);
            if (Connection.isOnline()) {
                new LoadDialogHelper(CMVLSearchActivity.this);
                LoadDialogHelper.loadDialog();
                if (new SessionManager(this, "ParentView").isParentView())
                    userId = new SessionManager(this, "ChildState").childId();
                if (dontshow) deleteSearchData();
                String url;
                if (isParentView())
                    url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + "&user_id=" + userId
                        + pagenation
                        + "&course_id=" + cId;
                else
                    url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_material_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + pagenation
                        + "&course_id=" + cId;
                StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Results limited to a course are parsed by the same showAllCMSearch
                        // method as the unrestricted material search.
                        String done = new Parser(CMVLSearchActivity.this).showAllCMSearch(response);
                        if (done.equals("DONE")) {
                            adapter = new RecyclerViewAdapterSearch(CMVLSearchActivity.this, "cmbycourse", cId);
                            listOfItem.swapAdapter(adapter, false);
                            loadingMore = false;
                        } else if (done.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(CMVLSearchActivity.this, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CMVLSearchActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            if (dontshow) {
                                new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.noresultss));
                                ShowToastMessage.showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                loadingMore = true;
                            }
                        }
                        // Reset on every response branch so the next scroll load can run.
                        cmByCourseSearchReady = true;
                        new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cmByCourseSearchReady = true;
                        loadingMore = false;
                        // Rolls back the scroll listener's pre-increment so the same page is asked
                        // for again on the next scroll.
                        if (!dontshow) page--;
                        new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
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
                loadingMore = true;
                AppController.getInstance().addToRequestQueue(stringRequest);
            } else {
                new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Video-lecture counterpart of showCMSearch, using the video lecture endpoint and
     * showAllVideosSearch. It has no ready flag, so only loadingMore stops overlapping scroll
     * loads.
     */
    private void showVLSearch(final String text
            , final String created
            , final String pagenation
            , final boolean dontshow) {
        new Connection(CMVLSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(CMVLSearchActivity.this);
            LoadDialogHelper.loadDialog();
            if (new SessionManager(this, "ParentView").isParentView())
                userId = new SessionManager(this, "ChildState").childId();
            if (dontshow) deleteSearchData();
            String url;
            if (isParentView())
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + "&user_id=" + userId
                        + pagenation;
            else
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                        + "/Attachments/get_student_video_lecture_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                        + "&text=" + Uri.encode(text)
                        + "&created=" + created
                        + pagenation;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Video responses go through showAllVideosSearch but are handled with the same
                    // three status branches as the material searches.
                    String done = new Parser(CMVLSearchActivity.this).showAllVideosSearch(response);
                    if (done.equals("DONE")) {
                        // Adapter mode "showallvideos" with an empty course id, matching the "key"
                        // value that chose this search.
                        adapter = new RecyclerViewAdapterSearch(CMVLSearchActivity.this, "showallvideos", "");
                        listOfItem.swapAdapter(adapter, false);
                        loadingMore = false;
                    } else if (done.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(CMVLSearchActivity.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(CMVLSearchActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        if (dontshow) {
                            new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.noresultss));
                            ShowToastMessage.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }
                    }
                    // Only the dialog is closed here; there is no ready flag to reset, unlike the
                    // material searches.
                    new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingMore = false;
                    // Undo the scroll listener's increment so the failed page is requested again
                    // on the next scroll.
                    if (!dontshow) page--;
                    new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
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
            // The only guard against a second scroll load while this request is pending.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }


    /**
     * Empties both the video and the course-material search tables, whichever kind of search is
     * running.
     */
    private void deleteSearchData() {
        DB.deleteVideosSearch("");
        DB.deletecourseMaterialSearch("");
    }

    /**
     * Video counterpart of showCMByCourseSearch: the same endpoint as showVLSearch plus
     * "&course_id=" and cId, parsed by showAllVideosSearch, with no ready flag.
     */
    private void showVLByCourseSearch(final String text
            , final String created
            , final String cId
            , final String pagenation, final boolean dontshow) {
        new Connection(CMVLSearchActivity.this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(CMVLSearchActivity.this);
            LoadDialogHelper.loadDialog();
            if (new SessionManager(this, "ParentView").isParentView())
                userId = new SessionManager(this, "ChildState").childId();
            if (dontshow) deleteSearchData();
            String url;
            if (isParentView())
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                    + "/Attachments/get_student_video_lecture_by_search/?"
                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                    + "&text=" + Uri.encode(text)
                    + "&created=" + created
                    + "&user_id=" + userId
                    + pagenation
                    + "&course_id=" + cId;
            else
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/")
                    + "/Attachments/get_student_video_lecture_by_search/?"
                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")
                    + "&text=" + Uri.encode(text)
                    + "&created=" + created
                    + pagenation
                    + "&course_id=" + cId;
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String done = new Parser(CMVLSearchActivity.this).showAllVideosSearch(response);
                    if (done.equals("DONE")) {
                        // cId goes to the adapter with the "videobycourse" mode, as in the
                        // material course search.
                        adapter = new RecyclerViewAdapterSearch(CMVLSearchActivity.this, "videobycourse", cId);
                        listOfItem.swapAdapter(adapter, false);
                        loadingMore = false;
                    } else if (done.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(CMVLSearchActivity.this, SplashScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(CMVLSearchActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        if (dontshow) {
                            new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.noresultss));
                            ShowToastMessage.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }
                    }
                    new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingMore = false;
                    // Same rollback as the other searches, so a failed scroll load can be retried
                    // with the same page number.
                    if (!dontshow) page--;
                    new LoadDialogHelper(CMVLSearchActivity.this).stopLoad();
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
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            new ShowToastMessage(CMVLSearchActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Sets up what the searches and the scroll listener need, and must run after ButterKnife.bind
     * because it sets listOfItem's layout manager.
     */
    private void declare() {
        DB = new DBHelper(this);
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        // This local lang holds the device language name; the field this.lang set below is the
        // separate header code.
        String lang = DeviceLanguage.getDeviceLanguage();
        this.language = lang;
        if (language.equalsIgnoreCase("english")) {
            this.lang = "eng";
        } else {
            this.lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        user = DB.getUserLogined();
        // Takes the first logged-in user row, so an empty user list throws here before any search
        // runs.
        userId = user.get(0).getUserid();
        // Two columns, vertical, not reversed; the span of each position comes from
        // MySpanSizeLookup.
        gridLayoutManagerVertical = new GridLayoutManager(CMVLSearchActivity.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        listOfItem.setLayoutManager(gridLayoutManagerVertical);
        setTitle(getString(R.string.sresult));
    }

    /**
     * Adds the scroll listener that drives paging; it relies on gridLayoutManagerVertical from
     * declare and on the same "key", "text", "pub" and "cid" extras as onCreate.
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

                // The end of the list is reached when the first visible position plus the number
                // of attached children equals the adapter's item count.
                int visibleItemCount = gridLayoutManagerVertical.getChildCount();
                int totalItemCount = gridLayoutManagerVertical.getItemCount();
                int pastVisiblesItems = gridLayoutManagerVertical.findFirstVisibleItemPosition();

                // Blocked while a request is pending and after a page parsed as empty.
                if (!loadingMore) {
                    // A next page is requested only at the end of the list and only when the item
                    // count has reached page * 30. Example: after the first load page is 1; with
                    // 30 items scrolled to the end, 30 >= 30, so page becomes 2 before the call
                    // and "&p=2&r=30" is sent. If that page brings 12 more items, 42 < 60 and no
                    // further load starts.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount >= page * 30) {
                        // End has been reached
                        if (getIntent().getStringExtra("key").equals("showallcm"))
                            showCMSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , "&p=" + (++page) + "&r=30"
                                    , false);
                        else if (getIntent().getStringExtra("key").equals("cmbycourse"))
                            showCMByCourseSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , getIntent().getStringExtra("cid")
                                    , "&p=" + (++page) + "&r=30"
                                    , false);
                        else if (getIntent().getStringExtra("key").equals("showallvideos"))
                            showVLSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , "&p=" + (++page) + "&r=30"
                                    , false);
                        else if (getIntent().getStringExtra("key").equals("videobycourse"))
                            showVLByCourseSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , getIntent().getStringExtra("cid")
                                    , "&p=" + (++page) + "&r=30"
                                    , false);
                    }
                }
            }
        });
    }

}
