/*
 * Shows a teacher's courses, one row per entry of the id list, reading titles and image addresses
 * from parallel lists at the same index. Each row gets its own view type. getView binds a holder,
 * renders the title as HTML and starts the icon load.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class TeacherCoursesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> id, title, images, teacherId;
    /**
     * Shared by all getView calls and replaced on each one, so it only ever refers to the last row
     * bound.
     */
    private ViewHolder holder;

    /**
     * The titles and images lists must be at least as long as id, since id sets the row count.
     */
    public TeacherCoursesAdapter(Context context, ArrayList<String> id,
                                 ArrayList<String> titles, ArrayList<String> images, ArrayList<String> teacherId) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.id = id;
        this.title = titles;
        this.images = images;
        this.teacherId = teacherId;
    }

    @Override
    public int getCount() {
        return id.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Returns one view type per row, matching getItemViewType, which returns the position, and
        // at least one, as the list view requires.
        return Math.max(1, getCount());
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_t_courses, parent, false);
        }
        holder = new ViewHolder(convertView);
        // fromHtml turns markup and entities in the title into styled text.
        holder.courseTitleTeacher.setText(Html.fromHtml(title.get(position)));
        // Moves the icon to the top of its parent's drawing order, so it is drawn over any
        // overlapping siblings.
        holder.courseIc.bringToFront();
        new ImageLoad(context, images.get(position), holder.courseIc);
        // This argument-less static call uses the address and view passed to the constructor just
        // above, so the order matters.
        ImageLoad.loadImageWithEX();


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.course_title_teacher)
        TextView courseTitleTeacher;
        @Bind(R.id.course_ic)
        ImageView courseIc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
