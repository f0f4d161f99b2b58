/*
 * Lists users whose choiced flag is 1 in the local database, showing each family name and the
 * first-name initials. The query runs once in the constructor, so the rows reflect the database as
 * it was then until a new adapter is made.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;

import java.util.ArrayList;

public class UsersToSentAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<USERS_BY_ROLE> users;
    private DBHelper DB;

    public UsersToSentAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        DB = new DBHelper(context);
        users = DB.getUsersByRole("where choiced='1'");

    }

    @Override
    public int getCount() {
        return users.size();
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
            convertView = layoutInflater.inflate(R.layout.user_to_sent_custom_view_list, parent, false);
        }
        TextView userFirstNmaeLast = (TextView) convertView.findViewById(R.id.first_last_user_role);
        TextView userName = (TextView) convertView.findViewById(R.id.user_name_send);

        userName.setText(users.get(position).getFamily_name());
        try {
            // Takes the first letters of the first two words, so "ab cd" gives "a c". A single
            // word or an empty name throws, and the full first name is shown instead.
            String[] firLast = users.get(position).getFirst_name().split(" ");
            char getTheFirstChar = firLast[0].charAt(0);
            char getTheFirstChar2 = firLast[1].charAt(0);
            userFirstNmaeLast.setText(getTheFirstChar + " " + getTheFirstChar2);
        } catch (Exception e) {
            userFirstNmaeLast.setText(users.get(position).getFirst_name());
        }
        return convertView;
    }

}
