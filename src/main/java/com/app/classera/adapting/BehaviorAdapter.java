/*
 * Shows behaviour records from a list the caller supplies and opens a detail screen on tap. Each
 * row gives the title, a positive or negative type, the action, the teacher name and the date.
 * getView inflates or reuses custom_behavior_item, binds a fresh ViewHolder and fills it from the
 * model at that position. It then sets a click listener that sends the whole list and the tapped
 * position to BehaviorDetail.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.activities.BehaviorDetail;
import com.app.classera.database.oop.BehaviorModle;

import java.io.Serializable;
import java.util.List;

public class BehaviorAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept by reference, not copied, and sent in full with the detail intent on every tap.
     */
    List<BehaviorModle> behaviorModle;


    public BehaviorAdapter(
            Context context,
            List<BehaviorModle> behaviorModle

    ) {
        this.context = context;

        layoutInflater = LayoutInflater.from(context);
        this.behaviorModle = behaviorModle;


    }
    @Override
    public int getCount() {
        return behaviorModle.size();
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
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Matches getItemViewType returning the position, so every row has its own type and a row view
     * is reused only for the same position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_behavior_item, viewGroup, false);
        }
        holder = new ViewHolder(view);
        holder.courseTitleTeacher.setText(behaviorModle.get(position).getBehavior_title());
        try {
            // Group type "1", in any case, is shown as positive in the primary colour; any other
            // value is negative in red, which also colours the divider. A null group type throws,
            // the empty catch ignores it, and the type view stays as inflated.
            if (behaviorModle.get(position).getBehavior_group_type().equalsIgnoreCase("1")) {
                holder.typeValue.setText(context.getString(R.string.positive));
                holder.typeValue.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

            } else {
                holder.typeValue.setText(context.getString(R.string.negative));
                holder.typeValue.setTextColor(Color.parseColor("#db4437"));
                holder.diveImg.setBackgroundColor(Color.parseColor("#db4437"));
            }
        } catch (Exception e) {

        }

        holder.actionValue.setText(behaviorModle.get(position).getAction_title());
        // First and family names are joined with one space; a null part appears as the text "null"
        // through string concatenation.
        holder.teacherValue.setText(behaviorModle.get(position).getTeacher_first_name() +" "+behaviorModle.get(position).getTeacher_family_name());
        holder.dateValue.setText(behaviorModle.get(position).getDate());
        // A new listener replaces the old one on each call, so a reused view opens the position it
        // currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cast to Serializable, so it must be a serializable List such as
                // ArrayList with serializable elements, or the cast throws ClassCastException; the
                // receiving activity has to read the same "arary" and "pos" keys.
                context.startActivity(new Intent(context, BehaviorDetail.class)
                        .putExtra("arary",(Serializable)behaviorModle)
                        .putExtra("pos",position));
            }
        });
        return view;


    }



    static class ViewHolder {
        @Bind(R.id.course_title_teacher)
        TextView courseTitleTeacher;
        @Bind(R.id.dive_img)
        ImageView diveImg;
        @Bind(R.id.action_value)
        TextView actionValue;
        @Bind(R.id.teacher_value)
        TextView teacherValue;
        @Bind(R.id.type_value)
        TextView typeValue;
        @Bind(R.id.date_value)
        TextView dateValue;

        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
