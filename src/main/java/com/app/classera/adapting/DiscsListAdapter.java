/*
 * Fills an Android list with one kind of locally stored record, chosen by the key string given to
 * the constructor: report cards, assessments, exams, videos, discussions, discussion posts,
 * homeworks or course materials. The constructor loads only the list for that key from DBHelper,
 * and getCount and getViewTypeCount size themselves from it. getView inflates or reuses a row and
 * then calls declare, init and listenerOnItem in that order, so the shared row-view fields point
 * at the current row before they are filled and wired. Exam and homework rows read a status string
 * to decide three things: whether a restart button shows, whether a web icon shows, and which
 * screen a tap opens. When the parent-view session is active, most of those launches show a toast
 * instead.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.Homeworks;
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
 * Every method branches on key with its own switch, so a new key needs a case in the constructor,
 * getCount, getViewTypeCount, init and listenerOnItem. A key that getCount handles but the
 * constructor does not leaves its list null, and getCount then throws a NullPointerException. A
 * key that no switch knows gets one row with the layout's default contents and no click handling.
 */
public class DiscsListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * key picks the data set and the branch in every method. courseId is read only in the
     * constructor, where it filters the by-course queries.
     */
    private String key, courseId;
    /**
     * declare reassigns these on every getView call, so they describe only the row being bound
     * right now. They are valid from declare until getView returns, and the click handlers never
     * read them later.
     */
    private TextView type, title, date, created;
    /**
     * Only the list that matches key is loaded. Every other list field stays null for the life of
     * the adapter.
     */
    private ArrayList<ReportCards> reportCardArrayList;
    private ArrayList<Assessments> assessments;
    /**
     * Each pair holds the same record type, split into an all-records list and a list filtered by
     * courseId. Which one is filled depends on key.
     */
    private ArrayList<Exams> exams, examsbycourse;
    private ArrayList<Videos> videos, videobycourse;
    private ArrayList<Disc> discArray;
    private ArrayList<Homeworks> allHomework, homeworksById;
    private ArrayList<CourseMaterial> courses, cmbyId;
    private ArrayList<Disc> discPostsArray;
    /**
     * Holds the logged-in user rows from DBHelper. Click handlers read element 0 for the userid
     * extra and the toast text, so they assume at least one row exists when a tap happens.
     */
    private ArrayList<User> user;
    /**
     * One DBHelper per adapter. It is used only while the constructor loads data.
     */
    private DBHelper DB;
    /**
     * Scratch value written by both getCount and getViewTypeCount. Each call overwrites it before
     * returning, so it holds whatever the last of those calls computed.
     */
    private int size;
    /**
     * gloablImg is shown only for the web statuses "Submission Grade | Web", "Web" and "Score |
     * Web" in the exam and homework cases.
     */
    private ImageView cmImage, gloablImg;
    /**
     * The restart button becomes visible only for "Submission Grade | Start Again" and "Score |
     * Start Again". Tapping it opens ExamInfo.
     */
    private Button startAgainEx;
    /**
     * Session store named "TYPE". The exam and homework handlers write its "type" key as
     * "examdetail" or "homeworkdetail" right after starting ExamInfo.
     */
    private SessionManager typeEORA;

    /**
     * All loading happens here, once, and no method reloads the lists. Showing rows added to the
     * database later needs a new adapter instance. key must not be null, because a switch on a
     * null String throws a NullPointerException.
     */
    public DiscsListAdapter(Context context, String key, String courseId) {
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        typeEORA = new SessionManager(context, "TYPE");
        user = DB.getUserLogined();
        // sqlEscapeString wraps the text in single quotes and doubles any embedded single quote.
        // For example, "12" becomes '12', and the exam query reads WHERE courseid='12' AND
        // type='coursebyid'. A null courseId becomes the text "null" via String.valueOf and then
        // 'null'.
        String courseIdLiteral = DatabaseUtils.sqlEscapeString(String.valueOf(courseId));

        // A key with no case here loads nothing. All list fields then stay null, and every later
        // switch must also lack that key or it will dereference null.
        switch (key) {
            case "reportcard":
                // Each filter is a raw SQL fragment passed to DBHelper. The all-records variants
                // select by the type column alone.
                reportCardArrayList = DB.getReportCards("WHERE type='all'");
                break;
            case "assessments":
                // Assessments use DBHelper's two-argument form, "all" and an empty string, rather
                // than a WHERE fragment.
                assessments = DB.getAssessmentsData("all", "");
                break;
            case "showallexam":
                exams = DB.getExamsData("WHERE type='showall'");
                break;
            case "examsbycourse":
                // The by-course variants combine the escaped course id with a type value of their
                // own, so they match only rows stored under that tag for that course.
                examsbycourse = DB.getExamsData("WHERE courseid=" + courseIdLiteral + " AND type='coursebyid'");
                break;
            case "showallvideos":
                videos = DB.getAllVideos("WHERE type='all'");
                break;
            case "videobycourse":
                videobycourse = DB.getAllVideos("WHERE courseid=" + courseIdLiteral + " AND type='allvbycourseid'");
                break;
            case "disc":
                // Both discussion lists are loaded without any filter.
                discArray = DB.getAllDisc();
                break;
            case "showallhomeworks":
                allHomework = DB.getAllHomeworksData("WHERE type='all'");
                break;
            case "homeworkssbycourse":
                homeworksById = DB.getAllHomeworksData("WHERE courseid=" + courseIdLiteral + " AND type='homeworksbyId'");
                break;
            case "showallcm":
                courses = DB.getAllCM("WHERE type='all'");
                break;
            case "cmbycourse":
                cmbyId = DB.getAllCM("WHERE courseid=" + courseIdLiteral + " AND type='allbycourseid'");
                break;
            case "discposts":
                discPostsArray = DB.getAllDiscPosts();
                break;
        }
    }

    /**
     * Returns the size of the key's list, and that size is the number of rows the list asks for.
     * An empty list gives 0 rows.
     */
    @Override
    public int getCount() {
        switch (key) {
            case "reportcard":
                this.size = reportCardArrayList.size();
                break;
            case "assessments":
                this.size = assessments.size();
                break;
            case "showallexam":
                this.size = exams.size();
                break;
            case "examsbycourse":
                this.size = examsbycourse.size();
                break;
            case "showallvideos":
                this.size = videos.size();
                break;
            case "videobycourse":
                this.size = videobycourse.size();
                break;
            case "disc":
                this.size = discArray.size();
                break;
            case "showallhomeworks":
                this.size = allHomework.size();
                break;
            case "homeworkssbycourse":
                this.size = homeworksById.size();
                break;
            case "showallcm":
                this.size = courses.size();
                break;
            case "cmbycourse":
                this.size = cmbyId.size();
                break;
            case "discposts":
                this.size = discPostsArray.size();
                break;
            // An unknown key yields one row. getView then inflates the default layout, and init
            // and listenerOnItem leave it as inflated.
            default:
                this.size = 1;
                break;
        }
        return this.size;
    }

    /**
     * Returns the position itself, boxed, and not the record. Callers that need the record must
     * index the key's list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Item ids equal positions, so ids are not stable if the list contents change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are built in place on the convertView passed in, or on a newly inflated one, and that
     * same view is returned.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no view to reuse. A reused view keeps any visibility, text
        // and listeners from its earlier row until the calls below overwrite them.
        if (convertView == null) {
            // "showallcm" is matched exactly, while the second test matches any key containing
            // "cmbycourse". Both course-material keys get the CM layout, and every other key gets
            // custom_all_items.
            if (key.equals("showallcm")) {
                convertView = layoutInflater.inflate(R.layout.custom_all_items_cm, parent, false);
            } else if (key.contains("cmbycourse")) {
                convertView = layoutInflater.inflate(R.layout.custom_all_items_cm, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.custom_all_items, parent, false);

            }
        }
        // Rows 0, 2, 4 and so on get the R.color.div background. Odd rows get no background call
        // here.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.div));
        }
        // The order is required: init and listenerOnItem read the view fields that declare sets.
        // Running them first would touch views of the previously bound row, or null fields on the
        // first call.
        declare(convertView);
        init(position);
        listenerOnItem(convertView, position);

        return convertView;
    }

    /**
     * Each position reports its own type number, with position 0 as type 0, position 1 as type 1,
     * and so on.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Counts view types with the same per-key list sizes as getCount, then raises an empty result
     * to a minimum. The list requires this count to be at least 1.
     */
    @Override
    public int getViewTypeCount() {
        switch (key) {
            case "reportcard":
                this.size = reportCardArrayList.size();
                break;
            case "assessments":
                this.size = assessments.size();
                break;
            case "showallexam":
                this.size = exams.size();
                break;
            case "examsbycourse":
                this.size = examsbycourse.size();
                // For the four by-course keys an empty list counts as 2 types. For example, an
                // empty examsbycourse gives size 0, which becomes 2 here, and the floor below
                // leaves it at 2.
                if (this.size == 0) {
                    this.size = 2;
                }
                break;
            case "showallvideos":
                this.size = videos.size();
                break;
            case "videobycourse":
                this.size = videobycourse.size();
                if (this.size == 0) {
                    this.size = 2;
                }
                break;
            case "disc":
                this.size = discArray.size();
                break;
            case "showallhomeworks":
                this.size = allHomework.size();
                break;
            case "homeworkssbycourse":
                this.size = homeworksById.size();
                if (this.size == 0) {
                    this.size = 2;
                }
                break;
            case "showallcm":
                this.size = courses.size();
                break;
            case "cmbycourse":
                this.size = cmbyId.size();
                if (this.size == 0) {
                    this.size = 2;
                }
                break;
            case "discposts":
                this.size = discPostsArray.size();
                break;
            default:
                this.size = 1;
                break;
        }
        // Final floor for the remaining keys. For example, an empty showallexam list gives 0,
        // which becomes 1. Android list views reject a view-type count below 1 with an
        // IllegalArgumentException.
        if (this.size == 0) {
            this.size = 1;
        }
        return size;
    }

    /**
     * Sets per-row visibility and click handlers. Assessments, disc and discposts have no case
     * here, so their rows get no click handler from this method. Each exam and homework case sets
     * both the restart button and the web icon, then wires the button and the whole row. Every
     * handler captures position and reads the list when the tap happens.
     */
    private void listenerOnItem(View convertView, final int position) {
        switch (key) {
            // Opens the report card detail with its id under "repoId". There is no parent-view
            // check on this path.
            case "reportcard":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, ReportCardDetail.class)
                                .putExtra("repoId", reportCardArrayList.get(position).getId()));
                    }
                });
                break;
            case "showallexam":
                // Status comparisons ignore case. Either "Start Again" status shows the restart
                // button, and any other status, including "Launch", hides it with INVISIBLE, so
                // the row keeps its layout space.
                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }
                // Web-only statuses show the globe image, and every other status hides it. This
                // runs on each bind, so a reused row never keeps the icon from an earlier row.
                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        exams.get(position).getStatus().equalsIgnoreCase("Web") ||
                        exams.get(position).getStatus().equalsIgnoreCase("Score | Web")) {


                    gloablImg.setVisibility(View.VISIBLE);
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);

                }
                // A view holds one click listener, so this call replaces whatever a reused button
                // had. For showallexam the restart path passes getCourseId as "courseid".
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isParentView reads the session each time the button is tapped, so a
                        // change to the ParentView session takes effect without rebuilding the
                        // adapter.
                        if (!isParentView()) {
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", exams.get(position).getId())
                                    .putExtra("courseid", exams.get(position).getCourseId()));
                            typeEORA.createSession("type", "examdetail");
                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }
                    }
                });
                // Row taps follow a status table. Missed or ignored items show a toast. "Launch"
                // opens ExamInfo. Web statuses toast R.string.solex. "Score" statuses open
                // ScoreActivity. Anything else opens the details screen.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "Missed" and "Ignore" are exact matches that ignore case, while "Missed
                        // | Ignore" is a case-sensitive substring test. A status of "Missed |
                        // Ignore" therefore fails the guard and reaches the missed toast at the
                        // bottom.
                        if (!exams.get(position).getStatus().equalsIgnoreCase("Missed") &&
                                !exams.get(position).getStatus().equalsIgnoreCase("Ignore") &&
                                !exams.get(position).getStatus().contains("Missed | Ignore")) {
                            // Launching stores "examdetail" under "type" in the TYPE session after
                            // starting ExamInfo, which makes the session value the same as on the
                            // restart-button path.
                            if (exams.get(position).getStatus().equalsIgnoreCase("Launch")) {
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamInfo.class)
                                            .putExtra("id", exams.get(position).getId())
                                            .putExtra("courseid", exams.get(position).getCourseId()));
                                    typeEORA.createSession("type", "examdetail");
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }
                            } else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                                // In parent view this branch opens nothing. It shows a toast
                                // ending in the first user's username instead.
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", exams.get(position).getId()).putExtra("type", "examdetail"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }

                            } else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                // Web statuses only toast R.string.solex. They need no parent
                                // check, because nothing is launched.
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();
                            } else if (exams.get(position).getStatus().equalsIgnoreCase("Web")) {
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();
                            } else if (exams.get(position).getStatus().equalsIgnoreCase("Score")) {
                                // A plain "Score" passes the user id, the exam id as
                                // "assignment_id" and "gotoexam" set to "exam". The "Score | Start
                                // Again" branch below sends the same two ids without "gotoexam".
                                if (!isParentView()) {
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
                                // Any status not matched above, such as "Submission Grade", opens
                                // ExamAndAssignmentDetails with "type" set to "examdetail".
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", exams.get(position).getId()).putExtra("type", "examdetail"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }
                            }
                        } else {
                            // Reached for "Missed", "Ignore" or any status containing "Missed |
                            // Ignore". It shows R.string.mised.
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }
                    }
                });
                break;
            // Same visibility rules and table as showallexam. There is no separate "Submission
            // Grade | Start Again" branch, so that status falls through to the final else, which
            // opens the same details screen.
            case "examsbycourse":

                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);

                } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);

                }
                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        examsbycourse.get(position).getStatus().equalsIgnoreCase("Web") ||
                        examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Web")) {


                    gloablImg.setVisibility(View.VISIBLE);
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);

                }
                // For by-course exams the restart button passes getCourseId as "courseid", while a
                // "Launch" row tap below passes getMainCid instead.
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isParentView()) {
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
                        if (!examsbycourse.get(position).getStatus().equalsIgnoreCase("Missed") &&
                                !examsbycourse.get(position).getStatus().equalsIgnoreCase("Ignore") &&
                                !examsbycourse.get(position).getStatus().contains("Missed | Ignore")) {
                            if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Launch")) {
                                if (!isParentView()) {
                                    // Here "courseid" carries getMainCid rather than getCourseId.
                                    context.startActivity(new Intent(context, ExamInfo.class)
                                            .putExtra("id", examsbycourse.get(position).getId())
                                            .putExtra("courseid", examsbycourse.get(position).getMainCid()));
                                    typeEORA.createSession("type", "examdetail");
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }
                            } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();

                            } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();

                            } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score")) {
                                // Passes "gotoexam" = "exam", matching the showallexam Score
                                // branch.
                                if (!isParentView()) {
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
                                // The fallback for every other accepted status, including
                                // "Submission Grade | Start Again", opens the exam details screen.
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", examsbycourse.get(position).getId()).putExtra("type", "examdetail"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }
                            }
                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }

                    }
                });
                break;
            // Video rows open AttachmentActivity with the video id. No status or parent check
            // applies.
            case "showallvideos":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videos.get(position).getId()));
                    }
                });
                break;
            // Same as showallvideos, but indexes the by-course list.
            case "videobycourse":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", videobycourse.get(position).getId()));
                    }
                });
                break;
            // Homeworks follow the exam flow with the same status strings. They write
            // "homeworkdetail" to the session and send "gotoexam" = "homework".
            case "showallhomeworks":

                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }
                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        allHomework.get(position).getStatus().equalsIgnoreCase("Web") ||
                        allHomework.get(position).getStatus().equalsIgnoreCase("Score | Web")) {


                    gloablImg.setVisibility(View.VISIBLE);
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);

                }
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isParentView()) {
                            // Intent.putExtra with a key already present replaces the earlier
                            // value, so "courseid" reaches ExamInfo as getMainCid.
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
                // Row taps use the same guard and status order as exams. "Submission Grade | Start
                // Again" again reaches the final else, which opens the homework details.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!allHomework.get(position).getStatus().equalsIgnoreCase("Missed") &&
                                !allHomework.get(position).getStatus().equalsIgnoreCase("Ignore") &&
                                !allHomework.get(position).getStatus().contains("Missed | Ignore")) {
                            // "Launch" passes getMainCid as "courseid" and records
                            // "homeworkdetail" in the TYPE session.
                            if (allHomework.get(position).getStatus().equalsIgnoreCase("Launch")) {
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamInfo.class)
                                            .putExtra("id", allHomework.get(position).getId())
                                            .putExtra("courseid", allHomework.get(position).getMainCid()));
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
                                // "Score" adds "gotoexam" = "homework". "Score | Start Again"
                                // below omits that extra.
                                if (!isParentView()) {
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
                                // The fallback opens ExamAndAssignmentDetails with "type" =
                                // "homeworkdetail".
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", allHomework.get(position).getId()).putExtra("type", "homeworkdetail"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }
                            }
                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }
                    }
                });
                break;
            // The by-course homework list uses the same rules. The "Score" and "Web" tests are
            // ordered differently here, but each is an exact, case-insensitive match, so the order
            // does not change which branch runs.
            case "homeworkssbycourse":
                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);

                } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }
                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") ||
                        homeworksById.get(position).getStatus().equalsIgnoreCase("Web") ||
                        homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Web")) {


                    gloablImg.setVisibility(View.VISIBLE);
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);

                }
                // The restart button passes getMainCid as "courseid" and records "homeworkdetail".
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isParentView()) {
                            context.startActivity(new Intent(context, ExamInfo.class)
                                    .putExtra("id", homeworksById.get(position).getId())
                                    .putExtra("courseid", homeworksById.get(position).getMainCid()));
                            typeEORA.createSession("type", "homeworkdetail");
                        } else {
                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }
                    }
                });
                // Row taps mirror showallhomeworks, including the missed/ignore guard and the
                // parent-view toasts.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!homeworksById.get(position).getStatus().equalsIgnoreCase("Missed") &&
                                !homeworksById.get(position).getStatus().equalsIgnoreCase("Ignore") &&
                                !homeworksById.get(position).getStatus().contains("Missed | Ignore")) {
                            // "Launch" opens ExamInfo with the homework id and getMainCid.
                            if (homeworksById.get(position).getStatus().equalsIgnoreCase("Launch")) {
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamInfo.class)
                                            .putExtra("id", homeworksById.get(position).getId())
                                            .putExtra("courseid", homeworksById.get(position).getMainCid()));
                                    typeEORA.createSession("type", "homeworkdetail");
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();

                                }
                            } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();

                            } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score")) {
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ScoreActivity.class)
                                            .putExtra("userid", user.get(0).getUserid())
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("gotoexam", "homework"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();

                                }
                            } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                                new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                ShowToastMessage.showToast();

                            } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                                if (!isParentView()) {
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
                                // Unmatched statuses open the homework details screen.
                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", homeworksById.get(position).getId()).putExtra("type", "homeworkdetail"));
                                } else {
                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();

                                }
                            }
                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }
                    }
                });
                break;
            // Course-material rows open AttachmentActivity with the material id. Both CM keys use
            // the CM row layout chosen in getView.
            case "showallcm":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", courses.get(position).getId()));
                    }
                });
                break;
            // Same as showallcm, but indexes the by-course list.
            case "cmbycourse":
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, AttachmentActivity.class)
                                .putExtra("id", cmbyId.get(position).getId()));
                    }
                });
                break;
        }
    }

    /**
     * Fills the text views for the current row. Video and course-material keys have no case, so
     * this method sets no text on their rows.
     */
    private void init(int position) {
        switch (key) {
            // Report cards show the title and the formatted creation date in the accent colour.
            // The type and created views are hidden with INVISIBLE, which keeps their space.
            case "reportcard":
                title.setText(reportCardArrayList.get(position).getTitle());
                date.setText(new DateHelper(reportCardArrayList.get(position).getCreadted(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                type.setVisibility(View.INVISIBLE);
                created.setVisibility(View.INVISIBLE);
                break;
            // Assessments show their state in the type slot and hide the created line.
            case "assessments":
                title.setText(assessments.get(position).getTitle());
                type.setText(assessments.get(position).getState());
                date.setText(new DateHelper(assessments.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setVisibility(View.INVISIBLE);
                break;
            // Exams show the course title in black in the type slot. The date slot holds the due
            // date and the status label, in dark red.
            case "showallexam":
                title.setText(exams.get(position).getTitle());
                type.setText(exams.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                // Html.fromHtml returns a Spanned that becomes plain text when concatenated with a
                // String. For a "Launch" status the slot reads the formatted due date, two
                // newlines, then the R.string.lunc text. For "Score" the label is empty, so the
                // slot ends with two blank lines.
                date.setText(new DateHelper(exams.get(position).getDueTime(), context).DateFormated()
                        + "\n\n" + Html.fromHtml((getStatus(exams.get(position).getStatus()))));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                // The created line is the R.string.pdat text followed directly by the formatted
                // creation date, with no separator added here.
                created.setText(context.getString(R.string.pdat) + new DateHelper(exams.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
            case "examsbycourse":
                title.setText(examsbycourse.get(position).getTitle());
                type.setText(examsbycourse.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(examsbycourse.get(position).getDueTime(), context).DateFormated()
                        + "\n\n" + Html.fromHtml((getStatus(examsbycourse.get(position).getStatus()))));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                created.setText(context.getString(R.string.pdat) + new DateHelper(examsbycourse.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
            // Discussions show the owner in the type slot and the creation date in the date slot.
            case "disc":
                title.setText(discArray.get(position).getTitle());
                type.setText(discArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(discArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                // The created line shows the record id, for example "ID: 15" for id 15.
                created.setText("ID: " + discArray.get(position).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));

                break;
            // Discussion posts use the same layout as discussions, read from the posts list.
            case "discposts":
                title.setText(discPostsArray.get(position).getTitle());
                type.setText(discPostsArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(discPostsArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setText("ID: " + discPostsArray.get(position).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));

                break;
            // Homeworks fill the same slots as exams. The due date and status go in the date slot.
            case "showallhomeworks":
                title.setText(allHomework.get(position).getTitle());
                type.setText(allHomework.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(allHomework.get(position).getDueTime(), context).DateFormated()
                        + "\n\n" + Html.fromHtml((getStatus(allHomework.get(position).getStatus()))));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                // For homeworks the created line uses getPublishData rather than a creation date.
                created.setText(context.getString(R.string.pdat) + new DateHelper(allHomework.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
            case "homeworkssbycourse":
                title.setText(homeworksById.get(position).getTitle());
                type.setText(homeworksById.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(homeworksById.get(position).getDueTime(), context).DateFormated()
                        + "\n\n" + Html.fromHtml((getStatus(homeworksById.get(position).getStatus()))));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                created.setText(context.getString(R.string.pdat) + new DateHelper(homeworksById.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;

        }
    }

    /**
     * Maps a stored status to a display label through a case-sensitive String switch. Statuses not
     * listed, such as "Score" or "Score | Start Again", return the empty string. A null status
     * throws a NullPointerException at the switch.
     */
    private String getStatus(String status) {
        String label = "";
        // All three missed or ignored forms share R.string.ms. That includes "Missed | Ignore",
        // which the click guard matches by substring.
        switch (status) {
            case "Launch":
                label = context.getResources().getString(R.string.lunc);
                break;
            case "Missed":
                label = context.getResources().getString(R.string.ms);
                break;
            case "Missed | Ignore":
                label = context.getResources().getString(R.string.ms);
                break;
            case "Ignore":
                label = context.getResources().getString(R.string.ms);
                break;
            // The start-again and web statuses map to empty labels. Their rows still show the
            // restart button or the globe icon set in listenerOnItem.
            case "Submission Grade | Start Again":
                label = "";
                break;
            case "Submission Grade":
                label = context.getResources().getString(R.string.subg);
                break;
            case "Submission Grade | Web":
                label = "";
                break;
            case "Web":
                label = "";
                break;
        }
        // Never returns null. The default result is the empty string.
        return label;
    }


    /**
     * Looks up each row view by id on the view being bound. Both row layouts are searched with the
     * same ids, and the results overwrite the shared fields for this getView call.
     */
    private void declare(View convertView) {
        title = (TextView) convertView.findViewById(R.id.title_text);
        type = (TextView) convertView.findViewById(R.id.type_text);
        date = (TextView) convertView.findViewById(R.id.date_text);
        created = (TextView) convertView.findViewById(R.id.created);
        startAgainEx = (Button) convertView.findViewById(R.id.starimg);
        cmImage = (ImageView) convertView.findViewById(R.id.cmimg);
        gloablImg = (ImageView) convertView.findViewById(R.id.globalimg);

    }

    /**
     * Creates a SessionManager on each call and reads "ParentId" from the "ParentView" store. It
     * is called from click handlers, so each tap sees the current stored value.
     */
    public boolean isParentView() {
        // True only when the stored value is exactly the string "3". Any other value, including
        // "03", counts as not parent view.
        if (new SessionManager(context, "ParentView").getSessionByKey("ParentId").equals("3")) {
            return true;
        } else {
            return false;
        }
    }
}
