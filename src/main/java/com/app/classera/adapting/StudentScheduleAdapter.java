/*
 * Shows one schedule row per entry of the sundayFrom array, inflating custom_schudle. Each row
 * gets a slot title, a course title and a "from … to …" line. All the lists and arrays are read at
 * the same position, so each must be at least as long as sundayFrom. Each position is its own view
 * type, and declare points the shared view fields at the row being bound.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;

import java.util.ArrayList;

public class StudentScheduleAdapter extends BaseAdapter {
    private Context context;
    /********** /Item view controls **********/
    private TextView time_slot_title,course_schudle,from_to_schudle;
    private LayoutInflater layoutInflater;
    String []timeSlotTitle;
    String [] sundayTimeSlotId;
    String [] sundayCourseTitle;
    String [] sundayFrom;
    String [] sundayTo;
    String [] timeSlotsid;
    ArrayList <String> timeSlotTitle2;
    /**
     * The constructor takes sundayTo before sundayFrom; callers must pass the end times third from
     * last and the start times last.
     */
    public StudentScheduleAdapter(Context c,ArrayList <String>  timeSlotTitle2,String []sundayTimeSlotId
            , String [] sundayCourseTitle, String [] sundayTo, String [] sundayFrom
    ) {
        context             = c;
        layoutInflater      = LayoutInflater.from(c);
        this.sundayTimeSlotId = sundayTimeSlotId;
        this.sundayCourseTitle = sundayCourseTitle;
        this.sundayFrom = sundayFrom;
        this.sundayTo = sundayTo;
        this.timeSlotsid = timeSlotsid;
        this.timeSlotTitle2 = timeSlotTitle2;
    }

    @Override
    public int getCount() {
        // sundayFrom alone sets the row count, and every other array and timeSlotTitle2 is indexed
        // by the same position.
        return sundayFrom.length;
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
    public int getViewTypeCount() {
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_schudle, parent, false);
        }
        declare(convertView);
        // The slot title comes from the timeSlotTitle2 list, not from the timeSlotTitle array.
        time_slot_title.setText(timeSlotTitle2.get(position));
        course_schudle.setText(sundayCourseTitle[position]);
        // The line is built from two localized strings and two times joined by single spaces. For
        // times 08:00 and 09:00 it reads msgfrm, a space, 08:00, a space, tos, a space, 09:00.
        from_to_schudle.setText(context.getString(R.string.msgfrm)+" "+sundayFrom[position]+" "+context.getString(R.string.tos)+" "+sundayTo[position]);
        return convertView;
    }

    private void declare(View convertView) {
        time_slot_title  = (TextView)convertView.findViewById(R.id.time_slot_title);
        course_schudle  = (TextView)convertView.findViewById(R.id.course_schudle);
        from_to_schudle  = (TextView)convertView.findViewById(R.id.from_to_schudle);
    }
}
