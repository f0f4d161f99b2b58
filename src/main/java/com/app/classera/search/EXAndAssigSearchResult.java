/*
 * Runs an exam or homework search and shows the results in a paged list. onCreate sets up the
 * database, sessions and request language, installs a scroll listener, and uses the "key" intent
 * extra to pick one of four search methods for page 1 of 30 rows. Each method sends a GET request
 * through the shared Volley queue, lets Parser process the response, and on success rebuilds the
 * list adapter. The scroll listener and response callbacks share page and loadingMore, so idle
 * scrolls to the end fetch further pages until a response brings no results.
 */
package com.app.classera.search;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AbsListView;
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
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.adapting.AllListAdapterSearch;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EXAndAssigSearchResult extends AppCompatActivity {
    /**
     * Set by ButterKnife.bind in onCreate, and null before that or after unbind.
     */
    @Bind(R.id.list_items)
    ListView listOfData;

    /**
     * Made visible only when the first page of a search returns no results; nothing here hides it
     * again.
     */
    @Bind(R.id.nodata)
    TextView noData;

    /**
     * Logged-in user rows read in declare; only the first row is used, for userId.
     */
    private ArrayList<User> user;
    /**
     * auth supplies the Authtoken header, and mainURLAndAccessToken supplies the base URL and
     * token query part when CustomParam.school matches; cooke is opened in declare under the
     * "Cooke" name.
     */
    private SessionManager auth, mainURLAndAccessToken, cooke;
    private AllListAdapter adapter;

    /**
     * Local database: source of the logged-in user, cleared of search data before each first page,
     * and wiped entirely on a logout response.
     */
    private DBHelper DB;
    /**
     * language is the device language name from DeviceLanguage; lang is the short code sent as the
     * Cllang header, "eng" or "ara".
     */
    private String language, lang;
    /**
     * Starts as the logged-in user's id; each search method replaces it with the child id when the
     * ParentView session reports parent view.
     */
    private String userId;
    /**
     * Gate for scroll loading: false after a page is shown, true once a response has no results,
     * after which idle scrolls request nothing more.
     */
    boolean loadingMore = false;
    /**
     * Last page number requested. onCreate sets it to 1, each scroll load pre-increments it inside
     * the URL (page 1 gives "&p=2&r=30"), and a failed scroll load decrements it again.
     */
    int page = 0;
    /**
     * Built once when the instance is created, while page is still 0, so it holds "&p=0&r=30" and
     * does not follow later changes to page; each search method takes its own pagenation
     * parameter.
     */
    private String pagenation = "&p=" + page + "&r=30";


    /**
     * Adapter currently on the list; replaced after each successful page and read by the scroll
     * listener for its item count.
     */
    private AllListAdapterSearch adpt;


    /**
     * Sets up the screen, then starts the search named by the "key" extra with page 1 and dontshow
     * true, which marks a first-page load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animation for this screen's entrance.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.ex_assig_search_layout);
        // Binding has to come before listener(), which sets a listener on listOfData.
        ButterKnife.bind(this);

        // Must run before any search, because the search methods and their header callbacks use
        // DB, auth and lang.
        declare();

        // Every search method reads this session to build its URL, so it is created before a
        // search starts below.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");




        listener();
        // Page 1 is requested directly below; the first scroll load pre-increments this to 2.
        page = 1;

        // Each key maps to one method, and the by-course keys also pass the "cid" extra as the
        // course id. A key matching none of the four sends no request and leaves the list empty.
        if (getIntent().getStringExtra("key").equals("showallexam")) {
            showExamsSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=1&r=30", true);


        } else if (getIntent().getStringExtra("key").equals("examsbycourse")) {
            showExamsByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=1&r=30", true);

        } else if (getIntent().getStringExtra("key").equals("showallhomeworks")) {
            showHomeworksSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=1&r=30", true);


        } else if (getIntent().getStringExtra("key").equals("homeworkssbycourse")) {
            showHomeWorksByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=1&r=30", true);

        }
    }

    // Loads the next page when the list comes to rest at its last item.
    private void listener() {
        // The three branches install listeners with the same body, whose inner test of "key" picks
        // the search method; a change to paging has to be made in each branch.
        if (getIntent().getStringExtra("key").equals("examsbycourse")) {
            listOfData.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // SCROLL_STATE_IDLE is reported once scrolling stops, so each fling triggers
                    // at most one check.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // True when the last visible row reaches the adapter's last item once
                        // header and footer counts are taken off. Example: 30 rows, no headers or
                        // footers, last visible position 29 gives 29 >= 29, so the next page is
                        // requested.
                        if (listOfData.getLastVisiblePosition() - listOfData.getHeaderViewsCount() - listOfData.getFooterViewsCount() >= (adpt.getCount() - 1)) {
                            // Skips the request once a search has come back with no results.
                            if (!loadingMore) {
                                if (getIntent().getStringExtra("key").equals("showallexam")) {
                                    // ++page raises the shared counter before the URL is built, so
                                    // page 1 becomes "&p=2&r=30"; dontshow false keeps stored
                                    // results and the no-data text untouched.
                                    showExamsSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("examsbycourse")) {
                                    showExamsByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                } else if (getIntent().getStringExtra("key").equals("showallhomeworks")) {
                                    showHomeworksSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("homeworkssbycourse")) {
                                    showHomeWorksByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                }
                            }

                        }
                    }
                }

                // Position changes are ignored; loading depends only on scroll state.
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else if (getIntent().getStringExtra("key").equals("homeworkssbycourse")) {
            // Same listener body as the examsbycourse branch.
            listOfData.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (listOfData.getLastVisiblePosition() - listOfData.getHeaderViewsCount() - listOfData.getFooterViewsCount() >= (adpt.getCount() - 1)) {
                            if (!loadingMore) {
                                if (getIntent().getStringExtra("key").equals("showallexam")) {
                                    showExamsSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("examsbycourse")) {
                                    showExamsByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                } else if (getIntent().getStringExtra("key").equals("showallhomeworks")) {
                                    showHomeworksSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("homeworkssbycourse")) {
                                    showHomeWorksByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                }
                            }

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            // Used for every other key, with the same listener body.
            listOfData.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (listOfData.getLastVisiblePosition() - listOfData.getHeaderViewsCount() - listOfData.getFooterViewsCount() >= (adpt.getCount() - 1)) {
                            if (!loadingMore) {
                                if (getIntent().getStringExtra("key").equals("showallexam")) {
                                    showExamsSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("examsbycourse")) {
                                    showExamsByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                } else if (getIntent().getStringExtra("key").equals("showallhomeworks")) {
                                    showHomeworksSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), "&p=" + ++page + "&r=30", false);


                                } else if (getIntent().getStringExtra("key").equals("homeworkssbycourse")) {
                                    showHomeWorksByCourseSearch(getIntent().getStringExtra("text"), getIntent().getStringExtra("pub"), getIntent().getStringExtra("due"), getIntent().getStringExtra("cid"), "&p=" + ++page + "&r=30", false);

                                }
                            }

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }


    }


    /**
     * True only when the "ParentView" session's "ParentId" is "3". This decides whether user_id
     * goes in the URL, while SessionManager.isParentView() in each search method decides whether
     * userId becomes the child id; the two checks are separate.
     */
    public boolean isParentView() {
        SessionManager state = new SessionManager(this, "ParentView");
        return state.getSessionByKey("ParentId").equals("3");
    }

    /**
     * Searches all exams by text, publish date and due date for one page. dontshow true marks the
     * first page: stored search data is cleared first, and an empty result shows the no-data text.
     * false appends a scroll page.
     */
    private void showExamsSearch(final String text, String publishDate, String dueDate, final String pagenation, final boolean dontshow) {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            LoadDialogHelper progress = new LoadDialogHelper(this);
            // The dialog opened here is stopped in both the response and the error callback.
            progress.loadDialog();
            // Clears both stored search tables, exams and homeworks, before the first page only, so
            // scroll loads add to the stored results.
            if (dontshow) {
                deleteSearchData();
            }


            StringRequest search = null;
            // With parent view on, userId switches to the selected child's id, which is then used
            // for user_id below.
            SessionManager state = new SessionManager(this, "ParentView");
            if (state.isParentView()) {
                SessionManager idManager = new SessionManager(this, "ChildState");
                userId = idManager.childId();
            }

            String link = "";


            if (isParentView()) {
                // When CustomParam.school matches, the base URL and the access-token query part
                // come from the "URLANDACCESS" session. Otherwise fixed strings are used. The
                // search values are URL-encoded into the query.
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_exams_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) +
                        "&user_id=" + userId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_exams_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                        + "&text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) + pagenation;
            }
            // GET request whose link already carries the token, search text, dates, optional user
            // id and page part, such as "&p=1&r=30".
            search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Parser examsByCourseIdSearch = new Parser(EXAndAssigSearchResult.this);
                    // Only "DONE" and "logout" are handled by name; any other returned state
                    // counts as no results.
                    String state = examsByCourseIdSearch.examsByCourseIdSearch(response, "");
                    if (state.equals("DONE")) {
                        // A new adapter with key "showallexam" and an empty course id replaces the
                        // old one on each successful page.
                        adpt = new AllListAdapterSearch(EXAndAssigSearchResult.this, "showallexam", "");
                        // setAdapter moves the list back to the top, so the first visible position
                        // is saved before it and restored after, keeping the reader's place when a
                        // scroll page arrives.
                        int shown = listOfData.getFirstVisiblePosition();
                        listOfData.setAdapter(adpt);
                        listOfData.setSelection(shown);
                        // Re-opens scroll loading for the next page.
                        loadingMore = false;
                    } else if (state.equals("logout")) {
                        // Wipes all local data and starts SplashScreen in a new task with the old
                        // task cleared, so Back cannot return to this screen; loadingMore and page
                        // are left unchanged.
                        DB.deleteAllData();
                        startActivity(new Intent(EXAndAssigSearchResult.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, "Please provide a valid OAuth token");
                        x.showToast();
                    } else {
                        // On the first page an empty result is shown to the user; on a scroll page
                        // it only stops further loads. Both set loadingMore, so the listener
                        // requests nothing more.
                        if (dontshow == true) {
                            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.noresultss));
                            x.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }

                    }
                    // Runs after every parser outcome, logout included.
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Example: a scroll load for "&p=3" fails, page drops from 3 to 2, and the
                    // next idle scroll asks for "&p=3" again. A first-page failure leaves page at
                    // 1.
                    if (!dontshow) page--;
                    // The error path gives back a scroll page number and dismisses the progress
                    // dialog: no toast is shown and loadingMore is unchanged.
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();

                }
            }) {
                // Headers are read when Volley sends the request: the stored "auth" value as
                // Authtoken and lang as Cllang.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };


            // Queued on the app-wide Volley queue; this method returns before any response
            // arrives.
            AppController.getInstance().addToRequestQueue(search);


        } else {

            // When offline only this toast appears: no dialog, no request, and no change to stored
            // data.
            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.con));
            x.showToast();
        }
    }

    /**
     * Same flow as showExamsSearch but limited to one course: course_id is added to the URL,
     * courseId is passed to the parser, and the adapter is built with key "examsbycourse" and that
     * course id.
     */
    private void showExamsByCourseSearch(final String text, String publishDate, String dueDate, final String courseId, final String pagenation, final boolean dontshow) {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            LoadDialogHelper progress = new LoadDialogHelper(this);
            progress.loadDialog();
            SessionManager state = new SessionManager(this, "ParentView");
            if (state.isParentView()) {
                SessionManager idManager = new SessionManager(this, "ChildState");
                userId = idManager.childId();
            }
            // Here the tables are cleared (first page only) after the dialog opens and after userId
            // is resolved; both happen before the request is queued, so the outcome is the same.
            if (dontshow) {
                deleteSearchData();
            }
            StringRequest search = null;
            String link = "";


            if (isParentView()) {
                // The token part is followed by '&' + "text=", giving the same query shape as
                // "&text=" in showExamsSearch; course_id comes just before the page part.
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_exams_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) +
                        "&user_id=" + userId + "&course_id=" + courseId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_exams_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) +
                        "&course_id=" + courseId + pagenation;
            }


            search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Parser examsByCourseIdSearch = new Parser(EXAndAssigSearchResult.this);
                    // The parser gets the course id here, where showExamsSearch passes an empty
                    // string.
                    String state = examsByCourseIdSearch.examsByCourseIdSearch(response, courseId);
                    if (state.equals("DONE")) {
                        adpt = new AllListAdapterSearch(EXAndAssigSearchResult.this, "examsbycourse", courseId);
                        int shown = listOfData.getFirstVisiblePosition();
                        listOfData.setAdapter(adpt);
                        listOfData.setSelection(shown);
                        loadingMore = false;
                    } else if (state.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(EXAndAssigSearchResult.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, "Please provide a valid OAuth token");
                        x.showToast();
                    } else {
                        if (dontshow == true) {
                            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.noresultss));
                            x.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }
                    }
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same rollback as in showExamsSearch: only a scroll page decrements page.
                    if (!dontshow) page--;
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();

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

            // Results arrive later in the callbacks above.
            AppController.getInstance().addToRequestQueue(search);


        } else {

            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.con));
            x.showToast();
        }
    }

    /**
     * Homework version of showExamsSearch: it calls the homework search endpoint, parses with
     * homeworkByCourseIdSearch and an empty course id, and builds the adapter with key
     * "showallhomeworks".
     */
    private void showHomeworksSearch(final String text, String publishDate, String dueDate, final String pagenation, final boolean dontshow) {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            SessionManager state = new SessionManager(this, "ParentView");
            if (state.isParentView()) {
                SessionManager idManager = new SessionManager(this, "ChildState");
                userId = idManager.childId();
            }
            // Clears both the exam and homework search data on the first page, as the exam
            // searches do.
            if (dontshow) {
                deleteSearchData();
            }
            LoadDialogHelper progress = new LoadDialogHelper(this);
            progress.loadDialog();

            StringRequest search = null;

            String link = "";


            if (isParentView()) {
                // With parent view on, user_id carries the id set just above; otherwise no user_id
                // is sent.
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_homework_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) +
                        "&user_id=" + userId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_homework_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) + pagenation;
            }

            search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Parser assignmentsByCourseIdSearch = new Parser(EXAndAssigSearchResult.this);
                    // Exams and homeworks go through different Parser methods; the same three
                    // outcomes are handled below.
                    String stae = assignmentsByCourseIdSearch.homeworkByCourseIdSearch(response, "");
                    if (stae.equals("DONE")) {
                        // Built with the same key that chose this search in onCreate.
                        adpt = new AllListAdapterSearch(EXAndAssigSearchResult.this, "showallhomeworks", "");
                        int shown = listOfData.getFirstVisiblePosition();
                        listOfData.setAdapter(adpt);
                        listOfData.setSelection(shown);
                        loadingMore = false;
                    } else if (stae.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(EXAndAssigSearchResult.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, "Please provide a valid OAuth token");
                        x.showToast();
                    } else {
                        if (dontshow == true) {
                            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.noresultss));
                            x.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }
                    }
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Undoes the scroll listener's ++page; a first-page failure keeps page at 1.
                    if (!dontshow) page--;
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();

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

            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.con));
            x.showToast();
        }
    }

    /**
     * Homework search within one course: like showHomeworksSearch, plus course_id in the URL,
     * courseId passed to the parser, and adapter key "homeworkssbycourse".
     */
    private void showHomeWorksByCourseSearch(final String text, String publishDate, String dueDate, final String courseId, final String pagenation, final boolean dontshow) {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {

            SessionManager state = new SessionManager(this, "ParentView");
            if (state.isParentView()) {
                SessionManager idManager = new SessionManager(this, "ChildState");
                userId = idManager.childId();
            }

            if (dontshow) {
                deleteSearchData();
            }
            LoadDialogHelper progress = new LoadDialogHelper(this);
            progress.loadDialog();

            StringRequest search = null;

            String link = "";


            if (isParentView()) {
                // The query runs text, publish, due_date, optional user_id, course_id, then the
                // page part; for course 12 on the first page it ends "&course_id=12&p=1&r=30".
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_homework_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) + "&user_id=" + userId + "&course_id=" + courseId + pagenation;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/Assignments/get_student_homework_by_search/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + '&' +
                        "text=" + Uri.encode(text) + "&publish=" + Uri.encode(publishDate) + "&due_date=" + Uri.encode(dueDate) + "&course_id=" + courseId + pagenation;
            }
            search = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Parser homeworkByCourseIdSearch = new Parser(EXAndAssigSearchResult.this);
                    // Passes courseId, where showHomeworksSearch passes an empty string.
                    String state = homeworkByCourseIdSearch.homeworkByCourseIdSearch(response, courseId);
                    if (state.equals("DONE")) {
                        // Key and course id match the values onCreate used to start this search.
                        adpt = new AllListAdapterSearch(EXAndAssigSearchResult.this, "homeworkssbycourse", courseId);
                        int shown = listOfData.getFirstVisiblePosition();
                        listOfData.setAdapter(adpt);
                        listOfData.setSelection(shown);
                        loadingMore = false;
                    } else if (state.equals("logout")) {
                        DB.deleteAllData();
                        startActivity(new Intent(EXAndAssigSearchResult.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, "Please provide a valid OAuth token");
                        x.showToast();
                    } else {
                        if (dontshow == true) {
                            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.noresultss));
                            x.showToast();
                            loadingMore = true;
                            noData.setVisibility(View.VISIBLE);
                        } else {
                            loadingMore = true;
                        }
                    }
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only scroll loads roll page back.
                    if (!dontshow) page--;
                    LoadDialogHelper progress = new LoadDialogHelper(EXAndAssigSearchResult.this);
                    progress.stopLoad();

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

            // Offline: only the connection toast; nothing is cleared or requested.
            ShowToastMessage x = new ShowToastMessage(EXAndAssigSearchResult.this, getString(R.string.con));
            x.showToast();
        }
    }

    /**
     * Clears both the homework and exam search data whatever the search type, so no rows stored by
     * an earlier search of either kind remain.
     */
    private void deleteSearchData() {
        DB.deleteHomeworksSearch();
        DB.deleteExamsSearch();
    }

    /**
     * Sets the fields every search depends on; onCreate calls it before listener() and before any
     * search.
     */
    private void declare() {
        DB = new DBHelper(this);
        auth = new SessionManager(this, "Auth");
        DeviceLanguage DeviceLan = new DeviceLanguage();
        language = DeviceLan.getDeviceLanguage();
        // Any device language other than "english" (case ignored) is sent as "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        // Expects at least one logged-in user row. userId comes from the first row, and the search
        // methods may later replace it with a child id.
        user = DB.getUserLogined();
        userId = user.get(0).getUserid();
        // Title comes from the R.string.sresult resource.
        setTitle(getString(R.string.sresult));
    }
}
