/*
 * Shows skills entries in custom_skill_list rows, each with its name, a progress bar and a percent
 * label. The level word is turned into a number by getProficiency, and that number drives both the
 * bar and the label. Edit taps are passed to the OnEditListener as the row position.
 */
package com.app.classera.database.public_profile;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class SkillsAdapter extends BaseAdapter {

    /**
     * Held by reference, so edits by the caller appear on the next getView.
     */
    ArrayList<skills> data;
    private Context context;
    private LayoutInflater layoutInflater;
    private OnEditListener mListener;

    public SkillsAdapter(Context context, ArrayList<skills> data, OnEditListener mListenerr) {
        this.context=context;
        this.data= data;
        layoutInflater = LayoutInflater.from(context);
        this.mListener = mListenerr;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder holder;
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.custom_skill_list, parent, false);

        }

        // Rebound each call so recycled rows point at their own widgets.
        holder = new ViewHolder(convertView);
        holder.fieldOfStudy.setText(data.get(position).getSkill());

          Log.e("SKIL ",data.get(position).getSkillsLevel());

        // The level is converted twice, once for the bar and once for the label, and both give the
        // same result. For example, "Skilled" sets the bar to 60 and the label to "60%".
        holder.skillsPerc.setProgress(getProficiency(data.get(position).getSkillsLevel()));
        int x= getProficiency(data.get(position).getSkillsLevel());
        Log.e("SKIL VAL ",x+"");
        holder.skillsPercValue.setText(x+"%");



        holder.edit_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is dropped.
                if (mListener != null)
                    mListener.onEdit(position);
            }
        });

        return convertView;
    }

    /**
     * Matches the level word exactly, case included: Talented gives 40, Skilled 60, Advanced 80
     * and Expert 100. "Beginner" breaks out and returns the starting 0, as does any other text. A
     * null level throws, because switching on a null String does.
     */
    private int getProficiency(String skillsLevel) {
        int value=0;
       
        switch (skillsLevel) {
            case "Beginner":
                break;
            case "Talented":
                value = 40;
                return value;

            case "Skilled":
                value = 60;
                return value;
                 case "Advanced":
                value = 80;
                return value;
                 case "Expert":
                value = 100;
                return value;
        }
        return value;
    }



    static class ViewHolder {
        @Bind(R.id.field_of_study)
        TextView fieldOfStudy;
        @Bind(R.id.skills_perc)
        ProgressBar skillsPerc;
        @Bind(R.id.skills_perc_value)
        TextView skillsPercValue;
        @Bind(R.id.edit_Button)
        Button edit_Button;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
