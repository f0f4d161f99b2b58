package com.app.classera.solve_exam.adapters;

import android.content.Context;
import android.database.DatabaseUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentSub;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamDraft;
import com.app.classera.database.oop.ExamSetting;
import com.app.classera.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row per sub-question of a matching question, each with a spinner of the question's options.
 * Every selection is written straight to the draft table.
 */
public class MatchingQAdapter extends BaseAdapter {
    private TextView numberOfOption;
    private TextView optionText;

    private ImageView divider;
    private LinearLayout layout;
    private LayoutInflater inflater;
    private DBHelper DB;
    private Context context;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private ArrayList<ExamAndAssignmentSub> subQ;
    private int position;
    private int itemNumber;

    private Spinner matchingOptions;

    private String[] array1 = {""};
    private String[] sub;
    private String[] items;
    private String[] itemsToShow;
    private ArrayList<ExamSetting> examSetting;
    private final String qId;
    private ArrayList<ExamDraft> draftTable;
    int arrayOfIndeses[];

    public MatchingQAdapter(Context context, int position) {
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
         * Options are separated by % and wrapped in parentheses
         */
        items = questions.get(position).getOptions().replace("(", "").replace(")", "").split("(%)");

        // Parentheses are stripped before the split, so "(a)%(b)" gives "a" and "b". The spinner
        // entries combine these with array1, which holds a single empty string.
        itemsToShow = ArrayUtil.connectTwoArrayTogther(array1, items);


        /**
         * Sub-questions belonging to this matching question
         */
        subQ = DB.getSubQuestionsToSolve("WHERE main_q_id='" + questions.get(position).getQ_id() + "'");
        // itemNumber counts the options, but the row count comes from getCount.
        itemNumber = items.length;

        /**
         * Exam settings
         */
        examSetting = DB.getExamSetting();

        qId = questions.get(position).getQ_id();

        draftTable = DB.getTheExamDrafts("where q_id='" + questions.get(position).getQ_id() + "'");

    }

    @Override
    public int getCount() {
        // The row count is the number of sub-questions, not the number of options.
        return subQ.size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_matching, parent, false);
        }
        declare(convertView);
        numberOfOption.setText("" + (position + 1));
        optionText.setText(subQ.get(position).getText().replace("(", "").replace(")", ""));

        matchingOptions.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, itemsToShow));
        useit(matchingOptions, position);
        final int[] lastSelection = {matchingOptions.getSelectedItemPosition()};

        matchingOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int posistion, long id) {
                if (posistion == lastSelection[0]) {
                    return;
                }
                lastSelection[0] = posistion;
                String selectedItemText = (String) parent.getItemAtPosition(posistion);

                // Replace the saved draft answer for this sub-question
                DB.deleteExamDrafts("father_id='" + position + "' AND q_id=" + DatabaseUtils.sqlEscapeString(qId));
                // Deleting before saving keeps at most one draft per row of this question. The row position is
                // stored as the father id, and examSetting needs at least one entry.
                DB.saveExamAnswersToDraft(qId, examSetting.get(0).getSubmissionId(), selectedItemText, position + "", "matching");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return convertView;
    }

    private void useit(Spinner matchingOptions, int position) {
        int i;

        // This is null until a bind has found drafts, and then the spinner keeps its default
        // selection.
        if (arrayOfIndeses == null) {
            return;
        }

        // Each row takes the value of the draft saved with its position as the father id.
        for (i = 0; i < arrayOfIndeses.length; i++) {
            if (("" + position).equals(draftTable.get(i).getFatherId())) {
                matchingOptions.setSelection(arrayOfIndeses[i]);
            }
        }

    }


    /**
     * Maps draft answer texts to their index in itemsToShow. With items "a", "b", "c", the draft "b"
     * gives 2, and text that is not found gives 0, the empty entry.
     */
    public void ccc() {
        String[] arrayOfDraftAnswers = new String[draftTable.size()];
        String[] newAnswers = this.itemsToShow;
        arrayOfIndeses = new int[draftTable.size()];

        for (int i = 0; i < draftTable.size(); i++) {
            arrayOfDraftAnswers[i] = draftTable.get(i).getText();
            int index = Arrays.asList(newAnswers).indexOf(draftTable.get(i).getText());
            arrayOfIndeses[i] = index < 0 ? 0 : index;
        }

    }

    private void declare(View convertView) {
        numberOfOption = (TextView) convertView.findViewById(R.id.numofq);
        optionText = (TextView) convertView.findViewById(R.id.optiontxt);
        matchingOptions = (Spinner) convertView.findViewById(R.id.matchingop);
        layout = (LinearLayout) convertView.findViewById(R.id.oplayout);
        divider = (ImageView) convertView.findViewById(R.id.div);

        // Tag the row with its spinner
        convertView.setTag(R.id.matchingop, matchingOptions);

        // This is recomputed on every bind, so useit, which is called later in getView, sees
        // indices for the current drafts.
        if (!draftTable.isEmpty())
            ccc();


    }
}
