/*
 * Shows the report cards of the signed-in student, or of a parent's selected child, in a
 * pull-to-refresh list, and opens one when tapped. onCreateView binds the views, fills shared
 * fields in declare and then starts two independent server requests. getData fetches the list,
 * clears the cached 'all' rows in DBHelper, hands the response to Parser and shows it through an
 * AllListAdapter; offline it falls back to the cached rows. managePervilges fetches the user's
 * allowed actions and attaches the item click listener only when "details" is not denied. A tap
 * either opens a detail screen or sends a PDF download link to a browser, and the back key swaps
 * this fragment for NewHomeFragment.
 */
package com.app.classera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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
import com.app.classera.activities.ReportCardDetailStatic;
import com.app.classera.adapting.AllListAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.ReportCardsAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportCard extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Used only when CustomParam.school is not CLASSERA. For CLASSERA, the base URL and the
     * access-token query part come from the "URLANDACCESS" session keys "url" and "acc".
     */
    private static final String DEFAULT_BASE_URL = "https://api.school.example/";
    private static final String DEFAULT_ACCESS_TOKEN = "access_token=YOUR_ACCESS_TOKEN";

    private View reportCardView;
    private DBHelper DB;
    private ArrayList<User> user;
    /**
     * Set in onAttach; every later step reads it, so it must be attached before onCreateView runs.
     */
    public MainActivity activity;
    /**
     * Filled by ReportCard$$ViewBinder during ButterKnife.bind, which is why these fields are not
     * private.
     */
    @Bind(R.id.listallreportcards)
    ListView listOfItem;
    private SessionManager auth, mainURLAndAccessToken;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refresh;
    @Bind(R.id.nodataa)
    TextView noData;
    private AllListAdapter adapter;
    private ReportCardsAsync reportCardsAsync;
    private String lang, language;
    private SessionManager cooke;
    /**
     * Rows read back from the DB with type='all'; onItemClick reloads them so a list position
     * indexes into them.
     */
    private ArrayList<ReportCards> reportCard;
    private String userId;


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Empties the options menu while this fragment is shown; setHasOptionsMenu(true) in
        // onCreate is what makes this callback run.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        reportCardView = inflater.inflate(R.layout.fragment_report_card, container, false);
        // Must run before declare, which uses refresh and noData; otherwise those fields are still
        // null.
        ButterKnife.bind(this, reportCardView);
        // Created before loadData and managePervilges because both build their URLs from its "url"
        // and "acc" keys.
        mainURLAndAccessToken = new SessionManager(activity, "URLANDACCESS");
        // Installs a new process-wide cookie store each time the view is created, replacing any
        // earlier default.
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("Report Card Fragment");
        loadData();
        BackButtonPressed();
        setWhereIamNow();
        managePervilges();

        return reportCardView;
    }


    public boolean isParentView() {
        SessionManager ParentView = new SessionManager(activity, "ParentView");
        // Parent mode in this class means the "ParentView" session stores ParentId "3"; any other
        // value counts as non-parent.
        return ParentView.getSessionByKey("ParentId").equals("3");
    }


    /**
     * Leaves items unclickable unless the server confirms the "details" action is allowed.
     * Offline, an error response or an unparsable body all leave the click listener unset.
     */
    private void managePervilges() {

        DBHelper DB = new DBHelper(activity);
        ArrayList<User> userArrayList = DB.getUserLogined();
        SessionManager father = new SessionManager(activity, "Father");
        SessionManager sId = new SessionManager(activity, "SID");
        SessionManager otherUsers = new SessionManager(activity, "OTHERUSERS");
        SessionManager auth = new SessionManager(activity, "Auth");
        String roleId = otherUsers.getSessionByKey("users");
        SessionManager schooldIdChat = new SessionManager(activity, "SCHOOLID");
        new Connection(activity);
        if (Connection.isOnline()) {
        } else {
            Toast.makeText(activity, getString(R.string.con), Toast.LENGTH_SHORT).show();
            return;
        }


        String uID;
        // In parent mode the actions are asked for the stored father id "fId"; otherwise for the
        // first logged-in user.
        if (isParentView()) {
            uID = father.getSessionByKey("fId");

        } else {
            uID = userArrayList.get(0).getUserid();

        }

        // With url "U", acc "access_token=X", school 5, user 7 and role 2, this gives
        // U/dynamicRoles/get_user_actions/?access_token=X&school_id=5&user_id=7&role_id=2&json=1.
        String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : DEFAULT_BASE_URL)
                + "/dynamicRoles/get_user_actions/?"+
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : DEFAULT_ACCESS_TOKEN)
                + "&school_id=" + schooldIdChat.getSessionByKey("schooldid") +
                "&user_id=" + uID + "&role_id=" + roleId + "&json=1";
        StringRequest userActionsRequest = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseRes(response);

            }

            private void parseRes(String response) {
                Log.e("RESponse ", response);


                try {
                    boolean dontshow = false;
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects {"reportcards":{"deny":[{"name":...}]}}. A missing key throws, the
                    // exception is swallowed, and clicks stay disabled.
                    JSONObject reportcars = jsonObject.getJSONObject("reportcards");

                    JSONArray denyArray = reportcars.getJSONArray("deny");
                    if(denyArray.length() != 0){
                        for (int i = 0; i < denyArray.length(); i++) {
                            JSONObject denyObject = denyArray.getJSONObject(i);
                            // A single deny entry named "details", matched without regard to case,
                            // is enough to keep the click listener off.
                            if(denyObject.getString("name").equalsIgnoreCase("details")){
                                dontshow = true;
                                break;
                            }
                        }
                    }
                    if(!dontshow){
                        listOfItem.setOnItemClickListener(ReportCard.this);
                    }
                }catch (Exception e){

                }


            }

        }, new Response.ErrorListener() {
            // Failures are ignored here, so the list simply stays unclickable.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the local Auth session created above, not the field of the same name,
                // together with the school token from the "SID" session.
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(userActionsRequest);
    }


    private void setWhereIamNow() {
        // Clears the "whereiamnow" session and records this screen as "reportcards" under key "f".
        SessionManager whereIAmNow = new SessionManager(activity, "whereiamnow");
        whereIAmNow.deleteSession();
        whereIAmNow.createSession("f", "reportcards");
    }

    private void declare() {
        DB = new DBHelper(activity);
        user = DB.getUserLogined();
        // Pull-to-refresh calls onRefresh, which reloads without the modal dialog.
        refresh.setOnRefreshListener(this);
        noData.setVisibility(View.INVISIBLE);
        auth = new SessionManager(activity, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Any language other than "english" maps to "ara". The result is sent as the Cllang header
        // in getData.
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(activity, "Cooke");
    }

    public void BackButtonPressed() {
        reportCardView.setFocusableInTouchMode(true);
        reportCardView.requestFocus();
        reportCardView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consumes the key-down event too, so navigation happens once, on release, and
                    // the default back handling never runs.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
                    NewHomeFragment f = new NewHomeFragment();
                    fragmentManager.beginTransaction().replace(com.app.classera.R.id.content, f).commit();
                    return true;
                } else return false;
            }
        });
    }

    private void loadData() {
        activity.setTitle(activity.getResources().getString(R.string.repa));
        activity.getSupportActionBar().setIcon(R.drawable.rr);
        // The first load shows the loading dialog; later refreshes rely on the swipe spinner
        // instead.
        getData("showdialog");
    }

    private void getData(final String ref) {

        new Connection(activity);
        if (Connection.isOnline()) {
        } else {
            // Offline path: shows the cached 'all' rows with an offline notice. With no cache it
            // only shows the connectivity toast, and noData keeps its current visibility.
            refresh.setRefreshing(false);
            reportCard = DB.getReportCards("WHERE type='all'");
            if (reportCard.size() != 0) {
                adapter = new AllListAdapter(activity, "reportcard", "");
                adapter.notifyDataSetChanged();
                listOfItem.setAdapter(adapter);
                noData.setVisibility(View.GONE);
                refresh.setRefreshing(false);
                new ShowToastMessage(activity, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(activity, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
            return;
        }


        // Only the "showdialog" call opens the dialog, and each response path closes it under the
        // same condition.
        if (ref.equals("showdialog")) {
            new LoadDialogHelper(activity);
            LoadDialogHelper.loadDialog();
        }
        SessionManager is_parent = new SessionManager(activity, "ParentView");
        // The user id is picked through the "ParentView" session's own isParentView, but the URL
        // below branches on this class's isParentView. userId only appears in the parent URL.
        if (is_parent.isParentView()) {
            SessionManager childId = new SessionManager(activity, "ChildState");
            userId = childId.childId();
        } else {
            userId = user.get(0).getUserid();
        }
        String link;
        if (isParentView()) {
            // With url "U", acc "access_token=X", user 7 and semester 3, this gives
            // U/Users/get_student_reports_list/?access_token=X&user_id=7&semester_id=3.
            link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : DEFAULT_BASE_URL) +
                    "/Users/get_student_reports_list/?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : DEFAULT_ACCESS_TOKEN) +
                    "&user_id=" + userId + "&semester_id=" + user.get(0).getSemId();
        } else {
            link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : DEFAULT_BASE_URL) +
                    "/Users/get_student_reports_list/?" +
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : DEFAULT_ACCESS_TOKEN) +
                    "&semester_id=" + user.get(0).getSemId();


        }
        StringRequest userReports = new StringRequest(Request.Method.GET, link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The cache is cleared before parsing, so a response Parser rejects leaves no
                // cached rows for offline use or for onItemClick.
                DB.deleteReportCards("type='all'");
                new Parser(activity);
                String result = Parser.allReportCards(response);
                // Parser reports "DONE" on success, "logout" when the session is rejected, and
                // anything else counts as no data.
                if (result.equals("DONE")) {
                    adapter = new AllListAdapter(activity, "reportcard", "");
                    adapter.notifyDataSetChanged();
                    listOfItem.setAdapter(adapter);
                    noData.setVisibility(View.GONE);
                    refresh.setRefreshing(false);
                    if (ref.equals("showdialog")) {
                        new LoadDialogHelper(activity).stopLoad();
                    }


                } else if (result.equals("logout")) {
                    // Wipes all local data and restarts at SplashScreen in a fresh task, so the
                    // back stack cannot return here.
                    DB.deleteAllData();
                    startActivity(new Intent(activity, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    new ShowToastMessage(activity, "Please provide a valid OAuth token");
                    ShowToastMessage.showToast();

                } else {
                    new ShowToastMessage(activity, "There is no Reportcard");
                    ShowToastMessage.showToast();
                    refresh.setRefreshing(false);
                    // Reveals the "no data" text; the list keeps whatever adapter it already had.
                    noData.setVisibility(View.VISIBLE);
                    if (ref.equals("showdialog")) {
                        new LoadDialogHelper(activity).stopLoad();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error stops the spinners but leaves the current list shown.
                refresh.setRefreshing(false);
                new ShowToastMessage(activity, activity.getResources().getString(R.string.con));
                ShowToastMessage.showToast();
                if (ref.equals("showdialog")) {
                    new LoadDialogHelper(activity).stopLoad();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                // Cllang carries "eng" or "ara" as chosen in declare.
                params.put("Cllang", lang);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(userReports);
    }

    @Override
    public void onRefresh() {
        getData("dontshowdialog");

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Reloads the cached rows so position maps to the same order the adapter shows; a tap on
        // an empty cache would index out of range.
        reportCard = DB.getReportCards("WHERE type='all'");

        // A countnew of "1" opens the in-app detail screen with the row's title and id.
        if (reportCard.get(position).getCountnew().equalsIgnoreCase("1")) {

            Intent intent = new Intent(activity, ReportCardDetailStatic.class).
                    putExtra("title", reportCard.get(position).getTitle()).
                    putExtra("repoId", reportCard.get(position).getId());
            startActivity(intent);


        } else {
            Toast.makeText(activity, getString(R.string.downstart), Toast.LENGTH_SHORT).show();

            // Same user-id and URL choice as getData, but pointing at the PDF download endpoint.
            if (new SessionManager(activity, "ParentView").isParentView()) {
                userId = new SessionManager(activity, "ChildState").childId();
            } else {
                userId = user.get(0).getUserid();
            }
            String link;
            if (isParentView()) {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : DEFAULT_BASE_URL) +
                        "/ReportCards/student_download_pdf_from_mobile/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : DEFAULT_ACCESS_TOKEN) +
                        "&user_id=" + userId + "&semester_id=" + user.get(0).getSemId();
            } else {
                link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : DEFAULT_BASE_URL) +
                        "/ReportCards/student_download_pdf_from_mobile/?" +
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : DEFAULT_ACCESS_TOKEN) +
                        "&semester_id=" + user.get(0).getSemId();

            }
            // Hands the link to a browser; Browser.EXTRA_HEADERS asks it to send the Authtoken
            // header with the request.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            Bundle b = new Bundle();
            b.putString("Authtoken", auth.getSessionByKey("auth"));
            i.putExtra(Browser.EXTRA_HEADERS, b);
            startActivity(i);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws when the fragment is
        // attached.
        this.activity = (MainActivity) activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called and can clear the menu.
        setHasOptionsMenu(true);
    }
}
