/*
 * Shows a student's weekly study plan in a list and lets the user filter it by weekday.
 * onCreateView inflates the layout and binds the views, opens the session stores and picks the
 * request language, wires the filter clicks, then fetches the plan with a Volley GET. Before each
 * fetch the local weekly tables are emptied. On a "DONE" parse the list is filled with a
 * WeeklyAdapter for "all", and each filter pick later swaps in an adapter for one day name. The
 * activity field set in onAttach is used by nearly every step, so onAttach must run before
 * onCreateView; the back key swaps in NewHomeFragment.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.WeeklyAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

public class WeeklyStudyPlan extends Fragment{
    //ui
    @Bind(R.id.list_all_item)
    ListView listView;
    /**
     * The day-picker panel; fab and a tap on the panel itself both toggle it between VISIBLE and
     * GONE.
     */
    @Bind(R.id.filter_layout)
    RelativeLayout filterLayout;
    @Bind(R.id.fab_weekly)
    FloatingActionButton fab;
    /**
     * Each row layout here and its button below carry the same click action, so tapping either the
     * row or its button selects that filter.
     */
    @Bind(R.id.friday_layout)
    LinearLayout fir;
    @Bind(R.id.sat_layout)
    LinearLayout sat;
    @Bind(R.id.sun_layout)
    LinearLayout sun;
    @Bind(R.id.mon_layout)
    LinearLayout mon;
    @Bind(R.id.tue_layout)
    LinearLayout tue;
    @Bind(R.id.wed_layout)
    LinearLayout wed;
    @Bind(R.id.thurs_layout)
    LinearLayout thurs;
    @Bind(R.id.show_all_layout)
    LinearLayout showAllLayoyut;

    /**
     * Buttons are tinted white when their filter is active and colorPrimary when inactive.
     */
    @Bind(R.id.fab_friday)
    FloatingActionButton firFab;
    @Bind(R.id.fab_sat)
    FloatingActionButton satFab;
    @Bind(R.id.fab_sun)
    FloatingActionButton sunFab;
    @Bind(R.id.fab_mon)
    FloatingActionButton monFab;
    @Bind(R.id.fab_tue)
    FloatingActionButton tueFab;
    @Bind(R.id.fab_wed)
    FloatingActionButton wedFab;
    @Bind(R.id.fab_thurs)
    FloatingActionButton thursFab;
    @Bind(R.id.show_all_fab)
    FloatingActionButton showAllFab;

    /**
     * Labels are recolored alongside their buttons: white text when active, colorPrimary when
     * inactive.
     */
    @Bind(R.id.txt_friday)
    TextView firTxt;
    @Bind(R.id.txt_sat)
    TextView satTxt;
    @Bind(R.id.txt_sun)
    TextView sunTxt;
    @Bind(R.id.txt_mon)
    TextView monTxt;
    @Bind(R.id.txt_tue)
    TextView tueTxt;
    @Bind(R.id.txt_wed)
    TextView wedTxt;
    @Bind(R.id.txt_thurs)
    TextView thursTxt;
    @Bind(R.id.show_all_txt)
    TextView showAllTxt;

    /**
     * Raw value from DeviceLanguage; only its mapping into lang is sent to the server.
     */
    private String language;
    /**
     * Set in onAttach by casting the host; views, session stores, colors and requests all use it
     * as their Context, and loadData needs it to be a MainActivity for the action bar.
     */
    public MainActivity activity;
    private View stdSchedule;
    //session
    private SessionManager auth, cooke;
    /**
     * Opened in declare; deletePrevData uses it to empty the weekly tables before every fetch.
     */
    private DBHelper DB;
    /**
     * Opened on the "ChildState" store; its "childId" value becomes student_user_id when
     * isParentView is true.
     */
    private SessionManager ss;
    /**
     * Opened on "URLANDACCESS" before declare runs; for the CLASSERA school its "url" and "acc"
     * values become the request base and query string.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Either "eng" or "ara", sent as the Cllang header on every weekly-plan request.
     */
    private String lang;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        stdSchedule = inflater.inflate(R.layout.fragment_weekly, container, false);
        // Binding must come before declare and init, since init sets listeners on the bound fields
        // and would hit null without it.
        ButterKnife.bind(this, stdSchedule);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new process-wide default cookie store each time the view is created,
        // replacing any store set earlier.
        CookieHandler.setDefault(new CookieManager());
        //intial
        declare();
        //controller
        init();

        // loadData runs after declare because getData reads DB, ss, auth and lang, which declare
        // assigns; calling it first would fail on the null DB.
        loadData();

        //press back
        BackButtonPressed();

        // Reports this screen to AppController's tracking under a fixed label on each view
        // creation.
        AppController.getInstance().trackScreenView("Student Schedule ");
        return stdSchedule;
    }

    private void init() {
        // Toggles rather than only opening, so the same button both shows and hides the filter
        // panel.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // A GONE view receives no taps, so in practice this handler only closes the panel when it
        // is tapped while open.
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        //filter logic
        daysFilter();
    }

    /**
     * Wires eight filters, each with two click targets, that run the same steps: reset all eight
     * button/label pairs to inactive, mark the chosen pair white, toggle filterLayout, and set a
     * fresh WeeklyAdapter built with that filter key. Example: tapping sat or satFab leaves satFab
     * and satTxt white, the other seven pairs colorPrimary, and the list on an adapter for
     * "Saturday".
     */
    private void daysFilter() {

        //show All FAB
        showAllLayoyut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset has to come before the activation; in the other order the chosen pair
                // would be turned back to colorPrimary.
                resetTheFilters();
                changeTheColorToActive(showAllFab, showAllTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                // The visibility check toggles rather than always hiding, so picking a filter from
                // the open panel closes it.
                listView.setAdapter(new WeeklyAdapter(activity, "all"));
            }
        });

        // Repeats the showAllLayoyut handler, so a tap landing on the button itself gives the same
        // result as a tap on its row.
        showAllFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(showAllFab, showAllTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "all"));
            }
        });


        //FRIDAY
        fir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(firFab, firTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                // Day keys are English names with a capital first letter whatever lang is, so they
                // must match what WeeklyAdapter compares them with.
                listView.setAdapter(new WeeklyAdapter(activity, "Friday"));
            }
        });

        firFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(firFab, firTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                // Friday's button handler repeats its row handler step for step; a change to one
                // day's action needs the same change in both listeners.
                listView.setAdapter(new WeeklyAdapter(activity, "Friday"));
            }
        });


        //SATURDAY
        sat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(satFab, satTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Saturday"));
            }
        });

        satFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(satFab, satTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Saturday"));
            }
        });


        //Sunday
        sun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(sunFab, sunTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Sunday"));
            }
        });

        sunFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(sunFab, sunTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Sunday"));
            }
        });


        //Monday
        mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(monFab, monTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Monday"));
            }
        });

        monFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(monFab, monTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Monday"));
            }
        });


        //Tuesday
        tue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(tueFab, tueTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Tuesday"));
            }
        });

        tueFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(tueFab, tueTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Tuesday"));
            }
        });


        //Wednesday
        wed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(wedFab, wedTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Wednesday"));
            }
        });

        wedFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(wedFab, wedTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Wednesday"));
            }
        });


        //Thursday
        thurs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(thursFab, thursTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                listView.setAdapter(new WeeklyAdapter(activity, "Thursday"));
            }
        });

        thursFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTheFilters();
                changeTheColorToActive(thursFab, thursTxt);
                if(filterLayout.getVisibility() == View.VISIBLE){
                    filterLayout.setVisibility(View.GONE);
                }else {
                    filterLayout.setVisibility(View.VISIBLE);
                }
                // Thursday is the last of the seven day pairs; a new filter needs a row listener,
                // a button listener and a line in resetTheFilters.
                listView.setAdapter(new WeeklyAdapter(activity, "Thursday"));
            }
        });

    }

    //reset the filters
    private void resetTheFilters(){
        //reset the filters
        changeTheColorToInActive(showAllFab, showAllTxt);
        // All eight pairs are reset, showAllFab included, so after the caller marks its choice
        // exactly one pair is white.
        changeTheColorToInActive(firFab, firTxt);
        changeTheColorToInActive(satFab, satTxt);
        changeTheColorToInActive(sunFab, sunTxt);
        changeTheColorToInActive(monFab, monTxt);
        changeTheColorToInActive(tueFab, tueTxt);
        changeTheColorToInActive(wedFab, wedTxt);
        changeTheColorToInActive(thursFab, thursTxt);
    }

    /**
     * Active state uses fixed white for both tint and text, unlike the inactive state, which reads
     * colorPrimary from resources.
     */
    private void changeTheColorToActive(FloatingActionButton fab, TextView txt){
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        txt.setTextColor(Color.WHITE);
    }

    private void changeTheColorToInActive(FloatingActionButton fab, TextView txt){
        // ContextCompat.getColor resolves colorPrimary through activity, so this needs onAttach to
        // have run first.
        fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.colorPrimary)));
        txt.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Only a value equal to "english", ignoring case, gives "eng"; every other value maps to
        // "ara", for example "English" gives "eng" and "French" gives "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");

        // Built on activity here, so deletePrevData cannot run before declare.
        DB = new DBHelper(activity);
        ss = new SessionManager(activity, "ChildState");
    }

    public void BackButtonPressed() {

        // Key events reach an OnKeyListener only on the focused view, so the root is made
        // focusable and takes focus; if a child later takes focus, back presses no longer reach
        // this listener.
        stdSchedule.setFocusableInTouchMode(true);
        stdSchedule.requestFocus();

        stdSchedule.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Down events are consumed without acting, so the replace runs once per press,
                    // on release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Swaps R.id.content to a new NewHomeFragment without adding a back-stack
                    // entry, so back does not return here.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content, new NewHomeFragment())
                            .commit();

                    return true;
                } else {
                    // Other keys return false so the normal key handling still runs.
                    return false;
                }
            }
        });
    }

    private void loadData()
    {
        // Title and icon go on the host's support action bar, which must exist when the view is
        // created.
        activity.setTitle(activity.getResources().getString(R.string.wekly));
        activity.getSupportActionBar().setIcon(R.drawable.wekkk);
        getData();
    }

    /**
     * Returns true only when "ParentId" in the "ParentView" store equals the string "3" exactly;
     * any other value gives false.
     */
    public boolean isParentView() {
        String parent_id = new SessionManager(activity, "ParentView").getSessionByKey("ParentId");
        if(parent_id.equals("3"))
            return true;
        else
            return false;
    }

    private void getData() {
        // isOnline is called on the class, so the Connection object built here is used only for
        // its constructor and then dropped.
        new Connection(activity);
        if (Connection.isOnline()) {

            String my_url;
            // Tables are emptied before the request is sent, so a failed request leaves the weekly
            // tables empty.
            deletePrevData();
            if (isParentView()) {
                // The stored "acc" is placed right after "?", so it must already be in key=value
                // form. Example: url "X", acc "access_token=T" and childId "42" give
                // "X/courses/get_weekly_study_plan/?access_token=T&student_user_id=42".
                my_url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"): "https://api.school.example/")+ "/courses/get_weekly_study_plan/?" +  (CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN") +"&student_user_id=" + ss.getSessionByKey("childId");
            } else {
                // Same as the parent branch without student_user_id, so the server picks the
                // student from the request's own credentials.
                my_url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"): "https://api.school.example/") + "/courses/get_weekly_study_plan/?"+( CustomParam.school == CustomParam.SCHOOL.CLASSERA? mainURLAndAccessToken.getSessionByKey("acc"): "access_token=YOUR_ACCESS_TOKEN");
            }

            StringRequest userSchdeule = new StringRequest(Request.Method.GET, my_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Only a "DONE" result from parseWeekly, compared ignoring case, fills
                            // the list; any other result leaves the list as it was and shows no
                            // message.
                            String parser_response = new Parser(activity).parseWeekly(response);
                            if(parser_response.equalsIgnoreCase("DONE")){
                                listView.setAdapter(new WeeklyAdapter(activity, "all"));
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Uses the same con string as the offline branch, so a failed request
                            // and no connection look the same to the user.
                            new ShowToastMessage(activity, activity.getResources().getString(R.string.con));
                            ShowToastMessage.showToast();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // Queued on the shared AppController queue; the listeners above run later, when the
            // response or error arrives.
            AppController.getInstance().addToRequestQueue(userSchdeule);

        } else {
            new ShowToastMessage(activity, getResources().getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void deletePrevData() {
        // Four weekly tables are emptied through DB before each fetch.
        DB.weekly_assignment_table();
        DB.weekly_standards_table();
        DB.weekly_table();
        DB.weekly_attachments_table();
    }

    // this method called at first when attach
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is not a MainActivity.
        this.activity = (MainActivity) activity;
        // Lets the fragment take part in the options menu, so onPrepareOptionsMenu below is
        // called.
        setHasOptionsMenu(true);
    }

    // this method called to Prepare the Screen's standard options menu from host activity
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing the menu hides every option-menu item while this fragment is shown.
        menu.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeats the options-menu request from onAttach; either call alone is enough for
        // onPrepareOptionsMenu to run.
        setHasOptionsMenu(true);
    }

}
