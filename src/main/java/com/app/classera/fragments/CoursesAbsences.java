/*
 * A fragment that lists the course absences of a student. onAttach stores the host as
 * MainActivity, and onCreateView inflates and binds the layout, runs declare() to prepare the
 * headers, session stores and logged-in user, then calls getData. getData requests the semester's
 * absences for the selected child in parent view, or for the logged-in user otherwise.
 * parseCoursesAbs fills parallel lists from the response, and showTheData gives them to an
 * AbsAdapter. onRefresh repeats the request.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.adapting.AbsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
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

public class CoursesAbsences extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View coursesAbs;

    DBHelper DB;

    private SessionManager auth;

    private SessionManager cooke;

    private String lang;

    private String language;

    private SessionManager mainURLAndAccessToken;

    SessionManager ss;


    @Bind(R.id.list_all_item)
    ListView listOfItem;

    /**
     * These parallel lists share an index per absence; ids and timeslot_title are filled but are
     * not passed to the adapter.
     */
    ArrayList<String> ids;

    ArrayList<String> date;
    ArrayList<String> excused;

    ArrayList<String> course_title;
    ArrayList<String> timeslot_title;
    ArrayList<User> userData;


    /**
     * This is set in onAttach, which runs before onCreateView, and is used as the Context
     * throughout. A host that is not a MainActivity makes the cast throw.
     */
    MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        coursesAbs = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this, coursesAbs);
        // This must exist before getData, which reads the base URL and access part from it.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        declare();
        getData();
        return coursesAbs;
    }


    private void declare() {
        //// Mark: Headers
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();

        // Any device language other than "english" (case ignored) sends "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }

        cooke = new SessionManager(activity, "Cooke");
        ss = new SessionManager(activity, "ChildState");

        DB = new DBHelper(activity);
        // The non-parent URL uses the first row, so an empty result throws in getData.
        userData = DB.getUserLogined();


    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);

        this.activity = (MainActivity) act;

        setHasOptionsMenu(true);

    }


    /**
     * New lists are created on every call, so a refresh replaces the old entries rather than
     * adding to them. For example,
     * [{"StudentAbsencesView":{"id":"1","date":"d","excused":"0","course_title":"Math"}}] gives
     * one entry with an empty timeslot. A missing required key aborts the parse and shows the "nd"
     * toast, leaving the adapter unchanged.
     */
    private void parseCoursesAbs(String response) {
        try {
            ids = new ArrayList<>();
            date = new ArrayList<>();
            excused = new ArrayList<>();
            course_title = new ArrayList<>();
            timeslot_title = new ArrayList<>();

            JSONArray absences = new JSONArray(response);
            // An empty array skips the loop and still sets an adapter with empty lists, with no
            // toast.
            for (int i = 0; i < absences.length(); i++) {
                JSONObject item = absences.getJSONObject(i)
                        .getJSONObject("StudentAbsencesView");
                ids.add(i, item.getString("id"));
                date.add(i, item.getString("date"));
                excused.add(i, item.getString("excused"));
                course_title.add(i, item.getString("course_title"));
                try {
                    // timeslot_title is optional, and an empty string keeps the lists aligned.
                    timeslot_title.add(i, item.getString("timeslot_title"));
                } catch (Exception e) {
                    timeslot_title.add(i, "");
                }
            }
            showTheData();

        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.nd), Toast.LENGTH_SHORT).show();
        }
    }

    private void showTheData() {
        listOfItem.setAdapter(new AbsAdapter(activity, date, excused, course_title, false));
    }


    /**
     * Returns true only when the "ParentView" session's ParentId equals "3".
     */
    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    private void getData() {
        String url;
        new Connection(activity);
        if (Connection.isOnline()) {
            // Parent view takes the child's id and semester from "ChildState"; otherwise both come
            // from the logged-in user row. For example, base "B", acc "access_token=X", user 7 and
            // semester 2 give
            // "B/Absences/get_courses_absences/?access_token=X&user_id=7&semester_id=2".
            if (isParentView())
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                    + "/Absences/get_courses_absences/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                        + "&user_id="
                        + ss.getSessionByKey("childId")
                        + "&semester_id=" + ss.getSessionByKey("childSEMID");
            else
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/")
                    + "/Absences/get_courses_absences/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                        + "&user_id=" +
                        userData.get(0).getUserid()
                        + "&semester_id=" + userData.get(0).getSemId();
            // Request errors and the offline case both show a toast.
            final StringRequest absencesRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    parseCoursesAbs(response);
                    Log.d("resx", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity, activity.getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }) {
                // The same Authtoken and Cllang headers are sent with every request.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(absencesRequest);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * Runs a new request; parseCoursesAbs then rebuilds the lists and sets a fresh adapter.
     */
    @Override
    public void onRefresh() {
        getData();
    }

}
