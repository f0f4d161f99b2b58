/*
 * Shows workExp entries in the custom_edu_list row layout, reusing its slots for job data. Job
 * title, job type and company fill the first three text views, the start and end dates share the
 * place slot, and the description fills the years slot. Edit taps hand the row position to the
 * OnEditListener.
 */
package com.app.classera.database.public_profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class WorkAdapter extends  BaseAdapter {

    /**
     * The caller's list, kept by reference.
     */
    ArrayList<workExp> data;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnEditListener mListener;

    public WorkAdapter(Context context, ArrayList<workExp> data,OnEditListener mListener) {
        this.context=context;
        this.data= data;
        layoutInflater = LayoutInflater.from(context);
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the position, not the workExp entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.custom_edu_list, parent, false);

        }

        // A fresh holder on every call keeps a recycled row's fields bound to its own widgets.
        holder = new ViewHolder(convertView);

        holder.fieldOfStudy.setText(data.get(position).getJob_title());
        holder.degree.setText(data.get(position).getJob_type());
        holder.school.setText(data.get(position).getCompany_name());
        // Dates are joined by one space. A start of "2015" and an end of "2018" show as "2015
        // 2018".
        holder.countryCity.setText(data.get(position).getStart_date() + " " + data.get(position).getEnd_date());
        holder.fromTo.setText(data.get(position).getDescription());

        holder.edit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when no listener was given.
                if (mListener != null)
                    mListener.onEdit(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.field_of_study)
        TextView fieldOfStudy;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.school)
        TextView school;
        @Bind(R.id.country_city)
        TextView countryCity;
        @Bind(R.id.from_to)
        TextView fromTo;
        @Bind(R.id.edit_Button)
        Button edit_Button;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
