/*
 * Shows the signed-in user's course list and, for some roles, a row of check boxes that act as
 * tabs and switch the host activity to other screens. On view creation it binds the views and
 * reads session values into fields in declare(). It then sends two Volley GET requests: the course
 * reply fills five index-aligned lists and the list adapter, and the user-actions reply hides
 * denied tabs. The role id from the OTHERUSERS session selects the endpoint, the JSON shape, the
 * title, the click behaviour and the tab layout, and declare() must run before anything that reads
 * it.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.app.classera.activities.BrowseContentActivity;
import com.app.classera.adapting.TeacherCoursesAdapter;
import com.app.classera.attendance.AttendanceActivity;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for showing teacher or student courses.<br>
 * It also setting the Tabs for the fragments.<br>
 */
public class TeacherCourses extends Fragment {

    /**
     * Host activity, cast and stored in onAttach. Every tab switch goes through its loadFragments,
     * and dialogs, toasts and session stores use it as their context.
     */
    MainActivity            activity;
    /**
     * Session stores opened by name. mainURLAndAccessToken is opened in onCreateView and the
     * others in declare(), so none of them may be read before those run.
     */
    private SessionManager  mainURLAndAccessToken, otherUsers,
            cooke, auth, sId;
    /**
     * Course list whose row positions are the indexes used into the five course lists.
     */
    @Bind(R.id.list_of_t_courses)
    ListView                listOfTCourses;
    /**
     * Tab row container; tabsCases makes it visible only for roles "6", "3" and "4".
     */
    @Bind(R.id.tabstd)
    LinearLayout stdLayout;
    /**
     * The five boxes below serve as tabs, and what each one opens depends on the role. For role
     * "4", courses_nw_check opens the mail screen and home_check opens the courses screen.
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
     * Empty-state text. It is made visible only when the course reply contains "error" and no
     * course id was parsed.
     */
    @Bind(R.id.no_cs)
    TextView no_cs;

    /**
     * Parallel lists filled by the course reply. Entry i of every list belongs to the same course
     * and to row i of the list view.
     */
    ArrayList<String>       courseIds, courseTitles, courseImages,
            teacherId, lectureId;
    private View            teacherCoursesView;
    AppBarLayout            mAppBarLayout;
    /**
     * roleId holds the OTHERUSERS "users" value compared as a string such as "6". lang holds the
     * "eng" or "ara" code sent in the Cllang header.
     */
    private String roleId, language, lang;
    String stay;

    /**
     * This method is responsible for removing the menu icon.
     * @param menu the menu.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing after the super call empties the menu each time it is prepared, so no action
        // item shows while this fragment is on screen.
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    /**
     * The method name is self explained.<br>
     * @param savedInstanceState the save instance object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the framework would not call this fragment's menu callbacks, and the
        // menu would not be cleared.
        setHasOptionsMenu(true);
    }

    /**
     * The method name is self explained.<br>
     * @param inflater the inflater object.
     * @param container the container.
     * @param savedInstanceState the instance object.
     * @return the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        teacherCoursesView = inflater.inflate(R.layout.fragment_t_courses,
                container, false);

        // Must come before any use of the bound fields. The generated ViewBinder fills them and
        // throws if an id is missing from fragment_t_courses.
        ButterKnife.bind(this, teacherCoursesView);

        // Opened before declare() and getTheCourses(), which read its "url" and "acc" keys when
        // building both request URLs.
        mainURLAndAccessToken  = new SessionManager(activity, "URLANDACCESS");

        // Installs a new in-memory default cookie handler for the whole process each time the view
        // is created, replacing any handler set earlier.
        CookieHandler.setDefault(new CookieManager());

        // declare() sets roleId, lang, auth, sId and fresh empty course lists. The four calls that
        // follow all read those fields.
        declare();

        // tracking screen name
        AppController.getInstance().trackScreenView("Teacher Courses Fragment");

        // Only queues the course request. The list fills later, when the reply arrives on the main
        // thread after this method has returned the view.
        getTheCourses();

        managePervilges();
        browseContentListener();

        // Volley delivers the actions reply after onCreateView returns, so the listeners and
        // tab-row visibility set here are always in place before any tab is hidden.
        tabsCases();

        return teacherCoursesView;
    }



    /**
     * Returns true only when the "ParentId" value in the ParentView session is exactly "3".
     * managePervilges then queries actions for the stored father id instead of the logged-in user.
     */
    public boolean isParentView(){
        SessionManager parentView = new SessionManager(activity, "ParentView");
        String parentId= parentView.getSessionByKey("ParentId");
        return parentId.equals("3");
    }



    /**
     * This method is responsible for manage pervileges.<br>
     * It hides the tabs the user is denied.
     */
    private void managePervilges() {

        // The non-parent branch below reads row 0 of this list, so it needs at least one logged-in
        // user row in the database.
        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userData = DB.getUserLogined();

        SessionManager father = new SessionManager(activity, "Father");

        // These local sId and auth stores shadow the fields of the same names. The request's
        // getHeaders below captures these locals.
        final SessionManager sId = new SessionManager(activity, "SID");
        // The same OTHERUSERS "users" value that declare() stores as roleId; it is sent as
        // role_id.
        String uSers=(new SessionManager(activity, "OTHERUSERS").getSessionByKey("users"));
        SessionManager schooldIdChat  = new SessionManager(activity, "SCHOOLID");
        final SessionManager auth = new SessionManager(activity, "Auth");



        new Connection(activity);
        // When offline no request is made and only a toast appears, so every tab keeps its current
        // visibility.
        if(Connection.isOnline()) {
            String uID;



            // In parent view the actions are fetched for the father's "fId"; otherwise they are
            // fetched for the first logged-in user's id.
            if(isParentView()){
                uID = father.getSessionByKey("fId");
            }else{
                uID = userData.get(0).getUserid();
            }


            // The base URL and the access-token query come from the URLANDACCESS session or from
            // fixed strings, depending on CustomParam.school. The path
            // dynamicRoles/get_user_actions follows, then school_id, user_id and role_id, and
            // json=1 ends the query.
            String getUserServiceLinkByRoleAndSchool_id =(CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                    mainURLAndAccessToken.getSessionByKey("url") :
                    "https://api.school-portal.example/")+"/"+"dynamicRoles/" + "get_user_actions/?"+
                    (CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                            mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER")+
                            "&school_id="+schooldIdChat.getSessionByKey("schooldid")+"&user_id="+uID+
                            "&role_id="+uSers+"&json=1";

            // On success Volley passes the raw body to onResponse. The error listener below is
            // empty, so a failed call leaves every tab shown.
            StringRequest userActionsRequest =  new StringRequest(Request.Method.GET,
                    getUserServiceLinkByRoleAndSchool_id,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes( response);
                }

                // Four independent blocks each parse the body again and read one section's "deny"
                // array. A missing section, a missing "deny" key or a non-JSON body throws inside
                // that block only, so the remaining sections are still checked.
                private void parseRes(String response) {

                    Log.e("RESponse ", response);
                    boolean dontshow;


                    try {
                        dontshow = false;
                        // Example: for the body {"users":{"deny":[{"name":"VIEW_PROFILE"}]}} this
                        // lookup throws and the block is skipped. The next block then matches
                        // view_profile ignoring case and hides profile_check.
                        JSONObject json = new JSONObject(response).getJSONObject("classeralibrary");
                        JSONArray denyList  = json.getJSONArray("deny");
                        if (denyList.length() != 0) {
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject tags = denyList.getJSONObject(i);
                                // The loop stops at the first matching name. A deny list that has
                                // no "index" entry leaves dl_check as it is.
                                if(tags.getString("name").equalsIgnoreCase("index")){
                                    dontshow= true;
                                    break;
                                }

                            }
                            // GONE removes the tab from the layout rather than leaving an empty
                            // slot in the row.
                            if(dontshow)
                                dl_check.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {

                    }


                    try {
                        dontshow = false;
                        // Same pattern for the users section, where only a denied "view_profile"
                        // action hides the profile tab.
                        JSONObject json = new JSONObject(response).getJSONObject("users");
                        JSONArray denyList  = json.getJSONArray("deny");
                        if (denyList.length() != 0) {
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject tags = denyList.getJSONObject(i);
                                if(tags.getString("name").equalsIgnoreCase("view_profile")){
                                    dontshow= true;
                                    break;
                                }

                            }
                            if(dontshow)
                                profile_check.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {

                    }

                    try {
                        dontshow = false;
                        // This also hides dl_check, but only for role "2", where it would be the support
                        // tab (for the others it is the library). Nothing here ever makes a tab visible again.
                        JSONObject json = new JSONObject(response).getJSONObject("supportclaims");
                        JSONArray denyList  = json.getJSONArray("deny");
                        if (denyList.length() != 0) {
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject tags = denyList.getJSONObject(i);
                                // equalsIgnoreCase means "View", "view" and "VIEW" all count as a
                                // denial here.
                                if(tags.getString("name").equalsIgnoreCase("View")){
                                    dontshow= true;
                                    break;
                                }

                            }
                            if(dontshow && roleId.equalsIgnoreCase("2"))
                                dl_check.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {

                    }


                    try {
                        dontshow = false;
                        // Either "index" or "view" under "messages" is enough to hide
                        // courses_nw_check where it is the mail tab, i.e. not for roles "6" and "3".
                        JSONObject json = new JSONObject(response).getJSONObject("messages");
                        JSONArray denyList  = json.getJSONArray("deny");
                        if (denyList.length() != 0) {
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject tags = denyList.getJSONObject(i);
                                String value = tags.getString("name");
                                if(value.equalsIgnoreCase("index") || value.equalsIgnoreCase("view")){
                                    dontshow= true;
                                    break;
                                }

                            }
                            if(dontshow && !roleId.equalsIgnoreCase("6") && !roleId.equalsIgnoreCase("3"))
                                courses_nw_check.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {

                    }
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                // Headers are sent with the request: Authtoken from the Auth session's "auth" key
                // and School-Token from the SID session's "schoolId" key.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken",auth.getSessionByKey("auth"));
                    params.put("School-Token",sId.getSessionByKey("schoolId"));
                    return params;
                }

            };

            // Added to the app-wide request queue. The reply arrives later on the main thread and
            // runs parseRes there.
            AppController.getInstance().addToRequestQueue(userActionsRequest);

        } else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * The method is responsible for showing pop up with suitable list to open
     * according to user role.<br>
     */
    private void browseContentListener() {
        // Role "6" opens the course content directly. Every other role, "3" included, gets the
        // options dialog from teacherCase.
        listOfTCourses.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long id) {

                // position indexes the parallel lists directly. This holds because the adapter was
                // built from these same lists in the same order.
                if (roleId.equalsIgnoreCase("6")) {
                    // Passes the course id, title and teacher id. For role "6" the teacherId entry
                    // is the Teacher user_id from the student-courses reply.
                    startActivity(new Intent(activity, BrowseContentActivity.class)
                            .putExtra("cId", courseIds.get(position))
                            .putExtra("cName", courseTitles.get(position))
                            .putExtra("tId", teacherId.get(position))
                    );
                } else {
                    // teacher case
                    teacherCase(position);
                }

            }

        });
    }

    /**
     * This method is responsible for showing the option according to the user
     * role.<br>
     *
     * @param position the position of the clicked course.
     */
    private void teacherCase(final int position) {
        // Builds a dialog listing three actions for the clicked course. Each choice starts an
        // activity and passes that course's id.
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity);
        builderSingle.setTitle(getString(R.string.optionss));

        // The order of these adds fixes row indexes 0, 1 and 2, which the switch below maps to
        // screens. Reordering the adds requires reordering the cases.
        final ArrayList<String> arrayAdapter = new ArrayList<String>();
        arrayAdapter.add(0, activity.getString(R.string.assignmentss));
        arrayAdapter.add(1, activity.getString(R.string.attendss));
        arrayAdapter.add(2, activity.getString(R.string.manage_content));

        final ArrayAdapter<String> arrayAdapter1 = new ArrayAdapter<String>(
                activity, android.R.layout.simple_list_item_1, arrayAdapter);

        // The negative button only dismisses the dialog and opens nothing.
        builderSingle.setNegativeButton(getString(R.string.ignor),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        // The listener receives the tapped row index as which. For example, tapping the second row
        // gives 1 and opens AttendanceActivity for courseIds at position.
        builderSingle.setAdapter(arrayAdapter1,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            startActivity(new Intent(activity,
                                    TeacherAssignmentLists.class).putExtra(
                                    "cId", courseIds.get(position)));
                            break;

                        case 1:
                            startActivity(new Intent(activity,
                                    AttendanceActivity.class).putExtra(
                                    "cId", courseIds.get(position)));


                            break;
                        case 2:

                            // This path passes only the course id and title, not a teacher id as
                            // the role "6" path does.
                            startActivity(new Intent(activity,
                                    BrowseContentActivity.class)
                                    .putExtra("cId", courseIds.get(position))
                                    .putExtra("cName", courseTitles.get(position)));
                            break;

                        default:
                            break;
                        }
                    }
                });
        builderSingle.show();
    }

    /**
     * Wires the tab boxes for the current role. Roles "6" and "3" share one mapping, and role "4"
     * uses a different mapping for courses_nw_check and home_check. Role "2" and any other role
     * get no listeners, and their tab row keeps the visibility set in the layout file.
     */
    private void tabsCases() {

        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3") ) {



            stdLayout.setVisibility(View.VISIBLE);

            // Each tab listener first sets all five backgrounds so that only its own tab shows the
            // checked drawable, then loads that tab's fragment. Both branches apply the same
            // drawables, so the look and the screen change on any toggle of the box.
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));

                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }


                    activity.loadFragments(new ProfileFragment());

                }
            });

            // The courses tab starts with the checked drawable, since this fragment is the courses
            // screen for these roles.
            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        // Order across these five calls does not matter; only the final set of
                        // drawables does.
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    // Loads a fresh TeacherCourses, which inflates a new view, reads the sessions
                    // again and sends both requests again.
                    activity.loadFragments(new TeacherCourses());

                }
            });
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.noti_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());

                }
            });
    }else if (roleId.equalsIgnoreCase("4")) {

            // For role "4" the same five boxes open different screens: courses_nw_check opens
            // MailBox and home_check reloads this courses screen.
            stdLayout.setVisibility(View.VISIBLE);

            // The starting drawables are set here: profile unchecked, mail unchecked, and
            // home_check, the courses tab for this role, checked.
            profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon_checked));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new ProfileFragment());

                }
            });

            courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
            // The mail tab swaps in mail_nw_checked while home_check reverts to the plain courses
            // drawable.
            courses_nw_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw_checked));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }
                    activity.loadFragments(new MailBox());

                }
            });
            // Here home_check, not courses_nw_check, shows the checked courses drawable, because
            // it is the tab that reloads TeacherCourses.
            home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
            home_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw_checked));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));

                    }

                    activity.loadFragments(new TeacherCourses());


                }
            });
            dl_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib_checked));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw));
                    }else{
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
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // do something, the isChecked will be
                    // true if the switch is in the On position
                    if(isChecked){

                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }else{
                        profile_check.setBackground(getResources().getDrawable(R.drawable.profile_icon));
                        courses_nw_check.setBackground(getResources().getDrawable(R.drawable.mail_nw));
                        home_check.setBackground(getResources().getDrawable(R.drawable.courses_nw));
                        dl_check.setBackground(getResources().getDrawable(R.drawable.dig_lib));
                        setting_check.setBackground(getResources().getDrawable(R.drawable.settings_nw_checked));
                    }
                    activity.loadFragments(new UserSettings());

                }
            });

        }else if (roleId.equalsIgnoreCase("2")) {
        }
    }



    /**
     * This method is responsible for getting teacher or student course
     * according to the json from the server.
     */
    private void getTheCourses() {

        // Roles "6" and "3" ask for student courses, and parseRes below reads that reply's shape for
        // both.
        String requestLink;
        // Both links join the base URL, a slash, the endpoint path and the access-token query, in
        // the same way as the actions URL.
        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3") ) {
            requestLink = ((CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                    mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "/"+"courses/" + "get_student_courses?"+
                    (CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                            mainURLAndAccessToken.getSessionByKey("acc"): "access_token=ACCESS_TOKEN_PLACEHOLDER"));
        } else {
            // The char '/' concatenated onto the String yields the same slash as "/" does in the
            // other branch.
            requestLink = ((CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                    mainURLAndAccessToken.getSessionByKey("url"): "https://api.school-portal.example/")+'/'+"Teachers/" + "get_teacher_courses?"+
                    (CustomParam.school== CustomParam.SCHOOL.CLASSERA?
                            mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"));
        }

        // On success the body goes through parseRes and then the empty-state check. On failure
        // only a toast appears.
        StringRequest coursesRequest = new StringRequest(
                Request.Method.GET, requestLink,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                        parseRes(res);

                        Log.d ("re stds :", res);

                        // The check runs after parseRes, so courseIds already reflects whatever
                        // entries the reply produced.
                        try {

                            // A body containing "error" shows no_cs only when parsing produced
                            // no courses. An error body is not a JSON array, so parseRes
                            // throws inside its catch and sets no adapter.
                            if(res.contains("error") && courseIds.isEmpty())
                                no_cs.setVisibility(View.VISIBLE);
                        }catch (Exception v){

                        }
                    }

                    // Fills the five lists from the body, choosing the JSON shape by the same role
                    // test as the URL. The adapter is set only after the whole array has parsed.
                    private void parseRes(String jsonString) {

                        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3") ) {
                            try {

                                // Student shape: each element holds a Course object with id, icon
                                // and title, a Lecture object with id, and a Teacher object with
                                // user_id.
                                JSONArray jsonarray = new JSONArray(jsonString);
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    // declare() creates the lists empty for each view, so add(i,
                                    // …) with rising i appends and keeps entry i aligned across
                                    // all five lists.
                                    courseIds.add(i,
                                            jsonarray.getJSONObject(i)
                                                    .getJSONObject("Course")
                                                    .getString("id"));

                                    // replaceAll collapses each run of whitespace to a single
                                    // space. For example, a line break followed by two spaces
                                    // inside the icon value becomes one space.
                                    courseImages
                                            .add(i,
                                                    jsonarray.getJSONObject(i)
                                                            .getJSONObject(
                                                                    "Course")
                                                            .getString("icon")
                                                            .replaceAll(
                                                                    "\\s+", " "));
                                    courseTitles
                                            .add(i,
                                                    jsonarray
                                                            .getJSONObject(i)
                                                            .getJSONObject(
                                                                    "Course")
                                                            .getString("title"));

                                    lectureId
                                            .add(i,
                                                    jsonarray
                                                            .getJSONObject(i)
                                                            .getJSONObject(
                                                                    "Lecture")
                                                            .getString("id"));
                                    teacherId
                                            .add(i,
                                                    jsonarray
                                                            .getJSONObject(i)
                                                            .getJSONObject(
                                                                    "Teacher")
                                                            .getString(
                                                                    "user_id"));

                                }

                                // Reached only if every element parsed. If an element lacks a key,
                                // the catch skips this call and entries added before it stay in
                                // the lists, so no_cs also stays hidden.
                                setTheAdapter();
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                // Teacher shape: each element wraps one LectureDetailsView object
                                // that holds course_id, icon_url, course_title and lecture_id.
                                JSONArray jsonarray = new JSONArray(jsonString);
                                for (int i = 0; i < jsonarray.length(); i++) {

                                    JSONObject childJSONObject = jsonarray
                                            .getJSONObject(i)
                                            .getJSONObject("LectureDetailsView");

                                    courseIds
                                            .add(i,
                                                    childJSONObject
                                                            .getString("course_id"));

                                    courseImages.add(
                                            i,
                                            childJSONObject
                                                    .getString("icon_url")
                                                    .replaceAll("\\s+", " "));
                                    courseTitles.add(
                                            i,
                                            childJSONObject
                                                    .getString("course_title"));

                                    lectureId
                                            .add(i,
                                                    childJSONObject
                                                            .getString("lecture_id"));
                                    teacherId
                                            .add(i,
                                                    childJSONObject
                                                            .getString("lecture_id"));

                                }

                                setTheAdapter();
                            } catch (Exception e) {

                            }
                        }

                    }

                    // The adapter receives course ids, titles, icons and teacherId, but not
                    // lectureId.
                    private void setTheAdapter() {
                        listOfTCourses.setAdapter(new TeacherCoursesAdapter(
                                activity, courseIds, courseTitles, courseImages,
                                teacherId));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure only shows this toast. The list stays
                        // without an adapter and no_cs stays hidden.
                        Toast.makeText(activity,
                                activity.getString(R.string.noresultss),
                                Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                // Unlike the actions request, these headers read the auth and sId fields set in
                // declare(). Cllang carries the "eng" or "ara" code.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token",sId.getSessionByKey("schoolId"));
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(coursesRequest
        );
    }

    /**
     * Sets up the action bar, session stores, language code, role id, empty course lists and
     * title. The rest of the fragment reads these fields, so this runs right after binding and
     * before any request.
     */
    private void declare() {
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);

        auth = new SessionManager(activity, "Auth");
        // Only a device language equal to "english", ignoring case, yields "eng". Every other
        // value, for example "french", yields "ara".
        language = new DeviceLanguage().getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        // roleId decides the URL, the JSON shape, click handling, tabs and title throughout this
        // class.
        roleId = otherUsers.getSessionByKey("users");

        cooke = new SessionManager(activity, "Cooke");
        sId = new SessionManager(activity, "SID");

        // New empty lists on each view creation keep indexes aligned from zero for the next course
        // reply.
        courseIds = new ArrayList<String>();
        courseTitles = new ArrayList<String>();
        courseImages = new ArrayList<String>();
        teacherId = new ArrayList<String>();
        lectureId = new ArrayList<String>();

        // Roles "6" and "3" get the student-courses title; every other role gets the R.string.tac
        // title.
        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3") ) {
            activity.setTitle(activity.getResources().getString(R.string.student_courses));
        } else {
            activity.setTitle(activity.getResources().getString(R.string.tac));
        }

        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setElevation(0);
        // A transparent background lets the content behind show through the action bar.
        activity.getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(
                        android.R.color.transparent)));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing before the super call means this fragment adds no items of its own to the menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Activity cont) {
        super.onAttach(cont);
        // The cast requires the host to be MainActivity, and any other host throws
        // ClassCastException here. It is stored now because onCreateView and every helper use it.
        this.activity = (MainActivity) cont;
        setHasOptionsMenu(true);
    }

    public static TeacherCourses newInstance(String text) {

        // Returns a new fragment with an empty arguments bundle.
        TeacherCourses f = new TeacherCourses();
        Bundle b = new Bundle();

        f.setArguments(b);

        return f;
    }

    public void BackButtonPressed() {

    }

    /**
     * This method is responsible for destroy the view of the fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets all eight bound view fields to null through the generated ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

}
