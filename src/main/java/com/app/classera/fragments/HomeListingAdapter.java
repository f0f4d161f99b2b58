/*
 * Builds the home screen's notification list, one row per category. Each row shows a title, a
 * count badge, a "you have N remaining" line and a donut progress ring. The constructor stores
 * parallel title and count arrays plus one percentage per category, and picks an icon set from
 * session values and the school setting. When the list asks for a row, getView matches the row
 * title against localized category names to choose which percentage and colour the ring shows.
 * isParentView reads a stored session value, and the constructor calls it.
 */
package com.app.classera.fragments;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.SessionManager;
import com.app.classera.utilclass.CustomParam;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class HomeListingAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Row titles, indexed the same way as counts; getView reads items[i] for every position counts
     * allows, so this array must be at least as long as counts.
     */
    private String[] items;
    private Integer[] counts;
    RelativeLayout container;
    private TextView itemTxt, noOfNoti;
    private ImageView ic;
    private Context context;
    /**
     * Icon resources chosen in the constructor; the list's length and order depend on the branch
     * taken there.
     */
    private int[] nwIc;
    int exam_percentage, homework_percentage, video_percentage, document_percentage, discussion_percentage, messages_percentage,
            report_cards_percentage, assessments_percentage;
    private SessionManager sessionNoDisc;

    public HomeListingAdapter(Context context, String[] items, Integer[] counts,
                              int assessments_percentage, int exam_percentage, int homework_percentage,
                              int video_percentage, int document_percentage, int discussion_percentage,
                              int messages_percentage, int report_cards_percentage) {
        this.context = context;
        this.items = items;
        this.counts = counts;
        layoutInflater = LayoutInflater.from(context);
        sessionNoDisc = new SessionManager(context, "NODISC");
        this.assessments_percentage = assessments_percentage;
        this.exam_percentage = exam_percentage;
        this.homework_percentage = homework_percentage;
        this.video_percentage = video_percentage;
        this.document_percentage = document_percentage;
        this.discussion_percentage = discussion_percentage;
        this.messages_percentage = messages_percentage;
        this.report_cards_percentage = report_cards_percentage;
        // The icon set depends on three inputs: parent view, the "noD" session value and the
        // school. In the ALHUSSAN lists the assessments icon is replaced by the bus tracking icon.
        // Non-parent lists add the mailbox icon, and the "noDi" case drops the discussion icon,
        // giving eight or nine entries.
        if (isParentView()) {
            if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                nwIc = new int[]{R.drawable.grades_nw_icon,
                        R.drawable.assignments_new_ic,
                        R.drawable.cm_nw_ic, R.drawable.exams_nw_ic,
                        R.drawable.videol_nw_ic,
                        R.drawable.ic_bus_tracking_2,
                        R.drawable.disc_nw_ic, R.drawable.reportcards_nw_ic};
            } else {
                nwIc = new int[]{R.drawable.grades_nw_icon,
                        R.drawable.assignments_new_ic,
                        R.drawable.cm_nw_ic, R.drawable.exams_nw_ic,
                        R.drawable.videol_nw_ic, R.drawable.assessments_nw_ic, R.drawable.disc_nw_ic, R.drawable.reportcards_nw_ic};
            }
        } else {

            // The stored value is compared with "noDi" ignoring case, so "NODI" also selects the
            // branch without the discussion icon.
            if (sessionNoDisc.getSessionByKey("noD").equalsIgnoreCase("noDi")) {
                if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                    nwIc = new int[]{R.drawable.grades_nw_icon,
                            R.drawable.assignments_new_ic, R.drawable.cm_nw_ic,
                            R.drawable.exams_nw_ic, R.drawable.videol_nw_ic,
                            R.drawable.mailbox_nw_ic, R.drawable.ic_bus_tracking_2, R.drawable.reportcards_nw_ic};

                } else {
                    nwIc = new int[]{R.drawable.grades_nw_icon,
                            R.drawable.assignments_new_ic, R.drawable.cm_nw_ic,
                            R.drawable.exams_nw_ic, R.drawable.videol_nw_ic,R.drawable.mailbox_nw_ic
                            ,R.drawable.assessments_nw_ic, R.drawable.reportcards_nw_ic};
                }

            } else {
                if (CustomParam.school == CustomParam.SCHOOL.ALHUSSAN) {
                    nwIc = new int[]{R.drawable.grades_nw_icon,
                            R.drawable.assignments_new_ic, R.drawable.cm_nw_ic,
                            R.drawable.exams_nw_ic, R.drawable.videol_nw_ic,
                            R.drawable.mailbox_nw_ic,
                            R.drawable.ic_bus_tracking_2,
                            R.drawable.disc_nw_ic, R.drawable.reportcards_nw_ic};
                } else {
                    nwIc = new int[]{R.drawable.grades_nw_icon,
                            R.drawable.assignments_new_ic, R.drawable.cm_nw_ic,
                            R.drawable.exams_nw_ic, R.drawable.videol_nw_ic,
                            R.drawable.mailbox_nw_ic, R.drawable.assessments_nw_ic,
                            R.drawable.disc_nw_ic, R.drawable.reportcards_nw_ic};

                }
            }
        }
    }

    @Override
    public int getCount() {
        // The row count comes from counts alone; titles beyond counts.length are never shown.
        return counts.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is just its position, boxed as an Integer; no row data object is handed out.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Every position is its own view type, and getViewTypeCount returns the row count, so a
     * recycled view passed back to getView for a position was last used for that same position.
     * With 6 rows there are 6 types, and row 2 never receives row 4's view.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return (getCount());
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View listItem = view;
        // check if view for this row exits or not
        if (listItem == null) {
            // A new row is inflated only when there is no view to reuse; otherwise the passed view
            // is refilled in place.
            listItem = layoutInflater.inflate(R.layout.new_home_noti_items, viewGroup, false);
        }
        // get view reference here
        ViewHolder viewHolder = new ViewHolder(listItem);
        viewHolder.itemsTitles.setText(items[i]);
        Log.d("counts: ", counts[i] + "");
        // A zero count hides the badge instead of showing "0". Larger counts are capped for
        // display: 42 shows "42", 150 shows "99+".
        if (counts[i] == 0) {
            viewHolder.noNoti.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.noNoti.setText(counts[i] > 99 ? "99+" : counts[i] + "");
        }
        // The full sentence uses the uncapped count, so 150 still reads as 150 here.
        viewHolder.youHaveX.setText(context.getString(R.string.uhr) + " " + counts[i] + " " + context.getString(R.string.remmaing) + " " + items[i]);
        Log.d("items: ", items[i] + "");
        // The title is tested against each localized category name in this order, and the first
        // contained match wins. A title containing both the homework and discussion names gets the
        // homework percentage. A title matching none leaves the ring and its colour as the layout
        // or a previous fill set them.
        if (items[i].contains(context.getString(R.string.homea))) {
            viewHolder.notiProgress.setProgress(homework_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#fa3678"));
        } else if (items[i].contains(context.getString(R.string.cma))) {
            viewHolder.notiProgress.setProgress(document_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#2fb9cf"));
        } else if (items[i].contains(context.getString(R.string.exa))) {
            viewHolder.notiProgress.setProgress(exam_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#7c2e87"));
        } else if (items[i].contains(context.getString(R.string.videoa))) {
            viewHolder.notiProgress.setProgress(video_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#780a14"));
        } else if (items[i].contains(context.getString(R.string.mailboxa))) {
            viewHolder.notiProgress.setProgress(messages_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#BA8641"));
        } else if (items[i].contains(context.getString(R.string.assessment))) {
            viewHolder.notiProgress.setProgress(assessments_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#1d2278"));
        } else if (items[i].contains(context.getString(R.string.disca))) {
            viewHolder.notiProgress.setProgress(discussion_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#fa3678"));
        } else if (items[i].contains(context.getString(R.string.repa))) {
            viewHolder.notiProgress.setProgress(report_cards_percentage);
            viewHolder.notiProgress.setFinishedStrokeColor(Color.parseColor("#21B9D0"));
        } else if (items[i].contains(context.getString(R.string.bust))) {
            viewHolder.notiProgress.setVisibility(View.INVISIBLE);
            viewHolder.youHaveX.setVisibility(View.INVISIBLE);
        }

        return listItem;
    }

    /**
     * Returns true only when the "ParentId" value stored in the "ParentView" session equals
     * exactly "3"; any other string gives false.
     */
    public boolean isParentView() {
        SessionManager sessionParent = new SessionManager(context, "ParentView");

        if (sessionParent.getSessionByKey("ParentId").equals("3")) {

            return true;
        } else
            return false;
    }


    /**
     * Fields are package-visible so the generated ViewBinder in the same package can assign and
     * clear them.
     */
    static class ViewHolder {
        @Bind(R.id.noti_progress)
        DonutProgress notiProgress;
        @Bind(R.id.items_titles)
        TextView itemsTitles;
        @Bind(R.id.no_noti)
        TextView noNoti;
        @Bind(R.id.you_have_x)
        TextView youHaveX;
        @Bind(R.id.relativeLayout)
        RelativeLayout relativeLayout;

        ViewHolder(View view) {
            // Delegates to the generated binder, which fails if any of the five ids is missing
            // from the row layout.
            ButterKnife.bind(this, view);
        }
    }
}
