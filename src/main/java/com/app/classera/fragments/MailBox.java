/*
 * Shows the mailbox screen as an inbox tab and a sent tab. When online it loads messages from the
 * server into the local database, and when offline it falls back to cached rows. onCreateView
 * reads the session role, inflates a layout for that role, binds the views, registers back-key
 * handling and starts the message load. For roles 2 and 4 it also wires a five-button bar that
 * swaps in other fragments, and managePervilges then asks the server which actions are denied and
 * hides the matching buttons. onViewCreated builds the tabs and their count badge from the
 * database, and they are rebuilt when the async load reports DONE.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.app.classera.SplashScreen;
import com.app.classera.adapting.ViewPagerAdapter;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.MailBoxAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailBox extends Fragment {

    /**
     * Used both as the argument key and as the value that isFather compares against, so only
     * newInstance("father") marks the fragment as showing the father's mail.
     */
    private static final String KEY = "father";
    /**
     * Set by isFather from the arguments each time it runs. It has no meaning before the first
     * call.
     */
    private String key;

    /**
     * Set in onAttach by casting the host. Every other method reaches the database, session and
     * fragment loading through it, so none of them can run before attach.
     */
    public MainActivity activity;
    private DBHelper DB;

    /**
     * Logged-in user rows from DBHelper. Index 0 supplies the user id when neither the father nor
     * the parent-view case applies.
     */
    private ArrayList<User> user;
    /**
     * mailData gates the online fetch in getMessagesData, which downloads only while it is empty.
     * inboxCount and outBoxCount hold the rows that the badge counts are read from.
     */
    private ArrayList<com.app.classera.database.oop.MailBox> mailData, inboxCount, outBoxCount;
    /**
     * Counts kept as strings because initTheCount compares them with "0" as text.
     */
    private String inCount , outboxCount;
    private MailBoxAsync mailBox;
    private View mailBoView;

    /**
     * These fields are package-private so that MailBox$$ViewBinder can assign them directly. The
     * binder also requires every id to exist in both mailbox layouts.
     */
    @Bind(R.id.tabs) TabLayout tabLayout;
    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.aapbar) AppBarLayout mAppBarLayout;
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    @Bind(R.id.profile_check)
    CheckBox profile_check;
    @Bind(R.id.courses_nw_check)
    CheckBox courses_nw_check;
    @Bind(R.id.home_check)
    CheckBox home_check;
    @Bind(R.id.dl_check)
    CheckBox dl_check;
    @Bind(R.id.setting_check)
    CheckBox setting_check;
    private SessionManager otherUsers;
    /**
     * Role id read from the OTHERUSERS session in declare. It chooses the layout, the button set
     * and the back-key target.
     */
    String roleId;
    private SessionManager mainURLAndAccessToken;
    /**
     * Pager state saved in onPause and reapplied in onViewCreated, so the open tab survives view
     * recreation on the same fragment instance.
     */
    Parcelable state;

    public MailBox() {
        // Required empty public constructor
    }

    /**
     * The order here matters. declare must run first because it sets roleId, DB, user and
     * mailData, and everything after reads them. ButterKnife.bind must come before any bound view
     * is touched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        declare();
        // Created before managePervilges runs, because the permission URL reads its url and acc
        // keys.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Roles "2" and "4" share the fragment_mail_box_nw layout, and every other role gets
        // fragment_mail_box. Both layouts must contain all nine bound ids, including the button
        // bar.
        if (roleId.equalsIgnoreCase("2")) {
            mailBoView = inflater.inflate(R.layout.fragment_mail_box_nw, container, false);
        }
        else  if (roleId.equalsIgnoreCase("4")) {
            mailBoView = inflater.inflate(R.layout.fragment_mail_box_nw, container, false);
        } else {
            mailBoView = inflater.inflate(R.layout.fragment_mail_box, container, false);
        }
        ButterKnife.bind(MailBox.this, mailBoView);
        // Installs a fresh in-memory CookieManager as the JVM-wide default on every view creation,
        // replacing any cookies the previous default held.
        CookieHandler.setDefault(new CookieManager());
        // setElevation exists only from API 21 onward, so older devices skip it and keep the app
        // bar's default look.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
        }
        AppController.getInstance().trackScreenView("Mailbox Fragment");

        // BackButtonPressed needs mailBoView, so it must follow the inflate. getMessagesData may
        // call setupViewPager, which needs the bound pager.
        setWhereIamNow();
        BackButtonPressed();
        getMessagesData();
        // Role "2" bar. Each listener repaints all five buttons so that only the chosen one shows
        // its checked drawable, then loads that button's screen. The order is profile, mail, home
        // to Dashboard, dl to TicketingSystem, and settings to UserSettings.
        if (roleId.equalsIgnoreCase("2")) {
            stdLayout.setVisibility(View.VISIBLE);
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
            // The listener fires on both checking and unchecking. Both branches end in the same
            // navigation, so any toggle of the button changes the screen.
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new ProfileFragment());
                }
            });
            // The starting backgrounds mark the mail button as current, since this fragment is the
            // mail screen.
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    // Tapping mail while already here loads a new MailBox instance, which reruns
                    // onCreateView and the message load.
                    activity.loadFragments(new MailBox());
                }
            });
            home_check.setBackground(getResources().getDrawable(R.drawable.home_white));
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.home_blue));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new Dashboard());
                }
            });
            // For role 2, dl_check is drawn with the support icon and opens TicketingSystem.
            dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new TicketingSystem());
                }
            });
            // In role 2, setting_check is given a listener but no starting background here, so it
            // keeps whatever its layout defines until a tap repaints it.
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());
                }
            });
        }else  if (roleId.equalsIgnoreCase("4")){
            // Role "4" bar. It uses the same five buttons, but home opens TeacherCourses with the
            // courses icon and dl opens DigitalLibrary with the library icon.
            stdLayout.setVisibility(View.VISIBLE);
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new ProfileFragment());
                }
            });
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new MailBox());
                }
            });
            // home_check starts with the courses drawable in this role.
            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new TeacherCourses());
                }
            });
            // dl_check starts with the library drawable, matching its DigitalLibrary target below.
            dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new DigitalLibrary());
                }
            });
            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());
                }
            });
        }
        // Runs after the listeners and starting visibility are set, so the server reply can hide
        // buttons that were already shown as VISIBLE.
        managePervilges();
        return mailBoView;
    }

    /**
     * True when the ParentView session's ParentId equals "3". It then chooses the father id over
     * the logged-in user's id in managePervilges.
     */
    public boolean isParentView() {
        SessionManager ss = new SessionManager(activity,"ParentView");
        String parentId=  ss.getSessionByKey("ParentId");
        return parentId.equals("3");
    }

    /**
     * Fetches the user's role actions and hides the bar buttons whose actions are denied. Nothing
     * is hidden when offline or when the request fails, so the buttons stay as set up in
     * onCreateView.
     */
    private void managePervilges() {
        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        SessionManager sId = new SessionManager(activity, "SID");
        // This local roleId reads the same session key as the field and shadows it inside this
        // method and its callbacks.
        String roleId = new SessionManager(activity, "OTHERUSERS").getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");
        SessionManager auth = new SessionManager(activity, "Auth");
        new Connection(activity);
        if (Connection.isOnline()) {
            String uID;
            // The user id sent to the server is the stored father id in parent view. Otherwise it
            // is the first logged-in user row, which must exist.
            if (isParentView()){
                uID = father.getSessionByKey("fId");
            }else{
                uID = userArrayList.get(0).getUserid() ;
            }
            // The query string carries the school id, the user id, the role id and json=1. For the
            // CLASSERA school, both the base URL and the access-token part come from the
            // URLANDACCESS session.
            String link= (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") +
                            "/dynamicRoles/get_user_actions/?"
                            +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                            mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                            +
                            "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" +
                            uID + "&role_id=" + roleId
                            + "&json=1";

            // Held in a final local so the anonymous request subclass below can read it in
            // getHeaders.
            final SessionManager finalAuth = auth;
            StringRequest actionsRequest = new StringRequest(Request.Method.GET,

                    link
                    , new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }
                private void parseRes(String response) {
                    // Logs the raw permission reply at error level on every response.
                    Log.e("RESponse ", response);
                    try {
                        // Each section is parsed in its own try block. A missing section or
                        // malformed reply is swallowed and skips only that check, so the later
                        // sections are still applied.
                        JSONObject baseResponse = new JSONObject(response);

                        // If classeralibrary denies "index", dl_check is hidden whatever the role.
                        JSONArray userarrays = baseResponse.getJSONObject("classeralibrary").getJSONArray("deny");
                        boolean f= false;
                        if (userarrays.length() != 0) {
                            for (int i = 0; i < userarrays.length(); i++) {
                                JSONObject user = userarrays.getJSONObject(i);
                                // A single matching entry is enough to hide the button, so the
                                // loop stops at the first match. Names are compared ignoring case.
                                if (user.getString("name").equalsIgnoreCase("index")){
                                    f = true;
                                    break;

                                }
                            }
                            if (f == true) {
                                dl_check.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject baseResponse = new JSONObject(response);

                        // If users denies "view_profile", the profile button is hidden.
                        JSONArray userarrays = baseResponse.getJSONObject("users").getJSONArray("deny");
                        boolean f= false;
                        if (userarrays.length() != 0) {
                            for (int i = 0; i < userarrays.length(); i++) {
                                JSONObject user = userarrays.getJSONObject(i);
                                if (user.getString("name").equalsIgnoreCase("view_profile")){
                                    f = true;
                                    break;

                                }
                            }
                            if (f == true) {
                                profile_check.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject baseResponse = new JSONObject(response);

                        // A denied "View" in supportclaims also hides dl_check for role 2, where it is
                        // the support tab (for role 4 it is the library). Name matching ignores case.
                        JSONArray userarrays = baseResponse.getJSONObject("supportclaims").getJSONArray("deny");
                        boolean f= false;
                        if (userarrays.length() != 0) {
                            for (int i = 0; i < userarrays.length(); i++) {
                                JSONObject user = userarrays.getJSONObject(i);
                                if (user.getString("name").equalsIgnoreCase("View")){
                                    f = true;
                                    break;

                                }
                            }
                            if (f == true && roleId.equalsIgnoreCase("2")) {
                                dl_check.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject baseResponse = new JSONObject(response);

                        // If messages denies either "index" or "view", courses_nw_check, the mail
                        // button, is hidden.
                        JSONArray userarrays = baseResponse.getJSONObject("messages").getJSONArray("deny");
                        boolean f= false;
                        if (userarrays.length() != 0) {
                            for (int i = 0; i < userarrays.length(); i++) {
                                JSONObject user = userarrays.getJSONObject(i);
                                if (user.getString("name").equalsIgnoreCase("index")
                                       ||
                                        user.getString("name").equalsIgnoreCase("view")

                                        ){
                                    f = true;
                                    break;

                                }
                            }
                            if (f == true) {
                                courses_nw_check.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                    }

                }

            }, new Response.ErrorListener() {
                // Failures are ignored, which leaves every button visible.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Every request sends the Authtoken from the Auth session and the School-Token
                // from the SID session as headers.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("Authtoken", finalAuth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            // The request is sent through the app-wide Volley queue, and its listener runs on the
            // main thread, so setting button visibility there is allowed.
            AppController.getInstance().addToRequestQueue(actionsRequest);
        }else{
            // When offline, only a connection toast is shown and no permission check is made.
            Toast.makeText(activity, getString(R.string.con),Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * The host must be a MainActivity, or this cast throws. The reference is stored for all later
     * calls, including loadFragments from the bar.
     */
    @Override
    public void onAttach(Activity ac) {
        super.onAttach(ac);

        activity = (MainActivity) ac;

        setHasOptionsMenu(true);

    }

    /**
     * Stores the value under "father". Passing "father" makes isFather true, which switches the
     * user id and the tab arguments to their father variants.
     */
    public static MailBox newInstance(String value) {
        MailBox frag = new MailBox();
        Bundle b = new Bundle();
        b.putString(KEY, value);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Returns false when there are no arguments. Otherwise it returns true only when the stored
     * value is exactly "father". For example, newInstance("father") gives true and
     * newInstance("x") gives false.
     */
    public boolean isFather() {
        boolean r = false;
        if (getArguments() != null) {
            key = getArguments().getString(KEY);
            r = key.equals(KEY);
        }
        return r;
    }

    /**
     * Online, it downloads the mail only while mailData is empty, then builds the tabs when the
     * task reports DONE. Offline, it reloads cached rows and builds the tabs from them if there
     * are any. It runs from onCreateView, from onResume and as the fallback in onViewCreated.
     */
    public void getMessagesData() {
        new Connection(activity);
        if (Connection.isOnline()) {
            if (mailData.size() == 0) {
                // Clears the five cached mail types before the download, so the task refills the
                // database rather than adding to stale rows.
                DB.deleteMailbox(" type='inbox' OR type='sent' OR type='trash' OR type='draft' OR type='archive'");

                // The id to fetch for is, in priority order, the father id when the arguments mark
                // this as the father view, then the child id when SessionManager reports parent
                // view, then the logged-in user. Each case passes page "1", "showdialog" and
                // "all".
                if (isFather()) {

                    mailBox = new MailBoxAsync(activity, new SessionManager(activity, "Father")
                            .getSessionByKey("fId"), String.valueOf(1), "showdialog", "all");
                } else {
                    // This calls SessionManager.isParentView on the ParentView session, a separate
                    // check from this fragment's own isParentView method.
                    if (new SessionManager(activity,"ParentView").isParentView()){

                        mailBox = new MailBoxAsync(activity, new SessionManager(activity, "ChildState").childId(),
                                String.valueOf(1), "showdialog", "all");
                    }
                    else {
                        mailBox = new MailBoxAsync(activity, user.get(0).getUserid(), String.valueOf(1),
                                "showdialog", "all");
                    }
                }

                // The callback result decides what happens. "DONE" rebuilds the tabs and counts,
                // "logout" clears all data and returns to the splash screen, and any other string
                // does nothing.
                mailBox.asyncDone(new MailBoxAsync.asyncDoneLoading() {
                    @Override
                    public void onFinish(String s) {
                        if (s.equals("DONE")) {
                            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            tabLayout.setTabMode(TabLayout.MODE_FIXED);
                            setupViewPager(viewPager);
                            tabLayout.setupWithViewPager(viewPager);
                            // Each count is taken from the first row of its type's query. With no
                            // rows the count is "0", which hides the badge in initTheCount.
                            inboxCount = DB.getMessagesByType("WHERE type='inbox' group by id");
                            outBoxCount = DB.getMessagesByType("WHERE type='sent' group by id");
                            if (inboxCount.size() > 0) {
                                inCount = inboxCount.get(0).getCountnew();

                            } else {
                                inCount = "0";
                            }
                            if (outBoxCount.size() > 0) {
                                outboxCount = outBoxCount.get(0).getCountnew();

                            } else {
                                outboxCount = "0";
                            }


                            // Must follow setupWithViewPager, because initTheCount reads tabs 0
                            // and 1 that it creates.
                            initTheCount(inCount, outboxCount);
                            // Tapping a tab moves the pager to the page at the same position, so
                            // the tabs and adapter pages stay in one order: inbox, then sent.
                            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    viewPager.setCurrentItem(tab.getPosition());
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {
                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {
                                }
                            });
                        } else if (s.equals("logout")) {
                            // The new-task and clear-task flags remove the current activity stack,
                            // so the back key cannot return to this screen after logout.
                            DB.deleteAllData();
                            startActivity(new Intent(activity, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            new ShowToastMessage(activity, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                        }
                    }
                });
                // Runs on the shared thread pool rather than the default serial executor, so it
                // does not wait behind other AsyncTasks.
                mailBox.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // The offline path replaces mailData with every cached row of the five types.
            mailData = DB.getMessagesByType("WHERE type='inbox' OR " +
                    "type='sent' OR " +
                    "type='trash' OR " +
                    "type='draft' OR " +
                    "type='archive'");
            // With cached mail, the tabs are built without count badges and a toast shows the
            // offline and connection messages. Without cached mail, only the connection toast is
            // shown.
            if (mailData.size() != 0) {
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(activity, getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Replaces the first two tabs' views with tab_layout views that keep each tab's title and add
     * a count field. The inbox count shows unless it is "0". For example, "3" shows 3, while "0"
     * hides the field but keeps its space.
     */
    public void initTheCount(String inboxC, String outboxC) {
        // Assumes the pager already has at least two pages. getTabAt returns null otherwise.
        TabLayout.Tab inboxTab = tabLayout.getTabAt(0);
        TabLayout.Tab outBoxTab = tabLayout.getTabAt(1);

        RelativeLayout relativeLayoutInbox = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tab_layout, tabLayout, false);
        RelativeLayout relativeLayoutOutBox = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tab_layout, tabLayout, false);

        TextView tabTextView = (TextView) relativeLayoutInbox.findViewById(R.id.tab_title);
        TextView tabCount = (TextView) relativeLayoutInbox.findViewById(R.id.tabcount);

        TextView tabTextViewOut = (TextView) relativeLayoutOutBox.findViewById(R.id.tab_title);
        TextView tabCountOut = (TextView) relativeLayoutOutBox.findViewById(R.id.tabcount);

        tabTextView.setText(inboxTab.getText());
        tabTextViewOut.setText(outBoxTab.getText());

        if (inboxC.equals("0")) {
            tabCount.setVisibility(View.INVISIBLE);
        } else {
            tabCount.setText(inboxC);
        }
        // The sent tab's count field is hidden for every value of outboxC.
        tabCountOut.setVisibility(View.INVISIBLE);

        inboxTab.setCustomView(relativeLayoutInbox);
        outBoxTab.setCustomView(relativeLayoutOutBox);
    }

    /**
     * Handles the hardware back key for this screen by replacing the content container with a home
     * screen chosen by roleId.
     */
    public void BackButtonPressed() {
        // Key events reach only the focused view, so the root is made focusable and given focus
        // for the listener to receive back presses.
        mailBoView.setFocusableInTouchMode(true);
        mailBoView.requestFocus();
        mailBoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-down event is consumed without acting, so the replacement runs once,
                    // on key-up, rather than twice per press.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Roles "6" and "3" go to NewHomeFragment, "4" to TeacherCourses, "2" to
                    // Dashboard, and any other role to UsersCard. Other keys return false and pass
                    // on.
                    if (roleId.equals("6") || roleId.equals("3")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();

                    } else if (roleId.equals("4")){
                        getFragmentManager().beginTransaction().replace(R.id.content, new TeacherCourses()).commit();

                    } else if (roleId.equals("2")) {
                        getFragmentManager().beginTransaction().replace(R.id.content, new Dashboard()).commit();

                    } else {
                        getFragmentManager().beginTransaction().replace(R.id.content, new UsersCard()).commit();

                    }
                    return true;

                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Clears the whereiamnow session, then stores "maailbox" under key "f". The delete comes first
     * so only the latest screen name remains.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();//delecte last sesion to update .
        ss.createSession("f", "maailbox");
    }

    /**
     * Sets the action-bar icon and title, opens the database, loads the logged-in user and the
     * initial mailData, and reads roleId. Both branches set the same title string.
     */
    private void declare() {
        activity.getSupportActionBar().setIcon(R.drawable.mm);
        if (isFather()) {
            activity.setTitle(activity.getResources().getString(R.string.mailboxa));
        } else {
            activity.setTitle(activity.getResources().getString(R.string.mailboxa));
        }

        DB = new DBHelper(activity);

        user = DB.getUserLogined();

          mailData =  DB.getMessagesByType("WHERE type='inbox' AND " +
                "type='sent' AND " +
                "type='trash' AND " +
                "type='draft' AND " +
                "type='archive' group by id");
        // roleId comes from the "users" key of the OTHERUSERS session and is compared as text,
        // such as "2" or "4".
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");

    }

    /**
     * Reloads on every resume. When the view is first shown, this runs right after the call in
     * onCreateView, and the fetch is skipped once mailData is non-empty.
     */
    @Override
    public void onResume() {
        super.onResume();
        getMessagesData();
    }

    /**
     * Saves the pager state before the view can be destroyed, so onViewCreated can restore the
     * open page later.
     */
    @Override
    public void onPause() {
        state = viewPager.onSaveInstanceState();
        super.onPause();
    }

    /**
     * Builds the tabs from the database right after the view exists, without waiting for the
     * download. Any exception in building the tabs or reading the counts falls back to
     * getMessagesData instead of propagating.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
            inboxCount = DB.getMessagesByType("WHERE type='inbox' group by id");
            outBoxCount = DB.getMessagesByType("WHERE type='sent' group by id");
            if (inboxCount.size() > 0) {
                inCount = inboxCount.get(0).getCountnew();

            } else {
                inCount = "0";
            }
            if (outBoxCount.size() > 0) {
                outboxCount = outBoxCount.get(0).getCountnew();

            } else {
                outboxCount = "0";
            }


            initTheCount(inCount, outboxCount);
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            getMessagesData();
        }
        // Applied after setupViewPager above, so the saved position goes to a pager that already
        // has its adapter.
        if (state != null) {
            viewPager.onRestoreInstanceState(state);
        }

    }

    /**
     * Gives the pager two MailBoxTabFragment pages, inbox then sent, titled from string resources.
     * In the father view the arguments gain a ",father" suffix, for example "mailbox,father".
     * Exceptions are swallowed, which leaves the pager without the new adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            if (isFather()) {
                adapter.addFragment(MailBoxTabFragment.newInstance("mailbox,father"), activity.getResources().getString(R.string.in));
                adapter.addFragment(MailBoxTabFragment.newInstance("sent,father"), activity.getResources().getString(R.string.sen));
                viewPager.setAdapter(adapter);
            } else {
                adapter.addFragment(MailBoxTabFragment.newInstance("mailbox"), activity.getResources().getString(R.string.in));
                adapter.addFragment(MailBoxTabFragment.newInstance("sent"), activity.getResources().getString(R.string.sen));
                viewPager.setAdapter(adapter);
            }
        }catch (Exception e){

        }
    }

}
