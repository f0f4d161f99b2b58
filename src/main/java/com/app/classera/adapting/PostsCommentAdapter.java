/*
 * Adapts a list of EPortComments to rows of the custom_comment layout. getView inflates a row only
 * when no recycled view is given. It then binds the @Bind fields on the adapter itself to that
 * row's views, and init fills them from the comment at that position. Because these fields belong
 * to the adapter and not to each row, they always point at the last row bound. Binding must
 * therefore come right before init on every call.
 */
package com.app.classera.adapting;

import android.content.Context;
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
import com.app.classera.database.proftoflio.EPortComments;
import com.app.classera.util.imageutil.ImageLoad;

import java.util.ArrayList;

public class PostsCommentAdapter extends BaseAdapter {
    private DBHelper DB;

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
    /**
     * The caller's list is kept as given; getCount and init read it directly.
     */
    ArrayList<EPortComments> commmments;
    private Context context;
    private LayoutInflater layoutInflater;

    public PostsCommentAdapter(Context context, ArrayList<EPortComments> commmments) {
        this.context = context;
        this.DB = new DBHelper(context);
        layoutInflater = LayoutInflater.from(context);
        this.commmments = commmments;

    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type.
        return position;
    }


    @Override
    public int getCount() {
        return commmments.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.custom_comment, parent, false);
        }

        // This redirects the shared fields to the views of this row; without it, init would write
        // into whichever row was bound before.
        ButterKnife.bind(PostsCommentAdapter.this, convertView);

        init(position);

        return convertView;
    }

    private void init(final int position) {


        name.setText(commmments.get(position).getName().trim());
        body.setText(commmments.get(position).getComment().trim());
        ImageLoad im = new ImageLoad(context, commmments.get(position).getAvatar(), userImage);
        im.loadImageByUrlOval();
        // Only the text before the first space is shown, so a value like "day time" shows "day".
        date.setText(commmments.get(position).getDate().split(" ")[0]);


    }


}
