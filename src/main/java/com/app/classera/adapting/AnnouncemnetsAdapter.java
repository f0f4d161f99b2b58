/*
 * Shows announcements as rows built from four parallel lists that share indexes: title, details,
 * date and id. getView inflates or reuses custom_annouse and binds a fresh ViewHolder. It stripes
 * the rows, then fills title and details as plain text stripped of HTML and shows the date's first
 * word.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;

import java.util.ArrayList;

public class AnnouncemnetsAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    ArrayList<String> title;
    ArrayList<String> date;
    ArrayList<String> details;
    ArrayList<String> id;

    public AnnouncemnetsAdapter(
            Context context
            ,
            ArrayList<String> title,
            ArrayList<String> details,
            ArrayList<String> date,
            ArrayList<String> id

    ) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.title = title;
        this.details = details;
        this.id = id;
        this.date = date;

    }

    @Override
    public int getCount() {
        // The id list sets the row count; title, details and date must be at least as long or
        // their get calls throw.
        return id.size();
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
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_annouse, viewGroup, false);
        }
        viewHolder = new ViewHolder(view);
        // Odd positions get light grey and even positions white; both branches set a colour, so a
        // reused row never keeps the stripe of its old position.
        if (position%2!=0){
            viewHolder.layoutC.setBackgroundColor(Color.parseColor("#f7f7f7"));
        }else {
            viewHolder.layoutC.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Html.fromHtml turns markup into styled text and toString drops the styling, so for
        // example "<b>Exam</b> " ends up as "Exam" after trim.
        String _title = Html.fromHtml(title.get(position)).toString().trim();

        viewHolder.titeA.setText(_title);
        viewHolder.detailsA.setText(Html.fromHtml(details.get(position)).toString().trim());
        // Keeps only the text before the first space, so a value holding a day part and a time
        // part separated by a space shows only the day part; a value with no space is shown whole.
        viewHolder.timeA.setText(date.get(position).split(" ")[0]);
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tite_a)
        TextView titeA;
        @Bind(R.id.details_a)
        TextView detailsA;
        @Bind(R.id.time_a)
        TextView timeA;
        @Bind(R.id.layout_c)
        LinearLayout layoutC;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
