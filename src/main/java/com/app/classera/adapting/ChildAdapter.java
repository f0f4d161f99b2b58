/*
 * Shows the new items of one category, such as exams, messages or homeworks, as colored rows, with
 * the category fixed by the key passed at construction. The constructor loads only the list for
 * that key from DBHelper, getCount reports that list's size, and getView inflates or reuses a row,
 * looks up its two text views in declare and fills them in init. Because the key never changes,
 * every row of one adapter takes the same switch branch in all three methods. The title and type
 * fields are shared between declare and init and refer to the row currently being drawn.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.Homeworks;
import com.app.classera.database.oop.MailBox;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.StudentGradeInfo;
import com.app.classera.database.oop.Videos;

import java.util.ArrayList;

public class ChildAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * title and type point at the current row's views; declare reassigns them on each getView call
     * before init writes to them.
     */
    private TextView title;
    private TextView type;
    private TextView viewall;

    /**
     * Holds the value last returned by getCount; it is recomputed on every call rather than
     * cached.
     */
    private int size;

    private ArrayList<Exams> exams;
    private ArrayList<MailBox> mailbox;
    private ArrayList<ReportCards> reportCards;
    private ArrayList<StudentGradeInfo> studentGrades;
    private ArrayList<Homeworks> homeworks;
    private ArrayList<CourseMaterial> courseMaterials;
    private ArrayList<Videos> videos;
    private ArrayList<Assessments> assessmentses;
    private ArrayList<Disc> disc;

    private DBHelper DB;
    private String key;

    /**
     * Loads just the list named by key and leaves every other list null. The key must match the
     * case strings used in getCount and init exactly, including the spelling "reoprtcard", or
     * every method falls into its default branch.
     */
    public ChildAdapter(Context context, String key) {
        this.context = context;
        DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        this.key = key;
        switch (key) {
            case "exam":
                // Exams, messages and report cards are filtered with a raw WHERE clause on
                // type='new'; the other loaders take their own arguments instead of a clause.
                exams = DB.getExamsData("WHERE type='new'");
                break;
            case "mailbox":
                mailbox = DB.getMessagesByType("WHERE type='new'");
                break;
            case "reoprtcard":
                reportCards = DB.getReportCards("WHERE type='new'");
                break;
            case "grade":
                studentGrades = DB.getGradeInfo();
                break;
            case "homework":
                homeworks = DB.getHomeworksData("new", "");
                break;
            case "coursem":
                courseMaterials = DB.getcourseMaterials("new", "");
                break;
            case "video":
                videos = DB.getVideos("");
                break;
            case "assessment":
                assessmentses = DB.getAssessmentsData("new", "");
                break;
            case "disc":
                disc = DB.getDisc("");
                break;
            default:
                break;
        }

    }


    @Override
    public int getCount() {
        // An unknown key gives a count of 1, so the list still draws a single row, and init's
        // default branch leaves that row with whatever text the layout holds.
        switch (key) {
            case "exam":
                size = exams.size();
                break;
            case "mailbox":
                size = mailbox.size();
                break;
            case "reoprtcard":
                size = reportCards.size();
                break;
            case "grade":
                size = studentGrades.size();
                break;
            case "homework":
                size = homeworks.size();
                break;
            case "coursem":
                size = courseMaterials.size();
                break;
            case "video":
                size = videos.size();
                break;
            case "assessment":
                size = assessmentses.size();
                break;
            case "disc":
                size = disc.size();
                break;
            default:
                size = 1;
                break;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the record at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = layoutInflater.inflate(R.layout.new_item_layout, parent, false);
        }

        // declare must run before init: init writes through title and type, which would otherwise
        // still point at the previously drawn row.
        declare(rowView);
        init(rowView, position);
        return rowView;
    }

    /**
     * Maps a status word to a localized string. Missed and Ignore share the same string, and any
     * other value, including one in a different letter case, yields an empty string.
     */
    private String getStatus(String status) {
        String state = "";
        switch (status) {
            case "Missed":
                state = context.getResources().getString(R.string.ms);
                break;
            case "Launch":
                state = context.getResources().getString(R.string.lunc);
                break;
            case "Submission Grade":
                state = context.getResources().getString(R.string.subg);
                break;
            case "Ignore":
                state = context.getResources().getString(R.string.ms);
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Fills the current row from the list chosen by key and tints the row with that category's
     * color. Each branch runs inside a try block whose catch does nothing, so if a step throws,
     * for example trim on a null field, the setText calls before it stay in place and the rest of
     * the row keeps its earlier content.
     */
    private void init(View rowView, int position) {
        switch (key) {
            case "exam":
                try {
                    if (exams.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        // Exam rows show the course title as the main text and the exam title
                        // underneath, both trimmed of surrounding spaces.
                        title.setText(exams.get(position).getCourseTitle().trim());
                        type.setText(exams.get(position).getTitle().trim());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.examcolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "mailbox":
                try {
                    if (mailbox.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(mailbox.get(position).getTitle().trim());
                        // Message rows show the message title on top and the full name from the
                        // record on the second line.
                        type.setText(mailbox.get(position).getFullname().trim());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.mailbox));
                    }
                } catch (Exception e) {
                }

                break;
            case "reoprtcard":
                try {
                    if (reportCards.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(reportCards.get(position).getTitle().trim());
                        // INVISIBLE hides the second line but keeps its space in the layout, so
                        // report-card rows keep the same shape as rows that use both lines.
                        type.setVisibility(View.INVISIBLE);
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.reportscardscolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "grade":
                try {
                    if (studentGrades.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        // Grade rows are not trimmed, unlike the other categories: the category
                        // title goes on top and the grade value below it.
                        title.setText(studentGrades.get(position).getCategoryTitle());
                        type.setText(studentGrades.get(position).getGrade());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.gradecolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "homework":
                try {
                    if (homeworks.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        // Homework rows put the item title first and the course title second, the
                        // reverse of the order used for exams.
                        title.setText(homeworks.get(position).getTitle().trim());
                        type.setText(homeworks.get(position).getCourseTitle().trim());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.assignmentscolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "coursem":
                try {
                    if (courseMaterials.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(courseMaterials.get(position).getTitle().trim());
                        // Course materials, and videos below, follow the homework order: item
                        // title on top, course title underneath.
                        type.setText(courseMaterials.get(position).getCoursetitle().trim());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.coursematerialcolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "video":
                try {
                    if (videos.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(videos.get(position).getTitle().trim());
                        type.setText(videos.get(position).getCoursetitle().trim());
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.videolecturecolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "assessment":
                try {
                    if (assessmentses.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(assessmentses.get(position).getTitle().trim());

                        // Assessments, like report cards and discussions, show only a title, with
                        // the second line hidden.
                        type.setVisibility(View.INVISIBLE);
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.assessmentscolor));
                    }
                } catch (Exception e) {
                }

                break;
            case "disc":
                try {
                    if (disc.size() == 0) {
                        title.setText("No New Notification.");
                    } else {
                        title.setText(disc.get(position).getTitle().trim());
                        type.setVisibility(View.INVISIBLE);
                        // Each category has its own background color resource, and this color is
                        // the only visual difference between discussion rows and the other
                        // title-only categories.
                        rowView.setBackgroundColor(context.getResources().getColor(R.color.discussionboardcolor));
                    }
                } catch (Exception e) {
                }

                break;
            default:
                break;
        }
    }

    private void declare(View rowView) {
        // Looks the two views up on every call, so title and type match the row passed in, whether
        // it was just inflated or is being reused.
        title = (TextView) rowView.findViewById(R.id.title_text);
        type = (TextView) rowView.findViewById(R.id.type_text);
    }
}
