/*
 * Shows a student's result for one exam, lets the student rate it, and can offer answer review and
 * a retake. onCreate binds the views, opens the session stores and posts the exam id to the
 * server. The reply is parsed into the local database, and init reads it back to fill the labels
 * and buttons. Separately, a has-rated request decides whether the rating bar stays read-only with
 * the average or becomes editable, and a chosen star value is posted and then re-queried. When the
 * launching intent carries a non-empty score, a dialog with a circular reveal and star particles
 * celebrates it.
 */
package com.app.classera.solve_exam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.RatingBar;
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
import com.app.classera.activities.ExamAndAssignmentDetails;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ScoreExam;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.parser.Parser;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScoreActivity extends AppCompatActivity {
    /**
     * Holds the server base URL and the access-token query under the keys url and acc. Every
     * request URL reads them when CustomParam.school selects this store over the fixed host.
     */
    private SessionManager mainURLAndAccessToken;


    // Declaring the database variables
    private DBHelper DB;

    // Variables for the language.
    private String lang;

    // Declaring the main exam score list
    private ArrayList<ScoreExam> scoreData;


    // Declaring the rating variables
    String cID, teacher_id;


    // handle the view
    @Bind(R.id.ex_name_score)
    TextView examName;
    @Bind(R.id.some_type_txt)
    TextView some_type_txt;
    @Bind(R.id.poinmts)
    TextView poinmts;
    @Bind(R.id.score_full_mark)
    TextView fullMark;
    @Bind(R.id.score_submark)
    TextView submissionMark;
    @Bind(R.id.score_m_per)
    TextView markPercentage;
    @Bind(R.id.sho_answer)
    Button showAnswers;
    @Bind(R.id.retake_ex)
    Button reTakeExam;
    @Bind(R.id.rating_bar_c)
    RatingBar rating;

    // Score percentage and sessions
    private double per;
    /**
     * Each SessionManager reads one named preference store. declare fills auth, cooke, sId,
     * schooldIdChat and shortExam.
     */
    private SessionManager auth, cooke, sId, otherUsers, schooldIdChat, shortExam;
    private String roleId, language;



    /**
     * Order matters here. The views must be bound before declare, getTheInfo and listener touch
     * them. declare must run before getTheInfo, which uses the database helper it creates, and
     * before the rating requests, which read auth, lang and sId.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(ScoreActivity.this, "URLANDACCESS");
        declare();
        getTheInfo();
        listener();

        // The bar starts read-only, so no star can be picked until the has-rated reply decides
        // otherwise.
        rating.setIsIndicator(true);
        rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only the user's own rating is posted, not the average that checkStatusIfRatedBefore sets.
                if (!b) return;
                addRate("" + (int) v);
                // After one posted choice the bar is locked again. The status check in addRate's
                // reply then shows the new average.
                rating.setIsIndicator(true);
            }
        });
        checkStatusIfRatedBefore();

        // The caption shows only when the shortExam store holds short under the key short,
        // compared case-insensitively. Any exception while reading or comparing the value hides
        // it.
        try {
            if (shortExam.getSessionByKey("short").equalsIgnoreCase("short")) {
                some_type_txt.setVisibility(View.VISIBLE);
            } else {
                some_type_txt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            some_type_txt.setVisibility(View.GONE);
        }
        try {
            // A missing score extra is null, so isEmpty throws and the empty catch swallows it.
            // The dialog therefore appears only for a score that is present and non-empty.
            if (!getIntent().getStringExtra("score").isEmpty()) {
                showDiag();
            }
        } catch (Exception ignored) {
        }
    }

    // check if student give rateing for teacher before.
    private void checkStatusIfRatedBefore() {
        new Connection(this);
        if (Connection.isOnline()) {
            // Asks whether the current user has rated the attachment whose id is the intent's
            // assignment_id. The base URL and token come from the URLANDACCESS store or the fixed
            // host, depending on CustomParam.school.
            StringRequest hasRatedRequest = new StringRequest(Request.Method.GET,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/Ratings/has_rated/?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") + "&model=Attachment&model_id=" + getIntent().getStringExtra("assignment_id")
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            parseRes(response);
                        }

                        private void parseRes(String response) {

                            Log.e("response", response);

                            try {
                                JSONObject data = new JSONObject(response);


                                // If rated is 1, the stored average (for example 3.5) is shown and
                                // the bar stays read-only. Any other value unlocks the bar for
                                // input. A malformed reply is ignored and leaves the bar locked.
                                if (data.getString("rated").equalsIgnoreCase("1")) {

                                    float rateNo = Float.parseFloat(data.getString("average"));
                                    rating.setRating(rateNo);
                                } else {
                                    rating.setIsIndicator(false);
                                }

                            } catch (Exception ignored) {
                            }

                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.d("err", "re");


                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    // The rating requests send the auth token, the eng or ara code chosen in
                    // declare, and the school token from the SID store.
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token",sId.getSessionByKey("schoolId"));
                    return params;
                }
            };


            AppController.getInstance().addToRequestQueue(hasRatedRequest);


        } else {
            Toast.makeText(ScoreActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds two dialogs at once: a plain, undimmed alert with the score sentence, and a titleless
     * styled dialog whose score label gets the score appended. It then fires five star bursts from
     * that label. poinmts also gets the score, so a score of 8 gives a label ending in ": 8".
     */
    @SuppressLint("SetTextI18n")
    private void showDiag() {
        String showen = getString(R.string.score_hasl) + ": " + getIntent().getStringExtra("score") + " " + getString(R.string.ponts);

        poinmts.setText(getString(R.string.ponts) + ": " + getIntent().getStringExtra("score"));
        android.support.v7.app.AlertDialog.Builder alertDialogBuild = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuild.setMessage(showen)
                .setCancelable(true)

        ;

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuild.create();

        // Clearing the dim flag keeps the screen behind the alert from darkening.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        alertDialog.show();

        final View dialogView = View.inflate(this, R.layout.dialog, null);
        final Dialog dialog = new Dialog(this, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);

        TextView scoreValue = (TextView) dialog.findViewById(R.id.km_score_hasl);

        // The label's layout text is kept as a prefix, and the score and the points word follow
        // it.
        scoreValue.setText(scoreValue.getText().toString() + ": " + getIntent().getStringExtra("score") + " " + getString(R.string.ponts));


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The reveal starts from onShow, so it runs when the dialog window appears rather
                // than right after show is called.
                revealShow(dialogView, true, null);

            }
        });

        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back-key down events are consumed without any action. Only the release starts
                // the closing animation, and that animation dismisses the dialog itself.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    revealShow(dialogView, false, dialog);
                    return true;
                }
                return false;
            }
        });


        dialog.show();

        // Each of the five systems holds up to 100 particles of one star drawable, with a 100000
        // ms lifetime. Each asks for a one-shot burst of 1000 from the score label. Three colours
        // are used, two of them twice.
        ParticleSystem ps20 = new ParticleSystem(this, 100, R.drawable.star_primary, 100000);
        ps20.setScaleRange(0.7f, 1.3f);
        ps20.setSpeedRange(0.1f, 0.25f);
        ps20.setRotationSpeedRange(90, 180);
        ps20.setFadeOut(20, new AccelerateInterpolator());
        ps20.oneShot(scoreValue, 1000);


        ParticleSystem ps = new ParticleSystem(this, 100, R.drawable.star_pink, 100000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(20, new AccelerateInterpolator());
        ps.oneShot(scoreValue, 1000);


        ParticleSystem ps2 = new ParticleSystem(this, 100, R.drawable.star_white, 100000);
        ps2.setScaleRange(0.7f, 1.3f);
        ps2.setSpeedRange(0.1f, 0.25f);
        ps2.setRotationSpeedRange(90, 180);
        ps2.setFadeOut(20, new AccelerateInterpolator());
        ps2.oneShot(scoreValue, 1000);


        ParticleSystem ps220 = new ParticleSystem(this, 100, R.drawable.star_primary, 100000);
        ps220.setScaleRange(0.7f, 1.3f);
        ps220.setSpeedRange(0.1f, 0.25f);
        ps220.setRotationSpeedRange(90, 180);
        ps220.setFadeOut(20, new AccelerateInterpolator());
        ps220.oneShot(scoreValue, 1000);


        ParticleSystem ps221 = new ParticleSystem(this, 100, R.drawable.star_pink, 100000);
        ps221.setScaleRange(0.7f, 1.3f);
        ps221.setSpeedRange(0.1f, 0.25f);
        ps221.setRotationSpeedRange(90, 180);
        ps221.setFadeOut(20, new AccelerateInterpolator());
        ps221.oneShot(scoreValue, 1000);

    }

    /**
     * When b is true, a circle grows from radius 0 to the view's diagonal. When b is false, it
     * shrinks back and dismisses dialog at the end, so dialog may be null only when b is true. For
     * example, a 300 by 400 view gives an end radius of 500.
     */
    private void revealShow(View dialogView, boolean b, final Dialog dialog) {

        final View view = dialogView.findViewById(R.id.dialog);

        int w = view.getWidth();
        int h = view.getHeight();

        int endRadius = (int) Math.hypot(w, h);

        // The center is taken from fullMark's position in its parent and used as-is in the dialog
        // view's coordinates. For example, x 40 and width 200 give cx 140, and cy lies 56 pixels
        // below fullMark's bottom edge.
        int cx = (int) (fullMark.getX() + (fullMark.getWidth() / 2));


        int cy = (int) fullMark.getY() + fullMark.getHeight() + 56;

        if (b) {


            Animator revealAnimator = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                revealAnimator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, endRadius);
            }

            // The view is made visible before the animation starts, so the growing circle is what
            // uncovers it.
            view.setVisibility(View.VISIBLE);
            // Circular reveal is only available from Lollipop on
            if (revealAnimator != null) {
                revealAnimator.setDuration(700);
                revealAnimator.start();
            }

        } else {

            Animator anim = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, endRadius, 0);
            }
            // Below Lollipop there is no animation, so the dialog closes at once.
            if (anim == null) {
                dialog.dismiss();
                view.setVisibility(View.INVISIBLE);
                return;
            }
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Dismissing only at the animation's end keeps the shrinking circle visible
                    // until it finishes.
                    dialog.dismiss();

                    view.setVisibility(View.INVISIBLE);


                }
            });


            anim.setDuration(700);
            anim.start();
        }

    }

    //Function for addRateing
    public void addRate(final String value) {

        new Connection(ScoreActivity.this);
        if (Connection.isOnline()) {
            // Posts the star value as a whole-number string (for example 4) for the Attachment
            // model, with the intent's assignment_id as model_id.
            StringRequest addRatingRequest = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/Ratings/" + "add_rating/" + "?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            // The re-query makes the bar show the server's average. The toast then
                            // reports newAverage, and it is skipped if that field is missing or
                            // not numeric.
                            checkStatusIfRatedBefore();

                            try {
                                JSONObject s = new JSONObject(response);


                                float rateNo = Float.parseFloat(s.getString("newAverage"));
                                Toast.makeText(ScoreActivity.this, getString(R.string.avg_rating) + " " + rateNo, Toast.LENGTH_SHORT).show();

                            } catch (Exception ignored) {
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Log.d("err", "re");


                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> prams = new HashMap<>();

                    prams.put("model_id", getIntent().getStringExtra("assignment_id"));
                    prams.put("value", value);
                    prams.put("model", "Attachment");
                    // author_id is sent only after the score reply has set teacher_id.
                    if (teacher_id != null) {
                        prams.put("author_id", teacher_id);
                    }


                    return prams;

                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);
                    params.put("School-Token",sId.getSessionByKey("schoolId"));

                    return params;
                }
            };


            AppController.getInstance().addToRequestQueue(addRatingRequest);


        } else {
            Toast.makeText(ScoreActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
        }


    }

    //Function to check if role is parent
    public boolean isParentView() {

        // Decides whether the score request must also name the child through user_id.
        return new SessionManager(ScoreActivity.this, "ParentView").getSessionByKey("ParentId").equals("3");
    }


    /**
     * Creates the database helper and the stores whose values go into request headers. It maps the
     * device language to eng for English and to ara for every other language.
     */
    private void declare() {
        DB = new DBHelper(this);

        auth = new SessionManager(this, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();

        if (language.equalsIgnoreCase("english")) {
            lang = "eng";
        } else {
            lang = "ara";
        }
        cooke = new SessionManager(this, "Cooke");
        sId = new SessionManager(this, "SID");
        schooldIdChat = new SessionManager(this, "SCHOOLID");
        shortExam = new SessionManager(this, "shortExam");
    }

    // some listener for the views
    private void listener() {


        // Opens the exam details for the same assignment id, with the type taken from the TYPE
        // store. init makes this button visible when show_answers is true.
        showAnswers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ScoreActivity.this, ExamAndAssignmentDetails.class)
                        .putExtra("id", getIntent().getStringExtra("assignment_id"))
                        .putExtra("type", new SessionManager(ScoreActivity.this, "TYPE").getSessionByKey("type")));
            }
        });

    }

    // gets the exam score from the server
    private void getTheInfo() {
        new Connection(ScoreActivity.this);

        if (Connection.isOnline()) {

            auth = new SessionManager(this, "Auth");
            cooke = new SessionManager(this, "Cooke");


            // Changing string language.
            language = new DeviceLanguage().getDeviceLanguage();

            if (language.equalsIgnoreCase("english")) {
                lang = "eng";
            } else {
                lang = "ara";
            }

            // Clears the local exam score rows, the solve sub-question rows and the LastQ, subiD,
            // LASTQFROMSERVER and SendSaveOrNot stores before the request. This way, the rows init
            // reads come from this reply.
            DB.deleteExamScore("");


            DB.deleteSubQSolveExam();

            SessionManager sessionManager = new SessionManager(ScoreActivity.this, "LastQ");
            sessionManager.deleteSession();
            SessionManager subi = new SessionManager(ScoreActivity.this, "subiD");
            subi.deleteSession();
            SessionManager sdelet = new SessionManager(ScoreActivity.this, "LASTQFROMSERVER");
            sdelet.deleteSession();
            SessionManager sdeletor = new SessionManager(ScoreActivity.this, "SendSaveOrNot");
            sdeletor.deleteSession();

            StringRequest examScore = new StringRequest(Request.Method.POST,
                    (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.school-platform.example/") + "/Assignments/" + "student_exam_score/" + "?" + (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN")
                    ,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {


                            Log.d("dd", response.toString());
                            try {
                                JSONObject resData = new JSONObject(response);
                                // teacher_id is kept for addRate's author_id. A reply without it
                                // leaves teacher_id unchanged, and parsing continues.
                                teacher_id = resData.getString("teacher_id");


                            } catch (Exception ignored) {
                            }

                            // init runs only when parseScoreData returns DONE, and it reads the
                            // score back from the database. Anything else shows a no-information
                            // toast.
                            if (new Parser(ScoreActivity.this).parseScoreData(response.toString()).equalsIgnoreCase("DONE")) {

                                init();
                            } else {
                                new ShowToastMessage(ScoreActivity.this, "No Information Found");

                                ShowToastMessage.showToast();

                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new ShowToastMessage(ScoreActivity.this, "No Information Found");
                    ShowToastMessage.showToast();

                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    // In parent view, the intent's userid names the child whose score is wanted.
                    if (isParentView()) {
                        param.put("user_id", getIntent().getStringExtra("userid"));
                    }
                    param.put("assignment_id", getIntent().getStringExtra("assignment_id"));
                    return param;


                }

                @Override
                public Map<String, String> getHeaders() {
                    // Unlike the rating requests, the score request sends no School-Token header.
                    Map<String, String> params = new HashMap<>();
                    params.put("Authtoken", auth.getSessionByKey("auth"));
                    params.put("Cllang", lang);

                    return params;
                }
            };

            AppController.getInstance().addToRequestQueue(examScore);

        } else {
            new ShowToastMessage(ScoreActivity.this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }

    // Rounds a value to the given number of decimal places; 0.0 for a negative count
    public static double round(double value, int places) {
        // Scales by 10 to the power of places, rounds half up to a long and scales back. For
        // example, round(66.6667, 2) uses factor 100, rounds 6666.67 to 6667 and returns 66.67.
        double rounded = 0.0d;
        try {
            if (places < 0) {
                throw new IllegalArgumentException();
            }
            long factor = (long) Math.pow(10.0d, (double) places);
            long tmp = Math.round(value * ((double) factor));
            rounded = ((double) tmp) / ((double) factor);
        } catch (Exception e) {
        }
        return rounded;
    }

    // Fills the views with the stored exam score
    private void init() {


        // Only the first stored score row is used. Each label keeps its layout text and gets its
        // value appended in bold.
        scoreData = DB.getTheExamScore("");

        setTitle(scoreData.get(0).getTitle());

        examName.setText(Html.fromHtml(examName.getText() + " <b>" + scoreData.get(0).getTitle() + "</b>"));

        submissionMark.setText(Html.fromHtml(submissionMark.getText() + " <b>" + scoreData.get(0).getSubmissionMarkm() + "</b>"));

        fullMark.setText(Html.fromHtml(fullMark.getText() + " <b>" + scoreData.get(0).getMaxMark() + "</b>"));

        try {
            // For example, a submission of 15 out of 20 gives 75.0, shown as 75.0 / 100%. A parse
            // failure gives 0.0. A 0 out of 0 gives NaN, whose text NaN the next check matches
            // case-insensitively and turns into 0.0.
            per = (Double.parseDouble(scoreData.get(0).getSubmissionMarkm()) / Double.parseDouble(scoreData.get(0).getMaxMark())) * 100;
        } catch (Exception e) {
            per = 0.0;
        }

        if (String.valueOf(per).equalsIgnoreCase("Nan")) {
            per = 0.0;
        }

        markPercentage.setText(Html.fromHtml(markPercentage.getText() + " <b>" + round(per, 2) + " / 100%</b>"));


        // The retake button shows only when retake is 1. Its ExamInfo intent takes the course and
        // assignment ids from the CID and AssignmentId stores, not from this intent, and clears
        // the activities above it.
        if (scoreData.get(0).getRetake().equalsIgnoreCase("1")) {
            reTakeExam.setVisibility(View.VISIBLE);
            reTakeExam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ScoreActivity.this, ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("courseid", new SessionManager(ScoreActivity.this, "CID").getSessionByKey("cid")).putExtra("id", new SessionManager(ScoreActivity.this, "AssignmentId").getSessionByKey("asId")));
                }
            });
        }
        if (scoreData.get(0).getShow_answers().equalsIgnoreCase("true")) {
            showAnswers.setVisibility(View.VISIBLE);
        }


        // Drafts of this exam are removed once the result has been displayed.
        DB.deleteExamDrafts("");


    }


    @Override
    public void onBackPressed() {
        // super finishes this screen. MainActivity is then brought up with the activities above it
        // cleared and gotoexam set to ex. The catch repeats the launch without that extra.
        super.onBackPressed();
        try {
            getIntent();
            startActivity(new Intent(ScoreActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("gotoexam", "ex"));
        } catch (Exception e) {
            startActivity(new Intent(ScoreActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
