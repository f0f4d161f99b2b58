/*
 * Lists the answer options of one general multiple-choice question and highlights the option saved
 * as its draft answer. Each row shows a 1-based number and the option rendered as HTML, with
 * remote images. The constructor loads all stored questions, splits the chosen question's options
 * on % and reads that question's drafts by question id. On each getView, the row's original
 * backgrounds and text colors are restored from keyed tags saved when the row was first inflated,
 * and only then is the draft highlight applied. PicassoImageGetter hands out placeholder drawables
 * that Picasso fills after download, then makes the TextView lay out again.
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

public class Gen2Adapter extends BaseAdapter {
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

    /**
     * The split regex matches each % character. For example, "(a)%(b)%(c)" gives three options and
     * three rows, and init strips the parentheses later. String.split drops trailing empty pieces,
     * while an empty options string still yields one row.
     */
    public Gen2Adapter(Context context, int position) {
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
            TextView num = (TextView) convertView.findViewById(R.id.numofq);
            // The view ids are used here only as tag keys. They hold the row background, the
            // number's background and the number's text colors as first inflated, and these
            // defaults are restored on every bind.
            convertView.setTag(R.id.oplayout, convertView.getBackground());
            convertView.setTag(R.id.div, num.getBackground());
            convertView.setTag(R.id.optiontxt, num.getTextColors());
        }

        declare(convertView);
        convertView.setBackground((Drawable) convertView.getTag(R.id.oplayout));
        numberOfOption.setBackground((Drawable) convertView.getTag(R.id.div));
        numberOfOption.setTextColor((ColorStateList) convertView.getTag(R.id.optiontxt));
        init(position);

        // Every draft row stored for this question is checked. Any draft whose text names this
        // option's 1-based number highlights the row, so draft "2" highlights position 1.
        if (!draftTable.isEmpty()) {
            for (int i = 0; i < draftTable.size(); i++) {
                String selectedAnswer = draftTable.get(i).getText();
                if (!selectedAnswer.isEmpty())
                    showDrafting(position, selectedAnswer, convertView);

            }
        }


        return convertView;
    }

    private void showDrafting(int pos, String selectedAnswer, View convertView) {
        Log.d("WH=>", selectedAnswer + " == " + position);
        // The draft text is a 1-based option number, hence the minus one. Text that is not numeric
        // throws NumberFormatException out of getView.
        if (pos == Integer.parseInt(selectedAnswer) - 1) {
            numberOfOption.setBackground(ContextCompat.getDrawable(context, R.drawable.circlehighlight));
            numberOfOption.setTextColor(Color.WHITE);
            convertView.setBackground(ContextCompat.getDrawable(context, R.drawable.optionhightlite));
        }

    }

    /**
     * Parentheses are removed from the option before HTML parsing. On API 24 and above, the legacy
     * mode flag goes to the newer fromHtml overload. Any exception is swallowed, so a recycled row
     * keeps the option text it showed before.
     */
    private void init(int position) {

        try {
            numberOfOption.setText("" + (position + 1));
            if (!options[position].equals("") || options[position].isEmpty()) {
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
     * Image getter for Html.fromHtml. Each img source gets an empty placeholder at once, and
     * Picasso loads the bitmap into that placeholder asynchronously.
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
            // The placeholder is itself the Picasso Target, so onBitmapLoaded fills it once the
            // download finishes. Until then, draw paints nothing.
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

            /**
             * The bitmap is drawn at half its intrinsic size in the top-left corner, while the
             * placeholder reserves the full size. For example, a 200x100 image draws in 100x50 of
             * a 200x100 space. Setting the same text again makes the TextView measure the newly
             * sized drawable.
             */
            public void setDrawable(Drawable drawable) {
                this.drawable = drawable;
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                drawable.setBounds(0, 0, width / 2, height / 2);
                setBounds(0, 0, width, height);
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

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setDrawable(new BitmapDrawable(context.getResources(), bitmap));
            }

        }

    }


}
