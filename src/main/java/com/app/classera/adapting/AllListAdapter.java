/*
 * Fills a ListView with one list from DBHelper, picked by the key given to the constructor: report
 * cards, assessments, exams, videos, discussions, discussion posts, homeworks or course material,
 * for all courses or for one course id. The constructor loads that list, plus the new exams and
 * homeworks used to mark rows bold, and the count methods read the same list. For each row,
 * getView inflates a layout, declare binds the shared widget fields, init fills text and
 * typefaces, and listenerOnItem sets button visibility and click handlers. Those handlers route on
 * the item's status to exam, score, web-view, report-card or attachment screens.
 */
package com.app.classera.adapting;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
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
import com.app.classera.activities.ExamAssignmentWebViewActivity;
import com.app.classera.activities.ReportCardDetailStatic;
import com.app.classera.activities.ReportCardWV;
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
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;

/**
 * Every public method and both private binders branch on the same key string. A key must therefore
 * appear identically in the constructor, getCount and getViewTypeCount, and also in init and
 * listenerOnItem for its rows to be filled or clickable. For example, the per-course homework key
 * is spelled with a double s in every switch, and any other spelling would fall to the default
 * branches.
 */
@SuppressWarnings("ALL")
public class AllListAdapter extends BaseAdapter {

    /**
     * Used for inflating, resources, session stores and every startActivity call. None of the
     * Intents built here add FLAG_ACTIVITY_NEW_TASK, so launching works as written when this is an
     * Activity context.
     */
    private Context context;
    /**
     * Only the constructor queries the database, so rows added or changed later are not seen until
     * a new adapter is built.
     */
    private DBHelper DB;
    /**
     * These hold the widgets of the row bound most recently. declare overwrites them on each
     * getView call, so init and listenerOnItem must run right after it in the same call. No click
     * handler reads these fields, so binding another row later does not change what an earlier
     * row's handlers do.
     */
    private TextView title, type, date, created;
    private Button startAgainEx;
    private ImageView cmImage;
    /**
     * Loaded on every construction, whatever the key. init compares row titles with these,
     * ignoring case, to set bold typefaces on exam and homework rows.
     */
    private ArrayList<Homeworks> homeworksNEW;
    private ArrayList<Exams> examsNEW;

    /**
     * Chooses the data set and the row behaviour. Java string switches use equals, so matching is
     * exact and case-sensitive, and a null key throws NullPointerException in the constructor's
     * switch.
     */
    private String key;
    /**
     * Scratch value written by getCount and getViewTypeCount. It holds whichever of the two ran
     * last and carries nothing between calls.
     */
    private int size;
    private String courseId;
    /**
     * The constructor assigns only the list whose key was given, so the other list fields stay
     * null. They are never read, because every read sits inside a branch for that same key.
     */
    private ArrayList<ReportCards> reportCardArrayList;
    private ArrayList<Assessments> assessments;

    private LayoutInflater layoutInflater;

    private ArrayList<Exams> exams;
    private ArrayList<Exams> examsbycourse;
    private ArrayList<Videos> videos;
    private ArrayList<Videos> videobycourse;
    private ArrayList<Disc> discArray;
    private ArrayList<Homeworks> allHomework;
    private ArrayList<Homeworks> homeworksById;
    private ArrayList<CourseMaterial> courses;
    private ArrayList<CourseMaterial> cmbyId;
    private ArrayList<Disc> discPostsArray;
    /**
     * Image view with id globalimg. The exam and homework branches show it for the graded web
     * statuses and hide it for most other statuses.
     */
    private ImageView gloablImg;
    /**
     * Session store named TYPE. Each time ExamInfo is launched, examdetail or homeworkdetail is
     * recorded here under the key type.
     */
    private SessionManager typeEORA;
    /**
     * Rows returned for the logged-in user. Handlers read element 0 for the username, user id and
     * getSemId value, so they throw IndexOutOfBoundsException if this list is empty when they run.
     */
    private ArrayList<User> user;
    /**
     * Session store named Auth. Only downloadAttachment reads it, to fill its request header.
     */
    private SessionManager auth;

    /**
     * The course id matters only for the per-course keys, where it goes into the query. No other
     * code reads it, so for the other keys any value works.
     */
    public AllListAdapter(Context context, String key, String courseId) {
        this.context = context;
        this.key = key;
        this.courseId = courseId;
        DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        typeEORA = new SessionManager(this.context, "TYPE");
        user = DB.getUserLogined();
        auth = new SessionManager(context, "Auth");
        // Fetched before the switch so the bold marking in init works for every exam and homework
        // key, including the per-course ones that load a different list.
        homeworksNEW = DB.getHomeworksData("new", "");
        examsNEW = DB.getExamsData("WHERE type='new'");
        Log.e("ZISE el NW ", "" + examsNEW.size());
        // Loads just one list. The per-course keys add a courseid condition next to a type tag, so
        // the same DB getter serves both the all-courses list and the one-course list, told apart
        // by that tag. For example, key examsbycourse with course id 12 queries WHERE
        // courseid='12' AND type='coursebyid'.
        switch (key) {
            case "reportcard":
                reportCardArrayList = DB.getReportCards("WHERE type='all'");
                break;
            case "assessments":
                assessments = DB.getAssessmentsData("all", "");
                break;
            case "showallexam":
                // The all-exams list is read by its type tag alone, with no course filter.
                this.exams = DB.getExamsData("WHERE type='showall'");
                break;
            case "examsbycourse":
                this.examsbycourse = DB.getExamsData("WHERE courseid='" + courseId + "' AND type='coursebyid'");
                break;
            case "showallvideos":
                this.videos = DB.getAllVideos("WHERE type='all'");
                break;
            case "videobycourse":
                this.videobycourse = DB.getAllVideos("WHERE courseid='" + courseId + "' AND type='allvbycourseid'");
                break;
            case "disc":
                this.discArray = DB.getAllDisc();
                break;
            case "showallhomeworks":
                // All homeworks come through the same getter as the per-course list, selected by
                // the all tag.
                this.allHomework = DB.getAllHomeworksData("WHERE type='all'");
                break;
            case "homeworkssbycourse":
                this.homeworksById = DB.getAllHomeworksData("WHERE courseid='" + courseId + "' AND type='homeworksbyId'");
                break;
            case "showallcm":
                this.courses = DB.getAllCM("WHERE type='all'");
                break;
            case "cmbycourse":
                this.cmbyId = DB.getAllCM("WHERE courseid='" + courseId + "' AND type='allbycourseid'");
                break;
            case "discposts":
                // Discussion posts and discussions take no filter; each getter returns its whole
                // set.
                this.discPostsArray = DB.getAllDiscPosts();
                break;
        }

    }

    @Override
    public int getCount() {

        // Returns the size of the loaded list. Each case reads only the field the constructor
        // filled for that key.
        switch (key) {
            case "reportcard":
                size = reportCardArrayList.size();
                break;
            case "assessments":
                size = assessments.size();
                break;
            case "showallexam":
                size = exams.size();
                break;
            case "examsbycourse":
                size = examsbycourse.size();
                break;
            case "showallvideos":
                size = videos.size();

                break;
            case "videobycourse":
                size = videobycourse.size();

                break;
            case "disc":
                size = discArray.size();
                break;
            case "showallhomeworks":
                size = allHomework.size();
                break;
            case "homeworkssbycourse":
                size = homeworksById.size();
                break;
            case "showallcm":
                size = courses.size();

                break;
            case "cmbycourse":
                size = cmbyId.size();

                break;
            case "discposts":
                size = discPostsArray.size();
                break;
            // A key with no case here reports one row. getView then inflates the generic layout,
            // and neither init nor listenerOnItem has a branch for it, so that row shows the
            // layout as inflated.
            default:
                size = 1;
        }

        return size;
    }

    /**
     * Returns the position boxed as an Integer, not the data object, so a caller of getItem gets
     * back the index.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        // A null view means no recycled row is available; otherwise the passed view is reused as
        // it is. Because getItemViewType gives every position its own type, a recycled view handed
        // back here was built for this same position, and so with the matching layout.
        if (view == null) {

            // inflate the layout
            if (key.equals("showallcm")) {
                // The course-material keys use their own row layout. showallcm must match exactly,
                // while any key that merely contains cmbycourse also takes the next branch.
                view = layoutInflater.inflate(R.layout.custom_all_items_cm, viewGroup, false);
            } else if (key.contains("cmbycourse")) {
                view = layoutInflater.inflate(R.layout.custom_all_items_cm, viewGroup, false);
            } else {
                view = layoutInflater.inflate(R.layout.custom_all_items, viewGroup, false);
            }


        }

        // Order matters. declare points the shared widget fields at this row before init fills
        // them, and before listenerOnItem sets visibility and handlers on them.
        declare(view);
        init(view, position);
        listenerOnItem(view, position);

        return view;
    }

    /**
     * Each position is its own view type, so the list recycles a view only into the position it
     * came from. Android requires a type from 0 to getViewTypeCount() minus 1; with five loaded
     * exams the count is 5 and the types run from 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 2 and stays 2 if reading the list for this key throws, for example when that
        // list was never loaded or is empty. On success a non-empty list size becomes the type
        // count, so every position from getItemViewType falls in range.
        int viewTypeCount = 2;
        // Per-course keys turn an empty list into 2, and keys with no case fall to 3. Example: key
        // videobycourse with no videos gives size 0, then 2, so the count is 2. Key showallexam
        // with no exams leaves size 0, so the initial 2 is kept.
        try {
            switch (key) {
                case "reportcard":
                    size = reportCardArrayList.size();
                    break;
                case "assessments":
                    size = assessments.size();
                    break;
                case "showallexam":
                    size = exams.size();
                    break;
                case "examsbycourse":
                    size = examsbycourse.size();

                    if (size == 0) {
                        size = 2;
                    }

                    break;
                case "showallvideos":
                    size = videos.size();

                    break;
                case "videobycourse":
                    size = videobycourse.size();

                    if (size == 0) {
                        size = 2;
                    }

                    break;
                case "disc":
                    size = discArray.size();
                    break;
                case "showallhomeworks":
                    size = allHomework.size();
                    break;
                case "homeworkssbycourse":
                    size = homeworksById.size();

                    if (size == 0) {
                        size = 2;
                    }
                    break;
                case "showallcm":
                    size = courses.size();

                    break;
                case "cmbycourse":
                    size = cmbyId.size();

                    if (size == 0) {
                        size = 2;
                    }

                    break;
                case "discposts":
                    size = discPostsArray.size();
                    break;
                // Keys not listed report three types while getCount gives them one row, so
                // position 0 fits in range either way.
                default:
                    size = 3;
            }
            if (size > 0) {
                viewTypeCount = size;
            }
        } catch (Exception ex) {
        }

        return viewTypeCount;
    }


    // Click handling for each row, depending on the list type and item status
    private void listenerOnItem(View view, final int position) {
        // Keys without a case here, such as assessments, disc and discposts, get no click listener
        // from this method, so tapping their rows does nothing.
        switch (key) {
            case "reportcard":

                // The listener captures the position and reads the list only when tapped, so it
                // acts on the item at that index of the list loaded at construction.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A getCountnew value of 1, in any letter case, opens the static detail
                        // screen with the title and id. Any other value opens ReportCardWV with
                        // the report id and the first user's getSemId value.
                        if(reportCardArrayList.get(position).getCountnew().equalsIgnoreCase("1")){
                            context.startActivity(new Intent(context, ReportCardDetailStatic.class)
                                    .putExtra("title", reportCardArrayList.get(position).getTitle())
                                    .putExtra("repoId", reportCardArrayList.get(position).getId()));
                        }else{
                            context.startActivity(new Intent(context, ReportCardWV.class)
                                    .putExtra("rid", reportCardArrayList.get(position).getId())
                                    .putExtra("sid", user.get(0).getSemId()));
                        }

                    }
                });

                break;

            case "showallexam":
                // Button setup runs before any handler is attached. For the two retake statuses, a
                // parent session hides the button and everyone else sees it with the retakeex
                // text. These branches attach no listener of their own; the one set after the
                // web-status block handles the tap.
                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    if (isParentView()) {
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else if (exams.get(position).getStatus().equalsIgnoreCase("Launch")) {
                    // Launch shows the button with the lunc text. The listener set here is
                    // replaced by the one set after the web-status block, because a view keeps a
                    // single click listener. That later listener also sends a non-parent to
                    // ExamInfo with the same extras and session value, so a tap behaves the same
                    // either way.
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));
                    startAgainEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isParentView()) {
                                context.startActivity(new Intent(context, ExamInfo.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("courseid", exams.get(position).getCourseId()));
                                // startActivity only queues the launch, so this value is stored
                                // before the new screen's code runs on the main thread.
                                typeEORA.createSession("type", "examdetail");
                            } else {

                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();
                            }
                        }
                    });
                } else {
                    // Every other status, Web included, hides the button here; the next block may
                    // show it again.
                    startAgainEx.setVisibility(View.INVISIBLE);
                }

                // This second pass runs after the first, so its visibility settings win. Example:
                // status Web is hidden at the end of the first block, then shown here with the
                // lunc text, and Score | Web shows the globe and hides the button. Any status
                // other than the two graded web ones and Web hides the globe; for Web the globe is
                // left as it was.
                if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") || exams.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                    gloablImg.setVisibility(View.VISIBLE);
                    startAgainEx.setVisibility(View.INVISIBLE);
                } else if (exams.get(position).getStatus().equalsIgnoreCase("Web")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));


                } else {
                    gloablImg.setVisibility(View.INVISIBLE);
                }
                // On a button tap, a non-parent with status Web goes to the web-view screen with
                // the id and title. Any other status, the retake ones included, goes to ExamInfo
                // and records examdetail. A parent gets only a toast.
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isParentView()) {
                            if (exams.get(position).getStatus().equalsIgnoreCase("Web")) {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", exams.get(position).getId())
                                        .putExtra("title", exams.get(position).getTitle()));
                            } else {
                                context.startActivity(new Intent(context, ExamInfo.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("courseid", exams.get(position).getCourseId()));
                                typeEORA.createSession("type", "examdetail");
                            }
                        } else {

                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }

                    }
                });

                // A row tap routes on the status read at tap time. The branches are tested in
                // order, and the first case-insensitive match wins.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Missed and Ignore are compared ignoring case, but the combined value is
                        // matched with contains. That match is case-sensitive and also hits any
                        // longer status holding Missed | Ignore. A match shows the mised toast and
                        // opens nothing.
                        if (!exams.get(position).getStatus().equalsIgnoreCase("Missed") && !exams.get(position).getStatus().equalsIgnoreCase("Ignore") && !exams.get(position).getStatus().contains("Missed | Ignore")) {
                            // Only this branch checks for a parent session; the branches below
                            // open their screens for parents too.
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
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            } else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            }
                            else if (exams.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                // For graded web submissions, a school value of MOE shows the
                                // solex toast instead of the web view. Otherwise the web view
                                // opens with the exam id and title.
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", exams.get(position).getId())
                                            .putExtra("title", exams.get(position).getTitle()));
                                }
                            }

                            else if (exams.get(position).getStatus().equalsIgnoreCase("Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", exams.get(position).getId())
                                            .putExtra("title", exams.get(position).getTitle()));
                                }
                            }

                            else if (exams.get(position).getStatus().equalsIgnoreCase("Score")) {


                                // Score opens ScoreActivity with the first user's id, the exam id
                                // and gotoexam set to exam. Score | Start Again below opens it
                                // without gotoexam.
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", exams.get(position).getId())
                                        .putExtra("gotoexam", "exam"));
                            }
                            else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", exams.get(position).getId()));
                            }
                            else if (exams.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", exams.get(position).getId())
                                            .putExtra("title", exams.get(position).getTitle()));
                                }


                            } else {
                                // Any status not matched above, for example plain Submission
                                // Grade, opens the detail screen with type examdetail.
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", exams.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            }

                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }


                    }

                });

                break;
            case "examsbycourse":
                // Per-course exams differ from the all-exams case in two ways. Launch goes to the
                // web-view screen instead of ExamInfo and records no session value. The graded web
                // statuses also show the globe without hiding the button.
                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }
                } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }
                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") || examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                    gloablImg.setVisibility(View.VISIBLE);
                } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));
                } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Launch")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));
                    // As in the all-exams case, this listener is replaced by the one set just
                    // below. Both inner branches of either listener start the same web-view
                    // Intent, so a non-parent tap opens the web view whatever the status.
                    startAgainEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isParentView()) {
                                if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));

                                }
                            } else {

                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();
                            }
                        }
                    });
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);
                }
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isParentView()) {
                            if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", examsbycourse.get(position).getId())
                                        .putExtra("title", examsbycourse.get(position).getTitle()));
                            } else {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", examsbycourse.get(position).getId())
                                        .putExtra("title", examsbycourse.get(position).getTitle()));
                            }
                        } else {

                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }
                    }
                });


                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Same guard and branch order as the all-exams row tap, except that Launch
                        // opens the web view for non-parents.
                        if (!examsbycourse.get(position).getStatus().equalsIgnoreCase("Missed") && !examsbycourse.get(position).getStatus().equalsIgnoreCase("Ignore") && !examsbycourse.get(position).getStatus().contains("Missed | Ignore")) {
                            if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Launch")) {

                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));
                                } else {

                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }

                            } else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", examsbycourse.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            }
                            else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));
                                }
                            }


                            else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));
                                }
                            }

                            else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score")) {


                                // Score passes gotoexam as exam here, as in the all-exams list.
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", examsbycourse.get(position).getId())
                                        .putExtra("gotoexam", "exam"));
                            }
                            else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", examsbycourse.get(position).getId()));
                            }
                            else if (examsbycourse.get(position).getStatus().equalsIgnoreCase("Score | Web")) {

                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", examsbycourse.get(position).getId())
                                            .putExtra("title", examsbycourse.get(position).getTitle()));
                                }


                            } else {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", examsbycourse.get(position).getId())
                                        .putExtra("type", "examdetail"));
                            }

                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }


                    }
                });
                break;

            case "showallvideos":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {


                        // Videos open AttachmentActivity with only the item id; the status plays
                        // no part.
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", videos.get(position).getId()));

                    }
                });
                break;
            case "videobycourse":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", videobycourse.get(position).getId()));

                    }
                });
                break;


            case "showallhomeworks":
                // Homework button setup follows the per-course exam logic. The Launch listener
                // below is likewise replaced by the one set after this block, which opens the web
                // view for non-parents.
                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }
                if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") || allHomework.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                    gloablImg.setVisibility(View.VISIBLE);

                } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Web")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));


                } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Launch")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));
                    startAgainEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isParentView()) {
                                if (allHomework.get(position).getStatus().equalsIgnoreCase("Web")) {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", allHomework.get(position).getId())
                                            .putExtra("title", allHomework.get(position).getTitle()));
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", allHomework.get(position).getId())
                                            .putExtra("title", allHomework.get(position).getTitle()));
                                }
                            } else {

                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();
                            }
                        }
                    });

                } else {
                    gloablImg.setVisibility(View.INVISIBLE);
                }
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isParentView()) {
                            if (allHomework.get(position).getStatus().equalsIgnoreCase("Web")) {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", allHomework.get(position).getId())
                                        .putExtra("title", allHomework.get(position).getTitle()));
                            } else {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", allHomework.get(position).getId())
                                        .putExtra("title", allHomework.get(position).getTitle()));
                            }
                        } else {

                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }

                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!allHomework.get(position).getStatus().equalsIgnoreCase("Missed") && !allHomework.get(position).getStatus().equalsIgnoreCase("Ignore") && !allHomework.get(position).getStatus().contains("Missed | Ignore")) {
                            // A homework Launch row tap opens ExamInfo as the all-exams list does.
                            // It passes getMainCid as the course id and records homeworkdetail.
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

                            } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", allHomework.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            } else if (allHomework.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", allHomework.get(position).getId())
                                            .putExtra("title", allHomework.get(position).getTitle()));
                                }
                            }

                            else if (allHomework.get(position).getStatus().equalsIgnoreCase("Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", allHomework.get(position).getId())
                                            .putExtra("title", allHomework.get(position).getTitle()));
                                }
                            }

                            else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score")) {


                                // gotoexam is homework here, so this one extra is how
                                // ScoreActivity receives the item kind for this list.
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", allHomework.get(position).getId())
                                        .putExtra("gotoexam", "homework"));
                            }
                            else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", allHomework.get(position).getId()));
                            }
                            else if (allHomework.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", allHomework.get(position).getId())
                                            .putExtra("title", allHomework.get(position).getTitle()));
                                }
                            }

                            else {
                                // Unmatched statuses open the detail screen with type
                                // homeworkdetail, the homework counterpart of examdetail.
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", allHomework.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            }

                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }


                    }
                });
                break;

            case "homeworkssbycourse":
                // Per-course homework adds a parent check that the other lists lack: for the
                // graded web statuses the globe is hidden from parents.
                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                    if (isParentView()) {
                        //hide the button
                        startAgainEx.setVisibility(View.INVISIBLE);
                    } else {
                        startAgainEx.setText(context.getString(R.string.retakeex));
                        startAgainEx.setVisibility(View.VISIBLE);
                    }

                } else {
                    startAgainEx.setVisibility(View.INVISIBLE);
                }


                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web") || homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                    if (isParentView()) {
                        gloablImg.setVisibility(View.INVISIBLE);
                    } else

                        gloablImg.setVisibility(View.VISIBLE);
                } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));

                } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Launch")) {
                    startAgainEx.setVisibility(View.VISIBLE);
                    startAgainEx.setText(context.getString(R.string.lunc));
                    startAgainEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isParentView()) {
                                if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                }
                            } else {

                                new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                ShowToastMessage.showToast();
                            }
                        }
                    });
                } else {
                    gloablImg.setVisibility(View.INVISIBLE);
                }
                startAgainEx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isParentView()) {
                            if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", homeworksById.get(position).getId())
                                        .putExtra("title", homeworksById.get(position).getTitle()));
                            } else {
                                context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                        .putExtra("assignment_id", homeworksById.get(position).getId())
                                        .putExtra("title", homeworksById.get(position).getTitle()));
                            }
                        } else {

                            new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }

                    }
                });

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (!homeworksById.get(position).getStatus().equalsIgnoreCase("Missed") && !homeworksById.get(position).getStatus().equalsIgnoreCase("Ignore") && !homeworksById.get(position).getStatus().contains("Missed | Ignore")) {
                            // Launch here opens the web view for non-parents, as in per-course
                            // exams. The Web test comes after Score, which changes nothing, since
                            // each branch is an exact case-insensitive match.
                            if (homeworksById.get(position).getStatus().equalsIgnoreCase("Launch")) {

                                if (!isParentView()) {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                } else {

                                    new ShowToastMessage(context, "This is just for" + user.get(0).getUsername());
                                    ShowToastMessage.showToast();
                                }

                            } else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Start Again")) {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", homeworksById.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            }
                            else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                }

                            }

                            else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score")) {


                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", homeworksById.get(position).getId())
                                        .putExtra("gotoexam", "homework"));
                            }
                            else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                }
                            }
                            else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Start Again")) {
                                context.startActivity(new Intent(context, ScoreActivity.class)
                                        .putExtra("userid", user.get(0).getUserid())
                                        .putExtra("assignment_id", homeworksById.get(position).getId()));
                            }
                            else if (homeworksById.get(position).getStatus().equalsIgnoreCase("Score | Web")) {
                                if (CustomParam.school == CustomParam.SCHOOL.MOE) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAssignmentWebViewActivity.class)
                                            .putExtra("assignment_id", homeworksById.get(position).getId())
                                            .putExtra("title", homeworksById.get(position).getTitle()));
                                }
                            }


                            else {
                                context.startActivity(new Intent(context, com.app.classera.activities.ExamAndAssignmentDetails.class)
                                        .putExtra("id", homeworksById.get(position).getId())
                                        .putExtra("type", "homeworkdetail"));
                            }

                        } else {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        }


                    }
                });
                break;
            case "showallcm":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {


                        // Course-material rows open AttachmentActivity with the item id, the same
                        // way video rows do.
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", courses.get(position).getId()));

                    }
                });
                break;
            case "cmbycourse":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override

                    public void onClick(View view) {
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", cmbyId.get(position).getId()));

                    }
                });
                break;
        }

    }

    /**
     * Hands the download to the system DownloadManager, which fetches the file in the background
     * while this method returns at once. The id that enqueue returns is not kept, so this adapter
     * cannot query or cancel the download later.
     */
    public void downloadAttachment(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The file is offered to the media scanner and saved as dp in the public Downloads
        // directory. A notification shows progress and stays after the download completes.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "dp");
        // The header value is whatever the Auth session holds under auth at the moment of the
        // call.
        request.addRequestHeader("Authtoken", auth.getSessionByKey("auth"));
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    // Fill the row widgets for the current list type
    private void init(View view, int position) {

        // Only report cards, assessments, discussions, discussion posts, exams and homeworks have
        // cases; for any other key the inflated row is left as it is.
        switch (key) {

            case "reportcard":
                title.setText(reportCardArrayList.get(position).getTitle());
                date.setText(new DateHelper(reportCardArrayList.get(position).getCreadted(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                // Report cards use only the title and date. type and created are INVISIBLE, which
                // hides them but keeps their space in the layout.
                type.setVisibility(View.INVISIBLE);
                created.setVisibility(View.INVISIBLE);

                break;
            case "assessments":
                title.setText(assessments.get(position).getTitle());
                // The type line shows the assessment state as stored.
                type.setText(assessments.get(position).getState());
                date.setText(new DateHelper(assessments.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setVisibility(View.INVISIBLE);
                break;
            case "disc":
                title.setText(discArray.get(position).getTitle());
                // Discussion rows show the owner in black on the type line, and the id, prefixed
                // with ID:, on the created line.
                type.setText(discArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);
                date.setText(new DateHelper(discArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setText("ID: " + discArray.get((position)).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;

            case "discposts":
                title.setText(discPostsArray.get(position).getTitle());
                type.setText(discPostsArray.get(position).getOwner());
                type.setTextColor(Color.BLACK);

                date.setText(new DateHelper(discPostsArray.get(position).getCreated(), context).DateFormated());
                date.setTextColor(context.getResources().getColor(R.color.colorAccent));
                created.setText("ID: " + discPostsArray.get((position)).getId());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;

            case "showallexam":
                // Typefaces go back to normal first, so a row is bold only when the loop below
                // finds a match.
                title.setTypeface(null, Typeface.NORMAL);
                type.setTypeface(null, Typeface.NORMAL);
                this.date.setTypeface(null, Typeface.NORMAL);
                created.setTypeface(null, Typeface.NORMAL);
                try {
                    // The row is bold when its title equals, ignoring case, the title of any new
                    // exam. The loop does not stop at the first match. An exception, such as a
                    // null title, is swallowed and leaves whatever typefaces were set so far.
                    if (examsNEW.size() != 0) {
                        for (
                                int i = 0;
                                i < examsNEW.size(); i++) {
                            if (exams.get(position).getTitle().equalsIgnoreCase(examsNEW.get(i).getTitle())) {

                                Log.e("Amn :", "hje");
                                title.setTypeface(null, Typeface.BOLD);
                                type.setTypeface(null, Typeface.BOLD);
                                this.date.setTypeface(null, Typeface.BOLD);
                                created.setTypeface(null, Typeface.BOLD);
                            }
                        }


                    }
                } catch (Exception e) {
                }

                title.setText(exams.get(position).getTitle());
                type.setText(exams.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);

                // The date line joins the formatted due time, a blank line and the status label.
                // Launch is passed as an empty string, which no case in getStatus matches, so it
                // adds nothing; Missed adds the ms string. Html.fromHtml returns a Spanned, and
                // the + concatenation keeps only its plain text.
                date.setText(new DateHelper(exams.get(position).getDueTime(), context).DateFormated() + "\n\n" + Html.fromHtml(getStatus(exams.get(position).getStatus().equalsIgnoreCase("Launch") ? "" : exams.get(position).getStatus())));
                // Due date and status are drawn in the framework's holo dark red.
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));


                // The created line is the pdat text followed by the formatted creation date.
                created.setText(context.getString(R.string.pdat) + new DateHelper(exams.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;

            case "examsbycourse":
                title.setTypeface(null, Typeface.NORMAL);
                type.setTypeface(null, Typeface.NORMAL);
                this.date.setTypeface(null, Typeface.NORMAL);
                created.setTypeface(null, Typeface.NORMAL);
                try {
                    if (examsNEW.size() != 0) {
                        for (
                                int i = 0;
                                i < examsNEW.size(); i++) {
                            if (examsbycourse.get(position).getTitle().equalsIgnoreCase(examsNEW.get(i).getTitle())) {

                                Log.e("Amn :", "hje");
                                title.setTypeface(null, Typeface.BOLD);
                                type.setTypeface(null, Typeface.BOLD);
                                this.date.setTypeface(null, Typeface.BOLD);
                                created.setTypeface(null, Typeface.BOLD);
                            }
                        }


                    }
                } catch (Exception e) {
                }
                // Title, course title and date lines are filled the same way as in the all-exams
                // case, from the per-course list.
                title.setText(examsbycourse.get(position).getTitle());
                type.setText(examsbycourse.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);

                date.setText(new DateHelper(examsbycourse.get(position).getDueTime(), context).DateFormated() + "\n\n" + Html.fromHtml(getStatus(examsbycourse.get(position).getStatus().equalsIgnoreCase("Launch") ? "" : examsbycourse.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));


                created.setText(context.getString(R.string.pdat) + new DateHelper(examsbycourse.get(position).getCreated(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;
            case "showallhomeworks":
                title.setTypeface(null, Typeface.NORMAL);
                type.setTypeface(null, Typeface.NORMAL);
                this.date.setTypeface(null, Typeface.NORMAL);
                created.setTypeface(null, Typeface.NORMAL);
                // The background starts white; nothing in this list changes it afterwards.
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
                try {
                    if (homeworksNEW.size() != 0) {
                        for (
                                int i = 0;
                                i < homeworksNEW.size(); i++) {
                            if (allHomework.get(position).getTitle().equalsIgnoreCase(homeworksNEW.get(i).getTitle())) {

                                Log.e("Amn :", "hje");
                                title.setTypeface(null, Typeface.BOLD);
                                type.setTypeface(null, Typeface.BOLD);
                                this.date.setTypeface(null, Typeface.BOLD);
                                created.setTypeface(null, Typeface.BOLD);
                            }
                        }


                    }
                } catch (Exception e) {
                }
                title.setText(allHomework.get(position).getTitle());
                type.setText(allHomework.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);

                date.setText(new DateHelper(allHomework.get(position).getDueTime(), context).DateFormated() + "\n\n" + Html.fromHtml(getStatus(allHomework.get(position).getStatus().equalsIgnoreCase("Launch") ? "" : allHomework.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));

                // Homework rows show the date from getPublishData rather than a created date.
                created.setText(context.getString(R.string.pdat) + new DateHelper(allHomework.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;

            case "homeworkssbycourse":
                title.setTypeface(null, Typeface.NORMAL);
                type.setTypeface(null, Typeface.NORMAL);
                this.date.setTypeface(null, Typeface.NORMAL);
                created.setTypeface(null, Typeface.NORMAL);
                // The background is reset to white so that only rows matched below carry the
                // mailbox colour.
                view.setBackgroundColor(context.getResources().getColor(R.color.white));

                try {
                    if (homeworksNEW.size() != 0) {
                        for (
                                int i = 0;
                                i < homeworksNEW.size(); i++) {
                            if (homeworksById.get(position).getTitle().equalsIgnoreCase(homeworksNEW.get(i).getTitle())) {
                                Log.e("Amn :", "hje");
                                title.setTypeface(null, Typeface.BOLD);
                                type.setTypeface(null, Typeface.BOLD);
                                this.date.setTypeface(null, Typeface.BOLD);
                                created.setTypeface(null, Typeface.BOLD);
                                // Per-course homework also marks a new item with the mailbox
                                // background, not just bold text.
                                view.setBackgroundColor(context.getResources().getColor(R.color.mailbox));
                            }
                        }


                    }
                } catch (Exception e) {
                }
                title.setText(homeworksById.get(position).getTitle());
                type.setText(homeworksById.get(position).getCourseTitle());
                type.setTextColor(Color.BLACK);

                date.setText(new DateHelper(homeworksById.get(position).getDueTime(), context).DateFormated() + "\n\n" + Html.fromHtml(getStatus(homeworksById.get(position).getStatus().equalsIgnoreCase("Launch") ? "" : homeworksById.get(position).getStatus())));
                date.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));

                created.setText(context.getString(R.string.pdat) + new DateHelper(homeworksById.get(position).getPublishData(), context).DateFormated());
                created.setTextColor(context.getResources().getColor(R.color.colorAccent));


                break;
        }

    }

    /**
     * Maps a status to a label by exact, case-sensitive match. Missed, Ignore and Missed | Ignore
     * all give the ms string, Launch gives lunc and Submission Grade gives subg. The listed web
     * and retake statuses, every Score value and any unknown text give an empty string; for
     * example, Score | Web yields empty.
     */
    private String getStatus(String status) {
        String state = "";
        switch (status) {
            case "Missed":
                state =context.getResources().getString(R.string.ms);
                break;
            case "Ignore":
                state = context.getResources().getString(R.string.ms);
                break;
            case "Launch":
                state = context.getResources().getString(R.string.lunc);
                break;
            case "Submission Grade":
                state = context.getResources().getString(R.string.subg);
                break;
            case "Submission Grade | Start Again":
                break;
            case "Submission Grade | Web":
                break;
            case "Web":
                break;

            case "Missed | Ignore":
                state = context.getResources().getString(R.string.ms);
                break;
        }
        return state;
    }

    // Look up the row widgets
    private void declare(View view) {
        // findViewById searches only this row's view tree. An id absent from the inflated layout
        // yields null, and any later call on that field would throw NullPointerException.
        title = (TextView) view.findViewById(R.id.title_text);
        type = (TextView) view.findViewById(R.id.type_text);
        date = (TextView) view.findViewById(R.id.date_text);
        created = (TextView) view.findViewById(R.id.created);
        // The button and both images are looked up for every key, whichever layout was inflated.
        startAgainEx = (Button) view.findViewById(R.id.starimg);
        cmImage = (ImageView) view.findViewById(R.id.cmimg);
        gloablImg = (ImageView) view.findViewById(R.id.globalimg);


    }

    public boolean isParentView() {
        // Reads the ParentView session anew on each call, so both the bind-time visibility checks
        // and the tap-time checks see the value stored at that moment. It returns true only when
        // ParentId equals the string 3 exactly.
        SessionManager parentView = new SessionManager(context, "ParentView");
        return parentView.getSessionByKey("ParentId").equals("3");
    }


}
