/*
 * Shows the sub-question results that DBHelper.getSubQuestions returns for the given id and type;
 * the list is loaded once, in the constructor. Each getView inflates a fresh sub_questions_items
 * row and binds the adapter's own four fields to it with ButterKnife. Fill-blank items are
 * labelled with a 1-based blank number, and other items show their text. The row then gets a
 * correct or wrong icon and the student's and the correct answers.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.SubQuestions;

import java.util.ArrayList;

public class SubQuestionsAdapter extends BaseAdapter {
    private DBHelper DB ;
    private Context context;
    private LayoutInflater inflater ;
    private String id  ;
    private String type  ;
    private ArrayList<SubQuestions>questionsList ;
    /**
     * These bound fields belong to the adapter, not to a holder, so after each getView they point
     * at the row just built.
     */
    @Bind(R.id.blanks_text) TextView blankText ;
    @Bind(R.id.std_answer)  Button studnetAns ;
    @Bind(R.id.ans_img)     Button cImg ;
    @Bind(R.id.c_answer)    Button correctAns ;
    public SubQuestionsAdapter(Context context,String id ,String type){
        this.context = context ;
        this.id = id;
        this.type = type ;
        DB = new DBHelper(context);
        // The list is read once, so database changes show up only when a new adapter is built.
        questionsList =  DB.getSubQuestions(id,type);
        this.inflater = LayoutInflater.from(context) ;
    }

    @Override public int getItemViewType(int position) {
        return position;
    }

    @Override public int getCount() {
        return questionsList.size();
    }

    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call, so binding never writes
        // into a row that still shows another item.
        View v = inflater.inflate(R.layout.sub_questions_items,parent,false );
        ButterKnife.bind(this,v);
        // For example, a fill-blank item at position 2 shows the blank string followed by " 3".
        if (questionsList.get(position).getType().equalsIgnoreCase("fillblank")) {
            blankText.setText(context.getResources().getString(R.string.blank)+ " " + (position + 1));
        }
        else{
            blankText.setText(questionsList.get(position).getText());
        }
        // The match ignores case, so "Correct" and "CORRECT" both get correct_ic. Any other result
        // gets wrong_ic.
        if(questionsList.get(position).getResult().equalsIgnoreCase("correct")){
            cImg.setBackgroundResource(R.drawable.correct_ic);
        }
        else{
            cImg.setBackgroundResource(R.drawable.wrong_ic);
        }
        studnetAns.setText(questionsList.get(position).getStudentAnswer());
        correctAns.setText(questionsList.get(position).getCorrectAnswer());

        return v ;
    }

}
