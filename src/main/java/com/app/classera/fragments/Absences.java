/*
 * Shows a user's absences as two tabs, course absences and daily absences, in a ViewPager kept in
 * step with a TabLayout. onCreateView binds the views, reads session values, sets the title,
 * records the current screen, wires the Back key and builds the two pages. It then asks the server
 * which actions the user's role may perform. When the response arrives asynchronously, it removes
 * the denied tabs and swaps in an adapter with only the allowed pages. onAttach must run first
 * because nearly every step uses the activity field.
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

public class Absences extends Fragment {

    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.aapbar)
    AppBarLayout mAppBarLayout;
    MainActivity activity;
    private View absencesView;
    private SessionManager mainURLAndAccessToken;
    String roleId;
    private SessionManager otherUsers ;
    /**
     * Creates a fragment with an empty argument bundle.
     */
    public static Absences newInstance(String value) {

        Absences frag = new Absences();
        Bundle b = new Bundle();

        frag.setArguments(b);
        return frag;
    }
    /**
     * Pager state saved in onPause and restored in onViewCreated; it is null until the first
     * pause.
     */
    Parcelable state;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        absencesView = inflater.inflate(R.layout.fragment_absences, container, false);
        ButterKnife.bind(this, absencesView);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new process-wide default CookieManager each time the view is created.
        CookieHandler.setDefault(new CookieManager());
        // declare must run before the Back listener can fire, since it sets roleId.
        // managePervilges runs last because its response edits the tabs that initThePageer builds.
        declare();
        AppController.getInstance().trackScreenView("Mailbox Fragment");
        setWhereIamNow();
        BackButtonPressed();
        initThePageer();
        managePervilges();
        return absencesView;
    }

    /**
     * True only when the ParentView session stores "3" under ParentId; it decides whose user id is
     * sent to the server.
     */
    public boolean isParentView(){
        return new SessionManager(activity,"ParentView").getSessionByKey("ParentId").equals("3");
    }

    /**
     * Offline, this only shows a toast. Online, it sends the request, so both tabs are visible
     * first and may be trimmed when the response comes back.
     */
    private void managePervilges() {

        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        final SessionManager father =new SessionManager(activity,"Father");
        final SessionManager sId =new SessionManager(activity,"SID");
        SessionManager otherUsers = new SessionManager(activity,"OTHERUSERS");
        final SessionManager auth =new SessionManager(activity,"Auth");
        // A local that shadows the field, read from the same session key that declare uses.
        final String roleId = otherUsers.getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");
        new Connection(activity);
        if (Connection.isOnline()) {
            String school_id = schooldIdChat.getSessionByKey("schooldid");
            String uID = "";
            // In parent view the id comes from the Father session; otherwise it comes from the
            // first logged-in user in the database, so that list must not be empty.
            if(isParentView()){
                uID = father.getSessionByKey("fId");
            }else {
                uID = userArrayList.get(0).getUserid();
            }
            // For the CLASSERA build, the base URL and access token come from the URLANDACCESS
            // session; otherwise fixed values are used. Example: school 12, user 5, role 3 ends
            // the URL with &school_id=12&user_id=5&role_id=3&json=1.
            String URl = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/dynamicRoles/get_user_actions/?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                    "&school_id="+school_id+"&user_id="+uID+"&role_id="+roleId+"&json=1";

            Log.e("LIO ", "get_user_actions request");
            StringRequest userActionsRequest = new StringRequest(Request.Method.GET, URl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseRes(response);

                }

                // Removes the absence tabs the user's role is denied
                private void parseRes(String response) {
                    Log.e("RESponse ", response);

                    try{

                        // Expects {"absences":{"deny":[{"name":...}]}}. A missing key throws into
                        // the catch below, so both tabs stay as they were.
                        JSONObject result = new JSONObject(response);
                        JSONObject absences = result.getJSONObject("absences");
                        JSONArray deny = absences.getJSONArray("deny");

                        if(deny.length() != 0){
                            boolean removeDialyAppsences = false;
                            boolean removeCourseAppsences = false;
                            for (int i = 0; i < deny.length(); i++) {
                                JSONObject jsonObjectDeny = deny.getJSONObject(i);
                                String name = jsonObjectDeny.getString("name");
                                // Names are compared ignoring case, and any other denied name is
                                // skipped.
                                if(name.equalsIgnoreCase("course_absence")){
                                    removeCourseAppsences=true;
                                }else if(name.equalsIgnoreCase("daily_absences")){
                                    removeDialyAppsences=true;
                                }

                            }

                            // Remove the higher index first so the lower one stays valid
                            if(removeDialyAppsences){
                                tabLayout.removeTabAt(1);
                            }
                            if(removeCourseAppsences){
                                tabLayout.removeTabAt(0);
                            }
                            // Builds a new adapter holding only the allowed pages, in their
                            // original order, so page positions match the remaining tabs. For
                            // example, denying daily_absences leaves CoursesAbsences alone at
                            // position 0.
                            if(removeDialyAppsences || removeCourseAppsences){
                                ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
                                if(!removeCourseAppsences){
                                    adapter.addFragment(new CoursesAbsences(), activity.getResources().getString(R.string.cabs));
                                }
                                if(!removeDialyAppsences){
                                    adapter.addFragment(new DialyAbsences(), activity.getResources().getString(R.string.dabsen));
                                }
                                viewPager.setAdapter(adapter);
                            }
                        }



                    }catch (Exception e){


                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }




            }){
                @Override
                public Map<String, String> getHeaders() {
                    // Adds the Authtoken header from the Auth session and the School-Token header
                    // from the SID session.
                    Map<String, String> params = new HashMap<String, String>();


                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("School-Token", sId.getSessionByKey("schoolId"));
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(userActionsRequest);



        } else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }




    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    /**
     * Links the tabs and pages both ways. Swiping a page moves the tab through the page-change
     * listener added in setupViewPager, and tapping a tab moves the page through the listener set
     * here.
     */
    public void  initThePageer(){

        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener(viewPager));


    }

    private TabLayout.OnTabSelectedListener onTabSelectedListener(final ViewPager viewPager) {
        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position is used directly as the page index. This holds only while the tabs
                // and the adapter pages stay in the same order.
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
        // The view must be focusable and focused to receive key events; otherwise the Back key
        // never reaches this listener.
        absencesView.setFocusableInTouchMode(true);
        absencesView.requestFocus();
        absencesView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down is consumed too, so navigation happens once, on key-up.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;

                    // Roles "6" and "3" go to NewHomeFragment, and every other role goes to
                    // UsersCard. roleId is the field set in declare.
                    if(roleId.equals("6") || roleId.equals("3")){
                        getFragmentManager().beginTransaction().replace(R.id.content,new NewHomeFragment()).commit();
                    }else {
                        getFragmentManager().beginTransaction().replace(R.id.content,new UsersCard()).commit();
                    }


                    handled = true;


                }
                return handled;
            }
        });
    }

    private void setWhereIamNow() {

        // Clears the whereiamnow session and stores this screen's marker under key f, so code that
        // reads that session sees the current screen.
        SessionManager ss = new SessionManager(activity, "whereiamnow");
        ss.deleteSession();
        ss.createSession("f", "maailbox");
    }


    private void declare() {
        activity.getSupportActionBar().setIcon(R.drawable.abss);
        // setElevation exists only from Lollipop on. An elevation of zero drops the app bar's
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
        }
        activity.setTitle(activity.getResources().getString(R.string.absens));
        // Sets the roleId field that the Back key listener reads.
        otherUsers = new SessionManager(activity, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
    }


    @Override
    public void onResume() {

        super.onResume();
        // Each resume returns the pager to the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPause() {
        // Keeps the pager state so onViewCreated can restore it when the view is rebuilt.
        state = viewPager.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // This runs right after onCreateView returns, so the pager is set up a second time with a
        // new adapter and new fragments. Any state saved at the last pause is then restored onto
        // it.
        initThePageer();
        if(state != null){
            viewPager.onRestoreInstanceState(state);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        try {
            // The child fragment manager nests the pages under this fragment. Adding courses
            // before daily fixes the positions 0 and 1 that parseRes removes by index.
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            adapter.addFragment(new CoursesAbsences(), activity.getResources().getString(R.string.cabs));
            adapter.addFragment(new DialyAbsences(), activity.getResources().getString(R.string.dabsen));

            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            onTabSelectedListener(viewPager);

        } catch (Exception x) {

        }

    }


    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both, so index i
     * gives page i and its tab title.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one; a position outside 0 to size-1
            // throws IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the number of addFragment calls, which is two in
            // setupViewPager and one or zero in parseRes.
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
