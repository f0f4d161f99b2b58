/*
 * Shows the top level of a grade tree from the local database as an expandable list. The
 * constructor loads the level-0 rows under the given parent id, and each row becomes one group. A
 * group has one child only when level-1 rows exist under that row's id; the child is a nested
 * SecondLevelExpandableListView fed by a SecondLevelAdapter for that id. Each group row shows the
 * category, the grade over the points with a percentage and a colored badge, and a comment icon
 * that opens a CommentDialog.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.GradeData;
import com.app.classera.util.CommentDialog;

import java.util.ArrayList;

public class ParentLevel extends BaseExpandableListAdapter {

    /**
     * Static, so each new adapter overwrites the value that every instance and any other reader of
     * ParentLevel.parentId sees.
     */
    public static String parentId;
    private Context context;
    private ArrayList<GradeData> data;
    private ArrayList<GradeData> sub1;
    private DBHelper DB;
    /**
     * Public, and written only in the catch branch of getGroupView, where it is reset to 0.
     */
    public double total=0;



    public ParentLevel(Context context, String parentId) {
        this.context = context;
        this.DB = new DBHelper(context);
        this.parentId=parentId;
        // sqlEscapeString quotes and escapes the id before it goes into the clause, and "group by
        // id" leaves one row per id, so each id gives one group.
        data = DB.getGradesData("WHERE parentid="+DatabaseUtils.sqlEscapeString(String.valueOf(parentId))+" AND levelno='0' group by id");

    }



    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The position itself is returned, not a data item.
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SecondLevelExpandableListView secondLevel = null;
        // The database is queried again on each call, and a new nested list is built each time;
        // the recycled convertView is ignored.
        sub1 = DB.getGradesData("WHERE parentid="+DatabaseUtils.sqlEscapeString(String.valueOf(data.get(groupPosition).getId()))+" AND levelno='1' group by id");

        if(sub1.size()!=0){
            secondLevel = new SecondLevelExpandableListView(context);
            SecondLevelAdapter sla= new SecondLevelAdapter(context,data.get(groupPosition).getId());
            secondLevel.setAdapter(sla);
            secondLevel.setGroupIndicator(null);
            secondLevel.setChildDivider(new ColorDrawable(context.getResources().getColor(R.color.div)));
        }

        // This is null when there are no level-1 rows, but getChildrenCount reports 0 children
        // then, so the list does not ask for this view.
        return secondLevel;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // At most one child, because that one child holds the whole second level.
        sub1 = DB.getGradesData("WHERE parentid="+DatabaseUtils.sqlEscapeString(String.valueOf(data.get(groupPosition).getId()))+" AND levelno='1' group by id");

        if(sub1.size()!=0){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Each group gets its own view type, so a recycled convertView only comes back to the same
        // position. getGroupView relies on this, since it fills a row only when it first creates
        // it.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds claims they are stable.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled view keeps the content from when it was created and is not refilled.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.row_first, null);
            TextView cat = (TextView) convertView.findViewById(R.id.textView5sss);
            TextView grade = (TextView) convertView.findViewById(R.id.textView5aaa);
            cat.setText(data.get(groupPosition).getCategory());


            try {
                // The background follows the percentage (grade over points); an empty grade is read
                // as 1. A non-numeric grade or points throws and falls through to the catch block.
                if(Float.parseFloat((data.get(groupPosition).getGrade().equals(""))?1+"":data.get(groupPosition).getGrade())*100f/Float.parseFloat(data.get(groupPosition).getPoint())>=50){
                    grade.setBackground(context.getResources().getDrawable(R.drawable.g1));
                }else{
                    grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
                }
                // An empty grade throws here, after the background is set, and is then shown by
                // the catch branch. For example, grade "33" with point "40" shows "33/40
                // (82.5/100%) ".
                float gradeValue = Float.parseFloat(data.get(groupPosition).getGrade());
                float percent = gradeValue*100f/Float.parseFloat(data.get(groupPosition).getPoint());
                String res = "";
                String fgrade ="-";
                // A zero percentage shows "-" for both grade and percent, for example "-/40
                // (-/100%) ".
                if(percent ==0){
                    res="-";
                }else {
                    if(data.get(groupPosition).getGrade().equals("0")){
                        fgrade="-";
                    }else{
                        res=String.valueOf(percent);
                        fgrade=data.get(groupPosition).getGrade();
                    }

                }
                grade.setText(fgrade + "/"+data.get(groupPosition).getPoint()+" ("  + res + "/100%) ");
            } catch (Exception e) {
                // A parse failure gives the g2 background, the raw grade text and "-" in place of
                // the percentage.
                grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
                total=0;
                grade.setText(data.get(groupPosition).getGrade() + "/"+data.get(groupPosition).getPoint()+" (" + "-" + "/100%) ");
            }

                grade.setPadding(5, 5, 5, 5);
            ImageView commentImg = (ImageView) convertView.findViewById(R.id.imgcomment);
                // The icon is only made visible here; with an empty comment it keeps the
                // visibility it was inflated with.
                if(!data.get(groupPosition).getComment().isEmpty()){
                    commentImg.setVisibility(View.VISIBLE);
                }
                commentImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category and comment are read when the icon is clicked, through the
                        // groupPosition this listener captured.
                        CommentDialog commentDialog = new CommentDialog(context,data.get(groupPosition).getCategory(),data.get(groupPosition).getComment());
                        commentDialog.showCommentDialog();
                    }
                });



        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
