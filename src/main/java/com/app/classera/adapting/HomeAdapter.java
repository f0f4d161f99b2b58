/*
 * Builds the home dashboard as an expandable list of nine fixed groups: grades, assignments,
 * exams, course materials, videos, mailbox, assessments, discussions and report cards. Each group
 * has a coloured header with a new-item badge and, when expanded, an embedded list of its new
 * items. The constructor reads every dataset and badge count from DBHelper once, so the adapter
 * shows a snapshot until a new instance is built. getGroupView inflates a header, binds its
 * widgets into shared fields through declare, then styles it through init and isExpandItem.
 * getChildView inflates a ListView that initChild sizes, fills through ChildAdapter and wires to
 * detail screens. Group position ties together the icons array, the badge array, the colours
 * resource and every switch, so positions 0 to 8 must keep the same order everywhere.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.activities.AssessmentsDetails;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.ExamAndAssignmentDetails;
import com.app.classera.activities.MailBoxDetails;
import com.app.classera.activities.ReportCardDetail;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Assessments;
import com.app.classera.database.oop.CourseMaterial;
import com.app.classera.database.oop.Disc;
import com.app.classera.database.oop.Exams;
import com.app.classera.database.oop.Homeworks;
import com.app.classera.database.oop.MailBox;
import com.app.classera.database.oop.ReportCards;
import com.app.classera.database.oop.StudentGrade;
import com.app.classera.database.oop.StudentGradeInfo;
import com.app.classera.database.oop.User;
import com.app.classera.database.oop.Vcr;
import com.app.classera.database.oop.Videos;
import com.app.classera.fragments.DiscussionFragment;
import com.app.classera.fragments.DiscussionPosts;
import com.app.classera.fragments.Exam;
import com.app.classera.fragments.GradeFragment;
import com.app.classera.fragments.ReportCard;
import com.app.classera.serverside.requests.ApiRequestsHelper;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.ListInsideScroll;
import com.app.classera.util.SessionManager;
import com.app.classera.util.ShowToastMessage;
import com.app.classera.utilclass.CustomParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no view cache: header and child views are rebuilt on every getGroupView and getChildView
 * call. Each bind therefore reruns the full styling and list setup, including creating a new
 * ChildAdapter.
 */
public class HomeAdapter extends BaseExpandableListAdapter {

    /**
     * Must be an AppCompatActivity, because LoadFragments casts it to reach the support fragment
     * manager. It also serves database, session and resource access and startActivity.
     */
    private Context context;

    /**
     * declare overwrites these fields for every header it builds, so they always point at the most
     * recently inflated header. init and its helpers must run right after declare for that same
     * view.
     */
    private TextView homeTitleText, notificationNuumber, noNoti, youhave, notification, childText, childTextType;
    private LinearLayout notificationnumberlayout, headertitlelayout, mainChildLayout;
    private ImageView icon;
    private Button viewAllItems;


    /**
     * Indexed by group position, in the same order as numberOfNotification and the switches below.
     * A header list longer than nine entries would index past its end in init.
     */
    private int[] icons = {R.drawable.grades, R.drawable.assignments, R.drawable.exams, R.drawable.course_materials,
            R.drawable.video_lectures, R.drawable.mailbox,
            R.drawable.assessments, R.drawable.discussion_boards, R.drawable.report_cards};


    ///////////// VARIABLES
    private ArrayList<Exams> examall;
    private ArrayList<Homeworks> homeworkall;
    private ArrayList<MailBox> mailboxall;
    private ArrayList<Assessments> assessmentsall;
    private RelativeLayout shadow;
    private GradientDrawable gradientBackground;
    /**
     * typeEORA is the "TYPE" session, which gets the detail type written into it after ExamInfo is
     * launched. mainURLAndAccessToken is the "URLANDACCESS" session, read for its "url" and "acc"
     * keys when the grade notification request is built.
     */
    private SessionManager typeEORA, mainURLAndAccessToken;


    ///////////// DATABASE VARIABLES
    private DBHelper DB;
    /**
     * These lists are loaded once in the constructor and never reloaded. initChild sizes each
     * embedded list from them, and the click handlers index into them by row position.
     */
    private ArrayList<StudentGrade> gradesCount;
    private ArrayList<StudentGradeInfo> studentGrades;
    private ArrayList<Homeworks> homeworks;
    private ArrayList<Exams> exams;
    private ArrayList<CourseMaterial> courseMaterials;
    private ArrayList<Videos> videos;
    private ArrayList<MailBox> mailBox;
    private ArrayList<Assessments> assessments;
    private ArrayList<Disc> disc;
    private ArrayList<Vcr> vcrs;
    private ArrayList<ReportCards> reportCards;
    private ArrayList<User> meData;


    /**
     * Holds nine badge strings, one per group position, filled in the constructor. init,
     * returnViewtoDefault and checkIfThereareNoNewNotifications read them, and "0" means no new
     * items, which hides the badge.
     */
    private String[] numberOfNotification;

    /**
     * Header titles by group position. listDataChild maps each title to the child entries whose
     * count decides how many child rows that group shows.
     */
    private List<String> listDataHeader;
    private HashMap<String, List<String>> listDataChild;

    /**
     * Loads every dataset before computing the badge counts, because the count expressions read
     * from those lists. New-item lists are requested with "new" or a WHERE type='new' clause.
     * homeworkall, mailboxall and assessmentsall use the "all" variants instead.
     */
    public HomeAdapter(Context context, List<String> listDataHeader,
                       HashMap<String, List<String>> listChildData) {
        this.context = context;
        typeEORA = new SessionManager(context, "TYPE");
        ///////////////////////// INITIALIZING THE DATABASE VARIABLES

        DB = new DBHelper(context);
        // gradesCount only feeds the grades badge, while studentGrades sizes and fills the
        // embedded grades list.
        gradesCount = DB.getGrades();
        studentGrades = DB.getGradeInfo();
        homeworks = DB.getHomeworksData("new", "");
        homeworkall = DB.getHomeworksData("all", "");
        exams = DB.getExamsData("WHERE type='new'");
        courseMaterials = DB.getcourseMaterials("new", "");
        videos = DB.getVideos("");
        mailBox = DB.getMessagesByType("WHERE type='new'");
        mailboxall = DB.getMessagesByType("WHERE type='all'");
        assessments = DB.getAssessmentsData("new", "");
        assessmentsall = DB.getAssessmentsData("all", "");
        disc = DB.getDisc("");
        vcrs = DB.getVcr();
        reportCards = DB.getReportCards("WHERE type='new'");
        // Only the first row is used, for the user id in the grade notification request.
        meData = DB.getUserLogined();


        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;

        mainURLAndAccessToken = new SessionManager(context, "URLANDACCESS");

        try {

            // Each badge count is read from row 0 of its list, or "0" when that list is empty. Any
            // other failure here drops to the catch and zeroes all nine counts, not just the one
            // that failed.
            if (!isParentView()) {
                // Student layout: the sixth entry, the mailbox badge, is taken from the
                // new-messages list.
                numberOfNotification = new String[]{gradesCount.isEmpty() ? "0" : gradesCount.get(0).getCount(),
                        homeworks.isEmpty() ? "0" : homeworks.get(0).getCountNew(),
                        exams.isEmpty() ? "0" : exams.get(0).getCountNew(),
                        courseMaterials.isEmpty() ? "0" : courseMaterials.get(0).getCountnew(),
                        videos.isEmpty() ? "0" : videos.get(0).getCountnew(),
                        mailBox.isEmpty() ? "0" : mailBox.get(0).getCountnew(),
                        assessments.isEmpty() ? "0" : assessments.get(0).getNewCount(),
                        disc.isEmpty() ? "0" : disc.get(0).getCount(),
                        reportCards.isEmpty() ? "0" : reportCards.get(0).getCountnew()};
            } else {
                // Parent layout, chosen by isParentView: the sixth entry, the mailbox badge, is
                // fixed at "0" whatever mailBox holds.
                numberOfNotification = new String[]{gradesCount.isEmpty() ? "0" : gradesCount.get(0).getCount(),
                        homeworks.isEmpty() ? "0" : homeworks.get(0).getCountNew(),
                        exams.isEmpty() ? "0" : exams.get(0).getCountNew(),
                        courseMaterials.isEmpty() ? "0" : courseMaterials.get(0).getCountnew(),
                        videos.isEmpty() ? "0" : videos.get(0).getCountnew(), "0",
                        assessments.isEmpty() ? "0" : assessments.get(0).getNewCount(),
                        disc.isEmpty() ? "0" : disc.get(0).getCount(),
                        reportCards.isEmpty() ? "0" : reportCards.get(0).getCountnew()};
            }
        } catch (Exception ignored) {
            // The fallback keeps the array at nine entries, so lookups by group position still
            // succeed afterwards.
            numberOfNotification = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0"};
        }
    }


    /**
     * Reads the "ParentId" key of the "ParentView" session on every call, so the answer follows
     * the session at that moment. Only the exact string "3" counts as parent view.
     */
    public boolean isParentView() {
        SessionManager menuUserChecking = new SessionManager(context, "ParentView");
        return menuUserChecking.getSessionByKey("ParentId").equals("3");
    }

    @Override
    public Object getChild(int groupPosititon, int childPosititon) {
        // Looks up the title at groupPosition, then the entry at childPosition in that title's
        // list. A bad group index, a title with no map entry or an out-of-range child index all
        // land in the catch.
        try {
            return listDataChild.get(listDataHeader.get(groupPosititon))
                    .get(childPosititon);
        } catch (Exception e) {
            // The fallback is the Integer 0 rather than a String, so a caller must not cast the
            // result blindly.
            return 0;
        }
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is what hasStableIds returning true relies on for this
        // fixed group layout.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // Inflates a fresh child layout on every call and ignores convertView. The layout is
        // filled with every new item of the group, and childPosition plays no part, so each child
        // row of a group shows the same list.
        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.child_list_item, null);
        // Each child layout holds one ListView that shows all the group's new items at once.
        final ListView listOfItem = (ListView) convertView.findViewById(R.id.listofnewitems);

        // Scrolling is enabled here first. initChild then turns it off again for lists of one item
        // or none, so its decision is the one that stays.
        ListInsideScroll.allowScrolling(listOfItem);

        initChild(listOfItem, groupPosition);

        return convertView;
    }


    @Override
    public int getGroupTypeCount() {
        // Gives each group its own view type, so the list never hands a header built for one group
        // to another for reuse. getGroupType returns the position itself, which stays inside 0 to
        // count minus one.
        return listDataHeader.size();
    }


    @Override
    public int getGroupType(int groupPosition) {
        return groupPosition;
    }


    /**
     * For each group it sets a fixed pixel height from the list size and turns scrolling off for
     * short lists. It then attaches a ChildAdapter keyed for the group and a click listener. Each
     * listener uses the row index i directly as an index into the constructor list for that group.
     */
    private void initChild(ListView listOfItem, int groupPosition) {
        switch (groupPosition) {
            case 0:
                // Sizes of one to four rows map to heights of 120, 220, 340 and 458 pixels, set
                // straight on the layout params. For zero rows or five and more, the height from
                // the layout file is kept; six grades, for example, leave the inflated height in
                // place.
                if (studentGrades.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (studentGrades.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (studentGrades.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (studentGrades.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                // Zero or one row gets no fading edge, no scrollbar, and scrolling turned off
                // through ListInsideScroll. Two or more rows keep scrolling on.
                if (studentGrades.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                // The string key tells ChildAdapter which dataset to show, and each case passes
                // its own key.
                listOfItem.setAdapter(new ChildAdapter(context, "grade"));

                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long id) {
                        // Reports the tapped grade to the server before the grades screen opens.
                        // The URL is base + "/Grades/update_grade_notif/?" + token query +
                        // "&user_id=" + the logged-in user id + "&grade_id=" + the tapped grade
                        // id. For CLASSERA the base and token come from the session; for any other
                        // school they are fixed strings. meData.get(0) throws if no logged-in user
                        // row exists.
                        new ApiRequestsHelper(context).updateGradeNotification(
                                (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("url") : "https://api.example/") +
                                        "/Grades/update_grade_notif/?" +
                                        (CustomParam.school == CustomParam.SCHOOL.CLASSERA ? mainURLAndAccessToken.getSessionByKey("acc") : "access_token=YOUR_ACCESS_TOKEN") +
                                        "&user_id=" + meData.get(0).getUserid() + "&grade_id=" + studentGrades.get(i).getGradeId());
                        // The fragment loads right after the request call, without waiting for any
                        // result.
                        LoadFragments(new GradeFragment());
                    }
                });

                break;
            case 1:
                if (homeworks.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (homeworks.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (homeworks.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (homeworks.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (homeworks.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "homework"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                        // Status is matched case-insensitively. Missed or ignored items, including
                        // the combined "Missed | Ignore" value, only show a toast and open
                        // nothing.
                        if (homeworks.get(i).getStatus().equalsIgnoreCase("Missed") || homeworks.get(i).getStatus().equalsIgnoreCase("Ignore")
                                || homeworks.get(i).getStatus().equalsIgnoreCase("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        } else {
                            if (homeworks.get(i).getStatus().equalsIgnoreCase("Launch")) {
                                // Launch opens ExamInfo with the item id and course id. It then
                                // stores "homeworkdetail" as the "type" entry of the TYPE session;
                                // the exams branch stores "examdetail" there instead.
                                context.startActivity(new Intent(context, ExamInfo.class)
                                        .putExtra("id", homeworks.get(i).getId())
                                        .putExtra("courseid", homeworks.get(i).getCourseId()));
                                typeEORA.createSession("type", "homeworkdetail");

                            } else {

                                // The web-only statuses, "Submission Grade | Web" and "Web", show
                                // a toast instead of opening anything. Every other status opens
                                // ExamAndAssignmentDetails with the id and type "homeworkdetail".
                                // A status of "WEB", for example, matches the second test and only
                                // shows the toast.
                                if (homeworks.get(i).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else if (homeworks.get(i).getStatus().equalsIgnoreCase("Web")) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", homeworks.get(i).getId())
                                            .putExtra("type", "homeworkdetail"));
                                }
                            }
                        }
                    }
                });
                break;

            case 2:
                if (exams.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (exams.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (exams.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (exams.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (exams.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "exam"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

                        // Same routing as assignments, using exam rows and the type "examdetail".
                        // The ExamInfo extras carry the same keys, only put in a different order.
                        if (exams.get(i).getStatus().equalsIgnoreCase("Missed") || exams.get(i).getStatus().equalsIgnoreCase("Ignore")
                                || exams.get(i).getStatus().equalsIgnoreCase("Missed | Ignore")) {
                            new ShowToastMessage(context, context.getResources().getString(R.string.mised));
                            ShowToastMessage.showToast();
                        } else {

                            if (exams.get(i).getStatus().equalsIgnoreCase("Launch")) {
                                context.startActivity(new Intent(context, ExamInfo.class)
                                        .putExtra("courseid", exams.get(i).getCourseId())
                                        .putExtra("id", exams.get(i).getId()));
                                typeEORA.createSession("type", "examdetail");

                            } else {
                                if (exams.get(i).getStatus().equalsIgnoreCase("Submission Grade | Web")) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else if (exams.get(i).getStatus().equalsIgnoreCase("Web")) {
                                    new ShowToastMessage(context, context.getResources().getString(R.string.solex));
                                    ShowToastMessage.showToast();
                                } else {
                                    context.startActivity(new Intent(context, ExamAndAssignmentDetails.class)
                                            .putExtra("id", exams.get(i).getId())
                                            .putExtra("type", "examdetail"));
                                }
                            }
                        }
                    }
                });
                break;

            case 3:
                if (courseMaterials.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (courseMaterials.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (courseMaterials.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (courseMaterials.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (courseMaterials.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "coursem"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Course materials and videos both open AttachmentActivity; they differ
                        // only in which list supplies the id.
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", courseMaterials.get(i).getId()));
                    }
                });
                break;
            case 4:
                if (videos.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (videos.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (videos.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (videos.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (videos.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }

                listOfItem.setAdapter(new ChildAdapter(context, "video"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        context.startActivity(new Intent(context, AttachmentActivity.class).putExtra("id", videos.get(i).getId()));
                    }
                });
                break;
            case 5:
                if (mailBox.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (mailBox.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (mailBox.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (mailBox.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (mailBox.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "mailbox"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Opens the message as a new inbox item: the "cond" extra is "new" and
                        // "type" is "inbox".
                        context.startActivity(new Intent(context, MailBoxDetails.class)
                                .putExtra("msgId", mailBox.get(i).getMessageid())
                                .putExtra("cond", "new").putExtra("type", "inbox"));
                    }
                });
                break;
            case 6:
                if (assessments.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (assessments.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (assessments.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (assessments.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (assessments.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "assessment"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Always passes type "new", matching the new-items list this row came
                        // from.
                        context.startActivity(new Intent(context, AssessmentsDetails.class).putExtra("type", "new").putExtra("id", assessments.get(i).getId()));
                    }
                });
                break;
            case 7:
                if (disc.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (disc.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (disc.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (disc.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (disc.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }


                listOfItem.setAdapter(new ChildAdapter(context, "disc"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // Passes both the discussion id and its title as extras to
                        // DiscussionPosts.
                        context.startActivity(new Intent(context, DiscussionPosts.class).putExtra("discid", disc.get(i).getId())
                                .putExtra("title", disc.get(i).getTitle()));
                    }
                });
                break;
            case 8:
                if (reportCards.size() == 1) {
                    listOfItem.getLayoutParams().height = 120;
                } else if (reportCards.size() == 2) {
                    listOfItem.getLayoutParams().height = 220;
                } else if (reportCards.size() == 3) {
                    listOfItem.getLayoutParams().height = 340;
                } else if (reportCards.size() == 4) {
                    listOfItem.getLayoutParams().height = 458;
                }

                if (reportCards.size() <= 1) {
                    listOfItem.setVerticalFadingEdgeEnabled(false);
                    listOfItem.setVerticalScrollBarEnabled(false);
                    ListInsideScroll.disableScrolling(listOfItem);
                } else {
                    ListInsideScroll.allowScrolling(listOfItem);
                }

                listOfItem.setAdapter(new ChildAdapter(context, "reoprtcard"));
                listOfItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                        // The card id travels under the "repoId" key.
                        context.startActivity(new Intent(context, ReportCardDetail.class).putExtra("repoId", reportCards.get(i).getId()));
                    }
                });
                break;

        }

    }


    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // Counts children from listDataChild, not from the database lists, so the number of
            // child rows depends on what the caller supplied. Any lookup failure, such as a title
            // with no map entry, gives 0, and the group then expands to nothing.
            return listDataChild.get(listDataHeader.get(groupPosition))
                    .size();
        } catch (Exception e) {
            return 0;
        }
    }


    @Override
    public Object getGroup(int groupPosition) {
        // Unlike getChild, an out-of-range position throws here instead of falling back.
        return listDataHeader.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Inflates a fresh header on every call instead of reusing convertView. declare must run
        // before init, because init and its helpers work only through the fields declare sets.
        LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.custom_home_notification_data, null);
        declare(convertView);
        init(convertView, groupPosition, isExpanded);
        return convertView;
    }


    private void init(View convertView, int position, boolean isExpanded) {
        // Order matters here. returnViewtoDefault sets the badge text and colour and hides a zero
        // badge. The switch then paints the group colour and, for collapsed headers, the shadow
        // drawable. Finally the title, badge and icon are set, and nothing below shows the badge
        // again, so a zero badge stays hidden.
        returnViewtoDefault(position);

        // Cases cover positions 0 to 8, the only positions the badge and icon arrays hold.
        switch (position) {
            case 0:
                convertView.setBackgroundResource(R.color.gradecolor);
                // Groups 0 and 1 hide the shadow here when expanded. For every group, isExpandItem
                // hides it again when expanded, so all groups end up the same.
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.one_shadow);
                } else {
                    shadow.setVisibility(View.INVISIBLE);
                }

                isExpandItem(convertView, isExpanded, position);
                break;
            case 1:

                convertView.setBackgroundResource(R.color.assignmentscolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.two_sahadow);
                } else {
                    shadow.setVisibility(View.INVISIBLE);
                }

                isExpandItem(convertView, isExpanded, position);

                break;
            case 2:
                // From group 2 on, only isExpandItem hides the shadow of an expanded header.
                convertView.setBackgroundResource(R.color.examcolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.three_shadow);
                }
                isExpandItem(convertView, isExpanded, position);
                break;
            case 3:

                convertView.setBackgroundResource(R.color.coursematerialcolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.four_shadow);
                }
                isExpandItem(convertView, isExpanded, position);
                break;
            case 4:
                convertView.setBackgroundResource(R.color.videolecturecolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.fivees_hadow);
                }
                isExpandItem(convertView, isExpanded, position);
                break;
            case 5:
                convertView.setBackgroundResource(R.color.mailbox);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.six_shadow);
                }

                isExpandItem(convertView, isExpanded, position);
                break;
            case 6:
                convertView.setBackgroundResource(R.color.assessmentscolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.seven_shadow);
                }
                isExpandItem(convertView, isExpanded, position);
                break;
            case 7:
                convertView.setBackgroundResource(R.color.discussionboardcolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.ten_shadow);
                }
                isExpandItem(convertView, isExpanded, position);
                break;
            case 8:
                convertView.setBackgroundResource(R.color.reportscardscolor);
                if (!isExpanded) {
                    shadow.setBackgroundResource(R.drawable.tweleve_shadow);
                }

                isExpandItem(convertView, isExpanded, position);
                break;
        }

        // The title comes from the header list at the same position the icons and badges use.
        homeTitleText.setText(listDataHeader.get(position));
        homeTitleText.setTextColor(Color.WHITE);

        // Sets the same badge text returnViewtoDefault already set, adding only the centring.
        notificationNuumber.setText(numberOfNotification[position]);
        notificationNuumber.setGravity(Gravity.CENTER);


        icon.setImageResource(icons[position]);
    }

    public void checkIfThereareNoNewNotifications(int pos) {
        try {
            // Shows the no-new-items label only when the group's badge is exactly "0"; a non-zero
            // count leaves the label as inflated. A position outside the badge array lands in the
            // catch, which hides the label.
            if (numberOfNotification[pos].equals("0")) {
                noNoti.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
            noNoti.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expanded headers hide the shadow, show the view-all button and point it at the full screen
     * for the group, then check for the no-new-items label. Collapsed headers show the shadow and
     * repaint the group colour that init already set.
     */
    private void isExpandItem(View convertview, boolean isExpanded, int pos) {

         /// CHANGING THE ITEMS
        if (isExpanded) {
            shadow.setVisibility(View.INVISIBLE);
            switch (pos) {
                case 0:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new GradeFragment());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 1:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new com.app.classera.fragments.Homeworks());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 2:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new Exam());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 3:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new com.app.classera.fragments.CourseMaterial());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 4:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new com.app.classera.fragments.Videos());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 5:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Parent view is checked at click time, so the choice follows the
                            // session at that moment. In parent view the mailbox fragment is
                            // created through newInstance with "father".
                            if (!isParentView())
                                LoadFragments(new com.app.classera.fragments.MailBox());
                            else
                                LoadFragments(new com.app.classera.fragments.MailBox().newInstance("father"));
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 6:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new com.app.classera.fragments.Assessments());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 7:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new DiscussionFragment());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
                case 8:
                    viewAllItems.setVisibility(View.VISIBLE);
                    viewAllItems.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoadFragments(new ReportCard());
                        }
                    });
                    checkIfThereareNoNewNotifications(pos);
                    break;
            }
        } else {
            // Makes the shadow visible with the drawable init just chose for this collapsed
            // header.
            shadow.setVisibility(View.VISIBLE);

            switch (pos) {
                case 0:
                    convertview.setBackgroundResource(R.color.gradecolor);
                    break;
                case 1:
                    convertview.setBackgroundResource(R.color.assignmentscolor);
                    break;
                case 2:
                    convertview.setBackgroundResource(R.color.examcolor);
                    break;
                case 3:
                    convertview.setBackgroundResource(R.color.coursematerialcolor);
                    break;
                case 4:
                    convertview.setBackgroundResource(R.color.videolecturecolor);
                    break;
                case 5:
                    convertview.setBackgroundResource(R.color.mailbox);
                    break;
                case 6:
                    convertview.setBackgroundResource(R.color.assessmentscolor);
                    break;
                case 7:
                    convertview.setBackgroundResource(R.color.discussionboardcolor);
                    break;
                case 8:
                    convertview.setBackgroundResource(R.color.reportscardscolor);
                    break;
            }
        }
    }

    private void returnViewtoDefault(int pos) {
        // The badge colour comes from R.array.colors at the group position, so that array needs at
        // least nine entries. Color.parseColor throws IllegalArgumentException for any string it
        // does not recognise.
        String[] allColors = context.getResources().getStringArray(R.array.colors);
        notificationNuumber.setText(numberOfNotification[pos]);
        notificationNuumber.setTextColor(Color.parseColor(allColors[pos]));
        // String.valueOf turns a null entry into "null", so only a literal "0" hides the badge.
        if (String.valueOf(numberOfNotification[pos]).equals("0"))
            notificationNuumber.setVisibility(View.INVISIBLE);
    }


    private void declare(View convertView) {
        // Binds the header's widgets into the shared fields. gradientBackground is cast from the
        // shadow's background as inflated, before init swaps in another drawable. That layout
        // background must therefore be a GradientDrawable, or the cast throws.
        homeTitleText = (TextView) convertView.findViewById(R.id.titletxt);
        notificationNuumber = (TextView) convertView
                .findViewById(R.id.notno);
        icon = (ImageView) convertView.findViewById(R.id.iconhead);
        shadow = (RelativeLayout) convertView.findViewById(R.id.shadow_header_items);
        gradientBackground = (GradientDrawable) shadow.getBackground();
        notificationnumberlayout = (LinearLayout) convertView
                .findViewById(R.id.noofnotilay);
        headertitlelayout = (LinearLayout) convertView
                .findViewById(R.id.headtitlelay);
        viewAllItems = (Button) convertView.findViewById(R.id.viewall);
        noNoti = (TextView) convertView.findViewById(R.id.nonotitxt);
    }

    @Override
    public boolean hasStableIds() {
        // The ids from getGroupId and getChildId are positions, which stay valid only while the
        // header list keeps its order.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    private void LoadFragments(Fragment loadNewFrag) {
        // Replaces whatever sits in R.id.content of the hosting activity. The cast throws
        // ClassCastException if the context is not an AppCompatActivity.
        android.support.v4.app.FragmentTransaction frag =
                ((android.support.v7.app.AppCompatActivity) context)
                        .getSupportFragmentManager().
                        beginTransaction();
        frag.replace(R.id.content, loadNewFrag);
        // commit schedules the transaction rather than running it at once. No back-stack entry is
        // added, so Back does not undo this replacement.
        frag.commit();
    }


}
