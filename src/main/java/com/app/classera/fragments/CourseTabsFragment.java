package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.ViewPagerAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.util.ArrayList;

/**
 * The common host of Exam, Homeworks, CourseMaterial, Videos and GradeFragment: an "all" tab and
 * one tab per course the student has. The host loads the first page of the semester list (which also brings the
 * available courses into the DB); the tab fragments page in the rest and load the course lists
 * themselves. Offline, the tabs are built from the cached rows.
 */
abstract class CourseTabsFragment extends Fragment {

    protected MainActivity activity;
    protected DBHelper DB;
    protected ArrayList<User> userData;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View hostView;

    /** Screen title. */
    abstract int titleRes();

    /** Analytics name. */
    abstract String screenName();

    /** Value for whereiamnow/f, or null. */
    abstract String whereIAmNow();

    /** Removes the cached semester list and course rows before a fresh first page. */
    abstract void clearCache();

    /** Starts the first-page request; it must call onFirstPage with the task's result. */
    abstract void loadFirstPage(String userId, String semesterId);

    /** The courses of the tabs: {course id, course title}. */
    abstract ArrayList<String[]> courses();

    /** The "all" tab, or null for none. */
    abstract Fragment allTab();

    abstract Fragment courseTab(String courseId);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hostView = inflater.inflate(R.layout.fragment_course_tabs, container, false);
        tabLayout = (TabLayout) hostView.findViewById(R.id.course_tabs);
        viewPager = (ViewPager) hostView.findViewById(R.id.course_pager);
        DB = new DBHelper(activity);
        userData = DB.getUserLogined();
        activity.setTitle(activity.getResources().getString(titleRes()));
        AppController.getInstance().trackScreenView(screenName());
        if (whereIAmNow() != null) {
            SessionManager ss = new SessionManager(activity, "whereiamnow");
            ss.deleteSession();
            ss.createSession("f", whereIAmNow());
        }
        backButtonPressed();

        new Connection(activity);
        if (Connection.isOnline()) {
            clearCache();
            String userId = new SessionManager(activity, "ParentView").isParentView()
                    ? new SessionManager(activity, "ChildState").childId()
                    : userData.get(0).getUserid();
            loadFirstPage(userId, userData.get(0).getSemId());
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
            setupTabs();
        }
        return hostView;
    }

    /**
     * "logout" wipes the data and restarts; any other result shows what the DB holds.
     */
    protected void onFirstPage(String result) {
        if (!isAdded()) {
            return;
        }
        if (result.equals("logout")) {
            DB.deleteAllData();
            startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            new ShowToastMessage(activity, "Please provide a valid OAuth token");
            ShowToastMessage.showToast();
        } else {
            setupTabs();
        }
    }

    private void setupTabs() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        Fragment all = allTab();
        if (all != null) {
            adapter.addFragment(all, activity.getResources().getString(R.string.all));
        }
        for (String[] course : courses()) {
            adapter.addFragment(courseTab(course[0]), course[1]);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void backButtonPressed() {
        hostView.setFocusableInTouchMode(true);
        hostView.requestFocus();
        hostView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    String roleId = new SessionManager(activity, "OTHERUSERS").getSessionByKey("users");
                    if (roleId.equals("6") || roleId.equals("3")) {
                        activity.loadFragments(new NewHomeFragment());
                    } else {
                        activity.loadFragments(new UsersCard());
                    }
                    return true;
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
