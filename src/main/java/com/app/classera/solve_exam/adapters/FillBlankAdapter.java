/*
 * Shows one editable text field per blank of a single fill-in-the-blank question, taking the
 * number of blanks from that question's stored options. The constructor loads every stored
 * question, picks the one at the given index and parses its options string as an integer row
 * count. getView inflates or reuses a row, puts a 1-based blank number in the hint, and binds a
 * MutableWatcher that reports each edit with the row's position.
 */
package com.app.classera.solve_exam.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.ExamAndAssignmentToSolve;
import com.app.classera.database.oop.ExamSetting;

import java.util.ArrayList;

public class FillBlankAdapter extends BaseAdapter {
    private ImageView divider;
    private LinearLayout layout;
    private LayoutInflater inflater;
    private DBHelper DB;
    private EditText answersText;
    private Context context;
    private ArrayList<ExamAndAssignmentToSolve> questions;
    private int position;
    private int itemNumber;
    private MutableWatcher watcher;
    private ArrayList<ExamSetting> examSetting;

    /**
     * position indexes the list returned by the unfiltered question query, and an index outside
     * that list throws IndexOutOfBoundsException. The options value must be a plain integer: "3"
     * gives three rows, and any other text throws NumberFormatException from the constructor.
     */
    public FillBlankAdapter(Context context, int position) {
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
         * The question's options hold the number of blanks to show
         */
        itemNumber = Integer.parseInt(questions.get(position).getOptions());

        /**
         * Exam settings
         */
        examSetting = DB.getExamSetting();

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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_fill_in_blank, parent, false);
        }

        declare(convertView);

        // The hint is the blank string resource followed by a 1-based number, so row position 0
        // shows "#1" after the label.
        answersText.setHint(context.getString(R.string.blank) + "#" + (position + 1));

        // The watcher is kept in the EditText's own tag. A recycled row therefore reuses its
        // existing watcher instead of adding a second listener, and only its position is rebound.
        watcher = (MutableWatcher) answersText.getTag();
        if (watcher == null) {
            watcher = new MutableWatcher();
            answersText.addTextChangedListener(watcher);
            answersText.setTag(watcher);
        }
        watcher.setActive(true);
        watcher.setPosition(position);

        return convertView;
    }

    private void declare(View convertView) {
        answersText = (EditText) convertView.findViewById(R.id.fil1);
        answersText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        layout = (LinearLayout) convertView.findViewById(R.id.oplayout);
        divider = (ImageView) convertView.findViewById(R.id.div);
    }

    /**
     * Text watcher tied to one EditText. mPosition is rewritten each time the row is rebound, so
     * after recycling it reports the row now on screen rather than the row it was created for.
     */
    class MutableWatcher implements TextWatcher {

        private int mPosition;
        private boolean mActive;
        private int prevPos = 0;

        void setPosition(int pPosition) {
            mPosition = pPosition;
        }

        void setActive(boolean pActive) {
            mActive = pActive;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * While active, shows a long toast of the row position joined to the new text. For
         * example, position 2 with text "cat" shows "2cat".
         */
        public void afterTextChanged(Editable s) {

            if (mActive) {
                Toast.makeText(context, mPosition + s.toString(), Toast.LENGTH_LONG).show();
            }
        }
    }


}
