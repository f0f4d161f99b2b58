package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.util.dateutil.DateHelper;

import java.util.ArrayList;

/**
 * The day strip of the calendars: one row per day that has events. Each entry is an event start
 * "yyyy-MM-dd HH:mm:ss"; the row shows the day of the month and the week day.
 */
public class ListDaysAdapting extends BaseAdapter {

    private Context context;
    private ArrayList<String> days;
    private LayoutInflater layoutInflater;

    public ListDaysAdapting(Context context, ArrayList<String> days) {
        this.context = context;
        this.days = days;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.custom_list_of_days, parent, false);
        }
        TextView dayNum = (TextView) convertView.findViewById(R.id.day_num);
        TextView dayName = (TextView) convertView.findViewById(R.id.day_name);
        String date = days.get(position).split(" ")[0];
        dayNum.setText(DateHelper.formateDateFromstring("yyyy-MM-dd", "d", date));
        dayName.setText(DateHelper.formateDateFromstring("yyyy-MM-dd", "EEE", date));
        return convertView;
    }
}
