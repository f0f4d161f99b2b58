/*
 * Shows the digital library screen: a tab strip and pager with popular and latest pages, and a row
 * of five check boxes that serve as a bottom navigation bar. onAttach stores the hosting
 * MainActivity. onCreateView then inflates and binds the layout, reads session and database state
 * in declare, and starts a GET for library data whose successful parse rebuilds the pager. It also
 * wires the navigation boxes by role and fires a second GET whose deny lists hide boxes the role
 * may not use. Shared state lives in fields that declare fills, so declare must run before the
 * request, tab and privilege methods. The pager state is saved in onPause and restored in
 * onViewCreated, and the back key leaves for a home screen chosen by role.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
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
import com.app.classera.database.oop.DigiLib;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DigitalLibrary extends Fragment {

    /**
     * Set in onAttach from the host. Every session, database and network call here passes it as
     * the context, so it must be set before onCreateView runs.
     */
    public MainActivity activity;
    /**
     * Pager state captured in onPause and restored in onViewCreated when it is not null. It lasts
     * only as long as this fragment object.
     */
    Parcelable state;

    /**
     * Root view inflated in onCreateView. onResume makes it focusable so that its key listener
     * receives the back key.
     */
    private View courseMaterialView;
    @Bind(R.id.tabsc)
    TabLayout tabLayout;
    @Bind(R.id.viewpagerc)
    ViewPager viewPager;
    /**
     * Container of the five navigation boxes. tabsCases makes it visible for roles 6, 3 and 4
     * only.
     */
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    /**
     * The five boxes below act as navigation tabs. tabsCases paints their backgrounds and gives
     * each a listener that loads another fragment, and the privilege response may hide some of
     * them.
     */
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
    /**
     * Session named OTHERUSERS. Its users key holds the role id that is read into roleId.
     */
    private SessionManager otherUsers;
    /**
     * Role id as a string such as 2, 3, 4 or 6, set by declare. tabsCases and the back key handler
     * branch on it.
     */
    private String roleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        courseMaterialView = inflater.inflate(R.layout.fragment_digi, container, false);
        // Binding must come first, since declare, tabsCases and both requests use the bound
        // fields.
        ButterKnife.bind(this, courseMaterialView);
        // Created before declare and both requests, because both link builders read url and acc
        // from this session.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Fills DB, user, auth, lang and roleId, which every later call in this method reads.
        declare();

        AppController.getInstance().trackScreenView("Digital Library Fragment");
        // Replaces the process-wide default cookie handler with a new empty CookieManager each
        // time this view is created.
        CookieHandler.setDefault(new CookieManager());
        setWhereIamNow();
        // Starts the library download. Its response rebuilds the pager later, after onViewCreated
        // has already built it once.
        getDigitalLiblAll();
        // Must follow declare, because it branches on roleId.
        tabsCases();
        // Sent after the library request. The two responses may arrive in either order, and they
        // touch different views.
        managePervilges();
        return courseMaterialView;
    }

    /**
     * Asks the server which actions the user's role is denied and hides navigation boxes to match.
     * The user id is the fId value of the Father session in parent view; otherwise it is the id of
     * the first logged-in user from the database. When offline or when the request fails, nothing
     * is hidden and the boxes stay as tabsCases left them.
     */
    private void managePervilges() {
        DBHelper DB;
        ArrayList<User> userArrayList;
        DB = new DBHelper(activity);
        // Read before the online check. Its first entry is used only when not in parent view.
        userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        SessionManager sId = new SessionManager(activity, "SID");
        // A local copy of the role id, read from the same session key that declare uses. The
        // listener below sees this local, which hides the field.
        String roleId = new com.app.classera.util.SessionManager(activity, "OTHERUSERS").getSessionByKey(
                "users");
        SessionManager schooldIdChat;
        schooldIdChat = new SessionManager(activity, "SCHOOLID");
        SessionManager auth = new SessionManager(activity, "Auth");

        Connection connection = new Connection(activity);
        if (connection.isOnline()) {
            String uID;
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            // Builds the query from the base address, the path /dynamicRoles/get_user_actions/?,
            // the acc value as the first parameter, then school, user and role ids and json=1. For
            // the CLASSERA build with url U, acc A, school 7, user 15 and role 4 this gives
            // U/dynamicRoles/get_user_actions/?A&school_id=7&user_id=15&role_id=4&json=1. Other
            // builds use a fixed base and a fixed access_token parameter instead.
            String link = (CustomParam.school ==
                    CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-platform.example/") +
                    "/dynamicRoles/get_user_actions/?"
                    + (CustomParam.school ==
                    CustomParam.SCHOOL.CLASSERA ?
                    mainURLAndAccessToken.getSessionByKey("acc")
                    :"access_token=YOUR_ACCESS_TOKEN")
                    + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID
                    + "&role_id=" + roleId + "&json=1";

            // Queued on the shared Volley queue. Volley calls the listener on the main thread, so
            // it can change view visibility directly.
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {

                        // Hides the tabs whose actions are denied for the user's role
                        private void parseRes(String response) {
                            // Logs the whole response body at error level.
                            Log.e("RESponse ", response);

                            // Each group is parsed in its own try, so a response that lacks one
                            // group still lets the later groups run. For
                            // {"users":{"deny":[{"name":"view_profile"}]}}, the first try throws
                            // on the missing classeralibrary key, and the second try hides
                            // profile_check.
                            try {
                                boolean dontshow = false;
                                JSONObject obj = new JSONObject(response);
                                JSONArray denyList = obj.getJSONObject("classeralibrary").getJSONArray("deny");
                                // An empty deny list leaves the box alone. Names are matched
                                // ignoring case, and the loop stops at the first match.
                                if (denyList.length() != 0) {
                                    for(int i = 0 ; i < denyList.length(); i++) {
                                        if (denyList.getJSONObject(i).getString("name").equalsIgnoreCase("index")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    // The library box is hidden when the library index action is
                                    // denied. The support claims group below hides the same box
                                    // only for role 2.
                                    if (dontshow){
                                        dl_check.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception ex) {
                            }

                            try {
                                boolean dontshow = false;
                                JSONObject obj = new JSONObject(response);
                                // Users group: a denied view_profile hides the profile box
                                // whatever the role.
                                JSONArray messagesArray = obj.getJSONObject("users").getJSONArray("deny");
                                if (messagesArray.length() != 0) {
                                    for(int i = 0 ; i < messagesArray.length(); i++) {
                                        if (messagesArray.getJSONObject(i).getString("name")
                                                .equalsIgnoreCase("view_profile")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow){
                                        profile_check.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception ex) {
                            }

                            try {

                                boolean dontshow = false;
                                JSONObject obj = new JSONObject(response);
                                JSONArray supportclaimsArray = obj.getJSONObject("supportclaims").getJSONArray("deny");
                                if (supportclaimsArray.length() != 0) {
                                    for(int i = 0 ; i < supportclaimsArray.length(); i++) {
                                        // A denied support claims View also hides dl_check, but only
                                        // for role 2, where it would be the support tab.
                                        if (supportclaimsArray.getJSONObject(i).getString("name").equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow && roleId.equalsIgnoreCase("2")){
                                        dl_check.setVisibility(View.GONE);
                                    }
                                }
                            } catch (Exception ex) {
                            }

                            try {

                                boolean dontshow = false;
                                JSONObject obj = new JSONObject(response);
                                JSONArray messagesArray = obj.getJSONObject("messages").getJSONArray("deny");
                                if (messagesArray.length() != 0) {
                                    for(int i = 0 ; i < messagesArray.length(); i++) {
                                        String item = messagesArray.getJSONObject(i).getString("name");
                                        // Denying either index or view on messages hides
                                        // courses_nw_check where it is the mail tab (not roles 6 and 3).
                                        if (item.equalsIgnoreCase("index")
                                                || item.equalsIgnoreCase("view")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow && !roleId.equalsIgnoreCase("6") && !roleId.equalsIgnoreCase("3")){
                                        courses_nw_check.setVisibility(View.GONE);
                                    }
                                }

                            } catch (Exception ex) {
                            }

                            try {
                                JSONObject obj = new JSONObject(response);
                                JSONArray coursesArray = obj.getJSONObject("courses").getJSONArray("deny");
                                if (coursesArray.length() != 0) {
                                    for(int i = 0 ; i < coursesArray.length(); i++) {
                                        if (coursesArray.getJSONObject(i).getString("name")
                                                .equalsIgnoreCase("browse_content")) {
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }

                        }

                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                        }
                    }, new Response.ErrorListener() {
                // Errors are ignored, so every box keeps the visibility it already had.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Sends the Authtoken and School-Token headers, read from the Auth and SID
                // sessions, with the GET.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);
        } else {
            // When offline, only a toast is shown and no request is made.
            Toast.makeText(activity,
                    getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wires the navigation boxes by role. Roles 6 and 3 get profile, courses, home, library and
     * settings; role 4 gets profile, mail, courses, library and settings, and two boxes receive
     * new icons first. Each listener repaints all five backgrounds so that its own box shows the
     * checked icon, then asks MainActivity to load its fragment. Role 2 and any other role get no
     * listeners, and this method leaves stdLayout's visibility unchanged for them.
     */
    private void tabsCases() {
        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3")) {
            stdLayout.setVisibility(View.VISIBLE);
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Both branches paint the same set of icons, so unchecking a box looks the
                    // same as checking it, and the fragment loads on every change.
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }

                    // Runs after the repaint, on both check and uncheck.
                    activity.loadFragments(new ProfileFragment());
                }
            });
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    // In roles 6 and 3 the courses box opens TeacherCourses.
                    activity.loadFragments(new TeacherCourses());
                }
            });
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    // In roles 6 and 3 the home box opens NewHomeFragment.
                    activity.loadFragments(new NewHomeFragment());
                }
            });
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    // Choosing the library box builds a fresh DigitalLibrary, which repeats the
                    // whole setup and both requests.
                    activity.loadFragments(new DigitalLibrary());
                }
            });
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());
                }
            });
        } else if (roleId.equalsIgnoreCase("4")) {
            // Role 4 reuses the boxes: courses_nw_check carries the mail icon and opens MailBox,
            // and home_check carries the courses icon and opens TeacherCourses.
            stdLayout.setVisibility(View.VISIBLE);
            // Sets the starting icon before the listener, so the box shows it before any toggle.
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            // The mail icon is set up front, since this box opens the mailbox in role 4.
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        // When the mail box toggles, dl_check gets the support icon. The other
                        // role 4 listeners paint it with a library icon instead.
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
            // Starting icon for home_check in role 4 is the courses icon.
            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        // The profile listener repaints this box with the courses icon, while the
                        // other role 4 listeners use the notifications icon.
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new TeacherCourses());
                }
            });
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
        } else if (roleId.equalsIgnoreCase("2")) {

        }
    }

    /**
     * Casts the host to MainActivity; a host of any other type throws ClassCastException here.
     * This runs before onCreateView, so activity is ready when the view is built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * Clears the whereiamnow session and then stores f=DigitalLibrary in it, marking this screen
     * as the current one.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "DigitalLibrary");
    }

    /**
     * Styles the action bar and fills the shared fields: the database helper, the logged-in users,
     * the auth session, the request language and the role id. It must run after onAttach and
     * before any method that reads those fields.
     */
    private void declare() {
        // The icon set here is cleared again further down, so the bar ends up with no icon.
        activity.getSupportActionBar().setIcon(android.R.drawable.screen_background_light_transparent);
        activity.getSupportActionBar().setElevation(0);
        activity.setTitle(activity.getResources().getString(R.string.dl));
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        auth = new SessionManager(activity, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Maps the device language to the Cllang header value: english in any case gives eng, and
        // every other value gives ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // The users key of OTHERUSERS holds the role id.
        roleId = otherUsers.getSessionByKey("users");
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        // A transparent background, so the action bar shows the screen behind it.
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

    }

    @Override
    public void onPause() {
        // Saved while the view still exists, so onViewCreated can restore it if this same fragment
        // gets a new view.
        state = viewPager.onSaveInstanceState();
        super.onPause();
    }

    private ArrayList<DigiLib> digiLibArrayList;
    /**
     * Database helper set in declare. The library request removes library rows through it, and the
     * logout path clears all data.
     */
    private DBHelper DB;
    /**
     * Logged-in users from the database. The first entry supplies the user id when not in parent
     * view.
     */
    private ArrayList<User> user;
    /**
     * Auth session whose auth key is sent as the Authtoken header.
     */
    private SessionManager auth;
    private String language;
    /**
     * Cllang header value, either eng or ara.
     */
    private String lang;
    private SessionManager cooke;
    /**
     * Session holding url and acc, read whenever a request link is built.
     */
    private SessionManager mainURLAndAccessToken;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Builds the pager at once, with whatever the two tab pages show before the network
        // response arrives. If setup throws, the library request is started again. Saved pager
        // state is restored last, when there is any.
        super.onViewCreated(view, savedInstanceState);
        try {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);

            // Listener with empty callbacks. The listener set after a successful download replaces
            // it and also moves the pager.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception ex) {
            // Repeats the download, which rebuilds the pager if parsing succeeds.
            getDigitalLiblAll();
        }
        // State is non-null only after onPause has run on this fragment object.
        if (state != null) {
            viewPager.onRestoreInstanceState(state);
        }
    }

    @Override
    public void onResume() {
        // On each resume the root view is made focusable and focused, and a back key handler is
        // installed on it.
        super.onResume();
        courseMaterialView.setFocusableInTouchMode(true);
        courseMaterialView.requestFocus();
        courseMaterialView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The down event is consumed without acting, so navigation happens once, on
                    // key up.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Roles 6 and 3 go back to NewHomeFragment, and every other role goes to
                    // UsersCard. equals gives the same result as equalsIgnoreCase for digit
                    // strings.
                    if (roleId.equals("6") || roleId.equals("3")) {
                        // Replaces whatever is in R.id.content without adding to the back stack.
                        getFragmentManager().beginTransaction().replace(R.id.content, new NewHomeFragment()).commit();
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
     * Returns true only when the ParentId value of the ParentView session equals 3.
     */
    public boolean isParentView() {
        SessionManager sessionManager = new SessionManager(activity, "ParentView");
        boolean t = false;
        String type = sessionManager.getSessionByKey("ParentId");
        if (type.equals("3")) {
            t = true;
        }
        return t;
    }

    private String userId;

    /**
     * Downloads the first page of library items and rebuilds the pager when the parser reports
     * success. When offline it only shows a toast. The loading dialog opened here is closed on
     * success, on an unrecognised result and on a network error.
     */
    private void getDigitalLiblAll() {
        Connection connection = new Connection(activity);
        if (connection.isOnline()) {
            // The helper is constructed with the activity before the static loadDialog call shows
            // the dialog.
            new LoadDialogHelper(activity);
            LoadDialogHelper.loadDialog();
            DB.deleteDigiLib("");
            // Here parent view is decided by SessionManager.isParentView on the ParentView
            // session, while the link choice below uses this class's isParentView. In parent view,
            // the child id from ChildState is used as the user id.
            if (new SessionManager(activity, "ParentView").isParentView()) {
                userId = new SessionManager(activity, "ChildState").
                        childId();
            } else
                userId = user.get(0).getUserid();

            String link;
            // Both links ask for page 1 with 10 results and rank=rank, and only the parent view
            // link adds user_id. With url U and acc A the other link is
            // U/DigitalLibraries/get_library_by_search/?A&p=1&r=10&rank=rank.
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/")
                        + "/DigitalLibraries/get_library_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                        + "&p=" + String.valueOf(1)
                        + "&r=10&rank=rank&user_id=" + userId;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/")
                        + "/DigitalLibraries/get_library_by_search/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                        + "&p=" + String.valueOf(1)
                        + "&r=10&rank=rank";
            }
            StringRequest userCourseMaterial = new StringRequest(Request.Method.GET, link,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String ServerResponse) {
                            Log.d("RES => ", ServerResponse);
                            // The parser is given the label pop. The string it returns picks the
                            // branch below: DONE, logout, or anything else.
                            String result = new Parser(activity).
                                    parseDigiLib(ServerResponse, "pop");

                            // On DONE the pager gets a new adapter and a new tab listener, so the
                            // tabs are rebuilt from scratch.
                            if (result.equals("DONE")) {

                                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                                setupViewPager(viewPager);
                                tabLayout.setupWithViewPager(viewPager);

                                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // Keeps the pager on the tab that was tapped.
                                        viewPager.setCurrentItem(tab.getPosition());
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {
                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                    }
                                });
                                new LoadDialogHelper(activity).stopLoad();
                            } else if (result.equals("logout")) {
                                // A logout result clears all local data, restarts at SplashScreen
                                // in a new task that clears the old one, and then shows a toast.
                                DB.deleteAllData();
                                startActivity(new Intent(activity, SplashScreen.class).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                new ShowToastMessage(activity, "Please provide a valid OAuth token");
                                ShowToastMessage.showToast();
                            } else {
                                // Any other result only closes the dialog and leaves the pager as
                                // onViewCreated built it.
                                new LoadDialogHelper(activity).stopLoad();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network failure only the dialog is closed.
                    new LoadDialogHelper(activity).stopLoad();
                }
            }) {
                // The headers carry the auth token and the Cllang language code set by declare.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userCourseMaterial);
        } else {
            // The offline message joins two string resources with a space.
            new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Creates a new adapter on every call. It uses the child fragment manager, so the tab
        // pages are nested in this fragment.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        String popular = activity.getString(R.string.pop);
        String latest = activity.getString(R.string.lat);
        // Tab 0 is built with the key popular and tab 1 with latest, and each is titled from a
        // string resource.
        adapter.addFragment(new DigitalLibTabFragment().newInstance(
                "popular"), popular);
        adapter.addFragment(new DigitalLibTabFragment().newInstance(
                "latest"), latest);
        viewPager.setAdapter(adapter);
    }


}
