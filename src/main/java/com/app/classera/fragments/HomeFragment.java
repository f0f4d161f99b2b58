/*
 * Shows a home screen of nine notification categories as an expandable list, marking each category
 * whose stored new-item count isn't "0". onCreateView binds the views; declare opens DBHelper,
 * reads the logged-in user and loads each category's rows into fields; init turns those fields
 * into headers, child lists and a new HomeAdapter. getHomeNotificationListData then fetches
 * notifications from the server, and on success reloads the category fields from the database and
 * calls init again. The same request runs on resume and on pull-to-refresh, and its success, error
 * and offline paths all stop the swipe spinner.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.HomeAdapter;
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
import java.util.List;
import java.util.Map;

/**
 * Implementing OnRefreshListener lets declare register this fragment, so a swipe down calls
 * onRefresh.
 */
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    @Bind(R.id.notilist)
    ExpandableListView notficationList;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    /**
     * Set in onAttach and used as the Context for sessions, the database, resources and the
     * adapter, so these calls need the fragment attached.
     */
    public MainActivity activity;
    /**
     * Child lists per category; init gives a category a one-item list only when its first row's
     * new count isn't "0".
     */
    private List<String> dicussionNewNotification;
    private List<String> messagesNewNotificcation;
    private List<String> homeworkNewNotification;
    private List<String> examesNewNotification;
    private List<String> assessmentsNewNotification;
    private List<String> reportCardNewNotification;
    private List<String> courseMaterialNewNotification;
    private List<String> gradeNewNotification;
    private List<String> videoNewNotification;
    private View classerHomeView;
    /**
     * Category rows loaded by readTheGroups and read by init; init expects them filled before it
     * runs.
     */
    private ArrayList<Disc> disc;
    private DBHelper DB;
    private SessionManager auth;
    private SessionManager cooke;
    /**
     * The device language name; lang is the derived code sent in the Cllang header.
     */
    private String language;
    private String lang;
    /**
     * Session holding the server base under "url" and the access query under "acc".
     */
    private SessionManager mainURLAndAccessToken;
    private ArrayList<com.app.classera.database.oop.MailBox> mailbox;
    private ArrayList<com.app.classera.database.oop.Homeworks> homeworks;
    private ArrayList<Exams> exams;
    private ArrayList<com.app.classera.database.oop.Assessments> assessmentses;
    private ArrayList<ReportCards> reportCards;
    private ArrayList<User> userInfo;
    private ArrayList<StudentGrade> gradesCount;
    private ArrayList<com.app.classera.database.oop.CourseMaterial> courseMaterials;
    private ArrayList<com.app.classera.database.oop.Videos> videos;
    private ArrayList<StudentGradeInfo> studentGrades;
    private HomeAdapter adapter;
    private List<String> listDataHeader;
    /**
     * Group order matters: init puts each category at a fixed index, 0 grades through 8 report
     * cards, so the homeitems array must keep this order.
     */
    private String[] headers;
    private HashMap<String, List<String>> listDataChild;
    /**
     * Set from the first logged-in user, and replaced with the child's id in parent view.
     */
    private String userId;
    /* declare for show one item in the list item expand at the same time */
    private int lastExpandedPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        classerHomeView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding has to come before declare, which configures refresh.
        ButterKnife.bind(this, classerHomeView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        /******* SET TITLE TOOL BAR ******/
        activity.setTitle(R.string.app_name);
        // declare runs before init because it creates DB and fills the category lists init reads;
        // it also sets the auth session and lang that the request headers use.
        declare();
        AppController.getInstance().trackScreenView("Home Fragment");
        init();
        setWhereIamNow();
        // Its response reloads the lists and rebuilds the adapter; until then the list shows what
        // declare loaded from the database.
        getHomeNotificationListData();
        closeOtherItemsInExpandWhenItemExpand();
        return classerHomeView;
    }

    /**
     * Installs two list listeners that keep at most one group open and turn pull-to-refresh off
     * while a group is open.
     */
    private void closeOtherItemsInExpandWhenItemExpand() {
        // Collapse the previously expanded group so only one stays open
        notficationList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // -1 means nothing opened yet; with group 2 open, expanding 5 collapses 2 and
                // stores 5.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    notficationList.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });

        // Disable pull-to-refresh while a group is expanded
        notficationList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The click listener runs before the list toggles the group, so an expanded group
                // is about to close and refresh can come back on.
                if (parent.isGroupExpanded(groupPosition)) {
                    refresh.setEnabled(true);
                } else {
                    refresh.setEnabled(false);
                }

                // Returning false leaves the list to expand or collapse the group itself.
                return false;
            }
        });
    }

    @Override
    public void onAttach(Activity activit) {

        super.onAttach(activit);
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        activity = (MainActivity) activit;
        // Needed so onPrepareOptionsMenu is called, where the menu is emptied for this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        // Deleting first replaces any earlier location with "home" under key "f".
        ss.deleteSession();
        ss.createSession("f", "home");
    }

    private void usersGetData() {

        userInfo = DB.getUserLogined();
        // Uses the first logged-in row; an empty user table makes get(0) throw.
        userId = userInfo.get(0).getUserid();
    }

    /**
     * A NullPointerException anywhere in building or queuing the request is caught and ignored,
     * leaving the list as it was.
     */
    private void getHomeNotificationListData() {
        try {
            new Connection(activity);
            if (Connection.isOnline()) {
                // Stored home notifications are cleared only when online, before the request is
                // sent.
                DB.deleteHomeNotification();
                SessionManager sessionChildParent = new SessionManager(activity, "ParentView");
                /******* check if user is parent get the method url parent or user *****/
                if (sessionChildParent.isParentView()) {
                    // This overwrites the field, so later requests from this fragment also use the
                    // child's id.
                    userId = (new SessionManager(activity, "ChildState")).childId();
                }
                // For CLASSERA, a base B and access query A with user 42 give
                // B/users/get_user_notification?A&user_id=42.
                StringRequest stringRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.schoolapp.example/") + "/users/get_user_notification?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&user_id=" + userId, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Parser p = new Parser(activity);
                        // A "logout" result wipes all local data and restarts at SplashScreen with
                        // the task cleared, so Back can't return here.
                        if (p.getHomeNotificationParser(response).equals("logout")) {
                            DB.deleteAllData();
                            startActivity(new Intent(activity, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                            | Intent.FLAG_ACTIVITY_NEW_TASK));

                            /********Token is invalid****/
                            new ShowToastMessage(activity, "Please provide a valid OAuth token");
                            ShowToastMessage.showToast();
                            refresh.setRefreshing(false);
                        } else {
                            refresh.setRefreshing(false);
                            // Reads the groups again and rebuilds the adapter once the response
                            // has been parsed.
                            readTheGroups();
                            // readTheGroups must come before init so the rebuilt adapter sees the
                            // newly stored rows.
                            init();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network error only the spinner stops; the list keeps its current
                        // content.
                        refresh.setRefreshing(false);
                    }
                }) {

                    /**
                     * Passing some request headers *
                     */
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        // Authtoken comes from the "Auth" session and Cllang from lang, both set
                        // in declare.
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        return params;
                    }


                };
                /**
                 * Add the request to the RequestQueue
                 */
                AppController.getInstance().addToRequestQueue(stringRequest);
            } else {
                // Offline, only the R.string.con message is shown; the database is left unchanged.
                new ShowToastMessage(activity, getString(R.string.con));
                ShowToastMessage.showToast();
                refresh.setRefreshing(false);
            }
        } catch (NullPointerException ignored) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs when the fragment first appears, right after the call in onCreateView.
        getHomeNotificationListData();
        // Re-enables pulling in case a group click turned it off.
        refresh.setEnabled(true);
    }

    /**
     * Rebuilds headers, the child map and a new adapter on each call. Each category is in its own
     * try, so a null field in one doesn't stop the others.
     */
    public void init() {
        listDataHeader = new ArrayList<>();
        try {
            // With no activity the resource lookup throws, and the English list below is used in
            // the same nine-item order.
            headers = activity.getResources().getStringArray(R.array.homeitems);
        } catch (NullPointerException n) {
            headers = new String[]{"Grades", "Assignments", "Exams", "Course Materials", "Video Lectures", "Mailbox", "Assessments", "Discussion Boards", "Report Cards"};
        }
        for (int i = 0; i < headers.length; i++) {
            listDataHeader.add(headers[i]);
        }
        /*
		 * adding child data
		 */
        listDataChild = new HashMap<>();

        /*
           get new notification
         */
        try {
            // Grades need both the count rows and the grade info rows; with count "3", group 0
            // gets a child list of one empty string.
            if (studentGrades.size() != 0 && gradesCount.size() != 0) {
                if (!gradesCount.get(0).getCount().equals("0")) {
                    gradeNewNotification = new ArrayList<>();
                    gradeNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(0), gradeNewNotification); // Header, Child data
                } else {
                    gradeNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (homeworks.size() != 0) {
                if (!homeworks.get(0).getCountNew().equals("0")) {
                    homeworkNewNotification = new ArrayList<>();
                    homeworkNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(1), homeworkNewNotification); // Header, Child data
                } else {
                    homeworkNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (exams.size() != 0) {
                if (!exams.get(0).getCountNew().equals("0")) {
                    examesNewNotification = new ArrayList<>();
                    examesNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(2), examesNewNotification); // Header, Child data
                } else {
                    examesNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (courseMaterials.size() != 0) {
                if (!courseMaterials.get(0).getCountnew().equals("0")) {
                    courseMaterialNewNotification = new ArrayList<>();
                    courseMaterialNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(3), courseMaterialNewNotification); // Header, Child data
                } else {
                    courseMaterialNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (videos.size() != 0) {
                if (!videos.get(0).getCountnew().equals("0")) {
                    videoNewNotification = new ArrayList<>();
                    videoNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(4), videoNewNotification); // Header, Child data
                } else {
                    videoNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        // In parent view the mailbox group at index 5 never gets a child entry.
        if (!isParentView()) {

            try {
                if (mailbox.size() != 0) {
                    if (!mailbox.get(0).getCountnew().equals("0")) {
                        messagesNewNotificcation = new ArrayList<>();
                        messagesNewNotificcation.add(0, "");
                        listDataChild.put(listDataHeader.get(5), messagesNewNotificcation); // Header, Child data
                    } else {
                        messagesNewNotificcation.add(0, "No New Notification");
                    }
                }
            } catch (NullPointerException ignored) {

            }
        }
        try {
            if (assessmentses.size() != 0) {
                if (!assessmentses.get(0).getNewCount().equals("0")) {
                    assessmentsNewNotification = new ArrayList<>();
                    assessmentsNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(6), assessmentsNewNotification); // Header, Child data
                } else {
                    assessmentsNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (disc.size() != 0) {
                if (!disc.get(0).getCount().equals("0")) {
                    dicussionNewNotification = new ArrayList<>();
                    dicussionNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(7), dicussionNewNotification); // Header, Child data
                } else {
                    dicussionNewNotification.add(0, "No New Notification");
                }
            }
        } catch (NullPointerException ignored) {

        }
        try {
            if (reportCards.size() != 0) {
                if (!reportCards.get(0).getCountnew().equals("0")) {
                    reportCardNewNotification = new ArrayList<>();
                    reportCardNewNotification.add(0, "");
                    listDataChild.put(listDataHeader.get(8), reportCardNewNotification); // Header, Child data
                } else {
                    reportCardNewNotification.add(0, "No New Notification");
                }
            }
        } catch (Exception s) {
            System.out.print(s.getMessage());
        }
        // Groups with no new items have no key in listDataChild.
        adapter = new HomeAdapter(activity, listDataHeader, listDataChild);
        adapter.notifyDataSetChanged();

        notficationList.setAdapter(adapter);
        // Lets views inside the rows take focus before the list itself.
        notficationList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    /** Reads each group's rows from the database, where the home reply's parser writes them. */
    private void readTheGroups() {
        // Each loader fills its own field, so their order doesn't change the result.
        userAssessmentsData();
        userExamesData();
        userHomeworks();
        userMailBox();
        userGrade();
        userDisc();
        userCourseMaterial();
        userVideos();
        userReportCard();
    }

    /**
     * Declare class Variable .
     */
    private void declare() {
        // Removes the action bar icon on this screen.
        activity.getSupportActionBar().setIcon(null);
        DB = new DBHelper(activity);
        /*all tables from dp*/
        usersGetData();
        readTheGroups();

        refresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimary);
        refresh.setOnRefreshListener(this);
        auth = new SessionManager(activity, "Auth");
        cooke = new SessionManager(activity, "Cooke");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // The check ignores case; any language other than English maps to "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
    }

    /**
     * Report cards, messages and exams pass a raw WHERE clause for type 'new'; homework, course
     * materials and assessments pass "new" as an argument; videos and discussions pass an empty
     * filter.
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
        // init marks grades only when both of these lists are non-empty.
        gradesCount = DB.getGrades();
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

    /*
     * get new assessments data in array list
    */
    private void userAssessmentsData() {
        assessmentses = DB.getAssessmentsData("new", "");
    }

    @Override
    public void onRefresh() {
        // Reruns the request; its callbacks stop the spinner the swipe started.
        getHomeNotificationListData();
    }

    // Parent
    public boolean isParentView() {
        SessionManager sessionChildParent = new SessionManager(activity, "ParentView");
        // True only when ParentId in the ParentView session is "3"; the request instead asks that
        // session's isParentView(), so the two checks can differ.
        return sessionChildParent.getSessionByKey("ParentId").equals("3");
    }
}
