/*
 * Builds the second and third levels of a grade tree under one parent id: groups are level-1 grade
 * rows under that parent, and each group's children are level-2 rows whose parent is the group's
 * own id. Group rows are loaded once in the constructor, while child rows are queried from the
 * database again in both getChildrenCount and getChildView. Each row shows its category, a
 * grade-over-points text with a percentage, a background chosen by that percentage, and a comment
 * icon that opens a CommentDialog when a comment exists.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.database.DatabaseUtils;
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

public class SecondLevelAdapter extends BaseExpandableListAdapter {
    private Context context;
    private DBHelper DB;
    private ArrayList<GradeData> sub1;
    private ArrayList<GradeData> sub2;
    /**
     * Static, so it holds the id given to the most recently built adapter and is shared by all
     * instances.
     */
    public static String parentId;

    public SecondLevelAdapter(Context context, String id) {
        this.context = context;
        parentId = id;
        DB = new DBHelper(context);
        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so the id
        // enters the clause as a string literal; group by id keeps one row per id.
        sub1 = DB.getGradesData("WHERE parentid=" + DatabaseUtils.sqlEscapeString(String.valueOf(id)) + " AND levelno='1' group by id");
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;

        // The first group uses its own layout; all later groups share a second one.
        if (groupPosition == 0) {
            view = inflater.inflate(R.layout.groupsubone, null);
        } else {
            view = inflater.inflate(R.layout.groupsubone_otheritems, null);
        }
        TextView cat = (TextView) view.findViewById(R.id.tcat);
        TextView grade = (TextView) view.findViewById(R.id.tgrade);

        cat.setText(sub1.get(groupPosition).getCategory());

        // A point of "0" throws nothing in float division: 10 over 0 gives Infinity (g1, text
        // "10/0 (Infinity/100%) "), while 0 over 0 gives NaN (g2, since NaN >= 50 is false).
        try {
            // A percentage (grade over points) of 50 or more gets g1, and lower gets g2. A grade
            // that does not parse as a number, such as "", goes to the catch block.
            if (Float.parseFloat(sub1.get(groupPosition).getGrade()) * 100f / Float.parseFloat(sub1.get(groupPosition).getPoint()) >= 50) {
                grade.setBackground(context.getResources().getDrawable(R.drawable.g1));
            } else {
                grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
            }
            float grade1 = Float.parseFloat(sub1.get(groupPosition).getGrade());
            // Grade "45" with point "50" shows "45/50 (90.0/100%)".
            float finalResult = grade1 * 100f / Float.parseFloat(sub1.get(groupPosition).getPoint());
            grade.setText(sub1.get(groupPosition).getGrade() + "/" + sub1.get(groupPosition).getPoint()
                    + " (" + finalResult + "/100%) ");
        } catch (Exception e) {
            // Fallback for a grade or point that is not a number: always g2 and a percentage of
            // 0.0, so grade "" over point "10" reads "/10 (0.0/100%) ".
            grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
            float total = 0;
            grade.setText(sub1.get(groupPosition).getGrade() + "/" + sub1.get(groupPosition).getPoint()
                    + " (" + total + "/100%) ");
        }
        grade.setPadding(5, 5, 5, 5);

        ImageView commentImg = (ImageView) view.findViewById(R.id.imgcomment);

        // The icon is only ever made visible here; because each view is freshly inflated, a row
        // without a comment keeps the layout's default visibility.
        if (!sub1.get(groupPosition).getComment().isEmpty()) {
            commentImg.setVisibility(View.VISIBLE);
        }

        commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with this row's category and comment before the static show
                // call displays it.
                new CommentDialog(context, sub1.get(groupPosition).getCategory(),
                        sub1.get(groupPosition).getComment());
                CommentDialog.showCommentDialog();
            }
        });

        return view;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Loads the children of this group. When there are none, convertView is
        // returned unchanged.
        final ArrayList<GradeData> sub2 = DB.getGradesData("WHERE parentid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sub1.get(groupPosition).getId())) + " AND levelno='2' group by id");
        // This local list shadows the sub2 field, which only getChildrenCount writes; both run the
        // same query, so their sizes match as long as the stored data does not change between
        // calls.
        if (sub2.size() != 0) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // As with groups, the first child has its own layout and later children share another.
            if (childPosition == 0) {
                convertView = inflater.inflate(R.layout.childsubone, null);
            } else {
                convertView = inflater.inflate(R.layout.childsubone_otheritems, null);
            }
            TextView cat = (TextView) convertView.findViewById(R.id.sub2cat);
            TextView grade = (TextView) convertView.findViewById(R.id.sub2grade);

            cat.setText(sub2.get(childPosition).getCategory());
            try {

                // Same percentage rule as the group rows: a grade of 30 over 40 gives 75.0, so g1.
                if (Float.parseFloat(sub2.get(childPosition).getGrade()) * 100f / Float.parseFloat(sub2.get(childPosition).getPoint()) >= 50) {
                    grade.setBackground(context.getResources().getDrawable(R.drawable.g1));
                } else {
                    grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
                }

                float grade1 = Float.parseFloat(sub2.get(childPosition).getGrade());
                float finalResult = grade1 * 100f / Float.parseFloat(sub2.get(childPosition).getPoint());
                grade.setText(sub2.get(childPosition).getGrade() + "/" + sub2.get(childPosition).getPoint()
                        + " (" + finalResult + "/100%) ");
            } catch (Exception e) {
                // Same fallback as the group rows: g2 with a percentage of 0.0.
                grade.setBackground(context.getResources().getDrawable(R.drawable.g2));
                float total = 0;
                grade.setText(sub2.get(childPosition).getGrade() + "/" + sub2.get(childPosition).getPoint()
                        + " (" + total + "/100%) ");
            }

            grade.setPadding(5, 5, 5, 5);

            ImageView commentImg = (ImageView) convertView.findViewById(R.id.imgcomment);

            if (!sub2.get(childPosition).getComment().isEmpty()) {
                commentImg.setVisibility(View.VISIBLE);
            }

            commentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CommentDialog(context, sub2.get(childPosition).getCategory(),
                            sub2.get(childPosition).getComment());
                    CommentDialog.showCommentDialog();
                }
            });
        }
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return sub1.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Reloads sub2 from the database for this group on every call.
        sub2 = DB.getGradesData("WHERE parentid=" + DatabaseUtils.sqlEscapeString(String.valueOf(sub1.get(groupPosition).getId())) + " AND levelno='2' group by id");
        return (sub2.size() != 0) ? sub2.size() : 0;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Every group position is its own view type, with as many types as there are groups.
        return groupPosition;
    }

    @Override
    public int getGroupTypeCount() {
        return sub1.size();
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
