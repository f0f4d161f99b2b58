/*
 * Lists the options of one true/false-style question as numbered rows and highlights the option
 * saved as the draft answer. Option text is rendered by HtmlTextView, which fetches images over
 * HTTP. The constructor loads all stored questions, splits the chosen question's options on % and
 * loads that question's drafts by question id. It also keeps the click listener it is given.
 * Rather than restoring default colors, getView marks a highlighted row with a keyed tag and
 * inflates a fresh row in place of any marked view.
 */
package com.app.classera.solve_exam.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.util.onEXClick;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TFFAdapter extends BaseAdapter {
    private TextView numberOfOption;
    private HtmlTextView optionText;
    private ImageView divider;
    private LinearLayout layout;
    private LayoutInflater inflater;
    private DBHelper DB;
    private Context context;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private int position;
    private int itemNumber;
    String options[];
    private ArrayList<ExamDraft> draftTable;
    private static int selectedPos;
    private onEXClick mListener;

    /**
     * The options are split on each % character, so "(True)%(False)" gives two rows. The
     * parentheses are removed in init.
     */
    public TFFAdapter(Context context, int position, onEXClick mListener) {
        this.context = context;
        this.position = position;

        DB = new DBHelper(context);
        inflater = LayoutInflater.from(this.context);

        /**
         * First Call To get All the Questions that load before that to an arrayList
         * Then Calculate how many answers to load for each Question
         */
        questions = DB.getExamOrAssignmentToSolve("");

        /**
         * Get how many answers to show from the question's options
         */
        this.options = questions.get(position).getOptions().split("(%)");
        itemNumber = options.length;

        // Drafting
        draftTable = DB.getTheExamDrafts("where q_id='" + questions.get(position).getQ_id() + "'");

        //Listener to On Click
        this.mListener = mListener;


    }

    @Override
    public int getCount() {
        return itemNumber;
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
        // A row that was highlighted is not reused, so other options start from the layout's look.
        if (convertView == null || convertView.getTag(R.id.oplayout) != null)
            convertView = inflater.inflate(R.layout.custom_tff_view_for_solve_exam, parent, false);

        declare(convertView);
        init(position);

        if (!draftTable.isEmpty()) {
            String selectedAnswer = draftTable.get(0).getText();
            if (!selectedAnswer.isEmpty())
                if (position == Integer.parseInt(selectedAnswer) - 1) {
                    numberOfOption.setBackground(ContextCompat.getDrawable(context, R.drawable.circlehighlight));
                    numberOfOption.setTextColor(Color.WHITE);
                    convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.optionhightlite));
                    // This is the tag getView checks before reusing a view, so this row is never
                    // rebound to another option.
                    convertView.setTag(R.id.oplayout, Boolean.TRUE);
                }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        return convertView;
    }

    private void init(int position) {

        try {
            numberOfOption.setText("" + (position + 1));
            // Parentheses are stripped and the rest goes to HtmlTextView, whose
            // HtmlHttpImageGetter loads img sources into the same view. Any exception is
            // swallowed.
            if (!options[position].equals("") || options[position].isEmpty()) {
                optionText.setHtml(options[position].replace("(", "").replace(")", ""), new HtmlHttpImageGetter(optionText));
            }

        } catch (Exception e) {

        }

    }

    /**
     * Finds the row's views.
     */
    private void declare(View convertView) {

        numberOfOption = (TextView) convertView.findViewById(R.id.numofq);

        //Tag the row with its option number view
        convertView.setTag(R.id.numofq, numberOfOption);

        optionText = (HtmlTextView) convertView.findViewById(R.id.optiontxt);
        layout = (LinearLayout) convertView.findViewById(R.id.oplayout);
        divider = (ImageView) convertView.findViewById(R.id.div);
    }


}
