/*
 * Screen for a teacher to create or edit one quiz question of three kinds: true/false, short
 * answer or multiple choice. onCreate binds the views, prepares session values and the type
 * spinner listener, then branches on the "ty" extra. With "edit" it fetches the question by "qid",
 * and editTF, editSHORT or editMCQ fill the matching form and attach a save handler that posts to
 * the edit endpoint; without "ty" the three validate methods set field visibility from intent
 * extras and attach handlers that post a new question for the assignment in "id". Every request
 * carries the same three headers built from the auth and school sessions and the language code set
 * in declare, and a successful reply closes the screen.
 */
package com.app.classera.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.classera.R;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.Validation;
import com.app.classera.utilclass.CustomParam;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddQuestionsActivity extends AppCompatActivity {

    /**
     * Chooses the form: through listener(), positions 1, 2 and 3 show the true/false,
     * multiple-choice and short-answer sections; position 0 changes nothing.
     */
    @Bind(R.id.questions_type)
    Spinner questionsType;
    @Bind(R.id.question_title_tf)
    EditText questionTitleTf;      /// tf
    @Bind(R.id.question_mark_tf)
    EditText questionMarkTf;       /// tf
    @Bind(R.id.correct_ans_res_tf)
    EditText correctAnsResTf;       /// tf
    @Bind(R.id.wrong_ans_res_tf)
    EditText wrongAnsResTf;       /// tf
    @Bind(R.id.q_hint_tf)
    EditText qHintTf;       /// tf
    @Bind(R.id.create_tf_question)
    Button createTfQuestion;
    /**
     * Holds the true/false answer by position; editTF sets it from the loaded value and both save
     * paths read the selected position.
     */
    @Bind(R.id.sp_tf_ans)
    Spinner sp_tf_ans; /// spinner tf

       /// end tf
    @Bind(R.id.question_title_ess)
    EditText questionTitleEss;       /// ESS
    @Bind(R.id.question_mark_ess)
    EditText questionMarkEss;       /// ESS
    @Bind(R.id.question_correct_ans_ess)
    EditText questionCorrectAnsEss;       /// ESS
    @Bind(R.id.correct_ans_res_ess)
    EditText correctAnsResEss;       /// ESS
    @Bind(R.id.wrong_ans_res_ess)
    EditText wrongAnsResEss;       /// ESS
    @Bind(R.id.q_hint_ess)
    EditText qHintEss;       /// ESS
    @Bind(R.id.create_ess_question)
    Button createEssQuestion;  /// end of essay

    @Bind(R.id.question_title_mcq)
    EditText questionTitleMcq;       /// mcq
    @Bind(R.id.question_mark_mcq)
    EditText questionMarkMcq;       /// mcq
    /**
     * The first answer is always sent and must hold text on both multiple-choice save paths;
     * answers 2 to 6 are sent only while visible.
     */
    @Bind(R.id.mcq_ans_1)
    EditText mcqAns1;
    @Bind(R.id.mcq_ans_2)
    EditText mcqAns2;
    @Bind(R.id.mcq_ans_3)
    EditText mcqAns3;
    @Bind(R.id.mcq_ans_4)
    EditText mcqAns4;
    @Bind(R.id.mcq_ans_5)
    EditText mcqAns5;
    @Bind(R.id.mcq_ans_6)
    EditText mcqAns6;
    @Bind(R.id.correct_ans_res_mcq)
    EditText correctAnsResMcq;       /// mcq
    @Bind(R.id.wrong_ans_res_mcq)
    EditText wrongAnsResMcq;       /// mcq
    @Bind(R.id.q_hint_mcq)
    EditText qHintMcq;       /// mcq
    @Bind(R.id.create_mcq_question)
    Button createMcqQuestion;  /// end of mcq
    /**
     * Positions 1 to 6 map directly to the answer number sent as correct_answer.
     */
    @Bind(R.id.correct_ans_mcq)
    Spinner correctAnswerForMCQ;
    @Bind(R.id.adding_more_answers)
    ImageView adding_more_answers;

    /**
     * After a type is chosen in questionsType, only one of these three section views is visible.
     */
    @Bind(R.id.tf_layout)
    View tf_layout;

    @Bind(R.id.mcq_layout)
    View mcq_layout;
    @Bind(R.id.essay_layout)
    View essay_layout;

    /**
     * Session store named "Auth"; its "auth" value becomes the Authtoken header on every request.
     */
    private SessionManager auth;
    private String roleId;
    private SessionManager otherUsers;
    private SessionManager cooke;
    /**
     * Supplies the base URL ("url") and the access query fragment ("acc") whenever
     * CustomParam.school equals the SCHOOL constant tested in each URL expression; otherwise fixed
     * values are used instead.
     */
    private SessionManager mainURLAndAccessToken;

    private String language;
    /**
     * Language code sent as the Cllang header: "eng" or "ara", set in declare().
     */
    private String lang;
    /**
     * Set from the loaded question's show_hints in edit mode; decides whether the hint field is
     * shown and whether question_hint is sent on save.
     */
    boolean shoHintTF;
    /**
     * Set from the loaded question's show_responses in edit mode; decides whether the two response
     * fields are shown and sent on save.
     */
    boolean showRETF;
    /**
     * Session store named "SID"; its "schoolId" value becomes the School-Token header.
     */
    private SessionManager sId;


    /**
     * Order matters here: views are bound before any method touches them, declare() fills auth,
     * lang and sId before a request can build its headers, and listener() is registered before
     * editTF, editSHORT or editMCQ select a type, so the matching section appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_t_create_question);
        ButterKnife.bind(this);
        // Created first because both the edit fetch and every save URL read it.
        mainURLAndAccessToken = new SessionManager(this, "URLANDACCESS");

        // Installs a new process-wide default cookie store on each creation of this screen,
        // replacing whatever default was set before.
        CookieHandler.setDefault(new CookieManager());

        declare();
        // Reports this screen under the given name once per creation.
        AppController.getInstance().trackScreenView("Teacher Create Questions Fragment");

        listener();
        // Create versus edit is decided by the "ty" extra. getStringExtra returns null when the
        // extra is absent, so equalsIgnoreCase throws and the catch block below sets up the create
        // forms. A "ty" holding any value other than "edit" runs neither path, and no save handler
        // from this class is attached to any button.
        try{
            if(getIntent().getStringExtra("ty").equalsIgnoreCase("edit")){
                // Replaces the create title that declare() has already set.
                setTitle(getString(R.string.edit_q));
                Connection conn = new Connection(this);
                // Offline, only a message is shown and the form stays empty.
                if (conn.isOnline()) {
                    // The query is built by plain concatenation, so acc must already be a
                    // key=value fragment; with acc "access_token=abc" and qid "42" the query
                    // becomes "access_token=abc&question_id=42".
                    StringRequest questionDetailsRequest = new StringRequest(Request.Method.GET,
                            ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                            + "/Questions/teacher_get_question_details?"
                                    +((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                    mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                            +"&question_id="+getIntent().getStringExtra("qid")
                            , new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // show_hints and show_responses are read from the top-level reply,
                                // not from the question object. Only the text "1", in any case,
                                // turns a flag on, so "0", "true" or any other value turns it off.
                                JSONObject data = new JSONObject(response);
                                JSONObject question = data.getJSONObject("question");
                                String showHints = data.getString("show_hints");
                                if(showHints.equalsIgnoreCase("1")){
                                    shoHintTF = true;
                                }else{
                                    shoHintTF = false;
                                }
                                String show_responses = data.getString("show_responses");
                                if(show_responses.equalsIgnoreCase("1")){
                                    showRETF = true;
                                }else{
                                    showRETF = false;
                                }
                                // "tfq", "short" and "mcq" are the only handled types; any other
                                // type leaves the form unfilled. A missing key in the question
                                // object throws, and the catch below then shows a load error.
                                switch (question.getString("type")){
                                    case "tfq":
                                        editTF(question.getString("text")
                                                ,question.getString("mark")
                                                ,question.getString("correct_answer")
                                                ,shoHintTF
                                                ,showRETF
                                                ,question.getString("correct_answer_response")
                                                ,question.getString("wrong_answer_response")
                                                ,question.getString("question_hint"));
                                        break;
                                    case "short":
                                        editSHORT(question.getString("text")
                                                ,question.getString("mark")
                                                ,question.getString("correct_answer")
                                                ,shoHintTF
                                                ,showRETF
                                                ,question.getString("correct_answer_response")
                                                ,question.getString("wrong_answer_response")
                                                ,question.getString("question_hint"));
                                        break;
                                    case "mcq":
                                        // Unlike the other keys, each of answer_1 to answer_6
                                        // falls back to an empty string when reading it fails, for
                                        // example when the key is missing; editMCQ then hides that
                                        // answer field, so a question with three answers loads
                                        // with fields 4 to 6 hidden.
                                        try{
                                            mcqAnswer1 = question.getString("answer_1");
                                        }catch (Exception e){
                                            mcqAnswer1 = "";
                                        }
                                        try{
                                            mcqAnswer2 = question.getString("answer_2");
                                        }catch (Exception e){
                                            mcqAnswer2 = "";
                                        }
                                        try{
                                            mcqAnswer3 = question.getString("answer_3");
                                        }catch (Exception e){
                                            mcqAnswer3 = "";
                                        }
                                        try{
                                            mcqAnswer4 = question.getString("answer_4");
                                        }catch (Exception e){
                                            mcqAnswer4 = "";
                                        }
                                        try{
                                            mcqAnswer5 = question.getString("answer_5");
                                        }catch (Exception e){
                                            mcqAnswer5 = "";
                                        }

                                        try{
                                            mcqAnswer6 = question.getString("answer_6");
                                        }catch (Exception e){
                                            mcqAnswer6 = "";
                                        }

                                        Toast.makeText(AddQuestionsActivity.this, "xx", Toast.LENGTH_SHORT).show();

                                        editMCQ(question.getString("text")
                                                ,question.getString("mark")
                                                ,question.getString("correct_answer")
                                                ,mcqAnswer1
                                                ,mcqAnswer2
                                                ,mcqAnswer3
                                                ,mcqAnswer4
                                                ,mcqAnswer5
                                                ,mcqAnswer6
                                                ,shoHintTF
                                                ,showRETF
                                                ,question.getString("correct_answer_response")
                                                ,question.getString("wrong_answer_response")
                                                ,question.getString("question_hint"));
                                        break;
                                }

                            } catch (Exception e) {
                                Log.e("edit question", "load failed", e);
                                Toast.makeText(AddQuestionsActivity.this, "Could not load the question.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        // A failed fetch shows no message and leaves the form at its defaults.
                        @Override
                        public void onErrorResponse(VolleyError error) {}
                    }) {
                        // Headers are built when Volley sends the request, so they read auth, lang
                        // and sId as they are then; the same three headers are repeated on every
                        // request in this class.
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("Authtoken", auth.getSessionByKey("auth"));
                            params.put("Cllang", lang);
                            params.put("School-Token", sId.getSessionByKey("schoolId"));
                            return params;
                        }
                    };
                    // Queued on the shared app request queue; the reply is handled later, so
                    // onCreate returns before the form is filled.
                    AppController.getInstance().addToRequestQueue(questionDetailsRequest);
                } else {
                    Toast.makeText(this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            tfqValidate();
            essayValidate();
            mcqValidate();
        }



    }
    /**
     * Hold the six answers of a loaded multiple-choice question between reading them from the
     * reply and passing them to editMCQ.
     */
    String mcqAnswer1;
    String mcqAnswer2;
    String mcqAnswer3;
    String mcqAnswer4;
    String mcqAnswer5;
    String mcqAnswer6;
    String cID;
    /**
     * Fills the multiple-choice form from a loaded question and replaces the save handler with one
     * that posts the edit. The hint and response flags arrive as parameters that shadow the fields
     * of the same name, and the click handler captures these parameter values.
     */
    private void editMCQ(String text, String mark, String correct_answer, String answer_1, String answer_2, String answer_3, String answer_4, String answer_5, String answer_6, boolean shoHintTF, boolean showRETF, String correctAns, String wrongAbs, String hintQ) {
        // Position 2 makes listener() show mcq_layout and hide the other sections.
        questionsType.setSelection(2);

        // A hidden hint field keeps whatever text it had; the flag, not the field's visibility,
        // later decides whether question_hint is sent.
        if(shoHintTF){
            qHintMcq.setVisibility(View.VISIBLE);
            qHintMcq.setText(hintQ);
        }else{
            qHintMcq.setVisibility(View.GONE);
        }
        if(showRETF){
            correctAnsResMcq.setVisibility(View.VISIBLE);
            correctAnsResMcq.setText(correctAns);

            wrongAnsResMcq.setVisibility(View.VISIBLE);
            wrongAnsResMcq.setText(wrongAbs);
        }else{
            correctAnsResMcq.setVisibility(View.GONE);
            wrongAnsResMcq.setVisibility(View.GONE);
        }

        // The mark field is filled, but its visibility is not changed here.
        questionTitleMcq.setText(text);
        questionMarkMcq.setText(mark);
        // The same button is reused for saving and relabelled with the edit text.
        createMcqQuestion.setText(getString(R.string.edit_q));

        // An answer field is hidden when its value is empty or the text "null", and filled
        // otherwise. Visibility matters beyond display, because the save handler sends answers 2
        // to 6 only while visible: answer_4 of "" hides mcqAns4 and the request then carries no
        // answer_4 key. Answer 1 is sent even when hidden, and the click check requires it to hold
        // text.
        if(answer_1.isEmpty() || answer_1.equalsIgnoreCase("null") || answer_1.equalsIgnoreCase(null)){
            mcqAns1.setVisibility(View.GONE);
        }else{
            mcqAns1.setVisibility(View.VISIBLE);
            mcqAns1.setText(answer_1);
        }


        if(answer_1.isEmpty() || answer_1.equalsIgnoreCase("null") || answer_1.equalsIgnoreCase(null)){
            mcqAns1.setVisibility(View.GONE);
        }else{
            mcqAns1.setVisibility(View.VISIBLE);
            mcqAns1.setText(answer_1);
        }

        if(answer_2.isEmpty() || answer_2.equalsIgnoreCase("null") || answer_2.equalsIgnoreCase(null)){
            mcqAns2.setVisibility(View.GONE);
        }else{
            mcqAns2.setVisibility(View.VISIBLE);
            mcqAns2.setText(answer_2);
        }
        if(answer_3.isEmpty() || answer_3.equalsIgnoreCase("null") || answer_3.equalsIgnoreCase(null)){
            mcqAns3.setVisibility(View.GONE);
        }else{
            mcqAns3.setVisibility(View.VISIBLE);
            mcqAns3.setText(answer_3);
        }
        if(answer_4.isEmpty() || answer_4.equalsIgnoreCase("null") || answer_4.equalsIgnoreCase(null)){
            mcqAns4.setVisibility(View.GONE);
        }else{
            mcqAns4.setVisibility(View.VISIBLE);
            mcqAns4.setText(answer_4);
        }
        if(answer_5.isEmpty() || answer_5.equalsIgnoreCase("null") || answer_5.equalsIgnoreCase(null)){
            mcqAns5.setVisibility(View.GONE);
        }else{
            mcqAns5.setVisibility(View.VISIBLE);
            mcqAns5.setText(answer_5);
        }
        if(answer_6.isEmpty() || answer_6.equalsIgnoreCase("null") || answer_6.equalsIgnoreCase(null)){
            mcqAns6.setVisibility(View.GONE);
        }else{
            mcqAns6.setVisibility(View.VISIBLE);
            mcqAns6.setText(answer_6);
        }

        // Only a single digit from 1 to 6 moves the spinner, to the position of the same number:
        // "3" selects position 3, while "0", "7", "10" or "" leave the spinner where it was.
        if (correct_answer.matches("[1-6]"))
            correctAnswerForMCQ.setSelection(Integer.parseInt(correct_answer));

        // setOnClickListener replaces any handler already on the button, so this edit handler is
        // the one that runs on tap.
        createMcqQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, mark and first answer must all pass Validation.isValidateText; otherwise
                // nothing is sent and a message asks for the fields.
                if ((Validation.isValidateText(questionTitleMcq.getText().toString())) && (Validation.isValidateText(questionMarkMcq.getText().toString())) && (Validation.isValidateText(mcqAns1.getText().toString()))) {
                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        // Posts to teacher_edit_question; the question_id in the body comes from
                        // the same "qid" extra used for the fetch.
                        StringRequest editQuestionRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_edit_question/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The reply body is only logged; any successful response counts as
                                // saved, shows the same added message as a create and closes the
                                // screen.
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            // A failed request shows a message and leaves the screen open with
                            // the typed data.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(AddQuestionsActivity.this, "The question was not saved.", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("question_id", getIntent().getStringExtra("qid"));
                                params.put("type", "mcq");
                                params.put("text", questionTitleMcq.getText().toString());
                                params.put("mark", questionMarkMcq.getText().toString());
                                params.put("answer_1", mcqAns1.getText().toString());
                                // The correct answer sent is the spinner's current choice, which
                                // starts at the loaded value. Position 0 adds no correct_answer
                                // key.
                                switch (correctAnswerForMCQ.getSelectedItemPosition()){
                                    case 1:
                                        params.put("correct_answer", "1");
                                        break;
                                    case 2:
                                        params.put("correct_answer", "2");
                                        break;
                                    case 3:
                                        params.put("correct_answer", "3");
                                        break;
                                    case 4:
                                        params.put("correct_answer", "4");
                                        break;
                                    case 5:
                                        params.put("correct_answer", "5");
                                        break;
                                    case 6:
                                        params.put("correct_answer", "6");
                                        break;
                                }

                                // Example: with only answers 1 to 3 visible, the body has answer_1
                                // to answer_3 and no answer_4 to answer_6 keys.
                                if (mcqAns2.getVisibility() == View.VISIBLE)
                                    params.put("answer_2", mcqAns2.getText().toString());
                                if (mcqAns3.getVisibility() == View.VISIBLE)
                                    params.put("answer_3", mcqAns3.getText().toString());
                                if (mcqAns4.getVisibility() == View.VISIBLE)
                                    params.put("answer_4", mcqAns4.getText().toString());
                                if (mcqAns5.getVisibility() == View.VISIBLE)
                                    params.put("answer_5", mcqAns5.getText().toString());
                                if (mcqAns6.getVisibility() == View.VISIBLE)
                                    params.put("answer_6", mcqAns6.getText().toString());
                                // Hint and response keys follow the flags from the loaded
                                // question, not the current visibility of their fields.
                                if(shoHintTF)
                                    params.put("question_hint", qHintMcq.getText().toString());

                                if(showRETF){
                                    params.put("correct_answer_response", correctAnsResMcq.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResMcq.getText().toString());
                                }
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(editQuestionRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please Enter Requrid fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Fills the short-answer form from a loaded question and installs an edit save handler that
     * posts type "short"; it follows the same steps as editMCQ but with one typed expected answer
     * instead of six choices.
     */
    private void editSHORT(String text, String mark, String correct_answer, boolean shoHintTF, boolean showRETF, String correctAns, String wrongAbs, String hintQ) {
        // Position 3 makes listener() show essay_layout.
        questionsType.setSelection(3);

        if(shoHintTF){
            qHintEss.setVisibility(View.VISIBLE);
            qHintEss.setText(hintQ);
        }else{
            qHintEss.setVisibility(View.GONE);
        }
        if(showRETF){
            correctAnsResEss.setVisibility(View.VISIBLE);
            correctAnsResEss.setText(correctAns);

            wrongAnsResEss.setVisibility(View.VISIBLE);
            wrongAnsResEss.setText(wrongAbs);
        }else{
            correctAnsResEss.setVisibility(View.GONE);
            wrongAnsResEss.setVisibility(View.GONE);
        }

        questionTitleEss.setText(text);
        questionMarkEss.setText(mark);
        // The expected answer is typed text here, unlike the true/false and multiple-choice forms,
        // which use spinner positions.
        questionCorrectAnsEss.setText(correct_answer);

        createEssQuestion.setText(getString(R.string.edit_q));
        createEssQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title, mark and expected answer must all pass the check before anything is sent.
                if (Validation.isValidateText(questionTitleEss.getText().toString()) && Validation.isValidateText(questionMarkEss.getText().toString()) && Validation.isValidateText(questionCorrectAnsEss.getText().toString())) {
                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        StringRequest editQuestionRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_edit_question/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            // A failed save shows no message here and the screen stays open with
                            // the typed data.
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("question_id", getIntent().getStringExtra("qid"));
                                params.put("type", "short");
                                params.put("text", questionTitleEss.getText().toString());
                                params.put("mark", questionMarkEss.getText().toString());
                                params.put("correct_answer", questionCorrectAnsEss.getText().toString());
                                // The optional keys follow the flags captured from the loaded
                                // question.
                                if (shoHintTF)
                                    params.put("question_hint", qHintEss.getText().toString());


                                if(showRETF){
                                    params.put("correct_answer_response", correctAnsResEss.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResEss.getText().toString());
                                }
                                Log.d("params ,", params.toString());
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(editQuestionRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please enter all data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills the true/false form from a loaded question and installs its edit save handler, which
     * posts type "tfq".
     */
    private void editTF(String text, String mark, String correct_answer, boolean shoHintTF, boolean showRETF, String correctAns, String wrongAbs, String hintQ) {
        // Position 1 makes listener() show tf_layout.
        questionsType.setSelection(1);

        if(shoHintTF){
            qHintTf.setVisibility(View.VISIBLE);
            qHintTf.setText(hintQ);
        }else{
            qHintTf.setVisibility(View.GONE);
        }
        if(showRETF){
            correctAnsResTf.setVisibility(View.VISIBLE);
            correctAnsResTf.setText(correctAns);

            wrongAnsResTf.setVisibility(View.VISIBLE);
            wrongAnsResTf.setText(wrongAbs);
        }else{
            correctAnsResTf.setVisibility(View.GONE);
            wrongAnsResTf.setVisibility(View.GONE);
        }

        questionTitleTf.setText(text);
        questionMarkTf.setText(mark);
        // "1" selects position 1 and "2" position 2; any other stored answer leaves the spinner
        // where it was, and that position is what the save handler then reads.
        if(correct_answer.equalsIgnoreCase("1")){
            sp_tf_ans.setSelection(1);
        }else if(correct_answer.equalsIgnoreCase("2")){
            sp_tf_ans.setSelection(2);
        }

        createTfQuestion.setText(getString(R.string.edit_q));
        createTfQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and mark are required; the answer comes from the spinner, which always has
                // a position.
                if (Validation.isValidateText(questionTitleTf.getText().toString()) && Validation.isValidateText(questionMarkTf.getText().toString())) {
                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        StringRequest editQuestionRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_edit_question/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("question_id", getIntent().getStringExtra("qid"));
                                params.put("type", "tfq");
                                params.put("text", questionTitleTf.getText().toString());
                                params.put("mark", questionMarkTf.getText().toString());
                                // Position 1 maps to "1" and every other position, 0 included, to
                                // "2"; an untouched spinner at position 0 therefore saves "2".
                                int correctAnswer = sp_tf_ans.getSelectedItemPosition() == 1 ? 1 : 2;

                                params.put("correct_answer", correctAnswer == 1 ? "1" : "2");
                                if (shoHintTF)
                                    params.put("question_hint", qHintTf.getText().toString());

                                if(showRETF){
                                    params.put("correct_answer_response", correctAnsResTf.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResTf.getText().toString());
                                }
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(editQuestionRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please enter all data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Prepares the multiple-choice form for a new question: sets the optional fields' visibility
     * from the intent extras and attaches the create and add-answer handlers. The switches here
     * are "true" for hints and responses but "1" for mark distribution, and the create handler
     * reads the same extras again when the request body is built.
     */
    private void mcqValidate() {
        if(getIntent().getStringExtra("show_hints").equalsIgnoreCase("true")){
            qHintMcq.setVisibility(View.VISIBLE);
        }else{
            qHintMcq.setVisibility(View.GONE);
        }

        // When marks are not distributed, the mark field is hidden and the handler sends a fixed
        // mark of "1" instead.
        if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1")){
            questionMarkMcq.setVisibility(View.VISIBLE);
        }else{
            questionMarkMcq.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
            correctAnsResMcq.setVisibility(View.VISIBLE);
            wrongAnsResMcq.setVisibility(View.VISIBLE);
        }else{
            correctAnsResMcq.setVisibility(View.GONE);
            wrongAnsResMcq.setVisibility(View.GONE);
        }


        createMcqQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only title and first answer are required here; the mark is not checked because
                // it may be hidden.
                if ((Validation.isValidateText(questionTitleMcq.getText().toString())) && (Validation.isValidateText(mcqAns1.getText().toString()))) {
                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        // Posts to teacher_create_mcq, with the assignment taken from the "id"
                        // extra.
                        StringRequest createMcqRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_create_mcq/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("type", "mcq");
                                params.put("assignment_id", getIntent().getStringExtra("id"));
                                params.put("text", questionTitleMcq.getText().toString());
                                // This mark entry is overwritten below, since HashMap.put replaces
                                // the value for an existing key; the final mark depends only on
                                // distribute_mark_on_questions.
                                params.put("mark", questionMarkMcq.getText().toString());
                                params.put("answer_1", mcqAns1.getText().toString());

                                switch (correctAnswerForMCQ.getSelectedItemPosition()){
                                    case 1:
                                        params.put("correct_answer", "1");
                                        break;
                                    case 2:
                                        params.put("correct_answer", "2");
                                        break;
                                    case 3:
                                        params.put("correct_answer", "3");
                                        break;
                                    case 4:
                                        params.put("correct_answer", "4");
                                        break;
                                    case 5:
                                        params.put("correct_answer", "5");
                                        break;
                                    case 6:
                                        params.put("correct_answer", "6");
                                        break;
                                }



                                if (mcqAns2.getVisibility() == View.VISIBLE)
                                    params.put("answer_2", mcqAns2.getText().toString());
                                if (mcqAns3.getVisibility() == View.VISIBLE)
                                    params.put("answer_3", mcqAns3.getText().toString());
                                if (mcqAns4.getVisibility() == View.VISIBLE)
                                    params.put("answer_4", mcqAns4.getText().toString());
                                if (mcqAns5.getVisibility() == View.VISIBLE)
                                    params.put("answer_5", mcqAns5.getText().toString());
                                if (mcqAns6.getVisibility() == View.VISIBLE)
                                    params.put("answer_6", mcqAns6.getText().toString());
                                if(getIntent().getStringExtra("show_hints").equalsIgnoreCase("true"))
                                    params.put("question_hint", qHintMcq.getText().toString());


                                // Example: distribute_mark_on_questions "0" sends mark "1"
                                // whatever the hidden field holds, while "1" sends the typed text,
                                // which is not checked before sending.
                                if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1"))
                                    params.put("mark", questionMarkMcq.getText().toString());
                                else
                                    params.put("mark", "1");


                                if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
                                    params.put("correct_answer_response", correctAnsResMcq.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResMcq.getText().toString());
                                }
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(createMcqRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please Enter Requrid fields.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starting with answers 2–6 hidden, each tap reveals the next hidden answer, and the
        // fifth tap shows answer 6 and hides this icon. Nothing here hides an answer field again.
        adding_more_answers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mcqAns2.getVisibility() == View.GONE)
                    mcqAns2.setVisibility(View.VISIBLE);
                else if (mcqAns3.getVisibility() == View.GONE)
                    mcqAns3.setVisibility(View.VISIBLE);
                else if (mcqAns4.getVisibility() == View.GONE)
                    mcqAns4.setVisibility(View.VISIBLE);
                else if (mcqAns5.getVisibility() == View.GONE)
                    mcqAns5.setVisibility(View.VISIBLE);
                else if (mcqAns6.getVisibility() == View.GONE) {
                    mcqAns6.setVisibility(View.VISIBLE);
                    adding_more_answers.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Same setup as mcqValidate for the short-answer form, posting type "short" to
     * teacher_create_essay; there is no add-answer step because this form has a single expected
     * answer.
     */
    private void essayValidate() {
        if(getIntent().getStringExtra("show_hints").equalsIgnoreCase("true")){
            qHintEss.setVisibility(View.VISIBLE);
        }else{
            qHintEss.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1")){
            questionMarkEss.setVisibility(View.VISIBLE);
        }else{
            questionMarkEss.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
            correctAnsResEss.setVisibility(View.VISIBLE);
            wrongAnsResEss.setVisibility(View.VISIBLE);
        }else{
            correctAnsResEss.setVisibility(View.GONE);
            wrongAnsResEss.setVisibility(View.GONE);
        }

        createEssQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and expected answer are required; the mark is not checked because it may
                // be hidden.
                if (Validation.isValidateText(questionTitleEss.getText().toString()) && Validation.isValidateText(questionCorrectAnsEss.getText().toString())) {
                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        StringRequest createEssayRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_create_essay/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("type", "short");
                                params.put("assignment_id", getIntent().getStringExtra("id"));
                                params.put("text", questionTitleEss.getText().toString());
                                // Replaced by the distribute_mark_on_questions check below, as on
                                // the multiple-choice create path.
                                params.put("mark", questionMarkEss.getText().toString());
                                params.put("correct_answer", questionCorrectAnsEss.getText().toString());
                                if (getIntent().getStringExtra("show_hints").equalsIgnoreCase("true"))
                                    params.put("question_hint", qHintEss.getText().toString());

                                if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1"))
                                    params.put("mark", questionMarkEss.getText().toString());
                                else
                                    params.put("mark", "1");


                                if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
                                    params.put("correct_answer_response", correctAnsResEss.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResEss.getText().toString());
                                }

                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(createEssayRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please enter all data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Same setup as mcqValidate for the true/false form, posting type "tfq" to teacher_create_tfq.
     */
    private void tfqValidate() {
        if(getIntent().getStringExtra("show_hints").equalsIgnoreCase("true")){
            qHintTf.setVisibility(View.VISIBLE);
        }else{
            qHintTf.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1")){
            questionMarkTf.setVisibility(View.VISIBLE);
        }else{
            questionMarkTf.setVisibility(View.GONE);
        }

        if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
            correctAnsResTf.setVisibility(View.VISIBLE);
            wrongAnsResTf.setVisibility(View.VISIBLE);
        }else{
            correctAnsResTf.setVisibility(View.GONE);
            wrongAnsResTf.setVisibility(View.GONE);
        }

        createTfQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title is required, since the answer comes from the spinner and the mark
                // may be hidden.
                if (Validation.isValidateText(questionTitleTf.getText().toString())) {

                    Connection conn = new Connection(AddQuestionsActivity.this);
                    if (conn.isOnline()) {
                        StringRequest createTfqRequest = new StringRequest(Request.Method.POST,
                                ((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?mainURLAndAccessToken.getSessionByKey("url"):"https://api.school-platform.example/")
                                + "/Questions/teacher_create_tfq/?"+((CustomParam.school == CustomParam.SCHOOL.CLASSERA)?
                                mainURLAndAccessToken.getSessionByKey("acc"):"access_token=YOUR_ACCESS_TOKEN")
                                , new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("re stds :", response);
                                Toast.makeText(AddQuestionsActivity.this, getString(R.string.q_added), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("type", "tfq");
                                params.put("assignment_id", getIntent().getStringExtra("id"));
                                // No mark is put yet; the only mark entry comes from the
                                // distribution check below.
                                params.put("text", questionTitleTf.getText().toString());

                                // Same mapping as on the edit path: only position 1 sends "1",
                                // every other position sends "2".
                                int correctAnswer = sp_tf_ans.getSelectedItemPosition() == 1 ? 1 : 2;
                                params.put("correct_answer", correctAnswer == 1 ? "1" : "2");
                                if (getIntent().getStringExtra("show_hints").equalsIgnoreCase("true"))
                                    params.put("question_hint", qHintTf.getText().toString());

                                if(getIntent().getStringExtra("distribute_mark_on_questions").equalsIgnoreCase("1"))
                                    params.put("mark", questionMarkTf.getText().toString());
                                else
                                    params.put("mark", "1");


                                if(getIntent().getStringExtra("show_responses").equalsIgnoreCase("true")){
                                    params.put("correct_answer_response", correctAnsResTf.getText().toString());
                                    params.put("wrong_answer_response", wrongAnsResTf.getText().toString());
                                }
                                Log.d("params , ", params.toString());
                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authtoken", auth.getSessionByKey("auth"));
                                params.put("Cllang", lang);
                                params.put("School-Token", sId.getSessionByKey("schoolId"));
                                return params;
                            }
                        };

                        AppController.getInstance().addToRequestQueue(createTfqRequest);
                    } else {
                        Toast.makeText(AddQuestionsActivity.this, getString(R.string.con), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddQuestionsActivity.this, "Please enter all data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Registers the type spinner handler that shows one section per chosen type. The edit methods
     * rely on this mapping when they call setSelection with 1, 2 or 3.
     */
    private void listener() {
        questionsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 matches no case, so choosing it keeps whichever section was visible
                // before.
                switch (position) {

                    case 1:
                        tf_layout.setVisibility(View.VISIBLE);
                        mcq_layout.setVisibility(View.GONE);
                        essay_layout.setVisibility(View.GONE);
                        break;
                    case 2:
                        tf_layout.setVisibility(View.GONE);
                        mcq_layout.setVisibility(View.VISIBLE);
                        essay_layout.setVisibility(View.GONE);
                        break;
                    case 3:
                        tf_layout.setVisibility(View.GONE);
                        mcq_layout.setVisibility(View.GONE);
                        essay_layout.setVisibility(View.VISIBLE);
                        break;
                }

            }

            // Nothing to do: the last shown section stays when the selection is cleared.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The toolbar's home arrow is handled as a back press and reported as consumed; every other
     * item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                result =true;
                onBackPressed();
                break;
            default:
                result= super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    /**
     * Runs the default back handling and then finish(), so the screen closes and any unsent form
     * text is discarded.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets the create title and the session values the request headers need. It must run before
     * any request is sent, which onCreate ensures by calling it before the edit fetch; in edit
     * mode onCreate then replaces this title.
     */
    private void declare() {
        setTitle( getString(R.string.create_qu));
        auth = new SessionManager(this, "Auth");
        language = new DeviceLanguage().getDeviceLanguage();
        // Only a device language reported as "english", in any case, gives "eng"; every other
        // language, for example "french", is sent as "ara".
        if(language.equalsIgnoreCase("english"))
            lang = "eng";
        else
            lang = "ara";
        cooke = new SessionManager(this, "Cooke");
         sId = new SessionManager(this, "SID");
    }
}
