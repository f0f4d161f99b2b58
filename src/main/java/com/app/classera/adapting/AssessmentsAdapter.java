/*
 * Lists assessment details that are read once from the local database when the adapter is built.
 * getView inflates or reuses custom_assessment_detail and binds ButterKnife onto the adapter's own
 * fields. init then fills those fields for that position, turning empty values into a dash. A
 * constructor flag hides the level value together with its label.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.AssessmentDetail;

import java.util.ArrayList;

public class AssessmentsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private DBHelper DB;
    private ArrayList<AssessmentDetail> assessmentData;
    /**
     * These bound fields belong to the adapter and point only at the row most recently passed to
     * getView, so init has to run right after the bind.
     */
    @Bind(R.id.itemvalue)
    TextView item;
    @Bind(R.id.indatorvalue)
    TextView indecator;
    @Bind(R.id.textView7)
    TextView textView7;
    @Bind(R.id.textView8)
    TextView textView8;
    @Bind(R.id.levelvalue)
    TextView level;
    @Bind(R.id.commentvalue)
    TextView comment;

    boolean hide_percentage;
    public AssessmentsAdapter(
            Context context,
            boolean hide_percentage
    ) {
        this.context = context;
        this.DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        // Loaded once here; database changes made later are not seen until a new adapter is
        // created.
        assessmentData = DB.getAssessmentDetail();
        this.hide_percentage = hide_percentage;
    }

    @Override
    public int getCount() {
        return assessmentData.size();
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
    public View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_assessment_detail, viewGroup, false);
        }
        // Even positions get the div background colour; odd positions leave the background as it
        // is.
        if (position%2 == 0){
            view.setBackgroundColor(context.getResources().getColor(R.color.div));
        }
        ButterKnife.bind(this,view);
        init(position);
        return view;
    }
    /**
     * Gives one view type per row, or one for an empty list, to pair with getItemViewType
     * returning the position; five rows give five types for positions 0 to 4, so a row view is
     * only reused for its own position.
     */
    @Override
    public int getViewTypeCount() {
        return assessmentData.isEmpty()?1:assessmentData.size();
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void init(int position) {
        // Hiding only ever sets GONE; when the flag is false the two views keep the visibility
        // they were inflated with.
        if (hide_percentage){
            level.setVisibility(View.GONE);
            textView8.setVisibility(View.GONE);
        }
        // An empty string from the model is shown as "-"; a null value would throw on isEmpty.
        item.setText(assessmentData.get(position).getItem().isEmpty()?"-":assessmentData.get(position).getItem());
        indecator.setText((assessmentData.get(position).getIndicator().isEmpty()?"-":assessmentData.get(position).getIndicator()));
        level.setText(assessmentData.get(position).getLevelno().isEmpty()?"-":assessmentData.get(position).getLevelno());
        comment.setText(assessmentData.get(position).getComment().isEmpty()?"-":assessmentData.get(position).getComment());
    }

}
