/*
 * Lists comments on an attachment that are read once from the local database in the constructor.
 * getView inflates or reuses custom_comment and binds ButterKnife onto the adapter's fields. init
 * fills the user name and a created date that may mark the comment as pending. It also fills the
 * body and loads the user's image from its URL, cropped to an oval.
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
import com.app.classera.database.oop.AttachmentComments;
import com.app.classera.util.dateutil.DateHelper;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class AttachmentCommentAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private DBHelper DB;
    private ArrayList<AttachmentComments> comments;

    /**
     * Bound to whichever row getView is filling at the moment, so they are only meaningful between
     * the bind and the end of init.
     */
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.createddisc)
    TextView date;
    @Bind(R.id.comment)
    TextView body;
    @Bind(R.id.img)
    ImageView userImage;
    @Bind(R.id.pendingtxt)
    TextView pend;


    public AttachmentCommentAdapter(
            Context context
    ) {
        this.context = context;
        this.DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        comments = DB.getAttachmentComments();

    }

    /**
     * One view type per comment, or one for an empty list, paired with getItemViewType returning
     * the position, so a row view is reused only for the same position.
     */
    @Override
    public int getViewTypeCount() {
        return comments.isEmpty() ? 1 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.custom_comment, viewGroup, false);
        }
        ButterKnife.bind(this, view);
        init(position);
        return view;
    }

    private void init(int position) {
        name.setText(comments.get(position).getUsername().trim());


        // Chooses among three cases from the created text. Exactly "Pending" after trimming hides
        // the date with INVISIBLE, which keeps its space in the layout, and shows the pending
        // label. Any other text containing "Pen" shows a formatted date and also the pending
        // label. Everything else shows the formatted date and hides the label. The exact match
        // must be checked first because "Pending" also contains "Pen".
        if (comments.get(position).getCreated().trim().equals("Pending")) {
            date.setText("Pending");
            date.setTextColor(Color.RED);
            date.setVisibility(View.INVISIBLE);
            pend.setVisibility(View.VISIBLE);
        } else if (comments.get(position).getCreated().contains("Pen")) {
            date.setTextColor(context.getResources().getColor(R.color.colorAccent));
            date.setText(new DateHelper(comments.get(position).getCreated().trim(), context).DateFormated());
            pend.setVisibility(View.VISIBLE);
        } else {
            date.setTextColor(context.getResources().getColor(R.color.colorAccent));
            date.setText(new DateHelper(comments.get(position).getCreated().trim(), context).DateFormated());
            pend.setVisibility(View.INVISIBLE);

        }

        body.setText(comments.get(position).getComment().trim());


        // Fetches the image at the comment's URL into userImage with an oval shape.
        new ImageLoad(context, comments.get(position).getImgUrl(), userImage).loadImageByUrlOval();

    }
}
