/*
 * Shows Intersts entries in the same custom_edu_list row layout as the education list. Only two of
 * its text views are used: the interest goes in the field-of-study slot and the description in the
 * school slot. Edit taps are forwarded to the OnEditListener with the row position. The caller
 * resolves that position against its own list.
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

public class InterstsAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, not copied.
     */
    ArrayList<Intersts> data;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnEditListener mListener;

    public InterstsAdapter(Context context, ArrayList<Intersts> data, OnEditListener mListener) {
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
        // Returns the position itself rather than the Intersts entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.custom_edu_list, parent, false);

        }

        // Binding again on every call keeps a recycled row's fields tied to its own widgets.
        holder = new ViewHolder(convertView);

        // The degree, place and date views are never set, so they keep the layout's own text.
        holder.fieldOfStudy.setText(data.get(position).getInterest());
        holder.school.setText(data.get(position).getDescription());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button doing nothing.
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
        Button editButton;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
