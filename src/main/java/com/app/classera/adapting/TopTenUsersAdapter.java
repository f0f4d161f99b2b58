/*
 * Shows a ranked list of users from a list of models, one row each, with a labelled score, school
 * and name and an avatar image. No view type override is given, so a recycled row may come from
 * any position. getView sets all three texts and the image target again on every call.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.classera.R;
import com.app.classera.database.topten.TopTenModel;
import com.app.classera.util.imageutil.ImageLoad;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TopTenUsersAdapter extends BaseAdapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<TopTenModel> topTenModelArrayList;

    public TopTenUsersAdapter(Context context, ArrayList<TopTenModel> list) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
        this.topTenModelArrayList = list;


    }

    @Override

    public int getCount() {
        return topTenModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the model; callers must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.top_ten_row, parent, false);
        }
        // A fresh holder is bound on every call rather than kept in the row's tag, so all five
        // lookups run again each time.
        ViewHolder holder = new ViewHolder(convertView);

        holder.userScoreName.setText(context.getString(R.string.score) + " " + topTenModelArrayList.get(position).getScore());
        holder.userSchoolName.setText(context.getString(R.string.scol) + " " + topTenModelArrayList.get(position).getSchool());
        holder.userChatName.setText(context.getString(R.string.name) + " " + topTenModelArrayList.get(position).getName());
        new ImageLoad(context, topTenModelArrayList.get(position).getImage(), holder.userImg);
        // The argument-less static call loads into the view given to the constructor just above,
        // so the two must stay in this order.
        ImageLoad.loadImageByUrlFull();
        return convertView;
    }


    static class ViewHolder {
        @Bind(R.id.user_img)
        CircleImageView userImg;
        @Bind(R.id.user_chat_name)
        TextView userChatName;
        @Bind(R.id.item_to_swipe)
        LinearLayout itemToSwipe;
        @Bind(R.id.user_school_name)
        TextView userSchoolName;
        @Bind(R.id.user_score_name)
        TextView userScoreName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
