package com.app.classera.adapting;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * The nested (second level) list of the grade tree. Inside a parent ExpandableListView a child list
 * only gets the height of one row, so it measures itself with all its rows.
 */
public class SecondLevelExpandableListView extends ExpandableListView {

    public SecondLevelExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
