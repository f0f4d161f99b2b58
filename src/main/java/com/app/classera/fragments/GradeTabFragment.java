/*
 * Shows one course's grades as an expandable list. newInstance stores a string in the arguments.
 * onCreateView binds the views, strips the "gradecourseid" text from that string and hands the
 * rest to a ParentLevel adapter. An expand listener keeps at most one group open at a time.
 */
package com.app.classera.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.adapting.ParentLevel;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.User;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;

public class GradeTabFragment extends Fragment
{
    @Bind(R.id.nodatagd)
    TextView noData ;
    @Bind(R.id.gradelist)
    ExpandableListView expandableListView ;
    private View gradeTabInfo ;
    private static final String KEY = "whicharraymustget" ;
    private DBHelper DB ;
    private ArrayList<User> userData ;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastExpandedPosition = -1;
    private String key ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        gradeTabInfo = inflater.inflate(R.layout.fragment_grade_tab, container, false);
        // Installs a new process-wide default CookieManager each time the view is created,
        // replacing any earlier default.
        CookieHandler.setDefault( new CookieManager());

        ButterKnife.bind(this,gradeTabInfo);
        declare();
        loadData();
        // Keep only one group expanded at a time
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // For example, with group 2 open, expanding group 5 collapses 2 and records 5;
                // re-expanding the recorded group collapses nothing.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    expandableListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        return gradeTabInfo ;
    }
    private void declare(){
        DB = new DBHelper(getActivity());
    }
    private void loadData(){
        // Without arguments the list gets no adapter and stays empty.
        if(getArguments()!=null){
            key = getArguments().getString(KEY);
            // For example, "gradecourseid42" becomes "42".
            showData(key.replace("gradecourseid",""));
        }
    }

    private void showData(String gradecourseid)
    {
        expandableListView.setAdapter(new ParentLevel(getActivity(),gradecourseid));

    }

    /**
     * Use this factory so the value lands under KEY in the argument bundle, where loadData looks
     * for it.
     */
    public static GradeTabFragment newInstance(String value){
        GradeTabFragment frag = new GradeTabFragment();
        Bundle b = new Bundle();
        b.putString(KEY,value);
        frag.setArguments(b);
        return frag ;
    }
}
