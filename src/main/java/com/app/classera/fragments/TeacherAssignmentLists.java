/*
 * Shows a teacher's assignments for one course as a paged list. The list is fetched from the
 * school server with Volley and grows page by page. onResume restarts at page 1, and scrolling to
 * the end asks for the next page. The scroll listener, onResume and the request callbacks share
 * noOfPages and loadingMore to decide which page comes next and whether one may be sent. Each
 * parsed page fills eight parallel lists and rebuilds the adapter over everything loaded so far.
 * declare must run in onCreate before the first request, because the request headers read the
 * sessions and language code it sets.
 */
package com.app.classera.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.ListAssignmentsAdapting;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherAssignmentLists extends AppCompatActivity {
    @Bind(R.id.list_of_t_assignment)
    ListView listOfTAssignment;
    @Bind(R.id.fab_add_assignment) FloatingActionButton fabAddAssignmnet;
    AppBarLayout mAppBarLayout;
    private View teacherAssignmentListView;
    /**
     * Course id taken from the launching intent's "cId" extra. It is sent as course_id and handed
     * to the adapter.
     */
    String cID;

    private SessionManager auth, sId, otherUsers, mainURLAndAccessToken;
    private String lang, language, roleId;
    private SessionManager cooke;

    /**
     * Parallel lists in which index i of each list describes the same assignment. They are
     * recreated when page 1 is parsed and appended to for later pages.
     */
    ArrayList<String> assignmentId, assignmentTitle, assignmentType, assignmentPublishingDatetime, assignmentDueDatetime,show_responses,show_hints,distribute_mark_on_questions;
    /**
     * Page number the next request sends as p. It is raised by one after each non-empty page and
     * set back to 1 by onResume and onDestroy.
     */
    private int noOfPages = 1;
    /**
     * Once true, reaching the end of the list no longer requests pages. It is set while a request is
     * pending and stays set after a parse failure or an empty page; a shown page, a request error
     * or onDestroy clears it.
     */
    private boolean loadingMore = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the next response replace the lists rather than append to
        // them, so each return to this screen shows a fresh list.
        noOfPages = 1;
        getTheAssignmentList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_t_assign);
        ButterKnife.bind(this);
        // Installs a new process-wide java.net default CookieManager, replacing any handler set
        // earlier along with its stored cookies.
        CookieHandler.setDefault(new CookieManager());
        // Must come before any request, since getHeaders reads auth, lang and sId, which declare
        // assigns.
        declare();
        AppController.getInstance().trackScreenView("Teacher Assignment Lists Fragment");
        // Holds the base address ("url") and the access query string ("acc") used when the school
        // is CLASSERA.
        mainURLAndAccessToken = new SessionManager(TeacherAssignmentLists.this,"URLANDACCESS");
        try {
            // getStringExtra returns null rather than throwing when the extra is absent, so cID
            // can stay null.
            cID = getIntent().getStringExtra("cId");
        }catch (Exception e){}

        // Loads the next page once the list has been scrolled to its end
        listOfTAssignment.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // Fires when the last visible row, less header and footer counts, reaches the
                    // final index. With 40 rows and no header or footer, a last visible position
                    // of 39 gives 39 >= 39, so the next page is requested. The loadingMore check
                    // stops a second request while one is pending.
                    if(listOfTAssignment.getLastVisiblePosition() - listOfTAssignment.getHeaderViewsCount() -
                            listOfTAssignment.getFooterViewsCount() >= (listOfTAssignment.getCount() -1) && !loadingMore){
                        getTheAssignmentList();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        fabAddAssignmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the course id under the key "cID", which differs in case from the
                // incoming "cId" key.
                startActivity(new Intent(TeacherAssignmentLists.this,CreateExamAndAssignment.class).putExtra("cID",getIntent().getStringExtra("cId")));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home button acts the same as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity. The steps below only decide whether
        // MainActivity is also started.
        super.onBackPressed();
        try{
            // When the "move" extra equals "move" (ignoring case), MainActivity opens on its
            // courses screen in a cleared task. A missing extra makes getStringExtra return null,
            // and the resulting exception falls through to finish.
            if(getIntent().getStringExtra("move").equalsIgnoreCase("move")) {
                startActivity(new Intent(TeacherAssignmentLists.this, com.app.classera.MainActivity.class).putExtra("move", "courses").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }else
                finish();
        }catch (Exception e){finish();}

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets paging so that state kept on this object starts again from page 1.
        noOfPages = 1;
        loadingMore = false;
    }

    /**
     * Setting a new adapter for a later page moves the list back to the top. After 50 ms this
     * selects the row at half the adapter count; with two pages holding 60 rows, that is row 30.
     * If the adapter is missing or the post fails, row 0 is selected.
     */
    private void loadLastItemAfterLoadMore(){
        try{
            listOfTAssignment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        listOfTAssignment.setSelection(listOfTAssignment.getAdapter().getCount() / 2);
                    }catch (Exception e){
                        listOfTAssignment.setSelection(0);
                    }
                }
            },50);
        }catch (Exception e){
            listOfTAssignment.setSelection(0);
        }
    }


    private void getTheAssignmentList() {
        // Set before the request is queued, so the scroll listener sends nothing more until a
        // callback clears it.
        loadingMore = true;
        // The address is built from the session's base URL and access query when the school is
        // CLASSERA, and from a fixed host and token otherwise. It then appends the course id, the
        // current page number as p, and r fixed at 30.
        StringRequest assignmentListRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url"):"https://api.lms-host.example/") +"/assignments/get_teacher_assignment_list?"+(CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")+"&course_id="+cID+"&p="+noOfPages+"&r=30",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing runs before the raw response is written to the debug log.
                        parseRes(response);

                        Log.d("re stds :",response);
                    }

                    private void parseRes(String response) {
                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a JSON object with a "list" array whose items each hold an
                            // "Assignment" object. Input that is not JSON, or that lacks these
                            // keys, goes to the catch below.
                            JSONArray data = jsonObject.getJSONArray("list");
                            // Page 1 rebuilds the lists; later pages are appended, and the adapter
                            // is rebuilt over all pages loaded so far.
                            if (noOfPages == 1) {
                                assignmentId = new ArrayList<>();
                                assignmentTitle = new ArrayList<>();
                                assignmentType = new ArrayList<>();
                                assignmentPublishingDatetime = new ArrayList<>();
                                assignmentDueDatetime = new ArrayList<>();
                                show_responses = new ArrayList<>();
                                show_hints = new ArrayList<>();
                                distribute_mark_on_questions = new ArrayList<>();
                            }
                            if(data.length() > 0) {
                                // base is the number of assignments already loaded (0 on page 1),
                                // so the new items take the indexes just after them.
                                int base = assignmentId.size();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject assignMentObj = data.getJSONObject(i).getJSONObject("Assignment");
                                    // add(base + i, ...) here always equals the list's current
                                    // size, so it works as a plain append for these five lists.
                                    assignmentId.add(base + i, assignMentObj.getString("id"));
                                    assignmentTitle.add(base + i, assignMentObj.getString("title"));
                                    assignmentType.add(base + i, assignMentObj.getString("type"));
                                    assignmentPublishingDatetime.add(base + i, assignMentObj.getString("publishing_datetime"));
                                    assignmentDueDatetime.add(base + i, assignMentObj.getString("due_datetime"));
                                    // An absent key is skipped. Because add(base + i, ...) needs
                                    // base + i items already present, every later item's value is
                                    // skipped as well, leaving this list shorter than assignmentId.
                                    try {
                                        show_responses.add(base + i, assignMentObj.getString("show_responses"));
                                    }catch (Exception ig){}
                                    try {
                                        show_hints.add(base + i, assignMentObj.getString("show_hints"));
                                    }catch (Exception ig){}
                                    try {
                                        distribute_mark_on_questions.add(base + i, assignMentObj.getString("distribute_mark_on_questions"));
                                    }catch (Exception ig){
                                        // A missing key stores "false", so this list always stays
                                        // the same length as assignmentId.
                                        distribute_mark_on_questions.add(base + i,"false");
                                    }                                }
                                // The adapter is rebuilt over every page loaded so far, not just
                                // the new one.
                                setTheAdapter();
                                if (noOfPages > 1)
                                    loadLastItemAfterLoadMore();
                                // Advanced only after a non-empty page, so an empty page or a
                                // failed parse keeps asking for the same page number.
                                noOfPages++;
                                loadingMore = false;
                            }else{
                                // An empty page leaves loadingMore set, so reaching the end no
                                // longer requests pages until the next reload.
                                if (noOfPages == 1)
                                    Toast.makeText(TeacherAssignmentLists.this,"No Assignmnets for this course.",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            // A parse failure on any page, not only the first, shows the same
                            // no-assignments toast.
                            loadingMore = true;
                            Toast.makeText(TeacherAssignmentLists.this,"No Assignmnets for this course.",Toast.LENGTH_SHORT).show();
                        }
                    }

                    private void setTheAdapter() {
                        // The course id is passed between the publishing and due datetime lists,
                        // in the order this adapter constructor takes.
                        listOfTAssignment.setAdapter(new ListAssignmentsAdapting(TeacherAssignmentLists.this,assignmentId,assignmentTitle,assignmentType,assignmentPublishingDatetime,cID,assignmentDueDatetime,show_responses,show_hints,distribute_mark_on_questions));
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error the next scroll to the end tries again.
                loadingMore =false;
            }

        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Sends the auth token from the "Auth" session, the "eng" or "ara" code from
                // declare, and the school token from the "SID" session.
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;

            }

        };
        // Queued on the app-wide Volley queue. Both callbacks run later on the main thread, after
        // this method has returned.
        AppController.getInstance().addToRequestQueue(assignmentListRequest);
    }

    /**
     * Sets the title and opens the session stores that the request headers need.
     */
    private void declare() {
        setTitle(getResources().getString(R.string.tassign));
        auth = new SessionManager(TeacherAssignmentLists.this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than "english" (ignoring case) maps to "ara".
        if (language.equalsIgnoreCase("english")){
            lang = "eng";
        }else{
            lang = "ara";
        }
        cooke = new SessionManager(TeacherAssignmentLists.this, "Cooke");
        sId = new SessionManager(TeacherAssignmentLists.this,"SID");
    }
}
