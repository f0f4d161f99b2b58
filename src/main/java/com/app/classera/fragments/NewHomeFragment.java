/*
 * Builds a home list of sections, each with a count of new items, and for roles 6 and 3 a tab bar.
 * onCreateView binds the views and then calls declare(), which sets the sessions, role, language
 * and user id that later steps read, so it must come first. getHomeNotificationListData requests
 * notifications, and on success init rebuilds the list from the local database. Separate requests
 * fill the percentage fields (getPercentages) and the per-section permission flags
 * (managePervilges). A click opens a section only while its flag is true. Refresh, resume and
 * pause all repeat the notification request.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.app.classera.adapting.NewChildAdapter;
import com.app.classera.classera_chat.UserSettings;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.StudentGrade;
import com.app.classera.database.oop.StudentGradeInfo;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment registers itself as the pull-to-refresh listener in declare(), so the gesture calls
 * onRefresh.
 */
public class NewHomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The bound fields are filled by the generated ViewBinder in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView, so they can only be used between those two calls.
     */
    @Bind(R.id.gridView1)
    ListView gridView1;
    @Bind(R.id.home_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout container;
    /**
     * Set in onAttach. Almost every method reads it, so it must not be used before the fragment is
     * attached.
     */
    public MainActivity activity;
    /**
     * Made visible only for role ids 6 and 3, in tabsCases.
     */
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
    /**
     * A new instance is created on every init call and given to gridView1.
     */
    private HomeListingAdapter adapting;
    private NewChildAdapter adapter;
    private boolean pressed = true;
    private ArrayList<User> userInfo;
    private ArrayList<StudentGrade> gradesCount;
    private ArrayList<StudentGradeInfo> studentGrades;
    private ArrayList<com.app.classera.database.oop.CourseMaterial> courseMaterials;
    private ArrayList<com.app.classera.database.oop.Homeworks> homeworks;
    private ArrayList<com.app.classera.database.oop.MailBox> mailbox;
    private ArrayList<Disc> disc;
    private ArrayList<Exams> exams;
    private ArrayList<com.app.classera.database.oop.Assessments> assessmentses;
    private ArrayList<ReportCards> reportCards;
    /**
     * Created in declare(). init and the loader methods read from it.
     */
    private DBHelper DB;
    /**
     * Counts of new items kept as strings. init takes each from the first row of its table, or "0"
     * when the table is empty, and later parses them into counts.
     */
    private String countExams, countCM, countNewHomeworks, countNewMailBox, countAssessments, countDisc,
            countRepo;
    /**
     * headers and counts are parallel arrays: counts[i] is the badge for headers[i]. homeListener
     * maps a clicked position back to a section through headers[i].
     */
    private String[] headers;
    Integer[] counts;
    private String newGrade;
    private View classerHomeView;
    /**
     * mainURLAndAccessToken is the URLANDACCESS session that holds the server base ("url") and the
     * token query part ("acc") used to build request links.
     */
    private SessionManager mainURLAndAccessToken, cooke;
    private String lang;
    private SessionManager auth;
    private String language;
    private SessionManager typeEORA;
    private String vCount;
    private ArrayList<com.app.classera.database.oop.Videos> videos;
    int p = 1;
    /**
     * Each flag defaults to true, so every section opens until managePervilges' response clears
     * it. No code sets a flag back to true while the fragment lives.
     */
    private boolean homeworkCase = true, courseMaterialCase = true, examCase = true,
            videoLectureCase = true, mailboxCase = true, assessmentsCase = true, discussionCase = true,
            reportCardCase = true;
    private SessionManager sId;
    SessionManager fatherId;
    private SessionManager sessionNoDisc;
    /**
     * Filled by getPercentages and passed to HomeListingAdapter in init. Each stays 0 until that
     * response has been handled.
     */
    int assessments_percentage;
    int discussion_percentage;
    int document_percentage;
    int exam_percentage;
    int homework_percentage;
    /**
     * The role id string from session OTHERUSERS, key users, read in declare(). It is compared
     * with "2", "3", "4" and "6".
     */
    private String roleId;
    private SessionManager otherUsers;
    /**
     * Holds the first logged-in user's id. getHomeNotificationListData replaces it with the child
     * id when the ParentView session reports a parent view.
     */
    private String userId;
    int messages_percentage;
    int report_cards_percentage;
    int video_percentage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. Binding fills the view fields, and declare() sets DB, roleId, auth, lang
        // and userId, which the request builders and tabsCases read. Calling those methods before
        // declare() would hit null fields.
        classerHomeView = inflater.inflate(R.layout.fragment_n_home, container, false);
        ButterKnife.bind(this, classerHomeView);
        // Must exist before any request link is built, because declare() does not create it.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        activity.setTitle(R.string.app_name);
        declare();
        AppController.getInstance().trackScreenView("Home Fragment");
        setWhereIamNow();
        // Starts the notifications request. Its success handler calls init, and init is what gives
        // the list an adapter.
        getHomeNotificationListData();
        getPercentages();
        tabsCases();
        homeListener();
        // Sent last, and it runs asynchronously. Until its response clears a flag, every section
        // stays open.
        managePervilges();
        return classerHomeView;
    }

    // Hides tabs and blocks sections that the user's role denies on the server
    private void managePervilges() {
        // Builds its own DBHelper and session readers. The local sId and roleId hide the fields of
        // the same names, and the anonymous request below reads these locals.
        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        SessionManager sId = new SessionManager(activity, "SID");
        String roleId = new SessionManager(activity, "OTHERUSERS").getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");
        Connection connection = new Connection(activity);
        // When offline, only a toast is shown and no flag changes, so every tab stays visible and
        // every section stays open.
        if (Connection.isOnline()) {
            String uID;
            // In a parent's view it sends the father id from session Father, key fId; otherwise it
            // sends the first logged-in user's id.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }

            // One school setting takes the base and token part from the URLANDACCESS session; the
            // other uses fixed values. With school id 12, user 45 and role 2, the link ends in
            // /dynamicRoles/get_user_actions/?<token
            // part>&school_id=12&user_id=45&role_id=2&json=1.
            String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                    : "https://api.school-portal.example/") + "/dynamicRoles/get_user_actions/?"
                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId +
                    "&json=1";

            // Volley delivers onResponse on the main thread, so the visibility changes in parseRes
            // can touch views directly.
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);
                }

                // Each block below parses the whole response again and reads one top-level
                // section's deny array. A missing section or name field throws, and only that
                // block's catch swallows it, so later checks still run. A match is a
                // case-insensitive comparison of an entry's name with the listed action names.
                private void parseRes(String response) {
                    Log.e("RESponse ", response);
                    try {
                        // Example: {"classeralibrary":{"deny":[{"name":"index"}]}} hides dl_check.
                        // An empty deny array changes nothing.
                        JSONObject privileges = new JSONObject(response).getJSONObject("classeralibrary");
                        JSONArray denyList = privileges.getJSONArray("deny");
                        if (denyList.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject da = denyList.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("index")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                dl_check.setVisibility(View.GONE);

                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // In the users section, denying view_profile hides the profile tab.
                        JSONObject messagesCheck = new JSONObject(response).getJSONObject("users");
                        JSONArray messagesArray = messagesCheck.getJSONArray("deny");
                        if (messagesArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < messagesArray.length(); i++) {
                                JSONObject da = messagesArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("view_profile")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                profile_check.setVisibility(View.GONE);

                            }
                        }
                    } catch (Exception e) {
                    }
                    try {

                        // In the supportclaims section, a denied View action matters only under
                        // the role check below.
                        JSONObject messagesCheck = new JSONObject(response).getJSONObject("supportclaims");
                        JSONArray postsArray = messagesCheck.getJSONArray("deny");
                        if (postsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < postsArray.length(); i++) {
                                JSONObject da = postsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("View")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            // dl_check is the support tab only for role 2; for roles 6 and 3 it is the library tab.
                            if (dontshow && roleId.equalsIgnoreCase("2")) {
                                dl_check.setVisibility(View.GONE);

                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Checks the messages section for index or view, using the same rule as
                        // the mailboxCase block further down, but the result here decides the
                        // visibility of courses_nw_check.
                        JSONObject messagesCheck = new JSONObject(response).getJSONObject("messages");
                        JSONArray messagesArray = messagesCheck.getJSONArray("deny");
                        if (messagesArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < messagesArray.length(); i++) {
                                JSONObject da = messagesArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("index") || item.equalsIgnoreCase("view")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            // For roles 6 and 3 this box is the courses tab, not a mail tab, so it stays.
                            if (dontshow && !roleId.equalsIgnoreCase("6") && !roleId.equalsIgnoreCase("3")) {
                                courses_nw_check.setVisibility(View.GONE);

                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject courses = new JSONObject(response).getJSONObject("courses");
                        JSONArray coursesArray = courses.getJSONArray("deny");
                        if (coursesArray.length() != 0) {
                            for (int i = 0; i < coursesArray.length(); i++) {
                                JSONObject da = coursesArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("browse_content")) {
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // This block clears homeworkCase. The block further down tests the same
                        // seven assignment action names and clears examCase, so one match blocks
                        // both sections.
                        JSONObject assignments = new JSONObject(response).getJSONObject("assignments");
                        JSONArray assignmentsArray = assignments.getJSONArray("deny");
                        if (assignmentsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < assignmentsArray.length(); i++) {
                                JSONObject da = assignmentsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("show_questions") || item.equalsIgnoreCase("show_questions_obo")
                                        || item.equalsIgnoreCase("start_obo_exam") || item.equalsIgnoreCase("show_homework_questions")
                                        || item.equalsIgnoreCase("show_assignment") || item.equalsIgnoreCase("homework_detail")
                                        || item.equalsIgnoreCase("homework_info")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                homeworkCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // In the courses section, a denied materials_list blocks course material.
                        // The next block reads the same array for video_list or bvideo_list to
                        // block videos.
                        JSONObject attachmentsMaterial = new JSONObject(response).getJSONObject("courses");
                        JSONArray attachmentsMaterialArray = attachmentsMaterial.getJSONArray("deny");
                        if (attachmentsMaterialArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < attachmentsMaterialArray.length(); i++) {
                                JSONObject da = attachmentsMaterialArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("materials_list")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                courseMaterialCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject attachmentsVideo = new JSONObject(response).getJSONObject("courses");
                        JSONArray attachmentsVideoArray = attachmentsVideo.getJSONArray("deny");
                        if (attachmentsVideoArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < attachmentsVideoArray.length(); i++) {
                                JSONObject da = attachmentsVideoArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("bvideo_list") || item.equalsIgnoreCase("video_list")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                videoLectureCase = false;
                            }
                        }
                    } catch (Exception e) {

                    }
                    try {
                        JSONObject assignments = new JSONObject(response).getJSONObject("assignments");
                        JSONArray assignmentsArray = assignments.getJSONArray("deny");
                        if (assignmentsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < assignmentsArray.length(); i++) {
                                JSONObject da = assignmentsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("show_questions") || item.equalsIgnoreCase("show_questions_obo")
                                        || item.equalsIgnoreCase("start_obo_exam") || item.equalsIgnoreCase("show_homework_questions")
                                        || item.equalsIgnoreCase("show_assignment") || item.equalsIgnoreCase("homework_detail")
                                        || item.equalsIgnoreCase("homework_info")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                examCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }

                    try {
                        // Unlike the earlier messages block, this one clears mailboxCase for every
                        // role.
                        JSONObject messages = new JSONObject(response).getJSONObject("messages");
                        JSONArray messagesArray = messages.getJSONArray("deny");
                        if (messagesArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < messagesArray.length(); i++) {
                                JSONObject da = messagesArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("index") || item.equalsIgnoreCase("view")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                mailboxCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // In the assessments section, a denied index blocks assessments. The posts
                        // and reportcards blocks below follow the same pattern for discussions and
                        // report cards.
                        JSONObject assessments = new JSONObject(response).getJSONObject("assessments");
                        JSONArray assessmentsArray = assessments.getJSONArray("deny");
                        if (assessmentsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < assessmentsArray.length(); i++) {
                                JSONObject da = assessmentsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("index")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                assessmentsCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject posts = new JSONObject(response).getJSONObject("posts");
                        JSONArray postsArray = posts.getJSONArray("deny");
                        if (postsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < postsArray.length(); i++) {
                                JSONObject da = postsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("View")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                discussionCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject reports = new JSONObject(response).getJSONObject("reportcards");
                        JSONArray reportsArray = reports.getJSONArray("deny");
                        if (reportsArray.length() != 0) {
                            boolean dontshow = false;
                            for (int i = 0; i < reportsArray.length(); i++) {
                                JSONObject da = reportsArray.getJSONObject(i);
                                String item = da.getString("name");
                                if (item.equalsIgnoreCase("index")) {
                                    dontshow = true;
                                    break;
                                }
                            }
                            if (dontshow) {
                                reportCardCase = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                // A failed request is ignored. The flags stay true and the tabs stay visible.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                // Volley calls getHeaders when it sends the request. It reads auth and lang, set
                // in declare(), and schoolId from the local SID session.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };

            // Queued asynchronously, so managePervilges returns before any flag changes.
            AppController.getInstance().addToRequestQueue(userActionsRequest);
        } else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the fragment in R.id.content and tags the new one with its toString().
     * commitAllowingStateLoss lets the swap go through even after the activity has saved its
     * state; in that case the change can be lost if that state is later restored.
     */
    private void loadFragments(Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment, fragment.toString());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only roles 6 and 3 get the tab bar and its listeners. For any other role, stdLayout keeps
     * the visibility set in the layout and the boxes have no listener.
     */
    private void tabsCases() {
        if (roleId.equalsIgnoreCase("6") || roleId.equalsIgnoreCase("3")) {
            stdLayout.setVisibility(View.VISIBLE);
            // Each box's listener repaints all five boxes, using the checked icon only for itself.
            // It then calls MainActivity's loadFragments to show its screen. Both branches of if
            // (b) set the same icons, so checking and unchecking behave the same way.
            profile_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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
                    // The home tab creates a new NewHomeFragment, which runs the whole
                    // onCreateView sequence and its requests again.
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
                    activity.loadFragments(new UserSettings());
                }
            });
        } else if (roleId.equalsIgnoreCase("4")) {

        } else if (roleId.equalsIgnoreCase("2")) {

        }
    }

    /**
     * Maps a click back to a section by testing headers[i] against each localized title in turn
     * with contains; the first match wins. A section opens only while its flag is true; otherwise
     * a toast says the action is blocked.
     */
    private void homeListener() {
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // headers is built in init. Until init has run once, the list has no adapter and
                // so no items to click.
                if (headers[i].contains(getActivity().getString(R.string.homea))) {
                    if (homeworkCase) {
                        loadFragments(new Homeworks());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.cma))) {
                    if (courseMaterialCase) {
                        loadFragments(new CourseMaterial());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.exa))) {
                    if (examCase) {
                        loadFragments(new Exam());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.videoa))) {
                    if (videoLectureCase) {
                        loadFragments(new Videos());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.mailboxa))) {
                    if (mailboxCase) {
                        loadFragments(new MailBox());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.assessment))) {
                    if (assessmentsCase) {
                        loadFragments(new Assessments());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.disca))) {
                    if (discussionCase) {
                        loadFragments(new DiscussionFragment());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.repa))) {
                    if (reportCardCase) {
                        loadFragments(new ReportCard());
                    } else {
                        Toast.makeText(activity, getString(R.string.uhavebeenblockedtodothisaction), Toast.LENGTH_SHORT).show();
                    }

                } else if (headers[i].contains(getActivity().getString(R.string.bust))) {
                    // Bus tracking has no flag. It is started as an Activity through an Intent
                    // instead of being placed in R.id.content.
                    Intent intent = new Intent(activity, BusTrackingFragment.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Calls the same get_user_notification endpoint as getHomeNotificationListData, but only reads
     * the eight percentage integers from the top-level object.
     */
    private void getPercentages() {
        Connection connection = new Connection(activity);
        if (Connection.isOnline()) {
            String link;
            // In a parent's view it appends user_id. userId already holds the child id, because
            // getHomeNotificationListData sets it just before this call in onCreateView.
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                        : "https://api.school-portal.example/") + "/users/get_user_notification?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                        : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userId;
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                        : "https://api.school-portal.example/") + "/users/get_user_notification?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                        : "access_token=YOUR_ACCESS_TOKEN");
            }
            StringRequest userHomeNotifications = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // getInt throws on the first missing or non-numeric key. Fields read
                        // before that key keep their new values, and the rest keep their old ones.
                        JSONObject da = new JSONObject(response);

                        assessments_percentage = da.getInt("assessments_percentage");

                        exam_percentage = da.getInt("exam_percentage");

                        homework_percentage = da.getInt("homework_percentage");

                        video_percentage = da.getInt("video_percentage");

                        document_percentage = da.getInt("document_percentage");

                        discussion_percentage = da.getInt("discussion_percentage");

                        messages_percentage = da.getInt("messages_percentage");

                        report_cards_percentage = da.getInt("report_cards_percentage");
                    } catch (Exception e) {
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Unlike the permissions request, this request sends no School-Token header.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(userHomeNotifications);
        } else {
            // When offline, a connection toast is shown and the percentages keep their current
            // values.
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Does the same swap as loadFragments, but without a tag and with commit(), which throws
     * IllegalStateException if the activity has already saved its state.
     */
    private void LoadFragments(Fragment fragment) {
        FragmentTransaction frag = getActivity().getSupportFragmentManager().beginTransaction();
        frag.replace(R.id.content, fragment);
        frag.commit();
    }

    private void commentsLater() {
    }

    /**
     * The cast throws ClassCastException if the host is not a MainActivity. The activity field
     * must be set here because onCreateView relies on it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        ((MainActivity) activity).setString("HOME");
        // Needed so that the framework calls onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing the menu leaves the action bar with no menu items while this screen is shown.
        menu.clear();

    }

    /**
     * Calls deleteSession and then createSession, so the whereiamnow session ends up storing f as
     * home.
     */
    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "home");
    }

    /**
     * Takes the first logged-in user row. An empty result throws IndexOutOfBoundsException, so a
     * user must be stored before this fragment is created.
     */
    private void usersGetData() {
        userInfo = DB.getUserLogined();
        userId = userInfo.get(0).getUserid();
    }

    /**
     * Called from onCreateView, onResume, onPause and onRefresh, so a first display sends it
     * twice. The outer catch swallows NullPointerException, for example from swipeRefreshLayout
     * after unbind when offline.
     */
    public void getHomeNotificationListData() {
        try {
            Connection connection = new Connection(activity);
            if (Connection.isOnline()) {
                // Runs only when online. Offline, the stored home notifications are left as they
                // are and init is not called.
                DB.deleteHomeNotification();
                SessionManager sessionManager = new SessionManager(activity, "ParentView");
                // This is SessionManager.isParentView on the ParentView session. It is a separate
                // check from this fragment's isParentView, which chooses the link below.
                boolean state = sessionManager.isParentView();
                if (state) {
                    SessionManager sessionManager1 = new SessionManager(activity, "ChildState");
                    userId = sessionManager1.getSessionByKey("childId");
                }
                String link;
                if (isParentView()) {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school-portal.example/") + "/users/get_user_notification?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userId;
                } else {
                    link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school-portal.example/") + "/users/get_user_notification?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token=YOUR_ACCESS_TOKEN");
                }
                StringRequest userHomeNotifications = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Parser parser = new Parser(activity);
                        // A "logout" status deletes all local data and restarts at SplashScreen in
                        // a new task with the old task cleared, and a toast asks for a valid
                        // token.
                        String status = Parser.getHomeNotificationParser(response);
                        if (status.equals("logout")) {
                            DB.deleteAllData();
                            Intent ii = new Intent(activity, SplashScreen.class);
                            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(ii);
                            new ShowToastMessage(activity, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                            // The null check covers a response that arrives after onDestroyView
                            // has unbound the view.
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            try {
                                swipeRefreshLayout.setRefreshing(false);
                            } catch (Exception e) {

                            }
                            // init rebuilds the list from the local database tables rather than
                            // from this response string.
                            init();
                        }
                    }
                }, new Response.ErrorListener() {
                    // On failure only the spinner stops; the list is not rebuilt.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            swipeRefreshLayout.setRefreshing(false);
                        } catch (Exception e) {

                        }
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

                AppController.getInstance().addToRequestQueue(userHomeNotifications);
            } else {
                new ShowToastMessage(activity, getString(R.string.con));
                ShowToastMessage.showToast();
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (NullPointerException n) {
        }
    }

    /**
     * Sends the request again when the fragment is paused. The response may arrive after the view
     * is gone, which is why the handlers guard swipeRefreshLayout.
     */
    @Override
    public void onPause() {
        super.onPause();
        getHomeNotificationListData();
    }

    @Override
    public void onResume() {
        // On first display this is the second request, after the one from onCreateView. Each later
        // return to the fragment refreshes the counts.
        super.onResume();
        getHomeNotificationListData();
    }

    /**
     * Reloads each section's rows, builds headers and counts, and sets a new adapter. There are
     * three layouts. A parent's view has no mailbox. A student view with discussions off (session
     * NODISC, key noD equal to noDi) has no discussion entry. Otherwise the list has all eight
     * entries. For one school setting, bus tracking takes the assessments slot in each layout.
     */
    public void init() {
        userAssessmentsData();
        userExamesData();
        userHomeworks();
        userMailBox();
        userGrade();
        userDisc();
        userCourseMaterial();
        userVideos();
        userReportCard();

        try {
            if (isParentView()) {
                if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                    headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                            getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                            getActivity().getString(R.string.bust), getActivity().getString(R.string.disca), getActivity().getString(R.string.repa)};
                } else {
                    headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                            getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                            getActivity().getString(R.string.assessment), getActivity().getString(R.string.disca), getActivity().getString(R.string.repa)};
                }

            } else {
                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                    if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                        headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                                getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                                getActivity().getString(R.string.mailboxa), getActivity().getString(R.string.bust),
                                getActivity().getString(R.string.repa)};
                    } else {
                        headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                                getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                                getActivity().getString(R.string.mailboxa), getActivity().getString(R.string.assessment),
                                getActivity().getString(R.string.repa)};
                    }
                } else {
                    if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                        headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                                getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                                getActivity().getString(R.string.mailboxa), getActivity().getString(R.string.bust),
                                getActivity().getString(R.string.disca),
                                getActivity().getString(R.string.repa)};
                    } else {
                        headers = new String[]{getActivity().getString(R.string.homea), getActivity().getString(R.string.cma),
                                getActivity().getString(R.string.exa), getActivity().getString(R.string.videoa),
                                getActivity().getString(R.string.mailboxa), getActivity().getString(R.string.assessment),
                                getActivity().getString(R.string.disca), getActivity().getString(R.string.repa)};
                    }
                }

            }
        } catch (NullPointerException n) {
            if (isParentView()) {
                if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                    headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "Bus Tracking", "Discussion", "Report Cards"};
                } else headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "Assessments", "Discussion", "Report Cards"};

            } else {
                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                    if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                        headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "MailBox", "Bus Tracking", "Report Cards"};
                    } else {
                        headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "MailBox", "Assessments", "Report Cards"};
                    }
                } else {
                    if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                        headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "MailBox", "Bus Tracking", "Discussion", "Report Cards"};

                    } else {
                        headers = new String[]{"Homeworks", "Course Material", "Exam", "Video Lecture", "MailBox", "Assessments", "Discussion", "Report Cards"};

                    }
                }

            }

        }


        try {

            // newGrade takes the first grade row's count only when both grade lists have rows;
            // otherwise it is "0".
            if (studentGrades.size() != 0 && gradesCount.size() != 0) {

                newGrade = gradesCount.get(0).getCount();
            } else {
                newGrade = "0";
            }
        } catch (NullPointerException n) {
        }

        try {

            // Each count is the count field of its table's first row. For example, a first
            // homework row with countNew "3" gives countNewHomeworks "3", and an empty table gives
            // "0". A null list throws, and the previous value is kept.
            if (homeworks.size() != 0) {

                countNewHomeworks = homeworks.get(0).getCountNew();
            } else {
                countNewHomeworks = "0";
            }
        } catch (NullPointerException n) {
        }

        try {

            if (exams.size() != 0) {

                countExams = exams.get(0).getCountNew();
            } else {
                countExams = "0";
            }
        } catch (NullPointerException n) {
        }
        try {

            if (courseMaterials.size() != 0) {

                countCM = courseMaterials.get(0).getCountnew();
            } else {
                countCM = "0";
            }
        } catch (NullPointerException n) {
        }


        try {

            if (videos.size() != 0) {

                vCount = videos.get(0).getCountnew();
            } else {
                vCount = "0";
            }
        } catch (NullPointerException n) {
        }
        // Mail counts are read only outside a parent's view, matching headers, which has no
        // mailbox entry there.
        if (!isParentView()) {
            try {

                if (mailbox.size() != 0) {

                    countNewMailBox = mailbox.get(0).getCountnew();
                } else {
                    countNewMailBox = "0";
                }
            } catch (NullPointerException n) {
            }
        }


        try {

            if (assessmentses.size() != 0) {
                // For this school setting the assessments slot shows bus tracking, so its badge is
                // always 0.
                if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                    countAssessments = "0";
                } else {
                    countAssessments = assessmentses.get(0).getNewCount();

                }
            } else {
                countAssessments = "0";
            }
        } catch (NullPointerException n) {
        }


        try {

            if (disc.size() != 0) {

                countDisc = disc.get(0).getCount();
            } else {
                countDisc = "0";
            }
        } catch (NullPointerException n) {
        }


        try {

            if (reportCards.size() != 0) {

                countRepo = reportCards.get(0).getCountnew();
            } else {
                countRepo = "0";
            }
        } catch (Exception s) {
            System.out.print(s.getMessage());
        }
        // The order must match headers. In the full student list, headers[4] (mailbox) pairs with
        // countNewMailBox and headers[6] (discussion) pairs with countDisc. A null or non-numeric
        // count makes parseInt throw, and the catch sets every badge to 0.
        try {
            if (isParentView()) {
                counts = new Integer[]{Integer.parseInt(countNewHomeworks), Integer.parseInt(countCM), Integer.parseInt(countExams),
                        Integer.parseInt(vCount), Integer.parseInt(countAssessments), Integer.parseInt(countDisc), Integer.parseInt(countRepo)};

            } else {
                // With discussions off, countDisc is left out, giving seven entries to match
                // headers.
                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                    counts = new Integer[]{Integer.parseInt(countNewHomeworks), Integer.parseInt(countCM), Integer.parseInt(countExams),
                            Integer.parseInt(vCount), Integer.parseInt(countNewMailBox), Integer.parseInt(countAssessments), Integer.parseInt(countRepo)};
                } else {
                    counts = new Integer[]{Integer.parseInt(countNewHomeworks), Integer.parseInt(countCM), Integer.parseInt(countExams),
                            Integer.parseInt(vCount), Integer.parseInt(countNewMailBox), Integer.parseInt(countAssessments), Integer.parseInt(countDisc), Integer.parseInt(countRepo)};

                }

            }
        } catch (Exception n) {
            if (isParentView()) {

                counts = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0};
            } else {
                if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                    counts = new Integer[]{0, 0, 0, 0, 0, 0, 0};
                } else {
                    counts = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0};
                }

            }

        }
        // The percentages passed here are whatever getPercentages has stored so far. Any
        // exception, such as gridView1 being null after unbind, leaves the previous adapter in
        // place.
        try {

            adapting = new HomeListingAdapter(activity, headers, counts, assessments_percentage, exam_percentage, homework_percentage,
                    video_percentage, document_percentage, discussion_percentage, messages_percentage, report_cards_percentage);
            adapting.notifyDataSetChanged();

            gridView1.setAdapter(adapting);
        } catch (Exception b) {
        }


    }


    /**
     * Sets shared state that most other methods read, including userId through usersGetData, so it
     * runs before every request and before init.
     */
    private void declare() {
        // Removes the action bar icon and makes the action bar background transparent.
        activity.getSupportActionBar().setIcon(null);
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        DB = new DBHelper(activity);
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        // Sets the spinner colours and registers this fragment, so a pull gesture calls onRefresh.
        swipeRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        auth = new SessionManager(activity, "Auth");
        cooke = new SessionManager(activity, "Cooke");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Only a device language equal to english, ignoring case, maps to eng. Every other
        // language sends ara in the Cllang header.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
            lang = "ara";
        }
        usersGetData();
        typeEORA = new SessionManager(getActivity(), "TYPE");
        // The noD key of this session decides whether init leaves out the discussion entry.
        sessionNoDisc = new SessionManager(activity, "NODISC");
    }

    /**
     * These loaders fill the lists that init counts. Some pass a WHERE clause string such as WHERE
     * type='new'; others pass a type and a second argument, as each DBHelper method takes.
     */
    private void userReportCard() {
        reportCards = DB.getReportCards("WHERE type='new'");
    }

    private void userVideos() {
        videos = DB.getVideos("");
    }

    private void userCourseMaterial() {
        courseMaterials = DB.getcourseMaterials("new", "");
    }

    private void userDisc() {
        disc = DB.getDisc("");
    }

    private void userGrade() {
        gradesCount  = DB.getGrades();
        studentGrades = DB.getGradeInfo();
    }

    private void userMailBox() {
        mailbox = DB.getMessagesByType("WHERE type='new'");
    }

    private void userHomeworks() {
        homeworks = DB.getHomeworksData("new", "");
    }

    private void userExamesData() {
        exams = DB.getExamsData("WHERE type='new'");
    }

    private void userAssessmentsData() {
        assessmentses = DB.getAssessmentsData("new", "");
    }

    /**
     * Pull-to-refresh repeats the notification request. Its handlers stop the spinner on success,
     * on logout, on failure and when offline.
     */
    @Override
    public void onRefresh() {
        getHomeNotificationListData();
    }

    /**
     * Returns true only when the ParentView session's ParentId equals "3" exactly. It builds a new
     * SessionManager on each call, and init calls it several times.
     */
    public boolean isParentView() {
        return new SessionManager(activity, "ParentView").getSessionByKey("ParentId").equals("3");
    }

    /**
     * unbind runs the ViewBinder's unbind, which nulls the bound view fields. Responses that
     * arrive after this must not rely on those fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
