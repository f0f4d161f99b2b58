/*
 * Shows a student's daily absences in a list. It fetches them from a web service with Volley,
 * parses the JSON reply into parallel lists and hands those to AbsAdapter. onAttach must store the
 * host activity first; onCreateView then binds the list, builds session and database state in
 * declare, and starts the fetch, and a swipe refresh repeats that fetch. CustomParam.school
 * chooses between the TIS endpoint, with its own reply shape, and the default one. The student is
 * either the child picked in parent view or the logged-in user.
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

import butterknife.Bind;
import butterknife.ButterKnife;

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

public class DialyAbsences extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View dialyAbs;
    MainActivity activity;
    private DBHelper DB;
    /**
     * lang is "eng" or "ara" and is sent as the Cllang header of the default request.
     */
    private String lang, language;
    private SessionManager auth, cooke;
    SessionManager ss;
    /**
     * These lists run in parallel: index i in each one belongs to the same absence record, and
     * each parse builds them anew.
     */
    ArrayList<String> ids;
    ArrayList<String> date;
    ArrayList<String> excused;
    ArrayList<String> comments;
    private ArrayList<User> users;
    /**
     * Session "URLANDACCESS" holds the base URL under "url" and the access-token query part under
     * "acc".
     */
    private SessionManager mainURLAndAccessToken;
    ArrayList<User> userData;
    @Bind(R.id.list_all_item) ListView listOfItem;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is bound before anything else, and activity must already be set by onAttach
        // because every SessionManager and DBHelper here is built from it.
        dialyAbs = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this, dialyAbs);
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        declare();
        if(CustomParam.school==CustomParam.SCHOOL.TIS)
            getDataByTIS();
        else
            getData();
        return dialyAbs;
    }
    //*************************************************** get the data by TIS ****************************************************************************
    private void getDataByTIS(){
        Connection Internet = new Connection(activity);
        // When offline, only a connection toast is shown and no request is queued.
        if (Connection.isOnline()) {
            String link;
            // In parent view the id comes from the ChildState session's "childId"; otherwise it is
            // the first logged-in user from the database, so at least one such row must exist.
            if(isParentView())
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-portal.example/")+"/tis/tis_student_absences?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER")+"&student_user_id="+ss.getSessionByKey("childId");
            else
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-portal.example/")+"/tis/tis_student_absences?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER")+"&student_user_id="+users.get(0).getUserid();

            // Volley calls these listeners back on the main thread, which lets parseDialyAbsTIS
            // set the adapter directly.
            StringRequest absencesRequest = new StringRequest(com.android.volley.Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseDialyAbsTIS(response);
                    Log.d("resx", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showError(error);
                }
            }) {
                // The TIS request sends no extra headers, so its access token travels only in the
                // query string.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(absencesRequest);
        } else {
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }
    // ************************************************* parse the dialy absence TIS ************************************************************************
    private void parseDialyAbsTIS(String response) {

        try {
            ids = new ArrayList<String>();
            date = new ArrayList<String>();
            excused = new ArrayList<String>();
            comments = new ArrayList<String>();

            JSONObject root = new JSONObject(response);
            // The TIS reply is an object whose "tis_studentDayAbsences" array holds elements, each
            // wrapping its fields in "TIS_StudentAbsences".
            JSONArray arrayOfDialyAbs = root.getJSONArray("tis_studentDayAbsences");

            for (int i = 0; i < arrayOfDialyAbs.length(); i++) {
                JSONObject specificObject = arrayOfDialyAbs.getJSONObject(i);

                JSONObject newSpecificObject = specificObject.getJSONObject("TIS_StudentAbsences");

                ids.add(i, newSpecificObject.getString("StudentsDayAbsentID"));
                date.add(i, newSpecificObject.getString("AbsentDate"));
                excused.add(i, newSpecificObject.getString("IsExcused"));
                // getString throws when "Reason" is absent, and the fallback keeps comments as
                // long as the other lists, e.g. three entries with the second lacking Reason give
                // comments ["a", "", "c"].
                try {
                    comments.add(i, newSpecificObject.getString("Reason"));
                } catch (Exception ex) {
                    comments.add(i, "");
                }
            }

            showTheData();

        } catch (Exception e) {
            showError(e);
        }
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");

        DeviceLanguage dl = new DeviceLanguage();
        language = dl.getDeviceLanguage();
        // The match ignores case, so "English" gives "eng" and any other language, such as
        // "French", gives "ara".
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";

        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        // ChildState holds the selected child's "childId" and "childSEMID", which are read only in
        // parent view.
        ss = new SessionManager(activity, "ChildState");


        DB = new DBHelper(activity);
        // The same query fills both lists: users serves the TIS request and userData the default
        // one.
        users = DB.getUserLogined();
        userData = DB.getUserLogined();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity; any other activity throws
        // ClassCastException here.
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets listOfItem to null, which is what showTheData checks for.
        ButterKnife.unbind(this);
    }

    private void showError(Exception e) {
        Log.e("DialyAbsences", "Failed to load daily absences", e);
        // A failed request reports the connection; a reply that cannot be read reports no data.
        new ShowToastMessage(activity, activity.getString(e instanceof VolleyError ? R.string.con : R.string.nd));
        ShowToastMessage.showToast();
    }

    // ************************************************* parse the dialy absence ************************************************************************
    private void parseDialyAbs(String response) {

        try {
            ids = new ArrayList<String>();
            date = new ArrayList<String>();
            excused = new ArrayList<String>();
            comments = new ArrayList<String>();

            // The default reply is a top-level array whose elements each wrap "id", "date",
            // "excused" and "comments" in "StudentAbsencesView".
            JSONArray arrayOfDialyAbs = new JSONArray(response);


            for (int i = 0; i < arrayOfDialyAbs.length(); i++) {
                JSONObject newSpecificObject = arrayOfDialyAbs.getJSONObject(i);

                JSONObject specificObject = newSpecificObject.getJSONObject("StudentAbsencesView");

                ids.add(i, specificObject.getString("id"));
                date.add(i, specificObject.getString("date"));
                excused.add(i, specificObject.getString("excused"));
                try {
                    // As with the TIS reply, a missing "comments" becomes "" so the three lists
                    // given to the adapter stay the same length.
                    comments.add(i, specificObject.getString("comments"));
                } catch (Exception ex) {
                    comments.add(i, "");
                }
            }

            showTheData();

        } catch (Exception e) {
            showError(e);
        }
    }

    private void showTheData() {
        // A reply can arrive after onDestroyView has unbound the list, and returning here avoids
        // using the null view.
        if (listOfItem == null) return;
        // A new adapter replaces the old one on every parse, so a refresh shows only the latest
        // reply.
        listOfItem.setAdapter(new AbsAdapter(activity, date, excused, comments, true));
    }

    public boolean isParentView() {
        SessionManager parentView = new SessionManager(activity, "ParentView");
        // Parent view is on only when the ParentView session stores exactly "3" under "ParentId".
        return parentView.getSessionByKey("ParentId").equals("3");
    }

    //*************************************************** get the data ****************************************************************************
    private void getData() {
        Connection Internet = new Connection(activity);
        if (Connection.isOnline()) {
            String link;
            if(isParentView())
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-portal.example/")+"/Absences/get_daily_absences/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER")+"&user_id="+ss.getSessionByKey("childId")+"&semester_id="+ss.getSessionByKey("childSEMID");
            else
                link=((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.edu-portal.example/")+"/Absences/get_daily_absences/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=ACCESS_TOKEN_PLACEHOLDER")+"&user_id="+userData.get(0).getUserid()+"&semester_id="+userData.get(0).getSemId();

            StringRequest absencesRequest = new StringRequest(com.android.volley.Request.Method.GET, link, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseDialyAbs(response);
                    Log.d("resx", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showError(error);
                }
            }) {
                // Authtoken comes from the Auth session's "auth" key, and Cllang uses the lang
                // that declare chose, so declare must run before this request is built.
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

    @Override
    public void onRefresh() {
        // This uses the same school dispatch as onCreateView, fetching again and replacing the
        // list's adapter once the reply is parsed.
        if(CustomParam.school==CustomParam.SCHOOL.TIS)
            getDataByTIS();
        else
            getData();
    }

}
