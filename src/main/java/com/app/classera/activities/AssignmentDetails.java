/*
 * Shows the details of one assignment fetched from the server. onCreate sets the layout, binds the
 * views, opens the session stores and picks the language code, then requests details for the id
 * extra of the Intent. The response's assignment.Assignment object fills the text views. A
 * publish_type of "2" fills the list with Section titles from Lecture; any other value fills it
 * with student names and avatars from Students. Back and Up either restart TeacherAssignmentLists
 * in a fresh task or just finish.
 */
package com.app.classera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.adapting.SectionsAdapter;
import com.app.classera.adapting.SectionsOrStudentsAdapter;
import com.app.classera.fragments.TeacherAssignmentLists;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssignmentDetails extends AppCompatActivity {
    ArrayList<String> assignmentId;
    ArrayList<String> assignmentTitle;
    ArrayList<String> assignmentType;
    ArrayList<String> assignmentPublishingDatetime;
    ArrayList<String> assignmentDueDatetime;
    /**
     * auth supplies the Authtoken header and sId the School-Token header. mainURLAndAccessToken
     * supplies the base url and the access-token query text, but only when CustomParam.school is
     * CLASSERA.
     */
    private SessionManager auth, cooke, sId, mainURLAndAccessToken;
    /**
     * Once declare has run, lang is always "eng" or "ara" and is sent as the Cllang header.
     * language holds the raw device language it came from.
     */
    private String lang, roleId, language;

    @Bind(R.id.assignment_title_txt)
    TextView assignmentTitleTxt;
    @Bind(R.id.publishing_datetime_txt)
    TextView publishingDatetimeTxt;
    @Bind(R.id.due_datetime_txt)
    TextView dueDatetimeTxt;
    @Bind(R.id.cutoff_datetime_txt)
    TextView cutoffDatetimeTxt;
    @Bind(R.id.mark_txt)
    TextView markTxt;
    @Bind(R.id.max_submissions_allowed_txt)
    TextView maxSubmissionsAllowedTxt;
    @Bind(R.id.question_by_question_txt)
    TextView questionByQuestionTxt;
    @Bind(R.id.random_answers_txt)
    TextView randomAnswersTxt;
    @Bind(R.id.random_questions_txt)
    TextView randomQuestionsTxt;
    @Bind(R.id.distribute_mark_on_questions_txt)
    TextView distributeMarkOnQuestionsTxt;
    @Bind(R.id.show_hints_txt)
    TextView showHintsTxt;
    @Bind(R.id.view_answers_txt)
    TextView viewAnswersTxt;
    @Bind(R.id.comments_txt)
    TextView commentsTxt;
    @Bind(R.id.accept_submission_attachment_txt)
    TextView acceptSubmissionAttachmentTxt;
    @Bind(R.id.allow_multiple_submissions_txt)
    TextView allowMultipleSubmissionsTxt;
    @Bind(R.id.assignment_password_txt)
    TextView assignmentPasswordTxt;
    @Bind(R.id.training_course_passing_percentage_txt)
    TextView trainingCoursePassingPercentageTxt;
    @Bind(R.id.multi_publish_datetime_txt)
    TextView multiPublishDatetimeTxt;
    @Bind(R.id.list_s_or_stfd)
    ExpandableHeightListView listView;
    @Bind(R.id.s_or_std_or_label)
    TextView labelOfSOrStd;

    /**
     * The order matters here. setContentView must come before ButterKnife.bind, or the required
     * lookups throw. The stores must exist before getTheDetails queues the request that reads
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_assignment_details);
        ButterKnife.bind(this);
        // The next step installs a new in-memory CookieManager as the process-wide default for
        // java.net connections, replacing the earlier default each time this activity is created.
        mainURLAndAccessToken = new SessionManager(this,"URLANDACCESS");
        //enable cookie manager
        CookieHandler.setDefault(new CookieManager());
        declare();
        AppController.getInstance().trackScreenView("Assignment Details");
        getTheDetails();

    }
    /**
     * Builds the GET URL as base + /assignments/teacher_get_assignment_details? + the access part
     * + &assignment_id= + the id extra. With id "15" the URL ends in &assignment_id=15, and a
     * missing extra is sent as the text null. When offline, no request is made and only the
     * R.string.con toast appears.
     */
    private void getTheDetails()
    {
        new Connection(AssignmentDetails.this);
        if (Connection.isOnline()) {
        StringRequest assignmentDetailsRequest = new StringRequest(Request.Method.GET, (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school.example/") + "/assignments/" + "teacher_get_assignment_details?" +
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA?mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN") +
                "&assignment_id=" + getIntent().getStringExtra("id") ,

                new Response.Listener<String>() {
                    // Volley calls this on the main thread. Missing keys or malformed JSON in the
                    // shared part jump to the outer catch. Views set before the failing key keep
                    // their new text, later ones keep the layout's text, and the list is not
                    // filled.
                    private void parseRes(String response) {
                        try {
                            String flag = new JSONObject(response).getString("publish_type");
                            JSONObject data = new JSONObject(response).getJSONObject("assignment");
                            JSONObject assignments = data.getJSONObject("Assignment");
                            // Each value is shown as text with left gravity. Android's org.json
                            // getString returns numbers and booleans as their text, so a mark of
                            // 10 shows as 10.
                            assignmentTitleTxt.setText(assignments.getString("title"));assignmentTitleTxt.setGravity(Gravity.LEFT);
                            publishingDatetimeTxt.setText(assignments.getString("publishing_datetime"));publishingDatetimeTxt.setGravity(Gravity.LEFT);
                            dueDatetimeTxt.setText(assignments.getString("due_datetime"));dueDatetimeTxt.setGravity(Gravity.LEFT);
                            cutoffDatetimeTxt.setText(assignments.getString("cutoff_datetime"));cutoffDatetimeTxt.setGravity(Gravity.LEFT);
                            markTxt.setText(assignments.getString("mark"));markTxt.setGravity(Gravity.LEFT);
                            maxSubmissionsAllowedTxt.setText(assignments.getString("max_submissions_allowed"));maxSubmissionsAllowedTxt.setGravity(Gravity.LEFT);
                            questionByQuestionTxt.setText(assignments.getString("question_by_question"));questionByQuestionTxt.setGravity(Gravity.LEFT);
                            randomAnswersTxt.setText(assignments.getString("random_answers"));randomAnswersTxt.setGravity(Gravity.LEFT);
                            randomQuestionsTxt.setText(assignments.getString("random_questions"));randomQuestionsTxt.setGravity(Gravity.LEFT);
                            distributeMarkOnQuestionsTxt.setText(assignments.getString("distribute_mark_on_questions"));distributeMarkOnQuestionsTxt.setGravity(Gravity.LEFT);
                            showHintsTxt.setText(assignments.getString("show_hints"));showHintsTxt.setGravity(Gravity.LEFT);
                            viewAnswersTxt.setText(assignments.getString("view_answers"));viewAnswersTxt.setGravity(Gravity.LEFT);
                            commentsTxt.setText(assignments.getString("comments"));commentsTxt.setGravity(Gravity.LEFT);
                            acceptSubmissionAttachmentTxt.setText(assignments.getString("accept_submission_attachment"));acceptSubmissionAttachmentTxt.setGravity(Gravity.LEFT);
                            allowMultipleSubmissionsTxt.setText(assignments.getString("allow_multiple_submissions"));allowMultipleSubmissionsTxt.setGravity(Gravity.LEFT);
                            assignmentPasswordTxt.setText(assignments.getString("assignment_password"));assignmentPasswordTxt.setGravity(Gravity.LEFT);
                            trainingCoursePassingPercentageTxt.setText(assignments.getString("training_course_passing_percentage"));trainingCoursePassingPercentageTxt.setGravity(Gravity.LEFT);
                            multiPublishDatetimeTxt.setText(assignments.getString("multi_publish_datetime"));multiPublishDatetimeTxt.setGravity(Gravity.LEFT);
                            // Only a publish_type of "2", compared ignoring case, shows sections.
                            // Every other value, including an empty one, shows the students list.
                            if(flag.equalsIgnoreCase("2"))
                            {
                                // get all section titles (lectures)
                                labelOfSOrStd.setText(getString(R.string.ss_list));
                                // A failure in this branch is caught here and only shows the short
                                // toast x1, keeping the assignment fields already filled above.
                                try {
                                    ArrayList<String> titlees = new ArrayList<>();

                                    JSONArray lecture = data.getJSONArray("Lecture");
                                    for (int i = 0; i < lecture.length(); i++) {
                                        JSONObject item = lecture.getJSONObject(i);
                                        String id = (item.getJSONObject("Section").getString("title"));
                                        // i always equals the list's current size here, so add(i,
                                        // ...) appends, and the titles keep the order of the
                                        // Lecture array.
                                        titlees.add(i, id);
                                        item.getJSONObject("Section").getString("id");
                                    }
                                    listView.setAdapter(new SectionsAdapter(AssignmentDetails.this, titlees, "noi"));
                                    ListInsideScroll.allowScrolling(listView);
                                }catch (Exception e)
                                {
                                    Toast.makeText(AssignmentDetails.this, "x1", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                //get students
                                labelOfSOrStd.setText(getString(R.string.sts_list));
                                // As in the sections branch, errors here are caught locally and
                                // only show the toast x2.
                                try {
                                    ArrayList<String> namees = new ArrayList<>();
                                    ArrayList<String> avatars = new ArrayList<>();

                                    JSONArray stds = data.getJSONArray("Students");
                                    for (int i = 0; i < stds.length(); i++) {
                                        JSONObject item = stds.getJSONObject(i);
                                        String id = (item.getJSONObject("User").getString("id"));
                                        // The display name joins first_name and family_name with
                                        // one space, so X and Y become "X Y". A missing key in any
                                        // User object aborts the whole students branch.
                                        String name = (item.getJSONObject("User").getString("first_name")+" "+item.getJSONObject("User").getString("family_name"));
                                        String avatar = (item.getJSONObject("User").getString("avatar"));
                                        // namees and avatars grow in lockstep at the same index,
                                        // so row i of the adapter pairs the i-th name with the
                                        // i-th avatar.
                                        namees.add(i, name);
                                        avatars.add(i, avatar);
                                    }
                                    listView.setAdapter(new SectionsOrStudentsAdapter(AssignmentDetails.this, namees, avatars, "noi"));
                                    ListInsideScroll.allowScrolling(listView);
                                    listView.setEnabled(true);
                                }catch (Exception e)
                                {
                                    Toast.makeText(AssignmentDetails.this, "x2", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (Exception e) {
                            Log.e("details :", "Could not read assignment details", e);
                            Toast.makeText(AssignmentDetails.this, "Could not load assignment details", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        parseRes(response);
                        //log
                        Log.d("details :", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            // Volley calls this when it sends the request, so auth, lang and sId must already be
            // set by declare. The headers carry the stored auth token, the eng or ara code and the
            // stored school id.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        //add the request
        AppController.getInstance().addToRequestQueue(assignmentDetailsRequest);
        }else
        Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
    }
    /**
     * The action bar's Up item is routed through onBackPressed, so both take the same navigation
     * path; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * super.onBackPressed runs first. Then, only when the move extra equals move ignoring case,
     * TeacherAssignmentLists starts with the same cId in a new, cleared task. A missing move extra
     * throws on null, and the catch turns that into a plain finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (getIntent().getStringExtra("move").equalsIgnoreCase("move")) {
                startActivity(new Intent(AssignmentDetails.this, TeacherAssignmentLists.class).putExtra("cId", getIntent().getStringExtra("cId")).putExtra("move", "move").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Sets the title from the title extra and opens the Auth, Cooke and SID stores. Only
     * "english", ignoring case, maps to eng; any other value, such as "Arabic", maps to ara.
     */
    private void declare() {
        setTitle(getIntent().getStringExtra("title"));
        auth = new SessionManager(this, "Auth");
        new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        if (language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(AssignmentDetails.this, "SID");
        assignmentId = new ArrayList<>();
        assignmentTitle = new ArrayList<>();
        assignmentType = new ArrayList<>();
        assignmentPublishingDatetime = new ArrayList<>();
        assignmentDueDatetime = new ArrayList<>();

    }
}
