/*
 * Shows one assessment's marks for the logged-in user: full mark, student mark and a coloured
 * percentage, with a list adapter below. onCreate reads user and session state and resolves the
 * assessment id from the intent. It then starts two independent loads. One request learns whether
 * percentages are hidden; the other refreshes the cached details, or falls back to the cache
 * offline, after which init() fills the header from the first cached row. hide_percentage is
 * shared between the two loads, so the order in which they finish decides which adapter is shown.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.AssessmentsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AssessmentDetail;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.AssessmentDetailsAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssessmentsDetails extends AppCompatActivity {
    @Bind(R.id.group_of_assessments) LinearLayout groupOfAssessments;
    @Bind(R.id.list_detail_assessment)
    ListView list;
    @Bind(R.id.nodatasd) TextView noData;
    @Bind(R.id.fullmark) TextView fullMark;
    @Bind(R.id.studentmark) TextView studentMark;
    @Bind(R.id.percentage) TextView percentage;
    private ArrayList<Assessments> assesment;
    private String userId, assessmentId;

    private ArrayList<User> user;
    private DBHelper DB;
    private AssessmentsAdapter adapter;
    private String roleId;
    private SessionManager mainURLAndAccessToken;

    String cID;
    private SessionManager auth;
    private String lang;
    private String language;
    private SessionManager cooke, sId, otherUsers;
    private ArrayList<AssessmentDetail> assessmentData;
    /**
     * Set by the status reply; init() passes its current value to the adapter, and that value is
     * false until the reply arrives.
     */
    boolean hide_percentage;

    /**
     * declare() supplies DB and userId, and getAssessmentsId() supplies assessmentId; both must
     * run before the two loads that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessments_details);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        AppController.getInstance().trackScreenView("Assessments Details");
        CookieHandler.setDefault(new CookieManager());
        declare();
        getAssessmentsId();
        statusForAssessments();
        getAssessmenDetail();

    }

    /**
     * Runs only when online; error replies and replies that fail to parse are ignored, leaving
     * hide_percentage as it was.
     */
    private void statusForAssessments() {
        Connection connection = new Connection(this);
        if (connection.isOnline()){
            // For the CLASSERA school configuration the host and access parameter come from the
            // URLANDACCESS session; other configurations use a fixed host and access parameter.
            StringRequest assessmentDetailRequest =
                new StringRequest(Request.Method.GET,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                                + "/Assessments/get_assessment_detail/?"
                                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                                mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                                + "&user_id=" + userId  + "&assessment_id=" +assessmentId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // Only the string "true", in any case, hides the percentage,
                                    // and the whole mark group is hidden with it.
                                    if (obj.getString("hide_percentage").equalsIgnoreCase("true")){
                                        hide_percentage =true;
                                        groupOfAssessments.setVisibility(View.GONE);
                                    }else{
                                        hide_percentage =false;

                                    }
                                    // If init() has already set an adapter, it is replaced by one
                                    // built with the new flag; if not, init() picks up the flag
                                    // when it runs.
                                    if (adapter != null) {
                                        adapter = new AssessmentsAdapter(AssessmentsDetails.this, hide_percentage);
                                        list.setAdapter(adapter);
                                    }

                                }catch (Exception e){

                                }


                            }
                        }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {

                     }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Authtoken", auth.getSessionByKey("auth"));
                        params.put("Cllang", lang);
                        params.put("School-Token", sId.getSessionByKey("schoolId"));
                        return params;
                    }
                };
                AppController.getInstance().addToRequestQueue(assessmentDetailRequest);
        }
    }

    /**
     * Online, the cached details are deleted before the async task refills them. A result of
     * "DONE" shows them, "logout" wipes all local data and restarts at the splash screen, and any
     * other result shows the no-data text.
     */
    private void getAssessmenDetail() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            DB.deleteAssessmentsDetail();
            AssessmentDetailsAsync detailsAsync = new AssessmentDetailsAsync(this, userId, assessmentId);
            detailsAsync.asyncDone(new AssessmentDetailsAsync.asyncDoneLoading() {
                public void onFinish(String result) {
                    if (result.equals("DONE")) {
                        init();
                    } else if (result.equals("logout")) {
                        DB.deleteAllData();
                        Intent splashIntent = new Intent(AssessmentsDetails.this, SplashScreen.class);
                        // NEW_TASK with CLEAR_TASK drops the existing back stack, so back cannot
                        // return to this screen after logout.
                        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(splashIntent);
                        new ShowToastMessage(AssessmentsDetails.this, "Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    } else {
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            });
            detailsAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Offline, any cached rows are shown along with a working-offline notice; an empty
            // cache only shows the connection message.
            assessmentData = DB.getAssessmentDetail();
            if (assessmentData.size() != 0) {
                init();
                new ShowToastMessage(AssessmentsDetails.this, getResources().getString(R.string.urwoff) + " " + getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            } else {
                new ShowToastMessage(AssessmentsDetails.this, getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Expects at least one detail row in the database, and only row 0 fills the header. A
     * percentage below 50 gets the bad colour; e.g. "49.5" is bad and "50" is good.
     */
    private void init() {
        adapter = new AssessmentsAdapter(this, hide_percentage);
        list.setAdapter(adapter);
        assessmentData = DB.getAssessmentDetail();
        fullMark.setText(getResources().getString(R.string.fmark) + assessmentData.get(0).getFullmark());
        studentMark.setText(getResources().getString(R.string.smark) + assessmentData.get(0).getStudentMark());
        percentage.setText(getResources().getString(R.string.perce) + assessmentData.get(0).getPercentage() + "%");
        if (Double.valueOf(assessmentData.get(0).getPercentage()) < (double) 50) {
            percentage.setTextColor(getResources().getColor(R.color.bad));
        } else {
            percentage.setTextColor(getResources().getColor(R.color.good));
        }
    }

    private void declare() {
        this.setTitle(getResources().getString(R.string.asre));
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        DB = new DBHelper(this);
        user = DB.getUserLogined();
        userId = user.get(0).getUserid();

        ListInsideScroll.allowScrolling(list);
        auth = new SessionManager(this, "Auth");
        DeviceLanguage deviceLanguage = new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
    }

    /**
     * A "new" type takes the id from the intent's "id" extra. Any other type uses "pos" (default
     * 0) as an index into all assessments from the database; e.g. pos 2 picks the third. The
     * "type" extra must be present.
     */
    private void getAssessmentsId() {

        Intent i = getIntent();
        int pos = i.getIntExtra("pos", 0);
        assesment = DB.getAssessmentsData("all", "");
        if (i.getStringExtra("type").equals("new")) {
            assessmentId = i.getStringExtra("id");
        } else {
            assessmentId = assesment.get(pos).getId();
        }
    }

    /**
     * The toolbar home item behaves like the back button; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                result =  true;
                break;
            default:
                result =  super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
