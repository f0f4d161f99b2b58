/*
 * Shows a settings screen inside MainActivity with three parts: a notification switch kept in step
 * with the server, a language spinner that restarts the app in English or Arabic, and a
 * role-dependent row of five tab checkboxes. onCreateView first runs declare to read the role id,
 * auth token and header language, and then creates the URL session. After that it fetches the
 * notification option, wires the switch, the tabs and the spinner, and finally asks the server
 * which actions the user is denied so it can hide tabs. Every server call goes through the shared
 * Volley queue with the same Authtoken and Cllang headers, and the responses update views later,
 * on the main thread. Pressing back replaces this screen with a home fragment chosen by role.
 */
package com.app.classera.classera_chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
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
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.Dashboard;
import com.app.classera.fragments.DigitalLibrary;
import com.app.classera.fragments.MailBox;
import com.app.classera.fragments.NewHomeFragment;
import com.app.classera.fragments.ProfileFragment;
import com.app.classera.fragments.TeacherCourses;
import com.app.classera.fragments.TicketingSystem;
import com.app.classera.fragments.UsersCard;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LocaleHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects to be hosted by MainActivity; later code calls setString, loadFragments, setTitle and
 * getSupportActionBar on that host.
 */
public class UserSettings extends Fragment {
    /**
     * Host set in onAttach. It is the Context for sessions, the database, toasts and intents, and
     * the receiver of loadFragments.
     */
    MainActivity activity;
    /**
     * Root view inflated in onCreateView; onResume attaches the back-key listener to it, so it
     * must already exist when onResume runs.
     */
    View classerHomeView;
    /**
     * language is the device language name read in declare; lang is its short form, sent as the
     * Cllang header on every request.
     */
    private String language, lang;
    /**
     * Row that holds the five tab checkboxes; tabsCases shows it for roles 6, 3, 4 and 2 and hides
     * it for any other role.
     */
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    /**
     * The five checkboxes below get different icons and destinations per role in tabsCases; for
     * example, courses_nw_check opens courses for roles 6 and 3 but the mailbox for roles 4 and 2.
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
     * Mirrors the server-side allow_notification option: getNotificationStatus sets its checked
     * state, and each change posts 1 or 0.
     */
    @Bind(R.id.online_offline_switch)
    Switch onlineOfflineSwitch;

    /**
     * Logged-in users loaded from the database in declare.
     */
    private ArrayList<User> user;
    /**
     * Preference stores opened in declare, except mainURLAndAccessToken, which onCreateView
     * creates. auth supplies the Authtoken header and otherUsers the role id.
     */
    private SessionManager sId, cooke, auth, otherUsers, mainURLAndAccessToken;
    /**
     * Role id from the OTHERUSERS session key users. It picks the tab layout, the back-key target
     * and some permission rules in managePervilges.
     */
    private String roleId;
    private SessionManager father;
    String uID, cID;

    /**
     * Language choice: position 1 switches to English, 2 to Arabic, and 0 changes nothing.
     */
    @Bind(R.id.change_lang_sp)
    Spinner changeLangSp;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a MainActivity; every later use of activity
        // relies on this cast.
        this.activity = (MainActivity) activity;
        this.activity.setString("HOME");
        // Needed for onCreateOptionsMenu below to be called, so that it can clear the menu.
        setHasOptionsMenu(true);
    }

    /**
     * Reads the user's allow_notification flag from the server and sets the switch from it.
     * Depending on CustomParam.school, the base URL and access-token query come either from the
     * URLANDACCESS session (keys url and acc) or from fixed strings. mainURLAndAccessToken must
     * therefore exist before this runs.
     */
    private void getNotificationStatus() {
        StringRequest userGCMReg = new StringRequest(Request.Method.GET,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/NotificationsTemplates/get_notification_option/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),

                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("rex1 :", response);
                        try {
                            // Expects a body such as {"User":{"allow_notification":"true"}}.
                            // "TRUE" also checks the switch and any other value unchecks it. A
                            // body that is not JSON or lacks these keys throws; the exception is
                            // caught and the switch is left unchanged.
                            if (new JSONObject(response).getJSONObject("User").getString("allow_notification").equalsIgnoreCase("true")) {
                                // The response arrives on the main thread after onCreateView has
                                // attached the switch's change listener. A change of state here
                                // therefore also runs that listener, which posts the value to the
                                // server.
                                onlineOfflineSwitch.setChecked(true);
                            } else {
                                onlineOfflineSwitch.setChecked(false);
                            }
                        } catch (Exception e) {

                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On any network error the switch is only made visible and its checked
                        // state stays as it was. The try also covers a switch that
                        // ButterKnife.unbind has already set to null.
                        try {
                            onlineOfflineSwitch.setVisibility(View.VISIBLE);
                        } catch (Exception e) {

                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Same two headers as the other requests here: the stored auth token and the
                // header language chosen in declare.
                Map<String, String> params = new HashMap<String, String>();
                // Set Headers
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                return params;
            }

        };
        // Queued on the app-wide Volley queue; the request runs in the background and the
        // listeners above run later.
        AppController.getInstance().addToRequestQueue(userGCMReg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id bound by ButterKnife.bind on the next line, or bind
        // throws.
        classerHomeView = inflater.inflate(R.layout.user_settings, container, false);
        ButterKnife.bind(this, classerHomeView);
        // Must run before the calls below, because it sets auth, lang and roleId, which the
        // headers, tabsCases and the back handler read.
        declare();
        // Created before any request is built, since the URLs take their url and acc values from
        // this store when CustomParam.school selects that branch.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");

        AppController.getInstance().trackScreenView(" Chat Settings ");

        listener();
        // The fetch starts before the switch's listener is attached, but its result can only be
        // applied after this method has returned.
        getNotificationStatus();
        onlineOfflineSwitch.setVisibility(View.VISIBLE);
        onlineOfflineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked posts allow_notification=1 and unchecked posts 0.
                if (isChecked) {
                    setNotificationSetting(1);
                } else {
                    setNotificationSetting(0);
                }
            }

            // Sends the new option only when online. Offline, a toast with the connection message
            // is shown and the switch keeps its new position without the server being told.
            private void setNotificationSetting(final int i) {
                final Connection con = new Connection(activity);

                if (con.isOnline()) {
                    // POST to set_notification_option with the value as a form field. The response
                    // is only logged and the error listener does nothing, so the switch is not
                    // turned back when the call fails.
                    StringRequest userGCMReg = new StringRequest(Request.Method.POST,
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/NotificationsTemplates/set_notification_option/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.d("rex :", response);

                                }
                            },
                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Sent as a form parameter, for example i = 1 gives
                            // allow_notification=1.
                            params.put("allow_notification", "" + i);
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            // Set Headers
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            return params;
                        }

                    };
                    AppController.getInstance().addToRequestQueue(userGCMReg);

                } else {
                    new ShowToastMessage(activity, getString(R.string.con));
                    ShowToastMessage.showToast();
                }
            }
        });
        // Uses roleId from declare to set up the tab row for the current role.
        tabsCases();
        // Position 0 is preselected for an "en" locale and position 2 (Arabic) for any other locale.
        if (LocaleHelper.getLanguage(activity).equalsIgnoreCase("en")) {
            changeLangSp.setSelection(0);
        } else {
            changeLangSp.setSelection(2);
        }
        // The selection listener is added from a global layout callback, after the preselection
        // above has been made. The callback removes itself first, so it adds the listener only
        // once even though layout passes repeat.
        changeLangSp.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Any exception here, for example from a spinner already unbound, is
                        // caught and leaves the spinner without a selection listener.
                        try {
                            changeLangSp.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            changeLangSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                    switch (position) {
                                        // Position 0 is the entry preselected for an en locale and
                                        // changes nothing.
                                        case 0:
                                            break;
                                        case 1:
                                            LocaleHelper.setLocale(activity, "en");
                                            startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            break;
                                        case 2:
                                            LocaleHelper.setLocale(activity, "ar");
                                            startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                            break;
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parentView) {
                                }

                            });
                        } catch (Exception e) {

                        }
                    }
                });

        // Runs last; once the server answers it may hide tabs that tabsCases has just set up.
        managePervilges();
        return classerHomeView;
    }

    /**
     * Asks the server which actions the user is denied and hides the tabs that depend on them. It
     * runs only when online; offline it shows a short toast and every tab stays as tabsCases left
     * it. It opens its own session stores and user list instead of using the fields, but reads the
     * same keys declare reads, so its roleId holds the same role id.
     */
    private void managePervilges() {
        final DBHelper DB = new DBHelper(activity);
        // When not in parent view this list must hold at least one user, since get(0) throws on an
        // empty list.
        final ArrayList<User> user = DB.getUserLogined();
        final SessionManager father = new SessionManager(activity, "Father");
        final SessionManager sId = new SessionManager(activity, "SID");
        final SessionManager role = new SessionManager(activity, "OTHERUSERS");
        // Read from the same OTHERUSERS key as the roleId field; the response handler below uses
        // this local copy.
        final String roleId = role.getSessionByKey("users");
        final SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");

        final Connection conn = new Connection(activity);
        if (conn.isOnline()) {
            final String uId;
            // In parent view the request is made for the id stored under fId in the Father session
            // instead of the logged-in user's own id.
            if (isParentView()) {
                uId = father.getSessionByKey("fId");
            } else {
                uId = user.get(0).getUserid();
            }
            // Example tail for school 12, user 345 and role 4:
            // &school_id=12&user_id=345&role_id=4&json=1. The school id comes from the SCHOOLID
            // key schooldid.
            String Url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.learning-portal.example/") + "/dynamicRoles/get_user_actions/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uId + "&role_id=" + roleId + "&json=1";
            Log.e("LIO ", Url);

            // The handler only changes visibility, so a tab hidden here stays hidden until the
            // fragment is created again.
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                // Expects an object whose sections each hold a deny array of objects with a name.
                // Each section is handled in its own try. A missing section or a bad entry throws
                // a JSONException that skips only that section, and the other sections still
                // apply.
                private void parseRes(String response) {
                    Log.e("RESponse ", response);
                    try {
                        boolean classeralibraryBol = false;
                        final JSONArray classeralibrary = new JSONObject(response).getJSONObject("classeralibrary").getJSONArray("deny");
                        // An empty deny list changes nothing; a name matches case-insensitively,
                        // and the first match stops the scan.
                        if (classeralibrary.length() != 0) {
                            for (int i = 0; i < classeralibrary.length(); i++) {
                                JSONObject obj = classeralibrary.getJSONObject(i);
                                String messageString = obj.getString("name");
                                if (messageString.equalsIgnoreCase("index")) {
                                    classeralibraryBol = true;
                                    break;
                                }
                            }
                            // Hidden for every role once index is denied in this section,
                            // whichever tab dl_check stands for in that role's layout.
                            if (classeralibraryBol) {
                                dl_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        boolean usersBol = false;
                        final JSONArray messages = new JSONObject(response).getJSONObject("users").getJSONArray("deny");
                        if (messages.length() != 0) {
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject obj = messages.getJSONObject(i);
                                String messageString = obj.getString("name");
                                // Example: {"users":{"deny":[{"name":"View_Profile"}]}} sets
                                // usersBol and hides the profile tab for every role.
                                if (messageString.equalsIgnoreCase("view_profile")) {
                                    usersBol = true;
                                    break;
                                }
                            }
                            if (usersBol) {
                                profile_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }

                    ///supportclaims
                    try {
                        boolean supportclaimsBol = false;
                        // dl_check is the support tab for role 2 (the library for the others), so a
                        // denied "View" on supportclaims hides it for role 2 only.
                        final JSONArray messages = new JSONObject(response).getJSONObject("supportclaims").getJSONArray("deny");
                        if (messages.length() != 0) {
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject obj = messages.getJSONObject(i);
                                String messageString = obj.getString("name");
                                if (messageString.equalsIgnoreCase("View")) {
                                    supportclaimsBol = true;
                                    break;
                                }
                            }
                            if (supportclaimsBol && roleId.equalsIgnoreCase("2")) {
                                dl_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }

                    try {
                        boolean messagesBool = false;
                        // A denied "index" or "view" on messages hides courses_nw_check, which is
                        // the mail tab for roles 4 and 2 (for 6 and 3 it is the courses tab and stays).
                        final JSONArray messages = new JSONObject(response).getJSONObject("messages").getJSONArray("deny");
                        if (messages.length() != 0) {
                            for (int i = 0; i < messages.length(); i++) {
                                JSONObject obj = messages.getJSONObject(i);
                                String messageString = obj.getString("name");
                                if (messageString.equalsIgnoreCase("index") || messageString.equalsIgnoreCase("view")) {
                                    messagesBool = true;
                                    break;
                                }
                            }
                            if (messagesBool && !roleId.equalsIgnoreCase("6") && !roleId.equalsIgnoreCase("3")) {
                                courses_nw_check.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {

                    }


                    try {
                        final JSONArray courses = new JSONObject(response).getJSONObject("courses").getJSONArray("deny");
                        if (courses.length() != 0) {
                            for (int i = 0; i < courses.length(); i++) {
                                JSONObject obj = courses.getJSONObject(i);
                                String messageString = obj.getString("name");
                                if (messageString.equalsIgnoreCase("browse_content")) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }, new Response.ErrorListener() {
                // Errors are ignored, so when the request fails no tab is hidden.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Set Headers
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    // Unlike the notification requests, this one also sends School-Token, taken
                    // from the SID key schoolId through the local sId that shadows the field.
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);
        } else {
            // Offline, nothing is requested, so no tab is hidden by permissions.
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives the five tab checkboxes the icons and destinations for the user's role. Roles 6 or 3,
     * role 4 and role 2 each get their own set; any other role hides the whole row and attaches no
     * listeners. Each listener repaints all five backgrounds, showing the touched tab's checked
     * icon, and then hands a new fragment to activity.loadFragments. A listener fires on any
     * change of its box, whether to checked or unchecked.
     */
    private void tabsCases() {
        // Roles 6 and 3: profile, courses (TeacherCourses), home (NewHomeFragment), digital
        // library and settings.
        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3")) {
            stdLayout.setVisibility(View.VISIBLE);
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Both branches set the same icons, so checking and unchecking look the same;
                    // only which box changed decides the result.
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
                    // A new fragment instance is created on every change and passed to
                    // MainActivity's loadFragments.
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
                    // The settings tab loads a fresh UserSettings in place of this one, which runs
                    // onCreateView and its server calls again.
                    activity.loadFragments(new UserSettings());
                }
            });

        } else if (roleId.equalsIgnoreCase("4")) {
            // Role 4: courses_nw_check becomes the mailbox tab and home_check the courses tab.
            // Each listener is followed by the resting icon for that box.
            stdLayout.setVisibility(View.VISIBLE);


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
            // Setting a background changes no checked state, so the listener attached just above
            // does not fire here.
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));

            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
                    // For this role home_check opens TeacherCourses, the fragment that
                    // courses_nw_check opens for roles 6 and 3.
                    activity.loadFragments(new TeacherCourses());
                }
            });
            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));

            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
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
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    } else {
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());
                }
            });
        } else if (roleId.equalsIgnoreCase("2")) {
            // Role 2: mail, dashboard, support and settings tabs. Here dl_check opens
            // TicketingSystem and home_check opens Dashboard.
            stdLayout.setVisibility(View.VISIBLE);

            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));

            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));

            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
                    // Dashboard is the home target for role 2 in place of NewHomeFragment.
                    activity.loadFragments(new Dashboard());
                }
            });
            home_check.setBackground(getResources().getDrawable(R.drawable.home_white));

            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            dl_check.setBackground(getResources().getDrawable(R.drawable.support_nw));

            setting_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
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
            // Only for role 2 is the settings tab drawn as selected from the start, matching the
            // screen being shown.
            setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));

        } else {
            // Other roles get no tab row and their checkboxes get no listeners. managePervilges
            // may still change their visibility inside the hidden row.
            stdLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows an empty options menu. It
        // runs because onAttach called setHasOptionsMenu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * True only when the ParentView session's ParentId equals the string 3; managePervilges then
     * queries for the stored father id.
     */
    public boolean isParentView() {
        return (new SessionManager(activity, "ParentView").getSessionByKey("ParentId").equals("3")) ? true : false;
    }

    private void listener() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The root must be focusable and hold focus to receive key events; otherwise this key
        // listener would never be called.
        classerHomeView.setFocusableInTouchMode(true);
        classerHomeView.requestFocus();
        classerHomeView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down is consumed without any action so that only the release navigates,
                    // and back never reaches the activity while this view has focus.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Roles 6 and 3 go to NewHomeFragment and every other role goes to UsersCard.
                    // The new fragment replaces whatever is in R.id.content without adding a
                    // back-stack entry.
                    if (roleId.equals("6") || roleId.equals("3")) {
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

    private void declare() {
        // Loads the logged-in users into the user field; managePervilges loads its own list
        // separately.
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        activity.setTitle(getString(R.string.action_settings));
        auth = new SessionManager(activity, "Auth");
        new DeviceLanguage();
        // Example: a device language of English gives lang eng, and any other value, such as
        // French, gives ara; lang is then sent as the Cllang header.
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        father = new SessionManager(activity, "Father");
        cooke = new SessionManager(activity, "Cooke");
        sId = new SessionManager(activity, "SID");
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // roleId must be set here before tabsCases, managePervilges' handler and the back-key
        // listener read it.
        roleId = otherUsers.getSessionByKey("users");
        // Clears the action bar's icon, shadow and background, leaving a transparent bar for this
        // screen.
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
    }

    /**
     * Database helper created in declare and used there to load the logged-in users.
     */
    private DBHelper DB;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets every bound view to null. A Volley callback that arrives after this throws on those
        // views, and the try blocks around the view updates catch the exception.
        ButterKnife.unbind(this);
    }

}
