/*
 * Shows one true/false exam question as a list of options, keeping the chosen option as a local
 * draft and sending it to the server. The question list and settings are loaded from the database,
 * the argument "pos" picks the question, and GenAdapter supplies that question's option rows.
 * Tapping a row highlights it, sends its 1-based number as the answer and replaces the question's
 * draft. On creation and on each resume, the stored number is read back and the matching row is
 * highlighted. The back key leaves for the exam info screen, and the nested classes load HTML
 * images the same way ShortQFragment's do.
 */
package com.app.classera.solve_exam.fragments;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity;
import com.app.classera.solve_exam.adapters.GenAdapter;
import com.app.classera.util.JustifyListViewHeight;
import com.app.classera.util.SessionManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TFFragment extends Fragment {
    @Bind(R.id.listoftrueandfalse)
    ListView listOfTrueAndFalseOptions;

    @Bind(R.id.questiontitletxt)
    HtmlTextView questionTitle;

    private DBHelper DB;
    private View trueAndFalseView;
    private int position;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    /**
     * Only set when the host is MainExamAndAssignmentQuestionsActivity. DBHelper, the adapter and
     * the highlight drawables all use it, so the fragment must be hosted there.
     */
    private Context instance;
    private ArrayList<ExamSetting> examSetting;
    private ArrayList<ExamDraft> draftTable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page index into questions; it is 0 if the argument is absent.
        position = getArguments().getInt("pos", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trueAndFalseView = inflater.inflate(R.layout.fragment_tf, container, false);
        ButterKnife.bind(this, trueAndFalseView);
        // Must run before init, the adapter and showTheDraft, which all read questions, DB and
        // examSetting.
        declare();

        init();
        // The adapter gets the page position, so its rows belong to this question.
        listOfTrueAndFalseOptions.setAdapter(new GenAdapter(instance, position));//send data to adapter
        //justify list view height
        JustifyListViewHeight justifyListViewHeight = new JustifyListViewHeight(listOfTrueAndFalseOptions);
        justifyListViewHeight.justifying();
        listener();

        // Restores the highlight from a saved draft once the adapter is in place.
        showTheDraft();
        return trueAndFalseView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is set at this point because onCreateView returned a view, so its window token
        // can be used to hide the keyboard.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void listener() {
        listOfTrueAndFalseOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int posOfClick, long id) {

                //handle click
                TextView cureentTextNumberOfquestion = (TextView) view.getTag(R.id.numofq);
                // getChildCount covers only the rows currently laid out, so only those are reset
                // before the tapped one is highlighted.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    parent.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    TextView beforePrevTextNumberOfquestion = (TextView) parent.getChildAt(i).getTag(R.id.numofq);
                    //reset the number badge of every option to normal
                    beforePrevTextNumberOfquestion.setBackground(ContextCompat.getDrawable(instance, R.drawable.circle_notfication_icon));
                    int currentColor = Color.parseColor("#4895AF");
                    beforePrevTextNumberOfquestion.setTextColor(currentColor);

                }
                //highlight the clicked option's number
                cureentTextNumberOfquestion.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
                cureentTextNumberOfquestion.setTextColor(Color.WHITE);
                //sset highlight background

                view.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));
                //sent draft of answers to api

                Connection connection = new Connection(instance);
                // When online, the choice is sent only if showResponse is "false" or the question
                // is timed (questionTime is not "0"). When offline, sendDraftData is called every
                // time.
                if (connection.isOnline()) {
                    //får å sende data til server når online
                    if (examSetting.get(0).getShowResponse().equalsIgnoreCase("false") || !examSetting.get(0).getQuestionTime().equals("0")) {
                        ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(instance);
                        // The answer is the 1-based option number as text, so tapping the second
                        // row sends "2".
                        apiRequestsHelper.sendDraftData(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId(), "" + (posOfClick+1));
                    }
                } else {
                    //send when offline
                    ApiRequestsHelper apiRequestsHelper = new ApiRequestsHelper(instance);
                    apiRequestsHelper.sendDraftData(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId(),"" + (posOfClick+1));

                }

                //save draft to local save
                DB.deleteExamDrafts("q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
                DB.saveExamAnswersToDraft(questions.get(position).getQ_id(), examSetting.get(0).getSubmissionId(), "" + (posOfClick+1), "",questions.get(position).getType());

            }
        });


        // The root view must be focusable and focused to receive the back key in the listener
        // below.
        trueAndFalseView.setFocusableInTouchMode(true);
        trueAndFalseView.requestFocus();
        trueAndFalseView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Key-down events are consumed, and the screen change happens once, on
                    // release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // Opens exam info as a fresh task and clears the current one, passing the
                    // course and assignment ids read from their session stores.
                    startActivity(new Intent(instance, ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("courseid", new SessionManager(instance, "CID").getSessionByKey("cid")).putExtra("id", new SessionManager(instance, "AssignmentId").getSessionByKey("asId")));
                    return true;
                }
                return false;
            }
        });
    }



    private void init() {
        //init views
        questionTitle.setHtml(questions.get(position).getText(), new HtmlHttpImageGetter(questionTitle));

    }


    private void declare() {
        //declare DBHelper
        DB = new DBHelper(instance);
        //get questions of pager
        questions = DB.getExamOrAssignmentToSolve("");
        // examSetting.get(0) in the click handler needs at least one settings row.
        examSetting = DB.getExamSetting();
    }





    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the saved highlight each time the page resumes.
        showTheDraft();
    }




    /**
     * Reads the first draft row for this question and highlights the option whose 1-based number
     * it stores. An empty text leaves the list unhighlighted.
     */
    public void showTheDraft() {
        draftTable = DB.getTheExamDrafts("where q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
        if (!draftTable.isEmpty()) {
            String text = draftTable.get(0).getText();

            if (!text.isEmpty()) {
                // A stored "2" gives index 1. Text that is not a number throws
                // NumberFormatException here.
                int posibaleAnswer = Integer.parseInt(text) - 1;
                // Scrolls the list so that the saved option is shown.
                listOfTrueAndFalseOptions.setSelection(posibaleAnswer);
                // Passes the child currently on screen for that index as convertView. The
                // highlight below goes on whatever view getView returns.
                final View view1 = listOfTrueAndFalseOptions.getAdapter().getView(posibaleAnswer, listOfTrueAndFalseOptions.getChildAt(posibaleAnswer - listOfTrueAndFalseOptions.getFirstVisiblePosition()),
                        listOfTrueAndFalseOptions);

                //highlight the saved option's number
                TextView cureentTextNumberOfquestion = (TextView) view1.getTag(R.id.numofq);

                cureentTextNumberOfquestion.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
                cureentTextNumberOfquestion.setTextColor(Color.WHITE);
                //sset highlight background

                view1.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainExamAndAssignmentQuestionsActivity) {
            instance = context;
        }
    }

    public static TFFragment newInstance(int pos) {
        TFFragment tfFragment = new TFFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        tfFragment.setArguments(bundle);
        return tfFragment;
    }

    /**
     * Html.ImageGetter: it decodes base64 data URIs at once and returns an empty URLDrawable for
     * other sources, filled in after a background download.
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
                // The greedy pattern strips everything up to the last "base64", and only the
                // remainder is decoded.
                String base_64_source = source.replaceAll("data:image.*base64", "");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
            } else {
                //for server link
                URLDrawable urlDrawable = new URLDrawable();

                // get the actual source
                ImageGetterAsyncTask asyncTask =
                        new ImageGetterAsyncTask(urlDrawable);

                // Returns before the download finishes; the placeholder has zero bounds until
                // onPostExecute fills it.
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
                // A null result from a failed fetch throws here, and the catch leaves the
                // placeholder empty.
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
                // Any exception, including content that is not an InputStream, makes the method
                // return null.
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
     * Placeholder whose draw delegates to drawable once the download sets it, and draws nothing
     * before that.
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
