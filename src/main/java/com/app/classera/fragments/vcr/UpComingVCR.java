/*
 * Lists virtual classrooms from the Vcrs/student_get_smart_classrooms endpoint without the old
 * flag, loading one page at a time. onCreateView binds the list view, prepares sessions and empty
 * lists through declare, fetches page one, and adds a scroll listener that fetches the next page
 * once the last row shows. Each reply appends ids, titles and dates to parallel lists, and a fresh
 * VCRAdapter, passed true, is then set over all of them. loadingMore prevents overlapping page
 * requests.
 */
package com.app.classera.fragments.vcr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.app.classera.adapting.VCRAdapter;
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

public class UpComingVCR extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private View vcrView;

    MainActivity activity;
    @Bind(R.id.list_all_item)
    ListView listOfItem;
    VCRAdapter adapter;


    /**
     * Index i in ids, course_title and date belongs to one classroom. declare creates the lists,
     * and after that they only grow, keeping every fetched page.
     */
    ArrayList<String> ids;
    ArrayList<String> date;
    ArrayList<String> excused;
    ArrayList<String> course_title;
    ArrayList<String> timeslot_title;

    /**
     * The page index sent as p. It begins at 1 and is increased only by the scroll listener.
     */
    private int noOfPages = 1;
    private boolean loadingMore = false;

    DBHelper DB;

    ArrayList<User> userData;

    private SessionManager auth;
    private SessionManager cooke;
    SessionManager ss;
    private SessionManager mainURLAndAccessToken;

    private String lang;
    private String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        vcrView = inflater.inflate(R.layout.fragment_dialy_absences, container, false);
        ButterKnife.bind(this, vcrView);
        // Created ahead of getData together with declare, since getData needs this session plus
        // auth, ss, lang and userData. onAttach has already stored activity.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        declare();
        getData();
        // Load the next page once the list is scrolled to its end
        listOfItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    // Next-page trigger: with no headers or footers and 20 rows loaded, a last
                    // visible position of 19 satisfies 19 >= 20 - 1 and page 3 follows page 2.
                    // adapter is null until the first page parses.
                    if (adapter != null && (listOfItem.getLastVisiblePosition() - listOfItem.getHeaderViewsCount() -
                            listOfItem.getFooterViewsCount()) >= (adapter.getCount() - 1)) {
                        // True while a page request is in flight, and for good once a request
                        // fails, so scrolling then requests no more pages.
                        if (loadingMore == false) {
                            noOfPages++;
                            getData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
        return vcrView;
    }

    private void declare() {
        auth = new SessionManager(activity, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = deviceLanguage.getDeviceLanguage();
        // Only a device language equal to english, ignoring case, gives eng. Every other value
        // gives ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(activity, "Cooke");
        ss = new SessionManager(activity, "ChildState");
        DB = new DBHelper(activity);
        // getData uses element 0 outside parent view, so at least one logged-in user row is
        // required.
        userData = DB.getUserLogined();
        ids = new ArrayList<String>();
        date = new ArrayList<String>();
        excused = new ArrayList<String>();
        course_title = new ArrayList<String>();
        timeslot_title = new ArrayList<String>();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        setHasOptionsMenu(true);
    }

    private void parseVcrs(String response) {
        Log.d("VCR => ", response);
        try {
            JSONArray vcrs = new JSONArray(response);
            for (int i = 0; i < vcrs.length(); i++) {
                JSONObject obj = vcrs.getJSONObject(i);
                // Every element needs a Vcr object carrying id, starting_time and title. Otherwise
                // the catch runs.
                JSONObject vcr = obj.getJSONObject("Vcr");
                ids.add(vcr.getString("id"));

                // Splits on spaces and keeps the first piece, so 'D T' becomes 'D'.
                date.add(vcr.getString("starting_time").split(" ")[0]);
                course_title.add(vcr.getString("title"));
            }
            showTheData();
        } catch (Exception e) {
            Toast.makeText(activity, activity.getString(R.string.nd), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void showTheData() {
        // A new adapter covers all the accumulated rows. The final argument is true here, whereas
        // OldVcr passes false.
        adapter = new VCRAdapter(activity, ids, course_title, date, true);
        // Saving and restoring the first visible position keeps the list where the user left it
        // after the adapter is replaced.
        int shown = listOfItem.getFirstVisiblePosition();
        listOfItem.setAdapter(adapter);
        listOfItem.setSelection(shown);
    }

    public boolean isParentView() {
        SessionManager viewType = new SessionManager(activity, "ParentView");
        // Returns true only for a stored ParentId of 3. In that case the child session supplies
        // the semester.
        return viewType.getSessionByKey("ParentId").equals("3");
    }

    private void getData() {
        Connection connection = new Connection(activity);
        if (connection.isOnline()) {

            String url;

            if (isParentView()) {
                // CustomParam.school decides whether the base URL and access token part come from
                // the URLANDACCESS session or from fixed strings.
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&semester_id=" + ss.getSessionByKey("childSEMID") + "&p=" + String.valueOf(noOfPages) + "&r=10";
            } else {
                url = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-portal.example/") + "Vcrs/student_get_smart_classrooms/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&semester_id=" + userData.get(0).getSemId() + "&p=" + String.valueOf(noOfPages) + "&r=10";
            }

            // Unlike OldVcr, no old=1 parameter is added to the URL.
            StringRequest vcrsRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Reset before parsing so that a later scroll to the end can load the
                            // next page.
                            loadingMore = false;
                            parseVcrs(response);
                            Log.d("resx", response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(activity, activity.getString(R.string.nomoredata), Toast.LENGTH_SHORT).show();
                    loadingMore = true;
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Volley reads these headers at send time, taking the token from the auth
                    // session and the language code from declare.
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    return headers;
                }
            };
            // Marked before queueing so that scrolling to the end while the request is pending
            // does nothing.
            loadingMore = true;
            AppController.getInstance().addToRequestQueue(vcrsRequest);
        } else {
            // Without a connection only a toast appears and loadingMore is left untouched.
            new ShowToastMessage(activity, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    @Override
    public void onRefresh() {
        // Fetches the current page again, and its rows are added after the ones already listed.
        getData();
    }
}
