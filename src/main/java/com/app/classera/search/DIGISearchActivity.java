/*
 * Shows a paged digital-library search. The filters come from the starting Intent, each page is
 * fetched with a Volley GET and handed to Parser, and a new RecyclerViewDigilibAdapter is then
 * swapped into the list. onCreate binds the views, runs declare to load the session, language code
 * and grid, and asks for page 1 with five rows. The scroll listener then asks for each next page
 * when the last row comes into view. canLoad lets only one request run at a time, page counts the
 * pages asked for, and loadingMore turns paging off once a page brings no results.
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
import com.app.classera.adapting.RecyclerViewDigilibAdapter;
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

public class DIGISearchActivity extends AppCompatActivity {

    @Bind(R.id.recycler_view_list)
    RecyclerView listOfItem;

    /**
     * Built anew after every page that parses as DONE, not appended to.
     */
    RecyclerViewDigilibAdapter adapter;
    private ArrayList<User> user;
    private String language;
    private SessionManager cooke;
    private GridLayoutManager gridLayoutManagerVertical;
    private SessionManager mainURLAndAccessToken;

    private DBHelper DB;
    private SessionManager auth;
    private String lang;
    private String userId;
    private String link;
    @Bind(R.id.nodatat)
    TextView noData;

    
    /**
     * Set true when a page brings no results; while it is true, the scroll listener asks for
     * nothing more.
     */
    boolean loadingMore = false;
    /**
     * Number of the last page asked for. The scroll listener raises it before each next-page
     * request, and the error listener lowers it if that request fails.
     */
    int page = 1;

    /**
     * Keeps only one search request in flight. It is cleared when a request starts and set again
     * on its reply, on its error, or when the device is offline.
     */
    private boolean canLoad = true;
    /**
     * Create the view and its components and declare them
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The layout must be set before ButterKnife.bind, which fails if the bound views are
        // absent.
        setContentView(R.layout.cmvl_search_activity);
        ButterKnife.bind(this);

        // declare needs listOfItem already bound, since it attaches the grid layout manager to it.
        declare();
        // Set before the first search, which reads the base URL and the access part from this
        // session.
        mainURLAndAccessToken = new SessionManager(DIGISearchActivity.this, "URLANDACCESS");

        listener();


        // First page, p=1 with r=5 rows, and dontshow true, so old search rows are cleared and an
        // empty result shows the no-data text. All seven extras must be set, since showDIGIearch
        // calls isEmpty on each one.
        showDIGIearch(
                getIntent().getStringExtra("title"),
                getIntent().getStringExtra("teacher"),
                getIntent().getStringExtra("school"),
                getIntent().getStringExtra("course"),
                getIntent().getStringExtra("attach_tag"),
                getIntent().getStringExtra("level"),
                getIntent().getStringExtra("type"),
                "&p=1&r=5",
                true
        );


    }

    /**
     * Returns true if the View type between parent and children
     *
     * @return true if the View type between parent and children
     */
    public boolean isParentView() {
        // Reads ParentId from the ParentView session; only the exact string "3" counts. The check
        // at the child-id step calls SessionManager.isParentView instead.
        return new SessionManager(DIGISearchActivity.this, "ParentView")
                .getSessionByKey("ParentId").equals("3");
    }

    /**
     * Get data from API and parse them then fill the list
     */
    private void showDIGIearch(String title, String teacher, String school,
                               String course, String attach_tag, String level,
                               String type, String page, final boolean dontshow) {

        // A call made while a request is still running is dropped without effect.
        if (canLoad) {
            canLoad = false;
            Connection connection = new Connection(this);
            if (Connection.isOnline()) {
                final LoadDialogHelper loadDialogHelper = new LoadDialogHelper(DIGISearchActivity.this);
                loadDialogHelper.loadDialog();
                // When the session reports a parent view, userId becomes the child's id; otherwise
                // it keeps the logged-in user's id set in declare.
                if (new SessionManager(DIGISearchActivity.this, "ParentView").isParentView()) {
                    userId = new SessionManager(DIGISearchActivity.this, "ChildState").childId();
                }
                // Search rows of an earlier search are removed from the local database before the
                // first page only, so later pages add to them.
                if (dontshow) deleteSearchData();

                // Only when ParentId is "3" does the URL carry user_id. In both branches the page
                // part, e.g. "&p=2&r=5", follows the access part. The base URL and access part
                // come from the URLANDACCESS session only for the CLASSERA build.
                if (isParentView()) {

                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                            "https://api.school-app.example/") + "/DigitalLibraries/get_library_by_search/?" + (
                            CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + "&user_id=" + userId + page;

                } else {

                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") :
                            "https://api.school-app.example/") + "/DigitalLibraries/get_library_by_search/?" + (
                            CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            + page;

                }

                // Each filter is appended only when non-empty and the typed ones URL-encoded, e.g.
                // title "math book" adds "&title=math%20book".
                if (!title.isEmpty())
                    link += "&title=" + Uri.encode(title);
                if (!teacher.isEmpty())
                    link += "&teacher=" + Uri.encode(teacher);
                if (!school.isEmpty())
                    link += "&school=" + Uri.encode(school);
                if (!course.isEmpty())
                    link += "&course=" + Uri.encode(course);
                if (!attach_tag.isEmpty())
                    link += "&attach_tag=" + Uri.encode(attach_tag);
                if (!level.isEmpty())
                    link += "&level=" + Uri.encode(level);
                if (!type.isEmpty())
                    link += "&type=" + type;


                // Volley runs the listener or the error listener on the main thread once the reply
                // arrives; canLoad stays false until then.
                StringRequest search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Parser parserDigilira = new Parser(DIGISearchActivity.this);
                        // The parser's result picks the branch: "DONE" shows the list, "logout"
                        // signs out, and any other value counts as no results.
                        String result = parserDigilira.showDigiSearch(response);
                        if (result.equals("DONE")) {
                            // The adapter is given no list here, only its mode string. swapAdapter
                            // with false leaves the existing item views in place rather than
                            // recycling them all.
                            adapter = new RecyclerViewDigilibAdapter(DIGISearchActivity.this, "searchdigi", "");
                            listOfItem.swapAdapter(adapter, false);

                            // Paging stays enabled after a page that parsed as DONE.
                            loadingMore = false;

                        } else if (result.equals("logout")) {
                            // A refused token clears every local table and restarts at
                            // SplashScreen with the task cleared, so Back cannot return to this
                            // screen.
                            DB.deleteAllData();
                            startActivity(new Intent(DIGISearchActivity.this, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(DIGISearchActivity.this, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        } else if (dontshow) {
                            new ShowToastMessage(DIGISearchActivity.this, getString(R.string.noresultss));
                            ShowToastMessage.showToast();
                            loadingMore = true;

                            noData.setVisibility(View.VISIBLE);
                        } else {
                            // On a later page, no results means the end was reached, so paging
                            // stops.
                            loadingMore = true;
                        }

                        // Reset after every reply branch so that another request may start.
                        canLoad = true;
                        new LoadDialogHelper(DIGISearchActivity.this).stopLoad();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed next page undoes the page++ from the scroll listener, so the
                        // next scroll asks for the same page again. A failed first page shows the
                        // no-data text instead.
                        if (!dontshow) DIGISearchActivity.this.page--;
                        canLoad = true;
                        new LoadDialogHelper(DIGISearchActivity.this).stopLoad();
                        new ShowToastMessage(DIGISearchActivity.this, getString(R.string.con));
                        ShowToastMessage.showToast();
                        if (dontshow)
                            noData.setVisibility(View.VISIBLE);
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
                AppController.getInstance().addToRequestQueue(search);
            } else
            {
                // Offline: nothing is sent and canLoad is restored at once.
                canLoad = true;
                new ShowToastMessage(DIGISearchActivity.this, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }

    }

    private void deleteSearchData()
    {
        // Passes the where clause type='search' to deleteDigiLib, so only rows of that type are
        // removed.
        DB.deleteDigiLib("type='search'");
    }

    /**
     * Create the variables of the java side and initialize them for the first time
     */
    private void declare() {
        DB = new DBHelper(this);
        auth = new SessionManager(DIGISearchActivity.this, "Auth");;
        new DeviceLanguage();
        // Any device language other than English gets the Arabic code; for example, "English"
        // gives "eng" and "French" gives "ara".
        language = DeviceLanguage.getDeviceLanguage();

        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(DIGISearchActivity.this, "Cooke");
        user = DB.getUserLogined();

        // Needs at least one logged-in user row; the first row's id becomes the default userId for
        // the search.
        userId = user.get(0).getUserid();

        // Two columns, with MySpanSizeLookup deciding how many columns each position spans. The
        // manager is kept in a field because onScrolled reads its counts.
        gridLayoutManagerVertical = new GridLayoutManager(DIGISearchActivity.this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManagerVertical.setSpanSizeLookup(new MySpanSizeLookup(3, 1, 2));
        listOfItem.setLayoutManager(gridLayoutManagerVertical);

        setTitle(getString(R.string.sresult));
    }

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
                    // Asks for the next page only when the last item is visible and every page so
                    // far came back full. Example: page 1 gave 5 items, the first visible is 1 and
                    // 4 are visible, so 4+1 = 5 = total and 5 >= 1*5, and p=2 is asked for. If
                    // page 2 adds only 3 items, the total is 8 < 2*5 and paging ends.
                    if ((visibleItemCount + pastVisiblesItems) == totalItemCount && totalItemCount >= page * 5) {
                        // load more items here
                        showDIGIearch(
                                getIntent().getStringExtra("title"),
                                getIntent().getStringExtra("teacher"),
                                getIntent().getStringExtra("school"),
                                getIntent().getStringExtra("course"),
                                getIntent().getStringExtra("attach_tag"),
                                getIntent().getStringExtra("level"),
                                getIntent().getStringExtra("type"),
                                "&p=" + (++page) + "&r=5",
                                false
                        );
                    }
                }
            }
        });
    }

}
