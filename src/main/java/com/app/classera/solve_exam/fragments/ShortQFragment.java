/*
 * Shows one short-answer exam question and keeps the typed answer as a local draft, which it also
 * sends to the server under some exam settings. The question list and settings are loaded from the
 * database when the view is created, and the argument "pos" picks which question this page shows.
 * Answers are entered through a dialog. saveAnswers writes them to the draft on Save and again on
 * destroy, and the field is refilled from the draft on creation and on each resume. The back key
 * leaves for the exam info screen. Nested classes turn HTML image sources, either inline base64 or
 * remote URLs, into drawables.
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
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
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

public class ShortQFragment extends Fragment {

    @Bind(R.id.questiontitletxt)
    HtmlTextView questionTitle;

    @Bind(R.id.shortanswerqtxt)
    EditText shortAnswerValue;

    @Bind(R.id.main_short_lay)
    LinearLayout mainLayout;

    /**
     * Set by saveAnswers just before each send to the server.
     */
    int questionIndex;
    private View shortQ;
    private ArrayList<ExamSetting> examSetting;
    private ArrayList<ExamDraft> draftTable;
    private int position;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private DBHelper DB;
    /**
     * Host context. It is only set when the host is MainExamAndAssignmentQuestionsActivity, and
     * declare and the dialog depend on it, so the fragment must be hosted there.
     */
    private Context instance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page index into questions, as stored by newInstance; it is 0 if the argument is absent.
        position = getArguments().getInt("pos", 0);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView already ran init, so this renders the title a second time once the activity
        // exists.
        init();
    }

    private void init() {
        // Renders the question text as HTML, and HtmlHttpImageGetter loads any images in it over
        // HTTP.
        questionTitle.setHtml(questions.get(position).getText(), new HtmlHttpImageGetter(questionTitle));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        shortQ = inflater.inflate(R.layout.fragment_shortq, container, false);
        ButterKnife.bind(this, shortQ);
        // Must run before init, showDraftAnswers and any save, which read questions, DB and
        // examSetting.
        declare();

        init();

        listener();
        // Fills the field from a saved draft, so a revisited page shows the earlier answer.
        showDraftAnswers();

        // Tapping the field opens a dialog with its own EditText. Only Save copies that text into
        // the field and saves it, so dismissing the dialog leaves the answer unchanged.
        shortAnswerValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(instance);
                final EditText edittext = new EditText(instance);
                alert.setMessage(instance.getString(R.string.entr_ur_answer));

                alert.setView(edittext);

                alert.setPositiveButton(instance.getString(R.string.save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        edittext.getText();
                        shortAnswerValue.setText(edittext.getText());
                        // Persists the answer as soon as Save is pressed, rather than waiting for
                        // onDestroy.
                        saveAnswers();
                    }
                });

                alert.show();
            }
        });

        return shortQ;
    }

    private void listener() {
        shortQ.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down events are consumed, and the screen change happens once, on
                    // release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Opens exam info as a fresh task and clears the current one. It passes the
                    // course id and the assignment id, each read from its own session store.
                    startActivity(new Intent(instance, ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("courseid", new SessionManager(instance, "CID").getSessionByKey("cid")).putExtra("id", new SessionManager(instance, "AssignmentId").getSessionByKey("asId")));
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Writes the current field text as this question's draft and may then push it to the server.
     * The answer is sent when the question is timed (questionTime is not "0"), or when it is
     * untimed and showResponse is "true". An untimed question with any other showResponse only
     * updates the local draft. Needs at least one ExamSetting row.
     */
    public void saveAnswers() {


        // Deletes this question's earlier draft rows first. sqlEscapeString quotes the id before
        // it goes into the where clause.
        DB.deleteExamDrafts("q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId(), shortAnswerValue.getText().toString(), "", questions.get(position).getType());

        //får att sende saves svaren til server hver gang en question endres //hvis hva som fins i serveren
        if (examSetting.get(0).getShowResponse().equalsIgnoreCase("true") && examSetting.get(0).getQuestionTime().equals("0")) {
            // Both branches give position: with 5 questions and position 4, size minus 1 is also
            // 4.
            if (questions.size() - 1 == position) {
                questionIndex = questions.size() - 1;
            }else
                questionIndex=position;
            // Reads the draft back so that the server call uses the stored question and submission
            // ids.
            draftTable = DB.getTheExamDrafts("where q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));

            new ApiRequestsHelper(getActivity()).sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId(), shortAnswerValue.getText().toString(), null, null, questionIndex);
            Log.d("short", "X");

            //hvis har time på questions draft-save skal sendes til server
        } else if (!examSetting.get(0).getQuestionTime().equals("0")) {
            if (questions.size() - 1 == position) {
                questionIndex = questions.size() - 1;
            }else
                questionIndex=position;
            draftTable = DB.getTheExamDrafts("where q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
            new ApiRequestsHelper(getActivity()).sendAnswersQuestionByQuestion(draftTable.get(0).getQ_id(), draftTable.get(0).getSubmissionId(), shortAnswerValue.getText().toString(), null, null, questionIndex);
            Log.d("short", "X");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves once more when the fragment is destroyed, rewriting the draft with whatever the
        // field holds.
        saveAnswers();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refills the field from the draft each time the page returns to the foreground.
        showDraftAnswers();
    }

    /**
     * Uses only the first matching draft row. An empty stored text leaves the field as it is
     * rather than clearing it.
     */
    public void showDraftAnswers() {
        draftTable = DB.getTheExamDrafts("where q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
        if (!draftTable.isEmpty()) {
            String text = draftTable.get(0).getText();
            if (!text.isEmpty()) {
                shortAnswerValue.setText(text);
            }
        }
    }

    private void declare() {
        DB = new DBHelper(instance);
        // An empty filter loads the full question list, and position indexes into it.
        questions = DB.getExamOrAssignmentToSolve("");
        examSetting = DB.getExamSetting();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainExamAndAssignmentQuestionsActivity) {
            instance = context;
        }
    }

    /**
     * The page index travels as the argument "pos", so onCreate can read it again when the
     * fragment is re-created.
     */
    public static ShortQFragment newInstance(int pos) {
        ShortQFragment shortQFragment = new ShortQFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        shortQFragment.setArguments(bundle);
        return shortQFragment;
    }

    /**
     * Html.ImageGetter for img sources. A base64 data URI is decoded at once; any other source
     * comes back as an empty URLDrawable that a background download fills in later.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context context;
        View container;

        public URLImageParser(View t, Context c) {
            this.context = c;
            this.container = t;
        }

        public Drawable getDrawable(String source) {
            Drawable drawable;
            //for 64base
            if (source.matches("data:image.*base64.*")) {
                // The greedy pattern strips everything up to the last "base64", and only what
                // follows is passed to Base64.decode.
                String base_64_source = source.replaceAll("data:image.*base64", "");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Gives the image its natural pixel size as bounds.
                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
            } else {
                //for server link
                URLDrawable urlDrawable = new URLDrawable();

                // get the actual source
                ImageGetterAsyncTask asyncTask =
                        new ImageGetterAsyncTask(urlDrawable);

                // Returns before the download finishes. Until onPostExecute fills it, the
                // placeholder has zero bounds and draws nothing.
                asyncTask.execute(source);

                // return reference to URLDrawable which will asynchronously load the image specified in the src tag
                drawable = urlDrawable;
            }
            return drawable;
        }

        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask(URLDrawable d) {
                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                // A failed fetch returns null, so getIntrinsicWidth throws, and the catch leaves
                // the placeholder empty.
                try {
                // set the correct bound according to the result from HTTP call
                urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

                // change the reference of the current drawable to the result from the HTTP call
                urlDrawable.drawable = result;

                // redraw the image by invalidating the container
                URLImageParser.this.container.invalidate();
                } catch (Exception e) {
                }
            }

            /***
             * Get the Drawable from URL
             */
            public Drawable fetchDrawable(String urlString) {
                InputStream is = null;
                // The content of the URL is cast to InputStream. Any exception, including a
                // content type that is not a stream, makes the method return null.
                try {
                    is = (InputStream) new URL(urlString).getContent();
                    Drawable drawable = Drawable.createFromStream(is, "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                    return drawable;
                } catch (Exception e) {
                    return null;
                } finally {
                    // The stream is closed on every path, and errors from close are ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Placeholder handed to the text view before the image exists. draw delegates to drawable once
     * it is set and draws nothing before that.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
