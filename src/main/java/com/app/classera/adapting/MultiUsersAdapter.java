/*
 * Lists the names from a string array, one per row, with the full name and its initials. The row's
 * two text views are looked up on each getView call and stored in fields, so they always refer to
 * the row being filled. A static helper, isProbablyArabic, tests a string for characters in part
 * of the Arabic Unicode block.
 */
package com.app.classera.adapting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.classera.R;

public class MultiUsersAdapter extends BaseAdapter {

    String[] usersNmae;
    TextView userName;
    TextView firstLast;
    LayoutInflater layoutInflater;
    private Context context;

    public MultiUsersAdapter(Context context,String[] usersNmae) {
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
        this.usersNmae=usersNmae;

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return usersNmae.length;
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
            convertView = layoutInflater.inflate(R.layout.multi_user_layout, parent, false);
        }

        userName = (TextView) convertView.findViewById(R.id.user_mutli_names);
        firstLast=(TextView)convertView.findViewById(R.id.first_last);
        try{
            // The initials are the name's first character and the first character of its second
            // space-separated word: "Sara Ali" gives "S A". A one-word name such as "Sara" has no
            // index 1 after split and throws, so the catch shows just "S".
            char getTheFirstChar=usersNmae[position].charAt(0);
            char getTheFirstChar2=usersNmae[position].split(" ")[1].charAt(0);
            firstLast.setText(getTheFirstChar+" "+getTheFirstChar2);}
        catch (Exception e){
            firstLast.setText(String.valueOf(usersNmae[position].charAt(0)));
        }
        userName.setText(usersNmae[position]);

        return convertView;
    }


    /**
     * Walks the string by code points, using Character.charCount to step over surrogate pairs
     * whole. Returns true at the first code point in U+0600..U+06E0, and false for an empty
     * string.
     */
    public static boolean isProbablyArabic(String s) {
        for (int i = 0; i < s.length();) {
            int c = s.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06E0)
                return true;
            i += Character.charCount(c);
        }
        return false;
    }

}
