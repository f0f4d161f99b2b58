/*
 * Shows one matching question from the local exam database as up to six sub-question rows, each
 * paired with a spinner of answer options, and stores every spinner choice as a draft row.
 * onAttach supplies the context and onCreate reads the question position. onCreateView then binds
 * the views and runs declare, init and linstener in that order: declare loads the question,
 * options, sub-questions and drafts; init fills the rows and restores saved choices; linstener
 * wires the back key and the six spinners. Each spinner saves under father_id 1 to 6 for the
 * current q_id, and on reopening the drafts are read back in father_id order to set each spinner's
 * position. The inner image getter and drawable load inline base64 or remote images for HTML text.
 */
package com.app.classera.solve_exam.fragments;

import android.content.Context;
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
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentSub;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity;
import com.app.classera.util.ArrayUtil;
import com.app.classera.util.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Shows a matching question and stores the selected answers as drafts.
 */
public class MatchingFragment extends Fragment {
    /**
     * The inflated root view; linstener attaches the back-key handler to it.
     */
    private View matchingView;


    @Bind(R.id.matchlayou1)
    LinearLayout matchingLayout1;
    @Bind(R.id.matchlayou2)
    LinearLayout matchingLayout2;
    @Bind(R.id.matchlayou3)
    LinearLayout matchingLayout3;
    @Bind(R.id.matchlayou4)
    LinearLayout matchingLayout4;
    @Bind(R.id.matchlayou5)
    LinearLayout matchingLayout5;
    @Bind(R.id.matchlayou6)
    LinearLayout matchingLayout6;

    @Bind(R.id.numofq1)
    TextView numberOfOption1;
    @Bind(R.id.optiontxt1)
    TextView optionText1;
    @Bind(R.id.matchingop1)
    Spinner matchingOptions1;

    @Bind(R.id.numofq2)
    TextView numberOfOption2;
    @Bind(R.id.optiontxt2)
    TextView optionText2;
    @Bind(R.id.matchingop2)
    Spinner matchingOptions2;

    @Bind(R.id.numofq3)
    TextView numberOfOption3;
    @Bind(R.id.optiontxt3)
    TextView optionText3;
    @Bind(R.id.matchingop3)
    Spinner matchingOptions3;

    @Bind(R.id.numofq4)
    TextView numberOfOption4;
    @Bind(R.id.optiontxt4)
    TextView optionText4;
    @Bind(R.id.matchingop4)
    Spinner matchingOptions4;

    @Bind(R.id.numofq5)
    TextView numberOfOption5;
    @Bind(R.id.optiontxt5)
    TextView optionText5;
    @Bind(R.id.matchingop5)
    Spinner matchingOptions5;

    @Bind(R.id.numofq6)
    TextView numberOfOption6;
    @Bind(R.id.optiontxt6)
    TextView optionText6;
    @Bind(R.id.matchingop6)
    Spinner matchingOptions6;

    @Bind(R.id.questiontitletxt)
    HtmlTextView questionTitle;

    /**
     * Assigned only in onAttach, and only when the host is MainExamAndAssignmentQuestionsActivity;
     * declare, the spinner adapters and the back-key intent all use it.
     */
    private Context instance;
    /**
     * Every question returned for an empty filter; position indexes into this list, so it must be
     * within the list's size.
     */
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private ArrayList<ExamSetting> examSetting;
    private DBHelper DB;
    /**
     * Passed as the first argument to ArrayUtil.connectTwoArrayTogther both in declare and in
     * getThePos, so the spinner list and the lookup list are built the same way and their
     * positions agree.
     */
    private String[] array1 = {""};

    /**
     * Option texts parsed from the question string in declare.
     */
    private String[] items;
    /**
     * The list every spinner shows; a draft's position is its index in this list.
     */
    private String[] itemsToShow;
    private int itemNumber;
    private ArrayList<ExamAndAssignmentSub> subQ;
    private String[] sub;
    Spinner[] arrayOfSpinners;
    private int position;
    private String qId;
    private ArrayList<ExamDraft> draftTable;
    /**
     * One spinner position per draft row, in father_id order; filled by getThePos only when drafts
     * exist, otherwise left null.
     */
    int[] arrayOfIndeses ;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to question 0 when the argument is missing; newInstance is what stores "pos".
        position = getArguments().getInt("pos", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        matchingView = inflater.inflate(R.layout.fragment_matching, container, false);
        // ButterKnife fills the view fields here, and init and linstener read them, so binding
        // comes first. declare must also run before init, because init needs questions, subQ,
        // itemsToShow and the drafts that declare loads.
        ButterKnife.bind(this, matchingView);
        declare();
        init();
        linstener();

        return matchingView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the view; the window token lets the keyboard be hidden for this window.
        imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
    }

    private void linstener() {
        // The root must be focusable and focused to receive key events; otherwise the back-key
        // listener below never fires.
        matchingView.setFocusableInTouchMode(true);
        matchingView.requestFocus();
        matchingView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key replaces the task stack with ExamInfo, passing the course id and
                // assignment id read from the SessionManager stores named CID and AssignmentId.
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    // The down event is consumed without acting, so the activity starts once, on
                    // release, and the default back handling never runs.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // handle back button
                    startActivity(new Intent(instance, ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("courseid", new SessionManager(instance, "CID").getSessionByKey("cid"))
                            .putExtra("id", new SessionManager(instance, "AssignmentId").getSessionByKey("asId")));

                    return true;
                }
                // Any other key returns false so it reaches the default handling.
                return false;
            }
        });
        matchingOptions1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The draft stores the option text, not its index; getThePos later turns the text
                // back into a position with indexOf.
                String text = (String) adapterView.getItemAtPosition(i);
                // Removes this question's earlier row for this spinner before saving, so this path
                // keeps one draft row per father id and q_id. The examSetting list must not be
                // empty, or get(0) throws.
                DB.deleteExamDrafts("father_id='1' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "1", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same delete-then-save as spinner 1, keyed by father_id '2'; spinners 3 to 6 follow the
        // same pattern with '3' to '6'.
        matchingOptions2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = (String) adapterView.getItemAtPosition(i);
                DB.deleteExamDrafts("father_id='2' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "2", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        matchingOptions3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = (String) adapterView.getItemAtPosition(i);
                DB.deleteExamDrafts("father_id='3' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "3", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        matchingOptions4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = (String) adapterView.getItemAtPosition(i);
                DB.deleteExamDrafts("father_id='4' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "4", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        matchingOptions5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = (String) adapterView.getItemAtPosition(i);
                DB.deleteExamDrafts("father_id='5' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "5", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        matchingOptions6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String text = (String) adapterView.getItemAtPosition(i);
                DB.deleteExamDrafts("father_id='6' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), text,
                        "6", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * This method shows the needed layouts for the sub questions of the current question
     */
    private void init() {
        // questions and position come from declare, so init must not run before it.
        questionTitle.setHtml(questions.get(position).getText(), new HtmlHttpImageGetter(questionTitle));
        // The four arrays line the rows up by index: index i addresses the label, text, spinner
        // and container of row i+1.
        TextView[] arrayOfNumberOfOptions = {numberOfOption1, numberOfOption2, numberOfOption3,
                numberOfOption4, numberOfOption5, numberOfOption6};

        TextView[] arrayOfOptionText = {optionText1, optionText2, optionText3, optionText4, optionText5,
                optionText6};

        Spinner[] arrayOfSpinners = {matchingOptions1, matchingOptions2, matchingOptions3,
                matchingOptions4, matchingOptions5, matchingOptions6};

        LinearLayout[] arrayOfMatchingLayouts = {matchingLayout1, matchingLayout2,
                matchingLayout3, matchingLayout4,
                matchingLayout5, matchingLayout6};

        try {
            // Only the first subQ.size() rows are made visible and filled; later rows keep the
            // visibility the layout file gives them. With more than six sub-questions, indexing
            // past the arrays throws and the catch ends the loop after row 6.
            for (int i = 0; i < subQ.size(); i++) {
                arrayOfMatchingLayouts[i].setVisibility(View.VISIBLE);
                // Labels are 1-based: i = 0 shows "1" and i = 2 shows "3".
                arrayOfNumberOfOptions[i].setText(+(i + 1) + "");
                // Parentheses are stripped from the sub-question text, so "(Paris)" shows as
                // "Paris", the same stripping declare applies to the options.
                arrayOfOptionText[i].setText(subQ.get(i).getText().replace("(", "")
                        .replace(")", ""));
                // Each visible spinner gets its own adapter over the same itemsToShow list, so a
                // given list position means the same option in every row.
                arrayOfSpinners[i].setAdapter(new ArrayAdapter(instance, android.R.layout.simple_spinner_dropdown_item,
                        itemsToShow));

            }

        } catch (Exception e) {
        }
        // Runs last so the adapters already exist when selections are restored from the drafts.
        loadTheDraftAnswers();
    }

    private void loadTheDraftAnswers() {
        // With no drafts, arrayOfIndeses was never created, so this check keeps the loop below
        // from reading a null array.
        if (!draftTable.isEmpty()) {


            Spinner[] arrayOfSpinnes = {matchingOptions1, matchingOptions2, matchingOptions3,
                    matchingOptions4, matchingOptions5, matchingOptions6};
            // Runs once per draft row, so it relies on at most six rows, one per father_id, which
            // the spinners' delete-then-save keeps for this q_id.
            for (int i = 0; i < arrayOfIndeses.length; i++) {
                // Draft row i goes to spinner i; declare reads the drafts in father_id order.
                arrayOfSpinnes[i].setSelection(arrayOfIndeses[i]);
            }
        }
    }

    /**
     * Loads everything the view needs through DBHelper. questions.get(position) is read several
     * times, so position must be valid for the list returned by getExamOrAssignmentToSolve("").
     */
    private void declare() {
        DB = new DBHelper(instance);
        questions = DB.getExamOrAssignmentToSolve("");
        examSetting = DB.getExamSetting();
        // Options arrive as one string: parentheses are removed, then the rest is split on "%".
        // For example, "(Red)%(Blue)%(Green)" becomes "Red%Blue%Green" and then the items Red,
        // Blue, Green. The pattern "(%)" is a regex group around "%", so the split is on "%"
        // alone.
        items = questions.get(position).getOptions()
                .replace("(", "")
                .replace(")", "").split("(%)");
        itemsToShow = ArrayUtil.connectTwoArrayTogther(array1, items);
        // Sub-questions are selected by the main question's q_id; their count decides how many
        // rows init shows.
        subQ = DB.getSubQuestionsToSolve("WHERE main_q_id='" +
                questions.get(position).getQ_id() + "'");
        // The number of parsed options; for the example above this is 3.
        itemNumber = items.length;
        examSetting = DB.getExamSetting();
        qId = questions.get(position).getQ_id();
        // Drafts are read only for this question's id, in their spinners' order.
        draftTable = DB.getTheExamDrafts("where q_id='" + questions.get(position).getQ_id() + "' order by father_id");
        //if the draft is not empty, get the positions of the spinners from it
        if (!draftTable.isEmpty()) {
            // Positions are worked out here, before init sets the adapters, and applied later in
            // loadTheDraftAnswers.
            getThePos();
        }
    }

    /**
     * Turns each draft's saved text back into a spinner position. The list is rebuilt with the
     * same call and inputs as itemsToShow, so an index found here is that text's position in every
     * spinner. For example, a draft whose text sits at index 2 of that list stores 2 for its row.
     * A text not present in the list gets indexOf's -1.
     */
    private void getThePos() {
        String[] arrayOfDraftAnswers = new String[draftTable.size()];
        String[] newAnswers = ArrayUtil.connectTwoArrayTogther(array1, items);
        arrayOfIndeses = new int[draftTable.size()];
        for (int i = 0; i < draftTable.size(); i++) {
            arrayOfDraftAnswers[i] = draftTable.get(i).getText();
            int index = Arrays.asList(newAnswers).indexOf(draftTable.get(i).getText());
            arrayOfIndeses[i] = index;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this host activity sets instance, so declare, init and the back-key handler depend
        // on the fragment being attached to it.
        if (context instanceof MainExamAndAssignmentQuestionsActivity)
            instance = context;
    }

    /**
     * Creates the fragment for question index index; onCreate reads the value back under the key
     * "pos".
     */
    public static MatchingFragment newInstance(int index) {
        MatchingFragment myFragment = new MatchingFragment();

        Bundle args = new Bundle();
        args.putInt("pos", index);
        myFragment.setArguments(args);

        return myFragment;
    }

//returns the images inside the html
    public class URLImageParser implements Html.ImageGetter {
        /**
         * context supplies resources for decoded bitmaps; container is invalidated once a remote
         * image arrives.
         */
        Context context;
        View container;

        /**
         * Construct the URLImageParser which will execute AsyncTask and refresh the container
         * @param container view to invalidate once an image is loaded
         * @param context context used for the resources
         */
        public URLImageParser(View container, Context context) {
            this.context = context;
            this.container = container;
        }

        /**
         * Must return a drawable at once: inline data images are decoded now, and any other source
         * gets an empty placeholder that is filled later.
         */
        @Override
        public Drawable getDrawable(String source) {
            Drawable d;
            // A source counts as inline when it contains "data:image" followed somewhere by
            // "base64".
            if (source.matches("data:image.*base64.*")) {
                // The greedy pattern removes everything from "data:image" through the last
                // "base64", and what remains is passed to Base64.decode.
                String base_64_source = source.replaceAll("data:image.*base64", "");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                d = new BitmapDrawable(context.getResources(), bitmap);
                // Bounds come from the bitmap's intrinsic size, so the image is laid out at its
                // natural size.
                d.setBounds(0, 0, 0 + d.getIntrinsicWidth(), 0 + d.getIntrinsicHeight());
            } else {
                // The placeholder starts with no inner drawable and empty bounds, so it takes no
                // space and draws nothing until the task fills it.
                URLDrawable urlDrawable = new URLDrawable();

                // get the actual source
                ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);

                // The download runs off the main thread; onPostExecute later fills this same
                // placeholder object, which is why it is returned before the image exists.
                asyncTask.execute(source);

                // return reference to URLDrawable where I will change with actual image from
                // the src tag
                d = urlDrawable;

            }
            return d;
        }

        /**
         * Keeps the placeholder it must fill: doInBackground fetches the image, and onPostExecute
         * swaps the result in on the main thread.
         */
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
                // set the correct bound according to the result from HTTP call
                try {
                    // A failed fetch yields null, so getIntrinsicWidth throws here and the catch
                    // leaves the placeholder empty and the container not redrawn.
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
                    // change the reference of the current drawable to the result
                    // from the HTTP call
                    urlDrawable.drawable = result;

                    // redraw the image by invalidating the container
                    URLImageParser.this.container.invalidate();
                } catch (Exception e) {
                }
            }

            /**
             * Get the Drawable from URL
             */
            public Drawable fetchDrawable(String urlString) {
                // Returns null on any failure while fetching or decoding, and the finally block
                // closes the stream whether or not decoding succeeded.
                Drawable drawable = null;
                InputStream is = null;
                try {
                    is = fetch(urlString);
                    // createFromStream can return null for data it cannot decode; the setBounds
                    // call then throws, and the catch turns that into a null result.
                    drawable = Drawable.createFromStream(is, "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
                            + drawable.getIntrinsicHeight());
                } catch (Exception e) {
                    drawable = null;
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

            private InputStream fetch(String urlString) throws MalformedURLException, IOException {
                URL url = new URL(urlString);
                // The cast throws ClassCastException if getContent returns something other than an
                // InputStream; fetchDrawable's catch turns that into null.
                return (InputStream) url.getContent();
            }
        }
    }

    /**
     * Placeholder handed to the HTML text before its image exists; it draws nothing until its
     * inner drawable is assigned.
     */
    public class URLDrawable extends BitmapDrawable {
        /**
         * Assigned by ImageGetterAsyncTask.onPostExecute on the main thread and read in draw.
         */
        protected Drawable drawable;

        /**
         * Draws the loaded image in place of this drawable's own bitmap; before loading, the null
         * check skips drawing entirely.
         */
        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
