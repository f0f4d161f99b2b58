/*
 * Shows search results for course materials or video lectures in a two-column grid, with the mode
 * chosen by the "key" extra of the starting intent. onCreate binds the views, then declare loads
 * the database, the session stores and the header language, a scroll listener is attached, and the
 * first page of the chosen mode is requested. Each search method builds a GET URL from stored or
 * fixed server values, queues it on the shared Volley queue with auth and language headers, and
 * turns the parser's result into a fresh adapter, a no-data state or a logout. The fields page and
 * loadingMore are shared between the scroll listener and the response handlers, and they decide
 * when the next page may be asked for.
 */
package com.app.classera.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

public class CMSearchActivity extends AppCompatActivity {

    private SessionManager cooke;
    /**
     * Session store "URLANDACCESS", whose "url" and "acc" values begin each request URL for the
     * Classera school. onCreate sets it before any search runs, because every search reads it
     * while building its link.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Starts as the logged-in user's id, set in declare. Each search replaces it with the
     * ChildState child id when the ParentView session reports parent view, and the parent-view
     * URLs send it as user_id.
     */
    private String userId;
    /**
     * Two-column vertical grid for listOfItem. The scroll listener reads its child count, item
     * count and first visible position to tell when the end of the list is on screen.
     */
    private GridLayoutManager gridLayoutManagerVertical;
    /**
     * Scroll paging is allowed only while this is false. A result set marks it false, and an empty
     * or failed parse marks it true, which stops further paging. A course material request marks
     * it true while pending, and a network error marks it false again.
     */
    boolean loadingMore = false;
    /**
     * Scroll loads pre-increment this, so the first scroll request sends "&p=2" and the next sends
     * "&p=3", while the first load always sends "&p=1" as a literal.
     */
    int page = 1;
    /**
     * Replaced by a new instance after every successful page, never updated in place.
     */
    private RecyclerViewAdapterSearch adapter;
    @Bind(R.id.nodatat)
    TextView noData;
    /**
     * Built once while page is 1, so it stays "&p=1&r=30". Every search method takes its own
     * pagenation parameter, which hides this field.
     */
    private String pagenation = "&p=" + page + "&r=" + "30";
    /**
     * Users returned by the database as logged in. declare reads only the first entry, so this
     * list must hold at least one user.
     */
    private ArrayList<User> user;
    private DBHelper DB;
    /**
     * Session store "Auth", whose "auth" value is sent as the Authtoken header on every request.
     */
    private SessionManager auth;
    private String language;
    /**
     * Either "eng" or "ara", sent as the Cllang header.
     */
    private String lang;
    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;
    // Every search is guarded only on its first load; later pages are asked for by scrolling
    private boolean canStartVideoSearch = true;
    boolean canStartVideoByCourseSearch = true;
    boolean canStartCMSearch = true;
    boolean canStartCMByCourseSearch = true;

    /**
     * The order of steps matters here. ButterKnife.bind must fill listOfItem and noData before
     * declare sets the layout manager, and mainURLAndAccessToken must exist before a search builds
     * its URL. A key value that matches none of the four modes starts no request, but the scroll
     * listener is still attached.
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
        // The key extra is compared with equals, so it must be present. The text extra becomes the
        // encoded text parameter and the pub extra becomes created.
        if (getIntent().getStringExtra("key").equals("showallcm")) {
            if (canStartCMSearch) {
                // The flag is cleared before the call, so a repeated call from here cannot start a
                // second first load.
                canStartCMSearch = false;
                showCMSearch(getIntent().getStringExtra("text")
                        , getIntent().getStringExtra("pub"), "&p=1&r=" + "30", true);
            }
        } else if (getIntent().getStringExtra("key").equals("cmbycourse")) {
            if (canStartCMByCourseSearch) {
                canStartCMByCourseSearch = false;
                showCMByCourseSearch(getIntent().getStringExtra("text")
                        , getIntent().getStringExtra("pub")
                        , getIntent().getStringExtra("cid")
                        , "&p=1&r=" + "30", true);
            }
        } else if (getIntent().getStringExtra("key").equals("showallvideos")) {
            // The video modes are guarded inside their own methods, for the first load only, so
            // they do not check a flag here.
            showVLSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub"), "&p=1&r=" + "30", true);
        } else if (getIntent().getStringExtra("key").equals("videobycourse")) {
            showVLByCourseSearch(getIntent().getStringExtra("text")
                    , getIntent().getStringExtra("pub")
                    , getIntent().getStringExtra("cid")
                    , "&p=1&r=" + "30", true);
        }
    }

    /**
     * Requests one page of the course material search. dontshow is true for the first load and
     * false for scroll pages, and it decides three things: whether the stored tables are cleared,
     * whether an empty result shows the no-data view and a toast, and whether an error gives the
     * page number back. For example, the first scroll sends "&p=2&r=30", and if that request
     * fails, page goes from 2 back to 1.
     */
    private void showCMSearch(final String text, final String created, final String pagenation, final boolean dontshow) {
        // The Connection is built with this context before the static isOnline check is read. When
        // offline, only a toast is shown, and neither loadingMore nor page changes.
        new Connection(this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(this).loadDialog();
            // In parent view the search is made for the selected child, so userId is replaced by
            // the child id from the ChildState session before the URL is built.
            if (new SessionManager(this, "ParentView").isParentView()) {
                userId = new SessionManager(this, "ChildState").childId();
            }
            // Both stored search tables are cleared before the first page only, so scroll pages
            // add to the rows of earlier pages.
            if (dontshow) deleteSearchData();
            String link;
            // user_id is added only when ParentView's ParentId is "3", which is a separate test
            // from the isParentView call above. Only text is URL-encoded. For example, with a
            // stored url U and acc A, the text "math 1" and a first load, the link is U +
            // "/Attachments/get_student_material_by_search/?" + A + "&text=math%201&created=" +
            // pub + "&p=1&r=30".
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + pagenation;

            }
            // This is set before the request is sent, so scrolling while it is pending cannot ask
            // for the same page a second time.
            loadingMore = true;

            StringRequest search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Only "DONE" and "logout" are told apart; every other parser result is
                    // handled as no results for this page.
                    String result = new Parser(CMSearchActivity.this).showAllCMSearch(s);
                    if (result.equals("DONE")) {

                        // A new adapter replaces the old one on every page and shows every stored
                        // row of this mode, earlier pages included. Swapping it in keeps the rows on
                        // screen, so the list stays where it was scrolled.
                        adapter = new RecyclerViewAdapterSearch(CMSearchActivity.this, "showallcm", "");
                        listOfItem.swapAdapter(adapter, false);
                        loadingMore = false;
                    } else if (result.equals("logout")) {
                        // The token was refused, so all local data is deleted and the splash
                        // screen starts in a new task that clears this one from the back stack.
                        // loadingMore keeps the true value set before the request.
                        DB.deleteAllData();
                        startActivity(new Intent(CMSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(CMSearchActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        // An empty first page shows the no-data view and a toast. An empty later
                        // page only stops further paging, because the earlier rows stay in the
                        // list.
                        if (dontshow) {
                            new ShowToastMessage(CMSearchActivity.this, getString(R.string.noresultss));
                            ShowToastMessage.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }

                    }
                    // The load dialog closes after every parsed response, whatever the result.
                    new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the dialog is closed, a message is shown, a scroll page number is
                    // given back and paging is allowed again, so the next scroll to the end retries.
                    if (!dontshow) {
                        page--;
                    }
                    loadingMore = false;
                    new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    new ShowToastMessage(CMSearchActivity.this, getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Volley asks for the headers when it sends the request, so the auth token is
                    // read from the session at that moment.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);

                    return headers;
                }
            };
            // Queued on the application-wide request queue. Volley delivers the listener callbacks
            // later on the main thread, which is why they can touch the views directly.
            AppController.getInstance().addToRequestQueue(search);
        } else {
            // Offline: nothing is queued and the dialog is never opened.
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }

    /**
     * Follows the same flow as showCMSearch against the same endpoint, but adds course_id after
     * the page arguments and passes the course id to the adapter. It shares loadingMore, page and
     * the handling of empty, logout and error results.
     */
    private void showCMByCourseSearch(final String text, final String created, final String cId, final String pagenation, final boolean dontshow) {
        new Connection(this);
        if (Connection.isOnline()) {
            new LoadDialogHelper(this).loadDialog();
            if (new SessionManager(this, "ParentView").isParentView()) {
                userId = new SessionManager(this, "ChildState").childId();
            }
            if (dontshow) deleteSearchData();
            String link;
            if (isParentView()) {
                // Example with a course id of 7 on a first load: the link ends "&created=" + pub +
                // "&user_id=" + userId + "&p=1&r=30&course_id=7".
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation + "&course_id=" + cId;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_material_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + pagenation + "&course_id=" + cId;

            }
            loadingMore = true;

            StringRequest search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    String result = new Parser(CMSearchActivity.this).showAllCMSearch(s);
                    if (result.equals("DONE")) {

                        // The mode "cmbycourse" and cId tell the adapter which stored rows to
                        // list.
                        adapter = new RecyclerViewAdapterSearch(CMSearchActivity.this, "cmbycourse", cId);
                        listOfItem.swapAdapter(adapter, false);
                        loadingMore = false;
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(CMSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(CMSearchActivity.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        if (dontshow) {
                            new ShowToastMessage(CMSearchActivity.this, getString(R.string.noresultss));
                            ShowToastMessage.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }

                    }
                    new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The scroll listener pre-increments page before calling this method, so a
                    // failed later page gives its number back.
                    if (!dontshow) {
                        page--;
                    }
                    loadingMore = false;
                    new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    new ShowToastMessage(CMSearchActivity.this, getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);

                    return headers;
                }
            };
            AppController.getInstance().addToRequestQueue(search);
        } else {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }

    /**
     * The flag allows only one first load; later scroll pages (dontshow false) always load.
     */
    private void showVLSearch(final String text, final String created, final String pagenation, final boolean dontshow) {
        // The flag is cleared before the connectivity check, so a first load tried while offline
        // is not started again in this activity.
        if (canStartVideoSearch || !dontshow) {
            canStartVideoSearch = false;
            new Connection(this);
            if (Connection.isOnline()) {
                new LoadDialogHelper(this).loadDialog();
                if (new SessionManager(this, "ParentView").isParentView()) {
                    userId = new SessionManager(this, "ChildState").childId();
                }
                // Only the first page clears the stored tables, so later video pages add to the
                // rows already kept.
                if (dontshow) deleteSearchData();
                String link;
                if (isParentView()) {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation;
                } else {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + pagenation;

                }

                // This mode uses the video lecture endpoint, and the parser's video variant reads
                // the response.
                StringRequest videoSearch = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String result = new Parser(CMSearchActivity.this).showAllVideosSearch(s);
                        if (result.equals("DONE")) {

                            // The mode "showallvideos" with an empty course id makes the adapter
                            // list every stored video row.
                            adapter = new RecyclerViewAdapterSearch(CMSearchActivity.this, "showallvideos", "");
                            listOfItem.swapAdapter(adapter, false);
                            loadingMore = false;
                        } else if (result.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(CMSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CMSearchActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            if (dontshow) {
                                new ShowToastMessage(CMSearchActivity.this, getString(R.string.noresultss));
                                ShowToastMessage.showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                loadingMore = true;
                            }

                        }
                        new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    }
                }, new Response.ErrorListener() {
                    // On error only the dialog closes. Unlike the course material modes, page and
                    // loadingMore keep their values and no toast is shown.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);

                        return headers;
                    }
                };
                AppController.getInstance().addToRequestQueue(videoSearch);
            } else {
                new ShowToastMessage(this, getString(R.string.con));
                ShowToastMessage.showToast();
            }

        }
    }

    /**
     * Clears both the video and the course material search tables, whatever the current mode, so a
     * first load never shows rows left over from another search.
     */
    private void deleteSearchData() {
        DB.deleteVideosSearch("");
        DB.deletecourseMaterialSearch("");
    }

    /**
     * Returns true only when the ParentView session's ParentId value is exactly "3".
     */
    public boolean isParentView() {
        if (new SessionManager(this, "ParentView").getSessionByKey("ParentId").equals("3"))
            return true;
        else
            return false;
    }

    /**
     * First loads once per activity, like showVLSearch. course_id follows the page arguments in the URL.
     */
    private void showVLByCourseSearch(final String text, final String created, final String cId, final String pagenation, final boolean dontshow) {
        // The video flag for this mode is cleared before the connectivity check, as in
        // showVLSearch.
        if (canStartVideoByCourseSearch || !dontshow) {
            canStartVideoByCourseSearch = false;
            new Connection(this);
            if (Connection.isOnline()) {
                new LoadDialogHelper(this).loadDialog();
                if (new SessionManager(this, "ParentView").isParentView()) {
                    userId = new SessionManager(this, "ChildState").childId();
                }
                if (dontshow) deleteSearchData();
                String link;
                if (isParentView()) {
                    // Same link as showVLSearch with "&course_id=" + cId appended after the page
                    // arguments, so the server limits the videos to one course.
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + "&user_id=" + userId + pagenation + "&course_id=" + cId;
                } else {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning.example/") + "/Attachments/get_student_video_lecture_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&text=" + Uri.encode(text) + "&created=" + created + pagenation + "&course_id=" + cId;

                }

                StringRequest search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        String result = new Parser(CMSearchActivity.this).showAllVideosSearch(s);
                        if (result.equals("DONE")) {

                            // The mode "videobycourse" and cId select the adapter's rows.
                            adapter = new RecyclerViewAdapterSearch(CMSearchActivity.this, "videobycourse", cId);
                            listOfItem.swapAdapter(adapter, false);
                            loadingMore = false;
                        } else if (result.equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(CMSearchActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(CMSearchActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else {
                            if (dontshow) {
                                new ShowToastMessage(CMSearchActivity.this, getString(R.string.noresultss));
                                ShowToastMessage.showToast();
                                loadingMore = true;
                                noData.setVisibility(View.VISIBLE);
                            } else {
                                loadingMore = true;
                            }

                        }
                        new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Only the dialog closes here; page and loadingMore are left as they were.
                        new LoadDialogHelper(CMSearchActivity.this).stopLoad();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);

                        return headers;
                    }
                };
                AppController.getInstance().addToRequestQueue(search);
            } else {
                new ShowToastMessage(this, getString(R.string.con));
                ShowToastMessage.showToast();
            }

        }
    }

    /**
     * Must run after ButterKnife.bind, because it sets the layout manager on listOfItem, and
     * before any search, because it sets DB, auth and lang, which the requests and their headers
     * use.
     */
    private void declare() {
        DB = new DBHelper(this);
        auth = new SessionManager(this, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Any device language other than one whose name equals "english", ignoring case, falls
        // back to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        user = DB.getUserLogined();
        // Takes the first logged-in user's id as the default user_id for parent-view requests.
        userId = user.get(0).getUserid();
        gridLayoutManagerVertical = new GridLayoutManager(CMSearchActivity.this, 2, LinearLayoutManager.VERTICAL, false);

        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        // The grid layout manager is set here, before any adapter is swapped in.
        listOfItem.setLayoutManager(gridLayoutManagerVertical);

        // The title comes from a string resource, so it follows the device language.
        setTitle(getString(R.string.sresult));
    }

    /**
     * Attaches the paging trigger, which compares the visible range with the loaded count on every
     * scroll event.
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
                // A pending course material request, a final empty page or a logout keeps this
                // false, so no page is asked for.
                if (!loadingMore) {
                    // The end is reached when the first visible position plus the visible child
                    // count equals the item count exactly. The second test asks for a full set of
                    // 30 rows per page loaded so far. For example, with 30 items and page 1, 30 >=
                    // 1*30 holds and page 2 is requested. If the list then holds 45 items, 45 >=
                    // 2*30 fails and paging stops.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount >= page * 30) {
                        // ++page runs before the string is built, so page already holds the
                        // requested number while the request is out. The course material error
                        // handlers undo this increment.
                        if (getIntent().getStringExtra("key").equals("showallcm")) {
                            showCMSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub"), "&p=" + ++page + "&r=" + "30", false);
                        } else if (getIntent().getStringExtra("key").equals("cmbycourse")) {
                            showCMByCourseSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , getIntent().getStringExtra("cid")
                                    , "&p=" + ++page + "&r=" + "30", false);
                        } else if (getIntent().getStringExtra("key").equals("showallvideos")) {
                            // Later video pages pass dontshow false, which gets past the
                            // showVLSearch flag that blocks repeat first loads.
                            showVLSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub"), "&p=" + ++page + "&r=" + "30", false);
                        } else if (getIntent().getStringExtra("key").equals("videobycourse")) {
                            showVLByCourseSearch(getIntent().getStringExtra("text")
                                    , getIntent().getStringExtra("pub")
                                    , getIntent().getStringExtra("cid")
                                    , "&p=" + ++page + "&r=" + "30", false);
                        }
                    }
                }
            }
        });
    }
}
