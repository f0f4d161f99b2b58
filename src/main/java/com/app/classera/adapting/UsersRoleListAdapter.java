/*
 * Lists users with a given role, read from the local database. Each row shows the family name,
 * first-name initials, a role label and a selection checkbox. The constructor runs the query once
 * and loads the role labels; getView fills rows from that snapshot without touching the database.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.classera.R;
import com.app.classera.database.DBHelper;
import com.app.classera.database.oop.USERS_BY_ROLE;

import java.util.ArrayList;

public class UsersRoleListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the checkbox of the most recently filled row and is overwritten on every getView call.
     */
    private CheckBox checkBox;
    private ArrayList<USERS_BY_ROLE> users;
    private DBHelper DB;
    private String[] usersRole;

    public UsersRoleListAdapter(Context context, int role, String anotherCond) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        DB = new DBHelper(context);
        // Builds the where clause from the role id, then appends anotherCond after a space. For
        // role 3 and an empty condition, the clause is where role_id='3' followed by a space.
        users = DB.getUsersByRole("where role_id='" + role + "' " + anotherCond);
        usersRole = context.getResources().getStringArray(R.array.rolyes);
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
            convertView = layoutInflater.inflate(R.layout.users_roles_layout, parent, false);
        }
        TextView userFirstNmaeLast = (TextView) convertView.findViewById(R.id.first_last_user_role);
        TextView userName = (TextView) convertView.findViewById(R.id.user_by_role_name);
        TextView userRole = (TextView) convertView.findViewById(R.id.user_by_role_role);

        checkBox = (CheckBox) convertView.findViewById(R.id.user_by_role_select);

        // The box is checked only when select is 1. Any other value unchecks it, which also resets
        // a recycled row.
        if (users.get(position).getSelect().equalsIgnoreCase("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        userName.setText(users.get(position).getFamily_name());

        try {
            // Two or more words give the first letters of the first two, so "ab cd ef" shows "a
            // c". A single word has no second element and an empty name has no first character;
            // both throw, and the first name is then shown unchanged.
            String[] firLast = users.get(position).getFirst_name().split(" ");
            char getTheFirstChar = firLast[0].charAt(0);
            char getTheFirstChar2 = firLast[1].charAt(0);
            userFirstNmaeLast.setText(getTheFirstChar + " " + getTheFirstChar2);
        } catch (Exception e) {
            userFirstNmaeLast.setText(users.get(position).getFirst_name());
        }


        // A role id n from 1 to 15 shows entry n-1 of the role label array. Any other id leaves
        // the label text as it was.
        switch (users.get(position).getRole_id()) {
            case "1":
                userRole.setText(usersRole[0]);
                break;
            case "2":
                userRole.setText(usersRole[1]);
                break;
            case "3":
                userRole.setText(usersRole[2]);
                break;
            case "4":
                userRole.setText(usersRole[3]);
                break;
            case "5":
                userRole.setText(usersRole[4]);
                break;
            case "6":
                userRole.setText(usersRole[5]);
                break;
            case "7":
                userRole.setText(usersRole[6]);
                break;
            case "8":
                userRole.setText(usersRole[7]);
                break;
            case "9":
                userRole.setText(usersRole[8]);
                break;
            case "10":
                userRole.setText(usersRole[9]);
                break;
            case "11":
                userRole.setText(usersRole[10]);
                break;
            case "12":
                userRole.setText(usersRole[11]);
                break;
            case "13":
                userRole.setText(usersRole[12]);
                break;
            case "14":
                userRole.setText(usersRole[13]);
                break;
            case "15":
                userRole.setText(usersRole[14]);
                break;
        }

        // Keeps this row's checkbox on the row under its id, so code holding the row can reach it
        // with getTag.
        convertView.setTag(R.id.user_by_role_select, checkBox);

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
