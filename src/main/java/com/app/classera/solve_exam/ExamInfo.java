/*
 * Shows the details of one exam fetched from the server and lets the student start it. onCreate
 * binds views, stores the exam and course ids from the intent in sessions, and posts an info
 * request. On success, init reads the first exam info row from the database to fill the labels and
 * decide which buttons show. Starting an exam, directly or after a password dialog, empties the
 * exam-solving tables and requests the questions. examInfoArray stays null until that response has
 * been handled. Back picks its target from the intent extras.
 */
package com.app.classera.solve_exam;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.MainActivity;
import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Examinfo;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExamInfo extends AppCompatActivity {
    @Bind(R.id.ex_name)
    TextView examName;
    @Bind(R.id.teacher_n)
    TextView teacherName;
    @Bind(R.id.ex_create_date)
    TextView createDate;
    @Bind(R.id.ex_time_limit)
    TextView timeLimit;
    @Bind(R.id.ex_max_mark)
    TextView maxMark;
    @Bind(R.id.ex_due_date)
    TextView dueDate;
    @Bind(R.id.ex_submissions)
    TextView submissions;
    @Bind(R.id.ex_other_com)
    TextView otherComments;
    @Bind(R.id.ex_btn_start)
    Button startButton;
    @Bind(R.id.showanswers)
    Button showAnswers;
    @Bind(R.id.card_view)
    CardView card;
    private DBHelper DB;
    private SessionManager auth;
    private SessionManager cooke;
    private SessionManager mainURLAndAccessToken;
    /**
     * Only the first user in this list is used: as the id sent for questions and, in parent view,
     * for the info request.
     */
    private ArrayList<User> userId;
    /**
     * Null until init runs after a successful response.
     */
    private ArrayList<Examinfo> examInfoArray;
    /**
     * Exam duration after integer division by 60, or 0 when it cannot be parsed.
     */
    int timeLimi = 0;
    private String language;
    /**
     * Either eng or ara, chosen from the device language and sent as the Cllang header.
     */
    private String lang;

   

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_info);

        ButterKnife.bind(this);

        mainURLAndAccessToken = new SessionManager(ExamInfo.this, "URLANDACCESS");
        DB = new DBHelper(this);
        userId = DB.getUserLogined();
        // The request is asynchronous, so the screen shows only the layout labels until the
        // response arrives and init runs.
        getTheInfo();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Until the info response has been handled, examInfoArray is null, so a tap
                    // lands in the catch below and shows a toast instead of starting. A password
                    // flag of true, in any letter case, opens the prompt. Any other value starts
                    // at once with an empty password.
                    if (examInfoArray.get(0).getPassword().equalsIgnoreCase("true")) {
                        dialogDeviceName();
                    } else {
                        // Earlier exam settings, questions and their parts are cleared before the new
                        // questions are fetched.
                        DB.deleteExamSetting();
                        DB.deleteSolvingEx();
                        DB.deleteSubQSolveExam();
                        // The exam and course ids come from the intent extras; only the first user
                        // and the first info row are used.
                        new ApiRequestsHelper(ExamInfo.this).getQuestions(userId.get(0).getUserid(), getIntent().getStringExtra("id"), "", examInfoArray.get(0).getTitle(), getIntent().getStringExtra("courseid"));

                    }
                } catch (Exception e) {
                    new ShowToastMessage(ExamInfo.this, "No Information Found");
                    ShowToastMessage.showToast();
                }
            }
        });

        saveTheRequirdForSubmitInShared();

    }

    private void saveTheRequirdForSubmitInShared() {

        SessionManager mBasic = new SessionManager(ExamInfo.this, "AssignmentId");
        // Each session is emptied before writing, so it holds only the ids of the exam shown now;
        // for example, asId is set to the intent's id.
        mBasic.deleteSession();
        mBasic.createSession("asId", getIntent().getStringExtra("id"));

        SessionManager mCourseID = new SessionManager(ExamInfo.this, "CID");
        mCourseID.deleteSession();
        mCourseID.createSession("cid", getIntent().getStringExtra("courseid"));
    }

    /**
     * Asks for the exam password in a dialog built from the prompts layout, with start and ignore
     * buttons.
     */
    private void dialogDeviceName() {
        final LinearLayout layout = new LinearLayout(this);
        LayoutInflater.from(this).inflate(R.layout.prompts, layout);
        //Creating an alertdialog builder
        final android.support.v7.app.AlertDialog d = new android.support.v7.app.AlertDialog.Builder(this).setPositiveButton(getResources().getString(R.string.sta), null).setNegativeButton(getResources().getString(R.string.ignor), null).setView(layout).create();
        // show must come before getButton, because the dialog's buttons exist only once it is
        // shown. Replacing the positive button's listener also stops the dialog from closing by
        // itself, so an empty entry can keep it open with an error.
        d.show();
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText txt = (EditText) layout.findViewById(R.id.editTextDialogUserInput);
                // Whitespace is trimmed, so an entry of only spaces counts as empty.
                String password = txt.getEditableText().toString().trim();
                if (password.length() == 0) {
                    txt.setError(getString(R.string.rf));
                } else {
                    DB.deleteExamSetting();
                    DB.deleteSolvingEx();
                    DB.deleteSubQSolveExam();
                    new ApiRequestsHelper(ExamInfo.this).getQuestions(userId.get(0).getUserid(), getIntent().getStringExtra("id"), password, examInfoArray.get(0).getTitle(), getIntent().getStringExtra("courseid"));
                    // The dialog closes only after the questions request has been started with the
                    // typed password.
                    d.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // When the prep extra is absent, getStringExtra returns null, this call throws, and
            // the catch does a plain Back. prep equal to prep, in any case, goes back and
            // finishes.
            if (getIntent().getStringExtra("prep").equalsIgnoreCase("prep")) {
                super.onBackPressed();
                Log.e("and ", "1");
                finish();

            } else if(!getIntent().getBooleanExtra("showing", true)){
                super.onBackPressed();
                Log.e("and ", "2");
                finish();
            }else {
                // Otherwise Back reopens MainActivity on a cleared task with gotoexam set to ex,
                // replacing the whole back stack; for example prep set to x with showing true ends
                // here.
                super.onBackPressed();
                Log.e("and ", "3");
                startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("gotoexam", "ex"));
            }

        } catch (Exception e) {
            super.onBackPressed();
            Log.e("and ", "4");
        }
    }

    /**
     * True only when the stored ParentId is exactly 3. Parent view adds the user id to the info
     * request and hides both buttons.
     */
    public boolean isParentView() {

        String parentID = new SessionManager(ExamInfo.this, "ParentView").getSessionByKey("ParentId");
        return parentID.equals("3");

    }

    /**
     * Posts the info request when online; otherwise it only shows a connection toast and the
     * screen stays unfilled.
     */
    private void getTheInfo() {
        new Connection(this);
        // check if you are connected or not
        if (Connection.isOnline()) {
            auth = new SessionManager(this, "Auth");
            cooke = new SessionManager(this, "Cooke");
            new DeviceLanguage();
            this.language = DeviceLanguage.getDeviceLanguage();
            if (this.language.equalsIgnoreCase("english")) {
                lang = "eng";
            } else {
                lang = "ara";
            }
            // Old exam info rows are removed before the request, so init cannot read a previous
            // exam's data.
            DB.deleteExamInfo();
            // create the string request

            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school.example/") + "/Assignments/student_assignment_info/?" +
                            (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("dd", response.toString());
                            Parser parser = new Parser(ExamInfo.this);
                            String msq = parser.parseExamInfo(response.toString());
                            // Any message other than DONE, in any case, is shown to the user, the
                            // card and start button are hidden, and the activity closes.
                            if (msq.equalsIgnoreCase("DONE")) {
                                init();
                            } else {
                                card.setVisibility(View.GONE);
                                startButton.setVisibility(View.GONE);
                                new ShowToastMessage(ExamInfo.this, msq);
                                ShowToastMessage.showToast();
                                ExamInfo.this.finish();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The failure is reported so the empty screen is not left unexplained.
                            new ShowToastMessage(ExamInfo.this, "No Information Found");
                            ShowToastMessage.showToast();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // user_id is sent only in parent view; assignment and course ids are always
                    // sent from the intent extras.
                    if (isParentView()) {
                        params.put("user_id", userId.get(0).getUserid());

                    }
                    params.put("assignment_id", getIntent().getStringExtra("id"));
                    params.put("course_id", getIntent().getStringExtra("courseid"));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    // The headers carry the stored auth token and the language code chosen above.
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    return params;
                }
            };
            // The request runs on the app-wide queue. Volley delivers its callbacks on the main
            // thread, so they can touch the views directly.
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            new ShowToastMessage(ExamInfo.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }
    }

    private void init() {
        try {
            // The notification update is best effort: any exception it throws is dropped, so the
            // details still show.
            new ApiRequestsHelper(this).updateNotification(getIntent().getStringExtra("uuid"));
        } catch (Exception e) {
        }
        examInfoArray = DB.getExamInfo();
        // Without a showing extra the default true applies. When it is false, both buttons become
        // INVISIBLE and keep their layout space.
        if (!getIntent().getBooleanExtra("showing", true)) {
            startButton.setVisibility(View.INVISIBLE);
            showAnswers.setVisibility(View.INVISIBLE);
        } else {
            // Submission counts are compared as text. For example, 3 of max 3 hides start and
            // shows answers, 2 of 3 shows start, and a max of 0 always shows start, even at 0 of
            // 0.
            if (examInfoArray.get(0).getStudent_submissions().equalsIgnoreCase(examInfoArray.get(0).getMax_submissions()) && !examInfoArray.get(0).getMax_submissions().equalsIgnoreCase("0")) {
                startButton.setVisibility(View.INVISIBLE);
                showAnswers.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.VISIBLE);
                showAnswers.setVisibility(View.INVISIBLE);
            }
        }
        setTitle(examInfoArray.get(0).getTitle());
        // Each label keeps its layout text and gets the value appended in bold, so running init a
        // second time would append the value again.
        examName.setText(Html.fromHtml(examName.getText() + " <b>" + examInfoArray.get(0).getTitle() + "</b>"));
        teacherName.setText(Html.fromHtml(teacherName.getText() + " <b>" + examInfoArray.get(0).getTeacherName() + "</b>"));
        createDate.setText(Html.fromHtml(createDate.getText() + " <b>" + examInfoArray.get(0).getPublishDate() + "</b>"));
        try {
            // Integer division: a duration of 5400 gives 90 and 59 gives 0. A missing or
            // non-numeric duration throws and leaves 0.
            timeLimi = Integer.parseInt(examInfoArray.get(0).getDuration());
            timeLimi = timeLimi / 60;
        } catch (Exception e) {
            timeLimi = 0;
        }
        timeLimit.setText(Html.fromHtml(timeLimit.getText() + " <b>" + timeLimi + "</b>"));
        maxMark.setText(Html.fromHtml(maxMark.getText() + " <b>" + examInfoArray.get(0).getMaxMark() + "</b>"));
        dueDate.setText(Html.fromHtml(dueDate.getText() + " <b>" + examInfoArray.get(0).getDueData() + "</b>"));
        // A submissions value of false shows the ttis text. Otherwise a max of 0 shows the unttis
        // text, and any other max shows a count such as 1/3.
        if(examInfoArray.get(0).getSubmissions().equalsIgnoreCase("false")){

            submissions.setText(Html.fromHtml(submissions.getText() + " <b>" +getString(R.string.ttis)+ "</b>"));
        }else{
            if (examInfoArray.get(0).getMax_submissions().equalsIgnoreCase("0")) {
                submissions.setText(Html.fromHtml(submissions.getText() + " <b>" +getString(R.string.unttis)+ "</b>"));
            } else {
                submissions.setText(Html.fromHtml(submissions.getText() + " <b>" + examInfoArray.get(0).getStudent_submissions() + "/" + examInfoArray.get(0).getMax_submissions() + "</b>"));
            }
        }


        otherComments.setText(Html.fromHtml(otherComments.getText() + " <b>" + examInfoArray.get(0).getComments() + "</b>"));


        // Parent view is checked last, so its GONE overrides every visibility set above and
        // removes both buttons from the layout.
        if (isParentView()) {
            startButton.setVisibility(View.GONE);
            showAnswers.setVisibility(View.GONE);
        }


    }




}
