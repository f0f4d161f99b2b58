/*
 * Fetches and lists one of four top-score rankings chosen from a spinner. Each selection calls
 * getTopUsers with the matching entry of PATHS. The Volley reply goes to showUsers, which accepts
 * several JSON shapes and turns each row into a TopTenModel, and showList then puts the rows in a
 * TopTenUsersAdapter with an empty-state text. The user id sent is the chosen child's in parent
 * view, otherwise the logged-in user's. A rejected token wipes the DB and restarts at
 * SplashScreen.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.TopTenUsersAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.topten.TopTenModel;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top-score students, opened from the score in MainActivity's drawer header. The spinner picks the
 * list: TOP_TEN, TOP_TEN_LEVEL, TOP_TEN_SCHOOLS or TOP_TEN_SCHOOL_GROUP; the rows are shown by
 * TopTenUsersAdapter.
 */
public class TopUsersListActivity extends AppCompatActivity {

    /**
     * Index i matches the i-th spinner label built in onCreate, so both arrays must keep the same
     * order and length. Each path ends in "?" because the access query is appended right after it.
     */
    private static final String[] PATHS = {
            "/Scores/students_top_scores?",
            "/scores/students_top_scores_level?",
            "/scores/top_scores_students_school?",
            "/scores/top_scores_students_schoolgroup?"};

    private Spinner scope;
    private ListView topList;
    private TextView noData;

    private DBHelper DB;
    /**
     * These hold the base url and access query, the Authtoken header value and the School-Token
     * header value.
     */
    private SessionManager mainURLAndAccessToken, auth, sId;
    private String lang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_users);
        scope = (Spinner) findViewById(R.id.top_scope);
        topList = (ListView) findViewById(R.id.top_list);
        noData = (TextView) findViewById(R.id.top_no_data);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.top_students));
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        // Sent as the Cllang header: "eng" for an English device, "ara" for any other language.
        if (DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        AppController.getInstance().trackScreenView("Top Users Activity");

        String[] scopes = {getString(R.string.top_students), getString(R.string.top_level),
                getString(R.string.top_school), getString(R.string.top_school_group)};
        ArrayAdapter<String> scopeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, scopes);
        scopeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        scope.setAdapter(scopeAdapter);
        // A Spinner also reports its initial selection after layout, so the first scope loads
        // without a tap. Picking the already selected entry again does not fire.
        scope.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getTopUsers(PATHS[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private String userId() {
        // In parent view, the ranking is requested for the child stored in the ChildState session.
        if (new SessionManager(this, "ParentView").isParentView()) {
            return new SessionManager(this, "ChildState").childId();
        }
        return DB.getUserLogined().get(0).getUserid();
    }

    private void getTopUsers(String path) {
        new Connection(this);
        // When offline, the list already shown is left unchanged.
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        new LoadDialogHelper(this);
        LoadDialogHelper.loadDialog();
        String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                + path
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                + "&user_id=" + userId()
                + "&school_id=" + new SessionManager(this, "SCHOOLID").getSessionByKey("schooldid");
        StringRequest topRequest = new StringRequest(Request.Method.GET, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new LoadDialogHelper(TopUsersListActivity.this).stopLoad();
                        showUsers(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error shows the empty-state text instead of leaving the
                // previous scope's rows.
                new LoadDialogHelper(TopUsersListActivity.this).stopLoad();
                showList(new ArrayList<TopTenModel>());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // The login token, language and school token are sent as headers on every request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(topRequest);
    }

    /**
     * The reply is a list of users (bare, or under "data"), each either flat or wrapped in one
     * object such as {"User": {...}}.
     */
    private void showUsers(String response) {
        ArrayList<TopTenModel> list = new ArrayList<>();
        try {
            JSONArray rows;
            // A bare array is read directly. An object is first checked for the token error, and
            // otherwise must hold the list under "data".
            if (response.trim().startsWith("[")) {
                rows = new JSONArray(response);
            } else {
                JSONObject object = new JSONObject(response);
                if (object.has("error") && object.getString("error").equalsIgnoreCase("Please provide a valid OAuth token")) {
                    // On the token error, the method leaves without calling showList, after wiping
                    // the data and restarting at SplashScreen.
                    DB.deleteAllData();
                    startActivity(new Intent(this, SplashScreen.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    new ShowToastMessage(this, "Please provide a valid OAuth token");
                    ShowToastMessage.showToast();
                    return;
                }
                rows = object.getJSONArray("data");
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // Example: {"User": {"full_name": "A", "score": "90"}} has one key whose value is
                // an object, so the inner object is used. A flat row with a single non-object
                // field is kept as it is.
                if (row.length() == 1) {
                    Iterator<String> keys = row.keys();
                    Object inner = row.get(keys.next());
                    if (inner instanceof JSONObject) {
                        row = (JSONObject) inner;
                    }
                }
                TopTenModel model = new TopTenModel();
                String name = row.optString("full_name", "");
                // Without full_name, the name is first_name plus family_name, trimmed, so a
                // missing family name leaves no trailing space.
                if (name.isEmpty()) {
                    name = (row.optString("first_name", "") + " " + row.optString("family_name", "")).trim();
                }
                model.setName(name);
                model.setImage(row.optString("image_url", ""));
                model.setSchool(row.optString("school_name", ""));
                // score is used if present, else user_score, else "0".
                model.setScore(row.optString("score", row.optString("user_score", "0")));
                list.add(model);
            }
        } catch (Exception e) {
        }
        // A parse failure is caught, and the rows read before it are still shown.
        showList(list);
    }

    private void showList(ArrayList<TopTenModel> list) {
        // A new adapter replaces the old one, and the no-data text follows the list size.
        topList.setAdapter(new TopTenUsersAdapter(this, list));
        noData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
