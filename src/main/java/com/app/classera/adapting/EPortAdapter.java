/*
 * Shows a list of Eport records as rows of the eport_custom layout. Each row takes the record's
 * title, its total views, the first word of its brief and its image URL from the record at that
 * position. The constructor keeps a reference to the caller's list rather than a copy. getCount,
 * getItem and getView all read from that list, so changes the caller makes to it appear here.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.proftoflio.Eport;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class EPortAdapter extends BaseAdapter{

    private ArrayList<Eport> tagData;
    private Context _context;
    private LayoutInflater mInflater;

    public EPortAdapter(Context context, ArrayList<Eport> items) {
        this.tagData = items;
        this._context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tagData.size();
    }

    @Override
    public Object getItem(int i) {
        return tagData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * All rows share one layout, so a single view type is used, matching getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the convertView that is passed in is not used,
        // so every row gets its own fresh view and holder.
        convertView = mInflater.inflate(R.layout.eport_custom,null);
        ViewHolder holder = new ViewHolder(convertView);

        try {

            // split(" ")[0] keeps the text before the first space, so "abc def" shows "abc". If
            // anything in this chain throws, such as a null brief, the date view is hidden
            // instead.
            holder.portDate.setText(tagData.get(position).getBrief().split(" ")[0]);
        } catch (Exception e) {
            // INVISIBLE hides the date but keeps its space, so the rest of the row does not shift.
            holder.portDate.setVisibility(View.INVISIBLE);
        }
        holder.portDate2.setText(tagData.get(position).getTotal_views());
        holder.portTitle.setText(tagData.get(position).getTitle());
        new ImageLoad(_context,tagData.get(position).getImage_url(),holder.portImg);
        // This static call takes no arguments, so the URL and the target view reach it only
        // through the constructor call on the line above, which has to run first.
        ImageLoad.loadImageByUrlFull2();
        Log.d("POST ID",tagData.get(position).getId());
        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.port_img)
        ImageView portImg;
        @Bind(R.id.port_title)
        TextView portTitle;
        @Bind(R.id.port_date)
        TextView portDate;
        @Bind(R.id.port_date2)
        TextView portDate2;

        ViewHolder(View view) { ButterKnife.bind(this, view); }
    }
}
