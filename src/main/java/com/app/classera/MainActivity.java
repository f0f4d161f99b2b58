/*
 * Builds the signed-in user's main screen: a navigation drawer whose menu depends on the stored
 * role id and on whether the parent view is active, a header with profile, school and score
 * details, and a content area that loadFragments swaps. onCreate runs Declare first, which opens
 * the session stores, inflates an initial menu and loads the logged-in user from the local
 * database; init then refreshes the profile header and school list over the network. getStatus
 * fetches school settings and may re-inflate the menu, and both its success and error callbacks
 * then call managePervilges, which hides single drawer items named in the server's deny lists.
 * Further Volley requests fetch the unseen notification count, register the device for role id
 * "6", and log the user out.
 */
package com.app.classera;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.activities.CalendarActivity;
import com.app.classera.activities.CalendarParentActivity;
import com.app.classera.activities.CallChildrenActivity;
import com.app.classera.activities.ParentActivity;
import com.app.classera.activities.TopUsersListActivity;
import com.app.classera.activities.W3WMapsActivity;
import com.app.classera.attendance.AttendanceActivity;
import com.app.classera.bus_tracking.LocationService;
import com.app.classera.bus_tracking.MapsActivity;
import com.app.classera.classera_chat.ChatUsersList;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Father;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.Absences;
import com.app.classera.fragments.Announcements;
import com.app.classera.fragments.Assessments;
import com.app.classera.fragments.BehaviorFragment;
import com.app.classera.fragments.CourseMaterial;
import com.app.classera.fragments.Dashboard;
import com.app.classera.fragments.DiscussionFragment;
import com.app.classera.fragments.EPortfolio;
import com.app.classera.fragments.Exam;
import com.app.classera.fragments.ExpensesFragment;
import com.app.classera.fragments.GradeFragment;
import com.app.classera.fragments.Homeworks;
import com.app.classera.fragments.MailBox;
import com.app.classera.fragments.NewHomeFragment;
import com.app.classera.fragments.ProfileFragment;
import com.app.classera.fragments.ReportCard;
import com.app.classera.fragments.SchoolList;
import com.app.classera.fragments.StudentSchedule;
import com.app.classera.fragments.TeacherCourses;
import com.app.classera.fragments.TicketingSystem;
import com.app.classera.fragments.UsersCard;
import com.app.classera.fragments.VCRFragmentV;
import com.app.classera.fragments.Videos;
import com.app.classera.fragments.WeeklyStudyPlan;
import com.app.classera.pushnoti.NotificationListActivity;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.serverside.requests.UserInfo;
import com.app.classera.util.AppController;
import com.app.classera.util.CasheUtil;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.NotiJob;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.UserInformation;
import com.app.classera.util.imageutil.ImageLoad;
import com.app.classera.utilclass.CustomParam;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;

import de.hdodenhof.circleimageview.CircleImageView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own drawer item listener, attached by Declare through
 * setNavigationItemSelectedListener(this). The listener sits on the NavigationView, not on a menu,
 * so it keeps working after getStatus clears and re-inflates the menu.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Named session stores, each built with a store name and read with getSessionByKey.
     * mainURLAndAccessToken gives the base url ("url") and the access-token query fragment ("acc")
     * for every request that uses CustomParam.SCHOOL.CLASSERA. auth, sId and schooldIdChat give
     * header and query values, and otherUsers holds the role id under "users".
     */
    private SessionManager auth, cooke, chating, mainURLAndAccessToken, sId,  schooldIdChat, otherUsers;
    /**
     * language is the device language name from DeviceLanguage. lang is the value sent in every
     * Cllang header: "eng" when language equals "english" in any case, otherwise "ara".
     */
    private String language, lang;
    /**
     * Local database created in Declare. It gives the logged-in user and father records, and
     * showLogoutDialog wipes it.
     */
    private DBHelper DB;

    /**
     * Keeps registerReceiver from registering mRegistrationBroadcastReceiver twice. It is true
     * from the registration in onResume (or a later call) until onPause unregisters the receiver
     * and resets it.
     */
    private boolean isReceiverRegistered;

    /**
     * Store that gives the father id "fId", which becomes uID whenever isParentView is true.
     */
    private SessionManager father;
    /**
     * Father records loaded from DB in the parent branch of InitHeaderItems. Entry 0 fills the
     * main header name, school and badge.
     */
    ArrayList<Father> fatherData;
    /**
     * Local broadcast receiver for the "registrationComplete" action, built in onCreate and
     * registered or unregistered with the resume/pause cycle.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Plain string holder. The code here only reads and writes it through getStr and setString.
     */
    String homeOrOther;
    /**
     * Request code that links the location permission request in onCreate to the check in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 2;
    /**
     * User id for the privilege and notification requests, set just before each one: the father's
     * "fId" in parent view, otherwise the id of the first logged-in user in userArrayList.
     */
    private String uID;

    /**
     * The header views below are bound by ButterKnife.bind in onCreate, so they are null until
     * that call.
     */
    @Bind(R.id.header_id_l)
    RelativeLayout shadowLayout;

    @Bind(R.id.user_big_img)
    ImageView userBigImage;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawer;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.nav_view)
    NavigationView navigationView;

    @Bind(R.id.header_id)
    RelativeLayout layoutHeader;

    @Bind(R.id.userfirstname_header)
    TextView firstName;

    /**
     * Second header line. The code puts the school name, or grade and school, here, and
     * getSchoolList turns it into a button that opens SchoolList when the user has any schools.
     */
    @Bind(R.id.userlastname_header)
    TextView email;

    /**
     * Child name and child avatar are shown only in parent view, where InitHeaderItems makes them
     * visible and fills them from the logged-in user record.
     */
    @Bind(R.id.userfirstnamechild_header)
    TextView firstNameChild;

    @Bind(R.id.userimg_header)
    CircleImageView userImage;

    @Bind(R.id.userimgchildd_header)
    CircleImageView userImageChild;

    /**
     * Badge image for the score. InitHeaderItems sets it from a color name, and "Green" is the
     * fallback for unknown names.
     */
    @Bind(R.id.user_score_nav_bar_img)
    ImageView scoreImg;

    /**
     * Rounded score text. It is set to INVISIBLE in parent view. Outside parent view, tapping it
     * or score_label opens TopUsersListActivity.
     */
    @Bind(R.id.user_score_nav_bar)
    TextView score;

    @Bind(R.id.score_label)
    TextView score_label;

    /**
     * Role id string read from the "users" key of the OTHERUSERS store. Declare, getStatus,
     * loadCheck and InitHeaderItems compare it with string literals to choose menus, the first
     * fragment and the header text.
     */
    String roleId;

    /**
     * Logged-in users from DB.getUserLogined. The code reads entry 0 throughout, so it expects the
     * list to hold at least one user once Declare has run.
     */
    private ArrayList<User> userData;

    @Bind(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;

    /**
     * Notification bell and unseen counter. getNotifications sets the counter text, and a tap on
     * either view opens NotificationListActivity.
     */
    @Bind(R.id.noti_ic_header)
    ImageView noti_ic_header;

    @Bind(R.id.noti_count_head)
    TextView noti_count_head;

    /**
     * Store read under key "noD". The value "noDi" (any case) picks the *_without_disc drawer
     * menus for role id "6".
     */
    private SessionManager sessionNoDisc;
    /**
     * A second list from DB.getUserLogined, loaded at the end of Declare. Its entry 0 gives uID
     * outside parent view.
     */
    private ArrayList<User> userArrayList;
    /**
     * Badge color name from the father or user record. InitHeaderItems switches on it, and the
     * match is case-sensitive.
     */
    private String userScoreImageColorName;

    private UserInfo userInfoSync;

    /**
     * Score rounded to a whole number as a string, or "0" when the stored score doesn't parse.
     */
    private String finalScore;

    private int[] colors;

    /**
     * Sets up the screen in a fixed order. Views are bound first, then the session stores, menu
     * and user data, then the first fragment. After that come the role id "6" extras, the
     * receiver, the settings/privileges chain, the notification channel and the Firebase topic and
     * token calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout and the network setup below.
        Fabric.with(this, new Crashlytics());
        // Uses fade animations for this activity's transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_main);
        // Must run after setContentView so every @Bind field finds its view. Declare and init use
        // those fields straight away.
        ButterKnife.bind(this);
        // Opened before init because refreshProfileData and getSchoolList build their URLs from
        // its "url" and "acc" keys.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        // Order matters. Declare sets roleId, DB, userData, userArrayList, auth, sId and lang, and
        // init, loadCheck and getNotifications all read these.
        Declare();
        init();
        // Reads the same key Declare already read into roleId. loadCheck below branches on this
        // value.
        roleId = otherUsers.getSessionByKey("users");
        // Shows the first fragment. The two intent checks below can still replace it.
        loadCheck();

        // getStringExtra returns null when "msgBack" is absent. The NullPointerException from
        // equalsIgnoreCase is caught and ignored, so MailBox is loaded only when the extra equals
        // "backToList".
        try {
            if (getIntent().getStringExtra("msgBack").equalsIgnoreCase("backToList")){
                loadFragments(new MailBox());
            }
        }catch (Exception e){
        }

        // Same pattern for "move". It runs after the mailbox check, so if both extras match, the
        // TeacherCourses replacement commits last and is the one shown.
        try {
            if (getIntent().getStringExtra("move").equalsIgnoreCase("courses")){
                loadFragments(new TeacherCourses());
            }
        }catch (Exception e){
        }

        // Only role id "6" gets the tracking registration, the location job or service, and the
        // notification fetch here. InitHeaderItems also calls getNotifications at its end for
        // every role, so this role fetches the count more than once.
        if (roleId.equalsIgnoreCase("6")) {
            Connection connection = new Connection(this);
            if (connection.isOnline()) {
                // Registration needs a connection. userData comes from Declare, and entry 0 is the
                // user id sent.
                registerTheUserToBusTracking(userData.get(0).getUserid());
            }
            // Without fine location permission, nothing starts here. The job or service waits for
            // onRequestPermissionsResult to report a grant for REQUEST_LOCATION.
            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                }, REQUEST_LOCATION);
            } else {
                // On API 26 (O) and above, a JobScheduler job with id 11 runs NotiJob once any
                // network is available. Scheduling the same id again replaces the pending job.
                // Older versions start LocationService directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    JobScheduler jobScheduler = (JobScheduler)getSystemService( Context.JOB_SCHEDULER_SERVICE );
                    JobInfo jobInfo = new JobInfo.Builder( 11, new ComponentName( this, NotiJob.class ) )
                            .setRequiredNetworkType( JobInfo.NETWORK_TYPE_ANY )
                            .build();
                    jobScheduler.schedule( jobInfo );
                }else {
                    Intent mServiceIntent = new Intent(MainActivity.this, LocationService.class);
                    startService(mServiceIntent);
                }
            }
            // Fetches the unseen count and wires the bell clicks for this role.
            getNotifications();
        }

        // Reacts to the local "registrationComplete" broadcast. It reads the default preference
        // flag "sentTokenToServer" (false when absent) and calls registerReceiver while the flag
        // is false. registerReceiver does nothing while isReceiverRegistered is already true.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);
                if (!sentToken){
                    registerReceiver();
                }
            }
        };

        // Starts the settings-then-privileges chain. getStatus re-inflates the menu first, and its
        // callbacks then run managePervilges on the final menu.
        getStatus();

        // Notification channels exist only from API 26. The id and the visible name come from the
        // same string resource, and creating a channel that already exists on each onCreate does
        // not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_id);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Subscribes this device to the "weather" topic. The result only produces a debug log of
        // "done" or "fail".
        FirebaseMessaging.getInstance().subscribeToTopic("weather")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        String msg = "done";
                        if (!task.isSuccessful()) {
                            msg = "fail";
                        }
                        Log.d("", msg);
                    }
                });

        // Gets the current Firebase instance id token. On success the token is handed to
        // ApiRequestsHelper.setRegUserData. On failure it is logged with the exception and nothing
        // is sent.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w("XX", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Get new Instance ID token
                        String token = task.getResult().getToken();

                        String msg = token;
                        new ApiRequestsHelper(MainActivity.this).setRegUserData(msg);
                        }
                });
    }

    /**
     * Fetches the actions the server denies this user and hides matching drawer items. It must run
     * after getStatus has inflated the final menu, because clearing and re-inflating the menu
     * would bring hidden items back. When offline it shows the connection toast and hides nothing.
     */
    private void managePervilges() {
        Connection connection = new Connection(MainActivity.this);
        if (connection.isOnline()) {

            // uID is chosen by view mode: the father id in parent view, otherwise the first
            // logged-in user.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            // For CustomParam.SCHOOL.CLASSERA, the base url and the access fragment come from the
            // URLANDACCESS store; any other school uses a fixed base and a fixed access_token
            // fragment. The fragment is inserted right after "?", so the stored "acc" value is
            // expected to be a full key=value pair. school_id, user_id, role_id and json=1 follow.
            String userActionsLink = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") +
                    "/dynamicRoles/get_user_actions/?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                    "&school_id=" + schooldIdChat.getSessionByKey("schooldid") +
                    "&user_id=" + uID +
                    "&role_id=" + roleId +
                    "&json=1";

            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, userActionsLink,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String res) {
                            parseRes(res);
                        }

                        // Each module is checked in its own try block against a fresh JSONObject
                        // of the response. A missing module key, a missing "deny" array or an
                        // entry without "name" only skips that module, and the others still run.
                        private void parseRes(String res) {
                            Log.e("RESponse ", res);

                            // Flag shared by most of the blocks below. Each block resets it to
                            // false before scanning, so a match in one module never hides an item
                            // of another.
                            boolean dontshow = false;

                            try {

                                // Expected shape: {"grades": {"deny": [{"name": "View"}, ...]},
                                // ...}. For example, deny names ["edit", "view"] match "View"
                                // case-insensitively at the second entry, so the loop breaks and
                                // the grades item is hidden.
                                JSONObject privileges = new JSONObject(res).getJSONObject("grades");
                                JSONArray denyList = privileges.getJSONArray("deny");

                                // An empty deny list leaves the item visible. Items hidden this
                                // way are never shown again by this method.
                                if (denyList.length() != 0) {

                                    for (int i = 0; i < denyList.length(); i++) {
                                        JSONObject gradeObject = denyList.getJSONObject(i);
                                        String denyKey = gradeObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        // If the current menu has no grades item, findItem returns
                                        // null. The call then throws into this block's catch and
                                        // the other modules are unaffected.
                                        navigationView.getMenu().findItem(R.id.grades).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            dontshow = false;

                            try {
                                // Calendar hides when the events deny list contains "index",
                                // "feed" or "view" in any case.
                                JSONObject privileges = new JSONObject(res).getJSONObject("events");
                                JSONArray denyList = privileges.getJSONArray("deny");

                                if (denyList.length() != 0) {

                                    for (int i = 0; i < denyList.length(); i++) {
                                        JSONObject gradeObject = denyList.getJSONObject(i);
                                        String denyKey = gradeObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("index") || denyKey.equalsIgnoreCase("feed") || denyKey.equalsIgnoreCase("view")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.calendar_nav).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            dontshow = false;

                            try {
                                // The assignments item hides when any of seven assignment or
                                // homework actions is denied. The same name list decides the
                                // exames item further down.
                                JSONObject assignmentsCheck = new JSONObject(res).getJSONObject("assignments");
                                JSONArray assignmentsArray = assignmentsCheck.getJSONArray("deny");

                                if (assignmentsArray.length() != 0) {

                                    for (int i = 0; i < assignmentsArray.length(); i++) {
                                        JSONObject assignmentsObject = assignmentsArray.getJSONObject(i);
                                        String denyKey = assignmentsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("show_questions") || denyKey.equalsIgnoreCase("show_questions_obo") ||
                                                denyKey.equalsIgnoreCase("start_obo_exam") || denyKey.equalsIgnoreCase("show_homework_questions") ||
                                                denyKey.equalsIgnoreCase("show_assignment") || denyKey.equalsIgnoreCase("homework_detail") ||
                                                denyKey.equalsIgnoreCase("homework_info")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.assignments).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            // Two flags because the absences item hides only when both actions are
                            // denied. For example, ["daily_absences"] alone keeps it visible, and
                            // ["course_absence", "daily_absences"] hides it. The loop has no break
                            // so that both names can be found.
                            boolean dontshow1 = false;
                            boolean dontshow2 = false;

                            try {
                                JSONObject attachmentsMaterialCheck = new JSONObject(res).getJSONObject("absences");
                                JSONArray attachmentsMaterialArray = attachmentsMaterialCheck.getJSONArray("deny");

                                if (attachmentsMaterialArray.length() != 0) {

                                    for (int i = 0; i < attachmentsMaterialArray.length(); i++) {
                                        JSONObject attachmentsMaterialObject = attachmentsMaterialArray.getJSONObject(i);
                                        String denyKey = attachmentsMaterialObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("daily_absences")) {
                                            dontshow1 = true;
                                        }

                                        if (denyKey.equalsIgnoreCase("course_absence")) {
                                            dontshow2 = true;
                                        }

                                    }

                                    if (dontshow1 && dontshow2) {
                                        navigationView.getMenu().findItem(R.id.absences).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {

                                dontshow = false;

                                // Course materials hide when the courses deny list contains
                                // "materials_list".
                                JSONObject attachmentsMaterialCheck = new JSONObject(res).getJSONObject("courses");
                                JSONArray attachmentsMaterialArray = attachmentsMaterialCheck.getJSONArray("deny");

                                if (attachmentsMaterialArray.length() != 0) {

                                    for (int i = 0; i < attachmentsMaterialArray.length(); i++) {
                                        JSONObject attachmentsMaterialObject = attachmentsMaterialArray.getJSONObject(i);
                                        String denyKey = attachmentsMaterialObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("materials_list")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.coursematerials).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {

                                dontshow = false;

                                // The courses deny list is read again, here for video actions:
                                // "bvideo_list" or "video_list" hides videolectures.
                                JSONObject attachmentsVideoCheck = new JSONObject(res).getJSONObject("courses");
                                JSONArray attachmentsVideoArray = attachmentsVideoCheck.getJSONArray("deny");

                                if (attachmentsVideoArray.length() != 0) {

                                    for (int i = 0; i < attachmentsVideoArray.length(); i++) {
                                        JSONObject attachmentsVideoObject = attachmentsVideoArray.getJSONObject(i);
                                        String denyKey = attachmentsVideoObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("bvideo_list") || denyKey.equalsIgnoreCase("video_list")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.videolectures).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {

                                dontshow = false;

                                // The users module decides the card item, which hides when
                                // "my_card" is denied.
                                JSONObject attachmentsVideoCheck = new JSONObject(res).getJSONObject("users");
                                JSONArray attachmentsVideoArray = attachmentsVideoCheck.getJSONArray("deny");

                                if (attachmentsVideoArray.length() != 0) {

                                    for (int i = 0; i < attachmentsVideoArray.length(); i++) {
                                        JSONObject attachmentsVideoObject = attachmentsVideoArray.getJSONObject(i);
                                        String denyKey = attachmentsVideoObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("my_card")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.mcard).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {

                                dontshow = false;

                                // Same seven names as the assignments block above, so the exames
                                // item and the assignments item hide together.
                                JSONObject assignmentsCheck = new JSONObject(res).getJSONObject("assignments");
                                JSONArray assignmentsArray = assignmentsCheck.getJSONArray("deny");

                                if (assignmentsArray.length() != 0) {

                                    for (int i = 0; i < assignmentsArray.length(); i++) {
                                        JSONObject assignmentsObject = assignmentsArray.getJSONObject(i);
                                        String denyKey = assignmentsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("show_questions") || denyKey.equalsIgnoreCase("show_questions_obo") ||
                                                denyKey.equalsIgnoreCase("start_obo_exam") || denyKey.equalsIgnoreCase("show_homework_questions") ||
                                                denyKey.equalsIgnoreCase("show_assignment") || denyKey.equalsIgnoreCase("homework_detail") ||
                                                denyKey.equalsIgnoreCase("homework_info")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.exames).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {

                                dontshow = false;

                                // Messages hide when "index" or "view" is denied. Both mailbox
                                // items, the user's and the parent's, are hidden, since a menu
                                // variant may hold either one.
                                JSONObject messagesCheck = new JSONObject(res).getJSONObject("messages");
                                JSONArray messagesArray = messagesCheck.getJSONArray("deny");

                                if (messagesArray.length() != 0) {

                                    for (int i = 0; i < messagesArray.length(); i++) {
                                        JSONObject messagesObject = messagesArray.getJSONObject(i);
                                        String denyKey = messagesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("index") || denyKey.equalsIgnoreCase("view")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.mailboxes).setVisible(false);
                                        navigationView.getMenu().findItem(R.id.parentmailboxes).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {

                                dontshow = false;

                                // The schedule item hides when the timeslots deny list contains
                                // "cschedule".
                                JSONObject messagesCheck = new JSONObject(res).getJSONObject("timeslots");
                                JSONArray messagesArray = messagesCheck.getJSONArray("deny");

                                if (messagesArray.length() != 0) {

                                    for (int i = 0; i < messagesArray.length(); i++) {
                                        JSONObject messagesObject = messagesArray.getJSONObject(i);
                                        String denyKey = messagesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("cschedule")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.schedule).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {

                                dontshow = false;

                                // Denying "view_profile" removes the header click that opens
                                // ProfileFragment.
                                JSONObject messagesCheck = new JSONObject(res).getJSONObject("users");
                                JSONArray messagesArray = messagesCheck.getJSONArray("deny");

                                if (messagesArray.length() != 0) {

                                    for (int i = 0; i < messagesArray.length(); i++) {
                                        JSONObject messagesObject = messagesArray.getJSONObject(i);
                                        String denyKey = messagesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("view_profile")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        layoutHeader.setOnClickListener(null);
                                    }


                                }
                            } catch (Exception ee) {
                                // When this block throws, for example because there is no users
                                // key, the header click is installed again. If that also fails,
                                // parseRes returns here and every module below is skipped.
                                try {
                                    listenerHeader();
                                } catch (Exception eeq) {
                                    return;
                                }
                            }


                            try {
                                dontshow = false;
                                JSONObject messagesCheck = new JSONObject(res).getJSONObject("timeslots");
                                JSONArray messagesArray = messagesCheck.getJSONArray("deny");

                                if (messagesArray.length() != 0) {

                                    for (int i = 0; i < messagesArray.length(); i++) {
                                        JSONObject messagesObject = messagesArray.getJSONObject(i);
                                        String denyKey = messagesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("cschedule")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.schedule).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // The weekly plan item hides when courses denies
                                // "weekly_study_plan".
                                JSONObject messagesCheck = new JSONObject(res).getJSONObject("courses");
                                JSONArray messagesArray = messagesCheck.getJSONArray("deny");

                                if (messagesArray.length() != 0) {

                                    for (int i = 0; i < messagesArray.length(); i++) {
                                        JSONObject messagesObject = messagesArray.getJSONObject(i);
                                        String denyKey = messagesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("weekly_study_plan")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.wekly).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {
                                dontshow = false;
                                // Assessments hide only on "index", matched case-insensitively.
                                JSONObject assessmentsCheck = new JSONObject(res).getJSONObject("assessments");
                                JSONArray assessmentsArray = assessmentsCheck.getJSONArray("deny");

                                if (assessmentsArray.length() != 0) {

                                    for (int i = 0; i < assessmentsArray.length(); i++) {
                                        JSONObject assessmentsObject = assessmentsArray.getJSONObject(i);
                                        String denyKey = assessmentsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("index")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.assessments).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {
                                dontshow = false;
                                // Discussion boards hide when the posts module denies "View".
                                JSONObject postsCheck = new JSONObject(res).getJSONObject("posts");
                                JSONArray postsArray = postsCheck.getJSONArray("deny");

                                if (postsArray.length() != 0) {

                                    for (int i = 0; i < postsArray.length(); i++) {
                                        JSONObject postsObject = postsArray.getJSONObject(i);
                                        String denyKey = postsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.discboards).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            // Both flags are reset here. dontshow2 was last used by the absences
                            // block.
                            try {
                                dontshow = false;
                                dontshow2 = false;
                                JSONObject publicprofilesCheck = new JSONObject(res).getJSONObject("publicprofiles");
                                JSONArray publicprofilesArray = publicprofilesCheck.getJSONArray("deny");

                                if (publicprofilesArray.length() != 0) {

                                    for (int i = 0; i < publicprofilesArray.length(); i++) {
                                        JSONObject publicprofilesObject = publicprofilesArray.getJSONObject(i);
                                        String denyKey = publicprofilesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("myeportfolios") || denyKey.equalsIgnoreCase("eportfolios")
                                                || denyKey.equalsIgnoreCase("index")) {
                                            dontshow = true;
                                        }
                                        // "index" counts twice. It hides the e-portfolio item and
                                        // also removes the header's profile click, which
                                        // "myeportfolios" and "eportfolios" do not do. The loop
                                        // has no break so that both flags can be set.
                                        if (denyKey.equalsIgnoreCase("index")) {
                                            dontshow2 = true;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.eport).setVisible(false);
                                    }

                                    if (dontshow2) {
                                        layoutHeader.setOnClickListener(null);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // Report cards hide when reportcards denies "index".
                                JSONObject reportsCheck = new JSONObject(res).getJSONObject("reportcards");
                                JSONArray reportsArray = reportsCheck.getJSONArray("deny");

                                if (reportsArray.length() != 0) {

                                    for (int i = 0; i < reportsArray.length(); i++) {
                                        JSONObject reportsObject = reportsArray.getJSONObject(i);
                                        String denyKey = reportsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("index")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.reportcards).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // The behavior item hides on any of three behavior action names.
                                JSONObject behaviorsCheck = new JSONObject(res).getJSONObject("behaviors");
                                JSONArray behaviorsArray = behaviorsCheck.getJSONArray("deny");

                                if (behaviorsArray.length() != 0) {

                                    for (int i = 0; i < behaviorsArray.length(); i++) {
                                        JSONObject behaviorsObject = behaviorsArray.getJSONObject(i);
                                        String denyKey = behaviorsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("behavior") || denyKey.equalsIgnoreCase("student_behavior") ||
                                                denyKey.equalsIgnoreCase("view_student_behavior")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.behavior_na).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // The vcr item hides when the vcrs module denies "index".
                                JSONObject vcrsview = new JSONObject(res);
                                JSONObject vcrsObject = vcrsview.getJSONObject("vcrs");
                                JSONArray vcrsArray = vcrsObject.getJSONArray("deny");

                                if (vcrsArray.length() != 0) {

                                    for (int i = 0; i < vcrsArray.length(); i++) {
                                        JSONObject viewObject = vcrsArray.getJSONObject(i);
                                        String denyKey = viewObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("index")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.vcr_modle).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {
                                dontshow = false;
                                // The sp item, which opens the partner app, hides when
                                // successpartners denies "View".
                                JSONObject successpartnersCheck = new JSONObject(res).getJSONObject("successpartners");
                                JSONArray successpartnersArray = successpartnersCheck.getJSONArray("deny");

                                if (successpartnersArray.length() != 0) {

                                    for (int i = 0; i < successpartnersArray.length(); i++) {
                                        JSONObject successpartnersObject = successpartnersArray.getJSONObject(i);
                                        String denyKey = successpartnersObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.sp).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // Announcements hide when their module denies "View".
                                JSONObject announcementsCheck = new JSONObject(res).getJSONObject("announcements");
                                JSONArray announcementsArray = announcementsCheck.getJSONArray("deny");

                                if (announcementsArray.length() != 0) {

                                    for (int i = 0; i < announcementsArray.length(); i++) {
                                        JSONObject announcementsObject = announcementsArray.getJSONObject(i);
                                        String denyKey = announcementsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.annouce_nav).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }

                            try {
                                dontshow = false;
                                // Browse content hides when the courses deny list contains
                                // "browse_content".
                                JSONObject coursesCheck = new JSONObject(res).getJSONObject("courses");
                                JSONArray coursesArray = coursesCheck.getJSONArray("deny");

                                if (coursesArray.length() != 0) {

                                    for (int i = 0; i < coursesArray.length(); i++) {
                                        JSONObject coursesObject = coursesArray.getJSONObject(i);
                                        String denyKey = coursesObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("browse_content")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.brwose_content).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                            try {
                                dontshow = false;
                                // Support tickets hide when supportclaims denies "View".
                                JSONObject supportclaimsCheck = new JSONObject(res).getJSONObject("supportclaims");
                                JSONArray supportclaimsArray = supportclaimsCheck.getJSONArray("deny");

                                if (supportclaimsArray.length() != 0) {

                                    for (int i = 0; i < supportclaimsArray.length(); i++) {
                                        JSONObject supportclaimsObject = supportclaimsArray.getJSONObject(i);
                                        String denyKey = supportclaimsObject.getString("name");
                                        if (denyKey.equalsIgnoreCase("View")) {
                                            dontshow = true;
                                            break;
                                        }
                                    }

                                    if (dontshow) {
                                        navigationView.getMenu().findItem(R.id.support_nav).setVisible(false);
                                    }

                                }
                            } catch (Exception ee) {
                            }


                        }

                    }

                    , new Response.ErrorListener() {
                // On a failed request nothing is hidden, and the menu inflated by Declare or
                // getStatus stays as it is.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Volley asks for these headers when it sends the request. Authtoken and
                // School-Token are read from the session stores then, and Cllang carries "eng" or
                // "ara".
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(userActionsRequest);

        } else {
            // Offline: only a toast, and the full menu stays visible.
            Toast.makeText(MainActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Chooses the first fragment. With the extra "gotoexam" set to "ex", it reopens the fragment
     * name saved under "f": "exam" opens Exam, "homework" opens Homeworks, and anything else opens
     * NewHomeFragment. Otherwise it maps roleId to a fragment.
     */
    private void loadCheck() {
        try {
            // A missing "gotoexam" extra makes getStringExtra return null. The throw from
            // equalsIgnoreCase lands in the catch below, which repeats the role mapping, so a
            // normal launch takes that path.
            if (getIntent().getStringExtra("gotoexam").equalsIgnoreCase("ex")) {

                String lastFragment = lastFragmentIWasIn();

                // A null saved name throws in the string switch, and the catch below handles it
                // the same way.
                switch (lastFragment) {
                    case "exam":
                        loadFragments(new Exam());
                        break;
                    case "homework":
                        loadFragments(new Homeworks());
                        break;
                    default:
                        loadFragments(new NewHomeFragment());
                        break;
                }

            } else {
                // Role mapping: "2" opens Dashboard and "4" opens TeacherCourses. "5", "7" through
                // "15" and "21" open UsersCard. "6" and any unlisted value open NewHomeFragment.
                if (roleId.equals("2"))
                    loadFragments(new Dashboard());
                else if (roleId.equals("4"))
                    loadFragments(new TeacherCourses());
                else if (roleId.equals("5"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("7"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("8"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("9"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("10"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("11"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("12"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("13"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("14"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("21"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("15"))
                    loadFragments(new UsersCard());
                else if (roleId.equals("6"))
                    loadFragments(new NewHomeFragment());
                else
                    loadFragments(new NewHomeFragment());

            }

        } catch (Exception ee) {

            // Same role-to-fragment mapping as the else branch above, used when the intent check
            // throws.
            if (roleId.equals("2"))
                loadFragments(new Dashboard());
            else if (roleId.equals("4"))
                loadFragments(new TeacherCourses());
            else if (roleId.equals("5"))
                loadFragments(new UsersCard());
            else if (roleId.equals("7"))
                loadFragments(new UsersCard());
            else if (roleId.equals("8"))
                loadFragments(new UsersCard());

            else if (roleId.equals("9"))
                loadFragments(new UsersCard());
            else if (roleId.equals("10"))
                loadFragments(new UsersCard());
            else if (roleId.equals("11"))
                loadFragments(new UsersCard());
            else if (roleId.equals("12"))
                loadFragments(new UsersCard());
            else if (roleId.equals("13"))
                loadFragments(new UsersCard());
            else if (roleId.equals("14"))
                loadFragments(new UsersCard());
            else if (roleId.equals("15"))
                loadFragments(new UsersCard());
            else if (roleId.equals("21"))
                loadFragments(new UsersCard());
            else if (roleId.equals("6"))
                loadFragments(new NewHomeFragment());
            else
                loadFragments(new NewHomeFragment());
        }

    }

    /**
     * Fetches the unseen notification count into the header counter, and always installs the two
     * click listeners at the end, online or not. It is called from onCreate for role id "6" and at
     * the end of every InitHeaderItems run.
     */
    private void getNotifications() {


        Connection connection = new Connection(MainActivity.this);
        // Offline shows the connection toast and leaves the counter unchanged.
        if (connection.isOnline()) {

            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            Connection con = new Connection(MainActivity.this);
            if (con.isOnline()) {
                // Requests page 0 of this user's notifications. The response field read is
                // "unseenCount".
                StringRequest notificationsRequest = new StringRequest(Request.Method.GET, "https://cns.edu-portal.example/api/v1/users/" + uID + "/notifications?page=0",
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String res) {

                                parseRes(res);

                            }

                            private void parseRes(String res) {

                                try {

                                    // A response without "unseenCount" throws into the outer catch
                                    // and leaves the counter as it was.
                                    String unseenCount = new JSONObject(res).getString("unseenCount");
                                    Log.d("xxcv :", unseenCount);
                                    try {
                                        // Values above 99 are capped. For example, "150" shows
                                        // "99+", "7" shows "7" and "0" shows "0". A non-numeric
                                        // value such as "n/a" fails to parse and shows "0".
                                        Integer count = Integer.parseInt(unseenCount);
                                        noti_count_head.setText(count > 99 ? "99+" : "" + count);
                                    } catch (Exception ee) {
                                        try {
                                        noti_count_head.setText("0");
                                        }catch (Exception ee2){

                                        }
                                    }

                                } catch (Exception qq) {

                                }
                            }

                        }

                        , new Response.ErrorListener() {
                    // A failed request sets the counter to "0".
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        noti_count_head.setText("0");

                    }
                }) {
                    // Sends the same three headers as the other school-scoped requests.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token", sId.getSessionByKey("schoolId"));
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(notificationsRequest);

            } else {
                Toast.makeText(MainActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(MainActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }


        // Both the bell and the counter open the notification list. Calling this method again just
        // replaces the listeners.
        noti_ic_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, NotificationListActivity.class));

            }
        });


        noti_count_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(MainActivity.this, NotificationListActivity.class));

            }
        });

    }

    /**
     * POSTs device_uuid and user_id as form fields to a tracking endpoint. It is called only for
     * role id "6" when online. Success and failure are only logged.
     */
    private void registerTheUserToBusTracking(final String uId) {

        StringRequest busTrackingRequest = new StringRequest(Request.Method.POST, "http://tracking.edu-portal.example//devices/add.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String res) {

                        Log.d("resss ", res);

                    }

                }

                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("errooo ", "error");

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("device_uuid", UserInformation.getUniqueDeviceID(MainActivity.this));
                params.put("user_id", uId);
                Log.d("datxx :", UserInformation.getUniqueDeviceID(MainActivity.this) + " ::: " + uId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(busTrackingRequest);
    }

    /**
     * Acts only on REQUEST_LOCATION. It then starts the same job or service as onCreate.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // Needs exactly one granted result. A denial or an empty results array, as from a
            // cancelled request, starts nothing.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    JobScheduler jobScheduler = (JobScheduler)getSystemService( Context.JOB_SCHEDULER_SERVICE );
                    JobInfo jobInfo = new JobInfo.Builder( 11, new ComponentName( this, NotiJob.class ) )
                            .setRequiredNetworkType( JobInfo.NETWORK_TYPE_ANY )
                            .build();
                    jobScheduler.schedule( jobInfo );
                }else {
                    Intent mServiceIntent = new Intent(MainActivity.this, LocationService.class);
                    startService(mServiceIntent);
                }
            }
        }
    }

    /**
     * Fetches school settings and picks the drawer menu from two flags. It re-inflates the menu
     * when chat is off, when calls are off, or when both are off. When both are "true", no branch
     * matches and the menu from Declare stays. When offline it shows a toast and managePervilges
     * never runs.
     */
    private void getStatus() {

        Connection connection = new Connection(MainActivity.this);
        if (connection.isOnline()) {

            // The URL is built like the one in managePervilges, without user_id and role_id.
            StringRequest schoolSettingsRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") +
                            "/schools/get_school_settings/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                            "&school_id=" + schooldIdChat.getSessionByKey("schooldid"),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String res) {
                            Log.d("show status", res);
                            // parseResponse finishes before managePervilges, so hiding acts on the
                            // final menu. managePervilges runs even when parsing fails, because
                            // the catch sits inside parseResponse.
                            parseResponse(res);
                            managePervilges();
                        }

                        private void parseResponse(String res) {

                            try {

                                // Expected shape: {"School": {"allow_school_chat": ...,
                                // "allow_students_requests": ...,
                                // "allow_users_upload_eportfolios": ...}}. Android's getString
                                // turns a JSON boolean into "true" or "false", so both forms
                                // compare the same way. A missing key throws, which skips the menu
                                // change and the portfolio check.
                                JSONObject jsonObject = new JSONObject(res).getJSONObject("School");
                                String allowChat = jsonObject.getString("allow_school_chat");
                                String allowCall = jsonObject.getString("allow_students_requests");

                                String allowPort = jsonObject.getString("allow_users_upload_eportfolios");
                                Log.d("PORTO =>", allowPort);

                                // Chat off and calls on: each branch inflates a *_without_chat
                                // variant.
                                if (!allowChat.equalsIgnoreCase("true") && allowCall.equalsIgnoreCase("true")) {

                                    // The parent view picks the TIS or default parent menu without
                                    // chat. Clearing first keeps items from being added to the
                                    // menu inflated by Declare.
                                    if (isParentView()) {

                                        if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_without_chat_tis);
                                        } else {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_without_chat);
                                        }

                                    } else {


                                        // Role ids map to menus as in Declare, with chat removed.
                                        // A role id not listed here, such as "21", keeps the menu
                                        // inflated by Declare.
                                        if (roleId.equals("2")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_without_chat);
                                        } else if (roleId.equals("4")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e_without_chat);
                                        } else if (roleId.equals("5")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("7")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("8")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_chat);
                                        } else if (roleId.equals("9")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("10")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("11")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_chat);
                                        } else if (roleId.equals("12")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("13")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("14")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("15")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("6")) {
                                            navigationView.getMenu().clear();

                                            // For role id "6", the "noD" store value "noDi"
                                            // selects the variant that also has no discussion
                                            // item.
                                            if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                                navigationView.inflateMenu(R.menu.new_main_drawer_without_disc_without_chat);
                                            } else {
                                                navigationView.inflateMenu(R.menu.new_main_drawer_without_chat);
                                            }
                                        }


                                    }

                                } else if (allowChat.equalsIgnoreCase("true") && !allowCall.equalsIgnoreCase("true")) {

                                    if (isParentView()) {

                                        if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_tis_without_call);
                                        } else {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_without_call);
                                        }

                                    } else {


                                        // These menu choices match the ones in Declare.
                                        if (roleId.equals("2")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list);
                                        } else if (roleId.equals("4")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e);
                                        } else if (roleId.equals("5")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                                        } else if (roleId.equals("7")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                                        } else if (roleId.equals("8")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu);
                                        } else if (roleId.equals("9")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
                                        } else if (roleId.equals("10")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                                        } else if (roleId.equals("11")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu);
                                        } else if (roleId.equals("12")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
                                        } else if (roleId.equals("13")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_calendar);
                                        } else if (roleId.equals("14")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                                        } else if (roleId.equals("15")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
                                        } else if (roleId.equals("6")) {
                                            navigationView.getMenu().clear();

                                            if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                                navigationView.inflateMenu(R.menu.new_main_drawer_without_disc);
                                            } else {
                                                navigationView.inflateMenu(R.menu.new_main_drawer);
                                            }
                                        }


                                    }

                                } else if (!allowChat.equalsIgnoreCase("true") && !allowCall.equalsIgnoreCase("true")) {

                                    if (isParentView()) {

                                        if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_without_chat_tis_and_without_call);
                                        } else {
                                            navigationView.getMenu().clear(); //clear old inflated items.
                                            navigationView.inflateMenu(R.menu.parent_menu_without_chat_and_without_call);

                                        }

                                    } else {


                                        if (roleId.equals("2")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_without_chat);
                                        } else if (roleId.equals("4")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e_without_chat);
                                        } else if (roleId.equals("5")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("7")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("8")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_chat);
                                        } else if (roleId.equals("9")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("10")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("11")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_chat);
                                        } else if (roleId.equals("12")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("13")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_calendar_with_out_chat);
                                        } else if (roleId.equals("14")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("15")) {
                                            navigationView.getMenu().clear();
                                            navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box_without_chat);
                                        } else if (roleId.equals("6")) {
                                            navigationView.getMenu().clear();

                                            if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                                                navigationView.inflateMenu(R.menu.new_main_drawer_without_disc_without_chat);
                                            } else {
                                                navigationView.inflateMenu(R.menu.new_main_drawer_without_chat);
                                            }
                                        }

                                    }

                                }

                                // Uploads disabled by "0" or "false" hide the e-portfolio item.
                                // Any other value, including "1" or "true", leaves it. If the
                                // inflated menu has no eport item, findItem returns null and the
                                // call throws into the catch.
                                if (allowPort.equalsIgnoreCase("0") || allowPort.equalsIgnoreCase("false")) {
                                    navigationView.getMenu().findItem(R.id.eport).setVisible(false);
                                }

                            } catch (Exception e) {
                            }

                        }
                    }

                    , new Response.ErrorListener() {
                // The privilege check still runs when the settings request fails, on the menu from
                // Declare.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("no S: ", "no status");
                    managePervilges();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(schoolSettingsRequest);

        } else {
            // Offline: a toast only. No settings request and no privilege request are made.
            new ShowToastMessage(MainActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }


    }

    /**
     * Registers the local receiver each time the activity comes to the front. onPause unregisters
     * it, so the two calls stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
    }


    /**
     * Returns whatever setString last stored. It is null until setString is called.
     */
    public String getStr() {
        return homeOrOther;
    }

    /**
     * Works like loadFragments but fills the tab_content container instead of content. It clears
     * the back stack and closes the drawer the same way.
     */
    private void loadFragmentByTabs(Fragment fragment) {
        clearStackFirst();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tab_content, fragment, fragment.toString());
        transaction.commitAllowingStateLoss();
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Stores the value returned by getStr.
     */
    public void setString(String homeOrOther) {
        this.homeOrOther = homeOrOther;
    }

    /**
     * Unregisters before super.onPause and resets the flag, so the next onResume registers the
     * receiver again.
     */
    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isReceiverRegistered = false;
        super.onPause();
    }

    /**
     * The flag makes repeated calls, from onResume or from the receiver itself, register the
     * receiver only once.
     */
    private void registerReceiver() {
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));
            isReceiverRegistered = true;
        }
    }

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Returns true when Play services are available. Otherwise it shows the resolution dialog for
     * a user-resolvable error, or finishes the activity, and returns false.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Replaces the main content with the given fragment, closing the drawer. The back stack is
     * cleared first, and the new fragment is not added to it.
     */
    public void loadFragments(Fragment fragment) {
        clearStackFirst();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's toString() is used as its tag, so tags differ between instances.
        transaction.replace(R.id.content, fragment, fragment.toString());
        // commitAllowingStateLoss does not throw after onSaveInstanceState. This matters because
        // network callbacks and the 200 ms drawer handler can call this method late.
        transaction.commitAllowingStateLoss();
        drawer.closeDrawer(Gravity.START);
    }


    /**
     * popBackStack only queues a pop, so getBackStackEntryCount stays the same during the loop.
     * The loop therefore queues one pop per entry present at the start. For example, 3 entries
     * queue 3 pops.
     */
    private void clearStackFirst() {
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
    }

    /**
     * Refreshes the header profile, then the school list. Both send their own requests and may
     * finish in either order.
     */
    public void init() {
        refreshProfileData();
        getSchoolList();
    }


    /**
     * Makes the second header line a school switcher when the user has at least one school. An
     * empty array disables the line and strips its drawable and background. A response that isn't
     * a JSON array leaves the line unchanged apart from its white color.
     */
    private void getSchoolList() {//get list of schools

        Connection connection = new Connection(MainActivity.this);

        if (connection.isOnline()) {

            StringRequest userSchoolsRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") + "/users/get_user_schools/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String res) {

                            parseResponse(res);
                        }

                        private void parseResponse(String res) {
                            try {

                                // The color is set before parsing, so it is applied even when
                                // parsing fails.
                                email.setTextColor(Color.WHITE);

                                JSONArray jsonArray = new JSONArray(res);

                                // With one or more entries, a tap opens SchoolList.
                                if (jsonArray.length() >= 1) {

                                    email.setEnabled(true);
                                    email.setGravity(Gravity.CENTER);
                                    email.setTextColor(Color.WHITE);

                                    email.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            loadFragments(new SchoolList());
                                        }
                                    });

                                } else {

                                    // An empty list disables the line and removes its icon and
                                    // background.
                                    email.setTextColor(Color.WHITE);
                                    email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    email.setBackgroundResource(0);
                                    email.setEnabled(false);

                                }

                            } catch (Exception e) {

                            }
                        }
                    }

                    , new Response.ErrorListener() {
                // A failed request leaves the line as InitHeaderItems set it.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Unlike the other school requests, this one sends no School-Token header.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(userSchoolsRequest);

        } else {
            new ShowToastMessage(MainActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }

    /**
     * Fills the header. The parent view fills it straight from local data. Otherwise it first
     * requests fresh user info. A network error or an offline device falls back to the stored
     * data.
     */
    private void refreshProfileData() {

        Connection connection = new Connection(MainActivity.this);

        if (connection.isOnline()) {

            // The check goes through the ParentView store's own isParentView, not this class's
            // method of the same name.
            SessionManager sessionManager = new SessionManager(MainActivity.this, "ParentView");

            if (sessionManager.isParentView()) {

                InitHeaderItems();

            } else {
                // Requests info for entry 0 of userData, which Declare loaded.
                StringRequest userInfoRequest = new StringRequest(Request.Method.GET,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") +
                                "/users/get_user_info/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER") +
                                "&user_id=" + userData.get(0).getUserid(),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String res) {
                                Parser parser = new Parser(MainActivity.this);
                                // Only the result "DONE" refreshes the header. Any other parser
                                // result leaves the header unfilled, and the notification fetch at
                                // the end of InitHeaderItems is skipped too.
                                if (parser.updateProfileData(res).equalsIgnoreCase("DONE")) {
                                    InitHeaderItems();
                                }
                            }

                        }

                        , new Response.ErrorListener() {
                    // A failed request still fills the header from the data already stored.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        InitHeaderItems();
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

                AppController.getInstance().addToRequestQueue(userInfoRequest);

            }

        } else {
            InitHeaderItems();
        }

    }

    /**
     * Fills the drawer header from the local database, then always calls getNotifications. The
     * parent branch shows the father's details with the child beside them. The other branch shows
     * the user with school or grade, score and badge, inside a try block. If that block throws,
     * the rest of the branch is skipped but the notification fetch still runs.
     */
    public void InitHeaderItems() {

        if (isParentView()) {

            // Cleared first so no old text stays if a later line throws.
            firstNameChild.setText("");
            userData = DB.getUserLogined();

            userImageChild.setVisibility(View.VISIBLE);
            firstNameChild.setVisibility(View.VISIBLE);
            // Shows only the first word of the child's name in parentheses. For example, "First
            // Last" becomes "(First)".
            firstNameChild.setText("(" + userData.get(0).getUsername().split(" ")[0] + ")");

            new ImageLoad(this, userData.get(0).getUser_img_url(), userImageChild);
            ImageLoad.loadImageByUrlOval();
            // Parents don't see the score, and no click is set on it in this branch.
            score.setVisibility(View.INVISIBLE);
            fatherData = DB.getFatherLogin();
            new ImageLoad(this, fatherData.get(0).getUser_img_url(), userImage);
            ImageLoad.loadImageByUrlOval();
            firstName.setText(fatherData.get(0).getUsername());
            email.setText(fatherData.get(0).getSchool_name());
            email.setTextColor(Color.WHITE);

            // Five exact, case-sensitive names map to badges. Anything else, such as "green" in
            // lower case, falls back to the green badge.
            userScoreImageColorName = fatherData.get(0).getScore_img_color();

            switch (userScoreImageColorName) {
                case "Green":
                    scoreImg.setImageResource(R.drawable.green_score);
                    break;

                case "Diamond":
                    scoreImg.setImageResource(R.drawable.diamond_score);
                    break;

                case "Golden":
                    scoreImg.setImageResource(R.drawable.golden_score);
                    break;

                case "Platinum":
                    scoreImg.setImageResource(R.drawable.platinum_score);
                    break;

                case "Silver":
                    scoreImg.setImageResource(R.drawable.silver_score);
                    break;

                default:
                    scoreImg.setImageResource(R.drawable.green_score);
                    break;
            }

        } else {

            // Every step below is inside one try block, so a missing user entry or a null field
            // stops the header update quietly.
            try {


                firstName.setText("");
                userData = DB.getUserLogined();

                new ImageLoad(this, userData.get(0).getUser_img_url(), userImage);
                ImageLoad.loadImageByUrlOval();


                // A blurred copy of the same avatar fills the large header background.
                new ApiRequestsHelper(this).loadBlurImage(userData.get(0).getUser_img_url(), userBigImage);

                firstName.setText(userData.get(0).getUsername());
                Log.d("xxx >>", sId.getSessionByKey("schoolName"));
                email.setTextColor(Color.WHITE);
                email.setAllCaps(false);
                email.setGravity(Gravity.LEFT);

                // For role ids "2" and "4", the SID store's school name is used when it is
                // non-empty, otherwise the user record's school name, trimmed.
                if (roleId.equals("2") || roleId.equals("4")) {

                    if (!sId.getSessionByKey("schoolName").isEmpty()) {
                        email.setText(sId.getSessionByKey("schoolName").trim());
                    } else {
                        email.setText(userData.get(0).getSchool_name().trim());
                    }

                } else {

                    // Other roles get a plain, disabled line with no icon or background, so
                    // getSchoolList's click has no effect for them.
                    email.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    email.setBackgroundResource(0);
                    email.setEnabled(false);
                    // A grade of "-" gives "\n" + the SID school name, and trim drops the leading
                    // newline, so only the school name shows. Any other grade gives two lines. For
                    // example, grade "5" and school "X" give "5\nX".
                    email.setText(((userData.get(0).getGrade().equalsIgnoreCase("-") ?
                            "\n" + sId.getSessionByKey("schoolName") :
                            userData.get(0).getGrade() + "\n" + userData.get(0).getSchool_name())).trim());

                    email.setTextColor(Color.WHITE);

                }

                try {
                    // Math.round of the trimmed value: " 87.6 " becomes "88", "87.4" becomes "87"
                    // and "87.5" becomes "88". An empty or non-numeric score throws and gives "0".
                    double dScore = Double.parseDouble(userData.get(0).getScore().trim());
                    finalScore = String.valueOf(Math.round(dScore));
                } catch (Exception eee) {
                    finalScore = "0";
                }

                // Two leading spaces separate the number from the badge.
                score.setText("  " + finalScore);

                // Both the label and the number open the top users list.
                score_label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, TopUsersListActivity.class));
                    }
                });

                score.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(MainActivity.this, TopUsersListActivity.class));
                    }
                });

                // Same color-to-badge mapping as the parent branch.
                userScoreImageColorName = userData.get(0).getScore_img_color();

                switch (userScoreImageColorName) {
                    case "Green":
                        scoreImg.setImageResource(R.drawable.green_score);
                        break;

                    case "Diamond":
                        scoreImg.setImageResource(R.drawable.diamond_score);
                        break;

                    case "Golden":
                        scoreImg.setImageResource(R.drawable.golden_score);
                        break;

                    case "Platinum":
                        scoreImg.setImageResource(R.drawable.platinum_score);
                        break;

                    case "Silver":
                        scoreImg.setImageResource(R.drawable.silver_score);
                        break;

                    default:
                        scoreImg.setImageResource(R.drawable.green_score);
                        break;
                }
            }catch (Exception e) {

            }

        }

        // Runs after both branches, including after a caught failure in the user branch.
        getNotifications();
    }

    /**
     * Opens the session stores, sets up the drawer toggle, inflates the initial menu for the view
     * mode and role id, attaches listeners, loads the logged-in user from DB and works out lang.
     * onCreate calls it before init and loadCheck, which depend on these fields.
     */
    public void Declare() {

        chating = new SessionManager(this, "CH");
        // The CH store is emptied every time the activity is created.
        chating.deleteSession();

        otherUsers = new SessionManager(this, "OTHERUSERS");
        father = new SessionManager(this, "Father");
        schooldIdChat = new SessionManager(this, "SCHOOLID");

        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to the
        // drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        roleId = otherUsers.getSessionByKey("users");
        sessionNoDisc = new SessionManager(this, "NODISC");
        sId = new SessionManager(this, "SID");

        // Parent view uses the TIS or the default parent menu. Clearing first stops the new items
        // from being added to those already on the view.
        if (isParentView()) {
            if (CustomParam.school == CustomParam.SCHOOL.TIS) {
                navigationView.getMenu().clear(); //clear old inflated items.
                navigationView.inflateMenu(R.menu.parent_menu_tis);
            } else {
                navigationView.getMenu().clear(); //clear old inflated items.
                navigationView.inflateMenu(R.menu.parent_menu);
            }

        } else {


            // Role ids map to menus: "2" and "4" get school-list variants. "5", "7", "10", "14"
            // and "15" get the variant without a mailbox. "8" and "11" get the full others menu.
            // "9" and "12" get the floor variant, "13" gets the variant without calendar and "21"
            // gets its own menu. For any other role id the menu already on the NavigationView is
            // left as it is.
            if (roleId.equals("2")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list);
            } else if (roleId.equals("4")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_with_school_list_with_c_e);
            } else if (roleId.equals("5")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
            } else if (roleId.equals("7")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
            } else if (roleId.equals("8")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu);
            } else if (roleId.equals("9")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
            } else if (roleId.equals("10")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
            } else if (roleId.equals("11")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu);
            } else if (roleId.equals("12")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_floor_users_menu_without_calendar);
            } else if (roleId.equals("13")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_calendar);
            } else if (roleId.equals("14")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
            } else if (roleId.equals("15")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.others_users_menu_without_mail_box);
            } else if (roleId.equals("21")) {
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.testdriver_menu);
            } else if (roleId.equals("6")) {
                navigationView.getMenu().clear();

                // "noDi" under "noD" selects the menu without discussions.
                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                    navigationView.inflateMenu(R.menu.new_main_drawer_without_disc);
                } else {
                    navigationView.inflateMenu(R.menu.new_main_drawer);
                }
            }


        }

        // Set on the NavigationView, so it survives the menu re-inflation in getStatus.
        navigationView.setNavigationItemSelectedListener(this);

        // The default header click opens ProfileFragment. managePervilges may remove it later.
        listenerHeader();

        // DB is created only here. userData is read right after, so InitHeaderItems and onCreate
        // can use entry 0.
        DB = new DBHelper(this);

            userData = DB.getUserLogined();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setElevation exists from API 21. Zero removes the app bar shadow.
            mAppBarLayout.setElevation(0);
        }

        auth = new SessionManager(this, "Auth");
        cooke = new SessionManager(this, "Cooke");


        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        // Any language other than "english" sends "ara".
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";

            // A separate list read from the same source as userData. uID comes from it outside
            // parent view.
            userArrayList = DB.getUserLogined();




    }


    /**
     * Sets the header click that opens ProfileFragment. It is called from Declare and again by
     * managePervilges when the users module fails to parse.
     */
    private void listenerHeader() {
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFragments(new ProfileFragment());
            }
        });
    }

    /**
     * The first Back only closes an open drawer. After that, super.onBackPressed runs and the home
     * screen intent is sent, so the app goes to the background.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();


            // The home launcher intent uses NEW_TASK and CLEAR_TOP. It is sent after
            // super.onBackPressed, whatever that call did.
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
        }
    }


    /**
     * Closes the drawer at once and returns true so the item shows as selected. The actual
     * navigation runs 200 ms later through a Handler on the current thread's looper, after the
     * drawer has started closing.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // The item is read when the delayed task runs. Ids missing from the current menu
                // never arrive here.
                int id = item.getItemId();

                switch (id) {
                    case R.id.home:
                        loadFragments(new NewHomeFragment());
                        break;
                    case R.id.schedule:
                        loadFragments(new StudentSchedule());
                        break;
                    case R.id.logout:
                        showLogoutDialog();
                        break;
                    case R.id.grades:
                        loadFragments(new GradeFragment());
                        break;

                    case R.id.assignments:
                        loadFragments(new Homeworks());

                        break;
                    case R.id.coursematerials:
                        loadFragments(new CourseMaterial());
                        break;

                    case R.id.exames:

                        loadFragments(new Exam());
                        break;
                    case R.id.videolectures:
                        loadFragments(new Videos());
                        break;
                    // Opening the user's mailbox deletes the FatherRep store, while
                    // parentmailboxes below writes "fathe" = "isfath". The store therefore records
                    // which of the two was opened last.
                    case R.id.mailboxes:
                        loadFragments(new MailBox());
                        new SessionManager(MainActivity.this, "FatherRep").deleteSession();
                        break;
                    case R.id.assessments:

                        loadFragments(new Assessments());
                        break;
                    case R.id.discboards:
                        loadFragments(new DiscussionFragment());
                        break;
                    case R.id.wekly:
                        loadFragments(new WeeklyStudyPlan());
                        break;
                    case R.id.behavior_na:
                        loadFragments(new BehaviorFragment());
                        break;
                    case R.id.calendar_nav:
                        startActivity(new Intent(MainActivity.this, CalendarActivity.class));
                        break;
                    case R.id.absences:
                        loadFragments(new Absences());
                        break;
                    case R.id.vcr_modle:
                        loadFragments(new VCRFragmentV());
                        break;
                    case R.id.brwose_content:
                        loadFragments(new TeacherCourses());
                        break;
                    case R.id.w3w:
                        Intent i = new Intent(MainActivity.this, W3WMapsActivity.class);
                        startActivity(i);
                        break;
                    case R.id.reportcards:
                        loadFragments(new ReportCard());
                        break;
                    case R.id.mcard:
                        // Both branches load UsersCard.
                        if (roleId.equals("6") || isParentView()) {
                            loadFragments(new UsersCard());
                        } else {
                            loadFragments(new UsersCard());
                        }
                        break;
                    case R.id.annouce_nav:
                        loadFragments(new Announcements());
                        break;
                    case R.id.chat_nav:
                        loadFragments(new ChatUsersList());
                        break;
                    case R.id.eport:
                        loadFragments(new EPortfolio());
                        break;
                    case R.id.user_sting:
                        loadFragments(new UserSettings());
                        break;
                    case R.id.sp:

                        // Any exception from launching the partner app or the store page is
                        // ignored, so the drawer stays usable.
                        try {
                            openApp();
                        }catch (Exception e){
                        }

                        break;
                    // Opens MailBox through its newInstance factory with "father" and marks the
                    // FatherRep store.
                    case R.id.parentmailboxes:
                        loadFragments(MailBox.newInstance("father"));
                        new SessionManager(MainActivity.this, "FatherRep").createSession("fathe", "isfath");
                        break;
                    case R.id.attandance:
                        Intent intent = new Intent(MainActivity.this, AttendanceActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.support_nav:
                        loadFragments(new TicketingSystem());
                        break;
                    case R.id.c_e_a:
                        loadFragments(new TeacherCourses());
                        break;
                    case R.id.map_nav:
                        Intent mapsIntent = new Intent(MainActivity.this, MapsActivity.class);
                        startActivity(mapsIntent);
                        break;

                    case R.id.call_child:
                        startActivity(new Intent(MainActivity.this, CallChildrenActivity.class));
                        break;
                    case R.id.calendar_parent_nav:
                        startActivity(new Intent(MainActivity.this, CalendarParentActivity.class));
                        break;
                    case R.id.expenses:
                        loadFragments(new ExpensesFragment());
                        break;
                }

                // The child-switching item is honored only in parent view. It opens ParentActivity
                // with extra "back" = "exit".
                if (isParentView()) {

                    switch (id) {

                        case R.id.child:
                            startActivity(new Intent(MainActivity.this, ParentActivity.class).putExtra("back", "exit"));
                            break;

                    }

                }

            }
        }, 200);


        // Looks up the same drawer view as the bound field, which this local variable hides.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * When the partner app is not installed, a toast is shown and a view intent opens the app's
     * store page.
     */
    private void openApp() {
        // Launch the partner app if installed, otherwise open its store listing.
        String packageName = "com.classera.successpartner";
        if (isAppInstalled(this, packageName)) {
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            Toast.makeText(this, "App not installed, Please download Inspire App from goolg play.", Toast.LENGTH_LONG).show();
            String url = "https://play.google.com/store/apps/details?id=com.classera.successpartner";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * getPackageInfo succeeds only for a package visible to this app. NameNotFoundException is
     * taken as not installed. GET_ACTIVITIES only changes the data returned, not the outcome.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * The logout confirmation cannot be dismissed by Back or an outside tap. OK sends the logout
     * POST, and "ignor" cancels. Success and error both run the same local wipe, so logout
     * completes locally even when the server cannot be reached.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder alertDialogBuild = new AlertDialog.Builder(this);
        alertDialogBuild.setMessage(getResources().getString(R.string.aus)).setTitle(getResources().getString(R.string.lg)).
                setCancelable(false).setPositiveButton(getResources().getString(R.string.oki), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // No connectivity check is made here. Offline, Volley reports an error, and the
                // error listener performs the wipe.
                StringRequest logoutRequest = new StringRequest(Request.Method.POST,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") +
                                "/Users/logout/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                        new Response.Listener<String>() {

                            @Override
                            public void onResponse(String res) {
                                // Deletes all database rows and cached data, then starts
                                // SplashScreen with NEW_TASK and CLEAR_TASK so no earlier activity
                                // remains in the task.
                                DB.deleteAllData();
                                new CasheUtil();
                                CasheUtil.deleteCache(MainActivity.this);
                                new CasheUtil().clearApplicationData(MainActivity.this);
                                startActivity(new Intent(MainActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }

                        }

                        , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same wipe and restart as on success, so a failed request still signs the
                        // user out locally.
                        DB.deleteAllData();
                        new CasheUtil();
                        CasheUtil.deleteCache(MainActivity.this);
                        new CasheUtil().clearApplicationData(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                }) {
                    // Authtoken and device_id go in the form body. Authtoken is also sent as a
                    // header below.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("device_id", UserInformation.getUniqueDeviceID(MainActivity.this));
                        return params;
                    }

                    // This request sends Authtoken and Cllang as headers, but no School-Token.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }
                };

                AppController.getInstance().addToRequestQueue(logoutRequest);

            }
        }).setNegativeButton(getResources().getString(R.string.ignor), new DialogInterface.OnClickListener() {
            // Ignore only closes the dialog, and nothing else happens.
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuild.create();
        alertDialog.show();

    }

    /**
     * Returns the value under "f" in the whereiamnow store. loadCheck compares it with "exam" and
     * "homework".
     */
    public String lastFragmentIWasIn() {
        return new SessionManager(this, "whereiamnow").getSessionByKey("f");
    }

    /**
     * True when the ParentView store's "ParentId" equals "3". A new store object is made on each
     * call, so the latest stored value is always checked, including from delayed handlers and
     * network callbacks.
     */
    public boolean isParentView() {
        return new SessionManager(this, "ParentView").getSessionByKey("ParentId").equals("3");
    }
}
