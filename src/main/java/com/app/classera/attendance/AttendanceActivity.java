/*
 * Runs a two-step picker screen whose choices and student lists all come from server lists fetched
 * through one GET helper. onCreate loads the first spinner, which holds sections for roles "12"
 * and "9" and lectures for any other role. Choosing a section loads its students straight into
 * AttandanceAdapter2. Choosing a lecture loads its time slots into the second spinner, and a slot
 * choice then chains two requests, participants first and existing marks second, so readMarks can
 * lay the marks over the lists readStudents just built. lectureIds and timeslotIds hold server ids
 * at spinner position minus one, because fillSpinner puts a prompt at position 0.
 */
package com.app.classera.attendance;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.database.DBHelper;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.LoadDialogHelper;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Taking attendance (drawer "attandance"; TeacherCourses' course dialog with extra cId). A teacher
 * picks one of the lectures (TEACHER_LECTURES, only the cId course's when given) and a time slot
 * (LECTURE_TIME_SLOTS); the lecture's participants (STD_Participants) with the marks already taken
 * (GET_STUDENT_ATTENDS_LIST) are listed in AttandanceAdapter, whose buttons post each mark. Floor
 * supervisors and advisers (roles 12, 9) pick one of their sections (ADVISER_SECTION) and mark its
 * students (ADVISER_STUDENT) in AttandanceAdapter2.
 */
public class AttendanceActivity extends AppCompatActivity {

    private Spinner lectures;
    private Spinner timeslots;
    private ListView students;
    private TextView noData;

    private DBHelper DB;
    /**
     * Session stores read on every request: the base URL and access token, the Authtoken header
     * value, and the School-Token header value.
     */
    private SessionManager mainURLAndAccessToken, auth, sId;
    private String lang;
    private String roleId;

    /**
     * Server ids behind the first spinner's rows: lecture ids for teachers, section ids for
     * advisers. Entry i belongs to spinner position i + 1 because position 0 is the prompt.
     */
    private final ArrayList<String> lectureIds = new ArrayList<>();
    /**
     * Time-slot ids behind the second spinner, indexed the same way as lectureIds.
     */
    private final ArrayList<String> timeslotIds = new ArrayList<>();

    /**
     * Parallel per-student lists handed to the attendance adapters. readStudents replaces all
     * seven together, so entry i of each list describes the same student.
     */
    private ArrayList<String> id, studentUserId, fullName, fullNameAra, profilePic, excused, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        lectures = (Spinner) findViewById(R.id.att_lectures);
        timeslots = (Spinner) findViewById(R.id.att_timeslots);
        students = (ListView) findViewById(R.id.att_students);
        noData = (TextView) findViewById(R.id.att_no_data);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.att_title));
        DB = new DBHelper(this);
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        auth = new SessionManager(this, "Auth");
        sId = new SessionManager(this, "SID");
        // Sent as the Cllang header: "eng" when the device language is English, "ara" for any
        // other language.
        lang = DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english") ? "eng" : "ara";
        // Role id is read once here; isAdviser tests it on every selection to choose the branch.
        roleId = new SessionManager(this, "OTHERUSERS").getSessionByKey("users");
        AppController.getInstance().trackScreenView("Attendance Activity");

        if (isAdviser()) {
            get("/Absences/get_adviser_section/?", new Reply() {
                @Override
                public void onReply(String response) {
                    // Cleared first so a repeated reply doesn't append to old ids; titles is built
                    // fresh for each reply.
                    lectureIds.clear();
                    ArrayList<String> titles = new ArrayList<>();
                    // A parse failure, including on the "" passed after a request error, keeps
                    // whatever entries were read before it. fillSpinner then shows just the prompt
                    // and a no-results toast.
                    try {
                        JSONArray sections = new JSONArray(response);
                        for (int i = 0; i < sections.length(); i++) {
                            lectureIds.add(sections.getJSONObject(i).getString("section_id"));
                            titles.add(sections.getJSONObject(i).getString("section_title"));
                        }
                    } catch (Exception e) {
                    }
                    fillSpinner(lectures, lectureIds, titles, getString(R.string.att_choose_section));
                }
            });
        } else {
            // Without cId the query part is empty and no course_id is sent. With cId "5" the
            // request path becomes /Teachers/get_teacher_lectures/?&course_id=5.
            String cId = getIntent().getStringExtra("cId");
            get("/Teachers/get_teacher_lectures/?" + (cId == null ? "" : "&course_id=" + cId), new Reply() {
                @Override
                public void onReply(String response) {
                    lectureIds.clear();
                    ArrayList<String> titles = new ArrayList<>();
                    try {
                        JSONArray lecturesList = new JSONArray(response);
                        for (int i = 0; i < lecturesList.length(); i++) {
                            lectureIds.add(lecturesList.getJSONObject(i).getString("lecture_id"));
                            // Each row title joins course and section, for example "Math - 7A".
                            titles.add(lecturesList.getJSONObject(i).getString("course_title") + " - "
                                    + lecturesList.getJSONObject(i).getString("section_title"));
                        }
                    } catch (Exception e) {
                    }
                    fillSpinner(lectures, lectureIds, titles, getString(R.string.att_choose_lecture));
                }
            });
        }
        // Volley delivers replies later on the main thread, so the spinners are filled only after
        // these listeners are attached.
        listeners();
    }

    /**
     * Role "12" or "9" takes the section and student flow; any other role takes the lecture and
     * time-slot flow.
     */
    private boolean isAdviser() {
        return roleId.equals("12") || roleId.equals("9");
    }

    private void listeners() {
        lectures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Position 0 is the prompt inserted by fillSpinner. A spinner also reports it when
                // a new adapter is set, so nothing is loaded for it.
                if (position == 0) {
                    return;
                }
                // Example: ids [L7, L9] with titles [prompt, A, B]. Picking B at position 2
                // selects lectureIds.get(1), which is L9.
                final String selected = lectureIds.get(position - 1);
                if (isAdviser()) {
                    get("/Absences/get_student/?&section_id=" + selected, new Reply() {
                        @Override
                        public void onReply(String response) {
                            readStudents(response);
                            // Advisers have no time-slot step. The students are shown at once,
                            // with empty lecture and time-slot arguments and the logged-in user's
                            // id. A failed load leaves empty lists, and showStudents then shows
                            // the no-data text.
                            showStudents(new AttandanceAdapter2(AttendanceActivity.this, id, studentUserId, fullName,
                                    fullNameAra, profilePic, excused, type, "", "", userId()));
                        }
                    });
                } else {
                    // The previous lecture's list is cleared now, so it doesn't stay on screen
                    // while another lecture's time slots load.
                    students.setAdapter(null);
                    get("/Absences/get_lectuer_timeslot/?&lecture_id=" + selected, new Reply() {
                        @Override
                        public void onReply(String response) {
                            // The second spinner becomes visible only after a lecture has been
                            // chosen and its slots have come back.
                            timeslots.setVisibility(View.VISIBLE);
                            timeslotIds.clear();
                            ArrayList<String> titles = new ArrayList<>();
                            try {
                                JSONArray slots = new JSONArray(response);
                                for (int i = 0; i < slots.length(); i++) {
                                    // Each entry wraps its fields in a "Timeslot" object.
                                    JSONObject slot = slots.getJSONObject(i).getJSONObject("Timeslot");
                                    timeslotIds.add(slot.getString("id"));
                                    titles.add(slot.getString("title"));
                                }
                            } catch (Exception e) {
                            }
                            fillSpinner(timeslots, timeslotIds, titles, getString(R.string.att_choose_timeslot));
                        }
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        timeslots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                // Both spinners must be past their prompts. The lecture id is read from the
                // lecture spinner's current selection, not from a stored value.
                if (position == 0 || lectures.getSelectedItemPosition() == 0) {
                    return;
                }
                final String lectureId = lectureIds.get(lectures.getSelectedItemPosition() - 1);
                final String timeslotId = timeslotIds.get(position - 1);
                get("/UsersTags/get_lecture_participants?&lecture_id=" + lectureId, new Reply() {
                    @Override
                    public void onReply(String response) {
                        // Participants must be read first: readMarks matches marks against
                        // studentUserId and writes into type and excused, and this call creates
                        // those lists.
                        readStudents(response);
                        get("/Absences/get_student_attendance_list/?&lecture_id=" + lectureId + "&timeslot_id=" + timeslotId, new Reply() {
                            @Override
                            public void onReply(String response) {
                                readMarks(response);
                                // lectureId and timeslotId go to the adapter, whose buttons post
                                // each mark for this pair.
                                showStudents(new AttandanceAdapter(AttendanceActivity.this, id, studentUserId, fullName,
                                        fullNameAra, profilePic, excused, type, lectureId, timeslotId));
                            }
                        });
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private String userId() {
        // The id comes from the first row of the logged-in user table.
        return DB.getUserLogined().get(0).getUserid();
    }

    /**
     * Callback for get. It runs with the body on success and with "" on a request error. It is not
     * called when offline or when the token is rejected.
     */
    private interface Reply {
        void onReply(String response);
    }

    /**
     * GET of a path (query pairs may follow the access token); a rejected token restarts the app,
     * any other failure reaches onReply as "".
     */
    private void get(String pathAndQuery, final Reply reply) {
        new Connection(this);
        // When offline, a toast is shown and the method returns early. No reply runs, so the
        // screen keeps its current lists.
        if (!Connection.isOnline()) {
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
            return;
        }
        // Splits at the first '?'. "/Absences/get_student/?&section_id=4" gives the path
        // "/Absences/get_student/?" and the query "&section_id=4", so the link reads base + path +
        // access-token pair + query. With no '?' in the string, indexOf gives -1, the path is
        // empty and the whole string becomes the query.
        String path = pathAndQuery.substring(0, pathAndQuery.indexOf('?') + 1);
        String query = pathAndQuery.substring(pathAndQuery.indexOf('?') + 1);
        // For one CustomParam.school value the base URL and token pair come from the URLANDACCESS
        // session; for the others they are fixed values in the code.
        String link = (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.edu-portal.example/")
                + path
                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                + query;
        // A loading dialog is shown for each request and hidden in both the success and the error
        // callback.
        new LoadDialogHelper(this);
        LoadDialogHelper.loadDialog();
        StringRequest request = new StringRequest(Request.Method.GET, link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        new LoadDialogHelper(AttendanceActivity.this).stopLoad();
                        // A body containing this text means the token was rejected. Local data is
                        // deleted and the app restarts at SplashScreen in a cleared task, and
                        // reply is skipped.
                        if (response.contains("Please provide a valid OAuth token")) {
                            DB.deleteAllData();
                            startActivity(new Intent(AttendanceActivity.this, SplashScreen.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            return;
                        }
                        reply.onReply(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new LoadDialogHelper(AttendanceActivity.this).stopLoad();
                // Errors reach the callback as "", which every parser here reads as an empty list.
                reply.onReply("");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the auth token, the language and the school token as
                // headers.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authtoken", auth.getSessionByKey("auth"));
                params.put("Cllang", lang);
                params.put("School-Token", sId.getSessionByKey("schoolId"));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fills a spinner with a prompt entry and the titles; ids keeps the row ids (index = spinner
     * position - 1).
     */
    private void fillSpinner(Spinner spinner, ArrayList<String> ids, ArrayList<String> titles, String prompt) {
        // Inserting the prompt at index 0 shifts every title by one, which is why ids is read at
        // position - 1. The caller's titles list is changed in place.
        titles.add(0, prompt);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The prompt row is always set, so the spinner is never empty; the toast tells the user
        // that no rows came back.
        if (ids.isEmpty()) {
            new ShowToastMessage(this, getString(R.string.noresultss));
            ShowToastMessage.showToast();
        }
    }

    private void readStudents(String response) {
        // Each call creates fresh lists, so an adapter built from earlier lists keeps its own.
        id = new ArrayList<>();
        studentUserId = new ArrayList<>();
        fullName = new ArrayList<>();
        fullNameAra = new ArrayList<>();
        profilePic = new ArrayList<>();
        excused = new ArrayList<>();
        type = new ArrayList<>();
        try {
            JSONArray students = new JSONArray(response);
            for (int i = 0; i < students.length(); i++) {
                JSONObject student = students.getJSONObject(i);
                // id and student_user_id are required: getString throws and ends the loop. The
                // name and image fields fall back to "" through optString.
                id.add(student.getString("id"));
                studentUserId.add(student.getString("student_user_id"));
                fullName.add(student.optString("full_name"));
                fullNameAra.add(student.optString("full_name_ara"));
                profilePic.add(student.optString("image_url"));
                // Defaults for a student with no mark are type "0" and not excused; readMarks
                // overwrites them.
                type.add("0");
                excused.add("false");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks already taken for this lecture and time slot, matched to the students by user id.
     */
    private void readMarks(String response) {
        try {
            JSONArray marks = new JSONArray(response);
            for (int i = 0; i < marks.length(); i++) {
                // indexOf returns the first student with that user id. A mark for a user who is
                // not among the participants gives -1 and is skipped.
                int index = studentUserId.indexOf(marks.getJSONObject(i).getString("student_user_id"));
                if (index >= 0) {
                    type.set(index, marks.getJSONObject(i).getString("type"));
                    excused.set(index, marks.getJSONObject(i).getString("excused"));
                }
            }
        } catch (Exception e) {
            // Any parse failure, including on the "" from a failed request, empties all seven
            // lists, so showStudents shows the no-data text. Marks already applied from earlier
            // entries are dropped as well.
            readStudents("");
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    /**
     * An empty list is not set; the no-data text is shown instead.
     */
    private void showStudents(BaseAdapter adapter) {
        if (adapter.getCount() == 0) {
            students.setAdapter(null);
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            students.setAdapter(adapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
