/*
 * Shows a teacher the questions of one assignment and opens the screen for adding more. onCreate
 * loads the session stores and language through declare, then fetches the list. onResume fetches
 * it again, so the list is refreshed whenever the screen comes back, for example after
 * AddQuestionsActivity closes. Each response is parsed into five parallel lists that feed
 * ListQuestionsAdapting. The assignment id, title and 'move' flag come from the launching intent
 * and are passed on to the next screens.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.ListQuestionsAdapting;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignmentQustionsLists extends AppCompatActivity {
    @Bind(R.id.fab_add_q)
    FloatingActionButton fabAddQ;
    @Bind(R.id.list_of_t_q)
    ListView listOfTQ;
    String cID;
    /**
     * Parallel lists filled by parseRes: the same index in each list describes the same question.
     */
    ArrayList<String>qId,qTitle,qType,qMark,qAnswer;
    private SessionManager sId,otherUsers,auth, cooke,mainURLAndAccessToken;
    private String roleId;
    private String language, lang;
    private int noOfPages = 1;
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_t_assign_question);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a process-wide default cookie manager for java.net connections.
        CookieHandler.setDefault(new CookieManager());

        // declare must run before the request below, because getHeaders reads the auth, sId and
        // lang values that it sets.
        declare();
        AppController.getInstance().trackScreenView("Teacher Assignment Lists Fragment");
        getTheAssignmentList();


        fabAddQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the assignment id and its three setting extras unchanged to the
                // add-question screen.
                startActivity(new Intent(AssignmentQustionsLists.this,AddQuestionsActivity.class)
                        .putExtra("id",getIntent().getStringExtra("id"))
                .putExtra("show_hints",getIntent().getStringExtra("show_hints"))
                        .putExtra("distribute_mark_on_questions",getIntent().getStringExtra("distribute_mark_on_questions"))
                        .putExtra("show_responses",getIntent().getStringExtra("show_responses")));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled;
        switch (id) {
            // The toolbar up arrow behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // When the 'move' extra is 'move', AssignmentDetails is rebuilt as the only activity
            // in a new task; when the extra is absent, the call on null throws and the catch just
            // finishes.
            if (getIntent().getStringExtra("move").equalsIgnoreCase("move")) {
                startActivity(new Intent(AssignmentQustionsLists.this, AssignmentDetails.class)
                        .putExtra("cId", getIntent().getStringExtra("cId"))
                        .putExtra("move", "move")
                        .putExtra("title", getIntent().getStringExtra("title"))
                        .putExtra("id", getIntent().getStringExtra("id"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so on first launch the list is requested twice; on
        // later returns it reloads the list.
        getTheAssignmentList();

    }

    private void getTheAssignmentList() {
        // The base URL and access-token query part come from the URLANDACCESS session when
        // CustomParam.school is CLASSERA, and fixed values are used otherwise; the assignment id
        // from the intent ends the query.
        StringRequest questionListRequest = new StringRequest(Request.Method.GET,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/") +
                        "/Questions/teacher_question_list?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ?
                        mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                        "&assignment_id=" + getIntent().getStringExtra("id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                parseRes(response);
                Log.d("re stds :", response);
            }

            private void parseRes(String response) {

                try {
                    // The lists are rebuilt on every response, so a reload never appends to old
                    // data.
                    qId = new ArrayList<>();
                    qTitle = new ArrayList<>();
                    qType = new ArrayList<>();
                    qMark= new ArrayList<>();
                    qAnswer= new ArrayList<>();
                    JSONArray data = new JSONArray(response);

                    // Each array element must hold a QuestionsView object with all five keys. A
                    // missing key throws and skips the adapter update, so the list keeps what it
                    // showed before. An empty array gives an empty list with no toast.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject qContainer = data.getJSONObject(i).getJSONObject("QuestionsView");
                        qId.add(i, qContainer.getString("id"));
                        qTitle.add(i, qContainer.getString("text"));
                        qType.add(i, qContainer.getString("type"));
                        qMark.add(i, qContainer.getString("mark"));
                        qAnswer.add(i, qContainer.getString("correct_answer_text"));
                    }

                    setTheAdapter();

                } catch (Exception e) {
                    Log.e("re stds :", "Could not read question list", e);
                    Toast.makeText(AssignmentQustionsLists.this, getString(R.string.no_q), Toast.LENGTH_SHORT).show();
                }
            }

            private void setTheAdapter() {
                // A new adapter replaces the old one after each fully successful parse.
                listOfTQ.setAdapter(new ListQuestionsAdapting(AssignmentQustionsLists.this, qId, qTitle, qType,qMark, getIntent().getStringExtra("id"), getIntent().getStringExtra("title"),qAnswer));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingMore = true;
                Toast.makeText(AssignmentQustionsLists.this, getString(R.string.no_q), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // These headers go with every request: the login token, the language code from
                // declare and the school id, each read from its session store when Volley builds
                // the request.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(questionListRequest);

    }



    private void declare() {
        setTitle(getIntent().getStringExtra("title"));
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        this.language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than English maps to Arabic; for example, 'french' gives
        // 'ara'.
        if (this.language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
    }

}
