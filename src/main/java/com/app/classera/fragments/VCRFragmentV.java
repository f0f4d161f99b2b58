/*
 * Shows the virtual classroom screen inside MainActivity as two swipeable tabs, upcoming and old
 * sessions, and trims those tabs by the user's permissions. onCreateView binds the views, sets the
 * action bar and reads the role id from the OTHERUSERS session. It then installs the back-key
 * handler, builds the pager and asks the server for the user's denied actions. When the response
 * arrives, the listener in managePervilges removes tabs or rebuilds the adapter according to the
 * deny list. The pager state is saved to a field on pause and restored when the view is created
 * again, while the back key leads to a home or user-card screen chosen by role id.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.fragments.vcr.OldVcr;
import com.app.classera.fragments.vcr.UpComingVCR;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VCRFragmentV extends Fragment {
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    /**
     * Set in onAttach by casting the host activity, which therefore must be a MainActivity; the
     * action bar, title, resources and session stores are all reached through it.
     */
    MainActivity activity;
    @Bind(R.id.aapbar)
    AppBarLayout mAppBarLayout;
    String stay;
    private SessionManager mainURLAndAccessToken;
    private SessionManager cooke,sId;
    private SessionManager  otherUsers;
    ArrayList<String> courseIds, courseTitles, courseImages;
    private String language;
    /**
     * Read from the OTHERUSERS session in declare; the back-key handler compares it with "6" and
     * "3".
     */
    private String roleId;
    private SessionManager auth;
    private String lang;
    private View teacherCoursesView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because BackButtonPressed puts its focus request and key listener on
        // this root view.
        teacherCoursesView = inflater.inflate(R.layout.fragment_vcr, container, false);
        // Binding comes first because declare uses mAppBarLayout and initThePageer uses viewPager
        // and tabLayout.
        ButterKnife.bind(this, teacherCoursesView);
        // Must be set before managePervilges, which builds its request link from this session's
        // url and acc values.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Replaces the process-wide default cookie handler with a new CookieManager every time the
        // view is created.
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("VCR Fragment");
        setWhereIamNow();
        // Runs after declare, so roleId has already been read by the time the key listener can
        // fire.
        BackButtonPressed();
        initThePageer();
        // Runs after initThePageer because the permissions response edits the tabs and adapter
        // built there.
        managePervilges();
        return teacherCoursesView;
    }


    private void getTheCourses() {

        StringRequest smartClassroomsRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseRes(response);
                Log.d("re stds :", response);
            }

            private void parseRes(String response) {
                try {
                    JSONArray arrayOfVideos = new JSONArray(response);



                    setTheAdapter();
                } catch (Exception e) {
                }

            }

            private void setTheAdapter() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));

                return params;
            }

        };
        AppController.getInstance().addToRequestQueue(smartClassroomsRequest);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);

    }

    public static Absences newInstance(String name) {
        Absences fragment = new Absences();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the pager with the two pages, mirrors them as tabs and links tab selection back to the
     * pager; it is called from both onCreateView and onViewCreated.
     */
    public void initThePageer() {
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
    }


    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions equal page indices because setupWithViewPager creates one tab per
                // adapter page, in order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
    }

    public void BackButtonPressed() {


        // The root view must be focusable and focused, or it would not receive the back key event.
        teacherCoursesView.setFocusableInTouchMode(true);
        teacherCoursesView.requestFocus();
        teacherCoursesView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The key-down event is consumed without acting, so the fragment switch
                    // happens only once, on key-up.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Role ids "6" and "3" lead to NewHomeFragment; any other value leads to
                    // UsersCard, and both replace the contents of R.id.content.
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

    private void setWhereIamNow() {
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "maailbox");

    }

    private void declare() {
        activity.getSupportActionBar().setIcon(R.drawable.vcr_header_icon);
        // setElevation exists only from Lollipop on, so older devices keep the app bar's default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
        }
        activity.setTitle(activity.getResources().getString(R.string.vcr_t));


        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");


    }

    public boolean isParentView() {
        SessionManager ss = new SessionManager(activity, "ParentView");
        String id = ss.getSessionByKey("ParentId");
        // Only the exact ParentId value "3" counts as parent view; any other stored value gives
        // false.
        if (id.equals("3")) {
            return true;
        } else
            return false;
    }

    private void managePervilges() {
        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        final SessionManager sId = new SessionManager(activity, "SID");
        final SessionManager otherUsers = new SessionManager(activity, "OTHERUSERS");
        final SessionManager auth = new SessionManager(activity, "Auth");
        // These final locals shadow the fields of the same names, and they are the ones the
        // request's header method reads.
        final String roleId = otherUsers.getSessionByKey("users");
        final SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");

        // Only the static isOnline result is used; the constructed instance is discarded.
        new Connection(activity);
        if (Connection.isOnline()) {
            String uID;
            // In parent view the request is made for the Father session's fId; otherwise it uses
            // the first logged-in user, and get(0) throws if that list is empty.
            if (isParentView()) {
                uID = father.getSessionByKey("fId");
            } else {
                uID = userArrayList.get(0).getUserid();
            }
            // The base url and access query come from the URLANDACCESS session only for the
            // CLASSERA school, while other schools use a fixed host; school, user and role ids are
            // then appended as query parameters, followed by json=1.
            String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-app.example/") + "dynamicRoles/get_user_actions/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") + "&user_id=" + uID + "&role_id=" + roleId + "&json=1";

            Log.e("LIO ", link);
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);

                }

                // Removes the tabs whose actions are denied for this user
                private void parseRes(String response) {
                    Log.e("RESponse ", response);
                    try {
                        JSONObject object = null;
                        // Expects an object whose "vcrs" object holds a "deny" array; a missing
                        // key or malformed body throws, the exception is swallowed below, and the
                        // tabs stay as built.
                        object = new JSONObject(response);
                        JSONObject vcrs = null;
                        vcrs = object.getJSONObject("vcrs");
                        JSONArray denyList = vcrs.getJSONArray("deny");
                        // An empty deny list leaves the tabs untouched.
                        if (denyList.length() != 0) {
                            boolean dontshow = false;
                            boolean dontshow2 = false;
                            // The loop checks every deny entry, so both flags may be set.
                            for (int i = 0; i < denyList.length(); i++) {
                                JSONObject singlePrivigel = denyList.getJSONObject(i);
                                String item = singlePrivigel.getString("name");
                                // Names are matched ignoring case, and because of the else-if a
                                // single entry sets at most one flag.
                                if (item.equalsIgnoreCase("old") || item.equalsIgnoreCase("view_recording") || item.equalsIgnoreCase("webex_get_recoding")) {
                                    dontshow = true;
                                }else
                                if (item.equalsIgnoreCase("launch")) {
                                    dontshow2 = true;
                                }
                            }
                            // Tab 1 is handled before tab 0, so the two indices never shift
                            // against each other.
                            if (dontshow==true)
                            tabLayout.removeTabAt(1);
                            // At this point tab index 1, the old-sessions tab added second in
                            // setupViewPager, may already be gone, but only from the strip, since
                            // the adapter still holds both pages. A denied launch replaces the
                            // adapter and drops UpComingVCR, and setupWithViewPager then rebuilds
                            // the tabs from the new adapter. For example, deny [launch] leaves one
                            // "old" tab, while deny [old, launch] leaves an empty adapter and no
                            // tabs.
                            if(dontshow2==true) {
                                ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                                // OldVcr is kept only when none of the recording names were
                                // denied.
                                if (!dontshow)
                                    adapter.addFragment(new OldVcr(), activity.getResources().getString(R.string.old_vcr));
                                viewPager.setAdapter(adapter);
                                // Re-linking is needed because the adapter changed; the tab
                                // listener is attached again to the same pager.
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));
                            }
                        }
                    } catch (Exception e) {

                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {


                @Override
                public Map<String, String> getHeaders() {
                    // These headers use the Auth and SID sessions captured above, together with
                    // the lang field.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token", sId.getSessionByKey("schoolId"));

                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);
        } else {
            // When offline, no request is sent and both tabs stay visible.
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the first page, the upcoming sessions.
        viewPager.setCurrentItem(0);
    }

    Parcelable state;

    @Override
    public void onPause() {
        // The pager state is kept in a fragment field, so it lasts only while this fragment
        // instance is reused, as when its view is rebuilt.
        state = viewPager.onSaveInstanceState();
        super.onPause();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restoring runs only after initThePageer has given the pager a fresh adapter.
        initThePageer();
        // state stays null until the first onPause, so the first creation skips restoring.
        if (state != null) {
            viewPager.onRestoreInstanceState(state);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            // Page order fixes the tab indices: 0 is UpComingVCR and 1 is OldVcr, which the
            // permission handling relies on.
            adapter.addFragment(new UpComingVCR(), activity.getResources().getString(R.string.up_coming_vcr));
            adapter.addFragment(new OldVcr(), activity.getResources().getString(R.string.old_vcr));
            viewPager.setAdapter(adapter);
            // Swiping the pager selects the matching tab, and together with the tab listener this
            // keeps the two in step both ways.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            TabLayout.OnTabSelectedListener listener = onTabSelectedListener(viewPager);
        } catch (Exception e) {
        }
    }

    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The two lists are parallel: addFragment appends to both, so index i gives a page and its
         * title.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance stored for the position; pages are created up front and handed
            // to addFragment, not built here.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
