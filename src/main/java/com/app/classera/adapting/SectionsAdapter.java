/*
 * Shows a list of titles as checkable rows, one row per title. The string flag given at
 * construction decides the look of every row: "edit" (case ignored) marks each row checked on a
 * blue drawable, and any other value leaves rows unchecked with alternating light grey and white
 * backgrounds. Each row view carries its CheckableLinearLayout as a tag so callers can reach it
 * from the row.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.Weekly;
import com.app.classera.util.CheckableLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SectionsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    ArrayList<String> titles, images;
    private TextView title;
    private ImageView u_imag;
    private CheckableLinearLayout layout_c;
    private DBHelper DB;
    String flag;
    private ArrayList<Weekly> dates;

    public SectionsAdapter(Context context, ArrayList<String> titles, String flag) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.titles = titles;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        return titles.size();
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
        // Reusing a recycled row is harmless because both branches below reset the checked state
        // and the background on every call.
        if (convertView == null)
            convertView = layoutInflater.inflate(R.layout.custom_s_o_s, parent, false);

        declare(convertView);

        title.setText(titles.get(position));

        if(flag.equalsIgnoreCase("edit")){
            layout_c.setBackground(ContextCompat.getDrawable(context,R.drawable.ed_bna_blue));
            layout_c.setChecked(true);
        }else{
            layout_c.setChecked(false);
            // Even positions get #f6f6f6 and odd ones white: position 0 grey, 1 white, 2 grey.
            if (position % 2 == 0) {
                layout_c.setBackgroundColor(Color.parseColor("#f6f6f6"));
            } else {
                layout_c.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        // Stored under the R.id.layout_c key, so code holding only the row view can read the
        // layout back with getTag(R.id.layout_c).
        convertView.setTag(R.id.layout_c, layout_c);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private void declare(View convertView) {
        title = (TextView) convertView.findViewById(R.id.tit);
        u_imag = (CircleImageView) convertView.findViewById(R.id.u_imag);
        layout_c = (CheckableLinearLayout) convertView.findViewById(R.id.layout_c);
    }
}
