/*
 * Shows one fill-in-the-blank exam question and keeps its typed answers both as local drafts and
 * as server submissions. declare loads the questions, exam settings and sub-questions from
 * DBHelper, and init then shows as many of the six answer fields as the question's option count.
 * Saving a blank from its dialog, or leaving it, replaces that blank's draft row, tagged m1 to m6
 * for blanks one to six; showDraftAnswers copies those rows back into the fields on create and on
 * resume. On destroy, saveDrafting rewrites the draft of each visible blank and, depending on the
 * exam settings, sends the answers through ApiRequestsHelper.
 */
package com.app.classera.solve_exam.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentSub;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity;
import com.app.classera.util.SessionManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Build instances through newInstance. The host must be MainExamAndAssignmentQuestionsActivity, or
 * instance is never set.
 */
public class FillFragment extends Fragment {
    @Bind(R.id.fil1)
    EditText blank1;
    @Bind(R.id.fil2)
    EditText blank2;
    @Bind(R.id.fil3)
    EditText blank3;
    @Bind(R.id.fil4)
    EditText blank4;
    @Bind(R.id.fil5)
    EditText blank5;
    @Bind(R.id.fil6)
    EditText blank6;
    @Bind(R.id.div1)
    ImageView div1;
    @Bind(R.id.div2)
    ImageView div2;
    @Bind(R.id.div3)
    ImageView div3;
    @Bind(R.id.div4)
    ImageView div4;
    @Bind(R.id.div5)
    ImageView div5;
    @Bind(R.id.div6)
    ImageView div6;

    /**
     * Parallel lists of request parameter names, each of the form "answer[<sub-question id>]", and
     * the matching answer texts. The handlers insert into both lists, and saveDrafting clears and
     * rebuilds them before sending.
     */
    ArrayList keys = new ArrayList();
    ArrayList values = new ArrayList();

    /**
     * Root view inflated from custom_fill_in_blank. listener makes it focusable so it can catch
     * the back key.
     */
    private View fillInBlank;
    @Bind(R.id.questiontitletxt) HtmlTextView questionTitle;

    /**
     * Assigned in onAttach only when the host is MainExamAndAssignmentQuestionsActivity. The
     * dialogs, DBHelper and SessionManager all use it as their context.
     */
    private Context instance;
    /**
     * Index into questions, read from the "pos" argument that newInstance stores.
     */
    private int position;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private ArrayList<ExamSetting> examSetting;
    private ArrayList<ExamDraft> draftTable;

    private DBHelper DB;
    /**
     * Sub-questions whose main_q_id equals this question's id. Entry i gives the parameter name
     * for blank i+1, so subQ needs one entry for each blank that is answered.
     */
    private ArrayList<ExamAndAssignmentSub> subQ;

    /**
     * Position passed to the send call. Both branches in saveDrafting leave it equal to position.
     */
    int clampedPosition;

    /**
     * Starts at 0. The dialog handlers increment it only when it is already above 0, so within
     * this class it stays 0.
     */
    int lastItem = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments such as newInstance sets. If the "pos" key is missing, position is 0.
        position = bundle.getInt("pos",0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs a second time here, after its pass in onCreateView, and sets the title and the
        // shown blanks again. The soft keyboard is then hidden for this view's window.
        init();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fillInBlank = inflater.inflate(R.layout.custom_fill_in_blank,container,false);
        ButterKnife.bind(this,fillInBlank);

        // Views must be bound before declare and init, because both read the fields. declare must
        // come before init, because init reads questions. Drafts are applied last, so they land in
        // blanks that init has already set up.
        declare();
        init();
        listener();
        showDraftAnswers();

        return fillInBlank;
    }

    /**
     * Gives each blank a handler that opens a dialog on click and a handler that saves on focus
     * loss. Both write the draft tagged m plus the blank's number. A final handler catches the
     * back key.
     */
    private void listener() {

        // Only blank1 is made non-focusable and clickable, so a tap on it goes straight to the
        // click handler's dialog.
        blank1.setFocusable(false);
        blank1.setClickable(true);

        blank1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog with its own EditText. The typed text reaches the
                // blank only when Save is pressed; closing the dialog any other way leaves the
                // blank and its draft unchanged.
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank1.setText(edittext.getText());
                        // The delete removes this question's m1 row, so the save writes its only m1 row.
                        DB.deleteExamDrafts("father_id='m1' AND q_id=" + quoteQuestionId());
                        // Unlike the focus handlers, the dialog save has no catch, so an empty
                        // examSetting or subQ throws out of the click.
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank1.getText().toString(),"m1",questions.get(position).getType());

                        // List inserts shift later entries instead of replacing one. While
                        // lastItem is 0, the newest answer goes to the front of keys and values;
                        // saveDrafting sends each blank's current text instead.
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(0).getId()+"]");
                            values.add(++lastItem,blank1.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(0).getId()+"]");
                            values.add(lastItem,blank1.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });

        // When blank1 loses focus, its text replaces the m1 draft and its pair is inserted at
        // index 0 of keys and values. Any exception is swallowed, so the focus change still
        // completes.
        blank1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m1' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank1.getText().toString(),"m1",questions.get(position).getType());
                        keys.add(0,"answer["+subQ.get(0).getId()+"]");
                        values.add(0,blank1.getText().toString());
                    } catch (Exception e) {

                    }
                }
            }
        });
        blank2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m2' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank2.getText().toString(),"m2",questions.get(position).getType());
                        // The draft is saved before the list insert. If keys holds fewer than one
                        // entry, add at index 1 throws and the catch swallows it, but the draft
                        // row is already kept.
                        keys.add(1,"answer["+subQ.get(1).getId()+"]");
                        values.add(1,blank2.getText().toString());
                    } catch (Exception e) {

                    }
                }
            }
        });

        blank2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank2.setText(edittext.getText());
                        DB.deleteExamDrafts("father_id='m2' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank2.getText().toString(),"m2",questions.get(position).getType());
                        // Example: a blank1 save followed by a blank2 save leaves blank2's pair at
                        // index 0 and blank1's pair at index 1 in both lists.
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(1).getId()+"]");
                            values.add(++lastItem,blank2.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(1).getId()+"]");
                            values.add(lastItem,blank2.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });
        blank3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m3' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank3.getText().toString(),"m3",questions.get(position).getType());
                        // add at index 2 needs at least two entries already in each list;
                        // otherwise only the draft is kept.
                        keys.add(2,"answer["+subQ.get(2).getId()+"]");
                        values.add(2,blank3.getText().toString());
                    } catch (Exception e) {

                    }
                }
            }
        });
        blank3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank3.setText(edittext.getText());
                        DB.deleteExamDrafts("father_id='m3' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank3.getText().toString(),"m3",questions.get(position).getType());
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(2).getId()+"]");
                            values.add(++lastItem,blank3.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(2).getId()+"]");
                            values.add(lastItem,blank3.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });
        blank4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m4' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank4.getText().toString(),"m4",questions.get(position).getType());
                        keys.add(3,"answer["+subQ.get(3).getId()+"]");
                        values.add(3,blank4.getText().toString());
                    } catch (Exception e) {

                    }
                }
            }
        });
        blank4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank4.setText(edittext.getText());
                        DB.deleteExamDrafts("father_id='m4' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank4.getText().toString(),"m4",questions.get(position).getType());
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(3).getId()+"]");
                            values.add(++lastItem,blank4.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(3).getId()+"]");
                            values.add(lastItem,blank4.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });

        blank5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m5' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank5.getText().toString(),"m5",questions.get(position).getType());
                        keys.add(4,"answer["+subQ.get(4).getId()+"]");
                        values.add(4,blank5.getText().toString());
                    } catch (Exception e) {

                    }
                }
            }
        });
        blank5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank5.setText(edittext.getText());
                        DB.deleteExamDrafts("father_id='m5' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank5.getText().toString(),"m5",questions.get(position).getType());
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(4).getId()+"]");
                            values.add(++lastItem,blank5.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(4).getId()+"]");
                            values.add(lastItem,blank5.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });

        blank6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);

                final EditText edittext= new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        edittext.getText();
                        blank6.setText(edittext.getText());
                        DB.deleteExamDrafts("father_id='m6' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank6.getText().toString(),"m6",questions.get(position).getType());
                        if(lastItem >0){
                            keys.add(++lastItem,"answer["+subQ.get(5).getId()+"]");
                            values.add(++lastItem,blank6.getText().toString());
                        }else {
                            keys.add(lastItem,"answer["+subQ.get(5).getId()+"]");
                            values.add(lastItem,blank6.getText().toString());
                        }
                    }
                });
                alert.show();
            }
        });
        blank6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    try {
                        DB.deleteExamDrafts("father_id='m6' AND q_id=" + quoteQuestionId());
                        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId()
                                ,blank6.getText().toString(),"m6",questions.get(position).getType());
                        // add at index 5 needs at least five entries already in each list;
                        // otherwise only the draft is kept.
                        keys.add(5,"answer["+subQ.get(5).getId()+"]");
                        values.add(5,blank6.getText().toString());
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The root must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        fillInBlank.setFocusableInTouchMode(true);
        fillInBlank.requestFocus();
        fillInBlank.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Both the down and up events return true, so the default back handling does
                    // not run for them. ExamInfo opens only on release, once per press.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // ExamInfo receives the course and assignment ids read from SessionManager as
                    // the extras courseid and id.
                    startActivity(new Intent(instance, ExamInfo.class)
                            .putExtra("courseid",new SessionManager(instance, "CID").getSessionByKey("cid"))
                            .putExtra("id",new SessionManager(instance, "AssignmentId").getSessionByKey("asId")));
                    return true;
                }
                return false;
            }
        });
    }

    private void init() {

        // Remote images in the title HTML load through HtmlHttpImageGetter, which is bound to the
        // title view.
        questionTitle.setHtml(questions.get(position).getText(), new HtmlHttpImageGetter(questionTitle));

        EditText[] arr = {blank1,blank2,blank3,blank4,blank5,blank6};
        ImageView[] arrayOfDiv = {div1, div2, div3, div4, div5, div6};
        // The option count, parsed from text, is the number of blanks shown. It must be an integer
        // no greater than 6: a non-number throws NumberFormatException, and a value above 6
        // indexes past the arrays. Example: "3" shows fields one to three with hints ending #1, #2
        // and #3, plus the first three dividers; this method does not touch the others.
        for (int i=0;i<Integer.parseInt(questions.get(position).getOptions());i++){
            arr[i].setVisibility(View.VISIBLE);
            arrayOfDiv[i].setVisibility(View.VISIBLE);
            arr[i].setHint(getString(R.string.blank)+"#"+(i+1));
        }
    }

    /**
     * Loads this fragment's state from the local database, using only the first entry of
     * examSetting. The subQ query must run after questions is assigned, because quoteQuestionId
     * reads questions.get(position).
     */
    private void declare() {
        DB = new DBHelper(instance);
        questions = DB.getExamOrAssignmentToSolve("");
        examSetting = DB.getExamSetting();
        subQ = DB.getSubQuestionsToSolve("WHERE main_q_id="+quoteQuestionId());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves instance null, and the DBHelper, dialogs and session reads then
        // receive null.
        if (context instanceof MainExamAndAssignmentQuestionsActivity) {
            instance = context;
        }
    }

    /**
     * Stores the question index under "pos", the key onCreate reads. Creating the fragment
     * directly skips the arguments onCreate needs.
     */
    public static FillFragment newInstance(int index) {
        FillFragment f = new FillFragment();

        Bundle b = new Bundle();
        b.putInt("pos", index);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the stored drafts again each time the fragment resumes.
        showDraftAnswers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Draft writing and sending are tied to destruction, so leaving the fragment without
        // destroying it sends nothing from here.
        saveDrafting();

    }

    /**
     * Runs delete-then-save for each visible blank, so each tag holds one row with the blank's
     * final text, even for blanks whose handlers never ran.
     */
    public void saveDrafting(){
        if(blank1.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m1' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank1.getText().toString(), "m1", questions.get(position).getType());
        }

        if(blank2.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m2' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank2.getText().toString(), "m2", questions.get(position).getType());
        }

        if(blank3.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m3' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank3.getText().toString(), "m3", questions.get(position).getType());
        }

        if(blank4.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m4' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank4.getText().toString(), "m4", questions.get(position).getType());
        }

        if(blank5.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m5' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank5.getText().toString(), "m5", questions.get(position).getType());
        }

        if(blank6.getVisibility() == View.VISIBLE) {
            DB.deleteExamDrafts("father_id='m6' AND q_id=" + quoteQuestionId());
            DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId()
                    , blank6.getText().toString(), "m6", questions.get(position).getType());
        }

        // Each visible blank's current text is sent, not the pairs the handlers queued as it changed.
        EditText[] arr = {blank1,blank2,blank3,blank4,blank5,blank6};
        keys.clear();
        values.clear();
        // The loop stops at the first hidden blank. init shows blanks from the first one onward,
        // so this covers every blank it showed. subQ must have an entry for each of them.
        for (int i = 0; i < arr.length && arr[i].getVisibility() == View.VISIBLE; i++) {
            keys.add("answer[" + subQ.get(i).getId() + "]");
            values.add(arr[i].getText().toString());
        }

        // Answers are sent when ShowResponse is "true" and QuestionTime is "0", or whenever
        // QuestionTime is not "0". When QuestionTime is "0" and ShowResponse is anything else,
        // nothing is sent and the answers stay only as drafts.
        if(examSetting.get(0).getShowResponse().equalsIgnoreCase("true")
                && examSetting.get(0).getQuestionTime().equals("0")) {
            // draftTable.get(0) needs at least one draft row for this question. When blank1 is
            // visible, the save above guarantees one. The q_id and submission id sent are taken
            // from that first row.
            draftTable = DB.getTheExamDrafts("where q_id=" + quoteQuestionId());
            // Either branch gives position. When position is the last index, size minus one equals
            // it. Example: with 5 questions, position 4 gives 4 and position 2 gives 2.
            if(questions.size()-1 == position){
                clampedPosition = questions.size()-1;
            }else {
                clampedPosition = position;
            }
            Log.d("ccc",""+ clampedPosition);
            new ApiRequestsHelper(getActivity())
                    .sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId()
                            , "X", keys, values,clampedPosition);

        }else if(!examSetting.get(0).getQuestionTime().equals("0")){
            // Same lookup and send as above; again at least one draft row must exist.
            draftTable = DB.getTheExamDrafts("where q_id=" + quoteQuestionId());
            if(questions.size()-1 == position){
                clampedPosition = questions.size()-1;
            }else {
                clampedPosition = position;
            }
            Log.d("ccc",""+ clampedPosition);
            new ApiRequestsHelper(getActivity())
                    .sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId()
                            , "X", keys, values,clampedPosition);
        }
    }

    /**
     * sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the
     * filters built with it compare q_id to a quoted literal; for example, 42 becomes '42'.
     */
    private String quoteQuestionId() {
        return DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id()));
    }

    /**
     * Called from onCreateView and onResume. An empty result leaves the fields as they are.
     */
    public void showDraftAnswers(){
        draftTable = DB.getTheExamDrafts("where q_id=" + quoteQuestionId());
        if(!draftTable.isEmpty()) {
            EditText[] arr = {blank1,blank2,blank3,blank4,blank5,blank6};
            // Every save in this class first deletes by father_id and q_id, leaving at most one row
            // per tag m1..m6. More than six rows would index past arr.
            for (int i=0;i<draftTable.size();i++) {
                // A row is applied only when its tag matches its index. Example: if the first row
                // returned is tagged m2, its text goes into no field.
                if (draftTable.get(i).getFatherId().equalsIgnoreCase("m" + (i + 1))) {
                    arr[i].setText(draftTable.get(i).getText());
                }
            }
        }
    }

    /**
     * Html.ImageGetter that decodes inline base64 images at once and fetches other sources in the
     * background, redrawing container when they arrive.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context c;
        View container;

        /***
         * Construct the URLImageParser; the container is refreshed once a remote image arrives
         */
        public URLImageParser(View container, Context c) {
            this.c = c;
            this.container = container;
        }

        @Override
        public Drawable getDrawable(String source) {
            Drawable d = null;
            // matches tests the whole string, so only a source that starts with data:image and
            // contains base64 takes the decode path. Any other source is fetched as a URL.
            if (source.matches("data:image.*base64.*")) {
                //this is an embedded image in the "HTML" as a base64 string. We intercept it and handle it appropriately
                String base_64_source = source.replaceAll("data:image.*base64", "");
                // The pattern is greedy, so everything up to the last "base64" in the source is
                // removed before decoding.
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                d = new BitmapDrawable(c.getResources(), bmp);
                // Bounds are set to the bitmap's intrinsic size so the image is laid out at that
                // size.
                d.setBounds(0, 0, d.getIntrinsicWidth() + 0, d.getIntrinsicHeight() + 0);
            } else {
                // Html needs a drawable at once, so an empty placeholder is returned and filled in
                // later. Until then it has zero-size bounds and draws nothing.
                URLDrawable urlDrawable = new URLDrawable();
                ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
                asyncTask.execute(source);
                d = urlDrawable;
            }
            return d;
        }

        /***
         * Async Task to download html image
         */
        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                // Runs off the main thread, so the network fetch does not block the UI.
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // set the correct bound according to the result from HTTP call
                try {
                    // Runs on the main thread. A null result throws here, and the catch leaves the
                    // placeholder empty. Otherwise the placeholder takes the image's size and the
                    // image itself, and container is invalidated so it redraws.
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
                    urlDrawable.drawable = result;
                    URLImageParser.this.container.invalidate();
                } catch (Exception e) {
                }
            }

            /***
             * Get the Drawable from URL
             */
            public Drawable fetchDrawable(String urlString) {
                // Any failure makes this method return null, including createFromStream returning
                // null and setBounds then throwing. The finally block closes the stream on every
                // path.
                Drawable drawable = null;
                InputStream is = null;
                try {
                    is = (InputStream) new URL(urlString).getContent();
                    drawable = Drawable.createFromStream(is, "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    return null;
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                return drawable;
            }
        }

    }

    /**
     * Placeholder whose draw passes through to the wrapped drawable once onPostExecute sets it;
     * before that it draws nothing.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
