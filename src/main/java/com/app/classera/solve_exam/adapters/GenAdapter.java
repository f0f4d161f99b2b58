/*
 * Lists the answer options of one general multiple-choice question and highlights the option saved
 * as its draft answer. Each row shows a 1-based number and the option rendered as HTML, with
 * remote images. The constructor loads all stored questions, splits the chosen question's options
 * on % and loads that question's drafts by question id. getView keeps the row's inflated
 * background, number background and number colors in one array tag, restores them on every bind,
 * then applies the highlight. PicassoImageGetter supplies placeholders that Picasso fills after
 * download at the image's full size.
 */
package com.app.classera.solve_exam.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class GenAdapter extends BaseAdapter {

    private static int selectedPos;
    private TextView numberOfOption;
    private TextView optionText;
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
    private SpannableStringBuilder htmlSpannable;

    /**
     * The options are split on each %, so "(a)%(b)" gives two rows, and init strips the
     * parentheses later. position must be a valid index into the unfiltered question list.
     */
    public GenAdapter(Context context, int position) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_gen_view_for_solve_exam, parent, false);
            TextView number = (TextView) convertView.findViewById(R.id.numofq);
            // The unkeyed tag holds, in order, the inflated row background, the number's
            // background and the number's text colors. The casts below depend on that order. This
            // tag is separate from the keyed tag that declare sets.
            convertView.setTag(new Object[]{convertView.getBackground(), number.getBackground(), number.getTextColors()});
        }

        declare(convertView);
        // init only sets text, so calling it before the colors are restored does not change the
        // row's look.
        init(position);
        Object[] defaults = (Object[]) convertView.getTag();
        convertView.setBackground((Drawable) defaults[0]);
        numberOfOption.setBackground((Drawable) defaults[1]);
        numberOfOption.setTextColor((ColorStateList) defaults[2]);
        // Only the first draft row for this question is read. Its text is the 1-based option
        // number, so "3" highlights position 2. Text that is not numeric throws
        // NumberFormatException.
        if (!draftTable.isEmpty()) {
            String selectedAnswer = draftTable.get(0).getText();
            if (!selectedAnswer.isEmpty())
                if (position == Integer.parseInt(selectedAnswer) - 1) {
                    numberOfOption.setBackground(ContextCompat.getDrawable(context, R.drawable.circlehighlight));
                    numberOfOption.setTextColor(Color.WHITE);
                    convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.optionhightlite));
                }
        }

        return convertView;
    }

    /**
     * The option has its parentheses stripped, is logged, and is then parsed as HTML with remote
     * images. Any exception is swallowed, leaving the row's previous option text in place.
     */
    private void init(int position) {

        try {
            numberOfOption.setText("" + (position + 1));
            if (!options[position].equals("") || options[position].isEmpty()) {
                Log.e("OPTIONS ", options[position].replace("(", "").replace(")", "").trim());
                Spannable html;
                PicassoImageGetter imageGetter = new PicassoImageGetter(optionText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    html = (Spannable) Html.fromHtml(options[position].replace("(", "").replace(")", "").trim(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
                } else {
                    html = (Spannable) Html.fromHtml(options[position].replace("(", "").replace(")", "").trim(), imageGetter, null);
                }
                optionText.setText(html);


            }

        } catch (Exception e) {

        }

    }


    /**
     * Finds the row's views.
     */
    private void declare(View convertView) {
        numberOfOption = (TextView) convertView.findViewById(R.id.numofq);
        convertView.setTag(R.id.numofq, numberOfOption);
        optionText = (TextView) convertView.findViewById(R.id.optiontxt);
        layout = (LinearLayout) convertView.findViewById(R.id.oplayout);
        divider = (ImageView) convertView.findViewById(R.id.div);
    }

    /**
     * Image getter for Html.fromHtml. It returns an empty placeholder per img source and lets
     * Picasso fill that placeholder asynchronously.
     */
    public class PicassoImageGetter implements Html.ImageGetter {

        private TextView textView = null;

        public PicassoImageGetter() {
        }

        public PicassoImageGetter(TextView target) {
            textView = target;
        }

        @Override
        public Drawable getDrawable(String source) {
            BitmapDrawablePlaceHolder drawable = new BitmapDrawablePlaceHolder();
            Picasso.with(context).load(source).into(drawable);
            return drawable;
        }

        private class BitmapDrawablePlaceHolder extends BitmapDrawable implements Target {

            protected Drawable drawable;

            @Override
            public void draw(final Canvas canvas) {
                if (drawable != null) {
                    drawable.draw(canvas);
                }
            }

            public void setDrawable(Drawable drawable) {
                this.drawable = drawable;
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                // The bitmap is drawn at its own size, so it fills exactly the space reserved
                // for the placeholder.
                drawable.setBounds(0, 0, width, height);

                // Size the placeholder to the bitmap so the TextView lays it out.
                setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out afresh with the
                // placeholder's new bounds.
                if (textView != null) {
                    textView.setText(textView.getText());
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }

            /**
             * Wraps the downloaded bitmap with the app's resources, so its density comes from the
             * display.
             */
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

        }

    }


}
