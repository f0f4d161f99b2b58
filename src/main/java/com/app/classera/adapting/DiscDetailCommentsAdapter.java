/*
 * Lists the comments of one discussion, read from the local database by the discussion id, and
 * keeps a comment-count label outside the list up to date. getView inflates or reuses a row, binds
 * the adapter's own annotated fields to it and fills them in init. init also rewrites the count
 * label each time a row is drawn.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.DiscCommentsDetail;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class DiscDetailCommentsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.createddisc)
    TextView date;
    @Bind(R.id.comment)
    TextView body;
    @Bind(R.id.img)
    ImageView userImage;

    private String id;

    private DBHelper DB;

    private TextView commentNo;
    private ArrayList<DiscCommentsDetail> comments;
    private int value;

    /**
     * countcomments is the label that init updates; a value other than 0 is shown as the count in
     * place of the one stored with the comments.
     */
    public DiscDetailCommentsAdapter(Context context, String id, TextView countcomments, int value) {
        this.context = context;
        this.id = id;
        DB = new DBHelper(context);
        // Save layout inflater
        layoutInflater = LayoutInflater.from(context);
        comments = DB.getDiscCommentsDetail(id);
        this.commentNo = countcomments;

        this.value = value;
    }

    @Override
    public int getViewTypeCount() {
        // Never reports fewer than one view type, since an empty list would otherwise give 0.
        return comments.isEmpty() ? 1 : comments.size();
    }

    @Override
    public int getCount() {
        return comments.size();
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
        View rowView = convertView;
        if (rowView == null) {
            // Get a new instance of the row layout view
            rowView = layoutInflater.inflate(R.layout.custom_comment, parent, false);

        }
        // Rebinding on each call points the shared fields at this row before init writes to them.
        ButterKnife.bind(this, rowView);
        init(position);
        return rowView;
    }

    private void init(int position) {
        try {
            // With value 0 the count comes from the first comment's record; an empty list makes
            // get(0) throw, and the catch shows the no-comments string instead.
            if (value == 0) {
                commentNo.setText(comments.get(0).getCommentsCount() + " " + context.getResources().getString(R.string.comm));
            } else {
                commentNo.setText(value + " " + context.getResources().getString(R.string.comm));
            }
        } catch (Exception e) {
            commentNo.setText(context.getResources().getString(R.string.noccm));
        }

        name.setText(comments.get(position).getName());
        // The created value doubles as a status: Pending is shown as red text, Pendingdisc clears
        // the date text without setting a color, and any other value is passed to DateHelper as a
        // date and shown in the accent color.
        if (comments.get(position).getCreated().equalsIgnoreCase("Pending")) {
            date.setText("Pending");
            // set date color to red
            date.setTextColor(Color.RED);

        } else if (comments.get(position).getCreated().equalsIgnoreCase("Pendingdisc")) {
            date.setText("");
        } else {
            date.setText(new DateHelper(comments.get(position).getCreated(), context).DateFormated());
            date.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        body.setText(comments.get(position).getBody());
        // ImageLoad's oval loader draws the commenter's image from its URL into userImage.
        ImageLoad imageLoad = new ImageLoad(context, comments.get(position).getImgUrl(), userImage);
        imageLoad.loadImageByUrlOval();

    }
}
