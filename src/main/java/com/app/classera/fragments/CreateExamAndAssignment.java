/*
 * Runs a three-step form in which a teacher creates an exam or homework for a course, or edits one
 * when the intent extra type is edit. onCreate binds the views; then declare reads sessions and
 * language, init fills both spinners and listener wires every control. An edit launch also fetches
 * the assignment and fills the form. The next and prev buttons move the steps counter between 0
 * and 2, and valideStepOne and valideStepTwo set flags that valideStepThree combines before arming
 * create. Rows loaded by the sectionsOrStudents spinner keep ids by position; taps and select-all
 * copy chosen ids into sectionsOrStudentsIdsValues, which AddAssignment or EditAssignment posts.
 */
package com.app.classera.fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.activities.AssignmentQustionsLists;
import com.app.classera.adapting.SectionsAdapter;
import com.app.classera.adapting.SectionsOrStudentsAdapter;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.CheckableLinearLayout;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.utilclass.CustomParam;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateExamAndAssignment extends AppCompatActivity {
    @Bind(R.id.step_one_txt)
    TextView stepOneTxt;
    @Bind(R.id.step_one_div)
    ImageView stepOneDiv;
    @Bind(R.id.step_two_txt)
    TextView stepTwoTxt;
    @Bind(R.id.step_two_div)
    ImageView stepTwoDiv;
    @Bind(R.id.step_three_txt)
    TextView stepThreeTxt;
    @Bind(R.id.step1)
    View step1View;
    @Bind(R.id.step2)
    View step2View;
    @Bind(R.id.step3)
    View step3View;
    @Bind(R.id.btn_nxt)
    Button next;
    @Bind(R.id.btn_prev)
    Button prev;
    private View cExamAndAssignment;
    @Bind(R.id.spinner_to_choose_exam_or_assignment)
    Spinner typeSpinner;
    @Bind(R.id.title_step1)
    EditText title;
    @Bind(R.id.time_in_min)
    EditText timeInMin;
    @Bind(R.id.publish_time)
    Button publishTime;
    @Bind(R.id.publish_date)
    Button publishDate;
    @Bind(R.id.submission_time)
    Button submissionTime;
    @Bind(R.id.submission_date)
    Button submissionDate;
    @Bind(R.id.sections_or_students)
    Spinner sectionsOrStudents;
    @Bind(R.id.flag_select_all_std)
    CheckBox flagSelectAllStd;
    @Bind(R.id.layout_of_sections_list)
    LinearLayout layoutOfSectionsList;
    @Bind(R.id.sections_or_students_search)
    EditText sectionsOrStudentsSearch;
    @Bind(R.id.list_of_sections_or_students)
    ExpandableHeightListView listOfSectionsOrStudents;
    @Bind(R.id.show_custom_res)
    CheckBox showCustomRes;
    @Bind(R.id.show_custom_hint)
    CheckBox showCustomHint;
    @Bind(R.id.randomize_question)
    CheckBox randomizeQuestion;
    @Bind(R.id.show_correct_answer)
    CheckBox showCorrectAnswer;
    @Bind(R.id.set_total_mark)
    CheckBox setTotalMark;
    @Bind(R.id.mark)
    EditText markEdit;
    @Bind(R.id.pp_edit)
    EditText passingPercentage;
    @Bind(R.id.comment_edit)
    EditText commentBox;
    @Bind(R.id.btn_create)
    Button createButton;
    private SessionManager cooke;
    /**
     * Session store read under key auth for the Authtoken header, which every request in this
     * class sends.
     */
    private SessionManager auth;
    /**
     * Session store whose url value is the base address and whose acc value is the access query
     * part. They are used only when CustomParam.school matches the constant tested in each URL. It
     * is created in onCreate before declare because every request URL reads it.
     */
    private SessionManager mainURLAndAccessToken;
    /**
     * Session store read under key schoolId for the School-Token header sent with every request.
     */
    private SessionManager sId;

    /**
     * stepOnePassed is set by valideStepOne and stepTwoPassed by valideStepTwo. valideStepThree enables the create
     * button only when both are true.
     */
    private boolean stepOnePassed;
    private boolean stepTwoPassed;
    private boolean s3;
    /**
     * sectionTitle and sectionId are parallel lists from the last section fetch, one entry per
     * row. The section search reads them to rebuild the row ids.
     */
    private ArrayList<String> sectionTitle;
    private ArrayList<String> sectionId;
    /**
     * stdId, stdName and stdImg are parallel per-row lists from the last student fetch. stdName
     * and stdImg are handed to the student adapter in row order.
     */
    private ArrayList<String> stdId;
    private ArrayList<String> stdName;
    private ArrayList<String> stdImg;
    /**
     * These date and time parts are refreshed from Calendar on each picker click and used to open
     * the picker at today's date or the current time.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSec;
    /**
     * Id of each row shown in the list, indexed by adapter position. Item taps and select-all read
     * it, and each fetch or section search replaces it, so its order must match the adapter's
     * rows.
     */
    private ArrayList<String> sectionsOrStudentsIds;
    /**
     * Row names in the same order as sectionsOrStudentsIds. The search action tests the typed text
     * against them.
     */
    private ArrayList<String> sectionsOrStudentsNames;
    /**
     * Names that matched the last search, in list order; the filtered section adapter shows them.
     */
    ArrayList<String> sectionsOrStudentsNamesV;
    ArrayList<Integer> nums;
    /**
     * Ids currently chosen, sent as section_ids[i] or student_ids[i]. Taps add or remove one id
     * and select-all replaces the whole list. An edit launch starts with every id the server
     * returned for the assignment.
     */
    private ArrayList<String> sectionsOrStudentsIdsValues;
    private String language;
    /**
     * Set in declare to eng or ara. It is sent as the Cllang header, and the section fetch uses it
     * to choose between title and title_ara.
     */
    private String lang;
    private String roleId;
    private SessionManager otherUsers;
    /**
     * Course id from the cID extra, put into both fetch URLs and sent as course_id. If the extra
     * is absent it stays null, and string concatenation writes the text null into the URLs.
     */
    String courseId;
    Parcelable state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks each bound id up in the
        // activity's content view.
        setContentView(R.layout.fragment_c_and_e_a);
        ButterKnife.bind(this);
        // Created here rather than in declare because the edit request below and every later
        // request build their URLs from it.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");
        // Installs a new CookieManager as the JVM-wide default CookieHandler, replacing whatever
        // default was set before, each time this activity is created.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
        // declare must run before listener, because the selection and click handlers read lang,
        // auth, sId and the list fields it creates. listener in turn creates
        // sectionsOrStudentsIdsValues, which the edit response below fills, so both run before the
        // request is queued.
        declare();
        AppController.getInstance().trackScreenView("Create Exam And Assignment Fragment");

        // No section or student fetch starts here. Those begin from the sectionsOrStudents
        // selection listener that listener() attaches.
        init();
        listener();

        try {
            courseId = getIntent().getStringExtra("cID");
        } catch (Exception x) {

        }

        try {
            // An absent type extra makes getStringExtra return null, so equalsIgnoreCase throws
            // and the empty catch below skips the edit fetch. Only the text edit, in any case,
            // loads an existing assignment.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                Connection connection = new Connection(this);
                if (connection.isOnline()) {
                    // The URL joins a base address, the details path, an access query and
                    // assignment_id from the id extra. The base and access part come from the
                    // URLANDACCESS session when CustomParam.school matches the tested constant,
                    // and from fixed strings otherwise.
                    StringRequest httpRequest = new StringRequest(Request.Method.GET,
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("url")
                                    : "https://api.school-platform.example/") + "/assignments/teacher_get_assignment_details?"
                                    + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("acc")
                                    : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&assignment_id=" + getIntent().getStringExtra("id")
                            , new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);

                            Log.d("details :", response);
                        }

                        // Reads publish_type from the top level and the Assignment object nested
                        // under assignment, then fills each step's widgets in turn. A missing key
                        // or bad JSON throws into the outer empty catch, leaving whatever was
                        // already set.
                        private void parseRes(String response) {
                            try {
                                String flag = new JSONObject(response).getString("publish_type");
                                JSONObject data = new JSONObject(response).getJSONObject("assignment");
                                JSONObject assignments = data.getJSONObject("Assignment");
                                // Type Homework maps to spinner position 1 with the time limit
                                // hidden; every other type maps to position 0 with it shown. These
                                // are the same positions EditAssignment turns back into Homework
                                // and Exam.
                                if (assignments.getString("type").equalsIgnoreCase("Homework")) {
                                    typeSpinner.setSelection(1);

                                    timeInMin.setVisibility(View.GONE);

                                } else {
                                    typeSpinner.setSelection(0);

                                    timeInMin.setVisibility(View.VISIBLE);

                                }
                                title.setText(assignments.getString("title"));
                                // The stored value is a date and a time separated by one space.
                                // Part 0 goes to the date button and part 1 to the time button, so
                                // both requests later rebuild the same date-space-time text. A
                                // value with no space makes pub[1] throw and ends the parse here.
                                String[] pub = assignments.getString("publishing_datetime").split(" ");
                                String d = pub[0];
                                String t = pub[1];
                                publishTime.setText((t));
                                publishDate.setText((d));

                                String[] sub = assignments.getString("due_datetime").split(" ");
                                String ds = sub[0];
                                String ts = sub[1];
                                submissionTime.setText((ts));
                                submissionDate.setText((ds));
                                createButton.setText(getString(R.string.edi_assignment));
                                setTitle(getString(R.string.edi_assignment));
                                markEdit.setText(assignments.getString("mark"));
                                // Each option is checked only when the server text equals true,
                                // ignoring case; any other text unchecks it. setChecked fires the
                                // listener attached in listener() when the state changes, so
                                // unchecking setTotalMark here also disables markEdit.
                                if (assignments.getString("random_questions")
                                        .equalsIgnoreCase("true")) {
                                    randomizeQuestion.setChecked(true);
                                } else {
                                    randomizeQuestion.setChecked(false);
                                }
                                if (assignments.getString("distribute_mark_on_questions")
                                        .equalsIgnoreCase("true")) {
                                    setTotalMark.setChecked(true);
                                } else {
                                    setTotalMark.setChecked(false);
                                }
                                if (assignments.getString("show_hints")
                                        .equalsIgnoreCase("true")) {
                                    showCustomHint.setChecked(true);
                                } else {
                                    showCustomHint.setChecked(false);
                                }
                                if (assignments.getString("view_answers")
                                        .equalsIgnoreCase("true")) {
                                    showCorrectAnswer.setChecked(true);
                                } else {
                                    showCorrectAnswer.setChecked(false);
                                }
                                if (assignments.getString("show_responses")
                                        .equalsIgnoreCase("true")) {
                                    showCustomRes.setChecked(true);
                                } else {
                                    showCustomRes.setChecked(false);
                                }

                                passingPercentage.setText(assignments.getString("training_course_passing_percentage"));
                                // publish_type 2 takes the section branch and anything else the
                                // student branch. In an edit launch the sectionsOrStudents
                                // listener neither clears the chosen ids nor fetches, because
                                // getLectures and getStudents skip edit, so the rows built here
                                // stay in the list.
                                if (flag.equalsIgnoreCase("2")) {
                                    sectionsOrStudents.setSelection(0);
                                    try {
                                        ArrayList<String> titlees = new ArrayList<>();
                                        JSONArray lecture = data.getJSONArray("Lecture");
                                        for (int i = 0; i < lecture.length(); i++) {
                                            JSONObject jsonObject = lecture.getJSONObject(i);
                                            titlees.add(i, jsonObject.getJSONObject("Section").getString("title"));

                                            String id = jsonObject.getJSONObject("Section").getString("id");
                                            // Each section id is added both as the row id and as a
                                            // chosen id, so every returned section starts selected
                                            // and a tap on it removes it. Index i appends, because
                                            // both lists grow by one entry per row.
                                            sectionsOrStudentsIds.add(i, id);
                                            sectionsOrStudentsIdsValues.add(i, id);
                                        }
                                        // The section adapter receives the titles with mode text
                                        // edit, in the same row order as the ids just added.
                                        listOfSectionsOrStudents.setAdapter(new SectionsAdapter(CreateExamAndAssignment.this,
                                                titlees, "edit"));
                                        ListInsideScroll.allowScrolling(listOfSectionsOrStudents);

                                    } catch (Exception e) {
                                        Toast.makeText(CreateExamAndAssignment.this, "x1", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    sectionsOrStudents.setSelection(1);
                                    try {
                                         ArrayList<String> namees = new ArrayList<>();
                                        ArrayList<String> avatars = new ArrayList<>();
                                        JSONArray stds = data.getJSONArray("Students");
                                        for (int i = 0; i < stds.length(); i++) {
                                            JSONObject jsonObject = stds.getJSONObject(i);
                                            // Student names here join first_name and family_name
                                            // with a space, and the picture comes from avatar. The
                                            // row id is the User id, added as both row id and
                                            // chosen id, so every returned student starts
                                            // selected.
                                            String name = jsonObject.getJSONObject("User").getString("first_name")+" "+jsonObject.getJSONObject("User").getString("family_name");
                                            String id = jsonObject.getJSONObject("User").getString("id");
                                            String avatar = jsonObject.getJSONObject("User").getString("avatar");
                                            namees.add(i, name);
                                            avatars.add(i, avatar);

                                            sectionsOrStudentsIds.add(i, id);
                                            sectionsOrStudentsIdsValues.add(i, id);
                                        }
                                        listOfSectionsOrStudents.setAdapter(new SectionsOrStudentsAdapter(CreateExamAndAssignment.this,
                                                namees, avatars, "edit"));
                                        ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                        listOfSectionsOrStudents.setEnabled(true);

                                    } catch (Exception e) {
                                        Toast.makeText(CreateExamAndAssignment.this, "x2", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        // Every request in this class sends these same three headers: Authtoken
                        // from the Auth session, Cllang from lang, and School-Token from the SID
                        // session.
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> headers = new HashMap<String, String>();
                            headers.put("Authtoken", auth.getSessionByKey("auth"));
                            headers.put("Cllang", lang);
                            headers.put("School-Token", sId.getSessionByKey("schoolId"));
                            return headers;
                        }

                    };
                    // The request runs on the shared AppController queue. Its response listener
                    // fills the widgets later, after onCreate has returned.
                    AppController.getInstance().addToRequestQueue(httpRequest);

                } else {
                    // When Connection reports no network, only the con message is shown and an
                    // edit form stays unfilled.
                    Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception x) {

        }

    }

    /**
     * The toolbar home item is handled as a back press; every other item is passed to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z = true;
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                z = super.onOptionsItemSelected(item);
                break;
        }

        return z;

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes repeated items in place, keeping the first of each in the original order. The type
     * parameter is named String, so inside this method String means that parameter, not
     * java.lang.String.
     */
    public static <String> void removeDuplicates(ArrayList<String> list) {
        int size = list.size();
        int out = 0;
        {
            Set<String> encountered = new HashSet<String>();
            // Kept items are written forward to slot out, which never passes in. For example, a,
            // b, a, c, b leaves a, b, c in slots 0 to 2 with out equal to 3.
            for (int in = 0; in < size; in++) {
                String t = list.get(in);
                boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);
                }
            }
        }
        // The leftover tail is removed from the end, so no element shifts. In the example slots 4
        // and 3 go, and the list ends as a, b, c.
        while (out < size) {
            list.remove(--size);
        }
    }

    /**
     * Fetches the teacher's sections for courseId and shows them as the section list. The request
     * is sent whenever the type extra is not edit. An absent extra throws from equalsIgnoreCase,
     * and the catch branch sends the same request, so only an edit launch skips the fetch.
     */
    private void getLectures() {
         try {
            if (!getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                StringRequest teacherSectionRequest = new StringRequest(Request.Method.GET,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                ? mainURLAndAccessToken.getSessionByKey("url")
                                : "https://api.school-platform.example/") + "Assignments/get_teacher_section/?"
                                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                ? mainURLAndAccessToken.getSessionByKey("acc")
                                : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&course_id=" + courseId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseRes(response);
                                Log.d("res lec :", response);

                            }

                            // Every list field is replaced by a new empty list before parsing, so
                            // rows from an earlier student or section fetch are dropped even when
                            // this response fails to parse. sectionsOrStudentsIdsValues is left as
                            // it is.
                            private void parseRes(String response) {
                                sectionTitle = new ArrayList<>();
                                sectionId = new ArrayList<>();
                                listOfSectionsOrStudents.setExpanded(false);

                                stdId = new ArrayList<>();
                                stdName = new ArrayList<>();
                                stdImg = new ArrayList<>();
                                sectionsOrStudentsIds = new ArrayList<>();
                                sectionsOrStudentsNames = new ArrayList<>();
                                try {
                                    JSONArray array = new JSONArray(response);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject items = array.getJSONObject(i);
                                        String sectionIds = items.getString("section_id");
                                        String title;
                                        // With lang eng the English title is used unless it is
                                        // empty or missing, in which case title_ara is used; with
                                        // ara the order is reversed. For example, lang ara with
                                        // title_ara empty and title set shows title.
                                        if (lang.equalsIgnoreCase("eng")) {

                                            try {
                                                if (items.getString("title").isEmpty()) {
                                                    title = items.getString("title_ara");
                                                } else {
                                                    title = items.getString("title");
                                                }
                                            } catch (Exception c) {
                                                title = items.getString("title_ara");

                                            }
                                        } else {
                                            try {
                                                if (items.getString("title_ara").isEmpty()) {
                                                    title = items.getString("title");
                                                } else {
                                                    title = items.getString("title_ara");
                                                }
                                            } catch (Exception c) {
                                                title = items.getString("title");
                                            }
                                        }

                                        // All four lists get entry i for the same row, so a row's
                                        // adapter position indexes its title, its id and its
                                        // search name.
                                        sectionTitle.add(i, title);
                                        sectionId.add(i, sectionIds);

                                        sectionsOrStudentsNames.add(i, title);
                                        sectionsOrStudentsIds.add(i, items.getString("section_id"));

                                    }
                                    ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                    // The adapter is given sectionTitle itself with mode text no,
                                    // so the rows shown and sectionsOrStudentsIds share one order.
                                    listOfSectionsOrStudents.setAdapter(new SectionsAdapter(CreateExamAndAssignment.this,
                                            sectionTitle, "no"));
                                } catch (Exception c) {
                                }


                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                        return headers;
                    }

                };
                AppController.getInstance().addToRequestQueue(teacherSectionRequest);
            }
        } catch (Exception x) {
            // Reached when the type extra is absent or anything in the try throws. It builds and
            // queues the same section request, so changes to the branch above must be made here as
            // well.
            StringRequest teacherSectionRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school-platform.example/") + "Assignments/get_teacher_section/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            Log.d("res lec :", response);

                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<>();
                                sectionId = new ArrayList<>();
                                listOfSectionsOrStudents.setExpanded(false);

                                stdId = new ArrayList<>();
                                stdName = new ArrayList<>();
                                stdImg = new ArrayList<>();
                                sectionsOrStudentsIds = new ArrayList<>();
                                sectionsOrStudentsNames = new ArrayList<>();
                                JSONArray array = new JSONArray(response);
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject items = array.getJSONObject(i);
                                    String sectionIds = items.getString("section_id");
                                    String title;
                                    if (lang.equalsIgnoreCase("eng")) {

                                        try {
                                            if (items.getString("title").isEmpty()) {
                                                title = items.getString("title_ara");
                                            } else {
                                                title = items.getString("title");
                                            }
                                        } catch (Exception c) {
                                            title = items.getString("title_ara");

                                        }
                                    } else {
                                        try {
                                            if (items.getString("title_ara").isEmpty()) {
                                                title = items.getString("title");
                                            } else {
                                                title = items.getString("title_ara");
                                            }
                                        } catch (Exception c) {
                                            title = items.getString("title");
                                        }
                                    }

                                    sectionTitle.add(i, title);
                                    sectionId.add(i, sectionIds);

                                    sectionsOrStudentsNames.add(i, title);
                                    sectionsOrStudentsIds.add(i, items.getString("section_id"));

                                }
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                listOfSectionsOrStudents.setAdapter(new SectionsAdapter(CreateExamAndAssignment.this,
                                        sectionTitle, "no"));
                            } catch (Exception c) {
                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(teacherSectionRequest);
        }
    }

    /**
     * Fetches the students in courseId's lectures and shows them with their pictures. The request
     * is sent on the same terms as getLectures: always, except for an edit launch.
     */
    private void getStudents() {
        try {
            if (!getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                StringRequest studentsInLectureRequest = new StringRequest(Request.Method.GET,
                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                ? mainURLAndAccessToken.getSessionByKey("url")
                                : "https://api.school-platform.example/") + "Assignments/get_student_in_lecture/?"
                                + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                ? mainURLAndAccessToken.getSessionByKey("acc")
                                : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&course_id=" + courseId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                parseRes(response);
                                Log.d("re stds :", response);
                            }

                            private void parseRes(String response) {
                                try {
                                    sectionTitle = new ArrayList<>();
                                    sectionId = new ArrayList<>();
                                    listOfSectionsOrStudents.setExpanded(false);

                                    stdId = new ArrayList<>();
                                    stdName = new ArrayList<>();
                                    stdImg = new ArrayList<>();
                                    sectionsOrStudentsIds = new ArrayList<>();
                                    sectionsOrStudentsNames = new ArrayList<>();
                                    JSONArray data = new JSONArray(response);

                                    for (int i = 0; i < data.length(); i++) {
                                        // Each element's User object supplies one row. The name is
                                        // first_name and family_name joined with no separator, the
                                        // id is the User id and the picture comes from image_url;
                                        // all are added at index i to the student lists and the
                                        // shared row lists.
                                        JSONObject datas = data.getJSONObject(i).getJSONObject("User");
                                        stdName.add(i, datas.getString("first_name") + datas.getString("family_name"));
                                        stdId.add(i, datas.getString("id"));
                                        stdImg.add(i, datas.getString("image_url"));

                                        sectionsOrStudentsNames.add(i, datas.getString("first_name") + datas.getString("family_name"));
                                        sectionsOrStudentsIds.add(i, datas.getString("id"));

                                    }
                                    ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                    // stdName and stdImg are passed in row order, so adapter
                                    // position p matches sectionsOrStudentsIds at p when a tap
                                    // picks an id.
                                    listOfSectionsOrStudents.setAdapter(new SectionsOrStudentsAdapter(CreateExamAndAssignment.this,
                                            stdName, stdImg, "no"));
                                } catch (Exception c) {

                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authtoken", auth.getSessionByKey("auth"));
                        headers.put("Cllang", lang);
                        headers.put("School-Token", sId.getSessionByKey("schoolId"));
                        return headers;
                    }

                };
                AppController.getInstance().addToRequestQueue(studentsInLectureRequest);
            }
        } catch (Exception x) {

            // Catch path for an absent type extra or any throw above. It queues the same student
            // request.
            StringRequest studentsInLectureRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school-platform.example/") + "Assignments/get_student_in_lecture/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token=ACCESS_TOKEN_PLACEHOLDER") + "&course_id=" + courseId,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseRes(response);
                            // the access token is left out of the logged address
                            Log.e("BURL ", (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                                    ? mainURLAndAccessToken.getSessionByKey("url")
                                    : "https://api.school-platform.example/") + "Assignments/get_student_in_lecture/?"
                                    + "&course_id=" + courseId);
                            Log.d("re stds :", response);
                        }

                        private void parseRes(String response) {
                            try {
                                sectionTitle = new ArrayList<>();
                                sectionId = new ArrayList<>();
                                listOfSectionsOrStudents.setExpanded(false);

                                stdId = new ArrayList<>();
                                stdName = new ArrayList<>();
                                stdImg = new ArrayList<>();
                                sectionsOrStudentsIds = new ArrayList<>();
                                sectionsOrStudentsNames = new ArrayList<>();
                                JSONArray data = new JSONArray(response);

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject datas = data.getJSONObject(i).getJSONObject("User");
                                    stdName.add(i, datas.getString("first_name") + datas.getString("family_name"));
                                    stdId.add(i, datas.getString("id"));
                                    stdImg.add(i, datas.getString("image_url"));

                                    sectionsOrStudentsNames.add(i, datas.getString("first_name") + datas.getString("family_name"));
                                    sectionsOrStudentsIds.add(i, datas.getString("id"));

                                }
                                ListInsideScroll.allowScrolling(listOfSectionsOrStudents);
                                listOfSectionsOrStudents.setAdapter(new SectionsOrStudentsAdapter(CreateExamAndAssignment.this,
                                        stdName, stdImg, "no"));
                            } catch (Exception c) {

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(studentsInLectureRequest);
        }
    }

    /**
     * typeSpinner position 0 means an exam, with a time limit and type Exam in requests, and
     * position 1 means homework. sectionsOrStudents position 0 means sections and 1 means
     * students. Both arrays must keep those orders, because the listeners, validators and request
     * builders test positions, not text.
     */
    private void init() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.ex_or_assig));
        typeSpinner.setAdapter(arrayAdapter);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.section_orstd));
        sectionsOrStudents.setAdapter(arrayAdapter2);
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the default
     * locale. A parse failure returns an empty string, which then becomes the button text. From
     * yyyy-M-d to yyyy-MM-dd, a one-digit month or day gains a leading zero, so month 3 becomes
     * 03.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate) {

        Date parsed;
        String outputDate = "";
        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());
        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);
        } catch (ParseException e) {
        }
        return outputDate;

    }

    /**
     * Attaches every control's handler and creates nums and sectionsOrStudentsIdsValues. It must
     * run before any response or tap, since the handlers read these lists and fields.
     */
    private void listener() {
        nums = new ArrayList<>();
        sectionsOrStudentsIdsValues = new ArrayList<>();
        try {
            // The row-tap handler is installed here for an edit launch, and through the catch when
            // the type extra is absent. Any other type value installs none. Both handlers toggle a
            // row the same way.
            if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                listOfSectionsOrStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The adapter must store the row's CheckableLinearLayout as a tag
                            // under R.id.layout_c. If it is absent, the call on it throws and the
                            // empty catch ignores the tap.
                            CheckableLinearLayout layout_c = (CheckableLinearLayout) view.getTag(R.id.layout_c);
                            if (layout_c.isChecked()) {
                                // A checked row is unchecked and its id removed from the chosen
                                // ids; an unchecked row is checked and its id appended, with the
                                // background switched to match. The id is looked up by position,
                                // so with row ids 7 and 9 a tap on row 1 adds or removes 9. remove
                                // drops only the first equal entry.
                                sectionsOrStudentsIdsValues.remove(sectionsOrStudentsIds.get(position));
                                layout_c.setChecked(false);
                                layout_c.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna));

                            } else {
                                layout_c.setChecked(true);
                                sectionsOrStudentsIdsValues.add(sectionsOrStudentsIds.get(position));
                                layout_c.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna_blue));

                            }

                        } catch (Exception x) {
                        }
                    }
                });
            }
        } catch (Exception x) {
            listOfSectionsOrStudents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        CheckableLinearLayout layout_c = (CheckableLinearLayout) view.getTag(R.id.layout_c);
                        if (!layout_c.isChecked()) {
                            layout_c.setChecked(true);
                            sectionsOrStudentsIdsValues.add(sectionsOrStudentsIds.get(position));
                            layout_c.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna_blue));

                        } else {
                            sectionsOrStudentsIdsValues.remove(sectionsOrStudentsIds.get(position));
                            layout_c.setChecked(false);
                            layout_c.setBackground(ContextCompat.getDrawable(CreateExamAndAssignment.this, R.drawable.ed_bna));

                        }

                    } catch (Exception x) {
                    }
                }
            });
        }
        sectionsOrStudents.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A create launch forgets every chosen id whenever the mode changes, so none of
                // the other mode's ids are posted. An edit launch keeps the ids loaded from the
                // assignment.
                if (!"edit".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
                    sectionsOrStudentsIdsValues.clear();
                }
                // Position 0 loads sections and 1 loads students. Each clears the search box and
                // relabels the select-all box for the mode.
                switch (position) {
                    case 0:
                        sectionsOrStudentsSearch.setText("");
                        flagSelectAllStd.setText(getString(R.string.select_all_section));
                        getLectures();
                        break;
                    case 1:
                        sectionsOrStudentsSearch.setText("");
                        flagSelectAllStd.setText(getString(R.string.select_all_sstd));
                        getStudents();
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        sectionsOrStudentsNamesV = new ArrayList<>();
        sectionsOrStudentsSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action filters. Other editor actions return false and
                // are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    int matchCount = 0;
                    sectionsOrStudentsNamesV = new ArrayList<>();
                    // A name matches when the typed text contains the whole name, not the other
                    // way round. With names Math and Science, typing Math 1 keeps Math, while
                    // typing Ma keeps neither. Matches are collected in list order starting at
                    // index 0.
                    for (int i = 0; i < sectionsOrStudentsNames.size(); i++) {
                        if (v.getText().toString().contains(sectionsOrStudentsNames.get(i))) {
                            sectionsOrStudentsNamesV.add(matchCount, sectionsOrStudentsNames.get(i));
                            matchCount++;
                        } else {
                            Toast.makeText(CreateExamAndAssignment.this, "tt", Toast.LENGTH_SHORT).show();
                            Toast.makeText(CreateExamAndAssignment.this,
                                    v.getText().toString() + i + " " + sectionsOrStudentsNames.get(i), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Only section mode changes the list. The ids are rebuilt with the same
                    // containment test over sectionTitle, so sectionsOrStudentsIds lines up
                    // position for position with the filtered names. In student mode the list and
                    // ids stay as they were.
                    if (sectionsOrStudents.getSelectedItemPosition() == 0) {
                        ArrayList<String> idsV = new ArrayList<>();
                        for (int i = 0; i < sectionTitle.size(); i++) {
                            if (v.getText().toString().contains(sectionTitle.get(i))) {
                                idsV.add(sectionId.get(i));
                            }
                        }
                        sectionsOrStudentsIds = idsV;
                        listOfSectionsOrStudents.setAdapter(new SectionsAdapter(CreateExamAndAssignment.this,
                                sectionsOrStudentsNamesV, "noi"));
                    }
                    // Returning true marks the search action as handled.
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        next.setEnabled(true);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step being left is validated first: 0 runs valideStepOne, 1 runs
                // valideStepTwo and 2 runs valideStepThree.
                if (steps == 0) {
                    valideStepOne();
                    next.setEnabled(true);
                } else if (steps == 1) {
                    valideStepTwo();
                    next.setEnabled(true);
                } else {
                    valideStepThree();
                    next.setEnabled(false);

                }
                // The counter then advances, capped at 2, and the newly shown step is validated
                // too, so the flags reflect the current widgets. Moving on never waits for a pass:
                // from 0, a click validates step one, shows step2View with steps at 1 and runs
                // valideStepTwo, whatever step one's result.
                steps++;
                if (steps >= 2) {
                    steps = 2;
                }
                enableOrDisableTheButton();
                if (steps == 0) {
                    valideStepOne();
                    step1View.setVisibility(View.VISIBLE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.GONE);
                } else if (steps == 1) {
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);
                    valideStepTwo();
                } else if (steps == 2) {
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.VISIBLE);
                    valideStepThree();

                }


            }
        });
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back decrements the counter, floored at 0, and runs no validation, so pass
                // flags and step markers keep their last values.
                steps--;
                if (steps <= 0) {
                    steps = 0;
                }
                enableOrDisableTheButton();
                if (steps == 0) {
                    step1View.setVisibility(View.VISIBLE);
                    step2View.setVisibility(View.GONE);
                    step3View.setVisibility(View.GONE);
                } else if (steps == 1) {
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);
                } else if (steps == 2) {
                    step1View.setVisibility(View.GONE);
                    step2View.setVisibility(View.VISIBLE);
                    step3View.setVisibility(View.GONE);

                }

            }
        });
        setTotalMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the total mark becomes editable, and the create click then
                // requires it to be filled. When unchecked, the mark is disabled and left out of
                // both requests. The create button and step-three marker then take their done look
                // without calling valideStepThree.
                if (isChecked) {
                    markEdit.setBackground(getResources().getDrawable(R.drawable.ed_bna));
                    markEdit.setEnabled(true);


                } else {

                    markEdit.setBackground(getResources().getDrawable(R.drawable.ed_ba_enabled));
                    markEdit.setEnabled(false);
                    createButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
                    stepThreeTxt.setText("");
                    stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));

                }

            }
        });
        flagSelectAllStd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking copies every current row id into a new chosen list and hides the list;
                // INVISIBLE keeps its space. With rows 3, 5 and 8 the chosen ids become 3, 5, 8.
                // Unchecking only shows the list again, so the copied ids stay chosen until rows
                // are tapped.
                if (isChecked) {
                    sectionsOrStudentsIdsValues = new ArrayList<>();
                    for (int i = 0; i < sectionsOrStudentsIds.size(); i++) {
                        sectionsOrStudentsIdsValues.add(i, sectionsOrStudentsIds.get(i));
                    }
                    layoutOfSectionsList.setVisibility(View.INVISIBLE);
                } else {
                    layoutOfSectionsList.setVisibility(View.VISIBLE);

                }
            }
        });
        publishTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time in 12-hour display, set by the final false
                // argument, but onTimeSet receives hourOfDay on a 24-hour scale.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            String formattedTime;

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                // Hour and minute are zero-padded and seconds fixed at 00, so 9:05
                                // PM gives 21:05:00. This is the time form joined to the date in
                                // every request.
                                final String sHour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                final String sMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
                                formattedTime = sHour + ":" + sMinute + ":00";

                                publishTime.setText(formattedTime);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        submissionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same time handling as the publish picker, writing to the submission time button.
                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);
                mSec = c.get(Calendar.SECOND);
                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new TimePickerDialog.OnTimeSetListener() {
                            String formattedTime;

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                final String sHour = hourOfDay < 10 ? "0" + hourOfDay : String.valueOf(hourOfDay);
                                final String sMinute = minute < 10 ? "0" + minute : String.valueOf(minute);
                                formattedTime = sHour + ":" + sMinute + ":00";

                                submissionTime.setText(formattedTime);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.show();
            }
        });
        publishDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog opens at today's date, taken from Calendar just above.
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months start at 0, so 1 is added before formatting.
                                // monthOfYear 0 becomes month 1, which formateDateFromstring
                                // writes as 01.
                                setTheValueOfBtnDate(year, monthOfYear + 1, dayOfMonth);
                            }

                            private void setTheValueOfBtnDate(int year, int month, int day) {
                                publishDate.setText((formateDateFromstring("yyyy-M-d", "yyyy-MM-dd", year + "-"
                                        + month + "-" + day)));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        submissionDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(CreateExamAndAssignment.this, R.style.DialogTheme,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view,
                                                  int year, int monthOfYear, int dayOfMonth) {
                                // Same date handling as the publish picker. The result becomes the
                                // date half of due_datetime and cutoff_datetime.
                                setTheValueOfBtnDate(year, monthOfYear + 1, dayOfMonth);
                            }

                            private void setTheValueOfBtnDate(int year, int month, int day) {
                                submissionDate.setText((formateDateFromstring("yyyy-M-d", "yyyy-MM-dd",
                                        year + "-" + month + "-" + day)));
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Hidden until typeSpinner reports position 0; both the spinner handler and the edit
        // response set it from the type.
        timeInMin.setVisibility(View.GONE);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 shows the time-limit field and 1 hides it. The same positions decide
                // whether time_limit is sent.
                switch (position) {
                    case 0:
                        timeInMin.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        timeInMin.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than hiding it. After a search
        // action the keyboard is up, so this closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    /**
     * Arms the create button only when both earlier flags are true. With select-all checked and a
     * flag false, nothing changes, so the button keeps its last state. Otherwise the step-three
     * marker still shows done, but the button is disabled.
     */
    private void valideStepThree() {
        if (stepOnePassed && stepTwoPassed) {
            createButton.setBackground(getResources().getDrawable(R.drawable.rounded_blue));
            createButton.setEnabled(true);
            stepThreeTxt.setText("");
            stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));

        } else if (flagSelectAllStd.isChecked()) {

        } else {
            stepThreeTxt.setText("");
            stepThreeTxt.setBackground(getResources().getDrawable(R.drawable.step_done));

            createButton.setEnabled(false);
        }
        // The click handler is set again on every call, replacing the previous one, and reads the
        // widgets at click time.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A total mark is required only when setTotalMark is checked. If it is empty, the
                // field gets the rf error and nothing is sent.
                if (markEdit.getText().toString().isEmpty() && setTotalMark.isChecked()) {
                    markEdit.setError(getString(R.string.rf));
                } else {
                    try {
                        // An edit launch checks the network here and then edits. Otherwise
                        // AddAssignment runs and makes its own network check; this includes an
                        // absent type extra, where this line throws and the catch calls it.
                        if (getIntent().getStringExtra("type").equalsIgnoreCase("edit")) {
                            Connection connection = new Connection(CreateExamAndAssignment.this);
                            if (connection.isOnline()) {
                                EditAssignment();

                            } else {
                                Toast.makeText(CreateExamAndAssignment.this,
                                        getString(R.string.con), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            AddAssignment();
                        }
                    } catch (Exception x) {
                        AddAssignment();

                    }
                }


            }
        });
    }

    /**
     * Posts the form to the edit endpoint with the access query in the URL. When a success
     * response arrives, it ends the activity without reading the body.
     */
    private void EditAssignment() {
        StringRequest editAssignmentRequest = new StringRequest(Request.Method.POST,
                (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("url")
                        : "https://api.school-platform.example/") + "/Assignments/teacher_edit_assignment/?"
                        + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                        ? mainURLAndAccessToken.getSessionByKey("acc")
                        : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                       try{
                        // finish is the only effect of a success; an edit does not open the
                        // question list screen.
                        finish();
                        }
                        catch (Exception e){}


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // timeouts and lost connections carry no response
                if (error.networkResponse == null) {
                    return;
                }
                String statusCode = String.valueOf(error.networkResponse.statusCode);
                //get response body and parse with appropriate encoding
                if (error.networkResponse.data != null) {
                    try {
                        String body = new String(error.networkResponse.data, "UTF-8");
                        // The server's error body is shown unchanged as a short toast.
                        Toast.makeText(CreateExamAndAssignment.this, body, Toast.LENGTH_SHORT).show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        }) {
            // Volley asks for these form fields when it builds the request body, so the widgets'
            // values are read then, not when this request object was created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("id", getIntent().getStringExtra("id"));
                params.put("course_id", courseId);
                // Both cutoff_datetime and due_datetime get the submission date, one space and the
                // submission time, for example a yyyy-MM-dd date followed by 21:05:00.
                params.put("cutoff_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                params.put("distribute_mark_on_questions", setTotalMark.isChecked() ? "1" : "0");

                params.put("due_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                if (setTotalMark.isChecked()) {
                    params.put("mark", markEdit.getText().toString());

                }
                params.put("publishing_datetime", publishDate.getText().toString()
                        + " " + publishTime.getText().toString());
                // Each option checkbox is sent as 1 when checked and 0 otherwise.
                params.put("random_questions", randomizeQuestion.isChecked() ? "1" : "0");
                params.put("show_hints", showCustomHint.isChecked() ? "1" : "0");
                params.put("show_responses", showCustomRes.isChecked() ? "1" : "0");
                // Only position 0, an exam, sends time_limit and type Exam. Position 1 sends type
                // Homework and no time limit.
                if (typeSpinner.getSelectedItemPosition() == 0) {
                    params.put("time_limit", timeInMin.getText().toString());
                }
                params.put("title", title.getText().toString());
                // The passing percentage is sent as typed; no step validator checks it.
                params.put("training_course_passing_percentage", passingPercentage.getText().toString());
                if (typeSpinner.getSelectedItemPosition() == 0) {
                    params.put("type", "Exam");
                } else {
                    params.put("type", "Homework");
                }
                params.put("view_answers", showCorrectAnswer.isChecked() ? "1" : "0");

                // The chosen ids become indexed fields in list order. Section mode with chosen ids
                // 4 and 9 sends publish_to_section 1, section_ids[0] 4 and section_ids[1] 9;
                // student mode uses publish_to_student and student_ids. An empty list sends only
                // the publish flag.
                if (sectionsOrStudents.getSelectedItemPosition()==0) {
                    params.put("publish_to_section", "1");
                    for (int i = 0; i < sectionsOrStudentsIdsValues.size(); i++) {
                        params.put("section_ids[" + i + "]", sectionsOrStudentsIdsValues.get(i));
                    }
                } else {
                    params.put("publish_to_student", "1");
                    for (int i = 0; i < sectionsOrStudentsIdsValues.size(); i++) {
                        params.put("student_ids[" + i + "]", sectionsOrStudentsIdsValues.get(i));
                    }
                }
                // The full form map, including the chosen ids, goes to the debug log before
                // sending.
                Log.d("resx ", params.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authtoken", auth.getSessionByKey("auth"));
                headers.put("Cllang", lang);
                headers.put("School-Token", sId.getSessionByKey("schoolId"));
                return headers;
            }

        };
        AppController.getInstance().addToRequestQueue(editAssignmentRequest);

    }

    /**
     * Posts the same form fields as EditAssignment, except id, to the create endpoint after its
     * own network check. On success it reads the Assignment object from the response and opens
     * AssignmentQustionsLists with its title, id and three option values. The form activity stays
     * open. A response without those keys is ignored.
     */
    private void AddAssignment() {
        Connection connection = new Connection(this);
        if (connection.isOnline()) {
            StringRequest createAssignmentRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("url")
                            : "https://api.school-platform.example/") + "/Assignments/teacher_create_assignment/?"
                            + (CustomParam.school == CustomParam.SCHOOL.CLASSERA
                            ? mainURLAndAccessToken.getSessionByKey("acc")
                            : "access_token=ACCESS_TOKEN_PLACEHOLDER"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject data = new JSONObject(response).getJSONObject("Assignment");
                                startActivity(new Intent(CreateExamAndAssignment.this, AssignmentQustionsLists.class)
                                        .putExtra("title", data.getString("title"))
                                        .putExtra("id", data.getString("id"))
                                        .putExtra("show_hints", data.getString("show_hints"))
                                        .putExtra("distribute_mark_on_questions",
                                                data.getString("distribute_mark_on_questions"))
                                        .putExtra("show_responses", data.getString("show_responses")));

                            } catch (Exception c) {

                            }


                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // timeouts and lost connections carry no response
                    if (error.networkResponse == null) {
                        return;
                    }
                    String statusCode = String.valueOf(error.networkResponse.statusCode);
                    //get response body and parse with appropriate encoding
                    if (error.networkResponse.data != null) {
                        try {
                            String body = new String(error.networkResponse.data, "UTF-8");
                            Toast.makeText(CreateExamAndAssignment.this, body, Toast.LENGTH_SHORT).show();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("course_id", courseId);
                    params.put("cutoff_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                    params.put("distribute_mark_on_questions", setTotalMark.isChecked() ? "1" : "0");

                    params.put("due_datetime", submissionDate.getText().toString() + " " + submissionTime.getText().toString());
                    if (setTotalMark.isChecked()) {
                        params.put("mark", markEdit.getText().toString());

                    }
                    params.put("publishing_datetime", publishDate.getText().toString()
                            + " " + publishTime.getText().toString());
                    params.put("random_questions", randomizeQuestion.isChecked() ? "1" : "0");
                    params.put("show_hints", showCustomHint.isChecked() ? "1" : "0");
                    params.put("show_responses", showCustomRes.isChecked() ? "1" : "0");
                    if (typeSpinner.getSelectedItemPosition() == 0) {
                        params.put("time_limit", timeInMin.getText().toString());
                    }
                    params.put("title", title.getText().toString());
                    params.put("training_course_passing_percentage", passingPercentage.getText().toString());
                    if (typeSpinner.getSelectedItemPosition() == 0) {
                        params.put("type", "Exam");
                    } else {
                        params.put("type", "Homework");
                    }
                    params.put("view_answers", showCorrectAnswer.isChecked() ? "1" : "0");

                    // Chosen ids are indexed exactly as in EditAssignment.
                    if (sectionsOrStudents.getSelectedItemPosition()==0) {
                        params.put("publish_to_section", "1");
                        for (int i = 0; i < sectionsOrStudentsIdsValues.size(); i++) {
                            params.put("section_ids[" + i + "]", sectionsOrStudentsIdsValues.get(i));
                        }
                    } else {
                        params.put("publish_to_student", "1");
                        for (int i = 0; i < sectionsOrStudentsIdsValues.size(); i++) {
                            params.put("student_ids[" + i + "]", sectionsOrStudentsIdsValues.get(i));
                        }
                    }
                    Log.d("resx ", params.toString());
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authtoken", auth.getSessionByKey("auth"));
                    headers.put("Cllang", lang);
                    headers.put("School-Token", sId.getSessionByKey("schoolId"));
                    return headers;
                }

            };
            AppController.getInstance().addToRequestQueue(createAssignmentRequest);

        } else {
            Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes exactly when at least one id is chosen; the select-all box does not change the
     * outcome, so select-all over an empty list fails. A fail leaves the step-two marker as it
     * was, so a marker set by an earlier pass stays.
     */
    private void valideStepTwo() {
        if (flagSelectAllStd.isChecked() && sectionsOrStudentsIdsValues.isEmpty()) {
            stepTwoPassed = false;
        } else if (!flagSelectAllStd.isChecked() && sectionsOrStudentsIdsValues.isEmpty()) {
            stepTwoPassed = false;
        } else {
            stepTwoTxt.setText("");
            stepTwoTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
            stepTwoDiv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            stepTwoPassed = true;
        }
    }

    /**
     * Step one fails while the title is empty, while an exam's time limit is empty, or while any
     * date or time button still shows its label text; that label is how an unpicked value is
     * detected. A true result from dateDiffBetweenTwoStrings is reported as a due time before
     * publishing and sets stepOnePassed to false.
     */
    private void valideStepOne() {

        // Both arguments are the button texts joined by one space, so before anything is picked
        // they carry the button labels rather than dates.
        if (DateHelper.dateDiffBetweenTwoStrings(publishDate.getText().toString() + " " + publishTime.getText().toString()
                , submissionDate.getText().toString() + " " + submissionTime.getText().toString())) {
            Toast.makeText(this, getString(R.string.due_before_publish), Toast.LENGTH_SHORT).show();
            stepOnePassed = false;

        } else if (title.getText().toString().isEmpty() || publishTime.getText().toString().equalsIgnoreCase(getString(R.string.publish_time))
                || publishDate.getText().toString().equalsIgnoreCase(getString(R.string.publishdate))
                || submissionTime.getText().toString().equalsIgnoreCase(getString(R.string.submission_time))
                || submissionDate.getText().toString().equalsIgnoreCase(getString(R.string.submissiondate))
                || (typeSpinner.getSelectedItemPosition() == 0 && timeInMin.getText().toString().isEmpty())) {
            stepOnePassed = false;

            if (typeSpinner.getSelectedItemPosition() == 0) {
                if (timeInMin.getText().toString().isEmpty()) {
                    stepOnePassed = false;

                }
            }


        } else {
            // Only a pass changes step one's marker. A later fail resets the flag but leaves the
            // marker showing done.
            stepOneTxt.setText("");
            stepOneTxt.setBackground(getResources().getDrawable(R.drawable.step_done));
            stepOneDiv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            stepOnePassed = true;
        }
    }

    int count = 0;
    boolean xx = false;

    /**
     * Maps the counter to button states: 0 disables prev, 1 enables both and 2 disables next.
     */
    private void enableOrDisableTheButton() {
        if (steps == 0) {
            prev.setEnabled(false);
            next.setEnabled(true);
        } else if (steps == 1) {
            prev.setEnabled(true);
            next.setEnabled(true);

        } else {
            prev.setEnabled(true);
            next.setEnabled(false);

        }
    }

    /**
     * Index of the visible step, from 0 to 2. Only the next and prev handlers change it, and both
     * clamp it to that range.
     */
    private int steps = 0;

    /**
     * Sets the screen title and shows only step one with prev disabled, to match steps at 0. It
     * also opens the Auth, Cooke and SID session stores, picks lang, and creates empty row lists
     * so search and select-all work before any fetch.
     */
    private void declare() {
        setTitle(getResources().getString(R.string.create_ex));

        //Session for save role
        otherUsers = new SessionManager(this, "OTHERUSERS");
        roleId = otherUsers.getSessionByKey("users");
        next.setEnabled(true);
        prev.setEnabled(false);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        step1View.setVisibility(View.VISIBLE);
        auth = new SessionManager(this, "Auth");

        DeviceLanguage de = new DeviceLanguage();
        language = DeviceLanguage.getDeviceLanguage();
        // Any device language other than english, compared without case, is sent as ara.
        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");

        sectionTitle = new ArrayList<>();
        sectionId = new ArrayList<>();
        listOfSectionsOrStudents.setExpanded(false);

        stdId = new ArrayList<>();
        stdName = new ArrayList<>();
        stdImg = new ArrayList<>();
        sectionsOrStudentsIds = new ArrayList<>();
        sectionsOrStudentsNames = new ArrayList<>();
    }
}
