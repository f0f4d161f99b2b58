/*
 * Adapts locally stored search results for a ListView, choosing the data set, row layout, row text
 * and click behaviour from the key string passed to the constructor. The constructor loads one
 * list from DBHelper for the exam and homework keys. getView then binds each row in three steps:
 * declare finds the row's views, init writes its text and colours, and listenerOnItem attaches
 * click handlers and shows or hides its icons. Those steps share per-row view fields, so they must
 * run in that order for the same row. Each item's status string decides both the label under its
 * due date and whether a tap opens a screen or shows a toast, and a parent-view session flag turns
 * the screen-opening taps into a toast.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.ExamAndAssignmentDetails;
import com.app.classera.activities.ReportCardDetail;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.ExamSearch;
import com.app.classera.database.oop.HomeworksSearch;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.Videos;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.ScoreActivity;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.util.dateutil.DateHelper;

import java.util.ArrayList;

/**
 * One adapter serves several list screens. Every method branches on key, and a key no branch names
 * falls to a default: a count of one, a view type count of one, or no binding and no listener at
 * all.
 */
public class AllListAdapterSearch extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Exam rows for key "showallexam", filled by the constructor from DB.getExamsDataSearch().
     */
    private ArrayList<ExamSearch> exams;
    private ArrayList<CourseMaterial> courses;
    /**
     * Rows for key "assessments", read by init and getViewTypeCount under that key.
     */
    private ArrayList<Assessments> assessments;
    /**
     * Report card rows for key "reportcard"; a tap opens ReportCardDetail with the row's id.
     */
    private ArrayList<ReportCards> reportCardArrayList;
    private ArrayList<Videos> videos;
    /**
     * Homework rows for key "showallhomeworks", filled from DB.getAllHomeworksDataSearch().
     */
    private ArrayList<HomeworksSearch> allHomework;
    private ArrayList<CourseMaterial> cmbyId;
    private ArrayList<Videos> videobycourse;
    /**
     * Exam rows for key "examsbycourse", filled by the same DB.getExamsDataSearch() call as exams.
     */
    private ArrayList<ExamSearch> examsbycourse;
    /**
     * Homework rows for key "homeworkssbycourse", filled by the same
     * DB.getAllHomeworksDataSearch() call as allHomework.
     */
    private ArrayList<HomeworksSearch> homeworksById;
    private ArrayList<Disc> discArray;
    private ArrayList<Disc> discPostsArray;

    private Context context;
    private DBHelper DB;
    /**
     * Selects the data set and behaviour in every method. It is compared by exact string match in
     * the switches, except in getView, where a key containing "cmbycourse" also selects the
     * material layout.
     */
    private String key;
    /**
     * Scratch value written by both getCount and getViewTypeCount before each returns it. It
     * carries no meaning between calls.
     */
    private int size;
    private String courseId;
    /**
     * Views of the row currently being bound. declare reassigns them on every getView call, so
     * they point at whichever row was bound last.
     */
    private TextView title;
    private TextView type;
    private TextView date;
    private TextView created;
    private Button startAgainEx;
    private ImageView cmImage;
    private ImageView gloablImg;
    /**
     * Session store named "TYPE". Before ExamInfo is opened, "type" is set there to "examdetail"
     * or "homeworkdetail".
     */
    private SessionManager typeEORA;
    /**
     * Logged-in user records. Only the first entry is read, for the user id sent to ScoreActivity
     * and the name in the parent-view toast.
     */
    private ArrayList<User> user;


    /**
     * Creates the database helper, inflater and sessions, then loads one list chosen by key. A key
     * outside the four exam and homework keys leaves every list unset.
     */
    public AllListAdapterSearch(Context context, String key, String courseId) {
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        typeEORA = new SessionManager(context, "TYPE");
        // Read once here, so a user change after construction is not seen by this adapter.
        // user.get(0) later needs at least one record.
        user = DB.getUserLogined();


        // Only these four keys load data. The "...bycourse" keys fetch the same full search result
        // as their "showall..." pairs.
        switch (key) {
            case "showallexam":
                exams = DB.getExamsDataSearch();
                break;
            case "examsbycourse":
                examsbycourse = DB.getExamsDataSearch();
                break;
            case "showallhomeworks":
                allHomework = DB.getAllHomeworksDataSearch();
                break;
            case "homeworkssbycourse":
                homeworksById = DB.getAllHomeworksDataSearch();
                break;


        }
    }


    /**
     * Returns the size of the list loaded for an exam or homework key. For example, three stored
     * exams with key "showallexam" give 3. Any other key yields 1, so a single row is requested.
     */
    @Override
    public int getCount() {
        switch (key) {
            case "showallexam":
                size = exams.size();
                break;
            case "examsbycourse":
                size = examsbycourse.size();
                break;
            case "showallhomeworks":
                size = allHomework.size();
                break;
            case "homeworkssbycourse":
                size = homeworksById.size();
                break;
            default:
                size = 1;
                break;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the ListView supplies one and inflates a layout only for a fresh
     * row. The material keys get custom_all_items_cm and all others get custom_all_items.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // "showallcm" must match exactly, while any key containing "cmbycourse" also selects
            // the material layout.
            if (key.equals("showallcm"))
                convertView = layoutInflater.inflate(R.layout.custom_all_items_cm, parent, false);
            else if (key.contains("cmbycourse"))
                convertView = layoutInflater.inflate(R.layout.custom_all_items_cm, parent, false);
            else
                convertView = layoutInflater.inflate(R.layout.custom_all_items, parent, false);
        }
        // Only even positions (0, 2, 4, ...) are given the R.color.div background, which gives
        // alternating row shading.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.div));
        }
        // Order matters here. declare must point the shared view fields at this row before init
        // writes text into them and listenerOnItem attaches handlers to them.
        declare(convertView);
        init(position);
        listenerOnItem(convertView, position);

        return convertView;
    }

    /**
     * Gives every position its own view type, so the ListView only hands back a recycled view that
     * was built for the same position. This relies on getViewTypeCount being larger than the
     * highest position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns the row count for the key as the number of view types, which keeps every position
     * from getItemViewType inside the range 0 to count minus one. For example, 5 exams give 5
     * types for positions 0 to 4.
     */
    @Override
    public int getViewTypeCount() {
        switch (key) {
            case "assessments":
                size = assessments.size();
                break;
            case "reportcard":
                size = reportCardArrayList.size();
                break;
            case "showallexam":
                size = exams.size();
                // An empty list would give zero view types, which a ListView rejects. Two is used
                // instead, while getCount still returns 0 for the same key.
                if (size == 0)
                    size = 2;
                break;
            case "examsbycourse":
                size = examsbycourse.size();
                if (size == 0)
                    size = 2;
                break;
            case "showallvideos":
                size = videos.size();
                break;
            case "videobycourse":
                size = videobycourse.size();
                if (size == 0)
                    size = 2;
                break;
            case "disc":
                size = discArray.size();
                break;
            case "showallhomeworks":
                size = allHomework.size();
                if (size == 0)
                    size = 2;
                break;
            case "homeworkssbycourse":
                size = homeworksById.size();
                if (size == 0)
                    size = 2;
                break;
            case "showallcm":
                size = courses.size();
                break;
            case "cmbycourse":
                size = cmbyId.size();
                if (size == 0)
                    size = 2;
                break;
            case "discposts":
                size = discPostsArray.size();
                break;
            // Unknown keys get one view type, matching the single row getCount reports for them.
            default:
                size = 1;
                break;
        }
        return size;


    }

    /**
     * Attaches click behaviour to the row and, for exam and homework keys, sets the start-again
     * button and web icon visibility from the item's status. Each listener captures the position
     * and reads the list again when it is clicked.
     */
    private void listenerOnItem(View convertView, final int position) {

        switch (key) {
            case "reportcard":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ReportCardDetail.class)
                                .putExtra("repoId", reportCardArrayList.get(position).getId()));

                    }
                });
                break;
            case "homeworkssbycourse":
                // Shows the start-again button only for the two "... | Start Again" statuses,
                // compared ignoring case. INVISIBLE rather than GONE keeps its space in the row
                // layout.
                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else
                    startAgainEx.setVisibility(View.INVISIBLE);

                // The web icon marks the three statuses whose taps only show the R.string.solex
                // toast. For example, status "web" matches "Web" here because case is ignored.
                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        homeworksById.get(position).getStatus().equalsIgnoreCase("Web") ||
                        homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Web"))
                    gloablImg.setVisibility(View.VISIBLE);
                else
                    gloablImg.setVisibility(View.INVISIBLE);

                // The button opens ExamInfo for the item directly, whatever branch a tap on the
                // row itself would take.
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In parent view the launch is replaced by a toast that ends with the
                        // first user's username.
                        if (!isParentView()) {
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", homeworksById.get(position).getId())
                                    .putExtra("courseid", homeworksById.get(position).getMainCid()));
                            // Recorded in the TYPE session after the start request so ExamInfo can
                            // tell a homework from an exam.
                            typeEORA.createSession("type", "homeworkdetail");

                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();

                        }

                    }
                });
                // Handles a row tap by testing the status in a fixed order and stopping at the
                // first match. Missed or ignored items show a toast, "Launch" opens ExamInfo, the
                // web statuses show a toast, the score statuses open ScoreActivity, and anything
                // else opens ExamAndAssignmentDetails.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first two tests ignore case. The third uses contains, which is
                        // case-sensitive, so a status such as "Missed | Ignore (late)" also
                        // matches.
                        if (homeworksById.get(position).getStatus().equalsIgnoreCase("Missed") ||
                                homeworksById.get(position).getStatus().equalsIgnoreCase("Ignore") ||
                                homeworksById.get(position).getStatus().contains("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();

                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Launch")) {
                            // A first attempt opens ExamInfo with the item id and its getMainCid
                            // course id.
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ExamInfo.class).putExtra("id",
                                        homeworksById.get(position).getId())
                                        .putExtra("courseid", homeworksById.get(position).getMainCid()));
                                typeEORA.createSession("type", "homeworkdetail");

                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                            // "Submission Grade | Web" and "Web" items are only announced with
                            // R.string.solex and open no screen.
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();
                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score")) {
                            if (!isParentView()) {
                                // The "Score" status passes gotoexam "homework" along with the
                                // user and assignment ids.
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", homeworksById.get(position).getId())
                                        .putExtra("gotoexam", "homework"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                            if (!isParentView()) {
                                // "Score | Start Again" opens the same score screen but sends no
                                // gotoexam extra.
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", homeworksById.get(position).getId()));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else {
                            if (!isParentView()) {
                                // Every other status, for example "Submission Grade" or
                                // "Submission Grade | Start Again", ends here and opens the detail
                                // screen typed "homeworkdetail".
                                context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                        .putExtra("id", homeworksById.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        }
                    }
                });

                break;
            // Same branch structure as the homework keys, reading examsbycourse and using
            // "examdetail" and gotoexam "exam".
            case "examsbycourse":
                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else
                    startAgainEx.setVisibility(View.INVISIBLE);

                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        examsbycourse.get(position).getStatus().equalsIgnoreCase("Web") ||
                        examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Web"))
                    gloablImg.setVisibility(View.VISIBLE);
                else
                    gloablImg.setVisibility(View.INVISIBLE);

                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Here the start-again path sends getCourseId as "courseid", while a tap
                        // on a "Launch" row sends getMainCid.
                        if (!isParentView()) {
                            /*Exam Detail*/
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", examsbycourse.get(position).getId())
                                    .putExtra("courseid", examsbycourse.get(position).getCourseId()));
                            typeEORA.createSession("type", "examdetail");
                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();

                        }

                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Missed") ||
                                examsbycourse.get(position).getStatus().equalsIgnoreCase("Ignore") ||
                                examsbycourse.get(position).getStatus().contains("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();

                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Launch")) {
                            if (!isParentView()) {
                                // The Launch path sends getMainCid as "courseid", the same field
                                // the all-exams list sends.
                                context.startActivity(new Intent(context, ExamInfo.class).putExtra("id",
                                        examsbycourse.get(position).getId())
                                        .putExtra("courseid", examsbycourse.get(position).getMainCid()));
                                typeEORA.createSession("type", "examdetail");

                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                            // Web-based statuses show the R.string.solex toast; no screen is
                            // opened.
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();
                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score")) {
                            if (!isParentView()) {
                                // A scored exam opens ScoreActivity with gotoexam "exam".
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", examsbycourse.get(position).getId())
                                        .putExtra("gotoexam", "exam"));

                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", examsbycourse.get(position).getId()));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else {
                            if (!isParentView()) {
                                // Any status not matched above, such as "Submission Grade", opens
                                // ExamAndAssignmentDetails typed "examdetail".
                                context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                        .putExtra("id", examsbycourse.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        }
                    }
                });
                break;
            // Exam list for all courses. It has one more branch than the other exam key, which
            // sends "Submission Grade | Start Again" rows straight to the detail screen.
            case "showallexam":
                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else
                    startAgainEx.setVisibility(View.INVISIBLE);

                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        exams.get(position).getStatus().equalsIgnoreCase("Web") ||
                        exams.get(position).getStatus().equalsIgnoreCase("Score | Web"))
                    gloablImg.setVisibility(View.VISIBLE);
                else
                    gloablImg.setVisibility(View.INVISIBLE);

                // The start-again button for this key sends getMainCid as the course id, like its
                // Launch branch.
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isParentView()) {
                            /*Exam Detail*/
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", exams.get(position).getId())
                                    .putExtra("courseid", exams.get(position).getMainCid()));
                            typeEORA.createSession("type", "examdetail");
                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();

                        }


                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exams.get(position).getStatus().equalsIgnoreCase("Missed") ||
                                exams.get(position).getStatus().equalsIgnoreCase("Ignore") ||
                                exams.get(position).getStatus().contains("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Launch")) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ExamInfo.class).putExtra("id",
                                        exams.get(position).getId())
                                        .putExtra("courseid", exams.get(position).getMainCid()));
                                typeEORA.createSession("type", "examdetail");

                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                            // A tap on a "Submission Grade | Start Again" row opens the detail
                            // screen; the start-again button on the same row opens ExamInfo
                            // instead.
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();
                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Score")) {
                            if (!isParentView()) {
                                // Same score screen call as the by-course exam list, with gotoexam
                                // "exam".
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", exams.get(position).getId())
                                        .putExtra("gotoexam", "exam"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", exams.get(position).getId()));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else {
                            if (!isParentView()) {
                                // Fallback for unmatched statuses, typed "examdetail".
                                context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        }
                    }
                });
                break;
            // Homework list for all courses, following the same status rules as
            // "homeworkssbycourse".
            case "showallhomeworks":
                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Start Again"))
                    startAgainEx.setVisibility(View.VISIBLE);
                else
                    startAgainEx.setVisibility(View.INVISIBLE);

                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        allHomework.get(position).getStatus().equalsIgnoreCase("Web") ||
                        allHomework.get(position).getStatus().equalsIgnoreCase("Score | Web"))
                    gloablImg.setVisibility(View.VISIBLE);
                else
                    gloablImg.setVisibility(View.INVISIBLE);

                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isParentView()) {
                            // "courseid" is put twice. Intent extras keep the last value stored
                            // under a key, so ExamInfo receives getMainCid rather than
                            // getCourseId.
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", allHomework.get(position).getId())
                                    .putExtra("courseid", allHomework.get(position).getCourseId())
                                    .putExtra("courseid", allHomework.get(position).getMainCid()));
                            typeEORA.createSession("type", "homeworkdetail");

                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();

                        }

                    }
                });
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (allHomework.get(position).getStatus().equalsIgnoreCase("Missed") ||
                                allHomework.get(position).getStatus().equalsIgnoreCase("Ignore") ||
                                allHomework.get(position).getStatus().contains("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();

                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Launch")) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ExamInfo.class).putExtra("id",
                                        allHomework.get(position).getId())
                                        .putExtra("courseid", allHomework.get(position).getMainCid()));
                                // Sets the TYPE session to "homeworkdetail" so ExamInfo treats the
                                // item as a homework.
                                typeEORA.createSession("type", "homeworkdetail");

                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();
                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score")) {
                            if (!isParentView()) {
                                // Scored homework opens ScoreActivity with gotoexam "homework".
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", allHomework.get(position).getId())
                                        .putExtra("gotoexam", "homework"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", allHomework.get(position).getId()));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }

                        } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                            ShowToastMessage.showToast();

                        } else {
                            if (!isParentView()) {
                                // Fallback for unmatched statuses, typed "homeworkdetail".
                                context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                        .putExtra("id", allHomework.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            } else {
                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();

                            }


                        }
                    }
                });
                break;
            // Video and material keys have no status handling. A tap opens AttachmentActivity with
            // the item's id, and no parent-view check applies.
            case "videobycourse":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videobycourse.get(position).getId()));

                    }
                });

                break;
            case "showallvideos":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videos.get(position).getId()));

                    }
                });

                break;
            // Course-material rows open AttachmentActivity with the material's id.
            case "cmbycourse":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", cmbyId.get(position).getId()));

                    }
                });
                break;
            case "showallcm":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", courses.get(position).getId()));
                    }
                });
                break;

        }

    }

    /**
     * Writes the text and colours of the row at position into the fields declare just set. Keys
     * without a case here leave the inflated layout's text as it is.
     */
    private void init(int position) {

        switch (key) {
            // Report cards show only a title and a formatted creation date. type and created are
            // hidden but keep their space.
            case "reportcard":
                title.setText(reportCardArrayList.get(position).getTitle());
                date.setText(new DateHelper(reportCardArrayList.get(position).getCreadted(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                type.setVisibility(View.INVISIBLE);
                created.setVisibility(View.INVISIBLE);

                break;
            // Assessments show their state in the type field. The created field is hidden.
            case "assessments":
                title.setText(assessments.get(position).getTitle());
                type.setText(assessments.get(position).getState());
                date.setText(new DateHelper(assessments.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));

                created.setVisibility(View.INVISIBLE);


                break;


            case "showallexam":
                // The course title goes in the type field in black, so a row reads as title,
                // course, due date and status.
                title.setText(exams.get(position).getTitle());
                type.setText(exams.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                // The date field holds the formatted due time, a blank line, then the status label
                // from getStatus. For example, status "Launch" appends R.string.lunc, while
                // "Score" maps to an empty label, leaving only the date and blank line.
                date.setText(new DateHelper(exams.get(position).getDueTime(), context)
                        .DateFormated() + "\n\n" + Html.fromHtml(getStatus(exams.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                // Prefixes the R.string.pdat text to the exam's formatted creation date.
                created.setText(context.getString(R.string.pdat) + new DateHelper(exams.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;
            case "examsbycourse":
                title.setText(examsbycourse.get(position).getTitle());
                type.setText(examsbycourse.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(examsbycourse.get(position).getDueTime(), context)
                        .DateFormated() + "\n\n" + Html.fromHtml(getStatus(examsbycourse.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                created.setText(context.getString(R.string.pdat) + new DateHelper(examsbycourse.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;

            // Discussion rows show the owner in the type field and the row id as "ID: " followed
            // by the id.
            case "disc":
                title.setText(discArray.get(position).getTitle());
                type.setText(discArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(discArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setText("ID: " + discArray.get(position).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;

            // Discussion posts use the same fields and colours as discussion rows.
            case "discposts":
                title.setText(discPostsArray.get(position).getTitle());
                type.setText(discPostsArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(discPostsArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setText("ID: " + discPostsArray.get(position).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
            // Homework rows are laid out like exam rows but take the publish date from
            // getPublishData instead of the creation date.
            case "showallhomeworks":
                title.setText(allHomework.get(position).getTitle());
                type.setText(allHomework.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(allHomework.get(position).getDueTime(), context)
                        .DateFormated() + "\n\n" + Html.fromHtml(getStatus(allHomework.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                created.setText(context.getString(R.string.pdat) + new DateHelper(allHomework.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;

            case "homeworkssbycourse":
                title.setText(homeworksById.get(position).getTitle());
                type.setText(homeworksById.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(homeworksById.get(position).getDueTime(), context)
                        .DateFormated() + "\n\n" + Html.fromHtml(getStatus(homeworksById.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                // Same publish-date line as the all-homework list.
                created.setText(context.getString(R.string.pdat) + new DateHelper(homeworksById.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;

        }

    }

    /**
     * Maps a status to the label shown under the due date. Missed or ignored statuses get
     * R.string.ms, "Submission Grade" gets R.string.subg and "Launch" gets R.string.lunc. Every
     * other status, including all "Score" forms, yields an empty string.
     */
    private String getStatus(String status) {
        // Starting empty makes any status not listed below, such as "Score | Web", produce no
        // label.
        String state = "";

        // A switch on a String matches case-sensitively, unlike the equalsIgnoreCase checks in
        // listenerOnItem, and throws NullPointerException when status is null.
        switch (status) {
            case "Ignore":
            case "Missed":
            case "Missed | Ignore":

                state = context.getResources().getString(R.string.ms);
                break;

            case "Submission Grade":
                state = context.getResources().getString(R.string.subg);
                break;

            case "Launch":
                state = context.getResources().getString(R.string.lunc);
                break;

            // These statuses are listed but still give an empty label, as the default would.
            case "Web":
                state = "";
                break;
            case "Submission Grade | Web":
                state = "";
                break;
            case "Submission Grade | Start Again":
                state = "";
                break;

        }


        return state;
    }

    /**
     * Looks up the row's views by id and stores them in the shared fields used by init and
     * listenerOnItem. It runs on every getView call, since a recycled row may have been bound at a
     * different position.
     */
    private void declare(View convertView) {
        title = (TextView) convertView.findViewById(R.id.title_text);
        type = (TextView) convertView.findViewById(R.id.type_text);
        date = (TextView) convertView.findViewById(R.id.date_text);
        created = (TextView) convertView.findViewById(R.id.created);
        // The start-again button and web icon are shown or hidden by listenerOnItem for the exam
        // and homework keys only.
        startAgainEx = (Button) convertView.findViewById(R.id.starimg);
        cmImage = (ImageView) convertView.findViewById(R.id.cmimg);
        gloablImg = (ImageView) convertView.findViewById(R.id.globalimg);
    }

    /**
     * Reports whether the app is in parent view, meaning the "ParentView" session holds "3" under
     * "ParentId". When this is true, taps that would start an exam, open a score or open a detail
     * screen show a toast instead.
     */
    public boolean isParentView() {
        SessionManager parent = new SessionManager(context, "ParentView");
        // Matches only the exact string "3"; any other stored value counts as not in parent view.
        return parent.getSessionByKey("ParentId").equals("3");
    }

}
