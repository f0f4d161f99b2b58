/*
 * Binds a course preparation to an expandable list with five fixed groups in this order: videos
 * (0), materials (1), exams (2), homeworks (3) and other library items (4). The group titles come
 * from the header list, and each group's child titles come from the map keyed by those titles. The
 * details for each row come from parallel detail lists, read by child position, so each map entry
 * must match its detail list in order and size. The role value read from the session in the
 * constructor decides which read markers, section counts, progress bars and add buttons are shown.
 * Tapping a row opens AttachmentActivity or ExamInfo. The header add button opens
 * UploadAttachments or CreateExamAndAssignment.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.activities.AttachmentActivity;
import com.app.classera.activities.UploadAttachments;
import com.app.classera.database.bc.Attachment;
import com.app.classera.database.bc.Exam;
import com.app.classera.database.bc.HomeWorks;
import com.app.classera.fragments.CreateExamAndAssignment;
import com.app.classera.solve_exam.ExamInfo;
import com.app.classera.util.SessionManager;
import com.app.classera.util.dateutil.DateHelper;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows, start activities, build the sections dialog and look up strings and
     * colors, so it must be able to do all of these.
     */
    private Context _context;
    /**
     * Group titles by position, and also the keys into _listDataChild.
     */
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;
    /**
     * Session store named "OTHERUSERS", read only once, in the constructor.
     */
    private SessionManager otherUsers;
    /**
     * Read once and never reassigned, so every row and header built by this adapter follows the
     * same role; it is compared with "6" and "4" on each view call.
     */
    String roleId;
    /**
     * The lists video, material, homework, exams and lib are only used for their sizes, as the
     * "total" figure in the group headers.
     */
    private List<String> video;
    private List<String> material;
    private List<String> homework;
    private List<String> exams;
    private List<String> lib;

    /**
     * Detail rows for group 2 (exams) and group 3 (homeworks), indexed by child position.
     */
    private List<Exam> _exam;
    private List<HomeWorks> _homeworks;
    private SessionManager auth, cooke, chating, schooldIdChat;
    /**
     * Passed as "preparation_id" when the add button opens UploadAttachments.
     */
    private String prepId;
    private String courseId;

    /**
     * Attachment detail rows for group 0 (videos), group 4 (others) and group 1 (materials),
     * indexed by child position.
     */
    private List<Attachment> videos;
    private List<Attachment> others;
    private List<Attachment> materialss;
    /**
     * Scratch array overwritten by every row that parses its sections; click listeners capture a
     * final local copy so a later row can't change what an earlier row's dialog lists.
     */
    String[] sections;
    /**
     * These counts are reset and recomputed for role "6" each time the matching group header is
     * built, so they only hold the latest header's tally.
     */
    private int videoCount;
    private int materialCount;
    private int examCount;
    private int homeworkCount;
    private int otherCount;

    /**
     * The lists are stored as the same references, not copies, so changes the caller makes to them
     * show up in later view calls. The detail lists must line up index for index with the child
     * titles of their groups.
     */
    public ExpandableListAdapter(Context context, String courseId, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, List<String> video,
                                 List<String> material, List<String> exams, List<String> homework,
                                 List<String> lib, List<Exam> _exam, List<HomeWorks> _homeworks,
                                 List<Attachment> videos, List<Attachment> materialss, List<Attachment> others,
                                 int v, int m, int e, int h, int o, String prepId) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        otherUsers = new SessionManager(_context, "OTHERUSERS");
        // Any later change to the "users" session value is not seen until a new adapter is built.
        roleId = otherUsers.getSessionByKey("users");
        this.video = video;
        this.material = material;
        this.homework = homework;
        this.exams = exams;
        this.lib = lib;
        this._exam = _exam;
        this._homeworks = _homeworks;
        this.courseId = courseId;
        this.videos = videos;
        this.others = others;
        this.materialss = materialss;
        this.prepId = prepId;
        Log.e("CourseID ", courseId);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Finds the group's title by position, then takes the child title at the given index from
        // that title's list in the map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only the child position, so the same id appears in every group; hasStableIds
        // returns false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.child_expa, null);
        }

        TextView title_pre_content = (TextView) convertView.findViewById(R.id.title_pre_content);
        TextView sectionCount = (TextView) convertView.findViewById(R.id.sections_total);
        TextView total_of_progress = (TextView) convertView.findViewById(R.id.total_of_progress);
        title_pre_content.setText(childText);
        // A recycled view may still carry a sections-dialog or homework-title listener from the
        // row it showed before, so both are cleared before this row sets its own.
        sectionCount.setOnClickListener(null);
        sectionCount.setClickable(false);
        title_pre_content.setOnClickListener(null);
        title_pre_content.setClickable(false);

        ProgressBar seek = (ProgressBar) convertView.findViewById(R.id.seek_prep);
        /**you can not change the value of the progress **/
        seek.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The role never changes for this adapter, so hiding these views without ever restoring
        // them stays consistent across recycled rows.
        if (roleId.equalsIgnoreCase("6")) {
            seek.setVisibility(View.INVISIBLE);
            sectionCount.setVisibility(View.INVISIBLE);
        }

        TextView title_pre_date = (TextView) convertView.findViewById(R.id.title_pre_date);
        ImageView img = (ImageView) convertView.findViewById(R.id.seen_img);
        ImageView divider = (ImageView) convertView.findViewById(R.id.divider);
        ImageView imageView31 = (ImageView) convertView.findViewById(R.id.imageView31);
        // Role "4" hides the divider, using the same fixed-role reasoning.
        if (roleId.equalsIgnoreCase("4")) {
            divider.setVisibility(View.INVISIBLE);
        }

        // Group positions are hard-wired to content types here and in getGroupView, so the header
        // list must keep this order of five groups.
        switch (groupPosition) {

            case 0:
                imageView31.setImageResource(R.drawable.pc1);
                // The read percentage must parse as a whole number because this call is outside
                // any try block; for example, "40" sets the bar to 40.
                seek.setProgress(Integer.parseInt(videos.get(childPosition).getRead_percentage()));
                try {
                    // Keeps only the text before the first space, so a value of the form "<day>
                    // <time>" shows just its day part. A null date throws inside the try block and
                    // shows "-" instead.
                    title_pre_date.setText(videos.get(childPosition).getPublish_date().split(" ")[0]);
                } catch (Exception ex) {
                    title_pre_date.setText("-");
                }

                // For videos, the date is colored only for role "6". dateDiff returning true picks
                // colorAccent, and false picks rex. Any exception is swallowed and leaves the
                // current color.
                if (roleId.equalsIgnoreCase("6")) {
                    try {
                        if (DateHelper.dateDiff(videos.get(childPosition).getPublish_date())) {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                        } else {
                            title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));
                        }
                    } catch (Exception ex) {
                    }
                }

                // childPosition is final, so each listener opens the attachment of the row it was
                // set for, passing that attachment's id as "id".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", videos.get(childPosition).getId()));

                    }

                });

                // Returning false leaves the long press unconsumed.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });

                // For role "6", a read value of "1" shows the seen icon and anything else shows
                // seen_2. Other roles hide the icon.
                if (roleId.equalsIgnoreCase("6")) {
                    if (videos.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        img.setImageResource(R.drawable.seen);
                    } else {
                        img.setImageResource(R.drawable.seen_2);
                    }
                } else {
                    img.setVisibility(View.GONE);
                }

                if (roleId.equalsIgnoreCase("4")) {
                    try {
                        // Sections are a comma-separated list. "A" has one element and shows "A"
                        // directly. "A,B,C" shows the total_section label followed by ": 3", and
                        // tapping it opens a dialog listing A, B and C. An empty string also
                        // yields one element, so the label is blank. A null value throws, and the
                        // catch block shows ": 0".
                        sections = videos.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionCount.setText(sections[0]);
                        } else {
                            sectionCount.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] rowSections = sections;
                            sectionCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showTheSectionsDialog(rowSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionCount.setText(_context.getString(R.string.total_section) + ": 0");
                    }


                    // Summary text, for example "40% ( 4/10 )" from a read percentage of 40, a
                    // read count of 4 and a total count of 10.
                    total_of_progress.setText(videos.get(childPosition).getRead_percentage() + "% ( " + videos.get(childPosition).getRead_count() + "/" + videos.get(childPosition).getTotal_count() + " )");

                }
                break;

            // Materials follow the same steps as videos, except that the date is colored for every
            // role, not only role "6".
            case 1:
                imageView31.setImageResource(R.drawable.pc2);
                seek.setProgress(Integer.parseInt(materialss.get(childPosition).getRead_percentage()));
                try {
                    title_pre_date.setText(materialss.get(childPosition).getPublish_date().split(" ")[0]);
                } catch (Exception ex) {
                    title_pre_date.setText("-");
                }

                try {
                    if (DateHelper.dateDiff(materialss.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));
                    }
                } catch (Exception ex) {
                }


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", materialss.get(childPosition).getId()));
                    }

                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });

                if (roleId.equalsIgnoreCase("6")) {
                    if (materialss.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        img.setImageResource(R.drawable.seen);
                    } else {
                        img.setImageResource(R.drawable.seen_2);
                    }
                } else {
                    img.setVisibility(View.GONE);
                }

                if (roleId.equalsIgnoreCase("4")) {
                    try {
                        sections = materialss.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionCount.setText(sections[0]);
                        } else {
                            sectionCount.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] rowSections = sections;
                            sectionCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showTheSectionsDialog(rowSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionCount.setText(_context.getString(R.string.total_section) + ": 0");
                    }


                    total_of_progress.setText(materialss.get(childPosition).getRead_percentage() + "% ( " + materialss.get(childPosition).getRead_count() + "/" + materialss.get(childPosition).getTotal_count() + " )");

                }
                break;

            // Exams use the solved percentage. Their date split is not inside a try block, so each
            // exam needs a non-null publish date.
            case 2:
                imageView31.setImageResource(R.drawable.pc3);
                seek.setProgress(Integer.parseInt(_exam.get(childPosition).getSolved_percentage()));
                title_pre_date.setText(_exam.get(childPosition).getPublish_date().split(" ")[0]);
                // Opens ExamInfo with the exam id, the fixed "uuid" and "prep" extras, and the
                // course id under "courseid".
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _context.startActivity(new Intent(_context, ExamInfo.class)
                                .putExtra("id", _exam.get(childPosition).getId())
                                .putExtra("uuid", "xx")
                                .putExtra("prep", "prep").putExtra("courseid", courseId));
                    }
                });

                Log.e("CourseID ", courseId);

                try {
                    if (DateHelper.dateDiff(_exam.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));
                    }
                } catch (Exception ex) {
                }
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        return false;
                    }
                });

                // The marker test differs from the other groups: a read value of "mshread" shows
                // seen_2, and any other value shows seen.
                if (roleId.equalsIgnoreCase("6")) {
                    if (_exam.get(childPosition).getRead().equalsIgnoreCase("mshread")) {
                        img.setImageResource(R.drawable.seen_2);
                    } else {
                        img.setImageResource(R.drawable.seen);
                    }
                } else {
                    img.setVisibility(View.GONE);
                }

                if (roleId.equalsIgnoreCase("4")) {
                    // Unlike the attachment groups, this split is not guarded, so role "4" needs
                    // non-null sections on every exam.
                    sections = _exam.get(childPosition).getSections().split(",");
                    if (sections.length == 1) {
                        sectionCount.setText(sections[0]);
                    } else {
                        sectionCount.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                        final String[] rowSections = sections;
                        sectionCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTheSectionsDialog(rowSections);
                            }
                        });
                    }
                    // Summary from solved figures, for example "50% ( 10/20 )" from a solved
                    // percentage of 50, a solved-students count of 10 and a total of 20 students.
                    total_of_progress.setText(_exam.get(childPosition).getSolved_percentage() + "% ( " + _exam.get(childPosition).getSolved_students_count() + "/" + _exam.get(childPosition).getTotal_students() + " )");

                }
                break;
            // Homeworks open ExamInfo with the same extras as exams, but only from the title text,
            // not from the whole row.
            case 3:
                imageView31.setImageResource(R.drawable.pc4);
                seek.setProgress(Integer.parseInt(_homeworks.get(childPosition).getSolved_percentage()));
                title_pre_date.setText(_homeworks.get(childPosition).getPublish_date().split(" ")[0]);
                // Clears the row listener a recycled view may still carry from another group, so
                // tapping outside the title does nothing.
                convertView.setOnClickListener(null);
                convertView.setClickable(false);
                title_pre_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _context.startActivity(new Intent(_context, ExamInfo.class)
                                .putExtra("id", _homeworks.get(childPosition).getId())
                                .putExtra("uuid", "xx")
                                .putExtra("prep", "prep").putExtra("courseid", courseId));
                    }
                });

                Log.e("CourseID ", courseId);

                try {
                    if (DateHelper.dateDiff(_homeworks.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));
                    }
                } catch (Exception ex) {
                }

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        return false;
                    }
                });

                if (roleId.equalsIgnoreCase("6")) {
                    if (_homeworks.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        img.setImageResource(R.drawable.seen);
                    } else {
                        img.setImageResource(R.drawable.seen_2);
                    }
                } else {
                    img.setVisibility(View.GONE);

                }

                if (roleId.equalsIgnoreCase("4")) {
                    // Also unguarded, so role "4" needs non-null sections on every homework.
                    sections = _homeworks.get(childPosition).getSections().split(",");
                    if (sections.length == 1) {
                        sectionCount.setText(sections[0]);
                    } else {
                        sectionCount.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                        final String[] rowSections = sections;
                        sectionCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showTheSectionsDialog(rowSections);
                            }
                        });
                    }
                    total_of_progress.setText(_homeworks.get(childPosition).getSolved_percentage() + "% ( " + _homeworks.get(childPosition).getSolved_students_count() + "/" + _homeworks.get(childPosition).getTotal_students() + " )");

                }
                break;

            // Group 4 rows pick their icon from the main type. A type that matches no case leaves
            // the image that is already in the view, and a null type throws in the String switch.
            case 4:
                switch (others.get(childPosition).getMainType()) {
                    case "Bgame":
                        imageView31.setImageResource(R.drawable.game);
                        break;
                    case "Bflash":
                        imageView31.setImageResource(R.drawable.bflash);
                        break;
                    case "BVideo":
                        imageView31.setImageResource(R.drawable.bvideo);
                        break;
                    case "Bmp3":
                        imageView31.setImageResource(R.drawable.bmp3);
                        break;
                    case "Scorm":
                        imageView31.setImageResource(R.drawable.scorm);
                        break;
                    case "Bphoto":
                        imageView31.setImageResource(R.drawable.bphoto);
                        break;
                    case "Bpgm":
                        imageView31.setImageResource(R.drawable.bpgm);
                        break;
                    case "Bdocument":
                        imageView31.setImageResource(R.drawable.bdocument);
                        break;
                    case "Bshows":
                        imageView31.setImageResource(R.drawable.bshow);
                        break;
                    case "Bweb":
                        imageView31.setImageResource(R.drawable.bweb);
                        break;
                }
                Log.d("TYx :", others.get(childPosition).getMainType());

                // Same whole-number requirement for the read percentage as in the other groups.
                seek.setProgress(Integer.parseInt(others.get(childPosition).getRead_percentage()));
                try {
                    title_pre_date.setText(others.get(childPosition).getPublish_date().split(" ")[0]);
                } catch (Exception ex) {
                    title_pre_date.setText("-");
                }

                // Opens AttachmentActivity with this item's id, the same as for videos and
                // materials.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        _context.startActivity(new Intent(_context, AttachmentActivity.class)
                                .putExtra("id", others.get(childPosition).getId()));
                    }
                });

                try {
                    if (DateHelper.dateDiff(others.get(childPosition).getPublish_date())) {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.colorAccent));
                    } else {
                        title_pre_date.setTextColor(ContextCompat.getColor(_context, R.color.rex));
                    }
                } catch (Exception ex) {
                }

                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return false;
                    }
                });

                if (roleId.equalsIgnoreCase("6")) {
                    if (others.get(childPosition).getRead().equalsIgnoreCase("1")) {
                        img.setImageResource(R.drawable.seen);
                    } else {
                        img.setImageResource(R.drawable.seen_2);
                    }
                } else {
                    img.setVisibility(View.GONE);

                }

                // Section and summary handling for role "4" matches videos, including the ": 0"
                // fallback.
                if (roleId.equalsIgnoreCase("4")) {
                    try {
                        sections = others.get(childPosition).getSections().split(",");
                        if (sections.length == 1) {
                            sectionCount.setText(sections[0]);
                        } else {
                            sectionCount.setText(_context.getString(R.string.total_section) + ": " + sections.length);
                            final String[] rowSections = sections;
                            sectionCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showTheSectionsDialog(rowSections);
                                }
                            });
                        }

                    } catch (Exception e) {
                        sectionCount.setText(_context.getString(R.string.total_section) + ": 0");
                    }

                    total_of_progress.setText(others.get(childPosition).getRead_percentage() + "% ( " + others.get(childPosition).getRead_count() + "/" + others.get(childPosition).getTotal_count() + " )");

                }
                break;
        }

        return convertView;
    }

    /**
     * Shows a list dialog of the given section names. Tapping a name or the OK button only
     * dismisses the dialog, so it is for reading only.
     */
    private void showTheSectionsDialog(String[] sections) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(_context);
        builderSingle.setTitle(_context.getString(R.string.section));
        // Each section string becomes one row in the built-in single-line list layout.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_list_item_1, sections);

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builderSingle.setNegativeButton(_context.getString(R.string.oki), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builderSingle.show();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // This size decides how many child positions are requested, so it must not exceed the size
        // of the group's detail list, or getChildView indexes past its end.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is just its title string.
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Group count comes from the header list, while the views only handle positions 0 to 4.
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, matching the position-based child ids.
        return groupPosition;
    }

    /**
     * initialize the group header, totals and icons
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // Builds a group header: its title, its color set, an add button whose target depends on
        // the group, and a total line. For role "6", the total line also counts the items whose
        // read value is "1".
        String headerTitle = (String) getGroup(groupPosition);
        ImageView _icon;

        // Header views are recycled too, so every visibility is set again below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.header_expa, null);
        }

        _icon = (ImageView) convertView.findViewById(R.id.imageView28);
        ImageView crilcles = (ImageView) convertView.findViewById(R.id.crilcles);
        ImageView imageView29 = (ImageView) convertView.findViewById(R.id.imageView29);
        TextView prepTitle = (TextView) convertView.findViewById(R.id.prep_title);
        TextView prepTotal = (TextView) convertView.findViewById(R.id.prep_total);
        ImageView addCircle = (ImageView) convertView.findViewById(R.id.add_circle);
        // Groups 0, 1 and 4 open UploadAttachments with the preparation and course ids. Groups 2
        // and 3 open CreateExamAndAssignment with the course id under "cID". The group 4 branch
        // below hides this button.
        addCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (groupPosition) {
                    case 0:

                        _context.startActivity(new Intent(_context, UploadAttachments.class)
                                .putExtra("preparation_id", prepId)
                                .putExtra("course_id", courseId));
                        Log.e("CourseID ", courseId);
                        break;
                    case 1:
                        _context.startActivity(new Intent(_context, UploadAttachments.class)
                                .putExtra("preparation_id", prepId)
                                .putExtra("course_id", courseId));
                        Log.e("CourseID ", courseId);
                        break;
                    case 2:
                        _context.startActivity(new Intent(_context, CreateExamAndAssignment.class)
                                .putExtra("cID", courseId));
                        break;

                    case 3:

                        _context.startActivity(new Intent(_context, CreateExamAndAssignment.class)
                                .putExtra("cID", courseId));

                        break;
                    case 4:
                        _context.startActivity(new Intent(_context, UploadAttachments.class)
                                .putExtra("preparation_id", prepId)
                                .putExtra("course_id", courseId));
                        Log.e("CourseID ", courseId);
                        break;

                }
            }
        });
        prepTitle.setText(headerTitle);
        // Resets the visibility a recycled header may carry over from a group that hid these
        // views.
        addCircle.setVisibility(View.VISIBLE);
        imageView29.setVisibility(View.VISIBLE);
        // Role "6" never sees the add button.
        if (roleId.equalsIgnoreCase("6")) addCircle.setVisibility(View.INVISIBLE);
        switch (groupPosition) {
            case 0:
                addCircle.setImageResource(R.drawable.c1);
                crilcles.setImageResource(R.drawable.circle_shadow1);
                _icon.setImageResource(R.drawable.pc1);

                if (roleId.equalsIgnoreCase("6")) {
                    // Reset before counting so repeated header builds don't add up. For example,
                    // read values "1", "0", "1" give 2.
                    videoCount = 0;
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getRead().equalsIgnoreCase("1")) {
                            ++videoCount;
                        }
                    }
                }

                if (roleId.equalsIgnoreCase("6")) {
                    // Builds the total string with no separator after each label. The total uses
                    // the size of the video string list, while the viewed count comes from the
                    // detail list.
                    prepTotal.setText(_context.getString(R.string.total) + video.size() + " - " + _context.getString(R.string.viewed) + videoCount);
                } else {
                    prepTotal.setText(_context.getString(R.string.total) + video.size());
                }
                // The header image is hidden when the group has no items.
                if (video.size() == 0) imageView29.setVisibility(View.INVISIBLE);

                break;

            case 1:
                addCircle.setImageResource(R.drawable.c2);
                crilcles.setImageResource(R.drawable.circle_shadow2);
                _icon.setImageResource(R.drawable.pc2);


                if (roleId.equalsIgnoreCase("6")) {
                    // Materials count their read items the same way as videos.
                    materialCount = 0;
                    for (int i = 0; i < materialss.size(); i++) {
                        if (materialss.get(i).getRead().equalsIgnoreCase("1")) {
                            ++materialCount;
                        }
                    }
                }

                if (roleId.equalsIgnoreCase("6")) {
                    prepTotal.setText(_context.getString(R.string.total) + material.size() + " - " + _context.getString(R.string.viewed) + materialCount);
                } else {
                    prepTotal.setText(_context.getString(R.string.total) + material.size());
                }
                if (material.size() == 0) imageView29.setVisibility(View.INVISIBLE);

                break;


            case 2:
                addCircle.setImageResource(R.drawable.c3);
                crilcles.setImageResource(R.drawable.circle_shadow3);
                _icon.setImageResource(R.drawable.pc3);

                if (roleId.equalsIgnoreCase("6")) {
                    // Counts exams whose read value is "1", and shows the count with the submitted
                    // label.
                    examCount = 0;
                    for (int i = 0; i < _exam.size(); i++) {
                        if (_exam.get(i).getRead().equalsIgnoreCase("1")) {
                            ++examCount;
                        }
                    }
                }
                if (roleId.equalsIgnoreCase("6")) {
                    prepTotal.setText(_context.getString(R.string.total) + exams.size() + " - " + _context.getString(R.string.submited) + examCount);
                } else {
                    prepTotal.setText(_context.getString(R.string.total) + exams.size());
                }

                if (exams.size() == 0) imageView29.setVisibility(View.INVISIBLE);
                break;

            case 3:
                addCircle.setImageResource(R.drawable.c4);
                crilcles.setImageResource(R.drawable.circle_shadow4);
                _icon.setImageResource(R.drawable.pc4);

                if (roleId.equalsIgnoreCase("6")) {
                    // Homeworks count the same way, also shown with the submitted label.
                    homeworkCount = 0;
                    for (int i = 0; i < _homeworks.size(); i++) {
                        if (_homeworks.get(i).getRead().equalsIgnoreCase("1")) {
                            ++homeworkCount;
                        }
                    }
                }
                if (roleId.equalsIgnoreCase("6")) {
                    prepTotal.setText(_context.getString(R.string.total) + homework.size() + " - " + _context.getString(R.string.submited) + homeworkCount);
                } else {
                    prepTotal.setText(_context.getString(R.string.total) + homework.size());
                }

                if (homework.size() == 0) imageView29.setVisibility(View.INVISIBLE);
                break;

            case 4:
                addCircle.setImageResource(R.drawable.c5);
                crilcles.setImageResource(R.drawable.circle_shadow5);
                _icon.setImageResource(R.drawable.pc5);

                if (roleId.equalsIgnoreCase("6")) {
                    // Library items count read entries from others, while the total uses the size
                    // of lib.
                    otherCount = 0;
                    for (int i = 0; i < others.size(); i++) {
                        if (others.get(i).getRead().equalsIgnoreCase("1")) {
                            ++otherCount;
                        }
                    }
                }
                if (roleId.equalsIgnoreCase("6")) {
                    prepTotal.setText(_context.getString(R.string.total) + lib.size() + " - " + _context.getString(R.string.viewed) + otherCount);
                } else {
                    prepTotal.setText(_context.getString(R.string.total) + lib.size());
                }

                if (lib.size() == 0) imageView29.setVisibility(View.INVISIBLE);
                // The add button stays hidden for group 4 in every role, after the reset above.
                addCircle.setVisibility(View.INVISIBLE);
                break;
        }


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions that repeat across groups, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, which lets rows receive their click listeners.
        return true;
    }
}
