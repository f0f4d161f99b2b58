/*
 * Shows the signed-in user's push notifications as a paged list, with a switch for the account's
 * notification option and pull to refresh. onCreate binds the views, reads sessions and the device
 * language, then starts a chain of requests: in parent view and when online the child list, then
 * the template list, then the first notification page. Each callback in that chain starts the next
 * step whether it succeeds or fails. Later pages are requested by scrolling to the end of the
 * list, and every non-empty page rebuilds the adapter over the shared notifcationObject and
 * notificationTemplate lists. The flags loadingMore and pageRequestPending, set by the page
 * handlers, gate further paging, while onRefresh resets the page counter, loadingMore and both
 * lists.
 */
package com.app.classera.pushnoti;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Childs;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity create the list view to show the different notications at a way easier access and more reliable for
 * the users.
 * <p/>
 * Getting only twenty items for every request and its adding a endless list view to get more items on the app.
 */
public class NotificationListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    //Linsting on screen
    @Bind(R.id.list_all_n)
    ListView listAllNotification;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.change_noti_settings)
    Switch changeNotiSettings;
    /**
     * Null until the first non-empty page arrives, so the scroll listener ignores the list end
     * until then; it is replaced by a new adapter after every non-empty page.
     */
    NotifcationListAdapter adapter;
    /**
     * Created in declare(); it supplies the logged-in user rows and holds the child rows that
     * caseIfParent() deletes and inserts again.
     */
    private DBHelper DB;
    private ArrayList<User> user;
    private com.app.classera.util.SessionManager father;
    private SessionManager auth;
    private String lang;
    private String language;
    private com.app.classera.util.SessionManager cooke;
    private SessionManager sId;
    /**
     * Zero-based page number sent as page= with limit=20; it is 0 for the first request after
     * onCreate or onRefresh and is raised by one for each scroll-triggered request.
     */
    private int noOfPages = 0;
    /**
     * When true, scroll paging stops; onRefresh() is the only place that sets it back to false.
     */
    private boolean loadingMore = false;
    /**
     * True from queuing a page request until its response or error arrives, so repeated idle
     * events at the list end cannot send a second request while one is open; onRefresh() leaves it
     * unchanged.
     */
    private boolean pageRequestPending = false;
    /**
     * Rows read back from the child table after a child response parses; null before that, in
     * which case every child image lookup returns an empty list.
     */
    private ArrayList<Childs> childData;
    private SessionManager otherUsers;
    /**
     * Accumulates the parsed entries of every page loaded since the last refresh; each adapter is
     * built over the whole of it, not just the newest page.
     */
    private List<NotifcationObject> notifcationObject = new ArrayList<>();
    /**
     * Filled by the template response and handed with the entries to each adapter; onRefresh()
     * swaps in a new empty list before templates are fetched again.
     */
    private List<NotificationTemplate> notificationTemplate = new ArrayList<>();
    private SessionManager mainURLAndAccessToken;
    private SessionManager schooldIdChat;
    /**
     * uID is set once in onCreate and placed in the path of every notification page URL.
     */
    String cID, uID;
    /**
     * levelId and userGrade are written while children are parsed and keep the values of the last
     * child in the response.
     */
    private String roleId, levelId, userGrade;

    /**
     * While loading needs to check what is the app language and the user view, and its deponds
     * on the user view if the user is in parent view the user will see the parents notification or he will
     * get the students notification.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notification_list);
        // ButterKnife must bind before declare() runs, because declare() attaches the refresh
        // listener to swipeRefreshLayout, which is null until bound.
        ButterKnife.bind(this);

        // init the values
        declare();

        // get Childs
        caseIfParent();

        //Get cookes
        CookieHandler.setDefault(new CookieManager());
        // listener() attaches the switch's change listener before getNotificationStatus() is sent,
        // so when the status response flips the checked state, that listener runs and posts the
        // same value back to the server.
        listener();




        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        //Screen tracking
        AppController.getInstance().trackScreenView(" Notification ");


        // In parent view the notifications belong to the Father session's fId; otherwise to the id
        // of the first row from DB.getUserLogined(), which must then hold at least one row.
        if (isParentView()) {
            uID = father.getSessionByKey("fId");

        } else {
            uID = user.get(0).getUserid();
        }


        listAllNotification.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is checked only once the list comes to rest, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // The end is reached when the last visible position, less the header and
                    // footer counts, reaches the adapter's last index. Example: with 20 items and
                    // no headers or footers, a last visible position of 19 gives 19 >= 19 and a
                    // page is requested, while position 18 does nothing.
                    if (adapter != null && listAllNotification.getLastVisiblePosition() - listAllNotification.getHeaderViewsCount() -
                            listAllNotification.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                        // Once loadingMore is true, scrolling requests no other page until a pull
                        // to refresh. It is set after an empty page, a parse failure, a request
                        // error or a failed template request.
                        if (!loadingMore && !pageRequestPending) {

                            // The counter rises before the request, so the first scroll-triggered
                            // call asks for page=1 after the initial page=0; getNotification()
                            // then sets pageRequestPending, which blocks repeats until that page
                            // answers.
                            noOfPages++;
                            getNotification();
                        }
                    }
                }

            }

            // Nothing happens while the list is moving; all paging waits for the idle state above.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        // The first getNotification call comes from the template response, whether it succeeds, is
        // empty or fails. That way the template list is filled before the first adapter is built.
        // When offline, only a toast appears and no notifications load. In parent view the
        // children's answer starts it instead (caseIfParent), as their pictures come from childData.
        if (!isParentView() || !Connection.isOnline()) getTemplates();
        // The notification option is fetched on every onCreate apart from the list chain and
        // without a connectivity check; its answer only sets the switch.
        getNotificationStatus();

    }

    /**
     * In parent view and when online, fetches the parent's children, replaces the stored child
     * rows, reloads childData and then calls getTemplates() from both the success and the error
     * callback. Outside parent view, or offline, it sends nothing, and onCreate starts
     * getTemplates() itself instead.
     */
    private void caseIfParent() {
        if (isParentView()) {

            //init auth session
            auth = new SessionManager(this, "Auth");
            new Connection(this);
            // The URL base and access part depend on CustomParam.school: one setting reads url and
            // acc from the URLANDACCESS session, any other uses fixed values; user_id comes from
            // the userId session's uId key.
            if (Connection.isOnline()) {
                // Stored child rows are replaced only once the response parses as an array.
                StringRequest childsRequests = new StringRequest(Request.Method.GET,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/users/parent_get_child/?" +
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                                "&user_id=" + new SessionManager(this, "userId").getSessionByKey("uId"),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any exception, from the array itself or from a missing key in
                                // one child, ends the loop; rows inserted before it stay stored,
                                // and childData keeps its earlier value, null on first load,
                                // because the DB.getChilds() line is skipped. getTemplates() runs
                                // afterwards in every case.
                                try {
                                    JSONArray childArray = new JSONArray(response);
                                    DB.deleteChildData();


                                    for (int i = 0; i < childArray.length(); i++) {

                                        // Each child's data sits under Student.user_id; if either
                                        // object is missing, getJSONObject throws and parsing
                                        // stops at this entry.
                                        JSONObject userInfoObject = childArray.getJSONObject(i).getJSONObject("Student").getJSONObject("user_id");
                                        String first_name, family_name, user_id, email, school_name, role_id, user_gender, userScore, userCourseName, image_url, bio, student_id, year_id;
                                        // Each string field below follows the same rule: an empty
                                        // value or the literal text "null" becomes "-", anything
                                        // else is trimmed. The single | evaluates both getString
                                        // calls, and a missing key throws JSONException and
                                        // abandons the rest of the response.
                                        if (userInfoObject.getString("first_name").toString().isEmpty() | userInfoObject.getString("first_name").toString().equals("null")) {
                                            first_name = "-";
                                        } else {
                                            first_name = userInfoObject.getString("first_name").toString().trim();
                                        }

                                        if (userInfoObject.getString("family_name").toString().isEmpty() | userInfoObject.getString("family_name").toString().equals("null")) {
                                            family_name = "-";
                                        } else {
                                            family_name = userInfoObject.getString("family_name").toString().trim();
                                        }

                                        if (userInfoObject.getString("id").toString().isEmpty() | userInfoObject.getString("id").toString().equals("null")) {
                                            user_id = "-";
                                        } else {
                                            user_id = userInfoObject.getString("id").toString().trim();
                                        }

                                        if (userInfoObject.getString("email").toString().isEmpty() | userInfoObject.getString("email").toString().equals("null")) {
                                            email = "-";
                                        } else {
                                            email = userInfoObject.getString("email").toString().trim();
                                        }

                                        if (userInfoObject.getString("school_name").toString().isEmpty() | userInfoObject.getString("school_name").toString().equals("null")) {
                                            school_name = "-";
                                        } else {
                                            school_name = userInfoObject.getString("school_name").toString().trim();
                                        }

                                        if (userInfoObject.getString("role_id").toString().isEmpty() | userInfoObject.getString("role_id").toString().equals("null")) {
                                        } else {
                                            role_id = userInfoObject.getString("role_id").toString().trim();
                                        }

                                        if (userInfoObject.getString("gender").toString().isEmpty() | userInfoObject.getString("gender").toString().equals("null")) {
                                            user_gender = "-";
                                        } else {
                                            user_gender = userInfoObject.getString("gender").toString().trim();
                                        }

                                        try {
                                            // The grade comes from the first element of
                                            // level_title, under levels.title; any failure along
                                            // that path, an empty array included, is caught and
                                            // yields "-". Hyphens are stripped from a found title,
                                            // so "Grade-5" is stored as "Grade5".
                                            if (userInfoObject.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().isEmpty() | userInfoObject.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().equals("null")) {
                                                userGrade = "-";
                                            } else {
                                                userGrade = userInfoObject.getJSONArray("level_title").getJSONObject(0).getJSONObject("levels").getString("title").toString().replace("null", "").replace("", "").replace("-", "").trim();
                                            }
                                        } catch (Exception e) {
                                            userGrade = "-";
                                        }

                                        // score_info is read without a guard, so a child lacking
                                        // it throws and ends parsing at that entry.
                                        if (userInfoObject.getJSONObject("score_info").getString("user_score").toString().isEmpty() | userInfoObject.getJSONObject("score_info").getString("user_score").toString().equals("null")) {
                                            userScore = "-";
                                        } else {
                                            userScore = userInfoObject.getJSONObject("score_info").getString("user_score").toString().trim();
                                        }

                                        if (userInfoObject.getJSONObject("score_info").getString("class_title").toString().isEmpty() | userInfoObject.getJSONObject("score_info").getString("class_title").toString().equals("null")) {
                                            userCourseName = "-";
                                        } else {
                                            userCourseName = userInfoObject.getJSONObject("score_info").getString("class_title").toString().trim();
                                        }

                                        if (userInfoObject.getString("image_url").toString().isEmpty() | userInfoObject.getString("image_url").toString().equals("null")) {
                                            image_url = "-";
                                        } else {
                                            image_url = userInfoObject.getString("image_url").toString().trim();
                                        }
                                        Log.d("Imaage", image_url);


                                        if (userInfoObject.getString("bio").toString().isEmpty() | userInfoObject.getString("bio").toString().equals("null")) {
                                            bio = "-";
                                        } else {
                                            bio = userInfoObject.getString("bio").toString().trim();
                                        }


                                        // The value stored as student_id is read from
                                        // current_semester_id.semester_id, again with "-" for
                                        // empty or "null".
                                        if (userInfoObject.getJSONObject("current_semester_id").getString("semester_id").toString().isEmpty() | userInfoObject.getJSONObject("current_semester_id").getString("semester_id").toString().equals("null")) {
                                            student_id = "-";
                                        } else {
                                            student_id = userInfoObject.getJSONObject("current_semester_id").getString("semester_id").toString().trim();
                                        }
                                        // status_id is stored as returned, with no empty or "null"
                                        // check.
                                        year_id = userInfoObject.getString("status_id").toString();
                                        try {
                                            // levelId becomes "-" for an empty or "null" level_id
                                            // and an empty string when student_level or level_id
                                            // is missing.
                                            if (userInfoObject.getJSONObject("student_level").getString("level_id").toString().isEmpty() | userInfoObject.getJSONObject("student_level").getString("level_id").toString().equals("null")) {
                                                levelId = "-";
                                            } else {
                                                levelId = userInfoObject.getJSONObject("student_level").getString("level_id").toString().trim();
                                            }
                                        } catch (Exception e) {
                                            levelId = "";
                                        }


                                        // The display name joins first and family names with a
                                        // space, so a child with neither is stored as "- -".
                                        DB.insertChildData(
                                                user_id,
                                                first_name + " " + family_name,
                                                image_url, school_name,
                                                userGrade,
                                                userScore,
                                                userCourseName,
                                                email,
                                                bio,
                                                student_id,
                                                year_id,
                                                user_gender,
                                                levelId);
                                    }


                                    // childData is read back from the database rather than built
                                    // from the response, so it matches the child table after the
                                    // inserts; checkingTheIdsAndReturnImages() compares
                                    // notification child ids against it.
                                    childData = DB.getChilds();
                                } catch (Exception e) {
                                }
                                getTemplates();

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed child request still starts template loading, leaving childData
                        // unchanged, so on first load parent-view notifications get no child
                        // images.
                        getTemplates();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        // The Auth session's token and lang from declare() are read when Volley
                        // builds the headers; every request in this class sends this pair, and the
                        // template and page requests add School-Token.
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }

                };
                // The request is only queued here; caseIfParent() returns at once and onCreate
                // carries on while the answer is awaited.
                AppController.getInstance().addToRequestQueue(childsRequests);
            }
        }
    }

    /**
     * Reads the account's allow_notification option and mirrors it on the switch, using the same
     * CustomParam.school choice of URL base as the other requests.
     */
    private void getNotificationStatus() {

        StringRequest userGCMReg = new StringRequest(Request.Method.GET,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/NotificationsTemplates/get_notification_option/?" +
                        "access_token=ACCESS_TOKEN_PLACEHOLDER",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("rex1 :", response);
                        try {
                            JSONObject jo = new JSONObject(response);
                            // Only a case-insensitive "true" checks the switch and any other value
                            // unchecks it, while a parse error or a missing User object leaves it
                            // untouched. A setChecked that changes the state also runs the
                            // listener from listener(), which posts the value back.
                            if (jo.getJSONObject("User").getString("allow_notification").equalsIgnoreCase("true")) {
                                changeNotiSettings.setChecked(true);
                            } else {
                                changeNotiSettings.setChecked(false);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            // A failed status request changes nothing on screen; the switch keeps its current
            // state.
            @Override
            public void onErrorResponse(VolleyError error) {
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
        AppController.getInstance().addToRequestQueue(userGCMReg);
    }

    private void listener() {
        // Every change of the switch, by the user or by setChecked from the status response, posts
        // the new option: 1 when checked, 0 when not.
        changeNotiSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setNotificationSetting(1);
                } else {
                    setNotificationSetting(0);
                }
            }

            // When online, sends allow_notification as a POST form parameter. The response is only
            // logged and errors are ignored, so the switch shows the new state whether or not the
            // server stored it; offline, a toast appears and the switch is not moved back.
            private void setNotificationSetting(final int allowNotification) {
                new Connection(NotificationListActivity.this);
                if (Connection.isOnline()) {
                    StringRequest userGCMReg = new StringRequest(Request.Method.POST,
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/NotificationsTemplates/set_notification_option/?" +
                                    "access_token=ACCESS_TOKEN_PLACEHOLDER",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.d("rex :", response);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {

                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // Volley form-encodes these params into the POST body; appending ""
                            // turns 1 or 0 into "1" or "0".
                            params.put("allow_notification", allowNotification + "");
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            return params;
                        }

                    };
                    AppController.getInstance().addToRequestQueue(userGCMReg);
                } else {
                    new ShowToastMessage(NotificationListActivity.this, getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }
        });
    }

    /**
     * Each later page replaces the adapter, which returns the list to its top; this waits 500 ms
     * for the new adapter to lay out and then selects the row ten before the end. Example: with 40
     * items loaded it selects position 30, near where the user had scrolled.
     */
    private void move() {
        listAllNotification.postDelayed(new Runnable() {
            @Override
            public void run() {
                listAllNotification.setSelection(listAllNotification.getAdapter().getCount() - 10);
            }
        }, 500);
    }

    /**
     * Parent view is on only when the ParentView session's ParentId is exactly "3"; any other
     * value means the user's own view. The session is read afresh on every call, including for
     * each parent-dependent entry while a page is parsed.
     */
    public boolean isParentView() {

        SessionManager sessionManager = new SessionManager(this, "ParentView");
        String parentId = sessionManager.getSessionByKey("ParentId");

        if (parentId.equals("3"))
            return true;

        else
            return false;

    }

    /**
     * Get all the templates from the API in order to convert the notification log to
     * human being readable that he can understand what happen in this notification.
     */
    private void getTemplates() {
        // Templates are appended to notificationTemplate, which onRefresh() replaces beforehand,
        // so each load begins from an empty list.
        new Connection(this);
        if (Connection.isOnline()) {
            // The URL adds school_id, from the SCHOOLID session's schooldid key, to the same base
            // and access choice used for the child request.
            StringRequest templateListRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-platform.example/") + "/NotificationsTemplates/get_template_list/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                            "&school_id=" + schooldIdChat.getSessionByKey("schooldid"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // parseRes ends in getNotification() on every path, so the first page
                            // always follows the template answer.
                            parseRes(response);
                            Log.d("res :>", response);
                        }

                        private void parseRes(String response) {
                            try {
                                // The response must be a JSON array whose entries each wrap a
                                // NotificationTemplate object with type, template_ara and
                                // template_eng.
                                JSONArray notifications = new JSONArray(response);

                                // An empty array adds no templates but still leads to the first
                                // page.
                                if (notifications.length() != 0) {
                                    for (int i = 0; i < notifications.length(); i++) {
                                        NotificationTemplate template = new NotificationTemplate();
                                        JSONObject object = notifications.getJSONObject(i).getJSONObject("NotificationTemplate");
                                        // Every listed type is handled the same way, copying both
                                        // texts and the type. A type missing from the list still
                                        // adds a template at the end of the loop body, but one on
                                        // which none of the three setters was called.
                                        switch (object.getString("type")) {
                                            case "mail":
                                                saveTemplting(template, object);
                                                break;

                                            case "exam":
                                                saveTemplting(template, object);
                                                break;

                                            case "homework":
                                                saveTemplting(template, object);
                                                break;

                                            case "announcement":
                                                saveTemplting(template, object);
                                                break;

                                            case "ticket":
                                                saveTemplting(template, object);
                                                break;

                                            case "chatmessage":
                                                saveTemplting(template, object);
                                                break;

                                            case "Added a Preparation":
                                                saveTemplting(template, object);
                                                break;
                                            case "Attachment Blocked":
                                                saveTemplting(template, object);
                                                break;
                                            case "Behavior added":
                                                saveTemplting(template, object);
                                                break;
                                            case "Homework Comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Preparation comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Submit exam":
                                                saveTemplting(template, object);
                                                break;
                                            case "Submit homework":
                                                saveTemplting(template, object);
                                                break;
                                            case "Virtual Meeting":
                                                saveTemplting(template, object);
                                                break;
                                            case "Assignment comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Exam Comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Frequant Absence":
                                                saveTemplting(template, object);
                                                break;
                                            case "Frequant Full-Day Absence":
                                                saveTemplting(template, object);
                                                break;
                                            case "Kagan evaluation":
                                                saveTemplting(template, object);
                                                break;
                                            case "Smart Classroom Comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Add_attachment_comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Attachment":
                                                saveTemplting(template, object);
                                                break;
                                            case "Add_post_comment":
                                                saveTemplting(template, object);
                                                break;
                                            case "call_child":
                                                saveTemplting(template, object);
                                                break;
                                            case "vcr":
                                                saveTemplting(template, object);
                                                break;
                                            case "certificate":
                                                saveTemplting(template, object);
                                                break;
                                        }
                                        notificationTemplate.add(template);
                                    }

                                    // Page noOfPages is requested next, which is 0 after onCreate
                                    // or onRefresh.
                                    getNotification();

                                } else {
                                    getNotification();
                                }


                            } catch (Exception e) {


                                // A parse failure, such as a missing template_eng, stops the loop;
                                // templates added before it stay in the list, and the first page
                                // is still requested.
                                getNotification();
                            }

                        }

                        private void saveTemplting(NotificationTemplate template, JSONObject object) throws JSONException {
                            template.setTemplateAra(object.getString("template_ara"));
                            template.setTemplateEng(object.getString("template_eng"));
                            template.setType(object.getString("type"));
                        }

                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The first page is still requested, but loadingMore is set first, so
                            // scrolling asks for no further pages until a pull to refresh, and the
                            // entries are shown with an empty template list.
                            loadingMore = true;
                            getNotification();

                        }

                    }
            ) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    // School-Token comes from the SID session's schoolId key.
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };
            // The request is queued here; the first page request waits for its answer.
            AppController.getInstance().addToRequestQueue(templateListRequest);
        } else {
            // Offline, no request is sent and the chain stops, so the list stays as it is until a
            // pull to refresh finds a connection.
            Toast.makeText(NotificationListActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests page noOfPages of uID's notifications, 20 per page, appends the usable entries to
     * notifcationObject and rebuilds the adapter over the whole list. pageRequestPending is true
     * only between queuing and the answer, and loadingMore becomes true after an empty page, a
     * parse failure or an error.
     */
    private void getNotification() {
        Log.d("no of p: ", noOfPages + "");
        Log.e("URX ", "https://push.edu-platform.example/api/v1/users/" + uID + "/notifications?page=" + noOfPages);
        new Connection(this);
        if (Connection.isOnline()) {
            // Set only when a request is actually queued; offline calls leave it false and just
            // show a toast.
            pageRequestPending = true;
            StringRequest notificationsRequest = new StringRequest(Request.Method.GET,
                    "https://push.edu-platform.example/api/v1/users/" + uID + "/notifications?page=" + noOfPages + "&limit=20",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("noti=> ", response);
                            // Cleared before parsing, so the flag no longer blocks the scroll
                            // listener once this answer is in; whether another page may follow
                            // then rests on loadingMore, which parsing sets for an empty or
                            // malformed page.
                            pageRequestPending = false;
                            parseRes(response);
                        }

                        private void parseRes(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // The body must be an object holding a notifications array;
                                // anything else falls into the catch below.
                                JSONArray notifications = object.getJSONArray("notifications");
                                if (notifications.length() != 0) {
                                    for (int i = 0; i < notifications.length(); i++) {
                                        JSONObject obj = notifications.getJSONObject(i);
                                        // Entries whose source is SVA, in any letter case, are
                                        // skipped, and entries whose event matches no case below
                                        // are skipped as well, so only the listed events reach the
                                        // list.
                                        if (!obj.getString("source").equalsIgnoreCase("SVA"))

                                        {
                                            // Each case reads uuid, seen, event and created from
                                            // the entry and the title, or for certificate the
                                            // type, from its body; the cases differ in which ids
                                            // fill ObjId and From and whether child images are
                                            // attached. A missing key in any entry throws and
                                            // sends the whole page to the catch below.
                                            switch (obj.getString("event")) {


                                                case "certificate":
                                                    // In parent view the entry carries the images of the
                                                    // children keyed in body.parentsData and found in
                                                    // childData; in the user's own view no child list is
                                                    // set.
                                                    if (isParentView()) {
                                                        ArrayList<String> ids = getChildIds(obj.getJSONObject("body"));

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .Uuid(obj.getString("uuid"))
                                                                .childs(ids)
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("type"))
                                                                .build());
                                                    } else {

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .Uuid(obj.getString("uuid"))
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("type"))
                                                                .build());
                                                    }

                                                    break;
                                                case "vcr":
                                                    if (isParentView()) {
                                                        ArrayList<String> childIds = getChildIds(obj.getJSONObject("body"));

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .Uuid(obj.getString("uuid"))
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .childs(childIds)
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("title"))
                                                                .build());
                                                    } else {

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .Uuid(obj.getString("uuid"))
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("title"))
                                                                .build());
                                                    }
                                                    break;

                                                // call_child never attaches child images, even in
                                                // parent view.
                                                case "call_child":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Add_post_comment":
                                                    // For Add_post_comment the ObjId is the body's
                                                    // post_comment_id.
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .ObjId(obj.getJSONObject("body").getString("post_comment_id"))
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Attachment":
                                                // Attachment and Add_attachment_comment share one
                                                // branch, taking attachment_id as ObjId and, in
                                                // parent view, the child images.
                                                case "Add_attachment_comment":

                                                    if (isParentView()) {
                                                        ArrayList<String> childIds = getChildIds(obj.getJSONObject("body"));

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .ObjId(obj.getJSONObject("body").getString("attachment_id"))
                                                                .Uuid(obj.getString("uuid"))
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .childs(childIds)
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("title"))
                                                                .build());
                                                    } else {

                                                        notifcationObject.add(new NotifcationObject.Builder()
                                                                .ObjId(obj.getJSONObject("body").getString("attachment_id"))
                                                                .Uuid(obj.getString("uuid"))
                                                                .SeenStatus(obj.getString("seen"))
                                                                .Type(obj.getString("event"))
                                                                .Created(obj.getString("created"))
                                                                .Title(obj.getJSONObject("body").getString("title"))
                                                                .build());
                                                    }
                                                    break;

                                                // The twelve events from here through Behavior added
                                                // are built alike, with only the four common fields
                                                // and the body title.
                                                case "Smart Classroom Comment":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Kagan evaluation":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Frequant Absence":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Frequant Full-Day Absence":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Exam Comment":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Assignment comment":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Virtual Meeting":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Submit homework":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Submit exam":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Preparation comment":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Homework Comment":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                case "Behavior added":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                // exam falls through to homework. The id is first
                                                // read as assignmentId; when that key is absent the
                                                // JSONException is caught and the entry is built
                                                // again with examId, with From taking courseId in
                                                // both attempts. If the second attempt also lacks a
                                                // key, it throws to the page-level catch.
                                                case "exam":

                                                case "homework":
                                                    if (isParentView()) {
                                                        // The child images are looked up once, before the
                                                        // try, so both attempts reuse the same list.
                                                        ArrayList<String> childIds = getChildIds(obj.getJSONObject("body"));
                                                        try {
                                                            notifcationObject.add(new NotifcationObject.Builder()
                                                                    .Uuid(obj.getString("uuid"))
                                                                    .SeenStatus(obj.getString("seen"))
                                                                    .Type(obj.getString("event"))
                                                                    .childs(childIds)
                                                                    .Created(obj.getString("created"))
                                                                    .ObjId(obj.getJSONObject("body").getString("assignmentId"))
                                                                    .From(obj.getJSONObject("body").getString("courseId"))
                                                                    .Title(obj.getJSONObject("body").getString("title"))
                                                                    .build());
                                                        } catch (Exception e) {

                                                            notifcationObject.add(new NotifcationObject.Builder()
                                                                    .Uuid(obj.getString("uuid"))
                                                                    .SeenStatus(obj.getString("seen"))
                                                                    .Type(obj.getString("event"))
                                                                    .childs(childIds)
                                                                    .Created(obj.getString("created"))
                                                                    .ObjId(obj.getJSONObject("body").getString("examId"))
                                                                    .From(obj.getJSONObject("body").getString("courseId"))
                                                                    .Title(obj.getJSONObject("body").getString("title"))
                                                                    .build());
                                                        }
                                                    } else {
                                                        try {
                                                            notifcationObject.add(new NotifcationObject.Builder()
                                                                    .Uuid(obj.getString("uuid"))
                                                                    .SeenStatus(obj.getString("seen"))
                                                                    .Type(obj.getString("event"))
                                                                    .Created(obj.getString("created"))
                                                                    .ObjId(obj.getJSONObject("body").getString("assignmentId"))
                                                                    .From(obj.getJSONObject("body").getString("courseId"))
                                                                    .Title(obj.getJSONObject("body").getString("title"))
                                                                    .build());
                                                        } catch (Exception e) {

                                                            notifcationObject.add(new NotifcationObject.Builder()
                                                                    .Uuid(obj.getString("uuid"))
                                                                    .SeenStatus(obj.getString("seen"))
                                                                    .Type(obj.getString("event"))
                                                                    .Created(obj.getString("created"))
                                                                    .ObjId(obj.getJSONObject("body").getString("examId"))
                                                                    .From(obj.getJSONObject("body").getString("courseId"))
                                                                    .Title(obj.getJSONObject("body").getString("title"))
                                                                    .build());
                                                        }
                                                    }

                                                    break;
                                                // For chatmessage the body's school_id goes to Body,
                                                // user_id to ObjId and sender_name to From.
                                                case "chatmessage":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .Body(obj.getJSONObject("body").getString("school_id"))
                                                            .ObjId(obj.getJSONObject("body").getString("user_id"))
                                                            .From(obj.getJSONObject("body").getString("sender_name"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                                // ticket, announcement and mail each put their own
                                                // body id in ObjId: ticketId, announcementId and
                                                // messageId.
                                                case "ticket":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .ObjId(obj.getJSONObject("body").getString("ticketId"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;

                                                case "announcement":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .ObjId(obj.getJSONObject("body").getString("announcementId"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;

                                                case "mail":
                                                    notifcationObject.add(new NotifcationObject.Builder()
                                                            .Uuid(obj.getString("uuid"))
                                                            .SeenStatus(obj.getString("seen"))
                                                            .Type(obj.getString("event"))
                                                            .Created(obj.getString("created"))
                                                            .ObjId(obj.getJSONObject("body").getString("messageId"))
                                                            .Title(obj.getJSONObject("body").getString("title"))
                                                            .build());
                                                    break;
                                            }
                                        }


                                    }

                                    // A new adapter over the whole accumulated list is set after
                                    // every non-empty page, even when every entry in that page was
                                    // skipped.
                                    adapter = new NotifcationListAdapter(NotificationListActivity.this, notifcationObject, notificationTemplate);
                                    listAllNotification.setAdapter(adapter);
                                    // Only later pages scroll back toward the end; the first page
                                    // stays at the top.
                                    if (noOfPages > 0) move();

                                } else {
                                    // An empty page marks the end: loadingMore stops scroll paging
                                    // until onRefresh() clears it, and the previous adapter stays
                                    // in place.
                                    loadingMore = true;
                                }


                            } catch (Exception e) {
                                // Any exception, from the response shape or from a single entry,
                                // stops paging and shows the no_noti text. Entries added from this
                                // page before the failure stay in notifcationObject, but no
                                // adapter is built from this page.
                                loadingMore = true;
                                String no = NotificationListActivity.this.getString(R.string.no_noti);
                                Toast.makeText(NotificationListActivity.this, no, Toast.LENGTH_SHORT).show();

                            }

                        }

                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // A network error turns off paging until the next pull to refresh.
                            pageRequestPending = false;
                            loadingMore = true;


                        }

                    }
            ) {


                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    // The notification server receives the same three headers as the template
                    // request.
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(notificationsRequest);
        } else {
            // Offline, the page is not requested and pageRequestPending stays false.
            Toast.makeText(NotificationListActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the keys of body.parentsData, in the order its iterator gives them, as child ids
     * and turns them into images through checkingTheIdsAndReturnImages(). If parentsData is
     * missing or not an object, the list holds only the literal "xxx", which goes through the same
     * matching.
     */
    private ArrayList<String> getChildIds(JSONObject body) {
        ArrayList<String> ids = new ArrayList<>();
        try {
            JSONObject parentsData = body.getJSONObject("parentsData");
            Iterator<String> iterator = parentsData.keys();
            int counter = 0;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // counter always equals the list size here, so add(counter, key) appends.
                ids.add(counter, key);
                counter++;
            }
        } catch (Exception e) {
            ids.add(0, "xxx");
        }
        return checkingTheIdsAndReturnImages(ids);
    }

    /**
     * For each id in order, appends the image of every child in childData whose id equals it
     * ignoring case. Example: ids ["12", "15"] with children 15 and 12 give [image of 12, image of
     * 15]; an id with no matching child adds nothing, and a child present twice in childData adds
     * its image twice.
     */
    private ArrayList<String> checkingTheIdsAndReturnImages(ArrayList<String> ids) {
        ArrayList<String> images = new ArrayList<>();
        int counter = 0;
        if (childData == null) return images;
        for (int i = 0; i < ids.size(); i++) {

            // childData is filled only by the child response in parent view. Until then no image
            // is found.
            for (int j = 0; j < childData.size(); j++) {
                if (ids.get(i).equalsIgnoreCase(childData.get(j).getId())) {
                    // As in getChildIds, counter tracks the list size, so each image is appended.
                    images.add(counter, childData.get(j).getChildImage());
                    counter++;
                }
            }

        }
        return images;
    }


    /**
     * Default button click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow is handled as a back press; any other item goes to the
            // default handling.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Default back pressed button event
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Creating a Db instance to save or retrive save data.
     * Define and create the instannce he needs to use the class.
     */
    private void declare() {
        // Runs from onCreate after binding and before caseIfParent() and every request, which read
        // the DB, auth, lang, sId, schooldIdChat and mainURLAndAccessToken set here; the action
        // bar's shadow is removed by setting its elevation to 0.
        getSupportActionBar().setElevation(0);

        DB = new DBHelper(this);
        // user holds the logged-in rows; onCreate reads the id of the first one outside parent
        // view.
        user = DB.getUserLogined();

        String teitle = this.getString(R.string.noti_acyt);
        setTitle(teitle);

        //init auth token
        auth = new SessionManager(this, "Auth");

        //init language
        new DeviceLanguage();

        language = DeviceLanguage.getDeviceLanguage();

        //init lang
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        //init father
        father = new com.app.classera.util.SessionManager(this, "Father");
        cooke = new com.app.classera.util.SessionManager(this, "Cooke");


        // SID supplies the School-Token header, and SCHOOLID below supplies the school_id of the
        // template URL.
        sId = new SessionManager(this, "SID");

        otherUsers = new SessionManager(this, "OTHERUSERS");

        // A pull gesture on the layout calls onRefresh() on this activity.
        swipeRefreshLayout.setOnRefreshListener(this);

        schooldIdChat = new SessionManager(this, "SCHOOLID");
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

    }


    /**
     * Restarts loading from page 0 with empty lists through getTemplates(), so templates are
     * fetched again before the first page. Children are not fetched again in parent view, so
     * childData keeps its earlier content. No adapter is set here; the list changes when the new
     * first page is parsed.
     */
    @Override
    public void onRefresh() {
        noOfPages = 0;
        loadingMore = false;
        notifcationObject = new ArrayList<>();
        notificationTemplate = new ArrayList<>();
        getTemplates();
        // The spinner is hidden at once, not when the requests finish.
        swipeRefreshLayout.setRefreshing(false);
    }
}
