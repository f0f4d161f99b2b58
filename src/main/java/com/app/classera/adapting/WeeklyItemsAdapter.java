/*
 * Builds one list row per weekly plan entry for a given day, and reads each row's objectives,
 * attachments, exams and homework from the local database every time the row is bound. The
 * constructor loads the day's entries once. getView then finds the row's child views, tints the
 * course title and the floating button with a color derived from the title, and fills four
 * sub-lists, each hidden when its query returns nothing. Tapping an attachment opens its URL.
 * Tapping an exam or homework routes on its status text to an exam info, score or details screen,
 * or to a toast. In a parent session, checked on every tap, a toast replaces the screens that
 * would otherwise open.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.activities.ExamAndAssignmentDetails;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.Weekly;
import com.app.classera.database.oop.WeeklyAssignment;
import com.app.classera.database.oop.WeeklyAttachments;
import com.app.classera.database.oop.WeeklyStandards;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.solve_exam.ScoreActivity;
import com.app.classera.util.ExpandableHeightListView;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;

import java.util.ArrayList;

/**
 * Row views are recycled by the hosting list, so every visibility, adapter and listener for a row
 * is set again on each bind rather than once per view.
 */
public class WeeklyItemsAdapter extends BaseAdapter
{

    private Context                     context;
    private LayoutInflater              layoutInflater;
    /**
     * Entries for the chosen day in day_ind order, fixed at construction; getCount and every
     * positional lookup in getView read this list.
     */
    private ArrayList<Weekly>           dates;
    /**
     * Logged-in user rows; only index 0 is read, for the user id sent to the score screen and the
     * name shown in parent-view toasts.
     */
    private ArrayList<User>             user;
    private ArrayList<WeeklyAssignment> exams;
    private ArrayList<WeeklyAssignment> homeworks;
    private DBHelper                    DB;
    /**
     * Child views of the row currently being bound; declare overwrites them on every getView call,
     * so they hold only until the next bind.
     */
    private TextView                    courseTitle, comment, lessonTitle, objectiveLabel, attachmentsLabel,
            examssLabel, homeworksLabel;
    private ExpandableHeightListView    listOfObjective, listOfAttachments, listOfExams, listOfHomeworks;
    private ArrayList<WeeklyStandards>  objectiveArray;
    private ArrayList<WeeklyAttachments> attachemntsArray;
    ArrayList<String>                      attachemntsUrl;
    /**
     * Per-row copies of exam and homework columns; each bind replaces these fields, while click
     * listeners keep their own final references to the lists built for their row.
     */
    ArrayList<String>                       examIds, assignmentIds, attachemnts, examStatus, assignmentStatus
            ,examCourseId,assignmentCourseId;
    /**
     * Session store named TYPE, written under the type key when an exam or homework with status
     * Launch is opened.
     */
    private SessionManager              typeEORA;
    private FloatingActionButton img_type;  // to make its color according to the hexa code of the text

    /**
     * Runs the day query and the logged-in user query once; the adapter never reloads them, so
     * later database changes appear only in a new adapter.
     */
    public WeeklyItemsAdapter(Context context, String nameOfDay)
    {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.DB = new DBHelper(this.context);
        // quotes are doubled so the day name cannot break out of the SQL literal
        String escapedDay = nameOfDay == null ? null : nameOfDay.replace("'", "''");
        // A null day name becomes the text null inside the quotes, so the filter then matches only
        // rows whose day holds that word.
        dates = DB.weekly_table(" WHERE day='"+escapedDay+"' order by day_ind");
        this.user = DB.getUserLogined();
        this.typeEORA = new SessionManager(context, "TYPE");

    }

    @Override public int getCount()
    {

        return dates.size();
    }

    /**
     * Returns the position itself rather than the Weekly entry, so getItem yields an Integer;
     * getItemId mirrors the position the same way.
     */
    @Override public Object getItem(int position)
    {
        return position;
    }

    @Override public long getItemId(int position)
    {
        return position;
    }

    /**
     * Binds one day entry. All child views are found again through declare instead of being
     * cached, and each sub-list's visibility is set in both branches, so a recycled row hidden for
     * an earlier entry shows again when its new entry has data.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.custom_weekly_items, parent, false);
        }
        declare(convertView);

        // Runs after declare, so the tint goes to this row's title and button; both get the value
        // computed from this entry's course title.
        changeColorForCourseTitleAndFab(position);
        courseTitle.setText(dates.get(position).getCourse_title());
        lessonTitle.setText(dates.get(position).getLesson_title());
        // Passed through Html.fromHtml so markup in the comment is rendered rather than shown
        // literally.
        comment.setText(Html.fromHtml(dates.get(position).getComment()));
        // Objectives, attachments, exams and homework are all queried by the pair preparation id
        // and course id, on every bind, including when a row scrolls back into view.
        objectiveArray = DB
                .getStandByPrepIdAndCId(dates.get(position).getPreparation_id(), dates.get(position).getCourse_id());
        if (objectiveArray.isEmpty())
        {
            objectiveLabel.setVisibility(View.GONE);
            listOfObjective.setVisibility(View.GONE);
        }
        else
        {
            objectiveLabel.setVisibility(View.VISIBLE);
            listOfObjective.setVisibility(View.VISIBLE);
            ArrayList<String> aObjectives = new ArrayList<>();
            for (int i = 0; i < objectiveArray.size(); i++)
            {
                // Titles are copied in query order, so row i of the objective list shows
                // objectiveArray entry i.
                aObjectives.add(i, objectiveArray.get(i).getTitle());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, aObjectives);
            listOfObjective.setAdapter(adapter);
        }
        attachemntsArray = DB
                .getAttachmentsByPrepIdAndCId(dates.get(position).getPreparation_id(), dates.get(position).getCourse_id());
        if (attachemntsArray.isEmpty())
        {

            attachmentsLabel.setVisibility(View.GONE);
            listOfAttachments.setVisibility(View.GONE);
        }
        else
        {
            attachmentsLabel.setVisibility(View.VISIBLE);
            listOfAttachments.setVisibility(View.VISIBLE);
            attachemnts = new ArrayList<>();
            // The listener captures this local final copy; the field is reassigned when the next
            // row binds, so reading the field inside the listener could open another row's link.
            final ArrayList<String> attachemntsUrl = this.attachemntsUrl = new ArrayList<>();
            for (int i = 0; i < attachemntsArray.size(); i++)
            {
                attachemnts.add(i, attachemntsArray.get(i).getTitle());
                attachemntsUrl.add(i,attachemntsArray.get(i).getUrl());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, attachemnts);
            listOfAttachments.setAdapter(adapter);
            listOfAttachments.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override public void onItemClick(AdapterView<?> adapter, View v, final int x, long arg3)
                {
                       // x is the tapped attachment's index, matching the title list built above;
                       // the URL is parsed as is and handed to whatever activity handles
                       // ACTION_VIEW for it.
                       String url=attachemntsUrl.get(x);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                       i.setData(Uri.parse(url));
                       context.startActivity(i);
                }
            });
        }
        exams = DB
                .getAssignmentByPrepIdAndCId(dates.get(position).getPreparation_id(), dates.get(position).getCourse_id(), "exam");
        if (exams.isEmpty())
        {

            examssLabel.setVisibility(View.GONE);
            listOfExams.setVisibility(View.GONE);
        }
        else
        {
            examssLabel.setVisibility(View.VISIBLE);
            listOfExams.setVisibility(View.VISIBLE);
            ArrayList<String> examTitles = new ArrayList<>();


            // Ids, statuses and course ids are built as parallel lists aligned with examTitles, so
            // one tapped index selects matching entries in all three.
            final ArrayList<String> examIds = this.examIds = new ArrayList<>();
            final ArrayList<String> examStatus = this.examStatus = new ArrayList<>();
            final ArrayList<String> examCourseId = this.examCourseId = new ArrayList<>();
            for (int i = 0; i < exams.size(); i++)
            {
                examTitles.add(i, exams.get(i).getTitle());
                examIds.add(i, exams.get(i).getAssignment_id());
                examStatus.add(i, exams.get(i).getStatus());
                examCourseId.add(i,exams.get(i).getC_id());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, examTitles);
            listOfExams.setAdapter(adapter);
            listOfExams.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                // This position is the tapped exam's index inside the exam list and shadows
                // getView's row position.
                @Override public void onItemClick(AdapterView<?> adapter, View v, final int position, long arg3)
                {
                    // Statuses are compared as whole strings ignoring case, except the combined
                    // Missed | Ignore text, which is found by case-sensitive substring; for
                    // example missed matches through the first test.
                    if (examStatus.get(position).equalsIgnoreCase("Missed") || examStatus.get(position)
                            .equalsIgnoreCase("Ignore") || examStatus.get(position).contains("Missed | Ignore"))
                    {
                        new ShowToastMessage(context,context.getResources().getString(R.string.mised));
                        ShowToastMessage.showToast();

                    }
                    else if (examStatus.get(position).equalsIgnoreCase("Launch"))
                    {
                        // Launch opens the exam info screen with the exam id and course id, then
                        // stores examdetail under the type key; the homework Launch branch differs
                        // only by storing homeworkdetail.
                        if (!isParentView()) {
                            context.startActivity(
                                    new Intent(context, ExamInfo.class).putExtra("id", examIds.get(position))
                                            .putExtra("courseid", examCourseId.get(position)));
                            typeEORA.createSession("type", "examdetail");
                        }
                        else
                        {
                            // Parent sessions get this toast; its text is the fixed prefix joined
                            // directly to the first logged-in user's name.
                            new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                            ShowToastMessage.showToast();
                        }
                    }

                    else if (examStatus.get(position).equalsIgnoreCase("Submission Grade | Start Again"))
                    {if (!isParentView()) {
                        // Submission Grade | Start Again opens the same details screen, with the
                        // same extras, as the final else branch.
                        context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                .putExtra("id", examIds.get(position)).putExtra("type", "examdetail"));
                    }
                    else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                    else if(examStatus.get(position).equalsIgnoreCase("Submission Grade | Web"))
                    {
                        // Both Web statuses, with or without the Submission Grade prefix, show the
                        // solex toast and open nothing.
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else if(examStatus.get(position).equalsIgnoreCase("Web"))
                    {
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else if (examStatus.get(position).equalsIgnoreCase("Score"))
                    { if (!isParentView()) {
                        // Score passes gotoexam=exam, while Score | Start Again in the next branch
                        // sends only the user id and assignment id.
                        context.startActivity(new Intent(context, ScoreActivity.class).putExtra("userid", user.get(0).getUserid())
                                .putExtra("assignment_id", examIds.get(position)).putExtra("gotoexam", "exam"));
                    }
                    else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                    else if (examStatus.get(position).equalsIgnoreCase("Score | Start Again"))
                    { if (!isParentView()) {
                        context.startActivity(new Intent(context, ScoreActivity.class).putExtra("userid", user.get(0).getUserid())
                                .putExtra("assignment_id", examIds.get(position)));
                    }
                    else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                    else if(examStatus.get(position).equalsIgnoreCase("Score | Web"))
                    {
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else
                    {if (!isParentView()) {
                        // Any status not matched above, including an empty one, opens the details
                        // screen with type examdetail, subject to the parent check.
                        context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                .putExtra("id", examIds.get(position)).putExtra("type", "examdetail"));
                    }
                    else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                }
            });
        }
        // Homework uses the same query with type homework and mostly the same status routing as
        // exams, with the differences noted below.
        homeworks = DB.getAssignmentByPrepIdAndCId(dates.get(position).getPreparation_id(),
                dates.get(position).getCourse_id(), "homework");
        if (homeworks.isEmpty())
        {

            homeworksLabel.setVisibility(View.GONE);
            listOfHomeworks.setVisibility(View.GONE);
        }
        else
        {
            homeworksLabel.setVisibility(View.VISIBLE);
            listOfHomeworks.setVisibility(View.VISIBLE);


            ArrayList<String> homeworkssx = new ArrayList<>();
            // Parallel lists aligned with homeworkssx; the listener captures these locals, so
            // later binds of other rows cannot change what this row's taps read.
            final ArrayList<String> assignmentIds = this.assignmentIds = new ArrayList<>();
            final ArrayList<String> assignmentStatus = this.assignmentStatus = new ArrayList<>();
            final ArrayList<String> assignmentCourseId = this.assignmentCourseId = new ArrayList<>();
            for (int i = 0; i < homeworks.size(); i++)
            {
                homeworkssx.add(i, homeworks.get(i).getTitle());
                assignmentIds.add(i, homeworks.get(i).getAssignment_id());
                assignmentStatus.add(i, homeworks.get(i).getStatus());
                assignmentCourseId.add(i,homeworks.get(i).getC_id());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, homeworkssx);
            listOfHomeworks.setAdapter(adapter);
            listOfHomeworks.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                // x indexes the homework list; the parallel lists hold one entry per homework, so
                // every lookup at x refers to the same item.
                @Override public void onItemClick(AdapterView<?> adapter, View v, final int x, long arg3)
                {
                    if (assignmentStatus.get(x).equalsIgnoreCase("Missed") || assignmentStatus.get(x)
                            .equalsIgnoreCase("Ignore") || assignmentStatus.get(x).contains("Missed | Ignore"))
                    {
                        new ShowToastMessage(context,context.getResources().getString(R.string.mised));
                        ShowToastMessage.showToast();
                    }
                    else if (assignmentStatus.get(x).equalsIgnoreCase("Launch"))
                    {
                       if (!isParentView()) {
                           context.startActivity(
                                   new Intent(context, ExamInfo.class).putExtra("id", assignmentIds.get(x))
                                           .putExtra("courseid",assignmentCourseId.get(x)));
                           typeEORA.createSession("type", "homeworkdetail");
                       }
                       else
                       {
                           new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                           ShowToastMessage.showToast();
                       }
                    }

                    else if (assignmentStatus.get(x).equalsIgnoreCase("Submission Grade | Web"))
                    {
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else if (assignmentStatus.get(x).equalsIgnoreCase("Web"))
                    {
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else if (assignmentStatus.get(x).equalsIgnoreCase("Score"))
                    {if (!isParentView()) {
                        // Score sends gotoexam=homework here, against exam in the exam list; Score
                        // | Start Again below sends no gotoexam at all.
                        context.startActivity(new Intent(context, ScoreActivity.class).putExtra("userid", user.get(0).getUserid())
                                .putExtra("assignment_id",assignmentIds.get(x)).putExtra("gotoexam","homework"));
                    }else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                    else if (assignmentStatus.get(x).equalsIgnoreCase("Score | Start Again"))
                    {if (!isParentView()) {
                        context.startActivity(new Intent(context, ScoreActivity.class).putExtra("userid", user.get(0).getUserid())
                                .putExtra("assignment_id", assignmentIds.get(x)));
                    }else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }

                    }
                    else if (assignmentStatus.get(x).equalsIgnoreCase("Score | Web"))
                    {
                        new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                        ShowToastMessage.showToast();
                    }
                    else
                    {if (!isParentView()) {
                        context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                .putExtra("id", assignmentIds.get(x)).putExtra("type", "homeworkdetail"));
                    }
                    else
                    {
                        new ShowToastMessage(context,"This is just for"+user.get(0).getUsername());
                        ShowToastMessage.showToast();
                    }
                    }
                }
            });
            }


        return convertView;
    }

    /**
     * Tints the button background and the title text with one ARGB color; it relies on declare
     * having already run for the row at this position.
     */
    private void changeColorForCourseTitleAndFab(int position)
    {
        int  color= getAHexaColorByText(position);
        img_type.setBackgroundTintList(ColorStateList.valueOf(color));// change image background color
        courseTitle.setTextColor(color); // change text color


    }

    /**
     * Takes the low 24 bits of the course title's hashCode as RGB and puts alpha 99 in front, so
     * one title always gets the same translucent color. Example: Math hashes to 2390824, which is
     * 0x247B28, giving #99247B28. The mask drops the sign bits, so negative hash codes still
     * format as six hex digits.
     */
    private int getAHexaColorByText(int position)
    {
        String opacity = "#99";
        String hexColor = String.format(opacity +"%06X", (0xFFFFFF & dates.get(position).getCourse_title().hashCode()));
       return  Color.parseColor(hexColor);
    }

    /**
     * Reads the ParentView session on every call, so a change to ParentId takes effect on the next
     * tap without rebuilding the adapter; only the exact text 3 counts as parent view.
     */
    public boolean isParentView() {
        return new SessionManager(context, "ParentView").getSessionByKey("ParentId").equals("3");
    }
    /**
     * Looks up each child view of the given row and stores it in the shared fields; getView calls
     * this before any other step so the fields refer to the row being bound.
     */
    private void declare(View convertView)
    {
        courseTitle = (TextView) convertView.findViewById(R.id.course_title);
        comment = (TextView) convertView.findViewById(R.id.comment_txt);
        lessonTitle = (TextView) convertView.findViewById(R.id.lesson_title);
        objectiveLabel = (TextView) convertView.findViewById(R.id.objj);
        listOfObjective = (ExpandableHeightListView) convertView.findViewById(R.id.list_of_objectives);
        attachmentsLabel = (TextView) convertView.findViewById(R.id.attachments);
        listOfAttachments = (ExpandableHeightListView) convertView.findViewById(R.id.list_of_attachments);
        examssLabel = (TextView) convertView.findViewById(R.id.exams_label);
        homeworksLabel = (TextView) convertView.findViewById(R.id.homeworks_label);
        listOfExams = (ExpandableHeightListView) convertView.findViewById(R.id.list_of_exams);
        listOfHomeworks = (ExpandableHeightListView) convertView.findViewById(R.id.list_of_homeworks);
        img_type = (FloatingActionButton) convertView.findViewById(R.id.img_type);
    }
}
