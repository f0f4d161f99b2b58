/*
 * Shows one hotspot question: its HTML text, a picture, and a circle marker that the student
 * places by tapping or moves by dragging. The marker's position is scaled to the picture's own
 * pixel size and stored in the local database as this question's draft answer. onCreateView binds
 * the views, loads the questions and exam settings from the database, renders the question, and
 * downloads the picture on a serial AsyncTask. When the bitmap arrives, the natural and displayed
 * sizes are recorded and any saved draft is redrawn as the marker. The back key leaves for
 * ExamInfo in a new task.
 */
package com.app.classera.solve_exam.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.FixedFocusScrollView;
import com.app.classera.solve_exam.MainExamAndAssignmentQuestionsActivity;
import com.app.classera.util.SessionManager;
import com.app.classera.util.imageutil.ImageLoad;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class HotSoptFragment extends Fragment{

    //declare the variables
    private Context instance;
    /**
     * All loaded questions; only the entry at position is shown or saved.
     */
    private ArrayList<ExamAndAssignmentToSolve> questions;
    /**
     * Only the first entry is read, for its submission id.
     */
    private ArrayList<ExamSetting> examSetting;
    private ArrayList<ExamDraft>draftTable;
    private DBHelper DB;


    /**
     * Index into questions, taken from the "pos" argument and 0 if it is absent.
     */
    private int position;
    @Bind(R.id.questiontitletxt)HtmlTextView questionTitle;
    @Bind(R.id.imghotspottq)ImageView img;
    @Bind(R.id.surfaceView)RelativeLayout container;
    @Bind(R.id.ccimg) ImageView circleImage;
    @Bind(R.id.scrollViewhotspot)FixedFocusScrollView scrolling;
    @Bind(R.id.main_hotspot_layout)LinearLayout mainLayout;


    /**
     * naturalW and naturalH are the bitmap's pixel size, and imgW and imgH are the ImageView's
     * size when the bitmap arrives. All four stay 0 until then, which keeps calculateTheHotspotPx
     * from saving anything.
     */
    private double naturalW,naturalH,imgW,imgH;
    private View hotSpotView;
    /**
     * Offset between the marker's position and the raw touch point at ACTION_DOWN, so the marker
     * keeps the point where the finger grabbed it while dragging.
     */
    private float yCoOrdinate, xCoOrdinate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless the fragment was built through newInstance, which would
        // throw here.
        position = getArguments().getInt("pos", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hotSpotView = inflater.inflate(R.layout.fragment_hotspot,container,false);
        // Views must be bound and declare must load the data before init, because init reads both.
        ButterKnife.bind(this,hotSpotView);
        declare();
        init();
        listener();
        return hotSpotView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard that may still be open from an earlier question.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }


    private void listener(){

        //setup the circle
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                circleImage.setVisibility(View.VISIBLE);
                // The coordinates stay 0 unless the action is ACTION_DOWN.
                int x_cord=0, y_cord=0;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    x_cord = (int) event.getX();
                    y_cord = (int) event.getY();
                    // The marker's top-left corner goes to the touch point in container
                    // coordinates. It is then removed from its current parent before being added
                    // to the touched view, because a view can have only one parent.
                    circleImage.setX(event.getX());
                    circleImage.setY(event.getY());
                    circleImage.setLayoutParams(lp);
                    circleImage.setImageDrawable(getResources().getDrawable(R.drawable.circle));
                    ((ViewGroup)circleImage.getParent()).removeView(circleImage);
                    ((ViewGroup)v).addView(circleImage);
                }
                calculateTheHotspotPx(x_cord,y_cord);
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        //move the circle
        circleImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                circleImage.setVisibility(View.VISIBLE);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: marker at x=100 and raw touch at 300 gives -200; a later raw x
                        // of 350 moves the marker to 150.
                        xCoOrdinate = view.getX() - event.getRawX();
                        yCoOrdinate = view.getY() - event.getRawY();
                        // Scrolling is switched off while the marker is held, so a drag moves the
                        // marker rather than the page.
                        scrolling.setEnableScrolling(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A duration of 0 makes the move immediate.
                        view.animate()
                                .x(event.getRawX() + xCoOrdinate)
                                .y(event.getRawY() + yCoOrdinate)
                                .setDuration(0)
                                .start();
                        scrolling.setEnableScrolling(false);
                        break;
                    default:
                        // UP, CANCEL and any other action turn scrolling back on and save nothing.
                        scrolling.setEnableScrolling(true);
                        return false;
                }
                // Saves the marker's top-left corner after each DOWN and MOVE.
                calculateTheHotspotPx((int) view.getX(),(int)view.getY());
                return true;
            }
        });


        hotSpotView.setFocusableInTouchMode(true);
        // The view needs focus for the key listener below to receive the back key.
        hotSpotView.requestFocus();
        hotSpotView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // The press is consumed, and the activity is started only on the release.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    // The course id and assignment id come from separate session stores, and the
                    // flags clear the current task.
                    startActivity(new Intent(instance,ExamInfo.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .putExtra("courseid",new SessionManager(instance,"CID").getSessionByKey("cid"))
                            .putExtra("id",new SessionManager(instance,"AssignmentId").getSessionByKey("asId")));
                    return true;
                }
                return false;
            }
        });
    }

    //map the view position to image pixels and save it as the draft answer
    public void calculateTheHotspotPx(int  x,int y){
        // Skips saving until the bitmap and view sizes are known, which also avoids dividing by
        // zero.
        if (naturalW == 0 || naturalH == 0 || imgW == 0 || imgH == 0) return;
        // Example: a 1200×800 bitmap shown at 600×400 gives 2.0 for both scales, so a touch at
        // (150,100) is saved as "300.0,200.0".
        double xPer = naturalW / imgW;
        double yPer = naturalH / imgH;
        double xPosInPx = x * xPer;
        double yPosInPy = y * yPer;
        // The old draft for this question is deleted first, so only the newest position is kept;
        // the id is quoted with sqlEscapeString.
        DB.deleteExamDrafts("q_id="+DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id())));
        // The answer text is "x,y" in image pixels, which getTheDraftAnswer later splits on the
        // comma.
        DB.saveExamAnswersToDraft(questions.get(position).getQ_id(),examSetting.get(0).getSubmissionId(),xPosInPx+","+yPosInPy,"",questions.get(position).getType());

    }

    //setup the question
    private void init(){
        // HtmlHttpImageGetter fetches any images the question's HTML refers to.
        questionTitle.setHtml(questions.get(position).getText()
                ,new HtmlHttpImageGetter(questionTitle));

        // getOptions() holds the picture's URL; ImageLoad displays it, and the task below
        // downloads it again to learn its pixel size.
        ImageLoad imageLoad = new ImageLoad(instance
                ,questions.get(position).getOptions(),img);
        imageLoad.loadImageByUrlFull();


        // The serial executor runs this after any AsyncTask already queued on it.
        new AsyncTask<Void, Void, Void>() {
            Bitmap bmp;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    InputStream in = new URL(questions.get(position).getOptions()).openStream();
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (bmp != null) {
                    BitmapDrawable background = new BitmapDrawable(bmp);
                    img.setBackground(background);
                    naturalW = bmp.getWidth();
                    naturalH = bmp.getHeight();
                    // Read after the download, when the view has normally been laid out; an
                    // unmeasured view reports 0, which blocks saving.
                    imgW = img.getWidth();
                    imgH = img.getHeight();
                    // The draft is restored only now, because its scaling needs naturalW and
                    // naturalH.
                    getTheDraftAnswer();
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    //load the questions and the exam settings from db
    private void declare(){

        // instance is set only in onAttach, so the host must be a
        // MainExamAndAssignmentQuestionsActivity.
        DB = new DBHelper(instance);
        questions = DB.getExamOrAssignmentToSolve("");
       examSetting = DB.getExamSetting();
    }

    //get the context
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves instance null.
        if(context instanceof MainExamAndAssignmentQuestionsActivity)
            instance=context;
    }

    /**
     * Stores the page under "pos", the key that onCreate reads.
     */
    public static HotSoptFragment newInstance(int page) {
        HotSoptFragment hotSoptFragment = new HotSoptFragment();
        Bundle b = new Bundle();
        b.putInt("pos", page);
        hotSoptFragment.setArguments(b);
        return hotSoptFragment;
    }

    //put the value from the draft into the ui
    public void getTheDraftAnswer(){
        // Builds a clause of the form where q_id='…' using the escaped question id.
        draftTable = DB.getTheExamDrafts(new StringBuilder().append("where q_id=")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(questions.get(position).getQ_id()))).toString());

        if (!draftTable.isEmpty()) {
            String selectedAnswer = draftTable.get(0).getText();
            if (!selectedAnswer.isEmpty()) {
                circleImage.setVisibility(View.VISIBLE);
                // Maps the saved image pixels onto a fixed 360×200 dp frame. Example: a 1200×800
                // bitmap with a saved answer of 300,200 gives scales of 0.3 and 0.25, so the
                // marker goes to (90,50) dp.
                double wPer = 360 / naturalW;
                double hPer = 200 / naturalH;
                // The text must hold two comma-separated numbers; without a comma the index lookup
                // throws, and a non-number makes Double.valueOf throw.
                String[] studentAnswer = draftTable.get(0).getText().split(",");
                double xS = Double.valueOf(studentAnswer[0]);
                double yS = Double.valueOf(studentAnswer[1]);
                int x = (int) (xS * wPer);
                int y = (int) (yS * hPer);
                // With a density of 2.0, (90,50) dp becomes (180,100) px.
                circleImage.setX(convertToPx(x));
                circleImage.setY(convertToPx(y));
                ((ViewGroup)circleImage.getParent()).removeView(circleImage);
                // The marker is re-parented into container, after removal from its current parent.
                container.addView(circleImage);
            }
        }
    }

    //convert to px
    public int convertToPx(int dp){

            // Uses the system display density and drops the fraction; for example, 50 dp at
            // density 3.0 gives 150 px.
            return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }




    /**
     * the class to load image from html text
     */
    public class URLImageParser implements Html.ImageGetter {
        /**
         * c supplies resources for decoding, and container is redrawn when a remote image arrives.
         */
        Context c;
        View container;

        public URLImageParser(View t, Context c) {
            this.c = c;
            this.container = t;
        }

        @Override
        public Drawable getDrawable(String source) {
            Drawable mDrawable = null;
            // Inline base64 data images are decoded at once; any other source is fetched in the
            // background.
            if (source.matches("data:image.*base64.*")) {
                String base_64_source = source.replaceAll("data:image.*base64", "");
                byte[] data = Base64.decode(base_64_source, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                mDrawable = new BitmapDrawable(c.getResources(), bitmap);
                // Bounds are set to the image's intrinsic size so the drawable has a size when
                // drawn.
                mDrawable.setBounds(0, 0, 0 + mDrawable.getIntrinsicWidth(), 0 + mDrawable.getIntrinsicHeight());
            } else {
                // A URLDrawable is returned at once as an empty placeholder and filled in when the
                // download finishes.
                URLDrawable urlDrawable = new URLDrawable();
                ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(urlDrawable);
                asyncTask.execute(source);
                mDrawable = urlDrawable;
            }

            return mDrawable;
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

                    // A null result throws here and is caught, so a failed download leaves the
                    // placeholder empty.
                    urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0 + result.getIntrinsicHeight());
                    urlDrawable.drawable = result;
                    // Redrawing the container shows the image that has just been filled in.
                    URLImageParser.this.container.invalidate();
                } catch (Exception ignored) {

                }
            }


            public Drawable fetchDrawable(String urlString) {
                Drawable drawable;
                InputStream is = null;
                try {
                    is = (InputStream) new URL(urlString).getContent();
                    drawable = Drawable.createFromStream(is, "src");
                    drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0 + drawable.getIntrinsicHeight());
                } catch (Exception ignored) {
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
        }
    }


    public class URLDrawable extends BitmapDrawable {
        /**
         * Stays null until the download completes, and draw does nothing until then.
         */
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
