/*
 * Shows lecture titles with a checkbox on each and collects the ids of checked lectures in
 * lecturesSelected, which callers read directly. titles and lectureId are parallel lists: row p's
 * checkbox adds or removes lectureId.get(p). The row count follows titles, so lectureId must be at
 * least as long.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.classera.R;

import java.util.ArrayList;

public class LecturesAdapting extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    public ArrayList<String> titles;
    public ArrayList<String> lectureId;
    public ArrayList<String> lecturesSelected;
    boolean flag;
    /**
     * These fields hold the views of whichever row getView handled last. declare overwrites them
     * on every call.
     */
    CheckBox check_lecture;
    TextView title, date;

    public LecturesAdapting(Context context, ArrayList<String> titles, ArrayList<String> lectureId) {
        this.context = context;
        this.titles = titles;
        this.lectureId = lectureId;
        layoutInflater = LayoutInflater.from(context);
        lecturesSelected = new ArrayList<>();
    }

    /**
     * Together with getItemViewType, this gives each row its own view type. A convertView offered
     * back for a position is therefore one built for that same position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return titles.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_lecture_view, viewGroup, false);
        }
        // declare has to run first, because the lines below use the fields it sets.
        declare(view);
        title.setText(titles.get(position));
        // A new listener replaces the old one each time the row is bound. It captures this call's
        // position, so toggling the box updates the id of the row currently shown.
        check_lecture.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean isChecked) {
                if (isChecked) {
                    lecturesSelected.add(lectureId.get(position));
                } else {
                    // remove(Object) removes the first entry equal to this id and leaves the list
                    // unchanged if the id is absent.
                    lecturesSelected.remove(lectureId.get(position));
                }
            }
        });
        return view;
    }

    /**
     * Looks up the checkbox and the title in the given row and stores them in the shared fields.
     */
    private void declare(View view){
        check_lecture = (CheckBox) view.findViewById(R.id.check_lecture);
        title = (TextView) view.findViewById(R.id.lectre_title);
    }
}
