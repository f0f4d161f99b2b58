/*
 * Lists assessments fetched from the server in a swipe-to-refresh list and asks for further pages
 * as the user scrolls to the bottom. onCreateView wires the views, reads user, language and
 * session data, then requests page 1. The scroll listener, onRefresh and the initial load all go
 * through getData, which builds the request URL, sends it through the shared Volley queue and
 * rebuilds the adapter when the parsed result is "DONE". The fields noOfPages and loadingMore are
 * shared between the scroll listener and the response callbacks to keep page requests in step.
 * When offline, cached rows from the local database are shown instead.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.activities.AssessmentsDetails;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Can only be hosted by MainActivity (see onAttach). It acts as its own refresh and item-click
 * listener, and declare registers both.
 */
public class Assessments extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    public MainActivity activity;
    private DBHelper DB;
    private View allFramentListView;
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    private AllListAdapter adapter;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nodataa)
    TextView noData;
    private SessionManager auth, cooke;
    private String userId;
    private ArrayList<User> user;
    private ArrayList<com.app.classera.database.oop.Assessments> assessments;
    /**
     * One-based number of the last page requested: the scroll listener increments it, a failed
     * load-more decrements it, and onRefresh resets it to 1.
     */
    private int noOfPages = 1;
    /**
     * While true, the scroll listener requests no more pages. A response with no data sets it, and
     * a successful page or onRefresh clears it.
     */
    private boolean loadingMore = false;
    /**
     * lang holds the code sent in the Cllang header: "eng" when the device language is English,
     * "ara" for anything else.
     */
    private String lang, language;
    private SessionManager mainURLAndAccessToken;
    private String key;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allFramentListView = inflater.inflate(R.layout.fragment_assessments, container, false);
        // Fills listOfItem, refresh and noData through the generated binder. Every later step here
        // uses those fields, so binding must come first.
        ButterKnife.bind(this, allFramentListView);
        // Session store whose "url" and "acc" keys are read when the request URL is built.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new process-wide default cookie manager each time the view is created,
        // replacing whatever was set before.
        CookieHandler.setDefault(new CookieManager());

        // declare must run before loadData, because getData reads user, DB, auth and lang, which
        // are all set there.
        declare();
        loadData();
        BackButtonPressed();
        setWhereIamNow();
        AppController.getInstance().trackScreenView("Assessments Fragment");

        // Load the next page once the list has been scrolled to its end
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Position of the last visible row with the header and footer counts
                    // subtracted. For example, with 20 rows, no headers or footers and the bottom
                    // row showing, this gives 19, which meets count - 1 = 19 and triggers page 2.
                    int lastInScreen = listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount()
                            - listOfItem.getFooterViewsCount();
                    // Checked only when scrolling stops, and skipped until the first successful
                    // response has created the adapter.
                    if (adapter != null && lastInScreen >= adapter.getCount() - 1) {
                        if (!loadingMore) {
                            // The page counter is advanced before the request. A network error
                            // steps it back, so the same page is requested on the next scroll.
                            noOfPages = noOfPages + 1;
                            getData("showdialog", noOfPages, "loadmore", "last");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        return allFramentListView;
    }

    /**
     * Replaces the "whereiamnow" session with key "f" set to "assessments".
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "assessments");
    }

    /**
     * Loads the logged-in user list, whose first entry gives getData the user and semester ids. It
     * then registers the listeners, hides the empty-state text and prepares the sessions and
     * language code used in request headers.
     */
    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();

        listOfItem.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        noData.setVisibility(View.INVISIBLE);
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage devicelang = new DeviceLanguage();
        language = devicelang.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");

    }


    /**
     * Gives the root view focus so that its key listener receives the hardware back key.
     */
    public void BackButtonPressed() {
        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-down event is consumed without action, so the fragment swap happens
                    // once, on key-up. Other keys return false and pass on.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sets the action bar title and icon, then requests page 1 with the loading dialog and
     * "first", so no jump to the end follows.
     */
    private void loadData() {
        activity.setTitle(activity.getResources().getString(R.string.assessment));
        activity.getSupportActionBar().setIcon(R.drawable.asses);
        getData("showdialog", 1, "", "first");
    }

    /**
     * True only when the "ParentView" session stores "3" under "ParentId". getData uses this to
     * decide whether user_id goes into the URL.
     */
    public boolean isParentView() {
        SessionManager ss = new SessionManager(activity, "ParentView");
        return ss.getSessionByKey("ParentId").equals("3");
    }

    /**
     * ref chooses whether a loading dialog is shown ("showdialog"), loaded marks a
     * scroll-triggered page ("loadmore"), and last set to "last" makes a successful response
     * scroll to the end. The page number parameter shadows the field of the same name.
     */
    private void getData(final String ref, int noOfPages, final String loaded, final String last) {
        Connection con = new Connection(activity);
        if (con.isOnline()) {
            if (ref.equals("showdialog")) {
                LoadDialogHelper dialog = new LoadDialogHelper(activity);
                dialog.loadDialog();
            }

            // In parent view the user id comes from the child session; otherwise it comes from the
            // first logged-in user. This test uses the session's own check, which is separate from
            // isParentView below.
            SessionManager ss = new SessionManager(activity, "ParentView");
            if (ss.isParentView()) {
                final SessionManager childId = new SessionManager(activity, "ChildState");
                userId = childId.childId();
            } else {
                userId = user.get(0).getUserid();
            }


            String link = "";
            // Both URLs carry semester_id, p for the page and r fixed at 20, so page 2 ends in
            // "&p=2&r=20"; only this branch adds user_id. With the CLASSERA school, the base URL
            // and access token come from the stored session; otherwise a fixed host and
            // access_token parameter are used.
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.lms.example/")
                        + "/Assessments/get_assessments/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userId
                        + "&semester_id=" + user.get(0).getSemId()
                        + "&p=" + String.valueOf(noOfPages)
                        + "&r=20";
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.lms.example/")
                        + "/Assessments/get_assessments/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") :  "access_token=YOUR_ACCESS_TOKEN")
                        + "&semester_id=" + user.get(0).getSemId()
                        + "&p=" + String.valueOf(noOfPages)
                        + "&r=20";
            }
            StringRequest userAssessments = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Parser parser = new Parser(activity);
                            String result = parser.getAllAssessments(response);
                            // The parser's result string picks the outcome: "DONE" shows the list,
                            // "logout" ends the session, and anything else is treated as no data.
                            if (result.equals("DONE")) {

                                // A new adapter, given no list, is built for every successful
                                // page, and setAdapter replaces the previous one.
                                adapter = new AllListAdapter(activity, "assessments", "");
                                adapter.notifyDataSetChanged();
                                listOfItem.setAdapter(adapter);
                                noData.setVisibility(View.INVISIBLE);

                                refresh.setRefreshing(false);

                                loadingMore = false;
                                // Only scroll-triggered loads pass "last". The initial load and
                                // refresh pass "first" and skip the jump to the end.
                                if (last.equals("last")) {
                                    loadLastItemAfterLoadMore();
                                }

                                LoadDialogHelper hidden = new LoadDialogHelper(activity);
                                hidden.stopLoad();

                            } else if (result.equals("logout")) {
                                // Clears all local data, then restarts at SplashScreen in a new
                                // task with the old task cleared, so the back key cannot return
                                // here.
                                DB.deleteAllData();
                                Intent log = new Intent(activity, SplashScreen.class);
                                log.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(log);
                                ShowToastMessage show = new ShowToastMessage(activity, "Please provide a valid OAuth token");
                                show.showToast();

                            } else {
                                // A first or refreshed load with no data shows the empty message
                                // and the noData text, while a load-more with no data stays
                                // silent.
                                if (!loaded.equals("loadmore")) {
                                    ShowToastMessage toast = new ShowToastMessage(activity, "There is no assessment");
                                    toast.showToast();
                                    refresh.setRefreshing(false);
                                    noData.setVisibility(View.VISIBLE);
                                }
                                // Blocks further scroll loads until onRefresh resets the flag.
                                loadingMore = true;
                                LoadDialogHelper hidden = new LoadDialogHelper(activity);
                                hidden.stopLoad();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            LoadDialogHelper hidden = new LoadDialogHelper(activity);
                            hidden.stopLoad();
                            // Only scroll loads move the counter, so errors on the initial load or
                            // a refresh leave it unchanged.
                            if (loaded.equals("loadmore")) {
                                Assessments.this.noOfPages--;
                            }
                            refresh.setRefreshing(false);
                            ShowToastMessage show = new ShowToastMessage(activity, activity.getResources().getString(R.string.con));
                            show.showToast();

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
            // Sent through the app-wide Volley queue. The callbacks above run later, on the main
            // thread, after getData has returned.
            AppController.getInstance().addToRequestQueue(userAssessments);

        } else {
            // When offline, no request is sent: cached rows of type "all" from the database back
            // the list, and the toast says whether they are shown.
            refresh.setRefreshing(false);
            assessments = DB.getAssessmentsData("all", "");
            // With an empty cache only the connection message appears, and noData keeps its
            // current visibility.
            if (assessments.size() != 0) {
                adapter = new AllListAdapter(activity, "assessments", "");
                adapter.notifyDataSetChanged();
                listOfItem.setAdapter(adapter);
                refresh.setRefreshing(false);
                ShowToastMessage show = new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                show.showToast();
            } else {
                ShowToastMessage show = new ShowToastMessage(activity, getResources().getString(R.string.con));
                show.showToast();
            }
        }
    }

    /**
     * Waits 500 ms on the list's message queue, then selects the row at the adapter count, moving
     * the list to its end after a load-more.
     */
    private void loadLastItemAfterLoadMore() {
        listOfItem.postDelayed(new Runnable() {
            @Override
            public void run() {
                listOfItem.setSelection(listOfItem.getAdapter().getCount());
            }
        }, 500);

    }


    @Override
    public void onRefresh() {
        Connection con = new Connection(activity);
        if (con.isOnline()) {
            // Online, this deletes cached rows of type 'all' and restarts paging at page 1 with no
            // dialog. Offline, the cache is kept and only the spinner stops.
            DB.deleteAssessments("type='all'");
            noOfPages = 1;
            loadingMore = false;
            getData("dontshowdialog", 1, "", "first");
        } else {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Re-reads the cached rows, but the details screen is given only the type "all" and the
        // tapped position.
        assessments = DB.getAssessmentsData("all", "");
        startActivity(new Intent(activity, AssessmentsDetails.class).putExtra("type", "all").putExtra("pos", position));

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, since any other activity makes this cast throw
        // ClassCastException.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every options menu item while this fragment is shown.
        menu.clear();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also requested in onAttach. Either call enables onPrepareOptionsMenu above.
        setHasOptionsMenu(true);
    }

}
