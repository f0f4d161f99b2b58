/*
 * Shows a list of "new" items of one category, chosen by key. The constructor loads only that
 * category's list from the local database. getCount and init switch on the same key, so they read
 * the list that was loaded. Each row shows a title and a secondary text taken from the item. The
 * filter text extraCond is passed to the query in a different way for each category. getStatus
 * turns the status words "Missed", "Ignore", "Launch" and "Submission Grade" into localized
 * strings.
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

public class NewChildAdapter extends BaseAdapter {


    /**
     * These fields are pointed at the current row's views by declare on every getView call.
     */
    private TextView title;
    private TextView type;
    private TextView viewall;
    /**
     * Holds only the count from the last getCount call.
     */
    private int size;

    /**
     * Matched exactly as written in the switches, so a key must use the same spelling, for example
     * "reoprtcard".
     */
    private String key;

    private Context context;

    /**
     * Only the list for the current key is assigned; all the others stay null.
     */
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

    private LayoutInflater layoutInflater;

    /**
     * For exam, mailbox and reoprtcard, extraCond is joined directly after "WHERE type='new' ", so
     * with an empty extraCond the clause is just that text. Homework, coursem and assessment pass
     * "new" and extraCond as separate arguments. Video and disc prefix extraCond with a space, and
     * grade ignores it.
     */
    public NewChildAdapter(Context context, String key, String extraCond) {
        this.context = context;
        this.DB = new DBHelper(context);

        this.layoutInflater = LayoutInflater.from(context);

        this.key = key;
        switch (key) {
            case "exam":
                exams = DB.getExamsData("WHERE type='new' " + extraCond);
                break;
            case "mailbox":
                mailbox = DB.getMessagesByType("WHERE type='new' " + extraCond);
                break;
            case "reoprtcard":
                reportCards = DB.getReportCards("WHERE type='new' " + extraCond);
                break;
            case "grade":
                studentGrades = DB.getGradeInfo();
                break;
            case "homework":
                homeworks = DB.getHomeworksData("new", extraCond);
                break;
            case "coursem":
                courseMaterials = DB.getcourseMaterials("new", extraCond);
                break;
            case "video":
                videos = DB.getVideos(" " + extraCond);
                break;
            case "assessment":
                assessmentses = DB.getAssessmentsData("new", extraCond);
                break;

            case "disc":
                disc = DB.getDisc(" " + extraCond);
                break;

        }
    }


    @Override
    public int getCount() {

        // A key that matches no case gives a count of 1. init then matches no case either, so that
        // single row shows two empty texts.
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
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.new_item_layout, parent, false);


        }
        // declare must run before init, which writes through the title and type fields.
        declare(convertView);
        init(convertView, position);
        return convertView;
    }

    /**
     * "Missed" and "Ignore" map to the same string. Any other status returns an empty string.
     */
    private String getStatus(String status) {
        String state = "";
        switch (status) {
            case "Missed":
            case "Ignore":
                state = context.getResources().getString(R.string.ms);
                break;
            case "Launch":
                state = context.getResources().getString(R.string.lunc);
                break;
            case "Submission Grade":
                state = context.getResources().getString(R.string.subg);
                break;

        }
        return state;
    }

    /**
     * Each branch swallows any exception, e.g. a null title. Both texts are cleared first, so a
     * recycled row never keeps the text it showed before.
     */
    private void init(View convertView, int position) {
        title.setText("");
        type.setText("");
        switch (key) {
            case "exam":
                try {
                    title.setText(exams.get(position).getCourseTitle().trim());
                    type.setText(exams.get(position).getTitle().trim());
                } catch (Exception e) {

                }
                break;
            case "mailbox":
                try {
                    title.setText(mailbox.get(position).getTitle().trim());
                    type.setText(mailbox.get(position).getFullname().trim());

                } catch (Exception e) {

                }
                break;
            case "reoprtcard":
                try {
                    title.setText(reportCards.get(position).getTitle().trim());
                    // Report card, assessment and disc rows have no secondary text, so the type
                    // view is hidden instead of filled.
                    type.setVisibility(View.INVISIBLE);
                } catch (Exception e) {

                }

                break;
            case "grade":
                try {
                    // Unlike the other cases, grade texts are set without trim.
                    title.setText(studentGrades.get(position).getCategoryTitle());
                    type.setText(studentGrades.get(position).getGrade());

                } catch (Exception e) {

                }
                break;
            case "homework":
                try {
                    title.setText(homeworks.get(position).getTitle().trim());
                    type.setText(homeworks.get(position).getCourseTitle().trim());
                } catch (Exception e) {

                }
                break;
            case "coursem":
                try {
                    title.setText(courseMaterials.get(position).getTitle().trim());
                    type.setText(courseMaterials.get(position).getCoursetitle().trim());

                } catch (Exception e) {

                }
                break;
            case "video":
                try {
                    title.setText(videos.get(position).getTitle().trim());
                    type.setText(videos.get(position).getCoursetitle().trim());

                } catch (Exception e) {

                }

                break;
            case "assessment":
                try {
                    title.setText(assessmentses.get(position).getTitle().trim());
                    type.setVisibility(View.INVISIBLE);

                } catch (Exception e) {

                }
                break;

            case "disc":
                try {
                    title.setText(disc.get(position).getTitle().trim());
                    type.setVisibility(View.INVISIBLE);

                } catch (Exception e) {

                }
                break;

        }
    }

    /**
     * Looks up the row's two text views by id.
     */
    private void declare(View convertView) {
        title = (TextView) convertView.findViewById(R.id.title_text);

        type = (TextView) convertView.findViewById(R.id.type_text);


    }
}
