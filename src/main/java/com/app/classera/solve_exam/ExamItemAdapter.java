/*
 * Supplies numbered cells for an adapter view, one per item up to the size given at construction,
 * each showing its position plus one. Items carry no data of their own: getItem and getItemId both
 * return the position. The constructor also opens the database, reads the exam settings and opens
 * the LastQ session.
 */
package com.app.classera.solve_exam;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.util.SelectableTextView;
import com.app.classera.util.SessionManager;

import java.util.ArrayList;

public class ExamItemAdapter extends BaseAdapter {


    private LayoutInflater layoutInflater;
    private int size;
    private DBHelper DB;
    private SessionManager sessionManager;
    private Context context;
    private ArrayList<ExamSetting> examSetting;


    /**
     * size fixes the item count for this adapter's lifetime; a different count needs a new
     * adapter.
     */
    public ExamItemAdapter(Context context, int size) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.size = size;
        DB=new DBHelper(context);
        examSetting=DB.getExamSetting();
        sessionManager=new SessionManager(context,"LastQ");
    }
    @Override
    public int getCount() {
        Log.d("EX Size=>", "" + size);
        return size;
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

            // A recycled view is reused when one is offered, but a fresh ViewHolder binds it again
            // on every call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.custom_ex_and_assignment_items, parent, false);
            }
            ViewHolder mViewHolder=new ViewHolder(convertView);
            // Position 0 shows 1 and position 4 shows 5.
            mViewHolder.noOfItemsInExams.setText(""+(position+1));
            // set the tag
            convertView.setTag(R.id.no_of_items_in_exams, mViewHolder.noOfItemsInExams);
            return convertView;

    }

    @Override
    public int getItemViewType(int position) {return 0;
    }

    static class ViewHolder {

        @Bind(R.id.no_of_items_in_exams)
        SelectableTextView noOfItemsInExams;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
