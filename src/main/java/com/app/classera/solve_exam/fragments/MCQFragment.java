/*
 * Shows one multiple-choice question of an exam or assignment, chosen by its position among the
 * questions stored in the local database, and records the option the user picks. onCreateView
 * loads the questions and exam settings, renders the question HTML and fills the option list
 * through GenAdapter. It then restores any saved draft choice, and onResume does this again. A
 * click highlights the row, sends the choice to the server when online and the settings call for
 * it, and replaces the local draft for that question with the 1-based option number. The nested
 * URLImageParser classes turn HTML image sources into drawables, either by decoding inline base64
 * data or by loading a remote URL in the background.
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
import com.app.classera.util.ShowToastMessage;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class MCQFragment extends Fragment{

    @Bind(R.id.listoftrueandfalse)
    ListView listOfTrueAndFalseOptions;
    @Bind(R.id.questiontitletxt) HtmlTextView questionTitle;
    private View mcq;
    /**
     * Index into the questions list, taken from the "pos" argument with a default of 0.
     */
    private int position;
    /**
     * Set in onAttach only when the host is MainExamAndAssignmentQuestionsActivity. The DBHelper,
     * the adapter and the highlight drawables all use it.
     */
    private Context instance;
    private DBHelper DB;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private ArrayList<ExamSetting> examSetting ;
    private ArrayList<ExamDraft> draftTable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be present, which newInstance provides.
        position = getArguments().getInt("pos", 0);
    }

    @Override
    public View  onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        mcq = inflater.inflate(R.layout.fragment_tf, container, false);

        // view injection with Butter knife
        ButterKnife.bind(this, mcq);


        // declare must run first, because init, the adapter and showTheDraft all read DB,
        // questions and examSetting.
        declare();
        init();
        listOfTrueAndFalseOptions.setAdapter(new GenAdapter(instance,position));
        // Runs after setAdapter so the list already has its rows.
        new JustifyListViewHeight(listOfTrueAndFalseOptions).justifying();
        listener();
        showTheDraft();
        return mcq;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // to hide keyboard when start the activity
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() returns the view built in onCreateView, so it is available here.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
    @Override
    public void onResume() {
        super.onResume();
        showTheDraft();
    }
    /**
     * Looks up the draft rows for the current question's q_id and uses the first row's text as a
     * 1-based option number. For example, "3" becomes row 2, which is selected and redrawn as
     * highlighted. Empty text leaves the list untouched, and text that is not a number makes
     * parseInt throw.
     */
    public void showTheDraft(){
        draftTable = DB.getTheExamDrafts("where q_id="
                + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
        if(!draftTable.isEmpty()){
            String selectedAnswer = draftTable.get(0).getText();
            if(! selectedAnswer.isEmpty()){
                int pos =  Integer.parseInt(selectedAnswer) - 1;
                listOfTrueAndFalseOptions.setSelection(pos);
                View vAtPos = listOfTrueAndFalseOptions.getAdapter().getView(pos,
                        listOfTrueAndFalseOptions.getChildAt(pos), listOfTrueAndFalseOptions);
                // The row's tag under R.id.numofq is expected to hold its number TextView.
                TextView noOfOption = (TextView) vAtPos.getTag(R.id.numofq);
                noOfOption.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
                noOfOption.setTextColor(Color.WHITE);
                vAtPos.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));
            }

        }
    }
    private void listener() {
        listOfTrueAndFalseOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                TextView noOfOption = (TextView) view.getTag(R.id.numofq);

                // Clears the highlight from every visible row first, so only the clicked row looks
                // selected.
                for(int i=0 ; i< adapterView.getChildCount() ; i++){
                    adapterView.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                    TextView noOfOption2 = (TextView) adapterView.getChildAt(i).getTag(R.id.numofq);
                    noOfOption2.setBackground(ContextCompat.getDrawable(instance, R.drawable.circle_notfication_icon));
                    noOfOption2.setTextColor(Color.parseColor("#4895AF"));

                }

                noOfOption.setBackground(ContextCompat.getDrawable(instance, R.drawable.circlehighlight));
                noOfOption.setTextColor(Color.WHITE);
                view.setBackground(ContextCompat.getDrawable(instance, R.drawable.optionhightlite));

                // Connection is constructed with the context before the static isOnline check.
                new Connection(instance);
                if(Connection.isOnline()){
                    // Sends the draft when responses are not shown or the question has a time
                    // limit other than "0". For example, if showResponse is "true" and
                    // questionTime is "0", nothing is sent and the choice is only saved locally.
                    if(examSetting.get(0).getShowResponse().equalsIgnoreCase("false")
                            || (! examSetting.get(0).getQuestionTime().equals("0"))) {
                        new ApiRequestsHelper(instance).sendDraftData
                                (questions.get(position).getQ_id(),
                                        examSetting.get(0).getSubmissionId(), (index + 1) + "");

                    }
                }else{
                    // While offline only a toast is shown, but the local draft below is still
                    // saved.
                    new ShowToastMessage(instance,getString(R.string.con));
                    ShowToastMessage.showToast();
                }
                // Deleting before saving keeps at most one draft row per q_id. The stored value is
                // index+1, so the third row (index 2) is stored as "3", which showTheDraft reads
                // back.
                DB.deleteExamDrafts("q_id="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
                DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),
                        examSetting.get(0).getSubmissionId(),(index+1) +"","",questions.get(position).getType());
            }
        });

        // The root view must be focusable and hold focus to receive the back key.
        mcq.setFocusableInTouchMode(true);
        mcq.requestFocus();
        mcq.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View view, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if( i == KeyEvent.KEYCODE_BACK )
                {
                    // ACTION_DOWN is consumed without acting, so the screen change happens once,
                    // on ACTION_UP.
                    if (keyEvent.getAction() != KeyEvent.ACTION_UP) return true;
                    handled = true;
                    // The clear-task flags start ExamInfo in a fresh task. The course id and
                    // assignment id are read back from their sessions.
                    startActivity(new Intent( instance,ExamInfo.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("courseid",new SessionManager(instance,"CID").getSessionByKey("cid"))
                            .putExtra("id",new SessionManager(instance,"AssignmentId").getSessionByKey("asId")));
                }
                return handled;
            }
        });
    }

    private void init() {
        // HtmlHttpImageGetter loads any images referenced in the question HTML into the title
        // view.
        questionTitle.setHtml(questions.get(position).getText(),
                new HtmlHttpImageGetter(questionTitle));
    }

    private void declare() {
        DB = new DBHelper(instance);
        questions = DB.getExamOrAssignmentToSolve("");
        examSetting = DB.getExamSetting();
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, instance stays null.
        if (context instanceof com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity)
            instance = context;
    }

    /**
     * Builds the fragment with its question position stored in the arguments Bundle, where
     * onCreate reads it back.
     */
    public static MCQFragment newInstance(int pos) {
        MCQFragment f = new MCQFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        f.setArguments(args);

        return f;
    }


    /**
     * Placeholder that paints the wrapped drawable once it is set and paints nothing while it is
     * null.
     */
    public class URLDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if(drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
    public class URLImageParser implements Html.ImageGetter {
        Context c;
        View container;

        public URLImageParser(View container, Context c) {
            this.c = c;
            this.container = container;
        }

        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable;

            // Sources matching a data URI with base64 are decoded in place. Any other source is
            // treated as a URL and loaded asynchronously.
            if(source.matches("data:image.*base64.*")){
                //handle as base 64 and decode it into a bitmap
                String base_64_source = source.replaceAll("data:image.*base64","");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = new BitmapDrawable(c.getResources(), bitmap);
                // Inline images are always drawn at a fixed 50x50, whatever their real size.
                drawable.setBounds(0, 0, 50, 50);
            }else {
                // get the actual source
                URLDrawable urlDrawable = new URLDrawable();
                ImageGetterAsyncTask asyncTask =
                        new ImageGetterAsyncTask(urlDrawable);

                // The empty placeholder is returned at once, and the task fills it in after the
                // download.
                asyncTask.execute(source);
                drawable = urlDrawable;
            }

            // for remote images this is a placeholder that gets the actual image
            // once it is downloaded
            return drawable;
        }

        /**
         * Fetches the image off the main thread, then swaps it into the placeholder on the main
         * thread.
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
                // Errors here are swallowed so a failed image cannot crash the screen. A null
                // result leaves the placeholder drawing nothing.
                try {
                    // set fixed bounds for the downloaded image
                    urlDrawable.setBounds(0, 0, 50, 50);

                    // change the reference of the current drawable to the result
                    // from the HTTP call
                    urlDrawable.drawable = result;

                    // redraw the image by invalidating the container
                    URLImageParser.this.container.invalidate();
                }catch (Exception e){
                    // some problem happen don't do any thing to prevent app crush
                }
            }

            /***
             * Get the Drawable from URL, or null if it can't be loaded
             */
            public Drawable fetchDrawable(String urlString) {
                // Returns null on any exception, including a null drawable from createFromStream.
                // The stream is closed in finally, and close errors are ignored.
                Drawable drawable = null;
                InputStream is = null;
                try {
                    is = (InputStream) new URL(urlString).getContent();
                    drawable = Drawable.createFromStream(is, "src");
                    drawable.setBounds(0, 0, 50, 50);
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
}
