/*
 * Feeds a list view with one row per absence record, drawn from three parallel string lists that
 * must share indexes: dates, excuse flags and comments. getView reuses or inflates the custom_abs
 * row and looks up its views through declare. It then sets the date and colours the excuse label
 * green or red from the flag. It shows the comment in one of two formats chosen by the constructor
 * flag.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;

import java.util.ArrayList;

public class AbsAdapter extends BaseAdapter {
    /**
     * Row views held on the adapter itself rather than per row; declare overwrites them on every
     * getView call, so they only point at the row currently being filled.
     */
    TextView date, excuse, comment;
    private LayoutInflater layoutInflater;
    private Context context;
    ArrayList<String> dates;
    ArrayList<String> comments;
    ArrayList<String> excuses;
    /**
     * Chooses the comment mode for every row: true hides empty comments and uses the comntabs
     * prefix, false always shows the comment after the co prefix.
     */
    boolean flag;
    ImageView exus;

    public AbsAdapter(Context context,
                      ArrayList<String> dates,
                      ArrayList<String> excuses,
                      ArrayList<String> comments,
                      boolean flag

    ) {
        this.context = context;
        this.dates = dates;
        this.excuses = excuses;
        this.comments = comments;
        layoutInflater = LayoutInflater.from(context);
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // The dates list sets the row count, so excuses and comments must be at least this long or
        // their get calls throw IndexOutOfBoundsException.
        return dates.size();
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
            convertView = layoutInflater.inflate(R.layout.custom_abs, parent, false);
        }
        declare(convertView);


        date.setText(dates.get(position));
        // Only the text "true", in any letter case, counts as excused; any other value, such as
        // "false" or "1", goes to the Unexcused branch, and a null entry throws.
        if (excuses.get(position).equalsIgnoreCase("true")) {
            int color = Color.parseColor("#4caf50");
            excuse.setTextColor(color);
            excuse.setText(context.getString(R.string.excuse));
        } else {
            int color = Color.parseColor("#f44336");
            excuse.setTextColor(color);
            excuse.setTextColor(Color.RED);
            excuse.setText("Unexcused");

        }
        if(flag){
            // The literal text "null" is treated like an empty comment, so a missing value stored
            // as that string hides the comment view for the row.
            if(comments.get(position).equalsIgnoreCase("null")||comments.get(position).equalsIgnoreCase("")){
                comment.setVisibility(View.GONE);

            }else {
                // Visibility is restored explicitly because a reused row may have been hidden
                // while showing an earlier position.
                comment.setVisibility(View.VISIBLE);
                comment.setText(context.getString(R.string.comntabs)+" "+comments.get(position));
            }
        }else {
            // In this mode the comment is shown with its prefix even when it is empty or "null",
            // and its visibility is left as inflated.
            comment.setText(context.getString(R.string.co)+" "+comments.get(position));
        }

        excuse.getText().toString().replaceAll(":", "");

        return convertView;
    }

    private void declare(View convertView) {
        date = (TextView) convertView.findViewById(R.id.date_abs);
        excuse = (TextView) convertView.findViewById(R.id.ex_abs);
        comment = (TextView) convertView.findViewById(R.id.comment_abs);
        exus = (ImageView) convertView.findViewById(R.id.ex_abs_img);
    }
}
