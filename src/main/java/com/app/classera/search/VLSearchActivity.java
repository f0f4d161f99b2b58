/*
 * Shows paged search results for course material or video lectures in a two-column grid, picking
 * the kind from the launching intent's "key" extra. onCreate binds the views, sets up the
 * database, sessions, header language and layout in declare(), attaches the scroll listener, then
 * sends the first-page request. Each of the four request methods builds a GET URL from
 * session-held access values, the search text, a "created" filter, an optional user id and course
 * id, and a page suffix. The Parser's result string decides whether a fresh
 * RecyclerViewAdapterSearch is swapped in, the user is logged out, or paging stops. The shared
 * loadingMore flag and page counter gate the scroll listener, so a next page is only asked for
 * while no request is pending.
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

import com.android.volley.AuthFailureError;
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

/**
 * Expects the intent extras "key", "text" and "pub", plus "cid" for the two by-course keys; "key"
 * is compared with equals both in onCreate and on every scroll event.
 */
public class VLSearchActivity extends AppCompatActivity {



    /**
     * Its adapter is replaced by a new one after each successful page rather than being appended
     * to.
     */
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    /**
     * Made visible only when the first page's response is neither "DONE" nor "logout".
     */
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * Used to clear the search tables, to read the logged-in user and to wipe all data on logout.
     */
    private DBHelper DB;
    private ArrayList<User> user;
    /**
     * auth supplies the Authtoken header; mainURLAndAccessToken supplies the "url" and "acc" parts
     * of each link when the school is CLASSERA.
     */
    private SessionManager auth, mainURLAndAccessToken, cooke;
    private GridLayoutManager gridLayoutManagerVertical;
    /**
     * True while a request is pending, and left true after a page with no results, which stops the
     * scroll listener from asking for more; it is cleared on "DONE" and on a network error.
     */
    boolean loadingMore = false;
    private RecyclerViewAdapterSearch adapter;
    private String userId;
    /**
     * One-based number of the last page asked for; the scroll listener raises it before each
     * next-page request, and a failed next page lowers it again. Example: page 2 fails, page drops
     * back to 1, and the next scroll asks for p=2 again.
     */
    int page = 1;
    private String pagenation = "&p=" + page + "&r=30";
    /**
     * Cleared when showVLSearch sends a request. The scroll listener sets it back before each
     * next-page call.
     */
    private boolean videoSearchStarted = true;
    /**
     * Cleared when showVLByCourseSearch sends a request. The scroll listener sets it back before
     * each next-page call.
     */
    boolean videoByCourseSearchStarted = true;
    /**
     * Checked and cleared only in onCreate around the first material request; the next-page
     * material calls do not consult either flag.
     */
    boolean cmSearchStarted = true;
    boolean cmByCourseSearchStarted = true;
    /**
     * Holds the device language name; lang is the derived header value, "eng" for English and
     * "ara" for anything else.
     */
    private String language;
    private String lang;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before declare(), which sets the layout manager on listOfItem,
        // and mainURLAndAccessToken must be set before any request builds its URL.
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.cmvl_search_activity);
        ButterKnife.bind(this);
        declare();
        mainURLAndAccessToken = new SessionManager(VLSearchActivity.this, "URLANDACCESS");
        listener();

        // The first page is always "&p=1&r=30" with dontshow true, which clears the stored search
        // tables first and lets an empty result show the no-data text.
        if (getIntent().getStringExtra("key").equals("showallcm")) {
            if (cmSearchStarted) {
                cmSearchStarted = false;
                showCMSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), "&p=" + 1 + "&r=30", true);
            }
        }else if (getIntent().getStringExtra("key").equals("cmbycourse")) {
            if (cmByCourseSearchStarted){
                cmByCourseSearchStarted = false;
                showCMByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("cid"), "&p=" + 1 + "&r=30", true);
            }
        } else if (getIntent().getStringExtra("key").equals("showallvideos")) {
            // The video variants check their own started flags inside the called method instead of
            // here.
            showVLSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), "&p=" + 1 + "&r=30", true);
        } else if (getIntent().getStringExtra("key").equals("videobycourse")) {
            showVLByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("cid"), "&p=" + 1 + "&r=30", true);
        }
    }

    /**
     * True only when the "ParentView" session's "ParentId" value is "3"; this decides whether
     * links carry a user_id, separately from the SessionManager.isParentView check that picks
     * which id userId holds.
     */
    public boolean isParentView() {
        SessionManager child = new SessionManager(VLSearchActivity.this, "ParentView");
        String state = child.getSessionByKey("ParentId");
        return (state.equals("3"));
    }

    /**
     * Requests one page of course material. text is URI-encoded, created and pagenation are
     * appended as given, and dontshow marks the first page. When offline it only shows a toast.
     */
    private void showCMSearch(final String text, final String created, final String pagenation, final boolean dontshow) {
        String link;
        Connection checkConnection = new Connection(VLSearchActivity.this);
        if (checkConnection.isOnline()) {
            LoadDialogHelper dialog = new LoadDialogHelper(VLSearchActivity.this);
            dialog.loadDialog();
            SessionManager referManager = new SessionManager(VLSearchActivity.this, "ParentView");
            // In parent view userId switches from the logged-in user's id set in declare() to the
            // child's id, and later pages keep it.
            if (referManager.isParentView()) {
                userId = new SessionManager(VLSearchActivity.this, "ChildState").childId();
            }
            // Both stored search tables are cleared before the first page only, so next pages add
            // to them.
            if (dontshow) deleteSearchData();
            if (isParentView()) {
                // The base URL and access part come from the session when the school is CLASSERA,
                // otherwise fixed values are used. Example: text "a b", created "1", page 2 gives
                // "...&text=a%20b&created=1&user_id=<id>&p=2&r=30".
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + pagenation;
            }

          StringRequest  search = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Parser parser = new Parser(VLSearchActivity.this);
                            // showAllCMSearch returns "DONE" on success, "logout" for an invalid
                            // token, and anything else is treated as no more results.
                            String result = parser.showAllCMSearch(response);
                            if (result.equals("DONE")) {
                                // The adapter is built from the "showallcm" type and an empty
                                // course id, replacing the previous one, and loadingMore is
                                // cleared so scrolling can fetch the next page.
                                adapter = new RecyclerViewAdapterSearch(VLSearchActivity.this, "showallcm","");
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;
                            } else if (result.equals("logout")) {
                                // Logout wipes all local data and restarts at SplashScreen in a
                                // new, cleared task before the token message is shown.
                                DB.deleteAllData();
                                startActivity(new Intent(VLSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, "Please provide a valid OAuth token");
                                toast.showToast();
                            } else {
                                // loadingMore stays true in both branches, so scrolling stops
                                // asking for pages; only the first page also shows the no-results
                                // toast and the no-data text.
                                if (dontshow) {
                                    ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, getString(R.string.noresultss));
                                    toast.showToast();
                                    loadingMore = true;
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    loadingMore = true;
                                }
                            }
                            // The loading dialog is stopped after every parsed response, including
                            // the logout case.
                            new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed next page steps page back so the same page number is retried; a
                    // failed first page leaves page at 1.
                    if (!dontshow) page--;
                    // On a network error the dialog is stopped and loadingMore is cleared, so
                    // scrolling may retry.
                    loadingMore = false;
                    new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }

            };


            // Set before enqueueing so scroll events during the request cannot start another one.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(search);
        } else {
            // Offline: only a connection toast is shown, with no request, dialog or change to
            // loadingMore.
            ShowToastMessage toastMessage;
            toastMessage = new ShowToastMessage(VLSearchActivity.this, getString(R.string.con));
            toastMessage.showToast();
        }
    }

    /**
     * Same flow as showCMSearch, but it adds a course_id filter and builds the adapter with the
     * "cmbycourse" type and cId.
     */
    private void showCMByCourseSearch(final String text, final String created, final String cId, final String pagenation, final boolean dontshow) {
        String link;
        Connection checkConnection = new Connection(VLSearchActivity.this);
        if (checkConnection.isOnline()) {
            LoadDialogHelper dialog = new LoadDialogHelper(VLSearchActivity.this);
            dialog.loadDialog();
            SessionManager referManager = new SessionManager(VLSearchActivity.this, "ParentView");
            if (referManager.isParentView()) {
                userId = new SessionManager(VLSearchActivity.this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();
            if (isParentView()) {
                // course_id is appended after the page suffix. Example: first page for course 7
                // gives "...&created=1&p=1&r=30&course_id=7".
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation + "&course_id=" + cId;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + pagenation + "&course_id=" + cId;
            }

            StringRequest search = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Parser parser = new Parser(VLSearchActivity.this);
                            // The course-filtered material response is read by the same
                            // showAllCMSearch parser as the unfiltered one.
                            String result = parser.showAllCMSearch(response);
                            if (result.equals("DONE")) {
                                // cId is handed to the adapter along with the type, unlike the
                                // unfiltered search, which passes an empty id.
                                adapter = new RecyclerViewAdapterSearch(VLSearchActivity.this, "cmbycourse",cId);
                                listOfItem.swapAdapter(adapter, false);
                                loadingMore = false;
                            } else if (result.equals("logout")) {
                                DB.deleteAllData();
                                startActivity(new Intent(VLSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, "Please provide a valid OAuth token");
                                toast.showToast();
                            } else {
                                if (dontshow) {
                                    ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, getString(R.string.noresultss));
                                    toast.showToast();
                                    loadingMore = true;
                                    noData.setVisibility(View.VISIBLE);
                                } else {
                                    loadingMore = true;
                                }
                            }
                            new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same retry rule as the other searches: only a failed next page moves page
                    // back.
                    if (!dontshow) page--;
                    loadingMore = false;
                    new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }


            };


            // Blocks further scroll-triggered pages until the response or error handler clears it.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(search);
        } else {
            ShowToastMessage toastMessage;
            toastMessage = new ShowToastMessage(VLSearchActivity.this, getString(R.string.con));
            toastMessage.showToast();
        }
    }



    /**
     * Requests one page of video lectures from the video endpoint. It runs only while
     * videoSearchStarted is true and clears it at once, so a repeat call is ignored until the
     * scroll listener sets it again.
     */
    private void showVLSearch(final String text, final String created, final String pagenation, final boolean dontshow) {
        if (videoSearchStarted) {
            videoSearchStarted = false;
            String link;
            Connection checkConnection = new Connection(VLSearchActivity.this);
            if (checkConnection.isOnline()) {
                LoadDialogHelper dialog = new LoadDialogHelper(VLSearchActivity.this);
                dialog.loadDialog();
                SessionManager referManager = new SessionManager(VLSearchActivity.this, "ParentView");
                if (referManager.isParentView()) {
                    userId = new SessionManager(VLSearchActivity.this, "ChildState").childId();
                }
                // Clears both the video and the material search tables on the first page, not only
                // the video one.
                if (dontshow) deleteSearchData();
                if (isParentView()) {
                    // Same URL shape as the material search, with the video lecture endpoint in
                    // its path.
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                            "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation;
                } else {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                            "&text=" + Uri.encode(text) + "&created=" + created + pagenation;
                }

                StringRequest videoSearch = new StringRequest(Request.Method.GET, link,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Parser parser = new Parser(VLSearchActivity.this);
                                // Video responses go through showAllVideosSearch, which reports
                                // "DONE", "logout" or any other value the same way the material
                                // parser does.
                                String result = parser.showAllVideosSearch(response);
                                if (result.equals("DONE")) {
                                    // The adapter type "showallvideos" tells
                                    // RecyclerViewAdapterSearch to show video results.
                                    adapter = new RecyclerViewAdapterSearch(VLSearchActivity.this, "showallvideos","");
                                    listOfItem.swapAdapter(adapter, false);
                                    loadingMore = false;
                                } else if (result.equals("logout")) {
                                    DB.deleteAllData();
                                    startActivity(new Intent(VLSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, "Please provide a valid OAuth token");
                                    toast.showToast();
                                } else {
                                    if (dontshow) {
                                        ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, getString(R.string.noresultss));
                                        toast.showToast();
                                        loadingMore = true;
                                        noData.setVisibility(View.VISIBLE);
                                    } else {
                                        loadingMore = true;
                                    }
                                }
                                new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed next page lowers page, and loadingMore is cleared so the next
                        // scroll to the end retries it.
                        if (!dontshow) page--;
                        loadingMore = false;
                        new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }


                };


                // Set before enqueueing, so the scroll listener sees a pending request at once.
                loadingMore = true;
                AppController.getInstance().addToRequestQueue(videoSearch);
            } else {
                ShowToastMessage toastMessage;
                toastMessage = new ShowToastMessage(VLSearchActivity.this, getString(R.string.con));
                toastMessage.showToast();
            }
        }
    }

    /**
     * Clears the stored video and material search results; every request method calls it only for
     * the first page.
     */
    private void deleteSearchData() {
        DB.deleteVideosSearch("");
        DB.deletecourseMaterialSearch("");

    }

    /**
     * Video search filtered by course, guarded by videoByCourseSearchStarted the same way
     * showVLSearch is guarded by its own flag.
     */
    private void showVLByCourseSearch(final String text, final String created, final String cId, final String pagenation, final boolean dontshow) {
        if (videoByCourseSearchStarted) {
            videoByCourseSearchStarted = false;
        String link;
        Connection checkConnection = new Connection(VLSearchActivity.this);
        if (checkConnection.isOnline()) {
            LoadDialogHelper dialog = new LoadDialogHelper(VLSearchActivity.this);
            dialog.loadDialog();
            SessionManager referManager = new SessionManager(VLSearchActivity.this, "ParentView");
            if (referManager.isParentView()) {
                userId = new SessionManager(VLSearchActivity.this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();
            if (isParentView()) {
                // course_id follows the page suffix, as in the course-filtered material search.
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation + "&course_id=" + cId;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&text=" + Uri.encode(text) + "&created=" + created + pagenation + "&course_id=" + cId;
            }

            StringRequest search = new StringRequest(Request.Method.GET, link,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Parser parser = new Parser(VLSearchActivity.this);
                                // Parsed the same way as the unfiltered video search; only the
                                // adapter type and course id differ.
                                String result = parser.showAllVideosSearch(response);
                                if (result.equals("DONE")) {
                                    // The adapter gets the "videobycourse" type and cId.
                                    adapter = new RecyclerViewAdapterSearch(VLSearchActivity.this, "videobycourse",cId);
                                    listOfItem.swapAdapter(adapter, false);
                                    loadingMore = false;
                                } else if (result.equals("logout")) {
                                    DB.deleteAllData();
                                    startActivity(new Intent(VLSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, "Please provide a valid OAuth token");
                                    toast.showToast();
                                } else {
                                    if (dontshow) {
                                        ShowToastMessage toast = new ShowToastMessage(VLSearchActivity.this, getString(R.string.noresultss));
                                        toast.showToast();
                                        loadingMore = true;
                                        noData.setVisibility(View.VISIBLE);
                                    } else {
                                        loadingMore = true;
                                    }
                                }
                                new LoadDialogHelper(VLSearchActivity.this).stopLoad();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only next pages change page on failure; the first page stays at 1.
                        if (!dontshow) page--;
                        loadingMore = false;
                        new LoadDialogHelper(VLSearchActivity.this).stopLoad();

                    }
                }) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }


                };


            // Set before the request is queued so that scrolling waits for this page.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(search);

            } else {
            ShowToastMessage toastMessage;
            toastMessage = new ShowToastMessage(VLSearchActivity.this, getString(R.string.con));
            toastMessage.showToast();
        }
        }
    }


    private void declare() {
        // Must run after ButterKnife.bind because it sets the layout manager on the bound
        // listOfItem.
        DB = new DBHelper(this);
        auth = new SessionManager(VLSearchActivity.this, "Auth");
        DeviceLanguage language = new DeviceLanguage();
        this.language = language.getDeviceLanguage();
        // The match ignores case, so "English" and "ENGLISH" both give "eng"; every other language
        // name gives "ara".
        if (this.language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(VLSearchActivity.this, "Cooke");
        // Assumes at least one logged-in user; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        user = DB.getUserLogined();
        userId = user.get(0).getUserid();
        // A vertical grid with two spans per row; MySpanSizeLookup decides how many spans each
        // position takes.
        gridLayoutManagerVertical = new GridLayoutManager(VLSearchActivity.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        listOfItem.setLayoutManager(gridLayoutManagerVertical);
        setTitle(getString(R.string.sresult));

    }




    /**
     * Loads the next page when the grid is scrolled to its end, using the same intent extras as
     * onCreate but with dontshow false so stored results are kept.
     */
    private void listener() {
        listOfItem.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManagerVertical.getChildCount();
                int totalItemCount = gridLayoutManagerVertical.getItemCount();
                int pastVisiblesItems = gridLayoutManagerVertical.findFirstVisibleItemPosition();
                // Needs no pending request, the last item visible, and a full last page. Example:
                // page 1, 30 items, 6 visible from position 24: 24+6 equals 30 and 30 is at least
                // 1*30, so p=2 is requested. With 18 items, 18 is below 30 and nothing more is
                // asked for.
                if (!loadingMore && (visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount >= page * 30) {
                    if (getIntent().getStringExtra("key").equals("showallcm")) {
                        // The pre-increment raises page before the suffix is built, so the new
                        // value is sent and kept.
                        showCMSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), "&p=" + ++page + "&r=30", false);
                    }else if (getIntent().getStringExtra("key").equals("cmbycourse")) {
                        showCMByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);
                    } else if (getIntent().getStringExtra("key").equals("showallvideos")) {
                        // The started flag is set back first because showVLSearch does nothing
                        // while it is false.
                        videoSearchStarted = true;
                        showVLSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), "&p=" + ++page + "&r=30", false);
                    } else if (getIntent().getStringExtra("key").equals("videobycourse")) {
                        // The same reset lets showVLByCourseSearch run for this next page.
                        videoByCourseSearchStarted = true;
                        showVLByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);
                    }
                }
            }
        });
    }


}
