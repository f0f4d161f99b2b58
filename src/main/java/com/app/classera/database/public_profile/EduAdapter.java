/*
 * Shows a list of Education entries, one custom_edu_list row each, and reports edit-button taps
 * back to an OnEditListener. getView fills a row with field of study, degree, school, place and
 * years. Empty or "null" text is swapped for a placeholder. The click handler passes the row
 * position to the listener, and the caller maps that position back to its own list.
 */
package com.app.classera.database.public_profile;

import android.content.Context;
import android.util.Log;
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

public class EduAdapter extends BaseAdapter {
    /**
     * May be null, in which case edit taps are ignored.
     */
    private OnEditListener mListener;
    /**
     * Shared with the caller, not copied, so later changes to the list show up on the next redraw.
     */
    ArrayList<Education> data;
    private Context context;
    private LayoutInflater layoutInflater;

    public EduAdapter(Context context, ArrayList<Education> data, OnEditListener mListenerr) {
        this.context=context;
        this.data= data;
        layoutInflater = LayoutInflater.from(context);
        this.mListener = mListenerr;
    } @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
       // Returns the boxed position, not the Education entry, so callers must index data
       // themselves.
       return position;
    }

    @Override
    public long getItemId(int position) {
       return  position;
    }
  @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
        // Inflates a new row only when the list has no recycled view to hand over.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.custom_edu_list, parent, false);

        }

        // A holder is built and bound on every call, recycled or not, so the fields always point
        // at this row's widgets.
        holder = new ViewHolder(convertView);

        // The value is dereferenced directly, so getField_of_study must not return null. Text
        // equal to "null" in any letter case, or empty text, shows "-".
        if (data.get(position).getField_of_study().equalsIgnoreCase("null")||data.get(position).getField_of_study().equalsIgnoreCase(null)||data.get(position).getField_of_study().isEmpty()) {
            holder.fieldOfStudy.setText("-");

        } else {
            holder.fieldOfStudy.setText(data.get(position).getField_of_study());
        }

      // Same test as above, but the placeholder here is "0".
      if (data.get(position).getDegree().equalsIgnoreCase("null")||data.get(position).getDegree().equalsIgnoreCase(null)||data.get(position).getDegree().isEmpty()) {
          holder.degree.setText("0");
      }
        else{
          holder.degree.setText(data.get(position).getDegree());
      }
        holder.school.setText(data.get(position).getSchool());
        // Joins with one space, so country "Jordan" and city "Amman" show as "Jordan Amman".
        holder.countryCity.setText(data.get(position).getCountry() + " " + data.get(position).getCity());
        holder.fromTo.setText(data.get(position).getFrom_year() + " " + data.get(position).getTo_year());

        // The listener is replaced on every bind, so a recycled row reports its current position
        // rather than the one it first showed.
        holder.edit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onEdit(position);

                    Log.e("id bel adapter", "" + data.get(position).getId());


                }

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
