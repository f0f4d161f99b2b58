/*
 * Shows a paged list of support tickets with four status counts and bar heights, and lets the user
 * filter the list by title, date and status. onCreateView first runs declare, which loads
 * sessions, the reply language and the lists, then requests page 1. A scroll listener asks for the
 * next page when the last row is reached. getTicktes and getTicktesWithFilter append each reply to
 * thirteen parallel lists and rebuild the adapter over them. The loadingMore flag, noOfPages and
 * the three filter fields are shared by the scroll listener, the search dialog and onRefresh, and
 * together they decide whether the next page is fetched and how. For role "2" a row of tab
 * checkboxes is shown, managePervilges hides tabs the server denies, and the back key returns to a
 * screen chosen by role.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.SupportAdapter;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the pull-to-refresh listener in declare, so onRefresh below runs on each
 * pull.
 */
public class TicketingSystem extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private DBHelper DB;
    private ArrayList<User>user;
    private SessionManager auth;
    private SessionManager cooke;
    @Bind(R.id.list_of_tickets)
    ListView listOfItem;
    /**
     * Session "SID"; its schoolId value is sent as the School-Token header on the ticket requests.
     */
    private SessionManager sId;
    @Bind(R.id.swipe_refresh_layout)    SwipeRefreshLayout refresh;
    /**
     * Null until the first ticket reply is parsed, which is why the scroll listener checks it.
     * Every parsed reply replaces it with a new SupportAdapter.
     */
    private SupportAdapter adapter;
    @Bind(R.id.imageView_pending)       ImageView pedingSta;
    @Bind(R.id.imageView_closed)        ImageView closedSta;
    @Bind(R.id.imageView_inprog)        ImageView inProgSta;
    @Bind(R.id.imageView_open)          ImageView openSta;

    @Bind(R.id.value_closed_ticket)      TextView closedStaVal;
    @Bind(R.id.value_for_in_prog_ticket) TextView inProgStaVal;
    @Bind(R.id.value_for_open_ticket)    TextView openStaVal;
    @Bind(R.id.value_for_pending_ticket) TextView pedingStaVal;

    /**
     * Made visible only when roleId is "2"; for other roles the tab checkboxes are bound but get
     * no listeners.
     */
    @Bind(R.id.tabstd)                  LinearLayout stdLayout;
    @Bind(R.id.profile_check)           CheckBox profile_check;
    @Bind(R.id.courses_nw_check)        CheckBox courses_nw_check;
    @Bind(R.id.home_check)              CheckBox home_check;
    @Bind(R.id.dl_check)                CheckBox dl_check;
    @Bind(R.id.setting_check)           CheckBox setting_check;
    /**
     * Session "OTHERUSERS"; its users key supplies roleId.
     */
    private SessionManager otherUsers;

    /**
     * Set in declare and compared with "2", "3" and "6" to decide on the tab row and the back-key
     * target. It is read with equalsIgnoreCase and equals directly, so it has to hold a value by
     * the time onCreateView reaches the role check.
     */
    String roleId;
    /**
     * Thirteen parallel lists: index i in each one belongs to the same ticket, and every parsed
     * ticket appends exactly one entry to each list. A change that adds to one list without the
     * others would shift the rows that SupportAdapter pairs up.
     */
    private ArrayList<String>
                 body,
                 priority
                ,priorityId
                ,module
                ,type
                ,schoolname
                ,commentcount
                 ,status
                 ,created
                ,id ,userName
                ,userAvatar
                ,title;

    /**
     * Root of the inflated layout; onResume makes it focusable and attaches the back-key listener
     * to it.
     */
    private View allFramentListView;
    /**
     * Set in onAttach. It is used as the context for sessions, requests and toasts, so the
     * fragment must be attached before onCreateView runs.
     */
    public MainActivity activity;
    /**
     * Number of the last page requested. The scroll listener increments it before each further
     * request, and onRefresh and a new search reset it to 1.
     */
    private int noOfPages = 1;
    /**
     * True while a page request is in flight, and after an empty page, a parse failure or a
     * network error. A non-empty page sets it back to false; while true, reaching the end of the
     * list requests nothing more.
     */
    private boolean loadingMore = false;
    /**
     * Filters of the last search, or empty for the unfiltered list. Later pages use the same ones.
     */
    private String filterName = "", filterDate = "", filterStatus = "";
    /**
     * Session "URLANDACCESS", holding the base URL under key url and the query text that follows
     * "?" under key acc. Both request builders read it, so it is set before any request is made.
     */
    private SessionManager mainURLAndAccessToken;
    private String userId;
    /**
     * Raw device language from DeviceLanguage; declare reduces it to lang.
     */
    private String language;
    /**
     * Either "eng" or "ara". It picks the English or Arabic JSON fields and is sent as the Cllang
     * header on ticket requests.
     */
    private String lang;
    private String key;

    /**
     * The order of steps matters here. Views are bound first, declare then fills the sessions,
     * lang and lists that requests and listeners read, and only after that is page 1 requested and
     * the role check made.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        allFramentListView = inflater.inflate(R.layout.fragment_ticketing, container, false);
        ButterKnife.bind(this,allFramentListView);

        // Must be assigned before getTicktes and managePervilges, which build their URLs from it.
        mainURLAndAccessToken = new SessionManager(activity,"URLANDACCESS");

        // Installs a new JVM-wide default cookie handler with an empty store each time this view
        // is created, replacing whatever default handler was set before.
        CookieHandler.setDefault(new CookieManager());


        // Also sets roleId and the refresh listener, both of which the code below uses.
        declare();

        // The method has an empty body; the back key is actually handled in onResume.
        BackButtonPressed();

        // Rewrites the whereiamnow session each time this screen is built; see setWhereIamNow.
        setWhereIamNow();

        // [Analytics:] Track  Screen View
        AppController.getInstance().trackScreenView("Ticketing System");

        // Paging is triggered when scrolling comes to rest in onScrollStateChanged; onScroll does
        // nothing.
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    // Header and footer counts are subtracted so only data rows count. Example:
                    // with 50 rows and no header or footer, a last visible position of 49
                    // satisfies 49 >= 50 - 1, so the next page is requested.
                    if (adapter != null && listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                            listOfItem.getFooterViewsCount() >= (adapter.getCount() - 1)) {
                        // Prevents a second request while one is in flight, and stops paging after
                        // an empty page, a parse failure or a network error.
                        if(!loadingMore){
                            // The page number is advanced before the call. The filter fields
                            // choose the request, so a filtered list keeps the same title, date
                            // and status on later pages.
                            ++noOfPages;
                            if (filterName.isEmpty() && filterDate.isEmpty() && filterStatus.isEmpty())
                                getTicktes( ""+noOfPages);
                            else
                                getTicktesWithFilter(""+noOfPages, filterName, filterDate, filterStatus);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The first page is always unfiltered, with filter fields still at their initial empty
        // values.
        getTicktes("1");
// Only role "2" gets the tab row and its listeners. managePervilges is called after this block for
// every role and may hide some of these tabs.
if(roleId.equalsIgnoreCase("2")){
    stdLayout.setVisibility(View.VISIBLE);

    // Starting icons: dl_check starts with its checked look because it stands for this screen, and
    // setting_check gets no starting background here.
    profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
    // Both branches set the same icons except dl_check, which gets dig_lib when the box is
    // unchecked. Either way ProfileFragment is loaded, so any toggle navigates away.
    profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }else {
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }
            activity.loadFragments(new ProfileFragment());
        }
    });
    courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
    // The two branches are identical, so MailBox is loaded with the same icons whether the box was
    // checked or unchecked.
    courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }else {
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }
            activity.loadFragments(new MailBox());
        }
    });
    home_check.setBackground(getResources().getDrawable(R.drawable.home_white));
    // The two branches are identical; any toggle loads Dashboard.
    home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }else {
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }
            activity.loadFragments(new Dashboard());
        }
    });
    dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
    // Loads a new TicketingSystem, so this screen restarts from page 1 with no filters and with
    // the lists declared afresh.
    dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }else {
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            }
            activity.loadFragments(new TicketingSystem());
        }
    });

    // As with the profile tab, only dl_check differs between the branches (dig_lib when
    // unchecked); any toggle loads UserSettings.
    setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if(b){
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
            }else {
                profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
            }
            activity.loadFragments(new UserSettings());
        }
    });
}        managePervilges();
        return allFramentListView;


    }

    /**
     * Fetches the actions denied to this user and hides the matching tabs. Its locals sId, roleId
     * and auth share names with the fields, and the request's headers use these locals. The locals
     * are read from the same sessions as the fields.
     */
    private void managePervilges() {

        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity,"Father");
        SessionManager sId = new SessionManager(activity,"SID");
        // Same session and key as declare uses for the roleId field.
        String roleId = new SessionManager(activity,"OTHERUSERS").getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity,"SCHOOLID");
        final SessionManager auth = new SessionManager(activity,"Auth");

        // A Connection is built with the activity before the static isOnline check is made. When
        // offline, the else branch shows a toast and no tab is hidden.
        new Connection(activity);

        if(Connection.isOnline()){

            String uID ;
            // A parent view takes the id from the Father session's fId. Otherwise it uses the
            // first row of the logged-in user table, so that table needs at least one row.
            if(isParentView()){
                uID = father.getSessionByKey("fId");
            }else {
                uID = userArrayList.get(0).getUserid() ;
            }
            // The URL is the base, then /dynamicRoles/get_user_actions/?, the access part, and
            // then the school, user and role ids with json=1. The base and access part come from
            // mainURLAndAccessToken only when CustomParam.school equals the tested constant;
            // otherwise fixed strings are used.
            String link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-platform.example/") + "/dynamicRoles/get_user_actions/?"
                    + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=ACCESS_TOKEN_PLACEHOLDER")
                    +"&school_id="+schooldIdChat.getSessionByKey("schooldid")+"&user_id="
                    +uID+"&role_id="+roleId+"&json=1"
                    ;

            StringRequest userActionsRequest = new StringRequest(Request.Method.GET,
                    link
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseRes(response);

                        }

                        // Hides the tabs whose actions are denied for this user
                        private void parseRes(String response) {
                            // Each section below is parsed in its own try block, so a missing
                            // section or field skips only that section. Tabs are only ever hidden
                            // here, never shown again.
                            Log.e("RESponse ", response);

                            boolean dontshow;
                            try {
                                dontshow = false;

                                // A deny entry named index in the classeralibrary section hides
                                // dl_check. Names are compared ignoring case, so "INDEX" matches
                                // as well.
                                JSONArray denyList = new JSONObject(response).getJSONObject("classeralibrary").getJSONArray("deny");
                                if (denyList.length() != 0) {
                                    for (int j = 0; j < denyList.length(); j++) {
                                        if (denyList.getJSONObject(j).getString("name").equalsIgnoreCase("index")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }
                                    if (dontshow)
                                        dl_check.setVisibility(View.GONE);

                                }

                            } catch (Exception e) {
                            }
                            try {
                                dontshow = false;

                                // A deny entry named view_profile in the users section hides
                                // profile_check.
                                JSONArray denyList = new JSONObject(response).getJSONObject("users").getJSONArray("deny");
                                if (denyList.length() != 0) {
                                    for (int j = 0; j < denyList.length(); j++) {
                                        if (denyList.getJSONObject(j).getString("name").equalsIgnoreCase("view_profile")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }
                                    if (dontshow)
                                        profile_check.setVisibility(View.GONE);

                                }

                            } catch (Exception e) {
                            }
                            try {
                                dontshow = false;

                                // Hides the same dl_check tab as the first section does, so a
                                // denial in either section removes it.
                                JSONArray denyList = new JSONObject(response).getJSONObject("supportclaims").getJSONArray("deny");
                                if (denyList.length() != 0) {
                                    for (int j = 0; j < denyList.length(); j++) {
                                        if (denyList.getJSONObject(j).getString("name").equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }
                                    if (dontshow)
                                        dl_check.setVisibility(View.GONE);

                                }

                            }catch (Exception e){}
                            try {
                                dontshow = false;
                                // A deny entry named either index or view in the messages section
                                // hides courses_nw_check.
                                JSONArray denyList = new JSONObject(response).getJSONObject("messages").getJSONArray("deny");
                                if (denyList.length() != 0) {
                                    for (int j = 0; j < denyList.length(); j++) {
                                        String item = denyList.getJSONObject(j).getString("name");
                                        if (item.equalsIgnoreCase("index") || item.equalsIgnoreCase("view")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }
                                    if (dontshow)
                                        courses_nw_check.setVisibility(View.GONE);

                                }

                            }catch (Exception e){}
                            try {

                                JSONArray denyList = new JSONObject(response).getJSONObject("courses").getJSONArray("deny");
                                if (denyList.length() != 0) {
                                    for (int j = 0; j < denyList.length(); j++) {
                                        if (denyList.getJSONObject(j).getString("name").equalsIgnoreCase("browse_content")) {
                                            break;

                                        }
                                    }

                                }

                            }catch (Exception e){}



                        }
                    },
                    new Response.ErrorListener() {

                        // On a failed request nothing is hidden, so every tab stays visible.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                           }
                    }

            ) {
                // Sends Authtoken from the Auth session and School-Token from the SID session.
                // Unlike the ticket requests, no Cllang header is sent.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(userActionsRequest);
        }else {
            Toast.makeText(activity,getString(R.string.con),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Requests one unfiltered page of tickets and appends its rows. The page arrives as a string,
     * such as "2" from the scroll listener.
     */
    private void getTicktes(final String page) {
        new Connection(activity);

        if(Connection.isOnline()){


            // The page number goes into p, and r is sent as 50 on every page. The base and access
            // part are chosen by CustomParam.school, as in managePervilges.
            String link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-platform.example/") + "/SupportClaims/get_all_tickets/?"
                    + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=ACCESS_TOKEN_PLACEHOLDER")
                    + "&p="+page+"&r=50";
            // Set only when online and before the request is queued, so the scroll listener cannot
            // ask again until the reply or error handler runs.
            loadingMore = true;

            StringRequest ticketsRequest = new StringRequest(Request.Method.GET,
                    link
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseRes(response);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {

                            try {
                                // tickets, statistics and total_count must all be present. A
                                // missing one throws into the catch, which leaves loadingMore true
                                // and keeps the current adapter.
                                JSONObject data = new JSONObject(response);

                                    JSONArray ticktes = data.getJSONArray("tickets");
                                JSONObject statistics = data.getJSONObject("statistics");
                                String totalC = data.getString("total_count") ;
                                // The statistics are redrawn from every reply, before the code
                                // checks whether the page had any rows.
                                showSta(statistics,totalC);
                                // An empty tickets array marks the end of the list: loadingMore
                                // stays true, so scrolling requests nothing more.
                                if(ticktes.length() > 0 ) {
                                    loadingMore = false;

                                    for (int i = 0; i < ticktes.length(); i++) {
                                        // A ticket lacking SupportClaim, ClasseraModule, User,
                                        // School or any field read here throws partway through the
                                        // loop. The rows already appended from that page stay in
                                        // the lists, but the adapter is not rebuilt.
                                        JSONObject suportClaim = ticktes.getJSONObject(i).getJSONObject("SupportClaim");
                                        // Rows are appended, so each page follows the one before.
                                        id.add(suportClaim.getString("id"));
                                        title.add(suportClaim.getString("title"));
                                        body.add(suportClaim.getString("body"));
                                        priority.add(suportClaim.getString("priority_title"));
                                        priorityId.add(suportClaim.getString("priority"));
                                        // lang "eng" reads type_title; any other value reads
                                        // type_title_ara.
                                        if (lang.equalsIgnoreCase("eng")) {
                                            type.add(suportClaim.getString("type_title"));
                                        } else {
                                            type.add(suportClaim.getString("type_title_ara"));
                                        }
                                        commentcount.add(suportClaim.getString("comments_count"));
                                        status.add(suportClaim.getString("status_title"));
                                        created.add(suportClaim.getString("created"));


                                        JSONObject classeraModule = ticktes.getJSONObject(i).getJSONObject("ClasseraModule");
                                        if (lang.equalsIgnoreCase("eng")) {
                                            module.add(classeraModule.getString("title_eng"));
                                        } else {
                                            module.add(classeraModule.getString("title_ara"));
                                        }
                                        JSONObject userInfo = ticktes.getJSONObject(i).getJSONObject("User");
                                        // The display name is the first and family names joined by
                                        // a single space.
                                        userName.add(
                                                userInfo.getString("first_name") + " " + userInfo.getString("family_name")

                                        );
                                        userAvatar.add(userInfo.getString("avatar"));
                                        JSONObject school = ticktes.getJSONObject(i).getJSONObject("School");
                                        if (lang.equalsIgnoreCase("eng")) {
                                            schoolname.add(school.getString("english_name"));
                                        } else {
                                            schoolname.add(school.getString("name"));
                                        }

                                    }
                                }else {
                                    loadingMore = true;
                                }
                                // The adapter is rebuilt after an empty page too, over lists that
                                // have not changed.
                                setAdapterForAnnous();
                            } catch (Exception e) {
                                loadingMore = true;
                            }
                        }

                        // Multiplies dp by densityDpi / 160 and truncates the result. Example: 21
                        // dp at 320 dpi gives 21 * 2 = 42 px.
                        public int convertDpToPixel(float dp) {
                            Resources resources = getResources();
                            DisplayMetrics metrics = resources.getDisplayMetrics();
                            float px = dp * (metrics.densityDpi / 160f);
                            return (int) px;

                        }
                        // Each bar is 70 dp scaled by its status's share of total_count, cut to
                        // whole dp. Example: Pending 12 out of 40 gives 12 / 40 * 70 = 21.0; the
                        // text before the dot is "21", which becomes 21 dp. The heights are
                        // written straight into each image's existing layout params.
                        private void showSta(JSONObject statistics , String totalC) {
                            try {
                                pedingStaVal.setText(statistics.getString("Pending"));
                                closedStaVal.setText(statistics.getString("Closed"));
                                inProgStaVal.setText(statistics.getString("Inprogress"));
                                openStaVal.setText(statistics.getString("Open"));
                                // If total_count is "0", the division yields Infinity, or NaN when
                                // the status count is also 0. Integer.parseInt rejects that text,
                                // so the catch runs.
                                int count = Integer.parseInt(totalC);

                                pedingSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Pending"))/count)*70)+"")
                                            .split("\\.")[0]
                                )) ;

                                closedSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Closed"))/count)*70)+"")
                                        .split("\\.")[0]
                                )) ;

                                inProgSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Inprogress"))/count)*70)+"")
                                        .split("\\.")[0]
                                )) ;

                                openSta.getLayoutParams().height = convertDpToPixel(Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Open")) / count) * 70) + "")
                                                .split("\\.")[0]
                                ));
                            }catch (Exception e){
                                // Any failure above lands here and sets all four labels and
                                // heights to zero, overwriting labels that were already set before
                                // the failure.
                                pedingStaVal.setText("0");
                                closedStaVal.setText("0");
                                inProgStaVal.setText("0");
                                openStaVal.setText("0");

                                pedingSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                closedSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                inProgSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                openSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                            }
                        }
                        // A new adapter is built over the complete lists, so it shows every page
                        // fetched so far. Arguments are positional, and priorityId comes before
                        // priority.
                        private void setAdapterForAnnous() {

                            adapter = new SupportAdapter(activity, id,title,body,priorityId,priority,module,type,schoolname,commentcount,status,
                                    created,userName,userAvatar);
                            listOfItem.setAdapter(adapter);

                        }
                    },
                    new Response.ErrorListener() {

                        // Stops paging; only a later reply with at least one ticket sets the flag
                        // back to false.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingMore = true;
                            Log.d("err" ,"re");
                        }
                    }

            ) {
                // Cllang carries lang ("eng" or "ara"), and the server's reply fields are read
                // according to the same value.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(ticketsRequest);
        }else {
            Toast.makeText(activity,activity.getString(R.string.con),Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Works like getTicktes but adds optional title, date and status parameters; an empty string
     * leaves its parameter out. The reply handling repeats getTicktes step by step, so any change
     * to parsing has to be made in both places.
     */
    private void getTicktesWithFilter(final String page ,String name, String date , String statuss ) {
        new Connection(activity);

        if(Connection.isOnline()){


            String link = ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-platform.example/") + "/SupportClaims/get_all_tickets/?"
                    + ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=ACCESS_TOKEN_PLACEHOLDER")
                    + "&p="+page+"&r=50";
            // The title is URL-encoded; the other values are appended as given, after the fixed
            // "p" and "r" parameters.
            if(!name.isEmpty())
                link+="&title="+Uri.encode(name);
            // The date goes in as yyyy-MM-dd text from the picker. The status is the spinner
            // position, so status "2" appends &status=2.
            if(!date.isEmpty())
                link+="&date="+date;
            if(!statuss.isEmpty())
                link+="&status="+statuss;
            // As in getTicktes, this blocks the scroll listener until a reply or error arrives.
            loadingMore = true;
            StringRequest ticketsRequest = new StringRequest(Request.Method.GET,
                    link
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseRes(response);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {

                            try {
                                JSONObject data = new JSONObject(response);

                                // All three keys are required; if any is missing, the catch leaves
                                // loadingMore true and the adapter unchanged.
                                JSONArray ticktes = data.getJSONArray("tickets");
                                JSONObject statistics = data.getJSONObject("statistics");
                                String totalC = data.getString("total_count") ;
                                showSta(statistics,totalC);
                                // An empty filtered page ends paging for this search in the same
                                // way as for the unfiltered list.
                                if(ticktes.length() > 0 ) {
                                    loadingMore = false;

                                    for (int i = 0; i < ticktes.length(); i++) {
                                        JSONObject suportClaim = ticktes.getJSONObject(i).getJSONObject("SupportClaim");
                                        id.add(suportClaim.getString("id"));
                                        title.add(suportClaim.getString("title"));
                                        body.add(suportClaim.getString("body"));
                                        priority.add(suportClaim.getString("priority_title"));
                                        priorityId.add(suportClaim.getString("priority"));
                                        if (lang.equalsIgnoreCase("eng")) {
                                            type.add(suportClaim.getString("type_title"));
                                        } else {
                                            type.add(suportClaim.getString("type_title_ara"));
                                        }
                                        commentcount.add(suportClaim.getString("comments_count"));
                                        status.add(suportClaim.getString("status_title"));
                                        created.add(suportClaim.getString("created"));


                                        JSONObject classeraModule = ticktes.getJSONObject(i).getJSONObject("ClasseraModule");
                                        if (lang.equalsIgnoreCase("eng")) {
                                            module.add(classeraModule.getString("title_eng"));
                                        } else {
                                            module.add(classeraModule.getString("title_ara"));
                                        }
                                        JSONObject userInfo = ticktes.getJSONObject(i).getJSONObject("User");
                                        userName.add(
                                                userInfo.getString("first_name") + " " + userInfo.getString("family_name")

                                        );
                                        userAvatar.add(userInfo.getString("avatar"));
                                        JSONObject school = ticktes.getJSONObject(i).getJSONObject("School");
                                        if (lang.equalsIgnoreCase("eng")) {
                                            schoolname.add(school.getString("english_name"));
                                        } else {
                                            schoolname.add(school.getString("name"));
                                        }

                                    }
                                }else {
                                    loadingMore = true;
                                }
                                // Rebuilds the adapter over every row gathered for this search so
                                // far.
                                setAdapterForAnnous();
                            } catch (Exception e) {
                                loadingMore = true;
                            }
                        }

                        // Same conversion as in getTicktes: dp times densityDpi / 160, truncated.
                        public int convertDpToPixel(float dp) {
                            Resources resources = getResources();
                            DisplayMetrics metrics = resources.getDisplayMetrics();
                            float px = dp * (metrics.densityDpi / 160f);
                            return (int) px;

                        }
                        // Same bar rule as in getTicktes: a status's share of total_count times 70
                        // dp, with all four set to zero on any failure, including a total of 0.
                        private void showSta(JSONObject statistics , String totalC) {
                            try {
                                pedingStaVal.setText(statistics.getString("Pending"));
                                closedStaVal.setText(statistics.getString("Closed"));
                                inProgStaVal.setText(statistics.getString("Inprogress"));
                                openStaVal.setText(statistics.getString("Open"));
                                int count = Integer.parseInt(totalC);

                                pedingSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Pending"))/count)*70)+"")
                                                .split("\\.")[0]
                                )) ;

                                closedSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Closed"))/count)*70)+"")
                                                .split("\\.")[0]
                                )) ;

                                inProgSta.getLayoutParams().height =convertDpToPixel ( Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Inprogress"))/count)*70)+"")
                                                .split("\\.")[0]
                                )) ;

                                openSta.getLayoutParams().height = convertDpToPixel(Integer.parseInt(
                                        (((Double.parseDouble(statistics.getString("Open")) / count) * 70) + "")
                                                .split("\\.")[0]
                                ));
                            }catch (Exception e){
                                pedingStaVal.setText("0");
                                closedStaVal.setText("0");
                                inProgStaVal.setText("0");
                                openStaVal.setText("0");

                                pedingSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                closedSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                inProgSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                                openSta.getLayoutParams().height = Integer.parseInt(
                                        "0"
                                );;
                            }
                        }
                        // The positional argument order matches getTicktes, with priorityId before
                        // priority.
                        private void setAdapterForAnnous() {

                            adapter = new SupportAdapter(activity, id,title,body,priorityId,priority,module,type,schoolname,commentcount,status,
                                    created,userName,userAvatar);
                            listOfItem.setAdapter(adapter);

                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Stops paging for this search until a later reply returns rows.
                            loadingMore = true;
                            Log.d("err" ,"re");
                        }
                    }

            ) {
                // Sends the same three headers as the unfiltered request.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(ticketsRequest);
        }else {
            Toast.makeText(activity,activity.getString(R.string.con),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Calls deleteSession and then createSession on the whereiamnow session, storing "assessments"
     * under key f.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity,"whereiamnow");
        ss.deleteSession();
        ss.createSession("f","assessments");
    }

    /**
     * Must run after ButterKnife.bind, because it sets refresh's listener, and after onAttach,
     * because it uses activity. lang becomes "eng" only when the device language equals "english"
     * ignoring case; every other language gets the Arabic fields and "ara" in the header.
     */
    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage lang1 = new DeviceLanguage();
        language = lang1.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        activity.setTitle(activity.getResources().getString(R.string.ticketingSystem));

        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        sId = new SessionManager(activity, "SID");

        refresh.setOnRefreshListener(this);

        // The lists have to exist before the first reply appends to them.
        declareTheArrayLists();

        otherUsers = new SessionManager(activity,"OTHERUSERS");
        // Feeds the role checks in onCreateView and onResume.
        roleId = otherUsers.getSessionByKey("users");


    }

    /**
     * Assigns new empty list objects instead of clearing the old ones. The adapter on screen is
     * only replaced when the next reply builds a new one over these lists.
     */
    private void declareTheArrayLists() {
        id = new ArrayList<>();
        title = new ArrayList<>();
        body = new ArrayList<>();
        priorityId = new ArrayList<>();
        priority = new ArrayList<>();
        module = new ArrayList<>();
        type = new ArrayList<>();
        schoolname = new ArrayList<>();
        commentcount = new ArrayList<>();
        status = new ArrayList<>();
        created = new ArrayList<>();
        userName = new ArrayList<>();
        userAvatar = new ArrayList<>();
    }

    public void BackButtonPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused for key events, including Back, to reach the
        // listener set below.
        allFramentListView.setFocusableInTouchMode(true);
        allFramentListView.requestFocus();
        allFramentListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-down event is consumed and the switch happens on key-up, so one
                    // press replaces the fragment once.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;

                    // Roles "6" and "3" go to NewHomeFragment, role "2" to Dashboard, and any
                    // other role to UsersCard; each replaces the content container.
                    if (roleId.equals("6") || roleId.equals("3")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
                    } else if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();
                    } else {
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();
                    }

                    return true;
                }

                return false;

            }
        });
    }


    /**
     * Returns true only when the ParentView session's ParentId is exactly "3".
     */
    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        String parentId = parentView.getSessionByKey("ParentId");
        boolean yes = false;
        if (parentId.equals("3")) {
            yes = true;
        } else {
            yes = false;
        }
        return yes;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host activity to be a MainActivity; any other host throws here.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view field back to null through the matching unbind.
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // Drops the filters and the gathered rows, then requests page 1 unfiltered.
        declareTheArrayLists();
        noOfPages = 1;
        filterName = "";
        filterDate = "";
        filterStatus = "";
        getTicktes("1");
        // The spinner is turned off straight away, not when the reply arrives.
        refresh.setRefreshing(false);
    }

    /**
     * Replaces the current menu with the support menu
     *
     * @param menu     main menu
     * @param inflater menu inflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or by other fragments, so only
        // support_menu's items remain.
        menu.clear();

        inflater.inflate(R.menu.support_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add this line in order for this fragment to handle menu events.
        setHasOptionsMenu(true);

    }
    /**
     * Only action_search is handled here; every other id goes to the superclass, and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean Y = false;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_search:
                searchOutBoxDialog();

                Y =true;
                break;
            default:
                Y = super.onOptionsItemSelected(item);
                break;

        }
        return Y;
    }

    /**
     * Builds the filter dialog. The positive button gets its own listener only after show(),
     * because the button does not exist until the dialog is shown. A listener set this way does
     * not close the dialog on its own, so each path below calls dismiss.
     */
    private void searchOutBoxDialog() {
        LinearLayout layout = new LinearLayout(getActivity());
        LayoutInflater.from(getActivity()).inflate(R.layout.search_prompot_support,layout);
        final ImageView close = (ImageView)layout.findViewById(R.id.close_search);
        final  AlertDialog d = new AlertDialog.Builder(getActivity())
                .setPositiveButton(getResources().getString(R.string.search_title), null)
                .setNegativeButton(getResources().getString(R.string.ignor), null)
                .setView(layout)
                .create();

        // The dialog does not dim the screen behind it and is placed at the top right, 110 px
        // down. These attributes are changed before show().
        d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams wmlp = d.getWindow().getAttributes();

        wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wmlp.y = 110;   //y position

        d.show();

        final TextView dateObject = (TextView)layout.findViewById(R.id.dat_tx);

        dateObject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, and setMaxDate stops later dates from being
                // chosen.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dpd = new DatePickerDialog(getActivity(), R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // add one to because the first month which is January is zero when it returns value
                        monthOfYear = monthOfYear + 1;
                        setTheValueOfBtnDate(year, monthOfYear, dayOfMonth);

                    }

                    // The picker values are rebuilt in yyyy-MM-dd form, so single digits gain a
                    // leading zero: month 3 and day 5 become 03 and 05.
                    private void setTheValueOfBtnDate(int year, int monthOfYear, int dayOfMonth) {
                         dateObject.setText(formateDateFromstring("yyyy-M-d","yyyy-MM-dd"
                                 ,year+"-"+monthOfYear+"-"+dayOfMonth));


                    }
                }, year, month, day);
                dpd.getDatePicker().setMaxDate(new Date().getTime());
                dpd.show();

            }
        });
    d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
			txt.setHint(getString(R.string.sscrh));
			txt.setHintTextColor( Color.GRAY );
            // The title text is trimmed, so input made only of spaces counts as empty.
            String subject = txt.getEditableText().toString().trim();
            Spinner status = (Spinner)layout.findViewById(R.id.status_spinner);
            String date = dateObject.getText().toString().trim();
		   // When title and date are both empty and the spinner is at position 0, the dialog just
		   // closes and any earlier filters stay in effect.
		   if (subject.length() == 0 && date.length() == 0 && status.getSelectedItemPosition() == 0 ) {
                d.dismiss();
             }else  {
                 // A new search discards the rows gathered so far and starts again from page 1.
                 declareTheArrayLists();
                 noOfPages = 1;
                 filterName = subject;
                 filterDate = date;
                 // The status is the spinner position as text: position 2 is sent as "2", and
                 // position 0 means no status filter.
                 filterStatus = status.getSelectedItemPosition() == 0?"":status.getSelectedItemPosition()+"";
                // Page 1 is sent with the values just stored in the filter fields; the scroll
                // listener reads them back from those fields for later pages.
                getTicktesWithFilter("1",subject.length()==0?"":subject
                        ,date.length() ==0 ?"":date, status.getSelectedItemPosition() == 0?"":status.getSelectedItemPosition()+"");
                d.dismiss();
            }
        }
    });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });

    }

    /**
     * Converts inputDate from one pattern to another in the US locale. An unparsable input
     * returns "".
     */
    public  static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        String outputDate = "" ;

        // Locale.US keeps the parsed and formatted digits independent of the device locale.
        SimpleDateFormat df_input = new SimpleDateFormat( inputFormat, Locale.US);
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, Locale.US);


        try {

            Date date = df_input.parse(inputDate);
            outputDate = df_output.format(date);

        } catch (ParseException e) {

        }

        return outputDate;
    }

}
