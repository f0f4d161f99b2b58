/*
 * Shows the one multiple-choice question at the "pos" argument in the locally stored question
 * list, and lets the user pick options up to a limit read from that question, saving each pick as
 * a draft. onAttach keeps the host context, and onCreateView loads questions and exam settings
 * from the database, renders the HTML title, fills the list through Gen2Adapter, wires the
 * listeners and restores earlier drafts. onResume restores the drafts again. The fields answers
 * and count are shared by draft restore and the click handler. The nested image classes turn
 * base64 data URIs or URLs into drawables, loading URLs in the background.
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
import android.util.Log;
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
import com.app.classera.solve_exam.adapters.Gen2Adapter;
import com.app.classera.util.JustifyListViewHeight;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MCQMC2Fragment extends Fragment {

@Bind(R.id.listoftrueandfalse)
 ListView listOfTrueAndFalseOptions;
@Bind(R.id.questiontitletxt)
 HtmlTextView questionTitle;
 @Bind(R.id.no_of_tries)
 TextView no_of_tries;
/**
 * Number of options currently selected. The click handler compares it with numberOfTries to apply
 * the limit.
 */
int count = 0 ;

    private View mcq ;
    private Context instance ;
    private int position ;
    private ArrayList<ExamAndAssignmentToSolve> questions  ;
    private DBHelper DB ;
    private ArrayList<ExamSetting> examSetting ;
    /**
     * Parsed in onCreateView. It stays 0 if the question's value is not a whole number.
     */
    int numberOfTries ;
    /**
     * 1-based option numbers as strings, newest at index 0. Draft restore and clicks add to it;
     * only a click on a chosen option removes from it.
     */
    ArrayList<String> answers = new ArrayList<>();
    private ArrayList<ExamDraft> draftTable;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Index into the question list loaded by declare. It defaults to 0 when no argument was
        // stored through newInstance.
        position = getArguments().getInt("pos" , 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcq = inflater.inflate(R.layout.fragment_2cq, container, false);
        ButterKnife.bind(this, mcq);

        // declare must run first, because init, the adapter, the listeners and showTheDraft all
        // read the DB, questions or examSetting fields that it sets.
        declare();

        init();

        // The adapter receives the question position. Its rows carry, under the R.id.numofq tag,
        // the option-number TextView that showDrafting and the click handler restyle.
        listOfTrueAndFalseOptions.setAdapter(new Gen2Adapter(instance,position));
        JustifyListViewHeight justifyListViewHeight = new JustifyListViewHeight(listOfTrueAndFalseOptions);
        justifyListViewHeight.justifying();

        listener();
        // Restores earlier picks before the limit is parsed below. Restoring does not check the
        // limit.
        showTheDraft();
        try{
            // The limit is read from the question at position. If parsing fails, numberOfTries
            // stays 0 and the label keeps its layout text.
            numberOfTries = Integer.parseInt(questions.get(position).getCorrect_answer_response()) ;
            no_of_tries.setText(numberOfTries+" Answers");
        }catch (Exception ignore){}
        return mcq;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView is non-null here because onCreateView has already returned the layout.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume. showDrafting skips options already in answers, so count is
        // not raised twice, but the row highlight is applied again.
        showTheDraft();
    }

    public void showTheDraft() {
        try {
            // An exception from any row, such as non-numeric draft text, ends the loop silently,
            // and rows restored before it stay highlighted.
            draftTable = DB.getTheExamDrafts("where q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())) + " ");

            if (!draftTable.isEmpty()) {
                for (int i = 0; i < draftTable.size(); i++) {

                    String selectedAnswer = draftTable.get(i).getText();

                    if (!selectedAnswer.isEmpty()) {

                        showDrafting(selectedAnswer);

                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    private void showDrafting(String selectedAnswer) {
        // Drafts store the 1-based option number, so "3" maps to row 2. The option is also
        // recorded in answers and count once, however often the draft is shown.
        int pos = Integer.parseInt(selectedAnswer) - 1 ;
        Log.d("WHA>T =>" , ""+pos);
        if (!answers.contains((pos + 1) + "")) {
            answers.add(0, (pos + 1) + "");
            count++;
        }

        // Scrolls the list to the restored option before its row is styled.
        listOfTrueAndFalseOptions.setSelection(pos);

        // The row is fetched through the adapter, with the list's child at pos passed as the view
        // to reuse. The number badge is then read from the row's tag.
        View v = listOfTrueAndFalseOptions.getAdapter().getView(pos, listOfTrueAndFalseOptions.getChildAt(pos), listOfTrueAndFalseOptions);
        TextView noOfOption = (TextView) v.getTag(R.id.numofq);
        noOfOption.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
        noOfOption.setTextColor(Color.WHITE);

        v.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));
    }

    private void listener(){

        listOfTrueAndFalseOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on an option already chosen clears it. Once the limit is reached,
                // clicks on other options are ignored.
                if (count == numberOfTries || answers.contains((position + 1) + "")){
                    for (int x = 0 ; x <answers.size();x++){
                        if (answers.get(x).equalsIgnoreCase((position+1)+"")) {
                            // Restores the row's unselected look: a transparent row, the plain
                            // badge drawable and the badge's normal text colour.
                            parent.getChildAt(position).setBackgroundColor(Color.TRANSPARENT);
                            TextView noOfOption = (TextView) parent.getChildAt(position).getTag(R.id.numofq);
                            noOfOption.setBackground(ContextCompat.getDrawable(instance, R.drawable.circle_notfication_icon));
                            int color = Color.parseColor("#4895AF");
                            noOfOption.setTextColor(color);
                            answers.remove(x);
                            count --;
                            // Deletes only the 'msa' draft row for this question whose text is the
                            // clicked option. MCQMC2Fragment.this.position is the question index,
                            // because the position parameter is the clicked row.
                            DB.deleteExamDrafts(" type='msa' AND q_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(MCQMC2Fragment.this.position).getQ_id())) + " AND text='" + (position + 1) + "' ");
                        }

                    }
                    }else{
                    // Both branches insert at index 0, since iterator starts at 0 on every click.
                    if (answers.size() == 0){
                        answers.add(0,(position+1)+"");
                    }else {
                        int iterator = 0;
                        answers.add(iterator++, (position + 1) + "");
                    }
                    TextView noOfOption = (TextView) view.getTag(R.id.numofq);
                    noOfOption.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
                    noOfOption.setTextColor(Color.WHITE);


                    view.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));

                    // the choice is always saved to the local draft; when online it may also be
                    // sent to the server as a draft

                    new Connection(instance);
                    // The Connection instance is built with the context before the static isOnline
                    // check.
                    if (Connection.isOnline()) {
                        // online
                        if (examSetting.get(0).getShowResponse().equalsIgnoreCase("false") || !examSetting.get(0).getQuestionTime().equals("0")) {
                            new ApiRequestsHelper(instance).sendDraftData(questions.get(MCQMC2Fragment.this.position).getQ_id(), examSetting.get(0).getSubmissionId(), "" + (position + 1));
                        }
                    }else {
                        new ShowToastMessage(instance, getString(R.string.con));
                        ShowToastMessage.showToast();
                    }

                    // The local draft is saved whether or not the device is online, with an empty
                    // fourth argument and the question's type.
                    DB.saveExamAnswersToDraft(questions.get(MCQMC2Fragment.this.position).getQ_id(), examSetting.get(0).getSubmissionId(), "" + (position + 1), "", questions.get(MCQMC2Fragment.this.position).getType());

                    // Raised only after both saves, so an exception in them leaves count
                    // unchanged.
                    count++;
                }
            }

        });

        // The root view must be focusable in touch mode and hold focus to receive the back key.
        mcq.setFocusableInTouchMode(true);
        mcq.requestFocus();
        mcq.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The key-down event is consumed too, so the back press acts only on release
                    // and does not reach other handlers.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;

                    // Opens ExamInfo as a fresh task, passing the course id and assignment id
                    // stored by SessionManager.
                    startActivity(new Intent(instance, ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra("courseid", new SessionManager(instance, "CID").getSessionByKey("cid")).putExtra("id", new SessionManager(instance, "AssignmentId").getSessionByKey("asId")));
                    return true;
                }
                // Other keys are left for the normal handling.
                return false;
            }
        });
    }

    private void init(){
        // HtmlHttpImageGetter loads any images referenced in the question's HTML into the title
        // view.
        questionTitle.setHtml(questions.get(position).getText(),new HtmlHttpImageGetter(questionTitle));
    }
    private void declare(){
        DB = new DBHelper(instance);
        questions = DB.getExamOrAssignmentToSolve("");
        examSetting = DB.getExamSetting() ;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept only when the host is that activity; otherwise instance stays null.
        if (context instanceof MainExamAndAssignmentQuestionsActivity){
            this.instance = context ;
        }
    }

    /**
     * Stores pos in the fragment's arguments, which onCreate reads back and which survive fragment
     * recreation.
     */
    public static MCQMC2Fragment newInstance(int pos){
        MCQMC2Fragment mcq = new MCQMC2Fragment();
        Bundle b = new Bundle();
        b.putInt("pos" , pos);
        mcq.setArguments(b);

        return mcq ;
    }
    /**
     * Html.ImageGetter must return a drawable at once. For URLs it returns an empty placeholder
     * that the background task fills in later.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context context;
        View container;


        public URLImageParser(View container, Context context) {
            this.context = context;
            this.container = container;
        }

        @Override
        public Drawable getDrawable(final String source) {
            Drawable drawable =null;
            // matches needs the whole source to fit the pattern. Because .* is greedy, replaceAll
            // removes everything up to the last "base64".
            if (source.matches("data:image.*base64.*")) {
                // If the source is in base64 format

                String base_64_source = source.replaceAll("data:image.*base64", "");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                // Bounds are set to the image's own size so the text view reserves room for it.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

            } else {
                // Otherwise, the source is in link format.

                URLDrawable urlDrawable = new URLDrawable();
                ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
                // The download runs off the main thread, and the placeholder has no bounds until
                // onPostExecute sets them.
                asyncTask.execute(source);

                // Return reference to URLDrawable where I will change with actual image from
                // the src tag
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
                try {
                    // set the correct bound according to the result from HTTP call
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0
                            + result.getIntrinsicHeight());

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
                try {
                    InputStream is = fetch(urlString);
                    try {
                        // Any failure while fetching or decoding, including a null drawable, is
                        // caught below and yields null.
                        Drawable drawable = Drawable.createFromStream(is, "src");

                        drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                        return drawable;
                    } finally {
                        try {
                            // The stream is closed whether or not decoding succeeded.
                            is.close();
                        } catch (IOException ignore) {
                        }
                    }
                } catch (Exception e) {
                    return null;
                }
            }

            private InputStream fetch(String urlString) throws MalformedURLException, IOException {
                URL url = new URL(urlString);
                // The cast assumes getContent returns a stream. If it does not, the
                // ClassCastException is caught in fetchDrawable, which then returns null.
                InputStream data =(InputStream) url.getContent();
                return data;
            }
        }


    }

    /**
     * Draws nothing until onPostExecute sets the inner drawable, then delegates drawing to it.
     */
    public class URLDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // replace/Override this with the image from the server
            if(drawable != null){
                drawable.draw(canvas);
            }
        }
    }

}
