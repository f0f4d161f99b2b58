/*
 * Runs one attempt at an exam or assignment. It reads the settings and questions from the local
 * database, shows one question at a time in a fragment, and lets the student move with next,
 * previous or the numbered strip. The shared index count decides which fragment is loaded, what
 * the indicators show, the saved position and which question's drafts are sent. With a
 * per-question time limit or in show-response mode, the current answer is sent on moving on and
 * backward moves are locked; otherwise navigation is free. A CountDownTimer moves on or submits
 * when time runs out, and submitting gathers the stored drafts into indexed key and value lists
 * for one request.
 */
package com.app.classera.solve_exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentSub;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.fragments.FillFragment;
import com.app.classera.solve_exam.fragments.HotSoptFragment;
import com.app.classera.solve_exam.fragments.MCQFragment;
import com.app.classera.solve_exam.fragments.MCQMC2Fragment;
import com.app.classera.solve_exam.fragments.MatchingFragment;
import com.app.classera.solve_exam.fragments.ShortQFragment;
import com.app.classera.solve_exam.fragments.TFFragment;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.lucasr.twowayview.TwoWayView;

public class MainExamAndAssignmentQuestionsActivity extends AppCompatActivity {


    /**
     * Settings rows from the database; only the first row, get(0), is ever read.
     */
    private ArrayList<ExamSetting> examSetting;
    private DBHelper DB;
    private String examTitle;
    /**
     * Questions in display order; count indexes into this list.
     */
    private ArrayList<ExamAndAssignmentToSolve> questions;
    @Bind(R.id.lvItems)
    TwoWayView examItemsNo;
    private ArrayList<ExamAndAssignmentSub> subQ;
    @Bind(R.id.nxtbtn)
    Button next;
    @Bind(R.id.submit_btn_finish)
    Button finishExa;
    @Bind(R.id.pervbtn)
    Button pervious;
    /**
     * Index of the question on screen, shared by the navigation listeners, the timer, draft
     * sending and the saved position. Forward moves clamp it to questions.size()-1, and previous
     * clamps it at 0.
     */
    private int count = 0;
    /**
     * Countdown for the current question or for the whole exam; it stays unset when loadTheTimer()
     * starts none.
     */
    private CountDownTimer timer;

    @Bind(R.id.donut_progress)
    DonutProgress progressExamQuestions;
    @Bind(R.id.txtPos)
    TextView textView;
    @Bind(R.id.timerexam)
    TextView timerToShow;
    @Bind(R.id.ProgressBar)
    ProgressBar bar;
    /**
     * Number of seconds the current countdown runs for; onFinish() also fills the bar up to it.
     */
    private int max;
    private MediaPlayer mediaPlayer;
    /**
     * Key and value lists that the show-response branch of submitExam() fills.
     */
    ArrayList keys = new ArrayList();
    ArrayList values = new ArrayList();
    private ArrayList<ExamDraft> draftTable;
    private int newCount;
    /**
     * Question index passed as the last argument of each answer request.
     */
    private int clampedPosition;
    /**
     * The "LastQ" session, which keeps the last position under the submission id.
     */
    private SessionManager sessionManager;
    /**
     * The "subiD" session, which keeps the submission id for submitExam()'s fallback.
     */
    private SessionManager submissionids;
    /**
     * The "shortExam" session; declare() clears it and it is set when a short question is shown.
     */
    private SessionManager shortExam;
    private ArrayList<ExamDraft> draftTable2;
    private boolean flagLoaded = false;

    @Bind(R.id.pervImage)
    ImageButton pervImage;
    @Bind(R.id.nextImage)
    ImageButton nextImage;
    /**
     * Device language. "english" in any case picks one set of arrow drawables, and anything else
     * picks the mirrored set.
     */
    private String language;
    private ArrayList<ExamDraft> questionDrafts;

    /**
     * Order matters here. Views are bound first, then declare() loads the data that init(),
     * listeners() and loadTheTimer() read. Resuming comes last, so the timer is set up while count
     * is still 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_exam_and_assignment_questions);
        ButterKnife.bind(this);
        getSupportActionBar().setElevation(0f);
        declare();

        try {
            // With no settings row, get(0) throws and the fallback title is used.
            setTitle(examSetting.get(0).getTitle());
        } catch (Exception e) {
            setTitle("Learnhub");
        }


        init();
        listeners();
        loadTheTimer();

        try{
            // Timed or response-showing exams resume at the last question stored from the server
            if (!examSetting.get(0).getQuestionTime().equals("0")|| examSetting.get(0).getShowResponse().equalsIgnoreCase("true")) {
                // The resume index is stored as text under "lq" in the "LASTQFROMSERVER" session.
                String gotSStr=new SessionManager(this,"LASTQFROMSERVER").getSessionByKey("lq");
                count = Integer.parseInt(gotSStr);
                // A stored index past the last question resumes on the last one. For example, with
                // 5 questions and a stored 7, the fifth question is shown, the donut at 4 and the
                // text reading 5/5.
                if (count>(questions.size()-1)){
                    count=(questions.size()-1);
                    clampedPosition=(questions.size()-1);
                }else{
                    clampedPosition=(count);
                }
                progressExamQuestions.setProgress(clampedPosition);
                textView.setText((count + 1) + "/" + questions.size());
                // When resuming on the last question, finish takes the place of next at once.
                if(count>=(questions.size()-1)){
                    finishExa.setVisibility(View.VISIBLE);
                    next.setVisibility(View.GONE);
                    nextImage.setVisibility(View.GONE);
                }
                loadFragmentsByType(count);

            }else{
                loadFragmentsByType(count);

            }
        }catch (Exception e){

        }

        // In every mode, a start at index 0 leaves previous disabled and drawn as a disabled
        // arrow.
        if (count <= 0) {
            pervious.setBackgroundColor(Color.TRANSPARENT);
            pervious.setEnabled(false);
            if(language.equalsIgnoreCase("english")){
                pervImage.setBackground(getResources().getDrawable(R.drawable.arrowrightdisabled));
                nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
            }else{
                pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
                nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
            }

        }
        try{
            // Stores the submission id under "subid" in the "subiD" session for submitExam()'s
            // fallback; any failure is ignored.
            submissionids.createSession("subid",examSetting.get(0).getSubmissionId());
        }catch (Exception e){

        }
        // Marks the current number in the strip as checked.
        examItemsNo.setItemChecked(count, true);
    }


    /**
     * Stores ncount under the submission id key in the "LastQ" session; any failure, such as a
     * missing settings row, is swallowed.
     */
    private void saveTheLastQuestionPos(int ncount) {
        try{
            sessionManager.createSessionInt(examSetting.get(0).getSubmissionId(), ncount);
        }catch (Exception e){

        }

    }

    /**
     * The question's type string picks the fragment, which receives the index through newInstance.
     * A type that matches no case loads nothing, but hints are still checked. An index out of
     * range throws and is swallowed.
     */
    private void loadFragmentsByType(int count) {
        try{
            switch (questions.get(count).getType()) {

                case "tfq":
                    TFFragment tfFragment = new TFFragment();
                    loadFragments(TFFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "mcq":
                    MCQFragment mcqFragment = new MCQFragment();
                    loadFragments(MCQFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "short":
                    // Records in the "shortExam" session that a short question has been shown.
                    shortExam.createSession("short", "short");
                    ShortQFragment shortQFragment = new ShortQFragment();
                    loadFragments(ShortQFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "matching":
                    MatchingFragment matchingFragment = new MatchingFragment();
                    loadFragments(MatchingFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "hotspot":
                    HotSoptFragment hotSoptFragment = new HotSoptFragment();
                    loadFragments(HotSoptFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "fillblank":
                    FillFragment fillFragment = new FillFragment();
                    loadFragments(FillFragment.newInstance(count));
                    hideTheKeyboard();
                    break;
                case "msa":
                    MCQMC2Fragment mcqfm2 = new MCQMC2Fragment();
                    loadFragments(MCQMC2Fragment.newInstance(count));
                    hideTheKeyboard();
                    break;

            }
            showHints();
        }catch (Exception e){

        }



    }

    /**
     * Sets the window's soft input mode so the keyboard stays hidden when the new fragment
     * appears.
     */
    private void hideTheKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Both orientations reload the fragment at the same index, so it is rebuilt for the new
     * configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadFragmentsByType(count);
        } else {
            loadFragmentsByType(count);
        }
    }

    /**
     * Sets max in seconds and sets up the bar, then starts a CountDownTimer only when there is a
     * question limit or show-response mode is on. In free mode (no question time and no show
     * response) the bar is hidden and no countdown runs. Because it reads count, a call made after
     * nextExam() sizes the bar for the new question. Any parse or lookup failure shows a toast
     * asking to reopen the exam.
     */
    private void loadTheTimer() {
        try {
            bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.greenprogress, null));
            // Free mode enables previous and the number strip.
            if(examSetting.get(0).getQuestionTime().equals("0")&&!examSetting.get(0).getShowResponse().equalsIgnoreCase("true")){
                bar.setVisibility(View.INVISIBLE);
                max = Integer.parseInt(examSetting.get(0).getTimeLeft());
                pervious.setEnabled(true);
                if(language.equalsIgnoreCase("english")){
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                }else{
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                }

                examItemsNo.setEnabled(true);

            } else {
                // Locked mode disables previous and the strip, so questions can only be taken
                // forward.
                pervious.setEnabled(false);
                examItemsNo.setEnabled(false);
                if(language.equalsIgnoreCase("english")){
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowrightdisabled));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                }else{
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                }

                max = Integer.parseInt(examSetting.get(0).getTimeLeft());
            }
            // A per-question limit replaces the whole-exam time left. The first question uses its
            // own time left; any later question gets the full limit.
            if (!examSetting.get(0).getQuestionTime().equals("0")) {
                bar.setVisibility(View.VISIBLE);
                if (count == 0) {
                    max = Integer.parseInt(questions.get(0).getQuestion_time_left());
                } else {
                    max = Integer.parseInt(examSetting.get(0).getQuestionTime());
                }
            }
            long maxCount = max * 1000;
            if (count == 0) {
                // Example: a 60 s limit with 45 s left gives a bar max of 60 and progress of 15,
                // so the bar starts a quarter full.
                bar.setMax(Integer.parseInt(examSetting.get(0).getQuestionTime()));
                bar.setProgress(Integer.parseInt(examSetting.get(0).getQuestionTime()) - Integer.parseInt(questions.get(0).getQuestion_time_left()));
            } else {
                bar.setMax(max);
                bar.setProgress(0);
            }
            if (!examSetting.get(0).getQuestionTime().equals("0")||examSetting.get(0).getShowResponse().equalsIgnoreCase("true")) {
                timer = new CountDownTimer(maxCount, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The timer ticks once a second, so the bar gains one unit per second.
                        bar.setProgress(bar.getProgress()+1);
                        // Example: with maxCount 45000, the bar turns orange at 22500 ms left,
                        // then turns red and beeps on every tick from 9000 ms left.
                        if (millisUntilFinished <= (maxCount * 0.2)) {
                            playBeep();
                            bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.redprogress, null));
                        } else if (millisUntilFinished <= (maxCount / 2)) {
                            bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.orangeprogress, null));
                        }
                        // Splits the remaining time into hours, minutes and seconds; for example,
                        // 3725000 ms shows as 01:02:05.
                        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        timerToShow.setText(hms);
                    }
                    @Override
                    public void onFinish() {
                        bar.setProgress(max);
                        bar.setProgressDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.redprogress, null));
                        // When a per-question limit runs out, the last question submits and any
                        // other question moves on; when a whole-exam limit runs out, the exam
                        // submits.
                        if (!examSetting.get(0).getQuestionTime().equals("0")) {
                            if (count == (questions.size() - 1)) {
                                submitExam();
                            } else {
                                nextExam();
                            }
                        } else {
                            submitExam();
                        }
                    }
                }.start();
            }
        }catch (Exception e){
            new ShowToastMessage(getInstance(),"Re Open The Exam");
            ShowToastMessage.showToast();
        }

    }

    /**
     * Plays the bundled alert.mp3 once, creating a player if stopBeep() has released it. Any
     * failure is printed and the beep is skipped.
     */
    public void playBeep() {

        try {

            AssetFileDescriptor descriptor = getAssets().openFd("alert.mp3");

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            mediaPlayer.prepare();
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the player and nulls it, so the next playBeep() builds a new one. If there is no
     * player, the exception is printed and nothing else happens.
     */
    public void stopBeep(){
        try{
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.reset();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaving the exam stops its countdown and frees the player, so neither outlives the screen:
     * a resumed attempt goes on with the time the server has left.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    private MainExamAndAssignmentQuestionsActivity getInstance() {
        return this;
    }

    /**
     * Quotes and escapes a value for the where strings given to DBHelper; for example, it's
     * becomes 'it''s', and a null value becomes the quoted text 'null'.
     */
    private static String sqlString(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Replaces the question fragment in the content frame. commitAllowingStateLoss lets the swap
     * run even after state has been saved, such as from a timer callback, but the swap may then be
     * lost on restore.
     */
    private void loadFragments(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.framecontent, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sends the stored answer for question countOfQuestions, chosen by how many draft rows it has,
     * read in father_id order. No rows sends an empty text, and one row sends its text unless the
     * draft is short. Several rows send one entry per sub-question, unless the first draft is
     * fillblank.
     */
    public void getTheDraftData(int countOfQuestions) {
        draftTable = DB.getTheExamDrafts("where q_id=" + sqlString(questions.get(countOfQuestions).getQ_id()) + " order by father_id");
        if (draftTable.size() == 0) {
            // Both branches leave clampedPosition equal to countOfQuestions.
            if((questions.size()-1)==countOfQuestions){
                clampedPosition=(questions.size()-1);
            }else{
                clampedPosition=(countOfQuestions);
            }
            new ApiRequestsHelper(getInstance()).sendAnswersQuestionByQuestion(questions.get(countOfQuestions).getQ_id(), examSetting.get(0).getSubmissionId(), "", null, null,clampedPosition);
        } else if (draftTable.size() == 1) {
            if (!draftTable.get(0).getType().equalsIgnoreCase("short")) {
                if((questions.size()-1)==countOfQuestions){
                    clampedPosition=(questions.size()-1);
                }else{
                    clampedPosition=(countOfQuestions);
                }
                new ApiRequestsHelper(getInstance()).sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId(), draftTable.get(0).getText(), null, null,clampedPosition);
            } else {
                // A single short draft is only logged; no request is made here.
                Log.d("short","X");
            }

        } else if (!draftTable.get(0).getType().equalsIgnoreCase("fillblank"))  {
            subQ = DB.getSubQuestionsToSolve("WHERE main_q_id=" + sqlString(questions.get(count).getQ_id()));
            ArrayList keys = new ArrayList();
            ArrayList<String> values = new ArrayList();
            try{
                // Draft i, read in father_id order, is paired with sub-question i by position.
                // Fewer sub-questions than drafts throws, and the exception is only logged.
                for (int i = 0; i < draftTable.size(); i++) {
                    keys.add(i, "answer[" + subQ.get(i).getId() + "]");
                    values.add(i, draftTable.get(i).getText());
                }
                if((questions.size()-1)==countOfQuestions){
                    clampedPosition=(questions.size()-1);
                }else{
                    clampedPosition=(countOfQuestions);
                }
                // The text argument is the literal "X"; the sub-answers travel in keys and values.
                new ApiRequestsHelper(getInstance()).sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId(), "X", keys, values,clampedPosition);
            }catch (Exception e){
                Log.d("ss",e.getMessage());
            }

        }
    }


    /**
     * Wires up the three buttons. A single-question exam starts on its last question, so finish
     * replaces next at once.
     */
    private void listeners() {
        if (questions.size() == 1) {
            next.setTextColor(Color.RED);
            next.setText(getString(R.string.submitex));
            next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            loadFragmentsByType(count);
            finishExa.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);

        }
        pervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with five questions, going back from index 1 drops count to 0, sets the
                // donut to 0 and the text to 1/5, and the step below disables previous.
                --count;
                if (count >= 0 && count < questions.size()) {
                    progressExamQuestions.setProgress(count);
                    textView.setText((count + 1) + "/" + questions.size());
                }
                if (count < 0) {
                    count = 0;
                    loadFragmentsByType(count);
                } else {
                    loadFragmentsByType(count);
                }
                // Moving back always leaves the last question, so next returns and finish hides.
                finishExa.setVisibility(View.GONE);
                next.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.VISIBLE);
                next.setText(getString(R.string.nxt));
                next.setTextColor(Color.WHITE);
                if(language.equalsIgnoreCase("english")) {
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                }else {
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                }
                saveTheLastQuestionPos(count);
                if (count <= 0) {
                    pervious.setBackgroundColor(Color.TRANSPARENT);
                    pervious.setEnabled(false);
                    if(language.equalsIgnoreCase("english")){
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowrightdisabled));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    }else{
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    }

                } else {
                    pervious.setEnabled(true);
                    if(language.equalsIgnoreCase("english")) {
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    }else{
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    }

                }

                examItemsNo.setItemChecked(count, true);
                Log.d("Count=> ", "" + count);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                nextExam();
            }
        });
        finishExa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // In show-response mode without a question limit, the current answer is sent
                    // before the dialog opens; other modes only open the dialog. A failure reading
                    // the settings still opens it.
                    if (examSetting.get(0).getShowResponse().equalsIgnoreCase("true") && examSetting.get(0).getQuestionTime().equals("0")){
                        getTheDraftData(count);
                        loadSubmitDialog();
                    }else if (!examSetting.get(0).getQuestionTime().equals("0")){
                        loadSubmitDialog();
                    }else{
                        loadSubmitDialog();
                    }
                }catch (Exception e){
                    loadSubmitDialog();
                }
            }
        });
    }

    /**
     * Sends the current answer according to the mode, then advances count and updates the
     * indicators, the fragment and the saved position. In show-response mode without a question
     * limit, short and fillblank answers are not sent here, and the one-second timer only sets
     * newCount. Free mode sends nothing and just re-enables previous. An exception in this step
     * falls back to sending the answer.
     */
    public void nextExam() {
        // Stops and releases any beep left over from the previous question before moving on.
        stopBeep();
        try {
            if (examSetting.get(0).getShowResponse().equalsIgnoreCase("true") && examSetting.get(0).getQuestionTime().equals("0")) {
                if (questions.get(count).getType().equalsIgnoreCase("short")||questions.get(count).getType().equalsIgnoreCase("fillblank")) {
                    new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            if (count >= (questions.size() - 1)) {
                                newCount=(questions.size() - 1);
                            } else {
                                newCount=(count- 1);

                            }
                        }
                    }.start();
                } else {
                    getTheDraftData(count);
                }
            } else if (!examSetting.get(0).getQuestionTime().equals("0")) {
                getTheDraftData(count);
            }else if(count < 0){
                pervious.setBackgroundColor(Color.TRANSPARENT);
                pervious.setEnabled(false);
                if(language.equalsIgnoreCase("english")){
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowrightdisabled));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                }else{
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                }
            }else{
                pervious.setEnabled(true);
                if(language.equalsIgnoreCase("english")) {
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                }else{
                    pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                }

            }
        } catch (Exception e) {
            getTheDraftData(count);
        }
        // After the increment, the per-question timer is restarted. count is no longer 0, so the
        // new question gets the full questionTime. A timer that loadTheTimer() failed to start is
        // null here.
        ++count;
        if (!examSetting.get(0).getQuestionTime().equals("0")) {
            if (timer != null) {
                timer.cancel();
            }
            loadTheTimer();
        }
        if (count >= 0 && count < questions.size()) {
            try{
                examItemsNo.setItemChecked(count, true);
                progressExamQuestions.setProgress(count);
                textView.setText((count + 1) + "/" + questions.size());
            }catch (Exception e){

            }

        } else {
            // If count has run past the end, next is drawn as a disabled arrow.
            next.setBackgroundColor(Color.TRANSPARENT);
            nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
            nextImage.setVisibility(View.VISIBLE);
        }
        // Reaching or passing the last question clamps count to it and shows finish in place of
        // next. Example: with five questions, count 3 becomes 4, the text reads 5/5 and finish
        // appears.
        if (count >= (questions.size() - 1)) {
            count = (questions.size() - 1);
            next.setTextColor(Color.RED);
            next.setText(getString(R.string.submitex));
            next.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            loadFragmentsByType(count);
            finishExa.setVisibility(View.VISIBLE);
            next.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);

        } else {
            next.setText(getString(R.string.nxt));
            next.setTextColor(Color.WHITE);
            if(language.equalsIgnoreCase("english")) {
                nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
            }else{
                nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
            }
            loadFragmentsByType(count);
            finishExa.setVisibility(View.GONE);
            next.setVisibility(View.VISIBLE);
            nextImage.setVisibility(View.VISIBLE);
        }
        Log.d("Count=> ", "" + count);
        // Saved after clamping, so the stored index is at most the last question's index.
        saveTheLastQuestionPos(count);
    }

    /**
     * Shows the menu with hints only when the setting reads "true" in any case; with no settings
     * row it falls back to the menu without hints.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        try {
            if (examSetting.get(0).getShowHints().equalsIgnoreCase("true")) {
                inflater.inflate(R.menu.exam_menu, menu);
            } else {
                inflater.inflate(R.menu.exam_menu_without_hints, menu);
            }
        } catch (Exception e) {
            inflater.inflate(R.menu.exam_menu_without_hints, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.shhints:
                showHints();
                break;
            case R.id.subex:
                loadSubmitDialog();
                break;
            case R.id.ex_in:
                // Opens the exam information screen with the assignment id and course id read from
                // their sessions, and with showing set to false.
                startActivity(new Intent(getInstance(), ExamInfo.class).putExtra("id",
                        new SessionManager(getInstance(), "AssignmentId").getSessionByKey("asId"))
                        .putExtra("courseid", new SessionManager(getInstance(), "CID").getSessionByKey("cid")).putExtra("showing", false));
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Shows the current question's hint as a toast when the hint is non-empty and not the text
     * "null", and hints are not set to "false". It runs after every fragment load, so each
     * question shows its hint when it appears.
     */
    public void showHints() {
        if (!questions.get(count).getQuestion_hint().isEmpty() && !questions.get(count).getQuestion_hint().equals(null) && !questions.get(count).getQuestion_hint().equals("null") && !questions.get(count).getQuestion_hint().equals("") && !examSetting.get(0).getShowHints().equals("false")) {
            new ShowToastMessage(getInstance(), questions.get(count).getQuestion_hint());
            ShowToastMessage.showToast();
        }
    }

    /**
     * Asks for confirmation. Yes stops the beep, records "send" under "sson" in the
     * "SendSaveOrNot" session and submits; no just closes the dialog.
     */
    private void loadSubmitDialog() {
        AlertDialog.Builder commentDialog = new AlertDialog.Builder(getInstance());
        commentDialog.setMessage(getString(R.string.submitdialogmsg)).setPositiveButton(getString(R.string.y), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                stopBeep();
                new SessionManager(getInstance(), "SendSaveOrNot").createSession("sson", "send");
                submitExam();

            }
        }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });
        AlertDialog alertDialog = commentDialog.create();
        alertDialog.show();
    }


    /**
     * Submits every stored draft, and only when online; otherwise it shows a toast. The group by
     * returns one draft row per question. Each question i becomes "answers[i][question_id]" plus
     * its text entries; each part of a fillblank or matching question gets its own index after
     * those, with its own draft.
     */
    public void submitExam() {
        new Connection(this);
        if (Connection.isOnline()) {
            stopBeep();
            // A fill-in still shown writes a draft for each of its blanks, an untouched one empty.
            if (getSupportFragmentManager().findFragmentById(R.id.framecontent) instanceof FillFragment) {
                ((FillFragment) getSupportFragmentManager().findFragmentById(R.id.framecontent)).saveDrafting();
            }
            // Show-response mode without a question limit appends to the keys and values fields;
            // every other mode builds fresh local lists below.
            if (examSetting.get(0).getShowResponse().equalsIgnoreCase("true") && examSetting.get(0).getQuestionTime().equals("0")) {
                try {
                    draftTable = DB.getTheExamDrafts("where submissionId=" + sqlString(examSetting.get(0).getSubmissionId()) + " group by q_id");
                    // Sub-question entries are numbered from part, which starts just after the
                    // per-question indices. Example: with three grouped drafts and a two-blank
                    // fillblank at i = 2, its blanks become answers[3] and answers[4], and no
                    // answers[2] entry is made.
                    int part = draftTable.size();
                    // Each add uses index i in both lists, so keys and values stay paired by
                    // position; a later add at the same i pushes earlier entries to the right.
                    for (int i = 0; i < draftTable.size(); i++) {
                        if (!draftTable.get(i).getType().equalsIgnoreCase("fillblank")&&!draftTable.get(i).getType().equalsIgnoreCase("matching")) {
                            if (draftTable.get(i).getType().equalsIgnoreCase("msa")) {
                                // An msa question sends its id once, then one text entry per
                                // draft, such as answers[1][text][0] and answers[1][text][1].
                                keys.add(i, "answers[" + i + "][question_id]");
                                values.add(i, draftTable.get(i).getQ_id());
                                questionDrafts=DB.getTheExamDrafts("where q_id=" + sqlString(draftTable.get(i).getQ_id()));
                                for(int j=0;j<questionDrafts.size();j++){
                                    keys.add(i, "answers[" + i + "][text]"+"["+j+"]");
                                    values.add(i, questionDrafts.get(j).getText());
                                }
                            }else{
                                keys.add(i, "answers[" + i + "][text]");
                                values.add(i, draftTable.get(i).getText());
                                keys.add(i, "answers[" + i + "][question_id]");
                                values.add(i, draftTable.get(i).getQ_id());
                                Log.d("Answer", draftTable.get(i).getText());
                            }

                        } else {
                            // For fillblank and matching, one text and question_id pair is sent
                            // per sub-question that has a draft, using the sub-question id.
                            subQ = DB.getSubQuestionsToSolve("WHERE main_q_id=" + sqlString(draftTable.get(i).getQ_id()));
                            questionDrafts=DB.getTheExamDrafts("where q_id=" + sqlString(draftTable.get(i).getQ_id()) + " order by father_id");
                            for (int s = 0; s < subQ.size() && s < questionDrafts.size(); s++, part++) {
                                keys.add(i, "answers[" + part + "][text]");
                                values.add(i, questionDrafts.get(s).getText());
                                keys.add(i, "answers[" + part + "][question_id]");
                                values.add(i, subQ.get(s).getId());
                            }

                        }
                    }

                    // The submission id comes from the first draft. With no drafts the settings'
                    // id is used, and only the answers already sent count.
                    new ApiRequestsHelper(getInstance()).submitExam(draftTable.isEmpty() ? null : draftTable.get(0).getSubmissionId(), keys, values, examSetting.get(0).getSubmissionId());
                }catch (Exception e){

                }
            } else {
                try {

                    // Same grouping as the branch above, but built into local lists.
                    draftTable = DB.getTheExamDrafts("where submissionId=" + sqlString(examSetting.get(0).getSubmissionId()) + " group by q_id");

                    ArrayList keys = new ArrayList();
                    ArrayList<String> values = new ArrayList();
                    int part = draftTable.size();
                    for (int i = 0; i < draftTable.size(); i++) {
                        if (!draftTable.get(i).getType().equalsIgnoreCase("fillblank")&&!draftTable.get(i).getType().equalsIgnoreCase("matching")) {
                            if (draftTable.get(i).getType().equalsIgnoreCase("msa")) {
                                keys.add(i, "answers[" + i + "][question_id]");
                                values.add(i, draftTable.get(i).getQ_id());
                                questionDrafts=DB.getTheExamDrafts("where q_id=" + sqlString(draftTable.get(i).getQ_id()));
                                for(int j=0;j<questionDrafts.size();j++){
                                    keys.add(i, "answers[" + i + "][text]"+"["+j+"]");
                                    values.add(i, questionDrafts.get(j).getText());
                                }
                            }else {
                                keys.add(i, "answers[" + i + "][text]");
                                values.add(i, draftTable.get(i).getText());
                                keys.add(i, "answers[" + i + "][question_id]");
                                values.add(i, draftTable.get(i).getQ_id());
                            }

                        } else {
                            subQ = DB.getSubQuestionsToSolve("WHERE main_q_id=" + sqlString(draftTable.get(i).getQ_id()));
                            questionDrafts=DB.getTheExamDrafts("where q_id=" + sqlString(draftTable.get(i).getQ_id()) + " order by father_id");
                            for (int s = 0; s < subQ.size() && s < questionDrafts.size(); s++, part++) {
                                keys.add(i, "answers[" + part + "][text]");
                                values.add(i, questionDrafts.get(s).getText());
                                keys.add(i, "answers[" + part + "][question_id]");
                                values.add(i, subQ.get(s).getId());
                            }

                        }
                    }

                    // With no drafts, get(0) throws and the catch below takes over.
                    new ApiRequestsHelper(getInstance()).submitExam(draftTable.get(0).getSubmissionId(), keys, values, examSetting.get(0).getSubmissionId());
                } catch (Exception e) {
                    // Fallback: reloads the settings and submits with the id from the "subiD"
                    // session and no answers.
                    try{
                        Log.d("error in sub","ERROR");
                        examSetting = DB.getExamSetting();
                        draftTable = DB.getTheExamDrafts("where submissionId=" + sqlString(examSetting.get(0).getSubmissionId()));
                        new ApiRequestsHelper(getInstance()).submitExam(new SessionManager(getInstance(), "subiD").getSessionByKey("subid"), null, null, new SessionManager(getInstance(), "subiD").getSessionByKey("subid"));
                    }catch (Exception e1){

                    }

                }
            }
        } else {
            // When offline, nothing is sent and a toast shows the connection message.
            new ShowToastMessage(this, getString(R.string.con));
            ShowToastMessage.showToast();
        }

    }


    /**
     * Resets each visible child of the number strip to a transparent background and primary-colour
     * text; the cast needs every child to be a TextView.
     */
    private void clearPrevColorsInListItems() {
        for (int i = 0; i < examItemsNo.getChildCount(); i++) {
            examItemsNo.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
            TextView s = (TextView) examItemsNo.getChildAt(i);
            int c = ContextCompat.getColor(getInstance(), R.color.colorPrimary);
            s.setTextColor(c);
        }
    }

    /**
     * Highlights the child at position, an index among the visible children, with white text on
     * the primary circle; that text view is read from the child's tag.
     */
    private void changeitLastQuestion(int position) {
        clearPrevColorsInListItems();
        View v = examItemsNo.getChildAt(position);
        ((TextView) examItemsNo.getChildAt(position).getTag(R.id.no_of_items_in_exams)).setTextColor(Color.WHITE);
        v.setBackground(ContextCompat.getDrawable(this, R.drawable.circle_primary));
    }


    /**
     * Loads the settings and questions and sets up the sessions, the player and the language. It
     * must run before init(), listeners() and loadTheTimer(), which read these fields.
     */
    private void declare() {
        DB = new DBHelper(this);
        examSetting = DB.getExamSetting();
        questions = DB.getExamOrAssignmentToSolve("");
        sessionManager = new SessionManager(getInstance(), "LastQ");
        submissionids = new SessionManager(getInstance(), "subiD");
        mediaPlayer = new MediaPlayer();
        shortExam = new SessionManager(this, "shortExam");
        // Clears the short-question mark, so it starts empty each time the screen is created.
        shortExam.deleteSession();
        DeviceLanguage deviceLanguage=new DeviceLanguage();
        this.language=deviceLanguage.getDeviceLanguage();

    }

    /**
     * Fills the number strip with one item per question. The donut's max is size-1, so its
     * progress equals the index: with five questions it runs from 0 to 4 and is full on the last.
     */
    private void init() {
        examItemsNo.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        examItemsNo.setAdapter(new ExamItemAdapter(this, questions.size()));
        setTheAdapterForTheExamItems();
        progressExamQuestions.setMax(questions.size() - 1);
        progressExamQuestions.setProgress(0);
        textView.setText("1/" + questions.size());
        timerToShow.setShadowLayer(1.5f,
                1.0f, 1.0f, Color.BLACK);
    }

    /**
     * Tapping a number jumps straight to that question, with the same last-question handling as
     * nextExam(). Previous is enabled after any tap, even on the first item, because only a
     * negative count disables it. In locked mode, loadTheTimer() has disabled the strip.
     */
    private void setTheAdapterForTheExamItems() {
        examItemsNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                count = position;
                Log.d("COUNT =>", "" + count);
                examItemsNo.setItemChecked(count, true);
                progressExamQuestions.setProgress(count);
                textView.setText((count + 1) + "/" + questions.size());
                if (count >= (questions.size() - 1)) {
                    count = (questions.size() - 1);
                    next.setTextColor(Color.RED);
                    next.setText(getString(R.string.submitex));
                    loadFragmentsByType(count);
                    next.setVisibility(View.GONE);
                    nextImage.setVisibility(View.GONE);
                    finishExa.setVisibility(View.VISIBLE);
                } else {
                    next.setText(getString(R.string.nxt));
                    next.setTextColor(Color.WHITE);
                    if(language.equalsIgnoreCase("english")){
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    }else{
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    }

                    loadFragmentsByType(count);
                    finishExa.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                    nextImage.setVisibility(View.VISIBLE);
                }
                saveTheLastQuestionPos(count);
                if (count < 0) {
                    pervious.setBackgroundColor(Color.TRANSPARENT);
                    pervious.setEnabled(false);
                    if(language.equalsIgnoreCase("english")){
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowrightdisabled));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    }else{
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleftdisabled));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    }

                } else {
                    pervious.setEnabled(true);
                    if(language.equalsIgnoreCase("english")){
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                    }else{
                        pervImage.setBackground(getResources().getDrawable(R.drawable.arrowleft));
                        nextImage.setBackground(getResources().getDrawable(R.drawable.arrowright));
                    }

                }

            }
        });
    }
}
