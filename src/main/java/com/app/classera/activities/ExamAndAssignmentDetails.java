/*
 * Shows the questions of one exam or assignment one at a time, with the student's answer marked
 * right or wrong. onCreate binds the views and reads the id and type from the intent. getData then
 * either refreshes the local database through ExamAndAssignmentDetailAsync when online or reads
 * its cached copy when offline, and both paths fill the header and call showResults.
 * showQuestionByNum draws the question at an index, choosing the layout by question type; the
 * shared counter field tracks that index for swipes and for the question dialog opened from the
 * fab view. HTML in question and choice text is rendered with URLImageParser, which decodes inline
 * base64 images or downloads other images in the background.
 */
package com.app.classera.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.SplashScreen;
import com.app.classera.adapting.SubQuestionsAdapter;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssinment;
import com.app.classera.database.oop.User;
import com.app.classera.serverside.connection.connectivity.Connection;
import com.app.classera.serverside.requests.ExamAndAssignmentDetailAsync;
import com.app.classera.util.AppController;
import com.app.classera.util.DeviceLanguage;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.SimpleGestureFilter;
import com.app.classera.util.Sscroll;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.ArrayList;

/**
 * Swipes reach onSwipe through the SimpleGestureFilter created at the end of onCreate.
 */
public class ExamAndAssignmentDetails  extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {

    @Bind(R.id.scroll)
    Sscroll scroll;
    /**
     * id and type come from the launching intent and are passed unchanged to the detail request.
     */
    private String id,type;
    /**
     * Holds one label per question for the question dialog, built in showResults.
     */
    private String[] arrayOfQuestioNo;
    private Dialog dialog;

    private SimpleGestureFilter detector;

    @Bind(R.id.cfab)
    TextView fab;

    private Animation fabOpen,fabClose;
    int[] noOfQuestion;

    @Bind(R.id.matchingandfillblank)
    LinearLayout matchAndFillLayout;

    private SessionManager mainURLAndAccessToken;
    /**
     * Holds the logged-in users read from the database. getData uses the first entry's id when
     * online, so the list must not be empty then.
     */
    private ArrayList<User> user;
    private DBHelper DB;
    /**
     * header holds the exam summary rows and questions the ordered question rows, both read from
     * the database. They stay null until getData or showResults fills them, so any code reading
     * them earlier fails.
     */
    private ArrayList<ExamAndAssinment> header,questions;
    @Bind(R.id.publishdatetxt)
    TextView publishDate;
    @Bind(R.id.duedatetxt)
    TextView dueDate;
    @Bind(R.id.totalmarktxt)
    TextView totalMark;
    @Bind(R.id.titleofquestiontxt)
    TextView titleOfQuestion;

    @Bind(R.id.uranswer)
    TextView yourAnswerLabel;
    @Bind(R.id.btn_wrong_and_correct)
    Button correctOrWrongAnswerIcon;
    @Bind(R.id.std_answer)
    TextView correctOrWongUserAnswer;

    @Bind(R.id.btn_wrong_and_correctcd)
    Button recT;


    @Bind(R.id.c_answer)
    TextView correctAnswer;

    @Bind(R.id.correctansweronlylayout)
    LinearLayout correctLayout;
    @Bind(R.id.c1)
    LinearLayout choice1;
    @Bind(R.id.c2)
    LinearLayout choice2;

    @Bind(R.id.c3)
    LinearLayout choice3;

    @Bind(R.id.c4)
    LinearLayout choice4;

    @Bind(R.id.c5)
    LinearLayout choice5;

    @Bind(R.id.c6)
    LinearLayout choice6;

    @Bind(R.id.btn_ch_1)
    TextView questionChoiceText1;
    @Bind(R.id.btn_ch_2)
    TextView questionChoiceText2;

    @Bind(R.id.btn_ch_3)
    TextView questionChoiceText3;

    @Bind(R.id.btn_ch_4)
    TextView questionChoiceText4;

    @Bind(R.id.btn_ch_5)
    TextView questionChoiceText5;

    @Bind(R.id.btn_ch_6)
    TextView questionChoiceText6;

    private Button noOfChoicesBtn;

    @Bind(R.id.btn_no_1)
    Button btnNoOne;

    /**
     * Marks where the student clicked on a hotspot image; it is positioned in pixels.
     */
    @Bind(R.id.vc)
    View circle;


    /**
     * Outlines the correct hotspot region; it is resized and positioned in pixels.
     */
    @Bind(R.id.vr)
    View rectangle;

    /**
     * Its background becomes the downloaded hotspot image.
     */
    @Bind(R.id.asd)
    LinearLayout img;

    @Bind(R.id.imgquestion)
    ImageView imgQuestion;

    @Bind(R.id.imganswer)
    ImageView imgAnswer;

    @Bind(R.id.piclayout)
    RelativeLayout imgQLayout;

    @Bind(R.id.othertypes)
    LinearLayout otherTypesLayout;


    @Bind(R.id.subquestionslist)
    ListView listOfSubQuestions;



    /**
     * The order of calls matters. declare uses views bound by ButterKnife.bind and creates DB and
     * user, which getData then needs, and getData also relies on the id and type set by
     * getIdAndType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_and_assignment_details);
        ButterKnife.bind(this);
        mainURLAndAccessToken = new SessionManager(this,"URLANDACCESS");
        // Installs a process-wide CookieManager as the default cookie handler, so
        // HttpURLConnection requests made afterwards keep cookies between calls.
        CookieHandler.setDefault(new CookieManager());

        getIdAndType();
        AppController.getInstance().trackScreenView("Exam Or Assignment Details Activity");
        declare();

        getData();
        listener();
        // The detector is created last, and dispatchTouchEvent calls it on every touch.
        detector = new SimpleGestureFilter(this,this);

    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Every touch goes to the gesture detector first, even one aimed at a child view, and is
        // then dispatched normally. The return value comes from the normal dispatch, so the
        // detector never consumes events.
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }
    /**
     * Index of the question shown, used by swipes; it runs from 0 to questions.size() - 1. Choosing
     * a question in the dialog sets it.
     */
    int counter=0;

    /**
     * A left swipe advances counter and a right swipe steps it back, each capped at its end.
     */
    @Override
    public void onSwipe(int direction) {

        try {
            // Any exception here is swallowed, so a swipe never crashes the screen; this includes
            // a left swipe while questions is still null before the data arrives.
            switch (direction) {

                case SimpleGestureFilter.SWIPE_LEFT:
                    // counter stops at the last question; a further swipe passes size itself to
                    // showQuestionByNum, which keeps the last question shown.
                    if (counter == questions.size() - 1) {
                        if (counter <= questions.size()) {
                            showQuestionByNum(questions.size());
                        }
                    } else {
                        showQuestionByNum(++counter);
                    }
                    break;
                case SimpleGestureFilter.SWIPE_RIGHT:

                    // At the first question, a right swipe redraws question 0 instead of making
                    // counter negative.
                    if (counter == 0) {
                        showQuestionByNum(0);
                    } else {
                        showQuestionByNum(--counter);
                    }
                    break;

            }
        }
        catch (Exception e){
        }
    }

    @Override
    public void onDoubleTap() {
    }

    /**
     * The fab hides with the close animation when the scroll view reports its bottom and reappears
     * with the open animation when it reports its top. Between those two events its state does not
     * change.
     */
    private void listener() {

        scroll.setOnBottomReachedListener(new Sscroll.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                fab.startAnimation(fabClose);
                fab.setVisibility(View.INVISIBLE);
            }


        });
        scroll.setOnTopReachedListener(new Sscroll.OnTopReachedListener() {
            @Override
            public void onTopReached() {
                fab.startAnimation(fabOpen);
                fab.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * When online, the cached detail tables are cleared before the request, and the callback then
     * reads back the rows the request stored. When offline, whatever detail rows are already
     * stored are shown with a notice, or only a notice appears if none exist.
     */
    private void getData() {
        // The new instance is not kept; Connection.isOnline is then called statically.
        new Connection(this);
        if(Connection.isOnline()){
            DB.deleteExamAndAssignmentDetailTables();
            ExamAndAssignmentDetailAsync async = new ExamAndAssignmentDetailAsync(
                    ExamAndAssignmentDetails.this,user.get(0).getUserid(), id,type);
            Log.d("yy",type);


            // The callback receives a status string. DONE shows the stored data. WEBNOTHERE, or
            // any value not handled here, replaces the whole screen with the no-data layout.
            // logout clears all local data and restarts at the splash screen in a fresh task.
            async.asyncDone(new ExamAndAssignmentDetailAsync.asyncDoneLoading() {
                @Override
                public void onFinish(String result) {
                    if (result.equals("DONE")) {
                        header = DB.getHeader();
                        // If the header list is empty or drawing fails, the exception is swallowed
                        // and the screen keeps its initial state.
                        try {
                            showHeaders(header.get(0)); // set header
                            showResults(); //Show Questions
                        }
                        catch (Exception e){

                        }
                    } else if(result.equalsIgnoreCase("WEBNOTHERE")){setContentView(R.layout.nodatalayout);}
                    else if (result.equals("logout")) {
                        DB.deleteAllData();
                        // NEW_TASK together with CLEAR_TASK removes this activity and the rest of
                        // the back stack, so Back cannot return to data that was just deleted.
                        startActivity(new Intent(ExamAndAssignmentDetails.this, SplashScreen.class).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        new ShowToastMessage(ExamAndAssignmentDetails.this,"Please provide a valid OAuth token");
                        ShowToastMessage.showToast();
                    }
                    else {
                        setContentView(R.layout.nodatalayout);

                    }
                }

            });

            //Run Asyn
            async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        }

        else {
            header = DB.getHeader();


            // A non-empty header means an earlier request left data in the database, and its first
            // entry is used as the summary.
            if (header.size() != 0) {
                new ShowToastMessage(ExamAndAssignmentDetails.this,getResources().getString(R.string.urwoff)+" "+getResources().getString(R.string.con));
                ShowToastMessage.showToast();
                header = DB.getHeader();
                showHeaders(header.get(0));
                showResults();

            }
            else {
                new ShowToastMessage(ExamAndAssignmentDetails.this,getResources().getString(R.string.con));
                ShowToastMessage.showToast();
            }
        }
    }

    /**
     * Builds the dialog labels from the question count; three questions, for example, give
     * Question 1, Question 2 and Question 3. It then shows the first question and sets up the fab
     * dialog. With no questions, showQuestionByNum(0) fails inside its own catch and the dialog
     * list is empty.
     */
    private void showResults() {
        setTitle(header.get(0).getTitle());
        questions = DB.getQuestions();
        // noOfQuestion stores each index at its own position, from 0 to size - 1.
        noOfQuestion = new int[questions.size()];
        arrayOfQuestioNo = new String[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            noOfQuestion[i] = i;
            arrayOfQuestioNo[i] = "Question " + (i + 1);
        }
        showQuestionByNum(0);
        setUpFabThings();
    }

    /**
     * Builds the question list dialog each time data is shown. The fab click only shows it, and a
     * row tap inside CustomAdapt dismisses it.
     */
    private void setUpFabThings() {
        ListView listView = new ListView(this);
        listView.setAdapter(new CustomAdapt(this,arrayOfQuestioNo));
        dialog = new Dialog(this);
        dialog.setTitle("Questions");
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        dialog.setContentView(listView);

        //Listeners

        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.show();


            }
        });
    }
    /**
     * A list adapter over the question labels. getItem and getItemId both return the position,
     * since rows carry no other data.
     */
    public class CustomAdapt extends BaseAdapter {

        private Context context;
        private String[] array;
        private LayoutInflater layoutInflater;

        public CustomAdapt(Context context, String[] array) {
            this.context = context;
            this.array = array;
            layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return array.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row view gets its label and a new click listener on every call, so a reused
         * row always jumps to its current position and not the one it was first made for.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_question_items, parent, false);
            }
            TextView textV = (TextView) convertView.findViewById(R.id.qq_item);
            textV.setText(array[position]+"                                                                                                                                                                                                                                                                                      ");
            //Listener
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps directly to the chosen index; swipes continue from it.
                    counter = position;
                    showQuestionByNum(position);
                    dialog.dismiss();
                }
            });
            return convertView;
        }
    }
    /**
     * Sets the fab to a one-based counter, for example 3/10 for index 2. It renders the question
     * text and resets the answer markers shared by all types. It then switches on the question
     * type: mcq, tfq, short and hotspot use otherTypesLayout, and matching and fillblank use
     * matchAndFillLayout. An unknown type leaves the previous layout in place. An index equal to
     * size shows size/size and then throws on questions.get; the catch absorbs this, so the
     * previous content remains.
     */
    public void showQuestionByNum(int questionNumber) {

        try {

            if (questionNumber == questions.size()) {
                fab.setText(questions.size() + "/" + questions.size());
            } else {
                fab.setText((questionNumber + 1) + "/" + questions.size());
            }
            titleOfQuestion.setText(Html.fromHtml(questions.get(questionNumber).getText(), new URLImageParser(titleOfQuestion, this), null));
            //Remove Drawable
            correctOrWongUserAnswer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // recT is shown only by the hotspot branch and the result icon is hidden only there,
            // so every question starts with recT hidden and the icon visible. The circle drawable
            // cleared just above is likewise added only by hotspot.
            recT.setVisibility(View.INVISIBLE);
            correctOrWrongAnswerIcon.setVisibility(View.VISIBLE);
            switch (questions.get(questionNumber).getType()) {

                case "mcq":
                    matchAndFillLayout.setVisibility(View.GONE);
                    otherTypesLayout.setVisibility(View.VISIBLE);
                    img.setVisibility(View.GONE);
                    imgAnswer.setVisibility(View.GONE);
                    imgQuestion.setVisibility(View.GONE);
                    imgQLayout.setVisibility(View.GONE);


                    showChoices(questionNumber);
                    break;
                // showChoices runs first to set the answer marking. The rows are then forced to
                // exactly two, and the first two parts of the choice string, with parentheses
                // removed, overwrite those two texts. A choice string with fewer than two parts
                // throws, and the outer catch stops the update at that point.
                case "tfq":
                    imgQLayout.setVisibility(View.GONE);
                    matchAndFillLayout.setVisibility(View.GONE);
                    otherTypesLayout.setVisibility(View.VISIBLE);
                    showChoices(questionNumber);
                    img.setVisibility(View.GONE);
                    imgAnswer.setVisibility(View.GONE);
                    imgQuestion.setVisibility(View.GONE);
                    imgQLayout.setVisibility(View.GONE);
                    choice1.setVisibility(View.VISIBLE);
                    choice2.setVisibility(View.VISIBLE);
                    questionChoiceText1.setVisibility(View.VISIBLE);
                    questionChoiceText2.setVisibility(View.VISIBLE);
                    choice3.setVisibility(View.GONE);
                    choice4.setVisibility(View.GONE);
                    choice5.setVisibility(View.GONE);
                    choice6.setVisibility(View.GONE);

                    // split takes a regular expression, and (%) is a group matching one percent
                    // sign. A value such as a%b therefore gives a and b.
                    String[] noOfChoices = questions.get(questionNumber).getAllChoices().split("(%)");
                    questionChoiceText1.setText(Html.fromHtml(noOfChoices[0].replace("(", "").replace(")", ""), new URLImageParser(questionChoiceText1, this), null));
                    questionChoiceText2.setText(Html.fromHtml(noOfChoices[1].replace("(", "").replace(")", ""), new URLImageParser(questionChoiceText2, this), null));

                    break;
                // Shows the student's text in the first row. The correct answer also appears
                // unless result is exactly the string correct, compared case-sensitively.
                case "short":
                    otherTypesLayout.setVisibility(View.VISIBLE);
                    matchAndFillLayout.setVisibility(View.GONE);
                    img.setVisibility(View.GONE);
                    imgAnswer.setVisibility(View.GONE);
                    imgQuestion.setVisibility(View.GONE);
                    imgQLayout.setVisibility(View.GONE);
                    choice1.setVisibility(View.VISIBLE);
                    choice2.setVisibility(View.GONE);
                    questionChoiceText1.setVisibility(View.VISIBLE);
                    questionChoiceText2.setVisibility(View.VISIBLE);
                    choice3.setVisibility(View.GONE);
                    choice4.setVisibility(View.GONE);
                    choice5.setVisibility(View.GONE);
                    choice6.setVisibility(View.GONE);
                    btnNoOne.setVisibility(View.GONE);
                    questionChoiceText1.setText(Html.fromHtml(questions.get(questionNumber).getStudentAnswer(), new URLImageParser(questionChoiceText1, this), null));
                    questionChoiceText2.setVisibility(View.GONE);

                    if (questions.get(questionNumber).getResult().equals("correct")) {
                        correctAnswer.setVisibility(View.INVISIBLE);
                        correctLayout.setVisibility(View.INVISIBLE);
                        correctOrWrongAnswerIcon.setBackgroundResource(R.drawable.correct_ic);
                        correctOrWongUserAnswer.setText(Html.fromHtml(questions.get(questionNumber).getStudentAnswer(), new URLImageParser(correctOrWongUserAnswer, this), null));
                    } else {
                        correctAnswer.setVisibility(View.VISIBLE);
                        correctLayout.setVisibility(View.VISIBLE);
                        correctAnswer.setText(Html.fromHtml(questions.get(questionNumber).getCorrectAnswer()));
                        correctOrWrongAnswerIcon.setBackgroundResource(R.drawable.wrong_ic);
                        correctOrWongUserAnswer.setText(Html.fromHtml(questions.get(questionNumber).getStudentAnswer(), new URLImageParser(correctOrWongUserAnswer, this), null));

                    }
                    break;
                // The image is downloaded in a task on the serial executor, so hotspot tasks run
                // one after another. The result labels after the task are set straight away,
                // before the image arrives.
                case "hotspot":
                    otherTypesLayout.setVisibility(View.VISIBLE);
                    matchAndFillLayout.setVisibility(View.GONE);
                    choice1.setVisibility(View.GONE);
                    choice2.setVisibility(View.GONE);
                    choice3.setVisibility(View.GONE);
                    choice4.setVisibility(View.GONE);
                    choice5.setVisibility(View.GONE);
                    choice6.setVisibility(View.GONE);
                    img.setVisibility(View.VISIBLE);
                    imgAnswer.setVisibility(View.VISIBLE);
                    imgQuestion.setVisibility(View.VISIBLE);
                    imgQLayout.setVisibility(View.VISIBLE);
                    new AsyncTask<Void, Void, Void>() {
                        //ImgBitmap
                        Bitmap bmp;
                        // This local dialog field hides the activity's question dialog inside the
                        // task.
                        ProgressDialog dialog;

                        protected void onPreExecute() {
                            super.onPreExecute();
                            dialog = new ProgressDialog(ExamAndAssignmentDetails.this);
                            // It cannot be cancelled, so the user waits until onPostExecute
                            // dismisses it.
                            dialog.setCancelable(false);
                            dialog.setMessage("Drawing..");
                            dialog.show();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {


                            try {
                                // The attachment value is split on commas, and its second part is
                                // taken as the image URL. Any failure here leaves bmp null.
                                String[] urImage = (questions.get(questionNumber).getAttachmnetId().split(","));
                                String url = urImage[1];
                                InputStream in = new URL(url).openStream();
                                try {
                                    bmp = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }

                            } catch (Exception e) {
                            }
                            return null;
                        }

                        protected void onPostExecute(Void result) {


                            try {

                                // A null bitmap skips all drawing, and only the progress dialog is
                                // dismissed.
                                if (bmp == null) {
                                } else {
                                    imgQuestion.setVisibility(View.VISIBLE);
                                    //Draw Images
                                    BitmapDrawable background = new BitmapDrawable(bmp);
                                    img.setBackgroundDrawable(background);


                                    // Scale factors from image pixels to the 360x200 dp drawing area
                                    double wPer = ((double) 360 / bmp.getWidth());
                                    double hPer = ((double) 200 / bmp.getHeight());
//Point

                                    try {
                                        String[] studentAnswer = questions.get(questionNumber).getStudentAnswer().split(",");
                                        double xS = Double.valueOf(studentAnswer[0].replace("(", "").replace(")", ""));
                                        double yS = Double.valueOf(studentAnswer[1].replace("(", "").replace(")", ""));

                                        // Example: a 720 px wide image gives wPer 0.5, so a
                                        // student x of 100 becomes 50, which convertToPx turns
                                        // into screen pixels. A malformed answer skips only the
                                        // circle.
                                        int x = (int) (xS * wPer);
                                        int y = (int) (yS * hPer);
                                        circle.setX(convertToPx(x));
                                        circle.setY(convertToPx(y));

                                    } catch (Exception e) {

                                    }
//Rec
                                    String[] choicesbySystem = questions.get(questionNumber).getAllChoices().split("(%)");
                                    // The choice string holds four numbers separated by percent
                                    // signs. In order, they are the left, top, right and bottom of
                                    // the correct region in image pixels.
                                    double xRecS = Double.valueOf(choicesbySystem[0].replace("(", "").replace(")", ""));
                                    double yRecS = Double.valueOf(choicesbySystem[1].replace("(", "").replace(")", ""));
                                    double zRecS = Double.valueOf(choicesbySystem[2].replace("(", "").replace(")", ""));
                                    double jRecS = Double.valueOf(choicesbySystem[3].replace("(", "").replace(")", ""));

                                    int xRec = (int) (xRecS * wPer);
                                    int yRec = (int) (yRecS * hPer);
                                    // Width and height come from the corner differences, scaled
                                    // like the point. With wPer 0.5, a left of 100 and a right of
                                    // 300 give 100 dp before conversion.
                                    int widthRec = convertToPx((int) ((zRecS - xRecS) * wPer));
                                    int heigthRec = convertToPx((int) ((jRecS - yRecS) * hPer));
//Rectangle
                                    rectangle.getLayoutParams().width = widthRec;
                                    rectangle.getLayoutParams().height = heigthRec;
                                    rectangle.setY(convertToPx(yRec));
                                    // For any device language other than English, the rectangle is
                                    // moved a further 25 dp to the left.
                                    if(!DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")){
                                        rectangle.setX(convertToPx(xRec)-convertToPx(25));

                                    }
                                    else { rectangle.setX(convertToPx(xRec));}


                                }

                            } catch (Exception e) {


                              // A failure while parsing the region shows this toast and dismisses
                              // the progress dialog, so the dialog does not stay on screen.
                              new ShowToastMessage(ExamAndAssignmentDetails.this,"Wrong Answer");
                                ShowToastMessage.showToast();
                                dialog.dismiss();
                            }

                            dialog.dismiss();
                        }
                    }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    // For hotspot questions the result icon is hidden. Instead, a circle drawable
                    // goes beside the label, on the left for English and on the right otherwise,
                    // and recT is shown in both branches.
                    if (questions.get(questionNumber).getResult().equals("correct")) {
                        correctAnswer.setVisibility(View.INVISIBLE);
                        correctLayout.setVisibility(View.INVISIBLE);
                        correctOrWrongAnswerIcon.setVisibility(View.INVISIBLE);
                        correctOrWongUserAnswer.setText(getResources().getString(R.string.rc));
                        correctOrWongUserAnswer.setGravity(Gravity.CENTER);
                        Drawable circle = getResources().getDrawable(R.drawable.circle);
                        if(DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")){
                            correctOrWongUserAnswer.setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);

                        }
                        else correctOrWongUserAnswer.setCompoundDrawablesWithIntrinsicBounds(null,null, circle, null);

                        recT.setVisibility(View.VISIBLE);

                    } else {
                        // A wrong hotspot answer also shows the correct-answer row, filled with a
                        // fixed string rather than an answer text.
                        correctAnswer.setVisibility(View.VISIBLE);
                        correctLayout.setVisibility(View.VISIBLE);
                        Drawable circle = getResources().getDrawable(R.drawable.circle);
                        correctAnswer.setText(getResources().getString(R.string.bb));
                        correctAnswer.setGravity(Gravity.CENTER);


                        correctOrWrongAnswerIcon.setVisibility(View.INVISIBLE);
                        correctOrWongUserAnswer.setText(getResources().getString(R.string.rc));
                        correctOrWongUserAnswer.setGravity(Gravity.CENTER);
                        correctOrWongUserAnswer.setPadding(0,0,20,0);
                        if(DeviceLanguage.getDeviceLanguage().equalsIgnoreCase("english")){
                            correctOrWongUserAnswer.setCompoundDrawablesWithIntrinsicBounds(circle, null, null, null);

                        }
                        else correctOrWongUserAnswer.setCompoundDrawablesWithIntrinsicBounds(null,null, circle, null);
                        recT.setVisibility(View.VISIBLE);


                    }

                    break;

                // Both types hand the list to SubQuestionsAdapter, keyed by the question id and
                // type.
                case "matching":
                case "fillblank":
                    otherTypesLayout.setVisibility(View.GONE);
                    matchAndFillLayout.setVisibility(View.VISIBLE);
                    SubQuestionsAdapter subAdapter = new SubQuestionsAdapter(this,questions.get(questionNumber).getId()
                            ,questions.get(questionNumber).getType());
                    ListInsideScroll listInsideScroll = new ListInsideScroll();
                    listInsideScroll.allowScrolling(listOfSubQuestions);
                    listOfSubQuestions.setAdapter(subAdapter);

                    break;
            }
        }
        catch (Exception e){
        }

    }


    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel. For example, 45 dp at density 1.5 gives 67.5 + 0.5 = 68.
     */
    public int convertToPx(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int)((dp * scale) + 0.5f);

    }

    /**
     * Splits the choice string on percent signs, clears all six rows, then fills one text per
     * choice, up to six. Student and correct answers are one-based choice numbers, and an empty
     * value counts as 1. Each is matched to a choice by its text. Example: choices a%b%c with
     * student 2 and correct 3 give sAnswer b and cAnswer c. A non-numeric or out-of-range answer
     * throws, and the caller's catch absorbs it.
     */
    private void showChoices(final int questionNumber) {
        String[] noOfChoices = questions.get(questionNumber).getAllChoices().split("(%)");
        final TextView[] noOfChoicesBtn = {questionChoiceText1, questionChoiceText2, questionChoiceText3, questionChoiceText4, questionChoiceText5, questionChoiceText6};
        LinearLayout[] layouts  = {choice1, choice2, choice3, choice4, choice5, choice6};
        String cAnswer = "";
        String sAnswer = "";
        for (int i = 0; i < layouts.length; i++) {
            // Only the rows are hidden here; the text views keep their visibility. showAndHide
            // later shows a row again if its text is not empty.
            layouts[i].setVisibility(View.GONE);
            noOfChoicesBtn[i].setText("");
        }
        for (int i = 0; i < noOfChoices.length; i++) {
            // Only six text views exist, so the seventh choice and any after it are ignored.
            if(i == 6){
                break;
            }
            noOfChoicesBtn[i].setVisibility(View.VISIBLE);
            // Inline images get a comma added after the base64 marker before parsing, and all
            // parentheses are removed from the choice.
            noOfChoicesBtn[i].setText(Html.fromHtml(noOfChoices[i].replace("data:image/png;base64", "data:image/png;base64,")
                    .replace("(", "").replace(")", ""), new URLImageParser(noOfChoicesBtn[i], this), null));

            // Matching is by text and the first branch wins. If the correct choice has the same
            // text as the student's, cAnswer stays empty, and any choice repeating the student's
            // text also sets sAnswer.
            if (noOfChoices[i].equals(noOfChoices[Integer.parseInt(questions.get(questionNumber).getStudentAnswer().equals("") ? "1"
                    : questions.get(questionNumber).getStudentAnswer()) - 1])) {
                sAnswer = noOfChoices[i];
            } else if (noOfChoices[i].equals(noOfChoices[Integer.parseInt(questions.get(questionNumber).getCorrectAnswer().equals("") ? "1"
                    : questions.get(questionNumber).getCorrectAnswer()) - 1])) {
                cAnswer = noOfChoices[i];
            }
        }
        // Only the exact string correct counts as right; any other result also shows the
        // correct-answer row.
        if (questions.get(questionNumber).getResult().equals("correct")) {
            correctAnswer.setVisibility(View.INVISIBLE);
            correctLayout.setVisibility(View.INVISIBLE);
            correctOrWrongAnswerIcon.setBackgroundResource(R.drawable.correct_ic);
            correctOrWongUserAnswer.setText(Html.fromHtml(sAnswer.replace("(", "").replace(")", ""), new URLImageParser(correctOrWongUserAnswer, this), null));
        } else {
            correctAnswer.setVisibility(View.VISIBLE);
            correctLayout.setVisibility(View.VISIBLE);
            correctAnswer.setText(Html.fromHtml(cAnswer.replace("(", "").replace(")", ""), new URLImageParser(correctAnswer, this), null));
            correctOrWrongAnswerIcon.setBackgroundResource(R.drawable.wrong_ic);
            correctOrWongUserAnswer.setText(Html.fromHtml(sAnswer.replace("(", "").replace(")", ""), new URLImageParser(correctOrWongUserAnswer, this), null));
        }
        showAndHide();
    }

    /**
     * Each row becomes visible when its text view holds any text. This method never hides a row,
     * so hiding depends on showChoices clearing the rows first.
     */
    private void showAndHide() {
        if (!questionChoiceText1.getText().toString().isEmpty() || questionChoiceText1 .equals("") || questionChoiceText1 .equals(null)) {
            choice1.setVisibility(View.VISIBLE);
        }
        if(!questionChoiceText2.getText().toString().isEmpty() || questionChoiceText2 .equals("") || questionChoiceText2 .equals(null)){
            choice2.setVisibility(View.VISIBLE);
        }
        if(!questionChoiceText3.getText().toString().isEmpty() || questionChoiceText3 .equals("") || questionChoiceText3 .equals(null)){
            choice3.setVisibility(View.VISIBLE);
        }
        if(!questionChoiceText4.getText().toString().isEmpty() || questionChoiceText4 .equals("") || questionChoiceText4 .equals(null)){
            choice4.setVisibility(View.VISIBLE);
        }
        if(!questionChoiceText5.getText().toString().isEmpty() || questionChoiceText5 .equals("") || questionChoiceText5 .equals(null)){
            choice5.setVisibility(View.VISIBLE);
        }
        if(!questionChoiceText6.getText().toString().isEmpty() || questionChoiceText6 .equals("") || questionChoiceText6 .equals(null)){
            choice6.setVisibility(View.VISIBLE);
        }

}

    /**
     * For keys 1 to 6, returns the displayed text of that choice as it is currently rendered. Any
     * other key, such as 0 or 7, returns an empty string.
     */
    public String getTheCorrectAnswer(String key){
        String choiceText="";
        switch (key) {
            case "1":
                choiceText=questionChoiceText1.getText().toString();
                break;
            case "2":
                choiceText=questionChoiceText2.getText().toString();
                break;
            case "3":
                choiceText=questionChoiceText3.getText().toString();

                break;

            case "4":
                choiceText=questionChoiceText4.getText().toString();

                break;
            case "5":
                choiceText=questionChoiceText5.getText().toString();

                break;
            case "6":
                choiceText=questionChoiceText6.getText().toString();

                break;
        }
        return choiceText;
    }

    /**
     * Each line is a localized label, a space and then the stored value.
     */
    private void showHeaders(ExamAndAssinment examAndAssinment) {
        publishDate.setText(getResources().getString(R.string.pd)+" " +examAndAssinment.getPublishDate());
        dueDate.setText(getResources().getString(R.string.dd)+" " +examAndAssinment.getDueTime());
        totalMark.setText(getResources().getString(R.string.fmark)+" " + examAndAssinment.getTotalMark());


    }

    /**
     * Either extra is null when the intent lacks it.
     */
    private void getIdAndType() {
        Intent i = getIntent();
        id = i.getStringExtra("id");
        type  = i.getStringExtra("type");

    }

    /**
     * Must run after ButterKnife.bind, since it touches bound views, and before getData, which
     * uses DB and user. All choice rows and texts start hidden, so nothing shows before the first
     * question is drawn.
     */
    private void declare() {
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        choice1.setVisibility(View.GONE);
        choice2.setVisibility(View.GONE);
        choice3.setVisibility(View.GONE);
        choice4.setVisibility(View.GONE);
        choice5.setVisibility(View.GONE);
        choice6.setVisibility(View.GONE);


        questionChoiceText1.setVisibility(View.GONE);
        questionChoiceText2.setVisibility(View.GONE);
        questionChoiceText3.setVisibility(View.GONE);
        questionChoiceText4.setVisibility(View.GONE);
        questionChoiceText5.setVisibility(View.GONE);
        questionChoiceText6.setVisibility(View.GONE);
        DB = new DBHelper(this);
        user = DB.getUserLogined();
    }

    /**
     * The action bar's home button acts as Back; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                result= true;
                break;

            default:
                result= super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * An image getter for Html.fromHtml, tied to the view that shows the text so that a late
     * download can redraw it.
     */
    public class URLImageParser implements Html.ImageGetter {
        Context context;
        View container;

        /***
         * Construct the URLImageParser which will execute AsyncTask and refresh the container
         *
         * @param container
         * @param context
         */
        public URLImageParser(View container, Context context) {
            this.context = context;
            this.container = container;
        }

        /**
         * A data URI is decoded on the calling thread and returned at its natural size. Any other
         * source returns an empty URLDrawable at once, which is filled when the background
         * download finishes.
         */
        public Drawable getDrawable(String source) {
            Drawable   drawable;
            URLDrawable urlDrawable ;

            if (source.matches("data:image.*base64.*")) {

                // Every base64 image comes under this category.
                String base_64_source = source.replaceAll("data:image.*base64", "");

                // The regex is greedy, so everything up to the last occurrence of base64 is
                // stripped, and the rest is decoded as base64 data.
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);

                // decodeByteArray returns null for bytes that are not an image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = (Drawable) new BitmapDrawable(context.getResources(), bitmap);
                // Important Step
                drawable.setBounds(0, 0, 0 +drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
            } else {
                //code for other source like url here

                 urlDrawable = new URLDrawable();
                // get the actual source
                ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask( urlDrawable);
                // Each remote image starts its own task. The returned drawable draws nothing until
                // that task stores its result.
                asyncTask.execute(source);

                // return reference to URLDrawable which will asynchronously load the image specified in the src tag
            return urlDrawable;
            }
            return drawable;
        }


        /**
         * Async Task to download the image and populate the URLDrawable.
         */

        public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
            URLDrawable urlDrawable;

            public ImageGetterAsyncTask( URLDrawable d) {

                this.urlDrawable = d;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                String source = params[0];
                return fetchDrawable(source);
            }

            @Override
            protected void onPostExecute(Drawable result) {
                    // A failed download passes null, so getIntrinsicWidth throws and the catch
                    // leaves the placeholder empty. On success, the bounds are set to the image's
                    // natural size before the container is invalidated to redraw.
                    try {
                        // set the correct bound according to the result from HTTP call
                        urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());

                        urlDrawable.drawable = result;

                        // redraw the image by invalidating the container
                        URLImageParser.this.container.invalidate();
                    } catch (Exception e) {
                    }
            }


            /**
             * Runs on the background thread. It opens the URL, builds a drawable from the stream,
             * closes the stream in every case and returns null on any exception.
             */
            public Drawable fetchDrawable(String urlString) {

                    try {
                        InputStream is = (InputStream) new URL(urlString).getContent();
                        Drawable drawable;
                        try {
                            drawable = Drawable.createFromStream(is, "src");
                        } finally {
                            is.close();
                        }
                        drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                        return drawable;
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }




    /**
     * The placeholder handed to Html.fromHtml. It draws the wrapped drawable once that is set and
     * nothing before, so the text renders at once while remote images arrive later.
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
